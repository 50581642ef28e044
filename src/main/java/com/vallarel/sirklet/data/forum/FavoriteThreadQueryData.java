/*
 * Requests a page of favourite threads for one profile, with paging, a sort field and a sort
 * direction.
 */
package com.vallarel.sirklet.data.forum;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="FavoriteThreadQueryData")
public class FavoriteThreadQueryData {
    @Element(name="ProfileId", required = false)
    public int ProfileId;
    /**
     * An int, not a boolean, so the payload carries a number here.
     */
    @Element(name="IsUsedSP", required = false)
    public int IsUsedSP;
    @Element(name="PageIndex", required = false)
    public int PageIndex;
    @Element(name="PageSize", required = false)
    public int PageSize;
    @Element(name="SortBy", required = false)
    public String SortBy;
    @Element(name="SortDirection", required = false)
    public String SortDirection;


}

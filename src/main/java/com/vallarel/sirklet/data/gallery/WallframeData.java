/*
 * Holds a byte SortingBy code with a page index and page size, the same paging pair that the
 * gallery types use.
 */
package com.vallarel.sirklet.data.gallery;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "WallframeData")
public class WallframeData {

    @Element(name = "SortingBy", required = false)
    public byte SortingBy;

    @Element(name = "PageIndex", required = false)
    public int PageIndex;

    @Element(name = "PageSize", required = false)
    public int PageSize;
}

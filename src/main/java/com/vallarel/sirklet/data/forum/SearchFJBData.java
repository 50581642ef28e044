/*
 * Holds search filters for listings: category, format, condition, user name, name, description,
 * status, price bounds and location are each passed as a string, with paging alongside.
 */
package com.vallarel.sirklet.data.forum;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="SearchFJBData")
public class SearchFJBData {
    @Element(name = "CategoryParam", required = false)
    public String CategoryParam;
    @Element(name = "FormatFJBParam", required = false)
    public String FormatFJBParam;
    @Element(name = "ItemConditionParam", required = false)
    public String ItemConditionParam;
    @Element(name = "UserNameParam", required = false)
    public String UserNameParam;
    @Element(name = "NameParam", required = false)
    public String NameParam;
    @Element(name = "DescriptionParam", required = false)
    public String DescriptionParam;
    @Element(name = "ItemStatusParam", required = false)
    public String ItemStatusParam;
    /**
     * The price bounds are strings, not numbers, even though ForumData holds ItemPrice as a
     * double, so callers must format them as text.
     */
    @Element(name = "ItemPriceMinParam", required = false)
    public String ItemPriceMinParam;
    @Element(name = "ItemPriceMaxParam", required = false)
    public String ItemPriceMaxParam;
    @Element(name = "LocationParam", required = false)
    public String LocationParam;
    /**
     * Only the paging fields are ints; every other filter is a string and stays null when unset.
     */
    @Element(name = "PageIndex", required = false)
    public int PageIndex;
    @Element(name = "PageSize", required = false)
    public int PageSize;

}

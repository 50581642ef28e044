/*
 * Row holder for one saved thread search: its type, content, title, username and page, result
 * paging, and the FJB condition, location, price range and format filters, keyed by _id.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_ThreadSearchValue {

    @AnnoColumn(name = "SearchType")
    public int SEARCH_TYPE;

    @AnnoColumn(name = "SearchContent")
    public String SEARCH_CONTENT;

    @AnnoColumn(name = "SearchTitle")
    public String SEARCH_TITLE;

    @AnnoColumn(name = "SearchPage")
    public int SEARCH_PAGE;

    @AnnoColumn(name = "SearchUsername")
    public String SEARCH_USERNAME;

    /**
     * Bound to the TotalSearchPage column, so it holds whatever that column stores, whatever the
     * field name suggests.
     */
    @AnnoColumn(name = "TotalSearchPage")
    public int SEARCH_RESULT_COUNT;

    @AnnoColumn(name = "SearchFJBCondition")
    public int SEARCH_FJB_CONDITION;

    @AnnoColumn(name = "SearchFJBLocation")
    public int SEARCH_FJB_LOCATION;

    /**
     * Both price bounds are plain ints; nothing here requires From to be no greater than To.
     */
    @AnnoColumn(name = "SearchFJBPriceFrom")
    public int SEARCH_FJB_PRICE_FROM;

    @AnnoColumn(name = "SearchFJBPriceTo")
    public int SEARCH_FJB_PRICE_TO;

    @AnnoColumn(name = "SearchSellNBuyFormat")
    public int SEARCH_FJB_SELLNBUY_FORMAT;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;
}

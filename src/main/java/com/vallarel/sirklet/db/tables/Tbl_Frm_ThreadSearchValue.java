package com.vallarel.sirklet.db.tables;

/**
 * Tbl_Frm_ThreadSearchValueDetail and Tbl_Frm_ThreadSearchCategoryDetail reference this table's
 * _id through SearchId, so TABLE and CI_PK_ID feed their constraints. With no getSQL_create
 * override, creation uses the one inherited from SirkletTable.
 */
public class Tbl_Frm_ThreadSearchValue extends SirkletTable {
	//ForumThreadSearchValue table
	public static final String TABLE = "ForumThreadSearchValue";

	//Column PK
	public static final String CI_PK_ID = "_id";
	
	//Column Text
	public static final String CT_SEARCH_TITLE = "SearchTitle";
	public static final String CT_SEARCH_CONTENT = "SearchContent";
	public static final String CT_SEARCH_USERNAME = "SearchUsername";
	
	//Column Int
	public static final String CI_SEARCH_TYPE = "SearchType";
	/**
	 * The constant name and the stored column differ; SQL sees TotalSearchPage.
	 */
	public static final String CI_SEARCH_RESULT_COUNT = "TotalSearchPage";
	public static final String CI_SEARCH_PAGE = "SearchPage";
	
	//Column Int -- Category FJB
	public static final String CI_SEARCH_FJB_CONDITION = "SearchFJBCondition";
	public static final String CI_SEARCH_FJB_PRICE_FROM = "SearchFJBPriceFrom";
	public static final String CI_SEARCH_FJB_PRICE_TO = "SearchFJBPriceTo";
	public static final String CI_SEARCH_FJB_LOCATION = "SearchFJBLocation";
	public static final String CI_SEARCH_FJB_SELLNBUY_FORMAT = "SearchSellNBuyFormat";

}

/*
 * Names the UserSearchHistory table and its columns: the search criteria, plus the type, page and
 * result count of each search. UserFindResult rows refer to its _id through searchId.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_UserSearchHistory extends SirkletTable {
	public static final String TABLE					= "UserSearchHistory";
	
	public static final String CI_PK_ID 				= "_id";
	public static final String CT_TRANSACTION_ID 		= "TransactionId";
	
	public static final String CI_SEARCH_TYPE 			= "SearchType";
	/**
	 * Casing is mixed here: SearchType and TransactionId start with a capital letter, while
	 * searchPage and the search criteria columns do not. Use the constants rather than retyped
	 * strings.
	 */
	public static final String CI_SEARCH_PAGE 			= "searchPage";
	public static final String CI_SEARCH_RESULT_COUNT 	= "searchResultCount";
	
	public static final String CT_SEARCH_NICKNAME 		= "searchNickName";
	public static final String CT_SEARCH_EMAIL 			= "searchEmail";
	public static final String CT_SEARCH_PHONE 			= "searchPhone";
	public static final String CT_SEARCH_FULLNAME 		= "searchFullName";
	public static final String CT_SEARCH_CITY 			= "searchCity";
	public static final String CT_SEARCH_ADDRESS 		= "searchAddress";
	public static final String CT_SEARCH_SCHOOL 		= "searchSchool";
	public static final String CT_SEARCH_RELATION_STATUS = "searchRelationStatus";
	
	public static final String CT_SEARCH_PIN 			= "searchPin";
	public static final String CT_SEARCH_GENDER 		= "searchGender";
	public static final String CT_SEARCH_BIRTHPLACE 	= "searchBirthPlace";

}

/*
 * Row model holding a set of search criteria as Strings, together with searchPage,
 * searchResultCount, SearchType and TransactionId columns, keyed by _id.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class UserSearchHistory {
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;

    @AnnoColumn(name = "searchResultCount")
    public int SEARCH_RESULT_COUNT;

    @AnnoColumn(name = "searchPage")
    public int SEARCH_PAGE;

    @AnnoColumn(name = "searchFullName")
    public String SEARCH_FULLNAME;

    @AnnoColumn(name = "searchNickName")
    public String SEARCH_NICKNAME;

    @AnnoColumn(name = "searchAddress")
    public String SEARCH_ADDRESS;

    @AnnoColumn(name = "searchCity")
    public String SEARCH_CITY;

    @AnnoColumn(name = "searchBirthPlace")
    public String SEARCH_BIRTHPLACE;

    /**
     * searchGender is a String even though User.GENDER is an int, so a gender criterion is stored
     * as text.
     */
    @AnnoColumn(name = "searchGender")
    public String SEARCH_GENDER;

    @AnnoColumn(name = "searchSchool")
    public String SEARCH_SCHOOL;

    @AnnoColumn(name = "searchRelationStatus")
    public String SEARCH_RELATION_STATUS;

    @AnnoColumn(name = "searchEmail")
    public String SEARCH_EMAIL;

    @AnnoColumn(name = "searchPhone")
    public String SEARCH_PHONE;

    @AnnoColumn(name = "searchPin")
    public String SEARCH_PIN;

    /**
     * The column name SearchType is capitalised, unlike the lower-case search-prefixed names
     * above.
     */
    @AnnoColumn(name = "SearchType")
    public int SEARCH_TYPE;

    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    public UserSearchHistory(){

    }

}

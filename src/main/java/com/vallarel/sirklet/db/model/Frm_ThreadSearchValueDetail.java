/*
 * Row that links a search id to one thread id, with its sort position, page and an update date
 * String; it has no isPK field.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_ThreadSearchValueDetail {

    @AnnoColumn(name = "SearchId")
    public int SEARCH_ID;

    @AnnoColumn(name = "SearchSort")
    public int SEARCH_SORT;

    @AnnoColumn(name = "SearchUpdateDate")
    public String SEARCH_UPDATE_DATE;

    @AnnoColumn(name = "ThreadId")
    public int THREAD_ID;

    @AnnoColumn(name = "ThreadSearchPage")
    public int THREAD_SEARCH_PAGE;

}

/*
 * Row that pairs a search id with a subforum id; no field is marked isPK.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_ThreadSearchCategoryDetail {

    @AnnoColumn(name = "SearchId")
    public int SEARCH_ID;

    @AnnoColumn(name = "SubForumId")
    public int SUBFORUM_ID;

}

/*
 * ID is the isPK _id. The int FORUMCAT_ID is stored in the ForumId column, beside Name,
 * TotalThreadPage and SortNumber.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_CatSub {
    
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
    
    @AnnoColumn(name = "ForumId")
    public int FORUMCAT_ID;
    
    @AnnoColumn(name = "Name")
    public String NAME;
    
    @AnnoColumn(name = "TotalThreadPage")
    public int TOTAL_THREAD_PAGE;
    
    @AnnoColumn(name = "SortNumber")
    public int SORT_NUMBER;
}

/*
 * ID is the isPK _id, Name and Link are Strings, and the int field ORDER is stored in the
 * OrderNumber column.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class EmoLikeModel {

    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
    
    @AnnoColumn(name = "Name")
    public String NAME;
    
    @AnnoColumn(name = "Link")
    public String LINK;
    
    @AnnoColumn(name = "OrderNumber")
    public int ORDER;
}

/*
 * Three columns: the isPK _id, a String Name and an int SortNumber.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_Cat {

    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
    
    @AnnoColumn(name = "Name")
    public String NAME;
    
    @AnnoColumn(name = "SortNumber")
    public int SORT_NUMBER;
}

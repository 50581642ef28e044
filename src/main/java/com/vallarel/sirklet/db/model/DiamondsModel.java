/*
 * Two columns: the isPK _id and an int Count.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class DiamondsModel {

    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
    
    @AnnoColumn(name = "Count")
    public int COUNT;
}

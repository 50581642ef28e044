/*
 * Row holder for a named location, with a parent reference stored in the RefKeyId column and an
 * _id primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_Location {

    @AnnoColumn(name="LocationName")
    public String NAME;

    @AnnoColumn(name="RefKeyId")
    public int PARENT_LOC_ID;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;
}

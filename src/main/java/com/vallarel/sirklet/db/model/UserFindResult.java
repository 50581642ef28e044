/*
 * Row model that pairs a searchId column with a pid column under its own _id primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class UserFindResult {
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;

    @AnnoColumn(name = "searchId")
    public int SEARCH_ID;

    @AnnoColumn(name = "pid")
    public int PID;

    public UserFindResult() {

    }
}

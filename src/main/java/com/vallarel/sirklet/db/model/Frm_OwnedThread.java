/*
 * Row holder that ties a thread id to a sync date String and a page number, keyed by _id.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_OwnedThread {

    @AnnoColumn(name = "ThreadId")
    public int THREAD_ID;

    @AnnoColumn(name = "DateOwnThreadSync")
    public String DATE_OWN_THREAD_SYNC;

    @AnnoColumn(name = "OwnThreadNumPage")
    public int OWN_THREAD_NUM_PAGE;

    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
}

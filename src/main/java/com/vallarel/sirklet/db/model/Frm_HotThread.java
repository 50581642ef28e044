/*
 * Row holder that ties a thread id to a type and a HotSort value, keyed by an _id primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_HotThread {

    @AnnoColumn(name="Type")
    public int TYPE;

    @AnnoColumn(name="ThreadId")
    public int THREAD_ID;

    @AnnoColumn(name="HotSort")
    public int HOT_SORT;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;
}

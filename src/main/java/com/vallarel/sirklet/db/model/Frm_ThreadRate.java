/*
 * Row holder for one rating of a thread, keyed by _id.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_ThreadRate {

    @AnnoColumn(name="ThreadId")
    public int THREAD_ID;

    /**
     * An int here, whereas Frm_Thread keeps its Rate as a double.
     */
    @AnnoColumn(name="Rate")
    public int RATE;

    @AnnoColumn(name="OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name="SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;

}

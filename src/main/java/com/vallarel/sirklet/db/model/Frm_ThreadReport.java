/*
 * Row holder for a report on a thread, with a Pid, content, creation date String and outbox
 * fields, under an _id primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_ThreadReport {

    @AnnoColumn(name = "ThreadId")
    public int THREAD_ID;

    @AnnoColumn(name = "Pid")
    public int PID;

    /**
     * The column is spelled transactionId in lowercase, matching Frm_ThreadComment rather than the
     * other models.
     */
    @AnnoColumn(name = "transactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name = "Content")
    public String CONTENT;

    @AnnoColumn(name = "DateCreated")
    public String DATE_CREATED;

    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;

}

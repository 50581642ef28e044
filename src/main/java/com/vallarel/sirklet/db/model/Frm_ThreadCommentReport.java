/*
 * Row holder for a report on a thread comment, with a Pid, content, creation date String and
 * outbox fields, keyed by _id.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_ThreadCommentReport {

    /**
     * This field is bound to the ThreadId column even though its name says comment id.
     */
    @AnnoColumn(name="ThreadId")
    public int THREAD_COMMENT_ID;

    @AnnoColumn(name="Pid")
    public int PID;

    @AnnoColumn(name="TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name="Content")
    public String CONTENT;

    @AnnoColumn(name="DateCreated")
    public String DATE_CREATED;

    @AnnoColumn(name="OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name="SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;

}

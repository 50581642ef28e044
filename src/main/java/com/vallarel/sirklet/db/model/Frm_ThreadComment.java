/*
 * Row holder for one comment on a thread, with server and local ids, content, creation date, page
 * number and outbox fields, and _id as the primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_ThreadComment {

    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;

    @AnnoColumn(name = "Pid")
    public int PID;

    /**
     * The column name starts with a lowercase t here, unlike TransactionId in most sibling models;
     * keep it matching the table's column if this is renamed.
     */
    @AnnoColumn(name = "transactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name = "ThreadId")
    public int THREAD_ID;

    @AnnoColumn(name = "ThreadCommentContent")
    public String COMMENT_CONTENT;

    @AnnoColumn(name = "DateCreated")
    public String DATE_CREATED;

    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(name = "ThreadCommentPage")
    public int COMMENT_PAGE;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;

}

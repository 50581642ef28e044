/*
 * Thirteen fields are bound to columns by @AnnoColumn, with ID flagged isPK on _id. Nine of them
 * are ints and four are Strings.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Conf_Message {

    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
    
    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;
    
    @AnnoColumn(name = "ConfId")
    public int CONF_ID;
    
    @AnnoColumn(name = "PidSender")
    public int PID_SENDER;
    
    @AnnoColumn(name = "Type")
    public int TYPE;
    
    /**
     * Stored under ConfContent, not Content as in Bcst_Inbox.
     */
    @AnnoColumn(name = "ConfContent")
    public String CONF_CONTENT;
    
    @AnnoColumn(name = "ReadStatus")
    public int READ_STATUS;
    
    @AnnoColumn(name = "DateSent")
    public String DATE_SENT;
    
    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;
    
    @AnnoColumn(name = "SendStatus")
    public int SEND_STATUS;
    
    /**
     * May be null, and SQLWrapper.objToWhere then leaves AttachmentLink out of the clause.
     */
    @AnnoColumn(name = "AttachmentLink")
    public String ATTACHMENT_LINK;
    
    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;
    
    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;
}

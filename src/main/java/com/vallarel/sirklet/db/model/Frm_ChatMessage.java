/*
 * Fourteen @AnnoColumn fields, ten int and four String, with ID flagged isPK on _id. Several field
 * names differ from their column names, so queries must use the column names.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_ChatMessage {

    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
    
    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;
    
    @AnnoColumn(name = "ThreadId")
    public int THREAD_ID;
    
    @AnnoColumn(name = "PId")
    public int PID;
    
    /**
     * TYPE is stored in ForumChatMessageType, and SEND_TYPE below in UserSending.
     */
    @AnnoColumn(name = "ForumChatMessageType")
    public int TYPE;
    
    @AnnoColumn(name = "UserSending")
    public int SEND_TYPE;
    
    @AnnoColumn(name = "ForumChatMessageContent")
    public String CONTENT;
    
    @AnnoColumn(name = "ReadStatus")
    public int READ_STATUS;
    
    @AnnoColumn(name = "ForumChatMessageDate")
    public String DATE_SENT;
    
    /**
     * SEND_STATUS maps to ForumChatMessageStatus, just as DATE_SENT above maps to
     * ForumChatMessageDate.
     */
    @AnnoColumn(name = "ForumChatMessageStatus")
    public int SEND_STATUS;
    
    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;
    
    @AnnoColumn(name = "AttachmentLink")
    public String ATTACHMENT_LINK;
    
    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;
    
    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;
}

/*
 * Names the SingleChat table and its message columns, such as date sent, content, type, send, read
 * and outbox statuses and an attachment link. It builds its create statement with one foreign key,
 * Pid to UserProfile._id.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_SingleChatMessage extends SirkletTable {
	/**
	 * The table is named SingleChat, not after the class, so SQL must refer to it through TABLE.
	 */
	public static final String TABLE		= "SingleChat";
	
	// Primary Key Info
	public static final String CI_PK_ID		= android.provider.BaseColumns._ID;
	
	// Foreign Key Info
	public static final String CI_FK_PID	= "Pid";  // FK -> parent
	
	// Column Info
	
	public static final String CT_DATE		        = "DateSent";
	public static final String CT_CONTENT		    = "Content";

    public static final String CI_SERVER_ID     = "ServerId";
    public static final String CI_TYPE	        = "Type";
	public static final String CT_TRANSACTION_ID	= "TransactionId";
	public static final String CI_SEND_TYPE		    = "SendType";
	public static final String CI_SEND_STATUS		= "SendStatus";
	public static final String CI_READ_STATUS		= "ReadStatus";
	public static final String CI_OUTBOX_STATUS		= "OutBoxStatus";
    public static final String CI_SET_FUNCTION      = "SetFunction";
	public static final String CT_LINK_ATTACHMENT	= "AttachmentLink";

    @Override
    public String getSQL_create() {

        String [] foreignKeys = new String[]{
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id")
        };

        return super.getSQL_create(foreignKeys);
    }
}

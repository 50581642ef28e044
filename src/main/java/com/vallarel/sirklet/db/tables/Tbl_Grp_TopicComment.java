/*
 * Names the GrupTopicComment table and its columns, including MessageType and AttachmentLink. It
 * builds its create statement with foreign keys TopicId to the GrupTopic primary key and Pid to
 * UserProfile._id.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Grp_TopicComment extends SirkletTable {
	public static final String TABLE 		= "GrupTopicComment";
	public static final String CI_PK_ID		= android.provider.BaseColumns._ID;
	
	// Foreign Key Info
	public static final String CI_FK_TOPIC_ID	= "TopicId";
	public static final String CI_FK_PID		= "Pid";
	
	// Column Info
	
	public static final String CT_DATE_CREATED	= "DateCreated";
	public static final String CT_CONTENT		= "Content";

    public static final String CI_SERVER_ID     = "ServerId";
    /**
     * The constant is CI_TYPE, but the column it names is MessageType, so hand-written SQL must
     * use MessageType.
     */
    public static final String CI_TYPE          = "MessageType";
    public static final String CT_ATTACHMENT_LINK   = "AttachmentLink";
	public static final String CT_TRANSACTION_ID	= "TransactionId";
	public static final String CI_OUTBOX_STATUS		= "OutBoxStatus";
	public static final String CI_READ_STATUS		= "ReadStatus";
    public static final String CI_SET_FUNCTION = "SetFunction";


    @Override
    public String getSQL_create() {

        String[] foreignKeys = new String[] {
                SQLWrapper.wrap_create_foreignkey(CI_FK_TOPIC_ID, Tbl_Grp_Topic.TABLE, Tbl_Grp_Topic.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id")
        };
        return super.getSQL_create(foreignKeys);
    }
}

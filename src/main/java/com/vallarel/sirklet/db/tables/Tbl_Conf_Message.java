/*
 * Describes the ConfMessage table, which holds the messages of a Conf, with text content,
 * attachment link, date and integer status columns.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Conf_Message extends SirkletTable {
	public static final String CI_PK_ID = "_id";
	public static final String CI_FK_CONF_ID = "ConfId";
	public static final String CI_FK_PID_SENDER = "PidSender";
	public static final String CI_TYPE = "Type";
	public static final String CT_CONTENT = "ConfContent";
	public static final String CT_ATTACHMENT_LINK = "AttachmentLink";
	public static final String CT_DATE_SENT = "DateSent";
	public static final String CI_READ_STATUS = "ReadStatus";
	public static final String CT_TRANSACTION_ID = "TransactionId";
	public static final String CI_SET_FUNCTION = "SetFunction";
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	public static final String CI_SEND_STATUS = "SendStatus";
	public static final String CI_SERVER_ID = "ServerId";

	public static final String TABLE = "ConfMessage";

	@Override
	public String getSQL_create() {
		// Two foreign keys are added. ConfId points to Conf._id through the Tbl_Conf constants,
		// and PidSender points to _id in UserProfile, written as literal names. The Java constant
		// CT_CONTENT maps to the column ConfContent.
		String[] fk = new String[] { SQLWrapper.wrap_create_foreignkey(CI_FK_CONF_ID, Tbl_Conf.TABLE, Tbl_Conf.CI_PK_ID),
				SQLWrapper.wrap_create_foreignkey(CI_FK_PID_SENDER, "UserProfile", "_id"), };
		return super.getSQL_create(fk);
	}

}

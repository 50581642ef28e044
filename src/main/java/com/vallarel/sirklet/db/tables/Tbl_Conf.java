/*
 * Describes the Conf table, whose INTEGER PRIMARY KEY _id is the target of the ConfId foreign keys
 * in ConfMember and ConfMessage.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_Conf extends SirkletTable {
	public static final String CI_PK_ID = "_id";
	public static final String CT_CONF_SUBJECT = "ConfSubject";
	public static final String CI_SERVER_ID = "ServerId";
	public static final String CT_TRANSACTION_ID = "TransactionId";
	public static final String CI_SET_FUNCTION = "SetFunction";
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";

	public static final String TABLE = "Conf";
}

/*
 * Describes the Bcst_Outbox table, with an INTEGER PRIMARY KEY _id and status, text and integer
 * columns. It keeps the base create statement and seeds no rows.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_Bcst_Outbox extends SirkletTable {
	public static final String CI_PK_ID = "_id";
	public static final String CI_TYPE = "Type";
	public static final String CT_CONTENT = "Content";
	public static final String CT_DATE_SENT = "DateSent";
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	public static final String CT_TRANSACTION_ID = "TransactionId";
	public static final String CI_SET_FUNCTION = "SetFunction";
	public static final String CI_FAILED_STATUS = "FailedStatus";

	public static final String TABLE = "Bcst_Outbox";

}

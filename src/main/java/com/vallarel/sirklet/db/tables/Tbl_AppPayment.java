/*
 * Describes the AppPayment table: an INTEGER PRIMARY KEY _id plus integer and text columns. It is
 * created with no foreign keys and seeds no rows.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_AppPayment extends SirkletTable {
	public static final String CI_PK_ID = "_id";
	public static final String CI_APP_TYPE = "AppType";
	public static final String CT_START_DATE = "StartDate";
	public static final String CT_END_DATE = "EndDate";
	public static final String CI_APP_VALID_STATUS = "AppValidStatus";
	public static final String CI_SERVER_ID = "ServerId";

	public static final String TABLE = "AppPayment";
}

/*
 * Describes the Diamonds table: an INTEGER PRIMARY KEY _id and an integer Count.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_Diamonds extends SirkletTable {
	public static final String CI_PK_ID = "_id";
	public static final String CI_COUNT = "Count";

	public static final String TABLE = "Diamonds";

}

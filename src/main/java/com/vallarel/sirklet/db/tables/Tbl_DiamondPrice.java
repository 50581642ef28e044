/*
 * Describes the DiamondPrice table: an INTEGER PRIMARY KEY _id, an integer Cost column, and text
 * columns for prices and discount dates.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_DiamondPrice extends SirkletTable {
	public static final String CI_PK_ID = "_id";
	public static final String CI_COUNT = "Cost";
	public static final String CT_NORMAL_PRICE = "NormalPrice";
	public static final String CT_AFTER_DISCOUNT = "AfterDiscount";
	public static final String CT_DISCOUNT_START_DATE = "DiscountStartDate";
	public static final String CT_DISCOUNT_END_DATE = "DiscountEndDate";

	public static final String TABLE = "DiamondPrice";

}

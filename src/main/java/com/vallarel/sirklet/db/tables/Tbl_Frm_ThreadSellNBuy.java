/*
 * Holds the ForumThreadSellNBuy table and its columns: condition, format, sold status and price,
 * next to the outbox and set-function columns. It creates the table with ThreadId tied to
 * ForumThread._id and LocationId tied to Location._id.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frm_ThreadSellNBuy extends SirkletTable {
	//ForumThreadSellNBuy table
	public static final String TABLE = "ForumThreadSellNBuy";

	//Column Foreign Key
	public static final String CI_FK_THREAD_ID = "ThreadId";
	public static final String CI_FK_LOCATION_ID = "LocationId";
	
	//Column Int
	public static final String CI_CONDITION = "Condition";
	public static final String CI_FORMAT = "Format";
	public static final String CI_SOLD_STATUS = "SoldStatus";
	public static final String CI_OUTBOX_STATUS = "OutboxStatus";
	public static final String CI_SET_FUNCTION = "SetFunction";
	
	public static final String CI_PRICE = "Price";

	@Override
	public String getSQL_create() {
		// Both targets are given as literal table names, so neither follows a change to those
		// tables' own constants.
		String[] fk_param = {
				SQLWrapper.wrap_create_foreignkey(
						CI_FK_THREAD_ID, "ForumThread", "_id"), 
				SQLWrapper.wrap_create_foreignkey(
						CI_FK_LOCATION_ID, "Location", "_id")};
		return super.getSQL_create(fk_param);
	}
}

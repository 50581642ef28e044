/*
 * Holds the ForumThreadRate table and column names, with Rate kept beside the outbox and
 * set-function columns. It creates the table through the inherited builder, with ThreadId tied to
 * ForumThread._id.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frm_ThreadRate extends SirkletTable {
	//ForumThreadRate table
	public static final String TABLE = "ForumThreadRate";

	//Column PK
	public static final String CI_PK_ID = "_id";

	//Column Int
	public static final String CI_RATE = "Rate";
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	public static final String CI_SET_FUNCTION = "SetFunction";
	
	//Column Foreign Key
	public static final String CI_FK_THREAD_ID = "ThreadId";

	@Override
	public String getSQL_create() {
		String[] fk_param = {SQLWrapper.wrap_create_foreignkey(
				CI_FK_THREAD_ID, "ForumThread", "_id")};
		return super.getSQL_create(fk_param);
	}
}

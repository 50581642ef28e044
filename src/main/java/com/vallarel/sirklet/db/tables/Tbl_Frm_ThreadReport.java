/*
 * Declares ForumThreadReport's table and column names and builds its create statement with two
 * foreign keys: ThreadId to ForumThread._id and Pid to UserProfile._id.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frm_ThreadReport extends SirkletTable {
	//ForumThreadReport table
	public static final String TABLE = "ForumThreadReport";

	//Column PK
	public static final String CI_PK_ID = "_id";
	
	//Column Int
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	public static final String CI_SET_FUNCTION = "SetFunction";

	//Column Text
	public static final String CT_DATE_CREATED = "DateCreated";
	public static final String CT_CONTENT = "Content";
	public static final String CT_TRANSACTION_ID = "transactionId";
	
	//Column Foreign Key
	public static final String CI_FK_THREAD_ID = "ThreadId";
	public static final String CI_FK_PID = "Pid";

	@Override
	public String getSQL_create() {
		// The array carries both clauses to the inherited getSQL_create, so adding another
		// reference means adding an element to this array.
		String[] fk_param = {SQLWrapper.wrap_create_foreignkey(
				CI_FK_THREAD_ID, "ForumThread", "_id"), 
				SQLWrapper.wrap_create_foreignkey(
						CI_FK_PID, "UserProfile", "_id")};
		return super.getSQL_create(fk_param);
	}
}

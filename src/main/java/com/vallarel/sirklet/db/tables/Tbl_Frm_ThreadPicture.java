/*
 * Names the ForumThreadPicture table and its columns as constants for code that builds queries. It
 * creates the table by handing one foreign-key clause, ThreadId to ForumThread._id, to the
 * inherited getSQL_create(String[]).
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frm_ThreadPicture extends SirkletTable {
	//ForumThreadPicture table
	public static final String TABLE = "ForumThreadPicture";

	//Column PK
	public static final String CI_PK_ID = "_id";

	//Column Int
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	public static final String CI_SET_FUNCTION = "SetFunction";

	//Column Text
	public static final String CT_PICTURE = "Picture";
	public static final String CT_TRANSACTION_ID = "TransactionId"; 
	public static final String CT_TAG = "Tag";
	public static final String CT_DATE_UPLOADED = "DateUploaded";
	
	//Column Foreign Key
	public static final String CI_FK_THREAD_ID = "ThreadId";

	@Override
	public String getSQL_create() {
		// ForumThread and _id are written as literals here, so they must be kept in step by hand
		// if that table's names change.
		String[] fk_param = {SQLWrapper.wrap_create_foreignkey(
				CI_FK_THREAD_ID, "ForumThread", "_id")};
		return super.getSQL_create(fk_param);
	}
}

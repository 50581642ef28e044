/*
 * Names the ForumThreadSearchValueDetail table, which pairs a stored search with a thread and
 * keeps page, sort and update-date columns alongside. It creates the table with both of those
 * foreign keys.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frm_ThreadSearchValueDetail extends SirkletTable {
	//ForumThreadSearchValueDetail table
	public static final String TABLE = "ForumThreadSearchValueDetail";
	
	//Column Foreign Key
	public static final String CI_FK_SEARCH_ID = "SearchId";
	public static final String CI_FK_THREAD_ID = "ThreadId";
	
	//Column Text
	public static final String CT_SEARCH_UPDATE_DATE = "SearchUpdateDate";
	
	//Column Int
	public static final String CI_THREAD_SEARCH_PAGE = "ThreadSearchPage";
	public static final String CI_SEARCH_SORT = "SearchSort";

	@Override
	public String getSQL_create() {
		// ThreadId targets ForumThread by literal, while SearchId takes
		// Tbl_Frm_ThreadSearchValue's TABLE and CI_PK_ID, so only the latter follows a change to
		// those constants.
		String[] fk_param = {
				SQLWrapper.wrap_create_foreignkey(CI_FK_THREAD_ID, "ForumThread", "_id"),
				SQLWrapper.wrap_create_foreignkey(CI_FK_SEARCH_ID, Tbl_Frm_ThreadSearchValue.TABLE, Tbl_Frm_ThreadSearchValue.CI_PK_ID)};
		return super.getSQL_create(fk_param);
	}
}

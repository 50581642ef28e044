package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

/**
 * Declares no _id constant, so rows here are reached only through SubForumId and SearchId.
 */
public class Tbl_Frm_ThreadSearchCategoryDetail extends SirkletTable {
	//ForumThreadSearchCategoryDetail table
	public static final String TABLE = "ForumThreadSearchCategoryDetail";

	//Column Foreign Key
	public static final String CI_FK_SUBFORUM_ID = "SubForumId";
	public static final String CI_FK_SEARCH_ID = "SearchId";

	/**
	 * SubForumId names its target table, ForumCatSub, by a literal string; SearchId is built from
	 * Tbl_Frm_ThreadSearchValue's constants, as in Tbl_Frm_ThreadSearchValueDetail.
	 */
	@Override
	public String getSQL_create() {
		String[] fk_param = {
				SQLWrapper.wrap_create_foreignkey(CI_FK_SUBFORUM_ID, "ForumCatSub", "_id"), 
				SQLWrapper.wrap_create_foreignkey(CI_FK_SEARCH_ID, Tbl_Frm_ThreadSearchValue.TABLE, Tbl_Frm_ThreadSearchValue.CI_PK_ID)};
		return super.getSQL_create(fk_param);
	}
}

/*
 * Describes the EmoDetail table of emo entries, each tied to a group through EmoGroupID.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_EmoDetail extends SirkletTable {
	public static final String CI_PK_ID = "_id";
	public static final String CT_NAME = "Name";
	public static final String CI_FK_EMOGROUP_ID = "EmoGroupID";
	public static final String CT_PICTURE = "Picture";
	public static final String CI_SORT_NUMBER = "SortNumber";
	public static final String CT_LASTUSED_DATE = "LastUsedDate";
	public static final String CI_SERVER_ID = "ServerId";
	public static final String CT_PICTURE_LINK = "PictureLink";

	public static final String TABLE = "EmoDetail";

	@Override
	public String getSQL_create() {
		// EmoGroupID gets a foreign key to _id in EmoGroup. The other columns, including ServerId
		// and SortNumber, carry no constraint.
		String[] fk = new String[] { SQLWrapper.wrap_create_foreignkey(CI_FK_EMOGROUP_ID, "EmoGroup", "_id"), };
		return super.getSQL_create(fk);
	}

}

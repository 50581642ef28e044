/*
 * Declares FriendGroupMember, whose rows join a FriendGroup row to a Friend row. It creates the
 * table with both foreign keys drawn from those tables' own constants.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frnd_GroupMember extends SirkletTable {
	//FriendGroupMember table
	public static final String TABLE = "FriendGroupMember";

	//Column PK
	public static final String CI_PK_ID = "_id";

	//Column Text
	public static final String CT_TRANSACTION_ID = "TransactionId";
	
	//Column Int
	public static final String CI_SET_FUNCTION = "SetFunction";
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	
	//Column Foreign Key
	public static final String CI_FK_FRND_GROUP_ID = "FriendGroupId";
	public static final String CI_FK_FRND_ID = "FriendId";

	@Override
	public String getSQL_create() {
		// Both targets come from Tbl_Frnd_Group and Tbl_Frnd constants rather than literals, so
		// changing either table's TABLE or CI_PK_ID value changes this constraint too.
		String[] fk_param = {SQLWrapper.wrap_create_foreignkey(
				CI_FK_FRND_GROUP_ID, Tbl_Frnd_Group.TABLE, Tbl_Frnd_Group.CI_PK_ID), 
				SQLWrapper.wrap_create_foreignkey(
						CI_FK_FRND_ID, Tbl_Frnd.TABLE, Tbl_Frnd.CI_PK_ID)};
		return super.getSQL_create(fk_param);
	}
}

/*
 * Declares FriendMutualDetail, which ties a FriendMutual row (MutualId) to a UserProfile row
 * (Pid), and creates it with both keys. MutualId's target comes from Tbl_Frnd_Mutual's constants.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frnd_MutualDetail extends SirkletTable {
	//FriendMutualDetail table
	public static final String TABLE = "FriendMutualDetail";
	
	//Column Foreign Key
	public static final String CI_FK_MUTUAL_ID = "MutualId";
	public static final String CI_FK_PID = "Pid";
	
	@Override
	public String getSQL_create() {
		String[] fk_param = {SQLWrapper.wrap_create_foreignkey(
				CI_FK_MUTUAL_ID, Tbl_Frnd_Mutual.TABLE, Tbl_Frnd_Mutual.CI_PK_ID), 
				SQLWrapper.wrap_create_foreignkey(
						CI_FK_PID, "UserProfile", "_id")};
		return super.getSQL_create(fk_param);
	}
}

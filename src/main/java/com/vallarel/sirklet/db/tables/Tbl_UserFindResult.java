/*
 * Links each found profile to the search that produced it: pid points into UserProfileTmp and
 * searchId into UserSearchHistory.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_UserFindResult extends SirkletTable {

	public static final String TABLE				= "UserFindResult";
	
	public static final String CI_PK_ID				= "_id";
	public static final String CI_FK_PID			= "pid";			//FK: Tbl_UserProfileTemp._id
	public static final String CI_FK_SEARCH_ID		= "searchId"; 		//FK: Tbl_UserSearchHistory._id
	
	@Override
	public String getSQL_create() {
		// Both keys go into one array, pid first and then searchId. This key column is the
		// lowercase "pid", unlike the "Pid" of the other tables.
		String[] fk = new String[2];
		fk[0] = SQLWrapper.wrap_create_foreignkey(CI_FK_PID, Tbl_UserProfileTemp.TABLE, Tbl_UserProfileTemp.CI_PK_ID);
		fk[1] = SQLWrapper.wrap_create_foreignkey(CI_FK_SEARCH_ID, Tbl_UserSearchHistory.TABLE, Tbl_UserSearchHistory.CI_PK_ID);
		return super.getSQL_create(fk);
	}
}

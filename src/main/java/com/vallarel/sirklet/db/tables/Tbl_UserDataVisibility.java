/*
 * Describes the UserDataVisibility table, which is keyed to UserProfile through its Pid column in
 * the same way as UserDataAvailableStatus.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_UserDataVisibility extends SirkletTable {
	public static final String TABLE				= "UserDataVisibility";
	public static final String CI_FK_PID			= "Pid"; //FK
	
	public static final String CT_VISIBILITY 		= "Visibility";
	public static final String CI_OUTBOX_STATUS 	= "OutboxStatus";
	public static final String CI_SET_FUNCTION 		= "SetFunction";
	
	@Override
	public String getSQL_create() {
		// The single-element array carries the Pid-to-UserProfile._id key into the inherited
		// getSQL_create(String[]).
		String[] fk = new String[1];
		fk[0] = SQLWrapper.wrap_create_foreignkey(CI_FK_PID, Tbl_UserProfile.TABLE, Tbl_UserProfile.CI_PK_ID);
		
		return super.getSQL_create(fk);
	}
}

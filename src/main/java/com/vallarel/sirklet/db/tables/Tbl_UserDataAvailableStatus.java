/*
 * Describes the UserDataAvailableStatus table, whose Pid column refers back to a UserProfile row.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_UserDataAvailableStatus extends SirkletTable {
	public static final String TABLE				= "UserDataAvailableStatus";
	public static final String CI_FK_PID			= "Pid"; //FK

	
	public static final String CI_SET_FUNCTION 		= "SetFunction";
	public static final String CI_AVAILABLE_STATUS 	= "AvailableStatus";
	public static final String CI_OUTBOX_STATUS 	= "OutboxStatus";
	
	@Override
	public String getSQL_create() {
		// The one foreign key, Pid to UserProfile's _id, is wrapped by SQLWrapper and passed to
		// the inherited getSQL_create(String[]), whose result is returned.
		String[] fk = new String[1];
		fk[0] = SQLWrapper.wrap_create_foreignkey(CI_FK_PID, Tbl_UserProfile.TABLE, Tbl_UserProfile.CI_PK_ID);
		
		return super.getSQL_create(fk);
	}

}

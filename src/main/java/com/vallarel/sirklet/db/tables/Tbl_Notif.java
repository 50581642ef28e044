/*
 * Names the Notif table and its columns, and builds its create statement with a single foreign
 * key, ProfileId to UserProfile._id, passed to the inherited getSQL_create.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Notif extends SirkletTable {
	public static final String TABLE		= "Notif";
		
	public static final String CI_PK_ID		= BaseColumns._ID;
	
	// Column Info 
	public static final String CT_CONTENT			= "Content";
	public static final String CT_DATE		        = "DateCreated";
	public static final String CI_APP_TYPE_ID       = "AppTypeId"; // not FK
	public static final String CI_READ_STATUS       = "ReadStatus";
	public static final String CI_REFERENCE_ID      = "RefId";
	
	// Foreign Key Info
	public static final String CI_FK_PID			= "ProfileId"; // references to UserProfile
	/**
	 * pendingPID and pendingRID get no foreign-key clause below. Only CI_FK_PID does, and its
	 * column is named ProfileId rather than Pid.
	 */
	public static final String CI_PENDING_PID		= "pendingPID";
	public static final String CI_PENDING_RID		= "pendingRID";

    @Override
    public String getSQL_create() {
        String [] foreignKeys = new String[]{
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id")
        };

        return super.getSQL_create(foreignKeys);
    }
}

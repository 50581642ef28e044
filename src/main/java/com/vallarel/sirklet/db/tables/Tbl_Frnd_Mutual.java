/*
 * Names the FriendMutual table, which keeps a mutual-friend total per Pid. With no getSQL_create
 * override, the inherited method builds it and this class supplies no foreign-key clause for Pid.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_Frnd_Mutual extends SirkletTable {
	//FriendMutual table
	public static final String TABLE = "FriendMutual";
	
	//Column PK
	public static final String CI_PK_ID = "_id";
	
	//Column Int
	public static final String CI_TOTAL_MUTUAL_FRIEND = "TotalMutualFriend";
	public static final String CI_READ_STATUS = "ReadStatus";
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	public static final String CI_SET_FUNCTION = "SetFunction";
	
	//Column Foreign Key
	public static final String CI_FK_PID = "Pid";
}

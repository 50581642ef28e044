/*
 * Adds the UserProfileTmp table name and its extra columns to the inherited user columns.
 * UserFindResult rows point at its _id through pid.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_UserProfileTemp extends Tbl_User {	
	public static final String TABLE						= "UserProfileTmp";
	
	public static final String CI_FRIEND_STATUS 			= "FriendStatus";
	public static final String CT_DATE_CREATED 				= "dateCreated";
	public static final String CT_PROFILE_SYNC_DATE 		= "ProfileSyncDate";
	public static final String CI_ORDER_NUMBER				= "OrderNumber"; 
	
}

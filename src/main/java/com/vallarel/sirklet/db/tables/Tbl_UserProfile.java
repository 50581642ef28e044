/*
 * Adds the UserProfile table name, plus its typing and sync-date columns, to the inherited user
 * columns. UserDataAvailableStatus and UserDataVisibility reference its _id.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_UserProfile extends Tbl_User {
	public static final String TABLE						= "UserProfile";

	public static final String CT_ONTYPING_SINGLECHAT 		= "OnTypingSingleChat";
	public static final String CT_ONTYPING_FORUMCHAT 		= "OnTypingForumChat";
	public static final String CT_PROFILE_SYNC_DATE 		= "ProfileSyncDate";
}

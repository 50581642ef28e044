/*
 * Names the columns shared by the user tables as string constants. It is abstract and declares no
 * table name, so the constants are reached through the subclasses shown here: Tbl_UserData,
 * Tbl_UserProfile and Tbl_UserProfileTemp. Each of these adds a TABLE value and its own columns.
 */
package com.vallarel.sirklet.db.tables;

/**
 * Kolom2 dasar untuk pemakai, dan pemakai lain
 * dipakai pada Tbl_UserData, Tbl_UserProfile, Tbl_UserProfileTemp
 * 
 *
 */
public abstract class Tbl_User extends SirkletTable {
	/**
	 * Other tables point their Pid and pid foreign keys at this "_id" column, reading it through
	 * Tbl_UserProfile.CI_PK_ID and Tbl_UserProfileTemp.CI_PK_ID.
	 */
	public static final String CI_PK_ID						= "_id";
	public static final String CI_USER_ID 					= "UserId";
	public static final String CI_FORUM_BLOCK 				= "ForumBlock";
	public static final String CI_ACTIVE_STATUS 			= "ActiveStatus";
	public static final String CI_AVAILABLE_STATUS			= "AvailableStatus";
	public static final String CT_LAST_UPDATE_STATUS		= "LastUpdateStatus";
	public static final String CI_GENDER 					= "Gender";
	public static final String CI_FOLLOWING_COUNT			= "FollowingCount";
	public static final String CI_FOLLOWERS_COUNT			= "FollowersCount";
	public static final String CT_FULL_NAME 				= "FullName";
	public static final String CT_NICK_NAME 				= "NickName";
	public static final String CT_REGISTER_DATE 			= "RegisterDate";
	public static final String CT_PICTURE 					= "Picture";
	public static final String CT_TIMELINE_PICTURE 			= "TimeLinePicture";
	public static final String CT_ADDRESS 					= "Address";
	public static final String CT_PHONE 					= "Phone";
	public static final String CT_BIRTH_DATE 				= "BirthDate";
	public static final String CT_EMAIL 					= "Email";
	public static final String CT_SCHOOL_NAME_1 			= "SchoolName1";
	public static final String CT_SCHOOL_NAME_2 			= "SchoolName2";
	public static final String CT_SCHOOL_NAME_3 			= "SchoolName3";
	public static final String CI_CHAT_FORUM_STATUS 		= "ChatForumStatus";
	public static final String CI_RELATION_STATUS 			= "RelationStatus";
	public static final String CT_USER_DISTANCE 			= "UserDistance";
	public static final String CI_VERIFICATION			    = "Verification";

	/**
	 * Subclasses inherit all of these names, so code that writes to UserData, UserProfile or
	 * UserProfileTmp refers to these columns through the same constants.
	 */
	public static final String CT_LOCATION					= "Location";
	public static final String CT_NIK						= "NIK";
	public static final String CT_PIN						= "PIN";				// disimpan sebagai string
	public static final String CT_BIRTH_PLACE				= "BirthPlace";
}

/*
 * Names the Grup table and its columns: picture, name, description, creation date, authority
 * settings, storage durations and a delete status. With no getSQL_create override, the inherited
 * method alone builds it.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_Grp extends SirkletTable {
	//Grup table
	public static final String TABLE = "Grup";

	//Column PK
	public static final String CI_PK_ID = "_id";

	//Column Text
	public static final String CT_PICTURE = "Picture";
	public static final String CT_NAME = "Name";
	public static final String CT_DESCRIPTION = "Description";
	public static final String CT_DATE_CREATED = "DateCreated";
	public static final String CT_TRANSACTION_ID = "TransactionId"; 
	
	//Column Int
	public static final String CI_SET_FUNCTION = "SetFunction";
	public static final String CI_SERVER_ID = "ServerId";
	public static final String CI_ADD_MEMBER_AUTHORITY = "AddMemberAuthority";
	public static final String CI_CHAT_STORAGE_DURATION = "ChatStorageDuration";
	public static final String CI_CREATE_TOPIC_AUTHORITY = "CreateTopicAuthority";
	public static final String CI_GROUP_DELETE_STATUS = "GrupDeleteStatus";
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	public static final String CI_PICTURE_STORAGE_DURATION = "PictureStorageDuration";
	public static final String CI_PICTURE_COMMENT_STORAGE_DURATION = "PictureCommentStorageDuration";
}

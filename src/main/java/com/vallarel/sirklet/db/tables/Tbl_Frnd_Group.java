/*
 * Names the FriendGroup table and its columns. With no getSQL_create override, the inherited
 * method alone builds it, and Tbl_Frnd_GroupMember uses its TABLE and CI_PK_ID for the
 * FriendGroupId key.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_Frnd_Group extends SirkletTable {
	//FriendGroup table
	public static final String TABLE = "FriendGroup";

	//Column PK
	public static final String CI_PK_ID = "_id";

	//Column Text
	public static final String CT_TRANSACTION_ID = "TransactionId";
	public static final String CT_GROUP_NAME = "Name";
	
	//Column Int
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	public static final String CI_SERVER_ID = "ServerId";
	public static final String CI_SET_FUNCTION = "SetFunction";
}

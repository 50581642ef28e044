/*
 * Names the Friend table, whose rows carry an alias, an unread-message count and a single-chat
 * show status for the UserProfile row in Pid. It builds its create statement with that one foreign
 * key.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frnd extends SirkletTable {
	//Friends table
	public static final String TABLE = "Friend";

	//Column PK
	public static final String CI_PK_ID = "_id";
	
	//Column Text
	public static final String CT_TRANSACTION_ID = "TransactionId";
	public static final String CT_ALIAS_NAME = "AliasName";
	
	//Column Int
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	public static final String CI_SET_FUNCTION = "SetFunction";
	public static final String CI_SINGLE_CHAT_SHOW_STATUS = "SingleChatShowStatus";
	public static final String CI_UNREAD_MESSAGE_NUMBER = "UnreadMessageNumber";
	
	//Column Foreign Key
	public static final String CI_FK_PID = "Pid";

	@Override
	public String getSQL_create() {
		// Tbl_Frnd_GroupMember points FriendId at this table's TABLE and CI_PK_ID, so those two
		// constants also feed another table's constraint.
		String[] fk_param = {SQLWrapper.wrap_create_foreignkey(
				CI_FK_PID, "UserProfile", "_id")};
		return super.getSQL_create(fk_param);
	}
}

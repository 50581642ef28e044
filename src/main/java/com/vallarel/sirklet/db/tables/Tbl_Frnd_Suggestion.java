/*
 * Names the FriendSuggestion table and its columns for type, send target, date, text and read
 * status. It declares no foreign keys and is built by the inherited getSQL_create, while
 * Tbl_Frnd_SuggestionDetail references its TABLE and CI_PK_ID.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_Frnd_Suggestion extends SirkletTable {
	//FriendSuggestion table
	public static final String TABLE = "FriendSuggestion";

	//Column PK
	public static final String CI_PK_ID = "_id";

	//Column Text
	public static final String CT_INVITATION = "SuggestionInvitation";
	public static final String CT_SUGGESTION_DATE = "SuggestionDate";
	
	//Column Int
	public static final String CI_TYPE = "SuggestionTypeId";
	public static final String CI_SEND_TYPE = "SendTo";
	public static final String CI_SET_FUNCTION = "SetFunction";
	public static final String CI_READ_STATUS = "ReadStatus";
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
}

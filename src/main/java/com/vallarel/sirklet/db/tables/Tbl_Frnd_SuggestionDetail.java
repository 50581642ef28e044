/*
 * Declares FriendSuggestionDetail, whose rows link a FriendSuggestion row to a UserProfile row. It
 * creates the table with SuggestionId tied to FriendSuggestion's key and Pid tied to
 * UserProfile._id.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frnd_SuggestionDetail extends SirkletTable {
	//FriendSuggestionDetail table
	public static final String TABLE = "FriendSuggestionDetail";
	
	//Column PK
	public static final String CI_PK_ID = "_id";

	//Column Text
	public static final String CT_TRANSACTION_ID = "TransactionId";
	
	//Column Int
	public static final String CI_SET_FUNCTION = "SetFunction";
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	public static final String CI_SEND_TYPE = "SendType";
	
	//Column Foreign Key
	public static final String CI_FK_SUGGESTION_ID = "SuggestionId";
	public static final String CI_FK_PID = "Pid";

	@Override
	public String getSQL_create() {
		// SuggestionId's target is taken from Tbl_Frnd_Suggestion's constants, so a change there
		// carries over; Pid's target stays literal.
		String[] fk_param = {SQLWrapper.wrap_create_foreignkey(
				CI_FK_SUGGESTION_ID, Tbl_Frnd_Suggestion.TABLE, Tbl_Frnd_Suggestion.CI_PK_ID), 
				SQLWrapper.wrap_create_foreignkey(
						CI_FK_PID, "UserProfile", "_id")};
		return super.getSQL_create(fk_param);
	}
}

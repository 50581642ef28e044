/*
 * Holds the FriendRequest table and its columns, which match FriendInvitation's apart from
 * DateSent and ReadStatus. It creates the table with Pid referencing UserProfile._id.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frnd_Request extends SirkletTable {
	//FriendRequest table
	public static final String TABLE = "FriendRequest";

	//Column PK
	public static final String CI_PK_ID = "_id";

	//Column Text
	public static final String CT_TRANSACTION_ID = "TransactionId";
	public static final String CT_TEXT_INVITATION = "TextInvitation";
	public static final String CT_WORKFLOW_GUID = "WorkflowGuid";
	
	//Column Int
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	public static final String CI_SET_FUNCTION = "SetFunction";
	
	//Column Foreign Key
	public static final String CI_FK_PID = "Pid";

	@Override
	public String getSQL_create() {
		// A one-element array is still passed, because the inherited getSQL_create is called with
		// an array of clauses.
		String[] fk_param = {SQLWrapper.wrap_create_foreignkey(
				CI_FK_PID, "UserProfile", "_id")};
		return super.getSQL_create(fk_param);
	}
}

/*
 * Holds FriendInvitation's table and column names, covering invitation text, workflow id, send
 * date and read status. It creates the table through the inherited builder, with Pid tied to
 * UserProfile._id.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frnd_Invitation extends SirkletTable {
	//FriendInvitation table
	public static final String TABLE = "FriendInvitation";

	//Column PK
	public static final String CI_PK_ID = "_id";

	//Column Text
	public static final String CT_TRANSACTION_ID = "TransactionId";
	public static final String CT_TEXT_INVITATION = "TextInvitation";
	public static final String CT_WORKFLOW_GUID = "WorkflowGuid";
	public static final String CT_DATE_SENT = "DateSent";
	
	//Column Int
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	public static final String CI_READ_STATUS = "ReadStatus";
	public static final String CI_SET_FUNCTION = "SetFunction";
	
	//Column Foreign Key
	public static final String CI_FK_PID = "Pid";

	@Override
	public String getSQL_create() {
		// UserProfile and _id are literals, as in every Pid key in this package, so a change to
		// that table's names has to be made in each such class.
		String[] fk_param = {SQLWrapper.wrap_create_foreignkey(
				CI_FK_PID, "UserProfile", "_id")};
		return super.getSQL_create(fk_param);
	}
}

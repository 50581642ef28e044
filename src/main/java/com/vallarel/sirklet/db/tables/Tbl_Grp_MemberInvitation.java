/*
 * Holds the GrupMemberInvitation table and its columns for invitation text, send date, requested
 * position and read status. It creates the table with Pid tied to UserProfile._id and GrupId tied
 * to Grup through Tbl_Grp's constants.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Grp_MemberInvitation extends SirkletTable {
	//GrupMemberInvitation table
	public static final String TABLE = "GrupMemberInvitation";

	//Column PK
	public static final String CI_PK_ID = "_id";

	//Column Text
	public static final String CT_TRANSACTION_ID = "TransactionId";
	public static final String CT_TEXT_INVITATION = "TextInvitation";
	public static final String CT_DATE_SENT = "DateSent";
	
	//Column Int
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	public static final String CI_POSITION_REQUEST = "PositionRequest";
	public static final String CI_READ_STATUS = "ReadStatus";
	public static final String CI_SET_FUNCTION = "SetFunction";
	
	//Column Foreign Key
	public static final String CI_FK_PID = "Pid";
	/**
	 * GrupId uses the same column name as Tbl_Grp_Member's group key, and both point at Tbl_Grp's
	 * CI_PK_ID.
	 */
	public static final String CI_FK_GROUP_ID = "GrupId";

	@Override
	public String getSQL_create() {
		String[] fk_param = {SQLWrapper.wrap_create_foreignkey(
				CI_FK_PID, "UserProfile", "_id"), 
				SQLWrapper.wrap_create_foreignkey(
						CI_FK_GROUP_ID, Tbl_Grp.TABLE, Tbl_Grp.CI_PK_ID)};
		return super.getSQL_create(fk_param);
	}
}

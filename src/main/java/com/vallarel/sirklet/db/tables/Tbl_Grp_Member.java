/*
 * Declares the GrupMemberList table, whose rows record a member's position, sort order, join
 * status and join date. It creates the table with three foreign keys: the member's Pid, the
 * inviting PidInviter and the GrupId.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Grp_Member extends SirkletTable{
	//GrupMemberList table
	public static final String TABLE = "GrupMemberList";
	
	//Column PK
	public static final String CI_PK_ID = "_id";
	
	//Column Text
	public static final String CT_TRANSACTION_ID = "TransactionId";
	public static final String CT_DATE_JOINED = "DateJoined";
	
	//Column Int
	public static final String CI_SET_FUNCTION = "SetFunction";
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	public static final String CI_POSITION = "Position";
	public static final String CI_MEMBER_SORT = "MemberSort";
	public static final String CI_JOIN_STATUS = "JoinStatus";
	
	//Column Foreign Key
	public static final String CI_FK_PID = "Pid";
	public static final String CI_FK_PID_INVITER = "PidInviter";
	public static final String CI_FK_GROUP_ID = "GrupId";
	
	@Override
	public String getSQL_create() {
		// Pid and PidInviter both reference UserProfile._id, so each row can name two profiles;
		// GrupId's target comes from Tbl_Grp's constants rather than literals.
		String[] fk_param = {SQLWrapper.wrap_create_foreignkey(
				CI_FK_PID, "UserProfile", "_id"), 
				SQLWrapper.wrap_create_foreignkey(
						CI_FK_PID_INVITER, "UserProfile", "_id"),
						SQLWrapper.wrap_create_foreignkey(
								CI_FK_GROUP_ID, Tbl_Grp.TABLE, Tbl_Grp.CI_PK_ID)};
		return super.getSQL_create(fk_param);
	}
}

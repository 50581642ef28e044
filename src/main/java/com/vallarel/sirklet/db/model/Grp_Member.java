/*
 * Holds one group membership as public fields mapped by AnnoColumn to named columns, with _id as
 * the primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Grp_Member {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	/**
	 * The column name "GrupId" differs from the field name GROUP_ID, so renaming the field leaves
	 * the column name unchanged.
	 */
	@AnnoColumn(name = "GrupId")
	public int GROUP_ID;

	@AnnoColumn(name = "Pid")
	public int PID;

	@AnnoColumn(name = "Position")
	public int POSITION;

	@AnnoColumn(name = "DateJoined")
	public String DATE_JOINED;

	@AnnoColumn(name = "PidInviter")
	public int PID_INVITER;

	@AnnoColumn(name = "JoinStatus")
	public int JOIN_STATUS;

	@AnnoColumn(name = "MemberSort")
	public int MEMBER_SORT;

	@AnnoColumn(name = "SetFunction")
	public int SET_FUNCTION;

	@AnnoColumn(name = "TransactionId")
	public String TRANSACTION_ID;

	@AnnoColumn(name = "OutBoxStatus")
	public int OUTBOX_STATUS;
}

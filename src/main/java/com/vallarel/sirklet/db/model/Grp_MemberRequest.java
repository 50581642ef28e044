/*
 * Holds one request to join a group as public fields mapped by AnnoColumn to named columns, with
 * the same columns as Grp_MemberInvitation plus RequestStatus.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Grp_MemberRequest {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;
	@AnnoColumn(name = "TransactionId")
	public String TRANSACTION_ID;
	@AnnoColumn(name = "GrupId")
	public int GROUP_ID;
	@AnnoColumn(name = "Pid")
	public int PID;
	/**
	 * REQUEST_STATUS is an int, so an unset value reads as 0.
	 */
	@AnnoColumn(name = "RequestStatus")
	public int REQUEST_STATUS;
	@AnnoColumn(name = "TextInvitation")
	public String TEXT_INVITATION;
	@AnnoColumn(name = "PositionRequest")
	public int POSITION_REQUEST;
	@AnnoColumn(name = "ReadStatus")
	public int READ_STATUS;
	@AnnoColumn(name = "DateSent")
	public String DATE_SENT;
	/**
	 * As in Grp_MemberInvitation, the blank line does not detach this annotation from
	 * SET_FUNCTION.
	 */
	@AnnoColumn(name = "SetFunction")

	public int SET_FUNCTION;
	@AnnoColumn(name = "OutBoxStatus")
	public int OUTBOX_STATUS;
}

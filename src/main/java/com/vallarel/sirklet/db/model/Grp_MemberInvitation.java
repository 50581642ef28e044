/*
 * Holds one invitation to a group as public fields mapped by AnnoColumn to named columns, with _id
 * as the primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Grp_MemberInvitation {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;
	@AnnoColumn(name = "TransactionId")
	public String TRANSACTION_ID;
	@AnnoColumn(name = "GrupId")
	public int GROUP_ID;
	@AnnoColumn(name = "Pid")
	public int PID;
	@AnnoColumn(name = "TextInvitation")
	public String TEXT_INVITATION;
	@AnnoColumn(name = "PositionRequest")
	public int POSITION_REQUEST;
	@AnnoColumn(name = "ReadStatus")
	public int READ_STATUS;
	@AnnoColumn(name = "DateSent")
	public String DATE_SENT;
	/**
	 * The blank line between this annotation and the field changes nothing, because the annotation
	 * still applies to SET_FUNCTION.
	 */
	@AnnoColumn(name = "SetFunction")

	public int SET_FUNCTION;
	@AnnoColumn(name = "OutBoxStatus")
	public int OUTBOX_STATUS;
}

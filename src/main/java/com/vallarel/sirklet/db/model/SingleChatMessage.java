/*
 * Holds one single chat message as public fields mapped by AnnoColumn to named columns, with _id
 * as the primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class SingleChatMessage {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "Pid")
	public int PID;

	@AnnoColumn(name = "Content")
	public String CONTENT;

	/**
	 * The "DateSent" column maps to the field DATE.
	 */
	@AnnoColumn(name = "DateSent")
	public String DATE;

	@AnnoColumn(name = "ReadStatus")
	public int READ_STATUS;

	@AnnoColumn(name = "TransactionId")
	public String TRANSACTION_ID;

	/**
	 * The "SendStatus" column maps to STATUS, which is separate from SEND_TYPE and OUTBOX_STATUS.
	 */
	@AnnoColumn(name = "SendStatus")
	public int STATUS;

	@AnnoColumn(name = "Type")
	public int TYPE;

	@AnnoColumn(name = "AttachmentLink")
	public String LINK_ATTACHMENT;

	@AnnoColumn(name = "SendType")
	public int SEND_TYPE;

	@AnnoColumn(name = "SetFunction")
	public int SET_FUNCTION;

	@AnnoColumn(name = "ServerId")
	public int SERVER_ID;

	@AnnoColumn(name = "OutBoxStatus")
	public int OUTBOX_STATUS;
}

/*
 * Holds one comment in a group topic as public fields mapped by AnnoColumn to named columns, with
 * _id as the primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Grp_TopicComment {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "Pid")
	public int PID;

	@AnnoColumn(name = "Content")
	public String CONTENT;

	@AnnoColumn(name = "DateCreated")
	public String DATE_CREATED;

	@AnnoColumn(name = "TopicId")
	public int TOPIC_ID;

	/**
	 * The column is "MessageType", but the field is just TYPE.
	 */
	@AnnoColumn(name = "MessageType")
	public int TYPE;

	/**
	 * ATTACHMENT_LINK is a String and stays null when nothing is set.
	 */
	@AnnoColumn(name = "AttachmentLink")
	public String ATTACHMENT_LINK;

	@AnnoColumn(name = "ReadStatus")
	public int READ_STATUS;

	@AnnoColumn(name = "SetFunction")
	public int SET_FUNCTION;

	@AnnoColumn(name = "TransactionId")
	public String TRANSACTION_ID;

	@AnnoColumn(name = "ServerId")
	public int SERVER_ID;

	@AnnoColumn(name = "OutBoxStatus")
	public int OUTBOX_STATUS;
}

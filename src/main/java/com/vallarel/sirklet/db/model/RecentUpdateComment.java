/*
 * Holds one comment on a recent update as public fields mapped by AnnoColumn to named columns,
 * with _id as the primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class RecentUpdateComment {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "RecentUpdateId")
	public int RECENT_UPDATE_ID;

	@AnnoColumn(name = "Pid")
	public int PID;

	/**
	 * The column is "CommentContent" while the field is CONTENT.
	 */
	@AnnoColumn(name = "CommentContent")
	public String CONTENT;

	@AnnoColumn(name = "DateCreated")
	public String DATE_CREATED;

	@AnnoColumn(name = "ServerId")
	public int SERVER_ID;

	@AnnoColumn(name = "SetFunction")
	public int SET_FUNCTION;

	@AnnoColumn(name = "OutBoxStatus")
	public int OUTBOX_STATUS;

	@AnnoColumn(name = "PostType")
	public int POST_TYPE;

	@AnnoColumn(name = "TransactionId")
	public String TRANSACTION_ID;
}

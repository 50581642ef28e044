/*
 * Holds one comment on a user picture as public fields, each bound by an AnnoColumn to the column
 * it names, with _id flagged as the primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Glr_UserPictureComment {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "UserPictureId")
	public int USER_PICTURE_ID;

	@AnnoColumn(name = "PID")
	public int PID;

	@AnnoColumn(name = "Comment")
	public String COMMENT;

	@AnnoColumn(name = "CommentDate")
	public String COMMENT_DATE;

	@AnnoColumn(name = "SetFunction")
	public int SET_FUNCTION;

	@AnnoColumn(name = "PostFrom")
	public int POST_FROM;

	/**
	 * TRANSACTION_ID is a String and stays null until set, while the int fields read 0.
	 */
	@AnnoColumn(name = "TransactionId")
	public String TRANSACTION_ID;

	@AnnoColumn(name = "ServerId")
	public int SERVER_ID;

	@AnnoColumn(name = "OutboxStatus")
	public int OUTBOX_STATUS;

	@AnnoColumn(name = "PostType")
	public int POST_TYPE;
}

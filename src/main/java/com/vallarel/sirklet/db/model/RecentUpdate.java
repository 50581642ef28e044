/*
 * Holds one recent update post as public fields mapped by AnnoColumn to named columns, with _id as
 * the primary key and the like and comment tallies stored inline.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class RecentUpdate {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "ServerStatusId")
	public int SERVER_STATUS_ID;

	@AnnoColumn(name = "Pid")
	public int PID;

	@AnnoColumn(name = "Content")
	public String CONTENT;

	@AnnoColumn(name = "Type")
	public int TYPE;

	@AnnoColumn(name = "DateCreated")
	public String DATE_CREATED;

	@AnnoColumn(name = "PostVisibility")
	public int POST_VISIBILITY;

	@AnnoColumn(name = "SetFunction")
	public int SET_FUNCTION;

	/**
	 * POST_TO_SOCIAL is a String column and stays null until set.
	 */
	@AnnoColumn(name = "PostToSocial")
	public String POST_TO_SOCIAL;

	@AnnoColumn(name = "TransactionId")
	public String TRANSACTIONID;

	/**
	 * The "ServerId" column maps to SERVER_RECENT_UPDATE_ID, not to a field named SERVER_ID as in
	 * the other models.
	 */
	@AnnoColumn(name = "ServerId")
	public int SERVER_RECENT_UPDATE_ID;

	@AnnoColumn(name = "OutBoxStatus")
	public int OUTBOX_STATUS;

	@AnnoColumn(name = "LikeStatus")
	public int LIKE_STATUS;

	@AnnoColumn(name = "CommentCount")
	public int COMMENT_COUNT;

	@AnnoColumn(name = "LikeCount")
	public int LIKE_COUNT;
}

/*
 * Holds one group picture as public fields mapped by AnnoColumn to named columns, with _id as the
 * primary key; dates are kept as Strings and counts as ints.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Grp_Picture {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "GrupId")
	public int GROUP_ID;

	@AnnoColumn(name = "Title")
	public String TITLE;

	@AnnoColumn(name = "Picture")
	public String PICTURE;

	@AnnoColumn(name = "Description")
	public String DESCRIPTION;

	@AnnoColumn(name = "ReadStatus")
	public int READ_STATUS;

	@AnnoColumn(name = "DateUploaded")
	public String DATE_UPLOADED;

	@AnnoColumn(name = "LastReadDate")
	public String LAST_READ_DATE;

	@AnnoColumn(name = "Pid")
	public int PID;

	@AnnoColumn(name = "SetFunction")
	public int SET_FUNCTION;

	/**
	 * The column is spelled "TransactionID" here, with a capital D, unlike the "TransactionId"
	 * used by most models in this package.
	 */
	@AnnoColumn(name = "TransactionID")
	public String TRANSACTION_ID;

	@AnnoColumn(name = "ServerId")
	public int SERVER_ID;

	@AnnoColumn(name = "OutBoxStatus")
	public int OUTBOX_STATUS;

	@AnnoColumn(name = "DateDownloaded")
	public String DATE_DOWNLOADED;

	/**
	 * LIKE_COUNT, COMMENT_COUNT and LIKE_STATUS are plain ints stored with the picture, and
	 * nothing in this class recomputes them.
	 */
	@AnnoColumn(name = "LikeCount")
	public int LIKE_COUNT;

	@AnnoColumn(name = "CommentCount")
	public int COMMENT_COUNT;

	@AnnoColumn(name = "LikeStatus")
	public int LIKE_STATUS;
}

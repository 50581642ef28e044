/*
 * Holds one comment on a group picture as public fields mapped by AnnoColumn to named columns,
 * with _id as the primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Grp_PictureComment {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "PictureId")
	public int PICTURE_ID;

	@AnnoColumn(name = "Content")
	public String CONTENT;

	@AnnoColumn(name = "DateCreated")
	public String DATE_CREATED;

	@AnnoColumn(name = "Pid")
	public int PID;

	@AnnoColumn(name = "SetFunction")
	public int SET_FUNCTION;

	@AnnoColumn(name = "PostType")
	public int POST_TYPE;

	/**
	 * Like Grp_Picture, this model spells the column "TransactionID".
	 */
	@AnnoColumn(name = "TransactionID")
	public String TRANSACTION_ID;

	@AnnoColumn(name = "ServerId")
	public int SERVER_ID;

	@AnnoColumn(name = "OutBoxStatus")
	public int OUTBOX_STATUS;

}

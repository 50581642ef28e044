/*
 * Holds one download record as public fields mapped by AnnoColumn to named columns, with _id as
 * the primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class HttpDownload {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "FileId")
	public String FILE_ID;

	@AnnoColumn(name = "FileType")
	public String FILE_TYPE;

	@AnnoColumn(name = "ThumbSize")
	public int THUMB_SIZE;

	@AnnoColumn(name = "ObjectStateName")
	public String OBJECT_STATE_NAME;

	@AnnoColumn(name = "OutboxStatus")
	public int OUTBOX_STATUS;

	/**
	 * LAST_BYTE is an int and reads 0 until assigned.
	 */
	@AnnoColumn(name = "LastByte")
	public int LAST_BYTE;
}

/*
 * Holds one upload record as public fields mapped by AnnoColumn to named columns, with _id as the
 * primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class HttpUpload {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "FileName")
	public String FILE_NAME;

	/**
	 * FILE_SIZE is an int, while FILE_ID and FILE_TYPE are Strings that stay null until set.
	 */
	@AnnoColumn(name = "FileSize")
	public int FILE_SIZE;

	@AnnoColumn(name = "ObjectRelationId")
	public int OBJECT_RELATION_ID;

	@AnnoColumn(name = "FileId")
	public String FILE_ID;

	@AnnoColumn(name = "ObjectStateName")
	public String OBJECT_STATE_NAME;

	@AnnoColumn(name = "OutboxStatus")
	public int OUTBOX_STATUS;

	@AnnoColumn(name = "ProfileId")
	public int PROFILE_ID;

	@AnnoColumn(name = "FileType")
	public String FILE_TYPE;

	@AnnoColumn(name = "Description")
	public String DESCRIPTION;
}

/*
 * Holds one group's settings as public fields, each tied by an AnnoColumn to a named column, with
 * _id as the primary key; the int fields read 0 until assigned.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Grp {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "Name")
	public String NAME;

	@AnnoColumn(name = "Picture")
	public String PICTURE;

	@AnnoColumn(name = "DateCreated")
	public String DATE_CREATED;

	@AnnoColumn(name = "AddMemberAuthority")
	public int ADD_MEMBER_AUTHORITY;

	@AnnoColumn(name = "CreateTopicAuthority")
	public int CREATE_TOPIC_AUTHORITY;

	@AnnoColumn(name = "ChatStorageDuration")
	public int CHAT_STORAGE_DURATION;

	@AnnoColumn(name = "PictureStorageDuration")
	public int PICTURE_STORAGE_DURATION;

	@AnnoColumn(name = "PictureCommentStorageDuration")
	public int PICTURE_COMMENT_STORAGE_DURATION;

	/**
	 * The annotation names the column "GrupDeleteStatus" while the field is GROUP_DELETE_STATUS,
	 * so renaming the field leaves the column name unchanged.
	 */
	@AnnoColumn(name = "GrupDeleteStatus")
	public int GROUP_DELETE_STATUS;

	@AnnoColumn(name = "Description")
	public String DESCRIPTION;

	@AnnoColumn(name = "SetFunction")
	public int SET_FUNCTION;

	@AnnoColumn(name = "TransactionId")
	public String TRANSACTION_ID;

	@AnnoColumn(name = "ServerId")
	public int SERVER_ID;

	/**
	 * The column is spelled "OutBoxStatus" here, with a capital B.
	 */
	@AnnoColumn(name = "OutBoxStatus")
	public int OUTBOX_STATUS;
}

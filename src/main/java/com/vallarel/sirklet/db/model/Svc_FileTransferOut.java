/*
 * Holds block and size progress for one transfer along with its outbox and local object ids, keyed
 * by the _id primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Svc_FileTransferOut {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "OutboxId")
	public int OUTBOX_ID;

	@AnnoColumn(name = "ObjectLocalId")
	public int OBJECT_LOCAL_ID;

	@AnnoColumn(name = "SentBlock")
	public int SENT_BLOCK;

	@AnnoColumn(name = "TransferDate")
	public String TRANSFER_DATE;

	@AnnoColumn(name = "SentFileSize")
	public int SENT_FILE_SIZE;

	/**
	 * The "BlockSize" column maps to the field FILE_SIZE, not to a field named BLOCK_SIZE.
	 */
	@AnnoColumn(name = "BlockSize")
	public int FILE_SIZE;

	@AnnoColumn(name = "TotalBlockSize")
	public int TOTAL_BLOCK_SIZE;

	@AnnoColumn(name = "ServerId")
	public int SERVER_ID;

	@AnnoColumn(name = "Status")
	public String STATUS;
}

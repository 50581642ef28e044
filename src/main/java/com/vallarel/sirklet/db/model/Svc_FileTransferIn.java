/*
 * Holds sent block counts, a size and a String status, keyed by the _id primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Svc_FileTransferIn {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	/**
	 * The "FileTransferId" column maps to FT_ID.
	 */
	@AnnoColumn(name = "FileTransferId")
	public int FT_ID;

	@AnnoColumn(name = "SentBlock")
	public int SENT_BLOCK;

	@AnnoColumn(name = "size")
	public int SIZE;

	@AnnoColumn(name = "TotalSentBlock")
	public int TOTAL_SENT_BLOCK;

	@AnnoColumn(name = "Status")
	public String STATUS;
}

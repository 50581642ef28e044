/*
 * Holds a reference id, server function, eTag, byte progress and a String status, keyed by the _id
 * primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Svc_FileTransferURL {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;
	@AnnoColumn(name = "RefId")
	public int REFERENCE_ID;
	@AnnoColumn(name = "ServerFunction")
	public String SERVER_FUNCTION;
	@AnnoColumn(name = "eTag")
	public String ETAG;
	/**
	 * Both byte counts are ints and read 0 until set.
	 */
	@AnnoColumn(name = "LastByte")
	public int LASTBYTE;
	@AnnoColumn(name = "TotalByte")
	public int TOTALBYTE;
	@AnnoColumn(name = "Status")
	public String STATUS;
}

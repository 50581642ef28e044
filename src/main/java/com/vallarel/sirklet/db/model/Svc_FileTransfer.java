/*
 * Holds a file transfer's server function, original file size, and upload, download and local
 * reference ids, keyed by the _id primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Svc_FileTransfer {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "serverFunction")
	public String SERVER_FUNCTION;

	@AnnoColumn(name = "oriFileSize")
	public int ORI_FILE_SIZE;

	@AnnoColumn(name = "idUpload")
	public int ID_UPLOAD;

	@AnnoColumn(name = "idDownload")
	public int ID_DOWNLOAD;

	@AnnoColumn(name = "localReferenceId")
	public int LOCAL_REFERENCE_ID;

}

/*
 * Holds a reference id together with a file name, message and chat type, message status, duration,
 * expiry and password as AnnoColumn-mapped fields; none of them is flagged isPK.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class SnapFeatures {
	@AnnoColumn(name = "RefId")
	public int REF_ID;

	@AnnoColumn(name = "FileName")
	public String FILE_NAME;

	@AnnoColumn(name = "MessageType")
	public int MESSAGE_TYPE;

	@AnnoColumn(name = "MessageStatus")
	public int MESSAGE_STATUS;

	@AnnoColumn(name = "ChatType")
	public int CHAT_TYPE;

	@AnnoColumn(name = "Duration")
	public int DURATION;

	@AnnoColumn(name = "Expired")
	public int EXPIRED;

	@AnnoColumn(name = "Password")
	public String PASSWORD;
}

/*
 * Names the HttpDownload table and its columns: an object state name, an outbox status, file type
 * and id, a last byte and a thumb size. getSQL_create is not overridden here, so no foreign keys
 * are declared.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

public class Tbl_HttpDownload extends SirkletTable {
	public static final String TABLE					= "HttpDownload";
	
	// Primary Key
	public static final String CI_PK_ID						= BaseColumns._ID;
	
	public static final String CT_OBJECT_STATE_NAME			= "ObjectStateName";
	public static final String CI_OUTBOX_STATUS				= "OutboxStatus";
    public static final String CT_FILE_TYPE              = "FileType";
    public static final String CT_FILE_ID                  = "FileId";
    public static final String CI_LAST_BYTE                  = "LastByte";
    public static final String CI_THUMB_SIZE                = "ThumbSize";

}

/*
 * Names the HttpUpload table and its columns: description, file name, type, size and id, an outbox
 * status, an object state name, an object relation id and a profile id.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

public class Tbl_HttpUpload extends SirkletTable {
	public static final String TABLE					= "HttpUpload";
	
	// Primary Key
	public static final String CI_PK_ID						= BaseColumns._ID;
	
	// Column Info
	
	public static final String CT_DESCRIPTION               = "Description";
    public static final String CT_FILE_NAME               = "FileName";
    public static final String CT_FILE_TYPE               = "FileType";
    public static final String CI_FILE_SIZE               = "FileSize";
    public static final String CT_FILE_ID                   = "FileId";

	public static final String CI_OUTBOX_STATUS				= "OutboxStatus";
    public static final String CT_OBJECT_STATE_NAME               = "ObjectStateName";
    /**
     * ObjectRelationId and ProfileId are plain columns here, because getSQL_create is not
     * overridden and this class adds no foreign-key clause for them.
     */
    public static final String CI_OBJECT_RELATION_ID        = "ObjectRelationId";
    public static final String CI_PROFILE_ID                = "ProfileId";

}

/*
 * Names the SnapFeatures table and eight columns: Password, FileName, Expired, Duration,
 * MessageStatus, MessageType, ChatType and RefId. No primary-key constant or create override is
 * defined.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_SnapFeatures extends SirkletTable {
	public static final String TABLE = "SnapFeatures";
	
	public static final String CT_PASSWORD                  = "Password";
    public static final String CT_FILE_NAME                 = "FileName";
	public static final String CI_EXPIRED                   = "Expired";
	public static final String CI_DURATION                  = "Duration";
    public static final String CI_MESSAGE_STATUS            = "MessageStatus";
    public static final String CI_MESSAGE_TYPE              = "MessageType";
    public static final String CI_CHAT_TYPE                 = "ChatType";
    public static final String CI_REF_ID                    = "RefId";
}

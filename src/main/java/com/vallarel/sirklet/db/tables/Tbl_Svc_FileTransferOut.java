/*
 * Names the ServiceFileTransferOut table and its columns: local object, outbox and server ids,
 * block and size counters, a status and a transfer date.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

public class Tbl_Svc_FileTransferOut extends SirkletTable {
    public static final String TABLE =  "ServiceFileTransferOut";

    public static final String CI_PK_ID = BaseColumns._ID;

    public static final String CI_OBJECT_LOCAL_ID = "ObjectLocalId";
    public static final String CI_OUTBOX_ID = "OutboxId";
    public static final String CI_SERVER_ID = "ServerId";
    public static final String CI_TOTAL_BLOCK_SIZE = "TotalBlockSize";
    public static final String CI_SENT_FILE_SIZE = "SentFileSize";

    /**
     * Despite the constant's name, the column it names is BlockSize.
     */
    public static final String CI_FILE_SIZE = "BlockSize";
    public static final String CI_SENT_BLOCK = "SentBlock";
    public static final String CT_STATUS = "Status";
    public static final String CT_TRANSFER_DATE = "TransferDate";

}

/*
 * Names the ServiceFileTransferIn table, with a FileTransferId column, a status, a size and
 * sent-block counters. No foreign-key clause is built for FileTransferId, since getSQL_create is
 * not overridden.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

public class Tbl_Svc_FileTransferIn extends SirkletTable {
    public static final String TABLE =  "ServiceFileTransferIn";

    public static final String CI_PK_ID = BaseColumns._ID;

    public static final String CI_FK_FT_ID = "FileTransferId";

    public static final String CT_STATUS = "Status";
    public static final String CI_SIZE = "size";
    public static final String CI_TOTAL_SENT_BLOCK = "TotalSentBlock";
    public static final String CI_SENT_BLOCK = "SentBlock";

}

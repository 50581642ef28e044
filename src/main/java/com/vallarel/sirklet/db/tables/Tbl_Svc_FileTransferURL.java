/*
 * Names the SvcFileTransferURL table and its columns: a reference id, a server function, an eTag,
 * last and total byte counts, and a status. It adds no create override.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

public class Tbl_Svc_FileTransferURL extends SirkletTable {
    public static final String TABLE =  "SvcFileTransferURL";

    public static final String CI_PK_ID = BaseColumns._ID;

    public static final String CI_REFERENCE_ID = "RefId";

    public static final String CT_SERVER_FUNCTION = "ServerFunction";
    public static final String CT_ETAG = "eTag";
    public static final String CI_LASTBYTE = "LastByte";
    public static final String CI_TOTALBYTE = "TotalByte";
    public static final String CT_STATUS = "Status";

}

/*
 * Names the ServiceFileTransfer table and its columns: download and upload ids, an original file
 * size, a server function and a local reference id. No create override or foreign keys are
 * declared.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

public class Tbl_Svc_FileTransfer extends SirkletTable {
    public static final String TABLE =  "ServiceFileTransfer";

    public static final String CI_PK_ID = BaseColumns._ID;

    public static final String CI_ID_DOWNLOAD = "idDownload";
    public static final String CI_ID_UPLOAD = "idUpload";
    public static final String CI_ORI_FILE_SIZE = "oriFileSize";
    public static final String CT_SERVER_FUNCTION = "serverFunction";
    public static final String CI_LOCAL_REFERENCE_ID = "localReferenceId";

}

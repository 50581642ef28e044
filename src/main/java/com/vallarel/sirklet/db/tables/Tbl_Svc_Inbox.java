/*
 * Names the SvcInbox table and its columns: transactionId, secretId, inboxDate, initVector, data
 * and status, all spelled in lower camel case. No create override is declared.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

public class Tbl_Svc_Inbox extends SirkletTable {
    public static final String TABLE =  "SvcInbox";

    public static final String CI_PK_ID = BaseColumns._ID;
    public static final String CT_TRANSACTION_ID = "transactionId";
    public static final String CT_SECRET_ID = "secretId";
    public static final String CT_INBOX_DATE = "inboxDate";
    public static final String CT_INIT_VECTOR = "initVector";
    public static final String CT_DATA = "data";
    public static final String CI_STATUS = "status";

}

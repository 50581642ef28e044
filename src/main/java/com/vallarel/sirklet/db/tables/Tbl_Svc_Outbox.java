/*
 * Names the SvcOutbox table and its columns: a transaction id, a sending type and status, a server
 * function, an outbox date, a counter and a reference id. No create override is declared.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

public class Tbl_Svc_Outbox extends SirkletTable {
    public static final String TABLE =  "SvcOutbox";

    public static final String CI_PK_ID = BaseColumns._ID;

    public static final String CT_TRANSACTION_ID = "TransactionId";
    public static final String CI_SENDING_TYPE = "SendingType";
    public static final String CT_SERVER_FUNCTION = "ServerFunction";
    public static final String CT_OUTBOX_DATE = "OutboxDate";
    public static final String CI_COUNTER           = "Counter";
    public static final String CI_SENDING_STATUS = "SendingStatus";
    public static final String CI_REFERENCE_ID = "ReferenceId";

}

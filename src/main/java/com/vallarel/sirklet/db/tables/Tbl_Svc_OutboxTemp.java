/*
 * Names the SvcOutboxTemp table, which shares its transaction id, server function, outbox date,
 * sending status and reference id columns with SvcOutbox. It has a Data column in place of a
 * sending type and counter.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

public class Tbl_Svc_OutboxTemp extends SirkletTable {
    public static final String TABLE =  "SvcOutboxTemp";

    public static final String CI_PK_ID = BaseColumns._ID;

    public static final String CT_TRANSACTION_ID = "TransactionId";
    public static final String CT_SERVER_FUNCTION = "ServerFunction";
    public static final String CT_OUTBOX_DATE = "OutboxDate";
    public static final String CT_DATA = "Data";
    public static final String CI_SENDING_STATUS = "SendingStatus";
    public static	final String CI_REFERENCE_ID = "ReferenceId";

}

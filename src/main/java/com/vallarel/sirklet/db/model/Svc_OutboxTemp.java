/*
 * Row model for an outbox variant. Unlike Svc_Outbox, it extends SirkletTable, adds a Data text
 * column and has no SendingType or Counter columns.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.db.tables.SirkletTable;
import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Svc_OutboxTemp extends SirkletTable{
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;

    @AnnoColumn(name = "SendingStatus")
    public int SENDING_STATUS;

    @AnnoColumn(name = "ServerFunction")
    public String SERVER_FUNCTION;

    @AnnoColumn(name = "ReferenceId")
    public int REFERENCE_ID;

    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    /**
     * Data is held as a String, so whatever is stored here goes in and out as text.
     */
    @AnnoColumn(name = "Data")
    public String DATA;

    @AnnoColumn(name = "OutboxDate")
    public String OUTBOX_DATE;
}

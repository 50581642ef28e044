/*
 * Row model for an outbox table. Each public field carries an AnnoColumn that names its column,
 * and _id is marked as the primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Svc_Outbox {
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;

    @AnnoColumn(name = "SendingStatus")
    public int SENDING_STATUS;

    @AnnoColumn(name = "SendingType")
    public int SENDING_TYPE;

    @AnnoColumn(name = "ServerFunction")
    public String SERVER_FUNCTION;

    @AnnoColumn(name = "ReferenceId")
    public int REFERENCE_ID;

    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name = "OutboxDate")
    public String OUTBOX_DATE;

    /**
     * Counter is a plain int with no default set here, so a new instance starts at 0.
     */
    @AnnoColumn(name = "Counter")
    public int COUNTER;

}

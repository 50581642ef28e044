/*
 * Row holder for a friend group, with its name, server id, transaction id and outbox fields, keyed
 * by the _id primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frnd_Group {

    @AnnoColumn(name = "Name")
    public String GROUP_NAME;

    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;

    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;

}

/*
 * Row holder that pairs a SuggestionId with a Pid and a send type, plus transaction id and outbox
 * fields, keyed by _id.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frnd_SuggestionDetail {

    @AnnoColumn(name = "SuggestionId")
    public int SUGGESTION_ID;

    @AnnoColumn(name = "Pid")
    public int PID;

    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name = "SendType")
    public int SEND_TYPE;

    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;

}

/*
 * Row holder for a friend entry: Pid, alias, a single-chat show flag, an unread message count and
 * outbox fields, keyed by _id.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frnd {

    @AnnoColumn(name = "Pid")
    public int PID;

    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(name = "AliasName")
    public String ALIAS_NAME;

    @AnnoColumn(name = "SingleChatShowStatus")
    public int SINGLE_CHAT_SHOW_STATUS;

    /**
     * A plain int count; nothing here stops it from going negative.
     */
    @AnnoColumn(name = "UnreadMessageNumber")
    public int UNREAD_MESSAGE_NUMBER;

    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;

}

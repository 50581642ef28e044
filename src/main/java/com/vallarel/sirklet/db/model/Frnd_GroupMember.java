/*
 * Join row that places a friend, by FriendId, into a group, by FriendGroupId, with its own
 * transaction id, outbox fields and an _id primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frnd_GroupMember {

    @AnnoColumn(name = "FriendId")
    public int FRND_ID;

    @AnnoColumn(name = "FriendGroupId")
    public int FRND_GROUP_ID;

    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;
}

/*
 * Row holder for a friend request with Pid, transaction id, invitation text, workflow GUID and
 * outbox fields, keyed by _id; unlike Frnd_Invitation, it has no date or read-status column.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frnd_Request {

    @AnnoColumn(name = "Pid")
    public int PID;

    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name = "TextInvitation")
    public String TEXT_INVITATION;

    @AnnoColumn(name = "WorkflowGuid")
    public String WORKFLOW_GUID;

    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;
}

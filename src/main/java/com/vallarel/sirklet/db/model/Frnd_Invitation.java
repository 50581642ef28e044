/*
 * Row holder for a friend invitation: Pid, invitation text, workflow GUID, sent date String, read
 * flag and outbox fields, keyed by _id.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frnd_Invitation {

    @AnnoColumn(name = "Pid")
    public int PID;

    @AnnoColumn(name = "TextInvitation")
    public String TEXT_INVITATION;

    /**
     * Kept as a String; no GUID format is checked here.
     */
    @AnnoColumn(name = "WorkflowGuid")
    public String WORKFLOW_GUID;

    @AnnoColumn(name = "DateSent")
    public String DATE_SENT;

    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "ReadStatus")
    public int READ_STATUS;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;
}

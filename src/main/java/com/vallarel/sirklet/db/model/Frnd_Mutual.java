/*
 * Row holder for a Pid with its total mutual friend count, a read flag and outbox fields, keyed by
 * _id.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frnd_Mutual {

    @AnnoColumn(name = "Pid")
    public int PID;

    @AnnoColumn(name = "TotalMutualFriend")
    public int TOTAL_MUTUAL_FRIEND;

    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "ReadStatus")
    public int READ_STATUS;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;

}

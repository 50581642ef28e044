/*
 * Row model that pairs a Pid with an AvailableStatus value plus SetFunction and OutboxStatus ints.
 * It declares no isPK column.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class UserDataAvailableStatus {
    @AnnoColumn(name = "Pid")
    public int PID;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(name = "AvailableStatus")
    public int AVAILABLE_STATUS;

    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;

    public UserDataAvailableStatus(){}
}

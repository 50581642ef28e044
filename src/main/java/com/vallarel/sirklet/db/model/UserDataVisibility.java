/*
 * Row model that pairs a Pid with a Visibility string plus SetFunction and OutboxStatus ints. Like
 * UserDataAvailableStatus, it has no isPK column.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class UserDataVisibility {
    @AnnoColumn(name = "Pid")
    public int PID;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "Visibility")
    public String VISIBILITY;



    public UserDataVisibility(){}
}

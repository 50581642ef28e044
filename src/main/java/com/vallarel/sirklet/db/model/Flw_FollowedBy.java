/*
 * ID is the isPK _id, PID and PIDFollower are int columns, and CREATE_DATE is a String.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Flw_FollowedBy {
    
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
    
    @AnnoColumn(name = "PID")
    public int PID;
    
    @AnnoColumn(name = "PIDFollower")
    public int PID_FOLLOWER;
    
    @AnnoColumn(name = "CreateDate")
    public String CREATE_DATE;
}

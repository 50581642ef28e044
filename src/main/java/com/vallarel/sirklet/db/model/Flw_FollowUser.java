/*
 * ID is the isPK _id. Of the eight fields, six are ints and two, CREATE_DATE and TRANSACTION_ID,
 * are Strings. The status column is spelled OutboxStatus, as in DiamondCostModel.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Flw_FollowUser {
    
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;

    @AnnoColumn(name = "PID")
    public int PID;
    
    @AnnoColumn(name = "FollowRule")
    public int FOLLOW_RULE;
    
    @AnnoColumn(name = "CreateDate")
    public String CREATE_DATE;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;
    
    @AnnoColumn(name = "IsBlock")
    public int ISBLOCK;
    
    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;
}

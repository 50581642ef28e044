/*
 * ID is the isPK _id, and TRANSACTION_ID is the only String. A SQLWrapper.objToWhere clause built
 * from this class always includes all seven int columns, zero-valued ones too.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Conf_Member {

    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
    
    @AnnoColumn(name = "Pid")
    public int PID;
    
    @AnnoColumn(name = "ConfId")
    public int CONF_ID;
    
    @AnnoColumn(name = "MemberOrder")
    public int MEMBER_ORDER;
    
    @AnnoColumn(name = "MemberStatus")
    public int MEMBER_STATUS;
    
    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;
    
    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;
    
    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;
}

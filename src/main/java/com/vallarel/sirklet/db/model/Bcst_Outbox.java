/*
 * ID is the isPK _id, and every other field is bound to its @AnnoColumn name. In
 * SQLWrapper.objToWhere the three String fields drop out when null, while the five ints always
 * take part.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Bcst_Outbox {

    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
    
    @AnnoColumn(name = "Type")
    public int TYPE;
    
    @AnnoColumn(name = "Content")
    public String CONTENT;
    
    @AnnoColumn(name = "DateSent")
    public String DATE_SENT;
    
    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;
    
    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;
    
    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;
    
    @AnnoColumn(name = "FailedStatus")
    public int FAILED_STATUS;
}

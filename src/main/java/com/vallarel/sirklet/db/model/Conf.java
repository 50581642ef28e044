/*
 * ID is flagged isPK on _id, and ServerId is stored as its own int column. CONF_SUBJECT and
 * TRANSACTION_ID are the only Strings.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Conf {
    
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
    
    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;
    
    @AnnoColumn(name = "ConfSubject")
    public String CONF_SUBJECT;
    
    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;
    
    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;
    
    @AnnoColumn(name = "OutBoxStatus")
    public int OUTBOX_STATUS;
}

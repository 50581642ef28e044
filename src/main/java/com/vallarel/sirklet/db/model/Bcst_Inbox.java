/*
 * Each field is bound to a column by its @AnnoColumn name, with ID flagged isPK on _id. CONTENT
 * and DATE_SENT are Strings, and the other four fields are ints.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Bcst_Inbox {
    
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
    
    @AnnoColumn(name = "PidSender")
    public int PID_SENDER;
    
    @AnnoColumn(name = "Type")
    public int TYPE;
    
    @AnnoColumn(name = "Content")
    public String CONTENT;
    
    @AnnoColumn(name = "ReadStatus")
    public int READ_STATUS;
    
    @AnnoColumn(name = "DateSent")
    public String DATE_SENT;

}

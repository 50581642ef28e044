/*
 * Two int columns, BroadcastId and PidRecepient; neither is flagged isPK.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Bcst_OutboxRecipient {
    
    @AnnoColumn(name = "BroadcastId")
    public int BCST_ID;
    
    @AnnoColumn(name = "PidRecepient")
    public int PID_RECIPIENT;
}

/*
 * Each field is bound to a column by its @AnnoColumn name, with ID as the isPK _id. The start and
 * end dates are plain Strings.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class AppPayment {
    
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;
    
    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;
    
    @AnnoColumn(name = "StartDate")
    public String START_DATE;
    
    @AnnoColumn(name = "EndDate")
    public String END_DATE;
    
    @AnnoColumn(name = "AppType")
    public int APP_TYPE;
    
    @AnnoColumn(name = "AppValidStatus")
    public int APP_VALID_STATUS;
}

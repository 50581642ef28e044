/*
 * All seven fields are ints, so SQLWrapper.objToWhere on this class always emits a condition for
 * every column, _id included. ID is the isPK field.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class DiamondCostModel {
    
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;

    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;
    
    @AnnoColumn(name = "Cost")
    public int COST;

    @AnnoColumn(name = "Feature")
    public int FEATURE;

    @AnnoColumn(name = "RefId")
    public int REF_ID;

    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;
}

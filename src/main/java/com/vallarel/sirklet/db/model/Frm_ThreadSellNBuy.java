/*
 * Row holder for the sale details of a thread: sold status, price, condition, format, location id
 * and outbox fields; no field is marked isPK.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_ThreadSellNBuy {

    @AnnoColumn(name = "ThreadId")
    public int THREAD_ID;

    @AnnoColumn(name = "SoldStatus")
    public int SOLD_STATUS;

    /**
     * Price is an int, so a fractional amount cannot be stored.
     */
    @AnnoColumn(name = "Price")
    public int PRICE;

    @AnnoColumn(name = "Condition")
    public int CONDITION;

    @AnnoColumn(name = "Format")
    public int FORMAT;

    @AnnoColumn(name = "LocationId")
    public int LOCATION_ID;

    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;
}

/*
 * ID is the isPK _id. The int field COUNT is bound to the column named Cost, and both prices and
 * both discount dates are Strings.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class DiamondPriceModel {
    
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;

    @AnnoColumn(name = "Cost")
    public int COUNT;
    
    @AnnoColumn(name = "NormalPrice")
    public String NORMAL_PRICE;
    
    @AnnoColumn(name = "AfterDiscount")
    public String AFTER_DISCOUNT;
    
    @AnnoColumn(name = "DiscountStartDate")
    public String DISCOUNT_START_DATE;
    
    @AnnoColumn(name = "DiscountEndDate")
    public String DISCOUNT_END_DATE;
}

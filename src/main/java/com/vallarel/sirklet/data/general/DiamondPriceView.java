/*
 * Pairs an int DiamondCount with Value and NetValue, both kept as strings, so no numeric format or
 * rounding is applied here.
 */
package com.vallarel.sirklet.data.general;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "DiamondPriceView")
public class DiamondPriceView {
    @Element(name = "DiamondCount", required = false)
    public int DiamondCount;

    @Element(name = "Value", required = false)
    public String Value;

    @Element(name = "NetValue", required = false)
    public String NetValue;
}

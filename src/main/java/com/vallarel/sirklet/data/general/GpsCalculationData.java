/*
 * Pairs two GpsData points, a from point and a to point; either reference is null until assigned.
 */
package com.vallarel.sirklet.data.general;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "GpsCalculationData")
public class GpsCalculationData {
    @Element(name = "GpsDataFrom", required=false)
    public GpsData GpsDataFrom;

    @Element(name = "GpsDataTo", required=false)
    public GpsData GpsDataTo;
}

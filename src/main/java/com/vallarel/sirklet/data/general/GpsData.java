/*
 * Holds one position as three doubles, latitude, longitude and altitude, with no unit or range
 * checks applied here.
 */
package com.vallarel.sirklet.data.general;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "GpsData")
public class GpsData {
    @Element(name = "Latitude", required=false)
    public double Latitude;

    @Element(name = "Longitude", required=false)
    public double Longitude;

    @Element(name = "Altitude", required=false)
    public double Altitude;
}

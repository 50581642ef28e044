/*
 * Holds a user name, a position and paging values for a nearby search, all marked as optional
 * elements.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="FindNearbyData")
public class FindNearbyData {
	@Element(name="UserName", required=false)
	public String UserName;
	
	/**
	 * The three coordinates are doubles that default to 0.0, so an unset position reads as 0, 0,
	 * 0.
	 */
	@Element(name="Longitude", required=false)
	public double Longitude;
	
	@Element(name="Latitude", required=false)
	public double Latitude;
	
	@Element(name="Altitude", required=false)
	public double Altitude;
	
	/**
	 * PageIndex and PageSize describe the page wanted. TotalRows sits beside them as another int
	 * that defaults to 0.
	 */
	@Element(name="PageIndex", required=false)
	public int PageIndex;
	
	@Element(name="PageSize", required=false)
	public int PageSize;
	
	@Element(name="TotalRows", required=false)
	public int TotalRows;

}

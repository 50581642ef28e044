/*
 * Mutable list item holding a location's name, id, reference id and selection flag, with a getter
 * and setter for each.
 */
package com.vallarel.sirklet.type;

public class LocationListType {
	private String locationName;
	private int locationId;
	private int refId;
	private boolean isSelected;
	
	public LocationListType(String locationName, int locationId, int refId, boolean isSelected) {
		this.locationName = locationName;
		this.locationId = locationId;
		this.refId = refId;
		this.isSelected = isSelected;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	
	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}
	
	public void setRefId(int refId) {
		this.refId = refId;
	}
	
	/**
	 * Every field can change after construction, so one instance can be updated in place, for
	 * example by flipping isSelected.
	 */
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public String getLocationName() {
		return locationName;
	}
	
	public int getLocationId() {
		return locationId;
	}
	
	public int getRefId() {
		return refId;
	}
	
	public boolean getIsSelected() {
		return isSelected;
	}
}

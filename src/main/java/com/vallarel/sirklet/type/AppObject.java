/*
 * Pairs an app id with an array of notification type ids, storing and returning the same array
 * reference.
 */
package com.vallarel.sirklet.type;

public class AppObject {
	private int APPID;
	private int[] NotifTypeId;
	
	public AppObject(int APPID, int[] NotifTypeId) {
		this.APPID = APPID;
		this.NotifTypeId = NotifTypeId;
	}
	
	public int getAppId() {
		return APPID;
	}
	
	public int[] getNotifTypeId() {
		return NotifTypeId;
	}

}

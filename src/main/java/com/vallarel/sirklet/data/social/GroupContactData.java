/*
 * Holds a named contact group for a profile. Its members are held as ProfileData objects under
 * ListContact.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

import java.util.List;

@Root(name="GroupContactData")
public class GroupContactData {
	@Element(name="ProfileId", required=false)
	public int ProfileId;
	
	@Element(name="GroupContactId", required=false)
	public int GroupContactId;
	
	/**
	 * Pin is a String, and it stays null unless set.
	 */
	@Element(name="Pin", required=false)
	public String Pin;
	
	@Element(name="GroupDefault", required=false)
	public int GroupDefault;
	
	@Element(name="GroupContactName", required=false)
	public String GroupContactName;
	
	/**
	 * ListContact is null until assigned, not an empty list, so code that iterates it must check
	 * for null first.
	 */
	@Element(name="ListContact", required=false)
	public List<ProfileData> ListContact;
	
}

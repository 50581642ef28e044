/*
 * Links a profile's contact to another profile, with a status and a group id, all held as ints.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="ProfileContactData")
public class ProfileContactData {
	@Element(name="ContactId", required=false)
	public int ContactId;
	
	@Element(name="ProfileIdContact", required=false)
	public int ProfileIdContact;
	
	/**
	 * Status and GroupContactId default to 0 when unset, so 0 also stands for "not given".
	 */
	@Element(name="Status", required=false)
	public int Status;
	
	@Element(name="GroupContactId", required=false)
	public int GroupContactId;
	
}

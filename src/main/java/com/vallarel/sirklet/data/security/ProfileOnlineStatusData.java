/*
 * Pairs a profile id with a one-byte status for the JSONSerializer.
 */
package com.vallarel.sirklet.data.security;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="ProfileOnlineStatusData")
public class ProfileOnlineStatusData {
	@Element(name="ProfileId", required=false)
	public int ProfileId;
	
	/**
	 * Status is a Java byte, so it holds only values from -128 to 127. It reads 0 when unset.
	 */
	@Element(name="Status", required=false)
	public byte Status;

}

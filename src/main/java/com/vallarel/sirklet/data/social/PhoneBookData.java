/*
 * Ties a phone number, held as a String, to a profile id and a record id.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="PhoneBookData")
public class PhoneBookData {
	@Element(name="Id", required=false)
	public int Id;
	
	@Element(name="ProfileId", required=false)
	public int ProfileId;
	
	@Element(name="PhoneNumber", required=false)
	public String PhoneNumber;

}

/*
 * Names the two profile ids involved in removing a contact.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="ContactRemoveData")
public class ContactRemoveData {
	/**
	 * These two elements do not set required=false, so they take the annotation's default for
	 * required, unlike almost every other field in these classes.
	 */
	@Element(name="ProfileIdRemoveFrom")
	public int ProfileIdRemoveFrom;
	
	@Element(name="ProfileIdRemoveTo")
	public int ProfileIdRemoveTo;

}

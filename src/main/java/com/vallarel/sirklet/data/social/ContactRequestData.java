/*
 * Holds a contact request between two profiles, with its message, value and workflow id, all
 * marked as optional elements.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="ContactRequestData")
public class ContactRequestData {
	/**
	 * The two profile ids default to 0 when unset, which the class alone cannot tell apart from an
	 * absent id.
	 */
	@Element(name="ProfileIdFrom", required=false)
	public int ProfileIdFrom;
	
	@Element(name="ProfileIdTo", required=false)
	public int ProfileIdTo;

	@Element(name="RequestMessage", required=false)
	public String RequestMessage;
	
	@Element(name="RequestValue", required=false)
	public String RequestValue;
	
	/**
	 * WorkflowGuid is held as a String, and no format check happens here.
	 */
	@Element(name="WorkflowGuid", required=false)
	public String WorkflowGuid;
	
}

/*
 * Holds a function name, a data payload, a sent time and short messages, each annotated as an
 * optional serializer element.
 */
package com.vallarel.sirklet.data.security;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="OutboxData")
public class NotifData {
	
	@Element(name="OutboxId", required=false)
	public int OutboxId;
	
	@Element(name="Function", required=false)
	public String Function;
	
	/**
	 * Data is a plain String, so any nested payload arrives as text and is not a typed object.
	 */
	@Element(name="Data", required=false)
	public String Data;
	
	@Element(name="SentOn", required=false)
	public String SentOn;
	
	@Element(name="ShortMessages", required=false)
	public String ShortMessages;

}

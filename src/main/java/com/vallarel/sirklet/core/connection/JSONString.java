package com.vallarel.sirklet.core.connection;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

/**
 * Outer envelope of a server reply: a result code and a text, which holds the encrypted payload
 * or plain data depending on the call.
 */
@Root(name = "JSONString")
public class JSONString {
	@Element(name = "Code", required = false)
	public String Code;
	
	@Element(name = "Text", required = false)
	public String Text;
}

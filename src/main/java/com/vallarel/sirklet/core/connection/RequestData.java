/*
 * Request body mapped by the JSONSerializer annotations to a RequestData root with Code, Data,
 * State and IPAddress elements, each optional.
 */
package com.vallarel.sirklet.core.connection;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "RequestData")
public class RequestData {
	@Element(name = "Code", required = false)
	public String Code;
	
	@Element(name = "Data", required = false)
	public String Data;
	
	@Element(name = "State", required = false)
	public String State;
	
	@Element(name = "IPAddress", required = false)
	public String IPAddress;
}

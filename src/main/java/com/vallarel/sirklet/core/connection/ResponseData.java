/*
 * Response mapped by the JSONSerializer annotations from a ResponseData root; every element is
 * optional, so absent strings stay null and absent Id or Status stay zero, the same as a real
 * zero.
 */
package com.vallarel.sirklet.core.connection;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "ResponseData")
public class ResponseData {
	@Element(name = "Id", required = false)
	public int Id;
	
	@Element(name = "State", required = false)
	public String State;
	
	@Element(name = "Data", required = false)
	public String Data;
	
	@Element(name = "Code", required = false)
	public String Code;
	
	@Element(name = "Status", required = false)
	public int Status;
	
	@Element(name = "Date", required = false)
	public String Date;
	
	@Element(name = "Message", required = false)
	public String Message;
}

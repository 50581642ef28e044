/*
 * Holds one outbox entry for the JSONSerializer: the sender and receiver profile ids, their app
 * names and versions, and the response code, state and data.
 */
package com.vallarel.sirklet.data.security;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="OutboxData")
public class OutboxData {

	@Element(name="CreatedTime", required=false)
	public String CreatedTime;
	
	@Element(name="FromApp", required=false)
	public String FromApp;
	
	@Element(name="FromAppVersion", required=false)
	public String FromAppVersion;
	
	/**
	 * FromProfileId and ToProfileId are ints that default to 0 when absent. The app, version and
	 * response fields are Strings that default to null.
	 */
	@Element(name="FromProfileId", required=false)
	public int FromProfileId;
	
	@Element(name="Id", required=false)
	public int Id;
	
	/**
	 * ResponseCode is typed String, not int, so any code is kept and compared as text.
	 */
	@Element(name="ResponseCode", required=false)
	public String ResponseCode;
	
	@Element(name="ResponseData", required=false)
	public String ResponseData;
	
	@Element(name="ResponseState", required=false)
	public String ResponseState;
	
	@Element(name="ToApp", required=false)
	public String ToApp;
	
	@Element(name="ToAppVersion", required=false)
	public String ToAppVersion;
	
	@Element(name="ToProfileId", required=false)
	public int ToProfileId;
	
}

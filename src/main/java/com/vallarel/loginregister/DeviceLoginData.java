package com.vallarel.loginregister;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

/**
 * Body of the DeviceLogin request. All three fields are marked not required.
 */
@Root(name="DeviceLoginData")
public class DeviceLoginData {
	@Element(name="DeviceInfo", required=false)
	public RequestData DeviceInfo;
	
	@Element(name="Password", required=false)
	public String Password;
	
	@Element(name="Question", required=false)
	public String Question;
}

/*
 * Device and session identifiers serialized under the root name RequestData, with every element
 * optional; they are sent alone or nested as RegisterData.DeviceInfo.
 */
package com.vallarel.loginregister;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="RequestData")
public class RequestData {
	@Element(name="Token", required=false)
	public String Token;
	@Element(name="DeviceNo", required=false)
	public String DeviceNo;
	@Element(name="PIN", required=false)
	public String PIN;
	@Element(name="SIMNo", required=false)
	public String SIMNo;
	@Element(name="App", required=false)
	public String App;
}

package com.vallarel.sirklet.core.connection;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

/**
 * Payload of UpdateDeviceInfo.
 */
@Root(name = "DeviceData")
public class DeviceData {
	@Element(name = "AndroidVersion", required = false)
	public String AndroidVersion;
	
	@Element(name = "ModelNumber", required = false)
	public String ModelNumber;
	
	@Element(name = "SirkletVersion", required = false)
	public String SirkletVersion;
	
	@Element(name = "IdentityNumber", required = false)
	public String IdentityNumber;
}

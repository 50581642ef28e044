/*
 * Registration payload in which every element is optional. LG_Serializer replaces Question and
 * Answer with Base64 ciphertext before sending, while the names, email and nested DeviceInfo go
 * out as plain values.
 */
package com.vallarel.loginregister;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="RegisterData")
public class RegisterData {

	@Element(name="DeviceInfo", required=false)
	public RequestData DeviceInfo;	
	@Element(name="FirstName", required=false)
	public String FirstName;
	@Element(name="LastName", required=false)
	public String LastName;
	@Element(name="Email", required=false)
	public String Email;
	@Element(name="Question", required=false)
	public String Question;
	@Element(name="Answer", required=false)
	public String Answer;
	
	
}

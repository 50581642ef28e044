/*
 * Holds a user profile serialized under the root name SkyProfileData, with every element marked
 * not required. Id and IsEmailVerified are primitives, so they can never be null and start as 0
 * and false, while the string fields start as null.
 */
package com.vallarel.loginregister;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="SkyProfileData")
public class SkyProfileData {
	
	@Element(name="Id", required=false)
	public int Id;
	
	@Element(name="FirstName", required=false)
	public String FirstName;
	@Element(name="LastName", required=false)
	public String LastName;
	@Element(name="Email", required=false)
	public String Email;
	@Element(name="IsEmailVerified", required=false)
	public boolean IsEmailVerified;
	@Element(name="Picture", required=false)
	public String Picture;
	@Element(name="AppList", required=false)
	public String AppList;	
	@Element(name="Pin", required=false)
	public String Pin;
	

}

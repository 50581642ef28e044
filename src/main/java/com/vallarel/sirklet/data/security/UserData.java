/*
 * Holds a user account record for the JSONSerializer. It keeps a plain ProfileId int beside a
 * nested ProfileData under the element name Profile, so a record can carry just the id with
 * Profile left null, or the full profile.
 */
package com.vallarel.sirklet.data.security;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;
import com.vallarel.sirklet.data.social.ProfileData;

@Root(name="UserData")
public class UserData {
	@Element(name="UserId", required=false)
	public int UserId;
	
	@Element(name="UserName", required=false)
	public String UserName;
	
	@Element(name="SessionId", required=false)
	public int SessionId;
	
	@Element(name="Question", required=false)
	public String Question;
	
	@Element(name="Answer", required=false)
	public String Answer;
	
	@Element(name="Language", required=false)
	public String Language;
	
	/**
	 * IsActive is a primitive boolean, so an unset value reads false rather than null.
	 */
	@Element(name="IsActive", required=false)
	public boolean IsActive;
	
	@Element(name="ProfileId", required=false)
	public int ProfileId;
	
	@Element(name="Profile", required=false)
	public ProfileData Profile;
	
}

/*
 * Four int fields, StatusOnline, ChatStatus, ProfileIdOwner and ProfileId, declared as optional
 * elements of the VisibilityChatData root; the shown code gives the status numbers no meaning.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "VisibilityChatData")
public class VisibilityChatData{
	
	@Element(name="StatusOnline",required=false)
	public int StatusOnline;
	@Element(name="ChatStatus",required=false)
	public int ChatStatus;
	@Element(name="ProfileIdOwner",required=false)
	public int ProfileIdOwner;
	@Element(name="ProfileId",required=false)
	public int ProfileId;

}

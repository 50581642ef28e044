/*
 * Asks for one page of mutual-friend results for a given id.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="MutualFriendQueryData")
public class MutualFriendQueryData {
	/**
	 * PageSize and PageIndex both default to 0 when never set.
	 */
	@Element(name="PageSize", required=false)
	public int PageSize;
	
	@Element(name="PageIndex", required=false)
	public int PageIndex;
	
	@Element(name="MutualFriendId", required=false)
	public int MutualFriendId;

}

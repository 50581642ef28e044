/*
 * Links a profile, the profile it shares friends with and a suggested profile, together with a
 * count of mutual friends.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="MutualFriendData")
public class MutualFriendData {
	@Element(name="Id", required=false)
	public int Id;
	
	@Element(name="ProfileId", required=false)
	public int ProfileId;
	
	@Element(name="ProfileIdMutualWith", required=false)
	public int ProfileIdMutualWith;
	
	@Element(name="ProfileIdSuggested", required=false)
	public int ProfileIdSuggested;
	
	/**
	 * MutualCount is an int that reads 0 when unset, the same as a real count of zero.
	 */
	@Element(name="MutualCount", required=false)
	public int MutualCount;
}

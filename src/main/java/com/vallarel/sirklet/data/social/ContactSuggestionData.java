/*
 * Holds one contact suggestion: the suggested user, the users on either side, mutual-friend
 * details and a suggestion type.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="ContactSuggestionData")
public class ContactSuggestionData {
	@Element(name="UserIdSuggest", required=false)
	public int UserIdSuggest;
	
	/**
	 * Despite its name, UserIdMutualFriends_array is one String, so the serializer sees text and
	 * not a list.
	 */
	@Element(name="UserIdMutualFriends_array", required=false)
	public String UserIdMutualFriends_array;
	
	@Element(name="intUserIdFrom", required=false)
	public int intUserIdFrom;
	
	@Element(name="intUserIdTo", required=false)
	public int intUserIdTo;
	
	@Element(name="SuggestionType", required=false)
	public String SuggestionType;
	
	/**
	 * intUserIdMutualFriend holds a single id, and MutualFriendCount holds a count. Both read 0
	 * when unset.
	 */
	@Element(name="intUserIdMutualFriend", required=false)
	public int intUserIdMutualFriend;
	
	@Element(name="MutualFriendCount", required=false)
	public int MutualFriendCount;


}

/*
 * Timeline query parameters under the TimelineQueryData root: an owner profile id, a
 * RecentUpdateId, a page size and a byte QueryType, each declared with required=false.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "TimelineQueryData")
public class TimelineQueryData {
	@Element(name = "ProfileIdOwner", required = false)
	public int ProfileIdOwner;
	@Element(name = "RecentUpdateId", required = false) 
	public int RecentUpdateId;
	@Element(name = "PageSize", required = false) 
	public int PageSize;
	@Element(name = "QueryType", required = false) 
	public byte QueryType;

}

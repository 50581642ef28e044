/*
 * Asks for one page of comments or likes on a status, chosen by Type.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="StatusCommentLikeQueryData")
public class StatusCommentLikeQueryData {
	@Element(name="StatusId", required=false)
	public int StatusId;
	
	@Element(name="PageIndex", required=false)
	public int PageIndex;
	
	@Element(name="PageSize", required=false)
	public int PageSize;
	
	/**
	 * Type is a byte, so it is limited to -128 to 127, and it is 0 when unset.
	 */
	@Element(name="Type", required=false)
	public byte Type;

}

/*
 * Holds one comment on a status for the JSONSerializer. RecentUpdateData keeps a list of these in
 * ListCommentar.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="CommentarStatusData")
public class CommentarStatusData {
	@Element(name="Comment", required=false)
	public String Comment;
	
	/**
	 * CommentType is a byte, so its range is -128 to 127, and it is 0 when unset.
	 */
	@Element(name="CommentType", required=false)
	public byte CommentType;
	
	@Element(name="Id", required=false)
	public int Id;
	
	@Element(name="ProfileId", required=false)
	public int ProfileId;
	
	@Element(name="StatusId", required=false)
	public int StatusId;
	
	/**
	 * UpdatedTime is kept as a String, so no time parsing happens here.
	 */
	@Element(name="UpdatedTime", required=false)
	public String UpdatedTime;
}

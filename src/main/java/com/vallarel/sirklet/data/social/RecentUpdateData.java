/*
 * Holds one recent-update entry for a profile: its type, status id, content, visibility and
 * target. Its comments are held as a list of CommentarStatusData.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

import java.util.List;

@Root(name="RecentUpdateData")
public class RecentUpdateData {
	/**
	 * The element name Id_RecentUpdate carries an underscore, unlike the plain Id used in other
	 * classes.
	 */
	@Element(name="Id_RecentUpdate", required=false)
	public int Id_RecentUpdate;
	
	@Element(name="ProfileId", required=false)
	public int ProfileId;
	
	@Element(name="UpdatedDate", required=false)
	public String UpdatedDate;
	
	@Element(name="RecentUpdateType", required=false)
	public int RecentUpdateType;
	
	@Element(name="StatusId", required=false)
	public int StatusId;
	
	@Element(name="Content", required=false)
	public String Content;
	
	/**
	 * StatusVisibility is a byte ranging from -128 to 127, and it is 0 when unset.
	 */
	@Element(name="StatusVisibility", required=false)
	public byte StatusVisibility;
	
	@Element(name="PostTo", required=false)
	public String PostTo;
	
	/**
	 * ListCommentar is null until assigned, not empty, so iteration needs a null check.
	 */
	@Element(name="ListCommentar", required=false)
	public List<CommentarStatusData> ListCommentar;
}

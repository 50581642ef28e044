/*
 * Holds one timeline status as annotated public fields under the TimelineStatusData root: ids,
 * content, like and comment totals, the liking and commenting entries, post target, visibility and
 * date. Primitive fields that are never set keep Java's defaults of zero or false.
 */
package com.vallarel.sirklet.data.social;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

import java.util.List;

@Root(name = "TimelineStatusData")
public class TimelineStatusData{
	@Element(name="StatusId",required=false)
	public int StatusId;
	@Element(name="RecentId",required=false)
	public int RecentId;
	@Element(name="UpdateStatusType",required=false)
	public byte UpdateStatusType;
	@Element(name="Content",required=false)
	public String Content;
	@Element(name="ProfileId",required=false)
	public int ProfileId;
	@Element(name="TotalLikes",required=false)
	public int TotalLikes;
	@Element(name="TotalComments",required=false)
	public int TotalComments;
	/**
	 * LikeBy and Commentars share the element type CommentarStatusData; TotalLikes and
	 * TotalComments are separate fields that nothing here ties to the list sizes.
	 */
	@Element(name="LikeBy",required=false)
	public List<CommentarStatusData> LikeBy;
	@Element(name="Commentars",required=false)
	public List<CommentarStatusData> Commentars;
	@Element(name="IsAlreadyLiked",required=false)
	public boolean IsAlreadyLiked;
	@Element(name="PostTo",required=false)
	public String PostTo;
	@Element(name="PostVisibility",required=false)
	public byte PostVisibility;
	@Element(name="PostDate",required=false)
	public String PostDate;
	
	

}

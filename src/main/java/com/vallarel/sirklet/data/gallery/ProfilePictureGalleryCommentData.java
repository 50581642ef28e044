/*
 * Holds one comment on a gallery picture: the comment, profile and picture ids, two byte codes,
 * the comment text, its date and a description, all marked not required.
 */
package com.vallarel.sirklet.data.gallery;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "ProfilePictureGalleryCommentData")
public class ProfilePictureGalleryCommentData {
	
	@Element(name = "Id", required=false)
	public int Id;
	
	@Element(name = "ProfileId", required=false)
	public int ProfileId;
	
	/**
	 * PostFrom and PostType are bytes, so any code assigned to them must fit in -128 to 127;
	 * nothing here validates them.
	 */
	@Element(name = "PostFrom", required=false)
	public byte PostFrom;
	
	@Element(name = "ProfilePictureId", required = false)
    public int ProfilePictureId;
	
	@Element(name = "PostType", required=false)
	public byte PostType;
	
	@Element(name = "Comment", required=false)
	public String Comment;
	
	@Element(name = "CommentDate", required=false)
	public String CommentDate;
	
	@Element(name = "Description", required=false)
	public String Description;
}

/*
 * Describes one picture in a profile gallery as a flat record of ids, text, upload date, counters,
 * viewer-specific flags, a visibility code, thumbnail size and paging values. Every element is
 * marked not required, so any field left unset keeps its Java default of 0, false or null.
 */
package com.vallarel.sirklet.data.gallery;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "ProfilePictureGalleryData")
public class ProfilePictureGalleryData {
	
	@Element(name = "Id", required=false)
	public int Id;
	
	@Element(name = "ProfileIdOwner", required=false)
	public int ProfileIdOwner;
	
	@Element(name = "ProfileGalleryId", required=false)
	public int ProfileGalleryId;
	
	@Element(name = "Name", required = false)
    public String Name;
	
	@Element(name = "Description", required = false)
    public String Description;
	
	@Element(name = "UploadDate", required=false)
	public String UploadDate;
	
	@Element(name = "TotalLikes", required=false)
	public int TotalLikes;
	
	@Element(name = "TotalComments", required=false)
	public int TotalComments;
	
	/**
	 * A Java boolean cannot represent an absent value, so an unset viewer flag reads the same as
	 * an explicit false.
	 */
	@Element(name = "IsBookmarkedByViewer", required=false)
	public boolean IsBookmarkedByViewer;
	
	@Element(name = "IsAlreadyLikeByViewer", required=false)
	public boolean IsAlreadyLikeByViewer;
	
	@Element(name = "IsPinned", required=false)
	public boolean IsPinned;
	
	/**
	 * PostVisibility is a byte, so its codes must fit in -128 to 127.
	 */
	@Element(name="PostVisibility", required=false)
	 public byte PostVisibility;
	
	@Element(name = "TotalPictures", required = false)
    public int TotalPictures;
	
	/**
	 * Thumbnail width and height are plain ints with no unit or range check in this class.
	 */
	@Element(name = "ThumbnailWidth", required = false)
    public int ThumbnailWidth;
	
	@Element(name = "ThumbnailHeight", required = false)
    public int ThumbnailHeight;
	
	@Element(name = "PageIndex", required = false)
    public int PageIndex;

    @Element(name = "PageSize", required = false)
    public int PageSize;
}

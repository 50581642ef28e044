/*
 * Describes one profile gallery as a flat serializable record holding identity and owner ids, name
 * and description, a creation date, a default flag, picture counters and paging values.
 */
package com.vallarel.sirklet.data.gallery;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "ProfileGalleryData")
public class ProfileGalleryData {
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "ProfileId", required = false)
    public int ProfileId;
    @Element(name = "Name", required = false)
    public String Name;
    @Element(name = "Description", required = false)
    public String Description;
    /**
     * The creation date is held as raw text, and nothing in this class parses it.
     */
    @Element(name = "CreatedDate", required = false)
    public String CreatedDate;
    @Element(name = "IsDefault", required = false)
    public boolean IsDefault;
    @Element(name = "LatestPictureId", required = false)
    public int LatestPictureId;
    @Element(name = "TotalPictures", required = false)
    public int TotalPictures;

    /**
     * PageIndex and PageSize sit beside the gallery fields, so the same type also carries paging
     * values; both are 0 when unset.
     */
    @Element(name = "PageIndex", required = false)
    public int PageIndex;
    @Element(name = "PageSize", required = false)
    public int PageSize;
}

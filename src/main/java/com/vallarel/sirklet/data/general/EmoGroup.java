/*
 * Describes an EmoGroup: display text, icon, update time, sort key, a type code, purchase state,
 * an int Diamond amount, two download links, a start and end date held as strings, and the nested
 * list of EmoDetail entries.
 */
package com.vallarel.sirklet.data.general;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

import java.util.List;

@Root(name = "EmoGroup")
public class EmoGroup {

    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "EmoGroupName", required = false)
    public String EmoGroupName;
    @Element(name = "Creator", required = false)
    public String Creator;
    @Element(name = "Description", required = false)
    public String Description;
    @Element(name = "EmoIcon", required = false)
    public String EmoIcon;
    @Element(name = "UpdatedTime", required = false)
    public String UpdatedTime;
    @Element(name = "Sort", required = false)
    public int Sort;
    /**
     * EmoType is a byte, so type codes must fit in -128 to 127.
     */
    @Element(name = "EmoType", required = false)
    public byte EmoType;
    @Element(name = "IsPurchased", required = false)
    public boolean IsPurchased;
    @Element(name = "Diamond", required = false)
    public int Diamond;
    @Element(name = "DownloadLink", required = false)
    public String DownloadLink;
    @Element(name = "DownloadLink2", required = false)
    public String DownloadLink2;
    /**
     * StartDate and EndDate are kept as text, and this class makes no comparison between them.
     */
    @Element(name = "StartDate", required = false)
    public String StartDate;
    @Element(name = "EndDate", required = false)
    public String EndDate;

    /**
     * The field has no initializer, so it is null until something assigns it; iterate it only
     * after a null check.
     */
    @Element(name = "EmoGroupDetails", required = false)
    public List<EmoDetail> EmoGroupDetails;
}

/*
 * Holds one entry of an EmoGroup's detail list: its id, the owning group id, a code, name, icon,
 * download link, update time and sort key.
 */
package com.vallarel.sirklet.data.general;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

/**
 * The serialized root name is EmoGroupDetail rather than the class name, so anything matching on
 * the root name must use that string.
 */
@Root(name = "EmoGroupDetail")
public class EmoDetail {

    @Element(name = "Id", required = false)
    public int Id;
    /**
     * The element name keeps the lower-case prefix exactly as the field spells it.
     */
    @Element(name = "gen_EmoGroupId", required = false)
    public int gen_EmoGroupId;
    @Element(name = "Code", required = false)
    public String Code;
    @Element(name = "EmoName", required = false)
    public String EmoName;
    @Element(name = "EmoIcon", required = false)
    public String EmoIcon;
    @Element(name = "DownloadLink", required = false)
    public String DownloadLink;
    @Element(name = "UpdatedTime", required = false)
    public String UpdatedTime;
    @Element(name = "Sort", required = false)
    public int Sort;
}

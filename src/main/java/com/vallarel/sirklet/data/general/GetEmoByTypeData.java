/*
 * Holds two byte filter codes, EmoType and EmoPriceType, plus a page index and page size.
 */
package com.vallarel.sirklet.data.general;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "GetEmoByTypeData")
public class GetEmoByTypeData {
    /**
     * Uses the same byte type as EmoGroup.EmoType.
     */
    @Element(name = "EmoType", required = false)
    public byte EmoType;

    @Element(name = "EmoPriceType", required = false)
    public byte EmoPriceType;

    @Element(name = "PageIndex", required = false)
    public int PageIndex;

    @Element(name = "PageSize", required = false)
    public int PageSize;
}

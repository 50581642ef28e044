/*
 * Names a location and its parent location, each by id and name, so locations can nest one level
 * per entry.
 */
package com.vallarel.sirklet.data.forum;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="LocationData")
public class LocationData {
    @Element(name="LocationId", required = false)
    public int LocationId;
    @Element(name="LocationName", required = false)
    public String LocationName;
    /**
     * Defaults to 0 when the payload omits it.
     */
    @Element(name="ParentId", required = false)
    public int ParentId;
    @Element(name="ParentLocationName", required = false)
    public String ParentLocationName;
}

/*
 * Holds one named configuration entry with a byte Access code, so the codes must fit in -128 to
 * 127.
 */
package com.vallarel.sirklet.data.group;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "GroupConfiguration")
public class GroupConfiguration {

    @Element(name = "ConfigName", required = false)
    public String ConfigName;

    @Element(name = "Access", required = false)
    public byte Access;
}

/*
 * Bundles a group id, the updating user and a list of GroupConfiguration entries.
 */
package com.vallarel.sirklet.data.group;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

import java.util.List;

@Root(name = "GroupConfigurationData")
public class GroupConfigurationData {
    @Element(name = "GroupId", required = false)
    public int GroupId;

    @Element(name = "UpdatedUser", required = false)
    public String UpdatedUser;

    /**
     * Unlike the other elements, this one is named in lower case, so its serialized name is
     * "configuration".
     */
    @Element(name = "configuration", required = false)
    public List<GroupConfiguration> configuration;
}

/*
 * Pairs a role id with a group id; both are ints that stay 0 when unset.
 */
package com.vallarel.sirklet.data.group;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "GroupMemberRole")
public class GroupMemberRole {
    @Element(name = "RoleId", required = false)
    public int RoleId;

    @Element(name = "GroupId", required = false)
    public int GroupId;
}

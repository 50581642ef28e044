/*
 * Groups a list of GroupRequestMember entries under one group id; the list is null until assigned.
 */
package com.vallarel.sirklet.data.group;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

import java.util.List;

@Root(name = "GroupRequest")
public class GroupRequest {
    @Element(name = "GroupId", required = false)
    public int GroupId;

    @Element(name = "RequestMembers", required = false)
    public List<GroupRequestMember> RequestMembers;
}

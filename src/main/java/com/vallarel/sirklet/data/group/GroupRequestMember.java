/*
 * Carries the per-member part of a request: sender and receiver profile ids, a request value, a
 * workflow id and a message. Its element names match the same fields in GroupRequestData, minus
 * type, group id, date and role.
 */
package com.vallarel.sirklet.data.group;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "GroupRequestMember")
public class GroupRequestMember {
    @Element(name = "ProfileIdRequestFrom", required = false)
    public int ProfileIdRequestFrom;

    @Element(name = "ProfileIdRequestTo", required = false)
    public int ProfileIdRequestTo;

    @Element(name = "RequestValue", required = false)
    public String RequestValue;

    @Element(name = "WorkflowGuid", required = false)
    public String WorkflowGuid;

    @Element(name = "RequestMessage", required = false)
    public String RequestMessage;
}

/*
 * Holds one request record between two profiles for a group: sender and receiver ids, a request
 * type and value, a workflow id string, the group id, a message, an invitation date and a role
 * name.
 */
package com.vallarel.sirklet.data.group;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "GroupRequestData")
public class GroupRequestData {
    @Element(name = "ProfileIdRequestFrom", required = false)
    public int ProfileIdRequestFrom;

    @Element(name = "ProfileIdRequestTo", required = false)
    public int ProfileIdRequestTo;

    @Element(name = "RequestType", required = false)
    public String RequestType;

    @Element(name = "RequestValue", required = false)
    public String RequestValue;

    /**
     * WorkflowGuid is a plain String, and its format is not checked here.
     */
    @Element(name = "WorkflowGuid", required = false)
    public String WorkflowGuid;

    @Element(name = "GroupId", required = false)
    public int GroupId;

    @Element(name = "RequestMessage", required = false)
    public String RequestMessage;

    @Element(name = "InvitationDate", required = false)
    public String InvitationDate;

    @Element(name = "RoleName", required = false)
    public String RoleName;
}

/*
 * Links a profile to a group with an inviter id, a position string, an int status, a join date and
 * a comment, plus its own lists of GroupMemberRole and TopicData entries.
 */
package com.vallarel.sirklet.data.group;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

import java.util.List;

@Root(name = "GroupMember")
public class GroupMember {

    @Element(name = "GroupId", required = false)
    public int GroupId;

    @Element(name = "ProfileId", required = false)
    public int ProfileId;

    @Element(name = "ProfileIdInviter", required = false)
    public int ProfileIdInviter;

    @Element(name = "Position", required = false)
    public String Position;

    /**
     * Status is an int here, while TopicContentData keeps its Status as a byte.
     */
    @Element(name = "Status", required = false)
    public int Status;

    @Element(name = "JoinDate", required = false)
    public String JoinDate;

    @Element(name = "Comment", required = false)
    public String Comment;

    /**
     * Each GroupMemberRole carries its own GroupId, and nothing in this class checks it against
     * this member's GroupId.
     */
    @Element(name = "Roles", required = false)
    public List<GroupMemberRole> Roles;

    @Element(name = "Topics", required = false)
    public List<TopicData> Topics;
}

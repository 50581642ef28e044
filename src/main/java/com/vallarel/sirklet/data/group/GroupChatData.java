/*
 * Carries one chat message for a group topic: topic and group ids, the message text, an update
 * time as text and the PinUser string.
 */
package com.vallarel.sirklet.data.group;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "GroupChatData")
public class GroupChatData {

    @Element(name = "TopicId",required = false)
    public int TopicId;

    @Element(name = "GroupId",required = false)
    public int GroupId;

    @Element(name = "Message",required = false)
    public String Message;

    @Element(name = "UpdateTime",required = false)
    public String UpdateTime;

    @Element(name = "PinUser",required = false)
    public String PinUser;
}

/*
 * Describes one message posted in a group topic: its id, an Id_RecentUpdate value, topic, group
 * and sender ids, the text, a byte status, an update time, PinUser, an int TypeMessage, attached
 * files and an optional SnapMessageData. It is the element type of TopicData.TopicContents.
 */
package com.vallarel.sirklet.data.group;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;
import com.vallarel.sirklet.data.chat.SnapMessageData;
import com.vallarel.sirklet.data.security.FileTransferData;

import java.util.List;

@Root(name = "TopicContentData")
public class TopicContentData {

    @Element(name = "Id",required = false)
    public int Id;

    /**
     * Id_RecentUpdate is an int separate from Id, and nothing in this class relates the two.
     */
    @Element(name = "Id_RecentUpdate",required = false)
    public int Id_RecentUpdate;

    @Element(name = "TopicId",required = false)
    public int TopicId;

    @Element(name = "GroupId",required = false)
    public int GroupId;

    @Element(name = "ProfileId",required = false)
    public int ProfileId;

    @Element(name = "Message",required = false)
    public String Message;

    @Element(name = "Status",required = false)
    public byte Status;

    @Element(name = "UpdateTime",required = false)
    public String UpdateTime;

    @Element(name = "PinUser",required = false)
    public String PinUser;

    @Element(name = "TypeMessage",required = false)
    public int TypeMessage;

    /**
     * ListFile and SnapMessage are null until assigned; ListFile uses the same FileTransferData
     * type as GroupData.Logo and TopicData.ListFile.
     */
    @Element(name = "ListFile",required = false)
    public List<FileTransferData> ListFile;

    @Element(name = "SnapMessage", required = false)
    public SnapMessageData SnapMessage;
}

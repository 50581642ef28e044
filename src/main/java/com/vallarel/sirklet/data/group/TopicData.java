/*
 * Describes one topic in a group: ids, name and description, attached files, creation date and
 * pin, like and comment totals, a like flag, an int TipeTopic, and the nested list of
 * TopicContentData messages. GroupMember.Topics holds lists of this type.
 */
package com.vallarel.sirklet.data.group;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;
import com.vallarel.sirklet.data.security.FileTransferData;

import java.util.List;

@Root(name = "TopicData")
public class TopicData {
    @Element(name = "TopicId", required = false)
    public int TopicId;

    @Element(name = "ProfileId", required = false)
    public int ProfileId;

    @Element(name = "GroupId", required = false)
    public int GroupId;

    @Element(name = "TopicName", required = false)
    public String TopicName;

    @Element(name = "Description", required = false)
    public String Description;

    @Element(name = "ListFile",required = false)
    public List<FileTransferData> ListFile;

    @Element(name = "DateCreated", required = false)
    public String DateCreated;

    @Element(name = "PinCreated", required = false)
    public String PinCreated;
    
    @Element(name = "TotalLikes", required = false)
    public int TotalLikes;
    
    @Element(name = "TotalComments", required = false)
    public int TotalComments;
    
    /**
     * IsAlreadyLike defaults to false, so an absent value reads the same as an explicit false.
     */
    @Element(name = "IsAlreadyLike", required = false)
    public boolean IsAlreadyLike;
    
    @Element(name = "TipeTopic", required = false)
    public int TipeTopic;

    /**
     * TopicContents is null until assigned; each entry repeats a TopicId and GroupId, which
     * nothing here checks against this topic's own values.
     */
    @Element(name = "TopicContents", required = false)
    public List<TopicContentData> TopicContents;
}

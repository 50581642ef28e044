/*
 * Describes one sub-forum under a forum: its id, parent ForumId, type, name, description, status,
 * sort order and updated time. MainForumData holds these in its list.
 */
package com.vallarel.sirklet.data.forum;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="SubForumData")
public class SubForumData {
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "ForumId", required = false)
    public int ForumId;
    @Element(name = "Type", required = false)
    public byte Type;
    @Element(name = "Name", required = false)
    public String Name;
    @Element(name = "Description", required = false)
    public String Description;
    @Element(name = "Status", required = false)
    public byte Status;
    @Element(name = "Sort", required = false)
    public int Sort;
    /**
     * ForumIdBefore is a separate int beside ForumId, and nothing here ties the two together.
     */
    @Element(name = "ForumIdBefore", required = false)
    public int ForumIdBefore;
    @Element(name = "UpdatedTime", required = false)
    public String UpdatedTime;
}

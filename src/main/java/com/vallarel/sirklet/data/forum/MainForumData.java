/*
 * Describes a top-level forum with its type, name, description, status, sort order and updated
 * time, and its sub-forums as a list of SubForumData.
 */
package com.vallarel.sirklet.data.forum;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

import java.util.List;

@Root(name="MainForumData")
public class MainForumData {
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "Type", required = false)
    public byte Type;
    @Element(name = "Name", required = false)
    public String Name;
    @Element(name = "Description", required = false)
    public String Description;
    /**
     * The element name is SubforumList, with a lowercase f, and payload keys must match it as
     * written.
     */
    @Element(name = "SubforumList", required = false)
    public List<SubForumData> SubforumList;
    @Element(name = "Status", required = false)
    public byte Status;
    @Element(name = "Sort", required = false)
    public int Sort;
    @Element(name = "UpdatedTime", required = false)
    public String UpdatedTime;
}

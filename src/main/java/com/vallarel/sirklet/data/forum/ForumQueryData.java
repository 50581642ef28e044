/*
 * Filters and pages forum threads by forum type, creator id and name, text fields, sticky and hot
 * flags, sort settings, forum, sub-forum and thread ids, and an updated time.
 */
package com.vallarel.sirklet.data.forum;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="ForumQueryData")
public class ForumQueryData {
    /**
     * The same byte type as the Type fields on ForumData and SubForumData.
     */
    @Element(name="ForumType", required = false)
    public byte ForumType;
    @Element(name="ProfileIdCreated", required = false)
    public int ProfileIdCreated;
    @Element(name="ProfileName", required = false)
    public String ProfileName;
    @Element(name="Name", required = false)
    public String Name;
    @Element(name="Description", required = false)
    public String Description;
    /**
     * Booleans, so an omitted element reads as false and cannot express "not set".
     */
    @Element(name="IsSticky", required = false)
    public boolean IsSticky;
    @Element(name="IsHotThread", required = false)
    public boolean IsHotThread;
    /**
     * Ints default to 0 when omitted, so PageIndex and PageSize are 0 unless set.
     */
    @Element(name="PageIndex", required = false)
    public int PageIndex;
    @Element(name="PageSize", required = false)
    public int PageSize;
    @Element(name="SortBy", required = false)
    public String SortBy;
    @Element(name="SortDirection", required = false)
    public String SortDirection;
    @Element(name="SubForumId", required = false)
    public int SubForumId;
    @Element(name="ForumId", required = false)
    public int ForumId;
    @Element(name = "UpdatedTime", required = false)
    public String UpdatedTime;
    @Element(name = "ThreadId", required = false)
    public int ThreadId;
}

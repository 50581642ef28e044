/*
 * Requests a page of comments for one thread, with the sort field and sort direction given as
 * strings.
 */
package com.vallarel.sirklet.data.forum;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="CommentQueryData")
public class CommentQueryData {
    @Element(name="ThreadId", required = false)
    public int ThreadId;
    @Element(name="PageIndex", required = false)
    public int PageIndex;
    @Element(name="SortBy", required = false)
    public String SortBy;
    @Element(name="SortDirection", required = false)
    public String SortDirection;
    /**
     * A byte, so the payload sends a small number rather than a boolean.
     */
    @Element(name="IsCache", required = false)
    public byte IsCache;
}

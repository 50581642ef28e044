/*
 * Holds the parameters for reading a topic's contents: the topic id, a LastId in place of the
 * PageIndex used by the other paged types, a page size and an IsGetLikeOnly flag.
 */
package com.vallarel.sirklet.data.group;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "GetTopicContentsData")
public class GetTopicContentsData {
    @Element(name = "TopicId", required = false)
    public int TopicId;
    @Element(name = "LastId", required = false)
    public int LastId;
    @Element(name = "PageSize", required = false)
    public int PageSize;
    @Element(name = "IsGetLikeOnly", required = false)
    public boolean IsGetLikeOnly;
}

/*
 * Pairs an id with a comment string for a report sent through the JSON serializer.
 */
package com.vallarel.sirklet.data.forum;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="ReportData")
public class ReportData {
    @Element(name = "Id", required = false)
    public int Id;
    @Element(name = "Comment", required = false)
    public String Comment;
}

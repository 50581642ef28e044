/*
 * Describes a paged chat query: a message-type filter, the two profile ids, a date range given as
 * strings, and paging fields.
 */
package com.vallarel.sirklet.data.chat;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="ChatQueryData")
public class ChatQueryData {
    /**
     * An omitted array stays null rather than empty, so readers must check for null before
     * iterating.
     */
    @Element(name="TypeMessageArray", required = false) public int[] TypeMessageArray;
    @Element(name="ProfileIdFrom", required = false) public int ProfileIdFrom;
    @Element(name="ProfileIdTo", required = false) public int ProfileIdTo;
    @Element(name="DateFrom", required = false) public String DateFrom;
    @Element(name="DateTo", required = false) public String DateTo;
    @Element(name="PageIndex", required = false) public int PageIndex;
    @Element(name="PageSize", required = false) public int PageSize;
    @Element(name="TotalRows", required = false) public int TotalRows;
}

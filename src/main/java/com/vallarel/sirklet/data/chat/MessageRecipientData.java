/*
 * Wraps a single recipient profile id and serves as the element type of BroadcastData's recipient
 * list.
 */
package com.vallarel.sirklet.data.chat;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="MessageRecipientData")
public class MessageRecipientData {
    @Element(name="ProfileId", required = false)
    public int ProfileId;
}

/*
 * Carries a typing notice: a message type and the target profile id. Both are ints that default to
 * 0 when omitted.
 */
package com.vallarel.sirklet.data.chat;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="IsTypingData")
public class IsTypingData {
    @Element(name="TypeMessage", required = false)public int TypeMessage;
    @Element(name="ProfileIdTo", required = false) public int ProfileIdTo;
}

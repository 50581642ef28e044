/*
 * Reports a message's status for one receiving profile, as a status byte alongside a separate
 * state-name string.
 */
package com.vallarel.sirklet.data.chat;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "MessageStatusData")
public class MessageStatusData {
    @Element(name ="MessageId", required = false) public int MessageId;
    @Element(name ="Status", required = false) public byte Status;
    @Element(name = "ProfileIdReceiver", required = false) public int ProfileIdReceiver;
    @Element(name = "StateName", required = false) public String StateName;
}

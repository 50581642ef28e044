/*
 * Links one profile to one conference by id, with that member's status byte and its messages as
 * MessageData entries.
 */
package com.vallarel.sirklet.data.chat;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

import java.util.List;

@Root(name = "ConferenceMember")
public class ConferenceMember {
    @Element(name = "ConferenceId", required = false) public int ConferenceId;
    @Element(name = "ProfileId", required = false) public int ProfileId;
    /**
     * Left null, not empty, when the payload omits it.
     */
    @Element(name = "ListMessage", required = false) public List<MessageData> ListMessage;
    @Element(name = "Status", required = false) public byte Status;
}

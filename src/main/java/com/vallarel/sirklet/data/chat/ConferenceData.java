/*
 * Describes a conference with its owner profile id, subject and members. Each member is a
 * ConferenceMember that carries its own message list.
 */
package com.vallarel.sirklet.data.chat;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

import java.util.List;

@Root(name = "ConferenceData")
public class ConferenceData {
    @Element(name = "ConferenceId", required = false) public int ConferenceId;
    @Element(name = "ProfileId",required = false) public int ProfileId;
    @Element(name = "Subject", required = false) public String Subject;
    @Element(name = "Members", required = false) public List<ConferenceMember> Members;
    /**
     * The payload key must match this element name exactly as it is spelled here.
     */
    @Element(name = "FileIconDeserialzed", required = false) public String FileIconDeserialzed;
}

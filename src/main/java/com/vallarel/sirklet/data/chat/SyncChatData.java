/*
 * Bundles the chats held with one contact, identified by profile id and pin, as a list of
 * ChatData. Its element names start in lowercase, unlike those of the other types.
 */
package com.vallarel.sirklet.data.chat;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

import java.util.List;

@Root(name = "SyncChatData")
public class SyncChatData {
    @Element(name = "profileIdContact", required = false) public int profileIdContact;
    @Element(name = "pinContact", required = false) public String pinContact;
    @Element(name = "listChat", required = false) public List<ChatData> listChat;
}

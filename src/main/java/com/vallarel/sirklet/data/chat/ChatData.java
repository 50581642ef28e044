/*
 * Holds a single chat message as exchanged through the JSON serializer: sender and receiver ids
 * with their nicknames, the text, an optional snap payload and attached files. Every element is
 * optional, so an omitted one keeps its Java default: an absent id reads as 0, and an absent list
 * or object as null.
 */
package com.vallarel.sirklet.data.chat;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;
import com.vallarel.sirklet.data.security.FileTransferData;

import java.util.List;

@Root(name="ChatData")
public class ChatData {
    /**
     * Status is a byte, so any value must fit in -128 to 127.
     */
    @Element(name="Status", required = false) public byte Status;
    @Element(name="MessageId", required = false) public int MessageId;
    @Element(name="Date", required = false) public String Date;
    @Element(name="ProfileIdFrom",required = false) public int ProfileIdFrom;
    @Element(name="ProfileIdTo", required = false)  public int ProfileIdTo;
    @Element(name="Message",required = false)  public String Message;
    @Element(name="TypeMessage", required = false)  public int TypeMessage;
    @Element(name="UserNickNameFrom", required = false)public String UserNickNameFrom;
    @Element(name="UserNickNameTo", required = false) public String UserNickNameTo;
    @Element(name="SnapMessage", required = false) public SnapMessageData SnapMessage;
    @Element(name="Id_RecentUpdate", required = false) public int Id_RecentUpdate;
    @Element(name="Thread", required = false)	public int Thread;
    @Element(name="IsBroadcast", required = false) public boolean IsBroadcast;
    @Element(name="ListFile", required = false) public List<FileTransferData> ListFile;
}

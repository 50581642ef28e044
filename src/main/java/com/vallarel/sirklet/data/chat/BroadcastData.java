/*
 * Holds one broadcast message for the JSON serializer. Each annotated public field maps to the
 * element named in its annotation, and every element is optional.
 */
package com.vallarel.sirklet.data.chat;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;
import com.vallarel.sirklet.data.security.FileTransferData;

import java.util.List;

@Root(name="BroadcastData")
public class BroadcastData {
    @Element(name="MessageType", required = false)
    public int MessageType;
    @Element(name="Message", required = false)
    public String Message;
    /**
     * Each recipient is a MessageRecipientData holding only a profile id, so recipients are sent
     * as objects rather than bare ints.
     */
    @Element(name="Recipients", required = false)
    public List<MessageRecipientData> Recipients;
    @Element(name="ProfileIdFrom", required = false)
    public int ProfileIdFrom;
    @Element(name="Date", required = false)
    public String Date;
    @Element(name="ListFile", required = false)
    public List<FileTransferData> ListFile;
    @Element(name="BroadcastId", required = false)
    public int BroadcastId;
}

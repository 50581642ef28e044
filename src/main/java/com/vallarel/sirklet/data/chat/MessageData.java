/*
 * Holds one stored message with its id, owning profile, type, text, creation date and status, plus
 * optional attached files and a snap payload. ConferenceMember groups these per member.
 */
package com.vallarel.sirklet.data.chat;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;
import com.vallarel.sirklet.data.security.FileTransferData;

import java.util.List;

@Root(name="MessageData")
public class MessageData {
    @Element(name="Id", required = false) public int Id;
    @Element(name="ProfileId", required = false) public int ProfileId;
    @Element(name="TypeMessage", required = false) public int TypeMessage;
    @Element(name="Message", required = false) public String Message;
    @Element(name="DateCreated", required = false) public String DateCreated;
    @Element(name="Id_RecentUpdate", required = false) public int Id_RecentUpdate;
    @Element(name="Status", required = false) public byte Status;
    @Element(name="ListFile", required = false) public List<FileTransferData> ListFile;
    /**
     * Nested as a SnapMessageData object, and it stays null when the payload has no such element.
     */
    @Element(name="SnapMessage", required = false) public SnapMessageData SnapMessage;
}

/*
 * Describes a snap payload attached to a chat or stored message: file name and type, text,
 * password, header fields, a profile id, and the Expiry and Duration ints. Ints default to 0 and
 * strings to null when absent.
 */
package com.vallarel.sirklet.data.chat;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name="SnapMessageData")
public class SnapMessageData {
    @Element(name = "Filename", required = false) public String Filename;
    @Element(name = "Message", required = false) public String Message;
    @Element(name = "Password", required = false)  public String Password;
    @Element(name = "Expiry", required = false) public int Expiry;
    @Element(name = "ProfileId", required = false) public int ProfileId;
    @Element(name = "HeaderId", required = false) public int HeaderId;
    @Element(name = "HeaderType", required = false) public String HeaderType;
    @Element(name = "Duration", required = false) public int Duration;
    @Element(name = "Filetype", required = false) public String Filetype;
}

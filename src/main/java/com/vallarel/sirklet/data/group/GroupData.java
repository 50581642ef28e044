/*
 * Describes a group and what is attached to it: identity and text, a FileTransferData logo,
 * created and updated dates, three pin strings, the member list, the configuration bundle and
 * request records. The nested GroupMember, GroupConfigurationData and GroupRequestData types each
 * hold further lists of their own.
 */
package com.vallarel.sirklet.data.group;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;
import com.vallarel.sirklet.data.security.FileTransferData;

import java.util.List;

@Root(name = "GroupData")
public class GroupData {

    @Element(name = "Id", required = false)
    public int Id;

    @Element(name = "GroupName", required = false)
    public String GroupName;

    @Element(name = "Description", required = false)
    public String Description;

    @Element(name = "Logo", required = false)
    public FileTransferData Logo;

    @Element(name = "DateCreated", required = false)
    public String DateCreated;

    @Element(name = "DateUpdated", required = false)
    public String DateUpdated;

    @Element(name = "PinOwner", required = false)
    public String PinOwner;

    @Element(name = "PinCreated", required = false)
    public String PinCreated;

    @Element(name = "PinUpdated", required = false)
    public String PinUpdated;

    /**
     * Members, GroupConfig and RequestDatas have no initializers, so each is null until assigned;
     * check before use.
     */
    @Element(name = "Members", required = false)
    public List<GroupMember> Members;

    @Element(name = "GroupConfig", required = false)
    public GroupConfigurationData GroupConfig;

    @Element(name = "RequestDatas", required = false)
    public List<GroupRequestData> RequestDatas;
}

/*
 * Assigns a role to a profile within one forum, carrying the profile, the forum and the role each
 * as an id and a name, plus the profile's username.
 */
package com.vallarel.sirklet.data.forum;

import com.vallarel.sirklet.JSONSerializer.Element;
import com.vallarel.sirklet.JSONSerializer.Root;

@Root(name = "ForumProfileRoleData")
public class ForumProfileRoleData {
    @Element(name = "ProfileId", required = false)
    public int ProfileId;
    @Element(name = "ProfileName", required = false)
    public String ProfileName;
    @Element(name = "ForumId", required = false)
    public int ForumId;
    @Element(name = "ForumName", required = false)
    public String ForumName;
    /**
     * RoleId and RoleName are separate fields, and nothing here keeps them in step.
     */
    @Element(name="RoleId", required = false)
    public int RoleId;
    @Element(name="RoleName", required = false)
    public String RoleName;
    @Element(name = "Username", required = false)
    public String Username;
}

/*
 * Extends User with a profile sync date and two typing columns.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class UserProfile extends User{

    @AnnoColumn(name = "ProfileSyncDate")
    public String PROFILE_SYNC_DATE;

    /**
     * Declaring USER_DISTANCE again hides User's field of the same name. Code holding this object
     * as a User reads the inherited field, not this one.
     */
    @AnnoColumn(name = "UserDistance")
    public String USER_DISTANCE;

    @AnnoColumn(name = "OnTypingSingleChat")
    public String ONTYPING_SINGLECHAT;

    @AnnoColumn(name = "OnTypingForumChat")
    public String ONTYPING_FORUMCHAT;

    public UserProfile(){

    }
}

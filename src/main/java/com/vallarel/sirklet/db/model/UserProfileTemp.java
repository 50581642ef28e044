/*
 * Extends User with sync date, creation, friend status and order number columns.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class UserProfileTemp extends User {

    @AnnoColumn(name = "ProfileSyncDate")
    public String PROFILE_SYNC_DATE;

    /**
     * Hides User's USER_DISTANCE, as UserProfile does. Both fields map to UserDistance.
     */
    @AnnoColumn(name = "UserDistance")
    public String USER_DISTANCE;

    /**
     * dateCreated is an int, unlike the String date columns elsewhere.
     */
    @AnnoColumn(name = "dateCreated")
    public int DATE_CREATED;

    @AnnoColumn(name = "FriendStatus")
    public int FRIEND_STATUS;

    @AnnoColumn(name = "OrderNumber")
    public int ORDER_NUMBER;

    public UserProfileTemp(){

    }
}

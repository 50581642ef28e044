/*
 * Base row model for a user record. Every field maps through AnnoColumn to a named column, with
 * _id as the primary key. UserDataModel, UserProfile and UserProfileTemp extend it and add their
 * own columns, so a column added here appears in all three.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class User {
    /**
     * ID is the local row key (_id), separate from USER_ID, which holds the UserId column.
     */
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;

    @AnnoColumn(name = "UserId")
    public int USER_ID;

    @AnnoColumn(name = "PIN")
    public String PIN;

    @AnnoColumn(name = "NIK")
    public String NIK;

    @AnnoColumn(name = "FullName")
    public String FULL_NAME;

    @AnnoColumn(name = "NickName")
    public String NICK_NAME;

    @AnnoColumn(name = "Address")
    public String ADDRESS;

    @AnnoColumn(name = "Location")
    public String LOCATION;

    /**
     * UserDistance is flagged isReal = false here, as is fromTable below. UserAll declares the
     * same UserDistance column without that flag.
     */
    @AnnoColumn(name = "UserDistance", isReal = false)
    public String USER_DISTANCE;

    @AnnoColumn(name = "BirthPlace")
    public String BIRTH_PLACE;

    @AnnoColumn(name = "BirthDate")
    public String BIRTH_DATE;

    /**
     * Gender, like the status and count fields below, is stored as an int. Dates such as BirthDate
     * and RegisterDate are kept as Strings.
     */
    @AnnoColumn(name = "Gender")
    public int GENDER;

    @AnnoColumn(name = "Phone")
    public String PHONE;

    @AnnoColumn(name = "Email")
    public String EMAIL;

    @AnnoColumn(name = "Verification")
    public int VERIFICATION;

    @AnnoColumn(name = "ActiveStatus")
    public int ACTIVE_STATUS;

    @AnnoColumn(name = "AvailableStatus")
    public int AVAILABLE_STATUS;

    @AnnoColumn(name = "ChatForumStatus")
    public int CHAT_FORUM_STATUS;

    @AnnoColumn(name = "ForumBlock")
    public int FORUM_BLOCK;

    @AnnoColumn(name = "RelationStatus")
    public int RELATION_STATUS;

    @AnnoColumn(name = "FollowersCount")
    public int FOLLOWERS_COUNT;

    @AnnoColumn(name = "FollowingCount")
    public int FOLLOWING_COUNT;

    @AnnoColumn(name = "SchoolName1")
    public String SCHOOL_NAME_1;

    @AnnoColumn(name = "SchoolName2")
    public String SCHOOL_NAME_2;

    @AnnoColumn(name = "SchoolName3")
    public String SCHOOL_NAME_3;

    @AnnoColumn(name = "Picture")
    public String PICTURE;

    @AnnoColumn(name = "TimeLinePicture")
    public String TIMELINE_PICTURE;

    @AnnoColumn(name = "RegisterDate")
    public String REGISTER_DATE;

    @AnnoColumn(name = "LastUpdateStatus")
    public String LAST_UPDATE_STATUS;

    @AnnoColumn(name = "fromTable", isReal = false)
    public String FROMTABLE;



}

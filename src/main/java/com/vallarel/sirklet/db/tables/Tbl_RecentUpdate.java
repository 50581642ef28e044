/*
 * Names the RecentUpdate table and its columns: content, dates, server ids, visibility, like and
 * comment counters, and outbox status. It builds its create statement with one foreign key, Pid to
 * UserProfile._id, through the inherited getSQL_create.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_RecentUpdate extends SirkletTable {
    public static final String TABLE 		= "RecentUpdate";
    public static final String CI_PK_ID 	= android.provider.BaseColumns._ID;
    // Column Info
    public static final String CT_DATE_CREATED  = "DateCreated";
    public static final String CT_CONTENT       = "Content";
    public static final String CT_TRANSACTIONID = "TransactionId";

    /**
     * The column this constant names is simply ServerId.
     */
    public static final String CI_SERVER_RECENT_UPDATE_ID   = "ServerId";
    public static final String CI_SERVER_STATUS_ID          = "ServerStatusId";
    public static final String CT_POSTTOSOCIAL  = "PostToSocial"; // not FK
    public static final String CI_TYPE          = "Type";
    public static final String CI_LIKE_STATUS   = "LikeStatus";
    public static final String CI_POSTVISIBILITY    = "PostVisibility";
    public static final String CI_LIKE_COUNT    = "LikeCount";
    public static final String CI_COMMENT_COUNT = "CommentCount";
    // Foreign Key Info
    public static final String CI_FK_PID    = "Pid";
    public static final String CI_OUTBOX_STATUS         = "OutBoxStatus";
    public static final String CI_SET_FUNCTION          = "SetFunction";

    /**
     * Tbl_RecentUpdateComment builds its foreign key from this class's TABLE and CI_PK_ID, so
     * those constants must keep naming the table and key created here.
     */
    @Override
    public String getSQL_create() {
        String[] foreignKeys = new String[] {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id")
        };

        return super.getSQL_create(foreignKeys);
    }


}

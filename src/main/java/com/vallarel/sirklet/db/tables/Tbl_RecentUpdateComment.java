/*
 * Names the RecentUpdateComment table and its columns, and builds its create statement with two
 * foreign keys: RecentUpdateId to the RecentUpdate primary key and Pid to UserProfile._id.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_RecentUpdateComment extends SirkletTable {
    public static final String TABLE = "RecentUpdateComment";
    public static final String CI_PK_ID = android.provider.BaseColumns._ID;
    // FK Info
    public static final String CI_FK_RECENT_UPDATE_ID	= "RecentUpdateId";  // FK -> parent
    public static final String CI_FK_PID	= "Pid";  // FK -> parent
    // Column Info
    public static final String CT_DATE_CREATED  = "DateCreated";
    /**
     * The constant is CT_CONTENT, but the column is CommentContent, unlike the Content column of
     * the other comment tables.
     */
    public static final String CT_CONTENT       = "CommentContent";
    public static final String CI_SERVER_ID         = "ServerId";
    public static final String CI_POSTTYPE =	 "PostType";
    public static final String CT_TRANSACTION_ID	= "TransactionId";
    public static	final String CI_OUTBOX_STATUS = "OutBoxStatus";

    public static final String CI_SET_FUNCTION = "SetFunction";

    @Override
    public String getSQL_create() {
        // The parent key comes from Tbl_RecentUpdate's constants, so it follows a rename there;
        // UserProfile and _id stay literals.
        String[] foreignKeys = new String[] {
                SQLWrapper.wrap_create_foreignkey(CI_FK_RECENT_UPDATE_ID, Tbl_RecentUpdate.TABLE, Tbl_RecentUpdate.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id")
        };

        return super.getSQL_create(foreignKeys);
    }
}

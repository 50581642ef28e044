/*
 * Names the GrupPictureComment table and its columns, and builds its create statement with two
 * foreign keys: PictureId to the GrupPicture primary key and Pid to UserProfile._id.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Grp_PictureComment extends SirkletTable {
    public static final String TABLE 		    = "GrupPictureComment";

    // Primary Key
    public static final String CI_PK_ID         = BaseColumns._ID;

    // Column Info
    public static final String CT_DATE_CREATED = "DateCreated";
    public static final String CT_CONTENT       = "Content";
    public static final String CT_TRANSACTION_ID = "TransactionID";
    public static final String CI_SERVER_ID         = "ServerId";

    public static final String CI_POST_TYPE     = "PostType";
    public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
    public static final String CI_SET_FUNCTION = "SetFunction";

    // Foreign Key Info
    public static final String CI_FK_PICTURE_ID     = "PictureId";
    public static final String CI_FK_PID            = "Pid";

    @Override
    public String getSQL_create() {
        // The picture key is built from Tbl_Grp_Picture's constants rather than literals, so it
        // follows any rename there. The UserProfile target stays a literal that has to be kept
        // matching by hand.
        String[] foreignKeys = new String[] {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PICTURE_ID, Tbl_Grp_Picture.TABLE, Tbl_Grp_Picture.CI_PK_ID),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id")
        };

        return super.getSQL_create(foreignKeys);
    }
}

/*
 * Names the GrupPicture table and its columns, including Title, Description, a Picture column,
 * upload, download and last-read dates, like and comment counters and status fields. It builds its
 * create statement by passing two foreign keys to the inherited getSQL_create.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Grp_Picture extends SirkletTable{
    public static final String TABLE				= "GrupPicture";
    public static final String CI_PK_ID             = android.provider.BaseColumns._ID;


    public static final String CT_TRANSACTION_ID	= "TransactionID";
    public static final String CT_LAST_READ_DATE    = "LastReadDate";
    public static final String CT_DATE_UPLOADED   = "DateUploaded";
    public static final String CT_DATE_DOWNLOADED = "DateDownloaded";
    public static final String CT_PICTURE           = "Picture";
    public static final String CT_DESCRIPTION       = "Description";
    public static final String CT_TITLE             = "Title";
    public static final String CI_LIKE_COUNT        = "LikeCount";
    public static final String CI_LIKE_STATUS       = "LikeStatus";
    public static final String CI_COMMENT_COUNT     = "CommentCount";
    public static final String CI_SERVER_ID         = "ServerId";

    // Master Table
    public static final String CI_FK_GROUP_ID		= "GrupId";

    // Detail Table
    public static final String CI_FK_PID			= "Pid";

    // Other Column
    public static final String CI_READ_STATUS		= "ReadStatus";
    public static final String CI_OUTBOX_STATUS		= "OutBoxStatus";
    public static final String CI_SET_FUNCTION      = "SetFunction";

    /**
     * GrupId references Grup._id and Pid references UserProfile._id. Tbl_Grp_PictureComment points
     * its own foreign key at this class's TABLE and CI_PK_ID constants, so changing them also
     * changes that key.
     */
    @Override
    public String getSQL_create() {
        String[] foreignKeys = new String[] {
                SQLWrapper.wrap_create_foreignkey(CI_FK_GROUP_ID, "Grup", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id")

        };
        return super.getSQL_create(foreignKeys);
    }
}

/*
 * Row holder for one picture in a user gallery, linked by UserGalleryId, with file and description
 * Strings, upload date, like and comment counts, visibility and wallframe flags, height and width,
 * sync ids and an _id primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Glr_UserPicture {

    @AnnoColumn(name = "UserGalleryId")
    public int USER_GALLERY_ID;

    @AnnoColumn(name = "PID")
    public int PID;

    @AnnoColumn(name = "PictureFile")
    public String PICTURE_FILE;

    @AnnoColumn(name = "PictureDescription")
    public String PICTURE_DESCRIPTION;

    @AnnoColumn(name = "UploadDate")
    public String UPLOAD_DATE;

    /**
     * These counts are plain ints, set and read as given; nothing in this class recomputes them.
     */
    @AnnoColumn(name = "LikeCount")
    public int LIKE_COUNT;

    @AnnoColumn(name = "CommentCount")
    public int COMMENT_COUNT;

    @AnnoColumn(name = "PostVisibility")
    public int POST_VISIBILITY;

    @AnnoColumn(name = "PictWallframeStatus")
    public int PIC_WALLFRAME_STATUS;

    @AnnoColumn(name = "LikeStatus")
    public int LIKE_STATUS;

    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;

    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    /**
     * Height and width are separate int columns, and no unit is recorded here.
     */
    @AnnoColumn(name = "PictureHeight")
    public int PICTURE_HEIGHT;

    @AnnoColumn(name = "PictureWidth")
    public int PICTURE_WIDTH;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;
}

/*
 * Row holder for a user gallery: PID, name, default flag, server and transaction ids, outbox
 * fields, picture count, creation date String and cover picture id, keyed by _id.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Glr_User {

    /**
     * The column is spelled PID in capitals here, unlike Pid in the forum and friend models.
     */
    @AnnoColumn(name = "PID")
    public int PID;

    @AnnoColumn(name = "GalleryName")
    public String NAME;

    @AnnoColumn(name = "IsDefault")
    public int IS_DEFAULT;

    @AnnoColumn(name = "ServerId")
    public int SERVER_ID;

    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "PictureCount")
    public int PICTURE_COUNT;

    @AnnoColumn(name = "GalleryCreateDate")
    public String CREATE_DATE;

    @AnnoColumn(name = "UserPictureIdCover")
    public int USERPICTUREID_COVER;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;

}

/*
 * Row model for a picture wall entry keyed by _id. It links a UserPictureId with creation date,
 * bookmark status, sort number and outbox columns.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class WF_PictureWallFrame {
    @AnnoColumn(isPK = true, name = "_id")
    public int ID;

    @AnnoColumn(name = "UserPictureId")
    public int USER_PICTURE_ID;

    @AnnoColumn(name = "CreatedDate")
    public String CREATED_DATE;

    @AnnoColumn(name = "BookmarkStatus")
    public int BOOKMARK_STATUS;

    /**
     * sortNumber is a plain int. This class enforces no ordering on it, and it starts at 0 on a
     * new instance.
     */
    @AnnoColumn(name = "sortNumber")
    public int SORT_NUMBER;

    @AnnoColumn(name = "OutboxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name = "SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(name = "TransactionId")
    public String TRANSACTION_ID;

    public WF_PictureWallFrame(){}
}

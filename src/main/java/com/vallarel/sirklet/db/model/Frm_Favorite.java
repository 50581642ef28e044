/*
 * Row holder for a favorite thread: each public field is tagged with AnnoColumn naming its table
 * column, and the _id field is flagged isPK as the primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_Favorite {

    @AnnoColumn(name = "ThreadId")
    public int THREAD_ID;

    @AnnoColumn(name = "FavoriteThreadNumberPage")
    public int FAV_THREAD_NUM_PAGE;

    /**
     * Kept as a String, as are the other dates here; nothing in this class checks their format.
     */
    @AnnoColumn(name="LastReadDate")
    public String DATE_LAST_READ;

    @AnnoColumn(name="DateClientSync")
    public String DATE_CLIENT_SYNC;

    @AnnoColumn(name="ReadStatus")
    public int READ_STATUS;

    @AnnoColumn(name="SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(name="OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;
}

/*
 * Row holder for a picture attached to a thread; it has the same columns as
 * Frm_ThreadCommentPicture, except that the link column is ThreadId.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_ThreadPicture {

    @AnnoColumn(name="ThreadId")
    public int THREAD_ID;

    @AnnoColumn(name="DateUploaded")
    public String DATE_UPLOADED;

    @AnnoColumn(name="Picture")
    public String PICTURE;

    @AnnoColumn(name="Tag")
    public String TAG;

    @AnnoColumn(name="OutBoxStatus")
    public int OUTBOX_STATUS;

    @AnnoColumn(name="TransactionId")
    public String TRANSACTION_ID;

    @AnnoColumn(name="SetFunction")
    public int SET_FUNCTION;

    @AnnoColumn(isPK=true,name="_id")
    public int ID;

}

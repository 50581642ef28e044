/*
 * Row holder for a picture attached to a thread comment, linked by ThreadCommentId, with the
 * picture and tag held as Strings and an _id primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Frm_ThreadCommentPicture {

    @AnnoColumn(name="ThreadCommentId")
    public int THREAD_COMMENT_ID;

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

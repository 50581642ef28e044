/*
 * Names the columns of the table of pictures attached to forum thread comments, each with a tag,
 * an upload date, and set-function, outbox and transaction columns. It creates the table with
 * ThreadCommentId as a foreign key to the comment table's primary key, taken from
 * Tbl_Frm_ThreadComment's constants, so renaming that table carries over here.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frm_ThreadCommentPicture extends SirkletTable
{
   public static final String  TABLE                   = "ForumThreadCommentPicture";
   public static final String  CI_PK_ID                = BaseColumns._ID;          // integer PK
   public static final String  CI_FK_THREAD_COMMENT_ID = "ThreadCommentId";       // integer
   public static final String  CT_PICTURE              = "Picture";                // text
   public static final String  CT_TAG                  = "Tag";                    // text
   public static final String  CT_DATE_UPLOADED        = "DateUploaded";           // date-time
   public static final String  CI_SET_FUNCTION         = "SetFunction";            // int
   public static final String  CI_OUTBOX_STATUS        = "OutBoxStatus";           // int
   public static final String CT_TRANSACTION_ID = "TransactionId";

   @Override
   public String getSQL_create()
   {
      String l_fk[] = new String[]{ SQLWrapper.wrap_create_foreignkey(CI_FK_THREAD_COMMENT_ID, Tbl_Frm_ThreadComment.TABLE, Tbl_Frm_ThreadComment.CI_PK_ID) };
      return super.getSQL_create(l_fk);
   }
}

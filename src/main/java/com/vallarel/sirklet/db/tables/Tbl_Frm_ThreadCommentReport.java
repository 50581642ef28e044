/*
 * Names the columns of the table of reports filed against forum thread comments and creates it
 * with two foreign keys. The column named by CI_FK_THREAD_COMMENT_ID references the comment
 * table's primary key, and Pid references the user profile table's _id. Each report keeps its
 * content, creation date, and set-function, outbox and transaction columns.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frm_ThreadCommentReport extends SirkletTable
{
   public static final String TABLE              = "ForumThreadCommentReport";
   public static final String CI_PK_ID           = BaseColumns._ID;     // integer  PK
   public static final String CI_FK_THREAD_COMMENT_ID  = "ThreadId";        // integer
   public static final String CI_FK_PID          = "Pid";               // integer
   public static final String CT_CONTENT         = "Content";           // text
   public static final String CT_DATE_CREATED    = "DateCreated";       // date-time
   public static final String CI_SET_FUNCTION    = "SetFunction";       // integer
   public static final String CI_OUTBOX_STATUS   = "OutBoxStatus";      // integer
   public static final String CT_TRANSACTION_ID  = "TransactionId";

   @Override
   public String getSQL_create()
   {
      String l_fk[] = new String[]{
            SQLWrapper.wrap_create_foreignkey(CI_FK_THREAD_COMMENT_ID, Tbl_Frm_ThreadComment.TABLE, Tbl_Frm_ThreadComment.CI_PK_ID),
            SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id") };
      return super.getSQL_create(l_fk);
   }
}

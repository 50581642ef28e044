/*
 * Names the columns of the forum thread comment table and creates it with ThreadId referencing the
 * forum thread table's primary key and Pid referencing the user profile table's _id. Besides
 * content and creation date, it stores a comment page number, a server id, and outbox,
 * set-function and transaction columns. The comment picture and report tables point a foreign key
 * at this table's primary key.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frm_ThreadComment extends SirkletTable
{
   public static final String TABLE = "ForumThreadComment";
   public static final String CI_PK_ID = BaseColumns._ID;// integer PK
   public static final String CI_SERVER_ID = "ServerId"; // integer
   public static final String CI_FK_THREAD_ID = "ThreadId"; // integer
   public static final String CI_FK_PID = "Pid";            // integer
   public static final String CT_CONTENT = "ThreadCommentContent";// text
   public static final String CT_DATE_CREATED = "DateCreated";    // date-time
   public static final String CI_SET_FUNCTION = "SetFunction";
   public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
   public static final String CI_COMMENT_PAGE = "ThreadCommentPage";
   public static final String CT_TRANSACTION_ID = "transactionId";

   @Override
   public String getSQL_create()
   {
      String l_fk[] = new String[]{
            SQLWrapper.wrap_create_foreignkey(CI_FK_THREAD_ID, Tbl_Frm_Thread.TABLE, Tbl_Frm_Thread.CI_PK_ID),
            SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id") };
      return super.getSQL_create(l_fk);
   }
}

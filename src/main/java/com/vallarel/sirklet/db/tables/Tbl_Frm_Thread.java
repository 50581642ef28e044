/*
 * Names the columns of the forum thread table and creates it with two foreign keys: CatSubId to
 * the forum sub-category table's primary key, and Pid to the user profile table's _id. The chat,
 * favorite, hot, owned and comment tables point their ThreadId column at this table through its
 * TABLE and CI_PK_ID constants, so renaming either here changes those keys too.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

/**
 * 
 * Table untuk thread forum
 */
public class Tbl_Frm_Thread extends SirkletTable
{

   public static final String TABLE = "ForumThread";
   public static final String CI_PK_ID = BaseColumns._ID;// integer PK
   public static final String CI_SERVER_ID = "ServerId";// integer
   public static final String CI_FK_CATSUB_ID = "CatSubId";// integer
   public static final String CI_FK_OWNER_PID = "Pid";// integer
   public static final String CT_TITLE = "Title";// text
   public static final String CT_CONTENT = "Content";// text
   public static final String CT_DATE_CREATED = "DateCreated";// date-time
   public static final String CI_COMMENT_COUNTER = "CommentCounter";// integer
   public static final String CI_VIEW_COUNTER = "ViewCounter";// integer
   public static final String CI_FAV_STATUS = "FavStatus";// integer
   public static final String CI_RATE_STATUS = "RateStatus";// integer
   public static final String CR_RATE = "Rate";// real
   public static final String CT_DATE_SYNC_COMMENT = "DateSyncComment";// date-time
   public static final String CT_THREAD_SORT_DATE = "ThreadSortDate";
   public static final String CI_THREAD_SORT_COUNT = "ThreadSortCount";
   public static final String CI_THREAD_STATUS = "ThreadStatus";
   public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
   public static final String CI_SET_FUNCTION = "SetFunction";
   public static final String CT_TRANSACTION_ID = "TransactionId";
   public static final String CI_THREAD_STICKY = "ThreadSticky";
   public static final String CI_TOTAL_COMMENT_PAGE = "TotalCommentPage";
   public static final String CI_THREAD_NO_PAGE = "ThreadNoPage";

   @Override
   public String getSQL_create()
   {
      // The sub-category reference goes through Tbl_Frm_CatSub's constants, while the profile
      // table and key column are literals that must be kept matching that table by hand.
      String l_fk[] = new String[]{
            SQLWrapper.wrap_create_foreignkey(CI_FK_CATSUB_ID, Tbl_Frm_CatSub.TABLE, Tbl_Frm_CatSub.CI_PK_ID),
            SQLWrapper.wrap_create_foreignkey(CI_FK_OWNER_PID, "UserProfile", "_id") };
      return super.getSQL_create(l_fk);
   }
}

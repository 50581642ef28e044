/*
 * Names the columns of the table of favorite forum threads and creates it with ThreadId as a
 * foreign key to the forum thread table's primary key, taken from Tbl_Frm_Thread's constants. Rows
 * also keep read status, last read and client sync dates, a page number, and outbox and
 * set-function columns.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frm_Favorite extends SirkletTable
{
   public static final String TABLE                   = "ForumFavorite";
   public static final String CI_PK_ID                = BaseColumns._ID;                   // integer PK
   public static final String CI_SET_FUNCTION         = "SetFunction";
   public static final String CI_FK_THREAD_ID         = "ThreadId";                        // integer
   public static final String CT_DATE_LAST_READ       = "LastReadDate";                    // date - time
   public static final String CI_READ_STATUS          = "ReadStatus";                      // integer
   public static final String CT_DATE_CLIENT_SYNC     = "DateClientSync";                  // date - time
   public static final String CI_FAV_THREAD_NUM_PAGE  = "FavoriteThreadNumberPage";
   public static final String CI_OUTBOX_STATUS        = "OutBoxStatus";

   @Override
   public String getSQL_create()
   {
      String l_fk[] = new String[]{ SQLWrapper.wrap_create_foreignkey(CI_FK_THREAD_ID, Tbl_Frm_Thread.TABLE, Tbl_Frm_Thread.CI_PK_ID) };
      return super.getSQL_create(l_fk);
   }
}

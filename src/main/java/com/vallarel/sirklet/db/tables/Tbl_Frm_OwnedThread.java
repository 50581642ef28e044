/*
 * Names the columns of the table of threads the user owns, each with a sync date and page number.
 * It creates the table with ThreadId as a foreign key to the forum thread table's primary key,
 * taken from Tbl_Frm_Thread's constants.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frm_OwnedThread extends SirkletTable
{
   public static final String TABLE                    = "ForumOwnedThread";
   public static final String CI_PK_ID                = BaseColumns._ID;                // integer PK
   public static final String CI_FK_THREAD_ID          = "ThreadId";                     // integer
   public static final String CT_DATE_OWN_THREAD_SYNC = "DateOwnThreadSync";               // date-time
   public static final String CI_OWN_THREAD_NUM_PAGE  = "OwnThreadNumPage";
   
   @Override
   public String getSQL_create()
   {
      String l_fk[] = new String[]{ SQLWrapper.wrap_create_foreignkey(CI_FK_THREAD_ID, Tbl_Frm_Thread.TABLE, Tbl_Frm_Thread.CI_PK_ID) };
      return super.getSQL_create(l_fk);
   }
}

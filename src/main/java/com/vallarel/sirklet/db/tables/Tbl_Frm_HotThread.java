/*
 * Names the columns of the hot forum thread table, where each row carries a type and a HotSort
 * value. It creates the table with ThreadId as a foreign key to the forum thread table's primary
 * key.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frm_HotThread extends SirkletTable
{
   public static final String TABLE             = "ForumHotThread";
   public static final String CI_PK_ID          = BaseColumns._ID;                // integer  PK
   public static final String CI_FK_THREAD_ID   = "ThreadId";                     // integer
   public static final String CI_TYPE           = "Type";                         // integer
   public static final String CI_HOT_SORT       = "HotSort";                      // integer
   
   @Override
   public String getSQL_create()
   {
      String l_fk[] = new String[]{ SQLWrapper.wrap_create_foreignkey(CI_FK_THREAD_ID, Tbl_Frm_Thread.TABLE, Tbl_Frm_Thread.CI_PK_ID) };
      return super.getSQL_create(l_fk);
   }
}

/*
 * Names the columns of the forum sub-category table and creates it with ForumId as a foreign key
 * to the category table's primary key. Those names come from Tbl_Frm_Cat's constants, so renaming
 * that table or its key column carries over here.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frm_CatSub extends SirkletTable
{
   public static final String TABLE = "ForumCatSub";
   public static final String CI_PK_ID = BaseColumns._ID;// integer PK
   public static final String CI_FK_FORUMCAT_ID = "ForumId"; // integer
   public static final String CT_NAME            = "Name";                        // text
   public static final String CI_SORT_NUMBER     = "SortNumber";                  // Integer
   public static final String CI_TOTAL_THREAD_PAGE = "TotalThreadPage";
   
   @Override
   public String getSQL_create()
   {
      String l_fk[] = new String[]{ SQLWrapper.wrap_create_foreignkey(CI_FK_FORUMCAT_ID, Tbl_Frm_Cat.TABLE, Tbl_Frm_Cat.CI_PK_ID) };
      return super.getSQL_create(l_fk);
   }
}

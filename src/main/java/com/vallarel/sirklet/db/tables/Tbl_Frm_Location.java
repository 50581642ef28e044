package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

/**
 * Table untuk menyimpan lokasi; setiap lokasi bisa merujuk ke lokasi induknya
 */
public class Tbl_Frm_Location extends SirkletTable
{
   /**
    * RefKeyId points at another Location row, so the hierarchy lives in one table. SQLite does not
    * check NULL foreign key values, so a row without a parent can leave it NULL.
    */
   public static final String TABLE          = "Location";
   public static final String CI_PK_ID       = BaseColumns._ID; // integer PK
   public static final String CI_FK_PARENT_LOC_ID = "RefKeyId";      // integer
   public static final String CT_NAME        = "LocationName";  // text
   
   @Override
   public String getSQL_create()
   {
      String l_fk[] = new String[]{ SQLWrapper.wrap_create_foreignkey(CI_FK_PARENT_LOC_ID, TABLE, CI_PK_ID) };
      return super.getSQL_create(l_fk);
   }
}

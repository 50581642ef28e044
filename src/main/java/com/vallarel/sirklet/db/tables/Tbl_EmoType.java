package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

/**
 * Table untuk tipe EmoGroup
 */
public class Tbl_EmoType extends SirkletTable
{
   /**
    * Declares only column names. There is no create override and there are no seed rows.
    */
   public static final String TABLE = "EmoType";
   public static final String CI_PK_ID = BaseColumns._ID; // integer PK
   public static final String CI_EMO_TYPE_NOTIFICATION = "EmoTypeNotification";   // integer
   
}

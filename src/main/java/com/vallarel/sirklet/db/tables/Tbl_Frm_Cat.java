/*
 * Column names for the forum category table. It overrides nothing, so it declares no foreign keys
 * and keeps the inherited table creation.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

public class Tbl_Frm_Cat extends SirkletTable
{
   public static final String TABLE         = "ForumCat";
   public static final String CI_PK_ID      = BaseColumns._ID; // integer  PK
   public static final String CT_NAME       = "Name";          // text
   public static final String CI_SORT_NUMBER= "SortNumber";    // integer
   
}

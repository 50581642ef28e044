/*
 * Column names for a forum settings table. Unlike the other tables here, it declares no _id
 * constant and overrides nothing.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_Frm_Setting extends SirkletTable
{
   public static final String TABLE = "ForumSetting";
   public static final String CT_FORUM_SYNC_DATE = "ForumSyncDate"; // date-time
   public static final String CI_TOTAL_OWN_THREAD = "TotalOwnThread";   
   public static final String CI_TOTAL_FAV_THREAD = "TotalFavThread";   
}

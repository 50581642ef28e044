/*
 * Names the columns of the table recording who follows a user. It creates the table with two
 * foreign keys, PID and PIDFollower, both pointing at the user profile table's _id, so each row
 * links two profiles.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Flw_FollowedBy extends SirkletTable
{
   public static final String TABLE              = "FollowedBy";
   public static final String CI_PK_ID           = BaseColumns._ID;                  // integer PK
   public static final String CI_FK_PID          = "PID";                       // integer
   public static final String CI_FK_PID_FOLLOWER = "PIDFollower";                     // integer
   public static final String CT_CREATE_DATE     = "CreateDate";                     // text

   @Override
   public String getSQL_create()
   {
      String l_fk[] = new String[]{
            SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"),
            SQLWrapper.wrap_create_foreignkey(CI_FK_PID_FOLLOWER, "UserProfile", "_id") };
      return super.getSQL_create(l_fk);
   }
}

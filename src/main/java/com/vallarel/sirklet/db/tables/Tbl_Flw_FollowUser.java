/*
 * Names the columns of the table of followed users and creates it with one foreign key, from PID
 * to the user profile table's _id, passed to the inherited getSQL_create(String[]).
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Flw_FollowUser extends SirkletTable
{
   public static final String TABLE = "FollowUser";
   public static final String CI_PK_ID = BaseColumns._ID; // integer PK
   public static final String CI_FK_PID = "PID"; 
   public static final String CI_FOLLOW_RULE = "FollowRule"; // integer
   public static final String CI_ISBLOCK = "IsBlock"; // integer
   public static final String CT_TRANSACTION_ID = "TransactionId"; // text
   public static final String CT_CREATE_DATE = "CreateDate"; // text
   public static final String CI_OUTBOX_STATUS = "OutboxStatus";
   public static final String CI_SET_FUNCTION  = "SetFunction";
   
   @Override
   public String getSQL_create()
   {
      // The profile table and key column are written as literals, so they must be kept in step
      // with that table by hand.
      String l_fk[] = new String[]{
            SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"), };
      return super.getSQL_create(l_fk);
   }
}

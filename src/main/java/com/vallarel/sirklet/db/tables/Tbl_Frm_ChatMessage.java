/*
 * Names the columns of the forum chat message table and creates it with two foreign keys: PId to
 * the user profile table's _id, and ThreadId to the forum thread table's primary key. The thread
 * reference uses Tbl_Frm_Thread's constants, while the profile reference is written as literals.
 * Besides message content, type and statuses, each row holds ServerId, OutBoxStatus, SetFunction
 * and TransactionId columns.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Frm_ChatMessage extends SirkletTable
{
   public static final String TABLE              = "ForumChat";
   public static final String CI_PK_ID           = BaseColumns._ID;                  // integer PK
   public static final String CI_SERVER_ID       = "ServerId";                       // integer
   public static final String CI_FK_THREAD_ID          = "ThreadId";                             // integer
   public static final String CI_FK_PID          = "PId";  
   public static final String CT_CONTENT         = "ForumChatMessageContent";        // text
   public static final String CI_TYPE            = "ForumChatMessageType";           // integer
   public static final String CI_SEND_TYPE       = "UserSending";                    // integer
   public static final String CI_SEND_STATUS     = "ForumChatMessageStatus";         // integer
   public static final String CI_READ_STATUS     = "ReadStatus";                     // integer
   public static final String CT_DATE_SENT       = "ForumChatMessageDate";           // date-time
   public static final String CT_ATTACHMENT_LINK = "AttachmentLink";                 // text
   public static final String CI_OUTBOX_STATUS   = "OutBoxStatus";       
   public static final String CI_SET_FUNCTION    = "SetFunction"; 
   public static final String CT_TRANSACTION_ID  = "TransactionId";

   @Override
   public String getSQL_create()
   {
      // The clauses are listed profile first, then thread, and are handed as one array to the
      // inherited getSQL_create(String[]), whose result is returned unchanged.
      String l_fk[] = new String[]{
            SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"),
            SQLWrapper.wrap_create_foreignkey(CI_FK_THREAD_ID, Tbl_Frm_Thread.TABLE, Tbl_Frm_Thread.CI_PK_ID)};
      return super.getSQL_create(l_fk);
   }
}

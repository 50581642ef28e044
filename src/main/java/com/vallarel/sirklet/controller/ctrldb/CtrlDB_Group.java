/*
 * Writes one group-topic comment into the local database, but only when its topic already exists
 * locally; otherwise the call does nothing. The existing comment is found first by the pending
 * transaction id (new data only) and then by server id. The row is updated or inserted, and snap
 * data is added for inserts. The code then either queues an outbox upload for the user's own new
 * file or snap comment, or downloads files and notifies for others' comments. An unread comment
 * also marks its topic unread.
 */
package com.vallarel.sirklet.controller.ctrldb;

import android.content.Context;

import com.vallarel.sirklet.Act_Sirklet;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.ChatRoom_Act;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.data.group.TopicContentData;
import com.vallarel.sirklet.data.social.ShareData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Grp_Topic;
import com.vallarel.sirklet.db.model.Grp_TopicComment;
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.support.XImage;

import java.util.UUID;

public class CtrlDB_Group {
	public static void groupChat(final Context context, final TopicContentData topicContentData, boolean newData, boolean enableNotif, String inTxId) {
		int topicId = 0;
		DBAccess dba = new DBAccess(context);
		Grp_Topic grpTopic = dba.query_byServerID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), topicContentData.TopicId);
		if(grpTopic != null)
			topicId = grpTopic.ID;
		
		// An unknown topic drops the comment, with no row, no notification and no change
		// broadcast.
		if(topicId != 0) {
			Grp_TopicComment dbGTC = null;
			if(newData)
				dbGTC = dba.query_first(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), "TransactionId = ? AND OutBoxStatus = ?", new String[]{inTxId, "1"}, null);
			
			if(dbGTC == null)
				dbGTC = dba.query_byServerID(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), topicContentData.Id);
			
			boolean isMyMessage = false;
			if(topicContentData.ProfileId == ActionController.actionGetMyProfileID(context))
				isMyMessage = true;
			
			//get chat type
			int snapType = -1;
			if(topicContentData.SnapMessage != null)
				snapType = Ctrl_Chat.getSnapChatType(topicContentData.SnapMessage.Filetype);
			
			int id = 0;
			// type keeps the stored TYPE; a stored 11 is preserved below and also blocks the
			// upload branch.
			int type = -1;
			int outboxStatus = 0;
			if(dbGTC != null) {
				id = dbGTC.ID;
				type = dbGTC.TYPE;
				if(!newData)
					outboxStatus = dbGTC.OUTBOX_STATUS;
			}
			
			//determine status
			int messageType = topicContentData.Status;
			if(id != 0) {
				if(isMyMessage && newData) {
					if(topicContentData.TypeMessage == 2 || snapType == 2 || snapType == 3)
						messageType = 3;
				}
			}
			else {
				if(newData) {
					if(topicContentData.TypeMessage == 2 || snapType == 2 || snapType == 3)
						messageType = 2;
				}
			}
			
			Grp_TopicComment grpComment = new Grp_TopicComment();
			grpComment.ATTACHMENT_LINK = "";
			if(topicContentData.SnapMessage != null)
				grpComment.CONTENT = topicContentData.SnapMessage.Message;
			else
				grpComment.CONTENT = topicContentData.Message;
			grpComment.DATE_CREATED = topicContentData.UpdateTime;
			grpComment.OUTBOX_STATUS = outboxStatus;
			grpComment.PID = topicContentData.ProfileId;
			grpComment.SERVER_ID = topicContentData.Id;
			grpComment.SET_FUNCTION = 0;
			grpComment.TOPIC_ID = topicId;
			grpComment.TRANSACTION_ID = inTxId;
			
			// Priority: 101 for shared updates, then a stored 11, then 10 for an own replayed type
			// 2 comment that carries files, and otherwise the server type.
			if(topicContentData.Id_RecentUpdate != 0)
				grpComment.TYPE = 101;
			else if(type == 11)
				grpComment.TYPE = type;
			else if(isMyMessage && !newData && topicContentData.TypeMessage == 2 && topicContentData.ListFile != null && topicContentData.ListFile.size() > 0)
				grpComment.TYPE = 10;
			else
				grpComment.TYPE = topicContentData.TypeMessage;
			
			// The rule is the same as for unread forum messages, except that statuses 4, 5 and -1
			// are tested directly here.
			if(messageType != 4 && messageType != 5 && messageType != -1 && ((newData && !isMyMessage) || (!newData && !isMyMessage && messageType != 1)))
				grpComment.READ_STATUS = 0;
			else
				grpComment.READ_STATUS = 1;

			if(id != 0)
				dba.update_byID(new Tbl_Grp_TopicComment().getUri(), grpComment, null, id, false);
			else {
				id = dba.insert(new Tbl_Grp_TopicComment().getUri(), grpComment, false);
				// The snap data receives the server Status, not the derived messageType.
				CtrlDB_Chat.insertSnapChat(context, topicContentData.SnapMessage, id, topicContentData.UpdateTime, newData, topicContentData.Status);
			}
			
			// Unlike the forum path, only new data can queue an upload.
			if(isMyMessage && newData && type != 11 && (snapType == 2 || snapType == 3 || topicContentData.TypeMessage == 2)) {
				String txId = UUID.randomUUID().toString();
				
				Svc_Outbox svcOutbox = new Svc_Outbox();
				svcOutbox.OUTBOX_DATE = DateTime.getCurrentDateandTime();
				svcOutbox.REFERENCE_ID = id;
				svcOutbox.SENDING_STATUS = 3;
				svcOutbox.SERVER_FUNCTION = "ChatGroup";
				svcOutbox.TRANSACTION_ID = txId;
				
				int outboxId = dba.insert(new Tbl_Svc_Outbox().getUri(), svcOutbox);

				if(topicContentData.TypeMessage == 2)
					CtrlView_Security.sendFile(context, SirkletApplication.PATH_EXT_FILE, topicContentData.Message, id, outboxId, txId);

				else if(snapType == 2) {
					// Group snaps are looked up with ChatType 4; a missing row means no file is
					// sent, although the outbox row remains.
					SnapFeatures snapFeatures = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), "RefId = ? AND ChatType = ?", new String[]{id+"", "4"}, null);
					if(snapFeatures != null)
						CtrlView_Security.sendFile(context, SirkletApplication.PATH_EXT_FILE, snapFeatures.FILE_NAME, id, outboxId, txId);
				}

				else if(snapType == 3) {
					SnapFeatures snapFeatures = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), "RefId = ? AND ChatType = ?", new String[]{id+"", "4"}, null);
					if(snapFeatures != null)
						CtrlView_Security.sendFile(context, SirkletApplication.PATH_EXT_PICTURE, snapFeatures.FILE_NAME, id, outboxId, txId);
				}
			}
			else {
				if(topicContentData.ListFile != null && topicContentData.ListFile.size() > 0)
					CtrlView_Security.receivedFile(context, topicContentData.ListFile, "ChatGroup", id, isMyMessage);

				if(!isMyMessage && newData) {
					// Notification is skipped only when ChatRoom_Act is showing tipe 4 for this
					// local topic id.
					if(!(Act_Sirklet.getFragmentActivity() instanceof ChatRoom_Act) || ((ChatRoom_Act) Act_Sirklet.getFragmentActivity()).tipe != 4 || ((ChatRoom_Act) Act_Sirklet.getFragmentActivity()).code1 != topicId)
						NotifSupport.notif_GroupTopic(context, topicContentData.ProfileId, topicId, topicContentData.Message, grpComment.TYPE);

					if(messageType == 2)
						CtrlView_Chat.updateMessageStatus(context, "ChatGroup", id, 2);
				}
			}
			
			// Passing the ReadStatus column alone with a blank Grp_Topic flags the topic as
			// unread.
			if(grpComment.READ_STATUS == 0) {
				Grp_Topic dbTopic = new Grp_Topic();
				dbTopic.READ_STATUS = 0;
				dba.update_byID(new Tbl_Grp_Topic().getUri(), dbTopic, new String[]{"ReadStatus"}, topicId);
			}

			// A failed ShareData parse leaves shareData null, so no picture download starts.
			if(topicContentData.Id_RecentUpdate != 0) {
				ShareData shareData = null;
				try {
					JSONSerializer js = new JSONSerializer();
					shareData = js.deserialize(ShareData.class, topicContentData.Message);
				} catch (Exception e) { e.printStackTrace(); }

				if(shareData != null) {
					if(shareData.IsHasPic && !XImage.isFileExist(SirkletApplication.PATH_PICTURE, shareData.PictureName))
						CtrlView_Security.downloadFile(context, id, 5, "ChatGroup");
				}
			}

			if(enableNotif)
				context.getContentResolver().notifyChange(new Tbl_Grp_TopicComment().getUri(), null);
		}
	}
}

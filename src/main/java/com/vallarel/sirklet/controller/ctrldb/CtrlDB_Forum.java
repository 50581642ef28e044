/*
 * Writes one forum chat message into the local database and starts the work that follows from it.
 * An existing row is found first by the pending transaction id (only when newData is set) and then
 * by server id. If a row is found it is updated; otherwise a new row is inserted along with its
 * snap data. A missing thread gets a placeholder row and a detail request. Afterwards the code
 * queues an outbox upload for the user's own file, picture or snap messages, or downloads
 * attachments, notifies or buzzes and reports status 2 for incoming ones.
 */
package com.vallarel.sirklet.controller.ctrldb;

import android.content.Context;

import com.vallarel.sirklet.Act_Sirklet;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.ChatRoom_Act;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.Sound;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Chat;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.data.chat.ChatData;
import com.vallarel.sirklet.data.social.ShareData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frm_ChatMessage;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.support.XImage;

import java.util.UUID;

public class CtrlDB_Forum {
	/**
	 * When newData is true, a pending local row under inTxId may be reused and the status is
	 * derived here; when false, the server's Status and the stored outbox status are kept.
	 */
	public static void forumChat(final Context context, final ChatData chatData, boolean newData, boolean enableNotif, String inTxId) {
		Frm_ChatMessage dbFCM = null;
		DBAccess dba = new DBAccess(context);
		if(newData)
			dbFCM = dba.query_first(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), "TransactionId = ? AND OutBoxStatus = ?", new String[]{inTxId, "1"}, null);
		
		if(dbFCM == null)
			dbFCM = dba.query_byServerID(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), chatData.MessageId);
		
		boolean isMyMessage = false;
		int pid;
		// pid is always the other party, for example with my id 7, From 7 and To 9, pid is 9 and
		// isMyMessage is true.
		if(chatData.ProfileIdFrom == ActionController.actionGetMyProfileID(context)) {
			pid = chatData.ProfileIdTo;
			isMyMessage = true;
		}
		else
			pid = chatData.ProfileIdFrom;
		
		// -1 means there is no snap attachment, so none of the snap-type checks below can match.
		int snapType = -1;
		if(chatData.SnapMessage != null)
			snapType = Ctrl_Chat.getSnapChatType(chatData.SnapMessage.Filetype);
		
		int id = 0;
		// -2 is used when no row exists; the outbox check further down then sees status != -1 and
		// passes.
		int status = -2;
		int outboxStatus = 0;
		if(dbFCM != null) {
			id = dbFCM.ID;
			status = dbFCM.SEND_STATUS;
			// Only replayed (non-new) data keeps the stored outbox status; new data resets it to
			// 0.
			if(!newData)
				outboxStatus = dbFCM.OUTBOX_STATUS;
		}
		
		Frm_Thread dbFT = dba.query_byServerID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), chatData.Thread);
		int thread;
		if(dbFT != null)
			thread = dbFT.ID;
		else {
			// The placeholder thread carries only the server id; getForumDetail is asked to fetch
			// the rest.
			Frm_Thread frmThread = new Frm_Thread();
			frmThread.SERVER_ID = chatData.Thread;
			thread = dba.insert(new Tbl_Frm_Thread().getUri(), frmThread);
			CtrlView_Forum.getForumDetail(context, chatData.Thread);
		}

		//determine status
		int messageType;
		// Worked cases: an existing own new file with stored status -1 gives -1 and otherwise -2,
		// while own new text gives 3. With no row, new file or snap gives -4 and other new data
		// gives 2. Replayed data uses the stored status, or the server Status when there is no
		// row.
		if(id != 0) {
			if(isMyMessage && newData) {
				if(chatData.TypeMessage == 10 || chatData.TypeMessage == 11 || snapType == 2 || snapType == 3) {
					if(status == -1)
						messageType = -1;
					else
						messageType = -2;
				}
				else
					messageType = 3;
			}
			else
				messageType = status;
		}
		else {
			if(newData) {
				if(chatData.TypeMessage == 10 || chatData.TypeMessage == 11 || snapType == 2 || snapType == 3)
					messageType = -4;
				else
					messageType = 2;
			}
			else
				messageType = chatData.Status;
		}

		Frm_ChatMessage frmThreadMessage = new Frm_ChatMessage();
		frmThreadMessage.ATTACHMENT_LINK = chatData.Message;
		if(chatData.SnapMessage != null)
			frmThreadMessage.CONTENT = chatData.SnapMessage.Message;
		else
			frmThreadMessage.CONTENT = chatData.Message;
		frmThreadMessage.DATE_SENT = chatData.Date;
		frmThreadMessage.OUTBOX_STATUS = outboxStatus;
		frmThreadMessage.PID = pid;

		boolean isRead = false;
		// Statuses 4, 5 and -1 are stored as SEND_STATUS 1 and counted as read, so status 4 gives
		// SEND_STATUS 1 and READ_STATUS 1.
		if(messageType == 4 || messageType == 5 || messageType == -1) {
			frmThreadMessage.SEND_STATUS = 1;
			isRead = true;
		}
		else
			frmThreadMessage.SEND_STATUS = messageType;

		// A message is unread only if it comes from the other party and is either new, or replayed
		// with a status other than 1.
		if(!isRead && ((newData && !isMyMessage) || (!newData && !isMyMessage && messageType != 1)))
			frmThreadMessage.READ_STATUS = 0;
		else
			frmThreadMessage.READ_STATUS = 1;

		if(isMyMessage)
			frmThreadMessage.SEND_TYPE = 2;
		else
			frmThreadMessage.SEND_TYPE = 1;
		frmThreadMessage.SERVER_ID = chatData.MessageId;
		frmThreadMessage.SET_FUNCTION = 0;
		frmThreadMessage.THREAD_ID = thread;
		frmThreadMessage.TRANSACTION_ID = inTxId;
		// Type 101 marks a shared recent update whose Message is parsed as ShareData further down.
		if(chatData.Id_RecentUpdate != 0)
			frmThreadMessage.TYPE = 101;
		else
			frmThreadMessage.TYPE = chatData.TypeMessage;

		if(id != 0)
			dba.update_byID(new Tbl_Frm_ChatMessage().getUri(), frmThreadMessage, null, id, false);
		else {
			id = dba.insert(new Tbl_Frm_ChatMessage().getUri(), frmThreadMessage, false);
			// Snap data is inserted only with a new row, keyed by the local id just returned.
			CtrlDB_Chat.insertSnapChat(context, chatData.SnapMessage, id, chatData.Date, newData, messageType);
		}
		
		// This branch does not check newData, so a replayed own file message also queues an upload
		// unless its stored status is -1. The fresh UUID identifies the upload itself, not inTxId.
		if(isMyMessage && status != -1 && (snapType == 2 || snapType == 3 || chatData.TypeMessage == 10 || chatData.TypeMessage == 11)) {
			String txId = UUID.randomUUID().toString();
			
			Svc_Outbox svcOutbox = new Svc_Outbox();
			svcOutbox.OUTBOX_DATE = DateTime.getCurrentDateandTime();
			svcOutbox.REFERENCE_ID = id;
			svcOutbox.SENDING_STATUS = 3;
			svcOutbox.SERVER_FUNCTION = "SendForumMessage";
			svcOutbox.TRANSACTION_ID = txId;
			
			int outboxId = dba.insert(new Tbl_Svc_Outbox().getUri(), svcOutbox);
			
			// The first matching case wins: types 10 and snap 2 read from PATH_EXT_FILE, and types
			// 11 and snap 3 read from PATH_EXT_PICTURE. The snap cases take the file name from the
			// SnapFeatures row with ChatType 2. If that row is absent, no file is sent, but the
			// outbox row stays.
			if(chatData.TypeMessage == 10)
				CtrlView_Security.sendFile(context, SirkletApplication.PATH_EXT_FILE, chatData.Message, id, outboxId, txId);
			
			else if(snapType == 2) {
				SnapFeatures snapFeatures = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), "RefId = ? AND ChatType = ?", new String[]{id+"", "2"}, null);
				if(snapFeatures != null)
					CtrlView_Security.sendFile(context, SirkletApplication.PATH_EXT_FILE, snapFeatures.FILE_NAME, id, outboxId, txId);
			}
			
			else if(chatData.TypeMessage == 11)
				CtrlView_Security.sendFile(context, SirkletApplication.PATH_EXT_PICTURE, chatData.Message, id, outboxId, txId);
			
			else if(snapType == 3) {
				SnapFeatures snapFeatures = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), "RefId = ? AND ChatType = ?", new String[]{id+"", "2"}, null);
				if(snapFeatures != null)
					CtrlView_Security.sendFile(context, SirkletApplication.PATH_EXT_PICTURE, snapFeatures.FILE_NAME, id, outboxId, txId);
			}
		}
		else {
			// Picture messages (type 11) fetch thumbnails; every other type fetches the full
			// files.
			if(chatData.ListFile != null && chatData.ListFile.size() > 0) {
				if(chatData.TypeMessage == 11)
					CtrlView_Security.receivedThumbnail(context, chatData.ListFile, "SendForumMessage", new int[]{id}, false);
				else
					CtrlView_Security.receivedFile(context, chatData.ListFile, "SendForumMessage", id, isMyMessage);
			}

			if(!isMyMessage && newData) {
				// Type 14 never notifies. Otherwise a notification is raised unless ChatRoom_Act
				// is showing tipe 3 for this sender and thread; in that case a type 6 message
				// plays the buzz instead.
				if(chatData.TypeMessage != 14 && (!(Act_Sirklet.getFragmentActivity() instanceof ChatRoom_Act) || ((ChatRoom_Act) Act_Sirklet.getFragmentActivity()).tipe != 3 || ((ChatRoom_Act) Act_Sirklet.getFragmentActivity()).code1 != chatData.ProfileIdFrom || ((ChatRoom_Act) Act_Sirklet.getFragmentActivity()).code2 != chatData.Thread))
					NotifSupport.notif_ChatForum(context, chatData.ProfileIdFrom, thread, chatData.Message, chatData.TypeMessage);
				else if(chatData.TypeMessage == 6)
					Sound.playBuzz(context);
				
				if(messageType == 2)
					CtrlView_Chat.updateMessageStatus(context, "SendForumMessage", id, 2);
			}
		}

		// If the ShareData parse fails, the stack trace is printed and shareData stays null, so no
		// download starts.
		if(chatData.Id_RecentUpdate != 0) {
			ShareData shareData = null;
			try {
				JSONSerializer js = new JSONSerializer();
				shareData = js.deserialize(ShareData.class, chatData.Message);
			} catch (Exception e) { e.printStackTrace(); }

			if(shareData != null) {
				if(shareData.IsHasPic && !XImage.isFileExist(SirkletApplication.PATH_PICTURE, shareData.PictureName))
					CtrlView_Security.downloadFile(context, id, 5, "SendForumMessage");
			}
		}

		// The other party's profile is checked on every call, whichever branch ran.
		Ctrl_Social.checkUserProfile(context, pid);

		if(enableNotif)
			context.getContentResolver().notifyChange(new Tbl_Frm_ChatMessage().getUri(), null);
	}
}

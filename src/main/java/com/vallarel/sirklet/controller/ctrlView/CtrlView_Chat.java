/*
 * Writes outgoing chat actions into the local database and queues them for the server. It covers
 * single, conference and forum messages, broadcasts, snaps, conference membership, chat deletion,
 * read receipts and chat visibility. Most senders insert a row with a fresh UUID transaction id
 * and pass the new local id and that same id to Ctrl_Svc_Outbox.saveToOutbox; lighter requests go
 * through Ctrl_Svc_OutboxTemp.saveToOutboxTemp instead. The read path calls readMessage, which
 * calls updateMessageStatus for each message that qualifies and then re-checks the unread flags on
 * the App and SubApp rows. Every method opens its own DBAccess, and all state lives in the
 * database.
 */
package com.vallarel.sirklet.controller.ctrlView;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Chat;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Chat;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Remover;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.data.chat.IsTypingData;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.App;
import com.vallarel.sirklet.db.model.Bcst_Outbox;
import com.vallarel.sirklet.db.model.Bcst_OutboxRecipient;
import com.vallarel.sirklet.db.model.Conf;
import com.vallarel.sirklet.db.model.Conf_Member;
import com.vallarel.sirklet.db.model.Conf_Message;
import com.vallarel.sirklet.db.model.Frm_ChatMessage;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Grp_Picture;
import com.vallarel.sirklet.db.model.Grp_Topic;
import com.vallarel.sirklet.db.model.Grp_TopicComment;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.model.SingleChatMessage;
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.model.SubApp;
import com.vallarel.sirklet.db.tables.Tbl_App;
import com.vallarel.sirklet.db.tables.Tbl_Bcst_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Bcst_OutboxRecipient;
import com.vallarel.sirklet.db.tables.Tbl_Conf;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Member;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_SubApp;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransfer;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.util.LocationUtil;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stateless helper. Callers share no fields, and each call stands alone, apart from the database
 * rows it writes.
 */
public class CtrlView_Chat
{
	/**
	 * Stores one Bcst_Outbox row and then one recipient row per id, all tied to the outbox row's
	 * local id. Only after that does it queue the broadcast. listOfUserId is split on ';', and
	 * each piece must parse as an int. For example, "12;40" gives recipients 12 and 40.
	 */
	public static void newBroadcast(Context context, String broadcastContent, String listOfUserId)
	{
		DBAccess dba = new DBAccess(context);
		
		String txId = UUID.randomUUID().toString();
		
		Bcst_Outbox bcst_Outbox = new Bcst_Outbox();
		bcst_Outbox.TRANSACTION_ID = txId;
		bcst_Outbox.CONTENT = broadcastContent;
		bcst_Outbox.DATE_SENT = DateTime.getServerDate();
		bcst_Outbox.TYPE = 1;
		bcst_Outbox.FAILED_STATUS = 0;
		bcst_Outbox.OUTBOX_STATUS = 1;
		bcst_Outbox.SET_FUNCTION = 3;

		// The id returned by this insert is the foreign key on every recipient row and the
		// reference passed to the outbox. The insert therefore has to come first.
		int bcst_OutboxId = dba.insert(new Tbl_Bcst_Outbox().getUri(), bcst_Outbox);
		
		String[] idUser = listOfUserId.split(";");
		for(int a = 0 ; a < idUser.length ; a++)
		{
			Bcst_OutboxRecipient bcst_OutboxRecipient = new Bcst_OutboxRecipient();
			bcst_OutboxRecipient.BCST_ID = bcst_OutboxId;
			bcst_OutboxRecipient.PID_RECIPIENT = Integer.parseInt(idUser[a]);
			
			dba.insert(new Tbl_Bcst_OutboxRecipient().getUri(), bcst_OutboxRecipient);
		}
		// The same txId is stored on the outbox row and handed to the queue, which lets the queued
		// request be matched to its row.
		Ctrl_Svc_Outbox.saveToOutbox(context, bcst_OutboxId, 1, "SendBroadcast", txId);
	}
	
	/**
	 * Buzzes carry no content, so the stored CONTENT and LINK_ATTACHMENT are both empty strings,
	 * with type 6.
	 */
	public static void sendSingleChatBuzz(Context context, int pid)
	{
		sendingSingleChat(context, pid, "", 6, false);
	}
	
	public static void sendSingleChatSticker(Context context, int pid, String msgContent)
	{
		sendingSingleChat(context, pid, msgContent, 7, false);
	}
	
	public static void sendSingleChatMessage(Context context, int pid, String msgContent)
	{
		sendingSingleChat(context, pid, msgContent, 0, false);
	}
	
	public static void sendSingleChatPhoto(Context context, int pid , String msgContent, boolean isShare)
	{
		sendingSingleChat(context, pid, msgContent, 3, isShare);
	}
	
	public static void sendSingleChatAttachment(Context context, int pid, String msgContent)
	{
		sendingSingleChat(context, pid, msgContent, 2, false);
	}
	
	/**
	 * The location is serialized to a string by LocationUtil and sent as ordinary content with
	 * type 5.
	 */
	public static void sendSingleChatLocation(Context context, int pid, Location loc)
	{
		String msgContent = LocationUtil.serialize(loc);
		sendingSingleChat(context, pid, msgContent, 5, false);
	}
	
	/**
	 * Re-shares a recent update. It looks the update up by its server id, copies its CONTENT,
	 * stores the server id in SERVER_ID and uses type 101. If no RecentUpdate row has that
	 * ServerId, nothing is stored or sent.
	 */
	public static void sendingSingleChat_Share(Context context, int pid, int serverStatusId)
	{
		DBAccess dba = new DBAccess(context);
		RecentUpdate ru = dba.query_first(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), "ServerId = ?", new String[]{""+serverStatusId}, null);
		if(ru != null)
		{
			sendingSingleChat(context, pid, ru.CONTENT, 101, serverStatusId, true);
		}
	}
	
	/**
	 * Overload for plain sends, which have no linked server status, so SERVER_ID is stored as 0.
	 */
	private static void sendingSingleChat(Context context, int profileId, String msgContent, int type, boolean isShare)
	{
		sendingSingleChat(context, profileId, msgContent, type, 0, isShare);
	}
	
	/**
	 * Builds and stores the outgoing SingleChatMessage, then picks the outbox mode from the
	 * message type. The row is inserted before queueing because the queue refers to the new local
	 * id.
	 */
	private static void sendingSingleChat(Context context, int profileId, String msgContent, int type, int serverStatusId, boolean isShare)
	{
		// Only share sends show the "sending" toast, and they show it before any database work
		// starts.
		if(isShare)
		{
			Toast.makeText(context, R.string.sendingInfo, Toast.LENGTH_LONG).show();
		}
		
		String txId = UUID.randomUUID().toString();
		
		DBAccess dba = new DBAccess(context);
		
		SingleChatMessage singleChatMessage = new SingleChatMessage();
		
		singleChatMessage.PID = profileId;
		singleChatMessage.CONTENT = msgContent;
		singleChatMessage.DATE = DateTime.getServerDate();
		singleChatMessage.STATUS = -2;
		singleChatMessage.TYPE = type;
		// The content is stored in both CONTENT and LINK_ATTACHMENT, so file and picture paths are
		// available under either column.
		singleChatMessage.LINK_ATTACHMENT = msgContent;
		singleChatMessage.SEND_TYPE = 2;
		singleChatMessage.TRANSACTION_ID = txId;
		singleChatMessage.OUTBOX_STATUS = 1;
		singleChatMessage.SET_FUNCTION = 3;
		singleChatMessage.SERVER_ID = serverStatusId;
		// Outgoing rows start with READ_STATUS 1, so the unread queries, which look for ReadStatus
		// 0 with SendType 1, never count the user's own messages.
		singleChatMessage.READ_STATUS = 1;		
		
		int localId = dba.insert(new Tbl_SingleChatMessage().getUri(), singleChatMessage);
		
		// Type 2 rows are queued with mode 2 and type 3 rows with mode 2 as well, but only when
		// the picture exists. All other types use mode 1.
		if(type == 2)
		{
			Ctrl_Svc_Outbox.saveToOutbox(context, localId, 2, "SendMessage", txId);
		}
		else if(type == 3)
		{
			// If the picture file is missing, the message row stays in the table but is never
			// queued. For example, a type 3 send with a deleted path leaves a row with
			// OUTBOX_STATUS 1 and no outbox entry.
			if(XImage.isPictureExist(msgContent))
				Ctrl_Svc_Outbox.saveToOutbox(context, localId, 2, "SendMessage", txId);
		}
		else
		{
			Ctrl_Svc_Outbox.saveToOutbox(context, localId, 1, "SendMessage", txId);
		}
	}
	
	/**
	 * Snap variant of the single send. The chat row always gets TYPE 100, and the real kind goes
	 * into the linked SnapFeatures row as MESSAGE_TYPE. That msgType, not 100, decides how the row
	 * is queued.
	 */
	public static void sendSnapSingle(Context context, int msgType, int profileId, String msgContent, String fileName, int duration, int expired)
	{		
		String txId = UUID.randomUUID().toString();
		
		DBAccess dba = new DBAccess(context);
		
		SingleChatMessage singleChatMessage = new SingleChatMessage();
		
		singleChatMessage.PID = profileId;
		singleChatMessage.CONTENT = msgContent;
		singleChatMessage.DATE = DateTime.getServerDate();
		singleChatMessage.STATUS = -2;
		singleChatMessage.TYPE = 100;
		singleChatMessage.LINK_ATTACHMENT = msgContent;
		singleChatMessage.SEND_TYPE = 2;
		singleChatMessage.TRANSACTION_ID = txId;
		singleChatMessage.OUTBOX_STATUS = 1;
		singleChatMessage.SET_FUNCTION = 3;
		singleChatMessage.READ_STATUS = 1;
		
		int localId = dba.insert(new Tbl_SingleChatMessage().getUri(), singleChatMessage);
		
		// The SnapFeatures row points back to the chat row through REF_ID = localId, using
		// CHAT_TYPE 1 for single chats. It is inserted before queueing, so it already exists when
		// the queue runs.
		SnapFeatures snap = new SnapFeatures();
		
		snap.CHAT_TYPE = 1;
		snap.DURATION = duration;
		snap.EXPIRED = expired;
		snap.FILE_NAME = fileName;
		snap.MESSAGE_TYPE = msgType;
		snap.PASSWORD = "";
		snap.REF_ID = localId;
		
		dba.insert(new Tbl_SnapFeatures().getUri(), snap);
		
		if(msgType == 2)
		{
			Ctrl_Svc_Outbox.saveToOutbox(context, localId, 2, "SendMessage", txId);
		}
		else if(msgType == 3)
		{
			// For snaps the picture check uses fileName. The message content is not what gets
			// checked here.
			if(XImage.isPictureExist(fileName))
				Ctrl_Svc_Outbox.saveToOutbox(context, localId, 2, "SendMessage", txId);
		}
		else
		{
			Ctrl_Svc_Outbox.saveToOutbox(context, localId, 1, "SendMessage", txId);
		}
	}
	
	public static void sendConfChatSticker(Context context, int confId, String content)
	{
		sendConfChat(context, confId, content, 7, false);
	}
	
	public static void sendConfChatMessage(Context context, int confId, String content)
	{
		sendConfChat(context, confId, content, 0, false);
	}
	
	/**
	 * Label messages go through the ordinary conference path with type 1.
	 */
	public static void sendConfLabelMessage(Context context, int confId, String content)
	{
		sendConfChat(context, confId, content, 1, false);
	}
	
	public static void sendConfChatPhoto(Context context, int confId, String content, boolean isShare)
	{
		sendConfChat(context, confId, content, 3, isShare);
	}
	
	public static void sendConfChatAttachment(Context context, int confId, String content)
	{
		sendConfChat(context, confId, content, 2, false);
	}
	
	public static void sendConfChatLocation(Context context, int confId, Location loc)
	{
		String content = LocationUtil.serialize(loc);
		sendConfChat(context, confId, content, 5, false);
	}
	
	/**
	 * Conference counterpart of sendingSingleChat_Share. It copies the RecentUpdate content, uses
	 * type 101 and records the server id. Nothing happens if the update is not found by ServerId.
	 */
	public static void sendConfChatShare(Context context, int confId, int serverRUId)
	{
		DBAccess dba = new DBAccess(context);
		RecentUpdate ru = dba.query_first(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), "ServerId = ?", new String[]{""+serverRUId}, null);
		if(ru != null)
		{
			sendConfChat(context, confId, ru.CONTENT, 101, serverRUId, true);
		}
	}
	
	private static void sendConfChat(Context context, int confId, String content, int type, boolean isShare)
	{
		sendConfChat(context, confId, content, type, 0, isShare);
	}
	
	/**
	 * Stores a Conf_Message for the local conference and queues it only if that conference already
	 * has a server id. The conference row must exist, because its SERVER_ID is read without a null
	 * check.
	 */
	private static void sendConfChat(Context context, int confId, String content, int type, int serverStatusId, boolean isShare)
	{
		boolean isStillLoading = false;
		
		if(isShare)
		{
			Toast.makeText(context, R.string.sendingInfo, Toast.LENGTH_LONG).show();
		}	
		
		DBAccess dba = new DBAccess(context);
		Conf conf = dba.query_byID(Conf.class, new Tbl_Conf().getUri(), confId);
		// SERVER_ID 0 means the conference has not yet been confirmed by the server. Such a
		// message is stored with OUTBOX_STATUS 0 and is not queued here.
		if(conf.SERVER_ID == 0)
			isStillLoading = true;
		else
			isStillLoading = false;
		
		String txId = UUID.randomUUID().toString();
			
		Conf_Message conf_Message = new Conf_Message();
			
		// The sender is always the current profile. readMessage and the notification checks depend
		// on this when they exclude the user's own messages.
		conf_Message.PID_SENDER = ActionController.actionGetMyProfileID(context);
		conf_Message.CONF_ID = confId;
		conf_Message.CONF_CONTENT = content;
		conf_Message.DATE_SENT = DateTime.getServerDate();
		conf_Message.TYPE = type;
		conf_Message.TRANSACTION_ID = txId;
		conf_Message.SEND_STATUS = -2;

		if(isStillLoading)
			conf_Message.OUTBOX_STATUS = 0;
		else
			conf_Message.OUTBOX_STATUS = 1;
		
		conf_Message.SET_FUNCTION = 3;
		conf_Message.SERVER_ID = serverStatusId;
		conf_Message.READ_STATUS = 1;
			
		int localId = dba.insert(new Tbl_Conf_Message().getUri(), conf_Message);
		
		// Same routing as single chats: type 2 rows, and type 3 rows whose picture exists, use
		// mode 2, and everything else uses mode 1. None of it runs while the conference is still
		// waiting for its server id.
		if(isStillLoading == false)
		{
			if(type == 2)
			{
				Ctrl_Svc_Outbox.saveToOutbox(context, localId, 2, "SendConferenceMessage", txId);
			}
			else if(type == 3)
			{
				if(XImage.isPictureExist(content))
					Ctrl_Svc_Outbox.saveToOutbox(context, localId, 2, "SendConferenceMessage", txId);
			}
			else
			{
				Ctrl_Svc_Outbox.saveToOutbox(context, localId, 1, "SendConferenceMessage", txId);
			}		
		}	
	}
	
	/**
	 * Snap variant for conferences. It combines the pending-conference rule of sendConfChat with
	 * the TYPE 100 plus SnapFeatures layout of sendSnapSingle.
	 */
	public static void sendSnapConf(Context context, int msgType, int confId, String content, String fileName, int duration, int expired)
	{
		DBAccess dba = new DBAccess(context);
		Conf conf = dba.query_byID(Conf.class, new Tbl_Conf().getUri(), confId);
		boolean isStillLoading = false;
		if(conf.SERVER_ID == 0)
			isStillLoading = true;
		else
			isStillLoading = false;
		
		String txId = UUID.randomUUID().toString();
			
		Conf_Message conf_Message = new Conf_Message();
			
		conf_Message.PID_SENDER = ActionController.actionGetMyProfileID(context);
		conf_Message.CONF_ID = confId;
		conf_Message.CONF_CONTENT = content;
		conf_Message.DATE_SENT = DateTime.getServerDate();
		conf_Message.TYPE = 100;
		conf_Message.TRANSACTION_ID = txId;
		conf_Message.SEND_STATUS = -2;

		if(isStillLoading)
			conf_Message.OUTBOX_STATUS = 0;
		else
			conf_Message.OUTBOX_STATUS = 1;
		
		conf_Message.SET_FUNCTION = 3;
		conf_Message.READ_STATUS = 1;
			
		int localId = dba.insert(new Tbl_Conf_Message().getUri(), conf_Message);
		
		SnapFeatures snap = new SnapFeatures();
		
		// CHAT_TYPE 3 marks the snap as a conference snap. updateMessageStatus uses the same value
		// when it forwards snap statuses for conference messages.
		snap.CHAT_TYPE = 3;
		snap.DURATION = duration;
		snap.EXPIRED = expired;
		snap.FILE_NAME = fileName;
		snap.MESSAGE_TYPE = msgType;
		snap.PASSWORD = "";
		snap.REF_ID = localId;
		
		dba.insert(new Tbl_SnapFeatures().getUri(), snap);
		
		// While the conference has no server id, both the message row and its snap row are stored,
		// but nothing is queued.
		if(isStillLoading == false)
		{
			if(msgType == 2)
			{
				Ctrl_Svc_Outbox.saveToOutbox(context, localId, 2, "SendConferenceMessage", txId);
			}
			else if(msgType == 3)
			{
				if(XImage.isPictureExist(fileName))
					Ctrl_Svc_Outbox.saveToOutbox(context, localId, 2, "SendConferenceMessage", txId);
			}
			else
			{
				Ctrl_Svc_Outbox.saveToOutbox(context, localId, 1, "SendConferenceMessage", txId);
			}		
		}	
	}
	
	/**
	 * History requests only queue a temporary outbox entry. Here dateTo is passed as the payload
	 * and userIdTo as the reference id, and no local row is written.
	 */
	public static void getChatHistory(Context context, int userIdTo, String dateTo)
	{
		String txId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, dateTo, userIdTo, "GetChatHistory", txId);
	}
	
	/**
	 * Same as getChatHistory, but tagged with the forum history function name.
	 */
	public static void getForumChatHistory(Context context, int userIdTo, String dateTo)
	{
		String txId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, dateTo, userIdTo, "GetForumChatHistory", txId);
	}
	
	/**
	 * Deletes a single local row by id, and the server is not told. CHAT_TYPE selects the table: 1
	 * single, 2 conference, 3 forum, 4 group topic comment. Any other value does nothing.
	 */
	public static void deleteChatAt(Context context, int CHAT_TYPE, int localChatId)
	{
		DBAccess dba = new DBAccess(context);
		
		if(CHAT_TYPE == 1)
		{			
			dba.delete_byID(new Tbl_SingleChatMessage().getUri(), localChatId);
		}
		else if(CHAT_TYPE == 2)
		{
			dba.delete_byID(new Tbl_Conf_Message().getUri(), localChatId);
		}
		else if(CHAT_TYPE == 3)
		{
			dba.delete_byID(new Tbl_Frm_ChatMessage().getUri(), localChatId);
		}
		else if(CHAT_TYPE == 4)
		{			
			dba.delete_byID(new Tbl_Grp_TopicComment().getUri(), localChatId);
		}
	}
	
	/**
	 * Clears a whole conversation. For types 1 and 3, the rows are marked with SET_FUNCTION 5
	 * under one shared txId and a DeleteChat request is queued. Types 2 and 4 are cleared locally
	 * through Ctrl_Remover and nothing is queued.
	 */
	public static void deleteAllChat(Context context, int CHAT_TYPE, int code1, int code2)
	{
		DBAccess dba = new DBAccess(context);
		String txId;
		String selection;
		String[] selectionArgs;
		
		if(CHAT_TYPE == 1)
		{
			txId = UUID.randomUUID().toString();
			
			selection = "Pid = ? ";
			selectionArgs = new String[]{""+code1};
		
			SingleChatMessage singleChatMessage = new SingleChatMessage();
			singleChatMessage.SET_FUNCTION = 5;
			singleChatMessage.TRANSACTION_ID = txId;
			
			// Only SetFunction and TransactionId are written, so the messages remain in the table,
			// each stamped with the same txId as the DeleteChat request.
			dba.update(new Tbl_SingleChatMessage().getUri(), singleChatMessage, new String[]{"SetFunction", "TransactionId"}, selection, selectionArgs);
		
			Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, null, code1, "DeleteChat", txId);
		}
		else if(CHAT_TYPE == 2)
		{				
			selection = "ConfId = ? ";
			selectionArgs = new String[]{""+code1};
			
			Ctrl_Remover.clearConferenceChat(context, selection, selectionArgs);
		}
		else if(CHAT_TYPE == 3)
		{
			txId = UUID.randomUUID().toString();
			
			// Forum rows are matched on both profile and thread id, but only code1 is sent with
			// the request. code2 therefore narrows only the local update.
			selection = "PId = ? AND ThreadId = ?";
			selectionArgs = new String[] { "" + code1 , "" + code2};
			
			Frm_ChatMessage frm_ChatMessage = new Frm_ChatMessage();
			frm_ChatMessage.SET_FUNCTION = 5;
			frm_ChatMessage.TRANSACTION_ID = txId;
			
			dba.update(new Tbl_Frm_ChatMessage().getUri(), frm_ChatMessage, new String[]{"SetFunction", "TransactionId"}, selection, selectionArgs);
		
			Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, null, code1, "DeleteChat", txId);
		}
		else if(CHAT_TYPE == 4)
		{				
			selection = "TopicId = ? ";
			selectionArgs = new String[]{""+code1};
			
			Ctrl_Remover.clearGroupTopicChat(context, selection, selectionArgs);
		}
	}
	
	/**
	 * Returns true when at least one file-transfer row exists for this server function and local
	 * chat id. readMessage uses it to decide whether an attachment can be marked read.
	 */
	public static boolean fileAlreadyInServer(Context context, String serverFunction, int chatId)
	{
		DBAccess dba = new DBAccess(context);
		
		String selection = "serverFunction = ? AND localReferenceId = ? ";
		String[] selectionArgs = new String[] {serverFunction , "" + chatId};
		
		return !dba.query_isEmpty(new Tbl_Svc_FileTransfer().getUri(), selection, selectionArgs);
	}
	
	/**
	 * Marks the unread incoming messages of one conversation as read and reports each one to the
	 * server through updateMessageStatus. Afterwards it re-evaluates the menu notification flags.
	 * CHAT_TYPE 1 and 6 share the single chat path. code2 is used only for forum threads.
	 */
	public static void readMessage(Context context, int CHAT_TYPE, int code1, int code2)
	{
		DBAccess dba = new DBAccess(context);
		
		// The broadcast notification entry for this profile is updated first, before the messages
		// are processed.
		if(CHAT_TYPE == 1 || CHAT_TYPE == 6)
		{		
			NotifSupport.updateNotificationTable(context, DatabaseConstraint.JENIS_BROADCAST, "", code1);
			
			// Only incoming rows (SendType 1) that are still unread and whose SendStatus is not -4
			// are picked up.
			String selection = "Pid = ? AND ReadStatus = ? AND SendType = ? AND SendStatus <> ?";
			String[] selectionArgs = new String[]{code1 + "", "0", "1", "-4"};
			
			ArrayList<SingleChatMessage> arrayList = dba.query(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), null, selection, selectionArgs, null);
			
			for(int a = 0 ; a < arrayList.size() ; a++)
			{
				SingleChatMessage scm = arrayList.get(a);
				
				boolean setUnreadToRead = true;
				
				int type = scm.TYPE;
				int localChatId = scm.ID;
				
				// A picture message counts as read only once its thumbnail exists, and an
				// attachment only once a file-transfer row exists. Any message not yet ready stays
				// unread, so a later call can pick it up.
				if(type == 3)
				{
					String content = scm.CONTENT;
					setUnreadToRead = XImage.isThumbnailExist(content);
				}
				else if(type == 2)
				{
					setUnreadToRead = fileAlreadyInServer(context, "SendMessage", localChatId);
				}
				
				// For single chats, updateMessageStatus with status 1 sets both READ_STATUS and
				// STATUS, so no separate update is needed here.
				if(setUnreadToRead)
					updateMessageStatus(context, "SendMessage", localChatId, 1);
			}
			
			// Flags are re-checked after all rows are updated, so a conversation that has just
			// been read can clear the chat menu and both single and stranger submenus.
			checkAppChatNotif(context);
			checkSubAppChatNotif(context, DatabaseConstraint.APP_SUB_CHAT_SINGLE);
			checkSubAppChatNotif(context, DatabaseConstraint.APP_SUB_CHAT_STRANGER);
		}
		else if(CHAT_TYPE == 2)
		{	
			int myPID = ActionController.actionGetMyProfileID(context);
			String selection = "ConfId = ? AND ReadStatus = ? AND _id <> ? ";
			String[] selectionArgs = new String[] {code1 + "", "0", myPID + ""};
			
			ArrayList<Conf_Message> arrayList = dba.query(Conf_Message.class, new Tbl_Conf_Message().getUri(), null, selection, selectionArgs, null);
			
			for(int a = 0 ; a < arrayList.size() ; a++)
			{
				Conf_Message msg = arrayList.get(a);
				
				boolean setUnreadToRead = true;
				
				int type = msg.TYPE;
				int localChatId = msg.ID;
				
				if(type == 3)
				{
					String content = msg.CONF_CONTENT;
					setUnreadToRead = XImage.isThumbnailExist(content);
				}
				else if(type == 2)
				{
					setUnreadToRead = fileAlreadyInServer(context, "SendConferenceMessage", localChatId);
				}
				
				if(setUnreadToRead)
				{
					// Conference rows get READ_STATUS written directly before updateMessageStatus
					// runs. updateMessageStatus then re-reads the row by id and stores status 1 on
					// it.
					Conf_Message conf_Message = new Conf_Message();
					conf_Message.READ_STATUS = 1;				
					dba.update_byID(new Tbl_Conf_Message().getUri(), conf_Message, new String[]{"ReadStatus"}, localChatId);
					
					updateMessageStatus(context, "SendConferenceMessage", localChatId, 1);
				}
			}
			
			checkAppChatNotif(context);
			checkSubAppChatNotif(context, DatabaseConstraint.APP_SUB_CHAT_CONFERENCE);
		}
		else if(CHAT_TYPE == 3)
		{			
			// Forum messages are filtered by profile and thread together. Only incoming rows
			// (UserSending 1) that are unread and not at status -4 are included.
			String selection = "PId = ? AND ThreadId = ? AND ReadStatus = ? AND UserSending = ? AND ForumChatMessageStatus <> ?";
			String[] selectionArgs = new String[]{code1 + "", code2 + "", "0", "1", "-4"};
			
			ArrayList<Frm_ChatMessage> arrayList = dba.query(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), null, selection, selectionArgs, null);
			
			for(int a = 0 ; a < arrayList.size() ; a++)
			{
				Frm_ChatMessage fcm = arrayList.get(a);
				
				boolean setUnreadToRead = true;
				
				int type = fcm.TYPE;
				int localChatId = fcm.ID;
				
				if(type == 3)
				{
					String content = fcm.CONTENT;
					setUnreadToRead = XImage.isThumbnailExist(content);
				}
				else if(type == 2)
				{
					setUnreadToRead = fileAlreadyInServer(context, "SendForumMessage", localChatId);
				}
				
				if(setUnreadToRead)
					updateMessageStatus(context, "SendForumMessage", localChatId, 1);
			}
			
			checkAppChatNotif(context);
			checkSubAppChatNotif(context, DatabaseConstraint.APP_SUB_CHAT_FORUM);
		}
		else if(CHAT_TYPE == 4)
		{			
			String selection = "TopicId = ? AND ReadStatus = ? ";
			String[] selectionArgs = new String[]{code1 + "", "0"};
			
			ArrayList<Grp_TopicComment> arrayList = dba.query(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), null, selection, selectionArgs, null);
			
			for(int a = 0 ; a < arrayList.size() ; a++)
			{
				Grp_TopicComment msg = arrayList.get(a);
				
				boolean setUnreadToRead = true;

				int type = msg.TYPE;
				int localChatId = msg.ID;
				
				// Group comments need no thumbnail check. Only attachments wait for a
				// file-transfer row before they are marked read.
				if(type == 2)
				{
					setUnreadToRead = fileAlreadyInServer(context, "ChatGroup", localChatId);
				}
				
				if(setUnreadToRead)
				{
					Grp_TopicComment grp_TopicComment = new Grp_TopicComment();
					grp_TopicComment.READ_STATUS = 1;			
					dba.update_byID(new Tbl_Grp_TopicComment().getUri(), grp_TopicComment, new String[]{"ReadStatus"}, localChatId);
					
					updateMessageStatus(context, "ChatGroup", localChatId, 1);
				}		
			}

			// After its comments are processed, the topic row itself is marked read, but only if
			// it is still at ReadStatus 0.
			Grp_Topic grp_Topic = new Grp_Topic();
			grp_Topic.READ_STATUS = 1;	
			
			selection = "_id = ? AND ReadStatus = ? ";
			selectionArgs = new String[]{code1 + "", "0"};
			
			dba.update(new Tbl_Grp_Topic().getUri(), grp_Topic, new String[]{"ReadStatus"}, selection, selectionArgs);				
			
			checkGroupChatNotif(context);
		}
		else if(CHAT_TYPE == 5)
		{
			// Group pictures are marked read by profile in one update. LastReadDate uses the
			// device's current time, not the server date used for sent messages.
			Grp_Picture grp_Picture = new Grp_Picture();
			grp_Picture.LAST_READ_DATE = DateTime.getCurrentDateandTime();
			grp_Picture.READ_STATUS = 1;
			
			String selection = "Pid = ? ";
			String[] selectionArgs = new String[]{code1 + ""};
			
			dba.update(new Tbl_Grp_Picture().getUri(), grp_Picture, new String[]{"LastReadDate", "ReadStatus"}, selection, selectionArgs);
			
			checkGroupChatNotif(context);
		}
	}

	/**
	 * Sets the chat App's FLAG_NOTIF from 0 to 1 when no incoming unread message remains in the
	 * single, conference or forum tables. The checks run in that order and stop at the first table
	 * that still has unread rows. This method never sets the flag back to 0.
	 */
	private static void checkAppChatNotif(Context context) 
	{
		DBAccess dba = new DBAccess(context);
		
		App app = dba.query_byID(App.class, new Tbl_App().getUri(), DatabaseConstraint.APP_CHAT.getAppId());
		if(app != null) // jaga-jaga
		{
			if(app.FLAG_NOTIF == 0) // hanya proses bila menu masih menyala
			{
				boolean hasNotif = true;
				
				if(dba.query_isEmpty(new Tbl_SingleChatMessage().getUri(), "ReadStatus = ? AND SendType = ?" , new String[]{"0", "1"}))
					hasNotif = false;
				else 
					hasNotif = true;
				
				if(hasNotif == false)
				{
					// Conference messages sent by the current profile are excluded, so the user's
					// own unread rows cannot keep the flag on.
					if(dba.query_isEmpty(new Tbl_Conf_Message().getUri(), "ReadStatus = ? AND PidSender <> ?" , 
							new String[]{"0", "" + ActionController.actionGetMyProfileID(context)}))
						hasNotif = false;
					else 
						hasNotif = true;
				}
				
				if(hasNotif == false)
				{
					if(dba.query_isEmpty(new Tbl_Frm_ChatMessage().getUri(), "ReadStatus = ? AND UserSending = ?" , new String[]{"0", "1"}))
						hasNotif = false;
					else 
						hasNotif = true;
				}
				
				// The row is updated only when all three checks found nothing. If any table still
				// has unread rows, the flag stays at 0.
				if(hasNotif == false)
				{
					app.FLAG_NOTIF = 1;
					dba.update_byID(new Tbl_App().getUri(), app, new String[]{"FlagNotif"}, DatabaseConstraint.APP_CHAT.getAppId());
				}
			}
		}
	}
	
	/**
	 * Single and stranger chats are told apart only by whether a Friend row has the same Pid. A
	 * null cursor counts as no unread rows, and the cursor is closed in both cases.
	 */
	private static void checkSubAppChatNotif(Context context, int subappId) 
	{
		DBAccess dba = new DBAccess(context);
		
		SubApp subApp = dba.query_byID(SubApp.class, new Tbl_SubApp().getUri(), subappId);
		if(subApp != null) // jaga-jaga
		{
			if(subApp.FLAG == 0) // hanya proses bila menu masih menyala
			{
				if(subappId == DatabaseConstraint.APP_SUB_CHAT_SINGLE)
				{
					String sql = "SELECT SingleChat._id FROM SingleChat, Friend WHERE SingleChat.ReadStatus = 0 AND SingleChat.SendType = 1 AND SingleChat.Pid = Friend.Pid LIMIT 1";
					
					Cursor c = dba.rawQuery(sql);
					if(c == null || c.getCount() == 0)
					{
						subApp.FLAG = 1;
						dba.update_byID(new Tbl_SubApp().getUri(), subApp, new String[]{"Flag"}, subappId);
					}
					if(c != null)
						c.close();
				}
				else if(subappId == DatabaseConstraint.APP_SUB_CHAT_CONFERENCE)
				{
					// For conferences the submenu flag clears once no unread message from another
					// sender remains. It uses the same condition as checkAppChatNotif.
					if(dba.query_isEmpty(new Tbl_Conf_Message().getUri(), "ReadStatus = ? AND PidSender <> ?" , 
							new String[]{"0", "" + ActionController.actionGetMyProfileID(context)}))
					{
						subApp.FLAG = 1;
						dba.update_byID(new Tbl_SubApp().getUri(), subApp, new String[]{"Flag"}, subappId);
					}
				}
				else if(subappId == DatabaseConstraint.APP_SUB_CHAT_FORUM)
				{
					if(dba.query_isEmpty(new Tbl_Frm_ChatMessage().getUri(), "ReadStatus = ? AND UserSending = ?" , new String[]{"0", "1"}))
					{
						subApp.FLAG = 1;
						dba.update_byID(new Tbl_SubApp().getUri(), subApp, new String[]{"Flag"}, subappId);
					}
				}
				else if(subappId == DatabaseConstraint.APP_SUB_CHAT_STRANGER)
				{
					String sql = "SELECT SingleChat._id FROM SingleChat WHERE SingleChat.ReadStatus = 0 AND SingleChat.SendType = 1 AND NOT EXISTS (SELECT 1 FROM Friend WHERE Friend.Pid = SingleChat.Pid) LIMIT 1";
					
					Cursor c = dba.rawQuery(sql);
					if(c == null || c.getCount() == 0)
					{
						subApp.FLAG = 1;
						dba.update_byID(new Tbl_SubApp().getUri(), subApp, new String[]{"Flag"}, subappId);
					}
					if(c != null)
						c.close();
				}
			}
		}
	}
	
	/**
	 * Clears the group App flag and the group SubApp flag, but only when there is neither an
	 * unread topic comment from another profile nor an unread group picture. When either check
	 * finds unread rows, both flags are left unchanged.
	 */
	public static void checkGroupChatNotif(Context context) 
	{
		DBAccess dba = new DBAccess(context);
		
		boolean isHasNotif;
		if(dba.query_isEmpty(new Tbl_Grp_TopicComment().getUri(), "ReadStatus=? AND Pid <> ?", 
				new String[]{"0", "" + ActionController.actionGetMyProfileID(context)}))
			isHasNotif = false;
		else 
			isHasNotif = true;
		
		if(isHasNotif == false)
		{
			if(dba.query_isEmpty(new Tbl_Grp_Picture().getUri(), "ReadStatus=? ", 
					new String[]{"0"}))
				isHasNotif = false;
			else 
				isHasNotif = true;
		}
		
		// The App and SubApp rows are each read and updated independently. A missing row, or a
		// flag that is already non-zero, skips only that row.
		if(isHasNotif == false)
		{
			App app = dba.query_byID(App.class, new Tbl_App().getUri(), DatabaseConstraint.APP_GRUP.getAppId());
			if(app != null) // jaga-jaga
			{
				if(app.FLAG_NOTIF == 0) // hanya proses bila menu masih menyala
				{
					app.FLAG_NOTIF = 1;
					dba.update_byID(new Tbl_App().getUri(), app, new String[]{"FlagNotif"}, DatabaseConstraint.APP_GRUP.getAppId());
				}
			}

			SubApp subApp = dba.query_byID(SubApp.class, new Tbl_SubApp().getUri(), DatabaseConstraint.APP_SUB_GROUP_GRP);
			if(subApp != null) // jaga-jaga
			{
				if(subApp.FLAG == 0) // hanya proses bila menu masih menyala
				{
					subApp.FLAG = 1;
					dba.update_byID(new Tbl_SubApp().getUri(), subApp, new String[]{"Flag"}, DatabaseConstraint.APP_SUB_GROUP_GRP);
				}
			}
		}
	}
	
	/**
	 * Typing notices are sent straight through ClientSend_Chat. They are not stored locally and do
	 * not go through the outbox.
	 */
	public static void isTyping(Context context, int typeMsg, int profileIdTo)
	{
		IsTypingData isTypingData = new IsTypingData();
		isTypingData.TypeMessage = typeMsg;
		isTypingData.ProfileIdTo = profileIdTo;
		
		ClientSend_Chat.isTyping(context, isTypingData);
	}
	
	/**
	 * Requests a conference by its server id through the temporary outbox, with an empty payload.
	 */
	public static void getConference(Context context, int serverConfId)
	{
		String txId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "", serverConfId, "GetConference", txId);
	}
	
	/**
	 * Creates the conference row locally, adds the creator and the chosen users as members, and
	 * queues only the conference row as CreateConference. It then closes the calling activity and
	 * opens the new room by its local id. Each entry in userId must parse as an int.
	 */
	public static void createConference(FragmentActivity act, Context context, String [] userId, String confTitle)
	{
		DBAccess dba = new DBAccess(context);
		
		String txId = UUID.randomUUID().toString();
		
		Conf row = new Conf();
		row.CONF_SUBJECT = confTitle;
		row.TRANSACTION_ID = txId;
		row.OUTBOX_STATUS = 1;
		row.SET_FUNCTION = 3;
		
		int localId = dba.insert(new Tbl_Conf().getUri(), row);
		
        Conf_Member member = new Conf_Member();
        member.PID = ActionController.actionGetMyProfileID(context);
        member.CONF_ID = localId;
        // The creator always takes MEMBER_ORDER 1, and the invited users follow from 2.
        member.MEMBER_ORDER = 1;
        member.MEMBER_STATUS = 0;
        
        member.TRANSACTION_ID = UUID.randomUUID().toString();
        // Member rows created here get OUTBOX_STATUS 0 and SET_FUNCTION 0 and are never queued on
        // their own. Only the CreateConference request is queued.
        member.OUTBOX_STATUS = 0;
        member.SET_FUNCTION = 0;
        
        dba.insert(new Tbl_Conf_Member().getUri(), member);
		
		for(int i = 0 ; i < userId.length ; i++)
		{
			Conf_Member member1 = new Conf_Member();
	        member1.PID = Integer.parseInt(userId[i]);
	        member1.CONF_ID = localId;
	        // Orders follow the array position: with userId of length 3, the invited users get
	        // orders 2, 3 and 4.
	        member1.MEMBER_ORDER = i+2;
	        member1.MEMBER_STATUS = 0;
	        
	        member1.TRANSACTION_ID = UUID.randomUUID().toString();
	        member1.OUTBOX_STATUS = 0;
	        member1.SET_FUNCTION = 0;
	        
	        dba.insert(new Tbl_Conf_Member().getUri(), member1);
		}
		
		Ctrl_Svc_Outbox.saveToOutbox(context, localId, 1, "CreateConference", txId);
		
		// The activity is finished before the room opens. The room is addressed by CHAT_TYPE 2 and
		// the local conference id, since the server id is not known yet.
		act.finish();
		ActionController.open_ChatRoom(context, 2, localId, 0);
	}
	
	/**
	 * Adds users to a local conference, each with its own txId, and queues each one as
	 * AddConferenceMember. A user who already has a member row is updated in place. Other users
	 * get a new row, numbered after the current highest order.
	 */
	public static void addConferenceMember(Context context, int localConfId, String [] userId)
	{
		DBAccess dba = new DBAccess(context); 
		
		// Query method	
		int order = 0;
		
		Class<Conf_Member> c = Conf_Member.class;
		String selection = "ConfId = ? ";
		String [] selectionArgs = new String [] {localConfId + ""};
		// The query is sorted by MemberOrder descending and limited to one row, so it returns the
		// current maximum. If there are no members, order stays 0.
		ArrayList<Conf_Member> arrayList = dba.query(c, new Tbl_Conf_Member().getUri(), null, selection, selectionArgs, "MemberOrder DESC LIMIT 1");
		
		if(arrayList != null && arrayList.size() > 0)
		{
			order = (arrayList.get(0)).MEMBER_ORDER;
		}
		
		for(int a = 0 ; a < userId.length ; a ++)
		{
			String txId = UUID.randomUUID().toString();
			
			Conf_Member conf_Member = new Conf_Member();
			conf_Member.TRANSACTION_ID = txId;
			conf_Member.PID = Integer.parseInt(userId[a]);
			conf_Member.CONF_ID = localConfId;
			conf_Member.MEMBER_STATUS = 0;
			conf_Member.OUTBOX_STATUS = 1;
			conf_Member.SET_FUNCTION = 3;
			
			// Query method	
			c = Conf_Member.class;
			selection = "ConfId = ? AND Pid = ? ";
			selectionArgs = new String [] {localConfId + "",  userId[a]};
			arrayList = dba.query(c, new Tbl_Conf_Member().getUri(), null, selection, selectionArgs, " LIMIT 1");
				
			int localId;
			// Existing rows keep their MEMBER_ORDER, because that column is not in the update
			// list. Only status, function, outbox and transaction fields are refreshed.
			if(arrayList != null && arrayList.size() != 0)
			{
				localId = (arrayList.get(0)).ID;
				
				dba.update_byID(new Tbl_Conf_Member().getUri(), 
						conf_Member,
						new String[] {"TransactionId",
										"Pid",
										"ConfId",
										"MemberStatus",
										"OutBoxStatus",
										"SetFunction"},
						localId);
			}
			else
			{			
				// Example: with the highest order at 4 and two new users, the users get 5 and 6.
				// Updated users do not consume a number.
				order += 1;
				conf_Member.MEMBER_ORDER = order;
		
				localId = dba.insert(new Tbl_Conf_Member().getUri(), conf_Member);
			}
			
			// Both the updated and the inserted rows are queued under their own local id and the
			// txId written on that row.
			Ctrl_Svc_Outbox.saveToOutbox(context, localId, 1, "AddConferenceMember", txId);
		}	
	}
	
	/**
	 * Marks the conference with SET_FUNCTION 8 without queueing it. It then marks the current
	 * user's member row and queues that row as RemoveConferenceMember. If the user has no member
	 * row, only the conference row changes and nothing is sent.
	 */
	public static void leaveConference(Context context, int localConfId)
	{
		DBAccess dba = new DBAccess(context);
		
		String txId = UUID.randomUUID().toString();
		
		// kebutuhan update Conference 
		Conf conf = new Conf();
		conf.SET_FUNCTION = 8;
		conf.OUTBOX_STATUS = 0;
		
		dba.update_byID(new Tbl_Conf().getUri(), conf, new String[] {"SetFunction", "OutBoxStatus"}, localConfId);
		
		// Query method	
		Class<Conf_Member> c = Conf_Member.class;
		String selection = "ConfId = ? AND Pid = ? ";
		String [] selectionArgs = new String [] {localConfId + "", ActionController.actionGetMyProfileID(context) + ""};
		ArrayList<Conf_Member> arrayList = dba.query(c, new Tbl_Conf_Member().getUri(), null, selection, selectionArgs, " LIMIT 1");
			
		if(arrayList != null && arrayList.size() > 0)
		{	
			int confMbrId = (arrayList.get(0)).ID;
			
			Conf_Member conf_Member = new Conf_Member();
			conf_Member.TRANSACTION_ID = txId; //kebutuhan update so dipakai ini yaaa
			
			conf_Member.MEMBER_STATUS = 1;

			conf_Member.SET_FUNCTION = 4;
			conf_Member.OUTBOX_STATUS = 1;
					
			dba.update_byID(new Tbl_Conf_Member().getUri(), conf_Member, new String[] {"TransactionId", "MemberStatus", "SetFunction", "OutBoxStatus"}, confMbrId);
				
			// The queued reference is the member row's id, not the conference id, and it uses the
			// txId written on that row.
			Ctrl_Svc_Outbox.saveToOutbox(context, confMbrId, 1, "RemoveConferenceMember", txId);
		}		
	}
	
	/**
	 * Closing a single chat hides it from the friend list view, and closing a conference leaves
	 * it. Any other CHAT_TYPE does nothing.
	 */
	public static void closeChat(Context context, int CHAT_TYPE, int code1)
	{
		if(CHAT_TYPE == 1)
		{
			updateVisibilityChat(context, code1, false);
		}
		else if(CHAT_TYPE == 2)
		{			
			leaveConference(context, code1);
		}
	}
	
	/**
	 * Updates SingleChatShowStatus on every Friend row with this Pid. The status is 1 when shown
	 * and 2 when hidden. The change is then queued through the temporary outbox under the same
	 * txId.
	 */
	public static void updateVisibilityChat(Context context, int friendPID, boolean isShow)
	{	
		DBAccess dba = new DBAccess(context);
		
		String txId = UUID.randomUUID().toString();
		
		Frnd frnd = new Frnd();		
		
		if(isShow)
			frnd.SINGLE_CHAT_SHOW_STATUS = 1;
		else
			frnd.SINGLE_CHAT_SHOW_STATUS = 2;
		
		frnd.SET_FUNCTION = 4;
		frnd.OUTBOX_STATUS = 0;
		frnd.TRANSACTION_ID = txId;
					
		String selection = "Pid = ? ";
		String [] selectionArgs = new String [] {friendPID + ""};
		dba.update(new Tbl_Frnd().getUri(), 
					frnd, 
					new String []{
						"SingleChatShowStatus",
						"SetFunction",
						"OutBoxStatus",
						"TransactionId"
						},
					selection, 
					selectionArgs); 
		
		// The friend's profile id is the reference id here. It is not a local row id.
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "", friendPID, "UpdateVisibilityChat", txId);
	}
	
	/**
	 * Writes a delivery or read status onto a local message and, if the message was found, queues
	 * an UpdateMessageStatus request. That request carries the server function name as its payload
	 * and msgRefId as its reference. An unknown function name, or an id with no row, changes
	 * nothing and queues nothing.
	 */
	public static void updateMessageStatus(Context context, String serverFunction, int msgRefId, int statusChat)
	{
		DBAccess dba = new DBAccess(context);
		
		boolean isValid = true;
		if(serverFunction.equalsIgnoreCase("SendMessage"))
		{
			SingleChatMessage msg = dba.query_byID(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), msgRefId);
			
			if(msg != null)
			{
				// Statuses 4, 5 and 6 are handed to Ctrl_Chat.updateSnapFeaturesStatus and do not
				// touch the message's status column. The chat type numbers passed there are 1 for
				// single, 2 for forum, 3 for conference and 4 for group. The last argument says
				// whether the current user sent the message.
				if(statusChat == 5 || statusChat == 6 || statusChat == 4)
				{
					Ctrl_Chat.updateSnapFeaturesStatus(dba, 1, msgRefId, statusChat, msg.SEND_TYPE == 2);
				}	
				else
				{
					// Status 1 also sets READ_STATUS. For example, a call with status 1 leaves
					// STATUS 1 and READ_STATUS 1 on the single chat row.
					if(statusChat == 1)
						msg.READ_STATUS = 1;
					
					msg.STATUS = statusChat;
					
					dba.update_byID(new Tbl_SingleChatMessage().getUri(), msg, null, msgRefId);
				}
			}
			else
			{
				isValid = false;
			}
		}
		else if(serverFunction.equalsIgnoreCase("SendForumMessage"))
		{
			Frm_ChatMessage msg = dba.query_byID(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), msgRefId);
			
			if(msg != null)
			{
				if(statusChat == 5 || statusChat == 6 || statusChat == 4)
				{
					Ctrl_Chat.updateSnapFeaturesStatus(dba, 2, msgRefId, statusChat, msg.SEND_TYPE == 2);
				}
				else
				{
					if(statusChat == 1)
						msg.READ_STATUS = 1;
					
					msg.SEND_STATUS = statusChat;
					
					dba.update_byID(new Tbl_Frm_ChatMessage().getUri(), msg, null, msgRefId);
				}
			}
			else
			{
				isValid = false;
			}
		}
		else if(serverFunction.equalsIgnoreCase("SendConferenceMessage"))
		{
			Conf_Message msg = dba.query_byID(Conf_Message.class, new Tbl_Conf_Message().getUri(), msgRefId);
			
			if(msg != null)
			{
				if(statusChat == 5 || statusChat == 6 || statusChat == 4)
				{
					// Conference rows have no SEND_TYPE, so whether the current user sent the
					// message is decided by comparing PID_SENDER with the current profile id.
					Ctrl_Chat.updateSnapFeaturesStatus(dba, 3, msgRefId, statusChat, msg.PID_SENDER == ActionController.actionGetMyProfileID(context));
				}
				else
				{
					if(statusChat == 1)
						msg.READ_STATUS = 1;
					
					msg.SEND_STATUS = statusChat;
					
					dba.update_byID(new Tbl_Conf_Message().getUri(), msg, null, msgRefId);
				}
			}
			else
			{
				isValid = false;
			}
		}
		else if(serverFunction.equalsIgnoreCase("ChatGroup"))
		{
			Grp_TopicComment msg = dba.query_byID(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), msgRefId);
			
			if(msg != null)
			{
				if(statusChat == 5 || statusChat == 6 || statusChat == 4)
				{
					Ctrl_Chat.updateSnapFeaturesStatus(dba, 4, msgRefId, statusChat, msg.PID == ActionController.actionGetMyProfileID(context));
				}
				else
				{
					// Group comments have no status column written here. A type 2 comment that
					// gets status -1 is switched to TYPE 11, status 1 sets READ_STATUS, and any
					// other status only rewrites the row as it is.
					if(msg.TYPE == 2 && statusChat == -1)
						msg.TYPE = 11; // special treatment khusus file attachment
					else if(statusChat == 1)
						msg.READ_STATUS = 1;
					
					dba.update_byID(new Tbl_Grp_TopicComment().getUri(), msg, null, msgRefId);
				}
			}
			else
			{
				isValid = false;
			}
		}
		else
		{
			isValid = false;
		}
		
		// The server is notified only when a matching local row existed and was updated. This
		// includes the snap branches.
		if(isValid)
		{
			String txId = UUID.randomUUID().toString();
			Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, serverFunction, msgRefId, "UpdateMessageStatus", txId);
		}
	}
}

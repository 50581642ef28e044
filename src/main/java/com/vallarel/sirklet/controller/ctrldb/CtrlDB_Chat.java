/*
 * Writes chat data into the local content-provider tables through DBAccess: broadcasts, one-to-one
 * messages, conference messages, timed "snap" message features, conferences and conference
 * members. Each entry point first looks for an existing row, either a locally pending row with the
 * same transaction id or a row with the same server id, then merges stored state with incoming
 * values and inserts or updates. After that it starts file uploads or downloads, notifications and
 * ContentResolver change notifications. singleChat and confChat call insertSnapChat only right
 * after inserting a new row, so snap data always refers to the new local id, and insertConfMember
 * calls insertConf when the conference is not yet stored.
 */
package com.vallarel.sirklet.controller.ctrldb;

import android.content.Context;
import android.net.Uri;

import com.vallarel.sirklet.Act_Sirklet;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.ChatRoom_Act;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.Sound;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Chat;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.data.chat.BroadcastData;
import com.vallarel.sirklet.data.chat.ChatData;
import com.vallarel.sirklet.data.chat.ConferenceData;
import com.vallarel.sirklet.data.chat.ConferenceMember;
import com.vallarel.sirklet.data.chat.MessageData;
import com.vallarel.sirklet.data.chat.MessageRecipientData;
import com.vallarel.sirklet.data.chat.SnapMessageData;
import com.vallarel.sirklet.data.social.ShareData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Bcst_Inbox;
import com.vallarel.sirklet.db.model.Bcst_Outbox;
import com.vallarel.sirklet.db.model.Conf;
import com.vallarel.sirklet.db.model.Conf_Member;
import com.vallarel.sirklet.db.model.Conf_Message;
import com.vallarel.sirklet.db.model.Frm_ChatMessage;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Grp_TopicComment;
import com.vallarel.sirklet.db.model.SingleChatMessage;
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.model.Svc_FileTransferURL;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Bcst_Inbox;
import com.vallarel.sirklet.db.tables.Tbl_Bcst_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Bcst_OutboxRecipient;
import com.vallarel.sirklet.db.tables.Tbl_Conf;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Member;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferURL;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.util.Crypto;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds only static methods, and each one opens its own DBAccess, so no state is kept between
 * calls except what is in the database.
 */
public class CtrlDB_Chat {

	/**
	 * Stores a broadcast as seen from this phone. When someone else sent it (chatType 1), it goes
	 * into the broadcast inbox once and only the sender gets a chat row. When this profile sent it
	 * (chatType 2), the pending outbox entry matched by transactionId is removed and every
	 * recipient gets a chat row. The pid list collects the profiles that get a SingleChatMessage
	 * row in the final loop.
	 */
	public static void broadcast(Context context, BroadcastData bcast,
			boolean isNotify, String transactionId) {
		DBAccess dbAccess = new DBAccess(context);
		ArrayList<Integer> pid = new ArrayList<Integer>();
		int myPID = ActionController.actionGetMyProfileID(context);
		int chatType;
		if (bcast.ProfileIdFrom != myPID) {
			chatType = 1;
			// A repeated delivery with the same BroadcastId finds the inbox row, so pid stays
			// empty and there is no second notification and no chat row.
			if (dbAccess.query_isEmpty(new Tbl_Bcst_Inbox().getUri(),
					"_id = ? ", new String[] { bcast.BroadcastId + "" })) {
				Bcst_Inbox inbox = new Bcst_Inbox();
				inbox.CONTENT = bcast.Message;
				inbox.DATE_SENT = bcast.Date;
				inbox.ID = bcast.BroadcastId;
				inbox.READ_STATUS = 0; //READ_STATUS_UNREAD
				inbox.PID_SENDER = bcast.ProfileIdFrom;
				inbox.TYPE = bcast.MessageType;
				dbAccess.insert(new Tbl_Bcst_Inbox().getUri(), inbox);

				NotifSupport.notif_Broadcast(context, bcast.ProfileIdFrom,
						bcast.Message);
				pid.add(bcast.ProfileIdFrom);
			}
		} else {
			chatType = 2;
			ArrayList<Bcst_Outbox> arrBcstOutbox = dbAccess.query(
					Bcst_Outbox.class, new Tbl_Bcst_Outbox().getUri(), null,
					"TransactionId = ? ", new String[] { transactionId }, null);
			// If no outbox row carries this transactionId, pid stays empty and nothing more is
			// written for an own broadcast.
			if (arrBcstOutbox != null && arrBcstOutbox.size() > 0) {
				int bcastOBId = arrBcstOutbox.get(0).ID;
				// Recipient rows are removed first, by the outbox BroadcastId, and then the outbox
				// row itself; the chat rows below are built from bcast.Recipients, not from the
				// deleted rows.
				dbAccess.delete(new Tbl_Bcst_OutboxRecipient().getUri(),
						"BroadcastId = ? ", new String[] { bcastOBId + "" });
				dbAccess.delete_byID(new Tbl_Bcst_Outbox().getUri(), bcastOBId);
				List<MessageRecipientData> mbr = bcast.Recipients;
				for (int a = 0; a < mbr.size(); a++) {
					MessageRecipientData singleMbr = mbr.get(a);
					pid.add(singleMbr.ProfileId);
				}
			}
		}
		// Makes one chat row per profile. For example, an own broadcast to three recipients gives
		// three rows that share SERVER_ID but differ in PID. The ServerId plus Pid check skips any
		// pair that is already stored, so the method can run again for the same broadcast.
		for (int a = 0; a < pid.size(); a++) {
			if (dbAccess.query_isEmpty(new Tbl_SingleChatMessage().getUri(),
					"ServerId = ? AND Pid = ?", new String[] { bcast.BroadcastId + "", pid.get(a) + "" })) {
				SingleChatMessage singleMsg = new SingleChatMessage();
				singleMsg.CONTENT = bcast.Message;
				singleMsg.DATE = bcast.Date;
				singleMsg.OUTBOX_STATUS = 0;//OBSTATUS_NONE
				singleMsg.READ_STATUS = 1;//READ_STATUS_READ
				singleMsg.SEND_TYPE = chatType;
				singleMsg.SERVER_ID = bcast.BroadcastId;
				singleMsg.SET_FUNCTION = 0;//SETFUNC_NONE
				singleMsg.STATUS = 1;
				singleMsg.TRANSACTION_ID = transactionId;
				// MessageType 2 is stored with the broadcast-file type 9; any other value becomes
				// the broadcast text type 4.
				if (bcast.MessageType == 2) {
					singleMsg.TYPE = 9; // TYPE_BROADCAST_FILE
				} else {
					singleMsg.TYPE = 4;// TYPE_BROADCAST
				}
				singleMsg.PID = pid.get(a);
				dbAccess.insert(new Tbl_SingleChatMessage().getUri(), singleMsg);
				// Only an incoming broadcast can make a hidden sender chat visible again;
				// recipient chats of an own broadcast are left as they are.
				if (chatType == 1) {
					Frnd frnd = dbAccess.query_first(Frnd.class,
							new Tbl_Frnd().getUri(), "Pid = ? ",
							new String[] { pid.get(a) + "" }, null);
					if (frnd != null
							&& frnd.SINGLE_CHAT_SHOW_STATUS == 2) {// HIDDEN
						CtrlView_Chat.updateVisibilityChat(context, frnd.PID, true);
					}
			}
		}
		}
	}

	/**
	 * Upserts a one-to-one message and then runs its side effects. The peer id (singleChatTo) is
	 * the other party in both directions. The stored status, read flag and type come from the
	 * rules below. After the write, either an upload is queued for an own new file or picture, or
	 * received attachments and notifications are handled. Finally, a timeline picture may be
	 * downloaded, a hidden chat is shown again and the peer's profile is checked.
	 */
	public static void singleChat(Context context, ChatData chats,
			boolean isNewChat, boolean isNotify, String transactionId) {
		DBAccess dbAccess = new DBAccess(context);
		SingleChatMessage dbSingleMsg = null;
		if (isNewChat) {
			// For a new message, the local copy still pending in the outbox (OutBoxStatus 1) is
			// preferred, so the server echo updates that row instead of adding a second one.
			dbSingleMsg = dbAccess.query_first(SingleChatMessage.class,
					new Tbl_SingleChatMessage().getUri(),
					"TransactionId = ? AND OutBoxStatus = ?", new String[] {
							transactionId, "1"}, null); //OBSTATUS_PENDING
		}
		// The server id lookup catches repeated deliveries and later status updates of a message
		// that is already stored.
		if (dbSingleMsg == null) {
			dbSingleMsg = dbAccess.query_byServerID(SingleChatMessage.class,
					new Tbl_SingleChatMessage().getUri(), chats.MessageId);
		}
		boolean isMyMsg = false;
		int singleChatTo;
		if (chats.ProfileIdFrom == ActionController
				.actionGetMyProfileID(context)) {
			singleChatTo = chats.ProfileIdTo;
			isMyMsg = true;
		} else {
			singleChatTo = chats.ProfileIdFrom;
		}

		// The value stays -1 when there is no snap part. Snap types 2 and 3 are handled like
		// TypeMessage 2 and 3 throughout: they use the file path and the picture path respectively
		// when uploading.
		int snapChatType = -1;
		if (chats.SnapMessage != null) {
			snapChatType = Ctrl_Chat.getSnapChatType(chats.SnapMessage.Filetype);
		}

		int currID = 0;
		// The default of -2 only matters in the outbox check below, where it differs from -1, so a
		// message with no stored row may still be uploaded.
		int messageStatus = -2;
		int outboxStatus = 0;

		if (dbSingleMsg != null) { //take over the stored message's state
			currID = dbSingleMsg.ID;
			messageStatus = dbSingleMsg.STATUS;
			// A new message resets the outbox status to 0; only an update keeps the stored value.
			if (!isNewChat) {
				outboxStatus = dbSingleMsg.OUTBOX_STATUS;
			}
		}

		int sendType;
		if (currID != 0) {
			if (isMyMsg && isNewChat) {
				if (singleChatTo == 2) {
					sendType = 1; //TYPE_MESSAGE_SENT;
				} else if (chats.TypeMessage == 2 || chats.TypeMessage == 3 || snapChatType == 2 || snapChatType == 3) {
					if (messageStatus != -1) {
						sendType = -2; //TYPE_MESSAGE_SENDING
					} else {
						sendType = -1; //TYPE_MESSAGE_UNSENT
					}
				} else {
					sendType = 3; //TYPE_MESSAGE_DELIVERED
				}
			} else {
				sendType = messageStatus;
			}
		} else {
			if (isNewChat) {
				if (chats.TypeMessage == 2 || chats.TypeMessage == 3 || snapChatType == 2 || snapChatType == 3) {
					sendType = -4; //TYPE_MESSAGE_SCHEDULED;
				} else {
					sendType = 2;
				}

			} else {
				sendType = chats.Status;
			}
		}

		SingleChatMessage singleChat = new SingleChatMessage();

		if (chats.SnapMessage != null) {
			singleChat.CONTENT = chats.SnapMessage.Message;
		} else {
			// For file and picture messages, Message is a semicolon-separated string: CONTENT
			// keeps only the first part, and LINK_ATTACHMENT below keeps the whole string. For
			// example, "a.jpg;b" gives CONTENT "a.jpg".
			if(chats.TypeMessage == 2 || chats.TypeMessage == 3) {
				String[] tempArr = chats.Message.split(";");
				if(tempArr != null && tempArr.length > 0) {
					singleChat.CONTENT = tempArr[0];
				} else {
					singleChat.CONTENT = chats.Message;
				}
			} else {
				singleChat.CONTENT = chats.Message;
			}
		}

		singleChat.DATE = chats.Date;
		singleChat.LINK_ATTACHMENT = chats.Message;
		singleChat.OUTBOX_STATUS = outboxStatus;
		singleChat.PID = singleChatTo;
		if (isMyMsg) {
			singleChat.SEND_TYPE = 2; //TYPE_PHONE
		} else {
			singleChat.SEND_TYPE = 1; //TYPE_FRIEND
		}
		singleChat.SERVER_ID = chats.MessageId;
		singleChat.SET_FUNCTION = 0;
		boolean readTmp = false;
		// Statuses 4, 5 and -1 are not stored as they are: the row gets STATUS 1 and is marked
		// read. For example, an unsent own message (-1) is saved with STATUS 1.
		if (sendType == 4 || sendType == 5 || sendType == -1) {
			singleChat.STATUS = 1;
			readTmp = true;
		} else {
			singleChat.STATUS = sendType;
		}
		// Own messages are always read. An incoming message is read only when its status was
		// folded above, or when an update carries sendType 1. A new incoming text (sendType 2)
		// therefore stays unread.
		if (readTmp
				|| isMyMsg
				|| (!isNewChat && sendType == 1) //TYPE_MESSAGE_SENT
				|| (isNewChat && isMyMsg)) {
			singleChat.READ_STATUS = 1; //READ_STATUS_READ
		} else {
			singleChat.READ_STATUS = 0; //READ_STATUS_UNREAD
		}
		singleChat.TRANSACTION_ID = transactionId;
		// Checked in order: a nonzero Id_RecentUpdate forces the timeline type 101 before any
		// broadcast mapping; broadcast text becomes 4, broadcast file becomes 9, and anything else
		// keeps TypeMessage.
		if (chats.Id_RecentUpdate != 0) {
			singleChat.TYPE = 101; // TIMELINE
		} else if (chats.IsBroadcast && chats.TypeMessage == 1) { // MESSAGE_TEXT
			singleChat.TYPE = 4;
		} else if (chats.IsBroadcast && chats.TypeMessage == 2) { // MESSAGE_FILE
			singleChat.TYPE = 9;
		} else {
			singleChat.TYPE = chats.TypeMessage;
		}

		// insertSnapChat runs only on insert, so snap content and the snap features row are
		// created once per local row, using the id that insert returns.
		if (currID != 0) {
			dbAccess.update_byID(new Tbl_SingleChatMessage().getUri(),
					singleChat, null, currID, false);
		} else {
			currID = dbAccess.insert(
					new Tbl_SingleChatMessage().getUri(), singleChat, false);
			insertSnapChat(context, chats.SnapMessage, currID, chats.Date, isNewChat,
					sendType);
		}

		// Upload path: only a new own message carrying a file, picture or snap file or picture,
		// and not stored as unsent. A fresh transaction id ties the new outbox row, with server
		// function "SendMessage" and a reference to currID, to the sendFile call.
		if (isMyMsg && isNewChat && messageStatus != -1 && (snapChatType == 2 || snapChatType == 3 || chats.TypeMessage == 2 || chats.TypeMessage == 3)) {
			String trxID = UUID.randomUUID().toString();
			Svc_Outbox outbox = new Svc_Outbox();
			outbox.OUTBOX_DATE = DateTime.getCurrentDateandTime();
			outbox.REFERENCE_ID = currID;
			outbox.SENDING_STATUS = 3;
			outbox.SERVER_FUNCTION = "SendMessage";
			outbox.TRANSACTION_ID = trxID;
			int outboxId = dbAccess.insert(new Tbl_Svc_Outbox().getUri(),
					outbox);
			if (chats.TypeMessage == 2) {
				CtrlView_Security.sendFile(context,
						SirkletApplication.PATH_EXT_FILE, chats.Message,
						currID, outboxId, trxID);
			} else if (snapChatType == 2) {
				// For snap files, the file name comes from the SnapFeatures row that
				// insertSnapChat wrote with ChatType 1. If that row is missing, for example
				// because the snap Duration was 0 and insertSnapChat skipped it, nothing is sent.
				SnapFeatures feature = dbAccess.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), "RefId = ? AND ChatType = ?", new String[]{currID + "", 1 + ""}, null);
				if(feature != null) {
					CtrlView_Security.sendFile(context, SirkletApplication.PATH_EXT_FILE, feature.FILE_NAME, currID, outboxId, trxID);
				}
			} else if (chats.TypeMessage == 3) {
				CtrlView_Security.sendFile(context,
						SirkletApplication.PATH_EXT_PICTURE, chats.Message,
						currID, outboxId, trxID);
			} else if (snapChatType == 3) {
				SnapFeatures feature = dbAccess.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), "RefId = ? AND ChatType = ?", new String[]{currID + "", 1 + ""}, null);
				if(feature != null) {
					CtrlView_Security.sendFile(context, SirkletApplication.PATH_EXT_PICTURE, feature.FILE_NAME, currID, outboxId, trxID);
				}
			}

		} else {
			// Every other case, including incoming messages and updates, handles any attached file
			// list: pictures (type 3) go through receivedThumbnail and all other types through
			// receivedFile.
			if (chats.ListFile != null && chats.ListFile.size() > 0) {
				if (chats.TypeMessage == 3) {
					CtrlView_Security.receivedThumbnail(context, chats.ListFile,
							"SendMessage", new int[] { currID }, false);
				} else {
					CtrlView_Security.receivedFile(context, chats.ListFile,
							"SendMessage", currID, isMyMsg);
				}

			}

			// For a new incoming message, type 6 plays the buzz sound instead of a notification.
			// Otherwise a notification is shown unless the foreground activity is a ChatRoom_Act
			// with tipe 1 and code1 equal to the sender. A sender with no Frnd row gets the
			// stranger notification.
			if (!isMyMsg && isNewChat) {
				if (chats.TypeMessage == 6) {
					Sound.playBuzz(context);
				} else if (!(Act_Sirklet.getFragmentActivity() instanceof ChatRoom_Act)
						|| !( ((ChatRoom_Act) Act_Sirklet
								.getFragmentActivity()).tipe == 1 && ((ChatRoom_Act) Act_Sirklet
								.getFragmentActivity()).code1 == chats.ProfileIdFrom)) {
					if(dbAccess.query_isEmpty(new Tbl_Frnd().getUri(), "Pid=?", new String[]{singleChatTo+""})) {
						NotifSupport.notif_ChatStranger(context,
								chats.ProfileIdFrom, chats.Message, singleChat.TYPE);
					} else {
						NotifSupport.notif_ChatSingle(context,
								chats.ProfileIdFrom, chats.Message, singleChat.TYPE);
					}
				}

				// A new incoming non-file message (sendType 2) is reported with status 2 through
				// updateMessageStatus for this row.
				if (sendType == 2) {
					CtrlView_Chat.updateMessageStatus(context, "SendMessage",
							currID, 2);
				}

			}

		}
		if (chats.Id_RecentUpdate != 0) { // download the shared picture if it is missing
			ShareData share = null;
			// Message holds the shared item as JSON here; if parsing fails, share stays null and
			// no download starts.
			try {
				JSONSerializer serializer = new JSONSerializer();
				share = serializer.deserialize(ShareData.class, chats.Message);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (share != null && share.IsHasPic) {
				if (!XImage.isFileExist(SirkletApplication.PATH_PICTURE,
						share.PictureName)) {
					CtrlView_Security.downloadFile(context, currID, 5,
							"SendMessage"); // TYPE_TIMELINE
				}
			}
		}
		//unhide from recent chat
		Frnd frnd = dbAccess.query_first(Frnd.class, new Tbl_Frnd().getUri(), "Pid = ? ", new String[]{singleChatTo+""}, null);
		if(frnd != null) {
			if(frnd.SINGLE_CHAT_SHOW_STATUS == 2) { //HIDDEN
				int id = frnd.ID;
				// A fresh Frnd object with only SingleChatShowStatus listed updates that one
				// column, leaving the rest of the friend row untouched.
				frnd = new Frnd();
				frnd.SINGLE_CHAT_SHOW_STATUS = 1; //SHOW
				dbAccess.update_byID(new Tbl_Frnd().getUri(), frnd, new String[]{"SingleChatShowStatus"}, id);
				CtrlView_Chat.updateVisibilityChat(context, singleChatTo, true);
			}
		}
		//check if current profile is updated or not
		Ctrl_Social.checkUserProfile(context, singleChatTo);
		// Observers of the single chat table are told about the change only when isNotify is set.
		if (isNotify) {
			context.getContentResolver().notifyChange(
					new Tbl_SingleChatMessage().getUri(), null);
		}
	}

	/**
	 * Upserts a conference message in the same way as singleChat, with these differences: there is
	 * no recipient-id case, no broadcast types, no buzz, no stranger notification and no unhide or
	 * profile check. Snap rows use ChatType 3, outbox rows use "SendConferenceMessage", and the
	 * read rule depends only on readTmp, own sender or an update with sendType 1.
	 */
	public static void confChat(Context context, int confId, MessageData chat,
			boolean isNewMsg, boolean isNotify, String transactionId) {
		DBAccess dba = new DBAccess(context);
		Conf_Message dbConfMsg = null;
		if (isNewMsg) {
			dbConfMsg = dba.query_first(Conf_Message.class,
					new Tbl_Conf_Message().getUri(),
					"TransactionId = ? AND OutBoxStatus = ?", new String[] {
							transactionId, "1" }, null);
		}
		if (dbConfMsg == null) {
			dbConfMsg = dba.query_byServerID(Conf_Message.class,
					new Tbl_Conf_Message().getUri(), chat.Id);
		}
		boolean isMyMsg = false;
		int myPID = ActionController.actionGetMyProfileID(context);
		if (chat.ProfileId == myPID) {
			isMyMsg = true;
		}

		int snapChatType = -1;
		if (chat.SnapMessage != null) {
			snapChatType = Ctrl_Chat.getSnapChatType(chat.SnapMessage.Filetype);
		}

		int currID = 0;
		int messageStatus = -2;
		int outboxStatus = 0;
		if (dbConfMsg != null) {
			currID = dbConfMsg.ID;
			messageStatus = dbConfMsg.SEND_STATUS;
			if (!isNewMsg) {
				outboxStatus = dbConfMsg.OUTBOX_STATUS;
			}
		}

		int sendType;
		// The same derivation as in singleChat. For example, an own new file whose pending row has
		// SEND_STATUS -1 gets -1 and is not uploaded; a new incoming text with no stored row gets
		// 2.
		if (currID != 0) {
			if (isMyMsg && isNewMsg) {
				if (chat.TypeMessage == 2 || chat.TypeMessage == 3 || snapChatType == 2 || snapChatType == 3) {
					if (messageStatus != -1) {
						sendType = -2; //TYPE_MESSAGE_SENDING
					} else {
						sendType = -1; //TYPE_MESSAGE_UNSENT
					}
				} else {
					sendType = 3; //TYPE_MESSAGE_DELIVERED
				}
			} else {
				sendType = messageStatus;
			}
		} else {
			if (isNewMsg) {
				if (chat.TypeMessage == 2 || chat.TypeMessage == 3 || snapChatType == 2 || snapChatType == 3) {
					sendType = -4; //TYPE_MESSAGE_SCHEDULED;
				} else {
					sendType = 2;
				}
			} else {
				sendType = chat.Status;
			}
		}

		Conf_Message confMsg = new Conf_Message();
		confMsg.ATTACHMENT_LINK = chat.Message;
		confMsg.SERVER_ID = chat.Id;

		if (chat.SnapMessage != null) {
			confMsg.CONF_CONTENT = chat.SnapMessage.Message;
		} else {
			confMsg.CONF_CONTENT = chat.Message;
		}

		confMsg.CONF_ID = confId;
		confMsg.DATE_SENT = chat.DateCreated;


		if (chat.Id_RecentUpdate != 0) {
			confMsg.TYPE = 101;// TYPE_TIMELINE
		} else {
			confMsg.TYPE = chat.TypeMessage;
		}

		confMsg.OUTBOX_STATUS = outboxStatus;
		confMsg.SET_FUNCTION = 0;
		confMsg.TRANSACTION_ID = transactionId;
		confMsg.PID_SENDER = chat.ProfileId;
		boolean readTmp = false;
		// As for single chats, statuses 4, 5 and -1 are saved as 1 and force the read flag.
		if (sendType == 4 || sendType == 5 || sendType == -1) {
			confMsg.SEND_STATUS = 1;
			readTmp = true;
		} else {
			confMsg.SEND_STATUS = sendType;
		}
		if (readTmp
				|| isMyMsg
				|| (!isNewMsg && sendType == 1)) { //TYPE_MESSAGE_SENT
			confMsg.READ_STATUS = 1; //READ_STATUS_READ
		} else {
			confMsg.READ_STATUS = 0; //READ_STATUS_UNREAD
		}

		if (currID != 0) {
			dba.update_byID(new Tbl_Conf_Message().getUri(), confMsg, null, currID, false);
		} else {
			currID = dba.insert(new Tbl_Conf_Message().getUri(), confMsg, false);
			insertSnapChat(context, chat.SnapMessage, currID, chat.DateCreated, isNewMsg, sendType);
		}

		// A new own file, picture or snap media message gets an outbox row with a fresh
		// transaction id, SENDING_STATUS 3 and a reference to currID, and sendFile receives that
		// outbox id.
		if (isMyMsg && isNewMsg && messageStatus != -1 && (snapChatType == 2 || snapChatType == 3 || chat.TypeMessage == 2 || chat.TypeMessage == 3)) {
			String trxID = UUID.randomUUID().toString();
			Svc_Outbox outbox = new Svc_Outbox();
			outbox.OUTBOX_DATE = DateTime.getCurrentDateandTime();
			outbox.REFERENCE_ID = currID;
			outbox.SENDING_STATUS = 3; //OBSTATUS_READY
			outbox.SERVER_FUNCTION = "SendConferenceMessage";
			outbox.TRANSACTION_ID = trxID;
			int outboxId = dba.insert(new Tbl_Svc_Outbox().getUri(),
					outbox);
			if (chat.TypeMessage == 2) {
				CtrlView_Security.sendFile(context,
						SirkletApplication.PATH_EXT_FILE, chat.Message,
						currID, outboxId, trxID);
			} else if (snapChatType == 2) {
				// ChatType 3 matches the rows insertSnapChat writes for the "SnapConf" header;
				// without such a row, the snap media is not sent.
				SnapFeatures feature = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), "RefId = ? AND ChatType = ?", new String[]{currID + "", 3 + ""}, null);
				if(feature != null) {
					CtrlView_Security.sendFile(context, SirkletApplication.PATH_EXT_FILE, feature.FILE_NAME, currID, outboxId, trxID);
				}
			} else if (chat.TypeMessage == 3) {
				CtrlView_Security.sendFile(context,
						SirkletApplication.PATH_EXT_PICTURE, chat.Message,
						currID, outboxId, trxID);
			} else if (snapChatType == 3) {
				SnapFeatures feature = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), "RefId = ? AND ChatType = ?", new String[]{currID + "", 3 + ""}, null);
				if(feature != null) {
					CtrlView_Security.sendFile(context, SirkletApplication.PATH_EXT_PICTURE, feature.FILE_NAME, currID, outboxId, trxID);
				}
			}

		} else {
			if (chat.ListFile != null && chat.ListFile.size() > 0) {
				if (chat.TypeMessage == 3) {
					CtrlView_Security.receivedThumbnail(context, chat.ListFile, "SendConferenceMessage",
							new int[] { currID }, false);
				} else {
					CtrlView_Security.receivedFile(context, chat.ListFile,
							"SendConferenceMessage", currID, isMyMsg);
				}

			}

			if (!isMyMsg && isNewMsg) {
				// The notification is skipped only while a ChatRoom_Act with tipe 2 and code1
				// equal to confId is in front.
				if (!(Act_Sirklet.getFragmentActivity() instanceof ChatRoom_Act)
						|| !(((ChatRoom_Act) Act_Sirklet.getFragmentActivity()).tipe == 2 && ((ChatRoom_Act) Act_Sirklet.getFragmentActivity()).code1 == confId)) {
					NotifSupport.notif_ChatConfer(context,
							chat.ProfileId, confId, chat.Message, confMsg.TYPE);
				}

				if (sendType == 2) {
					CtrlView_Chat.updateMessageStatus(context,
							"SendConferenceMessage", currID, 2);
				}
			}

		}
		if (chat.Id_RecentUpdate != 0) { // download the shared picture if it is missing
			ShareData share = null;
			// A parse failure leaves share null, so no timeline picture download is started.
			try {
				JSONSerializer serializer = new JSONSerializer();
				share = serializer.deserialize(ShareData.class, chat.Message);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (share != null && share.IsHasPic) {
				if (!XImage.isFileExist(SirkletApplication.PATH_PICTURE,
						share.PictureName)) {
					CtrlView_Security.downloadFile(context, currID, 5,
							"SendConferenceMessage"); // TYPE_TIMELINE
				}
			}
		}
		// Observers of the conference message table are told about the change only when isNotify
		// is set.
		if (isNotify) {
			context.getContentResolver().notifyChange(
					new Tbl_Conf_Message().getUri(), null);
		}
	}

	/**
	 * Stores snap data for a message row that was just inserted, and does nothing unless
	 * snapMessage is non-null with a nonzero Duration. HeaderType picks the table and chat type,
	 * and the snap text is written encrypted into that row's content column. A SnapFeatures row is
	 * then added once per chat type and row id, and a file download may be queued. HeaderType and
	 * Filename must be non-null, because equalsIgnoreCase is called on both.
	 */
	public static void insertSnapChat(Context context, SnapMessageData snapMessage, int currentId,
			String date, boolean isNewMsg, int type) {
		if (snapMessage != null) {
			if (snapMessage.Duration != 0) {
				DBAccess dbAccess = new DBAccess(context);
				Uri uri = null;
				int chatType = -1;
				String currentDate = DateTime.getDisplayDate(date,
						"yyyy-MM-dd HH:mm:ss");
				boolean isExpired;
				// The message date is reformatted and checked against Expiry times 60; for
				// example, an Expiry of 5 passes 300 to isInRange. Outside that range the snap
				// counts as expired.
				if (DateTime.isInRange(currentDate, snapMessage.Expiry * 60)) {
					isExpired = false;
				} else {
					isExpired = true;
				}
				int snapId = 0;

				if (snapMessage.HeaderType.equalsIgnoreCase("SnapSingle")) {
					chatType = 1;
					uri = new Tbl_SingleChatMessage().getUri();
					SingleChatMessage singleMsg = new SingleChatMessage();
					singleMsg.CONTENT = Crypto.encrypt(Crypto.getKey(),
							snapMessage.Message);
					// Only the content column is listed, so this partial update replaces the plain
					// text just saved by the caller with the encrypted text and leaves the other
					// columns alone.
					dbAccess.update_byID(uri, singleMsg,
							new String[] { "Content" },
							currentId, false);
				} else if (snapMessage.HeaderType
						.equalsIgnoreCase("SnapForum")) {
					chatType = 2;
					uri = new Tbl_Frm_ChatMessage().getUri();
					Frm_ChatMessage frmMsg = new Frm_ChatMessage();
					frmMsg.CONTENT = Crypto.encrypt(Crypto.getKey(),
							snapMessage.Message);
					dbAccess.update_byID(
							uri,
							frmMsg,
							new String[] { "ForumChatMessageContent" },
							currentId, false);
				} else if (snapMessage.HeaderType
						.equalsIgnoreCase("SnapConf")) {
					chatType = 3;
					uri = new Tbl_Conf_Message().getUri();
					Conf_Message confMsg = new Conf_Message();
					confMsg.CONF_CONTENT = Crypto.encrypt(Crypto.getKey(),
							snapMessage.Message);
					dbAccess.update_byID(uri, confMsg,
							new String[] { "ConfContent" },
							currentId, false);
				} else if (snapMessage.HeaderType
						.equalsIgnoreCase("SnapGroup")) {
					chatType = 4;
					uri = new Tbl_Grp_TopicComment().getUri();
					Grp_TopicComment grpComment = new Grp_TopicComment();
					grpComment.CONTENT = Crypto.encrypt(Crypto.getKey(),
							snapMessage.Message);
					dbAccess.update_byID(uri, grpComment,
							new String[] { "Content" },
							currentId, false);
				}

				String selection = "ChatType = ? AND RefId = ?";
				String[] selectionArgs = new String[] { chatType + "",
						currentId + "" };
				// Because of the emptiness check, a second call for the same chat type and row id
				// adds nothing and leaves snapId at 0.
				if (uri != null
						&& chatType != -1
						&& dbAccess.query_isEmpty(
								new Tbl_SnapFeatures().getUri(), selection,
								selectionArgs)) {

					SnapFeatures snap = new SnapFeatures();
					snap.CHAT_TYPE = chatType; // 1 = single, 2 = forum, 3 = conference, 4 = group
					snap.DURATION = snapMessage.Duration;
					snap.EXPIRED = snapMessage.Expiry;
					snap.FILE_NAME = snapMessage.Filename;
					// A new snap becomes 5 when expired and 0 otherwise. An update keeps the
					// caller's type only when it is 4, 5 or 6; for example, type 2 on an update is
					// stored as 0.
					if (isNewMsg) {
						if (isExpired) {
							snap.MESSAGE_STATUS = 5; // EXPIRED
						} else {
							snap.MESSAGE_STATUS = 0; // NOT_VIEW
						}
					} else {
						if (type == 5 || type == 6 || type == 4) {
							snap.MESSAGE_STATUS = type;
						} else {
							snap.MESSAGE_STATUS = 0; // NOT_VIEW
						}
					}
					snap.MESSAGE_TYPE = Ctrl_Chat.getSnapChatType(snapMessage.Filetype);
					snap.REF_ID = currentId;
					// The password is stored encrypted with the same key used for the content.
					snap.PASSWORD = Crypto.encrypt(Crypto.getKey(),
							snapMessage.Password);
					snapId = dbAccess.insert(
							new Tbl_SnapFeatures().getUri(), snap, false);
				}
				// A download is queued for a snap sent by this profile, for a new unexpired snap
				// whose features row was just created, or for an unexpired update with type 2. A
				// repeated new delivery has snapId 0, so it does not queue a second download.
				if (!snapMessage.Filename.equalsIgnoreCase("")) {
					if ((snapMessage.ProfileId == ActionController
							.actionGetMyProfileID(context))
							|| (isNewMsg && !isExpired && snapId != 0)
							|| (!isNewMsg && !isExpired && type == 2)) {
						// The transfer row starts at byte 0 with status "START", and HeaderType as
						// its server function; downloadFileTransferURL is then called to process
						// queued transfers.
						Svc_FileTransferURL svc_FileTransferURL = new Svc_FileTransferURL();
						svc_FileTransferURL.LASTBYTE = 0;
						svc_FileTransferURL.REFERENCE_ID = currentId;
						svc_FileTransferURL.SERVER_FUNCTION = snapMessage.HeaderType;
						svc_FileTransferURL.TOTALBYTE = 0;
						svc_FileTransferURL.STATUS = "START";
						dbAccess.insert(
								new Tbl_Svc_FileTransferURL().getUri(),
								svc_FileTransferURL);
						CtrlView_Security.downloadFileTransferURL(context);
					}
				}
			}

		}

	}

	/**
	 * Upserts a conference by server id and returns its local id. When no row has that server id,
	 * it falls back to a pending row with the same transaction id. For a new conference created by
	 * this profile, it then queues the conference's stored messages whose Type is not 1 for
	 * sending.
	 */
	public static int insertConf(Context context, ConferenceData conf,
			boolean isNewConf, boolean isNotify, String transactionId) {
		DBAccess dba = new DBAccess(context);
		Conf dbConf = dba.query_byServerID(Conf.class,
				new Tbl_Conf().getUri(), conf.ConferenceId);
		// An empty transactionId skips the pending lookup; insertConfMember always passes "".
		if (dbConf == null && !"".equals(transactionId)) {
			dbConf = dba.query_first(Conf.class, new Tbl_Conf().getUri(),
					"TransactionId = ? AND OutBoxStatus = ?", new String[] {
							transactionId, "1" }, null);	//OBSTATUS_PENDING
		}

		int localConfId = 0;
		int outboxStatus = 0;
		if(dbConf != null) {
			localConfId = dbConf.ID;
			if(!isNewConf) {
				outboxStatus = dbConf.OUTBOX_STATUS;
			}
		}

		Conf confTbl = new Conf();
		confTbl.SERVER_ID = conf.ConferenceId;
		confTbl.CONF_SUBJECT = conf.Subject;
		confTbl.OUTBOX_STATUS = outboxStatus;
		confTbl.SET_FUNCTION = 0;	//SETFUNC_NONE
		// The transaction id is cleared on every write, so a later pending lookup with the old id
		// no longer finds this row.
		confTbl.TRANSACTION_ID = "";
		
		if (localConfId == 0) {
			localConfId = dba.insert(new Tbl_Conf().getUri(), confTbl, false);
		} else {
			dba.update_byID(new Tbl_Conf().getUri(), confTbl, null, localConfId, false);
		}

		// The messages are visited in ascending _id order, so outbox entries follow the order in
		// which the messages were created. Each message gets OutBoxStatus 1; types 2 and 3 are
		// queued with sending type 2 and all others with 1.
		if (isNewConf && conf.ProfileId == ActionController.actionGetMyProfileID(context)) {
			ArrayList<Conf_Message> arrConfMsg = dba.query(Conf_Message.class, new Tbl_Conf_Message().getUri(), null,
					"ConfId = ? AND Type <> ? ", new String[] { localConfId+"", "1" }, "_id ASC");
			if (arrConfMsg != null) {
				for (int a = 0; a < arrConfMsg.size(); a++) {
					Conf_Message conMsg = new Conf_Message();
					conMsg.OUTBOX_STATUS = 1;
					dba.update_byID(new Tbl_Conf_Message().getUri(), conMsg, new String[] { "OutBoxStatus" },
							arrConfMsg.get(a).ID, false);
					int sendingType = 1;
					int msgType = arrConfMsg.get(a).TYPE;
					if (msgType == 2 || msgType == 3) {
						sendingType = 2; // TYPE_MESSAGE_LOADING
					}
					Ctrl_Svc_Outbox.saveToOutbox(context, arrConfMsg.get(a).ID,
							sendingType, "SendConferenceMessage", arrConfMsg
							.get(a).TRANSACTION_ID);
				}
			}
		} 
		if (isNotify) {
			context.getContentResolver().notifyChange(
					new Tbl_Conf().getUri(), null);
		}
		return localConfId;
	}

	/**
	 * Makes sure the conference is stored, inserting it through insertConf without notifying, and
	 * then records members. When the caller marks new members added by this profile, the existing
	 * member rows are only revalidated and a label message "0;<pid>" is sent for each member other
	 * than me. Otherwise the adding profile and then each listed member are inserted or
	 * revalidated.
	 */
	public static void insertConfMember(Context context, ConferenceData conf,
			boolean isNewMember, boolean isNotify, String transactionId) {
		DBAccess dba = new DBAccess(context);
		Conf dbConf = dba.query_byServerID(Conf.class,
				new Tbl_Conf().getUri(), conf.ConferenceId);
		int localConfId;
		if(dbConf == null) {
			localConfId = insertConf(context, conf, false, false, "");
		} else {
			localConfId = dbConf.ID;
		}

		int myPID = ActionController.actionGetMyProfileID(context);
		if (isNewMember && conf.ProfileId == myPID) {
			for (int a = 0; a < conf.Members.size(); a++) {
				if(isNewMember) {
					Conf_Member confMember = new Conf_Member();
					confMember.MEMBER_STATUS = 0; //MEMBERSTATUS_VALID
					confMember.OUTBOX_STATUS = 0;
					confMember.SET_FUNCTION = 0; //SETFUNC_NONE
					// This is an update only: a member with no row yet for this conference is not
					// inserted on this path.
					dba.update(new Tbl_Conf_Member().getUri(), confMember, new String[] {
							"MemberStatus", "OutBoxStatus",
							"SetFunction" }, "Pid = ? AND ConfId = ? ",
							new String[] { conf.Members.get(a).ProfileId + "", localConfId + "" });
				}
				if (conf.Members.get(a).ProfileId != myPID) {
					CtrlView_Chat.sendConfLabelMessage(context, localConfId, 0 + ";" + conf.Members.get(a).ProfileId);
				}
			}
		} else {
			// New members are placed after the highest stored order. For example, with a highest
			// MemberOrder of 3, memOrder is 4: a new adding profile gets 4, the member at index 0
			// gets 5 and the member at index 1 gets 6.
			int memOrder = 1;
			Conf_Member confMbr = dba.query_first(Conf_Member.class,
					new Tbl_Conf_Member().getUri(), "ConfId = ? ",
					new String[] { localConfId + "" }, "MemberOrder DESC");
			if (confMbr != null) {
				memOrder = confMbr.MEMBER_ORDER + 1;
			}

			// The adding profile is inserted if missing, otherwise set back to valid with a
			// partial update of the three status columns.
			if (dba.query_isEmpty(new Tbl_Conf_Member().getUri(),
					"Pid = ? AND ConfId = ?", new String[] {
							conf.ProfileId + "", localConfId + "" })) {
				Conf_Member confMember = new Conf_Member();
				confMember.CONF_ID = localConfId;
				confMember.MEMBER_ORDER = memOrder;
				confMember.MEMBER_STATUS = 0; //MEMBERSTATUS_VALID
				confMember.OUTBOX_STATUS = 0;
				confMember.SET_FUNCTION = 0; //SETFUNC_NONE
				confMember.PID = conf.ProfileId;
				dba.insert(new Tbl_Conf_Member().getUri(), confMember, false);
			} else {
				Conf_Member confMember = new Conf_Member();
				confMember.MEMBER_STATUS = 0; //MEMBERSTATUS_VALID
				confMember.OUTBOX_STATUS = 0;
				confMember.SET_FUNCTION = 0; //SETFUNC_NONE
				dba.update(new Tbl_Conf_Member().getUri(), confMember, new String[] {
						"MemberStatus", "OutBoxStatus",
						"SetFunction" }, "Pid = ? AND ConfId = ? ",
						new String[] { conf.ProfileId + "", localConfId + "" });
			}

			for (int a = 0; a < conf.Members.size(); a++) {
				ConferenceMember member = conf.Members.get(a);
				if (dba.query_isEmpty(new Tbl_Conf_Member().getUri(),
						"Pid = ? AND ConfId = ?", new String[] {
								member.ProfileId + "", localConfId + "" })) {
					Conf_Member confMember = new Conf_Member();
					confMember.CONF_ID = localConfId;
					confMember.MEMBER_ORDER = a + 1 + memOrder;
					confMember.MEMBER_STATUS = 0; //MEMBERSTATUS_VALID
					confMember.OUTBOX_STATUS = 0;
					confMember.SET_FUNCTION = 0; //SETFUNC_NONE
					// The profile check runs only for newly inserted members other than this
					// profile.
					if (member.ProfileId != ActionController.actionGetMyProfileID(context)) {
						Ctrl_Social.checkUserProfile(context, member.ProfileId);
					}
					confMember.PID = member.ProfileId;
					dba.insert(new Tbl_Conf_Member().getUri(), confMember,
							false);
				} else {
					Conf_Member confMember = new Conf_Member();
					confMember.MEMBER_STATUS = 0; //MEMBERSTATUS_VALID
					confMember.OUTBOX_STATUS = 0;
					confMember.SET_FUNCTION = 0; //SETFUNC_NONE
					dba.update(new Tbl_Conf_Member().getUri(), confMember, new String[] {
							"MemberStatus", "OutBoxStatus",
							"SetFunction" }, "Pid = ? AND ConfId = ? ",
							new String[] { member.ProfileId + "", localConfId + "" });
				}
				// When this profile is among the new members, a notification names the adding
				// profile and the local conference id.
				if (isNewMember && member.ProfileId == myPID) {
					NotifSupport.notif_AddConference(context, conf.ProfileId, localConfId);
				}
			}
		}

		// Observers of the member table are told about the change only when isNotify is set.
		if (isNotify) {
			context.getContentResolver().notifyChange(
					new Tbl_Conf_Member().getUri(), null);
		}

	}
}

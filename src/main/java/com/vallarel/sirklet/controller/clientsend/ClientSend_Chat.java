package com.vallarel.sirklet.controller.clientsend;

import android.content.Context;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Chat;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Forum;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.core.connection.Connector;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.core.connection.SendData;
import com.vallarel.sirklet.data.chat.BroadcastData;
import com.vallarel.sirklet.data.chat.ChatData;
import com.vallarel.sirklet.data.chat.ChatQueryData;
import com.vallarel.sirklet.data.chat.ConferenceData;
import com.vallarel.sirklet.data.chat.ConferenceMember;
import com.vallarel.sirklet.data.chat.IsTypingData;
import com.vallarel.sirklet.data.chat.MessageData;
import com.vallarel.sirklet.data.chat.MessageRecipientData;
import com.vallarel.sirklet.data.chat.MessageStatusData;
import com.vallarel.sirklet.data.chat.SnapMessageData;
import com.vallarel.sirklet.data.social.VisibilityChatData;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Bcst_Outbox;
import com.vallarel.sirklet.db.model.Bcst_OutboxRecipient;
import com.vallarel.sirklet.db.model.Conf;
import com.vallarel.sirklet.db.model.Conf_Member;
import com.vallarel.sirklet.db.model.Conf_Message;
import com.vallarel.sirklet.db.model.Frm_ChatMessage;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Grp_TopicComment;
import com.vallarel.sirklet.db.model.SingleChatMessage;
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.model.Svc_OutboxTemp;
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
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.itf.IConnectorRcvListener;
import com.vallarel.sirklet.support.DateTime;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Builds server requests from pending local rows and hands them to the shared Connector. Each
 * request's listener routes the response to the ClientRcv_Chat method of the same name. When the
 * source row no longer exists, the matching outbox entry is removed so it is not retried.
 */
public class ClientSend_Chat {
	
	/**
	 * Pengiriman broadcast ke server
	 * @param context
	 * @param msg_outbox_id Id di tabel Bcst_Outbox
	 */
	public static void broadcast (Context context, int msg_outbox_id) {
		// msg_outbox_id is the local Bcst_Outbox id. It is also the outbox reference deleted when
		// that row is gone.
		DBAccess dba = new DBAccess(context);
		
		String[] sParam = new String[1];
		Bcst_Outbox msg_outbox = null;
		sParam[0] = msg_outbox_id + "";
		Object obj = dba.query_byID(Bcst_Outbox.class, new Tbl_Bcst_Outbox().getUri(), msg_outbox_id);
		if (obj != null) {
			msg_outbox = (Bcst_Outbox) obj;
		} else {
			// Outbox Chat kosong, berarti udah di delete
			Ctrl_Svc_Outbox.deleteOutbox(context, msg_outbox_id, "SendBroadcast");
			return;
		}
		
		// inisialisasi data yang mau dikirim
		BroadcastData dataSend = new BroadcastData();
		dataSend.Message = msg_outbox.CONTENT;
		// The sender is always the current user's profile, not a value stored in the outbox row.
		dataSend.ProfileIdFrom = ActionController.actionGetMyProfileID(context);
		dataSend.Recipients = new ArrayList<MessageRecipientData>();
		dataSend.Date = msg_outbox.DATE_SENT;
		dataSend.MessageType = msg_outbox.TYPE;
		
		String transactionCode = msg_outbox.TRANSACTION_ID;
		
		// ambil recipient broadcast yang mau dikirim
		ArrayList<Bcst_OutboxRecipient> arr_bcst_outbox_recipient = null;
		// Recipient rows point back to the broadcast through BroadcastId, which holds the same
		// local outbox id.
		String selectionBcstRcvt = "BroadcastId = ? ";
		String[] argsBcstRcvt = {msg_outbox_id +""};
		arr_bcst_outbox_recipient = dba.query(Bcst_OutboxRecipient.class, 
				new Tbl_Bcst_OutboxRecipient().getUri(), null, selectionBcstRcvt, argsBcstRcvt, null);
		
		// With no recipient rows, the broadcast is still sent with an empty Recipients list.
		if (arr_bcst_outbox_recipient != null && arr_bcst_outbox_recipient.size() > 0) {
			// kalau memang recipient ada, assign recipientnya
			for (int i=0;i<arr_bcst_outbox_recipient.size();i++) {
				Bcst_OutboxRecipient bcst_or = arr_bcst_outbox_recipient.get(i);
				MessageRecipientData mrd = new MessageRecipientData();
				mrd.ProfileId = bcst_or.PID_RECIPIENT;		
				dataSend.Recipients.add(mrd);
			}
		} 
					
		// Listener, untuk menerima response dari server
		IConnectorRcvListener SetReturn = new IConnectorRcvListener()
		{
		    @Override
		    public void onConnectorRcvListener(Context context, ResponseData response)
		    {
		        ClientRcv_Chat.broadcast(context, response);
		    }
		};
		// input parameter yang mau dikirim ke server
		SendData param = new SendData();
		param.Object = dataSend;
		param.ServerFunction = "SendBroadcast";
		// The outbox row's transaction id is reused, so a retry of the same broadcast carries the
		// same code.
		param.TransactionCode = transactionCode;
		param.listener = SetReturn;

		Connector connector = Connector.getInstance(context);
		connector.sendData(param);
	}
	
	/**
	 * Pengiriman pesan ke server
	 * @param context
	 * @param chat_outbox_id Id di tabel SingleChatMessage
	 */
	public static void sendMessage(Context context, int chat_outbox_id) {
		
		DBAccess dba = new DBAccess(context);
		SingleChatMessage single_message = dba.query_byID(
				SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), 
				chat_outbox_id);
		if (single_message == null)
		{
			// Outbox Chat kosong, berarti udah di delete
			Ctrl_Svc_Outbox.deleteOutbox(context, chat_outbox_id, "SendMessage");
			return;
		}
		
		// siapkan dataSend dulu
		ChatData dataSend = new ChatData();
		// For single chat, TYPE 100 marks a snap. If no SnapFeatures row matches, the payload
		// carries neither Message nor SnapMessage.
		if (single_message.TYPE != 100) {
			// check dulu apa dia snap atau bukan 
			dataSend.Message = single_message.CONTENT;
		} else {
			// tambah snap
			Object o_snap = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), 
					"RefId = ? AND ChatType = ?", 
					new String[] {chat_outbox_id+"", "1"}, null);
			if (o_snap != null) {
				SnapFeatures sf = (SnapFeatures) o_snap;
				SnapMessageData sm = new SnapMessageData();
				sm.Duration = sf.DURATION;
				sm.Expiry = sf.EXPIRED;
				sm.HeaderType = "SnapSingle";
				sm.ProfileId = ActionController.actionGetMyProfileID(context);				
				// For MESSAGE_TYPE 2 or 3 the snap is sent as a file name and type. Any other type
				// sends the chat text instead.
				if (sf.MESSAGE_TYPE == 2 || sf.MESSAGE_TYPE == 3) {
					sm.Filename = sf.FILE_NAME;
					// Filetype is the text after the last dot in the file name. For example,
					// "clip.final.mp4" gives "mp4", and "clip" with no dot gives "clip". The same
					// rule is repeated for forum and conference snaps.
					sm.Filetype = sf.FILE_NAME.split("\\.")[sf.FILE_NAME.split("\\.").length-1];
				} else {
					// text
					sm.Message = single_message.CONTENT;
				}
				dataSend.SnapMessage = sm;
			}
			
			
		}
		
		dataSend.ProfileIdFrom = ActionController.actionGetMyProfileID(context);
		dataSend.ProfileIdTo = single_message.PID;
		// Type 101 goes to the server as 0 in single chat and conference messages, but as 8 in
		// forum messages. All other types are sent as stored.
		if (single_message.TYPE == 101) {
			dataSend.TypeMessage = 0;
		} else {
			dataSend.TypeMessage = single_message.TYPE;
		}
		dataSend.Date = single_message.DATE;
		// Every outgoing chat payload in this class is sent with Status 3, as are the conference
		// payloads.
		dataSend.Status = 3;
		// Store Message ID On SingleChatMessage.SERVER_ID
		dataSend.Id_RecentUpdate = single_message.SERVER_ID;
		
		// ambil transaction code dari SingleChatMessage
		String transactionCode = single_message.TRANSACTION_ID;
		
		// buat listener untuk menerima response dari server
		IConnectorRcvListener listener = new IConnectorRcvListener() {
			
			@Override
			public void onConnectorRcvListener(Context context, ResponseData respond) {
				ClientRcv_Chat.sendSingleMessage(context, respond);
			}
		};
		
		// inisialisasi send message -> SendMessage ke server
		SendData sendMessage = new SendData();
		sendMessage.Object = dataSend;
		sendMessage.TransactionCode = transactionCode;
		// apakah target recipient = 2 -> kirim ke SendMessageToSirklet
		if (dataSend.ProfileIdTo==2)
			sendMessage.ServerFunction = "SendMessageToSirklet";
		else sendMessage.ServerFunction = "SendMessage";
		sendMessage.listener = listener;
		
		// kirim pesan
		Connector connector = Connector.getInstance(context);
		connector.sendData(sendMessage);	
		
	}
	

	/**
	 * Pengiriman pesan forum ke server
	 * @param context
	 * @param chat_outbox_id Id di tabel Frm_ChatMessage
	 */
	public static void sendForumMessage(Context context, int chat_outbox_id) {
		DBAccess dba = new DBAccess(context);

		Frm_ChatMessage forum_message = dba.query_byID(
				Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), 
				chat_outbox_id);
		if (forum_message == null)
		{
			// Outbox Chat kosong, berarti udah di delete
			Ctrl_Svc_Outbox.deleteOutbox(context, chat_outbox_id, "SendForumMessage");
			return;
		}
		
		// siapkan dataSend dulu
		ChatData dataSend = new ChatData();
		// Forum snaps are marked by TYPE 108, not the 100 used in single chat and conference.
		if (forum_message.TYPE != 108) {
			// check dulu apa dia snap atau bukan 
			dataSend.Message = forum_message.CONTENT;
		} else {
			// tambah snap
			Object o_snap = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), 
					"RefId = ? AND ChatType = ?", 
					new String[] {forum_message.ID+"", "2"}, null);
			if (o_snap != null) {
				SnapFeatures sf = (SnapFeatures) o_snap;
				SnapMessageData sm = new SnapMessageData();
				sm.Duration = sf.DURATION;
				sm.Expiry = sf.EXPIRED;
				sm.HeaderType = "SnapForum";
				sm.ProfileId = ActionController.actionGetMyProfileID(context);				
				if (sf.MESSAGE_TYPE == 2 || sf.MESSAGE_TYPE == 3) {
					sm.Filename = sf.FILE_NAME;
					sm.Filetype = sf.FILE_NAME.split("\\.")[sf.FILE_NAME.split("\\.").length-1];
				} else {
					// text
					sm.Message = forum_message.CONTENT;
				}
				dataSend.SnapMessage = sm;
			}
		}
		// The server expects its own thread id, so the local THREAD_ID is translated before
		// sending.
		dataSend.Thread = Ctrl_Forum.getThreadServerId(context, forum_message.THREAD_ID);
		dataSend.ProfileIdFrom = ActionController.actionGetMyProfileID(context);
		dataSend.ProfileIdTo = forum_message.PID;
		
		if (forum_message.TYPE == 101) {
			dataSend.TypeMessage = 8;
		} else {
			dataSend.TypeMessage = forum_message.TYPE;
		}

		dataSend.Date = forum_message.DATE_SENT;
		dataSend.Status = 3;
		// Store Message ID On Frm_ChatMessage.SERVER_ID
		dataSend.Id_RecentUpdate = forum_message.SERVER_ID;
		
		// ambil transaction code dari Frm_ChatMessage
		String transactionCode = forum_message.TRANSACTION_ID;
		
		// buat listener untuk menerima response dari server
		IConnectorRcvListener listener = new IConnectorRcvListener() {
			
			@Override
			public void onConnectorRcvListener(Context context, ResponseData respond) {
				ClientRcv_Chat.sendForumMessage(context, respond);
			}
		};
		
		// inisialisasi send message -> SendMessage ke server
		SendData sendMessage = new SendData();
		sendMessage.Object = dataSend;
		sendMessage.ServerFunction = "SendMessage";
		sendMessage.TransactionCode = transactionCode;
		sendMessage.listener = listener;
		
		// kirim pesan
		Connector connector = Connector.getInstance(context);
		connector.sendData(sendMessage);
	}
	
	
	/**
	 * Meminta data conference ke server.
	 * @param context
	 * @param conferenceId Id conference di server
	 */
	public static void getConference (Context context, int conferenceId, String transactionCode) {
		// conferenceId is already the server id, so no local lookup is made. The caller supplies
		// the transaction code.
		ConferenceData dataSend = new ConferenceData();
		dataSend.ConferenceId = conferenceId;
		
		// buat listener untuk menerima response dari server
		IConnectorRcvListener listener = new IConnectorRcvListener() {
			
			@Override
			public void onConnectorRcvListener(Context context, ResponseData respond) {
				ClientRcv_Chat.getConference(context, respond);
			}
		};
		
		SendData sendMessage = new SendData();
		sendMessage.Object = dataSend;
		sendMessage.ServerFunction = "GetConference";
		sendMessage.TransactionCode = transactionCode;
		sendMessage.listener = listener;
		
		Connector connector = Connector.getInstance(context);
		connector.sendData(sendMessage);
	}

	/**
	 * Konstruir paket ChatQueryData, lalu melakukan inisialisasi SendData untuk meminta history chat ke server
	 */
	public static void getChatHistory(Context context, int pid_to, String lastDate, String transactionCode) {
		ChatQueryData chatQueryData = new ChatQueryData();
		chatQueryData.ProfileIdFrom = ActionController.actionGetMyProfileID(context);
		chatQueryData.ProfileIdTo = pid_to;
		// History is requested from this fixed lower bound up to lastDate. Only the first page, up
		// to 50 entries, is asked for.
		chatQueryData.DateFrom = "2013-08-30 00:00:00";
		chatQueryData.DateTo = lastDate;
		chatQueryData.PageIndex = 0;
		chatQueryData.PageSize = 50;
		chatQueryData.TypeMessageArray = DatabaseConstraint.CHAT_TYPE_ARRAY;

		// buat SendData untuk mengirim request GetChatHistory
		SendData param = new SendData();
		param.Object = chatQueryData;
		param.ServerFunction = "GetChatHistory";
		param.TransactionCode = transactionCode;

		// Listener, untuk menerima response dari server
		IConnectorRcvListener listener = new IConnectorRcvListener() {	
			
			@Override
			public void onConnectorRcvListener(Context context, ResponseData respond)
			{
				ClientRcv_Chat.getChatHistory(context, respond);
			}
		};
		param.listener = listener;
		
		// kirim pesan ke connector
		Connector connector = Connector.getInstance(context);
		connector.sendData(param);
	}
	
	
	/**
	 * This sends the same GetChatHistory request as getChatHistory. After the response is
	 * processed, the listener also refreshes the phone book chat view.
	 */
	public static void getPhoneBookChatHistory (Context context, int pid_to, String lastDate, String transactionCode) {
		ChatQueryData chatQueryData = new ChatQueryData();
		chatQueryData.ProfileIdFrom = ActionController.actionGetMyProfileID(context);
		chatQueryData.ProfileIdTo = pid_to;
		chatQueryData.DateFrom = "2013-08-30 00:00:00";
		chatQueryData.DateTo = lastDate;
		chatQueryData.PageIndex = 0;
		chatQueryData.PageSize = 50;
		chatQueryData.TypeMessageArray = DatabaseConstraint.CHAT_TYPE_ARRAY;

		// buat SendData untuk mengirim request GetChatHistory
		SendData param = new SendData();
		param.Object = chatQueryData;
		param.ServerFunction = "GetChatHistory";
		param.TransactionCode = transactionCode;

		// Listener, untuk menerima response dari server
		IConnectorRcvListener listener = new IConnectorRcvListener() {	
			
			@Override
			public void onConnectorRcvListener(Context context, ResponseData respond)
			{
				ClientRcv_Chat.getChatHistory(context, respond);
				CtrlView_Social.getAllPhoneBookChat(context);
			}
		};
		param.listener = listener;
		
		// kirim pesan ke connector
		Connector connector = Connector.getInstance(context);
		connector.sendData(param);
	}
	
	public static void getForumChatHistory (Context context, int pid_to, String lastDate, String transactionCode) {
		ChatQueryData chatQueryData = new ChatQueryData();
		chatQueryData.ProfileIdFrom = ActionController.actionGetMyProfileID(context);
		chatQueryData.ProfileIdTo = pid_to;
		chatQueryData.DateFrom = "2013-08-30 00:00:00";
		// Forum history always ends at the current time and asks for only 20 entries on the first
		// page.
		chatQueryData.DateTo = DateTime.getCurrentDateandTime();
		chatQueryData.PageIndex = 0;
		chatQueryData.PageSize = 20;
		// forum type
		chatQueryData.TypeMessageArray = DatabaseConstraint.CHAT_FORUM_TYPE_ARRAY;

		// buat SendData untuk mengirim request GetChatHistory
		SendData param = new SendData();
		param.Object = chatQueryData;
		param.ServerFunction = "GetChatHistory";
		param.TransactionCode = transactionCode;
		
		// Listener, untuk menerima response dari server
		IConnectorRcvListener listener = new IConnectorRcvListener() {	
			
			@Override
			public void onConnectorRcvListener(Context context, ResponseData respond)
			{
				ClientRcv_Chat.getChatHistory(context, respond);
			}
		};
		param.listener = listener;
		
		// kirim pesan ke connector
		Connector connector = Connector.getInstance(context);
		connector.sendData(param);
	}
	
	
	/**
	 * id_svc_outbox_temp is the local Svc_OutboxTemp id. The temp row's REFERENCE_ID is sent as
	 * the other profile.
	 */
	public static void deleteChat (Context context, int id_svc_outbox_temp) {
		DBAccess dba = new DBAccess(context);
		
		Svc_OutboxTemp outboxTemp = dba.query_byID(Svc_OutboxTemp.class, 
				new Tbl_Svc_OutboxTemp().getUri(), id_svc_outbox_temp);
		if (outboxTemp != null) {
			ChatQueryData chatQueryData = new ChatQueryData();
			chatQueryData.ProfileIdFrom = ActionController.actionGetMyProfileID(context);
			chatQueryData.ProfileIdTo = outboxTemp.REFERENCE_ID;
			// A stored function of DeleteChat, matched ignoring case, clears single chat types.
			// Any other value clears forum types. Both cases are sent to the server as DeleteChat.
			if (outboxTemp.SERVER_FUNCTION.equalsIgnoreCase("DeleteChat")) {
				chatQueryData.TypeMessageArray = DatabaseConstraint.CHAT_TYPE_ARRAY;
			} else {
				chatQueryData.TypeMessageArray = DatabaseConstraint.CHAT_FORUM_TYPE_ARRAY;
			}

			// buat SendData untuk mengirim request DeleteChat
			SendData param = new SendData();
			param.Object = chatQueryData;
			param.ServerFunction = "DeleteChat";
			param.TransactionCode = outboxTemp.TRANSACTION_ID;

			// Listener, untuk menerima response dari server
			IConnectorRcvListener listener = new IConnectorRcvListener() {	
				
				@Override
				public void onConnectorRcvListener(Context context, ResponseData respond)
				{
					ClientRcv_Chat.deleteChat(context, respond);
				}
			};
			param.listener = listener;
			
			// kirim pesan ke connector
			Connector connector = Connector.getInstance(context);
			connector.sendData(param);
		} else {
			// Without the temp row there is nothing to send, so only the temp entry is removed.
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByID(context, id_svc_outbox_temp);
		}
	}
	
	/**
	 * Mengirim data conference ke server.
	 * @param context
	 * @param conferenceId Id di tabel Conf (Local Id)
	 */
	public static void createConference (Context context, int conferenceId) {
		// ambil data conf local
		DBAccess dba = new DBAccess(context);
		Conf c = dba.query_byID(Conf.class, new Tbl_Conf().getUri(), conferenceId);
		
		if (c != null) {
			// listener handle result dari server
			IConnectorRcvListener SetReturn = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context, ResponseData response) {
					ClientRcv_Chat.createConference(context, response);
				}
			};

			// buat conference data dulu
			ConferenceData confData = new ConferenceData();
			confData.Subject = c.CONF_SUBJECT;
			confData.ProfileId = ActionController.actionGetMyProfileID(context); // pengirim request
			confData.Members = new ArrayList<ConferenceMember>();
			// ambil conf member
			ArrayList<Conf_Member> cms = dba.query(Conf_Member.class, new Tbl_Conf_Member().getUri(), null, "ConfId = ? ", 
					new String[] {conferenceId+""}, null);
			// add conf member
			if (cms != null) {
				for (int i=0;i<cms.size();i++) {
					Conf_Member cm = cms.get(i);
					// Yang dikirim ke list client hanyalah member selain MyProfileId
					if (cm.PID != ActionController.actionGetMyProfileID(context)) {
						ConferenceMember crm = new ConferenceMember();
						crm.ProfileId = cm.PID;
						confData.Members.add(crm);
					}
				}
			}
						
			// konstruksi SendData untuk CreateConference
			String transactionCode = c.TRANSACTION_ID;
			SendData sendConfData = new SendData();
			sendConfData.Object = confData;
			sendConfData.ServerFunction = "CreateConference";
			sendConfData.TransactionCode = transactionCode;
			sendConfData.listener = SetReturn;
			
			// kirim SendData ke connector
			Connector connector = Connector.getInstance(context);
			connector.sendData(sendConfData);
		} else {
			// Jika Conf kosong berarti conf sudah dihapus
			Ctrl_Svc_Outbox.deleteOutbox(context, conferenceId, "CreateConference");
		}
	}
	
	
	/**
	 * Mengirim AddConferenceMember ke server
	 * @param context
	 * @param conf_member_id id di Tabel Conf_Member
	 */
	public static void addConferenceMember (Context context, int conf_member_id) {
		DBAccess dba = new DBAccess(context);
		
		// ambil conf member
		Conf_Member cm = dba.query_byID(Conf_Member.class, 
				new Tbl_Conf_Member().getUri(), conf_member_id);
		
		if (cm != null) {
			int conferenceId = cm.CONF_ID;
			int profileId = cm.PID;
			String transactionCode = cm.TRANSACTION_ID;
			
			Conf c = dba.query_byID(Conf.class, new Tbl_Conf().getUri(), conferenceId);
			if (c == null) {
				// conf tidak ada, hapus outbox AddConferenceMember untuk member ini
				Ctrl_Svc_Outbox.deleteOutbox(context, conf_member_id, "AddConferenceMember");
				return;
			}
			int conferenceServerId = c.SERVER_ID;
			String conferenceSubject = c.CONF_SUBJECT;
			
			// buat conference data dulu, supaya nanti server tau data memanipulasi conference yang mana
			ConferenceData sendData = new ConferenceData();
			sendData.ProfileId = ActionController.actionGetMyProfileID(context); // pengirim request
			// The server identifies the conference by SERVER_ID, not by the local CONF_ID held in
			// the member row.
			sendData.ConferenceId = conferenceServerId;
			sendData.Subject = conferenceSubject;
			sendData.Members = new ArrayList<ConferenceMember>();
			// add conference member yang mau di add ke list
			ConferenceMember crm = new ConferenceMember();
			// Exactly one member is added per request, taken from the Conf_Member row named by
			// conf_member_id.
			crm.ProfileId = profileId; // peserta conf yang mau di add
			sendData.Members.add(crm);
						
			// Listener untuk handle result dari server
			IConnectorRcvListener listener = new IConnectorRcvListener() {
				
				@Override
				public void onConnectorRcvListener(Context context, ResponseData response) {
					ClientRcv_Chat.addConferenceMember(context, response);
				}
			};
			// construct send data untuk AddConferenceMember ke server
			SendData addConferenceParticipantData = new SendData();
			addConferenceParticipantData.Object = sendData;
			addConferenceParticipantData.ServerFunction = "AddConferenceMember"; 
			// The member row's transaction id is reused as the request's transaction code.
			addConferenceParticipantData.TransactionCode = transactionCode;
			addConferenceParticipantData.listener = listener;
			
			// kirim data ke connector
			Connector connector = Connector.getInstance(context);
			connector.sendData(addConferenceParticipantData);
		} else {
			// Jika cm kosong ada kemungkinan record conf_member udah didelete
			Ctrl_Svc_Outbox.deleteOutbox(context, conf_member_id, "AddConferenceMember");
		}
	}
	
	/**
	 * Mengirim RemoveConferenceMember ke server
	 * @param context
	 * @param conf_member_id ID record member yang mau di hapus
	 */
	public static void removeConferenceMember(Context context, int conf_member_id) {
		DBAccess dba = new DBAccess(context);
		
		Conf_Member cm = dba.query_byID(Conf_Member.class, 
				new Tbl_Conf_Member().getUri(), conf_member_id);
		
		if (cm != null) {
			int my_profile_id = ActionController.actionGetMyProfileID(context);
			
			int conferenceId = cm.CONF_ID;
			int profileId = cm.PID; // profile id pesertanya
			String transactionCode = cm.TRANSACTION_ID;
			
			Conf c = dba.query_byID(Conf.class, new Tbl_Conf().getUri(), conferenceId);
			if (c != null) {
				int conferenceServerId = c.SERVER_ID;
				
				// buat conference data dulu, supaya nanti server tau data memanipulasi conference yang mana
				ConferenceData sendData = new ConferenceData();
				sendData.ProfileId = my_profile_id; // pengirim request
				sendData.ConferenceId = conferenceServerId;
				sendData.Members = new ArrayList<ConferenceMember>();
				// member yang mau dihapus dari conference
				ConferenceMember crm = new ConferenceMember();
				// The conference server id is set both on the request and on the member entry.
				crm.ConferenceId = conferenceServerId;
				crm.ProfileId = profileId; // peserta conf yang mau dihapus
				
				MessageData md = new MessageData();
				// The removal notice text is "1;" followed by the removed profile id, for example
				// "1;42" for profile 42.
				md.Message = "1;" + profileId;
				// The removal notice is dated with the server date, not the local date.
				md.DateCreated = DateTime.getServerDate();
				// ProfileId here is the removed member, not the sender. The sender is in
				// sendData.ProfileId.
				md.ProfileId = profileId;
				md.TypeMessage = 1;
					
				crm.ListMessage = new ArrayList<MessageData>();
				crm.ListMessage.add(md);
				
				sendData.Members.add(crm);
							
				// Listener untuk handle result dari server
				IConnectorRcvListener listener = new IConnectorRcvListener() {
					
					@Override
					public void onConnectorRcvListener(Context context, ResponseData response) {
						ClientRcv_Chat.removeConferenceMember(context, response);
					}
				};
				// construct send data untuk RemoveConferenceMember ke server
				SendData addConferenceParticipantData = new SendData();
				addConferenceParticipantData.Object = sendData;
				addConferenceParticipantData.ServerFunction = "RemoveConferenceMember";
				addConferenceParticipantData.TransactionCode = transactionCode;
				addConferenceParticipantData.listener = listener;
				
				// kirim data ke connector
				Connector connector = Connector.getInstance(context);
				connector.sendData(addConferenceParticipantData);
			} else {
				// conf tidak ada, hapus outbox RemoveConferenceMember untuk member ini
				String s_where = "ReferenceId = ? AND ServerFunction = ? ";
				String[] args = {conf_member_id+"", "RemoveConferenceMember"};
				dba.delete(new Tbl_Svc_Outbox().getUri(), s_where, args);	
			}
		} else {
			// Jika cm kosong ada kemungkinan record conf_member udah didelete
			Ctrl_Svc_Outbox.deleteOutbox(context, conf_member_id, "RemoveConferenceMember");
		}
	}
	
	/**
	 * Pengiriman Conference Message
	 * @param context
	 * @param conf_outbox_id ID di tabel Conf_Message
	 */
	public static void sendConferenceMessage(Context context, int conf_outbox_id) {
		DBAccess dba = new DBAccess(context);
		
		// ambil conf message 
		Conf_Message msg = dba.query_byID(Conf_Message.class, 
				new Tbl_Conf_Message().getUri(), conf_outbox_id);
		if (msg != null) {
			int conferenceId = msg.CONF_ID;
			String message = msg.CONF_CONTENT;
			String date = msg.DATE_SENT;
			String transactionCode = msg.TRANSACTION_ID;
			int type_message = msg.TYPE;
			
			// Ambil server_id conference
			Conf c = dba.query_byID(Conf.class, new Tbl_Conf().getUri(), conferenceId);
			if (c == null) {
				// conf tidak ada, hapus outbox SendConferenceMessage untuk pesan ini
				Ctrl_Svc_Outbox.deleteOutbox(context, conf_outbox_id, "SendConferenceMessage");
				return;
			}
			int conferenceServerId = c.SERVER_ID;
			
			
			// buat struktur data untuk konfrensi data send
			ConferenceMember sendData = new ConferenceMember();
			// A conference message is sent as a single ConferenceMember holding one message,
			// addressed by the conference's server id.
			sendData.ConferenceId = conferenceServerId;
			sendData.ListMessage = new ArrayList<MessageData>();

			// buat list pesan untuk dikirim
			MessageData md = new MessageData();
			md.DateCreated = date;
			md.ProfileId = ActionController.actionGetMyProfileID(context); // pengirim pesan
			if (msg.TYPE == 101) {
				md.TypeMessage = 0;
			} else {
				md.TypeMessage = type_message;
			}
			// Id_RecentUpdate carries the message's SERVER_ID, as in the single and forum
			// payloads.
			md.Id_RecentUpdate = msg.SERVER_ID;
			if (msg.TYPE == 100) {
				// ini pesan snap
				SnapFeatures sf = (SnapFeatures) dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), 
						"RefId = ? AND ChatType = ?", 
						new String[] {msg.ID+"", "3"}, null);
				if (sf != null) {
					SnapMessageData sm = new SnapMessageData();
					sm.Duration = sf.DURATION;
					sm.Expiry = sf.EXPIRED;
					sm.HeaderType = "SnapConf";
					sm.ProfileId = ActionController.actionGetMyProfileID(context);				
					if (sf.MESSAGE_TYPE == 2 || sf.MESSAGE_TYPE == 3) {
						sm.Filename = sf.FILE_NAME;
						sm.Filetype = sf.FILE_NAME.split("\\.")[sf.FILE_NAME.split("\\.").length-1];
					} else {
						// text
						sm.Message = message;
					}
					md.SnapMessage = sm;
				}
			} else {
				// ini pesan biasa
				md.Message = message;
			}
			sendData.ListMessage.add(md);
			sendData.Status = 3;
			
			// listener handle result dari server
			IConnectorRcvListener listener = new IConnectorRcvListener() {
				
				@Override
				public void onConnectorRcvListener(Context context, ResponseData response) {
					ClientRcv_Chat.sendConferenceMessage(context, response);
				}
			};
			
			// konstruir SendData SendConferenceMessage
			SendData sendConfData = new SendData();
			sendConfData.Object = sendData;
			sendConfData.ServerFunction = "SendConferenceMessage";
			sendConfData.TransactionCode = transactionCode;
			sendConfData.listener = listener;
			
			//kirim pesan
			Connector connector = Connector.getInstance(context);
			connector.sendData(sendConfData);
		} else {
			Ctrl_Svc_Outbox.deleteOutbox(context, conf_outbox_id, "SendConferenceMessage");
		}
	}
	
	/**
	 * Send Message IS TYPING ke server
	 * @param context
	 * @param data data is typing yang dikirim
	 */
	public static void isTyping (Context context, IsTypingData data) {
		// dikirim ke server
		SendData sendData = new SendData();
		sendData.Object = data;
		sendData.ServerFunction = "IsTyping";
		// There is no stored transaction for typing notices, so each call gets a fresh random
		// code.
		sendData.TransactionCode = UUID.randomUUID().toString();
		// tidak ada listener response
		sendData.listener = null;
		// kirim pesan
		Connector connector = Connector.getInstance(context);
		connector.sendData(sendData);
	}
	
	// about buddy visibility : logic buat buddy visibility
	public static void updateVisibilityChat (Context context, int profile_id, String transaction_code) {
		DBAccess dba = new DBAccess(context);
		
		// ambil friend visibility sekarang
		ArrayList<Frnd> friends = dba.query(Frnd.class, new Tbl_Frnd().getUri(), null, "Pid = ? ", 
				new String[] {profile_id+""}, " LIMIT 1");
		
		if (friends != null && friends.size() > 0) {
			// ambil visibility chat
			int visibility_chat_status = friends.get(0).SINGLE_CHAT_SHOW_STATUS;
			
			// construct VisibilityChatData
			VisibilityChatData sendData = new VisibilityChatData();
			sendData.ProfileId = profile_id;
			sendData.ChatStatus = visibility_chat_status;
			
			// response function handler
			IConnectorRcvListener listener = new IConnectorRcvListener() {
				
				@Override
				public void onConnectorRcvListener(Context context, ResponseData response) {
					ClientRcv_Chat.updateVisibilityChat(context, response);
				}
			};
			
			// kirim ke server
			SendData sendVisibilityChatData = new SendData();
			sendVisibilityChatData.Object = sendData;
			sendVisibilityChatData.ServerFunction = "UpdateVisibilityChat";
			sendVisibilityChatData.TransactionCode = transaction_code;
			sendVisibilityChatData.listener = listener;

			Connector connector = Connector.getInstance(context);
			connector.sendData(sendVisibilityChatData);	
		} else {
			// friend tidak ditemukan, hapus outbox temp
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, transaction_code);
		}
	}
	
	// send message status ke server
	public static void updateMessageStatus (Context context, String server_function, int msg_ref_id, String transaction_code) {
		DBAccess dba = new DBAccess(context);
		
		// check status message
		int msg_server_id = 0;
		int msg_pid = 0;
		// -1 means nothing to report. It stays -1 when the source row is missing or
		// server_function matches none of the four names below. In that case the pending temp
		// entry is deleted instead of sending an update.
		int msg_status = -1;
		String stateName = server_function;
		
		if (server_function.equalsIgnoreCase("SendMessage")) {
			// dari chat
			// ambil message
			Object obj =  dba.query_byID(SingleChatMessage.class, 
					new Tbl_SingleChatMessage().getUri(), msg_ref_id);
						
			if (obj != null) {
				SingleChatMessage message = (SingleChatMessage) obj;
				msg_server_id = message.SERVER_ID;
				msg_pid = message.PID;
				
				// ambil snap message
				obj = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), 
						"ChatType = ? AND RefId = ?", 
						new String[] {"1", message.ID+""}, null);
				
				if (obj != null) {
					// kalau dia snap, pakai status snap jika sudah diisi
					SnapFeatures snap = (SnapFeatures) obj;
					// A snap's own status wins once it is nonzero. A zero snap status falls back
					// to the message's status, so a snap that has not changed state yet reports
					// like a plain message.
					if (snap.MESSAGE_STATUS != 0) {
						msg_status = snap.MESSAGE_STATUS;
					} else {
						msg_status = message.STATUS;
					}
				} else {
					// kalau bukan snap gunakan status pesan
					msg_status = message.STATUS;
				}
			}
		} else if (server_function.equalsIgnoreCase("SendForumMessage")){
			// forum
			stateName = "SendMessage";
			// ambil message
			Object obj =  dba.query_byID(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), msg_ref_id);
						
			if (obj != null) {
				Frm_ChatMessage message = (Frm_ChatMessage) obj;
				msg_server_id = message.SERVER_ID;
				msg_pid = message.PID;
				
				// ambil snap message
				obj = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), 
						"ChatType = ? AND RefId = ?", 
						new String[] {"2", message.ID+""}, null);
				
				if (obj != null) {
					// kalau dia snap, pakai status snap jika sudah diisi
					SnapFeatures snap = (SnapFeatures) obj;
					if (snap.MESSAGE_STATUS != 0) {
						msg_status = snap.MESSAGE_STATUS;
					} else {
						msg_status = message.SEND_STATUS;
					}
				} else {
					// kalau bukan snap gunakan status pesan
					msg_status = message.SEND_STATUS;
				}
			}
		} else if (server_function.equalsIgnoreCase("SendConferenceMessage")) {
			// conference	
			Object obj =  dba.query_byID(Conf_Message.class, new Tbl_Conf_Message().getUri(), msg_ref_id);
						
			if (obj != null) {
				Conf_Message message = (Conf_Message) obj;
				// Only SERVER_ID is read here, so ProfileIdReceiver stays 0 for conference
				// messages. The same holds for ChatGroup comments.
				msg_server_id = message.SERVER_ID;
				
				// ambil snap message
				obj = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), 
						"ChatType = ? AND RefId = ?", 
						new String[] {"3", message.ID+""}, null);
				
				if (obj != null) {
					SnapFeatures snap = (SnapFeatures) obj;
					if (snap.MESSAGE_STATUS != 0) {
						msg_status = snap.MESSAGE_STATUS;
					} else {
						msg_status = message.SEND_STATUS;
					}
				} else {
					// kalau bukan snap gunakan status pesan
					msg_status = message.SEND_STATUS;
				}
			}
		} else if (server_function.equalsIgnoreCase("ChatGroup")) {			
			Object obj = dba.query_byID(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), msg_ref_id);
			if (obj != null) {
				Grp_TopicComment comment = (Grp_TopicComment) obj;
				msg_server_id = comment.SERVER_ID;
				// ambil snap message
				obj = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), 
						"ChatType = ? AND RefId = ?", 
						new String[] {"4", comment.ID+""}, null);
				if (obj != null) {
					SnapFeatures snap = (SnapFeatures) obj;
					if (snap.MESSAGE_STATUS != 0) {
						msg_status = snap.MESSAGE_STATUS;
					} else {
						// A group comment has no send status. READ_STATUS 1 is sent as status 1,
						// and every other value as 2. The same mapping is repeated in the non-snap
						// branch below.
						if (comment.READ_STATUS == 1) {
							msg_status = 1;
						} else {
							msg_status = 2;
						}
					}
				} else {
					// kalau bukan snap gunakan status baca comment
					if (comment.READ_STATUS == 1) {
						msg_status = 1;
					} else {
						msg_status = 2;
					}
				}				
			}
		}
		
		// pesan tidak ditemukan, langsung hapus outboxtempnya
		if (msg_status == -1) {
			// Removing the temp entry by transaction code stops the same status update from being
			// queued again.
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, transaction_code);
		} else {
			// buat data yang mau dikirim ke server untuk di update status pesannya
			MessageStatusData messageStatus = new MessageStatusData();
			messageStatus.MessageId =  msg_server_id;
			messageStatus.ProfileIdReceiver = msg_pid;
			messageStatus.StateName = stateName;
			// The cast keeps only the low eight bits. Values 0 to 127 pass unchanged, but a status
			// of 200 would go out as -56. The sentinel -1 never reaches here because of the branch
			// above.
			messageStatus.Status = (byte) msg_status;
			
			// listener handle result dari server
			IConnectorRcvListener listener = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context,	ResponseData response) {
					ClientRcv_Chat.updateMessageStatus(context, response);
				}
				// This is the only listener in this class that also handles the not-found
				// response, routing it to its own handler.
				@Override
				public void onConnectorNotFoundListener(Context context, ResponseData response) {
					ClientRcv_Chat.updateMessageStatus_nf(context, response);
				}
			};
			
			// kirim send data ke connector
			SendData param = new SendData();
			param.Object = messageStatus;
			param.ServerFunction = "UpdateMessageStatus";
			param.TransactionCode = transaction_code;
			param.listener = listener;
			
			Connector connector = Connector.getInstance(context);
			connector.sendData(param);
		}
	}
}

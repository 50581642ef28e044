/*
 * Applies the server's responses to chat requests to the local database. The requests cover single
 * and forum messages, conferences and their members, broadcasts, history, deletion, chat
 * visibility, typing, snap failures and delivery status. Each handler deserializes response.Data
 * with JSONSerializer and writes the result through CtrlDB_Chat, CtrlDB_Forum, Ctrl_Remover or
 * DBAccess directly. Most handlers then drop the pending request from Ctrl_Svc_Outbox or
 * Ctrl_Svc_OutboxTemp, keyed by response.Code, which serves as the transaction id. A Status of 1
 * means success; on other statuses most handlers skip the local write, but addConferenceMember
 * deletes the members it was given.
 */
package com.vallarel.sirklet.controller.clientrcv;

import android.content.Context;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Remover;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrldb.CtrlDB_Chat;
import com.vallarel.sirklet.controller.ctrldb.CtrlDB_Forum;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.data.chat.BroadcastData;
import com.vallarel.sirklet.data.chat.ChatData;
import com.vallarel.sirklet.data.chat.ConferenceData;
import com.vallarel.sirklet.data.chat.ConferenceMember;
import com.vallarel.sirklet.data.chat.IsTypingData;
import com.vallarel.sirklet.data.chat.MessageData;
import com.vallarel.sirklet.data.chat.MessageStatusData;
import com.vallarel.sirklet.data.chat.SnapMessageData;
import com.vallarel.sirklet.data.social.VisibilityChatData;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Conf;
import com.vallarel.sirklet.db.model.Conf_Member;
import com.vallarel.sirklet.db.model.Conf_Message;
import com.vallarel.sirklet.db.model.Frm_ChatMessage;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Grp_TopicComment;
import com.vallarel.sirklet.db.model.SingleChatMessage;
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.model.UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_Conf;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Member;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.NotifSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static handlers and no fields, so handlers share state only through the database
 * tables and the outbox stores.
 */
public class ClientRcv_Chat {
	
	/* ###################################################### 
	 * ###### SINGLE CHAT  # START
	 * ###################################################### */

	/**
	 * Proses respon kirim pesan single chat
	 * @param context
	 * @param response
	 */
	public static void sendSingleMessage(Context context, ResponseData response){
		// Never set to false, so the outbox row for response.Code is deleted whatever the Status
		// or the deserialization result.
		boolean	isDeleteOutbox = true;
		if(response.Status == 1){
			JSONSerializer	serializer = new JSONSerializer();

			try {
				ChatData	data = serializer.deserialize(ChatData.class, response.Data);
                // Forum-typed messages go to sendForumMessage, which deserializes again and stores
                // the message through CtrlDB_Forum. The two methods call each other only on
                // opposite results of the same type check, so they cannot bounce back and forth.
                // For a forum message the outbox delete for this Code runs there and again here.
                if(ActionController.isForumChatMessage(data.TypeMessage)){
                    sendForumMessage(context, response);
                } else {
                    // Stores the confirmed single chat message together with response.Code as its
                    // transaction id.
                    CtrlDB_Chat.singleChat(context, data, true, true, response.Code);
                }
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		
		if(isDeleteOutbox){
			Ctrl_Svc_Outbox.deleteOutboxByTxId(context, response.Code);
		}
	}

    /**
     * Proses respon kirim pesan forum chat
     * @param context
     * @param response
	 */
	public static void sendForumMessage(Context context, ResponseData response){
		boolean	isDeleteOutbox = true;
		if(response.Status == 1){
			JSONSerializer	serializer = new JSONSerializer();

			try {
				ChatData	data = serializer.deserialize(ChatData.class, response.Data);
                // Mirrors sendSingleMessage: non-forum types are handed back to it, so a caller
                // may route a response to either method.
                if(ActionController.isForumChatMessage(data.TypeMessage)){
                    CtrlDB_Forum.forumChat(context, data, true, true, response.Code);
                } else {
                    sendSingleMessage(context, response);
                }
            } catch (Exception e){
				e.printStackTrace();
			}
		}
		
		if(isDeleteOutbox){
			Ctrl_Svc_Outbox.deleteOutboxByTxId(context, response.Code);
		}
	}

	
	/* ###################################################### 
	 * ###### SINGLE CHAT  # END
	 * ###################################################### */
	
	
	
	/* ###################################################### 
	 * ###### CONFERENCE  # START
	 * ###################################################### */
	
	/**
	 * Proses respon createConference
	 * @param context
	 * @param response
	 */
	public static void createConference(Context context, ResponseData response){   
		if(response.Status == 1){
			JSONSerializer	serializer = new JSONSerializer();

			try{
				ConferenceData	data = serializer.deserialize(ConferenceData.class, response.Data);

				// The local row id returned here is needed below, because message rows are linked
				// to the local conference id rather than the server id.
				int			localConfId		= CtrlDB_Chat.insertConf(context, data, true, true, response.Code);
				// Member rows are written with an empty transaction id, unlike the conference row,
				// which gets response.Code.
				CtrlDB_Chat.insertConfMember(context, data, true, true, "");

				// Stores each member's message history under the new local conference. Members
				// whose ListMessage is null are skipped, and these messages use false flags and no
				// transaction id.
				for(int a=0; a<data.Members.size(); a++){
					if(data.Members.get(a).ListMessage != null){
						for(int b=0; b<data.Members.get(a).ListMessage.size(); b++)
							CtrlDB_Chat.confChat(context, localConfId, data.Members.get(a).ListMessage.get(b), false, false, "");
					}
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		// Runs outside the Status check, so a failed creation also clears its outbox entry.
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, response.Code);												
	}
	
	
	/**
	 * Proses respon addConferenceMember
	 * @param context
	 * @param response
	 */
	public static void addConferenceMember(Context context, ResponseData response){   
		if(response.Status == 1){
			JSONSerializer	serializer;
			
			serializer = new JSONSerializer();
			try{
				ConferenceData	data = serializer.deserialize(ConferenceData.class, response.Data);
				DBAccess		dba = new DBAccess(context);
				
				// The conference is looked up by its server id; when it is absent locally, a row
				// is inserted first so the members have something to attach to.
				Conf			conf = dba.query_byServerID(Conf.class, new Tbl_Conf().getUri(), data.ConferenceId);
				int				localConfId = 0;
					
				if(conf == null){
					localConfId	= CtrlDB_Chat.insertConf(context, data, false, false, "");
				} else {
					localConfId	= conf.ID;
				}
					
				// A local id of 0 means no conference row could be obtained, so the members are
				// not inserted.
				if(localConfId != 0){
					CtrlDB_Chat.insertConfMember(context, data, true, false, response.Code);
				}
					
			} catch(Exception e){
				e.printStackTrace();
			}
		} else {
			//Hapus proses di local
			DBAccess			dba = new DBAccess(context);
			JSONSerializer		serializer;
			ConferenceData		data;
				
			serializer = new JSONSerializer();
			try {
				data = serializer.deserialize(ConferenceData.class, response.Data);
				Conf	conf = dba.query_byServerID(Conf.class, new Tbl_Conf().getUri(), data.ConferenceId);
				if(conf != null){
					List<ConferenceMember>	mbrList = data.Members;
					for(int a=0; a<mbrList.size(); a++){
						String	selection = "Pid = ? AND ConfId = ? ";
						String	selection_args[] = new String[2];
						
						selection_args[0] = mbrList.get(a).ProfileId+"";
						selection_args[1] = conf.ID+"";
						dba.delete(new Tbl_Conf_Member().getUri(), selection, selection_args);
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, response.Code);												
	}
	
	
	/**
	 * Proses respon removeConferenceMember
	 * @param context
	 * @param response
	 */
	public static void removeConferenceMember(Context context, ResponseData response){   
		if(response.Status == 1){
			JSONSerializer	serializer;
			serializer = new JSONSerializer();
				
			try {
				ConferenceData	data = serializer.deserialize(ConferenceData.class, response.Data);
				DBAccess		dba = new DBAccess(context);
				// Used to tell whether the current user is among the removed members, which
				// selects between the two branches below.
				int				myProfileId = ActionController.actionGetMyProfileID(context);
					
				int	a = 0;
				boolean	user_left = false;

				// The loop stops at the first member whose ProfileId matches the user's own id.
				for(a=0; a<data.Members.size() && !user_left; a++){
					ConferenceMember	member = data.Members.get(a);
					if(member.ProfileId == myProfileId){
						user_left = true;
					}
				}
					
				Conf	conf = dba.query_byServerID(Conf.class, new Tbl_Conf().getUri(), data.ConferenceId);
				if(conf != null ){
					int	localConfId = conf.ID;
					// When the user is the one removed, the whole local conference is cleared.
					// Otherwise each listed member's row is kept, but its MemberStatus is set to 1
					// and its outbox and set-function flags to 0.
					if(user_left){
						//Untuk kitanya yang keluar dari group
						Ctrl_Remover.clearConference(context, localConfId);
					} else {
						//Untuk yang dikeluarkan dari group
						//update conf_member status menjadi "1"
						for(a=0; a<data.Members.size(); a++){
							Conf_Member		cfm = new Conf_Member();
							cfm.OUTBOX_STATUS	= 0;
							cfm.SET_FUNCTION		= 0;
							cfm.MEMBER_STATUS	= 1;
                                                    
							String selection = "Pid = ? AND ConfId = ? ";
							String selection_args[] = new String[2];

							selection_args[0] = data.Members.get(a).ProfileId+"";
							selection_args[1] = localConfId+"";
							// The projection limits the update to these three columns, so other
							// fields of the blank Conf_Member are not written.
							dba.update(new Tbl_Conf_Member().getUri(), cfm, new String[]{"OutBoxStatus",
									"SetFunction", "MemberStatus" }, selection, selection_args);
						 }
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, response.Code);												
	}
	
	
	/**
	 * Proses respon sendConferenceMessage
	 * @param context
	 * @param response
	 */
	public static void sendConferenceMessage(Context context, ResponseData response){
		boolean	isDeleteOutbox = true;
		if(response.Status == 1){
			JSONSerializer	serializer;
		                    
			serializer = new JSONSerializer();
			DBAccess			dba = new DBAccess(context);
			try{
				// Here Data is a ConferenceMember, which carries both the conference server id and
				// the list of sent messages.
				ConferenceMember	data = serializer.deserialize(ConferenceMember.class, response.Data);

				// A ConferenceId of 0 means no conference was given, and nothing is stored.
				if(data.ConferenceId != 0){
					Conf	conf = dba.query_byServerID(Conf.class, new Tbl_Conf().getUri(), data.ConferenceId);
					int		localConfId;

					// For an unknown conference only a minimal row holding SERVER_ID is inserted,
					// and CtrlView_Chat.getConference is then asked for the full conference.
					if(conf == null){							
						conf = new Conf();
						conf.SERVER_ID = data.ConferenceId;

						localConfId = dba.insert(new Tbl_Conf().getUri(), conf);
						
						CtrlView_Chat.getConference(context, data.ConferenceId);
					} else {
						localConfId = conf.ID;
					}
					
					List<MessageData>		msgDataList = data.ListMessage;        	
					// A null ListMessage throws here; the catch absorbs it, and the outbox entry
					// is still deleted below.
					for(int b=0; b<msgDataList.size(); b++){
						MessageData		msgData = msgDataList.get(b);
						// Each message is saved with response.Code, so every message in this
						// response shares the same transaction id.
						CtrlDB_Chat.confChat(context, localConfId, msgData, true, true, response.Code);

	                }
				}                
            } catch(Exception e){
				e.printStackTrace();
			}
		}
		
		if(isDeleteOutbox){
			Ctrl_Svc_Outbox.deleteOutboxByTxId(context, response.Code);
		}		                  
		
	}
	
	/* ###################################################### 
	 * ###### CONFERENCE  # END
	 * ###################################################### */
	
		

	public static void broadcast(Context context, ResponseData response){
		if(response.Status == 1){
			JSONSerializer	serializer = new JSONSerializer();

			try{
				BroadcastData		data = serializer.deserialize(BroadcastData.class, response.Data);

				// On success the broadcast is stored with response.Code; the outbox entry is
				// removed either way.
				CtrlDB_Chat.broadcast(context, data, true, response.Code);
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, response.Code);
	}

    public static void getChatHistory(Context context, ResponseData response){
        if(response.Status == 1){
            JSONSerializer		serializer;

            // Only the type of the last item decides which table is notified. For example,
            // [single, forum] notifies only the forum message URI, and an empty array leaves the
            // value true, so the single chat URI is notified.
            boolean	is_singlechat = true;
            serializer = new JSONSerializer();
            try{
                ArrayList<ChatData> arr	= serializer.deserializeArray(ChatData.class, response.Data);
                for(int a=0; a<arr.size(); a++){
                    ChatData	data = arr.get(a);
                    if(ActionController.isForumChatMessage(data.TypeMessage)){
                        is_singlechat = false;
                        // History items are stored with false flags and an empty transaction id,
                        // unlike the messages confirmed in sendSingleMessage.
                        CtrlDB_Forum.forumChat(context, data, false, false, "");
                    } else {
                        is_singlechat = true;
                        CtrlDB_Chat.singleChat(context, data, false, false, "");
                    }
                }

                if(is_singlechat){
                    // Observers are notified once after the loop rather than once per message.
                    context.getContentResolver().notifyChange(new Tbl_SingleChatMessage().getUri(), null);
                } else {
                    context.getContentResolver().notifyChange(new Tbl_Frm_ChatMessage().getUri(), null);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // History requests are tracked in the temporary outbox, not the main one.
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, response.Code);
    }
	
	
	
	public static void getConference(Context context, ResponseData response){
		if(response.Status == 1){
			JSONSerializer		serializer;
		
			serializer = new JSONSerializer();
			try{
				ConferenceData		data = serializer.deserialize(ConferenceData.class, response.Data);
				DBAccess			dba = new DBAccess(context);
				
				// A ConferenceId of 0 skips all work except the temporary outbox cleanup at the
				// end.
				if(data.ConferenceId != 0){
					Conf	conf = dba.query_byServerID(Conf.class, new Tbl_Conf().getUri(), data.ConferenceId);
					int		localConfId;
					// A new local conference takes its subject and response.Code; an existing row
					// is reused as it is, so its subject is not refreshed here.
					if(conf == null){
						conf = new Conf();
						conf.SERVER_ID = data.ConferenceId;
						conf.CONF_SUBJECT = data.Subject;
						
						conf.OUTBOX_STATUS = 0;
						conf.SET_FUNCTION = 0;
						conf.TRANSACTION_ID = response.Code;
						
						localConfId = dba.insert(new Tbl_Conf().getUri(), conf);
					} else	{
						localConfId = conf.ID;
					}
					
					List<ConferenceMember>	dataMember	= data.Members;
					
					for(int a=0; a<dataMember.size(); a++){
						int		pid = dataMember.get(a).ProfileId;

						Conf_Member		mConf_Member = new Conf_Member();
						mConf_Member.CONF_ID			= localConfId;
						// The order is the member's 1-based position in the response. For example,
						// the third member listed gets MEMBER_ORDER 3.
						mConf_Member.MEMBER_ORDER			= a+1;
						mConf_Member.MEMBER_STATUS		= 0;
						mConf_Member.OUTBOX_STATUS			= 0;
						mConf_Member.SET_FUNCTION		= 0;
						mConf_Member.TRANSACTION_ID			= "";
						
						// The user's own profile is skipped, and Ctrl_Social.checkUserProfile is
						// called for every other member.
						if(pid != ActionController.actionGetMyProfileID(context)){
							Ctrl_Social.checkUserProfile(context, pid);
						}
						mConf_Member.PID				= pid;
						
						String	selection		= "Pid = ? AND ConfId = ? ";
						String	selection_args[] = new String[2];

						selection_args[0] = pid +"";
						selection_args[1] = localConfId+"";
						// Update, then insert if no row matched on Pid and ConfId, so repeated
						// getConference responses do not duplicate member rows.
						int jml = dba.update(new Tbl_Conf_Member().getUri(), mConf_Member, null, selection, selection_args, false);
						if(jml == 0) dba.insert(new Tbl_Conf_Member().getUri(), mConf_Member, false);
						
						//Simpan juga riwayat pesan member
						List<MessageData>		msgList = dataMember.get(a).ListMessage;
						// Unlike createConference, there is no null check on ListMessage here; a
						// null list throws and ends processing through the catch.
						for(int b=0; b<msgList.size(); b++){
							MessageData	msgData = msgList.get(b);
							CtrlDB_Chat.confChat(context, localConfId, msgData, false, false, "");													
						}
					}	
					
					// Change notifications for members and messages are sent once, after all
					// members and their histories are written.
					context.getContentResolver().notifyChange(new Tbl_Conf_Member().getUri(), null);
					context.getContentResolver().notifyChange(new Tbl_Conf_Message().getUri(), null);
					NotifSupport.setRIDAvailable(context, DatabaseConstraint.JENIS_CONFCHAT, localConfId);
					NotifSupport.setRIDAvailable(context, DatabaseConstraint.JENIS_ADDCONFERENCE, localConfId);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, response.Code);																							
	}
	


	public static void deleteChat(Context context, ResponseData response){
		// The unbraced if covers the nested if, so local rows are removed only when Status is 1
		// and Data equals "true", ignoring case.
		if(response.Status == 1)
			if(response.Data.equalsIgnoreCase("true")){
				//hapus data single chat terkait transaksi ini
				String		selection = "TransactionId = ? ";
				String		selection_args[] = new String[1];
				selection_args[0] = response.Code;
				// Local single chat rows whose TransactionId equals response.Code are cleared.
				Ctrl_Remover.clearSingleChat(context, selection, selection_args);

				// The same transaction id is also matched against forum chat rows, so one delete
				// request covers both tables.
				selection		= "TransactionId = ? ";		//hapus pesan forum juga
				String selection_args_f[] = new String[1];
				selection_args_f[0] = response.Code;
				Ctrl_Remover.clearForumChat(context, selection, selection_args_f);
			}

		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, response.Code);
	}

    public static void updateVisibilityChat(Context context, ResponseData response){
        if(response.Status == 1){
            JSONSerializer	serializer = new JSONSerializer();
            try{
                VisibilityChatData	data = serializer.deserialize(VisibilityChatData.class, response.Data);
                DBAccess	dba = new DBAccess(context);

                // Only the three fields named in the projection below are written, to every friend
                // row whose Pid matches.
                Frnd	frnd = new Frnd();
                frnd.SINGLE_CHAT_SHOW_STATUS	= data.ChatStatus;
                frnd.SET_FUNCTION	= 0;
                frnd.OUTBOX_STATUS	= 0;

                String	selection = "Pid = ? ";
                String	selection_args[] = new String[1];
                selection_args[0] = data.ProfileId +"";
                dba.update(new Tbl_Frnd().getUri(), frnd,new String[]{"SingleChatShowStatus",
                        "SetFunction","OutBoxStatus"}, selection, selection_args);

                // Observers of the single chat message table are notified, rather than those of
                // the friend table.
                context.getContentResolver().notifyChange(new Tbl_SingleChatMessage().getUri(), null);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, response.Code);
    }

    /**
     * Menyimpan waktu mengetik dari user lain pada profilnya
     */
    public static void isTyping(Context context, IsTypingData data){
        DBAccess	dba = new DBAccess(context);
        // Typing events whose ProfileIdTo is the user's own profile are ignored.
        if(data.ProfileIdTo != ActionController.actionGetMyProfileID(context)){
            UserProfile	userProfile = new UserProfile();
            String[]	projection = null;
            // TypeMessage 1 stamps the single chat typing time and 3 the forum chat typing time.
            // Each projection limits the update to that one column.
            if(data.TypeMessage == 1){
                userProfile.ONTYPING_SINGLECHAT = DateTime.getCurrentDateandTime();
                projection = new String[]{"OnTypingSingleChat"};
            } else if(data.TypeMessage == 3){
                userProfile.ONTYPING_FORUMCHAT = DateTime.getCurrentDateandTime();
                projection = new String[]{"OnTypingForumChat"};
            }
            // data.ProfileIdTo is passed as the row id of the profile to update.
            dba.update_byID(new Tbl_UserProfile().getUri(), userProfile, projection, data.ProfileIdTo);
        }
    }

    /**
     * Menerima notif gagal kirim Snap dari Server
     */
    public static void snapFail(Context context, ResponseData response){
        // Unlike most handlers, this one checks no Status and touches no outbox.
        JSONSerializer	serializer = new JSONSerializer();
        try{
            SnapMessageData	data = serializer.deserialize(SnapMessageData.class, response.Data);
            DBAccess	dba = new DBAccess(context);

            int		chatType = 0;
            int		localId = 0;
            // HeaderType is mapped to a chatType code: SnapSingle 1, SnapForum 2, SnapConf 3,
            // SnapGroup 4. The matching message row is looked up by its server id.
            if(data.HeaderType.equalsIgnoreCase("SnapSingle")){
                chatType = 1;
                SingleChatMessage	scMsg = dba.query_byServerID(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), data.HeaderId);
                if(scMsg != null){
                    // A status of -1 is written on the single, forum and conference messages. A
                    // group comment only provides its local id, and its status is left unchanged.
                    scMsg.STATUS = -1;
                    dba.update_byID(new Tbl_SingleChatMessage().getUri(), scMsg, new String[]{"SendStatus"}, scMsg.ID);
                    localId = scMsg.ID;
                }
            } else if(data.HeaderType.equalsIgnoreCase("SnapForum")){
                chatType = 2;
                Frm_ChatMessage		frmChat = dba.query_byServerID(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), data.HeaderId);
                if(frmChat != null){
                    frmChat.SEND_STATUS = -1;
                    dba.update_byID(new Tbl_Frm_ChatMessage().getUri(), frmChat, new String[]{"ForumChatMessageStatus"}, frmChat.ID);
                    localId = frmChat.ID;
                }
            } else if(data.HeaderType.equalsIgnoreCase("SnapConf")){
                chatType = 3;
                Conf_Message		confChat = dba.query_byServerID(Conf_Message.class, new Tbl_Conf_Message().getUri(), data.HeaderId);
                if(confChat != null){
                    confChat.SEND_STATUS = -1;
                    dba.update_byID(new Tbl_Conf_Message().getUri(), confChat, new String[]{"SendStatus"}, confChat.ID);
                    localId = confChat.ID;
                }
            } else if(data.HeaderType.equalsIgnoreCase("SnapGroup")){
                chatType = 4;
                Grp_TopicComment		grpComment = dba.query_byServerID(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), data.HeaderId);
                if(grpComment != null){
                    localId = grpComment.ID;
                }
            }

            // The snap row is found by chatType and the local message id. When no message was
            // found, localId stays 0. For example, SnapForum with no local row updates ChatType 2,
            // RefId 0, and an unknown HeaderType updates ChatType 0.
            SnapFeatures	snap = new SnapFeatures();
            snap.MESSAGE_STATUS	= 6;
            dba.update(new Tbl_SnapFeatures().getUri(), snap,new String[]{"MessageStatus"},
                    "ChatType = ? AND RefId = ?", new String[]{chatType+"", localId+""});

            // The view gets the same status 6 for the same local id.
            CtrlView_Chat.updateMessageStatus(context, data.HeaderType, localId, 6);

        } catch(Exception e){}
    }

    public static void updateMessageStatus(Context context, ResponseData response){
        JSONSerializer	serializer = new JSONSerializer();
        try{
            MessageStatusData	data = serializer.deserialize(MessageStatusData.class, response.Data);
            // The status update runs only when deleteOutboxTempByTxId for this Code returns
            // something other than 1. When it returns 1, the call only clears the temporary
            // outbox.
            if(Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, response.Code) != 1){
                DBAccess	dba = new DBAccess(context);
                if(data.StateName.equalsIgnoreCase("SendMessage")){
                    // Statuses 4, 5 and 6 are handled as snap statuses. The single chat table is
                    // searched first and the forum table second, by message server id.
                    if(data.Status == 5 || data.Status == 6 || data.Status == 4){
                        //Jika status sukses untuk Snap Chat, maka ada no Id Nya
                        SingleChatMessage	scMsg = dba.query_byServerID(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), data.MessageId);
                        if(scMsg != null){
                            SnapFeatures	snap = new SnapFeatures();
                            snap.MESSAGE_STATUS	= data.Status;
                            // The snap row is matched with ChatType "1", the same code snapFail
                            // uses for single chat, and gets the incoming status.
                            dba.update(new Tbl_SnapFeatures().getUri(), snap,new String[]{"MessageStatus"},
                                    "ChatType = ? AND RefId = ?", new String[]{"1", scMsg.ID+""});

                            // The message's own send status is set to 1, while the incoming status
                            // goes only to the snap row.
                            scMsg.STATUS = 1;
                            dba.update_byID(new Tbl_SingleChatMessage().getUri(), scMsg, new String[]{"SendStatus"}, scMsg.ID);

                        } else {
                            Frm_ChatMessage		frmChat = dba.query_byServerID(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), data.MessageId);
                            if(frmChat != null){
                                SnapFeatures	snap = new SnapFeatures();
                                snap.MESSAGE_STATUS	= data.Status;
                                dba.update(new Tbl_SnapFeatures().getUri(), snap,new String[]{"MessageStatus"},
                                        "ChatType = ? AND RefId = ?", new String[]{"2", frmChat.ID+""});

                                frmChat.SEND_STATUS = 1;
                                dba.update_byID(new Tbl_Frm_ChatMessage().getUri(), frmChat, new String[]{"ForumChatMessageStatus"}, frmChat.ID);
                            }
                        }
                    } else {
                        //Status selain Snap, ngupdate berdasarkan data.MessageId
                        SingleChatMessage	scMsg = new SingleChatMessage();
                        scMsg.STATUS = data.Status;
                        // For other statuses the single chat row is updated directly by server id.
                        // The count returned shows whether any row matched.
                        int		j = dba.update_byServerID(new Tbl_SingleChatMessage().getUri(), scMsg, new String[]{"SendStatus"}, data.MessageId);
                        // A count of 0 means no single chat message has this server id, so the
                        // forum message table is tried with the same id and status.
                        if(j == 0){
                            Frm_ChatMessage		frmChat = new Frm_ChatMessage();
                            frmChat.SEND_STATUS = data.Status;
                            dba.update_byServerID(new Tbl_Frm_ChatMessage().getUri(), frmChat, new String[]{"ForumChatMessageStatus"}, data.MessageId);
                        }
                    }
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void updateMessageStatus_nf(Context context, ResponseData response){
        // Only clears the temporary outbox entry for this Code and writes no message status.
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, response.Code);
    }


}

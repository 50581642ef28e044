/*
 * Drives the app's first-run data sync as a chain of numbered steps and stores each server
 * response in the local content-provider tables. nextSync reads the saved step from the Config
 * table, records the step that just finished, and starts the request for the next number. Each
 * response handler below writes its data and then calls nextSync with its own step ID, which sends
 * the following request. Steps with no request of their own advance by calling nextSync directly.
 * After the last step the Config status is set to SYNC_FINISHED and unsent data is requested; from
 * then on, calls with a nonzero step ID do nothing.
 */
package com.vallarel.sirklet.controller.clientrcv;

import android.content.Context;

import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.Sirklet_Main;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Security;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Sync;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Sync;
import com.vallarel.sirklet.controller.ctrldb.CtrlDB_Chat;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.data.chat.ConferenceData;
import com.vallarel.sirklet.data.forum.LocationData;
import com.vallarel.sirklet.data.general.EmoGroup;
import com.vallarel.sirklet.data.social.ContactRequestData;
import com.vallarel.sirklet.data.social.GroupContactData;
import com.vallarel.sirklet.data.social.PhoneBookData;
import com.vallarel.sirklet.data.social.ProfileData;
import com.vallarel.sirklet.data.social.VisibilityChatData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.DiamondCostModel;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.model.Frm_Location;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Frnd_Group;
import com.vallarel.sirklet.db.model.Frnd_GroupMember;
import com.vallarel.sirklet.db.model.Frnd_Invitation;
import com.vallarel.sirklet.db.model.Frnd_Request;
import com.vallarel.sirklet.db.model.Phonebook;
import com.vallarel.sirklet.db.tables.Tbl_Conf;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Member;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_DiamondCost;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Location;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Group;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_GroupMember;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Invitation;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Request;
import com.vallarel.sirklet.db.tables.Tbl_Phonebook;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.theme.ThemeController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClientRcv_Sync {
		
	/**
	 * Steps run in numeric order, not declaration order, because nextSync always starts step ID +
	 * 1. For example, GROUPREQUEST (12) follows GETGROUPTOPICCONTENT (11), and BOOKMARKEMOGROUP
	 * (18) follows FORUMLOCATION (17).
	 */
	public static final int SYNC_START = 0;
	/**
	 * The value 1 is also what nextSync assumes when the Config table has no row.
	 */
	public static final int SYNC_SKY_PROFILE = 1;
	public static final int SYNC_ID_PROFILE = 2;
	public static final int SYNC_ID_GET_HELPDESK = 3;
	public static final int SYNC_ID_GET_ACTIVE_SUBSCRIPTION = 4;
	public static final int SYNC_ID_ALLGROUPCONTACT = 5;
	public static final int SYNC_ID_GETCHATHISTORY = 6;
	public static final int SYNC_ID_FRIENDREQUEST = 7;
	public static final int SYNC_ID_CONFERENCELIST = 8;
	public static final int SYNC_ID_GROUPLIST = 9;
	public static final int SYNC_ID_GROUPREQUEST = 12;
	
	
	public static final int SYNC_ID_GETGROUPTOPIC = 10;
	public static final int SYNC_ID_GETGROUPTOPICCONTENT = 11;
	
	public static final int SYNC_ID_BOOKMARKEMOGROUP = 18;
	
	public static final int SYNC_ID_FAVORITETHREAD = 15;
	public static final int SYNC_ID_MYTHREADLIST = 16;
	public static final int SYNC_ID_FORUMLIST = 13;
	public static final int SYNC_ID_FORUMCHAT = 14;
	public static final int SYNC_ID_FORUMLOCATION = 17;
	
	public static final int SYNC_ID_PHONEBOOK = 19;
	/**
	 * Equals SYNC_ID_PHONEBOOK, so nextSync with 19 finishes the chain rather than starting a step
	 * 20.
	 */
	public static final int TOTAL_SYNC = 19;
	
	
	/**
	 * Saved in Config.SYNC_STATUS once every step has run; nextSync checks for it before
	 * advancing.
	 */
	public static final int SYNC_FINISHED = -1;
	
	/**
	 * Advances the chain past SYNC_ID, the step that just completed. An ID of 0 skips the Config
	 * check and sends the login profile request. Otherwise the saved status is read, and unless it
	 * is SYNC_FINISHED the finished step is recorded and the request for SYNC_ID + 1 is sent. The
	 * handlers in this class then call back in with their own ID.
	 */
	public static void nextSync(Context context, int SYNC_ID){
		if (SYNC_ID == SYNC_START) {
			LG_CtrlSend.getProfile(context);
		}else{
		
			// Defaults to 1 so that a missing Config row counts as unfinished; only the -1
			// sentinel stops the chain.
			int SYNC_NOW = 1; 
			DBAccess dba = (new DBAccess(context));
			ArrayList<Config> arrTemp = dba.query(Config.class, new Tbl_Config().getUri(), null, null, null, null);
			if (arrTemp != null && arrTemp.size() > 0) {
				SYNC_NOW = arrTemp.get(0).SYNC_STATUS;
			}
		
		if (SYNC_NOW != SYNC_FINISHED) {
			// Reaching TOTAL_SYNC means the phonebook step, the highest ID, has completed.
			if (SYNC_ID != TOTAL_SYNC) {
				Config configs = new Config();
				configs.SYNC_STATUS = SYNC_ID;
				// Stores the completed step ID itself, not SYNC_ID + 1, in the syncStatus column.
				dba.update(new Tbl_Config().getUri(), configs, new String[]{"syncStatus"}, null, null);
			
				// Worked example: after the group list (9) this is 10, so syncGroupTopic starts.
				// After step 5 it is 6, which has no request, so nextSync(6) recurses, stores 6
				// and starts the friend request step 7.
				SYNC_NOW = SYNC_ID + 1;
	
				// steps without a server request are skipped by advancing directly
				if (SYNC_NOW == SYNC_ID_PROFILE) {
					ClientSend_Sync.getProfile (context, UUID.randomUUID().toString());
				} else if (SYNC_NOW == SYNC_ID_ALLGROUPCONTACT) {
					CtrlView_Sync.syncAllGroupContact (context);
				} else if (SYNC_NOW == SYNC_ID_GETCHATHISTORY) {
					nextSync(context, SYNC_ID_GETCHATHISTORY);
				} else if (SYNC_NOW == SYNC_ID_FRIENDREQUEST) {
					CtrlView_Sync.syncFriendRequest(context);
				} else if (SYNC_NOW == SYNC_ID_CONFERENCELIST) {
					CtrlView_Sync.syncConferenceList(context);
				} else if (SYNC_NOW == SYNC_ID_GROUPLIST) {
					CtrlView_Sync.syncGroupList (context);
				} else if (SYNC_NOW == SYNC_ID_GROUPREQUEST) {
					CtrlView_Sync.syncGroupRequest (context);
				} else if (SYNC_NOW == SYNC_ID_GETGROUPTOPIC) {
					CtrlView_Sync.syncGroupTopic (context);
				} else if (SYNC_NOW == SYNC_ID_GETGROUPTOPICCONTENT) {
					CtrlView_Sync.syncGroupTopicContent (context);
				} else if (SYNC_NOW == SYNC_ID_BOOKMARKEMOGROUP) {
					CtrlView_Sync.syncBookmarkEmoGroup (context);
				} else if (SYNC_NOW == SYNC_ID_FAVORITETHREAD) {
					nextSync(context, SYNC_ID_FAVORITETHREAD);
				} else if (SYNC_NOW == SYNC_ID_MYTHREADLIST) {
					nextSync(context, SYNC_ID_MYTHREADLIST);
				} else if (SYNC_NOW == SYNC_ID_FORUMLIST) {
					CtrlView_Sync.syncForumlist(context);
				} else if (SYNC_NOW == SYNC_ID_FORUMCHAT) {
					nextSync(context, SYNC_ID_FORUMCHAT);
				} else if (SYNC_NOW == SYNC_ID_FORUMLOCATION) {
					CtrlView_Sync.syncForumLocation(context);
				} else if (SYNC_NOW == SYNC_ID_PHONEBOOK) {
					CtrlView_Sync.syncPhoneBook(context);
				} else if (SYNC_NOW == SYNC_ID_GET_HELPDESK) {
					// Passing true marks this help-desk request as part of the sync, so
					// getHelpDesk below advances to step 4 when the reply arrives.
					CtrlView_Sync.getHelpDesk(context,true);
				} else if (SYNC_NOW == SYNC_ID_GET_ACTIVE_SUBSCRIPTION) {
					CtrlView_Sync.getActiveSubscription(context);
				} 
			}else {
				Config configs = new Config();
				configs.SYNC_STATUS = SYNC_FINISHED;
				// Marks the whole sync finished; any later nextSync call with a nonzero ID now
				// returns without sending anything.
				dba.update(new Tbl_Config().getUri(), configs, new String[]{"syncStatus"}, null, null);
				
				// Reached only from the final step.
				ClientSend_Security.getUnsentData(context);
			}
		}
		}
	}
	
	/**
	 * Handles the reply to step 2's profile request. On success the user data is stored, and when
	 * Sirklet_Main.isActive() is true the timeline for the user's own profile opens from the
	 * loading screen. The chain moves on to help desk (step 3) whether or not the status was 1.
	 */
	public static void getProfile(Context context, ResponseData response) {
		if (response.Status == 1) {
			Ctrl_Social.insertIntoTblUserData(context, response);
			
			if (Sirklet_Main.isActive()) {
				ActionController.open_Trc_Timeline_Act_From_LoadingScreen(context, ActionController.actionGetMyProfileID(context));
			}
		}
		nextSync(context, SYNC_ID_PROFILE);
	}
	
	/**
	 * Step 8 stores each conference, then its members, then every message carried by each member,
	 * with no per-row change notifications. One notification per table follows the loop, so
	 * observers refresh once. An exception during parsing or inserting stops the remaining items,
	 * but nextSync still runs.
	 */
	public static void getConferenceList (Context context, ResponseData response){
		int Status = response.Status;
		if (Status == 1) {
			JSONSerializer json = new JSONSerializer();
			try {
				ArrayList<ConferenceData> arrData = json.deserializeArray(ConferenceData.class, response.Data);
				int localConfId;
				for (int i = 0; i < arrData.size(); i++) {
					ConferenceData data = arrData.get(i);
					// The local row ID returned here links the message rows to this conference.
					localConfId = CtrlDB_Chat.insertConf(context, data, false, false, "");
					CtrlDB_Chat.insertConfMember(context, data, false, false, "");
					for (int a = 0; a < data.Members.size(); a++) {
						// Members that arrive without a message list are skipped.
						if (data.Members.get(a).ListMessage != null ) {
							for (int b = 0; b < data.Members.get(a).ListMessage.size(); b++) {
								CtrlDB_Chat.confChat(context, localConfId, data.Members.get(a).ListMessage.get(b), false, false , "");
							}
						}
					}
				}
				context.getContentResolver().notifyChange(new Tbl_Conf().getUri(), null);
				context.getContentResolver().notifyChange(new Tbl_Conf_Member().getUri(), null); 
				context.getContentResolver().notifyChange(new Tbl_Conf_Message().getUri(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		nextSync(context, SYNC_ID_CONFERENCELIST);
	}
	
	/**
	 * Storage is handed to ClientRcv_Group with its sync flag set to true; the chain then advances
	 * past step 9 to the group topic step.
	 */
	public static void getGroup(Context context, ResponseData response) {
		ClientRcv_Group.getGroup(context, response, true);
		nextSync(context, SYNC_ID_GROUPLIST);
	}
	
	/**
	 * Step 12; the next step is the forum list (13).
	 */
	public static void syncGroupRequest(Context context, ResponseData response) {
		ClientRcv_Group.syncGroupRequest(context, response);
		nextSync(context, SYNC_ID_GROUPREQUEST);
	}
	
	/**
	 * Matches each returned entry to the local phonebook row by phone number, fills in its server
	 * ID and profile ID, then checks the profile for that ID. Only the last update sends a change
	 * notification, so a list of 40 numbers triggers one refresh. This method does not call
	 * nextSync; it passes isSync and the response code to ClientSend_Sync.addPhoneBook whatever
	 * the status was.
	 */
	public static void addPhoneBook (Context context, ResponseData response, boolean isSync) {
		
		if (response.Status == 1) {
			DBAccess dba = new DBAccess(context); 
			
			JSONSerializer json = new JSONSerializer();
			try {
				ArrayList<PhoneBookData> arr = json.deserializeArray(PhoneBookData.class, response.Data);
				for (int a = 0; a < arr.size(); a++) {
					boolean isNotify = false;
					if (a == arr.size() - 1) {
						isNotify = true;
					}
					String selection = "PhoneNumber = ?";
					String[] selectionArgs = new String[]{arr.get(a).PhoneNumber};
					
					Phonebook pb = new Phonebook();
					pb.SERVER_ID = arr.get(a).Id;
					pb.PID = arr.get(a).ProfileId;
					dba.update(new Tbl_Phonebook().getUri(), pb, new String[]{"ServerID", "PID"}, selection, selectionArgs, isNotify);
					
					Ctrl_Social.checkUserProfile(context, arr.get(a).ProfileId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		ClientSend_Sync.addPhoneBook(context, response.Code,isSync, false);
	}
	
	/**
	 * Deletes local phonebook rows whose ServerID is in the returned list, then reports back
	 * through ClientSend_Sync.removePhoneBook with the response code whatever the status was.
	 */
	public static void removePhoneBook (Context context, ResponseData response){
		if (response.Status == 1) {
			DBAccess dba = new DBAccess(context);
			
			// Data is a bracketed comma list: "[12,34]" becomes "12" and "34", and each is used as
			// a ServerID selection argument.
			String[] arr = response.Data.replace("[", "").replace("]", "").split(",");
			for (int a = 0; a < arr.length; a++) {
				String selection = "ServerID = ?";
				String[] selectionArgs = new String[]{arr[a]};
				
				dba.delete(new Tbl_Phonebook().getUri(), selection, selectionArgs);
			}
		}
		
		ClientSend_Sync.removePhoneBook(context, response.Code);
	}
	
	/**
	 * Step 7 sorts each request whose two profile IDs are both nonzero by direction. If this user
	 * sent it, it is stored as an outgoing request keyed by the recipient's Pid; otherwise it is
	 * stored as an incoming invitation keyed by the sender's Pid. Each table is upserted, so a
	 * repeated request overwrites the earlier row instead of adding another.
	 */
	public static void getFriendRequest(Context context, ResponseData response) {
		if (response.Status == 1) {
			JSONSerializer json = new JSONSerializer();
			try {
				ArrayList<ContactRequestData> arr = json.deserializeArray(ContactRequestData.class, response.Data);
				for (int a = 0; a < arr.size(); a++) {
					ContactRequestData data = arr.get(a);
					DBAccess dba = new DBAccess(context);
					// A zero on either side leaves no Pid to key the row on, so the request is
					// skipped.
					if (data.ProfileIdFrom != 0 && data.ProfileIdTo != 0) {
						if (data.ProfileIdFrom == ActionController.actionGetMyProfileID(context)) {
							Frnd_Request param = new Frnd_Request();
							param.OUTBOX_STATUS = 0;
							param.SET_FUNCTION = 0;
							param.TEXT_INVITATION = data.RequestMessage;
							param.TRANSACTION_ID = response.Code;
							param.PID = data.ProfileIdTo;
							param.WORKFLOW_GUID = data.WorkflowGuid;
							
							String selection = "Pid = ? ";
							String[] selectionArgs = new String[]{"" + data.ProfileIdTo};
							
							// Inserts when no row has this Pid and otherwise updates that row;
							// notifications are held until after the loop.
							if (dba.query_isEmpty(new Tbl_Frnd_Request().getUri(), selection, selectionArgs)) {
								dba.insert(new Tbl_Frnd_Request().getUri(), param, false);
							}else{
								dba.update(new Tbl_Frnd_Request().getUri(), param, null, selection, selectionArgs, false);
							}
							
							Ctrl_Social.checkUserProfile(context, data.ProfileIdTo);
						}else{
							Frnd_Invitation param = new Frnd_Invitation();
							param.OUTBOX_STATUS = 0;
							param.SET_FUNCTION = 0;
							param.TEXT_INVITATION = data.RequestMessage;
							param.TRANSACTION_ID = response.Code;
							param.PID = data.ProfileIdFrom;
							param.WORKFLOW_GUID = data.WorkflowGuid;
							
							String selection = "Pid = ? ";
							String[] selectionArgs = new String[]{"" + data.ProfileIdFrom};
							
							if (dba.query_isEmpty(new Tbl_Frnd_Invitation().getUri(), selection, selectionArgs)) {
								dba.insert(new Tbl_Frnd_Invitation().getUri(), param, false);
							}else{
								dba.update(new Tbl_Frnd_Invitation().getUri(), param, null, selection, selectionArgs, false);
							}
							
							Ctrl_Social.checkUserProfile(context, data.ProfileIdFrom);
						}
					}
				}
				// One notification per table after all rows are written.
				context.getContentResolver().notifyChange(new Tbl_Frnd_Invitation().getUri(), null);
				context.getContentResolver().notifyChange(new Tbl_Frnd_Request().getUri(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		nextSync(context, SYNC_ID_FRIENDREQUEST);
	}
	
	/**
	 * Step 5 stores contact groups and their members. Groups whose GroupDefault is 1 get no
	 * Frnd_Group row and no membership rows, but their contacts are still stored as friends and
	 * profiles. For other groups the group, each friend and each group-member link are upserted by
	 * their keys, and the local row IDs of the first two form the link.
	 */
	public static void getAllGroupContact (Context context, ResponseData response) {

		if (response.Status == 1) {
			JSONSerializer json = new JSONSerializer();
			try {
				ArrayList<GroupContactData> arrData = json.deserializeArray(GroupContactData.class, response.Data);
				for (int i = 0; i < arrData.size(); i++) {
					GroupContactData contactData = arrData.get(i);
					DBAccess dba = new DBAccess(context);
					int localGroupId = 0;
					// localGroupId stays 0 for the default group; it is read only inside the
					// matching GroupDefault != 1 check below.
					if (contactData.GroupDefault != 1) {
						Frnd_Group frndGroup = new Frnd_Group();
						frndGroup.SERVER_ID = contactData.GroupContactId;
						frndGroup.GROUP_NAME = contactData.GroupContactName;
						frndGroup.TRANSACTION_ID = response.Code;
						frndGroup.OUTBOX_STATUS = 0;
						frndGroup.SET_FUNCTION = 0;
						
						String frnd_groupSelection = "ServerId = ? ";
						String[] frnd_groupSelectionArgs = new String[]{contactData.GroupContactId+""};
						
						ArrayList<Frnd_Group> queryGroup = dba.query(Frnd_Group.class, new Tbl_Frnd_Group().getUri(), null, frnd_groupSelection, frnd_groupSelectionArgs, " LIMIT 1");
						// For an existing group, its local ID is kept and its fields are
						// overwritten; for a new group, the insert returns the local ID.
						if (queryGroup != null && queryGroup.size() != 0) {
							localGroupId = queryGroup.get(0).ID;
							dba.update(new Tbl_Frnd_Group().getUri(), frndGroup, null, frnd_groupSelection, frnd_groupSelectionArgs, false);
						}else{
							localGroupId = dba.insert(new Tbl_Frnd_Group().getUri(), frndGroup, false);
						}
						
						
					}
					
					List<ProfileData> listContact = contactData.ListContact;
					if (listContact != null) {
						
						for (int a = 0; a < listContact.size(); a++) {
							ProfileData data = listContact.get(a);
							VisibilityChatData visibility = data.Visibility;
							
							Frnd frnd = new Frnd();
								
							frnd.ALIAS_NAME = data.Alias;
							frnd.OUTBOX_STATUS = 0;
							frnd.SET_FUNCTION = 0;
							// Contacts sent without visibility data get a chat show status of 1.
							if (visibility != null) {
								frnd.SINGLE_CHAT_SHOW_STATUS = visibility.ChatStatus;
							}else{
								frnd.SINGLE_CHAT_SHOW_STATUS = 1;
							}
							frnd.UNREAD_MESSAGE_NUMBER = 0;
							frnd.PID = data.ProfileId;
							
							String frndSelection = "Pid = ? ";
							String[] frndSelectionArgs = new String[]{data.ProfileId+""};
							
							int localFriendId;
							
							// Fetched before the emptiness check so that the else branch can read
							// the existing row's local ID.
							ArrayList<Frnd> queryFrnd = dba.query(Frnd.class, new Tbl_Frnd().getUri(), null, frndSelection, frndSelectionArgs, " LIMIT 1");
							if (dba.query_isEmpty(new Tbl_Frnd().getUri(), frndSelection, frndSelectionArgs)) {
								localFriendId = dba.insert(new Tbl_Frnd().getUri(), frnd, false);
							}else{
								localFriendId = queryFrnd.get(0).ID;
								dba.update(new Tbl_Frnd().getUri(), frnd, null, frndSelection, frndSelectionArgs, false);
							}
							
							if (contactData.GroupDefault != 1) {
								Frnd_GroupMember frndGroupMember = new Frnd_GroupMember();
								frndGroupMember.FRND_GROUP_ID = localGroupId;
								frndGroupMember.FRND_ID = localFriendId;
								frndGroupMember.OUTBOX_STATUS = 0;
								frndGroupMember.SET_FUNCTION = 0;
								frndGroupMember.TRANSACTION_ID = response.Code;
								
								// Keyed on the two local IDs, so the same friend in the same group
								// is updated instead of being linked twice.
								String frndGroupMemberSelection = "FriendGroupId = ? AND FriendId = ? ";
								String[] frndGroupMemberSelectionArgs = new String[]{localGroupId+"",localFriendId+""};
								
								if (dba.query_isEmpty(new Tbl_Frnd_GroupMember().getUri(), frndGroupMemberSelection, frndGroupMemberSelectionArgs)) {
									dba.insert(new Tbl_Frnd_GroupMember().getUri(), frndGroupMember, false);
								}else {
									dba.update(new Tbl_Frnd_GroupMember().getUri(), frndGroupMember, null, frndGroupMemberSelection, frndGroupMemberSelectionArgs, false);
								}
							}
				
							// Every contact, default-group ones included, has its profile stored
							// and a picture download requested.
							Ctrl_Social.insertIntoTblUserProfile(context, data, response.Code, false);

					 		CtrlView_Security.downloadFile(context, data.ProfileId, 5, "UpdateProfilePicture");
						}

					}
				}
				// Four notifications follow the whole import, because every dba write above passes
				// false for notify.
				context.getContentResolver().notifyChange(new Tbl_Frnd_Group().getUri(), null);
				context.getContentResolver().notifyChange(new Tbl_Frnd_GroupMember().getUri(), null);
				context.getContentResolver().notifyChange(new Tbl_Frnd().getUri(), null);
				context.getContentResolver().notifyChange(new Tbl_UserProfile().getUri(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		nextSync(context, SYNC_ID_ALLGROUPCONTACT);
	} 
	
	/**
	 * Step 18 upserts each bookmarked emoticon group by ServerId; entries of EmoType 4 are skipped
	 * entirely. Each stored group is also passed to ClientRcv_General.bookmarkEmoGroup1. A
	 * purchased group gets a DiamondCost row with Feature 1 and RefId set to its local ID,
	 * inserted only when none exists, so a repeated sync adds no second cost record.
	 */
	public static void getBookmarkEmoGroup (Context context, ResponseData response) { 
		int Status = response.Status;
		if (Status == 1) {
			JSONSerializer json = new JSONSerializer();
			try {
				ArrayList<EmoGroup> arr = json.deserializeArray(EmoGroup.class, response.Data);
				for (int a = 0; a < arr.size(); a++) {
					EmoGroup eg = arr.get(a);
					
					if (eg.EmoType != 4) {
						EmoGroupModel egm = new EmoGroupModel();
						egm.SERVER_ID = eg.Id;
						egm.TYPE = eg.EmoType;
						egm.ICON_LINK = eg.DownloadLink;
						egm.DOWNLOAD_LINK2 = eg.DownloadLink2;
						egm.NAME = eg.EmoGroupName;
						egm.ICON = eg.EmoIcon;
						egm.DATE_END = eg.EndDate;
						egm.DATE_START = eg.StartDate;
						egm.SORT_NUMBER = eg.Sort;
						egm.DOWNLOAD_STATUS = 3;
						egm.FLAG_NEW_CONTENT = 1;
						egm.CREATED_BY = eg.Creator;
						egm.DESCRIPTION = eg.Description;
						egm.DIAMOND_COST = eg.Diamond;
						
						if (eg.EmoType == 4) {
							String applied_theme = ThemeController.getAppliedThemeID(context);
							if (!applied_theme.equalsIgnoreCase(eg.Id+"")) {
								egm.DOWNLOAD_STATUS = 0;
							}
						}
						
						DBAccess dba = new DBAccess(context);
						
						//check if exist by serverId
						String selection = "ServerId = ? ";
						String[] selectionArgs = new String[]{eg.Id +""};
						
						ArrayList<EmoGroupModel> queryEG = dba.query(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), null, selection, selectionArgs, " LIMIT 1");
						int localEmoGroupID;
						if (queryEG != null && queryEG.size() != 0) {
							localEmoGroupID= queryEG.get(0).ID;
							// The notify flag is true only at the array's last index, so one
							// refresh follows the batch. If that last entry has EmoType 4, it is
							// skipped and this loop sends no notification.
							dba.update(new Tbl_EmoGroup().getUri(), egm, null, selection, selectionArgs, (a == arr.size() - 1));
						}else{
							localEmoGroupID = (int) dba.insert(new Tbl_EmoGroup().getUri(), egm, (a == arr.size() - 1));
						}
						
						ClientRcv_General.bookmarkEmoGroup1(context, egm, true);
						
						if (eg.IsPurchased) {
							if (dba.query_isEmpty(new Tbl_DiamondCost().getUri(), "Feature = ? AND RefId = ?", new String[]{"1", localEmoGroupID+""})) {
								DiamondCostModel dcm = new DiamondCostModel();
								dcm.COST = eg.Diamond;
								dcm.FEATURE = 1;
								dcm.REF_ID = localEmoGroupID;
								dba.insert(new Tbl_DiamondCost().getUri(), dcm);
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		nextSync(context, SYNC_ID_BOOKMARKEMOGROUP);
	}
	
	
	/**
	 * Step 13 hands forum storage to ClientRcv_Forum. The chain then skips forum chat (14) and the
	 * two thread steps (15, 16) and reaches forum location (17).
	 */
	public static void getForumList (Context context, ResponseData response) {
		ClientRcv_Forum.getMainForum(context, response);
		nextSync(context, SYNC_ID_FORUMLIST);
	}
	
	/**
	 * Step 17 uses the server's LocationId as the local row ID, so query_byID finds an earlier
	 * copy directly. New locations are inserted with that ID set, while existing ones are updated
	 * in place without writing ID. Only the last row's write sends a notification.
	 */
	public static void getForumLocation (Context context, ResponseData response){
		if (response.Status == 1) {
			JSONSerializer json = new JSONSerializer();
			try {
				ArrayList<LocationData> arr = json.deserializeArray(LocationData.class, response.Data);
				for (int a = 0; a < arr.size(); a++) {
					LocationData locData = arr.get(a);
					DBAccess dba = new DBAccess(context);
					
					Frm_Location frm_Location = new Frm_Location();
					frm_Location.NAME = locData.LocationName;
					frm_Location.PARENT_LOC_ID = locData.ParentId;
					
					Frm_Location local_Frm_Location = dba.query_byID(Frm_Location.class, new Tbl_Frm_Location().getUri(), locData.LocationId);
					
					if (local_Frm_Location == null) {
						frm_Location.ID = locData.LocationId;
						dba.insert(new Tbl_Frm_Location().getUri(), frm_Location, (a==arr.size()-1));
					}else {
						dba.update_byID(new Tbl_Frm_Location().getUri(), frm_Location, null, locData.LocationId,(a==arr.size()-1));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		nextSync(context, SYNC_ID_FORUMLOCATION);
	}
	
	/**
	 * Stores a group topic reply, then calls CtrlView_Sync.syncGroupTopic again, the same call
	 * that starts step 10. Unlike the other step handlers, it does not call nextSync itself.
	 */
	public static void syncTopicGroup (Context context, ResponseData response) {
		ClientRcv_Group.getTopicGroup(context, response);
		
		CtrlView_Sync.syncGroupTopic(context);
	}
	
	/**
	 * Stores topic contents, then calls CtrlView_Sync.syncGroupTopicContent again, the same call
	 * that starts step 11. It does not call nextSync itself.
	 */
	public static void syncTopicGroupContent (Context context, ResponseData response) {
		ClientRcv_Group.getTopicContents(context, response);
		
		CtrlView_Sync.syncGroupTopicContent(context);
	}
	
	/**
	 * isSync separates the sync chain's help-desk request, started with true at step 3, from other
	 * callers; only that request advances to step 4.
	 */
	public static void getHelpDesk(Context context, ResponseData response, boolean isSync) {
		ClientRcv_General.getHelpDesk(context, response);
		if (isSync) {
			nextSync(context, SYNC_ID_GET_HELPDESK);
		}
	}

	/**
	 * Step 4; after storing, the chain moves on to the group contact import (step 5).
	 */
	public static void getActiveSubscription(Context context, ResponseData response) {
		ClientRcv_General.getActiveSubscription(context, response);
		nextSync(context, SYNC_ID_GET_ACTIVE_SUBSCRIPTION);
	}
}

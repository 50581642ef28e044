package com.vallarel.sirklet.controller.clientrcv;

import android.content.Context;

import com.facebook.Response;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.data.social.CommentarStatusData;
import com.vallarel.sirklet.data.social.ContactRemoveData;
import com.vallarel.sirklet.data.social.ContactRequestData;
import com.vallarel.sirklet.data.social.FollowData;
import com.vallarel.sirklet.data.social.GroupContactData;
import com.vallarel.sirklet.data.social.MutualFriendData;
import com.vallarel.sirklet.data.social.PhoneBookData;
import com.vallarel.sirklet.data.social.ProfileData;
import com.vallarel.sirklet.data.social.RecentUpdateData;
import com.vallarel.sirklet.data.social.SuggestionData;
import com.vallarel.sirklet.data.social.SuggestionRequestData;
import com.vallarel.sirklet.data.social.TimelineStatusData;
import com.vallarel.sirklet.data.social.VisibilityChatData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Flw_FollowUser;
import com.vallarel.sirklet.db.model.Flw_FollowedBy;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Frnd_Group;
import com.vallarel.sirklet.db.model.Frnd_GroupMember;
import com.vallarel.sirklet.db.model.Frnd_Invitation;
import com.vallarel.sirklet.db.model.Frnd_Mutual;
import com.vallarel.sirklet.db.model.Frnd_MutualDetail;
import com.vallarel.sirklet.db.model.Frnd_Request;
import com.vallarel.sirklet.db.model.Frnd_Suggestion;
import com.vallarel.sirklet.db.model.Frnd_SuggestionDetail;
import com.vallarel.sirklet.db.model.Phonebook;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.model.RecentUpdateComment;
import com.vallarel.sirklet.db.model.UserDataAvailableStatus;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.model.UserDataVisibility;
import com.vallarel.sirklet.db.model.UserProfile;
import com.vallarel.sirklet.db.model.UserProfileTemp;
import com.vallarel.sirklet.db.model.UserSearchHistory;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowUser;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowedBy;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Group;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_GroupMember;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Invitation;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Mutual;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_MutualDetail;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Request;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Suggestion;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_SuggestionDetail;
import com.vallarel.sirklet.db.tables.Tbl_Phonebook;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdateComment;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.db.tables.Tbl_UserDataAvailableStatus;
import com.vallarel.sirklet.db.tables.Tbl_UserDataVisibility;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserSearchHistory;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.NotifSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers for social server responses: profiles, statuses with their comments and likes, friends,
 * friend requests, contact groups, suggestions, searches and follows. Each one deserializes
 * ResponseData.Data, mirrors it into the local tables and clears the outbox row (or outbox temp
 * row for the queries) of its transaction, ResponseData.Code. The same handlers receive the
 * server's notifications of what other users did; those are told apart by the profile ids in the
 * data. Exceptions are printed and swallowed, so the outbox cleanup after the try block still runs.
 */
public class ClientRcv_Social {

	/**
	 * Data is a VisibilityChatData. My own change clears the pending flags of the availability
	 * row; another user's change is written to his profile rows.
	 */
	public static void updateStatusOnline(Context context, ResponseData responseData) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				VisibilityChatData data = serializer.deserialize(VisibilityChatData.class, responseData.Data);
				DBAccess dba = new DBAccess(context);
				if (data.ProfileId == ActionController.actionGetMyProfileID(context)) {
					UserDataAvailableStatus avStat = new UserDataAvailableStatus();
					avStat.OUTBOX_STATUS = 0;
					avStat.SET_FUNCTION = 0;
					dba.update(new Tbl_UserDataAvailableStatus().getUri(), avStat, new String[]{"OutboxStatus", "SetFunction"}, null, null);
				} else {
					UserProfile userProfile = new UserProfile();
					userProfile.AVAILABLE_STATUS = data.StatusOnline;
					dba.update_byID(new Tbl_UserProfile().getUri(), userProfile, new String[]{"AvailableStatus"}, data.ProfileId);
					
					UserProfileTemp userProfileTemp = new UserProfileTemp();
					userProfileTemp.AVAILABLE_STATUS = data.StatusOnline;
					dba.update_byID(new Tbl_UserProfileTemp().getUri(), userProfileTemp, new String[]{"AvailableStatus"}, data.ProfileId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// An inline notification comes with an empty Code, which must not match the outbox rows
		// queued with an empty transaction id.
		if (!responseData.Code.equals("")) {
			Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
		}
	}
	
	/**
	 * Data is a ProfileData. My own profile goes to UserData, any other to UserProfile, which also
	 * releases the notifications waiting for that profile.
	 */
	public static void getProfile(Context context, ResponseData responseData) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				ProfileData pd = serializer.deserialize(ProfileData.class, responseData.Data);
				if (pd.ProfileId == ActionController.actionGetMyProfileID(context)) {
					Ctrl_Social.insertIntoTblUserData(context, pd);
				} else {
					Ctrl_Social.insertIntoTblUserProfile(context, pd, responseData.Code, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, responseData.Code);
	}
	
	public static void updateVisibility(Context context, ResponseData responseData) {
		if (responseData.Status == 1) {
			UserDataVisibility udv = new UserDataVisibility();
			udv.OUTBOX_STATUS = 0;
			udv.SET_FUNCTION = 0;
			new DBAccess(context).update(new Tbl_UserDataVisibility().getUri(), udv, new String[]{"OutboxStatus", "SetFunction"}, null, null);
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	public static void updateForumChat(Context context, ResponseData responseData) {
		if (responseData.Status == 1) {
			UserDataModel udm = new UserDataModel();
			udm.OUTBOX_STATUS = 0;
			udm.SET_FUNCTION = 0;
			new DBAccess(context).update(new Tbl_UserData().getUri(), udm, new String[]{"OutBoxStatus", "SetFunction"}, null, null);
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is a ProfileData. My own profile is already stored, so only its pending flags are
	 * cleared; another user's changed profile updates his UserProfile row if there is one.
	 */
	public static void updateProfile(Context context, ResponseData responseData) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				ProfileData pd = serializer.deserialize(ProfileData.class, responseData.Data);
				if (pd.ProfileId == ActionController.actionGetMyProfileID(context)) {
					UserDataModel udm = new UserDataModel();
					udm.OUTBOX_STATUS = 0;
					udm.SET_FUNCTION = 0;
					new DBAccess(context).update_byID(new Tbl_UserData().getUri(), udm, new String[]{"OutBoxStatus", "SetFunction"}, pd.ProfileId);
				} else {
					Ctrl_Social.updateIfExist_TblUserProfile(context, pd, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is a RecentUpdateData: the echo of my own status, or a status another user posted. My
	 * own confirmed status is then queued for Facebook when it was tagged for it.
	 */
	public static void updateStatus(Context context, ResponseData responseData) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				RecentUpdateData rud = serializer.deserialize(RecentUpdateData.class, responseData.Data);
				Ctrl_Social.insertIntoTblRecentUpdate(context, rud, responseData.Code);
				if (rud.ProfileId == ActionController.actionGetMyProfileID(context)) {
					// A picture status has no recent update id until its picture is sent.
					if (rud.Id_RecentUpdate != 0) {
						Ctrl_Social.sendToSocial(context, rud.Id_RecentUpdate);
					}
				} else {
					Ctrl_Social.checkUserProfile(context, rud.ProfileId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is one TimelineStatusData.
	 */
	public static void getStatusDetail(Context context, ResponseData responseData) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				TimelineStatusData tsd = serializer.deserialize(TimelineStatusData.class, responseData.Data);
				saveTimelineStatus(context, tsd, responseData.Code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is a RecentUpdateData with Id_RecentUpdate and StatusVisibility. On failure my pending
	 * flags are cleared and the visibility stays as set locally.
	 */
	public static void updateStatusVisibility(Context context, ResponseData responseData) {
		DBAccess dba = new DBAccess(context);
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				RecentUpdateData rud = serializer.deserialize(RecentUpdateData.class, responseData.Data);
				RecentUpdate ru = new RecentUpdate();
				ru.POST_VISIBILITY = rud.StatusVisibility;
				ru.OUTBOX_STATUS = 0;
				ru.SET_FUNCTION = 0;
				dba.update(new Tbl_RecentUpdate().getUri(), ru, new String[]{"PostVisibility", "OutBoxStatus", "SetFunction"}, 
						"ServerId = ? ", new String[]{rud.Id_RecentUpdate + ""});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			RecentUpdate ru = new RecentUpdate();
			ru.OUTBOX_STATUS = 0;
			ru.SET_FUNCTION = 0;
			dba.update(new Tbl_RecentUpdate().getUri(), ru, new String[]{"OutBoxStatus", "SetFunction"}, 
					"TransactionId = ? ", new String[]{responseData.Code});
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is a CommentarStatusData with CommentType 2, whose Comment holds the like sticker id.
	 * My own like is confirmed (the status shows liked); another user's like is stored and
	 * notified when the status is mine.
	 */
	public static void likeStatus(Context context, ResponseData responseData) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				CommentarStatusData csd = serializer.deserialize(CommentarStatusData.class, responseData.Data);
				Ctrl_Social.insertIntoTblRecentUpdateComment(context, csd, csd.StatusId, responseData.Code, true);
				if (csd.ProfileId == ActionController.actionGetMyProfileID(context)) {
					RecentUpdate ru = new RecentUpdate();
					ru.LIKE_STATUS = 1;
					new DBAccess(context).update(new Tbl_RecentUpdate().getUri(), ru, new String[]{"LikeStatus"}, 
							"ServerStatusId = ? ", new String[]{csd.StatusId + ""});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is a CommentarStatusData with the ProfileId that took the like back and the StatusId.
	 * Its like rows on that status are deleted and the count goes down, never below 0. When my own
	 * undo fails, the status shows liked again.
	 */
	public static void undoLikeStatus(Context context, ResponseData responseData) {
		DBAccess dba = new DBAccess(context);
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				CommentarStatusData csd = serializer.deserialize(CommentarStatusData.class, responseData.Data);
				RecentUpdate ru = dba.query_first(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), 
						"ServerStatusId = ? ", new String[]{csd.StatusId + ""}, null);
				if (ru != null) {
					dba.delete(new Tbl_RecentUpdateComment().getUri(), "RecentUpdateId = ? AND Pid = ? AND PostType = ? ", 
							new String[]{ru.ID + "", csd.ProfileId + "", "2"});
					
					if (ru.LIKE_COUNT > 0) {
						ru.LIKE_COUNT--;
					}
					if (csd.ProfileId == ActionController.actionGetMyProfileID(context)) {
						ru.LIKE_STATUS = 2;
						ru.OUTBOX_STATUS = 0;
						ru.SET_FUNCTION = 0;
						dba.update_byID(new Tbl_RecentUpdate().getUri(), ru, new String[]{"LikeCount", "LikeStatus", "OutBoxStatus", "SetFunction"}, ru.ID);
					} else {
						dba.update_byID(new Tbl_RecentUpdate().getUri(), ru, new String[]{"LikeCount"}, ru.ID);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			RecentUpdate ru = new RecentUpdate();
			ru.LIKE_STATUS = 1;
			ru.OUTBOX_STATUS = 0;
			ru.SET_FUNCTION = 0;
			dba.update(new Tbl_RecentUpdate().getUri(), ru, new String[]{"LikeStatus", "OutBoxStatus", "SetFunction"}, 
					"TransactionId = ? ", new String[]{responseData.Code});
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is an array of TimelineStatusData, one page of a profile's timeline (type 0) or of the
	 * recent updates of the given query type. Every type is stored in the same RecentUpdate table.
	 */
	public static void getTimelineStatus(Context context, ResponseData responseData, int type) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				ArrayList<TimelineStatusData> arr = serializer.deserializeArray(TimelineStatusData.class, responseData.Data);
				for (int i = 0; i < arr.size(); i++) {
					saveTimelineStatus(context, arr.get(i), responseData.Code);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is an array of CommentarStatusData, one page of comments (type 1) or likes (type 2) of
	 * the status with server id statusID. Rows already stored under their server id are skipped.
	 */
	public static void getStatusCommentLike(Context context, ResponseData responseData, int statusID, int pageIndex, int type) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				ArrayList<CommentarStatusData> arr = serializer.deserializeArray(CommentarStatusData.class, responseData.Data);
				saveComments(context, arr, statusID, responseData.Code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is the RecentUpdateData of the removed status, mine or another user's. The status and
	 * its comments are deleted; a failed removal of mine only clears its pending flags.
	 */
	public static void removeStatus(Context context, ResponseData responseData) {
		DBAccess dba = new DBAccess(context);
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				RecentUpdateData rud = serializer.deserialize(RecentUpdateData.class, responseData.Data);
				RecentUpdate ru = dba.query_first(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), 
						"ServerId = ? ", new String[]{rud.Id_RecentUpdate + ""}, null);
				if (ru != null) {
					dba.delete(new Tbl_RecentUpdateComment().getUri(), "RecentUpdateId = ? ", new String[]{ru.ID + ""});
					dba.delete_byID(new Tbl_RecentUpdate().getUri(), ru.ID);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			RecentUpdate ru = new RecentUpdate();
			ru.OUTBOX_STATUS = 0;
			ru.SET_FUNCTION = 0;
			dba.update(new Tbl_RecentUpdate().getUri(), ru, new String[]{"OutBoxStatus", "SetFunction"}, 
					"TransactionId = ? ", new String[]{responseData.Code});
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is the CommentarStatusData of the removed comment or like. The status counts follow it,
	 * and my own removed like shows the status as not liked.
	 */
	public static void removeStatusComment(Context context, ResponseData responseData) {
		if (responseData.Status == 1) {
			DBAccess dba = new DBAccess(context);
			JSONSerializer serializer = new JSONSerializer();
			try {
				CommentarStatusData csd = serializer.deserialize(CommentarStatusData.class, responseData.Data);
				RecentUpdateComment ruc = dba.query_first(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), 
						"ServerId = ? ", new String[]{csd.Id + ""}, null);
				if (ruc != null) {
					RecentUpdate ru = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), ruc.RECENT_UPDATE_ID);
					if (ru != null) {
						if (ruc.POST_TYPE == 2) {
							if (ru.LIKE_COUNT > 0) {
								ru.LIKE_COUNT--;
							}
							if (ruc.PID == ActionController.actionGetMyProfileID(context)) {
								ru.LIKE_STATUS = 2;
							}
							dba.update_byID(new Tbl_RecentUpdate().getUri(), ru, new String[]{"LikeCount", "LikeStatus"}, ru.ID);
						} else {
							if (ru.COMMENT_COUNT > 0) {
								ru.COMMENT_COUNT--;
							}
							dba.update_byID(new Tbl_RecentUpdate().getUri(), ru, new String[]{"CommentCount"}, ru.ID);
						}
					}
					dba.delete_byID(new Tbl_RecentUpdateComment().getUri(), ruc.ID);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * The Facebook response carries nothing the app reads, so the post is done either way.
	 */
	public static void postToFB(Context context, int STATUS_ID, Response response) {
		Ctrl_Svc_Outbox.deleteOutbox(context, STATUS_ID, "PostToFacebook");
	}
	
	/**
	 * Data is a CommentarStatusData with CommentType 1: my own comment confirmed, or another
	 * user's comment, which is notified.
	 */
	public static void commentStatus(Context context, ResponseData responseData) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				CommentarStatusData csd = serializer.deserialize(CommentarStatusData.class, responseData.Data);
				Ctrl_Social.insertIntoTblRecentUpdateComment(context, csd, csd.StatusId, responseData.Code, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is a ContactRemoveData. Whichever side removed the friendship, the other profile stops
	 * being a friend; a failed removal of mine shows the friend again.
	 */
	public static void removeContact(Context context, ResponseData responseData) {
		DBAccess dba = new DBAccess(context);
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				ContactRemoveData data = serializer.deserialize(ContactRemoveData.class, responseData.Data);
				int pid = data.ProfileIdRemoveTo;
				if (pid == ActionController.actionGetMyProfileID(context)) {
					pid = data.ProfileIdRemoveFrom;
				}
				removeFriend(context, pid);
				updateFriendStatus(context, pid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Frnd frnd = new Frnd();
			frnd.OUTBOX_STATUS = 0;
			frnd.SET_FUNCTION = 0;
			dba.update(new Tbl_Frnd().getUri(), frnd, new String[]{"OutBoxStatus", "SetFunction"}, 
					"TransactionId = ? ", new String[]{responseData.Code});
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is a ContactRequestData. My own request is confirmed with its workflow id; a request
	 * from another user becomes an invitation and is notified. A failed request of mine is
	 * dropped.
	 */
	public static void sendFriendRequest(Context context, ResponseData responseData) {
		DBAccess dba = new DBAccess(context);
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				ContactRequestData data = serializer.deserialize(ContactRequestData.class, responseData.Data);
				if (data.ProfileIdFrom == ActionController.actionGetMyProfileID(context)) {
					Frnd_Request request = new Frnd_Request();
					request.OUTBOX_STATUS = 0;
					request.SET_FUNCTION = 0;
					request.WORKFLOW_GUID = data.WorkflowGuid;
					dba.update(new Tbl_Frnd_Request().getUri(), request, new String[]{"OutBoxStatus", "SetFunction", "WorkflowGuid"}, 
							"Pid = ? ", new String[]{data.ProfileIdTo + ""});
					updateFriendStatus(context, data.ProfileIdTo);
				} else {
					Frnd_Invitation invitation = new Frnd_Invitation();
					invitation.PID = data.ProfileIdFrom;
					invitation.TEXT_INVITATION = data.RequestMessage;
					invitation.WORKFLOW_GUID = data.WorkflowGuid;
					invitation.DATE_SENT = DateTime.getServerDate();
					invitation.OUTBOX_STATUS = 0;
					invitation.READ_STATUS = 0;
					invitation.SET_FUNCTION = 0;
					invitation.TRANSACTION_ID = responseData.Code;
					
					String selection = "Pid = ? ";
					String[] selectionArgs = new String[]{data.ProfileIdFrom + ""};
					if (dba.query_isEmpty(new Tbl_Frnd_Invitation().getUri(), selection, selectionArgs)) {
						dba.insert(new Tbl_Frnd_Invitation().getUri(), invitation);
					} else {
						dba.update(new Tbl_Frnd_Invitation().getUri(), invitation, null, selection, selectionArgs);
					}
					
					Ctrl_Social.checkUserProfile(context, data.ProfileIdFrom);
					updateFriendStatus(context, data.ProfileIdFrom);
					NotifSupport.notif_FriendReqIn(context, data.ProfileIdFrom);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Frnd_Request request = dba.query_first(Frnd_Request.class, new Tbl_Frnd_Request().getUri(), 
					"TransactionId = ? ", new String[]{responseData.Code}, null);
			if (request != null) {
				dba.delete_byID(new Tbl_Frnd_Request().getUri(), request.ID);
				updateFriendStatus(context, request.PID);
			}
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is a ContactRequestData where ProfileIdFrom sent the request and ProfileIdTo received
	 * it, and RequestValue is "Accept", "Reject" or "Cancel", by either side. An accepted request
	 * makes the other profile a friend (notified when it was my request); any answer ends the
	 * invitation and the request. A failed answer of mine shows the row again.
	 */
	public static void confirmRequestContact(Context context, ResponseData responseData) {
		DBAccess dba = new DBAccess(context);
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				ContactRequestData data = serializer.deserialize(ContactRequestData.class, responseData.Data);
				boolean isMyRequest = data.ProfileIdFrom == ActionController.actionGetMyProfileID(context);
				int pid = isMyRequest ? data.ProfileIdTo : data.ProfileIdFrom;
				
				dba.delete(new Tbl_Frnd_Invitation().getUri(), "Pid = ? ", new String[]{pid + ""});
				dba.delete(new Tbl_Frnd_Request().getUri(), "Pid = ? ", new String[]{pid + ""});
				
				if (data.RequestValue != null && data.RequestValue.equalsIgnoreCase("Accept")) {
					addFriend(context, pid, responseData.Code);
					if (isMyRequest) {
						NotifSupport.notif_FriendReqAccepted(context, pid);
					}
				}
				updateFriendStatus(context, pid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Frnd_Invitation invitation = new Frnd_Invitation();
			invitation.OUTBOX_STATUS = 0;
			invitation.SET_FUNCTION = 0;
			dba.update(new Tbl_Frnd_Invitation().getUri(), invitation, new String[]{"OutBoxStatus", "SetFunction"}, 
					"TransactionId = ? ", new String[]{responseData.Code});
			
			Frnd_Request request = new Frnd_Request();
			request.OUTBOX_STATUS = 0;
			request.SET_FUNCTION = 0;
			dba.update(new Tbl_Frnd_Request().getUri(), request, new String[]{"OutBoxStatus", "SetFunction"}, 
					"TransactionId = ? ", new String[]{responseData.Code});
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is a SuggestionRequestData: ProfileIdBy suggests ProfileIdSuggested to ProfileId. My
	 * own suggestion rows of this transaction are confirmed; a suggestion made to me is stored
	 * like a type 2 suggestion and notified.
	 */
	public static void suggestionRequest(Context context, ResponseData responseData) {
		DBAccess dba = new DBAccess(context);
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				SuggestionRequestData data = serializer.deserialize(SuggestionRequestData.class, responseData.Data);
				if (data.ProfileIdBy == ActionController.actionGetMyProfileID(context)) {
					Frnd_SuggestionDetail detail = new Frnd_SuggestionDetail();
					detail.OUTBOX_STATUS = 0;
					detail.SET_FUNCTION = 0;
					dba.update(new Tbl_Frnd_SuggestionDetail().getUri(), detail, new String[]{"OutBoxStatus", "SetFunction"}, 
							"TransactionId = ? AND Pid = ? AND SendType = ? ", new String[]{responseData.Code, data.ProfileId + "", "1"});
				} else {
					int localSugId = saveSuggestion(context, 2, data.ProfileIdSuggested, data.ProfileIdBy, DateTime.getServerDate(), data.Remark);
					Ctrl_Social.checkUserProfile(context, data.ProfileIdSuggested);
					Ctrl_Social.checkUserProfile(context, data.ProfileIdBy);
					NotifSupport.notif_FriendSuggestion(context, data.ProfileIdBy, data.ProfileIdSuggested, localSugId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is an array of SuggestionData; ProfileMutualSuggested is the suggested profile.
	 * SuggestionType 2 (suggested to me, by ProfileId), 3 (mutual friends, SuggestionValue holding
	 * their count when known) and 4 (same birthplace) each fill the table its screen reads. Status
	 * is the total count of the query. Returns the number of suggestions in the reply.
	 */
	public static int getFriendSuggestion(Context context, ResponseData responseData) {
		int result = 0;
		if (responseData.Status >= 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				DBAccess dba = new DBAccess(context);
				ArrayList<SuggestionData> arr = serializer.deserializeArray(SuggestionData.class, responseData.Data);
				for (int i = 0; i < arr.size(); i++) {
					SuggestionData data = arr.get(i);
					ProfileData pd = data.ProfileMutualSuggested;
					if (pd == null) {
						continue;
					}
					Ctrl_Social.insertIntoTblUserProfileTmp(context, pd, responseData.Code, true, false);
					
					if (data.SuggestionType == 3) {
						int count = -1;
						try {
							count = Integer.parseInt(data.SuggestionValue);
						} catch (Exception e) {}
						
						Frnd_Mutual mutual = new Frnd_Mutual();
						mutual.PID = pd.ProfileId;
						mutual.TOTAL_MUTUAL_FRIEND = count;
						mutual.OUTBOX_STATUS = 0;
						mutual.SET_FUNCTION = 0;
						// The suggested profile id is also the row id, which getMutualFriend sends
						// to the server as MutualFriendId.
						if (dba.query_isEmpty(new Tbl_Frnd_Mutual().getUri(), "Pid = ? ", new String[]{pd.ProfileId + ""})) {
							mutual.ID = pd.ProfileId;
							mutual.TOTAL_MUTUAL_FRIEND = Math.max(count, 0);
							dba.insert(new Tbl_Frnd_Mutual().getUri(), mutual, false);
						} else if (count >= 0) {
							dba.update(new Tbl_Frnd_Mutual().getUri(), mutual, new String[]{"TotalMutualFriend"}, 
									"Pid = ? ", new String[]{pd.ProfileId + ""}, false);
						}
					} else {
						// ProfileId names who made a type 2 suggestion when it is not the suggested
						// profile itself.
						int suggester = 0;
						if (data.SuggestionType == 2 && data.ProfileId != pd.ProfileId) {
							suggester = data.ProfileId;
							Ctrl_Social.checkUserProfile(context, suggester);
						}
						saveSuggestion(context, data.SuggestionType, pd.ProfileId, suggester, data.Date, data.Remark);
					}
					result++;
				}
				context.getContentResolver().notifyChange(new Tbl_Frnd_Suggestion().getUri(), null);
				context.getContentResolver().notifyChange(new Tbl_Frnd_SuggestionDetail().getUri(), null);
				context.getContentResolver().notifyChange(new Tbl_Frnd_Mutual().getUri(), null);
				context.getContentResolver().notifyChange(new Tbl_UserProfileTemp().getUri(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Data is an array of MutualFriendData: ProfileIdSuggested is the FriendMutual row asked for
	 * (its id is the suggested profile id), ProfileId one friend shared with that profile and
	 * MutualCount how many there are.
	 */
	public static void getMutualFriend(Context context, ResponseData responseData) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				DBAccess dba = new DBAccess(context);
				ArrayList<MutualFriendData> arr = serializer.deserializeArray(MutualFriendData.class, responseData.Data);
				for (int i = 0; i < arr.size(); i++) {
					MutualFriendData data = arr.get(i);
					if (dba.query_isEmpty(new Tbl_Frnd_MutualDetail().getUri(), "MutualId = ? AND Pid = ? ", 
							new String[]{data.ProfileIdSuggested + "", data.ProfileId + ""})) {
						Frnd_MutualDetail detail = new Frnd_MutualDetail();
						detail.MUTUAL_ID = data.ProfileIdSuggested;
						detail.PID = data.ProfileId;
						dba.insert(new Tbl_Frnd_MutualDetail().getUri(), detail, false);
					}
					
					Frnd_Mutual mutual = new Frnd_Mutual();
					mutual.TOTAL_MUTUAL_FRIEND = data.MutualCount;
					dba.update_byID(new Tbl_Frnd_Mutual().getUri(), mutual, new String[]{"TotalMutualFriend"}, data.ProfileIdSuggested, false);
					
					Ctrl_Social.checkUserProfile(context, data.ProfileId);
				}
				context.getContentResolver().notifyChange(new Tbl_Frnd_Mutual().getUri(), null);
				context.getContentResolver().notifyChange(new Tbl_Frnd_MutualDetail().getUri(), null);
				// The mutual friend dialog watches the suggestion table for both of its lists.
				context.getContentResolver().notifyChange(new Tbl_Frnd_Suggestion().getUri(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Data is a GroupContactData with the server id of the group created under this transaction.
	 */
	public static void createGroupContact(Context context, ResponseData responseData) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				GroupContactData data = serializer.deserialize(GroupContactData.class, responseData.Data);
				DBAccess dba = new DBAccess(context);
				
				Frnd_Group group = new Frnd_Group();
				group.SERVER_ID = data.GroupContactId;
				group.OUTBOX_STATUS = 0;
				group.SET_FUNCTION = 0;
				dba.update(new Tbl_Frnd_Group().getUri(), group, new String[]{"ServerId", "OutBoxStatus", "SetFunction"}, 
						"TransactionId = ? ", new String[]{responseData.Code});
				
				Frnd_GroupMember member = new Frnd_GroupMember();
				member.OUTBOX_STATUS = 0;
				member.SET_FUNCTION = 0;
				dba.update(new Tbl_Frnd_GroupMember().getUri(), member, new String[]{"OutBoxStatus", "SetFunction"}, 
						"TransactionId = ? ", new String[]{responseData.Code});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * A member that the server did not add is removed again.
	 */
	public static void insertGroupContact(Context context, ResponseData responseData) {
		DBAccess dba = new DBAccess(context);
		if (responseData.Status == 1) {
			Frnd_GroupMember member = new Frnd_GroupMember();
			member.OUTBOX_STATUS = 0;
			member.SET_FUNCTION = 0;
			dba.update(new Tbl_Frnd_GroupMember().getUri(), member, new String[]{"OutBoxStatus", "SetFunction"}, 
					"TransactionId = ? ", new String[]{responseData.Code});
		} else {
			dba.delete(new Tbl_Frnd_GroupMember().getUri(), "TransactionId = ? ", new String[]{responseData.Code});
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	public static void updateGroupContact(Context context, ResponseData responseData) {
		Frnd_Group group = new Frnd_Group();
		group.OUTBOX_STATUS = 0;
		group.SET_FUNCTION = 0;
		new DBAccess(context).update(new Tbl_Frnd_Group().getUri(), group, new String[]{"OutBoxStatus", "SetFunction"}, 
				"TransactionId = ? ", new String[]{responseData.Code});
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * The group and its members go once the server has deleted it; otherwise it shows again.
	 */
	public static void deleteGroupContact(Context context, ResponseData responseData) {
		DBAccess dba = new DBAccess(context);
		if (responseData.Status == 1) {
			Frnd_Group group = dba.query_first(Frnd_Group.class, new Tbl_Frnd_Group().getUri(), 
					"TransactionId = ? ", new String[]{responseData.Code}, null);
			if (group != null) {
				dba.delete(new Tbl_Frnd_GroupMember().getUri(), "FriendGroupId = ? ", new String[]{group.ID + ""});
				dba.delete_byID(new Tbl_Frnd_Group().getUri(), group.ID);
			}
		} else {
			Frnd_Group group = new Frnd_Group();
			group.OUTBOX_STATUS = 0;
			group.SET_FUNCTION = 0;
			dba.update(new Tbl_Frnd_Group().getUri(), group, new String[]{"OutBoxStatus", "SetFunction"}, 
					"TransactionId = ? ", new String[]{responseData.Code});
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	public static void deleteContentGC(Context context, ResponseData responseData) {
		DBAccess dba = new DBAccess(context);
		if (responseData.Status == 1) {
			dba.delete(new Tbl_Frnd_GroupMember().getUri(), "TransactionId = ? ", new String[]{responseData.Code});
		} else {
			Frnd_GroupMember member = new Frnd_GroupMember();
			member.OUTBOX_STATUS = 0;
			member.SET_FUNCTION = 0;
			dba.update(new Tbl_Frnd_GroupMember().getUri(), member, new String[]{"OutBoxStatus", "SetFunction"}, 
					"TransactionId = ? ", new String[]{responseData.Code});
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	public static void change_friend_alias(Context context, ResponseData responseData) {
		Frnd frnd = new Frnd();
		frnd.OUTBOX_STATUS = 0;
		frnd.SET_FUNCTION = 0;
		new DBAccess(context).update(new Tbl_Frnd().getUri(), frnd, new String[]{"OutBoxStatus", "SetFunction"}, 
				"TransactionId = ? ", new String[]{responseData.Code});
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is an array of ProfileData, one page of a search. The search is the UserSearchHistory
	 * row whose transaction id came back as Code. Returns the number of profiles in the page.
	 */
	public static int searchFriend(Context context, ResponseData responseData) {
		int result = 0;
		if (responseData.Status >= 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				DBAccess dba = new DBAccess(context);
				ArrayList<ProfileData> arr = serializer.deserializeArray(ProfileData.class, responseData.Data);
				for (int i = 0; i < arr.size(); i++) {
					Ctrl_Social.insertIntoTblUserProfileTmp(context, arr.get(i), responseData.Code, true, false);
				}
				
				UserSearchHistory history = dba.query_first(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), 
						"TransactionId = ? ", new String[]{responseData.Code}, null);
				if (history != null) {
					Ctrl_Social.insertIntoTblUserFindResult(context, history.ID, arr);
				}
				context.getContentResolver().notifyChange(new Tbl_UserProfileTemp().getUri(), null);
				result = arr.size();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * My own follow is the FollowUser row of this transaction: it is confirmed, or dropped when it
	 * failed. Otherwise Data is the FollowData (a profile) of another user who now follows me: he
	 * becomes a follower and is notified.
	 */
	public static void flw_follow(Context context, ResponseData responseData) {
		DBAccess dba = new DBAccess(context);
		Flw_FollowUser mine = dba.query_first(Flw_FollowUser.class, new Tbl_Flw_FollowUser().getUri(), 
				"TransactionId = ? AND FollowRule = ?", new String[]{responseData.Code, "2"}, null);
		if (mine != null) {
			if (responseData.Status == 1) {
				Flw_FollowUser flw = new Flw_FollowUser();
				flw.OUTBOX_STATUS = 0;
				flw.SET_FUNCTION = 0;
				dba.update_byID(new Tbl_Flw_FollowUser().getUri(), flw, new String[]{"OutboxStatus", "SetFunction"}, mine.ID);
			} else {
				dba.delete_byID(new Tbl_Flw_FollowUser().getUri(), mine.ID);
			}
		} else if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				FollowData data = serializer.deserialize(FollowData.class, responseData.Data);
				if (dba.query_isEmpty(new Tbl_Flw_FollowUser().getUri(), "PID = ? AND FollowRule = ?", new String[]{data.ProfileId + "", "1"})) {
					Flw_FollowUser flw = new Flw_FollowUser();
					flw.CREATE_DATE = DateTime.getCurrentDateandTime();
					flw.FOLLOW_RULE = 1;
					flw.ISBLOCK = 1;
					flw.OUTBOX_STATUS = 0;
					flw.PID = data.ProfileId;
					flw.SET_FUNCTION = 0;
					flw.TRANSACTION_ID = responseData.Code;
					dba.insert(new Tbl_Flw_FollowUser().getUri(), flw);
				}
				Ctrl_Social.checkUserProfile(context, data.ProfileId);
				NotifSupport.notif_Follow(context, data.ProfileId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		context.getContentResolver().notifyChange(new Tbl_UserProfile().getUri(), null);
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * My own unfollow is the FollowUser row of this transaction: it goes, or shows again when the
	 * unfollow failed.
	 */
	public static void flw_unfollow(Context context, ResponseData responseData) {
		DBAccess dba = new DBAccess(context);
		if (responseData.Status == 1) {
			dba.delete(new Tbl_Flw_FollowUser().getUri(), "TransactionId = ? AND FollowRule = ?", new String[]{responseData.Code, "2"});
		} else {
			Flw_FollowUser flw = new Flw_FollowUser();
			flw.OUTBOX_STATUS = 0;
			flw.SET_FUNCTION = 0;
			dba.update(new Tbl_Flw_FollowUser().getUri(), flw, new String[]{"OutboxStatus", "SetFunction"}, 
					"TransactionId = ? ", new String[]{responseData.Code});
		}
		context.getContentResolver().notifyChange(new Tbl_UserProfile().getUri(), null);
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * A failed unblock shows the follower blocked again.
	 */
	public static void flw_unblockFollower(Context context, ResponseData responseData) {
		Flw_FollowUser flw = new Flw_FollowUser();
		flw.OUTBOX_STATUS = 0;
		flw.SET_FUNCTION = 0;
		String[] projection = new String[]{"OutboxStatus", "SetFunction"};
		if (responseData.Status != 1) {
			flw.ISBLOCK = 2;
			projection = new String[]{"IsBlock", "OutboxStatus", "SetFunction"};
		}
		new DBAccess(context).update(new Tbl_Flw_FollowUser().getUri(), flw, projection, 
				"TransactionId = ? ", new String[]{responseData.Code});
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * A failed block shows the follower unblocked again.
	 */
	public static void flw_blockFollower(Context context, ResponseData responseData) {
		Flw_FollowUser flw = new Flw_FollowUser();
		flw.OUTBOX_STATUS = 0;
		flw.SET_FUNCTION = 0;
		String[] projection = new String[]{"OutboxStatus", "SetFunction"};
		if (responseData.Status != 1) {
			flw.ISBLOCK = 1;
			projection = new String[]{"IsBlock", "OutboxStatus", "SetFunction"};
		}
		new DBAccess(context).update(new Tbl_Flw_FollowUser().getUri(), flw, projection, 
				"TransactionId = ? ", new String[]{responseData.Code});
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is an array of FollowData, one page of pid's followers. Mine are FollowUser rows with
	 * FollowRule 1; another user's are FollowedBy rows.
	 */
	public static void flw_getFollowers(Context context, ResponseData responseData, int pid) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				DBAccess dba = new DBAccess(context);
				ArrayList<FollowData> arr = serializer.deserializeArray(FollowData.class, responseData.Data);
				boolean isMine = pid == ActionController.actionGetMyProfileID(context);
				for (int i = 0; i < arr.size(); i++) {
					FollowData data = arr.get(i);
					saveFollowProfile(context, data, responseData.Code);
					if (isMine) {
						if (dba.query_isEmpty(new Tbl_Flw_FollowUser().getUri(), "PID = ? AND FollowRule = ?", new String[]{data.ProfileId + "", "1"})) {
							Flw_FollowUser flw = new Flw_FollowUser();
							flw.CREATE_DATE = DateTime.getCurrentDateandTime();
							flw.FOLLOW_RULE = 1;
							flw.ISBLOCK = data.IsBlocked ? 2 : 1;
							flw.OUTBOX_STATUS = 0;
							flw.PID = data.ProfileId;
							flw.SET_FUNCTION = 0;
							flw.TRANSACTION_ID = responseData.Code;
							dba.insert(new Tbl_Flw_FollowUser().getUri(), flw, false);
						}
					} else {
						saveFollowedBy(dba, pid, data.ProfileId);
					}
				}
				context.getContentResolver().notifyChange(new Tbl_Flw_FollowUser().getUri(), null);
				context.getContentResolver().notifyChange(new Tbl_Flw_FollowedBy().getUri(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, responseData.Code);
	}
	
	/**
	 * Data is an array of FollowData, one page of the profiles pid follows. Mine are FollowUser
	 * rows with FollowRule 2; another user's are FollowedBy rows.
	 */
	public static void flw_getFollowings(Context context, ResponseData responseData, int pid) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				DBAccess dba = new DBAccess(context);
				ArrayList<FollowData> arr = serializer.deserializeArray(FollowData.class, responseData.Data);
				boolean isMine = pid == ActionController.actionGetMyProfileID(context);
				for (int i = 0; i < arr.size(); i++) {
					FollowData data = arr.get(i);
					saveFollowProfile(context, data, responseData.Code);
					if (isMine) {
						if (dba.query_isEmpty(new Tbl_Flw_FollowUser().getUri(), "PID = ? AND FollowRule = ?", new String[]{data.ProfileId + "", "2"})) {
							Flw_FollowUser flw = new Flw_FollowUser();
							flw.CREATE_DATE = DateTime.getCurrentDateandTime();
							flw.FOLLOW_RULE = 2;
							flw.ISBLOCK = 1;
							flw.OUTBOX_STATUS = 0;
							flw.PID = data.ProfileId;
							flw.SET_FUNCTION = 0;
							flw.TRANSACTION_ID = responseData.Code;
							dba.insert(new Tbl_Flw_FollowUser().getUri(), flw, false);
						}
					} else {
						saveFollowedBy(dba, data.ProfileId, pid);
					}
				}
				context.getContentResolver().notifyChange(new Tbl_Flw_FollowUser().getUri(), null);
				context.getContentResolver().notifyChange(new Tbl_Flw_FollowedBy().getUri(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, responseData.Code);
	}
	
	/**
	 * Forbidden or not found: my like is taken back. Returns the status text for the notice.
	 */
	public static String nf_fa_likeStatus(Context context, ResponseData responseData) {
		String status = "";
		DBAccess dba = new DBAccess(context);
		RecentUpdateComment ruc = dba.query_first(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), 
				"TransactionId = ? ", new String[]{responseData.Code}, null);
		if (ruc != null) {
			RecentUpdate ru = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), ruc.RECENT_UPDATE_ID);
			if (ru != null) {
				status = Ctrl_Social.wrapStatusContent(context, ru.TYPE, ru.CONTENT);
				ru.LIKE_STATUS = 2;
				dba.update_byID(new Tbl_RecentUpdate().getUri(), ru, new String[]{"LikeStatus"}, ru.ID);
			}
			dba.delete_byID(new Tbl_RecentUpdateComment().getUri(), ruc.ID);
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
		return status;
	}
	
	/**
	 * Forbidden or not found: the status shows liked again. Returns the status text for the notice.
	 */
	public static String nf_fa_undoLikeStatus(Context context, ResponseData responseData) {
		String status = "";
		DBAccess dba = new DBAccess(context);
		RecentUpdate ru = dba.query_first(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), 
				"TransactionId = ? ", new String[]{responseData.Code}, null);
		if (ru != null) {
			status = Ctrl_Social.wrapStatusContent(context, ru.TYPE, ru.CONTENT);
			ru.LIKE_STATUS = 1;
			ru.OUTBOX_STATUS = 0;
			ru.SET_FUNCTION = 0;
			dba.update_byID(new Tbl_RecentUpdate().getUri(), ru, new String[]{"LikeStatus", "OutBoxStatus", "SetFunction"}, ru.ID);
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
		return status;
	}
	
	/**
	 * Forbidden or not found: my comment is dropped. Returns its text for the notice.
	 */
	public static String nf_fa_commentStatus(Context context, ResponseData responseData) {
		String comment = "";
		DBAccess dba = new DBAccess(context);
		RecentUpdateComment ruc = dba.query_first(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), 
				"TransactionId = ? ", new String[]{responseData.Code}, null);
		if (ruc != null) {
			comment = ruc.CONTENT;
			dba.delete_byID(new Tbl_RecentUpdateComment().getUri(), ruc.ID);
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
		return comment;
	}
	
	/**
	 * Forbidden or not found: the comment stays. Returns its text for the notice.
	 */
	public static String nf_fa_removeStatusComment(Context context, ResponseData responseData) {
		String comment = "";
		RecentUpdateComment ruc = new DBAccess(context).query_first(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), 
				"TransactionId = ? ", new String[]{responseData.Code}, null);
		if (ruc != null) {
			comment = ruc.CONTENT;
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, responseData.Code);
		return comment;
	}
	
	/**
	 * Data is the quoted id of a profile that left: it stops being a friend and shows inactive.
	 */
	public static void unFriend(Context context, ResponseData responseData) {
		int pid = Integer.parseInt(responseData.Data.replace("\"", ""));
		removeFriend(context, pid);
		Ctrl_Social.unactiveUser(context, pid);
		updateFriendStatus(context, pid);
	}
	
	/**
	 * Data is the quoted id of a profile that left: its request to me is removed.
	 */
	public static void unrequestFrom(Context context, ResponseData responseData) {
		String data = responseData.Data.replace("\"", "");
		new DBAccess(context).delete(new Tbl_Frnd_Invitation().getUri(), "Pid = ? ", new String[]{data});
		Ctrl_Social.unactiveUser(context, Integer.parseInt(data));
		updateFriendStatus(context, Integer.parseInt(data));
	}
	
	/**
	 * Data is the quoted id of a profile that left: my request to it is removed.
	 */
	public static void unrequestTo(Context context, ResponseData responseData) {
		String data = responseData.Data.replace("\"", "");
		new DBAccess(context).delete(new Tbl_Frnd_Request().getUri(), "Pid = ? ", new String[]{data});
		Ctrl_Social.unactiveUser(context, Integer.parseInt(data));
		updateFriendStatus(context, Integer.parseInt(data));
	}
	
	/**
	 * Data is the quoted id of a profile that left: the suggestions of it and its mutual friend
	 * row are removed, and it no longer counts as a suggester.
	 */
	public static void unsuggest(Context context, ResponseData responseData) {
		String data = responseData.Data.replace("\"", "");
		DBAccess dba = new DBAccess(context);
		
		ArrayList<Frnd_SuggestionDetail> details = dba.query(Frnd_SuggestionDetail.class, new Tbl_Frnd_SuggestionDetail().getUri(), null, 
				"Pid = ? AND SendType = ? ", new String[]{data, "0"}, null);
		for (int i = 0; i < details.size(); i++) {
			dba.delete(new Tbl_Frnd_SuggestionDetail().getUri(), "SuggestionId = ? ", new String[]{details.get(i).SUGGESTION_ID + ""});
			dba.delete_byID(new Tbl_Frnd_Suggestion().getUri(), details.get(i).SUGGESTION_ID);
		}
		dba.delete(new Tbl_Frnd_SuggestionDetail().getUri(), "Pid = ? ", new String[]{data});
		
		ArrayList<Frnd_Mutual> mutuals = dba.query(Frnd_Mutual.class, new Tbl_Frnd_Mutual().getUri(), null, 
				"Pid = ? ", new String[]{data}, null);
		for (int i = 0; i < mutuals.size(); i++) {
			dba.delete(new Tbl_Frnd_MutualDetail().getUri(), "MutualId = ? ", new String[]{mutuals.get(i).ID + ""});
			dba.delete_byID(new Tbl_Frnd_Mutual().getUri(), mutuals.get(i).ID);
		}
		dba.delete(new Tbl_Frnd_MutualDetail().getUri(), "Pid = ? ", new String[]{data});
		
		Ctrl_Social.unactiveUser(context, Integer.parseInt(data));
	}
	
	/**
	 * Data is a PhoneBookData: a number of my phonebook now belongs to ProfileId.
	 */
	public static void reg_phoneno_suggest(Context context, ResponseData responseData) {
		JSONSerializer serializer = new JSONSerializer();
		try {
			PhoneBookData data = serializer.deserialize(PhoneBookData.class, responseData.Data);
			Phonebook pb = new Phonebook();
			pb.SERVER_ID = data.Id;
			pb.PID = data.ProfileId;
			new DBAccess(context).update(new Tbl_Phonebook().getUri(), pb, new String[]{"ServerID", "PID"}, 
					"PhoneNumber = ?", new String[]{data.PhoneNumber});
			
			Ctrl_Social.checkUserProfile(context, data.ProfileId);
			NotifSupport.notif_PhonebookSuggest(context, data.ProfileId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores one status with its counts, whether I liked it, and the comments and likes that came
	 * with it.
	 */
	private static void saveTimelineStatus(Context context, TimelineStatusData tsd, String txId) {
		DBAccess dba = new DBAccess(context);
		
		RecentUpdateData rud = new RecentUpdateData();
		rud.Id_RecentUpdate = tsd.RecentId;
		rud.StatusId = tsd.StatusId;
		rud.ProfileId = tsd.ProfileId;
		rud.RecentUpdateType = tsd.UpdateStatusType;
		rud.Content = tsd.Content;
		rud.PostTo = tsd.PostTo;
		rud.StatusVisibility = tsd.PostVisibility;
		rud.UpdatedDate = tsd.PostDate;
		Ctrl_Social.insertIntoTblRecentUpdate(context, rud, txId);
		
		RecentUpdate ru = dba.query_first(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), 
				"ServerId = ? ", new String[]{tsd.RecentId + ""}, null);
		if (ru != null) {
			ru.LIKE_COUNT = tsd.TotalLikes;
			ru.COMMENT_COUNT = tsd.TotalComments;
			// A like or undo of mine still on its way keeps its own state.
			if (ru.LIKE_STATUS != 3 && ru.LIKE_STATUS != 4) {
				ru.LIKE_STATUS = tsd.IsAlreadyLiked ? 1 : 2;
			}
			dba.update_byID(new Tbl_RecentUpdate().getUri(), ru, new String[]{"LikeCount", "CommentCount", "LikeStatus"}, ru.ID);
		}
		
		if (tsd.Commentars != null) {
			saveComments(context, tsd.Commentars, tsd.StatusId, txId);
		}
		if (tsd.LikeBy != null) {
			saveComments(context, tsd.LikeBy, tsd.StatusId, txId);
		}
		
		if (tsd.ProfileId != ActionController.actionGetMyProfileID(context)) {
			Ctrl_Social.checkUserProfile(context, tsd.ProfileId);
		}
	}
	
	private static void saveComments(Context context, List<CommentarStatusData> list, int statusId, String txId) {
		DBAccess dba = new DBAccess(context);
		for (int i = 0; i < list.size(); i++) {
			CommentarStatusData csd = list.get(i);
			if (dba.query_isEmpty(new Tbl_RecentUpdateComment().getUri(), "ServerId = ? ", new String[]{csd.Id + ""})) {
				Ctrl_Social.insertIntoTblRecentUpdateComment(context, csd, statusId, txId, false);
			}
		}
	}
	
	/**
	 * Stores a type 2 or 4 suggestion of the profile suggestedPid, with suggester (0 for none) as
	 * one of the profiles that suggest it. Returns the local suggestion id.
	 */
	private static int saveSuggestion(Context context, int type, int suggestedPid, int suggester, String date, String remark) {
		DBAccess dba = new DBAccess(context);
		int localSugId = 0;
		
		ArrayList<Frnd_SuggestionDetail> details = dba.query(Frnd_SuggestionDetail.class, new Tbl_Frnd_SuggestionDetail().getUri(), null, 
				"Pid = ? AND SendType = ? ", new String[]{suggestedPid + "", "0"}, null);
		for (int i = 0; i < details.size() && localSugId == 0; i++) {
			Frnd_Suggestion sug = dba.query_first(Frnd_Suggestion.class, new Tbl_Frnd_Suggestion().getUri(), 
					"_id = ? AND SuggestionTypeId = ? ", new String[]{details.get(i).SUGGESTION_ID + "", type + ""}, null);
			if (sug != null) {
				localSugId = sug.ID;
			}
		}
		
		if (localSugId == 0) {
			// SendTo 1 marks a suggestion made to me; my own outgoing ones use 0.
			Frnd_Suggestion sug = new Frnd_Suggestion();
			sug.TYPE = type;
			sug.INVITATION = remark;
			sug.SEND_TYPE = 1;
			sug.SUGGESTION_DATE = date;
			sug.OUTBOX_STATUS = 0;
			sug.READ_STATUS = 0;
			sug.SET_FUNCTION = 0;
			localSugId = dba.insert(new Tbl_Frnd_Suggestion().getUri(), sug, false);
			
			Frnd_SuggestionDetail detail = new Frnd_SuggestionDetail();
			detail.SUGGESTION_ID = localSugId;
			detail.PID = suggestedPid;
			detail.SEND_TYPE = 0;
			detail.OUTBOX_STATUS = 0;
			detail.SET_FUNCTION = 0;
			dba.insert(new Tbl_Frnd_SuggestionDetail().getUri(), detail, false);
		}
		
		if (suggester != 0 && dba.query_isEmpty(new Tbl_Frnd_SuggestionDetail().getUri(), "SuggestionId = ? AND Pid = ? AND SendType = ? ", 
				new String[]{localSugId + "", suggester + "", "1"})) {
			Frnd_SuggestionDetail detail = new Frnd_SuggestionDetail();
			detail.SUGGESTION_ID = localSugId;
			detail.PID = suggester;
			detail.SEND_TYPE = 1;
			detail.OUTBOX_STATUS = 0;
			detail.SET_FUNCTION = 0;
			dba.insert(new Tbl_Frnd_SuggestionDetail().getUri(), detail, false);
		}
		
		context.getContentResolver().notifyChange(new Tbl_Frnd_Suggestion().getUri(), null);
		return localSugId;
	}
	
	/**
	 * Makes pid a friend: the Friend row, its profile moved from the temporary profiles, and its
	 * picture.
	 */
	private static void addFriend(Context context, int pid, String txId) {
		DBAccess dba = new DBAccess(context);
		if (dba.query_isEmpty(new Tbl_Frnd().getUri(), "Pid = ? ", new String[]{pid + ""})) {
			Frnd frnd = new Frnd();
			frnd.PID = pid;
			frnd.TRANSACTION_ID = txId;
			frnd.OUTBOX_STATUS = 0;
			frnd.SET_FUNCTION = 0;
			frnd.SINGLE_CHAT_SHOW_STATUS = 1;
			frnd.UNREAD_MESSAGE_NUMBER = 0;
			dba.insert(new Tbl_Frnd().getUri(), frnd);
		}
		Ctrl_Social.copyUserProfileTmpToUserProfile(context, pid);
		Ctrl_Social.checkUserProfile(context, pid);
		CtrlView_Security.downloadFile(context, pid, 5, "UpdateProfilePicture");
	}
	
	/**
	 * Removes pid's Friend row with its contact group memberships, and its profile when nothing
	 * else uses it.
	 */
	private static void removeFriend(Context context, int pid) {
		DBAccess dba = new DBAccess(context);
		ArrayList<Frnd> frnds = dba.query(Frnd.class, new Tbl_Frnd().getUri(), null, "Pid = ? ", new String[]{pid + ""}, null);
		for (int i = 0; i < frnds.size(); i++) {
			dba.delete(new Tbl_Frnd_GroupMember().getUri(), "FriendId = ? ", new String[]{frnds.get(i).ID + ""});
			dba.delete_byID(new Tbl_Frnd().getUri(), frnds.get(i).ID);
		}
		Ctrl_Social.removeUserFromLocalDatabase(context, pid);
	}
	
	/**
	 * Keeps UserProfileTemp.FriendStatus equal to the user type the friend tables now give.
	 */
	private static void updateFriendStatus(Context context, int pid) {
		UserProfileTemp upt = new UserProfileTemp();
		upt.FRIEND_STATUS = ActionController.actionGetUserType(context.getContentResolver(), pid);
		new DBAccess(context).update_byID(new Tbl_UserProfileTemp().getUri(), upt, new String[]{"FriendStatus"}, pid);
	}
	
	/**
	 * A follower or followed profile that is not stored yet is kept as a temporary profile with
	 * what the follow list gives.
	 */
	private static void saveFollowProfile(Context context, FollowData data, String txId) {
		DBAccess dba = new DBAccess(context);
		if (data.ProfileId != ActionController.actionGetMyProfileID(context) 
				&& dba.query_isEmpty(new Tbl_UserProfile().getUri(), "_id = ? ", new String[]{data.ProfileId + ""})
				&& dba.query_isEmpty(new Tbl_UserProfileTemp().getUri(), "_id = ? ", new String[]{data.ProfileId + ""})) {
			ProfileData pd = new ProfileData();
			pd.ProfileId = data.ProfileId;
			pd.NickName = data.Name;
			pd.IsVerified = data.IsVerified;
			pd.OnlineStatus = data.OnlineStatus;
			pd.ActiveStatus = data.ActiveStatus;
			pd.ProfilePicture = data.Photo;
			Ctrl_Social.insertIntoTblUserProfileTmp(context, pd, txId, false);
		}
	}
	
	private static void saveFollowedBy(DBAccess dba, int pid, int pidFollower) {
		if (dba.query_isEmpty(new Tbl_Flw_FollowedBy().getUri(), "PID = ? AND PIDFollower = ? ", new String[]{pid + "", pidFollower + ""})) {
			Flw_FollowedBy flw = new Flw_FollowedBy();
			flw.PID = pid;
			flw.PID_FOLLOWER = pidFollower;
			flw.CREATE_DATE = DateTime.getCurrentDateandTime();
			dba.insert(new Tbl_Flw_FollowedBy().getUri(), flw, false);
		}
	}
}

/*
 * Turns the user's social actions into local database writes plus queued server calls. The actions
 * cover profile edits, statuses, comments and likes, friend requests and suggestions, contact
 * groups, visibility, presence and following. Most write methods follow one pattern: make a random
 * UUID transaction id, then insert or mark the affected row with OutBoxStatus 1, a SetFunction
 * code and that id. They then call Ctrl_Svc_Outbox.saveToOutbox with a reference id and the server
 * function name, so the row and the outbox entry carry the same transaction id. Fetches and
 * searches go instead through Ctrl_Svc_OutboxTemp.saveToOutboxTemp, packing page numbers or other
 * parameters into its string argument, and a few hand straight to ClientSend_Social. In this file
 * SetFunction 3 usually marks new rows, 4 edits and 5 removals, and the local write comes before
 * the outbox call because the reference is often the id that insert returns.
 */
package com.vallarel.sirklet.controller.ctrlView;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.widget.Toast;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Social;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.data.social.ShareData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Flw_FollowUser;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Frnd_Group;
import com.vallarel.sirklet.db.model.Frnd_GroupMember;
import com.vallarel.sirklet.db.model.Frnd_Invitation;
import com.vallarel.sirklet.db.model.Frnd_Mutual;
import com.vallarel.sirklet.db.model.Frnd_Request;
import com.vallarel.sirklet.db.model.Frnd_Suggestion;
import com.vallarel.sirklet.db.model.Frnd_SuggestionDetail;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.model.RecentUpdateComment;
import com.vallarel.sirklet.db.model.Svc_OutboxTemp;
import com.vallarel.sirklet.db.model.UserDataAvailableStatus;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.model.UserDataVisibility;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowUser;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Group;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_GroupMember;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Invitation;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Mutual;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_MutualDetail;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Request;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Suggestion;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_SuggestionDetail;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdateComment;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.db.tables.Tbl_UserDataAvailableStatus;
import com.vallarel.sirklet.db.tables.Tbl_UserDataVisibility;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.XImage;

import java.util.ArrayList;
import java.util.UUID;

public class CtrlView_Social {

	/**
	 * Queues an AddPhoneBook fetch with no string parameter and reference 0; there is no check for
	 * an already queued one, so each call adds a row.
	 */
	public static void addPhoneBook(Context context) {
		String transactionId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, null, 0, "AddPhoneBook", transactionId);
	}
	
	/**
	 * Queues RemovePhoneBook only while no temp-outbox row with that server function exists, so
	 * repeated calls before it is processed add nothing.
	 */
	public static void removePhoneBook(Context context){
		DBAccess dba = new DBAccess(context);
		if(dba.query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(), "ServerFunction=?", new String[]{"RemovePhoneBook"})){
			String transactionId = UUID.randomUUID().toString();
			Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, null, 0, "RemovePhoneBook", transactionId);
		}
	}
	
	public static void getAllPhoneBookChat(Context context) {
	}
	
	
	/**
	 * The page number travels as the string parameter and the rule as the int reference. The last
	 * argument carries the search text rather than a generated transaction id.
	 */
	public static void searchFriend(Context context, int ruleSearch, int pageReq, String text){
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, String.valueOf(pageReq),  ruleSearch, "SearchFriend", text);
	}
	
	/**
	 * Skips both outbox tables and hands the location and paging straight to ClientSend_Social.
	 */
	public static void searchFriendNearby(Context context, Location location, int ruleSearch, int pageReq){
		ClientSend_Social.searchFriendNearby(context, location, ruleSearch, pageReq);
	}
	
	/**
	 * Writes the given columns of userData onto the user's own row, found by the id from
	 * ActionController. It then queues UpdateProfile with reference 0, so the outbox entry points
	 * at no particular row.
	 */
	public static void updateProfile(Context context, UserDataModel userData, String[] cols) {
		//update table
		DBAccess dba = new DBAccess(context);
		int selfPID = ActionController.actionGetMyProfileID(context);
		dba.update_byID(new Tbl_UserData().getUri(), userData, cols, selfPID);
		
		String transactionId = UUID.randomUUID().toString();
		Ctrl_Svc_Outbox.saveToOutbox(context, 0, 1, "UpdateProfile", transactionId);
	}
	
	
	public static void editSkyProfile (Context context, String firstName, String lastName, String email){
		DBAccess dba = new DBAccess(context);
		
		// email baru
		// false masih perlu divalidasi
		// email lama
		// jadi tetap pakai yang lama
		int validationStatus = 0;
		// Takes the first UserData row with no filter; this is the stored copy of the user's own
		// profile.
		UserDataModel userData = dba.query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null);
		if (userData.EMAIL.equalsIgnoreCase(email)) {
			validationStatus = userData.EMAIL_VALIDATION;
		}
		
		UserDataModel ud = new UserDataModel();
		ud.EMAIL = email;
		ud.FIRST_NAME = firstName;
		ud.LAST_NAME = lastName;
		// Joined with one space, so first name "Ana" and an empty last name give "Ana " with a
		// trailing space.
		ud.FULL_NAME = firstName+" "+lastName;
		ud.EMAIL_VALIDATION = validationStatus;
		// These are the column names for the five fields set above; update_byID gets them together
		// with the model.
		String[] cols = new String[]{
			"Email",
			"FirstName",
			"LastName",
			"FullName",
			"EmailValidation"
		};
		dba.update_byID(new Tbl_UserData().getUri(), ud, cols, ActionController.actionGetMyProfileID(context));
		
		// Passes an empty string where other calls pass a generated transaction id.
		Ctrl_Svc_Outbox.saveToOutbox(context, 0, 1, "EditSkyProfile", "");
	}
	
	/**
	 * Queues the same EditSkyProfile call without changing any local row.
	 */
	public static void editSkyProfile (Context context){
		Ctrl_Svc_Outbox.saveToOutbox(context, 0, 1, "EditSkyProfile", "");
	}
	
	/**
	 * Keeps at most one queued GetProfile per profile. For example, asking for profile 42 twice
	 * before the first request is processed finds the row whose ReferenceId is "42" and adds
	 * nothing.
	 */
	public static void getProfile(Context context, int profileID) {
		DBAccess dba = new DBAccess(context);
		ArrayList<Svc_OutboxTemp> listService = dba.query(Svc_OutboxTemp.class, new Tbl_Svc_OutboxTemp().getUri(), null,
				"ServerFunction = ? AND ReferenceId = ? ", new String[]{"GetProfile", profileID+""}, " LIMIT "+1);
		if (listService == null || listService.size() == 0) {
			// belum ada request yang berjalan
			// kita buat saja yang baru
			String transactionId = UUID.randomUUID().toString();
			Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, null, profileID, "GetProfile", transactionId);
		}
	}
	
	
	/**
	 * Inserts the status locally first so the UI can show it, then queues it under the id that
	 * insert returned.
	 */
	public static void updateStatus(Context context, int recentUpdateType, String postComment, int[] tag, int visibility) {
		String transactionId = UUID.randomUUID().toString();
		DBAccess dba = new DBAccess(context);
		
		RecentUpdate recentUpdate = new RecentUpdate();
		recentUpdate.CONTENT = postComment;
		// Uses server time for the creation date; likeStatus uses local time for its rows instead.
		recentUpdate.DATE_CREATED = DateTime.getServerDate();
		recentUpdate.LIKE_STATUS = 2;
		recentUpdate.OUTBOX_STATUS = 1;
		recentUpdate.PID = ActionController.actionGetMyProfileID(context);
		
		// Tag ids are concatenated with no separator, so {1, 2, 3} becomes "123"; a null or empty
		// array gives "".
		if (tag != null && tag.length > 0) {
			String postToSocial = "";
			for (int i = 0; i < tag.length; i++) {
				postToSocial += tag[i];
			}
			recentUpdate.POST_TO_SOCIAL = postToSocial;
		} else {
			recentUpdate.POST_TO_SOCIAL = "";
		}
		recentUpdate.POST_VISIBILITY = visibility;
		recentUpdate.SET_FUNCTION = 3;
		recentUpdate.TRANSACTIONID = transactionId;
		recentUpdate.TYPE = recentUpdateType;
		
		// The returned local id is the reference that the outbox entry below points at.
		int localRecentUpdateID = dba.insert(new Tbl_RecentUpdate().getUri(), recentUpdate);
		
		// a picture status is only sent once its picture file exists
		boolean isSendToOutbox = true;
		// For type 5 the picture path is the text before the first ';', e.g. "/pics/a.jpg;caption"
		// gives "/pics/a.jpg". When that file is missing, the row stays saved but unqueued until
		// updateStatus(context, ruID) queues it with a fresh transaction id.
		if (recentUpdateType == 5) {
			String picPath = postComment.split(";")[0];
			if (!XImage.isPictureExist(picPath)) {
				isSendToOutbox = false;
			}
		}
		
		if (isSendToOutbox) {
			Ctrl_Svc_Outbox.saveToOutbox(context, localRecentUpdateID, 1, "UpdateStatus", transactionId);
		}
	}

	
	/**
	 * Reposts an existing status, looked up by its server id, as a new type 7 status of the
	 * current user.
	 */
	public static void updateStatus_Share(Context context, int recentUpdateID) {
		DBAccess dba = new DBAccess(context);
		//cek apakah si recent update dan objectnya ada nggak
		RecentUpdate ru_src = dba.query_first(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), "ServerId = ?", new String[]{recentUpdateID+""}, null);
		
		if (ru_src != null) {
			// The toast is shown as soon as the source row exists, before the content is known to
			// parse.
			Toast.makeText(context, R.string.warningAfter_ShareStatus_Terrace, Toast.LENGTH_SHORT).show();
			
			JSONSerializer jserializer = new JSONSerializer();
			ShareData shareData = null;
			// Only content that deserializes as ShareData is shared. On a parse failure the stack
			// trace is printed and nothing is inserted or queued.
			try {
				//kalau ada ambil si object nya
				shareData = jserializer.deserialize(ShareData.class, ru_src.CONTENT);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (shareData != null) {
				RecentUpdate ru_content = new RecentUpdate();
				ru_content.CONTENT = ru_src.CONTENT;
				ru_content.DATE_CREATED = DateTime.getServerDate();
				ru_content.LIKE_STATUS = 2;
				ru_content.OUTBOX_STATUS = 1;
				ru_content.PID = ActionController.actionGetMyProfileID(context);
				ru_content.POST_TO_SOCIAL = "";
				ru_content.POST_VISIBILITY = 3;
				ru_content.SET_FUNCTION = 3;
				String transactionId = UUID.randomUUID().toString();
				ru_content.TRANSACTIONID = transactionId;
				ru_content.TYPE = 7;
				// Links the new row to the shared status through its server id.
				ru_content.SERVER_RECENT_UPDATE_ID = recentUpdateID;
				
				int localRecentUpdateID = dba.insert(new Tbl_RecentUpdate().getUri(), ru_content);
				
				Ctrl_Svc_Outbox.saveToOutbox(context, localRecentUpdateID, 1, "UpdateStatus", transactionId);
			}
		}
	}
	
	/**
	 * Passes an empty string parameter and the server status id as the reference.
	 */
	public static void getStatusDetail(Context context, int serverStatusId) {
		String transactionId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "", serverStatusId, "GetStatusDetail", transactionId);
	}
	
	
	/**
	 * Re-queues an already stored status. Only TransactionId is rewritten, so the row and the new
	 * outbox entry match again; this is how a picture status left unsent is pushed later.
	 */
	public static void updateStatus(Context context, int ruID) {
		DBAccess dba = new DBAccess(context);

		String transactionId = UUID.randomUUID().toString();
		
		RecentUpdate recentUpdate = new RecentUpdate();
		recentUpdate.TRANSACTIONID = transactionId;
		dba.update_byID(new Tbl_RecentUpdate().getUri(), recentUpdate, 
				new String[]{"TransactionId"}, 
				ruID);
		
		Ctrl_Svc_Outbox.saveToOutbox(context, ruID, 1, "UpdateStatus", transactionId);
	}
	
	
	/**
	 * Rewrites the visibility along with the sync fields, then queues UpdateStatusVisibility under
	 * the status's local id.
	 */
	public static void updateStatusVisibility(Context context, int ruID, int visibility) {
		String transactionId = UUID.randomUUID().toString();
		DBAccess dba = new DBAccess(context);
		
		RecentUpdate recentUpdate = new RecentUpdate();
		recentUpdate.POST_VISIBILITY = visibility;
		recentUpdate.TRANSACTIONID = transactionId;
		recentUpdate.SET_FUNCTION = 4;
		recentUpdate.OUTBOX_STATUS = 1;
		dba.update_byID(new Tbl_RecentUpdate().getUri(), recentUpdate, 
				new String[]{"PostVisibility", "TransactionId", "SetFunction", "OutBoxStatus"},
				ruID);

		Ctrl_Svc_Outbox.saveToOutbox(context, ruID, 1, "UpdateStatusVisibility", transactionId);
	}
	
	
	/**
	 * A like is stored as a RecentUpdateComment with POST_TYPE 2 whose content is the reaction
	 * type as text, e.g. reaction 3 gives "3".
	 */
	public static void likeStatus(Context context, int ruID, int reactionType) {
		DBAccess dba = new DBAccess(context);
		
		String transactionId = UUID.randomUUID().toString();
		
		RecentUpdateComment recentUpdateComment = new RecentUpdateComment();
		recentUpdateComment.CONTENT = reactionType+""; //content nya disimpan si reaction type
		recentUpdateComment.DATE_CREATED = DateTime.getCurrentDateandTime();
		recentUpdateComment.OUTBOX_STATUS = 1;
		recentUpdateComment.PID = ActionController.actionGetMyProfileID(context);
		//dipost_type berarti tipe komentarnya
		//1 komen, 2 like
		recentUpdateComment.POST_TYPE = 2;
		recentUpdateComment.RECENT_UPDATE_ID = ruID;
		recentUpdateComment.SET_FUNCTION = 3;
		recentUpdateComment.TRANSACTION_ID = transactionId;
		
		// The outbox entry below refers to this comment row, not to the status itself.
		int ruComment_id = dba.insert(new Tbl_RecentUpdateComment().getUri(), recentUpdateComment);
		
		RecentUpdate recentUpdate = new RecentUpdate();
		// Marks the status itself as liked so the UI changes before the server answers;
		// undoLikeStatus and RemoveCommentarStatus set 4.
		recentUpdate.LIKE_STATUS = 3;
		dba.update_byID(new Tbl_RecentUpdate().getUri(), recentUpdate, new String[]{"LikeStatus"}, ruID);
		
		Ctrl_Svc_Outbox.saveToOutbox(context, ruComment_id, 1, "LikeStatus", transactionId);
	}
	
	
	/**
	 * Loads the full row, edits it and writes it back with a null column list. Nothing happens
	 * when ruID matches no row.
	 */
	public static void undoLikeStatus(Context context, int ruID) {
		DBAccess dba = new DBAccess(context);
		RecentUpdate ru = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), ruID);
		
		if (ru != null) {
			String transactionId = UUID.randomUUID().toString();
			
			ru.LIKE_STATUS = 4;
		
			ru.OUTBOX_STATUS = 1;
			ru.SET_FUNCTION = 4;
			ru.TRANSACTIONID = transactionId;
			
			dba.update_byID(new Tbl_RecentUpdate().getUri(), ru, null, ruID);
			
			// Unlike likeStatus, the outbox reference here is the status's server id rather than a
			// local row id.
			int serverStatusId = ru.SERVER_STATUS_ID;
			
			Ctrl_Svc_Outbox.saveToOutbox(context, serverStatusId, 1, "UndoLikeStatus", transactionId);
		}
	}
	
	/**
	 * The last-run value travels as the string parameter and the profile whose timeline is wanted
	 * as the reference.
	 */
	public static void GetTimelineStatus(Context context, int lastRun, int forProfileID) {
		String transactionId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, String.valueOf(lastRun), forProfileID, "GetTimelineStatus", transactionId);
	}
	
	
	/**
	 * The action value becomes the string parameter and the update type the reference.
	 */
	public static void getRecentUpdate(
					Context context, 
					int action, 
					int recentUpdateType){
		String transactionId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, String.valueOf(action), recentUpdateType, "GetRecentUpdate", transactionId);
	}
	
	/**
	 * Both values are packed into one string, e.g. status 901 and page 2 give "901;2", while type
	 * is the reference.
	 */
	public static void getStatusCommentLike(Context context, int serverStatusId, int pageWanted, int type) {
		String transactionId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, serverStatusId+";"+pageWanted, type, "GetStatusCommentLike", transactionId);
	}
	
	
	/**
	 * The status row is only flagged for removal, not deleted; the outbox reference is the
	 * SERVER_RECENT_UPDATE_ID read from the stored row. An unknown ruID does nothing.
	 */
	public static void removeStatus(Context context, int ruID) {
		String transactionId = UUID.randomUUID().toString();
		
		DBAccess dba = new DBAccess(context);
		
		RecentUpdate recentUpdate = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), ruID);
		if (recentUpdate != null) {
			RecentUpdate newRecentUpdate = new RecentUpdate();
			newRecentUpdate.OUTBOX_STATUS = 1;
			newRecentUpdate.SET_FUNCTION = 5;
			newRecentUpdate.TRANSACTIONID = transactionId;
			dba.update_byID(new Tbl_RecentUpdate().getUri(), newRecentUpdate, 
					new String[]{"OutBoxStatus", "SetFunction", "TransactionId"}, 
					ruID);
			
			Ctrl_Svc_Outbox.saveToOutbox(context, recentUpdate.SERVER_RECENT_UPDATE_ID, 1, "RemoveStatus", transactionId);
		}
	}

	
	
	public static void RemoveCommentarStatus(Context context, int commentID) {
		String transactionId = UUID.randomUUID().toString();
		
		DBAccess dba = new DBAccess(context);
		
		RecentUpdateComment recentUpdateComment = dba.query_byID(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), commentID);
		if (recentUpdateComment != null) {
			// Holds the comment's server id, which becomes the outbox reference below despite the
			// variable name.
			int ruID = recentUpdateComment.SERVER_ID;
			
			// POST_TYPE 2 rows are likes written by likeStatus, so removing one also clears the
			// like flag on its status.
			if (recentUpdateComment.POST_TYPE == 2) {
				//kalau like ubah dl like stat ponya recent update jadi false
				RecentUpdate recentUpdate = new RecentUpdate();
				recentUpdate.LIKE_STATUS = 4;
				// The comment's RECENT_UPDATE_ID is the status's local id.
				dba.update_byID(new Tbl_RecentUpdate().getUri(), recentUpdate, new String[]{"LikeStatus"}, recentUpdateComment.RECENT_UPDATE_ID); 
			}
			
			
			// Unlike the other removals here, the comment row gets OutBoxStatus and SetFunction 0
			// together with the new transaction id.
			RecentUpdateComment newRecentUpdateComment = new RecentUpdateComment();
			newRecentUpdateComment.OUTBOX_STATUS = 0;
			newRecentUpdateComment.SET_FUNCTION = 0;
			newRecentUpdateComment.TRANSACTION_ID = transactionId;
			
			dba.update_byID(new Tbl_RecentUpdateComment().getUri(), newRecentUpdateComment, 
					new String[]{"OutBoxStatus", "SetFunction", "TransactionId" }, 
					commentID);
			
			Ctrl_Svc_Outbox.saveToOutbox(context, ruID, 1, "RemoveCommentarStatus", transactionId);
		}
	}
	
	
	/**
	 * Creates or refreshes the outgoing request for pid, then removes any local suggestion and
	 * mutual-friend data for that person before queueing RequestContact.
	 */
	public static void sendFriendRequest(Context context, int pid, String text) {
		Toast.makeText(context, R.string.toastPengirimanUlangUndangan, Toast.LENGTH_LONG).show();
		DBAccess dba = new DBAccess(context);
		
		String traId = UUID.randomUUID().toString();
		Frnd_Request frnd_Request = new Frnd_Request();
		frnd_Request.TRANSACTION_ID = traId;
		frnd_Request.OUTBOX_STATUS = 1;
		frnd_Request.SET_FUNCTION = 3;

		int local_id; 
		ArrayList<Frnd_Request> requestContact = dba.query(Frnd_Request.class, new Tbl_Frnd_Request().getUri(), null, 
																				"Pid = ? ", new String[]{pid + ""}, " LIMIT "+ 1);
		// The first request for a pid stores PID and the invitation text. A later call only renews
		// the sync fields, so the original text stays, and an empty text from resendFriendRequest
		// never overwrites it.
		if(requestContact  == null ||requestContact .size() == 0){ //ga ada yang mulai dari PID'nya apa maka buat contact baru
			frnd_Request.PID = pid;
			frnd_Request.TEXT_INVITATION = text;
			local_id = dba.insert(new Tbl_Frnd_Request().getUri(), frnd_Request);
		}else{ //kalau ada update aja
			local_id = requestContact.get(0).ID;
			dba.update_byID(new Tbl_Frnd_Request().getUri(), frnd_Request, 
								new  String[] {	"TransactionId", 
												"OutBoxStatus",
												"SetFunction"
												}, local_id);
		}
		
		//copy ke user Profile
		Ctrl_Social.copyUserProfileTmpToUserProfile(context, pid);
		//klo sebelumnya ada sugesstinya dong harus dihaopus nih
		ArrayList<Frnd_SuggestionDetail> listContact = dba.query(
				Frnd_SuggestionDetail.class, 
				new Tbl_Frnd_SuggestionDetail().getUri(),
				null,
				"Pid = ? AND SendType = ? ", 
				new String[]{pid+"", "0"}, 
				" LIMIT "+1);
		// Matches the SendType 0 detail rows that suggestionRequest writes for the suggested
		// person, then deletes all details of that suggestion before its header row.
		if(listContact != null && listContact.size() > 0){ 
			int suggestionId = listContact.get(0).SUGGESTION_ID;
			String selection = "SuggestionId = ? ";
			String[] selectionArgs = new String[]{suggestionId+""};
			dba.delete(new Tbl_Frnd_SuggestionDetail().getUri(), selection, selectionArgs);
			
			dba.delete_byID(new Tbl_Frnd_Suggestion().getUri(), suggestionId);
		}
		
		ArrayList<Frnd_Mutual> listFriendMutual = dba.query(
				Frnd_Mutual.class, 
				new Tbl_Frnd_Mutual().getUri(),
				null,
				"Pid = ? ", 
				new String[]{pid+""}, 
				" LIMIT "+1);
		// Mutual details go first, then the mutual row, so no detail is left pointing at a removed
		// header.
		if(listFriendMutual != null && listFriendMutual.size() > 0){
			int mutualId = listFriendMutual.get(0).ID;
			String whereClause = "MutualId = ? ";
			String[] whereArgs =new String[]{mutualId+""};
			dba.delete(new Tbl_Frnd_MutualDetail().getUri(), whereClause, whereArgs);
			
			//hapus juga tabel Mutualnya
			dba.delete_byID(new Tbl_Frnd_Mutual().getUri(), mutualId);
		}
		
		Ctrl_Svc_Outbox.saveToOutbox(context, local_id, 1, "RequestContact", traId);
		
		
	}

	/**
	 * friendRequestId is matched against the Pid column of the invitation table, so it is the
	 * sender's profile id, not a row id.
	 */
	public static void acceptFriendRequest(Context context, long friendRequestId) {
		DBAccess dba = new DBAccess(context);
		ArrayList<Frnd_Invitation> listFrnd = dba.query(Frnd_Invitation.class, new Tbl_Frnd_Invitation().getUri(), null,
				"Pid = ? ", new String[] { friendRequestId + "" }, " LIMIT " + 1);
		
		if (listFrnd != null && listFrnd.size() > 0){
			Toast.makeText(context, R.string.toastPenerimaanUndangan, Toast.LENGTH_LONG).show();
			
			int frndRequestId = listFrnd.get(0).ID;
			
			String transactionId = UUID.randomUUID().toString();
			
			Frnd_Invitation frndInv = new Frnd_Invitation();
			frndInv.READ_STATUS = 1;
			frndInv.TRANSACTION_ID = transactionId;
			frndInv.OUTBOX_STATUS = 1;
			// Acceptance is SetFunction 6 and rejection 7. Both queue the same ConfirmContactReq
			// function, so this code is what tells them apart.
			frndInv.SET_FUNCTION = 6;
			dba.update_byID(new Tbl_Frnd_Invitation().getUri(), frndInv, new String[]{"ReadStatus", "TransactionId", "OutBoxStatus", "SetFunction"}, frndRequestId);
			
			Ctrl_Svc_Outbox.saveToOutbox(context, frndRequestId, 1, "ConfirmContactReq", transactionId);
		}
	}
	
	
	/**
	 * Same lookup and update as acceptFriendRequest except for SetFunction 7 and the toast text.
	 */
	public static void rejectFriendRequest(Context context, long friendRequestId) {
		DBAccess dba = new DBAccess(context);
		ArrayList<Frnd_Invitation> listFrnd = dba.query(Frnd_Invitation.class, new Tbl_Frnd_Invitation().getUri(), null,
				"Pid = ? ", new String[] { friendRequestId + "" }, " LIMIT " + 1);
		
		if (listFrnd != null && listFrnd.size() > 0){
			Toast.makeText(context, R.string.toastPenolakanUndangan, Toast.LENGTH_LONG).show();
			int frndRequestId = listFrnd.get(0).ID;
			
			String transactionId = UUID.randomUUID().toString();
			
			Frnd_Invitation frndInv = new Frnd_Invitation();
			frndInv.READ_STATUS = 1;
			frndInv.TRANSACTION_ID = transactionId;
			frndInv.OUTBOX_STATUS = 1;
			frndInv.SET_FUNCTION = 7;
			dba.update_byID(new Tbl_Frnd_Invitation().getUri(), frndInv, new String[]{"ReadStatus", "TransactionId", "OutBoxStatus", "SetFunction"}, frndRequestId);
			
			Ctrl_Svc_Outbox.saveToOutbox(context, frndRequestId, 1, "ConfirmContactReq", transactionId);
		}
	}
	
	/**
	 * Resending reuses sendFriendRequest with empty text; because the existing row keeps its text,
	 * the first invitation text is what stays stored.
	 */
	public static void resendFriendRequest(Context context,  int pid) {
		sendFriendRequest(context, pid, "");
	}
	
	
	/**
	 * Looks up the user's own outgoing request by the other person's pid with no limit, then marks
	 * only the first match for removal with SetFunction 5.
	 */
	public static void cancelFriendRequest(Context context, long friendRequestId) {
		DBAccess dba = new DBAccess(context);
		ArrayList<Frnd_Request> listFrnd = dba.query(Frnd_Request.class, new Tbl_Frnd_Request().getUri(), null,
				"Pid = ? ", new String[] { friendRequestId + "" }, null);
		
		if (listFrnd != null && listFrnd.size() > 0){
			Toast.makeText(context, R.string.toastPembatalanUlangUndangan, Toast.LENGTH_LONG).show();
			String traId = UUID.randomUUID().toString();
			int id = listFrnd.get(0).ID;
			Frnd_Request frndReq = new Frnd_Request();
			frndReq.TRANSACTION_ID = traId;
			frndReq.OUTBOX_STATUS = 1;
			frndReq.SET_FUNCTION = 5;
			dba.update_byID(new Tbl_Frnd_Request().getUri(), frndReq, new String[]{"TransactionId", "OutBoxStatus", "SetFunction"}, id);

			Ctrl_Svc_Outbox.saveToOutbox(context, id, 1, "ConfirmContactReq", traId);
		}
	}
	
	
	/**
	 * Marks the contact by local id with no existence check; the outbox entry is queued even when
	 * no row matched.
	 */
	public static void removeContact(Context context, int contactLocalId) {
		String transactionId = UUID.randomUUID().toString();
		DBAccess dba = new DBAccess(context);
		Frnd frnd = new Frnd();
		frnd.TRANSACTION_ID = transactionId;
		frnd.OUTBOX_STATUS = 1;
		frnd.SET_FUNCTION = 5;
		dba.update_byID(new Tbl_Frnd().getUri(), frnd, new String[]{"TransactionId", "OutBoxStatus", "SetFunction"}, contactLocalId);
		
		Ctrl_Svc_Outbox.saveToOutbox(context, contactLocalId, 1, "RemoveContact", transactionId);
	}

	
	/**
	 * Like the two methods below, this hands the query straight to ClientSend_Social without using
	 * either outbox table.
	 */
	public static void getSuggestionByBirthPlace(Context context, int searchId, int pageRequest) {
		ClientSend_Social.getSuggestionByBirthPlace(context, searchId, pageRequest);
	}
	
	
	public static void getSuggestionByMutualFriend(Context context, int searchId, int pageRequest) {
		ClientSend_Social.getSuggestionByMutualFriend(context, searchId, pageRequest);
	}
	
	public static void getSuggestionByRequest(Context context, int searchId, int pageRequest) {
		ClientSend_Social.getSuggestionByRequest(context, searchId, pageRequest);
	}
	
	
	/**
	 * Suggests the person PIDSuggest to each profile id in the array. One header row of type 2 and
	 * one SendType 0 detail record the suggested person; SendType 1 details record each recipient.
	 */
	public static void suggestionRequest(Context context, int PIDSuggest,  
												String[] profileId) {
		DBAccess dba = new DBAccess(context);
		
		// cek dl udah ada belum data suggestion
		String query = "SELECT *  FROM FriendSuggestion, FriendSuggestionDetail WHERE SendTo=0 AND FriendSuggestion._id=SuggestionId AND Pid="
				+ PIDSuggest + " AND SendType=0";
		
		// Joins header and detail to find an existing unsent suggestion of PIDSuggest, so repeated
		// suggestions of the same person reuse one header.
		Cursor cursor = dba.rawQuery(query);
		
		String traId = UUID.randomUUID().toString();
		int idSuggestion = 0;
		// When none exists, a header and a SendType 0 detail are inserted with OutBoxStatus 0, so
		// neither is queued itself.
		if (cursor == null || cursor.getCount() < 1) {
			// buat suggestion yang baru
			
			Frnd_Suggestion frnd_Suggestion = new Frnd_Suggestion();
			frnd_Suggestion.OUTBOX_STATUS = 0;
			frnd_Suggestion.READ_STATUS = 1;
			frnd_Suggestion.SEND_TYPE = 0;
			frnd_Suggestion.SET_FUNCTION = 0;
			frnd_Suggestion.SUGGESTION_DATE = DateTime.getServerDate();
			frnd_Suggestion.INVITATION = "";
			frnd_Suggestion.TYPE = 2;
			idSuggestion = dba.insert(new Tbl_Frnd_Suggestion().getUri(), frnd_Suggestion); //loakl id sugesstion didapt dari insert frnd_suggestion
			
			Frnd_SuggestionDetail frnd_SuggestionDetail = new Frnd_SuggestionDetail();
			frnd_SuggestionDetail.OUTBOX_STATUS = 0;
			frnd_SuggestionDetail.SEND_TYPE = 0;
			frnd_SuggestionDetail.SET_FUNCTION = 0;
			frnd_SuggestionDetail.SUGGESTION_ID = idSuggestion;
			frnd_SuggestionDetail.TRANSACTION_ID = traId;
			frnd_SuggestionDetail.PID = PIDSuggest;
			dba.insert(new Tbl_Frnd_SuggestionDetail().getUri(), frnd_SuggestionDetail);
		}else{
			cursor.moveToFirst();
			idSuggestion = cursor.getInt(cursor.getColumnIndex("FriendSuggestionDetail.SuggestionId"));
		}

		//kalau ada tinggal insert ke detailnya
		if (cursor != null) {
			cursor.close();
		}
		// Each recipient gets its own detail row and outbox entry, all sharing one transaction id.
		// For example, suggesting 7 to ["3", "5"] the first time adds one header, three details
		// and two outbox entries. A non-numeric entry throws NumberFormatException after earlier
		// entries were already queued.
		for (int i = 0; i < profileId.length; i++) {
			Frnd_SuggestionDetail frnd_SuggestionDetail = new Frnd_SuggestionDetail();
			frnd_SuggestionDetail.OUTBOX_STATUS = 1;
			frnd_SuggestionDetail.SEND_TYPE = 1;
			frnd_SuggestionDetail.SET_FUNCTION = 3;
			frnd_SuggestionDetail.SUGGESTION_ID = idSuggestion;
			frnd_SuggestionDetail.TRANSACTION_ID = traId;
			frnd_SuggestionDetail.PID = Integer.parseInt(profileId[i]);
			int id = dba.insert(new Tbl_Frnd_SuggestionDetail().getUri(), frnd_SuggestionDetail);
			
			Ctrl_Svc_Outbox.saveToOutbox(context, id, 1, "SuggestionRequest", traId); //id yang dipake id si detail
		}
	}
	
	/**
	 * Passes the mutual-friend page request straight to ClientSend_Social.
	 */
	public static void getMutualFriend(Context context, int mutualId, int pageRequest){
		ClientSend_Social.getMutualFriend(context, mutualId, pageRequest);
	}
	
	
	
	/**
	 * A POST_TYPE 1 row is a text comment. The status id is stored as RECENT_UPDATE_ID, and the
	 * outbox reference is the new comment's local id.
	 */
	public static void postStatusComment(Context context, int recentUpdateID, String text) {		
		String transactionId = UUID.randomUUID().toString();

		DBAccess dba = new DBAccess(context);
		
		RecentUpdateComment recentUpdateComment = new RecentUpdateComment();
		recentUpdateComment.PID = ActionController.actionGetMyProfileID(context);
		recentUpdateComment.RECENT_UPDATE_ID = recentUpdateID;
		recentUpdateComment.POST_TYPE = 1;
		recentUpdateComment.CONTENT = text;
		recentUpdateComment.DATE_CREATED = DateTime.getServerDate();
		recentUpdateComment.TRANSACTION_ID = transactionId;
		recentUpdateComment.OUTBOX_STATUS = 1;
		recentUpdateComment.SET_FUNCTION = 3;
		
		int localRecentUpdateCommentID = dba.insert(new Tbl_RecentUpdateComment().getUri(), recentUpdateComment);
		
		Ctrl_Svc_Outbox.saveToOutbox(context, localRecentUpdateCommentID, 1, "CommentarStatus", transactionId);
	}
	
	/**
	 * Upserts the single visibility row: insert when the table is empty, otherwise update with no
	 * selection, which rewrites every row.
	 */
	public static void updateVisibility(Context context, String visibility) {
		// update status visibility
		DBAccess dba = new DBAccess(context);

		UserDataVisibility udv = new UserDataVisibility();
		udv.OUTBOX_STATUS = 1;
		udv.SET_FUNCTION = 4;
		udv.PID = ActionController.actionGetMyProfileID(context);
		udv.VISIBILITY = visibility;
		if (dba.query_isEmpty(new Tbl_UserDataVisibility().getUri())) {
			dba.insert(new Tbl_UserDataVisibility().getUri(), udv);
		} else {
			dba.update(new Tbl_UserDataVisibility().getUri(), udv, null, null,
					null);
		}
		// end update userdatavisibility
		String transactionId = UUID.randomUUID().toString();
		// Reference 0 because the data sits in the visibility table rather than in one identified
		// row.
		Ctrl_Svc_Outbox.saveToOutbox(context, 0, 1, "UpdateVisibility", transactionId);
	}
	
	/**
	 * The update has no selection, so it writes these three columns on every UserData row.
	 */
	public static void updateForumChatStatus(Context context, int status){
		DBAccess dba = new DBAccess(context);
		UserDataModel udm = new UserDataModel();
		udm.CHAT_FORUM_STATUS = status;
		udm.SET_FUNCTION = 4;
		udm.OUTBOX_STATUS = 1;
		dba.update(new Tbl_UserData().getUri(), udm, new String[]{"ChatForumStatus","SetFunction", "OutBoxStatus"}, null, null);
		
		String transactionId = UUID.randomUUID().toString();
		Ctrl_Svc_Outbox.saveToOutbox(context, 0, 1, "UpdateForumChat", transactionId);
		
	}
	
	/**untuk membuat group contact dengan nama namaGroup*/
	public static void createGroupContact(Context context, String namaGroup, int[] listPid) {
		DBAccess dba = new DBAccess(context);
		
		String transactionId = UUID.randomUUID().toString();
		
		Frnd_Group frnd_Group = new Frnd_Group();
		frnd_Group.GROUP_NAME = namaGroup;
		frnd_Group.TRANSACTION_ID = transactionId;
		frnd_Group.OUTBOX_STATUS = 1;
		frnd_Group.SET_FUNCTION = 3;
		
		// The group's local id becomes both the member rows' foreign key and the single outbox
		// reference; members share the group's transaction id and get no outbox entries of their
		// own.
		int localGroupID = dba.insert(new Tbl_Frnd_Group().getUri(), frnd_Group);
		
		// masukkan contact yang diperlukan dengan pid
		if (listPid != null) {
			for (int i = 0; i < listPid.length; i++) {
				// Pids with no local Frnd row are skipped, so only existing contacts become
				// members.
				Frnd friend = dba.query_first(Frnd.class, new Tbl_Frnd().getUri(), "Pid=?", new String[]{listPid[i]+""}, null);
				if (friend != null) {
					Frnd_GroupMember frnd_GroupMember = new Frnd_GroupMember();
					frnd_GroupMember.FRND_ID = friend.ID;
					frnd_GroupMember.FRND_GROUP_ID = localGroupID;
					frnd_GroupMember.SET_FUNCTION = 3;
					frnd_GroupMember.TRANSACTION_ID = transactionId;
					
					dba.insert(new Tbl_Frnd_GroupMember().getUri(), frnd_GroupMember, false);
				}
			}
		}
		
		
		// call ctrl_svc_outbox untuk mengirim data ke server
		Ctrl_Svc_Outbox.saveToOutbox(context, localGroupID, 1, "CreateNewGroupContact", transactionId);
	}
	
	/** insert group contact ke group lama
	 * @param groupId
	 * @param pidFriend
	 */
	public static void insertGroupContact(Context context, int groupId, String[] pidFriend) {
		// Unlike createGroupContact, each member gets its own transaction id and outbox entry. A
		// pid with no local Frnd row is still inserted and queued with FRND_ID 0.
		DBAccess dba = new DBAccess(context);
		
		for (int i = 0; i < pidFriend.length; i++) {
			String transactionId = UUID.randomUUID().toString();
			
			int friendId = 0;
			ArrayList<Frnd> listFriend = dba.query(Frnd.class, new Tbl_Frnd().getUri(), null, "Pid = ? ", new String[]{pidFriend[i]}, " LIMIT "+1);
			if (listFriend != null && listFriend.size() > 0) {
				friendId = listFriend.get(0).ID;
			}
			
			Frnd_GroupMember frnd_GroupMember = new Frnd_GroupMember();
			frnd_GroupMember.FRND_GROUP_ID = groupId;
			frnd_GroupMember.FRND_ID = friendId;
			frnd_GroupMember.TRANSACTION_ID = transactionId;
			frnd_GroupMember.OUTBOX_STATUS = 1;
			frnd_GroupMember.SET_FUNCTION = 3;
			
			int localContactID = dba.insert(new Tbl_Frnd_GroupMember().getUri(), frnd_GroupMember);
			
			Ctrl_Svc_Outbox.saveToOutbox(context, localContactID, 1, "InsertGroupContact", transactionId);
		}
	}
	
	/**
	 * Renames the group through its Name column and queues UpdateGroupContact under the group's
	 * local id.
	 */
	public static void updateGroupContact(Context context, int groupId, String newNamaGroup) {
		String transactionId = UUID.randomUUID().toString();
		DBAccess dba = new DBAccess(context);
		Frnd_Group frnd_Group = new Frnd_Group();
		frnd_Group.GROUP_NAME	= newNamaGroup;
		frnd_Group.OUTBOX_STATUS = 1;
		frnd_Group.SET_FUNCTION = 4;
		frnd_Group.TRANSACTION_ID = transactionId;

		dba.update_byID(new Tbl_Frnd_Group().getUri(), frnd_Group,
				new String[]{"Name", "OutBoxStatus", "SetFunction", "TransactionId"}, groupId);
		
		Ctrl_Svc_Outbox.saveToOutbox(context, groupId, 1, "UpdateGroupContact", transactionId);
	}
	
	/**
	 * Marks the group with SetFunction 5 and queues DeleteGroupContact; member rows are not
	 * touched here.
	 */
	public static void deleteGroupContact(Context context, int groupId) {
		
		String transactionId = UUID.randomUUID().toString();
		
		DBAccess dba = new DBAccess(context);
		Frnd_Group frnd_Group = new Frnd_Group();
		frnd_Group.TRANSACTION_ID = transactionId;
		frnd_Group.OUTBOX_STATUS = 1;
		frnd_Group.SET_FUNCTION = 5;
		dba.update_byID(new Tbl_Frnd_Group().getUri(), frnd_Group, 
				new String[]{"TransactionId", "OutBoxStatus", "SetFunction"},
				groupId);
		
		Ctrl_Svc_Outbox.saveToOutbox(context, groupId, 1, "DeleteGroupContact", transactionId);
		
	}
	
	/** Delete a friend from a contact group
	 * @param context
	 * @param groupId
	 * @param friendId
	 */
	public static void deleteFriendFromContactGroup(Context context, int groupId, int friendId) {
		// friendId is the local Frnd id stored in FriendId, matching what createGroupContact
		// writes, not a pid.
		String transactionId = UUID.randomUUID().toString();
		
		DBAccess dba = new DBAccess(context);
		
		String selection = "FriendGroupId = ? AND FriendId = ? ";
		String[] selectionArgs = new String[]{groupId+"", friendId+""};
		
		ArrayList<Frnd_GroupMember> listFrndGroupMember = dba.query(
				Frnd_GroupMember.class, 
				new Tbl_Frnd_GroupMember().getUri(),
				null,
				selection,
				selectionArgs,
				" LIMIT "+1);
		// The update uses the selection rather than the id, so every matching member row is
		// marked, while the outbox entry refers to the first one found.
		if (listFrndGroupMember != null && listFrndGroupMember.size() > 0) {
			int localGroupMemberId = listFrndGroupMember.get(0).ID;
			
			Frnd_GroupMember frnd_GroupMember = new Frnd_GroupMember();
			frnd_GroupMember.OUTBOX_STATUS = 1;
			frnd_GroupMember.SET_FUNCTION = 5;
			frnd_GroupMember.TRANSACTION_ID = transactionId;
			//update yang udah dimasukin
			dba.update(new Tbl_Frnd_GroupMember().getUri(), 
						frnd_GroupMember, 
						new String[]{"OutBoxStatus", "SetFunction", "TransactionId"}, 
						selection, 
						selectionArgs);
			
			Ctrl_Svc_Outbox.saveToOutbox(context, localGroupMemberId, 1, "DeleteSingleContentGC", transactionId);
		}

	}
	
	
	
	/**
	 * Looks up the contact by pid and only acts when one exists; the alias and sync fields are
	 * then written on that row's local id.
	 */
	public static void changeFriendAlias(Context context, int pid, String alias) {
		String transactionId = UUID.randomUUID().toString();
		
		DBAccess dba = new DBAccess(context);
		Frnd frnd = new Frnd();
		frnd.ALIAS_NAME = alias;
		
		frnd.OUTBOX_STATUS = 1;
		frnd.SET_FUNCTION = 4;
		frnd.TRANSACTION_ID = transactionId;
		
		ArrayList<Frnd> listFrnd = dba.query(
				Frnd.class, 
				new Tbl_Frnd().getUri(), 
				null,
				"Pid = ? ", 
				new String[]{pid+""}, 
				" LIMIT "+1);
		
		if (listFrnd != null && listFrnd.size() > 0){
			int localId = listFrnd.get(0).ID;
			
			dba.update_byID(new Tbl_Frnd().getUri(), frnd, 
					new String[]{"AliasName", "OutBoxStatus", "SetFunction", "TransactionId"}, localId);
			Ctrl_Svc_Outbox.saveToOutbox(context, localId, 1, "ChangeFriendAlias", transactionId);
		}
	}
	
	/**
	 * Same single-row upsert as updateVisibility, for the presence value, queued with reference 0.
	 */
	public static void updateStatusOnline(Context context, int status){
		String transactionId = UUID.randomUUID().toString();
		
		DBAccess dba = new DBAccess(context);
		UserDataAvailableStatus avStat = new UserDataAvailableStatus();
		avStat.AVAILABLE_STATUS = status;
		avStat.PID = ActionController.actionGetMyProfileID(context);
		avStat.OUTBOX_STATUS = 1;
		avStat.SET_FUNCTION = 4;
		if (dba.query_isEmpty(new Tbl_UserDataAvailableStatus().getUri())) {
			dba.insert(new Tbl_UserDataAvailableStatus().getUri(), avStat);
		} else {
			dba.update(new Tbl_UserDataAvailableStatus().getUri(), avStat, null, null, null);			
		}
		
		Ctrl_Svc_Outbox.saveToOutbox(context, 0, 1, "UpdateStatusOnline", transactionId);
	}
	
	/**
	 * Untuk nge-follow si pid
	 * FollowRule: 1 = Blocked, 2 = Follower
	 */
	public static void flw_follow(Context context, int pid){
		// Inserts a follow row (FollowRule 2, IsBlock 1) only when none exists for this pid, so a
		// repeated follow writes nothing and queues nothing.
		String transactionId = UUID.randomUUID().toString();
		DBAccess dba = new DBAccess(context);
		
		Flw_FollowUser flw_FollowUser = new Flw_FollowUser();
		flw_FollowUser.CREATE_DATE = DateTime.getCurrentDateandTime();
		flw_FollowUser.FOLLOW_RULE = 2;
		flw_FollowUser.ISBLOCK = 1;
		flw_FollowUser.OUTBOX_STATUS = 1;
		flw_FollowUser.PID = pid;
		flw_FollowUser.SET_FUNCTION = 3;
		flw_FollowUser.TRANSACTION_ID = transactionId;
		
		if(dba.query_isEmpty(new Tbl_Flw_FollowUser().getUri(), "PID = ? AND FollowRule = ?", new String[]{pid+"","2"})){
			dba.insert(new Tbl_Flw_FollowUser().getUri(), flw_FollowUser);
			// Profile observers are told to reload, since follow state comes from a different
			// table than the profile.
			context.getContentResolver().notifyChange(new Tbl_UserProfile().getUri(), null);

			Ctrl_Svc_Outbox.saveToOutbox(context, pid, 1, "Follow", transactionId);
		}
	}
	
	/**
	 * Untuk nge-unfollow si pid
	 * Outbox - kirim data
	 * FollowRule: 1 = Blocked, 2 = Follower
	 * 	
	 * */
	public static void flw_unfollow(Context context, int pid){
		// The follow row is only flagged with SetFunction 5, not deleted. The outbox entry is
		// queued even when no row matched.
		String transactionId = UUID.randomUUID().toString();
		DBAccess dba = new DBAccess(context);
		
		Flw_FollowUser flw_FollowUser = new Flw_FollowUser();
		flw_FollowUser.OUTBOX_STATUS = 1;
		flw_FollowUser.SET_FUNCTION = 5;
		flw_FollowUser.TRANSACTION_ID = transactionId;

		dba.update(new Tbl_Flw_FollowUser().getUri(), flw_FollowUser, 
				new String[]{"OutboxStatus", "SetFunction", "TransactionId"},
				"PID = ? AND FollowRule = ?", new String[]{pid+"","2"});
		context.getContentResolver().notifyChange(new Tbl_UserProfile().getUri(), null);
		Ctrl_Svc_Outbox.saveToOutbox(context, pid, 1, "Unfollow", transactionId);
	}
	
	/**
	 * Untuk nge-unblock si pid
	 * FollowRule: 1 = Blocked, 2 = Follower
	 * 
	 * */
	public static void flw_unblockFollower(Context context, int pid){
		// Works on FollowRule 1 rows, setting IsBlock back to 1; flw_blockFollower sets it to 2 on
		// the same rows.
		String transactionId = UUID.randomUUID().toString();
		DBAccess dba = new DBAccess(context);
		
		Flw_FollowUser flw_FollowUser = new Flw_FollowUser();
		flw_FollowUser.ISBLOCK = 1;
		flw_FollowUser.OUTBOX_STATUS = 1;
		flw_FollowUser.SET_FUNCTION = 4;
		flw_FollowUser.TRANSACTION_ID = transactionId;

		dba.update(new Tbl_Flw_FollowUser().getUri(), flw_FollowUser, 
				new String[]{"IsBlock", "OutboxStatus", "SetFunction", "TransactionId"},
				"PID = ? AND FollowRule = ?", new String[]{pid+"","1"});

		Ctrl_Svc_Outbox.saveToOutbox(context, pid, 1, "Unblockfollower", transactionId);
	}
	
	
	/**
	 * Untuk nge-black list / block si pid
	 * FollowRule: 1 = Blocked, 2 = Follower
	 * 
	 * */
	public static void flw_blockFollower(Context context, int pid){
		// Blocking only changes IsBlock on an existing FollowRule 1 row; no row is created when
		// none exists, but the outbox entry is still queued.
		String transactionId = UUID.randomUUID().toString();
		DBAccess dba = new DBAccess(context);
		
		Flw_FollowUser flw_FollowUser = new Flw_FollowUser();
		flw_FollowUser.ISBLOCK = 2;
		flw_FollowUser.OUTBOX_STATUS = 1;
		flw_FollowUser.SET_FUNCTION = 4;
		flw_FollowUser.TRANSACTION_ID = transactionId;

		dba.update(new Tbl_Flw_FollowUser().getUri(), flw_FollowUser, 
				new String[]{"IsBlock", "OutboxStatus", "SetFunction", "TransactionId"},
				"PID = ? AND FollowRule = ?", new String[]{pid+"","1"});
		
		Ctrl_Svc_Outbox.saveToOutbox(context, pid, 1, "Blockfollower", transactionId);
	}
	
	/**
	 * Untuk mendapatkan follower di server
	 * 
	 * */
	public static void flw_getFollowers(Context context, int pid, int pageRequest){
		// The page number becomes the string parameter and the profile id the reference;
		// flw_getFollowings below does the same with GetFollowing.
		String transactionId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, String.valueOf(pageRequest), pid, "GetFollowers", transactionId);
	}
	
	/**
	 * Untuk mendapatkan follow di server
	 * 
	 * */
	public static void flw_getFollowings(Context context, int pid, int pageRequest){
		String transactionId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, String.valueOf(pageRequest), pid, "GetFollowing", transactionId);
	}
	
	/**
	 * Untuk merequestVerification, email user yang belum diverifikasi
	 * */
	public static void requestVerificationEmail(Context context){
		// Queues the request with reference 0 and leaves the local EmailValidation value
		// unchanged.
		String transactionId = UUID.randomUUID().toString();
		Ctrl_Svc_Outbox.saveToOutbox(context, 0, 1, "RequestVerificationEmail", transactionId);
	}
	
}

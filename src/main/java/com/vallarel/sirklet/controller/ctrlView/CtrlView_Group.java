/*
 * Records group actions (creating, editing and removing groups, topics, pictures, memberships,
 * invitations, requests and chat comments) in the local database through DBAccess, then queues
 * each one for sending. Each mutating method makes a fresh UUID transaction id, writes it into the
 * row it inserts or updates, and passes the same id with the row's local id and an action name to
 * Ctrl_Svc_Outbox.saveToOutbox. Read-style requests (getGroup, getTopicGroup, syncGroupRequest,
 * getTopicContents_*) and undoLikeGroupChat use Ctrl_Svc_OutboxTemp.saveToOutboxTemp instead,
 * keyed by server ids. Every row written here gets OUTBOX_STATUS 1; the create paths use
 * SET_FUNCTION 3, edits 4 and removals 5.
 */
package com.vallarel.sirklet.controller.ctrlView;

import android.content.Context;
import android.location.Location;
import android.widget.Toast;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Member;
import com.vallarel.sirklet.db.model.Grp_MemberInvitation;
import com.vallarel.sirklet.db.model.Grp_MemberRequest;
import com.vallarel.sirklet.db.model.Grp_Picture;
import com.vallarel.sirklet.db.model.Grp_PictureComment;
import com.vallarel.sirklet.db.model.Grp_Topic;
import com.vallarel.sirklet.db.model.Grp_TopicComment;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberInvitation;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberRequest;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_PictureComment;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.util.LocationUtil;

import java.util.UUID;

/**
 * Stateless holder of static methods; each call opens its own DBAccess from the given Context, and
 * no fields are shared between calls.
 */
public class CtrlView_Group {

	/**
	 * Inserts the group first, because its returned local id is needed as GROUP_ID for every
	 * member request row built below.
	 */
	public static void createGroup(Context context, String GroupName,
			String GroupDesc , String GroupPic,
			final int[] int_PID, final String strInvitation) {

		// This one id is shared by the group row, every member request row and the outbox entry.
		final String TransactionId = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		// Defaults: both authority flags 0 and both storage durations 7; updateGroupConfiguration
		// later rewrites the authority flags.
		Grp grp = new Grp();
		grp.DATE_CREATED = DateTime.getServerDate();
		grp.NAME = GroupName;
		grp.PICTURE = GroupPic;
		grp.DESCRIPTION = GroupDesc;
		grp.ADD_MEMBER_AUTHORITY = 0;
		grp.CREATE_TOPIC_AUTHORITY = 0;
		grp.PICTURE_STORAGE_DURATION =  7;
		grp.PICTURE_COMMENT_STORAGE_DURATION = 7;
		grp.TRANSACTION_ID = TransactionId;
		grp.OUTBOX_STATUS = 1;
		grp.SET_FUNCTION = 3;
		
		final int localID = dba.insert(new Tbl_Grp().getUri(), grp);
		
		// Member requests are written only when both the id array and the invitation text are
		// non-null; with either null, the group alone is stored and still queued.
		if (int_PID != null) {

			if (strInvitation != null) {
				
				// One request per array entry, in array order, with no duplicate check, so a
				// profile id listed twice yields two rows; an empty array adds none.
				for (int i = 0; i < int_PID.length; i++) {
					
					Grp_MemberRequest grp_MemberRequest = new Grp_MemberRequest();
					grp_MemberRequest.DATE_SENT = DateTime.getServerDate();
					grp_MemberRequest.GROUP_ID = localID;
					grp_MemberRequest.OUTBOX_STATUS = 1;
					grp_MemberRequest.POSITION_REQUEST = 0;
					grp_MemberRequest.READ_STATUS = 1;
					grp_MemberRequest.REQUEST_STATUS = 3;
					grp_MemberRequest.SET_FUNCTION = 3;
					grp_MemberRequest.TEXT_INVITATION = strInvitation;
					grp_MemberRequest.TRANSACTION_ID = TransactionId;
					grp_MemberRequest.PID = int_PID[i];
					
					dba.insert(new Tbl_Grp_MemberRequest().getUri(), grp_MemberRequest);
				}
			}
		}

		// Only the group row gets an outbox entry; the request rows carry the same transaction id
		// but no entry of their own.
		Ctrl_Svc_Outbox.saveToOutbox(context, localID, 1, "CreateGroup", TransactionId);
		
	}
	
	/**
	 * Stores a new picture row for the group, owned by the current profile, and queues it only
	 * when the image file is present.
	 */
	public static void createGroupPicture(Context context, int localID,
			String strTitle, String strDescription, String strPictureURL,  boolean isActionShare) {

		// Toast.show needs a thread with a Looper, so share callers must invoke this from such a
		// thread.
		if (isActionShare)
		{
			Toast.makeText(context, context.getString(R.string.sendingInfo), Toast.LENGTH_LONG).show();
		}
		
		final String TransactionId = UUID.randomUUID().toString();
		final String SetDateCurrent = DateTime.getServerDate();
		final DBAccess dba = new DBAccess(context);

		Grp_Picture grp_Picture = new Grp_Picture();
		grp_Picture.GROUP_ID = localID;
		grp_Picture.TITLE = strTitle;
		grp_Picture.PICTURE = strPictureURL;
		grp_Picture.DESCRIPTION = strDescription;
		grp_Picture.PID = ActionController.actionGetMyProfileID(context);
		// One timestamp fills the upload, last-read and download dates, so the three match on a
		// freshly created picture.
		grp_Picture.DATE_UPLOADED = SetDateCurrent;
		grp_Picture.LAST_READ_DATE = SetDateCurrent;
		grp_Picture.DATE_DOWNLOADED = SetDateCurrent;

		grp_Picture.TRANSACTION_ID = TransactionId;
		grp_Picture.OUTBOX_STATUS = 1;
		grp_Picture.SET_FUNCTION = 3;
		grp_Picture.READ_STATUS = 1;

		// The insert returns the local picture id, which becomes the outbox reference.
		int localPictureID = dba.insert(new Tbl_Grp_Picture().getUri(), grp_Picture);
		
		// If the file is missing, the row stays in the database with OUTBOX_STATUS 1 but is never
		// put in the outbox.
		boolean isFileExists = XImage.isPictureExist(strPictureURL);
		if (isFileExists)
		{
			Ctrl_Svc_Outbox.saveToOutbox(context, localPictureID, 1, "CreateTopicPicture", TransactionId);
		}
	}

	/**
	 * Updates only the listed columns of an existing picture row; DATE_UPLOADED is reset to the
	 * current server time on every edit.
	 */
	public static void editGroupPicture(Context context, int localPictureID,
			String strTitle, String strDescription) {

		final String TransactionId = UUID.randomUUID().toString();
		final String SetDateCurrent = DateTime.getServerDate();
		final DBAccess dba = new DBAccess(context);

		// A fresh model is used, so only fields named in the column list below are written; other
		// model fields keep their defaults and are ignored.
		Grp_Picture grp_Picture = new Grp_Picture();
		grp_Picture.TITLE = strTitle;
		grp_Picture.DESCRIPTION = strDescription;
		grp_Picture.DATE_UPLOADED = SetDateCurrent;

		grp_Picture.TRANSACTION_ID = TransactionId;
		grp_Picture.SET_FUNCTION = 4;
		grp_Picture.OUTBOX_STATUS = 1;

		
		// Each column name here must match a field set above; adding a field without listing its
		// column leaves the stored value unchanged.
		String[] strUpdate = { "Title" , "Description" , "DateUploaded" , "TransactionID" , "SetFunction" , "OutBoxStatus" };
		dba.update_byID(new Tbl_Grp_Picture().getUri(), grp_Picture, strUpdate, localPictureID);

		Ctrl_Svc_Outbox.saveToOutbox(context, localPictureID, 1, "UpdateTopicGroupPicture", TransactionId);
	}

	/**
	 * Renames a topic: the model field TITLE is written through the column named "Topic".
	 */
	public static void editGroupTopic(Context context, int localTopicID,
			String strTitle) {

		final String TransactionId = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp_Topic grp_Topic = new Grp_Topic();
		grp_Topic.TITLE = strTitle;

		grp_Topic.TRANSACTION_ID = TransactionId;
		grp_Topic.OUTBOX_STATUS = 1;
		grp_Topic.SET_FUNCTION = 4;

		// The column list and the fields set above must stay in step, as in editGroupPicture.
		String[] strUpdate = { "Topic" , "TransactionId" , "OutBoxStatus" , "SetFunction" };
		dba.update_byID(new Tbl_Grp_Topic().getUri(), grp_Topic, strUpdate, localTopicID);

		Ctrl_Svc_Outbox.saveToOutbox(context, localTopicID, 1, "UpdateTopicGroup", TransactionId);
	}

	/**
	 * Marks the group row for removal rather than deleting it; the row stays until whatever
	 * processes the outbox acts on it.
	 */
	public static void removeGroup(Context context, int localGroupID) {

		final String TransactionId = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp grp = new Grp();
		grp.TRANSACTION_ID = TransactionId;
		grp.SET_FUNCTION = 5;
		grp.OUTBOX_STATUS = 1;

		String[] strUpdate = { "TransactionId" , "SetFunction" , "OutBoxStatus" };
		dba.update_byID(new Tbl_Grp().getUri(), grp, strUpdate, localGroupID);
		
		Ctrl_Svc_Outbox.saveToOutbox(context, localGroupID, 1, "RemoveGroup", TransactionId);
		
	}

	/**
	 * Creates a topic owned by the current profile under a local group id and queues the inserted
	 * row's local id.
	 */
	public static void createGroupTopic(Context context, int localGroupID,
			String strTopic) {

		final String TransactionId = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp_Topic grp_Topic = new Grp_Topic();
		grp_Topic.PID = ActionController.actionGetMyProfileID(context);
		grp_Topic.GROUP_ID = localGroupID;
		grp_Topic.TITLE = strTopic;
		grp_Topic.TRANSACTION_ID = TransactionId;
		grp_Topic.DATE_CREATED = DateTime.getServerDate();
		grp_Topic.READ_STATUS = 1;
		
		grp_Topic.OUTBOX_STATUS = 1;
		grp_Topic.SET_FUNCTION = 3;

		int localID = dba.insert(new Tbl_Grp_Topic().getUri(), grp_Topic);

		Ctrl_Svc_Outbox.saveToOutbox(context, localID, 1, "CreateTopic", TransactionId);

	}

	/**
	 * Like removeGroup, flags the topic row with SET_FUNCTION 5 and queues it; the row is not
	 * deleted here.
	 */
	public static void removeTopic(Context context, int localTopicID) {

		final String TransactionId = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp_Topic overide = dba.query_byID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), localTopicID);

		// A fresh model carries only the three fields named in the update list.
		Grp_Topic grp_Topic = new Grp_Topic();

		grp_Topic.TRANSACTION_ID = TransactionId;
		grp_Topic.OUTBOX_STATUS = 1;
		grp_Topic.SET_FUNCTION = 5;

		String[] strUpdate = { "TransactionId" , "OutBoxStatus" , "SetFunction" };
		dba.update_byID(new Tbl_Grp_Topic().getUri(), grp_Topic, strUpdate, localTopicID);
		
		Ctrl_Svc_Outbox.saveToOutbox(context, localTopicID, 1, "RemoveTopic", TransactionId);
	}

	/**
	 * Flags a picture row for removal and queues it under "RemoveTopicGroupPicture".
	 */
	public static void removePicture(Context context, int localPictureID) {
		final String TransactionId = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp_Picture overide = dba.query_byID(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), localPictureID);

		Grp_Picture picture = new Grp_Picture();
		picture.TRANSACTION_ID = TransactionId;
		picture.OUTBOX_STATUS = 1;
		picture.SET_FUNCTION = 5;

		dba.update_byID(new Tbl_Grp_Picture().getUri(), picture , new String[]{ "TransactionID" , "OutBoxStatus" , "SetFunction" }, localPictureID);

		Ctrl_Svc_Outbox.saveToOutbox(context, localPictureID, 1, "RemoveTopicGroupPicture", TransactionId);
	}

	/**
	 * Flags a membership row, found by its local relation id, for removal.
	 */
	public static void removeMember(Context context, int localRelationID) {

		final String TransactionId = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp_Member grp_Member = new Grp_Member();
		grp_Member.TRANSACTION_ID = TransactionId;
		grp_Member.OUTBOX_STATUS = 1;
		// Membership removal uses SET_FUNCTION 8, not the 5 used for groups, topics and pictures.
		grp_Member.SET_FUNCTION = 8;

		String[] strUpdate = { "TransactionId" , "OutBoxStatus" , "SetFunction" };
		dba.update_byID(new Tbl_Grp_Member().getUri(), grp_Member, strUpdate, localRelationID);

		Ctrl_Svc_Outbox.saveToOutbox(context, localRelationID, 1, "RemoveMemberGroup", TransactionId);

	}

	/**
	 * Accepts an invitation only when the stored invitation's OUTBOX_STATUS is 0; if it is already
	 * 1, nothing is written or queued, so repeated taps add no second entry.
	 */
	public static void acceptGroupRequest(Context context, int localInvitationID) {

		final String TransactionId = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp_MemberInvitation invite = dba.query_byID(Grp_MemberInvitation.class, new Tbl_Grp_MemberInvitation().getUri(), localInvitationID);

		// The loaded invitation is read only for this status check.
		if (invite.OUTBOX_STATUS == 0) {

			Grp_MemberInvitation grp_MemberInvitation = new Grp_MemberInvitation();

			grp_MemberInvitation.READ_STATUS = 1;

			grp_MemberInvitation.TRANSACTION_ID = TransactionId;
			grp_MemberInvitation.OUTBOX_STATUS = 1;
			// SET_FUNCTION 6 here and 7 in rejectGroupInvitation are the only difference between
			// the two methods' database updates.
			grp_MemberInvitation.SET_FUNCTION = 6;

			String[] strUpdate = { "ReadStatus" , "TransactionId" , "OutBoxStatus" , "SetFunction" };
			dba.update_byID(new Tbl_Grp_MemberInvitation().getUri(), grp_MemberInvitation, strUpdate, localInvitationID);

			Ctrl_Svc_Outbox.saveToOutbox(context, localInvitationID, 1, "AcceptGroupInvitation", TransactionId);

		}

	}

	/**
	 * Mirror of acceptGroupRequest with SET_FUNCTION 7 and the "RejectGroupInvitation" action; the
	 * same OUTBOX_STATUS 0 guard applies.
	 */
	public static void rejectGroupInvitation(Context context, int localInvitationID) {

		final String TransactionId = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp_MemberInvitation invite = dba.query_byID(Grp_MemberInvitation.class, new Tbl_Grp_MemberInvitation().getUri(), localInvitationID);

		if (invite.OUTBOX_STATUS == 0) {

			Grp_MemberInvitation grp_MemberInvitation = new Grp_MemberInvitation();

			grp_MemberInvitation.READ_STATUS = 1;

			grp_MemberInvitation.TRANSACTION_ID = TransactionId;
			grp_MemberInvitation.OUTBOX_STATUS = 1;
			grp_MemberInvitation.SET_FUNCTION = 7;

			String[] strUpdate = { "ReadStatus" , "TransactionId" , "OutBoxStatus" , "SetFunction" };
			dba.update_byID(new Tbl_Grp_MemberInvitation().getUri(), grp_MemberInvitation, strUpdate, localInvitationID);


			Ctrl_Svc_Outbox.saveToOutbox(context, localInvitationID, 1, "RejectGroupInvitation", TransactionId);

		}

	}

	/**
	 * Resets a member's POSITION to 0 and queues the change; the row is kept, unlike removeMember.
	 */
	public static void removeMod(Context context, int localRelationID) {

		final String TransactionId = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp_Member grp_Member = new Grp_Member();
		grp_Member.POSITION = 0;

		grp_Member.TRANSACTION_ID = TransactionId;
		grp_Member.OUTBOX_STATUS = 1;
		grp_Member.SET_FUNCTION = 4;

		String[] strUpdate = { "Position" , "TransactionId" , "OutBoxStatus" , "SetFunction" };
		dba.update_byID(new Tbl_Grp_Member().getUri(), grp_Member, strUpdate, localRelationID);

		Ctrl_Svc_Outbox.saveToOutbox(context, localRelationID, 1, "RemoveMemberGroupRole", TransactionId);

	}

	/**
	 * Rewrites both authority flags together; true maps to 0 and false to 1. Example: (true,
	 * false) stores CREATE_TOPIC_AUTHORITY 0 and ADD_MEMBER_AUTHORITY 1.
	 */
	public static void updateGroupConfiguration(Context context,
			int localGroupID, boolean isMemberCanCreateTopic,
			boolean isMemberCanInviteMember) {

		final String TransactionId = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp grp = new Grp();

		if (isMemberCanCreateTopic) {

			grp.CREATE_TOPIC_AUTHORITY = 0;

		} else {

			grp.CREATE_TOPIC_AUTHORITY = 1;

		}

		if (isMemberCanInviteMember) {

			grp.ADD_MEMBER_AUTHORITY = 0;

		} else {

			grp.ADD_MEMBER_AUTHORITY = 1;

		}

		grp.OUTBOX_STATUS = 1;
		grp.SET_FUNCTION = 4;
		grp.TRANSACTION_ID = TransactionId;

		// Both authority columns are always written, so callers must pass both current choices
		// even when changing only one.
		String[] strUpdate = { "CreateTopicAuthority" , "AddMemberAuthority" , "OutBoxStatus" , "SetFunction" , "TransactionId" };
		dba.update_byID(new Tbl_Grp().getUri(), grp, strUpdate, localGroupID);
		
		Ctrl_Svc_Outbox.saveToOutbox(context, localGroupID, 1, "GroupConfiguration", TransactionId);

	}

	/**
	 * Adds one request for a profile to a group, unless a request row already exists for that
	 * group and profile pair.
	 */
	public static void sendGroupRequest(Context context, int localGroupID,
			int int_PID, String strMessage, int intPosition) {

		final String SetTransactionID = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		String strWhere = "GrupId = ? AND Pid = ? ";
		String[] Argument = { String.valueOf(localGroupID), String.valueOf(int_PID) };

		// If any row matches the pair, in any status, the call does nothing and queues nothing.
		if (dba.query_isEmpty(new Tbl_Grp_MemberRequest().getUri(), strWhere, Argument)) {

			Grp_MemberRequest grp_MemberRequest = new Grp_MemberRequest();
			grp_MemberRequest.DATE_SENT = DateTime.getServerDate();
			grp_MemberRequest.GROUP_ID = localGroupID;
			grp_MemberRequest.OUTBOX_STATUS = 1;
			grp_MemberRequest.POSITION_REQUEST = intPosition;
			grp_MemberRequest.READ_STATUS = 1;
			grp_MemberRequest.REQUEST_STATUS = 3;
			grp_MemberRequest.SET_FUNCTION = 3;
			grp_MemberRequest.TEXT_INVITATION = strMessage;
			grp_MemberRequest.TRANSACTION_ID = SetTransactionID;
			grp_MemberRequest.PID = int_PID;

			int localRequestID = dba.insert(new Tbl_Grp_MemberRequest().getUri(), grp_MemberRequest);

			// The outbox references the new request row's local id, not the group id.
			Ctrl_Svc_Outbox.saveToOutbox(context, localRequestID, 1, "SendGroupRequest", SetTransactionID);

		}
	}

	/**
	 * Re-sends a stored request only when its OUTBOX_STATUS is 0, setting SET_FUNCTION 1 and
	 * reusing the "SendGroupRequest" action name with a new transaction id.
	 */
	public static void resendGroupRequest(Context context, int localRequestID) {

		final String SetTransactionID = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp_MemberRequest OldgrpMemberRequest = dba.query_byID(Grp_MemberRequest.class, new Tbl_Grp_MemberRequest().getUri(), localRequestID);

		if (OldgrpMemberRequest.OUTBOX_STATUS == 0) {

			Grp_MemberRequest grp_MemberRequest = new Grp_MemberRequest();

			grp_MemberRequest.READ_STATUS = 1;
			grp_MemberRequest.SET_FUNCTION = 1;
			grp_MemberRequest.OUTBOX_STATUS = 1;
			grp_MemberRequest.TRANSACTION_ID = SetTransactionID;

			String[] strUpdate = { "ReadStatus" , "SetFunction" , "OutBoxStatus" , "TransactionId" };
			dba.update_byID(new Tbl_Grp_MemberRequest().getUri(), grp_MemberRequest, strUpdate, localRequestID);

			Ctrl_Svc_Outbox.saveToOutbox(context, localRequestID, 1, "SendGroupRequest", SetTransactionID);

		}

	}

	/**
	 * Cancels a stored request under the same OUTBOX_STATUS 0 guard, using SET_FUNCTION 5 and the
	 * "CancelGroupInvitation" action name.
	 */
	public static void cancelGroupRequest(Context context, int localRequestID) {

		final String SetTransactionID = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp_MemberRequest OldgrpMemberRequest = dba.query_byID(Grp_MemberRequest.class, new Tbl_Grp_MemberRequest().getUri(), localRequestID);

		if (OldgrpMemberRequest.OUTBOX_STATUS == 0) {

			Grp_MemberRequest grp_MemberRequest = new Grp_MemberRequest();

			grp_MemberRequest.READ_STATUS = 1;
			grp_MemberRequest.SET_FUNCTION = 5;
			grp_MemberRequest.OUTBOX_STATUS = 1;
			grp_MemberRequest.TRANSACTION_ID = SetTransactionID;

			String[] strUpdate = { "ReadStatus" , "SetFunction" , "OutBoxStatus" , "TransactionId" };
			dba.update_byID(new Tbl_Grp_MemberRequest().getUri(), grp_MemberRequest, strUpdate, localRequestID);

			Ctrl_Svc_Outbox.saveToOutbox(context, localRequestID, 1, "CancelGroupInvitation", SetTransactionID);

		}

	}

	/**
	 * The public send methods differ only in the TYPE code they pass: sticker 7, message 0,
	 * attachment 2, location 5; share (below) uses 101.
	 */
	public static void sendGroupChatSticker(Context context, int localTopicID,
			String strContent) {

		sendGroupChat(context, localTopicID, strContent, 7 , false);

	}

	public static void sendGroupChatMessage(Context context, int localTopicID,
			String strMessage) {

		sendGroupChat(context, localTopicID, strMessage, 0, false);

	}

	/**
	 * Only this wrapper forwards isActionShare, so only attachments can show the sending toast.
	 */
	public static void sendGroupChatAttachment(Context context,
			int localTopicID, String strFileName, boolean isActionShare) {

		sendGroupChat(context, localTopicID, strFileName, 2 , isActionShare);

	}

	/**
	 * The location is stored as the comment text in the format produced by LocationUtil.serialize.
	 */
	public static void sendGroupChatLocation(Context context, int localTopicID,
			Location location) {
		String strMessage = LocationUtil.serialize(location);
		sendGroupChat(context, localTopicID, strMessage, 5, false);
	}

	/**
	 * Reposts an existing item: the RecentUpdate row with the given server id supplies the
	 * content, and nothing happens when no such row exists.
	 */
	public static void sendGroupChatShare(Context context, int localTopicID,
			int serverTopicCommentID) {
		
		final DBAccess dba = new DBAccess(context);
		RecentUpdate recentUpdate = dba.query_first(RecentUpdate.class, 
				new Tbl_RecentUpdate().getUri(), 
				"ServerId = ?", 
				new String[]{ String.valueOf(serverTopicCommentID) }, 
				null);
		
		if (recentUpdate != null)
		{
			// Passes the server id through as the new comment's SERVER_ID, with TYPE 101.
			sendGroupChat(context, localTopicID, recentUpdate.CONTENT, 101, serverTopicCommentID, true);
		}
	}
	
	/**
	 * Overload for non-share messages; it passes 0 as the server id, so their SERVER_ID starts at
	 * 0.
	 */
	private static void sendGroupChat(Context context, int localTopicID,
			String strContent, int messageType, boolean isActionShare) {
		sendGroupChat(context, localTopicID, strContent, messageType, 0,
				isActionShare);
	}

	/**
	 * Inserts one topic comment authored by the current profile, then chooses the outbox call by
	 * type.
	 */
	private static void sendGroupChat(Context context, int localTopicID,
			String strContent, int messageType, int serverStatusCommentID,
			boolean isActionShare) {

		if (isActionShare)
		{
			Toast.makeText(context, R.string.sendingInfo, Toast.LENGTH_LONG).show();
		}
		
		final String TransactionId = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp_TopicComment grp_TopicComment = new Grp_TopicComment();
		grp_TopicComment.PID = ActionController.actionGetMyProfileID(context);
		grp_TopicComment.TOPIC_ID = localTopicID;
		grp_TopicComment.DATE_CREATED = DateTime.getServerDate();
		grp_TopicComment.CONTENT = strContent;
		grp_TopicComment.TYPE = messageType;
		grp_TopicComment.TRANSACTION_ID = TransactionId;
		grp_TopicComment.OUTBOX_STATUS = 1;
		grp_TopicComment.SET_FUNCTION = 3;
		// Set from the caller: 0 for ordinary messages, the source id for shares.
		grp_TopicComment.SERVER_ID = serverStatusCommentID;
		grp_TopicComment.READ_STATUS = 1;
		
		int localCommentID = dba.insert(new Tbl_Grp_TopicComment().getUri(), grp_TopicComment);

		// Attachments (TYPE 2) are queued with 2 as the second argument and only when the file
		// exists; a missing file leaves the row unqueued. All other types are queued with 1.
		if (messageType == 2) {

			boolean isFileExists = XImage.isAttachmentExist(strContent);
			if (isFileExists)
				Ctrl_Svc_Outbox.saveToOutbox(context, localCommentID, 2, "ChatGroup", TransactionId);

		} else {

			Ctrl_Svc_Outbox.saveToOutbox(context, localCommentID, 1, "ChatGroup", TransactionId);

		}

	}

	/**
	 * Writes a snap as a topic comment plus a SnapFeatures row that points back to it;
	 * message_Type picks the outbox path, while the comment's own TYPE is always 100.
	 */
	public static void sendSnapGroup(Context context, int message_Type,
			int localTopicID, String strContent, String strFileName, int intDuration,
			int int_Expired) {

		final String TransactionId = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp_TopicComment grp_TopicComment = new Grp_TopicComment();
		grp_TopicComment.PID = ActionController.actionGetMyProfileID(context);
		grp_TopicComment.TOPIC_ID = localTopicID;
		grp_TopicComment.DATE_CREATED = DateTime.getServerDate();
		grp_TopicComment.CONTENT = strContent;
		// The caller's message_Type is kept only in SnapFeatures.MESSAGE_TYPE below, not in the
		// comment.
		grp_TopicComment.TYPE = 100;
		grp_TopicComment.TRANSACTION_ID = TransactionId;
		grp_TopicComment.OUTBOX_STATUS = 1;
		grp_TopicComment.SET_FUNCTION = 3;
		grp_TopicComment.READ_STATUS = 1;

		int localCommentID = (int)dba.insert(new Tbl_Grp_TopicComment().getUri(), grp_TopicComment);

		// REF_ID links this row to the comment just inserted, so the comment insert must come
		// first; CHAT_TYPE is fixed at 4 and PASSWORD is empty.
		SnapFeatures snapFeatures = new SnapFeatures();
		snapFeatures.CHAT_TYPE = 4;
		snapFeatures.DURATION = intDuration;
		snapFeatures.EXPIRED = int_Expired;
		snapFeatures.FILE_NAME = strFileName;
		snapFeatures.MESSAGE_TYPE = message_Type;
		snapFeatures.PASSWORD = "";
		snapFeatures.REF_ID = localCommentID;

		dba.insert(new Tbl_SnapFeatures().getUri(), snapFeatures);

		// Type 2 is queued with 2 with no file check; type 3 is queued with 2 only if the picture
		// file exists; any other type is queued with 1.
		if (message_Type == 2) {
			Ctrl_Svc_Outbox.saveToOutbox(context, localCommentID, 2, "ChatGroup", TransactionId);
		} else if (message_Type == 3) {
			boolean isFileExists = XImage.isPictureExist(strFileName);
			if (isFileExists)
				Ctrl_Svc_Outbox.saveToOutbox(context, localCommentID, 2, "ChatGroup", TransactionId);
		} else {
			Ctrl_Svc_Outbox.saveToOutbox(context, localCommentID, 1, "ChatGroup", TransactionId);
		}

	}

	/**
	 * Picture comments use POST_TYPE codes: location 5, chat 0, like 8, file 2.
	 */
	public static void sendGroupPictureCommentLocation(Context context, int localPictureID,
			Location location) {
		String content = LocationUtil.serialize(location);
		sendGroupPictureComment(context, localPictureID, content, 5);
	}
	
	public static void sendGroupPictureCommentChat(Context context, int localPictureID,
			String strMessage) {

		sendGroupPictureComment(context, localPictureID, strMessage, 0);

	}

	public static void sendGroupPictureCommentLike(Context context, int localPictureID,
			String strMessage) {

		sendGroupPictureComment(context, localPictureID, strMessage, 8);

	}

	public static void sendGroupPictureCommentFile(Context context, int localPictureID,
			String strFileName) {

		sendGroupPictureComment(context, localPictureID, strFileName, 2);

	}

	/**
	 * Inserts a picture comment by the current profile and queues it with 1 for every post type;
	 * unlike topic chat, file comments have no existence check.
	 */
	private static void sendGroupPictureComment(Context context, int local_PictureID,
			String strContent, int post_Type) {

		final String TransactionId = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp_PictureComment grp_pictureComment = new Grp_PictureComment();
		grp_pictureComment.PICTURE_ID = local_PictureID;
		grp_pictureComment.CONTENT = strContent;
		grp_pictureComment.DATE_CREATED = DateTime.getServerDate();
		grp_pictureComment.PID = ActionController.actionGetMyProfileID(context);
		grp_pictureComment.POST_TYPE = post_Type;
		grp_pictureComment.TRANSACTION_ID = TransactionId;
		grp_pictureComment.SET_FUNCTION = 3;
		grp_pictureComment.OUTBOX_STATUS = 1;

		int localID = dba.insert(new Tbl_Grp_PictureComment().getUri(), grp_pictureComment);

		Ctrl_Svc_Outbox.saveToOutbox(context, localID, 1, "ChatGroupPicture", TransactionId);

	}

	/**
	 * Updates name and description, and includes the picture only when it is a real change, which
	 * also selects the outbox action name.
	 */
	public static void updateGroup(Context context, int localGroupID,
			String strName, String strDescription, String strPicture) {

		final String SetTransactionID = UUID.randomUUID().toString();
		final DBAccess dba = new DBAccess(context);

		Grp grp = new Grp();
		grp.NAME = strName;
		grp.DESCRIPTION = strDescription;

		grp.TRANSACTION_ID = SetTransactionID;
		grp.OUTBOX_STATUS = 1;
		grp.SET_FUNCTION = 4;

		// Loads the stored group to compare pictures; a null result sends control to the plain
		// update below.
		Grp old_Grp = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), localGroupID);
		// The picture is included when the new value is non-empty and the stored one is null or
		// differs, ignoring case. Example: stored "a.jpg", new "A.JPG" takes the plain update; new
		// "b.jpg" takes this branch.
		if (old_Grp != null && strPicture != null && !strPicture.equalsIgnoreCase("") && (old_Grp.PICTURE == null || (old_Grp.PICTURE != null && !old_Grp.PICTURE.equalsIgnoreCase(strPicture)))) {

			grp.PICTURE = strPicture;
			String[] strUpdate = { "Name" , "Description" , "TransactionId" , "OutBoxStatus" , "SetFunction" , "Picture" };
			dba.update_byID(new Tbl_Grp().getUri(), grp, strUpdate, localGroupID);

			Ctrl_Svc_Outbox.saveToOutbox(context, localGroupID, 1, "UpdateGroupWPic", SetTransactionID);

		} else {

			// Name and description are still written here, so an unchanged or empty picture never
			// clears the stored one.
			String[] strUpdate = { "Name" , "Description" , "TransactionId" , "OutBoxStatus" , "SetFunction" };
			dba.update_byID(new Tbl_Grp().getUri(), grp, strUpdate, localGroupID);

			Ctrl_Svc_Outbox.saveToOutbox(context, localGroupID, 1, "UpdateGroup", SetTransactionID);

		}

	}

	/**
	 * Only queues a temp outbox entry under the server group id; nothing is written to the local
	 * tables.
	 */
	public static void getGroup(Context context, int serverGroupID) {

		final String SetTransactionID = UUID.randomUUID().toString();

		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, null, serverGroupID, "GetGroup", SetTransactionID);

	}

	public static void syncGroupRequest(Context context) {

		final String SetTransactionID = UUID.randomUUID().toString();

		// Uses 0 as the reference id, since the request names no particular group.
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, null, 0, "GetGroupRequest", SetTransactionID);

	}

	public static void getTopicGroup(Context context, int serverGroupID) {

		final String SetTransactionID = UUID.randomUUID().toString();

		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, null, serverGroupID, "GetTopicGroup", SetTransactionID);

	}

	/**
	 * Requests a topic's contents from a starting server id taken from the stored comments, with
	 * payload "false;" plus the topic's server id.
	 */
	public static void getTopicContents_Topic(Context context, int localTopicID) {

		final DBAccess dba = new DBAccess(context);

		int lastContentID = 0;

		String strWhere = "TopicId = ? ";
		String[] strArg = { String.valueOf(localTopicID) };

		// Sorting by ServerId ASC makes query_first return the lowest server id among this topic's
		// comments. Example: ids 40, 52 and 61 give 40; no comments leaves 0.
		Grp_TopicComment grp_TopicComment = dba.query_first(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), strWhere, strArg, "ServerId ASC");

		if (grp_TopicComment != null) {

			lastContentID = grp_TopicComment.SERVER_ID;

		}

		Grp_Topic grp_Topic = dba.query_byID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), localTopicID);

		// Nothing is queued if the local topic row is missing.
		if (grp_Topic != null) {

			final String SetTransactionID = UUID.randomUUID().toString();
			// Example payload: a topic with server id 17 gives "false;17".
			Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "false;" + grp_Topic.SERVER_ID, lastContentID,
					"GetTopicContents", SetTransactionID);

		}

	}

	/**
	 * Same flow as getTopicContents_Topic, but filtered by POST_TYPE: likes (8) when isGetOnlyLike
	 * is true, plain chat (0) otherwise.
	 */
	public static void getTopicContents_Picture(final Context context,
			int localPictureID, boolean isGetOnlyLike) {

		final DBAccess dba = new DBAccess(context);

		int lastContentID = 0;

		String strWhere = "PictureId = ? AND PostType = ? ";
		String[] strArg;

		if (isGetOnlyLike) {

			String[] temp = { String.valueOf(localPictureID), "8" };
			strArg = temp;

		} else {

			String[] temp = { String.valueOf(localPictureID), "0" };
			strArg = temp;

		}

		// The lowest ServerId among matching comments becomes lastContentID, or 0 when none match.
		Grp_PictureComment grp_pictureComment = dba.query_first(Grp_PictureComment.class, new Tbl_Grp_PictureComment().getUri(), strWhere, strArg, "ServerId ASC");

		if (grp_pictureComment != null) {

			lastContentID = grp_pictureComment.SERVER_ID;

		}

		Grp_Picture grp_Picture = dba.query_byID(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), localPictureID);

		if (grp_Picture != null) {

			final String SetTransactionID = UUID.randomUUID().toString();
			// The boolean prints as "true" or "false", so a picture with server id 17 and likes
			// only gives "true;17".
			Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, isGetOnlyLike + ";" + grp_Picture.SERVER_ID,
					lastContentID, "GetTopicContents", SetTransactionID);

		}
	}

	/**
	 * Unlike the other edits, this loads the whole picture row, changes four fields and writes it
	 * back by its own ID.
	 */
	public static void undoLikeGroupChat(Context context, int localPictureID) {
		final DBAccess dba = new DBAccess(context);

		Grp_Picture grp_Picture = dba.query_byID(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), localPictureID);
		if (grp_Picture != null) {

			final String SetTransactionID = UUID.randomUUID().toString();

			// Sets LIKE_STATUS 4, with OUTBOX_STATUS 1 and SET_FUNCTION 4, on the loaded row.
			grp_Picture.TRANSACTION_ID = SetTransactionID;
			grp_Picture.LIKE_STATUS = 4;
			grp_Picture.OUTBOX_STATUS = 1;
			grp_Picture.SET_FUNCTION = 4;

			// Passes null instead of a column list; every other update here names its columns.
			dba.update_byID(new Tbl_Grp_Picture().getUri(), grp_Picture, null, grp_Picture.ID);

			// Queued to the temp outbox under the picture's server id, not its local id, unlike
			// the other picture edits.
			Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, null, grp_Picture.SERVER_ID,
					"UndoLikeGroupChat", SetTransactionID);

		}
	}

}

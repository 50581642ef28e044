/*
 * Keeps a local outbox table of server calls and replays them. saveToOutbox records one row for
 * each ReferenceId and ServerFunction pair. The updateOutboxSendingStatus overloads change a row's
 * SendingStatus, and the String-keyed ones only ever raise it. The delete methods remove rows by
 * transaction id, function, pair or primary key. outboxManager maps a row's ServerFunction name to
 * the ClientSend_* or LG_CtrlSend call that performs it, and deletes rows whose name matches none.
 * Each method opens its own DBAccess and keeps no state between calls.
 */
package com.vallarel.sirklet.controller.ctrl;

import android.content.Context;
import android.widget.Toast;

import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Chat;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Forum;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Gallery;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Group;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Security;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Social;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.support.DateTime;

public class Ctrl_Svc_Outbox
{
	/**
	 * Only shows the noConnection toast when offline and sendIfOffline is false; with
	 * sendIfOffline true an offline check is silent. Either way the result is NotifConnector's
	 * isConnected flag, read again on the return line.
	 */
	public static boolean hasConnection(Context context, boolean sendIfOffline)
	{
		if (!NotifConnector.getInstance(context).isConnected)
		{
			if (!sendIfOffline)
				Toast.makeText(context, context.getResources().getText(R.string.noConnection), Toast.LENGTH_SHORT).show();
		}

		return NotifConnector.getInstance(context).isConnected;
	}

	/**
	 * Inserts only when no row already holds the same ReferenceId and ServerFunction. If the app
	 * saves (42, "LikeStatus") twice, the table keeps one row, and the second call's txId and
	 * sendingType are dropped without touching the first row.
	 */
	public static void saveToOutbox(Context context, int refId, int sendingType, String serverFunction, String txId)
	{
		DBAccess dba = new DBAccess(context);

		// refId is turned into a String because the selection arguments are strings, and the same
		// pair is what deleteOutbox matches on.
		boolean empty = dba.query_isEmpty(new Tbl_Svc_Outbox().getUri(), "ReferenceId = ? AND ServerFunction = ?", new String[] { refId + "", serverFunction });

		if (empty)
		{
			Svc_Outbox tb = new Svc_Outbox();
			// A new row starts with COUNTER 0, the current date-time and SendingStatus 1. The
			// String-keyed updaters below can only move that status upward from here.
			tb.COUNTER = 0;

			tb.OUTBOX_DATE = DateTime.getCurrentDateandTime();

			tb.REFERENCE_ID = refId;

			tb.SENDING_STATUS = 1;
			tb.SENDING_TYPE = sendingType;
			tb.SERVER_FUNCTION = serverFunction;
			tb.TRANSACTION_ID = txId;
			dba.insert(new Tbl_Svc_Outbox().getUri(), tb);
		}
	}

	/**
	 * Writes SendingStatus by primary key with no comparison, so unlike the other overloads it can
	 * lower the value. isNotify is passed through to update_byID unchanged.
	 */
	public static void updateOutboxSendingStatus(Context context, int outboxId, int sendingStatus, boolean isNotify)
	{
		DBAccess dba = new DBAccess(context);
		// A fresh Svc_Outbox only carries the new value; the column list {"SendingStatus"} limits
		// the write to that single column.
		Svc_Outbox out = new Svc_Outbox();
		out.SENDING_STATUS = sendingStatus;

		dba.update_byID(new Tbl_Svc_Outbox().getUri(), out, new String[] { "SendingStatus" }, outboxId, isNotify);
	}

	/**
	 * Raises SendingStatus only. It reads the first row with this TransactionId and updates when
	 * the stored value is lower. For example, stored 2 and requested 1 does nothing, while
	 * requested 3 sets every row with that TransactionId to 3. When no row matches, nothing
	 * happens.
	 */
	public static void updateOutboxSendingStatus(Context context, String txId, int sendingStatus)
	{
		DBAccess dba = new DBAccess(context);

		Svc_Outbox out = dba.query_first(Svc_Outbox.class, new Tbl_Svc_Outbox().getUri(), "TransactionId = ? ", new String[] { txId }, null);

		if (out != null)
		{
			if (out.SENDING_STATUS < sendingStatus)
			{
				// A fresh object is used so the update carries only SendingStatus and no other
				// field read from the database.
				out = new Svc_Outbox();
				out.SENDING_STATUS = sendingStatus;

				dba.update(new Tbl_Svc_Outbox().getUri(), out, new String[] { "SendingStatus" }, "TransactionId = ? ", new String[] { txId });
			}

		}
	}

	/**
	 * Same forward-only rule as the txId overload, but keyed by the ServerFunction and ReferenceId
	 * pair that saveToOutbox deduplicates on.
	 */
	public static void updateOutboxSendingStatus(Context context, String serverFunction, int refId, int sendingStatus)
	{
		DBAccess dba = new DBAccess(context);

		Svc_Outbox out = dba.query_first(Svc_Outbox.class, new Tbl_Svc_Outbox().getUri(), "ServerFunction = ? AND ReferenceId = ? ", new String[] { serverFunction, refId + "" }, null);

		if (out != null)
		{
			if (out.SENDING_STATUS < sendingStatus)
			{
				out = new Svc_Outbox();
				out.SENDING_STATUS = sendingStatus;

				dba.update(new Tbl_Svc_Outbox().getUri(), out, new String[] { "SendingStatus" }, "ServerFunction = ? AND ReferenceId = ? ", new String[] { serverFunction, refId + "" });
			}

		}
	}
	
	/**
	 * Deletes every row with this TransactionId and hands DBAccess.delete's int result back to the
	 * caller.
	 */
	public static int deleteOutboxByTxId(Context context, String txId)
	{
		DBAccess dba = new DBAccess(context);
		return dba.delete(new Tbl_Svc_Outbox().getUri(), "TransactionId = ? ", new String[] { txId });
	}

	/**
	 * Clears all rows for one server function, whatever their ReferenceId.
	 */
	public static void deleteOutboxbyServerFunction(Context context, String serverFunction)
	{
		DBAccess dba = new DBAccess(context);
		dba.delete(new Tbl_Svc_Outbox().getUri(), "ServerFunction = ? ", new String[] { serverFunction });
	}

	/**
	 * Removes the pair that saveToOutbox checks, so a later saveToOutbox with the same refId and
	 * serverFunction inserts a fresh row again.
	 */
	public static void deleteOutbox(Context context, int refId, String serverFunction)
	{
		DBAccess dba = new DBAccess(context);
		dba.delete(new Tbl_Svc_Outbox().getUri(), "ReferenceId = ? AND ServerFunction = ? ", new String[] { refId + "", serverFunction });
	}

	/**
	 * Deletes by primary key; outboxManager uses this for rows whose function name is not
	 * recognized.
	 */
	public static void deleteOutboxById(Context context, int id)
	{
		DBAccess dba = new DBAccess(context);
		dba.delete_byID(new Tbl_Svc_Outbox().getUri(), id);
	}

	/**
	 * Looks the row up by primary key through query_byID; what comes back for a missing id is
	 * whatever DBAccess returns.
	 */
	public static Svc_Outbox getOutbox(Context context, int outboxId)
	{
		DBAccess dba = new DBAccess(context);
		Svc_Outbox out = dba.query_byID(Svc_Outbox.class, new Tbl_Svc_Outbox().getUri(), outboxId);
		return out;
	}

	/**
	 * Dispatches one outbox row to its sender by comparing SERVER_FUNCTION without regard to case,
	 * so SERVER_FUNCTION must be non-null. Recognized rows are not deleted or re-marked here.
	 * Which ids the sender receives depends on the branch: REFERENCE_ID, TRANSACTION_ID, both, or
	 * none.
	 */
	public static void outboxManager(Context context, Svc_Outbox out)
	{
		// Matching ignores case, so a row stored as "sendmessage" still reaches sendMessage.
		if (out.SERVER_FUNCTION.equalsIgnoreCase("SendMessage"))
		{
			ClientSend_Chat.sendMessage(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("SendForumMessage"))
		{
			ClientSend_Chat.sendForumMessage(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("SendBroadcast"))
		{
			ClientSend_Chat.broadcast(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("CreateConference"))
		{
			ClientSend_Chat.createConference(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("SendConferenceMessage"))
		{
			ClientSend_Chat.sendConferenceMessage(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("AddConferenceMember"))
		{
			ClientSend_Chat.addConferenceMember(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RemoveConferenceMember"))
		{
			ClientSend_Chat.removeConferenceMember(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("UpdateGroupContact"))
		{
			// From here the social branches mostly pass REFERENCE_ID, but a few pass other ids, as
			// noted below.
			ClientSend_Social.updateGroupContact(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("UpdateProfile"))
		{
			// UpdateProfile passes only TRANSACTION_ID; REFERENCE_ID is not used for this
			// function.
			ClientSend_Social.updateProfile(context, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("UpdateStatus"))
		{
			ClientSend_Social.updateStatus(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("UpdateStatusVisibility"))
		{
			ClientSend_Social.updateStatusVisibility(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("LikeStatus"))
		{
			ClientSend_Social.likeStatus(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("UndoLikeStatus"))
		{
			// The undo and remove status variants pass TRANSACTION_ID as well as REFERENCE_ID.
			ClientSend_Social.undoLikeStatus(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RemoveStatus"))
		{
			ClientSend_Social.removeStatus(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RemoveCommentarStatus"))
		{
			ClientSend_Social.removeStatusComment(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("PostToFacebook"))
		{
			ClientSend_Social.postToFB(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RequestContact"))
		{
			ClientSend_Social.sendFriendRequest(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("ConfirmContactReq"))
		{
			ClientSend_Social.confirmRequestContact(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RemoveContact"))
		{
			ClientSend_Social.removeContact(context, out.REFERENCE_ID);
		}

		else if (out.SERVER_FUNCTION.equalsIgnoreCase("SuggestionRequest"))
		{
			ClientSend_Social.suggestionRequest(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("CommentarStatus"))
		{
			ClientSend_Social.commentStatus(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("UpdateVisibility"))
		{
			// UpdateVisibility, UpdateForumChat and UpdateStatusOnline, like UpdateProfile, are
			// keyed only by TRANSACTION_ID.
			ClientSend_Social.updateVisibility(context, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("UpdateForumChat"))
		{
			ClientSend_Social.updateForumChat(context, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("CreateNewGroupContact"))
		{
			ClientSend_Social.createGroupContact(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("InsertGroupContact"))
		{
			ClientSend_Social.insertGroupContact(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("DeleteSingleContentGC"))
		{
			ClientSend_Social.deleteContentGC(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("DeleteGroupContact"))
		{
			ClientSend_Social.deleteGroupContact(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("ChangeFriendAlias"))
		{
			ClientSend_Social.change_friend_alias(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("UpdateStatusOnline"))
		{
			ClientSend_Social.updateStatusOnline(context, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("GetForum"))
		{
			// Forum branches pass both ids, except DeleteFavouriteThread, which passes only
			// REFERENCE_ID.
			ClientSend_Forum.getForumDetail(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("SaveForum"))
		{
			ClientSend_Forum.createForum(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("SaveComment"))
		{
			ClientSend_Forum.createComment(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("ReportForumComment"))
		{
			ClientSend_Forum.reportComment(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("ReportForum"))
		{
			ClientSend_Forum.reportForum(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RateForum"))
		{
			ClientSend_Forum.rateForum(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("SaveFavouriteThread"))
		{
			ClientSend_Forum.setFavouriteThread(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("DeleteFavouriteThread"))
		{
			ClientSend_Forum.deleteFavouriteThread(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("CreateGroup"))
		{
			// Group branches pass only REFERENCE_ID.
			ClientSend_Group.createGroup(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("CreateTopicPicture"))
		{
			ClientSend_Group.createTopicGroupPicture(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("UpdateTopicGroupPicture"))
		{
			ClientSend_Group.updatePictureGroup(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("UpdateTopicGroup"))
		{
			ClientSend_Group.updateTopicGroup(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RemoveGroup"))
		{
			ClientSend_Group.removeGroup(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("CreateTopic"))
		{
			ClientSend_Group.createTopicGroup(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RemoveTopic"))
		{
			ClientSend_Group.removeTopicGroup(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RemoveTopicGroupPicture"))
		{
			ClientSend_Group.removePictureGroup(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("ChatGroup"))
		{
			ClientSend_Group.sendGroupTopicChat(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("ChatGroupPicture"))
		{
			ClientSend_Group.sendGroupPictureComment(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RemoveMemberGroup"))
		{
			ClientSend_Group.removeGroupMember(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("SendGroupRequest"))
		{
			ClientSend_Group.sendGroupRequest(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("AcceptGroupInvitation"))
		{
			ClientSend_Group.acceptGroupInvitation(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RejectGroupInvitation"))
		{
			ClientSend_Group.rejectGroupInvitation(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RemoveMemberGroupRole"))
		{
			ClientSend_Group.removeMod(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("GroupConfiguration"))
		{
			ClientSend_Group.updateGroupConfiguration(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("CancelGroupInvitation"))
		{
			ClientSend_Group.cancelGroupRequest(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("UpdateGroupWPic")
				|| out.SERVER_FUNCTION.equalsIgnoreCase("UpdateGroup"))
		{
			ClientSend_Group.updateGroup(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("SaveProfileGallery"))
		{
			// Gallery branches pass REFERENCE_ID, and the undo-like and wallframe ones also pass
			// TRANSACTION_ID.
			ClientSend_Gallery.createNewAlbum(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RemoveProfileGallery"))
		{
			ClientSend_Gallery.removeAlbum(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("SavePictureGallery"))
		{
			ClientSend_Gallery.savePictureInAlbum(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RemovePictureGallery"))
		{
			ClientSend_Gallery.removePicture(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("AddCommentPictureGallery"))
		{
			ClientSend_Gallery.addCommentPictureGallery(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RemoveCommentPictureGallery"))
		{
			ClientSend_Gallery.removeCommentPictureGallery(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("LikePictureGallery"))
		{
			ClientSend_Gallery.likePictureGallery(context, out.REFERENCE_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("UndoLikePictureGallery"))
		{
			ClientSend_Gallery.undoLikePictureGallery(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("Follow"))
		{
			// The follow and block branches route to ClientSend_Social with both ids, even though
			// they sit among the gallery cases.
			ClientSend_Social.flw_follow(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("Unfollow"))
		{
			ClientSend_Social.flw_unfollow(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("Unblockfollower"))
		{
			ClientSend_Social.flw_unblockFollower(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("Blockfollower"))
		{
			ClientSend_Social.flw_blockFollower(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("AddPictureToWallframe"))
		{
			ClientSend_Gallery.addPictureToWallframe(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("RemovePictureWallframe"))
		{
			ClientSend_Gallery.removePictureWallframe(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("BookmarkWallframePicture"))
		{
			ClientSend_Gallery.bookmarkWallframePicture(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("UnbookmarkWallframePicture"))
		{
			ClientSend_Gallery.unbookmarkWallframePicture(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if (out.SERVER_FUNCTION.equalsIgnoreCase("DeleteOutbox"))
		{
			// A DeleteOutbox row is itself sent to the server through ClientSend_Security with
			// both ids.
			ClientSend_Security.deleteOutbox(context, out.REFERENCE_ID, out.TRANSACTION_ID);
		}
		else if(out.SERVER_FUNCTION.equalsIgnoreCase("EditSkyProfile"))
		{
			// The two LG_CtrlSend calls receive only the context; the row's ids are not passed.
			LG_CtrlSend.editSkyProfile(context);
		}
		else if(out.SERVER_FUNCTION.equalsIgnoreCase("RequestVerificationEmail"))
		{
			LG_CtrlSend.requestVerificationEmail(context);
		}
		else
		{
			// Any unrecognized name removes the row by its primary key, so it leaves the table.
			// For example, a row with ID 7 and function "Foo" is deleted by
			// deleteOutboxById(context, 7).
			deleteOutboxById(context, out.ID);
		}
	}
}

/*
 * Static helpers that connect forum screens to the request senders and the local database. Three
 * patterns appear: SpannableString builders that turn a status into an inline icon or a
 * strikethrough; pass-through requests to ClientSend_Forum, often tagged with a fresh UUID; and
 * local actions that insert a row through DBAccess and then call Ctrl_Svc_Outbox.saveToOutbox with
 * that row's returned ID and a named action. In that last pattern the insert must come first,
 * because the outbox entry can only reference an ID that already exists. Every chat send goes
 * through one private method, which picks the outbox mode from the message type.
 */
package com.vallarel.sirklet.controller.ctrlView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.widget.Toast;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.Frm_Hot_Act;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Forum;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Forum;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Forum;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frm_CatSub;
import com.vallarel.sirklet.db.model.Frm_ChatMessage;
import com.vallarel.sirklet.db.model.Frm_Favorite;
import com.vallarel.sirklet.db.model.Frm_OwnedThread;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.Frm_ThreadComment;
import com.vallarel.sirklet.db.model.Frm_ThreadCommentPicture;
import com.vallarel.sirklet.db.model.Frm_ThreadCommentReport;
import com.vallarel.sirklet.db.model.Frm_ThreadPicture;
import com.vallarel.sirklet.db.model.Frm_ThreadRate;
import com.vallarel.sirklet.db.model.Frm_ThreadReport;
import com.vallarel.sirklet.db.model.Frm_ThreadSellNBuy;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Favorite;
import com.vallarel.sirklet.db.tables.Tbl_Frm_OwnedThread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadComment;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadCommentPicture;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadCommentReport;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadPicture;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadRate;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadReport;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSellNBuy;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.itf.IConnectorRcvListener;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.util.LocationUtil;

import java.util.ArrayList;
import java.util.UUID;

public class CtrlView_Forum {

	/**
	 * Returns a one-character string "a" whose single character is covered by an ImageSpan. A
	 * chatStatus of 1 selects the open icon; every other value, including 0 and negatives, selects
	 * the closed icon.
	 */
	public static SpannableString afrm_chatStatus(Context context, int chatStatus) {
		SpannableString r = new SpannableString("a");
		Drawable drawable_view;
		if (chatStatus == 1) {
			drawable_view = context.getResources().getDrawable(R.drawable.dicon_forumchat_open);
		} else {
			drawable_view = context.getResources().getDrawable(R.drawable.dicon_forumchat_close);
		}
		// The height is a fixed 20 pixels. The width comes from ActionController.getResizeW, given
		// the drawable and that height, so both bounds are set before the span is built.
		int height = 20;
		drawable_view.setBounds(0, 0, ActionController.getResizeW(drawable_view, height), height);
		ImageSpan is_like = new ImageSpan(drawable_view, 1);
		// Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays
		// outside the icon span; the ImageSpan alignment 1 is ALIGN_BASELINE.
		r.setSpan(is_like, 0, 1, 33);
		return r;
	}

	/**
	 * Unlike afrm_chatStatus, this returns an empty string unless verified is exactly 1, so a
	 * caller can append the result without checking it and adds nothing for unverified users.
	 */
	public static SpannableString afrm_verified(Context context, int verified) {
		SpannableString r = new SpannableString("");
		if (verified == 1) {
			Drawable drawable_view = context.getResources().getDrawable(R.drawable.verified);
			int height = 20;
			drawable_view.setBounds(0, 0, ActionController.getResizeW(drawable_view, height), height);
			ImageSpan is_like = new ImageSpan(drawable_view, 1);
			r = new SpannableString("a");
			r.setSpan(is_like, 0, 1, 33);
		}
		return r;
	}

	/**
	 * Only activeStatus 0 strikes the name through; every other value returns the name unstyled.
	 * An empty name gives a zero-length span over zero characters.
	 */
	public static SpannableString afrm_username(Context context, int activeStatus, String name) {
		SpannableString r = new SpannableString(name);
		if (activeStatus == 0) {
			// disabled user
			StrikethroughSpan strike = new StrikethroughSpan();
			r.setSpan(strike, 0, r.length(), 33);
		}

		return r;
	}

	/**
	 * The local FJB thread rows are deleted and the public static Frm_Hot_Act.IsRequesting flag is
	 * raised before the request is sent. The flag is state shared with that screen class.
	 */
	public static void getHotThread(Context context, int type) {
		Ctrl_Forum.deleteFJBThread(context);
		Frm_Hot_Act.IsRequesting = true;
		ClientSend_Forum.getHotThread(context, type);
	}

	public static void getThreadListByForumId(Context ctx, int serverForumId, String sortBy) {
		ClientSend_Forum.getThreadListByForumId(ctx, serverForumId, sortBy);
	}

	/**
	 * A new random UUID is made on every call, so two favourite-list requests never carry the same
	 * transaction ID; getMyThreadList and getMainForum follow the same rule.
	 */
	public static void getFavouriteThread(Context context, int pageRequest, String sortBy) {
		ClientSend_Forum.getFavouriteThread(context, pageRequest, sortBy, UUID.randomUUID().toString());
	}

	public static void searchFJBForum(Context context, int searchId) {
		ClientSend_Forum.searchFJBForum(context, searchId);
	}

	public static void searchGeneralForum(Context context, int searchId) {
		ClientSend_Forum.searchGeneralForum(context, searchId);
	}

	public static void getCommentList(Context ctx, int ServerThreadId, int page) {
		ClientSend_Forum.getCommentList(ctx, ServerThreadId, page);
	}

	/**
	 * Nothing is sent directly here. The request is written to the temporary outbox under the
	 * action name "SortUpForum", with an empty string as the first argument and the thread ID as
	 * the reference.
	 */
	public static void promoteForum(Context ctx, int ServerThreadId) {
		String transactionId = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(ctx, "", ServerThreadId, "SortUpForum", transactionId);
	}

	public static void getMyThreadList(Context ctx, int page, String sortBy) {
		ClientSend_Forum.getMyThreadList(ctx, page, sortBy, UUID.randomUUID().toString());
	}

	/**
	 * This is the only request here that passes its own listener. The anonymous listener forwards
	 * whatever ResponseData arrives to ClientRcv_Forum.getMainForum along with the context it was
	 * given.
	 */
	public static void getMainForum(Context context) {
		IConnectorRcvListener icrl = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context ctx, ResponseData responseData) {
				ClientRcv_Forum.getMainForum(ctx, responseData);

			}
		};
		ClientSend_Forum.getMainForum(context, UUID.randomUUID().toString(), icrl);
	}

	/**
	 * This is the queued way to fetch forum details: it stores a "GetForum" outbox entry with mode
	 * 1. getForumDetail sends at once, and getForumDetailWaiting hands the sender's ResponseData
	 * back to the caller.
	 */
	public static void getForumDetailSaveToOutbox(Context context, int parentId) {
		String transactionId = UUID.randomUUID().toString();
		Ctrl_Svc_Outbox.saveToOutbox(context, parentId, 1, "GetForum", transactionId);
	}

	public static void getForumDetail(Context context, int parentId) {
		ClientSend_Forum.getForumDetail(context, parentId);
	}

	public static ResponseData getForumDetailWaiting(Context context, int parentId) {
		return ClientSend_Forum.getForumDetailWaiting(context, parentId);
	}

	public static void getThreadList(Context ctx, int parentId, int page, String sortBy) {
		ClientSend_Forum.getThreadList(ctx, parentId, page, sortBy);
	}

	public static void followForumComment(Context ctx, int parentId) {
		ClientSend_Forum.followForumComment(ctx, parentId);
	}

	public static void unfollowForumComment(Context ctx, int parentId) {
		ClientSend_Forum.unfollowForumComment(ctx, parentId);
	}

	/**
	 * Builds a new thread row with every counter at zero, one page, SET_FUNCTION 3, OUTBOX_STATUS
	 * 0 and server dates, then inserts it. The returned local ID links the picture rows, the
	 * owned-thread row and the outbox entry, and it is also what this method returns.
	 */
	public static int createThread(Context ctx, int categoryId, String title, String content, int PID) {
		String transactionId = UUID.randomUUID().toString();
		DBAccess d = new DBAccess(ctx);
		Frm_Thread thread = new Frm_Thread();
		thread.FAV_STATUS = 0;
		thread.OUTBOX_STATUS = 0;
		thread.RATE = 0;
		thread.RATE_STATUS = 0;
		thread.SET_FUNCTION = 3;
		thread.CATSUB_ID = categoryId;
		thread.COMMENT_COUNTER = 0;
		thread.DATE_SYNC_COMMENT = DateTime.getServerDate();
		thread.CONTENT = content;
		thread.DATE_CREATED = DateTime.getServerDate();
		thread.THREAD_NO_PAGE = 1;
		thread.THREAD_STICKY = 0;
		thread.THREAD_SORT_DATE = DateTime.getServerDate();
		thread.THREAD_SORT_COUNT = 0;
		thread.THREAD_STATUS = 0;
		thread.TITLE = title;
		thread.VIEW_COUNTER = 0;
		thread.TRANSACTION_ID = transactionId;
		thread.PID = PID;
		int result = d.insert(new Tbl_Frm_Thread().getUri(), thread);

		// store every [IMG]...[/IMG] entry that has a local thumbnail
		String[] split0 = content.replace("\n", "").split("\\[IMG\\]");
		// Worked example: "a[IMG]p.jpg[/IMG]b" splits on [IMG] into "a" and "p.jpg[/IMG]b"; the
		// second split gives "p.jpg" and "b". Every piece is tested, including text outside the
		// tags, but only pieces with an existing thumbnail become rows. An image tagged twice
		// produces two rows.
		for (int a = 0; a < split0.length; a++) {
			String[] split1 = split0[a].split("\\[/IMG\\]");

			for (int b = 0; b < split1.length; b++) {
				if (XImage.isThumbnailExist(split1[b])) {
					Frm_ThreadPicture frm_ThreadPicture = new Frm_ThreadPicture();
					frm_ThreadPicture.THREAD_ID = result;
					frm_ThreadPicture.PICTURE = split1[b];
					frm_ThreadPicture.TAG = "[IMG]" + split1[b] + "[/IMG]";
					frm_ThreadPicture.DATE_UPLOADED = DateTime.getServerDate();
					frm_ThreadPicture.TRANSACTION_ID = UUID.randomUUID().toString();
					frm_ThreadPicture.SET_FUNCTION = 0;
					frm_ThreadPicture.OUTBOX_STATUS = 0;
					d.insert(new Tbl_Frm_ThreadPicture().getUri(), frm_ThreadPicture);
				}
			}
		}

		// Reads the category's page count and writes it back plus one. If the category row is
		// missing, the count starts at 0 and the update writes 1. The read and the write are
		// separate calls, not one atomic step.
		int totalThreadPage = 0;
		Frm_CatSub frm_CatSub = d.query_byID(Frm_CatSub.class, new Tbl_Frm_CatSub().getUri(), categoryId);
		if (frm_CatSub != null) {
			totalThreadPage = frm_CatSub.TOTAL_THREAD_PAGE;
		}

		Frm_CatSub frm_CatSub1 = new Frm_CatSub();
		frm_CatSub1.TOTAL_THREAD_PAGE = totalThreadPage + 1;
		// Only the TotalThreadPage column is named, so the other fields of the fresh Frm_CatSub
		// object are not written to the row selected by categoryId.
		d.update_byID(new Tbl_Frm_CatSub().getUri(), frm_CatSub1, new String[] { "TotalThreadPage" }, categoryId);

		Frm_OwnedThread frm_OwnedThread = new Frm_OwnedThread();
		frm_OwnedThread.THREAD_ID = result;
		frm_OwnedThread.OWN_THREAD_NUM_PAGE = 1;
		// Records the new thread as owned by this user, on page 1 of the owned list.
		d.insert(new Tbl_Frm_OwnedThread().getUri(), frm_OwnedThread);

		// The outbox entry is queued last, after the thread, picture and owned rows all exist.
		Ctrl_Svc_Outbox.saveToOutbox(ctx, result, 1, "SaveForum", transactionId);
		return result;
	}

	/**
	 * Does nothing when the thread is not in the local table. Otherwise it rewrites every
	 * Frm_ThreadSellNBuy row with this ThreadId to sold 1 or 0, with SET_FUNCTION 4 and
	 * OUTBOX_STATUS 0, and then queues "SaveForum" with the thread ID rather than a sell row ID.
	 */
	public static void updateFJBThread(Context ctx, int threadId, boolean soldStatus) {
		DBAccess d = new DBAccess(ctx);

		Frm_Thread temp = d.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), threadId);
		if (temp != null) {
			Frm_ThreadSellNBuy frm_ThreadSellNBuy = new Frm_ThreadSellNBuy();
			if (soldStatus) {
				frm_ThreadSellNBuy.SOLD_STATUS = 1;
			} else {
				frm_ThreadSellNBuy.SOLD_STATUS = 0;
			}
			frm_ThreadSellNBuy.SET_FUNCTION = 4;
			frm_ThreadSellNBuy.OUTBOX_STATUS = 0;
			String whereClause = "ThreadId = ? ";
			String[] whereArgs = { threadId + "" };

			d.update(new Tbl_Frm_ThreadSellNBuy().getUri(), frm_ThreadSellNBuy, new String[] { "SoldStatus", "SetFunction", "OutboxStatus" }, whereClause, whereArgs);

			String transactionId = UUID.randomUUID().toString();
			Ctrl_Svc_Outbox.saveToOutbox(ctx, threadId, 1, "SaveForum", transactionId);
		}
	}

	/**
	 * The comment's page number comes from Ctrl_Forum.getLastIndex for the thread, taken before
	 * the insert. The inserted comment ID then links the picture rows and the outbox entry.
	 */
	public static void createThreadComment(Context ctx, int threadID, int PID, String comment) {
		String transactionId = UUID.randomUUID().toString();
		DBAccess d = new DBAccess(ctx);
		Frm_ThreadComment thcom = new Frm_ThreadComment();
		thcom.PID = PID;
		thcom.THREAD_ID = threadID;
		thcom.COMMENT_CONTENT = comment;
		thcom.DATE_CREATED = DateTime.getServerDate();
		int lastIndex = Ctrl_Forum.getLastIndex(ctx, threadID);
		thcom.COMMENT_PAGE = lastIndex;
		thcom.TRANSACTION_ID = transactionId;
		thcom.SET_FUNCTION = 3;
		thcom.OUTBOX_STATUS = 0;
		int result = d.insert(new Tbl_Frm_ThreadComment().getUri(), thcom);

		// store every [IMG]...[/IMG] entry that has a local picture
		String[] split0 = comment.replace("\n", "").split("\\[IMG\\]");
		// Splits the text the same way as createThread, but keeps a piece when
		// XImage.isPictureExist finds the full picture, not when a thumbnail exists.
		for (int a = 0; a < split0.length; a++) {
			String[] split1 = split0[a].split("\\[/IMG\\]");

			for (int b = 0; b < split1.length; b++) {
				if (XImage.isPictureExist(split1[b])) {
					Frm_ThreadCommentPicture frm_ThreadCommentPicture = new Frm_ThreadCommentPicture();
					frm_ThreadCommentPicture.THREAD_COMMENT_ID = result;
					frm_ThreadCommentPicture.PICTURE = split1[b];
					frm_ThreadCommentPicture.TAG = "[IMG]" + split1[b] + "[/IMG]";
					frm_ThreadCommentPicture.DATE_UPLOADED = DateTime.getServerDate();
					frm_ThreadCommentPicture.TRANSACTION_ID = UUID.randomUUID().toString();
					frm_ThreadCommentPicture.SET_FUNCTION = 0;
					frm_ThreadCommentPicture.OUTBOX_STATUS = 0;
					d.insert(new Tbl_Frm_ThreadCommentPicture().getUri(), frm_ThreadCommentPicture);
				}
			}
		}

		Ctrl_Svc_Outbox.saveToOutbox(ctx, result, 1, "SaveComment", transactionId);
	}

	/**
	 * Each call inserts a new report with the current profile ID from ActionController and
	 * OUTBOX_STATUS 1; earlier reports are not checked for. reportThread below does the same for
	 * threads under "ReportForum".
	 */
	public static void reportThreadComment(Context ctx, int threadCommentId, String report) {
		String transactionId = UUID.randomUUID().toString();
		DBAccess d = new DBAccess(ctx);
		Frm_ThreadCommentReport tc = new Frm_ThreadCommentReport();
		tc.THREAD_COMMENT_ID = threadCommentId;
		tc.PID = ActionController.actionGetMyProfileID(ctx);
		tc.CONTENT = report;
		tc.OUTBOX_STATUS = 1;
		tc.DATE_CREATED = DateTime.getServerDate();
		tc.SET_FUNCTION = 3;
		tc.TRANSACTION_ID = transactionId;
		int result = d.insert(new Tbl_Frm_ThreadCommentReport().getUri(), tc);
		Ctrl_Svc_Outbox.saveToOutbox(ctx, result, 1, "ReportForumComment", transactionId);
	}

	public static void reportThread(Context ctx, int threadId, String report) {
		String transactionId = UUID.randomUUID().toString();
		DBAccess d = new DBAccess(ctx);
		Frm_ThreadReport tc = new Frm_ThreadReport();
		tc.THREAD_ID = threadId;
		tc.PID = ActionController.actionGetMyProfileID(ctx);
		tc.CONTENT = report;
		tc.OUTBOX_STATUS = 1;
		tc.DATE_CREATED = DateTime.getServerDate();
		tc.SET_FUNCTION = 3;
		tc.TRANSACTION_ID = transactionId;
		int result = d.insert(new Tbl_Frm_ThreadReport().getUri(), tc);
		Ctrl_Svc_Outbox.saveToOutbox(ctx, result, 1, "ReportForum", transactionId);
	}

	public static void actionAddToFavThread(Context ctx, int threadID) {
		DBAccess d = new DBAccess(ctx);
		int result;
		// The lookup matches on ThreadId alone, whatever the SET_FUNCTION, so a favourite already
		// marked removed (5) is found and reused rather than duplicated.
		Frm_Favorite fav = d.query_first(Frm_Favorite.class, new Tbl_Frm_Favorite().getUri(), "ThreadId=?", new String[] { threadID + "" }, null);
		// An existing favourite gets its last-read date refreshed and any removed mark cleared, with
		// every column written back. The toast shows only when a new row is added. Either way the
		// favourite row ID is queued below.
		if (fav != null) {
			fav.DATE_LAST_READ = DateTime.getServerDate();
			if (fav.SET_FUNCTION == 5) {
				fav.SET_FUNCTION = 3;
				fav.OUTBOX_STATUS = 1;
			}
			d.update_byID(new Tbl_Frm_Favorite().getUri(), fav, null, fav.ID);
			result = fav.ID;
		} else {
			Toast.makeText(ctx, ctx.getString(R.string.warningAddToFav), Toast.LENGTH_SHORT).show();

			Frm_Favorite f = new Frm_Favorite();
			f.THREAD_ID = threadID;
			f.FAV_THREAD_NUM_PAGE = 1;
			// The new row takes its last-read date from DateTime.getCurrentDateandTime, while the
			// update branch above uses DateTime.getServerDate.
			f.DATE_LAST_READ = DateTime.getCurrentDateandTime();
			f.READ_STATUS = 1;
			f.DATE_CLIENT_SYNC = DateTime.getServerDate();
			f.OUTBOX_STATUS = 1;
			f.SET_FUNCTION = 3;
			result = d.insert(new Tbl_Frm_Favorite().getUri(), f);
		}

		String transactionId = UUID.randomUUID().toString();
		Ctrl_Svc_Outbox.saveToOutbox(ctx, result, 1, "SaveFavouriteThread", transactionId);
	}

	/**
	 * Acts only when the first favourite for the thread is not already marked 5, so repeated
	 * removals queue one delete. The update touches every row with this ThreadId, but only the
	 * first row's ID goes to the outbox.
	 */
	public static void actionRemoveFromFavThread(Context ctx, int threadId) {
		String transactionId = UUID.randomUUID().toString();
		DBAccess d = new DBAccess(ctx);
		String selection = "ThreadId = ? ";
		String[] selectionArgs = { threadId + "" };
		ArrayList<Frm_Favorite> list = d.query(Frm_Favorite.class, new Tbl_Frm_Favorite().getUri(), null, selection, selectionArgs, " LIMIT 1");
		if (list != null && list.size() > 0 && list.get(0).SET_FUNCTION != 5) {
			Toast.makeText(ctx, ctx.getString(R.string.warningRemoveFromFav), Toast.LENGTH_SHORT).show();
			Frm_Favorite f = new Frm_Favorite();
			f.OUTBOX_STATUS = 1;
			f.SET_FUNCTION = 5;
			d.update(new Tbl_Frm_Favorite().getUri(), f, new String[] { "OutBoxStatus", "SetFunction" }, selection, selectionArgs);
			Ctrl_Svc_Outbox.saveToOutbox(ctx, list.get(0).ID, 1, "DeleteFavouriteThread", transactionId);
		}
	}

	/**
	 * Every call inserts another rate row; an earlier rating for the same thread is neither looked
	 * up nor replaced.
	 */
	public static void rateThread(Context ctx, int threadId, int rate) {

		DBAccess d = new DBAccess(ctx);
		Frm_ThreadRate r = new Frm_ThreadRate();
		r.THREAD_ID = threadId;
		r.RATE = rate;
		r.OUTBOX_STATUS = 0;
		r.SET_FUNCTION = 3;
		int result = d.insert(new Tbl_Frm_ThreadRate().getUri(), r);

		String transactionId = UUID.randomUUID().toString();
		Ctrl_Svc_Outbox.saveToOutbox(ctx, result, 1, "RateForum", transactionId);
	}

	/**
	 * Each public sender fixes a type code: sticker 15, message 8, photo 11, attachment 10,
	 * location 13, buzz 14 and share 101. None of these is 2 or 3, so every one of them takes the
	 * mode-1 outbox branch in sendForumChat.
	 */
	public static void sendForumChatSticker(Context context, int pid, int threadId, String content) {
		sendForumChat(context, pid, threadId, content, 15, false);
	}

	public static void sendForumChatMessage(Context context, int pid, int threadId, String content) {

		sendForumChat(context, pid, threadId, content, 8, false);
	}

	public static void sendForumChatPhoto(Context context, int pid, int threadId, String content, boolean isShare) {

		sendForumChat(context, pid, threadId, content, 11, isShare);
	}

	public static void sendForumChatAttachment(Context context, int pid, int threadId, String content) {
		sendForumChat(context, pid, threadId, content, 10, false);

	}

	public static void sendForumChatLocation(Context context, int pid, int threadId, Location location) {
		// The Location is turned into a string by LocationUtil.serialize, and that string is
		// stored as the message content.
		String output = LocationUtil.serialize(location);

		sendForumChat(context, pid, threadId, output, 13, false);

	}

	public static void sendForumChatBuzz(Context context, int pid, int threadId) {
		sendForumChat(context, pid, threadId, "", 14, false);

	}

	/**
	 * The shared content is copied from the RecentUpdate row whose ServerId matches. If no row
	 * matches, nothing is inserted, queued or shown.
	 */
	public static void sendForumChatShare(Context context, int pid, int threadId, int serverRUId) {
		DBAccess d = new DBAccess(context);
		RecentUpdate ru = d.query_first(RecentUpdate.class, new Tbl_RecentUpdate().getUri(),
				"ServerId = ?", new String[] { serverRUId + "" }, null);
		if (ru != null) {
			// serverRUId is kept in the message's SERVER_ID, and isShare is true, so the sending
			// toast is shown.
			sendForumChat(context, pid, threadId, ru.CONTENT, 101, serverRUId, true);
		}
	}

	private static void sendForumChat(Context context, int pid, int threadId, String message, int type, boolean isShare) {
		// Messages that are not shares carry 0 as their SERVER_ID.
		sendForumChat(context, pid, threadId, message, type, 0, isShare);
	}

	/**
	 * The chat row is inserted before any outbox decision, so it exists locally even when no
	 * outbox entry follows.
	 */
	private static void sendForumChat(Context context, int pid, int threadId, String message, int type, int serverRUId, boolean isShare) {
		if (isShare) {
			Toast.makeText(context, R.string.sendingInfo, Toast.LENGTH_LONG).show();
		}
		String transactionId = UUID.randomUUID().toString();
		DBAccess dba = new DBAccess(context);
		Frm_ChatMessage fcm = new Frm_ChatMessage();
		fcm.PID = pid;
		fcm.CONTENT = message;
		fcm.DATE_SENT = DateTime.getServerDate();
		fcm.SEND_STATUS = -2;
		fcm.TYPE = type;
		fcm.THREAD_ID = threadId;
		fcm.SEND_TYPE = 2;
		fcm.TRANSACTION_ID = transactionId;
		fcm.OUTBOX_STATUS = 1;
		fcm.SET_FUNCTION = 3;
		fcm.SERVER_ID = serverRUId;
		fcm.READ_STATUS = 1;
		int result = dba.insert(new Tbl_Frm_ChatMessage().getUri(), fcm);
		// Type 2 queues with mode 2. Type 3 queues with mode 2 only if the picture named by the
		// content exists; if it doesn't, the row stays with no outbox entry. Any other type, such
		// as 11 from a photo send, queues with mode 1.
		if (type == 2) {
			Ctrl_Svc_Outbox.saveToOutbox(context, result, 2, "SendForumMessage", transactionId);
		} else if (type == 3) {
			if (XImage.isPictureExist(message)) {
				Ctrl_Svc_Outbox.saveToOutbox(context, result, 2, "SendForumMessage", transactionId);
			}
		} else {
			Ctrl_Svc_Outbox.saveToOutbox(context, result, 1, "SendForumMessage", transactionId);
		}
	}

	/**
	 * The message type is always 108, and chatType only chooses the outbox branch. The
	 * SnapFeatures row points back to the message through REF_ID and stores encodedData as
	 * FILE_NAME, with an empty password.
	 */
	public static void sendSnapForum(Context ctx, int chatType, int PID, int threadId, String content, String encodedData, int durationTime, int expire) {
		String transactionId = UUID.randomUUID().toString();
		DBAccess dba = new DBAccess(ctx);
		Frm_ChatMessage fcm = new Frm_ChatMessage();
		fcm.PID = PID;
		fcm.CONTENT = content;
		fcm.DATE_SENT = DateTime.getServerDate();
		fcm.SEND_STATUS = -2;
		fcm.TYPE = 108;
		fcm.THREAD_ID = threadId;
		fcm.SEND_TYPE = 2;
		fcm.TRANSACTION_ID = transactionId;
		fcm.OUTBOX_STATUS = 1;
		fcm.SET_FUNCTION = 3;
		fcm.READ_STATUS = 1;
		int result = dba.insert(new Tbl_Frm_ChatMessage().getUri(), fcm);

		SnapFeatures sf = new SnapFeatures();
		sf.CHAT_TYPE = 2;
		sf.DURATION = durationTime;
		sf.EXPIRED = expire;
		sf.FILE_NAME = encodedData;
		sf.MESSAGE_TYPE = chatType;
		sf.PASSWORD = "";
		sf.REF_ID = result;
		dba.insert(new Tbl_SnapFeatures().getUri(), sf);
		// Same routing as sendForumChat, keyed on chatType, and for type 3 the file check runs on
		// encodedData rather than the content. A missing file leaves both rows in place with no
		// outbox entry.
		if (chatType == 2) {
			Ctrl_Svc_Outbox.saveToOutbox(ctx, result, 2, "SendForumMessage", transactionId);
		} else if (chatType == 3) {
			if (XImage.isPictureExist(encodedData)) {
				Ctrl_Svc_Outbox.saveToOutbox(ctx, result, 2, "SendForumMessage", transactionId);
			}
		} else {
			Ctrl_Svc_Outbox.saveToOutbox(ctx, result, 1, "SendForumMessage", transactionId);
		}

	}
}

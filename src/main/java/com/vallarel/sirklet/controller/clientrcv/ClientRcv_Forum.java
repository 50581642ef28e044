/*
 * Applies server responses for forum requests to the local content-provider database. Each public
 * handler deserializes the response's Data JSON into ForumData, CommentData or MainForumData, then
 * upserts rows for threads, comments, pictures, favourites, hot, owned and search lists. Most
 * thread lists pass each thread through insertIntoThreadTable, which maps a server id to a local
 * row id through Ctrl_Forum.getThreadLocalId. It must run before any dependent row is written,
 * because those rows store the local id. Many handlers end by clearing the pending Svc_Outbox
 * entry whose transaction id equals response.Code, and response.Status serves as a success flag or
 * as a count, depending on the handler.
 */
package com.vallarel.sirklet.controller.clientrcv;

import android.content.Context;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Forum;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.data.forum.CommentData;
import com.vallarel.sirklet.data.forum.ForumData;
import com.vallarel.sirklet.data.forum.MainForumData;
import com.vallarel.sirklet.data.forum.SubForumData;
import com.vallarel.sirklet.data.security.FileTransferData;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frm_Cat;
import com.vallarel.sirklet.db.model.Frm_CatSub;
import com.vallarel.sirklet.db.model.Frm_Favorite;
import com.vallarel.sirklet.db.model.Frm_HotThread;
import com.vallarel.sirklet.db.model.Frm_OwnedThread;
import com.vallarel.sirklet.db.model.Frm_Setting;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.Frm_ThreadComment;
import com.vallarel.sirklet.db.model.Frm_ThreadCommentPicture;
import com.vallarel.sirklet.db.model.Frm_ThreadPicture;
import com.vallarel.sirklet.db.model.Frm_ThreadRate;
import com.vallarel.sirklet.db.model.Frm_ThreadSearchValue;
import com.vallarel.sirklet.db.model.Frm_ThreadSearchValueDetail;
import com.vallarel.sirklet.db.model.Frm_ThreadSellNBuy;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Cat;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Favorite;
import com.vallarel.sirklet.db.tables.Tbl_Frm_HotThread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_OwnedThread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Setting;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadComment;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadCommentPicture;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadCommentReport;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadPicture;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadRate;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadReport;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchValue;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchValueDetail;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSellNBuy;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.NotifSupport;

import java.util.ArrayList;
import java.util.UUID;

/**
 * All members are static and each call opens its own DBAccess; the only state kept across calls is
 * DatabaseConstraint.FORUM_ID_FJB, written by insertIntoForum.
 */
public class ClientRcv_Forum {

	/**
	 * Stores a single thread-detail response and returns its local row id, or 0 when Data does not
	 * deserialize or the thread has Id 0. Page -1 keeps any page number already stored on the row.
	 * The outbox entry for response.Code is cleared after the try block, so it goes even when
	 * parsing fails.
	 */
	public static int getForumDetail(Context context, ResponseData response) {
		int threadLocalId = 0;
		ForumData forumData;
		JSONSerializer jSerializer = new JSONSerializer();
		
		try {
			forumData = jSerializer.deserialize(ForumData.class, response.Data);
			threadLocalId = insertIntoThreadTable(context, forumData, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, response.Code);
		return threadLocalId;
	}

	/**
	 * Upserts one server thread and returns its local id; Id 0 writes nothing and returns 0. An
	 * existing row is updated only in the columns named in projection, while a new row is inserted
	 * whole. Sell-and-buy data, notification marks, profile checks and thumbnails are written
	 * after the thread row, since each of them needs the local id.
	 */
	public static int insertIntoThreadTable(Context context, ForumData forumData, int pageNumber) {
		int threadLocalId = 0;
		ArrayList<Frm_Favorite> arrFavorite;
		Frm_Thread frm_Thread;
		Frm_ThreadSellNBuy sellNBuy;
		DBAccess dba = new DBAccess(context);

		if (forumData.Id != 0) {
			threadLocalId = Ctrl_Forum.getThreadLocalId(context, forumData.Id);
			String[] projection = null;
			frm_Thread = new Frm_Thread();
			frm_Thread.SERVER_ID = forumData.Id;

			// FavStatus is derived only for a row that already exists: any Frm_Favorite row with
			// this ThreadId sets it to 1, and none sets it to 0. For a new thread it keeps the
			// model's default, which is why getFavouriteThread calls this method a second time
			// after inserting the favourite.
			if (threadLocalId != 0) {
				String where = "ThreadId = ? ";
				String[] whereArgs = { threadLocalId + "" };
				arrFavorite = dba.query(Frm_Favorite.class, new Tbl_Frm_Favorite().getUri(),
						null, where, whereArgs, " LIMIT 1");
				if (arrFavorite != null && arrFavorite.size() > 0) {
					frm_Thread.FAV_STATUS = 1;
				} else {
					frm_Thread.FAV_STATUS = 0;
				}
			}

			// The outbox and function flags are reset to 0 and TransactionId is blanked on every
			// upsert, so a row written from server data no longer matches a TransactionId lookup
			// such as the one in createForum.
			frm_Thread.OUTBOX_STATUS = 0;
			frm_Thread.RATE = forumData.Rate;
			frm_Thread.RATE_STATUS = forumData.IsRequestAlreadyRate;
			frm_Thread.SET_FUNCTION = 0;
			frm_Thread.CATSUB_ID = forumData.SubForumId;
			frm_Thread.COMMENT_COUNTER = forumData.CommentCount;
			// DateSyncComment is stamped with DateTime.getServerDate() at write time rather than
			// taken from the response.
			frm_Thread.DATE_SYNC_COMMENT = DateTime.getServerDate();

			frm_Thread.CONTENT = forumData.Description;
			frm_Thread.DATE_CREATED = forumData.CreatedDate;
			// The boolean IsSticky is stored as 1 or 0.
			if (forumData.IsSticky) {
				frm_Thread.THREAD_STICKY = 1;
			} else {
				frm_Thread.THREAD_STICKY = 0;
			}
			frm_Thread.THREAD_STATUS = 0;
			frm_Thread.THREAD_SORT_DATE = forumData.SortDate;
			frm_Thread.THREAD_SORT_COUNT = forumData.Sort;

			frm_Thread.TITLE = forumData.Name;
			frm_Thread.VIEW_COUNTER = forumData.ViewCounter;
			frm_Thread.TRANSACTION_ID = "";
			frm_Thread.PID = forumData.ProfileCreatorId;

			// Both projections list the same columns except ThreadNoPage. With pageNumber -1 an
			// update keeps the stored page: a thread first saved from page 3 and later refreshed
			// by getForumDetail still has ThreadNoPage 3.
			if (pageNumber != -1) {
				frm_Thread.THREAD_NO_PAGE = pageNumber;
				projection = new String[] { "CommentCounter", "FavStatus", "CatSubId", "Pid", "OutBoxStatus",
						"RateStatus", "ServerId", "SetFunction", "ThreadNoPage", "ThreadSortCount", "ThreadStatus",
						"ThreadSticky", "ViewCounter", "Rate", "Content", "DateCreated", "DateSyncComment",
						"ThreadSortDate", "Title", "TransactionId" };
			} else {
				projection = new String[] { "CommentCounter", "FavStatus", "CatSubId", "Pid", "OutBoxStatus",
						"RateStatus", "ServerId", "SetFunction", "ThreadSortCount", "ThreadStatus", "ThreadSticky",
						"ViewCounter", "Rate", "Content", "DateCreated", "DateSyncComment", "ThreadSortDate", "Title",
						"TransactionId" };
			}

			// The trailing false is the notify flag (insertIntoForum passes its isNotify through
			// the same parameter). Listeners are told by the explicit notifyChange calls below
			// instead.
			if (threadLocalId == 0) {
				threadLocalId = dba.insert(new Tbl_Frm_Thread().getUri(), frm_Thread, false);
			} else {
				dba.update_byID(new Tbl_Frm_Thread().getUri(), frm_Thread, projection, threadLocalId, false);
			}
			
			// Marks the local id for both the JENIS_FORUMCHAT and JENIS_FAVTHREAD kinds in
			// NotifSupport, on every upsert, new or existing.
			NotifSupport.setRIDAvailable(context, DatabaseConstraint.JENIS_FORUMCHAT, threadLocalId);
			NotifSupport.setRIDAvailable(context, DatabaseConstraint.JENIS_FAVTHREAD, threadLocalId);

			// Type 2 threads carry item fields kept in a separate table keyed by the local
			// ThreadId. The lookup decides between an insert and an update limited to the item
			// columns. ItemPrice is narrowed to int by the cast.
			if (forumData.Type == 2) {
				sellNBuy = new Frm_ThreadSellNBuy();
				sellNBuy.THREAD_ID = threadLocalId;
				sellNBuy.CONDITION = forumData.ItemCondition;
				sellNBuy.LOCATION_ID = forumData.LocationId;
				sellNBuy.PRICE = (int) forumData.ItemPrice;
				sellNBuy.FORMAT = forumData.SaleOrBuy;
				sellNBuy.SOLD_STATUS = forumData.ItemStatus;

				String where = "ThreadId = ? ";
				String[] whereArgs = { threadLocalId + "" };
				ArrayList<Frm_ThreadSellNBuy> arrSellNBuy = dba.query(
						Frm_ThreadSellNBuy.class, new Tbl_Frm_ThreadSellNBuy().getUri(), null, where, whereArgs,
						" LIMIT 1");
				if (arrSellNBuy == null || arrSellNBuy.size() == 0) {

					sellNBuy.OUTBOX_STATUS = 0;
					sellNBuy.SET_FUNCTION = 0;
					dba.insert(new Tbl_Frm_ThreadSellNBuy().getUri(), sellNBuy, false);
				} else {
					String[] updateProjection = { "ThreadId", "Condition", "LocationId", "Price", "Format",
							"SoldStatus" };
					String where1 = "ThreadId = ? ";
					String[] whereArgs1 = { threadLocalId + "" };
					dba.update(new Tbl_Frm_ThreadSellNBuy().getUri(), sellNBuy, updateProjection, where1, whereArgs1,
							false);
				}
			}

			// Change is reported on the thread URI every time, and on the sell-and-buy URI only
			// when that table was written.
			context.getContentResolver().notifyChange(new Tbl_Frm_Thread().getUri(), null);
			if (forumData.Type == 2)
				context.getContentResolver().notifyChange(new Tbl_Frm_ThreadSellNBuy().getUri(), null);

			Ctrl_Forum.checkUserInForum(context, forumData);

			// Thumbnails are saved last because their rows reference threadLocalId.
			saveForumThumbnail(context, forumData, threadLocalId);
		}
		return threadLocalId;
	}

	/**
	 * Records one picture row per ListFile entry and passes the list, with the matching local
	 * picture ids, to CtrlView_Security.receivedThumbnail under the "SaveForum" function. Does
	 * nothing when ListFile is null or empty.
	 */
	private static void saveForumThumbnail(Context context, ForumData forumData, int threadLocalId) {

		if (forumData.ListFile != null && forumData.ListFile.size() != 0) {
			// refId is parallel to ListFile: refId[i] is the local picture row for
			// ListFile.get(i), so three files give three ids in file order.
			int[] refId = new int[forumData.ListFile.size()];
			DBAccess dba = new DBAccess(context);

			for (int i = 0; i < forumData.ListFile.size(); i++) {
				FileTransferData fileData = forumData.ListFile.get(i);

				Frm_ThreadPicture threadpic = new Frm_ThreadPicture();
				threadpic.OUTBOX_STATUS = 0;
				threadpic.PICTURE = fileData.FileName;
				threadpic.SET_FUNCTION = 0;
				// The tag wraps the file name, so a file a.jpg is tagged [IMG]a.jpg[/IMG].
				threadpic.TAG = "[IMG]" + fileData.FileName + "[/IMG]";
				threadpic.THREAD_ID = threadLocalId;
				threadpic.TRANSACTION_ID = "";
				threadpic.DATE_UPLOADED = forumData.CreatedDate;

				// An existing row is matched by thread and file name, with the thread resolved
				// from the file's ObjectRelationId rather than from threadLocalId; the row written
				// always carries threadLocalId. A match is updated in place, so a repeated
				// response does not add a second picture row.
				String where = "ThreadId = ? AND Picture = ? ";
				int threadId = Ctrl_Forum.getThreadLocalId(context, fileData.ObjectRelationId);
				String[] whereArgs = { threadId + "", fileData.FileName };

				ArrayList<Frm_ThreadPicture> arrThreadPic = dba.query(Frm_ThreadPicture.class,
						new Tbl_Frm_ThreadPicture().getUri(), null, where, whereArgs, " LIMIT 1");

				int id = 0;
				if (arrThreadPic != null && arrThreadPic.size() != 0) {
					id = arrThreadPic.get(0).ID;
					dba.update_byID(new Tbl_Frm_ThreadPicture().getUri(), threadpic, null, id);

				} else {
					id = dba.insert(new Tbl_Frm_ThreadPicture().getUri(), threadpic);

				}

				refId[i] = id;
			}

			CtrlView_Security.receivedThumbnail(context, forumData.ListFile, "SaveForum", refId, false);
		}
	}

	/**
	 * Applies the server answer to a rating request. Any pending Frm_ThreadRate row for the thread
	 * is removed together with its outbox entries, whatever the status. Only Status 1 copies the
	 * server rate to the thread and sets RateStatus to 1. The outbox entry for response.Code is
	 * cleared even when parsing throws.
	 */
	public static void rateForum(Context context, ResponseData response) {
		ForumData forum = new ForumData();
		JSONSerializer jSerializer = new JSONSerializer();
		try {
			forum = jSerializer.deserialize(ForumData.class, response.Data);

			int threadId = Ctrl_Forum.getThreadLocalId(context, forum.Id);
			DBAccess dba = new DBAccess(context);

			String where = "ThreadId = ? ";
			String[] whereArgs = { threadId + "" };

			ArrayList<Frm_ThreadRate> arrThreadRate = dba.query(Frm_ThreadRate.class,
					new Tbl_Frm_ThreadRate().getUri(), null, where, whereArgs, " LIMIT 1");

			// The outbox delete comes first because it is keyed on the rate row's id under
			// ServerFunction "RateForum". Because of LIMIT 1, only one rate row is handled.
			if (arrThreadRate != null && arrThreadRate.size() > 0) {
				int threadRateId = arrThreadRate.get(0).ID;
				where = "ServerFunction = ? AND ReferenceId = ? ";
				String[] delArgs = { "RateForum", threadRateId + "" };
				dba.delete(new Tbl_Svc_Outbox().getUri(), where, delArgs);

				dba.delete_byID(new Tbl_Frm_ThreadRate().getUri(), threadRateId);
			}

			if (response.Status == 1) {
				Frm_Thread thread = new Frm_Thread();
				thread.RATE = forum.Rate;
				thread.RATE_STATUS = 1;
				thread.OUTBOX_STATUS = 0;
				thread.SET_FUNCTION = 0;

				String[] projection = { "Rate", "RateStatus", "OutBoxStatus", "SetFunction" };

				dba.update_byID(new Tbl_Frm_Thread().getUri(), thread, projection, threadId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, response.Code);
	}

	/**
	 * Stores one page of favourite threads. response.Status is the total favourite count and is
	 * written to TotalFavThread before the list is walked, so it is saved even for an empty page.
	 * Each thread gets a favourite row tagged with pageIndex.
	 */
	public static void getFavouriteThread(Context context, ResponseData response, int pageIndex) {
		ArrayList<ForumData> arr;
		JSONSerializer jSerializer = new JSONSerializer();
		try {
			arr = jSerializer.deserializeArray(ForumData.class, response.Data);
			DBAccess dba = new DBAccess(context);
			Frm_Setting setting = new Frm_Setting();
			setting.TOTAL_FAV_THREAD = response.Status;
			// No selection is passed, so the total is written across the whole setting table.
			dba.update(new Tbl_Frm_Setting().getUri(), setting, new String[] { "TotalFavThread" }, null, null);

			for (int i = 0; i < arr.size(); i++) {
				ForumData forumData = arr.get(i);

				int threadId = Ctrl_Forum.getThreadLocalId(context, forumData.Id);
				// A thread not stored yet is inserted first so the favourite row can reference its
				// local id.
				if (threadId == 0)
					threadId = insertIntoThreadTable(context, forumData, pageIndex);

				// Read status is set to 1, and both the last-read date and the client-sync date
				// take the server's LastReadDate.
				Frm_Favorite fav = new Frm_Favorite();
				fav.DATE_LAST_READ = forumData.LastReadDate;
				fav.OUTBOX_STATUS = 0;
				fav.READ_STATUS = 1;
				fav.SET_FUNCTION = 0;
				fav.DATE_CLIENT_SYNC = forumData.LastReadDate;
				fav.THREAD_ID = threadId;
				fav.FAV_THREAD_NUM_PAGE = pageIndex;

				String where = "ThreadId = ? ";
				String[] whereArgs = { threadId + "" };
				ArrayList<Frm_Favorite> arrFav = dba.query(Frm_Favorite.class, new Tbl_Frm_Favorite().getUri(), null,
						where, whereArgs, " LIMIT 1");

				// Favourites are keyed on the local ThreadId: a missing row is inserted, an
				// existing one is rewritten whole by its id.
				if (arrFav == null || arrFav.size() == 0) {
					dba.insert(new Tbl_Frm_Favorite().getUri(), fav);
				} else {
					int favId = arrFav.get(0).ID;
					dba.update_byID(new Tbl_Frm_Favorite().getUri(), fav, null, favId);
				}

				// This second call sees both the thread row and the favourite row, so FavStatus
				// becomes 1. For a new thread, the first call inserts it without setting
				// FavStatus, the favourite is then inserted, and this call updates the row with
				// FavStatus 1 and pageIndex.
				insertIntoThreadTable(context, forumData, pageIndex);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only on Status 1. Data is the thread's server id as a plain integer; a value that does
	 * not parse throws NumberFormatException out of this method, since nothing here catches it.
	 * The favourite row is removed, the thread's FavStatus is reset to 0 and the pending
	 * "DeleteFavouriteThread" outbox entry is dropped.
	 */
	public static void deleteFavouriteThread(Context context, ResponseData response) {
		if (response.Status == 1) {
			int oid = Integer.parseInt(response.Data);

			DBAccess dba = new DBAccess(context);
			// delete fav thread
			int favId = 0;
			int threadId = Ctrl_Forum.getThreadLocalId(context, oid);
			ArrayList<Frm_Favorite> arrFavorite = dba.query(Frm_Favorite.class,
					new Tbl_Frm_Favorite().getUri(), null, "ThreadId = ? ", new String[] { threadId + "" },
					" LIMIT 1");
			if (arrFavorite != null && arrFavorite.size() > 0) {
				favId = arrFavorite.get(0).ID;
			}
			dba.delete(new Tbl_Frm_Favorite().getUri(), "ThreadId = ? ", new String[] { threadId + "" });

			// Update ThreadTable FavStatus = 0
			Frm_Thread thread = new Frm_Thread();
			thread.FAV_STATUS = 0;
			dba.update_byID(new Tbl_Frm_Thread().getUri(), thread, new String[] { "FavStatus" }, threadId);

			// delete from outbox
			String selection = "ServerFunction = ? AND ReferenceId = ? ";
			String[] selectionArgs = { "DeleteFavouriteThread", favId + "" };
			dba.delete(new Tbl_Svc_Outbox().getUri(), selection, selectionArgs);

			context.getContentResolver().notifyChange(new Tbl_Frm_ThreadSearchValueDetail().getUri(), null);
			context.getContentResolver().notifyChange(new Tbl_Frm_OwnedThread().getUri(), null);

		}

	}

	/**
	 * Confirms a favourite on Status 1. Data may arrive quoted, so double quotes are stripped
	 * before parsing: "\"42\"" becomes 42. The favourite row takes the last-read date from
	 * response.Message and cleared outbox flags, the thread gets FavStatus 1, and the
	 * "SaveFavouriteThread" outbox entry is removed.
	 */
	public static void setFavouriteThread(Context context, ResponseData response) {
		if (response.Status == 1) {
			int oid = Integer.parseInt(response.Data.replace("\"", ""));
			int threadId = Ctrl_Forum.getThreadLocalId(context, oid);
			DBAccess dba = new DBAccess(context);

			int favId = 0;
			Frm_Favorite fav = new Frm_Favorite();
			fav.DATE_LAST_READ = response.Message;
			fav.OUTBOX_STATUS = 0;
			fav.SET_FUNCTION = 0;
			ArrayList<Frm_Favorite> arrFavorite = dba.query(Frm_Favorite.class,
					new Tbl_Frm_Favorite().getUri(), null, "ThreadId = ? ", new String[] { threadId + "" },
					" LIMIT 1");
			// With no favourite row, favId stays 0, so both the update and the outbox delete
			// target id 0; no row is inserted here.
			if (arrFavorite != null && arrFavorite.size() > 0) {
				favId = arrFavorite.get(0).ID;
			}
			dba.update_byID(new Tbl_Frm_Favorite().getUri(), fav,
					new String[] { "OutBoxStatus", "SetFunction", "LastReadDate" }, favId);

			// update ThreadTable FavStatus = 1
			Frm_Thread thread = new Frm_Thread();
			thread.FAV_STATUS = 1;
			dba.update_byID(new Tbl_Frm_Thread().getUri(), thread, new String[] { "FavStatus" }, threadId);

			// delete outbox
			String selection = "ServerFunction = ? AND ReferenceId = ? ";
			String[] selectionArgs = { "SaveFavouriteThread", favId + "" };
			dba.delete(new Tbl_Svc_Outbox().getUri(), selection, selectionArgs);

			context.getContentResolver().notifyChange(new Tbl_Frm_ThreadSearchValueDetail().getUri(), null);
			context.getContentResolver().notifyChange(new Tbl_Frm_OwnedThread().getUri(), null);
		}

	}

	/**
	 * Stores one hot list. Each thread is upserted before its hot row because insertIntoHotThread
	 * looks up the local id. The position i in the response becomes the hot sort number, so the
	 * first thread gets 0.
	 */
	public static void getHotThread(Context context, ResponseData response, int sortBy) {
		ArrayList<ForumData> arr;
		JSONSerializer jSerializer = new JSONSerializer();
		try {
			arr = jSerializer.deserializeArray(ForumData.class, response.Data);

			for (int i = 0; i < arr.size(); i++) {
				insertIntoThreadTable(context, arr.get(i), -1);
				insertIntoHotThread(context, arr.get(i), sortBy, i);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keys hot rows on (ThreadId, Type), so one thread can appear in several hot lists with
	 * different sorts, and a repeated response only rewrites its position. Id 0 is skipped.
	 */
	private static void insertIntoHotThread(Context context, ForumData forumData, int sortBy, int sortNum) {
		if (forumData.Id != 0) {
			DBAccess dba = new DBAccess(context);

			int threadId = Ctrl_Forum.getThreadLocalId(context, forumData.Id);
			Frm_HotThread hotThread = new Frm_HotThread();
			hotThread.THREAD_ID = threadId;
			hotThread.TYPE = sortBy;
			hotThread.HOT_SORT = sortNum;

			String where = "ThreadId = ? AND Type = ? ";
			String[] whereArgs = { threadId + "", sortBy + "" };

			Frm_HotThread hot = dba.query_first(Frm_HotThread.class, new Tbl_Frm_HotThread().getUri(), where, whereArgs,
					null);

			if (hot == null) {
				dba.insert(new Tbl_Frm_HotThread().getUri(), hotThread);
			} else {
				int hotId = hot.ID;
				dba.update_byID(new Tbl_Frm_HotThread().getUri(), hotThread, null, hotId);
			}
		}

	}

	/**
	 * Rebuilds the forum tree from the server: each category, then its sub-forums. The sync date
	 * is stamped before parsing, so it moves even if Data fails to deserialize. Any exception is
	 * swallowed without logging; a null SubforumList, for example, stops the walk at that
	 * category.
	 */
	public static void getMainForum(Context context, ResponseData responseData) {
		ArrayList<MainForumData> MainForumDataList = new ArrayList<MainForumData>();
		JSONSerializer jSerializer = new JSONSerializer();
		try {
			updateForumSyncDate(context);

			MainForumDataList = jSerializer.deserializeArray(MainForumData.class, responseData.Data);
			for (int i = 0; i < MainForumDataList.size(); i++) {
				MainForumData forumData = MainForumDataList.get(i);

				// Only the last category, and the last sub-forum of each category, pass isNotify
				// true, so listeners are told once per batch rather than once per row. With 3
				// categories, indices 0 and 1 pass false and index 2 passes true.
				insertIntoForum(context, forumData, (i == MainForumDataList.size() - 1 ? true : false));
				for (int j = 0; j < forumData.SubforumList.size(); j++) {
					insertIntoSubForum(context, forumData.SubforumList.get(j),
							(j == forumData.SubforumList.size() - 1 ? true : false));
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * The local category row uses the server Id as its own _id: lookup is by that id, and an
	 * insert sets ID explicitly. Id 0 is ignored.
	 */
	private static void insertIntoForum(Context context, MainForumData mainForumData, boolean isNotify) {
		if (mainForumData.Id != 0) {
			DBAccess dba = new DBAccess(context);
			Frm_Cat frm_cat = new Frm_Cat();
			frm_cat.NAME = mainForumData.Name;
			frm_cat.SORT_NUMBER = mainForumData.Sort;

			Frm_Cat local_frmCat = dba.query_byID(Frm_Cat.class, new Tbl_Frm_Cat().getUri(), mainForumData.Id);

			if (local_frmCat == null) {
				frm_cat.ID = mainForumData.Id;

				dba.insert(new Tbl_Frm_Cat().getUri(), frm_cat, isNotify);
			} else {
				dba.update_byID(new Tbl_Frm_Cat().getUri(), frm_cat, null, mainForumData.Id, isNotify);
			}

			// Save ForumId FJB
			if (mainForumData.Type == 2) {
				DatabaseConstraint.FORUM_ID_FJB = mainForumData.Id;
			}
		}
	}

	/**
	 * ForumId 0 marks a sub-forum for removal, so its local row is deleted. Otherwise it is
	 * upserted with the server Id as _id, and an update touches only parent, name and sort number,
	 * which leaves TotalThreadPage as it is.
	 */
	private static void insertIntoSubForum(Context context, SubForumData subForumData, boolean isNotify) {
		if (subForumData.Id != 0) {
			DBAccess dba = new DBAccess(context);

			if (subForumData.ForumId == 0) {

				dba.delete_byID(new Tbl_Frm_CatSub().getUri(), subForumData.Id);

			} else {

				String where = "_id = ? ";
				String[] whereArgs = { subForumData.Id + "" };

				Frm_CatSub frm_CatSub = new Frm_CatSub();
				frm_CatSub.FORUMCAT_ID = subForumData.ForumId;
				frm_CatSub.NAME = subForumData.Name;
				frm_CatSub.SORT_NUMBER = subForumData.Sort;

				if (dba.query_isEmpty(new Tbl_Frm_CatSub().getUri(), where, whereArgs)) {
					frm_CatSub.ID = subForumData.Id;

					dba.insert(new Tbl_Frm_CatSub().getUri(), frm_CatSub, isNotify);
				} else {
					String[] projection = { "ForumId", "Name", "SortNumber" };
					dba.update_byID(new Tbl_Frm_CatSub().getUri(), frm_CatSub, projection, subForumData.Id, isNotify);
				}
			}
		}
	}

	/**
	 * Keeps the forum sync date in the setting table: a row is inserted when the table is empty,
	 * and otherwise ForumSyncDate is updated with no selection, across all rows.
	 */
	private static void updateForumSyncDate(Context context) {
		DBAccess dba = new DBAccess(context);
		Frm_Setting frm_setting = new Frm_Setting();
		frm_setting.FORUM_SYNC_DATE = DateTime.getServerDate();

		ArrayList<Frm_Setting> arrSetting = dba.query(Frm_Setting.class,
				new Tbl_Frm_Setting().getUri(), null, null, null, null);

		if (arrSetting == null || arrSetting.size() == 0) {
			dba.insert(new Tbl_Frm_Setting().getUri(), frm_setting);
		} else {
			String[] upProjection = { "ForumSyncDate" };
			dba.update(new Tbl_Frm_Setting().getUri(), frm_setting, upProjection, null, null);
		}

	}

	/**
	 * Stores sticky threads with page number 1, so each one's ThreadNoPage becomes 1 whether the
	 * row is new or existing.
	 */
	public static void getStickyThread(Context context, ResponseData response) {
		ArrayList<ForumData> arr;
		JSONSerializer jSerializer = new JSONSerializer();
		try {
			arr = jSerializer.deserializeArray(ForumData.class, response.Data);

			for (int i = 0; i < arr.size(); i++) {
				insertIntoThreadTable(context, arr.get(i), 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * response.Status carries the sub-forum's thread count, which Frm_CatSub_Act pages by 10. It is
	 * stored for the requested sub-forum, an empty page too, and the thread list is then told.
	 */
	public static void getThreadListwithoutSticky(Context context, ResponseData response, int subForumId, int pageNumber) {
		ArrayList<ForumData> arr;
		JSONSerializer jSerializer = new JSONSerializer();
		try {
			arr = jSerializer.deserializeArray(ForumData.class, response.Data);

			for (int i = 0; i < arr.size(); i++) {
				insertIntoThreadTable(context, arr.get(i), pageNumber);
			}

			// Runs after all inserts, and also for an empty page; a Data that fails to deserialize
			// skips it.
			updateSubForumNumberList(context, subForumId, response.Status);
			context.getContentResolver().notifyChange(new Tbl_Frm_Thread().getUri(), null);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes the value to TotalThreadPage of the sub-forum whose _id is subForumId, which
	 * insertIntoSubForum makes equal to its server id. subForumId 0 is skipped.
	 */
	private static void updateSubForumNumberList(Context context, int subForumId, int totalPage) {
		if (subForumId != 0) {
			Frm_CatSub frmCatSub = new Frm_CatSub();
			frmCatSub.TOTAL_THREAD_PAGE = totalPage;

			new DBAccess(context).update_byID(new Tbl_Frm_CatSub().getUri(), frmCatSub,
					new String[] { "TotalThreadPage" }, subForumId);
		}
	}

	/**
	 * Stores one page of the user's own threads: each is upserted into the thread table first and
	 * then into the owned list with pageIndex. TotalOwnThread is written inside the loop with the
	 * same response.Status each time, so an empty page leaves the stored total unchanged.
	 */
	public static void getMyThreadList(Context context, ResponseData response, int pageIndex) {
		ArrayList<ForumData> arr;
		JSONSerializer jSerializer = new JSONSerializer();

		try {
			arr = jSerializer.deserializeArray(ForumData.class, response.Data);

			for (int i = 0; i < arr.size(); i++) {
				ForumData forumData = arr.get(i);

				insertIntoThreadTable(context, forumData, pageIndex);
				insertIntoOwnThread(context, forumData, pageIndex);

				Frm_Setting setting = new Frm_Setting();
				setting.TOTAL_OWN_THREAD = response.Status;
				new DBAccess(context).update(new Tbl_Frm_Setting().getUri(), setting,
						new String[] { "TotalOwnThread" }, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Upserts the owned-thread row keyed on the local ThreadId and stamps it with the server date;
	 * Id 0 is skipped.
	 */
	private static void insertIntoOwnThread(Context context, ForumData forumData, int page) {
		if (forumData.Id != 0) {
			DBAccess dba = new DBAccess(context);
			int threadId = Ctrl_Forum.getThreadLocalId(context, forumData.Id);

			String where = "ThreadId = ? ";
			String[] whereArgs = { threadId + "" };

			Frm_OwnedThread frm_Ownedthread = new Frm_OwnedThread();
			frm_Ownedthread.THREAD_ID = threadId;
			frm_Ownedthread.OWN_THREAD_NUM_PAGE = page;
			frm_Ownedthread.DATE_OWN_THREAD_SYNC = DateTime.getServerDate();

			ArrayList<Frm_OwnedThread> arrOwnThread = dba.query(Frm_OwnedThread.class,
					new Tbl_Frm_OwnedThread().getUri(), null, where, whereArgs, " LIMIT 1");

			String[] updateProjection = { "ThreadId", "OwnThreadNumPage", "DateOwnThreadSync" };
			if (arrOwnThread == null || arrOwnThread.size() == 0) {
				dba.insert(new Tbl_Frm_OwnedThread().getUri(), frm_Ownedthread);
			} else {
				dba.update(new Tbl_Frm_OwnedThread().getUri(), frm_Ownedthread, updateProjection, where, whereArgs);
			}
		}

	}

	/**
	 * Stores a page of threads for a forum; unlike getThreadListwithoutSticky, it writes no total
	 * and sends no notification beyond insertIntoThreadTable's own.
	 */
	public static void getThreadListByForumId(Context context, ResponseData response, int pageNumber) {
		ArrayList<ForumData> arr;
		JSONSerializer jSerializer = new JSONSerializer();
		try {
			arr = jSerializer.deserializeArray(ForumData.class, response.Data);

			for (int i = 0; i < arr.size(); i++) {
				insertIntoThreadTable(context, arr.get(i), pageNumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores one page of comments. The local thread id is resolved once from the first comment and
	 * used for all of them, and TransactionId is set to responseData.Code. Comments are upserted
	 * by ServerId, so a comment already stored keeps its local id and is rewritten.
	 */
	public static void searchComment(Context context, ResponseData responseData, int page) {
		ArrayList<CommentData> mCommentData;
		JSONSerializer jSerializer = new JSONSerializer();
		try {
			mCommentData = jSerializer.deserializeArray(CommentData.class, responseData.Data);
			DBAccess dba = new DBAccess(context);

			int threadId = 0;
			if (mCommentData.size() > 0)
				threadId = Ctrl_Forum.getThreadLocalId(context, mCommentData.get(0).ThreadId);

			for (int i = 0; i < mCommentData.size(); i++) {
				CommentData commentData = mCommentData.get(i);
				if (commentData.Id != 0) {
					Frm_ThreadComment frm_ThreadComment = new Frm_ThreadComment();
					frm_ThreadComment.SERVER_ID = commentData.Id;
					frm_ThreadComment.OUTBOX_STATUS = 0;
					frm_ThreadComment.SET_FUNCTION = 0;
					frm_ThreadComment.COMMENT_CONTENT = commentData.Comment;
					frm_ThreadComment.DATE_CREATED = commentData.CreatedDate;
					frm_ThreadComment.COMMENT_PAGE = page;
					frm_ThreadComment.THREAD_ID = threadId;
					frm_ThreadComment.TRANSACTION_ID = responseData.Code;
					frm_ThreadComment.PID = commentData.ProfileId;

					String whereClause = "ServerId = ? ";
					String[] whereArgs = { String.valueOf(commentData.Id) };

					ArrayList<Frm_ThreadComment> arrFrmComment = dba.query(Frm_ThreadComment.class,
							new Tbl_Frm_ThreadComment().getUri(), null, whereClause, whereArgs, null);

					// Only the last entry passes true as the notify flag, so listeners are told
					// once per page; if that last entry has Id 0 it is skipped and no notify is
					// requested.
					boolean isChanged = false;
					if ((i + 1) == mCommentData.size())
						isChanged = true;

					int localThreadCommentId = 0;
					if (arrFrmComment == null || arrFrmComment.size() == 0) {
						localThreadCommentId = dba.insert(new Tbl_Frm_ThreadComment().getUri(), frm_ThreadComment,
								isChanged);
					} else {
						localThreadCommentId = arrFrmComment.get(0).ID;
						dba.update_byID(new Tbl_Frm_ThreadComment().getUri(), frm_ThreadComment, null,
								localThreadCommentId, isChanged);
					}

					Frm_Thread thread = new Frm_Thread();
					// The page total stored is Status plus one: Status 2 stores 3. The same value
					// is rewritten for every comment.
					thread.TOTAL_COMMENT_PAGE = responseData.Status + 1;
					String[] projection = new String[] { "TotalCommentPage" };
					dba.update_byID(new Tbl_Frm_Thread().getUri(), thread, projection, threadId, false);

					if (commentData.ListFile != null && commentData.ListFile.size() > 0) {
						saveForumCommentThumbnail(context, commentData, localThreadCommentId);
					}

					// The last-item flag matches isChanged above.
					Ctrl_Forum.checkUserInForum(context, commentData,
							((i == mCommentData.size() - 1) ? true : false));

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counterpart of saveForumThumbnail for comments. It writes one picture row per ListFile entry
	 * linked to localCommentId, reuses an existing row matched by the comment resolved from
	 * ObjectRelationId and the file name, and hands the list over under "SaveComment" with refId
	 * in ListFile order.
	 */
	private static void saveForumCommentThumbnail(Context context, CommentData commentData, int localCommentId) {
		if (commentData.ListFile != null && commentData.ListFile.size() > 0) {
			int[] refId = new int[commentData.ListFile.size()];
			DBAccess dba = new DBAccess(context);

			for (int i = 0; i < commentData.ListFile.size(); i++) {
				FileTransferData fileData = commentData.ListFile.get(i);

				Frm_ThreadCommentPicture threadCommentPic = new Frm_ThreadCommentPicture();
				threadCommentPic.OUTBOX_STATUS = 0;
				threadCommentPic.PICTURE = fileData.FileName;
				threadCommentPic.SET_FUNCTION = 0;
				threadCommentPic.TAG = "[IMG]" + fileData.FileName + "[/IMG]";
				threadCommentPic.THREAD_COMMENT_ID = localCommentId;
				threadCommentPic.TRANSACTION_ID = "";
				threadCommentPic.DATE_UPLOADED = commentData.CreatedDate;

				String where = "ThreadCommentId = ? AND Picture = ? ";
				int threadCommentId = Ctrl_Forum.getThreadCommentLocalId(context, fileData.ObjectRelationId);
				String[] whereArgs = { threadCommentId + "", fileData.FileName };

				ArrayList<Frm_ThreadCommentPicture> arrThreadCommentPic = dba.query(Frm_ThreadCommentPicture.class,
						new Tbl_Frm_ThreadCommentPicture().getUri(), null, where, whereArgs, " LIMIT 1");

				int id = 0;
				if (arrThreadCommentPic != null && arrThreadCommentPic.size() != 0) {
					id = arrThreadCommentPic.get(0).ID;
					dba.update_byID(new Tbl_Frm_ThreadCommentPicture().getUri(), threadCommentPic, null, id);

				} else {
					id = dba.insert(new Tbl_Frm_ThreadCommentPicture().getUri(), threadCommentPic);
				}

				refId[i] = id;
			}

			CtrlView_Security.receivedThumbnail(context, commentData.ListFile, "SaveComment", refId, false);
		}

	}

	/**
	 * Confirms a created thread on Status 1, and acts only when the creator is the current
	 * profile. For a thread not yet known by server id, the local row is found by a TransactionId
	 * equal to response.Code, stamped with the server id, and its pictures are queued for upload.
	 * A thread already known by server id only has its sell-and-buy row's outbox flags cleared.
	 * The outbox entry for response.Code is cleared for every status.
	 */
	public static void createForum(Context context, ResponseData response) {
		if (response.Status == 1) {
			JSONSerializer jSerializer = new JSONSerializer();

			ForumData forumData;
			try {
				forumData = jSerializer.deserialize(ForumData.class, response.Data);
				DBAccess dba = new DBAccess(context);

				int pId = ActionController.actionGetMyProfileID(context);

				if (forumData.ProfileCreatorId == pId) {
					int threadId = Ctrl_Forum.getThreadLocalId(context, forumData.Id);
					String where;
					String[] whereArgs;
					ArrayList<Frm_ThreadPicture> arrThreadPic;
					Frm_Thread thread;

					if (threadId == 0) {

						where = "TransactionId = ? ";
						whereArgs = new String[] { response.Code };
						ArrayList<Frm_Thread> arrThreadTx = dba.query(Frm_Thread.class,
								new Tbl_Frm_Thread().getUri(), null, where, whereArgs, " LIMIT 1");

						// If no row has this TransactionId either, threadId stays 0, and the
						// update and picture query below target id 0.
						if (arrThreadTx != null && arrThreadTx.size() > 0) {
							threadId = arrThreadTx.get(0).ID;
						}

						// Update Thread
						thread = new Frm_Thread();
						thread.DATE_CREATED = forumData.CreatedDate;
						thread.SERVER_ID = forumData.Id;
						thread.OUTBOX_STATUS = 0;
						thread.SET_FUNCTION = 0;

						String[] upProjection = { "DateCreated", "ServerId", "OutBoxStatus", "SetFunction" };

						dba.update_byID(new Tbl_Frm_Thread().getUri(), thread, upProjection, threadId);

						// Send Thumbnail
						where = "ThreadId = ? ";
						whereArgs = new String[] { threadId + "" };
						arrThreadPic = dba.query(Frm_ThreadPicture.class,
								new Tbl_Frm_ThreadPicture().getUri(), null, where, whereArgs, null);

						if (arrThreadPic != null && arrThreadPic.size() > 0) {

							// All of the thread's pictures are marked in one update using an IN
							// list of their ids: ids 4, 7 and 9 give "_id IN (4,7,9)". The ids are
							// ints, so the list holds only digits and commas.
							Frm_ThreadPicture threadPic = new Frm_ThreadPicture();
							threadPic.THREAD_ID = threadId;
							threadPic.SET_FUNCTION = 3;
							threadPic.OUTBOX_STATUS = 1;
							String arg = "(";

							for (int i = 0; i < arrThreadPic.size(); i++) {
								int threadPicId = arrThreadPic.get(i).ID;
								arg += threadPicId + "";

								if (i < arrThreadPic.size() - 1) {
									arg += ",";
								}
							}
							arg += ")";

							where = "_id IN " + arg;
							String[] upProject = { "ThreadId", "SetFunction", "OutBoxStatus", };
							dba.update(new Tbl_Frm_ThreadPicture().getUri(), threadPic, upProject, where, null);

							// CREATE thumbnail to Service Outbox
							for (int i = 0; i < arrThreadPic.size(); i++) {
								int fileId = arrThreadPic.get(i).ID;
								String fileName = arrThreadPic.get(i).PICTURE;
								String transaction = UUID.randomUUID().toString();

								Svc_Outbox sOutbox = new Svc_Outbox();
								sOutbox.COUNTER = 0;
								sOutbox.OUTBOX_DATE = DateTime.getCurrentDateandTime();
								sOutbox.REFERENCE_ID = fileId;
								sOutbox.SENDING_STATUS = 3;
								sOutbox.SENDING_TYPE = 2;
								sOutbox.SERVER_FUNCTION = "SaveForum";
								sOutbox.TRANSACTION_ID = transaction;
								int svcOutboxId = dba.insert(new Tbl_Svc_Outbox().getUri(), sOutbox);

								CtrlView_Security.sendFile(context, SirkletApplication.PATH_EXT_PICTURE, fileName, fileId,
										svcOutboxId, transaction);

							}

						}
					} else {
						where = "ThreadId = ? ";
						whereArgs = new String[] { threadId + "" };

						Frm_ThreadSellNBuy sellnBuy = new Frm_ThreadSellNBuy();
						sellnBuy.OUTBOX_STATUS = 0;
						sellnBuy.SET_FUNCTION = 0;

						String[] projection = { "OutboxStatus", "SetFunction" };

						dba.update(new Tbl_Frm_ThreadSellNBuy().getUri(), sellnBuy, projection, where, whereArgs);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, response.Code);

	}

	/**
	 * Data is the thread's server id and is parsed without a catch, so a non-numeric value throws
	 * out of this method. Status 0 requests the thread detail again, and Status 1 bumps the local
	 * sort count and stamps the server date. This handler clears the OutboxTemp entry, not the
	 * Outbox one.
	 */
	public static void promoteForum(Context context, ResponseData response) {
		int threadId = 0;
		threadId = Integer.parseInt(response.Data);

		if (response.Status == 0) {
			CtrlView_Forum.getForumDetail(context, threadId);
		}

		else if (response.Status == 1) {

			// The count is read and written back plus one, so 4 becomes 5; with no local row the
			// count starts from 0 and 1 is written.
			int sortCount = 0;

			DBAccess dba = new DBAccess(context);
			int localThreadId = Ctrl_Forum.getThreadLocalId(context, threadId);
			Frm_Thread thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), localThreadId);

			if (thread != null)
				sortCount = thread.THREAD_SORT_COUNT;

			thread = new Frm_Thread();
			thread.THREAD_SORT_COUNT = sortCount + 1;
			thread.THREAD_SORT_DATE = DateTime.getServerDate();

			String[] projection = { "ThreadSortCount", "ThreadSortDate" };
			dba.update_byID(new Tbl_Frm_Thread().getUri(), thread, projection, localThreadId);

		}

		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, response.Code);

	}

	/**
	 * Deletes local report rows whose transactionId equals response.Code, whatever the status,
	 * then the matching outbox entry.
	 */
	public static void reportForum(Context context, ResponseData response) {
		DBAccess dba = new DBAccess(context);
		String where = "transactionId = ? ";
		String[] whereArgs = { response.Code };
		dba.delete(new Tbl_Frm_ThreadReport().getUri(), where, whereArgs);

		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, response.Code);
	}

	/**
	 * Applies a created-comment response on Status 1. An unknown thread gets a placeholder row
	 * holding only its server id, and its detail is requested. A comment by the current profile is
	 * matched to its local row by transactionId and has its pictures queued; a comment by another
	 * profile is upserted from the server data. Favourite handling and the comment total follow
	 * for both, and the outbox entry is cleared for every status.
	 */
	public static void createComment(Context context, ResponseData response) {
		if (response.Status == 1) {
			CommentData commentData;
			JSONSerializer jSerializer = new JSONSerializer();
			try {
				commentData = jSerializer.deserialize(CommentData.class, response.Data);
				String where;
				String[] whereArgs;
				DBAccess dba = new DBAccess(context);

				int threadId = Ctrl_Forum.getThreadLocalId(context, commentData.ThreadId);

				// The placeholder supplies a local ThreadId for the rows written below.
				if (threadId == 0) {
					Frm_Thread thread = new Frm_Thread();
					thread.SERVER_ID = commentData.ThreadId;
					threadId = dba.insert(new Tbl_Frm_Thread().getUri(), thread);

					CtrlView_Forum.getForumDetail(context, commentData.ThreadId);

				}

				int pId = ActionController.actionGetMyProfileID(context);

				if (commentData.ProfileId == pId) {

					where = "transactionId = ? ";
					whereArgs = new String[] { response.Code };
					ArrayList<Frm_ThreadComment> arrComment = dba.query(
							Frm_ThreadComment.class, new Tbl_Frm_ThreadComment().getUri(), null, where, whereArgs,
							" LIMIT 1");
					// With no local row for this transaction, nothing is updated and no picture is
					// sent.
					if (arrComment != null && arrComment.size() > 0) {
						int commentId = arrComment.get(0).ID;

						Frm_ThreadComment thrComment = new Frm_ThreadComment();
						thrComment.SERVER_ID = commentData.Id;
						thrComment.DATE_CREATED = commentData.CreatedDate;
						thrComment.OUTBOX_STATUS = 0;
						thrComment.SET_FUNCTION = 0;
						String[] upProjection = { "ServerId", "OutBoxStatus", "SetFunction", "DateCreated" };
						dba.update_byID(new Tbl_Frm_ThreadComment().getUri(), thrComment, upProjection, commentId);

						// Send Thumbnail
						where = "ThreadCommentId = ? ";
						whereArgs = new String[] { commentId + "" };
						ArrayList<Frm_ThreadCommentPicture> arrCommentPic = dba
								.query(Frm_ThreadCommentPicture.class, new Tbl_Frm_ThreadCommentPicture().getUri(),
										null, where, whereArgs, null);

						if (arrCommentPic != null && arrCommentPic.size() > 0) {

							Frm_ThreadCommentPicture threadCommentPic = new Frm_ThreadCommentPicture();
							threadCommentPic.THREAD_COMMENT_ID = commentId;
							threadCommentPic.SET_FUNCTION = 3;
							threadCommentPic.OUTBOX_STATUS = 1;
							// Uses the same IN-list marking as createForum: two pictures 12 and 15
							// give "(12,15)".
							String arg = "(";

							for (int i = 0; i < arrCommentPic.size(); i++) {
								int threadCommentPicId = arrCommentPic.get(i).ID;
								arg += threadCommentPicId + "";

								if (i < arrCommentPic.size() - 1) {
									arg += ",";
								}
							}
							arg += ")";

							where = "_id IN " + arg;
							String[] upProject = { "ThreadCommentId", "SetFunction", "OutBoxStatus", };
							dba.update(new Tbl_Frm_ThreadCommentPicture().getUri(), threadCommentPic, upProject,
									where, null);

							// CREATE thumbnail to Service Outbox
							for (int i = 0; i < arrCommentPic.size(); i++) {
								int fileId = arrCommentPic.get(i).ID;
								String fileName = arrCommentPic.get(i).PICTURE;
								String transaction = UUID.randomUUID().toString();

								Svc_Outbox sOutbox = new Svc_Outbox();
								sOutbox.COUNTER = 0;
								sOutbox.OUTBOX_DATE = DateTime.getCurrentDateandTime();
								sOutbox.REFERENCE_ID = fileId;
								sOutbox.SENDING_STATUS = 3;
								sOutbox.SENDING_TYPE = 2;
								sOutbox.SERVER_FUNCTION = "SaveComment";
								sOutbox.TRANSACTION_ID = transaction;
								int svcOutboxId = dba.insert(new Tbl_Svc_Outbox().getUri(), sOutbox);

								CtrlView_Security.sendFile(context, SirkletApplication.PATH_EXT_PICTURE, fileName,
										fileId, svcOutboxId, transaction);

							}

						}

					}

				} else {
					Frm_ThreadComment comment;

					// Looking the comment up by server id keeps a repeated response from adding a
					// second copy.
					int comCurId = Ctrl_Forum.getThreadCommentLocalId(context, commentData.Id);

					comment = new Frm_ThreadComment();
					comment.SERVER_ID = commentData.Id;
					comment.OUTBOX_STATUS = 0;
					comment.SET_FUNCTION = 0;
					comment.COMMENT_CONTENT = commentData.Comment;
					comment.DATE_CREATED = commentData.CreatedDate;
					// The stored page is PageIndex plus one, so PageIndex 0 is stored as 1.
					comment.COMMENT_PAGE = commentData.PageIndex + 1;
					comment.THREAD_ID = threadId;
					comment.TRANSACTION_ID = response.Code;
					comment.PID = commentData.ProfileId;

					if (comCurId == 0) {
						comCurId = dba.insert(new Tbl_Frm_ThreadComment().getUri(), comment);
					} else {
						dba.update_byID(new Tbl_Frm_ThreadComment().getUri(), comment, null, comCurId);
					}

					if (commentData.ListFile != null && commentData.ListFile.size() > 0) {
						saveForumCommentThumbnail(context, commentData, comCurId);
					}

					Ctrl_Forum.checkUserInForum(context, commentData, true);
				}

				// send notification queue if it's favourite thread
				if (commentData.IsFavouriteThread == 1) {
					if (commentData.ProfileId != pId) {
						NotifSupport.notif_FavoriteThread(context, commentData.ProfileId, threadId, commentData.Comment );
					}

					Frm_Favorite favorite = new Frm_Favorite();
					favorite.DATE_CLIENT_SYNC = commentData.CreatedDate;
					where = "ThreadId = ? ";
					whereArgs = new String[] { threadId + "" };
					String[] updateFav = { "DateClientSync" };
					dba.update(new Tbl_Frm_Favorite().getUri(), favorite, updateFav, where, whereArgs);

				}

				// Runs for every successful comment, so the counter grows by one per confirmed
				// comment. If it throws, the catch still lets the outbox cleanup below run.
				refreshTotalComment(context, threadId, commentData.PageIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, response.Code);

	}

	/**
	 * Adds one to the thread's stored CommentCounter and stores totalCommentPage plus one: counter
	 * 9 and page 2 give 10 and 3. The row is read first; a missing thread leaves frmThread null,
	 * and reading COMMENT_COUNTER then throws NullPointerException.
	 */
	public static void refreshTotalComment(Context context, int threadId, int totalCommentPage) {
		DBAccess dba = new DBAccess(context);
		int commentCount = 0;

		Frm_Thread frmThread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), threadId);
		commentCount = frmThread.COMMENT_COUNTER;
		commentCount++;
		totalCommentPage++;

		frmThread = new Frm_Thread();
		frmThread.COMMENT_COUNTER = commentCount;
		frmThread.TOTAL_COMMENT_PAGE = totalCommentPage;

		String[] projection = new String[] { "CommentCounter", "TotalCommentPage" };
		dba.update_byID(new Tbl_Frm_Thread().getUri(), frmThread, projection, threadId);
	}

	/**
	 * Deletes local comment-report rows whose TransactionId equals response.Code, whatever the
	 * status, then the matching outbox entry.
	 */
	public static void reportComment(Context context, ResponseData response) {
		DBAccess dba = new DBAccess(context);
		String where = "TransactionId = ? ";
		String[] whereArgs = { response.Code };
		dba.delete(new Tbl_Frm_ThreadCommentReport().getUri(), where, whereArgs);

		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, response.Code);
	}

	/**
	 * Stores one page of search results for searchId. Each thread is upserted into the thread
	 * table, then linked to the search through a detail row keyed on (SearchId, ThreadId) that
	 * records the page and the server date. After the loop, response.Status is written to the
	 * search row whose id is searchId.
	 */
	public static void getSearchForum(Context context, ResponseData response, int searchId, int page) {
		ArrayList<ForumData> arrForum;
		JSONSerializer jSerializer = new JSONSerializer();
		try {
			DBAccess dba = new DBAccess(context);
			arrForum = jSerializer.deserializeArray(ForumData.class, response.Data);

			for (int i = 0; i < arrForum.size(); i++) {
				ForumData forumData = arrForum.get(i);
				insertIntoThreadTable(context, forumData, page);
				if (forumData.Id != 0) {
					int threadId = Ctrl_Forum.getThreadLocalId(context, forumData.Id);

					Frm_ThreadSearchValueDetail frm_ThreadSearchValueDetail = new Frm_ThreadSearchValueDetail();
					frm_ThreadSearchValueDetail.SEARCH_ID = searchId;
					frm_ThreadSearchValueDetail.SEARCH_UPDATE_DATE = DateTime.getServerDate();
					frm_ThreadSearchValueDetail.THREAD_ID = threadId;
					frm_ThreadSearchValueDetail.THREAD_SEARCH_PAGE = page;

					String where = "SearchId = ? AND ThreadId = ? ";
					String[] whereArgs = { searchId + "", threadId + "" };

					ArrayList<Frm_ThreadSearchValueDetail> arrThread = dba.query(Frm_ThreadSearchValueDetail.class,
							new Tbl_Frm_ThreadSearchValueDetail().getUri(), null, where, whereArgs, " LIMIT 1");

					if (arrThread == null || arrThread.size() == 0) {
						// Only the last result passes true as the notify flag.
						dba.insert(new Tbl_Frm_ThreadSearchValueDetail().getUri(), frm_ThreadSearchValueDetail,
								((i == arrForum.size() - 1) ? true : false));
					} else {
						String[] upProject = { "SearchId", "SearchUpdateDate", "ThreadId", "ThreadSearchPage" };
						dba.update(new Tbl_Frm_ThreadSearchValueDetail().getUri(), frm_ThreadSearchValueDetail,
								upProject, where, whereArgs, ((i == arrForum.size() - 1) ? true : false));
					}

				}

			}

			// SEARCH_RESULT_COUNT holds response.Status and is written through the TotalSearchPage
			// column; this runs after the loop, also for an empty page.
			Frm_ThreadSearchValue frm_ThreadSearchValue = new Frm_ThreadSearchValue();
			frm_ThreadSearchValue.SEARCH_RESULT_COUNT = response.Status;
			dba.update_byID(new Tbl_Frm_ThreadSearchValue().getUri(), frm_ThreadSearchValue,
					new String[] { "TotalSearchPage" }, searchId);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles a rating result and returns the thread's stored title, or an empty string when the
	 * thread is unknown locally or Data fails to parse. The thread is found by server id, any
	 * pending rate row is deleted and the thread's outbox flags are cleared, while the stored Rate
	 * and RateStatus are left as they are. The outbox entry for response.Code is cleared in every
	 * case.
	 */
	public static String nf_rateForum(Context context, ResponseData response) {
		String threadTitle = "";
		JSONSerializer jSerializer = new JSONSerializer();
		try {
			ForumData forum = jSerializer.deserialize(ForumData.class, response.Data);
			DBAccess dba = new DBAccess(context);
			int localThreadId = 0;

			Frm_Thread thread = dba.query_byServerID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), forum.Id);
			if (thread != null) {
				localThreadId = thread.ID;
				threadTitle = thread.TITLE;
			}

			if (localThreadId != 0) {
				String where = "ThreadId = ? ";
				String[] whereArgs = { localThreadId + "" };

				ArrayList<Frm_ThreadRate> arrThreadRate = dba.query(Frm_ThreadRate.class,
						new Tbl_Frm_ThreadRate().getUri(), null, where, whereArgs, " LIMIT 1");

				if (arrThreadRate != null && arrThreadRate.size() > 0) {
					int threadRateId = arrThreadRate.get(0).ID;
					dba.delete_byID(new Tbl_Frm_ThreadRate().getUri(), threadRateId);
				}

				Frm_Thread frmThread = new Frm_Thread();
				frmThread.OUTBOX_STATUS = 0;
				frmThread.SET_FUNCTION = 0;

				String[] projection = { "OutBoxStatus", "SetFunction" };

				dba.update_byID(new Tbl_Frm_Thread().getUri(), frmThread, projection, localThreadId);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, response.Code);

		return threadTitle;
	}

	/**
	 * Removes the local comment whose transactionId equals response.Code, together with its
	 * pictures, and returns the comment text from Data, or an empty string when Data fails to
	 * parse. Pictures are deleted first because they are found by the comment's id. The outbox
	 * entry is cleared in every case.
	 */
	public static String nf_createComment(Context context, ResponseData response) {
		CommentData commentData;
		String comment = "";
		JSONSerializer jSerializer = new JSONSerializer();

		try {
			commentData = jSerializer.deserialize(CommentData.class, response.Data);
			comment = commentData.Comment;
			DBAccess dba = new DBAccess(context);

			Frm_ThreadComment thComment = dba.query_first(Frm_ThreadComment.class, new Tbl_Frm_ThreadComment().getUri(),
					"transactionId=?", new String[] { response.Code }, null);

			if (thComment != null) {
				dba.delete(new Tbl_Frm_ThreadCommentPicture().getUri(), "ThreadCommentId = ?",
						new String[] { thComment.ID + "" });

				dba.delete_byID(new Tbl_Frm_ThreadComment().getUri(), thComment.ID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Ctrl_Svc_Outbox.deleteOutboxByTxId(context, response.Code);
		return comment;

	}

}

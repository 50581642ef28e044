/*
 * Builds forum requests for the server and hands each one to the Connector singleton. Each method
 * fills a SendData with a server function name, a payload, a transaction code and a listener that
 * routes the answer to the matching ClientRcv_Forum method. Read requests for lists, details,
 * searches and comments go out at once, and most of them turn the caller's 1-based page into a
 * 0-based PageIndex. Rating, posting a thread, bumping, reporting and commenting run in two
 * stages: a ValidateUserBlocked request goes out under the outbox transaction id, and only a reply
 * with Status 0 leads to the second stage, which sends the real request under the Code of that
 * reply. In those stages a non-zero status or a missing local row removes the outbox entry, and a
 * connector failure sets its sending status to 1.
 */
package com.vallarel.sirklet.controller.clientsend;

import android.content.Context;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.Frm_Cat_Act;
import com.vallarel.sirklet.Frm_Hot_Act;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Forum;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Forum;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.core.connection.Connector;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.core.connection.SendData;
import com.vallarel.sirklet.data.forum.CommentData;
import com.vallarel.sirklet.data.forum.CommentQueryData;
import com.vallarel.sirklet.data.forum.FavoriteThreadQueryData;
import com.vallarel.sirklet.data.forum.ForumData;
import com.vallarel.sirklet.data.forum.ForumQueryData;
import com.vallarel.sirklet.data.forum.ReportData;
import com.vallarel.sirklet.data.forum.SearchFJBData;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frm_CatSub;
import com.vallarel.sirklet.db.model.Frm_Favorite;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.Frm_ThreadComment;
import com.vallarel.sirklet.db.model.Frm_ThreadCommentReport;
import com.vallarel.sirklet.db.model.Frm_ThreadRate;
import com.vallarel.sirklet.db.model.Frm_ThreadReport;
import com.vallarel.sirklet.db.model.Frm_ThreadSearchCategoryDetail;
import com.vallarel.sirklet.db.model.Frm_ThreadSearchValue;
import com.vallarel.sirklet.db.model.Frm_ThreadSellNBuy;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Favorite;
import com.vallarel.sirklet.db.tables.Tbl_Frm_HotThread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadComment;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadCommentReport;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadRate;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadReport;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchCategoryDetail;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchValue;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSellNBuy;
import com.vallarel.sirklet.itf.IConnectorRcvListener;
import com.vallarel.sirklet.support.NotifSupport;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Holds only static methods and no shared state of its own; the anonymous listeners copy the
 * values they need, such as page numbers or row ids, at the moment the request is built.
 */
public class ClientSend_Forum {

	// Kiriman yang berupa List
	public static void getMainForum(Context context, String pTransID,
			IConnectorRcvListener pListener) {
		// The payload is empty and the caller's own listener gets the response, so this method
		// decides nothing about where the main forum list is stored.
		SendData data = new SendData();
		data.Object = "";
		data.ServerFunction = "GetMainForum";
		data.TransactionCode = pTransID;
		data.listener = pListener;

		Connector.getInstance(context).sendData(data);
	}

	/**
	 * Convenience form that tags the request with a fresh random UUID as its transaction code, for
	 * callers that have no id of their own to track.
	 */
	public static void getForumDetail(Context context, int pThreadServerID) {
		getForumDetail(context, pThreadServerID, UUID.randomUUID().toString());
	}

	// Kiriman yang berupa detail
	public static void getForumDetail(Context context, int pThreadServerID,
			String pTransID) {
		// The thread's server id travels as a decimal string, so 42 is sent as "42"; the answer
		// goes to ClientRcv_Forum.getForumDetail.
		SendData data = new SendData();
		data.Object = pThreadServerID + "";
		data.ServerFunction = "GetForum";
		data.TransactionCode = pTransID;
		data.listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context pContext,
					ResponseData pData) {
				ClientRcv_Forum.getForumDetail(pContext, pData);
			}
		};

		Connector.getInstance(context).sendData(data);
	}
	
	
	
	/**
	 * Sends the same GetForum request as getForumDetail under a fresh UUID, but through
	 * waitingSendData, and returns the ResponseData that call yields to the caller; the same
	 * listener as in getForumDetail is attached.
	 */
	public static ResponseData getForumDetailWaiting(Context context, final int pThreadServerID) {
		SendData data = new SendData();
		data.Object = pThreadServerID + "";
		data.ServerFunction = "GetForum";
		data.TransactionCode = UUID.randomUUID().toString();
		data.listener = new IConnectorRcvListener() {
			
			@Override
			public void onConnectorRcvListener(Context pContext, ResponseData pData) {
				ClientRcv_Forum.getForumDetail(pContext, pData);
			}
		};
		
		return Connector.getInstance(context).waitingSendData(data);
		
	}


	
	/**
	 * First stage of rating: it only asks whether the user is blocked, under the outbox
	 * transaction id pTranID, and rateForum1 sends the rating from the listener below. pRatingID
	 * is the local rating row id, not a server id.
	 */
	public static void rateForum(final Context context, final int pRatingID, final String pTranID) {

		final IConnectorRcvListener mListener = new IConnectorRcvListener() {
			

			// Copied into the listener so the second stage still knows which rating row to read
			// when the reply arrives.
			final int id = pRatingID;

			@Override
			public void onConnectorRcvListener(Context pContext, ResponseData pData) {
				// Status 0 moves on to the real request, whose transaction code is the Code from
				// this reply; any other status drops the outbox entry matching that Code.
				if (pData.Status == 0) {
					rateForum1(pContext, id, pData.Code);
				}
				else {
					Ctrl_Svc_Outbox.deleteOutboxByTxId(pContext, pData.Code);
				}
			}

			@Override
			public void onConnectorFailedListener(Context pContext) {
				// When the connection itself fails, the outbox entry keyed by pTranID is not
				// deleted; its sending status is set to 1 instead.
				Ctrl_Svc_Outbox.updateOutboxSendingStatus(pContext, pTranID, 1);
			}
			
		};
		
		validateUserBlocked(context, mListener, pTranID);

		
	}
	
	
	
	
	
	/**
	 * Reads the rating row by local id and converts its local THREAD_ID into the thread's server
	 * id through Ctrl_Forum before sending it with the RATE value. If the row no longer exists,
	 * the outbox entry is removed by the row id and the RateForum function name, since there is
	 * nothing left to send.
	 */
	public static void rateForum1(Context context, int pRatingID, String pTransID) {
		DBAccess dba = new DBAccess(context);
		Frm_ThreadRate rating = dba.query_byID(Frm_ThreadRate.class, new Tbl_Frm_ThreadRate().getUri(), pRatingID);

		if (rating != null) {
			int Id = Ctrl_Forum.getThreadServerId(context, rating.THREAD_ID);
			
			ForumData data = new ForumData();
			data.Id = Id;
			data.RateValue = rating.RATE;
			
			SendData logData = new SendData();
			logData.Object = data;
			logData.ServerFunction = "RateForum";
			logData.TransactionCode = pTransID;
			logData.listener = new IConnectorRcvListener() {				
				@Override
				public void onConnectorRcvListener(Context pContext, ResponseData pData) {
					ClientRcv_Forum.rateForum(pContext, pData);
				}
				
				// A forbidden reply is ignored here, while a not-found reply becomes a user
				// notification that uses the name returned by ClientRcv_Forum.nf_rateForum.
				@Override
				public void onConnectorForbiddenListener(Context pContext, ResponseData pData) {
				}
				
				@Override
				public void onConnectorNotFoundListener(Context pContext, ResponseData pData) {
					String name = ClientRcv_Forum.nf_rateForum(pContext, pData);
					NotifSupport.notif_NF_Forum_Rate(pContext, name);
				}
			};
			
			Connector.getInstance(context).sendData(logData);
		}
		else {
			Ctrl_Svc_Outbox.deleteOutbox(context, pRatingID, "RateForum");
		}

	}	

	// Kiriman Follow Forum
	public static void followForumComment(Context context, int pThreadServerID) {

		// Follow and unfollow send the thread server id as a string under a new UUID; their
		// listeners do nothing, so the reply updates no local data.
		SendData data = new SendData();
		data.Object = pThreadServerID + "";
		data.ServerFunction = "FollowForumComment";
		data.TransactionCode = UUID.randomUUID().toString();
		data.listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context pContext,
					ResponseData pData) {

			}
		};

		Connector.getInstance(context).sendData(data);
	}

	// Kiriman UnFollow Forum
	public static void unfollowForumComment(Context context, int pThreadServerID) {
		// Mirror of followForumComment using UnFollowForumComment; its reply is likewise left
		// unprocessed.
		SendData data = new SendData();
		data.Object = pThreadServerID + "";
		data.ServerFunction = "UnFollowForumComment";
		data.TransactionCode = UUID.randomUUID().toString();
		data.listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context pContext,
					ResponseData pData) {

			}
		};

		Connector.getInstance(context).sendData(data);
	}
	
	/**
	 * Requests one page of ten favourite threads of the current profile in descending order of
	 * pstrSortBy, under the caller's transaction id. pageReq is 1-based and becomes PageIndex
	 * pageReq - 1, so page 1 asks for index 0.
	 */
	public static void getFavouriteThread(final Context context, final int pageReq, String pstrSortBy, String pTransID){
		int maxRow = 10;
		
		FavoriteThreadQueryData data = new FavoriteThreadQueryData();
		data.PageSize = maxRow;
		data.ProfileId = ActionController.actionGetMyProfileID(context);
		data.IsUsedSP = 1;
		data.PageIndex = pageReq - 1;
		data.SortBy = pstrSortBy;
		data.SortDirection = "DESC";
			
		SendData logData = new SendData();
		logData.Object = data;
		logData.ServerFunction = "GetFavouriteThread";
		logData.TransactionCode = pTransID;
		logData.listener = new IConnectorRcvListener() {
			
			// Kept in the listener so ClientRcv_Forum.getFavouriteThread stores the reply against
			// the page that was asked for.
			int page = pageReq;
			
			@Override
			public void onConnectorRcvListener(Context pContext, ResponseData pData) {
				ClientRcv_Forum.getFavouriteThread(pContext, pData, page);
			}
		};
		
		Connector.getInstance(context).sendData(logData);
	}
	
	
	/**
	 * Shared first stage of every two-step write: it sends an empty payload under the caller's
	 * transaction id and passes the reply to the caller's listener, which decides whether the real
	 * request follows. It does no local database work itself.
	 */
	public static void validateUserBlocked(Context context, IConnectorRcvListener pListener, String pTxID) {
		SendData logData = new SendData();
		logData.Object = "";
		logData.ServerFunction = "ValidateUserBlocked";
		logData.TransactionCode = pTxID;
		logData.listener = pListener;
		
		Connector.getInstance(context).sendData(logData);
	}
	
	/**
	 * Looks up the favourite row by local id and sends its thread's server id as a string. Unlike
	 * setFavouriteThread it makes its own random transaction code instead of taking one from the
	 * caller. A missing row removes the outbox entry registered under DeleteFavouriteThread.
	 */
	public static void deleteFavouriteThread(Context context, int pID) {
		DBAccess dba = new DBAccess(context);
		Frm_Favorite fav = dba.query_byID(Frm_Favorite.class, new Tbl_Frm_Favorite().getUri(), pID);
		
		if (fav != null) {
			int Id = Ctrl_Forum.getThreadServerId(context, fav.THREAD_ID);
			
			SendData logData = new SendData();
			logData.Object = Id + "";
			logData.ServerFunction = "DeleteFavouriteThread";
			logData.TransactionCode = UUID.randomUUID().toString();
			logData.listener = new IConnectorRcvListener() {
				
				@Override
				public void onConnectorRcvListener(Context pContext, ResponseData pData) {
					ClientRcv_Forum.deleteFavouriteThread(pContext, pData);
				}
			};
			
			Connector.getInstance(context).sendData(logData);
		}
		else {
			Ctrl_Svc_Outbox.deleteOutbox(context, pID, "DeleteFavouriteThread");
		}

	}
	
	
	/**
	 * Same lookup as deleteFavouriteThread, but it sends SaveFavouriteThread under the caller's
	 * transaction id; a missing row removes the outbox entry registered under SaveFavouriteThread.
	 */
	public static void setFavouriteThread(Context context, int pID, String pTransID) {
		DBAccess dba = new DBAccess(context);
		Frm_Favorite fav = dba.query_byID(Frm_Favorite.class, new Tbl_Frm_Favorite().getUri(), pID);
		
		if (fav != null) {
			int Id = Ctrl_Forum.getThreadServerId(context, fav.THREAD_ID);
			
			SendData logData = new SendData();
			logData.Object = Id + "";
			logData.ServerFunction = "SaveFavouriteThread";
			logData.TransactionCode = pTransID;
			logData.listener = new IConnectorRcvListener() {
				
				@Override
				public void onConnectorRcvListener(Context pContext, ResponseData pData) {
					ClientRcv_Forum.setFavouriteThread(pContext, pData);
				}
			};
			
			Connector.getInstance(context).sendData(logData);
		}
		else {
			Ctrl_Svc_Outbox.deleteOutbox(context, pID, "SaveFavouriteThread");
		}

	}
	
	
	
	/**
	 * Requests the first 20 threads of forum type 1, always in descending order, with the sort
	 * column and hot flag chosen by type.
	 */
	public static void getHotThread(Context context, final int type) {
		String sortOrder = "";
		
		// Types 1 and 3 both sort by CreatedTime, 2 by Rate, 4 by ViewCounter and 5 by
		// CommentCount; any other value leaves sortOrder empty.
		if (type == 1) {
			sortOrder = "CreatedTime";
		}
		else if (type == 5) {
			sortOrder = "CommentCount";
		}
		else if (type == 4) {
			sortOrder = "ViewCounter";
		}
		else if (type == 2) {
			sortOrder = "Rate";
		}
		else if(type == 3) {
			sortOrder = "CreatedTime";
		}
		
		int maxRow = 20;
				
		ForumQueryData data = new ForumQueryData();
		data.ForumType = 1;
		data.Name = "";
		data.Description = "";
		data.ProfileName = "";
		data.IsSticky = false;
		data.PageIndex = 0;
		data.PageSize = maxRow;

		// Only type 1 sets IsHotThread, so type 3 asks for the same CreatedTime ordering without
		// that flag.
		if (type == 1) {
			data.IsHotThread = true;
		}
		else {
			data.IsHotThread = false;
		}
		
		data.UpdatedTime = "";
		data.SortBy = sortOrder;
		data.SortDirection = "DESC";
		
		SendData logData = new SendData();
		logData.Object = data;
		logData.ServerFunction = "SearchForum";
		logData.TransactionCode = UUID.randomUUID().toString();
		logData.listener = new IConnectorRcvListener() {
			
			// Kept so ClientRcv_Forum.getHotThread stores the reply under the same type that was
			// requested.
			int sortType = type;
			
			@Override
			public void onConnectorRcvListener(Context pContext, ResponseData pData) {
				ClientRcv_Forum.getHotThread(pContext, pData, sortType);
				// The screen is told of the answer, an empty one too, after it is stored.
				Frm_Hot_Act.IsRequesting = false;
				pContext.getContentResolver().notifyChange(new Tbl_Frm_HotThread().getUri(), null);
			}
		};
		
		Connector.getInstance(context).sendData(logData);
	}
	
	
	/**
	 * Page 1 sends two separate SearchForum requests, one for the sticky threads and one for the
	 * ordinary list; later pages fetch only the ordinary list. Each request has its own listener
	 * and transaction id, so their replies are handled independently.
	 */
	public static void getThreadList(final Context context, int catSubId, final int pageReq, String pstrSortBy) {
			
		if (pageReq == 1) {
			getStickyThread(context, catSubId);
		}
		
		getThreadListwithoutSticky(context, catSubId, pageReq, pstrSortBy);
	}
			
		


	// request thread sticky ke server;
	public static void getStickyThread(Context context, int catsubID){

		// A sub-forum whose category is the FJB forum is searched as ForumType 2; any other
		// category, or a catsub id missing from the local table, falls back to type 1.
		DBAccess dba = new DBAccess(context);
		boolean isFJB = false;
		Frm_CatSub catsub = dba.query_byID(Frm_CatSub.class,new Tbl_Frm_CatSub().getUri(), catsubID);
		if(catsub != null){
			if (catsub.FORUMCAT_ID == DatabaseConstraint.FORUM_ID_FJB) {
				isFJB = true;
			}
		}

		int maxRow = 10;

		ForumQueryData data = new ForumQueryData();
		
		
		if(isFJB)
			data.ForumType = 2;
		else
			data.ForumType = 1;
		
		
		data.Name = "";
		data.Description = "";
		data.ProfileName = "";
		// Sticky threads are always read from the first page of ten in ascending creation order,
		// whatever page of the ordinary list was asked for.
		data.IsSticky = true;
		data.SubForumId = catsubID;
		data.PageIndex = 0;
		data.PageSize = maxRow;
		data.IsHotThread = false;
		data.UpdatedTime = "";
		data.SortBy = "CreatedTime";
		data.SortDirection = "ASC";

		SendData logData = new SendData();
		logData.Object = data;
		logData.ServerFunction = "SearchForum";
		logData.TransactionCode = UUID.randomUUID().toString();
		logData.listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context pContext, ResponseData pData) {
				ClientRcv_Forum.getStickyThread(pContext, pData);

			}
		};

		Connector.getInstance(context).sendData(logData);



	}

	// request thread tanpa thread sticky ke server;
	public static void getThreadListwithoutSticky(Context context, int catsubID, final int pageReq, String pstrSortBy) {
		// Decides ForumType the same way as getStickyThread: 2 for FJB sub-forums, 1 otherwise or
		// when the catsub row is missing.
		boolean isFJB = false;
		
		DBAccess dba = new DBAccess(context);
		
		Frm_CatSub catSub = dba.query_byID(Frm_CatSub.class, new Tbl_Frm_CatSub().getUri(), catsubID);
		if (catSub != null) {
			if (catSub.FORUMCAT_ID == DatabaseConstraint.FORUM_ID_FJB) {
				isFJB = true;
			}
		}
		
		int maxRow = 10;

		ForumQueryData data = new ForumQueryData();
		
		if(isFJB)
			data.ForumType = 2;
		else
			data.ForumType = 1;
		
		data.Name = "";
		data.Description = "";
		data.ProfileName = "";
		data.IsSticky = false;
		data.SubForumId = catsubID;
		data.PageSize = maxRow;
		data.IsHotThread = false;
		data.UpdatedTime = "";
		// Converts the 1-based page to a 0-based index, so pageReq 3 asks for PageIndex 2.
		data.PageIndex = pageReq - 1;
		
		// A non-empty sort column is always paired with DESC; null or an empty string sends both
		// sort fields empty.
		if (pstrSortBy != null && !pstrSortBy.equalsIgnoreCase("")) {
			data.SortBy = pstrSortBy;
			data.SortDirection = "DESC";
		}
		else {
			data.SortBy = "";
			data.SortDirection = "";
		}

		SendData logData = new SendData();
		logData.Object = data;
		logData.ServerFunction = "SearchForum";
		logData.TransactionCode = UUID.randomUUID().toString();
		logData.listener = new IConnectorRcvListener() {
			
			// Both values travel with the listener so the reply is stored for the right sub-forum
			// and page.
			int subForum = catsubID;
			int page = pageReq;
			
			@Override
			public void onConnectorRcvListener(Context pContext, ResponseData pData) {
				ClientRcv_Forum.getThreadListwithoutSticky(pContext, pData, subForum, page);

			}
		};

		Connector.getInstance(context).sendData(logData);
	}
	
	
	
	// request MY thread ke server
	public static void getMyThreadList(final Context context, final int pageReq, String pstrSortBy, String pTransID){

		// Filters by the current profile as creator instead of by sub-forum, with ten threads per
		// page and the caller's transaction id; ForumType is not set here.
		int maxRow = 10;

		ForumQueryData data = new ForumQueryData();
		data.Name = "";
		data.Description = "";
		data.ProfileName = "";
		data.ProfileIdCreated = ActionController.actionGetMyProfileID(context);
		data.IsSticky = false;
		data.PageSize = maxRow;
		data.IsHotThread = false;
		data.UpdatedTime = "";
		data.PageIndex = pageReq - 1;
		
		if (pstrSortBy != null && !pstrSortBy.equalsIgnoreCase("")) {
			data.SortBy = pstrSortBy;
			data.SortDirection = "DESC";
		}
		else {
			data.SortBy = "";
			data.SortDirection = "";
		}
		

		SendData logData = new SendData();
		logData.Object = data;
		logData.ServerFunction = "SearchForum";
		logData.TransactionCode = pTransID;
		logData.listener = new IConnectorRcvListener() {
			
			int page = pageReq;
			
			@Override
			public void onConnectorRcvListener(Context pContext, ResponseData pData) {
				ClientRcv_Forum.getMyThreadList(pContext, pData, page);

			}
		};

		Connector.getInstance(context).sendData(logData);



	}
	
	
	
	// request thread by forum id ke server;
	public static void getThreadListByForumId(Context context, int forumId, String sortBy) {
				
		// Fetches only the first page of 15 threads for a whole forum; the FJB forum id selects
		// ForumType 2 and any other id selects 1.
		int maxRow = 15;

		ForumQueryData data = new ForumQueryData();
		
		if(forumId == DatabaseConstraint.FORUM_ID_FJB)
			data.ForumType = 2;
		else
			data.ForumType = 1;
		
		data.Name = "";
		data.Description = "";
		data.ProfileName = "";
		data.IsSticky = false;
		data.ForumId = forumId;
		data.PageSize = maxRow;
		data.UpdatedTime = "";
		data.IsHotThread = false;
		data.PageIndex = 0;
		
		if (sortBy != null && !sortBy.equalsIgnoreCase("")) {
			data.SortBy = sortBy;
			data.SortDirection = "DESC";
		}
		else {
			data.SortBy = "";
			data.SortDirection = "";
		}

		SendData logData = new SendData();
		logData.Object = data;
		logData.ServerFunction = "SearchForum";
		logData.TransactionCode = UUID.randomUUID().toString();
		logData.listener = new IConnectorRcvListener() {
			
			@Override
			public void onConnectorRcvListener(Context pContext, ResponseData pData) {
				// The reply is stored as page 0, matching the PageIndex of the request.
				ClientRcv_Forum.getThreadListByForumId(pContext, pData, 0);
				// The screen is told of the answer, an empty one too, after it is stored.
				Frm_Cat_Act.IsRequesting = false;
				pContext.getContentResolver().notifyChange(new Tbl_Frm_Thread().getUri(), null);

			}
		};

		Connector.getInstance(context).sendData(logData);
	}

	/**
	 * Before asking for a comment page, sets TotalCommentPage to -1, but only on the row whose
	 * ServerId matches and whose count is still 0; a row that already holds a page count keeps it.
	 */
	public static void getCommentList(Context context, int threadServerId, int pageReq) {		
		// update total comment page in database
		DBAccess dba = new DBAccess(context);
		
		String where = "ServerId = ? AND TotalCommentPage = ? ";
		String[] selArg = new String[] {String.valueOf(threadServerId), "0" };
				
		Frm_Thread value = new Frm_Thread();
		value.TOTAL_COMMENT_PAGE = -1;
		dba.update(new Tbl_Frm_Thread().getUri(), value,
				new String[] { "TotalCommentPage" },
				where, selArg);

		// request ke server;
		CommentQueryData data = new CommentQueryData();
		// Comments are requested in ascending Id order for page pageReq - 1, with IsCache 0.
		data.ThreadId = threadServerId;
		data.PageIndex = pageReq - 1;
		data.SortBy = "Id";
		data.SortDirection = "ASC";
		data.IsCache = 0;

		SendData logData = new SendData();
		logData.Object = data;
		logData.ServerFunction = "SearchComment";
		logData.TransactionCode = UUID.randomUUID().toString();
		logData.listener = new IConnectorRcvListener() {
			
			int page = pageReq;

			@Override
			public void onConnectorRcvListener(Context pContext, ResponseData pData) {
				ClientRcv_Forum.searchComment(pContext, pData, page);

			}
		};

		Connector.getInstance(context).sendData(logData);
	}
	
	
	
	//FORUM FJB
	public static void createForum(final Context context, final int pServerForumID, final String fjbTransactionID) {
				
		// First stage of posting a thread: the block check goes out under fjbTransactionID, and a
		// Status 0 reply leads to createForum1 with the reply's Code. createForum1 uses
		// pServerForumID as the key of the local thread row.
		final IConnectorRcvListener mListener = new IConnectorRcvListener() {
			

			final int id = pServerForumID;

			@Override
			public void onConnectorRcvListener(Context pContext, ResponseData pData) {
				if (pData.Status == 0) {
					createForum1(pContext, id, pData.Code);
				}
				else {
					Ctrl_Svc_Outbox.deleteOutboxByTxId(pContext, pData.Code);
				}
			}

			@Override
			public void onConnectorFailedListener(Context pContext) {
				Ctrl_Svc_Outbox.updateOutboxSendingStatus(pContext, fjbTransactionID, 1);
			}
			
		};
		
		validateUserBlocked(context, mListener, fjbTransactionID);

		
	}
	

	/**
	 * Builds the SaveForum payload from the local thread row. The SET_FUNCTION of the thread's
	 * sell-and-buy row picks the mode: value 4 sends the thread's SERVER_ID and the forum id of
	 * its sub-forum. Any other value, or no sell-and-buy row, leaves Id unset and sends
	 * IsHotThread false and Sort 0.
	 */
	private static void createForum1(Context context, int pServerForumID, String fjbTransactionID) {
		DBAccess dba = new DBAccess(context);
		Frm_Thread thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), pServerForumID);

		if (thread != null) {
			// -1 marks the case with no sell-and-buy row, which takes the else branch below.
			int setFunct = -1;
			String sel = "ThreadId = ? ";
			String[] args = new String[] { String.valueOf(pServerForumID) };
			
			ArrayList<Frm_ThreadSellNBuy> threadSellNBuys = dba.query(Frm_ThreadSellNBuy.class, new Tbl_Frm_ThreadSellNBuy().getUri(), null, sel, args, " LIMIT 1");
			if (threadSellNBuys != null && threadSellNBuys.size() > 0) {
				Frm_ThreadSellNBuy threadSellNBuy = threadSellNBuys.get(0);
				setFunct = threadSellNBuy.SET_FUNCTION;
			}
										
			ForumData data = new ForumData();
			
			if (setFunct == 4) {
				data.Id = thread.SERVER_ID;
				//mendapatkan catsub di tabel catsub
				Frm_CatSub catSub = dba.query_byID(Frm_CatSub.class, new Tbl_Frm_CatSub().getUri(), thread.CATSUB_ID);
				if (catSub != null) {
					data.ForumId = catSub.FORUMCAT_ID;
				}
			}
			else {
				data.IsHotThread = false;
				data.Sort = 0;
			}
			
			// Creator, title, sub-forum and body come from the local thread in both modes.
			data.ProfileCreatorId = ActionController.actionGetMyProfileID(context);
			data.Name = thread.TITLE;
			data.SubForumId = thread.CATSUB_ID;
			data.Description = thread.CONTENT;

			
			// Jika FJB
			String whereSell = "ThreadId = ? ";
			String[] selArgSell = new String[] { String.valueOf(pServerForumID) };
			
			// A sell-and-buy row for the thread makes it a Type 2 listing carrying price,
			// condition, sold status, format and location; without one the thread is sent as Type
			// 1.
			ArrayList<Frm_ThreadSellNBuy> sellNBuys = dba.query(Frm_ThreadSellNBuy.class, new Tbl_Frm_ThreadSellNBuy().getUri(), null, whereSell, selArgSell, " LIMIT 1");
			if (sellNBuys != null && sellNBuys.size() != 0) {
				Frm_ThreadSellNBuy sellNBuy = sellNBuys.get(0);
				data.Type = 2;
				data.ItemPrice = sellNBuy.PRICE;
				data.ItemCondition = sellNBuy.CONDITION;
				data.ItemStatus = sellNBuy.SOLD_STATUS;
				data.SaleOrBuy = sellNBuy.FORMAT;
				data.LocationId = sellNBuy.LOCATION_ID;
			}
			else {
				data.Type = 1;
			}
						
			data.IsSticky = false;
			
			SendData logData = new SendData();
			logData.Object = data;
			logData.ServerFunction = "SaveForum";
			logData.TransactionCode = fjbTransactionID;
			logData.listener = new IConnectorRcvListener() {				
				@Override
				public void onConnectorRcvListener(Context pContext, ResponseData pData) {
					ClientRcv_Forum.createForum(pContext, pData);
				}
			};
			
			Connector.getInstance(context).sendData(logData);
		}
		else {
			// With no local thread left, the outbox entry queued under SaveForum for this id is
			// removed.
			Ctrl_Svc_Outbox.deleteOutbox(context, pServerForumID, "SaveForum");
		}

	}
	
	
	/**
	 * First stage of bumping a thread: the same block check, after which promoteForum1 sends
	 * SortUpForum. Here the id is already the thread's server id, so no local row is read and
	 * there is no missing-row cleanup.
	 */
	public static void sundulforum(final Context context, final int pServerThreadID, final String pTranID) {
		final IConnectorRcvListener mListener = new IConnectorRcvListener() {
			

			final int id = pServerThreadID;

			@Override
			public void onConnectorRcvListener(Context pContext, ResponseData pData) {
				if (pData.Status == 0) {
					promoteForum1(pContext, id, pData.Code);
				}
				else {
					Ctrl_Svc_Outbox.deleteOutboxByTxId(pContext, pData.Code);
				}
			}

			@Override
			public void onConnectorFailedListener(Context pContext) {
				Ctrl_Svc_Outbox.updateOutboxSendingStatus(pContext, pTranID, 1);
			}
			
		};
		validateUserBlocked(context, mListener, pTranID);

	}
	
	
	
	/**
	 * Sends the server thread id as a string under the transaction code taken from the block-check
	 * reply; the answer goes to ClientRcv_Forum.promoteForum.
	 */
	public static void promoteForum1(Context context, int pServerThreadID, String pTranID){
		SendData logData = new SendData();
		logData.Object = pServerThreadID + "";
		logData.ServerFunction = "SortUpForum";
		logData.TransactionCode = pTranID;
		logData.listener = new IConnectorRcvListener() {				
			@Override
			public void onConnectorRcvListener(Context pContext, ResponseData pData) {
				ClientRcv_Forum.promoteForum(pContext, pData);
			}
		};
		
		Connector.getInstance(context).sendData(logData);
	}
	
	
	
	
	
	/**
	 * Block check before reporting a thread; pThreadReportID is the local report row that
	 * reportForum1 reads.
	 */
	public static void reportForum(final Context context, final int pThreadReportID, final String pTranID) {
		final IConnectorRcvListener mListener = new IConnectorRcvListener() {
			

			final int id = pThreadReportID;

			@Override
			public void onConnectorRcvListener(Context pContext, ResponseData pData) {
				if (pData.Status == 0) {
					reportForum1(pContext, id, pData.Code);
				}
				else {
					Ctrl_Svc_Outbox.deleteOutboxByTxId(pContext, pData.Code);
				}
			}

			@Override
			public void onConnectorFailedListener(Context pContext) {
				Ctrl_Svc_Outbox.updateOutboxSendingStatus(pContext, pTranID, 1);
			}
			
		};
		
		validateUserBlocked(context, mListener, pTranID);
	}
	
	
	/**
	 * Sends the report text with the server id of the reported thread. A missing report row
	 * removes the outbox entry by the transaction id pTransID, not by row id and function name as
	 * the rating and comment paths do.
	 */
	public static void reportForum1(Context context, int pThreadReportID, String pTransID) {
		DBAccess dba = new DBAccess(context);
		Frm_ThreadReport threadReport = dba.query_byID(Frm_ThreadReport.class, new Tbl_Frm_ThreadReport().getUri(), pThreadReportID);

		if (threadReport != null) {
			ReportData data = new ReportData();
			data.Comment = threadReport.CONTENT;
			data.Id = Ctrl_Forum.getThreadServerId(context, threadReport.THREAD_ID);
			
			SendData logData = new SendData();
			logData.Object = data;
			logData.ServerFunction = "ReportForum";
			logData.TransactionCode = pTransID;
			logData.listener = new IConnectorRcvListener() {				
				@Override
				public void onConnectorRcvListener(Context pContext, ResponseData pData) {
					ClientRcv_Forum.reportForum(pContext, pData);
				}
			};
			
			Connector.getInstance(context).sendData(logData);
		}
		else {
			Ctrl_Svc_Outbox.deleteOutboxByTxId(context, pTransID);
		}

	}
	
	
	/**
	 * Block check before sending a comment; pThreadCommentID is the key of the local comment row.
	 */
	public static void createComment(final Context context, final int pThreadCommentID, final String pTranID) {
		final IConnectorRcvListener mListener = new IConnectorRcvListener() {
			

			final int id = pThreadCommentID;

			@Override
			public void onConnectorRcvListener(Context pContext, ResponseData pData) {
				if (pData.Status == 0) {
					createComment1(pContext, id, pData.Code);
				}
				else {
					Ctrl_Svc_Outbox.deleteOutboxByTxId(pContext, pData.Code);
				}
			}

			@Override
			public void onConnectorFailedListener(Context pContext) {
				Ctrl_Svc_Outbox.updateOutboxSendingStatus(pContext, pTranID, 1);
			}
			
		};
		
		validateUserBlocked(context, mListener, pTranID);

	}
	
	/**
	 * Sends the comment text, the thread's server id resolved from the local THREAD_ID, and the
	 * current profile id as the author.
	 */
	public static void createComment1(Context context, int pThreadCommentID, String pTransID) {
		DBAccess dba = new DBAccess(context);
		Frm_ThreadComment comment = dba.query_byID(Frm_ThreadComment.class, new Tbl_Frm_ThreadComment().getUri(), pThreadCommentID);

		if (comment != null) {
			CommentData data = new CommentData();
			data.Comment = comment.COMMENT_CONTENT;
			data.ThreadId = Ctrl_Forum.getThreadServerId(context, comment.THREAD_ID);
			data.ProfileId = ActionController.actionGetMyProfileID(context);
			
			SendData logData = new SendData();
			logData.Object = data;
			logData.ServerFunction = "SaveComment";
			logData.TransactionCode = pTransID;
			logData.listener = new IConnectorRcvListener() {				
				@Override
				public void onConnectorRcvListener(Context pContext, ResponseData pData) {
					ClientRcv_Forum.createComment(pContext, pData);
				}
				
				// As with rating, a forbidden reply is ignored and a not-found reply raises a
				// notification with the name that nf_createComment returns.
				@Override
				public void onConnectorForbiddenListener(Context pContext, ResponseData pData) {
				}
				
				@Override
				public void onConnectorNotFoundListener(Context pContext, ResponseData pData) {
					String user = ClientRcv_Forum.nf_createComment(pContext, pData);
					NotifSupport.notif_NF_Forum_SaveComment(pContext, user);
				}
			};
			
			Connector.getInstance(context).sendData(logData);
		}
		else {
			Ctrl_Svc_Outbox.deleteOutbox(context, pThreadCommentID, "SaveComment");
		}

	}
	
	
	/**
	 * Block check before reporting a comment; pCommentReportID is the local comment report row.
	 */
	public static void reportComment(final Context context, final int pCommentReportID, final String pTranID) {

		final IConnectorRcvListener mListener = new IConnectorRcvListener() {
			

			final int id = pCommentReportID;

			@Override
			public void onConnectorRcvListener(Context pContext, ResponseData pData) {
				if (pData.Status == 0) {
					reportComment1(pContext, id, pData.Code);
				}
				else {
					Ctrl_Svc_Outbox.deleteOutboxByTxId(pContext, pData.Code);
				}
			}

			@Override
			public void onConnectorFailedListener(Context pContext) {
				Ctrl_Svc_Outbox.updateOutboxSendingStatus(pContext, pTranID, 1);
			}
			
		};
		
		validateUserBlocked(context, mListener, pTranID);
		
	}






	/**
	 * Resolves the server id through Ctrl_Forum.getThreadCommentServerId from THREAD_COMMENT_ID
	 * rather than through the thread lookup. A missing row removes the outbox entry by transaction
	 * id, as reportForum1 does.
	 */
	public static void reportComment1(Context context, int pCommentReportID, String pTransID){
		DBAccess dba = new DBAccess(context);
		Frm_ThreadCommentReport commentReport = dba.query_byID(Frm_ThreadCommentReport.class, new Tbl_Frm_ThreadCommentReport().getUri(), pCommentReportID);

		if (commentReport != null) {
			ReportData data = new ReportData();
			data.Comment = commentReport.CONTENT;
			data.Id = Ctrl_Forum.getThreadCommentServerId(context, commentReport.THREAD_COMMENT_ID);
			
			SendData logData = new SendData();
			logData.Object = data;
			logData.ServerFunction = "ReportForumComment";
			logData.TransactionCode = pTransID;
			logData.listener = new IConnectorRcvListener() {				
				@Override
				public void onConnectorRcvListener(Context pContext, ResponseData pData) {
					ClientRcv_Forum.reportComment(pContext, pData);
				}
			};
			
			Connector.getInstance(context).sendData(logData);
		}
		else {
			Ctrl_Svc_Outbox.deleteOutboxByTxId(context, pTransID);
		}


	}
	
	
	
	/**
	 * Reads the stored search criteria by pSearchID and sends a general SearchForum for ten
	 * results. Unlike the list requests, SEARCH_PAGE is passed as PageIndex without subtracting 1.
	 * If the criteria row is missing, nothing is sent and no listener is registered.
	 */
	public static void searchGeneralForum(final Context context, final int pSearchID) {
		DBAccess dba = new DBAccess(context);
		Frm_ThreadSearchValue value = dba.query_byID(Frm_ThreadSearchValue.class, new Tbl_Frm_ThreadSearchValue().getUri(), pSearchID);
		
		if (value != null) {
			String content	   =  value.SEARCH_CONTENT;
			String title	   =  value.SEARCH_TITLE;
			int    type 	   =  value.SEARCH_TYPE;
			String userName	   =  value.SEARCH_USERNAME;
			int pageReq 	   =  value.SEARCH_PAGE;
			
			// search General Forum
			ForumQueryData data = new ForumQueryData();
			data.Name = title;
			data.Description = content;
			data.ProfileName = userName;
			data.PageIndex = pageReq;
			data.PageSize = 10;
			data.IsSticky = false;
			data.UpdatedTime = "";
			data.ProfileName = userName;
			data.SortBy = "";
			data.SortDirection = "";

			SendData logData = new SendData();
			logData.Object = data;
			logData.ServerFunction = "SearchForum";
			logData.TransactionCode = UUID.randomUUID().toString();
			logData.listener = new IConnectorRcvListener() {
				
				// Search id and page travel with the listener so getSearchForum files the results
				// under this search.
				int page = pageReq;
				int searchId = pSearchID;
				
				@Override
				public void onConnectorRcvListener(Context pContext, ResponseData pData) {
					ClientRcv_Forum.getSearchForum(pContext, pData, searchId, page);
				}
			};
			
			Connector.getInstance(context).sendData(logData);			
		}
		
	}
	
	
	/**
	 * FJB search built from the same stored criteria plus the FJB filters; its reply goes to the
	 * same ClientRcv_Forum.getSearchForum handler as the general search.
	 */
	public static void searchFJBForum(final Context context, final int pSearchID) {
		DBAccess dba = new DBAccess(context);
		Frm_ThreadSearchValue value = dba.query_byID(Frm_ThreadSearchValue.class, new Tbl_Frm_ThreadSearchValue().getUri(), pSearchID);
		
		if (value != null) {
			
			String content	   			=  value.SEARCH_CONTENT;
			int    kondisi 	   		=  value.SEARCH_FJB_CONDITION;
			int    lokasi 	   		=  value.SEARCH_FJB_LOCATION;
			int    priceFrom   		=  value.SEARCH_FJB_PRICE_FROM;
			int    priceTo 	   		=  value.SEARCH_FJB_PRICE_TO;
			int    format 	   		=  value.SEARCH_FJB_SELLNBUY_FORMAT;
			String title	   		=  value.SEARCH_TITLE;
			int    type 	   		=  value.SEARCH_TYPE;
			String userName	   		=  value.SEARCH_USERNAME;
			int pageReq 	   		=  value.SEARCH_PAGE;
			
			
			// Comma-terminated list of the sub-forum ids chosen for this search, so ids 3 and 7
			// give "3,7,".
			String categoryData = "";
			
			{
				String selWhere = "SearchId = ? ";
				String[] selArg = new String[] { String.valueOf(pSearchID) };
				
				ArrayList<Frm_ThreadSearchCategoryDetail> catDetails = dba.query(Frm_ThreadSearchCategoryDetail.class, new Tbl_Frm_ThreadSearchCategoryDetail().getUri(), null, selWhere, selArg, null);
				if (catDetails != null && catDetails.size() > 0) {
										
					for (int a = 0; a < catDetails.size(); a++) {
						categoryData = categoryData + catDetails.get(a).SUBFORUM_ID + ",";					
					}
				}
			}
			
					
			// With no category chosen, every sub-forum of the FJB forum in the local catsub table
			// is used, by its ID column; if that table has none either, CategoryParam stays empty.
			if (categoryData.equalsIgnoreCase("")) {
				
				//ini untuk FJB
				{
					String selWhere = "ForumId = ? ";
					String[] selArg = new String[] { String.valueOf(DatabaseConstraint.FORUM_ID_FJB) };
					
					ArrayList<Frm_CatSub> catSubs = dba.query(Frm_CatSub.class, new Tbl_Frm_CatSub().getUri(), null, selWhere, selArg, null);
					if (catSubs != null && catSubs.size() > 0) {
						
						for (int a = 0; a < catSubs.size(); a++) {
							categoryData = categoryData + catSubs.get(a).ID + ",";					
						}
					}
				}

			}
			
			// search FJB Forum
			SearchFJBData data = new SearchFJBData();
			data.CategoryParam = categoryData;
			
			// Sentinel values become empty strings: -1 for format and condition, and 0 for the
			// price bounds and location. For example, priceFrom 0 and priceTo 500 send
			// ItemPriceMinParam "" and ItemPriceMaxParam "500", so a bound of exactly 0 is sent as
			// empty.
			if (format == -1){
				data.FormatFJBParam = "";
			}
			else {
				data.FormatFJBParam = String.valueOf(format);
			}
			
			if (kondisi == -1){
				data.ItemConditionParam = "";
			}
			else {
				data.ItemConditionParam = String.valueOf(kondisi);
			}

			if (priceTo == 0){
				data.ItemPriceMaxParam = "";
			}
			else {
				data.ItemPriceMaxParam = String.valueOf(priceTo);
			}
			
			if (priceFrom == 0){
				data.ItemPriceMinParam = "";
			}
			else {
				data.ItemPriceMinParam = String.valueOf(priceFrom);
			}
			
			if (lokasi == 0){
				data.LocationParam = "";
			}
			else {
				data.LocationParam = String.valueOf(lokasi);
			}
			
			data.NameParam = title;
			// SEARCH_PAGE is passed as PageIndex unchanged here too, with ten results per page.
			data.PageIndex = pageReq;
			data.PageSize = 10;
			data.UserNameParam = userName;
			data.DescriptionParam = content;



			SendData logData = new SendData();
			logData.Object = data;
			logData.ServerFunction = "SearchForumFJB";
			logData.TransactionCode = UUID.randomUUID().toString();
			logData.listener = new IConnectorRcvListener() {
				
				int page = pageReq;
				int searchId = pSearchID;
				
				@Override
				public void onConnectorRcvListener(Context pContext, ResponseData pData) {
					ClientRcv_Forum.getSearchForum(pContext, pData, searchId, page);
				}
			};
			
			Connector.getInstance(context).sendData(logData);			
		}
	}


	/**
	 * Both picture senders pass the file from the external picture directory to
	 * CtrlView_Security.sendFile, together with the picture row id, the outbox id and a fresh UUID
	 * as transaction code; they differ only in which kind of row id is passed.
	 */
	public static void sendThreadPic(Context context, String pFileName, int pThreadPicID, int pOutboxID){
		CtrlView_Security.sendFile(context, SirkletApplication.PATH_EXT_PICTURE, pFileName, pThreadPicID, pOutboxID, UUID.randomUUID().toString());
	}
	
	public static void sendThreadCommentPic(Context context, String pFileName, int pThreadCommentPicID, int pOutboxID){
		CtrlView_Security.sendFile(context, SirkletApplication.PATH_EXT_PICTURE, pFileName, pThreadCommentPicID, pOutboxID, UUID.randomUUID().toString());
	}
	
}

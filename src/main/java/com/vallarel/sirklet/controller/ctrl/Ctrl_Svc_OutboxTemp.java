/*
 * Keeps a local outbox table of pending server requests and replays them. saveToOutboxTemp queues
 * an entry keyed by server function, reference id and optional data, skipping duplicates. The
 * other methods look entries up by row id or transaction id, change their sending status, or
 * delete them by several keys. outboxManager is the replay path: it matches the entry's function
 * name, decodes its DATA text and calls the matching ClientSend method. Each table method opens
 * its own DBAccess from the context, so the table itself is the only state the calls share.
 */
package com.vallarel.sirklet.controller.ctrl;

import android.content.Context;
import android.widget.Toast;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Chat;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Forum;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Gallery;
import com.vallarel.sirklet.controller.clientsend.ClientSend_General;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Group;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Security;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Social;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Sync;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Svc_OutboxTemp;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.support.DateTime;

import java.util.ArrayList;

/**
 * Holds only static methods and no fields, so callers need no instance and no call order is
 * required between methods.
 */
public class Ctrl_Svc_OutboxTemp {
	/**
	 * The toast appears only when offline and sendIfOffline is false, but the return value is the
	 * connection state either way. The flag therefore only silences the message and never changes
	 * the result.
	 */
	public static boolean hasConnection(Context context, boolean sendIfOffline) {
		if (!NotifConnector.getInstance(context).isConnected && !sendIfOffline) {
			Toast.makeText(context, context.getResources().getText(R.string.noConnection), Toast.LENGTH_SHORT).show();
		}
		return NotifConnector.getInstance(context).isConnected;
	}
	
	// Inserts only if no matching entry is already queued
	public static void saveToOutboxTemp(Context context, String data, int refId, String serverFunction, String txId) {
		// The duplicate check depends on whether data is given. With null data, any row with the
		// same ReferenceId and ServerFunction blocks the insert, whatever its Data. With data, the
		// Data must match as well. For example, GetFollowers for ref 5 with data "1" and data "2"
		// both queue, but a second "1" does not.
		DBAccess dba = new DBAccess(context);
		boolean isInsert = false;
		if (data == null) {
			// refId is turned into text with refId + "" because selection arguments are strings.
			if (dba.query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(), "ReferenceId = ? AND ServerFunction = ?", new String[]{ refId + "", serverFunction }))
				isInsert = true;
		}
		if (data != null) {
			if (dba.query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(), "Data = ? AND ReferenceId = ? AND ServerFunction = ?", new String[]{ data, refId + "", serverFunction }))
				isInsert = true;
		}
		// When a matching row already exists, nothing is written and the existing row keeps its
		// original date, status and transaction id.
		if (isInsert) {
			Svc_OutboxTemp svc_OutboxTemp = new Svc_OutboxTemp();
			svc_OutboxTemp.DATA = data;
			svc_OutboxTemp.OUTBOX_DATE = DateTime.getCurrentDateandTime();
			svc_OutboxTemp.REFERENCE_ID = refId;
			// A newly queued entry starts at sending status 1; the txId overload of
			// updateOutboxTempSendingStatus only moves it upward from here.
			svc_OutboxTemp.SENDING_STATUS = 1;
			svc_OutboxTemp.SERVER_FUNCTION = serverFunction;
			svc_OutboxTemp.TRANSACTION_ID = txId;
			dba.insert(new Tbl_Svc_OutboxTemp().getUri(), svc_OutboxTemp);
		}
	}
	
	/**
	 * Removes every row carrying this transaction id and returns how many rows DBAccess reports
	 * deleted.
	 */
	public static int deleteOutboxTempByTxId(Context context, String txId) {
		DBAccess dba = new DBAccess(context);
		String selection = "TransactionId = ? ";
		String[] params = new String[]{ txId };
		return dba.delete(new Tbl_Svc_OutboxTemp().getUri(), selection, params);
	}
	
	/**
	 * Deletes exactly one row by its local primary key. outboxManager uses this for entries it
	 * drops without sending.
	 */
	public static void deleteOutboxTempByID(Context context, int localOutboxTempId) {
		DBAccess dba = new DBAccess(context);
		dba.delete_byID(new Tbl_Svc_OutboxTemp().getUri(), localOutboxTempId);
	}
	
	/**
	 * Clears every queued entry for the function, whatever its reference id or data.
	 */
	public static void deleteOutboxTempByServerFunction(Context context, String serverFunction) {
		DBAccess dba = new DBAccess(context);
		String selection = "ServerFunction = ? ";
		String[] params = new String[]{ serverFunction };
		dba.delete(new Tbl_Svc_OutboxTemp().getUri(), selection, params);
	}
	
	/**
	 * Rows with the same function and reference but different Data are all removed together.
	 */
	public static void deleteOutboxTempByServerFunctionAndRefId(Context context, String serverFunction, int refId) {
		DBAccess dba = new DBAccess(context);
		String selection = "ServerFunction = ? AND ReferenceId = ?";
		String[] params = new String[]{ serverFunction, refId + "" };
		dba.delete(new Tbl_Svc_OutboxTemp().getUri(), selection, params);
	}
	
	/**
	 * Narrowest delete: all three of function, reference and data must match, mirroring the
	 * non-null branch of the duplicate check in saveToOutboxTemp.
	 */
	public static void deleteOutboxTempByServerFunction_RefId_Data(Context context, String serverFunction, int refId, String data) {
		DBAccess dba = new DBAccess(context);
		String selection = "ServerFunction = ? AND ReferenceId = ? AND Data = ?";
		String[] params = new String[]{ serverFunction, refId + "", data };
		dba.delete(new Tbl_Svc_OutboxTemp().getUri(), selection, params);
	}
	
	public static Svc_OutboxTemp getOutboxTemp(Context context, int outboxTempId) {
		DBAccess dba = new DBAccess(context);
		Svc_OutboxTemp svc_OutboxTemp = dba.query_byID(Svc_OutboxTemp.class, new Tbl_Svc_OutboxTemp().getUri(), outboxTempId);
		return svc_OutboxTemp;
	}
	
	/**
	 * Returns the first row with this transaction id, or null when the query gives no list or an
	 * empty one.
	 */
	public static Svc_OutboxTemp getOutboxTemp(Context context, String txId) {
		DBAccess dba = new DBAccess(context);
		String selection = "TransactionId = ? ";
		String[] params = new String[]{ txId };
		// " LIMIT 1" is passed as the final query argument so at most one row comes back; only
		// element 0 is read.
		ArrayList<Svc_OutboxTemp> ob = dba.query(Svc_OutboxTemp.class, new Tbl_Svc_OutboxTemp().getUri(), null, selection, params, " LIMIT " + 1);
		if (ob != null && ob.size() > 0) return ob.get(0);
		else                             return null;
	}
	
	// Only raises the sending status, never lowers it
	public static void updateOutboxTempSendingStatus(Context context, String txId, int sendingStatus) {
		DBAccess dba = new DBAccess(context);
		String selection = "TransactionId = ? ";
		String[] params = new String[]{ txId };
		// The current row is read first so the new status can be compared with the stored one. If
		// no row has this txId, nothing is updated.
		Svc_OutboxTemp ob = dba.query_first(Svc_OutboxTemp.class, new Tbl_Svc_OutboxTemp().getUri(), selection, params, null);
		// Example: stored 1 and requested 2 writes 2. Requested 1 or 0 leaves the row unchanged.
		if (ob != null && ob.SENDING_STATUS < sendingStatus) {
			Svc_OutboxTemp svc_OutboxTemp = new Svc_OutboxTemp();
			svc_OutboxTemp.SENDING_STATUS = sendingStatus;
			// Only the SendingStatus column is written, so the other fields of the blank
			// Svc_OutboxTemp are not copied into the row. Every row sharing the txId gets the new
			// value.
			dba.update(new Tbl_Svc_OutboxTemp().getUri(), svc_OutboxTemp, new String[]{ "SendingStatus" }, selection, params);
		}
	}
	
	/**
	 * Sets the status by local row id with no comparison, so this overload can lower it. isNotify
	 * is handed straight to update_byID.
	 */
	public static void updateOutboxTempSendingStatus(Context context, int outboxTempId, int sendingStatus, boolean isNotify) {
		DBAccess dba = new DBAccess(context);
		Svc_OutboxTemp svc_OutboxTemp = new Svc_OutboxTemp();
		svc_OutboxTemp.SENDING_STATUS = sendingStatus;
		dba.update_byID(new Tbl_Svc_OutboxTemp().getUri(), svc_OutboxTemp, new String[]{ "SendingStatus" }, outboxTempId, isNotify);
	}
	
	/**
	 * Overwrites the status unconditionally on rows matching function, reference and data.
	 */
	public static void updateOutboxTempSendingStatus(Context context, String serverFunction, int refId, String data, int sendingStatus) {
		DBAccess dba = new DBAccess(context);
		Svc_OutboxTemp svc_OutboxTemp = new Svc_OutboxTemp();
		svc_OutboxTemp.SENDING_STATUS = sendingStatus;
		String selection = "ServerFunction = ? AND ReferenceId = ? AND Data = ?";
		String[] params = new String[]{ serverFunction, refId + "", data };
		dba.update(new Tbl_Svc_OutboxTemp().getUri(), svc_OutboxTemp, new String[]{ "SendingStatus" }, selection, params);
	}
	
	/**
	 * Without Data in the selection, this updates every row for the function and reference,
	 * whatever their data.
	 */
	public static void updateOutboxTempSendingStatus(Context context, String serverFunction, int refId, int sendingStatus) {
		DBAccess dba = new DBAccess(context);
		Svc_OutboxTemp svc_OutboxTemp = new Svc_OutboxTemp();
		svc_OutboxTemp.SENDING_STATUS = sendingStatus;
		String selection = "ServerFunction = ? AND ReferenceId = ?";
		String[] params = new String[]{ serverFunction, refId + ""};
		dba.update(new Tbl_Svc_OutboxTemp().getUri(), svc_OutboxTemp, new String[]{ "SendingStatus" }, selection, params);
	}
	
	// Resends a queued entry through the matching client call
	public static void outboxManager(Context context, Svc_OutboxTemp svc_OutboxTemp) {
		// Branches are tried in order with case-insensitive matching, and the first match wins.
		// SERVER_FUNCTION must be non-null because equalsIgnoreCase is called on it.
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("UpdateDeviceInfo")) {
			ClientSend_Security.updateDeviceInfo(context, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("ChangeFileTransferState")) {
			// Entries of this function are never resent; the row is simply removed by its local
			// id.
			deleteOutboxTempByID(context, svc_OutboxTemp.ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetChatHistory")) {
			ClientSend_Chat.getChatHistory(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.DATA, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetForumChatHistory")) {
			ClientSend_Chat.getForumChatHistory(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.DATA, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetProfile")) {
			ClientSend_Social.getProfile(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("AddPhoneBook")) {
			ClientSend_Sync.addPhoneBook(context, svc_OutboxTemp.TRANSACTION_ID, false, false);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("RemovePhoneBook")) {
			ClientSend_Sync.removePhoneBook(context, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetTimelineStatus")) {
			// DATA holds a decimal id. Null or non-numeric text makes parseInt throw, which is
			// caught, so the request goes out with 0.
			int lastServerRUId = 0;
			try {lastServerRUId = Integer.parseInt(svc_OutboxTemp.DATA);}
			catch (Exception e) {}
			ClientSend_Social.getTimelineStatus(context, lastServerRUId, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetRecentUpdate")) {
			int lastServerRUId = 0;
			try {lastServerRUId = Integer.parseInt(svc_OutboxTemp.DATA);}
			catch (Exception e) {}
			ClientSend_Social.getRecentUpdate(context, lastServerRUId, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetStatusCommentLike")) {
			int serverStatusId = 0, pageIndex = 0;
			// DATA is "serverStatusId;pageIndex", for example "42;3" gives 42 and 3. split runs
			// outside the try, so DATA must be non-null here.
			String[] data = svc_OutboxTemp.DATA.split(";");
			try {
				serverStatusId = Integer.parseInt(data[0]);
				// With DATA "42", data[1] throws after serverStatusId is already 42, so the call
				// uses page 0.
				pageIndex = Integer.parseInt(data[1]);
			} catch (Exception e) {}
			// A zero status id, for example from "abc;1", means the entry cannot be replayed. It
			// is deleted by its transaction id instead of being sent.
			if(serverStatusId != 0) {
				ClientSend_Social.getStatusCommentLike(context, serverStatusId, pageIndex, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
			}
			else {
				deleteOutboxTempByTxId(context, svc_OutboxTemp.TRANSACTION_ID);
			}
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetStatusDetail")) {
			ClientSend_Social.getStatusDetail(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetFollowers")) {
			int pageIndex = 0;
			// Failed parses are printed and fall back to page 0, so an unreadable DATA still sends
			// a first-page request.
			try { pageIndex = Integer.parseInt(svc_OutboxTemp.DATA); } catch (Exception e) {e.printStackTrace();}
			ClientSend_Social.flw_getFollowers(context, svc_OutboxTemp.REFERENCE_ID, pageIndex, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetFollowing")) {
			int pageIndex = 0;
			try { pageIndex = Integer.parseInt(svc_OutboxTemp.DATA); } catch (Exception e) {e.printStackTrace();}
			ClientSend_Social.flw_getFollowings(context, svc_OutboxTemp.REFERENCE_ID, pageIndex, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("SearchFriend")) {
			int pageIndex = 0;
			try { pageIndex = Integer.parseInt(svc_OutboxTemp.DATA); } catch (Exception e) {e.printStackTrace();}
			// No transaction id is passed here, unlike the neighbouring branches.
			ClientSend_Social.searchFriend(context, svc_OutboxTemp.REFERENCE_ID, pageIndex);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetConference")) {
			ClientSend_Chat.getConference(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("UpdateMessageStatus")) {
			ClientSend_Chat.updateMessageStatus(context, svc_OutboxTemp.DATA, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("DeleteChat")) {
			// The local row ID is passed rather than REFERENCE_ID or TRANSACTION_ID.
			ClientSend_Chat.deleteChat(context, svc_OutboxTemp.ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("UpdateVisibilityChat")) {
			ClientSend_Chat.updateVisibilityChat(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("SortUpForum")) {
			ClientSend_Forum.sundulforum(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetGroup")) {
			ClientSend_Group.getGroup(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetTopicGroup")) {
			ClientSend_Group .getTopicGroup1(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetTopicContents")) {
			boolean isGetOnlyLike = false;
			int serverTopicId = 0;
			// DATA is "isGetOnlyLike;serverTopicId", for example "true;17". parseBoolean yields
			// true only for "true" in any case; anything else, including a missing part, leaves
			// false.
			String[] data = svc_OutboxTemp.DATA.split(";");
			try {
				isGetOnlyLike = Boolean.parseBoolean(data[0]);
				serverTopicId = Integer.parseInt(data[1]);
			} catch (Exception e) {}
			ClientSend_Group.getTopicContents(context, isGetOnlyLike, svc_OutboxTemp.REFERENCE_ID, serverTopicId, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetGroupRequest")) {
			ClientSend_Group.syncGroupRequest1(context, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("UndoLikeGroupChat")) {
			ClientSend_Group.undoLikeGroupChat(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GpsTracking")) {
			// DATA is three semicolon-separated decimals. These parses are not in a try, so a
			// malformed or short DATA throws out of outboxManager.
			String[] arr = svc_OutboxTemp.DATA.split(";");
			ClientSend_General.gpsTracking(context, Double.parseDouble(arr[0]), Double.parseDouble(arr[1]), Double.parseDouble(arr[2]), svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetEmoByType")) {
			int emoPriceType = 0, pageIndex = 0;
			String[] data = svc_OutboxTemp.DATA.split(";");
			try {
				// Byte.parseByte accepts only -128 to 127. DATA "200;1" throws on the first part,
				// so both the type and the page index stay 0.
				emoPriceType = Byte.parseByte(data[0]);
				pageIndex = Byte.parseByte(data[1]);
			} catch (Exception e) {}
			ClientSend_General.getEmoGroupByType(context, svc_OutboxTemp.REFERENCE_ID, emoPriceType, pageIndex, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetEmo")) {
			ClientSend_General.getEmoGroup(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetEmoDetail")) {
			ClientSend_General.getEmoDetail(context, svc_OutboxTemp.DATA, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("BookMarkDownloadedEmo")) {
			ClientSend_General.bookmarkEmo(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("UnBookMarkDownloadedEmo")) {
			ClientSend_General.unBookmarkEmo(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("SaveSetting")) {
			ClientSend_General.saveSetting(context, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetSetting")) {
			ClientSend_General.getSetting(context, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetPurchasedEmoGroup")) {
			int pageIndex = 0;
			// The page index is also parsed as a byte, so values above 127 fall back to 0.
			try {pageIndex = Byte.parseByte(svc_OutboxTemp.DATA);} catch (Exception e) {}
			ClientSend_General.getPurchasedEmoGroup(context, svc_OutboxTemp.REFERENCE_ID, pageIndex, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetMyDiamonds")) {
			ClientSend_General.getMyDiamondCount(context, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetDiamondPrices")) {
			ClientSend_General.getDiamondPrices(context, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetGalleries")) {
			// Non-empty DATA means a paged gallery list with DATA as the page. Null or empty DATA
			// replays as a single gallery detail request for REFERENCE_ID.
			if (svc_OutboxTemp.DATA != null && !svc_OutboxTemp.DATA.equalsIgnoreCase("")) {
				int pageIndex = 0;
				try { pageIndex = Integer.parseInt(svc_OutboxTemp.DATA); } catch (Exception e) {e.printStackTrace();} 
				ClientSend_Gallery.getGalleries(context, svc_OutboxTemp.REFERENCE_ID, pageIndex, svc_OutboxTemp.TRANSACTION_ID);
			}
			else {
				ClientSend_Gallery.getGalleryDetail(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
			}
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetPicturesInGallery")) {
			int pageIndex = 0;
			try { pageIndex = Integer.parseInt(svc_OutboxTemp.DATA); } catch (Exception e) {}
			ClientSend_Gallery.getPhotos(context, svc_OutboxTemp.REFERENCE_ID, pageIndex, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetPictureComments")) {
			int pageIndex = 0;
			try { pageIndex = Integer.parseInt(svc_OutboxTemp.DATA); } catch (Exception e) {}
			ClientSend_Gallery.getComment(context, svc_OutboxTemp.REFERENCE_ID, pageIndex, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetPictureLikes")) {
			int pageIndex = 0;
			try { pageIndex = Integer.parseInt(svc_OutboxTemp.DATA); } catch (Exception e) {}
			ClientSend_Gallery.getLike(context, svc_OutboxTemp.REFERENCE_ID, pageIndex, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("GetSinglePicture")) {
			ClientSend_Gallery.getSinglePicture(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("MovePictureGallery")) {
			int serverGalleryId = 0;
			// DATA is the target server gallery id. Zero, from a parse failure or a literal 0,
			// leads to the entry being deleted by transaction id instead.
			try { serverGalleryId = Integer.parseInt(svc_OutboxTemp.DATA); } catch (Exception e) {}
			if (serverGalleryId != 0) {
				ClientSend_Gallery.movePictureGallery(context, svc_OutboxTemp.REFERENCE_ID, serverGalleryId, svc_OutboxTemp.TRANSACTION_ID);
			}
			else {
				deleteOutboxTempByTxId(context, svc_OutboxTemp.TRANSACTION_ID);
				
			}
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("SetCoverGallery")) {
			int serverGalleryId = 0;
			// The same zero check applies here: an unreadable gallery id removes the entry rather
			// than sending it.
			try { serverGalleryId = Integer.parseInt(svc_OutboxTemp.DATA); } catch (Exception e) {}
			if (serverGalleryId != 0) {
				ClientSend_Gallery.setCoverGallery(context, serverGalleryId, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.TRANSACTION_ID);
			}
			else {
				deleteOutboxTempByTxId(context, svc_OutboxTemp.TRANSACTION_ID);
				
			}
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("DownloadSticker")) {
			// DATA must hold two semicolon-separated strings. Split and indexing are not guarded,
			// so one missing part throws ArrayIndexOutOfBoundsException.
			String[] data = svc_OutboxTemp.DATA.split(";");
			ClientSend_General.downloadStickerFile(context, data[0], data[1]);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("DownloadTheme")) {
			// The download branches pass only the reference id, plus DATA for theme images, and no
			// transaction id.
			ClientSend_General.downloadThemeApk(context, svc_OutboxTemp.REFERENCE_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("DownloadThemeImage")) {
			ClientSend_General.downloadThemeImage(context, svc_OutboxTemp.REFERENCE_ID, svc_OutboxTemp.DATA);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("DownloadFont")) {
			ClientSend_General.downloadFontFile(context, svc_OutboxTemp.REFERENCE_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("DownloadFontImage")) {
			ClientSend_General.downloadFontImage(context, svc_OutboxTemp.REFERENCE_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("DownloadGreetingCard")) {
			ClientSend_General.downloadGreetingCard_Full(context, svc_OutboxTemp.REFERENCE_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("DownloadGreetingCardThumb")) {
			ClientSend_General.downloadGreetingCard_Thumb(context, svc_OutboxTemp.REFERENCE_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("DownloadWallpaper")) {
			ClientSend_General.downloadWallpaperFile_Full(context, svc_OutboxTemp.REFERENCE_ID);
		} else
		if (svc_OutboxTemp.SERVER_FUNCTION.equalsIgnoreCase("DownloadWallpaperThumb")) {
			ClientSend_General.downloadWallpaperFile_Thumb(context, svc_OutboxTemp.REFERENCE_ID);
		} else
			deleteOutboxTempByID(context, svc_OutboxTemp.ID);
	}
}

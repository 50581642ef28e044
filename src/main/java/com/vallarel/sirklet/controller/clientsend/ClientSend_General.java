/*
 * Builds server requests and runs background file downloads for emo groups, stickers, wallpapers,
 * themes, fonts and greeting cards. Request methods fill a payload, wrap it in a SendData with a
 * server function name, a transaction code and an IConnectorRcvListener that forwards the response
 * to the matching ClientRcv_General handler, then pass it to the Connector singleton. Download
 * methods look up an EmoGroupModel row by server id (the sticker one takes its link directly),
 * start a new Thread that calls HttpDownload, and map the completion status onto the
 * Svc_OutboxTemp re-send queue. Status 1 removes the queued entry, 0 sets its sending status to 1,
 * and 2 removes it. When the row-based downloads find no row, the queued entry is deleted instead.
 */
package com.vallarel.sirklet.controller.clientsend;

import android.content.ContentValues;
import android.content.Context;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_General;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.core.connection.Connector;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.core.connection.SendData;
import com.vallarel.sirklet.data.general.GetEmoByTypeData;
import com.vallarel.sirklet.data.general.GpsData;
import com.vallarel.sirklet.data.general.SaveSettingData;
import com.vallarel.sirklet.data.general.SettingData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.model.Svc_OutboxTemp;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.itf.IConnectorRcvListener;
import com.vallarel.sirklet.itf.IOnRcvListener;
import com.vallarel.sirklet.support.HttpDownload;
import com.vallarel.sirklet.type.IHttpDownloadCompleteListener;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Holds only static methods and keeps no state of its own; everything shared goes through the
 * Connector singleton, the database and the outbox queue.
 */
public class ClientSend_General {
	
	/**
	 * Sends the three coordinates as a GpsData payload under "GpsTracking". The caller's txCode is
	 * passed through unchanged as the TransactionCode, and ClientRcv_General.gpsTracking handles
	 * the reply.
	 */
	public static void gpsTracking(final Context context, double lat, double lon, double alt, String txCode) {
		GpsData data = new GpsData();
		data.Latitude = lat;
		data.Longitude = lon;
		data.Altitude = alt;
		
		// The listener rides inside the SendData. Its callback receives its own Context parameter,
		// which shadows the outer one, so the handler works with whatever context the Connector
		// supplies.
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_General.gpsTracking(context, response);
			}
			
		};
		
		SendData sendData = new SendData();
		sendData.Object = data;
		sendData.ServerFunction = "GpsTracking";
		sendData.TransactionCode = txCode;
		sendData.listener = listener;
		
		Connector.getInstance(context).sendData(sendData);
	}
	
	/**
	 * Requests one page of emo groups filtered by type and price type. Both ints are narrowed to
	 * byte, so callers must keep them within -128..127. A value such as 300 would wrap to 44.
	 */
	public static void getEmoGroupByType(final Context context, int emoType, final int emoPriceType, int pageIndex, String txCode) {
		
		GetEmoByTypeData data = new GetEmoByTypeData();
		data.EmoPriceType = (byte)emoPriceType;
		data.EmoType = (byte)emoType;
		data.PageIndex = pageIndex;
		// Page size is fixed at 15. pageIndex is passed through untouched, so whether the first
		// page is 0 or 1 is not decided here.
		data.PageSize = 15;
		
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				// Shares its response handler with getEmoGroup, so both server functions feed the
				// same ClientRcv_General.getEmoGroup parsing.
				ClientRcv_General.getEmoGroup(context, response);
			}
			
		};
		
		SendData sendData = new SendData();
		sendData.Object = data;
		sendData.ServerFunction = "GetEmoByType";
		sendData.TransactionCode = txCode;
		sendData.listener = listener;
		
		Connector.getInstance(context).sendData(sendData);
		
	}
	
	/**
	 * Fetches emo group data by server id. The id is sent as a plain string, not as a data object.
	 */
	public static void getEmoGroup(final Context context, int serverId, String txCode) {
		
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_General.getEmoGroup(context, response);
			}
			
		};
		
		SendData sendData = new SendData();
		
		// A nonzero id becomes its decimal string; for example, 42 is sent as "42". Zero is sent
		// as an empty string rather than "0".
		if(serverId != 0) {
			sendData.Object = serverId + "";
		}
		else {
			sendData.Object = "";
		}
		sendData.ServerFunction = "GetEmo";
		sendData.TransactionCode = txCode;
		sendData.listener = listener;
		
		Connector.getInstance(context).sendData(sendData);
	}
	
	/**
	 * The emo code goes out as the payload exactly as given, including null or an empty string.
	 */
	public static void getEmoDetail(final Context context, String emoCode, String txCode) {
		
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_General.getEmoDetail(context, response);
			}
			
		};
		
		SendData sendData = new SendData();
		sendData.Object = emoCode;
		sendData.ServerFunction = "GetEmoDetail";
		sendData.TransactionCode = txCode;
		sendData.listener = listener;
		
		Connector.getInstance(context).sendData(sendData);
		
	}
	
	/**
	 * Tells the server a downloaded group is bookmarked. Only a nonzero serverId produces a
	 * request. With 0, the outbox entry keyed by txCode is deleted so it is not re-sent.
	 */
	public static void bookmarkEmo(final Context context, final int serverId, String txCode) {
		
		if(serverId != 0) {
			IConnectorRcvListener listener = new IConnectorRcvListener() {
	
				@Override
				public void onConnectorRcvListener(Context context, ResponseData response) {
					ClientRcv_General.bookmarkEmoGroup(context, response);
				}
	
				// If the connector reports failure, DownloadStatus for the row with this ServerId
				// goes back to 0. The column list given to update names only DownloadStatus.
				@Override
				public void onConnectorFailedListener(Context context) {
					// Set download status to none.
					EmoGroupModel ml = new EmoGroupModel();
					ml.DOWNLOAD_STATUS = 0;
					
					String selection = "ServerId = ? ";
					// serverId must be final because the anonymous listener reads it later, after
					// this method has returned.
					String[] selectionArgs = new String[]{serverId + ""};
					new DBAccess(context).update(new Tbl_EmoGroup().getUri(), ml, new String[]{"DownloadStatus"}, selection, selectionArgs);
				}
				
			};
			
			SendData sendData = new SendData();
			sendData.Object = serverId + "";
			sendData.ServerFunction = "BookMarkDownloadedEmo";
			sendData.TransactionCode = txCode;
			sendData.listener = listener;
			
			Connector.getInstance(context).sendData(sendData);
		}
		else {
			// Here txCode serves as the outbox key. Deleting by it drops a queued request that has
			// no server id to send.
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, txCode);
		}
	}

	/**
	 * Same shape as bookmarkEmo, but there is no onConnectorFailedListener override, so this
	 * method resets no DownloadStatus on failure. A zero serverId again just deletes the outbox
	 * entry for txCode.
	 */
	public static void unBookmarkEmo(final Context context, int serverId, String txCode) {
		if(serverId != 0) {

			IConnectorRcvListener listener = new IConnectorRcvListener() {
	
				@Override
				public void onConnectorRcvListener(Context context, ResponseData response) {
					ClientRcv_General.UnBookmarkEmoGroup(context, response);
				}
				
			};
			
			SendData sendData = new SendData();
			sendData.Object = serverId + "";
			sendData.ServerFunction = "UnBookMarkDownloadedEmo";
			sendData.TransactionCode = txCode;
			sendData.listener = listener;
			
			Connector.getInstance(context).sendData(sendData);
		}
		else {
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, txCode);
		}

	}
	
	/**
	 * The function takes no parameters, so the payload is an empty string.
	 */
	public static void getDiamondPrices(final Context context, String txCode) {

		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_General.getDiamondPrices(context, response);
			}
			
		};
		
		SendData sendData = new SendData();
		sendData.Object = "";
		sendData.ServerFunction = "GetDiamondPrices";
		sendData.TransactionCode = txCode;
		sendData.listener = listener;
		
		Connector.getInstance(context).sendData(sendData);
	}
	
	/**
	 * Same paging request as getEmoGroupByType, with page size 15, but the price type is
	 * hard-coded to 2 and the reply goes to a separate handler.
	 */
	public static void getPurchasedEmoGroup(final Context context, int emoType, int pageIndex, String txCode) {
		
		GetEmoByTypeData data = new GetEmoByTypeData();
		data.EmoType = (byte)emoType;
		data.PageIndex = pageIndex;
		data.PageSize = 15;
		data.EmoPriceType = (byte)2;
		
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_General.getPurchasedEmoGroup(context, response);
			}
			
		};
		
		SendData sendData = new SendData();
		sendData.Object = data;
		sendData.ServerFunction = "GetPurchasedEmoGroup";
		sendData.TransactionCode = txCode;
		sendData.listener = listener;
		
		Connector.getInstance(context).sendData(sendData);
	}
	
	/**
	 * Empty-string payload. ClientRcv_General.getMyDiamondCount handles the reply.
	 */
	public static void getMyDiamondCount(final Context context, String txCode) {

		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_General.getMyDiamondCount(context, response);
			}
			
		};
		
		SendData sendData = new SendData();
		sendData.Object = "";
		sendData.ServerFunction = "GetMyDiamonds";
		sendData.TransactionCode = txCode;
		sendData.listener = listener;
		
		Connector.getInstance(context).sendData(sendData);
	}
	
	/**
	 * Unlike the other senders, this one takes no txCode and passes the caller's IOnRcvListener
	 * through to the response handler.
	 */
	public static void getRandomMarketBanner(final Context context, int emoType,
			final IOnRcvListener rcvListener) {

		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_General.getRandomMarketBanner(context, response, rcvListener);
			}
			
		};
		
		SendData sendData = new SendData();
		// emoType is set as a boxed Integer, not a string, unlike the id payloads above.
		sendData.Object = emoType;
		sendData.ServerFunction = "GetRandomMarketBanner";
		// A fresh random UUID is generated for each call, so repeated banner requests never reuse
		// a transaction code.
		sendData.TransactionCode = UUID.randomUUID().toString();
		sendData.listener = listener;
		
		Connector.getInstance(context).sendData(sendData);
	}

	/**
	 * @purpose Download sticker file.
	 */
	public static void downloadStickerFile(final Context context, final String downloadLink, final String imageName) {

		// All the work runs on a new thread, and the method returns right away.
		// checkStaticVariable runs first, before PATH_EXT_STICKER is read.
		new Thread() {
			public void run() {

				// Check static variable.
				Act_LoggedOn.checkStaticVariable(context);
				
				// If the sticker path is still null after that check, nothing is downloaded and
				// the queued entry is left as it is.
				if(SirkletApplication.PATH_EXT_STICKER != null) {
					// Download sticker.
					HttpDownload hd = new HttpDownload();
					// The queue entry for a sticker is matched on "DownloadSticker", reference id
					// 0, and the data string link + ";" + name. For link "a" and name "b" that is
					// "a;b", so it must match how the entry was queued. Status values other than
					// 0, 1 and 2 change nothing.
					hd.DownloadFromUrl(context, downloadLink,
							SirkletApplication.PATH_EXT_STICKER, imageName, new IHttpDownloadCompleteListener() {

								@Override
								public void downloadComplete(int downloadStatus) {
									// Handle download result.
									if(downloadStatus == 1) {
										// Remove from re-send.
										Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction_RefId_Data(context,
												"DownloadSticker", 0, downloadLink + ";" + imageName);

										// Notify provider.
										context.getContentResolver().notifyChange(new Tbl_EmoGroup().getUri(), null);
									}
									else if(downloadStatus == 0) {
										// Update status => Now sending.
										Ctrl_Svc_OutboxTemp.updateOutboxTempSendingStatus(context,
												"DownloadSticker", 0, downloadLink + ";" + imageName,
												(byte)1);
									}
									else if(downloadStatus == 2) {
										// Delete => No longer re-send.
										Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction_RefId_Data(context,
												"DownloadSticker", 0, downloadLink + ";" + imageName);
									}
								}
							});
				}
			};
		}.start();
	}
	
	/**
	 * The row lookup runs on the calling thread, and only the download runs on the new thread. The
	 * full wallpaper comes from DOWNLOAD_LINK2 and is saved in the wallpaper directory under the
	 * ICON name.
	 */
	public static void downloadWallpaperFile_Full(final Context context, final int serverId) {

		// Get EmoGroupModel.
		DBAccess dba = new DBAccess(context);
		// A null result means there is no local row, and the else branch removes the
		// "DownloadWallpaper" entry for this id.
		final EmoGroupModel ml = (EmoGroupModel) dba.query_byServerID(
				EmoGroupModel.class, new Tbl_EmoGroup().getUri(), serverId);
		if(ml != null) {
			new Thread() {
				public void run() {
					
					// Download wallpaper.
					HttpDownload hd = new HttpDownload();
					// Status values other than 0, 1 and 2 leave both the queue and the row
					// untouched.
					hd.DownloadFromUrl(context, ml.DOWNLOAD_LINK2,
							SirkletApplication.PATH_EXT_WALLPAPER, ml.ICON, new IHttpDownloadCompleteListener() {

								@Override
								public void downloadComplete(int downloadStatus) {
									// If download is successful => Update download status in table Emo_Group.
									if(downloadStatus == 1) {
										// Update download status.
										EmoGroupModel ml = new EmoGroupModel();
										// On success, DownloadStatus becomes 2, the opposite of
										// the 0 written by bookmarkEmo's failure path. This inner
										// ml shadows the captured one only inside this branch; the
										// 0 and 2 branches use the captured row's SERVER_ID.
										ml.DOWNLOAD_STATUS = 2;
										
										String selection = "ServerId = ? ";
										String[] selectionArgs = new String[]{serverId + ""};
										// The row update happens before the queue entry is
										// removed.
										new DBAccess(context).update(new Tbl_EmoGroup().getUri(), ml, new String[]{"DownloadStatus"}, selection, selectionArgs);

										// Remove from re-send.
										Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context,
												"DownloadWallpaper", serverId);
									}
									else if(downloadStatus == 0) {
										// Update status => Now sending.
										Ctrl_Svc_OutboxTemp.updateOutboxTempSendingStatus(context,
												"DownloadWallpaper", ml.SERVER_ID, (byte)1);
									}
									else if(downloadStatus == 2) {
										// Delete => No longer re-send.
										Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context,
												"DownloadWallpaper", ml.SERVER_ID);
									}
								}
							});
				}
			}.start();
		}
		else {
			// Matches only on function name and server id, because no data string is used for
			// wallpapers.
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context, "DownloadWallpaper", serverId);
		}
	}
	
	/**
	 * Thumbnail variant. It reads ICON_LINK and saves ICON + "_pre"; for example, ICON "w1" gives
	 * "w1_pre". Success does not change DownloadStatus. It removes the queue entry and notifies
	 * observers of Tbl_EmoGroup.
	 */
	public static void downloadWallpaperFile_Thumb(final Context context, final int serverId) {

		// Get EmoGroupModel.
		DBAccess dba = new DBAccess(context);
		final EmoGroupModel ml = (EmoGroupModel) dba.query_byServerID(
				EmoGroupModel.class, new Tbl_EmoGroup().getUri(), serverId);
		if(ml != null) {
			new Thread() {
				public void run() {
					
					// Download wallpaper thumbnail.
					HttpDownload hd = new HttpDownload();
					// Shares the wallpaper directory with the full image; only the "_pre" suffix
					// separates the two files.
					hd.DownloadFromUrl(context, ml.ICON_LINK,
							SirkletApplication.PATH_EXT_WALLPAPER, ml.ICON + "_pre", new IHttpDownloadCompleteListener() {

								@Override
								public void downloadComplete(int downloadStatus) {
									// Handle download result.
									if(downloadStatus == 1) {
										// Remove from re-send.
										Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context,
												"DownloadWallpaperThumb", serverId);

										// Notify provider.
										context.getContentResolver().notifyChange(new Tbl_EmoGroup().getUri(), null);
									}
									else if(downloadStatus == 0) {
										// Update status => Now sending.
										Ctrl_Svc_OutboxTemp.updateOutboxTempSendingStatus(context,
												"DownloadWallpaperThumb", ml.SERVER_ID, (byte)1);
									}
									else if(downloadStatus == 2) {
										// Delete => No longer re-send.
										Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context,
												"DownloadWallpaperThumb", ml.SERVER_ID);
									}
								}
							});
				}
			}.start();
		}
		else {
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context, "DownloadWallpaperThumb", serverId);
		}
	}
	

	/**
	 * Downloads one named image of a theme, and imgText picks the image. The queue entry is keyed
	 * by function, server id and imgText, so several images of one theme can be queued separately.
	 */
	public static void downloadThemeImage(final Context context, final int serverId, final String imgText) {

		// Get EmoGroupModel.
		DBAccess dba = new DBAccess(context);
		final EmoGroupModel ml = (EmoGroupModel) dba.query_byServerID(
				EmoGroupModel.class, new Tbl_EmoGroup().getUri(), serverId);
		if(ml != null) {
			new Thread() {
				public void run() {
					
					// Download theme image.
					HttpDownload hd = new HttpDownload();
					// Spaces are stripped before the name is used for the path; for example, "My
					// Theme" becomes "MyTheme".
					String themeName = ml.NAME.replace(" ", "");
					// The URL is ICON_LINK + imgText + ".jpg" with no separator added. Base "x/"
					// and imgText "bg" give "x/bg.jpg", so ICON_LINK must already end where the
					// image name starts.
					hd.DownloadFromUrl(context, ml.ICON_LINK + imgText + ".jpg",
							ActionController.getThemeImagePath(themeName),
							ActionController.getThemeImageName(themeName, imgText), new IHttpDownloadCompleteListener() {

								// Success and status 2 delete by function, id and imgText. Status
								// 0 updates the sending status by function and id only, and so
								// does the missing-row branch below, which gets no imgText.
								@Override
								public void downloadComplete(int downloadStatus) {
									// Handle download result.
									if(downloadStatus == 1) {
										// Remove from re-send.
										Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction_RefId_Data(context,
												"DownloadThemeImage", ml.SERVER_ID, imgText);

										// Notify provider.
										context.getContentResolver().notifyChange(new Tbl_EmoGroup().getUri(), null);
									}
									else if(downloadStatus == 0) {
										// Update status => Now sending.
										Ctrl_Svc_OutboxTemp.updateOutboxTempSendingStatus(context,
												"DownloadThemeImage", ml.SERVER_ID, (byte)1);
									}
									else if(downloadStatus == 2) {
										// Delete => No longer re-send.
										Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction_RefId_Data(context,
												"DownloadThemeImage", ml.SERVER_ID, imgText);
									}
								}
							});
				}
			}.start();
		}
		else {
			// If it cannot be found in the database => There's no point in keeping re-sending.
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context, "DownloadThemeImage", serverId);
		}
	}

	/**
	 * @purpose Download theme apk.
	 */
	public static void downloadThemeApk (final Context context, final int serverGroupEmoId) {

		// Get the first pending theme download from Svc_OutboxTemp.
		String selection = "ServerFunction = ?";
		// Finds the oldest "DownloadTheme" queue entry, the one with the lowest _id.
		String[] selectionArgs = new String[]{"DownloadTheme"};
		// A download only starts when that oldest entry belongs to this group, which makes theme
		// apks download one at a time in queue order.
		Svc_OutboxTemp sct = new DBAccess(context).query_first(Svc_OutboxTemp.class,
				new Tbl_Svc_OutboxTemp().getUri(), selection, selectionArgs, "_id ASC");


		// If the oldest entry belongs to a different group, nothing happens and this group's entry
		// stays queued. If no entry exists at all, the else-if below still issues a delete.
		if(sct != null && sct.REFERENCE_ID == serverGroupEmoId)
		{
			// Get EmoGroupModel.
			DBAccess dba = new DBAccess(context);
			final EmoGroupModel ml = (EmoGroupModel) dba.query_byServerID(
					EmoGroupModel.class, new Tbl_EmoGroup().getUri(), serverGroupEmoId);
			if(ml != null) {
				new Thread() {
					// These fields are copied from the row when the thread object is built, before
					// run starts.
					String dLink = ml.DOWNLOAD_LINK2;
					String tName = ml.NAME;
					// For a theme named "My Theme" this is "My Theme.apk". The spaces are stripped
					// at the call below, giving "MyTheme.apk".
					String fName = ml.NAME + ".apk";
					public void run() {

						// Exceptions thrown on this thread by checkStaticVariable or by starting
						// the download are printed and dropped, and the queue entry is not
						// touched.
						try{

							// Check static variable.
							Act_LoggedOn.checkStaticVariable(context);

							// Download theme apk.
							HttpDownload hd = new HttpDownload();
							// The URL is DOWNLOAD_LINK2 with ".apk" appended. Unlike
							// downloadThemeImage, the name given to getThemeImagePath here keeps
							// its spaces.
							hd.DownloadFromUrl(context, dLink + ".apk",
									ActionController.getThemeImagePath(tName),
									fName.replace(" ", ""), new IHttpDownloadCompleteListener () {

										@Override
										public void downloadComplete(int downloadStatus) {
											// If download is successful => Update download status in table Emo_Group.
											if(downloadStatus == 1) {
												// Writes DownloadStatus 2 through ContentValues and
												// a "ServerId=?" selection instead of the
												// model-plus-column-list form used elsewhere.
												ContentValues values = new ContentValues();
												values.put("DownloadStatus", 2);
												new DBAccess(context).update(new Tbl_EmoGroup().getUri(), 
														values, "ServerId=?",
														new String[]{ml.SERVER_ID + ""});

												// Check current theme => Change to done status.
												String[] data = Ctrl_General.getSettingFromXML(context,
														new String[] {"THEME"});
												// The stored THEME value is a string. "0" is
												// excluded, and otherwise it must equal this
												// SERVER_ID as text, such as "17" for id 17. Only
												// then is the theme status set to 2.
												if(!data[0].equalsIgnoreCase("0") && 
														data[0].equalsIgnoreCase(ml.SERVER_ID + "")) {
													Ctrl_General.setThemeStatus(context, 2);
												}
												// Remove from re-send.
												Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context,
														"DownloadTheme", ml.SERVER_ID);
											}
											else if(downloadStatus == 0) {
												// Update status => Now sending.
												Ctrl_Svc_OutboxTemp.updateOutboxTempSendingStatus(context,
														"DownloadTheme", ml.SERVER_ID, (byte)1);
											}
											else if(downloadStatus == 2) {
												// Delete => No longer re-send.
												Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context,
														"DownloadTheme", ml.SERVER_ID);
											}
										}
									});
						}
						catch (Exception e){
							// The exception is only logged, so the caller is never told that the
							// download failed to start.
							e.printStackTrace();
						}

					};
				}.start();
			}
			else {
				// If it cannot be found in the database => There's no point in keeping re-sending.
				Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context, "DownloadTheme", serverGroupEmoId);
			}
		}
		else if(sct==null){
			// With no queued theme entries, any leftover entry for this group is deleted.
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context, "DownloadTheme", serverGroupEmoId);
		}


	}

	/**
	 * @purpose download font image
	 */
	public static void downloadFontImage(final Context context, final int serverId) {

		// Get EmoGroupModel.
		DBAccess dba = new DBAccess(context);
		// The font preview image comes from DOWNLOAD_LINK2 and is saved under ICON in the font
		// directory. Success does not change DownloadStatus; it removes the queue entry and
		// notifies observers.
		final EmoGroupModel ml = (EmoGroupModel) dba.query_byServerID(
				EmoGroupModel.class, new Tbl_EmoGroup().getUri(), serverId);
		if(ml != null) {
			new Thread() {
				public void run() {

					// Download font image.
					HttpDownload hd = new HttpDownload();
					// The next line saves the preview in the same directory as the .ttf file from
					// downloadFontFile. The two names differ only by that extension.
					hd.DownloadFromUrl(context, ml.DOWNLOAD_LINK2,
							SirkletApplication.PATH_EXT_FONT, ml.ICON, new IHttpDownloadCompleteListener() {

						@Override
						public void downloadComplete(int downloadStatus) {
							// Handle download result.
							if(downloadStatus == 1) {
								// Remove from re-send.
								Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context,
										"DownloadFontImage", ml.SERVER_ID);

								// Notify provider.
								context.getContentResolver().notifyChange(new Tbl_EmoGroup().getUri(), null);
							}
							else if(downloadStatus == 0) {
								// Update status => Now sending.
								Ctrl_Svc_OutboxTemp.updateOutboxTempSendingStatus(context,
										"DownloadFontImage", ml.SERVER_ID, (byte)1);
							}
							else if(downloadStatus == 2) {
								// Delete => No longer re-send.
								Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context,
										"DownloadFontImage", ml.SERVER_ID);
							}
						}
					});
				}
			}.start();
		}
		else {
			// If it cannot be found in the database => There's no point in keeping re-sending.
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context, "DownloadFontImage", serverId);
		}
	}

	/**
	 * @purpose download font
	 */
	public static void downloadFontFile(final Context context, final int serverId) {


		// Get EmoGroupModel.
		DBAccess dba = new DBAccess(context);
		// The font file comes from ICON_LINK and is saved as ICON + ".ttf"; for example, ICON "f1"
		// gives "f1.ttf".
		final EmoGroupModel ml = (EmoGroupModel) dba.query_byServerID(
				EmoGroupModel.class, new Tbl_EmoGroup().getUri(), serverId);
		if(ml != null) {
			new Thread() {
				public void run() {

					// Download font file.
					HttpDownload hd = new HttpDownload();
					hd.DownloadFromUrl(context, ml.ICON_LINK,
							SirkletApplication.PATH_EXT_FONT, ml.ICON + ".ttf", new IHttpDownloadCompleteListener() {

						@Override
						public void downloadComplete(int downloadStatus) {
							// If download is successful => Update download status in table Emo_Group.
							if(downloadStatus == 1) {
								// Update download status.
								EmoGroupModel ml1 = new EmoGroupModel();
								// Named ml1 so the captured row ml stays readable for SERVER_ID in
								// the selection below.
								ml1.DOWNLOAD_STATUS = 2;

								String selection = "ServerId = ? ";
								// Uses the captured row's SERVER_ID, which came from the lookup by
								// serverId.
								String[] selectionArgs = new String[]{ml.SERVER_ID + ""};
								new DBAccess(context).update(new Tbl_EmoGroup().getUri(), ml1, new String[]{"DownloadStatus"}, selection, selectionArgs);

								// Remove from re-send.
								Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context,
										"DownloadFont", ml.SERVER_ID);
							}
							else if(downloadStatus == 0) {
								// Update status => Now sending.
								Ctrl_Svc_OutboxTemp.updateOutboxTempSendingStatus(context,
										"DownloadFont", ml.SERVER_ID, (byte)1);
							}
							else if(downloadStatus == 2) {
								// Delete => No longer re-send.
								Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context,
										"DownloadFont", ml.SERVER_ID);
							}
						}
					});
				}
			}.start();
		}
		else {
			// If it cannot be found in the database => There's no point in keeping re-sending.
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context, "DownloadFont", serverId);
		}
	}

	/**
	 * @purpose download thumbnail greeting card
	 */
	public static void downloadGreetingCard_Thumb(final Context context,
			final int serverId) {


		// Get EmoGroupModel.
		DBAccess dba = new DBAccess(context);
		// The greeting card thumbnail comes from DOWNLOAD_LINK2 and is saved as ICON + "_pre". The
		// link fields are the reverse of the wallpaper pair, where the thumbnail uses ICON_LINK.
		final EmoGroupModel ml = (EmoGroupModel) dba.query_byServerID(
				EmoGroupModel.class, new Tbl_EmoGroup().getUri(), serverId);
		if(ml != null) {
			new Thread() {
				public void run() {

					// Download greeting card thumbnail.
					HttpDownload hd = new HttpDownload();
					// On success only the queue entry is removed and observers are notified.
					// DownloadStatus stays as it is.
					hd.DownloadFromUrl(context, ml.DOWNLOAD_LINK2,
							SirkletApplication.PATH_EXT_GREETING_CARD, ml.ICON + "_pre", new IHttpDownloadCompleteListener() {

						@Override
						public void downloadComplete(int downloadStatus) {
							// Handle download result.
							if(downloadStatus == 1) {

								// Remove from re-send.
								Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context,
										"DownloadGreetingCardThumb", ml.SERVER_ID);

								// Notify provider.
								context.getContentResolver().notifyChange(new Tbl_EmoGroup().getUri(), null);
							}
							else if(downloadStatus == 0) {
								// Update status => Now sending.
								Ctrl_Svc_OutboxTemp.updateOutboxTempSendingStatus(context,
										"DownloadGreetingCardThumb", ml.SERVER_ID, (byte)1);
							}
							else if(downloadStatus == 2) {
								// Delete => No longer re-send.
								Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context,
										"DownloadGreetingCardThumb", ml.SERVER_ID);
							}
						}
					});
				}
			}.start();
		}
		else {
			// If it cannot be found in the database => There's no point in keeping re-sending.
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context, "DownloadGreetingCardThumb", serverId);
		}
	}
	
	/**
	 * The full greeting card comes from ICON_LINK and is saved under ICON in the greeting card
	 * directory. It shares that directory with the "_pre" thumbnail.
	 */
	public static void downloadGreetingCard_Full(final Context context,
			final int serverId) {


		// Get EmoGroupModel.
		DBAccess dba = new DBAccess(context);
		final EmoGroupModel ml = (EmoGroupModel) dba.query_byServerID(
				EmoGroupModel.class, new Tbl_EmoGroup().getUri(), serverId);
		if(ml != null) {
			new Thread() {
				public void run() {

					// Download greeting card.
					HttpDownload hd = new HttpDownload();
					hd.DownloadFromUrl(context, ml.ICON_LINK,
							SirkletApplication.PATH_EXT_GREETING_CARD, ml.ICON, new IHttpDownloadCompleteListener() {

						@Override
						public void downloadComplete(int downloadStatus) {
							// If download is successful => Update download status in table Emo_Group.
							if(downloadStatus == 1) {
								// Update download status.
								EmoGroupModel ml1 = new EmoGroupModel();
								// On success, DownloadStatus becomes 2, which the thumbnail
								// variant does not do.
								ml1.DOWNLOAD_STATUS = 2;

								String selection = "ServerId = ? ";
								String[] selectionArgs = new String[]{ml.SERVER_ID + ""};
								new DBAccess(context).update(new Tbl_EmoGroup().getUri(), ml1, new String[]{"DownloadStatus"}, selection, selectionArgs);

								// Remove from re-send.
								Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context,
										"DownloadGreetingCard", ml.SERVER_ID);
							}
							else if(downloadStatus == 0) {
								// Update status => Now sending.
								Ctrl_Svc_OutboxTemp.updateOutboxTempSendingStatus(context,
										"DownloadGreetingCard", ml.SERVER_ID, (byte)1);
							}
							else if(downloadStatus == 2) {
								// Delete => No longer re-send.
								Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context,
										"DownloadGreetingCard", ml.SERVER_ID);
							}
						}
					});
				}
			}.start();
		}
		else {
			// If it cannot be found in the database => There's no point in keeping re-sending.
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(context, "DownloadGreetingCard", serverId);
		}
	}
	
	/**
	 * @purpose save setting to server
	 */
	public static void saveSetting(final Context context, String txCode) {
		
		// The same four setting keys are used by getSetting below. Changing one list without the
		// other would make save and load disagree.
		String[] array = new String[] { "FONT", "LANG",
				"THEME", "FONT_STYLE"};
		// Values are paired with keys by index, so the returned array must match array in both
		// order and length.
		String[] data = Ctrl_General.getSettingFromXML(context, array);

		ArrayList<SettingData> arr = new ArrayList<SettingData>();
		// Builds one SettingData per key. For example, key "THEME" with stored value "17" becomes
		// Type "THEME", Value "17".
		for (int a = 0; a < array.length; a++) {
			SettingData settingData = new SettingData();
			settingData.Type = array[a];
			settingData.Value = data[a];
			
			arr.add(settingData);
		}
		
		SaveSettingData saveSettingData = new SaveSettingData();
		// The list is wrapped in SaveSettingData and sent as the payload object.
		saveSettingData.SettingDataList = arr;
		
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				ClientRcv_General.saveSetting(context, response);
			}
			
		};
		
		SendData sendData = new SendData();
		sendData.Object = saveSettingData;
		sendData.ServerFunction = "SaveSetting";
		sendData.TransactionCode = txCode;
		sendData.listener = listener;
		
		Connector.getInstance(context).sendData(sendData);
	}
	
	/**
	 * Asks the server for the same four keys. Only Type is set on each entry, and Value is left
	 * unassigned for the server side to answer.
	 */
	public static void getSetting(final Context context, String txCode) {
		
		String[] array = new String[] { "FONT", "LANG",
				"THEME", "FONT_STYLE"};

		ArrayList<SettingData> arr = new ArrayList<SettingData>();
		for (int a = 0; a < array.length; a++) {
			SettingData settingData = new SettingData();
			settingData.Type = array[a];
			
			arr.add(settingData);
		}
		
		// The request reuses SaveSettingData as its payload type, even though this is a read.
		SaveSettingData saveSettingData = new SaveSettingData();
		saveSettingData.SettingDataList = arr;
		
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, ResponseData response) {
				// ClientRcv_General.getSetting receives the reply. Storing the values locally, if
				// that happens, is left to that handler.
				ClientRcv_General.getSetting(context, response);
			}
			
		};
		
		SendData sendData = new SendData();
		sendData.Object = saveSettingData;
		sendData.ServerFunction = "GetSetting";
		sendData.TransactionCode = txCode;
		sendData.listener = listener;
		
		Connector.getInstance(context).sendData(sendData);
	}
}

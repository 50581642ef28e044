/*
 * Handlers for server responses in the general area of the app. They cover emo groups of types 1,
 * 3, 4, 5 and 6 and their details, bookmarking and unbookmarking, settings, subscriptions, the
 * verification flag and diamond prices and counts. Most handlers deserialize rcvData.Data with
 * JSONSerializer, write rows through DBAccess into content-provider tables, and queue file
 * downloads through CtrlView_General. Many then remove the pending outbox entry keyed by
 * rcvData.Code. The handlers share no fields: their only shared state is the database tables and
 * the external folders, and receiveEmoGroup is the common upsert path that the group-related
 * handlers reuse.
 */
package com.vallarel.sirklet.controller.clientrcv;

import android.content.Context;
import android.content.res.Configuration;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.data.general.DiamondPriceView;
import com.vallarel.sirklet.data.general.EmoDetail;
import com.vallarel.sirklet.data.general.EmoGroup;
import com.vallarel.sirklet.data.general.SettingData;
import com.vallarel.sirklet.data.general.SubscriptionData;
import com.vallarel.sirklet.data.social.ProfileData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.AppPayment;
import com.vallarel.sirklet.db.model.DiamondCostModel;
import com.vallarel.sirklet.db.model.DiamondPriceModel;
import com.vallarel.sirklet.db.model.DiamondsModel;
import com.vallarel.sirklet.db.model.EmoDetailModel;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_AppPayment;
import com.vallarel.sirklet.db.tables.Tbl_DiamondCost;
import com.vallarel.sirklet.db.tables.Tbl_DiamondPrice;
import com.vallarel.sirklet.db.tables.Tbl_Diamonds;
import com.vallarel.sirklet.db.tables.Tbl_EmoDetail;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.itf.IOnRcvListener;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.theme.EmoGroupController;
import com.vallarel.sirklet.theme.ThemeController;
import com.vallarel.sirklet.theme.WallpaperController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class ClientRcv_General
{
	/**
	 * Guards file operations on sticker names coming from server data or the database by checking
	 * that the name resolves to a path strictly inside the sticker folder.
	 */
	private static boolean isInStickerFolder(String name)
	{
		// A null name counts as inside, so callers go on to their download or delete call with it.
		if (name == null)
			return true;
		try
		{
			// Canonical paths resolve ".." segments and symbolic links before the prefix test, so
			// a name like "../x" becomes a path outside the base and fails.
			File base = new File(SirkletApplication.PATH_EXT_STICKER).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			// Appending the separator rejects both the base folder itself and sibling folders
			// whose names merely start with the same text. For example, base /s and name "a.png"
			// give /s/a.png, which passes, while a sibling /s2/... does not.
			return target.getPath().startsWith(base.getPath() + File.separator);
		}
		catch (IOException e)
		{
			// If a path cannot be resolved, the name is treated as outside and the caller skips
			// the file.
			return false;
		}
	}
	
	/**
	 * Only clears the outbox entry for this response's code; the status and data are not read.
	 */
	public static void gpsTracking(Context context, ResponseData rcvData)
	{
		Ctrl_Svc_OutboxTemp. deleteOutboxTempByTxId(context, rcvData.Code);
	}
	
	public static void notifEmoGroup(Context context, ResponseData rcvData)
	{
		// Status 1 is the success value checked by the handlers in this class; other statuses
		// leave the local group untouched.
		if (rcvData.Status == 1)
		{
			JSONSerializer jSerial = new JSONSerializer();
			DBAccess da = new DBAccess(context);
			
			try
			{
				// Go to market
				NotifSupport.notif_Market(context);
				
				EmoGroup eg = jSerial.deserialize(EmoGroup.class, rcvData.Data);
				
				// The group must have a local row before its flag can be cleared. If none exists,
				// receiveEmoGroup inserts it with notification on, and the lookup is repeated so
				// egm holds the stored row.
				EmoGroupModel egm = da.query_byServerID(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), eg.Id);
				if (egm == null)
				{
					// insert emogroup
					receiveEmoGroup(context, eg, true);
					
					egm = da.query_byServerID(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), eg.Id);
				}
				// Only the FlagNewContent column is written, so clearing the flag leaves every
				// other group field as stored.
				egm.FLAG_NEW_CONTENT = 0;
				
				da.update(
						new Tbl_EmoGroup().getUri(), 
						egm, 
						new String[]{ "FlagNewContent" }, 
						"ServerId=?", 
						new String[] { eg.Id + "" });
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Data may be a JSON array or a single object, and each group found is upserted through
	 * receiveEmoGroup.
	 */
	public static void getEmoGroup(Context context, ResponseData rcvData)
	{
		if (rcvData.Status == 1)
		{
			JSONSerializer jSerial = new JSONSerializer();
			
			try
			{
				if (jSerial.isJSONArray(rcvData.Data))
				{
					// Array items are saved with notification off, and one notifyChange follows
					// the loop, so observers refresh once rather than once per group.
					ArrayList<EmoGroup> listEg = jSerial.deserializeArray(EmoGroup.class, rcvData.Data);
					for (int i = 0; i < listEg.size(); i++)
					{
						EmoGroup eg = listEg.get(i);
						receiveEmoGroup(context, eg, false);
					}
					context.getContentResolver().notifyChange(new Tbl_EmoGroup().getUri(), null);
				}
				else
				{
					EmoGroup eg = jSerial.deserialize(EmoGroup.class, rcvData.Data);
					receiveEmoGroup(context, eg, true);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// Runs even when the status is not 1 or parsing threw, because the catch above swallows
		// the exception.
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, rcvData.Code);
	}
	
	/**
	 * Upserts one group by its server ID in three steps: save the group row, queue preview images,
	 * then upsert its details. A new row gets FLAG_NEW_CONTENT 1 and DOWNLOAD_STATUS 0. An
	 * existing row keeps its local ID and download status, and its new-content flag is left alone
	 * because FlagNewContent is never in the update lists.
	 */
	public static void receiveEmoGroup(Context context, EmoGroup eg, boolean notify)
	{
		DBAccess dba = new DBAccess(context);
		
		// 1. Save EmoGroup
		EmoGroupModel m = new EmoGroupModel();
		m.SERVER_ID = eg.Id;
		m.NAME = eg.EmoGroupName;
		m.TYPE = eg.EmoType;
		m.ICON_LINK = eg.DownloadLink;
		m.DOWNLOAD_LINK2 = eg.DownloadLink2;
		m.ICON = eg.EmoIcon;
		m.DATE_START = eg.StartDate;
		m.DATE_END = eg.EndDate;
		m.SORT_NUMBER = eg.Sort;
		m.CREATED_BY = eg.Creator;
		m.DESCRIPTION = eg.Description;
		m.DIAMOND_COST = eg.Diamond;
		
		// Holds the local row ID, not the server ID. It becomes RefId in DiamondCost and
		// EMOGROUP_ID in each detail row.
		int emo_group_id = 0;
		EmoGroupModel old_m = dba.query_byServerID(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), eg.Id);
		if (old_m == null)
		{
			m.FLAG_NEW_CONTENT = 1;
			m.DOWNLOAD_STATUS = 0;
			emo_group_id = dba.insert(new Tbl_EmoGroup().getUri(), m, notify);
		}
		else
		{
			emo_group_id = old_m.ID;
			// Copies the stored status into m because the update below lists DownloadStatus;
			// without this, a refresh would reset a downloaded group to 0.
			m.DOWNLOAD_STATUS = old_m.DOWNLOAD_STATUS;
			
			String[] fieldUpdates = new String[]
			{
				"ServerId"
				, "Name"
				, "Type"
				, "DownloadLink"
				, "DownloadLink2"
				, "Icon"
				, "DateStart"
				, "DateEnd"
				, "SortNumber"
				, "DownloadStatus"
				, "CreatedBy"
				, "Description"
				, "DiamondCost"
			};
			
			String selectionStr = "ServerId = ? ";
			String[] selectionArgs = new String[] { eg.Id + "" };
			
			dba.update(new Tbl_EmoGroup().getUri(), m, fieldUpdates, selectionStr, selectionArgs, notify);
		}
		
		// A purchased group gets exactly one DiamondCost row with Feature 1 and RefId set to the
		// local ID. The emptiness check keeps repeated syncs from adding duplicates. Unlike
		// bookmarkEmoGroup, no diamonds are deducted here.
		if (eg.IsPurchased)
		{
			String querySelection = "Feature = ? AND RefId = ?";
			String[] queryArgs = new String[] { "1", emo_group_id + "" };
			boolean isEmpty = dba.query_isEmpty(new Tbl_DiamondCost().getUri(), querySelection, queryArgs);
			if (isEmpty)
			{
				DiamondCostModel dcm = new DiamondCostModel();
				dcm.COST = eg.Diamond;
				dcm.FEATURE = 1;
				dcm.REF_ID = emo_group_id;
				dba.insert(new Tbl_DiamondCost().getUri(), dcm);
			}
		}
		
		// 2. Download preview images
		if (eg.DownloadLink != null)
		{
			if (eg.EmoType == 1)
			{
				if (isInStickerFolder(eg.EmoIcon))
				{
					CtrlView_General. downloadStickerImageAndSaveToOutboxTmp(context, eg.DownloadLink, eg.EmoIcon, false);
				}
			}
			else if (eg.EmoType == 3)
			{
				// The wallpaper preview is stored as the icon name plus "_pre" in the wallpaper
				// folder; greeting cards below use the same pattern in their own folder.
				File filePreview = new File(SirkletApplication.PATH_EXT_WALLPAPER, m.ICON + "_pre");
				if (! filePreview.exists())
				{
					CtrlView_General. downloadWallpaperThumbAndSaveToOutboxTmp(context, eg.Id, false);
				}
			}
			else if (eg.EmoType == 4)
			{
				// The theme thumbnail path is built from the group name with the "_icon" suffix.
				File thumbnail = new File(ActionController. getThemeImageFullPath(eg.EmoGroupName, "_icon"));
				if (! thumbnail.exists())
				{
					CtrlView_General. downloadThemeImageAndSaveToOutboxTmp(context, eg.Id, "_icon", false);
				}
			}
			else if (eg.EmoType == 5)
			{
				File thumbnail = new File(SirkletApplication.PATH_EXT_FONT, m.ICON);
				if (! thumbnail.exists())
				{
					CtrlView_General. downloadFontImageAndSaveToOutboxTmp(context, eg.Id, false);
				}
			}
			else if (eg.EmoType == 6)
			{
				File filePreview = new File(SirkletApplication.PATH_EXT_GREETING_CARD, m.ICON + "_pre");
				if (! filePreview.exists())
				{
					CtrlView_General. downloadGreetingCardThumbAndSaveToOutboxTmp(context, eg.Id, false);
				}
			}
		}
		
		// 3. Save EmoGroupDetail
		if (eg.EmoGroupDetails != null && eg.EmoGroupDetails.size() > 0)
		{
			// Save flag EmoGroup
			m.DOWNLOAD_STATUS = 2;
			
			// This shorter list leaves CreatedBy, Description and DiamondCost exactly as step 1
			// wrote them.
			String[] fieldUpdates = new String[]
			{
				"ServerId"
				, "Name"
				, "Type"
				, "DownloadLink"
				, "DownloadLink2"
				, "Icon"
				, "DateStart"
				, "DateEnd"
				, "SortNumber"
				, "DownloadStatus"
			};
			
			String selectionStr = "ServerId = ? ";
			String[] selectionArgs = new String[] { eg.Id + "" };
			
			dba.update(
					new Tbl_EmoGroup().getUri(), 
					m, 
					fieldUpdates, 
					selectionStr, 
					selectionArgs,
					notify);
			
			// Each detail is upserted by its own server ID and linked to the local group ID.
			// Per-row notification is off, and a single notifyChange at the end fires only when
			// the caller asked for notification.
			for (int i = 0; i < eg.EmoGroupDetails.size(); i++)
			{
				EmoDetail ed = eg.EmoGroupDetails.get(i);
				
				EmoDetailModel em = new EmoDetailModel();
				em.SERVER_ID = ed.Id;
				em.NAME = ed.EmoName;
				em.PICTURE_LINK = ed.DownloadLink;
				
				// A detail image is queued only when the detail has a link and its icon name
				// passes the sticker-folder check.
				if (em.PICTURE_LINK != null && isInStickerFolder(ed.EmoIcon))
				{
					CtrlView_General. downloadStickerImageAndSaveToOutboxTmp(context, ed.DownloadLink, ed.EmoIcon, false);
				}
				
				em.PICTURE = ed.EmoIcon;
				em.SORT_NUMBER = ed.Sort;
				em.EMOGROUP_ID = emo_group_id;
				EmoDetailModel em_temp = dba.query_byServerID(EmoDetailModel.class, new Tbl_EmoDetail().getUri(), ed.Id);
				if (em_temp == null)
				{
					dba.insert(new Tbl_EmoDetail().getUri(), em, false);
				}
				else
				{
					String selection = "ServerId = ? ";
					String[] selectionArgs1 = new String[] { ed.Id + "" };
					dba.update(new Tbl_EmoDetail().getUri(), em, null, selection, selectionArgs1, false);
				}
			}
			if (notify)
				context.getContentResolver().notifyChange(new Tbl_EmoDetail().getUri(), null);
		}
	}
	
	/**
	 * Stores one detail received on its own and links it to its parent group looked up by
	 * gen_EmoGroupId.
	 */
	public static void getEmoDetail(Context context, ResponseData rcvData)
	{
		if (rcvData.Status == 1)
		{
			JSONSerializer jSon = new JSONSerializer();
			try
			{
				EmoDetail ed = jSon.deserialize(EmoDetail.class, rcvData.Data);
				
				EmoDetailModel em = new EmoDetailModel();
				em.SERVER_ID = ed.Id;
				em.NAME = ed.EmoName;
				em.PICTURE_LINK = ed.DownloadLink;
				if (em.PICTURE_LINK != null && isInStickerFolder(ed.EmoIcon))
				{
					CtrlView_General. downloadStickerImageAndSaveToOutboxTmp(context, ed.DownloadLink, ed.EmoIcon, false);
				}
				em.PICTURE = ed.EmoIcon;
				em.SORT_NUMBER = ed.Sort;
				
				DBAccess dba = new DBAccess(context);
				
				String selection = "ServerId = ? ";
				String[] selectionArgs = new String[] { ed.gen_EmoGroupId + "" };
				ArrayList<EmoGroup> listEg = dba.query(EmoGroup.class, new Tbl_EmoGroup().getUri(), null, selection, selectionArgs, null);
				// If the parent group is not stored locally, a fetch of that group is requested
				// and any failure is ignored. EMOGROUP_ID is then left unset on the detail.
				if (listEg != null && listEg.size() > 0)
				{
					em.EMOGROUP_ID = listEg.get(0).Id;
				}
				else
				{
					try
					{
						CtrlView_General. getEmoGroup(context, ed.gen_EmoGroupId);
					}catch (Exception e){}
				}
				
				// The detail is upserted by its own server ID, with selection and arguments reused
				// by the update call.
				selection = "ServerId = ? ";
				selectionArgs = new String[] { ed.Id + "" };
				ArrayList<EmoDetail> listEd = dba.query(EmoDetail.class, new Tbl_EmoDetail().getUri(), null, selection, selectionArgs, null);
				if (listEd != null && listEd.size() > 0)
					dba.update(new Tbl_EmoDetail().getUri(), em, null, selection, selectionArgs);
				else
					dba.insert(new Tbl_EmoDetail().getUri(), em);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, rcvData.Code);
	}
	
	/**
	 * On success, Data carries the group's server ID in quotes. For example, "\"42\"" becomes "42"
	 * and then 42. A parse failure leaves 0, which skips all local work.
	 */
	public static void bookmarkEmoGroup(Context context, ResponseData rcvData)
	{
		if (rcvData.Status == 1)
		{
			// Receive serverID EmoGroup from server
			String sID = rcvData.Data.replace("\"", "");
			
			// Parse string to int
			int serverID = 0;
			try
			{
				serverID = Integer.parseInt(sID);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			if (serverID != 0)
			{
				// Get EmoGroupModel
				DBAccess dba = new DBAccess(context);
				EmoGroupModel egm = dba.query_byServerID(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), serverID);
				
				// egm may be null here; bookmarkEmoGroup1 does nothing for a null group.
				bookmarkEmoGroup1(context, egm, false);
				
				// Save to table DiamondCost
				if (egm != null && egm.DIAMOND_COST != 0)
				{
					String querySelection = "Feature = ? AND RefId = ?";
					String[] queryArgs = new String[] { "1", egm.ID + "" };
					boolean isEmpty = dba.query_isEmpty(new Tbl_DiamondCost().getUri(), querySelection, queryArgs);
					if (isEmpty)
					{
						DiamondCostModel dcm = new DiamondCostModel();
						dcm.COST = egm.DIAMOND_COST;
						dcm.FEATURE = 1;
						dcm.REF_ID = egm.ID;
						dba.insert(new Tbl_DiamondCost().getUri(), dcm);
						
						// The diamonds table is handled as a single row: the first row is read and
						// written back with no selection.
						DiamondsModel dm = dba.query_first(DiamondsModel.class, new Tbl_Diamonds().getUri(), null, null, null);
						if (dm != null)
						{
							dm.COUNT -= egm.DIAMOND_COST;
							dba.update(new Tbl_Diamonds().getUri(), dm, null, null, null);
						}
					}
				}
			}
		}
		else
		{
			// On failure, Data still names the group, and its DownloadStatus is reset to 0 without
			// parsing the ID as a number.
			String sID = rcvData.Data.replace("\"", "");
			
			EmoGroupModel egm = new EmoGroupModel();
			egm.DOWNLOAD_STATUS = 0;
			
			String selectionStr = "ServerId = ? ";
			String[] selectionArgs = new String[] { sID };
			
			DBAccess da = new DBAccess(context);
			da.update(
					new Tbl_EmoGroup().getUri(), 
					egm, 
					new String[]{ "DownloadStatus" }, 
					selectionStr, 
					selectionArgs);
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, rcvData.Code);
	}
	/**
	 * Starts local content for a bookmarked group according to its type, passing isSync on to each
	 * download helper. A sticker group is not downloaded here. It is marked status 2 and placed at
	 * the end of the local sort order, and its full group is requested from the server. That reply
	 * arrives through getEmoGroup and receiveEmoGroup, which store the details.
	 */
	public static void bookmarkEmoGroup1(Context context, EmoGroupModel egm, boolean isSync)
	{
		DBAccess dba = new DBAccess(context);
		
		if (egm != null)
		{
			int serverID = egm.SERVER_ID;
			
			if (egm.TYPE == 1)
			{
				// Set download status = downloaded & emolocalsort = last emolocalsort number
				String[] fieldUpd2 = new String[] { "DownloadStatus" };
				EmoGroupModel m = new EmoGroupModel();
				m.DOWNLOAD_STATUS = 2;
				
				// EmoLocalSort 0 means no position has been set yet; only then is the column added
				// to the update list, so an existing position is kept.
				if (egm.EMO_LOCAL_SORT == 0)
				{
					int lastEmoLocalSort = ActionController.getLastEmoLocalSortNumber(context);
					m.EMO_LOCAL_SORT = lastEmoLocalSort;
					fieldUpd2 = new String[] { "DownloadStatus", "EmoLocalSort" };
				}
				
				String WhereClause = "ServerId = ? ";
				String[] WhereArgs = new String[] { serverID + "" };
				dba.update(new Tbl_EmoGroup().getUri(), m, fieldUpd2, WhereClause, WhereArgs);
				
				// Get Emo Group from server
				CtrlView_General.getEmoGroup(context, serverID);
			}
			else if (egm.TYPE == 3)
			{
				// Download wallpaper file
				CtrlView_General. downloadWallpaperAndSaveToOutboxTmp(context, serverID, isSync);
				
				// Download wallpaper thumbnail image
				File file = new File(SirkletApplication.PATH_EXT_WALLPAPER, egm.ICON + "_pre");
				// The main file is requested every time, while the thumbnail is requested only if
				// it is missing on disk; the other types follow the same pattern.
				if (! file.exists())
				{
					CtrlView_General. downloadWallpaperThumbAndSaveToOutboxTmp(context, egm.SERVER_ID, isSync);
				}
			}
			else if (egm.TYPE == 4)
			{
				// Download theme apk
				CtrlView_General. downloadThemeApkAndSaveToOutboxTmp(context, serverID, isSync);
				
				// Download theme thumbnail image
				File file = new File(ActionController. getThemeImageFullPath(egm.ICON, "_icon"));
				if (! file.exists())
				{
					CtrlView_General. downloadThemeImageAndSaveToOutboxTmp(context, egm.SERVER_ID, "_icon", isSync);
				}
			}
			else if (egm.TYPE == 5)
			{
				// Download font file
				CtrlView_General. downloadFontAndSaveToOutboxTmp(context, serverID, isSync);
				
				// Download font thumbnail image
				File file = new File(SirkletApplication.PATH_EXT_FONT, egm.ICON);
				if (! file.exists())
				{
					CtrlView_General. downloadFontImageAndSaveToOutboxTmp(context,egm.SERVER_ID, isSync);
				}
			}
			else if (egm.TYPE == 6)
			{
				// Download greeting card file
				CtrlView_General. downloadGreetingCardAndSaveToOutboxTmp(context, egm.SERVER_ID, isSync);
				
				// Download greeting card thumbnail image
				File file = new File(SirkletApplication.PATH_EXT_GREETING_CARD, egm.ICON + "_pre");
				if (! file.exists())
				{
					CtrlView_General. downloadGreetingCardThumbAndSaveToOutboxTmp(context, egm.SERVER_ID, isSync);
				}
			}
		}
	}
	
	/**
	 * Reverses a bookmark on success. The group's DownloadStatus goes to 0, and its local content
	 * is removed by type. Data is the quoted server ID parsed without a guard, so a non-numeric
	 * value throws out of this method before the outbox entry is removed.
	 */
	public static void UnBookmarkEmoGroup(Context context, ResponseData rcvData)
	{
		if (rcvData.Status == 1)
		{
			// Receive serverID EmoGroup from server
			String sID = rcvData.Data.replace("\"", "");
			// Parse string to int
			int serverID = Integer.parseInt(sID);
			
			DBAccess dba = new DBAccess(context);
			
			EmoGroupModel egm = dba.query_byServerID(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), serverID);
			if (egm != null)
			{
				// The name is read before the branches because theme removal uninstalls by group
				// name.
				String name = egm.NAME;
				
				if (egm.TYPE == 1)
				{
					// DownloadStatus = not downloaded
					EmoGroupModel old_egm = new EmoGroupModel();
					old_egm.DOWNLOAD_STATUS = 0;
					String selection = "ServerId = ? ";
					String[] selectionArgs = new String[] { serverID + "" };
					dba.update(new Tbl_EmoGroup().getUri(), old_egm, new String[] { "DownloadStatus" }, selection, selectionArgs);
					
					ActionController. refreshEmoLocalSortNumber(context, serverID);
					
					// Delete related emodetail
					selection = "EmoGroupID = ? ";
					selectionArgs = new String[] { egm.ID + "" };
					ArrayList<EmoDetailModel> listEd = dba.query(EmoDetailModel.class, new Tbl_EmoDetail().getUri(), null, selection, selectionArgs, null);
					for (int i = 0; i < listEd.size(); i++)
					{
						String iconName = listEd.get(i).PICTURE;
						// Delete image
						if (isInStickerFolder(iconName))
						{
							File fileImg = new File(SirkletApplication.PATH_EXT_STICKER + File.separator + iconName);
							fileImg.delete();
						}
					}
					
					dba.delete(new Tbl_EmoDetail().getUri(), selection, selectionArgs);
				}
				else if (egm.TYPE == 3)
				{
					// Update download status emogroup
					EmoGroupModel old_egm = new EmoGroupModel();
					old_egm.DOWNLOAD_STATUS = 0;
					String selection = "ServerId = ? ";
					String[] selectionArgs = new String[] { egm.SERVER_ID + "" };
					dba.update(new Tbl_EmoGroup().getUri(), old_egm, new String[] { "DownloadStatus" }, selection, selectionArgs);
					
					// Delete wallpaper files
					WallpaperController wallpaperController = new WallpaperController();
					wallpaperController. deleteWallpaperFile(context, serverID);
				}
				else if (egm.TYPE == 4)
				{
					// Update download status emogroup
					EmoGroupModel old_egm = new EmoGroupModel();
					old_egm.DOWNLOAD_STATUS = 0;
					String selection = "ServerId = ? ";
					String[] selectionArgs = new String[] { egm.SERVER_ID + "" };
					dba.update(new Tbl_EmoGroup().getUri(), old_egm, new String[] { "DownloadStatus" }, selection, selectionArgs);
					
					// Uninstall theme apk
					ThemeController themeController = new ThemeController();
					// The theme is removed by uninstalling the package that matches the group
					// name, not by deleting files.
					themeController. uninstallApk(context, name);
				}
				else if (egm.TYPE == 5)
				{
					// Update download status emogroup
					EmoGroupModel old_egm = new EmoGroupModel();
					old_egm.DOWNLOAD_STATUS = 0;
					String selection = "ServerId = ? ";
					String[] selectionArgs = new String[] { egm.SERVER_ID + "" };
					dba.update(new Tbl_EmoGroup().getUri(), old_egm, new String[] { "DownloadStatus" }, selection, selectionArgs);
					
					// Delete font files
					EmoGroupController emoGroupController = new EmoGroupController();
					emoGroupController. deleteFontFile(context, serverID);
				}
				else if (egm.TYPE == 6)
				{
					// Update download status emogroup
					EmoGroupModel old_egm = new EmoGroupModel();
					old_egm.DOWNLOAD_STATUS = 0;
					String selection = "ServerId = ? ";
					String[] selectionArgs = new String[] { egm.SERVER_ID + "" };
					dba.update(new Tbl_EmoGroup().getUri(), old_egm, new String[] { "DownloadStatus" }, selection, selectionArgs);
					
					// Delete greeting card image & file
					EmoGroupController emoGroupController = new EmoGroupController();
					emoGroupController. deleteGreetingCardFile(context, serverID);
				}
			}
		}
		else
		{
			// On failure, the group's DownloadStatus is put back to 2, undoing any local change
			// made before the request was sent.
			String serverID = rcvData.Data.replace("\"", "");
			
			EmoGroupModel egm = new EmoGroupModel();
			egm.DOWNLOAD_STATUS = 2;
			
			String selectionStr = "ServerId = ? ";
			String[] selectionArgs = new String[] { serverID };
			
			DBAccess da = new DBAccess(context);
			da.update(
					new Tbl_EmoGroup().getUri(), 
					egm, 
					new String[]{ "DownloadStatus" }, 
					selectionStr, 
					selectionArgs);
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, rcvData.Code);
	}
	
	/**
	 * The outbox entry is removed only on success, so a failed save leaves it in place.
	 */
	public static void saveSetting(Context context, ResponseData rcvData)
	{
		if (rcvData.Status == 1)
		{
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, rcvData.Code);
		}
	}
	
	/**
	 * Saves every received setting to the local XML settings and may switch the app locale. For
	 * example, a stored LANG of "EN" and a received "IN" set language to "IN", which applies the
	 * Indonesian locale. A received "EN" is saved but does not change the locale here.
	 */
	public static void getSetting(Context context, ResponseData rcvData)
	{
		if (rcvData.Status == 1)
		{
			JSONSerializer jSerial = new JSONSerializer();
			
			try
			{
				String language = "";
				ArrayList<SettingData> listSetting = jSerial.deserializeArray(SettingData.class, rcvData.Data);
				for (int i = 0; i < listSetting.size(); i++)
				{
					if (listSetting.get(i).Type.equalsIgnoreCase("LANG"))
					{
						// The comparison reads the stored value before saveSettingToXML below
						// overwrites it in the same iteration. Swapping the two would make every
						// LANG value look unchanged.
						if (! Ctrl_General.getSettingFromXML(context, new String[]{ "LANG" })[0].equalsIgnoreCase(listSetting.get(i).Value))
						{
							if (! listSetting.get(i).Value.equalsIgnoreCase("EN"))
							{
								language = listSetting.get(i).Value;
							}
						}
					}
					
					Ctrl_General. saveSettingToXML(context, listSetting.get(i).Type, listSetting.get(i).Value, false);
				}
				
				if (! language.equalsIgnoreCase(""))
				{
					if (language.equalsIgnoreCase("EN"))
					{
						// App language = english
						Configuration config = context. getResources(). getConfiguration();
						config. locale = Locale.ENGLISH;
						context. getResources(). updateConfiguration(config, context. getResources(). getDisplayMetrics());
					}
					else if (language.equalsIgnoreCase("IN"))
					{
						// App language = indonesian
						Configuration config = context. getResources(). getConfiguration();
						// Indonesian uses the language code "in" with the country argument shown.
						config. locale = new Locale("in", "INDONESIAN");
						context. getResources(). updateConfiguration(config, context. getResources(). getDisplayMetrics());
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		Ctrl_Svc_OutboxTemp. deleteOutboxTempByTxId(context, rcvData.Code);
	}
	
	/**
	 * Handles a pushed subscription change. Only code "SNC" is stored, as the AppPayment row with
	 * AppType 1. There is no status check and no outbox cleanup.
	 */
	public static void notifSubscription(Context context, ResponseData rcvData)
	{
		JSONSerializer jSerial = new JSONSerializer();
		try
		{
			SubscriptionData subData = jSerial.deserialize(SubscriptionData.class, rcvData.Data);
			
			if (subData != null)
			{
				if (subData.Code.equalsIgnoreCase("SNC"))
				{
					AppPayment appPayment = new AppPayment();
					appPayment.APP_TYPE = 1;
					if (subData.IsExpired)
					{
						appPayment.APP_VALID_STATUS = 0;		// Expired
					}
					else
					{
						appPayment.APP_VALID_STATUS = 1;		// Active
					}
					appPayment.END_DATE = subData.ExpiredOn;
					appPayment.START_DATE = subData.StartOn;
					
					DBAccess dba = new DBAccess(context);
					
					// This is an upsert on AppType 1: the update runs first, and a new row is
					// inserted only when no row matched.
					int numRowsUpdate = dba.update(new Tbl_AppPayment().getUri(), appPayment, null, "AppType = ?", new String[] { "1" });
					
					if (numRowsUpdate == 0)
					{
						dba.insert(new Tbl_AppPayment().getUri(), appPayment);
					}
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void getHelpDesk(Context context, ResponseData rcvData)
	{
		JSONSerializer jSer = new JSONSerializer();
		try
		{
			ProfileData profileData = jSer.deserialize(ProfileData.class, rcvData.Data);
			Ctrl_Social. insertIntoTblUserProfile(context, profileData, rcvData.Code, true);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies the same AppType 1 upsert as notifSubscription to each "SNC" entry in a list. A
	 * later matching entry overwrites an earlier one.
	 */
	public static void getActiveSubscription(Context context, ResponseData rcvData)
	{
		JSONSerializer jSerial = new JSONSerializer();
		try
		{
			ArrayList<SubscriptionData> subData = jSerial.deserializeArray(SubscriptionData.class, rcvData.Data);
			if (subData != null)
			{
				for (int i = 0; i < subData.size(); i++)
				{
					SubscriptionData listItem = subData.get(i);
					
					if (listItem.Code.equalsIgnoreCase("SNC"))
					{
						AppPayment appPayment = new AppPayment();
						appPayment.APP_TYPE = 1;
						if (listItem.IsExpired)
						{
							appPayment.APP_VALID_STATUS = 0;		// Expired
						}
						else
						{
							appPayment.APP_VALID_STATUS = 1;		// Active
						}
						appPayment.END_DATE = listItem.ExpiredOn;
						appPayment.START_DATE = listItem.StartOn;
						
						DBAccess dba = new DBAccess(context);
						
						// The notify flag is true only for the final list index, so observers are
						// told at most once for the list.
						int numRowsUpdate = dba.update(new Tbl_AppPayment().getUri(), appPayment, null, "AppType = ?", new String[] { "1" }, (i == subData.size() - 1));
						
						if (numRowsUpdate == 0)
						{
							dba.insert(new Tbl_AppPayment().getUri(), appPayment, (i == subData.size() - 1));
						}
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * parseBoolean yields true only for "true" in any letter case; any other text, including null,
	 * stores 0. The update has no selection, so every UserData row gets the flag, and the user is
	 * then notified of the result.
	 */
	public static void verifiedProfile(Context context, ResponseData rcvData)
	{
		DBAccess dba = new DBAccess(context);
		UserDataModel userDataModel = new UserDataModel();
		
		boolean isVerified = Boolean.parseBoolean(rcvData.Data);
		if (isVerified)
			userDataModel.VERIFICATION = 1;
		else
			userDataModel.VERIFICATION = 0;
		dba.update(new Tbl_UserData().getUri(), userDataModel, new String[]{ "Verification" }, null, null);
		
		NotifSupport. notif_VerifyProfile(context, isVerified);
	}
	
	/**
	 * Replaces the whole diamond price list. All rows are deleted first, then each entry is
	 * updated by its diamond count or inserted if nothing matched.
	 */
	public static void getDiamondPrices(Context context, ResponseData rcvData)
	{
		JSONSerializer jSerial = new JSONSerializer();
		
		try
		{
			ArrayList<DiamondPriceView> listDpv = jSerial.deserializeArray(DiamondPriceView.class, rcvData.Data);
			
			DBAccess dba = new DBAccess(context);
			
			dba.delete(new Tbl_DiamondPrice().getUri(), null, null);
			
			for (int i = 0; i < listDpv.size(); i++)
			{
				DiamondPriceView dpv = listDpv.get(i);
				
				DiamondPriceModel dpm = new DiamondPriceModel();
				dpm.AFTER_DISCOUNT = dpv.NetValue;
				dpm.NORMAL_PRICE = dpv.Value;
				
				// Because the table was just emptied, this update can only match a row inserted
				// earlier in this same loop.
				int res = dba.update(
						new Tbl_DiamondPrice().getUri(),
						dpm,
						new String[] { "AfterDiscount", "NormalPrice" },
						"Cost = ?",
						new String[] { dpv.DiamondCount + "" },
						false);
				if (res == 0)
				{
					dpm.COUNT = dpv.DiamondCount;
					dba.insert(new Tbl_DiamondPrice().getUri(), dpm, false);
				}
			}
			
			// Row writes ran with notification off, so one change notification covers the whole
			// list.
			context.getContentResolver().notifyChange(new Tbl_DiamondPrice().getUri(), null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, rcvData.Code);
	}
	
	/**
	 * Upserts each purchased group through receiveEmoGroup, with no status check. IsPurchased in
	 * each item decides whether a DiamondCost row is added.
	 */
	public static void getPurchasedEmoGroup(Context context, ResponseData rcvData)
	{
		JSONSerializer jSerial = new JSONSerializer();
		
		try
		{
			ArrayList<EmoGroup> listEmoGroup = jSerial.deserializeArray(EmoGroup.class, rcvData.Data);
			for (int i = 0; i < listEmoGroup.size(); i++)
			{
				EmoGroup eg = listEmoGroup.get(i);
				receiveEmoGroup(context, eg, false);
			}
			
			context.getContentResolver().notifyChange(new Tbl_EmoGroup().getUri(), null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, rcvData.Code);
	}
	
	/**
	 * Replaces the local diamond count with the server value. A parse failure stores 0. The update
	 * has no selection, and an insert follows only when no row exists, which keeps the table at
	 * one row.
	 */
	public static void getMyDiamondCount(Context context, ResponseData rcvData)
	{
		if (rcvData.Status == 1)
		{
			DBAccess dba = new DBAccess(context);
			
			int diamond = 0;
			try
			{
				diamond = Integer.parseInt(rcvData.Data);
			}catch (Exception e)	{	e.printStackTrace();	}
			
			DiamondsModel dm = new DiamondsModel();
			dm.COUNT = diamond;
			
			int nRes = dba.update(new Tbl_Diamonds().getUri(), dm, new String[] { "Count" }, null, null);
			// insert
			if (nRes == 0)
				dba.insert(new Tbl_Diamonds().getUri(), dm);
		}
		
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, rcvData.Code);
	}

	/**
	 * Stores the banner's group, queues its banner image, and reports the group's local row ID to
	 * the listener. The listener is not called if the group is missing after saving or if any step
	 * throws.
	 */
	public static void getRandomMarketBanner(Context context, ResponseData rcvData, IOnRcvListener listener)
	{
		JSONSerializer jSon = new JSONSerializer();
		try
		{
			DBAccess dba = new DBAccess(context);
			EmoGroup eg = jSon.deserialize(EmoGroup.class, rcvData.Data);
			
			ClientRcv_General. receiveEmoGroup(context, eg, false);
			EmoGroupModel emoGroupModel = dba.query_byServerID(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), eg.Id);
			if (emoGroupModel != null)
			{
				// The sticker banner name is ICON plus "_banner", checked against the sticker
				// folder.
				if (eg.EmoType == 1 && isInStickerFolder(emoGroupModel.ICON + "_banner"))
				{
					// The banner URL drops the last 12 characters of DOWNLOAD_LINK2 and appends
					// "_banner.jpg".
					CtrlView_General. downloadStickerImageAndSaveToOutboxTmp(context,
							emoGroupModel.DOWNLOAD_LINK2.substring(0, (emoGroupModel.DOWNLOAD_LINK2.length() - 12)) + "_banner" + ".jpg",
							emoGroupModel.ICON + "_banner", false);
				}
				else if (eg.EmoType == 4)
				{
					CtrlView_General.
						downloadThemeImageAndSaveToOutboxTmp(
							context, 
							eg.Id,
							"_banner",
							false);
				}
				// The local ID is passed, not the server ID, so the listener can read the stored
				// row directly.
				listener.onRcvListener(emoGroupModel.ID);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

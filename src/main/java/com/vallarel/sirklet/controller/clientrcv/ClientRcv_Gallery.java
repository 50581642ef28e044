/*
 * Applies server responses for gallery operations to the local content-provider tables for
 * galleries (Glr_User), pictures (Glr_UserPicture), picture comments and likes
 * (Glr_UserPictureComment) and the picture wall frame (WF_PictureWallFrame). Every public handler
 * takes a Context and a ResponseData: when rd.Status is 1 it writes the server data, usually
 * upserting by ServerId, and otherwise it clears or undoes the local pending state of the row tied
 * to rd.Code or rd.Id. Most handlers finish by deleting the outbox or outbox-temp entry keyed by
 * rd.Code. When a referenced gallery or picture is not stored yet, a placeholder row holding only
 * its server id is inserted and CtrlView_Gallery is asked to fetch its details. Batch handlers
 * raise the notify flag only for the last item, and the nf_fa_ handlers return the comment text
 * carried in rd.Data.
 */
package com.vallarel.sirklet.controller.clientrcv;

import android.content.Context;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Gallery;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.data.gallery.MovePictureGalleryData;
import com.vallarel.sirklet.data.gallery.ProfileGalleryData;
import com.vallarel.sirklet.data.gallery.ProfilePictureGalleryCommentData;
import com.vallarel.sirklet.data.gallery.ProfilePictureGalleryData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Glr_User;
import com.vallarel.sirklet.db.model.Glr_UserPicture;
import com.vallarel.sirklet.db.model.Glr_UserPictureComment;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.model.WF_PictureWallFrame;
import com.vallarel.sirklet.db.tables.Tbl_Glr_User;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPictureComment;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_WF_PictureWallFrame;
import com.vallarel.sirklet.support.NotifSupport;

import java.util.ArrayList;

/**
 * Holds only static handlers; each call builds its own DBAccess and JSONSerializer, so calls share
 * nothing but the database.
 */
public class ClientRcv_Gallery {
	/**
	 * Upserts a list of galleries, matching rows by ServerId, and clears the outbox-temp entry for
	 * rd.Code once the status check and the writes are done.
	 */
	public static void getGalleries(Context c, ResponseData rd){
		if(rd.Status == 1){
			JSONSerializer js = new JSONSerializer();
			DBAccess dba = new DBAccess(c);
			
			try{
				ArrayList<ProfileGalleryData> arr = js.deserializeArray(ProfileGalleryData.class,rd.Data);
				if(arr.size()>0){
					for(int i=0; i<arr.size(); i++){
						// The flag is true only for the final element, e.g. with 3 galleries only
						// i == 2 passes true, so the notify flag is raised once per batch.
						boolean isNotify = false;
						if(i==arr.size()-1){
							isNotify = true;
						}
						ProfileGalleryData pgd = arr.get(i);
						
						Glr_User glr = new Glr_User();
						glr.CREATE_DATE = pgd.CreatedDate;
						// The boolean IsDefault is stored as the integer 1 or 0.
						if(pgd.IsDefault){
							glr.IS_DEFAULT = 1;
						}else{
							glr.IS_DEFAULT = 0;
						}
						glr.NAME = pgd.Name;
						glr.PID = pgd.ProfileId;
						glr.SERVER_ID = pgd.Id;
						glr.PICTURE_COUNT = pgd.TotalPictures;
						// A LatestPictureId of 0 leaves the cover unset on the new object; any
						// other value is turned into a local picture _id, which may insert a
						// placeholder picture first.
						if(pgd.LatestPictureId != 0){
							int glrUserPicId = getUserPictureId(c, dba, pgd.LatestPictureId);
							
							glr.USERPICTUREID_COVER = glrUserPicId;
						}
						
						// New rows start with OutboxStatus and SetFunction at 0; existing rows
						// only receive the listed server-owned columns.
						if(dba.query_isEmpty(new Tbl_Glr_User().getUri(), 
								"ServerId = ?", 
								new String[]{pgd.Id+""})){
							//kalau ngga ada, insert
							glr.OUTBOX_STATUS = 0;
							glr.SET_FUNCTION = 0;
							dba.insert(new Tbl_Glr_User().getUri(), glr,isNotify);
						}else{
							dba.update(new Tbl_Glr_User().getUri(),
									glr, 
									new String[]{
											"GalleryCreateDate",
											"UserPictureIdCover",
											"IsDefault",
											"GalleryName",
											"PID",
											"PictureCount"
									}, 
									"ServerId = ?", 
									new String[]{pgd.Id+""},isNotify);
						}
					}
				}
			}catch(Exception e){
				// Failures are printed and swallowed, and rows already written for earlier
				// elements of the batch stay in place.
				e.printStackTrace();
			}
		}
		
		// Runs outside the status check, so the outbox-temp entry is cleared whether the response
		// succeeded, failed or could not be parsed.
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, rd.Code);
	}
	
	
	/**
	 * Maps a picture server id to its local _id. When no row exists it inserts a row holding only
	 * SERVER_ID, returns the new id and requests the picture's data; getSinglePicture in this
	 * class finds rows by ServerId and updates them, so that placeholder is completed rather than
	 * duplicated when the picture's data is handled there.
	 */
	private static int getUserPictureId(Context c, DBAccess dba, int serverId){
		int result = 0;
		Glr_UserPicture glr = dba.query_byServerID(Glr_UserPicture.class, 
				new Tbl_Glr_UserPicture().getUri(), serverId);
		if(glr!=null){
			result = glr.ID;
		}else{
			//kalau ngga ada, insert
			glr = new Glr_UserPicture();
			glr.SERVER_ID = serverId;
			// The insert's return value is the new local id and becomes the result.
			result = dba.insert(new Tbl_Glr_UserPicture().getUri(), glr);
			//get new Pictures
			CtrlView_Gallery.getSinglePicture(c, serverId);
		}
		return result;
	}
	
	/**
	 * Single-gallery form of getGalleries with the same field mapping and upsert by ServerId, but
	 * without passing a notify flag.
	 */
	public static void getGallery(Context c, ResponseData rd){
			if(rd.Status == 1){
				JSONSerializer js = new JSONSerializer();
				DBAccess dba = new DBAccess(c);
				
				try{
					ProfileGalleryData pgd = js.deserialize(ProfileGalleryData.class,rd.Data);
						Glr_User glr = new Glr_User();
						glr.CREATE_DATE = pgd.CreatedDate;
						if(pgd.IsDefault){
							glr.IS_DEFAULT = 1;
						}else{
							glr.IS_DEFAULT = 0;
						}
						glr.NAME = pgd.Name;
						glr.PID = pgd.ProfileId;
						glr.SERVER_ID = pgd.Id;
						glr.PICTURE_COUNT = pgd.TotalPictures;
						if(pgd.LatestPictureId != 0){
							int glrUserPicId = getUserPictureId(c, dba, pgd.LatestPictureId);
							
							glr.USERPICTUREID_COVER = glrUserPicId;
						}
						
						if(dba.query_isEmpty(new Tbl_Glr_User().getUri(), 
								"ServerId = ?", 
								new String[]{pgd.Id+""})){
							//kalau ngga ada, insert
							glr.OUTBOX_STATUS = 0;
							glr.SET_FUNCTION = 0;
							dba.insert(new Tbl_Glr_User().getUri(), glr);
						}else{
							dba.update(new Tbl_Glr_User().getUri(),
									glr, 
									new String[]{
											"GalleryCreateDate",
											"UserPictureIdCover",
											"IsDefault",
											"GalleryName",
											"PID",
											"PictureCount"
									}, 
									"ServerId = ?", 
									new String[]{pgd.Id+""});
						}
						
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, rd.Code);
	}
	
	/**
	 * Upserts a page of pictures that all belong to the gallery named by the first element; that
	 * gallery is resolved or created once, and its local id is stamped on every picture. Pinned
	 * pictures are also linked into the wall frame, and a file download is requested for each
	 * picture.
	 */
	public static void getPhotos(Context c, ResponseData rd){
		if(rd.Status == 1){
			JSONSerializer js = new JSONSerializer();
			DBAccess dba = new DBAccess(c);
			
			try{
				ArrayList<ProfilePictureGalleryData> arr = js.deserializeArray(ProfilePictureGalleryData.class,rd.Data);
				if(arr.size()>0){
					// check galleryuser
					int glrUserId = 0;
					// Ordering by _id DESC makes query_first return the newest row when several
					// share a ServerId.
					Glr_User glr = dba.query_first(Glr_User.class, 
							new Tbl_Glr_User().getUri(),
							"ServerId = ?", 
							new String[]{arr.get(0).ProfileGalleryId+""}, 
							"_id DESC");
					// A missing gallery gets a placeholder holding the server id and the first
					// element's TotalPictures, then its details are requested.
					if(glr==null){
						glr = new Glr_User();
						glr.SERVER_ID = arr.get(0).ProfileGalleryId;
						glr.PICTURE_COUNT = arr.get(0).TotalPictures;
						glrUserId = dba.insert(new Tbl_Glr_User().getUri(), glr);
						//get galeri
						CtrlView_Gallery.getGalleryDetails(c, arr.get(0).ProfileGalleryId);
					}else{
						glrUserId = glr.ID;
					}
					
					for(int i=0; i<arr.size(); i++){
						boolean isNotify = false;
						if(i==arr.size()-1){
							isNotify = true;
						}
						ProfilePictureGalleryData ppgd = arr.get(i);
						Glr_UserPicture gup = new Glr_UserPicture();
						gup.COMMENT_COUNT = ppgd.TotalComments;
						gup.LIKE_COUNT = ppgd.TotalLikes;
						// IsPinned is stored as PictWallframeStatus 1, otherwise 0.
						if(ppgd.IsPinned){
							gup.PIC_WALLFRAME_STATUS = 1;
						}else{
							gup.PIC_WALLFRAME_STATUS = 0;
						}
						gup.PICTURE_DESCRIPTION = ppgd.Description;
						gup.PICTURE_FILE = ppgd.Name;
						gup.PID = ppgd.ProfileIdOwner;
						gup.POST_VISIBILITY = ppgd.PostVisibility;
						gup.SERVER_ID = ppgd.Id;
						gup.UPLOAD_DATE = ppgd.UploadDate;
						gup.USER_GALLERY_ID = glrUserId;
						
						Glr_UserPicture glrOld = 
								dba.query_byServerID(Glr_UserPicture.class, 
										new Tbl_Glr_UserPicture().getUri(), 
										ppgd.Id);
						int glrUserPicId = 0;
						if(glrOld==null){
							// LikeStatus is 1 when the viewer already liked the picture and 2
							// otherwise; both branches compute it the same way.
							if(ppgd.IsAlreadyLikeByViewer){
								gup.LIKE_STATUS = 1;
							}else{
								gup.LIKE_STATUS = 2;
							}
							gup.OUTBOX_STATUS = 0;
							gup.SET_FUNCTION = 0;
							glrUserPicId = dba.insert(new Tbl_Glr_UserPicture().getUri(), gup,isNotify);
						}else{
							if(ppgd.IsAlreadyLikeByViewer){
								gup.LIKE_STATUS = 1;
							}else{
								gup.LIKE_STATUS = 2;
							}
							// LikeStatus is not in this column list, so for an existing row the
							// value computed above is not written, unlike the update in
							// getSinglePicture.
							dba.update_byID(
									new Tbl_Glr_UserPicture().getUri(),
									gup, 
									new String[]{
											"CommentCount",
											"LikeCount",
											"PictWallframeStatus",
											"PictureDescription",
											"PictureFile",
											"PID",
											"PostVisibility",
											"UploadDate",
											"UserGalleryId",
									}, 
									glrOld.ID, isNotify);
							// The existing local id is what the wall-frame link and the download
							// below refer to.
							glrUserPicId = glrOld.ID;
						}
						// kalau IsPinned = true, insert into WF
						if(ppgd.IsPinned){
							// Sort number 0 is passed; an existing wall-frame row keeps its
							// earlier sort number, since insertIntoWF only updates the bookmark
							// status.
							insertIntoWF(dba, glrUserPicId, 0, ppgd.IsBookmarkedByViewer, isNotify);
						}
						// Requested for every picture in the batch, whether it was inserted or
						// updated.
						CtrlView_Security.downloadFile(c, glrUserPicId, 5, "SavePictureGallery");
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, rd.Code);
	}
	
	
	/**
	 * Single-picture form of getPhotos: the placeholder gallery it may create has no picture
	 * count, LikeStatus is written on update too, no wall-frame link is made and no notify flag is
	 * passed.
	 */
	public static void getSinglePicture(Context c, ResponseData rd){
		if(rd.Status == 1){
			JSONSerializer js = new JSONSerializer();
			DBAccess dba = new DBAccess(c);
			
			try{
				ProfilePictureGalleryData ppgd = js.deserialize(ProfilePictureGalleryData.class,rd.Data);
				// check galleryuser
				int glrUserId = 0;
				Glr_User glr = dba.query_first(Glr_User.class, 
						new Tbl_Glr_User().getUri(),
						"ServerId = ?", 
						new String[]{ppgd.ProfileGalleryId+""}, 
						"_id DESC");
				if(glr==null){
					glr = new Glr_User();
					glr.SERVER_ID = ppgd.ProfileGalleryId;
					glrUserId = dba.insert(new Tbl_Glr_User().getUri(), glr);
					//get galeri
					CtrlView_Gallery.getGalleryDetails(c, ppgd.ProfileGalleryId);
				}else{
					glrUserId = glr.ID;
				}
				
				Glr_UserPicture gup = new Glr_UserPicture();
				gup.COMMENT_COUNT = ppgd.TotalComments;
				gup.LIKE_COUNT = ppgd.TotalLikes;
				if(ppgd.IsPinned){
					gup.PIC_WALLFRAME_STATUS = 1;
				}else{
					gup.PIC_WALLFRAME_STATUS = 0;
				}
				gup.PICTURE_DESCRIPTION = ppgd.Description;
				gup.PICTURE_FILE = ppgd.Name;
				gup.PID = ppgd.ProfileIdOwner;
				gup.POST_VISIBILITY = ppgd.PostVisibility;
				gup.SERVER_ID = ppgd.Id;
				gup.UPLOAD_DATE = ppgd.UploadDate;
				gup.USER_GALLERY_ID = glrUserId;
				if(ppgd.IsAlreadyLikeByViewer){
					gup.LIKE_STATUS = 1;
				}else{
					gup.LIKE_STATUS = 2;
				}
				Glr_UserPicture glrOld = 
						dba.query_byServerID(Glr_UserPicture.class, 
								new Tbl_Glr_UserPicture().getUri(), 
								ppgd.Id);
				int glrUserPicId = 0;
				if(glrOld==null){
					gup.OUTBOX_STATUS = 0;
					gup.SET_FUNCTION = 0;
					glrUserPicId = dba.insert(new Tbl_Glr_UserPicture().getUri(), gup);
				}else{
					dba.update_byID(
							new Tbl_Glr_UserPicture().getUri(),
							gup, 
							new String[]{
									"CommentCount",
									"LikeCount",
									"LikeStatus",
									"PictWallframeStatus",
									"PictureDescription",
									"PictureFile",
									"PID",
									"PostVisibility",
									"UploadDate",
									"UserGalleryId",
							}, 
							glrOld.ID);
					glrUserPicId = glrOld.ID;
				}
				CtrlView_Security.downloadFile(c, glrUserPicId, 5, "SavePictureGallery");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, rd.Code);
	}
	
	/**
	 * Confirms an album created on this device. If no row carries rd.Id as ServerId yet, the
	 * pending row is found by TransactionId = rd.Code and stamped with the server id and date; if
	 * a row with that ServerId already arrived through a fetch, that row is updated instead. Any
	 * other status deletes the pending row.
	 */
	public static void createNewAlbum(Context c, ResponseData rd){
		DBAccess db = new DBAccess(c);
		
		if(rd.Status==1){
			Glr_User gu = new Glr_User();
			gu.CREATE_DATE = rd.Date;
			gu.SERVER_ID = rd.Id;
			gu.OUTBOX_STATUS = 0;
			gu.SET_FUNCTION = 0;
			
			// "LIMIT 1" rides along in the sort argument so at most one row comes back; only the
			// emptiness of the result is used.
			ArrayList<Glr_User> arr = db.query(Glr_User.class, 
					new Tbl_Glr_User().getUri(), 
					null, 
					"ServerId=?", 
					new String[]{rd.Id+""}, 
					"_id DESC LIMIT 1");
			if(arr.size()==0){
				db.update(new Tbl_Glr_User().getUri(), 
						gu, 
						new String[]{
							"GalleryCreateDate",
							"ServerId",
							"OutboxStatus",
							"SetFunction"
						}, 
						"TransactionId = ?", 
						new String[]{rd.Code+""});
			}else{
				db.update(new Tbl_Glr_User().getUri(), 
						gu, 
						new String[]{
							"GalleryCreateDate",
							"ServerId",
							"OutboxStatus",
							"SetFunction"
						}, 
						"ServerId = ?", 
						new String[]{rd.Id+""});
			}
		}else{
			db.delete(new Tbl_Glr_User().getUri(), 
					"TransactionId = ?", 
					new String[]{rd.Code+""});
		}
		
		// Removes the outbox entry for this transaction after either outcome.
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
	}
	
	/**
	 * Either outcome clears the pending flags of the album matched by rd.Id; the album name itself
	 * is not written here.
	 */
	public static void renameAlbum(Context c, ResponseData rd){
		DBAccess db = new DBAccess(c);
		
		if(rd.Status==1){
			Glr_User gu = new Glr_User();
			gu.OUTBOX_STATUS = 0;
			gu.SET_FUNCTION = 0;
			db.update(new Tbl_Glr_User().getUri(), 
					gu, 
					new String[]{
						"OutboxStatus",
						"SetFunction"
					}, 
					"ServerId = ?", 
					new String[]{rd.Id+""});
		}else{
			Glr_User gu = new Glr_User();
			gu.OUTBOX_STATUS = 0;
			gu.SET_FUNCTION = 0;
			db.update(new Tbl_Glr_User().getUri(), 
					gu, 
					new String[]{
						"OutboxStatus",
						"SetFunction"
					}, 
					"ServerId = ?", 
					new String[]{rd.Id+""});
		}
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
	}
	
	/**
	 * On status 1 the gallery row is deleted by ServerId; pictures linked to it are not touched
	 * here. Otherwise the row stays and only its pending flags are cleared.
	 */
	public static void removeAlbum(Context c, ResponseData rd){
		DBAccess db = new DBAccess(c);
		
		if(rd.Status==1){
			db.delete(new Tbl_Glr_User().getUri(), 
					"ServerId = ? ", 
					new String[]{rd.Id+""});
		}else{
			Glr_User gu = new Glr_User();
			gu.OUTBOX_STATUS = 0;
			gu.SET_FUNCTION = 0;
			db.update(new Tbl_Glr_User().getUri(), 
					gu, 
					new String[]{
						"OutboxStatus",
						"SetFunction"
					}, 
					"ServerId = ?", 
					new String[]{rd.Id+""});
		}
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
	}
	
	/**
	 * Confirms a picture upload. rd.Data holds the new picture server id as an integer string; a
	 * non-numeric value throws and is caught, leaving the outbox entry in place.
	 */
	public static void savePictureInAlbum(Context c, ResponseData rd){
		DBAccess db = new DBAccess(c);
		boolean isMyPic = true;
			if(rd.Status == 1){
				try{
					int newServerGlrUserPicID = Integer.parseInt(rd.Data);
					Glr_UserPicture gupd = new Glr_UserPicture();
					gupd.UPLOAD_DATE = rd.Date;
					gupd.SERVER_ID = newServerGlrUserPicID;
					// OutboxStatus becomes 1 here rather than 0, and for this device's own picture
					// the outbox entry is marked and kept for the file send instead of being
					// deleted.
					gupd.OUTBOX_STATUS = 1;
					gupd.SET_FUNCTION = 0;
					
					ArrayList<Glr_UserPicture> arr = db.query(Glr_UserPicture.class, 
							new Tbl_Glr_UserPicture().getUri(), 
							null, 
							"ServerId=?", 
							new String[]{newServerGlrUserPicID+""}, 
							"_id DESC LIMIT 1");
					// When no row has this server id yet, the pending row is found by
					// TransactionId; a result of 0 updated rows means no local row carries this
					// transaction code, so the picture is treated as not this device's and fetched
					// as a single picture.
					if(arr.size()==0){
						//update it with transactionid
						int update = db.update(new Tbl_Glr_UserPicture().getUri(), 
								gupd, 
								new String[]{
										"UploadDate",
										"ServerId",
										"OutboxStatus",
										"SetFunction"
								}, 
								"TransactionId = ?", 
								new String[]{rd.Code+""});
						if(update==0){
							isMyPic = false;
							CtrlView_Gallery.getSinglePicture(c, Integer.parseInt(rd.Data));
						}
					}else{
						// kalau sudah keburu ada serverid
						db.update(new Tbl_Glr_UserPicture().getUri(), 
								gupd, 
								new String[]{
										"UploadDate",
										"ServerId",
										"OutboxStatus",
										"SetFunction"
								}, 
								"ServerId = ?", 
								new String[]{newServerGlrUserPicID+""});
					}
					
					// For this device's own picture the gallery count goes up by one (e.g. 4 to
					// 5), the picture URI is notified, the outbox rows for rd.Code get
					// SendingStatus 3, and the file is sent with the newest such outbox row's id;
					// if none is left, the entry is deleted.
					if(isMyPic){
						Glr_UserPicture tempglrpic =
								db.query_byServerID(Glr_UserPicture.class, 
										new Tbl_Glr_UserPicture().getUri(),
										newServerGlrUserPicID);
						Glr_User glr = db.query_byID(Glr_User.class, new Tbl_Glr_User().getUri(), tempglrpic.USER_GALLERY_ID);
						if(glr!=null){
							glr.PICTURE_COUNT += 1;
							// Passes the whole re-read gallery object back with no column list,
							// keyed by its local id.
							db.update_byID(new Tbl_Glr_User().getUri(), glr, null, glr.ID);
							c.getContentResolver().notifyChange(new Tbl_Glr_UserPicture().getUri(), null);
						}
						
						//send outbox
						Svc_Outbox so = new Svc_Outbox();
						so.SENDING_STATUS = 3;
						String whereClause = "TransactionId = ? ";
						String[] whereArgs = new String[]{rd.Code};
						
						db.update(new Tbl_Svc_Outbox().getUri(), 
								so, 
								new String[]{
										"SendingStatus"
								}, 
								whereClause, 
								whereArgs);
						
						// Re-reads the newest outbox row for this transaction because sendFile
						// needs its local id.
						ArrayList<Svc_Outbox> arrOutbox = db.query(Svc_Outbox.class, 
								new Tbl_Svc_Outbox().getUri(), 
								null, 
								whereClause, 
								whereArgs, 
								"_id DESC LIMIT 1");
						if(arrOutbox.size()>0){
							CtrlView_Security.sendFile(c, 
									SirkletApplication.PATH_EXT_PICTURE,
									tempglrpic.PICTURE_FILE, 
									tempglrpic.ID, 
									arrOutbox.get(0).ID, 
									rd.Code);
						}else{
							Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				// A non-1 status only deletes the outbox entry; the pending local picture row is
				// left as it is.
				Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
			}
			
		
	}
	
	/**
	 * rd.Data carries the picture server id as text. Both outcomes clear the picture's pending
	 * flags; on status 1 the stored PostVisibility is then copied to the RecentUpdate rows of Type
	 * "6" whose Content equals that server id.
	 */
	public static void editPictureInAlbum(Context c, ResponseData rd){
		DBAccess db = new DBAccess(c);
		
			if(rd.Status == 1){
				String whereclause = "ServerId = ?";
				String[] wherearg = new String[]{rd.Data+""};
				 
				Glr_UserPicture gupd = new Glr_UserPicture();
				gupd.OUTBOX_STATUS = 0;
				gupd.SET_FUNCTION = 0;
				db.update(new Tbl_Glr_UserPicture().getUri(), 
						gupd, 
						new String[]{
							"OutboxStatus",
							"SetFunction"
						}, 
						whereclause, wherearg);
				
				// Re-read after the update so the visibility copied is the one already stored on
				// the row.
				Glr_UserPicture glr = db.query_first(Glr_UserPicture.class, 
						new Tbl_Glr_UserPicture().getUri(), 
						whereclause, wherearg, null);
				
				if(glr!=null){
					// update RecentUpdate
					RecentUpdate ru = new RecentUpdate();
					ru.POST_VISIBILITY = glr.POST_VISIBILITY;
					db.update(new Tbl_RecentUpdate().getUri(), 
							ru, 
							new String[]{"PostVisibility"}, 
							"Content = ? AND Type = ?", 
							new String[]{rd.Data,"6"});
				}
			}else{
				Glr_UserPicture gupd = new Glr_UserPicture();
				gupd.OUTBOX_STATUS = 0;
				gupd.SET_FUNCTION = 0;
				db.update(new Tbl_Glr_UserPicture().getUri(), 
						gupd, 
						new String[]{
							"OutboxStatus",
							"SetFunction"
						}, 
						"ServerId = ?", 
						new String[]{rd.Data+""});
			}
		
		
		// Deletes the outbox entry after either outcome.
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
	}
	
	/**
	 * On status 1 the owning gallery's count drops by one (e.g. 5 to 4), then the picture row and
	 * its RecentUpdate rows of Type "6" are deleted. The lookup has to come before the delete,
	 * because the gallery is found through the picture's USER_GALLERY_ID. Otherwise the row stays
	 * and only its pending flags are cleared.
	 */
	public static void removePicture(Context c, ResponseData rd){
		DBAccess db = new DBAccess(c);
		
		if(rd.Status==1){
			// update glr_user picture
			Glr_UserPicture gp = db.query_byServerID(Glr_UserPicture.class, 
					new Tbl_Glr_UserPicture().getUri(), rd.Id);
			if(gp!=null){
				Glr_User glr = db.query_byID(Glr_User.class, new Tbl_Glr_User().getUri(), gp.USER_GALLERY_ID);
				if(glr!=null){
					glr.PICTURE_COUNT -= 1;
					db.update_byID(new Tbl_Glr_User().getUri(), glr, null, glr.ID);
				}
			}
			db.delete(new Tbl_Glr_UserPicture().getUri(), 
					"ServerId = ? ",
					new String[]{rd.Id+""});
			db.delete(new Tbl_RecentUpdate().getUri(), 
					"Type = ? AND Content = ?", 
					new String[]{"6",rd.Id+""});
		}else{
			Glr_UserPicture gupd = new Glr_UserPicture();
			gupd.OUTBOX_STATUS = 0;
			gupd.SET_FUNCTION = 0;
			db.update(new Tbl_Glr_UserPicture().getUri(), 
					gupd, 
					new String[]{
						"OutboxStatus",
						"SetFunction"
					}, 
					"ServerId = ?", 
					new String[]{rd.Id+""});
		}
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
	}
	
	/**
	 * Handles a comment or like on a picture, splitting on whether the author is the current
	 * profile. For the own profile this is the echo of an entry sent from this device: the local
	 * row is stamped with server id and date, then the picture's counter is raised. Other authors'
	 * entries are inserted only when their server id is not stored yet, so a repeated delivery is
	 * not counted twice.
	 */
	public static void addCommentPictureGallery(Context c, ResponseData rd){
		DBAccess db = new DBAccess(c);
		if(rd.Status == 1){
			JSONSerializer js = new JSONSerializer();
			try{
				ProfilePictureGalleryCommentData ppgcd = 
						js.deserialize(ProfilePictureGalleryCommentData.class, rd.Data);
				
				if(ppgcd.ProfileId == ActionController.actionGetMyProfileID(c)){
					// own comment: confirm the local row sent earlier
					Glr_UserPictureComment usc = new Glr_UserPictureComment();
					usc.COMMENT_DATE = ppgcd.CommentDate;
					usc.SERVER_ID = ppgcd.Id;
					usc.OUTBOX_STATUS = 0;
					usc.SET_FUNCTION = 0;
					
					Glr_UserPictureComment upc = db.query_byServerID(Glr_UserPictureComment.class, 
							new Tbl_Glr_UserPictureComment().getUri(), ppgcd.Id);
					// When the row has no server id yet it is found through TransactionId, and it
					// is re-read that way afterwards so its USER_PICTURE_ID is known for the
					// counter update.
					if(upc==null){
						db.update(new Tbl_Glr_UserPictureComment().getUri(), 
								usc, 
								new String[]{
									"CommentDate",
									"ServerId",
									"OutboxStatus",
									"SetFunction"
								}, 
								"TransactionId = ?", 
								new String[]{rd.Code+""});
						upc = db.query_first(Glr_UserPictureComment.class, 
								new Tbl_Glr_UserPictureComment().getUri(), 
								"TransactionId=?", 
								new String[]{rd.Code+""}, null);
					}else{
						db.update(new Tbl_Glr_UserPictureComment().getUri(), 
								usc, 
								new String[]{
									"CommentDate",
									"ServerId",
									"OutboxStatus",
									"SetFunction"
								}, 
								"ServerId = ?", 
								new String[]{ppgcd.Id+""});
					}
					
					if(upc!=null){
						Glr_UserPicture gup = db.query_byID(Glr_UserPicture.class, 
								new Tbl_Glr_UserPicture().getUri(), upc.USER_PICTURE_ID);
						if(gup!=null){
							String[] projection;
							// PostType 2 is counted as a like, raising LikeCount and setting
							// LikeStatus 1; any other type raises CommentCount.
							if(upc.POST_TYPE == 2){
								gup.LIKE_COUNT++;
								gup.LIKE_STATUS = 1;
								projection = new String[]{"LikeCount", "LikeStatus"};
							}else{
								gup.COMMENT_COUNT++;
								projection = new String[]{"CommentCount"};
							}
							db.update_byID(new Tbl_Glr_UserPicture().getUri(), 
									gup, 
									projection, 
									upc.USER_PICTURE_ID);
						}
					}
				}else{
					if(db.query_isEmpty(new Tbl_Glr_UserPictureComment().getUri(), 
							"ServerId = ? ", 
							new String[]{ppgcd.Id+""})){
						int statusOwnerPID = 0;
						Glr_UserPicture gup = db.query_byServerID(Glr_UserPicture.class, 
								new Tbl_Glr_UserPicture().getUri(), ppgcd.ProfilePictureId);
						int gupID = 0;
						// A missing picture gets a placeholder and is fetched; statusOwnerPID then
						// stays 0, so the like notification below is not sent for it.
						if(gup==null){
							gup = new Glr_UserPicture();
							gup.SERVER_ID = ppgcd.ProfilePictureId;
							gupID = db.insert(new Tbl_Glr_UserPicture().getUri(), gup);
							CtrlView_Gallery.getSinglePicture(c, ppgcd.ProfilePictureId);
						}else{
							gupID = gup.ID;
							statusOwnerPID = gup.PID;
						}
					
						Glr_UserPictureComment usc = new Glr_UserPictureComment();
						usc.COMMENT = ppgcd.Comment;
						usc.COMMENT_DATE = ppgcd.CommentDate;
						usc.OUTBOX_STATUS = 0;
						usc.PID = ppgcd.ProfileId;
						usc.POST_FROM = ppgcd.PostFrom;
						usc.POST_TYPE = ppgcd.PostType;
						usc.SERVER_ID = ppgcd.Id;
						usc.SET_FUNCTION = 0;
						usc.USER_PICTURE_ID = gupID;
						int localCommentID = db.insert(new Tbl_Glr_UserPictureComment().getUri(), usc);
						// Runs right after the insert with the author's PID.
						Ctrl_Social.checkUserProfile(c, usc.PID);
					
						// Re-read by local id so the counters start from stored values, e.g. a
						// fresh placeholder with CommentCount 0 ends at 1.
						gup = db.query_byID(Glr_UserPicture.class, 
								new Tbl_Glr_UserPicture().getUri(), usc.USER_PICTURE_ID);
						if(gup!=null){
							String[] projection;
							if(usc.POST_TYPE == 2){
								gup.LIKE_COUNT++;
								gup.LIKE_STATUS = 1;
								projection = new String[]{"LikeCount", "LikeStatus"};
							}else{
								gup.COMMENT_COUNT++;
								projection = new String[]{"CommentCount"};
							}
							db.update_byID(new Tbl_Glr_UserPicture().getUri(), 
									gup, 
									projection, 
									usc.USER_PICTURE_ID);
						}
					
						// Type 1 entries always raise a comment notification; type 2 entries raise
						// a like notification only when the picture owner is the current profile.
						if(ppgcd.PostType == 1){
							NotifSupport.notif_GalleryComment(c, ppgcd.Comment, ppgcd.ProfileId, localCommentID);
						}else if(ppgcd.PostType == 2 
								&& statusOwnerPID == ActionController.actionGetMyProfileID(c)){
							// only notify likes on my own pictures
							NotifSupport.notif_GalleryLike(c, ppgcd.ProfileId, localCommentID);
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// Deletes the outbox entry whatever the status.
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
	}
	
	
	/**
	 * rd.Data is parsed before the status check, so a parse failure skips both branches. On status
	 * 1 the picture is adjusted by the comment's type and the comment row is deleted by server id.
	 * Otherwise the comment's pending flags are cleared.
	 */
	public static void removeCommentPictureGallery(Context c,ResponseData rd){
			DBAccess db = new DBAccess(c);
			JSONSerializer js = new JSONSerializer();
			try {
				ProfilePictureGalleryCommentData ppgcd = 
						js.deserialize(ProfilePictureGalleryCommentData.class, rd.Data);
				
				if(rd.Status==1){
					// query the comment, ambil userpictureid nya. 
					Glr_UserPictureComment upc = db.query_byServerID(Glr_UserPictureComment.class, 
							new Tbl_Glr_UserPictureComment().getUri(), ppgcd.Id);
					if(upc!=null){
						// Removing a like only sets LikeStatus to 2; LikeCount is not lowered
						// here.
						if(upc.POST_TYPE == 2){
							// kalau post type = 2
							Glr_UserPicture gupd = new Glr_UserPicture();
							gupd.LIKE_STATUS = 2;
							db.update_byID(new Tbl_Glr_UserPicture().getUri(), 
									gupd, 
									new String[]{"LikeStatus"}, 
									upc.USER_PICTURE_ID);
						}else if(upc.POST_TYPE == 1){
							// kalau post type = 1
							Glr_UserPicture gupd = db.query_byID(Glr_UserPicture.class, 
									new Tbl_Glr_UserPicture().getUri(), upc.USER_PICTURE_ID);
							if(gupd!=null){
								// Removing a type 1 comment lowers CommentCount by one, e.g. 3 to
								// 2.
								gupd.COMMENT_COUNT -= 1;
								db.update_byID(new Tbl_Glr_UserPicture().getUri(), 
										gupd,
										new String[]{"CommentCount"},
										gupd.ID);
							}
						}
					}
					db.delete(
							new Tbl_Glr_UserPictureComment().getUri(), 
							"ServerId = ? ", 
							new String[]{ppgcd.Id+""});
				}else{
					Glr_UserPictureComment usc = new Glr_UserPictureComment();
					usc.OUTBOX_STATUS = 0;
					usc.SET_FUNCTION = 0;
					db.update(new Tbl_Glr_UserPictureComment().getUri(),
							usc, 
							new String[]{
								"OutboxStatus",
								"SetFunction"
							}, 
							"ServerId = ?", 
							new String[]{ppgcd.Id+""});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Outside the try block, so the outbox entry is deleted even after an exception.
			Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
		}
	
	/**
	 * Upserts a page of comments that all belong to the picture named by the first element; that
	 * picture is resolved or created once. The picture's counters are not changed here.
	 */
	public static void getComment(Context c,ResponseData rd){
		if(rd.Status == 1){
			JSONSerializer js = new JSONSerializer();
			DBAccess dba = new DBAccess(c);
			
			try{
				ArrayList<ProfilePictureGalleryCommentData> arr = 
						js.deserializeArray(ProfilePictureGalleryCommentData.class,rd.Data);
				if(arr.size()>0){
					Glr_UserPicture glu = dba.query_first(Glr_UserPicture.class, 
							new Tbl_Glr_UserPicture().getUri(), 
							"ServerId = ?", 
							new String[]{arr.get(0).ProfilePictureId+""}, 
							"_id DESC");
					int gluID = 0;
					if(glu==null){
						glu = new Glr_UserPicture();
						glu.SERVER_ID = arr.get(0).ProfilePictureId;
						gluID = dba.insert(new Tbl_Glr_UserPicture().getUri(), glu);
						CtrlView_Gallery.getSinglePicture(c, arr.get(0).ProfilePictureId);
					}else{
						gluID = glu.ID;
					}
					
					
					for(int i=0;i<arr.size();i++){
						boolean isNotify = false;
						if(i==arr.size()-1){
							// Only the last comment passes true for the notify flag.
							isNotify = true;
						}
						ProfilePictureGalleryCommentData ppgcd = arr.get(i);
						Glr_UserPictureComment glrUC = new Glr_UserPictureComment();
						glrUC.COMMENT = ppgcd.Comment;
						glrUC.COMMENT_DATE = ppgcd.CommentDate;
						glrUC.PID = ppgcd.ProfileId;
						glrUC.POST_FROM = ppgcd.PostFrom;
						glrUC.POST_TYPE = ppgcd.PostType;
						glrUC.SERVER_ID = ppgcd.Id;
						glrUC.USER_PICTURE_ID = gluID;
						
						if(dba.query_isEmpty(new Tbl_Glr_UserPictureComment().getUri(), 
								"ServerId = ?", 
								new String[]{ppgcd.Id+""})){
							//kalau ngga ada, insert
							glrUC.OUTBOX_STATUS = 0;
							glrUC.SET_FUNCTION = 0;
							dba.insert(new Tbl_Glr_UserPictureComment().getUri(), glrUC, isNotify);
						}else{
							dba.update(new Tbl_Glr_UserPictureComment().getUri(),
									glrUC, 
									new String[]{
											"Comment", 
											"CommentDate",
											"PID", 
											"PostFrom", 
											"PostType", 
											"ServerId", 
											"UserPictureId",
									}, 
									"ServerId = ?", 
									new String[]{ppgcd.Id+""},isNotify);
						}
						// Runs for every comment, inserted or updated.
						Ctrl_Social.checkUserProfile(c, glrUC.PID);
					}
				}
				
				
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, rd.Code);
	}
	
	
	/**
	 * On status 1 this deletes every PostType 2 row by that profile on that picture and lowers
	 * LikeCount, never below zero. LikeStatus is reset to 2 only when the profile is the current
	 * one. Any other status resets LikeStatus and clears the pending flags on the picture row tied
	 * to rd.Code.
	 */
	public static void undoLikePictureGallery(Context c,ResponseData rd){
		DBAccess db = new DBAccess(c);
				if(rd.Status == 1){
					JSONSerializer js = new JSONSerializer();
					try{
						ProfilePictureGalleryCommentData ppgcd = 
								js.deserialize(ProfilePictureGalleryCommentData.class, rd.Data);
						
						if(ppgcd!=null){
							int pid = ppgcd.ProfileId;
							int profilePictureID = ppgcd.ProfilePictureId;
							
							Glr_UserPicture tbl_UPC = db.query_byServerID(Glr_UserPicture.class, 
									new Tbl_Glr_UserPicture().getUri(), profilePictureID);
							if(tbl_UPC!=null){
								db.delete(
										new Tbl_Glr_UserPictureComment().getUri(), 
										"PID = ? AND UserPictureId = ? AND PostType = ?", 
										new String[]{pid+"",tbl_UPC.ID+"","2"});
								
								int totallike = tbl_UPC.LIKE_COUNT;
								totallike -= 1;
								// Clamp example: LikeCount 0 becomes -1 and is set back to 0;
								// LikeCount 4 becomes 3.
								if(totallike<0){
									totallike=0;
								}
								
								if(pid==ActionController.actionGetMyProfileID(c)){
									tbl_UPC.LIKE_STATUS = 2;
									tbl_UPC.LIKE_COUNT = totallike;
									tbl_UPC.OUTBOX_STATUS = 0;
									tbl_UPC.SET_FUNCTION = 0;
									db.update_byID(new Tbl_Glr_UserPicture().getUri(), 
											tbl_UPC, 
											null, 
											tbl_UPC.ID);
								}else{
									tbl_UPC.LIKE_COUNT = totallike;
									tbl_UPC.OUTBOX_STATUS = 0;
									tbl_UPC.SET_FUNCTION = 0;
									db.update_byID(new Tbl_Glr_UserPicture().getUri(), 
											tbl_UPC, 
											null, 
											tbl_UPC.ID);
								}
							}
							
						}
					}catch(Exception e){}
				}else{
					Glr_UserPicture td = new Glr_UserPicture();
					td.LIKE_STATUS = 2;
					td.OUTBOX_STATUS = 0;
					td.SET_FUNCTION = 0;
					db.update(new Tbl_Glr_UserPicture().getUri(), 
							td, 
							new String[]{
								"LikeStatus",
								"OutboxStatus",
								"SetFunction"
							}, 
							"TransactionId = ?", 
							new String[]{rd.Code});
				}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
	}
	
	/**
	 * On status 1 the wall-frame row created under rd.Code has its pending flags cleared;
	 * otherwise the row is left unchanged.
	 */
	public static void addPictureToWallframe(Context c,ResponseData rd){
		DBAccess db = new DBAccess(c);
		if(rd.Status == 1){
			//update the outbox
			WF_PictureWallFrame wf = new WF_PictureWallFrame();
			wf.OUTBOX_STATUS = 0;
			wf.SET_FUNCTION = 0;
			db.update(new Tbl_WF_PictureWallFrame().getUri(), 
					wf, 
					new String[]{
						"OutboxStatus",
						"SetFunction",
					}, 
					"TransactionId=?",
					new String[]{rd.Code});
			
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
	}
	
	/**
	 * Stores a page of wall-frame pictures with sort number offset * 10 + i, e.g. offset 2 and i =
	 * 3 give 23. Each item passes false for the notify flag, and a single notifyChange on the
	 * wall-frame URI follows, even for an empty page. No outbox entry is deleted here.
	 */
	public static void getWallframe(Context c,ResponseData rd, int offset){
		if(rd.Status==1){
			JSONSerializer js = new JSONSerializer();
			try{
				ArrayList<ProfilePictureGalleryData> arr = 
						js.deserializeArray(ProfilePictureGalleryData.class, rd.Data);
				if(arr.size()>0){
					for(int i=0; i<arr.size(); i++){
						ProfilePictureGalleryData ppgd = arr.get(i);
						// Run for each picture owner before the row is stored.
						Ctrl_Social.checkUserProfile(c, ppgd.ProfileIdOwner);
						preinsertIntoWF(c, ppgd, false, (offset*10)+i, 0);
					}
				}
				c.getContentResolver().notifyChange((new Tbl_WF_PictureWallFrame().getUri()), null);
			}catch(Exception e){}
		}
	}
	
	public static void removePictureWallframe(Context c,ResponseData rd){
		if(rd.Status == 1){
			int serverid = 0; 
			try{
				// A non-numeric rd.Data is caught and the lookup goes on with 0.
				serverid = Integer.parseInt(rd.Data);
			}catch(Exception e){
				e.printStackTrace();
				serverid=0;
			}
			DBAccess dba = new DBAccess(c);
			Glr_UserPicture gup = dba.query_byServerID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(), serverid);
			if(gup!=null){
				// Only the wall-frame rows for that picture are deleted; the picture row itself
				// stays.
				dba.delete(new Tbl_WF_PictureWallFrame().getUri(), "UserPictureId=?", new String[]{gup.ID+""});
			}
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
	}
	
	/**
	 * Clears the pending flags on the wall-frame row tied to rd.Code and notifies the picture URI
	 * rather than the wall-frame URI.
	 */
	public static void bookmarkWallframePicture(Context c, ResponseData rd){
		if(rd.Status == 1){
			DBAccess dba = new DBAccess(c);
			WF_PictureWallFrame wf = new WF_PictureWallFrame();
			wf.OUTBOX_STATUS = 0;
			wf.SET_FUNCTION = 0;
			dba.update(new Tbl_WF_PictureWallFrame().getUri(), 
					wf, 
					new String[]{
						"OutboxStatus",
						"SetFunction",
					}, 
					"TransactionId=?",
					new String[]{rd.Code});
			c.getContentResolver().notifyChange((new Tbl_Glr_UserPicture().getUri()), null);
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
	}
	
	/**
	 * Same steps as bookmarkWallframePicture; the bookmark status itself is not written here.
	 */
	public static void unbookmarkWallframePicture(Context c, ResponseData rd){
		if(rd.Status == 1){
			DBAccess dba = new DBAccess(c);
			WF_PictureWallFrame wf = new WF_PictureWallFrame();
			wf.OUTBOX_STATUS = 0;
			wf.SET_FUNCTION = 0;
			dba.update(new Tbl_WF_PictureWallFrame().getUri(), 
					wf, 
					new String[]{
						"OutboxStatus",
						"SetFunction",
					}, 
					"TransactionId=?",
					new String[]{rd.Code});
			c.getContentResolver().notifyChange((new Tbl_Glr_UserPicture().getUri()), null);
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
	}
	
	/**
	 * Stores bookmarked wall-frame pictures with sort number 0, raising the notify flag on the
	 * last item. An empty list triggers an explicit notifyChange, since no insert carries the
	 * flag.
	 */
	public static void getWallframePictureBookmark(Context c, ResponseData rd){
		if(rd.Status == 1){
			JSONSerializer js = new JSONSerializer();
			try{
				ArrayList<ProfilePictureGalleryData> arr = 
						js.deserializeArray(ProfilePictureGalleryData.class, rd.Data);
				if(arr.size()>0){
					for(int i=0; i<arr.size(); i++){
						boolean isNotify = false;
						if(i==arr.size()-1){
							isNotify = true;
						}
						ProfilePictureGalleryData ppgd = arr.get(i);
						preinsertIntoWF(c, ppgd, isNotify, 0, 1);
					}
				}else{
					c.getContentResolver().notifyChange((new Tbl_WF_PictureWallFrame().getUri()), null);
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Makes sure the gallery exists (placeholder plus details request), upserts the picture with
	 * PictWallframeStatus 1 and the thumbnail size, requests its file, then links it into the wall
	 * frame. The bookmark status written comes from ppgd.IsBookmarkedByViewer.
	 */
	private static void preinsertIntoWF(Context c, ProfilePictureGalleryData ppgd, boolean isNotify, int sortNumber, int isBookmarked){
		DBAccess dba = new DBAccess(c);
		int userGalleryId = 0;
		int pictureId = 0;
		
		Glr_User guid = 
				dba.query_byServerID(Glr_User.class, new Tbl_Glr_User().getUri(), ppgd.ProfileGalleryId);
		
		if(guid!=null){
			userGalleryId = guid.ID;
		}else{
			guid = new Glr_User();
			guid.SERVER_ID = ppgd.ProfileGalleryId;
			userGalleryId = dba.insert(new Tbl_Glr_User().getUri(), guid,isNotify);
			CtrlView_Gallery.getGalleryDetails(c, ppgd.ProfileGalleryId);
		}
		
		
		Glr_UserPicture gup = 
				dba.query_byServerID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(), ppgd.Id);
		if(gup!=null){
			pictureId = gup.ID;
			
			// An existing row receives only the listed columns, so its gallery link, server id and
			// pending flags stay as they were.
			Glr_UserPicture newgup = new Glr_UserPicture();
			newgup.COMMENT_COUNT = ppgd.TotalComments;
			newgup.LIKE_COUNT = ppgd.TotalLikes;
			if(ppgd.IsAlreadyLikeByViewer){
				newgup.LIKE_STATUS = 1;
			}else{
				newgup.LIKE_STATUS = 2;
			}
			newgup.PIC_WALLFRAME_STATUS = 1;
			
			newgup.PICTURE_DESCRIPTION = ppgd.Description;
			newgup.PICTURE_FILE = ppgd.Name;
			newgup.PID = ppgd.ProfileIdOwner;
			newgup.POST_VISIBILITY = ppgd.PostVisibility;
			newgup.UPLOAD_DATE = ppgd.UploadDate;
			
			newgup.PICTURE_HEIGHT = ppgd.ThumbnailHeight;
			newgup.PICTURE_WIDTH = ppgd.ThumbnailWidth;
			
			dba.update_byID(new Tbl_Glr_UserPicture().getUri(), newgup, 
					new String[]{
						"CommentCount",
						"LikeCount", 
						"LikeStatus",
						"PictWallframeStatus",
						
						"PictureDescription", 
						"PictureFile", 
						"PID", 
						"PostVisibility", 
						"UploadDate", 
						
						"PictureHeight", 
						"PictureWidth"
				}, 
				pictureId,isNotify);
		}else{
			gup = new Glr_UserPicture();
			gup.COMMENT_COUNT = ppgd.TotalComments;
			gup.LIKE_COUNT = ppgd.TotalLikes;
			if(ppgd.IsAlreadyLikeByViewer){
				gup.LIKE_STATUS = 1;
			}else{
				gup.LIKE_STATUS = 2;
			}
			gup.OUTBOX_STATUS = 0;
			gup.PIC_WALLFRAME_STATUS = 1;
			gup.PICTURE_DESCRIPTION = ppgd.Description;
			gup.PICTURE_FILE = ppgd.Name;
			gup.PID = ppgd.ProfileIdOwner;
			gup.POST_VISIBILITY = ppgd.PostVisibility;
			gup.SERVER_ID = ppgd.Id;
			gup.SET_FUNCTION = 0;
			gup.UPLOAD_DATE = ppgd.UploadDate;
			gup.USER_GALLERY_ID = userGalleryId;
			
			gup.PICTURE_HEIGHT = ppgd.ThumbnailHeight;
			gup.PICTURE_WIDTH = ppgd.ThumbnailWidth;
			
			pictureId = dba.insert(new Tbl_Glr_UserPicture().getUri(), gup,isNotify);
		}
		
		// The download is requested before the wall-frame link, for both new and existing
		// pictures.
		CtrlView_Security.downloadFile(c, pictureId, 5, "SavePictureGallery");
		// insert into WAll frame
		insertIntoWF(dba, pictureId, sortNumber, ppgd.IsBookmarkedByViewer, isNotify);
	}
	
	/**
	 * Keeps one wall-frame row per local picture id. A new row gets the sort number and bookmark
	 * status; an existing row only has its BookmarkStatus rewritten and keeps its sort number.
	 */
	private static void insertIntoWF(DBAccess dba, int pictureId, int sortNumber, boolean isBookmarked, boolean isNotify){
		int wallframeId = 0;
		WF_PictureWallFrame pwf = dba.query_first(WF_PictureWallFrame.class, 
				new Tbl_WF_PictureWallFrame().getUri(), 
				"UserPictureId = ?", 
				new String[]{pictureId+""}, null);
		
		if(pwf==null){
			
			pwf = new WF_PictureWallFrame();
			pwf.OUTBOX_STATUS = 0;
			pwf.SET_FUNCTION = 0;
			pwf.USER_PICTURE_ID = pictureId;
			if(isBookmarked){
				pwf.BOOKMARK_STATUS = 1;
			}else{
				pwf.BOOKMARK_STATUS = 0;
			}
			pwf.SORT_NUMBER = sortNumber;
			//insert into wallframe
			dba.insert(new Tbl_WF_PictureWallFrame().getUri(), pwf, isNotify);
		}else{
			wallframeId = pwf.ID;
			WF_PictureWallFrame pwf2 = new WF_PictureWallFrame();
			if(isBookmarked){
				pwf2.BOOKMARK_STATUS = 1;
			}else{
				pwf2.BOOKMARK_STATUS = 0;
			}
			dba.update_byID(new Tbl_WF_PictureWallFrame().getUri(), 
					pwf2, 
					new String[]{
						"BookmarkStatus"
					}, 
					wallframeId,isNotify);
		}
	}
	
	/**
	 * Moves a picture to another gallery: the target gallery's count goes up by one, the source
	 * gallery's count goes down by one, then the picture is relinked by server id. The source is
	 * found through the picture's current USER_GALLERY_ID, so the decrement must run before the
	 * relinking update.
	 */
	public static void movePictureGallery(Context c, ResponseData rd){
		if(rd.Status == 1){
			DBAccess dba = new DBAccess(c);
			JSONSerializer js = new JSONSerializer();
			try {
				MovePictureGalleryData mpgd = js.deserialize(MovePictureGalleryData.class, rd.Data);
				
				int localGlrAlbumIDNew = 0;
				Glr_User guNew = dba.query_byServerID(Glr_User.class, 
						new Tbl_Glr_User().getUri(), 
						mpgd.GalleryId);
				if(guNew!=null){
					localGlrAlbumIDNew = guNew.ID;
					guNew.PICTURE_COUNT += 1;
					dba.update_byID(new Tbl_Glr_User().getUri(), guNew, null, localGlrAlbumIDNew);
				}else{
					// A missing target gallery becomes a placeholder with only its server id; its
					// details are not requested and its count is not raised here.
					guNew = new Glr_User();
					guNew.SERVER_ID = mpgd.GalleryId;
					localGlrAlbumIDNew = dba.insert(new Tbl_Glr_User().getUri(), guNew);
				}
				
				Glr_UserPicture gup = dba.query_byServerID(Glr_UserPicture.class, 
						new Tbl_Glr_UserPicture().getUri(), 
						mpgd.PictureId);
				if(gup!=null){
					Glr_User gu = dba.query_byID(Glr_User.class, 
							new Tbl_Glr_User().getUri(), 
							gup.USER_GALLERY_ID);
					if(gu!=null){
						gu.PICTURE_COUNT -= 1;
						dba.update_byID(new Tbl_Glr_User().getUri(), gu, null, gu.ID);
					}
				}
				
				Glr_UserPicture gupd = new Glr_UserPicture();
				gupd.USER_GALLERY_ID = localGlrAlbumIDNew;
				gupd.OUTBOX_STATUS = 0;
				gupd.SET_FUNCTION = 0;
				dba.update_byServerID(new Tbl_Glr_UserPicture().getUri(), 
						gupd, 
						new String[]{
							"UserGalleryId",
							"OutboxStatus",
							"SetFunction",
						}, 
						mpgd.PictureId);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Clears the outbox-temp entry rather than the outbox entry.
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, rd.Code);
	}
	
	/**
	 * Only the gallery's pending flags are cleared; the cover picture itself is not written here.
	 */
	public static void setCoverGallery(Context c, ResponseData rd){
		if(rd.Status == 1){
			DBAccess dba = new DBAccess(c);
			JSONSerializer js = new JSONSerializer();
			
			try {
				ProfileGalleryData pgd = 
						js.deserialize(ProfileGalleryData.class, rd.Data);
				if(pgd!=null){
					Glr_User guFinal = new Glr_User();
					guFinal.OUTBOX_STATUS = 0;
					guFinal.SET_FUNCTION = 0;
					dba.update_byServerID(new Tbl_Glr_User().getUri(), guFinal, new String[]{
						"OutboxStatus",
						"SetFunction"
					}, pgd.Id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, rd.Code);
	}
	
	/**
	 * Returns the comment text, or "" if rd.Data cannot be parsed. The pending comment row tied to
	 * rd.Code and its outbox entry are deleted even when parsing fails.
	 */
	public static String nf_fa_addCommentPictureGallery(Context c, ResponseData rd){
		String msg = "";
		JSONSerializer js = new JSONSerializer();
		try {
			ProfilePictureGalleryCommentData ppgcd 
				= js.deserialize(ProfilePictureGalleryCommentData.class, rd.Data);
			msg = ppgcd.Comment;
		} catch (Exception e) {
			e.printStackTrace();
		}
		DBAccess db = new DBAccess(c);
		db.delete(new Tbl_Glr_UserPictureComment().getUri(), 
				"TransactionId=?", 
				new String[]{rd.Code+""});
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
		return msg;
	}
	
	/**
	 * Keeps the comment row and clears its pending flags by TransactionId, returning the comment
	 * text or "".
	 */
	public static String nf_fa_removeCommentPictureGallery(Context c, ResponseData rd){
		DBAccess db = new DBAccess(c);
		String msg = "";
		JSONSerializer js = new JSONSerializer();
		try {
			ProfilePictureGalleryCommentData ppgcd 
				= js.deserialize(ProfilePictureGalleryCommentData.class, rd.Data);
			msg = ppgcd.Comment;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// disini ubah ke outbox 0.
		
		Glr_UserPictureComment usc = new Glr_UserPictureComment();
		usc.OUTBOX_STATUS = 0;
		usc.SET_FUNCTION = 0;
		db.update(new Tbl_Glr_UserPictureComment().getUri(),
				usc, 
				new String[]{
					"OutboxStatus",
					"SetFunction"
				}, 
				"TransactionId = ?", 
				new String[]{rd.Code});
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
		return msg;
	}
	
	
	/**
	 * Undoes a like sent from this device: LikeStatus goes back to 2, LikeCount drops by one only
	 * if positive (1 to 0, 0 stays 0), and the pending like row and outbox entry for rd.Code are
	 * deleted.
	 */
	public static String nf_fa_likePictureGallery(Context c, ResponseData rd){
		DBAccess db = new DBAccess(c);
		String msg = "";
		JSONSerializer js = new JSONSerializer();
		try {
			ProfilePictureGalleryCommentData ppgcd 
				= js.deserialize(ProfilePictureGalleryCommentData.class, rd.Data);
			msg = ppgcd.Comment;
			// The picture is matched by its server id, not by TransactionId.
			Glr_UserPicture gup = db.query_first(Glr_UserPicture.class, 
					new Tbl_Glr_UserPicture().getUri(), "ServerId = ? ", 
					new String[]{ppgcd.ProfilePictureId+""}, null);
			if(gup!=null){
				gup.LIKE_STATUS = 2;
				if(gup.LIKE_COUNT>0){
					gup.LIKE_COUNT--;
				}
				db.update_byID(new Tbl_Glr_UserPicture().getUri(), 
						gup, 
						null, 
						gup.ID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//delete usercomment
		
		db.delete(new Tbl_Glr_UserPictureComment().getUri(), 
				"TransactionId=?", 
				new String[]{rd.Code});
		
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
		return msg;
	}
	
	/**
	 * Restores a like whose removal was sent from this device: the pending like row's flags are
	 * cleared, and the picture gets LikeStatus 1 with LikeCount raised by one. A ProfilePictureId
	 * of 0 skips these updates, and an exception skips the outbox deletion.
	 */
	public static void nf_fa_undoLikePictureGallery(Context c, ResponseData rd){
		DBAccess db = new DBAccess(c);
		JSONSerializer js = new JSONSerializer();
				try{
					ProfilePictureGalleryCommentData ppgcd = 
							js.deserialize(ProfilePictureGalleryCommentData.class, rd.Data);
					
					if(ppgcd!=null){
						//get the pictureid from rd.data
						int serverPicId = ppgcd.ProfilePictureId;
						if(serverPicId!=0){
							// disini ubah ke outbox 0.
							
							Glr_UserPictureComment usc = new Glr_UserPictureComment();
							usc.OUTBOX_STATUS = 0;
							usc.SET_FUNCTION = 0;
							db.update(new Tbl_Glr_UserPictureComment().getUri(),
									usc, 
									new String[]{
										"OutboxStatus",
										"SetFunction"
									}, 
									"TransactionId = ?", 
									new String[]{rd.Code});
							
							Glr_UserPicture gup = db.query_first(Glr_UserPicture.class, 
									new Tbl_Glr_UserPicture().getUri(), "ServerId = ? ", 
									new String[]{ppgcd.ProfilePictureId+""}, null);
							if(gup!=null){
								gup.LIKE_STATUS = 1;
								gup.LIKE_COUNT++;
								db.update_byID(new Tbl_Glr_UserPicture().getUri(), 
										gup, 
										null, 
										gup.ID);
							}
							Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
						}
						Ctrl_Svc_Outbox.deleteOutboxByTxId(c, rd.Code);
					}
				}catch(Exception e){
					
				}
		
	}
	
}

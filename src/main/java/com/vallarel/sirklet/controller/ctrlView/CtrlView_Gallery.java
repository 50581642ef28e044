/*
 * Turns gallery, picture, comment, like and wallframe actions into local database changes and
 * queued service requests. Most write actions build a partly filled model, set OUTBOX_STATUS to 1,
 * a SET_FUNCTION code (3 for new rows, 4 for edits, 5 for removals) and a fresh random transaction
 * ID, store it through DBAccess, then pass a local or server ID with that same transaction ID to
 * Ctrl_Svc_Outbox. Read actions put a page index and a target ID into Ctrl_Svc_OutboxTemp, or call
 * ClientSend_Gallery directly. Some reads first clear cached galleries or raise a fragment's
 * static IsRequesting flag. All methods are static and the class holds no fields.
 */
package com.vallarel.sirklet.controller.ctrlView;

import android.content.Context;
import android.widget.Toast;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.WF_All_Frag;
import com.vallarel.sirklet.WF_Bookmark_Frag;
import com.vallarel.sirklet.WF_MyFrame_Frag;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Gallery;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Remover;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Glr_User;
import com.vallarel.sirklet.db.model.Glr_UserPicture;
import com.vallarel.sirklet.db.model.Glr_UserPictureComment;
import com.vallarel.sirklet.db.model.WF_PictureWallFrame;
import com.vallarel.sirklet.db.tables.Tbl_Glr_User;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPictureComment;
import com.vallarel.sirklet.db.tables.Tbl_WF_PictureWallFrame;
import com.vallarel.sirklet.support.DateTime;

import java.util.UUID;

public class CtrlView_Gallery {
	/**
	 * The page index travels as a string and the friend's profile ID as the target ID of a
	 * temp-outbox request.
	 */
	public static void getGalleries(Context context,int friendProfileID, int pageIndex,boolean isResetList)
	{
		// Cached galleries are cleared only for a reset of the first page, so requests for later
		// pages add to what is already stored.
		if(pageIndex==0&&isResetList)
		{
			Ctrl_Remover.removeGallery(context);
		}
		// A new random UUID per call; within one action the same value goes to both the stored row
		// and the queue entry.
		String transactionID = UUID.randomUUID().toString();
		//call service
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, pageIndex+"", friendProfileID, "GetGalleries", transactionID);
	}
	
	/**
	 * Skips both outbox queues and hands the request straight to ClientSend_Gallery.
	 */
	public static void getGalleryDetails(Context context,int galleryID)
	{
		String transactionID = UUID.randomUUID().toString();
		
		//call clientsend_gallery
		ClientSend_Gallery.getGalleryDetail(context, galleryID, transactionID);
	}
	
	public static void getPhotos(Context context,int galleryID,int pageIndex)
	{
		String transactionID = UUID.randomUUID().toString();
		// Same request shape as getGalleries, with the gallery ID as target and no local clearing.
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, pageIndex+"", galleryID, "GetPicturesInGallery", transactionID);
	}
	
	/**
	 * The album is inserted before queuing because saveToOutbox is keyed by the local ID the
	 * insert returns, not by a server ID.
	 */
	public static void createNewAlbum(Context context,String albumName)
	{
		String transactionID = UUID.randomUUID().toString();
		//create new data di glr_user
		DBAccess dba = new DBAccess(context);
		// A new album starts as non-default with a picture count of 0, owned by the current
		// profile, with SET_FUNCTION 3 marking a creation.
		Glr_User glrUser = new Glr_User();
		glrUser.CREATE_DATE=DateTime.getCurrentDateandTime();
		glrUser.IS_DEFAULT = 0;
		glrUser.NAME = albumName;
		glrUser.OUTBOX_STATUS = 1;
		glrUser.PICTURE_COUNT = 0;
		glrUser.PID = ActionController.actionGetMyProfileID(context);
		glrUser.SET_FUNCTION = 3;
		glrUser.TRANSACTION_ID = transactionID;
		//save gallery ke db
		int resultID = dba.insert(new Tbl_Glr_User().getUri(), glrUser);
		//save gallery ke outbox			
		Ctrl_Svc_Outbox.saveToOutbox(context, resultID, 1, "SaveProfileGallery", transactionID);
	}
	
	public static void renameAlbum(Context context,int galleryID,String galleryName)
	{
		String transactionID = UUID.randomUUID().toString();
		//rename on db
		DBAccess dba = new DBAccess(context);
		Glr_User glrUser = new Glr_User();
		glrUser.NAME = galleryName;
		glrUser.TRANSACTION_ID = transactionID;
		glrUser.OUTBOX_STATUS = 1;//OUT_PUTTING FOR SERVICE
		glrUser.SET_FUNCTION = 4;
		
		// The column array names which stored columns this update targets, using table names such
		// as GalleryName rather than the model's field names.
		dba.update_byID(new Tbl_Glr_User().getUri(), glrUser,new String[]{
				"GalleryName",
				"TransactionId",
				"OutboxStatus",
				"SetFunction",
		}, galleryID);

		// Rename reuses the SaveProfileGallery call used for creation, with SET_FUNCTION 4 on the
		// row instead of 3.
		Ctrl_Svc_Outbox.saveToOutbox(context, galleryID, 1, "SaveProfileGallery", transactionID);
	}
	
	public static void removeAlbum(Context context,int galleryID)
	{
		String transactionID = UUID.randomUUID().toString();
		//mark for removal on db
		DBAccess dba = new DBAccess(context);
		Glr_User glrUser = new Glr_User();
		// The gallery row is only marked with SET_FUNCTION 5 and queued; nothing is deleted from
		// the table here.
		glrUser.SET_FUNCTION = 5;
		glrUser.OUTBOX_STATUS = 1;
		glrUser.TRANSACTION_ID = transactionID;
		
		dba.update_byID(new Tbl_Glr_User().getUri(), glrUser,new String[]{
				"SetFunction",
				"OutboxStatus",
				"TransactionId"
		}, galleryID);

		Ctrl_Svc_Outbox.saveToOutbox(context, galleryID, 1, "RemoveProfileGallery", transactionID);
	}
	
	/**
	 * Mirrors createNewAlbum for a picture: insert with SET_FUNCTION 3 and the current time as
	 * upload date, then queue the new local ID under SavePictureGallery.
	 */
	public static void savePictureInAlbum(Context context,int galleryID,String pictureName,String pictureFile,int postVisibility)
	{
		String transactionID = UUID.randomUUID().toString();
		//send ke db dulu
		DBAccess dba = new DBAccess(context);
        Glr_UserPicture userPicture = new Glr_UserPicture();
        userPicture.OUTBOX_STATUS = 1;
        userPicture.PICTURE_DESCRIPTION = pictureName;
        userPicture.PICTURE_FILE = pictureFile;
        userPicture.PID = ActionController.actionGetMyProfileID(context);
        userPicture.POST_VISIBILITY = postVisibility;
        userPicture.SET_FUNCTION = 3;
        userPicture.UPLOAD_DATE = DateTime.getCurrentDateandTime();
        userPicture.USER_GALLERY_ID = galleryID;
        userPicture.TRANSACTION_ID = transactionID;
        
        //save ke glr picture
        int resultID = dba.insert(new Tbl_Glr_UserPicture().getUri(), userPicture);
        //save picture ke outbox
        Ctrl_Svc_Outbox.saveToOutbox(context, resultID, 1, "SavePictureGallery", transactionID);
	}
	
	/**
	 * Touches only description, visibility and the outbox fields, leaving the picture file and
	 * gallery out of the column list; queued under the same SavePictureGallery call as a new
	 * picture, keyed by the local picture ID.
	 */
	public static void editPictureInAlbum(Context context,int pictureID,String pictureName,int postVisibility)
	{
		String transactionID = UUID.randomUUID().toString();
		//send ke db dulu
		DBAccess dba = new DBAccess(context);
        Glr_UserPicture userPicture = new Glr_UserPicture();
        userPicture.OUTBOX_STATUS = 1;
        userPicture.PICTURE_DESCRIPTION = pictureName;
        userPicture.POST_VISIBILITY = postVisibility;
        userPicture.SET_FUNCTION = 4;
        userPicture.TRANSACTION_ID = transactionID;
        
        //save ke glr picture
        dba.update_byID(new Tbl_Glr_UserPicture().getUri(), userPicture,new String[]{
        		"OutboxStatus",
        		"PictureDescription",
        		"PostVisibility",
        		"SetFunction",
        		"TransactionId"
        }, pictureID);
        //save picture ke outbox
        Ctrl_Svc_Outbox.saveToOutbox(context, pictureID, 1, "SavePictureGallery", transactionID);

	}
	
	//remove picture from album
	public static void removePhoto(Context context,int photoID)
    {
        String transactionID = UUID.randomUUID().toString();
        //send ke db dulu
        DBAccess dba = new DBAccess(context);
        Glr_UserPicture userPicture = new Glr_UserPicture();
        userPicture.SET_FUNCTION = 5; //=DELETE
        userPicture.OUTBOX_STATUS = 1;
        userPicture.TRANSACTION_ID = transactionID;


        // Like removeAlbum, the picture row is only marked for removal and queued by its local ID.
        dba.update_byID(new Tbl_Glr_UserPicture().getUri(), userPicture, new String[]{
                "SetFunction",
                "OutboxStatus",
                "TransactionId",
        }, photoID);

        Ctrl_Svc_Outbox.saveToOutbox(context, photoID, 1, "RemovePictureGallery", transactionID);
    }
	
	public static void addCommentPictureGallery(Context context,int photoID,String comment, int postFromID)
	{
		String transactionID = UUID.randomUUID().toString();
		//send ke db dulu
		DBAccess dba = new DBAccess(context);
        Glr_UserPictureComment userPictureComment = new Glr_UserPictureComment();
        userPictureComment.COMMENT = comment;
        userPictureComment.COMMENT_DATE = DateTime.getCurrentDateandTime();
        userPictureComment.OUTBOX_STATUS = 1;
        userPictureComment.PID = ActionController.actionGetMyProfileID(context);
        // POST_TYPE 1 marks a comment; likePicture writes POST_TYPE 2 to the same table.
        userPictureComment.POST_TYPE = 1;
        userPictureComment.SET_FUNCTION = 3;
        userPictureComment.TRANSACTION_ID = transactionID;
        userPictureComment.USER_PICTURE_ID = photoID;
        userPictureComment.POST_FROM = postFromID;
        
        // The inserted comment's local ID becomes the outbox key.
        int resultID = dba.insert(new Tbl_Glr_UserPictureComment().getUri(), userPictureComment);
        //save comment ke outbox
        Ctrl_Svc_Outbox.saveToOutbox(context, resultID, 1, "AddCommentPictureGallery", transactionID);
        
	}
	
	public static void removeCommentPictureGallery(Context context,int photoCommentID)
	{
		String transactionID = UUID.randomUUID().toString();
		//send ke db dulu
		DBAccess dba = new DBAccess(context);
        Glr_UserPictureComment userPictureComment = new Glr_UserPictureComment();
        userPictureComment.SET_FUNCTION = 5; //=DELETE
        userPictureComment.OUTBOX_STATUS = 1;
        userPictureComment.TRANSACTION_ID = transactionID;

        // The comment row is marked with SET_FUNCTION 5 and kept; the queue entry uses the local
        // comment ID.
        dba.update_byID(new Tbl_Glr_UserPictureComment().getUri(), userPictureComment, new String[]{
                "SetFunction",
                "OutboxStatus",
                "TransactionId",
        }, photoCommentID);

        
        //save comment ke outbox
        Ctrl_Svc_Outbox.saveToOutbox(context, photoCommentID, 1, "RemoveCommentPictureGallery", transactionID);
        
	}
	
	public static void getComment(Context context,int pictureID,int pageIndex)
	{
		String transactionID = UUID.randomUUID().toString();
		// Pages through a picture's comments by page index and picture ID.
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, pageIndex+"", pictureID, "GetPictureComments", transactionID);
		
	}
	
	public static void getLike(Context context,int pictureID,int pageIndex)
	{
		String transactionID = UUID.randomUUID().toString();
		// Same shape as getComment, asking for likes instead.
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, pageIndex+"", pictureID, "GetPictureLikes", transactionID);
	}
	
	public static void getSinglePicture(Context context,int pictureID)
	{
		String transactionID = UUID.randomUUID().toString();
			
		// A single picture has no page, so the first argument is null.
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, null, pictureID, "GetSinglePicture", transactionID);
	}

	
	/**
	 * Records a like in two places: LIKE_STATUS 3 on the picture row, and a new comment-table row
	 * with POST_TYPE 2 that carries the transaction and is queued by its local ID.
	 */
	public static void likePicture(Context context,int photoID,String comment, int postFromID)
	{
		//update likestatus
		DBAccess dba = new DBAccess(context);
		
		Glr_UserPicture glr_UserPicture = new Glr_UserPicture();
		glr_UserPicture.LIKE_STATUS = 3;
		
		// Only LikeStatus is named here, so the picture row's outbox fields and transaction ID are
		// left as they were.
		dba.update_byID(new Tbl_Glr_UserPicture().getUri(), glr_UserPicture, new String[]{
				"LikeStatus"
		}, photoID);
		
		String transactionID = UUID.randomUUID().toString();
		
		Glr_UserPictureComment gupc = new Glr_UserPictureComment();
		gupc.COMMENT = comment;
		gupc.COMMENT_DATE = DateTime.getCurrentDateandTime();
		gupc.OUTBOX_STATUS = 1;
		gupc.PID = ActionController.actionGetMyProfileID(context);
		gupc.POST_TYPE = 2;//1 comment, 2 like
		gupc.SET_FUNCTION = 3;
		gupc.TRANSACTION_ID = transactionID;
		gupc.USER_PICTURE_ID = photoID;
		gupc.POST_FROM = postFromID;
		
		
		int resultID = dba.insert(new Tbl_Glr_UserPictureComment().getUri(), gupc);
		
		Ctrl_Svc_Outbox.saveToOutbox(context, resultID, 1, "LikePictureGallery", transactionID);
	}
	
	public static void unlikePicture(Context context,int photoID)
	{
		DBAccess dba = new DBAccess(context);
		Glr_UserPicture glr_UserPicture_q = dba.query_byID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(),photoID);
		// Returns without queuing anything when the picture is not stored locally.
		if(glr_UserPicture_q==null)
			return;
		String transactionID = UUID.randomUUID().toString();
		
		// The unlike is recorded on the picture row itself with LIKE_STATUS 4; the like row added
		// by likePicture is not touched here.
		glr_UserPicture_q.LIKE_STATUS = 4;//unlike
		glr_UserPicture_q.OUTBOX_STATUS = 1;
		glr_UserPicture_q.SET_FUNCTION = 4;
		glr_UserPicture_q.TRANSACTION_ID = transactionID;
		
		// The whole queried row, with four fields changed, is passed back with a null column list.
		dba.update_byID(new Tbl_Glr_UserPicture().getUri(), glr_UserPicture_q, null, photoID);
		
		// Queues the picture's SERVER_ID, whereas likePicture queues the local ID of the new like
		// row.
		Ctrl_Svc_Outbox.saveToOutbox(context, glr_UserPicture_q.SERVER_ID, 1, "UndoLikePictureGallery", transactionID);
	}
	

	
	public static void addPictureToWallframe(Context context,int photoID)
	{
		DBAccess dba = new DBAccess(context);
		Glr_UserPicture glr_UserPicture_q = dba.query_byID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(),photoID);
		// Nothing happens, not even the toast, when the picture is not stored locally.
		if(glr_UserPicture_q==null)
			return;
		
		Toast.makeText(context, R.string.warningAddToWF, Toast.LENGTH_SHORT).show();
		// PIC_WALLFRAME_STATUS 1 marks the picture as on the wallframe; removePictureWallframe
		// sets it back to 0.
		glr_UserPicture_q.PIC_WALLFRAME_STATUS = 1;
		dba.update_byID(new Tbl_Glr_UserPicture().getUri(), glr_UserPicture_q, new String[]{
				"PictWallframeStatus"
		}, glr_UserPicture_q.ID);
		
		String transactionID = UUID.randomUUID().toString();
		
		WF_PictureWallFrame wpwf = new WF_PictureWallFrame();
		// The new wallframe row starts unbookmarked and points at the local picture ID.
		wpwf.BOOKMARK_STATUS = 0;//not bookmark
		wpwf.CREATED_DATE = DateTime.getCurrentDateandTime();
		wpwf.OUTBOX_STATUS = 1;
		wpwf.SET_FUNCTION = 3;
		wpwf.TRANSACTION_ID = transactionID;
		wpwf.USER_PICTURE_ID=photoID;
		
		
		// The insert's returned ID is not used; the queue entry is keyed by the picture's
		// SERVER_ID instead.
		dba.insert(new Tbl_WF_PictureWallFrame().getUri(), wpwf);
		
		Ctrl_Svc_Outbox.saveToOutbox(context, glr_UserPicture_q.SERVER_ID, 1, "AddPictureToWallframe", transactionID);
	}
	
	public static void getWallframe(Context context,int wallframeID,int pageIndex)
	{
		// IsRequesting is set before sending so the wallframe fragment can tell a request is
		// already running.
		WF_All_Frag.IsRequesting = true;
		// Unlike getGalleries, page 0 here always calls Ctrl_Remover.removeGallery, with no reset
		// flag.
		if(pageIndex==0)
		{
			Ctrl_Remover.removeGallery(context);
		}
		
		String transactionID = UUID.randomUUID().toString();
		ClientSend_Gallery.getWallframe(context,wallframeID, pageIndex, transactionID);
	}
	
	public static void getMyWallframe(Context context,int pageIndex)
	{
		// Sets the flag on WF_MyFrame_Frag and sends directly, without clearing any cached data.
		WF_MyFrame_Frag.IsRequesting = true;
		String transactionID = UUID.randomUUID().toString();
		ClientSend_Gallery.getMyWallframe(context,pageIndex, transactionID);
	}

	public static void removePictureWallframe(Context context,int photoID)
	{
		String transactionID = UUID.randomUUID().toString();
		//mark as to be deleted
		DBAccess dba = new DBAccess(context);
		// The wallframe row is found by UserPictureId, so the caller passes the local picture ID,
		// not a wallframe ID.
		WF_PictureWallFrame wpwf_q = dba.query_first(WF_PictureWallFrame.class,new Tbl_WF_PictureWallFrame().getUri(), 
				"UserPictureId=?", new String[]{photoID+""}, null);
		// With no matching wallframe row, nothing is changed, shown or queued.
		if(wpwf_q!=null)
		{
			Toast.makeText(context, R.string.warningRemoveFromWF, Toast.LENGTH_SHORT).show();
			
			Glr_UserPicture gup_u = new Glr_UserPicture();
			gup_u.PIC_WALLFRAME_STATUS=0;
			dba.update_byID(new Tbl_Glr_UserPicture().getUri(), gup_u, new String[]{"PictWallframeStatus"}, photoID);
			
			//update wpwf
			wpwf_q.TRANSACTION_ID = transactionID;
			wpwf_q.OUTBOX_STATUS=1;
			wpwf_q.SET_FUNCTION=5;
			// The wallframe row is only marked with SET_FUNCTION 5 and kept, updated by its own
			// ID.
			dba.update_byID(new Tbl_WF_PictureWallFrame().getUri(), wpwf_q,new String[]{"TransactionId","OutboxStatus","SetFunction"}, wpwf_q.ID);
			// The picture is read again only for its SERVER_ID; if that row is missing, the local
			// changes above stay but no request is queued.
			Glr_UserPicture gup_q = dba.query_byID(Glr_UserPicture.class,new Tbl_Glr_UserPicture().getUri(), photoID);
			if(gup_q!=null)
			{
				//call service
				Ctrl_Svc_Outbox.saveToOutbox(context, gup_q.SERVER_ID, 1, "RemovePictureWallframe", transactionID);
			}
			
		}
	}
	
	public static void bookmarkWallframePicture(Context context,int photoID)
	{
		String transactionID = UUID.randomUUID().toString();
		
		DBAccess dba = new DBAccess(context);
		Glr_UserPicture glr_UserPicture_q = dba.query_byID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(),photoID);
		// A stored picture row is required, since the queue entry needs its SERVER_ID.
		if(glr_UserPicture_q==null)
			return;
		
		Toast.makeText(context, R.string.warningBookmarkWF, Toast.LENGTH_SHORT).show();
		
		WF_PictureWallFrame wfpwf_q = new WF_PictureWallFrame();
		wfpwf_q.BOOKMARK_STATUS = 1;
		wfpwf_q.OUTBOX_STATUS=1;
		wfpwf_q.SET_FUNCTION=4;
		wfpwf_q.TRANSACTION_ID = transactionID;
		// Updates every wallframe row whose UserPictureId matches, rather than one row by ID.
		dba.update(new Tbl_WF_PictureWallFrame().getUri(), wfpwf_q,
				new String[]{"BookmarkStatus",
								"OutboxStatus",
								"SetFunction",
								"TransactionId"}, "UserPictureId=?", 
				new String[]{photoID+""});
		Ctrl_Svc_Outbox.saveToOutbox(context, glr_UserPicture_q.SERVER_ID, 1, "BookmarkWallframePicture", transactionID);
	}
	
	
	/**
	 * Same steps as bookmarkWallframePicture, with BOOKMARK_STATUS 0 and the
	 * UnbookmarkWallframePicture call.
	 */
	public static void unbookmarkWallframePicture(Context context,int photoID)
	{
		String transactionID = UUID.randomUUID().toString();
		
		DBAccess dba = new DBAccess(context);
		Glr_UserPicture glr_UserPicture_q = dba.query_byID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(),photoID);
		if(glr_UserPicture_q==null)
			return;
		
		Toast.makeText(context, R.string.warningUnbookmarkWF, Toast.LENGTH_SHORT).show();
		
		WF_PictureWallFrame wfpwf_q = new WF_PictureWallFrame();
		wfpwf_q.BOOKMARK_STATUS = 0;
		wfpwf_q.OUTBOX_STATUS=1;
		wfpwf_q.SET_FUNCTION=4;
		wfpwf_q.TRANSACTION_ID = transactionID;
		dba.update(new Tbl_WF_PictureWallFrame().getUri(), wfpwf_q,
				new String[]{"BookmarkStatus",
								"OutboxStatus",
								"SetFunction",
								"TransactionId"}, "UserPictureId=?", 
				new String[]{photoID+""});
		Ctrl_Svc_Outbox.saveToOutbox(context, glr_UserPicture_q.SERVER_ID, 1, "UnbookmarkWallframePicture", transactionID);
	}
	
	public static void getWallframePictureBookmark(Context context,int pageIndex)
	{
		// Sets WF_Bookmark_Frag.IsRequesting before sending the page request directly.
		WF_Bookmark_Frag.IsRequesting=true;
		String transactionID = UUID.randomUUID().toString();
		ClientSend_Gallery.getWallframePictureBookmark(context,pageIndex, transactionID);
	}
	
	/**
	 * Both arguments are local IDs, but the request needs server IDs, so each row is looked up and
	 * its ID stays 0 when the row is missing.
	 */
	public static void movePictureGallery(Context context,int localPictureID,int localGalleryID)
	{
		String transactionID = UUID.randomUUID().toString();
		//send call to service
		
		DBAccess dba = new DBAccess(context);
		int pictureID_Server = 0,galleryID_Server = 0;
		
		Glr_UserPicture glrUserPicture = new Glr_UserPicture();
		glrUserPicture.SET_FUNCTION = 4;
		glrUserPicture.OUTBOX_STATUS=1;//put for uploading
		// The picture row is marked for upload before the lookups and without a transaction ID, so
		// it stays marked even when nothing is queued below.
		dba.update_byID(new Tbl_Glr_UserPicture().getUri(), glrUserPicture, new String[]{
				"SetFunction","OutboxStatus"
		}, localPictureID);
		
		//get pictureID_server
		Glr_UserPicture glrUserPicture_query = dba.query_byID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(), localPictureID);
		if(glrUserPicture_query!=null)
		{
			pictureID_Server = glrUserPicture_query.SERVER_ID;
		}
		
		//get galleryID_server
		Glr_User glrUser_query = dba.query_byID(Glr_User.class, new Tbl_Glr_User().getUri(), localGalleryID);
		if(glrUser_query!=null)
		{
			galleryID_Server = glrUser_query.SERVER_ID;
		}
		
		// Example: picture server ID 57 and gallery server ID 12 queue MovePictureGallery with
		// "12" as text and 57 as target; if either ID is 0, nothing is queued.
		if(pictureID_Server!=0&&galleryID_Server!=0)
		{
			//save to outbox temp and send
			Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, galleryID_Server+"", pictureID_Server, "MovePictureGallery", transactionID);
		}
	}
	
	public static void setCoverGallery(Context context,int galleryID,int userPictureID)
	{
		String transactionID = UUID.randomUUID().toString();
		//send call to service
		DBAccess dba = new DBAccess(context);
		Glr_User glrUser = new Glr_User();
		// The cover is stored on the local gallery row as the local picture ID; the request below
		// uses the server IDs of both rows.
		glrUser.USERPICTUREID_COVER = userPictureID;
		glrUser.SET_FUNCTION = 4;
		glrUser.OUTBOX_STATUS=1;
		dba.update_byID(new Tbl_Glr_User().getUri(), glrUser, new String[]{
				"UserPictureIdCover","SetFunction","OutboxStatus"
		}, galleryID);
		
		//UserPicture serverID
		int pictureID_Server = 0,galleryID_Server = 0;
		
		//get galleryID_server
		Glr_User gu_query = dba.query_byID(Glr_User.class, new Tbl_Glr_User().getUri(), galleryID);
		if(gu_query!=null)
		{
			galleryID_Server = gu_query.SERVER_ID;
		}
		
		Glr_UserPicture gupic_q = dba.query_byID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(), userPictureID);
		if(gupic_q!=null)
		{
			pictureID_Server = gupic_q.SERVER_ID;
		}
		
		// The in-progress toast and the request happen only when both server IDs were found, after
		// the local cover update has already been written.
		if(pictureID_Server!=0&&galleryID_Server!=0)
		{
			//save to outbox temp and send
			Toast.makeText(context, context.getString(R.string.warningInProgress), Toast.LENGTH_SHORT).show();
			Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, galleryID_Server+"", pictureID_Server, "SetCoverGallery", transactionID);
		}
	}
	
	
}

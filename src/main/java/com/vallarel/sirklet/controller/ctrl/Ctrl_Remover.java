/*
 * Prunes the app's local SQLite data and its on-disk files. Most remove* methods follow one
 * pattern: they clean dependent child rows first, such as comments, pictures and file transfers.
 * They then collect the ids still referenced elsewhere, turn that list into an IN list with
 * convertArrayToSqliteFormat, and delete parent rows outside it, usually only those whose
 * OutBoxStatus and SetFunction are 0. The clear* methods take a caller's selection, remove each
 * matching message's file transfers and snap rows, then the messages themselves. removeLocalFile
 * and removeAllFile sweep directories held by SirkletApplication, and checkExpiredSnapChat changes
 * the status of expired snap messages through CtrlView_Chat.
 */
package com.vallarel.sirklet.controller.ctrl;

import android.content.Context;
import android.database.Cursor;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Conf_Member;
import com.vallarel.sirklet.db.model.Conf_Message;
import com.vallarel.sirklet.db.model.Frm_ChatMessage;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Frnd_Invitation;
import com.vallarel.sirklet.db.model.Frnd_Request;
import com.vallarel.sirklet.db.model.Grp_Picture;
import com.vallarel.sirklet.db.model.Grp_TopicComment;
import com.vallarel.sirklet.db.model.Phonebook;
import com.vallarel.sirklet.db.model.SingleChatMessage;
import com.vallarel.sirklet.db.model.Svc_FileTransfer;
import com.vallarel.sirklet.db.model.Svc_FileTransferIn;
import com.vallarel.sirklet.db.model.UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_Conf;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Member;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowUser;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowedBy;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadComment;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadCommentPicture;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadPicture;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchCategoryDetail;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchValue;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchValueDetail;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Invitation;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Request;
import com.vallarel.sirklet.db.tables.Tbl_Glr_User;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPictureComment;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_PictureComment;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_Notif;
import com.vallarel.sirklet.db.tables.Tbl_Phonebook;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdateComment;
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransfer;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferIn;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferURL;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.db.tables.Tbl_WF_PictureWallFrame;
import com.vallarel.sirklet.support.DateTime;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class Ctrl_Remover {
	
	/**
	 * Column aliases read by the private checkExpiredSnapChat; each must equal an AS name in the
	 * public method's SQL, which is why MSG_TYPE holds snapType, the alias given to MessageType.
	 */
	private static final String MSG_ID = "msgId";
	private static final String EXPIRED = "expired";
	private static final String FILE_NAME = "fileName";
	private static final String MSG_DATE = "msgDate";
	private static final String MSG_TYPE = "snapType";
	
	/**
	 * Swaps the square brackets of Arrays.toString for parentheses, e.g. ["3","7"] becomes "(3,
	 * 7)" and an empty list becomes "()". Values go in unquoted, so callers pass numeric ids; a
	 * null element would appear as the text null.
	 */
	public static String convertArrayToSqliteFormat(ArrayList<String> arr){
		return Arrays.toString(arr.toArray()).replace("[","(").replace("]", ")");
	}

	//delete notif created before the expiry date
	public static void removeNotif(Context context){
		// Cutoff string returned by DateTime for argument 7; notifications whose DateCreated is
		// below it are deleted.
		String expDate = DateTime.getCurrentDateandTime(7);
		DBAccess dba = new DBAccess(context);
		dba.delete(new Tbl_Notif().getUri(), "DateCreated<?", new String[]{expDate});
	}

	/**
	 * Deletes recent-update comments with OutBoxStatus and SetFunction at 0 unless a notification
	 * of AppTypeId 0 or 19 points at them through RefId. With no such notification the list is
	 * "()", so every comment with both flags at 0 is removed.
	 */
	private static void removeRecentUpdateComment(Context context){
		DBAccess dba = new DBAccess(context);
		
		ArrayList<String> excludedArr = new ArrayList<String>();
		
		Cursor cursor = dba.rawQuery("SELECT RefId FROM Notif WHERE AppTypeId = 0 OR AppTypeId = 19 GROUP BY RefId");
		
		// GROUP BY RefId means each referenced id is added once.
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			excludedArr.add(cursor.getString(cursor.getColumnIndex("RefId")));
		}
		cursor.close();
		String excludedId = convertArrayToSqliteFormat(excludedArr);
		
		dba.delete(new Tbl_RecentUpdateComment().getUri(), "_id NOT IN " + excludedId + " AND OutBoxStatus = ? AND SetFunction = ? ", new String[]{"0","0"});
	}

	//delete recent updates of other users that have no comment and no file transfer
	public static void removeRecentUpdate(Context context){
		
		// Comments and unreferenced UpdateStatus transfers are pruned first, so the keep lists
		// built below only see rows that survived that pass.
		removeRecentUpdateComment(context);
		removeFileTransferByServerFunction(context, "UpdateStatus");
		
		DBAccess dba = new DBAccess(context);
		
		ArrayList<String> excludedArr = new ArrayList<String>();
		
		// An update that still owns a comment is kept.
		Cursor cursor = dba.rawQuery("SELECT RecentUpdateId FROM RecentUpdateComment GROUP BY RecentUpdateId");
		String excludedId;
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			excludedArr.add(cursor.getString(cursor.getColumnIndex("RecentUpdateId")));
		}
		cursor.close();

		// An update still tied to an UpdateStatus transfer through LOCAL_REFERENCE_ID is kept as
		// well.
		ArrayList<Svc_FileTransfer> arrFT = dba.query(Svc_FileTransfer.class,
			new Tbl_Svc_FileTransfer().getUri(), null, "serverFunction = ? ",
			new String[]{ "UpdateStatus" }, null);
		for(int i=0; i<arrFT.size(); i++){
			excludedArr.add(arrFT.get(i).LOCAL_REFERENCE_ID+"");
		}
		
		String selection;
		String[] selectionArgs ;
		// The NOT IN clause is dropped when nothing is kept; both branches delete only rows with
		// SetFunction and OutBoxStatus at 0 and skip the current user's own updates through Pid <>
		// the profile id.
		if(excludedArr.size()>0){
			excludedId = convertArrayToSqliteFormat(excludedArr);
			selection = "_id not in " + excludedId + " AND SetFunction = ? AND OutBoxStatus = ? AND Pid <> ?";
			selectionArgs = new String[]{"0","0",ActionController.actionGetMyProfileID(context)+""};
		}else{
			selection = "SetFunction = ? AND OutBoxStatus = ? AND Pid <> ?";
			selectionArgs = new String[]{"0","0",ActionController.actionGetMyProfileID(context)+""};
		}
		
		dba.delete(new Tbl_RecentUpdate().getUri(), selection, selectionArgs);
		
	}
	/**
	 * Runs the same steps as removeRecentUpdate: comments and UpdateStatus transfers first, then
	 * other users' updates that have no comment, no transfer and both flags at 0.
	 */
	public static void removeRecentUpdateByPID(Context context){
		
		removeRecentUpdateComment(context);
		removeFileTransferByServerFunction(context, "UpdateStatus");
		
		DBAccess dba = new DBAccess(context);
		
		ArrayList<String> excludedArr = new ArrayList<String>();
		
		Cursor cursor = dba.rawQuery("SELECT RecentUpdateId FROM RecentUpdateComment GROUP BY RecentUpdateId");
		String excludedId;
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			excludedArr.add(cursor.getString(cursor.getColumnIndex("RecentUpdateId")));
		}
		cursor.close();
		
		ArrayList<Svc_FileTransfer> arrFT = dba.query(Svc_FileTransfer.class,
			new Tbl_Svc_FileTransfer().getUri(), null, "serverFunction = ? ",
			new String[]{ "UpdateStatus" }, null);
		for(int i=0; i<arrFT.size(); i++){
			excludedArr.add(arrFT.get(i).LOCAL_REFERENCE_ID+"");
		}
		
		String selection;
		String[] selectionArgs ;
		if(excludedArr.size()>0){
			excludedId = convertArrayToSqliteFormat(excludedArr);
			selection = "_id not in " + excludedId + " AND SetFunction = ? AND OutBoxStatus = ? AND Pid <> ?";
			selectionArgs = new String[]{"0","0",ActionController.actionGetMyProfileID(context)+""};
		}else{
			selection = "SetFunction = ? AND OutBoxStatus = ? AND Pid <> ?";
			selectionArgs = new String[]{"0","0",ActionController.actionGetMyProfileID(context)+""};
		}
		
		dba.delete(new Tbl_RecentUpdate().getUri(), selection, selectionArgs);
		
	}
	/**
	 * Followed users are deleted only when both flags are 0, while the followed-by table is
	 * emptied without any condition.
	 */
	public static void removeFollowData(Context context){
		DBAccess dba = new DBAccess(context);
		dba.delete(new Tbl_Flw_FollowUser().getUri(), "OutboxStatus = ? AND SetFunction = ?", new String[]{"0","0"});
		dba.delete_table(new Tbl_Flw_FollowedBy().getUri());
	}

	//delete user picture comment which is not in notif
	//notif AppTypeId = 20, 21
	private static void removeGalleryPictureComment(Context context){
		DBAccess dba = new DBAccess(context);
		
		ArrayList<String> excludedArr = new ArrayList<String>();
		
		// Comments referenced by a notification of AppTypeId 20 or 21 are kept; an empty result
		// gives "()", so every comment with both flags at 0 is removed.
		Cursor cursor = dba.rawQuery("SELECT RefId FROM Notif WHERE AppTypeId = 20 OR AppTypeId = 21 GROUP BY RefId");
		
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			excludedArr.add(cursor.getString(cursor.getColumnIndex("RefId")));
		}
		cursor.close();
		String excludedId = convertArrayToSqliteFormat(excludedArr);
		
		dba.delete(new Tbl_Glr_UserPictureComment().getUri(), "_id NOT IN " + excludedId + " AND OutboxStatus = ? AND SetFunction = ?", new String[]{"0","0"});
	}
	
	/**
	 * Deletes wall-frame rows with both flags at 0; removeGalleryPicture calls it before it reads
	 * WFPict for ids to keep.
	 */
	private static void removeWallframe(Context context){
		DBAccess dba = new DBAccess(context);
		
		dba.delete(new Tbl_WF_PictureWallFrame().getUri(), "OutboxStatus = ? AND SetFunction = ?", new String[]{"0","0"});
	}
	
	/**
	 * Deletes gallery pictures with both flags at 0 unless something still refers to them: a
	 * picture comment, a RecentUpdate of Type 6 whose Content equals the picture's ServerId, a
	 * WFPict row, or a SavePictureGallery transfer. The three cleanup calls run first so
	 * references are gathered only after their own pruning.
	 */
	private static void removeGalleryPicture(Context context){
		
		removeGalleryPictureComment(context);
		removeFileTransferByServerFunction(context, "SavePictureGallery");
		removeWallframe(context);
		
		ArrayList<String> arr = new ArrayList<String>();
		
		DBAccess dba = new DBAccess(context);
		
		Cursor cursor = dba.rawQuery("SELECT UserPictureId FROM UserPictureComment GROUP BY UserPictureId");
		
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			arr.add(cursor.getString(cursor.getColumnIndex("UserPictureId")));
		}
		
		cursor.close();
		
		// The join matches on ServerId but collects the local _id, because the delete below
		// filters UserPicture on _id.
		cursor = dba.rawQuery("SELECT UserPicture._id FROM UserPicture,RecentUpdate WHERE RecentUpdate.Type=6 AND RecentUpdate.Content=UserPicture.ServerId GROUP BY Content");
		
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			arr.add(cursor.getString(cursor.getColumnIndex("_id")));
		}
		
		cursor.close();
		
		cursor = dba.rawQuery("SELECT UserPictureId FROM WFPict GROUP BY UserPictureId");
		
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			arr.add(cursor.getString(cursor.getColumnIndex("UserPictureId")));
		}
		
		cursor.close();
		
		ArrayList<Svc_FileTransfer> arrFT = dba.query(Svc_FileTransfer.class,
			new Tbl_Svc_FileTransfer().getUri(), null, "serverFunction = ? ",
			new String[]{ "SavePictureGallery" }, null);
		for(int i=0; i<arrFT.size(); i++){
			arr.add(arrFT.get(i).LOCAL_REFERENCE_ID+"");
		}

		String excludedId;
		String selection;
		String[] selectionArgs ;
		// Same empty-list handling as the other removers: without referenced pictures the NOT IN
		// clause is left out.
		if(arr.size()>0){
			excludedId = convertArrayToSqliteFormat(arr);
			selection = "_id not in " + excludedId + " AND SetFunction = ? AND OutboxStatus = ? ";
			selectionArgs = new String[]{"0","0"};
		}else{
			selection = "SetFunction = ? AND OutboxStatus = ? ";
			selectionArgs = new String[]{"0","0"};
		}
		
		
		dba.delete(new Tbl_Glr_UserPicture().getUri(), selection, selectionArgs);
		
	}

	//restriction on cleaning unsend gallery
	//delete all gallery that don't hold any picture
	public static void removeGallery(Context context){
		// Pictures are pruned first, so a gallery emptied by that pass is deleted in the same
		// call.
		removeGalleryPicture(context);
		
		DBAccess dba = new DBAccess(context);
		ArrayList<String> arr = new ArrayList<String>();
		
		// A gallery id still used by any UserPicture row is kept.
		Cursor cursor = dba.rawQuery("SELECT UserGalleryId FROM UserPicture GROUP BY UserGalleryId");
		
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			arr.add(cursor.getString(cursor.getColumnIndex("UserGalleryId")));
		}
		cursor.close();
		
		String excludedId;
		String selection;
		String[] selectionArgs ;
		if(arr.size()>0){
			excludedId = convertArrayToSqliteFormat(arr);
			selection = "_id not in " + excludedId + " AND SetFunction = ? AND OutboxStatus = ? ";
			selectionArgs = new String[]{"0","0"};
		}else{
			selection = "SetFunction = ? AND OutboxStatus = ? ";
			selectionArgs = new String[]{"0","0"};
		}
		
		dba.delete(new Tbl_Glr_User().getUri(), selection, selectionArgs);
	    

	}

	//delete all profile/friend that don't connect to other feature
	public static void removeProfile(Context context){
		// A profile is kept when its id appears in any source gathered below; the list may hold
		// the same id several times, which the IN list tolerates.
		DBAccess dba = new DBAccess(context);

		ArrayList<String> arrExclude = new ArrayList<String>();
		
		// don't delete help desk profiles
		ArrayList<UserProfile> arr = dba.query(UserProfile.class,
			new Tbl_UserProfile().getUri(), null, "PIN IN (\"5112PUU134\",\"HELPDESK01\")",
			null, null);
		
		for(int i=0; i<arr.size(); i++){
			arrExclude.add(arr.get(i).ID+"");
		}
		
		//friend list
		ArrayList<Frnd> arrayFrnd = dba.query_all(Frnd.class, new Tbl_Frnd().getUri());
		for(int i=0; i<arrayFrnd.size(); i++){
			arrExclude.add(arrayFrnd.get(i).PID+"");
		}
		
		//phonebook
		ArrayList<Phonebook> arrayPhonebook = dba.query(Phonebook.class, new Tbl_Phonebook().getUri(), null, "_id <> ? ", new String[]{"0"}, null);
		for(int i=0; i<arrayPhonebook.size(); i++){
			arrExclude.add(arrayPhonebook.get(i).PID+"");
		}
		
		//invitation
		ArrayList<Frnd_Invitation> arrayInvitation = dba.query_all(Frnd_Invitation.class, new Tbl_Frnd_Invitation().getUri());
		for(int i=0; i<arrayInvitation.size(); i++){
			arrExclude.add(arrayInvitation.get(i).PID+"");
		}
		
		//request
		ArrayList<Frnd_Request> arrayRequest = dba.query_all(Frnd_Request.class, new Tbl_Frnd_Request().getUri());
		for(int i=0; i<arrayRequest.size(); i++){
			arrExclude.add(arrayRequest.get(i).PID+"");
		}
		
		//single chat
		Cursor cursor = dba.rawQuery("SELECT Pid FROM SingleChat GROUP BY Pid");
		
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			arrExclude.add(cursor.getString(cursor.getColumnIndex("Pid")));
		}
		
		cursor.close();
		
		//forum
		cursor = dba.rawQuery("SELECT PId FROM ForumChat GROUP BY PId");
		
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			arrExclude.add(cursor.getString(cursor.getColumnIndex("PId")));
		}
		
		cursor.close();
		
		//conference
		cursor = dba.rawQuery("SELECT Pid FROM ConfMember GROUP BY _id");
		
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			arrExclude.add(cursor.getString(cursor.getColumnIndex("Pid")));
		}
		
		cursor.close();

		//group friend
		cursor = dba.rawQuery("SELECT Pid FROM GrupMemberList GROUP BY _id");
		
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			arrExclude.add(cursor.getString(cursor.getColumnIndex("Pid")));
		}
		
		cursor.close();
		
		cursor = dba.rawQuery("SELECT Pid FROM GrupMemberInvitation GROUP BY _id");
		
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			arrExclude.add(cursor.getString(cursor.getColumnIndex("Pid")));
		}
		
		cursor.close();
		
		cursor = dba.rawQuery("SELECT Pid FROM GrupMemberRequest GROUP BY _id");
		
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			arrExclude.add(cursor.getString(cursor.getColumnIndex("Pid")));
		}
		
		cursor.close();
		
		String excludedId;
		// UserProfile and UserProfileTemp are filtered by the same _id list; when nothing is kept,
		// both tables are emptied.
		if(arrExclude.size()>0){
			excludedId = convertArrayToSqliteFormat(arrExclude);

			dba.delete(new Tbl_UserProfile().getUri(), "_id not in " + excludedId, null);
			dba.delete(new Tbl_UserProfileTemp().getUri(), "_id not in " + excludedId, null);
		}else{
			//delete all
			dba.delete_table(new Tbl_UserProfile().getUri());
			dba.delete_table(new Tbl_UserProfileTemp().getUri());
		}
	}
	/**
	 * Thread comments are pruned before threads; afterwards the three search tables are emptied
	 * unconditionally.
	 */
	public static void removeForum(Context context){
		removeThreadComment(context);
		removeThread(context);
		
		DBAccess dba = new DBAccess(context);
		dba.delete_table(new Tbl_Frm_ThreadSearchCategoryDetail().getUri());
		dba.delete_table(new Tbl_Frm_ThreadSearchValue().getUri());
		dba.delete_table(new Tbl_Frm_ThreadSearchValueDetail().getUri());
		
	}
	//delete comment pictures, then the comments that no remaining picture refers to
	private static void removeThreadComment(Context context){
		DBAccess dba = new DBAccess(context);
		
		ArrayList<String> excludedArr;
		Cursor cursor;
		// Comment pictures with both flags at 0 are deleted first, so only pictures that remain
		// can protect their comment below.
		dba.delete(new Tbl_Frm_ThreadCommentPicture().getUri(),
			"OutBoxStatus = ? AND SetFunction = ?", new String[]{ "0", "0" });
		// Also drops SaveComment transfers that no FileTransferIn row refers to.
		removeFileTransferByServerFunction(context, "SaveComment");
		
		cursor = dba.rawQuery("SELECT ThreadCommentId FROM ForumThreadCommentPicture GROUP BY ThreadCommentId");
		
		excludedArr = new ArrayList<String>();
		
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			excludedArr.add(cursor.getString(cursor.getColumnIndex("ThreadCommentId")));
		}
		
		cursor.close();
		String excludedId;
		// Without remaining pictures every comment with both flags at 0 is deleted.
		if(excludedArr.size()>0){
			excludedId = convertArrayToSqliteFormat(excludedArr);
			dba.delete(new Tbl_Frm_ThreadComment().getUri(), "_id not in " + excludedId + " AND OutBoxStatus = ? AND SetFunction = ?", new String[]{"0","0"});
		}else{
			dba.delete(new Tbl_Frm_ThreadComment().getUri(), "OutBoxStatus = ? AND SetFunction = ?", new String[]{"0","0"});
		}
		
	}
	
	//delete forum pictures of threads without chat
	//delete all forum that don't have any child
	private static void removeThread(Context context){
		DBAccess dba = new DBAccess(context);
		
		ArrayList<String> arrExcludedThreadId = new ArrayList<String>();
		ArrayList<String> arrExcludedThreadPicId = new ArrayList<String>();
		Cursor cursor;
		String excludedThreadId;
		
		// Threads that have chat messages are kept, and so are their pictures.
		cursor = dba.rawQuery("SELECT ThreadId FROM ForumChat GROUP BY ThreadId");
		
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			arrExcludedThreadId.add(cursor.getString(cursor.getColumnIndex("ThreadId")));
		}
		
		cursor.close();
		
		// With no chat at all this is "()", so every thread picture with both flags at 0 is
		// deleted.
		excludedThreadId = convertArrayToSqliteFormat(arrExcludedThreadId);
		dba.delete(new Tbl_Frm_ThreadPicture().getUri(), "ThreadId not in " + excludedThreadId + " AND OutBoxStatus = ? AND SetFunction = ?", new String[]{"0","0"});
		

		// Each remaining picture adds its ThreadId to the thread keep list and its _id to the list
		// that protects SaveForum transfers.
		cursor = dba.rawQuery("SELECT _id,ThreadId FROM ForumThreadPicture");
		
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			arrExcludedThreadId.add(cursor.getString(cursor.getColumnIndex("ThreadId")));
			arrExcludedThreadPicId.add(cursor.getString(cursor.getColumnIndex("_id")));
		}
		
		cursor.close();
		String excludedThreadPicId = convertArrayToSqliteFormat(arrExcludedThreadPicId);
		
		// A SaveForum transfer is deleted when its localReferenceId matches no remaining thread
		// picture; this selection has no status condition.
		dba.delete(new Tbl_Svc_FileTransfer().getUri(), "localReferenceId not in " + excludedThreadPicId + " AND serverFunction = ?", new String[]{ "SaveForum" });
		
		// Rebuilt because the list grew; a thread is deleted only when it has neither chat nor
		// picture and both flags are 0.
		excludedThreadId = convertArrayToSqliteFormat(arrExcludedThreadId);
		dba.delete(new Tbl_Frm_Thread().getUri(), "_id not in " + excludedThreadId + " AND SetFunction = ? AND OutBoxStatus = ?", new String[]{"0","0"});
		

		
	}
	
	//delete group picture comments that are not referenced by notif
	public static void removeGroupPictureComment(Context context){
		DBAccess dba = new DBAccess(context);
		
		ArrayList<String> excludedArr = new ArrayList<String>();
		
		// Only notifications of AppTypeId 12 protect a group picture comment; any other comment
		// with both flags at 0 is deleted.
		Cursor cursor = dba.rawQuery("SELECT RefId FROM Notif WHERE AppTypeId = 12 GROUP BY RefId");
		
		for(int i=0; i<cursor.getCount(); i++){
			cursor.moveToPosition(i);
			excludedArr.add(cursor.getString(cursor.getColumnIndex("RefId")));
		}
		cursor.close();
		String excludedId = convertArrayToSqliteFormat(excludedArr);
		
		dba.delete(new Tbl_Grp_PictureComment().getUri(), "_id NOT IN " + excludedId + " AND OutBoxStatus = ? AND SetFunction = ?", new String[]{"0","0"});
		
	}
	



	/**
	 * Deletes the notifications that point at one local record of one app type; clearConference
	 * calls it with 4 and 15.
	 */
	public static void cleanNotif(Context context,int localRefId,int appType){
		DBAccess dba = new DBAccess(context);
		dba.delete(new Tbl_Notif().getUri(), "RefId = ? AND AppTypeId = ?", new String[]{String.valueOf(localRefId),String.valueOf(appType)});
	}
	
	/**
	 * Removes the FileTransferIn children of each matching transfer before the transfers, because
	 * the children are found through the parent ID, which is gone once the parents are deleted.
	 */
	public static void cleanFileTransfer(Context context, int localRefId,
		String serverFunction){
		DBAccess dba = new DBAccess(context);
		
		ArrayList<Svc_FileTransfer> arr = dba.query(Svc_FileTransfer.class,
			new Tbl_Svc_FileTransfer().getUri(), null,
			"localReferenceId = ? AND serverFunction = ?",
			new String[]{ String.valueOf(localRefId), serverFunction }, null);
		
		for(int i=0; i<arr.size(); i++){
			int ftId = arr.get(i).ID;
			dba.delete(new Tbl_Svc_FileTransferIn().getUri(), "FileTransferId = ?", new String[]{String.valueOf(ftId)});
		}
		
		dba.delete(new Tbl_Svc_FileTransfer().getUri(), "localReferenceId = ? AND serverFunction = ?", new String[]{String.valueOf(localRefId), serverFunction});
		
	}
	
	/**
	 * The clear* callers pass chatType 1 for single, 2 for forum, 3 for conference and 4 for group
	 * chat, the same numbers checkExpiredSnapChat uses. The FileTransferURL rows with the same
	 * RefId and serverFunction are removed first.
	 */
	private static void cleanSnapFeature(Context context,int refId,int chatType,String serverFunction){
		cleanFileTransferURL(context,refId,serverFunction);
		
		DBAccess dba = new DBAccess(context);
		dba.delete(new Tbl_SnapFeatures().getUri(), "RefId = ? AND ChatType = ?", new String[]{String.valueOf(refId),String.valueOf(chatType)});
	}
	
	private static void cleanFileTransferURL(Context context,int refId,String serverFunction){
		DBAccess dba = new DBAccess(context);
		dba.delete(new Tbl_Svc_FileTransferURL().getUri(), "RefId = ? AND ServerFunction = ?", new String[]{String.valueOf(refId),serverFunction});
	}
	
	//restriction on deleting file transfer
	//delete all file transfer where don't have any child
	private static void removeFileTransferByServerFunction(Context context,String serverFunction){
		// A transfer counts as referenced when any FileTransferIn row, of any server function,
		// holds its id in FT_ID; only unreferenced transfers of the given serverFunction are
		// deleted. For example, with FT_ID values 4 and 9 and SaveComment, every SaveComment
		// transfer except ids 4 and 9 is removed.
		DBAccess dba = new DBAccess(context);
		
		ArrayList<Svc_FileTransferIn> arrayFTI = dba.query_all(Svc_FileTransferIn.class, new Tbl_Svc_FileTransferIn().getUri());
		ArrayList<String> ft_Id = new ArrayList<String>();
		for(int i=0; i<arrayFTI.size(); i++){
			ft_Id.add(arrayFTI.get(i).FT_ID+"");
		}
		
		String selection;
		String[] selectionArgs ;
		if(ft_Id.size()>0){
			String excludeId = convertArrayToSqliteFormat(ft_Id);
			selection = "serverFunction = ? AND _id not in " + excludeId;
			selectionArgs = new String[]{ serverFunction };
		}else{
			selection = "serverFunction = ? ";
			selectionArgs = new String[]{serverFunction};
		}
		
		dba.delete(new Tbl_Svc_FileTransfer().getUri(), selection, selectionArgs);
		
	}
	
	// delete local files modified before the expiry date
	public static void removeLocalFile(){
		
		// The whole sweep is skipped when PATH_PICTURE is null; each of the three directories is
		// scanned one level deep.
		if (SirkletApplication.PATH_PICTURE != null) {
			
			// picture
			File file = new File(SirkletApplication.PATH_PICTURE);
			File[] entries = file.listFiles();
			int i;
  
  
			if(entries != null){
					for (i = 0; i < entries.length; i++) {
					// lastModified is formatted in the same pattern as the cutoff so
					// DateTime.isAfter can compare the two strings; a file is deleted when the
					// cutoff from argument 7 is after its modification time.
					SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
					String dateModified = sdf.format(entries[i].lastModified());
					String currentDate = DateTime.getCurrentDateandTime(7);
					
					if(DateTime.isAfter(currentDate, dateModified)){
						entries[i].delete();
					}
					
					}
			}
			
			// small picture
			File file2 = new File(SirkletApplication.PATH_PICTURE_SMALL);
			File[] entries2 = file2.listFiles();
			
			if (entries2 != null) {
				for (i = 0; i < entries2.length; i++) {
					SimpleDateFormat sdf2 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
					String dateModified2 = sdf2.format(entries2[i]
							.lastModified());
					String currentDate2 = DateTime.getCurrentDateandTime(7);
					
					if (DateTime.isAfter(currentDate2, dateModified2)) {
						entries2[i].delete();
					}
				}
			}
			
			// file
			File file3 = new File(SirkletApplication.PATH_FILE);
			File[] entries3 = file3.listFiles();
			
			if (entries3 != null) {
				for (i = 0; i < entries3.length; i++) {
					SimpleDateFormat sdf3 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
					String dateModified3 = sdf3.format(entries3[i]
							.lastModified());
					// This directory uses the cutoff from argument 3 instead of 7.
					String currentDate3 = DateTime.getCurrentDateandTime(3);
					
					if (DateTime.isAfter(currentDate3, dateModified3)) {
						entries3[i].delete();
					}
					
				}
			}

		}
		
	}
	
	/**
	 * Empties every storage directory listed here while keeping the directories; deleteFile skips
	 * null or empty paths.
	 */
	public static void removeAllFile(){
		
		deleteFile(SirkletApplication.PATH_EXT_FILE);
		deleteFile(SirkletApplication.PATH_EXT_FONT);
		deleteFile(SirkletApplication.PATH_EXT_GREETING_CARD);
		deleteFile(SirkletApplication.PATH_EXT_PICTURE);
		deleteFile(SirkletApplication.PATH_EXT_STICKER);
		deleteFile(SirkletApplication.PATH_EXT_THEME);
		deleteFile(SirkletApplication.PATH_EXT_WALLPAPER);
		
		deleteFile(SirkletApplication.PATH_FILE);
		deleteFile(SirkletApplication.PATH_FILE_TRANSFER_IN_BIG_THUMB);
		deleteFile(SirkletApplication.PATH_FILE_TRANSFER_IN_FULL);
		deleteFile(SirkletApplication.PATH_FILE_TRANSFER_IN_SMALL_THUMB);
		deleteFile(SirkletApplication.PATH_FILE_TRANSFER_OUT);
		
		deleteFile(SirkletApplication.PATH_LOG);
		
		deleteFile(SirkletApplication.PATH_PICTURE);
		deleteFile(SirkletApplication.PATH_PICTURE_SMALL);
	
	}
	
	// deletes the files inside a directory recursively; directories themselves are kept
	private static void deleteFile(String path) {
		// Recurses into directories and returns before file.delete(), so directories are kept and
		// only the files inside them are removed; a plain file path is deleted directly.
		if (path != null && !path.equalsIgnoreCase("")) {
			File file = new File(path);
			if (file.isDirectory()) {
				String[] files = file.list();
				for (int i = 0; i < files.length; i++) {
					deleteFile(path + File.separator + files[i]);
				}
				return;
			}
			file.delete();
		}
		
	}
	
	/**
	 * The matching messages are read before they are deleted, because their IDs are needed to find
	 * their SendMessage transfers and their snap rows of chat type 1. The same selection then
	 * deletes the messages.
	 */
	public static void clearSingleChat(Context context,String selection,String[] selectionArgs ){
		DBAccess dba = new DBAccess(context);
		
		ArrayList<SingleChatMessage> arr = dba.query(SingleChatMessage.class,
			new Tbl_SingleChatMessage().getUri(), null, selection, selectionArgs, null);
		for(int i=0; i<arr.size(); i++){
			int chatId = arr.get(i).ID;
			cleanFileTransfer(context, chatId, "SendMessage");
			cleanSnapFeature(context, chatId, 1, "SnapSingle");
		}
		
		dba.delete(new Tbl_SingleChatMessage().getUri(), selection , selectionArgs);
						
	}
	
	/**
	 * Same steps as clearSingleChat for forum messages, with SendForumMessage transfers and snap
	 * chat type 2.
	 */
	public static void clearForumChat(Context context,String selection,String[] selectionArgs ){
		DBAccess dba = new DBAccess(context);
		
		ArrayList<Frm_ChatMessage> arr = dba.query(Frm_ChatMessage.class,
			new Tbl_Frm_ChatMessage().getUri(), null, selection, selectionArgs, null);
		for(int i=0; i<arr.size(); i++){
			int chatId = arr.get(i).ID;
			cleanFileTransfer(context, chatId, "SendForumMessage");
			cleanSnapFeature(context, chatId, 2, "SnapForum");
		}
		
		dba.delete(new Tbl_Frm_ChatMessage().getUri(), selection, selectionArgs);
			
	}
	
	/**
	 * Same steps for conference messages, with SendConferenceMessage transfers and snap chat type
	 * 3; clearConference relies on it to remove a conference's messages.
	 */
	public static void clearConferenceChat(Context context,String selection,String[] selectionArgs ){
		DBAccess dba = new DBAccess(context);
		
		ArrayList<Conf_Message> arr = dba.query(Conf_Message.class,
			new Tbl_Conf_Message().getUri(), null, selection, selectionArgs, null);
		for(int i=0; i<arr.size(); i++){
			int chatId = arr.get(i).ID;
			cleanFileTransfer(context, chatId,
				"SendConferenceMessage");
			cleanSnapFeature(context, chatId, 3, "SnapConf");
		}
		
		dba.delete(new Tbl_Conf_Message().getUri(), selection, selectionArgs);
		
	}
	
	/**
	 * Same steps for group topic comments, with ChatGroup transfers and snap chat type 4.
	 */
	public static void clearGroupTopicChat(Context context,String selection,String[] selectionArgs ){
		DBAccess dba = new DBAccess(context);
		
		ArrayList<Grp_TopicComment> arr = dba.query(Grp_TopicComment.class,
			new Tbl_Grp_TopicComment().getUri(), null, selection, selectionArgs, null);
		for(int i=0; i<arr.size(); i++){
			int chatId = arr.get(i).ID;
			cleanFileTransfer(context, chatId, "ChatGroup");
			cleanSnapFeature(context, chatId, 4, "SnapGroup");
		}
		
		dba.delete(new Tbl_Grp_TopicComment().getUri(), selection, selectionArgs);
		
	}
	
	/**
	 * Group pictures have no snap rows; each picture's CreateTopic and CreateTopicPicture
	 * transfers are removed before the pictures.
	 */
	public static void clearGroupPicture(Context context,String selection,String[] selectionArgs ){
		DBAccess dba = new DBAccess(context);
		
		ArrayList<Grp_Picture> arr = dba.query(Grp_Picture.class,
			new Tbl_Grp_Picture().getUri(), null, selection, selectionArgs, null);
		for(int i=0; i<arr.size(); i++){
			int chatId = arr.get(i).ID;
			cleanFileTransfer(context, chatId, "CreateTopic");
			cleanFileTransfer(context, chatId,
				"CreateTopicPicture");
		}
		
		dba.delete(new Tbl_Grp_Picture().getUri(), selection, selectionArgs);
		
	}
	
	/**
	 * Member PIDs are copied into an array before the member rows are deleted, because step 7
	 * still needs them after the conference is gone.
	 */
	public static void clearConference(Context context,int confId){
		DBAccess dba = new DBAccess(context);
		//1. collect member list
		ArrayList<Conf_Member> members = dba.query(Conf_Member.class,
			new Tbl_Conf_Member().getUri(), null, "ConfId = ? ",
			new String[]{ confId + "" }, null);
		
		int confMbr[] = new int[members.size()];
		
		for(int i=0; i<members.size(); i++){
			confMbr[i] = members.get(i).PID;
			
		}
		
		//2. empty chat list, with the messages' file transfers and snap features
		clearConferenceChat(context, "ConfId = ? ", new String[]{ confId + "" });
		
		//3. empty member list
		dba.delete(new Tbl_Conf_Member().getUri(),
			"ConfId = ? ", new String[]{ confId + "" });
		
		//4. file transfer and file transfer in were deleted with the messages in step 2
		
		//5. empty conference
		dba.delete(new Tbl_Conf().getUri(), "_id = ? ",
			new String[]{ confId + "" });
		
		//6. close notif
		cleanNotif(context, confId, 4);
		cleanNotif(context, confId, 15);
		
		//7. remove from database which is possible
		
		for(int i=0; i<confMbr.length; i++){
			// The current user's own profile is kept; every other former member is passed to
			// Ctrl_Social.removeUserFromLocalDatabase.
			if(confMbr[i] != ActionController.actionGetMyProfileID(context)){
				Ctrl_Social.removeUserFromLocalDatabase(context, confMbr[i]);
			}
		}
		
	}
	
	/**
	 * Runs one join for each chat kind, pairing each SnapFeatures row with MessageStatus 0 with
	 * its message's date, and passes each query to the private overload with chat type 1 to 4.
	 */
	public static void checkExpiredSnapChat(Context context){
		// single chat
		String sql = "SELECT SnapFeatures.RefId AS msgId, SnapFeatures.Expired AS expired, " +
				"SnapFeatures.FileName AS fileName, SnapFeatures.MessageType AS snapType, SingleChat.DateSent AS msgDate FROM SingleChat,SnapFeatures " +
				"WHERE SnapFeatures.ChatType = 1 AND SnapFeatures.MessageStatus = 0 AND SingleChat._id = SnapFeatures.RefId";
		checkExpiredSnapChat(context, sql, 1);
		// forum
		sql = "SELECT SnapFeatures.RefId AS msgId, SnapFeatures.Expired AS expired, " +
				"SnapFeatures.FileName AS fileName, SnapFeatures.MessageType AS snapType, ForumChat.ForumChatMessageDate AS msgDate FROM ForumChat,SnapFeatures " +
				"WHERE SnapFeatures.ChatType = 2 AND SnapFeatures.MessageStatus = 0 AND ForumChat._id = SnapFeatures.RefId";
		checkExpiredSnapChat(context, sql, 2);
		// conference
		sql = "SELECT SnapFeatures.RefId AS msgId, SnapFeatures.Expired AS expired, " +
				"SnapFeatures.FileName AS fileName, SnapFeatures.MessageType AS snapType, ConfMessage.DateSent AS msgDate FROM ConfMessage,SnapFeatures " +
				"WHERE SnapFeatures.ChatType = 3 AND SnapFeatures.MessageStatus = 0 AND ConfMessage._id = SnapFeatures.RefId";
		checkExpiredSnapChat(context, sql, 3);
		// group
		sql = "SELECT SnapFeatures.RefId AS msgId, SnapFeatures.Expired AS expired, " +
				"SnapFeatures.FileName AS fileName, SnapFeatures.MessageType AS snapType, GrupTopicComment.DateCreated AS msgDate FROM GrupTopicComment,SnapFeatures " +
				"WHERE SnapFeatures.ChatType = 4 AND SnapFeatures.MessageStatus = 0 AND GrupTopicComment._id = SnapFeatures.RefId";
		checkExpiredSnapChat(context, sql, 4);
	}
	
	/**
	 * For each row, the message date is turned into a display date and checked with
	 * DateTime.isInRange against Expired multiplied by 60; when it is outside that range the snap
	 * counts as expired. For example, Expired 5 gives a range of 300.
	 */
	private static void checkExpiredSnapChat(Context context, String sql, int snapType) {
		DBAccess dba = new DBAccess(context);
		Cursor cursor = dba.rawQuery(sql);
		if(cursor != null && cursor.getCount() > 0){
			for(int i = 0; i < cursor.getCount(); i++){
				cursor.moveToPosition(i);
				int msgType = cursor.getInt(cursor.getColumnIndex(MSG_TYPE));
				int expired = cursor.getInt(cursor.getColumnIndex(EXPIRED));
				int msgId = cursor.getInt(cursor.getColumnIndex(MSG_ID));
				String fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME));
				String localTime = DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(MSG_DATE)), "yyyy-MM-dd HH:mm:ss");
				boolean isExpired = DateTime.isInRange(localTime, expired * 60) ? false : true;
				if(isExpired){
					// For message types 2 and 3, the file named by FileName under PATH_EXT_FILE is
					// deleted.
					if(msgType == 2
							|| msgType == 3){
						File file = new File(SirkletApplication.PATH_EXT_FILE, fileName);
						file.delete();
					}
					
					// The chat type is mapped to the same serverFunction the clear* methods use
					// for that chat's transfers, and the message is then given status 5.
					String serverFunction = "";
					if(snapType == 3)
						serverFunction = "SendConferenceMessage";
					else if(snapType == 2)
						serverFunction = "SendForumMessage";
					else if(snapType == 4)
						serverFunction = "ChatGroup";
					else if(snapType == 1)
						serverFunction = "SendMessage";
					
					CtrlView_Chat.updateMessageStatus(context, serverFunction, msgId, 5);
				}
			}
		}
		// Closed after the loop; a null cursor is skipped.
		if(cursor != null){
			cursor.close();
		}
	}

}

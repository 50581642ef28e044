/*
 * Keeps the local forum cache in step with server data and with the pages the user browses. It
 * maps thread and comment ids between local and server numbering. It copies a thread or comment
 * author's forum status into either the permanent or the temporary profile table. It answers
 * favorite and rating lookups, resets page indices before asking CtrlView_Forum for a new list
 * page, and pauses queued incoming picture transfers by walking from threads or comments to their
 * pictures, then to transfer rows. Each method opens its own DBAccess, and the only state shared
 * between calls is the database and two static clip strings on SirkletApplication.
 */
package com.vallarel.sirklet.controller.ctrl;

import android.content.ContentValues;
import android.content.Context;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.data.forum.CommentData;
import com.vallarel.sirklet.data.forum.ForumData;
import com.vallarel.sirklet.data.security.FileTransferData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frm_CatSub;
import com.vallarel.sirklet.db.model.Frm_Favorite;
import com.vallarel.sirklet.db.model.Frm_OwnedThread;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.Frm_ThreadComment;
import com.vallarel.sirklet.db.model.Frm_ThreadCommentPicture;
import com.vallarel.sirklet.db.model.Frm_ThreadPicture;
import com.vallarel.sirklet.db.model.Frm_ThreadRate;
import com.vallarel.sirklet.db.model.Frm_ThreadSearchValueDetail;
import com.vallarel.sirklet.db.model.Svc_FileTransfer;
import com.vallarel.sirklet.db.model.Svc_FileTransferIn;
import com.vallarel.sirklet.db.model.UserProfile;
import com.vallarel.sirklet.db.model.UserProfileTemp;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Favorite;
import com.vallarel.sirklet.db.tables.Tbl_Frm_OwnedThread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadComment;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadCommentPicture;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadPicture;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadRate;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchValueDetail;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSellNBuy;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransfer;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferIn;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;

import java.util.ArrayList;

public class Ctrl_Forum {
	/**
	 * Column names of the thread table. The FAV_ set below names the same columns qualified with
	 * the frm_Forum. prefix, except CommentCount, which stays unqualified in both sets.
	 */
	public static final String KAT_THREAD_TERBARU = "CreatedTime";
	public static final String KAT_AKTIFITAS_TERAKHIR = "SortDate";
	public static final String KAT_RATE_TERBANYAK = "Rate";
	public static final String KAT_DIKOMENTARI_TERBANYAK = "CommentCount";
	public static final String KAT_DILIHAT_TERBANYAK = "ViewCounter";
	
	public static final String FAV_KAT_THREAD_TERBARU = "frm_Forum.CreatedTime";
	public static final String FAV_KAT_AKTIFITAS_TERAKHIR = "frm_Forum.SortDate";
	public static final String FAV_KAT_RATE_TERBANYAK = "frm_Forum.Rate";
	public static final String FAV_KAT_DIKOMENTARI_TERBANYAK = "CommentCount";
	public static final String FAV_KAT_DILIHAT_TERBANYAK = "frm_Forum.ViewCounter";
	
	/**
	 * Looks up the thread by its local row id and returns its SERVER_ID. It returns 0 when no row
	 * exists, so 0 means "not found"; commentFollowerMode and stopCommentFollowerMode return early
	 * on a server id of 0.
	 */
	public static int getThreadServerId(Context context, int threadId) {
		int result = 0;
		
		DBAccess dba = new DBAccess(context);
		Frm_Thread frm_Thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), threadId);
		
		if(frm_Thread != null)
			result = frm_Thread.SERVER_ID;
		
		return result;
	}
	
	/**
	 * Inverse of getThreadServerId: finds the thread by server id and returns its local ID, or 0
	 * when the thread is not cached.
	 */
	public static int getThreadLocalId(Context context, int threadServerId) {
		int result = 0;
		
		DBAccess dba = new DBAccess(context);
		Frm_Thread frm_Thread = dba.query_byServerID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), threadServerId);
		
		if(frm_Thread != null)
			result = frm_Thread.ID;
		
		return result;
	}
	
	/**
	 * Same mapping as getThreadServerId but over the comment table; 0 when the comment row is
	 * missing.
	 */
	public static int getThreadCommentServerId(Context context, int threadCommentId) {
		int result = 0;
		
		DBAccess dba = new DBAccess(context);
		Frm_ThreadComment frm_ThreadComment = dba.query_byID(Frm_ThreadComment.class, new Tbl_Frm_ThreadComment().getUri(), threadCommentId);
		if(frm_ThreadComment != null)
			result = frm_ThreadComment.SERVER_ID;
		
		return result;
	}
	
	/**
	 * Server-to-local mapping for comments; 0 when no local comment carries that server id.
	 */
	public static int getThreadCommentLocalId(Context context, int threadServerCommentId) {
		int result = 0;
		
		DBAccess dba = new DBAccess(context);
		Frm_ThreadComment frm_ThreadComment = dba.query_byServerID(Frm_ThreadComment.class, new Tbl_Frm_ThreadComment().getUri(), threadServerCommentId);
		
		if(frm_ThreadComment != null)
			result = frm_ThreadComment.ID;
		
		return result;
	}

    /**
     * Chooses which profile table holds the thread creator, then writes the creator's
     * verification, active, distance, block, chat and availability fields there. Example: user
     * type 11, no temp row and no permanent row, so a temp row is inserted, status becomes 2 and
     * the temp row is updated. Same type with an existing permanent row gives status 1, so
     * UserProfile is updated instead.
     */
    public static void checkUserInForum(Context context, ForumData forumData) {
        // 1 = permanent profile table, 2 = temporary profile table
        int status = 0;
        DBAccess dba = new DBAccess(context);
        // The current user's own profile skips every lookup and insert below. Its row in
        // UserProfile still receives the field update in the else branch.
        if(forumData.ProfileCreatorId != ActionController.actionGetMyProfileID(context)) {
            int friendStatus = ActionController.actionGetUserType(context.getContentResolver(), forumData.ProfileCreatorId);
            if(friendStatus == 0 || friendStatus == 11){
                // The temporary table is checked first. A hit goes straight to status 2 without
                // looking at UserProfile.
                UserProfileTemp userProfileTemp = dba.query_byID(UserProfileTemp.class,new Tbl_UserProfileTemp().getUri(),forumData.ProfileCreatorId);
                if(userProfileTemp == null){
                    //check if exists already on permanent
                    UserProfile userProfile = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), forumData.ProfileCreatorId);
                    if(userProfile == null) {
                        userProfileTemp = new UserProfileTemp();
                        userProfileTemp.ID = forumData.ProfileCreatorId;
                        userProfileTemp.PIN = forumData.CreatorUsername;
                        userProfileTemp.NICK_NAME = forumData.ProfileCreatorName;
                        userProfileTemp.FRIEND_STATUS = friendStatus;
                        userProfileTemp.ACTIVE_STATUS = forumData.ProfileCreatorActiveStatus;
                        // The insert has to come before the update below, because that update
                        // matches by _id and would otherwise touch no row.
                        dba.insert(new Tbl_UserProfileTemp().getUri(), userProfileTemp);
                        status = 2;
                    } else
                        status = 1;
                } else
                    status = 2;
            }
        }

        if(status == 2) {
            ContentValues values = new ContentValues();

            values.put("Verification",  forumData.IsProfileCreatorVerified);
            values.put("ActiveStatus",  forumData.ProfileCreatorActiveStatus);
            values.put("UserDistance",  forumData.DistanceType);

            // Any non-empty BlockedEndDate sets ForumBlock to 1. A null or empty string sets 0;
            // equalsIgnoreCase against "" only tests for emptiness.
            if(forumData.BlockedEndDate != null && !forumData.BlockedEndDate.equalsIgnoreCase(""))
                values.put("ForumBlock", 1);
            else
                values.put("ForumBlock", 0);

            values.put("ChatForumStatus", forumData.ForumChatStatus);
            values.put("AvailableStatus",   forumData.CreatorOnlineStatus);

            // Without a picture, the Picture column is left out of the values and keeps its stored
            // value. With one, the file goes to receivedThumbnail tagged "UpdateProfilePicture"
            // with the creator id, and only the file name is stored.
            if(forumData.ProfileCreatorPicture != null) {

                FileTransferData fileData = forumData.ProfileCreatorPicture;
                ArrayList<FileTransferData>  fileList = new ArrayList<FileTransferData>();
                fileList.add(fileData);
                CtrlView_Security.receivedThumbnail(context, fileList, "UpdateProfilePicture", new int[]{forumData.ProfileCreatorId}, false);

                values.put("Picture",   fileData.FileName);
            }

            // A row is certain to exist here, because status 2 is reached only after finding or
            // inserting the temp row.
            dba.update(new Tbl_UserProfileTemp().getUri(), values, "_id = ? ", new String[] {forumData.ProfileCreatorId + ""});
        } else {
            // Same field set as the temporary branch, aimed at the permanent table.
            ContentValues values = new ContentValues();

            values.put("Verification",  forumData.IsProfileCreatorVerified);
            values.put("ActiveStatus",  forumData.ProfileCreatorActiveStatus);
            values.put("UserDistance",  forumData.DistanceType);

            if(forumData.BlockedEndDate != null && !forumData.BlockedEndDate.equalsIgnoreCase(""))
                values.put("ForumBlock", 1);
            else
                values.put("ForumBlock", 0);

            values.put("ChatForumStatus", forumData.ForumChatStatus);
            values.put("AvailableStatus",   forumData.CreatorOnlineStatus);

            if(forumData.ProfileCreatorPicture != null) {

                FileTransferData fileData = forumData.ProfileCreatorPicture;
                ArrayList<FileTransferData>  fileList = new ArrayList<FileTransferData>();
                fileList.add(fileData);
                CtrlView_Security.receivedThumbnail(context, fileList, "UpdateProfilePicture", new int[]{forumData.ProfileCreatorId}, false);

                values.put("Picture",   fileData.FileName);
            }

            // This overload never inserts into UserProfile. If no permanent row has this id, the
            // update changes nothing.
            dba.update(new Tbl_UserProfile().getUri(), values, "_id = ? ", new String[] {forumData.ProfileCreatorId + ""});
        }
    }

    /**
     * Same table decision as the ForumData overload, keyed on the comment author. Here the write
     * goes through update_byID with an explicit column list, falls back to an insert when no row
     * was affected, and can notify content observers. ActiveStatus is not in the column list,
     * unlike the ForumData overload.
     */
    public static void checkUserInForum(Context context, CommentData commentData, boolean isNotify) {
        // 1 = permanent profile table, 2 = temporary profile table
        int status = 0;
        DBAccess dba = new DBAccess(context);
        if(commentData.ProfileId != ActionController.actionGetMyProfileID(context)) {
            int friendStatus = ActionController.actionGetUserType(context.getContentResolver(), commentData.ProfileId);
            if(friendStatus == 0 || friendStatus == 11){
                UserProfileTemp userProfileTemp = dba.query_byID(UserProfileTemp.class,new Tbl_UserProfileTemp().getUri(),commentData.ProfileId);
                if(userProfileTemp == null){
                    //check if exists already on permanent
                    UserProfile userProfile = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), commentData.ProfileId);
                    if(userProfile == null) {
                        userProfileTemp = new UserProfileTemp();
                        userProfileTemp.ID = commentData.ProfileId;
                        userProfileTemp.PIN = commentData.Username;
                        userProfileTemp.NICK_NAME = commentData.ProfileName;
                        userProfileTemp.FRIEND_STATUS = friendStatus;
                        userProfileTemp.ACTIVE_STATUS = commentData.ProfileActiveStatus;
                        dba.insert(new Tbl_UserProfileTemp().getUri(), userProfileTemp);
                        status = 2;
                    } else
                        status = 1;
                } else
                    status = 2;
            }
        }

        if(status == 2){
            // A fresh object carries only the fields set below. The column list passed to
            // update_byID names which of them are written.
            UserProfileTemp userTemp = new UserProfileTemp();

            userTemp.VERIFICATION = commentData.IsProfileCreatorVerified;
            userTemp.USER_DISTANCE = commentData.DistanceType;

            // Block flag rule as in the ForumData overload: a non-empty BlockedEndDate gives 1, a
            // null or empty one gives 0.
            if(commentData.BlockedEndDate != null && !commentData.BlockedEndDate.equalsIgnoreCase(""))
                userTemp.FORUM_BLOCK = 1;
            else
                userTemp.FORUM_BLOCK = 0;

            userTemp.CHAT_FORUM_STATUS = commentData.ForumChatStatus;
            userTemp.AVAILABLE_STATUS = commentData.CreatorOnlineStatus;

            if(commentData.ProfileCreatorPicture != null) {

                FileTransferData fileData = commentData.ProfileCreatorPicture;
                ArrayList<FileTransferData>  fileList = new ArrayList<FileTransferData>();
                fileList.add(fileData);
                CtrlView_Security.receivedThumbnail(context, fileList, "UpdateProfilePicture", new int[]{commentData.ProfileId}, false);

                userTemp.PICTURE = fileData.FileName;
            }

            int affectedRow = dba.update_byID(new Tbl_UserProfileTemp().getUri(), userTemp, new String[]{
                    "Verification", "UserDistance",
                    "ForumBlock", "ChatForumStatus",
                    "AvailableStatus", "Picture"
            }, commentData.ProfileId, false);
            // If the update touched no row, the same object is inserted so the values are not
            // lost.
            if(affectedRow == 0)
                dba.insert(new Tbl_UserProfileTemp().getUri(), userTemp);
            // Notifies observers of the whole temporary profile table URI. Callers pass false to
            // skip this, for example when one notification should follow several writes.
            if(isNotify)
                context.getContentResolver().notifyChange(new Tbl_UserProfileTemp().getUri(), null);
        } else {
            // Permanent-table branch, reached for status 0 or 1. The write, insert fallback and
            // notification follow the same steps as the temporary branch.
            UserProfile user = new UserProfile();

            user.VERIFICATION = commentData.IsProfileCreatorVerified;
            user.USER_DISTANCE = commentData.DistanceType;

            if(commentData.BlockedEndDate != null && !commentData.BlockedEndDate.equalsIgnoreCase(""))
                user.FORUM_BLOCK = 1;
            else
                user.FORUM_BLOCK = 0;

            user.CHAT_FORUM_STATUS = commentData.ForumChatStatus;
            user.AVAILABLE_STATUS = commentData.CreatorOnlineStatus;

            if(commentData.ProfileCreatorPicture != null) {

                FileTransferData fileData = commentData.ProfileCreatorPicture;
                ArrayList<FileTransferData>  fileList = new ArrayList<FileTransferData>();
                fileList.add(fileData);
                CtrlView_Security.receivedThumbnail(context, fileList, "UpdateProfilePicture", new int[]{commentData.ProfileId}, false);

                user.PICTURE = fileData.FileName;
            }

            int affectedRow = dba.update_byID(new Tbl_UserProfile().getUri(), user, new String[]{
                    "Verification", "UserDistance",
                    "ForumBlock", "ChatForumStatus",
                    "AvailableStatus", "Picture"
            }, commentData.ProfileId, false);

            // Insert fallback for the permanent table when update_byID reports zero affected rows.
            if(affectedRow == 0)
                dba.insert(new Tbl_UserProfile().getUri(), user, false);
            if(isNotify)
                context.getContentResolver().notifyChange(new Tbl_UserProfile().getUri(), null);
        }

    }

	/**
	 * Returns the thread's TOTAL_COMMENT_PAGE when it is positive, else 1, so the result is never
	 * below 1. Example: a missing thread or 0 pages gives 1; 4 pages gives 4.
	 */
	public static int getLastIndex(Context context, int threadId){
        int result = 1;
        DBAccess dba = new DBAccess(context);
        Frm_Thread frm_Thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), threadId);
        if(frm_Thread != null)
            if(frm_Thread.TOTAL_COMMENT_PAGE > 0)
                result = frm_Thread.TOTAL_COMMENT_PAGE;
        return result;
	}

    /**
     * Returns SET_FUNCTION of the first favorite row for the local thread id, or 0 when the query
     * gives null or no rows.
     */
    public static int actionFavGetStatus(Context arg0, int threadID){
        int status = 0;
        ArrayList<Frm_Favorite> frm_favorites = null;
        DBAccess dba = new DBAccess(arg0);
        frm_favorites = dba.query(Frm_Favorite.class, new Tbl_Frm_Favorite().getUri(), null,
                "ThreadId = ? ", new String[] {threadID + ""},
                " LIMIT 1");
        if(frm_favorites != null) {
            if(frm_favorites.size() > 0){
                status = frm_favorites.get(0).SET_FUNCTION;
            }
        }
        return status;
    }

    /**
     * Maps the favorite row to a code. No row gives 2, SET_FUNCTION 5 gives 4, SET_FUNCTION 3
     * gives 3, and any other value leaves the default 1. Example: a row with SET_FUNCTION 0
     * returns 1.
     */
    public static int actionIsFavThread(Context context, int threadID){
        int result = 1;
        DBAccess dba = new DBAccess(context);

        ArrayList<Frm_Favorite> arrfrm_Favorites = dba.query(Frm_Favorite.class, new Tbl_Frm_Favorite().getUri(),
                null,
                "ThreadId = ?",
                new String[] {threadID + ""},
                null);

        // Only the first returned row is examined, even when several favorite rows match the
        // thread.
        if(arrfrm_Favorites == null || arrfrm_Favorites.size() == 0)
            result = 2;
        else if(arrfrm_Favorites.get(0).SET_FUNCTION == 5)
            result = 4;
        else if(arrfrm_Favorites.get(0).SET_FUNCTION == 3)
            result = 3;

        return result;
    }

    /**
     * True as soon as at least one rating row exists for the local thread id. The rating's value
     * is not read.
     */
    public static boolean actionUserHasRate(Context context,int threadID){
        boolean result = false;
        ArrayList<Frm_ThreadRate> array_frm_ThreadRate = null;
        DBAccess dba = new DBAccess(context);

        array_frm_ThreadRate = dba.query(Frm_ThreadRate.class, new Tbl_Frm_ThreadRate().getUri(),
                null,
                "ThreadId = ? ", new String[] {threadID + ""},
                " LIMIT 1");
        if(array_frm_ThreadRate != null){
            if(array_frm_ThreadRate.size() > 0){
                if(array_frm_ThreadRate.size() > 0){
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Builds the embed tag from the thread's server id and title and stores it in the static
     * embedThreadClip. When the thread is not found, the clip keeps whatever it held before.
     */
    public static void setEmbedThread(Context context, int threadID){
        DBAccess dba = new DBAccess(context);
        Frm_Thread frm_Thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), threadID);
        if(frm_Thread != null){
            // Example: server id 57 and title Hello produce #threadId="57" name="Hello"#. The
            // title is inserted exactly as stored.
            SirkletApplication.embedThreadClip = "#threadId=\"" +
                    frm_Thread.SERVER_ID + "\" name=\"" + frm_Thread.TITLE + "\"#";
        }
    }

    /**
     * Stores the given comment id unmapped, so the caller decides whether it is a local or a
     * server id. The trailing space is part of the clip.
     */
    public static void setQuoteComment(Context inContext, int commentID){
        SirkletApplication.quoteCommentClip = "[q commentId=\"" + commentID + "\" /] ";
    }

    /**
     * Detaches every thread cached under any sub-forum of this forum, then prunes the SellNBuy
     * table and requests a fresh list for the forum.
     */
    public static void requestThreadPageByForumId(Context context, int forumId, String sortBy){
        DBAccess dba = new DBAccess(context);
        // Sub-forum rows whose ForumId matches supply the ids whose threads are cleared.
        ArrayList<Frm_CatSub> arraySubForum = dba.query(Frm_CatSub.class, new Tbl_Frm_CatSub().getUri(), null, "ForumId = ? ",
                new String[]{forumId + ""}, null);
        if(arraySubForum != null) {
            if(arraySubForum.size() > 0) {
                ArrayList<String>  arrExcluded = new ArrayList<String>();
                for (int i = 0; i < arraySubForum.size(); i++)
                    arrExcluded.add(arraySubForum.get(i).ID + "");
                if (arrExcluded.size() > 0) {
                    // The formatted id list is appended directly after IN. Only numeric ids from
                    // the query are joined into it.
                    String strExcluded = Ctrl_Remover.convertArrayToSqliteFormat(arrExcluded);
                    Frm_Thread frm_Thread = new Frm_Thread();
                    frm_Thread.CATSUB_ID = 0;
                    frm_Thread.THREAD_NO_PAGE = 0;
                    // Setting CatSubId and ThreadNoPage to 0 unlinks those threads from their
                    // sub-forum page. Example: sub-forums 4 and 7 have all their threads moved to
                    // CatSubId 0, page 0.
                    dba.update(new Tbl_Frm_Thread().getUri(), frm_Thread, new String[]{
                            "CatSubId", "ThreadNoPage"
                    }, "CatSubId IN " + strExcluded, null);
                }
            }
        }
        // Pruning and the fetch run even when the forum has no sub-forums in the cache.
        deleteFJBThread(context);
        CtrlView_Forum.getThreadListByForumId(context, forumId, sortBy);
    }

    /**
     * Prepares a sub-forum's thread cache for loading the given page, then asks CtrlView_Forum for
     * it.
     */
    public static void requestThreadPageBySubForumId(Context context, int catsubId, int threadNoPage, String sortBy, boolean isresetPageNum){
        DBAccess dba = new DBAccess(context);
        Frm_CatSub frm_CatSub = new Frm_CatSub();
        // Marks TotalThreadPage as -1 only when it is currently 0, because of the extra condition
        // in the where clause. A known non-zero page count is left untouched.
        frm_CatSub.TOTAL_THREAD_PAGE = -1;
        dba.update(new Tbl_Frm_CatSub().getUri(), frm_CatSub, new String[]{
                "TotalThreadPage"
        }, "_id = ? AND TotalThreadPage = ? ",
                new String[]{catsubId + "", "0"});
        // With isresetPageNum set, every thread of the sub-forum loses its page number before the
        // new page arrives.
        if(isresetPageNum){
            Frm_Thread frm_Thread = new Frm_Thread();
            frm_Thread.THREAD_NO_PAGE = 0;
            dba.update(new Tbl_Frm_Thread().getUri(), frm_Thread, new String[]{
                    "ThreadNoPage"
            }, "CatSubId = ? ", new String[]{catsubId + ""});
        }
        deleteFJBThread(context);
        CtrlView_Forum.getThreadList(context, catsubId, threadNoPage, sortBy);
    }

    /**
     * Prunes SellNBuy rows and refetches without resetting any page numbers.
     */
    public static void refreshList(Context context, int catsubId, int threadNoPage, String sortBy){
        deleteFJBThread(context);
        CtrlView_Forum.getThreadList(context, catsubId, threadNoPage, sortBy);
    }

    /**
     * The local thread id is used to find comments whose picture downloads are paused. The server
     * id is what the comment list request takes.
     */
    public static void requestCommentPageBySubForumId(Context context, int localThreadId, int serverThreadId, int page, int nopage, boolean isStopDownload){
        if(isStopDownload){
            stopDownloadCommentPic(context, localThreadId, nopage);
        }
        CtrlView_Forum.getCommentList(context, serverThreadId, page);
    }

    /**
     * Pauses incoming downloads for pictures of threads on one sub-forum page. The chain runs from
     * threads, to thread pictures, to transfer rows tagged SaveForum, to FileTransferIn rows set
     * to PAUSE. Each stage stops when the previous one found nothing, so no empty IN list is
     * built.
     */
    public static void stopDownloadThreadPicBySubForumId(Context context, int catsubId, int nopage){
        DBAccess dba = new DBAccess(context);
        ArrayList<String> arrInclude = new ArrayList<>();
        ArrayList<Frm_Thread> arrThread =  dba.query(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), null,
                "CatSubId = ? AND ThreadNoPage = ? ",
                new String[]{ catsubId + "", nopage + "" }, null);
        for(int i=0;i<arrThread.size();i++)
            arrInclude.add(arrThread.get(i).ID + "");
        // Example: threads 3 and 8 on the page lead to their pictures, then to transfers whose
        // localReferenceId is one of those picture ids.
        if(arrThread.size() > 0){
            String includedIds = Ctrl_Remover.convertArrayToSqliteFormat(arrInclude);
            ArrayList<Frm_ThreadPicture> arrThreadPic = dba.query(Frm_ThreadPicture.class, new Tbl_Frm_ThreadPicture().getUri(), null,
                    "ThreadId in " + includedIds, null, null);
            arrInclude = new ArrayList<>();
            for(int i=0;i<arrThreadPic.size();i++)
                arrInclude.add(arrThreadPic.get(i).ID + "");
            if(arrThreadPic.size() > 0){
                includedIds = Ctrl_Remover.convertArrayToSqliteFormat(arrInclude);
                // The localReferenceId column holds a picture row id here. The serverFunction
                // filter keeps the match to forum thread pictures.
                ArrayList<Svc_FileTransfer> arrFT = dba.query(Svc_FileTransfer.class, new Tbl_Svc_FileTransfer().getUri(), null,
                        "localReferenceId in " + includedIds + " AND serverFunction = ? ",
                        new String[]{ "SaveForum" }, null);
                arrInclude = new ArrayList<>();
                for(int i=0;i<arrFT.size();i++)
                    arrInclude.add(arrFT.get(i).ID + "");
                if(arrInclude.size() > 0){
                    includedIds = Ctrl_Remover.convertArrayToSqliteFormat(arrInclude);
                    // Only the Status column is written. Other transfer fields keep their values.
                    Svc_FileTransferIn svc_FileTransferIn_PAUSE = new Svc_FileTransferIn();
                    svc_FileTransferIn_PAUSE.STATUS = "PAUSE";
                    dba.update(new Tbl_Svc_FileTransferIn().getUri(), svc_FileTransferIn_PAUSE, new String[]{
                            "Status"
                    }, "FileTransferId in " + includedIds, null);
                }
            }
        }
    }

    /**
     * Same pause chain as the sub-forum variant, starting one level higher. It goes from the
     * forum's sub-forums to all their threads, regardless of page.
     */
    public static void stopDownloadThreadPicByForumId(Context context, int forumId){
        DBAccess dba = new DBAccess(context);
        ArrayList<String> arrIncluded = new ArrayList<>();

        ArrayList<Frm_CatSub> arrCatSub = dba.query(Frm_CatSub.class, new Tbl_Frm_CatSub().getUri(), null,
                "ForumId = ?", new String[]{ forumId + "" }, null);
        // Ids of every sub-forum under the forum; all later stages are skipped when there are
        // none.
        for(int i=0;i<arrCatSub.size();i++)
            arrIncluded.add(arrCatSub.get(i).ID + "");
        if(arrIncluded.size() > 0){
            String includedIds = Ctrl_Remover.convertArrayToSqliteFormat(arrIncluded);
            ArrayList<Frm_Thread> arrThread = dba.query(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), null,
                    "CatSubId in " + includedIds, null, null);
            arrIncluded = new ArrayList<>();
            for(int i=0;i<arrThread.size();i++)
                arrIncluded.add(arrThread.get(i).ID + "");
            if(arrIncluded.size() > 0){
                includedIds = Ctrl_Remover.convertArrayToSqliteFormat(arrIncluded);
                ArrayList<Frm_ThreadPicture> arrThreadPic = dba.query(Frm_ThreadPicture.class, new Tbl_Frm_ThreadPicture().getUri(), null,
                        "ThreadId in " + includedIds, null, null);
                arrIncluded = new ArrayList<>();
                for(int i=0;i<arrThreadPic.size();i++)
                    arrIncluded.add(arrThreadPic.get(i).ID + "");
                if(arrIncluded.size() > 0){
                    includedIds = Ctrl_Remover.convertArrayToSqliteFormat(arrIncluded);
                    // Transfers are matched by picture id together with the SaveForum function, so
                    // transfers for comment pictures are not paused here.
                    ArrayList<Svc_FileTransfer> arrFT = dba.query(Svc_FileTransfer.class, new Tbl_Svc_FileTransfer().getUri(), null,
                            "localReferenceId in " + includedIds + " AND serverFunction = ?", new String[]{ "SaveForum" }, null);
                    arrIncluded = new ArrayList<>();
                    for(int i=0;i<arrFT.size();i++)
                        arrIncluded.add(arrFT.get(i).ID + "");
                    if(arrIncluded.size() > 0){
                        includedIds = Ctrl_Remover.convertArrayToSqliteFormat(arrIncluded);
                        Svc_FileTransferIn svc_FileTransferIn = new Svc_FileTransferIn();
                        svc_FileTransferIn.STATUS = "PAUSE";
                        dba.update(new Tbl_Svc_FileTransferIn().getUri(), svc_FileTransferIn, new String[]{
                                "Status"
                        }, "FileTransferId in " + includedIds, null);
                    }
                }
            }
        }
    }

    /**
     * Pauses picture downloads for threads listed on one page of a search result.
     */
    public static void stopDownloadSearchThreadPic(Context context, int searchId, int nopage){
        DBAccess dba = new DBAccess(context);
        ArrayList<String> arrIncluded = new ArrayList<>();

        ArrayList<Frm_ThreadSearchValueDetail> arrSearch = dba.query(Frm_ThreadSearchValueDetail.class,
                new Tbl_Frm_ThreadSearchValueDetail().getUri(), null,
                "SearchId = ? AND ThreadSearchPage = ? ", new String[]{
                        searchId + "", nopage + ""
                }, null);

        // THREAD_ID, not the detail row's own ID, is collected, because thread pictures are keyed
        // by thread.
        for(int i=0;i<arrSearch.size();i++)
            arrIncluded.add(arrSearch.get(i).THREAD_ID + "");

        if(arrIncluded.size() > 0){
            String includedIds = Ctrl_Remover.convertArrayToSqliteFormat(arrIncluded);
            ArrayList<Frm_ThreadPicture> arrayThreadPic = dba.query(Frm_ThreadPicture.class, new Tbl_Frm_ThreadPicture().getUri(), null,
                    "ThreadId in " + includedIds, null, null);
            arrIncluded = new ArrayList<>();
            for(int i=0;i<arrayThreadPic.size();i++)
                arrIncluded.add(arrayThreadPic.get(i).ID + "");
            if(arrIncluded.size() > 0){

                includedIds = Ctrl_Remover.convertArrayToSqliteFormat(arrIncluded);
                ArrayList<Svc_FileTransfer> arrayFT = dba.query(Svc_FileTransfer.class, new Tbl_Svc_FileTransfer().getUri(), null,
                        "localReferenceId in " + includedIds + " AND serverFunction = ? ", new String[]{ "SaveForum" }, null);
                arrIncluded = new ArrayList<>();
                for(int i=0;i<arrayFT.size();i++)
                    arrIncluded.add(arrayFT.get(i).ID + "");
                if(arrIncluded.size() > 0){

                    includedIds = Ctrl_Remover.convertArrayToSqliteFormat(arrIncluded);
                    Svc_FileTransferIn svc_FileTransferIn = new Svc_FileTransferIn();
                    svc_FileTransferIn.STATUS = "PAUSE";
                    dba.update(new Tbl_Svc_FileTransferIn().getUri(), svc_FileTransferIn, new String[]{
                            "Status"
                    }, "FileTransferId in " + includedIds, null);
                }
            }
        }
    }

    /**
     * Comment-level version of the pause chain. It goes from comments on one page of a local
     * thread, to comment pictures, to transfers tagged SaveComment, to FileTransferIn rows set to
     * PAUSE.
     */
    private static void stopDownloadCommentPic(Context context, int threadId, int nopage){
        DBAccess dba = new DBAccess(context);
        ArrayList<String> arrIncluded = new ArrayList<>();

        ArrayList<Frm_ThreadComment> arrayComment = dba.query(Frm_ThreadComment.class, new Tbl_Frm_ThreadComment().getUri(), null,
                "ThreadId = ? AND ThreadCommentPage = ?", new String[]{ threadId + "", nopage + "" }, null);
        for(int i=0;i<arrayComment.size();i++)
            arrIncluded.add(arrayComment.get(i).ID + "");
        if(arrIncluded.size() > 0){

            String includedIds = Ctrl_Remover.convertArrayToSqliteFormat(arrIncluded);
            ArrayList<Frm_ThreadCommentPicture> arrayCommentPic = dba.query(Frm_ThreadCommentPicture.class, new Tbl_Frm_ThreadCommentPicture().getUri(), null,
                    "ThreadCommentId in " + includedIds, null, null);
            arrIncluded = new ArrayList<>();
            for(int i=0;i<arrayCommentPic.size();i++)
                arrIncluded.add(arrayCommentPic.get(i).ID + "");
            if(arrIncluded.size() > 0){

                includedIds = Ctrl_Remover.convertArrayToSqliteFormat(arrIncluded);
                // Uses SaveComment rather than SaveForum, so thread picture transfers with the
                // same reference ids are not affected.
                ArrayList<Svc_FileTransfer> arrayFT = dba.query(Svc_FileTransfer.class, new Tbl_Svc_FileTransfer().getUri(), null,
                        "localReferenceId in " + includedIds + " AND serverFunction = ? ",
                        new String[]{ "SaveComment" }, null);

                arrIncluded = new ArrayList<>();
                for(int i=0;i<arrayFT.size();i++)
                    arrIncluded.add(arrayFT.get(i).ID + "");
                if(arrIncluded.size() > 0){

                    includedIds = Ctrl_Remover.convertArrayToSqliteFormat(arrIncluded);
                    Svc_FileTransferIn svc_FileTransferIn = new Svc_FileTransferIn();
                    svc_FileTransferIn.STATUS = "PAUSE";
                    dba.update(new Tbl_Svc_FileTransferIn().getUri(), svc_FileTransferIn, new String[]{
                            "Status"
                    }, "FileTransferId in " + includedIds, null);
                }
            }
        }
    }

    public static void commentFollowerMode(Context context, int threadServerId) {
        // A server id of 0, which the id lookups return for an unknown thread, makes this a no-op.
        if(threadServerId == 0) return;
        CtrlView_Forum.followForumComment(context, threadServerId);
    }

    public static void stopCommentFollowerMode(Context context, int threadServerId) {
        // Same guard as commentFollowerMode: server id 0 sends no unfollow.
        if(threadServerId == 0) return;
        CtrlView_Forum.unfollowForumComment(context, threadServerId);
    }

    /**
     * Resets FavoriteThreadNumberPage to 0 on every favorite row, since no where clause is given.
     * The SellNBuy table is then pruned.
     */
    public static void reindexFavThread(Context context){
        DBAccess dba = new DBAccess(context);
        Frm_Favorite frm_Favorite = new Frm_Favorite();
        frm_Favorite.FAV_THREAD_NUM_PAGE = 0;
        dba.update(new Tbl_Frm_Favorite().getUri(), frm_Favorite, new String[]{
                "FavoriteThreadNumberPage"
        }, null, null);

        deleteFJBThread(context);
    }

    /**
     * Resets OwnThreadNumPage to 0 on every owned-thread row, then prunes the SellNBuy table.
     */
    public static void reindexOwnThread(Context context){
        DBAccess dba = new DBAccess(context);
        Frm_OwnedThread frm_OwnedThread = new Frm_OwnedThread();
        frm_OwnedThread.OWN_THREAD_NUM_PAGE = 0;
        dba.update(new Tbl_Frm_OwnedThread().getUri(), frm_OwnedThread, new String[]{
                "OwnThreadNumPage"
        }, null, null);

        deleteFJBThread(context);

    }

    /**
     * Keeps only SellNBuy rows whose ThreadId belongs to a thread with a non-zero OutBoxStatus or
     * SetFunction, and deletes the rest. When no such thread exists, the whole table is cleared.
     */
    public static void deleteFJBThread(Context context){
        DBAccess dba = new DBAccess(context);
        ArrayList<Frm_Thread> arr_frm_thread = dba.query(Frm_Thread.class ,new Tbl_Frm_Thread().getUri(), null,
                "OutBoxStatus <> ? OR SetFunction <> ? ",
                new String[]{ "0", "0" }, null);

        if(arr_frm_thread != null && arr_frm_thread.size() > 0) {
            // Builds the id list by hand. Example: matching threads 3 and 8 give (3,8), so every
            // SellNBuy row outside those two threads is deleted.
            String id = "(";
            for(int i=0;i<arr_frm_thread.size();i++) {
                id += arr_frm_thread.get(i).ID;
                if(i < arr_frm_thread.size() - 1)
                    id += ",";
            }
            id += ")";
            dba.delete(new Tbl_Frm_ThreadSellNBuy().getUri(), "ThreadId NOT IN " + id, null);
        } else {
            // With no threads to keep, the table is emptied instead of building an empty NOT IN
            // list.
            dba.delete_table( new Tbl_Frm_ThreadSellNBuy().getUri());
        }
    }
}

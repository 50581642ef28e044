/*
 * Routes data pushed by or fetched from the server to the matching receive handler. getNotif
 * parses a notification JSON string. A notification with no outbox id carries its payload inline
 * and goes straight to a chat, forum or social handler. Any other notification triggers a fetch of
 * a gallery picture or an outbox entry. getUnsentData turns a bracketed, comma-separated list of
 * outbox ids into one outbox request per id, then runs resentData. resentData clears two static
 * busy flags, notifies observers of six table URIs and restarts downloads, location, config and
 * online checks. manageOutbox picks a handler by the response's State text, ignoring case.
 */
package com.vallarel.sirklet.controller.clientrcv;

import android.content.Context;

import com.vallarel.loginregister.LG_CtrlRcv;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Security;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Gallery;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Sync;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.data.chat.IsTypingData;
import com.vallarel.sirklet.data.security.NotifData;
import com.vallarel.sirklet.db.tables.Tbl_HttpDownload;
import com.vallarel.sirklet.db.tables.Tbl_HttpUpload;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferIn;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferOut;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.services.MyLimeService;
import com.vallarel.sirklet.support.HttpDownload;

import java.util.Vector;

import org.json.JSONException;

/**
 * Holds no state of its own; every method is static and takes the Android Context the handlers
 * need for the content resolver and database access.
 */
public class ClientRcv_Connector {

    /**
     * Expects data to be a JSON object that deserializes into NotifData. If parsing fails, the
     * JSONException is caught and its stack trace printed, and nothing else is dispatched.
     */
    public static void getNotif(Context context, String data) {
        JSONSerializer json = new JSONSerializer();
        try {
            NotifData sir_d_NotifData = json.deserialize(NotifData.class, data);
            // An OutboxId of 0 means the payload travels inside Data, so no server fetch is
            // needed. Only three Function names are acted on here, compared without case; any
            // other name with OutboxId 0 is silently dropped.
            if (sir_d_NotifData.OutboxId == 0) {
                if (sir_d_NotifData.Function.equalsIgnoreCase("IsTyping")) {
                    // Data is itself a JSON string, so it is deserialized a second time into the
                    // typing payload before being handed to the chat receiver.
                    IsTypingData sir_d_IsTypingData = json.deserialize(IsTypingData.class, sir_d_NotifData.Data);
                    ClientRcv_Chat.isTyping(context, sir_d_IsTypingData);
                } else if (sir_d_NotifData.Function.equalsIgnoreCase("SaveComment")) {
                    // Wraps the inline payload in a ResponseData with Status 1 and an empty Code,
                    // so the forum handler receives it in the same shape as an outbox response.
                    // State is left unset because the handler is called directly rather than
                    // through manageOutbox.
                    ResponseData res = new ResponseData();
                    res.Data = sir_d_NotifData.Data;
                    res.Status = 1;
                    res.Code = "";
                    ClientRcv_Forum.createComment(context, res);
                } else if (sir_d_NotifData.Function.equalsIgnoreCase("UpdateStatusOnline")) {
                    // Same wrapping as for SaveComment, so the social handler gets a
                    // push-delivered online status in the shape of an outbox response.
                    ResponseData res = new ResponseData();
                    res.Data = sir_d_NotifData.Data;
                    res.Status = 1;
                    res.Code = "";
                    ClientRcv_Social.updateStatusOnline(context, res);
                }
            } else {
                // For a saved gallery picture, Data holds the picture id as decimal text, and the
                // single picture is requested directly instead of the outbox entry.
                if (sir_d_NotifData.OutboxId != 0 && sir_d_NotifData.Function.equalsIgnoreCase("SavePictureGallery")) {
                    try {
                        // If Data is not a plain integer, for example "12a" or " 12", parseInt
                        // throws. The catch only prints the trace, and no outbox fetch follows as
                        // a fallback.
                        CtrlView_Gallery.getSinglePicture(context, Integer.parseInt(sir_d_NotifData.Data));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Every other notification that carries an OutboxId fetches that entry by id,
                    // whatever its Function name.
                    CtrlView_Security.getOutbox(context, sir_d_NotifData.OutboxId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides what follows device verification. A last sync id from 1 to 19 inclusive resumes
     * syncing at that id. Any other value, such as 0, -1 or 20, skips syncing.
     */
    public static void doAfterVerifyDevice(Context context) {
        int syncId = CtrlView_Sync.getLastSyncId(context);
        if (syncId >= 1 && syncId <= 19) {
            // The stored id is passed through unchanged; for example, a value of 7 calls nextSync
            // with 7.
            ClientRcv_Sync.nextSync(context, syncId);
        } else {
            //lanjut request ke server tanpa synchronize
            ClientSend_Security.getUnsentData(context);
        }
    }

    /**
     * Runs once outbox handling for a round is done, whether or not the server reported any unsent
     * ids.
     */
    private static void resentData(Context context) {
        // Resets the shared static flag to false before the observer notifications and download
        // restart that follow.
        SirkletApplication.IS_GETTING_OUTBOX = false;

        // notifyChange with a null observer notifies every ContentObserver registered on the URI.
        // Each of the six outbox, file-transfer and HTTP transfer tables is signalled this way.
        context.getContentResolver().notifyChange(new Tbl_Svc_Outbox().getUri(), null);
        context.getContentResolver().notifyChange(new Tbl_Svc_OutboxTemp().getUri(), null);
        context.getContentResolver().notifyChange(new Tbl_Svc_FileTransferIn().getUri(), null);
        context.getContentResolver().notifyChange(new Tbl_Svc_FileTransferOut().getUri(), null);
        context.getContentResolver().notifyChange(new Tbl_HttpDownload().getUri(), null);
        context.getContentResolver().notifyChange(new Tbl_HttpUpload().getUri(), null);

        // The static download flag is cleared before downloadFileTransferURL runs, so that call
        // starts with the flag set to false.
        HttpDownload.ISDOWNLOADING = false;
        CtrlView_Security.downloadFileTransferURL(context);

        // After the transfer restart, the location check, service config and friend online
        // verification run in this fixed order on the same context.
        MyLimeService.checkLocation();
        MyLimeService.manageConfig(context);
        CtrlView_Security.verifyUserOnlineFriendList(context);
    }

    /**
     * Expects response.Data as a bracketed list of integer outbox ids. A null Data, or "[]", goes
     * straight to resentData.
     */
    public static void getUnsentData(Context context, ResponseData response) {
        if (response.Data != null) {
            // replace removes every bracket, not just the outer pair. For example, "[3,7,12]"
            // becomes "3,7,12", which splits into "3", "7" and "12".
            String res = response.Data.replace("[", "").replace("]", "");
            if (!res.equalsIgnoreCase("")) {
                Vector<Integer> vector_ServerOutbox = new Vector<Integer>();
                // Integer.parseInt does not trim, so "[3, 7]" yields " 7" and throws
                // NumberFormatException. That exception escapes this method before any outbox is
                // requested and before resentData runs.
                String[] arrStr = res.split(",");
                for (int i = 0; i < arrStr.length; i++) {
                    vector_ServerOutbox.add(Integer.parseInt(arrStr[i]));
                }
                // The ids keep the order the server listed them in, and duplicates are not
                // removed, so a repeated id is requested twice.
                sendingOutbox(context,vector_ServerOutbox);
            }else{
                resentData(context);
            }
        } else {
            resentData(context);
        }
    }

    /**
     * Requests each id's outbox entry in vector order, then calls resentData exactly once after
     * the loop. An empty vector skips the loop and only runs resentData.
     */
    public static void sendingOutbox(Context context, Vector<Integer> vector_ServerOutbox) {
        for(int i=0;i<vector_ServerOutbox.size();i++) {
            CtrlView_Security.getOutbox(context, vector_ServerOutbox.get(i));
        }
        resentData(context);
    }

    /**
     * Entry point for a fetched outbox entry; it passes the response unchanged to manageOutbox.
     */
    public static void getOutbox(Context context, ResponseData response) {
        manageOutbox(context, response);
    }

    /**
     * Chooses a handler from obj.State, compared without case, in a chain where the first match
     * wins. A null State throws NullPointerException on the first comparison. Unknown names, and
     * those marked as needing nothing, fall through without any effect.
     */
    public static void manageOutbox(Context context, ResponseData obj) {
        String serverFunction = obj.State;
        if (serverFunction.equalsIgnoreCase("FileTransfer")) {
            // nothing to do for this function
        } else if (serverFunction.equalsIgnoreCase("SENTFILE")) {
            ClientRcv_Security.sentFile(context, obj);
        } else if (serverFunction.equalsIgnoreCase("SNAPFAIL")) {
            ClientRcv_Chat.snapFail(context, obj);
        } else if (serverFunction.equalsIgnoreCase("ChangeFileTransferState")) {
            ClientRcv_Security.changeFileTransferState(context, obj);
        } else if (serverFunction.equalsIgnoreCase("SendMessageToSirklet")) {
            // SendMessageToSirklet and SendMessage, in the next branch, share the same
            // single-message handler.
            ClientRcv_Chat.sendSingleMessage(context, obj);
        } else if (serverFunction.equalsIgnoreCase("SendMessage")) {
            ClientRcv_Chat.sendSingleMessage(context, obj);
        } else if (serverFunction.equalsIgnoreCase("GetChatHistory")) {
            ClientRcv_Chat.getChatHistory(context, obj);
        } else if (serverFunction.equalsIgnoreCase("GetConference")) {
            ClientRcv_Chat.getConference(context, obj);
        } else if (serverFunction.equalsIgnoreCase("GetConferenceList")) {
            // List-style results such as conference lists, friend requests, group contacts and
            // bookmarked emo are routed to the sync receiver instead of the domain receiver.
            ClientRcv_Sync.getConferenceList(context, obj);
        } else if (serverFunction.equalsIgnoreCase("DeleteChat")) {
            ClientRcv_Chat.deleteChat(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UpdateVisibilityChat")) {
            ClientRcv_Chat.updateVisibilityChat(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UpdateMessageStatus")) {
            ClientRcv_Chat.updateMessageStatus(context, obj);
        } else if (serverFunction.equalsIgnoreCase("SendBroadcast")) {
            ClientRcv_Chat.broadcast(context, obj);
        } else if (serverFunction.equalsIgnoreCase("SendConferenceMessage")) {
            ClientRcv_Chat.sendConferenceMessage(context, obj);
        } else if (serverFunction.equalsIgnoreCase("CreateConference")) {
            ClientRcv_Chat.createConference(context, obj);
        } else if (serverFunction.equalsIgnoreCase("AddConferenceMember")) {
            ClientRcv_Chat.addConferenceMember(context, obj);
        } else if (serverFunction.equalsIgnoreCase("RemoveConferenceMember")) {
            ClientRcv_Chat.removeConferenceMember(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UpdateProfile")) {
            ClientRcv_Social.updateProfile(context, obj);
        } else if (serverFunction.equalsIgnoreCase("GetProfile")) {
            ClientRcv_Social.getProfile(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UpdateStatus")) {
            ClientRcv_Social.updateStatus(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UpdateStatusVisibility")) {
            ClientRcv_Social.updateStatusVisibility(context, obj);
        } else if (serverFunction.equalsIgnoreCase("LikeStatus")) {
            ClientRcv_Social.likeStatus(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UndoLikeStatus")) {
            ClientRcv_Social.undoLikeStatus(context, obj);
        } else if (serverFunction.equalsIgnoreCase("RemoveStatus")) {
            ClientRcv_Social.removeStatus(context, obj);
        } else if (serverFunction.equalsIgnoreCase("RemoveCommentarStatus")) {
            ClientRcv_Social.removeStatusComment(context, obj);
        } else if (serverFunction.equalsIgnoreCase("RequestContact")){
            ClientRcv_Social.sendFriendRequest(context, obj);
        } else if (serverFunction.equalsIgnoreCase("ConfirmContactReq")) {
            ClientRcv_Social.confirmRequestContact(context, obj);
        } else if (serverFunction.equalsIgnoreCase("RemoveContact")) {
            ClientRcv_Social.removeContact(context, obj);
        } else if (serverFunction.equalsIgnoreCase("AddPhoneBook")) {
            // The phone-book handler takes an extra boolean, passed here as false; other callers
            // may pass a different value.
            ClientRcv_Sync.addPhoneBook(context, obj, false);
        } else if (serverFunction.equalsIgnoreCase("SuggestionRequest")) {
            ClientRcv_Social.suggestionRequest(context, obj);
        } else if (serverFunction.equalsIgnoreCase("GetSuggestion")) {
            ClientRcv_Social.getFriendSuggestion(context, obj);
        } else if (serverFunction.equalsIgnoreCase("GetMutualFriend")) {
            ClientRcv_Social.getMutualFriend(context, obj);
        } else if (serverFunction.equalsIgnoreCase("GetFriendRequest")) {
            ClientRcv_Sync.getFriendRequest(context, obj);
        } else if (serverFunction.equalsIgnoreCase("CommentarStatus")) {
            ClientRcv_Social.commentStatus(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UpdateVisibility")) {
            ClientRcv_Social.updateVisibility(context, obj);
        } else if (serverFunction.equalsIgnoreCase("GetAllGroupContact")) {
            ClientRcv_Sync.getAllGroupContact(context, obj);
        } else if (serverFunction.equalsIgnoreCase("CreateNewGroupContact")) {
            ClientRcv_Social.createGroupContact(context, obj);
        } else if (serverFunction.equalsIgnoreCase("InsertGroupContact")) {
            ClientRcv_Social.insertGroupContact(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UpdateGroupContact")) {
            ClientRcv_Social.updateGroupContact(context, obj);
        } else if (serverFunction.equalsIgnoreCase("DeleteGroupContact")) {
            ClientRcv_Social.deleteGroupContact(context, obj);
        } else if (serverFunction.equalsIgnoreCase("DeleteSingleContentGC")) {
            ClientRcv_Social.deleteContentGC(context, obj);
        } else if (serverFunction.equalsIgnoreCase("ChangeFriendAlias")) {
            ClientRcv_Social.change_friend_alias(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UpdateStatusOnline")) {
            // Same handler that getNotif reaches for an inline UpdateStatusOnline push. Here obj
            // keeps the server's own Status and Code instead of the synthetic 1 and empty Code.
            ClientRcv_Social.updateStatusOnline(context, obj);
        } else if (serverFunction.equalsIgnoreCase("SaveForum")) {
            ClientRcv_Forum.createForum(context, obj);
        } else if (serverFunction.equalsIgnoreCase("SortUpForum")) {
            ClientRcv_Forum.promoteForum(context, obj);
        } else if (serverFunction.equalsIgnoreCase("ReportForum")) {
            ClientRcv_Forum.reportForum(context, obj);
        } else if (serverFunction.equalsIgnoreCase("SearchForum") || serverFunction.equalsIgnoreCase("SearchForumFJB")) {
            // nothing to do for these functions
        } else if (serverFunction.equalsIgnoreCase("GetForum")) {
            ClientRcv_Forum.getForumDetail(context, obj);
        } else if (serverFunction.equalsIgnoreCase("SaveComment")) {
            // Also reachable from getNotif with a synthetic successful ResponseData when the
            // comment arrives inline.
            ClientRcv_Forum.createComment(context, obj);
        } else if (serverFunction.equalsIgnoreCase("SearchComment")) {
            // nothing to do for this function
        } else if (serverFunction.equalsIgnoreCase("ReportForumComment")) {
            ClientRcv_Forum.reportComment(context, obj);
        } else if (serverFunction.equalsIgnoreCase("SaveFavouriteThread")) {
            ClientRcv_Forum.setFavouriteThread(context, obj);
        } else if (serverFunction.equalsIgnoreCase("DeleteFavouriteThread")) {
            ClientRcv_Forum.deleteFavouriteThread(context, obj);
        } else if (serverFunction.equalsIgnoreCase("GetFavouriteThread") || serverFunction.equalsIgnoreCase("ValidateUserBlocked")) {
            // nothing to do for these functions
        } else if (serverFunction.equalsIgnoreCase("RateForum")) {
            ClientRcv_Forum.rateForum(context, obj);
        } else if (serverFunction.equalsIgnoreCase("FollowForumComment") || serverFunction.equalsIgnoreCase("UnFollowForumComment")) {
            // nothing to do for these functions
        } else if (serverFunction.equalsIgnoreCase("CreateGroup")) {
            ClientRcv_Group.createGroup(context, obj);
        } else if (serverFunction.equalsIgnoreCase("RemoveGroup")) {
            ClientRcv_Group.removeGroup(context, obj);
        } else if (serverFunction.equalsIgnoreCase("GetGroup")) {
            // Group details are passed with a false flag, just as the phone-book branch passes
            // false for its handler.
            ClientRcv_Group.getGroup(context, obj, false);
        } else if (serverFunction.equalsIgnoreCase("RemoveMemberGroupRole")) {
            ClientRcv_Group.removeMod(context, obj);
        } else if (serverFunction.equalsIgnoreCase("RemoveMemberGroup")) {
            ClientRcv_Group.removeGroupMember(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UpdateGroup")) {
            ClientRcv_Group.updateGroup(context, obj);
        } else if (serverFunction.equalsIgnoreCase("SendGroupRequest")) {
            ClientRcv_Group.sendGroupRequest(context, obj);
        } else if (serverFunction.equalsIgnoreCase("GetGroupRequest")) {
            ClientRcv_Group.syncGroupRequest(context, obj);
        } else if (serverFunction.equalsIgnoreCase("ConfirmGroupReq")) {
            ClientRcv_Group.confirmGroup(context, obj);
        } else if (serverFunction.equalsIgnoreCase("CancelGroupInvitation")) {
            ClientRcv_Group.cancelGroupRequest(context, obj);
        } else if (serverFunction.equalsIgnoreCase("CreateTopic")) {
            ClientRcv_Group.createTopicGroup(context, obj);
        } else if (serverFunction.equalsIgnoreCase("RemoveTopic")) {
            ClientRcv_Group.removeTopicGroup(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UpdateTopicGroup")) {
            ClientRcv_Group.updateTopicGroup(context, obj);
        } else if (serverFunction.equalsIgnoreCase("ChatGroup")) {
            ClientRcv_Group.sendGroupChat(context, obj);
        } else if (serverFunction.equalsIgnoreCase("GroupConfiguration")) {
            ClientRcv_Group.updateGroupConfiguration(context, obj);
        }else if (serverFunction.equalsIgnoreCase("UndoLikeGroupChat")) {
            ClientRcv_Group.undoLikeGroupChat(context, obj);
        }else if (serverFunction.equalsIgnoreCase("GpsTracking")) {
            ClientRcv_General.gpsTracking(context, obj);
        } else if (serverFunction.equalsIgnoreCase("NotifEmoGroup")) {
            ClientRcv_General.notifEmoGroup(context, obj);
        } else if (serverFunction.equalsIgnoreCase("GetEmo")) {
            ClientRcv_General.getEmoGroup(context, obj);
        } else if (serverFunction.equalsIgnoreCase("GetEmoDetail")) {
            ClientRcv_General.getEmoDetail(context, obj);
        } else if (serverFunction.equalsIgnoreCase("BookMarkDownloadedEmo")) {
            ClientRcv_General.bookmarkEmoGroup(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UnBookMarkDownloadedEmo")) {
            ClientRcv_General.UnBookmarkEmoGroup(context, obj);
        } else if (serverFunction.equalsIgnoreCase("GetBookmarkedEmo")) {
            ClientRcv_Sync.getBookmarkEmoGroup(context, obj);
        } else if (serverFunction.equalsIgnoreCase("NotifSubscription")) {
            ClientRcv_General.notifSubscription(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UpdateDiamondCount")) {
            ClientRcv_General.getMyDiamondCount(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UNFRIEND")) {
            ClientRcv_Social.unFriend(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UNREQUESTFROM")) {
            ClientRcv_Social.unrequestFrom(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UNREQUESTTO")) {
            ClientRcv_Social.unrequestTo(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UNSUGGEST")) {
            ClientRcv_Social.unsuggest(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UNGROUP")) {
            ClientRcv_Group.ungroup(context, obj);
        } else if (serverFunction.equalsIgnoreCase("UNINVITEGROUP")) {
            ClientRcv_Group.uninviteGroup(context, obj);
        }else if (serverFunction.equalsIgnoreCase("SaveProfileGallery")) {
            ClientRcv_Gallery.createNewAlbum(context, obj);
        }else if (serverFunction.equalsIgnoreCase("SavePictureGallery")) {
            ClientRcv_Gallery.savePictureInAlbum(context, obj);
        }else if (serverFunction.equalsIgnoreCase("AddCommentPictureGallery") || serverFunction.equalsIgnoreCase("LikePictureGallery")) {
            ClientRcv_Gallery.addCommentPictureGallery(context, obj);
        }else if (serverFunction.equalsIgnoreCase("UndoLikePictureGallery")) {
            ClientRcv_Gallery.undoLikePictureGallery(context, obj);
        }else if (serverFunction.equalsIgnoreCase("RemoveCommentPictureGallery")) {
            ClientRcv_Gallery.removeCommentPictureGallery(context, obj);
        }else if (serverFunction.equalsIgnoreCase("RemovePictureGallery")) {
            ClientRcv_Gallery.removePicture(context, obj);
        }else if (serverFunction.equalsIgnoreCase("RemoveProfileGallery")) {
            ClientRcv_Gallery.removeAlbum(context, obj);
        }else if (serverFunction.equalsIgnoreCase("AddPictureToWallframe")) {
            ClientRcv_Gallery.addPictureToWallframe(context, obj);
        }else if (serverFunction.equalsIgnoreCase("RemovePictureWallframe")) {
            ClientRcv_Gallery.removePictureWallframe(context, obj);
        }else if (serverFunction.equalsIgnoreCase("BookmarkWallframePicture")) {
            ClientRcv_Gallery.bookmarkWallframePicture(context, obj);
        }else if (serverFunction.equalsIgnoreCase("UnbookmarkWallframePicture")) {
            ClientRcv_Gallery.unbookmarkWallframePicture(context, obj);
        }else if (serverFunction.equalsIgnoreCase("Follow")) {
            ClientRcv_Social.flw_follow(context, obj);
        }else if (serverFunction.equalsIgnoreCase("Unfollow")) {
            ClientRcv_Social.flw_unfollow(context, obj);
        }else if (serverFunction.equalsIgnoreCase("Reg_PhoneNo_Suggest")) {
            ClientRcv_Social.reg_phoneno_suggest(context, obj);
        }else if (serverFunction.equalsIgnoreCase("VerifyProfile")) {
            ClientRcv_General.verifiedProfile(context, obj);
        }else if (serverFunction.equalsIgnoreCase("SkyProfileChanged")) {
            // This one state is handled outside the sirklet receivers, by the login/register
            // module's receiver, which gets the same context and response.
            LG_CtrlRcv.skyProfileChanged(context, obj);
        }
    }


}

/*
 * Builds and sends the client's social requests: profile and visibility updates, statuses,
 * comments and likes, contacts and friend requests, suggestions, contact groups, searches and
 * follows. Most public static methods load the local row a queued job refers to through DBAccess
 * and copy its fields into a request object. That object is wrapped in SendData with a server
 * function name and a transaction code, and handed to the Connector singleton. The attached
 * listener routes the reply to the ClientRcv_Social method of the same name. When the referenced
 * row no longer exists, many methods clear the job through Ctrl_Svc_Outbox instead of sending.
 * Search and suggestion calls also keep a UserSearchHistory row's result count and page in step
 * with replies or, on failure, with locally stored rows.
 */
package com.vallarel.sirklet.controller.clientsend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Social;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.core.connection.Connector;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.core.connection.SendData;
import com.vallarel.sirklet.data.social.CommentarStatusData;
import com.vallarel.sirklet.data.social.ContactRemoveData;
import com.vallarel.sirklet.data.social.ContactRequestData;
import com.vallarel.sirklet.data.social.FindNearbyData;
import com.vallarel.sirklet.data.social.FollowData;
import com.vallarel.sirklet.data.social.GroupContactData;
import com.vallarel.sirklet.data.social.MutualFriendQueryData;
import com.vallarel.sirklet.data.social.ProfileContactData;
import com.vallarel.sirklet.data.social.ProfileData;
import com.vallarel.sirklet.data.social.ProfileVisibilityConfigData;
import com.vallarel.sirklet.data.social.RecentUpdateData;
import com.vallarel.sirklet.data.social.SearchFriendData;
import com.vallarel.sirklet.data.social.StatusCommentLikeQueryData;
import com.vallarel.sirklet.data.social.SuggestionQueryData;
import com.vallarel.sirklet.data.social.SuggestionRequestData;
import com.vallarel.sirklet.data.social.TimelineQueryData;
import com.vallarel.sirklet.data.social.VisibilityChatData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Frnd_Group;
import com.vallarel.sirklet.db.model.Frnd_GroupMember;
import com.vallarel.sirklet.db.model.Frnd_Invitation;
import com.vallarel.sirklet.db.model.Frnd_Request;
import com.vallarel.sirklet.db.model.Frnd_SuggestionDetail;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.model.RecentUpdateComment;
import com.vallarel.sirklet.db.model.UserDataAvailableStatus;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.model.UserDataVisibility;
import com.vallarel.sirklet.db.model.UserProfileTemp;
import com.vallarel.sirklet.db.model.UserSearchHistory;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Group;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_GroupMember;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Invitation;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Mutual;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Request;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Suggestion;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_SuggestionDetail;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdateComment;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.db.tables.Tbl_UserDataAvailableStatus;
import com.vallarel.sirklet.db.tables.Tbl_UserDataVisibility;
import com.vallarel.sirklet.db.tables.Tbl_UserFindResult;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserSearchHistory;
import com.vallarel.sirklet.itf.IConnectorRcvListener;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.NotifSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds only static methods and no fields, so each call builds its own DBAccess and SendData and
 * callers need nothing beyond a valid Context.
 */
public class ClientSend_Social {

    /**
     * Sends the availability value of the first UserDataAvailableStatus row under the caller's
     * transaction id. This method has no record id to clear, so with no row the UpdateStatusOnline
     * outbox work is removed by server function name instead.
     */
    public static void updateStatusOnline(final Context context, final String txID) {
        DBAccess dba = new DBAccess(context);
        ArrayList<UserDataAvailableStatus> res = dba.query(UserDataAvailableStatus.class, new Tbl_UserDataAvailableStatus().getUri(), null, null, null, null);
        if (res != null && res.size() > 0) {

            VisibilityChatData requestData = new VisibilityChatData();
            requestData.ProfileId = ActionController.actionGetMyProfileID(context);
            // Only the first row is read; any further rows are ignored.
            requestData.StatusOnline = res.get(0).AVAILABLE_STATUS;

            SendData sendData = new SendData();
            sendData.Object = requestData;
            sendData.ServerFunction = "UpdateStatusOnline";
            sendData.TransactionCode = txID;

            // The reply is passed to ClientRcv_Social.updateStatusOnline with the Context the
            // connector supplies to the callback, which shadows the one captured by this method.
            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                    ClientRcv_Social.updateStatusOnline(context, receiveddata);
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);

        } else {
            Ctrl_Svc_Outbox.deleteOutboxbyServerFunction(context, "UpdateStatusOnline");
        }
    }

    /**
     * Requests one profile by server profile id. No local table is read and no outbox cleanup
     * happens here, so the caller supplies both the PID and the transaction id.
     */
    public static void getProfile(final Context context, final int PID, final String txID) {
        ProfileData viewprofile = new ProfileData();
        viewprofile.ProfileId = PID;

        SendData sendData = new SendData();
        sendData.Object = viewprofile;
        sendData.ServerFunction = "GetProfile";
        sendData.TransactionCode = txID;


        IConnectorRcvListener listener = new IConnectorRcvListener() {

            @Override
            public void onConnectorRcvListener(Context context, ResponseData receivedData) {
                ClientRcv_Social.getProfile(context, receivedData);
            }
        };

        sendData.listener = listener;
        Connector.getInstance(context).sendData(sendData);
    }

    /**
     * Rebuilds the whole visibility configuration from the first UserDataVisibility row and the
     * chat-forum status of the first UserData row, then sends it as UpdateVisibility. VISIBILITY
     * must hold at least fourteen comma-separated integers. Fewer values throw
     * ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException, both before
     * anything is sent.
     */
    public static void updateVisibility(final Context context, final String txID) {
        ProfileVisibilityConfigData requestData = new ProfileVisibilityConfigData();
        final DBAccess dba = new DBAccess(context);
        ArrayList<UserDataVisibility> query = dba.query(UserDataVisibility.class, new Tbl_UserDataVisibility().getUri(), null, null, null, null);
        if (query != null && query.size() > 0) {
            UserDataVisibility dbConfig = query.get(0);
            // Positions are fixed. For "1,2,3,4,5,6,7,8,9,10,11,12,13,14", FullNameConfig gets 1,
            // Location gets 7 and School3Config gets 14. A fifteenth value would be ignored.
            String[] arrayVis = dbConfig.VISIBILITY.split(",");

            requestData.ProfileId = ActionController.actionGetMyProfileID(context);
            requestData.FullNameConfig = Integer.parseInt(arrayVis[0]);
            requestData.PinConfig = Integer.parseInt(arrayVis[1]);
            requestData.BirthDateConfig = Integer.parseInt(arrayVis[2]);
            requestData.BirthPlaceConfig = Integer.parseInt(arrayVis[3]);
            requestData.PhoneConfig = Integer.parseInt(arrayVis[4]);
            requestData.NIKConfig = Integer.parseInt(arrayVis[5]);
            requestData.Location = Integer.parseInt(arrayVis[6]);
            requestData.RelationStatusConfig = Integer.parseInt(arrayVis[7]);
            requestData.GenderConfig = Integer.parseInt(arrayVis[8]);
            requestData.AddressConfig = Integer.parseInt(arrayVis[9]);
            requestData.EmailConfig = Integer.parseInt(arrayVis[10]);
            requestData.School1Config = Integer.parseInt(arrayVis[11]);
            requestData.School2Config = Integer.parseInt(arrayVis[12]);
            requestData.School3Config = Integer.parseInt(arrayVis[13]);
            // NickNameConfig is not part of the stored VISIBILITY list; it is always sent as 3.
            requestData.NickNameConfig = 3;

            // Requires at least one UserData row: get(0) on an empty result throws, and no request
            // goes out.
            ArrayList<UserDataModel> udm = dba.query(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null, null);
            UserDataModel dum = udm.get(0);
            requestData.ForumChatStatusConfig = dum.CHAT_FORUM_STATUS;

            SendData sendData = new SendData();
            sendData.Object = requestData;
            sendData.ServerFunction = "UpdateVisibility";
            sendData.TransactionCode = txID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                    ClientRcv_Social.updateVisibility(context, receiveddata);
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);

        } else {
            Ctrl_Svc_Outbox.deleteOutboxbyServerFunction(context, "UpdateVisibility");
        }
    }

    /**
     * Builds exactly the same UpdateVisibility payload as updateVisibility, field for field, and
     * differs only in routing the reply to ClientRcv_Social.updateForumChat. A change to the
     * VISIBILITY layout has to be made in both methods.
     */
    public static void updateForumChat(final Context context, final String txID) {
        ProfileVisibilityConfigData requestData = new ProfileVisibilityConfigData();
        DBAccess dba = new DBAccess(context);
        ArrayList<UserDataVisibility> query = dba.query(UserDataVisibility.class, new Tbl_UserDataVisibility().getUri(), null, null, null, null);
        if (query != null && query.size() > 0) {
            UserDataVisibility dbConfig = query.get(0);
            String[] arrayVis = dbConfig.VISIBILITY.split(",");

            requestData.ProfileId = ActionController.actionGetMyProfileID(context);
            requestData.FullNameConfig = Integer.parseInt(arrayVis[0]);
            requestData.PinConfig = Integer.parseInt(arrayVis[1]);
            requestData.BirthDateConfig = Integer.parseInt(arrayVis[2]);
            requestData.BirthPlaceConfig = Integer.parseInt(arrayVis[3]);
            requestData.PhoneConfig = Integer.parseInt(arrayVis[4]);
            requestData.NIKConfig = Integer.parseInt(arrayVis[5]);
            requestData.Location = Integer.parseInt(arrayVis[6]);
            requestData.RelationStatusConfig = Integer.parseInt(arrayVis[7]);
            requestData.GenderConfig = Integer.parseInt(arrayVis[8]);
            requestData.AddressConfig = Integer.parseInt(arrayVis[9]);
            requestData.EmailConfig = Integer.parseInt(arrayVis[10]);
            requestData.School1Config = Integer.parseInt(arrayVis[11]);
            requestData.School2Config = Integer.parseInt(arrayVis[12]);
            requestData.School3Config = Integer.parseInt(arrayVis[13]);
            requestData.NickNameConfig = 3;

            ArrayList<UserDataModel> udm = dba.query(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null, null);
            UserDataModel dum = udm.get(0);
            requestData.ForumChatStatusConfig = dum.CHAT_FORUM_STATUS;


            SendData sendData = new SendData();
            sendData.Object = requestData;
            sendData.ServerFunction = "UpdateVisibility";
            sendData.TransactionCode = txID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                    ClientRcv_Social.updateForumChat(context, receiveddata);
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);

        } else {
            // Without a visibility row, the UpdateVisibility work is cleared by that server
            // function name, the same name the request would have been sent under.
            Ctrl_Svc_Outbox.deleteOutboxbyServerFunction(context, "UpdateVisibility");
        }
    }

    /**
     * Copies the first UserData row into a ProfileData with TypeUpdate 1 and sends it as
     * UpdateProfile. It then calls updateVisibility with the same transaction id, so one profile
     * save produces two requests that share a transaction code.
     */
    public static void updateProfile(final Context context, final String txID) {

        DBAccess dba = new DBAccess(context);

        ArrayList<UserDataModel> m = dba.query(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null, null);
        if (m != null && m.size() > 0) {


            UserDataModel userDataModel = m.get(0);

            ProfileData upProfileData = new ProfileData();
            upProfileData.ProfileId = userDataModel.ID;
            upProfileData.NickName = userDataModel.NICK_NAME;
            upProfileData.Gender = userDataModel.GENDER;
            upProfileData.FullName = userDataModel.FULL_NAME;
            upProfileData.Location = userDataModel.LOCATION;
            upProfileData.Phone = userDataModel.PHONE;
            upProfileData.Address = userDataModel.ADDRESS;
            upProfileData.IdentityNumber = userDataModel.ID_NUMBER;
            upProfileData.NIK = userDataModel.NIK;
            upProfileData.Email = userDataModel.EMAIL;
            upProfileData.TypeUpdate = 1;
            upProfileData.SchoolName1 = userDataModel.SCHOOL_NAME_1;
            upProfileData.SchoolName2 = userDataModel.SCHOOL_NAME_2;
            upProfileData.SchoolName3 = userDataModel.SCHOOL_NAME_3;
            upProfileData.BirthDate = userDataModel.BIRTH_DATE;
            upProfileData.BirthPlace = userDataModel.BIRTH_PLACE;
            // RELATION_STATUS is narrowed to a byte, so values outside -128..127 wrap; for
            // example, 300 becomes 44.
            upProfileData.RelationStatus = (byte) userDataModel.RELATION_STATUS;


            SendData sendData = new SendData();
            sendData.Object = upProfileData;
            sendData.ServerFunction = "UpdateProfile";
            sendData.TransactionCode = txID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                    ClientRcv_Social.updateProfile(context, receiveddata);
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);
            // updateVisibility runs as soon as the profile request has been handed to the
            // Connector, not after its reply, so it reads the local rows as they are at this
            // moment. If it finds no visibility row it clears its own work, but the profile
            // request has already gone out.
            updateVisibility(context, txID);

        } else {
            // With no UserData row there is nothing to upload, so UpdateProfile work is cleared by
            // name and updateVisibility is never called.
            Ctrl_Svc_Outbox.deleteOutboxbyServerFunction(context, "UpdateProfile");
        }
    }

    /**
     * Uploads a locally posted status identified by its RecentUpdate row id. The transaction code
     * comes from the row's TRANSACTIONID rather than from a parameter. A missing row removes the
     * UpdateStatus entry for that id.
     */
    public static void updateStatus(final Context context, final int LOCAL_STATUS_ID) {
        DBAccess dba = new DBAccess(context);
        RecentUpdate sts = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), LOCAL_STATUS_ID);

        if (sts != null) {

            RecentUpdateData statusUpdate = new RecentUpdateData();
            statusUpdate.Content = sts.CONTENT;
            statusUpdate.PostTo = sts.POST_TO_SOCIAL;
            statusUpdate.ProfileId = ActionController.actionGetMyProfileID(context);
            statusUpdate.RecentUpdateType = sts.TYPE;
            // UpdatedDate carries the local creation date. The server status and recent-update ids
            // already stored on the row are sent back as they stand.
            statusUpdate.UpdatedDate = sts.DATE_CREATED;
            statusUpdate.StatusVisibility = (byte) sts.POST_VISIBILITY;
            statusUpdate.StatusId = sts.SERVER_STATUS_ID;
            statusUpdate.Id_RecentUpdate = sts.SERVER_RECENT_UPDATE_ID;
            String txID = sts.TRANSACTIONID;

            SendData sendData = new SendData();
            sendData.Object = statusUpdate;
            sendData.ServerFunction = "UpdateStatus";
            sendData.TransactionCode = txID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                    ClientRcv_Social.updateStatus(context, receiveddata);
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);
        } else {
            Ctrl_Svc_Outbox.deleteOutbox(context, LOCAL_STATUS_ID, "UpdateStatus");
        }
    }

    /**
     * Sends the bare server status id as the request object, with no wrapper type.
     */
    public static void getStatusDetail(final Context context, final int serverstatusID, final String txID) {

        SendData sendData = new SendData();
        sendData.Object = serverstatusID;
        sendData.ServerFunction = "GetStatusDetail";
        sendData.TransactionCode = txID;

        IConnectorRcvListener listener = new IConnectorRcvListener() {

            @Override
            public void onConnectorRcvListener(Context context, ResponseData receivedData) {
                ClientRcv_Social.getStatusDetail(context, receivedData);
            }
        };

        sendData.listener = listener;
        Connector.getInstance(context).sendData(sendData);

    }

    /**
     * Pushes the visibility byte of a local RecentUpdate row. The row is keyed on the server by
     * its server recent-update id, and ProfileId is the row's own PID rather than the current
     * user's id.
     */
    public static void updateStatusVisibility(final Context context, int localRUId) {
        DBAccess dba = new DBAccess(context);
        RecentUpdate di = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), localRUId);

        if (di != null) {

            RecentUpdateData updateData = new RecentUpdateData();
            updateData.Id_RecentUpdate = di.SERVER_RECENT_UPDATE_ID;
            updateData.StatusVisibility = (byte) di.POST_VISIBILITY;
            updateData.ProfileId = di.PID;
            String txID = di.TRANSACTIONID;

            SendData sendData = new SendData();
            sendData.Object = updateData;
            sendData.ServerFunction = "UpdateStatusVisibility";
            sendData.TransactionCode = txID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                    ClientRcv_Social.updateStatusVisibility(context, receiveddata);
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);

        } else {
            Ctrl_Svc_Outbox.deleteOutbox(context, localRUId, "UpdateStatusVisibility");
        }
    }

    /**
     * A like is stored locally as a RecentUpdateComment row. The payload is therefore built from
     * that row (content, post type, author PID) plus the server status id of the RecentUpdate it
     * points to. If the comment exists but its status row does not, nothing is sent and the
     * LikeStatus entry is left in place; only a missing comment removes it.
     */
    public static void likeStatus(final Context context, final int LOCAL_COMMENT_ID) {
        DBAccess dba = new DBAccess(context);
        RecentUpdateComment record_comment = dba.query_byID(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), LOCAL_COMMENT_ID);

        if (record_comment != null) {
            RecentUpdate ru = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), record_comment.RECENT_UPDATE_ID);

            if (ru != null) {
                CommentarStatusData commentarStatusData = new CommentarStatusData();

                commentarStatusData.Comment = record_comment.CONTENT;
                commentarStatusData.CommentType = (byte) record_comment.POST_TYPE;
                commentarStatusData.ProfileId = record_comment.PID;
                commentarStatusData.StatusId = ru.SERVER_STATUS_ID;
                String txID = record_comment.TRANSACTION_ID;

                SendData sendData = new SendData();
                sendData.Object = commentarStatusData;
                sendData.ServerFunction = "LikeStatus";
                sendData.TransactionCode = txID;

                IConnectorRcvListener listener = new IConnectorRcvListener() {
                    @Override
                    public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                        ClientRcv_Social.likeStatus(context, receiveddata);
                    }

                    // Forbidden and not-found replies get their own handling. nf_fa_likeStatus
                    // turns the reply into a status text, and NotifSupport shows the FA or NF
                    // notice respectively. Normal replies go to likeStatus.
                    @Override
                    public void onConnectorForbiddenListener(Context context, ResponseData responseData) {
                        String status = ClientRcv_Social.nf_fa_likeStatus(context, responseData);
                        NotifSupport.notif_FA_Status_Like(context, status);
                    }

                    @Override
                    public void onConnectorNotFoundListener(Context context, ResponseData responseData) {
                        String status = ClientRcv_Social.nf_fa_likeStatus(context, responseData);
                        NotifSupport.notif_NF_Status_Like(context, status);
                    }
                };


                sendData.listener = listener;
                Connector.getInstance(context).sendData(sendData);
            }
        } else {
            Ctrl_Svc_Outbox.deleteOutbox(context, LOCAL_COMMENT_ID, "LikeStatus");
        }
    }

    /**
     * Undoing a like takes the server status id directly as the request object and needs no local
     * row, so no outbox cleanup happens here. Forbidden and not-found replies raise their own
     * notices, in the same pattern as likeStatus.
     */
    public static void undoLikeStatus(final Context context, final int statusid, final String txID) {

        SendData sendData = new SendData();
        sendData.Object = statusid;
        sendData.ServerFunction = "UndoLikeStatus";
        sendData.TransactionCode = txID;


        IConnectorRcvListener listener = new IConnectorRcvListener() {

            @Override
            public void onConnectorRcvListener(Context context, ResponseData receivedData) {
                ClientRcv_Social.undoLikeStatus(context, receivedData);
            }

            @Override
            public void onConnectorForbiddenListener(Context context, ResponseData responseData) {
                String status = ClientRcv_Social.nf_fa_undoLikeStatus(context, responseData);
                NotifSupport.notif_FA_Status_UndoLike(context, status);
            }

            @Override
            public void onConnectorNotFoundListener(Context context, ResponseData responseData) {
                String status = ClientRcv_Social.nf_fa_undoLikeStatus(context, responseData);
                NotifSupport.notif_NF_Status_UndoLike(context, status);
            }
        };

        sendData.listener = listener;
        Connector.getInstance(context).sendData(sendData);
    }

    /**
     * Fetches a page of ten statuses of profile PID, with lastStatusId sent as RecentUpdateId. The
     * reply goes to the same receiver as getRecentUpdate, with a query type of 0 where
     * getRecentUpdate passes its own type.
     */
    public static void getTimelineStatus(final Context context, final int lastStatusId, final int PID, final String txID) {

        TimelineQueryData queryStatusData = new TimelineQueryData();
        queryStatusData.ProfileIdOwner = PID;
        queryStatusData.RecentUpdateId = lastStatusId;
        queryStatusData.PageSize = 10;

        SendData sendData = new SendData();
        sendData.Object = queryStatusData;
        sendData.ServerFunction = "GetTimelineStatus";
        sendData.TransactionCode = txID;


        IConnectorRcvListener listener = new IConnectorRcvListener() {

            @Override
            public void onConnectorRcvListener(Context context, ResponseData receivedData) {
                ClientRcv_Social.getTimelineStatus(context, receivedData, 0);
            }
        };

        sendData.listener = listener;
        Connector.getInstance(context).sendData(sendData);

    }

    /**
     * Same request shape as getTimelineStatus, but for the current user, with the caller's type
     * narrowed to a byte as QueryType. The listener keeps its own copy of type, so the receiver
     * gets the type the request was made with.
     */
    public static void getRecentUpdate(final Context context, final int lastStatusId, final int type, final String txID) {

        TimelineQueryData recentUpdateData = new TimelineQueryData();
        recentUpdateData.ProfileIdOwner = ActionController.actionGetMyProfileID(context);
        recentUpdateData.RecentUpdateId = lastStatusId;
        recentUpdateData.QueryType = (byte) type;
        recentUpdateData.PageSize = 10;


        SendData sendData = new SendData();
        sendData.Object = recentUpdateData;
        sendData.ServerFunction = "GetRecentUpdate";
        sendData.TransactionCode = txID;


        IConnectorRcvListener listener = new IConnectorRcvListener() {

            int queryType = type;

            @Override
            public void onConnectorRcvListener(Context context, ResponseData receivedData) {
                ClientRcv_Social.getTimelineStatus(context, receivedData, queryType);
            }
        };

        sendData.listener = listener;
        Connector.getInstance(context).sendData(sendData);

    }

    /**
     * Pages through the comments or likes of one status, ten per page, choosing between them by
     * type. The listener copies the status id, page index and type into fields and hands all three
     * to ClientRcv_Social.getStatusCommentLike together with the reply.
     */
    public static void getStatusCommentLike(final Context context, final int serverstatusID, final int pageIndex, final int type, final String txID) {

        StatusCommentLikeQueryData commentLikeQueryData = new StatusCommentLikeQueryData();
        commentLikeQueryData.PageIndex = pageIndex;
        commentLikeQueryData.PageSize = 10;
        commentLikeQueryData.StatusId = serverstatusID;
        commentLikeQueryData.Type = (byte) type;

        SendData sendData = new SendData();
        sendData.Object = commentLikeQueryData;
        sendData.ServerFunction = "GetStatusCommentLike";
        sendData.TransactionCode = txID;

        IConnectorRcvListener listener = new IConnectorRcvListener() {

            int statusID = serverstatusID;
            int pageIndex1 = pageIndex;
            int type1 = type;

            @Override
            public void onConnectorRcvListener(Context context, ResponseData receivedData) {
                ClientRcv_Social.getStatusCommentLike(context, receivedData, statusID, pageIndex1, type1);
            }
        };

        sendData.listener = listener;
        Connector.getInstance(context).sendData(sendData);

    }

    /**
     * Sends the server recent-update id, not a local row id, as the bare request object.
     */
    public static void removeStatus(final Context context, final int serverrecentupdateid, final String txID) {

        SendData sendData = new SendData();
        sendData.Object = serverrecentupdateid;
        sendData.ServerFunction = "RemoveStatus";
        sendData.TransactionCode = txID;


        IConnectorRcvListener listener = new IConnectorRcvListener() {

            @Override
            public void onConnectorRcvListener(Context context, ResponseData receivedData) {
                ClientRcv_Social.removeStatus(context, receivedData);
            }
        };

        sendData.listener = listener;
        Connector.getInstance(context).sendData(sendData);

    }

    /**
     * Sends the comment id as RemoveCommentarStatus. Forbidden and not-found replies are turned
     * into a comment text by nf_fa_removeStatusComment and shown through the matching NotifSupport
     * notice.
     */
    public static void removeStatusComment(final Context context, final int commentID, final String txID) {

        SendData sendData = new SendData();
        sendData.Object = commentID;
        sendData.ServerFunction = "RemoveCommentarStatus";
        sendData.TransactionCode = txID;


        IConnectorRcvListener listener = new IConnectorRcvListener() {

            @Override
            public void onConnectorRcvListener(Context context, ResponseData receivedData) {
                ClientRcv_Social.removeStatusComment(context, receivedData);
            }

            @Override
            public void onConnectorForbiddenListener(Context context, ResponseData responseData) {
                String comment = ClientRcv_Social.nf_fa_removeStatusComment(context, responseData);
                NotifSupport.notif_FA_Status_RemoveComment(context, comment);
            }

            @Override
            public void onConnectorNotFoundListener(Context context, ResponseData responseData) {
                String comment = ClientRcv_Social.nf_fa_removeStatusComment(context, responseData);
                NotifSupport.notif_NF_Status_RemoveComment(context, comment);
            }
        };

        sendData.listener = listener;
        Connector.getInstance(context).sendData(sendData);

    }

    /**
     * Posts a local status to Facebook through the Facebook SDK Session rather than the app's
     * Connector. Type 3 goes out as a text status after Ctrl_Social.formatFBStatus. Types 4 and 5
     * are uploaded as a photo decoded from the sticker or picture folder, and any other type
     * builds no request. executeAndWait blocks the calling thread until Facebook answers, and each
     * request built here reports to ClientRcv_Social.postToFB with the local status id.
     */
    public static void postToFB(final Context context, final int STATUS_ID) {

        final DBAccess dba = new DBAccess(context);
        final RecentUpdate ru = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), STATUS_ID);

        if (ru != null) {
            // An active session is replaced from the token cache when there is none, or when the
            // current one is not open.
            if (Session.getActiveSession() == null || !Session.getActiveSession().isOpened()) {
                Session.openActiveSessionFromCache(context);
            }

            // Publishing needs publish_actions; when the session lacks it, a new permission
            // request is opened on the activity returned by Act_LoggedOn.getFragmentActivity.
            if (!Session.getActiveSession().getPermissions().contains("publish_actions")) {
                Session.getActiveSession().requestNewPublishPermissions(new Session.NewPermissionsRequest(Act_LoggedOn.getFragmentActivity(), "publish_actions"));
            }

            String message = ru.CONTENT;
            if (ru.TYPE == 3) {

                message = Ctrl_Social.formatFBStatus(context, ru.CONTENT);

                Session fbSession = Session.getActiveSession();
                Request request = Request.newStatusUpdateRequest(fbSession, message, null, null, new Request.Callback() {
                    @Override
                    public void onCompleted(Response response) {
                        ClientRcv_Social.postToFB(context, STATUS_ID, response);
                    }
                });
                request.executeAndWait();
            } else if (ru.TYPE == 4) {     // STIKER

                String arr[] = message.split(";"); // arr[0]-> location sticker, arr[1] -> message
                // For content "#sticker_cat.png;Hi", message becomes "Hi" and arr[0] is
                // "#sticker_cat.png". String.split drops trailing empty parts, so content with
                // nothing after the semicolon has no arr[1] and throws here.
                message = arr[1];

                String path = arr[0];
                if (path.startsWith("#sticker_")) {
                    // substring(9) strips exactly the nine characters of "#sticker_", turning
                    // "#sticker_cat.png" into "cat.png"; a path without that prefix is used
                    // unchanged.
                    path = path.substring(9);
                }

                // decodeFile returns null when the file is missing or cannot be decoded, which
                // leads to the outbox removal below instead of an upload.
                Bitmap bmp = BitmapFactory.decodeFile(SirkletApplication.PATH_EXT_STICKER + File.separator + path);
                if (bmp == null) {

                    // Here the "PostToFacebook" outbox entry is removed, as in the missing-record
                    // branch, and the status is never posted.
                    Ctrl_Svc_Outbox.deleteOutbox(context, STATUS_ID, "PostToFacebook");

                } else {
                    Session fbSession = Session.getActiveSession();
                    Request request = Request.newUploadPhotoRequest(fbSession, message, bmp, new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {
                            ClientRcv_Social.postToFB(context, STATUS_ID, response);
                        }
                    });
                    request.executeAndWait();
                }

            } else if (ru.TYPE == 5) { // PICTURE

                // Unlike stickers, the picture path is used as stored, with no prefix stripped,
                // and is resolved under PATH_EXT_PICTURE.
                String arr[] = message.split(";"); // arr[0]-> location picture, arr[1] -> message
                message = arr[1];
                String path = arr[0];
                Bitmap bmp = BitmapFactory.decodeFile(SirkletApplication.PATH_EXT_PICTURE + File.separator + path);
                if (bmp == null) {
                    Ctrl_Svc_Outbox.deleteOutbox(context, STATUS_ID, "PostToFacebook");
                } else {
                    Session fbSession = Session.getActiveSession();
                    Request request = Request.newUploadPhotoRequest(fbSession, message, bmp, new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {
                            ClientRcv_Social.postToFB(context, STATUS_ID, response);
                        }
                    });
                    request.executeAndWait();
                }

            }

        } else {
            // This branch removes the "PostToFacebook" entry when the status record is missing.
            Ctrl_Svc_Outbox.deleteOutbox(context, STATUS_ID, "PostToFacebook");
        }
    }


    /**
     * Uploads a local comment with the current user's profile id and DateTime.getServerDate as
     * UpdatedTime. Unlike likeStatus, the author comes from the current user and not from the
     * row's PID. The parent RecentUpdate row must exist, because its SERVER_STATUS_ID is read
     * directly.
     */
    public static void commentStatus(final Context context, final int LocalCommentId) {

        DBAccess dba = new DBAccess(context);
        RecentUpdateComment rc = dba.query_byID(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), LocalCommentId);

        if (rc != null) {

            CommentarStatusData upStatusCommentData = new CommentarStatusData();
            upStatusCommentData.ProfileId = ActionController.actionGetMyProfileID(context);
            upStatusCommentData.Comment = rc.CONTENT;
            upStatusCommentData.UpdatedTime = DateTime.getServerDate();
            upStatusCommentData.CommentType = (byte) rc.POST_TYPE;
            int localstatusid = rc.RECENT_UPDATE_ID;
            String txID = rc.TRANSACTION_ID;

            RecentUpdate r = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), localstatusid);
            upStatusCommentData.StatusId = r.SERVER_STATUS_ID;


            SendData sendData = new SendData();
            sendData.Object = upStatusCommentData;
            sendData.ServerFunction = "CommentarStatus";
            sendData.TransactionCode = txID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                    ClientRcv_Social.commentStatus(context, receiveddata);
                }

                // Forbidden and not-found replies are turned into a comment text by
                // nf_fa_commentStatus before the matching notice is shown.
                @Override
                public void onConnectorForbiddenListener(Context context, ResponseData responseData) {
                    String comment = ClientRcv_Social.nf_fa_commentStatus(context, responseData);
                    NotifSupport.notif_FA_Status_Comment(context, comment);
                }

                @Override
                public void onConnectorNotFoundListener(Context context, ResponseData responseData) {
                    String comment = ClientRcv_Social.nf_fa_commentStatus(context, responseData);
                    NotifSupport.notif_NF_Status_Comment(context, comment);
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);
        } else {
            Ctrl_Svc_Outbox.deleteOutbox(context, LocalCommentId, "CommentarStatus");
        }
    }


    /**
     * Removes a friend on the server: the current user removes the Frnd row's PID, under the row's
     * own transaction id. The Frnd row must still exist when this runs; otherwise the
     * RemoveContact entry is dropped.
     */
    public static void removeContact(final Context context, final int idFriend) {

        DBAccess dba = new DBAccess(context);

        Frnd frnd = dba.query_byID(Frnd.class, new Tbl_Frnd().getUri(), idFriend);

        if (frnd != null) {

            ContactRemoveData removeContactData = new ContactRemoveData();
            removeContactData.ProfileIdRemoveFrom = ActionController.actionGetMyProfileID(context);
            removeContactData.ProfileIdRemoveTo = frnd.PID;


            SendData sendData = new SendData();
            sendData.Object = removeContactData;
            sendData.ServerFunction = "RemoveContact";
            sendData.TransactionCode = frnd.TRANSACTION_ID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {

                @Override
                public void onConnectorRcvListener(Context context, ResponseData receivedData) {
                    ClientRcv_Social.removeContact(context, receivedData);
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);
        } else {
            Ctrl_Svc_Outbox.deleteOutbox(context, idFriend, "RemoveContact");
        }
    }


    /**
     * Sends a friend request stored as a Frnd_Request row. If a Frnd_Invitation row with the same
     * Pid already exists, nothing is sent and both the outbox entry and the local request row are
     * deleted. Otherwise the target's UserProfileTemp row gets FriendStatus 9 before the request
     * is handed to the Connector.
     */
    public static void sendFriendRequest(final Context context, final int requestFriendID) {
        DBAccess dba = new DBAccess(context);
        Frnd_Request request = dba.query_byID(Frnd_Request.class, new Tbl_Frnd_Request().getUri(), requestFriendID);

        if (request != null) {

            int userIdTo = request.PID;
            String invitation = request.TEXT_INVITATION;
            String txID = request.TRANSACTION_ID;

            String whr = "Pid = ? ";
            String arg[] = new String[]{userIdTo + ""};
            // query_isEmpty is true when no Frnd_Invitation row names the target profile, which is
            // the only case that sends.
            if (dba.query_isEmpty(new Tbl_Frnd_Invitation().getUri(), whr, arg)) {

                ContactRequestData requestContactData = new ContactRequestData();
                requestContactData.ProfileIdFrom = ActionController.actionGetMyProfileID(context);
                requestContactData.ProfileIdTo = userIdTo;
                requestContactData.RequestMessage = invitation;

                UserProfileTemp uset = new UserProfileTemp();
                uset.FRIEND_STATUS = 9;
                // The local status is written before sending, so it is set whether or not a reply
                // ever arrives. update_byID touches only the FriendStatus column of the row whose
                // id is userIdTo.
                dba.update_byID(new Tbl_UserProfileTemp().getUri(), uset, new String[]{"FriendStatus"}, userIdTo);

                SendData sendData = new SendData();
                sendData.Object = requestContactData;
                sendData.ServerFunction = "RequestContact";
                sendData.TransactionCode = txID;

                IConnectorRcvListener listener = new IConnectorRcvListener() {
                    @Override
                    public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                        ClientRcv_Social.sendFriendRequest(context, receiveddata);
                    }
                };

                sendData.listener = listener;
                Connector.getInstance(context).sendData(sendData);
            } else {
                Ctrl_Svc_Outbox.deleteOutbox(context, requestFriendID, "RequestContact");
                dba.delete_byID(new Tbl_Frnd_Request().getUri(), requestFriendID);
            }
        } else {
            Ctrl_Svc_Outbox.deleteOutbox(context, requestFriendID, "RequestContact");
        }
    }


    /**
     * Answers an incoming request stored as a Frnd_Invitation row. SET_FUNCTION 6 sends Accept and
     * stores FriendStatus 6 locally; any other value sends Reject and stores 8. The invitation's
     * WORKFLOW_GUID is sent back with the sender's PID as ProfileIdFrom and the current user as
     * ProfileIdTo.
     */
    public static void confirmRequestContact(final Context context, int friendRequestID) {

        DBAccess dba = new DBAccess(context);
        Frnd_Invitation inv = dba.query_byID(Frnd_Invitation.class, new Tbl_Frnd_Invitation().getUri(), friendRequestID);

        if (inv != null) {

            UserProfileTemp uset = new UserProfileTemp();

            ContactRequestData confirmData = new ContactRequestData();
            confirmData.ProfileIdTo = ActionController.actionGetMyProfileID(context);
            confirmData.ProfileIdFrom = inv.PID;
            confirmData.WorkflowGuid = inv.WORKFLOW_GUID;
            if (inv.SET_FUNCTION == 6) {
                confirmData.RequestValue = "Accept";
                uset.FRIEND_STATUS = 6;
            } else {
                confirmData.RequestValue = "Reject";
                uset.FRIEND_STATUS = 8;
            }
            dba.update_byID(new Tbl_UserProfileTemp().getUri(), uset, new String[]{"FriendStatus"}, inv.PID);

            String txID = inv.TRANSACTION_ID;


            SendData sendData = new SendData();
            sendData.Object = confirmData;
            sendData.ServerFunction = "ConfirmContactReq";
            sendData.TransactionCode = txID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                    ClientRcv_Social.confirmRequestContact(context, receiveddata);
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);
        } else {
            // With no invitation row, the same id is tried as a Frnd_Request row through
            // cancelRequestContact, so one ConfirmContactReq outbox id may point at either table.
            cancelRequestContact(context, friendRequestID);
        }

    }

    /**
     * Withdraws an outgoing request kept in Frnd_Request by sending ConfirmContactReq with
     * RequestValue Cancel. The directions are the reverse of confirmRequestContact, with the
     * current user as ProfileIdFrom. The reply goes to the same receiver as a confirm.
     */
    public static void cancelRequestContact(final Context context, int friendRequestID) {

        DBAccess dba = new DBAccess(context);
        Frnd_Request rc = dba.query_byID(Frnd_Request.class, new Tbl_Frnd_Request().getUri(), friendRequestID);

        if (rc != null) {

            ContactRequestData confirmData = new ContactRequestData();
            confirmData.ProfileIdFrom = ActionController.actionGetMyProfileID(context);
            confirmData.ProfileIdTo = rc.PID;
            confirmData.WorkflowGuid = rc.WORKFLOW_GUID;
            confirmData.RequestValue = "Cancel";

            String txID = rc.TRANSACTION_ID;


            SendData sendData = new SendData();
            sendData.Object = confirmData;
            sendData.ServerFunction = "ConfirmContactReq";
            sendData.TransactionCode = txID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                    ClientRcv_Social.confirmRequestContact(context, receiveddata);
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);
        } else {
            Ctrl_Svc_Outbox.deleteOutbox(context, friendRequestID, "ConfirmContactReq");
        }
    }

    /**
     * Sends a suggestion whose recipient is the PID of the given Frnd_SuggestionDetail row. The
     * suggested profile is the PID of the first detail row with the same SuggestionId and SendType
     * 0. For example, a row with PID 42 and SuggestionId 7, plus a SendType 0 row under 7 with PID
     * 15, sends ProfileId 42 and ProfileIdSuggested 15.
     */
    public static void suggestionRequest(final Context context, int LOCAL_SUGGEST_ID) {

        DBAccess dba = new DBAccess(context);
        Frnd_SuggestionDetail sg = dba.query_byID(Frnd_SuggestionDetail.class, new Tbl_Frnd_SuggestionDetail().getUri(), LOCAL_SUGGEST_ID);

        if (sg != null) {

            int IdSuggestionDetailPid = sg.SUGGESTION_ID;
            int ProfileId = sg.PID;

            Class<Frnd_SuggestionDetail> c = Frnd_SuggestionDetail.class;
            String whereClause = "SuggestionId = ? AND SendType = ? ";
            String arg[] = new String[]{IdSuggestionDetailPid + "", "0"};
            ArrayList<Frnd_SuggestionDetail> arr = dba.query(c, new Tbl_Frnd_SuggestionDetail().getUri(), null, whereClause, arg, " LIMIT 1");

            // If no SendType 0 row exists, nothing is sent and the outbox entry is kept.
            if (arr != null && arr.size() > 0) {

                Frnd_SuggestionDetail suggestdetail = arr.get(0);
                int idSuggest = suggestdetail.PID;

                // Suggesting a profile to itself is skipped: the method returns with nothing sent
                // and the outbox entry untouched.
                if (ProfileId == idSuggest) {
                    return;
                }

                SuggestionRequestData queryData = new SuggestionRequestData();
                queryData.ProfileId = ProfileId;
                queryData.ProfileIdSuggested = idSuggest;

                queryData.ProfileIdBy = ActionController.actionGetMyProfileID(context);
                queryData.Remark = "";

                SendData sendData = new SendData();
                sendData.Object = queryData;
                sendData.ServerFunction = "SuggestionRequest";
                sendData.TransactionCode = suggestdetail.TRANSACTION_ID;

                IConnectorRcvListener listener = new IConnectorRcvListener() {
                    @Override
                    public void onConnectorRcvListener(Context context, ResponseData responseData) {
                        ClientRcv_Social.suggestionRequest(context, responseData);
                    }
                };

                sendData.listener = listener;
                Connector.getInstance(context).sendData(sendData);
            }
        } else {
            Ctrl_Svc_Outbox.deleteOutbox(context, LOCAL_SUGGEST_ID, "SuggestionRequest");
        }
    }

    /**
     * Requests one page of type 2 suggestions, ten per page, under the transaction id of the given
     * UserSearchHistory row. The reply or failure updates that row's result count and page.
     */
    public static void getSuggestionByRequest(final Context context, final int searchId, final int pageRequest) {

        final DBAccess dba = new DBAccess(context);
        String txID = null;
        UserSearchHistory h = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), searchId);
        if (h != null) {
            txID = h.TRANSACTION_ID;
        }

        String whr = "ReferenceId = ? AND ServerFunction = ? ";
        String arg[] = new String[]{pageRequest + "", "GetSuggestionRequest"};
        // An OutboxTemp row keyed by this page number and GetSuggestionRequest means a request for
        // this page is already recorded there, so no second request is made.
        if (dba.query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(), whr, arg)) {

            SuggestionQueryData queryData = new SuggestionQueryData();
            queryData.ProfileId = ActionController.actionGetMyProfileID(context);
            queryData.SuggestionType = 2;
            queryData.PageIndex = pageRequest;
            queryData.PageSize = 10;


            SendData sendData = new SendData();
            sendData.Object = queryData;
            sendData.ServerFunction = "GetSuggestion";
            // txID stays null when the history row is missing, and the request is then sent
            // without a transaction code.
            sendData.TransactionCode = txID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {

                @Override
                public void onConnectorRcvListener(Context context, ResponseData responseData) {

                    // The returned result gates SEARCH_PAGE. The page is recorded only when result
                    // is positive, while SEARCH_RESULT_COUNT always takes responseData.Status. For
                    // example, if page 3 returns 0, SEARCH_PAGE stays at its earlier value, say 2.
                    int result = ClientRcv_Social.getFriendSuggestion(context, responseData);

                    // The history row is read again at reply time instead of reusing the outer h,
                    // so the update starts from the row as it is stored then.
                    UserSearchHistory h = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), searchId);
                    if (h != null) {
                        h.SEARCH_RESULT_COUNT = responseData.Status;
                        if (result > 0) {
                            h.SEARCH_PAGE = pageRequest;
                        }
                        dba.update_byID_ifChanged(new Tbl_UserSearchHistory().getUri(), h, null, searchId);
                    }

                }

                @Override
                public void onConnectorFailedListener(Context context) {

                    int count = dba.query_count(new Tbl_Frnd_Suggestion().getUri(), "SuggestionTypeId=?", new String[]{"2"});
                    UserSearchHistory h = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), searchId);
                    if (h != null) {
                        h.SEARCH_RESULT_COUNT = count;
                        dba.update_byID_ifChanged(new Tbl_UserSearchHistory().getUri(), h, null, searchId);
                    }

                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);
        }

    }

    /**
     * Same flow as getSuggestionByRequest, with SuggestionType 3 and its own OutboxTemp key. On
     * failure it counts every Tbl_Frnd_Mutual row, with no type filter.
     */
    public static void getSuggestionByMutualFriend(final Context context, final int searchId, final int pageRequest) {

        DBAccess dba = new DBAccess(context);
        String txID = null;
        UserSearchHistory h = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), searchId);
        if (h != null) {
            txID = h.TRANSACTION_ID;
        }

        String whr = "ReferenceId = ? AND ServerFunction = ? ";
        String arg[] = new String[]{pageRequest + "", "GetSuggestionMutual"};
        if (dba.query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(), whr, arg)) {


            SuggestionQueryData queryData = new SuggestionQueryData();
            queryData.ProfileId = ActionController.actionGetMyProfileID(context);
            queryData.SuggestionType = 3;
            queryData.PageIndex = pageRequest;
            queryData.PageSize = 10;

            SendData sendData = new SendData();
            sendData.Object = queryData;
            sendData.ServerFunction = "GetSuggestion";
            sendData.TransactionCode = txID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {

                @Override
                public void onConnectorRcvListener(Context context, ResponseData responseData) {

                    int result = ClientRcv_Social.getFriendSuggestion(context, responseData);

                    UserSearchHistory h = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), searchId);
                    if (h != null) {
                        h.SEARCH_RESULT_COUNT = responseData.Status;
                        if (result > 0) {
                            h.SEARCH_PAGE = pageRequest;
                        }
                        dba.update_byID_ifChanged(new Tbl_UserSearchHistory().getUri(), h, null, searchId);
                    }

                }

                @Override
                public void onConnectorFailedListener(Context context) {
                    int count = dba.query_count(new Tbl_Frnd_Mutual().getUri());
                    UserSearchHistory h = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), searchId);
                    if (h != null) {
                        h.SEARCH_RESULT_COUNT = count;
                        dba.update_byID_ifChanged(new Tbl_UserSearchHistory().getUri(), h, null, searchId);
                    }
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);
        }
    }

    /**
     * Same flow with SuggestionType 4, except that the transaction code is a fresh random UUID
     * rather than the history row's. The history row is read only when a reply or failure arrives.
     */
    public static void getSuggestionByBirthPlace(final Context context, final int search_id, final int pageRequest) {

        DBAccess dba = new DBAccess(context);

        String whr = "ReferenceId = ? AND ServerFunction = ? ";
        String arg[] = new String[]{pageRequest + "", "GetSuggestionBirthPlace"};
        if (dba.query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(), whr, arg)) {

            SuggestionQueryData queryData = new SuggestionQueryData();
            queryData.ProfileId = ActionController.actionGetMyProfileID(context);
            queryData.SuggestionType = 4;
            queryData.PageIndex = pageRequest;
            queryData.PageSize = 10;

            String txID = UUID.randomUUID().toString();


            SendData sendData = new SendData();
            sendData.Object = queryData;
            sendData.ServerFunction = "GetSuggestion";
            sendData.TransactionCode = txID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {

                @Override
                public void onConnectorRcvListener(Context context, ResponseData responseData) {

                    int result = ClientRcv_Social.getFriendSuggestion(context, responseData);
                    UserSearchHistory h = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), search_id);
                    if (h != null) {
                        h.SEARCH_RESULT_COUNT = responseData.Status;
                        if (result > 0) {
                            h.SEARCH_PAGE = pageRequest;
                        }
                        dba.update_byID_ifChanged(new Tbl_UserSearchHistory().getUri(), h, null, search_id);
                    }
                }

                @Override
                public void onConnectorFailedListener(Context context) {

                    int count = dba.query_count(new Tbl_Frnd_Suggestion().getUri(),
                            "SuggestionTypeId=?", new String[]{"4"});
                    UserSearchHistory h = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), search_id);
                    if (h != null) {
                        h.SEARCH_RESULT_COUNT = count;
                        dba.update_byID_ifChanged(new Tbl_UserSearchHistory().getUri(), h, null, search_id);
                    }
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);
        }
    }

    /**
     * Pages the mutual friends of mutualId, ten per page, under a fresh random UUID transaction
     * code. No local state is checked or updated here.
     */
    public static void getMutualFriend(final Context context, final int mutualId, final int pageRequest) {
        MutualFriendQueryData queryData = new MutualFriendQueryData();
        queryData.MutualFriendId = mutualId;
        queryData.PageIndex = pageRequest;
        queryData.PageSize = 10;

        String txID = UUID.randomUUID().toString();


        SendData sendData = new SendData();
        sendData.Object = queryData;
        sendData.ServerFunction = "GetMutualFriend";
        sendData.TransactionCode = txID;

        IConnectorRcvListener listener = new IConnectorRcvListener() {

            @Override
            public void onConnectorRcvListener(Context context, ResponseData responseData) {

                ClientRcv_Social.getMutualFriend(context, responseData);

            }
        };

        sendData.listener = listener;
        Connector.getInstance(context).sendData(sendData);
    }

    /**
     * Creates a group on the server from a local Frnd_Group row. The request carries the current
     * user's profile id and PIN, the group name and the server PIDs of its members. A missing
     * group row drops the CreateNewGroupContact entry.
     */
    public static void createGroupContact(final Context context, final int groupContactLocalId) {

        DBAccess dba = new DBAccess(context);
        Frnd_Group gp = dba.query_byID(Frnd_Group.class, new Tbl_Frnd_Group().getUri(), groupContactLocalId);

        if (gp != null) {

            GroupContactData groupContactData = new GroupContactData();
            groupContactData.ProfileId = ActionController.actionGetMyProfileID(context);
            groupContactData.Pin = ActionController.actionGetMyPIN(context);
            groupContactData.GroupContactName = gp.GROUP_NAME;

            Class<Frnd_GroupMember> c = Frnd_GroupMember.class;
            String whereClause = "FriendGroupId=?";
            String arg[] = new String[]{groupContactLocalId + ""};
            ArrayList<Frnd_GroupMember> arr = dba.query_where(c, new Tbl_Frnd_GroupMember().getUri(), whereClause, arg);

            List<ProfileData> arg1 = new ArrayList<ProfileData>();
            // Each member row holds a local Frnd id, which is resolved to the friend's server PID.
            // Members whose Frnd row is gone are left out, so three members with one deleted
            // friend send two profiles.
            for (int i = 0; i < arr.size(); i++) {
                Frnd_GroupMember curcomp = arr.get(i);

                Frnd frnd = dba.query_byID(Frnd.class, new Tbl_Frnd().getUri(), curcomp.FRND_ID);
                if (frnd != null) {
                    ProfileData pd = new ProfileData();
                    pd.ProfileId = frnd.PID;
                    arg1.add(pd);
                }

            }

            groupContactData.ListContact = arg1;

            String txID = gp.TRANSACTION_ID;


            SendData sendData = new SendData();
            sendData.Object = groupContactData;
            sendData.ServerFunction = "CreateNewGroupContact";
            sendData.TransactionCode = txID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                    ClientRcv_Social.createGroupContact(context, receiveddata);
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);
        } else {
            Ctrl_Svc_Outbox.deleteOutbox(context, groupContactLocalId, "CreateNewGroupContact");
        }
    }

    /**
     * Adds one local group member to its group on the server, sending the friend's PID and the
     * group's SERVER_ID. The Frnd_Group row must exist, because its SERVER_ID is read directly.
     * When the Frnd row is missing, nothing is sent and the outbox entry is kept.
     */
    public static void insertGroupContact(final Context context, final int groupMemberLocalID) {

        DBAccess dba = new DBAccess(context);

        Frnd_GroupMember gm = dba.query_byID(Frnd_GroupMember.class, new Tbl_Frnd_GroupMember().getUri(), groupMemberLocalID);

        if (gm != null) {

            int picID = gm.FRND_ID;
            int groupID = gm.FRND_GROUP_ID;
            String txID = gm.TRANSACTION_ID;

            Frnd_Group g = dba.query_byID(Frnd_Group.class, new Tbl_Frnd_Group().getUri(), groupID);
            int groupServerId = g.SERVER_ID;

            Frnd fnd = dba.query_byID(Frnd.class, new Tbl_Frnd().getUri(), picID);
            if (fnd != null) {

                ProfileContactData profileContactData = new ProfileContactData();
                profileContactData.ProfileIdContact = fnd.PID;
                profileContactData.GroupContactId = groupServerId;


                SendData sendData = new SendData();
                sendData.Object = profileContactData;
                sendData.ServerFunction = "InsertGroupContact";
                sendData.TransactionCode = txID;

                IConnectorRcvListener listener = new IConnectorRcvListener() {
                    @Override
                    public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                        ClientRcv_Social.insertGroupContact(context, receiveddata);
                    }
                };

                sendData.listener = listener;
                Connector.getInstance(context).sendData(sendData);
            }
        } else {
            Ctrl_Svc_Outbox.deleteOutbox(context, groupMemberLocalID, "InsertGroupContact");
        }
    }

    /**
     * Renames a group on the server using its SERVER_ID, the current user's PIN and the local
     * GROUP_NAME, with the group row's own transaction id.
     */
    public static void updateGroupContact(final Context context, final int groupContactLocalId) {
        DBAccess dba = new DBAccess(context);
        Frnd_Group gr = dba.query_byID(Frnd_Group.class, new Tbl_Frnd_Group().getUri(), groupContactLocalId);
        if (gr != null) {

            GroupContactData groupContactData = new GroupContactData();
            groupContactData.GroupContactName = gr.GROUP_NAME;
            groupContactData.GroupContactId = gr.SERVER_ID;
            groupContactData.Pin = ActionController.actionGetMyPIN(context);

            SendData sendData = new SendData();
            sendData.Object = groupContactData;
            sendData.ServerFunction = "UpdateGroupContact";
            sendData.TransactionCode = gr.TRANSACTION_ID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                    ClientRcv_Social.updateGroupContact(context, receiveddata);
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);
        } else {
            Ctrl_Svc_Outbox.deleteOutbox(context, groupContactLocalId, "UpdateGroupContact");
        }
    }

    /**
     * Sends the same payload as updateGroupContact, but as DeleteGroupContact. The local group row
     * must still exist when this runs, since a missing row drops the entry instead of sending.
     */
    public static void deleteGroupContact(final Context context, final int groupContactLocalId) {

        DBAccess dba = new DBAccess(context);
        Frnd_Group g = dba.query_byID(Frnd_Group.class, new Tbl_Frnd_Group().getUri(), groupContactLocalId);
        if (g != null) {
            String txID = g.TRANSACTION_ID;

            GroupContactData groupContactData = new GroupContactData();
            groupContactData.GroupContactName = g.GROUP_NAME;
            groupContactData.GroupContactId = g.SERVER_ID;
            groupContactData.Pin = ActionController.actionGetMyPIN(context);


            SendData sendData = new SendData();
            sendData.Object = groupContactData;
            sendData.ServerFunction = "DeleteGroupContact";
            sendData.TransactionCode = txID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                    ClientRcv_Social.deleteGroupContact(context, receiveddata);
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);
        } else {
            Ctrl_Svc_Outbox.deleteOutbox(context, groupContactLocalId, "DeleteGroupContact");
        }
    }

    /**
     * Removes one member from a group on the server. Both the Frnd_Group row and the Frnd row that
     * the member points to must exist, as their SERVER_ID and PID are read without checks.
     */
    public static void deleteContentGC(final Context context, final int groupMemberId) {

        DBAccess dba = new DBAccess(context);
        Frnd_GroupMember g = dba.query_byID(Frnd_GroupMember.class, new Tbl_Frnd_GroupMember().getUri(), groupMemberId);

        if (g != null) {
            int idFriend = g.FRND_ID;
            String txID = g.TRANSACTION_ID;

            Frnd_Group gp = dba.query_byID(Frnd_Group.class, new Tbl_Frnd_Group().getUri(), g.FRND_GROUP_ID);
            int servercontactGroupId = gp.SERVER_ID;

            ProfileContactData profilecnt = new ProfileContactData();
            profilecnt.GroupContactId = servercontactGroupId;

            Frnd fnd = dba.query_byID(Frnd.class, new Tbl_Frnd().getUri(), idFriend);
            profilecnt.ProfileIdContact = fnd.PID;

            SendData sendData = new SendData();
            sendData.Object = profilecnt;
            sendData.ServerFunction = "DeleteSingleContentGC";
            sendData.TransactionCode = txID;

            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                    ClientRcv_Social.deleteContentGC(context, receiveddata);
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);
        } else {
            Ctrl_Svc_Outbox.deleteOutbox(context, groupMemberId, "DeleteSingleContentGC");
        }
    }


    /**
     * Sends the Frnd row's ALIAS_NAME for its PID as ChangeFriendAlias, so the new alias must
     * already be saved locally before this runs.
     */
    public static void change_friend_alias(final Context context, final int id_friend) {

        DBAccess dba = new DBAccess(context);

        Frnd frnd = dba.query_byID(Frnd.class, new Tbl_Frnd().getUri(), id_friend);

        if (frnd != null) {
            ProfileData profile = new ProfileData();
            profile.ProfileId = frnd.PID;
            profile.Alias = frnd.ALIAS_NAME;
            String txID = frnd.TRANSACTION_ID;

            SendData sendData = new SendData();
            sendData.Object = profile;
            sendData.ServerFunction = "ChangeFriendAlias";
            sendData.TransactionCode = txID;


            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                    ClientRcv_Social.change_friend_alias(context, receiveddata);
                }
            };


            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);
        } else {
            Ctrl_Svc_Outbox.deleteOutbox(context, id_friend, "ChangeFriendAlias");
        }
    }

    /**
     * Runs a friend search from the criteria saved in a UserSearchHistory row, fifteen results per
     * page. When the history row is missing, nothing is sent and nothing is cleaned up.
     */
    public static void searchFriend(final Context context, final int search_id, final int pageRequest) {

        DBAccess dba = new DBAccess(context);

        UserSearchHistory history = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), search_id);

        if (history != null) {
            String str_namaPanggilan = history.SEARCH_NICKNAME;
            String str_namaLengkap = history.SEARCH_FULLNAME;
            String str_alamat = history.SEARCH_ADDRESS;
            String str_tempatLahir = history.SEARCH_BIRTHPLACE;
            String str_lokasi = history.SEARCH_CITY;
            String str_email = history.SEARCH_EMAIL;
            String str_gender = history.SEARCH_GENDER;
            String str_pin = history.SEARCH_PIN;
            String str_status = history.SEARCH_RELATION_STATUS;
            String str_telepon = history.SEARCH_PHONE;
            String txID = history.TRANSACTION_ID;

            SearchFriendData friendData = new SearchFriendData();

            friendData.PageIndex = pageRequest;
            friendData.PageSize = 15;

            // Only non-null, non-empty criteria are set; the rest keep their SearchFriendData
            // defaults. A search by email alone, for example, sets EmailParam and nothing else.
            if (str_alamat != null && !str_alamat.equalsIgnoreCase("")) {
                friendData.AddressParam = str_alamat;
            }
            if (str_tempatLahir != null && !str_tempatLahir.equalsIgnoreCase("")) {
                friendData.BirthPlaceParam = str_tempatLahir;
            }
            if (str_email != null && !str_email.equalsIgnoreCase("")) {
                friendData.EmailParam = str_email;
            }
            if (str_namaLengkap != null && !str_namaLengkap.equalsIgnoreCase("")) {
                friendData.FullNameParam = str_namaLengkap;
            }
            if (str_gender != null && !str_gender.equalsIgnoreCase("")) {
                friendData.GenderParam = str_gender;
            }
            if (str_lokasi != null && !str_lokasi.equalsIgnoreCase("")) {
                friendData.LocationParam = str_lokasi;
            }
            if (str_namaPanggilan != null && !str_namaPanggilan.equalsIgnoreCase("")) {
                friendData.NickNameParam = str_namaPanggilan;
            }
            if (str_telepon != null && !str_telepon.equalsIgnoreCase("")) {
                friendData.PhoneParam = str_telepon;
            }
            if (str_pin != null && !str_pin.equalsIgnoreCase("")) {
                friendData.PinParam = str_pin;
            }
            if (str_status != null && !str_status.equalsIgnoreCase("")) {
                friendData.RelationStatusParam = str_status;
            }


            SendData sendData = new SendData();
            sendData.Object = friendData;
            sendData.ServerFunction = "SearchFriend";
            sendData.TransactionCode = txID;


            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData receiveddata) {

                    // SEARCH_PAGE follows the same rule as the suggestion searches: it advances
                    // only when searchFriend reports a positive result.
                    int result = ClientRcv_Social.searchFriend(context, receiveddata);

                    UserSearchHistory history = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), search_id);
                    if (history != null) {
                        history.SEARCH_RESULT_COUNT = receiveddata.Status;
                        if (result > 0) {
                            history.SEARCH_PAGE = pageRequest;
                        }
                        dba.update_byID_ifChanged(new Tbl_UserSearchHistory().getUri(), history, null, search_id);
                    }

                    // notifyChange on the find-result URI lets registered ContentObservers reload.
                    // Then the OutboxTemp row for this transaction, keyed by the reply's Code, is
                    // removed. The failure path below notifies too, but keeps that row.
                    context.getContentResolver().notifyChange(new Tbl_UserFindResult().getUri(), null);
                    Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, receiveddata.Code);

                }

                @Override
                public void onConnectorFailedListener(Context context) {

                    // On failure the count is taken from result rows already stored for this
                    // searchId.
                    int count = dba.query_count(new Tbl_UserFindResult().getUri(), "searchId=?", new String[]{search_id + ""});
                    UserSearchHistory h = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), search_id);
                    if (h != null) {
                        h.SEARCH_RESULT_COUNT = count;
                        dba.update_byID_ifChanged(new Tbl_UserSearchHistory().getUri(), h, null, search_id);
                    }
                    context.getContentResolver().notifyChange(new Tbl_UserFindResult().getUri(), null);
                }
            };

            sendData.listener = listener;
            Connector.getInstance(context).sendData(sendData);

        }

    }

    /**
     * Searches for people near location, which must be non-null because its coordinates are read
     * at once; altitude is always 0. The history row supplies the optional nickname filter and the
     * transaction code, both null when the row is missing. Replies are stored through the same
     * ClientRcv_Social.searchFriend as a criteria search, but no notifyChange or OutboxTemp
     * removal follows.
     */
    public static void searchFriendNearby(final Context context, Location location, final int searchId, final int pageRequest) {
        String nickname = null;
        String txid = null;

        final DBAccess dba = new DBAccess(context);
        UserSearchHistory history = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), searchId);
        if (history != null) {
            nickname = history.SEARCH_NICKNAME;
            txid = history.TRANSACTION_ID;
        }


        FindNearbyData fnd = new FindNearbyData();
        fnd.Latitude = location.getLatitude();
        fnd.Longitude = location.getLongitude();
        fnd.Altitude = 0;
        fnd.UserName = nickname;
        fnd.PageIndex = pageRequest;
        fnd.PageSize = 15;

        SendData sendData = new SendData();
        sendData.Object = fnd;
        sendData.ServerFunction = "FindPeopleNearby";
        sendData.TransactionCode = txid;

        IConnectorRcvListener listener = new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData receiveddata) {
                int result = ClientRcv_Social.searchFriend(context, receiveddata);

                UserSearchHistory history = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), searchId);
                if (history != null) {
                    // A failure while copying Status is printed, and the page and history update
                    // still go ahead.
                    try {
                        history.SEARCH_RESULT_COUNT = receiveddata.Status;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (result > 0) {
                        history.SEARCH_PAGE = pageRequest;
                    }
                    dba.update_byID_ifChanged(new Tbl_UserSearchHistory().getUri(), history, null, searchId);
                }
            }

            @Override
            public void onConnectorFailedListener(Context context) {

                int count = dba.query_count(new Tbl_UserFindResult().getUri(), "searchId=?", new String[]{searchId + ""});
                UserSearchHistory h = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), searchId);
                if (h != null) {
                    h.SEARCH_RESULT_COUNT = count;
                    dba.update_byID_ifChanged(new Tbl_UserSearchHistory().getUri(), h, null, searchId);
                }
            }
        };

        sendData.listener = listener;
        Connector.getInstance(context).sendData(sendData);
    }

    /**
     * Follow, Unfollow, Unblockfollower and Blockfollower each send the bare target profile id
     * under the caller's transaction code, with no local row read. Each routes its reply to the
     * ClientRcv_Social method of the same name.
     */
    public static void flw_follow(final Context context, final int pid, final String txID) {

        IConnectorRcvListener listener = new IConnectorRcvListener() {

            @Override
            public void onConnectorRcvListener(Context context, ResponseData receivedData) {
                ClientRcv_Social.flw_follow(context, receivedData);
            }

        };

        SendData sdata = new SendData();
        sdata.Object = pid;
        sdata.ServerFunction = "Follow";
        sdata.TransactionCode = txID;
        sdata.listener = listener;

        Connector.getInstance(context).sendData(sdata);
    }

    public static void flw_unfollow(final Context context, final int pid, final String txID) {

        IConnectorRcvListener listener = new IConnectorRcvListener() {

            @Override
            public void onConnectorRcvListener(Context context, ResponseData receivedData) {
                ClientRcv_Social.flw_unfollow(context, receivedData);
            }

        };

        SendData sdata = new SendData();
        sdata.Object = pid;
        sdata.ServerFunction = "Unfollow";
        sdata.TransactionCode = txID;
        sdata.listener = listener;

        Connector.getInstance(context).sendData(sdata);

    }

    public static void flw_unblockFollower(final Context context, final int pid, final String txID) {

        IConnectorRcvListener listener = new IConnectorRcvListener() {

            @Override
            public void onConnectorRcvListener(Context context, ResponseData receivedData) {
                ClientRcv_Social.flw_unblockFollower(context, receivedData);
            }

        };

        SendData sdata = new SendData();
        sdata.Object = pid;
        sdata.ServerFunction = "Unblockfollower";
        sdata.TransactionCode = txID;
        sdata.listener = listener;

        Connector.getInstance(context).sendData(sdata);
    }

    public static void flw_blockFollower(final Context context, final int pid, final String txID) {

        IConnectorRcvListener listener = new IConnectorRcvListener() {

            @Override
            public void onConnectorRcvListener(Context context, ResponseData receivedData) {
                ClientRcv_Social.flw_blockFollower(context, receivedData);
            }

        };

        SendData sdata = new SendData();
        sdata.Object = pid;
        sdata.ServerFunction = "Blockfollower";
        sdata.TransactionCode = txID;
        sdata.listener = listener;

        Connector.getInstance(context).sendData(sdata);
    }

    /**
     * Requests a page of ten followers of pid. pid is also passed to
     * ClientRcv_Social.flw_getFollowers, so the receiver gets the profile the page was asked for.
     */
    public static void flw_getFollowers(final Context context, final int pid, final int pageIndex, final String txID) {

        FollowData followData = new FollowData();
        followData.PageIndex = pageIndex;
        followData.PageSize = 10;
        followData.RequestProfileId = pid;


        IConnectorRcvListener listener = new IConnectorRcvListener() {

            @Override
            public void onConnectorRcvListener(Context context, ResponseData receivedData) {
                ClientRcv_Social.flw_getFollowers(context, receivedData, pid);
            }

        };

        SendData sdata = new SendData();
        sdata.Object = followData;
        sdata.ServerFunction = "GetFollowers";
        sdata.TransactionCode = txID;
        sdata.listener = listener;

        Connector.getInstance(context).sendData(sdata);
    }

    /**
     * Same request as flw_getFollowers, but sent to the server function GetFollowing; pid again
     * travels with the reply to the receiver.
     */
    public static void flw_getFollowings(final Context context, final int pid, final int pageIndex, final String txID) {

        FollowData followData = new FollowData();
        followData.PageIndex = pageIndex;
        followData.PageSize = 10;
        followData.RequestProfileId = pid;


        IConnectorRcvListener listener = new IConnectorRcvListener() {

            @Override
            public void onConnectorRcvListener(Context context, ResponseData receivedData) {
                ClientRcv_Social.flw_getFollowings(context, receivedData, pid);
            }

        };

        SendData sdata = new SendData();
        sdata.Object = followData;
        sdata.ServerFunction = "GetFollowing";
        sdata.TransactionCode = txID;
        sdata.listener = listener;

        Connector.getInstance(context).sendData(sdata);
    }

}

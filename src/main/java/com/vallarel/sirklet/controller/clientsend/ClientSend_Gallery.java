/*
 * Sends the app's gallery and wallframe requests to the server, one static method per server
 * function. Each method fills a payload object, wraps it in a SendData with the server function
 * name, a transaction code and an IConnectorRcvListener, then hands it to the Connector singleton;
 * the listener passes the reply to the matching ClientRcv_Gallery method. Methods that take a
 * local row id first read that row through DBAccess to get its SERVER_ID and TRANSACTION_ID. If
 * the row is gone, they delete the pending Ctrl_Svc_Outbox or Ctrl_Svc_OutboxTemp entry instead of
 * sending. The three wallframe list fetches clear a static IsRequesting flag on the requesting
 * fragment when the call succeeds or fails.
 */
package com.vallarel.sirklet.controller.clientsend;

import android.content.Context;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.WF_All_Frag;
import com.vallarel.sirklet.WF_Bookmark_Frag;
import com.vallarel.sirklet.WF_MyFrame_Frag;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Gallery;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.core.connection.Connector;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.core.connection.SendData;
import com.vallarel.sirklet.data.gallery.MovePictureGalleryData;
import com.vallarel.sirklet.data.gallery.ProfileGalleryData;
import com.vallarel.sirklet.data.gallery.ProfilePictureGalleryCommentData;
import com.vallarel.sirklet.data.gallery.ProfilePictureGalleryData;
import com.vallarel.sirklet.data.gallery.WallframeData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Glr_User;
import com.vallarel.sirklet.db.model.Glr_UserPicture;
import com.vallarel.sirklet.db.model.Glr_UserPictureComment;
import com.vallarel.sirklet.db.tables.Tbl_Glr_User;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPictureComment;
import com.vallarel.sirklet.itf.IConnectorRcvListener;
import com.vallarel.sirklet.support.NotifSupport;

/**
 * Holds no state of its own; every method is static and self-contained, so calls can be made in
 * any order, and the only shared state touched is the fragments' static IsRequesting flags.
 */
public class ClientSend_Gallery {
    /*
    *  Action di Folder Galeri
    * 1. get daftar Album
    * 2. get daftar Foto dari Album
     * 3. rename Album
     * 4. New Album
     * 5. get Detail 1 Album
     * 6. Remove Album
    * */
    public static void getGalleries(final Context context,  final int profileID,
                                   final int pageIndex, final String txId){
        // Lists one profile's albums; only ProfileId and paging are set, unlike getGalleryDetail,
        // which sends the same server function with Id instead.
        ProfileGalleryData profileGalleryData=new ProfileGalleryData();
        profileGalleryData.ProfileId=profileID;
        profileGalleryData.PageIndex=pageIndex; //itunk halaman mana
        // Page size is fixed at ten for every paged request in this class, so PageIndex selects
        // which block of ten the server returns.
        profileGalleryData.PageSize=10;

        // The listener runs later, when the Connector gets a reply, and receives a Context from
        // the connector rather than the one passed in here.
        IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context _context, ResponseData _response) {
                ClientRcv_Gallery.getGalleries(_context,_response);
            }
        };
        SendData sendData=new SendData();
        sendData.Object=profileGalleryData;
        sendData.ServerFunction="GetGalleries";
        // The caller supplies the transaction code here, since this is a read with no local row
        // that holds one.
        sendData.TransactionCode=txId;
        sendData.listener=receiverListener;

        // Connector.getInstance(context) returns a shared connector, so all requests from this
        // class go through one sending path.
        Connector.getInstance(context).sendData(sendData);
    }

    public static void getGalleryDetail(final Context context, final int serverGalleryId,
                                        final String txId){
        // Only Id is filled, with a server-side album id, so no local DB lookup is needed; the
        // reply goes to ClientRcv_Gallery.getGallery rather than getGalleries.
        ProfileGalleryData pg=new ProfileGalleryData();
        pg.Id=serverGalleryId; // karena id gallery nya didapatkan dari server dan bukan dari lokal DB.

        IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context _context, ResponseData _response) {
                ClientRcv_Gallery.getGallery(_context,_response);
            }
        };
        SendData sendData=new SendData();
        sendData.Object=pg;
        sendData.ServerFunction="GetGalleries";
        sendData.TransactionCode=txId;
        sendData.listener=receiverListener;

        Connector.getInstance(context).sendData(sendData);
    }
    //mendapatkan foto dari album
    public static void getPhotos(final Context context,final int userGalleryId, final int pageIndex,
                                 final String txId){
        // The caller passes a local album row id, which must be mapped to the album's server id
        // before the server can be asked for its pictures.
        DBAccess db=new DBAccess(context);
        Glr_User userGallery=db.query_byID(Glr_User.class,
                new Tbl_Glr_User().getUri(),
                userGalleryId);

        if(userGallery!=null){
            ProfileGalleryData pg=new ProfileGalleryData();
            // SERVER_ID, not the local id, goes in the payload, because the server knows albums
            // only by its own ids.
            pg.Id=userGallery.SERVER_ID;
            pg.PageIndex=pageIndex;
            pg.PageSize=10;

            IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context _context, ResponseData _response) {
                    ClientRcv_Gallery.getPhotos(_context,_response);
                }
            };
            SendData sendData=new SendData();
            sendData.Object=pg;
            sendData.ServerFunction="GetPicturesInGallery";
            sendData.TransactionCode=txId;
            sendData.listener=receiverListener;

            Connector.getInstance(context).sendData(sendData);
        }else{
            // When the local album row no longer exists, the temporary outbox entry for this
            // transaction id is removed so the request is not kept pending for an album that is
            // gone.
            Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context,txId);
        }
    }

    public static void createNewAlbum(final Context context, final int userGalleryId){
        DBAccess db=new DBAccess(context);
        // Declared final, though only read in this method; the listener below does not capture it.
        final Glr_User userGallery=db.query_byID(Glr_User.class,
                new Tbl_Glr_User().getUri(),
                userGalleryId);

        if(userGallery!=null){
            // A non-zero SERVER_ID means the album already exists on the server. The request then
            // becomes an update through renameAlbum, which sends the Id as well. For example,
            // SERVER_ID 57 goes to renameAlbum with Id 57, while SERVER_ID 0 takes the create path
            // below.
            if(userGallery.SERVER_ID!=0){
                renameAlbum(context,userGalleryId);
            }else{
                // For a new album only Name and the current user's profile id are sent; Id stays
                // unset because the server has not assigned one yet.
                ProfileGalleryData pg=new ProfileGalleryData();
                pg.Name=userGallery.NAME;
                pg.ProfileId=ActionController.actionGetMyProfileID(context);

                IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
                    @Override
                    public void onConnectorRcvListener(Context _context, ResponseData _response) {
                        ClientRcv_Gallery.createNewAlbum(_context,_response);
                    }
                };
                SendData sendData=new SendData();
                sendData.Object=pg;
                sendData.ServerFunction= "SaveProfileGallery";
                // The album row's stored TRANSACTION_ID is used as the transaction code instead of
                // a caller-supplied one, so the request is tied to that local row.
                sendData.TransactionCode=userGallery.TRANSACTION_ID;
                sendData.listener=receiverListener;

                Connector.getInstance(context).sendData(sendData);
            }

        }else{
            // A missing row means there is nothing to upload, so the queued SaveProfileGallery
            // outbox entry for this local id is deleted to keep it from staying pending.
            Ctrl_Svc_Outbox.deleteOutbox(context,userGalleryId,
                    "SaveProfileGallery");
        }
    }

    public static void renameAlbum(final Context context, final int userGalleryId){
        DBAccess db=new DBAccess(context);
        // Re-reads the album row itself, because createNewAlbum passes only the local id when it
        // delegates here.
        final Glr_User userGallery=db.query_byID(Glr_User.class,
                new Tbl_Glr_User().getUri(),
                userGalleryId);

        if(userGallery!=null){
            ProfileGalleryData pg=new ProfileGalleryData();
            // The same SaveProfileGallery function as createNewAlbum is used; this payload differs
            // by carrying the server Id, and its reply goes to ClientRcv_Gallery.renameAlbum.
            pg.Id=userGallery.SERVER_ID;
            pg.Name=userGallery.NAME;
            pg.ProfileId=ActionController.actionGetMyProfileID(context);

            IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context _context, ResponseData _response) {
                    ClientRcv_Gallery.renameAlbum(_context,_response);
                }
            };
            SendData sendData=new SendData();
            sendData.Object=pg;
            sendData.ServerFunction= "SaveProfileGallery";
            sendData.TransactionCode=userGallery.TRANSACTION_ID;
            sendData.listener=receiverListener;
            Connector.getInstance(context).sendData(sendData);
        }else{
            // Outbox cleanup uses the same function name as createNewAlbum, since both queue under
            // SaveProfileGallery.
            Ctrl_Svc_Outbox.deleteOutbox(context,userGalleryId,
                    "SaveProfileGallery");
        }
    }

    public static void removeAlbum(final Context context, final int localAlbumId){

        DBAccess db=new DBAccess(context);
        // The parameter is a local album id and is mapped to the row's SERVER_ID and
        // TRANSACTION_ID before sending.
        Glr_User userGallery=db.query_byID(Glr_User.class,
                new Tbl_Glr_User().getUri(),
                localAlbumId);

        if(userGallery!=null){
            IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context _context, ResponseData _response) {
                    ClientRcv_Gallery.removeAlbum(_context,_response);
                }
            };
            SendData sendData=new SendData();
            // The payload is just the server id as a boxed int, not a ProfileGalleryData.
            sendData.Object=userGallery.SERVER_ID;//hanya id (server id) yang bakal ke remove
            sendData.ServerFunction= "RemoveProfileGallery";//hapus album
            sendData.TransactionCode=userGallery.TRANSACTION_ID;
            sendData.listener=receiverListener;
            Connector.getInstance(context).sendData(sendData);
        }else{
            // Clears the RemoveProfileGallery outbox entry when the album row is already gone
            // locally.
            Ctrl_Svc_Outbox.deleteOutbox(context,localAlbumId,
                    "RemoveProfileGallery");
        }


    }
    /******************************************************************************************
     * Action di Detail Foto Gallery
     * 1. Simpan Foto
     * 3. Hapus Foto
     * 4. Kirim Komen
     * 5. Kirim Emot
     * 6. get Komen
     * 7. get Emot
     * 8. add to Wallframe
     * 9. Remove from Wallframe
     *******************************************************************************************/

    public static void savePictureInAlbum(final Context context, final int localPictureId){
        // Set by any of three failures: no picture row, or no album row on either branch. A single
        // check at the end then clears the outbox entry.
        boolean isInvalid=false;
        DBAccess db=new DBAccess(context);
        Glr_UserPicture localPicture = db.query_byID(Glr_UserPicture.class,
                new Tbl_Glr_UserPicture().getUri(),
                localPictureId);//gallery picture
        if(localPicture!=null){
            // SERVER_ID 0 marks a picture the server has not stored yet, so this branch uploads it
            // as new; any other value takes the edit branch below.
            if(localPicture.SERVER_ID==0){
                Glr_User galleryInServer=db.query_byID(Glr_User.class,
                        new Tbl_Glr_User().getUri(),
                        localPicture.USER_GALLERY_ID);
                // The album row is found through the picture's USER_GALLERY_ID, and its SERVER_ID
                // becomes ProfileGalleryId in the payload.
                if(galleryInServer!=null){
                    ProfilePictureGalleryData pic=new ProfilePictureGalleryData();
                    pic.Description=localPicture.PICTURE_DESCRIPTION;
                    pic.Name=localPicture.PICTURE_FILE;
                    // The int visibility is narrowed to a byte, so it must lie within -128..127; a
                    // value such as 300 would wrap to 44.
                    pic.PostVisibility=(byte)localPicture.POST_VISIBILITY;
                    pic.ProfileGalleryId=galleryInServer.SERVER_ID;
                    pic.ProfileIdOwner=localPicture.PID;

                    IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
                        @Override
                        public void onConnectorRcvListener(Context _context, ResponseData _response) {
                            ClientRcv_Gallery.savePictureInAlbum(_context,_response);
                        }
                    };
                    SendData sendData=new SendData();
                    sendData.Object=pic;
                    sendData.ServerFunction="SavePictureGallery";
                    sendData.TransactionCode=localPicture.TRANSACTION_ID;
                    sendData.listener=receiverListener;
                    Connector.getInstance(context).sendData(sendData);
                }else{
                    // The picture's album row is missing, so the picture cannot be linked to a
                    // server album; the outbox entry is removed below.
                    isInvalid=true;
                }
            }else{
                //movie ke album lain
                Glr_User newAlbum = db.query_byID(Glr_User.class,
                        new Tbl_Glr_User().getUri(),
                        localPicture.USER_GALLERY_ID);
                // The edit path sends Id set to the picture's server id and the album's server id,
                // which lets a known picture be saved into whatever album its local row now points
                // to; Name is not sent here.
                if(newAlbum!=null){
                    ProfilePictureGalleryData pic=new ProfilePictureGalleryData();
                    pic.Id=localPicture.SERVER_ID;
                    pic.Description=localPicture.PICTURE_DESCRIPTION;
                    pic.PostVisibility=(byte)localPicture.POST_VISIBILITY;
                    pic.ProfileGalleryId=newAlbum.SERVER_ID;
                    pic.ProfileIdOwner=localPicture.PID;

                    IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
                        @Override
                        public void onConnectorRcvListener(Context _context, ResponseData _response) {
                            // Replies on the edit path go to editPictureInAlbum, not
                            // savePictureInAlbum, although both paths call SavePictureGallery.
                            ClientRcv_Gallery.editPictureInAlbum(_context,_response);
                        }
                    };

                    SendData sendData=new SendData();
                    sendData.Object=pic;
                    sendData.ServerFunction="SavePictureGallery";
                    sendData.TransactionCode=localPicture.TRANSACTION_ID;
                    sendData.listener=receiverListener;
                    Connector.getInstance(context).sendData(sendData);
                }else{
                    isInvalid=true;
                }
            }
        }else
            isInvalid=true;

        // Runs after both branches so that each failure case removes the same SavePictureGallery
        // outbox entry keyed by the local picture id.
        if(isInvalid){
            Ctrl_Svc_Outbox.deleteOutbox(context,localPictureId,
                    "SavePictureGallery");
        }
    }
    public static void removePicture(final Context context, final int localPictureId){
        DBAccess db=new DBAccess(context);
        // Maps the local picture id to the server id and transaction id that the removal needs.
        Glr_UserPicture localPicture = db.query_byID(
                Glr_UserPicture.class,
                new Tbl_Glr_UserPicture().getUri(),
                localPictureId);

        if(localPicture!=null){
            IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context _context, ResponseData _response) {
                    ClientRcv_Gallery.removePicture(_context,_response);
                }
            };
            SendData sendData=new SendData();
            // As with removeAlbum, the payload is only the picture's server id.
            sendData.Object=localPicture.SERVER_ID;
            sendData.ServerFunction="RemovePictureGallery";
            sendData.TransactionCode=localPicture.TRANSACTION_ID;
            sendData.listener=receiverListener;
            Connector.getInstance(context).sendData(sendData);
        }else{
            // Removes the RemovePictureGallery outbox entry when the picture row no longer exists
            // locally.
            Ctrl_Svc_Outbox.deleteOutbox(context,localPictureId,
                    "RemovePictureGallery");
        }
    }

    public static void addCommentPictureGallery(final Context context,final int localCommentId){
        DBAccess db=new DBAccess(context);
        // Two lookups are needed: the comment row supplies the text and metadata, and its parent
        // picture row supplies the server picture id.
        Glr_UserPictureComment localComment  = db.query_byID(
                Glr_UserPictureComment.class,
                new Tbl_Glr_UserPictureComment().getUri(),
                localCommentId);

        if(localComment!=null){
            Glr_UserPicture localPicture = db.query_byID(
                    Glr_UserPicture.class,
                    new Tbl_Glr_UserPicture().getUri(),
                    localComment.USER_PICTURE_ID);

            // Nothing is sent when the comment exists but its picture row does not.
            if(localPicture!=null){
                ProfilePictureGalleryCommentData picComment=new ProfilePictureGalleryCommentData();
                picComment.Comment=localComment.COMMENT;
                picComment.CommentDate=localComment.COMMENT_DATE;
                picComment.PostFrom=(byte)localComment.POST_FROM;
                picComment.PostType=(byte)localComment.POST_TYPE;
                picComment.ProfileId=localComment.PID;
                // ProfilePictureId is the picture's server id, taken from the parent row and not
                // from the comment row.
                picComment.ProfilePictureId=localPicture.SERVER_ID;

                IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
                    @Override
                    public void onConnectorRcvListener(Context _context, ResponseData _response) {
                        ClientRcv_Gallery.addCommentPictureGallery(_context,_response);
                    }

                    // Beyond the normal reply, this listener handles forbidden and not-found
                    // answers. Each one runs the shared nf_fa_ handler, which returns a
                    // transaction id, then shows the matching notification for that id.
                    @Override
                    public void onConnectorForbiddenListener(Context _context, ResponseData _response) {
                        String txId=ClientRcv_Gallery.nf_fa_addCommentPictureGallery(_context,_response);
                        NotifSupport.notif_FA_Gallery_AddComment(_context,txId);
                    }

                    @Override
                    public void onConnectorNotFoundListener(Context _context, ResponseData _response) {
                        String txId=ClientRcv_Gallery.nf_fa_addCommentPictureGallery(_context,_response);
                        NotifSupport.notif_NF_Gallery_AddComment(_context,txId);
                    }
                };
                SendData sendData=new SendData();
                sendData.Object=picComment;
                sendData.ServerFunction="AddCommentPictureGallery";
                sendData.TransactionCode=localComment.TRANSACTION_ID;
                sendData.listener=receiverListener;

                Connector.getInstance(context).sendData(sendData);
            }
        }else{
            // Only a missing comment row clears the AddCommentPictureGallery outbox entry.
            Ctrl_Svc_Outbox.deleteOutbox(context,localCommentId,
                    "AddCommentPictureGallery");
        }

    }

    //Hapus Komen

    public static void removeCommentPictureGallery(final Context context,final int localCommentId){
        DBAccess db=new DBAccess(context);
        Glr_UserPictureComment localComment  = db.query_byID(
                Glr_UserPictureComment.class,
                new Tbl_Glr_UserPictureComment().getUri(),
                localCommentId);

        // Removal needs just the comment's server Id and the author's profile id, so the parent
        // picture is not looked up.
        if(localComment!=null){
            ProfilePictureGalleryCommentData picComment=new ProfilePictureGalleryCommentData();
            picComment.Id=localComment.SERVER_ID;
            picComment.ProfileId=localComment.PID;

            IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context _context, ResponseData _response) {
                    ClientRcv_Gallery.removeCommentPictureGallery(_context,_response);
                }

                // Forbidden and not-found replies share one handler whose returned transaction id
                // feeds a remove-comment notification of the matching kind.
                @Override
                public void onConnectorForbiddenListener(Context _context, ResponseData _response) {
                    String txId=ClientRcv_Gallery.nf_fa_removeCommentPictureGallery(_context,_response);
                    NotifSupport.notif_FA_Gallery_RemoveComment(_context,txId);
                }

                @Override
                public void onConnectorNotFoundListener(Context _context, ResponseData _response) {
                    String txId=ClientRcv_Gallery.nf_fa_removeCommentPictureGallery(_context,_response);
                    NotifSupport.notif_NF_Gallery_RemoveComment(_context,txId);
                }
            };
            SendData sendData=new SendData();
            sendData.Object=picComment;
            sendData.ServerFunction="RemoveCommentPictureGallery";
            sendData.TransactionCode=localComment.TRANSACTION_ID;
            sendData.listener=receiverListener;
            Connector.getInstance(context).sendData(sendData);
        }else{
            // Clears the RemoveCommentPictureGallery outbox entry when the comment row is gone.
            Ctrl_Svc_Outbox.deleteOutbox(context,localCommentId,
                    "RemoveCommentPictureGallery");
        }


    }

    public static void getComment(final Context context, final int localPictureId,
                                  final int pageIndex, final String txId){
        // Comments are fetched by the picture's server id, so the local id is resolved first;
        // paging follows the fixed page size of ten.
        DBAccess db=new DBAccess(context);
        Glr_UserPicture picture=db.query_byID(Glr_UserPicture.class,
                new Tbl_Glr_UserPicture().getUri(),
                localPictureId);

        if(picture!=null){
            ProfilePictureGalleryData pic=new ProfilePictureGalleryData();
            pic.Id=picture.SERVER_ID;
            pic.PageIndex=pageIndex;
            pic.PageSize=10;

            IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context _context, ResponseData _response) {
                    ClientRcv_Gallery.getComment(_context,_response);
                }
            };
            SendData sendData=new SendData();
            sendData.Object=pic;
            sendData.ServerFunction="GetPictureComments";
            sendData.TransactionCode=txId;
            sendData.listener=receiverListener;
            Connector.getInstance(context).sendData(sendData);
        }else{
            // With no local picture row, the temporary outbox entry for this transaction id is
            // deleted, as in getPhotos.
            Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context,txId);
        }
    }

    public static void getLike(final Context context, final int localPictureId,
                               final int pageIndex, final String txId){
        DBAccess db=new DBAccess(context);
        Glr_UserPicture picture=db.query_byID(Glr_UserPicture.class,
                new Tbl_Glr_UserPicture().getUri(),
                localPictureId);

        // Builds the same paged payload as getComment but calls GetPictureLikes.
        if(picture!=null){
            ProfilePictureGalleryData pic=new ProfilePictureGalleryData();
            pic.Id=picture.SERVER_ID;
            pic.PageIndex=pageIndex;
            pic.PageSize=10;

            // The reply is passed to ClientRcv_Gallery.getComment.
            IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context _context, ResponseData _response) {
                    ClientRcv_Gallery.getComment(_context,_response);
                }
            };
            SendData sendData=new SendData();
            sendData.Object=pic;
            sendData.ServerFunction="GetPictureLikes";
            sendData.TransactionCode=txId;
            sendData.listener=receiverListener;
            Connector.getInstance(context).sendData(sendData);
        }else{
            Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context,txId);
        }
    }

    public static void getSinglePicture(final Context context,
                                   final int serverPictureId, final String txId){
         // Takes a server picture id directly, so there is no DB lookup and no outbox cleanup
         // path.
         IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context _context, ResponseData _response) {
                ClientRcv_Gallery.getSinglePicture(_context,_response);
            }
        };
        SendData sendData=new SendData();
        // The payload is the bare server picture id.
        sendData.Object=serverPictureId;
        sendData.ServerFunction="GetSinglePicture";
        sendData.TransactionCode=txId;
        sendData.listener=receiverListener;
        Connector.getInstance(context).sendData(sendData);
    }

    public static void likePictureGallery(final Context context,final int localCommentId){
        DBAccess db=new DBAccess(context);
        Glr_UserPictureComment localComment  = db.query_byID(
                Glr_UserPictureComment.class,
                new Tbl_Glr_UserPictureComment().getUri(),
                localCommentId);
        // Reads the row from the comment table and its parent picture, as addCommentPictureGallery
        // does; CommentDate is not copied into this payload.
        if(localComment!=null){
            Glr_UserPicture localPicture = db.query_byID(
                    Glr_UserPicture.class,
                    new Tbl_Glr_UserPicture().getUri(),
                    localComment.USER_PICTURE_ID);

            if(localPicture!=null){
                ProfilePictureGalleryCommentData picComment=new ProfilePictureGalleryCommentData();
                picComment.Comment=localComment.COMMENT;
                picComment.PostFrom=(byte)localComment.POST_FROM;
                picComment.PostType=(byte)localComment.POST_TYPE;
                picComment.ProfileId=localComment.PID;
                picComment.ProfilePictureId=localPicture.SERVER_ID;

                // The normal reply goes to the add-comment receiver, and forbidden or not-found
                // replies go to nf_fa_addCommentPictureGallery.
                IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
                    @Override
                    public void onConnectorRcvListener(Context _context, ResponseData _response) {
                        ClientRcv_Gallery.addCommentPictureGallery(_context,_response);
                    }

                    @Override
                    public void onConnectorForbiddenListener(Context _context, ResponseData _response) {
                        // The transaction id returned by the handler is not used; the like
                        // notifications take only a Context.
                        ClientRcv_Gallery.nf_fa_addCommentPictureGallery(_context,_response);
                        NotifSupport.notif_FA_Gallery_Like(_context);
                    }

                    @Override
                    public void onConnectorNotFoundListener(Context _context, ResponseData _response) {
                        ClientRcv_Gallery.nf_fa_addCommentPictureGallery(_context,_response);
                        NotifSupport.notif_NF_Gallery_Like(_context);
                    }
                };

                SendData sendData=new SendData();
                sendData.Object=picComment;
                sendData.ServerFunction="LikePictureGallery";
                sendData.TransactionCode=localComment.TRANSACTION_ID;
                sendData.listener=receiverListener;

                Connector.getInstance(context).sendData(sendData);

            }
        }
    }

    public static void undoLikePictureGallery(final Context context,final int serverPicId,
                                              final String txId){
        // Takes the server picture id and transaction code from the caller, so no local row is
        // read.
        IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context _context, ResponseData _response) {
                ClientRcv_Gallery.undoLikePictureGallery(_context,_response);
            }

            @Override
            public void onConnectorForbiddenListener(Context _context, ResponseData _response) {
                // Forbidden and not-found replies both run nf_fa_undoLikePictureGallery before
                // showing their own undo-like notification.
                ClientRcv_Gallery.nf_fa_undoLikePictureGallery(_context,_response);
                NotifSupport.notif_FA_Gallery_UndoLike(_context);
            }

            @Override
            public void onConnectorNotFoundListener(Context _context, ResponseData _response) {
                ClientRcv_Gallery.nf_fa_undoLikePictureGallery(_context,_response);
                NotifSupport.notif_NF_Gallery_UndoLike(_context);
            }
        };
        SendData sendData=new SendData();
        sendData.Object=serverPicId;
        sendData.ServerFunction="UndoLikePictureGallery";
        sendData.TransactionCode=txId;
        sendData.listener=receiverListener;
        Connector.getInstance(context).sendData(sendData);
    }

    public static void addPictureToWallframe(final Context context,final int serverPictureId,
                                             final String txId){
        // Sends the bare server picture id with the caller's transaction code; there is no local
        // lookup and no outbox cleanup.
        IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context _context, ResponseData _response) {
                ClientRcv_Gallery.addPictureToWallframe(_context,_response);
            }
        };
        SendData sendData=new SendData();
        sendData.Object=serverPictureId;
        sendData.ServerFunction="AddPictureToWallframe";
        sendData.TransactionCode=txId;
        sendData.listener=receiverListener;
        Connector.getInstance(context).sendData(sendData);
    }

    public static void getWallframe(final Context context,final int type, final int pageIndex,
                                    final String txId){
        WallframeData wf=new WallframeData();
        // The int sort type is narrowed to a byte, so it must fit within -128..127.
        wf.SortingBy=(byte) type;
        wf.PageIndex=pageIndex;
        wf.PageSize=10;

        IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context _context, ResponseData _response) {
                ClientRcv_Gallery.getWallframe(_context,_response, pageIndex);
                // The flag is cleared only after ClientRcv_Gallery.getWallframe returns, so
                // WF_All_Frag still sees a request in progress while the page is handled.
                WF_All_Frag.IsRequesting=false;
            }

            @Override
            public void onConnectorFailedListener(Context _context) {
                // Clearing the flag on failure too keeps WF_All_Frag from staying marked as
                // requesting after a failed call.
                WF_All_Frag.IsRequesting=false;
            }
        };
        SendData sendData=new SendData();
        sendData.Object=wf;
        sendData.ServerFunction="GetWallframe";
        sendData.TransactionCode=txId;
        sendData.listener=receiverListener;
        Connector.getInstance(context).sendData(sendData);
    }

    public static void getMyWallframe(final Context context,final int pageIndex,final String txId){
        WallframeData wf=new WallframeData();
        // No SortingBy is set for the user's own wallframe; only paging is sent.
        wf.PageIndex=pageIndex;
        wf.PageSize=10;
        IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context _context, ResponseData _response) {
                ClientRcv_Gallery.getWallframe(_context,_response, pageIndex);
                // Uses the same receiver as getWallframe, including pageIndex, but clears
                // WF_MyFrame_Frag's flag instead of WF_All_Frag's.
                WF_MyFrame_Frag.IsRequesting=false;
            }

            @Override
            public void onConnectorFailedListener(Context _context) {
                WF_MyFrame_Frag.IsRequesting=false;
            }
        };
        SendData sendData=new SendData();
        sendData.Object=wf;
        sendData.ServerFunction="GetMyWallframe";
        sendData.TransactionCode=txId;
        sendData.listener=receiverListener;
        Connector.getInstance(context).sendData(sendData);
    }

    public static void removePictureWallframe(final Context context,final int serverPictureId,
                                              final String txId){
        // Sends the server picture id as the whole payload, with the caller's transaction code.
        IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context _context, ResponseData _response) {
                ClientRcv_Gallery.removePictureWallframe(_context,_response);
            }
        };
        SendData sendData=new SendData();
        sendData.Object=serverPictureId;
        sendData.ServerFunction="RemovePictureWallframe";
        sendData.TransactionCode=txId;
        sendData.listener=receiverListener;
        Connector.getInstance(context).sendData(sendData);
    }

    public static void bookmarkWallframePicture(final Context context,
                                                final int serverPictureId, final String txId){
        // Bookmark and unbookmark each send only the server picture id and differ in function name
        // and receiver.
        IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context _context, ResponseData _response) {
                ClientRcv_Gallery.bookmarkWallframePicture(_context,_response);
            }
        };
        SendData sendData=new SendData();
        sendData.Object=serverPictureId;
        sendData.ServerFunction="BookmarkWallframePicture";
        sendData.TransactionCode=txId;
        sendData.listener=receiverListener;
        Connector.getInstance(context).sendData(sendData);
    }

    public static void unbookmarkWallframePicture(final Context context,
                                                  final int serverPictureId, final String txId){
        // Mirror of bookmarkWallframePicture with UnbookmarkWallframePicture and its own receiver.
        IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context _context, ResponseData _response) {
                ClientRcv_Gallery.unbookmarkWallframePicture(_context,_response);
            }
        };
        SendData sendData=new SendData();
        sendData.Object=serverPictureId;
        sendData.ServerFunction="UnbookmarkWallframePicture";
        sendData.TransactionCode=txId;
        sendData.listener=receiverListener;
        Connector.getInstance(context).sendData(sendData);
    }

    public static void getWallframePictureBookmark(final Context context,
                                                   final int pageIndex, final String txId){
        // A paged fetch of bookmarked wallframe pictures with no sorting field.
        WallframeData wf=new WallframeData();
        wf.PageIndex=pageIndex;
        wf.PageSize=10;
        IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context _context, ResponseData _response) {
                ClientRcv_Gallery.getWallframePictureBookmark(_context,_response);
                // WF_Bookmark_Frag's IsRequesting is cleared after the reply is handled and also
                // in the failure callback below, as in the other wallframe fetches.
                WF_Bookmark_Frag.IsRequesting=false;
            }

            @Override
            public void onConnectorFailedListener(Context _context) {
                WF_Bookmark_Frag.IsRequesting=false;
            }

        };
        SendData sendData=new SendData();
        sendData.Object=wf;
        sendData.ServerFunction="GetWallframePictureBookmark";
        sendData.TransactionCode=txId;
        sendData.listener=receiverListener;
        Connector.getInstance(context).sendData(sendData);
    }

    public static void movePictureGallery(final Context context, final int serverPicId,
                                          final int serverGalleryId, final String txId){
        // Both ids are server ids supplied by the caller, so no local rows are read before the
        // move is sent.
        MovePictureGalleryData data=new MovePictureGalleryData();
        data.GalleryId=serverGalleryId;
        data.PictureId=serverPicId;

        IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context _context, ResponseData _response) {
                ClientRcv_Gallery.movePictureGallery(_context,_response);
            }
        };
        SendData sendData=new SendData();
        sendData.Object=data;
        sendData.ServerFunction="MovePictureGallery";
        sendData.TransactionCode=txId;
        sendData.listener=receiverListener;
        Connector.getInstance(context).sendData(sendData);
    }

    public static void setCoverGallery(final Context context, final int serverAlbumId,
                                       final int serverPhotoId, final String txId){
        ProfileGalleryData data=new ProfileGalleryData();
        data.Id=serverAlbumId;
        // LatestPictureId carries the photo chosen as the album cover, and Id names the album; no
        // other fields are set.
        data.LatestPictureId=serverPhotoId;

        IConnectorRcvListener receiverListener=new IConnectorRcvListener() {
            @Override
            public void onConnectorRcvListener(Context _context, ResponseData _response) {
                ClientRcv_Gallery.setCoverGallery(_context,_response);
            }
        };
        SendData sendData=new SendData();
        sendData.Object=data;
        sendData.ServerFunction="SetCoverGallery";
        sendData.TransactionCode=txId;
        sendData.listener=receiverListener;
        Connector.getInstance(context).sendData(sendData);
    }


}

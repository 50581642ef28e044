/*
 * Coordinates follow-up work for login security and file transfers between local database tables
 * and the send and receive helpers. After a token is obtained, it chooses between a first sync,
 * resending unsent data, or resuming sync from the stored status. It keeps failed PIN and
 * question-answer attempts in the LoginHistory table, counted inside a 15-minute window, and
 * judges whether the device is blocked. For files, it keeps Svc_FileTransfer parent rows keyed by
 * local reference id and server function, with Svc_FileTransferIn rows for downloads and
 * Svc_FileTransferOut rows for uploads. These rows record transfer state for other code to act on;
 * the network calls themselves go through ClientSend_Security or the outbox tables.
 */
package com.vallarel.sirklet.controller.ctrlView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.Sirklet_Main;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Sync;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Security;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Security;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.controller.ctrl.FileLengthObject;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.core.serialization.Base64Encoder;
import com.vallarel.sirklet.data.security.FileTransferData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.LoginHistory;
import com.vallarel.sirklet.db.model.Svc_FileTransfer;
import com.vallarel.sirklet.db.model.Svc_FileTransferIn;
import com.vallarel.sirklet.db.model.Svc_FileTransferOut;
import com.vallarel.sirklet.db.model.Svc_FileTransferURL;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_LoginHistory;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransfer;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferIn;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferOut;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferURL;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.HttpDownload;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.theme.WallpaperController;
import com.vallarel.sirklet.type.FileDetailObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds static entry points, except resetUser, isDeviceBlockedLocal and checkFileIsDownloading,
 * which need an instance. Each method that touches the database opens its own DBAccess, and no
 * state is kept between calls.
 */
public class CtrlView_Security {

    /**
     * Sets the shared connected flag and IS_GETTING_OUTBOX before branching, so both flags are
     * already set whichever sync path runs below.
     */
    public static void doAfterGetToken(Context context) {

        NotifConnector.getInstance(context).isConnected = true;
        SirkletApplication.IS_GETTING_OUTBOX = true;

        DBAccess dba = new DBAccess(context);
        // Jika Data User Tidak Ada
        if (dba.query_isEmpty(new Tbl_UserData().getUri())) {
            // With no stored user data, static state is checked first and sync starts from status
            // 0, the start of the sequence.
            Act_LoggedOn.checkStaticVariable(context);
            // Simple Sync
            ClientRcv_Sync.nextSync(context, 0);
        } else {
            // Get My Profile Data
            if (Sirklet_Main.isActive()) {
                // The timeline screen is opened only while the main activity is active; the sync
                // decision below runs either way.
                ActionController.open_Trc_Timeline_Act_From_LoadingScreen(
                        context, ActionController.actionGetMyProfileID(context));
            }

            Config config = dba.query_first(Config.class,
                    new Tbl_Config().getUri(), null, null, null);
            // A stored SYNC_STATUS of -1 sends unsent data instead of syncing. Any other value
            // resumes nextSync from that status. A missing Config row falls back to status 0.
            if (config != null && config.SYNC_STATUS == -1) {
                ClientSend_Security.getUnsentData(context);
            } else {
                ClientRcv_Sync.nextSync(context, config != null ? config.SYNC_STATUS : 0);
            }
        }
    }

    public static void getNotifUri(Context context) {
        ClientSend_Security.getNotifUri(context);
    }

    /**
     * Returns the response of the reset request unchanged to the caller.
     */
    public ResponseData resetUser(Context context) {
        return ClientSend_Security.resetuser(context);
    }

    public static void verifyUserOnlineFriendList(Context context) {
        DBAccess dba = new DBAccess(context);
        // Gathers the PID of every stored friend. With an empty friend table the list stays empty
        // and no verification request is sent.
        ArrayList<Frnd> arr = dba.query_all(Frnd.class,
                new Tbl_Frnd().getUri());
        ArrayList<Integer> listPid = new ArrayList<Integer>();
        for (int i = 0; i < arr.size(); i++) {
            listPid.add(arr.get(i).PID);
        }
        if (listPid.size() > 0) {
            ClientSend_Security.verifyUserOnlineList(context, listPid);
        }
    }

    public static void verifyUserOnlineList(Context context,
            ArrayList<Integer> listPid) {
        ClientSend_Security.verifyUserOnlineList(context, listPid);
    }

    /**
     * Number of recorded failures at which isDeviceBlockedLocal starts reporting a block.
     */
    public static final int MAX_BLOCK_COUNT = 3;
    /**
     * Length of the window, counted back from now, within which a last failure still counts; it is
     * used by both the block check and the failure counter.
     */
    public static final int TIMEOUT_BLOCKED = 15; // in minutes

    /**
     * 
     * @param context
     * @param isValidatePin
     *            jika True maka lihat di pin, jika false maka lihat di QA
     * @return
     */
    public boolean isDeviceBlockedLocal(Context context, boolean isValidatePin) {
        // Reports a block only when the first LoginHistory row holds at least MAX_BLOCK_COUNT
        // failures and DateTime.isAfter places its last-failure date after the time 15 minutes
        // ago. Example: 3 failures with the last one 5 minutes ago gives true; the same count with
        // the last one 20 minutes ago gives false, so the block lifts by itself. With no row, or a
        // null date, the result is false.
        boolean isBlocked = false;

        DBAccess dba = new DBAccess(context);
        ArrayList<LoginHistory> arrayList = dba.query(LoginHistory.class,
                new Tbl_LoginHistory().getUri(), null, null, null, null);

        if (arrayList != null && arrayList.size() > 0) {
            // Only the first row is read. addFailedCounter inserts a row only when none exists and
            // otherwise updates, so the table is used as a single record.
            LoginHistory loginHistory = arrayList.get(0);

            if (isValidatePin) {

                // The PIN path reads the login counters; the question-answer path below reads
                // FAILED_QA_NUMBER and DATE_LAST_QA with the same rules.
                int count = loginHistory.FAILED_LOGIN_NUMBER;
                String date = loginHistory.DATE_LAST_LOGIN;

                if (count < MAX_BLOCK_COUNT) {
                    isBlocked = false;
                } else {
                    String time = DateTime
                            .getTimeBeforeXMinutes(TIMEOUT_BLOCKED);
                    if (date != null && DateTime.isAfter(date, time)) {
                        isBlocked = true;
                    } else {
                        isBlocked = false;
                    }
                }

            } else {
                int count = loginHistory.FAILED_QA_NUMBER;
                String date = loginHistory.DATE_LAST_QA;

                if (count < MAX_BLOCK_COUNT) {
                    isBlocked = false;
                } else {
                    String time = DateTime
                            .getTimeBeforeXMinutes(TIMEOUT_BLOCKED);

                    if (date != null && DateTime.isAfter(date, time)) {
                        isBlocked = true;
                    } else {
                        isBlocked = false;
                    }
                }
            }
        }

        return isBlocked;
    }

    /**
     * 
     * @param context
     * @param isValidatePin
     *            jika True maka lihat di pin, jika false maka lihat di QA
     */
    public static void addFailedCounter(Context context, boolean isValidatePin) {
        // The counter restarts at 1 unless the stored last-failure date falls inside the 15-minute
        // window, in which case the stored count is raised by one. Example: 2 failures, the last
        // one 3 minutes ago, become 3, which isDeviceBlockedLocal then treats as blocked. If the
        // last failure was 20 minutes ago, the counter becomes 1 instead.
        DBAccess dba = new DBAccess(context);

        if (isValidatePin) {
            ArrayList<LoginHistory> arrayList = dba.query(LoginHistory.class,
                    new Tbl_LoginHistory().getUri(), null, null, null, null);
            boolean isInsert = true;
            int counter = 1;
            if (arrayList != null && arrayList.size() > 0) {
                isInsert = false;
                // Active Record
                String date = arrayList.get(0).DATE_LAST_LOGIN;
                String time = DateTime.getTimeBeforeXMinutes(TIMEOUT_BLOCKED);
                if (date != null && DateTime.isAfter(date, time)) {
                    counter = arrayList.get(0).FAILED_LOGIN_NUMBER + 1;
                }
            }
            LoginHistory loginHistory = new LoginHistory();
            // The stored date is reset to now on every failure, so the window, and any block, is
            // measured from the most recent failed attempt.
            loginHistory.DATE_LAST_LOGIN = DateTime.getCurrentDateandTime();
            loginHistory.FAILED_LOGIN_NUMBER = counter;
            if (isInsert) {
                dba.insert(new Tbl_LoginHistory().getUri(), loginHistory);
            } else {
                // Only the two named login columns are written, so a PIN failure leaves the
                // question-answer counters as they were.
                dba.update(new Tbl_LoginHistory().getUri(), loginHistory,
                        new String[] { "DateLastLogin",
                                "FailedLoginNumber" }, null, null);
            }
        } else {
            ArrayList<LoginHistory> arrayList = dba.query(LoginHistory.class,
                    new Tbl_LoginHistory().getUri(), null, null, null, null);
            boolean isInsert = true;
            int counter = 1;
            if (arrayList != null && arrayList.size() > 0) {
                isInsert = false;
                // Active Record
                String date = arrayList.get(0).DATE_LAST_QA;
                String time = DateTime.getTimeBeforeXMinutes(TIMEOUT_BLOCKED);

                if (date != null && DateTime.isAfter(date, time)) {
                    counter = arrayList.get(0).FAILED_QA_NUMBER + 1;
                }
            }
            LoginHistory loginHistory = new LoginHistory();
            loginHistory.DATE_LAST_QA = DateTime.getCurrentDateandTime();
            loginHistory.FAILED_QA_NUMBER = counter;

            if (isInsert) {
                // With no existing row, the inserted record carries only the question-answer
                // fields set above.
                dba.insert(new Tbl_LoginHistory().getUri(), loginHistory);
            } else {
                dba.update(new Tbl_LoginHistory().getUri(), loginHistory,
                        new String[] { "DateLastQA",
                                "FailedQaNumber" }, null, null);
            }
        }
    }

    /**
     * Stores a local copy of the file and records an outgoing transfer for it. When saving fails
     * and null comes back, the outbox entry for txId is deleted, so no transfer row is left
     * pointing at it.
     */
    public static void sendFile(Context context, String path,
            String fileName, int localTableId, int outboxId, String txId) {
        FileLengthObject flo = Ctrl_Security.saveFileToLocalBeforeSend(context, path, fileName);
        if(flo != null){
            // Number of 16 KB blocks, rounded up
            int totalBlockSize = flo.fileEncodeLength / 16384;
            // Adds one block for a partial remainder. Example: 40000 encoded bytes give 40000 /
            // 16384 = 2 with 7232 left over, so 3 blocks; 32768 bytes give exactly 2.
            if(flo.fileEncodeLength % 16384 != 0){
                totalBlockSize++;
            }

            DBAccess dba = new DBAccess(context);
            Svc_FileTransferOut svc_FTO = new Svc_FileTransferOut();
            
            // FILE_SIZE keeps the original length, while SENT_FILE_SIZE and the block count use
            // the encoded length that is actually transmitted.
            svc_FTO.FILE_SIZE = flo.fileLength;
            svc_FTO.SENT_FILE_SIZE = flo.fileEncodeLength;
            svc_FTO.OBJECT_LOCAL_ID = localTableId;
            svc_FTO.OUTBOX_ID = outboxId;
            // A new upload starts at block 0 with server id 0 and status START.
            svc_FTO.SENT_BLOCK = 0;
            svc_FTO.SERVER_ID = 0;
            svc_FTO.STATUS = "START";
            svc_FTO.TOTAL_BLOCK_SIZE = totalBlockSize;
            svc_FTO.TRANSFER_DATE = DateTime.getServerDate();
            
            dba.insert(new Tbl_Svc_FileTransferOut().getUri(), svc_FTO);
        }else {
            Ctrl_Svc_Outbox.deleteOutboxByTxId(context, txId);
        }

    }

    /**
     * Maps download type 5 to size 1 and type 6 to size 2, the same codes
     * receivedThumbnail_process uses for full and small thumbnails. Any other type uses size 0. A
     * Svc_FileTransferIn row is queued only when no matching file exists on disk and no row for
     * this parent and size exists.
     */
    public static void downloadFile(Context context, int localRefId,
            int obSendingDownloadType, String serverFunction) {
        int size = 0;
        boolean alreadyInFTI = false;
        if (obSendingDownloadType == 5) {
            size = 1;
        } else if (obSendingDownloadType == 6) {
            size = 2;
        }

        DBAccess dba = new DBAccess(context);
        Svc_FileTransfer svc_FT = dba.query_first(Svc_FileTransfer.class,
                new Tbl_Svc_FileTransfer().getUri(), "localReferenceId = ? AND serverFunction = ? ",
                new String[] {String.valueOf(localRefId), serverFunction}, null);

        int FTid = 0;
        if (svc_FT == null) {
            Svc_FileTransfer svc_FT1 = new Svc_FileTransfer();
            svc_FT1.ORI_FILE_SIZE = 0;
            svc_FT1.ID_DOWNLOAD = 0;
            svc_FT1.ID_UPLOAD = 0;
            svc_FT1.LOCAL_REFERENCE_ID = localRefId;
            svc_FT1.SERVER_FUNCTION = serverFunction;
            // The value returned by insert is used as the new parent row's id. Because a new
            // parent leaves alreadyInFTI false, a download row is always queued for it.
            FTid = dba.insert(new Tbl_Svc_FileTransfer().getUri(), svc_FT1);
        } else {
            FTid = svc_FT.ID;

            FileDetailObject fdo = Ctrl_Security.getFileDetail(context, serverFunction, localRefId, "");

            // Each type checks its own folder: 5 full pictures, 6 small pictures, 4 external
            // pictures, 3 external files. Other types leave isExist false and go on to the
            // download-row lookup.
            boolean isExist = false;
            if (obSendingDownloadType == 5) {
                isExist = XImage.isFileExist(SirkletApplication.PATH_PICTURE, fdo.fileName);
            } else if (obSendingDownloadType == 6) {
                isExist = XImage.isFileExist(SirkletApplication.PATH_PICTURE_SMALL, fdo.fileName);
            } else if (obSendingDownloadType == 4) {
                isExist = XImage.isFileExist(SirkletApplication.PATH_EXT_PICTURE, fdo.fileName);
            } else if (obSendingDownloadType == 3) {
                isExist = XImage.isFileExist(SirkletApplication.PATH_EXT_FILE, fdo.fileName);
            }

            if (isExist) {
                // A file already on disk counts as done, so no download row is added for it.
                alreadyInFTI = true;

                /*
                 * Check Custom Wallpaper
                 */
                String customWall = WallpaperController
                        .getCustomWallpaperName(context);
                // If the found file is the one waiting to become the custom wallpaper, it is
                // copied into the wallpaper folder and the pending name is cleared, so this
                // happens once.
                if (customWall != null
                        && customWall.equalsIgnoreCase(fdo.fileName)) {
                    XImage.copyImageToSirkletWallpaperFolder(context,
                            fdo.fileName);
                    WallpaperController.deleteCustomWallpaperName(context);
                }
            } else {

                // Matching on both the parent id and size keeps full and small thumbnail downloads
                // of the same parent as separate rows.
                Svc_FileTransferIn svc_FTI = dba.query_first(
                        Svc_FileTransferIn.class,
                        new Tbl_Svc_FileTransferIn().getUri(), "FileTransferId = ? AND size = ? ", new String[] {
                                String.valueOf(FTid), String.valueOf(size) }, null);

                if (svc_FTI == null) {
                    alreadyInFTI = false;
                } else {
                    alreadyInFTI = true;

                    // Only a paused row is switched to CONTINUE. Rows in any other state are left
                    // alone and still count as existing.
                    if (svc_FTI.STATUS.equalsIgnoreCase("PAUSE")) {
                        Svc_FileTransferIn svc_FileTransferIn = new Svc_FileTransferIn();
                        svc_FileTransferIn.STATUS = "CONTINUE";
                        dba.update_byID(new Tbl_Svc_FileTransferIn().getUri(), svc_FileTransferIn, new String[]{"Status"}, svc_FTI.ID);
                    }
                }
            }
        }

        if (!alreadyInFTI) {
            Svc_FileTransferIn svc_FTI = new Svc_FileTransferIn();
            svc_FTI.SIZE = size;
            svc_FTI.SENT_BLOCK = 0;
            svc_FTI.STATUS = "START";
            svc_FTI.TOTAL_SENT_BLOCK = 0;
            svc_FTI.FT_ID = FTid;
            dba.insert(new Tbl_Svc_FileTransferIn().getUri(), svc_FTI);
        }
    }

    /**
     * Returns true when a parent transfer row exists for this reference and function and at least
     * one Svc_FileTransferIn row points to it, whatever that row's size or status.
     */
    public boolean checkFileIsDownloading(Context context, int localRefId,
            int type, String serverFunction) {
        DBAccess dba = new DBAccess(context);
        boolean isDownloading = false;

        ArrayList<Svc_FileTransfer> svc_FileTransfers = dba.query(
                Svc_FileTransfer.class, new Tbl_Svc_FileTransfer().getUri(),
                null,
                "localReferenceId = ? AND serverFunction = ? ", new String[] {
                        String.valueOf(localRefId), serverFunction }, " LIMIT 1");
        if (svc_FileTransfers != null && svc_FileTransfers.size() > 0) {
            int fileTransferId = svc_FileTransfers.get(0).ID;
            ArrayList<Svc_FileTransferIn> svc_FileTransferIns = dba.query(
                    Svc_FileTransferIn.class,
                    new Tbl_Svc_FileTransferIn().getUri(), null,
                    "FileTransferId = ? ", new String[] { String
                            .valueOf(fileTransferId) }, " LIMIT 1");
            if (svc_FileTransferIns != null && svc_FileTransferIns.size() > 0) {
                isDownloading = true;
            }
        }

        return isDownloading;
    }

    /**
     * Cancels an outgoing file for an outbox entry. When an upload row exists, it is marked
     * CANCEL, the upload is cancelled locally and the server is told through the temporary outbox,
     * while the rows are kept. Otherwise the rows are deleted directly. In every case the chat
     * message status is set to -1.
     */
    public static void changeTableSendingFileState(Context context,
            String serverFunction, int outboxRefId) {

        boolean deleteNow = true;
        int ftoId = 0, outboxId = 0;
        DBAccess dba = new DBAccess(context);
        ArrayList<Svc_Outbox> outboxs = dba.query(Svc_Outbox.class, new Tbl_Svc_Outbox().getUri(), null, "ServerFunction = ? AND ReferenceId = ? " , new String[] {
                serverFunction, String.valueOf(outboxRefId) }, " LIMIT 1");
        if (outboxs != null && outboxs.size() > 0) {
            Svc_Outbox svc_Outbox = outboxs.get(0);
            outboxId = svc_Outbox.ID;

            ArrayList<Svc_FileTransferOut> svc_FileTransferOuts = dba.query(Svc_FileTransferOut.class, new Tbl_Svc_FileTransferOut().getUri(), null, "OutboxId = ? ", new String[] { String.valueOf(outboxId) }, " LIMIT 1");
            if(svc_FileTransferOuts != null && svc_FileTransferOuts.size() > 0){
                Svc_FileTransferOut svc_FileTransferOut = svc_FileTransferOuts.get(0);
                ftoId = svc_FileTransferOut.ID;
                // The server-side transfer id is read before the status update so it can be sent
                // with the cancel notice.
                int serverFTOID = svc_FileTransferOut.SERVER_ID;

                Svc_FileTransferOut svc_FTO = new Svc_FileTransferOut();
                svc_FTO.STATUS = "CANCEL";
                dba.update_byID(new Tbl_Svc_FileTransferOut().getUri(), svc_FTO, new String[] { "Status" }, ftoId);
                
                Ctrl_Security.cancelUploadFile(context, ftoId);

                // Tell the server about the cancelled transfer
                Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, outboxRefId + ";" + serverFunction, serverFTOID, "ChangeFileTransferState",
                        UUID.randomUUID().toString());
                
                deleteNow = false;
            }
        }

        // Reached only when no upload row matched, so the outbox row found earlier is deleted by
        // its id, which is 0 when no outbox row matched either.
        if(deleteNow){
            dba.delete_byID(new Tbl_Svc_FileTransferOut().getUri(), ftoId);
            dba.delete_byID(new Tbl_Svc_Outbox().getUri(), outboxId);
        }
        CtrlView_Chat.updateMessageStatus(context, serverFunction, outboxRefId, -1);
    }

    /**
     * 
     * @param context
     * @param fileDataList
     * @param refId
     * @param isSmallThumbnail
     *            jika true maka parameter ini thumbnail
     */
    public static void receivedThumbnail(Context context,
            List<FileTransferData> fileDataList, String serverFunction, int[] refId,
            boolean isSmallThumbnail) {

        // A single-element refId applies to every item in the list; otherwise items are paired
        // with refId by index, so refId must then be at least as long as the list. Null items are
        // skipped.
        for (int i = 0; i < fileDataList.size(); i++) {
            FileTransferData filedata = fileDataList.get(i);
            if (filedata != null) {
                if (refId.length == 1) {
                    receivedThumbnail_process(context, filedata, serverFunction,
                            refId[0], isSmallThumbnail);
                } else {
                    receivedThumbnail_process(context, filedata, serverFunction,
                            refId[i], isSmallThumbnail);
                }
            }
        }
    }

    /**
     * Single-item form of the list overload, with no null check on fileData.
     */
    public static void receivedThumbnail(Context context,
            FileTransferData fileData, String serverFunction, int refId,
            boolean isSmallThumbnail) {
        receivedThumbnail_process(context, fileData, serverFunction, refId,
                isSmallThumbnail);
    }

    /**
     * Makes sure a parent transfer row exists, then writes the thumbnail from its base64 content
     * when the picture is not on disk yet. Otherwise it resumes an existing download row or queues
     * a new one through downloadFile.
     */
    private static void receivedThumbnail_process(Context context,
            FileTransferData fileData, String serverFunction, int refId,
            boolean isSmallThumbnail) {
        DBAccess dba = new DBAccess(context);
        String namafoto = fileData.FileName;
        boolean hasPic = false;
        int FTI_ID = 0;

        Svc_FileTransfer svc_FileTransfer = dba.query_first(
                Svc_FileTransfer.class, new Tbl_Svc_FileTransfer().getUri(),
                "localReferenceId = ? AND serverFunction = ?", new String[] {
                        String.valueOf(refId), serverFunction }, null);
        if(svc_FileTransfer == null){
            svc_FileTransfer = new Svc_FileTransfer();
            svc_FileTransfer.ID_DOWNLOAD = 0;
            svc_FileTransfer.ID_UPLOAD = fileData.Id;
            svc_FileTransfer.LOCAL_REFERENCE_ID = refId;
            try {
                // The original size is taken from the first semicolon-separated field of
                // Description, for example 2048 from "2048;...". A null description or a
                // non-numeric field leaves ORI_FILE_SIZE unset, and processing continues.
                svc_FileTransfer.ORI_FILE_SIZE = Integer.parseInt(fileData.Description.split(";")[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            svc_FileTransfer.SERVER_FUNCTION = serverFunction;
            // For a newly created parent, FTI_ID stays 0, so the fallback below goes to
            // downloadFile rather than to a status update.
            dba.insert(new Tbl_Svc_FileTransfer().getUri(), svc_FileTransfer);
        }else{
            int local_SVC_FT_Id = svc_FileTransfer.ID;
            // Size codes match downloadFile: 1 for a full thumbnail, 2 for a small one.
            int size = 1;
            if (isSmallThumbnail) {
                size = 2;
            }
            Svc_FileTransferIn svc_FTI = dba.query_first(
                    Svc_FileTransferIn.class,
                    new Tbl_Svc_FileTransferIn().getUri(), "FileTransferId = ? AND size = ?",
                    new String[] { String.valueOf(local_SVC_FT_Id),
                            String.valueOf(size) }, null);
            if (svc_FTI != null) {
                FTI_ID = svc_FTI.ID;
            }
        }

        if (isSmallThumbnail) {
            hasPic = XImage.isFileExist(SirkletApplication.PATH_PICTURE_SMALL, namafoto);
        } else {
            hasPic = XImage.isFileExist(SirkletApplication.PATH_PICTURE, namafoto);
        }

        // Content is decoded only when the picture is missing and non-empty base64 data was sent.
        // An existing picture or empty content takes the else branch.
        if (!hasPic && fileData.FileContent != null
                && !fileData.FileContent.equalsIgnoreCase("")) {
            // Convert picture from base64 to Bitmap
            byte[] file = Base64Encoder.decode(fileData.FileContent);
            Bitmap bitmap = BitmapFactory
                    .decodeStream(new ByteArrayInputStream(file));

            // The name is split at the last dot: "a.b.png" gives base "a.b" and extension "png".
            int dot = namafoto.lastIndexOf('.');
            // A name without a dot is kept whole and passed with an empty extension.
            String nama = dot >= 0 ? namafoto.substring(0, dot) : namafoto;
            XImage.saveThumbnailToLocal(context, nama, bitmap, dot >= 0 ? namafoto.substring(dot + 1) : "", isSmallThumbnail);
        } else {

            // An existing download row is set to CONTINUE whatever its current status. Without
            // one, downloadFile is asked for type 6 or 5, and it adds no row when the picture is
            // already on disk.
            if (FTI_ID != 0) {
                Svc_FileTransferIn svc_FTI = new Svc_FileTransferIn();
                svc_FTI.STATUS = "CONTINUE";
                dba.update_byID(new Tbl_Svc_FileTransferIn().getUri(), svc_FTI, new String[]{"Status"}, FTI_ID);
            } else {
                // Lakukan download thumbnail
                if (isSmallThumbnail) {
                    downloadFile(context, refId,
                            6, serverFunction);
                } else {
                    downloadFile(context, refId,
                            5, serverFunction);
                }
            }
        }
    }

    /**
     * Every item uses the same refId, so the first item can create the parent row and later items
     * find it. When isDownload is false, only the parent row is ensured.
     */
    public static void receivedFile(Context context,
            List<FileTransferData> fileDataList, String serverFunction, int refId,
            boolean isDownload) {

        for (int i = 0; i < fileDataList.size(); i++) {
            FileTransferData filedata = fileDataList.get(i);
            if (filedata != null) {
                DBAccess dba = new DBAccess(context);
                Svc_FileTransfer svc_FT = dba.query_first(Svc_FileTransfer.class, new Tbl_Svc_FileTransfer().getUri(),
                        "localReferenceId = ? AND serverFunction = ?", new String[] {
                                String.valueOf(refId), serverFunction }, null);

                int localFTID = 0;
                if (svc_FT == null) {

                    // This is the same element already held in filedata; it is used only to fill
                    // the new parent row.
                    FileTransferData fileData = fileDataList.get(i);
                    // Create Svc_FileTransfer
                    Svc_FileTransfer svc_FileTransfer = new Svc_FileTransfer();
                    svc_FileTransfer.ID_DOWNLOAD = 0;
                    svc_FileTransfer.ID_UPLOAD = fileData.Id;
                    svc_FileTransfer.LOCAL_REFERENCE_ID = refId;
                    try {
                        svc_FileTransfer.ORI_FILE_SIZE = Integer
                                .parseInt(fileData.Description.split(";")[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    svc_FileTransfer.SERVER_FUNCTION = serverFunction;
                    localFTID = dba.insert(new Tbl_Svc_FileTransfer().getUri(),
                            svc_FileTransfer);
                } else {
                    localFTID = svc_FT.ID;
                }

                if (isDownload) {
                    // The lookup matches the parent id alone, with no size filter. A new row uses
                    // size 0 and status START, and an existing paused row is switched to CONTINUE.
                    Svc_FileTransferIn svc_FTI = dba.query_first(
                            Svc_FileTransferIn.class,
                            new Tbl_Svc_FileTransferIn().getUri(), "FileTransferId = ? ", new String[] {
                                    String.valueOf(localFTID) }, null);
                    if (svc_FTI == null) {
                        Svc_FileTransferIn svc_FileTransferIn = new Svc_FileTransferIn();
                        svc_FileTransferIn.SIZE = 0;
                        svc_FileTransferIn.SENT_BLOCK = 0;
                        svc_FileTransferIn.STATUS = "START";
                        svc_FileTransferIn.TOTAL_SENT_BLOCK = 0;
                        svc_FileTransferIn.FT_ID = localFTID;
                        dba.insert(new Tbl_Svc_FileTransferIn().getUri(),
                                svc_FileTransferIn);
                    } else {
                        if (svc_FTI.STATUS.equalsIgnoreCase("PAUSE")) {
                            Svc_FileTransferIn svc_FileTransferIn = new Svc_FileTransferIn();
                            svc_FileTransferIn.STATUS = "CONTINUE";
                            dba.update_byID(new Tbl_Svc_FileTransferIn().getUri(), svc_FileTransferIn, new String[]{"Status"}, svc_FTI.ID);
                        }
                    }
                }
            }
        }
    }

    public static void getOutbox(Context context, int serverOutboxId){
        // Each request gets a fresh random transaction id.
        ClientSend_Security.getOutbox(context, serverOutboxId, UUID.randomUUID().toString());
    }
    
    public static void deleteOutbox(Context context, int serverOutboxId){
        // Queues a DeleteOutbox entry with the server outbox id as its reference and a fresh
        // transaction id, instead of calling the server directly.
        Ctrl_Svc_Outbox.saveToOutbox(context, serverOutboxId, 1, "DeleteOutbox", UUID.randomUUID().toString());
    }
    
    public static void updateDeviceInfo(Context context){
        DBAccess dba = new DBAccess(context);
        // A new UpdateDeviceInfo entry is queued only when none is already pending in the
        // temporary outbox, so repeated calls do not stack duplicates.
        boolean udiNotHavePending = dba.query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(),
                "ServerFunction = ?",
                new String[]{"UpdateDeviceInfo"});
        
        if(udiNotHavePending){
            String txId = UUID.randomUUID().toString();
            Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, null, 0, "UpdateDeviceInfo", txId);
        }
    }
    
    public static void downloadFileTransferURL(Context context){
        DBAccess dba = new DBAccess(context);

        // First unfinished download, oldest first
        Svc_FileTransferURL svc_FileTransferURL = dba.query_first(Svc_FileTransferURL.class, new Tbl_Svc_FileTransferURL().getUri(),
                "(LastByte < TotalByte) OR (TotalByte = '0')", null,
                "_id ASC");
        // A download starts only when connected, no other download is running and such a row
        // exists. Setting ISDOWNLOADING before the request stops a second call from starting
        // another one in parallel.
        if (NotifConnector.getInstance(context).isConnected && !HttpDownload.ISDOWNLOADING
                && svc_FileTransferURL != null) {
            HttpDownload.ISDOWNLOADING = true;
            // The row is marked SENDING and saved before the request is sent, with the row id
            // passed along so the response can be tied back to it.
            svc_FileTransferURL.STATUS = "SENDING";
            dba.update_byID(new Tbl_Svc_FileTransferURL().getUri(), svc_FileTransferURL, null, svc_FileTransferURL.ID);
            ClientSend_Security.downloadFileTransferURL(context, svc_FileTransferURL.ID);
        }
    }
}

package com.vallarel.sirklet.controller.ctrlView;

import android.content.Context;

import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.clientsend.ClientSend_General;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.itf.IOnRcvListener;
import com.vallarel.sirklet.theme.ThemeController;

import java.io.File;
import java.util.UUID;

/**
 * <class>CtrlView_General</class> is the class that we use to
 * queue the general requests (GPS, emo, setting and downloads)
 * into the outbox temp table, or send them through <code>ClientSend_General</code>
 * <p>
 * This class also controls the business logic of Emo Feature
 * </p>
 */
public class CtrlView_General {

    /**
     * <code>gpsTracking</code>is the method we use to
     * store the GPS tracking locally and queue it for the server
     *
     * @param context   is the android context
     * @param latitude  is the latitude of the location
     * @param longitude is the longitude of the location
     * @param altitude  is the altitude of the location
     */
    public static void gpsTracking(Context context, double latitude, double longitude, double altitude) {
        UserDataModel userData = new UserDataModel();
        // The local copy joins latitude, longitude and altitude with commas, e.g. 1.5, 2.25, 0.0
        // gives "1.5,2.25,0.0"; the queued copy below uses semicolons, "1.5;2.25;0.0".
        userData.GPS_COORDINATE = String.valueOf(latitude)
                + "," + String.valueOf(longitude) + "," + String.valueOf(altitude);
        DBAccess dba = new DBAccess(context);
        // No where clause is given, so GPSCoordinate is written on every UserData row and no other
        // column is touched.
        dba.update(new Tbl_UserData().getUri(), userData, new String[]{"GPSCoordinate"}, null, null);

        // Any GpsTracking entry still waiting is dropped first, so at most one position is pending
        // and it is always the latest one.
        Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, "GpsTracking");

        String transactionCode = UUID.randomUUID().toString();
        // The fresh UUID keeps each queued position a separate transaction, even when the same
        // coordinates are sent twice.
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                (String.valueOf(latitude) + ";" + String.valueOf(longitude) + ";" + String.valueOf(altitude)),
                0,
                "GpsTracking",
                transactionCode);
    }

    /**
     * <code>getEmoGroupByType</code> is the method we use to
     * get the emo groups from the server according to the emo type
     *
     * @param context   is the android context
     * @param emoType   is the type of emo that we want to download, type 4 is skipped
     * @param priceType is the price type of the emo groups
     * @param pageIndex is the page we want to fetch
     */
    public static void getEmoGroupByType(Context context,
                                         int emoType,
                                         int priceType,
                                         int pageIndex) {
        // For emo type 4 nothing is queued and the call does nothing.
        if (emoType != 4) {
            String transactionCode = UUID.randomUUID().toString();
            // The data is "priceType;pageIndex", e.g. price type 1 and page 3 give "1;3", and the
            // emo type goes in the numeric argument.
            Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                    String.valueOf(priceType) + ";" + String.valueOf(pageIndex),
                    emoType,
                    "GetEmoByType",
                    transactionCode);
        }
    }

    /**
     * <code>getEmoGroup </code> is the method we use to
     * fetch an emo group from the server
     *
     * @param context  is the android context
     * @param serverID is the server ID of the emo group
     */
    public static void getEmoGroup(Context context, int serverID) {
        String transactionCode = UUID.randomUUID().toString();
        // No data is sent for this request; the emo group is identified only by its server ID in
        // the numeric argument.
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                null,
                serverID,
                "GetEmo",
                transactionCode);
    }

    /**
     * <code> getEmoDetail</code> is the method we use to
     * get emo detail which currently in emo demo page
     *
     * @param context is the android context
     * @param code    is the code of the emo we want to fetch from server
     */
    public static void getEmoDetail(Context context, String code) {
        boolean isTempExist = false;
        DBAccess dba = new DBAccess(context);
        String where = "Data = ? AND ServerFunction = ? ";
        String[] whereData = {
                code,
                "GetEmoDetail"
        };
        // isTempExist holds the result of query_isEmpty for a GetEmoDetail row with this exact
        // code, so it is true only when the query reports no such row.
        isTempExist = dba.query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(),
                where,
                whereData);

        // The request is queued only while no identical one is pending, so repeated calls for the
        // same code do not stack entries.
        if (isTempExist) {
            String transactionCode = UUID.randomUUID().toString();
            Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                    code,
                    0,
                    "GetEmoDetail",
                    transactionCode);
        }
    }

    /**
     * <code>bookmarkEmo</code> is the method we use to
     * bookmark an emo
     *
     * @param context  is the android context
     * @param serverId is the server ID of the emo which we want to bookmark
     * @param txId     is the transaction code
     */
    public static void bookmarkEmo(Context context, int serverId, String txId) {
        // The caller supplies the transaction code here, unlike most methods in this class, so it
        // knows which transaction the bookmark request belongs to.
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                "",
                serverId,
                "BookMarkDownloadedEmo",
                txId);
    }

    /**
     * <code>unbookmarkEmo</code> is the method we use to
     * unbookmark an emo
     *
     * @param context  is the android context
     * @param serverId is the server ID of the emo which we want to unbookmark
     * @param txId     is the transaction code
     */
    public static void unbookmarkEmo(Context context, int serverId, String txId) {
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                "",
                serverId,
                "UnBookMarkDownloadedEmo",
                txId);
    }

    /**
     * <code>getPurchasedEmoGroup</code> is the method we use to
     * get all the purchased emo group
     *
     * @param context   is the android context
     * @param emoType   is the type of the emo, type 4 is skipped
     * @param pageIndex is the page we want to fetch
     */
    public static void getPurchasedEmoGroup(Context context, int emoType, int pageIndex) {
        // As with the other emo requests, type 4 queues nothing.
        if (emoType != 4) {
            String transactionCode = UUID.randomUUID().toString();
            Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                    String.valueOf(pageIndex),
                    emoType,
                    "GetPurchasedEmoGroup",
                    transactionCode);
        }
    }

    public static void getDiamondPrices(Context context) {
        String transactionCode = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                "",
                0,
                "GetDiamondPrices",
                transactionCode);
    }

    public static void getMyDiamondCount(Context context) {
        String transactionCode = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                "",
                0,
                "GetMyDiamonds",
                transactionCode);
    }

    /**
     * <code>getRandomMarketBanner</code> is the method we use to
     * get random market banner from the server
     *
     * @param context  is the android context
     * @param emoType  is the emo type
     * @param listener is the receive listener which is used to handle the result from
     *                 the server
     */
    public static void getRandomMarketBanner(Context context,
                                             int emoType,
                                             IOnRcvListener listener) {
        // Type 4 sends nothing, so the listener is never called for it.
        if (emoType != 4) {
            ClientSend_General.getRandomMarketBanner(
                    context,
                    emoType,
                    listener);
        }
    }

    /**
     * <code>saveSetting</code> is the method we use to save setting and send to
     * the server
     *
     * @param context is the android context
     */
    public static void saveSetting(Context context) {
        boolean isTempExist = false;
        DBAccess dba = new DBAccess(context);
        // As in getEmoDetail, a new SaveSetting is queued only when query_isEmpty reports no
        // SaveSetting row already in the outbox.
        isTempExist = dba.query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(),
                "ServerFunction=?",
                new String[]{"SaveSetting"});

        if (isTempExist) {
            String transactionCode = UUID.randomUUID().toString();
            Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                    "",
                    0,
                    "SaveSetting",
                    transactionCode);
        }
    }

    /**
     * <code>getSetting</code> is the method we use to get the setting from
     * the server
     *
     * @param context is the android context
     */
    public static void getSetting(Context context) {
        boolean isTempExist = false;
        DBAccess dba = new DBAccess(context);
        // Same rule as saveSetting: at most one GetSetting is queued while one is pending.
        isTempExist = dba.query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(),
                "ServerFunction=?",
                new String[]{"GetSetting"});

        if (isTempExist) {
            String transactionCode = UUID.randomUUID().toString();
            Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                    "",
                    0,
                    "GetSetting",
                    transactionCode);
        }
    }

    public static void downloadStickerImageAndSaveToOutboxTmp(Context context,
                                                              String downloadLink,
                                                              String fileName,
                                                              boolean isSync) {
        // The data is "link;fileName", joined with a semicolon like the other multi-part requests.
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                downloadLink + ";" + fileName,
                0,
                "DownloadSticker",
                UUID.randomUUID().toString());
    }

    public static void downloadThemeImageAndSaveToOutboxTmp(Context context,
                                                            int serverGroupEmoId,
                                                            String imageType,
                                                            boolean isSync) {
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                imageType,
                serverGroupEmoId,
                "DownloadThemeImage",
                UUID.randomUUID().toString());
    }

    public static void downloadThemeApkAndSaveToOutboxTmp(Context context,
                                                          int serverGroupEmoId,
                                                          boolean isSync) {
        DBAccess dba = new DBAccess(context);
        EmoGroupModel tmpEmoGrpModel = dba.query_byServerID(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), serverGroupEmoId);

        if (tmpEmoGrpModel != null) {
            if (isSync) {
                try {
                    // During a sync, the existing APK at PATH_EXT_THEME/<name>/<name>.apk is
                    // removed before the download is queued.
                    File themeOut = new File(SirkletApplication.PATH_EXT_THEME, tmpEmoGrpModel.NAME);

                    File theme = new File(themeOut.getAbsolutePath(), tmpEmoGrpModel.NAME + ".apk");
                    // Any failure while deleting is ignored, and the method goes on to queue the
                    // download.
                    theme.delete();
                } catch (Exception e) {
                }
            }
        }

        // The check is per emo group: a DownloadTheme row with the same ReferenceId blocks a
        // second one, while other groups can still be queued.
        boolean isTempExist = dba.query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(),
                "ReferenceId = ? AND ServerFunction = ? ",
                new String[]{String.valueOf(serverGroupEmoId), "DownloadTheme"});

        if (isTempExist) {
            boolean isDownload = true;
            // While syncing, only the applied theme is downloaded again
            if (isSync) {
                ThemeController themeController = new ThemeController();
                String themeName = themeController.getAppliedThemeID(context);
                // The applied theme ID is compared as a string, ignoring case, with the group's
                // server ID, e.g. applied "42" matches SERVER_ID 42.
                if (!themeName.equalsIgnoreCase(String.valueOf(serverGroupEmoId))) {
                    isDownload = false;
                }
            }
            if (isDownload) {
                Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                        "",
                        serverGroupEmoId,
                        "DownloadTheme",
                        UUID.randomUUID().toString());
            }
        }
    }

    public static void downloadWallpaperAndSaveToOutboxTmp(Context context,
                                                           int serverGroupEmoId,
                                                           boolean isSync) {
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                "",
                serverGroupEmoId,
                "DownloadWallpaper",
                UUID.randomUUID().toString());
    }

    public static void downloadWallpaperThumbAndSaveToOutboxTmp(Context context,
                                                                int serverGroupEmoId,
                                                                boolean isSync) {
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                "",
                serverGroupEmoId,
                "DownloadWallpaperThumb",
                UUID.randomUUID().toString());
    }

    public static void downloadFontAndSaveToOutboxTmp(Context context,
                                                      int serverGroupEmoId,
                                                      boolean isSync) {
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                "",
                serverGroupEmoId,
                "DownloadFont",
                UUID.randomUUID().toString());
    }

    public static void downloadFontImageAndSaveToOutboxTmp(Context context,
                                                           int serverGroupEmoId,
                                                           boolean isSync) {
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                "",
                serverGroupEmoId,
                "DownloadFontImage",
                UUID.randomUUID().toString());
    }

    public static void downloadGreetingCardAndSaveToOutboxTmp(Context context,
                                                              int serverGroupEmoId,
                                                              boolean isSync) {
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                "",
                serverGroupEmoId,
                "DownloadGreetingCard",
                UUID.randomUUID().toString());
    }

    public static void downloadGreetingCardThumbAndSaveToOutboxTmp(Context context,
                                                                   int serverGroupEmoId,
                                                                   boolean isSync) {
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                "",
                serverGroupEmoId,
                "DownloadGreetingCardThumb",
                UUID.randomUUID().toString());
    }

}

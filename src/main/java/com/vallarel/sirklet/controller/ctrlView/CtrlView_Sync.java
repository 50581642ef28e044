package com.vallarel.sirklet.controller.ctrlView;

import android.content.Context;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Forum;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Sync;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Forum;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Sync;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.core.connection.Connector;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.core.connection.SendData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Member;
import com.vallarel.sirklet.db.model.Grp_Topic;
import com.vallarel.sirklet.db.model.Grp_TopicComment;
import com.vallarel.sirklet.db.model.Svc_OutboxTemp;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_Phonebook;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.itf.IConnectorRcvListener;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Drives the step-by-step first sync. Config.SYNC_STATUS records progress: -1 means finished, a
 * positive value is the step to resume from, and 0, a missing row or any other negative value
 * means the sync has not started.
 */
public class CtrlView_Sync {
    //////////////////////////////////////////////////////////////
    // E. Methods
    //////////////////////////////////////////////////////////////

    /**
     * <code>startSync</code> is the method that we use to check is the syncing is
     * start or not, if not, then we start the syncing, else we will go to the
     * next syncing process
     *
     * @param context is the android context
     * @param userId  is the user ID
     */
    public static void startSync(Context context, int userId) {
        // The flag is set before anything else, on every path through this method.
        SirkletApplication.IS_GETTING_OUTBOX = true;
        boolean isSyncStart = isSyncStart(context, userId);

        // A new sync starts at step 2. If no Config row exists it is inserted, otherwise
        // syncStatus is updated on all rows.
        if (isSyncStart == false) {
            DBAccess dba = new DBAccess(context);
            Config syncConfig = new Config();
            syncConfig.SYNC_STATUS = 2;

            if (dba.query_isEmpty(new Tbl_Config().getUri())) {
                dba.insert(new Tbl_Config().getUri(),
                        syncConfig);

            } else {
                dba.update(new Tbl_Config().getUri(),
                        syncConfig,
                        new String[]{"syncStatus"},
                        null,
                        null);
            }

            syncProfile(context);
        } else {
            // A sync that was already started either opens the timeline when finished (-1), or
            // resumes at the stored step through nextSync.
            boolean isSyncFinished = isSyncFinished(context);
            if (isSyncFinished == true) {
                ActionController.open_Trc_Timeline_Act(context, ActionController.actionGetMyProfileID(context));

            } else {
                int lastSyncId = getLastSyncId(context);
                ClientRcv_Sync.nextSync(context, lastSyncId);
            }
        }
    }

    /**
     * <code>syncProfile</code> is the first time sync method which mean that we
     * want to sync all the profile
     *
     * @param context is the android context
     */
    public static void syncProfile(Context context) {
        // GetSetting is queued before the profile request, and only if none is already pending.
        CtrlView_General.getSetting(context);

        String transactionCode = UUID.randomUUID().toString();
        ClientSend_Sync.getProfile(context, transactionCode);
    }

    /**
     * <code>syncConferenceList</code> is the method we use to sync the conference list
     *
     * @param context is the android context
     */
    public static void syncConferenceList(Context context) {
        String transactionCode = UUID.randomUUID().toString();
        ClientSend_Sync.getConferenceList(context, transactionCode);
    }

    /**
     * <code>syncBookmarkEmoGroup</code> is the method we use to sync the bookmark emo group details
     *
     * @param context is the android context
     */
    public static void syncBookmarkEmoGroup(Context context) {
        // Get new data
        ClientSend_Sync.getBookmarkEmo(context);
    }

    /**
     * <code>syncPhoneBook</code> is the method we use to sync the phone book
     *
     * @param context is the android context
     */
    public static void syncPhoneBook(Context context) {
        DBAccess dba = new DBAccess(context);
        boolean isNull = dba.query_isEmpty(new Tbl_Phonebook().getUri());

        // Device contacts are imported only when the local phonebook is empty. The phonebook is
        // then sent to the server in both cases.
        if (isNull) {
            // import new data
            Ctrl_Social.importPhoneContactToDB(context);
        }

        String transactionCode = UUID.randomUUID().toString();
        ClientSend_Sync.addPhoneBook(context, transactionCode, true, true);
    }

    /**
     * <code>syncFriendRequest</code> is the method we use to sync
     * friend request
     *
     * @param context is the android context
     */
    public static void syncFriendRequest(Context context) {
        String transactionCode = UUID.randomUUID().toString();
        ClientSend_Sync.getFriendRequest(context, transactionCode);
    }

    /**
     * <code>syncAllGroupContact</code> is the method we use to sync
     * all the group contact
     *
     * @param context is the android context
     */
    public static void syncAllGroupContact(Context context) {
        String transactionCode = UUID.randomUUID().toString();
        ClientSend_Sync.getAllGroupContact(context, transactionCode);
    }

    /**
     * <code>syncForumlist</code> is the method we use to sync
     * forum list
     *
     * @param context is the android context
     */
    public static void syncForumlist(Context context) {
        IConnectorRcvListener listener = new IConnectorRcvListener() {

            @Override
            public void onConnectorRcvListener(final Context context,
                                               final ResponseData ContactObject) {

                ClientRcv_Forum.getMainForum(context, ContactObject);

                // After the forum response is handled, the sync always moves on to step 13.
                ClientRcv_Sync.nextSync(context, 13);
            }
        };
        String transactionCode = UUID.randomUUID().toString();
        ClientSend_Forum.getMainForum(context, transactionCode, listener);
    }

    /**
     * <code>syncForumLocation</code> is the method we use to sync
     * get forum location
     *
     * @param context is the android context
     */
    public static void syncForumLocation(Context context) {
        String transactionCode = UUID.randomUUID().toString();
        ClientSend_Sync.getForumLocation(context, transactionCode);
    }

    ///////////////////////////////////////////////////////////
    // GROUP - START

    /**
     * <code>syncGroupList</code> is the method we use to get Group list
     *
     * @param context is the android context
     */
    public static void syncGroupList(Context context) {
        String transactionCode = UUID.randomUUID().toString();
        ClientSend_Sync.getGroupList(context, transactionCode);
    }

    /**
     * <code>syncGroupRequest</code> is the method we use to get
     * group request by Sirklets
     *
     * @param context is the android context
     */
    public static void syncGroupRequest(Context context) {
        String transactionCode = UUID.randomUUID().toString();
        ClientSend_Sync.syncGroupRequest(context, transactionCode);
    }

    /**
     * <code>syncGroupTopic</code> is the method we use to get
     * topic from group which Sirklet joined
     *
     * @param context is the android context
     */
    public static void syncGroupTopic(Context context) {
        // The group list is kept in a DummySyncTopicGroup outbox row as comma-separated server
        // IDs, so each call handles one group and the list survives between calls.
        String txtGroupId = "";
        boolean isStillHaveData = true;

        DBAccess dba = new DBAccess(context);
        ArrayList<Svc_OutboxTemp> tempOutbox = dba.query(Svc_OutboxTemp.class,
                new Tbl_Svc_OutboxTemp().getUri(),
                null,
                "ServerFunction = ? ",
                new String[]{"DummySyncTopicGroup"},
                " LIMIT 1");
        // No pending list yet, so build it from the joined groups
        if (tempOutbox == null || tempOutbox.size() <= 0) {
            // The list is built only from groups this profile has joined (JoinStatus 1), e.g.
            // server IDs 12, 34 and 56 give "12,34,56".
            ArrayList<Grp_Member> grpMemberList = dba.query(Grp_Member.class,
                    new Tbl_Grp_Member().getUri(),
                    null,
                    "JoinStatus = ? AND Pid = ? ",
                    new String[]{"1", String.valueOf(ActionController.actionGetMyProfileID(context))},
                    null);
            if (grpMemberList != null && grpMemberList.size() != 0) {

                for (int j = 0; j < grpMemberList.size(); j++) {
                    Grp grpModel = dba.query_byID(Grp.class,
                            new Tbl_Grp().getUri(),
                            grpMemberList.get(j).GROUP_ID);

                    txtGroupId = txtGroupId + grpModel.SERVER_ID;
                    if (j < grpMemberList.size() - 1) {
                        txtGroupId = txtGroupId + ",";
                    }
                }

                Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                        txtGroupId,
                        0,
                        "DummySyncTopicGroup",
                        UUID.randomUUID().toString());
            } else {
                // If there are no joined groups, no list row is created. The step below still
                // deletes any such row and moves on to step 10.
                isStillHaveData = false;
            }
        } else {
            Svc_OutboxTemp outBoxData = tempOutbox.get(0);
            // Once the last ID has been taken, the stored DATA is null or empty. The next call
            // then ends the step.
            if (outBoxData.DATA == null || outBoxData.DATA.equalsIgnoreCase("")) {
                isStillHaveData = false;
            } else {
                txtGroupId = outBoxData.DATA;
            }

        }

        // The working row is deleted before moving to step 10, so a later run builds a fresh list.
        if (isStillHaveData == false) {
            Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction(context,
                    "DummySyncTopicGroup");

            ClientRcv_Sync.nextSync(context, 10);
        } else {
            int nextGroupServerId = 0;
            // Check is the last item or not
            String whereClause = "ServerFunction = ? ";
            String[] whereArgs = new String[]{"DummySyncTopicGroup"};
            Svc_OutboxTemp svcTempModel = new Svc_OutboxTemp();

            // Take the first ID and write the rest back, e.g. "12,34,56" requests 12 and stores
            // "34,56". A single "56" requests 56 and stores null. Non-numeric entries make
            // parseInt throw.
            String[] txtGroupIdArr = txtGroupId.split(",");
            nextGroupServerId = Integer.parseInt(txtGroupIdArr[0]);

            if (txtGroupIdArr.length == 1) {
                svcTempModel.DATA = null;
            } else {
                // The first entry is followed by a comma and sits at the very start of the string,
                // so replaceFirst removes exactly that entry. Digits and commas have no special
                // meaning in the regex.
                String tmpData = txtGroupId.replaceFirst(String.valueOf(nextGroupServerId) + ",", "");
                svcTempModel.DATA = tmpData;
            }

            // The shortened list is saved before the request is sent, so a resumed sync does not
            // fetch the same group again.
            dba.update(new Tbl_Svc_OutboxTemp().getUri(),
                    svcTempModel,
                    new String[]{"Data"},
                    whereClause,
                    whereArgs);

            syncTopicGroup(context, nextGroupServerId);
        }
    }

    private static void syncTopicGroup(final Context context, int nextGroupServerId) {
        // Request the topics of one group
        SendData data = new SendData();
        data.Object = nextGroupServerId;
        data.ServerFunction = "GetTopicGroup";
        data.TransactionCode = UUID.randomUUID().toString();

        IConnectorRcvListener listener = new IConnectorRcvListener() {

            @Override
            public void onConnectorRcvListener(final Context context,
                                               final ResponseData data) {

                // Handling of this group's topics is passed to ClientRcv_Sync.syncTopicGroup.
                ClientRcv_Sync.syncTopicGroup(context, data);
            }
        };

        data.listener = listener;
        Connector.getInstance(context).sendData(data);
    }

    /**
     * <code>syncGroupTopicContent</code> is the method we current using to fetch
     * a group topic content
     *
     * @param context is the android context
     */
    public static void syncGroupTopicContent(Context context) {
        // Works like syncGroupTopic, but the list holds the local ID of every stored Grp_Topic,
        // not server IDs, and the step ends with step 11.
        int nextGroupTopicServerId = 0;
        String txtGroupTopicId = "";
        boolean isStillHaveData = true;

        DBAccess dba = new DBAccess(context);
        ArrayList<Svc_OutboxTemp> tempOutbox = dba.query(Svc_OutboxTemp.class,
                new Tbl_Svc_OutboxTemp().getUri(),
                null,
                "ServerFunction = ? ",
                new String[]{"DummySyncTopicGroupContent"},
                " LIMIT 1");
        // No pending list yet, so build it from all the group topics
        if (tempOutbox == null || tempOutbox.size() <= 0) {
            ArrayList<Grp_Topic> groupTopicList = dba.query_all(
                    Grp_Topic.class,
                    new Tbl_Grp_Topic().getUri());
            if (groupTopicList == null || groupTopicList.size() == 0) {
                isStillHaveData = false;
            } else {

                for (int j = 0; j < groupTopicList.size(); j++) {
                    // Local IDs are collected here, e.g. topics 3, 7 and 9 give "3,7,9".
                    // syncTopicGroupContent looks each one up with query_byID.
                    txtGroupTopicId = txtGroupTopicId + groupTopicList.get(j).ID;
                    if (j < groupTopicList.size() - 1) {
                        txtGroupTopicId = txtGroupTopicId + ",";
                    }
                }

                Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                        txtGroupTopicId,
                        0,
                        "DummySyncTopicGroupContent",
                        UUID.randomUUID().toString());
            }
        } else {
            Svc_OutboxTemp outBoxData = tempOutbox.get(0);
            if (outBoxData.DATA == null || outBoxData.DATA.equalsIgnoreCase("")) {
                isStillHaveData = false;
            } else {
                txtGroupTopicId = outBoxData.DATA;
            }

        }

        if (isStillHaveData == false) {
            Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction(context,
                    "DummySyncTopicGroupContent");

            ClientRcv_Sync.nextSync(context, 11);
        } else {
            // Check is the last item or not
            String whereClause = "ServerFunction = ? ";
            String[] whereArgs = new String[]{"DummySyncTopicGroupContent"};
            Svc_OutboxTemp svcTempModel = new Svc_OutboxTemp();

            String[] txtGroupIdArr = txtGroupTopicId.split(",");
            nextGroupTopicServerId = Integer.parseInt(txtGroupIdArr[0]);

            if (txtGroupIdArr.length == 1) {
                svcTempModel.DATA = null;
            } else {
                String tmpData = txtGroupTopicId.replaceFirst(String.valueOf(nextGroupTopicServerId) + ",", "");
                // The same pop-first rule applies, e.g. "3,7,9" requests 3 and stores "7,9".
                svcTempModel.DATA = tmpData;
            }

            dba.update(new Tbl_Svc_OutboxTemp().getUri(),
                    svcTempModel,
                    new String[]{"Data"},
                    whereClause,
                    whereArgs);

            syncTopicGroupContent(context, nextGroupTopicServerId);
        }
    }

    /**
     * <code>syncTopicGroupContent</code> is the method we use to fetch
     * a topic by pass the latest item ID
     *
     * @param context                is the android context
     * @param nextGroupTopicServerId is the ID of the group topic we want to fetch
     */
    public static void syncTopicGroupContent(Context context,
                                             int nextGroupTopicServerId) {
        int lastId = 0;
        DBAccess dba = new DBAccess(context);
        // The comment lookup uses the local topic ID as TopicId. Sorted by ServerId ascending, the
        // first row gives the smallest stored comment server ID, or 0 when the topic has no
        // comments.
        Grp_TopicComment recentGroupTopicItem = dba.query_first(Grp_TopicComment.class,
                new Tbl_Grp_TopicComment().getUri(),
                "TopicId = ? ",
                new String[]{String.valueOf(nextGroupTopicServerId)},
                "ServerId ASC");

        if (recentGroupTopicItem != null) {
            lastId = recentGroupTopicItem.SERVER_ID;
        }
        Grp_Topic grpTopicModel = dba.query_byID(Grp_Topic.class,
                new Tbl_Grp_Topic().getUri(),
                nextGroupTopicServerId);
        // If no local topic has this ID, nothing is queued or sent.
        if (grpTopicModel != null) {
            String transactionCode = UUID.randomUUID().toString();
            // The data is "false;<topic server ID>" and lastId goes in the numeric argument, e.g.
            // topic server ID 88 with no comments gives "false;88" and 0.
            Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context,
                    "false" + ";" + String.valueOf(grpTopicModel.SERVER_ID),
                    lastId,
                    "GetTopicContents",
                    transactionCode);
            // The send uses the same transaction code as the outbox row queued just above.
            ClientSend_Sync.syncTopicGroupContent(context, false, lastId, grpTopicModel.SERVER_ID, transactionCode);
        }
    }
    // GROUP - END
    ///////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////
    // F. Helper
    //////////////////////////////////////////////////////////////
    public static boolean isSyncStart(Context context, int userId) {
        boolean blnSyncStart = false;

        DBAccess dba = new DBAccess(context);
        ArrayList<Config> config = dba.query(Config.class,
                new Tbl_Config().getUri(),
                null,
                null,
                null,
                null);

        if (config != null && config.size() > 0) {
            // Both -1 (finished) and any positive step count as started. 0 and other negative
            // values do not.
            if (config.get(0).SYNC_STATUS == -1 || config.get(0).SYNC_STATUS > 0) {
                blnSyncStart = true;
            }
        }

        return blnSyncStart;
    }

    public static int getLastSyncId(Context context) {
        int syncId = 0;
        DBAccess dba = new DBAccess(context);
        ArrayList<Config> config = dba.query(Config.class,
                new Tbl_Config().getUri(),
                null,
                null,
                null,
                null);

        if (config != null && config.size() > 0) {
            // SYNC_STATUS is returned as the resume step. It is 0 when no Config row exists, and
            // only the first row is read.
            syncId = config.get(0).SYNC_STATUS;
        }

        return syncId;
    }

    public static boolean isSyncFinished(Context context) {
        boolean blnSyncFinished = false;

        DBAccess dba = new DBAccess(context);
        ArrayList<Config> config = dba.query(Config.class,
                new Tbl_Config().getUri(),
                null,
                null,
                null,
                null);

        if (config != null && config.size() > 0) {
            // Only -1 marks the sync as finished. A missing Config row reads as not finished.
            if (config.get(0).SYNC_STATUS == -1) {
                blnSyncFinished = true;
            }
        }

        return blnSyncFinished;
    }

    public static void getHelpDesk(Context context, boolean isSync) {
        ClientSend_Sync.getHelpDesk(context, isSync);
    }

    public static void getActiveSubscription(Context context) {
        ClientSend_Sync.getActiveSubscription(context);
    }
}

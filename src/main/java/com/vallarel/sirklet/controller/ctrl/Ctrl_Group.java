/*
 * Maintains the local database copy of groups. cleanGroup removes a group and everything tied to
 * it by local ID, deleting children before the group row itself so their lookups by grp.ID still
 * work. A set of lookups translates between server IDs and local row IDs, and each returns 0 when
 * no row is found. The rest checks membership and asks the server for a group when needed, trims
 * topic discussions to the newest CHAT_LIMIT comments, and builds the invitation and reply lines
 * shown in a Username view.
 */
package com.vallarel.sirklet.controller.ctrl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.clientsend.ClientSend_Group;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Member;
import com.vallarel.sirklet.db.model.Grp_Picture;
import com.vallarel.sirklet.db.model.Grp_PictureComment;
import com.vallarel.sirklet.db.model.Grp_Topic;
import com.vallarel.sirklet.db.model.Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberInvitation;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberRequest;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_PictureComment;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_Notif;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.util.SpannableUtil;

import java.util.ArrayList;
import java.util.UUID;

public class Ctrl_Group {
    /**
     * Number of newest comments per topic kept by deleteGroupChatIfExceedLimit; it is also used in
     * that method's LIMIT clause.
     */
    private static int CHAT_LIMIT = 100;

    // delete group
    public static void cleanGroup(Context context, int groupServerId)
    {
        // Callers pass a server ID, but every child table is matched on the local grp.ID found
        // here; when no local group has this server ID, nothing is deleted.
        DBAccess dba = new DBAccess(context);

        Grp grp = dba.query_byServerID(Grp.class, new Tbl_Grp().getUri(), groupServerId);
        if (grp != null)
        {
            //--- delete groupmeber
            cleanGroupMember(context, grp.ID);

            //--- delete group memberInvitation
            dba.delete(new Tbl_Grp_MemberInvitation().getUri() , "GrupId = ? ", new String[]{ grp.ID + "" });
            // Notifications tied to the group are removed for AppTypeId 10, 9 and 8, with RefId
            // set to the local group ID. Topic and picture notifications are handled per item
            // further down, with types 11 and 12.
            dba.delete(new Tbl_Notif().getUri(), "AppTypeId=? AND RefId=?", new String[]{ "10", grp.ID + "" });

            dba.delete(new Tbl_Notif().getUri(), "AppTypeId=? AND RefId=?", new String[]{ "9", grp.ID + "" });
            dba.delete(new Tbl_Notif().getUri(), "AppTypeId=? AND RefId=?", new String[]{ "8", grp.ID + "" });


            //--- delete group memberRequest
            dba.delete(new Tbl_Grp_MemberRequest().getUri() , "GrupId = ? ", new String[]{ grp.ID + "" });

            //--- delete grouptopic topiccomment
            cleanGroupTopic(context, grp.ID);

            //--- delete grouppicture picturecomment
            cleanGroupPicture(context, grp.ID);
            // The group logo's file transfer data is cleared under the "GroupLogo" label before
            // the group row is deleted.
            Ctrl_Remover.cleanFileTransfer(context, grp.ID, "GroupLogo");

            //--- delete group
            dba.delete_byID(new Tbl_Grp().getUri(), grp.ID);
        }
    }

    //----- delete groupmember
    private static void cleanGroupMember(Context context, int groupID) {
        // Members are read before they are deleted so their PIDs are still available for the
        // profile cleanup loop. Swapping the two steps would leave the loop with nothing to
        // iterate.
        DBAccess dba = new DBAccess(context);

        ArrayList<Grp_Member> groupMember = dba.query(Grp_Member.class, new Tbl_Grp_Member().getUri(), null, "GrupId = ? ", new String[]{ groupID + "" }, null);
        dba.delete(new Tbl_Grp_Member().getUri(), "GrupId = ? ", new String[]{ groupID + "" });

        //----- clean other userprofile
        if (groupMember != null) {
            for (int i=0;i<groupMember.size();i++) {
                Grp_Member gm = groupMember.get(i);
                int pid = gm.PID;
                // Called for every former member; which profiles are actually kept or removed is
                // decided inside Ctrl_Social.
                Ctrl_Social.removeUserFromLocalDatabase(context, pid);
            }
        }
    }

    //----- delete grouptopic and topiccomment
    private static void cleanGroupTopic(Context context, int groupID) {
        DBAccess dba = new DBAccess(context);

        // Each topic's chat and type 11 notifications are cleared by topic ID first, because once
        // the topics are deleted their IDs can no longer be found through GrupId.
        ArrayList<Grp_Topic> listGroupTopic = dba.query(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), null, "GrupId = ? ", new String[]{ groupID + "" }, null);
        if (listGroupTopic != null) {
            for (int i=0;i<listGroupTopic.size();i++) {
                Grp_Topic topic = listGroupTopic.get(i);
                int topicId = topic.ID;

                Ctrl_Remover.clearGroupTopicChat(context, "TopicId = ? ", new String[]{ topicId + "" });
                Ctrl_Remover.cleanNotif(context, topicId, 11);
            }
        }
        dba.delete(new Tbl_Grp_Topic().getUri() , "GrupId = ? ", new String[]{ groupID + "" });
    }

    //----- delete grouppiture and picturecomment
    private static void cleanGroupPicture(Context context, int groupID)
    {
        DBAccess dba = new DBAccess(context);

        // Same pattern as topics: per picture, its comments are deleted and type 12 notifications
        // cleared, then all of the group's pictures are removed through Ctrl_Remover.
        ArrayList<Grp_Picture> listGroupPicture = dba.query(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), null, "GrupId = ? ", new String[]{ groupID + "" }, null);
        if (listGroupPicture != null) {
            for (int i=0;i<listGroupPicture.size();i++) {
                Grp_Picture pict = listGroupPicture.get(i);
                int pictID = pict.ID;

                dba.delete( new Tbl_Grp_PictureComment().getUri(), "PictureId = ? ", new String[]{ pictID + "" });
                Ctrl_Remover.cleanNotif(context, pictID, 12);
            }
        }
        Ctrl_Remover.clearGroupPicture(context, "GrupId = ? ", new String[]{ groupID + "" });
    }

    // -------------------------------------------------------- //
    public static int getServerGroupId(Context context, int localID) {
        // Maps a local row ID to its SERVER_ID; 0 is returned when no local row exists.
        int id = 0;

        DBAccess dba = new DBAccess(context);
        Grp grp = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), localID);
        if (grp != null)
            id = grp.SERVER_ID;

        return id;
    }
    /**
     * Reverse of getServerGroupId; 0 means no local group has that server ID. The topic, topic
     * comment, picture and picture comment lookups below follow the same pattern on their own
     * tables.
     */
    public static int getLocalGroupId(Context context, int serverID) {
        int id = 0;

        DBAccess dba = new DBAccess(context);
        Grp grp = dba.query_byServerID(Grp.class, new Tbl_Grp().getUri(), serverID);
        if (grp != null)
            id = grp.ID;

        return id;
    }

    public static int getLocalGroupTopicId(Context context, int serverID) {
        int id = 0;

        DBAccess dba = new DBAccess(context);
        Grp_Topic grpTopic = dba.query_byServerID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), serverID);
        if (grpTopic != null)
            id = grpTopic.ID;

        return id;
    }

    public static int getLocalGroupTopicCommentId(Context context, int serverID) {
        int id = 0;

        DBAccess dba = new DBAccess(context);
        Grp_TopicComment topicComment = dba.query_byServerID(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), serverID);
        if (topicComment != null)
            id = topicComment.ID;

        return id;
    }

    public static int getLocalGroupPictureId(Context context, int serverID) {
        int id = 0;

        DBAccess dba = new DBAccess(context);
        Grp_Picture grpPicture = dba.query_byServerID(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), serverID);
        if (grpPicture != null)
            id = grpPicture.ID;

        return id;
    }

    public static int getLocalGroupPictureCommentId(Context context, int serverID) {
        int id = 0;

        DBAccess dba = new DBAccess(context);
        Grp_PictureComment pictureComment = dba.query_byServerID(Grp_PictureComment.class, new Tbl_Grp_PictureComment().getUri(), serverID);
        if (pictureComment != null)
            id = pictureComment.ID;

        return id;
    }

    // ------ check user in group. kalau blm ada, get group
    public static void checkUserInGroup(Context context, int serverGroupID, int PID)
    {
        // When the group is unknown locally this is 0, and the member query below then runs with
        // GrupId 0.
        int localGrpID = getLocalGroupId(context, serverGroupID);

        DBAccess dba = new DBAccess(context);
        // Fetches at most one matching row; the last argument is the order clause and carries only
        // the LIMIT.
        ArrayList<Grp_Member> grpMember = dba.query(Grp_Member.class, new Tbl_Grp_Member().getUri(), null, "GrupId = ? AND Pid = ? ", new String[]{ localGrpID + "", PID + "" }, " LIMIT 1");
        // With no matching member row, the whole group is requested from the server with a fresh
        // random UUID string. The user's profile is checked in either case.
        if (grpMember == null || grpMember.size() == 0) {
            ClientSend_Group.getGroup(context, serverGroupID, UUID.randomUUID().toString());
        }
        Ctrl_Social.checkUserProfile(context, PID);
    }

    // ----- untuk mengatur tampilan group invitation
    public static void getSummaryInv(Username tvu, Context context, int status, int verified, String usernameInv, String groupName) {
        // Status 3, 2 and 0 choose the mengirimkanUndanganSebagaiOwner,
        // mengirimkanUndanganSebagaiModerator and mengirimkanUndanganSebagaiAnggota strings; any
        // other status shows the sender name alone.
        String statusMsg = "";

        if (status==3)
			statusMsg= " " + context.getString(R.string.mengirimkanUndanganSebagaiOwner) + " " + groupName + " " + context.getString(R.string.kepadaAnda);
        else if (status==2)
			statusMsg= " " + context.getString(R.string.mengirimkanUndanganSebagaiModerator) + " " + groupName + " " + context.getString(R.string.kepadaAnda);
        else if (status==0)
			statusMsg= " " + context.getString(R.string.mengirimkanUndanganSebagaiAnggota) + " " + groupName + " " + context.getString(R.string.kepadaAnda);

        // verified 1 puts the verified icon as a span before the name; TextUtils.concat keeps
        // spans in the combined text.
        if (verified==1) {
            Drawable drawableV = context.getResources().getDrawable(R.drawable.verified);
            tvu.setText(TextUtils.concat(SpannableUtil.getSpanIcon(drawableV), " ", usernameInv, statusMsg));
        } else {
            tvu.setText(TextUtils.concat(usernameInv, statusMsg));
        }
    }
    //----- untuk mengatur tampilan group response invitation
    public static void getSummaryReq(Username tvu, Context context, int verified, String usernameReq, int status) {
        // Status 1 appends undanganDiterima and status 2 appends undanganDitolak; other values add
        // nothing after the name.
        String statusMsg = "";
        if (status == 1)
            statusMsg += " " + context.getString(R.string.undanganDiterima);
        else if (status == 2)
            statusMsg += " " + context.getString(R.string.undanganDitolak);

        if (verified==1) {
            Drawable drawableV = context.getResources().getDrawable(R.drawable.verified);
            tvu.setText(TextUtils.concat(context.getString(R.string.undanganKepada), " ", SpannableUtil.getSpanIcon(drawableV), " ", usernameReq, statusMsg));
        } else {
            tvu.setText(TextUtils.concat(context.getString(R.string.undanganKepada), " ", usernameReq, statusMsg));
        }
    }

    // DELETE GRUP DICUSSION KALAU LEBIH DARI
    public static void deleteGroupChatIfExceedLimit(Context context, int topicID)
    {
        DBAccess dba = new DBAccess(context);
        // Only a count above CHAT_LIMIT trims anything; at exactly 100 comments nothing is
        // deleted.
        int count = dba.query_count(new Tbl_Grp_TopicComment().getUri(), "TopicId = ? ", new String[]{ topicID + "" });
        if (count > CHAT_LIMIT)
        {
            // Takes the newest CHAT_LIMIT comments, with LIMIT appended to the order clause, so
            // the last element is the oldest comment that will be kept.
            ArrayList<Grp_TopicComment> listTopicComment = dba.query(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), null, "TopicId = ? ", new String[]{ topicID + "" } , "DateCreated DESC LIMIT " + CHAT_LIMIT);

            Grp_TopicComment batas = listTopicComment.get(listTopicComment.size() - 1);
            String batasTgl = batas.DATE_CREATED;
            // Deletes comments strictly older than that boundary date. Example: with 130 comments
            // on distinct dates, the 100th newest date becomes the boundary and the 30 older
            // comments go. Comments sharing the boundary date are all kept, so a topic can stay
            // above 100.
            Ctrl_Remover.clearGroupTopicChat(context, "TopicId = ? AND DateCreated < ? ", new String[]{ topicID + "", batasTgl });
        }
    }
}

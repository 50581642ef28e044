/*
 * Applies server responses about groups to the local database. Each public static handler takes a
 * ResponseData and deserializes its Data JSON into group, member, request, topic or comment
 * objects. It then writes the matching Grp tables through DBAccess. Local rows are keyed by their
 * own ID and are reached from server IDs through ServerId columns or Ctrl_Group lookups. Rows this
 * device created itself are found by the response Code, which is matched against TransactionId.
 * Most handlers end by deleting the outbox or temporary outbox entry that carries the same
 * transaction id. rcvGroupRequest is the shared path for single, batched and creation-time request
 * records.
 */
package com.vallarel.sirklet.controller.clientrcv;

import android.content.Context;
import android.database.Cursor;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrl.ClientServerConstant;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Group;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Remover;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.controller.ctrldb.CtrlDB_Group;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.data.group.GroupConfiguration;
import com.vallarel.sirklet.data.group.GroupConfigurationData;
import com.vallarel.sirklet.data.group.GroupData;
import com.vallarel.sirklet.data.group.GroupMember;
import com.vallarel.sirklet.data.group.GroupRequestData;
import com.vallarel.sirklet.data.group.TopicContentData;
import com.vallarel.sirklet.data.group.TopicData;
import com.vallarel.sirklet.data.security.FileTransferData;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Member;
import com.vallarel.sirklet.db.model.Grp_MemberInvitation;
import com.vallarel.sirklet.db.model.Grp_MemberRequest;
import com.vallarel.sirklet.db.model.Grp_Picture;
import com.vallarel.sirklet.db.model.Grp_PictureComment;
import com.vallarel.sirklet.db.model.Grp_Topic;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberInvitation;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberRequest;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_PictureComment;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.support.XImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state: every handler is static and gets the Android Context it needs for
 * database access, profile ids and notifications.
 */
public class ClientRcv_Group {

	/**
	 * Title of the chat topic that createGroup adds, through CtrlView_Group.createGroupTopic, the
	 * first time it finishes a group this device created.
	 */
	public static String DEFAULT_TOPIC = "Discussion";

	/**
	 * Completes a group this device created once the server has assigned it an id. The pending
	 * local Grp row is found by TransactionId = responseData.Code and is filled with the server
	 * id, name, description and the two authorities. A creator membership is added and any
	 * requests sent with the group are replayed. The logo upload then starts, or the outbox entry
	 * is dropped when there is no logo.
	 */
	public static void createGroup(Context c, ResponseData responseData) {

		JSONSerializer serializer = new JSONSerializer();
		try {
			GroupData result = serializer.deserialize(GroupData.class,
					responseData.Data);
			DBAccess dba = new DBAccess(c);
			// PinCreated is compared case-insensitively with this device's PIN. When it differs,
			// the method does nothing at all, and the outbox entry for this Code stays in place.
			if (result.PinCreated
					.equalsIgnoreCase(ActionController.actionGetMyPIN(c))) {

				int myPid = ActionController.actionGetMyProfileID(c);
				int localId = 0;
				String picture = "";
				Grp grp = dba.query_first(Grp.class,
						new Tbl_Grp().getUri(), "TransactionId = ? ",
						new String[] { responseData.Code },null);

				grp.SERVER_ID = result.Id;
				grp.NAME = result.GroupName;
				grp.DATE_CREATED = DateTime.getCurrentDateandTime();
				grp.DESCRIPTION = result.Description;
				// Only two configuration names are recognised, and they are matched
				// case-sensitively here, while getGroup uses equalsIgnoreCase. If a name occurs
				// twice, the later entry wins because the loop keeps overwriting.
				List<GroupConfiguration> listConfig = result.GroupConfig.configuration;
				for (int i = 0; i < listConfig.size(); i++) {
					if (listConfig.get(i).ConfigName
							.equals("GRP_CONFIG_CREATE_TOPIC_CHAT")) {
						grp.CREATE_TOPIC_AUTHORITY =listConfig.get(i).Access;
					}
					if (listConfig.get(i).ConfigName
							.equals("GRP_CONFIG_INVITE_FRIENDS")) {
						grp.ADD_MEMBER_AUTHORITY =listConfig.get(i).Access;
					}
				}
				// A new group gets retention durations of 7 for chat, picture and picture
				// comments. getGroup and rcvGroupRequest use the same value when they insert a
				// group.
				grp.CHAT_STORAGE_DURATION = 7;
				grp.PICTURE_COMMENT_STORAGE_DURATION = 7;
				grp.PICTURE_STORAGE_DURATION = 7;
				grp.SET_FUNCTION = 0;

				// The same TransactionId row is read again to get its local ID and PICTURE.
				// Without a match, localId stays 0 and picture stays empty, so no logo is
				// uploaded.
				ArrayList<Grp> arrayList = dba.query(Grp.class,
						new Tbl_Grp().getUri(), null, "TransactionId = ? ",
						new String[] { responseData.Code }, " LIMIT 1");
				if (arrayList != null && arrayList.size() > 0) {
					picture = arrayList.get(0).PICTURE;
					localId = arrayList.get(0).ID;
				}

				// OUTBOX_STATUS is set to 1 exactly when a local logo file name exists. That is
				// the same test that decides, further down, whether the outbox row becomes a
				// GroupLogo upload.
				if (picture != null && !picture.equalsIgnoreCase("")) {
					grp.OUTBOX_STATUS = 1;
				} else {
					grp.OUTBOX_STATUS = 0;
				}

				dba.update_byID(new Tbl_Grp().getUri(),
						grp, null, localId);

				// The creator's member row, the replayed requests and the default topic are added
				// only while no member row carries this TransactionId. Handling the same response
				// a second time therefore adds no second creator row and no second default topic.
				if (dba.query_isEmpty(
						new Tbl_Grp_Member().getUri(),
						"TransactionId = ? ",
						new String[] { responseData.Code }
					)
				) {
					// The creator joins with JoinStatus 1, MemberSort 1 and Position 3. Position 3
					// is the value removeGroup searches for and the position rcvGroupRequest pairs
					// with JENIS_GROUPREQ_OWNER notifications.
					Grp_Member grp_Member = new Grp_Member();
					grp_Member.GROUP_ID = localId;
					grp_Member.DATE_JOINED = result.DateCreated;
					grp_Member.JOIN_STATUS = 1;
					grp_Member.MEMBER_SORT = 1;
					grp_Member.OUTBOX_STATUS = 0;
					grp_Member.TRANSACTION_ID = responseData.Code;
					grp_Member.POSITION = 3;
					grp_Member.SET_FUNCTION = 3;
					grp_Member.PID = myPid;
					grp_Member.PID_INVITER = ActionController
							.actionGetMyProfileID(c);

					dba.insert(
							new Tbl_Grp_Member().getUri(),
							grp_Member);

					// Requests addressed to the creator's own profile are skipped. The last flag
					// is true only for the final index: with three requests, indexes 0 and 1 pass
					// false and index 2 passes true. isSync is false, so rcvGroupRequest may raise
					// notifications for them.
					if (result.RequestDatas.size() > 0) {
						for (int idx = 0; idx < result.RequestDatas.size(); idx++) {

							GroupRequestData req = result.RequestDatas.get(idx);
							if (req.ProfileIdRequestTo != myPid) {
								ClientRcv_Group
										.rcvGroupRequest(
												c,
												req,
												"",
												false,
												(idx == result.RequestDatas
														.size() - 1));
							}
						}
					}
					CtrlView_Group.createGroupTopic(c, localId, DEFAULT_TOPIC);
				}

				// The outbox row that carried the create call is reused: its ServerFunction
				// becomes GroupLogo and its SendingStatus becomes 3. Its ID is then read back so
				// sendFile can tie the picture upload to it.
				if (picture != null && !picture.equalsIgnoreCase("")) {
					Svc_Outbox svc_outbox = new Svc_Outbox();

					svc_outbox.SERVER_FUNCTION = "GroupLogo";
					svc_outbox.SENDING_STATUS = 3;
					dba.update(
							new Tbl_Svc_Outbox().getUri(),
							svc_outbox,
							new String[] { "ServerFunction", "SendingStatus" },
							"TransactionId = ? ",
							new String[] { responseData.Code });

					int outboxId = 0;

					ArrayList<Svc_Outbox> arrayList2 = dba
							.query(Svc_Outbox.class,
									new Tbl_Svc_Outbox().getUri(),
									null,
									"TransactionId = ? ",
									new String[] { responseData.Code }, " LIMIT 1");
					if (arrayList2 != null && arrayList2.size() > 0) {
						Svc_Outbox temp_svc_outbox = arrayList2.get(0);
						outboxId = temp_svc_outbox.ID;
					}

					// The upload starts only when an outbox row with this TransactionId was found.
					// If none exists, outboxId stays 0 and the picture is not sent.
					if (outboxId != 0)
						CtrlView_Security.sendFile(c,
								SirkletApplication.PATH_EXT_PICTURE, picture,
								localId, outboxId, responseData.Code);

				}else{
					// With no logo to send, nothing more is pending for this transaction, so its
					// outbox entry is removed.
					Ctrl_Svc_Outbox.deleteOutboxByTxId(c, responseData.Code);
				}
			}
		} catch (Exception e) {
			// Any failure, such as unparsable Data or a missing local row, still removes the
			// outbox entry for this Code.
			e.printStackTrace();
			Ctrl_Svc_Outbox.deleteOutboxByTxId(c, responseData.Code);
		}
	}

	/**
	 * Removes a group locally. The normal path parses a GroupData and cleans the group by its
	 * server id. The outbox entry for the Code is deleted on both the normal path and the failure
	 * path.
	 */
	public static void removeGroup(Context c, ResponseData responseData) {

		JSONSerializer serializer = new JSONSerializer();
		try {
			GroupData result = serializer.deserialize(GroupData.class,
					responseData.Data);
			Ctrl_Group.cleanGroup(c, result.Id);
		} catch (Exception e) {
			e.printStackTrace();
			// If Data does not parse as GroupData, it is read as a bare profile id in quotes. For
			// example, "\"42\"" becomes 42. Every group where that profile's member row has
			// Position 3 is looked up and cleaned, after its local id is turned back into a server
			// id.
			DBAccess dba = new DBAccess(c);
			ArrayList<Grp_Member> arr = dba.query(Grp_Member.class,
					new Tbl_Grp_Member().getUri(), null,
					"Pid = ? AND Position = ?",
					new String[] { responseData.Data.replace("\"", ""), "3" },
					null);
			for(int idx=0;idx<arr.size();idx++){
				int localId=arr.get(idx).GROUP_ID;
				int serverId=Ctrl_Group.getServerGroupId(c, localId);
				Ctrl_Group.cleanGroup(c, serverId);
			}
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, responseData.Code);
	}

	/**
	 * Merges a list of groups from the server into the local tables. This happens only when Status
	 * is 1; otherwise the method only clears the temporary outbox entry. For each group, the Grp
	 * row is upserted by ServerId, three request kinds are marked available, members are merged
	 * and the logo thumbnail is requested. isSync stops the topic fetch for groups this user has
	 * joined.
	 */
	public static void getGroup(Context c, ResponseData responseData,
			boolean isSync) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();

			try {
				ArrayList<GroupData> arr = serializer.deserializeArray(
						GroupData.class, responseData.Data);

				for (int idx = 0; idx < arr.size(); idx++) {
					GroupData result = arr.get(idx);
					List<GroupMember> gml = result.Members;
					DBAccess dba = new DBAccess(c);

					int localId = 0;
					// Entries with server Id 0 are skipped entirely: no group row, no members and
					// no thumbnail.
					if (result.Id != 0) {
						Grp grp = new Grp();
						grp.SERVER_ID = result.Id;
						grp.DATE_CREATED = result.DateCreated;
						grp.NAME = result.GroupName;
						if(result.Logo!=null){
							grp.PICTURE = result.Logo.FileName;
						}

						ArrayList<Grp> arrayList = dba.query(Grp.class,
								new Tbl_Grp().getUri(), null,
								"ServerId = ? ",
								new String[] { result.Id + "" }, " LIMIT 1");

						if (arrayList != null && arrayList.size() > 0) {
							localId = arrayList.get(0).ID;
						}

						grp.DESCRIPTION = result.Description;

						// Configuration names are matched case-insensitively here. A repeated name
						// overwrites the earlier value.
						List<GroupConfiguration> listConfig = result.GroupConfig.configuration;
						for (int i = 0; i < listConfig.size(); i++) {
							if (listConfig.get(i).ConfigName
									.equalsIgnoreCase("GRP_CONFIG_CREATE_TOPIC_CHAT")) {
								grp.CREATE_TOPIC_AUTHORITY =listConfig.get(i).Access;
							}
							if (listConfig.get(i).ConfigName
									.equalsIgnoreCase("GRP_CONFIG_INVITE_FRIENDS")) {
								grp.ADD_MEMBER_AUTHORITY =listConfig.get(i).Access;
							}
						}
						grp.OUTBOX_STATUS = 0;
						grp.SET_FUNCTION = 0;
						String[] args=new String[1];
						args[0]=result.Id+"";
						// An existing group gets only the listed columns rewritten, so local
						// settings such as the storage durations survive. The trailing flag, which
						// rcvGroupRequest calls isNotify when it passes it to DBAccess, is true
						// only for the last group in the array.
						if (localId != 0) {
							dba.update_byID(new Tbl_Grp().getUri(),
									grp,
									new String[] { "ServerId",
											"DateCreated", "Name", "Picture",
											"Description",
											"CreateTopicAuthority",
											"AddMemberAuthority","OutBoxStatus","SetFunction" },
									localId, idx == arr.size() - 1);
						} else {
							// A new group gets default durations of 7 before it is inserted. The
							// insert returns the local id, which the member rows and thumbnail
							// below use.
							grp.CHAT_STORAGE_DURATION = 7;
							grp.PICTURE_STORAGE_DURATION = 7;
							grp.PICTURE_COMMENT_STORAGE_DURATION = 7;

							localId = dba.insert(
									new Tbl_Grp().getUri(), grp,
									idx == arr.size() - 1);
						}

						// Marks the member, JENIS_GROUPREQ_MOD and owner request kinds as
						// available for this local group id, one call per kind.
						NotifSupport.setRIDAvailable(
								c,
								DatabaseConstraint.JENIS_GROUPREQ_MEMBER,
								localId);
						NotifSupport.setRIDAvailable(
								c,
								DatabaseConstraint.JENIS_GROUPREQ_MOD,
								localId);
						NotifSupport.setRIDAvailable(
								c,
								DatabaseConstraint.JENIS_GROUPREQ_OWNER,
								localId);

						// count starts at the group's highest current MemberSort. Each newly
						// inserted member takes count and then increments it. For example, with a
						// maximum of 4, two new members get 4 and 5.
						int count = 0;
						Cursor cu = dba
								.rawQuery("SELECT MAX(MemberSort) FROM GrupMemberList WHERE GrupId = "
										+ localId);
						if (cu != null && cu.moveToFirst()) {
							count = cu.getInt(0);
						}
						cu.close();

						for (int i = 0; i < gml.size(); i++) {

							// Only NullPointerException is caught per member, so a member with
							// missing fields is skipped and the loop goes on. Any other exception
							// leaves the whole batch through the outer catch.
							try {
								int joinStatus = ClientServerConstant
										.getClientGroupMemberStatus(gml.get(i).Status);
								Grp_Member grp_Member = new Grp_Member();

								grp_Member.GROUP_ID = localId;
								grp_Member.PID = gml.get(i).ProfileId;
								Ctrl_Social.checkUserProfile(c,
										gml.get(i).ProfileId);
								// The topic list for a group is requested only outside sync, and
								// only when the member being merged is this user with JoinStatus
								// 1.
								if (!isSync&&ActionController
										.actionGetMyProfileID(c) == gml.get(i).ProfileId&&joinStatus==1) {
									CtrlView_Group.getTopicGroup(c, result.Id);
								}
								// A member without a Position is stored with Position 1. Otherwise
								// the server position is mapped through getMultiClientGroupPos.
								if (gml.get(i).Position == null)
									grp_Member.POSITION = 1;
								else
									grp_Member.POSITION = ClientServerConstant
											.getMultiClientGroupPos(gml.get(i).Position);
								grp_Member.PID_INVITER = gml.get(i).ProfileIdInviter;
								grp_Member.JOIN_STATUS = joinStatus;
								grp_Member.DATE_JOINED = gml.get(i).JoinDate;
								grp_Member.OUTBOX_STATUS = 0;
								grp_Member.SET_FUNCTION = 0;
								// Each member is updated first by the group and profile pair. The
								// returned row count decides whether an insert is needed.
								// Notification is off for these writes, and a single notifyChange
								// is sent after the last group.
								int updateMemberGroup = dba
										.update(new Tbl_Grp_Member()
												.getUri(),
												grp_Member,
												new String[] { "GrupId",
														"Pid", "Position",
														"PidInviter",
														"JoinStatus",
														"DateJoined",
														"OutBoxStatus",
														"SetFunction" },
												"GrupId = ? AND Pid = ? ",
												new String[] {
														localId + "",
														gml.get(i).ProfileId
																+ "" }, false);
								// Only newly inserted members get a MemberSort. The update above
								// does not list MemberSort, so existing members keep their order.
								if (updateMemberGroup == 0) {
									grp_Member.MEMBER_SORT = count;
									count++;
									dba.insert(new Tbl_Grp_Member()
											.getUri(), grp_Member,
											false);
								}
							} catch (NullPointerException e) {
							}
						}
						// One explicit change notification on the member URI for the whole batch,
						// sent while handling the last group.
						if(idx==arr.size()-1){
							c.getContentResolver().notifyChange(new Tbl_Grp_Member().getUri(),null);
						}
						if(result.Logo!=null){
							CtrlView_Security.receivedThumbnail(c, result.Logo, "GroupLogo", localId, false);
						}

					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Runs whatever the Status or outcome, so the temporary outbox entry for this Code is
		// always cleared.
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, responseData.Code);
	}

	/**
	 * Applies a server removal of members. If this user is among them, the whole group is cleaned
	 * locally. Other members are marked as left and lose their pending invitation and request
	 * rows. groupLocalId is declared outside the try so the final outbox cleanup runs even after a
	 * parse failure, with 0 in that case.
	 */
	public static void removeGroupMember(Context c, ResponseData responseData) {

		int groupLocalId=0;
		JSONSerializer serializer = new JSONSerializer();
		try {
			GroupData result = serializer.deserialize(GroupData.class,
					responseData.Data);
			DBAccess dba = new DBAccess(c);
			groupLocalId = Ctrl_Group.getLocalGroupId(c, result.Id);

			List<GroupMember> gml = result.Members;
			for (int idx = 0; idx < gml.size(); idx++) {
				GroupMember gm = gml.get(idx);
				// actionGetMyProfileID is called once per member. A match means this user was
				// removed, so the whole local group is cleaned instead of marking a single row.
				if (gm.ProfileId == ActionController.actionGetMyProfileID(c)) {
					String[] args = new String[1];
					args[0] = groupLocalId+"";
					Ctrl_Group.cleanGroup(c, result.Id);
				} else {
					Grp_Member grp_Member = new Grp_Member();
					grp_Member.GROUP_ID = groupLocalId;
					// JoinStatus 2 is one of the two states that rcvGroupRequest treats as a
					// re-invitation when a new membership request for this profile arrives.
					// SetFunction 8 is the same pair of values ungroup writes.
					grp_Member.JOIN_STATUS = 2;
					grp_Member.SET_FUNCTION = 8;

					dba.update(new Tbl_Grp_Member().getUri(),
							grp_Member,
							new String[] { "GrupId", "JoinStatus",
									"SetFunction" }, "GrupId = ? AND Pid = ? ",
							new String[] { groupLocalId + "",
									gm.ProfileId + "" });

					dba.delete(
							new Tbl_Grp_MemberInvitation().getUri(),
							"GrupId = ? AND Pid = ?",
							new String[] { groupLocalId + "", gm.ProfileId + "" });
					dba.delete(
							new Tbl_Grp_MemberRequest().getUri(),
							"GrupId = ? AND Pid = ?",
							new String[] { groupLocalId + "", gm.ProfileId + "" });
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The outbox entry is found by local group id plus the RemoveMemberGroup function name,
		// not by transaction id.
		Ctrl_Svc_Outbox.deleteOutbox(c, groupLocalId, "RemoveMemberGroup");
	}

	/**
	 * Applies an edit of group details. Name and description are always copied to the local row.
	 * When this device made the edit (PinUpdated matches its PIN), the pending UpdateGroup or
	 * UpdateGroupWPic outbox row for the group is settled. With a picture, it is turned into a
	 * logo upload; without one, it is deleted.
	 */
	public static void updateGroup(Context c, ResponseData responseData) {
		JSONSerializer serializer = new JSONSerializer();
		try {
			GroupData result = serializer.deserialize(GroupData.class,
					responseData.Data);
			DBAccess dba = new DBAccess(c);
			int localId = 0;
			String picture = "";

			// PICTURE is read before anything is written. It is the local file that gets uploaded
			// when the edit included a new picture.
			ArrayList<Grp> arrayList = dba.query(Grp.class,
					new Tbl_Grp().getUri(), null, "ServerId = ? ",
					new String[] { result.Id + "" }, " LIMIT 1");
			if (arrayList != null && arrayList.size() > 0) {
				localId = arrayList.get(0).ID;
				picture = arrayList.get(0).PICTURE;
			}

			Grp grp = new Grp();
			grp.NAME = result.GroupName;
			grp.DESCRIPTION = result.Description;
			if (result.PinUpdated.equalsIgnoreCase(ActionController
					.actionGetMyPIN(c))) {

				boolean isChangePic = false;
				int outboxId = 0;
				// Looks for the group's pending update entry under either function name. If the
				// first match is UpdateGroupWPic, the picture path below is taken.
				Svc_Outbox svc_Outbox = dba.query_first(
						Svc_Outbox.class, new Tbl_Svc_Outbox().getUri(),
						"ReferenceId = ? AND (ServerFunction=? OR ServerFunction=?)",
						new String[] { localId + "",
								"UpdateGroupWPic",
								"UpdateGroup" },null);
				if (svc_Outbox != null) {
					outboxId = svc_Outbox.ID;
					if (svc_Outbox.SERVER_FUNCTION
							.equalsIgnoreCase("UpdateGroupWPic"))
						isChangePic = true;
				}
				if (isChangePic) {
					grp.OUTBOX_STATUS = 1;
				} else
					grp.OUTBOX_STATUS = 0;
				grp.SET_FUNCTION = 0;
				dba.update_byID(new Tbl_Grp().getUri(),
						grp, new String[] { "Name", "Description",
								"OutBoxStatus", "SetFunction" }, localId);

				// The existing outbox row is reused by its ID as a GroupLogo upload with
				// SendingStatus 3, matching how createGroup starts a logo upload. The file is sent
				// only when an outbox id was found.
				if (isChangePic) {
					Svc_Outbox svc_outbox = new Svc_Outbox();
					svc_outbox.SERVER_FUNCTION = "GroupLogo";
					svc_outbox.SENDING_STATUS = 3;
					dba.update_byID(
							new Tbl_Svc_Outbox().getUri(),
							svc_outbox,
							new String[] { "ServerFunction", "SendingStatus" },
							outboxId);
					if (outboxId != 0)
						CtrlView_Security.sendFile(c,
								SirkletApplication.PATH_EXT_PICTURE, picture,
								localId, outboxId, responseData.Code);
				} else {
					dba.delete_byID(
							new Tbl_Svc_Outbox().getUri(), outboxId);
				}
			} else {
				// An edit made on another device only changes name and description; the outbox and
				// sync columns stay as they are.
				dba.update_byID(new Tbl_Grp().getUri(),
						grp, new String[] { "Name", "Description" }, localId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replays a batch of requests from a sync response with isSync true, so rcvGroupRequest raises
	 * no notifications. isNotify is true only for the last item. Parse errors are swallowed
	 * without a trace, and the temporary outbox entry is cleared either way.
	 */
	public static void syncGroupRequest(Context c, ResponseData responseData) {
		JSONSerializer serializer = new JSONSerializer();
		try {
			ArrayList<GroupRequestData> list = serializer.deserializeArray(
					GroupRequestData.class, responseData.Data);

			for (int idx = 0; idx < list.size(); idx++) {
				ClientRcv_Group.rcvGroupRequest(c, list.get(idx),
						responseData.Code, true, idx == list.size() - 1);
			}

		} catch (Exception ex) {
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, responseData.Code);
	}

	/**
	 * Handles the server echo of a single request, only when Status is 1. It is processed as a
	 * live, notifying request, and rcvGroupRequest then deletes the outbox entry for this Code.
	 */
	public static void sendGroupRequest(Context c, ResponseData responseData) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				GroupRequestData data = serializer.deserialize(
						GroupRequestData.class, responseData.Data);
				ClientRcv_Group.rcvGroupRequest(c, data, responseData.Code,
						false, true);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores one request from this user's point of view. If this user sent it, a Grp_MemberRequest
	 * row for the target is kept. If this user received it, a local group is ensured and a
	 * Grp_MemberInvitation row from the sender is kept. For plain membership requests, the
	 * target's Grp_Member row is then moved to pending or re-invited. Last, the outbox entry for
	 * txId is deleted.
	 */
	private static void rcvGroupRequest(Context c, GroupRequestData data,
			String txId, boolean isSync, boolean isNotify) {
		DBAccess dba = new DBAccess(c);
		// posReq is the requested role. The notification switch below pairs 0 with
		// JENIS_GROUPREQ_MEMBER, 2 with JENIS_GROUPREQ_MOD and 3 with JENIS_GROUPREQ_OWNER.
		int posReq = ClientServerConstant
				.getSingleClientGroupPos(data.RoleName);

		// localId is 0 when the group is not stored locally yet. Only the receiver branch creates
		// it in that case.
		int localId = Ctrl_Group.getLocalGroupId(c, data.GroupId);

		if (data.ProfileIdRequestFrom == ActionController
				.actionGetMyProfileID(c)) {

			Grp_MemberRequest grp_MemberRequest = new Grp_MemberRequest();
			grp_MemberRequest.OUTBOX_STATUS = 0;
			grp_MemberRequest.SET_FUNCTION = 0;

			ArrayList<Grp_MemberRequest> arrayList = dba.query(
					Grp_MemberRequest.class,
					new Tbl_Grp_MemberRequest().getUri(), null,
					"GrupId = ? AND Pid = ? ",
					new String[] { localId + "", data.ProfileIdRequestTo + "" },
					" LIMIT 1");
			// A request already stored for this group and target keeps its date, text and status;
			// only the two sync columns are reset to 0.
			if (arrayList != null && arrayList.size() != 0) {
				dba.update(new Tbl_Grp_MemberRequest()
						.getUri(), grp_MemberRequest, new String[] {
						"OutBoxStatus", "SetFunction" },
						"GrupId = ? AND Pid = ? ",
						new String[] { localId + "",
								data.ProfileIdRequestTo + "" }, isNotify);
			} else {
				grp_MemberRequest.PID = data.ProfileIdRequestTo;
				grp_MemberRequest.GROUP_ID = localId;
				grp_MemberRequest.DATE_SENT = data.InvitationDate;
				grp_MemberRequest.TEXT_INVITATION = data.RequestMessage;
				// Without a RequestValue from the server, the request is stored with
				// REQUEST_STATUS 3.
				if (data.RequestValue != null)
					grp_MemberRequest.REQUEST_STATUS = ClientServerConstant
							.getClientRequestStatus(data.RequestValue);
				else
					grp_MemberRequest.REQUEST_STATUS = 3;

				grp_MemberRequest.POSITION_REQUEST = posReq;
				grp_MemberRequest.READ_STATUS = 0;
				grp_MemberRequest.OUTBOX_STATUS = 0;
				grp_MemberRequest.SET_FUNCTION = 0;
				dba.insert(new Tbl_Grp_MemberRequest().getUri(),
						grp_MemberRequest, isNotify);

			}
			Ctrl_Social.checkUserProfile(c, data.ProfileIdRequestTo);

		} else if (data.ProfileIdRequestTo == ActionController
				.actionGetMyProfileID(c)) {

			// An invitation to a group not yet stored creates a placeholder Grp with only the
			// server id and default durations. The invitation then has a local id, and
			// CtrlView_Group.getGroup is asked to fetch the full details.
			if (localId == 0) {
				Grp grp = new Grp();
				grp.SERVER_ID = data.GroupId;
				grp.OUTBOX_STATUS = 0;
				grp.SET_FUNCTION = 0;
				grp.CHAT_STORAGE_DURATION = 7;
				grp.PICTURE_COMMENT_STORAGE_DURATION = 7;
				grp.PICTURE_STORAGE_DURATION = 7;

				localId = dba.insert(new Tbl_Grp()
						.getUri(), grp);

				CtrlView_Group.getGroup(c, data.GroupId);

			}
			Grp_MemberInvitation grp_MemberInvitation = new Grp_MemberInvitation();
			grp_MemberInvitation.PID = data.ProfileIdRequestFrom;
			grp_MemberInvitation.GROUP_ID = localId;
			grp_MemberInvitation.DATE_SENT = data.InvitationDate;
			grp_MemberInvitation.TEXT_INVITATION = data.RequestMessage;
			grp_MemberInvitation.POSITION_REQUEST = posReq;
			grp_MemberInvitation.READ_STATUS = 0;
			grp_MemberInvitation.OUTBOX_STATUS = 0;
			grp_MemberInvitation.SET_FUNCTION = 0;

			ArrayList<Grp_MemberInvitation> arrayList = dba.query(
					Grp_MemberInvitation.class,
					new Tbl_Grp_MemberInvitation().getUri(), null,
					"GrupId = ? AND Pid = ? ",
					new String[] { localId + "",
							data.ProfileIdRequestFrom + "" }, " LIMIT 1");
			// An existing invitation from the same sender for this group is rewritten from the new
			// object. No second row is added.
			if (arrayList != null && arrayList.size() != 0) {
				dba.update(
						new Tbl_Grp_MemberInvitation().getUri(),
						grp_MemberInvitation, null,
						"GrupId = ? AND Pid = ? ",
						new String[] { localId + "",
								data.ProfileIdRequestFrom + "" }, isNotify);
			} else {
				// A new invitation is not stored when this user is already a joined member
				// (JoinStatus 1) at the very position offered. For example, being offered position
				// 2 while already holding Position 2 adds nothing.
				Grp_Member member = dba.query_first(Grp_Member.class,
						new Tbl_Grp_Member().getUri(),
						"GrupId = ? AND JoinStatus = ? AND Position = ? AND Pid = ?",
						new String[] { localId + "",
								"1", posReq + "",
								ActionController.actionGetMyProfileID(c) + "" },null);
				if (member == null)
					dba.insert(
							new Tbl_Grp_MemberInvitation().getUri(),
							grp_MemberInvitation, isNotify);
			}

			// Notifications are raised only for live requests, and only for positions 0, 2 and 3;
			// any other position stores the invitation silently.
			if (!isSync) {
				if (posReq == 0)
					NotifSupport.notif_GroupReq(c,
							DatabaseConstraint.JENIS_GROUPREQ_MEMBER,
							data.ProfileIdRequestFrom, localId);
				else if (posReq == 2)
					NotifSupport.notif_GroupReq(c,
							DatabaseConstraint.JENIS_GROUPREQ_MOD,
							data.ProfileIdRequestFrom, localId);
				else if (posReq == 3)
					NotifSupport.notif_GroupReq(c,
							DatabaseConstraint.JENIS_GROUPREQ_OWNER,
							data.ProfileIdRequestFrom, localId);
			}
			Ctrl_Social.checkUserProfile(c, data.ProfileIdRequestFrom);
		}

		// Plain membership requests also track the target in the member list. There is no row, or
		// a row with JoinStatus 0, means pending; JoinStatus 2 or 3 means re-invited. Any other
		// status, such as 1 for a joined member, leaves the row untouched.
		if (posReq == 0) {
			boolean isPendingReq = false, isReinvited = false, isUpdate = false;
			ArrayList<Grp_Member> arrayList = dba.query(Grp_Member.class,
					new Tbl_Grp_Member().getUri(), null,
					"GrupId = ? AND Pid = ? ",
					new String[] { localId + "", data.ProfileIdRequestTo + "" },
					" LIMIT 1");
			if (arrayList != null && arrayList.size() > 0) {
				isUpdate = true;
				Grp_Member grp_Member = arrayList.get(0);

				if (grp_Member.JOIN_STATUS == 2
						|| grp_Member.JOIN_STATUS == 3) {
					isReinvited = true;
				} else if (grp_Member.JOIN_STATUS == 0) {
					isPendingReq = true;
				}
			} else {
				isPendingReq = true;
			}

			Grp_Member grp_Member = new Grp_Member();
			grp_Member.PID = data.ProfileIdRequestTo;
			grp_Member.GROUP_ID = localId;
			grp_Member.PID_INVITER = data.ProfileIdRequestFrom;
			grp_Member.POSITION = 1;
			grp_Member.OUTBOX_STATUS = 0;
			grp_Member.SET_FUNCTION = 0;
			// A first-time pending member is inserted with JoinStatus 0 and Position 1. Its
			// MemberSort equals the group's current highest MemberSort, the same starting value
			// getGroup uses.
			if (isPendingReq && !isUpdate) {

				Cursor cursor = dba
						.rawQuery("SELECT MAX (MemberSort) FROM GrupMemberList WHERE GrupId = "
								+ localId);
				if (cursor != null) {
					cursor.moveToFirst();
					grp_Member.MEMBER_SORT = cursor.getInt(0);
					grp_Member.JOIN_STATUS = 0;
					dba.insert(new Tbl_Grp_Member()
							.getUri(), grp_Member);
				}
				cursor.close();
			} else if (isPendingReq && isUpdate) {
				dba.update(
						new Tbl_Grp_Member().getUri(),
						grp_Member,
						new String[] { "Pid", "GrupId", "PidInviter",
								"Position", "OutBoxStatus", "SetFunction" },
						"GrupId = ? AND Pid = ? ",
						new String[] { localId + "",
								data.ProfileIdRequestTo + "" }, isNotify);
			} else if (isReinvited) {
				grp_Member.JOIN_STATUS = 3;
				dba.update(
						new Tbl_Grp_Member().getUri(),
						grp_Member,
						new String[] { "Pid", "GrupId", "PidInviter",
								"Position", "OutBoxStatus", "SetFunction",
								"JoinStatus" }, "GrupId = ? AND Pid = ? ",
						new String[] { localId + "",
								data.ProfileIdRequestTo + "" }, isNotify);
			}
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, txId);
	}

	/**
	 * Applies a cancelled request, only when Status is 1. Everything depends on the target having
	 * a member row in the group; without one, only the outbox row for this Code is deleted. That
	 * deletion sits inside the try, so a failure earlier skips it.
	 */
	public static void cancelGroupRequest(Context c, ResponseData responseData) {
		if (responseData.Status == 1) {
			JSONSerializer serializer = new JSONSerializer();
			try {
				GroupRequestData data = serializer.deserialize(
						GroupRequestData.class, responseData.Data);
				int groupLocalId = Ctrl_Group.getLocalGroupId(c,
						data.GroupId);

				DBAccess dba = new DBAccess(c);

				ArrayList<Grp_Member> arrayList = dba
						.query(Grp_Member.class,
								new Tbl_Grp_Member().getUri(),
								null,
								"GrupId = ? AND Pid = ? ",
								new String[] { groupLocalId + "",
										data.ProfileIdRequestTo + "" },
								" LIMIT 1");
				if (arrayList != null && arrayList.size() > 0) {

					int posReq = arrayList.get(0).MEMBER_SORT;
					int joinStatus = arrayList.get(0).JOIN_STATUS;

					// When this user is the target, the stored MemberSort and JoinStatus decide
					// the action. MemberSort 0 with JoinStatus 3 or 0 cleans the whole group. The
					// invitation from the sender is removed in every case.
					if (data.ProfileIdRequestTo == ActionController
							.actionGetMyProfileID(c)) {
						if (posReq == 0
								&& (joinStatus == 3 || joinStatus == 0)) {

							Ctrl_Group.cleanGroup(c, data.GroupId);
						}
						dba.delete(
								new Tbl_Grp_MemberInvitation().getUri(),
								"GrupId = ? AND Pid = ? ",
								new String[] { groupLocalId + "",
										data.ProfileIdRequestFrom + "" });
					} else {
						dba.delete(
								new Tbl_Grp_MemberRequest().getUri(),
								"GrupId = ? AND Pid = ? ",
								new String[] { groupLocalId + "",
										data.ProfileIdRequestTo + "" });

						arrayList = dba.query(Grp_Member.class,
								new Tbl_Grp_Member().getUri(), null,
								"GrupId = ? AND Pid = ? ", new String[] {
										groupLocalId + "",
										data.ProfileIdRequestTo + "" }, " LIMIT 1");
						if (arrayList != null && arrayList.size() > 0) {
							Grp_Member member = arrayList.get(0);
							if (member.JOIN_STATUS == 0) {
								dba.delete(
										new Tbl_Grp_Member().getUri(),
										"GrupId = ? AND Pid = ? ", new String[] {
												groupLocalId + "",
												data.ProfileIdRequestTo + "" });
							} else if (member.JOIN_STATUS == 3) {
								Grp_Member grp_Member = new Grp_Member();
								grp_Member.JOIN_STATUS = 2;
								grp_Member.SET_FUNCTION = 0;
								grp_Member.OUTBOX_STATUS = 0;

								dba.update(
										new Tbl_Grp_Member().getUri(),
										grp_Member,
										new String[] { "JoinStatus",
												"SetFunction", "OutBoxStatus" },
										"GrupId = ? AND Pid = ? ",
										new String[] { groupLocalId + "",
												data.ProfileIdRequestTo + "" });
							}
						}
					}

				}
				dba.delete(
						new Tbl_Svc_Outbox().getUri(),
						"TransactionId = ? ",
						new String[] { responseData.Code });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies the server's answer to a request. With Status 1, an accepted invitation removes the
	 * request or invitation rows, updates the target's member row and, for plain membership,
	 * refreshes the group. A cancelled invitation undoes the pending state. With any other Status,
	 * only this user's own request or invitation row is dropped. The outbox entry for this Code is
	 * deleted in every case.
	 */
	public static void confirmGroup(Context c, ResponseData responseData) {
		JSONSerializer serializer = new JSONSerializer();
		try {
			GroupRequestData data = serializer.deserialize(
					GroupRequestData.class, responseData.Data);
			DBAccess dba = new DBAccess(c);
			int groupLocalId = Ctrl_Group.getLocalGroupId(c, data.GroupId);

			if (responseData.Status == 1) {
				int posReq = ClientServerConstant
						.getSingleClientGroupPos(data.RoleName);

				// RequestType and RequestValue are compared case-sensitively. Any other pair than
				// Invitation with Accept or Cancel changes nothing when Status is 1.
				if (data.RequestType.equals("Invitation")
						&& data.RequestValue
								.equals("Accept")) {

					int pid = 0;

					if (data.ProfileIdRequestFrom == ActionController
							.actionGetMyProfileID(c)) {
						dba.delete(
								new Tbl_Grp_MemberRequest().getUri(),
								"GrupId = ? AND Pid = ? ",
								new String[] { groupLocalId + "",
										data.ProfileIdRequestTo + "" });
						pid = data.ProfileIdRequestTo;
					} else if (data.ProfileIdRequestTo == ActionController
							.actionGetMyProfileID(c)) {
						dba.delete(
								new Tbl_Grp_MemberInvitation().getUri(),
								"GrupId = ? AND Pid = ? ",
								new String[] { groupLocalId + "",
										data.ProfileIdRequestFrom + "" });

						pid = data.ProfileIdRequestFrom;

						// After the invitation from the sender is removed, every remaining
						// invitation row for this group is deleted as well.
						dba.delete(
								new Tbl_Grp_MemberInvitation().getUri(),
								"GrupId = ? ",
								new String[] { groupLocalId + "" });
					}
					// pid is still 0 only when this user is neither sender nor target, so both
					// profiles are checked in that case.
					if (pid == 0) {
						Ctrl_Social.checkUserProfile(c, data.ProfileIdRequestTo);
						Ctrl_Social.checkUserProfile(c,
								data.ProfileIdRequestFrom);
					} else {
						Ctrl_Social.checkUserProfile(c, pid);
					}
					String[] projection;

					Grp_Member grp_Member = new Grp_Member();
					// Accepting plain membership sets JoinStatus 1, the invitation date as join
					// date and Position 0. Role invitations change only Position.
					if (posReq == 0) {
						grp_Member.POSITION = 0;
						grp_Member.JOIN_STATUS = 1;
						grp_Member.DATE_JOINED = data.InvitationDate;
						projection = new String[] { "JoinStatus", "DateJoined",
								"Position" };
					}else{
						projection = new String[] { "Position"};
						// For posReq 3, the sender's row is set to Position 0 before the target is
						// given Position 3, the Position createGroup gives a group's creator. Only
						// one of the two rows holds 3 afterwards.
						if(posReq == 3){
							Grp_Member admin=new Grp_Member();
							admin.POSITION = 0;
							
							dba.update(new Tbl_Grp_Member().getUri(), admin, new String[]{"Position"}, "GrupId = ? AND Pid = ? ", new String[] { groupLocalId + "", data.ProfileIdRequestFrom + "" });
						}
					}
					grp_Member.POSITION = posReq;
					dba.update(
							new Tbl_Grp_Member().getUri(),
							grp_Member,
							projection,
							"GrupId = ? AND Pid = ? ",
							new String[] { groupLocalId + "",
									data.ProfileIdRequestTo + "" });

					// After joining as a member, the full group and the pending requests are
					// fetched again through CtrlView_Group.
					if (posReq == 0) {
						CtrlView_Group.getGroup(c, data.GroupId);
						CtrlView_Group.syncGroupRequest(c);
					}
				} else if (data.RequestType
						.equals("Invitation")
						&& data.RequestValue
								.equals("Cancel")) {

					if (data.ProfileIdRequestTo == ActionController
							.actionGetMyProfileID(c)) {

						// When this user is the target, a cancelled membership invitation removes
						// the whole local group. A cancelled role invitation only drops the
						// group's invitation rows.
						if (posReq == 0)
							Ctrl_Group.cleanGroup(c, data.GroupId);
						else
							dba.delete(
									new Tbl_Grp_MemberInvitation()
											.getUri(),
									"GrupId = ? ",
									new String[] { groupLocalId + "" });

					} else {
						dba.delete(
								new Tbl_Grp_MemberRequest().getUri(),
								"GrupId = ? AND Pid = ? ",
								new String[] { groupLocalId + "",
										data.ProfileIdRequestTo + "" });

						ArrayList<Grp_Member> arrayList = dba
								.query(Grp_Member.class,
										new Tbl_Grp_Member().getUri(),
										null,
										"GrupId = ? AND Pid = ? ",
										new String[] {
												groupLocalId + "",
												data.ProfileIdRequestTo + "" },
										" LIMIT 1");
						if (arrayList != null && arrayList.size() > 0) {
							Grp_Member member = arrayList.get(0);

							if (member.JOIN_STATUS == 0) {
								dba.delete(
										new Tbl_Grp_Member().getUri(),
										"GrupId = ? AND Pid = ? ",
										new String[] {
												groupLocalId + "",
												data.ProfileIdRequestTo + "" });
							} else if (member.JOIN_STATUS == 3) {
								Grp_Member grp_Member = new Grp_Member();
								grp_Member.JOIN_STATUS = 2;
								dba.update(
										new Tbl_Grp_Member().getUri(),
										grp_Member,
										new String[] { "JoinStatus" },
										"GrupId = ? AND Pid = ? ",
										new String[] {
												groupLocalId + "",
												data.ProfileIdRequestTo + "" });
							}
						}
					}
				}
			} else {
				// On a non-1 Status, the pending side is dropped. That is the request row if this
				// user sent it, otherwise the invitation from the sender.
				if (data.ProfileIdRequestFrom == ActionController
						.actionGetMyProfileID(c)) {
					dba.delete(
							new Tbl_Grp_MemberRequest().getUri(),
							"GrupId = ? AND Pid = ? ",
							new String[] { groupLocalId + "",
									data.ProfileIdRequestTo + "" });
				} else {
					dba.delete(
							new Tbl_Grp_MemberInvitation().getUri(),
							"GrupId = ? AND Pid = ? ",
							new String[] { groupLocalId + "",
									data.ProfileIdRequestFrom + "" });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, responseData.Code);
	}

	/**
	 * Sets the given profile's Position to 0 in the group named by the GroupMember payload, then
	 * clears the outbox entry for this Code.
	 */
	public static void removeMod(Context c, ResponseData responseData) {
		JSONSerializer serializer = new JSONSerializer();

		try {
			GroupMember result = serializer.deserialize(GroupMember.class,
					responseData.Data);

			DBAccess dba = new DBAccess(c);
			int localId = Ctrl_Group.getLocalGroupId(c, result.GroupId);

			Grp_Member grp_Member = new Grp_Member();
			grp_Member.POSITION = 0;

			dba.update(new Tbl_Grp_Member().getUri(),
					grp_Member, new String[] { "Position" },
					"GrupId = ? AND Pid = ? ", new String[] { localId + "",
							result.ProfileId + "" });

		} catch (Exception e) {
			e.printStackTrace();
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, responseData.Code);
	}

	/**
	 * Stores a newly created topic. TipeTopic 0 is a chat topic and 1 is a picture post; any other
	 * value stores nothing. When the creator is this user, the pending local row found by the
	 * transaction Code is completed. Topics from others are upserted by ServerId and their author
	 * is checked against the group through Ctrl_Group.checkUserInGroup.
	 */
	public static void createTopicGroup(Context c, ResponseData responseData) {
		JSONSerializer serializer = new JSONSerializer();
		try {
			TopicData result = serializer.deserialize(TopicData.class,
					responseData.Data);
			DBAccess dba = new DBAccess(c);
			int groupLocalId = 0;
			ArrayList<Grp> arrayList = dba.query(Grp.class,
					new Tbl_Grp().getUri(), null, "ServerId = ? ",
					new String[] { result.GroupId + "" }, " LIMIT 1");
			if (arrayList != null && arrayList.size() > 0) {
				groupLocalId = arrayList.get(0).ID;
			}

			if (result.TipeTopic == 0) {

				Grp_Topic grp_Topic = new Grp_Topic();
				grp_Topic.SERVER_ID = result.TopicId;
				grp_Topic.GROUP_ID = groupLocalId;
				grp_Topic.PID = result.ProfileId;
				grp_Topic.TITLE = result.TopicName;
				grp_Topic.DATE_CREATED = result.DateCreated;
				grp_Topic.LAST_READ_DATE = DateTime.getServerDate();
				// TRANSACTION_ID is cleared in the same update that matches on the old Code. Once
				// written, the row no longer matches this Code.
				grp_Topic.TRANSACTION_ID = "";
				grp_Topic.OUTBOX_STATUS = 0;
				grp_Topic.SET_FUNCTION = 0;

				if (result.ProfileId == ActionController
						.actionGetMyProfileID(c)) {
					grp_Topic.READ_STATUS = 1;
					dba.update(
							new Tbl_Grp_Topic().getUri(),
							grp_Topic,
							null,
							"TransactionId = ? ",
							new String[] { responseData.Code });
					Ctrl_Svc_Outbox.deleteOutboxByTxId(c, responseData.Code);
				} else {
					grp_Topic.READ_STATUS = 0;
					// Another profile's topic is inserted when no row has its ServerId yet, and
					// updated in place otherwise, so a repeated response does not duplicate it.
					if (dba.query_isEmpty(
							new Tbl_Grp_Topic().getUri(),
									"ServerId=?",
									new String[] { result.TopicId+"" }
							)
					)
						dba.insert(
								new Tbl_Grp_Topic().getUri(),
								grp_Topic);
					else
						dba.update_byServerID(
								new Tbl_Grp_Topic().getUri(),
								grp_Topic, null, result.TopicId);

					Ctrl_Group.checkUserInGroup(c, result.GroupId,
							result.ProfileId);
				}

			} else if (result.TipeTopic == 1) {

				if (result.ProfileId == ActionController
						.actionGetMyProfileID(c)) {

					// This user's picture post is found by TransactionID. Without a match, nothing
					// is written and no upload starts.
					ArrayList<Grp_Picture> arrayList2 = dba.query(
							Grp_Picture.class,
							new Tbl_Grp_Picture().getUri(),
							null,
							"TransactionID = ? ",
							new String[]{responseData.Code},
							" LIMIT 1");
					if (arrayList2 != null && arrayList2.size() > 0) {

						int localId = arrayList2.get(0).ID;
						Grp_Picture grp_Picture = new Grp_Picture();
						grp_Picture.SERVER_ID = result.TopicId;
						grp_Picture.GROUP_ID = groupLocalId;
						grp_Picture.PID = result.ProfileId;
						grp_Picture.TITLE = result.TopicName;
						// The local image is copied under a name built from the server id, for
						// example groupPicture_17 for TopicId 17. The name returned by copyImage
						// is stored in the row and is the file that sendFile uploads.
						String propName="groupPicture_" + result.TopicId;
						String newName=XImage.copyImage(c, arrayList2.get(0).PICTURE,propName);
						grp_Picture.PICTURE = newName;

						grp_Picture.DESCRIPTION = result.Description;
						grp_Picture.LAST_READ_DATE = DateTime.getServerDate();
						if (result.ProfileId == ActionController
								.actionGetMyProfileID(c))
							grp_Picture.READ_STATUS = 1;
						else
							grp_Picture.READ_STATUS = 0;
						grp_Picture.DATE_UPLOADED = result.DateCreated;
						grp_Picture.DATE_DOWNLOADED = DateTime
								.getServerDate();
						grp_Picture.TRANSACTION_ID = responseData.Code;

						grp_Picture.OUTBOX_STATUS = 0;
						grp_Picture.SET_FUNCTION = 3;
						grp_Picture.LIKE_STATUS = 2;

						int localGroupPicId=0;
						arrayList2 = dba.query(Grp_Picture.class,
								new Tbl_Grp_Picture().getUri(),
								null, "TransactionID = ? ",new String[]{responseData.Code}, " LIMIT 1");
						if (arrayList2 != null && arrayList2.size() > 0) {
							localGroupPicId=arrayList2.get(0).ID;
						}
						
						// The pending row keeps the Code as its TRANSACTION_ID and gets the server
						// id, the copied file name and SetFunction 3.
						dba.update(
								new Tbl_Grp_Picture().getUri(),
								grp_Picture,
								null,
								"TransactionID = ? ",
								new String[]{responseData.Code}
								);

						

						// The CreateTopicPicture outbox entry for this picture gets SendingStatus
						// 3, the status createGroup also gives outbox rows it turns into uploads.
						// The row carrying this Code supplies the outbox id for sendFile.
						Ctrl_Svc_Outbox.updateOutboxSendingStatus(c, "CreateTopicPicture", localId, 3);
						
						ArrayList<Svc_Outbox> outboxList = dba.query(
								Svc_Outbox.class,
								new Tbl_Svc_Outbox().getUri(),
								null,
								"TransactionId = ? ",
								new String[]{responseData.Code},
								" LIMIT 1");
						if (outboxList != null && outboxList.size() > 0) {
							int outboxId = outboxList.get(0).ID;
							CtrlView_Security.sendFile(c, SirkletApplication.PATH_EXT_PICTURE, newName, localGroupPicId, outboxId, responseData.Code);
						}
					}
				} else {
					// A picture post from another profile is stored with an empty PICTURE,
					// LIKE_STATUS 2 and SetFunction 10. It is upserted by ServerId like chat
					// topics.
					Grp_Picture grp_Picture = new Grp_Picture();
					grp_Picture.SERVER_ID = result.TopicId;
					grp_Picture.GROUP_ID = groupLocalId;
					grp_Picture.PID = result.ProfileId;
					grp_Picture.TITLE = result.TopicName;
					grp_Picture.PICTURE = "";

					grp_Picture.DESCRIPTION = result.Description;
					grp_Picture.LAST_READ_DATE = DateTime.getServerDate();
					if (result.ProfileId == ActionController
							.actionGetMyProfileID(c))
						grp_Picture.READ_STATUS = 1;
					else
						grp_Picture.READ_STATUS = 0;
					grp_Picture.DATE_UPLOADED = result.DateCreated;
					grp_Picture.DATE_DOWNLOADED = DateTime.getServerDate();
					grp_Picture.LIKE_STATUS = 2;
					grp_Picture.TRANSACTION_ID = responseData.Code;

					grp_Picture.OUTBOX_STATUS = 0;
					grp_Picture.SET_FUNCTION = 10;
					if (dba.query_isEmpty(
							new Tbl_Grp_Picture().getUri(),
							"ServerId=?",
							new String[] { result.TopicId+"" }
						)
					)
						dba.insert(
								new Tbl_Grp_Picture().getUri(),
								grp_Picture);
					else
						dba.update_byServerID(
								new Tbl_Grp_Picture().getUri(),
								grp_Picture, null, result.TopicId);
					Ctrl_Group.checkUserInGroup(c, result.GroupId,
							result.ProfileId);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picture topics use the same handler; TipeTopic inside the payload picks the picture branch.
	 */
	public static void createTopicGroupPicture(Context c, ResponseData responseData) {
		ClientRcv_Group.createTopicGroup(c,responseData);
	}

	/**
	 * Deletes a topic in whichever form it is stored, since the server topic id is mapped both to
	 * a chat topic and to a picture. Chat content and picture comments are removed before the
	 * topic and picture rows. The outbox entry is cleared even after a failure.
	 */
	public static void removeTopicGroup(Context c, ResponseData responseData) {
		JSONSerializer serializer = new JSONSerializer();
		try {
			DBAccess dba=new DBAccess(c);
			TopicData result = serializer.deserialize(TopicData.class,
					responseData.Data);
			int localTopicId = Ctrl_Group.getLocalGroupTopicId(c,
					result.TopicId);
			int localPictureId = Ctrl_Group.getLocalGroupPictureId(c,
					result.TopicId);

			Ctrl_Remover.clearGroupTopicChat(c,
					"TopicId = ? ",
					new String[] { localTopicId + "" });

			dba.delete(
					new Tbl_Grp_PictureComment().getUri(),
					"PictureId = ? ",
					new String[] { localPictureId + "" });

			dba.delete_byID(
					new Tbl_Grp_Topic().getUri(), localTopicId);
			dba.delete_byID(
					new Tbl_Grp_Picture().getUri(), localPictureId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Ctrl_Svc_Outbox.deleteOutboxByTxId(c, responseData.Code);
	}

	/**
	 * Applies a topic edit. For chat topics, the title goes into the Topic column and the sync
	 * columns are reset; the outbox entry is deleted only when this device made the edit. For
	 * picture topics, an edit from this device only resets the sync columns and deletes the outbox
	 * entry. An edit from elsewhere copies title and description.
	 */
	public static void updateTopicGroup(Context c, ResponseData responseData) {

		JSONSerializer serializer = new JSONSerializer();
		try {
			TopicData result = serializer.deserialize(TopicData.class,
					responseData.Data);
			DBAccess dba=new DBAccess(c);
			if (result.TipeTopic == 0) {
				Grp_Topic grp_Topic;
				int localTopicId = Ctrl_Group.getLocalGroupTopicId(c,
						result.TopicId);
				grp_Topic = new Grp_Topic();
				grp_Topic.TITLE = result.TopicName;
				grp_Topic.TRANSACTION_ID = "";
				grp_Topic.OUTBOX_STATUS = 0;
				grp_Topic.SET_FUNCTION = 0;
				dba.update_byID(
						new Tbl_Grp_Topic().getUri(),
						grp_Topic, new String[] { "Topic",
								"TransactionId","OutBoxStatus","SetFunction" }, localTopicId);

				if (result.PinCreated.equalsIgnoreCase(ActionController
						.actionGetMyPIN(c)))
					Ctrl_Svc_Outbox.deleteOutboxByTxId(c, responseData.Code);

			} else if (result.TipeTopic == 1) {

				int localPicId = Ctrl_Group.getLocalGroupPictureId(c,
						result.TopicId);

				if (result.PinCreated.equalsIgnoreCase(ActionController
						.actionGetMyPIN(c))) {

					ArrayList<Svc_Outbox> arrayList = dba.query(
							Svc_Outbox.class,
							new Tbl_Svc_Outbox().getUri(),
							null,
							"TransactionId = ? ",
							new String[] { responseData.Code }, " LIMIT 1");
					// Only a null list skips this block. An empty query result still resets the
					// picture's sync columns and deletes the outbox entry.
					if (arrayList != null) {
						Grp_Picture grp_Picture = new Grp_Picture();
						grp_Picture.OUTBOX_STATUS = 0;
						grp_Picture.SET_FUNCTION = 0;
						dba.update_byID(
								new Tbl_Grp_Picture().getUri(),
								grp_Picture, new String[] { "OutBoxStatus",
										"SetFunction" }, localPicId);
						Ctrl_Svc_Outbox.deleteOutboxByTxId(c,
								responseData.Code);
					}

				} else {
					Grp_Picture grp_Picture = new Grp_Picture();
					grp_Picture.DESCRIPTION = result.Description;
					grp_Picture.TITLE = result.TopicName;
					dba.update_byID(
							new Tbl_Grp_Picture().getUri(),
							grp_Picture,
							new String[] { "Description", "Title" },
							localPicId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Merges a list of topics from the server, inserting or updating each by its server id and
	 * marking it read. Each stored topic or picture is passed to setRIDAvailable with its local
	 * id. A picture's first file is requested as a thumbnail. The temporary outbox entry is
	 * cleared even after a failure.
	 */
	public static void getTopicGroup(Context c, ResponseData responseData) {
		JSONSerializer serializer = new JSONSerializer();
		try{
			ArrayList<TopicData> arr=serializer.deserializeArray(TopicData.class, responseData.Data);
		
			for(int idx=0;idx<arr.size();idx++){
				TopicData result=arr.get(idx);
				int localGroupId = Ctrl_Group.getLocalGroupId(
						c, result.GroupId);

				DBAccess dba=new DBAccess(c);

				if (result.TipeTopic == 0) {

					int localTopicId = Ctrl_Group.getLocalGroupTopicId(
							c, result.TopicId);

					Grp_Topic grp_Topic = new Grp_Topic();
					grp_Topic.DATE_CREATED = result.DateCreated;
					grp_Topic.GROUP_ID = localGroupId;
					grp_Topic.LAST_READ_DATE = DateTime.getServerDate();
					grp_Topic.OUTBOX_STATUS = 0;
					grp_Topic.PID = result.ProfileId;
					grp_Topic.READ_STATUS = 1;
					grp_Topic.SERVER_ID = result.TopicId;
					grp_Topic.SET_FUNCTION = 0;
					grp_Topic.TITLE = result.TopicName;
					grp_Topic.TRANSACTION_ID = "";
					if (localTopicId == 0) {
						localTopicId = dba.insert(
								new Tbl_Grp_Topic()
										.getUri(), grp_Topic);
					} else {
						dba.update_byID(
								new Tbl_Grp_Topic()
										.getUri(), grp_Topic,
								null, localTopicId);
					}
					NotifSupport.setRIDAvailable(
							c,
							DatabaseConstraint.JENIS_GROUP_TOPIC,
							localTopicId);

				} else if (result.TipeTopic == 1) {

					int localPictureId = Ctrl_Group.getLocalGroupPictureId(
							c, result.TopicId);
					
					Grp_Picture grp_Picture = new Grp_Picture();
					grp_Picture.COMMENT_COUNT = result.TotalComments;
					grp_Picture.DATE_DOWNLOADED = DateTime.getServerDate();
					grp_Picture.DATE_UPLOADED = result.DateCreated;
					grp_Picture.DESCRIPTION = result.Description;
					grp_Picture.GROUP_ID = localGroupId;
					// Pictures take their creation date as last read date, while chat topics use
					// the current server date.
					grp_Picture.LAST_READ_DATE = result.DateCreated;
					grp_Picture.LIKE_COUNT = result.TotalLikes;
					// LIKE_STATUS is 1 when the server reports this user already liked the picture
					// and 2 otherwise. The same 1 and 2 are written by sendGroupChat and
					// undoLikeGroupChat.
					if (result.IsAlreadyLike)
						grp_Picture.LIKE_STATUS = 1;
					else
						grp_Picture.LIKE_STATUS = 2;
					grp_Picture.OUTBOX_STATUS = 0;
					boolean getThumbnail=false;
					List<FileTransferData> list=result.ListFile;
					// Only the first file is used, both as PICTURE and for the thumbnail request.
					// A null ListFile throws, and the outer catch ends the rest of the batch.
					if(list.size()>0){
						getThumbnail=true;
						grp_Picture.PICTURE = list.get(0).FileName;
					}
					grp_Picture.PID = result.ProfileId;
					grp_Picture.READ_STATUS = 1;
					grp_Picture.SERVER_ID = result.TopicId;
					grp_Picture.SET_FUNCTION = 0;
					grp_Picture.TITLE = result.TopicName;
					grp_Picture.TRANSACTION_ID = "";
					if (localPictureId == 0) {
						localPictureId = dba.insert(
								new Tbl_Grp_Picture()
										.getUri(), grp_Picture);
					} else {
						dba.update_byID(
								new Tbl_Grp_Picture()
										.getUri(), grp_Picture,
								null, localPictureId);
					}
					if(getThumbnail){
						List<FileTransferData> fileTransferDataList=new ArrayList<FileTransferData>();
						fileTransferDataList.add(result.ListFile.get(0));
						CtrlView_Security.receivedThumbnail(c, fileTransferDataList, "CreateTopic", new int[]{localPictureId}, false);
					}
					NotifSupport.setRIDAvailable(c,
							DatabaseConstraint.JENIS_GROUP_PICTURE,
							localPictureId);
				}
			 }
		}catch (Exception e) {
			e.printStackTrace();
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, responseData.Code);
	}

	/**
	 * Stores one message sent to a topic. If the server topic id maps to a chat topic, the work
	 * goes to CtrlDB_Group.groupChat. Otherwise the message is a picture comment: it is upserted,
	 * and the picture's like or comment counter goes up by one. A comment from another profile
	 * also sets a notification and marks the picture unread.
	 */
	public static void sendGroupChat(Context c, ResponseData responseData) {
		JSONSerializer serializer = new JSONSerializer();
		try {
			TopicContentData result = serializer.deserialize(
					TopicContentData.class, responseData.Data);
			DBAccess dba=new DBAccess(c);

			int localGroupTopicId = Ctrl_Group.getLocalGroupTopicId(
					c, result.TopicId);
			int localGroupPictureId = Ctrl_Group.getLocalGroupPictureId(c,
					result.TopicId);
			
			int myPID=ActionController.actionGetMyProfileID(c);

			// A chat topic takes precedence: when both lookups give ids, the message is stored as
			// chat.
			if (localGroupTopicId != 0) {
				CtrlDB_Group
						.groupChat(c, result, true, true, responseData.Code);
				Ctrl_Svc_Outbox.deleteOutboxByTxId(c, responseData.Code);
			} else {
				Grp_PictureComment grp_PictureComment = new Grp_PictureComment();
				grp_PictureComment.SERVER_ID = result.Id;
				grp_PictureComment.PICTURE_ID = localGroupPictureId;
				grp_PictureComment.PID = result.ProfileId;
				grp_PictureComment.DATE_CREATED = result.UpdateTime;
				grp_PictureComment.CONTENT = result.Message;
				grp_PictureComment.POST_TYPE = result.TypeMessage;
				grp_PictureComment.OUTBOX_STATUS = 0;
				grp_PictureComment.SET_FUNCTION = 0;
				grp_PictureComment.TRANSACTION_ID = responseData.Code;

				// This user's comment already exists locally under the transaction Code, while a
				// comment from others can only be matched by its server id.
				String selection;
				String[] selectionArgs;
				if(myPID==result.ProfileId){
					selection = "TransactionID = ? ";
					selectionArgs = new String[]{responseData.Code};
				}else{
					selection = "ServerId = ? ";
					selectionArgs = new String[]{result.Id+""};
				}
				ArrayList<Grp_PictureComment> arrayList = dba.query(
						Grp_PictureComment.class,
						new Tbl_Grp_PictureComment().getUri(),
						null,
						selection,
						selectionArgs,
						" LIMIT 1");
				// A match is updated in place and the outbox entry for this Code is deleted. A new
				// comment is inserted, and the follow-up work runs only when another profile wrote
				// it.
				if (arrayList != null && arrayList.size() > 0) {

					dba.update(new Tbl_Grp_PictureComment()
							.getUri(), grp_PictureComment, null,
							selection, selectionArgs);

					int i = arrayList.get(0).ID;
					Ctrl_Svc_Outbox.deleteOutboxByTxId(c, responseData.Code);
					
				} else {
					int localgroupPictureCommentId = dba.insert(
							new Tbl_Grp_PictureComment()
									.getUri(), grp_PictureComment);
					if (ActionController.actionGetMyProfileID(c) != result.ProfileId) {
						Ctrl_Group.checkUserInGroup(c, result.GroupId,
								result.ProfileId);

						// A thumbnail is requested only for TypeMessage 2 with at least one file
						// attached.
						if (result.TypeMessage == 2&&result.ListFile.size()!=0) {

							CtrlView_Security.receivedThumbnail(c,
									result.ListFile,
									"ChatGroup",
									new int[] { localgroupPictureCommentId }, false);
							
						}
						NotifSupport
								.notif_GroupPicture(
										c,
										result.ProfileId,
										localGroupPictureId,
										result.Message,
										result.TypeMessage);

						Grp_Picture grp_Picture = new Grp_Picture();
						grp_Picture.READ_STATUS = 0;
						dba.update_byID(
								new Tbl_Grp_Picture().getUri(),
								grp_Picture, new String[] { "ReadStatus" },
								localGroupPictureId);
					}
				}

				// TypeMessage 8 is a like. It raises LIKE_COUNT and, when this user liked, sets
				// LIKE_STATUS 1; every other type raises COMMENT_COUNT. For example, a like from
				// this user on a picture with 5 likes leaves 6 and status 1. The counter is raised
				// on the update path as well as on insert.
				if(result.TypeMessage == 8){
					Grp_Picture grp_Picture = dba
							.query_byID(Grp_Picture.class, new Tbl_Grp_Picture()
									.getUri(), localGroupPictureId);
					if (grp_Picture != null) {
						grp_Picture.LIKE_COUNT++;
						if(myPID==result.ProfileId)
							grp_Picture.LIKE_STATUS=1;
						dba.update_byID(new Tbl_Grp_Picture().getUri(), grp_Picture, null, grp_Picture.ID);
						
					}
				}else{
					Grp_Picture grp_Picture = dba
							.query_byID(Grp_Picture.class, new Tbl_Grp_Picture()
									.getUri(), localGroupPictureId);
					if (grp_Picture != null) {
						grp_Picture.COMMENT_COUNT++;
						dba.update_byID(
								new Tbl_Grp_Picture().getUri(),
								grp_Picture, null, grp_Picture.ID);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies changed group settings by ServerId; only the two known configuration names are
	 * written, and they are matched case-sensitively. The local id is looked up only so the
	 * GroupConfiguration outbox entry can be deleted. It stays 0 when the group is not stored.
	 */
	public static void updateGroupConfiguration(Context c,
			ResponseData responseData) {
		int groupLocalId = 0;
		JSONSerializer serializer = new JSONSerializer();
		try {
			GroupConfigurationData gcd = serializer.deserialize(
					GroupConfigurationData.class, responseData.Data);

			List<GroupConfiguration> result = gcd.configuration;

			DBAccess dba = new DBAccess(c);

			Grp grp = dba.query_byServerID(Grp.class,
					new Tbl_Grp().getUri(), gcd.GroupId);
			if (grp != null)
				groupLocalId = grp.ID;

			for (int i = 0; i < result.size(); i++) {
				if (result.get(i).ConfigName.equals("GRP_CONFIG_INVITE_FRIENDS")) {
					grp =new Grp();
					grp.ADD_MEMBER_AUTHORITY = result.get(i).Access;
					grp.SET_FUNCTION = 0;
					grp.OUTBOX_STATUS= 0;
					
					dba.update(
							new Tbl_Grp().getUri(),
							grp,
							new String[] { "AddMemberAuthority", "SetFunction", "OutBoxStatus"},
							"ServerId = ? ",
							new String[] { gcd.GroupId+"" });
				} else if (result.get(i).ConfigName
						.equals("GRP_CONFIG_CREATE_TOPIC_CHAT")) {
					grp =new Grp();
					grp.CREATE_TOPIC_AUTHORITY = result.get(i).Access;
					grp.SET_FUNCTION = 0;
					grp.OUTBOX_STATUS= 0;

					dba.update(
							new Tbl_Grp().getUri(),
							grp,
							new String[] { "CreateTopicAuthority", "SetFunction","OutBoxStatus" },
							"ServerId = ? ",
							new String[] { gcd.GroupId+"" });
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Ctrl_Svc_Outbox.deleteOutbox(c, groupLocalId, "GroupConfiguration");
	}

	/**
	 * Data is a quoted profile id. Every membership of that profile, in any group, becomes
	 * JoinStatus 2 with SetFunction 8, and the user is then made inactive. There is no catch: a
	 * non-numeric id makes parseInt throw to the caller after the member rows were updated.
	 */
	public static void ungroup(Context c, ResponseData responseData) {
		String data = responseData.Data.replace("\"", "");
		DBAccess dba=new DBAccess(c);

		Grp_Member grp_Member = new Grp_Member();
		grp_Member.JOIN_STATUS = 2;
		grp_Member.SET_FUNCTION = 8;
		dba.update(new Tbl_Grp_Member().getUri(), grp_Member, new String[] { "JoinStatus", "SetFunction" }, "Pid = ? ", new String[] { data });
		Ctrl_Social.unactiveUser(c, Integer.parseInt(data));
	}

	/**
	 * Deletes every invitation and request row for the quoted profile id across all groups, then
	 * makes the user inactive. A non-numeric id throws from parseInt after the deletes.
	 */
	public static void unrequestGroup(Context c, ResponseData responseData) {
		String data = responseData.Data.replace("\"", "");
		DBAccess dba=new DBAccess(c);

		dba.delete(new Tbl_Grp_MemberInvitation().getUri(), "Pid = ? ", new String[] { data });
		dba.delete(new Tbl_Grp_MemberRequest().getUri(), "Pid = ? ", new String[] { data });
		Ctrl_Social.unactiveUser(c, Integer.parseInt(data));
	}

	/**
	 * Same steps as unrequestGroup: invitation and request rows for the profile go away in every
	 * group, then the user is made inactive.
	 */
	public static void uninviteGroup(Context c, ResponseData responseData) {
		String data = responseData.Data.replace("\"", "");
		DBAccess dba=new DBAccess(c);

		dba.delete(new Tbl_Grp_MemberInvitation().getUri(), "Pid = ? ", new String[] { data });
		dba.delete(new Tbl_Grp_MemberRequest().getUri(), "Pid = ? ", new String[] { data });
		Ctrl_Social.unactiveUser(c, Integer.parseInt(data));
		
	}
	
	/**
	 * Merges the contents of one topic. The first entry's TopicId decides whether all entries are
	 * chat messages or comments on a picture. Nothing is stored when neither a chat topic nor a
	 * picture has that server id. The temporary outbox entry is cleared in every case.
	 */
	public static void getTopicContents(Context c, ResponseData responseData){
		JSONSerializer serializer = new JSONSerializer();
		try{
			ArrayList<TopicContentData> arr=serializer.deserializeArray(TopicContentData.class, responseData.Data);
			
			if(arr!=null&&arr.size()>0){
				DBAccess dba=new DBAccess(c);

				Grp_Topic grpTopic=dba.query_byServerID(Grp_Topic.class,
						new Tbl_Grp_Topic().getUri(), arr.get(0).TopicId);
				if(grpTopic!=null){
					int localTopicId=grpTopic.ID;
					for(int idx=0;idx<arr.size();idx++){
						// Chat entries go through CtrlDB_Group.groupChat one by one with both
						// flags false and an empty transaction id.
						CtrlDB_Group.groupChat(c, arr.get(idx), false, false, "");
					}
					NotifSupport.setRIDAvailable(c,
							DatabaseConstraint.JENIS_GROUP_TOPIC, localTopicId);
				}else{
					Grp_Picture grpPicture=dba.query_byServerID(Grp_Picture.class,
							new Tbl_Grp_Picture().getUri(), arr.get(0).TopicId);
					if(grpPicture!=null){
						int localPictureId=grpPicture.ID;
						for(int idx=0;idx<arr.size();idx++){
							TopicContentData result = arr.get(idx);
	
							Grp_PictureComment grp_PictureComment = new Grp_PictureComment();
							grp_PictureComment.SERVER_ID = result.Id;
							grp_PictureComment.PID = result.ProfileId;
							grp_PictureComment.PICTURE_ID = localPictureId;
							grp_PictureComment.CONTENT = result.Message;
							grp_PictureComment.DATE_CREATED = result.UpdateTime;
							grp_PictureComment.POST_TYPE = result.TypeMessage;
							grp_PictureComment.OUTBOX_STATUS = 0;
							grp_PictureComment.SET_FUNCTION = 0;
							
							// Comments are upserted by server id. Only the last write in the batch
							// passes true as the trailing flag, the one rcvGroupRequest names
							// isNotify.
							int localGrpPictureCommentId = Ctrl_Group
									.getLocalGroupPictureCommentId(c,
											result.Id);
							if (localGrpPictureCommentId == 0) {
								dba.insert(new Tbl_Grp_PictureComment().getUri(),
										grp_PictureComment, (idx==arr.size()-1));
							} else {
								dba.update_byID(new Tbl_Grp_PictureComment()
										.getUri(), grp_PictureComment, null,
										localGrpPictureCommentId,
										(idx==arr.size()-1));
							}
						}
						NotifSupport.setRIDAvailable(c,
								DatabaseConstraint.JENIS_GROUP_PICTURE,
								localPictureId);
					}
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c, responseData.Code);
	}
	
	/**
	 * Applies the removal of a like. With Status 1, the profile's like entries (PostType 8) on the
	 * picture are deleted and LIKE_COUNT drops by one. When this user withdrew the like,
	 * LIKE_STATUS becomes 2. With any other Status, the picture whose TransactionID equals the
	 * Code is reset to LIKE_STATUS 2. The temporary outbox entry is cleared either way.
	 */
	public static void undoLikeGroupChat(Context c, ResponseData responseData){
		
		DBAccess dba=new DBAccess(c);

		if(responseData.Status==1){
			JSONSerializer serializer = new JSONSerializer();
			try{
				TopicContentData topicContentData=serializer.deserialize(TopicContentData.class, responseData.Data);
				if(topicContentData!=null){
					int serverPicId=topicContentData.TopicId;
					int pid=topicContentData.ProfileId;
	
					Grp_Picture grp_picture=dba.query_byServerID(Grp_Picture.class, 
							new Tbl_Grp_Picture().getUri(), serverPicId);
					if(grp_picture!=null){
						dba.delete(new Tbl_Grp_PictureComment().getUri(),
								"PictureId = ? AND Pid = ? AND PostType = ?",
								new String[]{grp_picture.ID+"",pid+"","8"});
						// The count never goes below zero: a picture stored with 0 likes stays at
						// 0.
						int likeCount=grp_picture.LIKE_COUNT-1;
						if(likeCount<0)
							likeCount=0;
						if(pid==ActionController.actionGetMyProfileID(c)){
							grp_picture.LIKE_STATUS=2;
							grp_picture.LIKE_COUNT=likeCount;
							grp_picture.OUTBOX_STATUS=0;
							grp_picture.SET_FUNCTION=0;
							dba.update_byID(new Tbl_Grp_Picture().getUri(), grp_picture, null , grp_picture.ID);
						}else{
							grp_picture.LIKE_COUNT=likeCount;
							grp_picture.OUTBOX_STATUS=0;
							grp_picture.SET_FUNCTION=0;
							dba.update_byID(new Tbl_Grp_Picture().getUri(), grp_picture, null , grp_picture.ID);
						}
					}
				}
			}catch (Exception e) {
			}
		}else{
			// Resets the picture tied to this Code to LIKE_STATUS 2 with cleared sync columns,
			// without touching the like count.
			Grp_Picture grp_Picture=new Grp_Picture();
			grp_Picture.LIKE_STATUS=2;
			grp_Picture.OUTBOX_STATUS=0;
			grp_Picture.SET_FUNCTION=0;
			dba.update(new Tbl_Grp_Picture().getUri(), grp_Picture, new String[]{"LikeStatus","OutBoxStatus","SetFunction"},"TransactionID = ?" ,new String[]{responseData.Code+""});
		}
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(c,responseData.Code);
	}
}

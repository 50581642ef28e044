/*
 * Turns pending local group actions into server requests and sends them through the Connector
 * singleton. A method that takes a local row Id loads that row and usually its parent group with
 * DBAccess, copies local fields and server ids into a transfer object, and wraps it in SendData
 * with a server function name and the row's TRANSACTION_ID. Each request carries a listener that
 * passes the ResponseData to the matching ClientRcv_Group handler, which processes the reply. If
 * the row is gone, the method deletes the outbox entry for that Id and action instead of sending.
 * Methods that take server ids or keys skip the database and build the request directly.
 */
package com.vallarel.sirklet.controller.clientsend;

import android.content.Context;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Group;
import com.vallarel.sirklet.controller.ctrl.ClientServerConstant;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.core.connection.Connector;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.core.connection.SendData;
import com.vallarel.sirklet.data.chat.SnapMessageData;
import com.vallarel.sirklet.data.group.GetTopicContentsData;
import com.vallarel.sirklet.data.group.GroupConfiguration;
import com.vallarel.sirklet.data.group.GroupConfigurationData;
import com.vallarel.sirklet.data.group.GroupData;
import com.vallarel.sirklet.data.group.GroupMember;
import com.vallarel.sirklet.data.group.GroupRequestData;
import com.vallarel.sirklet.data.group.TopicContentData;
import com.vallarel.sirklet.data.group.TopicData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Member;
import com.vallarel.sirklet.db.model.Grp_MemberInvitation;
import com.vallarel.sirklet.db.model.Grp_MemberRequest;
import com.vallarel.sirklet.db.model.Grp_Picture;
import com.vallarel.sirklet.db.model.Grp_PictureComment;
import com.vallarel.sirklet.db.model.Grp_Topic;
import com.vallarel.sirklet.db.model.Grp_TopicComment;
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberInvitation;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberRequest;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_PictureComment;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.itf.IConnectorRcvListener;
import com.vallarel.sirklet.support.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Static methods only; each call makes its own DBAccess, payload and listener and keeps nothing in
 * fields, so calls share no state here.
 */
public class ClientSend_Group {
	
	/**
	 * Sends the local group row as CreateGroup with name, description and creator PIN, plus one
	 * invitation for each member request stored for that group; ClientRcv_Group.createGroup
	 * handles the reply.
	 */
	public static void createGroup(Context context, int Id){
		DBAccess dba =  new DBAccess(context);
		Grp grp = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), Id);
		if(grp!=null){
			IConnectorRcvListener listener;
			GroupData cGroupData	= new GroupData();
			String 	cGroupName		= grp.NAME;
			String 	cDescription	= grp.DESCRIPTION;
			String 	cPin 			= ActionController.actionGetMyPIN(context);
			cGroupData.GroupName	= cGroupName;
			cGroupData.Description	= cDescription;
			cGroupData.PinCreated	= cPin;
			// Members goes out as an empty list; the people to add are sent only as invitation
			// entries in RequestDatas.
			cGroupData.Members 		= new ArrayList<GroupMember>();
			
			cGroupData.RequestDatas = new ArrayList<GroupRequestData>();
			
			// Selects the member requests stored against this local group Id, passed as a string
			// bind argument (42 becomes "42"). With no matching rows the loop does nothing and the
			// group is sent with an empty RequestDatas list.
			ArrayList<Grp_MemberRequest> temp1 = dba.query_where(Grp_MemberRequest.class, 
					new Tbl_Grp_MemberRequest().getUri(), "GrupId=?", 
					new String[]{ Id+"" });
			for (Grp_MemberRequest cMemberRequest : temp1) {
				GroupRequestData request = new GroupRequestData();
				// Every invitation goes from the current profile to the requested PID, typed
				// "Invitation", with the local position code mapped to the server's role name.
				request.ProfileIdRequestFrom	= ActionController.actionGetMyProfileID(context);
				request.ProfileIdRequestTo		= cMemberRequest.PID;
				request.RequestType				= "Invitation";
				int position					= cMemberRequest.POSITION_REQUEST;
				String position2				= ClientServerConstant.getServerGroupPos(position);
				request.RoleName				= position2;
				request.RequestMessage			= cMemberRequest.TEXT_INVITATION;
				// The invitation date is taken at send time, not when the member request row was
				// stored.
				request.InvitationDate			= DateTime.getCurrentDateandTime();
				cGroupData.RequestDatas.add(request);
			}
			
			// The group row's stored transaction id is reused as the request's TransactionCode.
			String 		cTransactionId	= grp.TRANSACTION_ID;
			SendData 	send 			= new SendData();
						send.Object 			= cGroupData;
						send.ServerFunction 	= "CreateGroup";
						send.TransactionCode	= cTransactionId;
						
						// The listener runs only when the Connector delivers a response, and it
						// passes on the Context it receives there rather than the one given to
						// createGroup.
						listener = new IConnectorRcvListener() {
							
							@Override
							public void onConnectorRcvListener(Context context1, ResponseData response) {
								ClientRcv_Group.createGroup(context1, response);
							}
						};
						
						send.listener =listener;
			Connector.getInstance(context).sendData(send);
		}else{
			// Without a group row there is nothing to build, so the queued CreateGroup entry for
			// this Id is deleted.
			Ctrl_Svc_Outbox.deleteOutbox(context, Id, "CreateGroup");
		}
	}
	
	/**
	 * Only the group's SERVER_ID goes to RemoveGroup; the local Id serves only to find that server
	 * id and the transaction id.
	 */
	public static void removeGroup(Context context, int Id){
		DBAccess dba = new DBAccess(context);
        Grp temp1 = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), Id);
        if (temp1!=null){
        	GroupData gd = new GroupData();
			gd.Id = temp1.SERVER_ID;
			String TRANSACTION_ID = temp1.TRANSACTION_ID;
						
			SendData sd = new SendData();
			sd.Object = gd;
			sd.ServerFunction = "RemoveGroup";
			sd.TransactionCode= TRANSACTION_ID;
			
			IConnectorRcvListener listener = null;
			listener = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context1, ResponseData response) {
					ClientRcv_Group.removeGroup(context1, response);
				}
			};

			sd.listener  = listener;
			Connector.getInstance(context).sendData(sd);
		}else{
			Ctrl_Svc_Outbox.deleteOutbox(context, Id, "RemoveGroup");
		}
    }
	
	/**
	 * Requests one group by server id without reading the database; the caller's uniqueKey becomes
	 * the TransactionCode, and the reply handler is always called with false as its third
	 * argument.
	 */
	public static void getGroup(Context context, int SERVER_ID, String uniqueKey){
		IConnectorRcvListener listener = null; 

		GroupData gd = new GroupData();
		gd.Id = SERVER_ID;
        
		SendData 	send = new SendData();
		send.Object = gd;
		send.ServerFunction = "GetGroup";
		send.TransactionCode= uniqueKey;
		
		listener =new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context1, ResponseData response) {
				ClientRcv_Group.getGroup(context1, response, false);
			}
		};
			
		send.listener = listener;
		Connector.getInstance(context).sendData(send);
	}
	
	/**
	 * Id names a Grp_Member row. The request names the group by server id and lists the one member
	 * to remove, with the current user's PIN in PinCreated.
	 */
	public static void removeGroupMember(Context context, int Id){
		DBAccess dba = new DBAccess(context);
        Grp_Member temp1 = dba.query_byID(Grp_Member.class, new Tbl_Grp_Member().getUri(), Id);
        if (temp1!=null){
        	GroupData gd = new GroupData();
			gd.PinCreated = ActionController.actionGetMyPIN(context);
			Grp temp3 = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), temp1.GROUP_ID);
			// The member's parent group must exist as well, since its SERVER_ID is needed. If it
			// is missing, the outbox entry is deleted just as for a missing member row, and the
			// method returns early.
			if (temp3 == null) {
				Ctrl_Svc_Outbox.deleteOutbox(context, Id, "RemoveMemberGroup");
				return;
			}
			gd.Id = temp3.SERVER_ID;
				
			// Members holds exactly one entry, the departing PID, with the group server id
			// repeated inside it.
			List<GroupMember> gm = new ArrayList<GroupMember>();
			GroupMember gm1 = new GroupMember();
			gm1.GroupId = temp3.SERVER_ID;
			gm1.ProfileId = temp1.PID;
			gm.add(gm1);
			gd.Members = gm;
			
			// The transaction id comes from the member row, not from the group row.
			String TRANSACTION_ID = temp1.TRANSACTION_ID;
			
			SendData sd = new SendData();
			sd.Object = gd;
			sd.ServerFunction = "RemoveMemberGroup";
			sd.TransactionCode= TRANSACTION_ID;
			
			IConnectorRcvListener listener = null;
			listener = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context1, ResponseData response) {
					ClientRcv_Group.removeGroupMember(context1, response);
				}
			};

			sd.listener  = listener;
			Connector.getInstance(context).sendData(sd);
		}else{
			Ctrl_Svc_Outbox.deleteOutbox(context, Id, "RemoveMemberGroup");
		}
	}
	
	/**
	 * Sends the group's current name and description under its server id; the reply is handled by
	 * ClientRcv_Group.updateGroup.
	 */
	public static void updateGroup(Context context, int Id){
		DBAccess dba 		= new DBAccess(context);
		Grp temp3 			= dba.query_byID(Grp.class, new Tbl_Grp().getUri(), Id);
        if (temp3!=null){
	        GroupData gd 		= new GroupData();
			gd.Id 				= temp3.SERVER_ID;
			gd.GroupName 		= temp3.NAME;
			gd.Description 		= temp3.DESCRIPTION;
			String in2 			= temp3.TRANSACTION_ID;
			
			SendData sd = new SendData();
			sd.Object = gd;
			sd.ServerFunction = "UpdateGroup";
			sd.TransactionCode= in2;
			
			IConnectorRcvListener listener = null;
			listener = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context1, ResponseData response) {
					ClientRcv_Group.updateGroup(context1, response);
				}
			};

			sd.listener = listener;
			Connector.getInstance(context).sendData(sd);
        }else{
        	// Clears the outbox entries for this Id under both action names, the plain update and
        	// UpdateGroupWPic.
        	Ctrl_Svc_Outbox.deleteOutbox(context, Id, "UpdateGroup");
        	Ctrl_Svc_Outbox.deleteOutbox(context, Id, "UpdateGroupWPic");
        }
    }
	
	/**
	 * Sends one invitation for a Grp_MemberRequest row. The fields match the entries createGroup
	 * builds, plus the group's server id.
	 */
	public static void sendGroupRequest(Context context, int Id){
		DBAccess dba = new DBAccess(context);
        Grp_MemberRequest gm1 = dba.query_byID(Grp_MemberRequest.class, 
        		new Tbl_Grp_MemberRequest().getUri(), Id);
        // The try statement is the whole body of this if, so the else further down pairs with the
        // null check, not with the try.
        if (gm1!=null)
        try {
        	GroupRequestData grd		= new GroupRequestData();
        	Grp temp3					= dba.query_byID(Grp.class, new Tbl_Grp().getUri(), gm1.GROUP_ID);
    		int in1 					= temp3.SERVER_ID;
    		int int2 					= gm1.PID;
    		grd.GroupId 				= in1;
    		grd.ProfileIdRequestFrom	= ActionController.actionGetMyProfileID(context);
    		grd.ProfileIdRequestTo		= int2;
    		grd.RequestType				= "Invitation";
    		int position				= gm1.POSITION_REQUEST;
    		// The stored position code is converted to the server's role name by
    		// ClientServerConstant before sending.
    		String roleName				= ClientServerConstant.getServerGroupPos(position);
    		grd.RoleName				= roleName;
    		grd.RequestMessage			= gm1.TEXT_INVITATION;
    		grd.InvitationDate			= DateTime.getCurrentDateandTime();
    		String in2 					= gm1.TRANSACTION_ID;

    		SendData sd = new SendData();
			sd.Object = grd;
			sd.ServerFunction = "SendGroupRequest";
			sd.TransactionCode= in2;
			
			IConnectorRcvListener listener = null;
			listener = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context1, ResponseData response) {
					ClientRcv_Group.sendGroupRequest(context1, response);
				}
			};

			sd.listener = listener;
			Connector.getInstance(context).sendData(sd);
		} catch (Exception e) {
			e.printStackTrace();
		}else{
			Ctrl_Svc_Outbox.deleteOutbox(context, Id, "SendGroupRequest");
		}
	}
	
	/**
	 * Cancels an invitation that was sent. Only the group server id and the from and to profile
	 * ids go out, with no role, message or request type.
	 */
	public static void cancelGroupRequest(Context context, int Id){
		DBAccess dba = new DBAccess(context);
        Grp_MemberRequest grd1 = dba.query_byID(Grp_MemberRequest.class, new Tbl_Grp_MemberRequest().getUri(), Id);
        // As in sendGroupRequest, the try is the body of the if and the else belongs to the null
        // check.
        if (grd1!=null)
        try {
        	Grp temp3 = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), grd1.GROUP_ID);
        	GroupRequestData grd 		= new GroupRequestData();
			int int2 					= grd1.PID;
			String string1				= grd1.TRANSACTION_ID;
			grd.GroupId 				= temp3.SERVER_ID;
			grd.ProfileIdRequestTo 		= int2;
			grd.ProfileIdRequestFrom 	= ActionController.actionGetMyProfileID(context);

			SendData sd = new SendData();
			sd.Object = grd;
			sd.ServerFunction = "CancelGroupInvitation";
			sd.TransactionCode= string1;
			
			IConnectorRcvListener listener = null;
			listener = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context1, ResponseData response) {
					ClientRcv_Group.cancelGroupRequest(context1, response);
				}
			};

			sd.listener = listener;
			Connector.getInstance(context).sendData(sd);
		} catch (Exception e) {
			e.printStackTrace();
		}else{
			Ctrl_Svc_Outbox.deleteOutbox(context, Id, "CancelGroupInvitation");
		}
	}
	
	/**
	 * Answers an invitation that was received. From is the inviter's PID and To is the current
	 * profile, the reverse of an outgoing request, and RequestValue is "Accept".
	 */
	public static void acceptGroupInvitation(Context context, int Id){
		DBAccess dba		= new DBAccess(context);
        Grp_MemberInvitation grd1		= dba.query_byID(Grp_MemberInvitation.class, new Tbl_Grp_MemberInvitation().getUri(), Id);
        if (grd1!=null)
        try {
        		Grp temp3 = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), grd1.GROUP_ID);
        		GroupRequestData grd = new GroupRequestData();
    			grd.GroupId = temp3.SERVER_ID;
    			grd.RoleName = ClientServerConstant.getServerGroupPos(grd1.POSITION_REQUEST);
    			grd.ProfileIdRequestFrom = grd1.PID;
    			grd.ProfileIdRequestTo = ActionController.actionGetMyProfileID(context);
    			grd.RequestType = "Invitation";
    			grd.RequestValue = "Accept";
    			String string1 = grd1.TRANSACTION_ID;
    			

    			SendData sd = new SendData();
				sd.Object = grd;
				sd.ServerFunction = "ConfirmGroupReq";
				sd.TransactionCode= string1;
				
				IConnectorRcvListener listener = null;
				listener = new IConnectorRcvListener() {
					@Override
					public void onConnectorRcvListener(Context context1, ResponseData response) {
						ClientRcv_Group.confirmGroup(context1, response);
					}
				};

				sd.listener = listener;
				Connector.getInstance(context).sendData(sd);
		} catch (Exception e) {
			e.printStackTrace();
		}else{
			// The outbox action name deleted here is AcceptGroupInvitation, which differs from the
			// ConfirmGroupReq server function that is sent.
			Ctrl_Svc_Outbox.deleteOutbox(context, Id, "AcceptGroupInvitation");
		}
	}
	
	/**
	 * Same request as acceptGroupInvitation except RequestValue is "Cancel"; both go to
	 * ConfirmGroupReq and are handled by ClientRcv_Group.confirmGroup.
	 */
	public static void rejectGroupInvitation(Context context, int Id){
		DBAccess dba = new DBAccess(context);
        Grp_MemberInvitation grd1 = dba.query_byID(Grp_MemberInvitation.class, new Tbl_Grp_MemberInvitation().getUri(), Id);
        if (grd1!=null)
        try {
				Grp temp3 = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), grd1.GROUP_ID);
				GroupRequestData grd = new GroupRequestData();
				grd.GroupId = temp3.SERVER_ID;
				grd.RoleName = ClientServerConstant.getServerGroupPos(grd1.POSITION_REQUEST);
				grd.ProfileIdRequestFrom = grd1.PID;
				grd.ProfileIdRequestTo = ActionController.actionGetMyProfileID(context);
				grd.RequestType = "Invitation";
				grd.RequestValue = "Cancel";
				String string1 = grd1.TRANSACTION_ID;
				

				SendData sd = new SendData();
				sd.Object = grd;
				sd.ServerFunction = "ConfirmGroupReq";
				sd.TransactionCode= string1;
				
				IConnectorRcvListener listener = null;
				listener = new IConnectorRcvListener() {
					@Override
					public void onConnectorRcvListener(Context context1, ResponseData response) {
						ClientRcv_Group.confirmGroup(context1, response);
					}
				};

				sd.listener = listener;
				Connector.getInstance(context).sendData(sd);
		} catch (Exception e) {
			e.printStackTrace();
		}else{
			// The deleted outbox action name, RejectGroupInvitation, differs from the server
			// function name.
			Ctrl_Svc_Outbox.deleteOutbox(context, Id, "RejectGroupInvitation");
		}
	}
	
	/**
	 * Removes the moderator role from a member. It sends a GroupMember with Position fixed to
	 * "MODERATOR" to RemoveMemberGroupRole, using the member row's transaction id.
	 */
	public static void removeMod(Context context, int Id){
		DBAccess dba = new DBAccess(context);
        Grp_Member grd1 = dba.query_byID(Grp_Member.class, new Tbl_Grp_Member().getUri(), Id);
        if(grd1!=null){
	        Grp temp3 = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), grd1.GROUP_ID);
			GroupMember grd = new GroupMember();
			grd.GroupId = temp3.SERVER_ID;
			grd.ProfileId = grd1.PID;
			grd.Position = "MODERATOR";
			String string1 = grd1.TRANSACTION_ID;
			
			SendData 	sd 				= new SendData();
			sd.Object 					= grd;
			sd.ServerFunction 			= "RemoveMemberGroupRole";
			sd.TransactionCode			= string1;
			
			IConnectorRcvListener listener = null;
			listener = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context1, ResponseData response) {
					ClientRcv_Group.removeMod(context1, response);
				}
			};

			sd.listener = listener;
			Connector.getInstance(context).sendData(sd);
        }else{
        	Ctrl_Svc_Outbox.deleteOutbox(context, Id, "RemoveMemberGroupRole");
        }	
	}
	
	/**
	 * Creates a text topic with TipeTopic 0, owned by the current profile and PIN, in the group's
	 * server id.
	 */
	public static void createTopicGroup(Context context, int Id){
		DBAccess dba = new DBAccess(context);
        Grp_Topic grd1 = dba.query_byID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), Id);
        if (grd1!=null){
    		TopicData tgd = new TopicData();
			Grp temp3 = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), grd1.GROUP_ID);
			// If the parent group row is missing, the method ends without sending and without
			// touching the outbox.
			if(temp3!=null){
				tgd.GroupId = temp3.SERVER_ID;
				tgd.PinCreated = ActionController.actionGetMyPIN(context);
				tgd.TopicName = grd1.TITLE;
				tgd.TipeTopic = 0;
				tgd.ProfileId =ActionController.actionGetMyProfileID(context);
				String string1 = grd1.TRANSACTION_ID;
				
				SendData sd = new SendData();
				sd.Object = tgd;
				sd.ServerFunction = "CreateTopic";
				sd.TransactionCode= string1;
				
				IConnectorRcvListener listener = null;
				listener = new IConnectorRcvListener() {
					@Override
					public void onConnectorRcvListener(Context context1, ResponseData response) {
						ClientRcv_Group.createTopicGroup(context1, response);
					}
				};

				sd.listener = listener;
				Connector.getInstance(context).sendData(sd);
			}
        }else{
        	Ctrl_Svc_Outbox.deleteOutbox(context, Id, "CreateTopic");
        }	
	}
	
	/**
	 * Creates a picture topic through the same CreateTopic function. It differs from a text topic
	 * only in TipeTopic 1 and in also sending the picture's description.
	 */
	public static void createTopicGroupPicture(Context context, int Id){
		DBAccess dba = new DBAccess(context);
        Grp_Picture grd1 = dba.query_byID(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), Id);
        if (grd1!=null){
    		TopicData tgd = new TopicData();
			Grp temp3 = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), grd1.GROUP_ID);
			if(temp3!=null){
				tgd.GroupId = temp3.SERVER_ID;
				tgd.ProfileId = ActionController.actionGetMyProfileID(context);
				tgd.PinCreated = ActionController.actionGetMyPIN(context);
				tgd.TopicName = grd1.TITLE;
				tgd.Description = grd1.DESCRIPTION;
				tgd.TipeTopic = 1;
				String string1 = grd1.TRANSACTION_ID;
				
				SendData sd = new SendData();
				sd.Object = tgd;
				sd.ServerFunction = "CreateTopic";
				sd.TransactionCode= string1;
				
				IConnectorRcvListener listener = null;
				listener = new IConnectorRcvListener() {
					@Override
					public void onConnectorRcvListener(Context context1, ResponseData response) {
						ClientRcv_Group.createTopicGroupPicture(context1, response);
					}
				};

				sd.listener = listener;
				Connector.getInstance(context).sendData(sd);
			}
        }else{
        	// The outbox action name deleted here is CreateTopicPicture, though the server
        	// function is CreateTopic.
        	Ctrl_Svc_Outbox.deleteOutbox(context, Id, "CreateTopicPicture");
        }	
	}
	
	/**
	 * Names the topic to remove by its own server id and its group's server id; the local ids
	 * never leave the device.
	 */
	public static void removeTopicGroup(Context context, int Id){
		DBAccess dba = new DBAccess(context);
        Grp_Topic grd1 = dba.query_byID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), Id);
        if (grd1!=null){
    		TopicData tgd = new TopicData();
			Grp temp3 = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), grd1.GROUP_ID);
			tgd.TopicId = grd1.SERVER_ID;
			tgd.GroupId = temp3.SERVER_ID;
			String IN_TransactionId = grd1.TRANSACTION_ID;
			
			SendData sd = new SendData();
			sd.Object = tgd;
			sd.ServerFunction = "RemoveTopic";
			sd.TransactionCode= IN_TransactionId;
			
			IConnectorRcvListener listener = null;
			listener = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context1, ResponseData response) {
					ClientRcv_Group.removeTopicGroup(context1, response);
				}
			};

			sd.listener = listener;
			Connector.getInstance(context).sendData(sd);
        }else{
        	Ctrl_Svc_Outbox.deleteOutbox(context, Id, "RemoveTopic");
        }
	}
	
	/**
	 * Picture rows are removed through the same RemoveTopic function and reply handler as text
	 * topics; only the source table and the outbox action name differ.
	 */
	public static void removePictureGroup(Context context, int Id){
		DBAccess dba = new DBAccess(context);
        Grp_Picture grd1 = dba.query_byID(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), Id);
        if (grd1!=null){
    		TopicData tgd = new TopicData();
			Grp temp3 = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), grd1.GROUP_ID);
			tgd.TopicId = grd1.SERVER_ID;
			tgd.GroupId = temp3.SERVER_ID;
			String IN_TransactionId = grd1.TRANSACTION_ID;
			
			SendData sd = new SendData();
			sd.Object = tgd;
			sd.ServerFunction = "RemoveTopic";
			sd.TransactionCode= IN_TransactionId;
			
			IConnectorRcvListener listener = null;
			listener = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context1, ResponseData response) {
					ClientRcv_Group.removeTopicGroup(context1, response);
				}
			};

			sd.listener = listener;
			Connector.getInstance(context).sendData(sd);
        }else{
        	Ctrl_Svc_Outbox.deleteOutbox(context, Id, "RemoveTopicGroupPicture");
        }
	}
	
	/**
	 * Sends the topic's current title under its server ids with TipeTopic 0 to UpdateTopicGroup.
	 */
	public static void updateTopicGroup(Context context, int Id){
		DBAccess dba = new DBAccess(context);
        Grp_Topic grd1 = dba.query_byID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), Id);
        if (grd1!=null){
    		TopicData tgd = new TopicData();
			Grp temp3 = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), grd1.GROUP_ID);
			tgd.GroupId = temp3.SERVER_ID;
			tgd.TopicId = grd1.SERVER_ID;
			tgd.TopicName = grd1.TITLE;
			tgd.TipeTopic = 0;
			String string1 = grd1.TRANSACTION_ID;
			
			SendData sd = new SendData();
			sd.Object = tgd;
			sd.ServerFunction = "UpdateTopicGroup";
			sd.TransactionCode= string1;
			
			IConnectorRcvListener listener = null;
			listener = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context1, ResponseData response) {
					ClientRcv_Group.updateTopicGroup(context1, response);
				}
			};

			sd.listener = listener;
			Connector.getInstance(context).sendData(sd);
        }else{
        	Ctrl_Svc_Outbox.deleteOutbox(context, Id, "UpdateTopicGroup");
        }
	}
	
	/**
	 * Updates a picture topic through the same UpdateTopicGroup function and handler, adding the
	 * description and TipeTopic 1.
	 */
	public static void updatePictureGroup(Context context, int Id){
		DBAccess dba = new DBAccess(context);
        Grp_Picture grd1 = dba.query_byID(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), Id);
        if (grd1!=null){
    		TopicData tgd = new TopicData();
			Grp temp3 = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), grd1.GROUP_ID);
			tgd.GroupId = temp3.SERVER_ID;
			tgd.TopicId = grd1.SERVER_ID;
			tgd.TopicName = grd1.TITLE;
			tgd.Description = grd1.DESCRIPTION;
			tgd.TipeTopic = 1;
			String string1 = grd1.TRANSACTION_ID;
			
			SendData sd = new SendData();
			sd.Object = tgd;
			sd.ServerFunction = "UpdateTopicGroup";
			sd.TransactionCode= string1;
			
			IConnectorRcvListener listener = null;
			listener = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context1, ResponseData response) {
					ClientRcv_Group.updateTopicGroup(context1, response);
				}
			};

			sd.listener = listener;
			Connector.getInstance(context).sendData(sd);
        }else{
        	Ctrl_Svc_Outbox.deleteOutbox(context, Id, "UpdateTopicGroupPicture");
        }
	}
	
	/**
	 * The payload is the bare server topic id as an integer, not a wrapper object; the reply goes
	 * to ClientRcv_Group.getTopicGroup.
	 */
	public static void getTopicGroup1(Context context, int SERVER_ID, String uniqueKey){
		SendData sd = new SendData();
		sd.Object = SERVER_ID;
		sd.ServerFunction = "GetTopicGroup";
		sd.TransactionCode= uniqueKey;
		
		IConnectorRcvListener listener = null;
		listener = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context1, ResponseData response) {
				ClientRcv_Group.getTopicGroup(context1, response);
			}
		};

		sd.listener = listener;
		Connector.getInstance(context).sendData(sd);
	}
	
	/**
	 * Sends one topic comment as ChatGroup. The body is plain text or snap data depending on the
	 * comment TYPE, and the comment is addressed by its topic's and group's server ids.
	 */
	public static void sendGroupTopicChat(Context context, int Id){
		DBAccess dba = new DBAccess(context);
        Grp_TopicComment grd1 = dba.query_byID(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), Id);
        if (grd1!=null){
        	TopicContentData cData = new TopicContentData();
			String IN_TransactionId = grd1.TRANSACTION_ID;
			// TYPE 100 marks a snap comment, whose body is built from its SnapFeatures row. Any
			// other type sends CONTENT as the plain Message.
			if (grd1.TYPE != 100){
				cData.Message = grd1.CONTENT;
			}else {
				// Matches the SnapFeatures row whose RefId is this comment's local ID and whose
				// ChatType is 4. If there is none, neither Message nor SnapMessage is set, and the
				// comment is still sent.
				SnapFeatures sf = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), "RefId = ? AND ChatType = ?", new String[]{grd1.ID+"",4+""}, null);
				if (sf!=null){
					SnapMessageData Snap = new SnapMessageData();
					Snap.Duration = sf.DURATION;
					Snap.Expiry = sf.EXPIRED;
					Snap.HeaderType = "SnapGroup";
					Snap.ProfileId = ActionController.actionGetMyProfileID(context);
					// Message types 2 and 3 send the file name and its extension; any other snap
					// type sends the comment text.
					if (sf.MESSAGE_TYPE==2||sf.MESSAGE_TYPE==3){
						Snap.Filename = sf.FILE_NAME;
						// The extension is the last dot-separated part: "clip.v2.mp4" splits into
						// clip, v2, mp4 and gives "mp4". A name with no dot yields the whole name.
						String nameParts[] = sf.FILE_NAME.split("\\.");
						Snap.Filetype = nameParts[nameParts.length-1];
					}else{
						Snap.Message = grd1.CONTENT;
					}
					cData.SnapMessage = Snap;
				}
			}
				
			// The topic comes from the comment's TOPIC_ID and the group from the topic's GROUP_ID,
			// and both server ids are copied into the payload.
			Grp_Topic temp3 = dba.query_byID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), grd1.TOPIC_ID);
			Grp temp4 = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), temp3.GROUP_ID);
			cData.TopicId = temp3.SERVER_ID;
			cData.GroupId = temp4.SERVER_ID;
			cData.PinUser = ActionController.actionGetMyPIN(context);
			cData.ProfileId = ActionController.actionGetMyProfileID(context);
			// TYPE 101 is sent as 0; every other type, including 100, is sent unchanged.
			if (grd1.TYPE==101)
				cData.TypeMessage = 0;
			else{
				cData.TypeMessage = grd1.TYPE;
			}
			cData.UpdateTime = grd1.DATE_CREATED;
			// Status is always 3, and Id_RecentUpdate carries the comment's own server id.
			cData.Status = 3;
			cData.Id_RecentUpdate = grd1.SERVER_ID;
			SendData sd = new SendData();
			sd.Object = cData;
			sd.ServerFunction = "ChatGroup";
			sd.TransactionCode= IN_TransactionId;
			
			IConnectorRcvListener listener = null;
			listener = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context1, ResponseData response) {
					ClientRcv_Group.sendGroupChat(context1, response);
				}
			};

			sd.listener = listener;
			Connector.getInstance(context).sendData(sd);
        }else{
        	Ctrl_Svc_Outbox.deleteOutbox(context, Id, "ChatGroup");
        }
	}
	
	/**
	 * Sends a picture comment through ChatGroup, using the picture's server id as TopicId, with
	 * the same reply handler as topic chat.
	 */
	public static void sendGroupPictureComment(Context context, int Id){
		DBAccess dba 		= new DBAccess(context);
        Grp_PictureComment grd1 = dba.query_byID(Grp_PictureComment.class, new Tbl_Grp_PictureComment().getUri(), Id);
        if(grd1!=null){
        	TopicContentData cData = new TopicContentData();
			String IN_TransactionId = grd1.TRANSACTION_ID;
			Grp_Picture temp3 = dba.query_byID(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), grd1.PICTURE_ID);
			Grp temp4 = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), temp3.GROUP_ID);
			cData.TopicId = temp3.SERVER_ID;
			cData.GroupId = temp4.SERVER_ID;
			cData.PinUser = ActionController.actionGetMyPIN(context);
			cData.ProfileId = ActionController.actionGetMyProfileID(context);
			// POST_TYPE is sent as stored. Unlike topic comments there is no 101 mapping, no snap
			// branch, and Status and Id_RecentUpdate are left unset.
			cData.TypeMessage = grd1.POST_TYPE;
			cData.Message = grd1.CONTENT;
			cData.UpdateTime = grd1.DATE_CREATED;
			
			SendData sd = new SendData();
			sd.Object = cData;
			sd.ServerFunction = "ChatGroup";
			sd.TransactionCode= IN_TransactionId;
			
			IConnectorRcvListener listener = null;
			listener = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context1, ResponseData response) {
					ClientRcv_Group.sendGroupChat(context1, response);
				}
			};

			sd.listener = listener;
			Connector.getInstance(context).sendData(sd);
        }else{
        	Ctrl_Svc_Outbox.deleteOutbox(context, Id, "ChatGroupPicture");
        }
	}

	/**
	 * Sends the group's two permission settings, topic creation and member invites, as a
	 * GroupConfiguration list under the group's server id.
	 */
	public static void updateGroupConfiguration(Context context, int Id){
		DBAccess dba = new DBAccess(context);

        Grp temp2 = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), Id);
        if (temp2!=null){
        	String IN_TransactionId = temp2.TRANSACTION_ID;
        	GroupConfigurationData cData = new GroupConfigurationData();
			cData.configuration = new ArrayList<GroupConfiguration>();
			
			GroupConfiguration topicConfig = new GroupConfiguration();
			// The stored value goes through its string form into a byte, so it must lie in
			// -128..127. For example 2 becomes "2" and then 2. A value outside that range throws
			// NumberFormatException, which this method does not catch.
			String access = String.valueOf(temp2.CREATE_TOPIC_AUTHORITY);
			topicConfig.Access = Byte.parseByte(access);
			topicConfig.ConfigName = "GRP_CONFIG_CREATE_TOPIC_CHAT";
			
			GroupConfiguration inviteConfig = new GroupConfiguration();
			access = String.valueOf(temp2.ADD_MEMBER_AUTHORITY);
			inviteConfig.Access = Byte.parseByte(access);
			inviteConfig.ConfigName = "GRP_CONFIG_INVITE_FRIENDS";
			
			// The list always holds exactly two entries, topic creation first and invitation
			// second.
			cData.configuration.add(topicConfig);
			cData.configuration.add(inviteConfig);
			
			cData.GroupId = temp2.SERVER_ID;
			// UpdatedUser is the current user's PIN, not the profile id.
			cData.UpdatedUser = ActionController.actionGetMyPIN(context);
			
			SendData sd = new SendData();
			sd.Object = cData;
			sd.ServerFunction = "GroupConfiguration";
			sd.TransactionCode= IN_TransactionId;
			
			IConnectorRcvListener listener = null;
			listener = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context1, ResponseData response) {
					ClientRcv_Group.updateGroupConfiguration(context1, response);
				}
			};

			sd.listener = listener;
			Connector.getInstance(context).sendData(sd);
        }else{
        	Ctrl_Svc_Outbox.deleteOutbox(context, Id, "GroupConfiguration");
        }	
	}
	
	/**
	 * Asks the server for group requests without reading the database. The payload is a fixed
	 * empty string, and the reply goes to ClientRcv_Group.syncGroupRequest.
	 */
	public static void syncGroupRequest1(Context context, String uniqueKey){
		SendData sd = new SendData();
		sd.Object = "";
		sd.ServerFunction = "GetGroupRequest";
		sd.TransactionCode= uniqueKey;
		
		IConnectorRcvListener listener = null;
		listener = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context1, ResponseData response) {
				ClientRcv_Group.syncGroupRequest(context1, response);
			}
		};

		sd.listener = listener;
		Connector.getInstance(context).sendData(sd);
	}
	
	/**
	 * Requests one page of a topic's contents after LastId. IsGetLikeOnly is forwarded as given,
	 * and the transaction id is supplied by the caller.
	 */
	public static void getTopicContents(Context context, boolean isGetLikeOnly, int last_id, int topic_id, String transaction_id){
		GetTopicContentsData getTopicContentsData = new GetTopicContentsData();
		getTopicContentsData.IsGetLikeOnly = isGetLikeOnly;
		getTopicContentsData.LastId = last_id;
		// The page size is fixed at 20; callers set only the cursor, the topic and the like-only
		// flag.
		getTopicContentsData.PageSize = 20;
		getTopicContentsData.TopicId = topic_id;
		
		SendData sd = new SendData();
		sd.Object = getTopicContentsData;
		sd.ServerFunction = "GetTopicContents";
		sd.TransactionCode= transaction_id;
		
		IConnectorRcvListener listener = null;
		listener = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context1, ResponseData response) {
				ClientRcv_Group.getTopicContents(context1, response);
			}
		};

		sd.listener = listener;
		Connector.getInstance(context).sendData(sd);
	}
	
	/**
	 * The payload is the bare topic comment id; the reply goes to
	 * ClientRcv_Group.undoLikeGroupChat.
	 */
	public static void undoLikeGroupChat(Context context, int topic_comment_id, String transaction_id){
		SendData sd = new SendData();
		sd.Object = topic_comment_id;
		sd.ServerFunction = "UndoLikeGroupChat";
		sd.TransactionCode= transaction_id;
		
		IConnectorRcvListener listener = null;
		listener = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context1, ResponseData response) {
				ClientRcv_Group.undoLikeGroupChat(context1, response);
			}
		};

		sd.listener = listener;
		Connector.getInstance(context).sendData(sd);
	}
	
}

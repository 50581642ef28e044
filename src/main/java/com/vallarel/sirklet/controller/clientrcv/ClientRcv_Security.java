/*
 * Handles server replies about account state and file transfers. It updates contacts' online
 * status in both profile tables, and it wipes and reseeds the local database on reset, register
 * and login. It also reconciles local transfer records once an upload is acknowledged. Reset,
 * register and login coordinate through the SirkletApplication flags IS_DELETING_DB and
 * IS_ALLOW_TO_VERIFYDEVICE, setting them before DBAccess.insertDefaultData and clearing them after
 * it returns. sentFile first records the server upload id on a Svc_FileTransfer row, then
 * dispatches on ObjectStateName either to update the owning record and request a download or to
 * mark a message's status.
 */
package com.vallarel.sirklet.controller.clientrcv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Security;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.core.connection.JSONString;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.data.security.FileTransferData;
import com.vallarel.sirklet.data.security.ProfileOnlineStatusData;
import com.vallarel.sirklet.data.security.UserData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Conf_Message;
import com.vallarel.sirklet.db.model.Frm_ChatMessage;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Picture;
import com.vallarel.sirklet.db.model.Grp_TopicComment;
import com.vallarel.sirklet.db.model.SingleChatMessage;
import com.vallarel.sirklet.db.model.Svc_FileTransfer;
import com.vallarel.sirklet.db.model.UserProfile;
import com.vallarel.sirklet.db.model.UserProfileTemp;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransfer;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferIn;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.support.LoadingDialog;
import com.vallarel.sirklet.type.GetFileTransferLocalObject;

import java.util.ArrayList;

public class ClientRcv_Security 
{
	/**
	 * Acts only when Status is 1. Each ProfileOnlineStatusData entry's Status is written into the
	 * AvailableStatus column of both the UserProfile and UserProfileTemp rows whose id is its
	 * ProfileId.
	 */
	public static void verifyUserOnlineList(Context context,ResponseData response)
	{
		if(response.Status == 1)
		{
			DBAccess dba = new DBAccess(context);
			JSONSerializer serializer = new JSONSerializer();
			try 
			{
				ArrayList<ProfileOnlineStatusData> array = new ArrayList<ProfileOnlineStatusData>();
				array = serializer.deserializeArray(ProfileOnlineStatusData.class, response.Data);
				// An empty list updates nothing and sends no change notification.
				if(array.size()>0){
					for(int i=0;i<array.size();i++){
						UserProfile userProfile = new UserProfile();
						userProfile.AVAILABLE_STATUS = array.get(i).Status;
						dba.update_byID(new Tbl_UserProfile().getUri(), userProfile, new String[]{"AvailableStatus"}, array.get(i).ProfileId,false);
						
						UserProfileTemp userProfileTemp = new UserProfileTemp();
						userProfileTemp.AVAILABLE_STATUS = array.get(i).Status;
						dba.update_byID(new Tbl_UserProfileTemp().getUri(), userProfileTemp, new String[]{"AvailableStatus"}, array.get(i).ProfileId,false);
					}
					// Observers of both profile URIs are notified once after the loop, not once
					// per row.
					context.getContentResolver().notifyChange(new Tbl_UserProfile().getUri(), null);
					context.getContentResolver().notifyChange(new Tbl_UserProfileTemp().getUri(), null);
				}
				
			} 
			catch (Exception e) 
			{
				// The exception is printed and swallowed, so rows updated before the failure stay
				// updated.
				e.printStackTrace();
			}
		}
	}
	/**
	 * Disconnects the notification connector, blocks device verification and marks the database as
	 * being deleted. It then clears the stored AES key and token, reseeds default data, and clears
	 * both flags.
	 */
	public static void resetuser(Context context,ResponseData responseData) 
	{
		NotifConnector.getInstance(context).onDisconnect(true);
		SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = false;
		SirkletApplication.IS_DELETING_DB = true;
		
		// The loading screen is opened only while the logged-on activity is running.
		if(Act_LoggedOn.appIsRunning())
			ActionController.open_LoadingScreen(context);
		
		Ctrl_General.clearAesKey(context);
		Ctrl_General.clearToken(context);
		DBAccess.insertDefaultData(context);
		
		SirkletApplication.IS_DELETING_DB = false;
		SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
	}
	/**
	 * A Code of "10" (compared case-insensitively) counts as success. The database is reseeded,
	 * and then the dialog is dismissed and the register-done screen opened. Any other code only
	 * dismisses the dialog.
	 */
	public static void register(Context context,JSONString jsonString,LoadingDialog loadingDialog) 
	{
		try
		{
			// A null Code throws here inside the try, so the exception is printed and the dialog
			// stays shown.
			if(jsonString.Code.equalsIgnoreCase("10"))
			{
				SirkletApplication.IS_DELETING_DB = true;
				SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = false;
				DBAccess.insertDefaultData(context);
				
				loadingDialog.dismiss();
				ActionController.open_RegisterDone(context);
				
				SirkletApplication.IS_DELETING_DB = false;
				SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
				
				
			}
			else
			{
				loadingDialog.dismiss();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * Deserializes the reply into UserData and asks for that user's profile through
	 * CtrlView_Social.getProfile.
	 */
	public static void updateResetedUser(Context context,ResponseData responseData) 
	{
		JSONSerializer serializer = new JSONSerializer();
		try 
		{
			UserData userData = serializer.deserialize(UserData.class, responseData.Data);
			CtrlView_Social.getProfile(context, userData.UserId);
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	public static void validatePin(Context context,String question,String pin) 
	{
		// The pin comes before the question in this call, the reverse of this method's own
		// parameter order.
		ActionController.open_login(context, pin, question);
	}
	/**
	 * Follows the same reseed sequence as resetuser, then dismisses the dialog and opens the
	 * loading screen. IS_GETTING_OUTBOX is set to true here and not cleared in this method.
	 */
	public static void login(Context context,LoadingDialog loadingDialog) 
	{
		SirkletApplication.IS_GETTING_OUTBOX = true;
		SirkletApplication.IS_DELETING_DB = true;
		NotifConnector.getInstance(context).onDisconnect(true);
		SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = false;
		DBAccess.insertDefaultData(context);
		SirkletApplication.IS_DELETING_DB = false;
		SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
		
		loadingDialog.dismiss();
		
		ActionController.open_LoadingScreen(context);
		
		
	}
	public static void logout(final Context context) 
	{
		// Called on the websocket's thread, which has no looper: the dialog is made on the main one.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
		// Runs on the main thread. The non-cancelable dialog is handed to
		// ActionController.clearData together with the logged-on fragment activity.
		if(Act_LoggedOn.appIsRunning())
			ActionController.open_LoadingScreen(context);
		
		LoadingDialog loadingDialog = new LoadingDialog(context);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		ActionController.clearData(Act_LoggedOn.getFragmentActivity(),loadingDialog);
			}
		});
	}
	/**
	 * Deletes outbox entries whose ServerFunction equals ObjectStateName and whose ReferenceId
	 * equals ObjectRelationId. For example, "SendMessage" with relation id 42 gives the arguments
	 * {"SendMessage","42"}.
	 */
	public static void changeFileTransferState(Context context,ResponseData response)
	{

		JSONSerializer serializer = new JSONSerializer();
		try 	
		{
			DBAccess dba = new DBAccess(context);
			FileTransferData filedata = serializer.deserialize(FileTransferData.class, response.Data);
			
			
			String selection ="ServerFunction = ? AND ReferenceId = ? ";  
			String[] selectionArgs ={filedata.ObjectStateName,filedata.ObjectRelationId+""};
			dba.delete(new Tbl_Svc_Outbox().getUri(),selection,selectionArgs);
			
			
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Acts only when Status is 1, after the server confirms an upload.
	 */
	public static void sentFile(Context context,ResponseData response)
	{
		if(response.Status == 1)
		{
			DBAccess dba = new DBAccess(context);
			JSONSerializer serializer = new JSONSerializer();
			try 
			{
				FileTransferData filedata = serializer.deserialize(FileTransferData.class, response.Data);
				
				// Maps the server's relation id, state name and file name to the local reference
				// id that the lookups and updates below use.
				GetFileTransferLocalObject  FT_Obj = Ctrl_Security.getFileTransferLocalRefId(context, filedata.ObjectRelationId, filedata.ObjectStateName,filedata.FileName);
				
				String selection = "serverFunction = ? AND localReferenceId = ?";
				String[] selectionArgs = {filedata.ObjectStateName,FT_Obj.localRefId+""};
				
				// Finds an existing transfer row for this server function and local reference. "
				// LIMIT 1" is passed as the last query argument.
				ArrayList<Svc_FileTransfer> arr = dba.query(Svc_FileTransfer.class, new Tbl_Svc_FileTransfer().getUri(), null, selection, selectionArgs, " LIMIT 1");
				
				
				int localFTId;
				if(arr != null && arr.size() != 0)
				{
					localFTId = arr.get(0).ID;
					
					Svc_FileTransfer svc_FileTransfer = new Svc_FileTransfer();
					svc_FileTransfer.ID_UPLOAD = filedata.Id;
					// The first semicolon-separated field of Description is taken as the original
					// size, so "2048;x" gives 2048. A non-numeric field throws, and the catch
					// below skips all later steps.
					svc_FileTransfer.ORI_FILE_SIZE = Integer.parseInt(filedata.Description.split(";")[0]);
					dba.update_byID(new Tbl_Svc_FileTransfer().getUri(), svc_FileTransfer, new String[]{"idUpload","oriFileSize"}, localFTId);
				}
				else
				{
					Svc_FileTransfer svc_FileTransfer = new Svc_FileTransfer();
					svc_FileTransfer.ID_DOWNLOAD =0;
					svc_FileTransfer.ID_UPLOAD = filedata.Id;
					svc_FileTransfer.LOCAL_REFERENCE_ID = FT_Obj.localRefId;
					svc_FileTransfer.ORI_FILE_SIZE = Integer.parseInt(filedata.Description.split(";")[0]);
					svc_FileTransfer.SERVER_FUNCTION = filedata.ObjectStateName;
					// The id returned by insert becomes localFTId, so the forum branch below can
					// relabel this new row.
					localFTId = dba.insert(new Tbl_Svc_FileTransfer().getUri(), svc_FileTransfer);
				}
				
				// For profile, forum, comment, topic and group-logo uploads, the owning record is
				// updated with the file name, and then downloadFile is called with 5.
				if(filedata.ObjectStateName.equalsIgnoreCase("UpdateProfile")
						|| filedata.ObjectStateName.equalsIgnoreCase("UpdateProfilePicture")
						|| filedata.ObjectStateName.equalsIgnoreCase("SaveForum")
						|| filedata.ObjectStateName.equalsIgnoreCase("SaveComment")
						|| filedata.ObjectStateName.equalsIgnoreCase("CreateTopic")
						|| filedata.ObjectStateName.equalsIgnoreCase("GroupLogo"))
				{
					if(filedata.ObjectStateName.equalsIgnoreCase("UpdateProfilePicture"))
					{
						UserProfile userProfile = new UserProfile();
						userProfile.PICTURE = filedata.FileName;
						// UpdateProfilePicture writes Picture and UpdateProfile writes
						// TimeLinePicture. Both are keyed by ProfileIdFrom, not by the local
						// reference.
						dba.update_byID(new Tbl_UserProfile().getUri(), userProfile, new String[]{"Picture"}, filedata.ProfileIdFrom);
					}
					else if(filedata.ObjectStateName.equalsIgnoreCase("UpdateProfile"))
					{

						UserProfile userProfile = new UserProfile();
						userProfile.TIMELINE_PICTURE = filedata.FileName;
						dba.update_byID(new Tbl_UserProfile().getUri(), userProfile, new String[]{"TimeLinePicture"}, filedata.ProfileIdFrom);
					}
					else if(filedata.ObjectStateName.equalsIgnoreCase("GroupLogo"))
					{
						Grp grp = new Grp();
						grp.PICTURE = filedata.FileName;
						// The group row is keyed by the local reference id.
						dba.update_byID(new Tbl_Grp().getUri(), grp, new String[]{"Picture"}, FT_Obj.localRefId);
						
						// Looks up the GroupLogo transfer row for this reference, which is the row
						// updated or inserted above when exactly one matches.
						Svc_FileTransfer svc_FT = dba.query_first(Svc_FileTransfer.class, new Tbl_Svc_FileTransfer().getUri(), "localReferenceId = ? AND serverFunction=?", new String[]{FT_Obj.localRefId+"","GroupLogo"}, null);
						
						if(svc_FT!=null)
						{
							// Incoming rows that point at the transfer are deleted before the
							// transfer row itself.
							dba.delete(new Tbl_Svc_FileTransferIn().getUri(),"FileTransferId=?", new String[]{svc_FT.ID+""});
							dba.delete_byID(new Tbl_Svc_FileTransfer().getUri(), svc_FT.ID);
						}
						
						
					}
					else if(filedata.ObjectStateName.equalsIgnoreCase("CreateTopic"))
					{
						Grp_Picture grp_Picture = new Grp_Picture();
						grp_Picture.PICTURE = filedata.FileName;
						grp_Picture.SET_FUNCTION = 0;
						// SetFunction is reset to 0 together with the new picture name.
						dba.update_byID(new Tbl_Grp_Picture().getUri(), grp_Picture, new String[]{"Picture","SetFunction"}, FT_Obj.localRefId);
					}
					
					
					CtrlView_Security.downloadFile(context,FT_Obj.localRefId, 5, filedata.ObjectStateName);
					
				}
				else if(filedata.ObjectStateName.equalsIgnoreCase("SendConferenceMessage") || filedata.ObjectStateName.equalsIgnoreCase("SendMessage"))
				{
					// The message is first looked up in single chat by its server id. Type 3
					// triggers a download, and any other type sets status 2.
					if(filedata.ObjectStateName.equalsIgnoreCase("SendMessage"))
					{
						SingleChatMessage singleChatMessage = dba.query_byServerID(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), filedata.ObjectRelationId);
						if(singleChatMessage!=null)
						{
							int type = singleChatMessage.TYPE;
							if(type == 3)
							{
								CtrlView_Security.downloadFile(context,FT_Obj.localRefId, 5, filedata.ObjectStateName);
							}
							else
							{
								CtrlView_Chat.updateMessageStatus(context, "SendMessage",FT_Obj.localRefId, 2);
							}
						}
						else
						{
							// When no single-chat message matches, a forum chat message with the
							// same server id is tried.
							Frm_ChatMessage frm_ChatMessage = dba.query_byServerID(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(),filedata.ObjectRelationId);
							if(frm_ChatMessage!=null)
							{
								int type = frm_ChatMessage.TYPE;
								Svc_FileTransfer svcFT = new Svc_FileTransfer();
								svcFT.SERVER_FUNCTION = "SendForumMessage";
								
								// The transfer row is relabelled SendForumMessage so that later
								// lookups under that function find it.
								dba.update_byID(new Tbl_Svc_FileTransfer().getUri(), svcFT, new String[]{"serverFunction"}, localFTId);
								// Type 11 triggers a download, and any other type sets status 2.
								if(type == 11)
								{
									CtrlView_Security.downloadFile(context,FT_Obj.localRefId, 5, "SendForumMessage");
								}
								else
								{
									CtrlView_Chat.updateMessageStatus(context, "SendForumMessage",FT_Obj.localRefId, 2);
								}
							}
						}
					}
					else
					{
						// Conference messages are looked up by the local reference id, not the
						// server id. Type 3 triggers a download, type 2 sets status 2, and other
						// types change nothing.
						Conf_Message conf_Message = dba.query_byID(Conf_Message.class, new Tbl_Conf_Message().getUri(), FT_Obj.localRefId);
						if(conf_Message!=null)
						{
							int type = conf_Message.TYPE;
							if(type == 3)
							{
								CtrlView_Security.downloadFile(context,FT_Obj.localRefId, 5, filedata.ObjectStateName);
							}
							else if(type == 2)
							{
								CtrlView_Chat.updateMessageStatus(context, "SendConferenceMessage",FT_Obj.localRefId, 2);
							}
						}
					}
				}
				else
				{
					// Only ChatGroup is handled here. A type 2 topic comment gets status 2, and
					// other state names get only the transfer-row update above.
					if(filedata.ObjectStateName.equalsIgnoreCase("ChatGroup"))
					{
						Grp_TopicComment topicComment = dba.query_byID(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), FT_Obj.localRefId);
						if(topicComment!=null)
						{
							int type = topicComment.TYPE;
							if(type == 2)
							{
								CtrlView_Chat.updateMessageStatus(context, "ChatGroup",FT_Obj.localRefId, 2);
							}
						}
					}
				}
				
			} 
			catch (Exception e) 
			{
				// Steps completed before the exception, such as the transfer-row insert or update,
				// stay in the database.
				e.printStackTrace();
			}
		}
	}


}

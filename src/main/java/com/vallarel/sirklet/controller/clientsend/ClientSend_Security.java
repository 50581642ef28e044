/*
 * Sends requests to the server through the Connector singleton and downloads snap files. Each
 * request is a SendData carrying a server function name, a transaction code and an optional
 * listener. Some calls block on waitingSendData and return the reply. Others send with sendData
 * and handle the reply in their listener, either directly or by passing it to ClientRcv handlers.
 * The download path goes downloadFileTransferURL, then startDownload, then the listener from
 * getDownloadListener, and it ends by calling CtrlView_Security.downloadFileTransferURL.
 * HttpDownload.ISDOWNLOADING is shared state that these methods reset to false when a download
 * stops, so the next transfer can start.
 */
package com.vallarel.sirklet.controller.clientsend;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Connector;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Security;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.core.connection.ConnectionConstraint;
import com.vallarel.sirklet.core.connection.Connector;
import com.vallarel.sirklet.core.connection.DeviceData;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.core.connection.SendData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Conf_Message;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.Frm_ChatMessage;
import com.vallarel.sirklet.db.model.Grp_TopicComment;
import com.vallarel.sirklet.db.model.SingleChatMessage;
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.model.Svc_FileTransferURL;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferURL;
import com.vallarel.sirklet.itf.IConnectorRcvListener;
import com.vallarel.sirklet.services.CommonFunction;
import com.vallarel.sirklet.support.HttpDownload;
import com.vallarel.sirklet.type.HttpDownloadAttr;
import com.vallarel.sirklet.type.IOnHttpDownloadListener;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.UUID;

public class ClientSend_Security {

	
	/**
	 * Sends an empty object under "Reset" and blocks until waitingSendData returns. The
	 * ResponseData goes to the caller unchanged; getAuthenticationCode below guards that kind of
	 * result against null.
	 */
	public static ResponseData resetuser(Context context){
		SendData sdt = new SendData();
		sdt.Object = "";
		sdt.ServerFunction = "Reset";
		sdt.TransactionCode = UUID.randomUUID().toString();
		sdt.listener = null;
		return Connector.getInstance(context).waitingSendData(sdt);
	}

	/**
	 * The profile id list is the payload, and a fresh UUID tags the request. The reply arrives
	 * later and is handed to ClientRcv_Security.verifyUserOnlineList rather than returned.
	 */
	public static void verifyUserOnlineList (Context context, ArrayList<Integer> listProfileId) {
		SendData sdt = new SendData();
		sdt.Object = listProfileId;
		sdt.ServerFunction = "VerifyUserOnlineList";
		sdt.TransactionCode = UUID.randomUUID().toString();
		IConnectorRcvListener icrl = new IConnectorRcvListener() {
			
			@Override
			public void onConnectorRcvListener(Context context,
					com.vallarel.sirklet.core.connection.ResponseData rd) {
				ClientRcv_Security.verifyUserOnlineList(context, rd);
			}
		};
		sdt.listener = icrl;
		Connector.getInstance(context).sendData(sdt);
	}
	
	/**
	 * Fields are read by fixed Bundle keys. UserId is read with getInt, so a missing key yields 0.
	 */
	public static UserDataModel convertBundleToUserDataModel(Bundle data){
		UserDataModel udm = new UserDataModel();
		
		udm.USER_ID = data.getInt("UserId");
		udm.ADDRESS = data.getString("Address");
		// AvailableStatus, Gender and RelationStatus arrive as strings and are parsed only when
		// present. A non-numeric value throws NumberFormatException out of this method.
		if (data.getString("AvailableStatus") != null)
			udm.AVAILABLE_STATUS = Integer.parseInt(data.getString("AvailableStatus"));
		udm.BIRTH_DATE = data.getString("BirthDate");
		udm.BIRTH_PLACE = data.getString("BirthPlace");
		udm.EMAIL = data.getString("Email");
		udm.FULL_NAME = data.getString("FullName");
		if (data.getString("Gender") != null)
			udm.GENDER = Integer.parseInt(data.getString("Gender"));
		udm.ID_NUMBER = data.getString("IdNumber");
		udm.NIK = data.getString("NIK");
		udm.LOCATION = data.getString("Location");
		udm.NICK_NAME = data.getString("NickName");
		udm.PHONE = data.getString("Phone");
		if (data.getString("RelationStatus") != null)
			udm.RELATION_STATUS = Integer.parseInt(data.getString("RelationStatus"));
		udm.SCHOOL_NAME_1 = data.getString("SchoolName1");
		udm.SCHOOL_NAME_2= data.getString("SchoolName2");
		udm.SCHOOL_NAME_3 = data.getString("SchoolName3");

		
		return udm;
	}

	public static void getUnsentData (Context context) {
		IConnectorRcvListener icrl;
		icrl = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context,
					ResponseData rd) {
				ClientRcv_Connector.getUnsentData(context, rd);
			}
		};			
		SendData sdt = new SendData();
		// The same UUID serves as both the payload and the transaction code.
		String txCode = UUID.randomUUID().toString();
		sdt.Object = txCode;
		sdt.ServerFunction = "GetUnsentOutbox";
		sdt.TransactionCode = txCode;
		sdt.listener = icrl;
		Connector.getInstance(context).sendData(sdt);
	}

	/**
	 * The caller supplies the transaction code. The value returned by waitingSendData is discarded
	 * here, so the reply is handled only through the listener that forwards it to
	 * ClientRcv_Connector.getOutbox.
	 */
	public static void getOutbox (Context context, int outboxID, String txCode) {
		IConnectorRcvListener icrl;
		icrl = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context,
					ResponseData rd) {
				ClientRcv_Connector.getOutbox(context, rd);
			}
		};
		
		SendData sdt = new SendData();
		sdt.Object = outboxID;
		sdt.ServerFunction = "GetOutbox";
		sdt.TransactionCode = txCode;
		sdt.listener = icrl;
		Connector.getInstance(context).waitingSendData(sdt);
	}
	
	public static void deleteOutbox (Context context, int outboxID, String txCode) {
		IConnectorRcvListener icrl;
		// The listener body is empty, so any reply to DeleteOutbox is ignored.
		icrl = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context,
					ResponseData rd) {
			}
		};

		SendData sdt = new SendData();
		sdt.Object = outboxID;
		sdt.ServerFunction = "DeleteOutbox";
		sdt.TransactionCode = txCode;
		sdt.listener = icrl;
		Connector.getInstance(context).sendData(sdt);
	}

	public static void updateDeviceInfo (Context context, String txCode) {
		// Collects the SDK level as a string, the device model, the app version name from
		// getVersion and the device number from CommonFunction.
		DeviceData dat = new DeviceData();
		dat.AndroidVersion = ""+Build.VERSION.SDK_INT;
		dat.ModelNumber = Build.MODEL;
		dat.SirkletVersion = getVersion(context);
		dat.IdentityNumber = new CommonFunction(context).getDeviceNumber();
		
		IConnectorRcvListener icrl;
		icrl = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context,
					ResponseData rd) {
				// Once a reply arrives, the pending outbox temp entries stored under
				// "UpdateDeviceInfo" are removed.
				Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction(context, "UpdateDeviceInfo");
			}
		};

		SendData sdt = new SendData();
		sdt.Object = dat;
		sdt.ServerFunction = "UpdateDeviceInfo";
		sdt.TransactionCode = txCode;
		sdt.listener = icrl;
		Connector.getInstance(context).sendData(sdt);
	}
	
	/**
	 * Returns "-" when the package lookup throws, so the device info always carries some value.
	 */
	private static String getVersion (Context context){
		String version = "-";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}
	
	public static String getAuthenticationCode(Context context){
		SendData sdt = new SendData();
		sdt.Object = "";
		sdt.ServerFunction = "GetAuthenticationCode";
		sdt.TransactionCode = UUID.randomUUID().toString();
		sdt.listener = null;
		// Blocks until the server answers; a null reply or null Data leaves the result empty.
		ResponseData rd = Connector.getInstance(context).waitingSendData(sdt); 
		String authCode = "";
		if (rd != null && rd.Data != null){
			// Drops the first and last character of the reply. For a reply of "X" in quotes,
			// authCode becomes X.
			authCode = rd.Data.substring(1, rd.Data.length() - 1);
			DBAccess dba = new DBAccess(context);
			
			Config cfg = new Config();
			cfg.AUTH_CODE = authCode;
			// The update passes no selection and so targets the AuthCode column of Config rows in
			// general. When it changes nothing, a new Config row is inserted so the code is still
			// stored.
			int count = dba.update(new Tbl_Config().getUri(), cfg, new String[]{"AuthCode"},
					null, null);
			if (count == 0){
				dba.insert(new Tbl_Config().getUri(), cfg);
			}
		}
		// Returns "" when no code was obtained, which downloadFileTransferURL treats as a failure.
		return authCode;
	}

	/**
	 * A HEAD request runs first. If the server eTag differs from the stored one, the local file is
	 * deleted, the new eTag and size are stored and the download restarts from byte 0; otherwise
	 * it resumes from startByte.
	 */
	private static void startDownload(Context context, IOnHttpDownloadListener lst, String downloadUrl, String fileName, String etag, int startByte, int endByte, int ftId) {
		// A null result means the HEAD request gave no attributes, and the listener is told state
		// 1 with 0 bytes.
		HttpDownloadAttr atr = HttpDownload.HttpHead(downloadUrl);
		if (atr != null){
			// Both 200 and 206 count as success for the HEAD request.
			if (atr.ResponseCode == HttpURLConnection.HTTP_OK || atr.ResponseCode == HttpURLConnection.HTTP_PARTIAL){
				// A null stored etag never equals the server tag. A transfer with no recorded etag
				// therefore always starts again at byte 0.
				if (!atr.eTag.equalsIgnoreCase(etag)){
					File dFile = new File(SirkletApplication.PATH_EXT_FILE, fileName);
					dFile.delete();
					
					Svc_FileTransferURL ftu = new Svc_FileTransferURL();
					ftu.ETAG = atr.eTag;
					ftu.TOTALBYTE = atr.ContentLength;
					ftu.LASTBYTE = 0;
					DBAccess dba = new DBAccess(context);
					dba.update_byID(new Tbl_Svc_FileTransferURL().getUri(), ftu
							, new String[]{"eTag",
							"TotalByte", "LastByte"
					}, ftId);
					startByte = 0;
					endByte = ftu.TOTALBYTE;
				}
				
				// Writes to PATH_EXT_FILE/fileName, requesting the range from startByte to
				// endByte.
				new HttpDownload().DownloadFromUrl(lst, downloadUrl, SirkletApplication.PATH_EXT_FILE+File.separator+fileName, startByte, endByte);
			} else if (atr.ResponseCode == HttpURLConnection.HTTP_FORBIDDEN){
				// Fungsi reset authcode sehingga akan mengulang download header
				DBAccess dba = new DBAccess(context);
				// Clearing the stored code makes the next attempt call getAuthenticationCode
				// again.
				Config cfg = new Config();
				cfg.AUTH_CODE = "";
				dba.update(new Tbl_Config().getUri(), cfg, new String[]{"AuthCode"},
						null, null);
				
				// Fungsi mematikan flag download
				Svc_FileTransferURL ftu = dba.query_byID(Svc_FileTransferURL.class, new Tbl_Svc_FileTransferURL().getUri(), ftId);
				// Setting the row back to START leaves it to be picked up again when
				// downloadFileTransferURL is called next.
				if (ftu != null){
					ftu.STATUS = "START";
					dba.update_byID(new Tbl_Svc_FileTransferURL().getUri(), ftu,
							null,
							ftu.ID);
				}
				
				// Clears the flag first, then asks the view controller to schedule the next
				// download.
				HttpDownload.ISDOWNLOADING = false;
				CtrlView_Security.downloadFileTransferURL(context);
			} else if (atr.ResponseCode == HttpURLConnection.HTTP_NOT_FOUND){
				HttpDownload.ISDOWNLOADING = false;
				// State 3 makes the listener mark the row as finished with -1 byte counts, so a
				// missing file is not retried.
				lst.onComplete(3, 0);
				CtrlView_Security.downloadFileTransferURL(context);
			} else {
				// Any other status code is reported as state 1 with 0 bytes. The listener treats
				// this as progress without new data: LASTBYTE stays the same and the status
				// returns to START.
				lst.onComplete(1, 0);
			}
		} else {
			lst.onComplete(1, 0);
		}
	}
	
	/**
	 * The four snap server functions map to the "snap" folder. Anything else yields "", which puts
	 * the URL path right after the download link.
	 */
	private static String getServerFolderLocation(String serverFunction) {
		if (serverFunction.equalsIgnoreCase("SnapConf") || serverFunction.equalsIgnoreCase("SnapForum") || serverFunction.equalsIgnoreCase("SnapSingle")
				|| serverFunction.equalsIgnoreCase("SnapGroup")) {
			return "snap";
		} else {
			return "";
		}
	}
	
	private static String getFileTransferName(Context context, int refId, String serverFunction){
		String retVal = "";
		// The chat types are SnapSingle 1, SnapForum 2, SnapConf 3 and SnapGroup 4. Any other
		// function keeps 0, which matches no snap row in the lookup below.
		int chatType = 0;
		DBAccess dba = new DBAccess(context);
		
		if (serverFunction.equalsIgnoreCase("SnapConf")){
			chatType = 3;
		} else if (serverFunction.equalsIgnoreCase("SnapForum")){
			chatType = 2;
		} else if (serverFunction.equalsIgnoreCase("SnapSingle")){
			chatType = 1;
		} else if (serverFunction.equalsIgnoreCase("SnapGroup")){
			chatType = 4;
		}
		
		SnapFeatures mtc = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), 
				"RefId = ? AND ChatType = ?",
				new String[]{refId+"", chatType+""}, null);
		if (mtc != null){
			retVal = mtc.FILE_NAME;
		}
		// Returns "" when no SnapFeatures row matches the reference id and chat type.
		return retVal;
	}
	
	/**
	 * Returns null when the transfer row is missing or its server function is not one of the four
	 * snap types.
	 */
	private static IOnHttpDownloadListener getDownloadListener(final Context context, final int localTransferId){
		IOnHttpDownloadListener iod = null;
		DBAccess dba = new DBAccess(context);
		
		Svc_FileTransferURL ftu = dba.query_byID(Svc_FileTransferURL.class, new Tbl_Svc_FileTransferURL().getUri(), localTransferId);
		if (ftu != null){
			if (ftu.SERVER_FUNCTION.equalsIgnoreCase("SnapConf") || ftu.SERVER_FUNCTION.equalsIgnoreCase("SnapForum") || ftu.SERVER_FUNCTION.equalsIgnoreCase("SnapSingle") 
					|| ftu.SERVER_FUNCTION.equalsIgnoreCase("SnapGroup")){
				iod = new IOnHttpDownloadListener() {
					@Override
					public void onComplete(int state, long byteWritten) {
						DBAccess dba = new DBAccess(context);

						// States 0, 1 and 2 all add byteWritten to the stored LASTBYTE, so partial
						// writes add up across resumed downloads.
						if (state == 2 || 
								state == 1 || 
								state == 0){
							boolean isFinish = false;
							int chatId = 0;
							Svc_FileTransferURL ftu = dba.query_byID(Svc_FileTransferURL.class, new Tbl_Svc_FileTransferURL().getUri(), localTransferId);
							if (ftu != null){
								chatId = ftu.REFERENCE_ID;
								ftu.LASTBYTE += (int) byteWritten;
								// As an example, TOTALBYTE 5000, LASTBYTE 3000 and byteWritten
								// 2000 give 5000, which sets FINISH. If LASTBYTE passes TOTALBYTE,
								// the status is left as it was.
								if (ftu.LASTBYTE == ftu.TOTALBYTE && ftu.TOTALBYTE != 0){
									ftu.STATUS = "FINISH";
									isFinish = true;
								} else if (ftu.LASTBYTE <= ftu.TOTALBYTE){
									ftu.STATUS = "START";
								}
								
								dba.update_byID(new Tbl_Svc_FileTransferURL().getUri(), ftu,
										null, localTransferId);
							}
							
							// Message status changes only for a finished transfer that is linked
							// to a chat row.
							if (isFinish && chatId != 0){
								// Fungsi untuk update message status pada tabel chat terkait
								String serverFunction = "";
								// Ownership is decided differently by type. For conference and
								// group messages the sender's profile id is compared with the
								// user's own. For forum and single messages SEND_TYPE 2 counts as
								// the user's own.
								boolean isMyMsg = false;
								
								if (ftu.SERVER_FUNCTION.equalsIgnoreCase("SnapConf")){
									serverFunction = "SendConferenceMessage";
									Conf_Message msg = dba.query_byID(Conf_Message.class, new Tbl_Conf_Message().getUri(), chatId);
									if (msg != null){
										if (msg.PID_SENDER == ActionController.actionGetMyProfileID(context)){
											isMyMsg = true;
										} else {
											isMyMsg = false;
										}
									}
								} else if (ftu.SERVER_FUNCTION.equalsIgnoreCase("SnapForum")){
									serverFunction = "SendForumMessage";
									Frm_ChatMessage msg = dba.query_byID(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), chatId);
									if (msg != null){
										if (msg.SEND_TYPE == 2){
											isMyMsg = true;
										} else {
											isMyMsg = false;
										}
									}
								} else if (ftu.SERVER_FUNCTION.equalsIgnoreCase("SnapSingle")){
									serverFunction = "SendMessage";
									SingleChatMessage msg = dba.query_byID(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), chatId);
									if (msg != null){
										if (msg.SEND_TYPE == 2){
											isMyMsg = true;
										} else {
											isMyMsg = false;
										}
									}
								} else if (ftu.SERVER_FUNCTION.equalsIgnoreCase("SnapGroup")){
									serverFunction = "ChatGroup";
									Grp_TopicComment msg = dba.query_byID(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), chatId);
									if (msg != null){
										if (msg.PID == ActionController.actionGetMyProfileID(context)){
											isMyMsg = true;
										} else {
											isMyMsg = false;
										}
									}
								}

								// Only messages from other users get status 2 after their snap
								// finishes downloading.
								if (!isMyMsg)
									CtrlView_Chat.updateMessageStatus(context, serverFunction, ftu.REFERENCE_ID, 2);
							}
							
						} else if (state == 3){
							// State 3 comes from a 404. Both byte counts are set to -1, and only
							// the LastByte and TotalByte columns are named in the update.
							Svc_FileTransferURL ftu = new Svc_FileTransferURL();
							ftu.TOTALBYTE = -1;
							ftu.LASTBYTE = -1;
							ftu.STATUS = "FINISH";
							dba.update_byID(new Tbl_Svc_FileTransferURL().getUri(), ftu, new String[]{"LastByte", "TotalByte"}, localTransferId);
						}
						
						// Every state ends by clearing the flag and calling
						// CtrlView_Security.downloadFileTransferURL, which chains the transfers
						// one after another.
						HttpDownload.ISDOWNLOADING = false;
						CtrlView_Security.downloadFileTransferURL(context);
					}
				};
			}
		}
		return iod;
	}
	
	public static void downloadFileTransferURL(final Context context, final int localFTId){
		// Runs on a new thread because getAuthenticationCode blocks on the server and
		// startDownload does HTTP work.
		new Thread(){
			public void run(){
				DBAccess dba = new DBAccess(context);
				Svc_FileTransferURL ftu = dba.query_byID(Svc_FileTransferURL.class, 
						new Tbl_Svc_FileTransferURL().getUri(), localFTId);
				if (ftu != null){
					String authCode = "", downLink = ""; 
					Config cfg = dba.query_first(Config.class, new Tbl_Config().getUri(),
							null, null, null);
					if (cfg != null){
						downLink = cfg.DOWNLOAD_LINK;
						authCode = cfg.AUTH_CODE;
					}
					
					// Falls back to ConnectionConstraint's snap download URL when Config has no
					// download link.
					if (downLink == null || downLink.equalsIgnoreCase("")){
						downLink = ConnectionConstraint.getSNAP_DOWNLOAD_URL();
					}
					
					// Requests a new auth code only when none is stored. The result is saved to
					// Config by getAuthenticationCode.
					if (authCode == null || authCode.equalsIgnoreCase("")){
						authCode = getAuthenticationCode(context);
					}
					
					if (!authCode.equalsIgnoreCase("")){
						String fileName = getFileTransferName(context, ftu.REFERENCE_ID, ftu.SERVER_FUNCTION);
						// For a link D, the snap folder, code A and file F, the URL becomes D +
						// "snap/A/F". For other functions it becomes D + "/A/F".
						String url = downLink + getServerFolderLocation(ftu.SERVER_FUNCTION) + "/" + authCode + "/" + fileName;
						startDownload(context, getDownloadListener(context, localFTId), url, fileName, ftu.ETAG, ftu.LASTBYTE, ftu.TOTALBYTE, localFTId);
					} else {
						// Without an auth code, the row is set back to START, the flag is cleared
						// and control returns to the view controller so the transfer can be tried
						// again.
						ftu.STATUS = "START";
						dba.update_byID(new Tbl_Svc_FileTransferURL().getUri(), ftu, null, ftu.ID);
						HttpDownload.ISDOWNLOADING = false;
						CtrlView_Security.downloadFileTransferURL(context);
					}
				}
			}
		}.start();
	}
	
	public static void getNotifUri(final Context context){
		IConnectorRcvListener lst = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context,
					ResponseData responseData) {
				
				// Device verification is allowed again after either a reply or a failure.
				SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
				// Strips the first and last character of the reply to get the WebSocket URL, then
				// disconnects NotifConnector and checks the connection again so it can reconnect
				// using that URL.
				SirkletApplication.WEBSOCKET_URL = responseData.Data.substring(1, responseData.Data.length() - 1);
				NotifConnector.getInstance(context).onDisconnect(false);
				NotifConnector.getInstance(context).checkConnection();
			}
			@Override
			public void onConnectorFailedListener(Context context){
				SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
			}
				
		};
		SendData sdt = new SendData();
		sdt.listener = lst;
		sdt.Object = "";
		sdt.ServerFunction = "GetNotifUri";
		sdt.TransactionCode = UUID.randomUUID().toString();
		Connector.getInstance(context).sendData(sdt);
	}
}

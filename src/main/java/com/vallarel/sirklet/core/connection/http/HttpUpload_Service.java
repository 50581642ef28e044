/*
 * Uploads one queued picture described by a database row, in two phases. A row without a file id
 * is first registered with the server by startTransfer, which returns an id; the local picture and
 * thumbnail are copied under that id, the id is stored, and the byte upload begins at 0. A row
 * that has an id asks the server how far the file got through getLastByte, then finishes, drops
 * the row, or resumes from the next byte. Partial or failed transfers in startTransfer and
 * uploadFile write OutboxStatus 0 back instead of deleting the row. saveUploadData creates rows,
 * skipping duplicates by name, state name and relation id.
 */
package com.vallarel.sirklet.core.connection.http;

import android.content.Context;
import android.net.Uri;

import com.vallarel.httpdatatransfer.HttpUpload_Basic;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Security;
import com.vallarel.sirklet.controller.ctrl.FileLengthObject;
import com.vallarel.sirklet.core.connection.ConnectionConstraint;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.HttpUpload;
import com.vallarel.sirklet.db.tables.Tbl_HttpUpload;
import com.vallarel.sirklet.support.XImage;

import java.io.File;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUpload_Service {
	/**
	 * Sentinels returned by getLastByte; they are negative so they stay apart from byte positions,
	 * which start at 0.
	 */
	private final static int LAST_BYTE_NOT_FOUND = -1;
	private final static int LAST_BYTE_COMPLETE = -2;
	//session lost, stop processing this upload
	private final static int TERMINATE = -3;
	private Context context;
	private DBAccess dba;
	/**
	 * Built once in the constructor with the token read at that time, and shared by every server
	 * call of this instance.
	 */
	private HttpUpload_Basic httpUploader;
	/**
	 * Loaded by startUpload; createJSONData, finishUpload and the status updates all read it, so
	 * they only work inside startUpload's call chain.
	 */
	private HttpUpload httpUpload;
	/**
	 * Local source path: FILE_NAME under the external picture folder before registration, then
	 * FILE_ID plus FILE_TYPE afterwards.
	 */
	private String filePath;
	private int httpUploadId;
	
	public HttpUpload_Service(Context context, int httpUploadId) {
		this.context = context;
		this.httpUploadId = httpUploadId;
		String token = Ctrl_General.getFromXML(context, "Connection", "Token");
		httpUploader = new HttpUpload_Basic(context, ConnectionConstraint.getHttpLink(), token);
	}
	
	public void startUpload() {
		// The database helper is created here rather than in the constructor, so the private
		// methods that use dba depend on this call having run.
		dba = new DBAccess(context);
		httpUpload = dba.query_byID(HttpUpload.class, new Tbl_HttpUpload().getUri(), httpUploadId);
		
		// A missing row only triggers a change notice; a non-empty FILE_ID means the server
		// already assigned an id, so the upload resumes, and otherwise the file is registered
		// first.
		if (httpUpload == null)
			nextUpload();
		else if (httpUpload.FILE_ID != null && !httpUpload.FILE_ID.equalsIgnoreCase("")) {
			filePath = SirkletApplication.PATH_EXT_PICTURE + File.separator + httpUpload.FILE_ID + httpUpload.FILE_TYPE;
			int lastByte = getLastByte(httpUpload.FILE_ID);
			// TERMINATE means a 401 already caused a disconnect, so nothing more is done and the
			// row is left as it is.
			if (lastByte != TERMINATE) {
				if (lastByte == LAST_BYTE_NOT_FOUND)
					uploadFailed();
				else if (lastByte == LAST_BYTE_COMPLETE)
					finishUpload();
				else 
					uploadFile(httpUpload.FILE_ID, filePath, lastByte, httpUpload.FILE_SIZE);
			}
		}
		else {
			filePath = SirkletApplication.PATH_EXT_PICTURE + File.separator + httpUpload.FILE_NAME;
			startTransfer();
		}
	}
	
	private void nextUpload() {
		Uri uri = new Tbl_HttpUpload().getUri();
		context.getContentResolver().notifyChange(uri, null);
	}
	
	/**
	 * Called when the server has no record of the id; the row is dropped and nothing is reported.
	 */
	private void uploadFailed() {
		dba.delete_byID(new Tbl_HttpUpload().getUri(), httpUploadId);
	}
	
	/**
	 * Completion is reported with both the original name and the server-side name, which is the id
	 * plus the extension.
	 */
	private void finishUpload() {
		dba.delete_byID(new Tbl_HttpUpload().getUri(), httpUploadId);
		Ctrl_Security.finishUpload(context, httpUpload.OBJECT_STATE_NAME, httpUpload.OBJECT_RELATION_ID, httpUpload.FILE_NAME, 
				httpUpload.FILE_ID + httpUpload.FILE_TYPE);
	}
	
	/**
	 * A JSONException is only printed, so a failing put returns the object with just the fields
	 * added before it.
	 */
	private JSONObject createJSONData() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ObjectStateName", httpUpload.OBJECT_STATE_NAME);
			obj.put("ObjectRelationId", httpUpload.OBJECT_RELATION_ID);
			obj.put("ProfileId", httpUpload.PROFILE_ID);
			obj.put("FileType", httpUpload.FILE_TYPE);
			obj.put("FileSize", httpUpload.FILE_SIZE);
			obj.put("Description", httpUpload.DESCRIPTION);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return obj;
	}
	
	/**
	 * On 200 the reply data is the new file id.
	 */
	private void startTransfer() {
		String jsonData = createJSONData().toString();
		HttpUpload_Basic.ResultData resultData = httpUploader.startTransfer(jsonData);
		if (resultData.statusCode == HttpURLConnection.HTTP_OK) {
			// The picture and thumbnail are copied to names built from the new id, because
			// uploadFile and any later resume build the source path from FILE_ID plus FILE_TYPE.
			XImage.copy(new File(filePath), new File(SirkletApplication.PATH_EXT_PICTURE + File.separator 
					+ resultData.data + httpUpload.FILE_TYPE)); //save ext pict
			XImage.copy(new File(SirkletApplication.PATH_PICTURE + File.separator 
					+ httpUpload.FILE_NAME), new File(SirkletApplication.PATH_PICTURE + File.separator 
							+ resultData.data + httpUpload.FILE_TYPE)); //copy thumbnail
			httpUpload.FILE_ID = resultData.data;
			dba.update_byID(new Tbl_HttpUpload().getUri(), httpUpload, new String[] {"FileId"}, httpUpload.ID, false);
			filePath = SirkletApplication.PATH_EXT_PICTURE + File.separator + httpUpload.FILE_ID + httpUpload.FILE_TYPE;
			// The first transfer always starts at byte 0, with the stored size as the total.
			uploadFile(httpUpload.FILE_ID, filePath, 0, httpUpload.FILE_SIZE);
		}
		else if (resultData.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED)
			NotifConnector.getInstance(context).onDisconnect(true);
		else {
			httpUpload.OUTBOX_STATUS = 0;
			dba.update_byID(new Tbl_HttpUpload().getUri(), httpUpload, new String[] {"OutboxStatus"}, httpUpload.ID); 
		}
	}
	
	/**
	 * 200 completes; 206 keeps the row for resuming; 400 clears FILE_ID so the next run registers
	 * the file again; 401 disconnects; any other status keeps the row.
	 */
	private void uploadFile(String fileId, String sourceFileUri, int startByte, int totalByte) {
		HttpUpload_Basic.ResultData resultData = httpUploader.uploadFile(fileId, sourceFileUri, startByte, totalByte);
		
		if (resultData.statusCode == HttpURLConnection.HTTP_OK)
			finishUpload();
		else if (resultData.statusCode == HttpURLConnection.HTTP_PARTIAL) {
			httpUpload.OUTBOX_STATUS = 0;
			dba.update_byID(new Tbl_HttpUpload().getUri(), httpUpload, new String[] {"OutboxStatus"}, httpUpload.ID); 
		}
		else if (resultData.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
			httpUpload.FILE_ID = "";
			httpUpload.OUTBOX_STATUS = 0;
			dba.update_byID(new Tbl_HttpUpload().getUri(), httpUpload, new String[] {"FileId", "OutboxStatus"}, httpUploadId); 
		}
		else if (resultData.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED)
			NotifConnector.getInstance(context).onDisconnect(true);
		else {
			httpUpload.OUTBOX_STATUS = 0;
			dba.update_byID(new Tbl_HttpUpload().getUri(), httpUpload, new String[] {"OutboxStatus"}, httpUpload.ID); 
		}
	}
	
	/**
	 * Asks for info on the full file (size 0). On 206 the data is a decimal byte position, and a
	 * positive value is advanced by one to give the next byte to send, e.g. 1023 becomes 1024
	 * while 0 stays 0. Statuses not handled here return 0, so the upload restarts from the
	 * beginning.
	 */
	private int getLastByte(String fileId) {
		int lastByte = 0;
		HttpUpload_Basic.ResultData resultData = httpUploader.getFileInfo(fileId, 0);
		
		if (resultData.statusCode == HttpURLConnection.HTTP_OK)
			lastByte = LAST_BYTE_COMPLETE;
		else if (resultData.statusCode == HttpURLConnection.HTTP_PARTIAL) {
			lastByte = Integer.parseInt(resultData.data);
			if (lastByte > 0)
				lastByte += 1;
		} else if (resultData.statusCode == HttpURLConnection.HTTP_NOT_FOUND)
			lastByte = LAST_BYTE_NOT_FOUND;
		else if (resultData.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			NotifConnector.getInstance(context).onDisconnect(true);
			lastByte = TERMINATE;
		}
		
		return lastByte;
	}
	
	public static void saveUploadData(Context context, String filePath, String fileName, String description, int objRelationId, String objStateName) {
		String ext = "";
		String[] arr = fileName.split("\\.");
		// The extension is the text after the last dot, with the dot; a name without a dot yields
		// the whole name with a dot in front, e.g. "photo" gives ".photo".
		if (arr.length > 0)
			ext = "." + arr[arr.length - 1]; //get extension fileName	
		
		DBAccess dba = new DBAccess(context);
		if (dba.query_isEmpty(new Tbl_HttpUpload().getUri(), "FileName = ? AND ObjectStateName = ? " +
			"AND ObjectRelationId = ? ", new String[] {fileName, objStateName, String.valueOf(objRelationId)})) {
			
			// The file is saved locally first, and a null result means no row is inserted; the
			// returned length becomes FILE_SIZE, the total later passed to uploadFile.
			FileLengthObject flo = Ctrl_Security.saveFileToLocalBeforeSend(context, filePath, fileName);
			if (flo != null) {
				HttpUpload httpUpload = new HttpUpload();
				httpUpload.DESCRIPTION = description;
				// An empty FILE_ID makes startUpload take the registration path first.
				httpUpload.FILE_ID = "";
				httpUpload.FILE_SIZE = flo.fileLength;
				httpUpload.FILE_TYPE = ext;
				httpUpload.FILE_NAME = fileName;
				httpUpload.OBJECT_RELATION_ID = objRelationId;
				httpUpload.OBJECT_STATE_NAME = objStateName;
				httpUpload.OUTBOX_STATUS = 0;
				httpUpload.PROFILE_ID = ActionController.actionGetMyProfileID(context);
				dba.insert(new Tbl_HttpUpload().getUri(), httpUpload);
			}
		}
	}
}

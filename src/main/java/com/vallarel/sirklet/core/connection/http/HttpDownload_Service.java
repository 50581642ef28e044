/*
 * Resumes or completes one queued picture download stored as a database row, with temp and final
 * folders chosen by the row's thumbnail size. startDownload reads the row and asks the server for
 * the file's total byte count. It then either finishes at once or fetches from the stored position
 * onward, saving progress back to the row. A completed file is copied from the temp folder into
 * the final folder, the temp file and row are deleted, and completion is reported.
 * saveDownloadData inserts new rows unless the picture is already on disk or the same file id and
 * size is already queued.
 */
package com.vallarel.sirklet.core.connection.http;

import android.content.Context;
import android.net.Uri;

import com.vallarel.httpdatatransfer.HttpDownload_Basic;
import com.vallarel.httpdatatransfer.HttpUpload_Basic;
import com.vallarel.sirklet.Act_Sirklet;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Security;
import com.vallarel.sirklet.core.connection.ConnectionConstraint;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.HttpDownload;
import com.vallarel.sirklet.db.tables.Tbl_HttpDownload;
import com.vallarel.sirklet.support.XImage;

import java.io.File;
import java.net.HttpURLConnection;

public class HttpDownload_Service {
	private Context context;
	private DBAccess dba;
	private int httpDownloadId;
	/**
	 * Temp and final folders are chosen inside startDownload, and finishDownload and
	 * deleteFileTemp read them, so those two only work after that choice.
	 */
	private String dstFileTemp;
	private String dstFile;
	/**
	 * Set by finishDownload just before deleteFileTemp, which builds the temp path from it.
	 */
	private String fileNameTemp;
	
	public HttpDownload_Service(Context context, int httpDownloadId) {
		this.context = context;
		this.httpDownloadId = httpDownloadId;
		dba = new DBAccess(context);
		Act_Sirklet.checkStaticVariable(context);
	}

	public void startDownload() {
		String token = Ctrl_General.getFromXML(context, "Connection", "Token");
		HttpDownload httpDownload = dba.query_byID(HttpDownload.class, new Tbl_HttpDownload().getUri(), httpDownloadId);
		if (httpDownload != null) {
			HttpUpload_Basic httpUploader = new HttpUpload_Basic(context, ConnectionConstraint.getHttpLink(), token);
			HttpUpload_Basic.ResultData info = httpUploader.getFileInfo(httpDownload.FILE_ID, httpDownload.THUMB_SIZE); 
			
			// Only 200 goes on; 206 or 404 from the info call delete the queue row, and any other
			// status leaves the row untouched.
			if (info.statusCode == HttpURLConnection.HTTP_OK) {
				// The info body holds the total size as a decimal string; a non-numeric body
				// throws NumberFormatException.
				int totalByte = Integer.parseInt(info.data);
				// Size 180 maps to the small-thumbnail folders, 400 to the big ones, and any other
				// size, including 0, to the full picture folders.
				if (httpDownload.THUMB_SIZE == 180) {
					dstFileTemp = SirkletApplication.PATH_FILE_TRANSFER_IN_SMALL_THUMB;
					dstFile = SirkletApplication.PATH_PICTURE_SMALL;
				}
				else if (httpDownload.THUMB_SIZE == 400) {
					dstFileTemp = SirkletApplication.PATH_FILE_TRANSFER_IN_BIG_THUMB;
					dstFile = SirkletApplication.PATH_PICTURE;
				}
				else {
					dstFileTemp = SirkletApplication.PATH_FILE_TRANSFER_IN_FULL;
					dstFile = SirkletApplication.PATH_EXT_PICTURE;
				}
				
				// A stored position already equal to the total means an earlier run received
				// everything, so the file is moved without another request.
				if (totalByte == httpDownload.LAST_BYTE) {
					finishDownload(httpDownload.OBJECT_STATE_NAME, httpDownload.FILE_ID + httpDownload.FILE_TYPE);
				}
				else {
					
					// A stored position above 0 is advanced by one to start past it, e.g. 4095
					// resumes at 4096, while 0 stays 0 for a fresh download.
					int startByte = httpDownload.LAST_BYTE;
					if (startByte > 0)
						startByte += 1;
					
					HttpDownload_Basic httpDownloader = new HttpDownload_Basic(dstFileTemp, ConnectionConstraint.getHttpLink(), token);
					HttpDownload_Basic.ResultData resultData = httpDownloader.startDownload(httpDownload.FILE_ID, httpDownload.FILE_TYPE, 
							httpDownload.THUMB_SIZE, startByte, totalByte);
					
					// 200 and 206 both count as progress; 404 drops the row, 401 triggers a
					// disconnect, and other statuses leave the row as it was.
					if (resultData.statusCode == HttpURLConnection.HTTP_OK || resultData.statusCode == HttpURLConnection.HTTP_PARTIAL) {
						// The first two characters of the result data are skipped and the rest
						// parsed as the byte count reached, which decides between finishing and
						// saving progress.
						String lastDownloadByte_str = resultData.data.substring(2);
						int totalDownloadByte = Integer.parseInt(lastDownloadByte_str);
						if (totalByte == totalDownloadByte) {
							finishDownload(httpDownload.OBJECT_STATE_NAME, httpDownload.FILE_ID + httpDownload.FILE_TYPE);
						}
						else {
							// The row is kept with its new position and OutboxStatus reset to 0,
							// so a later call resumes from here.
							httpDownload.LAST_BYTE = totalDownloadByte;
							httpDownload.OUTBOX_STATUS = 0;
							dba.update_byID(new Tbl_HttpDownload().getUri(), httpDownload, 
									new String[] {"LastByte", "OutboxStatus"}, httpDownloadId); 
						}					
					}
					else if (resultData.statusCode == HttpURLConnection.HTTP_NOT_FOUND)
						dba.delete_byID(new Tbl_HttpDownload().getUri(), httpDownloadId);
					else if (resultData.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED)
						NotifConnector.getInstance(context).onDisconnect(true);
				}
			}
			else if (info.statusCode == HttpURLConnection.HTTP_PARTIAL || info.statusCode == HttpURLConnection.HTTP_NOT_FOUND)
				dba.delete_byID(new Tbl_HttpDownload().getUri(), httpDownloadId);

		}
		else 
			nextDownload();
	}
	
	/**
	 * Must run after the copy in finishDownload, since it removes the source file and the queue
	 * row.
	 */
	private void deleteFileTemp() {
		File file = new File(dstFileTemp, fileNameTemp);
		file.delete();
		dba.delete_byID(new Tbl_HttpDownload().getUri(), httpDownloadId);
	}
	
	/**
	 * Used when the requested row no longer exists; observers of the download table URI are told
	 * of a change.
	 */
	private void nextDownload() {
		Uri uri = new Tbl_HttpDownload().getUri();
		context.getContentResolver().notifyChange(uri, null);
	}

	/**
	 * The file name is the file id plus its type, both from the row; the copy must precede
	 * deleteFileTemp, which removes the source.
	 */
	private void finishDownload(String objectStateName, String fileName) {
		File in = new File(dstFileTemp, fileName);
		fileNameTemp = fileName;
		File out = new File(dstFile, fileName); 
		XImage.copy(in, out);
		deleteFileTemp();
		Ctrl_Security.finishDownload(context, fileName, objectStateName);
	}
	
	public static void saveDownloadData(Context context, String fileName, String serverFunction, int thumbSize) {
		if (!fileName.equalsIgnoreCase("")) {
			boolean isAlreadyDownload = false;
			
			// If thumbSize <= 0 only the original picture is checked.
			if (thumbSize <= 0 && XImage.isPictureExist(fileName)) { //picture original mode 
				isAlreadyDownload = true;
			} else if (thumbSize > 0 && thumbSize <= 180 && XImage.isFileExist(SirkletApplication.PATH_PICTURE_SMALL, fileName)) { //picture small mode
				isAlreadyDownload = true;
			} else if (thumbSize > 180 && XImage.isThumbnailExist(fileName)) {
				isAlreadyDownload = true;
			}
			
			if (!isAlreadyDownload) {
				String fileId = "", fileType = "";
				
				// The first dot-separated part becomes the id and the second, with a leading dot,
				// the type; e.g. "abc.jpg" gives "abc" and ".jpg", and later parts are ignored.
				String[] fileInfo = fileName.split("\\.");
				if (fileInfo.length > 0) {
					fileId = fileInfo[0];
					if (fileInfo.length > 1)
						fileType = "." + fileInfo[1];
				}
				
				DBAccess dba = new DBAccess(context);
				if (dba.query_isEmpty(new Tbl_HttpDownload().getUri(), "FileId = ? AND ThumbSize = ?", 
						new String[] {fileId, String.valueOf(thumbSize)})) { //do not duplicate the insert, check whether exist or not
					HttpDownload httpDownload = new HttpDownload();
					httpDownload.FILE_ID = fileId;
					httpDownload.FILE_TYPE = fileType;
					httpDownload.LAST_BYTE = 0;
					httpDownload.OBJECT_STATE_NAME = serverFunction;
					httpDownload.OUTBOX_STATUS = 0;
					httpDownload.THUMB_SIZE = thumbSize;
					
					dba.insert(new Tbl_HttpDownload().getUri(), httpDownload);
				}
			}
		}
	}
}

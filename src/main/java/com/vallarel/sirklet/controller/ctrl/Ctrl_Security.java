/*
 * Moves file attachments between local database rows and a chunked Base64 file transfer, in both
 * directions. For uploads, saveFileToLocalBeforeSend stages a Base64 copy in the outgoing transfer
 * folder, getBlockOfFile serves that copy in pages of 16384 characters, getFileDetail(Context,
 * String, int, String) collects the file name, transaction and recipients for a row, and
 * finishUpload clears the row's pending flags. For downloads, appendFile builds the Base64 text
 * block by block, getFileDetail(Context, String, int, int) picks the staging and destination
 * folders, and finishDownload decodes the file, updates or refreshes the affected tables, then
 * deletes the staging copy and the incoming transfer row. The remaining methods cancel uploads,
 * translate between local row IDs, server IDs and server function names, and re-queue rows that
 * were waiting for a finished download.
 */
package com.vallarel.sirklet.controller.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.core.serialization.Base64Encoder;
import com.vallarel.sirklet.data.security.FileDownloadData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.Conf_Member;
import com.vallarel.sirklet.db.model.Conf_Message;
import com.vallarel.sirklet.db.model.Frm_ChatMessage;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.Frm_ThreadComment;
import com.vallarel.sirklet.db.model.Frm_ThreadCommentPicture;
import com.vallarel.sirklet.db.model.Frm_ThreadPicture;
import com.vallarel.sirklet.db.model.Glr_UserPicture;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Member;
import com.vallarel.sirklet.db.model.Grp_Picture;
import com.vallarel.sirklet.db.model.Grp_PictureComment;
import com.vallarel.sirklet.db.model.Grp_Topic;
import com.vallarel.sirklet.db.model.Grp_TopicComment;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.model.SingleChatMessage;
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.model.Svc_FileTransfer;
import com.vallarel.sirklet.db.model.Svc_FileTransferOut;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.model.UserAll;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Member;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadComment;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadCommentPicture;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadPicture;
import com.vallarel.sirklet.db.tables.Tbl_Glr_User;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_PictureComment;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransfer;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferIn;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferOut;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.db.tables.Tbl_WF_PictureWallFrame;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.theme.WallpaperController;
import com.vallarel.sirklet.type.FileDetailObject;
import com.vallarel.sirklet.type.GetFileTransferLocalObject;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Has only static methods and no fields, so each call opens its own DBAccess and state is shared
 * only through the database, content change notifications and the transfer folders named in
 * SirkletApplication.
 */
public class Ctrl_Security {
	/**
	 * Completion handler that acts only for UpdateProfilePicture: it stores the uploaded file name
	 * in the Picture column and then calls CtrlView_Social.editSkyProfile; every other method name
	 * is a no-op here.
	 */
	public static void finishUpload(Context context, String szServMethod, int refId, String szFileThumbBigName, String szFileName){
		DBAccess dba = new DBAccess(context); 
		
		if(szServMethod.equalsIgnoreCase("UpdateProfilePicture")){ 
			UserDataModel um = new UserDataModel();
			um.PICTURE = szFileName;
			
			// Only the Picture column is named, and no selection or arguments are passed, so the
			// row scope depends on how DBAccess.update treats a null selection.
			dba.update(new Tbl_UserData().getUri(), um, 				
					new String[] {"Picture"},	
					null, null);	
			// Runs after the database write, so editSkyProfile reads the new picture name.
			CtrlView_Social.editSkyProfile(context);				
		}
	}
    
	/**
	 * Completion handler for an upload of the local row refId. It clears the pending flags in the
	 * table that matches the server method, and once no outgoing transfers remain it empties the
	 * outgoing staging folder.
	 */
	public static void finishUpload(Context context, String szServMethod, int refId, String szFileName){
		DBAccess dba = new DBAccess(context); 
		
		// UpdateProfilePicture skips the whole branch chain, so for it only the staging-folder
		// cleanup at the end runs.
		if(!szServMethod.equalsIgnoreCase("UpdateProfilePicture")){
			// For UpdateStatus, refId is passed straight to CtrlView_Social.updateStatus, which
			// does its own database work.
			if(szServMethod.equalsIgnoreCase("UpdateStatus")){
				//update status status disini
				CtrlView_Social.updateStatus(context, refId);
			}
			else if (szServMethod.equalsIgnoreCase("SendMessage") ||
					szServMethod.equalsIgnoreCase("SendMessageToSirklet")){
				//update single chat pic disini
				SingleChatMessage scm = new SingleChatMessage();
				// A fresh model is filled and only the three named columns are passed, so no other
				// field of the single chat row is overwritten. The row ends with SendStatus 3 and
				// both flags at 0.
				scm.STATUS = 3;
				scm.SET_FUNCTION = 0;
				scm.OUTBOX_STATUS = 0;
				dba.update_byID(new Tbl_SingleChatMessage().getUri(), scm,				
						new String[] {"SendStatus", 
								"SetFunction", 
								"OutBoxStatus"}, 
						refId
				);	
			}
			else if (szServMethod.equalsIgnoreCase("SendForumMessage")){				
				//update forum chat status disini
				Frm_ChatMessage fcm = new Frm_ChatMessage();
				// Same pattern for forum chat, but here the status column is
				// ForumChatMessageStatus instead of SendStatus.
				fcm.SEND_STATUS = 3;
				fcm.SET_FUNCTION = 0;
				fcm.OUTBOX_STATUS = 0;
				dba.update_byID(new Tbl_Frm_ChatMessage().getUri(), fcm,				
						new String[] {"ForumChatMessageStatus", 
								"SetFunction", 
								"OutBoxStatus"}, 
						refId
				);	
			} 
			else if (szServMethod.equalsIgnoreCase("SendConferenceMessage")){				
				//update conf message disini
				Conf_Message cm = new Conf_Message();
				// Conference messages use SendStatus, SetFunction and OutBoxStatus, the same
				// columns as single chat.
				cm.SEND_STATUS = 3;
				cm.SET_FUNCTION = 0;
				cm.OUTBOX_STATUS = 0;
				dba.update_byID(new Tbl_Conf_Message().getUri(), cm,				
						new String[] {
							"SendStatus", 
							"SetFunction", 
							"OutBoxStatus"
						}, 
						refId
				);	
			} 
			else if (szServMethod.equalsIgnoreCase("GroupLogo")){				
				//update group logo disini
				Grp gp = new Grp();
				// For a group logo only OutBoxStatus is cleared; Grp has no SetFunction column in
				// this update.
				gp.OUTBOX_STATUS = 0;
				dba.update_byID(new Tbl_Grp().getUri(), gp,				
						new String[] {"OutBoxStatus"},
						refId
				);
			} 
			else if   (szServMethod.equalsIgnoreCase("CreateTopic") || 
					szServMethod.equalsIgnoreCase("UpdateTopicGroup") ||
					szServMethod.equalsIgnoreCase("CreateTopicPicture") ||
					szServMethod.equalsIgnoreCase("UpdateTopicGroupPicture") ){
				//hilangkan flag topic pic
				Grp_Picture gp = new Grp_Picture();
				// All four topic method names land on Grp_Picture, and only SetFunction is reset;
				// OutBoxStatus is left as it is.
				gp.SET_FUNCTION = 0;
				dba.update_byID(new Tbl_Grp_Picture().getUri(), gp,				
						new String[] {
							"SetFunction"
						},
						refId
				);
			} 
			else if (szServMethod.equalsIgnoreCase("SaveForum")){	
				//hilangkan flag thread pic
				Frm_ThreadPicture ftp = new Frm_ThreadPicture();
				// Thread pictures clear both SetFunction and OutBoxStatus on the Frm_ThreadPicture
				// row refId, not on the thread itself.
				ftp.SET_FUNCTION = 0;
				ftp.OUTBOX_STATUS = 0;
				dba.update_byID(new Tbl_Frm_ThreadPicture().getUri(), ftp,				
						new String[] {
							"SetFunction",
							"OutBoxStatus"
						},
						refId
				);
			} 
			else if (szServMethod.equalsIgnoreCase("SaveComment")){	
				//hilangkan flag thread comment pic
				Frm_ThreadCommentPicture ftp = new Frm_ThreadCommentPicture();
				// Comment pictures follow the same rule on Frm_ThreadCommentPicture.
				ftp.SET_FUNCTION = 0;
				ftp.OUTBOX_STATUS = 0;
				dba.update_byID(new Tbl_Frm_ThreadCommentPicture().getUri(), ftp,				
						new String[] {
							"SetFunction",
							"OutBoxStatus"
						},
						refId
				);
			} 
			else if (szServMethod.equalsIgnoreCase("ChatGroup")){	
				//hilangkan flag topic comment
				Grp_TopicComment gtc = dba.query_byID(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), refId);
				if(gtc!=null){
					// A comment of TYPE 2 is rewritten to TYPE 10 along with the flag reset; any
					// other type keeps its TYPE and only the flags change.
					if(gtc.TYPE == 2){			
						int localId = gtc.ID;
						// The local ID is saved before gtc is replaced by an empty model, so only
						// the listed columns carry values into the update.
						gtc = new Grp_TopicComment();
						gtc.TYPE = 10;
						gtc.SET_FUNCTION = 0;
						gtc.OUTBOX_STATUS = 0;
						dba.update_byID(new Tbl_Grp_TopicComment().getUri(), gtc,				
								new String[] {
									"MessageType", 
									"SetFunction",
									"OutBoxStatus"
								},
								localId
						);
					}else{
						int localId = gtc.ID;
						gtc = new Grp_TopicComment();
						gtc.SET_FUNCTION = 0;
						gtc.OUTBOX_STATUS = 0;
						dba.update_byID(new Tbl_Grp_TopicComment().getUri(), gtc,				
								new String[] {
									"SetFunction",
									"OutBoxStatus"
								},
								localId
						);
					}
				}
			}
			else if (szServMethod.equalsIgnoreCase("SavePictureGallery")){				
				//hilangkan flag outbox status
				Glr_UserPicture fcm = new Glr_UserPicture();
				// The column name here is spelled OutboxStatus, unlike OutBoxStatus in the other
				// tables, and it must match the gallery table's schema.
				fcm.OUTBOX_STATUS = 0;
				dba.update_byID(new Tbl_Glr_UserPicture().getUri(), fcm,				
						new String[] { "OutboxStatus" }, 
						refId
				);	
				
				//tampilkan hasil nya di snap
				Glr_UserPicture us = dba.query_byID(Glr_UserPicture.class, 
						new Tbl_Glr_UserPicture().getUri(), 
						refId);
				// The row is read again after the update to get SERVER_ID and POST_VISIBILITY,
				// which are then posted as a status of type 6 with the server ID as its content;
				// nothing is posted when the row is gone.
				if(us!=null){
					CtrlView_Social.updateStatus(context, 
							6, 
							us.SERVER_ID+"", 
							null, 
							us.POST_VISIBILITY);
				}
			} 
		}
		
		// Cleanup runs only when the outgoing transfer table has no rows left, so staged copies
		// still needed by other uploads are kept.
		if(dba.query_isEmpty(new Tbl_Svc_FileTransferOut().getUri())){
			File source = new File(SirkletApplication.PATH_FILE_TRANSFER_OUT);
	        File[] contents = source.listFiles();
	        // Removes every entry of PATH_FILE_TRANSFER_OUT, the folder that
	        // saveFileToLocalBeforeSend writes into; the result of each delete is not checked.
	        for (int i=0;i<contents.length;i++)
	        {
	        	contents[i].delete();
	        }
		}
	}
	
	/**
	 * Reads szDestFolder/szBaseName, Base64-encodes it and writes the encoded text under the same
	 * base name in PATH_FILE_TRANSFER_OUT. It returns both lengths, or null when the source bytes
	 * could not be read.
	 */
	public static FileLengthObject saveFileToLocalBeforeSend(Context context, String szDestFolder, String szBaseName)
	{
		FileLengthObject flo = null;
		File fTmp = new File(szDestFolder, szBaseName);
		if (fTmp != null)
		{
			// Asks for a garbage collection before the whole file and its encoded form are held in
			// memory at once.
			System.gc();
			flo = new FileLengthObject();
			byte[] fileData = getBytesFromFile(fTmp);
			// getBytesFromFile gives null when the file cannot be opened; no staged copy is
			// written then.
			if (fileData == null)
			{
				return null;
			}
			
			// fileLength counts raw bytes, while fileEncodeLength counts Base64 characters; for
			// example, 3000 bytes become 4000 characters if the encoder adds no line breaks.
			flo.fileLength = fileData.length;
			
			String szTmp = new String(Base64Encoder.encode(fileData));
			// This is the length that getBlockOfFile expects as iFileLength when cutting pages.
			flo.fileEncodeLength = szTmp.length();
			
			// mkdirs makes the staging folder on first use and does nothing if it already exists.
			File fFolderBackupOut = new File(SirkletApplication.PATH_FILE_TRANSFER_OUT);
			fFolderBackupOut.mkdirs();
			
			fTmp = new File(SirkletApplication.PATH_FILE_TRANSFER_OUT, szBaseName);
			OutputStream os;
			try {
				// Writes through the ContentResolver with a file Uri; an exception is only
				// printed, and flo is still returned with its lengths.
				os = context.getContentResolver().openOutputStream(Uri.fromFile(fTmp));
				os.write(szTmp.getBytes());
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		return flo;
	}

	/**
	 * Loads a whole file into one array sized from File.length, cast to int, so it assumes the
	 * file fits in an int-sized array.
	 */
	public static byte[] getBytesFromFile(File file) 
	{
        byte[] bytes = null;
		
        try {
            InputStream is = new FileInputStream(file);
            long length = file.length();
            // The array is created only after the stream opens, so a missing file leaves bytes
            // null.
            bytes = new byte[(int)length];

            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked, so the loop keeps going until the array is
            // full or read gives -1; for example, a 10-byte file read as 4 then 6 ends with offset
            // 10.
            while (offset < bytes.length
                   && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
                offset += numRead;
            }

            // If EOF came before the array was full, an IOException is raised, caught below and
            // printed.
            if (offset < bytes.length) {
                is.close();
                throw new IOException("Could not completely read file "+file.getName());
            }
            is.close();
        } catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
       
        return bytes;
    }
	
	/**
	 * Returns one page of the staged Base64 text for page (from 0), using iFileLength to cap the
	 * last page; on any exception it returns the empty string.
	 */
	public static String getBlockOfFile(String szBaseName, int page, int iFileLength){
		String szTmpFile = "";
		File myFile = new File(SirkletApplication.PATH_FILE_TRANSFER_OUT, szBaseName);
		try
		{
			FileInputStream fIn = new FileInputStream(myFile);
		   	InputStreamReader isr = new InputStreamReader(fIn);
		   	BufferedReader buffreader = new BufferedReader(isr);

			// Only the first line is read, so the staged text is expected on a single line;
			// anything after a line break is never paged.
			String readString = buffreader.readLine();
			buffreader.close();
			
			// the encoded file is sent in blocks of 16384 characters
			int start = page * 16384;
			// Example: page 2 with iFileLength 40000 gives start 32768 and end 49152, capped to
			// 40000, so the page holds 7232 characters.
			int end = (page +1) * 16384;
			if (end > iFileLength){
				end = iFileLength;
			}
			
		   	// A start beyond the text, or an iFileLength larger than the text, makes substring
		   	// throw, and the caught exception leaves the empty string as the result.
		   	szTmpFile = readString.substring(start, end);
		}
		catch (Exception e)    
		{    
			e.printStackTrace();
		}
		return szTmpFile;
	}
	
	/**
	 * Deletes one file; the boolean result is ignored, so a missing file is not reported.
	 */
	public static void deleteFile(String szFilePath, String szFileName){
		File fTmp = new File(szFilePath, szFileName);
		fTmp.delete();
	}
	
	/**
	 * Appends one received block of text to szFilePath/szFileName, creating the folder first when
	 * needed. rcvBlock is the block index from 0.
	 */
	public static void appendFile(Context context, int rcvBlock, String szFilePath, String szFileName, String szFileData){
		
		File folder = new File(szFilePath);
		if (!folder.exists()){
			folder.mkdirs();
		}
		
		try {
			// Example of the length check: block 0 on an empty file is appended (0 < 16384); a
			// resent block 0 once the file holds 16384 bytes is skipped (16384 < 16384 is false).
			// Byte length equals character count here only for ASCII text such as Base64, and it
			// holds only while every earlier block was full size.
			File fTmp =  new File(szFilePath, szFileName);
			// skip blocks that have already been appended
			if((fTmp.length() ) < ((rcvBlock+1) * 16384)){
				// The second FileWriter argument opens in append mode, so each block is added at
				// the end and earlier blocks stay.
				FileWriter fw = new FileWriter(fTmp, true);
				fw.append(szFileData);
				fw.flush();
				fw.close();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the staged Base64 text, decodes it into a Bitmap and saves it through XImage.saveImage
	 * in pictDir, taking name and type from payloadFileName.
	 */
	public static void convertByteToBitmap(Context context, String oldLocation, String payloadFileName, String pictDir )
	{
		File byteImage = new File(oldLocation, payloadFileName);
	    StringBuilder text = new StringBuilder();

	    try {
		    BufferedReader br = new BufferedReader(new FileReader(byteImage));
		    String line;
		    
		    // readLine drops line terminators, so lines are joined without breaks before decoding,
		    // which lets text written in several blocks or lines decode as one string.
		    while ((line = br.readLine()) != null) {
		        text.append(line);
		    }
		    br.close();
	    } catch (Exception e){
	    	e.printStackTrace();
	    }
	    
		// If the read failed, text is whatever was read so far, possibly empty, and it is still
		// decoded.
		byte[] decodedString = Base64Encoder.decode(text.toString());
	    InputStream is = new ByteArrayInputStream(decodedString);
	    // BitmapFactory.decodeStream returns null for data it cannot decode, and the check below
	    // then skips saving.
	    Bitmap bmp = BitmapFactory.decodeStream(is);
	    
	    // Name is the part before the first dot and type the part after the last: "photo.big.jpg"
	    // gives "photo" and "jpg"; a name with no dot, "photo", gives "photo" for both.
	    String imgName = payloadFileName.split("\\.")[0];
		String imgType = payloadFileName.split("\\.")[payloadFileName.split("\\.").length-1];
	    if (bmp != null)
	    {
	    	XImage.saveImage(context, pictDir, imgName, bmp, imgType);
	    }
	}
	
	/**
	 * Non-image counterpart of convertByteToBitmap: the decoded bytes are written unchanged to
	 * pictDir under the same payloadFileName.
	 */
	public static void convertByteToFile(Context context, String oldLocation, String payloadFileName, String pictDir )
	{
		File byteImage = new File(oldLocation, payloadFileName);
	    StringBuilder text = new StringBuilder();

	    try {
		    BufferedReader br = new BufferedReader(new FileReader(byteImage));
		    String line;
		    
		    while ((line = br.readLine()) != null) {
		        text.append(line);
		    }
		    br.close();
	    } catch (Exception e){
	    	e.printStackTrace();
	    }
	    
		byte[] decodedString = Base64Encoder.decode(text.toString());
	    // Any existing file with this name in pictDir is replaced, since FileOutputStream opens
	    // without append.
	    File tmpFile = new File(pictDir, payloadFileName);
	    BufferedOutputStream bos;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(tmpFile));
		    bos.write(decodedString);
		    bos.flush();
		    bos.close();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For UpdateProfilePicture it only notifies observers of the three user tables so views
	 * reload; no data is written, and every other state name does nothing.
	 */
	public static void finishDownload(Context context, String payloadFileName, String objectStateName){
		if(objectStateName.equalsIgnoreCase("UpdateProfilePicture")){
			//refresh nav
			context.getContentResolver().notifyChange(new Tbl_UserData().getUri(), null);
			context.getContentResolver().notifyChange(new Tbl_UserProfile().getUri(), null);
			context.getContentResolver().notifyChange(new Tbl_UserProfileTemp().getUri(), null);
		}
	}
	
	/**
	 * Completes an incoming transfer: picks the folders, checks the file name stays inside them,
	 * decodes the staged file into place, applies the per-state database update or refresh, and
	 * finally deletes the staging file and the incoming transfer row ftiID.
	 */
	public static void finishDownload(Context context, int ftiID, FileDownloadData payload){
		DBAccess dba = new DBAccess(context);
		
		// The folders and the image flag come from the state name, the relation ID and
		// ContentType, so the same file name can land in different folders for thumbnails and full
		// size.
		SaveDownloadObject obj = getFileDetail(
				context, 
				payload.ObjectStateName, 
				payload.ObjectRelationId, 
				payload.ContentType);

		// A name that resolves outside either folder ends the transfer here: the row is deleted,
		// nothing is decoded, and the staging file is not removed.
		if (!isInsideFolder(obj.oldLocation, payload.FileName) || 
				!isInsideFolder(obj.saveLocation, payload.FileName))
		{
			dba.delete_byID(new Tbl_Svc_FileTransferIn().getUri(), ftiID);
			return;
		}

		// isImage picks the decoder; a full-size chat attachment can be marked as a plain file by
		// getFileDetail and is then written as raw bytes.
		if (obj.isImage)
		{
			convertByteToBitmap(context, obj.oldLocation, payload.FileName, obj.saveLocation);
		}
		else
		{
			convertByteToFile(context, obj.oldLocation, payload.FileName, obj.saveLocation);
		}

		// For UpdateProfile the downloaded file is a timeline picture; ObjectRelationId is used as
		// the row ID in all three user tables.
		if(payload.ObjectStateName.equalsIgnoreCase("UpdateProfile")){
			//update timeline pic disini
			UserDataModel um = new UserDataModel();
			um.TIMELINE_PICTURE = payload.FileName;
			
			// The same single-column model is written to UserData, UserProfile and UserProfileTemp
			// so the three copies agree.
			dba.update_byID(new Tbl_UserData().getUri(), um, new String[] {"TimeLinePicture"}, payload.ObjectRelationId);		
			dba.update_byID(new Tbl_UserProfile().getUri(), um, new String[] {"TimeLinePicture"}, payload.ObjectRelationId);		
			dba.update_byID(new Tbl_UserProfileTemp().getUri(), um, new String[] {"TimeLinePicture"}, payload.ObjectRelationId);		
			
			// Notifications follow the writes so observers reload the new value.
			context.getContentResolver().notifyChange(new Tbl_UserData().getUri(), null);
			context.getContentResolver().notifyChange(new Tbl_UserProfile().getUri(), null);
			context.getContentResolver().notifyChange(new Tbl_UserProfileTemp().getUri(), null);
		}else if(payload.ObjectStateName.equalsIgnoreCase("UpdateProfilePicture")){
			//update profile pic disini
			UserDataModel um = new UserDataModel();
			um.PICTURE = payload.FileName;
			
			dba.update_byID(new Tbl_UserData().getUri(), um, new String[] {"Picture"}, payload.ObjectRelationId);		
			dba.update_byID(new Tbl_UserProfile().getUri(), um, new String[] {"Picture"}, payload.ObjectRelationId);		
			dba.update_byID(new Tbl_UserProfileTemp().getUri(), um, new String[] {"Picture"}, payload.ObjectRelationId);	
			
			context.getContentResolver().notifyChange(new Tbl_UserData().getUri(), null);
			context.getContentResolver().notifyChange(new Tbl_UserProfile().getUri(), null);
			context.getContentResolver().notifyChange(new Tbl_UserProfileTemp().getUri(), null);
		}else if(payload.ObjectStateName.equalsIgnoreCase("UpdateStatus")){
			//refresh nav
			context.getContentResolver().notifyChange(new Tbl_RecentUpdate().getUri(), null);
			// A finished status picture can release rows that were waiting on this file name;
			// checkWaitingImage acts only when ContentType is 0.
			checkWaitingImage(context, payload.ContentType, payload.ObjectRelationId, payload.FileName);
		}else if (payload.ObjectStateName.equalsIgnoreCase("SendMessage")){ //single chat 
			// The server relation ID is mapped back to a local single chat or forum chat row,
			// which also tells which of the two tables owns the message.
			GetFileTransferLocalObject FT_Obj = getFileTransferLocalRefId(context, payload.ObjectRelationId, payload.ObjectStateName, payload.FileName);

			//update single chat pic disini
			if (obj.isImage && payload.ContentType != 0 && !FT_Obj.isFromMe){
				// Only for an image thumbnail (ContentType not 0) received from someone else is
				// the message status set to 2, in whichever table getFileTransferLocalRefId
				// resolved.
				if(FT_Obj.localServerFunction.equalsIgnoreCase("SendMessage")){
					CtrlView_Chat.updateMessageStatus(context, "SendMessage", FT_Obj.localRefId, 2);
				}else if(FT_Obj.localServerFunction.equalsIgnoreCase("SendForumMessage")){
					CtrlView_Chat.updateMessageStatus(context, "SendForumMessage", FT_Obj.localRefId, 2);
				}
			}
			//refresh nav
			context.getContentResolver().notifyChange(new Tbl_SingleChatMessage().getUri(), null);
			context.getContentResolver().notifyChange(new Tbl_Frm_ChatMessage().getUri(), null);
		}
		else if (payload.ObjectStateName.equalsIgnoreCase("SendConferenceMessage")){ //conf chat
			//refresh nav
			context.getContentResolver().notifyChange(new Tbl_Conf_Message().getUri(), null);
		}
		else if (payload.ObjectStateName.equalsIgnoreCase("GroupLogo")){ //grup logo
			//refresh nav
			context.getContentResolver().notifyChange(new Tbl_Grp().getUri(), null);
		}
		else if   (payload.ObjectStateName.equalsIgnoreCase("CreateTopic") || 
				payload.ObjectStateName.equalsIgnoreCase("UpdateTopicGroup") ){
			//refresh nav
			context.getContentResolver().notifyChange(new Tbl_Grp_Picture().getUri(), null);
		}
		else if   (payload.ObjectStateName.equalsIgnoreCase("ChatGroup")){
			//refresh nav
			context.getContentResolver().notifyChange(new Tbl_Grp_PictureComment().getUri(), null);
			context.getContentResolver().notifyChange(new Tbl_Grp_TopicComment().getUri(), null);
		}
		else if   (payload.ObjectStateName.equalsIgnoreCase("SaveForum") ){
			//refresh nav
			context.getContentResolver().notifyChange(new Tbl_Frm_Thread().getUri(), null);
		}
		else if   (payload.ObjectStateName.equalsIgnoreCase("SaveComment") ){
			//refresh nav
			context.getContentResolver().notifyChange(new Tbl_Frm_ThreadComment().getUri(), null);
		}
		else if   (payload.ObjectStateName.equalsIgnoreCase("SavePictureGallery")){
			//refresh nav
			context.getContentResolver().notifyChange(new Tbl_WF_PictureWallFrame().getUri(), null); 
			context.getContentResolver().notifyChange(new Tbl_Glr_UserPicture().getUri(), null); 
			context.getContentResolver().notifyChange(new Tbl_Glr_User().getUri(), null); 
			context.getContentResolver().notifyChange(new Tbl_RecentUpdate().getUri(), null); 
			
			checkWaitingImage(context, payload.ContentType, payload.ObjectRelationId, payload.FileName);
		}
		
		// Cleanup comes after decoding, because the decoders read the staging file from
		// obj.oldLocation.
		deleteFile(obj.oldLocation, payload.FileName);
		// Deleting the incoming transfer row last means a failure earlier in the method leaves the
		// row in place.
		dba.delete_byID(new Tbl_Svc_FileTransferIn().getUri(), ftiID);
	}
	
	/**
	 * Tells whether folder/fileName, after both are made canonical, lies strictly below folder.
	 * For folder "/data/in", "a.jpg" gives true, while "../x" (resolving to "/data/x") and ""
	 * (resolving to the folder itself) give false.
	 */
	private static boolean isInsideFolder(String folder, String fileName){
		if (fileName == null){
			return false;
		}
		try {
			// A null folder is turned into the empty path before being made canonical.
			File base = new File(folder == null ? "" : folder).getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			// The separator is appended so a sibling such as "/data/inbox" does not pass as inside
			// "/data/in".
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Maps a state name and ContentType to the staging folder (oldLocation), the destination
	 * (saveLocation) and whether the payload is decoded as an image. An unmatched state name
	 * returns the object with no branch applied.
	 */
	public static SaveDownloadObject getFileDetail(
			Context context, 
			String ObjectStateName, 
			int ObjectRelationId, 
			int ContentType){
		// The database is read only for full-size chat and ChatGroup payloads, to tell images from
		// plain files.
		DBAccess dba = new DBAccess(context);
		SaveDownloadObject obj = new SaveDownloadObject();
		
		// ContentType 1 = big thumb, 2 = small thumb, otherwise full size
		if (ObjectStateName.equalsIgnoreCase("UpdateProfile") ){
			// For most states a thumbnail (ContentType 1 or 2) goes to PATH_PICTURE, and any other
			// value is a full-size picture stored in PATH_EXT_PICTURE.
			obj.isImage = true;
			
			if (ContentType == 1){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_BIG_THUMB;
			}else if (ContentType == 2){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_SMALL_THUMB;
			}else {
				obj.saveLocation = SirkletApplication.PATH_EXT_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_FULL;
			}
		} 
		else if  (ObjectStateName.equalsIgnoreCase("UpdateProfilePicture") ){
			obj.isImage = true;
			
			if (ContentType == 1){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_BIG_THUMB;
			}else if (ContentType == 2){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_SMALL_THUMB;
			}else {
				obj.saveLocation = SirkletApplication.PATH_EXT_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_FULL;
			}
		} 
		else if  (ObjectStateName.equalsIgnoreCase("UpdateStatus")){
			obj.isImage = true;
			
			if (ContentType == 1){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_BIG_THUMB;
			}else if (ContentType == 2){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_SMALL_THUMB;
			}else {
				obj.saveLocation = SirkletApplication.PATH_EXT_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_FULL;
			}
		} 
		else if (ObjectStateName.equalsIgnoreCase("SendMessage") ){//single chat
			obj.isImage = true;

			if (ContentType == 1){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_BIG_THUMB;
			}else if (ContentType == 2){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_SMALL_THUMB;
			}else {
				// The relation ID is a server ID here; it is checked against single chat first and
				// forum chat second, because the state name SendMessage covers both.
				SingleChatMessage SCM = dba.query_byServerID(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), ObjectRelationId);
				if(SCM!=null){
					// Single chat TYPE 2 is saved as a plain file in PATH_EXT_FILE; every other
					// type stays an image.
					if(SCM.TYPE == 2){
						obj.isImage = false;
						obj.saveLocation = SirkletApplication.PATH_EXT_FILE;
					}else{
						obj.saveLocation = SirkletApplication.PATH_EXT_PICTURE;
					}
				}else{
					Frm_ChatMessage FCM = dba.query_byServerID(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), ObjectRelationId);
					if(FCM!=null){
						// Forum chat uses TYPE 10 for the same plain-file case.
						if(FCM.TYPE == 10){
							obj.isImage = false;
							obj.saveLocation = SirkletApplication.PATH_EXT_FILE;
						}else{
							obj.saveLocation = SirkletApplication.PATH_EXT_PICTURE;
						}
					}
				}
				// If neither table has the server ID, saveLocation stays unset while the payload
				// is still treated as an image.
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_FULL;
			}
		}
		else if  (ObjectStateName.equalsIgnoreCase("SendConferenceMessage") ){ //conf chat
			obj.isImage = true;
			
			if (ContentType == 1){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_BIG_THUMB;
			}else if (ContentType == 2){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_SMALL_THUMB;
			}else {
				Conf_Message CM = dba.query_byServerID(Conf_Message.class, new Tbl_Conf_Message().getUri(), ObjectRelationId);
				if(CM!=null){
					if(CM.TYPE == 2){
						obj.isImage = false;
						obj.saveLocation = SirkletApplication.PATH_EXT_FILE;
					}else{
						obj.saveLocation = SirkletApplication.PATH_EXT_PICTURE;
					}
				}
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_FULL;
			}
		}
		else if  (ObjectStateName.equalsIgnoreCase("GroupLogo") ){//grup logo
			obj.isImage = true;
			
			if (ContentType == 1){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_BIG_THUMB;
			}else if (ContentType == 2){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_SMALL_THUMB;
			}else {
				obj.saveLocation = SirkletApplication.PATH_EXT_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_FULL;
			}
		}
		else if   (ObjectStateName.equalsIgnoreCase("CreateTopic") || 
				ObjectStateName.equalsIgnoreCase("UpdateTopicGroup") ){
			obj.isImage = true;
			
			if (ContentType == 1){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_BIG_THUMB;
			}else if (ContentType == 2){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_SMALL_THUMB;
			}else {
				obj.saveLocation = SirkletApplication.PATH_EXT_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_FULL;
			}
		}
		else if   (ObjectStateName.equalsIgnoreCase("ChatGroup")  ){
			// ChatGroup payloads are always written as plain files, full size, from
			// PATH_FILE_TRANSFER_IN_FULL to PATH_EXT_FILE, whatever ContentType is.
			obj.isImage = false;
			
			Grp_TopicComment GTC = dba.query_byServerID(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), ObjectRelationId);
			if (GTC != null){
				obj.saveLocation = SirkletApplication.PATH_EXT_FILE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_FULL;
			}else{
				obj.saveLocation = SirkletApplication.PATH_EXT_FILE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_FULL;
			}
		}
		else if   (ObjectStateName.equalsIgnoreCase("SaveForum")  ){
			obj.isImage = true;
			
			if (ContentType == 1){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_BIG_THUMB;
			}else if (ContentType == 2){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_SMALL_THUMB;
			}else {
				obj.saveLocation = SirkletApplication.PATH_EXT_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_FULL;
			}
		}
		else if   (ObjectStateName.equalsIgnoreCase("SaveComment") ){
			obj.isImage = true;
			
			if (ContentType == 1){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_BIG_THUMB;
			}else if (ContentType == 2){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_SMALL_THUMB;
			}else {
				obj.saveLocation = SirkletApplication.PATH_EXT_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_FULL;
			}
		}
		else if   (ObjectStateName.equalsIgnoreCase("SavePictureGallery")   ){
			obj.isImage = true;
			
			if (ContentType == 1){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_BIG_THUMB;
			}else if (ContentType == 2){
				obj.saveLocation = SirkletApplication.PATH_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_SMALL_THUMB;
			}else {
				obj.saveLocation = SirkletApplication.PATH_EXT_PICTURE;
				obj.oldLocation = SirkletApplication.PATH_FILE_TRANSFER_IN_FULL;
			}
		}
		
		// Callers must run the result through isInsideFolder before use, as finishDownload does.
		return obj;
	}
	
	/**
	 * Cancels the upload for transfer-out row ftoID by following it to its outbox entry and acting
	 * on that entry's SERVER_FUNCTION. Nothing happens if either row is missing.
	 */
	public static void cancelUploadFile(Context context, int ftoID){
		DBAccess dba = new DBAccess(context);
		
		Svc_FileTransferOut ftOut = dba.query_byID(Svc_FileTransferOut.class, new Tbl_Svc_FileTransferOut().getUri(), ftoID);
		if(ftOut!=null){
			Svc_Outbox outbox = dba.query_byID(Svc_Outbox.class, new Tbl_Svc_Outbox().getUri(), ftOut.OUTBOX_ID);
			if(outbox!=null){
				
				if(outbox.SERVER_FUNCTION.equalsIgnoreCase("UpdateProfile")){
					// For profile uploads the own profile is fetched again so local data can be
					// refreshed, and then both the outbox entry and the transfer row are deleted.
					int profileId = ActionController.actionGetMyProfileID(context);
					
					CtrlView_Social.getProfile(context, profileId);
					
					Ctrl_Svc_Outbox.deleteOutboxById(context, outbox.ID);
					dba.delete_byID(new Tbl_Svc_FileTransferOut().getUri(), ftoID);
					
				}
				else if(outbox.SERVER_FUNCTION.equalsIgnoreCase("UpdateProfilePicture")){
					int profileId = ActionController.actionGetMyProfileID(context);
					
					CtrlView_Social.getProfile(context, profileId);	
					Ctrl_Svc_Outbox.deleteOutboxById(context, outbox.ID);
					
					dba.delete_byID(new Tbl_Svc_FileTransferOut().getUri(), ftoID);				
				}
				else if(outbox.SERVER_FUNCTION.equalsIgnoreCase("SendMessage") ){
					
					//status berubah menjadi -1. cancel operation
					SingleChatMessage SCM = new SingleChatMessage();
					SCM.STATUS = -1;
					
					// update_byID returns how many rows changed; it is 0 when REFERENCE_ID is not
					// a single chat row.
					int id = dba.update_byID(new Tbl_SingleChatMessage().getUri(), SCM,
							new String[] {
								"SendStatus"
							}, 
							outbox.REFERENCE_ID);
					
					if(id == 0){ //update single chat ga berubah stts, artinya frm chat yg harus berubah status
						//status berubah menjadi -1. cancel operation
						Frm_ChatMessage FCM = new Frm_ChatMessage();
						// The forum chat row is tried only after the single chat update changed
						// nothing, since SendMessage can refer to either table.
						FCM.SEND_STATUS = -1;
						dba.update_byID(new Tbl_Frm_ChatMessage().getUri(), FCM, 
								new String[] {
									"ForumChatMessageStatus"
								}, 
								outbox.REFERENCE_ID);
					}
				}
				else if(outbox.SERVER_FUNCTION.equalsIgnoreCase("SendConferenceMessage") ){	
					//status berubah menjadi cancelled. cancel operation
					Conf_Message CF = new Conf_Message();
					// The chat and group branches only mark the row with SendStatus -1 or a new
					// type; they do not delete the outbox entry or the transfer row.
					CF.SEND_STATUS = -1;
					dba.update_byID(new Tbl_Conf_Message().getUri(), CF, 
							new String[] {
								"SendStatus"
							}, 
							outbox.REFERENCE_ID);
				}
				else if (outbox.SERVER_FUNCTION.equalsIgnoreCase("ChatGroup")){	
					//gantikan flag status dg type file transfer cancelled
					Grp_TopicComment GTC = new Grp_TopicComment();
					// Only MessageType is written, with 11, so the comment's other columns stay as
					// they are.
					GTC.TYPE = 11;
					dba.update_byID(new Tbl_Grp_TopicComment().getUri(), GTC, 
							new String[] {
								"MessageType"
							}, 
							outbox.REFERENCE_ID);
				}
			}
		}
	}
	
	/**
	 * Follows transfer-out row ftoID to its outbox entry and returns that entry's REFERENCE_ID,
	 * the local ID of the row being uploaded.
	 */
	public static int getLocalIDByFTOID(Context context, int ftoID){
		Class<Svc_Outbox> objType;
		objType = Svc_Outbox.class;
		
		int refferenceID = 0;
		DBAccess dba = new DBAccess(context);
		
		Svc_FileTransferOut ftOut = dba.query_byID(Svc_FileTransferOut.class, new Tbl_Svc_FileTransferOut().getUri(), ftoID);
		Svc_Outbox outbox = dba.query_byID(objType, new Tbl_Svc_Outbox().getUri(), ftOut.OUTBOX_ID);
		refferenceID = outbox.REFERENCE_ID;

		return refferenceID;
	}
	
	/**
	 * Turns the local reference on file-transfer row ftiID into the server ID the server knows for
	 * that object. It returns 0 when the transfer row, the local row or its parent is missing, or
	 * the function name is unknown.
	 */
	public static int getServerIDByFTID(Context context, int ftiID){
		int refferenceID = 0;
		DBAccess dba = new DBAccess(context);
		Svc_FileTransfer ft = dba.query_byID(Svc_FileTransfer.class, new Tbl_Svc_FileTransfer().getUri(), ftiID);
		if (ft != null){
			int refferenceLocalID = ft.LOCAL_REFERENCE_ID;
			
			// For profile uploads the local reference is returned as is, with no lookup.
			if(ft.SERVER_FUNCTION.equalsIgnoreCase("UpdateProfile")){
				refferenceID = refferenceLocalID;
			}
			else if(ft.SERVER_FUNCTION.equalsIgnoreCase("UpdateProfilePicture")){
				refferenceID = refferenceLocalID;
			}
			else{
				if(ft.SERVER_FUNCTION.equalsIgnoreCase("UpdateStatus")){
					// A status maps to SERVER_STATUS_ID rather than SERVER_ID.
					RecentUpdate RU = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), refferenceLocalID);
					if(RU != null){
						refferenceID = RU.SERVER_STATUS_ID;
					}
				}
				else if (ft.SERVER_FUNCTION.equalsIgnoreCase("SendMessage") ){
					SingleChatMessage SCM = dba.query_byID(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), refferenceLocalID);
					if(SCM != null){
						refferenceID = SCM.SERVER_ID;
					}
				}
				else if (ft.SERVER_FUNCTION.equalsIgnoreCase("SendForumMessage")){
					Frm_ChatMessage FCM = dba.query_byID(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), refferenceLocalID);
					if(FCM != null){
						refferenceID = FCM.SERVER_ID;
					}
				} 
				else if (ft.SERVER_FUNCTION.equalsIgnoreCase("SendConferenceMessage")){
					Conf_Message CF = dba.query_byID(Conf_Message.class, new Tbl_Conf_Message().getUri(), refferenceLocalID);
					if(CF != null){
						refferenceID = CF.SERVER_ID;
					}
				} 
				else if (ft.SERVER_FUNCTION.equalsIgnoreCase("GroupLogo")){
					Grp GP = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), refferenceLocalID);
					if(GP != null){
						refferenceID = GP.SERVER_ID;
					}
				} 
				else if   (ft.SERVER_FUNCTION.equalsIgnoreCase("CreateTopic") || 
						ft.SERVER_FUNCTION.equalsIgnoreCase("UpdateTopicGroup") ){
					Grp_Picture GP = dba.query_byID(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), refferenceLocalID);
					if(GP != null){
						refferenceID = GP.SERVER_ID;
					}
				} 
				else if (ft.SERVER_FUNCTION.equalsIgnoreCase("ChatGroup")){
					// ChatGroup can refer to a topic comment or a picture comment; the topic
					// comment table is tried first.
					Grp_TopicComment GTC = dba.query_byID(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), refferenceLocalID);
					if(GTC !=null){
						refferenceID = GTC.SERVER_ID;
					}else{
						Grp_PictureComment GPC = dba.query_byID(Grp_PictureComment.class, new Tbl_Grp_PictureComment().getUri(), refferenceLocalID);
						if(GPC!=null){
							refferenceID = GPC.SERVER_ID;
						}
					}						
				} 
				else if (ft.SERVER_FUNCTION.equalsIgnoreCase("SaveForum")){
					// For forum pictures the server ID is the parent thread's, found through the
					// picture row's THREAD_ID.
					Frm_ThreadPicture FTP = dba.query_byID(Frm_ThreadPicture.class, new Tbl_Frm_ThreadPicture().getUri(), refferenceLocalID);
					if(FTP!=null){
						Frm_Thread FT = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), FTP.THREAD_ID);
						if(FT!=null){
							refferenceID = FT.SERVER_ID;
						}
					}					
				} 
				else if (ft.SERVER_FUNCTION.equalsIgnoreCase("SaveComment")){
					// Comment pictures likewise return the parent comment's SERVER_ID via
					// THREAD_COMMENT_ID.
					Frm_ThreadCommentPicture FCP = dba.query_byID(Frm_ThreadCommentPicture.class, new Tbl_Frm_ThreadCommentPicture().getUri(), refferenceLocalID);
					if(FCP!=null){
						Frm_ThreadComment FTC = dba.query_byID(Frm_ThreadComment.class, new Tbl_Frm_ThreadComment().getUri(), FCP.THREAD_COMMENT_ID);
						if(FTC!=null){
							refferenceID = FTC.SERVER_ID;
						}
					}					
				} 
				else if (ft.SERVER_FUNCTION.equalsIgnoreCase("SavePictureGallery")){
					Glr_UserPicture GP = dba.query_byID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(), refferenceLocalID);
					if(GP!=null){
						refferenceID = GP.SERVER_ID;
					}
				}
			}
		}
		
		return refferenceID;
	}
	
	/**
	 * Maps a local function name to the one the server receives: SendForumMessage becomes
	 * SendMessage, and CreateTopic or UpdateTopicGroup becomes CreateTopic. Every other name,
	 * known or not, is returned unchanged with its original casing.
	 */
	public static String getServerFunction(Context context, String ServerFunction){
		String serverFunction = ServerFunction;
		
		if(serverFunction.equalsIgnoreCase("UpdateProfile")){
			//ok
		}
		else if(serverFunction.equalsIgnoreCase("UpdateProfilePicture")){
			//ok
		}
		else if(serverFunction.equalsIgnoreCase("UpdateStatus")){
			//ok
		}
		else if (serverFunction.equalsIgnoreCase("SendMessage")){ //single chat
			//ok
		}				
		else if (serverFunction.equalsIgnoreCase("SendForumMessage")){ //frm chat
			serverFunction = "SendMessage";
		}
		else if (serverFunction.equalsIgnoreCase("SendConferenceMessage")){ //conf chat
			//ok
		}
		else if (serverFunction.equalsIgnoreCase("GroupLogo")){ //grup logo
			//ok
		}
		else if   (serverFunction.equalsIgnoreCase("CreateTopic") || 
				serverFunction.equalsIgnoreCase("UpdateTopicGroup")){ 
			serverFunction = "CreateTopic";	
		} 
		else if (serverFunction.equalsIgnoreCase("ChatGroup")){ 
			//ok
		}
		else if (serverFunction.equalsIgnoreCase("SaveForum")){ 
			//ok
		}
		else if (serverFunction.equalsIgnoreCase("SaveComment")){			
			//ok
		}
		else if (serverFunction.equalsIgnoreCase("SavePictureGallery")){			
			//ok
		}
		
		return serverFunction;
	}
	
	/**
	 * Reverse of getServerIDByFTID for downloads: from a payload's server relation ID it finds the
	 * local row ID, the local function name, and whether the object came from this user. Fields of
	 * the result stay at their initial values when no row matches.
	 */
	public static GetFileTransferLocalObject getFileTransferLocalRefId(Context context, 
			int payloadObjectRelationID, String payloadObjectStateName, String payloadFileName){
		
		GetFileTransferLocalObject obj = new GetFileTransferLocalObject();
		DBAccess dba = new DBAccess(context);
		// Defaults to the payload's state name; only the chat branch below replaces it.
		obj.localServerFunction = payloadObjectStateName;

		if (payloadObjectStateName.equalsIgnoreCase("UpdateProfile") ){
			obj.localRefId = payloadObjectRelationID;
			// For profiles the relation ID is a profile ID, so isFromMe means it equals the own
			// profile ID.
			obj.isFromMe = payloadObjectRelationID == ActionController.actionGetMyProfileID(context);
		} 
		else if  (payloadObjectStateName.equalsIgnoreCase("UpdateProfilePicture") ){
			obj.localRefId = payloadObjectRelationID;
			obj.isFromMe = payloadObjectRelationID == ActionController.actionGetMyProfileID(context);
		} 
		else if (payloadObjectStateName.equalsIgnoreCase("SendMessage") ||
				payloadObjectStateName.equalsIgnoreCase("SnapSingle") ||
				payloadObjectStateName.equalsIgnoreCase("SnapForum")	){ //single chat
			// Snap state names resolve through the same two chat tables as SendMessage.
			SingleChatMessage SCM = dba.query_byServerID(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), payloadObjectRelationID);
			if(SCM != null){
				obj.localRefId = SCM.ID;
				obj.localServerFunction = "SendMessage";
				// In both chat tables a message counts as from this user when SEND_TYPE is 2.
				obj.isFromMe = SCM.SEND_TYPE == 2;
			}else{
				Frm_ChatMessage FCM = dba.query_byServerID(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), payloadObjectRelationID);
				if(FCM != null){
					obj.localRefId = FCM.ID;
					obj.localServerFunction = "SendForumMessage";
					obj.isFromMe = FCM.SEND_TYPE == 2;
				}
			}
		}
		else if (payloadObjectStateName.equalsIgnoreCase("SendConferenceMessage")
				|| payloadObjectStateName.equalsIgnoreCase("SnapConf")//conf chat
				){ 
			Conf_Message CF = dba.query_byServerID(Conf_Message.class, new Tbl_Conf_Message().getUri(), payloadObjectRelationID);
			if(CF != null){
				obj.localRefId = CF.ID;
				obj.isFromMe = CF.PID_SENDER == ActionController.actionGetMyProfileID(context);
			}
		} 
		else if (payloadObjectStateName.equalsIgnoreCase("GroupLogo")){ //grup logo
			Grp GP = dba.query_byServerID(Grp.class, new Tbl_Grp().getUri(), payloadObjectRelationID);
			if(GP != null){
				
				obj.localRefId = GP.ID;
				
				// isFromMe is true when no member row exists for this profile and the local group
				// ID with Position "3", so it reflects the absence of that row.
				obj.isFromMe = dba.query_isEmpty(	new Tbl_Grp_Member().getUri(), 
						"Pid = ? AND GrupId = ? AND Position = ?", 
						new String[]{ ActionController.actionGetMyProfileID(context) + "", GP.ID + "", "3" });
			}
		}
		else if   (payloadObjectStateName.equalsIgnoreCase("CreateTopic") || 
				payloadObjectStateName.equalsIgnoreCase("UpdateTopicGroup") ){
			Grp_Picture GP = dba.query_byServerID(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), payloadObjectRelationID);
			if(GP != null){
				obj.localRefId = GP.ID;
				obj.isFromMe = GP.PID == ActionController.actionGetMyProfileID(context);
			}
		} 
		else if (payloadObjectStateName.equalsIgnoreCase("ChatGroup") ||
				payloadObjectStateName.equalsIgnoreCase("SnapGroup") ){
			Grp_TopicComment GTC = dba.query_byServerID(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), payloadObjectRelationID);
			if(GTC !=null){
				obj.localRefId = GTC.ID;
				obj.isFromMe = GTC.PID == ActionController.actionGetMyProfileID(context);
			}else{
				Grp_PictureComment GPC = dba.query_byServerID(Grp_PictureComment.class, new Tbl_Grp_PictureComment().getUri(), payloadObjectRelationID);
				if(GPC!=null){
					obj.localRefId = GPC.ID;
					obj.isFromMe = GPC.PID == ActionController.actionGetMyProfileID(context);
				}
			}					
		} 
		else if (payloadObjectStateName.equalsIgnoreCase("SaveForum")){ 
			Frm_Thread FT = dba.query_byServerID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), payloadObjectRelationID);
			if(FT!=null){
				// A thread can have several pictures, so the one matching both the local thread ID
				// and the file name is picked; the thread's PID decides isFromMe.
				Frm_ThreadPicture FTP = dba.query_first(Frm_ThreadPicture.class, 
						new Tbl_Frm_ThreadPicture().getUri(), 
						"ThreadId = ? AND Picture = ? ", 
						new String[]{FT.ID+"", payloadFileName}, 
						null);
				if(FTP!=null){
					obj.localRefId = FTP.ID;
					obj.isFromMe = FT.PID == ActionController.actionGetMyProfileID(context);
				}
			}			
		}
		else if (payloadObjectStateName.equalsIgnoreCase("SaveComment")){			
			Frm_ThreadComment FTC = dba.query_byServerID(Frm_ThreadComment.class, new Tbl_Frm_ThreadComment().getUri(), payloadObjectRelationID);
			if(FTC!=null){
				Frm_ThreadCommentPicture FCP = dba.query_first(Frm_ThreadCommentPicture.class, 
						new Tbl_Frm_ThreadCommentPicture().getUri(), 
						"ThreadCommentId = ? AND Picture = ? ", 
						new String[]{FTC.ID+"", payloadFileName}, 
						null);
				if(FCP!=null){
					obj.localRefId = FCP.ID;
					obj.isFromMe = FTC.PID == ActionController.actionGetMyProfileID(context);
				}
			}					
		} 
		
		return obj;
	}
	
	/**
	 * Builds upload metadata for local row refId: file name, transaction ID, server relation ID,
	 * description and recipients, plus the function name to send.
	 */
	public static FileDetailObject getFileDetail(Context context, String ServerFunction, int refId, String txId){
		FileDetailObject obj = new FileDetailObject();
		// Thumbnails default to 400 wide; only UpdateProfile raises this to 800. profileIdTo stays
		// 0 except in single and forum chat.
		obj.thumbnailWidth = 400;
		obj.profileIdTo = 0;
		
		// Starts as the caller's name; branches below may replace it with SendMessage, CreateTopic
		// or a Snap name, so callers must use the returned serverFunction.
		obj.serverFunction = ServerFunction;
		
		DBAccess dba = new DBAccess(context);
		
		if(ServerFunction.equalsIgnoreCase("UpdateProfilePicture")){
			// Profile pictures are read from the combined user view by local ID, and objRelationId
			// is that local refId, not a server ID.
			UserAll usrDtl = dba.query_byID(UserAll.class, DBProvider.URI_USER_ALL, refId);
			if(usrDtl != null){
				obj.fileName = usrDtl.PICTURE;
				obj.txId = txId;
				obj.description = usrDtl.PICTURE;
				obj.objRelationId = refId;
				obj.sendToManyProfileId = "";
			}
		}
		else if(ServerFunction.equalsIgnoreCase("UpdateProfile")){
			UserDataModel usrdm = dba.query_byID(UserDataModel.class, new Tbl_UserData().getUri(), refId);
			if(usrdm != null){
				obj.fileName = usrdm.TIMELINE_PICTURE;
				obj.txId = txId;
				obj.description = usrdm.PICTURE;
				obj.thumbnailWidth = 800;
				obj.sendToManyProfileId = "";
				obj.objRelationId = refId;
			}
		}
		else if (ServerFunction.equalsIgnoreCase("UpdateStatus")){
			RecentUpdate ru = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), refId);
			if(ru != null){
				// The file name is the first ";" segment of CONTENT: "a.jpg;caption" gives
				// "a.jpg", and a CONTENT with no ";" is used whole.
				obj.fileName = ru.CONTENT.split(";")[0]; //content tempat data2 filenya ditampung
				obj.txId = txId;
				obj.description = ru.CONTENT.split(";")[0];
				obj.sendToManyProfileId = "";
				obj.objRelationId = ru.SERVER_STATUS_ID;
			}
		}
		else if (ServerFunction.equalsIgnoreCase("SendMessage") ){
			SingleChatMessage SCM = dba.query_byID(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), refId);
			if(SCM != null){
				
				// Single chat TYPE 100 is sent as SnapSingle, with the file name taken from
				// SnapFeatures rather than the message content.
				if(SCM.TYPE == 100){
					obj.serverFunction = "SnapSingle";

					// SnapFeatures rows are keyed by ChatType ("1" single, "2" forum, "3"
					// conference, "4" group in this method) and the local row ID; without a match
					// fileName stays unset.
					SnapFeatures SF = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(),
							"ChatType = ? AND RefId = ?", 
							new String[] { "1", refId+"" }, 
							null);
					if(SF!=null){
						obj.fileName = SF.FILE_NAME;
					}
				}else{
					obj.fileName = SCM.CONTENT;
				}
				// From here on the transaction ID comes from the row itself; the txId argument is
				// used only by the profile and status branches.
				obj.txId = SCM.TRANSACTION_ID;
				obj.profileIdTo = SCM.PID;
				obj.sendToManyProfileId = SCM.PID + "";
				obj.objRelationId = SCM.SERVER_ID;
			}
		}
		else if  (ServerFunction.equalsIgnoreCase("SendForumMessage") ){//frm chat
			// Set before the lookup, so the result says SendMessage even when no forum row is
			// found.
			obj.serverFunction = "SendMessage";
			
			Frm_ChatMessage FCM = dba.query_byID(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), refId);
			if(FCM != null){

				// Forum snaps are marked by TYPE 108, not 100 as in the other tables.
				if(FCM.TYPE == 108){
					obj.serverFunction = "SnapForum";

					SnapFeatures SF = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(),
							"ChatType = ? AND RefId = ?", 
							new String[] { "2", refId+"" }, 
							null);
					if(SF!=null){
						obj.fileName = SF.FILE_NAME;
					}
				}else{
					obj.fileName = FCM.CONTENT;
				}

				obj.txId = FCM.TRANSACTION_ID;
				obj.profileIdTo = FCM.PID;
				obj.sendToManyProfileId = FCM.PID + "";
				obj.objRelationId = FCM.SERVER_ID;
			}
		}
		else if (ServerFunction.equalsIgnoreCase("SendConferenceMessage")){ //conf chat
			Conf_Message CF = dba.query_byID(Conf_Message.class, new Tbl_Conf_Message().getUri(), refId);
			if(CF != null){
				
				if(CF.TYPE == 100){
					obj.serverFunction = "SnapConf";

					SnapFeatures SF = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(),
							"ChatType = ? AND RefId = ?", 
							new String[] { "3", refId+"" }, 
							null);
					if(SF!=null){
						obj.fileName = SF.FILE_NAME;
					}
				}else{
					obj.fileName = CF.CONF_CONTENT;
				}

				obj.txId = CF.TRANSACTION_ID;
				obj.objRelationId = CF.SERVER_ID;
				
				// Recipients are members of the same conference with MemberStatus "0", excluding
				// the own profile.
				ArrayList<Conf_Member> sendTo = dba.query(Conf_Member.class,
						new Tbl_Conf_Member().getUri(), 
						null,
						"ConfId = ? AND MemberStatus = ? AND Pid <> ? ", 
						new String[] { 	
							CF.CONF_ID + "",
							"0",
							"" + ActionController.actionGetMyProfileID(context)
						},
						null
					);

				// PIDs are joined with "|" and no trailing separator: members 12 and 15 give
				// "12|15", and no members give "".
				String sendToMany = "";
				for(int iTmp = 0; iTmp < sendTo.size(); iTmp ++){
					sendToMany+=sendTo.get(iTmp).PID;
					if(iTmp < sendTo.size()-1){
						sendToMany += "|";
					}
				}
				obj.sendToManyProfileId = sendToMany;
			}
		} 
		else if (ServerFunction.equalsIgnoreCase("GroupLogo")){ //grup logo
			Grp GP = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), refId);
			if(GP != null){
				obj.fileName = GP.PICTURE;
				obj.txId = GP.TRANSACTION_ID;
				obj.objRelationId = GP.SERVER_ID;
			}
		}
		else if   (ServerFunction.equalsIgnoreCase("CreateTopicPicture") || 
				ServerFunction.equalsIgnoreCase("UpdateTopicGroupPicture")){
			// Handles only the Picture variants of the topic names and reports them to the server
			// as CreateTopic.
			Grp_Picture GP = dba.query_byID(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), refId);
			if(GP != null){
				obj.fileName = GP.PICTURE;
				obj.description = GP.DESCRIPTION;
				obj.txId = GP.TRANSACTION_ID;
				obj.objRelationId = GP.SERVER_ID;
				obj.serverFunction = "CreateTopic";
				
				// Recipients are group members with JoinStatus "1" in the picture's group,
				// excluding the own profile.
				ArrayList<Grp_Member> sendTo = dba.query(Grp_Member.class,
						new Tbl_Grp_Member().getUri(), 
						null,
						"GrupId = ? AND JoinStatus = ? AND Pid <> ? ", 
						new String[] { 	
							GP.GROUP_ID + "",
							"1",
							"" + ActionController.actionGetMyProfileID(context)
						},
						null
					);

				String sendToMany = "";
				for(int iTmp = 0; iTmp < sendTo.size(); iTmp ++){
					sendToMany+=sendTo.get(iTmp).PID;
					if(iTmp < sendTo.size()-1){
						sendToMany += "|";
					}
				}
				obj.sendToManyProfileId = sendToMany;
			}
		}
		else if (ServerFunction.equalsIgnoreCase("ChatGroup")){ 
			// groupId stays 0 when neither comment nor parent row is found, and the member query
			// below still runs with GrupId "0".
			int groupId = 0;
			
			Grp_TopicComment GTC = dba.query_byID(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), refId);
			if(GTC != null) {
				
				if(GTC.TYPE == 100){
					obj.serverFunction = "SnapGroup";
					
					SnapFeatures SF = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(),
							"ChatType = ? AND RefId = ?", 
							new String[] { "4", refId+"" }, 
							null);
					if(SF!=null){
						obj.fileName = SF.FILE_NAME;
					}
				}else{
					obj.fileName = GTC.CONTENT;
				}
				
				obj.txId = GTC.TRANSACTION_ID;
				obj.description = GTC.CONTENT;
				obj.objRelationId = GTC.SERVER_ID;
				
				// A topic comment's group is read from its topic, while a picture comment's group
				// comes from its picture; both queries are limited to one row.
				ArrayList<Grp_Topic> grpTopics = dba.query(
						Grp_Topic.class, 
						new Tbl_Grp_Topic().getUri(),
						null,
						"_id = ? ", 
						new String[] { GTC.TOPIC_ID + "" }, 
						" LIMIT 1"
					);
				
				if(grpTopics != null && grpTopics.size() > 0){
					groupId = grpTopics.get(0).GROUP_ID;
				}
			}else{
				Grp_PictureComment GPC = dba.query_byID(Grp_PictureComment.class, new Tbl_Grp_PictureComment().getUri(), refId);
				if(GPC!=null){
					obj.fileName = GPC.CONTENT;
					obj.txId = GPC.TRANSACTION_ID;
					obj.description = GPC.CONTENT;
					obj.objRelationId = GPC.SERVER_ID;
					
					ArrayList<Grp_Picture> grpPicts = dba.query(
							Grp_Picture.class, 
							new Tbl_Grp_Picture().getUri(),
							null,
							"_id = ? ", 
							new String[] { GPC.PICTURE_ID + "" }, 
							" LIMIT 1"
						);
					
					if(grpPicts != null && grpPicts.size() > 0){
						groupId = grpPicts.get(0).GROUP_ID;
					}
				}
			}
			
			// Shared by both comment kinds, so recipients are gathered after groupId is settled.
			ArrayList<Grp_Member> sendTo = dba.query(Grp_Member.class,
					new Tbl_Grp_Member().getUri(), 
					null,
					"GrupId = ? AND JoinStatus = ? AND Pid <> ? ", 
					new String[] { 	
						groupId + "",
						"1",
						"" + ActionController.actionGetMyProfileID(context)
					},
					null
				);

			String sendToMany = "";
			for(int iTmp = 0; iTmp < sendTo.size(); iTmp ++){
				sendToMany+=sendTo.get(iTmp).PID;
				if(iTmp < sendTo.size()-1){
					sendToMany += "|";
				}
			}
			obj.sendToManyProfileId = sendToMany;
						
		} 
		else if (ServerFunction.equalsIgnoreCase("SaveForum")){			
			// For forum pictures objRelationId is the parent thread's server ID, and the thread
			// row is read without a null check.
			Frm_ThreadPicture FTP = dba.query_byID(Frm_ThreadPicture.class, new Tbl_Frm_ThreadPicture().getUri(), refId);
			if(FTP!=null){
				obj.fileName = FTP.PICTURE;
				obj.txId = FTP.TRANSACTION_ID;
				Frm_Thread FT = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), FTP.THREAD_ID);
				obj.objRelationId = FT.SERVER_ID;
			}			
		} 
		else if (ServerFunction.equalsIgnoreCase("SaveComment")){			
			Frm_ThreadCommentPicture FTC = dba.query_byID(Frm_ThreadCommentPicture.class, new Tbl_Frm_ThreadCommentPicture().getUri(), refId);
			if(FTC!=null){
				obj.fileName = FTC.PICTURE;
				obj.txId = FTC.TRANSACTION_ID;
				// Comment pictures likewise report the parent comment's server ID.
				Frm_ThreadComment FT = dba.query_byID(Frm_ThreadComment.class, new Tbl_Frm_ThreadComment().getUri(), FTC.THREAD_COMMENT_ID);
				obj.objRelationId = FT.SERVER_ID;
			}					
		} 
		else if (ServerFunction.equalsIgnoreCase("SavePictureGallery")){			
			Glr_UserPicture GUP = dba.query_byID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(), refId);
			if(GUP!=null){
				// Gallery uploads have no recipient list; sendToManyProfileId is set to the empty
				// string.
				obj.fileName = GUP.PICTURE_FILE;
				obj.txId = GUP.TRANSACTION_ID;
				obj.objRelationId = GUP.SERVER_ID;
				obj.description = GUP.PICTURE_DESCRIPTION;
				obj.sendToManyProfileId = "";
			}
		}
		// Fields not set by any branch keep the defaults of FileDetailObject.
		return obj;
	}
	
	/**
	 * Queues rows that were held back until a file was fully downloaded, then applies a pending
	 * custom wallpaper with that name. finishDownload calls it for UpdateStatus and
	 * SavePictureGallery.
	 */
	public static void checkWaitingImage(Context context, int ContentType, int ObjectRelationId, String PayloadFileName){
		DBAccess dba = new DBAccess(context);
		// Thumbnails (ContentType 1 or 2) do nothing; only a full-size download releases waiting
		// rows.
		if (ContentType == 0){
			// One LIKE argument is shared by all queries as a prefix match: for "img1.jpg" the
			// pattern "img1.jpg%" matches "img1.jpg" and "img1.jpg;caption".
			String[] likeArgs = new String[] { PayloadFileName + "%" };
			
			//recent update
			ArrayList<RecentUpdate> listStatus = dba.query(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), 
					null, "Type = 5 AND OutBoxStatus = 1 AND Content LIKE ?", 
					likeArgs, null);
			
			// Each table adds its own type filter to OutBoxStatus = 1 and passes its own function
			// name and fixed second argument (1 or 2) to saveToOutbox.
			for (int a = 0; a < listStatus.size(); a ++){			
				Ctrl_Svc_Outbox.saveToOutbox(context, listStatus.get(a).ID, 1, "UpdateStatus", listStatus.get(a).TRANSACTIONID);
			}
			
			//single chat 
			ArrayList<SingleChatMessage> listSingleChat = dba.query(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(),
					null, "Type = 3 AND OutBoxStatus = 1 AND Content LIKE ?", 
					likeArgs, null);
			
			for (int a = 0; a < listSingleChat.size(); a ++){
				Ctrl_Svc_Outbox.saveToOutbox(context, listSingleChat.get(a).ID, 2, "SendMessage", listSingleChat.get(a).TRANSACTION_ID);
			}
			
			//conf message
			ArrayList<Conf_Message> listConfMessage = dba.query(Conf_Message.class, new Tbl_Conf_Message().getUri(),
					null, "Type = 3 AND OutBoxStatus = 1 AND ConfContent LIKE ?", 
					likeArgs, null);
			
			for (int a = 0; a < listConfMessage.size(); a ++){
				Ctrl_Svc_Outbox.saveToOutbox(context, listConfMessage.get(a).ID, 2, "SendConferenceMessage", listConfMessage.get(a).TRANSACTION_ID);
			}
			
			//forum message
			ArrayList<Frm_ChatMessage> listForumMessage = dba.query(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(),
					null, "ForumChatMessageType = 3 AND OutBoxStatus = 1 AND ForumChatMessageContent LIKE ?", 
					likeArgs, null);
			
			for (int a = 0; a < listForumMessage.size(); a ++){
				Ctrl_Svc_Outbox.saveToOutbox(context, listForumMessage.get(a).ID, 2, "SendForumMessage", listForumMessage.get(a).TRANSACTION_ID);
			}
			
			//group topic Comment
			ArrayList<Grp_TopicComment> listTopicComment = dba.query(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(),
					null, "MessageType = 2 AND OutBoxStatus = 1 AND Content LIKE ?", 
					likeArgs, null);
			
			for (int a = 0; a < listTopicComment.size(); a ++){
				// The image is copied into the file folder before each matching topic comment is
				// queued, with the same name as source and target.
				XImage.copyImageToSirkletFileFolder(context, PayloadFileName, PayloadFileName);
				Ctrl_Svc_Outbox.saveToOutbox(context, listTopicComment.get(a).ID, 2, "ChatGroup", listTopicComment.get(a).TRANSACTION_ID);
			}
			
			//group Picture
			ArrayList<Grp_Picture> listGroupPicture = dba.query(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), 
					null, "OutBoxStatus = 1 AND Picture LIKE ?", 
					likeArgs, null);
			
			// Group pictures match on the Picture column with no type filter and are queued as
			// CreateTopicPicture, the name the upload-side getFileDetail handles.
			for (int a = 0; a < listGroupPicture.size(); a ++){
				Ctrl_Svc_Outbox.saveToOutbox(context, listGroupPicture.get(a).ID, 1, "CreateTopicPicture", listGroupPicture.get(a).TRANSACTION_ID);
			}
			
			//custom wallpaper
			String filename = WallpaperController.getCustomWallpaperName(context);
			if (filename != null){
				// A case-insensitive match copies the file into the wallpaper folder and then
				// clears the stored name, so the wallpaper is applied once.
				if (filename.equalsIgnoreCase(PayloadFileName)){
					XImage.copyImageToSirkletWallpaperFolder(context, PayloadFileName);
					WallpaperController.deleteCustomWallpaperName(context);
				}
			}
		}
	}
}

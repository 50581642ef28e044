/*
 * Moves files between this device and the server one block at a time, with the block size set to
 * 16384, and keeps transfer progress in database rows so an interrupted transfer can pick up at
 * the stored block. For uploads, sendFile builds a FileTransferData from the outbox row and the
 * file details, then sendingFile sends one block. Its listener saves the new block count and calls
 * sendingFile again until the server acknowledges the last index, then records a Svc_FileTransfer
 * row and removes the outbox and out-transfer rows. For downloads, downloadingFile asks for one
 * block, appends it and marks the in-transfer row CONTINUE or finished; it does not request the
 * next block itself. changeFileTransferState sends a CANCEL request.
 */
package com.vallarel.sirklet.controller.clientsend;

import android.content.Context;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Security;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Security;
import com.vallarel.sirklet.core.connection.Connector;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.core.connection.SendData;
import com.vallarel.sirklet.data.security.FileDownloadData;
import com.vallarel.sirklet.data.security.FileTransferData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Svc_FileTransfer;
import com.vallarel.sirklet.db.model.Svc_FileTransferIn;
import com.vallarel.sirklet.db.model.Svc_FileTransferOut;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransfer;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferIn;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferOut;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.itf.IConnectorRcvListener;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.type.FileDetailObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class ClientSend_File {
	/**
	 * If the outbox row is gone or the file details carry no file name, the out-transfer row is
	 * deleted rather than sent, so it cannot be picked up again.
	 */
	public static void sendFile(Context context, Svc_FileTransferOut svc_FTO) {
		DBAccess dba = new DBAccess(context);
		Svc_Outbox svc_Outbox = dba.query_byID(Svc_Outbox.class,new Tbl_Svc_Outbox().getUri(), svc_FTO.OUTBOX_ID);
		if (svc_Outbox != null) {
			FileDetailObject fdo = Ctrl_Security.getFileDetail(context,
					svc_Outbox.SERVER_FUNCTION, svc_FTO.OBJECT_LOCAL_ID,
					svc_Outbox.TRANSACTION_ID);
			if (fdo.fileName != null) {
				FileTransferData ftd = new FileTransferData();
				ftd.Date = DateTime.getCurrentDateandTime();
				// Packs the original file size before the description, split by ';': a size of
				// 2048 and description "x" give "2048;x".
				ftd.Description = svc_FTO.FILE_SIZE + ";" + fdo.description;
				ftd.FileName = fdo.fileName;
				// The same SENT_FILE_SIZE value is passed on to getBlockOfFile for every block
				// read in sendingFile.
				ftd.FileSize64BaseString = svc_FTO.SENT_FILE_SIZE;
				// FileType is the text after the last dot, with the dot kept: "a.b.jpg" gives
				// ".jpg", and a name with no dot, such as "report", gives ".report".
				String[] arr = fdo.fileName.split("\\.");
				if (arr.length > 0)
					ftd.FileType = "." + arr[arr.length - 1];
				ftd.ObjectRelationId = fdo.objRelationId;
				ftd.ObjectStateName = fdo.serverFunction;
				ftd.SentToManyProfileId = fdo.sendToManyProfileId;
				ftd.ThumbnailImageWidth = fdo.thumbnailWidth;
				ftd.ProfileIdFrom = ActionController.actionGetMyProfileID(context);
				ftd.ProfileIdTo = fdo.profileIdTo;
				ftd.FileTransferState = "START";
				ftd.SendingBlockSize = 16384;
				sendingFile(context, ftd, svc_Outbox.SERVER_FUNCTION,svc_FTO.ID, fdo.fileName,
						svc_Outbox.TRANSACTION_ID);
			} else
				dba.delete_byID(new Tbl_Svc_FileTransferOut().getUri(), svc_FTO.ID);
		} else
			dba.delete_byID(new Tbl_Svc_FileTransferOut().getUri(), svc_FTO.ID);
	}

	/**
	 * Re-reads the out-transfer row on every call so SENT_BLOCK and SERVER_ID reflect the last
	 * acknowledged block. It only sends when the status is SENDING, START or SENT, so a row set to
	 * PAUSE, or deleted, ends the chain of block requests.
	 */
	private static void sendingFile(final Context context,
			final FileTransferData ftd, final String outboxServerFunction,
			final int filetransferId, final String fileName,
			final String transactionCode) {
		final DBAccess dba = new DBAccess(context);
		final Svc_FileTransferOut svc_FTO = dba.query_byID(
				Svc_FileTransferOut.class,new Tbl_Svc_FileTransferOut().getUri(), filetransferId);
		if (svc_FTO != null
				&& (svc_FTO.STATUS.equalsIgnoreCase("SENDING")
						|| svc_FTO.STATUS.equalsIgnoreCase("START")
				|| svc_FTO.STATUS.equalsIgnoreCase("SENT"))) {
			// SENT_BLOCK counts acknowledged blocks, so it is also the index of the next block to
			// send, including after a resume.
			ftd.SendingBlockIndex = svc_FTO.SENT_BLOCK;
			ftd.FileContent = Ctrl_Security.getBlockOfFile(fileName,
					svc_FTO.SENT_BLOCK, ftd.FileSize64BaseString);
			// A null block means the file could not be read, and the upload is cancelled instead
			// of sent.
			if (ftd.FileContent == null)
				Ctrl_Security.cancelUploadFile(context, svc_FTO.ID);
			else {
				// The server id stored from the previous acknowledgement ties each later block to
				// the same server-side transfer.
				ftd.Id = svc_FTO.SERVER_ID;
				IConnectorRcvListener listener = new IConnectorRcvListener() {
					public void onConnectorRcvListener(Context context,
							ResponseData response) {
						DBAccess dba = new DBAccess(context);
						if (response != null && response.Status == 1) {
							JSONSerializer JSONSerializer = new JSONSerializer();
							try {
								FileTransferData fto = JSONSerializer
										.deserialize(FileTransferData.class,
												response.Data);
								Svc_FileTransferOut svc = new Svc_FileTransferOut();
								// Only SentBlock and ServerId are written, from the snapshot read
								// at the start: a stored SENT_BLOCK of 3 becomes 4.
								svc.SENT_BLOCK = svc_FTO.SENT_BLOCK + 1;
								svc.SERVER_ID = fto.Id;
								dba.update_byID(new Tbl_Svc_FileTransferOut().getUri(), svc,
										new String[] { "SentBlock",
												"ServerId" }, svc_FTO.ID, false);
								// Completion follows the index the server echoes back: with
								// TOTAL_BLOCK_SIZE 5, the reply for index 4 is the last one.
								if (fto.SendingBlockIndex == svc_FTO.TOTAL_BLOCK_SIZE - 1) {
									int localRefId = Ctrl_Security
											.getLocalIDByFTOID(context,
													svc_FTO.ID);
									Svc_FileTransfer svc_FT = new Svc_FileTransfer();
									svc_FT.ORI_FILE_SIZE = svc_FTO.FILE_SIZE;
									svc_FT.ID_DOWNLOAD = 0;
									svc_FT.ID_UPLOAD = fto.Id;
									svc_FT.LOCAL_REFERENCE_ID = localRefId;
									svc_FT.SERVER_FUNCTION = outboxServerFunction;
									// Upserts keyed on local reference id and object state name:
									// it updates the first match, else inserts, so a repeated
									// completion does not add a second row.
									ArrayList<Svc_FileTransfer> result = dba
											.query(Svc_FileTransfer.class,new Tbl_Svc_FileTransfer().getUri(),
													null,
													"localReferenceId = ? AND serverFunction = ? ",
													new String[] {
															localRefId + "",
															ftd.ObjectStateName },
													" LIMIT 1");
									if (result != null && result.size() > 0)
										dba.update_byID(new Tbl_Svc_FileTransfer().getUri(), svc_FT,
												null, result.get(0).ID);
									else
										dba.insert(new Tbl_Svc_FileTransfer().getUri(), svc_FT);

									// Both queue rows are removed before finishUpload is called,
									// so nothing is left to resend.
									dba.delete_byID(new Tbl_Svc_Outbox().getUri(),svc_FTO.OUTBOX_ID);
									dba.delete_byID(new Tbl_Svc_FileTransferOut().getUri(),
											filetransferId);
									Ctrl_Security.finishUpload(context,
											outboxServerFunction, localRefId,
											fileName);
								} else {
									// The next call re-reads the row, which now has the
									// incremented SentBlock, and reuses the same ftd with its
									// block fields overwritten.
									ClientSend_File.sendingFile(context, ftd,
											outboxServerFunction,
											filetransferId, fileName,
											transactionCode);
									// Observers of the out-transfer table are told after the next
									// block request is issued, so progress displays can refresh.
									context.getContentResolver().notifyChange(
											new Tbl_Svc_FileTransferOut().getUri(), null);
								}
							} catch (Exception ex) {
								// Parse or database errors are only printed; the row keeps its
								// status and block count.
								ex.printStackTrace();
							}
						} else {
							// A null response or any status other than 1 pauses the row, writing
							// the Status column only.
							svc_FTO.STATUS = "PAUSE";
							dba.update_byID(new Tbl_Svc_FileTransferOut().getUri(), svc_FTO,
									new String[] { "Status" }, svc_FTO.ID);
						}
					}

					// A connection failure pauses the transfer so it can resume, whereas a server
					// error or not-found reply drops both the outbox and out-transfer rows.
					public void onConnectorFailedListener(Context context) {
						svc_FTO.STATUS = "PAUSE";
						DBAccess dba = new DBAccess(context);
						dba.update_byID(new Tbl_Svc_FileTransferOut().getUri(), svc_FTO,
								new String[] { "Status" }, svc_FTO.ID);
					}

					public void onConnectorServerErrorListener(Context context) {
						DBAccess dba = new DBAccess(context);
						dba.delete_byID(new Tbl_Svc_Outbox().getUri(), svc_FTO.OUTBOX_ID);
						dba.delete_byID(new Tbl_Svc_FileTransferOut().getUri(),filetransferId);
					}

					public void onConnectorNotFoundListener(Context context,
							ResponseData response) {
						DBAccess dba = new DBAccess(context);
						dba.delete_byID(new Tbl_Svc_Outbox().getUri(), svc_FTO.OUTBOX_ID);
						dba.delete_byID(new Tbl_Svc_FileTransferOut().getUri(),filetransferId);
					}
				};
				SendData sendData = new SendData();
				sendData.Object = ftd;
				sendData.ServerFunction = "FileTransfer";
				// Every block of one upload is sent under the outbox's transaction code.
				sendData.TransactionCode = transactionCode;
				sendData.listener = listener;
				Connector.getInstance(context).sendData(sendData, true);
			}
		}
	}

	/**
	 * Requests a single block. A missing Svc_FileTransfer row or a zero server relation id deletes
	 * the in-transfer row instead.
	 */
	public static void downloadingFile(final Context context,
			final Svc_FileTransferIn svc_FTI) {
		DBAccess dba = new DBAccess(context);
		final Svc_FileTransfer svc_FT = dba.query_byID(
				Svc_FileTransfer.class,new Tbl_Svc_FileTransfer().getUri(), svc_FTI.FT_ID);
		if (svc_FT != null) {
			FileDownloadData filedata = new FileDownloadData();
			filedata.Id = svc_FT.ID_DOWNLOAD;
			filedata.ObjectRelationId = Ctrl_Security.getServerIDByFTID(
					context, svc_FT.ID);
			if (filedata.ObjectRelationId != 0) {
				filedata.ObjectStateName = Ctrl_Security.getServerFunction(
						context, svc_FT.SERVER_FUNCTION);
				// The SIZE value travels as ContentType and also picks the target folder below: 1
				// is the big thumbnail, 2 the small thumbnail, anything else the full file.
				filedata.ContentType = svc_FTI.SIZE;
				filedata.SendingBlockSize = 16384;
				filedata.SendingBlockIndex = svc_FTI.SENT_BLOCK;
				filedata.FileTransferReferenceId = svc_FT.ID_UPLOAD;
				IConnectorRcvListener listener = new IConnectorRcvListener() {
					public void onConnectorRcvListener(Context context,
							ResponseData response) {
						DBAccess dba = new DBAccess(context);
						if (response != null && response.Status == 1) {
							JSONSerializer JSONSerializer = new JSONSerializer();
							try {
								FileDownloadData fdd = JSONSerializer
										.deserialize(FileDownloadData.class,
												response.Data);
								String folder;
								if (svc_FTI.SIZE == 1)
									folder = SirkletApplication.PATH_FILE_TRANSFER_IN_BIG_THUMB;
								else if (svc_FTI.SIZE == 2)
									folder = SirkletApplication.PATH_FILE_TRANSFER_IN_SMALL_THUMB;
								else
									folder = SirkletApplication.PATH_FILE_TRANSFER_IN_FULL;
								// A reply for a different block than requested, or a file name
								// that would resolve outside the folder, deletes the in-transfer
								// row and writes nothing.
								if (fdd.SendingBlockIndex != svc_FTI.SENT_BLOCK
										|| !isInsideFolder(folder, fdd.FileName))
									dba.delete_byID(new Tbl_Svc_FileTransferIn().getUri(),
											svc_FTI.ID);
								else {
									Svc_FileTransferIn svc = new Svc_FileTransferIn();
									// The stored block count is advanced before the block is
									// appended.
									svc.SENT_BLOCK = fdd.SendingBlockIndex + 1;
									String[] field = { "SentBlock" };
									dba.update_byID(new Tbl_Svc_FileTransferIn().getUri(), svc,
											field, svc_FTI.ID, false);

									Ctrl_Security
											.appendFile(
													context,
													fdd.SendingBlockIndex,
													folder,
													fdd.FileName,
													fdd.FileContent);

									// Only a FINISH state from the server completes the download.
									// Otherwise the row becomes CONTINUE, and the next request is
									// left to whatever reads that status.
									if (fdd.FileTransferState
											.equalsIgnoreCase("FINISH"))
										Ctrl_Security.finishDownload(context,
												svc_FTI.ID, fdd);
									else {
										svc_FTI.STATUS = "CONTINUE";
										dba.update_byID(new Tbl_Svc_FileTransferIn().getUri(),
												svc_FTI, new String[] { "Status" },
												svc_FTI.ID);
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						} else if (response == null) {
							svc_FTI.STATUS = "PAUSE";
							dba.update_byID(new Tbl_Svc_FileTransferIn().getUri(), svc_FTI,
									new String[] { "Status" }, svc_FTI.ID);
						} else if (response.Status == -3) {
							svc_FTI.STATUS = "PAUSE";
							dba.update_byID(new Tbl_Svc_FileTransferIn().getUri(), svc_FTI,
									new String[] { "Status" }, svc_FTI.ID);
							NotifConnector.getInstance(context).onDisconnect(
									true);
						} else if (response.Status == 0
								|| response.Status == -1
								|| response.Status == -2) {
							dba.delete_byID(new Tbl_Svc_FileTransferIn().getUri(), svc_FTI.ID);
						}
					}

					// Unlike uploads, a connection failure drops the in-transfer row rather than
					// pausing it.
					public void onConnectorFailedListener(Context context) {
						DBAccess dba = new DBAccess(context);
						dba.delete_byID(new Tbl_Svc_FileTransferIn().getUri(), svc_FTI.ID);
					}

					public void onConnectorServerErrorListener(Context context) {
						DBAccess dba = new DBAccess(context);
						dba.delete_byID(new Tbl_Svc_FileTransferIn().getUri(), svc_FTI.ID);
					}

					public void onConnectorNotFoundListener(Context context,
							ResponseData response) {
						DBAccess dba = new DBAccess(context);
						dba.delete_byID(new Tbl_Svc_FileTransferIn().getUri(), svc_FTI.ID);
					}
				};
				SendData sendData = new SendData();
				sendData.Object = filedata;
				sendData.ServerFunction = "FileTransferDownload";
				// Each download request gets a fresh random transaction code.
				sendData.TransactionCode = UUID.randomUUID().toString();
				sendData.listener = listener;
				Connector.getInstance(context).sendData(sendData, false);
			} else
				dba.delete_byID(new Tbl_Svc_FileTransferIn().getUri(), svc_FTI.ID);
		} else
			dba.delete_byID(new Tbl_Svc_FileTransferIn().getUri(), svc_FTI.ID);
	}

	/**
	 * Both paths are made canonical, which resolves ".." and links. The target must start with the
	 * base path plus a separator: with folder /data/in, "../x" resolves to /data/x and is
	 * rejected, and the folder itself or a sibling such as /data/in2 is rejected too. Null input
	 * or an IOException gives false.
	 */
	private static boolean isInsideFolder(String folder, String fileName) {
		if (folder == null || fileName == null)
			return false;
		try {
			File base = new File(folder).getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Sends a CANCEL state for the given server transfer id, with outboxRefId as the object
	 * relation id. Only the receive callback is overridden, and it hands the response to
	 * ClientRcv_Security.
	 */
	public static void changeFileTransferState(final Context context,
			int serverFileTransferId, String serverFunction,
			int outboxRefId) {
		FileTransferData data = new FileTransferData();
		data.Id = serverFileTransferId;
		data.FileTransferState = "CANCEL";
		data.ObjectStateName = serverFunction;
		data.ObjectRelationId = outboxRefId;

		IConnectorRcvListener listener = new IConnectorRcvListener() {
			public void onConnectorRcvListener(Context context,
					ResponseData response) {
				ClientRcv_Security.changeFileTransferState(context, response);
			}
		};
		SendData send = new SendData();
		send.Object = data;
		send.ServerFunction = "ChangeFileTransferState";
		send.TransactionCode = UUID.randomUUID().toString();
		send.listener = listener;
		Connector.getInstance(context).sendData(send);
	}
}

/*
 * Holds chat helpers that work on the local database and on views. They trim stored single and
 * forum chats to their newest 200 messages and add broadcast inbox rows for messages sent by
 * others. They also look up and update snap feature rows, build click listeners that open snaps,
 * files or images, and turn message type codes into short summary text.
 */
package com.vallarel.sirklet.controller.ctrl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.Bcst_Inbox;
import com.vallarel.sirklet.db.model.Frm_ChatMessage;
import com.vallarel.sirklet.db.model.SingleChatMessage;
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.model.UserAll;
import com.vallarel.sirklet.db.tables.Tbl_Bcst_Inbox;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.support.XImage;

import java.io.File;
import java.util.ArrayList;

public class Ctrl_Chat {
	/**
	 * This is the most messages kept per single chat and per forum thread. It is not final, so
	 * changing it affects both trimming methods.
	 */
	private static int CHAT_LIMIT = 200;

	/**
	 * Counts the rows for the user, and only above 200 fetches the newest 200 by DateSent and
	 * deletes everything strictly older than the oldest one kept.
	 */
	public static void deleteSingleChatIfExceedLimit(Context context, int userId) {
		DBAccess dba = new DBAccess(context);
		String selection = "Pid = ? ";
		String[] selectionArgs = { userId + "" };
		// A chat with exactly 200 messages is left alone; at 250, the 50 oldest are removed.
		int count = dba.query_count(new Tbl_SingleChatMessage().getUri(), selection, selectionArgs);
		if (count > CHAT_LIMIT) {
			ArrayList<SingleChatMessage> arrayList = dba.query(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), null, selection,
					selectionArgs, "DateSent DESC LIMIT " + CHAT_LIMIT);

			// The list is sorted newest first, so its last entry is the oldest message to keep and
			// its date is the cut-off.
			String batasTgl = arrayList.get(arrayList.size() - 1).DATE;
			// The strict less-than keeps every row that shares the cut-off date, so more than 200
			// rows can remain.
			selection = "Pid = ? AND DateSent < ? ";
			selectionArgs = new String[] { userId + "", batasTgl };

			Ctrl_Remover.clearSingleChat(context, selection, selectionArgs);
		}
	}

	/**
	 * Works like the single chat version, but counts per user and thread and uses
	 * ForumChatMessageDate as the cut-off column.
	 */
	public static void deleteForumChatIfExceedLimit(Context context, int userId, int threadId) {
		DBAccess dba = new DBAccess(context);
		String selection = "PId = ? AND ThreadId = ?";
		String[] selectionArgs = { userId + "", threadId + "" };
		int count = dba.query_count(new Tbl_Frm_ChatMessage().getUri(), selection, selectionArgs);
		if (count > CHAT_LIMIT) {
			ArrayList<Frm_ChatMessage> arrayList = dba.query(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), null, selection,
					selectionArgs, "ForumChatMessageDate DESC LIMIT " + CHAT_LIMIT);

			String batasTgl = arrayList.get(arrayList.size() - 1).DATE_SENT;
			selection = "PId = ? AND ThreadId = ? AND ForumChatMessageDate < ? ";
			selectionArgs = new String[] { userId + "", threadId + "", batasTgl };

			Ctrl_Remover.clearForumChat(context, selection, selectionArgs);
		}
	}

	public static void insertBroadcastHistory(Context context, int pid_sender, int type, String content, String dateSent) {
		// Broadcasts sent by the current profile are never stored in the inbox.
		if (pid_sender != ActionController.actionGetMyProfileID(context)) {
			DBAccess dba = new DBAccess(context);
			Bcst_Inbox bcst_Inbox = new Bcst_Inbox();
			bcst_Inbox.CONTENT = content;
			bcst_Inbox.DATE_SENT = dateSent;
			bcst_Inbox.PID_SENDER = pid_sender;
			bcst_Inbox.READ_STATUS = 1;
			bcst_Inbox.TYPE = type;
			dba.insert(new Tbl_Bcst_Inbox().getUri(), bcst_Inbox);
		}
	}

	/**
	 * Returns the MESSAGE_TYPE of the first snap row for this chat type and reference, or -1 if
	 * there is none.
	 */
	public static int getSnapChatType(DBAccess dba, int chatType, int refId) {
		int msgType = -1;
		String selection = "ChatType = ? AND RefId = ?";
		String[] selectionArgs = new String[] { chatType + "", refId + "" };
		SnapFeatures snapFeatures = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), selection, selectionArgs, null);
		if (snapFeatures != null) {
			msgType = snapFeatures.MESSAGE_TYPE;
		}
		return msgType;
	}

	/**
	 * File formats are checked before image formats, so an extension in both lists gives 2.
	 * Matching ignores case, and no match gives 0.
	 */
	public static int getSnapChatType(String fileType) {
		int i;
		for (i = 0; i < SirkletApplication.FORMAT_FILE.length; i++) {
			if (fileType.equalsIgnoreCase(SirkletApplication.FORMAT_FILE[i])) {
				return 2;
			}
		}

		for (i = 0; i < SirkletApplication.FORMAT_IMAGE.length; i++) {
			if (fileType.equalsIgnoreCase(SirkletApplication.FORMAT_IMAGE[i])) {
				return 3;
			}
		}

		return 0;
	}

	/**
	 * Can return null, for example for an incoming snap whose MESSAGE_STATUS is above 3, or an own
	 * snap with an empty password and a type other than 0, 2 or 3. Callers must handle a null
	 * listener.
	 */
	public static View.OnClickListener getSnapChatOCL(final Context context, final SnapFeatures snapFeatures, final boolean isMyMsg, final String date) {
		View.OnClickListener ocl = null;
		// This branch is only for own snaps whose password is non-null and exactly empty.
		if (isMyMsg && snapFeatures != null && snapFeatures.PASSWORD != null && snapFeatures.PASSWORD.equalsIgnoreCase("")) {
			if (snapFeatures.MESSAGE_TYPE == 2 || snapFeatures.MESSAGE_TYPE == 3) {
				if (snapFeatures.MESSAGE_TYPE == 2) {
					ocl = getViewFolderOCL(context, snapFeatures.FILE_NAME);
				} else {
					ocl = getViewImageOCL(context, snapFeatures.FILE_NAME, snapFeatures.REF_ID, "", 0);
				}
			} else if (snapFeatures.MESSAGE_TYPE == 0) {
				ocl = new View.OnClickListener() {
					// The id and chat type are copied when the listener is built, so later changes
					// to snapFeatures do not change what a click opens.
					int refId = snapFeatures.REF_ID;
					int chatType = snapFeatures.CHAT_TYPE;

					@Override
					public void onClick(View v) {
						ActionController.open_Chat_Snap_View_Act(context, refId, chatType, isMyMsg, date);
					}
				};
			}
		} else if ((!isMyMsg && snapFeatures.MESSAGE_STATUS <= 3) || isMyMsg) {
			// A text snap, type 0, skips the file check. Any other type shows a still-downloading
			// message until its file exists in the external file folder.
			if (snapFeatures.MESSAGE_TYPE != 0
					&& !XImage.isFileExist(SirkletApplication.PATH_EXT_FILE, snapFeatures.FILE_NAME)) {
				ocl = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Toast.makeText(context, R.string.warningStillDownloading, Toast.LENGTH_SHORT).show();
					}
				};
			} else {
				ocl = new View.OnClickListener() {
					int refId = snapFeatures.REF_ID;
					int chatType = snapFeatures.CHAT_TYPE;

					@Override
					public void onClick(View v) {
						ActionController.open_Chat_Snap_View_Act(context, refId, chatType, isMyMsg, date);
					}
				};
			}
		}

		return ocl;
	}

	/**
	 * On click, opens the named file from the external file folder in whatever app the user picks
	 * from a chooser.
	 */
	public static View.OnClickListener getViewFolderOCL(final Context cntx, final String pesan) {

		View.OnClickListener viewFolderListener = new View.OnClickListener() {
			String url = pesan;
			Context context = cntx;

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				MimeTypeMap map = MimeTypeMap.getSingleton();
				// The extension is the text after the last dot, so "a.b.pdf" gives "pdf". A name
				// with no dot is used whole as the extension.
				String ext = url.split("\\.")[url.split("\\.").length - 1];
				// The MIME type may come back null for an unknown extension, and the intent then
				// carries no type.
				String mimeType = map.getMimeTypeFromExtension(ext);
				String path = SirkletApplication.PATH_EXT_FILE;
				File file = new File(path, url);
				Uri uri = Uri.fromFile(file);
				intent.setDataAndType(uri, mimeType);
				intent.setAction("android.intent.action.VIEW");
				context.startActivity(Intent.createChooser(intent, context.getText(R.string.pilihProgram)));

			}
		};

		return viewFolderListener;
	}

	/**
	 * The parameters are passed to open_ViewPhoto in the order url, type, serverFunction, chatId,
	 * which differs from their order here.
	 */
	public static View.OnClickListener getViewImageOCL(final Context cntx, final String pesan, final int chatId, final String serverFunction,
			final int intent_type) {
		View.OnClickListener clickImgListener = new View.OnClickListener() {

			String url = pesan;
			int cId = chatId;
			Context context = cntx;
			String sf = serverFunction;
			int type = intent_type;

			@Override
			public void onClick(View v) {
				ActionController.open_ViewPhoto(context, url, type, sf, cId);
			}
		};

		return clickImgListener;
	}

	/**
	 * Replaces the content with a localized label for media message types, where each pair of
	 * codes such as 2 and 10 shares one label. Unknown types return the content unchanged.
	 */
	public static String wrapChatContent(Context context, int chatType, int type, String content) {
		String result = content;
		switch (type) {
		case 2:
		case 10:
			result = context.getText(R.string.rplcchat_file).toString();
			break;

		case 3:
		case 11:
			result = context.getText(R.string.rplcchat_picture).toString();
			break;

		case 5:
		case 13:
			result = context.getText(R.string.rplcchat_location).toString();
			break;

		case 6:
		case 14:
			result = context.getText(R.string.textBuzz).toString();
			break;
		case 7:
		case 15:
			result = context.getText(R.string.rplcchat_sticker).toString();
			break;
		// Type 1 content is read as two ';'-separated integers. The first is 0 for joining and
		// anything else for leaving, and the second is a profile id. For example, "0;42" with
		// profile 42 stored gives its nickname followed by the joined text.
		case 1:
			try {
				String[] data = result.split(";");
				int jenis = Integer.parseInt(data[0]);
				int profileId = Integer.parseInt(data[1]);

				DBAccess dba = new DBAccess(context);
				UserAll profile = dba.query_byID(UserAll.class, DBProvider.URI_USER_ALL, profileId);
				if (profile == null) {
					// A profile missing from the local store shows a fetching message with its id
					// in place of a nickname.
					result = context.getText(R.string.sedangMengambilProfil) + " " + profileId;
				} else if (jenis == 0) {
					result = profile.NICK_NAME + " " + context.getText(R.string.bergabungkeConference);
				} else {
					result = profile.NICK_NAME + " " + context.getText(R.string.meninggalkanConference);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 100:
		case 108:
			result = context.getText(R.string.rplcchat_snap).toString();
			break;
			
		case 101:
			result = context.getText(R.string.rplcchat_share).toString();
			break;
		default:
			break;
		}

		// This runs after the switch and turns type 11 in chat types 4 and 5 into the file label
		// instead of the picture label.
		if (chatType == 4 || chatType == 5) {
			if (type == 11) {
				result = context.getText(R.string.rplcchat_file).toString();
			}
		}

		return result;
	}

	/**
	 * Writes the new status back using the same chat type and reference selection. For an incoming
	 * snap set to status 5, it also deletes the local file when the snap is a file or image.
	 */
	public static void updateSnapFeaturesStatus(DBAccess dba, int chatType, int refId, int status, boolean isMyMsg) {
		String selection = "ChatType = ? AND RefId = ?";
		String[] selectionArgs = new String[] { chatType + "", refId + "" };
		SnapFeatures snapFeatures = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), selection, selectionArgs, null);
		if (snapFeatures != null) {
			snapFeatures.MESSAGE_STATUS = status;
			dba.update(new Tbl_SnapFeatures().getUri(), snapFeatures, null, selection, selectionArgs);
			if (!isMyMsg && status == 5) {
				if (snapFeatures.MESSAGE_TYPE == 2 || snapFeatures.MESSAGE_TYPE == 3) {
					File outputFile = new File(SirkletApplication.PATH_EXT_FILE, snapFeatures.FILE_NAME);
					// The result of delete is ignored, so a file that is already gone causes no
					// error.
					outputFile.delete();
				}
			}
		}
	}
}

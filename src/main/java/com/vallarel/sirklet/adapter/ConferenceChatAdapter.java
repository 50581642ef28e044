/*
 * Shows the messages of one conference as list rows, picking a layout from each message's stored
 * type and whether the sender is the local user. getView does all the work itself: it reads
 * columns from the cursor kept by swapCursor, inflates or reuses a layout, fills a fresh holder,
 * and copies the row's values into instance fields. A long-click listener writes its own row's
 * values back into those fields, so forward, getJenis and the action methods then act on the last
 * long-pressed row. File and photo rows attach ContentObservers to the transfer tables, which
 * update a progress bar and unregister themselves at 100.
 */
package com.vallarel.sirklet.adapter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.ChatRoom_Act;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Chat;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Others;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.data.social.ShareData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Conf_Member;
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Member;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransfer;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferIn;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferOut;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.form.ViewHolder_LayoutChatBody_Full;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.util.LocationUtil;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;
import com.vallarel.sirklet.view.ScalePicture;

import java.util.ArrayList;

/**
 * Adapter yang menampilkan daftar pesan chat dalam sebuah conference.
 * 
 * @see android.widget.CursorAdapter
 */
public class ConferenceChatAdapter extends CursorAdapter {

	/**
	 * Column aliases the supplied cursor must expose; getView and getItemViewType look each one up
	 * by name with getColumnIndex on every call.
	 */
	public static final String ALIAS_CHAT_ID = "_id";
	public static final String ALIAS_TRANSACTION_ID = "transactionId";
	public static final String ALIAS_CONFERENCE_MEMBER_ID = "conferenceMemberId";
	public static final String ALIAS_CONFERENCE_MEMBER_STATUS = "conferenceMemberStatus";
	public static final String ALIAS_CONFERENCE_MEMBER_ORDER = "conferenceMemberOrder";
	public static final String ALIAS_READ_STATUS = "readStatus";
	public static final String ALIAS_MSG_DATE = "msgDate";
	public static final String ALIAS_MSG_TYPE = "msgType";
	public static final String ALIAS_MSG_STATUS = "msgStatus";
	public static final String ALIAS_MSG_CONTENT = "msgContent";
	public static final String ALIAS_USER_PROFILE_ID = "userProfileId";
	public static final String ALIAS_USER_NAME = "userName";
	public static final String ALIAS_USER_PICTURE = "userPicture";
	public static final String ALIAS_USER_AV_STATUS = "userAvStatus";
	public static final String ALIAS_USER_STATUS = "userStatus";
	public static final String ALIAS_USER_VERIFIED = "userVerified";
	public static final String ALIAS_USER_ACTIVE_STATUS = "userActiveStatus";
	public static final String ALIAS_LINK_ATTACHMENT = "attachmentLink";

	/**
	 * Values of the row being bound, overwritten by every getView call and again by a long-click
	 * listener, which restores the pressed row's chat id, type, date, sender and content for the
	 * action methods to read.
	 */
	private int confChatId, jenis, profileID, confMbrId, confMbrStatus,confMbrOrder,
			status_pesan, status_baca, selectedChatId, selectedJenis,grpMemberOrder;
	/**
	 * Set by the last long click: whether the pressed message can be forwarded, read through
	 * forward().
	 */
	private boolean forward;
	private String pesan, tgl;

	/**
	 * Passed to SetupView, to the full-map and forward-picker openers and to the share navigation,
	 * so it must outlive the adapter's rows.
	 */
	private ChatRoom_Act chatFragment;
	private int confId;
	private Context context;
	private DBAccess dba;
	/**
	 * Only swapCursor sets this field, and getView moves it directly by position, so rows can be
	 * drawn only after a cursor has been supplied through swapCursor.
	 */
	private Cursor cursor;
	private SetupView sv;
	private int myProfileID;
	/**
	 * Replaced on every getView call; registerOthersObserverFile and registerOthersObserverImg
	 * read their progress bar from it, so they only work when called inside getView after this
	 * holder is filled.
	 */
	private ViewHolder_LayoutChatBody_Full holder = null;
	/**
	 * Type of the layout inflated most recently; a convertView is reused only when the new row's
	 * type equals it, and the value changes only when a new layout is inflated.
	 */
	int prevViewType = -1;
	/**
	 * Parses the JSON content of share messages into ShareData, both when binding and again inside
	 * the share click listener.
	 */
	private JSONSerializer serializer;

	/**
	 * The local profile id is read once here, so the split between own and others' layouts stays
	 * fixed for the adapter's lifetime.
	 */
	public ConferenceChatAdapter(Context context, Cursor c, int flags,
			int confId, ChatRoom_Act chatFragment) {
		super(context, c, flags);
		this.context = context;
		this.chatFragment = chatFragment;
		this.confId = confId;
		// Inisialisasi setup view
		sv = new SetupView(chatFragment);
		dba = new DBAccess(context);
		serializer = new JSONSerializer();
		myProfileID = ActionController.actionGetMyProfileID(context);
	}

	/**
	 * Mengganti cursor adapter dengan cursor baru dan menyimpannya untuk
	 * dipakai di getView.
	 * 
	 * @param c
	 *            Cursor yang berisi daftar chat baru.
	 * @return Cursor lama yang diganti.
	 * 
	 * @see android.widget.CursorAdapter
	 */
	@Override
	public Cursor swapCursor(Cursor c) {
		// CursorAdapter.swapCursor hands back the previous cursor without closing it, so closing
		// it is left to the caller; the new cursor is also kept in the field that getView
		// positions by hand.
		Cursor old = super.swapCursor(c);
		cursor = c;
		return old;
	}

	/**
	 * Left empty because getView is overridden and never calls the newView/bindView pair.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	/**
	 * Never reached through getView, which inflates its own layouts, so returning null has no
	 * effect on the list.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	/**
	 * Covers every index getItemViewType can return.
	 */
	@Override
	public int getViewTypeCount() {
		return 15;
	}

	/**
	 * Maps the stored message type and its sender to a layout index from 0 to 12, as used by
	 * getView. Attachment-like types 2, 10 and 11 become 0 (own) or 1 (others), labels (1) become
	 * 2, text and stickers (0, 7) become 7 or 8, photos (3) become 5 or 6, locations (5) become 3
	 * or 4, type 100 becomes 9 or 10, and type 101 becomes 11 or 12. Stored types not listed here
	 * become 7 or 8.
	 */
	private int getItemViewType(Cursor cursor) {
		// Both values come from the row the cursor currently points at, so the caller must
		// position the cursor first; getItemViewType(int) does this through getItem.
		int type = cursor.getInt(cursor.getColumnIndex(ALIAS_MSG_TYPE));
		int profileId = cursor.getInt(cursor
				.getColumnIndex(ALIAS_USER_PROFILE_ID));

		if (type == 2
				|| type == 11
				|| type == 10) {
			if (profileId == myProfileID) {
				type = 0;
			} else {
				type = 1;
			}
		} else if (type == 1) {
			type = 2;
		} else if (type == 0
				|| type == 7) {
			if (profileId == myProfileID) {
				type = 7;
			} else {
				type = 8;
			}
		} else if (type == 3) {
			if (profileId == myProfileID) {
				type = 5;
			} else {
				type = 6;
			}
		} else if (type == 5) {
			if (profileId == myProfileID) {
				type = 3;
			} else {
				type = 4;
			}
		} else if (type == 100) {
			if (profileId == myProfileID) {
				type = 9;
			} else {
				type = 10;
			}
		} else if (type == 101) {
			if (profileId == myProfileID) {
				type = 11;
			} else {
				type = 12;
			}
		} else {
			// For unlisted types, such as 6, getView takes the text branch and shows msgContent as
			// plain text because the stored type is not 7.
			if (profileId == myProfileID) {
				type = 7;
			} else {
				type = 8;
			}
		}

		return type;
	}

	@Override
	public int getItemViewType(int position) {
		// CursorAdapter.getItem moves the adapter's cursor to the position and returns it, so the
		// following lookup reads that row.
		Cursor cursor = (Cursor) getItem(position);
		return getItemViewType(cursor);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Layouts are inflated with a null parent, so their root layout parameters are not taken
		// from the list.
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A fresh holder is kept only when a layout is inflated; for a reused view it is replaced
		// by the holder stored in the view's tag.
		holder = new ViewHolder_LayoutChatBody_Full();

		int viewType = getItemViewType(position);
		// Inflation happens when there is nothing to recycle or the row's type differs from the
		// last inflated one; types outside 0 to 12 inflate nothing here.
		if (view == null || viewType != prevViewType) {
			prevViewType = viewType;
			if (viewType == 0) {
				view = vi.inflate(R.layout.layout_chat_body_attachment_my, null);
			} else if (viewType == 1) {
				view = vi.inflate(R.layout.layout_chat_body_attachment_others,
						null);
			} else if (viewType == 2) {
				view = vi.inflate(R.layout.layout_chat_body_label, null);
			} else if (viewType == 3) {
				view = vi.inflate(R.layout.layout_chat_body_location_my, null);
			} else if (viewType == 4) {
				view = vi.inflate(R.layout.layout_chat_body_location_others,
						null);
			} else if (viewType == 5) {
				view = vi.inflate(R.layout.layout_chat_body_photo_my, null);
			} else if (viewType == 6) {
				view = vi.inflate(R.layout.layout_chat_body_photo_others, null);
			} else if (viewType == 7) {
				view = vi.inflate(R.layout.layout_chat_body_text_my, null);
			} else if (viewType == 8) {
				view = vi.inflate(R.layout.layout_chat_body_text_others, null);
			} else if (viewType == 9) {
				view = vi.inflate(R.layout.layout_chat_body_snapchat_my, null);
			} else if (viewType == 10) {
				view = vi.inflate(R.layout.layout_chat_body_snapchat_others,
						null);
			} else if (viewType == 11) {
				view = vi.inflate(R.layout.layout_chat_body_share_my, null);
			} else if (viewType == 12) {
				view = vi.inflate(R.layout.layout_chat_body_share_others, null);
			}

			// The holder is stored as the tag so a later call that reuses this view gets the same
			// holder back.
			view.setTag(holder);
		} else {
			holder = (ViewHolder_LayoutChatBody_Full) view.getTag();
		}
		// Child views are looked up and styled again on every call, even for reused views, so
		// every holder field used below belongs to the current layout.
		holder.tvPesanBaru = (TextView) view.findViewById(R.id.tvPesanBaru);
		sv.stylize(holder.tvPesanBaru, ThemeManager.STYLE_TV.UNREAD_MSG_S);
		holder.tanggal = (TextView) view.findViewById(R.id.tanggal);
		sv.stylize(holder.tanggal, ThemeManager.STYLE_TV.UNREAD_MSG_S);
		holder.msgTime = (TextView) view.findViewById(R.id.msgTime);
		sv.stylize(holder.msgTime, ThemeManager.STYLE_TV.DARK_S);
		// Others' layouts show the sender's name and picture; own layouts and labels get a status
		// icon lookup instead.
		if (viewType == 1 || viewType == 14 || viewType == 4 || viewType == 6
				|| viewType == 8 || viewType == 10 || viewType == 12) {
			holder.userName = (Username) view.findViewById(R.id.userName);
			sv.stylize(holder.userName, ThemeManager.STYLE_TV.DARK_P);
			holder.userName.setVisibility(View.VISIBLE);
			holder.pp = (ProfilePicture) view.findViewById(R.id.pp);
			holder.pp.setVisibility(View.VISIBLE);
		} else {
			holder.imgStatus = (ImageView) view.findViewById(R.id.imgStatus);
		}
		// Each branch fetches only the views of that layout family, so holder fields for other
		// families stay null in this holder.
		if (viewType == 0 || viewType == 1) {
			// Attachment
			holder.layoutFile = (ViewGroup) view.findViewById(R.id.layoutFile);

			holder.img_file = (ImageView) view.findViewById(R.id.img_file);
			holder.img_file.setImageDrawable(sv.getThemeManager().getDrawable(
					"dicon_file"));

			holder.tv_filename_info = (TextView) view
					.findViewById(R.id.tv_filename_info);
			sv.stylize(holder.tv_filename_info, ThemeManager.STYLE_TV.DARK_P);

			holder.tv_filesize = (TextView) view.findViewById(R.id.tv_filesize);
			sv.stylize(holder.tv_filesize, ThemeManager.STYLE_TV.DARK_S);

			holder.tv_filename = (TextView) view.findViewById(R.id.tv_filename);
			sv.stylize(holder.tv_filename, ThemeManager.STYLE_TV.DARK_S);

			holder.lyt_pb_file = (ViewGroup) view.findViewById(R.id.lyt_pb_file);
			holder.pb_file = (ProgressBar) view.findViewById(R.id.pb_file);
			holder.btn_cancelfile = (ImageButton) view
					.findViewById(R.id.btn_cancelfile);
			holder.btn_cancelfile.setImageDrawable(sv.getThemeManager()
					.getDrawable("dicon_cancel_sending"));

			holder.img_divider_file = (ImageView) view
					.findViewById(R.id.img_divider_file);
			sv.stylize(holder.img_divider_file, ThemeManager.STYLE_IMG.DIVIDER_SMALL);

			holder.lyt_download_file = (ViewGroup) view
					.findViewById(R.id.lyt_download_file);
			holder.tv_downloadfile = (TextView) view
					.findViewById(R.id.tv_downloadfile);
			sv.stylize(holder.tv_downloadfile, ThemeManager.STYLE_TV.DARK_S);

			holder.img_file_detail = (ImageView) view
					.findViewById(R.id.img_file_detail);
			holder.img_file_detail.setImageDrawable(sv.getThemeManager()
					.getDrawable("dicon_arrow"));

		} else if (viewType == 2) {
			// Label
			holder.label = (EmoTextView) view.findViewById(R.id.label);
			sv.stylize(holder.label, ThemeManager.STYLE_TV.UNREAD_MSG_S);
		} else if (viewType == 3 || viewType == 4) {
			// Location
			holder.layoutLocation = (ViewGroup) view
					.findViewById(R.id.layoutLocation);
			holder.locationImg = (ImageView) view.findViewById(R.id.locationImg);
		} else if (viewType == 5 || viewType == 6) {
			holder.layoutImg = (ViewGroup) view.findViewById(R.id.layoutImg);
			holder.img = (ScalePicture) view.findViewById(R.id.img);

			holder.btn_cancelimg = (ImageButton) view
					.findViewById(R.id.btn_cancelimg);
			holder.btn_cancelimg.setImageDrawable(sv.getThemeManager()
					.getDrawable("dicon_cancel_sending"));

			holder.tv_imgsize = (TextView) view.findViewById(R.id.tv_imgsize);
			sv.stylize(holder.tv_imgsize, ThemeManager.STYLE_TV.DARK_S);

			holder.lyt_pb_img = (ViewGroup) view.findViewById(R.id.lyt_pb_img);
			holder.pb_img = (ProgressBar) view.findViewById(R.id.pb_img);

		} else if (viewType == 7 || viewType == 8) {
			// Text
			holder.lyt_msg = (ViewGroup) view.findViewById(R.id.lyt_msg);
			holder.msg = (EmoTextView) view.findViewById(R.id.msg);
			sv.stylize(holder.msg, ThemeManager.STYLE_TV.DARK_P);

		} else if (viewType == 9 || viewType == 10) {
			holder.layoutSnap = (ViewGroup) view.findViewById(R.id.layoutSnap);
			holder.ic_wizper = (ImageView) view.findViewById(R.id.ic_wizper);
			holder.tvWizper = (TextView) view.findViewById(R.id.tvWizper);
			sv.stylize(holder.tvWizper, ThemeManager.STYLE_TV.DARK_P);

			holder.tvWizperStatus = (TextView) view
					.findViewById(R.id.tvWizperStatus);
			sv.stylize(holder.tvWizperStatus, ThemeManager.STYLE_TV.ERROR);

			holder.img_wizper_divider = (ImageView) view
					.findViewById(R.id.img_wizper_divider);
			sv.stylize(holder.img_wizper_divider, ThemeManager.STYLE_IMG.DIVIDER_SMALL);

			holder.lyt_wizper_view = (ViewGroup) view
					.findViewById(R.id.lyt_wizper_view);

			holder.tv_wizper_warning = (TextView) view
					.findViewById(R.id.tv_wizper_warning);
			sv.stylize(holder.tv_wizper_warning, ThemeManager.STYLE_TV.ERROR);

			holder.img_wizper_view_detail = (ImageView) view
					.findViewById(R.id.img_wizper_view_detail);
			holder.img_wizper_view_detail.setImageDrawable(sv
					.getThemeManager().getDrawable("dicon_arrow"));
		} else if (viewType == 11 || viewType == 12) {
			holder.layoutShare = (ViewGroup) view
					.findViewById(R.id.layoutShare);
			holder.share_img = (ScalePicture) view.findViewById(R.id.share_img);
			holder.tvShareDate = (TextView) view.findViewById(R.id.tvShareDate);
			sv.stylize(holder.tvShareDate, ThemeManager.STYLE_TV.DARK_S);
			holder.sharedTitle = (TextView) view.findViewById(R.id.sharedTitle);
			sv.stylize(holder.sharedTitle, ThemeManager.STYLE_TV.DARK_P);
			holder.tvInfo1 = (TextView) view.findViewById(R.id.tvInfo1);
			sv.stylize(holder.tvInfo1, ThemeManager.STYLE_TV.DARK_P);
			holder.tvInfo2 = (EmoTextView) view.findViewById(R.id.tvInfo2);
			sv.stylize(holder.tvInfo2, ThemeManager.STYLE_TV.DARK_P);
			holder.img_divider_share = (ImageView) view
					.findViewById(R.id.img_divider_share);
			sv.stylize(holder.img_divider_share, ThemeManager.STYLE_IMG.DIVIDER);

			holder.lyt_share_detail = (ViewGroup) view
					.findViewById(R.id.lyt_share_detail);
			holder.repostTitle = (Username) view
					.findViewById(R.id.repostTitle);
			holder.repostTitle.setSingleLine(false);
			sv.stylize(holder.repostTitle, ThemeManager.STYLE_TV.DARK_S);
		
			holder.img_share_detail = (ImageView) view
					.findViewById(R.id.img_share_detail);
			holder.img_share_detail.setImageDrawable(sv.getThemeManager()
					.getDrawable("dicon_arrow"));
		}

		// The previous row is read first to decide the date header and the new-message marker; at
		// position 0 prevDate stays null, which forces the date header on.
		String prevDate = null;
		int prevReadStat = 0;
		if (position != 0) {
			cursor.moveToPosition(position - 1);
			prevDate = cursor.getString(cursor.getColumnIndex(ALIAS_MSG_DATE));
			prevReadStat = cursor.getInt(cursor
					.getColumnIndex(ALIAS_READ_STATUS));
		}
		// Moves the shared cursor back to the current row, since the step above left it on the
		// previous one and every read below depends on this position.
		cursor.moveToPosition(position);
		confChatId = cursor.getInt(cursor.getColumnIndex(ALIAS_CHAT_ID));
		confMbrId = cursor.getInt(cursor
				.getColumnIndex(ALIAS_CONFERENCE_MEMBER_ID));
		confMbrId = cursor.getInt(cursor
				.getColumnIndex(ALIAS_CONFERENCE_MEMBER_ORDER));
		confMbrStatus = cursor.getInt(cursor
				.getColumnIndex(ALIAS_CONFERENCE_MEMBER_STATUS));
		pesan = cursor.getString(cursor.getColumnIndex(ALIAS_MSG_CONTENT));
		tgl = cursor.getString(cursor.getColumnIndex(ALIAS_MSG_DATE));
		status_pesan = cursor.getInt(cursor.getColumnIndex(ALIAS_MSG_STATUS));
		jenis = cursor.getInt(cursor.getColumnIndex(ALIAS_MSG_TYPE));
		status_baca = cursor.getInt(cursor.getColumnIndex(ALIAS_READ_STATUS));
		profileID = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_PROFILE_ID));
		grpMemberOrder = cursor.getInt(cursor.getColumnIndex(ALIAS_CONFERENCE_MEMBER_ORDER));

		// Own messages get time, bubble style and status icon; labels (type 2) skip all of this
		// because their layout shows only the label text.
		if (profileID == myProfileID) {
			if (viewType != 2) {
				holder.msgTime.setText(DateTime.getDisplayDate(tgl, "HH:mm"));
				if (viewType == 0) {
					sv.stylize(holder.layoutFile,
							ThemeManager.STYLE_VG_CHAT.ATTACHMENT_MY);
				} else if (viewType == 3) {
					sv.stylize(holder.layoutLocation,
							ThemeManager.STYLE_VG_CHAT.LOCATION_MY);
				} else if (viewType == 5) {
					sv.stylize(holder.layoutImg, ThemeManager.STYLE_VG_CHAT.PHOTO_MY);
				} else if (viewType == 7) {
					// Stored type 7 is a sticker, drawn without a bubble background; other text
					// messages get the own-text bubble style.
					if (jenis == 7) {
						holder.lyt_msg.setBackgroundDrawable(null);
					}else{
						sv.stylize(holder.lyt_msg, ThemeManager.STYLE_VG_CHAT.TEXT_MY);
					}
				} else if (viewType == 11) {
					sv.stylize(holder.layoutShare, ThemeManager.STYLE_VG_CHAT.SHARE_MY);
				} else if(viewType == 9){
					sv.stylize(holder.layoutSnap, ThemeManager.STYLE_VG_CHAT.SNAP_MY);
				}
				// color msg status
				if (status_pesan == -1) {
					holder.imgStatus.setVisibility(View.VISIBLE);
					holder.imgStatus.setImageDrawable(sv
							.getDynamicIcon("dicon_chat_failed"));
				} else {
					holder.imgStatus.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			if (viewType != 2) {
				// Others
				holder.userName.setName(
						cursor.getInt(cursor.getColumnIndex(ALIAS_USER_VERIFIED)),
						cursor.getString(cursor.getColumnIndex(ALIAS_USER_NAME)),
						cursor.getInt(cursor.getColumnIndex(ALIAS_USER_ACTIVE_STATUS)));
				holder.msgTime.setText(DateTime.getDisplayDate(tgl, "HH:mm"));
				// Loads the sender's picture from the userPicture column at size argument 30,
				// framed with the theme's frame color.
				holder.pp.loadImage(
						sv.getPPFrameColor(),
						30,
						cursor.getString(cursor.getColumnIndex(ALIAS_USER_PICTURE)));
				// The field initializer copies the sender id when the listener is created, so a
				// later click opens the right timeline even after profileID has been changed by
				// other rows.
				View.OnClickListener clickPerson = new View.OnClickListener() {
					int pid = profileID;

					@Override
					public void onClick(View v) {
						// open profile
						ActionController.open_Trc_Timeline_Act(context, pid);
					}
				};
				holder.pp.setOnClickListener(clickPerson);
				if (viewType == 1) {
					sv.stylize(holder.layoutFile,
							ThemeManager.STYLE_VG_CHAT.ATTACHMENT_OTHERS);
				} else if (viewType == 4) {
					sv.stylize(holder.layoutLocation,
							ThemeManager.STYLE_VG_CHAT.LOCATION_OTHERS);
				} else if (viewType == 6) {
					sv.stylize(holder.layoutImg, ThemeManager.STYLE_VG_CHAT.PHOTO_OTHERS);
				} else if (viewType == 8) {
					if (jenis == 7) {
						holder.lyt_msg.setBackgroundDrawable(null);
					} else {
						// The member order of this row is passed to stylize together with the
						// others' text style.
						sv.stylize(holder.lyt_msg, ThemeManager.STYLE_VG_CHAT.TEXT_OTHERS, grpMemberOrder);
					}
				} else if (viewType == 12) {
					sv.stylize(holder.layoutShare, ThemeManager.STYLE_VG_CHAT.SHARE_OTHERS);
				} else if(viewType == 10){
					sv.stylize(holder.layoutSnap, ThemeManager.STYLE_VG_CHAT.SNAP_OTHERS);
				}
			}
		}

		if (viewType == 0 || viewType == 1) {
			// Attachment
			String fileSize = ChatRoom_Act.getFileSize(context, confChatId,
					"SendConferenceMessage");
			holder.tv_filesize.setText(fileSize);
			holder.tv_filename.setText(pesan);
			ChatRoom_Act.setProgressObserver(context, holder.pb_file, null, null);
				
			// Tapping the file icon opens the folder for the file named in msgContent; the
			// branches below remove this listener when the file is not available.
			View.OnClickListener viewFolderListener = Ctrl_Chat.getViewFolderOCL(
					context, pesan);
			holder.img_file.setOnClickListener(viewFolderListener);
			
			if (viewType == 0) {
				holder.lyt_download_file.setVisibility(View.GONE);
				holder.img_divider_file.setVisibility(View.GONE);
				
				// Captures the chat id at creation and writes it back into confChatId on click, so
				// the cancel targets this row rather than the row bound last.
				View.OnClickListener clickFileCancelListener = new View.OnClickListener() {
					int id = confChatId;

					@Override
					public void onClick(View v) {
						confChatId = id;
						actionCancelSending(confChatId);
					}
				};
				holder.btn_cancelfile.setOnClickListener(clickFileCancelListener);

				// Status -2 is the outgoing state that shows the progress bar and cancel button;
				// the bar starts at the current outgoing progress for this chat id.
				if (status_pesan == -2) {
					holder.lyt_pb_file.setVisibility(View.VISIBLE);
					holder.btn_cancelfile.setVisibility(View.VISIBLE);

					int progress = ChatRoom_Act.getProgressBarOut(
							context, cursor.getInt(cursor
									.getColumnIndex(ALIAS_CHAT_ID)),
							"SendConferenceMessage");
					holder.pb_file.setProgress(progress);

					// Set Progress
					ContentObserver obs = new ContentObserver(new Handler()) {
						int chatId = cursor.getInt(cursor
								.getColumnIndex(ALIAS_CHAT_ID));
						ProgressBar pb = holder.pb_file;

						public void onChange(boolean selfChange) {
							super.onChange(selfChange);
							int progress = ChatRoom_Act.getProgressBarOut(
									context, chatId,
									"SendConferenceMessage");
							pb.setProgress(progress);

							if (progress == 100) {
								context.getContentResolver()
								.unregisterContentObserver(this);

								pb.setVisibility(View.GONE);
							}
						}
					};
					ChatRoom_Act.setProgressObserver(context, holder.pb_file, obs,
							new Tbl_Svc_FileTransferOut().getUri());
				} else {
					holder.lyt_pb_file.setVisibility(View.GONE);
				}
			} else {
				holder.btn_cancelfile.setVisibility(View.GONE);
				
				// The listener starts a download with argument 3 only when the file is not yet on
				// disk, then notifies the conference message URI in either case so observers of
				// that table refresh.
				View.OnClickListener btnSimpanListener = new View.OnClickListener() {
					String url = pesan;
					int cId = confChatId;
					@Override
					public void onClick(View v) {
                     if (!XImage.isAttachmentExist(url)) {
						CtrlView_Security.downloadFile(context, cId,
								3,
								"SendConferenceMessage");
					 }
                     context.getContentResolver().notifyChange(
								new Tbl_Conf_Message().getUri(), null);
					}
				};
				holder.tv_downloadfile.setOnClickListener(btnSimpanListener);
				
				// Status -1 hides progress, download button and divider, and drops the folder
				// listener so the icon does nothing.
				if (status_pesan == -1) {
					holder.lyt_pb_file.setVisibility(View.GONE);
					holder.lyt_download_file.setVisibility(View.GONE);
					holder.img_divider_file.setVisibility(View.GONE);
					
					holder.img_file.setOnClickListener(null);
				}else if (XImage.isAttachmentExist(pesan)) {
					holder.lyt_pb_file.setVisibility(View.GONE);
					holder.lyt_download_file.setVisibility(View.GONE);
					holder.img_divider_file.setVisibility(View.GONE);
					
				} else {
					// File not on disk: with no transfer record for this chat id all controls are
					// hidden; a running download shows progress and an observer; otherwise the
					// download button and divider are shown.
					holder.img_file.setOnClickListener(null);
					
					DBAccess dba = new DBAccess(context);
					if (dba.query_isEmpty(new Tbl_Svc_FileTransfer().getUri(),
							"localReferenceId=? AND serverFunction=?",
							new String[] { confChatId + "", "SendConferenceMessage" })) {
						
						holder.lyt_pb_file.setVisibility(View.GONE);
						holder.lyt_download_file.setVisibility(View.GONE);
						holder.img_divider_file.setVisibility(View.GONE);
					} else {
						CtrlView_Security ctrv = new CtrlView_Security();
						if (ctrv.checkFileIsDownloading(context, confChatId,
								3,
								"SendConferenceMessage")) {
							
							holder.lyt_pb_file.setVisibility(View.VISIBLE);
							holder.lyt_download_file.setVisibility(View.GONE);
							holder.img_divider_file.setVisibility(View.GONE);

							registerOthersObserverFile();
						} else {
							holder.lyt_pb_file.setVisibility(View.GONE);
							holder.lyt_download_file.setVisibility(View.VISIBLE);
							
							holder.img_divider_file.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		} else if (viewType == 2) {
			// Label
			holder.label.setText(ActionController.getLabelMessage(context,
					pesan, profileID)
					+ "\n" + DateTime.getDisplayDate(tgl, "HH:mm"));
		} else if (viewType == 3 || viewType == 4) {
			// Location

			View.OnClickListener clickbtnLocationListener = new View.OnClickListener() {

				// The location is parsed when the listener is created, so the map opened on click
				// matches this row even after the view is reused for another location.
				Location tempLoc = LocationUtil.deserialize(pesan);

				@Override
				public void onClick(View v) {
					LocationUtil.openFullMap(chatFragment, tempLoc);
				}
			};
			holder.locationImg.setOnClickListener(clickbtnLocationListener);

			Location loc = LocationUtil.deserialize(pesan);
			// A static map URL of size 300 by 250 is built from the same location and stored as
			// the image view's tag before DownloadImagesTask is run with that view.
			String mapUrl = LocationUtil.getURL_StaticMap(loc, 300, 250);
			holder.locationImg.setTag(mapUrl);
			DownloadImagesTask Dit = new DownloadImagesTask();
			Dit.execute(holder.locationImg);
		} else if (viewType == 5 || viewType == 6) {
			// image
			View.OnClickListener viewImgListener = Ctrl_Chat.getViewImageOCL(
					context, pesan, confChatId,
					"SendConferenceMessage",
					6);
			holder.img.setImagePath(SirkletApplication.PATH_PICTURE, pesan,
					R.drawable.def_thumbnailloading);
			holder.img.setOnClickListener(viewImgListener);

			String fileSize = ChatRoom_Act.getFileSize(context, confChatId,
					"SendConferenceMessage");
			holder.tv_imgsize.setText(fileSize);
			ChatRoom_Act.setProgressObserver(context, holder.pb_img, null, null);

			// Own photos follow the file rule: status -2 shows the cancel button and an outgoing
			// progress bar with a self-unregistering observer, any other status hides both.
			if (myProfileID == profileID) {
				View.OnClickListener clickImgCancelListener = new View.OnClickListener() {
					int id = confChatId;

					@Override
					public void onClick(View v) {
						confChatId = id;
						actionCancelSending(confChatId);
					}
				};
				holder.btn_cancelimg
						.setOnClickListener(clickImgCancelListener);

				if (status_pesan != -2) {
					holder.btn_cancelimg.setVisibility(View.GONE);
					holder.lyt_pb_img.setVisibility(View.GONE);
				} else {
					holder.btn_cancelimg.setVisibility(View.VISIBLE);
					holder.lyt_pb_img.setVisibility(View.VISIBLE);

					int progress = ChatRoom_Act.getProgressBarOut(
							context, cursor.getInt(cursor
									.getColumnIndex(ALIAS_CHAT_ID)),
							"SendConferenceMessage");
					holder.pb_img.setProgress(progress);

					// Set Progress
					ContentObserver obs = new ContentObserver(new Handler()) {
						int chatId = cursor.getInt(cursor
								.getColumnIndex(ALIAS_CHAT_ID));
						ProgressBar pb = holder.pb_img;

						public void onChange(boolean selfChange) {
							super.onChange(selfChange);
							int progress = ChatRoom_Act.getProgressBarOut(
									context, chatId,
									"SendConferenceMessage");
							pb.setProgress(progress);

							if (progress == 100) {
								context.getContentResolver()
								.unregisterContentObserver(this);

								pb.setVisibility(View.GONE);
							}
						}
					};
					ChatRoom_Act.setProgressObserver(context, holder.pb_img, obs,
							new Tbl_Svc_FileTransferOut().getUri());
				}
			} else {
				// Received photo: a full picture on disk hides the bar; with only a thumbnail, a
				// running download (argument 4) shows incoming progress and registers an observer;
				// with neither, tapping the image does nothing.
				holder.btn_cancelimg.setVisibility(View.GONE);
				if (status_pesan == -1) {
					// do nothing
				} else if (XImage.isPictureExist(pesan)) {
					holder.lyt_pb_img.setVisibility(View.GONE);
				} else if (XImage.isThumbnailExist(pesan)) {
					CtrlView_Security ctrv = new CtrlView_Security();
					if (ctrv.checkFileIsDownloading(context, confChatId,
							4,
							"SendConferenceMessage")) {
						holder.lyt_pb_img.setVisibility(View.VISIBLE);

						int progress = ChatRoom_Act.getProgressBarIn(
								context, confChatId,
								"SendConferenceMessage");
						holder.pb_img.setProgress(progress);

						registerOthersObserverImg();
					} else {
						holder.lyt_pb_img.setVisibility(View.GONE);
					}
				} else {
					holder.img.setOnClickListener(null);
					holder.lyt_pb_img.setVisibility(View.GONE);
				}
			}
		} else if (viewType == 7 || viewType == 8) {
			// Text atau sticker
			if(jenis != 7){
				holder.msg.setText(pesan);
			}else if(jenis == 7){
				holder.msg.setSticker(pesan);
			}
		} else if (viewType == 9 || viewType == 10) {
			String localTime;
			// Snap settings are looked up by chat type 3 and this chat id; the whole snap section
			// is skipped when no record exists.
			SnapFeatures snapFeatures = dba.query_first(SnapFeatures.class,
					new Tbl_SnapFeatures().getUri(),
					"ChatType = ? AND RefId = ?",
					new String[] { "3",
							confChatId + "" }, null);
			if (snapFeatures != null) {

				// Status 5, 4 and 6 each show the fixed label with a status line; any other status
				// hides the status line and lists duration and expiry, where EXPIRED is divided by
				// 60.0, so 90 prints as 1.5.
				if (snapFeatures.MESSAGE_STATUS == 5) {
					holder.ic_wizper.setImageResource(R.drawable.snapchat_expired);
					holder.tvWizper.setText(context.getText(R.string.wizper));
					holder.tvWizperStatus.setVisibility(View.VISIBLE);
					holder.tvWizperStatus.setText(context.getText(R.string.wizper_status_expired));

				} else if (snapFeatures.MESSAGE_STATUS == 4) {
					holder.ic_wizper.setImageResource(R.drawable.snapchat_opened);
					holder.tvWizper.setText(context.getText(R.string.wizper));
					holder.tvWizperStatus.setVisibility(View.VISIBLE);
					holder.tvWizperStatus.setText(context.getText(R.string.wizper_status_opened));

				} else if(snapFeatures.MESSAGE_STATUS == 6){
					holder.ic_wizper.setImageResource(R.drawable.snapchat_received);
					holder.tvWizper.setText(context.getText(R.string.wizper));
					holder.tvWizperStatus.setVisibility(View.VISIBLE);
					holder.tvWizperStatus.setText(context.getText(R.string.wizper_status_failed));
					
				} else {		
					holder.ic_wizper.setImageResource(R.drawable.snapchat_received);
					holder.tvWizperStatus.setVisibility(View.GONE);
					holder.tvWizper.setText(context.getText(R.string.wizper)
							+ "\n" + context.getText(R.string.dur)
							+ snapFeatures.DURATION + " "
							+ context.getText(R.string.detik) + "\n"
							+ context.getText(R.string.exp) + " "
							+ (snapFeatures.EXPIRED / 60.0) + " "
							+ context.getText(R.string.jam));
				}

				// Only others' snaps can show the view control: it is hidden for status 5 and 4,
				// shown for status 0, and left as it was for any other status.
				if (viewType == 10) {
					if (snapFeatures.MESSAGE_STATUS != 5
							&& snapFeatures.MESSAGE_STATUS != 4) {
						if (snapFeatures.MESSAGE_STATUS == 0) {
							// view snapchat
							holder.lyt_wizper_view.setVisibility(View.VISIBLE);
							holder.img_wizper_divider
									.setVisibility(View.VISIBLE);
							// The stored date is converted to a local "yyyy-MM-dd HH:mm:ss" string
							// and checked against 60 times EXPIRED, so EXPIRED 90 gives a range of
							// 5400; when out of range the message status is written as 5.
							localTime = DateTime.getDisplayDate(tgl,
									"yyyy-MM-dd HH:mm:ss");

							boolean is_expired = !DateTime.isInRange(localTime,
									(60 * snapFeatures.EXPIRED));

							if (is_expired) {
								CtrlView_Chat
										.updateMessageStatus(
												context,
												"SendConferenceMessage",
												confChatId,
												5);
							}
						}
					} else {
						holder.lyt_wizper_view.setVisibility(View.GONE);
						holder.img_wizper_divider.setVisibility(View.GONE);
					}
				} else {
					holder.lyt_wizper_view.setVisibility(View.GONE);
					holder.img_wizper_divider.setVisibility(View.GONE);
				}

				// The listener is built from the snap record with a flag that is true for own
				// snaps (type 9) and the message date.
				View.OnClickListener clickViewListener = Ctrl_Chat
						.getSnapChatOCL(context, snapFeatures, viewType == 9, tgl);
				holder.lyt_wizper_view.setOnClickListener(clickViewListener);
			}
		} else if (viewType == 11 || viewType == 12) {
			// Defaults are empty strings, so if the JSON fails to parse every optional view below
			// is hidden and the shared title gets an empty type.
			String type = "";
			String date = "";
			String title = "";
			String info1 = "";
			String info2 = "";
			String apllication_name = "";
			String img = "";
			try {
				ShareData sData = serializer.deserialize(ShareData.class, pesan);
				apllication_name = sData.ApplicationName;
				date = sData.Date;
				info1 = sData.Info1;
				info2 = sData.Info2;
				title = sData.Title;
				img = sData.PictureName;

				// Share types 1 to 4 select a label string; any other type leaves the label empty.
				if (sData.Type == 1) {
					type = context.getString(R.string.share_anc);
				} else if (sData.Type == 4) {
					type = context.getString(R.string.share_closedcase);
				} else if (sData.Type == 2) {
					type = context.getString(R.string.share_report);
				} else if (sData.Type == 3) {
					type = context.getString(R.string.share_review);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.repostTitle.setSharedTitle(type, apllication_name);
			
			// Each optional field is shown only when it is neither null nor empty, and is hidden
			// otherwise so a reused view does not keep the previous row's value.
			if (img != null && !img.equalsIgnoreCase("")) {
				holder.share_img.setVisibility(View.VISIBLE);
				holder.share_img.setImagePath(SirkletApplication.PATH_PICTURE, img,
						R.drawable.def_thumbnailloading);
			}else{
				holder.share_img.setVisibility(View.GONE);
			}

			if (title != null && !title.equalsIgnoreCase("")) {
				holder.sharedTitle.setVisibility(View.VISIBLE);
				holder.sharedTitle.setText(title);
			}else{
				holder.sharedTitle.setVisibility(View.GONE);
			}
			if (date != null && !date.equalsIgnoreCase("")) {
				holder.tvShareDate.setVisibility(View.VISIBLE);
				holder.tvShareDate.setText(DateTime.getDisplayDate(date,
						"dd MMM yyyy, HH:mm"));
			}else{
				holder.tvShareDate.setVisibility(View.GONE);
			}

			if (info1 != null && !info1.equalsIgnoreCase("")) {
				holder.tvInfo1.setVisibility(View.VISIBLE);
				holder.tvInfo1.setText(info1);
			}else{
				holder.tvInfo1.setVisibility(View.GONE);
			}

			if (info2 != null && !info2.equalsIgnoreCase("")) {
				holder.tvInfo2.setVisibility(View.VISIBLE);
				holder.tvInfo2.setText(info2);
			}else{
				holder.tvInfo2.setVisibility(View.GONE);
			}

			// The listener captures the type and raw content at creation and re-parses the content
			// on click; only type 101 opens the destination, with the parsed share type and
			// arguments.
			holder.layoutShare.setOnClickListener(new View.OnClickListener() {
				int jns = jenis;
				String msg = pesan;

				@Override
				public void onClick(View v) {
					if (jns == 101) {
						try {
							ShareData sData = serializer.deserialize(
									ShareData.class, msg);
							Ctrl_Others.gotoSwarakitaListener(chatFragment,
									SirkletApplication.SWARAKITA_WARGA,
									sData.Type, sData.ArgumentAttrs);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}

		// Captured copies of the row's values are written back into the instance fields on long
		// click, so the action methods and forward() work on the pressed row; returning false
		// leaves the event unconsumed for other long-click handling.
		View.OnLongClickListener longListener = new View.OnLongClickListener() {

			int jns = jenis, chatId = confChatId, pid = profileID;
			String isi_pesan = pesan;
			String tanggal = tgl;

			@Override
			public boolean onLongClick(View v) {
				confChatId = chatId;
				jenis = jns;
				tgl = tanggal;
				profileID = pid;
				pesan = isi_pesan;

				forward = true;
				// Forwarding is refused for attachments (2) or photos (3) not on disk, for shares
				// (101), and for types 6 and 100; for example a type 3 message whose picture
				// exists stays forwardable.
				if (jenis == 2
						&& !XImage.isAttachmentExist(pesan)) {
					forward = false;
				} else if (jenis == 3
						&& !XImage.isPictureExist(pesan)) {
					forward = false;
				} else if (jenis == 101) {
					forward = false;
				}
				if (forward
						&& (jenis == 6 
						|| jenis == 100)) {
					forward = false;
				}
				return false;
			}
		};
		view.setOnLongClickListener(longListener);

		// isi tanggal dan pesan belum dibaca

		if (prevDate == null) {
			holder.tanggal.setVisibility(View.VISIBLE);
			holder.tvPesanBaru.setVisibility(View.GONE);
		} else {
			if (DateTime.isSameDate(
					cursor.getString(cursor.getColumnIndex(ALIAS_MSG_DATE)),
							prevDate)) {
				holder.tanggal.setVisibility(View.GONE);
			} else {
				holder.tanggal.setVisibility(View.VISIBLE);
			}

			// The new-message marker appears only on a row with read status 0 directly after a row
			// with read status 1, marking where unread messages start.
			if (prevReadStat == 1
					&& cursor.getInt(cursor.getColumnIndex(ALIAS_READ_STATUS)) == 0) {
				holder.tvPesanBaru.setVisibility(View.VISIBLE);
			} else {
				holder.tvPesanBaru.setVisibility(View.GONE);
			}
		}
		// Header text is written only when the header is visible, formatted from this row's date.
		if (holder.tanggal.getVisibility() == View.VISIBLE) {
			holder.tanggal.setText(DateTime.getDisplayDate(
					cursor.getString(cursor.getColumnIndex(ALIAS_MSG_DATE)),
					"dd MMM yyyy"));
		}
		// jika member sudah tidak aktif, maka akan terlihat lebih gelap dari
		// sebelumnya
		if (confMbrStatus != 0 && jenis != 1) {
			view.setAlpha(0.3f);
		} else {
			view.setAlpha(1.0f);
		}

		return view;
	}

	/**
	 * Reads confChatId and holder at call time, so it must be called from getView after the file
	 * views of the current row are bound; the observer follows the incoming transfer table and
	 * unregisters itself at 100.
	 */
	private void registerOthersObserverFile() {
		ContentObserver obs = new ContentObserver(new Handler()) {
			int cId = confChatId;
			ProgressBar pb = holder.pb_file;

			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				int progress = ChatRoom_Act.getProgressBarIn(
						context, cId,
						"SendConferenceMessage");
				pb.setProgress(progress);

				if (progress == 100) {
					context.getContentResolver()
					.unregisterContentObserver(this);

					pb.setVisibility(View.GONE);
				}
			}
		};
		ChatRoom_Act.setProgressObserver(context, holder.pb_file, obs,
				new Tbl_Svc_FileTransferIn().getUri());
	}

	/**
	 * Same rule as the file variant, but bound to the current row's photo progress bar.
	 */
	private void registerOthersObserverImg() {
		ContentObserver obs = new ContentObserver(new Handler()) {
			int cId = confChatId;
			ProgressBar pb = holder.pb_img;

			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				int progress = ChatRoom_Act.getProgressBarIn(
						context, cId,
						"SendConferenceMessage");
				pb.setProgress(progress);

				if (progress == 100) {
					context.getContentResolver()
					.unregisterContentObserver(this);

					pb.setVisibility(View.GONE);
				}
			}
		};
		ChatRoom_Act.setProgressObserver(context, holder.pb_img, obs,
				new Tbl_Svc_FileTransferIn().getUri());
	}

	/**
	 * Result of the most recent long click; false until a long click has happened.
	 */
	public boolean forward() {
		return forward;
	}

	/**
	 * Stored message type of the last long-pressed row, or of the last bound row when getView ran
	 * after the long click.
	 */
	public int getJenis() {
		return jenis;
	}

	/**
	 * Builds a comma-separated list of this conference's member IDs, so IDs 4, 7 and 9 give
	 * "4,7,9", and opens the forward picker with the conference id and the last long-pressed
	 * content; with no members nothing happens.
	 */
	public void actionForwardMessage() {
		ArrayList<Conf_Member> res = new DBAccess(context).query_where(
				Conf_Member.class, new Tbl_Conf_Member().getUri(),
				"ConfId=?",
				new String[] { confId + "" });
		if (res.size() > 0) {
			String defSet = "";
			for (int i = 0; i < res.size(); i++) {
				if (i == 0) {
					defSet = defSet + res.get(i).ID;
				} else {
					defSet = defSet + "," + res.get(i).ID;
				}
			}
			Bundle bundle = new Bundle();
			bundle.putInt("bundleCode", confId);
			bundle.putString("bundleMsg", pesan);
			ActionController.open_PemilihanGrupKontak_ForwardMsg(chatFragment,
					defSet, bundle);
		}
	}

	/**
	 * Marks the outgoing transfer for this local chat id under the SendConferenceMessage function
	 * name, which the cancel buttons of own file and photo rows call.
	 */
	public void actionCancelSending(int localId) {
		CtrlView_Security.changeTableSendingFileState(context,
				"SendConferenceMessage", localId);
	}

	/**
	 * Copies the content of the last long-pressed row, which is the file or picture name rather
	 * than text for attachment types.
	 */
	public void actionCopyText() {
		ActionController.actionCopyText(context, pesan);
	}

	/**
	 * Deletes the last long-pressed chat id, passing 2 as the first argument to deleteChatAt.
	 */
	public void actionDelete() {
		CtrlView_Chat
				.deleteChatAt(context, 2,
						confChatId);
		
	}
}

/*
 * Turns each row of a chat-message cursor into a chat bubble view: every row is sorted by message
 * type and sending status into one layout pair (mine/others), and getView then inflates or reuses
 * the view, looks up and themes its subviews, fills in the content for that type, and attaches
 * click listeners and progress observers. The shared cursor is moved to the previous row and then
 * back to the current one on every bind. This is how the date header and the first-unread marker
 * are decided. Many per-row values live in instance fields that are overwritten on each bind, so
 * listeners and observers copy what they need into their own fields when they are created. A long
 * press stores the chosen message in the selected* fields, which forward(), getJenis() and the
 * action methods read later, so those calls only make sense after a long press.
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
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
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
import com.vallarel.sirklet.view.ScalePicture;

public class FrmChatAdapter extends CursorAdapter{
	/**
	 * Profile id passed into the forward bundle. selectedChatId is the chat id from the last long
	 * press or cancel click, and actionDeleteAt uses it.
	 */
	private int friendProfileID, selectedChatId;
	/**
	 * Thread id, used only as a value in the forward bundle.
	 */
	private int threadId;
	/**
	 * Content of the message picked by the last long press, read by actionForwardMessage and
	 * actionCopyText.
	 */
	private String selectedMsg;
	private Context context;
	/**
	 * Kept in step with the adapter's own cursor by swapCursor, because getView and the observers
	 * read this field directly.
	 */
	private Cursor cursor;
	/**
	 * Holder of the row being bound right now. registerOthersObserverFile/Img read it, so they
	 * must run inside getView after the holder for that row is set.
	 */
	private ViewHolder_LayoutChatBody_Full holder = null;
	/**
	 * Theming helper built from the chat activity; stylize and getThemeManager().getDrawable apply
	 * styles and icons by name.
	 */
	private SetupView sv;
	private ChatRoom_Act chatFragment;
	/**
	 * Used for the snap-feature lookup in getView.
	 */
	private DBAccess dba;
	/**
	 * Result of the last long press; starts false, so forward() is false until a row has been
	 * long-pressed.
	 */
	private boolean forward;
	/**
	 * Per-row scratch values: jenis (message type), pesan (content), chatId, status_pesan,
	 * status_pengiriman and tgl are rewritten on every getView, and any closure that needs them
	 * copies them into its own field first.
	 */
	private int jenis;
	private String pesan;
	private int chatId;
	/**
	 * Message type of the last long-pressed row, returned by getJenis(); 0 before any long press.
	 */
	private int selectedJenis;
	private int status_pesan;
	private int status_pengiriman;
	private String tgl;
	/**
	 * Parses the JSON share payload of type-101 messages in getView and in the share click
	 * listener.
	 */
	private JSONSerializer serializer;
	
	/**
	 * View type of the most recently inflated view; getView reuses convertView only when the row's
	 * type equals this value.
	 */
	int prevViewType = -1;

	/**
	 * Column aliases the cursor must provide. Each one is looked up with getColumnIndex on every
	 * bind. "_id" is also the column CursorAdapter itself needs.
	 */
	public static final String ALIAS_CHAT_ID = "_id";
	public static final String ALIAS_MSG_CONTENT = "msgContent";
	public static final String ALIAS_MSG_TYPE = "msgType";
	public static final String ALIAS_MSG_STATUS = "msgStatus";
	public static final String ALIAS_MSG_DATE = "msgDate";
	public static final String ALIAS_SENDING_STATUS = "sendingStatus";
	public static final String ALIAS_TRANSACTION_ID = "transactionId";
	public static final String ALIAS_LINK_ATTACHMENT = "attachmentLink";
	public static final String ALIAS_READ_STATUS = "readStatus";

	/**
	 * Keeps the cursor, the owning activity and the ids used later for forwarding. It also builds
	 * the theming, database and JSON helpers once for the adapter's lifetime.
	 */
	public FrmChatAdapter(Context context, Cursor c, int flags, 
			int profileID,int threadId,
			ChatRoom_Act chatFragment) {
		super(context, c, flags);
		this.context = context;
		this.chatFragment = chatFragment;
		cursor = c;
		friendProfileID = profileID;
		this.threadId = threadId;
		sv = new SetupView(chatFragment);
		dba = new DBAccess(context);
		serializer = new JSONSerializer();
	}

	/**
	 * getView reads this.cursor directly rather than getCursor(), so the field has to follow every
	 * swap. This returns the cursor it replaced.
	 */
	@Override
	public Cursor swapCursor(Cursor c) {
		Cursor old = super.swapCursor(c);
		this.cursor = c;
		return old;
	}
	
	/**
	 * Must stay above the largest value getItemViewType can return. The mapped types only reach
	 * 12, and unmapped message types below 13 pass through as they are.
	 */
	@Override
	public int getViewTypeCount() {
		return 15;
	}
	
	/**
	 * Sending status 2 selects the "my" layout and any other status selects the "others" layout.
	 * Message type 10 maps to 0/1, 13 to 3/4, 11 to 5/6, 14, 8 and 15 to 7/8, 108 to 9/10, and 101
	 * to 11/12. Any other message type below 13 is returned unchanged, e.g. 2 for the label
	 * layout; one above 12 has no layout of its own and uses the text layout, 7/8.
	 */
	private int getItemViewType(Cursor cursor) {
		// Reads from the cursor's current row, so the caller must position the cursor first; the
		// public overload does that through getItem.
		int msgType = cursor.getInt(cursor
				.getColumnIndex(ALIAS_MSG_TYPE));
		int msgSendingStatus = cursor.getInt(cursor
				.getColumnIndex(ALIAS_SENDING_STATUS));
		// message types without a mapping are used as view type directly
		int type = msgType;
		if(msgType == 10){
			if(msgSendingStatus == 2) {
				type = 0;
			}else{
				type = 1;
			}
		}
		else if(msgType == 14 ||
				msgType == 8 ||
				msgType == 15) {
			if(msgSendingStatus == 2) {
				type = 7;
			}else{
				type = 8;
			}
		}
		else if(msgType == 11) {
			if(msgSendingStatus == 2) {
				type = 5;
			}else{
				type = 6;
			}
		}
		else if(msgType == 13) {
			if(msgSendingStatus == 2) {
				type = 3;
			}else{
				type = 4;
			}
		}
		else if (msgType == 108) {
			if(msgSendingStatus == 2) {
				type = 9;
			}else{
				type = 10;
			}
		}
		else if (msgType == 101) {
			if(msgSendingStatus == 2) {
				type = 11;
			}else{
				type = 12;
			}
		}
		else if (msgType > 12) {
			if(msgSendingStatus == 2) {
				type = 7;
			}else{
				type = 8;
			}
		}
		return type;
	}
	
	@Override
	public int getItemViewType(int position) {
		// CursorAdapter.getItem moves the shared cursor to position and returns it, so this call
		// also repositions the cursor getView works with.
		Cursor cursor = (Cursor) getItem(position);
		return getItemViewType(cursor);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parentVg) {
		// Rows are built here rather than through newView/bindView.
		View v = convertView;
		LayoutInflater vi = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh holder is made on every call. It is kept only when a new view is inflated (and
		// stored as its tag); on reuse it is replaced by the holder already tagged on convertView.
		holder = new ViewHolder_LayoutChatBody_Full();
		int viewType = getItemViewType(position);
		
		// Example: prevViewType is 7 and a type-8 row arrives with a convertView; the types
		// differ, so a new text-others view is inflated and prevViewType becomes 8.
		if (v == null || viewType != prevViewType) {
			prevViewType = viewType;
			if(viewType == 0) {
				v = vi.inflate(R.layout.layout_chat_body_attachment_my, null);
			} else if(viewType == 1) {
				v = vi.inflate(R.layout.layout_chat_body_attachment_others, null);
			}else if(viewType == 2) {
				v = vi.inflate(R.layout.layout_chat_body_label, null);
			}else if(viewType == 3) {
				v = vi.inflate(R.layout.layout_chat_body_location_my, null);
			} else if(viewType == 4) {
				v = vi.inflate(R.layout.layout_chat_body_location_others, null);
			}else if(viewType == 5) {
				v = vi.inflate(R.layout.layout_chat_body_photo_my, null);
			} else if(viewType == 6) {
				v = vi.inflate(R.layout.layout_chat_body_photo_others, null);
			}else if(viewType == 7) {
				v = vi.inflate(R.layout.layout_chat_body_text_my, null);
			} else if(viewType == 8) {
				v = vi.inflate(R.layout.layout_chat_body_text_others, null);
			}else if(viewType == 9) {
				v = vi.inflate(R.layout.layout_chat_body_snapchat_my, null);
			} else if(viewType == 10) {
				v = vi.inflate(R.layout.layout_chat_body_snapchat_others, null);
			}
			else if(viewType == 11) {
				v = vi.inflate(R.layout.layout_chat_body_share_my, null);
			} else if(viewType == 12) {
				v = vi.inflate(R.layout.layout_chat_body_share_others, null);
			}
			v.setTag(holder);
		} else {
			holder = (ViewHolder_LayoutChatBody_Full) v.getTag();
		}
		
		//init view
		holder.tvPesanBaru = (TextView) v.findViewById(R.id.tvPesanBaru);
		sv.stylize(holder.tvPesanBaru, ThemeManager.STYLE_TV.UNREAD_MSG_S);
	
		holder.tanggal = (TextView) v.findViewById(R.id.tanggal);
		sv.stylize(holder.tanggal, ThemeManager.STYLE_TV.UNREAD_MSG_S);
		
		holder.msgTime = (TextView) v.findViewById(R.id.msgTime);
		sv.stylize(holder.tanggal, ThemeManager.STYLE_TV.DARK_S);
		
		// Only the "my" layouts (even types 0–10 plus 11) carry a delivery-status icon, so
		// imgStatus is looked up for those alone.
		if(viewType == 0 || viewType == 3 || viewType == 5 || viewType == 7 
				|| viewType == 9 || viewType == 11){
			holder.imgStatus = (ImageView) v.findViewById(R.id.imgStatus);
		}
		
		if(viewType == 0 || viewType == 1){
			holder.layoutFile = (ViewGroup) v.findViewById(R.id.layoutFile);
			holder.img_file = (ImageView) v.findViewById(R.id.img_file);
			holder.img_file.setImageDrawable(sv.getThemeManager().getDrawable("dicon_file"));
			holder.tv_filename_info = (TextView) v.findViewById(R.id.tv_filename_info);
			sv.stylize(holder.tv_filename_info, ThemeManager.STYLE_TV.DARK_P);
			holder.tv_filesize = (TextView) v.findViewById(R.id.tv_filesize);
			sv.stylize(holder.tv_filesize, ThemeManager.STYLE_TV.DARK_S);
			holder.tv_filename = (TextView) v.findViewById(R.id.tv_filename);
			sv.stylize(holder.tv_filename, ThemeManager.STYLE_TV.DARK_S);
			holder.lyt_pb_file = (ViewGroup) v.findViewById(R.id.lyt_pb_file);
			holder.pb_file = (ProgressBar) v.findViewById(R.id.pb_file);
			// On incoming attachments the file bar is set to indeterminate.
			if(viewType == 1){
				holder.pb_file.setIndeterminate(true);
			}
			holder.btn_cancelfile = (ImageButton) v.findViewById(R.id.btn_cancelfile);
			holder.btn_cancelfile.setImageDrawable(sv.getThemeManager().getDrawable("dicon_cancel_sending"));
			holder.img_divider_file = (ImageView) v.findViewById(R.id.img_divider_file);
			sv.stylize(holder.img_divider_file, ThemeManager.STYLE_IMG.DIVIDER_SMALL);
			holder.lyt_download_file = (ViewGroup) v.findViewById(R.id.lyt_download_file);
			holder.tv_downloadfile = (TextView) v.findViewById(R.id.tv_downloadfile);
			sv.stylize(holder.tv_downloadfile, ThemeManager.STYLE_TV.DARK_S);
			holder.img_file_detail = (ImageView) v.findViewById(R.id.img_file_detail);
			holder.img_file_detail.setImageDrawable(sv.getThemeManager().getDrawable("dicon_arrow"));
		}else if(viewType == 3 || viewType == 4){
			holder.layoutLocation = (ViewGroup) v.findViewById(R.id.layoutLocation);
			holder.locationImg = (ImageView) v.findViewById(R.id.locationImg);
		}else if(viewType == 5 || viewType == 6){
			holder.layoutImg = (ViewGroup) v.findViewById(R.id.layoutImg);
			holder.img = (ScalePicture) v.findViewById(R.id.img);
			holder.btn_cancelimg = (ImageButton) v.findViewById(R.id.btn_cancelimg);
			holder.btn_cancelimg.setImageDrawable(sv.getThemeManager().getDrawable("dicon_cancel_sending"));
			holder.tv_imgsize = (TextView) v.findViewById(R.id.tv_imgsize);
			sv.stylize(holder.tv_imgsize, ThemeManager.STYLE_TV.DARK_S);
			holder.lyt_pb_img  = (ViewGroup) v.findViewById(R.id.lyt_pb_img);
			holder.pb_img = (ProgressBar) v.findViewById(R.id.pb_img);
		}else if(viewType == 7 || viewType == 8){
			holder.lyt_msg = (ViewGroup) v.findViewById(R.id.lyt_msg);
			holder.msg = (EmoTextView) v.findViewById(R.id.msg);
			sv.stylize(holder.msg, ThemeManager.STYLE_TV.DARK_P);
		}else if(viewType == 9 || viewType == 10){
			holder.layoutSnap = (ViewGroup) v.findViewById(R.id.layoutSnap);
			holder.ic_wizper = (ImageView) v.findViewById(R.id.ic_wizper);
			holder.tvWizper = (TextView) v.findViewById(R.id.tvWizper);
			sv.stylize(holder.tvWizper, ThemeManager.STYLE_TV.DARK_P);
			holder.tvWizperStatus = (TextView) v.findViewById(R.id.tvWizperStatus);
			sv.stylize(holder.tvWizperStatus, ThemeManager.STYLE_TV.ERROR);
			holder.img_wizper_divider = (ImageView) v.findViewById(R.id.img_wizper_divider);
			sv.stylize(holder.img_wizper_divider, ThemeManager.STYLE_IMG.DIVIDER_SMALL);
			holder.lyt_wizper_view = (ViewGroup) v.findViewById(R.id.lyt_wizper_view);
			holder.tv_wizper_warning = (TextView) v.findViewById(R.id.tv_wizper_warning);
			sv.stylize(holder.tv_wizper_warning, ThemeManager.STYLE_TV.ERROR);
			holder.img_wizper_view_detail = (ImageView) v.findViewById(R.id.img_wizper_view_detail);
			holder.img_wizper_view_detail.setImageDrawable(sv.getThemeManager().getDrawable("dicon_arrow"));
		}else if(viewType == 11 || viewType == 12){
			holder.layoutShare = (ViewGroup) v.findViewById(R.id.layoutShare);
			holder.share_img = (ScalePicture) v.findViewById(R.id.share_img);
			holder.tvShareDate = (TextView) v.findViewById(R.id.tvShareDate);
			sv.stylize(holder.tvShareDate, ThemeManager.STYLE_TV.DARK_S);
			holder.sharedTitle = (TextView) v.findViewById(R.id.sharedTitle);
			sv.stylize(holder.sharedTitle, ThemeManager.STYLE_TV.DARK_P);
			holder.tvInfo1 = (TextView) v.findViewById(R.id.tvInfo1);
			sv.stylize(holder.tvInfo1, ThemeManager.STYLE_TV.DARK_P);
			holder.tvInfo2 = (EmoTextView) v.findViewById(R.id.tvInfo2);
			sv.stylize(holder.tvInfo2, ThemeManager.STYLE_TV.DARK_P);
			holder.img_divider_share = (ImageView) v.findViewById(R.id.img_divider_share);
			sv.stylize(holder.img_divider_share, ThemeManager.STYLE_IMG.DIVIDER);
			holder.lyt_share_detail = (ViewGroup) v.findViewById(R.id.lyt_share_detail);
			holder.repostTitle = (Username) v.findViewById(R.id.repostTitle);
			holder.repostTitle.setSingleLine(false);
			sv.stylize(holder.repostTitle, ThemeManager.STYLE_TV.DARK_S);
			holder.img_share_detail = (ImageView) v.findViewById(R.id.img_share_detail);
			holder.img_share_detail.setImageDrawable(sv.getThemeManager().getDrawable("dicon_arrow"));
		}
		
		//content data
		String dTanggal = null;
		int prev_read_status = 0;
		
		// Position 0 has no previous row, so dTanggal stays null and prev_read_status stays 0,
		// which later forces the date header on and the unread marker off.
		if (!(position == 0)) {
			cursor.moveToPosition(position - 1);
			dTanggal = cursor.getString(cursor
					.getColumnIndex(ALIAS_MSG_DATE));
			prev_read_status =  cursor.getInt(cursor
					.getColumnIndex(ALIAS_READ_STATUS));
		}
		
		// The cursor must be back on this row before any column below is read; everything after
		// this point, including observer field initializers, reads the current row.
		cursor.moveToPosition(position);
		chatId = cursor.getInt(cursor
				.getColumnIndex(ALIAS_CHAT_ID));
		
		jenis = cursor.getInt(cursor
				.getColumnIndex(ALIAS_MSG_TYPE));
		status_pesan = cursor.getInt(cursor
				.getColumnIndex(ALIAS_MSG_STATUS));
		status_pengiriman = cursor.getInt(cursor
				.getColumnIndex(ALIAS_SENDING_STATUS));
		tgl = cursor.getString(cursor
				.getColumnIndex(ALIAS_MSG_DATE));
		pesan = cursor.getString(cursor
				.getColumnIndex(ALIAS_MSG_CONTENT));
		
		
		// view layout chat body
		if(status_pengiriman == 2) {
			// Rows with sending status 2 are treated as sent by this user; any other status counts
			// as received. The bubble background and the status icon are set only for the matching
			// layout.
			holder.msgTime.setText(DateTime.getDisplayDate(tgl, "HH:mm"));

			if(viewType == 0){
				sv.stylize(holder.layoutFile, ThemeManager.STYLE_VG_CHAT.ATTACHMENT_MY);
			}
			else if(viewType == 3){
				sv.stylize(holder.layoutLocation, ThemeManager.STYLE_VG_CHAT.LOCATION_MY);
			}
			else if(viewType == 5){
				sv.stylize(holder.layoutImg, ThemeManager.STYLE_VG_CHAT.PHOTO_MY);
			}
			else if(viewType == 7){
				// Message type 15, a forum sticker, is drawn as a sticker (see setSticker below),
				// so it gets no bubble background.
				if(jenis == 15){
					holder.lyt_msg.setBackgroundDrawable(null);
				}else
					sv.stylize(holder.lyt_msg, ThemeManager.STYLE_VG_CHAT.TEXT_MY);
			}
			else if(viewType == 11){
				sv.stylize(holder.layoutShare, ThemeManager.STYLE_VG_CHAT.SHARE_MY);
			}
			else if(viewType == 9){
				sv.stylize(holder.layoutSnap, ThemeManager.STYLE_VG_CHAT.SNAP_MY);
			}
			
			holder.imgStatus.setVisibility(View.VISIBLE);
			// Status codes map to icons by drawable name: -1 failed, 2 delivered, 1 read, -2
			// kirim, 3 sent. Any other code leaves the icon as it was.
			if(status_pesan == -1) {
				holder.imgStatus.setImageDrawable(sv.getThemeManager().getDrawable("dicon_chat_failed"));
			}else if(status_pesan == 2) {
				holder.imgStatus.setImageDrawable(sv.getThemeManager().getDrawable("dicon_chat_delivered"));
			}else if(status_pesan == 1) {
				holder.imgStatus.setImageDrawable(sv.getThemeManager().getDrawable("dicon_chat_read"));
			}else if(status_pesan == -2) {
				holder.imgStatus.setImageDrawable(sv.getThemeManager().getDrawable("dicon_kirim"));
			}else if(status_pesan == 3) {
				holder.imgStatus.setImageDrawable(sv.getThemeManager().getDrawable("dicon_chat_sent"));
			}
		}else{
			holder.msgTime.setText(DateTime.getDisplayDate(tgl, "HH:mm"));
			if(viewType == 1){
				sv.stylize(holder.layoutFile, ThemeManager.STYLE_VG_CHAT.ATTACHMENT_OTHERS);
			}
			else if(viewType == 4){
				sv.stylize(holder.layoutLocation, ThemeManager.STYLE_VG_CHAT.LOCATION_OTHERS);
			}
			else if(viewType == 6){
				sv.stylize(holder.layoutImg, ThemeManager.STYLE_VG_CHAT.PHOTO_OTHERS);
			}
			else if(viewType == 8){
				if(jenis == 15){
					holder.lyt_msg.setBackgroundDrawable(null);
				}else
					sv.stylize(holder.lyt_msg, ThemeManager.STYLE_VG_CHAT.TEXT_OTHERS);
			}
			else if(viewType == 12){
				sv.stylize(holder.layoutShare, ThemeManager.STYLE_VG_CHAT.SHARE_OTHERS);
			}
			else if(viewType == 10){
				sv.stylize(holder.layoutSnap, ThemeManager.STYLE_VG_CHAT.SNAP_OTHERS);
			}
		}
		

		// data content
		if(viewType == 0 || viewType == 1){
			// Called with no observer before this row's transfer state is decided, so the bar
			// starts out with nothing attached for this bind.
			ChatRoom_Act.setProgressObserver(context, holder.pb_file, null, null);
			String fileSize = ChatRoom_Act.getFileSize(
					context, chatId, "SendForumMessage");
			holder.tv_filesize.setText(fileSize);
			holder.tv_filename.setText(pesan);
			
			View.OnClickListener clickFolderListener = Ctrl_Chat.getViewFolderOCL(context, pesan);
			holder.img_file.setOnClickListener(clickFolderListener);
			
			if(status_pengiriman == 2){
				holder.lyt_download_file.setVisibility(View.GONE);
				holder.img_divider_file.setVisibility(View.GONE);
				
				// The listener copies chatId into its own field because the adapter field changes
				// with every bind; a click cancels the message the button was bound for.
				View.OnClickListener clickFileCancelListener = new View.OnClickListener() {
					int id = chatId;
					@Override
					public void onClick(View v) {
						selectedChatId = id;
						actionCancelSending(selectedChatId);
					}
				};
				holder.btn_cancelfile.setOnClickListener(clickFileCancelListener);
				
				// Statuses -1, 3, 2 and 1 mean the upload is over (failed or sent), so the
				// progress area is hidden. Any other status, for example -2, shows the bar and the
				// cancel button.
				if(status_pesan == -1 ||
						status_pesan == 3 ||
						status_pesan == 2 ||
						status_pesan == 1) {
					holder.lyt_pb_file.setVisibility(View.GONE);
				}else{
					holder.lyt_pb_file.setVisibility(View.VISIBLE);
					holder.btn_cancelfile.setVisibility(View.VISIBLE);
					int progress = ChatRoom_Act.getProgressBarOut(
						context,
						cursor.getInt(cursor.getColumnIndex(ALIAS_CHAT_ID)),
						"SendForumMessage");
					holder.pb_file.setProgress(progress);
					// A new observer is registered each time an in-progress row is bound. It
					// unregisters itself once progress reaches 100, and is released when its
					// progress bar is bound again. It keeps the progress bar
					// of the holder that was current when it was created.
					ContentObserver obs = new ContentObserver(new Handler()) {
						// Field initializers run when the observer is created, while the cursor is
						// on this row. That fixes the observer to this row's ids even after the
						// cursor moves on.
						String txId = cursor.getString(cursor.getColumnIndex(ALIAS_TRANSACTION_ID));
						int chatId = cursor.getInt(cursor.getColumnIndex(ALIAS_CHAT_ID));
						ProgressBar pb = holder.pb_file;
						
						@Override
						public void onChange(boolean selfChange) {
							super.onChange(selfChange);
							int progress = ChatRoom_Act.getProgressBarOut(
								context,
								chatId,
								"SendForumMessage");
							pb.setProgress(progress);
							// Exactly 100 ends tracking: the observer unregisters itself and hides
							// its bar. Any other value only updates the progress.
							if (progress == 100) {
								context.getContentResolver().unregisterContentObserver(this);
								pb.setVisibility(View.GONE);
							}
						}
					};
					ChatRoom_Act.setProgressObserver(context, holder.pb_file, obs, new Tbl_Svc_FileTransferOut().getUri());
				}
			}else{
				holder.btn_cancelfile.setVisibility(View.GONE);
				// The download listener keeps its own copies of the content and id. It starts a
				// download only if the file is not already on disk, then signals a change on the
				// chat table's URI.
				View.OnClickListener btnSimpanListener = new View.OnClickListener() {
					String url = pesan;
					int cId = chatId;
					
					@Override
					public void onClick(View v) {
						if(!XImage.isAttachmentExist(url)){
							CtrlView_Security.downloadFile(context,
									cId,3,"SendForumMessage");
						}
						
						context.getContentResolver().notifyChange(
								new Tbl_Frm_ChatMessage().getUri(), null);
					}
				};
				holder.tv_downloadfile.setOnClickListener(btnSimpanListener);
				
				// An incoming file that exists locally needs no download UI, so the progress,
				// download row and divider are all hidden.
				if(XImage.isAttachmentExist(pesan)){
					holder.lyt_pb_file.setVisibility(View.GONE);
					holder.lyt_download_file.setVisibility(View.GONE);
					holder.img_divider_file.setVisibility(View.GONE);
				}else{
					holder.img_file.setOnClickListener(null);
					DBAccess dba = new DBAccess(context);
					// A transfer record for this chat id and server function must exist before a
					// download can be shown. If there is none, every download control is hidden.
					Boolean IsEmpty = dba.query_isEmpty(new Tbl_Svc_FileTransfer().getUri(),
												"localReferenceId=? AND serverFunction=?",
								            	new String[] {chatId+"", "SendForumMessage"});
					if(!IsEmpty){
						CtrlView_Security ctrl_view_security = new CtrlView_Security();
						// If a download is running, the bar is shown and an incoming-progress
						// observer is set up. If not, the download button and divider are shown
						// instead.
						if(ctrl_view_security.checkFileIsDownloading(
								context, chatId, 3, "SendForumMessage")){
							holder.lyt_pb_file.setVisibility(View.VISIBLE);
							holder.lyt_download_file.setVisibility(View.GONE);
							holder.img_divider_file.setVisibility(View.GONE);
							registerOthersObserverFile();
						}else{
							holder.lyt_pb_file.setVisibility(View.GONE);
							holder.lyt_download_file.setVisibility(View.VISIBLE);
							holder.img_divider_file.setVisibility(View.VISIBLE);
						}
					}else{
						holder.lyt_pb_file.setVisibility(View.GONE);
						holder.lyt_download_file.setVisibility(View.GONE);
						holder.img_divider_file.setVisibility(View.GONE);
					}
				}
			}
		}else if(viewType == 5 || viewType == 6) {
			// Same reset as for file rows, done before any image observer is set for this bind.
			ChatRoom_Act.setProgressObserver(context, holder.pb_img, null, null);
			String serverFunction = "SendForumMessage";
			int intent_type = 5;
			
			View.OnClickListener clickImgListener = Ctrl_Chat.getViewImageOCL(context, pesan, chatId,
					serverFunction, intent_type);
			
			// The image is loaded from the picture directory by the message content, with the
			// loading thumbnail shown as a placeholder.
			holder.img.setImagePath(
					SirkletApplication.PATH_PICTURE,
					pesan, R.drawable.def_thumbnailloading);
			holder.img.setOnClickListener(clickImgListener);
			
			String fileSize = ChatRoom_Act.getFileSize(
					context, chatId, "SendForumMessage");
			holder.tv_imgsize.setText(fileSize);
			
			if(status_pengiriman == 2) {
				View.OnClickListener clickImgCancelListener = new View.OnClickListener() {
					int id = chatId;
					@Override
					public void onClick(View v) {
						selectedChatId = id;
						actionCancelSending(selectedChatId);
					}
				};
				holder.btn_cancelimg.setOnClickListener(clickImgCancelListener);
				
				// Failed (-1) and finished (3, 2, 1) uploads both hide the cancel button and the
				// bar; only other statuses show them with live progress.
				if(status_pesan == -1) {
					holder.btn_cancelimg.setVisibility(View.GONE);
					holder.lyt_pb_img.setVisibility(View.GONE);
				}else if(status_pesan == 3 ||
						status_pesan == 2 ||
						status_pesan == 1){
					holder.btn_cancelimg.setVisibility(View.GONE);
					holder.lyt_pb_img.setVisibility(View.GONE);
				}else {
					holder.btn_cancelimg.setVisibility(View.VISIBLE);
					holder.lyt_pb_img.setVisibility(View.VISIBLE);
					int progress = ChatRoom_Act.getProgressBarOut(context, 
							cursor.getInt(cursor.getColumnIndex(ALIAS_CHAT_ID)),
							"SendForumMessage");
					holder.pb_img.setProgress(progress);
					// The image observer is built the same way as the file one, with the chat id
					// and bar captured at creation and self-unregistering at 100.
					ContentObserver obs = new ContentObserver(new Handler()) {
						int chatId = cursor.getInt(cursor.getColumnIndex(ALIAS_CHAT_ID));
						ProgressBar pb = holder.pb_img;
						
						@Override
						public void onChange(boolean selfChange) {
							super.onChange(selfChange);
							
							int progress = ChatRoom_Act.getProgressBarOut(context, 
									chatId, "SendForumMessage");
							pb.setProgress(progress);
							if (progress == 100) {
								context.getContentResolver().unregisterContentObserver(this);
								pb.setVisibility(View.GONE);
							}
						}
					};
					ChatRoom_Act.setProgressObserver(context, holder.pb_img, obs, new Tbl_Svc_FileTransferOut().getUri());
				}
			}else{
				holder.btn_cancelimg.setVisibility(View.GONE);
				
				// For received pictures, progress is tracked only when the full picture is missing
				// but its thumbnail exists and a download is running. Without a thumbnail the
				// image is not clickable.
				if(XImage.isPictureExist(pesan)){
					holder.lyt_pb_img.setVisibility(View.GONE);
				}else{
					if(XImage.isThumbnailExist(pesan)){
						CtrlView_Security ctrl_view_security = new CtrlView_Security();
						if(ctrl_view_security.checkFileIsDownloading(
								context, chatId, 4, "SendForumMessage")){
							holder.lyt_pb_img.setVisibility(View.GONE);
							int progress = ChatRoom_Act.getProgressBarIn(context, chatId,
									"SendForumMessage");
							holder.pb_img.setProgress(progress);
							registerOthersObserverImg();
						}else{
							holder.lyt_pb_img.setVisibility(View.GONE);
						}
					}else{
						holder.img.setOnClickListener(null);
						holder.lyt_pb_img.setVisibility(View.GONE);
					}
				}
			}
		}else if(viewType == 7 || viewType == 8) {
			// Type 14 shows a fixed buzz string in the warning color and type 15 shows a sticker.
			// Every other type routed to the text layouts (8 and unmapped types above 12) shows
			// its content as text.
			if(jenis == 14){
				holder.msg.setText(context.getText(R.string.textBuzz).toString());
				holder.msg.setTextColor(context.getResources().getColor(
						R.color.warning));
			}
			else if(jenis == 15){
				holder.msg.setSticker(pesan);
				holder.lyt_msg.setBackgroundDrawable(null);
				
			}else{
				// The color is set back to black explicitly, because a reused view may still carry
				// the warning color from an earlier buzz row.
				holder.msg.setTextColor(context.getResources().getColor(R.color.black));
				holder.msg.setText(pesan);
			}
		}else if(viewType == 3 || viewType == 4){
			// The listener parses the location once, when it is created, and opens the full map
			// for that location on click.
			View.OnClickListener clickbtnLocationListener = new View.OnClickListener() {
				Location tempLoc = LocationUtil.deserialize(pesan);
				
				@Override
				public void onClick(View arg0) {
					LocationUtil.openFullMap(chatFragment, tempLoc);
				}
			};
			holder.locationImg.setOnClickListener(clickbtnLocationListener);
			Location loc = LocationUtil.deserialize(cursor.getString(cursor
					.getColumnIndex(ALIAS_MSG_CONTENT)));
			// Builds a 300×250 static map URL and stores it as the ImageView's tag; the view is
			// then handed to DownloadImagesTask.
			String mapUrl = LocationUtil.getURL_StaticMap(loc, 300, 250);
			holder.locationImg.setTag(mapUrl);
			DownloadImagesTask Dit = new DownloadImagesTask();
			Dit.execute(holder.locationImg);
		}else if(viewType == 9 || viewType == 10) {
			// Looks up the snap record with ChatType "2" and RefId equal to this chat id. If none
			// is found, nothing in the snap layout is updated for this row.
			SnapFeatures snapFeatures = dba.query_first(
					SnapFeatures.class, new Tbl_SnapFeatures().getUri(),
					"ChatType = ? AND RefId = ?", 
					new String[] {"2", chatId+""}, null);
			if(snapFeatures != null) {
				// Status 5 shows expired, 4 opened and 6 failed. Any other status shows the
				// duration and the expiry. Example: EXPIRED 90 is shown as "1.5".
				if(snapFeatures.MESSAGE_STATUS == 5){
					holder.ic_wizper.setImageResource(R.drawable.snapchat_expired);
					holder.tvWizper.setText(context.getText(R.string.wizper));
					holder.tvWizperStatus.setVisibility(View.VISIBLE);
					holder.tvWizperStatus.setText(context.getText(R.string.wizper_status_expired));
				}else if(snapFeatures.MESSAGE_STATUS == 4) {
					holder.ic_wizper.setImageResource(R.drawable.snapchat_opened);
					holder.tvWizper.setText(context.getText(R.string.wizper));
					holder.tvWizperStatus.setVisibility(View.VISIBLE);
					holder.tvWizperStatus.setText(context.getText(R.string.wizper_status_opened));
				}else if (snapFeatures.MESSAGE_STATUS == 6) {
					holder.ic_wizper.setImageResource(R.drawable.snapchat_received);
					holder.tvWizper.setText(context.getText(R.string.wizper));
					holder.tvWizperStatus.setVisibility(View.VISIBLE);
					holder.tvWizperStatus.setText(context.getText(R.string.wizper_status_failed));
				}else{
					holder.ic_wizper.setImageResource(R.drawable.snapchat_received);
					holder.tvWizperStatus.setVisibility(View.GONE);
					holder.tvWizper.setText(context.getText(R.string.wizper) + "\n" +
							context.getText(R.string.dur) + snapFeatures.DURATION + " " + context.getText(R.string.detik) + "\n" +
							context.getText(R.string.exp) + " " + snapFeatures.EXPIRED/60.0 + " " + context.getText(R.string.jam));
				}
				
				// Only received snaps (type 10) can show the view row, and only while the status
				// is 0. Expired or opened ones hide it.
				if(viewType == 10) {
					if(snapFeatures.MESSAGE_STATUS == 5 
							|| snapFeatures.MESSAGE_STATUS == 4) {
						holder.lyt_wizper_view.setVisibility(View.GONE);
						holder.img_wizper_divider.setVisibility(View.GONE);
					}else if(snapFeatures.MESSAGE_STATUS == 0){
						holder.lyt_wizper_view.setVisibility(View.VISIBLE);
						holder.img_wizper_divider.setVisibility(View.VISIBLE);
						// The range check uses EXPIRED*60 (90 becomes 5400). If the message date
						// is out of that range, the status is set to 5 through CtrlView_Chat.
						String localTime = DateTime.getDisplayDate(tgl, "yyyy-MM-dd HH:mm:ss");
						boolean isInrange = DateTime.isInRange(
								localTime, snapFeatures.EXPIRED*60);
						if(!isInrange){
							CtrlView_Chat.updateMessageStatus(context, "SendForumMessage", chatId,
									5);
						}
					}
				}else{
					holder.lyt_wizper_view.setVisibility(View.GONE);
					holder.img_wizper_divider.setVisibility(View.GONE);
				}
				
				// The boolean tells the click handler whether this snap was sent by this user
				// (type 9).
				holder.lyt_wizper_view.setOnClickListener(
						Ctrl_Chat.getSnapChatOCL(context, snapFeatures, viewType == 9, tgl));
			}
		}else if(viewType == 11 || viewType == 12) {
			String applicationTitle = "";
			String pictureTitle = "";
			String pictureDate = "";
			String pictureInfo1 = "";
			String pictureInfo2 = "";
			String applicationName = "";
			String pictureName = "";
		
			// If the payload fails to parse, every field stays empty, so the title gets empty
			// strings and every optional view below is hidden.
			try {
				ShareData sd = serializer.deserialize(ShareData.class, pesan);
				applicationName = sd.ApplicationName;
				pictureDate = sd.Date;
				pictureInfo1 = sd.Info1;
				pictureInfo2 = sd.Info2;
				pictureTitle = sd.Title;
				pictureName = sd.PictureName;
				// Share types 1 to 4 select a label string. Any other type leaves applicationTitle
				// empty.
				if(sd.Type == 1){
					applicationTitle = context.getString(R.string.share_anc);
				}else if(sd.Type == 4){
					applicationTitle = context.getString(R.string.share_closedcase);
				}else if(sd.Type == 2){
					applicationTitle = context.getString(R.string.share_report);
				}else if(sd.Type == 3){
					applicationTitle = context.getString(R.string.share_review);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			holder.repostTitle.setSharedTitle(applicationTitle, applicationName);
			// Each optional piece of the share card is shown only when its value is non-null and
			// non-empty; otherwise its view is hidden.
			if(pictureName != null && !pictureName.equalsIgnoreCase("")) {
				holder.share_img.setVisibility(View.VISIBLE);
				holder.share_img.setImagePath(SirkletApplication.PATH_PICTURE,
						pictureName, R.drawable.def_thumbnailloading);
			}else{
				holder.share_img.setVisibility(View.GONE);
			}
			if(pictureTitle != null && !pictureTitle.equalsIgnoreCase("")) {
				holder.sharedTitle.setVisibility(View.VISIBLE);
				holder.sharedTitle.setText(pictureTitle);
			}else{
				holder.sharedTitle.setVisibility(View.GONE);
			}
			if(pictureDate != null && !pictureDate.equalsIgnoreCase("")) {
				holder.tvShareDate.setVisibility(View.VISIBLE);
				holder.tvShareDate.setText(DateTime.getDisplayDate(pictureDate, "dd MMM yyyy, HH:mm"));
			}else{
				holder.tvShareDate.setVisibility(View.GONE);
			}
			if(pictureInfo1 != null && !pictureInfo1.equalsIgnoreCase("")) {
				holder.tvInfo1.setVisibility(View.VISIBLE);
				holder.tvInfo1.setText(pictureInfo1);
			}else{
				holder.tvInfo1.setVisibility(View.GONE);
			}
			if(pictureInfo2 != null && !pictureInfo2.equalsIgnoreCase("")) {
				holder.tvInfo2.setVisibility(View.VISIBLE);
				holder.tvInfo2.setText(pictureInfo2);
			}else{
				holder.tvInfo2.setVisibility(View.GONE);
			}
			
			// Rows reaching this branch all have message type 101 (the only type mapped to 11/12),
			// so the check in onClick passes for them. The payload is parsed again at click time
			// from the captured content.
			View.OnClickListener OCLShare = new View.OnClickListener() {
						
				int jns = jenis;
				String msg = pesan;
				
				@Override
				public void onClick(View v) {
					
					if(jns == 101) {
						try {
							ShareData sd = serializer.deserialize(ShareData.class, msg);
							Ctrl_Others.gotoSwarakitaListener(chatFragment, SirkletApplication.SWARAKITA_WARGA, sd.Type, sd.ArgumentAttrs);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			holder.layoutShare.setOnClickListener(OCLShare);
		}
		
		// Captures this row's id, type and content so a later long press records the row it was
		// bound for, not whichever row was bound last.
		View.OnLongClickListener longListener = new View.OnLongClickListener() {
			int id = chatId;
			int jns = jenis;
			String msg = pesan;
			
			@Override
			public boolean onLongClick(View arg0) {
				selectedChatId = id;
				selectedJenis = jns;
				selectedMsg = msg;
				
				// Starts from forwardable and then rules types out. Example: a type-11 row whose
				// picture is missing on disk ends with forward false.
				forward = true;
				// Attachments (type 10) and pictures (type 11) can be forwarded only when the file
				// exists locally. Types 101, 14 and 108 are never forwardable.
				if(selectedJenis == 10){
					if(!XImage.isAttachmentExist(msg)){
						forward = false;
					}
				}
				else if(selectedJenis == 11){
					if(!XImage.isPictureExist(msg)){
						forward = false;
					}
				}
				else if(selectedJenis == 101) {
					forward = false;
				}
				
				if(forward){
					if(selectedJenis == 14 || 
							selectedJenis == 108){
						forward = false;
					}
				}
				
				// Returning false leaves the long press unconsumed, so it still reaches the list's
				// own long-click handling.
				return false;
			}
		};
		v.setOnLongClickListener(longListener);

		// The date header is hidden only when this row falls on the same date as the one above it.
		// The unread marker appears where a read row (1) is followed by an unread one (0).
		// Example: read statuses 1,1,0,0 put the marker on the third row only.
		if(dTanggal == null){
			holder.tanggal.setVisibility(View.VISIBLE);
			holder.tvPesanBaru.setVisibility(View.GONE);
		}else{
			String nextTanggal = cursor.getString(cursor
					.getColumnIndex(ALIAS_MSG_DATE));
			if(DateTime.isSameDate(nextTanggal, dTanggal))
				holder.tanggal.setVisibility(View.GONE);
			else
				holder.tanggal.setVisibility(View.VISIBLE);
			
			//Pesan Unread
			if(prev_read_status == 1 && 
					cursor.getInt(cursor.getColumnIndex(ALIAS_READ_STATUS)) == 0){
				holder.tvPesanBaru.setVisibility(View.VISIBLE);
			}else{
				holder.tvPesanBaru.setVisibility(View.GONE);
			}
			
		}
		// The header text is only filled when the header is visible, formatted from this row's
		// date.
		if(holder.tanggal.getVisibility() == View.VISIBLE)
			holder.tanggal.setText(DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(ALIAS_MSG_DATE)), "dd MMM yyyy"));
		
		return v;
	}
	
	/**
	 * Tracks download progress for an incoming file. It reads the adapter's chatId and holder at
	 * call time, so it must be called during the bind of the row it serves; it watches the
	 * incoming transfer table.
	 */
	private void registerOthersObserverFile() {
		ContentObserver obs = new ContentObserver(new Handler()) {
			int cId = chatId;
			ProgressBar pb = holder.pb_file;
			
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				int progress = ChatRoom_Act.getProgressBarIn(context,
						cId, "SendForumMessage");
				pb.setProgress(progress);
				if (progress == 100) {
					context.getContentResolver().unregisterContentObserver(this);
					pb.setVisibility(View.GONE);
				}
			}
		};
		ChatRoom_Act.setProgressObserver(context, holder.pb_file, obs, new Tbl_Svc_FileTransferIn().getUri());
	}
	
	/**
	 * Image version of the incoming tracker: it captures the current chatId and pb_img, reads
	 * incoming progress, and stops at 100.
	 */
	private void registerOthersObserverImg() {
		ContentObserver obs = new ContentObserver(new Handler()) {
			int cId = chatId;
			ProgressBar pb = holder.pb_img;
			
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				int progress = ChatRoom_Act.getProgressBarIn(context, cId,
						"SendForumMessage");
				pb.setProgress(progress);
				if (progress == 100) {
					context.getContentResolver().unregisterContentObserver(this);
					pb.setVisibility(View.GONE);
				}
			}
		};
		ChatRoom_Act.setProgressObserver(context, holder.pb_img, obs, new Tbl_Svc_FileTransferIn().getUri());
	}

	@Override
	public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
		return null;
	}

	@Override
	public void bindView(View arg0, Context arg1, Cursor arg2) {
	}
	
	/**
	 * Reports whether the last long-pressed message may be forwarded.
	 */
	public boolean forward() {
		return forward;
	}
	
	public int getJenis() {
		return selectedJenis;
	}

	/**
	 * Forwards the last long-pressed message. The bundle carries the profile id, the thread id and
	 * the selected content to the contact/group picker.
	 */
	public void actionForwardMessage() {
		Bundle bundle = new Bundle();
		bundle.putInt("bundleCode1", friendProfileID);
		bundle.putInt("bundleCode2", threadId);
		bundle.putString("bundlePesan", selectedMsg);
		
		ActionController.open_PemilihanGrupKontak_ForwardMsg(chatFragment, 
				friendProfileID+"", bundle);
	}
	
	public void actionCancelSending(int localId) {
		// Changes the sending state of the file transfer for this local id under the
		// "SendForumMessage" function.
		CtrlView_Security.changeTableSendingFileState(context,
				"SendForumMessage", localId);
	}
	
	public void actionCopyText() {
		// Copies the content of the last long-pressed message.
		ActionController.actionCopyText(context, selectedMsg);
	}
	
	public void actionDeleteAt() {
		// Deletes the message chosen by the last long press or cancel click, by its chat id.
		CtrlView_Chat.deleteChatAt(context, 1, 
				selectedChatId);
	}
}

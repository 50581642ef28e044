/*
 * Renders each message row of a one-to-one chat from a database cursor, picking one of fifteen
 * bubble layouts from the message type and from whether the message was sent by this user. getView
 * works out the view type, inflates or reuses a view, fills a ViewHolder, reads the current row
 * into shared fields, and then fills the part for that message kind: attachment, photo, location,
 * text, share, broadcast or snap. Click listeners, long-click listeners and ContentObservers copy
 * what they need from those shared fields when they are built, because the fields are overwritten
 * for the next row. A long press stores the row in the selected* fields, which the public action
 * methods then use.
 */
package com.vallarel.sirklet.adapter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.ChatRoom_Act;
import com.vallarel.sirklet.ChatRoom_Single_Act;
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
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransfer;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferIn;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferOut;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager.STYLE_IMG;
import com.vallarel.sirklet.form.ThemeManager.STYLE_TV;
import com.vallarel.sirklet.form.ThemeManager.STYLE_VG_CHAT;
import com.vallarel.sirklet.form.ViewHolder_LayoutChatBody_Full;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.util.LocationUtil;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ScalePicture;

/**
 * CursorAdapter whose getView does all of the inflating and binding itself. It also keeps its own
 * reference to the cursor, so it can step back one row to compare dates and read states.
 */
public class SingleChatAdapter extends CursorAdapter{
	private Context context;
	private SetupView sv;
	/**
	 * Holder for the row currently being bound. It is replaced on every getView call, and
	 * registerOthersObserverFile and registerOthersObserverImg read it, so they only work while
	 * that row is being bound.
	 */
	private ViewHolder_LayoutChatBody_Full holder = null;
	/**
	 * Same cursor object the base adapter uses. swapCursor keeps it up to date, and getView moves
	 * it with moveToPosition.
	 */
	private Cursor cursor;
	private JSONSerializer serializer;
	private DBAccess dba;
	/**
	 * Profile id of the chat partner. actionForwardMessage puts it into the forward bundle and
	 * also passes it as a string.
	 */
	private int friendProfileID;
	
	private ChatRoom_Act chatFragment;
	
	/**
	 * Column aliases that the cursor's query must provide, because every read below looks columns
	 * up by these names.
	 */
	public static final String ALIAS_CHAT_ID = "_id";
	public static final String ALIAS_MSG_CONTENT = "msgContent";
	public static final String ALIAS_MSG_STATUS = "msgStatus";
	public static final String ALIAS_MSG_DATE = "msgDate";
	public static final String ALIAS_MSG_TYPE = "msgType";
	public static final String ALIAS_SENDING_STATUS = "sendingStatus";
	public static final String ALIAS_READ_STATUS = "readStatus";
	public static final String ALIAS_TRANSACTION_ID = "transactionId";
	public static final String ALIAS_LINK_ATTACHMENT = "attachmentLink";
	
	/**
	 * Starts with the given cursor. The theme helper SetupView is built from the chat screen, not
	 * from the plain context, while DBAccess uses the context.
	 */
	public SingleChatAdapter(Context context, Cursor c, int flags, int profileID, ChatRoom_Act chatFragment) {
		super(context, c, flags);
		this.context = context;
		this.chatFragment = chatFragment;
		this.cursor = c;
		this.friendProfileID = profileID;
		this.sv = new SetupView(chatFragment);
		this.dba = new DBAccess(context);
		this.serializer = new JSONSerializer();
	}
	
	/**
	 * Fifteen layouts, so getItemViewType must only return values from 0 to 14, each matching one
	 * inflate branch in getView.
	 */
	@Override
	public int getViewTypeCount() {
		return 15;
	}
	
	
	/**
	 * Maps a message type (jenis) and sending status to a layout index. A sending status of 2
	 * gives the "my" variant and any other value gives the "others" variant. For example, jenis 5
	 * with sendingStatus 2 gives 3 (location_my), and with sendingStatus 0 it gives 4
	 * (location_others).
	 */
	private int getItemViewType(Cursor cursor){
		int jenis =  cursor.getInt(cursor.getColumnIndex(ALIAS_MSG_TYPE));
		int sendingStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_SENDING_STATUS));
		
		// Attachment messages map to 0 or 1. Types 6, 0 and 7 all share the text layouts 7 and 8.
		if (jenis == 2)
		{
			if (sendingStatus == 2)
				return 0;
			else
				return 1;
		}
		else if (jenis == 6
			|| jenis == 0
			|| jenis == 7)
		{
			if (sendingStatus == 2)
				return 7;
			else
				return 8;
		}
		else if (jenis == 5)
		{
			if (sendingStatus == 2)
				return 3;
			else
				return 4;
		}
		else if (jenis == 3)
		{
			if (sendingStatus == 2)
				return 5;
			else
				return 6;			
		}
		else if (jenis == 9
			|| jenis == 4)
		{
			if (sendingStatus == 2)
				return 13;
			else
				return 14;	
		}
		else if (jenis == 101)
		{
			if (sendingStatus == 2)
				return 11;
			else
				return 12;	
		}
		else if (jenis == 100)
		{
			if (sendingStatus == 2)
				return 9;
			else
				return 10;	
		}
		else
		{
			// Any type not listed is returned as-is as the view type, so it has to fall within
			// 0..14 to match a layout.
			return jenis;
		}
	}
	
	
	/**
	 * getItem moves the adapter's cursor to the position, so the private overload reads that row.
	 */
	@Override
	public int getItemViewType(int position) {
		Cursor cursor = (Cursor) getItem(position);
		return getItemViewType(cursor);
	}


	/**
	 * View type of the last view inflated. A convertView is only reused when the new row has this
	 * same type; otherwise a fresh layout is inflated.
	 */
	int prevViewType = -1;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A new holder is made on every call, but it is only kept when a view is inflated. A
		// reused view swaps it for the holder stored in its tag.
		holder = new ViewHolder_LayoutChatBody_Full();
		
		int viewType = getItemViewType(position);
		
		// Inflates when there is nothing to recycle or when the type differs from the last
		// inflated type. This keeps a row from being bound to a layout that lacks its view ids.
		if (v == null  || viewType != prevViewType)
		{				
			prevViewType = viewType;		
			
			if (viewType == 0)
				v = vi.inflate(R.layout.layout_chat_body_attachment_my,  null);
			else if (viewType == 1)
				v = vi.inflate(R.layout.layout_chat_body_attachment_others,  null);
			else if (viewType == 2)
				v = vi.inflate(R.layout.layout_chat_body_label,  null);
			else if (viewType == 3)
				v = vi.inflate(R.layout.layout_chat_body_location_my,  null);
			else if (viewType == 4)
				v = vi.inflate(R.layout.layout_chat_body_location_others,  null);
			else if (viewType == 5)
				v = vi.inflate(R.layout.layout_chat_body_photo_my,  null);
			else if (viewType == 6)
				v = vi.inflate(R.layout.layout_chat_body_photo_others,  null);
			else if (viewType == 7)
				v = vi.inflate(R.layout.layout_chat_body_text_my,  null);
			else if (viewType == 8)
				v = vi.inflate(R.layout.layout_chat_body_text_others,  null);
			else if (viewType == 9)
				v = vi.inflate(R.layout.layout_chat_body_snapchat_my,  null);
			else if (viewType == 10)
				v = vi.inflate(R.layout.layout_chat_body_snapchat_others,  null);
			else if (viewType == 11)
				v = vi.inflate(R.layout.layout_chat_body_share_my,  null);
			else if (viewType == 12)
				v = vi.inflate(R.layout.layout_chat_body_share_others,  null);
			else if (viewType == 13)
				v = vi.inflate(R.layout.layout_chat_body_broadcast_my,  null);
			else if (viewType == 14)
				v = vi.inflate(R.layout.layout_chat_body_broadcast_others,  null);		
			
			// Stores the holder so a later call with this view as convertView can take it back.
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder_LayoutChatBody_Full) v.getTag();
		}

			// Views are looked up again and restyled on every call, even for recycled views, so
			// the holder always points into the current layout.
			holder.tvPesanBaru = (TextView) v.findViewById(R.id.tvPesanBaru);
			sv.stylize(holder.tvPesanBaru, STYLE_TV.UNREAD_MSG_S);
			
			holder.tanggal = (TextView) v.findViewById(R.id.tanggal);
			sv.stylize(holder.tanggal, STYLE_TV.UNREAD_MSG_S);
			
			holder.msgTime = (TextView) v.findViewById(R.id.msgTime);
			sv.stylize(holder.msgTime, STYLE_TV.DARK_S);
			
			// Only the "my" layouts get an imgStatus reference. Broadcast view type 13 is not in
			// this list, so its imgStatus stays unset.
			if (viewType == 0 
			|| viewType == 3 
			|| viewType == 5 
			|| viewType == 7
			|| viewType == 9
			|| viewType == 11)
			{
				holder.imgStatus = (ImageView) v.findViewById(R.id.imgStatus);
			}
			

			// Each message kind looks up only its own views, so any holder field belonging to
			// another kind stays null for this row.
			if (viewType == 0 || viewType == 1)
			{
				holder.layoutFile =  (ViewGroup) v.findViewById(R.id.layoutFile);
								
				holder.img_file = (ImageView) v.findViewById(R.id.img_file);
				holder.img_file.setImageDrawable(sv.getThemeManager().getDrawable("dicon_file"));
								
				holder.tv_filename_info = (TextView) v.findViewById(R.id.tv_filename_info);
				sv.stylize(holder.tv_filename_info, STYLE_TV.DARK_P);
				
				holder.tv_filesize = (TextView) v.findViewById(R.id.tv_filesize);
				sv.stylize(holder.tv_filesize, STYLE_TV.DARK_S);
				
				holder.tv_filename = (TextView) v.findViewById(R.id.tv_filename);
				sv.stylize(holder.tv_filename, STYLE_TV.DARK_S);
				
				holder.lyt_pb_file = (ViewGroup) v.findViewById(R.id.lyt_pb_file);				
				holder.pb_file = (ProgressBar) v.findViewById(R.id.pb_file);
				
				holder.btn_cancelfile = (ImageButton) v.findViewById(R.id.btn_cancelfile);
				holder.btn_cancelfile.setImageDrawable(sv.getThemeManager().getDrawable("dicon_cancel_sending"));
				
				holder.img_divider_file = (ImageView) v.findViewById(R.id.img_divider_file);
				sv.stylize(holder.img_divider_file, STYLE_IMG.DIVIDER_SMALL);
				
				holder.lyt_download_file = (ViewGroup) v.findViewById(R.id.lyt_download_file);
				
				holder.tv_downloadfile = (TextView) v.findViewById(R.id.tv_downloadfile);
				sv.stylize(holder.tv_downloadfile, STYLE_TV.DARK_S);
				
				holder.img_file_detail = (ImageView) v.findViewById(R.id.img_file_detail);
				holder.img_file_detail.setImageDrawable(sv.getThemeManager().getDrawable("dicon_arrow"));
			}
			else if (viewType == 3 || viewType == 4)
			{
				holder.layoutLocation = (ViewGroup) v.findViewById(R.id.layoutLocation);
				holder.locationImg = (ImageView) v.findViewById(R.id.locationImg);
			}
			else if (viewType == 5 || viewType == 6)
			{
				holder.layoutImg = (ViewGroup) v.findViewById(R.id.layoutImg);
				holder.img = (ScalePicture) v.findViewById(R.id.img);
				
				holder.btn_cancelimg = (ImageButton) v.findViewById(R.id.btn_cancelimg);
				holder.btn_cancelimg.setImageDrawable(sv.getThemeManager().getDrawable("dicon_cancel_sending"));
				
				holder.tv_imgsize = (TextView) v.findViewById(R.id.tv_imgsize);
				sv.stylize(holder.tv_imgsize, STYLE_TV.DARK_S);
				
				holder.lyt_pb_img = (ViewGroup) v.findViewById(R.id.lyt_pb_img);				
				holder.pb_img = (ProgressBar) v.findViewById(R.id.pb_img);
			}
			else if (viewType == 7 || viewType == 8)
			{
				holder.lyt_msg = (ViewGroup) v.findViewById(R.id.lyt_msg);
				holder.msg = (EmoTextView) v.findViewById(R.id.msg);	
				sv.stylize(holder.msg, STYLE_TV.DARK_P);
			}
			else if (viewType == 9 || viewType == 10)
			{				
				holder.layoutSnap = (ViewGroup) v.findViewById(R.id.layoutSnap);
				holder.ic_wizper = (ImageView) v.findViewById(R.id.ic_wizper);	
				
				holder.tvWizper = (TextView) v.findViewById(R.id.tvWizper);
				sv.stylize(holder.tvWizper, STYLE_TV.DARK_P);
				
				holder.tvWizperStatus = (TextView) v.findViewById(R.id.tvWizperStatus);
				sv.stylize(holder.tvWizperStatus, STYLE_TV.ERROR);
				
				holder.img_wizper_divider = (ImageView) v.findViewById(R.id.img_wizper_divider);
				sv.stylize(holder.img_wizper_divider, STYLE_IMG.DIVIDER_SMALL);
								
				holder.lyt_wizper_view = (ViewGroup) v.findViewById(R.id.lyt_wizper_view);

				holder.tv_wizper_warning = (TextView) v.findViewById(R.id.tv_wizper_warning);
				sv.stylize(holder.tv_wizper_warning, STYLE_TV.ERROR);
				
				holder.img_wizper_view_detail = (ImageView) v.findViewById(R.id.img_wizper_view_detail);
				holder.img_wizper_view_detail.setImageDrawable(sv.getThemeManager().getDrawable("dicon_arrow"));
			}
			else if (viewType == 11 || viewType == 12)
			{
				holder.layoutShare = (ViewGroup) v.findViewById(R.id.layoutShare);
				
				holder.share_img = (ScalePicture) v.findViewById(R.id.share_img);
				
				holder.tvShareDate = (TextView) v.findViewById(R.id.tvShareDate);
				sv.stylize(holder.tvShareDate, STYLE_TV.DARK_S);

				holder.sharedTitle = (TextView) v.findViewById(R.id.sharedTitle);
				sv.stylize(holder.sharedTitle, STYLE_TV.DARK_P);

				holder.tvInfo1 = (TextView) v.findViewById(R.id.tvInfo1);
				sv.stylize(holder.tvInfo1, STYLE_TV.DARK_P);

				holder.tvInfo2 = (EmoTextView) v.findViewById(R.id.tvInfo2);
				sv.stylize(holder.tvInfo2, STYLE_TV.DARK_P);

				holder.img_divider_share = (ImageView) v.findViewById(R.id.img_divider_share);
				sv.stylize(holder.img_divider_share, STYLE_IMG.DIVIDER);
								
				holder.lyt_share_detail = (ViewGroup) v.findViewById(R.id.lyt_share_detail);
				
				holder.repostTitle = (Username) v.findViewById(R.id.repostTitle);
				holder.repostTitle.setSingleLine(false);
				sv.stylize(holder.repostTitle, STYLE_TV.DARK_S);
				
				holder.img_share_detail = (ImageView) v.findViewById(R.id.img_share_detail);
				holder.img_share_detail.setImageDrawable(sv.getThemeManager().getDrawable("dicon_arrow"));
			}
			else if (viewType == 13 || viewType == 14)
			{
				holder.layoutBroadcast = (ViewGroup) v.findViewById(R.id.layoutBroadcast);				
				holder.bc_msg = (EmoTextView) v.findViewById(R.id.bc_msg);
				sv.stylize(holder.bc_msg, STYLE_TV.DARK_P);
				
				holder.ic_broadcast = (ImageView) v.findViewById(R.id.ic_broadcast);
				holder.ic_broadcast.setImageDrawable(sv.getThemeManager().getDrawable("dicon_chat_broadcast"));
			}


			
			// Previous row's date and read state, used further down to decide whether to show the
			// date header and the "new messages" label.
			String prevDate = null;
			
			int prevReadStatus = 0;
			
			// Steps the cursor back one row. The next block must move it forward again before the
			// current row is read.
			if (position != 0)
			{
				cursor.moveToPosition(position-1);
				prevDate = cursor.getString(cursor.getColumnIndex(ALIAS_MSG_DATE));
				prevReadStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_READ_STATUS));
			}
			
			// Moves back to this row and copies its values into the shared fields. Listeners built
			// later copy these fields into their own members, because the next getView call
			// overwrites them.
			cursor.moveToPosition(position);
			chatId = cursor.getInt(cursor.getColumnIndex(ALIAS_CHAT_ID));
			jenis =  cursor.getInt(cursor.getColumnIndex(ALIAS_MSG_TYPE));
			status_pesan =  cursor.getInt(cursor.getColumnIndex(ALIAS_MSG_STATUS));
			status_pengiriman =  cursor.getInt(cursor.getColumnIndex(ALIAS_SENDING_STATUS));
			tgl = cursor.getString(cursor.getColumnIndex(ALIAS_MSG_DATE));
			pesan =  cursor.getString(cursor.getColumnIndex(ALIAS_MSG_CONTENT));
			
			// Sending status 2 is the user's own message. It gets the "my" bubble style and a
			// delivery icon; any other status gets the "others" style.
			if (status_pengiriman == 2)
			{
				holder.msgTime.setText(DateTime.getDisplayDate(tgl, "HH:mm"));
				
				
				if (viewType == 0)
					sv.stylize(holder.layoutFile, STYLE_VG_CHAT.ATTACHMENT_MY);
				else if (viewType == 3)
					sv.stylize(holder.layoutLocation, STYLE_VG_CHAT.LOCATION_MY);
				else if (viewType == 5)
					sv.stylize(holder.layoutImg, STYLE_VG_CHAT.PHOTO_MY);
				else if (viewType == 7)
				{
					// Sticker messages (jenis 7) have their bubble background removed instead of
					// styled.
					if (jenis == 7)
					{
						holder.lyt_msg.setBackgroundDrawable(null);
					}
					else	sv.stylize(holder.lyt_msg, STYLE_VG_CHAT.TEXT_MY);
				}
				else if (viewType == 13)
					sv.stylize(holder.layoutBroadcast, STYLE_VG_CHAT.BROADCAST_MY);
				else if (viewType == 11)
					sv.stylize(holder.layoutShare, STYLE_VG_CHAT.SHARE_MY);
				else if (viewType == 9)
					sv.stylize(holder.layoutSnap, STYLE_VG_CHAT.SNAP_MY);
								
				// Broadcast types 9 and 4 are skipped because their layout has no imgStatus looked
				// up above.
				if (jenis != 9 && jenis != 4)
				{
					holder.imgStatus.setVisibility(View.VISIBLE);
					
					// Picks the icon from the message status: -1 failed, 2 delivered, 1 read, -2
					// sending, 3 sent. Any other value leaves whatever icon the recycled view
					// already had.
					if (status_pesan == -1)
						holder.imgStatus.setImageDrawable(sv.getThemeManager().getDrawable("dicon_chat_failed"));
					else if (status_pesan == 2)
						holder.imgStatus.setImageDrawable(sv.getThemeManager().getDrawable("dicon_chat_delivered"));
					else if (status_pesan == 1)
						holder.imgStatus.setImageDrawable(sv.getThemeManager().getDrawable("dicon_chat_read"));
					else if (status_pesan == -2)
						holder.imgStatus.setImageDrawable(sv.getThemeManager().getDrawable("dicon_chat_sending"));
					else if (status_pesan == 3)
						holder.imgStatus.setImageDrawable(sv.getThemeManager().getDrawable("dicon_chat_sent"));
				}
			}
			else
			{
				holder.msgTime.setText(DateTime.getDisplayDate(tgl, "HH:mm"));
				
				if (viewType == 1)
					sv.stylize(holder.layoutFile, STYLE_VG_CHAT.ATTACHMENT_OTHERS);
				else if (viewType == 4)
					sv.stylize(holder.layoutLocation, STYLE_VG_CHAT.LOCATION_OTHERS);
				else if (viewType == 6)
					sv.stylize(holder.layoutImg, STYLE_VG_CHAT.PHOTO_OTHERS);
				else if (viewType == 8)
				{
					if (jenis == 7)
					{
						holder.lyt_msg.setBackgroundDrawable(null);
					}
					else sv.stylize(holder.lyt_msg, STYLE_VG_CHAT.TEXT_OTHERS);
				}
				else if (viewType == 14)
					sv.stylize(holder.layoutBroadcast, STYLE_VG_CHAT.BROADCAST_OTHERS);
				else if (viewType == 12)
					sv.stylize(holder.layoutShare, STYLE_VG_CHAT.SHARE_OTHERS);
				else if (viewType == 10)
					sv.stylize(holder.layoutSnap, STYLE_VG_CHAT.SNAP_OTHERS);
			}
			
			
			
			
			if (viewType == 0 || viewType == 1)
			{
				// ========================================= ATTACHMENT ==========================================
				
				String tempSize = ChatRoom_Act.getFileSize(context, chatId, "SendMessage");
				holder.tv_filesize.setText(tempSize);
				// Called with no observer and no URI for this progress bar before any new observer
				// is registered for the row.
				ChatRoom_Act.setProgressObserver(context, holder.pb_file, null, null);
				
				holder.tv_filename.setText(pesan);

				// The file icon opens the folder for this attachment name. For incoming files not
				// yet on disk, the listener is removed again further down.
				OnClickListener clickFolderListener = Ctrl_Chat.getViewFolderOCL(context, pesan);					
				holder.img_file.setOnClickListener(clickFolderListener);
				
				if (status_pengiriman == 2)	// Pesan Saya
				{
					holder.lyt_download_file.setVisibility(View.GONE);
					holder.img_divider_file.setVisibility(View.GONE);
					
					// The id is copied when the listener is built, so clicking cancels this row's
					// message and not whichever row was bound last.
					OnClickListener clickFileCancelListener = new OnClickListener() 
					{
						int id = chatId;
						@Override
						public void onClick(View v) {
							selectedChatId = id;
							actionCancelSending(selectedChatId);
						}
					};
					holder.btn_cancelfile.setOnClickListener(clickFileCancelListener);

					
					// Statuses -1, 2, 1 and 3 count as finished, so the progress area is hidden.
					// Any other status, such as -2 (sending), shows the progress bar and the
					// cancel button.
					if (status_pesan == -1 || status_pesan == 2 || status_pesan == 1 || status_pesan == 3)
					{
						holder.lyt_pb_file.setVisibility(View.GONE);
					}
					else
					{		
						holder.lyt_pb_file.setVisibility(View.VISIBLE);
						holder.btn_cancelfile.setVisibility(View.VISIBLE);
						
						// Gives the progress bar its current outgoing value now; the observer
						// below refreshes it when the outgoing transfer table changes.
						int progressBarVal = ChatRoom_Act.getProgressBarOut(context, cursor.getInt(cursor.getColumnIndex(ALIAS_CHAT_ID)), "SendMessage");
						holder.pb_file.setProgress(progressBarVal);
						
						// The Handler is created on the thread running getView, so onChange runs
						// there and can touch the progress bar. The observer keeps its own copies
						// of the chat id and the bar.
						ContentObserver obs = new ContentObserver(new Handler())
						{
							int chatId = cursor.getInt(cursor.getColumnIndex(ALIAS_CHAT_ID));
							ProgressBar pb = holder.pb_file; 
							
							@Override
							public void onChange(boolean selfChange) {
								super.onChange(selfChange);
								int progressBarVal = ChatRoom_Act.getProgressBarOut(context, chatId, "SendMessage");
								pb.setProgress(progressBarVal);		
								
								// When progress reaches 100 the observer unregisters itself and
								// hides the bar, so it stops reacting to later table changes.
								if (progressBarVal == 100){
									context.getContentResolver().unregisterContentObserver(this);
									pb.setVisibility(View.GONE);
								}
							}
						};
						ChatRoom_Act.setProgressObserver(context, holder.pb_file, obs, new Tbl_Svc_FileTransferOut().getUri());

					}
					
					
				}
				else
				{
					holder.btn_cancelfile.setVisibility(View.GONE);
					
					// Starts a download only when the file is not already on disk. In either case
					// it notifies the chat message URI so observers of that table see a change.
					OnClickListener btnSimpanListener = new OnClickListener() {
						String url = pesan;
						int cId = chatId;
						
						@Override
						public void onClick(View v) {
							if (!XImage.isAttachmentExist(url))
								CtrlView_Security.downloadFile(context, cId, 3, "SendMessage");

							context.getContentResolver().notifyChange(new Tbl_SingleChatMessage().getUri(), null);
						}
					};
					holder.tv_downloadfile.setOnClickListener(btnSimpanListener);
					
					// An incoming file already on disk needs no progress bar and no download link.
					if (XImage.isAttachmentExist(pesan)){
						
						holder.lyt_pb_file.setVisibility(View.GONE);

						holder.lyt_download_file.setVisibility(View.GONE);
						holder.img_divider_file.setVisibility(View.GONE);
					}
					else
					{
						// Until the file exists, tapping the icon does nothing.
						holder.img_file.setOnClickListener(null);

						DBAccess dbAccess = new DBAccess(context);
						Uri uri = new Tbl_Svc_FileTransfer().getUri();
						String where = "localReferenceId=? AND serverFunction=?";
						String[] args = new String[]{""+chatId, "SendMessage"};
						
						// Checks for a transfer row for this chat id and the "SendMessage"
						// function. If there is none, nothing can be downloaded, so the progress
						// area, download link and divider are all hidden.
						boolean isFileTransferEmpty = dbAccess.query_isEmpty(uri, where, args);
						
						if (isFileTransferEmpty)
						{
							holder.lyt_pb_file.setVisibility(View.GONE);

							holder.lyt_download_file.setVisibility(View.GONE);
							holder.img_divider_file.setVisibility(View.GONE);
						}
						else
						{
							// A download in progress shows the progress bar and registers an
							// observer on the incoming transfer table. Otherwise the download link
							// and divider are shown.
							if(new CtrlView_Security().checkFileIsDownloading(context, chatId, 3, "SendMessage"))
							{
								holder.lyt_pb_file.setVisibility(View.VISIBLE);

								holder.lyt_download_file.setVisibility(View.GONE);
								holder.img_divider_file.setVisibility(View.GONE);
								registerOthersObserverFile();
							}
							else{
								
								holder.lyt_pb_file.setVisibility(View.GONE);
								
								holder.lyt_download_file.setVisibility(View.VISIBLE);
								holder.img_divider_file.setVisibility(View.VISIBLE);
								
							}
						}
					}
				}
				
			}
			else if (viewType == 5 || viewType == 6)
			{
				// =========================================PHOTO=========================================
				
				OnClickListener clickImgListener = Ctrl_Chat.getViewImageOCL(context, pesan, chatId, "SendMessage", 4);
				// Loads the picture by its file name from the app picture folder, showing the
				// loading thumbnail until then.
				holder.img.setImagePath(SirkletApplication.PATH_PICTURE, pesan, R.drawable.def_thumbnailloading);
				holder.img.setOnClickListener(clickImgListener);
				
				String tempSize = ChatRoom_Act.getFileSize(context, chatId, "SendMessage");
				holder.tv_imgsize.setText(tempSize);
				// As for attachments, the progress bar gets no observer and no URI before any new
				// registration for this row.
				ChatRoom_Act.setProgressObserver(context, holder.pb_img, null, null);

				if (status_pengiriman == 2)	// Pesan Saya
				{
					OnClickListener clickImgCancelListener = new OnClickListener() 
					{
						int id = chatId;
						@Override
						public void onClick(View v) {
							selectedChatId = id;
							actionCancelSending(selectedChatId);
						}
					};
					holder.btn_cancelimg.setOnClickListener(clickImgCancelListener);

					
					// Same finished-status rule as for attachments: -1, 3, 2 and 1 hide both the
					// cancel button and the progress area.
					if (status_pesan == -1 || status_pesan == 3 || status_pesan == 2 || status_pesan == 1)
					{
						holder.btn_cancelimg.setVisibility(View.GONE);
						holder.lyt_pb_img.setVisibility(View.GONE);	
					}
					else
					{		
						holder.btn_cancelimg.setVisibility(View.VISIBLE);
						holder.lyt_pb_img.setVisibility(View.VISIBLE);
						
						int progressBarVal = ChatRoom_Act.getProgressBarOut(context, cursor.getInt(cursor.getColumnIndex(ALIAS_CHAT_ID)), "SendMessage");
						holder.pb_img.setProgress(progressBarVal);
						
						ContentObserver obs = new ContentObserver(new Handler())
						{
							int chatId = cursor.getInt(cursor.getColumnIndex(ALIAS_CHAT_ID));
							ProgressBar pb = holder.pb_img; 
													
							public void onChange(boolean selfChange) {
								super.onChange(selfChange);
								int progressBarVal = ChatRoom_Act.getProgressBarOut(context, chatId, "SendMessage");
								pb.setProgress(progressBarVal);
																	
								if (progressBarVal == 100){
									context.getContentResolver().unregisterContentObserver(this);
									pb.setVisibility(View.GONE);
								}
							}
						};
						ChatRoom_Act.setProgressObserver(context, holder.pb_img, obs, new Tbl_Svc_FileTransferOut().getUri());
					}					
				}
				else
				{
					holder.btn_cancelimg.setVisibility(View.GONE);
										
					if (XImage.isPictureExist(pesan)){ 
						
						holder.lyt_pb_img.setVisibility(View.GONE);
					}
					else if (XImage.isThumbnailExist(pesan))
					{
						// When only the thumbnail exists and a download is running, the bar gets
						// the current incoming progress and an observer, although its container is
						// set to GONE.
						if(new CtrlView_Security().checkFileIsDownloading(context, chatId, 4, "SendMessage"))
						{
							holder.lyt_pb_img.setVisibility(View.GONE);
							
							int progressBarVal = ChatRoom_Act.getProgressBarIn(context, chatId, "SendMessage");
							holder.pb_img.setProgress(progressBarVal);
							
							registerOthersObserverImg();
						}
						else{
							holder.lyt_pb_img.setVisibility(View.GONE);
						}
					}
					else
					{
						// With neither the picture nor a thumbnail on disk, tapping the image does
						// nothing.
						holder.img.setOnClickListener(null);

						holder.lyt_pb_img.setVisibility(View.GONE);
					}
				}

			}
			else if (viewType == 3 || viewType == 4)
			{
				// =========================================LOCATION=========================================
				
				OnClickListener clickbtnLocationListener = new OnClickListener() 
				{
					// The location is parsed once, when the listener is built, from this row's
					// content, so the map opens at this row's position.
					Location tempLoc = LocationUtil.deserialize(pesan);
					
					@Override
					public void onClick(View arg0) {
						LocationUtil.openFullMap(chatFragment, tempLoc);	
					}
				};
				holder.locationImg.setOnClickListener(clickbtnLocationListener);
				
				Location loc= LocationUtil.deserialize(cursor.getString(cursor.getColumnIndex(ALIAS_MSG_CONTENT)));
				 
				// Static map image of 300 by 250 for the location. The URL is put in the view's
				// tag before the view is handed to DownloadImagesTask.
				String mapUrl= LocationUtil.getURL_StaticMap(loc,300,250);
				holder.locationImg.setTag(mapUrl);
				DownloadImagesTask Dit = new DownloadImagesTask();
				Dit.execute(holder.locationImg);
	        }
			else if (viewType == 7 || viewType == 8)
			{
				// =========================================TEXT=========================================

				if (jenis == 6)
				{
					// Type 6 shows the textBuzz string in the warning colour instead of the
					// message content.
					holder.msg.setText(context.getText(R.string.textBuzz).toString());
					holder.msg.setTextColor(context.getResources().getColor(R.color.warning));
				}
				else
				{
					// Type 7 content goes to setSticker. Plain text resets the colour to black,
					// because a recycled view may still carry the warning colour from a buzz row.
					if (jenis == 7)
					{
						holder.msg.setSticker(pesan);
						holder.lyt_msg.setBackgroundDrawable(null);
					}
					else
					{	
						holder.msg.setTextColor(context.getResources().getColor(R.color.black));
						holder.msg.setText(pesan);
					}
				}
			}
			else if (viewType == 11 || viewType == 12)
			{
				// =========================================SHARE=========================================
				
				String applicationName="";
				String date="";
				String info1="";
				String info2="";
				String featureName= "";
				String title="";
				String pictureName="";
				try
				{
					// ShareData is parsed from the JSON content. If this throws, the fields keep
					// their empty defaults, featureName stays empty, and all the optional views
					// below are hidden.
					ShareData sharedData=serializer.deserialize(ShareData.class, pesan);
					applicationName=sharedData.ApplicationName;
					date=sharedData.Date;
					info1=sharedData.Info1;
					info2=sharedData.Info2;
					title=sharedData.Title;
					pictureName = sharedData.PictureName;
					
					// Share type 1, 4, 2 or 3 picks the label string. Any other type leaves
					// featureName empty.
					if (sharedData.Type==1)
						 featureName= context.getString(R.string.share_anc);
					else if (sharedData.Type==4)
						 featureName= context.getString(R.string.share_closedcase);
					else if (sharedData.Type==2)
						 featureName= context.getString(R.string.share_report);
					else if (sharedData.Type==3)
						 featureName= context.getString(R.string.share_review);
				}
				catch(Exception e)
				{e.printStackTrace();}
				
				holder.repostTitle.setSharedTitle(featureName, applicationName);
				
				// Each optional part (picture, title, date, info1, info2) is hidden when null or
				// empty and shown otherwise, because a recycled view may have had it visible.
				if (pictureName == null || pictureName.equalsIgnoreCase(""))
				{
					holder.share_img.setVisibility(View.GONE);
				}
				else
				{
					holder.share_img.setVisibility(View.VISIBLE);
					holder.share_img.setImagePath(SirkletApplication.PATH_PICTURE, pictureName, R.drawable.def_thumbnailloading);
				}
								
				
				if (title == null || title.equalsIgnoreCase(""))
				{
					holder.sharedTitle.setVisibility(View.GONE); 
				}
				else
				{
					holder.sharedTitle.setVisibility(View.VISIBLE);
					holder.sharedTitle.setText(title);
				}
				
				if (date == null || date.equalsIgnoreCase(""))
				{
					holder.tvShareDate.setVisibility(View.GONE); 
				}
				else
				{
					holder.tvShareDate.setVisibility(View.VISIBLE);
					holder.tvShareDate.setText(DateTime.getDisplayDate(date, "dd MMM yyyy, HH:mm"));
				}
				
				if (info1 == null || info1.equalsIgnoreCase(""))
				{
					holder.tvInfo1.setVisibility(View.GONE);
				}
				else
				{
					holder.tvInfo1.setVisibility(View.VISIBLE);
					holder.tvInfo1.setText(info1);
				}
				
				if (info2 == null || info2.equalsIgnoreCase(""))
				{
					holder.tvInfo2.setVisibility(View.GONE); 
				}
				else
				{
					holder.tvInfo2.setVisibility(View.VISIBLE);
					holder.tvInfo2.setText(info2);
				}
							
				
				// The listener copies the type and raw content so its click parses this row's data
				// again.
				holder.lyt_share_detail.setOnClickListener(new OnClickListener() 
				{
					int jns = jenis;
					String msg = pesan;
					
					@Override
					public void onClick(View v) {
						
						// Only a repost (jenis 101) opens the shared item, passing its Type and
						// ArgumentAttrs. Any other type does nothing on click.
						if (jns == 101) // repost
						{
							try
							{
								ShareData sharedData=serializer.deserialize(ShareData.class, msg);
								Ctrl_Others.gotoSwarakitaListener(chatFragment,SirkletApplication.SWARAKITA_WARGA, sharedData.Type, sharedData.ArgumentAttrs);
							}
							catch(Exception e)
							{e.printStackTrace();}
						}
					}
				});
			}
			else if (viewType == 13 || viewType == 14)
			{
				// =========================================BROADCAST=========================================
				if (jenis == 9)
				{
					
					holder.bc_msg.setTextColor(context.getResources().getColor(R.color.black));					
					// A type 9 broadcast holds a sticker before the first ';' and text after it.
					// For example, "abc;hi;x" gives sticker "abc" and then appends "\nhi;x".
					String[] string = pesan.split(";");
					holder.bc_msg.setSticker(string[0]);
					
					// Content with no ';' has a first piece equal to the whole string, so nothing
					// is appended.
					if (pesan.length() > string[0].length())
						holder.bc_msg.append("\n"+pesan.substring(string[0].length()+1, pesan.length()));
				}
				else
				{
					holder.bc_msg.setTextColor(context.getResources().getColor(R.color.black));
					holder.bc_msg.setText(pesan);
				}
				
			}
			else if (viewType == 9 || viewType == 10)
			{
				// =========================================SNAP=========================================
				int idSnapFeatures = chatId;				
				// Looks up the snap settings using ChatType "1" and the chat id as RefId. If no
				// row is found, the whole snap part below is skipped.
				SnapFeatures snapFeatures = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), "ChatType = ? AND RefId = ?", new String[]{"1", idSnapFeatures+""}, null);
				String msg = "";
				
				// MESSAGE_STATUS 5, 4 and 6 show a fixed label with a status line. Any other
				// status shows the duration and expiry text and hides the status line.
				if(snapFeatures != null){
					if (snapFeatures.MESSAGE_STATUS == 5)
					{
						holder.ic_wizper.setImageResource(R.drawable.snapchat_expired);
						holder.tvWizper.setText(context.getText(R.string.wizper));
						holder.tvWizperStatus.setVisibility(View.VISIBLE);
						holder.tvWizperStatus.setText(context.getText(R.string.wizper_status_expired));
					}
					else if (snapFeatures.MESSAGE_STATUS == 4)
					{
						holder.ic_wizper.setImageResource(R.drawable.snapchat_opened);
						holder.tvWizper.setText(context.getText(R.string.wizper));
						holder.tvWizperStatus.setVisibility(View.VISIBLE);
						holder.tvWizperStatus.setText(context.getText(R.string.wizper_status_opened));
					}
					else if (snapFeatures.MESSAGE_STATUS == 6)
					{
						holder.ic_wizper.setImageResource(R.drawable.snapchat_received);
						holder.tvWizper.setText(context.getText(R.string.wizper));
						holder.tvWizperStatus.setVisibility(View.VISIBLE);
						holder.tvWizperStatus.setText(context.getText(R.string.wizper_status_failed));
					}
					else
					{
						holder.ic_wizper.setImageResource(R.drawable.snapchat_received);						
						holder.tvWizperStatus.setVisibility(View.GONE);
						
						// EXPIRED is divided by 60.0 for display. For example, EXPIRED 90 is shown
						// as 1.5, followed by the jam string.
						msg = 	context.getText(R.string.wizper) + "\n" 
						+ context.getText(R.string.dur) + snapFeatures.DURATION + " " + context.getText(R.string.detik) + "\n"
						+ context.getText(R.string.exp) + " " + (snapFeatures.EXPIRED / 60.0) + " " + context.getText(R.string.jam);
						
						holder.tvWizper.setText(msg);
					}
					
					if (viewType == 10)
					{
						// Only incoming snaps that are not expired (5) or opened (4) can show the
						// view section, and only status 0 is checked for expiry.
						if (snapFeatures.MESSAGE_STATUS != 5 && snapFeatures.MESSAGE_STATUS != 4)
						{							
							if (snapFeatures.MESSAGE_STATUS == 0)
							{
								holder.lyt_wizper_view.setVisibility(View.VISIBLE);
								holder.img_wizper_divider.setVisibility(View.VISIBLE);

								// The sent date is reformatted to "yyyy-MM-dd HH:mm:ss" before the
								// range check.
								String sentDate = DateTime.getDisplayDate(tgl, "yyyy-MM-dd HH:mm:ss");
								
								// EXPIRED is multiplied by 60 for the range check. For example, 90
								// becomes 5400. When the sent date is out of range, the message
								// status is set to 5.
								int expired = snapFeatures.EXPIRED*60;							
								boolean isExpired = DateTime.isInRange(sentDate, expired)? false: true;	

								if (isExpired)
									CtrlView_Chat.updateMessageStatus(context, "SendMessage", chatId, 5);
							}
						}
						else
						{
							holder.lyt_wizper_view.setVisibility(View.GONE);
							holder.img_wizper_divider.setVisibility(View.GONE);
						}
					}
					else
					{	
						holder.lyt_wizper_view.setVisibility(View.GONE);
						holder.img_wizper_divider.setVisibility(View.GONE);
					}
					
					// The snap click handler is told whether this row is the user's own (view type
					// 9), and also gets the send date.
					OnClickListener snapOCL = Ctrl_Chat.getSnapChatOCL(context, snapFeatures, viewType == 9, tgl);					
					holder.layoutSnap.setOnClickListener(snapOCL);
				}
			}
			
			// Copies the row's id, type and content when built, so a long press always selects
			// this row.
			OnLongClickListener longListener = new OnLongClickListener() 
			{
				int id = chatId;
				int jns = jenis;
				String msg = pesan;
				
				@Override
				public boolean onLongClick(View arg0) {
					selectedChatId = id;
					selectedJenis = jns;
					selectedMsg = msg;
					
					// Forwarding is allowed unless the attachment (2) or photo (3) is not on disk,
					// or the message is a repost (101), a buzz (6) or a snap (100).
					forward = true;
					
					if (selectedJenis == 2
						&& !XImage.isAttachmentExist(msg))
						forward = false;
					else if (selectedJenis == 3
						&& !XImage.isPictureExist(msg))
						forward = false;
					else if (selectedJenis == 101)// jika repost
						forward = false;
					
					if (forward && (selectedJenis == 6 || selectedJenis == 100))
						forward = false;					
					
					// Returns false, so the long press is not consumed and the view's own
					// long-press handling, such as a context menu, still runs after the selection
					// is stored.
					return false;
				}
			};
			v.setOnLongClickListener(longListener);
				
			
			// The first row (no previous date) always shows its date and never shows the "new
			// messages" label.
			if (prevDate == null)
			{
				holder.tanggal.setVisibility(View.VISIBLE);
				holder.tvPesanBaru.setVisibility(View.GONE);
			}
			else
			{
				// The date header is hidden when this row falls on the same day as the previous
				// one.
				if (DateTime.isSameDate(cursor.getString(cursor.getColumnIndex(ALIAS_MSG_DATE)), prevDate))
					holder.tanggal.setVisibility(View.GONE);
				else
					holder.tanggal.setVisibility(View.VISIBLE);
				
				// The "new messages" label marks the first unread row that follows a read one: the
				// previous read status is 1 and this one is 0.
				if (prevReadStatus == 1 && cursor.getInt(cursor.getColumnIndex(ALIAS_READ_STATUS)) == 0)
					holder.tvPesanBaru.setVisibility(View.VISIBLE);
				else
					holder.tvPesanBaru.setVisibility(View.GONE);
			}
			
			// The header text is set only when it is visible, using the cursor, which is still at
			// this row.
			if (holder.tanggal.getVisibility() == View.VISIBLE)
				holder.tanggal.setText(DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(ALIAS_MSG_DATE)), "dd MMM yyyy"));	
			
		return v;
	}

	
	@Override
	public Cursor swapCursor(Cursor newCursor){
		// Updates the private cursor reference as well, so the moveToPosition calls in getView act
		// on the cursor the adapter now shows.
		Cursor oldCursor = super.swapCursor(newCursor);
		this.cursor = newCursor;
		return oldCursor;
	}	
	
	/**
	 * Incoming-file progress observer. It reads the shared chatId and holder when built, so it
	 * must be called during getView for the row it belongs to.
	 */
	private void registerOthersObserverFile()
	{
		ContentObserver obs = new ContentObserver(new Handler())
		{
			int cId = chatId;
			ProgressBar pb = holder.pb_file;
			
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				int progressBarVal = ChatRoom_Act.getProgressBarIn(context, cId, "SendMessage");
				pb.setProgress(progressBarVal);	
				
				if(progressBarVal == 100){
					context.getContentResolver().unregisterContentObserver(this);
					pb.setVisibility(View.GONE);
				}
			}
		};
		ChatRoom_Act.setProgressObserver(context, holder.pb_file, obs, new Tbl_Svc_FileTransferIn().getUri());
	}
	
	/**
	 * Same as registerOthersObserverFile but for the photo progress bar. It reads incoming
	 * progress and unregisters itself at 100.
	 */
	private void registerOthersObserverImg()
	{
		ContentObserver obs = new ContentObserver(new Handler()){
			int cId = chatId;
			ProgressBar pb = holder.pb_img;
			
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				int progressBarVal = ChatRoom_Act.getProgressBarIn(context, cId, "SendMessage");
				pb.setProgress(progressBarVal);	
				
				if(progressBarVal == 100)
				{
					context.getContentResolver().unregisterContentObserver(this);
					pb.setVisibility(View.GONE);
				}
			}
		};
		ChatRoom_Act.setProgressObserver(context, holder.pb_img, obs, new Tbl_Svc_FileTransferIn().getUri());
	}
	
	
	/**
	 * chatId, jenis, status_pesan, status_pengiriman, pesan and tgl hold the row being bound in
	 * getView. The selected* fields and forward hold the last long-pressed row.
	 */
	private int selectedChatId, selectedJenis, chatId, jenis, status_pesan, status_pengiriman;
	private String selectedMsg, pesan, tgl;
	private boolean forward;
	
	/**
	 * Result of the last long press: true only when that message may be forwarded.
	 */
	public boolean forward()
	{
		return forward;
	}
	
	public int getJenis()
	{
		return selectedJenis;
	}
	
	/**
	 * Opens contact selection to forward the last long-pressed message, passing the partner's
	 * profile id and the message content.
	 */
	public void actionForwardMessage()
	{
		Bundle bundle = new Bundle();
		bundle.putInt(ChatRoom_Single_Act.BUNDLE_I_CODE1, friendProfileID);
		bundle.putString(ChatRoom_Single_Act.BUNDLE_T_PESAN, selectedMsg);
		ActionController.open_PemilihanGrupKontak_ForwardMsg(chatFragment, friendProfileID+"", bundle);
	}
	
	/**
	 * Changes the sending-file state of the given local message id for the "SendMessage" function.
	 * The cancel buttons call this.
	 */
	public void actionCancelSending(int localId)
	{		
		CtrlView_Security.changeTableSendingFileState(context, "SendMessage", localId);
	}
	
	public void actionCopyText()
	{
		ActionController.actionCopyText(context, selectedMsg);
	} 
	
	/**
	 * Deletes the last long-pressed message, passing 1 and its chat id.
	 */
	public void actionDeleteAt()
	{
		CtrlView_Chat.deleteChatAt(context, 1, selectedChatId);	
	}
	
	
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
}

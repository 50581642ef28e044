/*
 * Renders the rows of one group chat room from a database cursor, picking one of twelve bubble
 * layouts for each row from the stored message type and from whether the sender is the current
 * user. All of the work is done in getView. It inflates or reuses a row, looks up its child views
 * into a new holder, styles them, fills them from the cursor row, and attaches click, long-click
 * and transfer-progress observers. getView also copies the current row into shared fields such as
 * chatId, jenis, profileID, tgl and pesan, and the long-click listener writes the pressed row's
 * values back into them. Because of that, forward(), getJenis(), getRelation() and the action
 * methods act on whichever row last set those fields, so callers should use them right after a
 * long-press.
 */
package com.vallarel.sirklet.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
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

import com.vallarel.sirklet.ActionBarController;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.ChatRoom_Act;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Chat;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Others;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.data.social.ShareData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Grp_Member;
import com.vallarel.sirklet.db.model.Grp_Topic;
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransfer;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferIn;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferOut;
import com.vallarel.sirklet.dialog.DialogFragmentInvite;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.form.ViewHolder_LayoutChatBody_Full;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.type.OnDialogFragmentDismissListener;
import com.vallarel.sirklet.util.LocationUtil;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;
import com.vallarel.sirklet.view.ScalePicture;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Extends CursorAdapter but replaces getView outright, so the framework's newView and bindView
 * path is not used by this class.
 */
public class GroupChatAdapter extends CursorAdapter {
	
	/**
	 * Kept pointing at the same cursor as the superclass, because getView moves it to the previous
	 * row and back to read neighbouring values.
	 */
	private Cursor cursor;
	
	private Context context;
	private ChatRoom_Act chatFragment;
	private SetupView sv;
	private JSONSerializer serializer;
	/**
	 * Id of the Grp_Topic row for this room, read by actionForwardMessage both to find the group
	 * and to put into the forward bundle.
	 */
	private int roomId;
	
	public static final String ALIAS_CHAT_ID = "_id";	// do NOT change this, needed in value by BaseAdapter
	
	/**
	 * These aliases must match the column aliases of the query that built the cursor, since every
	 * value is looked up through getColumnIndex on each row.
	 */
	public static final String ALIAS_MSG_TYPE = "msgType";
	public static final String ALIAS_MSG_CONTENT = "msgContent";
	public static final String ALIAS_MSG_DATE = "msgDate";
	public static final String ALIAS_READ_STATUS = "readStatus";
	public static final String ALIAS_LINK_ATTACHMENT = "attachmentLink";
	public static final String ALIAS_TRANSACTION_ID = "transactionId";

	public static final String ALIAS_GROUP_MEMBER_ORDER = "groupMemberOrder";
	public static final String ALIAS_GROUP_MEMBER_JOIN_STATUS = "groupMemberJoinStatus";	
	
	public static final String ALIAS_USER_PROFILE_ID = "userProfileId";
	public static final String ALIAS_USER_NAME = "userName";
	public static final String ALIAS_USER_STATUS = "userStatus";
	public static final String ALIAS_USER_PICTURE = "userPicture";
	public static final String ALIAS_USER_VERIFIED = "userVerified";
	public static final String ALIAS_USER_AV_STATUS = "userAvStatus";
	public static final String ALIAS_USER_ACTIVE_STATUS = "userActiveStatus";
	
	/**
	 * View type of the last row that was inflated, starting at -1 so the first row always
	 * inflates; a recycled view is reused only when the requested type equals it.
	 */
	int prevViewType = -1;
	/**
	 * Replaced on every getView call, and read by the progress observers and by
	 * registerOthersObserverFile, so it always refers to the row being built at that moment.
	 */
	private ViewHolder_LayoutChatBody_Full holder = null;

	/**
	 * Set by the long-click listener to say whether the pressed message may be forwarded, and read
	 * through forward().
	 */
	private boolean forward;
	private DBAccess dba;

	/**
	 * Per-row values overwritten by every getView call and by every long-press, and used by the
	 * public action methods afterwards.
	 */
	private int jenis, profileID, status_baca, myProfileID, grpMbrJoinStat, grpMemberOrder;
	private String tgl, pesan;
	private int chatId;

	
	/**
	 * Takes the activity in addition to the context because it is needed to build the styling
	 * helper, to open the map and the shared content, and to show dialogs.
	 */
	public GroupChatAdapter(Context context, Cursor c, int flags, int roomId, ChatRoom_Act chatFragment) {
		super(context, c, flags);

		this.context = context;
		this.chatFragment = chatFragment;
		this.roomId = roomId; 

		this.cursor = c;
		this.sv = new SetupView(chatFragment);
		this.dba = new DBAccess(context);
		this.serializer = new JSONSerializer();

		// Read once and compared with each row's sender id to choose between the "my" and "others"
		// layouts.
		this.myProfileID = ActionController.actionGetMyProfileID(context);
	}
	
	/**
	 * Keeps the private cursor field in step with the superclass so that getView's moveToPosition
	 * calls reach the new data; the old cursor is handed back open, and closing it is left to the
	 * caller.
	 */
	@Override
	public Cursor swapCursor(Cursor c) {
		Cursor old = super.swapCursor(c);
		this.cursor = c;
		return old;
	}
	
	/**
	 * getItemViewType only returns values from 0 to 12, so the largest value, 12, stays below this
	 * count of 15 as ListView requires.
	 */
	@Override
	public int getViewTypeCount(){
		return 15;
	}
	
	/**
	 * Maps the stored message type and its sender to a layout slot, with the even slot for the
	 * current user and the odd slot for others. Raw 5 goes to 3/4 (location), 3 to 5/6 (photo), 2,
	 * 10 and 11 to 0/1 (attachment), 0 and 7 to 7/8 (text or sticker), 100 to 9/10 (snap) and 101
	 * to 11/12 (share). Any other raw type goes to 7/8.
	 */
	private int getItemViewType(Cursor cursor) {
		// For example, a raw type of 100 sent by another member fails every branch before the snap
		// branch and comes out as 10, while the same type sent by the current user comes out as 9.
		int type, profileId = 0;
		type = cursor.getInt(cursor.getColumnIndex(ALIAS_MSG_TYPE));
		profileId = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_PROFILE_ID));

		if(type == 5){
			if (profileId == myProfileID) type = 3;
			else type = 4;
		}
		else if(type == 3){
			if (profileId == myProfileID) type = 5;
			else type = 6;
		}
		else if(type == 2 || type == 11 || type == 10){
			if (profileId == myProfileID) type = 0;
			else type = 1;
		}
		else if(type == 0 || type == 7){
			if (profileId == myProfileID) type = 7;
			else type = 8;
		}
		else if(type == 100){
			if (profileId == myProfileID) type = 9;
			else type = 10;
		}
		else if(type == 101){
			if (profileId == myProfileID) type = 11;
			else type = 12;
		}
		else{
			if (profileId == myProfileID) type = 7;
			else type = 8;
		}

		return type;
	}

	/**
	 * getItem positions the shared cursor at this row, so the cursor has moved once this method
	 * returns; getView positions it again before reading.
	 */
	@Override
	public int getItemViewType(int position) {
		Cursor cursor = (Cursor)getItem(position);
		return getItemViewType(cursor);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row that has a pb_file progress bar is first passed to setProgressObserver
		// with no observer and no URI, before it is bound to a different message.
		if (convertView != null && convertView.findViewById(R.id.pb_file) != null)
			ChatRoom_Act.setProgressObserver(context, (ProgressBar) convertView.findViewById(R.id.pb_file), null, null);
		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new holder is created on every call and then swapped for the tagged holder when the
		// view is reused, so the shared holder field always belongs to this row.
		holder = new ViewHolder_LayoutChatBody_Full();
		
		String tgl2 = null;

		int viewType = getItemViewType(position);

		/********************** INISIALISASI HOLDER ****************************/
		if (view == null || viewType != prevViewType) {
			// A convert view is reused only when its type matches the last inflated type. For
			// example, if a type 7 row was inflated last and the list now asks for type 8 with a
			// convert view, a fresh type 8 layout is inflated.
			prevViewType = viewType;
			switch (viewType) {
			case 0 :
				view = vi.inflate(R.layout.layout_chat_body_attachment_my, null);
				break;
			case 1 :
				view = vi.inflate(R.layout.layout_chat_body_attachment_others, null);
				break;
			case 3 :
				view = vi.inflate(R.layout.layout_chat_body_location_my, null);
				break;
			case 4 :
				view = vi.inflate(R.layout.layout_chat_body_location_others, null);
				break;
			case 5 :
				view = vi.inflate(R.layout.layout_chat_body_photo_my, null);
				break;
			case 6 :
				view = vi.inflate(R.layout.layout_chat_body_photo_others, null);
				break;
			case 7 :
				view = vi.inflate(R.layout.layout_chat_body_text_my, null);
				break;
			case 8 :
				view = vi.inflate(R.layout.layout_chat_body_text_others, null);
				break;
			case 9 :
				view = vi.inflate(R.layout.layout_chat_body_snapchat_my, null);
				break;
			case 10 :
				view = vi.inflate(R.layout.layout_chat_body_snapchat_others, null);
				break;
			case 11 :
				view = vi.inflate(R.layout.layout_chat_body_share_my, null);
				break;
			case 12 :
				view = vi.inflate(R.layout.layout_chat_body_share_others, null);
				break;
			}
			// Stores the holder in the view's tag so that a later call that reuses this view can
			// get it back.
			view.setTag(holder);
		} else {
			holder = (ViewHolder_LayoutChatBody_Full) view.getTag();
		}

		/******************** INISIALISASI HOLDER COMMON COMPONENT ***************/

		holder.tvPesanBaru = (TextView)view.findViewById(R.id.tvPesanBaru);
		sv.stylize(holder.tvPesanBaru, ThemeManager.STYLE_TV.UNREAD_MSG_S);
		holder.tanggal = (TextView)view.findViewById(R.id.tanggal);
		sv.stylize(holder.tanggal, ThemeManager.STYLE_TV.UNREAD_MSG_S);
		holder.msgTime = (TextView)view.findViewById(R.id.msgTime);
		sv.stylize(holder.msgTime, ThemeManager.STYLE_TV.DARK_S);
		// Odd types (1, 4, 6, 8, 10, 12) are rows from other members, which need a sender name and
		// picture; the even types belong to the current user and only get the status icon, preset
		// to the failed-chat icon.
		if (viewType != 1 && viewType != 4 && viewType != 6 && viewType != 8 && viewType != 10 && viewType != 12) {
			holder.imgStatus = (ImageView)view.findViewById(R.id.imgStatus);
			holder.imgStatus.setImageDrawable(sv.getDynamicIcon("dicon_chat_failed"));
		}
		else {
			holder.userName = (Username)view.findViewById(R.id.userName);
			sv.stylize(holder.userName, ThemeManager.STYLE_TV.DARK_P);
			holder.userName.setVisibility(View.VISIBLE);
			
			holder.pp = (ProfilePicture)view.findViewById(R.id.pp);
			holder.pp.setVisibility(View.VISIBLE);
		}

		/******************** INISIALISASI HOLDER SPECIFIC COMPONENT ***************/


		if(viewType == 0 || viewType == 1) {
			// ATTACHMENT			
			holder.layoutFile = (ViewGroup)view.findViewById(R.id.layoutFile);
			holder.img_file = (ImageView)view.findViewById(R.id.img_file);
			holder.img_file.setImageDrawable(sv.getThemeManager().getDrawable("dicon_file"));
			holder.tv_filename_info = (TextView)view.findViewById(R.id.tv_filename_info);
			sv.stylize(holder.tv_filename_info, ThemeManager.STYLE_TV.DARK_P);
			holder.tv_filesize = (TextView)view.findViewById(R.id.tv_filesize);
			sv.stylize(holder.tv_filesize, ThemeManager.STYLE_TV.DARK_S);
			holder.tv_filename = (TextView)view.findViewById(R.id.tv_filename);
			sv.stylize(holder.tv_filename, ThemeManager.STYLE_TV.DARK_S);
			holder.lyt_pb_file = (ViewGroup)view.findViewById(R.id.lyt_pb_file);
			holder.pb_file = (ProgressBar)view.findViewById(R.id.pb_file);
			holder.btn_cancelfile = (ImageButton)view.findViewById(R.id.btn_cancelfile);
			holder.btn_cancelfile.setImageDrawable(sv.getThemeManager().getDrawable("dicon_cancel_sending"));
			holder.img_divider_file = (ImageView)view.findViewById(R.id.img_divider_file);
			sv.stylize(holder.img_divider_file, ThemeManager.STYLE_IMG.DIVIDER_SMALL);
			holder.lyt_download_file = (ViewGroup)view.findViewById(R.id.lyt_download_file);
			holder.tv_downloadfile = (TextView)view.findViewById(R.id.tv_downloadfile);
			sv.stylize(holder.tv_downloadfile, ThemeManager.STYLE_TV.DARK_S);
			holder.img_file_detail = (ImageView)view.findViewById(R.id.img_file_detail);
			holder.img_file_detail.setImageDrawable(sv.getThemeManager().getDrawable("dicon_arrow"));

		} else if(viewType == 3 || viewType == 4) {
			// LOKASI
			holder.layoutLocation = (ViewGroup)view.findViewById(R.id.layoutLocation);
			holder.locationImg = (ImageView)view.findViewById(R.id.locationImg);
		} else if(viewType == 5 || viewType == 6) {
			// FOTO
			holder.layoutImg = (ViewGroup)view.findViewById(R.id.layoutImg);
			holder.img = (ScalePicture)view.findViewById(R.id.img);
			holder.btn_cancelimg = (ImageButton) view.findViewById(R.id.btn_cancelimg);
			holder.btn_cancelimg.setImageDrawable(sv.getThemeManager().getDrawable("dicon_cancel_sending"));
			holder.tv_imgsize = (TextView)view.findViewById(R.id.tv_imgsize);
			sv.stylize(holder.tv_imgsize, ThemeManager.STYLE_TV.DARK_S);
			holder.lyt_pb_img = (ViewGroup)view.findViewById(R.id.lyt_pb_img);
			holder.pb_img = (ProgressBar)view.findViewById(R.id.pb_img);
		} else if(viewType == 7 || viewType == 8) {
			// TEXT / STICKER
			holder.lyt_msg = (ViewGroup)view.findViewById(R.id.lyt_msg);
			holder.msg = (EmoTextView)view.findViewById(R.id.msg);
			sv.stylize(holder.msg, ThemeManager.STYLE_TV.DARK_P);
		} else if(viewType == 9 || viewType == 10){
			// SNAPCHAT / WIZPER
			holder.layoutSnap = (ViewGroup)view.findViewById(R.id.layoutSnap);
			holder.ic_wizper = (ImageView)view.findViewById(R.id.ic_wizper);
			holder.tvWizper = (TextView)view.findViewById(R.id.tvWizper);
			sv.stylize(holder.tvWizper, ThemeManager.STYLE_TV.DARK_P);
			holder.tvWizperStatus = (TextView)view.findViewById(R.id.tvWizperStatus);
			sv.stylize(holder.tvWizperStatus, ThemeManager.STYLE_TV.ERROR);
			holder.img_wizper_divider = (ImageView)view.findViewById(R.id.img_wizper_divider);
			sv.stylize(holder.img_wizper_divider, ThemeManager.STYLE_IMG.DIVIDER_SMALL);
			holder.lyt_wizper_view = (ViewGroup)view.findViewById(R.id.lyt_wizper_view);
			holder.tv_wizper_warning = (TextView)view.findViewById(R.id.tv_wizper_warning);
			sv.stylize(holder.tv_wizper_warning, ThemeManager.STYLE_TV.ERROR);
			holder.img_wizper_view_detail = (ImageView)view.findViewById(R.id.img_wizper_view_detail);
			holder.img_wizper_view_detail.setImageDrawable(sv.getThemeManager().getDrawable("dicon_arrow"));
		} else if(viewType == 11 || viewType == 12){
			// SHARE
			holder.layoutShare = (ViewGroup)view.findViewById(R.id.layoutShare);
			holder.share_img = (ScalePicture)view.findViewById(R.id.share_img);
			holder.tvShareDate = (TextView)view.findViewById(R.id.tvShareDate);
			sv.stylize(holder.tvShareDate, ThemeManager.STYLE_TV.DARK_S);
			holder.sharedTitle = (TextView)view.findViewById(R.id.sharedTitle);
			sv.stylize(holder.sharedTitle, ThemeManager.STYLE_TV.DARK_P);
			holder.tvInfo1 = (TextView)view.findViewById(R.id.tvInfo1);
			sv.stylize(holder.tvInfo1, ThemeManager.STYLE_TV.DARK_P);
			holder.tvInfo2 = (EmoTextView)view.findViewById(R.id.tvInfo2);
			sv.stylize(holder.tvInfo2, ThemeManager.STYLE_TV.DARK_P);
			holder.img_divider_share = (ImageView)view.findViewById(R.id.img_divider_share);
			sv.stylize(holder.img_divider_share, ThemeManager.STYLE_IMG.DIVIDER);
			holder.lyt_share_detail = (ViewGroup)view.findViewById(R.id.lyt_share_detail);
			holder.repostTitle = (Username)view.findViewById(R.id.repostTitle);
			holder.repostTitle.setSingleLine(false);
			sv.stylize(holder.repostTitle, ThemeManager.STYLE_TV.DARK_S);
			holder.img_share_detail = (ImageView)view.findViewById(R.id.img_share_detail);
			holder.img_share_detail.setImageDrawable(this.sv.getThemeManager().getDrawable("dicon_arrow"));
		}

		/******************** HIDE COMMON COMPONENT *******************************/
		int prevRead = 0;

		// Reads the previous row's date and read status, which later decide whether the date
		// header and the new-message marker are shown; the first row has no previous row, so tgl2
		// stays null.
		if(position != 0){
			cursor.moveToPosition(position - 1); 
			tgl2 = cursor.getString(cursor.getColumnIndex(ALIAS_MSG_DATE));
			prevRead =  cursor.getInt(cursor.getColumnIndex(ALIAS_READ_STATUS));
		}
		// Moves the cursor back to this row, because every later read, including those inside
		// listener initialisers, comes from the current cursor position.
		cursor.moveToPosition(position);

		chatId = cursor.getInt(cursor.getColumnIndex(ALIAS_CHAT_ID));
		jenis = cursor.getInt(cursor.getColumnIndex(ALIAS_MSG_TYPE));
		profileID = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_PROFILE_ID));
		tgl = cursor.getString(cursor.getColumnIndex(ALIAS_MSG_DATE));
		pesan = cursor.getString(cursor.getColumnIndex(ALIAS_MSG_CONTENT));
		status_baca = cursor.getInt(cursor.getColumnIndex(ALIAS_READ_STATUS));
		grpMbrJoinStat = cursor.getInt(cursor.getColumnIndex(ALIAS_GROUP_MEMBER_JOIN_STATUS));
		grpMemberOrder = cursor.getInt(cursor.getColumnIndex(ALIAS_GROUP_MEMBER_ORDER));

		// Own messages only show the time and their bubble style, while other members' messages
		// also get a name, a picture and a link to the sender's timeline.
		if(profileID == myProfileID) {
			String time = DateTime.getDisplayDate(tgl, "HH:mm");
			holder.msgTime.setText(time);

			if(viewType == 0){
				// ATTACHMENT MY
				sv.stylize(holder.layoutFile, ThemeManager.STYLE_VG_CHAT.ATTACHMENT_MY);
			}
			else if(viewType == 3){
				// LOCATION MY
				sv.stylize(holder.layoutLocation, ThemeManager.STYLE_VG_CHAT.LOCATION_MY);
			}
			else if(viewType == 5){								
				// PHOTO MY
				sv.stylize(holder.layoutImg, ThemeManager.STYLE_VG_CHAT.PHOTO_MY);
			}
			else if(viewType == 7){
				// keadaan ato tipe bubble MY
				if(jenis == 7)
					holder.lyt_msg.setBackgroundDrawable(null);
				else{
					// DEFAULT MY
					sv.stylize(holder.lyt_msg, ThemeManager.STYLE_VG_CHAT.TEXT_MY);
				}
			}
			else if(viewType == 11){
				// SHARED BUBBLE MY
				sv.stylize(holder.layoutShare, ThemeManager.STYLE_VG_CHAT.SHARE_MY);
			}
			else if(viewType == 9){
				// SNAP MY
				sv.stylize(holder.layoutSnap, ThemeManager.STYLE_VG_CHAT.SNAP_MY);
			}

			// The status icon is shown on own rows only when the raw type is 11, and it is hidden
			// for every other raw type.
			if(jenis == 11){
				holder.imgStatus.setVisibility(View.VISIBLE);
			}
			else{
				holder.imgStatus.setVisibility(View.GONE);
			}
		}
		else{
			// Set user name
			holder.userName.setName(cursor.getInt(cursor.getColumnIndex(ALIAS_USER_VERIFIED)), 
					cursor.getString(cursor.getColumnIndex(ALIAS_USER_NAME)),
					cursor.getInt(cursor.getColumnIndex(ALIAS_USER_ACTIVE_STATUS)));

			String time = DateTime.getDisplayDate(tgl, "HH:mm");
			holder.msgTime.setText(time);

			// Load pic
			holder.pp.loadImage(sv.getPPFrameColor(), 30, cursor.getString(cursor.getColumnIndex(ALIAS_USER_PICTURE)));

			// The anonymous listener copies profileID into pid when it is created, because the
			// shared field is overwritten as soon as the next row is bound.
			holder.pp.setOnClickListener(new View.OnClickListener() {
				
				int pid = profileID;
				
				@Override
				public void onClick(View v) {
					ActionController.open_Trc_Timeline_Act(context, pid);						
				}
			});
			
			if(viewType == 1){
				// ATTACHMENT OTHERS
				sv.stylize(holder.layoutFile, ThemeManager.STYLE_VG_CHAT.ATTACHMENT_OTHERS);
			}
			else if(viewType == 4){
				// LOCATION OTHERS
				sv.stylize(holder.layoutLocation, ThemeManager.STYLE_VG_CHAT.LOCATION_OTHERS);
			}
			else if(viewType == 6){
				// PHOTO OTHERS
				sv.stylize(holder.layoutImg, ThemeManager.STYLE_VG_CHAT.PHOTO_OTHERS);
			}
			else if(viewType == 8){
				// TEXT OTHERS
				// keadaan ato tipe bubble others
				if(jenis == 7)
					holder.lyt_msg.setBackgroundDrawable(null);
				else{
					// DEFAULT OTHERS
					sv.stylize(holder.lyt_msg, ThemeManager.STYLE_VG_CHAT.TEXT_OTHERS, grpMemberOrder);
				}	
			}
			else if(viewType == 12){
				// SHARED BUBBLE OTHERS
				sv.stylize(holder.layoutShare, ThemeManager.STYLE_VG_CHAT.SHARE_OTHERS);
			}
			else if(viewType == 10){
				// SNAP OTERS 
				sv.stylize(holder.layoutSnap, ThemeManager.STYLE_VG_CHAT.SNAP_OTHERS);
			}
		}


		/********************** SET DATA *****************************************/

		if(viewType == 0 || viewType == 1) {
			/***************** ATTACHMENT *****************/
			String fileSize = ChatRoom_Act.getFileSize(context, chatId, "ChatGroup");
			// The file size is looked up by chat id under the "ChatGroup" key, and the message
			// content is shown as the file name.
			holder.tv_filesize.setText(fileSize);
			holder.tv_filename.setText(pesan);

			// Clicking the file icon opens the folder for this message content; the branches below
			// remove that listener for some of the states in which the file may not be present.
			View.OnClickListener viewFolderListener = Ctrl_Chat.getViewFolderOCL(context, pesan);

			holder.img_file.setOnClickListener(viewFolderListener);

			if(myProfileID == profileID) {
				holder.lyt_download_file.setVisibility(View.GONE);
				holder.img_divider_file.setVisibility(View.GONE);

				// Captures this row's chatId and writes it back into the shared field before
				// cancelling, so that chatId points at the row whose cancel button was pressed.
				View.OnClickListener imgCancelListener = new View.OnClickListener() {
					int id = chatId;
					@Override
					public void onClick(View v) {
						GroupChatAdapter.this.chatId = id;
						actionCancelSending(chatId);
					}
				};
				holder.btn_cancelfile.setOnClickListener(imgCancelListener);

				// Only raw type 2 on own rows shows the upload progress; every other raw type
				// hides the progress layout.
				if(jenis == 2)
				{
					holder.lyt_pb_file.setVisibility(View.VISIBLE);
					holder.btn_cancelfile.setVisibility(View.VISIBLE);

					int progress = ChatRoom_Act.getProgressBarOut(context, cursor.getInt(cursor.getColumnIndex(ALIAS_CHAT_ID)), 
							"ChatGroup");
					holder.pb_file.setProgress(progress);

					// The observer keeps its own chatId and progress bar, so later getView calls
					// cannot redirect it. When the outgoing progress reaches 100 it unregisters
					// itself and hides the bar.
					ContentObserver obs = new ContentObserver(new Handler()) {

						int chatId = cursor.getInt(cursor.getColumnIndex(ALIAS_CHAT_ID));
						ProgressBar pb = holder.pb_file;

						@Override
						public void onChange(boolean selfChange) {
							super.onChange(selfChange);

							int progress = ChatRoom_Act.getProgressBarOut(context, chatId, "ChatGroup");
							pb.setProgress(progress);
							if(progress == 100) {
								context.getContentResolver().unregisterContentObserver(this);
								pb.setVisibility(View.GONE);
							}
						}
					};
					// The observer is registered against the outgoing transfer table's URI, so
					// each change to that table triggers a fresh progress read.
					ChatRoom_Act.setProgressObserver(context, holder.pb_file, obs, new Tbl_Svc_FileTransferOut().getUri());
				}
				else
				{
					holder.lyt_pb_file.setVisibility(View.GONE);
				}
			}
			else {
				holder.btn_cancelfile.setVisibility(View.GONE);

				// The download starts only when no local file exists for the stored content.
				// Either way the topic comment URI is notified, so observers of that table
				// refresh.
				View.OnClickListener btnSimpanListener = new View.OnClickListener() {
					String url = pesan;
					int cId = chatId;
					@Override
					public void onClick(View v) {
						if(!XImage.isAttachmentExist(url))
							CtrlView_Security.downloadFile(context, cId, 3, "ChatGroup");
						context.getContentResolver().notifyChange(new Tbl_Grp_TopicComment().getUri(), null);
					}
				};
				holder.tv_downloadfile.setOnClickListener(btnSimpanListener);

				// For raw types 11 and 10 from others, the progress, download and divider views
				// are all hidden and the folder link is removed.
				if(jenis == 11 || jenis == 10){
					holder.lyt_pb_file.setVisibility(View.GONE);
					holder.lyt_download_file.setVisibility(View.GONE);
					holder.img_divider_file.setVisibility(View.GONE);
					holder.img_file.setOnClickListener(null);
				}
				else if(jenis == 2)
				{
					// For raw type 2 from others there are four outcomes: the file exists, it is
					// downloading, a transfer row exists without an active download, or there is
					// no transfer row at all.
					boolean isAttExists = XImage.isAttachmentExist(pesan);

					if(isAttExists){
						holder.lyt_pb_file.setVisibility(View.GONE);
						holder.lyt_download_file.setVisibility(View.GONE);
						holder.img_divider_file.setVisibility(View.GONE);
					}
					else{

						holder.img_file.setOnClickListener(null);

						// A new DBAccess is used here to check whether a transfer row exists for
						// this chat id under the "ChatGroup" function.
						boolean isFileTransferEmpty = new DBAccess(context).query_isEmpty(new Tbl_Svc_FileTransfer().getUri(), 
								"localReferenceId=? AND serverFunction=?", 
										new String[]{String.valueOf(chatId), "ChatGroup"});

						if(!isFileTransferEmpty){
							CtrlView_Security ctrl = new CtrlView_Security();

							boolean isDownloading = ctrl.checkFileIsDownloading(context, chatId, 3, "ChatGroup");

							if(isDownloading){
								holder.lyt_pb_file.setVisibility(View.VISIBLE);
								holder.lyt_download_file.setVisibility(View.GONE);
								holder.img_divider_file.setVisibility(View.GONE);

								// registerOthersObserverFile reads the shared chatId and holder
								// fields, so it must be called while they still hold this row,
								// before getView returns.
								registerOthersObserverFile();
							}
							else{
								holder.lyt_pb_file.setVisibility(View.GONE);
								holder.lyt_download_file.setVisibility(View.VISIBLE);
								holder.img_divider_file.setVisibility(View.VISIBLE);
							}
						}
						else{
							holder.lyt_pb_file.setVisibility(View.GONE);
							holder.lyt_download_file.setVisibility(View.GONE);
							holder.img_divider_file.setVisibility(View.GONE);
						}
					}
				}
			}

			/***************** END OF ATTACHMENT *****************/
		}
		else if(viewType == 3 || viewType == 4) {
			/***************** LOKASI *****************/
			View.OnClickListener buttonLocationListener = new View.OnClickListener() {
				// The location is deserialized once when the listener is created, so each click
				// opens the map at the position this row was bound with.
				Location tempLoc = LocationUtil.deserialize(pesan);

				@Override
				public void onClick(View arg0) {
					LocationUtil.openFullMap(chatFragment, tempLoc);
				}
			};
			holder.locationImg.setOnClickListener(buttonLocationListener);

			Location loc = LocationUtil.deserialize(cursor.getString(cursor.getColumnIndex(ALIAS_MSG_CONTENT)));
			// Asks for a 300 by 250 static map image for the stored location.
			String mapUrl = LocationUtil.getURL_StaticMap(loc, 300, 250);
			// the static map URL is kept as the tag and downloaded in the background
			holder.locationImg.setTag(mapUrl);
			DownloadImagesTask dit = new DownloadImagesTask();
			dit.execute(new ImageView[]{holder.locationImg});
			/***************** END OF LOKASI *****************/
		}
		else if(viewType == 7 || viewType == 8) {
			/***************** TEXT *****************/
			if(jenis != 7) {
				// Raw type 7 is drawn with setSticker, and every other raw type that reaches the
				// text layout is drawn as plain text.
				holder.msg.setText(pesan);
			}
			else if(jenis == 7) {
				holder.msg.setSticker(pesan);
			}
			/***************** END OF TEXT *****************/
		}
		else if(viewType == 9 || viewType == 10){
			/***************** SNAP CHAT ************************/
			SnapFeatures snap = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(),
					"ChatType = ? AND RefId = ?", 
					new String[] {"4", String.valueOf(chatId)},
					null);
			
			// When no SnapFeatures row matches chat type "4" and this chat id, this branch sets no
			// text, icon or listener on the snap bubble.
			if(snap != null){
				// Statuses 5, 4 and 6 show the expired, opened and failed strings; any other
				// status shows the duration and the expiry.
				if(snap.MESSAGE_STATUS == 5){
					holder.ic_wizper.setImageResource(R.drawable.snapchat_expired);
					holder.tvWizper.setText(context.getText(R.string.wizper));
					holder.tvWizperStatus.setVisibility(View.VISIBLE);
					holder.tvWizperStatus.setText(context.getText(R.string.wizper_status_expired));
				}
				else if(snap.MESSAGE_STATUS == 4){
					holder.ic_wizper.setImageResource(R.drawable.snapchat_opened);
					holder.tvWizper.setText(context.getText(R.string.wizper));
					holder.tvWizperStatus.setVisibility(View.VISIBLE);
					holder.tvWizperStatus.setText(context.getText(R.string.wizper_status_opened));
				}
				else if(snap.MESSAGE_STATUS == 6){
					holder.ic_wizper.setImageResource(R.drawable.snapchat_received);
					holder.tvWizper.setText(context.getText(R.string.wizper));
					holder.tvWizperStatus.setVisibility(View.VISIBLE);
					holder.tvWizperStatus.setText(context.getText(R.string.wizper_status_failed));
				}
				else{
					holder.ic_wizper.setImageResource(R.drawable.snapchat_received);
					holder.tvWizperStatus.setVisibility(View.GONE);


					// The expiry is printed as EXPIRED divided by 60.00. For example, an EXPIRED
					// of 90 is shown as 1.5 before the jam string.
					holder.tvWizper.setText(context.getText(R.string.wizper) + "\n" 
							+ context.getText(R.string.dur) 
							+ snap.DURATION + " " 
							+ context.getText(R.string.detik) + "\n" 
							+ context.getText(R.string.exp)
							+ " " + snap.EXPIRED / 60.00
							+ " " + context.getText(R.string.jam));
				}

				// Only other members' snaps (type 10) can show the view row; statuses 5 and 4 hide
				// it, and status 0 shows it and checks the expiry.
				if(viewType == 10){
					if(snap.MESSAGE_STATUS == 5){
						holder.lyt_wizper_view.setVisibility(View.GONE);
						holder.img_wizper_divider.setVisibility(View.GONE);
					}
					else if(snap.MESSAGE_STATUS == 4){
						holder.lyt_wizper_view.setVisibility(View.GONE);
						holder.img_wizper_divider.setVisibility(View.GONE);
					}
					else if(snap.MESSAGE_STATUS == 0){
						holder.lyt_wizper_view.setVisibility(View.VISIBLE);
						holder.img_wizper_divider.setVisibility(View.VISIBLE);

						String MessageTime = DateTime.getDisplayDate(tgl, "yyyy-MM-dd HH:mm:ss");
						// The allowed range passed to isInRange is EXPIRED times 60. For example,
						// an EXPIRED of 120 gives 7200. A message outside the range is stored with
						// status 5, but the view row stays visible during this pass.
						int status = DateTime.isInRange(MessageTime, snap.EXPIRED*60) 
								? 0 
										: 5;

						// mark the message as expired once it is past its lifetime
						if(status != 0)
							CtrlView_Chat.updateMessageStatus(context, "ChatGroup", chatId, 5);
					}
				}
				else{
					holder.lyt_wizper_view.setVisibility(View.GONE);
					holder.img_wizper_divider.setVisibility(View.GONE);
				}

				// The boolean tells the listener whether the snap belongs to the current user; the
				// message date is passed on with it.
				View.OnClickListener snapchatListener = Ctrl_Chat.getSnapChatOCL(context, snap, viewType == 9, tgl);
				holder.lyt_wizper_view.setOnClickListener(snapchatListener);
			}
		}
		else if(viewType == 11 || viewType == 12){
			// Shared data

			String feature_name = "";
			// All fields start empty, so if parsing fails every optional view below is hidden and
			// the repost title is given empty names.
			String shared_title = "";
			String date = "";
			String info1 = "";
			String info2 = "";
			String appName = "";
			String picName = "";

			ShareData tempObj = null;

			// Any failure while parsing the stored JSON is printed and swallowed, so a malformed
			// share message still renders as an empty bubble.
			try {
				tempObj = serializer.deserialize(ShareData.class, pesan);

				appName = tempObj.ApplicationName;
				date = tempObj.Date;
				info1 = tempObj.Info1;
				info2 = tempObj.Info2;
				shared_title = tempObj.Title;			
				picName = tempObj.PictureName;


				// Only Type values 1 to 4 have a feature label; any other Type leaves feature_name
				// empty.
				if(tempObj.Type == 1)
					feature_name = context.getString(R.string.share_anc);
				else if(tempObj.Type == 4)
					feature_name = context.getString(R.string.share_closedcase);
				else if(tempObj.Type == 2)
					feature_name = context.getString(R.string.share_report);
				else if(tempObj.Type == 3)
					feature_name = context.getString(R.string.share_review);

			} catch (Exception e) {
				e.printStackTrace();
			}

			holder.repostTitle.setSharedTitle(feature_name, appName);

			// Each optional field is shown only when it is non-null and not empty, and is hidden
			// otherwise, so a reused view does not keep old content.
			if(picName != null && !picName.equalsIgnoreCase("")){
				holder.share_img.setVisibility(View.VISIBLE);
				holder.share_img.setImagePath(SirkletApplication.PATH_PICTURE, picName, R.drawable.def_thumbnailloading);
			}
			else{
				holder.share_img.setVisibility(View.GONE);
			}

			if(shared_title != null && !shared_title.equalsIgnoreCase("")){
				holder.sharedTitle.setVisibility(View.VISIBLE);
				holder.sharedTitle.setText(shared_title);			
			}
			else{
				holder.sharedTitle.setVisibility(View.GONE);
			}

			if(date != null && !date.equalsIgnoreCase("")){
				holder.tvShareDate.setVisibility(View.VISIBLE);
				// The share date is reformatted for display; the earlier check means an empty date
				// hides the view instead of being parsed.
				holder.tvShareDate.setText(DateTime.getDisplayDate(date, "dd MMM yyyy, HH:mm"));
			}
			else {
				holder.tvShareDate.setVisibility(View.GONE);
			}

			if(info1 != null && !info1.equalsIgnoreCase("")){
				holder.tvInfo1.setVisibility(View.VISIBLE);
				holder.tvInfo1.setText(info1);
			}
			else {
				holder.tvInfo1.setVisibility(View.GONE);			
			}

			if(info2 != null && !info2.equalsIgnoreCase("")){
				holder.tvInfo2.setVisibility(View.VISIBLE);
				holder.tvInfo2.setText(info2);
			}
			else{
				holder.tvInfo2.setVisibility(View.GONE);
			}

			// The listener captures jenis and pesan and acts only for raw type 101, parsing the
			// stored JSON again on click and printing any failure.
			View.OnClickListener openContent = new View.OnClickListener() {

				int jns = jenis;
				String msg = pesan;

				@Override
				public void onClick(View v) {
					if(jns == 101){
						ShareData data = null;
						try {
							data = serializer.deserialize(ShareData.class, msg);
							Ctrl_Others.gotoSwarakitaListener(chatFragment, SirkletApplication.SWARAKITA_WARGA, data.Type, data.ArgumentAttrs);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			
			holder.layoutShare.setOnClickListener(openContent);

		}

		/********************** MULTISELECT MENU ********************************/


		View.OnLongClickListener longListener = new View.OnLongClickListener() {
			// Captures this row's values when it is bound. On a long-press it copies them back
			// into the shared fields, so that forward(), getJenis() and the action methods target
			// the pressed row.
			int jns = jenis;
			String tanggal = tgl;
			int id = profileID;
			String msg =pesan;
			int chat_id = chatId;

			@Override
			public boolean onLongClick(View arg0) {
				GroupChatAdapter.this.chatId=chat_id;
				GroupChatAdapter.this.jenis=jns;
				GroupChatAdapter.this.tgl=tanggal;
				GroupChatAdapter.this.profileID=id;
				GroupChatAdapter.this.pesan=msg;

				// forward starts true. Raw type 2 needs the attachment file on disk, 3 needs the
				// picture on disk, and 101, 6 and 100 are never forwardable. For example, a type 3
				// photo whose picture is missing gives false.
				forward = true;

				if(jenis == 2){
					boolean isExist = XImage.isAttachmentExist(pesan);

					if(!isExist){
						forward = false;
					}
				}
				else if(jenis == 3){
					boolean isPhotoExist = XImage.isPictureExist(pesan);

					if(!isPhotoExist){
						forward = false;
					}
				}
				else if(jenis == 101){
					forward = false;
				}

				if(forward){
					if(jenis == 6 || jenis == 100){
						forward = false;
					}
				}

				// Returning false leaves the long-click unconsumed, so other long-click handling
				// on the list can still run after the fields are set.
				return false;
			}
		};
		view.setOnLongClickListener(longListener);

		/********************** SHOW / HIDE COMMON COMPONENT ********************************/

		if (tgl2 == null) {
			// The first row always shows its date header and never shows the new-message marker.
			holder.tanggal.setVisibility(View.VISIBLE);
			holder.tvPesanBaru.setVisibility(View.GONE);
		}
		else {

			// The date header appears only when this message falls on a different day from the
			// message above it.
			if(DateTime.isSameDate(tgl, tgl2)){
				holder.tanggal.setVisibility(View.GONE);
			}
			else {
				holder.tanggal.setVisibility(View.VISIBLE);
			}

			int currRead = status_baca;

			// The marker goes on the first row whose read status is 0 right after a row whose read
			// status is 1. For example, statuses 1, 1, 0, 0 put it on the third row only.
			if( prevRead == 1 && currRead == 0) {
				holder.tvPesanBaru.setVisibility(View.VISIBLE);
			}	
			else {
				holder.tvPesanBaru.setVisibility(View.GONE);
			}
		}

		// The header text is set only when the header is visible, using the current row's date.
		if(holder.tanggal.getVisibility() == View.VISIBLE){
			holder.tanggal.setText(DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(ALIAS_MSG_DATE)),
					"dd MMM yyyy"));
		}

		// Rows whose member join status is 2 are drawn at 30 percent opacity, and all others are
		// set back to full opacity because views are recycled.
		if(grpMbrJoinStat == 2)
			view.setAlpha(0.3f);
		else
			view.setAlpha(1.0f);

		return view;
	}


	/**
	 * Registers an observer on the incoming transfer table using the shared chatId and holder as
	 * they stand, and it must be called from getView while they still describe the row being
	 * built.
	 */
	private void registerOthersObserverFile() {

		ContentObserver obs = new ContentObserver(new Handler()) {

			int cId = chatId;
			ProgressBar pb = holder.pb_file;

			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);

				// Reads the incoming progress rather than the outgoing one; when it reaches 100
				// the observer unregisters itself and hides the bar.
				int progress = ChatRoom_Act.getProgressBarIn(context, cId, "ChatGroup");
				pb.setProgress(progress);
				if(progress == 100) {
					context.getContentResolver().unregisterContentObserver(this);
					pb.setVisibility(View.GONE);
				}
			}
		};
		ChatRoom_Act.setProgressObserver(context, holder.pb_file, obs, new Tbl_Svc_FileTransferIn().getUri());
	}

	/**
	 * Returns the value worked out by the last long-press, or false if no long-press has happened
	 * yet.
	 */
	public boolean forward() {
		return forward;
	}	

	/**
	 * Returns the raw message type of the last row bound or long-pressed.
	 */
	public int getJenis() {
		return jenis;
	}

	/**
	 * Looks up the user type for the profileID of the last row bound or long-pressed.
	 */
	public int getRelation() {
		ContentResolver cr = context.getContentResolver();
		return ActionController.actionGetUserType(cr, profileID);
	}


	/**
	 * Loads the topic for roomId and the group's members with JoinStatus "1", then joins their
	 * PIDs with commas. For example, PIDs 4 and 9 give "4,9". Nothing opens when the topic is
	 * missing or has no such members.
	 */
	public void actionForwardMessage() {
		DBAccess dba = new DBAccess(context);
		Grp_Topic gt = dba.query_byID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), roomId);
		if(gt != null){
			int groupId = gt.GROUP_ID;
			ArrayList<Grp_Member> res = dba.query_where(Grp_Member.class, new Tbl_Grp_Member().getUri(), 
					"GrupId=? AND JoinStatus=?", new String[]{
							String.valueOf(groupId), "1"});

			if(res.size() > 0){
				String defSet = "";
				for(int a = 0; a < res.size(); a++) {
					if(a == 0) defSet += res.get(a).PID;
					else defSet += "," + res.get(a).PID;
				}

				Bundle bundle = new Bundle();
				bundle.putInt("bundleCode1", roomId);
				// The forward screen gets the room id and the stored content of the last
				// long-pressed message.
				bundle.putString("bundleMsg", pesan);

				ActionController.open_PemilihanGrupKontak_ForwardMsg(chatFragment, defSet, bundle);
			}
		}
	}

	/**
	 * Marks the sending file state for this local id under the "ChatGroup" function.
	 */
	public void actionCancelSending(int localId) {

		CtrlView_Security.changeTableSendingFileState(context, "ChatGroup", localId);
	}

	/**
	 * Opens the invite dialog for the last long-pressed sender. The dismiss listener is attached
	 * after show, and a success result refreshes the list.
	 */
	public void actionAddFriend() {
		Bundle bundleInvite = new Bundle();
		bundleInvite.putInt(DialogFragmentInvite.KEY_TYPE, DialogFragmentInvite.TYPE_INVITE_FRIEND);
		bundleInvite.putInt(DialogFragmentInvite.KEY_PROFILEID, profileID);
		DialogFragmentInvite dialog = new DialogFragmentInvite();
		dialog.setArguments(bundleInvite);
		dialog.show(chatFragment.getSupportFragmentManager(), ActionBarController.TAG_DialogFragmentInvite);
		OnDialogFragmentDismissListener listener = new OnDialogFragmentDismissListener() {
			

			@Override
			public void onSuccess(Bundle args) {
				GroupChatAdapter.this.notifyDataSetChanged();
			}

			@Override
			public void onCancel(Bundle args) {}
		};
		dialog.setListener(listener);
	}

	/**
	 * Accepts a friend request from the profileID of the last row bound or long-pressed.
	 */
	public void actionAccept() {
		CtrlView_Social.acceptFriendRequest(context, profileID);
	}

	/**
	 * Rejects the friend request from the same shared profileID.
	 */
	public void actionReject() {
		CtrlView_Social.rejectFriendRequest(context, profileID);
	}

	/**
	 * Resends the friend request to the same shared profileID.
	 */
	public void actionResend() {
		CtrlView_Social.resendFriendRequest(context, profileID);
	}

	/**
	 * Cancels the friend request to the same shared profileID.
	 */
	public void actionCancel() {
		CtrlView_Social.cancelFriendRequest(context, profileID);
	}

	/**
	 * Deletes the chat message stored in the shared chatId, using the same value 4 that the snap
	 * lookup uses as its ChatType.
	 */
	public void actionDelete() {
		CtrlView_Chat.deleteChatAt(context, 4, chatId);
	}

	/**
	 * Copies the stored content of the last bound or long-pressed row.
	 */
	public void actionCopyText() {
		ActionController.actionCopyText(context, pesan);
	}

	/** adapter interface **/

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	/**
	 * newView returns null and bindView does nothing, because getView inflates and fills each row
	 * by itself and never calls either of them.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}


}

/*
 * Displays a text, picture or PDF snap, found in the SnapFeatures table by reference id and chat
 * type, with screenshots blocked. For the recipient, an expired snap is refused, and an open one
 * shows a countdown that closes the screen when it reaches zero. On every stop, the extracted file
 * is deleted. For the recipient, the stop also marks the snap as status 4 locally and on the
 * server, deletes the archive and notifies the matching chat table. Picture and PDF content are
 * unzipped from a password-protected archive on a background thread before being shown.
 */
package com.vallarel.sirklet;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.db.model.Conf_Message;
import com.vallarel.sirklet.db.model.Frm_ChatMessage;
import com.vallarel.sirklet.db.model.Grp_TopicComment;
import com.vallarel.sirklet.db.model.SingleChatMessage;
import com.vallarel.sirklet.db.model.SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.LoadingDialog;
import com.vallarel.sirklet.util.Compress;
import com.vallarel.sirklet.util.Crypto;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ScalePicture;
import com.vallarel.sirklet.view.TimerView;

import cx.hell.android.lib.pagesview.PagesView;
import cx.hell.android.lib.pagesview.PagesViewHolder;
import cx.hell.android.lib.pdf.PDF;
import cx.hell.android.pdfview.PDFPagesProvider;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Chat_Snap_View_Act extends Act_LoggedOn implements PagesViewHolder {
	
	/**
	 * Toast text shown when the archive yields no first entry name.
	 */
	public static final String warn_message_not_found = "The message can not be found";
	
	private RelativeLayout root;
	/**
	 * Folder holding both the snap archive and the file extracted from it.
	 */
	private String SNAP_FILE_LOC = SirkletApplication.PATH_EXT_FILE;
	private TimerView m_timer;
	/**
	 * Countdown length in milliseconds, set by addTimer.
	 */
	private int m_duration;
	private Activity m_act;
	private int m_snapId;
	private int m_snapType;
	private SnapFeatures m_snapData;
	private boolean isMyMsg;
	private String date;
	
	private LoadingDialog loadingDialog;
	private View view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarController.setUpPanelBar(this);
		
		m_act = this;
		
		// FLAG_SECURE blocks screenshots and keeps the window content out of recent-apps
		// thumbnails.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
		
		view = getLayoutInflater().inflate(R.layout.chat_snap_view_act, null);
		root = (RelativeLayout) view.findViewById(R.id.root);
		
		loadingDialog = new LoadingDialog(this);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			m_snapId = bundle.getInt("chatSnapID");
			m_snapType = bundle.getInt("chatSnapType");
			isMyMsg = bundle.getBoolean("chatSnapMyMsg");
			date = bundle.getString("chatSnapDate");
		}
		// Lookup matches both RefId and ChatType; no row means there is nothing to show, so the
		// screen closes.
		m_snapData = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), "RefId=? AND ChatType=?", new String[]{m_snapId+"",m_snapType+""}, null);
		if(m_snapData == null){
			finish();
			return;
		}
		String localTime = DateTime.getDisplayDate(date,"yyyy-MM-dd HH:mm:ss");
		boolean isExpired;
		// EXPIRED is multiplied by 60 before the range check, so a stored value of 5 passes a
		// window of 300.
		if(DateTime.isInRange(localTime, m_snapData.EXPIRED*60)){
			isExpired = false;
		}
		else{
			isExpired = true;
		}
		// Only the recipient is turned away from an expired snap; the sender can still open it.
		if(!isMyMsg && isExpired){
			finish();
			return;
		}
		// text snap
		if(m_snapData.MESSAGE_TYPE == 0){
			if(!isMyMsg){
				addTimer();
			}
			View view_text = getLayoutInflater().inflate(R.layout.chat_snap_view_text, null);
			root.addView(view_text);
			EmoTextView tv = (EmoTextView) view_text.findViewById(R.id.tv_content);
			// cipher stays null for an unmatched chat type or a missing row, which leaves the text
			// empty and starts no timer.
			String cipher = null;
			int i;
			// Chat types 1 to 4 select the single, forum, conference or group-topic message table;
			// each stores the text in its own content column.
			if(m_snapData.CHAT_TYPE == 1){
				SingleChatMessage dat_msg = dba.query_byID(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), m_snapData.REF_ID);
				if(dat_msg!=null) {
					cipher = dat_msg.CONTENT;
					i = dat_msg.TYPE;
				}
			}
			else if(m_snapData.CHAT_TYPE == 3){
				Conf_Message dat_msg = dba.query_byID(Conf_Message.class, new Tbl_Conf_Message().getUri(), m_snapData.REF_ID);
				if(dat_msg!=null) {
					cipher = dat_msg.CONF_CONTENT;
					i = dat_msg.TYPE;
				}
			}
			else if(m_snapData.CHAT_TYPE == 2){
				Frm_ChatMessage dat_msg = dba.query_byID(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), m_snapData.REF_ID);
				if(dat_msg!=null) {
					cipher = dat_msg.CONTENT;
					i = dat_msg.TYPE;
				}
			}
			else if(m_snapData.CHAT_TYPE == 4){
				Grp_TopicComment dat_msg = dba.query_byID(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), m_snapData.REF_ID);
				if(dat_msg!=null) {
					cipher = dat_msg.CONTENT;
					i = dat_msg.TYPE;
				}
			}
			if(cipher!=null) {
				// When decryption returns null, the stored content is shown as it is.
				String msg = Crypto.decrypt(Crypto.getKey(), cipher);
				if(msg==null){
					msg = cipher;
				}
				// The first ';' separates sticker from text, so "s;hi" shows sticker "s" followed by
				// "hi", "s;" the sticker alone and ";a;b" the text "a;b".
				String[] part = msg.split(";", 2);
				if(part.length>1){
					tv.setSticker(part[0]);
					tv.append(part[1]);
				}
				else{
					tv.setText(part[0]);
				}
				if(!isMyMsg){
					startTimer();
				}
			}
		}
		// picture snap
		else if(m_snapData.MESSAGE_TYPE == 3){
			if(!isMyMsg){
				addTimer();
			}
			View view_pic = getLayoutInflater().inflate(R.layout.chat_snap_view_pic, null);
			root.addView(view_pic);
			final ScalePicture sp = (ScalePicture) view_pic.findViewById(R.id.sp_content);
			// The archive password is kept encrypted in the snap row and is decrypted here before
			// the archive is opened.
			final String pw = Crypto.decrypt(Crypto.getKey(), m_snapData.PASSWORD);
			// The archive's first entry name is the file displayed here and deleted in onStop.
			openedFilename = Compress.getFirstContentName(pw, SNAP_FILE_LOC+"/"+m_snapData.FILE_NAME);
			if(openedFilename == null){
				Toast.makeText(this, warn_message_not_found, Toast.LENGTH_SHORT).show();
				finish();
			}
			new AsyncTask<String, Integer, String>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					loadingDialog.show();
				}
				@Override
				protected String doInBackground(String... params) {
					// Unzipping runs off the main thread while the loading dialog shows; the view
					// is filled in onPostExecute back on the main thread.
					Compress.unzip(pw, SNAP_FILE_LOC+"/"+m_snapData.FILE_NAME, SNAP_FILE_LOC);
					return null;
				}
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					loadingDialog.dismiss();
					sp.setImagePath(SNAP_FILE_LOC,openedFilename,R.drawable.def_thumbnailloading);
					if(!isMyMsg){
						addTimer();
						startTimer();
					}
				}
			}.execute("");
		}
		// PDF snap
		else if(m_snapData.MESSAGE_TYPE == 2){
			if(!isMyMsg){
				addTimer();
			}
			final String pw = Crypto.decrypt(Crypto.getKey(), m_snapData.PASSWORD);
			openedFilename = Compress.getFirstContentName(pw, SNAP_FILE_LOC+"/"+m_snapData.FILE_NAME);
			if(openedFilename == null){
				Toast.makeText(this, warn_message_not_found, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			new AsyncTask<String, Integer, String>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					loadingDialog.show();
				}
				@Override
				protected String doInBackground(String... params) {
					Compress.unzip(pw, SNAP_FILE_LOC+"/"+m_snapData.FILE_NAME, SNAP_FILE_LOC);
					return null;
				}
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					loadingDialog.dismiss();
					File file = new File(SNAP_FILE_LOC+"/"+openedFilename);
					PagesView pv = new PagesView(Chat_Snap_View_Act.this);
					pv.setPagesProvider(new PDFPagesProvider(Chat_Snap_View_Act.this, new PDF(file, 2), false, true));
					root.addView(pv);
					if(!isMyMsg){
						addTimer();
						startTimer();
					}
				}
			}.execute("");
		}
		// The content view is set once here; the picture and PDF views are added to root later,
		// when unzipping finishes.
		setContentView(view);
	}
	
	/**
	 * Adds a TimerView to the top right of root with a 5-pixel margin and converts DURATION from
	 * seconds to milliseconds, so a DURATION of 10 gives 10000.
	 */
	public void addTimer(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.setMargins(5, 5, 5, 5);
		m_timer = new TimerView(this);
		root.addView(m_timer, lp);
		m_duration = m_snapData.DURATION * 1000;
	}
	
	/**
	 * t_end is fixed when the task is created, and the task runs every 1000 ms from now on a
	 * daemon timer. With 10000 ms, a tick at 2.5 s computes 7500 / 1000 = 7 seconds left. Once the
	 * remaining time reaches 0 or less, the screen closes and the task cancels itself.
	 */
	public void startTimer(){
		timerTask = new TimerTask() {
			long t_end = new Date().getTime()+m_duration	;
			@Override
			public void run() {
				// Whole-second integer division: with 999 ms left the result is already 0, which
				// closes the screen.
				final long remain = (t_end - new Date().getTime())/1000;
				// The timer thread is not the UI thread, so both the finish and the view update
				// are posted to it.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(remain<=0)
							m_act.finish();
						else
							m_timer.setRemainingTime(remain);
					}
				});
				if(remain<=0){
					cancel();
				}
			}
		};
		Timer timer = new Timer(true);
		timer.scheduleAtFixedRate(timerTask,0,1000);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Re-reads the snap row if it is missing.
		if(m_snapData == null){
			m_snapData = dba.query_first(SnapFeatures.class, new Tbl_SnapFeatures().getUri(), "RefId=? AND ChatType=?", new String[]{m_snapId+"",m_snapType+""}, null);
		}
		if(m_snapData != null){
			if(!isMyMsg){
				// Status 4 is what onStop writes, so a recipient returning to this screen after a
				// stop is sent away. Status 5 closes it too.
				if(m_snapData.MESSAGE_STATUS == 4 || m_snapData.MESSAGE_STATUS == 5){
					finish();
				}
			}
		}
	}
	
	/**
	 * Task created by startTimer.
	 */
	TimerTask timerTask;
	
	/**
	 * Name of the file extracted from the archive; it is set only for picture and PDF snaps.
	 */
	private String openedFilename;
	
	@Override
	public void onStop() {
		super.onStop();
		File openedFile = new File(SNAP_FILE_LOC+"/"+openedFilename);
		openedFile.delete();
		if(m_snapData != null){
			if(!isMyMsg){
				m_snapData.MESSAGE_STATUS = 4;
				dba.update(new Tbl_SnapFeatures().getUri(), m_snapData, null, "RefId=? AND ChatType =?", new String[]{m_snapId+"",m_snapType+""});
				File openedFile1 = new File(SNAP_FILE_LOC+"/"+m_snapData.FILE_NAME);
				openedFile1.delete();
				String serverFunction = "";
				if(m_snapData.CHAT_TYPE == 3){
					serverFunction = "SendConferenceMessage";
					getContentResolver().notifyChange(new Tbl_Conf_Message().getUri(), null);
				}
				else if(m_snapData.CHAT_TYPE == 2){
					serverFunction = "SendForumMessage";
					getContentResolver().notifyChange(new Tbl_Frm_ChatMessage().getUri(), null);
				}
				else if(m_snapData.CHAT_TYPE == 4){
					serverFunction = "ChatGroup";
					getContentResolver().notifyChange(new Tbl_Grp_TopicComment().getUri(), null);
				}
				else if(m_snapData.CHAT_TYPE == 1){
					serverFunction = "SendMessage";
					getContentResolver().notifyChange(new Tbl_SingleChatMessage().getUri(), null);
				}
				CtrlView_Chat.updateMessageStatus(this, serverFunction, m_snapId, 4);
			}
		}
	}
	
	/**
	 * Required by PagesViewHolder; left empty here.
	 */
	@Override
	public void showZoom() {
		// NOT USED
	}
	
	@Override
	public void showPageNumber(boolean isVisible) {
		// NOT USED
	}
	
}

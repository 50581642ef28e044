/*
 * Supplies the shared screen for a chat conversation, leaving data loading, the list adapter,
 * drafts, the header and every send operation to subclasses through abstract hooks. onCreate reads
 * the conversation keys from the launching intent, asks the subclass to validate them, builds the
 * list with a load-more header, the text field and the buttons, then starts loader 21 so the
 * subclass's loader callbacks fill the adapter. Picks made in the attachment popup come back
 * through listeners that call the abstract send methods and pin the list to its newest row. Static
 * helpers join the outbox and file-transfer tables to give list rows a transfer percentage and a
 * file size. Two AsyncTasks animate a typing indicator and fetch an image from a URL kept in an
 * ImageView tag.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.browseFile.IOnFileChosen;
import com.vallarel.sirklet.browseFile.IOnImageChosen;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Svc_FileTransfer;
import com.vallarel.sirklet.db.model.Svc_FileTransferIn;
import com.vallarel.sirklet.db.model.Svc_FileTransferOut;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransfer;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferIn;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferOut;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.ChatListView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.DialogAttachment;
import com.vallarel.sirklet.support.TwoPaneEmoLayout;
import com.vallarel.sirklet.theme.WallpaperController;
import com.vallarel.sirklet.type.IOnSendContactListener;
import com.vallarel.sirklet.type.IOnSendLinkListener;
import com.vallarel.sirklet.type.IOnSendMapsListener;
import com.vallarel.sirklet.type.IOnSendSnapChatListener;
import com.vallarel.sirklet.type.StickerListener;
import com.vallarel.sirklet.type.TwoPaneEmoActivity;
import com.vallarel.sirklet.view.EmoEditText;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Base activity for one conversation. A subclass must supply the loader callbacks and the abstract
 * hooks, and onCreate calls getDraft, isTypingListener, getAdapter, setHeader and setStickerView
 * while it builds the screen.
 */
@SuppressLint("NewApi")
public abstract class ChatRoom_Act extends TwoPaneEmoActivity implements View.OnClickListener, StickerListener, LoaderManager.LoaderCallbacks<Cursor>, MenuItem.OnMenuItemClickListener{
	
	/**
	 * Filled from the intent extras chatType, chatID1, chatID2, chatVerified and chatActiveStatus
	 * in onCreate. Without extras they keep their default of zero and are still passed to
	 * validateChatRoom and to the read and delete calls.
	 */
	public int code1, code2, tipe, verified, activeStatus;
	protected int activityRequest; 

	public String fullName;
	protected EmoEditText editText;
	protected ChatListView listChat;
	protected ImageView chatBG;
	protected TwoPaneEmoLayout root;
	protected LinearLayout headerLayout;
	protected Button loadMoreButton;
	protected CursorAdapter adapter;
	protected ImageButton btnEmo, btnKirim, btnAttach;
	protected DialogAttachment dialogAttach;
	protected ThemeManager tm;
	protected File cameraPhoto;
	protected Uri imageUri;
	protected MenuItem menuEmo, menuAttach, menuChatWP, menuLainnya;
	protected InputMethodManager imm;
	protected LayoutInflater inflater1;
	protected DBAccess dba;
	
	private ViewGroup layoutFooter;
	private TextView typingStatus;
	protected boolean loadingMore, isShowTyping;
	/**
	 * Holds the list's row count from just before a load-more reload, alongside the loadingMore
	 * flag. Neither is read in this class.
	 */
	protected int messageCount = 0;
	protected String typingDate;
	
	/**
	 * Fixed indexes 0 to 4 for the kinds of attachment. None of them is read in this class.
	 */
	protected int gallery = 0, camera = 1, map = 2, attachment = 3, link = 4;
	
	
	//CALLBACKS
	protected abstract void othersMenu(Menu menu);
	@Override
	public abstract Loader<Cursor> onCreateLoader(int id, Bundle args);
	@Override
	public abstract void onLoadFinished(Loader<Cursor> loader, Cursor cursor);
	@Override
	public abstract void onLoaderReset(Loader<Cursor> loader);
	
	//ABSTRACT
	protected abstract void validateChatRoom();
	protected abstract String getDraft();
	protected abstract void saveDraft();
	protected abstract void setHeader();
	protected abstract void setDialogAttachmentVisibility(DialogAttachment dialogAttach);
	protected abstract int getLoadMoreButtonVisibility();
	protected abstract CursorAdapter getAdapter();
	protected abstract void setStickerView();
	protected abstract void sendMsg(String msg);
	protected abstract void sendPhoto(String fileUri);
	protected abstract void sendSticker(String contentUri);
	protected abstract void sendFile(String fileUri);
	protected abstract void sendLocation(Location location);
	protected abstract void sendSnapChat(int type, String text, String fileUri, int duration, int expired);
	protected abstract boolean isTypingListener();
	protected abstract void textChangedListener();
	protected abstract void checkLoadMore();
	protected abstract void checkExpiredWizper();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is inflated by hand and kept in view, and it becomes the content view only at
		// the end of onCreate. Each lookup below searches this view, not the activity.
		view = getLayoutInflater().inflate(R.layout.chatroom_act, null);
		dba = new DBAccess(view.getContext());
		tm = sv.getThemeManager();
		imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
		inflater1= (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			tipe = bundle.getInt("chatType");
			code1 = bundle.getInt("chatID1");
			code2 = bundle.getInt("chatID2");
			verified = bundle.getInt("chatVerified");
			activeStatus = bundle.getInt("chatActiveStatus");
			fullName = bundle.getString("chatFullname");
		}
		
		// Runs before any view is looked up, so a subclass can act on the intent values before the
		// screen is built.
		validateChatRoom();
		
		root = (TwoPaneEmoLayout) view.findViewById(R.id.root);
		
		headerLayout = (LinearLayout) view.findViewById(R.id.layoutHeader);
		
		chatBG = (ImageView) view.findViewById(R.id.chatBackground);
		listChat = (ChatListView) view.findViewById(R.id.listChat);
		// The load-more button sits in a list header, so it stays above the oldest loaded message.
		// getLoadMoreButtonVisibility decides whether it starts out shown.
		View footer = inflater1.inflate(R.layout.single_button, null, true);
		loadMoreButton = (Button) footer.findViewById(R.id.button);
		loadMoreButton.setText(getString(R.string.loadMore));
		loadMoreButton.setOnClickListener(this);
		loadMoreButton.setVisibility(getLoadMoreButtonVisibility());
		sv.stylize(loadMoreButton, ThemeManager.STYLE_BTN.ACCENT);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(params);
		listChat.addHeaderView(footer);
		
		adapter = getAdapter();
		listChat.setAdapter(adapter);
		
		typingStatus = (TextView) view.findViewById(R.id.typingStatus);
		sv.stylize(typingStatus, ThemeManager.STYLE_TV.ACCENT);
		TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
		// The counter starts at the same 2000 passed to setMaxLength below, so the label and the
		// limit of the text field agree.
		tvCount.setText("2000");
		sv.stylize(tvCount, ThemeManager.STYLE_TV.ACCENT);
		
		layoutFooter = (ViewGroup) view.findViewById(R.id.layoutFooter);
		sv.stylize(layoutFooter, ThemeManager.STYLE_VG.FOOTER_ET);
		
		btnAttach = (ImageButton) view.findViewById(R.id.btnAttach);
		btnAttach.setImageDrawable(sv.getThemeManager().getDrawable("dicon_add_no_bg_dark"));
		btnAttach.setOnClickListener(this);
		
		btnEmo = (ImageButton) view.findViewById(R.id.btnEmo);
		btnEmo.setOnClickListener(this);
		
		editText = (EmoEditText) view.findViewById(R.id.editText);
		sv.stylize(editText, ThemeManager.STYLE_ET.PLAIN);
		editText.setMaxLength(tvCount, 2000);
		// Restores the subclass's saved draft. saveDraft in onStop writes it back.
		editText.setText(getDraft());
		
		// The watcher is only attached if the subclass asks for it at creation time. After that,
		// every text change calls textChangedListener.
		if(isTypingListener()){
			editText.addTextChangedListener(getTextWatcher());
		}
		
		btnKirim = (ImageButton) view.findViewById(R.id.btnKirim);
		sv.stylize(btnKirim, ThemeManager.STYLE_IMGBTN.ACCENT);
		btnKirim.setImageDrawable(sv.getThemeManager().getDrawable("dicon_kirim"));
		btnKirim.setOnClickListener(this);
		
		setHeader();
		createDialogAttachment();
		
		// Loader id 21 must match the id used by restartLoader in onClick, or load-more would
		// start a second loader instead of reloading this one.
		getSupportLoaderManager().initLoader(21, null, this);
		registerForContextMenu(listChat);
		registerForContextMenu(editText);
		
		setStickerView();
		setContentView(view);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	
		// The wallpaper is loaded again on each resume, so a change made in the wallpaper settings
		// screen shows when the user comes back.
		checkExpiredWizper();
		
		chatBG.setImageDrawable(new WallpaperController().getSharedPrefWallpaper(view.getContext()));
		
		// The attach button is hidden only when tipe is 1 or 3 and code1 is 2. In every other case
		// its visibility is left as it was.
		if(tipe == 1 || tipe == 3){
			if(code1 == 2)
				btnAttach.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		// The subclass's items are added first, so they come before the wallpaper item and the
		// more item.
		othersMenu(menu);
		
		menuChatWP = menu.add(R.string.settingChatWallpaper);
		menuChatWP.setOnMenuItemClickListener(this);
		
		menuLainnya = menu.add(R.string.menuLainnya);
		menuLainnya.setOnMenuItemClickListener(this);
		
		return true;
	}
	
	/**
	 * Builds one listener for each attachment kind and hands them all to the popup. Gallery,
	 * camera, file and map picks go straight to the matching abstract send method, and then the
	 * list is set to always scroll so the new message stays in view. A contact is only appended to
	 * the text field for the user to send. The link action checks the clipboard for a link to
	 * paste into the field.
	 */
	private void createDialogAttachment(){
		IOnImageChosen galleryListener = new IOnImageChosen() {
			
			@Override
			public void onImageChosen(int requestCode, int resultCode, String imageFileName) {
				sendPhoto(imageFileName);
				listChat.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
		};
		
		IOnImageChosen cameraListener = new IOnImageChosen() {
			
			@Override
			public void onImageChosen(int requestCode, int resultCode, String imageFileName) {
				sendPhoto(imageFileName);
				listChat.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
		};
		
		IOnFileChosen explorerListener = new IOnFileChosen() {
			
			@Override
			public void onFileChosen(int requestCode, int resultCode, String fileContentUri) {
				sendFile(fileContentUri);
				listChat.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
		};
		
		IOnSendMapsListener mapsListener = new IOnSendMapsListener() {
			
			@Override
			public void onSendMapsListener(Location location) {
				sendLocation(location);
				listChat.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
		};
		
		IOnSendLinkListener linkListener = new IOnSendLinkListener() {
			
			@Override
			public void onSendLinkListener() {
				ActionController.checkPasteLink(getSupportFragmentManager(), view.getContext(), editText);
			}
		};
		
		IOnSendContactListener sendContactListener = new IOnSendContactListener(){
			@Override
			public void onSendContactListener(String contactInfo) {
				editText.append(contactInfo);
				listChat.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
		};
		
		IOnSendSnapChatListener sendSnapChatListener = new IOnSendSnapChatListener() {
			
			@Override
			public void onSendSnapChatListener(int type, String imageCaption, String imageFileName, int duration, int expired) {
				sendSnapChat(type, imageCaption, imageFileName, duration, expired);
			}
		};
		
		dialogAttach = new DialogAttachment(this, galleryListener, cameraListener, mapsListener, explorerListener, linkListener, sendContactListener, sendSnapChatListener);
		setDialogAttachmentVisibility(dialogAttach);
	}
	
	public void showDialogAttachment(){
		// Measuring with 0, the unspecified spec, gives the content its natural height before it
		// is shown. For example, a 48 px button and 300 px of content give a y offset of -348,
		// which places the popup above the button rather than below it.
		dialogAttach.getContentView().measure(0, 0);
		dialogAttach.showAsDropDown(btnAttach, 0, -btnAttach.getHeight()-dialogAttach.getContentView().getMeasuredHeight());
	}
	
	@Override
	public void onClick(View view) {
		// Only a zero-length text shows the warning. Any other text, including spaces only, is
		// sent, and then the bottom pane is hidden.
		if(view.equals(btnKirim)){
			if(editText.getText().toString().equalsIgnoreCase("")){
				Toast.makeText(this.view.getContext(), R.string.warningBlankStatus, Toast.LENGTH_SHORT).show();
			} else {
				s_sendMsg();
				root.hideBottom();
			}
		} else if(view.equals(btnAttach)){
			showDialogAttachment();
		} else if(view.equals(loadMoreButton)){
			// The subclass first adjusts its query through checkLoadMore, and then loader 21 is
			// restarted to run it again. The row count is recorded before the new cursor arrives.
			checkLoadMore();
			getSupportLoaderManager().restartLoader(21, null, this);
			messageCount = listChat.getCount();
			loadingMore = true;
		}
	}

	@Override
	public void onChosenSticker(String contentUri) {
		// The conversation is marked read before the sticker goes out, as with text messages in
		// s_sendMsg.
		onBackAction();
		sendSticker(contentUri);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen marks the conversation read and stores whatever is still in the text
		// field as the draft.
		onBackAction();
		saveDraft();
	}
	
	protected void onBackAction(){
		// Marks the messages of this conversation as read, keyed by tipe, code1 and code2.
		CtrlView_Chat.readMessage(view.getContext(), tipe, code1, code2);
	}
	
	protected TextWatcher getTextWatcher(){
		TextWatcher tw = new TextWatcher(){
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				textChangedListener();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		};
		
		return tw;
	}
	
	/**
	 * Shows the sending progress for an outgoing file, found through its outbox row by
	 * TransactionId. The outbox row's ID finds the transfer row, and the percentage is
	 * SENT_BLOCK*100/TOTAL_BLOCK_SIZE in integer math: 3 of 8 blocks gives 37. A zero block total
	 * leaves it at 0. If either row is missing, the bar is set to 0 and the size to "0 B ". The
	 * bar is always made visible and determinate.
	 */
	public static int myProgressBar(Context context, String referenceId, ProgressBar myPB, TextView myFileSize){
		int totalProgress = 0;
		int progress = 0;
		
		myPB.setIndeterminate(false);
		myPB.setVisibility(View.VISIBLE);
		Svc_Outbox ob =  new DBAccess(context).query_first(Svc_Outbox.class, new Tbl_Svc_Outbox().getUri(),
				"TransactionId=?", new String[]{referenceId}, null);
		
		if(ob != null){
			int outboxId = ob.ID;
			Svc_FileTransferOut fto = new DBAccess(context).query_first(Svc_FileTransferOut.class, new Tbl_Svc_FileTransferOut().getUri(),
					"OutboxId=?", new String[]{outboxId+""}, null);
			
			if(fto != null){
				int blockSize = fto.TOTAL_BLOCK_SIZE;
				if(blockSize > 0){
					progress = (fto.SENT_BLOCK * 100) / blockSize;
					totalProgress = progress;
				}
				
				myPB.setProgress(progress);
				myPB.refreshDrawableState();
				myFileSize.setText(ActionController.convertByteToKiloByte(fto.FILE_SIZE));
				
			} else {
				myPB.setProgress(0);
				myFileSize.setText("0 B ");
			}
		} else {
			myPB.setProgress(0);
			myFileSize.setText("0 B ");
		}
		
		return totalProgress;
	}
	
	/**
	 * Does the same outbox-to-transfer lookup as myProgressBar, but finds the outbox by
	 * ReferenceId and ServerFunction and touches no views. It returns 0 when either row is missing
	 * or the block total is not positive.
	 */
	public static int getProgressBarOut(Context context, int referenceId, String serverFunction){
		int totalProgress = 0;
		
		Svc_Outbox ob =  new DBAccess(context).query_first(Svc_Outbox.class, new Tbl_Svc_Outbox().getUri(),
				"ReferenceId=? AND ServerFunction=?", new String[]{referenceId+"", serverFunction}, null);
		
		if(ob != null){
			int outboxId = ob.ID;
			Svc_FileTransferOut fto = new DBAccess(context).query_first(Svc_FileTransferOut.class, new Tbl_Svc_FileTransferOut().getUri(),
					"OutboxId=?", new String[]{outboxId+""}, null);
			
			if(fto != null){
				int blockSize = fto.TOTAL_BLOCK_SIZE;
				
				if(blockSize > 0){
					totalProgress = (fto.SENT_BLOCK * 100) / blockSize;
				}
			} 
		} 
		
		return totalProgress;
	}
	
	/**
	 * Gives the download percentage of an incoming file. The transfer row is found by local
	 * reference and server function, and its ID finds the incoming row. The result is
	 * SENT_BLOCK*100/TOTAL_SENT_BLOCK in integer math, so 5 of 20 gives 25. It is 0 when a row is
	 * missing or the total is not positive.
	 */
	public static int getProgressBarIn(Context context, int referenceId, String serverFunction){
		int totalProgress = 0;
		
		Svc_FileTransfer ft = new DBAccess(context).query_first(Svc_FileTransfer.class, new Tbl_Svc_FileTransfer().getUri(),
				"localReferenceId=? AND serverFunction=?", new String[]{referenceId+"", serverFunction+""}, null);
		
		if(ft != null){
			Svc_FileTransferIn fti = new DBAccess(context).query_first(Svc_FileTransferIn.class, new Tbl_Svc_FileTransferIn().getUri(),
					"FileTransferId=?", new String[]{ft.ID+""}, null);
			
			if(fti != null){
				int blockSize = fti.TOTAL_SENT_BLOCK;
				if(blockSize > 0){ 
					totalProgress = (fti.SENT_BLOCK * 100) / blockSize;
				}
			} 
		} 
		
		return totalProgress;
	}
	
	/**
	 * Does the view-updating form of getProgressBarIn. When the incoming row is missing, the
	 * original file size from the transfer row is still shown with the bar at 0. When the transfer
	 * row itself is missing, the size is formatted from 0.
	 */
	public static int othersProgressBar(Context context, int referenceId, String serverFunction, ProgressBar othersPB, TextView othersFileSize){
		int totalProgress = 0;
		int progress = 0;
		int oriFileSize = 0;
		
		othersPB.setIndeterminate(false);
		othersPB.setVisibility(View.VISIBLE);
		
		Svc_FileTransfer ft = new DBAccess(context).query_first(Svc_FileTransfer.class, new Tbl_Svc_FileTransfer().getUri(),
				"localReferenceId=? AND serverFunction=?", new String[]{referenceId+"", serverFunction+""}, null);
		
		if(ft != null){
			oriFileSize = ft.ORI_FILE_SIZE;
			Svc_FileTransferIn fti = new DBAccess(context).query_first(Svc_FileTransferIn.class, new Tbl_Svc_FileTransferIn().getUri(),
					"FileTransferId=?", new String[]{ft.ID+""}, null);
			
			if(fti != null){
				int blockSize = fti.TOTAL_SENT_BLOCK;
				if(blockSize > 0){
					progress = (fti.SENT_BLOCK * 100) / blockSize;
					totalProgress = progress;
				}
				
				othersPB.setProgress(progress);
				othersPB.refreshDrawableState();
				othersFileSize.setText(ActionController.convertByteToKiloByte(oriFileSize));
				
			} else {
				othersPB.setProgress(0);
				othersFileSize.setText(ActionController.convertByteToKiloByte(oriFileSize));
			}
		} else {
			othersPB.setProgress(0);
			othersFileSize.setText(ActionController.convertByteToKiloByte(0));
		}
		
		return totalProgress;
	}
	
	/**
	 * Takes the size from the incoming-transfer table keyed by local reference, despite the my in
	 * its name. It shows "0 B " when no row matches.
	 */
	public static void setMyFileSize(Context context, int referenceId, String serverFunction, TextView myFileSize){
		Svc_FileTransfer ft = new DBAccess(context).query_first(Svc_FileTransfer.class, new Tbl_Svc_FileTransfer().getUri(),
				"localReferenceId=? AND serverFunction=?", new String[]{referenceId+"", serverFunction+""}, null);
		
		if(ft != null){
			myFileSize.setText(ActionController.convertByteToKiloByte(ft.ORI_FILE_SIZE));
		} else {
			myFileSize.setText("0 B ");
		}
	}
	
	/**
	 * Unregisters the progress observer kept on the progress bar, then keeps and registers the
	 * given one when it is not null, so a recycled row watches one transfer at a time.
	 */
	public static void setProgressObserver(Context context, ProgressBar pb, ContentObserver obs, Uri uri) {
		ContentObserver old = (ContentObserver) pb.getTag(R.id.pb_file);
		if (old != null) {
			context.getContentResolver().unregisterContentObserver(old);
		}
		pb.setTag(R.id.pb_file, obs);
		if (obs != null) {
			context.getContentResolver().registerContentObserver(uri, false, obs);
		}
	}

	/**
	 * Prefers the incoming transfer's original size. Otherwise it falls back to the outbox row and
	 * its outgoing transfer, giving "0 B " if the outbox row exists but has no transfer row. It
	 * returns an empty string when neither table has a match.
	 */
	public static String getFileSize(Context context, int referenceId, String serverFunction){
		String str = "";
		
		Svc_FileTransfer ft = new DBAccess(context).query_first(Svc_FileTransfer.class, new Tbl_Svc_FileTransfer().getUri(),
				"localReferenceId=? AND serverFunction=?", new String[]{referenceId+"", serverFunction+""}, null);
		
		if(ft != null){
			str = ActionController.convertByteToKiloByte(ft.ORI_FILE_SIZE);
		} else {
			Svc_Outbox svc_Outbox = new DBAccess(context).query_first(Svc_Outbox.class, new Tbl_Svc_Outbox().getUri(),
					"ServerFunction = ? AND ReferenceId = ? ", 
					new String[]{serverFunction, referenceId + ""}, null);
			
			if(svc_Outbox != null){
				Svc_FileTransferOut fto = new DBAccess(context).query_first(Svc_FileTransferOut.class, new Tbl_Svc_FileTransferOut().getUri(),
							"OutboxId=?", new String[]{svc_Outbox.ID + ""}, null);
					
				if(fto != null){
					str = ActionController.convertByteToKiloByte(fto.FILE_SIZE);
				} else {
					str = "0 B ";
				}
			}
		} 
		
		return str;
	}
	
	public static void setOthersFileSize(Context context, int referenceId, String serverFunction, TextView othersFileSize){
		Svc_FileTransfer ft = new DBAccess(context).query_first(Svc_FileTransfer.class, new Tbl_Svc_FileTransfer().getUri(),
				"localReferenceId=? AND serverFunction=?", new String[]{referenceId+"", serverFunction+""}, null);
		
		if(ft != null){
			othersFileSize.setText(ActionController.convertByteToKiloByte(ft.ORI_FILE_SIZE));
		} else {
			othersFileSize.setText(ActionController.convertByteToKiloByte(0));
		}
	}
	
	/**
	 * Asks before deleting. Yes deletes every message of this conversation, closes the dialog and
	 * pops the framework fragment back stack twice. No only closes the dialog.
	 */
	protected void dialogWarningDeleteAll(){
		final DialogFragmentWarning dialogWarning = new DialogFragmentWarning();
		
		View.OnClickListener listener1 = new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				CtrlView_Chat.deleteAllChat(ChatRoom_Act.this.view.getContext(), tipe, code1, code2);
				dialogWarning.dismiss();
				getFragmentManager().popBackStack();
				getFragmentManager().popBackStack();
			}
		};
		
		View.OnClickListener listener2 = new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				dialogWarning.dismiss();
			}
		};
		
		dialogWarning.show2Btn(getSupportFragmentManager(), getText(R.string.perhatian).toString(), getText(R.string.warningHapusSemuaChat).toString(), getText(R.string.ya).toString(), listener1, getText(R.string.tidak).toString(), listener2);
	}
	
	private void s_sendMsg(){
		// The emoji-aware text is read before the field is cleared. Clearing it first would send
		// an empty message.
		String msg = editText.getEmoText().toString();
		editText.setText("");
		onBackAction();
		sendMsg(msg);
		listChat.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results other than RESULT_OK are dropped. Camera, gallery and crop results all go to the
		// same image chooser, so the gallery and camera listeners built in createDialogAttachment
		// receive the final file.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == SirkletApplication.REQUEST_CODE_CAMERA || requestCode == SirkletApplication.REQUEST_CODE_GALLERY || requestCode == SirkletApplication.REQUEST_CODE_CROP){
				dialogAttach.getImageChooser().onActivityResult(requestCode, resultCode, data);
			} else if(requestCode == SirkletApplication.REQUEST_CODE_FILE){
				dialogAttach.getFileChooser().onActivityResult(requestCode, resultCode, data);
			} else if(requestCode == SirkletApplication.REQUEST_CODE_SEND_CONTACT){
				dialogAttach.getContactChooser().onActivityResult(requestCode, resultCode, data);
			} else if(requestCode == SirkletApplication.REQUEST_CODE_SNAPCHAT){
				// The snap result comes back as plain extras, with 0 as the default for the
				// numbers. It is passed to the listener built in createDialogAttachment, which
				// forwards it to sendSnapChat.
				String imageCaption = data.getStringExtra("Text");
        		String imageFileName = data.getStringExtra("Filename");
        		int type = data.getIntExtra("Type", 0);
                int duration = data.getIntExtra("Duration", 0);
                int expired = data.getIntExtra("Expired", 0);
				dialogAttach.getSnapChatListener().onSendSnapChatListener(type, imageCaption, imageFileName, duration, expired);
			}
		}
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if(item.equals(menuChatWP)) {
			ActionController.open_SettingWallpaper(ChatRoom_Act.this);
		} else if(item.equals(menuLainnya)){
			// The more item opens the context menu registered on the text field in onCreate.
			openContextMenu(editText);
		}
		
		// Returning false lets the normal menu handling go on after these actions.
		return false;
	}
	
	// Shows the animated typing indicator for about five seconds after a recent typing event
	protected class ShowTyping extends AsyncTask<Void, Integer, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// With no typing date recorded, both the visibility and isShowTyping keep their
			// previous values. Otherwise the indicator is shown only when DateTime.range gives a
			// value from -5000 to 0.
			if(typingDate != null && !typingDate.equalsIgnoreCase("")){
				int range = DateTime.range(typingDate);
				if(range >= -5000 && range <=0){
					typingStatus.setVisibility(View.VISIBLE);
					isShowTyping = true;
				} else{
					typingStatus.setVisibility(View.INVISIBLE);
					isShowTyping = false;
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if(isShowTyping){
				// Casting the time to int can wrap, but subtracting two wrapped values still gives
				// the true elapsed milliseconds over a few seconds. The loop publishes elapsed/500
				// about every 500 ms, so the values run from 0 up to about 10 before it ends just
				// past 5000 ms.
				int startTime = (int) System.currentTimeMillis();
				int res = 0;
				
				while(res <= 5000){
					res = (int) System.currentTimeMillis() - startTime;
					publishProgress(res/500);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				return null;
			} else{
				return null;
			}
			
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			
			// The published tick modulo 4 cycles through zero to three dots. For example, 1500 ms
			// gives tick 3 and three dots, and 2000 ms gives tick 4 and none.
			if(values[0] % 4 == 0)
				typingStatus.setText(getText(R.string.mengetik) +"   ");
			else if(values[0] % 4 == 1)
				typingStatus.setText(getText(R.string.mengetik) + ".  ");
			else if(values[0] % 4 == 2)
				typingStatus.setText(getText(R.string.mengetik) + ". . ");
			else if(values[0] % 4 == 3)
				typingStatus.setText(getText(R.string.mengetik) + ". . .");
		}

		@Override
		protected void onPostExecute(Void params) {
			super.onPostExecute(params);
			// The indicator is hidden once the loop ends, or right away when onPreExecute did not
			// show it.
			typingStatus.setVisibility(View.INVISIBLE);
			isShowTyping = false;
		}
	}
	
	/**
	 * Loads a bitmap on a background thread from the URL string stored as the ImageView's tag,
	 * then sets it on that view on the UI thread.
	 */
	public class DownloadImagesTask extends AsyncTask<ImageView, Void, Bitmap> {

		ImageView imageView = null;

		@Override
		protected Bitmap doInBackground(ImageView... imageViews) {
			this.imageView = imageViews[0];
			// The tag must be a String, or the cast fails on the background thread.
			return download_Image((String) imageView.getTag());
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			imageView.setImageBitmap(result);
		}

		/**
		 * Decodes the response stream straight into a bitmap. A malformed URL or an I/O error is
		 * printed and null is returned, so onPostExecute then sets a null bitmap on the view.
		 */
		private Bitmap download_Image(String url) {

			Bitmap bmp = null;
			try {
				URL ulrn = new URL(url);
				HttpURLConnection con = (HttpURLConnection) ulrn
						.openConnection();
				InputStream is = con.getInputStream();
				bmp = BitmapFactory.decodeStream(is);
				
				return bmp;

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bmp;
		}

	}
}

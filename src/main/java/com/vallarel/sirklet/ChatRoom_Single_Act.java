/*
 * Runs a one-to-one chat screen on top of ChatRoom_Act for the partner whose profile id is code1.
 * Messages come from a CursorLoader over a raw paged SQL query, and the header shows the partner's
 * picture, name, status and a friendship action button. Content observers keep the typing
 * indicator and the header current while the screen is visible. Paging state sits in static fields
 * shared by every instance: setLimitDb counts local rows, onCreateLoader picks the oldest date in
 * the window, and checkLoadMore widens the window or asks the server for older history. Unsent
 * text is stored as a Type 98 row, which the list query leaves out.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.Toast;

import com.vallarel.sirklet.adapter.SingleChatAdapter;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Chat;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.SingleChatMessage;
import com.vallarel.sirklet.db.model.UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Invitation;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Request;
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.dialog.DialogFragmentInvite;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.DialogAttachment;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.theme.WallpaperController;
import com.vallarel.sirklet.type.OnDialogFragmentDismissListener;
import com.vallarel.sirklet.type.XMConstant;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.FragmentEmotion;
import com.vallarel.sirklet.view.ProfilePicture;

import java.util.ArrayList;

/**
 * Supplies the single-chat hooks that ChatRoom_Act calls. The API level matches
 * AsyncTask.executeOnExecutor, which the typing observer uses.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatRoom_Single_Act extends ChatRoom_Act {
	// Constants

	public static String BUNDLE_I_CODE1 = 		"bundleCode1";
	/**
	 * Bundle keys read in onActivityResult from the bundle the contact chooser returns when a
	 * message is forwarded.
	 */
	public static String BUNDLE_T_PESAN =  		"bundlePesan";
	/**
	 * Page size for the message window: the loader probe fetches the newest
	 * limit_cur+message_range rows, so 20 on first load.
	 */
	public static final int message_range =  20;
	/**
	 * Static, so it is shared by all instances and survives the activity being recreated. It is
	 * the number of rows loaded beyond the first page and is grown by checkLoadMore in steps of
	 * message_range.
	 */
	public static int limit_cur =  0;
	/**
	 * Total count of stored non-draft messages for the partner, set by setLimitDb from sql_con.
	 */
	public static int limit_db;
	/**
	 * msgDate of the oldest row in the current window, used as the lower bound of the loader query
	 * and as dateTo for server history. It is "0" when the probe returns no rows.
	 */
	public static String limit_date =  "";

	// Widget & module
	private MenuItem menuDelete;
	private MenuItem menuDeleteAll;
	private MenuItem menuBackup;
	private MenuItem menuRestore;
	private MenuItem menuCopy;
	private MenuItem menuForward;
	private MenuItem menuCloseChat;
	private MenuItem menuSquash;
	private MenuItem menuProfil;
	private MenuItem menuPasteText;
	/**
	 * Watches the UserProfile table so a partner typing flag written there can trigger the typing
	 * indicator.
	 */
	private ContentObserver obsCursorTyping;
	/**
	 * Refreshes the header; it is re-registered on extra friendship tables by setHeaderAttr.
	 */
	private ContentObserver obsHeader;

	// SQL
	public String sql_wrapper_pre =  " SELECT * FROM (";
	public String sql_wrapper_suf =  " )ORDER BY msgDate ASC ";
	/**
	 * Filled by setSql, which must run before these fragments are concatenated.
	 */
	public String sql_select;
	public String sql_con;
	public String sql_order;

	// Data
	
	private static ArrayList<Integer> pidList;

	// Widget
	private View headerInfo;
	private ProfilePicture pp;
	private Username userName;
	private EmoTextView status;
	private ImageButton imageButton1;
	/**
	 * Time of the last typing notification sent; empty until the first one, and used to throttle
	 * textChangedListener.
	 */
	private String lastSendTyping = ""; //Date typing send last
	/**
	 * Holds msgDate of the last cursor row, which is the newest message because the query sorts
	 * ascending.
	 */
	private String tglTertua;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Skips the lookup while the indicator is already showing; otherwise it reads the
		// partner's ONTYPING_SINGLECHAT date. ShowTyping goes on the thread pool so it is not
		// queued behind other AsyncTasks.
		obsCursorTyping = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				if (!isShowTyping) { 
					UserProfile userProfile = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), code1);
					typingDate = userProfile.ONTYPING_SINGLECHAT;
					new ShowTyping().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		};

		// Off the UI thread, scans this partner's Type 3 messages and requests a download for
		// every one whose content has no local thumbnail.
		new Thread() {
			@Override
			public void run() {
				ArrayList<SingleChatMessage> msgList = new DBAccess(ChatRoom_Single_Act.this).query(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), null, "Pid = ? AND Type = ? ", new String[] { code1 + "", "3" }, null);
				for (int a=0;a<msgList.size();a++) {
					boolean thumbnailStatus = XImage.isThumbnailExist(msgList.get(a).CONTENT);
					if (!thumbnailStatus) CtrlView_Security.downloadFile(ChatRoom_Single_Act.this, msgList.get(a).ID, 5, "SendMessage");
				}
			}
		}.start();
	}
	/**
	 * Aliases columns to the names the adapter and later queries use (msgDate and so on). sql_con
	 * restricts rows to this partner and drops Type '98' drafts, and sql_order puts the newest
	 * first with ServerId breaking ties.
	 */
	private void setSql() {
		sql_select =	"SELECT "+
				SQLWrapper.select_bulk("SingleChat", new String[][] { 
				{"_id" ,"_id"} ,
				{"Type", "msgType"} , 
				{"Content",  "msgContent"} , 
				{"SendType", "sendingStatus"} , 
				{"ReadStatus",  "readStatus"} , 
				{"SendStatus",  "msgStatus"} , 
				{"DateSent",  "msgDate"} , 
				{"AttachmentLink",  "attachmentLink"} ,
				{"TransactionId", "transactionId"} 
		});
		sql_con =	" FROM SingleChat WHERE SingleChat.Pid="+code1+" AND SingleChat.Type<>'98'";
		sql_order =	" ORDER BY DateSent DESC, ServerId ASC";
	}
	@Override
	public void refreshNotification() {
		// Clears notification entries for this partner in both the single-chat and the
		// stranger-chat categories.
		NotifSupport.updateNotificationTable(view.getContext(), DatabaseConstraint.JENIS_SINGLECHAT, "", code1);
		NotifSupport.updateNotificationTable(view.getContext(), DatabaseConstraint.JENIS_STRANGER_CHAT, "", code1);	
	}
	@Override
	public void onResume() {
		super.onResume();
		// Hands back the profile id list captured in onStop when the screen returns.
		if (pidList!=null) addProfileId1(pidList);
		chatBG.setImageDrawable(new WallpaperController().getSharedPrefWallpaper(view.getContext()));
		// Unregistering first stops repeated onResume calls from leaving the same observer
		// registered twice.
		if (obsCursorTyping!=null) view.getContext().getContentResolver().unregisterContentObserver(obsCursorTyping);
		if (obsCursorTyping!=null) view.getContext().getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obsCursorTyping);
	}
	@Override
	public void onStop() {
		super.onStop();
		// Captures the current profile id list before leaving so onResume can restore it.
		pidList = Act_LoggedOn.getProfileIdList();

		if (obsCursorTyping!=null) view.getContext().getContentResolver().unregisterContentObserver(obsCursorTyping);
		if (obsHeader!=null) view.getContext().getContentResolver().unregisterContentObserver(obsHeader);
		// Trims this partner's stored messages once the screen is no longer visible.
		Ctrl_Chat.deleteSingleChatIfExceedLimit(view.getContext(), code1);
	}
	/**
	 * Counts rows with sql_con, so drafts are excluded but every SetFunction value is counted.
	 * sql_con must already be set by setSql.
	 */
	private void setLimitDb() {
		String sql = "SELECT COUNT(*) " +sql_con;
		Cursor cursor = dba.rawQuery(sql);
		if(cursor!=null) if(cursor.moveToNext()) limit_db = cursor.getInt(0);
		cursor.close();
	}
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] uri = new String[]{
				new Tbl_SingleChatMessage().getUri().toString() };		
		// setSql runs first because setLimitDb and both queries below are built from its
		// fragments.
		setSql();
		setLimitDb();
		// The probe keeps the newest limit_cur+message_range rows in ascending order, so its first
		// row is the oldest in the window. For example, with limit_cur=20 the first row is the
		// 40th newest message, and its date becomes limit_date.
		String sql = sql_wrapper_pre+sql_select+sql_con;
		sql += " AND SingleChat.SetFunction='0' "; // gx nambil yg lewat query
		sql += sql_order + " LIMIT " + (limit_cur+message_range) + sql_wrapper_suf;
		Cursor cursor = dba.rawQuery(sql);
		if(cursor.moveToFirst()) limit_date = cursor.getString(cursor.getColumnIndex("msgDate"));
		else limit_date = "0";
		cursor.close();
		// The real query bounds rows by date rather than LIMIT, so rows sharing the boundary date
		// also appear. The table URI is passed in the selection-args slot of
		// DBProvider.URI_SQL_QUERY.
		CursorLoader cursorLoader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, 
				sql_wrapper_pre + sql_select + sql_con + " AND "+("msgDate") + " >= '" + limit_date + "' " + sql_order + sql_wrapper_suf, uri, null );
		return cursorLoader;
	}
	@Override
	public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor cursor) {
		// swapCursor returns the old cursor without closing it, which leaves it to the loader that
		// owns it.
		adapter.swapCursor(cursor);
		// The count is refreshed after each load because new messages may have arrived since the
		// last one.
		setLimitDb();

		// After a load-more, keeps the rows that were on screen in place. With 60 rows and
		// messageCount 40, selection moves to position 20, just above the new rows.
		if (loadingMore) {
			loadingMore = false;
			listChat.setSelection(listChat.getCount()-messageCount);
		}	

		if (cursor!=null) if (cursor.getCount()>0) {
			cursor.moveToLast();
			tglTertua = cursor.getString(cursor.getColumnIndex("msgDate"));		
		}	
		// After every load, the partner id is passed to addProfileId1.
		ArrayList<Integer> arr = new ArrayList<Integer>();
		arr.add(code1);
		addProfileId1(arr);
	}
	@Override
	public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
		// Drops the adapter's reference so it stops reading a cursor the loader is about to close.
		adapter.swapCursor(null);
	}
	@Override
	protected CursorAdapter getAdapter() {
		// Starts with a null cursor; rows arrive through onLoadFinished.
		SingleChatAdapter adapter = new SingleChatAdapter(view.getContext(), null, 1, code1, this);
		return adapter;
	}
	@Override
	protected void setStickerView() {
		super.registerViews(FragmentEmotion.MODE_FULL, this, root, editText, btnEmo);
	}
	@Override
	protected void setDialogAttachmentVisibility(DialogAttachment dialogAttach) {
		dialogAttach.setVisibility(0,0,0,0,0,0);
	}
	@Override
	protected void othersMenu(Menu menu) {
		menuSquash = menu.add(R.string.menuBuzz);
		menuSquash.setOnMenuItemClickListener(this);

		menuPasteText = menu.add(R.string.menuPasteText);
		menuPasteText.setOnMenuItemClickListener(this);

		menuProfil = menu.add(R.string.menuTampilkanProfilPengguna);
		menuProfil.setOnMenuItemClickListener(this);
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,	ContextMenu.ContextMenuInfo menuInfo) {
		// Which menu opens depends on the view: a long press on the list gives per-message
		// actions, and one on the text field gives conversation actions.
		if (v.equals(listChat)) {
			menu.clear();
			// Forward is offered only when the adapter allows it for the pressed message, and copy
			// only when its getJenis() is 0.
			if (((SingleChatAdapter)adapter).forward()) {
				menuForward = menu.add(R.string.menuForwardPesan);
				menuForward.setOnMenuItemClickListener(this);
			}
			if (((SingleChatAdapter)adapter).getJenis() == 0) {
				menuCopy = menu.add(R.string.menuSalinKotakPesan);
				menuCopy.setOnMenuItemClickListener(this);
			}
			// common menu
			menuDelete = menu.add(R.string.menuHapusSatuPesan);
			menuDelete.setOnMenuItemClickListener(this);	
		} else if (v.equals(editText)) {
			menu.clear();
			// Close chat is offered only when actionGetUserType returns 1 for this partner.
			if (ActionController.actionGetUserType(getContentResolver(), this.code1)==1) { 
				menuCloseChat = menu.add(R.string.menuTutupChat);
				menuCloseChat.setOnMenuItemClickListener(this);
			}
			menuDeleteAll = menu.add(R.string.hapusChat);
			menuDeleteAll.setOnMenuItemClickListener(this);
			menuBackup = menu.add(R.string.menuBackup);
			menuBackup.setOnMenuItemClickListener(this);
			menuRestore = menu.add(R.string.menuRestore);
			menuRestore.setOnMenuItemClickListener(this);
		}
	}
	@Override
	protected void sendMsg(String text) {
		CtrlView_Chat.sendSingleChatMessage(view.getContext(), code1, text);
	}
	@Override
	protected boolean isTypingListener() {
		return true;
	}
	@Override
	protected void textChangedListener() {
		// Sends a typing notification only when none has been sent yet or the last one falls
		// outside the range of 3 given to DateTime.isInRange, so fast typing does not send one per
		// keystroke.
		if (this.lastSendTyping.equalsIgnoreCase("") || (!DateTime.isInRange(this.lastSendTyping, 3))) {
			this.lastSendTyping = DateTime.getCurrentDateandTime();
			CtrlView_Chat.isTyping(view.getContext(), tipe, code1);
		}	
	}
	@Override
	protected void saveDraft() { 
		// Only non-blank text is kept, as a Type 98 row marked read. sql_con leaves these rows out
		// of the message list.
		if(editText.getEmoText().toString().trim().length()>0) {
			SingleChatMessage scm = new SingleChatMessage();
			scm.PID =  code1;
			scm.CONTENT = editText.getEmoText().toString();
			scm.TYPE =  98;
			scm.READ_STATUS = 1;
			dba.insert(new Tbl_SingleChatMessage().getUri(), scm);
		}
	}
	@Override
	protected String getDraft() { 
		String draft = "";
		String selection = "Type = ? AND Pid = ? ";
		String[] selectionArgs=new String[]{"98", code1+""};
		ArrayList<SingleChatMessage> arrSCM = dba.query(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), null, selection, selectionArgs , "_id DESC LIMIT 1");
		if (arrSCM!=null && arrSCM.size()>0) { // klo ada
			SingleChatMessage scm = arrSCM.get(0);
			draft = scm.CONTENT;
			dba.delete(new Tbl_SingleChatMessage().getUri(), selection, selectionArgs);
		}
		return draft;
	}
	@Override
	protected int getLoadMoreButtonVisibility() {
		return View.VISIBLE;	
	}
	@Override
	protected void validateChatRoom() {
		// Makes sure a UserProfile row exists for the partner. A row in the temp table is copied
		// over; otherwise a placeholder is built from this activity's fields and the full profile
		// is fetched.
		if(dba.query_isEmpty(new Tbl_UserProfile().getUri(), "_id=?",new String[] {code1+""})) {
			if (dba.query_isEmpty(new Tbl_UserProfileTemp().getUri(), "_id=?",new String[] {code1+""})) {
				UserProfile userProfile = new UserProfile();
				userProfile.ACTIVE_STATUS = this.activeStatus;
				userProfile.VERIFICATION = this.verified;
				userProfile.FULL_NAME = this.fullName;
				userProfile.NICK_NAME = this.fullName;
				userProfile.ID =  code1;
				dba.insert(new Tbl_UserProfile().getUri(), userProfile);
				CtrlView_Social.getProfile(this, code1);
			} else	Ctrl_Social.copyUserProfileTmpToUserProfile(this, code1);
		}
	}
	@Override
	protected void setHeader() { 
		// Inflates and styles the header, registers obsHeader on UserProfile, then fills the
		// fields through setHeaderAttr before adding the view.
		headerInfo = getLayoutInflater().inflate(R.layout.chatroom_header_single, null);
		sv.stylize(headerInfo, ThemeManager.STYLE_VG.HEADER);
		pp = (ProfilePicture) headerInfo.findViewById(R.id.pp);
		userName = (Username) headerInfo.findViewById(R.id.userName);
		sv.stylize(userName, ThemeManager.STYLE_TV.DARK_P);
		status = (EmoTextView) headerInfo.findViewById(R.id.status);
		sv.stylize(status, ThemeManager.STYLE_TV.DARK_S);
		imageButton1 = (ImageButton) headerInfo.findViewById(R.id.imageButton1);

		headerInfo.setOnClickListener(this);
		status.setOnClickListener(this);
		obsHeader = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				setHeaderAttr();
			}
		};
		view.getContext().getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obsHeader);
		setHeaderAttr();
		headerLayout.addView(headerInfo);
	}
	/**
	 * Re-reads the partner profile and redraws the header, then rebuilds obsHeader's registrations
	 * for the current friendship state.
	 */
	private void setHeaderAttr() { 
		// up dated header attr
		UserProfile userProfile = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), code1);
		pp.loadImage(
				sv.getPPFrameColor(),
				50, userProfile.PICTURE);
		userName.setName(userProfile.VERIFICATION, userProfile.NICK_NAME,
				userProfile.ACTIVE_STATUS);
		userName.appendOnline(userProfile.AVAILABLE_STATUS);
		String statusText = userProfile.LAST_UPDATE_STATUS;
		// A status that is a sticker code is replaced by fixed text instead of being shown raw.
		if (XMConstant.isStatusSticker(statusText)) {
			status.setText(view.getContext().getString(
					R.string.rplcstatus_sticker));
		} else {
			status.setText(statusText);
		}

		final int userType = ActionController.actionGetUserType(
				getContentResolver(), code1);
		// Unregistering drops the friendship table registrations added by the previous call, and
		// UserProfile is watched again. Each branch below then adds the one table that matches the
		// current state.
		view.getContext().getContentResolver().unregisterContentObserver(obsHeader);
		view.getContext().getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obsHeader);
		// Types 1 and 2 hide the button. Types 5, 6 and 8 show accept, enabled only for 5. Types
		// 11 and 0 open an invite dialog. Types 3, 4, 7 and 9 show resend, enabled only for 3. Any
		// other type leaves the button as it was, and only UserProfile stays observed.
		if (userType == 1
				|| userType == 2) {
			imageButton1.setVisibility(View.GONE);
			view.getContext().getContentResolver()
			.registerContentObserver(new Tbl_Frnd().getUri(), false, obsHeader);
		} else if (userType == 6
				|| userType == 8
				|| userType == 5) { // friend-request-accept
			imageButton1.setVisibility(View.VISIBLE);
			imageButton1.setImageDrawable(sv.getDynamicIcon("dicon_friend_request_accept"));
			if (userType == 6 || userType == 8) {
				imageButton1.setEnabled(false);
			} else {
				imageButton1.setEnabled(true);
				imageButton1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CtrlView_Social.acceptFriendRequest(view.getContext(), code1);
					}
				});
			}
			view.getContext().getContentResolver()
			.registerContentObserver(new Tbl_Frnd_Invitation().getUri(), false, obsHeader);
		} else if (userType == 11
				|| userType == 0) { // friend-request
			imageButton1.setVisibility(View.VISIBLE);
			imageButton1.setImageDrawable(sv.getDynamicIcon("dicon_add_friend"));
			imageButton1.setEnabled(true);
			imageButton1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundleInvite;
					bundleInvite = new Bundle();
					bundleInvite.putInt(DialogFragmentInvite.KEY_TYPE, DialogFragmentInvite.TYPE_INVITE_FRIEND);
					bundleInvite.putInt(DialogFragmentInvite.KEY_PROFILEID, code1);
					DialogFragmentInvite dialog = new DialogFragmentInvite();
					dialog.setArguments(bundleInvite);
					dialog.show(getSupportFragmentManager(), ActionBarController.TAG_DialogFragmentInvite);
					// After a successful invite the header is rebuilt so the button matches the
					// new state; a cancel does nothing.
					OnDialogFragmentDismissListener listener = new OnDialogFragmentDismissListener() {
						
						@Override
						public void onSuccess(Bundle args) {
							setHeaderAttr();
						}
						
						@Override
						public void onCancel(Bundle args) {
						}
					};
					dialog.setListener(listener);
				}
			});
			view.getContext().getContentResolver()
			.registerContentObserver(new Tbl_Frnd().getUri(), false, obsHeader);
		} else if (userType == 4 || userType == 3 || userType == 7
				|| userType == 9) { // friend-request-resend
			imageButton1.setVisibility(View.VISIBLE);
			imageButton1.setImageDrawable(sv.getDynamicIcon("dicon_friend_request_resend"));
			if (userType == 4 || userType == 7
					|| userType == 9) {
				imageButton1.setEnabled(false);
			} else {
				imageButton1.setEnabled(true);
				imageButton1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CtrlView_Social.resendFriendRequest(view.getContext(), code1);
					}
				});
			}
			view.getContext().getContentResolver()
			.registerContentObserver(new Tbl_Frnd_Request().getUri(), false, obsHeader);
		}
	}
	@Override
	protected void sendSticker(String stickerCode) {
		CtrlView_Chat.sendSingleChatSticker(view.getContext(), code1, stickerCode);
	}
	@Override
	protected void checkLoadMore() {
		// When the window already covers every local row, asks the server for history before
		// limit_date and widens the window. Otherwise it widens and clamps to limit_db. Example:
		// limit_db=45 and limit_cur=40 gives 60, clamped to 45; the next call sees 45==45 and
		// fetches history, leaving limit_cur at 65.
		if(limit_cur==limit_db) {
			String dateTo = limit_date;
			CtrlView_Chat.getChatHistory(this, code1, dateTo); 
			limit_cur += message_range;    			
		} else {
			limit_cur += message_range;
			if (limit_cur > limit_db) {
				limit_cur = limit_db;
			}
		}
	}
	@Override
	protected void sendLocation(Location location) {
		CtrlView_Chat.sendSingleChatLocation(view.getContext(), code1, location);		
	}
	@Override
	protected void sendFile(String newFileName) {
		CtrlView_Chat.sendSingleChatAttachment(view.getContext(), code1, newFileName);
	}
	@Override
	protected void sendPhoto(String newFileName) {
		CtrlView_Chat.sendSingleChatPhoto(view.getContext(), code1,	newFileName, false);
	}
	@Override
	protected void sendSnapChat(int type, String text, String fileName, int duration, int exp) {
		CtrlView_Chat.sendSnapSingle(view.getContext(), type, code1, text, fileName, duration, exp);
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		super.onMenuItemClick(item);
		// Items are matched against the fields that saved them. menuCloseChat is checked for null
		// because it is created only for user type 1.
		if (item.equals(menuSquash)) {
			CtrlView_Chat.sendSingleChatBuzz(view.getContext(), code1);
		} else if (item.equals(menuPasteText)) {
			editText.append(ActionController.actionPasteText(this));
		} else if (item.equals(menuProfil)) {
			ActionController.open_Trc_Timeline_Act(view.getContext(), code1);
		} else if (item.equals(menuForward)) {
			((SingleChatAdapter)adapter).actionForwardMessage();
		} else if (item.equals(menuCopy)) {
			((SingleChatAdapter)adapter).actionCopyText();
		} else if (item.equals(menuDelete)) {
			((SingleChatAdapter)adapter).actionDeleteAt();
		} else if (menuCloseChat!=null && item.equals(menuCloseChat)) {
			CtrlView_Chat.closeChat(view.getContext(), tipe,code1);
			onBackPressed();
		} else if (item.equals(menuDeleteAll)) {
			dialogWarningDeleteAll();
		} else if (item.equals(menuBackup)){
			// Backup opens only when the list has rows; otherwise a toast reports that there is
			// nothing to back up.
			if(adapter.getCount()==0) { Toast.makeText(view.getContext(), R.string.toastBackupKosong,Toast.LENGTH_SHORT).show();}
			else {
				ActionController.dialog_ChatBackup(getSupportFragmentManager(), tipe, this.code1, this.code2);
			}
		} else if (item.equals(menuRestore)){
			ActionController.open_Chat_View_Backup(view.getContext());
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Tapping the header or the status line opens the partner's timeline.
		if (v.equals(headerInfo) || v.equals(status)) {
			ActionController.open_Trc_Timeline_Act(view.getContext(), code1);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For a successful forward pick, the forwarded text is sent to each chosen profile id, but
		// only when the adapter's getJenis() is 0.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_FORWARD_MSG) {
				int[] pId = data.getIntArrayExtra(Contact_Chooser_Act.GET_ID_SET);
				Bundle bundle = data.getBundleExtra(Contact_Chooser_Act.GET_BUNDLE_SET);
				int type = bundle.getInt(BUNDLE_I_CODE1);
				String pesan = bundle.getString(BUNDLE_T_PESAN);
				if (((SingleChatAdapter) adapter).getJenis() == 0) {
					for (int a = 0; a < pId.length; a++) {
						CtrlView_Chat.sendSingleChatMessage(view.getContext(), pId[a], pesan);
					}
				}
			}
		}
	}
	@Override
	protected void checkExpiredWizper() {
		String EXPIRED = "expired";
		String MSG_ID = "_id";
		String MSG_STATUS = "MessageStatus";
		String MSG_TYPE = "MessageType";
		String DATE = "date";
		String sql =
				"SELECT SnapFeatures.Expired AS "+EXPIRED+","
				+ "SnapFeatures.RefId AS "+MSG_ID+","
				+ "SnapFeatures.MessageStatus AS "+MSG_STATUS+","
				+ "SnapFeatures.MessageType AS "+MSG_TYPE+","
				+ "SingleChat.DateSent AS "+DATE+" " +
				"FROM SingleChat,SnapFeatures WHERE " +
				"SingleChat.Pid="+code1+" AND " +
				"SingleChat.Type=100 AND " +
				"SingleChat.SendType=1 AND " +
				"SingleChat._id=SnapFeatures.RefId AND " +
				"SnapFeatures.ChatType=1 AND " +
				"SnapFeatures.MessageStatus<>4 AND " +
				"SnapFeatures.MessageStatus<>5";
		boolean refresh = false;
		Cursor cursor = dba.rawQuery(sql);
		for (int a=0;a<cursor.getCount();a++) {
			cursor.moveToPosition(a);
			{
				String localTime = DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(DATE)),"yyyy-MM-dd HH:mm:ss");
				boolean isInRange = DateTime.isInRange(localTime, cursor.getInt(cursor.getColumnIndex(EXPIRED))*60);
				if (!isInRange) {
					refresh = true;
					CtrlView_Chat.updateMessageStatus(this, "SendMessage", cursor.getInt(cursor.getColumnIndex(MSG_ID)), 5);
				}
			}
		}
		cursor.close();
		if (refresh) adapter.notifyDataSetChanged();
	}
}

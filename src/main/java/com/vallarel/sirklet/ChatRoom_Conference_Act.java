/*
 * Shows one conference chat, identified by code1, as a paged list of messages. The messages come
 * from a raw SQL join of messages, member rows and a merged user table. The inherited chat room's
 * send, draft, menu and header hooks are wired to conference-specific controller calls.
 * onCreateLoader first counts the matching rows, then picks the newest limit_cur messages to find
 * a cutoff date, and gives the loader a query for everything at or after that date; checkLoadMore
 * widens limit_cur before the next load. The header shows member names and the conference subject,
 * and a ContentObserver refreshes it while the activity is between onResume and onStop. Drafts are
 * stored as type 97 message rows that the list query filters out.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.Location;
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
import android.widget.ListView;
import android.widget.Toast;

import com.vallarel.sirklet.adapter.ConferenceChatAdapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Conf;
import com.vallarel.sirklet.db.model.Conf_Member;
import com.vallarel.sirklet.db.model.Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_Conf;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Member;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.DialogAttachment;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.theme.WallpaperController;
import com.vallarel.sirklet.view.ConferenceName;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.FragmentEmotion;
import com.vallarel.sirklet.view.ProfilePicture;

import java.util.ArrayList;

/**
 * Overrides the hooks of ChatRoom_Act; code1, dba, view, adapter, listChat, sv, tipe and the other
 * unqualified fields used here are not declared in this class and come from that parent.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatRoom_Conference_Act extends ChatRoom_Act{

	/**
	 * Refreshes both header parts on any change to user profiles, conference members or
	 * conferences, and is registered only between onResume and onStop.
	 */
	private ContentObserver obs;
	
	/**
	 * Bundle keys read back from the Contact_Chooser_Act result when a message to forward returns
	 * in onActivityResult.
	 */
	public static final String BUNDLE_I_CODE = "bundleCode";
	public static final String BUNDLE_T_MSG = "bundleMsg";
	
	private View headerInfo;
	private ConferenceName cn;
	private ProfilePicture pp;
	private EmoTextView status;
	
	/**
	 * Static, so one list is shared by every instance; onStop fills it from Act_LoggedOn, and the
	 * next onResume passes it to addProfileId1.
	 */
	private static ArrayList<Integer> pidList;
	
	//MENU
	private MenuItem menuPasteText, menuConfMbr;
	/**
	 * onMenuItemClick compares the clicked item against these references. A field stays null until
	 * its menu has been built, and a null field matches no item.
	 */
	private MenuItem menuForward, menuCopy, menuDelete;
	private MenuItem menuConfBaru, menuLeaveConf, menuDeleteAll, menuBackup, menuRestore;
	
	//SQL untuk load lebih banyak
		public String sql_con;
		public String sql_order;
		public String sql_select;
		
		/**
		 * The inner query sorts newest first, so LIMIT keeps the newest rows; this outer wrapper
		 * puts the kept rows back in oldest-first order by msgDate.
		 */
		public String sql_wrapper_pre = " SELECT * FROM (";
		public String sql_wrapper_suf = " )ORDER BY msgDate ASC ";
		
		/**
		 * message_range is the page size: limit_cur starts at one page, and checkLoadMore adds one
		 * page per load-more. limit_db holds the row count from setLimitDb, and limit_date holds
		 * the cutoff date found in onCreateLoader, or "0" when nothing matched.
		 */
		public int message_range = 20;
		public int limit_db;
		public int limit_cur = message_range;
		public String limit_date = "";
		
	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Runs on a worker thread so the database query and the file checks stay off the UI
		// thread. For each type 3 message of this conference whose content has no local thumbnail,
		// it asks CtrlView_Security to download the file by message id.
		new Thread() {
			@Override
			public void run(){					
				//mengecek thumbnail conference
				String[] arg = new String[]{""+code1, "3"};
				
				ArrayList<Conf_Message> confM = new DBAccess(ChatRoom_Conference_Act.this).query(Conf_Message.class, new Tbl_Conf_Message().getUri(), null, "ConfId = ? AND Type = ? ", arg,null);
				for(int i = 0; i < confM.size(); i++){
					if(!XImage.isThumbnailExist(confM.get(i).CONF_CONTENT))
						CtrlView_Security.downloadFile(ChatRoom_Conference_Act.this, confM.get(i).ID, 5,"SendConferenceMessage");
				}
			}
		}.start();
	}
	

	/**
	 * Must run before setLimitDb and the loader query, which both read sql_con; code1 is
	 * concatenated into the WHERE text, and the strings are rebuilt on each loader creation.
	 */
	private void setSql(){
		// select_bulk turns each pair of column and alias on the named table into a select item;
		// the alias msgDate is the name onCreateLoader reads and filters on.
		sql_select = "SELECT "
			+SQLWrapper.select_bulk("ConfMessage",new String[][]{{"_id","_id"},{"PidSender","userProfileId"},
				{"Type","msgType"},
				{"SendStatus","msgStatus"},{"ConfContent","msgContent"},
				{"ReadStatus","readStatus"},{"DateSent","msgDate"},{"TransactionId","transactionId"},{"AttachmentLink","attachmentLink"},{"TransactionId","transactionId"}
			})
			+", "+SQLWrapper.select_bulk("ConfMember",new String[][]{{"_id","conferenceMemberId"},{"MemberOrder","conferenceMemberOrder"},{"MemberStatus","conferenceMemberStatus"}})
			+", "+SQLWrapper.select_bulk("UserAll",new String[][]{{"NickName","userName"},{"AvailableStatus","userAvStatus"},{"Picture","userPicture"},{"Verification","userVerified"},{"ActiveStatus","userActiveStatus"},{"LastUpdateStatus","userStatus"}});
		
		// UserAll merges three sources: UserProfileTmp rows absent from UserProfile, all
		// UserProfile rows, and UserData rows with an empty UserDistance. It then groups by _id so
		// each user id yields one row. Each message is joined to its sender's user row and to the
		// sender's member row in the same conference, and type 97 draft rows are excluded.
		sql_con = " FROM (SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll,ConfMessage,ConfMember "
			+"WHERE ConfMessage.PidSender=UserAll._id AND "
			+"ConfMessage.PidSender=ConfMember.Pid AND ConfMessage.ConfId=ConfMember.ConfId AND "
			+"ConfMessage.ConfId='"+code1+"' "+" AND ConfMessage.Type<>'97' ";
		
		// Newest first, which the LIMIT in onCreateLoader relies on to keep the most recent page.
		sql_order = " ORDER BY DateSent DESC";
	}
	

	@Override
	public void refreshNotification(){
		// Resets this conference's notification entries for both the conference chat kind and the
		// added-to-conference kind, passing code1 in parentheses and 0.
		NotifSupport.updateNotificationTable(view.getContext(),DatabaseConstraint.JENIS_CONFCHAT,"("+code1+")",0);
		NotifSupport.updateNotificationTable(view.getContext(),DatabaseConstraint.JENIS_ADDCONFERENCE,"("+code1+")",0);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Reloads the header on return, since the observer is unregistered while stopped and
		// changes made then are not seen.
		setHeaderAttr1();
		setHeaderAttr2();
		
		// The wallpaper is read again on each resume, so a change made elsewhere shows on return.
		chatBG.setImageDrawable(new WallpaperController().getSharedPrefWallpaper(view.getContext()));
		
		// obs is created in setHeader, so nothing is registered before the header exists. It is
		// unregistered first, so a resume without a stop leaves one registration.
		if(obs != null){
			view.getContext().getContentResolver().unregisterContentObserver(obs);
			view.getContext().getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obs);
			view.getContext().getContentResolver().registerContentObserver(new Tbl_Conf_Member().getUri(), false, obs);
			view.getContext().getContentResolver().registerContentObserver(new Tbl_Conf().getUri(), false, obs);
		}
		if(pidList!= null)
			addProfileId1(pidList);
	}
	
	/**
	 * Stores the count of all rows matching sql_con as the upper bound that checkLoadMore clamps
	 * limit_cur to.
	 */
	private void setLimitDb(){
		String sql = "SELECT COUNT(*) "+sql_con;
		Cursor cursor = dba.rawQuery(sql);
		// limit_db keeps its previous value when no count row can be read.
		if(cursor != null && cursor.moveToNext()){
			limit_db = cursor.getInt(0);
		}
		cursor.close();
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1){
		// This message table URI string is passed as the selection-args array of the CursorLoader.
		String[] uri = new String[]{new Tbl_Conf_Message().getUri().toString()};
		
		setSql();

		setLimitDb();
		
		// Example: with 50 matching messages and limit_cur 20, the inner query keeps the 20
		// newest, and the wrapper sorts them oldest first. The first row's msgDate, which belongs
		// to the 31st oldest message, then becomes limit_date.
		String sql = sql_wrapper_pre+sql_select+sql_con;
		sql += " AND ConfMessage.SetFunction='0' ";
		sql += sql_order + " LIMIT "+limit_cur+ sql_wrapper_suf;
		
		Cursor cursor = dba.rawQuery(sql);
		if(cursor.moveToFirst()){
			limit_date = cursor.getString(cursor.getColumnIndex("msgDate"));
		}else{
			limit_date = "0";
		}
		cursor.close();
	
		// The loader query has no LIMIT and keeps every row whose msgDate compares as a string at
		// or after limit_date. Messages that arrive after the cutoff was found therefore still
		// appear in the list.
		CursorLoader cursorLoader = new CursorLoader(view.getContext(),DBProvider.URI_SQL_QUERY,null,sql_wrapper_pre+sql_select+sql_con+" AND "+"msgDate"+" >= '"+limit_date+"' "+ sql_order+sql_wrapper_suf,uri,null);
		
		return cursorLoader;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor arg1){
		adapter.swapCursor(arg1);
		// In always-scroll transcript mode the list jumps to the last message.
		if(listChat.getTranscriptMode() == ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL)
			listChat.setSelection(listChat.getCount() - 1);
		// After a load-more, the selection moves to count minus messageCount instead of the end,
		// and the flag is cleared so later loads skip this step.
		if(loadingMore){
			loadingMore = false;
			listChat.setSelection(listChat.getCount() - messageCount);
		}
		// After every load, the member ids of this conference are handed to addProfileId1.
		Cursor cursor = dba.rawQuery("SELECT Pid FROM ConfMember WHERE ConfId = "+code1);
		addProfileId1(cursor, "Pid");
		cursor.close();
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader){
		adapter.swapCursor(null);
	}
	

	@Override
	protected CursorAdapter getAdapter() {
		ConferenceChatAdapter adapter = new ConferenceChatAdapter(view.getContext(), null, 1,code1, this);
		return adapter;
	}

	@Override
	protected void setStickerView(){
		super.registerViews(FragmentEmotion.MODE_FULL, this, root, editText, btnEmo);
	}
	
	@Override
	protected void setDialogAttachmentVisibility(DialogAttachment dialogAttach) {
		dialogAttach.setVisibility(0, 0, 0, 0, 0, 0);
	}

	@Override
	protected void othersMenu(Menu menu) {
		menuPasteText = menu.add(R.string.menuPasteText);
		menuPasteText.setOnMenuItemClickListener(this);
		
		menuConfMbr = menu.add(R.string.menuMemberConference);
		menuConfMbr.setOnMenuItemClickListener(this);
		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// A long-press on the list offers forward only when the adapter's forward() allows it,
		// copy only when getJenis() is 0, and delete always. A long-press on the text field offers
		// conference-wide actions instead.
		if(v.equals(listChat)){
			menu.clear();
			if(((ConferenceChatAdapter) adapter).forward()){
				menuForward = menu.add(R.string.menuForwardPesan);
				menuForward.setOnMenuItemClickListener(this);
			}
			if(((ConferenceChatAdapter) adapter).getJenis() == 0){
				menuCopy = menu.add(R.string.menuSalinKotakPesan);
				menuCopy.setOnMenuItemClickListener(this);
			}
			menuDelete = menu.add(R.string.menuHapusSatuPesan);
			menuDelete.setOnMenuItemClickListener(this);
		}
		else if(v.equals(editText)){
			menu.clear();
			menuConfBaru = menu.add(R.string.menuConferenceBaru);
			menuConfBaru.setOnMenuItemClickListener(this);
			
			menuLeaveConf = menu.add(R.string.menuKeluarDariConference);
			menuLeaveConf.setOnMenuItemClickListener(this);
			
			menuDeleteAll = menu.add(R.string.hapusChat);
			menuDeleteAll.setOnMenuItemClickListener(this);
			
			menuBackup = menu.add(R.string.menuBackup);
			menuBackup.setOnMenuItemClickListener(this);
			
			menuRestore = menu.add(R.string.menuRestore);
			menuRestore.setOnMenuItemClickListener(this);
		}
	}

	@Override
	protected void sendMsg(String msg) {
		CtrlView_Chat.sendConfChatMessage(view.getContext(), code1, msg);
	}

	@Override
	protected boolean isTypingListener() {
		return false;
	}
	
	@Override
	protected void textChangedListener(){
	}

	@Override
	protected void saveDraft() {
		// Blank or whitespace-only text saves no draft. Type 97 marks the row as a draft, which
		// sql_con keeps out of the list and getDraft looks up.
		if(editText.getEmoText().toString().trim().length()>0){
			Conf_Message msg = new Conf_Message();
			msg.PID_SENDER = ActionController.actionGetMyProfileID(view.getContext());
			msg.CONF_ID = code1;
			msg.CONF_CONTENT = editText.getEmoText().toString();
			msg.TYPE = 97;
			msg.READ_STATUS = 1;
			dba.insert(new Tbl_Conf_Message().getUri(), msg);
		}
	}

	@Override
	protected String getDraft() {
		// Takes the first type 97 row of this conference and deletes it, so a draft is consumed
		// once read; returns an empty string when there is none.
		String content = "";
		String selection = "Type = ? AND ConfId = ? ";
		String[] selectionArgs = new String[]{"97",code1+""};
		ArrayList<Conf_Message> msg = dba.query(Conf_Message.class,new Tbl_Conf_Message().getUri(), null, selection, selectionArgs, null);
		if(msg!=null && msg.size()>0){
			Conf_Message m = msg.get(0);
			int id = m.ID;
			content = m.CONF_CONTENT;
			dba.delete_byID(new Tbl_Conf_Message().getUri(), id);
		}
		return content;
	}
	
	@Override
	protected int getLoadMoreButtonVisibility(){
		return View.VISIBLE;
	}
	
	@Override
	protected void validateChatRoom(){
		// Closes the room when no conference row with this id exists, or when its SetFunction is 5
		// or 8.
		String selection = "_id = ? AND (SetFunction <> ? AND SetFunction <> ?)";	
		String[] selectionArgs = new String[]{code1+"","5","8"};
		ArrayList<Conf> arrConf = dba.query(Conf.class, new Tbl_Conf().getUri(), null, selection, selectionArgs, null);
		if(arrConf == null || arrConf.size()==0)
			finish();
	}

	@Override
	protected void setHeader(){
		headerInfo = getLayoutInflater().inflate(R.layout.chatroom_header_conference, null);
		sv.stylize(headerInfo, ThemeManager.STYLE_VG.HEADER);
		
		cn = (ConferenceName) headerInfo.findViewById(R.id.conferenceName);
			sv.stylize(cn, ThemeManager.STYLE_TV.DARK_P);
		status = (EmoTextView) headerInfo.findViewById(R.id.status);
			sv.stylize(status, ThemeManager.STYLE_TV.DARK_S);
		pp = (ProfilePicture) headerInfo.findViewById(R.id.pp);
		
		// Clicks on the header and on the status line both reach onClick, which opens the member
		// list.
		headerInfo.setOnClickListener(this);
		status.setOnClickListener(this);
		
		setHeaderAttr1();
		setHeaderAttr2();
		
		headerLayout.addView(headerInfo);
		
		// new Handler() binds to the looper of the thread that runs setHeader, so onChange updates
		// the views on that thread.
		obs = new ContentObserver(new Handler()){
			@Override
			public void onChange(boolean selfChange){
				setHeaderAttr1();
				setHeaderAttr2();
			}
		};
	}
	
	private void setHeaderAttr1(){
		pp.loadImage(sv.getPPFrameColor(), 50, "", sv.getThemeManager().getDrawable("dicon_conf"));
		
		// Keeps members whose MemberStatus is 0 or whose SetFunction is not 0, ordered by
		// MemberOrder so the names are passed in that order.
		String selection = "ConfId = ? AND (ConfMember.MemberStatus = ? OR ConfMember.SetFunction <> ? )";	
		String[] selectionArgs = new String[]{code1+"","0","0"};
		ArrayList<Conf_Member> arrMember = dba.query(Conf_Member.class, new Tbl_Conf_Member().getUri(), null, selection, selectionArgs, "MemberOrder ASC");
		
		// With no matching members, the conference name view keeps whatever it showed before.
		if(arrMember.size()>0){
			int [] arrPid = new int[arrMember.size()];
			int [] arrUrutan = new int[arrPid.length];
			String nama[];
			int avStatus[], verified[];
			
			for(int i = 0; i < arrMember.size(); i++){
				arrPid[i]=arrMember.get(i).PID;
				arrUrutan[i]=arrMember.get(i).MEMBER_ORDER;
			}

			avStatus = new int[arrPid.length];
			nama = new String[arrPid.length];
			verified = new int[arrPid.length];
			// This local pidList hides the static field. It joins the ids as, for example, "3, 7,
			// 12" for the IN clause below.
			String pidList = "";
			for(int i = 0; i < arrPid.length; i++) {
				pidList += arrPid[i];
				if(i<arrPid.length-1){
					pidList += ", ";
				}
			}

			String sql = "SELECT "+SQLWrapper.select_bulk("UserAll",
					new String[][]{{"_id", "userProfileId"},{"NickName", "userName"},
							{"AvailableStatus", "userAvStatus"},{"Verification","userVerified"}})+" "
					+ "FROM (SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll "
					+ "WHERE UserAll._id IN ("+pidList+")";
			Cursor cursor = dba.rawQuery(sql);
			// The IN query returns rows in no set order, so each row is matched back to its slot
			// by pid. A member without a user row keeps a null name and zero status flags.
			if(cursor!=null && cursor.getCount()>0){
				for(int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					for(int j = 0; j < arrPid.length; j++) {
						if(arrPid[j]==cursor.getInt(cursor.getColumnIndex("userProfileId"))){
							avStatus[j]=cursor.getInt(cursor.getColumnIndex("userAvStatus"));
							nama[j]=cursor.getString(cursor.getColumnIndex("userName"));
							verified[j]=cursor.getInt(cursor.getColumnIndex("userVerified"));
						}
					}
				}
			}
			cursor.close();
			cn.setName(tm, arrPid, nama, avStatus, verified, arrUrutan);
		}
	}
		
	private void setHeaderAttr2(){
		// Shows the conference subject in the status line, and leaves the line unchanged when the
		// conference row is missing.
		Conf conf = dba.query_byID(Conf.class, new Tbl_Conf().getUri(), code1);
		if(conf!=null){
			status.setText(conf.CONF_SUBJECT);
		}
		
	}

	@Override
	protected void sendSticker(String stickerCode) {
		CtrlView_Chat.sendConfChatSticker(view.getContext(), code1, stickerCode);
	}
	
	@Override
	protected void checkLoadMore() {
		// Example with limit_db 45: limit_cur 40 grows to 60 and is clamped to 45. The next call
		// finds the two values equal and grows limit_cur to 65 with no clamp.
		if(limit_cur==limit_db)
			limit_cur = limit_cur+message_range;
		else{
			limit_cur = limit_cur+message_range;
			if(limit_cur>limit_db)
				limit_cur=limit_db;
		}
	}
	
	@Override
	protected void sendLocation(Location loc) {
		CtrlView_Chat.sendConfChatLocation(view.getContext(), code1, loc);
	}

	@Override
	protected void sendFile(String filePath) {
		CtrlView_Chat.sendConfChatAttachment(view.getContext(), code1, filePath);
	}

	@Override
	protected void sendPhoto(String filePath) {
		CtrlView_Chat.sendConfChatPhoto(view.getContext(), code1, filePath, false);
	}
	
	@Override
	protected void sendSnapChat(int type, String text, String fileName, int duration, int exp) {
		CtrlView_Chat.sendSnapConf(view.getContext(), type, code1, text, fileName, duration, exp);
	}
	
	
	protected void dialogWarningLeaveConf(){
		final DialogFragmentWarning dialogWarning = new DialogFragmentWarning();
		View.OnClickListener okListener = new View.OnClickListener(){
			@Override
			public void onClick(View v){
				dialogWarning.dismiss();
				finish();
				// finish() only schedules closing, so leaveConference still runs after it in this
				// handler.
				CtrlView_Chat.leaveConference(view.getContext(), code1);
			}
		};
		View.OnClickListener notOkListener = new View.OnClickListener(){
			@Override
			public void onClick(View v){
				dialogWarning.dismiss();
			}
		};
		
		dialogWarning.show2Btn(getSupportFragmentManager(), getText(R.string.perhatian).toString(), getText(R.string.warningLeaveConf).toString(), getText(R.string.ya).toString(), okListener, getText(R.string.tidak).toString(), notOkListener);
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The parent handles its own items first, and this method returns false in every case.
		super.onMenuItemClick(item);
		if(item.equals(menuConfMbr)){
				ActionController.open_ConferenceMember(view.getContext(),code1);
		}else if(item.equals(menuForward)){
			((ConferenceChatAdapter) adapter).actionForwardMessage();
		}
		else if(item.equals(menuCopy)){
				((ConferenceChatAdapter) adapter).actionCopyText();
		}
		else if(item.equals(menuDelete)){
				((ConferenceChatAdapter) adapter).actionDelete();
		}
		else if(item.equals(menuPasteText)){
				editText.append(ActionController.actionPasteText(this));
		}
		
		else if(item.equals(menuConfBaru)){
			ActionController.open_ConferenceNew(view.getContext());
		}
		else if(item.equals(menuLeaveConf)){
			dialogWarningLeaveConf();
		}
		else if(item.equals(menuDeleteAll)){
			dialogWarningDeleteAll();
		}
		else if(item.equals(menuBackup)){
			// Backup is refused with a toast only when tipe is 2 and the list is empty.
			if((tipe == 2 && adapter.getCount() == 0))
				Toast.makeText(view.getContext(), R.string.toastBackupKosong, Toast.LENGTH_SHORT).show();
			else
				ActionController.dialog_ChatBackup(getSupportFragmentManager(),tipe,code1,code2);
		}
		else if(item.equals(menuRestore)){
			ActionController.open_Chat_View_Backup(view.getContext());
		}
		
		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.equals(headerInfo) || v.equals(status)){
			ActionController.open_ConferenceMember(view.getContext(),code1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			if(requestCode==SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_FORWARD_MSG){
				// The chosen ids and the bundle that the forward request carried come back in the
				// result. The text goes as a single chat to each id only when the adapter's
				// getJenis() is 0.
				int []pId = data.getIntArrayExtra(Contact_Chooser_Act.GET_ID_SET);
				Bundle bundle = data.getBundleExtra(Contact_Chooser_Act.GET_BUNDLE_SET);
				bundle.getInt(ChatRoom_Conference_Act.BUNDLE_I_CODE);
				String pesan = bundle.getString(ChatRoom_Conference_Act.BUNDLE_T_MSG);

				if(((ConferenceChatAdapter) adapter).getJenis()==0){
					for(int i = 0; i < pId.length ; i++){
						CtrlView_Chat.sendSingleChatMessage(view.getContext(), pId[i], pesan);
					}
				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saves the id list for the next onResume and stops observing, so header refreshes happen
		// only while the activity is started.
		pidList = Act_LoggedOn.getProfileIdList();
		if(obs != null)
			view.getContext().getContentResolver().unregisterContentObserver(obs);
	}

	@Override
	protected void checkExpiredWizper() {
		// Selects this conference's snap messages, meaning type 100 rows with SnapFeatures chat
		// type 3, whose status is neither 4 nor 5.
		String EXPIRED = "expired", MSG_ID = "_id", MSG_STATUS = "MessageStatus", MSG_TYPE = "MessageType", DATE = "date";
		//Mengambil pesan expired
		String sql = "SELECT SnapFeatures.Expired AS "+EXPIRED+",SnapFeatures.RefId AS "+MSG_ID+",SnapFeatures.MessageStatus AS "+MSG_STATUS+",SnapFeatures.MessageType AS "+MSG_TYPE+",ConfMessage.DateSent AS "+DATE+" "
					+ "FROM ConfMessage,SnapFeatures "
					+ "WHERE ConfMessage.ConfId="+code1+" "
					+ "AND ConfMessage.Type=100 "
					+ "AND ConfMessage._id=SnapFeatures.RefId "
					+ "AND SnapFeatures.ChatType=3 "
					+ "AND SnapFeatures.MessageStatus<>4 "
					+ "AND SnapFeatures.MessageStatus<>5";
		boolean isNotify = false;
		Cursor c = dba.rawQuery(sql);
		//Menyortir pesan yang sudah expired dan mengubah statusnya 
		for(int i = 0; i < c.getCount(); i++){
			c.moveToPosition(i);
			String dateSent = DateTime.getDisplayDate(c.getString(c.getColumnIndex(DATE)), "yyyy-MM-dd HH:mm:ss");
			// The Expired value is multiplied by 60 before the range check, so Expired 5 gives
			// 300. Messages out of range get status 5, which the query above excludes next time.
			boolean result = DateTime.isInRange(dateSent, c.getInt(c.getColumnIndex(EXPIRED))*60);
			if(!result){
				isNotify = true;
				CtrlView_Chat.updateMessageStatus(this, "SendConferenceMessage", c.getInt(c.getColumnIndex(MSG_ID)), 5);
			}
		}
		c.close();
		// The adapter is refreshed once after the loop, and only when at least one status changed.
		if(isNotify)adapter.notifyDataSetChanged();
	}
}

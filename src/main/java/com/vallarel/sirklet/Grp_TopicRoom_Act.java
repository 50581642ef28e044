/*
 * Shows the comments of one group topic as a chat room, built on ChatRoom_Act, with code1 used as
 * the topic id in every query. The loader builds raw SQL that joins each comment with its author's
 * merged user row, the group, the topic and the author's group member row. It pages through that
 * data with the static counters limit_cur and limit_db. Drafts are stored as comments of
 * MessageType 97 and kept out of the list. The header is reloaded by a ContentObserver while the
 * activity is resumed, and every send goes through CtrlView_Group.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.adapter.GroupChatAdapter;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Group;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Topic;
import com.vallarel.sirklet.db.model.Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.dialog.DialogFragmentNewGroupChat;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.DialogAttachment;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.util.LocationUtil;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.FragmentEmotion;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Grp_TopicRoom_Act extends ChatRoom_Act {
	
	/**
	 * Filled by setSql; setLimitDb and onCreateLoader both read sql_con, so setSql has to run
	 * before either of them.
	 */
	public String sql_select, sql_con, sql_order;
	/**
	 * The wrapper takes the inner rows, which are newest first and cut by LIMIT, and sorts them
	 * back to oldest first for display.
	 */
	public String sql_wrapper_pre = " SELECT * FROM (";
	public String sql_wrapper_suf = " )ORDER BY msgDate ASC ";
	
	private MenuItem menuForward, menuAddFriend, menuAccept, menuReject, menuResend, menuCancel,
	menuCopy, menuDelete, menuDeleteAll, menuTopikBaru, menuBackup, menuRestore, menuPasteText;
	private TextView tv1;
	private EmoTextView tv2;
	private Grp grp;
	private Grp_Topic grp_Topic;
	private View headerInfo;
	ContentObserver obs;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on a Handler made on the creating thread, so header updates reach the views there;
		// it is only registered between onResume and onStop.
		obs = new ContentObserver(new Handler())
		{
			@Override
			public void onChange(boolean arg0)
			{
				setHeaderAttr();
			}
		};
	}
	
	/**
	 * Builds the three pieces of the comment query; the topic id is concatenated straight into the
	 * WHERE text.
	 */
	private void setSql() {
	    // The aliases give the cursor the column names this file reads later, such as msgDate, and
	    // the group name is exposed under the alias userStatus.
	    sql_select = "SELECT " + SQLWrapper.select_bulk("GrupTopicComment", new String[][]{
	    		{"_id", "_id"}, {"Pid", "userProfileId"}, {"MessageType", "msgType"},
	    		{"Content", "msgContent"}, {"DateCreated", "msgDate"}, {"ReadStatus", "readStatus"},
	    		{"AttachmentLink", "attachmentLink"}, {"TransactionId", "transactionId"}}) +
	    ", " + SQLWrapper.select_bulk("GrupMemberList", new String[][]{
	    		{"MemberSort", "groupMemberOrder"}, {"JoinStatus", "groupMemberJoinStatus"}}) +
	    ", " + SQLWrapper.select_bulk("UserAll", new String[][]{
	    		{"NickName", "userName"}, {"AvailableStatus", "userAvStatus"},
	    		{"Picture", "userPicture"}, {"Verification", "userVerified"}, {"ActiveStatus", "userActiveStatus"}}) +
	    ", Grup.Name AS userStatus";
	    // UserAll merges UserProfileTmp, UserProfile and UserData into one user table
	    sql_con = " FROM (SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile)" +
	    " UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile" +
	    " UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id)" +
	    " AS UserAll,GrupTopicComment,Grup,GrupTopic,GrupMemberList" +
	    " WHERE GrupTopicComment.TopicId='" + code1 + "'" +
	    " AND UserAll._id=GrupTopicComment.Pid" +
	    " AND GrupTopicComment.MessageType<>'97'" +
	    " AND GrupTopic._id=GrupTopicComment.TopicId" +
	    " AND GrupTopic.GrupId=Grup._id" +
	    " AND GrupMemberList.Pid=GrupTopicComment.Pid" +
	    " AND GrupMemberList.GrupId=Grup._id";
	    // DESC here together with a LIMIT keeps the newest comments; the outer wrapper then sorts
	    // them ascending again.
	    sql_order = " ORDER BY GrupTopicComment.DateCreated DESC";
	}
	
	@Override
	public void refreshNotification() {
		// The topic id goes in wrapped in parentheses, together with the group-topic kind and 0.
		NotifSupport.updateNotificationTable(view.getContext(), DatabaseConstraint.JENIS_GROUP_TOPIC, "(" + code1 + ")", 0); 
	}
	
	/**
	 * Count of rows matching sql_con, refreshed by setLimitDb. It is static, so every instance of
	 * this activity shares it.
	 */
	public static int limit_db;
	public static final String BUNDLE_I_CODE1 = "bundleCode1";
	public static final String BUNDLE_T_MSG = "bundleMsg";
	/**
	 * Page size: each load-more step adds this many rows.
	 */
	public static final int message_range = 20;
	/**
	 * Extra rows loaded beyond the first page; it is static like limit_db, so its value carries
	 * over between instances.
	 */
	public static int limit_cur = 0;

	/**
	 * Counts the comments that match the joins and filters, without the SetFunction condition the
	 * loader adds, and stores the count in limit_db.
	 */
	private void setLimitDb()
	{
		String sql = "SELECT COUNT(*) " + sql_con;
		Cursor cursor = dba.rawQuery(sql);
		if(cursor != null)
		{
			if(cursor.moveToNext())
			{
				limit_db = cursor.getInt(0);
			}
		}
		cursor.close();
	}
	
	/**
	 * msgDate of the oldest row in the current page, or "0" when the page is empty; the loader
	 * filters on it.
	 */
	public static String limit_date = "";
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] uri = { new Tbl_Grp_TopicComment().getUri().toString() };
		setSql();
		setLimitDb();
		
		String sql = sql_wrapper_pre + sql_select + sql_con;
		sql += " AND GrupTopicComment.SetFunction='0' ";
		sql += sql_order + " LIMIT " + (limit_cur + message_range) + sql_wrapper_suf;
		Cursor cursor = dba.rawQuery(sql);
		if(cursor.moveToFirst())
		{
			limit_date = cursor.getString(cursor.getColumnIndex("msgDate"));
		}
		else
		{
			limit_date = "0";
		}
		cursor.close();
		
		CursorLoader cursorLoader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, 
				sql_wrapper_pre + sql_select + sql_con + " AND " + "msgDate" + " >= '" + limit_date + "' " + sql_order + sql_wrapper_suf, uri, null);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The new cursor replaces the old one; in always-scroll transcript mode the list jumps to
		// the last row.
		adapter.swapCursor(data);
		if(listChat.getTranscriptMode()==AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) 
		{
			listChat.setSelection(listChat.getCount()-1);
		}
		// Recounts so that checkLoadMore compares against the current total.
		setLimitDb();
		if(loadingMore)
		{
			loadingMore = false;
			// Keeps the view near where it was after a load-more; with 40 rows and messageCount 20
			// the selection becomes row 20.
			listChat.setSelection(listChat.getCount() - messageCount);
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor so the reset loader's data is no longer referenced.
		adapter.swapCursor(null);
	}
	
	@Override
	protected CursorAdapter getAdapter(){
		return new GroupChatAdapter(view.getContext(), null, 0x01, code1, this);
	}
	
	@Override
	protected void setStickerView() {
		// Attaches the full emotion panel to this activity's root, input field and emoji button.
		super.registerViews(FragmentEmotion.MODE_FULL, Grp_TopicRoom_Act.this,
				root,
				editText, 
				btnEmo);
	}
	
	@Override
	protected void setDialogAttachmentVisibility(DialogAttachment dialogAttach)
	{
		// Hides the first two attachment options and shows the remaining four.
		dialogAttach.setVisibility(
				View.GONE, 
				View.GONE, 
				View.VISIBLE, 
				View.VISIBLE, 
				View.VISIBLE, 
				View.VISIBLE);
	}
	
	@Override
	protected void othersMenu(Menu menu)
	{
		// Adds a paste entry to the options menu; onMenuItemClick handles it.
		menuPasteText = menu.add(R.string.menuPasteText);
		menuPasteText.setOnMenuItemClickListener(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Long-pressing the chat list builds a per-message menu from what the adapter reports.
		// Forward appears only if forward() is true. Relation 0 offers add friend, 5 offers accept
		// or reject, and 3 offers resend or cancel. Copy appears only for getJenis() 0x00, and
		// delete is always added.
		if(v.equals(listChat))
		{
			menu.clear();

			if(((GroupChatAdapter)adapter).forward())
			{
				menuForward = menu.add(R.string.menuForwardPesan);
				menuForward.setOnMenuItemClickListener(this);
			}
			if(((GroupChatAdapter)adapter).getRelation()==0)
			{
				menuAddFriend = menu.add(R.string.menuTambahkanSebagaiTeman);
				menuAddFriend.setOnMenuItemClickListener(this);
			}
			else if(((GroupChatAdapter)adapter).getRelation()==5)
			{
				menuAccept = menu.add(R.string.menuTerimaPermintaanTeman);
				menuAccept.setOnMenuItemClickListener(this);
				menuReject = menu.add(R.string.menuTolakPermintaanTeman);
				menuReject.setOnMenuItemClickListener(this);
			}
			else if(((GroupChatAdapter)adapter).getRelation()==3)
			{
				menuResend = menu.add(R.string.menuKirimUlangPermintaanTeman);
				menuResend.setOnMenuItemClickListener(this);
				menuCancel = menu.add(R.string.menuBatalkanPermintaanTeman);
				menuCancel.setOnMenuItemClickListener(this);
			}
			if(((GroupChatAdapter)adapter).getJenis() == 0x00)
			{
				menuCopy = menu.add(R.string.menuSalinKotakPesan);
				menuCopy.setOnMenuItemClickListener(this);
			}
			menuDelete = menu.add(R.string.menuHapusSatuPesan);
			menuDelete.setOnMenuItemClickListener(this);
		}
		else if(v.equals(editText))
		{
			// Long-pressing the input field gives room-wide actions: delete all, new topic, backup
			// and restore.
			menu.clear();
			menuDeleteAll = menu.add(R.string.hapusChat);
			menuDeleteAll.setOnMenuItemClickListener(this);
			menuTopikBaru = menu.add(R.string.menuTopikBaru);
			menuTopikBaru.setOnMenuItemClickListener(this);
			menuBackup = menu.add(R.string.menuBackup);
			menuBackup.setOnMenuItemClickListener(this);
			menuRestore = menu.add(R.string.menuRestore);
			menuRestore.setOnMenuItemClickListener(this);
		}
	}

	/******************************************* CHATTING *****************************************************************/
	
	@Override
	protected void sendMsg(String msg) {
		// Sends the text to the topic identified by code1.
		CtrlView_Group.sendGroupChatMessage(view.getContext(), code1, msg);
	}
	@Override
	protected boolean isTypingListener() {
		// Typing state is not tracked for topics, and textChangedListener below does nothing.
		return false;
	}

	@Override
	protected void textChangedListener() {
	}
	
	@Override
	protected void saveDraft() {
		// Only non-blank input is saved, but the untrimmed text is stored as a type 97 comment
		// from the user's own profile with read status 1. The filter MessageType<>'97' in sql_con
		// keeps it out of the list.
		if(editText.getEmoText().toString().trim().length()>0)
		{
			Grp_TopicComment com = new Grp_TopicComment();
			com.PID = ActionController.actionGetMyProfileID(view.getContext());
			com.TOPIC_ID = code1;
			com.CONTENT = editText.getEmoText().toString();
			com.TYPE = 97;
			com.READ_STATUS = 1;
			
			dba.insert(new Tbl_Grp_TopicComment().getUri(), com);
		}
	}

	@Override
	protected String getDraft() {
		// Reads the newest type 97 comment for this topic and deletes it, so a draft is restored
		// only once. It returns "" when none exists, and older drafts are neither read nor
		// removed.
		String message = "";
		
		String where = "TopicId = ? AND MessageType = ? ";
		String[] arg = new String[]{ code1 + "", "97" };
		
		ArrayList<Grp_TopicComment> comments = dba.query(Grp_TopicComment.class, new Tbl_Grp_TopicComment().getUri(), null, where, arg, "_id DESC LIMIT 1");
		if(comments !=null && comments.size()>0)
		{
			Grp_TopicComment com = comments.get(0);
			
			int _id = com.ID;
			message = com.CONTENT;
			
			dba.delete_byID(new Tbl_Grp_TopicComment().getUri(), _id);
		}
		
		return message;
	}
	
	@Override
	protected int getLoadMoreButtonVisibility()
	{
		// The load-more control is always shown, since checkLoadMore can fetch from the server
		// when local rows run out.
		return View.VISIBLE;
	}
	
	@Override
	protected void validateChatRoom() {
		// Closes the room when there is no topic row with this id and SetFunction 0.
		String where = "_id = ? AND SetFunction = ? ";
		String[] arg = new String[]{ code1 + "", "0" };
		
		ArrayList<Grp_Topic> arrGrpTopic = dba.query(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), null, where, arg, null);
		if(arrGrpTopic ==null || arrGrpTopic.size()==0)
		{
			finish();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		setHeaderAttr();
		// Unregistering first keeps repeated resumes from registering the same observer twice; the
		// false flag limits notifications to the exact topic and group URIs.
		view.getContext().getContentResolver().unregisterContentObserver(obs);
		view.getContext().getContentResolver().registerContentObserver(new Tbl_Grp_Topic().getUri(), false, obs);
		view.getContext().getContentResolver().registerContentObserver(new Tbl_Grp().getUri(), false, obs);
	}
	
	@Override
	protected void setHeader() {
		
		// tv1 and tv2 must be assigned before setHeaderAttr, which writes into them.
		headerInfo = getView(R.layout.chatroom_header_group);
		tv1 = (TextView) headerInfo.findViewById(R.id.textView1);
		tv2 = (EmoTextView) headerInfo.findViewById(R.id.textView2);
		setHeaderAttr();
		headerLayout.addView(headerInfo);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		if(obs!=null)
		{
			// Stops header refreshes while the room is not visible.
			view.getContext().getContentResolver().unregisterContentObserver(obs);
		}
		// Hands the topic id to Ctrl_Group to trim stored chat over its limit each time the room
		// stops.
		Ctrl_Group.deleteGroupChatIfExceedLimit(view.getContext(), code1);
	}
	
	private void setHeaderAttr()
	{
		// Looks up the topic by code1 for the title and then its group for the name, and closes
		// the room if the topic is gone. The grp it sets is later read by the new-topic menu
		// action.
		grp_Topic = dba.query_byID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), code1);
		if(grp_Topic !=null)
		{
			tv1.setText(grp_Topic.TITLE);

			int kodeGrup = grp_Topic.GROUP_ID;
			
			grp = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), kodeGrup);
			if(grp !=null)
			{
				tv2.setText(grp.NAME);
			}
		}
		else
		{
			finish();
		}
	}

	/************************************** METHODS *******************************************************************/
	

	@Override
	protected void sendSticker(String name) {
		// Sends the sticker named by the emotion panel to this topic.
		CtrlView_Group.sendGroupChatSticker(view.getContext(), code1, name);
	}

	@Override
	protected void checkLoadMore() {
		// Moves the local page forward, and asks the server for more only once every local row is
		// shown. For example, with limit_db 45, limit_cur goes 0, 20, 40, then 60, which is capped
		// to 45. The next call finds the two equal, requests topic contents and raises limit_cur
		// to 65, so the loader's LIMIT becomes 85.
		if(limit_cur == limit_db)
		{
			CtrlView_Group.getTopicContents_Topic(this, code1);
			limit_cur += message_range;
		}
		else
		{
			limit_cur += message_range;
			if(limit_cur > limit_db) {
				limit_cur = limit_db;
			}
		}
	}

	@Override
	protected void sendLocation(Location location) {
		// Sends the location to this topic.
		CtrlView_Group.sendGroupChatLocation(view.getContext(), code1, location);
	}

	@Override
	protected void sendFile(String fileLink) {
		// Files and photos (below) go through the same attachment call with false.
		CtrlView_Group.sendGroupChatAttachment(view.getContext(), code1, fileLink, false);
	}

	@Override
	protected void sendPhoto(String fileLink) {
		CtrlView_Group.sendGroupChatAttachment(view.getContext(), code1, fileLink, false);
	}

	@Override
	protected void sendSnapChat(int jenis, String filename, String WizperFilename, int duration, int expired) {
		// Passes the snap's kind, file names, duration and expiry, with this topic's id, to the
		// group snap sender.
		CtrlView_Group.sendSnapGroup(view.getContext(), jenis, code1, filename, WizperFilename, duration, expired);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The superclass handles the item first. Items never created in this room stay null, and
		// equals(null) is false for them. The method always returns false.
		super.onMenuItemClick(item);
		if(item.equals(menuForward)) {
			((GroupChatAdapter)adapter).actionForwardMessage();
		}
		else if(item.equals(menuPasteText))
		{
			editText.append(ActionController.actionPasteText(this));
		}
		else if(item.equals(menuAddFriend))
		{
			((GroupChatAdapter)adapter).actionAddFriend();
		}
		else if(item.equals(menuAccept))
		{
			((GroupChatAdapter)adapter).actionAccept();
		}
		else if(item.equals(menuReject))
		{
			((GroupChatAdapter)adapter).actionReject();
		}
		else if(item.equals(menuResend))
		{
			((GroupChatAdapter)adapter).actionResend();
		}
		else if(item.equals(menuCancel))
		{
			((GroupChatAdapter)adapter).actionCancel();
		}
		else if(item.equals(menuCopy)) {
			((GroupChatAdapter)adapter).actionCopyText();
		}
		else if(item.equals(menuDelete)) {
			((GroupChatAdapter)adapter).actionDelete();
		}
		else if(item.equals(menuDeleteAll)) {
			dialogWarningDeleteAll();
		}
		else if(item.equals(menuTopikBaru))
		{
			Bundle bundleNT = new Bundle();
			// grp comes from setHeaderAttr; the dialog gets the group's id and the new-group flag
			// set to true.
			bundleNT.putInt(DialogFragmentNewGroupChat.KEY_ID, grp.ID);
			bundleNT.putBoolean(DialogFragmentNewGroupChat.KEY_ISNEWGROUP, true);
			
			DialogFragmentNewGroupChat dialogNewTopic = new DialogFragmentNewGroupChat();
			dialogNewTopic.setArguments(bundleNT);
			dialogNewTopic.show(getSupportFragmentManager(), ActionBarController.TAG_DialogFragmentNewGroupChat);
		}
		else if(item.equals(menuBackup))
		{
			// Backup is refused with a toast when the adapter holds no rows.
			if(adapter.getCount()==0)
			{
				Toast.makeText(view.getContext(), R.string.toastBackupKosong, Toast.LENGTH_SHORT).show();
			}
			else
			{
				ActionController.dialog_ChatBackup(getSupportFragmentManager(), tipe, code1, code2);
			}
		}
		else if(item.equals(menuRestore))
		{
			ActionController.open_Chat_View_Backup(view.getContext());
		}
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the forward contact chooser. The local code1 shadows the field and is read from
		// the returned bundle. For adapter type 0x00 the text goes as a single chat to each chosen
		// contact. For 0x02 an attachment and for 0x05 a deserialized location go to the group id
		// from the bundle, and other types send nothing.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_FORWARD_MSG) {
				
				int[] pId = data.getIntArrayExtra(Contact_Chooser_Act.GET_ID_SET);
				Bundle bundle = data.getBundleExtra(Contact_Chooser_Act.GET_BUNDLE_SET);
				
				int code1 = bundle.getInt(BUNDLE_I_CODE1);
				String pesan = bundle.getString(BUNDLE_T_MSG);
				
				
				if(((GroupChatAdapter)adapter).getJenis() == 0x00) {
					
					for (int i = 0; i < pId.length; i++) {
						CtrlView_Chat.sendSingleChatMessage(view.getContext(), pId[i], pesan);
					}
				}
				else
				{
					if(((GroupChatAdapter)adapter).getJenis() == 0x02)
					{
						CtrlView_Group.sendGroupChatAttachment(view.getContext(), code1, pesan, false);
					}
					else if(((GroupChatAdapter)adapter).getJenis()==0x05)
					{
						CtrlView_Group.sendGroupChatLocation(view.getContext(), code1, LocationUtil.deserialize(pesan));
					}
				}
			}
		}
	}

	
	@Override
	protected void checkExpiredWizper() {
		
		// Aliases used in the query and in the cursor column lookups below.
		String EXPIRED				= "expired";
		String MSG_ID				= "_id";
		String MSG_STATUS			= "MessageStatus";
		String MSG_TYPE				= "MessageType";
		String DATE					= "date";

		/**
        SELECT
	        SnapFeatures.Expired AS expired,
	        SnapFeatures.RefId AS _id,
	        SnapFeatures.MessageStatus AS MessageStatus,
	        SnapFeatures.MessageType AS MessageType,
	        GrupTopicComment.DateCreated AS date
        FROM
	        GrupTopicComment,
	        SnapFeatures
        WHERE
	        GrupTopicComment.TopicId = code1
        AND GrupTopicComment.MessageType = 100
        AND GrupTopicComment.Pid <> MyProfileId
        AND GrupTopicComment._id = SnapFeatures.RefId
        AND SnapFeatures.ChatType = 4
        AND SnapFeatures.MessageStatus <> 4
        AND SnapFeatures.MessageStatus <> 5
		 */
		String sql = "SELECT " +
			"SnapFeatures.Expired AS " + EXPIRED + "," +
			"SnapFeatures.RefId AS " + MSG_ID + "," +
			"SnapFeatures.MessageStatus AS " + MSG_STATUS + "," +
			"SnapFeatures.MessageType AS " + MSG_TYPE + "," +
			"GrupTopicComment.DateCreated AS " + DATE + " " +
		"FROM " +
			"GrupTopicComment,SnapFeatures " +
		"WHERE " +
			"GrupTopicComment.TopicId=" + code1 + " " +
		"AND GrupTopicComment.MessageType=100 " +
		"AND GrupTopicComment.Pid<>" + ActionController.actionGetMyProfileID(this) + " " +
		"AND GrupTopicComment._id=SnapFeatures.RefId " +
		"AND SnapFeatures.ChatType=4 " +
		"AND SnapFeatures.MessageStatus<>4 " +
		"AND SnapFeatures.MessageStatus<>5";
		
		// For each snap comment from other users in this topic, the stored date is reformatted and
		// checked against Expired times 60. A snap whose Expired is 5, for example, passes 300 to
		// isInRange. Each row outside that range is set to status 5, and the query skips rows
		// already at status 4 or 5, so marked rows are not counted again.
		boolean refresh = false;
		Cursor cursor = dba.rawQuery(sql);
		for(int i=0; i<cursor.getCount(); i++)
		{
			cursor.moveToPosition(i);
			String date = DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(DATE)), "yyyy-MM-dd HH:mm:ss");
			boolean expired = !DateTime.isInRange(date, (cursor.getInt(cursor.getColumnIndex(EXPIRED)) * 60));
			
			if(expired)
			{
				refresh = true;
				CtrlView_Chat.updateMessageStatus(this, "ChatGroup", cursor.getInt(cursor.getColumnIndex(MSG_ID)), 5);
			}
		}
		
		cursor.close();		
		if(refresh)
		{
			// The list is redrawn once after the loop, and only when at least one snap was marked.
			adapter.notifyDataSetChanged();
		}
	}
	
}

/*
 * Shows every chat in one list: single chats, conferences, forum thread chats and single chats
 * with users who are not friends. A single SQL UNION is run through a CursorLoader on
 * DBProvider.URI_SQL_QUERY under loader id 20. The loader is restarted when the search text
 * changes, or when a ContentObserver sees a change on the single-chat, conference-message or
 * forum-chat URIs; the observer is registered in onResume and unregistered in onStop. Each union
 * branch returns the same aliased columns plus a constant chat type (1, 2, 3 or 6), which the item
 * and context-menu handlers pass on. A delete mode, toggled from the options menu, lets rows be
 * selected and removed through CtrlView_Chat.deleteAllChat.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.type.FloatButtonObject;
import com.vallarel.sirklet.view.MultiFloatButton;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ChatList_Act extends Act_LoggedOn implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
		AdapterView.OnItemClickListener {
	private View view;
	private MultiFloatButton multiFloatButton;
	private ContentObserver obs;
	private ChatList_Adapter adp;
	private EditText et_search;
	private ListView listView;
	private TextView tv_warnSync;
	private ViewGroup lytButton, lyt_header;
	private Button btn_remove;

	/**
	 * True while the list is in selection-for-delete mode; switchMode is the only place outside
	 * onCreate that changes it, and it also updates the views and adapter.
	 */
	private boolean onDeleteMode = false;
	/**
	 * Created in onCreate; getSqlOtherSirkleter reads the friend table through it, so that query
	 * can only be built after onCreate.
	 */
	private DBAccess dba;
	private Context context;

	/**
	 * Column aliases shared by every union branch. UNION pairs columns by position, not by name,
	 * so every getSql* method must emit these seventeen columns in the same order.
	 */
	public static String ALIAS_ID = "_id";
	public static String ALIAS_NAME = "name";
	public static String ALIAS_USER_PROFILE_ID = "profileId";
	public static String ALIAS_PICTURE = "picture";
	public static String ALIAS_USER_OL_STAT = "olStat";
	public static String ALIAS_USER_ACTIVE_STAT = "activeStat";
	public static String ALIAS_USER_VERIFIED = "verified";
	public static String ALIAS_USER_ALIAS = "alias";
	public static String ALIAS_THREAD_ID = "threadId";
	public static String ALIAS_DATE = "date";
	public static String ALIAS_CONTENT = "content";
	public static String ALIAS_CONTENT_TYPE = "contentType";
	public static String ALIAS_SEND_STATUS = "sendStatus";
	public static String ALIAS_SEND_TYPE = "sendType";
	public static String ALIAS_COUNT_NEWMSG = "cNewMessage";
	public static String ALIAS_COUNT_MEMBER = "countMember";
	public static String ALIAS_CHAT_TYPE = "chatType";

	/**
	 * Builds the chat-type-1 branch: one row per user who is a friend with SingleChatShowStatus 1
	 * and has at least one SingleChat message. Each last-message column is its own correlated
	 * subquery on the newest SingleChat row for that Pid. Rows are ordered by DateSent and then
	 * _id, so two messages with the same DateSent resolve to the higher _id.
	 */
	public static String getSqlSingleChat(String keyword){
		String sql, subCon;
		sql = "SELECT "
				+ SQLWrapper.select_bulk("user", new String[][] { 
							{ "_id", ALIAS_ID },
							{ "NickName", ALIAS_NAME },
							{ "_id", ALIAS_USER_PROFILE_ID },
							{ "Picture", ALIAS_PICTURE },
							{ "AvailableStatus", ALIAS_USER_OL_STAT },
							{ "ActiveStatus", ALIAS_USER_ACTIVE_STAT },
							{ "Verification", ALIAS_USER_VERIFIED }
				})
				+ ", Friend.AliasName AS "
				+ ALIAS_USER_ALIAS 
				+ ", 0 AS " + ALIAS_THREAD_ID;
		
		subCon = "SELECT DateSent"
				+ " FROM SingleChat"
				+ " WHERE user._id=Pid"
				+ " ORDER BY DateSent DESC"
				+ ", _id DESC"
				+ " LIMIT 1";
		subCon = "(" + subCon + ") as " + ALIAS_DATE;
		sql += ", " + subCon;
		
		subCon = "SELECT Content"
				+ " FROM SingleChat"
				+ " WHERE user._id=Pid"
				+ " ORDER BY DateSent DESC"
				+ ", _id DESC"
				+ " LIMIT 1";
		subCon = "(" + subCon + ") as " + ALIAS_CONTENT;
		sql += ", " + subCon;
		
		subCon = "SELECT Type"
				+ " FROM SingleChat"
				+ " WHERE user._id=Pid"
				+ " ORDER BY DateSent DESC"
				+ ", _id DESC" 
				+ " LIMIT 1";
		subCon = "(" + subCon + ") as " + ALIAS_CONTENT_TYPE;
		sql += ", " + subCon;
		
		subCon = "SELECT SendStatus"
				+ " FROM SingleChat"
				+ " WHERE user._id=Pid"
				+ " ORDER BY DateSent DESC"
				+ ", _id DESC" 
				+ " LIMIT 1";
		subCon = "(" + subCon + ") as " + ALIAS_SEND_STATUS;
		sql += ", " + subCon;
		
		subCon = "SELECT SendType"
				+ " FROM SingleChat"
				+ " WHERE user._id=Pid"
				+ " ORDER BY DateSent DESC"
				+ ", _id DESC"
				+ " LIMIT 1";
		subCon = "(" + subCon + ") as " + ALIAS_SEND_TYPE;
		sql += ", " + subCon;
		
		// With GROUP BY, a user with no unread message yields no group, so this column is NULL
		// rather than 0; the conference branch uses COALESCE instead.
		subCon = " SELECT COUNT(*) " 
				+ " FROM SingleChat"
				+ " WHERE ReadStatus=0" 
				+ " AND user._id=Pid"
				+ " GROUP BY Pid";
		subCon = "(" + subCon + ") AS " + ALIAS_COUNT_NEWMSG;
		sql += ", " + subCon;
		
		subCon = "0 AS " + ALIAS_COUNT_MEMBER;
		sql += ", " + subCon;

		subCon = "1 AS " + ALIAS_CHAT_TYPE;
		sql += ", " + subCon;
		
		sql += " FROM Friend, UserProfile AS user";
		sql += " WHERE Friend.Pid = user._id";
		sql += " AND Friend.SingleChatShowStatus = 1";

		// only users that have at least one single chat message
		subCon = " Exists(Select * FROM SingleChat WHERE user._id=Pid) ";
		sql += " AND " + subCon;
		
		// Surrounding spaces are trimmed, so a keyword of "  " adds no filter; the keyword must
		// not be null.
		String sqlSc = keyword.trim();
        if(!sqlSc.equals("")){
        	sql += " AND " + SQLWrapper.where_search("NickName", sqlSc);
        }		
		// Collapses the result to one row per profile, even if the join matches more than one
		// Friend row for the same user.
		sql += " GROUP BY user._id";
		
		return sql;
	}
		
	/**
	 * Builds the chat-type-2 branch: conferences whose SetFunction is not 8, filtered by subject
	 * inside the derived table so the outer query only sees matching conferences. The profile-id
	 * column carries the sender of the newest ConfMessage rather than a member, and picture and
	 * status columns are constants so the column layout matches the other branches.
	 */
	public static String getSqlConf(String keyword) {
		String sql, subCon;
		
		final String subQ_listConf = "subQ_listConf";
		String sql_listConf = "SELECT "
				+ SQLWrapper.select_bulk("Conf", new String[][] {
															{ "_id", ALIAS_ID },
															{ "ConfSubject", ALIAS_NAME }}) 
				+ " FROM Conf"
				+ " WHERE SetFunction<>8";
		
		String sqlSc = keyword.trim();
        if(!sqlSc.equals("")){
        	sql_listConf += " AND " + SQLWrapper.where_search("ConfSubject", sqlSc);
        }
        sql_listConf = "(" + sql_listConf + ") AS " + subQ_listConf;
		
		subCon = "SELECT PidSender"
				+ " FROM ConfMessage"
				+ " WHERE " + subQ_listConf + "." + ALIAS_ID + "=ConfId"
				+ " ORDER BY DateSent DESC"
				+ ", _id DESC"
				+ " LIMIT 1";
		subCon = "(" + subCon + ") as " + ALIAS_USER_PROFILE_ID;

		sql = "SELECT "
				+ subQ_listConf + ".*"
				+ ", " + subCon
				+ ", '' AS " + ALIAS_PICTURE
				+ ", 0 AS " + ALIAS_USER_OL_STAT
				+ ", 0 AS " + ALIAS_USER_ACTIVE_STAT
				+ ", 0 AS " + ALIAS_USER_VERIFIED
				+ ", '' AS " + ALIAS_USER_ALIAS
				+ ", 0 AS " + ALIAS_THREAD_ID;
		
		subCon = "SELECT DateSent"
				+ " FROM ConfMessage"
				+ " WHERE " + subQ_listConf + "." + ALIAS_ID + "=ConfId"
				+ " ORDER BY DateSent DESC"
				+ ", _id DESC"
				+ " LIMIT 1";
		subCon = "(" + subCon + ") as " + ALIAS_DATE;
		sql += ", " + subCon;
		
		subCon = "SELECT ConfContent"
				+ " FROM ConfMessage"
				+ " WHERE " + subQ_listConf + "." + ALIAS_ID + "=ConfId"
				+ " ORDER BY DateSent DESC"
				+ ", _id DESC"
				+ " LIMIT 1";
		subCon = "(" + subCon + ") as " + ALIAS_CONTENT;
		sql += ", " + subCon;
		
		subCon = "SELECT Type"
				+ " FROM ConfMessage"
				+ " WHERE " + subQ_listConf + "." + ALIAS_ID + "=ConfId"
				+ " ORDER BY DateSent DESC"
				+ ", _id DESC"
				+ " LIMIT 1";
		subCon = "(" + subCon + ") as " + ALIAS_CONTENT_TYPE;
		sql += ", " + subCon;

		sql += ", 0 AS " + ALIAS_SEND_STATUS
				+ ", 0 AS " + ALIAS_SEND_TYPE;
		
		String subQ_unreadMessage = "subQ_unreadMessage";
		// Pre-aggregates unread counts per conference, so each conference needs only one join row
		// instead of a correlated count.
		String sql_unreadMessage = " SELECT ConfId, COUNT(*) AS " + ALIAS_COUNT_NEWMSG
				+ " FROM ConfMessage"
				+ " WHERE ReadStatus=0" 
				+ " GROUP BY ConfId";
		sql_unreadMessage = "(" + sql_unreadMessage + ") AS " + subQ_unreadMessage;
		sql += ", COALESCE(" + subQ_unreadMessage + "." + ALIAS_COUNT_NEWMSG + ",0) as " + ALIAS_COUNT_NEWMSG;
		
		// active members, excluding non-active ones with function 0
		subCon = " SELECT COUNT(Pid) FROM ConfMember"
		+ " WHERE " + " NOT(ConfMember.MemberStatus<>0 AND ConfMember.SetFunction=0)" 
		+ " AND " + subQ_listConf + "." + ALIAS_ID + "=ConfMember.ConfId";
		// Worked cases for the filter: MemberStatus 1 with SetFunction 0 is not counted,
		// MemberStatus 0 with SetFunction 0 is counted, and MemberStatus 1 with SetFunction 2 is
		// counted.
		subCon = "(" + subCon + ") as " + ALIAS_COUNT_MEMBER;
		sql += ", " + subCon;

		subCon = "2 AS " + ALIAS_CHAT_TYPE;
		sql += ", " + subCon;
		
		sql += " FROM " + sql_listConf;
		// A LEFT JOIN keeps conferences that have no unread message; the COALESCE above then turns
		// their missing count into 0.
		sql += " LEFT JOIN " + sql_unreadMessage;
		sql += " ON " + subQ_listConf + "." + ALIAS_ID + "=" + subQ_unreadMessage + ".ConfId";

		return sql;
	}
		
	/**
	 * Builds the chat-type-3 branch: one row per (thread, user) pair found in ForumChat. _id and
	 * profileId are the user id, threadId is the forum thread, and the content column shows the
	 * thread title instead of a message.
	 */
	public static String getSqlForum(String keyword) {
		String sql;
		final String subQ_listChat = "subQ_lastMessage";
		String sql_listChat = "SELECT "
				+ SQLWrapper.select_bulk("UserProfile",
						new String[][] { 
							{ "_id", ALIAS_ID },
							{ "NickName", ALIAS_NAME },
							{ "_id", ALIAS_USER_PROFILE_ID }, 
							{ "Picture", ALIAS_PICTURE },
							{ "AvailableStatus", ALIAS_USER_OL_STAT },
							{ "ActiveStatus", ALIAS_USER_ACTIVE_STAT },
							{ "Verification", ALIAS_USER_VERIFIED }})
				+ ", '' AS " + ALIAS_USER_ALIAS
				+ ", " + SQLWrapper.select_bulk("ForumChat",
					new String[][] { 
										{ "ThreadId", ALIAS_THREAD_ID }, 
										{ "ForumChatMessageDate", ALIAS_DATE }
								   })
                + " FROM ForumChat, UserProfile"
                + " WHERE ForumChat.PId=UserProfile._id";

		String sqlSc = keyword.trim();
        if(!sqlSc.equals("")){
        	sql_listChat += " AND " + SQLWrapper.where_search("NickName", sqlSc);
        }		
		// Grouping by both ThreadId and PId keeps one row per user per thread; a user active in
		// three threads gives three list rows.
		sql_listChat += " GROUP BY ForumChat.ThreadId, ForumChat.PId";

		sql_listChat = "(" + sql_listChat + ") AS " + subQ_listChat;
		
		final String subQ_threadTitle = "subQ_threadTitle";
		String sql_threadTitle = "SELECT _id, Title FROM ForumThread"; 
		sql_threadTitle = "(" + sql_threadTitle + ") AS " + subQ_threadTitle;
		
		// COALESCE shows '( - )' when the matched ForumThread row has a NULL Title.
		sql = "SELECT "
				+ subQ_listChat + ".*"
				+ ", COALESCE(" + subQ_threadTitle + ".Title,'( - )') AS " + ALIAS_CONTENT
				+ ", 0 AS " + ALIAS_CONTENT_TYPE
				+ ", 0 AS " + ALIAS_SEND_STATUS
				+ ", 0 AS " + ALIAS_SEND_TYPE;
		
		String subQ_unreadMessage; 
		// Counts unread ForumChat rows for the same user and thread as the outer row; like the
		// single-chat count, it is NULL when nothing is unread.
		subQ_unreadMessage = " SELECT COUNT(*)" 
				+ " FROM ForumChat" 
				+ " WHERE ReadStatus=0" 
				+ " AND ForumChat.ThreadId="+subQ_listChat+"."+ALIAS_THREAD_ID
				+ " AND ForumChat.PId="+subQ_listChat+"."+ALIAS_USER_PROFILE_ID
				+ " GROUP BY PId, ThreadId"; 
		subQ_unreadMessage = "(" + subQ_unreadMessage + ") AS " + ALIAS_COUNT_NEWMSG;
		sql += ", " + subQ_unreadMessage;
		
		sql += ", 0 AS " + ALIAS_COUNT_MEMBER;

		final String subCon = "3 AS " + ALIAS_CHAT_TYPE;
		sql += ", " + subCon;
		
		// The comma join with this WHERE is an inner join, so forum chats whose ThreadId has no
		// ForumThread row are left out of the list.
		sql += " FROM " + sql_listChat + ", " + sql_threadTitle;
		sql += " WHERE " + subQ_listChat + "." + ALIAS_THREAD_ID + "=" + subQ_threadTitle + "._id";
		
		return sql;
	}	

	
	/**
	 * Builds the chat-type-6 branch: users with at least one SingleChat message who are neither in
	 * the friend table nor the help-desk account. Unlike the other builders it is an instance
	 * method, because it reads dba and context at call time.
	 */
	public String getSqlOtherSirkleter(String keyword){
		String sql, subCon;
		sql = "SELECT " + SQLWrapper.select_bulk("user", 
				new String[][]{ 
							 		{ "_id", ALIAS_ID },
									{ "NickName", ALIAS_NAME },
									{ "_id", ALIAS_USER_PROFILE_ID },
									{ "Picture", ALIAS_PICTURE },
									{ "AvailableStatus", ALIAS_USER_OL_STAT },
									{ "ActiveStatus", ALIAS_USER_ACTIVE_STAT },
									{ "Verification", ALIAS_USER_VERIFIED }
						})
						+ ", '' AS " + ALIAS_USER_ALIAS
						+ ", 0 AS " + ALIAS_THREAD_ID;

				subCon = "SELECT DateSent"
				+ " FROM SingleChat"
				+ " WHERE user._id=Pid"
				+ " ORDER BY DateSent DESC"
				+ ", _id DESC"
				+ " LIMIT 1";
				subCon = "(" + subCon + ") as " + ALIAS_DATE;
				sql += ", " + subCon;

				subCon = "SELECT Content"
				+ " FROM SingleChat"
				+ " WHERE user._id=Pid"
				+ " ORDER BY DateSent DESC"
				+ ", _id DESC"
				+ " LIMIT 1";
				subCon = "(" + subCon + ") as " + ALIAS_CONTENT;
				sql += ", " + subCon;

				subCon = "SELECT Type"
				+ " FROM SingleChat"
				+ " WHERE user._id=Pid"
				+ " ORDER BY DateSent DESC"
				+ ", _id DESC" 
				+ " LIMIT 1";
				subCon = "(" + subCon + ") as " + ALIAS_CONTENT_TYPE;
				sql += ", " + subCon;

				subCon = "SELECT SendStatus"
				+ " FROM SingleChat"
				+ " WHERE user._id=Pid"
				+ " ORDER BY DateSent DESC"
				+ ", _id DESC" 
				+ " LIMIT 1";
				subCon = "(" + subCon + ") as " + ALIAS_SEND_STATUS;
				sql += ", " + subCon; 

				subCon = "SELECT SendType"
				+ " FROM SingleChat"
				+ " WHERE user._id=Pid"
				+ " ORDER BY DateSent DESC"
				+ ", _id DESC"
				+ " LIMIT 1";
				subCon = "(" + subCon + ") as " + ALIAS_SEND_TYPE;
				sql += ", " + subCon;

				subCon = " SELECT COUNT(*) " 
				+ " FROM SingleChat"
				+ " WHERE ReadStatus=0" 
				+ " AND user._id=Pid"
				+ " GROUP BY Pid";
				subCon = "(" + subCon + ") AS " + ALIAS_COUNT_NEWMSG;
				sql += ", " + subCon;

				subCon = "0 AS " + ALIAS_COUNT_MEMBER;
				sql += ", " + subCon;
				
				subCon = "6 AS " + ALIAS_CHAT_TYPE;
				sql += ", " + subCon;
				
				sql += " FROM UserProfile AS user WHERE ";
				
				// friends and the help desk account are excluded from this list
				String strFrnd="";
				ArrayList<Frnd> listOfFrnd = dba.query_all(Frnd.class, new Tbl_Frnd().getUri());
				for(int i=0;i<listOfFrnd.size();i++){
					if(i==0){
						strFrnd = "(";
					}
					
					strFrnd += listOfFrnd.get(i).PID;
					if(i<listOfFrnd.size()-1){
						strFrnd += ",";
					}
					if(i==listOfFrnd.size()-1){
						strFrnd +=","+ActionController.actionGetHelpDeskPID(context)+")";
					}
				}

				// With no friends the loop adds nothing, so the list holds just the help-desk id,
				// for example "(1)".
				if (listOfFrnd.size()==0){
					strFrnd ="("+ActionController.actionGetHelpDeskPID(context)+")";
				}


				if(!strFrnd.equalsIgnoreCase("")){
					sql += "user._id NOT IN "+strFrnd+" AND ";
				}
				subCon = " Exists(Select * FROM SingleChat WHERE user._id=Pid) ";
				sql += subCon;
				

				String sqlSc = keyword.trim();
				if(!sqlSc.equals("")){
					sql += " AND " + SQLWrapper.where_search("NickName", sqlSc);
				}		
				sql += " GROUP BY user._id";

		return sql;
	}

	/**
	 * Joins the four branches with UNION, which also drops rows identical in all seventeen
	 * columns. The trailing ORDER BY sorts the whole combined result, newest date first, not only
	 * the last branch.
	 */
	private String getSql(String searchKeyword) {
		String sql = "";
		
		sql += getSqlSingleChat(searchKeyword);
		sql += " UNION " + getSqlConf(searchKeyword);
		sql += " UNION " + getSqlForum(searchKeyword);
		sql += " UNION " + getSqlOtherSirkleter(searchKeyword);

		sql += " ORDER BY " + ALIAS_DATE+ " DESC";
								
		return sql;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// context and dba are set first because the query builders and the float-button listeners
		// depend on them.
		super.onCreate(savedInstanceState);
		context = this;
		dba = new DBAccess(context);

		// The adapter starts without a cursor; onLoadFinished supplies one through swapCursor.
		adp = new ChatList_Adapter(this, null, 1);

		view = getLayoutInflater().inflate(R.layout.chatlist_act, null);
		sv.stylize(view, ThemeManager.STYLE_VG.SUBCONTENT);
		setContentView(view);

		onDeleteMode = false;
		
		lyt_header = (ViewGroup) view.findViewById(R.id.lyt_header);
		sv.stylize(lyt_header, ThemeManager.STYLE_VG.HEADER_ACCENT);
		
		lytButton = (ViewGroup) view.findViewById(R.id.lytButton);
		sv.stylize(lytButton, ThemeManager.STYLE_VG.FOOTER);
		
		btn_remove = (Button) view.findViewById(R.id.btnRemove);
		sv.stylize(btn_remove, ThemeManager.STYLE_BTN.PRIMARY);
		btn_remove.setOnClickListener(this);
		
		tv_warnSync = (TextView) view.findViewById(R.id.warnSync);
		sv.stylize(tv_warnSync, ThemeManager.STYLE_TV.DARK_S);
		
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adp);
		
		et_search = (EditText) view.findViewById(R.id.et_search);
		sv.stylize(et_search, ThemeManager.STYLE_ET.PLAIN);
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit restarts loader 20, and onCreateLoader reads the current et_search
				// text, so the query is rebuilt with the new keyword.
				getSupportLoaderManager().restartLoader(20, null,
						ChatList_Act.this);
			}
		});

		// The Handler is created on the UI thread here, so onChange and the loader restart run on
		// that thread.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				getSupportLoaderManager().restartLoader(20, null,
						ChatList_Act.this);
			}
		};

		ArrayList<FloatButtonObject> arrFloatButton = new ArrayList<FloatButtonObject>();
		arrFloatButton.add(new FloatButtonObject(sv.getDynamicIcon("dicon_new_chat"),
				getString(R.string.menuChatBaru), new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						ActionController.open_FriendList(context);
					}
				}));

		arrFloatButton.add(new FloatButtonObject(sv.getDynamicIcon("dicon_menu_broadcast"),
				getString(R.string.menuBroadcastBaru), new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						ActionController.open_Bcst_New_Act(context);
					}
				}));
		
		arrFloatButton.add(new FloatButtonObject(sv.getDynamicIcon("dicon_new_conf"),
				getString(R.string.menuConferenceBaru), new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						ActionController.open_ConferenceNew(context);
					}
				}));

		multiFloatButton = (MultiFloatButton) view.findViewById(R.id.multiFloatButton);
		multiFloatButton.setButton(arrFloatButton);

		registerForContextMenu(listView);

		// The loader starts only after et_search is assigned, because onCreateLoader reads its
		// text.
		getSupportLoaderManager().initLoader(20, null, this);
		
		// Runs last because switchMode touches multiFloatButton, lytButton, lyt_header and the
		// adapter, which must already be set.
		switchMode(onDeleteMode);
	}
	
	/**
	 * Static, so the value saved in onStop survives into a later instance of this activity; it
	 * stays null until the first onStop.
	 */
	private static ArrayList<Integer> pidList;

	@Override
	public void onResume() {
		super.onResume();

		// The same observer watches all three message URIs. notifyForDescendants is false, so only
		// changes reported on these exact URIs trigger a reload.
		if (obs != null) {
			view.getContext()
					.getContentResolver()
					.registerContentObserver(
							new Tbl_SingleChatMessage().getUri(), false, obs);
			view.getContext()
			.getContentResolver()
			.registerContentObserver(
					new Tbl_Conf_Message().getUri(), false, obs);
			view.getContext()
			.getContentResolver()
			.registerContentObserver(
					new Tbl_Frm_ChatMessage().getUri(), false, obs);
		}

		// On the first resume in the process there is no saved list, so nothing is restored.
		if(pidList != null){
			addProfileId1(pidList);	
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		
		// Saved before the observer is removed, so the next onResume can hand the list back
		// through addProfileId1.
		pidList = Act_LoggedOn.getProfileIdList();
		
		if (obs != null) {
			view.getContext().getContentResolver()
					.unregisterContentObserver(obs);
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		// While in delete mode, back returns to the normal list instead of leaving the activity.
		if(onDeleteMode){
			switchMode(!onDeleteMode);
		} else {
			super.onBackPressed();
		}		
	}	

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;

		// Only id 20 is handled; any other id returns null. The full SQL goes in the selection
		// argument and the user-profile URI string in the argument array, with no projection.
		if (id == 20) {
			String[] uri = new String[] { new Tbl_UserProfile().getUri().toString() };
			String searchKeyword = et_search.getText().toString();
			loader = new CursorLoader(context,
					DBProvider.URI_SQL_QUERY, null,
					getSql(searchKeyword), uri, null);
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == 20) {
			adp.swapCursor(cursor);
			// An empty result shows the tv_warnSync text in place of the list.
			if (cursor.getCount() == 0) {
				tv_warnSync.setVisibility(View.VISIBLE);
			} else {
				tv_warnSync.setVisibility(View.GONE);
			}
			
			// Collects the profile-id column of the loaded rows, taken from the same cursor the
			// adapter now shows.
			appendProfileId1(cursor, ALIAS_USER_PROFILE_ID);
			
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == 20) {
			adp.swapCursor(null);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(btn_remove)) {
			ArrayList<String> datas = adp.getDataSet().getSelSet();

			// each selected entry is "chatType;id;threadId"
			for (int i = 0; i < datas.size(); i++) {
				// A selected forum row such as "3;7;12" parses to chat type 3, id 7 and thread 12,
				// which become the three arguments below.
				String[] data = datas.get(i).split(";");
				Integer[] data_int = new Integer[data.length];
				for (int j = 0; j < data.length; j++) {
					try {
						data_int[j] = Integer.parseInt(data[j]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				CtrlView_Chat.deleteAllChat(context, data_int[0], data_int[1], data_int[2]);
			}
			
			// After deleting, the list returns to normal mode; the rows themselves refresh once
			// the observed tables report their change.
			switchMode(false);
		}
	
	}	
	
	@SuppressLint("NewApi")
	public void switchMode(boolean deleteMode) {
		onDeleteMode = deleteMode;
		
		// Forces onPrepareOptionsMenu to run again, so the toggle item shows the label for the new
		// mode.
		invalidateOptionsMenu();

		if (!onDeleteMode) {
			multiFloatButton.setVisibility(View.VISIBLE);
			lytButton.setVisibility(View.GONE);
			lyt_header.setVisibility(View.VISIBLE);
			
			adp.setDeleteMode(false);
		} else {
			multiFloatButton.setVisibility(View.GONE);
			lytButton.setVisibility(View.VISIBLE);
			lyt_header.setVisibility(View.GONE);
			
			adp.setDeleteMode(true);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem om_delete;
		// The toggle item's label names the mode it switches to, and its click flips onDeleteMode
		// through switchMode.
		if (!onDeleteMode) {
			om_delete = menu.add(R.string.menuChatDeleteMode);		
		} else {
			om_delete = menu.add(R.string.menuChatNormalMode);
		}
		
		om_delete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public boolean onMenuItemClick(MenuItem arg0) {
				switchMode(!onDeleteMode); // Toggle
				return false;
			}
		});

		MenuItem om_restore = menu.add(R.string.menuRestore);
		
		om_restore.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public boolean onMenuItemClick(MenuItem arg0) {
				ActionController.open_Chat_View_Backup(view.getContext());
				return false;
			}
		});
		
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// No context menu is built in delete mode, because there a tap selects rows instead.
		if (v.equals(listView)) {
			if(!onDeleteMode){
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	
				// Values are captured as finals so the item listeners use the row that was
				// long-pressed, not whatever the list shows later.
				final int pos = info.position;
				final int chatType = adp.getChatType_Ori(pos);
				final int code1 = (int) info.id;
				final int code2 = adp.getThreadId(pos);
				final int pid = adp.getPID(pos);
				
				MenuItem cm_chat = menu.add(getText(R.string.menuBukaPesan));
				cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						ActionController.open_ChatRoom(context, chatType, code1, code2);
						return false;
					}
				});
				
				// Menus by chat type: a conference (2) gets members and leave; every other type
				// gets the user profile. A forum chat (3) also gets open thread, types 1 and 3 get
				// close, and type 6 ends with only open, profile and backup.
				if (chatType == 2) {
					MenuItem cm_member = menu.add(getText(R.string.menuMemberConference));
					cm_member.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							ActionController.open_ConferenceMember(view.getContext(), code1);
							return false;
						}
					});
				} else {
					MenuItem cm_Terrace = menu.add(getText(R.string.menuTampilkanProfilPengguna));
					cm_Terrace.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							ActionController.open_Trc_Timeline_Act(context,pid);
							return false;
						}
					});
				}				

				if (chatType == 3) {
					MenuItem cm_openThread = menu.add(getText(R.string.menuOpenThread));
					cm_openThread.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							ActionController.open_ForumThread(context, code2
									, false, false);
							return false;
						}
					});
				}
				
				if (chatType == 1 || chatType == 3) {
					MenuItem cm_close = menu.add(getText(R.string.menuTutupChat));
					cm_close.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							CtrlView_Chat.closeChat(context, chatType, code1);
							return false;
						}
					});
				}			

				if (chatType == 2) {
					MenuItem cm_leave = menu.add(getText(R.string.menuKeluarDariConference));
					cm_leave.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							CtrlView_Chat.leaveConference(context, code1);
							return false;
						}
					});
				}	

				MenuItem cm_backup = menu.add(getText(R.string.menuBackup));
				cm_backup.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						ActionController.dialog_ChatBackup(getSupportFragmentManager(), chatType, code1, code2);

						return false;
					}
				});
				
			}			
			
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (parent.equals(listView)) {
			int chatType = adp.getChatType_Ori(position);			
			// In delete mode a tap toggles the key "chatType;id;threadId", the same format onClick
			// parses. A conference row with id 14 and thread 0 gives "2;14;0".
			if (onDeleteMode) {
				adp.toggleId(new StringBuilder(String.valueOf(chatType)).append(";")
						.append((int) id).append(";").append(adp.getThreadId(position)).toString());
			} else {
				ActionController.open_ChatRoom(context, chatType, (int) id, adp.getThreadId(position));
			}
			
		}
	}

}

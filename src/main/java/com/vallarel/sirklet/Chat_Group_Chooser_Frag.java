/*
 * Shows the chat topics of one group as a searchable, multi-select list, where the chosen topic
 * ids live in the parent activity's shared set rather than in this fragment. A loader runs the raw
 * SQL from getSql through DBProvider and hands the cursor to the adapter. Each finished load also
 * rebuilds allId for the mark-all checkbox. Row clicks and mark-all clicks change the parent's set
 * and then notify Chat_Group_Chooser_Act.URI_DATA_SET. The ContentObserver registered in onResume
 * hears that notification and calls onDataSetChanged, which redraws the checks.
 */
package com.vallarel.sirklet;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;

import java.util.ArrayList;

public class Chat_Group_Chooser_Frag extends SirkletFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Column aliases used by getSql and by the cursor reads below; the topic id must stay aliased
	 * as _id because CursorAdapter needs that column and the list passes its value as the item id
	 * to onItemClick.
	 */
	public static String ALIAS_CHAT_ID = "_id";
	public static String ALIAS_CHAT_NAME = "chatName";
	public static String ALIAS_PID = "pid";
	public static String ALIAS_ACTIVE_STATUS = "activeStatus";
	public static String ALIAS_VERIFIED = "verified";
	public static String ALIAS_USER_NAME = "userName";
	/**
	 * Argument key for the group id; when the fragment has no arguments, localGroupId keeps its
	 * default of 0.
	 */
	public static String KEY_BUNDLE_ID = "id";
	private ContentObserver obs;
	private Context context;
	private View view;
	/**
	 * Never assigned, so the one loader this fragment runs always uses id 0.
	 */
	private int LOADER_ID;
	private Chat_Group_Chooser_Adapter adapter;
	private EditText et_search;
	private Chat_Group_Chooser_Act parent;
	private int localGroupId;
	/**
	 * String topic ids of the rows matching the current search, rebuilt after every load; mark-all
	 * adds or removes exactly this list.
	 */
	private ArrayList<String> allId;
	private DBAccess dba;
	private ListView listView;
	private TextView tv_warnSync, tv_markAll;
	private ViewGroup lyt_markAll;
	private CheckBox cb_markAll;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		dba = new DBAccess(context);
		parent = (Chat_Group_Chooser_Act) getActivity();
		allId = new ArrayList<String>();
		// Flag 1 is CursorAdapter's auto-requery flag. Handing the adapter the parent's set lets
		// it draw row checks from the same selection that clicks change.
		adapter = new Chat_Group_Chooser_Adapter(getActivity(), null, 1, parent.getCurSet());
		Bundle bundle = getArguments();
		if (bundle!=null) {
			localGroupId = bundle.getInt(KEY_BUNDLE_ID);	
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = getView(inflater, container, R.layout.chat_chooser_frag);
		lyt_markAll = (ViewGroup) view.findViewById(R.id.lytMarkAll);
		tv_markAll = (TextView) view.findViewById(R.id.tvMarkAll);
		tv_markAll.setText(context.getString(R.string.tandaiSemua));
		tv_markAll.setOnClickListener(this);
		cb_markAll = (CheckBox) view.findViewById(R.id.cbMarkAll);
		cb_markAll.setOnClickListener(this);
		lyt_markAll.setVisibility(View.VISIBLE);
		
		tv_warnSync = (TextView) view.findViewById(R.id.warnSync);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		et_search = (EditText) view.findViewById(R.id.searchBar);
		et_search.setHint(R.string.searchGroupTopic);
		et_search.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
				// Every edit restarts the loader, so onCreateLoader calls getSql again and the new
				// search text becomes part of the query.
				getLoaderManager().restartLoader(LOADER_ID, null, Chat_Group_Chooser_Frag.this);
			}
		});
		
		// The Handler is built on the thread running onCreateView, so onChange runs there and can
		// touch cb_markAll and the adapter directly.
		obs = new ContentObserver(new Handler()) {
		    public void onChange(boolean selfChange) {
		        super.onChange(selfChange);
		        onDataSetChanged();
		    }
		};
		
		getLoaderManager().initLoader(LOADER_ID, null, this);
		registerForContextMenu(listView);
		return view;
	}
	
	/**
	 * Pairs with the registration in onResume, so no change notices arrive while the fragment is
	 * stopped.
	 */
	public void onStop() {
		super.onStop();
		if (obs != null) {
			context.getContentResolver().unregisterContentObserver(obs);
		}
	}

	/**
	 * Builds the topic query for the current group. The search bar text is used
	 * as the filter, not the passed keyword.
	 */
	public String getSql(String searchKeyword) {
		// Joins each topic to its poster in UserAll, a merge of UserProfileTmp (only ids missing
		// from UserProfile), UserProfile and UserData grouped to one row per _id. Only topics of
		// localGroupId with OutBoxStatus 0 are kept. localGroupId is concatenated straight into
		// the text as an int.
		String rawSql = "SELECT GrupTopic._id AS "+ALIAS_CHAT_ID+","
			+"GrupTopic.Topic AS "+ALIAS_CHAT_NAME+","
			+"UserAll._id AS "+ALIAS_PID+","
			+"UserAll.ActiveStatus AS "+ALIAS_ACTIVE_STATUS+","
			+"UserAll.Verification AS "+ALIAS_VERIFIED+","        	 
			+"UserAll.NickName AS "+ALIAS_USER_NAME+" "
			+"FROM GrupTopic,"
			+"(select * from " 
				+"("
					+"SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN " 
					+" (SELECT UserProfile._id FROM UserProfile) "
					+"UNION "
					+"SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile "
					+"UNION "
					+"SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData "
				+") as innerUnion "
			+"GROUP BY innerUnion._id) AS UserAll "
			+"WHERE GrupTopic.GrupId = "+localGroupId+" "
			+"AND GrupTopic.OutBoxStatus = 0 "
			+"AND GrupTopic.Pid=UserAll._id";
			//ADD SEARCH KEYWORD
			String selection = "";
			String sorting = " ORDER BY GrupTopic.Topic ASC";
			// Trimming means a search of "  " counts as empty and gives just " ORDER BY
			// GrupTopic.Topic ASC". A search such as "ab" adds an AND filter on the chat-name
			// alias and a second sort key, both built by SQLWrapper.
			searchKeyword = et_search.getText().toString().trim();
			if (!searchKeyword.equals("")) {
				selection += " AND " + SQLWrapper.where_search(ALIAS_CHAT_NAME, searchKeyword);
				sorting += "," + SQLWrapper.sort_search(ALIAS_CHAT_NAME, searchKeyword);
			}
			rawSql += selection + sorting;
		return rawSql;
	}
	
	public void onDataSetChanged() {
		// Runs after each URI_DATA_SET notice. The checkbox is ticked only while the set contains
		// every id in allId.
		if (parent.getCurSet().contain(allId)) {
			cb_markAll.setChecked(true);
		}else {
			cb_markAll.setChecked(false);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * getSql reads the search bar, so allId holds only rows matching the current search, and
	 * mark-all acts on just those.
	 */
	public void revalidateAllId() {
		// This second query runs synchronously through DBAccess on the calling thread, apart from
		// the loader's cursor, and rebuilds the id list from scratch.
		Cursor c = dba.rawQuery(getSql(""));
		allId.clear();
		if (c.moveToFirst()) {
			do {
				// Ids are read as ints and stored as strings to match the String entries of the
				// parent's set.
				String pid = String.valueOf(c.getInt(c.getColumnIndex(ALIAS_CHAT_ID)));
				allId.add(pid);
			} while(c.moveToNext());
		}	
		c.close();
	}
	
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);
		// Removing obs before registering it keeps it registered once on URI_DATA_SET, even if
		// onResume runs again without onStop.
		context.getContentResolver().unregisterContentObserver(obs);
		context.getContentResolver().registerContentObserver(Chat_Group_Chooser_Act.URI_DATA_SET, false, obs);
	}
	
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader = null;
		if (id == LOADER_ID) {
			// The raw SQL goes to DBProvider.URI_SQL_QUERY as the selection string, with the
			// friend-table URI as its only selection argument.
			String[] args1 = new String[] {new Tbl_Frnd().getUri().toString()};
			String searchKeyword = et_search.getText().toString();
			cursorLoader = new CursorLoader(context,
				DBProvider.URI_SQL_QUERY, null,
				getSql(searchKeyword), args1, null);
		}
		// Any id other than LOADER_ID gets null.
		return cursorLoader;
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_ID) {
			adapter.swapCursor(cursor);
			// allId is rebuilt before the checkbox is set, so mark-all reflects the rows that have
			// just loaded.
			revalidateAllId();
			if (parent.getCurSet().contain(allId)) {
				cb_markAll.setChecked(true);
			}else {
				cb_markAll.setChecked(false);
			}
			// An empty result shows a warning chosen by the first Config row's SYNC_STATUS. For
			// example, 3 gives warningSync, while 5 or -1 gives warningGrupKontakKosong. With no
			// Config rows the text is left as it was, but it is still shown.
			if (cursor.getCount() == 0) {
				ArrayList<Config> res = dba.query_all(Config.class, new Tbl_Config().getUri());
				if (res.size() > 0) {
					int sync = res.get(0).SYNC_STATUS;
					if (sync != -1 && sync < 5) {
						tv_warnSync.setText(getResources().getString(R.string.warningSync));
					}else {
						tv_warnSync.setText(getResources().getString(R.string.warningGrupKontakKosong));
					}
				}
				tv_warnSync.setVisibility(View.VISIBLE);
			}else {
				tv_warnSync.setVisibility(View.GONE);
			}
			
			
		}
	}
	
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LOADER_ID) {
			adapter.swapCursor(null);
		}
	}

	public void onClick(View v) {
		// The label and the checkbox act alike. If every visible id is already chosen they are all
		// removed, otherwise they are all added. The notification then runs onDataSetChanged to
		// redraw.
		if (v.equals(tv_markAll)||v.equals(cb_markAll)) {
			if (parent.getCurSet().contain(allId)) {
				parent.remove(allId);
				context.getContentResolver().notifyChange(Chat_Group_Chooser_Act.URI_DATA_SET, null);
			}else {
				parent.add(allId);
				context.getContentResolver().notifyChange(Chat_Group_Chooser_Act.URI_DATA_SET, null);
			}
		}
	}

	
	public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
		if (adapterView.equals(listView)) {
			//add or remove
			String chatId = String.valueOf(id);
			if (parent.getCurSet().contain(chatId)) { //existed already
				parent.remove(chatId);
			}else { //not exist yet
				parent.add(chatId);
			}
			context.getContentResolver().notifyChange(Chat_Group_Chooser_Act.URI_DATA_SET, null);
		}
	}

}

/*
 * Shows a searchable, checkable list of user profiles drawn from one of four sets: friends,
 * phonebook contacts who are not yet friends, chat partners who are not friends, or the members of
 * one friend group. The selection itself lives in the host Contact_Chooser_Act. getSql builds the
 * query both for the CursorLoader that fills the list and for revalidateAllId, which caches every
 * matching id for the mark-all toggle. Clicks add or remove ids in the parent and then call
 * notifyChange on Contact_Chooser_Act.URI_DATA_SET. The observer registered in onResume hears that
 * change and calls onDataSetChanged, which syncs the mark-all box and redraws the rows. onCreate
 * must run before onCreateView, because the type, loader id and exclusions come from the
 * arguments.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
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
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

import java.util.ArrayList;

@TargetApi(3)
public class Contact_Chooser_Frag extends SirkletFragment implements LoaderManager.LoaderCallbacks<Cursor>,View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * Column aliases for the SELECT in getSql. ALIAS_PROFILE_ID is "_id", and onItemClick treats
	 * the row id it receives as the profile id.
	 */
	public static String ALIAS_PROFILE_ID = "_id",
		ALIAS_PICTURE = "picture",
		ALIAS_NICKNAME = "nick",
		ALIAS_ACTIVE_STATUS="activeStatus",
		ALIAS_VERIFICATION = "ver",
		ALIAS_SF = "setFunc",
		KEY_BUNDLE_TYPE = "type";
	/**
	 * Values for the "type" argument. Each one picks a FROM/WHERE branch in getSql and a loader id
	 * in onCreate.
	 */
	public static int TYPE_ALL_FRIEND = 1,
		TYPE_PHONEBOOK = 2,
		TYPE_STRANGER = 3,
		TYPE_GROUP = 4;
	public static String KEY_BUNDLE_ID = "id",
		KEY_MARKALL = "markAll",
		KEY_EXCLUDE = "exclude";
	
	/**
	 * Set in onCreate from the arguments. For TYPE_GROUP, LOADER_ID is the group id itself; with
	 * no arguments, all three stay 0.
	 */
	private int type, LOADER_ID, id;
	private View view;
	private Contact_Chooser_Act parent;
	/**
	 * Every profile id that matches the current type and exclusions, with the search keyword
	 * ignored. It is rebuilt after each load, and the mark-all toggle adds or removes the whole
	 * list at once.
	 */
	private ArrayList<String> allId;
	private String[] exclude;
	private Context context;
	private Contact_Chooser_Adapter adp;
	private TextView tv_warning,tvMarkAll;
	private CheckBox cbMarkAll;
	private EditText et_search;
	private ListView listView;
	private ViewGroup lytMarkAll,lyt_header;
	private SetupView sv;
	private DBAccess dba;
	private boolean markAllMode;
	
	/**
	 * Starts with the aliased UserProfile columns, appends the type's tables and join, then the
	 * filters shared by all types, the optional keyword filter, the stranger GROUP BY and finally
	 * the nickname ordering.
	 */
	public String getSql(String keyword) {
		String r = " SELECT " + SQLWrapper.select_bulk("UserProfile",new String[][]{
				{"_id",ALIAS_PROFILE_ID},{"Picture",ALIAS_PICTURE},{"NickName",ALIAS_NICKNAME},{"ActiveStatus",ALIAS_ACTIVE_STATUS},{"Verification",ALIAS_VERIFICATION}
		});
		if (type == TYPE_ALL_FRIEND) {
			r += " FROM UserProfile,Friend WHERE UserProfile._id=Friend.Pid";
		}
		else if (type == TYPE_PHONEBOOK) {
			// Keeps only phonebook entries that are linked to a profile (PID not '0') and that are
			// not already in Friend.
			r += " FROM UserProfile,Phonebook WHERE UserProfile._id=Phonebook.PID AND Phonebook.PID<> '0' AND Phonebook.PID NOT IN ( SELECT Pid FROM Friend)";
		}
		else if (type == TYPE_GROUP) {
			// Joins through Friend._id to FriendGroupMember.FriendId and keeps the group given by
			// the "id" argument.
			r += " FROM UserProfile,Friend,FriendGroupMember WHERE UserProfile._id=Friend.Pid AND Friend._id=FriendGroupMember.FriendId"+
				 " AND FriendGroupMember.FriendGroupId=" + id;
		}
		else if (type == TYPE_STRANGER) {
			// Builds a parenthesised list of friend PIDs with the help-desk PID at the end. For
			// example, friends 7 and 9 with help desk 4: i=0 gives "(7,", then i=1 gives "(7,9"
			// followed by ",4)", so the result is "(7,9,4)".
			String strFrnd = "";
			ArrayList<Frnd> listOfFrnd = dba.query_all(Frnd.class, new Tbl_Frnd().getUri());
			for (int i = 0; i < listOfFrnd.size(); i++) {
				if (i == 0) {
					strFrnd = "(";
				}
				strFrnd += listOfFrnd.get(i).PID;
				if (i < listOfFrnd.size()-1) {
					strFrnd += ",";
				}
				if (i == listOfFrnd.size()-1) {
					strFrnd += "," + ActionController.actionGetHelpDeskPID(context) + ")";
				}
			}
			// With no friends the loop never runs, so this keeps the NOT IN list from being empty.
			// With help desk 4 the result is "(4)".
			if (listOfFrnd.size() == 0) {
				strFrnd = "("+ActionController.actionGetHelpDeskPID(context)+")";
			}
			r += " FROM UserProfile,SingleChat WHERE UserProfile._id=SingleChat.Pid" +
				" AND UserProfile._id NOT IN " + strFrnd;
		}
		// Appended with AND for every type, so each branch above must already end inside a WHERE
		// clause.
		r += " AND UserProfile._id<>2";
		// withdraw items "ALREADY EXIST" on the argument exclude
		if (exclude != null && exclude.length > 0) {
			// Ids are inserted unquoted. For example, exclude {"5","8"} adds " AND UserProfile._id
			// NOT IN(5,8)".
			r += " AND UserProfile._id NOT IN(";
			for (int i = 0; i < exclude.length; i++) {
				if (i > 0) {
					r += ",";
				}
				r += exclude[i];
			}
			r += ")";
		}
		// A blank or whitespace-only keyword adds no filter. revalidateAllId passes "" so that
		// allId always covers the unfiltered set.
		String kw = keyword.trim();
		if (!kw.equals("")) {
			r += " AND " + SQLWrapper.where_search("NickName", kw);
		}
		// one row per chat partner; must follow all WHERE conditions
		if (type == TYPE_STRANGER) {
			r += " GROUP BY SingleChat.Pid";
		}
		// NOCASE makes "alice" and "Bob" sort together alphabetically rather than putting
		// uppercase first.
		r += " ORDER BY UserProfile.NickName COLLATE NOCASE ASC";
		return r;
	}
	
	/**takes arguments as: <ul><li><b>type</b><br>defines which data set should be loaded,
	           				see static int <i>TYPE_</i>...</li>
	           				<li><b>id</b><br>used only if type == <i>TYPE_GROUP</i></li> 
	           				<li><b>exclude</b><br>destined if there is some items should be exluded from the listview.
	           				E.g: when you require to choose some friends for add them as your group members.
	           				It should reject your existing group members from the listview to preventing dup.</li>
	           	<li><b>markAll</b><br>true if you want to make alll items as selected at once.</li></ul>	*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getActivity();
		sv = new SetupView(context);
		dba = new DBAccess(context);
		
		// The host activity must be a Contact_Chooser_Act, otherwise this cast throws.
		parent = (Contact_Chooser_Act) getActivity();
		allId = new ArrayList<String>();
		
		// The adapter receives the parent's current selection set so it can draw checked rows. It
		// has no cursor until the first load finishes.
		adp = new Contact_Chooser_Adapter(getActivity(), null, 1,  parent.getCurSet());
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			markAllMode = bundle.getBoolean(KEY_MARKALL);
			type = bundle.getInt(KEY_BUNDLE_TYPE);
			if (type == TYPE_ALL_FRIEND) {
				LOADER_ID = 1;
			}
			else if (type == TYPE_PHONEBOOK) {
				LOADER_ID = 2;
			}
			else if (type == TYPE_STRANGER) {
				LOADER_ID = 3;
			}
			else if (type == TYPE_GROUP) {
				id = bundle.getInt(KEY_BUNDLE_ID);
				LOADER_ID = id;
			}
			exclude = bundle.getStringArray(KEY_EXCLUDE);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.contact_chooser_frag, null);
		
		lyt_header = (ViewGroup) view.findViewById(R.id.lyt_header);
			sv.stylize(lyt_header,ThemeManager.STYLE_VG.HEADER_ACCENT);
		
		et_search = (EditText) view.findViewById(R.id.et_search);
			sv.stylize(et_search, ThemeManager.STYLE_ET.PLAIN);
			// Every edit restarts the loader, and onCreateLoader then rereads et_search for the
			// new keyword.
			et_search.addTextChangedListener(new TextWatcher() {
		        public void onTextChanged(CharSequence s, int start, int before, int count) {}
		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		        public void afterTextChanged(Editable s){
			        getLoaderManager().restartLoader(LOADER_ID, null, Contact_Chooser_Frag.this);
		        }
	     	});
		
		lytMarkAll = (ViewGroup) view.findViewById(R.id.lytMarkAll);
		tvMarkAll = (TextView) view.findViewById(R.id.tvMarkAll);
			sv.stylize(tvMarkAll,ThemeManager.STYLE_TV.DARK_P);
			tvMarkAll.setText(context.getString(R.string.tandaiSemua));
			tvMarkAll.setOnClickListener(this);
		cbMarkAll = (CheckBox) view.findViewById(R.id.cbMarkAll);
			sv.stylize(cbMarkAll,ThemeManager.STYLE_CB.NORMAL);
			cbMarkAll.setOnClickListener(this);
			
		tv_warning = (TextView) view.findViewById(R.id.tv_warning);
			sv.stylize(tv_warning,ThemeManager.STYLE_TV.DARK_S);
			
		if(markAllMode){
			lytMarkAll.setVisibility(View.VISIBLE);
		}else {
			lytMarkAll.setVisibility(View.GONE);
		}
		
		listView = (ListView) view.findViewById(R.id.listView);
		
		listView.setAdapter(adp);
		listView.setOnItemClickListener(this);
		
		
		// Created here but registered only in onResume and removed in onStop. The Handler created
		// here delivers onChange on this thread.
		obs = new ContentObserver(new Handler()){
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				onDataSetChanged();
			}
		};
		
		// onCreateLoader reads et_search, so this call has to come after et_search is assigned.
		getLoaderManager().initLoader(LOADER_ID, null, this);
		registerForContextMenu(listView);
		
		return view;
	}
	
	ContentObserver obs;
	@Override
	public void onStop() {
		super.onStop();
		if (obs != null) {
			context.getContentResolver().unregisterContentObserver(obs);
		}
	}
	
	public int getAdapterSize() {
		// Returns 0 if called before onCreate has built the adapter.
		return adp == null ? 0 : adp.getCount();
	}
	
	public void onDataSetChanged() {
		// The box is checked only when the parent's selection already contains every cached id.
		if (parent.getCurSet().contain(allId)) {
			cbMarkAll.setChecked(true);
		}
		else {
			cbMarkAll.setChecked(false);
		}
		adp.notifyDataSetChanged();
	}
	
	/**
	 * Runs a synchronous query on the calling thread and rebuilds the cached IDs from it.
	 */
	public void revalidateAllId() {
		// Uses getSql("") so the cache ignores the search box. Each _id is read as an int and
		// stored as a String, which matches the string ids used in the parent's set.
		Cursor c = dba.rawQuery(getSql(""));
		allId.clear();
		if (c.moveToFirst()) {
			do {
				String pid = String.valueOf(c.getInt(c.getColumnIndex(ALIAS_PROFILE_ID)));
				allId.add(pid);
			} while (c.moveToNext());
		}
		c.close();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);
		// Unregistering first keeps a repeated onResume from registering the same observer twice.
		context.getContentResolver().unregisterContentObserver(obs);
		context.getContentResolver().registerContentObserver(Contact_Chooser_Act.URI_DATA_SET, false, obs);		
	}
	
	public void onClick(View v) {
		// Both the label and the box toggle the same thing. If every id is selected they are all
		// removed; otherwise all are added. Either way the change is announced so that
		// onDataSetChanged runs.
		if (v.equals(tvMarkAll) || v.equals(cbMarkAll)) {
			if (parent.getCurSet().contain(allId)) {
				parent.remove(allId);
				context.getContentResolver().notifyChange(Contact_Chooser_Act.URI_DATA_SET, null);
			}
			else {
				parent.add(allId);
				context.getContentResolver().notifyChange(Contact_Chooser_Act.URI_DATA_SET, null);
			}
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		if (adapter.equals(listView)) {
			// The adapter's row id is taken as the profile id and converted to the string form
			// that the selection set holds.
			String pid = String.valueOf(id);
			if (parent.getCurSet().contain(pid)) {
				parent.remove(pid);
			}
			else {
				parent.add(pid);
			}
			// Announces the toggle; the observer then calls onDataSetChanged to refresh the
			// mark-all box and the rows.
			context.getContentResolver().notifyChange(Contact_Chooser_Act.URI_DATA_SET, null);
		}
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		// Returns null for any id other than this fragment's LOADER_ID.
		CursorLoader loader = null;
		if (loaderId == LOADER_ID) {
			String[] uri = new String[] { new Tbl_Frnd().getUri().toString() };
			String searchKeyword = et_search.getText().toString();
			// The SQL goes in the selection slot and the Friend table URI in the selection-args
			// slot of the query on DBProvider.URI_SQL_QUERY.
			loader = new CursorLoader(context,
					DBProvider.URI_SQL_QUERY, null, getSql(searchKeyword),
					uri, null);
		}
		return loader;
	}
	
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_ID) {
			adp.swapCursor(cursor);
			// Runs a second, synchronous query on this thread so that allId matches the new data
			// before the box state is decided.
			revalidateAllId();
			if (parent.getCurSet().contain(allId)) {
				cbMarkAll.setChecked(true);
			}
			else {
				cbMarkAll.setChecked(false);
			}
			// For an empty result, the message depends on SYNC_STATUS in the first Config row. A
			// value of -1 or 5 and above shows a type-specific empty message; anything else, such
			// as 3, shows warningSync. With no Config row the text is left unchanged but the
			// warning is still shown.
			if (cursor.getCount() == 0) {
				ArrayList<Config> res = dba.query_all(Config.class, new Tbl_Config().getUri());
				if (res.size() > 0) {
					int sync = res.get(0).SYNC_STATUS;
					if (sync == -1 || sync >= 5) {
						if (type == TYPE_ALL_FRIEND) {
							tv_warning.setText(getResources().getString(R.string.warningFriendKosong));
						}
						else if (type == TYPE_PHONEBOOK) {
							tv_warning.setText(getResources().getString(R.string.warningFriendKosong));
						}
						else if (type == TYPE_STRANGER) {
							tv_warning.setText(getResources().getString(R.string.warningFriendKosong));
						}
						else if (type == TYPE_GROUP) {
							tv_warning.setText(getResources().getString(R.string.warningGrupKontakKosong));
						}
					}
					else {
						tv_warning.setText(getResources().getString(R.string.warningSync));
					}
				}
				tv_warning.setVisibility(View.VISIBLE);
			}
			else {
				tv_warning.setVisibility(View.GONE);
			}
			// Only the first finished load broadcasts a data-set change, so the observers refresh
			// once data is present.
			if (isFirstLoad) {
				context.getContentResolver().notifyChange(Contact_Chooser_Act.URI_DATA_SET, null);
				isFirstLoad = false;
			}
		}
	}
	
	boolean isFirstLoad = true;
	
	
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LOADER_ID) {
			// Drops the cursor so the adapter no longer reads from it after the loader releases
			// it.
			adp.swapCursor(null);
		}
	}
	

}

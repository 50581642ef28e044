/*
 * Shows a searchable, alphabetical list of conferences with a checkbox on each row and a mark-all
 * toggle, and keeps the picks in the selection set owned by the hosting
 * Chat_Conference_Chooser_Act. A CursorLoader reruns the query whenever the search text changes,
 * and each load also rebuilds allId from the unfiltered query. Row clicks and mark-all clicks
 * change the parent's set and then notify Chat_Conference_Chooser_Act.URI_DATA_SET. The observer
 * registered in onResume responds by refreshing the mark-all checkbox and the rows. When a load
 * returns no rows, a warning appears whose text depends on the stored sync status.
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

public class Chat_Conference_Chooser_Frag extends SirkletFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener {
	public Chat_Conference_Chooser_Frag() {}
	/**
	 * Named _id because CursorAdapter needs a column with that name; its value becomes the id
	 * handed to onItemClick.
	 */
	public static String	ALIAS_ID 			= "_id";
	public static String	ALIAS_CONF_NAME		= "conName";
	
	private Context							context;
	private EditText						et_search;
	private ListView						listView;
	private TextView						tv_warnSync;
	/**
	 * String ids of every conference the base query returns, whatever the search text; mark-all
	 * adds or removes this group as a whole.
	 */
	private ArrayList<String>				allId;
	private View								view;
	private ContentObserver					obs;
	private DBAccess						dba;
	private ViewGroup						lyt_markAll;
	private TextView						tv_markAll;
	private CheckBox						cb_markAll;
	private Chat_Conference_Chooser_Adapter	adapter;
	private Chat_Conference_Chooser_Act		parent;
	/**
	 * Never assigned, so every initLoader and restartLoader call uses the int default of 0.
	 */
	private int LOADER_ID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context        = getActivity();
		this.dba            = new DBAccess(context);
		this.parent   		= (Chat_Conference_Chooser_Act)getActivity();
		allId 				= new ArrayList<String>();
		adapter 			= new Chat_Conference_Chooser_Adapter(getActivity(), null, 1, parent.getCurSet());
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view                = getView(inflater, container, R.layout.chat_chooser_frag);
		lyt_markAll			= (ViewGroup)view.findViewById(R.id.lytMarkAll);
		tv_markAll			= (TextView)view.findViewById(R.id.tvMarkAll);
		tv_markAll.setText(this.context.getString(R.string.tandaiSemua));
		tv_markAll.setOnClickListener(this);
		cb_markAll			= (CheckBox)view.findViewById(R.id.cbMarkAll);
		cb_markAll.setOnClickListener(this);
		lyt_markAll.setVisibility(View.VISIBLE);
		this.tv_warnSync	= (TextView)this.view.findViewById(R.id.warnSync);
		this.listView		= (ListView)this.view.findViewById(R.id.listView);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(this);
		et_search			= (EditText)view.findViewById(R.id.searchBar);
		et_search.setHint(R.string.searchConference);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, even a single typed character, restarts the loader so that
				// onCreateLoader rebuilds the SQL from the current search text.
				getLoaderManager().restartLoader(LOADER_ID, null, Chat_Conference_Chooser_Frag.this);
			}
		});
		// Created here but registered only in onResume, which runs after this method, so it is
		// never null there.
		obs = new ContentObserver(new Handler()) {
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				onDataSetChanged();
			}
		};
		getLoaderManager().initLoader(LOADER_ID, null, this);
		registerForContextMenu(this.listView);
		return this.view;
	}
	public void onStop() {
		super.onStop();
		if (obs != null) context.getContentResolver().unregisterContentObserver(obs);
	}
	/**
	 * The keyword must be non-null because it is trimmed. A blank keyword such as "  " adds no
	 * filter, while "abc" adds the SQLWrapper.where_search clause on ConfSubject; rows are sorted
	 * without regard to case.
	 */
	public static String getSql(String keyword) {
		String sql = "SELECT _id AS " + ALIAS_ID + ", ConfSubject AS " + ALIAS_CONF_NAME
				+ " FROM Conf"
				+ " WHERE SetFunction = 0";
		keyword = keyword.trim();
		if (!keyword.equals("")) 
			sql += " AND " + SQLWrapper.where_search("ConfSubject", keyword);
		sql += " ORDER BY Conf.ConfSubject COLLATE NOCASE ASC";
		return sql;
	}
	/**
	 * Runs on each change notification: it re-checks mark-all against allId and redraws the rows
	 * so their checkboxes read the set again.
	 */
	public void onDataSetChanged() {
		if (parent.getCurSet().contain(allId)) cb_markAll.setChecked(true);
		else cb_markAll.setChecked(false);
		this.adapter.notifyDataSetChanged();
	}
	/**
	 * Builds the id list from the unfiltered query, so mark-all covers every conference regardless
	 * of the search text.
	 */
	public void revalidateAllId() {
		// Runs synchronously with an empty keyword. Ids become strings so they match the
		// String.valueOf(id) keys stored by onItemClick; for example, row id 42 is "42" in both
		// places.
		Cursor c = dba.rawQuery(Chat_Conference_Chooser_Frag.getSql(""));
		this.allId.clear();
		if (c.moveToFirst()) {
			do {
				String pid = String.valueOf( c.getInt(c.getColumnIndex(Chat_Conference_Chooser_Frag.ALIAS_ID)) );
				this.allId.add(pid);
			}
			while (c.moveToNext());
		}
		c.close();
	}
	public void onResume() {
		super.onResume();
		this.setHasOptionsMenu(true);
		// Unregistering first stops a repeated onResume from registering the observer twice;
		// onStop undoes the registration.
		context.getContentResolver().unregisterContentObserver(obs);
		context.getContentResolver().registerContentObserver(Chat_Conference_Chooser_Act.URI_DATA_SET, false, obs);
	}
	//loader
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader = null;
		if (id == LOADER_ID) {
			// The built SQL is passed as the selection, and the friend table URI string is passed
			// as the selection-arguments array, of the DBProvider.URI_SQL_QUERY query.
			String[] uri = new String[] { new Tbl_Frnd().getUri().toString() };
			String searchKeyword = et_search.getText().toString();
			loader = new CursorLoader(context, DBProvider.URI_SQL_QUERY, null, Chat_Conference_Chooser_Frag.getSql(searchKeyword), uri, null);
		}
		return loader;
	}
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		if (loader.getId() == LOADER_ID) {
			this.adapter.swapCursor(c);
	    	this.revalidateAllId();
	    	if (parent.getCurSet().contain(allId)) cb_markAll.setChecked(true);
	    	else cb_markAll.setChecked(false);
	    	// An empty result takes its warning from the first Config row's SYNC_STATUS: a value
	    	// of -1 or 5 and above selects warningConferenceKosong, and another value such as 3
	    	// selects warningSync. With no Config row, the old text is still made visible.
	    	if (c.getCount() == 0) {
	    		ArrayList<Config> res = dba.query_all(Config.class, new Tbl_Config().getUri());
	    		if (res.size() > 0) {
	    			int sync = res.get(0).SYNC_STATUS;
	    			if (sync == -1 || sync >= 5) {
	    				tv_warnSync.setText(getResources().getString(R.string.warningConferenceKosong));
	    			}else {
	    				tv_warnSync.setText(getResources().getString(R.string.warningSync));
	    			}
	    		}
	    		tv_warnSync.setVisibility(TextView.VISIBLE);
	    	}else{
	    		tv_warnSync.setVisibility(TextView.GONE);
	    	}
		}
	}
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Dropping the cursor keeps the adapter from reading one the loader is about to close.
		if (loader.getId() == LOADER_ID) { this.adapter.swapCursor(null); }
	}
	@Override
	public void onClick(View v) {
		// Tapping the label or the checkbox toggles all of allId: it is removed when the set's
		// contain check passes and added otherwise.
		if (v.equals(tv_markAll) || v.equals(cb_markAll)) {
			if (parent.getCurSet().contain(allId) ) { 
				parent.remove(allId);
				context.getContentResolver().notifyChange(Chat_Conference_Chooser_Act.URI_DATA_SET, null);
			}else{
				parent.add(allId);
				context.getContentResolver().notifyChange(Chat_Conference_Chooser_Act.URI_DATA_SET, null);
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		if (adapterView.equals(this.listView)) {
			// The id is the row's _id value stored as a string, so a second click on the same row
			// removes it again.
			String pid = String.valueOf(id);
			if (parent.getCurSet().contain(pid) ) {
				parent.remove(pid);
			} else {
				parent.add(pid);
			}
			context.getContentResolver().notifyChange(Chat_Conference_Chooser_Act.URI_DATA_SET, null);
		}
	}
}

/*
 * Lists groups whose SetFunction is 0 as a checkable list, filtered by a search box, and toggles
 * their ids in the selection set that the hosting activity holds. A CursorLoader runs the SQL from
 * getSql through DBProvider.URI_SQL_QUERY. Each finished load swaps the adapter cursor, rebuilds
 * allId from an unfiltered query and syncs the mark-all checkbox. Row and mark-all clicks change
 * the parent's set and then notify URI_DATA_SET. The observer registered in onResume catches that
 * notice and calls onDataSetChanged to recheck the box and redraw rows; onStop unregisters it.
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
import android.view.Menu;
import android.view.MenuInflater;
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

public class Group_Picture_Chooser_Frag extends SirkletFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener {

	public static String ALIAS_ID = "_id";
	public static String ALIAS_GROUP_NAME = "groupName";
	public static String ALIAS_GROUP_PICTURE = "groupPicture";

	private Group_Picture_Chooser_Act parent;
	/**
	 * Never assigned here, so it keeps the int default 0, and that is the only loader id this
	 * fragment creates or handles.
	 */
	private int LOADER_ID;
	private View view;
	private DBAccess dba;
	private Context context;
	private Chat_Group_Picture_Chooser_Adapter adapter;
	private ListView listView;
	/**
	 * String ids of every listed group regardless of the search text; rebuilt by revalidateAllId
	 * and used only for the mark-all state and toggle.
	 */
	private ArrayList<String> allId;
	private EditText et_search;
	private ViewGroup lyt_markAll;
	private CheckBox cb_markAll;
	private TextView tv_markAll;
	private TextView tv_warnSync;
	private ContentObserver obs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		dba = new DBAccess(context);
		parent = (Group_Picture_Chooser_Act) getActivity();

		allId = new ArrayList<String>();
		// flag 1: auto-requery
		adapter = new Chat_Group_Picture_Chooser_Adapter(getActivity(), null, 1, parent.getCurSet());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
		et_search.setHint(R.string.searchGroup);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit restarts the loader, so onCreateLoader reads the current search text
				// and builds fresh SQL; the old cursor is replaced when the new load finishes.
				getLoaderManager().restartLoader(LOADER_ID, null, Group_Picture_Chooser_Frag.this);
			}
		});

		// Handler() binds to the looper of the thread running onCreateView, the main thread, so
		// onChange can touch the checkbox and adapter directly.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				onDataSetChanged();
			}
		};

		getLoaderManager().initLoader(LOADER_ID, null, this);
		registerForContextMenu(listView);
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		if (obs != null) {
			context.getContentResolver().unregisterContentObserver(obs);
		}
	}

	/**
	 * keyword must be non-null because trim is called on it. A blank or whitespace-only keyword
	 * adds no name filter; for " ab " the trimmed "ab" is passed to SQLWrapper.where_search on
	 * Name and joined with AND before the ORDER BY.
	 */
	public static String getSql(String keyword) {
		String sql = "SELECT _id AS " + ALIAS_ID + ", Name AS " + ALIAS_GROUP_NAME + ", Picture AS " + ALIAS_GROUP_PICTURE;
		sql += " FROM Grup";
		sql += " WHERE SetFunction = 0";

		String kw = keyword.trim();
		if (!kw.equals("")) {
			sql += " AND " + SQLWrapper.where_search("Name", kw);
		}
		sql += " ORDER BY Grup.Name COLLATE NOCASE ASC";
		return sql;
	}

	public void onDataSetChanged() {
		// The checkbox simply mirrors getCurSet().contain(allId) after each selection change, so
		// it can flip without the user touching it.
		if (parent.getCurSet().contain(allId)) {
			cb_markAll.setChecked(true);
		} else {
			cb_markAll.setChecked(false);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Always queries without the search keyword, so mark-all covers every group, not just the
	 * filtered rows.
	 */
	public void revalidateAllId() {
		// Runs synchronously on the calling thread. allId is cleared before filling, so each load
		// replaces the list instead of appending duplicates. The cursor is closed before
		// returning.
		Cursor c = dba.rawQuery(getSql(""));
		String pid;
		allId.clear();
		if (c.moveToFirst()) {
			do {
				pid = String.valueOf(c.getInt(c.getColumnIndex(Group_Picture_Chooser_Frag.ALIAS_ID)));
				allId.add(pid);
			} while (c.moveToNext());
		}
		c.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);
		// Unregistering first keeps one registration when onResume runs again without a preceding
		// onStop, for example after only onPause.
		context.getContentResolver().unregisterContentObserver(obs);
		context.getContentResolver().registerContentObserver(Group_Picture_Chooser_Act.URI_DATA_SET, false, obs);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;

		if (id == LOADER_ID) {
			// The friend table uri string travels as the selection-argument array, with the
			// generated SQL as the selection, to the raw-query provider URI.
			String[] uri = { new Tbl_Frnd().getUri().toString() };
			String searchKeyword = et_search.getText().toString();
			loader = new CursorLoader(context, DBProvider.URI_SQL_QUERY, null, getSql(searchKeyword), uri, null);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		if (loader.getId() == LOADER_ID) {
			adapter.swapCursor(cursor);
			// A second, unfiltered query runs so mark-all refers to all groups even while the list
			// shows only search matches.
			revalidateAllId();
			if (parent.getCurSet().contain(allId)) {
				cb_markAll.setChecked(true);
			} else {
				cb_markAll.setChecked(false);
			}
			
			// Empty result: the message depends on the first Config row's SYNC_STATUS, for example
			// 3 picks warningSync, while -1 or 5 picks warningGroupPicKosong. With no Config row
			// the old text stays but is still shown.
			if (cursor.getCount() == 0) {
				ArrayList<Config> res = dba.query_all(Config.class, new Tbl_Config().getUri() );
				
				if (res.size() > 0) {
					int sync = res.get(0).SYNC_STATUS; 
					if (sync != -1 && sync < 5) {
						tv_warnSync.setText( getResources().getString(R.string.warningSync) );
					} else {
						tv_warnSync.setText( getResources().getString(R.string.warningGroupPicKosong) );
					}
				}

				tv_warnSync.setVisibility(View.VISIBLE);
			} else {
				tv_warnSync.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == LOADER_ID) {
			// Drops the adapter's reference to the old cursor so the list stops reading it once
			// the loader releases it.
			adapter.swapCursor(null);
		}
	}

	@Override
	public void onClick(View v) {

		if (v.equals(tv_markAll) || v.equals(cb_markAll)) {
			// Toggle: if contain(allId) is true every group id is removed, otherwise all are
			// added. The notifyChange then reaches the observer, which rechecks the box and
			// redraws.
			if (parent.getCurSet().contain(allId)) {
				parent.remove(allId);
				context.getContentResolver().notifyChange(Group_Picture_Chooser_Act.URI_DATA_SET, null);
			} else {
				parent.add(allId);
				context.getContentResolver().notifyChange(Group_Picture_Chooser_Act.URI_DATA_SET, null);
			}
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View itemView, final int position, final long id) {
		if (adapterView.equals(listView)) {
			// The list row id is turned into a string so it matches the string ids kept in the
			// parent set and in allId.
			String pid = String.valueOf(id);
			if (parent.getCurSet().contain(pid)) {
				parent.remove(pid);
			} else {
				parent.add(pid);
			}
			context.getContentResolver().notifyChange(Group_Picture_Chooser_Act.URI_DATA_SET, null);
		}
	}

}

/*
 * Runs keyword searches for profiles and shows the matches in a grid; nothing is searched until
 * the search button is pressed. Each press inserts a history row with the typed keyword, drops the
 * previous search's results, marks the row pending, asks CtrlView_Social.searchFriend for the
 * first page and restarts the loader. The loader joins the history row to its UserFindResult rows
 * and UserProfileTmp profiles, and filters the profiles locally by the text in the search field.
 * Scrolling past the bottom asks for the next page of the same search, and an empty result shows
 * either loading or no-result text.
 */
package com.vallarel.sirklet;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.Find_Adapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.UserSearchHistory;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserFindResult;
import com.vallarel.sirklet.db.tables.Tbl_UserSearchHistory;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.view.OverscrollGridView;
import com.vallarel.sirklet.view.OverscrollListView;

import java.util.UUID;

public class Find_Friend_Search_Act extends Act_LoggedOn implements LoaderManager.LoaderCallbacks<Cursor> ,  View.OnClickListener, AdapterView.OnItemClickListener, OverscrollListView.OverscrollListener {
	/**
	 * Loader id that the callbacks check, so that they handle only this loader.
	 */
	public static final int LOADER_ID = 1;

	private OverscrollGridView gridView;
	private Find_Adapter adapter;
	private ImageView btn_back;
	private TextView tv_warning, et_search;
	private ImageButton btn_adv_search, btn_search;
	private ViewGroup lyt_header;
	/**
	 * History row id of the current search; 0 until the first search, which newSearch reads as
	 * "nothing to delete".
	 */
	private int curSearchId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.find_friend_search_act, null);
		sv.stylize(view, ThemeManager.STYLE_VG.SUBCONTENT);
		
		setContentView(view);
		gridView = (OverscrollGridView) view.findViewById(R.id.gridView);

		lyt_header = (ViewGroup) view.findViewById(R.id.lyt_header);
		sv.stylize(lyt_header, ThemeManager.STYLE_VG.HEADER_ACCENT);
		lyt_header.setOnClickListener(this);
		
		btn_back = (ImageView) view.findViewById(R.id.btn_back);
		btn_back.setImageDrawable(sv.getDynamicIcon("dicon_back"));
		btn_back.setOnClickListener(this);
		
		et_search = (EditText) view.findViewById(R.id.et_search);
		sv.stylize(et_search, ThemeManager.STYLE_ET.PLAIN);

		btn_search = (ImageButton) view.findViewById(R.id.btn_search);
		sv.stylize(btn_search, ThemeManager.STYLE_IMGBTN.ACCENT);
		btn_search.setImageDrawable(sv.getDynamicIcon("dicon_search"));
		btn_search.setOnClickListener(this);

		btn_adv_search = (ImageButton) view.findViewById(R.id.btn_adv_search);
		sv.stylize(btn_adv_search, ThemeManager.STYLE_IMGBTN.FLOAT);		
		btn_adv_search.setImageDrawable(sv.getDynamicIcon("dicon_search_adv"));
		btn_adv_search.setOnClickListener(this);
		
		tv_warning = (TextView) view.findViewById(R.id.tv_warning);
		sv.stylize(tv_warning, ThemeManager.STYLE_TV.DARK_S);
		
		// The adapter starts empty and stays so until the first search's loader delivers a cursor.
		adapter = new Find_Adapter(getSupportFragmentManager(), this, null, 1);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);	
		gridView.setOverscrollListener(this);
	}
	
	
	
	/* ************************************************************************************************** */
	
	/**
	 * The below methods will insert each new search into the history table and 
	 * LoaderManager will reload the results related to it
	 *
	 */
	public void newSearch(String keyword) {
		// Deleting by the previous searchId keeps UserFindResult from holding rows of searches no
		// longer on screen.
		if (curSearchId != 0) {
			/* deleting old results */
			dba.delete(new Tbl_UserFindResult().getUri(), "searchId=?", new String[] {curSearchId+""});
		}

		String txId = UUID.randomUUID().toString();   
		UserSearchHistory search = new UserSearchHistory();  
		// The keyword is stored with the search, which starts at page 0 with a fresh transaction
		// id that later pages reuse.
		search.SEARCH_NICKNAME = keyword;	
		search.SEARCH_PAGE = 0;
		search.TRANSACTION_ID = txId;
		
		int id = dba.insert(new Tbl_UserSearchHistory().getUri(), search);
		search(id, 0, txId);		
	}
	public void nextPage(int searchId) {
		UserSearchHistory sett = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), searchId);
		// A count of -1 means the last page request has not come back yet, so overscrolling sends
		// nothing more until the history row's count changes.
		if (sett != null && sett.SEARCH_RESULT_COUNT != -1) {
			search(curSearchId, sett.SEARCH_PAGE+1, sett.TRANSACTION_ID);
		}
	}
	
	public void search(int id, final int pageReq, String txId) {
		curSearchId = id;

		UserSearchHistory search = new UserSearchHistory();  
		// Setting the count to -1 marks the search as pending; only the searchResultCount column
		// is updated.
		search.SEARCH_RESULT_COUNT = -1;
		dba.update_byID(new Tbl_UserSearchHistory().getUri(), search, new String[] {"searchResultCount"}, curSearchId);
		
		CtrlView_Social.searchFriend(this, id, pageReq, txId);
		
		Bundle arg = new Bundle();
		arg.putInt("_id", curSearchId);
		// restartLoader rebuilds the query, so it picks up both the new search id and the current
		// text of the search field.
		getSupportLoaderManager().restartLoader(LOADER_ID, arg, this);
	}

	/* ***************************************************************** */
	
	public String getSql(int searchId, String keyword) {		
		String sql ="SELECT " +
		SQLWrapper.select_bulk("UserProfileTmp", new String[][] {
				{"_id",     	 "_id"},
				{"NickName", 	 "name"},
				{"ActiveStatus", "activeStatus"},
				{"Verification", "verified"},
				{"Picture",     "picture"},
				{"AvailableStatus", "olStatus"},
				{"Location",    "location"}, 
				{"dateCreated", "orderStat"}}) +
		" FROM UserSearchHistory,UserFindResult,UserProfileTmp " +
		"WHERE UserSearchHistory._id=" + searchId + 
		" AND UserSearchHistory._id=UserFindResult.searchId " +
		"AND UserFindResult.pid=UserProfileTmp._id";
		
		if (keyword != null) {
			/* double the quotes so the keyword stays inside the quoted pattern */
			String escaped = keyword.replace("\"", "\"\"");
			sql += " AND (" + 
					"UserProfileTmp" + "." + "NickName" + " LIKE \"%" + escaped +"%\"" +
					" OR " + 
					"UserProfileTmp" + "." + "PIN" + " LIKE \"%" + escaped +"%\"" +
					")";
		}
	 
		sql += " ORDER BY orderStat ASC ";	/* dateCreated is used as the order status */
		
		return sql;
	}	
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader = null;

		if (id == LOADER_ID) {
			String[] uris = {
					new Tbl_UserFindResult().getUri().toString(),
					};
			
			// The keyword is read from the field when the loader is created, not taken from the
			// value stored with the search.
			String keyword = et_search.getText().toString();
			int searchId = args.getInt("_id");
			
			String query = getSql(searchId, keyword);
			cursorLoader = new CursorLoader(this, DBProvider.URI_SQL_QUERY, null, query, uris, null);
		}  
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_ID) {
			adapter.swapCursor(cursor);
			appendProfileId1(cursor, "_id");

		    if (cursor.getCount() == 0) {
		    	// The warning's text is set only while connected; offline it is shown with
		    	// whatever text it already held.
		    	tv_warning.setVisibility(View.VISIBLE);
		    	/* while a search request is still pending in the outbox show loading,
		    	 * otherwise there is no result */
		    	if (NotifConnector.getInstance(this).isConnected) {
			    	// A SearchFriend row in the outbox table means the request hasn't been sent
			    	// yet.
			    	if (dba.query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(), "ServerFunction = ? ", new String[] {"SearchFriend"})) {
			    		tv_warning.setText(getString(R.string.findFriendNoResult));
			    	}
			    	else { tv_warning.setText(getString(R.string.loading___));  }
		    	}
		    }
		    else {
		    	tv_warning.setVisibility(View.GONE);
		    }
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}
	
	/* ***************************************************************** */
	
	@Override
	public void onClick(View v) {
		// Advanced search opens its own screen; the back button closes this one.
		if (v.equals(btn_adv_search)) {
			ActionController.open_FindFriend_Search_Adv(this);
		}
		else if (v.equals(btn_back)) {
			finish();
		}
		else if (v.equals(btn_search)) {
			// Each press starts a new search with page 0, even when the keyword is unchanged.
			String keyword = et_search.getText().toString();
			
			newSearch(keyword);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
		if (parent.equals(gridView)) { ActionController.open_Trc_Timeline_Act(this, (int) id);}		
	}
	
	@Override
	public void onOverscroll(View view, boolean moveToBottom) {
		// Only an overscroll at the bottom of the grid requests the next page.
		if (view.equals(gridView) && moveToBottom) { nextPage(curSearchId); }
	}
	
	
}

/*
 * Shows a grid of found profiles for a search with an empty nickname, started as soon as the
 * screen is created, under a header with links to keyword search, suggestions and a promotion
 * chooser. Each search inserts a history row, then search() marks that row pending, asks
 * CtrlView_Social.searchFriend for a page and restarts the loader. The loader's SQL joins the
 * history row to its UserFindResult rows and their UserProfileTmp profiles. curSearchId is the
 * shared state: newSearch drops the previous search's results, and scrolling past the bottom asks
 * nextPage for the following page of the same search.
 */
package com.vallarel.sirklet;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.Find_Adapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.UserSearchHistory;
import com.vallarel.sirklet.db.tables.Tbl_UserFindResult;
import com.vallarel.sirklet.db.tables.Tbl_UserSearchHistory;
import com.vallarel.sirklet.dialog.DialogFragmentPromoteChooser;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.view.OverscrollGridView;
import com.vallarel.sirklet.view.OverscrollListView;

import java.util.UUID;

/**
 * Lists found profiles, with links to search, suggestions and promotion in the header.
 */
public class Find_Friend_Act extends Act_LoggedOn implements LoaderManager.LoaderCallbacks<Cursor> ,  View.OnClickListener, AdapterView.OnItemClickListener, OverscrollListView.OverscrollListener{
	/**
	 * Loader id that the loader callbacks check, so that they handle only this loader.
	 */
	public static final int LOADER_ID = 0;	
	private View headerView;
	private OverscrollGridView gridView;
	private TextView tv_promote, tv_search, tv_suggestion, tv_warning;
	private Find_Adapter adapter;
	private ViewGroup lyt_promote, lyt_search, lyt_suggestion;
	private ImageView iv_search, iv_suggestion; 
	private ImageView divider1, divider2, divider3;
	private DialogFragmentPromoteChooser dialogPromote;	/* dialog fragment to choose promotion */
	/**
	 * History row id of the search now on screen; it stays 0 until the first insert, and newSearch
	 * reads 0 as "no earlier results to delete".
	 */
	private int curSearchId;
	
	
	/**
	 * Builds raw SQL rather than a projection, because the rows come from a three-table join; for
	 * searchId 7 the filter reads "UserSearchHistory._id=7", and the join keeps only profiles
	 * whose UserFindResult row carries searchId 7.
	 */
	public String getSql(int searchId) {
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
		
		sql += " ORDER BY orderStat ASC ";	/* dateCreated is used as the order status */
		
		return sql;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept in the inherited view field before it becomes the content
		// view.
		view = getLayoutInflater().inflate(R.layout.find_friend_act, null);
		setContentView(view);
		
		gridView = (OverscrollGridView) view.findViewById(R.id.gridView); 
		{
			// The header is inflated without a parent and handed to the grid below, so its clicks
			// reach this activity through onClick.
			headerView = getLayoutInflater().inflate(R.layout.find_friend_header_act, null);
						
			lyt_search = (ViewGroup) headerView.findViewById(R.id.lyt_search);
			lyt_search.setOnClickListener(this);
						
			iv_search = (ImageView) headerView.findViewById(R.id.iv_search);
			iv_search.setImageDrawable(sv.getDynamicIcon("dicon_search_dark"));
			
			tv_search = (TextView) headerView.findViewById(R.id.tv_search);
			sv.stylize(tv_search, ThemeManager.STYLE_TV.DARK_S);
			
			divider1 = (ImageView) headerView.findViewById(R.id.divider1);
			sv.stylize(divider1, ThemeManager.STYLE_IMG.DIVIDER);
			
			divider2 = (ImageView) headerView.findViewById(R.id.divider2);
			sv.stylize(divider2, ThemeManager.STYLE_IMG.DIVIDER);
			
			divider3 = (ImageView) headerView.findViewById(R.id.divider3);
			sv.stylize(divider3, ThemeManager.STYLE_IMG.DIVIDER);
			
			lyt_suggestion = (ViewGroup) headerView.findViewById(R.id.lyt_suggestion);
			lyt_suggestion.setOnClickListener(this);
			tv_suggestion = (TextView) headerView.findViewById(R.id.tv_suggestion);
			sv.stylize(tv_suggestion, ThemeManager.STYLE_TV.DARK_S);
			iv_suggestion = (ImageView) headerView.findViewById(R.id.iv_suggestion);
			iv_suggestion.setImageDrawable(sv.getDynamicIcon("dicon_arrow"));
			
			lyt_promote = (ViewGroup) headerView.findViewById(R.id.lyt_promote);
			lyt_promote.setOnClickListener(this);
			sv.stylize(lyt_promote, ThemeManager.STYLE_VG.SPINNER_DIALOG);
			tv_promote = (TextView) headerView.findViewById(R.id.tv_promote);
			sv.stylize(tv_promote, ThemeManager.STYLE_TV.DARK_S);
			
			tv_warning = (TextView) headerView.findViewById(R.id.tv_warning);
			sv.stylize(tv_warning, ThemeManager.STYLE_TV.DARK_S);
		}
		// The header is attached before the adapter is set, so the grid shows the links above the
		// results from the start.
		gridView.addHeaderView(headerView);
		sv.stylize(gridView, ThemeManager.STYLE_VG.SUBCONTENT);
		
		// The adapter starts with a null cursor; rows arrive only when onLoadFinished swaps in the
		// loaded cursor.
		adapter = new Find_Adapter(getSupportFragmentManager(), this, null, 1);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);	
		gridView.setOverscrollListener(this);
		
		// The first search starts with no keyword, so the screen fills without user input.
		newSearch();
	}
	
	/* ************************************************************************************************** */
	
	/**
	 * The below methods will insert each new search into the history table and 
	 * LoaderManager will reload the results related to it
	 *
	 */
	public void newSearch() {
		// Results are removed only for a search that already exists, so they don't pile up in
		// UserFindResult under abandoned search ids.
		if (curSearchId != 0) {
			/* deleting old results */
			dba.delete(new Tbl_UserFindResult().getUri(), "searchId=?", new String[] {curSearchId+""} );
		}

		// A fresh transaction id per search; nextPage reuses the stored one, so every page of a
		// search shares it.
		String txId = UUID.randomUUID().toString();   
		UserSearchHistory search = new UserSearchHistory();  
		search.SEARCH_NICKNAME = "";	
		search.SEARCH_PAGE = 0;
		search.TRANSACTION_ID = txId;
		
		// The id returned by the insert becomes the search id that search() stores in curSearchId
		// and that the loader filters on.
		int id = dba.insert(new Tbl_UserSearchHistory().getUri(), search);
		search(id, 0, txId);		
	}
	public void nextPage(int searchId) {
		UserSearchHistory sett = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), searchId);
		// A count of -1 means a page request is still pending, so repeated overscrolls send no
		// second request until the history row's count is overwritten.
		if (sett != null && sett.SEARCH_RESULT_COUNT != -1) {
			search(curSearchId, sett.SEARCH_PAGE+1, sett.TRANSACTION_ID);
		}
	}

	public void search(int id, final int pageReq, String txId) {
		curSearchId = id;

		UserSearchHistory search = new UserSearchHistory();  
		// Only searchResultCount is written, set to -1 to mark this search as pending; nextPage
		// checks that mark.
		search.SEARCH_RESULT_COUNT = -1;
		dba.update_byID(new Tbl_UserSearchHistory().getUri(), search, new String[] {"searchResultCount"}, curSearchId);
		
		// The page request is sent before the loader restarts, so the query may at first return no
		// rows, and onLoadFinished then shows the loading text.
		CtrlView_Social.searchFriend(this, id, pageReq, txId);
		
		Bundle arg = new Bundle();
		arg.putInt("_id", curSearchId);
		// restartLoader, not initLoader, so the query is rebuilt for the new curSearchId passed in
		// the bundle.
		getSupportLoaderManager().restartLoader(LOADER_ID, arg, this);
	}

	/* ***************************************************************** */
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader = null;

		if (id == LOADER_ID) {
			String[] uris = {
					new Tbl_UserFindResult().getUri().toString(),
					};
			
			int searchId = args.getInt("_id");
			
			String query = getSql(searchId);
			// The raw SQL goes in the selection slot and the UserFindResult URI in the
			// selection-arguments slot of the provider's SQL query URI.
			cursorLoader = new CursorLoader(this, DBProvider.URI_SQL_QUERY, null, query, uris, null);
		}  
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_ID) {
			adapter.swapCursor(cursor);
			appendProfileId1(cursor, "_id");
			
		    // An empty result shows the warning: the no-connection text when offline, otherwise
		    // loading, since results may still be on their way.
		    if (cursor.getCount() == 0) {
		    	tv_warning.setVisibility(View.VISIBLE);
		    	if (!NotifConnector.getInstance(this).isConnected) {
		    		tv_warning.setText(getString(R.string.noConnection)); 
		    	}
		    	else { tv_warning.setText(getString(R.string.loading___));  }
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
	
	/* --------------------------- */

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the three header layouts; clicks on other views do
		// nothing.
		if (v.equals(lyt_suggestion)) {
			ActionController.open_Find_Suggestion_Act(this, 0);	/* open full page of suggestions */
		}
		else if (v.equals(lyt_search)) {
			ActionController.open_FindFriend_Search(this);
		}
		else if (v.equals(lyt_promote)) {
			// The dialog is kept in a field so that onActivityResult can hand results back to it.
			dialogPromote = new DialogFragmentPromoteChooser();
			dialogPromote.show(getSupportFragmentManager(), "");
		} 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
		if (parent.equals(gridView)) { ActionController.open_Trc_Timeline_Act(this, (int) id);}		
	}
	
	@Override
	public void onOverscroll(View view, boolean moveToBottom) {
		// Only reaching the bottom of the grid loads more; pulling past the top does nothing.
		if (view.equals(gridView) && moveToBottom) { nextPage(curSearchId); }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result is forwarded only once the promotion dialog has been opened on this
		// screen.
		if (resultCode == RESULT_OK && dialogPromote != null) {
			dialogPromote.onActivityResult(requestCode, resultCode, data);
		}
	}
}

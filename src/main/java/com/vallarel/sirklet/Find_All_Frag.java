/*
 * Shows a paged friend search in a grid. Each search is stored as a UserSearchHistory row, a
 * remote request is sent through CtrlView_Social.searchFriend, and a CursorLoader joins the found
 * profile ids to UserProfileTmp to fill the grid. When a request starts, the row's
 * searchResultCount is set to -1, and an observer on the history table shows the progress bar for
 * -1, the retry layout for 0 and neither otherwise. A second observer restarts the loader whenever
 * the temporary or main profile tables change. curSearchId ties these together: each new search
 * replaces it, and paging, refresh and the menus act on it.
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
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.UserSearchHistory;
import com.vallarel.sirklet.db.tables.Tbl_UserFindResult;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserSearchHistory;
import com.vallarel.sirklet.dialog.DialogFragmentInvite;
import com.vallarel.sirklet.type.OnDialogFragmentDismissListener;
import com.vallarel.sirklet.view.OverscrollGridView;
import com.vallarel.sirklet.view.OverscrollListView;

import java.util.ArrayList;
import java.util.UUID;

@TargetApi(3)
public class Find_All_Frag extends SirkletFragment 
							implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
									   AdapterView.OnItemClickListener, OverscrollListView.OverscrollListener
{
	private View view;
	private Context context;
	private DBAccess dba;
	
	private ProgressBar pb_search;
	private LinearLayout lyt_retry;
	private TextView tv_warnSync;
	private Button btn_retry;
	private EditText et_search;
	private ImageButton btn_search;
	private OverscrollGridView gv;
	private Find_All_Adapter adp;
	
	/**
	 * The fragment's only loader; onCreateLoader and onLoadFinished ignore any other id.
	 */
	private int LOADER_ID = 0;

	/**
	 * Row id of the active UserSearchHistory entry. It stays 0 until the first search, which
	 * newSearch uses to decide whether old results need deleting.
	 */
	private int curSearchId;
	
	/**
	 * Static, so it outlives this fragment instance: filled from Act_LoggedOn in onStop and handed
	 * back to the host activity in onResume.
	 */
	private static ArrayList<Integer> pidList;
	
	/**
	 * Builds the grid query by joining the search row, its UserFindResult rows and their
	 * UserProfileTmp profiles, aliasing columns to the names the adapter reads and adding an empty
	 * info column. A non-null keyword adds a NickName-or-PIN substring filter. For example,
	 * searchId 7 and keyword ab"c produce WHERE UserSearchHistory._id=7 … AND
	 * (UserProfileTmp.NickName LIKE "%ab""c%" OR UserProfileTmp.PIN LIKE "%ab""c%"), ordered by
	 * dateCreated through its orderStat alias.
	 */
	public 	String  getSql(int searchId, String keyword)
	{
		String result = "SELECT "+ 
						 SQLWrapper.select_bulk("UserProfileTmp", new String[][]{
							 		{"_id", "_id"},
							 		{"NickName", "name"},
							 		{"ActiveStatus", "activeStatus"},
							 		{"Verification", "verified"},
							 		{"Picture", "picture"},
							 		{"AvailableStatus", "olStatus"},
							 		{"Location", "location"},
							 		{"dateCreated", "orderStat"}
						 	 }) +
						", ''  as info" +
						" FROM UserSearchHistory,UserFindResult,UserProfileTmp" +
						" WHERE UserSearchHistory._id="+ searchId +
						" AND UserSearchHistory._id=UserFindResult.searchId" +
						" AND UserFindResult.pid=UserProfileTmp._id";
		if (keyword != null)
		{
			// double quotes are doubled so the keyword stays inside the quoted pattern
			String escaped = keyword.replace("\"", "\"\"");
			result += 	" AND (UserProfileTmp.NickName" +
							" LIKE \"%"+escaped+"%\"" +" OR "+
							"UserProfileTmp.PIN"+
							" LIKE \"%"+escaped+"%\""+")";
		}
	
		result += " ORDER BY orderStat ASC ";
		
		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		dba =  new DBAccess(context);
		
		// The adapter starts with no cursor; onLoadFinished supplies one, and onLoaderReset takes
		// it away again.
		adp = new Find_All_Adapter(context, null, 1, this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		view = getView(inflater, container, R.layout.find_all_frag);
		pb_search = (ProgressBar) view.findViewById(R.id.loading);
		pb_search.setVisibility(View.GONE);
		lyt_retry = (LinearLayout) view.findViewById(R.id.retryLayout);
		lyt_retry.setVisibility(View.GONE);
		tv_warnSync = (TextView) view.findViewById(R.id.warnSync);
		tv_warnSync.setText(getResources().getString(R.string.findFriendNoResult));
		btn_retry = (Button) view.findViewById(R.id.retryBtn);
		btn_retry.setOnClickListener(this);
		btn_search = (ImageButton) view.findViewById(R.id.searchBtn);
		btn_search.setOnClickListener(this);
		gv = (OverscrollGridView) view.findViewById(R.id.gridView);
		gv.setAdapter(adp);
		gv.setOnItemClickListener(this);
		gv.setOverscrollListener(this);
		et_search = (EditText) view.findViewById(R.id.searchBar);
		// new Handler() binds to the thread running onCreateView, the UI thread, so onChange may
		// touch views directly. The observer reads the current search row again on each change,
		// because the notification does not say which row changed.
		obs = new ContentObserver(new Handler())
		{
			@Override
			public void onChange(boolean selfChange) 
			{
				UserSearchHistory searchState = dba.query_byID
						(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), curSearchId);
				if (searchState != null)
				{
					if (searchState.SEARCH_RESULT_COUNT == -1)
					{
						pb_search.setVisibility(View.VISIBLE);
						lyt_retry.setVisibility(View.GONE);
					}
					else if (searchState.SEARCH_RESULT_COUNT == 0)
					{
						pb_search.setVisibility(View.GONE);
						lyt_retry.setVisibility(View.VISIBLE);
					}
					else 
					{
						pb_search.setVisibility(View.GONE);
						lyt_retry.setVisibility(View.GONE);
					}
				}
			}
		};
		// Starts an initial search with an empty keyword, so the grid has a search row from the
		// moment the view exists.
		newSearch("");
		// Registered in onResume on both profile tables, so an edit to a shown profile reloads the
		// grid for the current search.
		obsUserProfileTmp = new ContentObserver(new Handler())
		{
			@Override
			public void onChange(boolean selfChange) 
			{
				Bundle bundle = new Bundle();
		        bundle.putInt("_id", curSearchId);
		        getLoaderManager().restartLoader(LOADER_ID, bundle, Find_All_Frag.this);
			}
		};
		registerForContextMenu(gv);
		return view;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		pidList = Act_LoggedOn.getProfileIdList();
		if (obs != null)
			context.getContentResolver().unregisterContentObserver(obs);
		if (obsUserProfileTmp != null)
			context.getContentResolver().unregisterContentObserver(obsUserProfileTmp);
	}
	
	/**
	 * Deletes the previous search's results (skipped before the first search), inserts a fresh
	 * history row with page 0 and a new random transaction id, and starts the request for that
	 * row.
	 */
	public void newSearch(String keyword)
	{
		//-->clearing old search result
		if (curSearchId != 0)
			dba.delete(new Tbl_UserFindResult().getUri(), 
						"searchId=?",
                        new String[]{curSearchId +""});
		//-->create new search data
		String txId = UUID.randomUUID().toString();
		UserSearchHistory search = new UserSearchHistory();
		search.SEARCH_NICKNAME = keyword;
		search.SEARCH_PAGE = 0;
		search.TRANSACTION_ID = txId;
		int id = dba.insert(new Tbl_UserSearchHistory().getUri(), search);
		search(id, 0, txId);
	}
	
	/**
	 * Requests the page after the stored one, but only while no request is pending, so repeated
	 * overscrolls during a load do not send duplicates. With SEARCH_PAGE 2 it asks for page 3,
	 * reusing the search's transaction id.
	 */
	public void nextPage(int  searchId)
	{
		UserSearchHistory sett = dba.query_byID
				(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), searchId);
		if (sett != null && sett.SEARCH_RESULT_COUNT != -1)
			search(curSearchId, sett.SEARCH_PAGE+1, sett.TRANSACTION_ID);
	}
	
	/**
	 * Empties the whole UserFindResult table, writes page 0 back to the search row and repeats the
	 * request with the same transaction id.
	 */
	public void refresh(int  searchId)
	{
		//-->clear old result
		dba.delete_table(new Tbl_UserFindResult().getUri());
		//-->search again
		UserSearchHistory sett = dba.query_byID(UserSearchHistory.class, 
				new Tbl_UserSearchHistory().getUri(), searchId);
		if (sett != null)
		{
			sett.SEARCH_PAGE = 0;
			dba.update_byID(new Tbl_UserSearchHistory().getUri(), sett, null, searchId, false);
			search(searchId, 0, sett.TRANSACTION_ID);
		}
	}
	
	
	/**
	 * curSearchId is set first because the observers and the loader read it. Only the
	 * searchResultCount column is written, to -1, which the history observer turns into the
	 * progress bar before the request is sent.
	 */
	public void search(int id, int pageReq, String txId)
	{
		curSearchId = id;
		UserSearchHistory search = new UserSearchHistory();
		search.SEARCH_RESULT_COUNT = -1;
		dba.update_byID(new Tbl_UserSearchHistory().getUri(), search, 
						new String[]{"searchResultCount"}, curSearchId);
		CtrlView_Social.searchFriend(context, id ,pageReq, txId);
		Bundle arg = new Bundle();
		arg.putInt("_id", curSearchId);
		getLoaderManager().restartLoader(LOADER_ID, arg, this);
	}
	
	ContentObserver obs, obsUserProfileTmp;
	/**
	 * Each observer is unregistered before being registered, so repeated resumes never register it
	 * twice. Casting getActivity requires the host to be a Find_Suggestion_Act.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// initialise profile-id list for pre-populating this-list
		if (pidList != null)
			((Find_Suggestion_Act)getActivity()).addProfileId1(pidList);
		// option menu
		setHasOptionsMenu(true);
		// content-observers
		context.getContentResolver().unregisterContentObserver(obs);
		context.getContentResolver().unregisterContentObserver(obsUserProfileTmp);
		context.getContentResolver().registerContentObserver(new Tbl_UserSearchHistory().getUri(), false, obs);
		context.getContentResolver().registerContentObserver(new Tbl_UserProfileTemp().getUri(), false, obsUserProfileTmp);
		context.getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obsUserProfileTmp);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) 
	{
		Loader<Cursor> loader = null;
		if (id == LOADER_ID)
        {
            // The UserFindResult URI is passed in the selection-args position of the raw-SQL
            // provider query.
            String[] uri = {new Tbl_UserFindResult().getUri().toString()};
            // The filter comes from the search bar's current text, not from the keyword saved in
            // the search row.
            String keyword = et_search.getText().toString();
            int searchId = args.getInt("_id");
            loader = new CursorLoader(context, DBProvider.URI_SQL_QUERY,
                                      null, getSql(searchId, keyword), uri, null);
        }
        // Returns null for any id other than LOADER_ID.
        return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_ID)
	    {
			// Besides showing the rows, the cursor's _id column is passed to the host activity
			// through appendProfileId1.
			adp.swapCursor(cursor);
			((Find_Suggestion_Act)getActivity()).appendProfileId1(cursor, "_id");
	    }
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adp.swapCursor(null);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_retry))
		{
			refresh(curSearchId);
		}
		else if (v.equals(btn_search))
		{
			newSearch(et_search.getText().toString());
		}
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Adds a refresh item that reruns the current search from page 0, as the retry button
		// does.
		MenuItem om_refresh = menu.add(R.string.find_refresh);
		om_refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				refresh(curSearchId);
				return false;
			}
		});
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.equals(gv))
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			// The adapter's row id for the pressed item, narrowed to int and captured by every
			// menu action below.
			final int id = (int) info.id;
			MenuItem cm_profil = menu.add(getText(R.string.menuTampilkanProfilPengguna));
			cm_profil.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					ActionController.open_Trc_Timeline_Act(context, id);
					return true;
				}
			});
			MenuItem cm_chat = menu.add(getText(R.string.menuKirimPesan));
			cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					ActionController.open_ChatRoom(context, 1, id, 0);
					return true;
				}
			});
			// Profile and chat items are always offered. Extra items depend on the type: 5 adds
			// accept and reject, 3 adds resend and cancel, 0 adds an invite dialog, and any other
			// value adds nothing more.
			int userType = ActionController.actionGetUserType(context.getContentResolver(), id);
			if (userType == 5)
			{
				MenuItem cm_accept = menu.add(getText(R.string.menuTerimaPermintaanTeman));
				cm_accept.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) 
					{
						CtrlView_Social.acceptFriendRequest(context, id);
						return true;
					}
				});
				MenuItem cm_reject = menu.add(getText(R.string.menuTolakPermintaanTeman));
				cm_reject.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						CtrlView_Social.rejectFriendRequest(context, id);
						return true;
					}
				});
			}
			else if (userType == 3)
			{
				MenuItem cm_resend = menu.add(getText(R.string.menuKirimUlangPermintaanTeman));
				cm_resend.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						CtrlView_Social.resendFriendRequest(context, id);
						return true;
					}
				});
				MenuItem cm_cancel = menu.add(getText(R.string.menuBatalkanPermintaanTeman));
				cm_cancel.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						CtrlView_Social.cancelFriendRequest(context, id);
						return true;
					}
				});
			}
			else if (userType ==0)
			{
				MenuItem cm_add = menu.add(getText(R.string.menuTambahkanSebagaiTeman));
				cm_add.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						Bundle bundleInvite = new Bundle();
						bundleInvite.putInt(DialogFragmentInvite.KEY_TYPE, DialogFragmentInvite.TYPE_INVITE_FRIEND);
						bundleInvite.putInt(DialogFragmentInvite.KEY_PROFILEID, id);
						DialogFragmentInvite dialog = new DialogFragmentInvite();
						dialog.setArguments(bundleInvite);
						dialog.show(getFragmentManager(), ActionBarController.TAG_DialogFragmentInvite);
						// After the dialog has been shown, a successful invite redraws the grid
						// through notifyDataSetChanged.
						OnDialogFragmentDismissListener listener = new OnDialogFragmentDismissListener() {
							@Override
							public void onSuccess(Bundle args) {
								adp.notifyDataSetChanged();
							}
							@Override
							public void onCancel(Bundle args) {}
						};
						dialog.setListener(listener);
						return true;
					}
				});
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		if (parent.equals(gv))
		{
			// A tap opens the timeline for the tapped row's id, the same action as the context
			// menu's profile item.
			ActionController.open_Trc_Timeline_Act(context, (int)id);
		}
	}

	@Override
	public void onOverscroll(View view, boolean onBottom) 
	{
		if (view.equals(gv))
		{
			// Only overscroll past the bottom loads more; overscroll at the top is ignored.
			if (onBottom)
				nextPage(curSearchId);
		}
	}
}

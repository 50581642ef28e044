/*
 * Runs a keyword search over forum threads and lists the matching threads one page at a time. A
 * valid keyword from the search button goes to newSearch, which stores the search as a row in the
 * thread-search-value table and resets paging to one page. Then search marks that row's result
 * count as unknown (-1), asks CtrlView_Forum to fetch general or FJB results depending on the
 * spinner, and restarts the single CursorLoader. onLoadFinished reads the search row back to
 * choose between the loading bar, the retry/empty layout and the list, and sets the page count
 * once the result count is known. The page control and the retry button call search again with a
 * zero-based page number (shown page minus one). A ContentObserver on the two user profile URIs is
 * registered only between onResume and onStop.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frm_Favorite;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.Frm_ThreadSearchValue;
import com.vallarel.sirklet.db.model.User;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Favorite;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchValue;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchValueDetail;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.type.XMConstant;
import com.vallarel.sirklet.view.Frm_PageControl;

import java.util.ArrayList;

/**
 * One instance serves as loader callback, click listener for both buttons, list item listener and
 * page listener, so each callback checks which view or list called it before acting.
 */
@TargetApi(3)
public class Frm_Search_Simple_Frag extends SirkletFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener, Frm_PageControl.PageChooserListener {
	private View view;
	private ListView listView;
	/**
	 * Adapter whose cursor is replaced on each load; it is created with no cursor, so the list
	 * starts empty.
	 */
	private Frm_Search_Adapter adp;
    private Frm_PageControl pageControl;
    private Spinner spnMode;
	private EditText etSearch;
	private ImageButton btnSearch;
    
    private ViewGroup lyt_retry;
    private TextView tv_empty;
    private Button btnRetry;
	private ProgressBar pbLoading;
	
	private Context context;
	private DBAccess dba;
	/**
	 * Only one loader is used, so restartLoader with this id replaces the query of the previous
	 * search or page.
	 */
	private static final int LOADER_ID = 381;
	/**
	 * Row id of the search now shown; written only by search and read by the loader callbacks,
	 * retry and page changes. It stays at the int default of 0 until the first search runs.
	 */
	private int curSearchId;
	
	/**
	 * Static, so the profile ids saved in onStop outlive this fragment instance and are handed
	 * back to the activity in the next onResume.
	 */
	private static ArrayList<Integer> pidList;
	
	/**
	 * Created in onCreateView; the null checks in onResume and onStop cover calls before the view
	 * exists.
	 */
	private ContentObserver obs;
	
	private String getSql(final int searchId) {
		// Builds the raw query that returns one page of results: threads with SetFunction 0 joined
		// to their sub-category, category, author and search-detail rows. UserAll keeps one row
		// per user id through GROUP BY, and UserProfileTmp rows whose id is already in UserProfile
		// are left out of it. The LEFT JOINs keep threads that have no sell-and-buy or favorite
		// row, with those columns null, so favId is null for threads that are not favorites. The
		// page comes from the page control at call time, not from an argument, so a shown page 2
		// selects ThreadSearchPage=1.
		String sql = "SELECT "
				+ SQLWrapper.select_bulk("ForumThread", new String[][] {
						new String[] {"_id", "_id"},
						new String[] {"ThreadSticky", "threadSticky"},
						new String[] {"Title", "threadTitle"},
						new String[] {"Content", "threadContent"},
						new String[] {"DateCreated", "threadcreatedate"},
						new String[] {"Rate", "threadrate"},
						new String[] {"ViewCounter", "threadviewcounter"},
						new String[] {"CommentCounter", "threadcommentcounter"},
						new String[] {"SetFunction", "setfunction"}})
				+ ", ForumCatSub.Name AS catSubName, ForumCat.Name as catName, "
				+ SQLWrapper.select_bulk("UserAll", new String[][] {
						new String[] {"_id", "profileid"},
						new String[] {"NickName", "usernickname"},
						new String[] {"Verification", "userverification"},
						new String[] {"ActiveStatus", "userActiveStatus"},
						new String[] {"ChatForumStatus", "userchatforumstatus"},
						new String[] {"ForumBlock", "userforumblock"}})
				+ ", ForumFavorite.ThreadId as favId, "
				+ SQLWrapper.select_bulk("ForumThreadSellNBuy", new String[][] {
						new String[] {"ThreadId", "fjbId"},
						new String[] {"SoldStatus", "fjbSold"},
						new String[] {"Format", "fjbFormat"},
						new String[] {"Condition", "fjbCond"},
						new String[] {"Price", "fjbPrice"}})
				+ " FROM ForumThread, ForumCatSub, ForumCat, ForumThreadSearchValueDetail,"
					// union of temporary, saved and own user rows, one row per user id
					+ "(SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION "
					+ " SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION "
					+ " SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll "
				+ "LEFT JOIN ForumThreadSellNBuy ON ForumThreadSellNBuy.ThreadId=ForumThread._id "
				+ "LEFT JOIN ForumFavorite ON ForumFavorite.ThreadId=ForumThread._id "
				+ "WHERE ForumThread.CatSubId = ForumCatSub._id AND ForumCatSub.ForumId = ForumCat._id AND "
					+ "ForumThread.Pid = UserAll._id AND "
					+ "ForumThread.SetFunction = 0 "
				+ "AND ForumThreadSearchValueDetail.SearchId=" + searchId + " "
				+ "AND ForumThreadSearchValueDetail.ThreadSearchPage=" + String.valueOf(pageControl.getCur() - 1)
				+ " AND ForumThread._id=ForumThreadSearchValueDetail.ThreadId";
				
		return sql;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept because later callbacks take their Context and content
		// resolver from it.
		view = getView(inflater, container, R.layout.frm_search_simple_frag);
		context = view.getContext();
		dba = new DBAccess(context);
		
		this.pageControl = (Frm_PageControl) view.findViewById(R.id.paging);
		pageControl.setPageListener(this);
		// Paging starts at page 1 of 1 until a result count is known.
		pageControl.show(getFragmentManager(), 1, 1);
		
		spnMode = (Spinner) view.findViewById(R.id.spnMode);
		// Spinner position 0 runs the general forum search and position 1 the FJB search in
		// search().
		String[] searchMode = view.getContext().getResources().getStringArray(R.array.forum_search_mode);
		SirkletSpinnerAdapter adpMode = new SirkletSpinnerAdapter(view.getContext(), R.layout.spinner_style, searchMode);
		adpMode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnMode.setAdapter(adpMode);
		
		etSearch = (EditText) view.findViewById(R.id.etSearch);
		
		btnSearch = (ImageButton) view.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		
		lyt_retry = (ViewGroup) view.findViewById(R.id.lytRetry);
		// The retry layout also holds the empty-result text, so it stays hidden until a load
		// finishes with no rows.
		lyt_retry.setVisibility(View.GONE);
		
    	tv_empty = (TextView) view.findViewById(R.id.tvEmpty);
		tv_empty.setText(getString(R.string.tidakDitemukan));
		
		btnRetry = (Button) view.findViewById(R.id.btnRetry);
		btnRetry.setOnClickListener(this);
		
		pbLoading = (ProgressBar) view.findViewById(R.id.loading);
		
		listView = (ListView) view.findViewById(R.id.listView);
        adp = new Frm_Search_Adapter (getActivity(), null, 1);
        listView.setAdapter(adp); 
        listView.setOnItemClickListener(this);
        
        // The Handler is built on the thread that runs onCreateView, so onChange runs there. Any
        // change to a registered user URI is passed on as a change notice for the search-detail
        // URI.
        obs = new ContentObserver(new Handler()) {
    		@Override
    		public void onChange(boolean selfChange) {
    			super.onChange(selfChange);
    			context.getContentResolver().notifyChange(new Tbl_Frm_ThreadSearchValueDetail().getUri(), null);
    		}
    	};
        
        // Long-pressing a list row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);
		// Sends the profile ids saved in onStop back to the host activity, which must be a
		// Frm_Search_Act for this cast to work.
		if (pidList != null) {
			((Frm_Search_Act) getActivity()).addProfileId1(pidList);
		}
		if (obs != null) {
			// Unregistering first keeps the observer from being registered twice when onResume
			// runs again without onStop in between. The false flag limits notices to the exact
			// URIs and not their descendants.
			view.getContext().getContentResolver().unregisterContentObserver(obs);
			view.getContext().getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obs);
			view.getContext().getContentResolver().registerContentObserver(new Tbl_UserProfileTemp().getUri(), false, obs);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Saved before the observer is removed so that onResume can restore the ids later.
		pidList = Act_LoggedOn.getProfileIdList();
		if (obs != null) {
			view.getContext().getContentResolver().unregisterContentObserver(obs);
		}
	}
	
	/**
	 * Each new search inserts a fresh row, so earlier searches keep their own rows and ids.
	 */
	public void newSearch(final String keyword) {
		Frm_ThreadSearchValue row = new Frm_ThreadSearchValue();
		row.SEARCH_TITLE = keyword;
		row.SEARCH_FJB_CONDITION = -1;
		row.SEARCH_FJB_LOCATION = 0;
		row.SEARCH_FJB_SELLNBUY_FORMAT = -1;
		row.SEARCH_PAGE = -1;
		
		// The returned row id becomes curSearchId through search().
		int id = dba.insert(new Tbl_Frm_ThreadSearchValue().getUri(), row);
		// Paging goes back to page 1 of 1 before the search, because getSql reads the current page
		// and onLoadFinished sets the real maximum later.
		pageControl.moveToPage(1);
		pageControl.setMax(1);
		search(id, 0);
	}
	
	public void search(int id, int pageReq) {
		curSearchId = id;
		Frm_ThreadSearchValue search = new Frm_ThreadSearchValue();
		// A result count of -1 tells onLoadFinished that the fetch is still running and the
		// loading bar should show. Only the two named columns are written to the row.
		search.SEARCH_RESULT_COUNT = -1;
		search.SEARCH_PAGE = pageReq;
		dba.update_byID(new Tbl_Frm_ThreadSearchValue().getUri(), search, 
				new String[] {"TotalSearchPage", "SearchPage"}, 
				curSearchId);
		
		// Any other spinner position starts no fetch, but the loader still restarts and queries
		// whatever detail rows already exist.
		if (spnMode.getSelectedItemPosition() == 0) {
			CtrlView_Forum.searchGeneralForum(view.getContext(), curSearchId);
		} else if (spnMode.getSelectedItemPosition() == 1) {
			CtrlView_Forum.searchFJBForum(view.getContext(), curSearchId);
		}
		
		Bundle args = new Bundle();
		args.putInt("_id", curSearchId);
		// The search id travels in the Bundle because onCreateLoader cannot read it from anywhere
		// else.
		getLoaderManager().restartLoader(LOADER_ID, args, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The URL of the detail table is passed as the only selection argument, and the raw SQL
		// goes in the selection slot of the DBProvider query URI. No projection is given, so the
		// columns are the ones the SQL selects.
		String[] selectionArgs = new String[] { new Tbl_Frm_ThreadSearchValueDetail().getUri().toString() };
		int searchId = args.getInt("_id");
		CursorLoader loader = new CursorLoader(view.getContext(),
                DBProvider.URI_SQL_QUERY, null, getSql(searchId), selectionArgs, null);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The search row is read again to get the keyword for highlighting and the result count.
		// If the row is missing, the new cursor is never handed to the adapter.
		Frm_ThreadSearchValue search = dba.query_byID(Frm_ThreadSearchValue.class, new Tbl_Frm_ThreadSearchValue().getUri(), curSearchId);
    	if (search != null) {
	    	adp.swapCursor(cursor, search.SEARCH_TITLE, null, null);
	    	// Zero rows with count -1 means results have not arrived yet. Rows with count -1 still
	    	// go to the else branch, which hides the loading bar but keeps the old page maximum.
	    	if (cursor.getCount() == 0 && search.SEARCH_RESULT_COUNT == -1) {
				pbLoading.setVisibility(View.VISIBLE);
				lyt_retry.setVisibility(View.GONE);
			} else {
				if (search.SEARCH_RESULT_COUNT != -1) {
					// The page maximum is derived from the stored result count, with 10 passed as
					// the page size.
					int totalPage = XMConstant.calculatePage(search.SEARCH_RESULT_COUNT, 10);
					pageControl.setMax(totalPage);
				}
				pbLoading.setVisibility(View.GONE);
				if (cursor.getCount() == 0) {
					lyt_retry.setVisibility(View.VISIBLE);
				} else {
					lyt_retry.setVisibility(View.GONE);
				}
			}
	    	((Frm_Search_Act) getActivity()).addProfileId1(cursor, "profileid");
    	}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the cursor the loader is about to close so the adapter stops using it.
		adp.swapCursor(null);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnSearch)) {
			// Checks are made on the trimmed text: "  " counts as empty, "ab" is too short, and
			// "abc" starts a search.
			String keyword = etSearch.getText().toString().trim();
			if (keyword.equals("")) {
				etSearch.setError(getText(R.string.MasukkanKeyword));
			} else if (keyword.length() < 3) {
				etSearch.setError(getText(R.string.masukkan3Huruf));
			} else {
				newSearch(keyword);
			}
		} else if (v.equals(btnRetry)) {
		    // Retry asks again for the current search on the page the control shows.
		    search(curSearchId, pageControl.getCur() - 1);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v.equals(listView)) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The row id is the thread id, because the query aliases ForumThread._id as _id.
			long tid = info.id;
			final Frm_Thread thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), tid);
			// If the thread is not in the local table, no menu items are added.
			if (thread != null) {
				MenuItem cm_open = menu.add(getText(R.string.menuOpenThread));
				cm_open.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    	@Override
                    	public boolean onMenuItemClick(MenuItem item) { 
                    		ActionController.open_ForumThread(context, thread.ID, false, false);
                    		return false;
                    	}
                    });
				
				MenuItem cm_terrace = menu.add(getText(R.string.menuTampilkanProfilPengguna));
				cm_terrace.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    	@Override
                    	public boolean onMenuItemClick(MenuItem item) { 
                    		ActionController.open_Trc_Timeline_Act(context, thread.PID);
                    		return false;
                    	}
                    });
				
				// The author is looked up in the temporary profiles first and then in the saved
				// ones. Chat is offered only when the author is found and both the chat-forum and
				// active statuses are 1.
				User user = dba.query_byID(User.class, new Tbl_UserProfileTemp().getUri(), thread.PID);
				if (user == null) {
					user = dba.query_byID(User.class, new Tbl_UserProfile().getUri(), thread.PID);
				}
				if (user != null && user.CHAT_FORUM_STATUS == 1 && user.ACTIVE_STATUS == 1) {
					MenuItem cm_chat = menu.add(getText(R.string.menuForumChat));
					cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    	@Override
                    	public boolean onMenuItemClick(MenuItem item) { 
                    		ActionController.open_ChatRoom(context, 3, thread.PID, thread.ID);
                    		return false;
                    	}
                    });
				}
				
				// Whether a favorite row exists for the thread decides whether the menu offers
				// adding or removing it, so only one of those two items appears.
				Frm_Favorite fav = dba.query_first(Frm_Favorite.class, new Tbl_Frm_Favorite().getUri(), 
						"ThreadId = ? ", 
						new String[] {String.valueOf(thread.ID)}, null);
				if (fav == null) {
					MenuItem cm_addFav = menu.add(getText(R.string.menuAddFavorite));
					cm_addFav.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	                    	@Override
	                    	public boolean onMenuItemClick(MenuItem item) { 
	                    		CtrlView_Forum.actionAddToFavThread(context, thread.ID);
	                    		return false;
	                    	}
	                    });
				} else {
					MenuItem cm_remFav = menu.add(getText(R.string.menuRemoveFavorite));
					cm_remFav.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	                    	@Override
	                    	public boolean onMenuItemClick(MenuItem item) { 
	                    		CtrlView_Forum.actionRemoveFromFavThread(context, thread.ID);
	                    		return false;
	                    	}
	                    });
				}
				
				MenuItem cm_copyLink = menu.add(getText(R.string.menuCopyThread));
				cm_copyLink.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    	@Override
                    	public boolean onMenuItemClick(MenuItem item) { 
                    		// Each listener returns false, so the menu item is not marked as fully
                    		// handled.
                    		Ctrl_Forum.setEmbedThread(context, thread.ID);
                    		return false;
                    	}
                    });
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView,
			int position, long id) {
		if (parent.equals(listView)) {
			// The id is the cursor's _id, that is the thread id, narrowed to int for the open
			// call.
			ActionController.open_ForumThread(context, (int) id, false, false);
		}
	}

	@Override
	public void onPageChosen(int pageBefore, int pageNum) {
		// pageNum counts from 1, so page 3 requests search page 2. pageBefore is not used.
		search(curSearchId, pageNum - 1);
	}
}

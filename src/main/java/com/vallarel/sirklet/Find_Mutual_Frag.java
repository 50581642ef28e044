/*
 * Shows people who share mutual friends with the user in a grid, ordered by how many friends they
 * share and filtered locally by the search box. A search starts by inserting a search-history row,
 * marking its result count as -1 and asking CtrlView_Social to fetch a page, while a CursorLoader
 * runs getSql against FriendMutual and the profile tables. Two content observers, registered in
 * onResume and unregistered in onStop, connect the pieces: one watches the search-history table to
 * toggle the spinner and empty warning, the other restarts the loader when temporary profiles
 * change. Overscrolling the bottom of the grid requests the next page, and onStop empties
 * FriendMutual and keeps Act_LoggedOn's profile id list in a static field for the next onResume.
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
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.Find_Adapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frnd_Mutual;
import com.vallarel.sirklet.db.model.UserSearchHistory;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Mutual;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserSearchHistory;
import com.vallarel.sirklet.dialog.DialogFragmentInvite;
import com.vallarel.sirklet.dialog.PF_ViewFriendSuggestion;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.type.OnDialogFragmentDismissListener;
import com.vallarel.sirklet.view.OverscrollGridView;
import com.vallarel.sirklet.view.OverscrollListView;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Fragment, loader callbacks, grid click handler and overscroll listener in one class;
 * onCreateLoader and onLoadFinished act only for LOADER_ID.
 */
@TargetApi(3)
public class Find_Mutual_Frag extends SirkletFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, OverscrollListView.OverscrollListener{

	private DBAccess dba;
	private Context context;
	private View view;
	
	private EditText et_search;
	
	/**
	 * Id of the single loader; the text watcher, the observer, search and the callbacks all use
	 * it, so they restart the same query.
	 */
	private int LOADER_ID = 5;

	private OverscrollGridView gridView;
	private ProgressBar loading;
	private TextView tv_warning;

	private Find_Adapter adp;
	private ViewGroup lyt_header;
	private SetupView sv;

	/**
	 * _id of the search-history row now shown; set by search and read by the state observer,
	 * paging, the reload observer and the refresh menu.
	 */
	private int curSearchId;
	
	/**
	 * Builds a raw SQL string rather than a parameterized query: the keyword is spliced into the
	 * text, which is why its double quotes are escaped below. Each FriendMutual row is joined to
	 * its profile in UserAll by Pid, giving the grid the aliased profile columns plus info and
	 * orderStat.
	 */
	public String getSql(String keyword){
		// Suffix placed after the count in the info column; with a count of 3, info reads as 3, a
		// space, then this string.
		String post_Mutual = getString(R.string.ketPostMutual);
		// UserAll merges temporary, stored and own profiles into one row per _id
		String sql = " " +
				"SELECT " + SQLWrapper.select_bulk("UserAll", new String[][]{
						{"_id", "_id"},
						{"NickName", "name"},
						{"ActiveStatus", "activeStatus"},
						{"Verification", "verified"},
						{"Picture", "picture"},
						{"AvailableStatus", "olStatus"},
						{"Location", "location"},
						{"PIN", "PIN"}}) +
				", FriendMutual.TotalMutualFriend" +
				" || \" " + post_Mutual + "\"" +  
				"  as info" +
				", FriendMutual.TotalMutualFriend" +
				" as orderStat" +

				" FROM FriendMutual, (SELECT * FROM (" +
				" SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile)" +
				" UNION " +
				" SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile" +
				" UNION " +
				" SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData" +
				") as innerUnion GROUP BY innerUnion._id) AS UserAll" +

				" WHERE FriendMutual.Pid=UserAll._id" +
				"";
		// A null or empty keyword adds no filter, so every mutual-friend row is returned.
		if(keyword != null && !keyword.equalsIgnoreCase("")){
			// double quotes inside the quoted literal must be doubled
			String escaped = keyword.replace("\"", "\"\"");
			// Matches the keyword anywhere in the nickname or PIN; for ab"c the escaped form
			// yields LIKE "%ab""c%".
			sql += " AND (" +
					"UserAll.NickName" + " LIKE \"%" + escaped + "%\"" +
					" OR " + "UserAll.PIN" + " LIKE \"%" + escaped + "%\"" +
					")";
		}
		
		// orderStat is the raw TotalMutualFriend value, so people with more shared friends come
		// first.
		sql += " ORDER BY orderStat DESC ";

		return sql;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		context = getActivity();
		sv = new SetupView(context);
		dba = new DBAccess(context);
		// The adapter starts without a cursor; onLoadFinished supplies one each time the loader
		// delivers.
		adp = new Find_Adapter(getFragmentManager(), context, null, 1, 1);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		view = inflater.inflate(R.layout.find_mutual_frag, null);
		sv.stylize(view, ThemeManager.STYLE_VG.SUBCONTENT);

		lyt_header = (ViewGroup) view.findViewById(R.id.lyt_header);
		sv.stylize(lyt_header, ThemeManager.STYLE_VG.HEADER_ACCENT);

		et_search = (EditText) view.findViewById(R.id.et_search);
		sv.stylize(et_search, ThemeManager.STYLE_ET.PLAIN);
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Editing only rebuilds the local query from the current text; it starts no new
				// server search, so filtering applies to suggestions already stored.
				getLoaderManager().restartLoader(LOADER_ID, null, Find_Mutual_Frag.this);
			}
		});

		tv_warning = (TextView) view.findViewById(R.id.tv_warning);
		sv.stylize(tv_warning, ThemeManager.STYLE_TV.DARK_S);
		
		gridView = (OverscrollGridView) view.findViewById(R.id.gridView);
		gridView.setAdapter(adp);
		gridView.setOnItemClickListener(this);
		gridView.setOverscrollListener(this);

		loading = (ProgressBar) view.findViewById(R.id.loading);
		loading.setVisibility(View.GONE);

		// Fires on any change to the search-history table but reads only the row for curSearchId,
		// so rows of older searches never drive the spinner; a missing row leaves both views as
		// they are.
		obs = new ContentObserver(new Handler()){
			@Override
			public void onChange(boolean selfChange){
				UserSearchHistory searchState = dba.query_byID(
					UserSearchHistory.class,
					new Tbl_UserSearchHistory().getUri(),
					curSearchId
				);

				if(searchState != null){
					if(searchState.SEARCH_RESULT_COUNT == -1){
						// LOADING
						loading.setVisibility(View.VISIBLE);
						tv_warning.setVisibility(View.GONE);
					}else if(searchState.SEARCH_RESULT_COUNT == 0){
						// NOT FOUND
						loading.setVisibility(View.GONE);
						tv_warning.setVisibility(View.VISIBLE);
					}else{
						// FOUND
						loading.setVisibility(View.GONE);
						tv_warning.setVisibility(View.GONE);
					}
				}
			}
		};

		// Starts the first, unfiltered search as soon as the view exists; the observers are only
		// registered in onResume, so changes made before then reach neither of them.
		newSearch("");

		// Restarts the loader when temporary profiles change, so rows written by the fetch appear;
		// onCreateLoader ignores the bundle and rebuilds the query from the search text.
		obsUserProfileTmp = new ContentObserver(new Handler()){
			@Override
			public void onChange(boolean selfChange){
				Bundle bundle = new Bundle();
				bundle.putInt("_id", curSearchId);
				getLoaderManager().restartLoader(LOADER_ID, bundle, Find_Mutual_Frag.this);
			}
		};

		registerForContextMenu(gridView);
		return view;
	}

	public void clear(){
	}

	/**
	 * Each new search gets its own history row with a fresh random transaction id and page 0, and
	 * the inserted id becomes the current search.
	 */
	public void newSearch(String keyword){
		clear();

		UserSearchHistory search = new UserSearchHistory();
		search.SEARCH_NICKNAME = keyword;
		search.SEARCH_PAGE = 0;
		search.TRANSACTION_ID = UUID.randomUUID().toString();
		int id = dba.insert(new Tbl_UserSearchHistory().getUri(), search);
		search(id, 0);
	}

	/**
	 * Rewinds a stored search to page 0 before fetching it again; if the row is missing it still
	 * requests page 0.
	 */
	public void refresh(int searchId){
		clear();

		UserSearchHistory sett = dba.query_byID(
			UserSearchHistory.class,
			new Tbl_UserSearchHistory().getUri(),
			searchId
		);
		if(sett != null){
			sett.SEARCH_PAGE = 0;
			dba.update_byID(new Tbl_UserSearchHistory().getUri(), sett, null, searchId, false);
		}
		search(searchId, 0);
	}

	/**
	 * Skips paging while the count is -1, so repeated overscrolls during a fetch request nothing
	 * more; otherwise it asks for the stored page plus one, e.g. stored page 2 gives page 3.
	 */
	public void nextPage(int searchId){
		UserSearchHistory sett = dba.query_byID(
			UserSearchHistory.class,
			new Tbl_UserSearchHistory().getUri(),
			searchId
		);
		if(
			sett != null &&
			sett.SEARCH_RESULT_COUNT != -1
		){
			search(searchId, sett.SEARCH_PAGE + 1);
		}
	}

	/**
	 * Marks the search as loading before the fetch so the observer shows the spinner, then
	 * requests the page. initLoader creates the loader only the first time; afterwards the
	 * existing loader is kept and new rows arrive through the observer-driven restarts.
	 */
	public void search(int id, int page){
		curSearchId = id;
		
		UserSearchHistory search = new UserSearchHistory();
		search.SEARCH_RESULT_COUNT = -1;
		// Only the searchResultCount column is written, so the stored keyword and page stay as
		// they were.
		dba.update(
			new Tbl_UserSearchHistory().getUri(),
			search,
			new String[]{"searchResultCount"},
			"_id=?",
			new String[]{curSearchId + ""});

		CtrlView_Social.getSuggestionByMutualFriend(context, curSearchId, page);
		getLoaderManager().initLoader(LOADER_ID, null, this);
	}
	
	@Override
	public void onResume(){
		super.onResume();

		// pidList is static, so the ids saved in onStop are handed back to the activity even if
		// this fragment instance was recreated.
		if(pidList != null){
			((Find_Suggestion_Act) getActivity()).addProfileId1(pidList);
		}

		this.setHasOptionsMenu(true);

		// Unregistering first keeps a repeated onResume from registering the same observer twice.
		context.getContentResolver().unregisterContentObserver(obs);
		context.getContentResolver().unregisterContentObserver(obsUserProfileTmp);
		context.getContentResolver().registerContentObserver(
			new Tbl_UserSearchHistory().getUri(),
			false,
			obs
		);

		context.getContentResolver().registerContentObserver(
			new Tbl_UserProfileTemp().getUri(),
			false,
			obsUserProfileTmp
		);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		
		// Saves the id list before leaving; onResume gives it back to the activity.
		pidList = Act_LoggedOn.getProfileIdList();

		// Empties FriendMutual, so the grid's source rows and openMutualFriend's lookups are gone
		// until a search fetches them again.
		dba.delete_table(new Tbl_Frnd_Mutual().getUri());
		if(obs != null)context.getContentResolver().unregisterContentObserver(obs);
		if(obsUserProfileTmp != null)context.getContentResolver().unregisterContentObserver(obsUserProfileTmp);
	}

	private static ArrayList<Integer> pidList;
	/**
	 * Created in onCreateView, registered in onResume and unregistered in onStop.
	 */
	ContentObserver obs, obsUserProfileTmp;
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args){
		Loader<Cursor> loader = null;
		if(id == LOADER_ID){
			// The table URI is passed in the selectionArgs slot; the SQL from getSql has no ?
			// placeholders.
			String[] uri = new String[]{new Tbl_Frnd_Mutual().getUri().toString()};
			String val0 = et_search.getText().toString();

			loader = new CursorLoader(
					context, 
					DBProvider.URI_SQL_QUERY, 
					null,
					getSql(val0),
					uri,
					null
					);
		}
		return loader;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if(loader.getId() == LOADER_ID){
			// The cursor and its _id column are also handed to the activity's appendProfileId1
			// after the swap.
			adp.swapCursor(cursor);

			((Find_Suggestion_Act) getActivity()).appendProfileId1(cursor, "_id");
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the cursor so the adapter holds no reference to data the loader is releasing.
		adp.swapCursor(null);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu){
		super.onPrepareOptionsMenu(menu);
		
		final MenuItem om_refresh = menu.add(R.string.find_refresh);
		om_refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem arg0){
				// Clears cached temporary profiles and fetches page 0 of the current search again;
				// returning false lets default menu handling continue.
				dba.delete_table(new Tbl_UserProfileTemp().getUri());
				search(curSearchId, 0);
				return false;
			}
		});
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View target, ContextMenu.ContextMenuInfo menuInfo){
		if(target.equals(gridView)){
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The row id is the _id from UserAll, the profile id, and every item below acts on it.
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
			
			MenuItem cm_mutual = menu.add(getText(R.string.menuTampilkanTemanYangSama));
			cm_mutual.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					openMutualFriend(id);
					return true;
				}
			});
			
			// Profile, chat and mutual-friend items are always added; extra items depend on the
			// user type, and types other than 5, 3 and 0 get none.
			int userType = ActionController.actionGetUserType(context.getContentResolver(), id);
			if(userType == 5){
				// Suggestion sent us a friend request
				MenuItem cm_accept = menu.add(getText(R.string.menuTerimaPermintaanTeman));
				cm_accept.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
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
			}else if(userType == 3){
				// We have previously sent a friend request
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
			}else if(userType == 0){
				// Type 0 gets an add option that opens the invite dialog for this profile.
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
						
						OnDialogFragmentDismissListener listener = new OnDialogFragmentDismissListener(){
							@Override
							public void onSuccess(Bundle args) {
								// Redraws the grid rows after a successful invite; the cursor
								// itself is not reloaded.
								adp.notifyDataSetChanged();
							}
							@Override
							public void onCancel(Bundle args) {

							}
						};
						dialog.setListener(listener);
						return true;
					}
				});
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent.equals(gridView)){
			// The id is the row's _id, the same profile id the context menu uses.
			ActionController.open_Trc_Timeline_Act(view.getContext(), (int) id);
		}
	}
	
	/**
	 * Does nothing when FriendMutual has no row for pid, as after onStop has emptied it. Otherwise
	 * it fetches page 0 of mutual friends for that row's ID and opens the suggestion dialog with
	 * type 3, the profile id and the row's ID.
	 */
	public void openMutualFriend(int pid){
		Frnd_Mutual frnd = dba.query_first(
			Frnd_Mutual.class,
			new Tbl_Frnd_Mutual().getUri(),
			"Pid=?",
			new String[]{pid + ""},
			null
		);
		if(frnd != null){
			CtrlView_Social.getMutualFriend(context, frnd.ID, 0);
			Bundle bundle = new Bundle();
			bundle.putInt(PF_ViewFriendSuggestion.KEY_SUGGESTTYPE, 3);
			bundle.putInt(PF_ViewFriendSuggestion.KEY_PROFILEID, pid);
			Frnd_Mutual mutual = dba.query_first(
				Frnd_Mutual.class,
				new Tbl_Frnd_Mutual().getUri(),
				"Pid=?",
				new String[] { pid + "" },
				null
			);
			if(mutual != null)bundle.putInt(PF_ViewFriendSuggestion.KEY_SUGGESTID, mutual.ID);
			PF_ViewFriendSuggestion dialog = new PF_ViewFriendSuggestion();
			dialog.setArguments(bundle);
			dialog.show(getFragmentManager(), ActionBarController.TAG_DialogFragmentViewFriendSuggestion);
		}
	}

	@Override
	public void onOverscroll(View overscrolled, boolean onBottom){
		// Only bottom overscroll of the grid loads more; top overscroll is ignored.
		if(overscrolled.equals(gridView) && onBottom){
			nextPage(curSearchId);
		}
	}
}

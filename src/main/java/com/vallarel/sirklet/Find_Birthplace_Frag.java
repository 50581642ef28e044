/*
 * Shows friend suggestions of type 4 in a grid, and the search box narrows them by a nickname or
 * PIN substring. Each server request is tracked by a row in the user search history table. search
 * marks that row's result count as -1 and asks CtrlView_Social for a page. A content observer on
 * that table then switches between a spinner, an empty-result warning and the plain grid as the
 * count changes. The grid is fed by a CursorLoader running getSql, and it reloads when the search
 * text or the temporary profile table changes. Overscrolling the bottom requests the next page,
 * and a long press offers actions that depend on the user's type.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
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
import com.vallarel.sirklet.db.model.Frnd_Suggestion;
import com.vallarel.sirklet.db.model.UserSearchHistory;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Suggestion;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_SuggestionDetail;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserSearchHistory;
import com.vallarel.sirklet.dialog.DialogFragmentInvite;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.type.OnDialogFragmentDismissListener;
import com.vallarel.sirklet.view.OverscrollGridView;
import com.vallarel.sirklet.view.OverscrollListView;

import java.util.ArrayList;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class Find_Birthplace_Frag extends SirkletFragment implements LoaderManager.LoaderCallbacks<Cursor> , AdapterView.OnItemClickListener,OverscrollListView.OverscrollListener{

	private View view;
	private Context context;
	private DBAccess dba;
	/**
	 * Loader id shared by initLoader, both restartLoader calls and the id checks in the loader
	 * callbacks.
	 */
	private int LOADER_ID = 6;
	private ViewGroup lyt_header;
	private OverscrollGridView gridView;
	private EditText et_search;
	private Find_Adapter adp;
	/**
	 * Static, so the profile id list taken in onStop outlives this fragment instance and is passed
	 * back to the host activity in onResume.
	 */
	private static ArrayList<Integer> pidList;
	private SetupView sv;
	/**
	 * Row id of the search history entry that the observer, paging and the refresh menu act on;
	 * only search assigns it.
	 */
	private int curSearchId;
	private ProgressBar loading;
	private TextView tv_warning;

	/**
	 * Builds one raw query whose WHERE clause ends with an optional keyword filter. A null or
	 * empty keyword adds nothing; any other keyword adds a substring match on nickname or PIN. For
	 * example, keyword Bo appends AND (UserAll.NickName LIKE "%Bo%" OR UserAll.PIN LIKE "%Bo%").
	 */
	public String getSql(String keyword){
		String where = null;
		if(keyword != null && !keyword.equalsIgnoreCase("")){
			// the pattern is delimited by double quotes, so double any inside the keyword
			String escaped = keyword.replace("\"", "\"\"");
			where=" AND (UserAll.NickName LIKE \"%" + escaped + "%\"" +
				" OR UserAll.PIN LIKE \"%" + escaped + "%\"" + ")";
		}
		// UserAll merges temporary profiles not yet in UserProfile, UserProfile itself and
		// UserData. UserData's UserDistance is filled with an empty string so the union's columns
		// line up. GROUP BY _id keeps one row per profile id. The join keeps profiles named by a
		// detail row of a type 4 suggestion whose SetFunction is not 5. NickName is selected
		// twice, as name and as orderStat, and info is always an empty string.
		String SQL="SELECT " + SQLWrapper.select_bulk("UserAll", new String [][] {
		{"_id", "_id"},
		{"NickName", "name"},
		{"ActiveStatus", "activeStatus"},
		{"Verification", "verified"},
		{"Picture", "picture"},
		{"AvailableStatus", "olStatus"},
		{"Location", "location"},
		{"PIN", "PIN"},
		{"NickName", "orderStat"},
		}) +",  ''  as info FROM " +
		"FriendSuggestion, FriendSuggestionDetail, (" +
		"SELECT * FROM ( " +
		"SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile)" +
		" UNION  " +
		"SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile" +
		" UNION  " +
		"SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData" +
		") as innerUnion GROUP BY innerUnion._id" +
		") AS UserAll WHERE " +
		"FriendSuggestion._id = FriendSuggestionDetail.SuggestionId AND " +
		"FriendSuggestionDetail.Pid = UserAll._id AND " +
		"FriendSuggestion.SetFunction <> 5 AND " +
		"FriendSuggestion.SuggestionTypeId = 4" +
		(where!=null? where : "");
		
		return SQL;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		sv = new SetupView(context);
		dba = new DBAccess(context);
		// The adapter starts with no cursor; onLoadFinished supplies one.
		adp = new Find_Adapter(getFragmentManager(),context, null, 
				1);
		
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.find_birthplace_frag, null);
		sv.stylize(view, ThemeManager.STYLE_VG.SUBCONTENT);
		
		this.lyt_header = (ViewGroup) view.findViewById(R.id.lyt_header);
		sv.stylize(lyt_header, ThemeManager.STYLE_VG.HEADER_ACCENT);

		this.et_search = (EditText) view.findViewById(R.id.et_search);		
		sv.stylize(et_search, ThemeManager.STYLE_ET.PLAIN);
		// Only afterTextChanged acts. Each edit restarts the loader so onCreateLoader reads the
		// current text and filters the suggestions already stored; no new server request is sent.
		this.et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				getLoaderManager().restartLoader(LOADER_ID, null, Find_Birthplace_Frag.this);
				
			}
		});
		this.tv_warning = (TextView) view.findViewById(R.id.tv_warning);
		sv.stylize(tv_warning, ThemeManager.STYLE_TV.DARK_S);
		
		this.gridView = (OverscrollGridView) view.findViewById(R.id.gridView);
		gridView.setAdapter(adp);
		gridView.setOnItemClickListener(this);
		gridView.setOverscrollListener(this);
		
		this.loading = (ProgressBar) view.findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		
		// Reads the current search's history row whenever that table changes. A count of -1 means
		// a request is pending and shows the spinner. A count of 0 means nothing was found and
		// shows the warning. Any other count hides both. A missing row leaves the views unchanged.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				UserSearchHistory str = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), curSearchId);
				if(str!=null){
					if(str.SEARCH_RESULT_COUNT==-1){
						loading.setVisibility(View.VISIBLE);
						tv_warning.setVisibility(View.GONE);
					}else if(str.SEARCH_RESULT_COUNT==0){
						loading.setVisibility(View.GONE);
						tv_warning.setVisibility(View.VISIBLE);
					}else{
						loading.setVisibility(View.GONE);
						tv_warning.setVisibility(View.GONE);
					}
				}
			}
		};
		
		// The first search uses an empty keyword, so it clears old suggestions and creates a fresh
		// history row before requesting page 0. The observers are only registered later, in
		// onResume.
		newSearch("");
		
		// The bundle built here is never read by onCreateLoader. Restarting simply reruns the
		// query, so newly stored profile data shows up in the grid.
		obsUserProfileTmp = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				Bundle b = new Bundle();
				b.putInt(BaseColumns._ID, curSearchId);
				getLoaderManager().restartLoader(LOADER_ID, b, Find_Birthplace_Frag.this);
			}
		};
		
		registerForContextMenu(gridView);
		
		return view;
	}
	ContentObserver obs, obsUserProfileTmp;
	
	@Override
	public void onStop() {
		super.onStop();
		// Taken when the fragment stops so onResume can hand the same ids back to the host
		// activity.
		pidList = Act_LoggedOn.getProfileIdList();
		if(obs!=null)context.getContentResolver().unregisterContentObserver(obs);
		if(obsUserProfileTmp!=null)context.getContentResolver().unregisterContentObserver(obsUserProfileTmp);
	}
	
	/**
	 * Builds an IN list from the ids of every stored type 4 suggestion; for example, ids 3, 8 and
	 * 12 give "(3,8,12)". Both deletes then use that list, first on the detail rows and then on
	 * the suggestions. With no such suggestions the list stays null and nothing is deleted.
	 */
	public void clear(){
		// remove the stored birthplace suggestions and their details
		ArrayList<Frnd_Suggestion> sugList = dba.query_where(Frnd_Suggestion.class, new Tbl_Frnd_Suggestion().getUri(), "SuggestionTypeId=?", new String[]{"4"});
		String suggestionIDList = null;
		if(sugList.size()>0){
			suggestionIDList = "("+sugList.get(0).ID;
			for(int i=1; i<sugList.size(); i++){
				suggestionIDList+=","+sugList.get(i).ID;
			}
			suggestionIDList+=")";
		}
		if(suggestionIDList!=null){
			dba.delete(new Tbl_Frnd_SuggestionDetail().getUri(), "SuggestionId IN "+suggestionIDList, null);
			dba.delete(new Tbl_Frnd_Suggestion().getUri(), BaseColumns._ID+" IN "+suggestionIDList, null);
		}
	}
	
	/**
	 * Each new search gets its own history row holding the keyword, page 0 and a random
	 * transaction id. The id returned by insert becomes the search that search() tracks.
	 */
	public void newSearch(String keyword){
		clear();
		UserSearchHistory str = new UserSearchHistory();
		str.SEARCH_NICKNAME = keyword;
		str.SEARCH_PAGE = 0;
		str.TRANSACTION_ID = UUID.randomUUID().toString();
		int id = dba.insert(new Tbl_UserSearchHistory().getUri(), str);
		search(id,0);
		
	}
	
	/**
	 * Clears stored suggestions and resets an existing row's page to 0. If the row is missing,
	 * page 0 is still requested under that id.
	 */
	public void refresh(int searchId){
		clear();
		UserSearchHistory str = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), searchId);
		if(str!=null){
			str.SEARCH_PAGE = 0;
			dba.update_byID(new Tbl_UserSearchHistory().getUri(), str, null, searchId, false);
		}
		search(searchId, 0);
	}
	/**
	 * Does nothing while the row's count is -1, so repeated overscrolls during a pending request
	 * don't send another one. Otherwise it asks for the page after the stored one; a stored page
	 * 2, for example, requests page 3. Nothing here advances SEARCH_PAGE itself.
	 */
	public void nextPage(int searchId){
		UserSearchHistory str = dba.query_byID(UserSearchHistory.class, new Tbl_UserSearchHistory().getUri(), searchId);
		if(str!=null && str.SEARCH_RESULT_COUNT!=-1){
			search(searchId, str.SEARCH_PAGE+1);
		}
	}
	/**
	 * The row is marked pending with -1 before the request, so the observer shows the spinner and
	 * nextPage waits. initLoader creates the loader only the first time; later calls keep the
	 * existing loader.
	 */
	public void search(int id, int page){
		curSearchId = id;
		UserSearchHistory str = new UserSearchHistory();
		str.SEARCH_RESULT_COUNT = -1;
		// The update object sets only SEARCH_RESULT_COUNT, and the column list names just
		// searchResultCount.
		dba.update(new Tbl_UserSearchHistory().getUri(),str , new String[]{"searchResultCount"}, BaseColumns._ID+"=?", new String[]{curSearchId+""});
		CtrlView_Social.getSuggestionByBirthPlace(context, curSearchId, page);
		getLoaderManager().initLoader(LOADER_ID, null, this);
	}
	

	public void onResume() {
		super.onResume();
		// Hands back the profile ids saved in the last onStop. The cast requires the host activity
		// to be Find_Suggestion_Act.
		if(pidList!=null){
			((Find_Suggestion_Act)getActivity()).addProfileId1(pidList);
		}
			setHasOptionsMenu(true);
			
			// Unregistering before registering keeps an observer from being registered twice when
			// the fragment resumes repeatedly.
			context.getContentResolver().unregisterContentObserver(obs);
			context.getContentResolver().unregisterContentObserver(obsUserProfileTmp);
			context.getContentResolver().registerContentObserver(new Tbl_UserSearchHistory().getUri(), false, obs);
			context.getContentResolver().registerContentObserver(new Tbl_UserProfileTemp().getUri(), false, obsUserProfileTmp);
		

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		
		CursorLoader cl = null;

		// Any other loader id gets null.
		if (id == LOADER_ID) {
			String[] observes = { new Tbl_Frnd_Suggestion().getUri().toString() };
			String et = et_search.getText().toString();
			// The whole SQL goes in the selection slot and the suggestion table URI in the
			// selection-arguments slot; DBProvider.URI_SQL_QUERY handles both. The search text is
			// read only when the loader is created, which is why edits must restart it.
			cl = new CursorLoader(context,DBProvider.URI_SQL_QUERY, null,getSql(et),observes,null);
		}
		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == LOADER_ID) {
			// The ids in the new result's _id column are also appended to the host activity's
			// profile id list.
			this.adp.swapCursor(cursor);
			((Find_Suggestion_Act)getActivity()).appendProfileId1(cursor, "_id");

		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor when the loader's data is reset.
		this.adp.swapCursor(null);
		
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);
		// Clicking it empties the whole temporary profile table and requests page 0 again for the
		// current search, without clearing stored suggestions. Returning false leaves the click
		// unconsumed.
		MenuItem om_refresh = menu.add(R.string.find_refresh);
		om_refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				dba.delete_table(new Tbl_UserProfileTemp().getUri());
				search(curSearchId, 0);
				return false;

			}
		});
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if(v.equals(gridView))
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The adapter's row id serves as the profile id for every action below. It is final so
			// the click listeners can capture it.
			final int id = (int) info.id;
			 MenuItem cm_profil = menu.add(getText(R.string.menuTampilkanProfilPengguna));
			 cm_profil.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	
					public boolean onMenuItemClick(android.view.MenuItem item) {
						ActionController.open_Trc_Timeline_Act(context, id);
						return true;
					 }
				 });
			 
			 MenuItem cm_chat = menu.add(getText(R.string.menuKirimPesan));
			 cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	
					public boolean onMenuItemClick(android.view.MenuItem item) {
						ActionController.open_ChatRoom(context, 1, id, 0);
						return true;
					 }
				 });
			 
			// The user type picks the extra actions: 5 offers accept and reject, 3 offers resend
			// and cancel, and 0 offers add through the invite dialog. Any other value leaves only
			// profile and chat.
			int type = ActionController.actionGetUserType(context.getContentResolver(), id);
			if(type == 5) {
				MenuItem cm_accept = menu.add(getText(R.string.menuTerimaPermintaanTeman));
				cm_accept.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	
					public boolean onMenuItemClick(android.view.MenuItem item) {
						CtrlView_Social.acceptFriendRequest(context, id);
						return true;
					 }
				 });
				
				MenuItem cm_reject = menu.add(getText(R.string.menuTolakPermintaanTeman));
				 cm_reject.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		
						public boolean onMenuItemClick(android.view.MenuItem item) {
							CtrlView_Social.rejectFriendRequest(context, id);
							return true;
						 }
				 });
			}
			else if(type == 3) {
				MenuItem cm_resend = menu.add(getText(R.string.menuKirimUlangPermintaanTeman));
				 cm_resend.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		
						public boolean onMenuItemClick(android.view.MenuItem item) {
							CtrlView_Social.resendFriendRequest(context, id);
							return true;
						 }
				 });
				
				 final MenuItem cm_cancel = menu.add(getText(R.string.menuBatalkanPermintaanTeman));
				 cm_cancel.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		
						public boolean onMenuItemClick(android.view.MenuItem item) {
							CtrlView_Social.cancelFriendRequest(context, id);
							return true;
						 }
				 });
				 
			}
			else if(type == 0) {
				MenuItem cm_add = menu.add(getText(R.string.menuTambahkanSebagaiTeman));
				 cm_add.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		
						public boolean onMenuItemClick(android.view.MenuItem item) {
			  				 Bundle bundle = new Bundle();
			  				 bundle.putInt(DialogFragmentInvite.KEY_TYPE, DialogFragmentInvite.TYPE_INVITE_FRIEND);
			  				 bundle.putInt(DialogFragmentInvite.KEY_PROFILEID, id);
			  				 DialogFragmentInvite dialog;
			  				 dialog = new DialogFragmentInvite();
			  				 dialog.setArguments(bundle);
			  				 dialog.show(getFragmentManager(), ActionBarController.TAG_DialogFragmentInvite);
			  				 // The listener is attached right after show. On success the adapter
			  				 // is told its data changed so the grid redraws; cancel does nothing.
			  				 OnDialogFragmentDismissListener listener = new OnDialogFragmentDismissListener() {
			  					
			  					@Override
			  					public void onSuccess(Bundle b) {
			  						adp.notifyDataSetChanged();
			  					}
			  					
			  					@Override
			  					public void onCancel(Bundle b) {
			  					}
			  				};
			  				dialog.setListener(listener);
							return true;
						 }
				 });
			}
		
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent.equals(gridView))
		{
			// A plain tap opens the same timeline as the context menu's profile entry, using the
			// row id.
			ActionController.open_Trc_Timeline_Act(context, (int)id);
		}

	}

	@Override
	public void onOverscroll(View v, boolean isBottom) {
		// Only an overscroll past the bottom of this grid loads the next page of the current
		// search.
		if(v.equals(gridView)){
			if(isBottom) nextPage(curSearchId);
		}
	}

		
	
}

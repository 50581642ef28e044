/*
 * Shows friend suggestions in a grid that is filtered as the user types. Each search is a
 * UserSearchHistory row whose result count is set to -1 while CtrlView_Social requests a page. One
 * observer on that table switches the spinner and the empty warning from the count. Another
 * observer on UserProfileTemp restarts loader 4, which reruns getSql against the local tables.
 * Typing only reruns the local query, while the first newSearch, the refresh item and a bottom
 * overscroll start requests. Observers are registered in onResume and dropped in onStop, and the
 * host activity must be a Find_Suggestion_Act, which receives the loaded profile ids.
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
import com.vallarel.sirklet.db.model.Frnd_SuggestionDetail;
import com.vallarel.sirklet.db.model.UserSearchHistory;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_SuggestionDetail;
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

@TargetApi(3)
public class Find_Suggest_Frag extends SirkletFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
		OverscrollListView.OverscrollListener
{

	/**
	 * Builds the raw SQL for the grid. The inner query pairs each type-2 FriendSuggestion with its
	 * SendType 0 detail row, which names the suggested profile. The outer query counts the
	 * SendType 1 detail rows of the same suggestion into the info column. A null or empty keyword
	 * adds no filter; otherwise name or PIN must contain it.
	 */
	public String getSql(String keyword)
	{
		// sub query for suggested users, joined with all known user data
		String subQ_suggested = "subQ_suggested";
		// UserAll merges UserProfileTmp rows not already in UserProfile with the UserProfile and
		// UserData rows. GROUP BY innerUnion._id keeps one row per id, and the database picks
		// which source's row survives when an id is in several tables. The second entry of each
		// pair is the result name read later through subQ_suggested, so PIN and the SID column
		// added after it must stay for the outer query.
		String sql_suggested = " SELECT "
				+ SQLWrapper.select_bulk("UserAll", new String[][] {
						{ "_id", "_id" },
						{ "NickName", "name" },
						{ "ActiveStatus", "activeStatus" },
						{ "Verification", "verified" },
						{ "Picture", "picture" },
						{ "AvailableStatus", "olStatus" },
						{ "Location", "location" },
						{ "PIN", "PIN" },
						{ "NickName", "orderStat" } })
				+ ", FriendSuggestion._id as SID FROM FriendSuggestion, FriendSuggestionDetail, "
				+ "(SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, "
				+ "UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, "
				+ "UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, "
				+ "UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, "
				+ "UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, "
				+ "UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, "
				+ "UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, "
				+ "UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, "
				+ "UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp "
				+ "WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  "
				+ "SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, "
				+ "UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, "
				+ "UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, "
				+ "UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, "
				+ "UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, "
				+ "UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, "
				+ "UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, "
				+ "UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile "
				+ "UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, "
				+ "UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, "
				+ "UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, "
				+ "UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, "
				+ "UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, "
				+ "UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, "
				+ "UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable "
				+ "FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll "
				+ "WHERE FriendSuggestion._id=FriendSuggestionDetail.SuggestionId "
				+ "AND FriendSuggestion.SuggestionTypeId = 2 "
				+ "AND FriendSuggestionDetail.Pid=UserAll._id "
				+ "AND FriendSuggestionDetail.SendType=0";

		// Wrapped and aliased so the outer query can join it as a derived table and read its
		// columns as subQ_suggested.x.
		sql_suggested = "(" + sql_suggested + ") as " + subQ_suggested;

		// The prefix is spliced between double quotes with a trailing space and joined to the
		// count. For example, three SendType 1 detail rows for one SID give info as the prefix
		// followed by " 3".
		String pre_suggested = getString(R.string.ketPostSuggested);

		// get suggestion id and message
		String r = " SELECT "
				+ SQLWrapper.select_bulk(subQ_suggested, new String[][] {
						{ "_id", "_id" },
						{ "name", "name" },
						{ "verified", "verified" },
						{ "picture", "picture" },
						{ "activeStatus", "activeStatus" },
						{ "olStatus", "olStatus" },
						{ "location", "location" },
						{ "orderStat", "orderStat" } })
				+ ", \"" + pre_suggested + " \" "
				+ "|| COUNT(FriendSuggestionDetail._id)  as info FROM "
				+ sql_suggested
				+ ", FriendSuggestionDetail WHERE FriendSuggestionDetail.SuggestionId="
				+ subQ_suggested + ".SID AND FriendSuggestionDetail.SendType=1";

		if (keyword != null && !keyword.equalsIgnoreCase(""))
		{
			// double quotes delimit the pattern, so they are doubled
			String safeKeyword = keyword.replace("\"", "\"\"");
			// Example: keyword a"b adds name LIKE "%a""b%" OR PIN LIKE "%a""b%". It is appended
			// before GROUP BY so that it extends the WHERE clause.
			r += " AND (" + subQ_suggested + "."
					+ "name" + " LIKE \"%" + safeKeyword + "%\""
					+ " OR " + subQ_suggested + "." + "PIN"
					+ " LIKE \"%" + safeKeyword + "%\"" + ")";
		}

		// one row per suggestion
		r += " GROUP BY " + subQ_suggested + ".SID";

		return r;
	}

	private SetupView sv;
	private Context context;
	private View view;

	private DBAccess dba;

	/**
	 * _id of the UserSearchHistory row the screen follows. Only search sets it; both observers,
	 * the refresh item and overscroll paging read it.
	 */
	private int curSearchId;

	private ViewGroup lyt_header;
	private EditText et_search;
	private TextView tv_warning;
	private ProgressBar loading;
	private OverscrollGridView gridView;
	private Find_Adapter adp;
	/**
	 * Static, so the ids taken from Act_LoggedOn in onStop outlive this instance and reach the
	 * activity again in onResume. It stays null until the first onStop.
	 */
	private static ArrayList<Integer> pidList;

	/**
	 * Created in onCreateView, before onResume registers it against the UserSearchHistory URI.
	 */
	ContentObserver obs;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
		sv = new SetupView(context);
		// DB
		dba = new DBAccess(context);

		// ADP
		adp = new Find_Adapter(getFragmentManager(), context, null, 1, 2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.find_suggest_frag, null);
		sv.stylize(view, ThemeManager.STYLE_VG.SUBCONTENT);

		lyt_header = (ViewGroup) view.findViewById(R.id.lyt_header);
		sv.stylize(lyt_header, ThemeManager.STYLE_VG.HEADER_ACCENT);

		et_search = (EditText) view.findViewById(R.id.et_search);
		sv.stylize(et_search, ThemeManager.STYLE_ET.PLAIN);

		et_search.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			// Each edit restarts loader 4 so that onCreateLoader reads the new text into getSql.
			// No history row is created and no request is sent, so typing only filters suggestions
			// already stored locally.
			@Override
			public void afterTextChanged(Editable s)
			{
				getLoaderManager().restartLoader(4, null,
						Find_Suggest_Frag.this);
			}
		});

		tv_warning = (TextView) view.findViewById(R.id.tv_warning);
		sv.stylize(tv_warning, ThemeManager.STYLE_TV.DARK_S);

		gridView = (OverscrollGridView) view.findViewById(R.id.gridView);
		gridView.setAdapter(adp);
		gridView.setOnItemClickListener(this);
		gridView.setOverscrollListener(this);

		loading = (ProgressBar) view.findViewById(R.id.loading);
		// Stays hidden until the history observer sees a result count of -1.
		loading.setVisibility(View.GONE);

		// Rereads the current search row on every UserSearchHistory change. A count of -1 shows
		// the spinner, 0 shows the warning, and any other count hides both. If the row is missing,
		// the views are left as they are.
		obs = new ContentObserver(new Handler())
		{

			@Override
			public void onChange(boolean selfChange)
			{
				UserSearchHistory searchState = dba
						.query_byID(UserSearchHistory.class,
								new Tbl_UserSearchHistory().getUri(),
								curSearchId);

				if (searchState != null)
				{
					if (searchState.SEARCH_RESULT_COUNT == -1)
					{
						loading.setVisibility(View.VISIBLE);
						tv_warning.setVisibility(View.GONE);
					} else
					{
						if (searchState.SEARCH_RESULT_COUNT == 0)
						{
							loading.setVisibility(View.GONE);
							tv_warning.setVisibility(View.VISIBLE);
						} else
						{
							loading.setVisibility(View.GONE);
							tv_warning.setVisibility(View.GONE);
						}
					}
				}
			}
		};

		// Each new view starts an empty-keyword search, which inserts a new history row and makes
		// it current.
		newSearch("");

		// Restarts loader 4 whenever UserProfileTemp changes, so rows written there are queried
		// into the grid again. onCreateLoader builds its query from the search text alone, not
		// from this bundle.
		obsUserProfileTmp = new ContentObserver(new Handler())
		{

			@Override
			public void onChange(boolean selfChange)
			{
				Bundle bundle = new Bundle();
				bundle.putInt("_id", curSearchId);
				getLoaderManager().restartLoader(4,
						bundle, Find_Suggest_Frag.this);
			}
		};

		// context menu
		registerForContextMenu(gridView);

		return view;
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// The id list is snapshot before the observers are dropped, so onResume can hand it back
		// to the activity. While stopped, no reloads or spinner changes occur.
		pidList = Act_LoggedOn.getProfileIdList();

		if (obs != null)
			context.getContentResolver().unregisterContentObserver(obs);

		if (obsUserProfileTmp != null)
			context.getContentResolver().unregisterContentObserver(
					obsUserProfileTmp);

	}

	public void clear()
	{

	}

	/**
	 * Inserts a history row with the keyword, page 0 and a random transaction id. The row id
	 * returned by insert becomes curSearchId through search.
	 */
	public void newSearch(String keyword)
	{

		clear();
		UserSearchHistory search = new UserSearchHistory();
		search.SEARCH_NICKNAME = keyword;
		search.SEARCH_PAGE = 0;
		search.TRANSACTION_ID = UUID.randomUUID().toString();
		int id = dba.insert(new Tbl_UserSearchHistory().getUri(), search);
		search(id, 0);
	}

	/**
	 * Resets the stored page of an existing search to 0 before searching again. A missing row
	 * skips the update, but the search still runs from page 0.
	 */
	public void refresh(int searchId)
	{

		clear();
		UserSearchHistory sett = dba.query_byID(
				UserSearchHistory.class,
				new Tbl_UserSearchHistory().getUri(), searchId);

		if (sett != null)
		{
			sett.SEARCH_PAGE = 0;
			dba.update_byID(new Tbl_UserSearchHistory().getUri(), sett, null,
					searchId, false);
		}

		search(searchId, 0);
	}

	public void nextPage(int searchId)
	{
		UserSearchHistory sett = dba.query_byID(
				UserSearchHistory.class,
				new Tbl_UserSearchHistory().getUri(), searchId);

		// Pages forward only when the row exists and no request is pending (count -1), so repeated
		// bottom overscrolls during a load ask for nothing extra. Example: a stored page of 2
		// requests page 3.
		if (sett != null && sett.SEARCH_RESULT_COUNT != -1)
			search(searchId, sett.SEARCH_PAGE + 1);
	}

	// the search logic here
	// params :
	// id
	// page
	public void search(int id, int page)
	{

		// Order matters: the row is marked pending, then the page is requested, then the loader is
		// started. initLoader reuses loader 4 if it already exists instead of querying again.
		curSearchId = id;
		// first we set last search state

		UserSearchHistory search = new UserSearchHistory();
		// The -1 written here is what obs shows as loading and what nextPage treats as busy.
		search.SEARCH_RESULT_COUNT = -1;
		dba.update(new Tbl_UserSearchHistory().getUri(), search,
				new String[] { "searchResultCount" },
				"_id=?",
				new String[] { curSearchId + "" });


		// then we call ctrlview to update data
		CtrlView_Social.getSuggestionByRequest(context, curSearchId, page);

		// finally we start loader, loader will be restarted in
		// obsUserProfileTmp
		getLoaderManager().initLoader(4, null,
				Find_Suggest_Frag.this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Hands the ids saved in onStop back to the host, which must be a Find_Suggestion_Act or
		// the cast fails.
		if (pidList != null)
			((Find_Suggestion_Act)getActivity()).addProfileId1(pidList);
		
		setHasOptionsMenu(true);
		// Unregistering first keeps an observer from being registered twice when onResume runs
		// again without onStop. The false flag limits each observer to its exact table URI, not
		// descendant URIs.
		context.getContentResolver().unregisterContentObserver(obs);
		context.getContentResolver().unregisterContentObserver(obsUserProfileTmp);
		context.getContentResolver().registerContentObserver(
				new Tbl_UserSearchHistory().getUri(), false, obs);
		context.getContentResolver().registerContentObserver(
				new Tbl_UserProfileTemp().getUri(), false, obsUserProfileTmp);
	}

	ContentObserver obsUserProfileTmp;

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		// The keyword is read from the text box when the loader is created, so each restart picks
		// up the current text.
		String keyword = et_search.getText().toString();

		String[] uri = new String[] { new Tbl_UserProfileTemp().getUri().toString() };
		// Queries through DBProvider.URI_SQL_QUERY, with getSql as the selection and the
		// UserProfileTemp URI string as the only selection argument.
		CursorLoader loader = new CursorLoader(context, DBProvider.URI_SQL_QUERY,
				null, getSql(keyword), uri, null);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor)
	{
		// The grid shows the new cursor, and the host receives its _id column, which holds each
		// suggested user's id from the query.
		adp.swapCursor(cursor);
		((Find_Suggestion_Act)getActivity()).appendProfileId1(cursor, "_id");
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0)
	{
		adp.swapCursor(null);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		MenuItem om_refresh = menu.add(R.string.find_refresh);
		om_refresh
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
				{

					@Override
					public boolean onMenuItemClick(MenuItem item)
					{
						// Empties UserProfileTemp, whose rows feed UserAll, then searches the
						// current row again from page 0. Returning false leaves the click
						// unconsumed.
						dba.delete_table(new Tbl_UserProfileTemp().getUri());
						search(curSearchId, 0);
						return false;
					}
				});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		// Only the grid has a context menu. Profile, chat and suggesters are always offered, and
		// friendship actions depend on the user type.
		if (v.equals(gridView))
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			final int id = (int) info.id;

			MenuItem cm_profil = menu
					.add(getText(R.string.menuTampilkanProfilPengguna));
			cm_profil
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
					{
						@Override
						public boolean onMenuItemClick(MenuItem item)
						{
							ActionController.open_Trc_Timeline_Act(context, id);
							return true;
						}
					});

			MenuItem cm_chat = menu.add(getText(R.string.menuKirimPesan));
			cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
				{
					@Override
					public boolean onMenuItemClick(MenuItem item)
					{
						ActionController.open_ChatRoom(context,
								1, id, 0);
						return true;
					}
				});

			MenuItem cm_suggest = menu
					.add(getText(R.string.menuTampilkanTemanYangMenyarankan));
			cm_suggest
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
					{
						@Override
						public boolean onMenuItemClick(MenuItem item)
						{
							openSuggestFriend(id);
							return true;
						}
					});

			// User types other than 5, 3 and 0 get no friendship action.
			int userType = ActionController.actionGetUserType(context
					.getContentResolver(), id);

			// 5: request received, 3: request sent, 0: no relation
			if (userType == 5)
			{
				MenuItem cm_accept = menu
						.add(getText(R.string.menuTerimaPermintaanTeman));
				cm_accept.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
					{
						@Override
						public boolean onMenuItemClick(MenuItem item)
						{
							CtrlView_Social.acceptFriendRequest(context, id);
							return true;
						}
					});

				MenuItem cm_reject = menu
						.add(getText(R.string.menuTolakPermintaanTeman));
				cm_reject
						.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
						{
							@Override
							public boolean onMenuItemClick(MenuItem item)
							{
								CtrlView_Social.rejectFriendRequest(context, id);
								return true;
							}
						});
			} else
			{
				if (userType == 3)
				{
					MenuItem cm_resend = menu
							.add(getText(R.string.menuKirimUlangPermintaanTeman));
					cm_resend
							.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
							{
								@Override
								public boolean onMenuItemClick(MenuItem item)
								{
									CtrlView_Social.resendFriendRequest(context,
											id);
									return true;
								}
							});

					MenuItem cm_cancel = menu
							.add(getText(R.string.menuBatalkanPermintaanTeman));
					cm_cancel
							.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
							{
								@Override
								public boolean onMenuItemClick(MenuItem item)
								{
									CtrlView_Social.cancelFriendRequest(context,
											id);
									return true;
								}
							});
				}

				else
				{
					if (userType == 0)
					{
						MenuItem cm_add = menu
								.add(getText(R.string.menuTambahkanSebagaiTeman));
						cm_add.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
							{
								@Override
								public boolean onMenuItemClick(MenuItem item)
								{
									// Opens the invite dialog for this profile. On success the
									// adapter is only told to redraw; a cancel does nothing.
									Bundle bundleInvite = new Bundle();
									bundleInvite
											.putInt(
													DialogFragmentInvite.KEY_TYPE,
													DialogFragmentInvite.TYPE_INVITE_FRIEND);
									bundleInvite.putInt(
											DialogFragmentInvite.KEY_PROFILEID,
											id);

									DialogFragmentInvite dialog = new DialogFragmentInvite();
									dialog.setArguments(bundleInvite);
									dialog
											.show(
													getFragmentManager(),
													ActionBarController.TAG_DialogFragmentInvite);

									OnDialogFragmentDismissListener listener = new OnDialogFragmentDismissListener()
									{

										@Override
										public void onSuccess(Bundle arg)
										{
											adp.notifyDataSetChanged();

										}

										@Override
										public void onCancel(Bundle arg)
										{
										}
									};

									dialog.setListener(listener);

									return true;
								}
							});
					}
				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView,
			int position, long itemId)
	{

		// A tap opens that user's timeline with the adapter's item id, the same id the context
		// menu actions use.
		if (parent.equals(gridView))
			ActionController.open_Trc_Timeline_Act(context, (int) itemId);

	}

	/**
	 * Opens the dialog of friends who suggested this profile, using suggestion type 2 to match
	 * getSql. The suggestion id is added only when a SendType 0 detail row exists for the profile,
	 * and the first match is used if there are several.
	 */
	public void openSuggestFriend(int pid)
	{
		Bundle bundle = new Bundle();
		bundle.putInt(PF_ViewFriendSuggestion.KEY_SUGGESTTYPE, 2);
		bundle.putInt(PF_ViewFriendSuggestion.KEY_PROFILEID, pid);

		Frnd_SuggestionDetail frndSug = dba
				.query_first(
						Frnd_SuggestionDetail.class,
						new Tbl_Frnd_SuggestionDetail().getUri(),
						"Pid=? AND SendType=?",
						new String[] { pid + "", "0" },
						null);
		if (frndSug != null)
		{
			bundle.putInt(PF_ViewFriendSuggestion.KEY_SUGGESTID, frndSug.ID);
		}

		PF_ViewFriendSuggestion dialog = new PF_ViewFriendSuggestion();
		dialog.setArguments(bundle);
		dialog.show(getFragmentManager(),
				ActionBarController.TAG_DialogFragmentViewFriendSuggestion);
	}

	@Override
	public void onOverscroll(View view, boolean onBottom)
	{
		// Only a bottom overscroll of the grid pages forward; nextPage ignores the call while the
		// search is pending.
		if (view.equals(gridView) && onBottom)
			nextPage(curSearchId);
	}

}

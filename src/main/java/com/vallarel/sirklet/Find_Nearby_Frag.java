/*
 * Shows a grid of people found near the device's current position, with an optional nickname or
 * PIN filter. A search starts in newSearch, which checks GPS, records a new UserSearchHistory row
 * and hands off to search; search marks that row as running, asks CtrlView_Social for a page of
 * results and restarts loader 2. The loader runs the join built by getSql, and its cursor feeds
 * the adapter and the host activity's profile id list. Two content observers, registered in
 * onResume and dropped in onStop, refresh the status views and reload the grid when the tables
 * change.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.Find_Adapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.UserSearchHistory;
import com.vallarel.sirklet.db.tables.Tbl_UserFindResult;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserSearchHistory;
import com.vallarel.sirklet.dialog.DialogFragmentInvite;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.services.MyLimeService;
import com.vallarel.sirklet.type.OnDialogFragmentDismissListener;
import com.vallarel.sirklet.view.OverscrollGridView;
import com.vallarel.sirklet.view.OverscrollListView;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Fragment : Find Nearby
 * PARENT_CLASS : SirkletFragment
 * Fragment ini berfungsi sebagai tampilan List pengguna yang berada di sekitar lokasi user
 */

@TargetApi(3)
public class Find_Nearby_Frag extends SirkletFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
		AdapterView.OnItemClickListener, OverscrollListView.OverscrollListener {

	/**
	 * Static, so it outlives this fragment instance: onStop fills it from Act_LoggedOn and
	 * onResume hands it back to the host activity when it is not null.
	 */
	private static ArrayList<Integer> pidList;
	private TextView tv_warning;
	private EditText et_search;
	private ImageButton btn_search;
	private ImageButton imgBtnRefresh;
	private ViewGroup lyt_header;
	private ProgressBar loading;
	ContentObserver obs;
	ContentObserver obsUserProfileTmp; // if link added/removed
	/**
	 * Row id of the UserSearchHistory entry being shown; it stays 0 until the first search, and
	 * newSearch reads 0 as "no old results to delete".
	 */
	private int curSearchId;
	private Location curLoc;
	private Find_Adapter adp;
	private OverscrollGridView gridView;
	private Context context;
	private DBAccess dba;
	private SetupView sv;
	private View view;

	/**
	 * Builds the grid's query by joining one search's history row to its find results and to the
	 * cached profiles, with columns renamed to the adapter's names. When the filter is not empty,
	 * it adds a case where the nickname or the PIN contains the filter. Double quotes in the
	 * filter are doubled, so a"b becomes the literal "%a""b%". Rows are sorted by the profile's
	 * dateCreated, which is exposed as orderStat.
	 */
	public String getSql(int searchId, String filter) {
		// get filtered UserProfileTmp & sort order by dateCreated ASC
		String sql = "SELECT "
				+ SQLWrapper.select_bulk(
						"UserProfileTmp",
						new String[][] { { "_id", "_id" },
								{ "NickName", "name" },
								{ "ActiveStatus", "activeStatus" },
								{ "Verification", "verified" },
								{ "Picture", "picture" },
								{ "AvailableStatus", "olStatus" },
								{ "Location", "location" },
								{ "dateCreated", "orderStat" } });
		sql += " FROM " + "UserSearchHistory" + ","
				+ "UserFindResult" + ","
				+ "UserProfileTmp" + " WHERE "
				+ "UserSearchHistory" + "._id="
				+ searchId;
		sql += " AND " + "UserSearchHistory" + "._id="
				+ "UserFindResult" + ".searchId";
		sql += " AND " + "UserFindResult" + ".pid="
				+ "UserProfileTmp" + "._id";
		// A null or empty filter adds no condition, so every result of the search is listed.
		if (filter != null && !filter.equalsIgnoreCase("")) {
			// escape quotes so the filter stays inside the literal
			String escaped = filter.replace("\"", "\"\"");
			// filter by nickname
			sql += " AND (";
			sql += "UserProfileTmp" + "."
					+ "NickName" + " LIKE \"%" + escaped + "%\"";
			// or filter by PIN
			sql += " OR ";
			sql += "UserProfileTmp" + "."
					+ "PIN" + " LIKE \"%" + escaped + "%\"";
			sql += ")";
		}

		sql += " ORDER BY " + "orderStat" + " ASC ";

		return sql;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		sv = new SetupView(context);
		dba = new DBAccess(context);
		// The adapter starts with no cursor; onLoadFinished supplies one.
		adp = new Find_Adapter(getFragmentManager(), context, null, 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.find_nearby_frag, null);
		sv.stylize(view, ThemeManager.STYLE_VG.SUBCONTENT);

		// layout
		lyt_header = (ViewGroup) view.findViewById(R.id.lyt_header);
		sv.stylize(lyt_header, ThemeManager.STYLE_VG.HEADER_ACCENT);
		// et_search
		et_search = (EditText) view.findViewById(R.id.et_search);
		sv.stylize(et_search, ThemeManager.STYLE_ET.PLAIN);
		// btn_search
		btn_search = (ImageButton) view.findViewById(R.id.btn_search);
		sv.stylize(btn_search, ThemeManager.STYLE_IMGBTN.ACCENT);
		btn_search.setImageDrawable(sv.getDynamicIcon("dicon_search"));
		btn_search.setOnClickListener(this);

		// tv_warning
		tv_warning = (TextView) view.findViewById(R.id.tv_warning);
		sv.stylize(tv_warning, ThemeManager.STYLE_TV.DARK_S);


		// gridview
		gridView = (OverscrollGridView) view.findViewById(R.id.gridView);
		gridView.setAdapter(adp);
		gridView.setOnItemClickListener(this);
		gridView.setOverscrollListener(this);

		// loading and tv_warning must be bound before newSearch runs at the end of this method,
		// because it writes to both.
		loading = (ProgressBar) view.findViewById(R.id.loading);
		loading.setVisibility(View.GONE);

		// setup listener
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				UserSearchHistory searchState = dba.query_byID(
						UserSearchHistory.class,
						new Tbl_UserSearchHistory().getUri(), curSearchId);
				if (searchState != null) {
					if (searchState.SEARCH_RESULT_COUNT == -1) {
						// searching...
						loading.setVisibility(View.VISIBLE);
						tv_warning.setVisibility(View.GONE);
					} else if (searchState.SEARCH_RESULT_COUNT == 0) {
						// no result
						loading.setVisibility(View.GONE);
						tv_warning.setVisibility(View.VISIBLE);
						tv_warning.setText(getResources().getString(
								R.string.findFriendNoResult));
					} else {
						// done loading
						loading.setVisibility(View.GONE);
						tv_warning.setVisibility(View.GONE);
					}
				}
			}
		};
		// Runs an unfiltered search as soon as the view exists; view must already be set, since
		// newSearch takes its context from it.
		newSearch("");

		// Fires when cached profiles change and reloads the grid for the current search, so its
		// rows match the profile table.
		obsUserProfileTmp = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				Bundle bundle = new Bundle();
				bundle.putInt("_id", curSearchId);
				getLoaderManager().restartLoader(2, bundle,
						Find_Nearby_Frag.this);
			}
		};

		imgBtnRefresh = (ImageButton) view.findViewById(R.id.imgBtnRefresh);
		imgBtnRefresh.setImageDrawable(sv.getDynamicIcon("dicon_refresh_no_bg"));
		sv.stylize(imgBtnRefresh, ThemeManager.STYLE_IMGBTN.FLOAT);
		imgBtnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String filter = et_search.getText().toString();
				newSearch(filter);
			}
		});

		registerForContextMenu(gridView);

		return view;
	}

	@Override
	public void onStop() {
		super.onStop();

		// Saves the logged-on profile ids so onResume can give them back to the host activity.
		pidList = Act_LoggedOn.getProfileIdList();

		// The observers are registered in onResume, which first drops an earlier registration.
		if (obs != null) {
			context.getContentResolver().unregisterContentObserver(obs);
		}
		if (obsUserProfileTmp != null) {
			context.getContentResolver().unregisterContentObserver(
					obsUserProfileTmp);
		}
	}

	/**
	 * Starts a fresh search only when the GPS provider is on and MyLimeService has a position;
	 * otherwise it shows a warning and hides the spinner.
	 */
	public void newSearch(String filter) {
		// no GPS
		LocationManager service = (LocationManager) getActivity()
				.getSystemService(Context.LOCATION_SERVICE);
		boolean enabledGPS = service
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!enabledGPS) {
			tv_warning.setVisibility(View.VISIBLE);
			tv_warning
					.setText(getResources().getString(R.string.warningNoGPS));
			loading.setVisibility(View.GONE);
		} else {
			// GPS position not available
			Location loc = MyLimeService.getLocation(view.getContext());
			if (loc == null) {
				tv_warning.setVisibility(View.VISIBLE);
				tv_warning
						.setText(getResources().getString(
								R.string.warningNoGPSPosition));
				loading.setVisibility(View.GONE);
			} else {
				// GPS available
				tv_warning.setVisibility(View.GONE);

				// delete old search results
				if (curSearchId != 0) {
					dba.delete(new Tbl_UserFindResult().getUri(),
							"searchId=?", new String[] { ""
									+ curSearchId });
				}

				// apply new filter
				UserSearchHistory search = new UserSearchHistory();
				search.SEARCH_NICKNAME = filter;
				search.SEARCH_PAGE = 0;
				search.TRANSACTION_ID = UUID.randomUUID().toString();

				int id = dba.insert(new Tbl_UserSearchHistory().getUri(),
						search);
				search(loc, id, 0);

			}
		}
	}

	/**
	 * Requests the next page of results for the given search, unless that
	 * search is still running.
	 */
	public void nextPage(Location loc, int searchId) {
		if (loc != null) {
			UserSearchHistory sett = dba.query_byID(UserSearchHistory.class,
					new Tbl_UserSearchHistory().getUri(), searchId);
			if (sett != null) {
				if (sett.SEARCH_RESULT_COUNT != -1) {// searching status
					search(loc, searchId, sett.SEARCH_PAGE + 1);
				}
			}
		}
	}

	/**
	 * Marks the search as running, requests the given page from the host and
	 * reloads the grid.
	 */
	public void search(Location loc, int searchId, int page) {
		if (loc != null) {

			curLoc = loc;
			curSearchId = searchId;

			// setting to get data
			UserSearchHistory serch = new UserSearchHistory();
			// Only searchResultCount is written, so the filter and page of the row stay as they
			// were. The value -1 is what nextPage and the history observer treat as a running
			// search.
			serch.SEARCH_RESULT_COUNT = -1;
			dba.update(new Tbl_UserSearchHistory().getUri(), serch,
					new String[] { "searchResultCount" },
					"_id=?", new String[] { ""
							+ curSearchId });

			// try to get data from host
			CtrlView_Social.searchFriendNearby(context, curLoc, curSearchId,
					page);

			// try to show it on gridView
			Bundle arg = new Bundle();
			arg.putInt("_id", curSearchId);
			getLoaderManager().restartLoader(2, arg, this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

        if(pidList != null) {
            ((Find_Suggestion_Act) getActivity()).addProfileId1(pidList);
        }
        setHasOptionsMenu(true);
        // Unregistering first means a resumed fragment holds one registration per observer, not
        // one more on each resume.
        context.getContentResolver().unregisterContentObserver(obs);
        context.getContentResolver().unregisterContentObserver(obsUserProfileTmp);
        // The false argument limits each observer to changes on that exact table URI.
        context.getContentResolver().registerContentObserver(new Tbl_UserSearchHistory().getUri(), false, obs);
        context.getContentResolver().registerContentObserver(new Tbl_UserProfileTemp().getUri(), false, obsUserProfileTmp);
    }

	/**
	 * Only loader id 2 is handled; any other id gets a null loader. The raw SQL travels as the
	 * selection to DBProvider's SQL-query URI, with the find-result table URI as the only
	 * selection argument. The filter is read from the search box at load time, so a reload started
	 * by an observer also uses whatever text is in the box then.
	 */
	public Loader<Cursor> onCreateLoader(int arg0, Bundle args) {
		CursorLoader cursorLoader = null;
		if (arg0 == 2) {
			String[] from = new String[] { new Tbl_UserFindResult().getUri().toString() };

			String filter = et_search.getText().toString();
			int searchId = 0;
			if (args != null) {
				searchId = args.getInt("_id");
			}
			cursorLoader = new CursorLoader(context, DBProvider.URI_SQL_QUERY,
					null, getSql(searchId, filter), from, null);
		}
		return cursorLoader;
	}

	/**
	 * Both this method and onResume cast the host activity to Find_Suggestion_Act, so the fragment
	 * must be hosted by one.
	 */
	public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
		switch (arg0.getId()) {
			case 2:
				adp.swapCursor(arg1);
				((Find_Suggestion_Act) getActivity()).appendProfileId1(arg1,
						"_id");
				break;
			default:
				break;
		}
	}

	/**
	 * Releases the adapter's cursor when the loader's data is no longer valid.
	 */
	public void onLoaderReset(Loader<Cursor> arg0) {
		adp.swapCursor(null);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_search)) {
			String filter = et_search.getText().toString();
			newSearch(filter);
		}
	}

	public void onPrepareOptionsMenu (Menu menu) {

        super.onPrepareOptionsMenu (menu);
        // The refresh item clears the cached profile table and then starts a new unfiltered
        // search. Returning false lets the menu's normal item handling go on after this listener.
        MenuItem  om_refresh = menu.add(R.string.find_refresh);
        om_refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                dba.delete_table(new Tbl_UserProfileTemp().getUri());
                newSearch("");
                return false;
            }
        });

    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {


		if (v.equals(gridView)) {



			final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The adapter row id is the cached profile's _id from getSql, so it serves as the
			// profile id in every action below.
			final int id = (int) info.id; // profile.ID

			MenuItem cm_profil = menu.add(getText(R.string.menuTampilkanProfilPengguna));
			cm_profil
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							ActionController.open_Trc_Timeline_Act(context,id);

							return true;
						}
					});

			MenuItem cm_chat = menu.add(getText(R.string.menuKirimPesan));
			cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					ActionController.open_ChatRoom(context,1,id,0);
					return true;
				}
			});

            // The user type decides which friend actions are added. Type 5 gets accept and reject,
            // type 3 gets resend and cancel, and type 0 gets add-as-friend. Any other value gets
            // only the profile and chat items.
            int userType = ActionController.actionGetUserType (context.getContentResolver(), id);
            if (userType == 5) {

				MenuItem cm_accept = menu.add(getText(R.string.menuTerimaPermintaanTeman));
				cm_accept.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// ft incoming --> accept
						CtrlView_Social.acceptFriendRequest(context,id);
						return true;
					}
				});
				MenuItem cm_reject = menu.add(getText(R.string.menuTolakPermintaanTeman));
				cm_reject.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// ft incoming --> reject
						CtrlView_Social.rejectFriendRequest(context,id);
						return true;
					}

				});
			}
			else if (userType == 3) {

				MenuItem cm_resend = menu.add(getText(R.string.menuKirimUlangPermintaanTeman));
				cm_resend.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// ft New --> resend
						CtrlView_Social.resendFriendRequest(context,id);
						return true;
					}
				});
				MenuItem cm_cancel = menu.add(getText(R.string.menuBatalkanPermintaanTeman));
				cm_cancel.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// ft New --> cancel
						CtrlView_Social.cancelFriendRequest(context,id);
						return true;
					}
				});
			} else if (userType == 0) {
				MenuItem cm_add = menu.add(getText (R.string.menuTambahkanSebagaiTeman));
				cm_add.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {

						// Opens the invite dialog for this profile. The listener is attached after
						// show, and a successful invite redraws the grid.
						Bundle bundleInvite = new Bundle();
				bundleInvite.putInt(DialogFragmentInvite.KEY_TYPE,
						DialogFragmentInvite.TYPE_INVITE_FRIEND);
				bundleInvite.putInt(DialogFragmentInvite.KEY_PROFILEID, id);
				DialogFragmentInvite dialog = new DialogFragmentInvite();
				dialog.setArguments(bundleInvite);
				dialog.show(getFragmentManager(),
						ActionBarController.TAG_DialogFragmentInvite);
				OnDialogFragmentDismissListener listener = new OnDialogFragmentDismissListener() {

					@Override
					public void onSuccess(Bundle args) {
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.equals(gridView)) {
			// Grid item ids are profile ids, so a tap opens that profile's timeline.
			ActionController.open_Trc_Timeline_Act(context,(int) id);
		}
	}

	@Override
	public void onOverscroll(View view, boolean onBottom) {
		// Reaching the bottom of the grid loads the next page of the current search, using the
		// last position passed to search.
		if (view.equals(gridView) && onBottom) {
			nextPage(curLoc, curSearchId);
		}
	}

}

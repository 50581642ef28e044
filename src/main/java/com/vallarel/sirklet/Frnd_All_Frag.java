/*
 * Shows the user's friends as a searchable list, loaded by cursor loader 1 from a join of
 * UserProfile and Friend, and lets the user open a chat, view a profile, suggest a friend to
 * others or remove friends. Each edit in the search box restarts the loader, which rebuilds the
 * SQL from the current text. The result is swapped into the adapter, and an empty result shows a
 * warning chosen from the stored sync status. A delete-mode flag, flipped from the options menu or
 * by back, decides which footer button shows, how the adapter draws rows and what a tap does. A
 * content observer on the user profile table is registered in onResume and dropped in onStop, and
 * it re-notifies the friend table's URI.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.Frnd_Adapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class Frnd_All_Frag extends SirkletFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Context, view styler and database helper are created once in onCreate and shared by every
	 * later callback, so those callbacks rely on onCreate having run first.
	 */
	private Context context;
	private SetupView sv;
	private DBAccess dba;

	private View view;

	/**
	 * The search term lives only in this widget; onCreateLoader reads it every time it builds a
	 * query.
	 */
	private EditText et_search;

	private TextView tv_warnSync;

	private ViewGroup lyt_search,lytButton;

	private ImageButton btn_addNew;

	private Button btnRemove;

	private Frnd_Adapter adp;

	private ListView listView;

	private ContentObserver obs;
	/**
	 * False means normal mode. onCreateView resets it, so a recreated view never starts in delete
	 * mode.
	 */
	private boolean onDeleteMode = false;
	/**
	 * Static, so it is shared by all instances and outlives this fragment: onStop saves it from
	 * Act_LoggedOn and onResume hands it back to the host activity.
	 */
	private static ArrayList<Integer> pidList;

	/**
	 * Holds the profile picked in the suggest menu until onActivityResult, which resets it to 0
	 * whatever the result.
	 */
	private int selectedPID = 0;

	/**
	 * Joins UserProfile to Friend on UserProfile._id = Friend.Pid and renames each column to an
	 * adapter alias constant, so the adapter finds columns by those names.
	 */
	public String getSql(String keyword) {

		String r = " SELECT "

		+ SQLWrapper.select_bulk("UserProfile",
				new String[][] { { "_id", Frnd_Adapter.ALIAS_USER_PROFILE_ID },
						{ "Picture", Frnd_Adapter.ALIAS_PICTURE },
						{
								"AvailableStatus",
								Frnd_Adapter.ALIAS_ONLINE_STATUS },
						{ "NickName", Frnd_Adapter.ALIAS_NICKNAME }, {
								"ActiveStatus",
								Frnd_Adapter.ALIAS_ACTIVE_STATUS },
						{
								"Verification",
								Frnd_Adapter.ALIAS_VERIFICATION },
						{
								"LastUpdateStatus",
								Frnd_Adapter.ALIAS_LAST_STATUS } })

				+ ", " +

				SQLWrapper.select_bulk("Friend",
						new String[][] { { "_id", Frnd_Adapter.ALIAS_FRIEND_ID },
								{ "SetFunction", Frnd_Adapter.ALIAS_SF }, {
										"AliasName", Frnd_Adapter.ALIAS_ALIAS },

						})

				+ " FROM " + "UserProfile" + ","
				+ "Friend" + " WHERE " + "UserProfile"
				+ "." + "_id" + "=" + "Friend" + "."
				+ "Pid";

		// keyword must not be null; the EditText text always satisfies this. Example: "  ana "
		// trims to "ana" and adds a where_search clause on NickName, while blank or
		// whitespace-only input adds nothing and lists every friend.
		String kw = keyword.trim();
		if (!kw.equals("")) {
			r += " AND " + SQLWrapper.where_search("NickName", kw);
		}

		// The order is case-insensitive and applies with or without the search clause.
		r += " ORDER BY " + "UserProfile" + "."
				+ "NickName" + " COLLATE NOCASE ASC";

		return r;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		sv = new SetupView(context);

		dba = new DBAccess(context);

		// The adapter starts with no cursor; rows arrive later through swapCursor in
		// onLoadFinished.
		adp = new Frnd_Adapter(getActivity(), null, 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.frnd_all_frag, null);
		sv.stylize(view, ThemeManager.STYLE_VG.SUBCONTENT);

		// Resets the mode whenever the view is rebuilt, before switchMode(false) below applies it
		// to the widgets.
		onDeleteMode = false;

		lyt_search = (ViewGroup) view.findViewById(R.id.lyt_search);
		sv.stylize(lyt_search, ThemeManager.STYLE_VG.HEADER_ACCENT);

		et_search = (EditText) view.findViewById(R.id.et_search);
		sv.stylize(et_search, ThemeManager.STYLE_ET.PLAIN);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including each typed character, restarts loader 1 and drops the
				// previous load, so onCreateLoader runs again with the new text.
				getLoaderManager().restartLoader(1, null, Frnd_All_Frag.this);
			}
		});

		tv_warnSync = (TextView) view.findViewById(R.id.tv_warnSync);
		sv.stylize(tv_warnSync, ThemeManager.STYLE_TV.DARK_S);

		lytButton = (ViewGroup) view.findViewById(R.id.lytButton);
		sv.stylize(lytButton, ThemeManager.STYLE_VG.FOOTER);

		btnRemove = (Button) view.findViewById(R.id.btnRemove);
		sv.stylize(btnRemove, ThemeManager.STYLE_BTN.ACCENT);
		btnRemove.setOnClickListener(this);

		btn_addNew = (ImageButton) view.findViewById(R.id.btnAddNew);
		sv.stylize(btn_addNew, ThemeManager.STYLE_IMGBTN.FLOAT);
		btn_addNew.setImageDrawable(sv.getDynamicIcon("dicon_add_no_bg"));
		btn_addNew.setOnClickListener(this);

		listView = (ListView) view.findViewById(R.id.listView);

		listView.setAdapter(adp);
		listView.setOnItemClickListener(this);

		// The Handler is bound to the thread that runs onCreateView, so onChange runs there. A
		// change on the profile table is forwarded as a change on the friend table URI.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				context.getContentResolver().notifyChange(
						new Tbl_Frnd().getUri(), null);
			}
		};

		// initLoader reuses loader 1 if it already exists and may deliver its data at once, so the
		// adapter and tv_warnSync must already be set up above.
		getLoaderManager().initLoader(1, null, this);
		registerForContextMenu(listView);
		// Must come after every view lookup, since switchMode touches listView and both buttons.
		switchMode(false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);

		// Casts the host to Frnd_Act, while onLoadFinished casts it to Act_LoggedOn, so the host
		// must be both.
		if (pidList != null) {
			((Frnd_Act) getActivity()).addProfileId1(pidList);
		}

		if (obs != null) {
			// Unregistering first keeps a repeated onResume from leaving two registrations. With
			// notifyForDescendants false, only the exact profile URI is watched.
			context.getContentResolver().unregisterContentObserver(obs);
			context.getContentResolver().registerContentObserver(
					new Tbl_UserProfile().getUri(), false, obs);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		pidList = Act_LoggedOn.getProfileIdList();

		if (obs != null) {
			context.getContentResolver().unregisterContentObserver(obs);
		}
	}

	@SuppressLint("NewApi")
	public void onBack() {
		// Back while in delete mode only leaves delete mode; in normal mode it closes the
		// activity.
		if (onDeleteMode == true) {
			// rubah mode display
			switchMode(!onDeleteMode);
		} else {
			getActivity().finish();
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;

		// Only id 1 is handled; any other id returns a null loader.
		if (id == 1) {
			// Uri tabel Friend dikirim sebagai argumen query
			String[] uri = { new Tbl_Frnd().getUri().toString() };
			String searchKeyword = et_search.getText().toString();

			// The whole query goes to the provider's raw-SQL URI as the selection, with the friend
			// URI as the only selection argument. Projection and sort order are null because the
			// SQL carries both.
			loader = new CursorLoader(context, DBProvider.URI_SQL_QUERY, null,
					getSql(searchKeyword), uri, null);
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == 1) {

			// The loader closes the cursor it delivered before, so the adapter always takes the new
			// one. In delete mode the checked selection, kept by friend id, stays in place, and the
			// rest is skipped: no warning change and no profile ids appended.
			adp.swapCursor(cursor);
			if (onDeleteMode == false) {
				if (cursor.getCount() == 0) {

					// memeriksa apakah contact sudah disync sebelumnya
					ArrayList<Config> res = dba.query_all(Config.class,
							new Tbl_Config().getUri());

					// With no Config row the text is left unchanged, but the warning is still made
					// visible below.
					if (res.size() > 0) {
						Config data = res.get(0);

						int sync = data.SYNC_STATUS;

						// Example: SYNC_STATUS 7 or -1 shows warningGrupKontakKosong; 3 shows
						// warningSync.
						if (sync == -1 || sync >= 5) {
							tv_warnSync
									.setText(getResources()
											.getString(
													R.string.warningGrupKontakKosong));
						} else {
							tv_warnSync
									.setText(getResources().getString(
											R.string.warningSync));
						}
					}

					tv_warnSync.setVisibility(View.VISIBLE);
				} else {
					tv_warnSync.setVisibility(View.GONE);
				}

				((Act_LoggedOn) getActivity()).appendProfileId1(cursor,
						Frnd_Adapter.ALIAS_USER_PROFILE_ID);
			}

		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == 1) {
			// Releases the adapter's hold on the cursor the loader is about to close.
			adp.swapCursor(null);
		}
	}

	public void goTo_FindFriend() {
		ActionController.open_FindFriendAll(getActivity());
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_addNew)) {
			goTo_FindFriend();

		} else if (v.equals(btnRemove)) {
			// These are the ids that onItemClick toggled while in delete mode.
			final ArrayList<Integer> id = adp.getDataSet().getSelSet();

			// With nothing checked, the remove button just leaves delete mode without asking.
			if (id.size() > 0) {
				final DialogFragmentWarning dialog = new DialogFragmentWarning();

				String t = context.getString(R.string.hapusTeman);
				String c = context.getString(R.string.warningHapusTeman);
				String b1 = context.getString(R.string.ya);
				View.OnClickListener l1 = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Uses the ids captured when remove was pressed. Each contact is removed
						// one by one, then delete mode ends.
						for (int i : id) {
							CtrlView_Social.removeContact(context, i);
						}
						dialog.dismiss();
						switchMode(false);
					}
				};
				String b2 = context.getString(R.string.tidak);
				// "No" only closes the dialog, so delete mode and the checked ids stay.
				View.OnClickListener l2 = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				};

				dialog.show2Btn(getFragmentManager(), t, c, b1, l1, b2, l2);
			} else {
				switchMode(false);
			}

		}
	}

	/**
	 * ubah ke onDeleteMode
	 * 
	 */
	@SuppressLint("NewApi")
	public void switchMode(boolean deleteMode) {
		// The flag is set before the menu is invalidated, so onPrepareOptionsMenu labels the
		// toggle item from the new mode.
		onDeleteMode = deleteMode;

		// panggil interface onPrepareOptionsMenu
		getActivity().invalidateOptionsMenu();

		// get index dan top position dari current view di list
		int index = listView.getFirstVisiblePosition();
		View v = listView.getChildAt(0);
		// An empty list has no child at index 0, so the offset falls back to 0. Example: first
		// visible row 12 at top -30 is restored to the same place after the adapter changes mode.
		int top = (v == null) ? 0 : v.getTop();

		if (deleteMode == false) {
			btn_addNew.setVisibility(View.VISIBLE);
			btnRemove.setVisibility(View.GONE);

			adp.setDeleteMode(false);
		} else {
			btn_addNew.setVisibility(View.GONE);
			btnRemove.setVisibility(View.VISIBLE);
			adp.setDeleteMode(true);
		}

		listView.setSelectionFromTop(index, top);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		MenuItem om_FindFriend = menu.add(R.string.menuTambahTeman);
		om_FindFriend
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem arg0) {
						goTo_FindFriend();
						// Returning false leaves the click to the menu's normal handling.
						return false;
					}
				});

		MenuItem om_delete;

		// The toggle item's label depends on the current mode; its click flips the mode either
		// way.
		if (onDeleteMode == false) {
			om_delete = menu.add(R.string.menuFrndAllModeDelete);
		} else {
			om_delete = menu.add(R.string.menuFrndAllModeNormal);
		}

		om_delete
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					@SuppressLint("NewApi")
					public boolean onMenuItemClick(MenuItem arg0) {

						// rubah mode delete
						switchMode(!onDeleteMode);

						return false;
					}
				});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// Long-press items are offered only for the list and only in normal mode.
		if (v.equals(listView) && onDeleteMode == false) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

			// id dari item yang di-longpress
			long id = info.id;
			// The row id is looked up as a Friend id; if no row matches, the menu gets no items.
			final Frnd data = dba.query_byID(Frnd.class,
					new Tbl_Frnd().getUri(), id);

			if (data != null) {
				// Only friends with SET_FUNCTION 0 get any item.
				if (data.SET_FUNCTION == 0) {

					MenuItem cm_Terrace = menu
							.add(getText(R.string.menuTampilkanProfilPengguna));
					cm_Terrace
							.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

								@Override
								public boolean onMenuItemClick(MenuItem item) {

									ActionController.open_Trc_Timeline_Act(
											context, data.PID);

									return false;
								}
							});

					MenuItem cm_chat = menu.add(getText(R.string.menuKirimPesan));
					cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {

							ActionController.open_ChatRoom(context, 1,
									data.PID, 0);

							return false;
						}
					});

					// A friend whose PID is 2 gets the profile and chat items but not suggest or
					// delete.
					if (data.PID != 2) {

						MenuItem cm_suggest = menu
								.add(getText(R.string.menuSarankanPadaTeman));
						cm_suggest
								.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

									@Override
									public boolean onMenuItemClick(MenuItem item) {

										Bundle bundle = new Bundle();
										ActionController
												.open_PemilihanGrupKontak_SarankanTeman(
														getActivity(),
														data.PID, bundle);

										// onActivityResult reads this PID when the chooser returns
										// the chosen contacts.
										selectedPID = data.PID;
										return false;
									}
								});

						MenuItem cm_delete = menu
								.add(getText(R.string.menuHapusPertemanan));
						cm_delete
								.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

									@Override
									public boolean onMenuItemClick(MenuItem item) {

										final DialogFragmentWarning dialog = new DialogFragmentWarning();

										String t = context
												.getString(R.string.hapusTeman);
										String c = context
												.getString(R.string.warningHapusTeman);
										String b1 = context
												.getString(R.string.ya);
										View.OnClickListener l1 = new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// Removes one friend by its Friend id. Delete mode
												// does not change here, since this menu shows only
												// in normal mode.
												CtrlView_Social.removeContact(
														context, data.ID);

												dialog.dismiss();
											}
										};
										String b2 = context
												.getString(R.string.tidak);
										View.OnClickListener l2 = new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										};

										dialog.show2Btn(getFragmentManager(),
												t, c, b1, l1, b2, l2);

										return false;
									}
								});
					}
				}
			}

		}

	}

	// onListItemClick
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.equals(listView)) {

			// In normal mode a tap opens the chat with the friend's profile; in delete mode it
			// toggles the row's id in the adapter's selection.
			if (onDeleteMode == false) {
				final Frnd data = dba.query_byID(Frnd.class,
						new Tbl_Frnd().getUri(), id);

				if (data != null) {
					ActionController.open_ChatRoom(context, 1, data.PID, 0);
				}

			} else {
				// add/remove posisi sekarang
				adp.toggleId((int) id);
			}
		}

	}

	/**
	 * Callback from every Activity that this Fragment can call
	 * startActivityForResult(...)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is acted on; any other result just clears selectedPID below.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_SARANKAN_TEMAN) {
				String listOfUserId = data
						.getStringExtra(Contact_Chooser_Act.GET_ID_SET_STRING);

				// The chooser returns ids joined by ';'. Example: "4;9;15" becomes ["4","9","15"],
				// which is sent with selectedPID.
				CtrlView_Social.suggestionRequest(view.getContext(),
						selectedPID, listOfUserId.split(";"));
			}

		}

		// Cleared for every request code and result, so a stale PID never carries into a later
		// suggestion.
		selectedPID = 0;
	}

}

/*
 * Base screen for logged-in pages: it builds a layout with a toolbar, a navigation drawer and a
 * content frame, and subclasses place their views in that frame through the overridden
 * setContentView. The drawer list shows rows from the Tbl_App content URI, loaded by loader 410
 * into mDrawerListAdapter. A tap on a row either goes to an ActionController screen chosen by app
 * id, or launches or offers to install an external app. The drawer header shows the user's wall
 * picture, profile picture, name and an active/busy choice read from Tbl_UserData, and
 * invalidateDrawerHeader refreshes it on each resume. Static profile id lists, filled by
 * subclasses, are merged by getProfileIdList.
 */
package com.vallarel.sirklet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrl.Ctrl_Others;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Remover;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.model.App;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_App;
import com.vallarel.sirklet.db.tables.Tbl_Notif;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.util.SpannableUtil;
import com.vallarel.sirklet.view.NotifView;
import com.vallarel.sirklet.view.ProfilePicture;
import com.vallarel.sirklet.view.ScalePicture;

import java.util.ArrayList;

public class Act_LoggedOn extends Act_Sirklet{

	/**
	 * These lists are static, so every instance of this activity shares them. onCreate replaces
	 * them, onStop empties them while they are still the ones this instance created, and
	 * clearProfileId empties them. List 1 is filled from cursors and list 2 from ArrayLists.
	 */
	private static ArrayList<Integer> profileIdList1;
	private static ArrayList<Integer> profileIdList2;
	/**
	 * Records which shared lists this instance created, so onStop only empties them if a later
	 * instance's onCreate has not replaced them; if activity B is created after A, A's onStop
	 * leaves B's lists alone.
	 */
	private ArrayList<Integer> ownProfileIdList1;
	private ArrayList<Integer> ownProfileIdList2;
	private TextView tv_connection;
	/**
	 * Root view inflated in onCreate; onPause uses its window token and drawer clicks use its
	 * context.
	 */
	public View view;

	protected DrawerCursorAdapter mDrawerListAdapter;
	protected ActionBarDrawerToggle mDrawerToggle;
	protected FrameLayout vContent;
	protected Toolbar vToolbar;
	protected DrawerLayout vDrawer;
	protected ListView vDrawerList;
	protected View vDrawerHeader;

	protected ScalePicture vDrawerHeaderWall;
	protected ProfilePicture vDrawerHeaderPP;
	protected Username vDrawerHeaderUsername;
	protected ImageView vDrawerHeaderArrow;
	protected RadioButton rbDrawerHeaderActive, rbDrawerHeaderBusy;
	private CompoundButton.OnCheckedChangeListener oLCheckedListener;
	protected ViewGroup vgDrawerHeaderOL;
	protected LoaderManager.LoaderCallbacks<Cursor> mDrawerLoader;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Each new instance replaces the shared static lists, so anything collected under an
		// earlier instance is no longer returned by getProfileIdList.
		profileIdList1 = new ArrayList<Integer>();
		profileIdList2 = new ArrayList<Integer>();
		ownProfileIdList1 = profileIdList1;
		ownProfileIdList2 = profileIdList2;
		view = getView(R.layout.act_loggedon);
		sv.stylize(view, ThemeManager.STYLE_VG.APP_BG);

		vToolbar = (Toolbar) view.findViewById(R.id.sk_toolbar);
		setSupportActionBar(vToolbar);

		vDrawer = (DrawerLayout) view.findViewById(R.id.sk_root);
		mDrawerToggle = new ActionBarDrawerToggle(this, vDrawer, vToolbar,
				R.string.app_name, R.string.app_name) {

			// Title captured when the drawer opens; it stays null until the first open, so
			// onDrawerClosed then falls back to the activity title.
			private CharSequence actionBarTitle;

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				actionBarTitle = getSupportActionBar().getTitle();
				getSupportActionBar().setTitle(R.string.pagetitle_mainmenu);
				// Position 0 is the header view, so position 1 is the first app row.
				vDrawerList.setItemChecked(1, true);
			}

			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				if(actionBarTitle!=null)
					getSupportActionBar().setTitle(actionBarTitle);
				else
					getSupportActionBar().setTitle(getTitle());
			}
		};
        vDrawer.setDrawerListener(mDrawerToggle);

		vDrawerList = (ListView) view.findViewById(R.id.drawer_list);

		vDrawerHeader = getLayoutInflater().inflate(R.layout.sk_drawer_header, null);
		// Because the header takes list position 0, each app row's cursor index is one less than
		// its list position (see the click handler).
		vDrawerList.addHeaderView(vDrawerHeader);

		vDrawerHeaderWall = (ScalePicture) vDrawerHeader.findViewById(R.id.sk_wall);
		vDrawerHeaderWall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap on the wall picture flips the status radio group between shown and
				// hidden and swaps the arrow between up and down.
				if(vgDrawerHeaderOL.getVisibility() == View.GONE) {
					vgDrawerHeaderOL.setVisibility(View.VISIBLE);
					vDrawerHeaderArrow.setImageDrawable(sv.getThemeManager().getDrawable("dicon_arrow_up_light"));
				} else {
					vgDrawerHeaderOL.setVisibility(View.GONE);
					vDrawerHeaderArrow.setImageDrawable(sv.getThemeManager().getDrawable("dicon_arrow_down_light"));
				}
			}
		});

		vDrawerHeaderPP = (ProfilePicture) vDrawerHeader.findViewById(R.id.sk_pp);
		vDrawerHeaderUsername = (Username) vDrawerHeader.findViewById(R.id.sk_username);
		sv.stylize(vDrawerHeaderUsername, ThemeManager.STYLE_TV.LIGHT_P);

		vDrawerHeaderArrow = (ImageView) vDrawerHeader.findViewById(R.id.sk_ivCurArrow);
		vDrawerHeaderArrow.setImageDrawable(sv.getThemeManager().getDrawable("dicon_arrow_down_light"));

		vgDrawerHeaderOL = (ViewGroup) vDrawerHeader.findViewById(R.id.sk_radioGroup);
		vgDrawerHeaderOL.setBackgroundColor(sv.getThemeManager().getColor("primary_L"));

		// Only the button becoming checked triggers an update: 1 for active, 2 for busy. The
		// unchecked button's callback carries false and is ignored. These codes match the
		// AVAILABLE_STATUS test in invalidateDrawerHeader.
		oLCheckedListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					if(buttonView.equals(rbDrawerHeaderActive)) {
						CtrlView_Social.updateStatusOnline(Act_LoggedOn.this, 1);
					} else if(buttonView.equals(rbDrawerHeaderBusy)) {
						CtrlView_Social.updateStatusOnline(Act_LoggedOn.this, 2);
					}
				}
			}
		};

		rbDrawerHeaderActive = (RadioButton) vDrawerHeader.findViewById(R.id.rb_active);
		// Label is a space, an icon span sized to the button's text size, another space, then the
		// localized word.
		CharSequence text = TextUtils.concat(" ", SpannableUtil.getSpanIcon(getResources().getDrawable(R.drawable.icon_available),
				(int)rbDrawerHeaderActive.getTextSize())," ", getString(R.string.Aktif));
		rbDrawerHeaderActive.setText(text);
		sv.stylize(rbDrawerHeaderActive, ThemeManager.STYLE_RB.NORMAL);

		rbDrawerHeaderBusy = (RadioButton) vDrawerHeader.findViewById(R.id.rb_busy);
		text = TextUtils.concat(" ", SpannableUtil.getSpanIcon(getResources().getDrawable(R.drawable.icon_busy),
				(int)rbDrawerHeaderActive.getTextSize())," ", getString(R.string.Sibuk));
		rbDrawerHeaderBusy.setText(text);
		sv.stylize(rbDrawerHeaderBusy, ThemeManager.STYLE_RB.NORMAL);

		// Adapter starts without a cursor; loader 410 supplies it in onLoadFinished.
		mDrawerListAdapter = new DrawerCursorAdapter(this, null);
        vDrawerList.setAdapter(mDrawerListAdapter);
        vDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(parent.equals(vDrawerList)) {

					// A tap on the header gives position 0, so moveToPosition(-1) returns false
					// and nothing opens, but the drawer still closes below.
					if(mDrawerListAdapter.getCursor().moveToPosition(position-1)) {
						Cursor cursor = mDrawerListAdapter.getCursor();
						int app_id = cursor.getInt(cursor.getColumnIndex("_id"));

						// Built-in app ids each map to a fixed ActionController screen; any other
						// id is looked up as an external app in Tbl_App.
						if(app_id == DatabaseConstraint.APP_PROFIL.getAppId()) {
							ActionController.open_Trc_Timeline_Act(Act_LoggedOn.this,
									ActionController.actionGetMyProfileID(Act_LoggedOn.this));

						} else if(app_id == DatabaseConstraint.APP_WALLFRAME.getAppId()) {
							ActionController.open_WallFrame(Act_LoggedOn.this);

						} else if (app_id == DatabaseConstraint.APP_DAFTAR_TEMAN.getAppId()) {
							ActionController.open_FriendList(Act_LoggedOn.this);

						} else if (app_id == DatabaseConstraint.APP_CHAT.getAppId()) {
							ActionController.open_ChatList(Act_LoggedOn.this,false);

						} else if (app_id == DatabaseConstraint.APP_GRUP.getAppId()) {
							ActionController.open_Group(Act_LoggedOn.this);

						} else if (app_id == DatabaseConstraint.APP_FORUM.getAppId()) {
							ActionController.open_Forum(Act_LoggedOn.this);

						} else if (app_id == DatabaseConstraint.APP_FAVORIT.getAppId()) {
							ActionController.open_Frm_Favorite_Act(Act_LoggedOn.this);

						} else if (app_id == DatabaseConstraint.APP_TOPIK_SAYA.getAppId()) {
							ActionController.open_Frm_MyTopic_Act(Act_LoggedOn.this);

						} else if (app_id == DatabaseConstraint.APP_MARKET.getAppId()) {
							ActionController.open_Market(Act_LoggedOn.this);

						} else if (app_id == DatabaseConstraint.APP_GREETING_CARD.getAppId()) {
							ActionController.open_GreetCard(Act_LoggedOn.this);

						} else if (app_id == DatabaseConstraint.APP_DIAMOND.getAppId()) {
							ActionController.open_diamondBuyPage(Act_LoggedOn.this);

						} else if (app_id == DatabaseConstraint.APP_SETTING.getAppId()) {
							ActionController.open_Sett_Act(Act_LoggedOn.this);

						} else if (app_id == DatabaseConstraint.APP_HELPDESK.getAppId()) {
							ActionController.open_HelpDeskChat(Act_LoggedOn.this);

						} else {
							App app = dba.query_byID(App.class, new Tbl_App().getUri(), app_id);
							if(app!=null){
								// LINK_GOOGLE_PLAY serves as the package name for the install
								// check, the Play link and the component's package, and
								// LINK_APPLICATION serves as the class name.
								boolean isInstalled = Ctrl_Others.isApkInstalled(Act_LoggedOn.this.view.getContext(), app.LINK_GOOGLE_PLAY);
								if (isInstalled) {
									Intent intent = new Intent(Intent.ACTION_MAIN, null);
						            ComponentName cn = new ComponentName(app.LINK_GOOGLE_PLAY, app.LINK_APPLICATION);
						            intent.setComponent(cn);
						            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						            intent.setAction(Intent.ACTION_VIEW);
						            startActivity(intent);
								} else {
									// If the app is not installed, APP_SK_LURAH gets a warning
									// dialog whose second button opens helpdesk chat, while every
									// other app id goes to Google Play.
									if (app_id == DatabaseConstraint.APP_SK_LURAH.getAppId()) {
										View.OnClickListener lst_ok = new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												ActionController.open_HelpDeskChat(Act_LoggedOn.this.view.getContext());
											}
										};

										View.OnClickListener lst_cancel = new View.OnClickListener() {
											@Override
											public void onClick(View v) {}
										};

										DialogFragmentWarning dialog = new DialogFragmentWarning();
										dialog.show2Btn(getSupportFragmentManager(), getString(R.string.warning),
												getString(R.string.warning_sk_lurah), getString(R.string.kembali), lst_cancel,
												getString(R.string.helpdesk), lst_ok);
									} else {
										Ctrl_Others.gotoGooglePlay(Act_LoggedOn.this,app.LINK_GOOGLE_PLAY);
									}
								}
							}
						}
					}

					// Runs for every click in this list, including header and unmatched rows,
					// after any screen has been started.
					vDrawer.closeDrawers();
					clearNotif();
				}
			}
		});

		// Id 410 ties the three callbacks together; any other id gets a null loader and is
		// otherwise ignored.
		mDrawerLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
			@Override
			public Loader<Cursor> onCreateLoader(int id, Bundle args) {
				if(id==410)
					return new CursorLoader(view.getContext(), new Tbl_App().getUri(), null, null, null, null);

				return null;
			}

			@Override
			public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
				if(loader.getId()==410)
					mDrawerListAdapter.swapCursor(cursor);
			}

			@Override
			public void onLoaderReset(Loader<Cursor> loader) {
				// Dropping the cursor on reset keeps the adapter from using a cursor the loader is
				// about to close.
				if(loader.getId()==410)
					mDrawerListAdapter.swapCursor(null);
			}
		};
		// initLoader reuses an existing loader with id 410 if one is already running, otherwise it
		// creates one through onCreateLoader.
		this.getSupportLoaderManager().initLoader(410, null, mDrawerLoader);

		vContent = (FrameLayout) view.findViewById(R.id.sk_content);
		tv_connection = (TextView) view.findViewById(R.id.tvNoConnection);

		// Calls the superclass version directly, because this class's own setContentView puts
		// views inside vContent rather than setting the window's root.
		super.setContentView(view);
	}

	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

	/**
	 * Subclass content replaces whatever the frame held before; it needs vContent, so it only
	 * works after onCreate has run.
	 */
	@Override
	public void setContentView(View v) {
		vContent.removeAllViews();
		vContent.addView(v);
	}

	@Override
	public void setContentView(int resid) {
		vContent.removeAllViews();
		// Inflating with a null parent means the layout_ attributes on the inflated root are not
		// applied against the frame.
		vContent.addView(getLayoutInflater().inflate(resid, null));
	}

	@Override
	public void onConnectivityChange(boolean isConnected) {
		// tv_connection stays null until onCreate assigns it, so calls made before then do
		// nothing.
		if(tv_connection!=null)
			if (isConnected)
				tv_connection.setVisibility(View.GONE);
			else
				tv_connection.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Empty hook called from onResume; subclasses can override it to reload their notifications.
	 */
	public void refreshNotification() {}

	@Override
	public void onResume() {
		super.onResume();
		// Forces onPrepareOptionsMenu to run again, so the notification icon reflects unread rows
		// added while the screen was paused.
		invalidateOptionsMenu();
		refreshNotification();
		invalidateDrawerHeader();

		if (NotifConnector.getInstance(this).isConnected)
			tv_connection.setVisibility(View.GONE);
		else
			tv_connection.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		if(view!=null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard when the screen loses focus, using the root view's window
			// token.
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (profileIdList1 == ownProfileIdList1)
			profileIdList1.clear();
		if (profileIdList2 == ownProfileIdList2)
			profileIdList2.clear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// menu
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and re-inflated on every preparation, so the listeners below are
		// attached again each time.
		menu.clear();
		getMenuInflater().inflate(R.menu.sirklet_menu, menu);

		MenuItem menu_recent = menu.findItem(R.id.menu_recent);
		if (menu_recent != null) {
			NotifView vNotif = (NotifView) MenuItemCompat.getActionView(menu_recent);

			// setNewNotif gets the negation of query_isEmpty for rows with ReadStatus 0, so the
			// new-notification state is set when unread rows are reported.
			boolean anyNotif = dba.query_isEmpty(new Tbl_Notif().getUri(), "ReadStatus=?",
					new String[]{"0"});
			if(anyNotif)
				vNotif.setNewNotif(false);
			else
				vNotif.setNewNotif(true);

			vNotif.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActionController.open_Notification(Act_LoggedOn.this);
				}
			});
		}

		MenuItem m_setting = menu.findItem(R.id.menu_settings);
		m_setting.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				ActionController.open_Sett_Act(Act_LoggedOn.this);
				// Returning false does not consume the click, so normal menu item handling still
				// follows.
				return false;
			}
		});

		MenuItem m_about = menu.findItem(R.id.menu_about);
		m_about.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				ActionController.open_Help(Act_LoggedOn.this);
				return false;
			}
		});

		MenuItem m_exit = menu.findItem(R.id.menu_exit);
		m_exit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				ActionController.exit(Act_LoggedOn.this);
				return false;
			}
		});

		return super.onPrepareOptionsMenu(menu);
	}



	/**
	 * Reads the row in Tbl_UserData for the user's own profile id; if no row is found the header
	 * keeps its previous contents.
	 */
	public void invalidateDrawerHeader() {
		UserDataModel myData = dba.query_byID(UserDataModel.class, new Tbl_UserData().getUri(),
				ActionController.actionGetMyProfileID(this));
		if(myData!=null) {
			vDrawerHeaderWall.setImagePath(SirkletApplication.PATH_PICTURE,
					myData.TIMELINE_PICTURE, R.drawable.def_timeline);
			vDrawerHeaderPP.loadImage(sv.getPPFrameColor(), 50, myData.PICTURE);
			vDrawerHeaderUsername.setName(myData.VERIFICATION, myData.NICK_NAME, myData.ACTIVE_STATUS);

			// Listeners are detached while the stored status is applied, so setting the buttons
			// from code does not send a status update back through CtrlView_Social.
			rbDrawerHeaderActive.setOnCheckedChangeListener(null);
			rbDrawerHeaderBusy.setOnCheckedChangeListener(null);

			// Status 1 checks active; any other value, including 0, checks busy.
			if(myData.AVAILABLE_STATUS==1)
				rbDrawerHeaderActive.setChecked(true);
			else
				rbDrawerHeaderBusy.setChecked(true);

			rbDrawerHeaderActive.setOnCheckedChangeListener(oLCheckedListener);
			rbDrawerHeaderBusy.setOnCheckedChangeListener(oLCheckedListener);
		}
	}


	// profile id list:
	public static ArrayList<Integer> getProfileIdList() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		// Result is a new list: list 1's ids followed by list 2's, with ids found in both kept
		// twice; list1 [5,7] and list2 [7,9] give [5,7,7,9].
		result = new ArrayList<Integer>(profileIdList1);
		for (int i = 0; i < profileIdList2.size(); i++) {
			result.add(profileIdList2.get(i));
		}
		return result;

	}
	/**
	 * Replaces list 1 with the distinct values of the named column.
	 */
	protected void addProfileId1(Cursor cursor, String columnName) {
		profileIdList1.clear();
		appendProfileId1(cursor, columnName);
	}
	/**
	 * Appends the column's values in row order, skipping id 2 and ids already in list 1; values
	 * 4,2,4,6 on an empty list give [4,6]. The caller's cursor is left on its last row. A null or
	 * empty cursor adds nothing.
	 */
	protected void appendProfileId1(Cursor cursor, String columnName) {
		if (cursor!=null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				int pid = cursor.getInt(cursor.getColumnIndex(columnName));
				if(pid!=2) {
					boolean isAlreadyInList = false;
					for (int j = 0; (j < profileIdList1.size() && !isAlreadyInList); j++) {
						if (pid == profileIdList1.get(j)) {
							isAlreadyInList = true;
						}
					}
					if (!isAlreadyInList) {
						profileIdList1.add(pid);
					}
				}
			}
		}


	}

	/**
	 * Despite the name, this overload empties and refills list 2, not list 1.
	 */
	public void addProfileId1(ArrayList<Integer> pidList) {
		profileIdList2.clear();
		appendProfileId1(pidList);
	}
	/**
	 * Appends to list 2 in order, skipping id 2 and ids already in list 2; [3,2,3,8] on an empty
	 * list gives [3,8].
	 */
	public void appendProfileId1(ArrayList<Integer> pidList) {
		for (int i = 0; i < pidList.size(); i++) {
			if(pidList.get(i)!=2){
				boolean isAlreadyInList = false;
				for (int j = 0; (j < profileIdList2.size() && !isAlreadyInList); j++) {
					// Compares intValue because == on two Integer objects compares references,
					// which can fail for equal values outside the boxed cache.
					if (pidList.get(i).intValue() == profileIdList2.get(j).intValue()) {
						isAlreadyInList = true;
					}
				}
				if (!isAlreadyInList) {
					profileIdList2.add(pidList.get(i));
				}
			}
		}
	}

	/**
	 * The lists are static, so this empties them for every instance of the activity, not just this
	 * one.
	 */
	public void clearProfileId() {
		profileIdList1.clear();
		profileIdList2.clear();
	}

	private void clearNotif() {
		// Removes notifications through Ctrl_Remover after a drawer click, except while isOnPage
		// reports the notification page.
		if (!isOnPage(Act_Notification.class)) {
			Ctrl_Remover.removeNotif(this);
		}
	}

}

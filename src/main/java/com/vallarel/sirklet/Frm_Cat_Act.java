/*
 * Shows the threads of one forum category, read from the local database through a CursorLoader
 * that runs the raw SQL built by getSql, ordered by the sort picked in the spinner. The refresh
 * button and each new spinner choice start a background request for a fresh thread page from the
 * server and restart loader 380. IsRequesting is set before each request so onLoadFinished can
 * keep the dialog open on an empty result rather than show the empty text. An observer on the two
 * user profile tables re-notifies the thread URI, and the profile ids of listed rows go to
 * addProfileId1 and are replayed on resume.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frm_Favorite;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.User;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Favorite;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.BounceListView;
import com.vallarel.sirklet.support.LoadingDialog;
import com.vallarel.sirklet.view.Frm_Breadcrumb;
import com.vallarel.sirklet.view.SliderCatSub;

import java.util.ArrayList;

public class Frm_Cat_Act extends Act_LoggedOn implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemSelectedListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Static so it outlives this instance: filled from Act_LoggedOn.getProfileIdList in onStop and
	 * handed back to addProfileId1 in onResume.
	 */
	private static ArrayList<Integer> pidList;
	private BounceListView listview;
	private Frm_Cat_Adapter adp;
	private LoadingDialog loadingDialog;
	private Frm_Breadcrumb breadcrumb;
	private SliderCatSub slider;
	private Spinner spn_sort;
	private TextView tvEmpty;

	private int catId;
	private ImageButton btnRefresh;
	private ContentObserver obs;
	/**
	 * Sort key sent to the server with each request; onItemSelected sets it together with curSort
	 * so the server order and the local order match.
	 */
	private String sortBy = "CreatedTime";
	/**
	 * Every local order puts sticky threads first, then the chosen column descending; the leading
	 * space is needed because the clause is glued straight onto the WHERE clause, e.g. sortRate
	 * gives " ORDER BY ForumThread.ThreadSticky DESC,ForumThread.Rate DESC".
	 */
	private String sortStickyPre = " ORDER BY " + "ForumThread" + "." + "ThreadSticky" + " DESC";
	private String sortRecent = sortStickyPre + "," + "ForumThread" + "." + "ThreadSortDate"
			+ " DESC";
	private String sortRate = sortStickyPre + "," + "ForumThread" + "." + "Rate" + " DESC";
	private String sortView = sortStickyPre + "," + "ForumThread" + "." + "ViewCounter"
			+ " DESC";
	private String sortComment = sortStickyPre + "," + "ForumThread" + "." + "CommentCounter"
			+ " DESC";
	/**
	 * Appended verbatim as the last part of getSql, so it must stay a full ORDER BY clause
	 * beginning with a space.
	 */
	private String curSort = sortRecent;
	/**
	 * No spinner position is -1, so the first selection callback, position 0 included, always
	 * passes the check in onItemSelected and sends a request.
	 */
	private int curSelection = -1;
	/**
	 * Set while a request for this category's threads waits for the server; its answer clears it,
	 * so an empty list tells "still loading" from "no threads".
	 */
	public static boolean IsRequesting = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		view = getView(R.layout.frm_cat_act);

		loadingDialog = new LoadingDialog(view.getContext());
		// Without extras catId stays 0; it must be read here before the breadcrumb, slider and
		// getSql use it.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle)
			catId = bundle.getInt("catID");

		breadcrumb = (Frm_Breadcrumb) view.findViewById(R.id.breadcrumb);
		breadcrumb.setForCat(sv, catId);

		slider = (SliderCatSub) view.findViewById(R.id.slider);
		slider.show(this, catId, "Sub Forum ");

		String[] array = this.getResources().getStringArray(R.array.frm_sort);
		spn_sort = (Spinner) view.findViewById(R.id.spn_sort);
		SirkletSpinnerAdapter spinnerAdapter = new SirkletSpinnerAdapter(view.getContext(), R.layout.spinner_style,
				array);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_sort.setAdapter(spinnerAdapter);
		spn_sort.setOnItemSelectedListener(this);

		tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		tvEmpty.setVisibility(TextView.GONE);

		listview = (BounceListView) view.findViewById(R.id.listView);
		// Starts with no cursor; onLoadFinished supplies one and onLoaderReset takes it away
		// again.
		adp = new Frm_Cat_Adapter(this, null, 1);
		listview.setAdapter(adp);
		listview.setOnItemClickListener(this);

		btnRefresh = (ImageButton) view.findViewById(R.id.btnRefresh);
		btnRefresh.setImageDrawable(sv.getDynamicIcon("dicon_refresh_no_bg"));
		sv.stylize(btnRefresh, ThemeManager.STYLE_IMGBTN.FLOAT);
		btnRefresh.setOnClickListener(this);

		// Created on the main thread, so onChange runs there; when a watched profile table
		// changes, it announces a change on the thread URI so anything observing that URI sees the
		// new user data.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				getContentResolver().notifyChange(new Tbl_Frm_Thread().getUri(), null);
			}
		};

		registerForContextMenu(listview);
		this.setContentView(view);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		MenuItem om_refresh = menu.add(getText(R.string.menuRefreshThread));
		om_refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The menu entry goes through the same path as the refresh button, so both set
				// IsRequesting and restart the loader the same way.
				btnRefresh.callOnClick();
				return false;
			}
		});

		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Recreated only if missing, so one dialog is reused across restarts.
		if (null == loadingDialog)
			loadingDialog = new LoadingDialog(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (null == loadingDialog)
			loadingDialog = new LoadingDialog(this);

		// Re-registers the profile ids captured at the last onStop of any instance, since pidList
		// is static.
		if (null != pidList) {
			addProfileId1(pidList);
		}

		if (null != obs) {
			// Unregistering first keeps a single registration across repeated resumes; both tables
			// are watched without descendants, and onStop removes the observer again.
			getContentResolver().unregisterContentObserver(obs);
			getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obs);
			getContentResolver().registerContentObserver(new Tbl_UserProfileTemp().getUri(), false, obs);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Snapshot taken while stopping, so the ids can be restored when this screen or a new
		// instance resumes.
		pidList = Act_LoggedOn.getProfileIdList();

		if (null != obs)
			getContentResolver().unregisterContentObserver(obs);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		if (v.equals(listview)) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			long tid = info.id;

			// info.id is the row id of the cursor, which getSql takes from ForumThread._id, so it
			// looks up the thread locally.
			final Frm_Thread thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), tid);

			if (null == thread)
				return;
			// Only threads whose OUTBOX_STATUS is 0 get a menu; any other value, like a missing
			// row, leaves the menu empty.
			if (thread.OUTBOX_STATUS != 0)
				return;

			MenuItem cm_open = menu.add(getText(R.string.menuOpenThread));
			cm_open.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					ActionController.open_ForumThread(Frm_Cat_Act.this, thread.ID, false, false);
					return false;
				}
			});

			MenuItem cm_terrace = menu.add(getText(R.string.menuTampilkanProfilPengguna));
			cm_terrace.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					ActionController.open_Trc_Timeline_Act(Frm_Cat_Act.this, thread.PID);
					return false;
				}
			});

			// The temporary profile table is tried first, then UserProfile; the chat entry appears
			// only when the user is found and both CHAT_FORUM_STATUS and ACTIVE_STATUS are 1.
			User user = dba.query_byID(User.class, new Tbl_UserProfileTemp().getUri(), thread.PID);
			if (null == user)
				user = dba.query_byID(User.class, new Tbl_UserProfile().getUri(), thread.PID);
			if (null != user) {
				if (user.CHAT_FORUM_STATUS == 1
						&& user.ACTIVE_STATUS == 1) {
					MenuItem cm_chat = menu.add(getText(R.string.menuForumChat));
					cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							ActionController.open_ChatRoom(Frm_Cat_Act.this, 3,
									thread.PID, thread.ID);
							return false;
						}
					});
				}
			}

			// Whether a favorite row exists for this thread decides whether the menu offers adding
			// or removing it.
			final Frm_Favorite fav = dba.query_first(Frm_Favorite.class, (new Tbl_Frm_Favorite()).getUri(),
					"ThreadId = ? ", new String[] { thread.ID + "" }, null);

			if (null == fav) {
				MenuItem cm_addFav = menu.add(getText(R.string.menuAddFavorite));
				cm_addFav.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						CtrlView_Forum.actionAddToFavThread(Frm_Cat_Act.this, thread.ID);
						return false;
					}
				});
			} else {
				MenuItem cm_remFav = menu.add(getText(R.string.menuRemoveFavorite));
				cm_remFav.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						CtrlView_Forum.actionRemoveFromFavThread(Frm_Cat_Act.this, thread.ID);
						return false;
					}
				});
			}

			MenuItem cm_copyLink = menu.add(getText(R.string.menuCopyThread));
			cm_copyLink.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					Ctrl_Forum.setEmbedThread(Frm_Cat_Act.this, thread.ID);
					return false;
				}
			});

		}
	}

	/**
	 * Joins category, subcategory, the merged user set and threads through the WHERE clause, so
	 * only threads in a subcategory of catId whose Pid matches a known user are listed; the two
	 * LEFT JOINs keep threads without sell data or favorite rows, leaving the fjb columns and
	 * favId null. For catId 7 sorted by rate the text ends "ForumThread.Pid = UserAll._id ORDER BY
	 * ForumThread.ThreadSticky DESC,ForumThread.Rate DESC". The thread id is kept as _id, which a
	 * CursorAdapter needs.
	 */
	public String getSql() {
		// UNION drops only identical rows and each branch tags its rows with a different
		// fromTable, so GROUP BY innerUnion._id is what keeps one user row per id; SQLite picks
		// which source's values survive. UserData rows carry an empty UserDistance.
		String q = "SELECT "
				+ SQLWrapper.select_bulk(
						"ForumThread",
						new String[][] { { "_id", "_id" }, { "ThreadSticky", "threadSticky" },
								{ "Title", "threadtitle" }, { "DateCreated", "threadcreatedate" },
								{ "Rate", "threadrate" },
								{ "ViewCounter", "threadviewcounter" },
								{ "CommentCounter", "threadcommentcounter" },
								{ "SetFunction", "setfunction" } }) + ", "
				+ "ForumCatSub" + "." + "Name" + " AS catSubName, "
				+ "ForumCat" + "." + "Name" + " as catName, "
				+ SQLWrapper.select_bulk(
						"UserAll",
						new String[][] { { "_id", "profileid" }, { "NickName", "usernickname" },
								{ "Verification", "userverification" },
								{ "ActiveStatus", "userActiveStatus" },
								{ "ChatForumStatus", "userchatforumstatus" },
								{ "ForumBlock", "userforumblock" } }) + ", "
				+ SQLWrapper.select_bulk(
						"ForumThreadSellNBuy",
						new String[][] { { "ThreadId", "fjbId" },
								{ "Format", "fjbFormat" },
								{ "SoldStatus", "fjbSold" },
								{ "Condition", "fjbCond" },
								{ "Price", "fjbPrice" } })
				+ ", "
				+ "ForumFavorite"
				+ "."
				+ "ThreadId"
				+ " as favId FROM "
				+ "ForumCat"
				+ ", "
				+ "ForumCatSub"
				+ ", "
				// all known users: temporary profiles not in UserProfile, UserProfile and UserData
				+ "(SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION "
				+ " SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION "
				+ " SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll"
				+ ", "
				+ "ForumThread"
				+ " LEFT JOIN "
				+ "ForumThreadSellNBuy"
				+ " ON "
				+ "ForumThread"
				+ "."
				+ "_id"
				+ "="
				+ "ForumThreadSellNBuy"
				+ "."
				+ "ThreadId"
				+ " LEFT JOIN "
				+ "ForumFavorite"
				+ " ON "
				+ "ForumThread"
				+ "."
				+ "_id"
				+ "="
				+ "ForumFavorite"
				+ "."
				+ "ThreadId"
				+ " WHERE "
				+ "ForumCat"
				+ "." + "_id" + "=" + catId + " AND " + "ForumCat" + "."
				+ "_id" + "=" + "ForumCatSub" + "." + "ForumId" + " AND "
				+ "ForumCatSub" + "." + "_id" + " = " + "ForumThread"
				+ "." + "CatSubId" + " AND " + "ForumThread" + "." + "Pid" + " = "
				+ "UserAll" + "." + "_id" + curSort;
		return q;
	}

	@Override
	public void onClick(View arg0) {
		if (arg0.equals(btnRefresh)) {
			IsRequesting = true;
			new Thread() {
				String sort = sortBy;

				public void run() {
					Ctrl_Forum.stopDownloadThreadPicByForumId(view.getContext(), catId);
					Ctrl_Forum.requestThreadPageByForumId(Frm_Cat_Act.this, catId, sort);
				}
			}.start();
			getSupportLoaderManager().restartLoader(380, null, this);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (curSelection != arg2) {
			if (arg2 == 0) {
				curSort = sortRecent;
				sortBy = "CreatedTime";
			} else if (arg2 == 1) {
				curSort = sortRate;
				sortBy = "Rate";
			} else if (arg2 == 2) {
				curSort = sortView;
				sortBy = "ViewCounter";
			} else if (arg2 == 3) {
				curSort = sortComment;
				sortBy = "CommentCount";
			}
			IsRequesting = true;
			new Thread() {
				String sort = sortBy;

				public void run() {
					Ctrl_Forum.stopDownloadThreadPicByForumId(view.getContext(), catId);
					Ctrl_Forum.requestThreadPageByForumId(Frm_Cat_Act.this, catId, sort);
				}
			}.start();
			getSupportLoaderManager().restartLoader(380, null, this);
			// Recorded only after the request starts, so the same position chosen again is
			// ignored.
			curSelection = arg2;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		Loader<Cursor> cl;

		// The dialog opens on every loader creation. onLoadFinished closes it only when offline, when
		// rows came back or when the server answered with none, so an empty result keeps it open
		// until a later load.
		loadingDialog.show();

		// The full SQL goes in the selection slot and the thread URI in the selection-arguments
		// slot of DBProvider.URI_SQL_QUERY; projection and sort order are null because getSql
		// carries both.
		String[] uriList = { new Tbl_Frm_Thread().getUri().toString() };
		cl = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSql(), uriList, null);

		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
		// Offline wins: a toast is shown and the dialog closed, and the empty text stays hidden
		// even for zero rows. With zero rows while online, the empty text shows only once
		// IsRequesting is false.
		tvEmpty.setVisibility(TextView.GONE);
		if (!NotifConnector.getInstance(view.getContext()).isConnected) {
			Toast.makeText(view.getContext(), getString(R.string.noConnection), Toast.LENGTH_SHORT).show();
			loadingDialog.dismiss();
			tvEmpty.setVisibility(TextView.GONE);
		} else if (arg1.getCount() != 0) {
			loadingDialog.dismiss();
		} else if (!IsRequesting) {
			loadingDialog.dismiss();
			tvEmpty.setVisibility(TextView.VISIBLE);
		}
		// swapCursor leaves the old cursor open; the CursorLoader closes it.
		adp.swapCursor(arg1);

		// Reads the alias of UserAll._id, so every author on the list is registered.
		addProfileId1(arg1, "profileid");
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// Drops the cursor before the loader closes it, so the list never reads a closed cursor.
		adp.swapCursor(null);
		loadingDialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The row id is ForumThread._id from getSql, narrowed to int for the lookup and the open
		// call.
		int threadId = (int) arg3;
		Frm_Thread frm_Thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), threadId);
		if (null != frm_Thread) {
			// The thread opens only when both OUTBOX_STATUS and SET_FUNCTION are 0; otherwise the
			// click does nothing.
			if (frm_Thread.OUTBOX_STATUS == 0 && frm_Thread.SET_FUNCTION == 0) {
				ActionController.open_ForumThread(Frm_Cat_Act.this, threadId, false, false);
			}
		}
	}

}

/*
 * Shows the threads of one sub-forum, one page at a time. The rows are read from the local
 * database and ordered by the choice in a spinner. The sub-forum id arrives as the "catSubID"
 * intent extra, and every later query, server request and menu action is keyed on it. A sort
 * change or a page choice starts a background page request through Ctrl_Forum and restarts loader
 * 380, whose query getSql rebuilds from the current page number and ORDER BY clause. Changes to
 * either user profile table are re-announced on the thread table URI, the URI handed to the
 * loader, so author details refresh without a new request.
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frm_CatSub;
import com.vallarel.sirklet.db.model.Frm_Favorite;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.User;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Favorite;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.support.LoadingDialog;
import com.vallarel.sirklet.type.XMConstant;
import com.vallarel.sirklet.view.Frm_Breadcrumb;
import com.vallarel.sirklet.view.Frm_PageControl;
import com.vallarel.sirklet.view.SliderCatSub;

import java.util.ArrayList;

public class Frm_CatSub_Act extends Act_LoggedOn implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemSelectedListener, View.OnClickListener, AdapterView.OnItemClickListener,
		Frm_PageControl.PageChooserListener {
	private ImageButton btnAdd;
	private Spinner spn_sort;
	/**
	 * Stays 0 when the activity is started without extras, so every query and request then targets
	 * sub-forum id 0.
	 */
	private int catSubId;
	private ListView listview;
	private Frm_CatSub_Adapter adp;
	private Frm_PageControl pageControl;
	/**
	 * sortBy is the sort key sent with server page requests, while curSort is the local ORDER BY
	 * clause; onItemSelected changes both together so the two orders match.
	 */
	private String sortBy = "CreatedTime";
	/**
	 * Every clause puts sticky threads first so pinned threads lead each page. Each starts with a
	 * space because getSql appends it directly after the page number.
	 */
	private String sortStickyPre = " ORDER BY " + "ForumThread.ThreadSticky"
			+ " DESC";
	/**
	 * For example this yields " ORDER BY ForumThread.ThreadSticky DESC,ForumThread.ThreadSortDate
	 * DESC", which is also the default curSort.
	 */
	private String sortRecent = sortStickyPre + "," + "ForumThread.ThreadSortDate"
			+ " DESC";
	private String sortRate = sortStickyPre + "," + "ForumThread.Rate"
			+ " DESC";
	private String sortView = sortStickyPre + "," + "ForumThread.ViewCounter"
			+ " DESC";
	private String sortComment = sortStickyPre + ","
			+ "ForumThread.CommentCounter" + " DESC";
	private Frm_Breadcrumb breadcrumb;
	private String curSort = sortRecent;
	/**
	 * Static, so the profile ids snapshotted in onStop survive and are handed back in onResume;
	 * every instance of this activity shares the one list.
	 */
	private static ArrayList<Integer> pidList;
	/**
	 * Starts at -1, which matches no spinner position, so the first selection the spinner reports
	 * is always acted on.
	 */
	private int curSelection = -1;
	private LoadingDialog loadingDialog;
	private ContentObserver obs;
	private TextView tvEmpty;
	private SliderCatSub slider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		view = getView(R.layout.frm_catsub_act);
		loadingDialog = new LoadingDialog(view.getContext());
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {

			catSubId = bundle.getInt("catSubID");
		}

		// init breadcrumb
		breadcrumb = (Frm_Breadcrumb) view.findViewById(R.id.breadcrumb);
		breadcrumb.setForCatSub(sv, catSubId);
		
		//initSlider
		slider = (SliderCatSub) view.findViewById(R.id.slider);
		// The slider is shown only when the sub-forum row already exists locally, and it is keyed
		// on that row's parent forum id.
		Frm_CatSub catSub = dba.query_byID(Frm_CatSub.class,
				new Tbl_Frm_CatSub().getUri(), catSubId);
		if (catSub != null)
			slider.show(this, catSub.FORUMCAT_ID, "Sub Forum ");

		// init sort list spinner
		String[] array = getResources().getStringArray(R.array.frm_sort);
		spn_sort = (Spinner) view.findViewById(R.id.spn_sort);
		SirkletSpinnerAdapter spinnerAdapter = new SirkletSpinnerAdapter(
				view.getContext(), R.layout.spinner_style, array);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_sort.setAdapter(spinnerAdapter);
		spn_sort.setOnItemSelectedListener(this);

		// init add button
		btnAdd = (ImageButton) view.findViewById(R.id.btnAddNew);
		btnAdd.setOnClickListener(this);

		// init pageControl
		pageControl = (Frm_PageControl) view.findViewById(R.id.paging);
		pageControl.setPageListener(this);
		// Starts with 1 and 1; onLoadFinished later sets the real maximum from the stored thread
		// total.
		pageControl.show(getSupportFragmentManager(), 1, 1);

		tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		tvEmpty.setVisibility(View.GONE);

		// init listview
		listview = (ListView) view.findViewById(R.id.listView);
		// The adapter starts with no cursor; onLoadFinished swaps one in and onLoaderReset clears
		// it.
		adp = new Frm_CatSub_Adapter(this, null, 1);
		adp.setLastThreadHighlight(catSubId);
		listview.setAdapter(adp);
		listview.setOnItemClickListener(this);

		// user profile changes refresh the thread list
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				getContentResolver().notifyChange(
						new Tbl_Frm_Thread().getUri(), null);
			}
		};
		registerForContextMenu(listview);
		setContentView(view);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The item delegates to the add button, so the menu and the button share one path through
		// onClick.
		MenuItem om_newThread = menu.add(getText(R.string.menuNewThread));
		om_newThread
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@SuppressLint("NewApi")
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						btnAdd.callOnClick();
						return false;
					}
				});
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(Frm_CatSub_Act.this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Puts back the profile ids saved by the last onStop before new rows are loaded.
		if (pidList != null)
			addProfileId1(pidList);

		if (obs != null) {
			// Unregistering first keeps the observer from being registered twice on the same URI.
			// The false flag limits it to changes on these exact URIs, not on descendant URIs.
			getContentResolver().unregisterContentObserver(obs);
			getContentResolver().registerContentObserver(
					new Tbl_UserProfile().getUri(), false, obs);
			getContentResolver().registerContentObserver(
					new Tbl_UserProfileTemp().getUri(), false, obs);
		}
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		pidList = getProfileIdList();

		if (obs != null)
			getContentResolver().unregisterContentObserver(obs);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.equals(listview)) {
			// listview context menu
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The row id is the thread's _id, because getSql aliases ForumThread._id as _id.
			long tid = info.id;
			final Frm_Thread thread = dba.query_byID(Frm_Thread.class,
					new Tbl_Frm_Thread().getUri(), tid);
			if (thread != null) {
				// Only threads with OUTBOX_STATUS 0 get a menu; for any other status, or a thread
				// missing locally, no items are added.
				if (thread.OUTBOX_STATUS == 0) {
					// The thread on the current row is valid.
					// Display menus
					MenuItem cm_open = menu.add(getText(R.string.menuOpenThread));
					cm_open.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							ActionController.open_ForumThread(Frm_CatSub_Act.this, thread.ID, false,
									false);
							return false;
						}
					});
					MenuItem cm_terrace = menu.add(getText(R.string.menuTampilkanProfilPengguna));
					cm_terrace
							.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
								public boolean onMenuItemClick(MenuItem item) {
									ActionController.open_Trc_Timeline_Act(Frm_CatSub_Act.this,
											thread.PID);
									return false;
								}
							});
					// The temporary profile table is checked before UserProfile. Chat is offered
					// only when the author's chat forum status and active status are both 1.
					User user = dba.query_byID(User.class,
							new Tbl_UserProfileTemp().getUri(), thread.PID);
					if (user == null)
						user = dba.query_byID(User.class,
								new Tbl_UserProfile().getUri(), thread.PID);
					if (user != null && user.CHAT_FORUM_STATUS == 1
							&& user.ACTIVE_STATUS == 1) {
						MenuItem cm_chat = menu.add(getText(R.string.menuForumChat));
						cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							public boolean onMenuItemClick(MenuItem item) {
								ActionController.open_ChatRoom(Frm_CatSub_Act.this, 3,
										thread.PID, thread.ID);
								return false;
							}
						});
					}
					// The menu offers either "add" or "remove", depending on whether a favorite
					// row exists for this thread id.
					Frm_Favorite fav = dba.query_first(Frm_Favorite.class,
							new Tbl_Frm_Favorite().getUri(), "ThreadId"
									+ " = ? ",
							new String[] { String.valueOf(thread.ID) }, null);
					if (fav == null) {
						MenuItem cm_addFav = menu.add(getText(R.string.menuAddFavorite));
						cm_addFav
								.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
									public boolean onMenuItemClick(MenuItem item) {
										CtrlView_Forum.actionAddToFavThread(
												Frm_CatSub_Act.this, thread.ID);
										return false;
									}
								});
					} else {
						MenuItem cm_remFav = menu.add(getText(R.string.menuRemoveFavorite));
						cm_remFav
								.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
									public boolean onMenuItemClick(MenuItem item) {
										CtrlView_Forum
												.actionRemoveFromFavThread(
														Frm_CatSub_Act.this,
														thread.ID);
										return false;
									}
								});
					}

					MenuItem cm_copyLink = menu.add(getText(R.string.menuCopyThread));
					cm_copyLink
							.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
								public boolean onMenuItemClick(MenuItem item) {
									Ctrl_Forum.setEmbedThread(
											Frm_CatSub_Act.this, thread.ID);
									return false;
								}
							});
				}
			}
		}
	}

	/**
	 * Joins forum, sub-forum, thread and author through plain WHERE conditions, so a thread whose
	 * Pid is in none of the three user tables is left out. The two LEFT JOINs keep threads without
	 * a sell record or favorite, with their fjb columns and favId being null. Only rows stored
	 * with ThreadNoPage equal to the page control's current page are returned, ordered by curSort.
	 */
	public String getSql() {
		// UserAll takes UserProfileTmp rows whose id is not in UserProfile, all UserProfile rows,
		// and UserData rows with an empty UserDistance. Rows from different tables differ in
		// fromTable, so UNION keeps them all; GROUP BY innerUnion._id then leaves one row per id.
		// For example, id 7 present in both UserProfile and UserData yields a single UserAll row.
		String sql = "SELECT "
				+ SQLWrapper.select_bulk("ForumThread",
						new String[][] { { "_id", "_id" },
								{ "ThreadSticky", "threadSticky" },
								{ "Title", "threadtitle" },
								{ "DateCreated",
										"threadcreatedate" },
								{ "Rate", "threadrate" },
								{ "ViewCounter",
										"threadviewcounter" },
								{ "CommentCounter",
										"threadcommentcounter" },
								{ "SetFunction", "setfunction" }

						})
				+

				", " + "ForumCatSub" + "." + "Name"
				+ " AS catSubName" + ", " + "ForumCat" + "."
				+

				"Name" + " as catName, " +

				SQLWrapper.select_bulk("UserAll",
						new String[][] { { "_id", "profileid" },
								{ "NickName", "usernickname" },
								{ "Verification",
										"userverification" },
								{ "ActiveStatus",
										"userActiveStatus" },
								{ "ChatForumStatus",
										"userchatforumstatus" },
								{ "ForumBlock",
										"userforumblock" }

						})
				+

				", " +

				SQLWrapper.select_bulk("ForumThreadSellNBuy",
						new String[][] {
								{ "ThreadId", "fjbId" },
								{ "Format", "fjbFormat" },
								{ "SoldStatus",
										"fjbSold" },
								{ "Condition", "fjbCond" },
								{ "Price", "fjbPrice" } }) +

				// favorites
				", " + "ForumFavorite" + "."
				+ "ThreadId" + " as favId"

				+ " FROM " + "ForumCat" + ", " + "ForumCatSub"
				+ ", " +

				// all known users: temporary profiles, profiles and user data
				"(SELECT * FROM ( "
				+ "SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile)"
				+ " UNION  "
				+ "SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile"
				+ " UNION  "
				+ "SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData"
				+ ") as innerUnion GROUP BY innerUnion._id) AS "
				+ "UserAll"
				+ ", "

				+ "ForumThread" + " " + "LEFT JOIN "
				+ "ForumThreadSellNBuy" + " ON "
				+ "ForumThread" + "." + "_id" + "="
				+ "ForumThreadSellNBuy" + "."
				+ "ThreadId" + " " + "LEFT JOIN "

				// favorites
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
				+ "ForumCatSub._id"
				+ "="
				+ catSubId
				+

				" AND " + "ForumCat._id" + "="
				+ "ForumCatSub.ForumId" + " AND " +

				"ForumCatSub._id" + " = " + "ForumThread.CatSubId" +

				" AND " + "ForumThread.Pid"
				+ " = "
				+ "UserAll._id"

				+

				" AND " + "ForumThread.ThreadNoPage" + "=" + pageControl.getCur() + curSort;

		return sql;
	}

	@Override
	public void onClick(View v) {
		// Only the add button is wired to this listener; it opens the new-thread screen for the
		// current sub-forum.
		if (v.equals(btnAdd)) {
			ActionController.open_ForumNewThread(Frm_CatSub_Act.this,
					catSubId);
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// A reselected position is ignored. The spinner's first reported selection (position 0
		// against curSelection -1) is what triggers the first server request and loader start
		// here. Positions outside 0 to 3 keep the previous sort but still request and reload.
		if (curSelection != position) {
			if (position == 0) {
				curSort = sortRecent;
				sortBy = "CreatedTime";
			} else if (position == 1) {
				curSort = sortRate;
				sortBy = "Rate";
			} else if (position == 2) {
				curSort = sortView;
				sortBy = "ViewCounter";
			} else if (position == 3) {
				curSort = sortComment;
				sortBy = "CommentCount";
			}
			// The field copies sortBy when the thread object is built, so a later spinner change
			// cannot alter this request. Page 1 is requested with the flag set to true.
			new Thread() {
				String sort = sortBy;

				public void run() {
					Ctrl_Forum.requestThreadPageBySubForumId(
							Frm_CatSub_Act.this, catSubId, 1, sort, true);
				};
			}.start();
			// Restarting rather than reusing the loader makes onCreateLoader call getSql again,
			// picking up the new curSort.
			getSupportLoaderManager().restartLoader(380,
					null, this);

			curSelection = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// The raw SQL travels in the selection slot of DBProvider.URI_SQL_QUERY, and the thread
		// table URI travels in the selection-arguments slot, beside the query.
		String[] uriList = { new Tbl_Frm_Thread().getUri().toString() };
		CursorLoader cl = new CursorLoader(view.getContext(),
				DBProvider.URI_SQL_QUERY, null, getSql(), uriList, null);
		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		Frm_CatSub catSub = dba.query_byID(Frm_CatSub.class,
				new Tbl_Frm_CatSub().getUri(), catSubId);
		// Checks whether this sub-forum has any sticky thread stored locally. A sticky thread
		// means the sub-forum is not treated as empty even when the stored thread total is 0.
		boolean anySticky = !dba.query_isEmpty(new Tbl_Frm_Thread().getUri(),
				"" + "CatSubId" + "=? AND "
						+ "ThreadSticky" + "= ?", new String[] {
						catSubId + "", "1" });

		tvEmpty.setVisibility(View.GONE);
		// When offline, only a toast is shown; the loading dialog and empty text are left hidden
		// or as they were.
		if (!(NotifConnector.getInstance(view.getContext()).isConnected)) {
			Toast.makeText(view.getContext(), getString(R.string.noConnection),
					Toast.LENGTH_SHORT).show();

		} else {
			// An empty page is read through the stored total. A value of -1 keeps the loading
			// dialog up while waiting for the server. A value of 0 with no sticky thread shows the
			// empty text. Any other value just dismisses the dialog; for example, a total of 0
			// with one sticky thread shows neither.
			if (cursor.getCount() == 0) {
				if (catSub != null && catSub.TOTAL_THREAD_PAGE == -1)
					loadingDialog.show();
				else if (catSub != null && catSub.TOTAL_THREAD_PAGE == 0 && anySticky == false) {

					loadingDialog.dismiss();
					tvEmpty.setVisibility(View.VISIBLE);
				} else
					loadingDialog.dismiss();

			} else {
				loadingDialog.dismiss();
			}
		}

		adp.swapCursor(cursor);

		if (catSub != null) {
			// The stored total and 10 go through XMConstant.calculatePage, and the result becomes
			// the page control's maximum. Nothing changes when the sub-forum row is missing.
			int totalPage = XMConstant.calculatePage(catSub.TOTAL_THREAD_PAGE, 10);
			pageControl.setMax(totalPage);
		}

		// Collects the author ids from the "profileid" column so the activity's profile-id list
		// covers every author on this page.
		addProfileId1(cursor, "profileid");

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Dismissing here keeps the dialog from staying up once the loader's data is gone.
		adp.swapCursor(null);
		loadingDialog.dismiss();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The id is the thread row's _id, narrowed to int for the lookup.
		int threadId = (int) id;
		Frm_Thread frm_Thread = dba.query_byID(Frm_Thread.class,
				new Tbl_Frm_Thread().getUri(), threadId);
		// A tap opens the thread only when OUTBOX_STATUS and SET_FUNCTION are both 0; otherwise it
		// does nothing.
		if (frm_Thread != null && frm_Thread.OUTBOX_STATUS == 0
				&& frm_Thread.SET_FUNCTION == 0)

			ActionController.open_ForumThread(this, threadId, false, false);
	}

	@Override
	public void onPageChosen(final int pageBefore, final int pageNum) {
		// Picture downloads for the page being left are stopped before the new page is requested
		// with the current sort key. The flag passed here is false, unlike the true passed on a
		// sort change.
		new Thread() {
			public void run() {
				Ctrl_Forum.stopDownloadThreadPicBySubForumId(
						Frm_CatSub_Act.this.view.getContext(), catSubId,
						pageBefore);
				Ctrl_Forum.requestThreadPageBySubForumId(
						Frm_CatSub_Act.this.view.getContext(), catSubId,
						pageNum, sortBy, false);


			};
		}.start();

		// Restarting the loader rebuilds getSql, so the query filters on the page control's
		// current page.
		getSupportLoaderManager().restartLoader(380,
				null, this);

	}

}

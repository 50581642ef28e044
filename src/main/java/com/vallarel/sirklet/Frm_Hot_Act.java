/*
 * Shows the forum's hot threads in a sortable list built from a local SQL join, and offers a
 * context menu per thread to open it, view the poster's timeline, chat, change its favorite state
 * or copy it. Picking a sort option or pressing refresh does two things in turn: it asks
 * CtrlView_Forum.getHotThread for fresh data, then restarts loader 90. That loader's CursorLoader
 * runs getSql through DBProvider.URI_SQL_QUERY. onLoadFinished uses the connection state and the
 * shared IsRequesting flag to decide between dismissing the loading dialog, showing the empty
 * label, or waiting. The hot-thread table is handed to dba.delete_table when the activity is
 * destroyed.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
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
import com.vallarel.sirklet.db.model.Frm_Favorite;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.User;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Favorite;
import com.vallarel.sirklet.db.tables.Tbl_Frm_HotThread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.BounceListView;
import com.vallarel.sirklet.support.LoadingDialog;
import com.vallarel.sirklet.view.Frm_Breadcrumb;

public class Frm_Hot_Act extends Act_LoggedOn implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemSelectedListener, View.OnClickListener, AdapterView.OnItemClickListener{

	private Spinner spn_sort;
	private BounceListView listview;
	private Frm_Hot_Adapter adp;
	private Frm_Breadcrumb breadcrumb;
	private TextView tvEmpty;
	private ImageButton btnRefresh;
	private LoadingDialog loadingDialog;
	private int catId;
	/**
	 * Sort code used by getSql both as the Type filter and to choose the ORDER BY; onItemSelected
	 * maps spinner positions 0..4 to codes 1, 3, 2, 4, 5.
	 */
	private int sortBy = 1;
	/**
	 * Set while a hot-thread request waits for the server; its answer clears it, so an empty list
	 * tells "still loading" from "no hot threads".
	 */
	public static boolean IsRequesting = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		
		view = getView(R.layout.frm_hot_act);
		
		// onStart and onResume build a new dialog only if this field is null, so the one made here
		// is normally reused.
		loadingDialog = new LoadingDialog(view.getContext());
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			catId = bundle.getInt("catID");
		}
		
		breadcrumb = (Frm_Breadcrumb) view.findViewById(R.id.breadcrumb);
		breadcrumb.setCustom(sv, getString(R.string.CatHome));
		
		String[] array = getResources().getStringArray(R.array.frm_sort_home);
		spn_sort = (Spinner) view.findViewById(R.id.spn_sort);
		SirkletSpinnerAdapter spinnerAdapter = new SirkletSpinnerAdapter(view.getContext(), R.layout.spinner_style, array);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_sort.setAdapter(spinnerAdapter);
		spn_sort.setOnItemSelectedListener(this);
		
		tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		tvEmpty.setVisibility(View.GONE);
		
		listview = (BounceListView) view.findViewById(R.id.listView);
		// The adapter starts with no cursor, so the list stays empty until onLoadFinished swaps
		// one in.
		adp = new Frm_Hot_Adapter( this, null, CursorAdapter.FLAG_AUTO_REQUERY);
		listview.setAdapter( adp );
		listview.setOnItemClickListener(this);
		listview.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
		
		btnRefresh = (ImageButton) view.findViewById(R.id.btnRefresh);
		btnRefresh.setImageDrawable(sv.getDynamicIcon("dicon_refresh_no_bg"));
		sv.stylize(btnRefresh, ThemeManager.STYLE_IMGBTN.FLOAT);
		btnRefresh.setOnClickListener(this);
		
		// Registering the list makes a long press on a row call onCreateContextMenu.
		registerForContextMenu(this.listview);

		
		this.setContentView(view);
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes this screen, and the forum screen is then opened
		// explicitly.
		ActionController.open_Forum(this);
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem om_refresh = menu.add(getText(R.string.menuRefreshThread));
        om_refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
           @SuppressLint("NewApi")
			@Override
           public boolean onMenuItemClick(MenuItem item) {
        	   // The menu entry reuses the refresh button's handler, so both paths run the same
        	   // onClick.
        	   btnRefresh.callOnClick();
              return false;
           }
        });
       return true;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs when the activity is destroyed, so the next visit has no cached hot rows until the
		// server answers.
		dba.delete_table(new Tbl_Frm_HotThread().getUri());
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		
		if(v.equals(listview)) {
			// The row id is the _id column, which getSql fills with ForumHotThread.ThreadId, so it
			// can be looked up directly as a thread id.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			long tid = info.id;
			final Frm_Thread thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), tid);
			
			// If the thread is not in ForumThread, no menu items are added.
			if (thread != null) {
				MenuItem cm_open = menu.add(getText(R.string.menuOpenThread));
				cm_open.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						ActionController.open_ForumThread(Frm_Hot_Act.this, thread.ID, false, false);
						return false;
					}
				});
				
				MenuItem cm_terrace = menu.add(getText(R.string.menuTampilkanProfilPengguna));
				cm_terrace.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						ActionController.open_Trc_Timeline_Act(Frm_Hot_Act.this, thread.PID);
						return false;
					}
				});
				
				// The temporary profile table is checked first, and the regular profile table only
				// when it has no row for this poster.
				User user = dba.query_byID(User.class, new Tbl_UserProfileTemp().getUri(), thread.PID);
				if (user == null) {
					user = dba.query_byID(User.class, new Tbl_UserProfile().getUri(), thread.PID);
				}
				// The chat entry appears only when both the user's chat-forum and active flags
				// equal 1.
				if (user != null && user.CHAT_FORUM_STATUS == 1 && user.ACTIVE_STATUS == 1) {
					MenuItem cm_chat = menu.add(getText(R.string.menuForumChat));
					cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							ActionController.open_ChatRoom(Frm_Hot_Act.this, 
									3, thread.PID, thread.ID);
							return false;
						}
					});
				}
				
				// Chooses between the add and remove entries by checking whether a favorite row
				// exists for this ThreadId.
				Frm_Favorite fav = dba.query_first(Frm_Favorite.class, 
						new Tbl_Frm_Favorite().getUri(), "ThreadId = ?", new String[]{thread.ID+""}, null);
				if(fav == null) {
					MenuItem cm_addFav = menu.add(getText(R.string.menuAddFavorite));
					cm_addFav.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							CtrlView_Forum.actionAddToFavThread(Frm_Hot_Act.this, thread.ID);
							return false;
						}
					});
				} else {
					MenuItem cm_remFav = menu.add(getText(R.string.menuRemoveFavorite));
					cm_remFav.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							CtrlView_Forum.actionRemoveFromFavThread(Frm_Hot_Act.this, thread.ID);
							return false;
						}
					});
				}
				
				MenuItem cm_copyLink = menu.add(getText(R.string.menuCopyThread));
				cm_copyLink.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						Ctrl_Forum.setEmbedThread(Frm_Hot_Act.this, thread.ID);
						return false;
					}
				});
				
			}
			
			
		}
	}
	
	/**
	 * UserAll merges three user sources, each row tagged with the table it came from.
	 * UserProfileTmp rows count only when their _id is not already in UserProfile. All UserProfile
	 * rows are included. UserData rows are added with an empty UserDistance. GROUP BY _id keeps
	 * one row per user id. The outer query joins ForumHotThread to ForumThread on thread id and to
	 * UserAll on the poster Pid. It left-joins ForumThreadSellNBuy, so the FJB alias is null for
	 * threads with no sell-and-buy row. The column aliases are the names Frm_Hot_Adapter reads.
	 */
	public String getSql() {
		
		String r = "SELECT ForumHotThread.ThreadId as "+Frm_Hot_Adapter.ALIAS_THREAD_ID+
				", ForumThread.Title as "+Frm_Hot_Adapter.ALIAS_THREAD_TITLE+
				", ForumThread.Pid as "+Frm_Hot_Adapter.ALIAS_USER_PROFILE_ID+
				", UserAll.ChatForumStatus as "+Frm_Hot_Adapter.ALIAS_USER_CHAT_STATUS+
				", ForumThreadSellNBuy.ThreadId"+
                " as "+Frm_Hot_Adapter.ALIAS_FJB_ID+
				" FROM "+
				"(SELECT * FROM ( "+
				"SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile)"+
				" UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile"+
				" UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData"+
				") as innerUnion GROUP BY innerUnion._id"+
				") AS UserAll"+
                ", ForumHotThread"+
				", ForumThread"+
				" LEFT JOIN ForumThreadSellNBuy ON ForumThreadSellNBuy.ThreadId=ForumThread._id"+
                " WHERE ForumHotThread.ThreadId"+
				" = ForumThread._id"+
				" AND UserAll._id=ForumThread.Pid";
		
		// Keeps only rows whose Type equals the current sort code, so each sort option reads its
		// own set of hot rows.
		r += " AND Type="+sortBy;
		
		String orderBy = "";
		// For example, sortBy 2 appends ORDER BY ForumThread.Rate DESC, while code 1 keeps the
		// server's HotSort order ascending; any other code gets no ORDER BY.
		if (sortBy == 1) {
			orderBy = " ORDER BY ForumHotThread.HotSort ASC";
		} else if (sortBy == 3) { //sort by new thread
			orderBy = " ORDER BY ForumThread.ThreadSortDate DESC";
		} else if (sortBy == 2) { //sort by most rated
			orderBy = " ORDER BY ForumThread.Rate DESC";
		} else if (sortBy == 4) { //sort by most viewed
			orderBy = " ORDER BY ForumThread.ViewCounter DESC";
		} else if (sortBy == 5) { //sort by most commented
			orderBy = " ORDER BY ForumThread.CommentCounter DESC";
		}
		
		r += orderBy;
		
		return r;
	}
	
	/**
	 * Starts at -1, which no spinner position equals, so a selection reported while the spinner is
	 * set up passes the check and starts a load.
	 */
	private int curSelection = -1;
	
	@Override
	public void onClick(View v) {
		if(v.equals(btnRefresh)) {
			CtrlView_Forum.getHotThread(view.getContext(), sortBy);
			// The local cursor reloads at once with whatever is cached. While IsRequesting is set,
			// onLoadFinished keeps the dialog up on an empty result.
			getSupportLoaderManager().restartLoader(90, null, this);
		}
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View selectedView,int position, long id) {

		if(curSelection != position) {
			
			// For example, position 1 sets sortBy 3, which getSql orders by
			// ForumThread.ThreadSortDate DESC; positions above 4 leave sortBy unchanged.
			if(position == 0) {
				sortBy = 1;
			} else if(position == 1) {
				sortBy = 3;
			} else if(position == 2) {
				sortBy = 2;
			} else if(position == 3) {
				sortBy = 4;
			} else if(position == 4) {
				sortBy = 5;
			}
			
			CtrlView_Forum.getHotThread(view.getContext(), sortBy);
			getSupportLoaderManager().restartLoader(90, null, this);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Shows the dialog on every restartLoader(90) call; it is dismissed in onLoadFinished or
		// onLoaderReset.
		loadingDialog.show();
		// The hot-thread table URI is passed in the selection-arguments slot, next to the raw SQL
		// sent to the provider's query URI.
		String[] uri = new String[] {new Tbl_Frm_HotThread().getUri().toString()};
		CursorLoader cl = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, this.getSql(), uri, null);
		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		
		tvEmpty.setVisibility(View.GONE);
		
		// When offline, the empty label stays hidden even for an empty cursor, and a toast is
		// shown instead.
		if(!NotifConnector.getInstance(view.getContext()).isConnected) {
			Toast.makeText(view.getContext(), getString(R.string.noConnection), Toast.LENGTH_SHORT).show();
			loadingDialog.dismiss();
			tvEmpty.setVisibility(View.GONE);
		
		} else {
			// When online, an empty cursor leaves the loading dialog showing until the server has
			// answered; an empty answer shows tvEmpty.
			if(cursor.getCount() != 0) {
				loadingDialog.dismiss();
			} else if(!IsRequesting) {
				loadingDialog.dismiss();
				tvEmpty.setVisibility(View.VISIBLE);
			}
		}
		
		// The cursor is swapped in both cases.
		adp.swapCursor( cursor );
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference so it never reads a cursor the loader is releasing.
		adp.swapCursor (null);
		loadingDialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
		// The id is the _id column (the thread id), narrowed to int for the thread screen.
		ActionController.open_ForumThread(this, (int)id, false, false);
	}

}

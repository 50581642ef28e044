/*
 * Shows forum threads listed in ForumOwnedThread as a sorted, paged list read from the local
 * database. onCreate wires the page control, the sort spinner, the thread adapter and the refresh
 * button, then starts loader 380, whose CursorLoader runs the query from getSql. A sort change, a
 * page change or a refresh asks Ctrl_Forum and CtrlView_Forum to reindex and fetch threads, then
 * restarts that same loader. getSql is rebuilt on each restart from the shared curSort and the
 * page control's current page.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.database.Cursor;
import android.os.Bundle;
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

import com.vallarel.sirklet.adapter.Frm_ThreadAdapter;
import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBHelper;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frm_Setting;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Setting;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.BounceListView;
import com.vallarel.sirklet.type.XMConstant;
import com.vallarel.sirklet.view.Frm_PageControl;

import java.util.ArrayList;

/**
 * Implements the loader, spinner, click, menu item and page chooser callbacks itself, so every
 * listener registered below points back to this activity.
 */
@SuppressLint("NewApi")
@TargetApi(3)
public class Frm_MyTopic_Act extends Act_LoggedOn implements 
									LoaderManager.LoaderCallbacks<Cursor>, 
									AdapterView.OnItemSelectedListener, View.OnClickListener, MenuItem.OnMenuItemClickListener, Frm_PageControl.PageChooserListener{
	
	//KEY
	public static final String KEY_ID = "category";
	
	private TextView tvEmpty;
	private Frm_ThreadAdapter sca;
	private Frm_PageControl pageControl;
	
	/**
	 * Every sort puts higher ThreadSticky values first, and the chosen column only orders threads
	 * within that; each string starts with a space so getSql can append it directly after its
	 * WHERE clause.
	 */
	private String sortPreSticky = " ORDER BY ForumThread.ThreadSticky DESC";
	private String sortTanggal = sortPreSticky+",ForumThread.DateCreated DESC";
	private String sortActivity = sortPreSticky+",ForumThread.ThreadSortDate DESC";
	private String sortComment = sortPreSticky+",ForumThread.CommentCounter DESC";
	private String sortRate = sortPreSticky+",ForumThread.Rate DESC";
	private String sortView = sortPreSticky+",ForumThread.ViewCounter DESC";
	/**
	 * Starts on the date-created order, matching spinner position 1 and the initial sortBy.
	 */
	private String curSort = sortTanggal;
	
	private BounceListView lv;
	/**
	 * Read from the KEY_ID extra and left at 0 when the intent has no extras; used only when
	 * stopping thread picture downloads.
	 */
	private int subCategory;
	private ImageButton btnRefresh;
	/**
	 * This starts at 1, the date-created entry that the spinner is set to, so the spinner's first
	 * callback does not reload; only an actual change of position does.
	 */
	private int selectedItem = 1;
	/**
	 * The sort key passed to CtrlView_Forum.getMyThreadList; onItemSelected keeps it in step with
	 * curSort.
	 */
	private String sortBy = "CreatedTime";
	
	//MENU VARIABLE
	private MenuItem refreshList;
	/**
	 * Menu items are kept as fields so onMenuItemClick can tell which one was tapped by comparing
	 * references.
	 */
	private MenuItem openThread;
	private MenuItem openUserProfile;
	private MenuItem openChat;
	private MenuItem rateThread;
	private MenuItem editThread;
	private MenuItem addToFav;
	private MenuItem removeFromFav;
	private MenuItem embedThread;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		Bundle bun = getIntent().getExtras();
		if(bun!=null){
			subCategory = bun.getInt(KEY_ID);
		}
		
		view = getView(R.layout.frm_favorite_act);
		DBHelper db = new DBHelper(view.getContext());
		
		tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		
		//PAGING
		pageControl = (Frm_PageControl) view.findViewById(R.id.paging);
		pageControl.setPageListener(this);
		// Starts at page 1 of 1; onLoadFinished raises the maximum once the stored thread total is
		// read.
		pageControl.show(getSupportFragmentManager(), 1, 1);
		
		//FILTER SEARCH
		Spinner spinner = (Spinner) view.findViewById(R.id.spinner_search);
		String opt[] = getResources().getStringArray(R.array.forum_topik_saya_favorit);
		SirkletSpinnerAdapter adapter = new SirkletSpinnerAdapter(view.getContext(),R.layout.spinner_style, opt);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Position 1 is the date-created sort that curSort and sortBy already hold, so the
		// selection shows the order actually in use.
		spinner.setSelection(selectedItem);
		
		//DAFTAR THREAD FORUM
		lv = (BounceListView) view.findViewById(R.id.listView);
		// Created with a null cursor; rows only appear once onLoadFinished swaps in the loader's
		// cursor.
		sca = new Frm_ThreadAdapter(
				view.getContext(),
				R.layout.frm_mytopic_listitem, 
				null, 
				new String[]{},
				new int[]{},
				1,
				getSupportFragmentManager(),this,2);
		lv.setAdapter(sca);
		
		
		db.close();
		//FILTER SEARCH SELESAI
		
		btnRefresh = (ImageButton) view.findViewById(R.id.btnRefresh);
		btnRefresh.setImageDrawable(sv.getDynamicIcon("dicon_refresh_no_bg"));
		sv.stylize(btnRefresh, ThemeManager.STYLE_IMGBTN.FLOAT);
		btnRefresh.setOnClickListener(this);
		
		spinner.setOnItemSelectedListener(this);
		
		registerForContextMenu(lv);
		// Every restartLoader call uses this same id 380, so it reruns this query instead of
		// creating a second loader.
		getSupportLoaderManager().initLoader(380, null, this);
		setContentView(view);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	//MENU
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The reference is stored so onMenuItemClick can match it to the refresh action.
		this.refreshList = menu.add(getString(R.string.menuRefreshThread));
		this.refreshList.setOnMenuItemClickListener(this);
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Only the thread list gets these items; sca.isFavourite() picks the favourite action,
		// where 1 or 4 offers removal, 2 or 3 offers adding, and any other value offers neither.
		if (v.equals(lv)) {
			
			this.openThread = menu.add(getText(R.string.menuOpenThread));
			this.openThread.setOnMenuItemClickListener(this);
			
			if(sca.isFavourite()==1 ||
					sca.isFavourite()==4){
				this.removeFromFav = menu.add(getText(R.string.menuRemoveFavorite));
				this.removeFromFav.setOnMenuItemClickListener(this);
			}
			if(sca.isFavourite()==2||
					sca.isFavourite()==3){
				this.addToFav = menu.add(getText(R.string.menuAddFavorite));
				this.addToFav.setOnMenuItemClickListener(this);
			}
			
			this.embedThread = menu.add(getText(R.string.menuCopyThread));
			this.embedThread.setOnMenuItemClickListener(this);
		}
	}
	
	/**
	 * Builds a raw SELECT joining threads, owned-thread entries, sub-categories, categories and a
	 * combined user table, keeps only owned threads stored for the page control's current page,
	 * and appends curSort. The aliases such as threadtitle and usernickname become the cursor's
	 * column names. Because the page is read at call time, only a loader restart brings a new page
	 * or sort into view.
	 */
	public String getSql(){
		String sql = "SELECT "+
				SQLWrapper.select_bulk("ForumThread", new String[][]{
						{"_id","_id"},
						{"Title","threadtitle"},
						{"DateCreated","threadcreatedate"},
						{"Rate","threadrate"},
						{"ViewCounter","threadviewcounter"},
						{"CommentCounter","threadcommentcounter"},
						{"SetFunction","setfunction"},
						{"FavStatus","threadfavstatus"}
				})+", ";
		sql += "ForumCat.Name as forumName, ";
		sql += "ForumCatSub._id as forumId, ";
		sql += "ForumCatSub.Name as subForumName, ";
		// UserProfileTmp rows are used only for ids absent from UserProfile, and the GROUP BY on
		// _id keeps one row per id where UserData repeats one, so each thread joins to at most one
		// author row; UserData has no distance column and supplies an empty string.
		sql += SQLWrapper.select_bulk("UserAll", new  String[][]{
				{"_id","profileid"},
				{"NickName","usernickname"},
				{"Verification","userverification"},
				{"ActiveStatus", "userActiveStatus"},
				{"ForumBlock","userforumblock"},
				{"ChatForumStatus","userchatforumstatus"}
		})+" FROM "+
				"ForumThread, "+
				"ForumOwnedThread, "+
				"ForumCatSub, "+
				"ForumCat, "+
				// union of temporary profiles, profiles and own user data
				"(SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION "+
				" SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION "+
				" SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll"+" WHERE "+
				"ForumOwnedThread.ThreadId = ForumThread._id"+" AND "+
				"ForumThread.CatSubId = ForumCatSub._id"+" AND "+
				"ForumCatSub.ForumId = ForumCat._id"+" AND "+
				"ForumThread.Pid = UserAll._id"+" AND "+
				"ForumOwnedThread.OwnThreadNumPage"+" = "+pageControl.getCur();
		
		// Example: on page 2 with the comment sort, the query ends with OwnThreadNumPage = 2 ORDER
		// BY ForumThread.ThreadSticky DESC,ForumThread.CommentCounter DESC.
		String q = sql + curSort;
		return q;
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(btnRefresh)){
			// sortBy is copied into the thread when it is created, so a later spinner change does
			// not alter this request, which always asks for page 1. restartLoader runs right away
			// without waiting for the thread, so it queries what the local tables hold at that
			// moment.
			new Thread(){
				String sort = sortBy;
				public void run() {
					Ctrl_Forum.reindexOwnThread(view.getContext());
					CtrlView_Forum.getMyThreadList(view.getContext(), 1, sort);
				}
				
			}.start();
			getSupportLoaderManager().restartLoader(380, null, this);
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Skips the callback when the position equals the last applied one, which covers the
		// spinner's first callback. Position 0 sorts by ThreadSortDate and sends a null sortBy; a
		// position outside 0 to 4 changes neither value but still reloads.
		if(selectedItem!=position){
			if(position==0){
				curSort = sortActivity;
				sortBy = null;
			}
			else if(position==1){
				curSort = sortTanggal;
				sortBy = "CreatedTime";
			}
			else if(position==2){
				curSort = sortComment;
				sortBy = "CommentCount";
			}
			else if(position==3){
				curSort = sortRate;
				sortBy = "Rate";
			}
			else if(position==4){
				curSort = sortView;
				sortBy = "ViewCounter";
			}
			
			// Picture downloads for the current page stop before the reindex and fetch.
			// selectedItem is updated before the restart so a repeated callback for the same
			// position is ignored.
			Ctrl_Forum.stopDownloadThreadPicBySubForumId(this.view.getContext(), subCategory,pageControl.getCur());
			Ctrl_Forum.reindexOwnThread(this.view.getContext());
			CtrlView_Forum.getMyThreadList(this.view.getContext(), pageControl.getCur(), sortBy);
			selectedItem = position;
			getSupportLoaderManager().restartLoader(380, null, this);
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	//Options and Context Menu
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The options refresh item reuses the refresh button's click path; returning false leaves
		// the event to the default menu handling.
		if(item.equals(refreshList))
			btnRefresh.callOnClick();
		else if(item.equals(openThread))
			sca.actionGoToThread();
		else if(item.equals(openUserProfile))
			sca.actionGoToProfile();
		else if(item.equals(editThread))
			sca.actionGoToInputThread();
		else if(item.equals(openChat))
			sca.actionGoToChat();
		else if(item.equals(rateThread))
			sca.showRateDialog();
		else if(item.equals(embedThread))
			sca.setEmbedThread();
		else if(item.equals(addToFav))
			sca.actionAddToFavThread();
		else if(item.equals(removeFromFav))
			sca.actionRemoveFromFavThread();
		return false;
	}

	//CURSOR LOADER

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle data) {
		// getSql is passed as the selection and the thread table URI in the selection-arguments
		// slot, with no projection or sort order, against DBProvider.URI_SQL_QUERY; getSql is
		// called here, so each restart picks up the current sort and page.
		String[] uriList = {new Tbl_Frm_Thread().getUri().toString()};
		CursorLoader cl = new CursorLoader(
				view.getContext(), 
				DBProvider.URI_SQL_QUERY, 
				null, 
				getSql(), 
				uriList, 
				null);
		
		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor hands back the old cursor instead of closing it, leaving cursor closing to
		// the loader.
		sca.swapCursor(data);
		
		ArrayList<Frm_Setting> res = dba.query_all(Frm_Setting.class, new Tbl_Frm_Setting().getUri());
		// Defaults to 1 page when no Frm_Setting row exists; otherwise the first row's
		// TOTAL_OWN_THREAD goes through XMConstant.calculatePage with 10 as the second argument.
		int totalPage = 1;
		if(res!=null && res.size()>0){
			Frm_Setting fs = res.get(0);
			totalPage = XMConstant.calculatePage(fs.TOTAL_OWN_THREAD, 10);
		}
		pageControl.setMax(totalPage);	
		tvEmpty.setVisibility(View.GONE);
		// Without a connection, a toast appears after every finished load, including those caused
		// by sort and page changes.
		if(!NotifConnector.getInstance(view.getContext()).isConnected){
			Toast.makeText(view.getContext(), getString(R.string.noConnection),Toast.LENGTH_SHORT).show();
		}
		else{
			data.getCount();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's hold on the cursor before the loader closes it.
		sca.swapCursor(null);
		
	}

	@Override
	public void onPageChosen(int pageBefore, int pageNum) {
		// Downloads stop for pageBefore, the page being left, while pageNum is fetched; the
		// restarted loader takes its page from pageControl.getCur() rather than from pageNum.
		Ctrl_Forum.stopDownloadThreadPicBySubForumId(this.view.getContext(), subCategory,pageBefore);
		Ctrl_Forum.reindexOwnThread(view.getContext());
		CtrlView_Forum.getMyThreadList(this.view.getContext(), pageNum, sortBy);
		getSupportLoaderManager().restartLoader(380, null, this);
	}
}

/*
 * Shows one forum thread: it reads the thread, its sub-category and its owner from the local
 * database by the id in the intent extras, then builds a header, breadcrumb, slider, a paged
 * comment list and a comment input bar. The page control sets which comment page getSql selects.
 * Choosing a page restarts the cursor loader and also asks the server for that page. Content
 * observers are registered in onResume and removed in onStop; they refresh the header and page
 * count when the thread, sell-and-buy or favorite tables change, and they pass profile-table
 * changes on as a change on the thread URI. Comment-follower callbacks from the list view switch a
 * follower mode on or off through Ctrl_Forum and show or hide layoutCF.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.widget.LinearLayout;

import com.vallarel.sirklet.controller.ctrl.Ctrl_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frm_CatSub;
import com.vallarel.sirklet.db.model.Frm_Favorite;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.Frm_ThreadComment;
import com.vallarel.sirklet.db.model.User;
import com.vallarel.sirklet.db.model.UserAll;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Favorite;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadComment;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSellNBuy;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.support.LoadingDialog;
import com.vallarel.sirklet.support.OpenThreadListView;
import com.vallarel.sirklet.support.TwoPaneEmoLayout;
import com.vallarel.sirklet.type.CommentFollowerListener;
import com.vallarel.sirklet.type.TwoPaneEmoActivity;
import com.vallarel.sirklet.view.EmoEditText;
import com.vallarel.sirklet.view.FragmentEmotion;
import com.vallarel.sirklet.view.Frm_Breadcrumb;
import com.vallarel.sirklet.view.Frm_PageControl;
import com.vallarel.sirklet.view.Frm_Thread_Header;
import com.vallarel.sirklet.view.SliderCatSub;

import java.util.ArrayList;

/**
 * Handles clicks for the send, full-comment and emoticon buttons, supplies the comment cursor
 * through the loader callbacks, and reacts to page choices and to comment-follower events from the
 * list view.
 */
@TargetApi(4)
public class Frm_Thread_Act extends TwoPaneEmoActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, Frm_PageControl.PageChooserListener, CommentFollowerListener {
	/**source data*/
	private Frm_Thread thread;
	/**
	 * Profile row for the thread's PID, read from the user-all view; it stays null when the thread
	 * is not found, and then the header context menu offers only the report item.
	 */
	private UserAll threadOwner;
	/**
	 * Comes from the "threadID" extra and stays 0 when the intent has no extras; every database
	 * lookup and the comment SQL use it.
	 */
	private int threadId;
	
	/**ui*/
	private LinearLayout layoutCF;
	/**
	 * Its isInCommentFollower, isInLastPage and isLoadFinished flags are read or set by this
	 * activity while pages load.
	 */
	private OpenThreadListView listView;
	private Frm_Thread_Header header;
	private Frm_Breadcrumb breadcrumb;
	private Frm_PageControl pageControl;
	private SliderCatSub slider;
	private EmoEditText et_comment;
	private ImageButton 
		btn_fullComment, 
		btn_send, 
		btn_emo;
	
	/**helper*/
	private TwoPaneEmoLayout root;
	/**
	 * Created with a null cursor; it only receives rows in onLoadFinished and is emptied again in
	 * onLoaderReset.
	 */
	private Frm_Thread_Adapter adp;
	/**
	 * Created once in onCreate and re-registered on the profile tables each time regObserver runs.
	 */
	private ContentObserver obs;
	/**
	 * Recreated on every regObserver call, so it must be unregistered before it is replaced.
	 */
	private ContentObserver obs_header;
	private LoadingDialog loadingDialog;
	
	/**state*/
	boolean isFavMode;
	/**
	 * Taken from the "isOnLastPage" extra; when it is set, the screen opens on the thread's last
	 * comment page instead of page 1.
	 */
	boolean isOpenLastPage;
	/**
	 * The viewer's own profile id; it hides the chat and profile items for one's own posts and
	 * finds one's own latest comment.
	 */
	private int myPID;
	/**
	 * Static, so it outlives this activity instance: onStop stores the logged-on profile ids in
	 * it, and the next onResume passes them back to appendProfileId1.
	 */
	private static ArrayList<Integer> pidList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		view = getView(R.layout.frm_thread_act);
		// Read before any lookups below, because the own-comment query and the context menus
		// depend on it.
		myPID = ActionController.actionGetMyProfileID(this);
		
		root = (TwoPaneEmoLayout)view.findViewById(R.id.root);
		loadingDialog = new LoadingDialog(this);
		
		/**receive data*/
		Bundle b = this.getIntent().getExtras();
		// Without extras the two flags keep their default of false and threadId stays 0.
		if (b != null){
			isFavMode = b.getBoolean("isFav");
			isOpenLastPage = b.getBoolean("isOnLastPage");
			threadId = b.getInt("threadID");
		}
		// The thread may be null; every later use in onCreate is guarded, and then the page range
		// falls back to 1 of 1.
		thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), threadId);
		Frm_CatSub catSub = null;
		if (thread != null) {
			catSub = dba.query_byID(Frm_CatSub.class, new Tbl_Frm_CatSub().getUri(), thread.CATSUB_ID);
			threadOwner = dba.query_byID(UserAll.class, DBProvider.URI_USER_ALL, thread.PID);
		}
		
		/**Breadcrumb*/
		breadcrumb = (Frm_Breadcrumb)view.findViewById(R.id.breadcrumb);
		breadcrumb.setForThread(sv, threadId);
		
		/**Define Slider*/		
		slider = (SliderCatSub)view.findViewById(R.id.slider);
		if (catSub != null) slider.show(this, catSub.FORUMCAT_ID);
		
		/**Header*/
		header = new Frm_Thread_Header(this);
		if (thread != null) header.setAttr(this, thread, true);
		
		/**Adapter*/
		listView = (OpenThreadListView)view.findViewById(R.id.listView);
		// The header must be added before setAdapter, because older ListView versions reject
		// headers added after the adapter is set.
		listView.setScrollingCacheEnabled(false);
		listView.setListener(this);
		listView.addHeaderView(header);
        adp = new Frm_Thread_Adapter(this, null, 0);
        listView.setAdapter(adp);
        
        /**Check when open comment*/
        Frm_ThreadComment commentMe = dba.query_first(Frm_ThreadComment.class, 
        		new Tbl_Frm_ThreadComment().getUri(), "ThreadId=? AND Pid=?",
        		new String[]{threadId+"", myPID+""},
        		"DateCreated DESC"
        		);
        // query_first with "DateCreated DESC" picks the viewer's newest comment in this thread, so
        // that row is the one that blinks when it is next bound.
        if (commentMe != null) adp.setBlinkOnNextBind(commentMe.ID);
        
        /**check when come from fave mode*/
        if (isFavMode){
        	Frm_Favorite fav = dba.query_first(
        			Frm_Favorite.class,
        			new Tbl_Frm_Favorite().getUri(), 
        			"ThreadId=?", 
        			new String[]{threadId+""}, null);
        	// Only applies when the thread also has a favorite row; the adapter then gets that
        	// row's last-read date so it can mark comments relative to it.
        	if (fav != null) adp.setFavoriteMode(true, fav.DATE_LAST_READ);
        }
        
        /**Paging*/
        pageControl = (Frm_PageControl)view.findViewById(R.id.paging);
        // Placeholder range of 1 of 1; the control is shown again below once the real range is
        // known and the listener is attached.
        pageControl.show(getSupportFragmentManager(), 1, 1);
        
        /**Comment bottom*/
        layoutCF = (LinearLayout)view.findViewById(R.id.layoutCF);
		btn_fullComment = (ImageButton)view.findViewById(R.id.btnFullComment);
		btn_fullComment.setOnClickListener(this);
		btn_send = (ImageButton)view.findViewById(R.id.btnSend);
		btn_send.setOnClickListener(this);
		btn_emo = (ImageButton)view.findViewById(R.id.btnEmo);
		btn_emo.setOnClickListener(this);
		et_comment = (EmoEditText)view.findViewById(R.id.etComment);
		// Limits a typed comment to 2000 characters.
		et_comment.setMaxLength(2000);
		
		/**Load Cursor*/
		int maxPage = 1;
		// Example: with TOTAL_COMMENT_PAGE 5 and isOpenLastPage true the control opens on page 5
		// of 5; with isOpenLastPage false it opens on 1 of 5; with no thread it opens on 1 of 1.
		if (thread != null) maxPage = thread.TOTAL_COMMENT_PAGE;
		int curPage = 1;
		if (isOpenLastPage) curPage = maxPage;
		// Attached before show so that the page the control reports is the one getSql reads when
		// the loader first runs.
		pageControl.setPageListener(this);
        pageControl.show(getSupportFragmentManager(), curPage, maxPage);
        
        /**init loader*/
        getSupportLoaderManager().initLoader(0x00008C, null, this);
        
        /**listener*/
        this.registerForContextMenu(listView);
        this.registerForContextMenu(header);
		obs = new ContentObserver(new Handler()){
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				// Notifying with a null observer gives every observer on the thread URI selfChange
				// false, so obs_header reloads the header when a profile changes.
				Frm_Thread_Act.this.getContentResolver().notifyChange(new Tbl_Frm_Thread().getUri(), null);
			}
		};
        
		/**Emo*/
		super.registerViews(
				FragmentEmotion.MODE_WO_STICKER, 
				null, 
				root,
				et_comment, 
				btn_emo);
		
		this.setContentView(view);
	}
	/**
	 * Unregisters the previous observers first, so that repeated onResume calls never leave two
	 * header observers registered.
	 */
	public void regObserver(){
		if (obs_header != null) unregObserver();
		obs_header = new ContentObserver(new Handler()){
			@Override
			public void onChange(boolean selfChange) {
				if (!selfChange){
					// The thread is read again because the header and page count must reflect the
					// stored row after it has changed.
					thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), threadId);
					header.setAttr(Frm_Thread_Act.this, thread, true);
					// the comment handlers write the thread's page count after the screen opened
					if (thread != null) pageControl.setMax(thread.TOTAL_COMMENT_PAGE);
				}
			}
		};
		// notifyForDescendants is false, so only changes reported on exactly these table URIs wake
		// the observer.
		this.getContentResolver().registerContentObserver(new Tbl_Frm_Thread().getUri(), false, obs_header);
		this.getContentResolver().registerContentObserver(new Tbl_Frm_ThreadSellNBuy().getUri(), false, obs_header);
		this.getContentResolver().registerContentObserver(new Tbl_Frm_Favorite().getUri(), false, obs_header);
		
		if (obs != null){
			this.getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obs);
			this.getContentResolver().registerContentObserver(new Tbl_UserProfileTemp().getUri(), false, obs);
		}
	}
	/**
	 * Must only run after regObserver has created obs_header, which holds for onStop following
	 * onResume and for the call inside regObserver.
	 */
	public void unregObserver(){
		this.getContentResolver().unregisterContentObserver(obs_header);
		if (obs != null) this.getContentResolver().unregisterContentObserver(obs);
	}
	@Override
	public void onResume() {
		super.onResume();
		// pidList is null until some instance has stopped, so the first screen opened skips this.
		if (pidList != null) appendProfileId1(pidList);
		if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
		this.regObserver();
	}
	@Override
	public void onStop() {
		// The profile-id snapshot is taken here so that the next resumed instance can replay it.
		super.onStop();
		
		// store profile id
		pidList = Act_LoggedOn.getProfileIdList();
		
		this.unregObserver();
		// In favorite mode, leaving the screen calls CtrlView_Forum.actionAddToFavThread, but only
		// when a favorite row still exists for this thread.
		if (isFavMode) {
        	Frm_Favorite fav = dba.query_first(
        			Frm_Favorite.class,
        			new Tbl_Frm_Favorite().getUri(), 
        			"ThreadId=?", 
        			new String[]{threadId+""}, null);
        	if (fav != null) {
        		CtrlView_Forum.actionAddToFavThread(this, threadId);
        	}
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		// Without a loaded thread the menu gets none of the thread items, since each of their
		// handlers needs thread.ID.
		if (thread == null) return true;
		MenuItem om_toLastPage = menu.add(getString(R.string.menuGoToLastPage));
		om_toLastPage.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override public boolean onMenuItemClick(MenuItem item) {
				pageControl.moveToLastPage();
				// Returning false leaves the click unconsumed, so normal menu handling continues
				// after the action.
				return false;
			}
		});
		
		MenuItem om_copyLink = menu.add(getString(R.string.menuCopyThread));
		om_copyLink.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override public boolean onMenuItemClick(MenuItem item) {
				Ctrl_Forum.setEmbedThread(view.getContext(), thread.ID);
				return false;
			}
		});
		
		MenuItem om_report = menu.add(getString(R.string.menuReportThread));
		om_report.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override public boolean onMenuItemClick(MenuItem item) {
				ActionController.open_ForumReportThread(view.getContext(), thread.ID);
				return false;
			}
		});
		
		return true;
	}
	
	@Override
	public void onCreateContextMenu(
			ContextMenu menu,
			View v, 
			ContextMenu.ContextMenuInfo menuInfo
	) {
		// A long-press on the header offers actions for the thread owner, while a long-press on a
		// list row offers actions for one comment.
		if (v.equals(header)){
			// Chat and profile items are hidden when the owner is unknown or the viewer owns the
			// thread; the report item is added in both cases.
			if ((threadOwner != null) && (myPID != threadOwner.ID)){
				
				// send message
				if ((threadOwner.CHAT_FORUM_STATUS == 1) 
						&& (threadOwner.ACTIVE_STATUS == 1)) {
					MenuItem cm_ownerChat = menu.add(getString(R.string.menuKirimPesan));
					cm_ownerChat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override public boolean onMenuItemClick(MenuItem item) {
							ActionController.open_ChatRoom(Frm_Thread_Act.this, 3, threadOwner.ID, thread.ID);
							return false;
						}
					});
				}
				
				// show user profile
				MenuItem cm_ownerProfile = menu.add(getString(R.string.menuTampilkanProfilPengguna));
				cm_ownerProfile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override public boolean onMenuItemClick(MenuItem item) {
						ActionController.open_Trc_Timeline_Act(Frm_Thread_Act.this, threadOwner.ID);
						return false;
					}
				});
			}
			
			// report thread
			MenuItem cm_threadReport = menu.add(getString(R.string.menuReportThread));
			cm_threadReport.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override public boolean onMenuItemClick(MenuItem item) {
					ActionController.open_ForumReportThread(Frm_Thread_Act.this, thread.ID);
					return false;
				}
			});
			
		} else if (v.equals(listView)){
			// The row id reported for the pressed item is cast to int to look up the comment
			// locally.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			long id = info.id;
			final Frm_ThreadComment comment = dba.query_byID(Frm_ThreadComment.class, new Tbl_Frm_ThreadComment().getUri(), (int)id);
			
			// Only comments with OUTBOX_STATUS 0 get menu items, so other long-pressed rows show
			// an empty menu.
			if ((comment != null) && (comment.OUTBOX_STATUS == 0)){
				final User commentOwner = dba.query_byID(User.class, DBProvider.URI_USER_ALL, comment.PID);
				
				if ((commentOwner != null) && (commentOwner.ID != myPID)) {
					if ((commentOwner.CHAT_FORUM_STATUS == 1) 
							&& (commentOwner.ACTIVE_STATUS == 1)) {
						MenuItem cm_chat = menu.add(getString(R.string.menuKirimPesan));
						cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override public boolean onMenuItemClick(MenuItem item) {
								ActionController.open_ChatRoom(Frm_Thread_Act.this, 3, comment.PID, thread.ID);
								return false;
							}
						});
					}

					MenuItem cm_profile = menu.add(getString(R.string.menuTampilkanProfilPengguna));
					cm_profile.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override public boolean onMenuItemClick(MenuItem item) {
							ActionController.open_Trc_Timeline_Act(Frm_Thread_Act.this, comment.PID);
							return false;
						}
					});
				}
				
				MenuItem cm_quote = menu.add(getString(R.string.menuQuote));
				cm_quote.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override public boolean onMenuItemClick(MenuItem item) {
						// Quoting uses the comment's server id, while reporting below uses its
						// local id.
						Ctrl_Forum.setQuoteComment(Frm_Thread_Act.this, comment.SERVER_ID);
						return false;
					}
				});
				
				MenuItem cm_commentReport = menu.add(getString(R.string.menuReportComment));
				cm_commentReport.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override public boolean onMenuItemClick(MenuItem item) {
						ActionController.open_ForumReportComment(Frm_Thread_Act.this, comment.ID);
						return false;
					}
				});
			}
		}
	}
	@Override public void onClick(View v) {
		if (v.equals(btn_send)){
			// An empty field shows an error and keeps the focus there instead of sending.
			if (et_comment.length() == 0){
				et_comment.setError(Frm_Thread_Act.this.getText(R.string.warningIsiKomentarKosong));
				et_comment.requestFocus();
			} else {
				// The comment is handed to CtrlView_Forum and the field is cleared right after, so
				// a failed send is not kept in the input.
				CtrlView_Forum.createThreadComment(
						view.getContext(), 
						threadId, 
						myPID, 
						et_comment.getEmoText());
				et_comment.setError(null);
				et_comment.setText("");
				// When the viewer is not already on the last page, the page control is moved
				// there.
				if (pageControl.getCur() != pageControl.getMax()) pageControl.moveToLastPage();
			}
		} else if (v.equals(btn_fullComment)){
			// The text typed so far is handed to the full comment editor.
			ActionController.open_ForumNewComment(view.getContext(), threadId, et_comment.getText().toString());
		} else if (v.equals(btn_emo)){
			showEmo();
		}
	}
	
	/**loader*/
	public String getSql(){
		// Joins each comment of this thread with its author from a derived UserAll table. UserAll
		// unions UserProfileTmp rows whose id is not in UserProfile, all UserProfile rows, and
		// UserData rows with an empty distance, then groups by _id so each author id gives one
		// row. Columns are renamed to the aliases that the adapter and appendProfileId1 read, such
		// as "userProfileId".
		String sql = "SELECT " +
				SQLWrapper.select_bulk(
						"ForumThreadComment",  
						new String[][] {
								{ "_id", 					"_id" }, 
								{ "ThreadId", 				"threadId" },
								{ "Pid", 					"userProfileId" },
								{ "ThreadCommentPage",		"page"}, 
								{ "ThreadCommentContent",	"content" }, 
								{ "DateCreated", 			"createDate" }, 
								
								{ "SetFunction",			"setFunction"},
						}) + ", " +
				SQLWrapper.select_bulk(
						"UserAll", 
						new String[][] {
								{ "AvailableStatus",	"availableStatus"},
								{ "Picture",			"picture"}, 
								{ "NickName", 			"userNickname"}, 
								{ "UserDistance", 		"userDistance"}, 
								{ "ChatForumStatus",	"forumChatStatus"}, 
								{ "ActiveStatus", 		"userActive" }, 
								{ "ForumBlock", 		"forumBlockStatus" }, 
								{ "Verification", 		"userVerification" }, 
						})
				+ " FROM ForumThreadComment, " +
				"(SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION " +
				" SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION " +
				" SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll" +
				" WHERE ForumThreadComment.ThreadId = " + threadId
				+ " AND ForumThreadComment.Pid = UserAll._id";
		// in comment follower mode every page from the current one is shown
		if (listView.isInCommentFollower()){
			// Example: on page 3 this selects pages 3, 4 and later, whereas the other branch
			// selects only page 3.
			sql += " AND ForumThreadComment.ThreadCommentPage>=" + pageControl.getCur();
		} else {
			sql += " AND ForumThreadComment.ThreadCommentPage=" + pageControl.getCur();
		}
		// Oldest comments come first within the shown pages.
		sql += " ORDER BY ForumThreadComment.DateCreated ASC";
		return sql;
	}
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The thread URI string goes in the selection-args slot, and the raw SQL goes in the
		// selection slot for DBProvider.URI_SQL_QUERY.
		String[] uriList = new String[] {(new Tbl_Frm_Thread().getUri()).toString()};
		// Shown on each create or restart of the loader and dismissed in onLoadFinished.
		loadingDialog.show();
		CursorLoader cl = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSql(), uriList, null);
		// Marks the list as loading until onLoadFinished sets the flag back to true.
		listView.isLoadFinished = false;
		return cl;
	}
	@SuppressLint("NewApi") @Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		loadingDialog.dismiss();
		adp.swapCursor(cursor);
		// The last-page flag is set again from the control after each load, in addition to the
		// flag set in onPageChosen.
		if (pageControl.isOnLastPage()){
			listView.isInLastPage = true;
		} else {
			listView.isInLastPage = false;
		}
		listView.isLoadFinished = true;
		
		// append profile id
		appendProfileId1(cursor, "userProfileId");
	}
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor so that the list no longer reads from a cursor the loader has
		// released.
		adp.swapCursor(null);
	}
	
	/**page listener*/
	@Override
	public void onPageChosen(int pageBefore, int pageNum) {
		// A restart runs getSql again, which now reads the newly chosen page; the page is also
		// fetched from the server.
		Ctrl_Forum.requestCommentPageBySubForumId(view.getContext(), threadId, thread.SERVER_ID, pageNum, pageBefore, true);
		// The same loader id as in onCreate must be used, or a second loader would be created
		// instead of a restart.
		getSupportLoaderManager().restartLoader(0x00008C, null, this);
		// Example: choosing page 4 of 4 marks the list as on its last page before the new rows
		// arrive.
		if (pageNum == pageControl.getMax()){
			listView.isInLastPage = true;
		} else {
			listView.isInLastPage = false;
		}
	}
	
	/**comment follower*/
	@Override
	public void onFollow() {
		// Follower mode only starts when the thread is known, the header is not in favorite state
		// and the notification connection reports as connected.
		if ((thread != null) && (!header.isFav()) && (NotifConnector.getInstance(view.getContext()).isConnected)){
			// The current and maximum pages are sent, so the pages from the viewer's position up
			// to the end are requested.
			Ctrl_Forum.requestCommentPageBySubForumId(
					view.getContext(), 
					threadId, 
					thread.SERVER_ID, 
					pageControl.getCur(), 
					pageControl.getMax(), 
					false);
			Ctrl_Forum.commentFollowerMode(view.getContext(), thread.SERVER_ID);
			// The follower bar stays visible until onUnfollow hides it.
			layoutCF.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onUnfollow() {
		// Without a loaded thread there is no server id to stop, so nothing happens.
		if (thread != null){
			Ctrl_Forum.stopCommentFollowerMode(view.getContext(), thread.SERVER_ID);
			layoutCF.setVisibility(View.GONE);
		}
	}
}

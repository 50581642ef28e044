/*
 * Shows the user's bookmarked wall-frame pictures in a grid and pages more of them in from the
 * server. onCreateView wires up the grid, its adapter and loader 532. That loader sends the raw
 * SQL from getSql to DBProvider, and onLoadFinished swaps the resulting cursor into WF_All_Adapter
 * and picks an empty-state message. request asks CtrlView_Gallery for one page; onResumeTab resets
 * the page to 0 and each overscroll advances it. Item clicks and the context menu turn the tapped
 * row's id back into WFPict, picture and user records through DBAccess, and profile ids are handed
 * to WF_Act, with a static list carrying them from onStop to the next onResume.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Gallery;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Glr_UserPicture;
import com.vallarel.sirklet.db.model.UserAll;
import com.vallarel.sirklet.db.model.WF_PictureWallFrame;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_WF_PictureWallFrame;
import com.vallarel.sirklet.view.OverscrollGridView;
import com.vallarel.sirklet.view.OverscrollListView;

import java.util.ArrayList;

@TargetApi(3)
public class WF_Bookmark_Frag extends SirkletFragment 
	implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, OverscrollListView.OverscrollListener {
    private View view;
    private Context context;
    
    private WF_All_Adapter adp;
    // SQL Wrapper
	private DBAccess dba;
	
	/**
	 * Read in onLoadFinished when the result is empty, to show the loading text instead of the
	 * no-wallframe warning; nothing in this class assigns it.
	 */
	public static boolean IsRequesting = false;
	
    /**
     * Needs onCreateView to have run, since tv_warnSync, loading and context are set there; the
     * spinner shown here is hidden again in onLoadFinished.
     */
    public void request(int page) {
    	CtrlView_Gallery.getWallframePictureBookmark(context, page);
    	tv_warnSync.setVisibility(View.GONE);
    	loading.setVisibility(View.VISIBLE);
    }
	
	/**
	 * Each column gets an alias (_id, wfBook, likeCount, wfPict, userProfileId and so on) that
	 * readers of the cursor look up by name, so renaming an alias here means renaming it where it
	 * is read; userProfileId is the one passed to WF_Act in onLoadFinished.
	 */
	public String getSql () {
		// selecting bulk columns for Wall-Frame Picture
		String sqlWfPict = SQLWrapper.select_bulk(
			"WFPict",
			new String[][] {
				{"_id", "_id"}, 
				{"BookmarkStatus", "wfBook"}
			});
		// selecting bulk columns for User-Picture
		String sqlPict = SQLWrapper.select_bulk(
			"UserPicture", 
			new String[][] {
				{"LikeCount", "likeCount"},
				{"LikeStatus", "likeStatus"},
				{"CommentCount", "commentCount"},
				{"PictureWidth", "width"},
				{"PictureHeight", "height"},
				{"PictureFile", "wfPict"},
				{"PictureDescription", "content"},
			});
		// selecting bulk columns for User-Profile {User-Data, User-Profile, User-ProfileTmp}
		String sqlPict2=SQLWrapper.select_bulk(
				"UserAll", 
				new String[][] {
					{"_id", "userProfileId"},
					{"NickName", "name"},
					{"Picture", "userPicture"},
					{"Verification","verified"},
					{"AvailableStatus", "OLStatus"},
					{"ActiveStatus","activeStatus"}
			});
		// union of UserProfileTmp, UserProfile and UserData, one row per user id
		String sqlUserAll =
				"(SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, "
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
				+ "UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  "
				+ "SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, "
				+ "UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, "
				+ "UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, "
				+ "UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, "
				+ "UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, "
				+ "UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, "
				+ "'' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion "
				+ "GROUP BY innerUnion._id) AS UserAll";
		
		// get the columns
		String sql = 
				" SELECT "
				+sqlWfPict+", "+sqlPict+", "+sqlPict2+" "+
				"FROM WFPict,UserPicture,"+sqlUserAll+" "+
				"WHERE WFPict.UserPictureId=UserPicture._id "+
				"AND UserPicture.PID=UserAll._id "+
				"AND WFPict.BookmarkStatus=1 "+
				"GROUP BY UserPicture.ServerId";
		// The outer query joins WFPict to UserPicture by UserPictureId and the picture to UserAll
		// by PID, keeps only BookmarkStatus=1, and groups by UserPicture.ServerId so each server
		// picture appears once even if several WFPict rows point to it; in the union above, a user
		// id found in both UserProfile and UserData is collapsed by GROUP BY innerUnion._id
		// without the query choosing which row's values win.
		sql += " ORDER BY CreatedDate ASC";
		return sql;
    	
    }
	
	private OverscrollGridView lv;
	private TextView tv_warnSync;
    private ProgressBar loading;
    
    /**
     * Static, so it outlives this fragment instance: filled from Act_LoggedOn in onStop and given
     * back to WF_Act in onResume.
     */
    private static ArrayList<Integer> pidList;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view, context and dba are needed by request, the loader callbacks and the click
		// handlers, so they are set before the loader starts.
		view = getView(inflater, container, R.layout.wf_bookmark_frag);
		context = view.getContext();
		dba = new DBAccess(context);
		
		tv_warnSync = (TextView) view.findViewById(R.id.tv_warnSync);
		loading = (ProgressBar) view.findViewById(R.id.loading);
		
		lv = (OverscrollGridView) view.findViewById(R.id.listview);
		adp = new WF_All_Adapter(getActivity(), null, 1);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);
		lv.setOverscrollListener(this);
		
		// Id 532 must match the checks in onCreateLoader, onLoadFinished and onLoaderReset, or the
		// cursor is never swapped in.
		getLoaderManager().initLoader(532, null, this);
		
		// Without this, long-pressing a cell never reaches onCreateContextMenu.
		registerForContextMenu(lv);
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);
		
		// pidList is still null on the first resume in a process, because only onStop assigns it.
		if (pidList != null) {
			((WF_Act)getActivity()).addProfileId1(pidList);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		pidList = Act_LoggedOn.getProfileIdList();
	}
			
	// Start Loader Callbacks	
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader=null;
		if (id == 532) {
			// The SQL goes in the selection slot and this table URI string in the
			// selection-arguments slot of the query to DBProvider.URI_SQL_QUERY; the projection
			// and sort order are null because the SQL already carries both.
			String[] observeUris = new String[]{
				new Tbl_WF_PictureWallFrame().getUri().toString()
			};
			cursorLoader = new CursorLoader(
				view.getContext(), 
				DBProvider.URI_SQL_QUERY, 
				null,
				getSql(), 
				observeUris,
				null);
			
			// Marks the first result from this new loader; onLoadFinished only hides the spinner
			// for it and leaves the adapter untouched.
			skipLoading = true;
		}
		return cursorLoader;
	}
	
	boolean skipLoading=false;
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == 532) {
			// After the skipped first result, later loads (for example after the wall-frame table
			// changes) do reach the adapter and, in the same pass, have their userProfileId values
			// appended to WF_Act.
			if (skipLoading) {
				skipLoading = false;
				loading.setVisibility(View.GONE);
				return;
			}
		
			adp.swapCursor(cursor);
			
			// Empty-state priority: no connection beats an in-flight request, which beats the
			// no-wallframe warning; so with connection up and IsRequesting true, the user sees the
			// loading text.
			if (cursor.getCount() == 0) {
				if (!NotifConnector.getInstance(context).isConnected) {
					tv_warnSync.setText(getResources().getString(R.string.noConnection));
				} else {
					if (WF_Bookmark_Frag.IsRequesting) {
						tv_warnSync.setText(getResources().getString(R.string.loading___));
					} else {
						tv_warnSync.setText(getResources().getString(R.string.warningNoWallframe));
					}
				}
				tv_warnSync.setVisibility(View.VISIBLE);
	        	loading.setVisibility(View.GONE);
			} else {
				tv_warnSync.setVisibility(View.GONE);
	        	loading.setVisibility(View.GONE);
			}
			
			((WF_Act)getActivity()).appendProfileId1(cursor, "userProfileId");
		}
		else {
			// Any loader id other than 532 only clears the spinner.
			loading.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == 532) {
			// Drops the adapter's reference so the loader can close the old cursor.
			adp.swapCursor(null);
		}
	}

	// End Loader Callbacks
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// info.id is the row id, which the query takes from WFPict._id. Lookups go WFPict, then
		// its picture, then the picture's user; a missing WFPict or picture adds no items at all,
		// and a missing user drops only the profile item.
		if (v.equals(lv)) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			final long wfId = info.id;
			final WF_PictureWallFrame wf = 
					dba.query_byID(
							WF_PictureWallFrame.class, 
							new Tbl_WF_PictureWallFrame().getUri(), 
							wfId);
			if (wf == null) {
				return;
			}

			final Glr_UserPicture pict = 
					dba.query_byID(
							Glr_UserPicture.class, 
							new Tbl_Glr_UserPicture().getUri(), 
							wf.USER_PICTURE_ID);
			if (pict == null) {
				return;
			}
			
			final UserAll user = dba.query_byID(
						UserAll.class, 
						DBProvider.URI_USER_ALL, 
						pict.PID);
			if (user != null) {
				MenuItem cm_terrace = menu.add(R.string.menuTampilkanProfilPengguna);
				cm_terrace.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						ActionController.open_Trc_Timeline_Act(context, user.ID);
						// Returning false leaves the click unconsumed, so normal menu handling
						// still runs after the action.
						return false;
					}
					
				});
			}
			
			MenuItem cm_view = menu.add(R.string.menuTampilkanFoto);
			cm_view.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					ActionController.open_Glr_PhotoDetail_Act(context, pict.ID, 2);
					return false;
				}
				
			});
					
			// Status 0 offers bookmark and 1 offers unbookmark; any other value adds neither item.
			if (wf.BOOKMARK_STATUS==0) {
				MenuItem cm_bookmark = menu.add(R.string.menu_wf_bookmark);
				cm_bookmark.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						CtrlView_Gallery.bookmarkWallframePicture(context, pict.ID);
						return false;
					}
					
				});
			} else if (wf.BOOKMARK_STATUS==1) {
				MenuItem cm_bookmark = menu.add(R.string.menu_wf_unbookmark);
				cm_bookmark.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						CtrlView_Gallery.unbookmarkWallframePicture(context, pict.ID);
						return false;
					}
					
				});
			}
		}
	}
	
	/**
	 * Starting over at page 0 each time the tab resumes; later overscrolls count up from here.
	 */
	public void onResumeTab() {
		page = 0;
		request(page);
	}
	
	private int page = 0;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// id is WFPict._id, so the click opens the linked user picture rather than the wall-frame
		// row itself.
		if (parent.equals(lv)) {
			WF_PictureWallFrame wf = 
					dba.query_byID(
							WF_PictureWallFrame.class, 
							new Tbl_WF_PictureWallFrame().getUri(), 
							id);
			if (wf != null) {
				ActionController.open_Glr_PhotoDetail_Act(context, 
						wf.USER_PICTURE_ID, 
						2);
			}
		}
	}

	@Override
	public void onOverscroll(View v, boolean onBottom) {
		// Each overscroll moves one page on, e.g. 0 after onResumeTab, then 1 and 2 after two
		// overscrolls; onBottom is not consulted.
		page++;
		request(page);
	}

}

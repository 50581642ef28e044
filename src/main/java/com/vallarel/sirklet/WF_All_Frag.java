/*
 * Shows all wallframe pictures in an overscrolling grid, with a spinner that picks the sort mode.
 * Choosing a mode calls newRequest, which resets the page and asks CtrlView_Gallery.getWallframe
 * for page 0 with the server sort code; reaching the bottom of the grid requests the next page. A
 * CursorLoader runs the raw SQL from getSql through DBProvider.URI_SQL_QUERY, and onLoadFinished
 * swaps the result into WF_All_Adapter and picks the empty-state message. Item clicks and the
 * context menu use the row id (WFPict._id) to look up the wallframe, its user picture and its
 * poster via DBAccess. The static pidList keeps the activity's profile-id list from onStop to the
 * next onResume.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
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

@TargetApi(Build.VERSION_CODES.CUPCAKE) @SuppressLint("NewApi") 
public class WF_All_Frag extends SirkletFragment implements 
LoaderManager.LoaderCallbacks<Cursor>, 
AdapterView.OnItemSelectedListener ,AdapterView.OnItemClickListener,
OverscrollListView.OverscrollListener
{

	private ProgressBar loading;
	private TextView tv_warnSync;

	private DBAccess dba;
	
	/**
	 * Values match spinner positions, so the order of R.array.WF_Sort must follow these constants;
	 * request maps each one to a different server sort code.
	 */
	private static final int SORT_TRENDING=0;
	private static final int SORT_RECENT=1;
	private static final int SORT_LIKE=2;
	private static final int SORT_COMMENT=3;

	/**
	 * Identifies this fragment's loader in the loader callbacks, which ignore any other id.
	 */
	private static final int WF_ALL_LIST_LOADER_ID=530;

	private Context context;
	private OverscrollGridView lv;

	private WF_All_Adapter adp;
	/**
	 * Static so that it outlives this fragment instance: filled from Act_LoggedOn in onStop and
	 * given back to WF_Act in onResume.
	 */
	private static ArrayList<Integer> pidList;
	private Spinner spnMode;
	private View view;
	/**
	 * Read in onLoadFinished: while it is true, an empty result shows the loading text instead of
	 * the no-wallframe warning.
	 */
	public static boolean IsRequesting=false;

	/**
	 * Joins WFPict to UserPicture by UserPictureId and to the poster by PID. The poster comes from
	 * a union of UserProfileTmp (only ids absent from UserProfile), UserProfile and UserData,
	 * grouped by _id to one row per user. The outer GROUP BY ServerId keeps one row per server
	 * picture. The returned text is the same for every sort value.
	 */
	public String getSql(int sort)
	{
		// Each pair maps a table column to an adapter alias; WFPict._id becomes _id, which
		// CursorAdapter uses as the item id passed to onItemClick and the context menu.
		String r=" SELECT "+
		SQLWrapper.select_bulk("WFPict",new String[][]{
				{"_id",WF_All_Adapter.ALIAS_ID},
				{"BookmarkStatus",WF_All_Adapter.ALIAS_WF_BOOKMARK}
		})+", "+
		SQLWrapper.select_bulk("UserPicture",new String[][]{
				{"LikeCount",WF_All_Adapter.ALIAS_LIKE_COUNT},
				{"LikeStatus",WF_All_Adapter.ALIAS_LIKE_STATUS},
				{"CommentCount",WF_All_Adapter.ALIAS_COMMENT_COUNT},
				{"PictureWidth",WF_All_Adapter.ALIAS_WIDTH},
				{"PictureHeight",WF_All_Adapter.ALIAS_HEIGHT},
				{"PictureFile",WF_All_Adapter.ALIAS_WF_PICTURE},
				{"PictureDescription",WF_All_Adapter.ALIAS_CONTENT}
		})+", "+
		SQLWrapper.select_bulk("UserAll",new String[][]{
				{"_id",WF_All_Adapter.ALIAS_USER_PROFILE_ID},
				{"NickName",WF_All_Adapter.ALIAS_NAME},
				{"Picture",WF_All_Adapter.ALIAS_USER_PICTURE},
				{"Verification",WF_All_Adapter.ALIAS_VERIFIED},
				{"AvailableStatus",WF_All_Adapter.ALIAS_AVAILABLE_STATUS},
				{"ActiveStatus",WF_All_Adapter.ALIAS_ACTIVE_STATUS}
		})+
		" FROM "+
		"WFPict,"+
		"UserPicture,"+
		"(SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll"+
		" WHERE WFPict.UserPictureId=UserPicture._id"+
		" AND UserPicture.PID=UserAll._id"+
		" GROUP BY UserPicture.ServerId";
		
			// Rows are ordered by the sortNumber column.
			return r+" ORDER BY sortNumber ASC";
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		view=getView(inflater, container, R.layout.wf_all_frag);

		context=view.getContext();
		dba = new DBAccess(view.getContext());

		spnMode=(Spinner) view.findViewById(R.id.spnMode);
		String[] str=getResources().getStringArray(R.array.WF_Sort);
		SirkletSpinnerAdapter saSex = new SirkletSpinnerAdapter(view.getContext(),
				R.layout.spinner_style,str);
		saSex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnMode.setAdapter(saSex);
		// Registering the listener usually also delivers the spinner's initial selection, which
		// issues the first request for page 0.
		spnMode.setOnItemSelectedListener(this);

		tv_warnSync = (TextView) view.findViewById(R.id.warnSync);
		loading = (ProgressBar) view.findViewById(R.id.loading);

		lv = (OverscrollGridView) view.findViewById(R.id.listview);
		// Starts without a cursor; the loader's cursor arrives in onLoadFinished.
		adp = new WF_All_Adapter(getActivity(), null, 0x01);
		lv.setAdapter(adp);
		
		lv.setOnItemClickListener(this);
		lv.setOverscrollListener(this);

		// Called after the adapter is set so that onLoadFinished always has an adapter to swap
		// into.
		getLoaderManager().initLoader(WF_ALL_LIST_LOADER_ID, null, this);
		registerForContextMenu(lv);
		return view;
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		// Saves the activity's current profile-id list into the static field for restoring in
		// onResume.
		pidList=Act_LoggedOn.getProfileIdList();
	}

	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(
			int id, Bundle args) 
	{
		CursorLoader loader=null;

		if(id==WF_ALL_LIST_LOADER_ID) 
		{
			// The wallframe table URI is passed to DBProvider as the query's selection
			// argument: a page of frames from the server notifies that URI.
			String[] args1 = {(new Tbl_WF_PictureWallFrame()).getUri().toString()};
			
			int sort = spnMode.getSelectedItemPosition();
			String sql=getSql(sort);
			loader=new CursorLoader(
					view.getContext(),
					DBProvider.URI_SQL_QUERY,null,sql,args1
					,null
					);
			
		} 
		return loader;
	}

	@Override
	public void onLoadFinished(
			android.support.v4.content.Loader<Cursor> loader, Cursor cursor)
	{
		// Hides the spinner-driven progress bar once rows arrive, then hands the cursor and the
		// profile-id alias to WF_Act.appendProfileId1.
		if(loader.getId()==WF_ALL_LIST_LOADER_ID) 
		{
			adp.swapCursor(cursor);
			// With no rows, the message is chosen in order: no connection first, then a request in
			// flight, then no wallframes at all.
			if (cursor.getCount()==0)
			{
				if (!NotifConnector.getInstance(context).isConnected)
				{
					tv_warnSync.setText(getResources().getString(
							R.string.noConnection));
				}
				else if (IsRequesting)
				{
					tv_warnSync.setText(getResources().getString(
							R.string.loading___));
				}
				else
				{
					tv_warnSync.setText(getResources().getString(
							R.string.warningNoWallframe));
				}
				tv_warnSync.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
			}
			else
			{
				tv_warnSync.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
			}
			((WF_Act)getActivity()).appendProfileId1(cursor,WF_All_Adapter.ALIAS_USER_PROFILE_ID);
			
			
		} 
		else 
		{
			loading.setVisibility(View.GONE);

		}
	}

	@Override
	public void onLoaderReset(
			android.support.v4.content.Loader<Cursor> loader) 
	{
		if(loader.getId()==WF_ALL_LIST_LOADER_ID) 
		{
			// Releases the adapter's reference to the cursor the loader is about to drop.
			adp.swapCursor(null);
		} 

	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) 
	{
		// Items are added only as lookups succeed: the wallframe by row id, then its user picture,
		// then the poster. The profile item needs the poster; the photo and bookmark items need
		// only the picture.
		if (v.equals(lv))
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			long wfId=info.id;
			WF_PictureWallFrame wf=dba.query_byID(
					WF_PictureWallFrame.class, 
					(new Tbl_WF_PictureWallFrame()).getUri(), 
					wfId);
			if (wf!=null)
			{
				final Glr_UserPicture pict=dba.query_byID(Glr_UserPicture.class, 
						(new Tbl_Glr_UserPicture()).getUri(), wf.USER_PICTURE_ID);
				if (pict!=null)
				{
					final UserAll user=dba.query_byID(UserAll.class,
							DBProvider.URI_USER_ALL, pict.PID);
					if (user!=null)
					{
						MenuItem cm_terrace=menu.add(R.string.menuTampilkanProfilPengguna);
						cm_terrace.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() 
						{
							
							@Override
							public boolean onMenuItemClick(MenuItem item) 
							{
								ActionController.open_Trc_Timeline_Act(context, user.ID);
								// Returning false leaves the click unconsumed, so normal
								// context-menu item handling still runs.
								return false;
							}
						});	
					}
					MenuItem cm_view=menu.add(R.string.menuTampilkanFoto);
					cm_view.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() 
					{
						
						@Override
						public boolean onMenuItemClick(MenuItem item) 
						{
							ActionController.open_Glr_PhotoDetail_Act(context, 
									pict.ID,2);
							return false;
						}
					});	
					// A status of 0 offers bookmarking and 1 offers unbookmarking; any other value
					// adds neither item.
					if (wf.BOOKMARK_STATUS==0)
					{
						MenuItem cm_bookmark=menu.add(R.string.menu_wf_bookmark);
						cm_bookmark.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() 
						{
							
							@Override
							public boolean onMenuItemClick(MenuItem item)
							{
								CtrlView_Gallery.bookmarkWallframePicture(
										context,
										pict.ID);
						
								return false;
							}
						});
					}
					else if (wf.BOOKMARK_STATUS==1)
					{
						MenuItem cm_bookmark=menu.add(R.string.menu_wf_unbookmark);
						cm_bookmark.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() 
						{
							
							@Override
							public boolean onMenuItemClick(MenuItem item) 
							{
								CtrlView_Gallery.unbookmarkWallframePicture(
										context,
										pict.ID
										);
						
								return false;
							}
						});
					}
					
				}
			}
			
		}
	
	}
	
	/**
	 * Restarts paging from page 0 for the given sort.
	 */
	public void newRequest(int sort)
	{
		page=0;
		request(sort, page);
	}
	/**
	 * Converts a sort constant to the server's sort code: trending 3, recent 0, like 2, comment 1.
	 */
	public void request(int sort,int page_)
	{
		if (sort==SORT_TRENDING)			
		{
			CtrlView_Gallery.getWallframe(context,3,page_);
		} 
		else if (sort==SORT_RECENT)
		{
			CtrlView_Gallery.getWallframe(context,0,page_);
		}
		else if (sort==SORT_LIKE)
		{
			CtrlView_Gallery.getWallframe(context,2,page_);
		}
		else if (sort==SORT_COMMENT)
		{
			CtrlView_Gallery.getWallframe(context,1,page_);
		}
		else
		{
			// An unknown sort value returns before any request is sent or any view changes.
			return;
		}
		tv_warnSync.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id)
	{
		// The spinner position is used directly as the sort constant.
		newRequest(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	public void onResumeTab()
	{
		// Requests the current sort again from page 0.
		newRequest(spnMode.getSelectedItemPosition());
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		setHasOptionsMenu(true);
		// Null until the first onStop has run, so nothing is restored on the first resume.
		if (pidList!=null)
		{
			((WF_Act)getActivity()).addProfileId1(pidList);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id)
	{
		if (parent.equals(lv))
		{
			// The row id is WFPict._id; a wallframe missing from the database opens nothing.
			WF_PictureWallFrame wf=dba.query_byID(
					WF_PictureWallFrame.class, 
					(new Tbl_WF_PictureWallFrame()).getUri(), 
					id);
			if (wf!= null)
			{
				ActionController.open_Glr_PhotoDetail_Act(context, 
						wf.USER_PICTURE_ID,2);
			}
		}
	
	}
	
	/**
	 * Current page number, shared by newRequest, which resets it, and onOverscroll, which advances
	 * it.
	 */
	private int page=0;
	@Override
	public void onOverscroll(View v, boolean isBottom)
	{
		if (isBottom)
		{
			// Incremented before the request, so the first bottom overscroll after a reset asks
			// for page 1.
			page++;
			request(spnMode.getSelectedItemPosition(), page);
		}
	}
}

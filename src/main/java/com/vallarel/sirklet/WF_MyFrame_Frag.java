/*
 * Shows the current profile's wallframe pictures in an overscrolling grid, fed by a CursorLoader
 * (id 531) that runs the raw SQL from getSql through DBProvider's query URI. Tapping a cell or
 * long-pressing it for a context menu maps the cell's row id, the WFPict _id, back to a wallframe
 * row and its user picture before calling ActionController or CtrlView_Gallery. Paging state lives
 * in page: onResumeTab restarts at 0 and each overscroll asks for the next page through request,
 * which shows the spinner that onLoadFinished later hides. The empty-grid text depends on
 * connectivity and the shared static IsRequesting flag.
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
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Gallery;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Glr_UserPicture;
import com.vallarel.sirklet.db.model.WF_PictureWallFrame;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_WF_PictureWallFrame;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.view.OverscrollGridView;
import com.vallarel.sirklet.view.OverscrollListView;

@TargetApi(3)
public class WF_MyFrame_Frag extends SirkletFragment implements LoaderManager.LoaderCallbacks<Cursor>,
		View.OnClickListener, AdapterView.OnItemClickListener, OverscrollListView.OverscrollListener
{
	private View view;
	private WF_MyFrame_Adapter adp;
	private Context context;
	private OverscrollGridView lv;
	private DBAccess dba;
	private ProgressBar loading;	
	private TextView tv_warnSync;
	/**
	 * Shared by all instances; this class only reads it, to swap the empty-grid notice for a
	 * loading message.
	 */
	public static boolean IsRequesting=false;
	/**
	 * Page last passed to request; reset to 0 by onResumeTab and only incremented in between.
	 */
	private int page=0;
	private ImageButton btnAddNew;
	boolean skipLoading=false;

	/**
	 * Joins each WFPict row to its UserPicture, keeps pictures whose PID is the current profile
	 * id, collapses rows sharing a ServerId and sorts by CreatedDate; for profile 7 the filter
	 * reads UserPicture.PID=7. WFPict._id is selected as _id, which the grid then uses as each
	 * cell's id.
	 */
	public String getSql()
	{
		int myId = ActionController.actionGetMyProfileID(getActivity());
		
		String sql = " SELECT "
				+ SQLWrapper.select_bulk("WFPict", new String[][] { 
				{ "_id", "_id" } })
				+ ", "
				+ SQLWrapper.select_bulk("UserPicture", new String[][] { 
				{ "LikeCount", "likeCount" }, 
				{ "LikeStatus", "likeStatus" }, 
				{ "CommentCount", "commentCount" },
				{ "PictureFile", "wfPict" },
				{ "PictureDescription", "content" },
				{ "PictureWidth", "width" }, 
				{ "PictureHeight", "height" }
				})
				
				+ " FROM WFPict,UserPicture WHERE WFPict.UserPictureId=UserPicture._id AND UserPicture.PID="
				+ myId
				+ " GROUP BY UserPicture.ServerId";
		// ORDER BY must come after GROUP BY in SQL, so it is appended last.
		sql += " ORDER BY CreatedDate ASC";
		return sql;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.wf_myframe_frag, null);
		
		context = view.getContext();
		dba = new DBAccess(context);
		
		setupView = new SetupView(context);
		setupView.stylize(view, ThemeManager.STYLE_VG.SUBCONTENT);
		
		btnAddNew = (ImageButton)view.findViewById(R.id.btnAddNew);
		btnAddNew.setImageDrawable(setupView.getDynamicIcon("dicon_add_no_bg"));
		setupView.stylize(btnAddNew, ThemeManager.STYLE_IMGBTN.FLOAT);
		btnAddNew.setOnClickListener(this);
		
		tv_warnSync = (TextView)view.findViewById(R.id.tv_warnSync);
		setupView.stylize(tv_warnSync, ThemeManager.STYLE_TV.DARK_S);
		
		loading = (ProgressBar) view.findViewById(R.id.loading);
		lv = (OverscrollGridView) view.findViewById(R.id.listview);
		// Starts with no cursor; onLoadFinished supplies one.
		adp = new WF_MyFrame_Adapter(getActivity(), null, 1);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);
		lv.setOverscrollListener(this);
		
		// 531 must match the id checked in each loader callback below.
		getLoaderManager().initLoader(531, null, this);
		// Lets a long press on a cell reach onCreateContextMenu with v set to the grid.
		registerForContextMenu(lv);

		return view;
	}
	
	public void onResume()
	{
		super.onResume();
		// Set again on each resume so the fragment keeps contributing to the options menu.
		this.setHasOptionsMenu(true);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderID, Bundle bundle)
	{
		CursorLoader ctl = null;
		if (loaderID == 531)
		{
			// The wallframe table URI is passed as the selection argument alongside the SQL text;
			// any other loader id gets a null loader.
			String[] tblParams = new String[] { 
					new Tbl_WF_PictureWallFrame().getUri().toString() };
			
			ctl = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY,
					null, this.getSql(), tblParams, null);
			// Every cursor delivered by the loader, including the first, fills the grid.
			skipLoading=false;
		}
		return ctl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
	{
		// Each branch below ends by hiding the spinner that request made visible.
		if (loader.getId() == 531)
		{
			if(!skipLoading)
			{
				// swapCursor leaves the previous cursor open, since the loader owns and closes it.
				adp.swapCursor(cursor);
				if (cursor.getCount() == 0)
				{
					// Empty result: being offline wins over a running request, which wins over the
					// plain no-wallframe notice.
					if (NotifConnector.getInstance(context).isConnected == false)
						tv_warnSync.setText(getResources().getString( R.string.noConnection));
					else
					{
						if (IsRequesting)
							tv_warnSync.setText(getResources().getString(R.string.loading___));
						else
							tv_warnSync.setText(getResources().getString( R.string.warningNoWallframe));
					}
					tv_warnSync.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
				}
				else
				{
					tv_warnSync.setVisibility(View.GONE);
					loading.setVisibility(View.GONE);
				}
			}
			else
			{
				// a load is skipped only while skipLoading is set
				skipLoading = false;
				loading.setVisibility(View.GONE);
			}
		}
		else
			loading.setVisibility(View.GONE);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		// Drops the grid's reference before the loader closes the cursor.
		if (loader.getId() == 531)
			adp.swapCursor(null);
	}
 
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		if (v.equals(lv))
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The cell id is WFPict._id from getSql, so it is looked up in the wallframe table
			// first and its USER_PICTURE_ID then in the picture table; if either lookup returns
			// null the menu gets no items.
			final long wfId = info.id;

			WF_PictureWallFrame wf = dba.query_byID(
					WF_PictureWallFrame.class, 
					new Tbl_WF_PictureWallFrame().getUri(), 
					wfId);
			if (wf != null)
			{
				final Glr_UserPicture pict = dba.query_byID(
						Glr_UserPicture.class, 
						new Tbl_Glr_UserPicture().getUri(), 
						wf.USER_PICTURE_ID);
				
				if (pict != null)
				{
					MenuItem cm_view = menu.add(R.string.menuTampilkanFoto);
					{
						cm_view.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() 
						{
							@Override
							public boolean onMenuItemClick(MenuItem item) 
							{
								ActionController.open_Glr_PhotoDetail_Act(context, pict.ID, 2);
								// Returning false leaves the click unconsumed, so the normal menu
								// handling still runs.
								return false;
							}
						});
					}
					
					MenuItem cm_remove = menu.add(R.string.menuHapus);
					{
						cm_remove.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
						{
							@Override
							public boolean onMenuItemClick(MenuItem item) 
							{
								CtrlView_Gallery.removePictureWallframe(context, pict.ID);
								return false;
							}
						});
					}
					
					// Status 0 offers bookmarking and 1 offers unbookmarking; any other value adds
					// no bookmark item.
					if (wf.BOOKMARK_STATUS == 0)
					{
						MenuItem cm_bookmark = menu.add(R.string.menu_wf_bookmark);
						cm_bookmark.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
						{
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								CtrlView_Gallery.bookmarkWallframePicture(context, pict.ID);
								return false;
							}
						});
					}
					else if (wf.BOOKMARK_STATUS == 1)
					{
						MenuItem cm_bookmark = menu.add(R.string.menu_wf_unbookmark);
						cm_bookmark.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
						{
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								CtrlView_Gallery.unbookmarkWallframePicture(context, pict.ID);
								return false;
							}
						});
					}
					
				}
			}
		}
	}

	@Override
	public void onClick(View v) 
	{
		if (v.equals(btnAddNew))
		{
			int myId = ActionController.actionGetMyProfileID(context);
			ActionController.open_Glr_Act(context, myId, false);
		}
	}
	
	/**
	 * Hides the empty-grid text and shows the spinner until the next onLoadFinished hides it.
	 */
	public void request(int page)	
	{
		
		CtrlView_Gallery.getMyWallframe(context, page);
		tv_warnSync.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
	}
	

	@Override
	public void onOverscroll(View view, boolean onBottom) 
	{
		// Counts up on every overscroll whatever onBottom is: after onResumeTab, two overscrolls
		// request pages 1 and 2.
		page++;
		request(page);
	}
	
	public void onResumeTab()
	{
		// Restarts paging, so the next overscroll asks for page 1.
		page=0;
		request(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) 
	{
		if (parent.equals(lv))
		{
			// id is the WFPict._id of the tapped cell; the detail screen opens for the picture
			// that wallframe row points to.
			WF_PictureWallFrame wf = dba.query_byID(
					WF_PictureWallFrame.class, 
					new Tbl_WF_PictureWallFrame().getUri(), 
					id);
			if (wf != null)
			{
				ActionController.open_Glr_PhotoDetail_Act(context, wf.USER_PICTURE_ID, 2);
			}
		}
	}
}

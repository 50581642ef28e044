/*
 * Forum home screen. It loads category rows through a CursorLoader that runs the raw SQL from
 * Frm_Adapter.getSql_Cat and hands the cursor to Frm_Adapter as the group cursor of an expandable
 * list. Tapping the first group opens hot topics, tapping the last opens search, and any other
 * group opens its category by row id. Tapping a child row opens that subcategory.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CursorTreeAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.TextView;

import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Cat;
import com.vallarel.sirklet.view.Frm_Breadcrumb;

@TargetApi(Build.VERSION_CODES.DONUT)
public class Frm_Act extends Act_LoggedOn
										implements LoaderManager.LoaderCallbacks<Cursor>,
													OnClickListener,
													OnGroupClickListener,
													OnChildClickListener {
	private Frm_Breadcrumb breadcrumb;
	private ExpandableListView elv;
	private Frm_Adapter adp;
	private TextView tvEmpty;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		
		view = getView(R.layout.frm_act);
		breadcrumb = (Frm_Breadcrumb)view.findViewById(R.id.breadcrumb);
			breadcrumb.setForHome(sv);
		tvEmpty = (TextView)view.findViewById(R.id.tvEmpty);
		elv = (ExpandableListView)view.findViewById(R.id.elv);
			adp = new Frm_Adapter(this, null);
			adp.setElv_parent(elv);
			elv.setAdapter(adp);
			elv.setOnGroupClickListener(this);
			elv.setOnChildClickListener(this);
		
		// Frm_Adapter starts child loaders on this same LoaderManager, using group positions as
		// their ids. Id 380 therefore stays clear only while there are no more than 380 groups.
		getSupportLoaderManager().initLoader(380, null, this);
		
		setContentView(view);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The SQL goes in the selection slot and the category table URI in the selection-args slot
		// of the CursorLoader aimed at DBProvider.URI_SQL_QUERY.
		String[] uriList = new String[] {
        		new Tbl_Frm_Cat().getUri().toString(),
        };
        CursorLoader cl = new CursorLoader(view.getContext(), 
        									DBProvider.URI_SQL_QUERY,
        									null,
        									Frm_Adapter.getSql_Cat(this),
        									uriList,
        									null);
        return cl;
	}
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adp.setGroupCursor(data);
	}
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Dropping the group cursor on reset keeps the adapter from holding a cursor the loader is
		// about to close.
		adp.setGroupCursor(null);
	}
	
	//click catsub-child
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    	if(parent.equals(elv))
    		ActionController.open_ForumCatSub(this, (int)id);
		// Returning false leaves the list's own child-click handling in place.
		return false;
	}

	//click cat-group
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		//show hot
		if(groupPosition == 0)
			ActionController.open_ForumHot(this);
		//show search
		else if(groupPosition == ((CursorTreeAdapter)parent.getExpandableListAdapter()).getGroupCount() - 1)
			ActionController.open_ForumSearch(this);
		//open cat
		else
			ActionController.open_ForumCat(this, (int)id);
		// Returning true consumes every group tap, so a row tap never expands or collapses a
		// group; only the expand button in Frm_Adapter does. Position 0 is the synthetic home row
		// with SortNumber 0, and the last position is the synthetic search row with SortNumber
		// 9999.
		return true;
	}
}

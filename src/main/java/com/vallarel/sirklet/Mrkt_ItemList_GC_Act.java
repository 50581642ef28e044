/*
 * Shows greeting-card groups (EmoGroup Type 6, excluding DownloadStatus 1) in a grid, ordered by
 * SortNumber descending and with no DateEnd cutoff. onCreate stores the query in sql, requests
 * type-6 groups through CtrlView_General and starts loader 424. That loader's onCreateLoader runs
 * sql through DBProvider.URI_SQL_QUERY, and onLoadFinished swaps the cursor into the grid adapter.
 * On stop, every type-6 row with FlagNewContent 0 is set to 1.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.vallarel.sirklet.adapter.Mrkt_GreetingCard_Adapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.support.DateTime;

public class Mrkt_ItemList_GC_Act extends Act_LoggedOn implements LoaderManager.LoaderCallbacks<Cursor>
{
	
	private GridView gv;
	private CursorAdapter adapter;
	String sql;

	private Context context;
	private ProgressBar pb;
	DialogFragmentWarning dlg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		
		
		view = getLayoutInflater().inflate(R.layout.mrkt_itemlist_gc_act, null);
		
		
		this.context = view.getContext();
	    
	    this.gv = (GridView) view.findViewById(R.id.gridview);
	    pb = (ProgressBar) view.findViewById(R.id.progressBar1);
	    pb.setIndeterminate(true);

		String date = DateTime.getCurrentDateandTime(15);
		// aliasFlag is 1 for groups whose DateStart lies before date, else 0. _id keeps its own
		// name because CursorAdapter needs that column.
		sql = "SELECT EmoGroup._id AS _id," + "EmoGroup.ServerId AS aliasServerId,"
				+ "EmoGroup.Name AS aliasName,"
				+ "EmoGroup.Icon AS aliasIcon,"
				+ "EmoGroup.DownloadLink AS aliasDownloadLink,"
				+ "EmoGroup.DownloadLink2 AS aliasDownloadLink2,"
				+ "EmoGroup.DownloadStatus AS aliasDownloadStatus, "
				+ "case when EmoGroup.DateStart < '" + date + "'  THEN 1 ELSE 0 END AS aliasFlag"
				+ " FROM EmoGroup WHERE EmoGroup.DownloadStatus<>1"
				+ " AND EmoGroup.Type=6"
				+ " ORDER BY SortNumber DESC";
		
		CtrlView_General.getEmoGroupByType(context,
				6, 2, 0);
		
		adapter = new Mrkt_GreetingCard_Adapter(context, R.layout.mrkt_greetingcard_list_item,
		        null, new String[]{}, new int[]{}, CursorAdapter.FLAG_AUTO_REQUERY, this);

		gv.setAdapter(adapter);
		
		
		// sql has to be built before this call, since onCreateLoader reads it when the loader is
		// created.
		getSupportLoaderManager().initLoader(424, null, this);

		setContentView(view);
	}
	

	
	@Override
	public void onStop() {
		super.onStop();

		
		EmoGroupModel egm = new EmoGroupModel();
		egm.FLAG_NEW_CONTENT = 1;

		String[] args = new String[] { "6", "0" };
		// Only rows still at 0 are touched, so this clears the new-content flag of the type-6
		// groups once the screen is left.
		dba.update(new Tbl_EmoGroup().getUri(), egm, new String[] { "FlagNewContent" },

				"Type=? AND FlagNewContent=?", args);
	}

	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader = null;

		String[] uri = {
		new Tbl_EmoGroup().getUri().toString() };

		loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql, uri, null);

		return loader;
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);
		// No rows keeps the spinner visible. This screen has no separate empty message.
		if (cursor.getCount() == 0) {

			pb.setVisibility(View.VISIBLE);

		}
		else {
			pb.setVisibility(View.GONE);

		}

	}

	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

}

/*
 * Shows a grid of Type 3 EmoGroup rows not at DownloadStatus 1, through a CursorLoader with id
 * 421, ordered by SortNumber descending. onCreate builds the SQL once, asks CtrlView_General for
 * Type 3 items and starts the loader. onStop sets FlagNewContent to 1 on Type 3 rows still at 0.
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

import com.vallarel.sirklet.adapter.Mrkt_Wallpaper_Adapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.support.DateTime;

public class Mrkt_ItemList_Wallpaper_Act extends Act_LoggedOn
								implements LoaderManager.LoaderCallbacks<Cursor>
{

	String sql;
	private Context context;
	private ProgressBar pb;
	private GridView gv;
	DialogFragmentWarning dlg;
	private CursorAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
	    ActionBarController.setUpActionBar(this);
		view = getLayoutInflater().inflate(
				R.layout.mrkt_itemlist_wallpaper_act,
				null);
		context = view.getContext();
		
		gv = (GridView) view.findViewById(R.id.gridview);
		pb = (ProgressBar) view.findViewById(R.id.progressBar1);
		pb.setIndeterminate(true);
		
		String date = DateTime.getCurrentDateandTime(15);
		
		// Unlike the theme lists, this query has no DateEnd filter and adds DownloadLink2.
		// aliasFlag is 1 when DateStart is less than the date text above.
		sql = "SELECT "
		    	+ "EmoGroup._id AS _id,"
		    	+ "EmoGroup.ServerId AS aliasServerId,"
		    	+ "EmoGroup.Name AS aliasName,"
		    	+ "EmoGroup.Icon AS aliasIcon,"
		    	+ "EmoGroup.DownloadLink AS aliasDownloadLink,"
		    	+ "EmoGroup.DownloadLink2 AS aliasDownloadLink2,"
		    	+ "EmoGroup.DownloadStatus AS aliasDownloadStatus,"
	            + " case when EmoGroup.DateStart < '"+date+"' "
	            + " THEN 1 ELSE 0 END AS aliasFlag"
		    	+ " FROM EmoGroup"
		    	+ " WHERE EmoGroup.DownloadStatus<>1"
		    	+ " AND EmoGroup.Type=3"
		    	+ " ORDER BY SortNumber DESC";

		CtrlView_General.getEmoGroupByType(context,
									3,
									2,
									0);
		
		// Starts with no cursor and empty column mappings, and rows arrive through onLoadFinished.
		adapter = new Mrkt_Wallpaper_Adapter(
				context, 
				R.layout.mrkt_wallpaper_list_item, 
				null, 
				new String[]{}, 
				new int[]{}, 
				1,
				this);
		
		gv.setAdapter(adapter);
		// The sql field must already be set, because onCreateLoader reads it when this loader is
		// created.
		getSupportLoaderManager().initLoader(421, null, this);

		
		setContentView(view);
	}

	
	@Override
	public void onStop() {
		super.onStop();

		EmoGroupModel egm = new EmoGroupModel();
		egm.FLAG_NEW_CONTENT = (byte) 0x01;
		dba.update(new Tbl_EmoGroup().getUri(), egm, 
				new String[]{
						"FlagNewContent"}, 
				"Type=? AND FlagNewContent=?", 
				new String[]{"3", 
						"0"});	
	}
	
	
	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		Loader<Cursor> loader = null;
		
		// Every loader id gets the same query, with the raw sql as the selection and the EmoGroup
		// URI as the only selection argument.
		String[] selectionArgs = new String[1];
        selectionArgs[0] = new Tbl_EmoGroup().getUri().toString();
		CursorLoader cursorLoader = 
				new CursorLoader(view.getContext(), 
                		DBProvider.URI_SQL_QUERY,
						null, sql, selectionArgs, null);
		loader = cursorLoader;
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
		adapter.swapCursor(arg1);
		// An empty cursor shows the spinner and any row hides it. No empty message is shown here.
		if (arg1.getCount() == 0)
			pb.setVisibility(View.VISIBLE);
		else
			pb.setVisibility(View.GONE);
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// Drops the cursor so the adapter keeps no reference to it once the loader is reset.
		adapter.swapCursor(null);
	}

}

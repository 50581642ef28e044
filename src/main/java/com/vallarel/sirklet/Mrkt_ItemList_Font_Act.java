/*
 * Lists font groups from the local EmoGroup table (Type 5) that are not in DownloadStatus 1 and
 * whose DateEnd has not passed, sorted by name. onCreate builds the query into sql, asks
 * CtrlView_General for type-5 groups and starts loader 423. onCreateLoader passes sql to
 * DBProvider.URI_SQL_QUERY, and onLoadFinished swaps the cursor into the adapter. onStop sets
 * FlagNewContent from 0 to 1 for every type-5 row still at 0.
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
import android.widget.ListView;
import android.widget.ProgressBar;

import com.vallarel.sirklet.adapter.Mrkt_Font_Adapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.support.DateTime;

public class Mrkt_ItemList_Font_Act extends Act_LoggedOn implements LoaderManager.LoaderCallbacks<Cursor>
{
	
	private ListView listView;
	private CursorAdapter adapter;
	String sql;

	private Context context;
	private ProgressBar pb;
	DialogFragmentWarning dlg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		
		
		view = getLayoutInflater().inflate(R.layout.mrkt_itemlist_font_act, null);
		
		
		this.context = view.getContext();
	    
	    listView = (ListView) view.findViewById(R.id.listView);
	    pb = (ProgressBar) view.findViewById(R.id.progressBar1);
	    pb.setIndeterminate(true);
	    // Quoted so it can be pasted straight into the SQL. The yyyy-MM-dd HH:mm:ss form sorts as
	    // text in time order, so DateEnd>=dateNow drops groups that have already ended.
	    String dateNow = "'" + DateTime.getDateNow("yyyy-MM-dd HH:mm:ss") + "'";
	    
	    listView.setVisibility(View.VISIBLE);
	    
		

		String date = DateTime.getCurrentDateandTime(15);
		// The _id column is required by CursorAdapter. aliasFlag is 1 only for rows whose
		// DateStart is before date, else 0.
		sql = "SELECT EmoGroup._id AS _id," + "EmoGroup.ServerId AS aliasServerId,"
				+ "EmoGroup.Name AS aliasName,"
				+ "EmoGroup.Icon AS aliasIcon,"
				+ "EmoGroup.DownloadLink AS aliasDownloadLink,"
				+ "EmoGroup.DownloadLink2 AS aliasDownloadLink2,"
				+ "EmoGroup.DownloadStatus AS aliasDownloadStatus, "
				+ "case when EmoGroup.DateStart < '" + date + "'  THEN 1 ELSE 0 END AS aliasFlag"
				+ " FROM EmoGroup WHERE EmoGroup.DownloadStatus<>1"
				+ " AND EmoGroup.Type=5"
				+ " AND EmoGroup.DateEnd>="+dateNow+" ORDER BY Name ASC";
		
		CtrlView_General.getEmoGroupByType(context,
				5, 2, 0);

		adapter = new Mrkt_Font_Adapter(this, null, CursorAdapter.FLAG_AUTO_REQUERY);

		listView.setAdapter(adapter);
		// sql must already be set here, since onCreateLoader reads it when this call creates the
		// loader.
		getSupportLoaderManager().initLoader(423, null, this);

		setContentView(view);
	}
	
	
	@Override
	public void onStop() {
		super.onStop();

		
		EmoGroupModel egm = new EmoGroupModel();
		egm.FLAG_NEW_CONTENT = 1;

		String[] args = new String[] { "5", "0" };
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
		// An empty result leaves the progress bar showing, so the screen looks like it is still
		// loading until rows arrive. There is no separate empty message.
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

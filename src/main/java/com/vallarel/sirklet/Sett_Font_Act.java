/*
 * Lists font groups from the EmoGroup table, followed by one extra row that links to the market,
 * loaded through a CursorLoader. onCreate attaches an adapter with no cursor and starts loader 1.
 * The loader callbacks then swap the query's cursor into that adapter and out again.
 */
package com.vallarel.sirklet;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;

public class Sett_Font_Act extends Act_LoggedOn implements LoaderManager.LoaderCallbacks<Cursor>{

	private ListView lv;
	private SettFontAdapter adapter;
	
	@Override 
    public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState); 	    
		ActionBarController.setUpActionBar(this);
		
		view = getView(R.layout.sett_font_act);
		lv=(ListView)view.findViewById(R.id.lv);
		adapter=new SettFontAdapter(view.getContext(), R.layout.sett_font_listitem, null, new String[]{},new int[]{}, CursorAdapter.FLAG_AUTO_REQUERY,this);
		lv.setAdapter(adapter);
		getSupportLoaderManager().initLoader(1, null, this);
		
		setContentView(view);
	}
	
	// Installed font groups plus one extra row that links to the market
	private String getSql(){
		// Rows with Type 5 and DownloadStatus 1, 2 or 3 get sorting 0. The constant row gets
		// sorting 1, so ORDER BY puts it last whatever its name, and the installed groups are
		// sorted by name ahead of it.
		String Sql="SELECT _id AS _id, DownloadStatus AS DownloadStatus, FlagNewContent AS Flag, Icon AS icon, Name AS name, ServerId AS ServerId, " +
				" 0 AS sorting FROM EmoGroup WHERE Type = 5 AND (DownloadStatus = 1 OR DownloadStatus = 3 OR DownloadStatus = 2) UNION " +
				"SELECT '0' AS _id, '1' AS DownloadStatus, '1' AS Flag, '' AS icon, '"+ SettFontAdapter.GO_TO_MARKET_NAME +"' AS name, " +
				" '0' AS ServerId, " +
				" 1 AS sorting ORDER BY sorting ASC, Name ASC "; 
		
		return Sql;
	}
	
    @Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// The raw SQL is passed in the selection slot, and the EmoGroup table URI is its only
		// argument, for DBProvider.URI_SQL_QUERY.
		CursorLoader cursorLoader = new CursorLoader(
				view.getContext(),
				DBProvider.URI_SQL_QUERY, null, getSql(), new String[]{new Tbl_EmoGroup().getUri().toString()}, null);

		return cursorLoader;
	}
	
    @Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);		
	}
    
    @Override
	public void onLoaderReset(Loader<Cursor> loader) {
    	// Clearing the adapter's cursor on reset stops it from reading a cursor that the loader is
    	// releasing.
    	adapter.swapCursor(null);	
	}
}

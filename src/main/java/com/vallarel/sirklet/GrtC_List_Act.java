/*
 * Shows a grid of cards from EmoGroup rows with Type 6 and DownloadStatus 2, plus one fixed market
 * entry, narrowed by an icon prefix picked in a spinner. Picking a filter builds a SQL string,
 * puts it in a Bundle and restarts loader 0. onCreateLoader reads that string back, or uses the
 * unfiltered query when there are no args, and runs it through DBProvider's raw-SQL URI. The
 * result cursor is swapped into the grid adapter. onResume passes the server id of each Type 6 row
 * with DownloadStatus 3 to CtrlView_General.getEmoGroup, and a tap opens either the market or the
 * tapped card.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;

import java.util.ArrayList;

public class GrtC_List_Act extends Act_LoggedOn implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	public static final String BUNDLE_KEY_SQL = "sql";
	public static final int ID_MARKET_CARD = 9999;	
	/**
	 * The spinner position is used as an index here, so this order must match filter_name. The
	 * empty first entry means no filter.
	 */
	String[] filter_prefix = {"","clb","inv","chr","hlw","nyr","etc"};	

	private GridView gv;
	private Context context;
	private Spinner spn_filter;
	private ProgressBar pb;
	private CursorAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);

		view = getView(R.layout.grtc_list_act);
		context = view.getContext();
		
		// Spinner for filters
		spn_filter = (Spinner) view.findViewById(R.id.spn_filter);
		
        // Same order as filter_prefix: "all" sits at position 0 and maps to the empty prefix.
        String[] filter_name = {getString(R.string.GrtC_filter_all),
        						getString(R.string.GrtC_filter_clb),
        						getString(R.string.GrtC_filter_inv),
        						getString(R.string.GrtC_filter_chr),
        						getString(R.string.GrtC_filter_hlw),
        						getString(R.string.GrtC_filter_nyr),
        						getString(R.string.GrtC_filter_etc) };  
        
		SirkletSpinnerAdapter adp_filter = new SirkletSpinnerAdapter(view.getContext(),R.layout.spinner_dropdown_item,filter_name);
		adp_filter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_filter.setAdapter(adp_filter);
		
		spn_filter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				Bundle bundle = new Bundle();
				// For example, position 3 gives "chr", which adds " AND EmoGroup.Icon LIKE 'chr%'"
				// to the query.
				bundle.putString(BUNDLE_KEY_SQL, getSQL(filter_prefix[position]));
				
				// restartLoader is used because initLoader would keep the existing loader and
				// ignore the new SQL.
				getSupportLoaderManager().restartLoader(0, bundle, GrtC_List_Act.this);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Gridview for Cards
        gv = (GridView) view.findViewById(R.id.gridview);
        
        pb = (ProgressBar) view.findViewById(R.id.progressBar1);
        pb.setIndeterminate(true);
        
        adapter = new Grtc_Adapter(GrtC_List_Act.this,null);
        
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
        
        // The args are null, so onCreateLoader falls back to getSQL(null), the unfiltered query.
        getSupportLoaderManager().initLoader(0, null, this);
        
        setContentView(view);		
	}
	
	public String getSQL(String code){
		String r="SELECT EmoGroup._id AS _id,"
				+"EmoGroup.Icon AS aliasIcon,"
				+"EmoGroup.DateStart AS aliasSort FROM EmoGroup "
				+"WHERE EmoGroup.Type=6 AND EmoGroup.DownloadStatus=2";
		
		// A null or empty code adds no LIKE clause, so every downloaded card is listed.
		if ( !(code == null || code.equals("")) ) 
			r += " AND EmoGroup.Icon LIKE '" + code + "%'";

		// The fixed row gets ID_MARKET_CARD as its _id so onItemClick can tell it from real cards.
		// ORDER BY sorts the whole union.
		r += " UNION SELECT " + ID_MARKET_CARD + " AS _id,'' AS aliasIcon, '0' AS aliasSort ORDER BY aliasSort DESC";

		return r;
	}

	@Override
	public void onResume(){
		super.onResume();

		// Only Type 6 rows are acted on; the switch has no case for any other type.
		ArrayList<EmoGroupModel> emoG = dba.query_where(EmoGroupModel.class,new Tbl_EmoGroup().getUri(), 
				"DownloadStatus=?", new String[]{"3"});

		for(int i=0 ; i<emoG.size() ; i++) {
			int  _type = emoG.get(i).TYPE;
			switch ( _type ) {
				case 6:
					CtrlView_General.getEmoGroup(context, emoG.get(i).SERVER_ID);
					break;
			}
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String sql = getSQL(null);

		if(args!=null) sql = args.getString(BUNDLE_KEY_SQL);
		// The table URI goes in the selection-args slot, while the SQL itself goes in the
		// selection slot.
		String[] uri = {new Tbl_EmoGroup().getUri().toString()};

		CursorLoader cursorLoader = new CursorLoader(view.getContext(),
    			DBProvider.URI_SQL_QUERY, null, sql, uri, null);
		
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// swapCursor leaves the old cursor open, since the loader owns and closes the cursors it
		// delivers.
		adapter.swapCursor(cursor);
		
		if(cursor.getCount()==0){//when db empty
			pb.setVisibility(View.VISIBLE);
		} else {
			pb.setVisibility(View.GONE);
		}	
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public void onItemClick(AdapterView<?> gv, View view,int position, long id) {
		// Any other id is a card's _id, cast to int for the editor.
		if(id==ID_MARKET_CARD) ActionController.open_MarketGreetingCard(GrtC_List_Act.this); 
		else ActionController.open_GreetCardNew(GrtC_List_Act.this,(int)id);
	}
}

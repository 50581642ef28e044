/*
 * Shows a market menu of five image buttons, each opening its own market screen through
 * ActionController, with a notification badge beside each button. onCreate inflates the layout,
 * binds every button and badge, attaches the click handlers and only then starts loader 0. The
 * loader runs the grouped query from getSQL through DBProvider.URI_SQL_QUERY. onLoadFinished then
 * reads one row per content type and makes each matching badge visible or gone. The badge fields
 * are assigned before initLoader, so they are non-null whenever onLoadFinished writes to them.
 */
package com.vallarel.sirklet;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;

public class Mrkt_Menu_Act extends Act_LoggedOn implements OnClickListener  , LoaderManager.LoaderCallbacks<Cursor>{
	
	/**
	 * Each alias names a column in getSQL and is read back by name in onLoadFinished, so the query
	 * and the reader stay in step through these constants.
	 */
	public static final String ALIAS_TYPE 		= "type";
	public static final String ALIAS_NOTIF		= "flagNewContent";
	public static final String ALIAS_COUNT		= "count";
	
	private ImageButton ib_sticker;
	private ImageButton ib_chatWall;
	private ImageButton ib_theme;
	private ImageButton ib_font;
	private ImageButton ib_greetingcard;
	
	private ImageView notif_sticker;
	private ImageView notif_chatWall;
	private ImageView notif_theme;
	private ImageView notif_font;
	private ImageView notif_greetingcard;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	ActionBarController.setUpActionBar(this);
    	// view must be set before initLoader, because onCreateLoader takes its context from it.
    	view = getView(R.layout.mrkt_menu_act);

    	ib_sticker = (ImageButton) view.findViewById(R.id.button1);
    	notif_sticker = (ImageView) view.findViewById(R.id.notif1);
    	ib_sticker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionController.open_MarketSticker(v.getContext());
			}
		});
    	
    	ib_chatWall = (ImageButton) view.findViewById(R.id.button2);
    	notif_chatWall = (ImageView) view.findViewById(R.id.notif2);
    	ib_chatWall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionController.open_MarketWallpaper(v.getContext());
			}
		});
    	
    	ib_theme = (ImageButton) view.findViewById(R.id.button3);
    	notif_theme = (ImageView) view.findViewById(R.id.notif3);
    	ib_theme.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionController.open_MarketTheme(v.getContext());
			}
		});
		
    	ib_font = (ImageButton) view.findViewById(R.id.button4);
    	notif_font = (ImageView) view.findViewById(R.id.notif4);
    	ib_font.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionController.open_MarketFont(v.getContext());
			}
		});
    	
    	ib_greetingcard = (ImageButton) view.findViewById(R.id.button5);
    	notif_greetingcard = (ImageView) view.findViewById(R.id.notif5);
    	ib_greetingcard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionController.open_MarketGreetingCard(v.getContext());
			}
		});
		
		// Loader id 0 with no arguments; this activity receives its create, finish and reset
		// callbacks.
		getSupportLoaderManager().initLoader(0, null,this);
		setContentView(view);
    }

    @Override
    public void onResume() {
    	super.onResume();
    }
    
	/**
	 * Every button has its own anonymous listener, so this interface method has an empty body.
	 */
	@Override
	public void onClick(View v) {}
	
	//MARKET NOTIF
	public String getSQL(){
		return " SELECT  COUNT(_id) as "+ALIAS_COUNT+", MAX(FlagNewContent) as "+ALIAS_NOTIF+", "
				+ "Type as "+ALIAS_TYPE+" "
				+ "FROM EmoGroup "
				+ "GROUP BY Type";
	}
	
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The raw SQL goes in as the selection, and the EmoGroup table URI as its single selection
        // argument.
        String[] uri = {new Tbl_EmoGroup().getUri().toString()};
        CursorLoader cl = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSQL(), uri, null);
        return cl;
    }

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// An empty result changes no badge, so each keeps the visibility set by the layout.
		if (cursor.moveToFirst()) {
			// moveToFirst only tests for rows; the loop then positions the cursor on each row by
			// index.
			for (int i = 0; i < cursor.getCount(); i++) {
				if(cursor.moveToPosition(i)){
					int count = cursor.getInt(cursor.getColumnIndex(ALIAS_COUNT));
					int type = cursor.getInt(cursor.getColumnIndex(ALIAS_TYPE));
					int notif = cursor.getInt(cursor.getColumnIndex(ALIAS_NOTIF));
					// Type 1 drives the sticker badge, 3 wallpaper, 4 theme, 5 font and 6 greeting
					// card; other types are read and ignored. A badge shows only when its group
					// has rows and its largest flag is 0. Example: type-1 flags 0 and 1 give a
					// maximum of 1, so the sticker badge is gone.
					if(type == 1){
						if(count > 0 && notif == 0){
							notif_sticker.setVisibility(View.VISIBLE);
						}else{
							notif_sticker.setVisibility(View.GONE);
						}
					}
					if(type == 3){
						if(count > 0 && notif == 0){
							notif_chatWall.setVisibility(View.VISIBLE);
						}else{
							notif_chatWall.setVisibility(View.GONE);
						}
					}
					if(type == 4){
						if(count > 0 && notif == 0){
							notif_theme.setVisibility(View.VISIBLE);
						}else{
							notif_theme.setVisibility(View.GONE);
						}
					}
					if(type == 5){
						if(count > 0 && notif == 0){
							notif_font.setVisibility(View.VISIBLE);
						}else{
							notif_font.setVisibility(View.GONE);
						}
					}
					if(type == 6){
						if(count > 0 && notif == 0){
							notif_greetingcard.setVisibility(View.VISIBLE);
						}else{
							notif_greetingcard.setVisibility(View.GONE);
						}
					}
				}
			}
			
		}
	}

	/**
	 * The activity keeps no reference to the cursor, so there is nothing to release here.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {}

}

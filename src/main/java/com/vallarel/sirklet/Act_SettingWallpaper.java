/*
 * Lets the user pick a wallpaper from a horizontal strip, preview it and save the choice. onCreate
 * wires the views and starts loader 450, onResume restarts it so the list is queried again, and
 * the loader callbacks swap the cursor into the adapter. A tap reads the tapped cursor row. The
 * market row opens the market screen, the custom row starts the image chooser, and other rows
 * become the pending choice with a preview. The apply button or the chooser callback saves
 * chosenWallpaperID through WallpaperController and finishes.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.vallarel.sirklet.browseFile.IOnImageChosen;
import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.tables.Tbl_EmoDetail;
import com.vallarel.sirklet.theme.WallpaperController;
import com.vallarel.sirklet.view.HorizontalListView;

public class Act_SettingWallpaper extends Act_LoggedOn implements
LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener{
	
	// Variables
	public static final int ID_MARKET_WALLPAPER = 9999;
	public static final int ID_CUSTOM_WALLPAPER = 9998;
	/**
	 * The _id of the built-in "no wallpaper" row, which uses the thumbnail_wallpaper0 icon.
	 */
	public static final int ID_NO_WALLPAPER = -1;
	public static final String CUSTOM_WALLPAPER_FILENAME = "custom_wall";
	
	/**
	 * Gets its cursor only through onLoadFinished and onLoaderReset; it holds no cursor until the
	 * first load finishes.
	 */
	private WallpaperAdapter adp_wall;
	
	private HorizontalListView lv_wall;
	private ImageView img_preview;
	private Button btn_apply;
	
	// Objects
	private Context context;
	private ImageChooser imageChooser;
	/**
	 * Stays 0 until a row is tapped, so pressing apply first saves 0.
	 */
	private int chosenWallpaperID = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBarController.setUpPanelBar(this);

		this.view = getView(R.layout.wallpaper_layout);

		this.context = view.getContext();
		
		imageChooser = new ImageChooser(this);
		
		btn_apply = (Button) view.findViewById(R.id.button1);
		btn_apply.setOnClickListener(this);
		
		img_preview = (ImageView) view.findViewById(R.id.imageView1);
		
		lv_wall = (HorizontalListView) view.findViewById(R.id.listview);
		// Starts with a null cursor and empty column mappings; rows appear once the loader
		// delivers.
		adp_wall = new WallpaperAdapter(context, R.layout.container_wallpaper, null, new String[]{}, new int[]{}, 1);
		lv_wall.setAdapter(adp_wall);
		lv_wall.setOnItemClickListener(this);
		
		getSupportLoaderManager().initLoader(450, null, this);
		setContentView(view);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ActionBarController.setUpPanelBar(this);
		// Restarting rather than only initialising re-runs the query, so wallpapers downloaded
		// while this screen was hidden show up on return.
		getSupportLoaderManager().restartLoader(450, null, this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(btn_apply)) {
			WallpaperController wc = new WallpaperController();
			wc.saveWallpaperPreferences(context, chosenWallpaperID);
			
			finish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cursor is null until the first load finishes, so taps before then do nothing.
		Cursor c = adp_wall.getCursor();
		
		if (c != null){
			if (c.moveToPosition(position)){
				String downloadLink2, icon;
				int dbCacheTransferID, serverID;
				
				downloadLink2 = c.getString(c.getColumnIndex("aliasDownloadLink2"));
				icon = c.getString(c.getColumnIndex("aliasIcon"));
				dbCacheTransferID = c.getInt(c.getColumnIndex("_id"));
				serverID = c.getInt(c.getColumnIndex("aliasServerId"));
				
				if (dbCacheTransferID == ID_MARKET_WALLPAPER){
					ActionController.open_MarketWallpaper(this);
				}

				if (dbCacheTransferID == ID_CUSTOM_WALLPAPER){
					float screen_width = 0, screen_height = 0;
					
					// crop with the screen's aspect ratio
					if(SirkletApplication.SCREEN_HEIGHT > SirkletApplication.SCREEN_WIDTH)
					{
						screen_width = 1;
						screen_height = (float)SirkletApplication.SCREEN_HEIGHT/SirkletApplication.SCREEN_WIDTH;
					}
					else
					{
						screen_height = 1;
						screen_width = (float)SirkletApplication.SCREEN_WIDTH/SirkletApplication.SCREEN_HEIGHT;
					}
					
					imageChooser.setCropperAspectRatio(screen_width, screen_height);
					imageChooser.setPathImage(SirkletApplication.PATH_EXT_WALLPAPER);
					imageChooser.chooseImage(CUSTOM_WALLPAPER_FILENAME, 3, new IOnImageChosen() {
						
						@Override
						public void onImageChosen(int requestCode, int resultCode, String fileName) {
							// Picking a custom image saves and finishes at once, without the apply
							// button.
							chosenWallpaperID = ID_CUSTOM_WALLPAPER;
							WallpaperController wc = new WallpaperController();
							wc.saveWallpaperPreferences(context, chosenWallpaperID);
							
							finish();
							Toast.makeText(context, R.string.WallpaperSet, Toast.LENGTH_SHORT).show();
						}
					});
				}
				else{
					adp_wall.onItemClick(position);
		        	lv_wall.setSelection(position);
		        	adp_wall.notifyDataSetChanged();
		        	
		        	Drawable drw_preview;
		        	// The preview and the saved value use the row's server ID, not its _id.
		        	chosenWallpaperID = serverID;
		        	WallpaperController wc = new WallpaperController();
		        	drw_preview = wc.getDrawableWallpaper(context, chosenWallpaperID);
		        	if (drw_preview != null){
		        		img_preview.setImageDrawable(drw_preview);
		        	}
		        	else{
			        	// The drawable is null here, so this clears the previous selection's
			        	// preview while the download starts.
			        	img_preview.setImageDrawable(drw_preview);
		        		CtrlView_General.downloadWallpaperAndSaveToOutboxTmp(context, serverID, false);
		        	}
		        	
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results reach the chooser; cancelled picks are dropped here.
		if (resultCode == RESULT_OK){
			if (imageChooser != null){
				imageChooser.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
        CursorLoader cursorUriLoader = null;
        Tbl_EmoDetail ED = new Tbl_EmoDetail();
		// no wallpaper, downloaded wallpapers, custom wallpaper and market entries
		String query = "SELECT " + ID_NO_WALLPAPER + " AS _id,'' AS aliasServerId,'thumbnail_wallpaper0' AS aliasIcon,1 AS downloadStatus,'' AS aliasDownloadLink2,'' AS aliasDownloadLink UNION " +
        			   " SELECT _id AS _id,ServerId AS aliasServerId,Icon AS aliasIcon,DownloadStatus AS downloadStatus,DownloadLink2 AS aliasDownloadLink2,DownloadLink AS aliasDownloadLink FROM EmoGroup WHERE Type=3 AND (DownloadStatus=1 OR DownloadStatus=2) UNION " +
        			   " SELECT " + ID_CUSTOM_WALLPAPER + " AS _id,'' AS aliasServerId,'icon_custom_wallpaper' AS aliasIcon,1 AS downloadStatus,'' AS aliasDownloadLink2,'' AS aliasDownloadLink UNION " +
        			   " SELECT " + ID_MARKET_WALLPAPER + " AS _id,'' AS aliasServerId,'icon_add_wallpaper' AS aliasIcon,1 AS downloadStatus,'' AS aliasDownloadLink2,'' AS aliasDownloadLink";
        // The raw SQL goes in the selection slot, and the table URI is the only selection argument
        // to the provider's SQL-query URI.
        cursorUriLoader = new CursorLoader(context, DBProvider.URI_SQL_QUERY, new String[]{ED.getUri().toString()},
        		query, null, null);
        return cursorUriLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adp_wall.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// Clears the adapter's cursor so it does not keep a cursor the loader is releasing.
		adp_wall.swapCursor(null);
	}
	
}

/*
 * Binds album rows into gallery list items, showing the cover picture, name and photo count, and a
 * progress bar while the outbox status is 1. A tap, allowed only when the outbox status is not 1,
 * either opens a picture screen chosen by type or returns the album id to the calling activity and
 * finishes it. A long press records the row's album id, outbox status and default status, which
 * the getters return afterwards. While the list is bound, the page and column fields trigger
 * fetches of further gallery pages for profileId.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Gallery;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.view.ScalePicture;

class GlrAdapter extends SimpleCursorAdapter{
	
	// Alias of Local Album table
	public static final String ALIAS_PICTURE					= "Picture";
	public static final String ALIAS_ALBUM_NAME					= "AlbumName";
	public static final String ALIAS_OUTBOX_STATUS				= "OutboxStatus";
	public static final String ALIAS_DEFAULT_STATUS				= "DefaultStatus";
	public static final String ALIAS_LOCAL_ALBUM_ID				= "_id";	
	public static final String ALIAS_PICTURE_COUNT				= "Count";
	
	/**
	 * Values from the last long-pressed row; 0 until the first long press.
	 */
	private int selectedLocalAlbumId;
	private int selectedOutboxStatus;
	private int selectedDefaultStatus;
	private SetupView setupView;
	private Context context;
	private FragmentActivity act;
	
	/**
	 * Paging state: with column 5 and page starting at 1, a fetch triggers at positions 5, 15, 25
	 * and so on.
	 */
	int column = 5;
	int page = 1;
	private int profileId;
	private int type;
	/**
	 * Shared across getView calls; the listeners below copy their values from it when they are
	 * created, so each keeps its own row's values.
	 */
	private Cursor cursor;
	
	public GlrAdapter(Context context, int layout, Cursor c, String[] from,
			int[] to, int flags, FragmentActivity act, int profileId,int type) {
		super(context, layout, c, from, to, flags);
		
		this.context = context;
		this.act = act;
		this.profileId = profileId;
		this.type = type;
		setupView = new SetupView(act);
	}
	
	static class ViewHolder {
	    FrameLayout frameLayout;
	    ProgressBar progressBar;
	    ScalePicture roundedPhoto;
	    TextView tvName;	    
	    TextView tvPhotoCount;	    	
	}			
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItem = convertView;	

		ViewHolder holder;
	    // A new row view is inflated and styled only when no recycled view is offered; a recycled
	    // view reuses the holder in its tag.
	    if (convertView == null) {
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        listItem = inflater.inflate(R.layout.glr_listitem, null);
	        holder = new ViewHolder();

	        holder.frameLayout = (FrameLayout)listItem.findViewById(R.id.frameLayout);
	        holder.frameLayout.setBackgroundDrawable(setupView.getThemeManager().getDrawable("dicon_album"));
	        
	        holder.roundedPhoto = (ScalePicture) listItem.findViewById(R.id.roundedPhoto);
	        
	        holder.tvName = (TextView) listItem.findViewById(R.id.tvName);
	        setupView.stylize(holder.tvName, ThemeManager.STYLE_TV.LIGHT_P);
	        	        	    
	        holder.tvPhotoCount = (TextView) listItem.findViewById(R.id.tvPhotoCount);
	        setupView.stylize(holder.tvPhotoCount, ThemeManager.STYLE_TV.LIGHT_P);
	           	                    	    
	        holder.progressBar = (ProgressBar) listItem.findViewById(R.id.progressBar);	        
	        	            
	        listItem.setTag(holder);
	    } else {
	        holder = (ViewHolder) listItem.getTag();
	    }
							
		// move the cursorIndex to selected position
		getCursor().moveToPosition(position);
		cursor = getCursor();
		
		// A picture counts as present only when non-null and non-empty; the GONE branch is needed
		// because a recycled view may still show the previous row's picture.
		if(cursor.getString(cursor.getColumnIndex(ALIAS_PICTURE)) != null && !cursor.getString(cursor.getColumnIndex(ALIAS_PICTURE)).equalsIgnoreCase("")){
			//	jika tersedia gambar
			holder.roundedPhoto.setVisibility(View.VISIBLE);
			holder.roundedPhoto.setImagePath(SirkletApplication.PATH_PICTURE,cursor.getString(cursor.getColumnIndex(ALIAS_PICTURE)), 0);
		}else{
			//	tidak ada gambar
			holder.roundedPhoto.setVisibility(View.GONE);
		}
		
		holder.tvName.setText(cursor.getString(cursor.getColumnIndex(ALIAS_ALBUM_NAME)));
		
		// A count of 12 shows as "12 " followed by the localized photo word.
		holder.tvPhotoCount.setText(cursor.getInt(cursor.getColumnIndex(ALIAS_PICTURE_COUNT)) + " " + context.getText(R.string.photo));
			
		//	jika status dari OUTBOX = 1;	
		if(cursor.getInt(cursor.getColumnIndex(ALIAS_OUTBOX_STATUS)) == 1){
			holder.progressBar.setVisibility(View.VISIBLE);
			// Clearing the listener matters because a recycled view may still carry a click
			// handler from an earlier row.
			listItem.setOnClickListener(null);
		}else{
			holder.progressBar.setVisibility(View.GONE);
			listItem.setOnClickListener(new View.OnClickListener() {
				// Field initializers run when the listener is built, so the id is read from the
				// current row now, not at click time.
				int localAlbumId = cursor.getInt(cursor.getColumnIndex(ALIAS_LOCAL_ALBUM_ID));
				
				@Override
				public void onClick(View v) {
					// Types 0, 1 and 3 open picture screens; any other value, for example 2,
					// returns the album id as an OK result and closes the activity.
					if(type == 0){
						//goto Glr_Picture_Act 
						ActionController.open_Glr_Picture_Act(act, localAlbumId);
					}else if(type ==1){
						//goto Glr_Picture_Act_From_Status
						ActionController.open_Glr_Picture_Act_From_Status(act, localAlbumId);
					}else if(type ==3){
						//goto Glr_Picture_Act_From_Wizper
						ActionController.open_Glr_Picture_Act_From_Wizper(act, localAlbumId);
					}else{
						Bundle extras = new Bundle();
						extras.putInt( "" , localAlbumId);
						act.setResult(act.RESULT_OK, new Intent().setAction("inline-data").putExtras(extras));
						act.finish();						
					}
				}
			});
		}
		
		// Attached to every row, including rows whose outbox status is 1, so those can still be
		// long-pressed.
		listItem.setOnLongClickListener(new View.OnLongClickListener() {	
			int localAlbumId = cursor.getInt(cursor.getColumnIndex(ALIAS_LOCAL_ALBUM_ID));
			int obstat = cursor.getInt(cursor.getColumnIndex(ALIAS_OUTBOX_STATUS));
			int defaultStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_DEFAULT_STATUS));
			
			@Override
			public boolean onLongClick(View v) {
				selectedLocalAlbumId = localAlbumId;
				selectedOutboxStatus = obstat;
				selectedDefaultStatus = defaultStatus;
				
				// Returning false leaves the long press unconsumed, so other handlers still run
				// after the selection is recorded.
				return false;
			}

		});
		
		// Each match fetches the current page and advances it, so a position fires only once; e.g.
		// at position 5 page 1 is fetched and the next fetch waits for position 15.
		if(position==page*10-column){
			CtrlView_Gallery.getGalleries(context, profileId, page, false);
			page++;
		}
		return listItem;
	}
	
	public int getSelectedLocalAlbumId(){
		return selectedLocalAlbumId;
	}
	public int getSelectedOutboxStatus(){
		return selectedOutboxStatus;
	}
	public int getSelectedDefaultStatus(){
		return selectedDefaultStatus;
	}
}

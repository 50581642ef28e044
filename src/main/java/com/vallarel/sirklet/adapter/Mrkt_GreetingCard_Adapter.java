/*
 * Lists market greeting cards. getView binds each cursor row to a recycled ViewHolder, showing a
 * new-item marker, a thumbnail loaded from external storage, and one button whose icon and click
 * depend on the download status. The button passes the row's server id to ThemeController to
 * download or remove the card. When the trigger row near the end of the loaded data is shown,
 * getView requests the next page from CtrlView_General and advances its page counter.
 */
package com.vallarel.sirklet.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.theme.ThemeController;

import java.io.File;

public class Mrkt_GreetingCard_Adapter extends SimpleCursorAdapter{

	public static final String ALIAS_ID = "_id";
	public static final String ALIAS_NAME = "aliasName";
	public static final String ALIAS_ICON = "aliasIcon";
	public static final String ALIAS_FLAG = "aliasFlag";
	public static final String ALIAS_SERVER_ID = "aliasServerId";
	public static final String ALIAS_LINK_THUMBNAIL = "aliasDownloadLink";
	public static final String ALIAS_LINK_IMAGE = "aliasDownloadLink2";
	public static final String ALIAS_DOWNLOAD_STATUS = "aliasDownloadStatus";
	
	private Context context;
    private SetupView setupView;
    private int page;
	
	public Mrkt_GreetingCard_Adapter(Context context, int layout, Cursor c,
			String[] from, int[] to, int flags, FragmentActivity act) {
		super(context, layout, c, from, to, flags);
		
		// Paging starts at page 1. getView increments it each time the trigger row is shown.
		this.page = 1;
		
		this.context = context;
        this.setupView = new SetupView(act);
	}
	
	static class ViewHolder{
        ImageView iv_notif;
        ImageView iv_icon;
        ImageButton btn_apply;
        ProgressBar pb_download;
    }
	
	public View getView(int position, View view, ViewGroup parent){
		
		ViewHolder holder = null;
		View v = view;
		final int serverID;
		final String linkImage;
		final String linkThumbnail;
		
		// A new row is inflated, bound to a ViewHolder and styled only when there is nothing to
		// recycle. Otherwise the holder comes from the view's tag.
		if(view == null){
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	v = vi.inflate(R.layout.mrkt_greetingcard_list_item, null);
        	holder = new ViewHolder();
        	
        	//Get Controls
        	holder.iv_notif = (ImageView)v.findViewById(R.id.notif);
        	holder.iv_icon = (ImageView)v.findViewById(R.id.stickerIcon);
        	holder.btn_apply = (ImageButton)v.findViewById(R.id.stickerButton);
        	holder.pb_download = (ProgressBar)v.findViewById(R.id.pbDownload);
        	
        	setupView.mrkt_wallpaper_list_item(v);
        	
        	v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}
		
		this.getCursor().moveToPosition(position);
		int notif = this.getCursor().getInt(this.getCursor().getColumnIndex(ALIAS_FLAG));
		String id = this.getCursor().getString(this.getCursor().getColumnIndex(ALIAS_ID));
		String str_img = this.getCursor().getString(this.getCursor().getColumnIndex(ALIAS_ICON));
		// The thumbnail name is the icon name plus "_pre". For example, the icon "card7" loads the
		// file "card7_pre" under PATH_EXT_GREETING_CARD.
		String str_thumbnail = str_img + "_pre";
		// Values used inside the click listeners are final so the anonymous classes can capture
		// them.
		serverID = this.getCursor().getInt(this.getCursor().getColumnIndex(ALIAS_SERVER_ID));
		linkImage = this.getCursor().getString(this.getCursor().getColumnIndex(ALIAS_LINK_IMAGE));
		linkThumbnail = this.getCursor().getString(this.getCursor().getColumnIndex(ALIAS_LINK_THUMBNAIL));
		final int dlStatus = this.getCursor().getInt(this.getCursor().getColumnIndex(ALIAS_DOWNLOAD_STATUS));
		
		// A flag of 0 shows the marker. Any other value hides it with GONE.
		if(notif == 0){
			holder.iv_notif.setVisibility(View.VISIBLE);
		} else {
			holder.iv_notif.setVisibility(View.GONE);
		}
		
		// If createFromPath returns null, the loading placeholder is shown. An exception is
		// swallowed and leaves the image the recycled view already had.
		try {
			Drawable drw_icon = Drawable.createFromPath(SirkletApplication.PATH_EXT_GREETING_CARD + File.separator + str_thumbnail);
			if(drw_icon != null){
				holder.iv_icon.setImageDrawable(drw_icon);
			} else {
				holder.iv_icon.setImageResource(R.drawable.def_thumbnailloading);
			}
		} catch(Exception e){			
		}
		
		// Status 0 offers download and 2 offers removal, with no confirmation step. Statuses 3 and
		// 4 both show the progress bar, and any other value hides both the button and the progress
		// bar.
		if(dlStatus == 0){
			holder.btn_apply.setVisibility(View.VISIBLE);
			holder.pb_download.setVisibility(View.GONE);
			holder.btn_apply.setImageDrawable(setupView.getDynamicIcon("dicon_download"));
			holder.btn_apply.setOnClickListener(new View.OnClickListener() {
	        	@Override
	        	public void onClick(View arg0) {
	        		
	        		ThemeController cls = new ThemeController();
	        		cls.Market_Download(context, serverID);
	        	}
	        });
		} else if(dlStatus == 2){
			holder.btn_apply.setVisibility(View.VISIBLE);
			holder.pb_download.setVisibility(View.GONE);
			holder.btn_apply.setImageDrawable(setupView.getDynamicIcon("dicon_sticker_remove"));
			holder.btn_apply.setOnClickListener(new View.OnClickListener() {
	        	@Override
	        	public void onClick(View arg0) {
	        		
	        		ThemeController cls = new ThemeController();
	        		cls.Market_Remove(context, serverID);
	        	}
	        });
		} else if(dlStatus == 3){
			holder.btn_apply.setVisibility(View.GONE);
			holder.pb_download.setVisibility(View.VISIBLE);
		} else if(dlStatus == 4){
			holder.btn_apply.setVisibility(View.GONE);
			holder.pb_download.setVisibility(View.VISIBLE);
		} else {
			holder.btn_apply.setVisibility(View.GONE);
			holder.pb_download.setVisibility(View.GONE);
		}
		
		// With page 1 the trigger is position 10. Showing it requests page 1 and sets page to 2,
		// so position 25 is the next trigger.
		int limit_count = (page*15)-5;
    	
    	if(position == limit_count){
    		CtrlView_General.getEmoGroupByType(context, 6, 2, page);
    		page++;
    	}
		
		return v;
	}

}

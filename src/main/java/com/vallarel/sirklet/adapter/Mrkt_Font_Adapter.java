/*
 * Lists market fonts from a cursor. Each row shows a new-item marker, a preview image loaded from
 * external storage, and an action area driven by the download status column. The overridden
 * getView builds rows itself rather than calling the superclass. Clicks on the action icon hand
 * the row's server id to ThemeController, either to download the font or, after a confirmation
 * dialog, to remove it. As rows near the end of the loaded data are shown, getView asks
 * CtrlView_General for the next page and counts requests in the page field.
 */
package com.vallarel.sirklet.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.theme.ThemeController;

import java.io.File;

public class Mrkt_Font_Adapter extends CursorAdapter{

	public static final String ALIAS_STICKER_ID = "_id";
	public static final String ALIAS_NAME = "aliasName";
	public static final String ALIAS_ICON = "aliasIcon";
	public static final String ALIAS_FLAG = "aliasFlag";
	public static final String ALIAS_SERVER_ID = "aliasServerId";
	public static final String ALIAS_DOWNLOAD_STATUS = "aliasDownloadStatus";
	public static final String ALIAS_DOWNLOAD_LINK = "aliasDownloadLink";
	public static final String ALIAS_DURATION_START = "aliasDurationStart";
	public static final String ALIAS_DURATION_END = "aliasDurationEnd";
	
	private Context context;
	private FragmentManager fm;
	private SetupView setupView;
	/**
	 * Page number sent with the next load request. It starts at 1 and only increases, so the
	 * trigger row moves forward with each request.
	 */
	private int page = 1;
	
	public Mrkt_Font_Adapter(FragmentActivity act, Cursor cursor, int flags) {
		super(act, cursor, flags);
		
		this.context = act;
		this.fm = act.getSupportFragmentManager();
		setupView = new SetupView(act);
	}
	
	public static class ViewHolder {
		ImageView iv_notif;
		ImageView iv_action;
		ImageView iv_font;
		ProgressBar pbDownload;
	}

	@Override
	public void bindView(View v, Context context, Cursor cursor) {
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
	
	public View getView(int position, View view, ViewGroup parent){
		
		ViewHolder holder = null;
		View v = view;
		final int serverID;
		
		// A new row is inflated, bound to a ViewHolder and styled only when there is no view to
		// recycle. Otherwise the holder stored in the tag is reused.
		if(view == null){
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	v = vi.inflate(R.layout.mrkt_font_list_item, null);
        	holder = new ViewHolder();
        	
        	//Get Controls
        	holder.iv_notif = (ImageView)v.findViewById(R.id.iv_notif);
        	holder.iv_action = (ImageView)v.findViewById(R.id.iv_action);
        	holder.iv_font = (ImageView)v.findViewById(R.id.iv_font);
        	holder.pbDownload = (ProgressBar)v.findViewById(R.id.pbDownload);
        	
        	setupView.mrkt_font_list_item(v);
        	
        	v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}
		
		// The cursor is moved to the requested position before any column is read.
		this.getCursor().moveToPosition(position);
		int notif = this.getCursor().getInt(this.getCursor().getColumnIndex(ALIAS_FLAG));
		int id = this.getCursor().getInt(this.getCursor().getColumnIndex(ALIAS_STICKER_ID));
		String str_icon = this.getCursor().getString(this.getCursor().getColumnIndex(ALIAS_ICON));
		String str_name = this.getCursor().getString(this.getCursor().getColumnIndex(ALIAS_NAME));
		
		// A flag of 0 shows the marker. Any other value hides it with INVISIBLE, which keeps its
		// space in the layout.
		if(notif == 0){
			holder.iv_notif.setVisibility(View.VISIBLE);
		} else {
			holder.iv_notif.setVisibility(View.INVISIBLE);
		}
				
		try {	
			// The preview file is found by the row's name column under PATH_EXT_FONT. If
			// createFromPath returns null, the loading placeholder is shown. If an exception is
			// thrown, iv_font keeps whatever image it already had.
			Drawable drw_icon = Drawable.createFromPath(SirkletApplication.PATH_EXT_FONT + File.separator + str_name);
			if(drw_icon != null){
				holder.iv_font.setImageDrawable(drw_icon);
			} else {
				holder.iv_font.setImageResource(R.drawable.def_thumbnailloading);
			}			
		} catch (Exception e) {}
		
		// serverID is final so that the click listeners created below can capture it.
		serverID = this.getCursor().getInt(this.getCursor().getColumnIndex(ALIAS_SERVER_ID));
		final int dlStatus = this.getCursor().getInt(this.getCursor().getColumnIndex(ALIAS_DOWNLOAD_STATUS));
		// Status 0 shows a download icon, 3 shows the progress bar instead of the icon, 2 shows a
		// remove icon that asks for confirmation first, and 4 hides both the icon and the progress
		// bar.
		if(dlStatus == 0){
			holder.iv_action.setVisibility(View.VISIBLE);
			holder.pbDownload.setVisibility(View.GONE);
			holder.iv_action.setImageDrawable(setupView.getDynamicIcon("dicon_download"));
			holder.iv_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					ThemeController cls = new ThemeController();
					cls.Market_Download(context, serverID);
					
				}
			});
		} else if(dlStatus == 3){
			holder.iv_action.setVisibility(View.GONE);
			holder.pbDownload.setVisibility(View.VISIBLE);
		} else if(dlStatus == 2){
			holder.iv_action.setVisibility(View.VISIBLE);
			holder.pbDownload.setVisibility(View.GONE);
			holder.iv_action.setImageDrawable(setupView.getDynamicIcon("dicon_sticker_remove"));
			holder.iv_action.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					Context cxt = arg0.getContext();
					
	        		// The first listener removes the font by server id. The second listener does
	        		// nothing of its own.
	        		ActionController.dialog_2Button(fm,
	        				cxt.getString(R.string.warning),
	        				cxt.getString(R.string.deleteFontWarning),
	        				cxt.getString(R.string.ya),
	        				cxt.getString(R.string.tidak),
	        				new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									ThemeController cls = new ThemeController();
									cls.Market_Remove(context, serverID);									
								}
							}, new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {									
								}
							}, true);
				}
			});
		} else if(dlStatus == 4){
			holder.iv_action.setVisibility(View.GONE);
			holder.pbDownload.setVisibility(View.GONE);
		} else {
			holder.iv_action.setVisibility(View.GONE);
		}
		
		// Paging trigger: with page 1 the limit is 10, so showing position 10 requests page 1 and
		// moves page to 2. That makes position 25 the next trigger, and each later page moves the
		// trigger 15 rows further.
		int limit_count = (page*15)-5;
    	
    	if(position == limit_count){
    		CtrlView_General.getEmoGroupByType(context, 5, 2, page);
    		page++;
    	}
		
		return v;
	}

}

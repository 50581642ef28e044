/*
 * Lists fonts from a cursor and gives each row one button whose label and click action depend on
 * the row's download status and name. Apart from the market row, rows with status 1 take their
 * icon from app drawable resources. Other rows load the icon from a file under the external font
 * folder, and they offer set or unset only when the matching ".ttf" file exists there; otherwise
 * they offer a download. Choosing a font writes the FONT_STYLE setting through Ctrl_General and
 * then calls ActionController.restartApp. The selected font name is read into curFontName once,
 * when the adapter is built.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.theme.ThemeController;
import com.vallarel.sirklet.view.LoadingButton;

import java.io.File;

class SettFontAdapter extends SimpleCursorAdapter {
	private Context context;
	private Cursor cursor;
	/**
	 * An empty default matches no row name; the constructor overwrites it only when a stored
	 * setting is not null, and no click handler updates it afterwards.
	 */
	private String curFontName = "";
	private FragmentActivity act;
	private SetupView setupView;
	
	public static final String ALIAS_ID = "_id";
	public static final String ALIAS_NAME = "name";
	public static final String ALIAS_FLAG = "Flag";
	public static final String ALIAS_ICON = "icon";
	public static final String ALIAS_SERVER_ID = "ServerId";
	public static final String ALIAS_DOWNLOAD_STATUS = "DownloadStatus";
	/**
	 * A row whose name equals this, ignoring case, and whose status is 1 becomes a link to the
	 * font market instead of a font entry.
	 */
	public static String GO_TO_MARKET_NAME = "GO_TO_MARKET";
	
	public SettFontAdapter(Context context, int layout, Cursor c, String[] from, int[] to,
			int flags, FragmentActivity act) {
		super(context, layout, c, from, to, flags);
		this.setupView = new SetupView(act);
		
		this.context = context;
		this.act = act;
		
		// Asks for the single FONT_STYLE key, so element 0 of the returned array is its value.
		String res = Ctrl_General.getSettingFromXML(context, new String[]{"FONT_STYLE"})[0];
		if (res != null) {
			curFontName = res;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// New rows are inflated and have their child views looked up once; recycled rows reuse the
		// holder kept in the tag, so the SetupView call runs only for fresh views.
		if (convertView == null){
			
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.sett_font_listitem, null);
			holder = new ViewHolder();
			
			// Get Object From Form
			holder.btn = (LoadingButton) convertView.findViewById(R.id.btn);
			holder.iv_font = (ImageView) convertView.findViewById(R.id.iv_font);
			holder.tvMarket = (TextView) convertView.findViewById(R.id.tvMarket);
			
			setupView.sett_font_listitem(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();				
		}
		
		// Every row shares the adapter's cursor, so it must be moved to this position before any
		// column is read; the field keeps it for the listener initialisers below.
		getCursor().moveToPosition(position);
		cursor = getCursor();
		
		int downloadStatus = cursor.getInt(cursor.getColumnIndex("DownloadStatus"));
		String fontName = cursor.getString(cursor.getColumnIndex("name"));
		String icon = cursor.getString(cursor.getColumnIndex("icon"));
		cursor.getInt(cursor.getColumnIndex("Flag"));

		// The market check must come before the plain status-1 branch, which would otherwise catch
		// the market row as well.
		if (downloadStatus == 1 && fontName.equalsIgnoreCase(GO_TO_MARKET_NAME)) {
			holder.tvMarket.setVisibility(View.VISIBLE);
			holder.iv_font.setVisibility(View.GONE);
			
			holder.btn.setText(context.getString(R.string.go_to_market));
			holder.btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActionController.open_MarketFont(mContext);		
				}
			});
		} else if (downloadStatus == 1) {
			holder.tvMarket.setVisibility(View.GONE);
			holder.iv_font.setVisibility(View.VISIBLE);
						
			// The icon column holds a drawable resource name, resolved by name at run time within
			// this package.
			holder.iv_font.setImageResource(context.getResources().getIdentifier(
					"drawable/"+icon, null, context.getPackageName()));
			
			// A case-insensitive match with the saved name turns the button into unset; for
			// example, a saved "Roboto" and a row named "roboto" show unset.
			if (curFontName.equalsIgnoreCase(fontName)) {
				holder.btn.setText(context.getString(R.string.unset));	
			} else {
				holder.btn.setText(context.getString(R.string.set));
			}

			holder.btn.setOnClickListener(new View.OnClickListener() {
				// This is initialised when the listener is built, while the cursor still sits on
				// this row; reading the name inside onClick would get whatever row the shared
				// cursor was moved to last.
				String fontName = cursor.getString(cursor.getColumnIndex("name"));
				
				@Override
				public void onClick(View v) {
					// Clicking the current font stores an empty FONT_STYLE value, which clears the
					// choice; clicking any other font stores that font's name.
					if (curFontName.equalsIgnoreCase(fontName)) {
						Ctrl_General.saveSettingToXML(context, "FONT_STYLE", 
								"", true);
					} else {
						Ctrl_General.saveSettingToXML(context, "FONT_STYLE", 
								fontName, true);
					}
					
					ActionController.restartApp(act);
				}
			});
		} else {
			holder.tvMarket.setVisibility(View.GONE);
			holder.iv_font.setVisibility(View.VISIBLE);
			
			Drawable drw_icon;
			// Decoding errors are ignored, and a null result leaves the image view untouched, so a
			// recycled row can keep the icon of the row it last showed.
			try {
				drw_icon = Drawable.createFromPath(SirkletApplication.PATH_EXT_FONT + 
						File.separator + icon);
				if (drw_icon != null) {
					holder.iv_font.setImageDrawable(drw_icon);
				}
			} catch (Exception e) {}
			
			// A downloaded font counts as present only if "<name>.ttf" sits directly in the
			// external font folder.
			boolean isFontExist = (new File(SirkletApplication.PATH_EXT_FONT, fontName + ".ttf")).exists();
			
			if (isFontExist) {
				if (curFontName.equalsIgnoreCase(fontName)) {
					holder.btn.setText(context.getString(R.string.unset));
				} else {
					holder.btn.setText(context.getString(R.string.set));
				}

				holder.btn.setOnClickListener(new View.OnClickListener() {
					String fontName = cursor.getString(cursor.getColumnIndex("name"));
					@Override
					public void onClick(View v) {
						if (curFontName.equalsIgnoreCase(fontName)) {
							Ctrl_General.saveSettingToXML(context, "FONT_STYLE", 
									"", true);
						} else {
							Ctrl_General.saveSettingToXML(context, "FONT_STYLE", 
									fontName, true);
						}
						
						ActionController.restartApp(Act_LoggedOn.getFragmentActivity());
					}
				});
			} else {
				holder.btn.setText(context.getString(R.string.strDownload));
				holder.btn.setOnClickListener(new View.OnClickListener() {
					// The server id is captured when the listener is built, for the same reason as
					// the name above, and is passed to the download call.
					int serverID = cursor.getInt(cursor.getColumnIndex("ServerId"));
					@Override
					public void onClick(View v) {
						ThemeController objTheme = new ThemeController();
						objTheme.Market_Download(context, serverID);
					}
				});
			}
			
		}
		
		// Status 3 overrides the label chosen above: the button shows its loading state and
		// ignores clicks. Every other status re-enables the button, which recycled rows need.
		if (downloadStatus == 3) {
			holder.btn.setLoading(true);
			holder.btn.setEnabled(false);
		} else {
			holder.btn.setLoading(false);
			holder.btn.setEnabled(true);
		}
		
		return convertView;
	}
	
	/**
	 * Holds a row's child views in its tag, so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public LoadingButton btn;
		public ImageView iv_font;
		public TextView tvMarket;
	}
	
}

/*
 * Builds and serves emoticon lookup tables held in static fields of SirkletApplication, and sets
 * sticker images on an ImageView. populateEmoticon fills mapSmall with one list per pack and fills
 * mapSmall_ALL from character code to drawable id. getEmoticon rebuilds both tables when either is
 * null or empty. getSticker reads a sticker row and shows a bundled resource or a downloaded file;
 * when neither is available, it requests the sticker's details and clears the view.
 */
package com.vallarel.sirklet.type;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Emoticon {
	public static void populateEmoticon(Context context){
    // Both tables are replaced rather than cleared, so every call discards the earlier contents.
    SirkletApplication.mapSmall_ALL = new HashMap<String, Integer>();
    SirkletApplication.mapSmall = new ArrayList<List<Map<String,Object>>>();

		for(int i=0; i<SirkletApplication.EMO_NAME.length; i++){
			List<Map<String, Object>> emoPackSmall = new ArrayList<Map<String, Object>>();

			Map<String, Object> map;

			for(int j=1;j<=SirkletApplication.EMO_LIMIT[i];j++){
				map = new HashMap<String, Object>();

				// The default code is built from the pack name and index, for example "(abc2)" for
				// pack "abc" at j=2. It is replaced by EMO_CHAR[i][j-1] when that entry exists,
				// and the catch keeps the default when EMO_CHAR is shorter.
				String emoChar = "("+ SirkletApplication.EMO_NAME[i] + j + ")";
				try{
          emoChar = SirkletApplication.EMO_CHAR[i][j-1];
				}catch(ArrayIndexOutOfBoundsException aioob){
					
				}
        finally{
          map.put("name", emoChar);
          map.put("char", emoChar);
        }

				String iconName = SirkletApplication.EMO_NAME[i] + j + "_small";
				// getIdentifier returns 0 when no drawable named <pack><j>_small exists, so such
				// entries map to 0.
				int iconResID = context.getResources().getIdentifier("drawable/" + iconName, null, context.getPackageName());
				map.put("img", iconResID);
				
				emoPackSmall.add(map);

				// A code repeated across packs overwrites the earlier entry, so only the last id
				// is kept.
				SirkletApplication.mapSmall_ALL.put(emoChar, iconResID);
			}

			SirkletApplication.mapSmall.add(emoPackSmall);
		}
	}
	
	public static Map<String, Integer> getEmoticon(Context context) {
		if((SirkletApplication.mapSmall == null) || (SirkletApplication.mapSmall_ALL == null) || (SirkletApplication.mapSmall.isEmpty()) || (SirkletApplication.mapSmall_ALL.isEmpty())){
			populateEmoticon(context);
		}

	  return SirkletApplication.mapSmall_ALL;
	}
	
	public static void getSticker(Context context, ImageView iv, String STKCode) {
		Cursor cur_sticker = ActionController.getStickerCursor(context, STKCode);
		if(cur_sticker.moveToFirst()){
			int dlStatus = cur_sticker.getInt(cur_sticker.getColumnIndex("DownloadStatus"));
			String iconName = cur_sticker.getString(cur_sticker.getColumnIndex("Picture"));
			// The cursor is closed before the values are used; both branches close it.
			cur_sticker.close();

			Drawable d;

			// With DownloadStatus 1, Picture names a bundled drawable; any other status loads
			// Picture as a file under PATH_EXT_STICKER.
			if(dlStatus == 1){
				int iconResID = context.getResources().getIdentifier("drawable/" + iconName, null, context.getPackageName());
				d = context.getResources().getDrawable(iconResID);
				iv.setImageDrawable(d);
			}else{
				d = Drawable.createFromPath(SirkletApplication.PATH_EXT_STICKER + File.separator + iconName);

				if(d != null){
					iv.setImageDrawable(d);
				}else{
					CtrlView_General.getEmoDetail(context, "#sticker_" + XMConstant.getStatusSticker(STKCode));
				
					iv.setImageDrawable(null);
				}
			}
		}else{
			cur_sticker.close();

			CtrlView_General.getEmoDetail(context, "#sticker_" + XMConstant.getStatusSticker(STKCode));
		
			iv.setImageDrawable(null);
		}
	}
}

/*
 * Swaps one of Typeface's static default typefaces for a font loaded from the app's bundled assets
 * or from the external font directory. setDefaultFont picks the source by matching the file name
 * against Tbl_EmoGroup.DEFAULT_FONT_LIST, then hands the result to replaceFont, which sets the
 * named static field by reflection. When no font could be loaded, backToFont is used to point
 * MONOSPACE at SANS_SERIF instead.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.graphics.Typeface;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public final class FontsOverride  {       
    
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
    	
    	boolean isDefault=false;
    	// The loop stops at the first match. Matching appends ".ttf" to each list entry and
    	// ignores case, so an entry "Abc" matches "abc.TTF".
    	for (int i=0;i<Tbl_EmoGroup.DEFAULT_FONT_LIST.length && isDefault==false;i++) {
    		if ((Tbl_EmoGroup.DEFAULT_FONT_LIST[i]+".ttf").equalsIgnoreCase(fontAssetName)) {
    			isDefault=true;
    		}
    	}
    	
    	Typeface typeface=null;
    	if (isDefault) {
    		 typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontAssetName);
    	} else {
    		// checkStaticVariable runs before PATH_EXT_FONT is read. If the path is still null
    		// afterwards, typeface stays null and the fallback below is taken.
    		Act_LoggedOn.checkStaticVariable(context);
    		if (SirkletApplication.PATH_EXT_FONT!=null) {
    			File f = new File(SirkletApplication.PATH_EXT_FONT,fontAssetName);
            	if (f.exists()) {
            		typeface = Typeface.createFromFile(f);
            	} else {
            		DBAccess dba = new DBAccess(context);
            		ArrayList<Config> arrConfig=dba.query_where(Config.class, new Tbl_Config().getUri(), null, null);
            		// Only when the file is missing and the first Config row has SYNC_STATUS -1 is
            		// the stored FONT_STYLE setting blanked.
            		if (arrConfig.size()>0 && arrConfig.get(0).SYNC_STATUS==-1) {
            			Ctrl_General.saveSettingToXML(context, "FONT_STYLE", "", true);
            		}
            		
            	}
    		}
   
    	}
	   
	    
        
        if (typeface != null) {
        	replaceFont(staticTypefaceFieldName, typeface);
        } else {
        	// The fallback always targets MONOSPACE, whatever staticTypefaceFieldName was passed.
        	backToFont("MONOSPACE",Typeface.SANS_SERIF);
        }   
       
    }   
 
    /**
     * The field is static, so set receives null as its target object. An unknown field name or
     * denied access only prints a stack trace and leaves the typeface unchanged.
     */
    protected static void replaceFont(String staticTypefaceFieldName,final Typeface newTypeface) {   
        try {   
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName); 
            staticField.setAccessible(true);   
            staticField.set(null, newTypeface);   
        } catch (NoSuchFieldException e) {   
            e.printStackTrace();   
        } catch (IllegalAccessException e) {   
            e.printStackTrace();   
        }   
    }
    
    public static void backToFont(String staticTypefaceFieldName,final Typeface newTypeface) {
    	replaceFont(staticTypefaceFieldName,newTypeface);
    }
    
}

/*
 * Shows a loading animation as the background of the base content frame, and each time the screen
 * resumes it looks up the first stored user record. If a record exists and no database deletion is
 * in progress, the timeline is opened for that user's ID.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_UserData;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Act_LoadingScreen extends Act_LoggedOff {

	private AnimationDrawable animDraw;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setToolbarVisibility(View.GONE);
        
        setContentView(R.layout.act_loadingscreen);
        
        // sv exists only after super.onCreate has run, and its image must be an AnimationDrawable
        // for this cast to succeed.
        animDraw = (AnimationDrawable) sv.getLoadingImage();
		setBackground(animDraw);
		
		animDraw.start();
    }
    
	@Override
    public void onResume() {
    	super.onResume();
    	
    	UserDataModel udm = dba.query_first(
				UserDataModel.class, new Tbl_UserData().getUri(), null, null, null);
		
		if (udm != null && !SirkletApplication.IS_DELETING_DB) {
			ActionController.open_Trc_Timeline_Act_From_LoadingScreen(this, udm.ID);
		}
    }
	
}

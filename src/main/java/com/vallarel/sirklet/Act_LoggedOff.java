/*
 * Base activity for screens shown while logged off. Creation applies the locale chosen by
 * Act_FrontPage.LANG, then installs a shell layout with a toolbar and a content frame; the
 * overridden setContentView methods put subclass layouts into that frame. A static record of the
 * resumed class lets appIsRunning tell whether one of these screens is between resume and stop,
 * and each resume redirects to the timeline when a profile ID is stored. Pressing back on the last
 * activity of the task needs a second press to exit.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;

import java.util.List;
import java.util.Locale;

public class Act_LoggedOff extends ActionBarActivity {

	/**
	 * Class of the most recently resumed screen; it is null when no screen of this family is
	 * between onResume and onStop.
	 */
	private static Class current_class;
	/**
	 * Time of the last back press as text from DateTime; it stays empty until the first press.
	 */
	private String lastClickBack = "";
	
	protected DBAccess dba;
	protected SetupView sv;
	
	protected View view;
	protected Toolbar vToolbar;
	protected FrameLayout vContent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		sv = new SetupView(this);
		
		super.onCreate(savedInstanceState);
		dba = new DBAccess(this);
		
		Configuration config = getResources().getConfiguration();
		if (Act_FrontPage.LANG.equalsIgnoreCase(Act_FrontPage.LANG_EN)) {
			config.locale = Locale.ENGLISH;
		} else {
			config.locale = new Locale(Act_FrontPage.LANG_IN, "INDONESIAN");
		}
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		
		view = getLayoutInflater().inflate(R.layout.act_loggedoff, null);
		
		vToolbar = (Toolbar) view.findViewById(R.id.sk_toolbar);
		setSupportActionBar(vToolbar);
		setToolbarColor(getResources().getColor(R.color.sky_actionbar));
        vToolbar.setTitle(getTitle());
		
		vContent = (FrameLayout) view.findViewById(R.id.sk_content);
		
		// super is called directly because the override below would place the shell inside its own
		// content frame.
		super.setContentView(view);
	}
	
	public void setToolbarVisibility(int val) {
		vToolbar.setVisibility(val);
	}
	
	public void setToolbarColor(int color) {
		vToolbar.setBackgroundColor(color);
	}
	
	@Override
	public void setContentView(View v) {
		// Clearing the frame first means each call replaces its content instead of stacking views.
		vContent.removeAllViews();
		vContent.addView(v);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void setBackground(Drawable background) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			vContent.setBackground(background);
		} else {
			vContent.setBackgroundDrawable(background);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Records the resumed class so appIsRunning reports true until the matching stop.
		current_class = getClass();
		
		// A stored profile ID other than -1 sends the user to the timeline each time one of these
		// screens resumes.
		if (ActionController.actionGetMyProfileID(this)!=-1) {
			ActionController.open_Trc_Timeline_Act_From_LoadingScreen(this, ActionController.actionGetMyProfileID(this));
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		
		// The record is cleared only if no other class has resumed since, so when one screen stops
		// after the next has resumed, the newer value is kept.
		if (current_class!= null && current_class.equals(getClass())) {
			current_class = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    // Only the first running task is checked; its activity count decides whether back would
	    // close the task.
	    final List<ActivityManager.RunningTaskInfo> listOfRunningTasks = activityManager.getRunningTasks(5);
	    final int numActivities =  listOfRunningTasks.get(0).numActivities;
		
	    // On the last activity, a second back press within the range is needed to exit
	    if (numActivities <=1) {
	    	// A first press, or a press after the range has passed, only stores the time and shows
	    	// a warning; a press within the range lets the default back handling run.
	    	if (lastClickBack.equalsIgnoreCase("") || !DateTime.isInRange(lastClickBack, 1)) {
	    		lastClickBack = DateTime.getCurrentDateandTime();
	    		Toast.makeText(this, R.string.warning_exit, Toast.LENGTH_SHORT).show();
	    	} else {
	    		super.onBackPressed();
	    	}
	    } else {
	    	super.onBackPressed();
	    	// On any activity but the last, going back slides the screens out to the right.
	    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    }
	}
	
	public static boolean appIsRunning() {
		return current_class != null;
	}
	
}

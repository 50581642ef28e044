/*
 * Runs a loading screen that either shows a message dialog passed in by intent or runs startup
 * checks before moving on. onCreate reads the intent extras into static fields and sets the locale
 * from the LANG setting. onResume then shows the update or warning dialog for a non-empty message;
 * otherwise it checks API level, SIM number and device brand in that order. If all three pass, it
 * starts a worker thread that checks the database, may open the default page, and starts
 * MyLimeService if it is not already running. Static fields are shared with the static dialog
 * helpers and getters so other code can query or drive this screen.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;

import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.services.CommonFunction;
import com.vallarel.sirklet.services.MyLimeService;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.util.Crypto;

import java.util.ArrayList;
import java.util.Locale;

@TargetApi(16)
public class Sirklet_Main extends ActionBarActivity 
{
    private ImageView imageView1;
    private AnimationDrawable animDraw;
    
    /**
     * Set only when the worker thread finds MyLimeService not running and starts it with this
     * intent.
     */
    public static Intent ServiceIntent;
	/**
	 * Message shown instead of loading; an empty string means run the startup checks. It is
	 * static, and onPause clears it.
	 */
	private static String msgContent = "";
	/**
	 * The most recently resumed instance, which the static dialog helpers post to; onDestroy
	 * clears it only if it still points at the dying instance.
	 */
	static FragmentActivity act; 
	static DialogFragmentWarning dialogFragmentWarning;
	/**
	 * isCheckDB decides whether checkingDb does anything; it is true when the activity starts with
	 * no extras, otherwise it takes the "isCheckDb" extra.
	 */
	private static boolean isActive, isOpenDialog, isCheckDB;
	private SetupView sv;
	
	/**
	 * Per-instance guard so repeated onResume calls do not start a second checking thread while
	 * one is still running.
	 */
	private boolean isCheckingDB = false; 
	/**
	 * Chooses the update dialog (Play store button) over the warning dialog (exit button) when a
	 * message is shown.
	 */
	private static boolean isOpenSirkletUpdate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    // Created before super.onCreate; it supplies the animated loading image used below.
	    sv = new SetupView(this);
	    
		super.onCreate(savedInstanceState);
		
		// Device verification stays blocked until the worker thread started in onResume finishes
		// checkingDb and sets this back to true.
		SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = false;

		setContentView(R.layout.loadingscreen_act); 
		
		imageView1 = (ImageView)  findViewById(R.id.imageView1);
		// The cast requires getLoadingImage to return an AnimationDrawable, otherwise a
		// ClassCastException is thrown here.
		animDraw = (AnimationDrawable) sv.getLoadingImage();
		
		setBackground(imageView1, animDraw);
		
		if(this.getSupportActionBar() != null) this.getSupportActionBar().hide();
        
        // read the message passed in the intent
        Bundle b = getIntent().getExtras();
        if(b != null)
        {
        	isOpenSirkletUpdate = b.getBoolean("isUpdateModule");
            // The "" default means a missing key yields an empty message, which onResume treats as
            // no message.
            msgContent = b.getString("updateModule", "");
        	isCheckDB = b.getBoolean("isCheckDb");
        }
        else
        {
            // With no extras at all, the database check runs.
            isCheckDB = true;
        }
        
        String values[] = new String[]{"LANG"};
        String[] val = Ctrl_General.getSettingFromXML(this, values);
        // val[0] is read whenever the array is non-null, so the settings call must return at least
        // one entry; "IN" in any case selects Indonesian, and anything else, including null,
        // selects English.
        if(val != null && val[0].equalsIgnoreCase("IN"))
        {
        	Configuration config = getResources().getConfiguration();
        	config.locale = new Locale("in", "INDONESIAN");
        	getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        else
        {
        	Configuration config = getResources().getConfiguration();
        	config.locale = Locale.ENGLISH;
        	getResources().updateConfiguration(config, getResources().getDisplayMetrics());
       	}
        
		
	}
	
	public void setBackground(ImageView iv, Drawable drb)
	{
        // setBackground exists only from API 16; older levels use setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= 16)
        	iv.setBackground(drb);
        else 
        	iv.setBackgroundDrawable(drb);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// A newer instance may already have replaced act in its own onResume, so only a reference
		// to this instance is cleared.
		if(act == this)
			act = null;
	}

	@Override
	public void onResume() 
	{
		super.onResume();  
		
		// Refreshed on every resume so the static dialog helpers post to the visible instance.
		act = Sirklet_Main.this;
		isActive = true;
		
		
		// a message was passed in: show it instead of loading
		if(!msgContent.equalsIgnoreCase(""))
		{
			isOpenDialog = true;
			
			// The animation is stopped so it does not keep running behind the dialog.
			if(animDraw != null && animDraw.isRunning())
				animDraw.stop();
			
			// A failure while showing the dialog is only printed, and the screen stays as it is.
			try
			{
				if(isOpenSirkletUpdate)
					showDialog_update(msgContent);
				else
					showDialog_warning(msgContent);
			}
			catch(Exception ex)
			{
			    ex.printStackTrace();
			}
		}
		else
		{
			if(animDraw != null && !animDraw.isRunning())
				animDraw.start();

			isOpenDialog = false;
			
			// The checks run in order and the first one that fails shows its warning and ends the
			// chain, so the database check and service start happen only when all three pass.
			if(!checkDeviceValidity())
			    showDialog_warning(getString(R.string.deviceNotSupported));
			else if(!checkSimValidity())
			    showDialog_warning(getString(R.string.simNotSupported));
			else if(isEmulator())
			{
				showDialog_warning(getString(R.string.deviceIsEmulator));	
				LG_CtrlSend.logEmulator(Sirklet_Main.this);
			}
			else if(!isCheckingDB)
			{
			    // Set before the thread starts and cleared by the thread at the end, so a resume
			    // during the check does not start another one.
			    isCheckingDB = true;
			    
			    new Thread(new Runnable()
			    {
    	            public void run()
    	            {
        				// Runs off the UI thread, so any page that checkingDb opens through
        				// ActionController is started from this worker thread.
        				checkingDb(Sirklet_Main.this);
        				
        				SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true; // allow to verify device
        				
        		        // The service is started only when no running service has MyLimeService's
        		        // class name.
        		        if(!isMyServiceRunning(Sirklet_Main.this))
        		        {
        		        	ServiceIntent = new Intent(Sirklet_Main.this, MyLimeService.class);
        		        	startService(ServiceIntent);		        	
        		        }
        		        
        		        isCheckingDB = false;
    	            }
			    }).start();
			}
        }

	}
	
	/**
	 * Does nothing when act is null. Otherwise it posts to the UI thread, replaces any visible
	 * dialog with a new non-cancelable one, and its single button calls ActionController.exit,
	 * which is the only way out of the dialog.
	 */
	public static void showDialog_warning(final String content)
	{
        if(act != null)
        {
        	act.runOnUiThread(new Runnable()
   	        {
                public void run()         
                {
                	// Only a visible dialog is dismissed; the reference to an older one that is
                	// not visible is simply replaced.
                	if(dialogFragmentWarning != null && dialogFragmentWarning.isVisible())
                		dialogFragmentWarning.dismiss();
                	
                	dialogFragmentWarning = new DialogFragmentWarning();
                	dialogFragmentWarning.setCancelable(false);
                	
            		final View.OnClickListener listener = new View.OnClickListener() 
            		{
            			@Override
            			public void onClick(View v) 
            			{
            				ActionController.exit(act);
            			}
            		};
            		
            		dialogFragmentWarning.show1Btn(
                			act.getSupportFragmentManager(), 
                			act.getText(R.string.perhatian).toString(), 
                			content, 
                			act.getText(R.string.Tutup).toString(), 
                			listener);
   	            }
	        });
    	}
	}
	
	/**
	 * Works like showDialog_warning, except that the single button opens this app's Google Play
	 * listing instead of exiting.
	 */
	public static void showDialog_update(final String content)
	{
        if(act != null)
        {
        	act.runOnUiThread(new Runnable()
   	        {
                public void run()         
                {
                	if(dialogFragmentWarning != null && dialogFragmentWarning.isVisible())
                		dialogFragmentWarning.dismiss();
                	
                	dialogFragmentWarning = new DialogFragmentWarning();
                	dialogFragmentWarning.setCancelable(false);
                	
            		final View.OnClickListener listener = new View.OnClickListener() 
            		{
            			@Override
            			public void onClick(View v) 
            			{
            				ActionController.gotoGooglePlay(act, "com.vallarel.sirklet");
            			}
            		};
            		
            		dialogFragmentWarning.show1Btn(
                			act.getSupportFragmentManager(), 
                			act.getText(R.string.perhatian).toString(), 
                			content, 
                			act.getText(R.string.update).toString(), 
                			listener);
   	            }
	        });
    	}
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
	    super.onStop();
	    
	    // isActive is false from onPause or onStop until the next onResume.
	    isActive = false;
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		
		isActive = false;	
        // Clearing the message means a later resume of this instance runs the startup checks
        // instead of showing the dialog again.
        msgContent = "";
    	isOpenDialog = false;
	}
	
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	
	
	
	// external function
	public static boolean isActive()
	{
		return isActive;
	}
	
	public static boolean isOpenDialog()
	{
		return isOpenDialog;
	}
	
	public static String getMessage()
	{
		return msgContent;
	}
	
	public static boolean isOpenSKUpdate()
	{
		return isOpenSirkletUpdate;
	}
	
	public static boolean isMyServiceRunning(Context con) 
	{
		ActivityManager manager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE lists every running service, and each class name is compared with
		// MyLimeService's.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
		{
			if (MyLimeService.class.getName().equals(service.service.getClassName()))
	        {
		        return true;
		    }
		}
		return false;
	}

	// ----------------------------------------------------------------------------------------------------------------
	
	
	// ----------------------------------------------------------------------------------------------------------------
	
	/**
	 * check device validity
	 * @return true when the API level is at least 15
	 */
	private boolean checkDeviceValidity()
	{
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	        return true;
	    else
	        return false;
	}
	
	/**
	 * check sim validity
	 * @return true when a SIM number is available
	 */
	private boolean checkSimValidity()
    {
	    // An empty or the literal "null" result is treated like a missing SIM number, so only a
	    // real number passes.
	    String simNumber = new CommonFunction(Sirklet_Main.this).getSimNumber();
	    
	    if(simNumber != null && !simNumber.equalsIgnoreCase("") && !simNumber.equalsIgnoreCase("null"))
	        return true;
	    else
	        return false;
    }
	
	/**
	 * check whether the device is an emulator
	 * @return true when the brand is unknown or generic
	 */
	private boolean isEmulator()
	{
		boolean isBlackList = false;
	    				
		// A null or empty brand, or one starting with lowercase "generic", counts as an emulator;
		// for example "generic_x86" gives true and "samsung" gives false.
		if(Build.BRAND == null || Build.BRAND.equalsIgnoreCase("") || // unknown
		   Build.BRAND.startsWith("generic")) // emulator
		{
		    isBlackList = true;
		}

	    return isBlackList;
	}
	
	
	// ----------------------------------------------------------------------------------------------------------------
	// checking db and go to the default page
	
	private static void checkingDb(Context con)
	{
		// Does nothing unless isCheckDB was set from the intent, or from its absence, in onCreate.
		if(isCheckDB)
		{
		    if (checkDataBase() == true)
		    {
		    	DBAccess iDbAccess = new DBAccess(con);
		    	ArrayList<UserDataModel> arrUserData = iDbAccess.query(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null, null);
		    	
		        // Only the first user row is examined; it counts as registered when NICK_NAME is
		        // non-empty and ID is non-zero, otherwise no page is opened and the loading screen
		        // remains.
		        if (arrUserData != null && arrUserData.size() > 0 && arrUserData.get(0).NICK_NAME != null 
		                && !arrUserData.get(0).NICK_NAME.equalsIgnoreCase("") && arrUserData.get(0).ID != 0)
		        {
		        	String values[] = new String[]{"DEFAULT_PAGE"};
		            String val[] = Ctrl_General.getSettingFromXML(con, values);
		            
		        	// DEFAULT_PAGE "2" opens the chat list and "1" opens the timeline for the
		        	// user's own profile ID; any other value opens nothing, and a missing setting
		        	// falls back to the timeline.
		        	if (val != null && val.length > 0)
		        	{
		        		if(val[0].equalsIgnoreCase("2"))
			        		ActionController.open_ChatList(con, true);
		        		else if(val[0].equalsIgnoreCase("1"))
			        		ActionController.open_Trc_Timeline_Act_From_LoadingScreen(con, ActionController.actionGetMyProfileID(con));
		        	}
		        	else
		        	{
		        		ActionController.open_Trc_Timeline_Act_From_LoadingScreen(con, ActionController.actionGetMyProfileID(con));
		        	}
		        }
		    }
		    else
		    {
		    	// When the database file cannot be opened, default data is inserted and no page is
		    	// opened in this pass.
		    	DBAccess.insertDefaultData(con);
		    }
		}
	}

	public static boolean checkDataBase() 
	{
	    SQLiteDatabase checkDB = null;
	    try {
	    		// Opening read-only throws SQLiteException when Sirklet.db cannot be opened, which
	    		// leaves checkDB null.
	    		checkDB = SQLiteDatabase.openDatabase(SirkletApplication.getContext().getDatabasePath("Sirklet.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
	    	    checkDB.close();
	    	} 
	    catch 
	    (SQLiteException e) 
	    {
	    	// database doesn't exist yet.
	    }

	    // The reference stays non-null after close, so true means the open succeeded.
	    if(checkDB != null)
	    {
	    	return true;
	    }
	    else
	    	return false;
	}
	
	// ----------------------------------------------------------------------------------------------------------------
	
	
	public static String getFileName(Context con)
	{
		// The name is the 17-digit yyyyMMddHHmmssSSS timestamp, an underscore, then the hex form
		// of a 32-bit hash of the user's PIN, so two calls in the same millisecond by the same
		// user give the same name.
		String timestamp = DateTime.getCustomCurrentDateandTime("yyyyMMddHHmmssSSS"); // last is millisecond
	    String myPIN =  Crypto.hash32_toHex(ActionController.actionGetMyPIN(con));
	    return timestamp + "_" + myPIN;
	}
	// ----------------------------------------------------------------------------------------------------------------
	

}

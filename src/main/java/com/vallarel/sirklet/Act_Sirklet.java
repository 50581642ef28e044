/*
 * Base activity for the app's screens. onStart stores the started screen in the static frag, which
 * appIsRunning, isOnPage and the screen-size setup read. checkStaticVariable fills
 * SirkletApplication's path and screen-size statics and creates their directories whenever one of
 * the checked values is missing. onResume clears OS notifications, starts MyLimeService if it is
 * not running, moves the theme install status forward and shows a pending install dialog. On the
 * last activity in the task, back needs two presses close together to exit.
 */
package com.vallarel.sirklet;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Others;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.services.MyLimeService;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.theme.ThemeController;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class Act_Sirklet extends ActionBarActivity {
	/**
	 * An empty string means no first back press is pending; otherwise it holds the time of the
	 * first press.
	 */
	private String lastClickBack = "";
	protected DBAccess dba;
	protected SetupView sv;
	/**
	 * Holds the class name of the screen that most recently reached onStart.
	 */
	protected static String lastClassName = null;

	/**
	 * Set in onStart and not cleared in onDestroy, so once any screen has started this stays
	 * non-null; appIsRunning does not count it once that screen is finishing.
	 */
	public static FragmentActivity frag;
	/**
	 * Holds the intent from the latest service start done by onResume.
	 */
	public static Intent ServiceIntent;
	
	/**
	 * Set by onActivityResult and cleared by the next onResume, so the dialog shows once, after
	 * the result arrives.
	 */
	public static boolean showDialogInstallSK = false;

	public static boolean appIsRunning() {
		if (frag != null && !frag.isFinishing()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares exact classes, so a subclass of a listed class does not match; with no arguments or
	 * a null frag it returns false.
	 */
	public static boolean isOnPage(Class... className) {
		if (frag != null) {
			for (int i = 0; i < className.length; i++) {
				if (frag.getClass().equals(className[i])) {
					return true;
				}
			}
		}
		return false;
	}

	public static FragmentActivity getFragmentActivity() {
		return frag;
	}

	public static void checkStaticVariable(Context context) {
		// Setup runs again only when one of these values is missing, so most calls return at once.
		if (SirkletApplication.PATH_PICTURE == null
				|| SirkletApplication.PATH_PICTURE_SMALL == null
				|| SirkletApplication.PATH_FILE == null
				|| SirkletApplication.PATH_EXT_FONT == null
				|| SirkletApplication.PATH_EXT_PICTURE == null
				|| SirkletApplication.SCREEN_WIDTH == 0
				|| SirkletApplication.SCREEN_HEIGHT == 0) {
			// wait while external storage is checking
			long timeout = 5000;
			long interval = 500;
			long time = 0;

			// Polls every 500 ms for up to 5000 ms, at most 10 sleeps, and blocks the calling
			// thread meanwhile. An interrupted sleep adds no time, so interrupts can stretch the
			// wait.
			if (Environment.getExternalStorageState().equals("checking")) {
				do {
					try {
						Thread.sleep(interval);
						time += interval;
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
				} while (Environment.getExternalStorageState()
						.equals("checking") && time < timeout);
			}

			initialStaticVariable(context);
		}
	}

	private static void initialStaticVariable(Context context) {
		// frag is set in onStart, so the first onCreate can reach this with frag null; the screen
		// size then stays 0 and the check above retries on a later call.
		if (frag != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			frag.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			SirkletApplication.SCREEN_HEIGHT = metrics.heightPixels;
			SirkletApplication.SCREEN_WIDTH = metrics.widthPixels;
			// A fixed 36 px is taken off the width, so 1080 gives 1044.
			SirkletApplication.SCREEN_WIDTH_DISPLAY = SirkletApplication.SCREEN_WIDTH - 36;
		}
		if (context != null) {
			SirkletApplication.PATH_PICTURE = context.getFilesDir()
					+ "/Foto";
			SirkletApplication.PATH_PICTURE_SMALL = context
					.getFilesDir() + "/FotoSmallThumb";
			SirkletApplication.PATH_FILE = context.getFilesDir()
					+ "/File";
			// The three transfer paths are only assigned here; this method creates no directories
			// for them.
			SirkletApplication.PATH_FILE_TRANSFER_OUT = context
					.getFilesDir() + "/FileTransferOut";
			SirkletApplication.PATH_FILE_TRANSFER_IN_FULL= context
					.getFilesDir() + "/FileTransferInFull";
			SirkletApplication.PATH_FILE_TRANSFER_IN_BIG_THUMB = context
					.getFilesDir() + "/FileTransferInBigThumb";
			SirkletApplication.PATH_FILE_TRANSFER_IN_SMALL_THUMB = context
					.getFilesDir() + "/FileTransferInSmallThumb";
			SirkletApplication.PATH_LOG = context.getFilesDir()
					+ "/Log";

			File picture = new File(SirkletApplication.PATH_PICTURE);
			if (!picture.exists()) {
				picture.mkdirs();
			}
			File picture_small = new File(
					SirkletApplication.PATH_PICTURE_SMALL);
			if (!picture_small.exists()) {
				picture_small.mkdirs();
			}
			File file = new File(SirkletApplication.PATH_FILE);
			if (!file.exists()) {
				file.mkdirs();
			}
			File log = new File(SirkletApplication.PATH_LOG);
			if (!log.exists()) {
				log.mkdirs();
			}
			boolean externalStorageAvailable;
			String extState = Environment.getExternalStorageState();

			if (extState.equals(Environment.MEDIA_MOUNTED)) {
				// We can read and write the media
				externalStorageAvailable = true;
			} else {
				// Something else is wrong. It may be one of many other states,
				// but all we need
				// to know is we can neither read nor write
				externalStorageAvailable = false;
			}

			// Only the "Foto" directory is checked for null before the external paths are used.
			// Otherwise every external path falls back to an "Ext" folder under internal files.
			if (context != null
					&& context.getExternalFilesDir("Foto") != null
					&& externalStorageAvailable) {
				SirkletApplication.PATH_EXT_PICTURE = context
						.getExternalFilesDir("Foto").getPath();
				SirkletApplication.PATH_EXT_FILE = context
						.getExternalFilesDir("File").getPath();
				SirkletApplication.PATH_EXT_WALLPAPER = context
						.getExternalFilesDir("Wallpaper").getPath();
				SirkletApplication.PATH_EXT_STICKER = context
						.getExternalFilesDir("Sticker").getPath();
				SirkletApplication.PATH_EXT_THEME = context
						.getExternalFilesDir("Theme").getPath();
				SirkletApplication.PATH_EXT_FONT = context
						.getExternalFilesDir("Font").getPath();
				SirkletApplication.PATH_EXT_GREETING_CARD = context
						.getExternalFilesDir("GreetingCard").getPath();
			} else if (context != null) {
				String extPath = context.getFilesDir() + "/Ext";

				SirkletApplication.PATH_EXT_PICTURE = extPath
						+ "/Foto";
				SirkletApplication.PATH_EXT_FILE = extPath + "/File";
				SirkletApplication.PATH_EXT_WALLPAPER = extPath
						+ "/Wallpaper";
				SirkletApplication.PATH_EXT_STICKER = extPath
						+ "/Sticker";
				SirkletApplication.PATH_EXT_THEME = extPath + "/Theme";
				SirkletApplication.PATH_EXT_FONT = extPath + "/Font";
				SirkletApplication.PATH_EXT_GREETING_CARD = extPath
						+ "/GreetingCard";
			}

			// Runs after either branch, so the folders exist whichever root was chosen.
			file = new File(SirkletApplication.PATH_EXT_FILE);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(SirkletApplication.PATH_EXT_PICTURE);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(SirkletApplication.PATH_EXT_WALLPAPER);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(SirkletApplication.PATH_EXT_STICKER);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(SirkletApplication.PATH_EXT_THEME);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(SirkletApplication.PATH_EXT_FONT);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(SirkletApplication.PATH_EXT_GREETING_CARD);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so that getView can pass it to SetupView methods once
		// subclasses inflate their layouts.
		this.sv = new SetupView(this);
		super.onCreate(savedInstanceState);
		this.dba = new DBAccess(this);
		// Runs on every screen's creation, so the statics are filled from whichever screen starts
		// first.
		checkStaticVariable(this);

		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		Act_Sirklet.frag = this;

		lastClassName = getClass().getName();
		
		// open the loading screen when there is no profile yet
		if (ActionController.actionGetMyProfileID(this) == -1) {
			ActionController.open_LoadingScreen(this);
			return;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		NotifSupport.clearAllOSNotif(this);
		
		// frag was just set to this screen in onStart, so it is non-null here.
		if (!Sirklet_Main.isMyServiceRunning(frag
				.getApplicationContext())) {
			ServiceIntent = new Intent(getApplicationContext(),
					MyLimeService.class);
			getApplicationContext().startService(ServiceIntent);
		}
		
		// theme notification
		showThemeDialog();
		
		if(showDialogInstallSK)
		{
			showDialogInstallSK = false;
			Ctrl_Others.showDialogInstallSwaraKita(Act_Sirklet.getFragmentActivity());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// numActivities of the top task, one of up to five running tasks, tells whether this is
		// the last screen in the task.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(5);
		int size = taskInfo.get(0).numActivities;
		if(size<=1){
			if(lastClickBack.equalsIgnoreCase(""))
			{
				lastClickBack = DateTime.getCurrentDateandTime();

				Toast.makeText(this, R.string.warning_exit,
						Toast.LENGTH_SHORT).show();
			}else if(DateTime.isInRange(lastClickBack, 1))
			{
				super.onBackPressed();
			}else
			{
				lastClickBack = DateTime.getCurrentDateandTime();

				Toast.makeText(this, R.string.warning_exit,
						Toast.LENGTH_SHORT).show();
			}
		}else{
			super.onBackPressed();
			// The reverse of the slide used in onCreate, so going back animates the opposite way.
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}


		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		
		switch (requestCode) {
		// The dialog is only flagged here and shown from onResume, which runs after
		// onActivityResult when this screen comes back.
		case Ctrl_Others.REQUEST_CODE_LURAH:
			if (resultCode == RESULT_OK) {
				showDialogInstallSK = true;
			}
			break;
		case Ctrl_Others.REQUEST_CODE_WARGA:
			if (resultCode == RESULT_OK) {
				Ctrl_Others.gotoSwarakitaListener(
						Act_Sirklet.getFragmentActivity(), SirkletApplication.SWARAKITA_LURAH,
						Ctrl_Others.SHARED_TYPE,
						Ctrl_Others.ARGUMENT_ATTR);
			}
			break;
		}
	}
	
	public void onConnectivityChange(boolean isOnline)
	{
		
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * Inflates the layout and calls the SetupView method named after the layout's entry name. For
	 * example, "com.vallarel.sirklet:layout/wallpaper_layout" calls wallpaper_layout(View). If no
	 * such method exists, the exception is logged and the view is returned as inflated.
	 */
	public View getView(int layoutId) {
		View view = getLayoutInflater().inflate(layoutId, null);

		String string = getResources().getResourceName(layoutId);
		String splitString[] = string.split("/");
		
		// SetupView has a method named after each layout
		try {
			Class<?> c = Class.forName("com.vallarel.sirklet.form.SetupView");
			Method method = c.getMethod(splitString[splitString.length - 1],
					View.class);
			method.invoke(sv, view);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return view;

	}
	
	
	// check the chosen theme's app and ask to install it when needed
	private void showThemeDialog(){
		EmoGroupModel egm = getThemeName();
		
		if (egm != null){
			// Read once for the else branch; the first condition reads the status again.
			int themeStatus = Ctrl_General.getThemeStatus(getApplicationContext());

			ThemeController tc = new ThemeController();
			// Status 2 or 3 with the theme's package installed and its version passing: status
			// becomes 4 and the app restarts if frag is still live. Status 2 otherwise asks the
			// user to install.
			if(tc.checkInstalledApk(getApplicationContext(), egm.NAME) && 
					tc.checkApkVersion(getApplicationContext(), egm.NAME) && 
					Ctrl_General.getThemeStatus(this) >= 2 && 
					Ctrl_General.getThemeStatus(this) < 4)
			{
				Ctrl_General.setThemeStatus(getApplicationContext(), 4);
				if(Act_Sirklet.appIsRunning())
					ActionController.restartApp(this);
			}
			else if (themeStatus == 2){
				View.OnClickListener l1_1 = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ThemeController cd = new ThemeController();
						cd.installApk(Act_Sirklet.this, egm.NAME);

						// Marks the install as started (3), so later resumes skip the dialog and
						// wait for the package check above to move it to 4.
						Ctrl_General.setThemeStatus(v.getContext(), 3);
					}
				};
				DialogFragmentWarning dialogWarning = new DialogFragmentWarning();
				// The dialog cannot be dismissed without pressing its only button, which starts
				// the install.
				dialogWarning.setCancelable(false);
				dialogWarning.show1Btn(
						getSupportFragmentManager(),
						getText(R.string.note).toString(),
						getText(R.string.noteThemeSync1).toString()
								+ " " + egm.NAME + " "
								+ getText(R.string.noteThemeSync2).toString()
								+ " "
								+ getText(R.string.noteThemeLast)
										.toString() + " " + egm.NAME + ".",
						"OK", l1_1);
			}
		}
	}
	
	private EmoGroupModel getThemeName()
	{
		String themeID[] = Ctrl_General.getSettingFromXML(getApplicationContext(), new String[]{"THEME"});

		int serverID = 0;
		try
		{
			// A missing or non-numeric THEME setting leaves serverID at 0, which means no theme.
			serverID = Integer.parseInt(themeID[0]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		EmoGroupModel themeModel = null;
		if (serverID != 0)
		{
			Tbl_EmoGroup egmodel = new Tbl_EmoGroup();
			themeModel = dba.query_byServerID(
					EmoGroupModel.class, egmodel.getUri(),
					serverID);
			
			if(themeModel != null)
				return themeModel;
		}
		
		return null;
	}
}

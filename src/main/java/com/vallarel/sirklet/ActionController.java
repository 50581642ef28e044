/*
 * Gathers the app's navigation and helper routines as static methods on one class. Most build an
 * Intent with extras keyed by the INTENT_KEY constants, start an activity, and often then fire a
 * CtrlView_* request so data loads while the screen opens. Dialog helpers pack arguments into a
 * Bundle and show fragments, and notif_getOCL maps a notification type code to one of the open_*
 * routes. The rest reads and writes the local database through DBAccess; the own profile ID is
 * cached in a static field that clearPID resets, and clearData wipes all app files before
 * restarting at Sirklet_Main. Remaining helpers format sizes, spans, theme paths and random
 * values.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Forum;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Others;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Remover;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Gallery;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Sync;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.data.forum.ForumData;
import com.vallarel.sirklet.data.social.ShareData;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBHelper;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.Conf_Message;
import com.vallarel.sirklet.db.model.EmoDetailModel;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.model.EmoLikeModel;
import com.vallarel.sirklet.db.model.Flw_FollowUser;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.Frm_ThreadSellNBuy;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Frnd_Invitation;
import com.vallarel.sirklet.db.model.Frnd_Request;
import com.vallarel.sirklet.db.model.Glr_UserPictureComment;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_MemberInvitation;
import com.vallarel.sirklet.db.model.Grp_MemberRequest;
import com.vallarel.sirklet.db.model.Grp_Picture;
import com.vallarel.sirklet.db.model.Grp_Topic;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.model.RecentUpdateComment;
import com.vallarel.sirklet.db.model.UserAll;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.model.UserProfile;
import com.vallarel.sirklet.db.model.UserProfileTemp;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_EmoDetail;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.db.tables.Tbl_EmoLike;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowUser;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSellNBuy;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Invitation;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_MutualDetail;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Request;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPictureComment;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberInvitation;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberRequest;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Notif;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdateComment;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.dialog.DialogFragmentBackup;
import com.vallarel.sirklet.dialog.DialogFragmentMrktDetail;
import com.vallarel.sirklet.dialog.DialogFragmentPromote;
import com.vallarel.sirklet.dialog.DialogFragmentRate;
import com.vallarel.sirklet.dialog.DialogFragmentRenameGroupContact;
import com.vallarel.sirklet.dialog.DialogFragmentSettingTheme;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.dialog.DialogFragment_Glr_Album;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.LoadingDialog;
import com.vallarel.sirklet.support.LoadingImageView;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.type.PemilihanGroupContactArgs;
import com.vallarel.sirklet.type.XMConstant;
import com.vallarel.sirklet.util.SpannableUtil;
import com.vallarel.sirklet.view.EmoEditText;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class ActionController{
	/**
	 * Extra and Bundle keys shared between these launchers and the screens they open. A receiver
	 * must use the same constant, and the stored text is what counts: for example
	 * INTENT_KEY_IS_NEW_CONFER holds "isMemberListPage".
	 */
	public static final String INTENT_KEY_ALBUMID = "albumID";
	public static final String INTENT_KEY_ARGS = "args";
	public static final String INTENT_KEY_BD_DROPDOWN = "bdDropDown";
	public static final String INTENT_KEY_BUNDLE = "bundle";
	public static final String INTENT_KEY_CATSUB_ID = "catSubID";
	public static final String INTENT_KEY_CAT_ID = "catID";
	public static final String INTENT_KEY_CHAT_ACTIVE_STATUS = "chatActiveStatus";
	public static final String INTENT_KEY_CHAT_FULLNAME = "chatFullname";
	public static final String INTENT_KEY_CHAT_ID_1 = "chatID1";
	public static final String INTENT_KEY_CHAT_ID_2 = "chatID2";
	public static final String INTENT_KEY_CHAT_SNAP_DATE = "chatSnapDate";
	public static final String INTENT_KEY_CHAT_SNAP_ID = "chatSnapID";
	public static final String INTENT_KEY_CHAT_SNAP_MY_MSG = "chatSnapMyMsg";
	public static final String INTENT_KEY_CHAT_SNAP_TYPE = "chatSnapType";
	public static final String INTENT_KEY_CHAT_TYPE = "chatType";
	public static final String INTENT_KEY_CHAT_VERIFIED = "chatVerified";
	public static final String INTENT_KEY_COMMENT = "comment";
	public static final String INTENT_KEY_COMMENT_ID = "commentID";
	public static final String INTENT_KEY_GALLERY_TYPE = "galleryType";
	public static final String INTENT_KEY_GROUP_ID = "groupID";
	public static final String INTENT_KEY_GROUP_PIC_ID = "groupPicID";
	public static final String INTENT_KEY_ID_MARKET = "marketId";
	public static final String INTENT_KEY_IMAGE_SRC = "imageSrc";
	public static final String INTENT_KEY_IMAGE_TYPE = "imageType";
	public static final String INTENT_KEY_ISRESET = "isReset";
	public static final String INTENT_KEY_IS_CHECK_DATABASE = "isCheckDb";
	public static final String INTENT_KEY_IS_EDIT = "isEdit";
	public static final String INTENT_KEY_IS_FAV = "isFav";
	public static final String INTENT_KEY_IS_FJB = "isFJB";
	public static final String INTENT_KEY_IS_NEW_CONFER = "isMemberListPage";
	public static final String INTENT_KEY_IS_OPENLASTPAGE = "isOnLastPage";
	public static final String INTENT_KEY_IS_UPDATE_MODULE = "isUpdateModule";
	public static final String INTENT_KEY_I_OPEN_TAB = "openTab";
	public static final String INTENT_KEY_NEW_CONF_NAME = "namaConfBaru";
	public static final String INTENT_KEY_PAGE_TYPE = "detailType";
	public static final String INTENT_KEY_PERTANYAAN = "pertanyaan";
	public static final String INTENT_KEY_PHOTOID = "photoID";
	public static final String INTENT_KEY_PIN = "pin";
	public static final String INTENT_KEY_POSTFROM = "postFrom";
	public static final String INTENT_KEY_PROFILEID = "profileID";
	public static final String INTENT_KEY_REFID = "refID";
	public static final String INTENT_KEY_REGISTER_TYPE = "registerType";
	public static final String INTENT_KEY_RIGHTPANE_SEL = "rightpaneSel";
	public static final String INTENT_KEY_SERVER_FUNCTION = "serverFunc";
	public static final String INTENT_KEY_SIZE_TYPE = "sizeType";
	public static final String INTENT_KEY_SPINNER_SEL = "spinnerSel";
	public static final String INTENT_KEY_STATUSID = "statusID";
	public static final String INTENT_KEY_THREAD_ID = "threadID";
	public static final String INTENT_KEY_UID = "keyUid";
	public static final String INTENT_KEY_UPDATE_MESSAGE = "updateMessage";
	public static final String INTENT_KEY_UPDATE_MODULE = "updateModule";
	public static final String INTENT_KEY_URL = "URL";
	public static final String INTENT_KEY_USERID = "userID";
	static DialogFragmentWarning dialogWarning ;
	public static int SyncCounter;
	/**
	 * Cache slot for the own PIN. actionGetMyPIN returns it whenever it is non-null, and clearPIN
	 * empties it.
	 */
	private static String myPIN = null;
	/**
	 * Cache for the own profile ID, filled by actionGetMyProfileID. -1 means not loaded yet, and
	 * clearPID puts it back so the next call reads UserData again.
	 */
	private static int myPID = -1;
	/**
	 * Time of the last cleanup run started by open_Notification. Null or empty means no run is
	 * recorded in this process; the background thread writes it when a run ends.
	 */
	public static String deletingUnusedDataDate;

	/**
	 * Appends the stored thread link from SirkletApplication.embedThreadClip to the editor when
	 * one is set and non-empty. Otherwise it shows a one-button warning whose button only closes
	 * the dialog.
	 */
	public static void checkPasteLink(FragmentManager fm, Context context, EmoEditText edittext){
		if(SirkletApplication.embedThreadClip!=null&&!SirkletApplication.embedThreadClip.equalsIgnoreCase(""))
			edittext.append(SirkletApplication.embedThreadClip);
		else {
			// The dialog is final so the anonymous listener below can dismiss the same instance it
			// is attached to.
			final DialogFragmentWarning dialog = new DialogFragmentWarning();	// inisialisasi objeknya
			View.OnClickListener listener = new View.OnClickListener (){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
			dialog.show1Btn(fm, null, context.getResources().getString(R.string.warningPasteLink), context.getResources().getString(R.string.kembali),  listener);
		}
	}
	
	/**
	 * Formats a byte count with the largest unit it reaches, trying MB, then KB, then B, with up
	 * to two decimals and digit grouping. For example 1536 gives "1.5 KB " and 2621440 gives "2.5
	 * MB ". The returned text always ends in a space.
	 */
	public static String convertByteToKiloByte(double fileSizeInByte){
		// This fallback survives only for values below 1, so 0 gives "0.0 B ". Any value of at
		// least 1 is reformatted in the loop.
		String result = fileSizeInByte + " B";
		
		String[] unit = new String[]{"MB", "KB", "B"};
		double KB = 1024;
		double MB = KB*KB;
		double[] length = new double[]{MB, KB, 1};
		
		// Units are ordered largest first, so the first threshold met wins, and the break stops
		// smaller units from overwriting it.
		for(int i = 0; i < unit.length; i++){
			if(fileSizeInByte >= length[i]){
				DecimalFormat df = new DecimalFormat("#,###.##");
				result = df.format(fileSizeInByte/length[i]) + " " + unit[i];
				break;
			}
		}
		return result+" ";
	}

	/**
	 * Returns false if any whitespace-separated word starts with or equals the joined token. It
	 * also returns false when a word equal to "puu" (ignoring case) is followed by a word starting
	 * with "ba". Otherwise it returns true, including for an empty name.
	 */
	public static boolean verifyUserName(String username){
		boolean result = true;
		String words[] = username.split("\\s+");
	    for (int i = 0; i < words.length; i++) {
	    	// The replace calls strip the space from the literal at run time, so the compared
	    	// token is the two parts joined. startsWith is case-sensitive while the equality
	    	// checks ignore case, and the i bound keeps words[i+1] inside the array.
	    	if(words[i].startsWith("puu ba".replace(" ", "")) || words[i].equalsIgnoreCase("puu ba".replace(" ", "")) || (i<words.length-1 && words[i].equalsIgnoreCase("puu") && words[i+1].startsWith("ba"))){
	    		result = false;
	    		break;
	    	}
	    }
		return result;
	}
	
	/**
	 * Sends the user to the device home screen instead of finishing activities, so the app's task
	 * stays in the background. NEW_TASK is added because the context may not be an activity.
	 */
	public static void exit(Context context){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}
	
	/**
	 * Opens the notification screen first. When no cleanup run is recorded, or when
	 * DateTime.isAfter reports a timestamp one minute back as later than the last run, it also
	 * starts a background cleanup of stored data.
	 */
	public static void open_Notification(final Context context){
		Intent intent = new Intent(context, Act_Notification.class);
		context.startActivity(intent);
		String date = DateTime.getTimeBeforeXMinutes(1);
		if(deletingUnusedDataDate==null||deletingUnusedDataDate.equalsIgnoreCase("")||DateTime.isAfter(date, deletingUnusedDataDate)){
			// The application context is captured so the thread does not hold the calling activity
			// for the seconds it runs.
			final Context context1 = context.getApplicationContext();
			new Thread(){
				Context cntx = context1;
				public void run() {
					try {
						// The 3-second pause lets the notification screen start before the
						// removals run; an interrupt just cuts the wait short.
						sleep(3000);
					} catch (InterruptedException e) {e.printStackTrace();}
					// Notifications are kept while the notification screen is in front, and recent
					// updates while Trc_Act is in front. This way rows shown on a visible page are
					// not removed under it.
					if(!Act_LoggedOn.isOnPage(Act_Notification.class)) Ctrl_Remover.removeNotif(cntx);
					Ctrl_Remover.removeFollowData(cntx);
					Ctrl_Remover.removeForum(cntx);
					Ctrl_Remover.removeProfile(cntx);
					Ctrl_Remover.checkExpiredSnapChat(cntx);
					if(!Act_LoggedOn.isOnPage(Trc_Act.class)) Ctrl_Remover.removeRecentUpdate(cntx);
					Ctrl_Remover.removeLocalFile();
					new DBAccess(context1).delete_table(new Tbl_Frnd_MutualDetail().getUri());
					// The stamp is written only after every removal has returned, so a call made
					// while a run is still going sees the old value and can start another run.
					deletingUnusedDataDate = DateTime.getCurrentDateandTime();
				};
			}.start();	
		}
	}
	
	public static void open_Market(Context context){
		Intent intent = new Intent(context, Mrkt_Menu_Act.class);
		context.startActivity(intent);
	}
	
	public static void open_GreetCard(Context context){
		Intent intent = new Intent(context, GrtC_List_Act.class);
		context.startActivity(intent);
	}
	
	public static void open_GreetCardNew(Context context, int id){
		Intent intent = new Intent(context, GrtC_New_Act.class);
		intent.putExtra(INTENT_KEY_REFID, id);
		context.startActivity(intent);
	}
	
	public static void open_MarketSticker(Context context){
		Intent intent = new Intent(context, Mrkt_ItemList_Sticker_Act.class);
		context.startActivity(intent);
	}
	
	public static void open_MarketWallpaper(Context context){
		Intent intent = new Intent(context, Mrkt_ItemList_Wallpaper_Act.class);
		context.startActivity(intent);
	}
	
	public static void open_MarketTheme(Context context){
		Intent intent = new Intent(context, Mrkt_ItemList_Theme_Act.class);
		context.startActivity(intent);
	}
	
	public static void open_MarketFont(Context context){
		Intent intent = new Intent(context, Mrkt_ItemList_Font_Act.class);
		context.startActivity(intent);
	}
	
	public static void open_MarketGreetingCard(Context context){
		Intent intent = new Intent(context, Mrkt_ItemList_GC_Act.class);
		context.startActivity(intent);
	}
	
	public static void open_MarketGrid(Context context){
		
	}
	
	/**
	 * NEW_TASK allows a non-activity context. The class name of the current logged-on activity
	 * goes under "key_class_name", so Act_LoggedOn.getFragmentActivity() must not be null here.
	 */
	public static void open_Sett_Act(Context context){
		Intent intent = new Intent(context, Sett_Act.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key_class_name", Act_LoggedOn.getFragmentActivity().getClass().getName());
		context.startActivity(intent);
	}

	public static void open_Sett_Profile_Act(Context context){
		Intent intent = new Intent(context, Sett_Profile_Act.class);
		context.startActivity(intent);
	}
	
	public static void open_Sett_Sticker_Act(Context context){
		Intent intent = new Intent(context, Sett_Sticker_Act.class);
		context.startActivity(intent);
	}
	
	public static void open_SettingTheme(Context context){
		Intent intent = new Intent(context,Sett_Theme_Act.class);
		context.startActivity(intent);
	}

	public static void open_SettingWallpaper(Context context){
		Intent intent = new Intent(context,Act_SettingWallpaper.class);
		context.startActivity(intent);
	}
	
	public static void open_SettingFontStyle(Context context){
		Intent intent = new Intent(context, Sett_Font_Act.class);
		context.startActivity(intent);
	}
	
	/**
	 * Shows the theme settings dialog for a local EmoGroup ID. The ID is passed under
	 * INTENT_KEY_ID_MARKET, the same key open_DialogFragmentMrktDetail uses.
	 */
	public static void dialogFragmentSettingTheme(FragmentManager fragMan, int localEmoGroupId){
		Bundle bundle = new Bundle();
		bundle.putInt(INTENT_KEY_ID_MARKET, localEmoGroupId);
		DialogFragmentSettingTheme dialog = new DialogFragmentSettingTheme();
		dialog.setArguments(bundle);
		dialog.show(fragMan, "");
	}
	
	public static void open_Help(Context context){
		Intent intent = new Intent(context, Sett_About_Act.class); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Routes to Sirklet_Main through open_Sirklet_Main in update mode with msg and no database
	 * check; open_WarningScreen below does the same.
	 */
	public static void open_UpdateScreen(Context context, String msg, boolean isUpdateVersion){
		open_Sirklet_Main(context, false, true, msg);
	}
	
	public static void open_WarningScreen(Context context, String title, String msg){
		open_Sirklet_Main(context, false, true, msg);
	}

	/**
	 * Restarts Sirklet_Main as the only activity of a new task, carrying the database-check flag,
	 * the update flag and the message, unless the checks below decide it should not be shown.
	 */
	public static void open_Sirklet_Main(Context context, boolean checkDB, boolean isUpdate, String msg) {
		// isShow ends false only when all of these hold: Act_Sirklet is not running; Sirklet_Main
		// is not active with its dialog closed; Act_LoggedOff is not running; and either no dialog
		// is open or the open dialog already has the same update flag and message. So an identical
		// update message is not shown twice.
		boolean isShow = false;
		if(Act_Sirklet.appIsRunning()) isShow = true;
		else if(Sirklet_Main.isActive() && !Sirklet_Main.isOpenDialog()) isShow = true;
		else if(!Act_Sirklet.appIsRunning() && !Act_LoggedOff.appIsRunning()){
			// getMessage is compared ignoring case, so messages that differ only in case count as
			// the same.
			if(Sirklet_Main.isOpenDialog() && (Sirklet_Main.isOpenSKUpdate()!=isUpdate || !Sirklet_Main.getMessage().equalsIgnoreCase(msg)))
				isShow = true;
		}
		else isShow = true;
		if (isShow){
			Intent i = new Intent(context, Sirklet_Main.class);
			// CLEAR_TASK together with NEW_TASK removes every other activity of the task, so
			// Sirklet_Main becomes its root.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra(INTENT_KEY_IS_UPDATE_MODULE, isUpdate);
			i.putExtra(INTENT_KEY_UPDATE_MODULE, msg);
			i.putExtra(INTENT_KEY_IS_CHECK_DATABASE, checkDB);
			context.startActivity(i);	
		}
	}
	
	/**
	 * Starts Sirklet_Main with the database check on, update mode off and an empty message,
	 * subject to the same show rules.
	 */
	public static void open_LoadingScreen(Context context){
		open_Sirklet_Main(context, true, false, "");
	}
	
	/**
	 * CLEAR_TASK with NEW_TASK makes the front page the task's only activity.
	 */
	public static void open_FrontPage(Context context) {
		Intent i = new Intent(context, Act_FrontPage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}	
	
	/**
	 * The question text travels under the literal key "question" rather than an INTENT_KEY
	 * constant, so Act_Login has to read that exact key.
	 */
	public static void open_login(Context context, String pin, String question) {
		Intent i = new Intent(context, Act_Login.class);
		i.putExtra(INTENT_KEY_PIN, pin);
		i.putExtra("question", question);
		context.startActivity (i);
	}
	
	/**
	 * With isClearHistory the register screen replaces the whole task; without it the screen
	 * stacks on top of the caller.
	 */
	public static void open_Register(Context context, boolean isClearHistory){
		Intent intent = new Intent(context, Act_Register.class);
		if(isClearHistory){
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	public static void open_RegisterDone(Context context){
		Intent intent = new Intent(context, Reg_Done_Act.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Opens the gallery list for a profile with gallery type 0, then asks CtrlView_Gallery for
	 * galleries starting from 0. startActivity returns at once, so the request runs while the
	 * screen is still starting.
	 */
	public static void open_Glr_Act(Context context, int profileId, boolean isRemoveGallery){
		Intent intent = new Intent(context, Glr_Act.class);
		intent.putExtra(INTENT_KEY_PROFILEID, profileId);
		int galleryType = 0;
		intent.putExtra(INTENT_KEY_GALLERY_TYPE, galleryType);
		context.startActivity(intent);
		CtrlView_Gallery.getGalleries(context, profileId, 0, isRemoveGallery);
	}

	/**
	 * Result-returning variant with gallery type 1 under REQUEST_CODE_OPEN_GLR_PHOTOLIST_ACT. It
	 * always passes true as the remove flag.
	 */
	public static void open_Glr_Act_FromStatus(FragmentActivity FragActivity, int profileId){
		Intent intent = new Intent(FragActivity, Glr_Act.class);
		intent.putExtra(INTENT_KEY_PROFILEID, profileId);
		int galleryType = 1;
		intent.putExtra(INTENT_KEY_GALLERY_TYPE, galleryType);
		FragActivity.startActivityForResult(intent, SirkletApplication.REQUEST_CODE_OPEN_GLR_PHOTOLIST_ACT);
		CtrlView_Gallery.getGalleries(FragActivity, profileId, 0, true);
	}

	/**
	 * Same as the status variant but with gallery type 3, sharing its request code.
	 */
	public static void open_Glr_Act_FromWizper(FragmentActivity FragActivity, int profileId){
		Intent intent = new Intent(FragActivity, Glr_Act.class);
		intent.putExtra(INTENT_KEY_PROFILEID, profileId);
		int galleryType = 3;
		intent.putExtra(INTENT_KEY_GALLERY_TYPE, galleryType);
		FragActivity.startActivityForResult(intent, SirkletApplication.REQUEST_CODE_OPEN_GLR_PHOTOLIST_ACT);
		CtrlView_Gallery.getGalleries(FragActivity, profileId, 0, true);
	}

	public static void open_Glr_New_Photo_Act(Context context, int albumId, int photoId){
		Intent intent = new Intent(context, Glr_New_Photo_Act.class);
		intent.putExtra(INTENT_KEY_ALBUMID, albumId);
		intent.putExtra(INTENT_KEY_PHOTOID, photoId);
		context.startActivity(intent);
	}

	public static void open_Glr_PhotoDetail_Act(Context context, int photoId, int postFrom ){
		Intent intent = new Intent(context, Glr_PhotoDetail_Act.class);
		intent.putExtra(INTENT_KEY_PHOTOID, photoId);
		intent.putExtra(INTENT_KEY_POSTFROM, postFrom);
		context.startActivity(intent);
	}

	public static void open_Glr_Like_Act(Context context, int albumId){
		Intent intent = new Intent(context, RU_Like_Act.class);
		intent.putExtra(INTENT_KEY_ALBUMID, albumId);
		context.startActivity(intent);
	}

	/**
	 * Opens an album's photo list with gallery type 0 and fires two requests while the screen
	 * starts: album details, then photos from 0.
	 */
	public static void open_Glr_Picture_Act(Context context, int albumId){
		Intent intent = new Intent(context, Glr_PhotoList_Act.class);
		intent.putExtra(INTENT_KEY_ALBUMID, albumId);
		int galleryType = 0;
		intent.putExtra(INTENT_KEY_GALLERY_TYPE, galleryType);
		context.startActivity(intent);
		CtrlView_Gallery.getGalleryDetails(context,albumId);
		CtrlView_Gallery.getPhotos(context, albumId, 0);
	}

	/**
	 * Result-returning variant with gallery type 1. open_Glr_Picture_Act_From_Wizper below differs
	 * only in using type 3.
	 */
	public static void open_Glr_Picture_Act_From_Status(FragmentActivity FragActivity, int albumId){
		Intent intent = new Intent(FragActivity, Glr_PhotoList_Act.class);
		intent.putExtra(INTENT_KEY_ALBUMID, albumId);
		int galleryType = 1;
		intent.putExtra(INTENT_KEY_GALLERY_TYPE, galleryType);
		FragActivity.startActivityForResult(intent, SirkletApplication.REQUEST_CODE_OPEN_GLR_PHOTOLIST_ACT);
		CtrlView_Gallery.getGalleryDetails(FragActivity,albumId);
		CtrlView_Gallery.getPhotos(FragActivity, albumId, 0);
	}

	public static void open_Glr_Picture_Act_From_Wizper(FragmentActivity FragActivity, int albumId){
		Intent intent = new Intent(FragActivity, Glr_PhotoList_Act.class);
		intent.putExtra(INTENT_KEY_ALBUMID, albumId);
		int galleryType = 3;
		intent.putExtra(INTENT_KEY_GALLERY_TYPE, galleryType);
		FragActivity.startActivityForResult(intent, SirkletApplication.REQUEST_CODE_OPEN_GLR_PHOTOLIST_ACT);
		CtrlView_Gallery.getGalleryDetails(FragActivity,albumId);
		CtrlView_Gallery.getPhotos(FragActivity, albumId, 0);
	}
	
	/**
	 * Used after loading. It clears the task so the timeline is the root, then requests the
	 * profile file download with the arguments 5 and "UpdateProfile".
	 */
	public static void open_Trc_Timeline_Act_From_LoadingScreen(Context context, int profileId){
		Intent intent = new Intent(context, Trc_Act.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_KEY_PROFILEID, profileId);
		context.startActivity(intent);
		CtrlView_Security.downloadFile(context, profileId, 5, "UpdateProfile");
	}

	/**
	 * Opens a profile's timeline unless that same profile is already on screen, then refreshes
	 * data only for other users.
	 */
	public static void open_Trc_Timeline_Act(Context context, int profileId){
		if(Act_Sirklet.isOnPage(Trc_Act.class)){
			// The cast relies on isOnPage having just reported Trc_Act in front. Returning here
			// avoids stacking a second copy of the same timeline.
			Trc_Act trc_Act = (Trc_Act) Act_Sirklet.getFragmentActivity();
			if(trc_Act.profileId==profileId)	return;
		} 
		Intent intent = new Intent(context, Trc_Act.class);
		intent.putExtra(INTENT_KEY_PROFILEID, profileId);
		// Tab 0 is chosen for the own profile and tab 1 for anyone else. actionGetMyProfileID is
		// cached after its first successful read, so the second call below normally costs no
		// query.
		if(profileId==actionGetMyProfileID(context)) intent.putExtra(INTENT_KEY_I_OPEN_TAB, 0);
		else intent.putExtra(INTENT_KEY_I_OPEN_TAB, 1);
		context.startActivity(intent);
		// The own profile is not refetched here; for others, the profile and its file are
		// requested while the screen opens.
		if(profileId!=actionGetMyProfileID(context)){
			CtrlView_Social.getProfile(context, profileId);
			CtrlView_Security.downloadFile(context, profileId, 5, "UpdateProfile");
		}
	}

	/**
	 * Opens Trc_Act on tab 0 without a profile ID extra.
	 */
	public static void open_RU_Act(Context context){
		Intent intent2 = new Intent(context, Trc_Act.class);
		int openTab = 0;
		intent2.putExtra(INTENT_KEY_I_OPEN_TAB, openTab);
		context.startActivity(intent2);
	}

	/**
	 * Passes a status ID to Trc_Act; NEW_TASK lets callers use a non-activity context.
	 */
	public static void open_Teras1StatusComment(Context context, int statusId){
		Intent intent = new Intent(context, Trc_Act.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_KEY_STATUSID, statusId);
		context.startActivity(intent);
	}

	public static void open_Trc_StatusNew_Act(Context context){
		Intent intent = new Intent(context, Trc_StatusNew_Act.class);
		context.startActivity(intent);
	}

	/**
	 * The file name goes under the literal key "fileName", not an INTENT_KEY constant.
	 */
	public static void open_Trc_StatusNew_Act(Context context, String fileName){
		Intent intent = new Intent(context, Trc_StatusNew_Act.class);
		intent.putExtra("fileName", fileName);
		context.startActivity(intent);
	}

	public static void open_RU_Comment_Act(Context context, int statusId){
		Intent intent = new Intent(context, RU_Comment_Act.class);
		intent.putExtra(INTENT_KEY_STATUSID, statusId);
		context.startActivity(intent);
	}

	/**
	 * Opens the followers list and requests followers from 0 for that profile.
	 * open_Trc_Following_Act below mirrors this for followings.
	 */
	public static void open_Trc_Followers_Act(Context context, int profileId){
		Intent intent = new Intent(context, Trc_Followers_Act.class);
		intent.putExtra(INTENT_KEY_PROFILEID, profileId);
		context.startActivity(intent);
		CtrlView_Social.flw_getFollowers(context, profileId, 0);
	}

	public static void open_Trc_Following_Act(Context context, int profileId){
		Intent intent = new Intent(context, Trc_Following_Act.class);
		intent.putExtra(INTENT_KEY_PROFILEID, profileId);
		context.startActivity(intent);
		CtrlView_Social.flw_getFollowings(context, profileId, 0);
	}

	public static void open_RU_Like_Act(Context context, int statusId){
		Intent intent = new Intent(context, RU_Like_Act.class);
		intent.putExtra(INTENT_KEY_STATUSID, statusId);
		context.startActivity(intent);
	}

	public static void open_Trc_EditProfile_Act(Context context){
		Intent intent = new Intent(context, Trc_EditProfile_Act.class);
		context.startActivity(intent);
	}
	
	/**
	 * tab is stored under INTENT_KEY_I_OPEN_TAB; notif_getOCL passes 1 for notification type 14.
	 */
	public static void open_Find_Suggestion_Act(Context context, int tab){
		Intent intent = new Intent(context, Find_Suggestion_Act.class);
		intent.putExtra(INTENT_KEY_I_OPEN_TAB, tab);
		context.startActivity(intent);
	}
	
	public static void open_FindFriendAll(Context context){
		open_FindFriend(context);
	}
	
	public static void open_FindFriend(Context context){
		Intent intent = new Intent(context, Find_Friend_Act.class);
		context.startActivity(intent);
	}

	public static void open_FindFriend_Search(Context context){
		Intent intent = new Intent(context, Find_Friend_Search_Act.class);
		context.startActivity(intent);
	}

	public static void open_FindFriend_Search_Adv(Context context){
		Intent intent = new Intent(context, Find_Friend_Search_Adv_Act.class);
		context.startActivity(intent);
	}

	public static void open_FindFriend_Search_Adv_Result(Context context, int searchId){
		Intent intent = new Intent(context, Find_Friend_Search_Adv_Result_Act.class);
		intent.putExtra(INTENT_KEY_REFID, searchId);
		context.startActivity(intent);
	}
	
	public static void open_ChatList(Context context, boolean isClearHistory){
		Intent intent = new Intent(context, ChatList_Act.class);
		if(isClearHistory){
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void open_Chat_Snap_New_Act(FragmentActivity FragActivity, int REQUEST_CODE){
		Intent intent = new Intent(FragActivity, Chat_Snap_New_Act.class);
		FragActivity.startActivityForResult(intent, REQUEST_CODE);
	}

	public static void open_Chat_Snap_New_Detail_Text_Act(FragmentActivity FragActivity, int REQUEST_CODE){
		Intent intent = new Intent(FragActivity, Chat_Snap_New_Detail_Text_Act.class);
		FragActivity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * REQUEST_CODE is used both as the result code and as the INTENT_KEY_IMAGE_SRC extra, so the
	 * image screen receives the code that opened it.
	 */
	public static void open_Chat_Snap_New_Image_Act(FragmentActivity FragActivity, String img_name, int galleryPhotoId, int REQUEST_CODE) {
		Intent intent = new Intent(FragActivity, Chat_Snap_New_Image_Act.class);
		intent.putExtra(INTENT_KEY_URL, img_name);
		intent.putExtra(INTENT_KEY_REFID, galleryPhotoId);
		intent.putExtra(INTENT_KEY_IMAGE_SRC, REQUEST_CODE);
		FragActivity.startActivityForResult(intent, REQUEST_CODE);
	}

	public static void open_Chat_Snap_New_Detail_File_Act(FragmentActivity FragActivity, String file_name, int REQUEST_CODE) {
		Intent intent = new Intent(FragActivity, Chat_Snap_New_Detail_File_Act.class);
		intent.putExtra(INTENT_KEY_URL, file_name);
		FragActivity.startActivityForResult(intent, REQUEST_CODE);
	}

	public static void open_Chat_Snap_New_Detail_Image_Act(FragmentActivity FragActivity, String img_name, int galleryPhotoId, int REQUEST_CODE) {
		Intent intent = new Intent(FragActivity, Chat_Snap_New_Detail_Image_Act.class);
		intent.putExtra(INTENT_KEY_URL, img_name);
		intent.putExtra(INTENT_KEY_REFID, galleryPhotoId);
		FragActivity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Packs the snap ID, chat type, own-message flag and date string under the CHAT_SNAP keys.
	 */
	public static void open_Chat_Snap_View_Act(Context context, int refId, int chatType, boolean isMyMsg, String date){
		Intent intent = new Intent(context, Chat_Snap_View_Act.class);
		intent.putExtra(INTENT_KEY_CHAT_SNAP_ID, refId);
		intent.putExtra(INTENT_KEY_CHAT_SNAP_TYPE, chatType);
		intent.putExtra(INTENT_KEY_CHAT_SNAP_MY_MSG, isMyMsg);
		intent.putExtra(INTENT_KEY_CHAT_SNAP_DATE, date);
		context.startActivity(intent);
	}

	public static void open_BList_Act(Context context){
		Intent intent = new Intent(context, BList_Act.class);
		context.startActivity(intent);
	}

	/**
	 * Picks the chat screen from CHAT_TYPE: 1 and 6 open ChatRoom_Single_Act, 3 opens
	 * ChatRoom_Forum_Act, 2 opens ChatRoom_Conference_Act and 4 opens Grp_TopicRoom_Act. code1 and
	 * code2 are passed through unchanged as the two chat IDs.
	 */
	public static void open_ChatRoom(Context context, final int CHAT_TYPE, int code1, int code2){
		DBAccess dba = new DBAccess(context);
		// For type 3, the user is copied from the temporary profile table only when UserProfile
		// has no row with _id code1. This gives the forum chat a stored profile.
		if(CHAT_TYPE==3){
			if(dba.query_isEmpty(new Tbl_UserProfile().getUri(), "_id = ? ", new String[]{code1+""}))
				copyUserFromUserProfileTmpToUserProfile(context, code1);	// jika tdk ada usernya di userprofile, copy dari temp
		}
		Intent intent = null;
		if(CHAT_TYPE==1)
			intent = new Intent(context, ChatRoom_Single_Act.class);
		else if(CHAT_TYPE==6){
			// Type 6 always runs Ctrl_Social's copy routine, not the local
			// copyUserFromUserProfileTmpToUserProfile used for type 3.
			Ctrl_Social.copyUserProfileTmpToUserProfile(context, code1);	// jika tdk ada usernya di userprofile, copy dari temp
			intent = new Intent(context, ChatRoom_Single_Act.class);
		}
		else if(CHAT_TYPE==3)	
			intent = new Intent(context, ChatRoom_Forum_Act.class);
		else if(CHAT_TYPE==2)	
			intent = new Intent(context, ChatRoom_Conference_Act.class);
		else if(CHAT_TYPE==4)
			intent = new Intent(context, Grp_TopicRoom_Act.class);
		intent.putExtra(INTENT_KEY_CHAT_TYPE, CHAT_TYPE);
		intent.putExtra(INTENT_KEY_CHAT_ID_1, code1);
		intent.putExtra(INTENT_KEY_CHAT_ID_2, code2);
		context.startActivity(intent);
	}

	/**
	 * Opens a single chat with the stored profile whose PIN is the fixed help-desk PIN. When that
	 * profile is not stored yet, only the server fetch starts and no screen opens.
	 */
	public static void open_HelpDeskChat(Context context){
		UserProfile userProfile = new DBAccess(context).query_first(UserProfile.class, new Tbl_UserProfile().getUri(), "PIN = ?", new String[]{"HELPDESK01"}, null);
		if(userProfile!=null)	open_ChatRoom(context, 1, userProfile.ID, 0);
		else	CtrlView_Sync.getHelpDesk(context, false);	// get from server
	}

	/**
	 * Returns the same help-desk profile's ID, or 0 when no such row exists.
	 */
	public static int actionGetHelpDeskPID(Context context){
		int pid = 0;
		UserProfile userProfile = new DBAccess(context).query_first(UserProfile.class, new Tbl_UserProfile().getUri(), "PIN = ?", new String[]{"HELPDESK01"}, null);
		if(userProfile!=null)	pid = userProfile.ID;
		return pid;
	}

	public static void open_ConferenceMember(Context context, int groupId){
		Intent intent = new Intent(context, Chat_ConferenceMember_Act.class);
		intent.putExtra(INTENT_KEY_GROUP_ID, groupId);
		context.startActivity(intent);
	}
	
	public static void open_ConferenceNew(Context context){
		Intent intent = new Intent(context, Chat_ConferenceNew_Act.class);
		context.startActivity(intent);
	}
	
	public static void open_FriendList(Context context){
		Intent intent = new Intent(context, Frnd_Act.class);
		context.startActivity(intent);
	}
	
	public static void open_FriendGroupNew(Context context){
		Intent intent = new Intent(context, Frnd_GroupNew_Act.class);
		context.startActivity(intent);
	}
	
	/**
	 * The incoming and outgoing request launchers both open Frnd_Act on tab 3; the phonebook
	 * launcher below uses tab 2.
	 */
	public static void open_FriendInReq(Context context){
		Intent intent = new Intent(context, Frnd_Act.class);
		int openTab = 3;
		intent.putExtra(INTENT_KEY_I_OPEN_TAB, openTab);
		context.startActivity(intent);
	}
	
	public static void open_FriendOutReq(Context context){
		Intent intent = new Intent(context, Frnd_Act.class);
		int openTab = 3;
		intent.putExtra(INTENT_KEY_I_OPEN_TAB, openTab);
		context.startActivity(intent);
	}
	
	public static void open_FriendPhonebook(Context context){
		Intent intent = new Intent(context, Frnd_Act.class);
		int openTab = 2;
		intent.putExtra(INTENT_KEY_I_OPEN_TAB, openTab);
		context.startActivity(intent);
	}

	public static void open_Group(Context context){
		Intent intent = new Intent(context, Grp_Act.class);
		context.startActivity(intent);
	}
	
	public static void open_GroupNew(Context context){
		Intent intent = new Intent(context, Grp_New_Act.class);
		context.startActivity(intent);
	}
	
	/**
	 * Opens Grp_Act on tab 1 for every caller, including notification types 8, 9 and 10.
	 */
	public static void open_GroupInReq(Context context, int groupID, int notifAppTypeID){
		Intent intent = new Intent(context, Grp_Act.class);
		int openTab = 1;
		intent.putExtra(INTENT_KEY_I_OPEN_TAB, openTab);
		context.startActivity(intent);
	}
	
	public static void open_GroupMemberList(Context context, int groupId){
		Intent intent = new Intent(context, Grp_Member_Act.class);
		intent.putExtra(INTENT_KEY_GROUP_ID, groupId);
		context.startActivity(intent);
	}

	public static void open_GroupPictureList(Context context, int groupId){
		Intent intent = new Intent(context, Grp_PictList_Act.class);
		intent.putExtra(INTENT_KEY_GROUP_ID, groupId);
		context.startActivity(intent);
	}

	/**
	 * Opens a group picture room. It first clears stored group picture comments through
	 * Ctrl_Remover, then requests the picture's contents twice, once with false and once with true
	 * as the last argument.
	 */
	public static void open_GroupPictureRoom(Context context, int groupPicId){
		Intent intent = new Intent(context, Grp_PictRoom_Act.class);
		intent.putExtra(INTENT_KEY_GROUP_PIC_ID, groupPicId);
		context.startActivity(intent);
		Ctrl_Remover.removeGroupPictureComment(context);
		CtrlView_Group.getTopicContents_Picture(context, groupPicId, false);
		CtrlView_Group.getTopicContents_Picture(context, groupPicId, true);
	}

	public static void open_Group_Like_Act(Context context, int groupId){
		Intent intent = new Intent(context, RU_Like_Act.class);
		intent.putExtra(INTENT_KEY_GROUP_ID, groupId);
		context.startActivity(intent);
	}
	
	public static void open_GroupProfile(Context context, int groupId){
		Intent intent = new Intent(context, Grp_Profile_Act.class);
		intent.putExtra(INTENT_KEY_GROUP_ID, groupId);
		context.startActivity(intent);
	}

	public static void open_GroupEdit(Context context, int groupId){
		Intent intent = new Intent(context, Grp_Edit_Act.class);
		intent.putExtra(INTENT_KEY_GROUP_ID, groupId);
		context.startActivity(intent);
	}
	
	public static void open_GroupTopicList(Context context, int groupId){
		Intent intent = new Intent(context, Grp_TopicList_Act.class);
		intent.putExtra(INTENT_KEY_GROUP_ID, groupId);
		context.startActivity(intent);
	}
	
	public static void open_Bcst_New_Act(Context context){
		Intent intent = new Intent(context, Bcst_New_Act.class);
		context.startActivity(intent);
	}
	
	/**
	 * Opens the forum home and requests the main forum listing while it starts.
	 */
	public static void open_Forum(Context context){
		Intent intent = new Intent(context, Frm_Act.class);
		context.startActivity(intent);
		CtrlView_Forum.getMainForum(context);
	}

	public static void open_ForumHot(Context context){
		Intent intent = new Intent(context, Frm_Hot_Act.class);
		context.startActivity(intent);
	}

	/**
	 * NEW_TASK lets a non-activity context open the category; open_ForumCatSub does the same for
	 * sub-categories.
	 */
	public static void open_ForumCat(Context context, int catId){
		Intent intent = new Intent(context, Frm_Cat_Act.class);
		intent.putExtra(INTENT_KEY_CAT_ID, catId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public static void open_ForumCatSub(Context context, int catSubId){
		Intent intent = new Intent(context, Frm_CatSub_Act.class);
		intent.putExtra(INTENT_KEY_CATSUB_ID, catSubId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Unlike open_ForumThread, which needs a local thread ID, this waits for the server copy of
	 * the thread first. The network wait runs in doInBackground, and the outcome is handled on the
	 * UI thread in onPostExecute.
	 */
	public static void open_ForumThreadByServerId(final Context context, final int serverThreadId, final boolean isFav, final boolean isOnLastPage){
		new AsyncTask<String, Integer, ResponseData>(){
			@Override
			protected ResponseData doInBackground(String... params) {
				ResponseData response = null;
				try {
					// Any exception is swallowed and leaves response null, which onPostExecute
					// reports as no connection.
					response = CtrlView_Forum.getForumDetailWaiting(context, serverThreadId);
				} catch (Exception e) {}
				return response;
			}
			
			@Override
			protected void onPostExecute(ResponseData response) {
				// There are three outcomes: null gives the no-connection toast, Status 1 opens the
				// thread, and any other status gives the invalid-link toast.
				if(response==null){
					Toast.makeText(context, context.getString(R.string.noConnection), Toast.LENGTH_SHORT).show();
				} else if(response!=null && response.Status==1) {
					try {
						JSONSerializer serializer = new JSONSerializer();
						// Deserializing here only checks that Data holds a thread; if it yields
						// null, nothing is shown at all.
						ForumData thread = serializer.deserialize(ForumData.class, response.Data);
						if(thread!=null){
							// ClientRcv_Forum stores the thread from the same response and returns
							// its local ID, which is what Frm_Thread_Act receives. Comments are
							// requested for page 1 by the server ID.
							int threadId = ClientRcv_Forum.getForumDetail(context, response);
							CtrlView_Forum.getCommentList(context, serverThreadId, 1);
							Intent intent = new Intent(context, Frm_Thread_Act.class);
							intent.putExtra(INTENT_KEY_THREAD_ID, threadId);
							intent.putExtra(INTENT_KEY_IS_FAV, isFav);
							intent.putExtra(INTENT_KEY_IS_OPENLASTPAGE, isOnLastPage);
							context.startActivity(intent);
						}
					} catch (Exception e) { e.printStackTrace(); }
				} else {
					Toast.makeText(context, context.getString(R.string.invalidLink), Toast.LENGTH_SHORT).show();
				}
			}
		}.execute("");
	}
	
	/**
	 * Opens a thread by local ID, then refreshes its detail and first comment page using the
	 * stored SERVER_ID. ID 0 or a missing local row skips the refresh, but the screen still opens.
	 */
	public static void open_ForumThread(Context context, int threadId, boolean isFav, boolean isOnLastPage){
		Intent intent = new Intent(context, Frm_Thread_Act.class);
		intent.putExtra(INTENT_KEY_THREAD_ID, threadId);
		intent.putExtra(INTENT_KEY_IS_FAV, isFav);
		intent.putExtra(INTENT_KEY_IS_OPENLASTPAGE, isOnLastPage);
		context.startActivity(intent);
		if(threadId!=0){
			DBAccess dba = new DBAccess(context);
			Frm_Thread frm_Thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), threadId);
			if(frm_Thread!=null){
				CtrlView_Forum.getForumDetail(context, frm_Thread.SERVER_ID);
				CtrlView_Forum.getCommentList(context, frm_Thread.SERVER_ID, 1);
			}
		}
	}
	
	public static void open_ForumNewComment(Context context, int threadId, String comment){
		Intent intent = new Intent(context, Frm_CommentNew_Act.class);
		intent.putExtra(INTENT_KEY_THREAD_ID, threadId);
		intent.putExtra(INTENT_KEY_COMMENT, comment);
		context.startActivity(intent);
	}
	
	public static void open_ForumNewThread(Context context, int catSubId){
		Intent intent = new Intent(context, Frm_ThreadNew_Act.class);
		intent.putExtra(INTENT_KEY_CATSUB_ID, catSubId);
		context.startActivity(intent);
	}
	
	public static void open_ForumReportComment(Context context, int commentId){
		Intent intent = new Intent(context, Frm_CommentReport_Act.class);
		intent.putExtra(INTENT_KEY_COMMENT_ID, commentId);
		context.startActivity(intent);
	}
	
	public static void open_ForumReportThread(Context context, int threadId){
		Intent intent = new Intent(context, Frm_ThreadReport_Act.class);
		intent.putExtra(INTENT_KEY_THREAD_ID, threadId);
		context.startActivity(intent);
	}
	
	public static void open_ForumSearch(Context context){
		Intent intent = new Intent(context, Frm_Search_Act.class);
		context.startActivity(intent);
	}
	
	/**
	 * Requests favourite threads passing 1 and the key "frm_Forum.CreatedTime".
	 * open_Frm_MyTopic_Act passes "CreatedTime" without the table prefix.
	 */
	public static void open_Frm_Favorite_Act(Context context){
		Intent intent = new Intent(context, Frm_Favorite_Act.class);
		context.startActivity(intent);
		CtrlView_Forum.getFavouriteThread(context, 1, "frm_Forum.CreatedTime");
	}

	public static void open_Frm_MyTopic_Act(Context context) {
		Intent intent = new Intent(context, Frm_MyTopic_Act.class);
		context.startActivity(intent);
		CtrlView_Forum.getMyThreadList(context, 1, "CreatedTime");
	}

	public static void dialog_Promote(FragmentManager fragMan){
		DialogFragmentPromote dialog = new DialogFragmentPromote();
		dialog.show(fragMan, "");
	}
	
	public static void open_DialogFragment_Glr_Album(FragmentManager fragMan,int localAlbumId){
		Bundle bundle = new Bundle();
		bundle.putInt("albumId", localAlbumId);
		DialogFragment_Glr_Album dialogFragment_Glr_Album = new DialogFragment_Glr_Album();
		dialogFragment_Glr_Album.setArguments(bundle);
		dialogFragment_Glr_Album.show(fragMan, "");
	}
	
	/**
	 * Shows the rating dialog under ActionBarController.TAG_DialogFragmentRate, so FragmentManager
	 * can find it by that tag.
	 */
	public static void open_DialogFragmentRate(FragmentManager fragMan, String title, int threadId){
		Bundle bundle = new Bundle();
		bundle.putInt(DialogFragmentRate.KEY_THREAD_ID, threadId);
		bundle.putString(DialogFragmentRate.KEY_TITLE, title);
		DialogFragmentRate dr = new DialogFragmentRate();
		dr.setArguments(bundle);
		dr.show(fragMan, ActionBarController.TAG_DialogFragmentRate);
	}
	
	/**
	 * type, serverFunction and refId are passed to Act_ViewPhoto unchanged, next to the picture
	 * name.
	 */
	public static void open_ViewPhoto(Context context, String pictureName, int type, String serverFunction, int refId){
		Intent intent = new Intent(context, Act_ViewPhoto.class);
		intent.putExtra(INTENT_KEY_URL, pictureName);
		intent.putExtra(INTENT_KEY_IMAGE_TYPE, type);
		intent.putExtra(INTENT_KEY_SERVER_FUNCTION, serverFunction);
		intent.putExtra(INTENT_KEY_REFID, refId);
		context.startActivity(intent);
	}
	
	public static void open_WallFrame(Context context){
		Intent intent = new Intent(context, WF_Act.class);
		context.startActivity(intent);
	}

	// --------------------------------------------------------------------------------------------------------------------------
	// ------------------------------------------------------- GroupContact ------------------------------------------------------
	private static void open_PemilihanGrupKontak(FragmentActivity fragAct, PemilihanGroupContactArgs args, Bundle bundle, int requestCode){
		// Shared launcher for every contact chooser variant below. args travels as the text from
		// toString(), so Contact_Chooser_Act has to rebuild it from that string. The caller's
		// bundle rides along under INTENT_KEY_BUNDLE.
		Intent intent = new Intent(fragAct, Contact_Chooser_Act.class); // buat intent-nya
		intent.putExtra(INTENT_KEY_ARGS, args.toString());
		intent.putExtra(INTENT_KEY_BUNDLE, bundle);
		fragAct.startActivityForResult(intent, requestCode);
	}

	/**
	 * Broadcast variant: TYPE_W_GROUP, the R.string.kirim button text, USER_LIMIT -1, and every
	 * stored friend whose Pid is not "2" preselected in USER_INCLUDE_REMOVABLE.
	 */
	public static void open_PemilihanGrupKontak_Broadcast(FragmentActivity fragAct, Bundle bundle){
		PemilihanGroupContactArgs args = new PemilihanGroupContactArgs();
		args.TYPE = Contact_Chooser_Act.TYPE_W_GROUP;
		args.BUTTON_TEXT = fragAct.getText(R.string.kirim).toString(); // use getText to obtain CharSequence then toString() to obtain String
		args.USER_LIMIT = -1;
		args.USER_INCLUDE = null;
		ArrayList<Frnd> friends = new DBAccess(fragAct).query_where(Frnd.class, new Tbl_Frnd().getUri(), "Pid<> ?", new String[]{"2"});
		// Pids are turned into strings because the args fields hold String arrays; with no friends
		// the array is empty, not null.
		String s[] = new String[friends.size()];
		for(int i = 0; i<s.length; i++){
			s[i] = friends.get(i).PID+"";
		}
		args.USER_INCLUDE_REMOVABLE = s;
		args.USER_EXCLUDE = null;

		open_PemilihanGrupKontak(fragAct, args, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_BROADCAST);
	}

	/**
	 * New conference: the own profile ID goes into USER_INCLUDE while the caller's picks go to
	 * USER_INCLUDE_REMOVABLE, with TYPE_W_GROUP_PHONE and USER_LIMIT 50.
	 */
	public static void open_PemilihanGrupKontak_NewConference(FragmentActivity fragAct, String[] selectedUser, Bundle bundle){
		PemilihanGroupContactArgs args = new PemilihanGroupContactArgs();
		args.TYPE = Contact_Chooser_Act.TYPE_W_GROUP_PHONE;
		args.BUTTON_TEXT = fragAct.getText(R.string.pilih).toString();
		args.USER_LIMIT = 50;
		args.USER_INCLUDE = new String[] { actionGetMyProfileID(fragAct)+"" }; // diri sendiri
		args.USER_INCLUDE_REMOVABLE = selectedUser;
		args.USER_EXCLUDE = null;

		open_PemilihanGrupKontak(fragAct, args, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_NEW_CONF);
	}

	/**
	 * Existing conference: the current members go to USER_INCLUDE and nothing is marked removable,
	 * again with USER_LIMIT 50.
	 */
	public static void open_PemilihanGrupKontak_OldConference(FragmentActivity fragAct, String[] selectedUser, Bundle bundle){
		PemilihanGroupContactArgs args = new PemilihanGroupContactArgs();
		args.TYPE = Contact_Chooser_Act.TYPE_W_GROUP_PHONE;
		args.BUTTON_TEXT = fragAct.getText(R.string.pilih).toString();
		args.USER_LIMIT = 50;
		args.USER_INCLUDE = selectedUser;
		args.USER_INCLUDE_REMOVABLE = null;
		args.USER_EXCLUDE = null;

		open_PemilihanGrupKontak(fragAct, args, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_OLD_CONF);
	}

	/**
	 * Uses TYPE_FRIEND for adding to a contact group, with USER_LIMIT -1 and the current members
	 * in USER_INCLUDE.
	 */
	public static void open_PemilihanGrupKontak_GroupContact(FragmentActivity fragAct, String[] included, Bundle bundle){
		PemilihanGroupContactArgs args = new PemilihanGroupContactArgs();
		args.TYPE = Contact_Chooser_Act.TYPE_FRIEND;
		args.BUTTON_TEXT = fragAct.getText(R.string.pilih).toString();
		args.USER_LIMIT = -1;
		args.USER_INCLUDE = included;
		args.USER_INCLUDE_REMOVABLE = null;
		args.USER_EXCLUDE = null;

		open_PemilihanGrupKontak(fragAct, args, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_INSERT_GROUP_MBR);
	}

	/**
	 * The two group member pickers use USER_LIMIT 150, pass no bundle and share one request code.
	 * This one puts the selection in USER_INCLUDE; the next puts the own ID there and the
	 * selection in USER_INCLUDE_REMOVABLE.
	 */
	public static void open_PemilihanGrupKontak_GroupMember(FragmentActivity fragAct, String[] userSelected){
		PemilihanGroupContactArgs args = new PemilihanGroupContactArgs();
		args.TYPE = Contact_Chooser_Act.TYPE_W_GROUP;
		args.BUTTON_TEXT = fragAct.getText(R.string.pilih).toString();
		args.USER_LIMIT = 150;
		args.USER_INCLUDE = userSelected;
		args.USER_INCLUDE_REMOVABLE = null;
		args.USER_EXCLUDE = null;

		open_PemilihanGrupKontak(fragAct, args, null, SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_GROUP_MBR);
	}

	public static void open_PemilihanGrupKontak_GroupMemberNew(FragmentActivity fragAct, String[] userSelected){
		PemilihanGroupContactArgs args = new PemilihanGroupContactArgs();
		args.TYPE = Contact_Chooser_Act.TYPE_W_GROUP;
		args.BUTTON_TEXT = fragAct.getText(R.string.pilih).toString();
		args.USER_LIMIT = 150;
		args.USER_INCLUDE = new String[]{actionGetMyProfileID(fragAct)+""};
		args.USER_INCLUDE_REMOVABLE = userSelected;
		args.USER_EXCLUDE = null;

		open_PemilihanGrupKontak(fragAct, args, null, SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_GROUP_MBR);
	}

	/**
	 * Excludes only the profile passed in, through USER_EXCLUDE, with no limit set beyond -1.
	 */
	public static void open_PemilihanGrupKontak_SarankanTeman(FragmentActivity fragAct, int profileId, Bundle bundle){
		PemilihanGroupContactArgs args = new PemilihanGroupContactArgs();
		args.TYPE = Contact_Chooser_Act.TYPE_W_GROUP;
		args.BUTTON_TEXT = fragAct.getText(R.string.pilih).toString();
		args.USER_LIMIT = -1;
		args.USER_INCLUDE = null;
		args.USER_INCLUDE_REMOVABLE = null;
		args.USER_EXCLUDE = new String[]{profileId+""};

		open_PemilihanGrupKontak(fragAct, args, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_SARANKAN_TEMAN);
	}

	/**
	 * Excludes only excludedUserId and uses TYPE_W_GROUP_PHONE like the conference pickers.
	 */
	public static void open_PemilihanGrupKontak_ForwardMsg(FragmentActivity fragAct, String excludedUserId, Bundle bundle){
		PemilihanGroupContactArgs args = new PemilihanGroupContactArgs();
		args.TYPE = Contact_Chooser_Act.TYPE_W_GROUP_PHONE;
		args.BUTTON_TEXT = fragAct.getText(R.string.pilih).toString();
		args.USER_LIMIT = -1;
		args.USER_INCLUDE = null;
		args.USER_INCLUDE_REMOVABLE = null;
		args.USER_EXCLUDE = new String[] { excludedUserId };

		open_PemilihanGrupKontak(fragAct, args, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_FORWARD_MSG);
	}

	public static void open_Chat_Conference_Contact_Chooser(FragmentActivity fragAct, Bundle bundle, int requestCode){
		// The conference, forum, group and group picture choosers share this shape: the bundle
		// under INTENT_KEY_BUNDLE and the caller's own request code.
		Intent intent = new Intent(fragAct, Chat_Conference_Chooser_Act.class);
		intent.putExtra(INTENT_KEY_BUNDLE, bundle);
		fragAct.startActivityForResult(intent, requestCode);
	}

	public static void open_Chat_Forum_Contact_Chooser(FragmentActivity fragAct, Bundle bundle, int requestCode){
		Intent intent = new Intent(fragAct, Chat_Forum_Chooser_Act.class);
		intent.putExtra(INTENT_KEY_BUNDLE, bundle);
		fragAct.startActivityForResult(intent, requestCode);
	}

	public static void open_Chat_Group_Contact_Chooser(FragmentActivity fragAct, Bundle bundle, int requestCode){
		Intent intent = new Intent(fragAct, Chat_Group_Chooser_Act.class);
		intent.putExtra(INTENT_KEY_BUNDLE, bundle);
		fragAct.startActivityForResult(intent, requestCode);
	}

	public static void open_Chat_Group_Picture_Contact_Chooser(FragmentActivity fragAct, Bundle bundle, int requestCode){
		Intent intent = new Intent(fragAct, Group_Picture_Chooser_Act.class);
		intent.putExtra(INTENT_KEY_BUNDLE, bundle);
		fragAct.startActivityForResult(intent, requestCode);
	}

	public static void open_Chat_View_Backup(Context context){
		Intent intent = new Intent(context, Chat_View_Backup_Act.class);
		context.startActivity(intent);
	}

	// --------------------------------------------------------------------------------------------------------------------------
	// ------------------------------------------------------- SMS --------------------------------------------------------------
	public static void open_SMS(Context context, String content){
		// Opens the default SMS app with an empty sms: address and content prefilled through the
		// "sms_body" extra.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setData(Uri.parse("sms:"));
		sendIntent.putExtra("sms_body", content);
		context.startActivity(sendIntent);
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	// ------------------------------------------------------- SriCent Page --------------------------------------------------------------
	public static void open_diamondBuyPage(Context context){
		Intent intent = new Intent(context, Diamond_Act.class);
		context.startActivity(intent);
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	// ------------------------------------------------------- Dialog Fragment --------------------------------------------------
	
	public static void open_DialogFragmentMrktDetail (FragmentManager fragMan, int localEmoGroupId){
		Bundle bundle = new Bundle();
		bundle.putInt(INTENT_KEY_ID_MARKET, localEmoGroupId);
		DialogFragmentMrktDetail dialog = new DialogFragmentMrktDetail();
		dialog.setArguments(bundle);
		dialog.show(fragMan, "");
	}
	
	/**
	 * CHAT_TYPE and both codes use DialogFragmentBackup's own keys, matching the values
	 * open_ChatRoom takes.
	 */
	public static void dialog_ChatBackup(FragmentManager fragMan, int CHAT_TYPE, int code1, int code2){
		Bundle bundle = new Bundle();
		bundle.putInt(DialogFragmentBackup.KEY_CODE1, code1);
		bundle.putInt(DialogFragmentBackup.KEY_CODE2, code2);
		bundle.putInt(DialogFragmentBackup.KEY_TYPE, CHAT_TYPE);
		DialogFragmentBackup dialog = new DialogFragmentBackup();
		dialog.setArguments(bundle);
		dialog.show(fragMan,ActionBarController.TAG_DialogFragmentBackup);
	}
	
	public static void dialog_EditContactGroup(FragmentManager fragMan, int groupId){
		Bundle bundle = new Bundle();
		// The group ID is stored as a String under KEY_ID, so the dialog has to read it with
		// getString.
		bundle.putString(DialogFragmentRenameGroupContact.KEY_ID, groupId+"");
		DialogFragmentRenameGroupContact dialog = new DialogFragmentRenameGroupContact();
		dialog.setArguments(bundle);
		dialog.show(fragMan,ActionBarController.TAG_DialogFragmentNewContactGroup);
	}
	
	/**
	 * Shows a friend invitation as a two-button dialog. The first button opens the sender's
	 * timeline; the second accepts the request and is enabled only while OUTBOX_STATUS is 0.
	 * Nothing appears if the invitation row no longer exists.
	 */
	public static void dialog_ViewInvitation(FragmentManager fragMan, Context cxt, int invitationId){
		Frnd_Invitation invitation = new DBAccess(cxt).query_byID(Frnd_Invitation.class, new Tbl_Frnd_Invitation().getUri(), invitationId);
		if(invitation!=null){
			final int userID = invitation.PID;
			String t = cxt.getString(R.string.teksUndangan);
			String c = invitation.TEXT_INVITATION;
			String b1 = cxt.getString(R.string.buttonTeras);
			View.OnClickListener l1 = new View.OnClickListener() {
				// The ID is copied into a field of each listener, so the click uses the value from
				// when the dialog was built.
				int uID = userID;
				@Override
				public void onClick(View v) {
					open_Trc_Timeline_Act(v.getContext() , uID);
				}
			};
			String b2 = cxt.getString(R.string.buttonTerima);
			View.OnClickListener l2 = new View.OnClickListener() {
				int uID = userID;
				@Override
				public void onClick(View v) {
					CtrlView_Social.acceptFriendRequest(v.getContext(), uID);
				}
			};
			boolean button2Enable = false;
			if(invitation.OUTBOX_STATUS==0)	button2Enable = true;
			dialog_2Button(fragMan, t, c, b1, b2, l1, l2, button2Enable);
		}
	}
	
	/**
	 * Same layout for an outgoing friend request, with the second button resending it. It is
	 * likewise enabled only when OUTBOX_STATUS is 0.
	 */
	public static void dialog_ViewRequest(FragmentManager fragMan, Context cxt, int requestId){
		Frnd_Request request = new DBAccess(cxt).query_byID(Frnd_Request.class, new Tbl_Frnd_Request().getUri(), requestId);
		if(request!=null){
			final int userID = request.PID;
			String t = cxt.getString(R.string.teksUndangan);
			String c = request.TEXT_INVITATION;
			String b1 = cxt.getString(R.string.buttonTeras);
			View.OnClickListener l1 = new View.OnClickListener() {
				int uID = userID;
				@Override
				public void onClick(View v) {
					open_Trc_Timeline_Act(v.getContext() , uID);
				}
			};
			String b2 = cxt.getString(R.string.buttonKirimUlang);
			View.OnClickListener l2 = new View.OnClickListener() {
				int uID = userID;
				@Override
				public void onClick(View v) {
					CtrlView_Social.resendFriendRequest(v.getContext(), uID);
				}
			};
			boolean button2Enable = false;
			if(request.OUTBOX_STATUS==0)	button2Enable = true;
			dialog_2Button(fragMan, t, c, b1, b2, l1, l2, button2Enable);
		}
	}
	
	/**
	 * Group invitation: the profile button opens the group, while accept is called with the
	 * invitation's own ID, not the group ID.
	 */
	public static void dialog_ViewGroupInvitation(FragmentManager fragMan, final Context cxt, int invitationId){
		Grp_MemberInvitation invitation = new DBAccess(cxt).query_byID(Grp_MemberInvitation.class, new Tbl_Grp_MemberInvitation().getUri(), invitationId);
		if(invitation!=null){
			final int groupID = invitation.GROUP_ID;
			final int invID = invitationId;
			String t = cxt.getString(R.string.teksUndangan);
			String c = invitation.TEXT_INVITATION;
			String b1 = cxt.getString(R.string.buttonProfilGroup);
			View.OnClickListener l1 = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_GroupProfile(v.getContext() , groupID);
				}
			};
			String b2 = cxt.getString(R.string.buttonTerima);
			View.OnClickListener l2 = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CtrlView_Group.acceptGroupRequest(v.getContext(), invID);
				}
			};
			
			boolean button2Enable = false;
			if(invitation.OUTBOX_STATUS==0)	button2Enable = true;

			dialog_2Button(fragMan, t, c, b1, b2, l1, l2, button2Enable);
		}
	}
	
	/**
	 * Group request: the resend call gets the request ID, while the profile button gets the group
	 * ID.
	 */
	public static void dialog_ViewGroupRequest(FragmentManager fragMan, Context cxt, int requestId){
		Grp_MemberRequest request = new DBAccess(cxt).query_byID(Grp_MemberRequest.class, new Tbl_Grp_MemberRequest().getUri(), requestId);
		if(request!=null){
			final int groupId = request.GROUP_ID;
			final int reqID = requestId;
			String t = cxt.getString(R.string.teksUndangan);
			String c = request.TEXT_INVITATION;
			String b1 = cxt.getString(R.string.buttonProfilGroup);
			View.OnClickListener l1 = new View.OnClickListener() {
				int gID = groupId;
				@Override
				public void onClick(View v) {
					open_GroupProfile(v.getContext(), gID);
				}
			};
			String b2 = cxt.getString(R.string.buttonKirimUlang);
			View.OnClickListener l2 = new View.OnClickListener() {
				int iID = reqID;
				@Override
				public void onClick(View v) {
					CtrlView_Group.resendGroupRequest(v.getContext(), iID);
				}
			};
			
			boolean button2Enable = false;
			if(request.OUTBOX_STATUS==0)	button2Enable = true;
			
			dialog_2Button(fragMan, t, c, b1, b2, l1, l2, button2Enable);
		}
	}
	
	/**
	 * Builds a DialogFragmentWarning with an empty arguments Bundle and shows it. After show2Btn,
	 * it sets the second button's enabled state from button2Enable.
	 */
	public static void dialog_2Button(FragmentManager fm, String title, String content, String button1Text, String button2Text, View.OnClickListener listener1, View.OnClickListener listener2, boolean button2Enable){
		DialogFragmentWarning dlg = new DialogFragmentWarning();
		dlg.setArguments(new Bundle());
		dlg.show2Btn(fm, title, content, button1Text, listener1, button2Text, listener2);
		dlg.getButton2().setEnabled(button2Enable);
	}

	public static void dialog_3Button(FragmentManager fm, String title, String content, String button1Text, String button2Text, String button3Text, View.OnClickListener listener1, View.OnClickListener listener2, View.OnClickListener listener3){
		DialogFragmentWarning dlg = new DialogFragmentWarning();
		dlg.setArguments(new Bundle());
		dlg.show3Btn(fm, title, content, button1Text, listener1, button2Text, listener2, button3Text, listener3);
	}

	// --------------------------------------------------------------------------------------------------------------------------
	// ------------------------------------------------------- Other --------------------------------------------------------
	public static View.OnClickListener notif_getOCL(final int inAppType, final int inUserID, final int inRefID){
		// Returns a click listener chosen by the notification type code. Every branch assigns r,
		// and unknown codes get a listener that does nothing, so callers never receive null.
		View.OnClickListener r;
		
		// The copies are final so the anonymous listeners below can capture them.
		final int appType = inAppType;
		final int userID = inUserID;
		final int refID = inRefID;
		
		// Type 0 looks up the comment by refID at click time and opens its status's comments; if
		// the comment has been deleted, the click does nothing.
		if(appType == 0){
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RecentUpdateComment comment = new DBAccess(v.getContext()).query_byID(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), refID);
					if(comment!=null){
						int recUpdID = comment.RECENT_UPDATE_ID;
						open_RU_Comment_Act(v.getContext(), recUpdID);
					}
				}
			};
		}else if(appType == 1){
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_BList_Act(v.getContext());
				}
			};
		}else if(appType == 2){
			// Types 2, 3 and 18 all open a single chat with userID; types 4 and 15 open a
			// conference by refID.
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_ChatRoom(v.getContext(), 1, userID, 0);
				}
			};
		}else if(appType == 3){
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_ChatRoom(v.getContext(), 1, userID, 0);
				}
			};
		}else if(appType == 4){
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_ChatRoom(v.getContext(), 2, refID, 0);
				}
			};
		}else if(appType == 5){
			// Type 5 opens a forum chat with the user as code1 and refID as code2, so
			// open_ChatRoom may copy that user's profile first.
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_ChatRoom(v.getContext(), 3, userID, refID);
				}
			};
		}else if(appType == 6){
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_FriendInReq(v.getContext());
				}
			};
		}else if(appType == 7){
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_FriendList(v.getContext());
				}
			};
		}else if(appType == 10){
			// Types 10, 9 and 8 all call open_GroupInReq, which opens Grp_Act on tab 1.
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_GroupInReq(v.getContext(), 0, 10);
				}
			};
		}else if(appType == 9){
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_GroupInReq(v.getContext(), 2, 9);
				}
			};	
		}else if(appType == 8){
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_GroupInReq(v.getContext(), 3, 8);
				}
			};
		}else if(appType == 11){
			// Type 11 opens a group topic room by refID; type 12 opens a group picture room, which
			// also starts its fetches.
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_ChatRoom(v.getContext(), 4, refID, 0);
				}
			};
		}else if(appType == 12){
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_GroupPictureRoom(v.getContext(), refID);
				}
			};
		}else if(appType == 13){
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_Frm_Favorite_Act(v.getContext());
				}
			};
		}else if(appType == 14){
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_Find_Suggestion_Act(v.getContext(), 1); // index 1 berarti halaman ke 2
				}
			};	
		}else if(appType == 15) {
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_ChatRoom(v.getContext(), 2, refID, 0); // type 2 : conference, refID: groupID
				}
			};
		}else if(appType == 17){
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_Trc_Timeline_Act(v.getContext(), userID);
				}
			};
		}else if(appType == 18){
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_ChatRoom(v.getContext(), 1, userID, 0);
				}
			};
		}else if(appType == 19){
			// Type 19 follows the comment to its status. A status of TYPE 7, with a logged-on
			// activity available, marks the notification row through NotifSupport and hands the
			// shared content to Ctrl_Others. Any other status, or no activity, opens the comment
			// screen.
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DBAccess dba = new DBAccess(v.getContext());
					RecentUpdateComment comment = dba.query_byID(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), refID);
					if(comment!=null){
						int recUpdID = comment.RECENT_UPDATE_ID;
						RecentUpdate ru = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), recUpdID);

						if(ru!=null && ru.TYPE==7 && Act_LoggedOn.getFragmentActivity()!=null){
							NotifSupport.updateNotificationTable(v.getContext(), DatabaseConstraint.JENIS_STATUS_LIKE, "(" + refID + ")", 0);
							try {
								JSONSerializer serializer = new JSONSerializer();
								// CONTENT holds JSON for ShareData; a parse failure is printed and
								// the click does nothing more.
								ShareData sharedData = serializer.deserialize(ShareData.class, ru.CONTENT);
								Ctrl_Others.gotoSwarakitaListener(Act_LoggedOn.getFragmentActivity(), SirkletApplication.SWARAKITA_WARGA, sharedData.Type, sharedData.ArgumentAttrs);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else	open_RU_Comment_Act(v.getContext(), recUpdID);
					}
				}
			};
		}else if(appType == 20){
			// Types 20 and 21 both open the commented photo, passing the comment's POST_FROM.
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Glr_UserPictureComment comment = new DBAccess(v.getContext()).query_byID(Glr_UserPictureComment.class, new Tbl_Glr_UserPictureComment().getUri(), refID);
					if(comment!=null){
						int picId = comment.USER_PICTURE_ID;
						open_Glr_PhotoDetail_Act(v.getContext(), picId, comment.POST_FROM);
					}
				}
			};
		}else if(appType == 21){
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Glr_UserPictureComment comment = new DBAccess(v.getContext()).query_byID(Glr_UserPictureComment.class, new Tbl_Glr_UserPictureComment().getUri(), refID);
					if(comment!=null){
						int picId = comment.USER_PICTURE_ID;
						open_Glr_PhotoDetail_Act(v.getContext(), picId, comment.POST_FROM);
					}
				}
			};
		}else if(appType == 22){
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_FriendPhonebook(v.getContext());
				}
			};
		}else if(appType == 23 ||appType == 24){
			// Types 23 and 24 open the own timeline, with the own ID read at click time.
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open_Trc_Timeline_Act(v.getContext(), actionGetMyProfileID(v.getContext()));
				}
			};
		}else
			r = new View.OnClickListener() {
				@Override
				public void onClick(View v) {}
			};
		
		
		return r;
	}

	/**
	 * True when any sell-and-buy row references the local thread ID.
	 */
	public static boolean isThreadFJB(Context context, int threadId) {
		boolean r = false;
		DBAccess dba = new DBAccess(context);
		Frm_ThreadSellNBuy thread = dba.query_first(Frm_ThreadSellNBuy.class, new Tbl_Frm_ThreadSellNBuy().getUri(), "ThreadId=?", new String[]{threadId+""}, null);
		if(thread!=null)	r = true;
		return r;
	}

	/**
	 * Stamps the current time into LastUsedDate for every emoticon row whose Name matches,
	 * touching no other column. updateRecentSticker does the same but matches on Picture.
	 */
	public static void updateRecentEMO(Context context, String emoChar){
		EmoDetailModel emo = new EmoDetailModel();
		emo.LASTUSED_DATE = DateTime.getCurrentDateandTime();
		new DBAccess(context).update(new Tbl_EmoDetail().getUri(), emo, new String[]{"LastUsedDate"}, "Name=?", new String[]{emoChar});
	}

	public static void updateRecentSticker(Context context, String id){
		EmoDetailModel emo = new EmoDetailModel();
		emo.LASTUSED_DATE = DateTime.getCurrentDateandTime();
		new DBAccess(context).update(new Tbl_EmoDetail().getUri(), emo, new String[]{"LastUsedDate"}, "Picture=?", new String[]{id});
	}

	/**
	 * Maps the status text to a sticker code through XMConstant, then runs raw SQL via
	 * DBProvider.URI_SQL_QUERY with the query passed in the selection argument. The LEFT JOIN
	 * keeps detail rows that have no group, giving a null DownloadStatus. The caller owns the
	 * cursor and must close it.
	 */
	public static Cursor getStickerCursor(Context context, String stickerStatus){
		String stickerCode = XMConstant.getStatusSticker(stickerStatus);
		String sql = "SELECT EmoGroup.DownloadStatus, EmoDetail._id, EmoDetail.Picture FROM EmoDetail LEFT JOIN EmoGroup ON EmoGroup._id=EmoDetail.EmoGroupID WHERE EmoDetail.Picture='"+stickerCode+"'";
		Cursor r = context.getContentResolver().query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
		return r;
	}
	
	/**
	 * Codes 1, 2 and 0 set the available, busy and offline icons; any other code leaves the image
	 * as it was.
	 */
	public synchronized static void actionSetAvailableStatusImage(int availableStatus, ImageView img) {
		if(availableStatus == 1)
			img.setImageResource(R.drawable.icon_available);
		else if(availableStatus == 2)
			img.setImageResource(R.drawable.icon_busy);
		else if(availableStatus == 0)
			img.setImageResource(R.drawable.icon_offline);
	}

	public static void actionSetFavoriteThread(SetupView setupView, int threadIsFav, ImageView imgFavThread) {
		if(threadIsFav==1)	imgFavThread.setImageDrawable(setupView.getDynamicIcon("dicon_thread_fav_full"));
		else	imgFavThread.setImageDrawable(setupView.getDynamicIcon("dicon_thread_notfav_full"));
	}	

	/**
	 * Sets the same favourite icon as the ImageView overload, then passes setFunction to the
	 * LoadingImageView.
	 */
	public static void actionSetFavoriteThread(SetupView setupView, int setFunction, int threadIsFav, LoadingImageView imgFavThread) {
		if(threadIsFav==1)	imgFavThread.getImageView().setImageDrawable(setupView.getDynamicIcon("dicon_thread_fav_full"));
		else	imgFavThread.getImageView().setImageDrawable(setupView.getDynamicIcon("dicon_thread_notfav_full"));
		imgFavThread.setImage(setFunction);
	}
	
	/**
	 * Classifies the relation with profileID by checking tables in a fixed order and returning the
	 * first match. It returns 10 when the profile is in UserData and 1 for a friend row with
	 * SetFunction 0. Otherwise it returns 2, 5, 3, 9, 7, 4, 6 or 8 from the friend, invitation and
	 * request tables in the order listed, or 0 when none match.
	 */
	public static int actionGetUserType(ContentResolver cr, int profileID) {
		int userType = 0;
		DBAccess dba = new DBAccess(cr);

		boolean isEmpty = dba.query_isEmpty(new Tbl_UserData().getUri(), "_id=?", new String[]{profileID+""});
		if(!isEmpty) userType = 10;
		else if(dba.query_isEmpty(new Tbl_Frnd().getUri(), "Pid=? AND SetFunction=?", new String[]{profileID+"", "0"})){
			// Inside this branch no friend row with SetFunction 0 exists. Order matters: a profile
			// with rows in several tables gets the earliest code.
			if(!dba.query_isEmpty(new Tbl_Frnd().getUri(), "Pid=? AND SetFunction=?", new String[]{profileID+"", "5"}))		userType = 2;
			else if(!dba.query_isEmpty(new Tbl_Frnd_Invitation().getUri(), "Pid=? AND SetFunction=?", new String[]{profileID+"", "0"}))	userType = 5;
			else if(!dba.query_isEmpty(new Tbl_Frnd_Request().getUri(), "Pid=? AND SetFunction=?", new String[]{profileID+"", "0"}))	userType = 3;
			else if(!dba.query_isEmpty(new Tbl_Frnd_Request().getUri(), "Pid=? AND SetFunction=?", new String[]{profileID+"", "3"}))		userType = 9;
			else if(!dba.query_isEmpty(new Tbl_Frnd_Request().getUri(), "Pid=? AND SetFunction=?", new String[]{profileID+"", "5"}))	userType = 7;
			else if(!dba.query_isEmpty(new Tbl_Frnd_Request().getUri(), "Pid=? AND SetFunction=?", new String[]{profileID+"", "1"}))	userType = 4;
			else if(!dba.query_isEmpty(new Tbl_Frnd_Invitation().getUri(), "Pid=? AND SetFunction=?", new String[]{profileID+"", "6"}))		userType = 6;
			else if(!dba.query_isEmpty(new Tbl_Frnd_Invitation().getUri(), "Pid=? AND SetFunction=?", new String[]{profileID+"", "7"}))	userType = 8;
		}else	userType = 1;
		
		return userType;
	}
	
	public static void showWarningToast(Context context, String text){
		Toast t = Toast.makeText(context, text, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		t.show();
	}
	
	/**
	 * Returns distinct indices from 0 to dataSize-1. If reqSize exceeds dataSize, every index is
	 * returned in order. From half the size upward, it picks dataSize-reqSize indices to drop and
	 * returns the rest in ascending order, which keeps the retry loop short. Below half, it draws
	 * reqSize distinct values in draw order.
	 */
	public static ArrayList<Integer> randArr(int dataSize, int reqSize){
		Random rand = new Random();
		ArrayList<Integer> r = new ArrayList<Integer>();
		
		// reqSize equal to dataSize falls through to the drop branch, which drops none and returns
		// every index in order.
		if(reqSize>dataSize){
			for(int i=0; i<dataSize; i++)	r.add(i);
			return r;
		} else if (reqSize>=dataSize/2){
			// For example, dataSize 10 and reqSize 7: three distinct indices are drawn to drop,
			// and the seven left come back sorted.
			ArrayList<Integer> exc = new ArrayList<Integer>();
			for(int i=0; i<dataSize-reqSize; i++){
				int propNum;
				do{
					propNum = rand.nextInt(dataSize);
				} while(exc.contains(propNum));
				exc.add(propNum);
			}
			for(int i=0; i<dataSize; i++)	if(!exc.contains(i))	r.add(i);
			return r;
		}else{
			// For example, dataSize 10 and reqSize 3 gives three distinct values such as [7, 2,
			// 5], unsorted.
			for(int i=0; i<reqSize; i++){
				int propNum;
				do{
					propNum = rand.nextInt(dataSize);
				} while(r.contains(propNum));
				r.add(propNum);
			}
			return r;
		}
	}
	
	/**
	 * Inserts a local RecentUpdate of TYPE 4 for the own profile with OUTBOX_STATUS 1 and
	 * SET_FUNCTION 3. The random UUID gives the row its own transaction ID.
	 */
	public static void actionPostStatusSticker(Context context, String content){
		RecentUpdate row = new RecentUpdate();
		row.PID = actionGetMyProfileID(context);
		row.TYPE = 4;
		row.CONTENT = content;
		row.DATE_CREATED = DateTime.getServerDate();
		row.TRANSACTIONID = UUID.randomUUID().toString();
		row.SET_FUNCTION = 3;
		row.OUTBOX_STATUS = 1;
		new DBAccess(context).insert(new Tbl_RecentUpdate().getUri(), row);
	}
	
	/**
	 * Decodes in two passes. The first, with inJustDecodeBounds, only reads the size; the second
	 * decodes with the sample size from calculateSmallestRatio, so the full-size bitmap is never
	 * built.
	 */
	public static Bitmap getBitmapResource(Resources res, int drawableID, int reqWidth, int reqHeight){
		final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(res, drawableID, options);
	    
	    options.inSampleSize = calculateSmallestRatio(options.outWidth, options.outHeight, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeResource(res, drawableID, options);
	}
	
	/**
	 * Picks the smaller of the rounded height and width ratios, leaving 1 when the image already
	 * fits. For a 2000x1000 image with 500x500 requested, the ratios are 2 for height and 4 for
	 * width, so 2 is returned.
	 */
	public static int calculateSmallestRatio(int rawWidth, int rawHeight, int reqWidth, int reqHeight){
		int r = 1;
		if (rawHeight > reqHeight || rawWidth > reqWidth) {	// hitung ukuran yang sesuai dengan reqWidth dan reqHeight
	        final int heightRatio = Math.round((float) rawHeight / (float) reqHeight);
	        final int widthRatio = Math.round((float) rawWidth / (float) reqWidth);
	        
	        if(heightRatio<widthRatio)	r = heightRatio;
	        else	r = widthRatio;
	    }
		return r;
	}
	
	/**
	 * Reads the first UserData row's USER_ID; returns 0 when the table is empty.
	 */
	public static int actionGetMyUserID(Context context) {
		int r = 0;
		UserDataModel myProfile = new DBAccess(context).query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null);
		if(myProfile!=null)	r = myProfile.USER_ID;
		return r;
	}
	
	/**
	 * Returns myPIN when it is set, otherwise the PIN of the first UserData row, or null when
	 * there is none.
	 */
	public static String actionGetMyPIN(Context context) {
		String r = null;
		if(myPIN==null){
			UserDataModel myProfile = new DBAccess(context).query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null);
			if(myProfile!=null)	r = myProfile.PIN;
		}else	r = myPIN;
		return r;
	}

	public static void clearPIN(){
		myPIN = null;
	}
	
	/**
	 * Loads the own profile ID from the first UserData row and keeps it in myPID. With no row it
	 * returns -1 and leaves the cache empty, so the next call queries again.
	 */
	public static int actionGetMyProfileID(Context context) {
		int r = -1;
		if(myPID==-1){
			UserDataModel myProfile = new DBAccess(context).query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null);
			if(myProfile!=null){
				myPID = myProfile.ID;
				r = myProfile.ID;
			}
		}else	r = myPID;
		return r;
	}
	
	/**
	 * Must run whenever the account data goes away, as clearData does; otherwise later calls keep
	 * returning the old ID.
	 */
	public static void clearPID(){
		myPID = -1;
	}

	public static int actionGetFriendsID(Context context, int profileID) {
		// untuk ngecek apakah dia teman atau bukan, serta punya ID apa tidak
		int ID = 0;
		// Returns the friend row's local ID, or 0 when no friend row has that Pid.
		Frnd friend = new DBAccess(context).query_first(Frnd.class, new Tbl_Frnd().getUri(), "Pid=?", new String[]{profileID+""}, null);
		if(friend!=null)	ID = friend.ID;
		return ID;
	}

	public static String actionGetOthersPIN(Context context, int pid) {
		// ambil dari userall, termasuk teman, kontak, atau non-kontak 
		String r = null;
		// UserAll spans friends, contacts and non-contacts; null is returned when no row has that
		// ID.
		final UserAll user = new DBAccess(context).query_first(UserAll.class, DBProvider.URI_USER_ALL, "_id=?", new String[]{pid+""}, null);
		if(user!=null)	r = user.PIN;
		return r;
	}

	public static int actionGetOthersId(Context context, String pin) {
		// ambil dari userall, termasuk teman, kontak, atau non-kontak
		int id = 0;
		// pin+"" turns a null pin into the text "null" rather than binding null; 0 comes back when
		// nothing matches.
		UserAll user = new DBAccess(context).query_first(UserAll.class, DBProvider.URI_USER_ALL, "PIN=?", new String[]{pin+""}, null);
		if(user!=null) id = user.ID;
		return id;
	}

	public static String actionGetNameFromID(Context context, int pid){
		String name = "";
		// Falls back to the empty string, not null, when the user is unknown.
		UserAll user = new DBAccess(context).query_first(UserAll.class, DBProvider.URI_USER_ALL, "_id=?", new String[]{pid+""}, null);
		if(user!=null) name = user.NICK_NAME;
		return name;
	}

	/**
	 * True only when a RecentUpdate row has both this local ID and the own profile ID as Pid.
	 */
	public static boolean actionIsMyStatus(Context context, int localStatusID){
		boolean r = true;
		int myID = actionGetMyProfileID(context);
		DBAccess dba = new DBAccess(context);
		ArrayList<RecentUpdate> res = dba.query_where(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), "Pid = ? AND _id = ? ", new String[]{myID+"", localStatusID+""});
		if(res.size()<=0) r = false;
		return r;
	}

	public static int actionIsOnUserProfile(Context context, int pid) {
		// 1 : tidak ada, 2 : ada
		int r = 2;
		DBAccess dba = new DBAccess(context);
		UserProfile userProfile = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), pid);
		// A row with an empty NICK_NAME is reported as missing too.
		if(userProfile==null||userProfile.NICK_NAME.equalsIgnoreCase(""))	r = 1;
		return r;
	}

	/**
	 * Each of these existence checks looks the row up by server ID and returns false when
	 * query_byServerID finds nothing.
	 */
	public static boolean actionIsConferenceInLocal(Context context, int serverConferID) {
		boolean r = true;
		DBAccess dba = new DBAccess(context);
		Conf_Message conf_Message = dba.query_byServerID(Conf_Message.class, new Tbl_Conf_Message().getUri(), serverConferID);
		if(conf_Message==null)	r = false;
		return r;
	}

	public static boolean actionIsThreadInLocal(Context context, int serverThreadID) {
		boolean r = true;
		DBAccess dba = new DBAccess(context);
		Frm_Thread frm_Thread = dba.query_byServerID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), serverThreadID);
		if(frm_Thread==null)	r = false;
		return r;
	}

	public static boolean actionIsGroupInLocal(Context context, int serverGroupID) {
		boolean r = true;
		DBAccess dba = new DBAccess(context);
		Grp grp = dba.query_byServerID(Grp.class, new Tbl_Grp().getUri(), serverGroupID);
		if(grp==null)	r = false;
		return r;
	}

	public static boolean actionIsGroupTopicInLocal(Context context, int serverGroupTopicID) {
		boolean r = true;
		DBAccess dba = new DBAccess(context);
		Grp_Topic grp_Topic = dba.query_byServerID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), serverGroupTopicID);
		if(grp_Topic==null)	r = false;
		return r;
	}
	
	public static boolean actionIsGroupPictureInLocal(Context context, int serverGroupPicID) {
		boolean r = true;
		DBAccess dba = new DBAccess(context);
		Grp_Picture grp_Picture = dba.query_byServerID(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), serverGroupPicID);
		if(grp_Picture==null)	r = false;
		return r;
	}
	
	/**
	 * Copies the temporary profile into UserProfile field by field. It inserts under the temp
	 * row's ID when the profile is absent and updates by profileID otherwise; nothing happens when
	 * no temp row exists.
	 */
	public static void copyUserFromUserProfileTmpToUserProfile(Context context, int profileID) {
		// copy table userprofiletmp ke table userprofile
		DBAccess dba = new DBAccess(context);
		UserProfileTemp userProfileTemp = dba.query_byID(UserProfileTemp.class, new Tbl_UserProfileTemp().getUri(), profileID);
		if(userProfileTemp!=null){
			// copy userTemp ke UserProfile
			UserProfile userProfile = new UserProfile();
			userProfile.ACTIVE_STATUS = userProfileTemp.ACTIVE_STATUS;
			userProfile.ADDRESS = userProfileTemp.ADDRESS;
			userProfile.AVAILABLE_STATUS = userProfileTemp.AVAILABLE_STATUS;
			userProfile.BIRTH_DATE = userProfileTemp.BIRTH_DATE;
			userProfile.BIRTH_PLACE = userProfileTemp.BIRTH_PLACE;
			userProfile.CHAT_FORUM_STATUS = userProfileTemp.CHAT_FORUM_STATUS;
			userProfile.EMAIL = userProfileTemp.EMAIL;
			userProfile.FORUM_BLOCK = userProfileTemp.FORUM_BLOCK;
			userProfile.FULL_NAME = userProfileTemp.FULL_NAME;
			userProfile.GENDER = userProfileTemp.GENDER;
			userProfile.LAST_UPDATE_STATUS = userProfileTemp.LAST_UPDATE_STATUS;
			userProfile.LOCATION = userProfileTemp.LOCATION;
			userProfile.NICK_NAME = userProfileTemp.NICK_NAME;
			userProfile.PHONE = userProfileTemp.PHONE;
			userProfile.PICTURE = userProfileTemp.PICTURE;
			userProfile.PIN = userProfileTemp.PIN;
			userProfile.USER_ID = userProfileTemp.USER_ID;
			userProfile.PROFILE_SYNC_DATE = userProfileTemp.PROFILE_SYNC_DATE;
			userProfile.REGISTER_DATE = userProfileTemp.REGISTER_DATE;
			userProfile.RELATION_STATUS = userProfileTemp.RELATION_STATUS;
			userProfile.SCHOOL_NAME_1 = userProfileTemp.SCHOOL_NAME_1;
			userProfile.SCHOOL_NAME_2 = userProfileTemp.SCHOOL_NAME_2;
			userProfile.SCHOOL_NAME_3 = userProfileTemp.SCHOOL_NAME_3;
			userProfile.TIMELINE_PICTURE = userProfileTemp.TIMELINE_PICTURE;
			userProfile.USER_DISTANCE = userProfileTemp.USER_DISTANCE;
			userProfile.VERIFICATION = userProfileTemp.VERIFICATION;
			
			// The ID is set only for the insert; the update targets profileID instead.
			UserProfile userProfile1 = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), profileID);
			if(userProfile1==null){
				userProfile.ID = userProfileTemp.ID;
				dba.insert(new Tbl_UserProfile().getUri(), userProfile);
			}else
				dba.update_byID(new Tbl_UserProfile().getUri(), userProfile, null, profileID);
		}
	}
	
	/**
	 * Finishes the calling activity and the current logged-on activity, then starts the front page
	 * when the own profile ID is 0, otherwise the timeline. The application context is used
	 * because both activities are finishing, and both launchers add NEW_TASK, which that context
	 * needs.
	 */
	public static void restartApp(FragmentActivity fragmentActivity) {
		fragmentActivity.finish();
		Act_LoggedOn.getFragmentActivity().finish();

		if (actionGetMyProfileID(fragmentActivity) == 0)
			open_FrontPage(fragmentActivity.getApplicationContext());
		else open_Trc_Timeline_Act_From_LoadingScreen(fragmentActivity.getApplicationContext(), actionGetMyProfileID(fragmentActivity));
	}
	
    /**
     * Cancels every notification this app posted. It needs a current logged-on activity to reach
     * the system service.
     */
    public static void cancelAllAndroidNotification(){
    	FragmentActivity fa = Act_LoggedOn.getFragmentActivity();
    	NotificationManager mNotificationManager = (NotificationManager) fa.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    	mNotificationManager.cancelAll();
    }

    /**
     * Adds one birthday notification per friend whose BirthDate text contains today's MM-dd. The
     * comma join keeps only profiles that also appear in Friend, and the LIKE matches the pair
     * anywhere in the stored text.
     */
    public static void insertBirthdayToNotif(Context context) {
    	DBAccess dba = new DBAccess(context);
    	String dateNow = DateTime.getDateNow("MM-dd");
		String sql = "SELECT UserProfile._id FROM UserProfile,Friend WHERE UserProfile._id=Friend.Pid AND UserProfile.BirthDate like '%"+dateNow+"%'";
    	Cursor cursor = dba.rawQuery(sql);
    	
    	if(cursor!= null &&cursor.getCount()>0){
    		for(int i=0;i<cursor.getCount();i++){
        		cursor.moveToPosition(i);
        		int PID = cursor.getInt(0);
    			NotifSupport.notif_Birthday(context, PID);
        	}
    	}
		cursor.close();
    }

    /**
     * Acts only when the birthday changed or the old value is missing or empty. If
     * DateTime.isSameDate reports the new birthday as matching the current date-time, a birthday
     * notification is added. Otherwise today's AppTypeId 1 notification rows for that profile are
     * deleted.
     */
    public static void checkBirthday(Context context, int profileId, String oldBirthday, String newBirthday) {
    	ContentResolver cr = context.getContentResolver();
    	// Appending " 00:00:00" turns the date-only values into the date-time form passed to
    	// DateTime.isSameDate.
    	if(oldBirthday==null||newBirthday==null||oldBirthday.equalsIgnoreCase("")||!DateTime.isSameDate(newBirthday+" 00:00:00", oldBirthday+" 00:00:00")){
    		if(newBirthday!=null&&!newBirthday.equalsIgnoreCase("")&&DateTime.isSameDate(newBirthday+" 00:00:00", DateTime.getCurrentDateandTime()))
    			NotifSupport.notif_Birthday(context, profileId);
    		else{
				String dateNow = DateTime.getDateNow("MM-dd");
    			cr.delete(new Tbl_Notif().getUri(), "ProfileId='"+profileId+"' AND AppTypeId='1' AND DateCreated like '%"+dateNow+"%'", null);
    		}
    	}
    }

	/**
	 * Wipes all local data on a background thread and restarts the app at Sirklet_Main.
	 * IS_DELETING_DB and IS_GETTING_OUTBOX are set before anything is removed, and device
	 * verification is disallowed until the defaults are back.
	 */
	public static void clearData(final FragmentActivity fragmentActivity, final LoadingDialog loadingDialog){
		new Thread(){
			public void run() {
				SirkletApplication.IS_DELETING_DB = true;
			   	SirkletApplication.IS_GETTING_OUTBOX = true;
				
				Context context = fragmentActivity.getApplicationContext();
				NotifConnector.getInstance(context).onDisconnect(true);
				SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = false;
				// The 10-second wait comes after the notification connection is closed and before
				// any file is touched.
				try{sleep(10000);} catch (InterruptedException e) {e.printStackTrace();}
				// clear Android notification
				cancelAllAndroidNotification();
				// clear DB
				File file = new File(context.getFilesDir().getParent());
				// The parent of getFilesDir() is the app's whole data directory, so databases and
				// every other stored file go with it, not just files/.
				deleteDirectory(file);	//	clear all data files
				DBHelper dbh = new DBHelper(context);
				// Default rows are rebuilt right after deletion. clearPID follows, so the cached
				// profile ID from the old account is not reused.
				dbh.insertDefaultAll(dbh.getWritableDatabase());
				dbh.close();
				clearPID();
				try{sleep(2000);} catch (InterruptedException e) {e.printStackTrace();}
				
				SirkletApplication.WEBSOCKET_URL = "";
				SirkletApplication.IS_DELETING_DB = false;
				SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
				
				// The loading dialog is dismissed and Sirklet_Main starts in a cleared task only
				// after the flags are reset.
				loadingDialog.dismiss();
			   	Intent i = new Intent(context, Sirklet_Main.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);	
			};
		}.start();	
	}

	/**
	 * Deletes depth-first, so each directory is already empty when its own delete runs. When
	 * listFiles returns null, as for an unreadable directory, it goes straight to deleting the
	 * entry itself.
	 */
	public static void deleteDirectory(File file){
	
		if(file.exists()){
			File[] files = file.listFiles();
			if(files!=null){
				for(int i=0; i<files.length; i++)
					if(files[i].isDirectory())	deleteDirectory(files[i]);
					else	files[i].delete();
			}
			file.delete();
		}
	}
	
	/**
	 * Builds a conference system label from msg in the form "type;profileId". Type 0 gives the
	 * sender's nickname, R.string.mengundang, then the other nickname; any other type gives the
	 * other nickname followed by R.string.meninggalkanConference. For example, "0;42" from sender
	 * 7 names 7 first, then 42. A non-numeric part throws NumberFormatException.
	 */
	public static String getLabelMessage(Context context, String msg, int senderPID) {
        String[] data = msg.split(";");
        int jenis = Integer.parseInt(data[0]);
        int profileId1 = senderPID;
        int profileId2;
        profileId2 = Integer.parseInt(data[1]);
        
        UserAll profile1 = new DBAccess(context).query_byID(UserAll.class, DBProvider.URI_USER_ALL, profileId1);
        UserAll profile2 = new DBAccess(context).query_byID(UserAll.class, DBProvider.URI_USER_ALL, profileId2);
        String labelMessage;
        // If either profile is not stored, the label is R.string.sedangMengambilProfil followed by
        // the missing ID, and the sender is checked first.
        if (profile1 == null)
            labelMessage = context.getText(R.string.sedangMengambilProfil)+ " " + profileId1;
        else if (profile2 == null)
        	labelMessage = context.getText(R.string.sedangMengambilProfil) + " " + profileId2;
        else {
        	if (jenis == 0) {
        		labelMessage = profile1.NICK_NAME+" " +context.getText(R.string.mengundang) + " " + profile2.NICK_NAME;
    		} else
    			labelMessage = profile2.NICK_NAME + " " + context.getText(R.string.meninggalkanConference);
        }
        return labelMessage;
	}

	/**
	 * Maps the EmoLike row's LINK to a drawable ID by name. Returns 0 when the row is missing or
	 * Resources.getIdentifier finds no drawable of that name.
	 */
	public static int getEmoLike(Context context, int likedEmoId) {
		int r = 0;
		DBAccess dba = new DBAccess(context);
		EmoLikeModel emoLike = dba.query_byID(EmoLikeModel.class, new Tbl_EmoLike().getUri(), likedEmoId);
		if(emoLike!=null)	r = context.getResources().getIdentifier("drawable/"+emoLike.LINK, null, context.getPackageName());
		return r;
	}
	
	/**
	 * Swaps the header background between open and close icons from the current theme; the "1" and
	 * forum variants below differ only in icon names.
	 */
	public static void setExpandableHeaderStyle(SetupView setupView, View view, boolean isExpand) {
		if(isExpand)	view.setBackgroundDrawable(setupView.getDynamicIcon("dicon_expandable_open"));
		else			view.setBackgroundDrawable(setupView.getDynamicIcon("dicon_expandable_close"));
	}

	public static void setExpandableHeaderStyle1(SetupView setupView, View view, boolean isExpand) {
		if(isExpand)	view.setBackgroundDrawable(setupView.getDynamicIcon("dicon_expandable_open_1"));
		else			view.setBackgroundDrawable(setupView.getDynamicIcon("dicon_expandable_close_1"));
	}

	public static void setForumExpandableHeaderStyle(SetupView setupView, View view, boolean isExpand) {
		if(isExpand)	view.setBackgroundDrawable(setupView.getDynamicIcon("dicon_frm_exp_open"));
		else			view.setBackgroundDrawable(setupView.getDynamicIcon("dicon_frm_exp_close"));
	}

	/**
	 * Overload that passes -1, which leaves out the visibility icon.
	 */
	public static void setRULikeNCommentCounterNVisibility(SetupView setupView, TextView tv, int likeCount, int commentCount) {
		setRULikeNCommentCounterNVisibility(setupView, tv, likeCount, commentCount, -1);
	}

	/**
	 * Rebuilds the text as like icon, count, comma, comment icon, count and, unless visibility is
	 * -1, a visibility icon. Each icon is an ImageSpan over a placeholder word, 25 px high, so the
	 * view shows "[like] n, [comment] m". visibility must be an index from 0 to 3 into
	 * getVisibilityDrawableArray.
	 */
	public static void setRULikeNCommentCounterNVisibility(SetupView setupView, TextView tv, int likeCount, int commentCount, int visibility) {
		int buttonH = 25;
		// Clearing first matters because every later step appends.
		tv.setText("");
		// like
		String like = "like";
		String comment = "comment";
		String vis = "vis";
		
		SpannableString ss_like = new SpannableString(like);
		Drawable drawable_like = setupView.getDynamicIcon("dicon_unlike");
		// getResizeW keeps the icon's aspect ratio at the fixed height, and ImageSpan draws the
		// icon using these bounds.
		drawable_like.setBounds(0, 0, getResizeW(drawable_like, buttonH), buttonH);
		ImageSpan is_like = new ImageSpan(drawable_like, DynamicDrawableSpan.ALIGN_BASELINE);
		ss_like.setSpan(is_like, 0, ss_like.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(ss_like);
		tv.append(" ");
		tv.append(SpannableUtil.getReadableNumberFormat(likeCount));
		tv.append(", ");
		// comment
		SpannableString ss_comment = new SpannableString(comment);
		Drawable drawable_comment = setupView.getDynamicIcon("dicon_comment_normal");
		drawable_comment.setBounds(0, 0, getResizeW(drawable_comment, buttonH), buttonH);
		ImageSpan is_comment = new ImageSpan(drawable_comment, DynamicDrawableSpan.ALIGN_BASELINE);
		ss_comment.setSpan(is_comment, 0, ss_comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(ss_comment);
		tv.append(" ");
		tv.append(SpannableUtil.getReadableNumberFormat(commentCount));
		// visibility
		if(visibility!=-1){
			SpannableString ss_visibility = new SpannableString(vis);
			String visDrawable[] = getVisibilityDrawableArray(tv.getContext());
			Drawable drawable_vis = setupView.getDynamicIcon(visDrawable[visibility]);
			drawable_vis.setBounds(0, 0, getResizeW(drawable_vis, buttonH), buttonH);
			ImageSpan is_vis = new ImageSpan(drawable_vis, DynamicDrawableSpan.ALIGN_BASELINE);
			ss_visibility.setSpan(is_vis, 0, ss_visibility.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.append(" ");
			tv.append(ss_visibility);
		}
	}

	/**
	 * Like-only form of the method above; a space follows the count before any visibility icon.
	 */
	public static void setRULikeCounterNVisibility(SetupView setupView, TextView tv, int likeCount, int visibility) {
		int buttonH = 25;
		tv.setText("");
		// like
		String like = "like", vis = "vis";
		
		SpannableString ss_like = new SpannableString(like);
		Drawable drawable_like = setupView.getDynamicIcon("dicon_unlike");
		drawable_like.setBounds(0, 0, getResizeW(drawable_like, buttonH), buttonH);
		ImageSpan is_like = new ImageSpan(drawable_like, DynamicDrawableSpan.ALIGN_BASELINE);
		ss_like.setSpan(is_like, 0, ss_like.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(ss_like);
		tv.append(" ");
		tv.append(SpannableUtil.getReadableNumberFormat(likeCount));
		tv.append(" ");
		// visibility
		if(visibility!=-1){
			SpannableString ss_visibility = new SpannableString(vis);
			String visDrawable[] = getVisibilityDrawableArray(tv.getContext());
			Drawable drawable_vis = setupView.getDynamicIcon(visDrawable[visibility]);
			drawable_vis.setBounds(0, 0, getResizeW(drawable_vis, buttonH), buttonH);
			ImageSpan is_vis = new ImageSpan(drawable_vis, DynamicDrawableSpan.ALIGN_BASELINE);
			ss_visibility.setSpan(is_vis, 0, ss_visibility.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.append(" ");
			tv.append(ss_visibility);
		}
	}

	/**
	 * Shows only the visibility icon, 20 px high; with -1 the view is left empty.
	 */
	public static void setVisibility(SetupView setupView, TextView tv, int visibility) {
		int buttonH = 20;
		tv.setText("");
		String vis = "vis";
		
		// visibility
		if(visibility!=-1){
			SpannableString ss_visibility = new SpannableString(vis);
			String visDrawable[] = getVisibilityDrawableArray(tv.getContext());
			Drawable drawable_vis = setupView.getDynamicIcon(visDrawable[visibility]);
			drawable_vis.setBounds(0, 0, getResizeW(drawable_vis, buttonH), buttonH);
			ImageSpan is_vis = new ImageSpan(drawable_vis, DynamicDrawableSpan.ALIGN_BASELINE);
			ss_visibility.setSpan(is_vis, 0, ss_visibility.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.append(" ");
			tv.append(ss_visibility);
		}
	}
	
	/**
	 * Defaults to two visible comments.
	 */
	public static void setMoreComment(SetupView setupView, TextView tv, int commentCount) {
		setMoreComment(setupView, tv, commentCount, 2);
	}
	
	/**
	 * Shows how many comments are hidden: 5 in total with 2 visible gives "3 " +
	 * R.string.moreComment + " > ". Zero comments, or no more than the visible count, hide the
	 * view.
	 */
	public static void setMoreComment(SetupView setupView, TextView tv, int totalComment, int visibleComment) {
		if(totalComment==0) 
			tv.setVisibility(View.GONE);
		else if(totalComment>visibleComment) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(TextUtils.concat(totalComment-visibleComment+"", " ", tv.getContext().getText(R.string.moreComment), " > "));
		}
		else
			tv.setVisibility(View.GONE);
	}
	
	/**
	 * Computes the width for a given height, keeping the aspect ratio with integer division: a
	 * 50x100 drawable at height 25 gives 12. A drawable already at that height keeps its own
	 * width.
	 */
	public static int getResizeW(Drawable drawable, int prefH){
		int w = drawable.getIntrinsicWidth();
		if(drawable.getIntrinsicHeight()!=prefH){
			w = drawable.getIntrinsicWidth() * prefH / drawable.getIntrinsicHeight();
		}
		return w;
	}

	/**
	 * Prefixes a space and, for sell-and-buy threads, puts the fjb drawable at the start, 30 px
	 * high. setCompoundDrawables draws with the bounds set here.
	 */
	public static void setForumTitle(Context context, TextView tv, String title, boolean isFJB) {
		tv.setText(" "+title);
			
		if(isFJB){
			int prefH = 30;
			Drawable drawable = context.getResources().getDrawable(R.drawable.fjb);
			drawable.setBounds(0, 0, getResizeW(drawable, prefH), prefH);
			tv.setCompoundDrawables(drawable, null, null, null);
		}
	}

	public static void setForumSubCategory(Context context, TextView tv, String subcategory){
		tv.setText(context.getString(R.string.subForum)+" : "+subcategory);
	}

	/**
	 * Cost 0 shows R.string.free. Otherwise the view is cleared and filled with a 35 px diamond
	 * icon and the cost in readable form.
	 */
	public static void setMarketCost(Context context, SetupView setupView, TextView textView, int cost) {
		if(cost==0)	textView.setText(context.getString(R.string.free));
		else{
			// cost
			textView.setText("");
			String diamond = "diamond";
			
			SpannableString ss_diamond = new SpannableString(diamond);
			Drawable drawable_diamond = context.getResources().getDrawable(R.drawable.dicon_diamond);
			drawable_diamond.setBounds(0, 0, getResizeW(drawable_diamond, 35), 35);
			ImageSpan is_diamond = new ImageSpan(drawable_diamond, DynamicDrawableSpan.ALIGN_BASELINE);
			ss_diamond.setSpan(is_diamond, 0, ss_diamond.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.append(ss_diamond);
			
			textView.append(" ");
			textView.append(SpannableUtil.getReadableNumberFormat(cost));
		}
	}
	
	/**
	 * Appends without clearing first, unlike setMarketCost, so any text already in the view stays
	 * in front of the diamond and amount.
	 */
	public static void setMyDiamond(Context context, SetupView setupView, TextView textView, int cost) {
		// cost
		String diamond = "diamond";
		SpannableString ss_diamond = new SpannableString(diamond);
		Drawable drawable_diamond = context.getResources().getDrawable(R.drawable.dicon_diamond);
		drawable_diamond.setBounds(0, 0, getResizeW(drawable_diamond, 35), 35);
		ImageSpan is_diamond = new ImageSpan(drawable_diamond, DynamicDrawableSpan.ALIGN_BASELINE);
		ss_diamond.setSpan(is_diamond, 0, ss_diamond.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.append(ss_diamond);
		
		textView.append(" ");
		textView.append(SpannableUtil.getReadableNumberFormat(cost));
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	// --------------------------------------------------- Collections ------------------------------------------------------
	public static String[] getVisibilityArray(Context context){
		// Labels indexed by visibility code. The slots are filled out of order but each of 0 to 3
		// exactly once, matching getVisibilityDrawableArray and the codes isAllowed tests, where 3
		// is the one marked public.
		String vis_array[] = new String[4];
		
        vis_array[0] = context.getResources().getString(R.string.Sembunyikan);
        vis_array[3] = context.getResources().getString(R.string.TampilkanKeSemua);
        vis_array[2] = context.getResources().getString(R.string.TampilkanKeTeman);
        vis_array[1] = context.getResources().getString(R.string.TampilkanKeTemanDanFollower);
        
        return vis_array;
	}
	
	/**
	 * Drawable names for the same indices, read from string resources so the span helpers can pass
	 * them to SetupView.getDynamicIcon.
	 */
	public static String[] getVisibilityDrawableArray(Context context){
		String vis_array[] = new String[4];
		
        vis_array[0] = context.getResources().getString(R.string.SembunyikanDrawable);
        vis_array[3] = context.getResources().getString(R.string.TampilkanKeSemuaDrawable);
        vis_array[2] = context.getResources().getString(R.string.TampilkanKeTemanDrawable);
        vis_array[1] = context.getResources().getString(R.string.TampilkanKeTemanDanFollowerDrawable);
        
        return vis_array;
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	// ------------------------------------------------------- Market -----------------------------------------------------------

	public static int getLastEmoLocalSortNumber(Context context){
		// Next sort number for a Type 1 emoticon group: the highest EmoLocalSort among those
		// groups plus one, or 1 when there are none.
		int emoLocalSortNumber = 1;
		DBAccess dba = new DBAccess(context);
		EmoGroupModel egm = dba.query_first(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), "Type = ?", new String[]{"1"}, "EmoLocalSort DESC");
		if(egm!=null)	emoLocalSortNumber = egm.EMO_LOCAL_SORT+1;
		return emoLocalSortNumber;
	}

	/**
	 * Closes the gap left by a removed sticker group. For Type 1 groups from its sort number
	 * upward, in ascending order, the first row gets 0 and the rest shift down by one. For
	 * example, a removed sort of 3 with rows at 3, 4 and 5 gives 0, 3 and 4. A removed sort of 0
	 * changes nothing.
	 */
	public static void refreshEmoLocalSortNumber(Context context, int serverIdRemovedSticker){
		DBAccess dba = new DBAccess(context);
		EmoGroupModel egm = dba.query_byServerID(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), serverIdRemovedSticker);
		if(egm!=null){
			int removedStickerSort = egm.EMO_LOCAL_SORT;
			if(removedStickerSort!=0){
				ArrayList<EmoGroupModel> arr = dba.query(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), null, "EmoLocalSort >= ? AND Type = ?", new String[]{removedStickerSort+"", "1"}, "EmoLocalSort ASC");
				if(arr!=null){
					for(int i = 0; i<arr.size(); i++){
						EmoGroupModel egm1 = arr.get(i);
						if(i==0)	egm1.EMO_LOCAL_SORT = 0;
						else	egm1.EMO_LOCAL_SORT = removedStickerSort+i-1;
						// The last row is written through the update_byID overload with an extra
						// false argument; earlier rows use the shorter form.
						if(i<arr.size()-1)	dba.update_byID(new Tbl_EmoGroup().getUri(), egm1, null, egm1.ID);
						else	dba.update_byID(new Tbl_EmoGroup().getUri(), egm1, null, egm1.ID, false);
					}
				}
			}
		}
	}

	/**
	 * Decides whether an item from profileId with this visibility may be shown. Nothing passes
	 * while OUTBOX_STATUS is not 0. After that, the own account (type 10) or visibility 3 always
	 * passes; visibility 1 passes for a followed user (FollowRule 2) or a friend; visibility 2
	 * passes only for a friend. Visibility 0 passes only for the own account.
	 */
	public static boolean isAllowed(Context context, int profileId, int visibility, int outboxStatus) {
		DBAccess dba = new DBAccess(context);
		boolean isFollowing = false;
		Flw_FollowUser flw_FollowUser = dba.query_first(Flw_FollowUser.class, new Tbl_Flw_FollowUser().getUri(), "PID = ? AND FollowRule = ?", new String[]{profileId+"", "2"}, null);
		if(flw_FollowUser!=null)	isFollowing = true;
		
		int utype = actionGetUserType(context.getContentResolver(), profileId);
		return outboxStatus==0 &&
				(utype==10 ||
				visibility==3 || 					// public
				(visibility==1 && isFollowing) ||
				(visibility==1 && utype==1) ||
				(visibility==2 && utype==1));
	}

	/**
	 * Same rule, from flags the caller already has. Visibility 0, or any unlisted value, gives
	 * false here, with no own-account exception.
	 */
	public static boolean isAllowed(boolean isFriend, boolean isFollower, int visibility, int outboxStatus) {
		boolean r = false;
		
		if(outboxStatus==0){
			if(visibility==3)	r = true;
			else if(visibility==1&&(isFriend||isFollower))	r = true;
			else if(visibility==2&&isFriend)	r = true;
		}
		return r;
	}

			////////////////////////// verify name

			public static boolean checkPersonName(String name) {
				// Accepts one or more Unicode letters, spaces, dots, apostrophes and hyphens, and
				// nothing else. A hyphenated name with an apostrophe passes; any digit, or an
				// empty string, fails.
				String regx = "^[\\p{L} .'-]+$";
				Pattern ps = Pattern.compile(regx);
				Matcher ms = ps.matcher(name);
				boolean isValid = ms.matches();
				return isValid;
			}
			
			/////////////////////////////////Clipboard////////////////////////

			public static void actionCopyText(Context context, String text) {
				// Puts text on the system clipboard as plain text under the label "label".
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			    ClipData clip = ClipData.newPlainText("label", text);
			    clipboard.setPrimaryClip(clip);
			}
			
			/**
			 * Returns the first clip item's text, or "" when there is no clip, no item, or an item
			 * without text.
			 */
			public static String actionPasteText(Context context) {
				String s = "";
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				if(clipboard!=null && clipboard.getPrimaryClip()!=null && clipboard.getPrimaryClip().getItemCount()>0){
					ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
				    if(item.getText()!=null)	s = item.getText().toString();
				}
			    return s;
			}

			/**
			 * Puts the comment icon at the start of the text, 20 px high.
			 */
			public static void setCommentWallframe(SetupView setupView, TextView tv) {
				int prefH = 20;
				Drawable drawable = setupView.getDynamicIcon("dicon_comment_wf");
				drawable.setBounds(0, 0, getResizeW(drawable, prefH), prefH);
				tv.setCompoundDrawables(drawable, null, null, null);
			}

			/**
			 * Linear scan of DatabaseConstraint.CHAT_FORUM_TYPE_ARRAY that stops at the first
			 * match.
			 */
			public static boolean isForumChatMessage(int msgType) {
				boolean isFrmChatMsg = false;
				for(int i=0; i<DatabaseConstraint.CHAT_FORUM_TYPE_ARRAY.length && isFrmChatMsg == false; i++)
					if(DatabaseConstraint.CHAT_FORUM_TYPE_ARRAY[i] == msgType)	isFrmChatMsg = true;
				return isFrmChatMsg;
			}

			/**
			 * Builds PATH_EXT_THEME/<name>/<name><type>.jpg with spaces removed from the theme
			 * name. For example, "Blue Sky" with type "bg" ends in BlueSky/BlueSkybg.jpg.
			 */
			public static String getThemeImageFullPath(String themeName, String imageType){
				String s = themeName.replace(" ", "");
				return getThemeImagePath(s)+File.separator+getThemeImageName(s, imageType);
			}

			public static String getThemeImagePath(String themeName){
				String s = themeName.replace(" ", "");
				return SirkletApplication.PATH_EXT_THEME+File.separator+s;
			}

			public static String getThemeImageName(String themeName, String imageType){
				String s = themeName.replace(" ", "");
				return s+imageType+".jpg";
			}

			/**
			 * Builds a random string of ASCII letters, filling the 52-slot table from codes 65 to
			 * 90 and 97 to 122. If the result equals notLike ignoring case, it draws again; the
			 * length check stops endless recursion when both are empty.
			 */
			public static String randomChar(int length, String notLike) {
				int total = 52;
				int arr[] = new int[total];
				int index = 0;
				for(int code = 65; code<= 90; code++){
					arr[index] = code;
					index++;
				}
				for(int code = 97; code<= 122; code++){
					arr[index] = code;
					index++;
				}
				String result = "";
				Random randomGenerator = new Random();
				for(int i=0; i<length; i++){
					int randomInt = randomGenerator.nextInt(total);			// 0-51
					result += (char) arr[randomInt];
				}
				if(result.equalsIgnoreCase(notLike) && length > 0) result = randomChar(length, notLike);
				return result;
			}
			
			/**
			 * Tries the store app's market: link first and falls back to the web page when
			 * ActivityNotFoundException shows no activity can handle it.
			 */
			public static void gotoGooglePlay(Activity act, String appPackageName){
				try {
				    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
				    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
				}
			}
			
			/**
			 * Returns versionName, or "-" if the package lookup throws, optionally prefixed with
			 * "SIR_"; a failed lookup with the prefix gives "SIR_-".
			 */
			public static String getAppVersion(Context context, boolean addSKCode){
				String SKCode = "SIR_";
				String version = "-";
				try {
					PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					version = pInfo.versionName;
				} catch (Exception e) {}
				if(addSKCode)	version = SKCode+version;
				return version;
			}
}

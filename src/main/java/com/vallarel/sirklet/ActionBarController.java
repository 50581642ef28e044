/*
 * Defines numeric tab indexes and string tags for fragments and dialogs, plus static state that
 * records the current tab and fragment. Most tags are a tab index, a separator and a name joined
 * together, so the leading number groups each screen under a tab. The helpers upper-case a title
 * into a TextView, show the block-device dialog under its tag, empty the support fragment back
 * stack, and post a system notification for message events. Each helper that needs an activity
 * takes it from Act_LoggedOn.getFragmentActivity(). All members are static, so the current-tab and
 * current-fragment fields are shared across the whole process.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.TextView;

import com.vallarel.sirklet.dialog.DialogFragmentBlockDevice;

import java.util.Locale;

@TargetApi(12)
public class ActionBarController {
	
	public final static int ANIMATION_DURATION = 100;
	/**
	 * Tab indexes run from 0 to 6 and are reused as the numeric prefix of the fragment tags below,
	 * so a tag's leading digit tells which tab it belongs to.
	 */
	public final static int LOGIN_TAB = 0;
	public final static int PROFILE_TAB = 1;
	public final static int CHAT_TAB = 2;
	public final static int FORUM_TAB = 3;
	public final static int ALL_MEMBER_TAB = 4;
	public final static int UNDANGVIASMS_TAB = 5;
	public final static int NOTIFICATION_TAB = 6;
	
	/**
	 * Starts at 0, the same value as LOGIN_TAB.
	 */
	public static int CURRENT_TAB = 0;
	public static boolean actionBarIsAnimating = false;
	
	/**
	 * Because this field is not final, the tags built from it are not compile-time constants; they
	 * are computed once when the class initializes, so changing separator later leaves existing
	 * tags unchanged.
	 */
	public static String separator = "-";
	/**
	 * Tags with no numeric prefix, such as this one, are not tied to any tab index.
	 */
	public final static String TAG_ConferenceMember = "conferencemember";
	public final static String TAG_Setting = "setting";
	public final static String TAG_SettingTheme = "settingtheme";
	public final static String TAG_SettingWallpaper = "settingwallpaper";
	public final static String TAG_ViewPhoto = "viewphoto";
	public final static String TAG_MainMenu = "mainmenu";
	/**
	 * The int is converted by string concatenation, so with ALL_MEMBER_TAB = 4 this tag is
	 * "4-allmember".
	 */
	public final static String TAG_AllMember = ALL_MEMBER_TAB+separator+"allmember";
	public final static String TAG_PhoneContact = "phonecontact";
	public final static String TAG_UndanganViaSMS = UNDANGVIASMS_TAB+separator+"undanganviasms";
	public final static String TAG_KirimUndanganViaSMS = UNDANGVIASMS_TAB+separator+"kirimundanganviasms";
	public final static String TAG_BrowsePicture = PROFILE_TAB+separator+"browsepicture";
	public final static String TAG_CropImage = PROFILE_TAB+separator+"cropImage";
	public final static String TAG_notification = 	NOTIFICATION_TAB+separator+"notification";

	/**
	 * Dialog tags use literal prefixes rather than the tab constants: 2 equals CHAT_TAB, giving
	 * "2-dialogfragmentbackup", while the date picker uses 1 (PROFILE_TAB) and the block-device
	 * dialog uses 0 (LOGIN_TAB).
	 */
	public final static String TAG_DialogFragmentBackup = 2+separator+"dialogfragmentbackup";
	public final static String TAG_DialogFragmentDatePicker = 1+separator+"dialogfragmentdatepicker";
	public final static String TAG_DialogFragmentDeleteChat = 2+separator+"dialogfragmentdeletechat";
	public final static String TAG_DialogFragmentDeleteContactGroup = 2+separator+"dialogfragmentdeletecontactgroup";
	public final static String TAG_DialogFragmentEditGroup = 2+separator+"dialogfragmenteditgroup";
	public final static String TAG_DialogFragmentGroupPicture = 2+separator+"dialogfragmentgrouppicture";
	public final static String TAG_DialogFragmentInvite = 2+separator+"dialogfragmentinvite";
	public final static String TAG_DialogFragmentNewContactGroup = 2+separator+"dialogfragmentnewcontactgroup";	
	public final static String TAG_DialogFragmentLamaPenyimpanan = 2+separator+"dialogfragmentlamapenyimpanan";	
	public final static String TAG_DialogFragmentNewConference = 2+separator+"dialogfragmentnewConference";
	public final static String TAG_DialogFragmentNewGroupChat = 2+separator+"dialogfragmentnewgroupchat";
	public final static String TAG_DialogFragmentPemilihanGrupKontak = 2+separator+"dialogfragmentpemilihangrupkontak";	
	public final static String TAG_DialogFragmentPenghapusanBroadcast = 2+separator+"dialogfragmentpenghapusanbroadcast";
	public final static String TAG_DialogFragmentRate = 2+separator+"dialogfragmentrate";
	public final static String TAG_DialogFragmentGotopage = 2+separator+"dialogfragmentgotopage";
	public final static String TAG_DialogFragmentRestore = 2+separator+"dialogfragmentrestore";
	public final static String TAG_DialogFragmentViewFriendSuggestion = 2+separator+"dialogfragmentviewfriendsuggestion";
	public final static String TAG_DialogFragmentViewInvitation = 2+separator+"dialogfragmentviewinvitation";
	public final static String TAG_DialogFragmentWarning = 2+separator+"dialogfragmentwarning";
	public final static String TAG_DialogFragmentBlockDevice = 0+separator+"dialogfragmentblockdevice";
	
	public final static String TAG_updateVersion = "updateVersion";

	// HOME
	public final static String TAG_LoadingHome = 0+separator+"loadinghome";

	public final static String TAG_LoginHome = 0+separator+"loginhome";
	public final static String TAG_Register1 = 0+separator+"register1";
	public final static String TAG_Register2 = 0+separator+"register2";
	public final static String TAG_ForgetQA = 0+separator+"forgetQA";
	public final static String TAG_Invitation1 = 0+separator+"invitation1";
	public final static String TAG_Login1 = 0+separator+"login1";
	public final static String TAG_Login2 = 0+separator+"login2";
	
	// PROFILE
	public final static String TAG_TimelineViewProfile = PROFILE_TAB+separator+"timelineviewprofile";
	public final static String TAG_ViewMyProfile = PROFILE_TAB+separator+"viewmyprofile";	
	public final static String TAG_ViewOthersProfile = PROFILE_TAB+separator+"viewothersprofile";
	public final static String TAG_UpdateProfile = PROFILE_TAB+separator+"updateprofile";
	public final static String TAG_RecentUpdate = PROFILE_TAB+separator+"recentupdate";
	// CHAT
	public final static String TAG_ChatList = CHAT_TAB+separator+"chatlist";
	public final static String TAG_ChatListOpen = CHAT_TAB+separator+"chatlistopen";
	public final static String TAG_Single_Chat = CHAT_TAB+separator+"singlechat";
	public final static String TAG_Conference_Chat = CHAT_TAB+separator+"conferencechat";
	public final static String TAG_VIEWCONFERENCEMEMBER = CHAT_TAB+separator+"viewconferencemember";
	public final static String TAG_DaftarKontak = CHAT_TAB+separator+"daftarkontak";
	public final static String TAG_DaftarKontakOpen = CHAT_TAB+separator+"daftarkontakopen";
	public final static String TAG_Pending = CHAT_TAB+separator+"pending";
	public final static String TAG_PendingOpen = CHAT_TAB+separator+"pendingopen";
	public final static String TAG_Disarankan = CHAT_TAB+separator+"disarankan";
	public final static String TAG_DisarankanOpen = CHAT_TAB+separator+"disarankanopen";
	public final static String TAG_Broadcast = CHAT_TAB+separator+"broadcast";
	public final static String TAG_NewBroadcast = CHAT_TAB+separator+"newbroadcast";
	public final static String TAG_DaftarGroup = CHAT_TAB+separator+"daftargroup";
	public final static String TAG_UndanganGroup = CHAT_TAB+separator+"undangangroup";
	public final static String TAG_UndanganGroupOpen = CHAT_TAB+separator+"undangangroupopen";
	public final static String TAG_UndanganDikirim = CHAT_TAB+separator+ "undangandikirim";
	public final static String TAG_UndanganDikirimOpen = CHAT_TAB+separator+ "undangandikirimopen";
	public final static String TAG_GroupProfile = CHAT_TAB+separator+"groupprofile";
	public final static String TAG_GroupProfileHakAkses = CHAT_TAB+separator+"groupprofilehakakses";
	public final static String TAG_GroupChatList = CHAT_TAB+separator+"groupchatlist";
	public final static String TAG_GroupPictureList = CHAT_TAB+separator+"grouppicturelist";
	public final static String TAG_GroupPicture = CHAT_TAB+separator+"grouppicture";
	public final static String TAG_GroupMemberList = CHAT_TAB+separator+"groupmemberlist";
	public final static String TAG_Group_Chat = CHAT_TAB+separator+"groupchat";
	
	// FORUM
	public final static String TAG_Forum = FORUM_TAB+separator+"forum";
	public final static String TAG_ForumHome = FORUM_TAB+separator+"forumhome";
	public final static String TAG_ForumSearchThread = FORUM_TAB+separator+"forumsearchthread";
	public final static String TAG_ForumCategory = FORUM_TAB+separator+"forumcategory";
	public final static String TAG_ForumThreadList = FORUM_TAB+separator+"forumthreadlist";
	public final static String TAG_ForumOpenThread = FORUM_TAB+separator+"forumopenthread";
	public final static String TAG_ForumInputThread = FORUM_TAB+separator+"ForumInputThread";
	public final static String TAG_ForumInputComment = FORUM_TAB+separator+"ForumInputComment";
	public final static String TAG_Forum_Chat = FORUM_TAB+separator+"forumchat";
	public final static String TAG_Forum_List = FORUM_TAB+separator+"forumlist";
	public final static String TAG_ForumFavorite = FORUM_TAB+separator+"forumfavorite";
	public final static String TAG_ForumMyThread = FORUM_TAB+separator+"forummythread";
	public final static String TAG_ForumReportThread = FORUM_TAB+separator+"forumreportthread";
	public final static String TAG_ForumReportComment = FORUM_TAB+separator+"forummreportcomment";
	
	public final static String TAG_ForumSellNBuy = FORUM_TAB+separator+"forumsellnbuy";
	public final static String TAG_ForumOpenSellNBuyThread = FORUM_TAB+separator+ "forumopensellbuythread";
	public final static String TAG_ForumInputSellNBuyThread = FORUM_TAB+separator+"ForumInputSellNBuyThread";
	
	// public
	public static boolean isGoToMainMenu = false;
		
	/**
	 * Both the top and the current fragment tag start as "0-loadinghome", the loading screen under
	 * the login tab.
	 */
	public static String TOP_FRAGMENT = TAG_LoadingHome;
	public static String CURRENT_FRAGMENT_TAG=TAG_LoadingHome; // save current fragment tag to know current fragment
	/**
	 * A fixed key name for a Bundle entry, not a fragment tag itself.
	 */
	public static String CURRENT_FRAGMENT = "CurrentFragment"; // save current fragment tag for bundle
	
	static ContentObserver obs;
	
	static boolean notifSingleChat=false, notifConferenceChat=false, notifForumChat=false, notifFR=false;
	static boolean notifFS=false, notifBroadcast=false, notifGroupTopic=false, notifGroupPicComment=false;
	static boolean notifInGR=false, notifOutGR=false, notifFav=false;
	
    public static void setUpTheme(Activity act) {
			
	}

	
	
    // setup panel bar
	public static void setUpPanelBar(FragmentActivity act){
		
	}
		
	public static void setUpActionBar(FragmentActivity act) {

		
	}
		
	public static void setUpActionBarRightButton(FragmentActivity act, Drawable image, View.OnClickListener ocl) {
		
	}
		
	public static void setUpActionBarListener(FragmentActivity act) {
		
	}
		
	public static void setHomeButtonEnable(FragmentActivity act, boolean enable){

	}
	
	public static void setNotifButtonEnable(FragmentActivity act, boolean enable){

	}
	
	/**
	 * Writes the title upper-cased, so "chat list" is shown as "CHAT LIST"; a null inTitle fails
	 * at toString().
	 */
	public static void setPageTitle(TextView inTv, CharSequence inTitle){
		// Locale.US keeps the conversion the same on every device, so locale rules such as Turkish
		// dotted and dotless i cannot alter the letters.
		String act_title = (inTitle.toString()).toUpperCase(Locale.US);
		inTv.setText(act_title);
	}
	
	/**
	 * Shows the dialog through the support fragment manager under the tag
	 * "0-dialogfragmentblockdevice"; unlike clearHistory there is no null check, so
	 * Act_LoggedOn.getFragmentActivity() must return an activity before this is called.
	 */
	public static void dialog_BlockDevice(){
	    DialogFragmentBlockDevice dialog = new DialogFragmentBlockDevice();
		dialog.show(Act_LoggedOn.getFragmentActivity().getSupportFragmentManager(), TAG_DialogFragmentBlockDevice);	
	}
	
	/**
	 * Removes every fragment transaction from the back stack; does nothing when no activity is
	 * available or the stack is already empty.
	 */
	public static void clearHistory(){
		if(Act_LoggedOn.getFragmentActivity() != null){		
			// The count check skips the pop when there is nothing on the stack.
			if(Act_LoggedOn.getFragmentActivity().getSupportFragmentManager().getBackStackEntryCount() > 0){
				// remove all history fragment
				Act_LoggedOn.getFragmentActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}	
	}
	
	/**
	 * Posts a system notification whose text is the sender and message; refId is not read here.
	 */
	public static void notification1(int type, String refId, String userName, String content){
		 boolean retval=false;
		
		 
		 // A notification is posted for any type while the app is not running, but only for types
		 // 1, 2, 3, 4, 5, 6, 8, 9, 10 and 13 while it is running. For example, type 7 with the app
		 // running leaves retval false and nothing is shown, while type 7 with the app not running
		 // is shown.
		 if(!Act_LoggedOn.appIsRunning()){
			 retval= true;
		 }else if(type==1){
			retval= true;
		 }else if(type==2){
			retval= true;
		 }else if(type==4){
			retval= true;
		 }else if(type==13){
			retval= true;
		 }else if(type==5){
			retval= true;
		 }else if(type==6 || type==10 || type==9 || type==8){
			retval= true;
		 }else if(type==3){
			retval=true;
		 }
		 
		 if(retval==true){
			NotificationManager mNotificationManager;
			// The notification service and builder both use the application context of the
			// activity from Act_LoggedOn, so that activity must be non-null here as well.
			mNotificationManager = (NotificationManager)
					 Act_LoggedOn.getFragmentActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mBuilder= new NotificationCompat.Builder(Act_LoggedOn.getFragmentActivity().getApplicationContext());
			// Auto-cancel dismisses the notification when the user taps it.
			mBuilder.setAutoCancel(true);
			// The text joins sender and message with a colon, so userName "a" and content "hi"
			// give "a: hi".
			mBuilder.setContentTitle("Sirklet")
					.setContentText(userName+ ": "+content)
					.setSmallIcon(R.drawable.logo);
	
			// Request code 0 and flags 0 wrap the activity's current intent, so tapping the
			// notification relaunches with whatever intent that activity was started with.
			PendingIntent in = PendingIntent.getActivity(Act_LoggedOn.getFragmentActivity().getApplicationContext(), 0, Act_LoggedOn.getFragmentActivity().getIntent(), 0);
			// Because notify below always uses id 0, each new notification replaces the previous
			// one instead of stacking, so only the latest message stays visible.
			mBuilder.setContentIntent(in);
			
			// Builds the notification and issues it.
			mNotificationManager.notify(0, mBuilder.build());
		}
	}
}

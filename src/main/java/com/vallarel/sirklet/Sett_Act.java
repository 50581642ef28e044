/*
 * Settings screen that loads five stored preferences into radio groups, saves each radio change
 * back to storage, and sends taps on headers and rows to either expand or collapse a section or
 * open another screen. onCreate binds every view and sets the saved checks before it attaches any
 * listener. Reset and resync both read the Config table first. If the first row's SYNC_STATUS is
 * not -1, the action is blocked with a one-button warning; otherwise a two-button confirmation
 * leads to resetAccount or ActionController.clearData. The dialog fields are shared between the
 * code that shows each dialog and the listeners that dismiss it.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Security;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.support.LoadingDialog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The activity is the single click listener and checked-change listener for all its own views, so
 * onClick and onCheckedChanged dispatch by comparing the source view or group against the stored
 * fields.
 */
@SuppressLint("NewApi")
public class Sett_Act extends Act_LoggedOn implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	public static final String KEY_CLASS_NAME = "key_class_name";
	private LinearLayout layoutFontSizeHeader, layoutNotifHeader,
			layoutLanguageHeader, layoutAccountHeader, layoutNotif,
			layoutDefaultPageHeader, layoutProfile, layoutSticker,
			layoutChatWallpaper, layoutTheme, layoutFontStyle, layoutHelp;
	private LinearLayout layoutAccount;
	private TextView tvFontSize, tvResync, tvNotifTone,
			tvLanguage, tvAccount, tvReset, tvNotif, tvNotifSound,
			tvNotifVibrate;
	private RadioButton radioFontS, radioFontM, radioFontL, radioNotifSoundOn,
			radioNotifSoundOff, radioNotifVibrateOn, radioNotifVibrateOff,
			radioLanguageIndo, radioLanguageEnglish, radioDP_Terrace,
			radioDP_Chat;
	private RadioGroup rgFont, rgNotifSound, rgNotifVibrate, rgDefaultPage,
			rgLanguage;
	private ImageView divider1, divider2, divider3;
	/**
	 * Built in onCreate and applied when the Indonesian radio button is chosen; it is null until
	 * onCreate has run.
	 */
	public Locale LOCALE_INDONESIA;
	/**
	 * These are fields rather than locals so the anonymous button listeners can dismiss a dialog
	 * that is assigned after they are created; each one is replaced with a new instance every time
	 * its dialog is shown.
	 */
	private DialogFragmentWarning dialogClearData,dialogWarningClearData,dialogResetFailed,dialogResetAccount;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpPanelBar(this);
		// The inflated root is kept in view, and every later findViewById and getContext call goes
		// through it.
		view = getView(R.layout.sett_act);

		layoutFontSizeHeader = (LinearLayout) view
				.findViewById(R.id.layoutFontSizeHeader);
		tvFontSize = (TextView) view.findViewById(R.id.tvFontSize);
		rgFont = (RadioGroup) view.findViewById(R.id.rgFont);
		radioFontS = (RadioButton) view.findViewById(R.id.radioFontS);
		radioFontM = (RadioButton) view.findViewById(R.id.radioFontM);
		radioFontL = (RadioButton) view.findViewById(R.id.radioFontL);

		layoutNotifHeader = (LinearLayout) view
				.findViewById(R.id.layoutNotifHeader);
		tvNotif = (TextView) view.findViewById(R.id.tvNotif);
		layoutNotif = (LinearLayout) view.findViewById(R.id.layoutNotif);
		tvNotifTone = (TextView) view.findViewById(R.id.tvNotifTone);
		divider1 = (ImageView) view.findViewById(R.id.divider1);
		tvNotifSound = (TextView) view.findViewById(R.id.tvNotifSound);
		rgNotifSound = (RadioGroup) view.findViewById(R.id.rgNotifSound);
		radioNotifSoundOn = (RadioButton) view
				.findViewById(R.id.radioNotifSoundOn);
		radioNotifSoundOff = (RadioButton) view
				.findViewById(R.id.radioNotifSoundOff);
		divider2 = (ImageView) view.findViewById(R.id.divider2);
		tvNotifVibrate = (TextView) view.findViewById(R.id.tvNotifVibrate);
		rgNotifVibrate = (RadioGroup) view.findViewById(R.id.rgNotifVibrate);
		radioNotifVibrateOn = (RadioButton) view
				.findViewById(R.id.radioNotifVibrateOn);
		radioNotifVibrateOff = (RadioButton) view
				.findViewById(R.id.radioNotifVibrateOff);

		layoutLanguageHeader = (LinearLayout) view
				.findViewById(R.id.layoutLanguageHeader);
		tvLanguage = (TextView) view.findViewById(R.id.tvLanguage);
		rgLanguage = (RadioGroup) view.findViewById(R.id.rgLanguage);
		rgDefaultPage = (RadioGroup) view.findViewById(R.id.rgDefaultPage);

		radioLanguageEnglish = (RadioButton) view
				.findViewById(R.id.radioLanguageEnglish);
		radioLanguageIndo = (RadioButton) view
				.findViewById(R.id.radioLanguageIndo);

		layoutAccountHeader = (LinearLayout) view
				.findViewById(R.id.layoutAccountHeader);
		layoutDefaultPageHeader = (LinearLayout) view
				.findViewById(R.id.layoutDefaultPageHeader);
		radioDP_Terrace = (RadioButton) view
				.findViewById(R.id.radioDP_Terrace);
		radioDP_Chat = (RadioButton) view.findViewById(R.id.radioDP_Chat);

		tvAccount = (TextView) view.findViewById(R.id.tvAccount);
		layoutAccount = (LinearLayout) view.findViewById(R.id.layoutAccount);
		tvResync = (TextView) view.findViewById(R.id.tvResync);
		divider3 = (ImageView) view.findViewById(R.id.divider3);
		tvReset = (TextView) view.findViewById(R.id.tvReset);

		layoutProfile = (LinearLayout) view.findViewById(R.id.layoutProfile);
		layoutSticker = (LinearLayout) view.findViewById(R.id.layoutSticker);
		layoutTheme = (LinearLayout) view.findViewById(R.id.layoutTheme);
		layoutChatWallpaper = (LinearLayout) view
				.findViewById(R.id.layoutChatWallpaper);
		layoutFontStyle = (LinearLayout) view.findViewById(R.id.layoutFontStyle);
		layoutHelp = (LinearLayout) view.findViewById(R.id.layoutHelp);

		LOCALE_INDONESIA = new Locale("in", "INDONESIAN");

		// All five keys are read in one call, and the returned array follows the same order:
		// data[0] is NOTIF_ALERT and data[4] is DEFAULT_PAGE. If this array is reordered, the
		// index checks below must be reordered with it.
		String[] arrPref = new String[] { "NOTIF_ALERT", "NOTIF_VIBRATE",
				"FONT", "LANG", "DEFAULT_PAGE" };
		String[] data = Ctrl_General.getSettingFromXML(view.getContext(),
				arrPref);
		// Values are matched ignoring case. A value that matches no branch leaves both buttons in
		// whatever state the layout gives them.
		if (data[0].equalsIgnoreCase("OPEN")) {
			radioNotifSoundOn.setChecked(true);
			radioNotifSoundOff.setChecked(false);
		} else if (data[0].equalsIgnoreCase("CLOSE")) {
			radioNotifSoundOn.setChecked(false);
			radioNotifSoundOff.setChecked(true);
		}

		if (data[1].equalsIgnoreCase("OPEN")) {
			radioNotifVibrateOn.setChecked(true);
			radioNotifVibrateOff.setChecked(false);
		} else if (data[1].equalsIgnoreCase("CLOSE")) {
			radioNotifVibrateOn.setChecked(false);
			radioNotifVibrateOff.setChecked(true);
		}

		if (data[2].equalsIgnoreCase("LARGE")) {
			radioFontL.setChecked(true);
			radioFontM.setChecked(false);
			radioFontS.setChecked(false);
		} else if (data[2].equalsIgnoreCase("MEDIUM")) {
			radioFontL.setChecked(false);
			radioFontM.setChecked(true);
			radioFontS.setChecked(false);
		} else if (data[2].equalsIgnoreCase("SMALL")) {
			radioFontL.setChecked(false);
			radioFontM.setChecked(false);
			radioFontS.setChecked(true);
		}

		if (data[3].equalsIgnoreCase("EN")) {
			radioLanguageEnglish.setChecked(true);
			radioLanguageIndo.setChecked(false);
		} else if (data[3].equalsIgnoreCase("IN")) {
			radioLanguageEnglish.setChecked(false);
			radioLanguageIndo.setChecked(true);
		}

		// DEFAULT_PAGE is stored as text: "2" selects chat and "1" selects terrace, the same
		// strings onCheckedChanged writes.
		if (data[4].equalsIgnoreCase("2")) {
			radioDP_Chat.setChecked(true);
			radioDP_Terrace.setChecked(false);
		} else if (data[4].equalsIgnoreCase("1")) {
			radioDP_Chat.setChecked(false);
			radioDP_Terrace.setChecked(true);
		}

		// Listeners are attached only after the saved state has been applied. If they were
		// attached earlier, the setChecked calls above would fire onCheckedChanged, save again
		// and, for font or language, restart the app.
		rgFont.setOnCheckedChangeListener(this);
		rgLanguage.setOnCheckedChangeListener(this);
		rgDefaultPage.setOnCheckedChangeListener(this);
		rgNotifSound.setOnCheckedChangeListener(this);
		rgNotifVibrate.setOnCheckedChangeListener(this);
		layoutFontSizeHeader.setOnClickListener(this);
		layoutNotifHeader.setOnClickListener(this);
		layoutLanguageHeader.setOnClickListener(this);
		layoutAccountHeader.setOnClickListener(this);
		layoutDefaultPageHeader.setOnClickListener(this);
		tvNotifTone.setOnClickListener(this);
		tvReset.setOnClickListener(this);
		tvResync.setOnClickListener(this);
		layoutProfile.setOnClickListener(this);
		layoutSticker.setOnClickListener(this);
		layoutTheme.setOnClickListener(this);
		layoutChatWallpaper.setOnClickListener(this);
		layoutFontStyle.setOnClickListener(this);
		layoutHelp.setOnClickListener(this);

		setContentView(view);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		// Each header toggles its section based on the body's current visibility. When the body is
		// GONE it is shown and the header is styled as expanded (true); otherwise it is hidden and
		// styled as collapsed (false). No separate expanded flag is kept.
		if (v.equals(layoutFontSizeHeader)) {
			if (rgFont.getVisibility() == View.GONE) {
				ActionController.setExpandableHeaderStyle1(sv, layoutFontSizeHeader, true);
				rgFont.setVisibility(View.VISIBLE);
			} else {
				ActionController.setExpandableHeaderStyle1(sv, layoutFontSizeHeader, false);
				rgFont.setVisibility(View.GONE);
			}
		} else if (v.equals(layoutNotifHeader)) {
			if (layoutNotif.getVisibility() == View.GONE) {
				ActionController.setExpandableHeaderStyle1(sv, layoutNotifHeader, true);
				layoutNotif.setVisibility(View.VISIBLE);
			} else {
				ActionController.setExpandableHeaderStyle1(sv, layoutNotifHeader, false);
				layoutNotif.setVisibility(View.GONE);
			}
		} else if (v.equals(layoutLanguageHeader)) {
			if (rgLanguage.getVisibility() == View.GONE) {
				ActionController.setExpandableHeaderStyle1(sv, layoutLanguageHeader, true);
				rgLanguage.setVisibility(View.VISIBLE);
			} else {
				ActionController.setExpandableHeaderStyle1(sv, layoutLanguageHeader, false);
				rgLanguage.setVisibility(View.GONE);
			}
		} else if (v.equals(layoutAccountHeader)) {
			if (layoutAccount.getVisibility() == View.GONE) {
				ActionController.setExpandableHeaderStyle1(sv, layoutAccountHeader, true);
				layoutAccount.setVisibility(View.VISIBLE);
			} else {
				ActionController.setExpandableHeaderStyle1(sv, layoutAccountHeader, false);
				layoutAccount.setVisibility(View.GONE);
			}
		} else if (v.equals(layoutDefaultPageHeader)) {
			if (rgDefaultPage.getVisibility() == View.GONE) {
				ActionController.setExpandableHeaderStyle1(sv, layoutDefaultPageHeader, true);
				rgDefaultPage.setVisibility(View.VISIBLE);
			} else {
				ActionController.setExpandableHeaderStyle1(sv, layoutDefaultPageHeader, false);
				rgDefaultPage.setVisibility(View.GONE);
			}
		}

		else if (v.equals(tvNotifTone)) {

		} else if (v.equals(tvReset)) {
			resetAccountPre();
		} else if (v.equals(tvResync)) {
			resync();
		} else if (v.equals(layoutProfile)) {
			ActionController.open_Sett_Profile_Act(this);
		} else if (v.equals(layoutSticker)) {
			ActionController.open_Sett_Sticker_Act(this);
		} else if (v.equals(layoutTheme)) {
			ActionController.open_SettingTheme(this);
		} else if (v.equals(layoutChatWallpaper)) {
			ActionController.open_SettingWallpaper(this);
		} else if (v.equals(layoutFontStyle)) {
			ActionController.open_SettingFontStyle(this);
		} else if (v.equals(layoutHelp)) {
			// Help is opened as a VIEW intent, so whichever installed app handles web addresses
			// shows the manual.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://help.example/SIRKLET#user_manual"));
			startActivity(i);
		}

	}

	/**
	 * Chooses the dialog shown before a reset. Only the first Config row is checked. If its
	 * SYNC_STATUS is not -1, a one-button sync warning appears and no reset is possible. If it is
	 * -1, a confirmation appears whose yes button calls resetAccount. For example, a first row
	 * with SYNC_STATUS 0 gives the warning, and -1 gives the confirmation.
	 */
	private void resetAccountPre() {
		
		ArrayList<Config> config;
	
	    config = dba.query_where(  Config.class, new Tbl_Config().getUri(), null, null);
	   
		
			if(config.size() > 0){
				if(config.get(0).SYNC_STATUS != -1){
					final View.OnClickListener listener1=new View.OnClickListener() {
							
						@Override
						public void onClick(View 	v) {
							dialogWarningClearData.dismiss();
						}
					};

					// Only a back button is offered here, so the reset cannot be reached while the
					// first Config row's SYNC_STATUS is not -1.
					dialogWarningClearData=new DialogFragmentWarning();
					dialogWarningClearData.show1Btn(getSupportFragmentManager(),view.getContext().getString(R.string.perhatian),view.getContext().getString(R.string.warningSync), view.getContext().getString(R.string.kembali),listener1 ); 
				}
				else{
					final View.OnClickListener listener1=new View.OnClickListener() {
							
						@Override
						public void onClick(View 	v) {
							dialogResetAccount.dismiss();
						}
					};
					final View.OnClickListener listener2=new View.OnClickListener() {
							
						@Override
						public void onClick(View 	v) {
							resetAccount();
						}
					};
				
					// The confirmation has two buttons: back, which only dismisses it, and yes,
					// which starts resetAccount.
					dialogResetAccount=new DialogFragmentWarning();
					dialogResetAccount.show2Btn(getSupportFragmentManager(),view.getContext().getString(R.string.perhatian),view.getContext().getString(R.string.warningResetAccount), view.getContext().getString(R.string.kembali),listener1, view.getContext().getString(R.string.ya),listener2 );

				}
			}
			else{
				// With no Config rows the status check is skipped, and the same confirmation is
				// shown as when SYNC_STATUS is -1.
				final View.OnClickListener listener1=new View.OnClickListener() {
						
					@Override
					public void onClick(View 	v) {
						dialogResetAccount.dismiss();
					}
				};
				final View.OnClickListener listener2=new View.OnClickListener() {
						
					@Override
					public void onClick(View 	v) {
						resetAccount();
					}
				};
			
				dialogResetAccount=new DialogFragmentWarning();
				dialogResetAccount.show2Btn(getSupportFragmentManager(),view.getContext().getString(R.string.perhatian),view.getContext().getString(R.string.warningResetAccount), view.getContext().getString(R.string.kembali),listener1, view.getContext().getString(R.string.ya),listener2 );
		
			}
		
	}

	/**
	 * Shows a non-cancelable loading dialog, then runs the reset call on a new thread so it does
	 * not block the UI thread. A non-null response with Status 1 is passed to
	 * ClientRcv_Security.resetuser. Any other outcome, including a null response, posts a failure
	 * dialog to the UI thread, because fragment dialogs have to be shown there.
	 */
	private void resetAccount() {
		final LoadingDialog loadingDialog = new LoadingDialog(view.getContext());
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		new  Thread(){
			@Override
			public void run() {
				ResponseData response = new	CtrlView_Security().resetUser(view.getContext());
				loadingDialog.dismiss();
				if(response!=null && response.Status==1){
					
					ClientRcv_Security.resetuser(view.getContext(), response);
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							final View.OnClickListener listener1=new View.OnClickListener() {
									
								@Override
								public void onClick(View 	v) {
									dialogResetFailed.dismiss();
								}
							};
							dialogResetFailed=new DialogFragmentWarning();
							dialogResetFailed.show1Btn(getSupportFragmentManager(),view.getContext().getString(R.string.perhatian),view.getContext().getString(R.string.warningResetFailed), view.getContext().getString(R.string.batal),listener1 ); 
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Uses the same gate as resetAccountPre: if the first Config row's SYNC_STATUS is not -1, only
	 * the sync warning is shown. An empty table or a status of -1 leads to a confirmation whose
	 * yes button starts the data clear.
	 */
	private void resync() {
		ArrayList<Config> config;
		
	    config = dba.query_where(  Config.class, new Tbl_Config().getUri(), null, null);
	   
		
			if(config.size() > 0){
				if(config.get(0).SYNC_STATUS != -1){
					final View.OnClickListener listener1=new View.OnClickListener() {
							
						@Override
						public void onClick(View 	v) {
							dialogWarningClearData.dismiss();
						}
					};

					dialogWarningClearData=new DialogFragmentWarning();
					dialogWarningClearData.show1Btn(getSupportFragmentManager(),view.getContext().getString(R.string.perhatian),view.getContext().getString(R.string.warningSync), view.getContext().getString(R.string.kembali),listener1 ); 
				}
				else{
					final View.OnClickListener listener1=new View.OnClickListener() {
							
						@Override
						public void onClick(View 	v) {
							dialogClearData.dismiss();
						}
					};
					final View.OnClickListener listener2=new View.OnClickListener() {
							
						@Override
						public void onClick(View 	v) {
							// The confirmation is dismissed before the loading dialog appears so
							// the two are not stacked, and the loading dialog is passed to
							// ActionController.clearData together with this activity.
							dialogClearData.dismiss();
							final LoadingDialog loadingDialog = new LoadingDialog(view.getContext());
							loadingDialog.setCancelable(false);
							loadingDialog.show();
							ActionController.clearData(Sett_Act.this, loadingDialog);
						}
					};
				
					dialogClearData=new DialogFragmentWarning();
					dialogClearData.show2Btn(getSupportFragmentManager(),view.getContext().getString(R.string.perhatian),view.getContext().getString(R.string.warningResync), view.getContext().getString(R.string.kembali),listener1, view.getContext().getString(R.string.ya),listener2 );

				}
			}
			else{
				final View.OnClickListener listener1=new View.OnClickListener() {
						
					@Override
					public void onClick(View 	v) {
						dialogClearData.dismiss();
					}
				};
				final View.OnClickListener listener2=new View.OnClickListener() {
						
					@Override
					public void onClick(View 	v) {
						dialogClearData.dismiss();
						final LoadingDialog loadingDialog = new LoadingDialog(view.getContext());
						loadingDialog.setCancelable(false);
						loadingDialog.show();
						ActionController.clearData(Sett_Act.this, loadingDialog);
					}
				};
			
				dialogClearData=new DialogFragmentWarning();
				dialogClearData.show2Btn(getSupportFragmentManager(),view.getContext().getString(R.string.perhatian),view.getContext().getString(R.string.warningResync), view.getContext().getString(R.string.kembali),listener1, view.getContext().getString(R.string.ya),listener2 );
		
			} 
	}

	/**
	 * Saves the newly checked option under its key, using the same strings onCreate reads back.
	 * Notification changes are only saved. Font and language changes also restart the app and then
	 * open this screen again. Default-page changes are saved with a false final argument and
	 * immediately open the chosen page.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The group is identified by comparing it with the fields and the button by its id. An id
		// that matches no branch saves nothing for that group.
		if (group.equals(rgNotifSound)) {
			if (radioNotifSoundOn.getId() == checkedId) {
				Ctrl_General.saveSettingToXML(view.getContext(), "NOTIF_ALERT",
						"OPEN", true);
			} else if (radioNotifSoundOff.getId() == checkedId) {
				Ctrl_General.saveSettingToXML(view.getContext(), "NOTIF_ALERT",
						"CLOSE", true);
			}
		} else if (group.equals(rgNotifVibrate)) {
			if (radioNotifVibrateOn.getId() == checkedId) {
				Ctrl_General.saveSettingToXML(view.getContext(),
						"NOTIF_VIBRATE", "OPEN", true);
			} else if (radioNotifVibrateOff.getId() == checkedId) {
				Ctrl_General.saveSettingToXML(view.getContext(),
						"NOTIF_VIBRATE", "CLOSE", true);
			}
		} else if (group.equals(rgFont)) {
			if (radioFontL.getId() == checkedId) {
				Ctrl_General.saveSettingToXML(view.getContext(), "FONT",
						"LARGE", true);
				ActionController.restartApp(this);
			} else if (radioFontM.getId() == checkedId) {
				Ctrl_General.saveSettingToXML(view.getContext(), "FONT",
						"MEDIUM", true);
				ActionController.restartApp(this);
			} else if (radioFontS.getId() == checkedId) {
				Ctrl_General.saveSettingToXML(view.getContext(), "FONT",
						"SMALL", true);
				ActionController.restartApp(this);

			}
			// Called after whichever font branch ran, including when checkedId matched none of
			// them.
			ActionController.open_Sett_Act(this);
		} else if (group.equals(rgLanguage)) {
			if (radioLanguageEnglish.getId() == checkedId) {
				Ctrl_General.saveSettingToXML(view.getContext(), "LANG", "EN",
						true);

				// The locale is set on the Configuration of the context's resources and written
				// back with updateConfiguration, using the current display metrics so only the
				// locale changes.
				Configuration config = view.getContext().getResources()
						.getConfiguration();
				config.locale = Locale.ENGLISH;
				view.getContext()
						.getResources()
						.updateConfiguration(
								config,
								view.getContext().getResources()
										.getDisplayMetrics());
				ActionController.restartApp(this);

			} else if (radioLanguageIndo.getId() == checkedId) {
				Ctrl_General.saveSettingToXML(view.getContext(), "LANG", "IN",
						true);

				Configuration config = view.getContext().getResources()
						.getConfiguration();
				config.locale = LOCALE_INDONESIA;
				view.getContext()
						.getResources()
						.updateConfiguration(
								config,
								view.getContext().getResources()
										.getDisplayMetrics());
				ActionController.restartApp(this);
			}
			ActionController.open_Sett_Act(this);
		} else if (group.equals(rgDefaultPage)) {
			// Choosing chat stores "2" and opens the chat list. Choosing terrace stores "1" and
			// opens the timeline for the current user's profile id.
			if (radioDP_Chat.getId() == checkedId) {
				Ctrl_General.saveSettingToXML(view.getContext(),
						"DEFAULT_PAGE", "2", false);
				ActionController.open_ChatList(this, false);
			} else if (radioDP_Terrace.getId() == checkedId) {
				Ctrl_General.saveSettingToXML(view.getContext(),
						"DEFAULT_PAGE", "1", false);
				ActionController.open_Trc_Timeline_Act(this,ActionController.actionGetMyProfileID(this));
			}
		}
	}
}

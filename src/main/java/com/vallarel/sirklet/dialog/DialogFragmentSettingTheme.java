/*
 * Shows one theme record, looked up by the local id passed in the arguments, as a dialog with a
 * preview image, logo, name, author, expiry, description, cost and an action button. setAttr reads
 * that record and the diamond-cost table and redraws every view. It runs once while the dialog is
 * built and again through a ContentObserver whenever the emo-group table URI reports a change. The
 * observer is only registered between onResume and onStop. Depending on the installed package, the
 * button's click installs the theme package, warns before a forced reinstall, or saves the theme's
 * server id as the preference and restarts the app.
 */
package com.vallarel.sirklet.dialog;

import android.app.Dialog;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.DiamondCostModel;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_DiamondCost;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.theme.ThemeController;

public class DialogFragmentSettingTheme extends SirkletDialogFragment {
	private ImageView imageView;
	private ImageView logo;
	private TextView tvName, tvBy,tvDuration, tvCost, tvDesc;
	private Button btn;
	private ProgressBar progressBar;
	private DBAccess dba;
	private ContentObserver obs;
	private int localEmoGroupId; //currently using emoGrup's LocalId
	/**
	 * Copied from the record's SERVER_ID in setAttr and stays 0 until a record is found; the click
	 * handler treats 0 as "save and restart" rather than install.
	 */
	private int serverEmoGroupId;
	private String previewPath,logoPath;
	/**
	 * Holds the last dot-separated part of the applied theme package name, and is compared with
	 * record names to disable the button for the theme already in use.
	 */
	private String appliedThemeName;
	private ThemeController tc;
	private SetupView setupView;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = getView(R.layout.dialogfragment_settingtheme);		
		tc = new ThemeController();
		appliedThemeName = tc.getAppliedThemePackageName(view.getContext());
		// For a package name a.b.c this keeps c; a name with no dot is kept whole.
		appliedThemeName = appliedThemeName.split("\\.")[appliedThemeName.split("\\.").length-1];
		dba = new DBAccess(view.getContext());
		setupView = new SetupView(getActivity());
		
		// Without arguments localEmoGroupId stays 0 and setAttr queries id 0.
		Bundle bundle = getArguments();
		if (bundle != null) {
			localEmoGroupId = bundle.getInt("marketId"); //receiving emoGrpId as marketId
		}

		// LAYOUT COMPONENT
		imageView = (ImageView) view.findViewById(R.id.imageView);
		logo = (ImageView) view.findViewById(R.id.logo);
		btn = (Button) view.findViewById(R.id.btn);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		tvName = (TextView) view.findViewById(R.id.tvName);
		tvBy = (TextView) view.findViewById(R.id.tvBy);
		tvDuration = (TextView) view.findViewById(R.id.tvDuration);
		tvCost = (TextView) view.findViewById(R.id.tvCost);
		tvDesc = (TextView) view.findViewById(R.id.tvDesc);
		
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// An empty BitmapDrawable replaces the window's default background, so only the inflated
		// layout is drawn.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources()));

		// The first fill runs before the observer exists, so the dialog never waits for a change
		// notification to show data.
		setAttr();
		// refresh the dialog whenever the emoGroup table changes
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				setAttr();
			}
		};
		
		return dialog;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Unregistering first keeps a single registration when onResume runs again without an
		// onStop in between. With notifyForDescendants false, only changes reported for the table
		// URI itself are delivered.
		view.getContext().getContentResolver().unregisterContentObserver(obs);
		view.getContext().getContentResolver().registerContentObserver(new Tbl_EmoGroup().getUri(), false, obs);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		view.getContext().getContentResolver().unregisterContentObserver(obs);		
	}
	
	/**
	 * Does nothing when the record is missing; otherwise every view is overwritten, so repeated
	 * calls are safe to run on each change.
	 */
	private void setAttr() {
		EmoGroupModel egm = dba.query_byID(EmoGroupModel.class, new Tbl_EmoGroup().getUri(),  localEmoGroupId);
				
		if (egm!=null) {
			serverEmoGroupId = egm.SERVER_ID;
			previewPath = ActionController.getThemeImageFullPath(egm.NAME, "_preview");
			logoPath = ActionController.getThemeImageFullPath(egm.NAME, "_icon");
			
			try {
				// With DOWNLOAD_STATUS 1 bundled drawables are used and no file is read.
				if (egm.DOWNLOAD_STATUS==1){ //set default preview as resource instead of set difrent path
					imageView.setImageResource(R.drawable.default_themelist); 
				} else {
					// createFromPath returns null when the file is absent or cannot be decoded;
					// the preview is then cleared and a download is requested for the record's
					// server id.
					Drawable drw_preview = Drawable.createFromPath(previewPath);
					if (drw_preview!=null) {
						imageView.setImageDrawable(drw_preview);
					} else { //retry to download
						imageView.setImageDrawable(null);
						CtrlView_General.downloadThemeImageAndSaveToOutboxTmp(view.getContext(), egm.SERVER_ID, "_preview", false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			
			try {
				if (egm.DOWNLOAD_STATUS==1){ //set default preview as resource instead of set difrent path
					logo.setImageResource(R.drawable.preview_0);
				} else {
					Drawable drw_icon = Drawable.createFromPath(logoPath);
					if (drw_icon!=null) {
						logo.setImageDrawable(drw_icon);
					} else {
						// A missing icon only falls back to the loading placeholder; unlike the
						// preview, no download is requested.
						logo.setImageResource(R.drawable.def_thumbnailloading);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			tvName.setText(egm.NAME);
			tvBy.setText(getString(R.string.oleh) + " " + egm.CREATED_BY);
					
			String durationStart = egm.DATE_START;
			String durationEnd = egm.DATE_END;
			// A null or empty end value, or one equal to the fixed string, shows noExpire;
			// otherwise only the end value is shown, reformatted as dd MMM yyyy after "exp: ".
			if (durationEnd!=null && !durationEnd.equalsIgnoreCase("") && !durationEnd.equals("2050-12-31 00:00:00")) {
				if (durationEnd!=null && !durationEnd.equalsIgnoreCase("") && !durationEnd.equals("2050-12-31 00:00:00")) {
					 DateTime.getDisplayDate(durationStart, "dd MMM yyyy");
					 durationEnd = DateTime.getDisplayDate(durationEnd, "dd MMM yyyy");
					tvDuration.setText("exp: " + durationEnd);				
				} else { tvDuration.setText(getString(R.string.noExpire));}
			} else { tvDuration.setText(getString(R.string.noExpire));}
			
			if (egm.DESCRIPTION!=null && !egm.DESCRIPTION.equalsIgnoreCase("")) {
				tvDesc.setVisibility(View.VISIBLE);
				tvDesc.setText(egm.DESCRIPTION);
			} else {
				tvDesc.setVisibility(View.GONE);
			}
			
			//SET COST
			boolean isBought = false;
			// Any cost row whose Feature equals the record TYPE and whose RefId equals the local
			// id marks the theme as purchased; otherwise the price is drawn from DIAMOND_COST.
			DiamondCostModel dmCost = dba.query_first(DiamondCostModel.class, new Tbl_DiamondCost().getUri(), "Feature = ? AND RefId = ?", 
					new String[]{egm.TYPE+"", localEmoGroupId+""}, null);
			if (dmCost!=null) {
				isBought = true;
			}
			if (isBought) {
				tvCost.setText(Html.fromHtml("<font color='red'>" + getString(R.string.purchased) + "</font>"));
			} else {
				ActionController.setMarketCost(view.getContext(), setupView, tvCost, egm.DIAMOND_COST);
			}
			
			// Statuses 3 and 4 show the spinner and a disabled button. Status 1, or a downloaded
			// or installed package, shows an enabled button. Any other case hides both.
			if (egm.DOWNLOAD_STATUS == 3) {
				btn.setText(getString(R.string.strDownload));
				progressBar.setVisibility(View.VISIBLE);
				btn.setVisibility(View.VISIBLE);
				btn.setEnabled(false);
			} else if (egm.DOWNLOAD_STATUS==1 || tc.checkDownloadedApk(view.getContext(),  egm.NAME) || tc.checkInstalledApk(view.getContext(), egm.NAME)) {
				btn.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);	
				btn.setEnabled(true);
				if (egm.DOWNLOAD_STATUS==1) {
					btn.setText(getText(R.string.buttonTerapkan));
				} else {
					// Installed and passing the version check shows apply, installed but failing
					// shows reinstall, and not installed shows install.
					if (tc.checkInstalledApk(view.getContext(), egm.NAME)) {
						if (tc.checkApkVersion(view.getContext(), egm.NAME)) { //close app then set installed theme by dialog
							btn.setText(view.getContext().getText(R.string.buttonTerapkan));
						} else {  //close app then install apk and set by dialog
							btn.setText(view.getContext().getText(R.string.buttonReinstall));
						}
					} else { //if installed apk not found => prompt install apk
						btn.setText(view.getContext().getText(R.string.buttonInstall));
					}
				}
				
				btn.setOnClickListener(new View.OnClickListener() {
					// The listener keeps the server id and name from the setAttr call that created
					// it; each later call installs a new listener in its place.
					int themeSId = serverEmoGroupId;
					String name = egm.NAME;
					
					@Override
					public void onClick(View v) {
						//prompt instruction to apply new theme, in which old theme should be uninstall first, then reinstall the new one
						if (themeSId!=0 && !tc.checkApkVersion(view.getContext(), egm.NAME) && tc.checkInstalledApk(view.getContext(), name)) {
							View.OnClickListener listener = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									tc.installApk(view.getContext(), name); //force installApk
								}
							};
							DialogFragmentWarning dialogWarning = new DialogFragmentWarning();
							dialogWarning.show1Btn(getActivity().getSupportFragmentManager(), getText(R.string.note).toString(), 
									getText(R.string.noteThemeSetting1).toString()+ " " + name + " " +
									getText(R.string.noteThemeSetting2).toString() + " " + 
									getText(R.string.noteThemeLast).toString() + " " + name +".",
									"OK", listener);
						} else if (themeSId!=0 && !tc.checkInstalledApk(view.getContext(), name)) {
							tc.installApk(view.getContext(), name); 
						} else {
							//UPDATE INFO - SERVER_ID to be applied
							ThemeController tc = new ThemeController();
							// The preference stores the server id, not the local id.
							tc.saveThemePreferences(view.getContext(), themeSId);
							ActionController.restartApp(getActivity()); 
						}
					}
				});
			} else if (egm.DOWNLOAD_STATUS == 4) {
				btn.setText(getString(R.string.remove));
				progressBar.setVisibility(View.VISIBLE);
				btn.setEnabled(false);
				btn.setVisibility(View.VISIBLE);
			} else {
				btn.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
			
			// This overrides every earlier setEnabled for all statuses but 3 and 4, so the currently
			// applied theme can never be re-applied.
			if (egm.DOWNLOAD_STATUS!=3 && egm.DOWNLOAD_STATUS!=4) {
				// An applied name of "sirklet" matches the record named "Default". Otherwise
				// spaces are dropped from the record name before a case-insensitive compare, so
				// "Ocean Blue" matches an applied "oceanblue".
				if (appliedThemeName.equalsIgnoreCase("sirklet") && egm.NAME.equalsIgnoreCase("Default")) {
					btn.setEnabled(false);
				} else if (egm.NAME.replace(" ", "").equalsIgnoreCase(appliedThemeName)) {
					btn.setEnabled(false);
				} else {
					btn.setEnabled(true);
				}	
			}
		}
	}

}

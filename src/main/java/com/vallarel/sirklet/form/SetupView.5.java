package com.vallarel.sirklet.form;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.LoadingButton;

/**
 * Each public method takes the inflated root of one screen or list row, finds its children by id
 * and applies theme styles to them. Nothing here sets content. The casts require each id in the
 * layout to have the declared widget type, or a ClassCastException is thrown.
 */
public class SetupView {
	
	private ThemeManager tm;
	
	/**
	 * Outer style code 22 is shared with ru_listitem_text_sticker and the settings box, so these
	 * containers are styled alike.
	 */
	public void ru_listitem_profile(View v) {
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout);
		tm.setLinearLayoutStyle(layout, 22);
		
		Username userName = (Username) v.findViewById(R.id.userName);
		tm.setTextView(userName, 0, 1);
		TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
		tm.setTextView(tvDate, 0);
		EmoTextView etvStatus = (EmoTextView) v.findViewById(R.id.etvStatus);
		tm.setTextView(etvStatus, 1);
	}
	
	public void ru_listitem_share(View v) {
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.layout);
		tm.setRelativeLayoutStyle(layout, 6);
		
		Username userName = (Username) v.findViewById(R.id.userName);
		tm.setTextView(userName, 0, 1);
		TextView repostTitle = (TextView) v.findViewById(R.id.repostTitle);
		tm.setTextView(repostTitle, 0);
		TextView tvRepostDate = (TextView) v.findViewById(R.id.tvRepostDate);
		tm.setTextView(tvRepostDate, 0);
		TextView tvCount = (TextView) v.findViewById(R.id.tvCount);
		tm.setTextView(tvCount, 0);

		ImageView hDivider1 = (ImageView) v.findViewById(R.id.hDivider1);
		tm.setDividerSmallWithoutPadding(hDivider1);
		
		TextView sharedTitle = (TextView) v.findViewById(R.id.sharedTitle);
		tm.setTextView(sharedTitle, 1, 1);
		TextView tvShareDate = (TextView) v.findViewById(R.id.tvShareDate);
		tm.setTextView(tvShareDate, 0);
		TextView tvInfo1 = (TextView) v.findViewById(R.id.tvInfo1);
		tm.setTextView(tvInfo1, 0);
		TextView tvInfo2 = (TextView) v.findViewById(R.id.tvInfo2);
		tm.setTextView(tvInfo2, 1);
		
		ImageView hDivider2 = (ImageView) v.findViewById(R.id.hDivider2);
		tm.setDividerSmallWithoutPadding(hDivider2);
		
		// The 19/21 pair for menu and button layouts matches ru_listitem_text_sticker, so both row
		// types keep the same action bar look.
		LinearLayout statusMenuLayout = (LinearLayout) v.findViewById(R.id.statusMenuLayout);
		tm.setLinearLayoutStyle(statusMenuLayout, 19);
		LinearLayout statusButtonLayout = (LinearLayout) v.findViewById(R.id.statusButtonLayout);
		tm.setLinearLayoutStyle(statusButtonLayout, 21);
		
		// findViewById returns null for an id absent from this layout, and the direct
		// setImageDrawable call would then throw.
		ImageButton imgBtnShare = (ImageButton) v.findViewById(R.id.imgBtnShare);
		imgBtnShare.setImageDrawable( tm.getDrawable("img_share_selector") );
		
	}
	
	public void ru_listitem_text_sticker(View v) {
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout);
		tm.setLinearLayoutStyle(layout, 22);
		
		Username userName = (Username) v.findViewById(R.id.userName);
		tm.setTextView(userName, 0, 1);
		TextView tvCount = (TextView) v.findViewById(R.id.tvCount);
		tm.setTextView(tvCount, 0);
		
		TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
		tm.setTextView(tvDate, 0);
		EmoTextView etvStatus = (EmoTextView) v.findViewById(R.id.etvStatus);
		tm.setTextView(etvStatus, 1);

		ImageView hDivider1 = (ImageView) v.findViewById(R.id.hDivider1);
		tm.setDividerSmallWithoutPadding(hDivider1);
		
		LinearLayout statusMenuLayout = (LinearLayout) v.findViewById(R.id.statusMenuLayout);
		tm.setLinearLayoutStyle(statusMenuLayout, 19);
		LinearLayout statusButtonLayout = (LinearLayout) v.findViewById(R.id.statusButtonLayout);
		tm.setLinearLayoutStyle(statusButtonLayout, 21);
	
		ImageButton imgBtnComment = (ImageButton) v.findViewById(R.id.imgBtnComment);
		imgBtnComment.setImageDrawable( tm.getDrawable("img_comment_selector") );
		ImageButton imgBtnShare = (ImageButton) v.findViewById(R.id.imgBtnShare);
		imgBtnShare.setImageDrawable( tm.getDrawable("img_share_selector") );
		
		// Status comments
		ImageView hDivider2 = (ImageView) v.findViewById(R.id.hDivider2);
		tm.setDividerSmallWithoutPadding(hDivider2);
		
		// This row also contains userName and tvDate ids. Calling findViewById on each comment
		// container limits the search to that container's subtree, so the comment's own fields are
		// styled rather than the outer row's.
		RelativeLayout comment1 = (RelativeLayout) v.findViewById(R.id.comment1);
		ru_statuscomment_listitem(comment1);
		
		RelativeLayout comment2 = (RelativeLayout) v.findViewById(R.id.comment2);
		ru_statuscomment_listitem(comment2);
		
		TextView tvMoreComment = (TextView) v.findViewById(R.id.tvMoreComment);
		tm.setTextView(tvMoreComment, 0);
		
		// LinearLayout draws this divider only if the layout's showDividers attribute is set.
		LinearLayout commentList = (LinearLayout) v.findViewById(R.id.commentList);
		commentList.setDividerDrawable( tm.getDivider() );
	}
	
	/**
	 * Takes a View rather than a concrete layout, because the callers pass RelativeLayout comment
	 * rows.
	 */
	public void ru_statuscomment_listitem(View v) {
		tm.setLinearLayoutStyle(v, 29);
		
		Username userName = (Username) v.findViewById(R.id.userName);
		tm.setTextView(userName, 9, 1);
		TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
		tm.setTextView(tvDate, 0);
		
		EmoTextView info = (EmoTextView) v.findViewById(R.id.info);
		tm.setTextView(info, 1);
	}
	
	public void sett_about_act(View v) {
		TextView tvNamaApp = (TextView) v.findViewById(R.id.tvNamaApp);
		tm.setTextView(tvNamaApp, 0);
		
		TextView tvversi = (TextView) v.findViewById(R.id.tvversi);
		tm.setTextView(tvversi, 0);
		
		TextView versi = (TextView) v.findViewById(R.id.versi);
		tm.setTextView(versi, 0);
		
		TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
		tm.setTextView(tvDate, 0);
		
		TextView date = (TextView) v.findViewById(R.id.date);
		tm.setTextView(date, 0);
		
		EmoTextView tvWebsite = (EmoTextView) v.findViewById(R.id.tvWebsite);
		tm.setTextView(tvWebsite, 0);
		
		TextView tvCopyright = (TextView) v.findViewById(R.id.tvCopyright);
		tm.setTextView(tvCopyright, 0);
		
		TextView tvBelowCopyright = (TextView) v.findViewById(R.id.tvBelowCopyright);
		tm.setTextView(tvBelowCopyright, 0);
	}
	
	public void sett_act(View v) {
		// Font Size
		LinearLayout layoutFontSizeHeader = (LinearLayout) v.findViewById(R.id.layoutFontSizeHeader);
		// Each section below follows the same order: the header, its title, then the body is
		// styled and then set to GONE. The section therefore starts collapsed and takes no space
		// until it is shown, already styled.
		ActionController.setExpandableHeaderStyle1(this, layoutFontSizeHeader, false);
		TextView tvFontSize = (TextView) v.findViewById(R.id.tvFontSize);
		tm.setTextView(tvFontSize, 14, 1);
		// RadioGroup extends LinearLayout, so the linear layout style applies to it directly.
		RadioGroup rgFont = (RadioGroup) v.findViewById(R.id.rgFont);
		tm.setLinearLayoutStyle(rgFont, 19);
		rgFont.setVisibility(View.GONE);
		RadioButton radioFontS = (RadioButton) v.findViewById(R.id.radioFontS);
		tm.setRadioButtonStyle(radioFontS);
		RadioButton radioFontM = (RadioButton) v.findViewById(R.id.radioFontM);
		tm.setRadioButtonStyle(radioFontM);
		RadioButton radioFontL = (RadioButton) v.findViewById(R.id.radioFontL);
		tm.setRadioButtonStyle(radioFontL);
		
		
		// Notification
		LinearLayout layoutNotifHeader = (LinearLayout) v.findViewById(R.id.layoutNotifHeader);
		ActionController.setExpandableHeaderStyle1(this, layoutNotifHeader, false);
		TextView tvNotif = (TextView) v.findViewById(R.id.tvNotif);
		tm.setTextView(tvNotif, 14, 1);
		LinearLayout layoutNotif = (LinearLayout) v.findViewById(R.id.layoutNotif);
		tm.setLinearLayoutStyle(layoutNotif, 19);
		layoutNotif.setVisibility(View.GONE);
		
		TextView tvNotifTone = (TextView) v.findViewById(R.id.tvNotifTone);
		tm.setTextView(tvNotifTone, 0);

		ImageView divider1 = (ImageView) v.findViewById(R.id.divider1);
		tm.setDividerSetting(divider1);
		
		TextView tvNotifSound = (TextView) v.findViewById(R.id.tvNotifSound);
		tm.setTextView(tvNotifSound, 0);
		
		RadioButton radioNotifSoundOn = (RadioButton) v.findViewById(R.id.radioNotifSoundOn);
		tm.setRadioButtonStyle(radioNotifSoundOn);
		RadioButton radioNotifSoundOff = (RadioButton) v.findViewById(R.id.radioNotifSoundOff);
		tm.setRadioButtonStyle(radioNotifSoundOff);
		
		ImageView divider2 = (ImageView) v.findViewById(R.id.divider2);
		tm.setDividerSetting(divider2);

		TextView tvNotifVibrate = (TextView) v.findViewById(R.id.tvNotifVibrate);
		tm.setTextView(tvNotifVibrate, 0);
		
		RadioButton radioNotifVibrateOn = (RadioButton) v.findViewById(R.id.radioNotifVibrateOn);
		tm.setRadioButtonStyle(radioNotifVibrateOn);
		RadioButton radioNotifVibrateOff = (RadioButton) v.findViewById(R.id.radioNotifVibrateOff);
		tm.setRadioButtonStyle(radioNotifVibrateOff);
		
		// Language
		LinearLayout layoutLanguageHeader = (LinearLayout) v.findViewById(R.id.layoutLanguageHeader);
		ActionController.setExpandableHeaderStyle1(this, layoutLanguageHeader, false);
		TextView tvLanguage = (TextView) v.findViewById(R.id.tvLanguage);
		tm.setTextView(tvLanguage, 14, 1);
		RadioGroup rgLanguage = (RadioGroup) v.findViewById(R.id.rgLanguage);
		tm.setLinearLayoutStyle(rgLanguage, 19);
		rgLanguage.setVisibility(View.GONE);
		RadioButton radioLanguageEnglish = (RadioButton) v.findViewById(R.id.radioLanguageEnglish);
		tm.setRadioButtonStyle(radioLanguageEnglish);
		RadioButton radioLanguageIndo = (RadioButton) v.findViewById(R.id.radioLanguageIndo);
		tm.setRadioButtonStyle(radioLanguageIndo);
		
		// Account
		LinearLayout layoutAccountHeader = (LinearLayout) v.findViewById(R.id.layoutAccountHeader);
		ActionController.setExpandableHeaderStyle1(this, layoutAccountHeader, false);
		TextView tvAccount = (TextView) v.findViewById(R.id.tvAccount);
		tm.setTextView(tvAccount, 14, 1);
		LinearLayout layoutAccount = (LinearLayout) v.findViewById(R.id.layoutAccount);
		tm.setLinearLayoutStyle(layoutAccount, 19);
		layoutAccount.setVisibility(View.GONE);
		
		TextView tvResync = (TextView) v.findViewById(R.id.tvResync);
		tm.setTextView(tvResync, 0);
		
		ImageView divider3 = (ImageView) v.findViewById(R.id.divider3);
		tm.setDividerSetting(divider3);
		
		TextView tvReset = (TextView) v.findViewById(R.id.tvReset);
		tm.setTextView(tvReset, 0);
		
		// Default page
		LinearLayout layoutDefaultPageHeader = (LinearLayout) v.findViewById(R.id.layoutDefaultPageHeader);
		ActionController.setExpandableHeaderStyle1(this, layoutDefaultPageHeader, false);
		TextView tvDefaultPage = (TextView) v.findViewById(R.id.tvDefaultPage);
		tm.setTextView(tvDefaultPage, 14, 1);
		TextView infoDefaultPage = (TextView) v.findViewById(R.id.infoDefaultPage);
		tm.setTextView(infoDefaultPage, 0);
		RadioGroup rgDefaultPage = (RadioGroup) v.findViewById(R.id.rgDefaultPage);
		tm.setLinearLayoutStyle(rgDefaultPage, 19);
		rgDefaultPage.setVisibility(View.GONE);
		RadioButton radioDP_Chat = (RadioButton) v.findViewById(R.id.radioDP_Chat);
		tm.setRadioButtonStyle(radioDP_Chat);
		RadioButton radioDP_Terrace = (RadioButton) v.findViewById(R.id.radioDP_Terrace);
		tm.setRadioButtonStyle(radioDP_Terrace);
		
		// Settings box
		LinearLayout settBox = (LinearLayout) v.findViewById(R.id.settBox);
		tm.setLinearLayoutStyle(settBox, 22);
		
		TextView tvProfile = (TextView) v.findViewById(R.id.tvProfile);
		tm.setTextView(tvProfile, 14, 1);
		TextView tvSticker = (TextView) v.findViewById(R.id.tvSticker);
		tm.setTextView(tvSticker, 14, 1);
		TextView tvTheme = (TextView) v.findViewById(R.id.tvTheme);
		tm.setTextView(tvTheme, 14, 1);
		TextView tvChatWallpaper = (TextView) v.findViewById(R.id.tvChatWallpaper);
		tm.setTextView(tvChatWallpaper, 14, 1);
		TextView tvFontStyle = (TextView) v.findViewById(R.id.tvFontStyle);
		tm.setTextView(tvFontStyle, 14, 1);
		TextView tvHelp = (TextView) v.findViewById(R.id.tvHelp);
		tm.setTextView(tvHelp, 14, 1);
		
		ImageView settDivider1 = (ImageView) v.findViewById(R.id.settDivider1);
		tm.setDividerSettingBox(settDivider1);
		ImageView settDivider2 = (ImageView) v.findViewById(R.id.settDivider2);
		tm.setDividerSettingBox(settDivider2);
		ImageView settDivider3 = (ImageView) v.findViewById(R.id.settDivider3);
		tm.setDividerSettingBox(settDivider3);
		ImageView settDivider4 = (ImageView) v.findViewById(R.id.settDivider4);
		tm.setDividerSettingBox(settDivider4);
		ImageView settDivider5 = (ImageView) v.findViewById(R.id.settDivider5);
		tm.setDividerSettingBox(settDivider5);
		
		// Dynamic icon
		ImageView imgViewArrow1 = (ImageView) v.findViewById(R.id.imgViewArrow1);
		imgViewArrow1.setImageDrawable( getDynamicIcon("dicon_next") );
		ImageView imgViewArrow2 = (ImageView) v.findViewById(R.id.imgViewArrow2);
		imgViewArrow2.setImageDrawable( getDynamicIcon("dicon_next") );
		ImageView imgViewArrow3 = (ImageView) v.findViewById(R.id.imgViewArrow3);
		imgViewArrow3.setImageDrawable( getDynamicIcon("dicon_next") );
		ImageView imgViewArrow4 = (ImageView) v.findViewById(R.id.imgViewArrow4);
		imgViewArrow4.setImageDrawable( getDynamicIcon("dicon_next") );
		ImageView imgViewArrow5 = (ImageView) v.findViewById(R.id.imgViewArrow5);
		imgViewArrow5.setImageDrawable( getDynamicIcon("dicon_next") );
		ImageView imgViewArrow6 = (ImageView) v.findViewById(R.id.imgViewArrow6);
		imgViewArrow6.setImageDrawable( getDynamicIcon("dicon_next") );
	}
	
	public void sett_font_act(View v) {
		
	}
	
	public void sett_font_listitem(View v) {
		TextView tvMarket = (TextView) v.findViewById(R.id.tvMarket);
		tm.setTextView(tvMarket, 1);
		
		LoadingButton btn = (LoadingButton) v.findViewById(R.id.btn);
		tm.setButtonStyle(btn, 0);
	}
	
	/**
	 * These headers pass true where sett_act passes false. Unlike in sett_act, the
	 * layoutVisibility body is not set to GONE here.
	 */
	public void sett_profile_act(View v) {
		// Forum/Chat
		LinearLayout layoutForumChatHeader = (LinearLayout) v.findViewById(R.id.layoutForumChatHeader);
		ActionController.setExpandableHeaderStyle1(this, layoutForumChatHeader, true);
		TextView tvForumChat = (TextView) v.findViewById(R.id.tvForumChat);
		tm.setTextView(tvForumChat, 0);
		
		// Visibility
		LinearLayout layoutVisibilityHeader = (LinearLayout) v.findViewById(R.id.layoutVisibilityHeader);
		ActionController.setExpandableHeaderStyle1(this, layoutVisibilityHeader, true);
		TextView tvVisibility = (TextView) v.findViewById(R.id.tvVisibility);
		tm.setTextView(tvVisibility, 0);
		
		LinearLayout layoutVisibility = (LinearLayout) v.findViewById(R.id.layoutVisibility);
		tm.setLinearLayoutStyle(layoutVisibility, 19);
		
		// Fourteen label/spinner pairs, where tvN labels spinnerN. Both ids must exist for every N
		// from 1 to 14.
		TextView tv1 = (TextView) v.findViewById(R.id.tv1);
		tm.setTextView(tv1, 0);
		Spinner spinner1 = (Spinner) v.findViewById(R.id.spinner1);
		tm.setSpinner(spinner1);
		
		TextView tv2 = (TextView) v.findViewById(R.id.tv2);
		tm.setTextView(tv2, 0);
		Spinner spinner2 = (Spinner) v.findViewById(R.id.spinner2);
		tm.setSpinner(spinner2);
		
		TextView tv3 = (TextView) v.findViewById(R.id.tv3);
		tm.setTextView(tv3, 0);
		Spinner spinner3 = (Spinner) v.findViewById(R.id.spinner3);
		tm.setSpinner(spinner3);
		
		TextView tv4 = (TextView) v.findViewById(R.id.tv4);
		tm.setTextView(tv4, 0);
		Spinner spinner4 = (Spinner) v.findViewById(R.id.spinner4);
		tm.setSpinner(spinner4);

		TextView tv5 = (TextView) v.findViewById(R.id.tv5);
		tm.setTextView(tv5, 0);
		Spinner spinner5 = (Spinner) v.findViewById(R.id.spinner5);
		tm.setSpinner(spinner5);
		
		TextView tv6 = (TextView) v.findViewById(R.id.tv6);
		tm.setTextView(tv6, 0);
		Spinner spinner6 = (Spinner) v.findViewById(R.id.spinner6);
		tm.setSpinner(spinner6);
		
		TextView tv7 = (TextView) v.findViewById(R.id.tv7);
		tm.setTextView(tv7, 0);
		Spinner spinner7 = (Spinner) v.findViewById(R.id.spinner7);
		tm.setSpinner(spinner7);
		
		TextView tv8 = (TextView) v.findViewById(R.id.tv8);
		tm.setTextView(tv8, 0);
		Spinner spinner8 = (Spinner) v.findViewById(R.id.spinner8);
		tm.setSpinner(spinner8);

		TextView tv9 = (TextView) v.findViewById(R.id.tv9);
		tm.setTextView(tv9, 0);
		Spinner spinner9 = (Spinner) v.findViewById(R.id.spinner9);
		tm.setSpinner(spinner9);
		
		TextView tv10 = (TextView) v.findViewById(R.id.tv10);
		tm.setTextView(tv10, 0);
		Spinner spinner10 = (Spinner) v.findViewById(R.id.spinner10);
		tm.setSpinner(spinner10);
		
		TextView tv11 = (TextView) v.findViewById(R.id.tv11);
		tm.setTextView(tv11, 0);
		Spinner spinner11 = (Spinner) v.findViewById(R.id.spinner11);
		tm.setSpinner(spinner11);
		
		TextView tv12 = (TextView) v.findViewById(R.id.tv12);
		tm.setTextView(tv12, 0);
		Spinner spinner12 = (Spinner) v.findViewById(R.id.spinner12);
		tm.setSpinner(spinner12);

		TextView tv13 = (TextView) v.findViewById(R.id.tv13);
		tm.setTextView(tv13, 0);
		Spinner spinner13 = (Spinner) v.findViewById(R.id.spinner13);
		tm.setSpinner(spinner13);
		
		TextView tv14 = (TextView) v.findViewById(R.id.tv14);
		tm.setTextView(tv14, 0);
		Spinner spinner14 = (Spinner) v.findViewById(R.id.spinner14);
		tm.setSpinner(spinner14);
		
		// Uses button style 0, the same as the button in sett_font_listitem.
		LoadingButton btnSave = (LoadingButton) v.findViewById(R.id.btnSave);
		tm.setButtonStyle(btnSave, 0);
	}
}

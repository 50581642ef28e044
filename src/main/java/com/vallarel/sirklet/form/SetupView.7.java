package com.vallarel.sirklet.form;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.EmoEditText;
import com.vallarel.sirklet.view.EmoTextView;

/**
 * Applies ThemeManager styling to already-inflated views, looking up each child by id.
 * findViewById returns null for an absent id, so every id used below must exist in the view passed
 * in. Each cast must match the real view class. Every method dereferences tm, so it must be set
 * before any call.
 */
public class SetupView {
	private ThemeManager tm;

	/**
	 * Styles v itself as a spinner rather than looking up a child by id.
	 */
	public void spinner_parent_style(View v) {
		tm.setSpinner(v);
	}
	
	public void trc_timeline_act(View v) {
	}

	public void trc_timeline_listitem_text_sticker(View v) {
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.layout);
		tm.setRelativeLayoutStyle(layout, 6);
		// The outer layout is styled first, then the shared body routine runs on the same root.
		trc_timeline_listitem_text_sticker_content(v);
	}

	/**
	 * Shared body styling for timeline items. It requires every id used here, from etvStatus to
	 * progressBar1, to be inside v. trc_timeline_listitem_photo passes its footer rather than the
	 * whole item, so that footer must hold all of them.
	 */
	private void trc_timeline_listitem_text_sticker_content(View v) {
		EmoTextView etvStatus = (EmoTextView) v.findViewById(R.id.etvStatus);
		tm.setTextView(etvStatus, 1);

		ImageView imgBtnEdit = (ImageView) v.findViewById(R.id.imgBtnEdit);
		imgBtnEdit.setImageDrawable(tm.getDrawable("dicon_edit"));

		TextView tvCount = (TextView) v.findViewById(R.id.tvCount);
		tm.setTextView(tvCount, 0);

		TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
		tm.setTextView(tvDate, 0);

		ImageView hDivider1 = (ImageView) v.findViewById(R.id.hDivider1);
		tm.setDividerSmallWithoutPadding(hDivider1);

		LinearLayout statusMenuLayout = (LinearLayout) v
				.findViewById(R.id.statusMenuLayout);
		tm.setLinearLayoutStyle(statusMenuLayout, 19);

		LinearLayout statusButtonLayout = (LinearLayout) v
				.findViewById(R.id.statusButtonLayout);
		tm.setLinearLayoutStyle(statusButtonLayout, 21);

		ImageButton imgBtnComment = (ImageButton) v
				.findViewById(R.id.imgBtnComment);
		imgBtnComment.setImageDrawable(tm.getDrawable("img_comment_selector"));

		ImageButton imgBtnShare = (ImageButton) v
				.findViewById(R.id.imgBtnShare);
		imgBtnShare.setImageDrawable(tm.getDrawable("img_share_selector"));

		ImageView hDivider2 = (ImageView) v.findViewById(R.id.hDivider2);
		tm.setDividerSmallWithoutPadding(hDivider2);
		
		RelativeLayout comment1 = (RelativeLayout) v.findViewById(R.id.comment1);
		// Both preview comment rows go through the same routine, so they stay styled alike.
		ru_statuscomment_listitem(comment1);
		
		RelativeLayout comment2 = (RelativeLayout) v.findViewById(R.id.comment2);
		ru_statuscomment_listitem(comment2);
		
		TextView tvMoreComment = (TextView) v.findViewById(R.id.tvMoreComment);
		tm.setTextView(tvMoreComment, 0);
		
		LinearLayout commentList = (LinearLayout) v.findViewById(R.id.commentList);
		// The divider is set on the list container, so it applies between its child rows.
		commentList.setDividerDrawable(tm.getDivider());

		ProgressBar pb = (ProgressBar) v.findViewById(R.id.progressBar1);
		tm.style_pb_default(pb);
	}

	public void trc_timeline_listitem_photo(View v) {
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.layout);
		tm.setRelativeLayoutStyle(layout, 6);
		
		RelativeLayout footer = (RelativeLayout) v.findViewById(R.id.footer);
		// Only the footer subtree receives the shared body styling. The photo area above it is
		// left as laid out.
		trc_timeline_listitem_text_sticker_content(footer);
	}

	/**
	 * Mostly repeats the shared body steps, but never looks up etvStatus, imgBtnShare or
	 * progressBar1, so this layout does not need them.
	 */
	public void trc_timeline_listitem_photo_profile(View v) {
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.layout);
		tm.setRelativeLayoutStyle(layout, 6);

		ImageView imgBtnEdit = (ImageView) v.findViewById(R.id.imgBtnEdit);
		imgBtnEdit.setImageDrawable(tm.getDrawable("dicon_edit"));

		Username tvTitle = (Username) v.findViewById(R.id.tvTitle);
		tm.setTextView(tvTitle, 0);

		TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
		tm.setTextView(tvDate, 0);

		TextView tvCount = (TextView) v.findViewById(R.id.tvCount);
		tm.setTextView(tvCount, 0);

		ImageView hDivider1 = (ImageView) v.findViewById(R.id.hDivider1);
		tm.setDividerSmallWithoutPadding(hDivider1);
		
		TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);
		tm.setTextView(tvInfo, 1);
		
		ImageView hDivider2 = (ImageView) v.findViewById(R.id.hDivider2);
		tm.setDividerSmallWithoutPadding(hDivider2);
		
		LinearLayout statusMenuLayout = (LinearLayout) v
				.findViewById(R.id.statusMenuLayout);
		tm.setLinearLayoutStyle(statusMenuLayout, 19);

		LinearLayout statusButtonLayout = (LinearLayout) v
				.findViewById(R.id.statusButtonLayout);
		tm.setLinearLayoutStyle(statusButtonLayout, 21);

		ImageButton imgBtnComment = (ImageButton) v
				.findViewById(R.id.imgBtnComment);
		imgBtnComment.setImageDrawable(tm.getDrawable("img_comment_selector"));
		
		ImageView hDivider3 = (ImageView) v.findViewById(R.id.hDivider3);
		tm.setDividerSmallWithoutPadding(hDivider3);
		
		RelativeLayout comment1 = (RelativeLayout) v.findViewById(R.id.comment1);
		ru_statuscomment_listitem(comment1);
		
		RelativeLayout comment2 = (RelativeLayout) v.findViewById(R.id.comment2);
		ru_statuscomment_listitem(comment2);
		
		TextView tvMoreComment = (TextView) v.findViewById(R.id.tvMoreComment);
		tm.setTextView(tvMoreComment, 0);
		
		LinearLayout commentList = (LinearLayout) v.findViewById(R.id.commentList);
		commentList.setDividerDrawable(tm.getDivider());
	}

	public void trc_timeline_listitem_gallery(View v) {
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.layout);
		tm.setRelativeLayoutStyle(layout, 6);

		EmoTextView etvStatus = (EmoTextView) v.findViewById(R.id.etvStatus);
		tm.setTextView(etvStatus, 1);

		TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
		tm.setTextView(tvDate, 0);

		TextView tvVisibility = (TextView) v.findViewById(R.id.tvVisibility);
		tm.setTextView(tvVisibility, 0);

		ProgressBar pb = (ProgressBar) v.findViewById(R.id.progressBar1);
		tm.style_pb_default(pb);
	}

	public void trc_timeline_listitem_share(View v) {
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.layout);
		tm.setRelativeLayoutStyle(layout, 6);

		ImageView imgBtnEdit = (ImageView) v.findViewById(R.id.imgBtnEdit);
		imgBtnEdit.setImageDrawable(tm.getDrawable("dicon_edit"));

		TextView repostTitle = (TextView) v.findViewById(R.id.repostTitle);
		tm.setTextView(repostTitle, 0);
		
		TextView tvRepostDate = (TextView) v.findViewById(R.id.tvRepostDate);
		tm.setTextView(tvRepostDate, 0);

		TextView tvCount = (TextView) v.findViewById(R.id.tvCount);
		tm.setTextView(tvCount, 0);

		ImageView hDivider1 = (ImageView) v.findViewById(R.id.hDivider1);
		tm.setDividerSmallWithoutPadding(hDivider1);
		
		TextView sharedTitle = (TextView) v.findViewById(R.id.sharedTitle);
		// Uses the three-argument setTextView overload, unlike the other fields here.
		tm.setTextView(sharedTitle, 1, 1);
		
		TextView tvShareDate = (TextView) v.findViewById(R.id.tvShareDate);
		tm.setTextView(tvShareDate, 0);
		
		TextView tvInfo1 = (TextView) v.findViewById(R.id.tvInfo1);
		tm.setTextView(tvInfo1, 0);
		
		TextView tvInfo2 = (TextView) v.findViewById(R.id.tvInfo2);
		tm.setTextView(tvInfo2, 1);

		ImageView hDivider2 = (ImageView) v.findViewById(R.id.hDivider2);
		tm.setDividerSmallWithoutPadding(hDivider2);
		
		LinearLayout statusMenuLayout = (LinearLayout) v
				.findViewById(R.id.statusMenuLayout);
		tm.setLinearLayoutStyle(statusMenuLayout, 19);

		LinearLayout statusButtonLayout = (LinearLayout) v
				.findViewById(R.id.statusButtonLayout);
		tm.setLinearLayoutStyle(statusButtonLayout, 21);

		ImageButton imgBtnShare = (ImageButton) v
				.findViewById(R.id.imgBtnShare);
		imgBtnShare.setImageDrawable(tm.getDrawable("img_share_selector"));

		ProgressBar pb = (ProgressBar) v.findViewById(R.id.progressBar1);
		tm.style_pb_default(pb);
	}

	public void trc_timeline_listitem_profile(View v) {
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.layout);
		tm.setRelativeLayoutStyle(layout, 6);

		EmoTextView etvStatus = (EmoTextView) v.findViewById(R.id.etvStatus);
		tm.setTextView(etvStatus, 1);

		ImageView imgBtnEdit = (ImageView) v.findViewById(R.id.imgBtnEdit);
		imgBtnEdit.setImageDrawable(tm.getDrawable("dicon_edit"));

		TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
		tm.setTextView(tvDate, 0);

		ProgressBar pb = (ProgressBar) v.findViewById(R.id.progressBar1);
		tm.style_pb_default(pb);
	}

	public void trc_statusnew_act(View v) {
		EmoEditText etStatus = (EmoEditText) v.findViewById(R.id.etStatus);
		tm.setEditTextStyle(etStatus, 1);

		ImageButton imgEmo = (ImageButton) v.findViewById(R.id.imgEmo);
		tm.setImageButton(imgEmo, 2);

		ImageButton imgAddPic = (ImageButton) v.findViewById(R.id.imgAddPic);
		tm.setImageButton(imgAddPic, 2);
		imgAddPic.setImageDrawable(tm.getDrawable("dicon_camera"));

		ImageButton imgGallery = (ImageButton) v.findViewById(R.id.imgGallery);
		tm.setImageButton(imgGallery, 2);
		imgGallery.setImageDrawable(tm.getDrawable("dicon_gallery"));

		ImageButton imgSend = (ImageButton) v.findViewById(R.id.imgSend);
		tm.setImageButton(imgSend, 2);
		imgSend.setImageDrawable(tm.getDrawable("dicon_kirim"));

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout);
		tm.setLinearLayoutStyle(layout, 23);

		ImageButton imgBtnVisibility = (ImageButton) v
				.findViewById(R.id.imgBtnVisibility);
		// imgBtnVisibility gets only the button style. Its image is not replaced from the theme.
		tm.setImageButton(imgBtnVisibility,
				2);
		
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
		tm.setLinearLayoutStyle(linearLayout, 19);
		
		TextView tvVisibility = (TextView) v.findViewById(R.id.tvVisibility);
		tm.setTextView(tvVisibility, 5);
		
		TextView tvShare = (TextView) v.findViewById(R.id.tvShare);
		tm.setTextView(tvShare, 0, 1);
		// The shadow is applied after setTextView, which would otherwise run on the text without
		// it.
		tm.setShadow(tvShare);
	}

	public void wallpaper_layout(View v) {
		Button button1 = (Button) v.findViewById(R.id.button1);
		tm.setButtonStyle(button1, 0);
	}

	public void view_photo(View v) {
		TextView text = (TextView) v.findViewById(R.id.text);
		tm.setTextView(text, 0);

		LinearLayout footer = (LinearLayout) v.findViewById(R.id.footer);
		tm.setLinearLayoutStyle(footer, 2);

		Button button = (Button) v.findViewById(R.id.button);
		tm.setButtonStyle(button, 0);
	}

	public void wf_myframe_list_item(View v) {
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
		tm.setLinearLayoutStyle(linearLayout, 12);

		TextView info = (TextView) v.findViewById(R.id.info);
		tm.setTextView(info, 0);
		
		TextView content = (TextView) v.findViewById(R.id.content);
		tm.setTextView(content, 1);
	}
	
	public void wf_all_frag(View v) {
		Spinner spnMode = (Spinner) v.findViewById(R.id.spnMode);
		tm.setSpinner(spnMode);
		
		// The view with id warnSync is the one styled here, whatever the local name suggests.
		TextView textEmpty = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(textEmpty, 0);
	}
	
	public void wf_all_list_item(View v) {
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
		tm.setLinearLayoutStyle(linearLayout, 12);
		
		// This is the same Username class as the import, written out in full.
		com.vallarel.sirklet.support.Username userName = (com.vallarel.sirklet.support.Username) v.findViewById(R.id.userName);
		tm.setTextView(userName, 0, 1);
		
		TextView info = (TextView) v.findViewById(R.id.info);
		tm.setTextView(info, 0);
		
		TextView content = (TextView) v.findViewById(R.id.content);
		tm.setTextView(content, 1);
	}
	
	public void wf_bookmark_frag(View v) {		
		TextView textEmpty = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(textEmpty, 0);
	}
	
	public void trc_following_listitem(View v){
		Button btnFollow = (Button) v.findViewById(R.id.btnFollow);
		tm.setButtonStyle(btnFollow, 6);
		
		Username username = (Username) v.findViewById(R.id.userName);
		tm.setTextView(username, 0, 1);
	}

	public void wf_act(View v) {
		Button btnPromote = (Button) v.findViewById(R.id.btnPromote);
		tm.setButtonStyle(btnPromote, 0);
	}
	
	public void setSPLViewStyle(View v, boolean type){
		// The boolean is passed through unchanged as the odd/even selector.
		tm.setSPLViewOddEven(v, type);
	}
	
	public void setAppBg(Activity act){
		tm.setAppBg(act);
	}
	
	public void setActionBarBGStyle(View v){
		tm.setActionBarBGStyle(v);
	}
	
	public void setListView(View v, int type){
		tm.setListView(v, type);
	}
	
	public void setButtonDisabledTextColor(TextView tv){
		tm.setButtonDisabledTextColor(tv);
	}
	
	public void setSpinnerDropDownBg(View v){
		tm.setSpinnerDropDownBg(v);
	}
	public void setDropDownStyle(TextView tv){
		tm.setDropDownStyle(tv);
	}

	public void setExpandableListViewBgStyle(View v, boolean isExpand){
		tm.setExpandableListViewBgStyle(v, isExpand);
	}
	
	/**
	 * name is handed straight to tm.getDrawable, the same lookup used above with keys such as
	 * "dicon_edit".
	 */
	public Drawable getDynamicIcon(String name){
		return tm.getDrawable(name);
	}
	
	public Drawable getLoadingImage(){
		return tm.getLoadingImage();
	}
	
	public int getPPFrameColor(){
		return tm.getPPFrameColor();
	}
	
	public int getAlbumPhotoFrameColor(){
		return tm.getAlbumPhotoFrameColor();
	}
	
	/**
	 * setTextAppearance(Context, int) expects a style resource id, so both ThemeManager getters
	 * must return one.
	 */
	public void setTerraceButtonFollowTextColor(Context context, Button btnStatus, int status){
		// Only status 2 selects the following appearance. Any other value, including 0 or a
		// negative, falls through to the not-following one.
		if(status == 2){ //following
			btnStatus.setTextAppearance(context, tm.getTerraceButtonFollowingTextColor());
		}else{ //not following
			btnStatus.setTextAppearance(context, tm.getTerraceButtonFollowTextColor());
		}
	}
	
	public int getRadioVisibilityTextApp(){
		return tm.getRBVisibilityTextApp();
	}
	
	public int getBreadcrumbTextColor(){
		return tm.getBreadcrumbTextColor();
	}
	
	public int getForumBreadcrumbTextActiveColor(){
		return tm.getForumBreadcrumbTextActiveColor();
	}
}

/*
 * Builds a comment screen around a ListView. A separately inflated header tree holds the status
 * post, with its photo, author, breadcrumb, count, date, recipients, text, action buttons and like
 * list, and it is attached as the list's header view. A footer holds an emoticon button, an
 * emoticon-aware edit text and a send button, and these are handed to the parent's registerViews
 * with the root layout. Views are only looked up and styled here, never filled with data. The
 * fields are protected, and othersMenu is an empty hook that runs on every menu preparation.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarel.sirklet.support.LikeImageButton;
import com.vallarel.sirklet.support.TwoPaneEmoLayout;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.type.TwoPaneEmoActivity;
import com.vallarel.sirklet.view.Breadcrumb;
import com.vallarel.sirklet.view.EmoEditText;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.FragmentEmotion;
import com.vallarel.sirklet.view.LikeLayout;
import com.vallarel.sirklet.view.PostToView;
import com.vallarel.sirklet.view.ProfilePicture;
import com.vallarel.sirklet.view.ScalePicture;

@TargetApi(4)
public class Comment_Act extends TwoPaneEmoActivity{

	// header
	// layout
	protected LinearLayout header_linearLayout;
	// status menu
	protected LinearLayout header_statusMenuLayout;
	// status content
	protected LinearLayout header_statusButtonLayout;
	protected RelativeLayout header_photoLayout;
	protected ScalePicture header_roundedImg;
	protected ProfilePicture header_roundedPP;
	protected Breadcrumb header_glrBreadcrumb;
	protected Username header_userName;
	protected TextView header_tvCount;
	protected TextView header_tvDate;
	protected PostToView header_postToView;
	protected EmoTextView header_etvStatus;
	protected ImageView header_imgSending; // "Sending..."
	protected ImageView header_hDivider1;
	protected ImageView header_hDivider2;
	protected LinearLayout header_layoutHDivider3;
	protected LikeImageButton header_imgBtnLike;
	protected ImageButton header_imgBtnComment;
	protected ImageButton header_imgBtnFrameIt;
	protected ImageButton header_imgBtnBookmark;
	protected ImageButton header_imgBtnShare;
	protected TextView header_tvMoreComment;
	protected LinearLayout header_lytMoreComment;
	protected LikeLayout header_likeLayout;

	// comment
	protected ListView lv;

	//footer
	protected LinearLayout footer_layout;
	protected ImageButton footer_emoBtn;
	protected EmoEditText footer_et;
	protected ImageButton footer_sendBtn;

	// context
	protected Context context;

	/**
	 * Root layout of the screen, passed to registerViews together with the footer's edit text and
	 * emoticon button.
	 */
	protected TwoPaneEmoLayout root;


	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is set up before any layout is inflated.
		ActionBarController.setUpActionBar(this);

		view = getView(R.layout.ru_comment_act);
		root = (TwoPaneEmoLayout) view.findViewById(R.id.root);

		// Context taken from the inflated root view and kept for members that need one.
		context = view.getContext();

		// header
		header_linearLayout = (LinearLayout)getView(R.layout.ru_comment_header);
		// status menu
		header_statusMenuLayout = (LinearLayout) header_linearLayout.findViewById(R.id.statusMenuLayout);
		// status content
		header_statusButtonLayout = (LinearLayout) header_linearLayout.findViewById(R.id.statusButtonLayout);
		// The header is inflated as its own tree and is not a child of view, so every header
		// widget must be looked up through header_linearLayout.
		header_photoLayout = (RelativeLayout) header_linearLayout.findViewById(R.id.photoLayout);
		header_roundedImg = (ScalePicture) header_linearLayout.findViewById(R.id.roundedImg);
		header_roundedPP = (ProfilePicture) header_linearLayout.findViewById(R.id.roundedPP);
		header_glrBreadcrumb = (Breadcrumb) header_linearLayout.findViewById(R.id.glrBreadcrumb);
		header_userName = (Username) header_linearLayout.findViewById(R.id.userName);
		header_tvCount = (TextView) header_linearLayout.findViewById(R.id.tvCount);
		header_tvDate = (TextView) header_linearLayout.findViewById(R.id.tvDate);
		header_postToView=(PostToView) header_linearLayout.findViewById(R.id.postToView);
		header_etvStatus = (EmoTextView) header_linearLayout.findViewById(R.id.etvStatus);
		header_imgSending = (ImageView)header_linearLayout.findViewById(R.id.imgSending);
		header_hDivider1 = (ImageView) header_linearLayout.findViewById(R.id.hDivider1);
		header_hDivider2 = (ImageView) header_linearLayout.findViewById(R.id.hDivider2);
		header_layoutHDivider3 = (LinearLayout) header_linearLayout.findViewById(R.id.layoutHDivider3);
		header_imgBtnLike = (LikeImageButton) header_linearLayout.findViewById(R.id.imgBtnLike);
		header_imgBtnComment = (ImageButton) header_linearLayout.findViewById(R.id.imgBtnComment);
		header_imgBtnFrameIt = (ImageButton) header_linearLayout.findViewById(R.id.imgBtnFrameIt);
		header_imgBtnBookmark = (ImageButton) header_linearLayout.findViewById(R.id.imgBtnBookmark);
		header_imgBtnShare = (ImageButton) header_linearLayout.findViewById(R.id.imgBtnShare);
		header_tvMoreComment = (TextView) header_linearLayout.findViewById(R.id.tvMoreComment);
		header_lytMoreComment = (LinearLayout)header_linearLayout.findViewById(R.id.lytMoreComment);
		header_likeLayout = (LikeLayout) header_linearLayout.findViewById(R.id.likeLayout);
		// The like layout receives this activity through setAttrs.
		header_likeLayout.setAttrs(this);

		// custom listview
		lv = (ListView) view.findViewById(R.id.listComment);
		// On older Android releases addHeaderView must be called before setAdapter, so the comment
		// adapter should be set only after this onCreate has run.
		lv.addHeaderView(header_linearLayout);

		// footer
		footer_layout = (LinearLayout)view.findViewById(R.id.recentUpdateFooter);
		// button1 and button2 in the footer layout are the emoticon and send buttons.
		footer_emoBtn = (ImageButton)footer_layout.findViewById(R.id.button1);
		footer_et = (EmoEditText)footer_layout.findViewById(R.id.editText);
		footer_sendBtn = (ImageButton)footer_layout.findViewById(R.id.button2);

		// Registers the footer edit text and emoticon button with the parent in MODE_WO_STICKER
		// mode, passing the root layout and null for the second argument.
		super.registerViews( FragmentEmotion.MODE_WO_STICKER , null , root , footer_et , footer_emoBtn);

		setContentView(view);
	}

	/**
	 * Left empty, so this screen does nothing when a notification refresh is requested.
	 */
	@Override
	public void refreshNotification() {

	}

	// for subclasses
	protected void othersMenu( Menu m ) {
		
	}
	
	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		super.onPrepareOptionsMenu( menu );
		
		// Runs after the parent has prepared the menu, so anything added or changed in othersMenu
		// comes last; returning true keeps the menu shown.
		othersMenu( menu );
		
		return true;
	}
	
}

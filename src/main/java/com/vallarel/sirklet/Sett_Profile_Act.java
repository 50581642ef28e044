/*
 * A settings screen for two things: whether the user's forum chat is open or closed, and fourteen
 * spinners that set per-item visibility. onCreate loads the user's profile row and the first
 * visibility row through dba. It fills the spinners from a comma-separated VISIBILITY string and
 * wires the two section headers and the save button to onClick. A radio change or a save passes
 * the new value to CtrlView_Social. Two content observers are registered in onResume and removed
 * in onStop; they re-query the tables and lock the matching controls while that row's SET_FUNCTION
 * is 4.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.model.UserDataVisibility;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.db.tables.Tbl_UserDataVisibility;
import com.vallarel.sirklet.support.TextAndRadioButtonGroup;
import com.vallarel.sirklet.view.LoadingButton;

@SuppressLint("NewApi")

public class Sett_Profile_Act extends Act_LoggedOn implements
		View.OnClickListener {

	/**
	 * Profile row of the current user; refreshForumChat reloads it by myProfileID each time the
	 * user table changes.
	 */
	private UserDataModel userData;
	private TextAndRadioButtonGroup textAndRadioButtonGroup;
	private LinearLayout layoutForumChatHeader;
	private LinearLayout layoutVisibilityHeader;
	private LinearLayout layoutVisibility;
	private LoadingButton btnSimpan;
	/**
	 * Spinner i reads and writes the i-th entry of the comma-separated VISIBILITY string, so the
	 * array order must match the string order.
	 */
	private Spinner sp[];

	private ContentObserver obsForumChat;
	private ContentObserver obsVisibility;
	/**
	 * Captured once here so that refreshForumChat can re-query the same row without calling
	 * ActionController again.
	 */
	private int myProfileID;

	private UserDataVisibility userDataVisibility;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		view = getView(R.layout.sett_profile_act);

		// The result is dereferenced on the next line, so the user's own profile row must already
		// exist in the local table.
		userData = dba.query_byID(UserDataModel.class, new Tbl_UserData()
				.getUri(), ActionController.actionGetMyProfileID(this));
		myProfileID = userData.ID;

		textAndRadioButtonGroup = (TextAndRadioButtonGroup) view
				.findViewById(R.id.textAndRadioButtonGroup);
		layoutForumChatHeader = (LinearLayout) view
				.findViewById(R.id.layoutForumChatHeader);
		layoutVisibilityHeader = (LinearLayout) view
				.findViewById(R.id.layoutVisibilityHeader);
		layoutVisibility = (LinearLayout) view
				.findViewById(R.id.layoutVisibility);
		// The length 14 must equal both the number of spinner ids below and the number of entries
		// in a stored VISIBILITY string.
		sp = new Spinner[14];
		sp[0] = (Spinner) view.findViewById(R.id.spinner1);
		sp[1] = (Spinner) view.findViewById(R.id.spinner2);
		sp[2] = (Spinner) view.findViewById(R.id.spinner3);
		sp[3] = (Spinner) view.findViewById(R.id.spinner4);
		sp[4] = (Spinner) view.findViewById(R.id.spinner5);
		sp[5] = (Spinner) view.findViewById(R.id.spinner6);
		sp[6] = (Spinner) view.findViewById(R.id.spinner7);
		sp[7] = (Spinner) view.findViewById(R.id.spinner8);
		sp[8] = (Spinner) view.findViewById(R.id.spinner9);
		sp[9] = (Spinner) view.findViewById(R.id.spinner10);
		sp[10] = (Spinner) view.findViewById(R.id.spinner11);
		sp[11] = (Spinner) view.findViewById(R.id.spinner12);
		sp[12] = (Spinner) view.findViewById(R.id.spinner13);
		sp[13] = (Spinner) view.findViewById(R.id.spinner14);
		btnSimpan = (LoadingButton) view.findViewById(R.id.btnSave);
		btnSimpan.setText(getText(R.string.simpan));

		// With no selection, query_first takes whichever row the provider returns first, so only
		// one visibility row is ever used.
		userDataVisibility = dba.query_first(UserDataVisibility.class,
				new Tbl_UserDataVisibility().getUri(), null, null, null);
		String vis_array[] = ActionController.getVisibilityArray(view
				.getContext());
		SirkletSpinnerAdapter adtVis = new SirkletSpinnerAdapter(
				view.getContext(), R.layout.spinner_style, vis_array);
		// A single adapter instance is shared by all fourteen spinners.
		adtVis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// SET VISIBILITAS
		if (userDataVisibility == null || userDataVisibility.VISIBILITY == null) {
			for (int i = 0; i < sp.length; i++) {
				sp[i].setAdapter(adtVis);
				// With no stored visibility, every spinner starts at position 1 of the visibility
				// array.
				sp[i].setSelection(1);
			}
		} else {
			// For example, "2,0,1,..." selects position 2 in sp[0], 0 in sp[1] and 1 in sp[2]. The
			// string needs at least fourteen integer entries; fewer makes vis[i] throw, and a
			// non-integer makes parseInt throw.
			String vis[] = userDataVisibility.VISIBILITY.split(",");
			for (int i = 0; i < sp.length; i++) {
				sp[i].setAdapter(adtVis);
				sp[i].setSelection(Integer.parseInt(vis[i]));
			}
		}

		layoutForumChatHeader.setOnClickListener(this);
		layoutVisibilityHeader.setOnClickListener(this);
		btnSimpan.setOnClickListener(this);

		String str_rbText[] = new String[2];
		str_rbText[0] = getText(R.string.Buka).toString();
		str_rbText[1] = getText(R.string.Tutup).toString();
		String str_drawable[] = new String[2];
		str_drawable[0] = "dicon_forumchat_open";
		str_drawable[1] = "dicon_forumchat_close";
		// forum chat status: 1 = open, 2 = closed
		int selectedIndex = 0;
		// A status other than 1 or 2 leaves selectedIndex at 0, so the radio shows "open".
		if (userData.CHAT_FORUM_STATUS == 1) {
			selectedIndex = 0;
		} else if (userData.CHAT_FORUM_STATUS == 2) {
			selectedIndex = 1;
		}
		textAndRadioButtonGroup.addTextAndRadioButton(this, getText(
				R.string.warningSettingForumChat).toString(), str_rbText,
				str_drawable, selectedIndex, 1);
		textAndRadioButtonGroup
				.setListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId is treated as the option index: 0 (first option) sends status
						// 1 and 1 sends status 2, mirroring the mapping used for selectedIndex
						// above.
						if (checkedId == 0) {
							// ON
							CtrlView_Social.updateForumChatStatus(
									Sett_Profile_Act.this, 1);
						} else if (checkedId == 1) {
							// OFF
							CtrlView_Social.updateForumChatStatus(
									Sett_Profile_Act.this, 2);
						}
					}
				});

		// Run once before any observer exists, so the controls reflect the current SET_FUNCTION as
		// soon as the screen opens.
		refreshForumChat();
		refreshVisibility();

		setContentView(view);

		// Handler() binds to the thread that creates it, here the main thread, so onChange and the
		// refresh it calls run on the UI thread.
		obsForumChat = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				refreshForumChat();
			}
		};
		obsVisibility = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				refreshVisibility();
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unregistering first keeps repeated onResume calls from registering the same observer
		// twice.
		if (obsForumChat != null) {
			getContentResolver().unregisterContentObserver(obsForumChat);
			// false means that only changes notified on this exact URI trigger a refresh, not
			// changes on descendant URIs.
			getContentResolver().registerContentObserver(
					new Tbl_UserData().getUri(), false, obsForumChat);
		}
		if (obsVisibility != null) {
			getContentResolver().unregisterContentObserver(obsVisibility);
			getContentResolver().registerContentObserver(
					new Tbl_UserDataVisibility().getUri(), false,
					obsVisibility);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Detached while the screen is stopped so no refresh runs in the background; onResume
		// attaches the observers again.
		if (obsForumChat != null) {
			getContentResolver().unregisterContentObserver(obsForumChat);
		}
		if (obsVisibility != null) {
			getContentResolver().unregisterContentObserver(obsVisibility);
		}
	}

	@Override
	public void onClick(View clicked) {
		// Each header toggles its section between VISIBLE and GONE, and setExpandableHeaderStyle1
		// restyles the header to match; sv is inherited.
		if (clicked.equals(layoutForumChatHeader)) {
			if (textAndRadioButtonGroup.getVisibility() == View.VISIBLE) {
				ActionController.setExpandableHeaderStyle1(sv,
						layoutForumChatHeader, false);
				textAndRadioButtonGroup.setVisibility(View.GONE);
			} else {
				ActionController.setExpandableHeaderStyle1(sv,
						layoutForumChatHeader, true);
				textAndRadioButtonGroup.setVisibility(View.VISIBLE);
			}
		} else if (clicked.equals(layoutVisibilityHeader)) {
			if (layoutVisibility.getVisibility() == View.VISIBLE) {
				ActionController.setExpandableHeaderStyle1(sv,
						layoutVisibilityHeader, false);
				layoutVisibility.setVisibility(View.GONE);
			} else {
				ActionController.setExpandableHeaderStyle1(sv,
						layoutVisibilityHeader, true);
				layoutVisibility.setVisibility(View.VISIBLE);
			}
		} else if (clicked.equals(btnSimpan)) {
			// Builds the same format that onCreate parses, e.g. positions 0,1,1,… become "0,1,1,…"
			// with fourteen entries.
			String str = "" + sp[0].getSelectedItemPosition();
			for (int i = 1; i < sp.length; i++) {
				str += "," + sp[i].getSelectedItemPosition();
			}
			// The controls stay enabled here; they only lock when the visibility observer fires
			// and refreshVisibility finds SET_FUNCTION 4.
			CtrlView_Social.updateVisibility(view.getContext(), str);
		}
	}

	/**
	 * A missing row, or any SET_FUNCTION other than 4, re-enables the button and every spinner.
	 */
	private void refreshVisibility() {
		userDataVisibility = dba.query_first(UserDataVisibility.class,
				new Tbl_UserDataVisibility().getUri(), null, null, null);
		// set function 4 locks the controls while the change is pending
		if (userDataVisibility != null
				&& userDataVisibility.SET_FUNCTION == 4) {
			btnSimpan.setLoading(true);
			btnSimpan.setEnabled(false);
			for (int i = 0; i < sp.length; i++) {
				sp[i].setEnabled(false);
			}
		} else {
			btnSimpan.setLoading(false);
			btnSimpan.setEnabled(true);
			for (int i = 0; i < sp.length; i++) {
				sp[i].setEnabled(true);
			}
		}
	}

	/**
	 * Unlike refreshVisibility, this has no null check, so the profile row must still exist when
	 * the user table changes.
	 */
	private void refreshForumChat() {
		userData = dba.query_byID(UserDataModel.class,
				new Tbl_UserData().getUri(), myProfileID);
		if (userData.SET_FUNCTION == 4) {
			textAndRadioButtonGroup.setEnabled(false);
		} else {
			textAndRadioButtonGroup.setEnabled(true);
		}
	}
}

package com.vallarel.sirklet.form;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.EmoEditText;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.LoadingButton;

/**
 * Applies the theme styling to the views of the forum, friend, group and gallery screens.
 */
public class SetupView {

	/**
	 * Every method dereferences tm without a null check, so it has to be set before any method of
	 * this class is called.
	 */
	private ThemeManager tm;

	/**
	 * Styles the advanced search screen. v must be the root of a layout that holds every id looked
	 * up here. findViewById returns null for a missing id, and the setImageDrawable calls below
	 * would then throw.
	 */
	public void frm_search_adv_frag(View v) {
		LinearLayout paging = (LinearLayout) v.findViewById(R.id.paging);
		// Paging is styled through the shared helper, the same way as in frm_search_simple_frag
		// and frm_thread_act, so all three paging bars change together.
		forum_paging_layout(paging);

		Spinner spnMode = (Spinner) v.findViewById(R.id.spnMode);
		tm.setSpinner(spnMode);

		EditText etTitle = (EditText) v.findViewById(R.id.etTitle);
		tm.setEditTextStyle(etTitle, 1);

		EditText etName = (EditText) v.findViewById(R.id.etName);
		tm.setEditTextStyle(etName, 1);

		EditText etContent = (EditText) v.findViewById(R.id.etContent);
		tm.setEditTextStyle(etContent, 1);

		TextView tv_condition = (TextView) v.findViewById(R.id.tvCondition);
		tm.setTextView(tv_condition, 0);
		
		Spinner spnCondition = (Spinner) v.findViewById(R.id.spnCondition);
		tm.setSpinner(spnCondition);

		TextView tvPriceFrom = (TextView) v.findViewById(R.id.tvPriceFrom);
		tm.setTextView(tvPriceFrom, 0);

		EditText etPriceFrom = (EditText) v.findViewById(R.id.etPriceFrom);
		tm.setEditTextStyle(etPriceFrom, 1);

		TextView tvPriceTo = (TextView) v.findViewById(R.id.tvPriceTo);
		tm.setTextView(tvPriceTo, 0);

		EditText etPriceTo = (EditText) v.findViewById(R.id.etPriceTo);
		tm.setEditTextStyle(etPriceTo, 1);

		TextView tv_format = (TextView) v.findViewById(R.id.tvFormat);
		tm.setTextView(tv_format, 0);
		
		Spinner spn_format = (Spinner) v.findViewById(R.id.spnFormat);
		tm.setSpinner(spn_format);

		TextView tv_location = (TextView) v.findViewById(R.id.tvLocation);
		tm.setTextView(tv_location, 0);
		
		Spinner spn_location = (Spinner) v.findViewById(R.id.spnLocation);
		tm.setSpinner(spn_location);

		LinearLayout expandableLayoutHeader = (LinearLayout) v.findViewById(R.id.expandableLayoutHeader);
		// This instance is passed on with false, the same call grp_edit_act makes. Changing the
		// flag here affects only this screen.
		ActionController.setExpandableHeaderStyle1(this, expandableLayoutHeader, false);

		// Looked up as a plain View, so the layout can change this element's class without
		// breaking a cast.
		View gvCat = v.findViewById(R.id.gvCat);
		tm.setLinearLayoutStyle(gvCat, 19);

		TextView tv_empty = (TextView) v.findViewById(R.id.tvEmpty);
		tm.setTextView(tv_empty, 0);

		Button btn_retry = (Button) v.findViewById(R.id.btnRetry);
		tm.setButtonStyle(btn_retry, 0);

		ListView listView = (ListView) v.findViewById(R.id.listView);
		tm.setListViewStyle(listView, 1);

		// The three buttons below share style 2 and differ only in their drawable.
		ImageButton btn_toForm = (ImageButton) v.findViewById(R.id.toFormButton);
		tm.setImageButton(btn_toForm, 2);
		btn_toForm.setImageDrawable(tm.getDrawable("dicon_previous"));
		
		ImageButton btn_toResult = (ImageButton) v.findViewById(R.id.toResultButton);
		tm.setImageButton(btn_toResult, 2);
		btn_toResult.setImageDrawable(tm.getDrawable("dicon_next"));
		
		ImageButton btnSearch = (ImageButton) v.findViewById(R.id.btnSearch);
		tm.setImageButton(btnSearch, 2);
		btnSearch.setImageDrawable(tm.getDrawable("dicon_search"));
	}
	
	/**
	 * Styles the simple search screen. Unlike the advanced form, its search button uses style 0
	 * with the dark icon variant.
	 */
	public void frm_search_simple_frag(View v) {
		LinearLayout paging = (LinearLayout) v.findViewById(R.id.paging);
		forum_paging_layout(paging);

		Spinner spnMode = (Spinner) v.findViewById(R.id.spnMode);
		tm.setSpinner(spnMode);

		EditText etSearch = (EditText) v.findViewById(R.id.etSearch);
		tm.setEditTextStyle(etSearch, 1);

		ImageButton btnSearch = (ImageButton) v.findViewById(R.id.btnSearch);
		tm.setImageButton(btnSearch, 0);
		btnSearch.setImageDrawable(tm.getDrawable("dicon_search_dark"));

		TextView tv_empty = (TextView) v.findViewById(R.id.tvEmpty);
		tm.setTextView(tv_empty, 0);

		Button btn_retry = (Button) v.findViewById(R.id.btnRetry);
		tm.setButtonStyle(btn_retry, 0);

		ListView listView = (ListView) v.findViewById(R.id.listView);
		tm.setListViewStyle(listView, 1);
		
	}
	
	/**
	 * Styles a thread screen and its quick comment bar. Every id must exist in the passed
	 * hierarchy, or the setImageDrawable calls throw.
	 */
	public void frm_thread_act(View view) {
		LinearLayout paging = (LinearLayout) view.findViewById(R.id.paging);
		forum_paging_layout(paging);

		ListView listview = (ListView) view.findViewById(R.id.listView);
		tm.setListViewStyle(listview, 1);

		LinearLayout layoutCF = (LinearLayout) view.findViewById(R.id.layoutCF);
		tm.setLinearLayoutStyle(layoutCF, 4);

		TextView tvCommentFollower = (TextView) view.findViewById(R.id.tvCommentFollower);
		tm.setTextView(tvCommentFollower, 2);

		// Cast to ViewGroup rather than LinearLayout, so the container's layout class can change
		// without a ClassCastException.
		ViewGroup lyt_quickComment = (ViewGroup) view.findViewById(R.id.lyt_quickComment);
		tm.setLinearLayoutStyle(lyt_quickComment, 2);

		ImageButton getFullComment = (ImageButton) view.findViewById(R.id.btnFullComment);
		tm.setImageButton(getFullComment, 0);
		getFullComment.setImageDrawable(tm.getDrawable("dicon_maximize"));

		ImageButton getEmo = (ImageButton) view.findViewById(R.id.btnEmo);
		tm.setImageButton(getEmo, 0);

		EmoEditText comment_content = (EmoEditText) view.findViewById(R.id.etComment);
		tm.setEditTextStyle(comment_content, 1);

		ImageButton send = (ImageButton) view.findViewById(R.id.btnSend);
		tm.setImageButton(send, 0);
		send.setImageDrawable(tm.getDrawable("dicon_kirim"));
	}

    /**
     * Styles the thread header. The casts fix the view classes the layout must use for lytInfo,
     * tvContent and userName.
     */
    public void frm_thread_header(View view) {
		RelativeLayout lytInfo = (RelativeLayout) view.findViewById(R.id.lytInfo);
		// setLinearLayoutStyle accepts a RelativeLayout here, so its parameter is not limited to
		// LinearLayout.
		tm.setLinearLayoutStyle(lytInfo, 1);

		TextView tv_title = (TextView) view.findViewById(R.id.tvTitle);
		tm.setTextView(tv_title, 1);

		TextView tv_stat = (TextView) view.findViewById(R.id.tvStat);
		tm.setTextView(tv_stat, 0);

		TextView tv_infoFjb = (TextView) view.findViewById(R.id.tvInfoFjb);
		tm.setTextView(tv_infoFjb, 0);

		// Username views go through the three-argument overload, as the other name views in this
		// class mostly do.
		Username username = (Username) view.findViewById(R.id.userName);
		tm.setTextView(username, 0, 1);

		ViewGroup lyt_button = (ViewGroup) view.findViewById(R.id.lytButton);
		tm.setLinearLayoutStyle(lyt_button, 21);

		ViewGroup lyt_content = (ViewGroup) view.findViewById(R.id.lyt_content);
		tm.setLinearLayoutStyle(lyt_content, 5);

		EmoTextView tv_content = (EmoTextView) view.findViewById(R.id.tvContent);
		tm.setTextView(tv_content, 1);
	}

    /**
     * Styles one comment row. The argument is a row view, so every id here must exist in the row
     * layout itself.
     */
    public void frm_thread_list_item(View view) {
		Username tv_name = (Username) view.findViewById(R.id.tvName);
		tm.setTextView(tv_name, 0, 1);

		TextView tv_date = (TextView) view.findViewById(R.id.tvDate);
		tm.setTextView(tv_date, 0);

		ViewGroup lyt_quote = (ViewGroup) view.findViewById(R.id.lytQuote);
		tm.setLinearLayoutStyle(lyt_quote, 15);

		ImageView img_quote = (ImageView) view.findViewById(R.id.imgQuote);
		img_quote.setImageDrawable(tm.getDrawable("dicon_quote"));

		TextView tv_quotedOwner = (TextView) view.findViewById(R.id.tvQuotedOwner);
		tm.setTextView(tv_quotedOwner, 1);

		ImageView imgDivider = (ImageView) view.findViewById(R.id.imgDivider);
		// The quote divider has its own ThemeManager method instead of setDivider with explicit
		// numbers.
		tm.setDividerForumQuote(imgDivider);

		EmoTextView tv_quotedComment = (EmoTextView) view.findViewById(R.id.tvQuotedComment);
		tm.setTextView(tv_quotedComment, 1);

		EmoTextView tv_comment = (EmoTextView) view.findViewById(R.id.tvComment);
		tm.setTextView(tv_comment, 1);
	}

    /**
     * Styles the new thread form. Its condition, price, format and location fields use the same
     * style indices as the advanced search form, so change both together to keep them matching.
     */
    public void frm_threadnew_act(View view) {
		EmoEditText et_title = (EmoEditText) view.findViewById(R.id.etTitle);
		tm.setEditTextStyle(et_title, 1);

		EmoEditText et_comment = (EmoEditText) view.findViewById(R.id.etComment);
		tm.setEditTextStyle(et_comment, 1);

		ImageButton btn_pasteThread = (ImageButton) view.findViewById(R.id.btnPasteLink);
		btn_pasteThread.setImageDrawable(tm.getDrawable("dicon_link"));
		tm.setImageButton(btn_pasteThread, 2);

		ImageButton btn_image = (ImageButton) view.findViewById(R.id.btnImage);
		btn_image.setImageDrawable(tm.getDrawable("dicon_add_picture"));
		tm.setImageButton(btn_image, 2);

		ImageButton btn_emo = (ImageButton) view.findViewById(R.id.btnEmo);
		tm.setImageButton(btn_emo, 2);

		ImageButton btn_send = (ImageButton) view.findViewById(R.id.btnSend);
		btn_send.setImageDrawable(tm.getDrawable("dicon_kirim"));
		tm.setImageButton(btn_send, 2);

		TextView tv_condition = (TextView) view.findViewById(R.id.tvCondition);
		tm.setTextView(tv_condition, 0);

		Spinner spn_condition = (Spinner) view.findViewById(R.id.spnCondition);
		tm.setSpinner(spn_condition);
		
		TextView tv_price = (TextView) view.findViewById(R.id.tvPrice);
		tm.setTextView(tv_price, 0);
		
		EditText et_price = (EditText) view.findViewById(R.id.etPrice);
		tm.setEditTextStyle(et_price, 1);
		
		TextView tv_format = (TextView) view.findViewById(R.id.tvFormat);
		tm.setTextView(tv_format, 0);
		
		Spinner spn_format = (Spinner) view.findViewById(R.id.spnFormat);
		tm.setSpinner(spn_format);
		
		TextView tv_location = (TextView) view.findViewById(R.id.tvLocation);
		tm.setTextView(tv_location, 0);
		
		Spinner spn_location = (Spinner) view.findViewById(R.id.spnLocation);
		tm.setSpinner(spn_location);
		
	}

    /**
     * The report form has only one input and a plain Button, styled like the retry buttons.
     */
    public void frm_threadreport_act(View v) {
		EmoEditText et_report = (EmoEditText) v.findViewById(R.id.etReport);
		tm.setEditTextStyle(et_report, 1);

		Button send = (Button) v.findViewById(R.id.btnSend);
		tm.setButtonStyle(send, 0);

	}

	public void frnd_all_list_item(View v) {
		Username userName = (Username) v.findViewById(R.id.userName);
		tm.setTextView(userName, 0, 1);

		EmoTextView infoContact = (EmoTextView) v.findViewById(R.id.infoContact);
		tm.setTextView(infoContact, 1);
		
		CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox);
		tm.setCheckBoxStyle(cb);
		
		ImageView divider = (ImageView) v.findViewById(R.id.divider);
		// All four int arguments are zero here and in the other list items. grp_edit_act passes
		// 10, 0, 10, 0 instead.
		tm.setDivider(divider,0,0,0,0);

	}
	
	public void frnd_pending_list_item(View v) {
		Username userName = (Username) v.findViewById(R.id.userName);
		tm.setTextView(userName, 0, 1);
		
		ImageView divider = (ImageView) v.findViewById(R.id.divider);
		tm.setDivider(divider,0,0,0,0);
		
	}
	
	/**
	 * Takes the TextView itself rather than a root view, so no lookup happens and any TextView the
	 * caller holds can be styled.
	 */
	public void breadcrumb(TextView textView) {
		tm.setTextView(textView, 12);
	}
	
	/**
	 * Styles the new photo form. Most buttons get a drawable after styling, but imgEmo and
	 * imgBtnVisibility get only the style.
	 */
	public void glr_new_photo_act(View v) {
		
		EmoEditText etDescription = (EmoEditText) v.findViewById(R.id.etDescription);
		tm.setEditTextStyle(etDescription, 1);

		ImageButton imgAddPic = (ImageButton) v.findViewById(R.id.imgAddPic);
		tm.setImageButton(imgAddPic, 2);
		imgAddPic.setImageDrawable(tm.getDrawable("dicon_camera"));

		ImageButton imgEmo = (ImageButton) v.findViewById(R.id.imgEmo);
		tm.setImageButton(imgEmo, 2);

		ImageButton imgBtnVisibility = (ImageButton) v.findViewById(R.id.imgBtnVisibility);
		tm.setImageButton(imgBtnVisibility, 2);

		ImageButton imgSave = (ImageButton) v.findViewById(R.id.imgSave);
		tm.setImageButton(imgSave, 2);
		imgSave.setImageDrawable(tm.getDrawable("dicon_simpan"));

		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
		tm.setLinearLayoutStyle(linearLayout, 19);
		
		TextView tvVisibility = (TextView) v.findViewById(R.id.tvVisibility);
		tm.setTextView(tvVisibility, 5);
	}

	/**
	 * Styles one gallery row. The frame button uses style 3, which no other screen here uses.
	 */
	public void glr_photo_listitem(View v) {
		LinearLayout layoutFrame = (LinearLayout) v.findViewById(R.id.layoutFrame);
		tm.setLinearLayoutStyle(layoutFrame, 27);

		ImageButton imgFrameIt = (ImageButton) v.findViewById(R.id.imgFrameIt);
		tm.setImageButton(imgFrameIt, 3);
		imgFrameIt.setImageDrawable(tm.getDrawable("img_share_selector"));

		TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);
		tm.setTextView(tvInfo, 0);
	}

	/**
	 * Styles the group edit form. etName, etDesc and tvCreated are styled exactly as in
	 * grp_new_header, so keep the two in step.
	 */
	public void grp_edit_act(View v) {
		EditText et_name = (EditText) v.findViewById(R.id.etName);
		tm.setEditTextStyle(et_name, 1);

		EditText et_description = (EditText) v.findViewById(R.id.etDesc);
		tm.setEditTextStyle(et_description, 1);

		TextView tv_created = (TextView) v.findViewById(R.id.tvCreated);
		tm.setTextView(tv_created, 0, 1);

		LinearLayout expandableLayoutHeader = (LinearLayout) v.findViewById(R.id.expandableLayoutHeader);
		ActionController.setExpandableHeaderStyle1(this, expandableLayoutHeader, false);

		// Looked up as a plain View, like gvCat, so its layout class is not fixed by a cast.
		View lytPriv = v.findViewById(R.id.lytPriv);
		tm.setLinearLayoutStyle(lytPriv, 19);

		ImageView bg = (ImageView) v.findViewById(R.id.imgDivider);
		tm.setDivider(bg, 10, 0, 10, 0);

		TextView tvSeeMore = (TextView) v.findViewById(R.id.tvSeeMore);
		tm.setTextView(tvSeeMore, 0);

		TextView ketTopic = (TextView) v.findViewById(R.id.ketTopic);
		tm.setTextView(ketTopic, 0);

		TextView ketMember = (TextView) v.findViewById(R.id.ketMember);
		tm.setTextView(ketMember, 0);
		
		RadioButton rbTopicYes = (RadioButton) v.findViewById(R.id.rbTopicYes);
		tm.setRadioButtonStyle(rbTopicYes);
		
		RadioButton rbTopicNo = (RadioButton) v.findViewById(R.id.rbTopicNo);
		tm.setRadioButtonStyle(rbTopicNo);
		
		RadioButton rbMemberYes = (RadioButton) v.findViewById(R.id.rbMemberYes);
		tm.setRadioButtonStyle(rbMemberYes);
		
		RadioButton rbMemberNo = (RadioButton) v.findViewById(R.id.rbMemberNo);
		tm.setRadioButtonStyle(rbMemberNo);

		// setButtonStyle accepts LoadingButton here as well as plain Buttons.
		LoadingButton btn_save = (LoadingButton) v.findViewById(R.id.btn_save);
		tm.setButtonStyle(btn_save, 0);

	}

	/**
	 * Styles the group header as label and value pairs. Each pair after the name is preceded by a
	 * setDividerSetting divider.
	 */
	public void grp_header(View v) {
		TextView lbl_name = (TextView) v.findViewById(R.id.tvNameL);
		tm.setTextView(lbl_name, 0, 1);

		TextView tv_name = (TextView) v.findViewById(R.id.tvName);
		tm.setTextView(tv_name, 1, 1);

		ImageView img_divider = (ImageView) v.findViewById(R.id.imgDivider);
		tm.setDividerSetting(img_divider);

		TextView lbl_desc = (TextView) v.findViewById(R.id.tvDescL);
		tm.setTextView(lbl_desc, 0, 1);

		TextView tv_description = (TextView) v.findViewById(R.id.tvDesc);
		tm.setTextView(tv_description, 1);

		ImageView img_divider1 = (ImageView) v.findViewById(R.id.imgDivider1);
		tm.setDividerSetting(img_divider1);

		TextView lbl_created = (TextView) v.findViewById(R.id.tvCreatedL);
		tm.setTextView(lbl_created, 0, 1);

		TextView tv_created = (TextView) v.findViewById(R.id.tvCreated);
		tm.setTextView(tv_created, 0, 1);
	}


	public void grp_in_frag(View v){
	}

	/**
	 * Styles one pending group row. Its divider uses the same all-zero call as the friend rows.
	 */
	public void grp_in_list_item(View v) {

		TextView namaGrup = (TextView) v.findViewById(R.id.namaGrup);
		tm.setTextView(namaGrup, 1, 1);

		Username undangan = (Username) v.findViewById(R.id.undangan);
		tm.setTextView(undangan, 0);

		TextView tanggal = (TextView) v.findViewById(R.id.tanggal);
		tm.setTextView(tanggal, 0);
		
		ImageView divider = (ImageView) v.findViewById(R.id.divider);
		tm.setDivider(divider,0,0,0,0);

	}

	public void grp_list_frag(View v) {
		TextView textEmpty = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(textEmpty, 0);

		final ListView lv = (ListView) v.findViewById(R.id.listView);
		tm.setListViewStyle(lv, 1);
	}

	/**
	 * Styles one group row. notif uses style 5, as tvVisibility does in glr_new_photo_act.
	 */
	public void grp_list_list_item(View v) {
		TextView groupName = (TextView) v.findViewById(R.id.groupName);
		tm.setTextView(groupName, 1);

		TextView notif = (TextView) v.findViewById(R.id.notif);
		tm.setTextView(notif, 5);

		TextView memberSize = (TextView) v.findViewById(R.id.memberSize);
		tm.setTextView(memberSize, 0);

		TextView memberUnit = (TextView) v.findViewById(R.id.memberUnit);
		tm.setTextView(memberUnit, 0);

		TextView chatSize = (TextView) v.findViewById(R.id.chatSize);
		tm.setTextView(chatSize, 0);

		TextView chatUnit = (TextView) v.findViewById(R.id.chatUnit);
		tm.setTextView(chatUnit, 0);
	}

	/**
	 * The add button is styled the same way as in grp_new_header: style 2 with the add friend
	 * drawable.
	 */
	public void grp_member_act(View v) {
		ImageButton btn_add = (ImageButton) v.findViewById(R.id.btnAddNew);
		tm.setImageButton(btn_add, 2);
		btn_add.setImageDrawable(tm.getDrawable("dicon_add_friend"));

		final ListView lv = (ListView) v.findViewById(R.id.listView);
		tm.setListViewStyle(lv, 1);

		EditText et_search = (EditText) v.findViewById(R.id.searchBar);
		tm.setEditTextStyle(et_search, 1);

		// The search bar container uses style 2, like the quick comment bar in frm_thread_act.
		LinearLayout lytSearch = (LinearLayout) v.findViewById(R.id.lytSearch);
		tm.setLinearLayoutStyle(lytSearch, 2);
	}

	public void grp_member_list_item(View v) {
		Username name = (Username) v.findViewById(R.id.userName);
		tm.setTextView(name, 1, 1);

		TextView status = (TextView) v.findViewById(R.id.status);
		tm.setTextView(status, 1);
	}

	/**
	 * The id is R.id.listview with a lower case v. That is a different resource from R.id.listView
	 * used elsewhere, and swapping them would make the lookup return null.
	 */
	public void grp_new_act(View v) {
		final ListView lv = (ListView) v.findViewById(R.id.listview);
		tm.setListViewStyle(lv, 1);
	}

	/**
	 * Styles the new group header, sharing the name, description and created styling with
	 * grp_edit_act.
	 */
	public void grp_new_header(View v) {
		EditText et_name = (EditText) v.findViewById(R.id.etName);
		tm.setEditTextStyle(et_name, 1);

		EditText et_description = (EditText) v.findViewById(R.id.etDesc);
		tm.setEditTextStyle(et_description, 1);

		TextView tv_created = (TextView) v.findViewById(R.id.tvCreated);
		tm.setTextView(tv_created, 0, 1);

		ImageButton btn_add = (ImageButton) v.findViewById(R.id.btnAddNew);
		tm.setImageButton(btn_add, 2);
		btn_add.setImageDrawable(tm.getDrawable("dicon_add_friend"));
	}

}

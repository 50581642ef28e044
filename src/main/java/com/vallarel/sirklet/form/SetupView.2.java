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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.EmoEditText;
import com.vallarel.sirklet.view.EmoTextView;

/**
 * Applies ThemeManager styles to the views under a given root, one method per screen or row. Each
 * child is found by id and cast, so a view of another class at that id throws ClassCastException
 * at the cast.
 */
public class SetupView {
	/**
	 * Every method here calls through tm, so tm must be non-null before any of them runs.
	 */
	private ThemeManager tm;

	public void dialog_warning(View view) {
		RelativeLayout layout_1 = (RelativeLayout) view.findViewById(R.id.relativeLayout);
		tm.setRelativeLayoutStyle(layout_1, 2);

		TextView title = (TextView) view.findViewById(R.id.title);
		tm.setTextView(title, 0, 1);

		ImageView imgDivider = (ImageView) view.findViewById(R.id.imgDivider);
		tm.setDividerBold(imgDivider);

		TextView content = (TextView) view.findViewById(R.id.content);
		tm.setTextView(content, 1);

		Button button1 = (Button) view.findViewById(R.id.button1);
		tm.setButtonStyle(button1, 0);

		Button button2 = (Button) view.findViewById(R.id.button2);
		tm.setButtonStyle(button2, 0);

		Button button3 = (Button) view.findViewById(R.id.button3);
		tm.setButtonStyle(button3, 0);
	}

	/* <DialogFragment> */
	public void dialogfragment_glr_album(View v) {
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
		tm.setDialogStyle(linearLayout);

		TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		tm.setTextView(tvTitle, 0, 1);

		ImageView imgDivider = (ImageView) v.findViewById(R.id.imgDivider);
		tm.setDividerSmallWithoutPadding(imgDivider);

		TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);
		tm.setTextView(tvInfo, 0);

		EditText editText = (EditText) v.findViewById(R.id.editText);
		tm.setEditTextStyle(editText, 1);

		Button btnSave = (Button) v.findViewById(R.id.btnSave);
		tm.setButtonStyle(btnSave, 0);
	}

	/**
	 * Same lookups as dialogfragment_settingtheme plus tvMyDiamond, so this layout must also
	 * contain that id.
	 */
	public void dialogfragment_mrktdetail(View v) {
		ScrollView scrollView = (ScrollView) v.findViewById(R.id.scrollView);
		tm.setDialogStyle(scrollView);

		ImageView divider = (ImageView) v.findViewById(R.id.divider);
		tm.setDividerBold(divider);

		Button btn = (Button) v.findViewById(R.id.btn);
		tm.setButtonStyle(btn, 0);

		TextView tvName = (TextView) v.findViewById(R.id.tvName);
		tm.setTextView(tvName, 0);

		TextView tvBy = (TextView) v.findViewById(R.id.tvBy);
		tm.setTextView(tvBy, 0);

		TextView tvDuration = (TextView) v.findViewById(R.id.tvDuration);
		tm.setTextView(tvDuration, 0);

		TextView tvCost = (TextView) v.findViewById(R.id.tvCost);
		tm.setTextView(tvCost, 0);

		TextView tvMyDiamond = (TextView) v.findViewById(R.id.tvMyDiamond);
		tm.setTextView(tvMyDiamond, 0);

		TextView tvDesc = (TextView) v.findViewById(R.id.tvDesc);
		tm.setTextView(tvDesc, 0);
		// setLinearLayoutStyle is applied to views of any kind in this class, a TextView here, and
		// runs after the text style for the same view.
		tm.setLinearLayoutStyle(tvDesc, 19);
	}

	public void dialogfragment_settingtheme(View v) {
		ScrollView scrollView = (ScrollView) v.findViewById(R.id.scrollView);
		tm.setDialogStyle(scrollView);

		ImageView divider = (ImageView) v.findViewById(R.id.divider);
		tm.setDividerBold(divider);

		Button btn = (Button) v.findViewById(R.id.btn);
		tm.setButtonStyle(btn, 0);

		TextView tvName = (TextView) v.findViewById(R.id.tvName);
		tm.setTextView(tvName, 0);

		TextView tvBy = (TextView) v.findViewById(R.id.tvBy);
		tm.setTextView(tvBy, 0);

		TextView tvDuration = (TextView) v.findViewById(R.id.tvDuration);
		tm.setTextView(tvDuration, 0);

		TextView tvCost = (TextView) v.findViewById(R.id.tvCost);
		tm.setTextView(tvCost, 0);

		TextView tvDesc = (TextView) v.findViewById(R.id.tvDesc);
		tm.setTextView(tvDesc, 0);
		tm.setLinearLayoutStyle(tvDesc, 19);
	}

	public void dialoffragmentpenghapusanbroadcast_listitem(View v) {
		CheckBox checkBoxDelete = (android.widget.CheckBox) v.findViewById(R.id.checkBoxDelete);
		tm.setCheckBoxStyle(checkBoxDelete);

		// userNameDelete must be a Username and infoDelete an EmoTextView in the layout, or these
		// casts throw.
		Username userNameDelete = (Username) v.findViewById(R.id.userNameDelete);
		tm.setTextView(userNameDelete, 0);

		EmoTextView infoDelete = (EmoTextView) v.findViewById(R.id.infoDelete);
		tm.setTextView(infoDelete, 1);
	}

	public void diamond_my_frag(View v) {
		TextView tvDiamond = (TextView) v.findViewById(R.id.tvDiamond);
		tm.setTextView(tvDiamond, 0, 1);

		TextView tvDiamondCount = (TextView) v.findViewById(R.id.tvDiamondCount);
		tm.setTextView(tvDiamondCount, 0, 1);

		RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
		// A RelativeLayout is styled through setLinearLayoutStyle, as are the other
		// non-LinearLayout containers in this class.
		tm.setLinearLayoutStyle(relativeLayout, 19);

		TextView tvBuyDiamond = (TextView) v.findViewById(R.id.tvBuyDiamond);
		tm.setTextView(tvBuyDiamond, 0, 1);

		ImageView imgDivider = (ImageView) v.findViewById(R.id.imgDivider);
		tm.setDividerBold(imgDivider);

		Button btnBuy = (Button) v.findViewById(R.id.btnBuy);
		tm.setButtonStyle(btnBuy, 0);

		TextView tvEmpty = (TextView) v.findViewById(R.id.tvEmpty);
		tm.setTextView(tvEmpty, 0);
	}

	public void diamond_price_itemlist(View v) {
		TextView tvDiamondCount = (TextView) v.findViewById(R.id.tvDiamondCount);
		tm.setTextView(tvDiamondCount, 0);

		TextView tvNormalPrice = (TextView) v.findViewById(R.id.tvNormalPrice);
		tm.setTextView(tvNormalPrice, 0, 1);

		TextView tvDiamondPrice = (TextView) v.findViewById(R.id.tvDiamondPrice);
		tm.setTextView(tvDiamondPrice, 0, 1);
	}

	public void diamond_tnc_frag(View v) {
	}

	public void diamond_tnc_textview(View v) {
		TextView textView = (TextView) v.findViewById(R.id.textView);
		tm.setTextView(textView, 0);
	}

	public void expandable_group_view_1(View v) {
		TextView textView = (TextView) v.findViewById(R.id.textView);
		tm.setTextView(textView, 0);

		TextView textViewEmpty = (TextView) v.findViewById(R.id.textViewEmpty);
		tm.setLinearLayoutStyle(textViewEmpty, 19);
		tm.setTextView(textViewEmpty, 1);
	}

	/** Search */

	public void find_all_frag(View v) {
		// Only find_all_frag and find_nearby_frag set the search button icon. The other find
		// screens never look up searchBtn, so only these two layouts need it.
		RelativeLayout searchLayout = (RelativeLayout) v.findViewById(R.id.searchLayout);
		tm.setLinearLayoutStyle(searchLayout, 2);

		TextView textEmpty = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(textEmpty, 0);

		Button btn_retry = (Button) v.findViewById(R.id.retryBtn);
		tm.setButtonStyle(btn_retry, 0);

		EditText et_search = (EditText) v.findViewById(R.id.searchBar);
		tm.setEditTextStyle(et_search, 1);

		ImageButton btn_search = (ImageButton) v.findViewById(R.id.searchBtn);
		tm.setImageButton(btn_search, 0);
		// setImageDrawable is called directly on the lookup result, so a layout without searchBtn
		// throws NullPointerException here.
		btn_search.setImageDrawable(tm.getDrawable("dicon_search"));
	}

	public void find_birthplace_frag(View v) {
		RelativeLayout searchLayout = (RelativeLayout) v.findViewById(R.id.searchLayout);
		tm.setLinearLayoutStyle(searchLayout, 2);

		TextView textEmpty = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(textEmpty, 0);

		Button btn_retry = (Button) v.findViewById(R.id.retryBtn);
		tm.setButtonStyle(btn_retry, 0);

		EditText et_search = (EditText) v.findViewById(R.id.searchBar);
		tm.setEditTextStyle(et_search, 1);
	}

	public void find_list_item(View v) {
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
		tm.setLinearLayoutStyle(linearLayout, 12);

		Username userName = (Username) v.findViewById(R.id.userName);
		tm.setTextView(userName, 0, 1);

		TextView loc = (TextView) v.findViewById(R.id.location);
		tm.setTextView(loc, 1);

		TextView info = (TextView) v.findViewById(R.id.info);
		tm.setTextView(info, 0);
	}

	public void find_mutual_frag(View v) {
		RelativeLayout searchLayout = (RelativeLayout) v.findViewById(R.id.searchLayout);
		tm.setLinearLayoutStyle(searchLayout, 2);

		TextView textEmpty = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(textEmpty, 0);

		Button btn_retry = (Button) v.findViewById(R.id.retryBtn);
		tm.setButtonStyle(btn_retry, 0);

		EditText et_search = (EditText) v.findViewById(R.id.searchBar);
		tm.setEditTextStyle(et_search, 1);
	}

	public void find_nearby_frag(View v) {
		RelativeLayout searchLayout = (RelativeLayout) v.findViewById(R.id.searchLayout);
		tm.setLinearLayoutStyle(searchLayout, 2);

		TextView textEmpty = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(textEmpty, 0);

		Button btn_retry = (Button) v.findViewById(R.id.retryBtn);
		tm.setButtonStyle(btn_retry, 0);

		EditText et_search = (EditText) v.findViewById(R.id.searchBar);
		tm.setEditTextStyle(et_search, 1);

		ImageButton btn_search = (ImageButton) v.findViewById(R.id.searchBtn);
		tm.setImageButton(btn_search, 0);
		btn_search.setImageDrawable(tm.getDrawable("dicon_search"));
	}

	public void find_phone_frag(View v) {
		RelativeLayout searchLayout = (RelativeLayout) v.findViewById(R.id.searchLayout);
		tm.setLinearLayoutStyle(searchLayout, 2);

		TextView textEmpty = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(textEmpty, 0);

		Button btn_retry = (Button) v.findViewById(R.id.retryBtn);
		tm.setButtonStyle(btn_retry, 0);

		EditText et_search = (EditText) v.findViewById(R.id.searchBar);
		tm.setEditTextStyle(et_search, 1);
	}

	public void find_promote_frag(View v) {
		ImageView iv_sms = (ImageView) v.findViewById(R.id.iv_sms);
		// As with the search button, a missing iv_sms throws NullPointerException on this call.
		iv_sms.setImageDrawable(tm.getDrawable("dicon_promote_sms"));

		TextView tv_sms = (TextView) v.findViewById(R.id.tv_sms);
		tm.setTextView(tv_sms, 0);

		ImageView imgDivider1 = (ImageView) v.findViewById(R.id.div1);
		tm.setDividerSmall(imgDivider1);

		TextView tv_fb = (TextView) v.findViewById(R.id.tv_fb);
		tm.setTextView(tv_fb, 0);

		ImageView imgDivider2 = (ImageView) v.findViewById(R.id.div2);
		tm.setDividerSmall(imgDivider2);
	}
	/** Forum */

	public void forum_paging_layout(View v) {
		// This method is also called from frm_catsub_act and frm_favorite_act with their paging
		// container as the root. That container must hold linearLayout1, etPaging and all seven
		// page buttons.
		LinearLayout linearLayout1 = (LinearLayout) v.findViewById(R.id.linearLayout1);
		tm.setLinearLayoutStyle(linearLayout1, 23);

		EditText etPaging = (EditText) v.findViewById(R.id.etPaging);
		tm.setEditTextStyle(etPaging, 1);

		Button button_first_page = (Button) v.findViewById(R.id.button_first_page);
		// All seven page buttons, the current one included, get the same style 4 here.
		tm.setButtonStyle(button_first_page, 4);

		Button button_pre_2 = (Button) v.findViewById(R.id.button_pre_2);
		tm.setButtonStyle(button_pre_2, 4);

		Button button_pre_1 = (Button) v.findViewById(R.id.button_pre_1);
		tm.setButtonStyle(button_pre_1, 4);

		Button button_cur = (Button) v.findViewById(R.id.button_cur);
		tm.setButtonStyle(button_cur, 4);

		Button button_aft_1 = (Button) v.findViewById(R.id.button_aft_1);
		tm.setButtonStyle(button_aft_1, 4);

		Button button_aft_2 = (Button) v.findViewById(R.id.button_aft_2);
		tm.setButtonStyle(button_aft_2, 4);

		Button button_last_page = (Button) v.findViewById(R.id.button_last_page);
		tm.setButtonStyle(button_last_page, 4);
	}

	public void frm_act(View view) {
		TextView tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		tm.setTextView(tvEmpty, 1);
	}

	public void frm_breadcrumb(View view, boolean isHomeActive) {
		// The root view passed in is styled itself, not a child found by id.
		tm.setLinearLayoutStyle(view, 4);

		ImageButton btn_home = (ImageButton) view.findViewById(R.id.home);
		// isHomeActive picks the pressed home icon, otherwise the normal one. Both go through
		// getDynamicIcon rather than tm.getDrawable.
		if (isHomeActive) {
			btn_home.setImageDrawable(getDynamicIcon("dicon_forum_home_pressed"));
		} else {
			btn_home.setImageDrawable(getDynamicIcon("dicon_forum_home_normal"));
		}
	}

	public void frm_cat_act(View view) {
		Spinner spn_sort = (Spinner) view.findViewById(R.id.spn_sort);
		tm.setSpinner(spn_sort);

		ListView listview = (ListView) view.findViewById(R.id.listView);
		tm.setListViewStyle(listview, 1);

		TextView tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		tm.setTextView(tvEmpty, 1);
	}

	public void frm_cat_list_item(View view) {
		TextView tv_title = (TextView) view.findViewById(R.id.tvTitle);
		tm.setTextView(tv_title, 1);

		TextView tv_infoFJB = (TextView) view.findViewById(R.id.tv_infoFjb);
		tm.setTextView(tv_infoFJB, 0);

		TextView tv_stat = (TextView) view.findViewById(R.id.tv_stat);
		tm.setTextView(tv_stat, 0);

		TextView tv_owner = (TextView) view.findViewById(R.id.tv_owner);
		tm.setTextView(tv_owner, 0);
	}

	public void frm_catsub_act(View view) {
		Spinner spn_sort = (Spinner) view.findViewById(R.id.spn_sort);
		tm.setSpinner(spn_sort);

		ImageButton btn_add = (ImageButton) view.findViewById(R.id.btnAddNew);
		tm.setImageButton(btn_add, 2);
		btn_add.setImageDrawable(tm.getDrawable("dicon_add_no_bg"));

		LinearLayout paging = (LinearLayout) view.findViewById(R.id.paging);
		// This reuses the paging setup on the child container, so the paging layout must contain
		// every id that forum_paging_layout looks up.
		forum_paging_layout(paging);

		ListView listview = (ListView) view.findViewById(R.id.listView);
		tm.setListViewStyle(listview, 1);

		TextView tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		tm.setTextView(tvEmpty, 1);
	}

	public void frm_commentnew_act(View view) {
		ViewGroup lyt_quote = (ViewGroup) view.findViewById(R.id.lytQuote);
		tm.setLinearLayoutStyle(lyt_quote, 15);

		ImageView img_quote = (ImageView) view.findViewById(R.id.imgQuote);
		img_quote.setImageDrawable(tm.getDrawable("dicon_quote"));

		TextView tv_quotedOwner = (TextView) view.findViewById(R.id.tvQuotedOwner);
		tm.setTextView(tv_quotedOwner, 0);

		ImageView imgDivider = (ImageView) view.findViewById(R.id.imgDivider);
		tm.setDividerForumQuote(imgDivider);

		EmoTextView tv_quotedComment = (EmoTextView) view.findViewById(R.id.tvQuotedComment);
		tm.setTextView(tv_quotedComment, 0);

		EmoEditText et_comment = (EmoEditText) view.findViewById(R.id.etComment);
		tm.setEditTextStyle(et_comment, 1);

		ImageButton btn_pasteThread = (ImageButton) view.findViewById(R.id.btnPasteThread);
		// In this method each icon is set before setImageButton, the reverse of frm_catsub_act and
		// the find screens. Keep the order if setImageButton can change the image.
		btn_pasteThread.setImageDrawable(tm.getDrawable("dicon_link"));
		tm.setImageButton(btn_pasteThread, 2);

		ImageButton btn_pasteQuote = (ImageButton) view.findViewById(R.id.btnPasteQuote);
		btn_pasteQuote.setImageDrawable(tm.getDrawable("dicon_quote"));
		tm.setImageButton(btn_pasteQuote, 2);

		ImageButton btn_image = (ImageButton) view.findViewById(R.id.btnImage);
		btn_image.setImageDrawable(tm.getDrawable("dicon_add_picture"));
		tm.setImageButton(btn_image, 2);

		ImageButton btn_emo = (ImageButton) view.findViewById(R.id.btnEmo);
		// btn_emo gets only the button style. No drawable is set on it in this method.
		tm.setImageButton(btn_emo, 2);

		ImageButton btn_send = (ImageButton) view.findViewById(R.id.btnSend);
		btn_send.setImageDrawable(tm.getDrawable("dicon_kirim"));
		tm.setImageButton(btn_send, 2);
	}

	public void frm_commentreport_act(View v) {
		EmoEditText et_report = (EmoEditText) v.findViewById(R.id.etReport);
		tm.setEditTextStyle(et_report, 1);

		Button send = (Button) v.findViewById(R.id.btnSend);
		tm.setButtonStyle(send, 0);
	}

	public void frm_exp_cat_list_item(View view) {
		// Both expandable rows style their root with style 29. The category title differs from the
		// subcategory one only by the extra third argument to setTextView.
		tm.setLinearLayoutStyle(view, 29);

		TextView tvTitle = (TextView) view.findViewById(R.id.name);
		tm.setTextView(tvTitle, 0, 1);
	}

	public void frm_exp_catsub_list_item(View view) {
		tm.setLinearLayoutStyle(view, 29);

		TextView tvTitle = (TextView) view.findViewById(R.id.name);
		tm.setTextView(tvTitle, 0);
	}

	public void frm_favorite_act(View v) {
		Spinner spinner_search = (Spinner) v.findViewById(R.id.spinner_search);
		tm.setSpinner(spinner_search);

		TextView tvEmpty = (TextView) v.findViewById(R.id.tvEmpty);
		// The empty text here uses style 5, where the other forum lists use 1.
		tm.setTextView(tvEmpty, 5);

		ListView listView = (ListView) v.findViewById(R.id.listView);
		tm.setListViewStyle(listView, 1);

		LinearLayout paging = (LinearLayout) v.findViewById(R.id.paging);
		// Same shared paging setup as in frm_catsub_act, with the same id requirements on the
		// paging container.
		forum_paging_layout(paging);
	}

	public void frm_hot_act(View view) {
		Spinner spn_sort = (Spinner) view.findViewById(R.id.spn_sort);
		tm.setSpinner(spn_sort);

		ListView listview = (ListView) view.findViewById(R.id.listView);
		tm.setListViewStyle(listview, 1);

		TextView tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		tm.setTextView(tvEmpty, 1);
	}

	public void frm_hot_list_item(View view) {
		TextView tv_title = (TextView) view.findViewById(R.id.tvTitle);
		tm.setTextView(tv_title, 0, 1);
	}

	public void frm_mytopic_listitem(View view) {
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tm.setTextView(tvTitle, 1);

		TextView tvSubCat = (TextView) view.findViewById(R.id.tvSubCat);
		tm.setTextView(tvSubCat, 0);

		TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
		tm.setTextView(tvCount, 0);

		TextView tvOwnerInfo = (TextView) view.findViewById(R.id.tvOwnerInfo);
		tm.setTextView(tvOwnerInfo, 0);
	}

	public void frm_search_act() {
	}
}

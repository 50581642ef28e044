package com.vallarel.sirklet.form;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.EmoEditText;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.LoadingButton;

/**
 * Applies theme styles to inflated views. Each method is named after the layout it styles and
 * takes that layout's root view. It finds children by id and hands them to ThemeManager. The
 * numeric arguments go to ThemeManager unchanged; their meaning is defined there, not here. A cast
 * throws ClassCastException if the layout's view with that id has another type.
 */
public class SetupView {

    private ThemeManager tm;

    public void grp_out_frag(View c) {

    }

    public void grp_out_list_item(View c) {
        TextView namaGrup = (TextView) c.findViewById(R.id.namaGrup);
        tm.setTextView(namaGrup, 1, 1);
        Username Unama = (Username) c.findViewById(R.id.undangan);
        tm.setTextView(Unama, 0);
        TextView tanggal = (TextView) c.findViewById(R.id.tanggal);
        tm.setTextView(tanggal, 0);
        ImageView IDivider = (ImageView) c.findViewById(R.id.divider);
        tm.setDivider(IDivider, 0, 0, 0, 0);
    }

    public void grp_pictlist_list_item(View c) {
        LinearLayout layoutFrame = (LinearLayout) c.findViewById(R.id.layoutFrame);
        // The frame and info area get different style codes (27 and 19), so the two layers can be
        // themed apart.
        tm.setLinearLayoutStyle(layoutFrame, 27);
        LinearLayout layoutInfo = (LinearLayout) c.findViewById(R.id.layoutInfo);
        tm.setLinearLayoutStyle(layoutInfo, 19);
        tm.setTextView((Username) c.findViewById(R.id.userName), 1);
        tm.setTextView((TextView) c.findViewById(R.id.notif), 5);
    }

    /**
     * @param c
     * ngeset tampilan pada source code modul Group - Profile
     */
    public void grp_profile_act(View c) {


        // The header is styled through ActionController, which gets this SetupView as its first
        // argument.
        LinearLayout btnLayout = (LinearLayout) c.findViewById(R.id.expandableLayoutHeader);
        ActionController.setExpandableHeaderStyle1(this, btnLayout, true);

        ViewGroup layoutButton = (ViewGroup) c.findViewById(R.id.lyt_button);
        tm.setLinearLayoutStyle(layoutButton, 19);
        tm.setTextView((TextView) c.findViewById(R.id.tvSeeMore), 0);

        LoadingButton btn_edit = (LoadingButton) c.findViewById(R.id.btn_edit);
        tm.setButtonStyle(btn_edit, 0);

        LoadingButton btn_accept = (LoadingButton) c.findViewById(R.id.btn_accept);
        tm.setButtonStyle(btn_accept, 0);

        LoadingButton btn_reject = (LoadingButton) c.findViewById(R.id.btn_reject);
        tm.setButtonStyle(btn_reject, 0);
    }


    /**
     * @param c
     * na berarti modul group topictlist
     */
    public void grp_topiclist_act(View c) {

        // The layout must contain btnAddNew. The drawable is set directly on the lookup result, so
        // a missing id throws NullPointerException.
        ImageButton btn_add = (ImageButton) c.findViewById(R.id.btnAddNew);
        tm.setImageButton(btn_add, 2);
        // The icon is set after setImageButton, so this drawable is the last change made to the
        // button.
        btn_add.setImageDrawable(tm.getDrawable("dicon_add_no_bg"));

        tm.setTextView((TextView) c.findViewById(R.id.emptyText), 0);
        tm.setListViewStyle((ListView) c.findViewById(R.id.listView), 1);

        EditText et_search = (EditText) c.findViewById(R.id.searchBar);
        tm.setEditTextStyle(et_search, 1);

        LinearLayout lytSearch = (LinearLayout) c.findViewById(R.id.lytSearch);
        tm.setLinearLayoutStyle(lytSearch, 2);
    }

    public void grp_topiclist_list_item(View c) {

        TextView topik = (TextView) c.findViewById(R.id.topik);
        tm.setTextView(topik, 1);

        TextView notif = (TextView) c.findViewById(R.id.notif);
        tm.setTextView(notif, 5);

        Username groupOwner = (Username) c.findViewById(R.id.owner);
        tm.setTextView(groupOwner, 0);
    }


    public void grtc_list_act(View c) {

        Spinner spn_filter = (Spinner) c.findViewById(R.id.spn_filter);
        tm.setSpinner(spn_filter);
    }

    public void grtc_new_act(View c) {

        ImageButton btn_font = (ImageButton) c.findViewById(R.id.btn_font);
        tm.setImageButton(btn_font, 2);

        ImageButton btn_size = (ImageButton) c.findViewById(R.id.btn_size);
        tm.setImageButton(btn_size, 2);

        ImageButton btn_color = (ImageButton) c.findViewById(R.id.btn_color);
        tm.setImageButton(btn_color, 2);

        ImageButton btn_share = (ImageButton) c.findViewById(R.id.btn_share);
        tm.setImageButton(btn_share, 2);

        ViewGroup vg_sub = (ViewGroup) c.findViewById(R.id.lyt_sub);
        tm.setLinearLayoutStyle(vg_sub, 20);

        Spinner spn_font = (Spinner) c.findViewById(R.id.spn_font);
        tm.setSpinner(spn_font);

        ImageButton btn_alignleft = (ImageButton) c.findViewById(R.id.btn_alignleft);
        tm.setImageButton(btn_alignleft, 2);

        ImageButton btn_aligncenter = (ImageButton) c.findViewById(R.id.btn_aligncenter);
        tm.setImageButton(btn_aligncenter, 2);

        ImageButton btn_alignright = (ImageButton) c.findViewById(R.id.btn_alignright);
        tm.setImageButton(btn_alignright, 2);
    }

    public void home1(View c) {
        ((ImageView) c.findViewById(R.id.imageView1)).setImageDrawable(tm.getDrawable("dicon_frontlogo"));
        // b1 is reused for button2. Both buttons get style 8.
        Button b1 = (Button) c.findViewById(R.id.button1);
        tm.setButtonStyle(b1, 8);
        b1 = (Button) c.findViewById(R.id.button2);
        tm.setButtonStyle(b1, 8);
    }

    public void layout_browse_file(View c) {
        tm.setTextView((TextView) c.findViewById(R.id.textView), 0);

        Button btn = (Button) c.findViewById(R.id.btnKirim);
        tm.setButtonStyle(btn, 0);

        btn = (Button) c.findViewById(R.id.btnBatal);
        tm.setButtonStyle(btn, 0);
    }

    public void layout_chat_body_label(View c) {
        // The new-message label and the date share style 10.
        tm.setTextView((TextView) c.findViewById(R.id.tvPesanBaru), 10);
        tm.setTextView((TextView) c.findViewById(R.id.tanggal), 10);

        tm.setLinearLayoutStyle((LinearLayout) c.findViewById(R.id.layoutText), 14);

        tm.setTextView((EmoTextView) c.findViewById(R.id.label), 2);
    }

    public void layout_container_clickable(View c) {
        tm.setTextView((TextView) c.findViewById(R.id.textView1), 0);
        tm.setTextView((TextView) c.findViewById(R.id.textView2), 0);
        tm.setTextView((TextView) c.findViewById(R.id.notif), 5);

        ImageView divider = (ImageView) c.findViewById(R.id.imgDivider);
        tm.setDividerSetting(divider);
    }

    public void lgn_forgetqa_act(View c) {
        tm.setTextView((TextView) c.findViewById(R.id.tv1), 0);
        tm.setEditTextStyle((EditText) c.findViewById(R.id.editText1), 1);
        tm.setTextView((TextView) c.findViewById(R.id.tv2), 0);
        tm.setEditTextStyle((EditText) c.findViewById(R.id.editText3), 1);
        tm.setTextView((TextView) c.findViewById(R.id.tv3), 0);
        tm.setEditTextStyle((EditText) c.findViewById(R.id.editText4), 1);
        tm.setTextView((TextView) c.findViewById(R.id.tv4), 0);
        tm.setSpinner((Spinner) c.findViewById(R.id.spinner1));
        tm.setTextView((TextView) c.findViewById(R.id.tv5), 0);
        tm.setEditTextStyle((EditText) c.findViewById(R.id.editText2), 1);

        Button btn = (Button) c.findViewById(R.id.button1);
        tm.setButtonStyle(btn, 0);
    }

    public void likelayout(View c) {
        tm.setTextView((TextView) c.findViewById(R.id.tvLike), 0);
    }

    public void loading_switch(View c) {
        // The toggle gets its button style first and its text style second, so the text settings
        // are applied last.
        ToggleButton toggleButton = (ToggleButton) c.findViewById(R.id.toggleButton1);
        tm.setToggleButtonStyle(toggleButton);
        tm.setTextView(toggleButton, 1, 1);
    }

    public void location_list_layout(View c) {
        tm.setTextView((TextView) c.findViewById(R.id.tv_loc), 0);
    }

    /**
     * imgDownload must exist in this layout. setImageDrawable is called straight on the lookup
     * result and throws NullPointerException on a missing id.
     */
    public void main_menu_button(View c) {

        LinearLayout layout = (LinearLayout) c.findViewById(R.id.layout);
        tm.setLinearLayoutStyle(layout, 16);
        TextView tvMenu = (TextView) c.findViewById(R.id.tvMenu);
        tm.setTextView(tvMenu, 0, 1);
        ImageView imgDownload = (ImageView) c.findViewById(R.id.imgDownload);
        imgDownload.setImageDrawable(tm.getDrawable("dicon_download"));
    }

    public void mrkt_font_list_item(View c) {

    }

    public void mrkt_itemlist_sticker_act(View c) {
        tm.setTextView((TextView) c.findViewById(R.id.tvEmpty), 0);
    }

    public void mrkt_itemlist_theme_act(View c) {
        tm.setTextView((TextView) c.findViewById(R.id.tvEmpty), 0);
    }

    public void mrkt_menu_act(View c) {

    }

    public void mrkt_sticker_list_item(View c) {
        // A RelativeLayout is passed here, so setLinearLayoutStyle accepts more than LinearLayout.
        RelativeLayout r = (RelativeLayout) c.findViewById(R.id.bgLayout);
        tm.setLinearLayoutStyle(r, 22);
        tm.setTextView((TextView) c.findViewById(R.id.stickerName), 9);
        tm.setTextView((TextView) c.findViewById(R.id.stickerCost), 9);
    }

    /**
     * This matches the sticker item exactly and reads the same ids (bgLayout, stickerName,
     * stickerCost). A theme item layout needs those ids.
     */
    public void mrkt_theme_list_item(View c) {
        RelativeLayout r = (RelativeLayout) c.findViewById(R.id.bgLayout);
        tm.setLinearLayoutStyle(r, 22);
        tm.setTextView((TextView) c.findViewById(R.id.stickerName), 9);
        tm.setTextView((TextView) c.findViewById(R.id.stickerCost), 9);
    }

    public void mrkt_wallpaper_list_item(View c) {

    }

    public void notif_page(View c) {
        tm.setListViewStyle((ListView) c.findViewById(R.id.listView), 1);
    }

    public void page_phone_area(View c) {
        tm.setListViewStyle((ListView) c.findViewById(R.id.listView), 1);
        tm.setEditTextStyle((EditText) c.findViewById(R.id.search), 1);
    }

    public void popup_layout(View c) {
        tm.setLinearLayoutStyle((LinearLayout) c.findViewById(R.id.popup), 8);

        tm.setTextView((TextView) c.findViewById(R.id.textView), 1);

    }


    /**
     * isLeft picks style 24 for the left variant and 25 for any other.
     */
    public void popup_option_layout(View c, boolean isLeft) {
        LinearLayout layout = (LinearLayout) c.findViewById(R.id.layout);
        if (isLeft) {
            tm.setLinearLayoutStyle(layout, 24);
        } else {
            tm.setLinearLayoutStyle(layout, 25);
        }
    }

    /**
     * This always uses 24, the same style as the left variant of popup_option_layout.
     */
    public void popup_like_emoticon_layout(View c) {
        LinearLayout layout = (LinearLayout) c.findViewById(R.id.layout);
        tm.setLinearLayoutStyle(layout, 24);
    }

    public void reg_done_act(View c) {
        tm.setTextView((TextView) c.findViewById(R.id.textView1), 0);
        tm.setTextView((TextView) c.findViewById(R.id.textView2), 0);

        Button btn = (Button) c.findViewById(R.id.button1);
        tm.setButtonStyle(btn, 0);
        btn = (Button) c.findViewById(R.id.btnPromote);
        tm.setButtonStyle(btn, 0);
    }

    public void reg_qa_act(View c) {
        // The SQ block is passed to sq_layout first. content is then looked up inside lsq, not c,
        // so only a content view nested in layoutSQ is styled.
        LinearLayout lsq = (LinearLayout) c.findViewById(R.id.layoutSQ);
        sq_layout(lsq);
        LinearLayout layout = (LinearLayout) lsq.findViewById(R.id.content);
        tm.setLinearLayoutStyle(layout, 22);
    }

    /**
     * The footer is styled by ru_comment_footer, so the embedded footer and a standalone one look
     * the same.
     */
    public void ru_comment_act(View c) {
        ListView list = (ListView) c.findViewById(R.id.listComment);
        tm.setListViewStyle(list, 3);
        LinearLayout footer = (LinearLayout) c.findViewById(R.id.recentUpdateFooter);
        ru_comment_footer(footer);
    }

    /**
     * The root view c is styled as well as its children. It is typed as View, so any container can
     * be passed.
     */
    public void ru_comment_footer(View c) {
        tm.setLinearLayoutStyle(c, 2);
        EmoEditText in = (EmoEditText) c.findViewById(R.id.editText);
        tm.setEditTextStyle(in, 1);
        ImageButton ib = (ImageButton) c.findViewById(R.id.button2);
        // The send icon is set directly on the lookup result, so button2 must exist in the footer.
        ib.setImageDrawable(tm.getDrawable("dicon_kirim"));
    }

    public void ru_comment_header(View c) {
        // The header mirrors ru_listitem_photo_profile but adds the share button, the
        // more-comments row and a third divider block.
        LinearLayout layout = (LinearLayout) c.findViewById(R.id.layout);
        tm.setLinearLayoutStyle(layout, 26);
        Username userName = (Username) c.findViewById(R.id.userName);
        tm.setTextView(userName, 0, 1);
        EmoTextView etvStatus = (EmoTextView) c.findViewById(R.id.etvStatus);
        tm.setTextView(etvStatus, 1);
        TextView tvCount = (TextView) c.findViewById(R.id.tvCount);
        tm.setTextView(tvCount, 0);
        TextView tvDate = (TextView) c.findViewById(R.id.tvDate);
        tm.setTextView(tvDate, 0);
        ImageView hDivider1 = (ImageView) c.findViewById(R.id.hDivider1);
        tm.setDividerSmallWithoutPadding(hDivider1);
        LinearLayout statusMenuLayout = (LinearLayout) c.findViewById(R.id.statusMenuLayout);
        tm.setLinearLayoutStyle(statusMenuLayout, 19);
        LinearLayout statusButtonLayout = (LinearLayout) c.findViewById(R.id.statusButtonLayout);
        tm.setLinearLayoutStyle(statusButtonLayout, 21);

        ImageButton imgBtnComment = (ImageButton) c.findViewById(R.id.imgBtnComment);
        // Selector drawables are used so the icon follows the button's pressed and normal states.
        imgBtnComment.setImageDrawable(tm.getDrawable("img_comment_selector"));
        ImageButton imgBtnShare = (ImageButton) c.findViewById(R.id.imgBtnShare);
        imgBtnShare.setImageDrawable(tm.getDrawable("img_share_selector"));

        ImageView hDivider2 = (ImageView) c.findViewById(R.id.hDivider2);
        tm.setDividerSmallWithoutPadding(hDivider2);
        TextView tvMoreComment = (TextView) c.findViewById(R.id.tvMoreComment);
        tm.setTextView(tvMoreComment, 0);
        LinearLayout lytMoreComment = (LinearLayout) c.findViewById(R.id.lytMoreComment);
        tm.setLinearLayoutStyle(lytMoreComment, 28);

        // The divider's container gets style 19 before the divider inside it is styled.
        LinearLayout layoutHDivider3 = (LinearLayout) c.findViewById(R.id.layoutHDivider3);
        tm.setLinearLayoutStyle(layoutHDivider3, 19);
        ImageView hDivider3 = (ImageView) c.findViewById(R.id.hDivider3);
        // The divider gets 10 as its first and third argument. The group list item passes 0 for
        // all four.
        tm.setDivider(hDivider3, 10, 0, 10, 0);
    }

    public void ru_friend_frag(View c) {
        tm.setTextView((TextView) c.findViewById(R.id.emptyText), 0);
    }

    public void ru_like_listitem(View c) {
        Username userName = (Username) c.findViewById(R.id.userName);
        tm.setTextView(userName, 0, 1);
    }

    public void ru_listitem_gallery(View c) {
        LinearLayout layout = (LinearLayout) c.findViewById(R.id.layout);
        tm.setLinearLayoutStyle(layout, 22);
        Username userName = (Username) c.findViewById(R.id.userName);
        tm.setTextView(userName, 0, 1);
        TextView tvVisibility = (TextView) c.findViewById(R.id.tvVisibility);
        tm.setTextView(tvVisibility, 0);
        TextView tvDate = (TextView) c.findViewById(R.id.tvDate);
        tm.setTextView(tvDate, 0);
        EmoTextView etvStatus = (EmoTextView) c.findViewById(R.id.etvStatus);
        tm.setTextView(etvStatus, 1);
    }

    /**
     * The photo item adds only its own frame. Its footer is styled with the same routine as a text
     * or sticker item.
     */
    public void ru_listitem_photo(View c) {
        LinearLayout layout = (LinearLayout) c.findViewById(R.id.layout);
        tm.setLinearLayoutStyle(layout, 22);
        LinearLayout footer = (LinearLayout) c.findViewById(R.id.footer);
        ru_listitem_text_sticker(footer);
    }

    public void ru_listitem_photo_profile(View c) {
        LinearLayout layout = (LinearLayout) c.findViewById(R.id.layout);
        tm.setLinearLayoutStyle(layout, 22);
        Username userName = (Username) c.findViewById(R.id.userName);
        tm.setTextView(userName, 0, 1);
        TextView tvCount = (TextView) c.findViewById(R.id.tvCount);
        tm.setTextView(tvCount, 0);
        TextView tvDate = (TextView) c.findViewById(R.id.tvDate);
        tm.setTextView(tvDate, 0);
        EmoTextView etvStatus = (EmoTextView) c.findViewById(R.id.etvStatus);
        tm.setTextView(etvStatus, 1);
        ImageView hDivider1 = (ImageView) c.findViewById(R.id.hDivider1);
        tm.setDividerSmallWithoutPadding(hDivider1);
        TextView tvInfo = (TextView) c.findViewById(R.id.tvInfo);
        tm.setTextView(tvInfo, 1);
        ImageView hDivider2 = (ImageView) c.findViewById(R.id.hDivider2);
        tm.setDividerSmallWithoutPadding(hDivider2);
        LinearLayout statusMenuLayout = (LinearLayout) c.findViewById(R.id.statusMenuLayout);
        tm.setLinearLayoutStyle(statusMenuLayout, 19);
        LinearLayout statusButtonLayout = (LinearLayout) c.findViewById(R.id.statusButtonLayout);
        tm.setLinearLayoutStyle(statusButtonLayout, 21);
        ImageButton imgBtnComment = (ImageButton) c.findViewById(R.id.imgBtnComment);
        imgBtnComment.setImageDrawable(tm.getDrawable("img_comment_selector"));
        ImageView hDivider3 = (ImageView) c.findViewById(R.id.hDivider3);
        tm.setDividerSmallWithoutPadding(hDivider3);
        // Both preview comment rows are styled with the single comment-item routine. They must be
        // RelativeLayouts with the ids comment1 and comment2.
        RelativeLayout comment1 = (RelativeLayout) c.findViewById(R.id.comment1);
        ru_statuscomment_listitem(comment1);
        RelativeLayout comment2 = (RelativeLayout) c.findViewById(R.id.comment2);
        ru_statuscomment_listitem(comment2);
        TextView tvMoreComment = (TextView) c.findViewById(R.id.tvMoreComment);
        tm.setTextView(tvMoreComment, 0);
        // commentList must exist, since setDividerDrawable is called directly on it. LinearLayout
        // draws this divider only when its showDividers mode is set.
        LinearLayout commentList = (LinearLayout) c.findViewById(R.id.commentList);
        commentList.setDividerDrawable(tm.getDivider());
    }


}

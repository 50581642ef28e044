package com.vallarel.sirklet.form;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.vallarel.sirklet.view.TouchInterceptor;

/**
 * Applies the app's theme styles to views found inside a given layout view.
 */
public class SetupView {

    /**
     * Every method below dereferences this manager, so it must be non-null before any of them
     * runs. If it is null, the first style call throws NullPointerException.
     */
    private ThemeManager tm;

    /**
     * The container, title and bold divider are styled first, then the nested question block, then
     * the send-email row. Every id looked up here must exist under v, or the matching tm call
     * receives null.
     */
    public void sett_qa_da(View v) {
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
        tm.setDialogStyle(linearLayout);

        TextView title = (TextView) v.findViewById(R.id.title);
        tm.setTextView(title, 0, 1);

        ImageView imgDivider = (ImageView) v.findViewById(R.id.imgDivider);
        tm.setDividerBold(imgDivider);

        LinearLayout layoutSQ = (LinearLayout) v.findViewById(R.id.layoutSQ);
        // sq_layout searches only inside layoutSQ, so the question and answer ids must sit within
        // that sub-layout. sq_layout is public and can also be called on that layout directly.
        sq_layout(layoutSQ);

        LinearLayout layoutSendEmail = (LinearLayout) v
                .findViewById(R.id.layoutSendEmail);
        tm.setLinearLayoutStyle(layoutSendEmail, 19);


        TextView tvSendEmail = (TextView) v.findViewById(R.id.tvSendEmail);
        tm.setTextView(tvSendEmail, 5);

        Button buttonSendEmail = (Button) v.findViewById(R.id.buttonSendEmail);
        tm.setButtonStyle(buttonSendEmail, 0);
    }

    public void sett_sticker_act(View v) {
        TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);
        tm.setTextView(tvInfo, 5);

        TouchInterceptor touchInterceptor = (TouchInterceptor) v
                .findViewById(R.id.touchInterceptor);
        // The TouchInterceptor goes through setListViewStyle with index 1, the same index the
        // plain ListViews in setting_theme and trc_following_act receive.
        tm.setListViewStyle(touchInterceptor, 1);
    }

    /**
     * This method styles a single list row, so every row it is applied to fetches both sticker
     * icons from tm by name.
     */
    public void sett_sticker_listitem(View v) {
        ImageView imgDrag = (ImageView) v.findViewById(R.id.imgDrag);
        // A missing imgDrag or imgRemove id yields null from findViewById, and setImageDrawable on
        // that null throws NullPointerException.
        imgDrag.setImageDrawable(tm.getDrawable("dicon_sticker_drag"));

        ImageView imgRemove = (ImageView) v.findViewById(R.id.imgRemove);
        imgRemove.setImageDrawable(tm.getDrawable("dicon_sticker_remove"));

        TextView tvStickerName = (TextView) v.findViewById(R.id.tvStickerName);
        tm.setTextView(tvStickerName, 0, 1);

        TextView tvStickerExpireDate = (TextView) v
                .findViewById(R.id.tvStickerExpireDate);
        tm.setTextView(tvStickerExpireDate, 0);
    }

    public void setting_main1(View v) {
        LinearLayout profil_pengguna_btn = (LinearLayout)v.findViewById(R.id.application_btn);
        // The variable name differs, but this is the view with id application_btn. Section
        // containers alternate indices 4 and 5 in call order: application 4, account 5, theme 4,
        // wallpaper 5, language 4, help 5.
        tm.setListView(profil_pengguna_btn, 4);

        TextView tvSettingApplication = (TextView)v.findViewById(R.id.tvSettingApplication);
        tm.setTextView(tvSettingApplication, 0, 1);

        TextView tvSettingFontSize = (TextView)v.findViewById(R.id.tvSettingFontSize);
        tm.setTextView(tvSettingFontSize, 0);

        RadioButton radioS = (RadioButton)v.findViewById(R.id.radioS);
        tm.setRadioButtonStyle(radioS);

        RadioButton radioM = (RadioButton)v.findViewById(R.id.radioM);
        tm.setRadioButtonStyle(radioM);

        RadioButton radioL = (RadioButton)v.findViewById(R.id.radioL);
        tm.setRadioButtonStyle(radioL);

        TextView tvNotifSound = (TextView)v.findViewById(R.id.tvNotifSound);
        tm.setTextView(tvNotifSound, 0);

        TextView tvNotifVibrate = (TextView)v.findViewById(R.id.tvNotifVibrate);
        tm.setTextView(tvNotifVibrate, 0);

        LinearLayout akun_btn = (LinearLayout)v.findViewById(R.id.akun_btn);
        tm.setListView(akun_btn, 5);

        TextView tvSettingAccount = (TextView)v.findViewById(R.id.tvSettingAccount);
        tm.setTextView(tvSettingAccount, 0, 1);

        TextView clearData = (TextView)v.findViewById(R.id.clearData);
        tm.setTextView(clearData, 0);

        TextView tvResetAccount = (TextView)v.findViewById(R.id.tvResetAccount);
        tm.setTextView(tvResetAccount, 0);

        LinearLayout tema_btn = (LinearLayout)v.findViewById(R.id.tema_btn);
        tm.setListView(tema_btn, 4);

        TextView tvSettingTheme = (TextView)v.findViewById(R.id.tvSettingTheme);
        tm.setTextView(tvSettingTheme, 0, 1);

        LinearLayout wallpaper_btn = (LinearLayout)v.findViewById(R.id.wallpaper_btn);
        tm.setListView(wallpaper_btn, 5);

        TextView tvSettingWallpaper = (TextView)v.findViewById(R.id.tvSettingWallpaper);
        tm.setTextView(tvSettingWallpaper, 0, 1);

        LinearLayout language_btn = (LinearLayout)v.findViewById(R.id.language_btn);
        tm.setListView(language_btn, 4);

        TextView tvSettingLanguage = (TextView)v.findViewById(R.id.tvSettingLanguage);
        tm.setTextView(tvSettingLanguage, 0, 1);

        TextView tvLangEnglish = (TextView)v.findViewById(R.id.tvLangEnglish);
        tm.setTextView(tvLangEnglish, 0);

        TextView tvLangIndo = (TextView)v.findViewById(R.id.tvLangIndo);
        tm.setTextView(tvLangIndo, 0);

        LinearLayout help_btn = (LinearLayout)v.findViewById(R.id.help_btn);
        tm.setListView(help_btn, 5);

        TextView tvMenuHelp = (TextView)v.findViewById(R.id.tvMenuHelp);
        tm.setTextView(tvMenuHelp, 0, 1);

        // All nine dividers, imgDivider1 to imgDivider9, get the same setting divider style.
        ImageView imgDivider1 = (ImageView)v.findViewById(R.id.imgDivider1);
        tm.setDividerSetting(imgDivider1);

        ImageView imgDivider2 = (ImageView)v.findViewById(R.id.imgDivider2);
        tm.setDividerSetting(imgDivider2);

        ImageView imgDivider3 = (ImageView)v.findViewById(R.id.imgDivider3);
        tm.setDividerSetting(imgDivider3);

        ImageView imgDivider4 = (ImageView)v.findViewById(R.id.imgDivider4);
        tm.setDividerSetting(imgDivider4);

        ImageView imgDivider5 = (ImageView)v.findViewById(R.id.imgDivider5);
        tm.setDividerSetting(imgDivider5);

        ImageView imgDivider6 = (ImageView)v.findViewById(R.id.imgDivider6);
        tm.setDividerSetting(imgDivider6);

        ImageView imgDivider7 = (ImageView)v.findViewById(R.id.imgDivider7);
        tm.setDividerSetting(imgDivider7);

        ImageView imgDivider8 = (ImageView)v.findViewById(R.id.imgDivider8);
        tm.setDividerSetting(imgDivider8);

        ImageView imgDivider9 = (ImageView)v.findViewById(R.id.imgDivider9);
        tm.setDividerSetting(imgDivider9);
    }

    public void setting_theme(View v) {
        ListView listView = (ListView)v.findViewById(R.id.listView);
        tm.setListViewStyle(listView, 1);
    }

    public void share_activity(View v) {
        TextView infoShareTo = (TextView)v.findViewById(R.id.infoShareTo);
        tm.setTextView(infoShareTo, 0);

        LinearLayout shareBox = (LinearLayout)v.findViewById(R.id.shareBox);
        tm.setLinearLayoutStyle(shareBox, 22);

        TextView tvTerrace = (TextView)v.findViewById(R.id.tvTerrace);
        // The six destination labels all use index 14 with the extra argument 1. Five dividers,
        // settDivider1 to settDivider5, sit between them.
        tm.setTextView(tvTerrace, 14, 1);

        TextView tvSingleChat = (TextView)v.findViewById(R.id.tvSingleChat);
        tm.setTextView(tvSingleChat, 14, 1);

        TextView tvConference = (TextView)v.findViewById(R.id.tvConference);
        tm.setTextView(tvConference, 14, 1);

        TextView tvForumChat = (TextView)v.findViewById(R.id.tvForumChat);
        tm.setTextView(tvForumChat, 14, 1);

        TextView tvGroupChat = (TextView)v.findViewById(R.id.tvGroupChat);
        tm.setTextView(tvGroupChat, 14, 1);

        TextView tvGroupPic = (TextView)v.findViewById(R.id.tvGroupPic);
        tm.setTextView(tvGroupPic, 14, 1);

        ImageView settDivider1 = (ImageView)v.findViewById(R.id.settDivider1);
        tm.setDividerSettingBox(settDivider1);

        ImageView settDivider2 = (ImageView)v.findViewById(R.id.settDivider2);
        tm.setDividerSettingBox(settDivider2);

        ImageView settDivider3 = (ImageView)v.findViewById(R.id.settDivider3);
        tm.setDividerSettingBox(settDivider3);

        ImageView settDivider4 = (ImageView)v.findViewById(R.id.settDivider4);
        tm.setDividerSettingBox(settDivider4);

        ImageView settDivider5 = (ImageView)v.findViewById(R.id.settDivider5);
        tm.setDividerSettingBox(settDivider5);

        // All six arrows use the same icon name, each fetched through its own getDynamicIcon call.
        // A missing imgViewArrow id gives null, and the setImageDrawable call then throws
        // NullPointerException.
        ImageView imgViewArrow1 = (ImageView)v.findViewById(R.id.imgViewArrow1);
        imgViewArrow1.setImageDrawable(getDynamicIcon("dicon_next"));

        ImageView imgViewArrow2 = (ImageView)v.findViewById(R.id.imgViewArrow2);
        imgViewArrow2.setImageDrawable(getDynamicIcon("dicon_next"));

        ImageView imgViewArrow3 = (ImageView)v.findViewById(R.id.imgViewArrow3);
        imgViewArrow3.setImageDrawable(getDynamicIcon("dicon_next"));

        ImageView imgViewArrow4 = (ImageView)v.findViewById(R.id.imgViewArrow4);
        imgViewArrow4.setImageDrawable(getDynamicIcon("dicon_next"));

        ImageView imgViewArrow5 = (ImageView)v.findViewById(R.id.imgViewArrow5);
        imgViewArrow5.setImageDrawable(getDynamicIcon("dicon_next"));

        ImageView imgViewArrow6 = (ImageView)v.findViewById(R.id.imgViewArrow6);
        imgViewArrow6.setImageDrawable(getDynamicIcon("dicon_next"));
    }

    public void simple_check_list_item(View v) {
        CheckBox checkBox1 = (CheckBox)v.findViewById(R.id.checkBox1);
        tm.setCheckBoxStyle(checkBox1);

        TextView textView1 = (TextView)v.findViewById(R.id.textView1);
        tm.setTextView(textView1, 0);
    }

    public void sirkletfragmentactivity(View v) {
    }

    public void slider_catsub(View v) {
        Button btn = (Button)v.findViewById(R.id.button);
        tm.setButtonStyle(btn, 2);

        // This id is listview in lower case, a different resource from the listView used by
        // setting_theme and trc_following_act.
        ListView lv = (ListView)v.findViewById(R.id.listview);
        tm.setListViewStyle(lv, 2);
    }

    public void snapchat_listitem(View v) {

    }

    /**
     * Unlike the other methods, this styles the view it is given instead of looking up a child by
     * id, so it takes a single TextView directly.
     */
    public void spinner_style(TextView v) {
        tm.setTextView(v, 7);
    }


    public void sq_layout(View v) {
        TextView tvNote = (TextView)v.findViewById(R.id.tvNote);
        tm.setTextView(tvNote, 5);

        TextView tvQuestionLabel = (TextView)v.findViewById(R.id.tvQuestionLabel);
        tm.setTextView(tvQuestionLabel, 0);

        TextView tvQuestion = (TextView)v.findViewById(R.id.tvQuestion);
        tm.setTextView(tvQuestion, 1);

        Spinner spinnerQuestion = (Spinner)v.findViewById(R.id.spinnerQuestion);
        tm.setSpinner(spinnerQuestion);

        EditText etQuestion = (EditText)v.findViewById(R.id.etQuestion);
        tm.setEditTextStyle(etQuestion, 1);

        TextView tvAnswerLabel = (TextView)v.findViewById(R.id.tvAnswerLabel);
        tm.setTextView(tvAnswerLabel, 0);

        EditText etAnswer = (EditText)v.findViewById(R.id.etAnswer);
        tm.setEditTextStyle(etAnswer, 1);

        Button button = (Button)v.findViewById(R.id.button);
        tm.setButtonStyle(button, 0);
    }

    public void subcat_slider_layout(View v) {
        ListView subcat_slider_listview = (ListView) v
                .findViewById(R.id.subcat_slider_listview);
        tm.setListViewStyle(subcat_slider_listview, 2);
    }

    public void terracefollowlayout(View v) {
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout);
        tm.setLinearLayoutStyle(layout, 18);

        Button btnStatus = (Button) v.findViewById(R.id.btnStatus);
        tm.setButtonStyle(btnStatus, 7);
    }

    public void text_and_radiobutton_layout(View v) {
        FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.frameLayout);
        // A FrameLayout is passed to setLinearLayoutStyle here, with the same index 19 given to
        // layoutSendEmail and expandableLayout.
        tm.setLinearLayoutStyle(frameLayout, 19);

        TextView textView1 = (TextView) v.findViewById(R.id.textView1);
        tm.setTextView(textView1, 0);
    }



    /**
     * The title with index 0 and extra argument 1, followed by a bold divider, repeats the
     * arrangement in sett_qa_da. All three buttons share button style 0.
     */
    public void three_pane_layout(View v) {
        RelativeLayout relativeLayout = (RelativeLayout) v
                .findViewById(R.id.relativeLayout);
        tm.setRelativeLayoutStyle(relativeLayout, 2);

        TextView textView = (TextView) v.findViewById(R.id.textView);
        tm.setTextView(textView, 0, 1);

        ImageView imgDivider = (ImageView) v.findViewById(R.id.imgDivider);
        tm.setDividerBold(imgDivider);

		Button button1 = (Button) v.findViewById(R.id.button1);
		tm.setButtonStyle(button1, 0);
		
		Button button2 = (Button) v.findViewById(R.id.button2);
		tm.setButtonStyle(button2, 0);
		
		Button button3 = (Button) v.findViewById(R.id.button3);
		tm.setButtonStyle(button3, 0);
    }

    /**
     * In this form, plain labels use setTextView index 0 and every ET input uses setEditTextStyle
     * index 1. The TV views paired with those inputs use setTextView index 1, and all bintang
     * views use index 5.
     */
    public void trc_editprofile_act(View v) {

        TextView bintangNamaPanggilan = (TextView) v
                .findViewById(R.id.bintangNamaPanggilan);
        tm.setTextView(bintangNamaPanggilan, 5);

        TextView namaPanggilan = (TextView) v.findViewById(R.id.namaPanggilan);
        tm.setTextView(namaPanggilan, 0);

        EditText ETnamaPanggilan = (EditText) v
                .findViewById(R.id.ETnamaPanggilan);
        tm.setEditTextStyle(ETnamaPanggilan, 1);

        TextView pin = (TextView) v.findViewById(R.id.pin);
        tm.setTextView(pin, 0);

        TextView TVpin = (TextView) v.findViewById(R.id.TVpin);
        tm.setTextView(TVpin, 0);

        TextView gender = (TextView) v.findViewById(R.id.gender);
        tm.setTextView(gender, 0);

        Spinner spinnerGender = (Spinner) v.findViewById(R.id.spinnerGender);
        tm.setSpinner(spinnerGender);

        TextView tvWarningRegister1 = (TextView) v
                .findViewById(R.id.tvWarningRegister1);
        tm.setTextView(tvWarningRegister1, 5);

        LinearLayout expandableLayoutHeader = (LinearLayout) v
                .findViewById(R.id.expandableLayoutHeader);

        // The header is styled through ActionController, not tm. That call receives this SetupView
        // itself along with the false flag.
        ActionController.setExpandableHeaderStyle1(this,
                expandableLayoutHeader, false);

        TextView tvSeeMore = (TextView) v.findViewById(R.id.tvSeeMore);
        tm.setTextView(tvSeeMore, 0);

        // The expandable body gets index 19, the same linear layout style as the send-email row
        // and the radio-button frame.
        LinearLayout expandableLayout = (LinearLayout) v
                .findViewById(R.id.expandableLayout);
        tm.setLinearLayoutStyle(expandableLayout, 19);

        TextView bintangTmptLahir = (TextView) v
                .findViewById(R.id.bintangTmptLahir);
        tm.setTextView(bintangTmptLahir, 5);

        TextView tempatLahir = (TextView) v.findViewById(R.id.tempatLahir);
        tm.setTextView(tempatLahir, 0);

        EditText ETtempatLahir = (EditText) v
                .findViewById(R.id.ETtempatLahir);
        tm.setEditTextStyle(ETtempatLahir, 1);

        TextView TVtempatLahir = (TextView) v.findViewById(R.id.TVtempatLahir);
        tm.setTextView(TVtempatLahir, 1);

        TextView bintangTglLahir = (TextView) v
                .findViewById(R.id.bintangTglLahir);
        tm.setTextView(bintangTglLahir, 5);

        TextView tglLahir;
        tglLahir = (TextView) v.findViewById(R.id.tglLahir);
        tm.setTextView(tglLahir, 0);

        EditText ETtglLahir = (EditText) v.findViewById(R.id.ETtglLahir);
        tm.setEditTextStyle(ETtglLahir, 1);

        TextView TVtglLahir = (TextView) v.findViewById(R.id.TVtglLahir);
        tm.setTextView(TVtglLahir, 1);

        TextView bintangLokasi = (TextView) v.findViewById(R.id.bintangLokasi);
        tm.setTextView(bintangLokasi, 5);

        TextView lokasi = (TextView) v.findViewById(R.id.lokasi);
        tm.setTextView(lokasi, 0);

        EditText ETlokasi = (EditText) v.findViewById(R.id.ETlokasi);
        tm.setEditTextStyle(ETlokasi, 1);

        TextView bintangPhone = (TextView) v.findViewById(R.id.bintangPhone);
        tm.setTextView(bintangPhone, 5);

        TextView telepon = (TextView) v.findViewById(R.id.telepon);
        tm.setTextView(telepon, 0);

        TextView textView1 = (TextView) v.findViewById(R.id.textView1);
        tm.setTextView(textView1, 0);

        TextView tvPhoneArea = (TextView) v.findViewById(R.id.tvPhoneArea);
        // tvPhoneArea is cast as a TextView but goes through setSpinner, the same call the real
        // Spinner fields use, so setSpinner has to accept a TextView. If the layout turns this
        // view into a Spinner, the cast throws ClassCastException, because Spinner is not a
        // TextView subclass.
        tm.setSpinner(tvPhoneArea);

        EditText ETtelepon = (EditText) v.findViewById(R.id.ETtelepon);
        tm.setEditTextStyle(ETtelepon, 1);

        TextView noKTP = (TextView) v.findViewById(R.id.noKTP);
        tm.setTextView(noKTP, 0);

        EditText ETnoKTP = (EditText) v.findViewById(R.id.ETnoKTP);
        tm.setEditTextStyle(ETnoKTP, 1);

        TextView TVnoKTP = (TextView) v.findViewById(R.id.TVnoKTP);
        tm.setTextView(TVnoKTP, 1);

        TextView nik = (TextView) v.findViewById(R.id.nik);
        tm.setTextView(nik, 0);

        EditText ETNIK = (EditText) v.findViewById(R.id.ETNIK);
        tm.setEditTextStyle(ETNIK, 1);

        TextView TVNIK = (TextView) v.findViewById(R.id.TVNIK);
        tm.setTextView(TVNIK, 1);

        TextView status = (TextView) v.findViewById(R.id.status);
        tm.setTextView(status, 0);

        Spinner spinnerStatus = (Spinner) v.findViewById(R.id.spinnerStatus);
        tm.setSpinner(spinnerStatus);

        TextView alamat = (TextView) v.findViewById(R.id.alamat);
        tm.setTextView(alamat, 0);

        EditText ETalamat = (EditText) v.findViewById(R.id.ETalamat);
        tm.setEditTextStyle(ETalamat, 1);

        TextView sekolah = (TextView) v.findViewById(R.id.sekolah);
        tm.setTextView(sekolah, 0);

        // The three school inputs share one label, sekolah, and each gets the same edit-text
        // style.
        EditText sekolah1EditText = (EditText) v
                .findViewById(R.id.sekolah1EditText);
        tm.setEditTextStyle(sekolah1EditText, 1);

        EditText sekolah2EditText = (EditText) v
                .findViewById(R.id.sekolah2EditText);
        tm.setEditTextStyle(sekolah2EditText, 1);

        EditText sekolah3EditText = (EditText) v
                .findViewById(R.id.sekolah3EditText);
        tm.setEditTextStyle(sekolah3EditText, 1);

        Button btn_save;
        // The save button's resource id is btnSimpan, not btn_save.
        btn_save = (Button) v.findViewById(R.id.btnSimpan);
        tm.setButtonStyle(btn_save, 8);

    }


    public void trc_follower_listitem(View v) {
        Button btnFollow = (Button) v.findViewById(R.id.btnFollow);
        tm.setButtonStyle(btnFollow, 6);

        // The userName view must be a Username in the layout. A plain TextView there makes this
        // cast throw ClassCastException.
        Username username = (Username) v.findViewById(R.id.userName);
        tm.setTextView(username, 0, 1);

        TextView tvBlock = (TextView) v.findViewById(R.id.tvBlock);
        tm.setTextView(tvBlock, 5);

    }

    public void trc_following_act(View v) {
        ListView listView = (ListView) v.findViewById(R.id.listView);
        tm.setListViewStyle(listView, 1);
    }

}

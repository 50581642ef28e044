/*
 * Looks up drawables, colors, style ids and comma-separated margin strings by name in a theme
 * package's resources, and applies them to Android views. The constructor opens the named package
 * with createPackageContext and falls back to the caller's own context and package, so every later
 * lookup goes through one Resources object and one package name. getDrawable, getColor, getTextApp
 * and getTextColorState turn names into ids with getIdentifier. The style_* and set* methods take
 * a view, pick resource names (often from an int or enum style code) and set its background, text
 * color, text appearance, padding or layout params. Each method that calls setTextAppearance reads
 * the view's typeface first and sets it again afterwards.
 */
package com.vallarel.sirklet.form;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.view.LoadingButton;

/**
 * TargetApi tells lint to accept JELLY_BEAN-level calls such as View.setBackground in this class;
 * at run time the SDK_INT checks around those calls choose setBackgroundDrawable on older devices.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ThemeManager {

    /**
     * Static, so every ThemeManager shares it: each constructor overwrites it, and lookups in all
     * instances then use the package name set last. It is the package argument of every
     * getIdentifier call here.
     */
    public static String packageName;
    /**
     * Context of the theme package, or the caller's context when that package could not be opened;
     * every setTextAppearance call passes it along with an id from getTextApp.
     */
    public Context theme_context;
    /**
     * Resources of theme_context; every getIdentifier lookup and resource load in this class goes
     * through this object.
     */
    public Resources resources;

    /**
     * The fields start from the caller's context so they are usable even if the theme package
     * can't be opened. createPackageContext then replaces them with the theme package's own. On
     * any exception the caller's context and resources stay in place, and packageName becomes the
     * caller's package name so lookups match those resources.
     */
    public ThemeManager(Context context, String packageNameResource) {
        theme_context = context;
        resources = theme_context.getResources();
        packageName = packageNameResource;
        try {
            // createPackageContext throws NameNotFoundException when no package of that name is
            // installed, which lands in the catch below while the two fields still hold the
            // caller's context and resources.
            theme_context = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            resources = theme_context.getResources();
            // Read back from the new context, so packageName names the package whose resources
            // were just loaded.
            packageName = theme_context.getPackageName();
        } catch (Exception e) {
            packageName = context.getPackageName();
        }
    }

    /**
     * Resolves a drawable name in the theme package and loads it. A missing name gives id 0 from
     * getIdentifier and so null, which callers pass straight to setBackground, setImageDrawable
     * and similar setters; for setBackground and setBackgroundDrawable a null removes the
     * background.
     */
    public Drawable getDrawable(String name) {
        int id = resources.getIdentifier(name, "drawable", packageName);
        if (id != 0) {
            return resources.getDrawable(id);
        } else {
            return null;
        }
    }

    /**
     * Returns the style resource id, or 0 when the theme has no style of that name; callers hand
     * it unchecked to setTextAppearance.
     */
    public int getTextApp(String name) {
        int id = resources.getIdentifier(name, "style", packageName);
        return id;
    }

    /**
     * The name is looked up under the drawable type, not color, so these text color selectors must
     * exist as drawable resources in the theme. A missing name gives id 0, and getColorStateList
     * then throws Resources.NotFoundException.
     */
    public ColorStateList getTextColorState(String name){
        int id = resources.getIdentifier(name, "drawable", packageName);
        return resources.getColorStateList(id);
    }

    /**
     * Returns a packed ARGB int. Unlike getDrawable there is no id check: a color name the theme
     * lacks gives id 0 and Resources.getColor throws Resources.NotFoundException, so every style
     * method that uses getColor needs that color in the theme.
     */
    public int getColor(String name){
        int id = resources.getIdentifier(name, "color", packageName);
        return resources.getColor(id);
    }

    /**
     * Drawable resource names, each equal to its constant's name, for getDrawable or
     * getThemeImage; the style_btn_* methods and style_pb_default read dicon_ind_progresscircle,
     * and style_rb_normal reads radio_button_selector.
     */
    final public static String
        dicon_add_no_bg = "dicon_add_no_bg",
        dicon_add_no_bg_dark = "dicon_add_no_bg_dark",
        dicon_dark_dot_vertical = "dicon_dark_dot_vertical",
        dicon_refresh_no_bg = "dicon_refresh_no_bg",
        dicon_search_dark = "dicon_search_dark",
        dicon_ind_progresscircle = "dicon_ind_progresscircle",
        dicon_wf_normal = "dicon_wf_normal",
        dicon_wf_disabled = "dicon_wf_disabled",
        dicon_wf_active = "dicon_wf_active",
        dicon_wf_bookmark = "dicon_wf_bookmark",
        dicon_wf_unbookmark = "dicon_wf_unbookmark",
        dicon_comment_normal = "dicon_comment_normal",
        dicon_comment_wf = "dicon_comment_wf",
        img_share_selector = "img_share_selector",
        img_comment_selector = "img_comment_selector",
        dicon_thread_fav_small = "dicon_thread_fav_small",
        dicon_thread_fav_full = "dicon_thread_fav_full",
        dicon_thread_notfav_small = "dicon_thread_notfav_small",
        dicon_thread_notfav_full = "dicon_thread_notfav_full",
        dicon_search_adv = "dicon_search_adv",
        dicon_expandable_open_1 = "dicon_expandable_open_1",
        dicon_expandable_close_1 = "dicon_expandable_close_1",
        dicon_notif = "dicon_notif",
        dicon_notif_broadcast = "dicon_notif_broadcast",
        dicon_notif_birthday = "dicon_notif_birthday",
        dicon_notif_friend_pending = "dicon_notif_friend_pending",
        dicon_notif_group_pending = "dicon_notif_group_pending",
        dicon_notif_conference = "dicon_notif_conference",
        dicon_notif_chat = "dicon_notif_chat",
        dicon_notif_forumchat = "dicon_notif_forumchat",
        dicon_notif_favorite = "dicon_notif_favorite",
        dicon_frontlogo = "dicon_frontlogo",
        dicon_frontbg = "dicon_frontbg",
        dicon_pf_close = "dicon_pf_close",
        dicon_pf_done = "dicon_pf_done",
        dicon_promote_normal = "dicon_promote_normal",
        dicon_promote_disabled = "dicon_promote_disabled",
        dicon_promote_sms = "dicon_promote_sms",
        dicon_explorer = "dicon_explorer",
        dicon_add = "dicon_add",
        dicon_add_topic = "dicon_add_topic",
        dicon_add_picture = "dicon_add_picture",
        dicon_like = "dicon_like",
        dicon_unlike = "dicon_unlike",
        dicon_quote = "dicon_quote",
        dicon_link = "dicon_link",
        dicon_forum_home_normal = "dicon_forum_home_normal",
        dicon_forum_home_pressed = "dicon_forum_home_pressed",
        dicon_viewer = "dicon_viewer",
        dicon_owner = "dicon_owner",
        dicon_new_chat = "dicon_new_chat",
        dicon_remove_friend = "dicon_remove_friend",
        dicon_add_friend = "dicon_add_friend",
        dicon_kirim = "dicon_kirim",
        dicon_new_conf = "dicon_new_conf",
        dicon_cancel_sending = "dicon_cancel_sending",
        dicon_chat_sending = "dicon_chat_sending",
        dicon_chat_sent = "dicon_chat_sent",
        dicon_chat_delivered = "dicon_chat_delivered",
        dicon_chat_broadcast = "dicon_chat_broadcast",
        dicon_conf = "dicon_conf",
        dicon_cross = "dicon_cross",
        dicon_back = "dicon_back",
        dicon_chat_my = "dicon_chat_my",
        dicon_file = "dicon_file",
        dicon_chat_read = "dicon_chat_read",
        dicon_chat_failed = "dicon_chat_failed",
        dicon_camera = "dicon_camera",
        dicon_maps = "dicon_maps",
        dicon_sendcontact = "dicon_sendcontact",
        dicon_menu_helpdesk = "dicon_menu_helpdesk",
        dicon_help = "dicon_help",
        dicon_home = "dicon_home",
        dicon_key = "dicon_key",
        dicon_edit = "dicon_edit",
        dicon_album = "dicon_album",
        dicon_next = "dicon_next",
        dicon_previous = "dicon_previous",
        dicon_text = "dicon_text",
        dicon_font = "dicon_font",
        dicon_gallery = "dicon_gallery",
        dicon_maximize = "dicon_maximize",
        dicon_download = "dicon_download",
        dicon_alignright = "dicon_alignright",
        dicon_aligncenter = "dicon_aligncenter",
        dicon_alignleft = "dicon_alignleft",
        dicon_fontsize = "dicon_fontsize",
        dicon_fontcolor = "dicon_fontcolor",
        dicon_edit_action = "dicon_edit_action",
        dicon_share = "dicon_share",
        dicon_search = "dicon_search",
        dicon_simpan = "dicon_simpan",
        dicon_group_pending = "dicon_group_pending",
        dicon_pp_group = "dicon_pp_group",
        dicon_follow = "dicon_follow",
        dicon_followed = "dicon_followed",
        dicon_arrow = "dicon_arrow",
        dicon_arrow_down = "dicon_arrow_down",
        dicon_arrow_up = "dicon_arrow_up",
        dicon_arrow_down_light = "dicon_arrow_down_light",
        dicon_arrow_up_light = "dicon_arrow_up_light",
        dicon_frm_exp_open = "dicon_frm_exp_open",
        dicon_frm_exp_close = "dicon_frm_exp_close",
        dicon_snapchat = "dicon_snapchat",
        dicon_menu_terbaru = "dicon_menu_terbaru",
        dicon_menu_favorit = "dicon_menu_favorit",
        dicon_menu_profil = "dicon_menu_profil",
        dicon_menu_daftarteman = "dicon_menu_daftarteman",
        dicon_menu_daftarpengguna = "dicon_menu_daftarpengguna",
        dicon_menu_group = "dicon_menu_group",
        dicon_menu_forum = "dicon_menu_forum",
        dicon_menu_chat = "dicon_menu_chat",
        dicon_menu_broadcast = "dicon_menu_broadcast",
        dicon_menu_gallery = "dicon_menu_gallery",
        dicon_menu_wallframe = "dicon_menu_wallframe",
        dicon_menu_market = "dicon_menu_market",
        dicon_menu_greetingcard = "dicon_menu_greetingcard",
        dicon_menu_birthday = "dicon_menu_birthday",
        dicon_menu_topiksaya = "dicon_menu_topiksaya",
        dicon_menu_setting = "dicon_menu_setting",
        dicon_tab_chatlist_stranger = "dicon_tab_chatlist_stranger",
        dicon_tab_ru_following = "dicon_tab_ru_following",
        dicon_expandable_open = "dicon_expandable_open",
        dicon_expandable_close = "dicon_expandable_close",
        dicon_friend_request_accept = "dicon_friend_request_accept",
        dicon_friend_request_reject = "dicon_friend_request_reject",
        dicon_friend_request_resend = "dicon_friend_request_resend",
        dicon_friend_request_cancel = "dicon_friend_request_cancel",
        dicon_divider = "dicon_divider",
        dicon_forumchat_open = "dicon_forumchat_open",
        dicon_forumchat_close = "dicon_forumchat_close",
        dicon_sold_no = "dicon_sold_no",
        dicon_sticker_remove = "dicon_sticker_remove",
        dicon_sticker_drag = "dicon_sticker_drag",
        radio_button_selector = "radio_button_selector";

    /**
     * Codes for setButtonStyle's style argument. That method compares 0 and 2 to 7 as literal
     * numbers and 8 and 9 through these constants, so renumbering one of the first seven here
     * would not move its branch; 1 has neither a constant nor a branch.
     */
    public static final int
        STYLE_BTN_PLAIN = 0,
        STYLE_BTN_Slider = 2,
        STYLE_BTN_TSP = 3,
        STYLE_BTN_TSP_POPUP = 4,
        STYLE_BTN_HOTTHREADITEM = 5,
        STYLE_BTN_FOLLOW = 6,
        STYLE_BTN_FOLLOW_TSP = 7,
        STYLE_BTN_SQUARE = 8,
        STYLE_BTN_SNAP = 9;

    /**
     * Codes for setEditTextStyle, which matches 1 and 2 as literals; any other value only resets
     * the typeface.
     */
    public static final int
        STYLE_EDITTEXT_NORMAL = 1,
        STYLE_EDITTEXT_TRC_STATUS = 2;

    /**
     * Codes for setTextView's style argument. Codes 0 to 8 are matched there as literals, 9 to 14
     * through these constants; 3 and 9 give the same result, and 13 has no constant or branch, so
     * it leaves the text appearance as it was.
     */
    public static final int
        STYLE_ETV_FIX = 0,
        STYLE_ETV_LOOSE = 1,
        STYLE_ETV_POPUP = 2,
        STYLE_ETV_CHAT_SHADOW = 3,
        STYLE_ETV_SUBCATSLIDER = 4,
        STYLE_ETV_WARNING = 5,
        STYLE_ETV_EDITTEXT = 6,
        STYLE_ETV_EDITTEXT_WITHOUT_BG = 7,
        STYLE_ETV_ACTIONBAR = 8,
        STYLE_ETV_FIX_SHADOW = 9,
        STYLE_ETV_POPUP_UNREAD = 10,
        STYLE_ETV_TAB_HEADER = 11,
        STYLE_ETV_GLR_BREADCRUMB = 12,
        STYLE_ETV_FIX_SELECTOR = 14;

    /**
     * Codes for setImageButton: 0 is matched as a literal, 2 and 3 through the constants, and 1
     * has no branch.
     */
    public static final int
        STYLE_IMGBTN_TSP = 0,
        STYLE_IMGBTN_SQUARE = 2,
        STYLE_IMGBTN_PIN_WF = 3;

    /**
     * Codes for setLinearLayoutStyle. Codes up to 19 are matched as literals and 21 to 29 through
     * these constants; 12 shares the branch of 16, and 20 (EXPANDABLE_LAYOUT_OPEN) matches no
     * branch, so it leaves the view untouched.
     */
    public static final int
        STYLE_LINEARLAYOUT_CHATHEADER = 1,
        STYLE_LINEARLAYOUT_CHATFOOTER = 2,
        STYLE_LINEARLAYOUT_SPINNER_DROPDOWN = 3,
        STYLE_LINEARLAYOUT_BREADCRUMB = 4,
        STYLE_LINEARLAYOUT_FORUMOWNER_CONTENT = 5,
        STYLE_LINEARLAYOUT_OPENING = 6,
        STYLE_LINEARLAYOUT_HELP_POPUP = 8,
        STYLE_LINEARLAYOUT_PINBOARD = 9,
        STYLE_LINEARLAYOUT_PINBOARD_BOTTOM = 10,
        STYLE_LINEARLAYOUT_FIND_FRIEND_ITEM = 12,
        STYLE_LINEARLAYOUT_CHAT_UNREADMSG = 14,
        STYLE_LINEARLAYOUT_FORUMCOMMENTQUOTE = 15,
        STYLE_LINEARLAYOUT_MM = 16,
        STYLE_LINEARLAYOUT_TAB_HEADER = 17,
        STYLE_LINEARLAYOUT_TRC_FOLLOW = 18,
        STYLE_LINEARLAYOUT_EXPANDABLE_LAYOUT = 19,
        STYLE_LINEARLAYOUT_EXPANDABLE_LAYOUT_OPEN = 20,
        STYLE_LINEARLAYOUT_STATUS_BUTTONMENU = 21,
        STYLE_LINEARLAYOUT_STATUS_BOARD = 22,
        STYLE_LINEARLAYOUT_BUTTON_SQUARE = 23,
        STYLE_LINEARLAYOUT_POPUP_ARROW_LEFT = 24,
        STYLE_LINEARLAYOUT_POPUP_ARROW_RIGHT = 25,
        STYLE_LINEARLAYOUT_COMMENT_HEADER_BG = 26,
        STYLE_LINEARLAYOUT_GLR_PHOTO_FRAME = 27,
        STYLE_LINEARLAYOUT_COMMENT_BG = 28,
        STYLE_LINEARLAYOUT_TSP = 29;

    /**
     * Codes for setListViewStyle, matched there as literals.
     */
    public static final int
        STYLE_LISTVIEW = 1,
        STYLE_LISTVIEW_SLIDER_SPL = 2,
        STYLE_LISTVIEW_STATUS_COMMENT = 3;

    /**
     * Codes for setListView, matched through these constants; setSPLViewOddEven picks ODD or EVEN.
     */
    public static final int
        STYLE_LIST_ACTIVE = 3,
        STYLE_LIST_ODD = 4,
        STYLE_LIST_EVEN = 5,
        STYLE_LIST_BLINK = 6;

    /**
     * Codes for setRelativeLayoutStyle, matched there as literals.
     */
    public static final int
        STYLE_RELATIVELAYOUT_DIALOG = 2,
        STYLE_RELATIVELAYOUT_SPINNER = 3,
        STYLE_RELATIVELAYOUT_ABTEXT = 4,
        STYLE_RELATIVELAYOUT_PINBOARD_TOP = 5,
        STYLE_RELATIVELAYOUT_STATUS_BOARD = 6;

    /**
     * Codes for setScrollView's style argument, matched there as literals.
     */
    public static final int
        STYLE_SC_TSP = 0,
        STYLE_SC_DIALOG = 1,
        STYLE_SC_NOTIF_DLG = 2;

    // style textview
    public void style_tv_dark_p(TextView tv) {tv.setTextColor(getColor("text_dark_prim"));}
    /**
     * Like the other one-line style_tv_* methods, only the text color changes, taken from the
     * named theme color; size, font and background stay as they are.
     */
    public void style_tv_dark_s(TextView tv) {tv.setTextColor(getColor("text_dark_sec"));}
    public void style_tv_light_p(TextView tv) {tv.setTextColor(getColor("text_light_prim"));}
    public void style_tv_light_s(TextView tv) {tv.setTextColor(getColor("text_light_sec"));}
    public void style_tv_error(TextView tv) {tv.setTextColor(getColor("text_error"));}
    public void style_tv_hint(TextView tv) {tv.setTextColor(getColor("text_hint"));}
    /**
     * Gives an unread-message label a solid primary background with light primary text; the _s
     * variant below pairs primary_L with dark secondary text.
     */
    public void style_tv_unread_msg_p(TextView tv) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) tv.setBackgroundColor(getColor("primary")); else tv.setBackgroundColor(getColor("primary"));
        style_tv_light_p(tv);
    }
    public void style_tv_unread_msg_s(TextView tv) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) tv.setBackgroundColor(getColor("primary_L")); else tv.setBackgroundColor(getColor("primary_L"));
        style_tv_dark_s(tv);
    }
    public void style_tv_accent(TextView tv) {tv.setTextColor(getColor("text_accent"));}
    public void style_tv_link(TextView tv) {tv.setTextColor(getColor("text_link"));}

    // style edittext
    public void style_et_plain(EditText et) {
        // With the background removed only text and hint colors remain; the text colors come from
        // a color state list, so they can differ by view state such as focus or enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) et.setBackground(null); else et.setBackgroundDrawable(null);
        et.setTextColor(getTextColorState("dicon_et_text_selector"));
        et.setHintTextColor(getColor("text_hint"));
    }
    /**
     * Same text and hint colors as style_et_plain, drawn over the theme's flat selector
     * background.
     */
    public void style_et_flat(EditText et) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) et.setBackground(getDrawable("dicon_et_flat_selector")); else et.setBackgroundDrawable(getDrawable("dicon_et_flat_selector"));
        et.setTextColor(getTextColorState("dicon_et_text_selector"));
        et.setHintTextColor(getColor("text_hint"));
    }
    /**
     * Uses the same background drawable that style_spn_popup sets on spinners.
     */
    public void style_et_spinner(EditText et) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) et.setBackground(getDrawable("dicon_spn_popup_selector")); else et.setBackgroundDrawable(getDrawable("dicon_spn_popup_selector"));
        et.setTextColor(getTextColorState("dicon_et_text_selector"));
        et.setHintTextColor(getColor("text_hint"));
    }

    /**
     * Styles a filled primary button: selector background and text color, dp_to_pixel(16) padding
     * left and right while keeping the current top and bottom padding, and upper-cased text. The
     * text is converted once here, so text set after this call keeps its own case. A LoadingButton
     * is also given the theme's progress circle.
     */
    public void style_btn_primary(Button btn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) btn.setBackground(getDrawable("dicon_btn_primary_selector")); else btn.setBackgroundDrawable(getDrawable("dicon_btn_primary_selector"));
        btn.setTextColor(getTextColorState("dicon_btn_primary_text_selector"));
        int dp = (int) SirkletApplication.dp_to_pixel(16);
        btn.setPadding(dp, btn.getPaddingTop(), dp, btn.getPaddingBottom());
        // toUpperCase without a Locale uses the device's default locale.
        btn.setText(btn.getText().toString().toUpperCase());
        if (btn instanceof LoadingButton) {
            LoadingButton lbtn = (LoadingButton) btn;
            lbtn.setIndeterminateDrawable(getDrawable(dicon_ind_progresscircle));
        }
    }
    /**
     * Same steps as style_btn_primary, using the primary_flat selector and text color resources.
     */
    public void style_btn_primary_flat(Button btn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) btn.setBackground(getDrawable("dicon_btn_primary_flat_selector")); else btn.setBackgroundDrawable(getDrawable("dicon_btn_primary_flat_selector"));
        btn.setTextColor(getTextColorState("dicon_btn_primary_flat_text_selector"));
        int dp = (int) SirkletApplication.dp_to_pixel(16);
        btn.setPadding(dp, btn.getPaddingTop(), dp, btn.getPaddingBottom());
        btn.setText(btn.getText().toString().toUpperCase());
        if (btn instanceof LoadingButton) {
            LoadingButton lbtn = (LoadingButton) btn;
            lbtn.setIndeterminateDrawable(getDrawable(dicon_ind_progresscircle));
        }
    }
    /**
     * Same steps as style_btn_primary, using the accent selector and text color resources.
     */
    public void style_btn_accent(Button btn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) btn.setBackground(getDrawable("dicon_btn_accent_selector")); else btn.setBackgroundDrawable(getDrawable("dicon_btn_accent_selector"));
        btn.setTextColor(getTextColorState("dicon_btn_accent_text_selector"));
        int dp = (int) SirkletApplication.dp_to_pixel(16);
        btn.setPadding(dp, btn.getPaddingTop(), dp, btn.getPaddingBottom());
        btn.setText(btn.getText().toString().toUpperCase());
        if (btn instanceof LoadingButton) {
            LoadingButton lbtn = (LoadingButton) btn;
            lbtn.setIndeterminateDrawable(getDrawable(dicon_ind_progresscircle));
        }
    }
    /**
     * Clears the background and sets one text color, then resizes each existing compound drawable
     * to a dp_to_pixel(36) square and puts them back, with dp_to_pixel(16) padding on all four
     * sides.
     */
    public void style_btn_compound(Button btn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) btn.setBackground(null); else btn.setBackgroundDrawable(null);
        btn.setTextColor(getColor("text_dark_sec"));
        // set icon
        int dp = (int) SirkletApplication.dp_to_pixel(36);
        // getCompoundDrawables returns four slots in the order left, top, right, bottom, with null
        // where none is set; the indexes below rely on that order.
        Drawable[] drws = btn.getCompoundDrawables();
        for (int i = 0; i < drws.length; i++) {
            // setCompoundDrawables draws each drawable within its own bounds, so resizing here is
            // what sets the icon size; null slots are skipped.
            if (drws[i] != null) drws[i].setBounds(0, 0, dp, dp);
        }
        // Passing the resized drawables back makes the button lay out again with their new size.
        btn.setCompoundDrawables(drws[0], drws[1], drws[2], drws[3]);
        // set padding
        dp = (int) SirkletApplication.dp_to_pixel(16);
        btn.setPadding(dp, dp, dp, dp);
    }

    /**
     * A button with no background and dp_to_pixel(14) padding on every side; the float and accent
     * variants below differ only in their selector backgrounds.
     */
    public void style_imgbtn_flat(ImageButton btn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) btn.setBackground(null); else btn.setBackgroundDrawable(null);
        int dp = (int) SirkletApplication.dp_to_pixel(14);
        btn.setPadding(dp, dp, dp, dp);
    }
    public void style_imgbtn_float(ImageButton btn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) btn.setBackground(getDrawable("dicon_imgbtn_float_selector")); else btn.setBackgroundDrawable(getDrawable("dicon_imgbtn_float_selector"));
        int dp = (int) SirkletApplication.dp_to_pixel(14);
        btn.setPadding(dp, dp, dp, dp);
    }
    public void style_imgbtn_accent(ImageButton btn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) btn.setBackground(getDrawable("dicon_imgbtn_accent_selector")); else btn.setBackgroundDrawable(getDrawable("dicon_imgbtn_accent_selector"));
        int dp = (int) SirkletApplication.dp_to_pixel(14);
        btn.setPadding(dp, dp, dp, dp);
    }
    /**
     * Builds the drawable name from ref: with ref "10" the name is btn_snap_10s_selector. The exp
     * variant below uses an h suffix, so ref "1" gives btn_snap_1h_selector. A ref the theme has
     * no drawable for clears the background, since getDrawable then returns null.
     */
    public void style_imgbtn_snap_dur(ImageButton btn, String ref) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) btn.setBackground(getDrawable("btn_snap_" + ref + "s_selector")); else btn.setBackgroundDrawable(getDrawable("btn_snap_" + ref + "s_selector"));
    }
    public void style_imgbtn_snap_exp(ImageButton btn, String ref) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) btn.setBackground(getDrawable("btn_snap_" + ref + "h_selector")); else btn.setBackgroundDrawable(getDrawable("btn_snap_" + ref + "h_selector"));
    }

    /**
     * These three divider setters change only the image, not the scale type or padding.
     */
    public void style_img_divider_small(ImageView img) {
        img.setImageDrawable(getDrawable("dicon_divider_small"));
    }
    public void style_img_divider(ImageView img) {
        img.setImageDrawable(getDrawable("dicon_divider"));
    }
    public void style_img_divider_accent(ImageView img) {
        img.setImageDrawable(getDrawable("dicon_divider_accent"));
    }

    public void style_spn_popup(Spinner spn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) spn.setBackground(getDrawable("dicon_spn_popup_selector")); else spn.setBackgroundDrawable(getDrawable("dicon_spn_popup_selector"));
    }
    public void style_spn_popup_tv(Spinner spn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) spn.setBackground(getDrawable("dicon_spn_popup_tv")); else spn.setBackgroundDrawable(getDrawable("dicon_spn_popup_tv"));
    }
    /**
     * Gives list rows the theme's selector and divider; setDivider also takes the divider height
     * from the drawable's intrinsic height.
     */
    public void style_lv_plain(ListView lv) {
        lv.setSelector(getDrawable("dicon_listitem_selector"));
        lv.setDivider(getDrawable("dicon_divider_small"));
    }

    public void style_pb_default(ProgressBar pb) {
        pb.setIndeterminateDrawable(getDrawable(dicon_ind_progresscircle));
        pb.setIndeterminate(true);
    }

    /**
     * Dialog background with dp_to_pixel(16) padding on all sides; style_card below uses 16 on the
     * sides and 8 on top and bottom.
     */
    public void style_dialog(ViewGroup vg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) vg.setBackground(getDrawable("dicon_dialog_bg")); else vg.setBackgroundDrawable(getDrawable("dicon_dialog_bg"));
        int dp = (int) SirkletApplication.dp_to_pixel(16);
        vg.setPadding(dp, dp, dp, dp);
    }
    public void style_card(ViewGroup vg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) vg.setBackground(getDrawable("dicon_card_bg")); else vg.setBackgroundDrawable(getDrawable("dicon_card_bg"));
        int dp = (int) SirkletApplication.dp_to_pixel(16);
        int dp_small = (int) SirkletApplication.dp_to_pixel(8);
        vg.setPadding(dp, dp_small, dp, dp_small);
    }
    public void style_tab_pager(ViewGroup vg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) vg.setBackground(getDrawable("dicon_tab_header_selector")); else vg.setBackgroundDrawable(getDrawable("dicon_tab_header_selector"));
    }
    /**
     * These three fill with a solid theme color, unlike the drawable-based setters around them,
     * and throw from getColor if the color name is missing.
     */
    public void style_tab_pager_bg(ViewGroup vg) {vg.setBackgroundColor(getColor("tab_pager_header_color"));}
    public void style_app_bg(ViewGroup vg) {vg.setBackgroundColor(getColor("app_bg_color"));}
    public void style_subcontent(ViewGroup vg) {vg.setBackgroundColor(getColor("layout_dialog"));}
    public void style_footer(ViewGroup vg) {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) vg.setBackground(getDrawable("dicon_footer_bg")); else vg.setBackgroundDrawable(getDrawable("dicon_footer_bg"));}
    public void style_footer_et(ViewGroup vg) {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) vg.setBackground(getDrawable("dicon_footer_et_bg")); else vg.setBackgroundDrawable(getDrawable("dicon_footer_et_bg"));}
    public void style_footer_imgbtn(ViewGroup vg) {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) vg.setBackground(getDrawable("dicon_footer_imgbtn_bg")); else vg.setBackgroundDrawable(getDrawable("dicon_footer_imgbtn_bg"));}
    public void style_grid_item(ViewGroup vg) {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)  vg.setBackground(getDrawable("dicon_griditem_selector")); else vg.setBackgroundDrawable(getDrawable("dicon_griditem_selector"));}
    public void style_header(ViewGroup vg) {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) vg.setBackground(getDrawable("dicon_header_bg")); else vg.setBackgroundDrawable(getDrawable("dicon_header_bg"));}
    public void style_header_accent(ViewGroup vg) {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) vg.setBackground(getDrawable("dicon_header_accent_bg")); else vg.setBackgroundDrawable(getDrawable("dicon_header_accent_bg"));}
    public void style_form(ViewGroup vg) {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) vg.setBackground(getDrawable("dicon_form_bg")); else vg.setBackgroundDrawable(getDrawable("dicon_form_bg"));}
    public void style_spinner_dialog(ViewGroup vg) {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) vg.setBackground(getDrawable("dicon_spn_dialog_selector")); else vg.setBackgroundDrawable(getDrawable("dicon_spn_dialog_selector"));}

    /**
     * Check box and radio button indicators come from theme selectors; a name the theme lacks
     * passes null, which removes the indicator.
     */
    public void style_cb_normal(CheckBox cb) {cb.setButtonDrawable(getDrawable("dicon_cb_selector"));}
    public void style_rb_normal(RadioButton rb) {rb.setButtonDrawable(getDrawable(radio_button_selector));}

    /**
     * Chooses a chat bubble background from the message type; text, share and attachment messages
     * from others also get a number from 1 to 10 appended to chatcontent_. order above 10 wraps:
     * 13 gives 13 % 10 + 1 = 4, 20 gives 1 and 11 gives 2, while 1 to 10 pass unchanged. -1 and 0
     * become 1; other negative values pass through unchanged into the name.
     */
    public void style_vg_chat(ViewGroup vg, Enum<STYLE_VG_CHAT> type, int order) {
        if (order > 10) order = order%10 + 1;
        if (order == -1) order = 1;
        if (order == 0) order = 1;
        // LABEL matches no branch below, so for that type drw keeps this initial value.
        String drw = "";
        // Own attachment, share and text messages share mychatcontent, while others' messages of
        // those types get the numbered chatcontent_ drawables; photo, location, snap and broadcast
        // have one fixed name per side.
        if (type == STYLE_VG_CHAT.ATTACHMENT_MY) drw = "mychatcontent";
        else if (type == STYLE_VG_CHAT.BROADCAST_MY) drw = "mybroadcast";
        else if (type == STYLE_VG_CHAT.LOCATION_MY) drw = "mylocationcontent";
        else if (type == STYLE_VG_CHAT.PHOTO_MY) drw = "myimagecontent";
        else if (type == STYLE_VG_CHAT.SHARE_MY) drw = "mychatcontent";
        else if (type == STYLE_VG_CHAT.SNAP_MY) drw = "mywizper";
        else if (type == STYLE_VG_CHAT.TEXT_MY) drw = "mychatcontent";
        else if (type == STYLE_VG_CHAT.ATTACHMENT_OTHERS) drw = "chatcontent_" + order;
        else if (type == STYLE_VG_CHAT.BROADCAST_OTHERS) drw = "othersbroadcast";
        else if (type == STYLE_VG_CHAT.LOCATION_OTHERS) drw = "otherslocation";
        else if (type == STYLE_VG_CHAT.PHOTO_OTHERS) drw = "othersimage";
        else if (type == STYLE_VG_CHAT.SHARE_OTHERS) drw = "chatcontent_" + order;
        else if (type == STYLE_VG_CHAT.SNAP_OTHERS) drw = "otherswizper";
        else if (type == STYLE_VG_CHAT.TEXT_OTHERS) drw = "chatcontent_" + order;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) vg.setBackground(getDrawable(drw)); else vg.setBackgroundDrawable(getDrawable(drw));
    }

    /**
     *
     Layout Application
     */
    public void setButtonStyle(Button button, int style)
    {
        // Read before any setTextAppearance call, which can replace the typeface, and set again on
        // the last line, so each style keeps the button's font.
        Typeface tf = button.getTypeface();
        if(style==0) {// buat Button biasa
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) button.setBackgroundDrawable(getDrawable("btn_selector")); else button.setBackground(getDrawable("btn_selector"));
            button.setTextAppearance(theme_context, getTextApp("btn_textapp"));
            button.setTypeface(tf, Typeface.BOLD);
        }
        else if(style==2) { // buat Button pada Push Menu
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) button.setBackgroundDrawable(getDrawable("btn_slider_selector")); else button.setBackground(getDrawable("btn_slider_selector"));
            button.setTextAppearance(theme_context, getTextApp("slider_button_textapp"));
            // Margins come from the theme's sliderButtonMargin string; anything but exactly four
            // numbers leaves the layout params alone. When applied, they replace the button's
            // layout params with a RelativeLayout set that is MATCH_PARENT wide and WRAP_CONTENT
            // high.
            int[] margin = getSliderButtonMargin();
            if (margin!=null && margin.length==4) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin[0], margin[1], margin[2], margin[3]);
                button.setLayoutParams(params);
            }
        }
        else if(style==3) {// buat Button pada Top Screen Popup
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) button.setBackgroundDrawable(getDrawable("tsp_selector")); else button.setBackground(getDrawable("tsp_selector"));
            button.setTextAppearance(theme_context, getTextApp("tv_fix_textapp"));
        }
        else if(style==4) {// buat Button pada Top Screen Popup
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) button.setBackgroundDrawable(getDrawable("tsp_selector")); else button.setBackground(getDrawable("tsp_selector"));
            button.setTextAppearance(theme_context, getTextApp("tv_pop_textapp"));
        }
        else if(style==5) {// borderless button
            // Borderless: the background is removed, not replaced by a selector.
            button.setBackgroundDrawable(null);
            button.setTextAppearance(theme_context, getTextApp("tv_loose_textapp"));
        }
        else if(style==6) {// button follow
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) button.setBackgroundDrawable(getDrawable("btn_selector")); else button.setBackground(getDrawable("btn_selector"));
            button.setTextAppearance(theme_context, getTextApp("btnfollow_textapp"));
        }
        else if(style==7) {// button follow pada Top Screen Popup
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) button.setBackgroundDrawable(getDrawable("btn_tsp_selector")); else button.setBackground(getDrawable("btn_tsp_selector"));
            button.setTextAppearance(theme_context, getTextApp("btnfollow_textapp"));
        }
        else if (style == STYLE_BTN_SQUARE) {
            // Delegates to style_btn_primary, so this code also upper-cases the text and sets
            // horizontal padding.
            style_btn_primary(button);
        }
        else if(style == STYLE_BTN_SNAP) {
            // Only the text appearance changes; the button keeps its background.
            button.setTextAppearance(theme_context, getTextApp("tv_loose_textapp"));
        }
        button.setTypeface(tf);
    }

    public void setCheckBoxStyle(CheckBox cb) {
        Typeface tf = cb.getTypeface();
        // Uses cb_selector, a different drawable name from the dicon_cb_selector that
        // style_cb_normal uses.
        cb.setButtonDrawable(getDrawable("cb_selector"));
        cb.setTypeface(tf);
    }

    public void setDatePickerStyle(DatePicker dp) {
        dp.setBackgroundColor(getColor("datepicker_color"));
    }

    public void setDialogStyle(View v) {
        v.setBackgroundDrawable(getDrawable("dlg_bg"));
    }

    public void setSpinnerDropDownBg(View v) {
        v.setBackgroundDrawable(getDrawable("spn_dropdown_bg"));
    }

    public void setDropDownStyle(TextView tv) {

    }

    public void setEditTextStyle(EditText et, int style)
    {
        // Style values other than 1 and 2 only read and reapply the typeface, leaving the field as
        // it was.
        Typeface tf = et.getTypeface();
        if(style==1){
            et.setBackgroundDrawable(getDrawable("et_bg"));
            et.setTextAppearance(theme_context, getTextApp("et_textapp"));
        }
        else if(style==2) {
            et.setBackgroundDrawable(getDrawable("et_trcstatus_bg"));
            et.setTextAppearance(theme_context, getTextApp("et_textapp"));
        }
        et.setTypeface(tf);

    }

    /**
     * Takes any View, since most branches only set a background; styles 18 and 21 cast it to
     * LinearLayout and throw ClassCastException for any other view. Codes with no branch leave the
     * view unchanged.
     */
    public void setLinearLayoutStyle(View layout, int style)
    {
        if(style==1) layout.setBackgroundDrawable(getDrawable("chat_header_bg"));
        else if(style==2) layout.setBackgroundDrawable(getDrawable("chat_footer_bg"));
        else if(style==3) layout.setBackgroundDrawable(getDrawable("spn_dropdown_bg"));
        else if(style==4) layout.setBackgroundDrawable(getDrawable("breadcrumb_bg"));
        else if(style==5) {
            // A solid color rather than a drawable; getColor throws if the theme lacks
            // forum_owner_content_color.
            layout.setBackgroundColor(getColor("forum_owner_content_color"));
        }
        else if(style==6) layout.setBackgroundDrawable(getDrawable("opening_1"));
        else if(style==8) layout.setBackgroundDrawable(getDrawable("popup_left_bg"));
        else if(style==9) layout.setBackgroundDrawable(getDrawable("pinboard_bg"));
        else if(style==10) layout.setBackgroundDrawable(getDrawable("pinboard_bottom_bg"));
        else if(style==14) layout.setBackgroundDrawable(getDrawable("unread_chat_bg"));
        else if(style==15) layout.setBackgroundDrawable(getDrawable("forum_comment_quote_bg"));
        else if(style==16 || style == 12) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) layout.setBackgroundDrawable(getDrawable("btn_mm_selector")); else layout.setBackground(getDrawable("btn_mm_selector"));
        }
        else if(style==17) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) layout.setBackgroundDrawable(getDrawable("tab_bg_selector")); else layout.setBackground(getDrawable("tab_bg_selector"));
        }
        else if(style==18) {
            layout.setBackgroundDrawable(getDrawable("trc_follow_bg"));
            // setDividerDrawable does not switch dividers on; they show only if the layout's
            // showDividers is set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) ((LinearLayout)layout).setDividerDrawable(getDrawable("divider_vertical")); else ((LinearLayout)layout).setDividerDrawable(getDrawable("divider_vertical"));
        }
        else if(style==19) layout.setBackgroundDrawable(getDrawable("expandable_layout_bg"));
        else if (style==STYLE_LINEARLAYOUT_STATUS_BOARD) {
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) layout.setBackgroundDrawable(getDrawable("status_board_selector")); else layout.setBackground(getDrawable("status_board_selector"));
        }
        else if (style==STYLE_LINEARLAYOUT_STATUS_BUTTONMENU) {
            // Style 21 takes the tab header color plus the same vertical divider as style 18;
            // style 23 below sets the color alone.
            layout.setBackgroundColor(getColor("tab_pager_header_color"));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) ((LinearLayout)layout).setDividerDrawable(getDrawable("divider_vertical")); else ((LinearLayout)layout).setDividerDrawable(getDrawable("divider_vertical"));
        }
        else if (style==STYLE_LINEARLAYOUT_BUTTON_SQUARE) {
            layout.setBackgroundColor(getColor("tab_pager_header_color"));

        }
        else if (style==STYLE_LINEARLAYOUT_POPUP_ARROW_LEFT) {
            layout.setBackgroundDrawable(getDrawable("popup_left_bg"));
        }
        else if (style==STYLE_LINEARLAYOUT_POPUP_ARROW_RIGHT) {
            layout.setBackgroundDrawable(getDrawable("popup_right_bg"));
        }
        else if (style==STYLE_LINEARLAYOUT_COMMENT_HEADER_BG) {
            layout.setBackgroundColor(getColor("app_bg_color"));
        }
        else if (style==STYLE_LINEARLAYOUT_GLR_PHOTO_FRAME) {
            layout.setBackgroundDrawable(getDrawable("glr_photo_frame_bg"));
        }
        else if (style==STYLE_LINEARLAYOUT_COMMENT_BG) {
            layout.setBackgroundDrawable(getDrawable("comment_bg"));
        }
        else if (style==STYLE_LINEARLAYOUT_TSP) {
            layout.setBackgroundDrawable(getDrawable("tsp_selector"));
        }

    }

    /**
     * Style 1 clears the background, 2 uses the slider dropdown background with theme margins, and
     * 3 uses comment_bg with its own divider.
     */
    public void setListViewStyle(ListView lv, int style)
    {
        if(style==1) {
            lv.setBackgroundDrawable(null);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) lv.setDivider(getDrawable("divider_list")); else lv.setDivider(getDrawable("divider_list"));
        }
        else if(style==2) {
            lv.setBackgroundDrawable(getDrawable("slider_dropdown_bg"));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) lv.setDivider(getDrawable("divider_list")); else lv.setDivider(getDrawable("divider_list"));
            // Same four-number rule as in setButtonStyle, but read from sliderDropdownMargin and
            // applied as LinearLayout params.
            int[] margin = getSliderDropdownMargin();
            if (margin!=null && margin.length==4) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin[0], margin[1], margin[2], margin[3]);
                lv.setLayoutParams(params);
            }
        }
        else if (style ==3) {
            lv.setBackgroundDrawable(getDrawable("comment_bg"));
            lv.setDivider(getDrawable("divider_comment_list"));

        }
        // Runs for every style value, including values with no branch above.
        lv.setHeaderDividersEnabled(false);

    }

    /**
     * Expanded views get expandable_layout_bg; collapsed ones have no background at all.
     */
    public void setExpandableListViewBgStyle(View view, boolean isExpand) {
        if (isExpand) view.setBackgroundDrawable(getDrawable("expandable_layout_bg")); else view.setBackgroundDrawable(null);
    }

    public void setRadioButtonStyle(RadioButton rb) {
        Typeface tf = rb.getTypeface();
        rb.setTextAppearance(theme_context, getTextApp("tv_fix_textapp"));
        rb.setTypeface(tf);
    }
    /**
     * Codes with no branch, such as 0 or 1, leave the layout unchanged.
     */
    public void setRelativeLayoutStyle(RelativeLayout layout, int style)
    {
        if(style==2) layout.setBackgroundDrawable(getDrawable("dlg_bg"));
        else if(style==3) layout.setBackgroundDrawable(getDrawable("spn_selector"));
        else if(style==4) layout.setBackgroundDrawable(getDrawable("layout_ab_text"));
        else if(style==5) layout.setBackgroundDrawable(getDrawable("pinboard_top_bg"));
        else if(style==6) {
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) layout.setBackgroundDrawable(getDrawable("status_board_selector")); else layout.setBackground(getDrawable("status_board_selector"));

        }
    }

    public void setScrollView(ScrollView scrollView, int style)
    {
        if (style==0) {
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) scrollView.setBackgroundDrawable(getDrawable("tsp_selector")); else scrollView.setBackground(getDrawable("tsp_selector"));
        }
        else if (style==1) scrollView.setBackgroundDrawable(getDrawable("dlg_bg"));
        else if (style==2) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) scrollView.setBackgroundDrawable(getDrawable("popup_right_bg")); else scrollView.setBackground(getDrawable("popup_right_bg"));

        }

    }

    public void setSpinner(View view)
    {
        view.setBackgroundDrawable(getDrawable("spn_selector"));
    }

    /**
     * Applies the numbered style, then sets the given style flag, such as Typeface.BOLD, on the
     * restored font; the flag has to come after the two-argument call, whose last step sets the
     * saved typeface again.
     */
    public void setTextView(TextView tv, int style, int type)
    {
        setTextView(tv, style);
        tv.setTypeface(tv.getTypeface(), type);
    }

    public void setTextView(TextView tv, int style)
    {
        // Read before setTextAppearance and set again on the last line, so a style code changes
        // the theme appearance but not the font.
        Typeface tf = tv.getTypeface();
        if (style == 0) tv.setTextAppearance(theme_context, getTextApp("tv_fix_textapp"));
        else if (style == 1) tv.setTextAppearance(theme_context, getTextApp("tv_loose_textapp"));
        else if (style == 2) tv.setTextAppearance(theme_context, getTextApp("tv_pop_textapp"));
        else if (style == 4) tv.setTextAppearance(theme_context, getTextApp("slider_dropdown_textapp"));
        else if (style == 5) tv.setTextAppearance(theme_context, getTextApp("tv_wng_textapp"));
        else if (style == 6) {
            // Style 6 gives the TextView the et_bg background and et_textapp appearance that
            // setEditTextStyle uses for code 1; code 7 takes only the appearance.
            tv.setBackgroundDrawable(getDrawable("et_bg"));
            tv.setTextAppearance(theme_context, getTextApp("et_textapp"));
        }
        else if (style == 7) tv.setTextAppearance(theme_context, getTextApp("et_textapp"));
        else if (style == 8) tv.setTextAppearance(theme_context, getTextApp("tv_ab_textapp"));
        else if (style == 3) {
            // Same result as STYLE_ETV_FIX_SHADOW below: the fixed appearance plus the theme's
            // text shadow.
            tv.setTextAppearance(theme_context, getTextApp("tv_fix_textapp"));
            setShadow(tv);
        } else if (style == STYLE_ETV_FIX_SHADOW) {
            tv.setTextAppearance(theme_context, getTextApp("tv_fix_textapp"));
            setShadow(tv);
        }
        else if (style == STYLE_ETV_POPUP_UNREAD) {
            tv.setBackgroundDrawable(getDrawable("unread_chat_bg"));
            tv.setTextAppearance(theme_context, getTextApp("tv_pop_textapp"));
        }
        else if (style == STYLE_ETV_TAB_HEADER) {
            tv.setTextAppearance(theme_context, getTextApp("tab_text"));
        }
        else if (style==STYLE_ETV_GLR_BREADCRUMB) {
            // The breadcrumb style changes only the background; the text appearance is kept.
            tv.setBackgroundDrawable(getDrawable("breadcrumb_bg"));
        }
        else if (style==STYLE_ETV_FIX_SELECTOR) {
            tv.setTextAppearance(theme_context, getTextApp("tv_fix_textapp_selector"));
        }

        tv.setTypeface(tf);
    }

    public void setToggleButtonStyle(ToggleButton toggle) {
        Typeface tf = toggle.getTypeface();
        toggle.setBackgroundDrawable(getDrawable("btn_toggle_selector"));
        toggle.setTextAppearance(theme_context, getTextApp("tv_fix_textapp"));
        toggle.setTypeface(tf);
    }

    // untuk kasih background di actionbar
    public void setActionBarBGStyle(View view) {
        view.setBackgroundDrawable(getDrawable("ab_bg"));
    }

    /**
     * This and setDividerSmall both stretch the full dicon_divider with FIT_XY and pad 10 left and
     * right; setPadding takes those values as pixels, not dp.
     */
    public void setDividerForumQuote(ImageView imgView){
        imgView.setImageDrawable(getDrawable("dicon_divider"));
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setPadding(10, 0, 10, 0);
    }

    public void setDividerSmall(ImageView imgView){
        imgView.setImageDrawable(getDrawable("dicon_divider"));
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setPadding(10, 0, 10, 0);
    }

    public void setDividerSmallWithoutPadding(ImageView imgView){
        imgView.setImageDrawable(getDrawable("dicon_divider"));
    }

    /**
     * Returns the small divider drawable, or null if the theme lacks it, for callers to place
     * themselves.
     */
    public Drawable getDivider(){
        Drawable drawable = getDrawable("dicon_divider_small");
        return drawable;
    }

    /**
     * The four padding values go to setPadding as pixels, unchanged.
     */
    public void setDivider(ImageView imgView, int paddingL, int paddingT, int paddingR, int paddingB) {
        imgView.setImageDrawable(getDrawable("dicon_divider_small"));
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setPadding(paddingL, paddingT, paddingR, paddingB);
    }

    public void setDividerBold(ImageView imgView){
        imgView.setImageDrawable(getDrawable("dicon_divider"));
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void setDividerDialog(ImageView imgView){
        imgView.setImageDrawable(getDrawable("dicon_divider"));
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void setDividerSetting(ImageView imgView){
        imgView.setImageDrawable(getDrawable("dicon_divider_small"));
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void setDividerSettingBox(ImageView imgView){
        imgView.setImageDrawable(getDrawable("dicon_divider"));
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Style 0 removes the background and zeroes the padding; styles 2 and 3 set only a background
     * and keep the padding.
     */
    public void setImageButton(ImageButton imgBtn, int style)
    {
        if (style == 0) {
            imgBtn.setBackgroundDrawable(null);
            imgBtn.setPadding(0, 0, 0, 0);
        }
        else if (style == STYLE_IMGBTN_SQUARE)
        {
            imgBtn.setBackgroundDrawable(getDrawable("btn_square_selector"));
        }
        else if (style==STYLE_IMGBTN_PIN_WF) {
            imgBtn.setBackgroundDrawable(getDrawable("expandable_layout_bg"));
        }

    }

    /**
     * Row backgrounds by state code; codes other than 3 to 6 change nothing.
     */
    public void setListView(View v, int style) {
        if(style==STYLE_LIST_ACTIVE) {
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) v.setBackgroundDrawable(getDrawable("list_active_selector")); else v.setBackground(getDrawable("list_active_selector"));
        }
        else if (style==STYLE_LIST_ODD) {
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) v.setBackgroundDrawable(getDrawable("list_odd_selector")); else v.setBackground(getDrawable("list_odd_selector"));
        }
        else if(style==STYLE_LIST_EVEN) {
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) v.setBackgroundDrawable(getDrawable("list_even_selector")); else v.setBackground(getDrawable("list_even_selector"));
        }
        else if(style==STYLE_LIST_BLINK) {
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) v.setBackgroundDrawable(getDrawable("list_blink_selector")); else v.setBackground(getDrawable("list_blink_selector"));
        }
    }

    /**
     * The typeface is read and set again around setTextColor, as in the appearance setters, though
     * only the color changes.
     */
    public void setButtonDisabledTextColor(TextView tv) {
        Typeface tf = tv.getTypeface();
        tv.setTextColor(getColor("btn_text_disabled"));
        tv.setTypeface(tf);
    }

    /**
     * Odd rows get list_odd_selector and even rows list_even_selector through setListView.
     */
    public void setSPLViewOddEven (View view, boolean isOdd) {
        if (isOdd) setListView(view, STYLE_LIST_ODD);
        else setListView(view, STYLE_LIST_EVEN);
    }

    // untuk kasih background aplikasi
    public void setAppBg(Activity act){
        // Sets the window background, which is drawn behind the activity's content views.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            act.getWindow().setBackgroundDrawable(getDrawable("app_bg"));
        else
            act.getWindow().setBackgroundDrawable(getDrawable("app_bg"));
    }

    public Drawable getLoadingImage() {
        return getDrawable("opening_screen");
    }

    /**
     * Maps positions 0 to 9 onto chat_header_0 to chat_header_9; any other value, such as 10 or
     * -1, returns 0 without a lookup. Unlike style_vg_chat there is no wrapping, so 12 gives 0
     * here.
     */
    public int getChatColor(int urutan) {
        return
            urutan == 0 ? getColor("chat_header_0") :
            urutan == 1 ? getColor("chat_header_1") :
            urutan == 2 ? getColor("chat_header_2") :
            urutan == 3 ? getColor("chat_header_3") :
            urutan == 4 ? getColor("chat_header_4") :
            urutan == 5 ? getColor("chat_header_5") :
            urutan == 6 ? getColor("chat_header_6") :
            urutan == 7 ? getColor("chat_header_7") :
            urutan == 8 ? getColor("chat_header_8") :
            urutan == 9 ? getColor("chat_header_9") : 0;
    }

    /**
     * Same as getDrawable, including the null result for a missing name.
     */
    public Drawable getThemeImage(String name) {
        return getDrawable(name);
    }

    /**
     * [0] = LEFT
     * [1] = TOP
     * [2] = RIGHT
     * [3] = BOTTOM
     */
    public int[] getSliderDropdownMargin() {
        // Looks the name up as a string resource and returns null when the theme has none.
        int id = resources.getIdentifier("sliderDropdownMargin", "string", packageName);
        if (id != 0) {
            // Splits on commas: "8,4,8,0" gives {8, 4, 8, 0}. Integer.parseInt rejects spaces and
            // other non-digits with NumberFormatException, which reaches the caller; a string with
            // other than four parts is returned as is, and setListViewStyle skips it.
            String[] margin = resources.getString(id).split(",");
            int[] values = new int[margin.length];
            for (int i=0; i<margin.length; i++) {
                values[i] = Integer.parseInt(margin[i]);
            }
            return values;
        }return null;

    }

    /**
     * [0] = LEFT
     * [1] = TOP
     * [2] = RIGHT
     * [3] = BOTTOM
     */
    public int[] getSliderButtonMargin() {
        // Same parsing as getSliderDropdownMargin, for the sliderButtonMargin string read by
        // setButtonStyle style 2.
        int id = resources.getIdentifier("sliderButtonMargin", "string", packageName);
        if (id != 0) {
            String[] margin = resources.getString(id).split(",");
            int[] values = new int[margin.length];
            for (int i=0; i<margin.length; i++) {
                values[i] = Integer.parseInt(margin[i]);
            }
            return values;
        }
        else return null;

    }

    /**
     *
     Layout Design
     **/

    public void setShadow(TextView tv) {
        // Shadow radius 0.5, offset one pixel right and down, in the theme's text_fix_shadow
        // color; a radius of 0 would remove the shadow layer instead.
        tv.setShadowLayer(0.5f, 1, 1, getColor("text_fix_shadow"));
    }
    /**
     * The color getters from here on return packed ARGB ints straight from getColor, so each named
     * color must exist in the theme or the call throws.
     */
    public int getPPFrameColor() {
        return getColor("pp_frame_color");
    }

    public int getAlbumPhotoFrameColor() {
        return getColor("albumphoto_frame_color");
    }

    /**
     * A style resource id from getTextApp. Pass it to setTextAppearance; 0 means the theme lacks
     * the style.
     */
    public int getTerraceButtonFollowTextAppearance() {
        return getTextApp("tv_follow_textapp");
    }

    /**
     * Pairs with the follow appearance above; both return 0 when the theme lacks the style.
     */
    public int getTerraceButtonFollowingTextAppearance() {
        return getTextApp("tv_following_textapp");
    }

    /**
     * Returns the same tv_fix_textapp style that setTextView applies for code 0.
     */
    public int getRBVisibilityTextApp() {
        return getTextApp("tv_fix_textapp");
    }

    public int getBreadcrumbTextColor() {
        return getColor("breadcrumb_text_color");
    }

    public int getForumBreadcrumbTextActiveColor() {
        return getColor("forum_breadcrumb_text_active_color");
    }

    public int getTabPageHeaderColor() {
        return getColor("tab_pager_header_color");
    }

    /**
     * The values are named after style_* method suffixes in the same group, for example PRIMARY
     * and style_btn_primary, COMPOUND and style_btn_compound.
     */
    public enum STYLE_BTN {PRIMARY, PRIMARY_FLAT, ACCENT, COMPOUND}

    public enum STYLE_CB {NORMAL}

    public enum STYLE_ET {PLAIN, FLAT, SPINNER}

    public enum STYLE_IMG {DIVIDER_SMALL, DIVIDER, DIVIDER_ACCENT}

    public enum STYLE_IMGBTN {PLAIN, FLOAT, ACCENT, SNAP_DUR, SNAP_EXP}

    public enum STYLE_LV {PLAIN}

    public enum STYLE_PB {DEFAULT}

    public enum STYLE_RB {NORMAL}

    public enum STYLE_SPN {POPUP, POPUP_TV}

    /**
     * Ten values, one for each style_tv_* method above.
     */
    public enum STYLE_TV {DARK_P, DARK_S, LIGHT_P, LIGHT_S, ERROR, HINT, UNREAD_MSG_P, UNREAD_MSG_S, ACCENT, LINK}

    /**
     * Fourteen values, one for each ViewGroup style_* method, from style_dialog to
     * style_spinner_dialog.
     */
    public enum STYLE_VG {
        DIALOG, CARD, TAB_PAGER, TAB_PAGER_BG, APP_BG, SUBCONTENT, FOOTER, FOOTER_ET,
        FOOTER_IMGBTN, GRID_ITEM, HEADER, HEADER_ACCENT, FORM, SPINNER_DIALOG
    }

    /**
     * Type argument of style_vg_chat, which compares by identity; LABEL is the only value with no
     * branch there.
     */
    public enum STYLE_VG_CHAT {
        ATTACHMENT_MY, ATTACHMENT_OTHERS, LABEL, LOCATION_MY, LOCATION_OTHERS, PHOTO_MY, PHOTO_OTHERS,
        TEXT_MY, TEXT_OTHERS, SNAP_MY, SNAP_OTHERS, SHARE_MY, SHARE_OTHERS, BROADCAST_MY, BROADCAST_OTHERS
    }
}

/*
 * Applies the chosen theme, font size and font style to Android views. Most public methods take
 * the root of an inflated layout, find child views by resource id and pass each one to a shared
 * ThemeManager, together with an integer code that the ThemeManager interprets. The constructor
 * builds that ThemeManager, puts the font-size theme on the Context and then sets the default
 * font. Context.setTheme only affects attributes resolved after it runs, so this object belongs
 * before the styled views are inflated. The stylize methods instead take enum-tagged StyleSet
 * entries and send each one to the matching ThemeManager method by enum family. Several layout
 * methods call others for nested blocks, and the trailing methods forward straight to the
 * ThemeManager.
 */
package com.vallarel.sirklet.form;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.form.ThemeManager.STYLE_BTN;
import com.vallarel.sirklet.form.ThemeManager.STYLE_CB;
import com.vallarel.sirklet.form.ThemeManager.STYLE_ET;
import com.vallarel.sirklet.form.ThemeManager.STYLE_IMG;
import com.vallarel.sirklet.form.ThemeManager.STYLE_IMGBTN;
import com.vallarel.sirklet.form.ThemeManager.STYLE_LV;
import com.vallarel.sirklet.form.ThemeManager.STYLE_PB;
import com.vallarel.sirklet.form.ThemeManager.STYLE_RB;
import com.vallarel.sirklet.form.ThemeManager.STYLE_SPN;
import com.vallarel.sirklet.form.ThemeManager.STYLE_TV;
import com.vallarel.sirklet.form.ThemeManager.STYLE_VG;
import com.vallarel.sirklet.form.ThemeManager.STYLE_VG_CHAT;
import com.vallarel.sirklet.support.FontsOverride;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.theme.ThemeController;
import com.vallarel.sirklet.view.ConferenceName;
import com.vallarel.sirklet.view.EmoTextView;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.view.EmoEditText;
import com.vallarel.sirklet.view.LoadingButton;
import com.vallarel.sirklet.view.TouchInterceptor;

public class SetupView {
	// THEME MANAGER object
	private ThemeManager tm;
	
	public SetupView(Context context)
	{
		// The ThemeManager is bound to the theme package name applied at construction time. A
		// later theme change reaches these methods only through a new SetupView, because nothing
		// reassigns this field.
		tm = new ThemeManager(context, ThemeController.getAppliedThemePackageName(context));
		// The value from getAppliedFontSize is used as a theme resource id. Context.setTheme only
		// affects attributes resolved after the call, so views inflated from this Context earlier
		// keep their old text appearance.
		context.setTheme(ThemeController.getAppliedFontSize(context));
		// The font style is applied last and without the ThemeManager. It reads the FONT_STYLE
		// setting on its own, so each construction costs one settings read.
		setAppliedFontStyle(context);
	}
	
	/**
	 * Gives callers the shared ThemeManager for methods that have no wrapper here. Calls made
	 * through it use the same theme package as every styling method of this object.
	 */
	public ThemeManager getThemeManager()
	{
		return tm;
	}
	
	/**
	 * Change a font settings
	 * @param context 
	 */
	public void setAppliedFontStyle(Context context)
	{
		// getSettingFromXML takes an array of keys. With the single key FONT_STYLE, the answer is
		// read from index 0 of the returned array.
		String[] data = Ctrl_General.getSettingFromXML(context, new String[]{"FONT_STYLE"});
		
		// equalsIgnoreCase against the empty string is a plain emptiness test. A value made only
		// of spaces counts as non-empty and takes the first branch.
		if (!data[0].equalsIgnoreCase(""))
		{
			String fontName = data[0];
			
			// The ".ttf" suffix is added here, so the stored setting holds the bare name. A stored
			// "Foo" becomes "Foo.ttf", while a stored "Foo.ttf" would be looked up as
			// "Foo.ttf.ttf". The chosen file replaces the MONOSPACE slot.
			FontsOverride.setDefaultFont(context, "MONOSPACE", fontName + ".ttf");
		} else {
			// With no font style stored, the MONOSPACE slot is mapped back to Typeface.SANS_SERIF,
			// not to the platform's monospace face.
			FontsOverride.backToFont("MONOSPACE", Typeface.SANS_SERIF);
		}
	}

	/**
	 * Wraps one view and one style enum in a StyleSet with no reference value. It then goes
	 * through the varargs stylize, so the same dispatch and casting rules apply.
	 */
	public void stylize(View view, Enum style)
    {
        stylize(new StyleSet(view, style));
    }
    
    /**
     * Same as the two-argument form but carries a reference object. STYLE_IMGBTN.SNAP_DUR and
     * SNAP_EXP read it as a String and the STYLE_VG_CHAT family reads it as an Integer. A ref of
     * another type fails with ClassCastException.
     */
    public void stylize(View view, Enum style, Object ref)
    {
        stylize(new StyleSet(view, style, ref));
    }
	
	/**
	 * Applies the style of each set to its view
	 * @param sets
	 */
	public void stylize(StyleSet... sets )
	{
		// Sets are processed in array order, and an empty array does nothing. For each set, the
		// enum's class picks the widget family, the view is cast to that widget type, and the
		// exact constant picks the ThemeManager method. A mismatch, such as a ListView tagged with
		// a STYLE_TV constant, throws ClassCastException before any style call, and the later sets
		// in the same call are then skipped. A constant with no branch below, or an enum outside
		// these families, leaves its view untouched.
		for(int i = 0; i < sets.length; i++){
			if (sets[i].style instanceof STYLE_TV)
			{
				// Ten STYLE_TV constants are handled. For example, STYLE_TV.HINT reaches
				// style_tv_hint. The chain of == tests, which is enough for enum constants, stops
				// at the first match.
				TextView tv = (TextView)sets[i].view; 
				
				if (sets[i].style == STYLE_TV.DARK_P)
					tm.style_tv_dark_p(tv);
				else if (sets[i].style == STYLE_TV.DARK_S)
					tm.style_tv_dark_s(tv);
				else if (sets[i].style == STYLE_TV.LIGHT_P)
					tm.style_tv_light_p(tv);
                else if (sets[i].style == STYLE_TV.LIGHT_S)
                    tm.style_tv_light_s(tv);
                else if (sets[i].style == STYLE_TV.ERROR)
                    tm.style_tv_error(tv);
                else if (sets[i].style == STYLE_TV.HINT)
                    tm.style_tv_hint(tv);
                else if (sets[i].style == STYLE_TV.UNREAD_MSG_P)
                    tm.style_tv_unread_msg_p(tv);
                else if (sets[i].style == STYLE_TV.UNREAD_MSG_S)
                    tm.style_tv_unread_msg_s(tv);
                else if (sets[i].style == STYLE_TV.ACCENT)
                    tm.style_tv_accent(tv);
                else if (sets[i].style == STYLE_TV.LINK)
                    tm.style_tv_link(tv);
                
			} else if (sets[i].style instanceof STYLE_ET)
			{
				// EditText styles PLAIN, FLAT and SPINNER. SPINNER styles the EditText itself; no
				// Spinner widget is involved in this branch.
				EditText et = (EditText)sets[i].view; 
				
				if (sets[i].style == STYLE_ET.PLAIN)
					tm.style_et_plain(et);
                else if (sets[i].style == STYLE_ET.FLAT)
                    tm.style_et_flat(et);
				else if (sets[i].style == STYLE_ET.SPINNER)
	                tm.style_et_spinner(et);
			} else if (sets[i].style instanceof STYLE_BTN)
			{
				// Four button styles are handled: PRIMARY, PRIMARY_FLAT, ACCENT and COMPOUND. The
				// view must be a Button or a subclass of it.
				Button btn = (Button)sets[i].view; 
				
				if (sets[i].style == STYLE_BTN.PRIMARY)
					tm.style_btn_primary(btn);
                else if (sets[i].style == STYLE_BTN.PRIMARY_FLAT)
                    tm.style_btn_primary_flat(btn);
		        else if (sets[i].style == STYLE_BTN.ACCENT)
		            tm.style_btn_accent(btn);
                else if (sets[i].style == STYLE_BTN.COMPOUND)
                    tm.style_btn_compound(btn);
			} else if (sets[i].style instanceof STYLE_IMGBTN)
			{
				// STYLE_IMGBTN.PLAIN maps to style_imgbtn_flat. The two snap styles also pass the
				// set's ref cast to String. A null ref reaches the ThemeManager as null, because
				// casting null always succeeds.
				ImageButton btn = (ImageButton)sets[i].view; 
				
				if (sets[i].style == STYLE_IMGBTN.PLAIN)
					tm.style_imgbtn_flat(btn);
				else if (sets[i].style == STYLE_IMGBTN.FLOAT)
					tm.style_imgbtn_float(btn);
		        else if (sets[i].style == STYLE_IMGBTN.ACCENT)
		            tm.style_imgbtn_accent(btn);
                else if (sets[i].style == STYLE_IMGBTN.SNAP_DUR)
                    tm.style_imgbtn_snap_dur(btn, (String)sets[i].ref);
                else if (sets[i].style == STYLE_IMGBTN.SNAP_EXP)
                    tm.style_imgbtn_snap_exp(btn, (String)sets[i].ref);

			} else if (sets[i].style instanceof STYLE_IMG)
			{
				// Three divider variants are handled, small, regular and accent, each on an
				// ImageView.
				ImageView img = (ImageView)sets[i].view; 
				
				if (sets[i].style == STYLE_IMG.DIVIDER_SMALL)
					tm.style_img_divider_small(img);
				else if (sets[i].style == STYLE_IMG.DIVIDER)
					tm.style_img_divider(img);
		        else if (sets[i].style == STYLE_IMG.DIVIDER_ACCENT)
		            tm.style_img_divider_accent(img);

			} else if (sets[i].style instanceof STYLE_SPN)
			{
				// Spinner styles POPUP and POPUP_TV are handled.
				Spinner spn = (Spinner)sets[i].view; 
				
				if (sets[i].style == STYLE_SPN.POPUP)
					tm.style_spn_popup(spn);
                else if(sets[i].style == STYLE_SPN.POPUP_TV)
                    tm.style_spn_popup_tv(spn);
			} else if (sets[i].style instanceof STYLE_LV)
			{
				// Only STYLE_LV.PLAIN has a branch. Any other list constant passes through with no
				// call.
				ListView lv = (ListView)sets[i].view; 
				
				if (sets[i].style == STYLE_LV.PLAIN)
					tm.style_lv_plain(lv);
			}
			else if (sets[i].style instanceof STYLE_PB)
			{
				// Only STYLE_PB.DEFAULT has a branch. It calls the same style_pb_default that the
				// timeline rows call directly further down.
				ProgressBar pb = (ProgressBar)sets[i].view; 
				
				 if (sets[i].style == STYLE_PB.DEFAULT)
					 tm.style_pb_default(pb);
			} else if (sets[i].style instanceof STYLE_VG)
			{
				// Fourteen container constants are handled, and any ViewGroup is accepted. For
				// example, a LinearLayout tagged STYLE_VG.CARD reaches style_card.
				ViewGroup vg = (ViewGroup)sets[i].view; 
				
				if (sets[i].style == STYLE_VG.DIALOG)
					tm.style_dialog(vg);
				else if (sets[i].style == STYLE_VG.CARD)
					tm.style_card(vg);
				else if (sets[i].style == STYLE_VG.TAB_PAGER)
					tm.style_tab_pager(vg);
				else if (sets[i].style == STYLE_VG.TAB_PAGER_BG)
					tm.style_tab_pager_bg(vg);
				else if (sets[i].style == STYLE_VG.APP_BG)
					tm.style_app_bg(vg);
				else if (sets[i].style == STYLE_VG.FOOTER)
				    tm.style_footer(vg);
                else if (sets[i].style == STYLE_VG.FOOTER_ET)
                    tm.style_footer_et(vg);
                else if (sets[i].style == STYLE_VG.FOOTER_IMGBTN)
                    tm.style_footer_imgbtn(vg);
				else if (sets[i].style == STYLE_VG.GRID_ITEM)
				    tm.style_grid_item(vg);
		        else if (sets[i].style == STYLE_VG.HEADER)
		            tm.style_header(vg);
		        else if (sets[i].style == STYLE_VG.HEADER_ACCENT)
		            tm.style_header_accent(vg);
                else if (sets[i].style == STYLE_VG.SUBCONTENT)
                    tm.style_subcontent(vg);
				else if (sets[i].style == STYLE_VG.FORM)
				    tm.style_form(vg);
				else if (sets[i].style == STYLE_VG.SPINNER_DIALOG)
				    tm.style_spinner_dialog(vg);
			} else if (sets[i].style instanceof STYLE_VG_CHAT)
			{
				// Chat containers are not switched per constant here. The constant itself is
				// handed to style_vg_chat, which makes the choice.
				ViewGroup vg = (ViewGroup)sets[i].view; 
				
				// The ref is read as an Integer and unboxed. With no ref, 0 is sent instead, so a
				// STYLE_VG_CHAT set without a ref and one with ref 0 reach the ThemeManager with
				// the same arguments.
				if (sets[i].ref != null)
				{
					tm.style_vg_chat(vg, sets[i].style, (Integer)sets[i].ref);
				} else {
					tm.style_vg_chat(vg, sets[i].style, 0);
				}
			} else if (sets[i].style instanceof STYLE_CB)
			{
				// Check boxes have a single NORMAL branch.
				CheckBox cb = (CheckBox)sets[i].view;
				
				if (sets[i].style == STYLE_CB.NORMAL)
                    tm.style_cb_normal(cb);
			}  else if (sets[i].style instanceof STYLE_RB)
            {
				// Radio buttons likewise have a single NORMAL branch.
				RadioButton rb = (RadioButton)sets[i].view;

                if (sets[i].style == STYLE_RB.NORMAL)
                    tm.style_rb_normal(rb);
            }
		}
	}
	



    ////////////////////////////////STYLIZE LAYOUT\\\\\\\\\\\\\\\\\\\\\
    public void attachment(View v) {}

    /**
     * Layout methods from here on look children up with findViewById, which returns null when an
     * id is absent under the root. Calls made directly on such a view, like setImageDrawable, then
     * throw NullPointerException. This row only styles textView with text code 0.
     */
    public void attachment_listitem(View v)
    {
        // Referencing value from LAYOUT
        TextView textView = (TextView)v.findViewById(R.id.textView);
        // Stylizing the view
        tm.setTextView(textView, 0);
    }

    /**
     * The header text takes code 1. The status image gets the theme's dicon_kirim drawable, which
     * replaces whatever image the layout declared.
     */
    public void bcst_header(View v)
    {
        // Referencing value from LAYOUT
        EmoTextView txtBroadcast = (EmoTextView)v.findViewById(R.id.txtBroadcast);
        tm.setTextView(txtBroadcast, 1);
        // Referencing value from LAYOUT
        ImageView imgStatus = (ImageView)v.findViewById(R.id.imgStatus);
        imgStatus.setImageDrawable(tm.getDrawable("dicon_kirim"));
    }

    /**
     * The userName and tanggal views share text code 0, while the info EmoTextView takes code 1.
     */
    public void bcst_listitem(View v)
    {
        // Referencing value from LAYOUT
        Username userName = (Username)v.findViewById(R.id.userName);
        tm.setTextView(userName, 0);
        // Referencing value from LAYOUT
        EmoTextView info = (EmoTextView)v.findViewById(R.id.info);
        tm.setTextView(info, 1);
        // Referencing value from LAYOUT
        TextView tanggal = (TextView)v.findViewById(R.id.tanggal);
        tm.setTextView(tanggal, 0);
    }

    public void blist_act(View v)
    {

    }

    public void blist_listitem(View v)
    {
        // The row root goes through setListView with type 4, the same wrapper setting_main1 uses
        // for its section rows, before any child is styled.
        setListView(v, 4);
        // Referencing value from LAYOUT
        Username userName = (Username)v.findViewById(R.id.userName);
        // Stylizing the view
        tm.setTextView(userName, 0,1);
        // Referencing value from LAYOUT
        TextView tvDate = (TextView)v.findViewById(R.id.tvDate);
        tm.setTextView(tvDate, 0);
        //Referencing value from LAYOUT
        ImageView divider = (ImageView)v.findViewById(R.id.divider);
        // setDivider gets 0, 0, 0, 0 here. button_list, grp_edit_act and ru_comment_header pass
        // 10, 0, 10, 0 instead.
        tm.setDivider(divider, 0, 0, 0, 0);
    }

    /**
     * Row label code 0 and notif count code 5. The divider gets 10, 0, 10, 0, the same numbers
     * grp_edit_act and ru_comment_header use.
     */
    public void button_list(View v)
    {
        // Referencing value from LAYOUT
        TextView tv = (TextView)v.findViewById(R.id.textView);
        // Stylizing the view
        tm.setTextView(tv, 0);
        // Referencing value from LAYOUT
        TextView notif = (TextView)v.findViewById(R.id.notif);
        // Stylizing the view
        tm.setTextView(notif, 5);
        // Referencing value from LAYOUT
        ImageView bg = (ImageView)v.findViewById(R.id.imgDivider);
        // Stylizing the view
        tm.setDivider(bg, 10, 0, 10, 0);
    }

    /**
     * Cancel and OK share button code 0. The limit counter is found under tvLimit.
     * contact_chooser_act repeats these three calls, so both screens need the same three ids.
     */
    public void chat_chooser_act(View v)
    {
        // Referencing value from LAYOUT
        Button btn1 = (Button)v.findViewById(R.id.btnCancel);
        // Stylizing the view
        tm.setButtonStyle(btn1, 0);
        // Referencing value from LAYOUT
        Button btn2 = (Button)v.findViewById(R.id.btnOk);
        // Stylizing the view
        tm.setButtonStyle(btn2, 0);
        // Referencing value from LAYOUT
        TextView tvCount = (TextView)v.findViewById(R.id.tvLimit);
        // Stylizing the view
        tm.setTextView(tvCount, 0);
    }

    /**
     * Mark-all label: the three-argument setTextView with 0 and 1. Then the check box style, sync
     * warning 0, list code 1 and search bar edit code 1. contact_chooser_frag runs the identical
     * sequence.
     */
    public void chat_chooser_frag(View v)
    {
        // Referencing value from LAYOUT
        TextView tvMark = (TextView)v.findViewById(R.id.tvMarkAll);
        // Stylizing the view
        tm.setTextView(tvMark, 0,1);
        // Referencing value from LAYOUT
        CheckBox cb = (CheckBox)v.findViewById(R.id.cbMarkAll);
        // Stylizing the view
        tm.setCheckBoxStyle(cb);
        // Referencing value from LAYOUT
        TextView warnSync = (TextView)v.findViewById(R.id.warnSync);
        // Stylizing the view
        tm.setTextView(warnSync, 0);
        // Referencing value from LAYOUT
        ListView lv = (ListView)v.findViewById(R.id.listView);
        // Stylizing the view
        tm.setListViewStyle(lv, 1);
        // Referencing value from LAYOUT
        EditText et_search = (EditText)v.findViewById(R.id.searchBar);
        // Stylizing the view
        tm.setEditTextStyle(et_search, 1);
    }

    /**
     * Username gets 0 with the extra 1, the display name gets 1, and the check box gets the
     * theme's check box style. chat_group_chooser_list_item is the same sequence.
     */
    public void chat_chooser_list_item(View v)
    {
        // Referencing value from LAYOUT
        Username username = (Username)v.findViewById(R.id.username);
        // Stylizing the view
        tm.setTextView(username, 0,1);
        // Referencing value from LAYOUT
        TextView name = (TextView)v.findViewById(R.id.name);
        // Stylizing the view
        tm.setTextView(name, 1);
        // Referencing value from LAYOUT
        CheckBox cb = (CheckBox)v.findViewById(R.id.checkbox);
        // Stylizing the view
        tm.setCheckBoxStyle(cb);
    }

    /**
     * Same ids and codes as chat_chooser_list_item, so a group row layout needs username, name and
     * checkbox.
     */
    public void chat_group_chooser_list_item(View v)
    {
        // Referencing value from LAYOUT
        Username username = (Username)v.findViewById(R.id.username);
        // Stylizing the view
        tm.setTextView(username, 0,1);
        // Referencing value from LAYOUT
        TextView name = (TextView)v.findViewById(R.id.name);
        // Stylizing the view
        tm.setTextView(name, 1);
        // Referencing value from LAYOUT
        CheckBox cb = (CheckBox)v.findViewById(R.id.checkbox);
        // Stylizing the view
        tm.setCheckBoxStyle(cb);
    }

    public void chatroom_header_conference(View v)
    {
        // The three chatroom headers share a layoutHeader container with linear code 1. They
        // differ in the title view. Here it is a ConferenceName with code 1, beside the status
        // EmoTextView with code 1.
        LinearLayout layoutHeader = (LinearLayout)v.findViewById(R.id.layoutHeader);
        tm.setLinearLayoutStyle(layoutHeader, 1);
        // Referencing value from LAYOUT
        ConferenceName conferenceName = (ConferenceName)v.findViewById(R.id.conferenceName);
        // Stylizing the view
        tm.setTextView(conferenceName, 1);
        // Referencing value from LAYOUT
        EmoTextView status = (EmoTextView)v.findViewById(R.id.status);
        // Stylizing the view
        tm.setTextView(status, 1);
    }

    public void chatroom_header_group(View v)
    {
        // In the group header, the title is textView1 and the second line is the EmoTextView
        // textView2, both with text code 1.
        LinearLayout layoutHeader = (LinearLayout)v.findViewById(R.id.layoutHeader);
        tm.setLinearLayoutStyle(layoutHeader, 1);
        // Referencing value from LAYOUT
        TextView textView1 = (TextView)v.findViewById(R.id.textView1);
        // Stylizing the view
        tm.setTextView(textView1, 1);
        // Referencing value from LAYOUT
        EmoTextView textView2 = (EmoTextView)v.findViewById(R.id.textView2);
        // Stylizing the view
        tm.setTextView(textView2, 1);
    }

    public void chatroom_header_single(View v)
    {
        // Only the single-chat header gives its title, a Username, code 0 with the extra 1. The
        // other two headers give their titles plain 1.
        LinearLayout layoutHeader = (LinearLayout)v.findViewById(R.id.layoutHeader);
        tm.setLinearLayoutStyle(layoutHeader, 1);
        // Referencing value from LAYOUT
        Username userName = (Username)v.findViewById(R.id.userName);
        // Stylizing the view
        tm.setTextView(userName, 0,1);
        // Referencing value from LAYOUT
        EmoTextView status = (EmoTextView)v.findViewById(R.id.status);
        // Stylizing the view
        tm.setTextView(status, 1);
    }

    /**
     * Only the close image is changed, to the theme's dicon_cross drawable.
     */
    public void closable_imageview_layout(View v)
    {
        // Referencing value from LAYOUT
        ImageView imageView2 = (ImageView)v.findViewById(R.id.imageView2);
        imageView2.setImageDrawable(tm.getDrawable("dicon_cross"));
    }

    /**
     * Identical calls to chat_chooser_act: btnCancel and btnOk at 0, tvLimit at 0.
     */
    public void contact_chooser_act(View v)
    {
        // Referencing value from LAYOUT
        Button btn1 = (Button)v.findViewById(R.id.btnCancel);
        // Stylizing the view
        tm.setButtonStyle(btn1, 0);
        // Referencing value from LAYOUT
        Button btn2 = (Button)v.findViewById(R.id.btnOk);
        // Stylizing the view
        tm.setButtonStyle(btn2, 0);
        // Referencing value from LAYOUT
        TextView tvCount = (TextView)v.findViewById(R.id.tvLimit);
        // Stylizing the view
        tm.setTextView(tvCount, 0);
    }

    /**
     * Identical sequence to chat_chooser_frag, including list code 1 and search bar edit code 1.
     */
    public void contact_chooser_frag(View v)
    {
        // Referencing value from LAYOUT
        TextView tvMark = (TextView)v.findViewById(R.id.tvMarkAll);
        // Stylizing the view
        tm.setTextView(tvMark, 0,1);
        // Referencing value from LAYOUT
        CheckBox cb = (CheckBox)v.findViewById(R.id.cbMarkAll);
        // Stylizing the view
        tm.setCheckBoxStyle(cb);
        // Referencing value from LAYOUT
        TextView warnSync = (TextView)v.findViewById(R.id.warnSync);
        // Stylizing the view
        tm.setTextView(warnSync, 0);
        // Referencing value from LAYOUT
        ListView lv = (ListView)v.findViewById(R.id.listView);
        // Stylizing the view
        tm.setListViewStyle(lv, 1);
        // Referencing value from LAYOUT
        EditText et_search = (EditText)v.findViewById(R.id.searchBar);
        // Stylizing the view
        tm.setEditTextStyle(et_search, 1);
    }

    /**
     * Here the Username is found under id name and the check box under id cb, unlike the chat
     * chooser rows, which use username and checkbox.
     */
    public void contact_chooser_list_item(View v)
    {
        // Referencing value from LAYOUT
        Username userName = (Username)v.findViewById(R.id.name);
        // Stylizing the view
        tm.setTextView(userName, 0,1);
        // Referencing value from LAYOUT
        CheckBox cb = (CheckBox)v.findViewById(R.id.cb);
        // Stylizing the view
        tm.setCheckBoxStyle(cb);
    }

    /**
     * Styles the normal row views and the three *Delete views together. The *Delete views get the
     * same codes that dialoffragmentpenghapusanbroadcast_listitem applies to that subset alone.
     */
    public void container_07_layout(View v)
    {
        // Referencing value from LAYOUT
        Username userName = (Username)v.findViewById(R.id.userName);
        // Stylizing the view
        tm.setTextView(userName, 0);
        // Referencing value from LAYOUT
        EmoTextView info = (EmoTextView)v.findViewById(R.id.info);
        // Stylizing the view
        tm.setTextView(info, 1);
        // Referencing value from LAYOUT
        TextView tanggal = (TextView)v.findViewById(R.id.tanggal);
        // Stylizing the view
        tm.setTextView(tanggal, 0);
        // Referencing value from LAYOUT
        CheckBox checkBoxDelete = (CheckBox)v.findViewById(R.id.checkBoxDelete);
        // Stylizing the view
        tm.setCheckBoxStyle(checkBoxDelete);
        // Referencing value from LAYOUT
        Username userNameDelete = (Username)v.findViewById(R.id.userNameDelete);
        // Stylizing the view
        tm.setTextView(userNameDelete, 0);
        // Referencing value from LAYOUT
        EmoTextView infoDelete = (EmoTextView)v.findViewById(R.id.infoDelete);
        // Stylizing the view
        tm.setTextView(infoDelete, 1);
    }

    /**
     * subCat_judul_thread takes text code 1. nama_SubCat and the Username under id username take
     * 0.
     */
    public void container_14_layout(View v)
    {
        // Referencing value from LAYOUT
        TextView subCat_judul_thread = (TextView)v.findViewById(R.id.subCat_judul_thread);
        // Stylizing the view
        tm.setTextView(subCat_judul_thread, 1);
        // Referencing value from LAYOUT
        TextView nama_SubCat = (TextView)v.findViewById(R.id.nama_SubCat);
        // Stylizing the view
        tm.setTextView(nama_SubCat, 0);
        // Referencing value from LAYOUT
        Username username = (Username)v.findViewById(R.id.username);
        // Stylizing the view
        tm.setTextView(username, 0);
    }

    /**
     * One text view with code 4. This is the only setTextView call with 4 in this class.
     */
    public void container_16_layout(View v)
    {
        // Referencing value from LAYOUT
        TextView nama_subCat = (TextView)v.findViewById(R.id.nama_subCat);
        // Stylizing the view
        tm.setTextView(nama_subCat, 4);
    }

    /**
     * Only the userName view, with 0 and the extra 1.
     */
    public void container_17_layout(View v)
    {
        // Referencing value from LAYOUT
        Username userName = (Username)v.findViewById(R.id.userName);
        // Stylizing the view
        tm.setTextView(userName, 0,1);
    }

    /**
     * One button, button1, with code 0.
     */
    public void container_date_picker(View v)
    {
        // Referencing value from LAYOUT
        Button button1 = (Button)v.findViewById(R.id.button1);
        // Stylizing the view
        tm.setButtonStyle(button1, 0);
    }

    public void container_emoticon_group(View v)
    {

    }

    /**
     * The emoticon button gets image-button code 0. No drawable is set on it here.
     */
    public void container_emoticon_icon(View v)
    {
        // Referencing value from LAYOUT
        ImageButton btn = (ImageButton)v.findViewById(R.id.btn);
        // Stylizing the view
        tm.setImageButton(btn, 0);
    }

    public void container_emoticon_list(View v)
    {

    }

    /**
     * Name 0 with the extra 1 and info 1. The locationBtn Button gets 0, and cc and tanggal both
     * get text code 0.
     */
    public void container_group_picture_comment(View v)
    {
        // Referencing value from LAYOUT
        Username userName = (Username)v.findViewById(R.id.userName);
        // Stylizing the view
        tm.setTextView(userName, 0,1);
        // Referencing value from LAYOUT
        EmoTextView info = (EmoTextView)v.findViewById(R.id.info);
        // Stylizing the view
        tm.setTextView(info, 1);
        // Referencing value from LAYOUT
        Button locationBtn = (Button)v.findViewById(R.id.locationBtn);
        // Stylizing the view
        tm.setButtonStyle(locationBtn, 0);
        // Referencing value from LAYOUT
        TextView cc = (TextView)v.findViewById(R.id.cc);
        // Stylizing the view
        tm.setTextView(cc, 0);
        // Referencing value from LAYOUT
        TextView tanggal = (TextView)v.findViewById(R.id.tanggal);
        // Stylizing the view
        tm.setTextView(tanggal, 0);
    }

    /**
     * One button, button1, with code 0.
     */
    public void container_left_fragment_button(View v)
    {
        // Referencing value from LAYOUT
        Button button1 = (Button)v.findViewById(R.id.button1);
        // Stylizing the view
        tm.setButtonStyle(button1, 0);
    }

    /**
     * Only emptyText, with code 0.
     */
    public void container_left_fragment_empty_tv(View v)
    {
        // Referencing value from LAYOUT
        TextView emptyText = (TextView)v.findViewById(R.id.emptyText);
        // Stylizing the view
        tm.setTextView(emptyText, 0);
    }

    /**
     * Same shape as container_14_layout, plus kondisi with code 5 and lokasi with 0. The user view
     * id here is userName, while container_14_layout looks for username.
     */
    public void container_list_jual_beli(View v)
    {
        // Referencing value from LAYOUT
        TextView subCat_judul_thread = (TextView)v.findViewById(R.id.subCat_judul_thread);
        // Stylizing the view
        tm.setTextView(subCat_judul_thread, 1);
        // Referencing value from LAYOUT
        TextView kondisi = (TextView)v.findViewById(R.id.kondisi);
        // Stylizing the view
        tm.setTextView(kondisi, 5);
        // Referencing value from LAYOUT
        TextView lokasi = (TextView)v.findViewById(R.id.lokasi);
        // Stylizing the view
        tm.setTextView(lokasi, 0);
        // Referencing value from LAYOUT
        TextView nama_SubCat = (TextView)v.findViewById(R.id.nama_SubCat);
        // Stylizing the view
        tm.setTextView(nama_SubCat, 0);
        // Referencing value from LAYOUT
        Username userName = (Username)v.findViewById(R.id.userName);
        // Stylizing the view
        tm.setTextView(userName, 0);
    }

    /**
     * The date takes text code 10, which layout_chat_body_label also uses for its date and
     * tvPesanBaru. The EmoTextView body takes 0.
     */
    public void container_notification_fragment(View v)
    {
        // Referencing value from LAYOUT
        TextView tanggal = (TextView)v.findViewById(R.id.tanggal);
        // Stylizing the view
        tm.setTextView(tanggal, 10);
        // Referencing value from LAYOUT
        EmoTextView textView1 = (EmoTextView)v.findViewById(R.id.textView1);
        // Stylizing the view
        tm.setTextView(textView1, 0);
    }



	public void dialog_warning(View view) {
		// The frame is a RelativeLayout with relative-layout code 2. three_pane_layout runs the
		// same frame, title, bold divider and three-button sequence, without the content text.
		RelativeLayout layout_1 = (RelativeLayout) view.findViewById(R.id.relativeLayout);
		tm.setRelativeLayoutStyle(layout_1, 2);

		TextView title = (TextView) view.findViewById(R.id.title);
		tm.setTextView(title, 0, 1);

		ImageView imgDivider = (ImageView) view.findViewById(R.id.imgDivider);
		tm.setDividerBold(imgDivider);

		TextView content = (TextView) view.findViewById(R.id.content);
		tm.setTextView(content, 1);

		// All three buttons take code 0. Each id is looked up unconditionally, whether or not the
		// dialog shows that button.
		Button button1 = (Button) view.findViewById(R.id.button1);
		tm.setButtonStyle(button1, 0);

		Button button2 = (Button) view.findViewById(R.id.button2);
		tm.setButtonStyle(button2, 0);

		Button button3 = (Button) view.findViewById(R.id.button3);
		tm.setButtonStyle(button3, 0);
	}

	/* <DialogFragment> */
	public void dialogfragment_glr_album(View v) {
		// The dialog root goes through setDialogStyle, not a numbered layout code. The divider
		// uses the small variant without padding, and the single EditText takes edit code 1.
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

	public void dialogfragment_mrktdetail(View v) {
		// The dialog root here is a ScrollView, which setDialogStyle accepts as well. The five
		// labels take text code 0. dialogfragment_settingtheme is the same except that it has no
		// tvMyDiamond.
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
		// Second call on the same TextView: after its text code, setLinearLayoutStyle gives it
		// container code 19, so that method accepts a TextView.
		tm.setLinearLayoutStyle(tvDesc, 19);
	}

	/**
	 * Same sequence as dialogfragment_mrktdetail minus tvMyDiamond. This layout does not need that
	 * id.
	 */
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
		// The cast spells out android.widget.CheckBox, the same class as the imported CheckBox.
		// The three *Delete views get the same codes as in container_07_layout.
		CheckBox checkBoxDelete = (android.widget.CheckBox) v.findViewById(R.id.checkBoxDelete);
		tm.setCheckBoxStyle(checkBoxDelete);

		Username userNameDelete = (Username) v.findViewById(R.id.userNameDelete);
		tm.setTextView(userNameDelete, 0);

		EmoTextView infoDelete = (EmoTextView) v.findViewById(R.id.infoDelete);
		tm.setTextView(infoDelete, 1);
	}

	public void diamond_my_frag(View v) {
		// The three headline texts take 0 with the extra 1. The RelativeLayout goes through
		// setLinearLayoutStyle with 19, so that method is not limited to LinearLayout.
		TextView tvDiamond = (TextView) v.findViewById(R.id.tvDiamond);
		tm.setTextView(tvDiamond, 0, 1);

		TextView tvDiamondCount = (TextView) v.findViewById(R.id.tvDiamondCount);
		tm.setTextView(tvDiamondCount, 0, 1);

		RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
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
		// The diamond count takes plain 0, while both prices take 0 with the extra 1.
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
		// One view, id textView, text code 0.
		TextView textView = (TextView) v.findViewById(R.id.textView);
		tm.setTextView(textView, 0);
	}

	public void expandable_group_view_1(View v) {
		TextView textView = (TextView) v.findViewById(R.id.textView);
		tm.setTextView(textView, 0);

		// textViewEmpty first gets container code 19, then text code 1. The text call runs last on
		// that view.
		TextView textViewEmpty = (TextView) v.findViewById(R.id.textViewEmpty);
		tm.setLinearLayoutStyle(textViewEmpty, 19);
		tm.setTextView(textViewEmpty, 1);
	}

	/** Search */

	public void find_all_frag(View v) {
		// Search screens share a pattern: searchLayout, a RelativeLayout, with linear code 2,
		// warnSync 0, the retry button 0 and the search bar edit code 1. find_all_frag and
		// find_nearby_frag also style a search image button. The birthplace, mutual and phone
		// screens stop at the search bar.
		RelativeLayout searchLayout = (RelativeLayout) v.findViewById(R.id.searchLayout);
		tm.setLinearLayoutStyle(searchLayout, 2);

		TextView warnSync = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(warnSync, 0);

		Button btn_retry = (Button) v.findViewById(R.id.retryBtn);
		tm.setButtonStyle(btn_retry, 0);

		EditText et_search = (EditText) v.findViewById(R.id.searchBar);
		tm.setEditTextStyle(et_search, 1);

		ImageButton btn_search = (ImageButton) v.findViewById(R.id.searchBtn);
		// The image-button code is applied first, and then the theme's dicon_search icon is set on
		// the same button.
		tm.setImageButton(btn_search, 0);
		btn_search.setImageDrawable(tm.getDrawable("dicon_search"));
	}

	public void find_birthplace_frag(View v) {
		// Same four views as find_all_frag, without the search image button.
		RelativeLayout searchLayout = (RelativeLayout) v.findViewById(R.id.searchLayout);
		tm.setLinearLayoutStyle(searchLayout, 2);

		TextView warnSync = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(warnSync, 0);

		Button btn_retry = (Button) v.findViewById(R.id.retryBtn);
		tm.setButtonStyle(btn_retry, 0);

		EditText et_search = (EditText) v.findViewById(R.id.searchBar);
		tm.setEditTextStyle(et_search, 1);
	}

	public void find_list_item(View v) {
		// The row container takes linear code 12, shared with wf_myframe_list_item and
		// wf_all_list_item. Name 0 with the extra 1, location 1 and info 0.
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
		// Same calls as find_birthplace_frag.
		RelativeLayout searchLayout = (RelativeLayout) v.findViewById(R.id.searchLayout);
		tm.setLinearLayoutStyle(searchLayout, 2);

		TextView warnSync = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(warnSync, 0);

		Button btn_retry = (Button) v.findViewById(R.id.retryBtn);
		tm.setButtonStyle(btn_retry, 0);

		EditText et_search = (EditText) v.findViewById(R.id.searchBar);
		tm.setEditTextStyle(et_search, 1);
	}

	public void find_nearby_frag(View v) {
		// Same calls as find_all_frag, including the dicon_search button.
		RelativeLayout searchLayout = (RelativeLayout) v.findViewById(R.id.searchLayout);
		tm.setLinearLayoutStyle(searchLayout, 2);

		TextView warnSync = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(warnSync, 0);

		Button btn_retry = (Button) v.findViewById(R.id.retryBtn);
		tm.setButtonStyle(btn_retry, 0);

		EditText et_search = (EditText) v.findViewById(R.id.searchBar);
		tm.setEditTextStyle(et_search, 1);

		ImageButton btn_search = (ImageButton) v.findViewById(R.id.searchBtn);
		tm.setImageButton(btn_search, 0);
		btn_search.setImageDrawable(tm.getDrawable("dicon_search"));
	}

	public void find_phone_frag(View v) {
		// Same calls as find_birthplace_frag.
		RelativeLayout searchLayout = (RelativeLayout) v.findViewById(R.id.searchLayout);
		tm.setLinearLayoutStyle(searchLayout, 2);

		TextView warnSync = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(warnSync, 0);

		Button btn_retry = (Button) v.findViewById(R.id.retryBtn);
		tm.setButtonStyle(btn_retry, 0);

		EditText et_search = (EditText) v.findViewById(R.id.searchBar);
		tm.setEditTextStyle(et_search, 1);
	}

	public void find_promote_frag(View v) {
		// The SMS image gets dicon_promote_sms from the theme. Both labels take 0 and both
		// dividers get the small divider style. No icon is set for the tv_fb entry here.
		ImageView iv_sms = (ImageView) v.findViewById(R.id.iv_sms);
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
		// The pager container takes linear code 23, which trc_statusnew_act also uses, and the
		// page-number field takes edit code 1. All seven navigation buttons, from first page to
		// last page, share button code 4, its only use. Forum screens call this on the
		// LinearLayout found under paging, so that view must hold every id below.
		LinearLayout linearLayout1 = (LinearLayout) v.findViewById(R.id.linearLayout1);
		tm.setLinearLayoutStyle(linearLayout1, 23);

		EditText etPaging = (EditText) v.findViewById(R.id.etPaging);
		tm.setEditTextStyle(etPaging, 1);

		Button button_first_page = (Button) v.findViewById(R.id.button_first_page);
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
		// Only the empty-list message, with text code 1.
		TextView tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		tm.setTextView(tvEmpty, 1);
	}

	public void frm_breadcrumb(View view, boolean isHomeActive) {
		// Styles the view passed in, not a child, with linear code 4. isHomeActive true picks
		// dicon_forum_home_pressed for the home button; false picks dicon_forum_home_normal.
		// getDynamicIcon is the same as the ThemeManager's getDrawable.
		tm.setLinearLayoutStyle(view, 4);

		ImageButton btn_home = (ImageButton) view.findViewById(R.id.home);
		if (isHomeActive) {
			btn_home.setImageDrawable(getDynamicIcon("dicon_forum_home_pressed"));
		} else {
			btn_home.setImageDrawable(getDynamicIcon("dicon_forum_home_normal"));
		}
	}

	public void frm_cat_act(View view) {
		// Sort spinner, list code 1 and empty text 1. frm_hot_act makes the same three calls.
		Spinner spn_sort = (Spinner) view.findViewById(R.id.spn_sort);
		tm.setSpinner(spn_sort);

		ListView listview = (ListView) view.findViewById(R.id.listView);
		tm.setListViewStyle(listview, 1);

		TextView tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		tm.setTextView(tvEmpty, 1);
	}

	public void frm_cat_list_item(View view) {
		// The title takes text code 1. tv_infoFjb, tv_stat and tv_owner take 0.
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
		// Adds to the frm_cat_act calls an add button, with image-button code 2 and
		// dicon_add_no_bg, and the shared paging bar. forum_paging_layout runs on the paging view
		// before the list is styled.
		Spinner spn_sort = (Spinner) view.findViewById(R.id.spn_sort);
		tm.setSpinner(spn_sort);

		ImageButton btn_add = (ImageButton) view.findViewById(R.id.btnAddNew);
		tm.setImageButton(btn_add, 2);
		btn_add.setImageDrawable(tm.getDrawable("dicon_add_no_bg"));

		LinearLayout paging = (LinearLayout) view.findViewById(R.id.paging);
		forum_paging_layout(paging);

		ListView listview = (ListView) view.findViewById(R.id.listView);
		tm.setListViewStyle(listview, 1);

		TextView tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		tm.setTextView(tvEmpty, 1);
	}

	public void frm_commentnew_act(View view) {
		// Quote block: container code 15, the theme's dicon_quote icon, owner text 0, the
		// forum-quote divider and the quoted comment 0. frm_thread_list_item styles the same block
		// but gives the owner and the comment text code 1.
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

		// Each toolbar button gets its icon first and image-button code 2 second. The order is
		// reversed from most other screens here. btnEmo gets no icon in this method.
		ImageButton btn_pasteThread = (ImageButton) view.findViewById(R.id.btnPasteThread);
		btn_pasteThread.setImageDrawable(tm.getDrawable("dicon_link"));
		tm.setImageButton(btn_pasteThread, 2);

		ImageButton btn_pasteQuote = (ImageButton) view.findViewById(R.id.btnPasteQuote);
		btn_pasteQuote.setImageDrawable(tm.getDrawable("dicon_quote"));
		tm.setImageButton(btn_pasteQuote, 2);

		ImageButton btn_image = (ImageButton) view.findViewById(R.id.btnImage);
		btn_image.setImageDrawable(tm.getDrawable("dicon_add_picture"));
		tm.setImageButton(btn_image, 2);

		ImageButton btn_emo = (ImageButton) view.findViewById(R.id.btnEmo);
		tm.setImageButton(btn_emo, 2);

		ImageButton btn_send = (ImageButton) view.findViewById(R.id.btnSend);
		btn_send.setImageDrawable(tm.getDrawable("dicon_kirim"));
		tm.setImageButton(btn_send, 2);
	}

	public void frm_commentreport_act(View v) {
		// Report field edit code 1 and send button 0. frm_threadreport_act is identical.
		EmoEditText et_report = (EmoEditText) v.findViewById(R.id.etReport);
		tm.setEditTextStyle(et_report, 1);

		Button send = (Button) v.findViewById(R.id.btnSend);
		tm.setButtonStyle(send, 0);
	}

	public void frm_exp_cat_list_item(View view) {
		// The row root itself takes linear code 29, the code status comment rows also use. The
		// name takes 0 with the extra 1, whereas frm_exp_catsub_list_item gives it plain 0.
		tm.setLinearLayoutStyle(view, 29);

		TextView tvTitle = (TextView) view.findViewById(R.id.name);
		tm.setTextView(tvTitle, 0, 1);
	}

	public void frm_exp_catsub_list_item(View view) {
		// Same container code 29 as frm_exp_cat_list_item. The name here takes plain text code 0.
		tm.setLinearLayoutStyle(view, 29);

		TextView tvTitle = (TextView) view.findViewById(R.id.name);
		tm.setTextView(tvTitle, 0);
	}

	public void frm_favorite_act(View v) {
		// The empty text takes code 5 here, where the other forum lists use 1. The paging bar is
		// styled last.
		Spinner spinner_search = (Spinner) v.findViewById(R.id.spinner_search);
		tm.setSpinner(spinner_search);

		TextView tvEmpty = (TextView) v.findViewById(R.id.tvEmpty);
		tm.setTextView(tvEmpty, 5);

		ListView listView = (ListView) v.findViewById(R.id.listView);
		tm.setListViewStyle(listView, 1);

		LinearLayout paging = (LinearLayout) v.findViewById(R.id.paging);
		forum_paging_layout(paging);
	}

	public void frm_hot_act(View view) {
		// Same three calls as frm_cat_act.
		Spinner spn_sort = (Spinner) view.findViewById(R.id.spn_sort);
		tm.setSpinner(spn_sort);

		ListView listview = (ListView) view.findViewById(R.id.listView);
		tm.setListViewStyle(listview, 1);

		TextView tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		tm.setTextView(tvEmpty, 1);
	}

	public void frm_hot_list_item(View view) {
		// Only the title, with 0 and the extra 1.
		TextView tv_title = (TextView) view.findViewById(R.id.tvTitle);
		tm.setTextView(tv_title, 0, 1);
	}

	public void frm_mytopic_listitem(View view) {
		// The title takes 1. Sub-category, count and owner info take 0.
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




	public void frm_search_adv_frag(View v) {
		// The paging bar comes first, then the mode spinner and form fields. Each edit field takes
		// code 1 and each label 0. The condition, format and location selectors go through
		// setSpinner.
		LinearLayout paging = (LinearLayout) v.findViewById(R.id.paging);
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
		// The expandable header is styled through ActionController, with this SetupView and false.
		// sett_profile_act and grp_profile_act pass true instead.
		ActionController.setExpandableHeaderStyle1(this, expandableLayoutHeader, false);

		// gvCat is kept as a plain View, since container code 19 needs nothing more specific.
		View gvCat = v.findViewById(R.id.gvCat);
		tm.setLinearLayoutStyle(gvCat, 19);

		TextView tv_empty = (TextView) v.findViewById(R.id.tvEmpty);
		tm.setTextView(tv_empty, 0);

		Button btn_retry = (Button) v.findViewById(R.id.btnRetry);
		tm.setButtonStyle(btn_retry, 0);

		ListView listView = (ListView) v.findViewById(R.id.listView);
		tm.setListViewStyle(listView, 1);

		// The buttons that move between the form and the results take image-button code 2, with
		// dicon_previous and dicon_next. The search button gets dicon_search.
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
	
	public void frm_search_simple_frag(View v) {
		// Differs from frm_search_adv_frag in the search button: image-button code 0 with
		// dicon_search_dark, rather than code 2 with dicon_search. There are no form fields beyond
		// the one search text.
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
	
	public void frm_thread_act(View view) {
		// Paging bar, then list code 1. The comment-follower strip layoutCF takes linear code 4
		// and its text code 2. The quick-comment bar takes linear code 2, and its three image
		// buttons take code 0.
		LinearLayout paging = (LinearLayout) view.findViewById(R.id.paging);
		forum_paging_layout(paging);

		ListView listview = (ListView) view.findViewById(R.id.listView);
		tm.setListViewStyle(listview, 1);

		LinearLayout layoutCF = (LinearLayout) view.findViewById(R.id.layoutCF);
		tm.setLinearLayoutStyle(layoutCF, 4);

		TextView tvCommentFollower = (TextView) view.findViewById(R.id.tvCommentFollower);
		tm.setTextView(tvCommentFollower, 2);

		ViewGroup lyt_quickComment = (ViewGroup) view.findViewById(R.id.lyt_quickComment);
		tm.setLinearLayoutStyle(lyt_quickComment, 2);

		ImageButton getFullComment = (ImageButton) view.findViewById(R.id.btnFullComment);
		tm.setImageButton(getFullComment, 0);
		// Only the full-comment and send buttons get icons here, dicon_maximize and dicon_kirim.
		// The emoticon button keeps the image from elsewhere.
		getFullComment.setImageDrawable(tm.getDrawable("dicon_maximize"));

		ImageButton getEmo = (ImageButton) view.findViewById(R.id.btnEmo);
		tm.setImageButton(getEmo, 0);

		EmoEditText comment_content = (EmoEditText) view.findViewById(R.id.etComment);
		tm.setEditTextStyle(comment_content, 1);

		ImageButton send = (ImageButton) view.findViewById(R.id.btnSend);
		tm.setImageButton(send, 0);
		send.setImageDrawable(tm.getDrawable("dicon_kirim"));
	}

    public void frm_thread_header(View view) {
		// lytInfo is a RelativeLayout given linear code 1, like the chatroom headers. The button
		// row takes 21, the content block 5, and the title and content texts 1.
		RelativeLayout lytInfo = (RelativeLayout) view.findViewById(R.id.lytInfo);
		tm.setLinearLayoutStyle(lytInfo, 1);

		TextView tv_title = (TextView) view.findViewById(R.id.tvTitle);
		tm.setTextView(tv_title, 1);

		TextView tv_stat = (TextView) view.findViewById(R.id.tvStat);
		tm.setTextView(tv_stat, 0);

		TextView tv_infoFjb = (TextView) view.findViewById(R.id.tvInfoFjb);
		tm.setTextView(tv_infoFjb, 0);

		Username username = (Username) view.findViewById(R.id.userName);
		tm.setTextView(username, 0, 1);

		ViewGroup lyt_button = (ViewGroup) view.findViewById(R.id.lytButton);
		tm.setLinearLayoutStyle(lyt_button, 21);

		ViewGroup lyt_content = (ViewGroup) view.findViewById(R.id.lyt_content);
		tm.setLinearLayoutStyle(lyt_content, 5);

		EmoTextView tv_content = (EmoTextView) view.findViewById(R.id.tvContent);
		tm.setTextView(tv_content, 1);
	}

    public void frm_thread_list_item(View view) {
		// The name is a Username with 0 and the extra 1, and the date takes 0. The quote block
		// matches frm_commentnew_act except that the quoted owner and comment take text code 1.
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
		tm.setDividerForumQuote(imgDivider);

		EmoTextView tv_quotedComment = (EmoTextView) view.findViewById(R.id.tvQuotedComment);
		tm.setTextView(tv_quotedComment, 1);

		EmoTextView tv_comment = (EmoTextView) view.findViewById(R.id.tvComment);
		tm.setTextView(tv_comment, 1);
	}

    public void frm_threadnew_act(View view) {
		// Title and comment are EmoEditText fields with edit code 1. Toolbar order matches
		// frm_commentnew_act without a quote button: icon first, then image-button code 2. btnEmo
		// gets no icon.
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

		// Condition, price, format and location follow the same pattern as frm_search_adv_frag:
		// label 0, then a spinner or an edit field with 1. There is one price field here instead
		// of a from-to pair.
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

    public void frm_threadreport_act(View v) {
		// Same two calls as frm_commentreport_act.
		EmoEditText et_report = (EmoEditText) v.findViewById(R.id.etReport);
		tm.setEditTextStyle(et_report, 1);

		Button send = (Button) v.findViewById(R.id.btnSend);
		tm.setButtonStyle(send, 0);

	}

	public void frnd_all_list_item(View v) {
		// Name 0 with the extra 1, contact info 1, the theme check box style, and a divider with
		// 0, 0, 0, 0.
		Username userName = (Username) v.findViewById(R.id.userName);
		tm.setTextView(userName, 0, 1);

		EmoTextView infoContact = (EmoTextView) v.findViewById(R.id.infoContact);
		tm.setTextView(infoContact, 1);
		
		CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox);
		tm.setCheckBoxStyle(cb);
		
		ImageView divider = (ImageView) v.findViewById(R.id.divider);
		tm.setDivider(divider,0,0,0,0);

	}
	
	public void frnd_pending_list_item(View v) {
		// A subset of frnd_all_list_item: only the name and the divider.
		Username userName = (Username) v.findViewById(R.id.userName);
		tm.setTextView(userName, 0, 1);
		
		ImageView divider = (ImageView) v.findViewById(R.id.divider);
		tm.setDivider(divider,0,0,0,0);
		
	}
	
	public void breadcrumb(TextView textView) {
		// Takes the TextView itself rather than a layout root and gives it text code 12, the only
		// setTextView call with 12.
		tm.setTextView(textView, 12);
	}
	
	public void glr_new_photo_act(View v) {
		
		// The description takes edit code 1. All four image buttons take code 2. The camera and
		// save icons are set after styling, while the emoticon and visibility buttons get no icon
		// here.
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

		// The options container takes 19 and the visibility label 5, the same pair
		// trc_statusnew_act uses.
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
		tm.setLinearLayoutStyle(linearLayout, 19);
		
		TextView tvVisibility = (TextView) v.findViewById(R.id.tvVisibility);
		tm.setTextView(tvVisibility, 5);
	}

	public void glr_photo_listitem(View v) {
		// The frame container takes linear code 27, shared with grp_pictlist_list_item. The frame
		// button takes image-button code 3, its only use, with the img_share_selector drawable.
		LinearLayout layoutFrame = (LinearLayout) v.findViewById(R.id.layoutFrame);
		tm.setLinearLayoutStyle(layoutFrame, 27);

		ImageButton imgFrameIt = (ImageButton) v.findViewById(R.id.imgFrameIt);
		tm.setImageButton(imgFrameIt, 3);
		imgFrameIt.setImageDrawable(tm.getDrawable("img_share_selector"));

		TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);
		tm.setTextView(tvInfo, 0);
	}

	public void grp_edit_act(View v) {
		// Name and description take edit code 1, and the created date takes 0 with the extra 1.
		EditText et_name = (EditText) v.findViewById(R.id.etName);
		tm.setEditTextStyle(et_name, 1);

		EditText et_description = (EditText) v.findViewById(R.id.etDesc);
		tm.setEditTextStyle(et_description, 1);

		TextView tv_created = (TextView) v.findViewById(R.id.tvCreated);
		tm.setTextView(tv_created, 0, 1);

		// The expandable header goes through ActionController with false. Its body lytPriv gets
		// 19, and the divider 10, 0, 10, 0.
		LinearLayout expandableLayoutHeader = (LinearLayout) v.findViewById(R.id.expandableLayoutHeader);
		ActionController.setExpandableHeaderStyle1(this, expandableLayoutHeader, false);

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
		
		// The four topic and member radio buttons get the theme radio style.
		RadioButton rbTopicYes = (RadioButton) v.findViewById(R.id.rbTopicYes);
		tm.setRadioButtonStyle(rbTopicYes);
		
		RadioButton rbTopicNo = (RadioButton) v.findViewById(R.id.rbTopicNo);
		tm.setRadioButtonStyle(rbTopicNo);
		
		RadioButton rbMemberYes = (RadioButton) v.findViewById(R.id.rbMemberYes);
		tm.setRadioButtonStyle(rbMemberYes);
		
		RadioButton rbMemberNo = (RadioButton) v.findViewById(R.id.rbMemberNo);
		tm.setRadioButtonStyle(rbMemberNo);

		// The save control is a LoadingButton, given setButtonStyle code 0 like the plain Buttons.
		LoadingButton btn_save = (LoadingButton) v.findViewById(R.id.btn_save);
		tm.setButtonStyle(btn_save, 0);

	}

	public void grp_header(View v) {
		// Each label (the ids ending in L) takes 0 with the extra 1. Values: the name takes 1 with
		// the extra 1, the description 1, and the created date 0 with the extra 1. Two dividers
		// use the setting divider style.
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

	public void grp_in_list_item(View v) {

		// The group name takes 1 with the extra 1. The undangan Username and tanggal take 0, and
		// the divider gets 0, 0, 0, 0. grp_out_list_item makes the same calls.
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
		// Sync warning 0 and list code 1.
		TextView warnSync = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(warnSync, 0);

		final ListView lv = (ListView) v.findViewById(R.id.listView);
		tm.setListViewStyle(lv, 1);
	}

	public void grp_list_list_item(View v) {
		// The group name takes 1 and the notif count 5. The four size and unit texts take 0.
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

	public void grp_member_act(View v) {
		// Add button with image-button code 2 and dicon_add_friend, then list 1, search bar 1 and
		// lytSearch with linear code 2. grp_topiclist_act makes the same calls, with a different
		// icon and an extra emptyText.
		ImageButton btn_add = (ImageButton) v.findViewById(R.id.btnAddNew);
		tm.setImageButton(btn_add, 2);
		btn_add.setImageDrawable(tm.getDrawable("dicon_add_friend"));

		final ListView lv = (ListView) v.findViewById(R.id.listView);
		tm.setListViewStyle(lv, 1);

		EditText et_search = (EditText) v.findViewById(R.id.searchBar);
		tm.setEditTextStyle(et_search, 1);

		LinearLayout lytSearch = (LinearLayout) v.findViewById(R.id.lytSearch);
		tm.setLinearLayoutStyle(lytSearch, 2);
	}

	public void grp_member_list_item(View v) {
		// Name 1 with the extra 1, and status 1.
		Username name = (Username) v.findViewById(R.id.userName);
		tm.setTextView(name, 1, 1);

		TextView status = (TextView) v.findViewById(R.id.status);
		tm.setTextView(status, 1);
	}

	public void grp_new_act(View v) {
		// The list id here is listview in lower case, not listView as on most screens.
		final ListView lv = (ListView) v.findViewById(R.id.listview);
		tm.setListViewStyle(lv, 1);
	}

	public void grp_new_header(View v) {
		// Same field styling as the top of grp_edit_act, plus the add button with
		// dicon_add_friend.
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




    public void grp_out_frag(View c) {

    }

    public void grp_out_list_item(View c) {
        // Same calls and codes as grp_in_list_item, applied under the root c.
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
        // Frame 27 and info block 19, the same frame code as glr_photo_listitem. The userName view
        // takes 1 and notif 5.
        LinearLayout layoutFrame = (LinearLayout) c.findViewById(R.id.layoutFrame);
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


        // The expandable header goes through ActionController with true. lyt_button takes 19, and
        // the edit, accept and reject LoadingButtons share button code 0.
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

        // Same shape as grp_member_act, with the dicon_add_no_bg icon. Also styles emptyText with
        // 0 between the add button and the list.
        ImageButton btn_add = (ImageButton) c.findViewById(R.id.btnAddNew);
        tm.setImageButton(btn_add, 2);
        btn_add.setImageDrawable(tm.getDrawable("dicon_add_no_bg"));

        tm.setTextView((TextView) c.findViewById(R.id.emptyText), 0);
        tm.setListViewStyle((ListView) c.findViewById(R.id.listView), 1);

        EditText et_search = (EditText) c.findViewById(R.id.searchBar);
        tm.setEditTextStyle(et_search, 1);

        LinearLayout lytSearch = (LinearLayout) c.findViewById(R.id.lytSearch);
        tm.setLinearLayoutStyle(lytSearch, 2);
    }

    public void grp_topiclist_list_item(View c) {

        // Topic 1, notif count 5, and owner Username 0.
        TextView topik = (TextView) c.findViewById(R.id.topik);
        tm.setTextView(topik, 1);

        TextView notif = (TextView) c.findViewById(R.id.notif);
        tm.setTextView(notif, 5);

        Username groupOwner = (Username) c.findViewById(R.id.owner);
        tm.setTextView(groupOwner, 0);
    }


    public void grtc_list_act(View c) {

        // Only the filter spinner is styled.
        Spinner spn_filter = (Spinner) c.findViewById(R.id.spn_filter);
        tm.setSpinner(spn_filter);
    }

    public void grtc_new_act(View c) {

        // The font, size, color, share and three alignment buttons take image-button code 2 and
        // get no icon here. The sub-panel lyt_sub takes linear code 20, its only use, and the font
        // spinner goes through setSpinner.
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
        // The front logo comes from the theme. button1 and button2 take button code 8, reusing one
        // local for both lookups. trc_editprofile_act's save button also uses 8.
        Button b1 = (Button) c.findViewById(R.id.button1);
        tm.setButtonStyle(b1, 8);
        b1 = (Button) c.findViewById(R.id.button2);
        tm.setButtonStyle(b1, 8);
    }

    public void layout_browse_file(View c) {
        // The text takes 0. btnKirim and btnBatal both take button code 0, through one reused
        // local.
        tm.setTextView((TextView) c.findViewById(R.id.textView), 0);

        Button btn = (Button) c.findViewById(R.id.btnKirim);
        tm.setButtonStyle(btn, 0);

        btn = (Button) c.findViewById(R.id.btnBatal);
        tm.setButtonStyle(btn, 0);
    }

    public void layout_chat_body_label(View c) {
        // tvPesanBaru and tanggal take text code 10. layoutText takes linear code 14, its only
        // use, and the label EmoTextView takes 2.
        tm.setTextView((TextView) c.findViewById(R.id.tvPesanBaru), 10);
        tm.setTextView((TextView) c.findViewById(R.id.tanggal), 10);

        tm.setLinearLayoutStyle((LinearLayout) c.findViewById(R.id.layoutText), 14);

        tm.setTextView((EmoTextView) c.findViewById(R.id.label), 2);
    }

    public void layout_container_clickable(View c) {
        // Two texts at 0 and notif at 5, like button_list. The divider here uses the setting
        // divider style instead of numeric margins.
        tm.setTextView((TextView) c.findViewById(R.id.textView1), 0);
        tm.setTextView((TextView) c.findViewById(R.id.textView2), 0);
        tm.setTextView((TextView) c.findViewById(R.id.notif), 5);

        ImageView divider = (ImageView) c.findViewById(R.id.imgDivider);
        tm.setDividerSetting(divider);
    }

    public void lgn_forgetqa_act(View c) {
        // Labels tv1 to tv5 take 0. The inputs are editText1, editText3, editText4 and editText2
        // in that order, each with edit code 1, with spinner1 between tv4 and tv5.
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
        // One text, tvLike, with code 0.
        tm.setTextView((TextView) c.findViewById(R.id.tvLike), 0);
    }

    public void loading_switch(View c) {
        ToggleButton toggleButton = (ToggleButton) c.findViewById(R.id.toggleButton1);
        // The toggle gets the toggle-button style, then text code 1 with the extra 1. ToggleButton
        // is a TextView subclass in the platform, so the text call accepts it.
        tm.setToggleButtonStyle(toggleButton);
        tm.setTextView(toggleButton, 1, 1);
    }

    public void location_list_layout(View c) {
        // One text, tv_loc, with code 0.
        tm.setTextView((TextView) c.findViewById(R.id.tv_loc), 0);
    }

    public void main_menu_button(View c) {

        // The row container takes linear code 16, its only use. The label takes 0 with the extra
        // 1, and the image takes dicon_download.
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
        // Only tvEmpty, with code 0. mrkt_itemlist_theme_act is the same call.
        tm.setTextView((TextView) c.findViewById(R.id.tvEmpty), 0);
    }

    public void mrkt_itemlist_theme_act(View c) {
        // Same single tvEmpty call as mrkt_itemlist_sticker_act.
        tm.setTextView((TextView) c.findViewById(R.id.tvEmpty), 0);
    }

    public void mrkt_menu_act(View c) {

    }

    public void mrkt_sticker_list_item(View c) {
        // The RelativeLayout card takes linear code 22. Name and cost both take text code 9.
        // mrkt_theme_list_item reuses the same stickerName and stickerCost ids.
        RelativeLayout r = (RelativeLayout) c.findViewById(R.id.bgLayout);
        tm.setLinearLayoutStyle(r, 22);
        tm.setTextView((TextView) c.findViewById(R.id.stickerName), 9);
        tm.setTextView((TextView) c.findViewById(R.id.stickerCost), 9);
    }

    public void mrkt_theme_list_item(View c) {
        // Same three calls and ids as mrkt_sticker_list_item.
        RelativeLayout r = (RelativeLayout) c.findViewById(R.id.bgLayout);
        tm.setLinearLayoutStyle(r, 22);
        tm.setTextView((TextView) c.findViewById(R.id.stickerName), 9);
        tm.setTextView((TextView) c.findViewById(R.id.stickerCost), 9);
    }

    public void mrkt_wallpaper_list_item(View c) {

    }

    public void notif_page(View c) {
        // List code 1 only.
        tm.setListViewStyle((ListView) c.findViewById(R.id.listView), 1);
    }

    public void page_phone_area(View c) {
        // List code 1 and the search EditText with edit code 1.
        tm.setListViewStyle((ListView) c.findViewById(R.id.listView), 1);
        tm.setEditTextStyle((EditText) c.findViewById(R.id.search), 1);
    }

    public void popup_layout(View c) {
        // The popup container takes linear code 8, its only use, and the text takes 1.
        tm.setLinearLayoutStyle((LinearLayout) c.findViewById(R.id.popup), 8);

        tm.setTextView((TextView) c.findViewById(R.id.textView), 1);

    }


    public void popup_option_layout(View c, boolean isLeft) {
        LinearLayout layout = (LinearLayout) c.findViewById(R.id.layout);
        // isLeft true gives linear code 24; false gives 25. popup_like_emoticon_layout always uses
        // 24, the same as a left-side option popup.
        if (isLeft) {
            tm.setLinearLayoutStyle(layout, 24);
        } else {
            tm.setLinearLayoutStyle(layout, 25);
        }
    }

    public void popup_like_emoticon_layout(View c) {
        LinearLayout layout = (LinearLayout) c.findViewById(R.id.layout);
        // Always code 24; see popup_option_layout.
        tm.setLinearLayoutStyle(layout, 24);
    }

    public void reg_done_act(View c) {
        // Two texts at 0, and button1 and btnPromote at button code 0.
        tm.setTextView((TextView) c.findViewById(R.id.textView1), 0);
        tm.setTextView((TextView) c.findViewById(R.id.textView2), 0);

        Button btn = (Button) c.findViewById(R.id.button1);
        tm.setButtonStyle(btn, 0);
        btn = (Button) c.findViewById(R.id.btnPromote);
        tm.setButtonStyle(btn, 0);
    }

    public void reg_qa_act(View c) {
        LinearLayout lsq = (LinearLayout) c.findViewById(R.id.layoutSQ);
        // The question block is styled by sq_layout first. Then its inner content container gets
        // code 22. content is looked up under layoutSQ, not under the root, so a missing layoutSQ
        // makes this lookup throw.
        sq_layout(lsq);
        LinearLayout layout = (LinearLayout) lsq.findViewById(R.id.content);
        tm.setLinearLayoutStyle(layout, 22);
    }

    public void ru_comment_act(View c) {
        ListView list = (ListView) c.findViewById(R.id.listComment);
        // The comment list takes list code 3, its only use. The footer found under
        // recentUpdateFooter is then styled by ru_comment_footer.
        tm.setListViewStyle(list, 3);
        LinearLayout footer = (LinearLayout) c.findViewById(R.id.recentUpdateFooter);
        ru_comment_footer(footer);
    }

    public void ru_comment_footer(View c) {
        // Styles the view passed in with linear code 2 and the input with edit code 1. It sets
        // dicon_kirim on button2 without giving it an image-button style.
        tm.setLinearLayoutStyle(c, 2);
        EmoEditText in = (EmoEditText) c.findViewById(R.id.editText);
        tm.setEditTextStyle(in, 1);
        ImageButton ib = (ImageButton) c.findViewById(R.id.button2);
        ib.setImageDrawable(tm.getDrawable("dicon_kirim"));
    }

    public void ru_comment_header(View c) {
        LinearLayout layout = (LinearLayout) c.findViewById(R.id.layout);
        // The header container takes linear code 26, its only use. Name 0 with the extra 1, status
        // 1, count and date 0. The menu block takes 19 and the button row 21, the same pair used
        // by the other status rows.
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
        // The comment and share buttons get selector drawables from the theme rather than single
        // icons.
        imgBtnComment.setImageDrawable(tm.getDrawable("img_comment_selector"));
        ImageButton imgBtnShare = (ImageButton) c.findViewById(R.id.imgBtnShare);
        imgBtnShare.setImageDrawable(tm.getDrawable("img_share_selector"));

        ImageView hDivider2 = (ImageView) c.findViewById(R.id.hDivider2);
        tm.setDividerSmallWithoutPadding(hDivider2);
        TextView tvMoreComment = (TextView) c.findViewById(R.id.tvMoreComment);
        tm.setTextView(tvMoreComment, 0);
        LinearLayout lytMoreComment = (LinearLayout) c.findViewById(R.id.lytMoreComment);
        // The more-comments block takes code 28, its only use. The last divider row takes 19 and
        // its divider 10, 0, 10, 0.
        tm.setLinearLayoutStyle(lytMoreComment, 28);

        LinearLayout layoutHDivider3 = (LinearLayout) c.findViewById(R.id.layoutHDivider3);
        tm.setLinearLayoutStyle(layoutHDivider3, 19);
        ImageView hDivider3 = (ImageView) c.findViewById(R.id.hDivider3);
        tm.setDivider(hDivider3, 10, 0, 10, 0);
    }

    public void ru_friend_frag(View c) {
        // Only emptyText, with code 0.
        tm.setTextView((TextView) c.findViewById(R.id.emptyText), 0);
    }

    public void ru_like_listitem(View c) {
        // Only the userName view, with 0 and the extra 1.
        Username userName = (Username) c.findViewById(R.id.userName);
        tm.setTextView(userName, 0, 1);
    }

    public void ru_listitem_gallery(View c) {
        LinearLayout layout = (LinearLayout) c.findViewById(R.id.layout);
        // The row container takes 22, like the other ru_listitem_* rows except ru_listitem_share.
        // Name 0 with the extra 1, visibility and date 0, status text 1.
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

    public void ru_listitem_photo(View c) {
        LinearLayout layout = (LinearLayout) c.findViewById(R.id.layout);
        // Styles its own container with 22, then runs ru_listitem_text_sticker on the footer view.
        // The footer must hold every id that method reads, including its own layout id, which also
        // gets 22.
        tm.setLinearLayoutStyle(layout, 22);
        LinearLayout footer = (LinearLayout) c.findViewById(R.id.footer);
        ru_listitem_text_sticker(footer);
    }

    public void ru_listitem_photo_profile(View c) {
        // Same structure as ru_listitem_text_sticker, plus a tvInfo line with code 1 and a third
        // divider. There is no share button.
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
        RelativeLayout comment1 = (RelativeLayout) c.findViewById(R.id.comment1);
        // Each of the two comment previews is styled by ru_statuscomment_listitem.
        ru_statuscomment_listitem(comment1);
        RelativeLayout comment2 = (RelativeLayout) c.findViewById(R.id.comment2);
        ru_statuscomment_listitem(comment2);
        TextView tvMoreComment = (TextView) c.findViewById(R.id.tvMoreComment);
        tm.setTextView(tvMoreComment, 0);
        LinearLayout commentList = (LinearLayout) c.findViewById(R.id.commentList);
        // The comment list takes the ThemeManager's divider drawable. A LinearLayout only draws
        // its divider drawable when its showDividers setting enables it.
        commentList.setDividerDrawable(tm.getDivider());
    }


	
	
	public void ru_listitem_profile(View v) {
		// The smallest status row: container 22, name 0 with the extra 1, date 0 and status 1.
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
		// Unlike the other ru_listitem_* rows, the container is a RelativeLayout with
		// relative-layout code 6, the code the trc_timeline rows use. It has a repost header and a
		// shared-item header, and only a share button.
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
		// The shared title takes 1 with the extra 1. The share date and first info line take 0,
		// and the second info line takes 1.
		tm.setTextView(sharedTitle, 1, 1);
		TextView tvShareDate = (TextView) v.findViewById(R.id.tvShareDate);
		tm.setTextView(tvShareDate, 0);
		TextView tvInfo1 = (TextView) v.findViewById(R.id.tvInfo1);
		tm.setTextView(tvInfo1, 0);
		TextView tvInfo2 = (TextView) v.findViewById(R.id.tvInfo2);
		tm.setTextView(tvInfo2, 1);
		
		ImageView hDivider2 = (ImageView) v.findViewById(R.id.hDivider2);
		tm.setDividerSmallWithoutPadding(hDivider2);
		
		LinearLayout statusMenuLayout = (LinearLayout) v.findViewById(R.id.statusMenuLayout);
		tm.setLinearLayoutStyle(statusMenuLayout, 19);
		LinearLayout statusButtonLayout = (LinearLayout) v.findViewById(R.id.statusButtonLayout);
		tm.setLinearLayoutStyle(statusButtonLayout, 21);
		
		ImageButton imgBtnShare = (ImageButton) v.findViewById(R.id.imgBtnShare);
		imgBtnShare.setImageDrawable( tm.getDrawable("img_share_selector") );
		
	}
	
	public void ru_listitem_text_sticker(View v) {
		// The full status row, also run on the footer by ru_listitem_photo. Container 22, then
		// name 0 with the extra 1, count and date 0, status 1.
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
		
		// Both comment previews are looked up unconditionally, so the layout needs comment1 and
		// comment2 whether or not comments exist.
		RelativeLayout comment1 = (RelativeLayout) v.findViewById(R.id.comment1);
		ru_statuscomment_listitem(comment1);
		
		RelativeLayout comment2 = (RelativeLayout) v.findViewById(R.id.comment2);
		ru_statuscomment_listitem(comment2);
		
		TextView tvMoreComment = (TextView) v.findViewById(R.id.tvMoreComment);
		tm.setTextView(tvMoreComment, 0);
		
		LinearLayout commentList = (LinearLayout) v.findViewById(R.id.commentList);
		// The same divider drawable as in ru_listitem_photo_profile is used for the comment list.
		commentList.setDividerDrawable( tm.getDivider() );
	}
	
	public void ru_statuscomment_listitem(View v) {
		// Styles the comment root passed in with linear code 29. The name takes text code 9 with
		// the extra 1, the date 0 and the text 1. The status rows call this for comment1 and
		// comment2.
		tm.setLinearLayoutStyle(v, 29);
		
		Username userName = (Username) v.findViewById(R.id.userName);
		tm.setTextView(userName, 9, 1);
		TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
		tm.setTextView(tvDate, 0);
		
		EmoTextView info = (EmoTextView) v.findViewById(R.id.info);
		tm.setTextView(info, 1);
	}
	
	public void sett_about_act(View v) {
		// All eight texts take code 0. tvWebsite is cast to EmoTextView, not TextView.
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
		// Each section header goes through ActionController with false, and its title takes text
		// code 14 with the extra 1. The body takes 19 and is then set to GONE, so all five
		// sections start collapsed whenever this method runs.
		ActionController.setExpandableHeaderStyle1(this, layoutFontSizeHeader, false);
		TextView tvFontSize = (TextView) v.findViewById(R.id.tvFontSize);
		tm.setTextView(tvFontSize, 14, 1);
		RadioGroup rgFont = (RadioGroup) v.findViewById(R.id.rgFont);
		tm.setLinearLayoutStyle(rgFont, 19);
		// Visibility is set after styling. Running sett_act again on a shown screen collapses any
		// section that was open.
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

		// Rows inside a section are separated by the setting divider. The settings box further
		// down uses the setting-box divider instead.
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
		// The box container takes 22, its six entry titles take 14 with the extra 1, and five
		// setting-box dividers separate them.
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
		// Each of the six arrow images gets one getDynamicIcon("dicon_next") call of its own.
		// share_activity repeats this block.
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
	
	public void container_theme(View v) {
		// The theme text takes 1 and the LoadingButton 0. sett_font_listitem makes the same pair
		// of calls under the ids tvMarket and btn.
		TextView themeTv = (TextView) v.findViewById(R.id.themeTv);
		tm.setTextView(themeTv, 1);
		
		LoadingButton themeBtn = (LoadingButton) v.findViewById(R.id.themeBtn);
		tm.setButtonStyle(themeBtn, 0);
	}
	
	public void dialog_promote(View v) {
		// Name 0 and promote button 0.
		TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
		tm.setTextView(tv_name, 0);
		
		Button btn_promote = (Button) v.findViewById(R.id.btn_promote);
		tm.setButtonStyle(btn_promote, 0);
	}
	
	public void sett_font_act(View v) {
		
	}
	
	public void sett_font_listitem(View v) {
		// Same pair of codes as container_theme: text 1, LoadingButton 0.
		TextView tvMarket = (TextView) v.findViewById(R.id.tvMarket);
		tm.setTextView(tvMarket, 1);
		
		LoadingButton btn = (LoadingButton) v.findViewById(R.id.btn);
		tm.setButtonStyle(btn, 0);
	}
	
	public void sett_profile_act(View v) {
		// Forum/Chat
		LinearLayout layoutForumChatHeader = (LinearLayout) v.findViewById(R.id.layoutForumChatHeader);
		// Both headers go through ActionController with true, and both titles take plain text code
		// 0.
		ActionController.setExpandableHeaderStyle1(this, layoutForumChatHeader, true);
		TextView tvForumChat = (TextView) v.findViewById(R.id.tvForumChat);
		tm.setTextView(tvForumChat, 0);
		
		// Visibility
		LinearLayout layoutVisibilityHeader = (LinearLayout) v.findViewById(R.id.layoutVisibilityHeader);
		ActionController.setExpandableHeaderStyle1(this, layoutVisibilityHeader, true);
		TextView tvVisibility = (TextView) v.findViewById(R.id.tvVisibility);
		tm.setTextView(tvVisibility, 0);
		
		LinearLayout layoutVisibility = (LinearLayout) v.findViewById(R.id.layoutVisibility);
		// The visibility body takes 19 and holds fourteen label and spinner pairs, tv1 with
		// spinner1 through tv14 with spinner14. Each label takes 0 and each spinner goes through
		// setSpinner. A pair added to the layout stays unstyled until matching calls are added
		// here.
		tm.setLinearLayoutStyle(layoutVisibility, 19);
		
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
		
		LoadingButton btnSave = (LoadingButton) v.findViewById(R.id.btnSave);
		// Save is a LoadingButton with button code 0.
		tm.setButtonStyle(btnSave, 0);
	}




    public void sett_qa_da(View v) {
        // The dialog root goes to setDialogStyle, the title takes 0 with the extra 1, then a bold
        // divider. The shared question block follows, styled by sq_layout on layoutSQ.
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
        tm.setDialogStyle(linearLayout);

        TextView title = (TextView) v.findViewById(R.id.title);
        tm.setTextView(title, 0, 1);

        ImageView imgDivider = (ImageView) v.findViewById(R.id.imgDivider);
        tm.setDividerBold(imgDivider);

        LinearLayout layoutSQ = (LinearLayout) v.findViewById(R.id.layoutSQ);
        sq_layout(layoutSQ);

        LinearLayout layoutSendEmail = (LinearLayout) v
                .findViewById(R.id.layoutSendEmail);
        // The send-email row takes 19, its text 5 and its button 0.
        tm.setLinearLayoutStyle(layoutSendEmail, 19);


        TextView tvSendEmail = (TextView) v.findViewById(R.id.tvSendEmail);
        tm.setTextView(tvSendEmail, 5);

        Button buttonSendEmail = (Button) v.findViewById(R.id.buttonSendEmail);
        tm.setButtonStyle(buttonSendEmail, 0);
    }

    public void sett_sticker_act(View v) {
        // The info text takes 5. The TouchInterceptor is given list code 1 through
        // setListViewStyle, like the plain lists.
        TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);
        tm.setTextView(tvInfo, 5);

        TouchInterceptor touchInterceptor = (TouchInterceptor) v
                .findViewById(R.id.touchInterceptor);
        tm.setListViewStyle(touchInterceptor, 1);
    }

    public void sett_sticker_listitem(View v) {
        ImageView imgDrag = (ImageView) v.findViewById(R.id.imgDrag);
        // Drag and remove images come from the theme. The sticker name takes 0 with the extra 1,
        // and the expire date takes 0.
        imgDrag.setImageDrawable(tm.getDrawable("dicon_sticker_drag"));

        ImageView imgRemove = (ImageView) v.findViewById(R.id.imgRemove);
        imgRemove.setImageDrawable(tm.getDrawable("dicon_sticker_remove"));

        TextView tvStickerName = (TextView) v.findViewById(R.id.tvStickerName);
        tm.setTextView(tvStickerName, 0, 1);

        TextView tvStickerExpireDate = (TextView) v
                .findViewById(R.id.tvStickerExpireDate);
        tm.setTextView(tvStickerExpireDate, 0);
    }

    /**
     * Section rows go through setListView, and each section title takes 0 with the extra 1. Option
     * texts take 0, and the three font-size radios take the radio style. Nine setting dividers,
     * imgDivider1 to imgDivider9, are styled last.
     */
    public void setting_main1(View v) {
        LinearLayout application_btn = (LinearLayout)v.findViewById(R.id.application_btn);
        // Section containers alternate indices 4 and 5 in call order: application 4, account 5, theme 4,
        // wallpaper 5, language 4, help 5.
        tm.setListView(application_btn, 4);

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
        // List code 1 only.
        ListView listView = (ListView)v.findViewById(R.id.listView);
        tm.setListViewStyle(listView, 1);
    }

    public void share_activity(View v) {
        // Same box pattern as the settings box in sett_act. The container takes 22, six
        // destination titles take 14 with the extra 1, five setting-box dividers follow, and six
        // arrows get dicon_next.
        TextView infoShareTo = (TextView)v.findViewById(R.id.infoShareTo);
        tm.setTextView(infoShareTo, 0);

        LinearLayout shareBox = (LinearLayout)v.findViewById(R.id.shareBox);
        tm.setLinearLayoutStyle(shareBox, 22);

        TextView tvTerrace = (TextView)v.findViewById(R.id.tvTerrace);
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
        // The check box gets the theme check box style, and the text takes 0.
        CheckBox checkBox1 = (CheckBox)v.findViewById(R.id.checkBox1);
        tm.setCheckBoxStyle(checkBox1);

        TextView textView1 = (TextView)v.findViewById(R.id.textView1);
        tm.setTextView(textView1, 0);
    }

    public void sirkletfragmentactivity(View v) {
    }

    public void slider_catsub(View v) {
        // The button takes code 2 and the list code 2. subcat_slider_layout also uses list code 2.
        Button btn = (Button)v.findViewById(R.id.button);
        tm.setButtonStyle(btn, 2);

        ListView lv = (ListView)v.findViewById(R.id.listview);
        tm.setListViewStyle(lv, 2);
    }

    public void snapchat_listitem(View v) {

    }

    public void spinner_style(TextView v) {
        // Takes the TextView directly and gives it text code 7, the only setTextView call with 7.
        tm.setTextView(v, 7);
    }


    public void sq_layout(View v) {
        // Question block shared by reg_qa_act and sett_qa_da. The note takes 5 and the labels 0.
        // Both the question text (1) and the question spinner are styled, along with two edit
        // fields (1) and a button (0).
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
        // Only the slider list, with list code 2.
        ListView subcat_slider_listview = (ListView) v
                .findViewById(R.id.subcat_slider_listview);
        tm.setListViewStyle(subcat_slider_listview, 2);
    }

    public void terracefollowlayout(View v) {
        // The container takes linear code 18, its only use, and the status button takes button
        // code 7, also its only use.
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout);
        tm.setLinearLayoutStyle(layout, 18);

        Button btnStatus = (Button) v.findViewById(R.id.btnStatus);
        tm.setButtonStyle(btnStatus, 7);
    }

    public void text_and_radiobutton_layout(View v) {
        // A FrameLayout is passed to setLinearLayoutStyle with 19, and the text takes 0.
        FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.frameLayout);
        tm.setLinearLayoutStyle(frameLayout, 19);

        TextView textView1 = (TextView) v.findViewById(R.id.textView1);
        tm.setTextView(textView1, 0);
    }



    public void three_pane_layout(View v) {
        // Same frame, bold divider and three-button sequence as dialog_warning. The title here is
        // textView, and there is no content text.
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

    public void trc_editprofile_act(View v) {

        // Each field pairs a label at 0 with an edit field at 1. Some fields also have a TextView
        // twin under a TV-prefixed id at 1. The bintang* views take 5. TVpin is the exception
        // among the TV-prefixed views and takes 0.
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

        // The expandable header uses false. The body expandableLayout gets 19 a few lines later.
        ActionController.setExpandableHeaderStyle1(this,
                expandableLayoutHeader, false);

        TextView tvSeeMore = (TextView) v.findViewById(R.id.tvSeeMore);
        tm.setTextView(tvSeeMore, 0);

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
        // tvPhoneArea is a TextView, but it is passed to setSpinner and so gets the spinner
        // styling.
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
        // The save button takes button code 8, as in home1. The LoadingButton save buttons in
        // grp_edit_act and sett_profile_act take 0.
        btn_save = (Button) v.findViewById(R.id.btnSimpan);
        tm.setButtonStyle(btn_save, 8);

    }


    public void trc_follower_listitem(View v) {
        // The follow button takes button code 6, the name 0 with the extra 1, and the block text
        // 5. trc_following_listitem makes the same first two calls.
        Button btnFollow = (Button) v.findViewById(R.id.btnFollow);
        tm.setButtonStyle(btnFollow, 6);

        Username username = (Username) v.findViewById(R.id.userName);
        tm.setTextView(username, 0, 1);

        TextView tvBlock = (TextView) v.findViewById(R.id.tvBlock);
        tm.setTextView(tvBlock, 5);

    }

    public void trc_following_act(View v) {
        // List code 1 only.
        ListView listView = (ListView) v.findViewById(R.id.listView);
        tm.setListViewStyle(listView, 1);
    }



	public void spinner_parent_style(View v) {
		// Passes any View straight to setSpinner.
		tm.setSpinner(v);
	}
	
	public void trc_timeline_act(View v) {
	}

	public void trc_timeline_listitem_text_sticker(View v) {
		// Styles the row's RelativeLayout with code 6, then runs the shared content helper on the
		// same root.
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.layout);
		tm.setRelativeLayoutStyle(layout, 6);
		trc_timeline_listitem_text_sticker_content(v);
	}

	/**
	 * Shared body of the text/sticker and photo timeline rows: status, edit icon, count, date,
	 * menu 19 and buttons 21. It also sets the selector drawables, two comment previews, the list
	 * divider and the progress bar.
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
		ru_statuscomment_listitem(comment1);
		
		RelativeLayout comment2 = (RelativeLayout) v.findViewById(R.id.comment2);
		ru_statuscomment_listitem(comment2);
		
		TextView tvMoreComment = (TextView) v.findViewById(R.id.tvMoreComment);
		tm.setTextView(tvMoreComment, 0);
		
		LinearLayout commentList = (LinearLayout) v.findViewById(R.id.commentList);
		commentList.setDividerDrawable(tm.getDivider());

		ProgressBar pb = (ProgressBar) v.findViewById(R.id.progressBar1);
		// The progress bar is styled by calling style_pb_default directly, the same method stylize
		// reaches for STYLE_PB.DEFAULT.
		tm.style_pb_default(pb);
	}

	public void trc_timeline_listitem_photo(View v) {
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.layout);
		// The row root takes relative-layout code 6. Then the footer, a RelativeLayout, goes to
		// the content helper, so the footer holds every id that helper reads.
		tm.setRelativeLayoutStyle(layout, 6);
		
		RelativeLayout footer = (RelativeLayout) v.findViewById(R.id.footer);
		trc_timeline_listitem_text_sticker_content(footer);
	}

	public void trc_timeline_listitem_photo_profile(View v) {
		// Like ru_listitem_photo_profile, but the container is a RelativeLayout with code 6 and
		// there is an edit icon. The title is a Username with plain 0, and this row has no
		// progress bar.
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
		// Container code 6, status 1, date and visibility 0, and a progress bar in its default
		// style.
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
		// Follows ru_listitem_share without the user name, plus the edit icon and a progress bar.
		// The container again takes relative-layout code 6.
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
		// The smallest timeline row: container 6, status 1, edit icon, date 0 and progress bar.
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
		// The status field takes edit code 1. Four image buttons take code 2, and three of them
		// get camera, gallery and send icons. The container takes 23 and the visibility button 2.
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
		tm.setImageButton(imgBtnVisibility,
				2);
		
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
		tm.setLinearLayoutStyle(linearLayout, 19);
		
		TextView tvVisibility = (TextView) v.findViewById(R.id.tvVisibility);
		tm.setTextView(tvVisibility, 5);
		
		// The share label takes 0 with the extra 1 and then gets a shadow. The shadow call runs
		// after the text style on the same view.
		TextView tvShare = (TextView) v.findViewById(R.id.tvShare);
		tm.setTextView(tvShare, 0, 1);
		tm.setShadow(tvShare);
	}

	public void wallpaper_layout(View v) {
		// One button, button1, with code 0.
		Button button1 = (Button) v.findViewById(R.id.button1);
		tm.setButtonStyle(button1, 0);
	}

	public void view_photo(View v) {
		// The text takes 0, the footer linear code 2 and the button 0.
		TextView text = (TextView) v.findViewById(R.id.text);
		tm.setTextView(text, 0);

		LinearLayout footer = (LinearLayout) v.findViewById(R.id.footer);
		tm.setLinearLayoutStyle(footer, 2);

		Button button = (Button) v.findViewById(R.id.button);
		tm.setButtonStyle(button, 0);
	}

	public void wf_myframe_list_item(View v) {
		// The container takes 12, the info 0 and the content 1.
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
		tm.setLinearLayoutStyle(linearLayout, 12);

		TextView info = (TextView) v.findViewById(R.id.info);
		tm.setTextView(info, 0);
		
		TextView content = (TextView) v.findViewById(R.id.content);
		tm.setTextView(content, 1);
	}
	
	public void wf_all_frag(View v) {
		// The mode spinner goes through setSpinner, and the sync warning takes 0.
		Spinner spnMode = (Spinner) v.findViewById(R.id.spnMode);
		tm.setSpinner(spnMode);
		
		TextView warnSync = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(warnSync, 0);
	}
	
	public void wf_all_list_item(View v) {
		// Same calls as wf_myframe_list_item, plus a Username named by its full package, the same
		// class as the imported Username, with 0 and the extra 1.
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
		tm.setLinearLayoutStyle(linearLayout, 12);
		
		com.vallarel.sirklet.support.Username userName = (com.vallarel.sirklet.support.Username) v.findViewById(R.id.userName);
		tm.setTextView(userName, 0, 1);
		
		TextView info = (TextView) v.findViewById(R.id.info);
		tm.setTextView(info, 0);
		
		TextView content = (TextView) v.findViewById(R.id.content);
		tm.setTextView(content, 1);
	}
	
	public void wf_bookmark_frag(View v) {		
		// Only the sync warning, with 0.
		TextView warnSync = (TextView) v.findViewById(R.id.warnSync);
		tm.setTextView(warnSync, 0);
	}
	
	public void trc_following_listitem(View v){
		// Same first two calls as trc_follower_listitem: follow button 6, and name 0 with the
		// extra 1.
		Button btnFollow = (Button) v.findViewById(R.id.btnFollow);
		tm.setButtonStyle(btnFollow, 6);
		
		Username username = (Username) v.findViewById(R.id.userName);
		tm.setTextView(username, 0, 1);
	}

	public void wf_act(View v) {
		// The promote button takes button code 0.
		Button btnPromote = (Button) v.findViewById(R.id.btnPromote);
		tm.setButtonStyle(btnPromote, 0);
	}
	
	/**
	 * From here the methods forward to the ThemeManager so callers need not use getThemeManager.
	 * setTerraceButtonFollowTextColor is the one with a branch of its own. Here the boolean type
	 * is passed on as setSPLViewOddEven's argument.
	 */
	public void setSPLViewStyle(View v, boolean type){
		tm.setSPLViewOddEven(v, type);
	}
	
	public void setAppBg(Activity act){
		tm.setAppBg(act);
	}
	
	public void setActionBarBGStyle(View v){
		tm.setActionBarBGStyle(v);
	}
	
	/**
	 * The int is the same type code setting_main1 and blist_listitem pass, 4 or 5 there.
	 */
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
	 * Returns what the ThemeManager's getDrawable gives for the name. The settings screens use it
	 * with "dicon_next" for their arrows.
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
	
	public void setTerraceButtonFollowTextColor(Context context, Button btnStatus, int status){
		// Only status 2 selects the following text appearance. Any other value, such as 0 or 1,
		// selects the follow appearance. The Context passed in is what setTextAppearance resolves
		// the style against.
		if(status == 2){ //following
			btnStatus.setTextAppearance(context, tm.getTerraceButtonFollowingTextAppearance());
		}else{ //not following
			btnStatus.setTextAppearance(context, tm.getTerraceButtonFollowTextAppearance());
		}
	}
	
	public int getRadioVisibilityTextApp(){
		// Forwards to getRBVisibilityTextApp. Only this wrapper's name differs from the method it
		// calls.
		return tm.getRBVisibilityTextApp();
	}
	
	public int getBreadcrumbTextColor(){
		return tm.getBreadcrumbTextColor();
	}
	
	public int getForumBreadcrumbTextActiveColor(){
		return tm.getForumBreadcrumbTextActiveColor();
	}
}

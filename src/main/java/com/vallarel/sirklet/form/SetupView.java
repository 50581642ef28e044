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

public class SetupView {
	// THEME MANAGER object
	private ThemeManager tm;
	
	public SetupView(Context context)
	{
		// The theme package is read once, here, so a theme change takes effect only on a new
		// SetupView. The ThemeManager is built before the font calls below, so it does not depend
		// on them.
		tm = new ThemeManager(context, ThemeController.getAppliedThemePackageName(context));
		// The applied font size is passed to setTheme as a theme resource, so it must be set
		// before any view is inflated with this context for the size to apply.
		context.setTheme(ThemeController.getAppliedFontSize(context));
		// Runs on every construction, so the MONOSPACE override always matches the current
		// FONT_STYLE setting, including reverting it when the setting was cleared.
		setAppliedFontStyle(context);
	}
	
	/**
	 * Returns the same instance built in the constructor, so callers share its theme package.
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
		// One key is requested, so data has exactly one element; data[0] must not be null, because
		// the equalsIgnoreCase call below would throw.
		String[] data = Ctrl_General.getSettingFromXML(context, new String[]{"FONT_STYLE"});
		
		// An empty setting restores the stock typeface; any other value is taken as a font file
		// base name.
		if (!data[0].equalsIgnoreCase(""))
		{
			String fontName = data[0];
			
			// The file name is the stored name plus ".ttf", e.g. a stored "X" loads "X.ttf". Only
			// the MONOSPACE slot is replaced, so views must use that family to pick up the font.
			FontsOverride.setDefaultFont(context, "MONOSPACE", fontName + ".ttf");
		} else {
			// Puts SANS_SERIF back into the MONOSPACE slot so a previously applied custom font
			// does not persist.
			FontsOverride.backToFont("MONOSPACE", Typeface.SANS_SERIF);
		}
	}

	/**
	 * Convenience form for a single view with no ref; SNAP and chat styles that read ref get null.
	 */
	public void stylize(View view, Enum style)
    {
        stylize(new StyleSet(view, style));
    }
    
    /**
     * Single-view form carrying ref, needed by the IMGBTN SNAP styles (String) and STYLE_VG_CHAT
     * (Integer).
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
		// Each set is handled on its own, in array order. A null element throws before any later
		// set is styled, and an empty array does nothing.
		for(int i = 0; i < sets.length; i++){
			// Dispatch is first by the enum's class, then by identity against its constants. A
			// constant with no branch leaves the view unchanged without error.
			if (sets[i].style instanceof STYLE_TV)
			{
				// The view must really be a TextView (or subclass) for a STYLE_TV constant; a
				// mismatched view throws ClassCastException here rather than being skipped.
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
				EditText et = (EditText)sets[i].view; 
				
				if (sets[i].style == STYLE_ET.PLAIN)
					tm.style_et_plain(et);
                else if (sets[i].style == STYLE_ET.FLAT)
                    tm.style_et_flat(et);
				else if (sets[i].style == STYLE_ET.SPINNER)
	                tm.style_et_spinner(et);
			} else if (sets[i].style instanceof STYLE_BTN)
			{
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
				// SNAP_DUR and SNAP_EXP read ref as a String, so those two need a String ref; any
				// other type throws ClassCastException. The other IMGBTN styles ignore ref.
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
				ImageView img = (ImageView)sets[i].view; 
				
				if (sets[i].style == STYLE_IMG.DIVIDER_SMALL)
					tm.style_img_divider_small(img);
				else if (sets[i].style == STYLE_IMG.DIVIDER)
					tm.style_img_divider(img);
		        else if (sets[i].style == STYLE_IMG.DIVIDER_ACCENT)
		            tm.style_img_divider_accent(img);

			} else if (sets[i].style instanceof STYLE_SPN)
			{
				Spinner spn = (Spinner)sets[i].view; 
				
				if (sets[i].style == STYLE_SPN.POPUP)
					tm.style_spn_popup(spn);
                else if(sets[i].style == STYLE_SPN.POPUP_TV)
                    tm.style_spn_popup_tv(spn);
			} else if (sets[i].style instanceof STYLE_LV)
			{
				ListView lv = (ListView)sets[i].view; 
				
				if (sets[i].style == STYLE_LV.PLAIN)
					tm.style_lv_plain(lv);
			}
			else if (sets[i].style instanceof STYLE_PB)
			{
				ProgressBar pb = (ProgressBar)sets[i].view; 
				
				 if (sets[i].style == STYLE_PB.DEFAULT)
					 tm.style_pb_default(pb);
			} else if (sets[i].style instanceof STYLE_VG)
			{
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
				ViewGroup vg = (ViewGroup)sets[i].view; 
				
				// A chat style takes ref as an Integer; with no ref the value 0 is passed instead.
				// A non-Integer ref throws ClassCastException.
				if (sets[i].ref != null)
				{
					// The chat enum constant itself is handed on, so new STYLE_VG_CHAT values need
					// no branch here.
					tm.style_vg_chat(vg, sets[i].style, (Integer)sets[i].ref);
				} else {
					tm.style_vg_chat(vg, sets[i].style, 0);
				}
			} else if (sets[i].style instanceof STYLE_CB)
			{
				CheckBox cb = (CheckBox)sets[i].view;
				
				if (sets[i].style == STYLE_CB.NORMAL)
                    tm.style_cb_normal(cb);
			}  else if (sets[i].style instanceof STYLE_RB)
            {
				RadioButton rb = (RadioButton)sets[i].view;

                if (sets[i].style == STYLE_RB.NORMAL)
                    tm.style_rb_normal(rb);
            }
		}
	}
	



    ////////////////////////////////STYLIZE LAYOUT\\\\\\\\\\\\\\\\\\\\\
    public void attachment(View v) {}

    /**
     * Each method below is named after the layout it styles and looks views up by that layout's
     * ids. The cast types must match the views declared in the layout, or the cast throws
     * ClassCastException.
     */
    public void attachment_listitem(View v)
    {
        // Referencing value from LAYOUT
        TextView textView = (TextView)v.findViewById(R.id.textView);
        // Stylizing the view
        tm.setTextView(textView, 0);
    }

    public void bcst_header(View v)
    {
        // Referencing value from LAYOUT
        EmoTextView txtBroadcast = (EmoTextView)v.findViewById(R.id.txtBroadcast);
        tm.setTextView(txtBroadcast, 1);
        // Referencing value from LAYOUT
        ImageView imgStatus = (ImageView)v.findViewById(R.id.imgStatus);
        // imgStatus is dereferenced directly, so a layout without R.id.imgStatus throws
        // NullPointerException here.
        imgStatus.setImageDrawable(tm.getDrawable("dicon_kirim"));
    }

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

    /**
     * Does nothing; views in this layout keep the look set in their XML.
     */
    public void blist_act(View v)
    {

    }

    public void blist_listitem(View v)
    {
        // Called before the per-view styling below, so those calls are made last for the views
        // they touch.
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
        // All four values are 0 here, whereas button_list passes 10 in the first and third places
        // for its divider.
        tm.setDivider(divider, 0, 0, 0, 0);
    }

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
     * Same ids and styling as contact_chooser_act; both buttons get the same style.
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
     * Same ids and the same styling calls as contact_chooser_frag; a change to one screen's look
     * is not reflected in the other.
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
        TextView textEmpty = (TextView)v.findViewById(R.id.warnSync);
        // Stylizing the view
        tm.setTextView(textEmpty, 0);
        // Referencing value from LAYOUT
        ListView lv = (ListView)v.findViewById(R.id.listView);
        // Stylizing the view
        tm.setListViewStyle(lv, 1);
        // Referencing value from LAYOUT
        EditText et_search = (EditText)v.findViewById(R.id.searchBar);
        // Stylizing the view
        tm.setEditTextStyle(et_search, 1);
    }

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
     * Identical to chat_chooser_list_item; both layouts use the same ids.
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
        // The header container is styled before its texts, the same way in all three
        // chatroom_header variants.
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

    public void closable_imageview_layout(View v)
    {
        // Referencing value from LAYOUT
        ImageView imageView2 = (ImageView)v.findViewById(R.id.imageView2);
        // imageView2 is dereferenced directly, so the layout must contain R.id.imageView2 or this
        // throws.
        imageView2.setImageDrawable(tm.getDrawable("dicon_cross"));
    }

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
     * Same ids and the same styling calls as chat_chooser_frag.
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
        TextView textEmpty = (TextView)v.findViewById(R.id.warnSync);
        // Stylizing the view
        tm.setTextView(textEmpty, 0);
        // Referencing value from LAYOUT
        ListView lv = (ListView)v.findViewById(R.id.listView);
        // Stylizing the view
        tm.setListViewStyle(lv, 1);
        // Referencing value from LAYOUT
        EditText et_search = (EditText)v.findViewById(R.id.searchBar);
        // Stylizing the view
        tm.setEditTextStyle(et_search, 1);
    }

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
     * Styles the normal row views and the delete-mode views (checkBoxDelete, userNameDelete,
     * infoDelete) in one pass, so switching modes needs no second call.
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

    public void container_16_layout(View v)
    {
        // Referencing value from LAYOUT
        TextView nama_subCat = (TextView)v.findViewById(R.id.nama_subCat);
        // Stylizing the view
        tm.setTextView(nama_subCat, 4);
    }

    public void container_17_layout(View v)
    {
        // Referencing value from LAYOUT
        Username userName = (Username)v.findViewById(R.id.userName);
        // Stylizing the view
        tm.setTextView(userName, 0,1);
    }

    public void container_date_picker(View v)
    {
        // Referencing value from LAYOUT
        Button button1 = (Button)v.findViewById(R.id.button1);
        // Stylizing the view
        tm.setButtonStyle(button1, 0);
    }

    /**
     * Does nothing; views in this layout keep the look set in their XML.
     */
    public void container_emoticon_group(View v)
    {

    }

    public void container_emoticon_icon(View v)
    {
        // Referencing value from LAYOUT
        ImageButton btn = (ImageButton)v.findViewById(R.id.btn);
        // Stylizing the view
        tm.setImageButton(btn, 0);
    }

    /**
     * Does nothing; views in this layout keep the look set in their XML.
     */
    public void container_emoticon_list(View v)
    {

    }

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

    public void container_left_fragment_button(View v)
    {
        // Referencing value from LAYOUT
        Button button1 = (Button)v.findViewById(R.id.button1);
        // Stylizing the view
        tm.setButtonStyle(button1, 0);
    }

    public void container_left_fragment_empty_tv(View v)
    {
        // Referencing value from LAYOUT
        TextView emptyText = (TextView)v.findViewById(R.id.emptyText);
        // Stylizing the view
        tm.setTextView(emptyText, 0);
    }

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

}

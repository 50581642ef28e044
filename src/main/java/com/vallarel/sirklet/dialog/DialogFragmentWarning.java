/*
 * Builds a warning dialog with a content text and up to three buttons, all hidden when the view is
 * created. show1Btn shows the fragment, forces the transaction to run so the views exist, then
 * fills the title, text and first button. show2Btn and show3Btn each call the smaller variant
 * first, so buttons are filled in order and the fragment is shown once. Every button dismisses the
 * dialog before calling the caller's listener.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.view.EmoTextView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class DialogFragmentWarning extends DlgFrag {
	public static String KEY_TITLE = "keyTitle";
	public static String KEY_DIALOGTEXT = "keyDialogText";
	public static String KEY_BUTTONTEXT1 = "keyButtonText1";
	public static String KEY_BUTTONTEXT2 = "keyButtonText2";
	public static String KEY_BUTTONTEXT3 = "keyButtonText3";
	
	private View view;
	private Button btn1, btn2, btn3;
	private EmoTextView  contentTV;
	
	public DialogFragmentWarning() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = getActivity().getLayoutInflater().inflate(R.layout.dialog_warning, null);

		contentTV = (EmoTextView) view.findViewById(R.id.content);
		sv.stylize(contentTV, ThemeManager.STYLE_TV.DARK_P);
		
		btn1 = (Button) view.findViewById(R.id.button1);
		sv.stylize(btn1, ThemeManager.STYLE_BTN.PRIMARY_FLAT);
		btn1.setVisibility(View.GONE);
		
		btn2 = (Button) view.findViewById(R.id.button2);
		sv.stylize(btn2, ThemeManager.STYLE_BTN.PRIMARY_FLAT);
		btn2.setVisibility(View.GONE);
		
		btn3 = (Button) view.findViewById(R.id.button3);
		sv.stylize(btn3, ThemeManager.STYLE_BTN.PRIMARY_FLAT);
		btn3.setVisibility(View.GONE);
		
		return view;
	}
	
	public void show1Btn(FragmentManager fm, String tTitle, String tContent, String tBtn1, final View.OnClickListener lBtn1) {
		// executePendingTransactions makes onCreateView run now, so contentTV and btn1 are set
		// before they are used below.
		super.show(fm,  "");
		
		fm.executePendingTransactions();
		// A null or empty title or content leaves the current title or text as it is, and the
		// content is only made visible when text is given.
		if (tTitle!=null && !tTitle.equalsIgnoreCase("")) {setTitle(tTitle);}
		if (tContent!=null && !tContent.equalsIgnoreCase("")) { contentTV.setText(tContent); contentTV.setVisibility(View.VISIBLE);}
		
		btn1.setVisibility(View.VISIBLE);
		btn1.setText(tBtn1);
		// dismiss runs before the caller's listener, and a null listener throws after the dialog
		// has been dismissed.
		btn1.setOnClickListener(new View.OnClickListener() {
			View.OnClickListener lstn = lBtn1;
			
			@Override
			public void onClick(View v) {
				dismiss();
				lstn.onClick(v);
			}
		});
	}
	
	public void show2Btn(FragmentManager fm, String tTitle, String tContent, String tBtn1, final View.OnClickListener lBtn1,
																		String tBtn2, final View.OnClickListener lBtn2) {
		show1Btn(fm,  tTitle, tContent, tBtn1, lBtn1);
		
		btn2.setVisibility(View.VISIBLE);
		btn2.setText(tBtn2);
		btn2.setOnClickListener(new View.OnClickListener() {
			View.OnClickListener lstn = lBtn2;
			
			@Override
			public void onClick(View v) {
				dismiss();
				lstn.onClick(v);
			}
		});
	}
	
	/**
	 * Returns null until onCreateView has run.
	 */
	public Button getButton2() {
		return btn2;
	}
	
	public void show3Btn(FragmentManager fm, String tTitle, String tContent, String tBtn1, final View.OnClickListener lBtn1,
																		String tBtn2, final View.OnClickListener lBtn2,
																		String tBtn3, final View.OnClickListener lBtn3) {
		show2Btn(fm,  tTitle, tContent, tBtn1, lBtn1, tBtn2, lBtn2);
		
		btn3.setVisibility(View.VISIBLE);
		btn3.setText(tBtn3);
		btn3.setOnClickListener(new View.OnClickListener() {
			View.OnClickListener lstn = lBtn3;
			
			@Override
			public void onClick(View v) {
				dismiss();
				lstn.onClick(v);
			}
		});
	}
	
	/**
	 * isVisible is true only while the fragment is added, not hidden and its view is attached and
	 * visible.
	 */
	public boolean isShowing() {
	    return super.isVisible();
	}
}

/*
 * Offers visibility choices as radio buttons built when the view is created, from arrays handed in
 * through setAttr. setAttr must run before the view is created. setVisibility may then hide single
 * options, also before creation. Checking an option dismisses the dialog and reports its index to
 * the listener.
 */
package com.vallarel.sirklet.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.type.IOnVisibilityOptionDialogDismissListener;

public class DialogOptionVisibility extends DlgFrag {
	private RadioButton radioButton[];
	private View view;
	private Context context;
	private RadioGroup radioGroup1;
	private String[] text;
	private int selectedIndex;
	private FragmentActivity act;
	private IOnVisibilityOptionDialogDismissListener listener;
	private String[] selectorName;
	private int[] radioButtonVisibility; //default: 0 (VISIBLE), or use View.GONE (8)

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.dialog_option_visibility_layout, null);
		setTitle(R.string.editVisibility);
		context = view.getContext();
		radioGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
		
		// Creates one button per text entry. selectorName and radioButtonVisibility must be at
		// least as long, and selectedIndex must be within range.
		radioButton = new RadioButton[text.length];
		for (int i = 0; i < text.length; i++) {
			radioButton[i] = new RadioButton(context);
			radioButton[i].setText("   " + text[i]);
			
			Drawable drawable = sv.getDynamicIcon(selectorName[i]);
			// The icon is given a height of 30, with the width that ActionController.getResizeW
			// returns for that drawable.
			drawable.setBounds(0, 0, ActionController.getResizeW(drawable, 30), 30);
			sv.stylize(radioButton[i], ThemeManager.STYLE_RB.NORMAL);
			radioButton[i].setCompoundDrawables(drawable, null, null, null);

			// Applied after stylize, so this text appearance is set last.
			radioButton[i].setTextAppearance(sv.getThemeManager().theme_context, sv.getRadioVisibilityTextApp());
			
			radioButton[i].setVisibility(radioButtonVisibility[i]);
			radioButton[i].setSingleLine(true);
			radioButton[i].setEllipsize(TextUtils.TruncateAt.END);
			
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			radioButton[i].setLayoutParams(params);
			radioGroup1.addView(radioButton[i]);
		}

		// The initial check happens before the listener is attached, so it does not dismiss the
		// dialog.
		radioButton[selectedIndex].setChecked(true);

		radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						for (int i = 0; i < radioButton.length; i++) {
							// RadioGroup gives each added button an id, which is matched here
							// against the checked id.
							if (radioButton[i].getId() == checkedId) {
								dismiss(i);
								// Setting i to the length ends the loop after the first match.
								i = radioButton.length;
							}
						}
					}
				});

		return view;
	}

	public void setAttr(FragmentActivity act, int selectedIndex, String[] text, String[] selectorName, IOnVisibilityOptionDialogDismissListener listener) {
		this.listener = listener;
		// onCreateView replaces this context with the view's context.
		context = act.getBaseContext();
		this.act = act;
		this.selectedIndex = selectedIndex;
		this.text = text;
		this.selectorName = selectorName;
		this.listener = listener;
		
		// Every option starts visible; this array is rebuilt on each call, so setVisibility must
		// be called after setAttr.
		radioButtonVisibility = new int[text.length];
		for (int i = 0; i < radioButtonVisibility.length; i++) { radioButtonVisibility[i] = View.VISIBLE;}	
	}
	
	/**
	 * The listener is called after dismissing and must be set.
	 */
	public void dismiss(int index) {
		super.dismiss();
		listener.onDismissListener(index);
	}
	
	public void setVisibility(int index, int visibility) {
		radioButtonVisibility[index] = visibility;
	}
}

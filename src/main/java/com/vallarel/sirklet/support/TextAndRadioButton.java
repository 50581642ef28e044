/*
 * Builds a label above a group of radio buttons that are created at runtime, one for each string
 * in textRadioBtn. setAttrs inflates the inner layout, styles and adds each button, and checks the
 * one at selectedIndex. It returns the generated button ids in label order. The second overload
 * also puts an icon to the left of each button. setListener, setEnabled and getRadioButton all
 * depend on fields that only setAttrs creates, so it must be called first. Disabling the widget
 * shows the spinner as a busy sign.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;

public class TextAndRadioButton extends LinearLayout {
	private Context context;
	private TextView textView1;
	private RadioGroup radioGroup1;
	/**
	 * Filled by setAttrs; index i holds the button for textRadioBtn[i].
	 */
	private RadioButton[] radioButton;
	private ProgressBar progressBar1;
	
	public TextAndRadioButton(Context context) {
		super(context);
		this.context = context;
	}
	public TextAndRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public TextAndRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * selectedIndex must lie in 0 to textRadioBtn.length - 1; an empty array fails when the button
	 * is checked. Each call inflates and adds a further inner view and replaces the fields.
	 */
	public int[] setAttrs(FragmentActivity act, String text, String[] textRadioBtn, int selectedIndex, int orientation) {
		// Inflated with no parent; the view is attached later with explicit weighted layout
		// params.
		View view = LayoutInflater.from(context).inflate(R.layout.text_and_radiobutton_layout, null);
		SetupView setupView = new SetupView(act);
		
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		progressBar1.setVisibility(GONE);
		textView1 = (TextView) view.findViewById(R.id.textView1);
		textView1.setText(text);
		
		radioGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
		radioButton = new RadioButton[textRadioBtn.length];
		
		radioGroup1.setOrientation(orientation);
		
		// The two branches end with the same params: width 0, wrap_content height and weight 1.
		// They differ only in whether the weight is passed to the constructor or set afterwards.
		if (orientation == LinearLayout.HORIZONTAL) {
			int[] id = new int[radioButton.length];
			
			for (int i=0; i<textRadioBtn.length; i++){
				radioButton[i] = new RadioButton(context);
				radioButton[i].setText(textRadioBtn[i]);
				setupView.getThemeManager().setRadioButtonStyle(radioButton[i]);
				// The padding is in raw pixels, not dp, so the gap changes with screen density.
				radioButton[i].setPadding(50, 10, 10, 10);
				radioButton[i].setButtonDrawable(setupView.getDynamicIcon("radio_button_selector"));
				radioGroup1.addView(radioButton[i]);
				// The id is read after addView because RadioGroup gives a child with no id a
				// generated one when it is added; read earlier, it would be View.NO_ID.
				id[i] = radioButton[i].getId();
			}
			
			// Checked after the button joins the group, so the RadioGroup records it as its
			// checked button.
			radioButton[selectedIndex].setChecked(true);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			addView(view, params);
			
			return id;
		}
		else {
			int[] id = new int[radioButton.length];
			
			for (int i=0; i<textRadioBtn.length; i++){
				radioButton[i] = new RadioButton(context);
				radioButton[i].setText(textRadioBtn[i]);
				setupView.getThemeManager().setRadioButtonStyle(radioButton[i]);
				radioButton[i].setPadding(50, 10, 10, 10);
				radioButton[i].setButtonDrawable(setupView.getDynamicIcon("radio_button_selector"));
				radioGroup1.addView(radioButton[i]);
				id[i] = radioButton[i].getId();
			}
			
			radioButton[selectedIndex].setChecked(true);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			addView(view, params);
			
			return id;
		}
	}
	
	/**
	 * str_drawable needs at least as many entries as textRadioBtn, because entry i gives the icon
	 * for button i.
	 */
	public int[] setAttrs(FragmentActivity act, String text, String[] textRadioBtn, String[] str_drawable, int selectedIndex, int orientation) {
		View view = LayoutInflater.from(context).inflate(R.layout.text_and_radiobutton_layout, null);
		SetupView setupView = new SetupView(act);
		setupView.text_and_radiobutton_layout(view);
		
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		progressBar1.setVisibility(GONE);
		textView1 = (TextView) view.findViewById(R.id.textView1);
		textView1.setText(text);
		
		radioGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
		radioButton = new RadioButton[textRadioBtn.length];
		
		radioGroup1.setOrientation(orientation);
		
		if (orientation == LinearLayout.HORIZONTAL) {
			int[] id = new int[radioButton.length];
			
			for (int i=0; i<textRadioBtn.length; i++){
				radioButton[i] = new RadioButton(context);
				radioButton[i].setText(textRadioBtn[i]);
				setupView.getThemeManager().setRadioButtonStyle(radioButton[i]);
				radioButton[i].setPadding(50, 10, 10, 10);

				Drawable d = setupView.getDynamicIcon(str_drawable[i]);
				// The icon is sized to a height of 30 px. The matching width comes from
				// ActionController.getResizeW for that height.
				int w = ActionController.getResizeW(d, 30);
				// setCompoundDrawables uses the drawable's bounds as they are, so the bounds must
				// be set first or the icon may not appear at the intended size.
				d.setBounds(0,0,w,30);
				radioButton[i].setCompoundDrawables(d, null, null, null);
				
				radioButton[i].setButtonDrawable(setupView.getDynamicIcon("radio_button_selector"));
				radioGroup1.addView(radioButton[i]);
				id[i] = radioButton[i].getId();
			}
			
			radioButton[selectedIndex].setChecked(true);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			
			addView(view, params);
			
			return id;
		}
		else {
			int[] id = new int[radioButton.length];
			
			for (int i=0; i<textRadioBtn.length; i++){
				radioButton[i] = new RadioButton(context);
				radioButton[i].setText(textRadioBtn[i]);
				setupView.getThemeManager().setRadioButtonStyle(radioButton[i]);
				radioButton[i].setPadding(50, 10, 10, 10);

				Drawable d = setupView.getDynamicIcon(str_drawable[i]);
				int w = ActionController.getResizeW(d, 30);
				d.setBounds(0,0,w,30);
				radioButton[i].setCompoundDrawables(d, null, null, null);
				
				radioButton[i].setButtonDrawable(setupView.getDynamicIcon("radio_button_selector"));
				radioGroup1.addView(radioButton[i]);
				id[i] = radioButton[i].getId();
			}
			
			radioButton[selectedIndex].setChecked(true);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			addView(view, params);
			
			return id;
		}
	}
	
	/**
	 * radioGroup1 exists only after setAttrs has run.
	 */
	public void setListener(RadioGroup.OnCheckedChangeListener listener) {
		radioGroup1.setOnCheckedChangeListener(listener);
	}
	
	@Override
	public void setEnabled(boolean flag) {
		// Only the radio buttons are toggled. Disabling shows the spinner and enabling hides it.
		for (int i=0; i<radioButton.length; i++) {
			radioButton[i].setEnabled(flag);
		}	
		if (flag) progressBar1.setVisibility(GONE);
		else progressBar1.setVisibility(VISIBLE);
	}
	
	public RadioButton getRadioButton(int index) {
		return radioButton[index];
	}
}

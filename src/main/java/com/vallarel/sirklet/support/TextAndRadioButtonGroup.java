/*
 * Stacks labelled radio-button rows vertically. Each add call builds a TextAndRadioButton, appends
 * it to this layout and records it in vector. The layout and id fields hold only the most recent
 * row, so setListener attaches to that row alone and must be called after each add that needs a
 * listener. The wrapper listener passes the checked button's position, not its view id. setEnabled
 * and getRadioButton reach the rows through vector.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Vector;

public class TextAndRadioButtonGroup extends LinearLayout {
	private Context context;
	/**
	 * Most recently added row; this is the row that setListener targets.
	 */
	private TextAndRadioButton layout;
	private Vector<TextAndRadioButton> vector;
	/**
	 * Button ids returned by the last setAttrs, in label order.
	 */
	private int[] id;
	
	public TextAndRadioButtonGroup(Context context) {
		super(context);
		this.context = context;
		vector = new Vector<TextAndRadioButton>();
		setOrientation(LinearLayout.VERTICAL);
	}
	public TextAndRadioButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		vector = new Vector<TextAndRadioButton>();
		setOrientation(LinearLayout.VERTICAL);
	}
	public TextAndRadioButtonGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		vector = new Vector<TextAndRadioButton>();
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public void addTextAndRadioButton(FragmentActivity act, String text, String[] textRadioBtn, int selectedIndex, int orientation) {
		layout = new TextAndRadioButton(context);
		id = layout.setAttrs(act, text, textRadioBtn, selectedIndex, orientation);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(layout);
		vector.add(layout);
	}
	
	public void addTextAndRadioButton(FragmentActivity act, String text, String[] textRadioBtn, String[] str_drawable, int selectedIndex, int orientation) {
		layout = new TextAndRadioButton(context);
		id = layout.setAttrs(act, text, textRadioBtn, str_drawable, selectedIndex, orientation);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(layout);
		vector.add(layout);
	}
	
	/**
	 * The listener gets the position of the checked button as its second argument, in place of the
	 * view id.
	 */
	public void setListener(final RadioGroup.OnCheckedChangeListener listener) {
		layout.setListener(new RadioGroup.OnCheckedChangeListener() {
			// Copied when the wrapper is created, so rows added later do not change which row this
			// wrapper maps.
			int[] idTemp = id;
			TextAndRadioButton layoutTemp = layout;
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the id to a position. For example, with ids {a, b, c} and checkedId b, the
				// loop stops at i = 1 and the listener receives 1.
				for (int i=0; i<idTemp.length; i++) {
					RadioButton selectedRB = layoutTemp.getRadioButton(i);
					
					// A checkedId of -1, sent when the group is cleared, matches no button, so
					// nothing is forwarded.
					if (checkedId == idTemp[i]) {
						if (selectedRB.isChecked()) {
							listener.onCheckedChanged(group, i);
							selectedRB.setChecked(true);
							// Every other button in the row is unchecked explicitly after the
							// listener runs.
							for (int j=0; j<idTemp.length; j++) {
								if (i != j) {
									RadioButton unselectedRB = layoutTemp.getRadioButton(j);
									unselectedRB.setChecked(false);
								}
							}
						}
						else {
							selectedRB.setChecked(false);
						}
						break;
					}
				}
			}
		});
	}
	
	@Override
	public void setEnabled(boolean flag) {
		for (int i=0; i<vector.size(); i++) {
			TextAndRadioButton temp = vector.get(i);
			temp.setEnabled(flag);
		}
	}
	
	/**
	 * row counts rows in the order they were added; index counts buttons within that row.
	 */
	public RadioButton getRadioButton(int row, int index) {
		TextAndRadioButton temp = vector.get(row);
		return temp.getRadioButton(index);
	}
}

/*
 * Activity base that switches between the soft keyboard and a FragmentEmotion picker in the bottom
 * pane of a TwoPaneEmoLayout. After registerViews, touching the edit text raises the keyboard and
 * closes the pane, and the button lowers the keyboard and toggles the pane. Optional extra views
 * are hidden while either is in use; back presses undo those states before the normal back action.
 */
package com.vallarel.sirklet.type;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.support.TwoPaneEmoLayout;
import com.vallarel.sirklet.view.EmoEditText;
import com.vallarel.sirklet.view.FragmentEmotion;

public class TwoPaneEmoActivity extends Act_LoggedOn {
	private TwoPaneEmoLayout root;
	private EmoEditText emoEditText;
	private ImageButton emoButton;
	private StickerListener sl;
	private View[] views;
	private boolean isValid;
	/**
	 * 
	 * @param inMode Mode yang diteruskan ke {@link FragmentEmotion}.
	 * @param inSL {@link StickerListener}
	 * @param inRoot {@link TwoPaneEmoLayout} 
	 * @param inEditText {@link EmoEditText} 
	 * @param inButton {@link ImageButton} 
	 * @return {@link Boolean} True jika inRoot, inEditText dan inButton tidak null.
	 */
	@SuppressLint("NewApi")
	public boolean registerViews(int inMode, StickerListener inSL,
			TwoPaneEmoLayout inRoot, EmoEditText inEditText,
			ImageButton inButton) {
		// Copied to a final local so the click listener can capture it.
		final int mode = inMode;
		sl = inSL;
		root = inRoot;
		emoEditText = inEditText;
		emoButton = inButton;

		// If any of the three is null, no listeners are set and false is returned, though the
		// fields are still assigned.
		if (root != null && emoEditText != null && emoButton != null) {
			isValid = true;
			// set OnTouchListener pada EmoEditText untuk handle ketika user akan melakukan
			// masukan teks.
			emoEditText.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(emoEditText, InputMethodManager.SHOW_IMPLICIT);
					// hideEmo shows the extra views, so hideViews must come after it to keep them
					// hidden while typing; returning false lets the edit text still handle the
					// touch.
					hideEmo();
					hideViews();
					return false;
				}
			});
			// set OnClickListener pada ImageButton untuk menampilkan komponen
			// picker kedalam komponen bottom
			emoButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(emoEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					emoEditText.requestFocus();
					// Each opening puts a new FragmentEmotion into R.id.bottom before the pane is
					// shown.
					if (!root.isBottomShown()) {
						FragmentEmotion fe = FragmentEmotion.newInstance(mode, root, emoEditText, sl);
						getSupportFragmentManager().beginTransaction()
								.replace(R.id.bottom, fe)
								.commit();
						showEmo();
					} else {
						hideEmo();
					}
				}
			});
		}

		return isValid;
	}
	public boolean registerViews(int inMode, StickerListener inSL,
			TwoPaneEmoLayout inRoot, EmoEditText inEditText,
			ImageButton inButton, View[] inViews) {
		// Each entry must be non-null, because showViews and hideViews call setVisibility on every
		// element.
		this.views = inViews;
		registerViews(inMode, inSL, inRoot, inEditText, inButton);
		return isValid;
	}

	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// Back first closes an open pane, then restores any hidden extra views, and only then does
		// the normal back action.
		if (root != null && root.isBottomShown()) {
			hideEmo();
		} else {
			if (!isViewsShown()) {
				showViews();
			} else {
				super.onBackPressed();
			}
		}

	}
	public void showEmo () {
		// root must be set by registerViews before this is called.
		root.showBottom();
		hideViews();
	}
	public void hideEmo () {
		root.hideBottom();
		showViews();
	}
	public boolean isViewsShown () {
		if (views != null) {
			for (int i = 0; i < views.length; i++) {
				// INVISIBLE counts as shown; a null or empty array gives true.
				if (views[i] != null && views[i].getVisibility() == View.GONE) {
					return false;
				}
			}
		}
		return true;
	}
	public void showViews() {
		if (views != null) {
			for (int i = 0; i < views.length; i++) {
				views[i].setVisibility(View.VISIBLE);
			}
		}
	}

	public void hideViews() {
		if (views != null) {
			for (int i = 0; i < views.length; i++) {
				views[i].setVisibility(View.GONE);
			}
		}
	}

}

/*
 * Dialog fragment that puts content inside a full-screen themed frame with a title, a close
 * button, a hidden done button and a divider. onCreateDialog inflates and styles the frame, wires
 * the close button to dismiss, and hands the frame to a WrapperDialog. WrapperDialog installs the
 * frame once as its real content and turns every later setContentView into a replacement of the
 * frame's content area, so subclasses supply content through the usual dialog call. The title and
 * button setters use views created in onCreateDialog and work only after it has run.
 */
package com.vallarel.sirklet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

public class PopFrag extends DialogFragment {

	/**
	 * Protected so subclasses can attach a listener and show the button.
	 */
	protected ImageButton btn_done;

	// handles
	protected SetupView sv;
	private ImageButton btn_close;
	private TextView tv_title;
	private ImageView iv_divider;
	private ViewGroup vg_content;
	private WrapperDialog dialog;
	private View view;	//contains header and content

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		//basic fragment requisites
		LayoutInflater inflater = getActivity().getLayoutInflater();
		sv = new SetupView(getActivity());
		view = inflater.inflate(R.layout.popfrag, null);
		sv.stylize(view, ThemeManager.STYLE_VG.SUBCONTENT);

		//handle header
		btn_close = (ImageButton) view.findViewById(R.id.pf_close);
		btn_close.setImageDrawable(sv.getThemeManager().getDrawable("dicon_pf_close"));
		sv.stylize(btn_close, ThemeManager.STYLE_IMGBTN.PLAIN);
		btn_done = (ImageButton) view.findViewById(R.id.pf_done);
		btn_done.setImageDrawable(sv.getDynamicIcon("dicon_pf_done"));
		sv.stylize(btn_done, ThemeManager.STYLE_IMGBTN.ACCENT);
		setDoneButtonVisibility(View.GONE);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopFrag.this.dismiss();
			}
		});
		tv_title = (TextView) view.findViewById(R.id.pf_title);
		sv.stylize(tv_title, ThemeManager.STYLE_TV.DARK_P);
		iv_divider = (ImageView) view.findViewById(R.id.pf_divider);
		sv.stylize(iv_divider, ThemeManager.STYLE_IMG.DIVIDER);
		//handle content
		vg_content = (ViewGroup) view.findViewById(R.id.pf_content);

		//wrap the layout in a dialog
		dialog = new WrapperDialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A BitmapDrawable with no bitmap draws nothing, so the default dialog background gives
		// way to the inflated frame's own styling.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources()));
		dialog.getWindow().setWindowAnimations(R.style.DialogTransition);
		dialog.setWrapperView(view);

		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Set after super.onStart, once the dialog is showing, so the window fills the screen.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void setTitle(CharSequence title) {
		tv_title.setText(title);
	}

	public void setTitle(int resid) {
		tv_title.setText(resid);
	}
	
	public void appendTitle(CharSequence text){
		tv_title.append(text);
	}

	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setCloseButtonVisibility(int visibility) {	//View.GONE, View.INVISIBLE, View.VISIBLE
		btn_close.setVisibility(visibility);
	}

	public void setDoneButtonVisibility(int visibility) {	//View.GONE, View.INVISIBLE, View.VISIBLE
		btn_done.setVisibility(visibility);

	}

	class WrapperDialog extends Dialog {

		public WrapperDialog(Context context) {
			super(context);
		}

		/**
		 * Calls the superclass directly and so skips the override below, making the frame itself
		 * the window content.
		 */
		public void setWrapperView(View view) {
			super.setContentView(view);
		}

		@Override
		public void setContentView(View view) {
			// Clears earlier content so each call leaves exactly one child, which fills the
			// content area.
			vg_content.removeAllViews();
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			vg_content.addView(view, params);
		}
	}
}

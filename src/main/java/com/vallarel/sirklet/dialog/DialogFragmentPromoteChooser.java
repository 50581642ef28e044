/*
 * Lets the user invite friends either by SMS or through Facebook. A UiLifecycleHelper is fed the
 * fragment's onCreate, onResume and onActivityResult calls so the Facebook session follows this
 * fragment. The Facebook row either starts login through the PromoteButton or sets opendialog, and
 * onResume turns that flag into opening the promote dialog. An OK result for request code 64206
 * also sets the flag, so the dialog opens once the fragment resumes.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.PromoteButton;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.ThemeManager;

@SuppressLint("NewApi")
@TargetApi(12)
public class DialogFragmentPromoteChooser extends DlgFrag implements
		OnClickListener {

	private View view;
	private ImageView ic_sms;
	private ViewGroup lyt_sms, lyt_fb;
	private TextView tv_sms, tv_fb;
	private PromoteButton btn_fb;
	private UiLifecycleHelper uiHelper;

	/**
	 * Set by onClick or onActivityResult and consumed by onResume, which clears it before opening
	 * the promote dialog so each setting opens the dialog once.
	 */
	boolean opendialog = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The status callback is empty; session changes are not acted on here, and only the
		// opendialog flag drives what happens next.
		uiHelper = new UiLifecycleHelper(getActivity(),
				new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state,
							Exception exception) {
					}
				});
		uiHelper.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setTitle(R.string.find_friend_promote);

		view = inflater.inflate(R.layout.dialogfragment_promotechooser, null);

		lyt_sms = (ViewGroup) view.findViewById(R.id.lyt_sms);
		lyt_sms.setOnClickListener(this);
		lyt_fb = (ViewGroup) view.findViewById(R.id.lyt_fb);
		lyt_fb.setOnClickListener(this);

		ic_sms = (ImageView) view.findViewById(R.id.ic_sms);
		ic_sms.setImageDrawable(sv.getDynamicIcon("dicon_promote_sms"));
		btn_fb = (PromoteButton) view.findViewById(R.id.btn_fb);
		btn_fb.setFragment(this);
		btn_fb.setText("", "");

		tv_sms = (TextView) view.findViewById(R.id.tv_sms);
		sv.stylize(tv_sms, ThemeManager.STYLE_TV.DARK_P);
		tv_fb = (TextView) view.findViewById(R.id.tv_fb);
		sv.stylize(tv_fb, ThemeManager.STYLE_TV.DARK_P);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();

		if (opendialog) {
			opendialog = false;

			ActionController.dialog_Promote(getActivity()
					.getSupportFragmentManager());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(lyt_sms)) {
			ActionController.open_SMS(view.getContext(),
					getString(R.string.smsUndangan));
		} else if (v.equals(lyt_fb)) {
			// Trace: no active session, or an opened one, goes to the else branch and opens the
			// promote dialog; only an existing session that is not opened triggers the Facebook
			// button to log in first.
			if (Session.getActiveSession() != null
					&& !Session.getActiveSession().isOpened()) {
				btn_fb.callOnClick();
			} else {
				opendialog = true;
				// Calling onResume directly also re-runs super.onResume and uiHelper.onResume
				// before the flag is handled.
				this.onResume();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialog.Callback() {
					@Override
					public void onError(FacebookDialog.PendingCall pendingCall,
							Exception error, Bundle data) {
					}

					@Override
					public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
					}
				});

		// Only an OK result for this request code sets the flag; the dialog itself opens on the
		// following onResume.
		if (resultCode == Activity.RESULT_OK && requestCode == 64206)
			opendialog = true;
	}
}

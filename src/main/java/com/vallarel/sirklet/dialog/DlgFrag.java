package com.vallarel.sirklet.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;

import com.vallarel.sirklet.form.SetupView;

/**
 * Base of the small titled dialogs. The dialog, and with it sv, is made before onCreateView, so
 * subclasses may stylize and set the title while they build their view.
 */
public class DlgFrag extends AppCompatDialogFragment {

	protected SetupView sv;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		sv = new SetupView(getActivity());
		return super.onCreateDialog(savedInstanceState);
	}

	public void setTitle(CharSequence title) {
		getDialog().setTitle(title);
	}

	public void setTitle(int resid) {
		getDialog().setTitle(resid);
	}
}

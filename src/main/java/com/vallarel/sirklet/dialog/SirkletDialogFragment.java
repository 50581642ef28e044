package com.vallarel.sirklet.dialog;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.vallarel.sirklet.form.SetupView;

import java.lang.reflect.Method;

public class SirkletDialogFragment extends DialogFragment{
	
	public View view;
	
	/**
	 * E.g. "com.vallarel.sirklet:layout/popup_text" calls popup_text(View). If that method fails
	 * or is missing, the trace is printed and the view is returned unstyled. The field view is not
	 * set here.
	 */
	public View getView(int layoutId) {
		View view = getActivity().getLayoutInflater().inflate(layoutId, null);
		String methodName[] = getResources().getResourceName(layoutId).split("/");
		
		// SetupView has a setup method named after each layout resource
		try {
    		SetupView setupView = new SetupView(getActivity());
    		Class<?> clazz = Class.forName("com.vallarel.sirklet.form.SetupView");
    		Method method = clazz.getMethod(methodName[methodName.length-1], View.class);
    		method.invoke(setupView, view);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		return view;
	}

	@Override
	public void dismiss() {
		// The public view field supplies the window token, so it must be assigned before dismiss
		// runs.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		super.dismiss();
	}
}

/*
 * A dialog fragment showing a title-less page-number field with send and cancel buttons.
 * onCreateDialog inflates the layout, labels the buttons and stores the views. No click handlers
 * are attached in this class; getButtonSend and getButtonCancel expose the buttons for that.
 */
package com.vallarel.sirklet.support;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.dialog.SirkletDialogFragment;

public class DialogFragmentGotopage extends SirkletDialogFragment {
	
	EditText editTextPage;
	String threadID;
	String dialogTitle;
	Button btnOK;
	Button btnCancel;
	
	
	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = getView(R.layout.dialog_gotopage);
		
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources()));
		
		btnOK = (Button) view.findViewById(R.id.button2);
		btnOK.setText(getString(R.string.kirim));
		btnCancel = (Button) view.findViewById(R.id.button1);
		btnCancel.setText(getString(R.string.batal));
		editTextPage = (EditText)view.findViewById(R.id.editTextPageNum);
		return dialog;
	}
	
	public Button getButtonSend(){
		return btnOK;
	}
	
	public Button getButtonCancel(){
		return btnCancel;
	}
	
	/**
	 * Throws NumberFormatException when the field is empty or not an integer. It cannot work
	 * before onCreateDialog has run, since editTextPage is still null then.
	 */
	public int getPage(){
		return Integer.parseInt(editTextPage.getText().toString());
	}
}

/*
 * Shows a pop-up form for the stored user's first name, last name and email, and on Done passes
 * changed, valid values to CtrlView_Social.editSkyProfile before closing. onCreateView reads the
 * first UserData row through DBAccess, fills the fields and keeps the loaded values in the curr
 * fields, which isUpdate later compares against the field text. When an email is already stored,
 * the email field starts locked: a tap opens Dlg_SecQuestion_Login, and that dialog's dismiss
 * callback unlocks the field. The security-question button chains the same login dialog into
 * Dlg_SecQuestion_Change, and onDismiss can put a two-button warning in front of the actual close.
 */
package com.vallarel.sirklet.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.form.ThemeManager.STYLE_ET;
import com.vallarel.sirklet.form.ThemeManager.STYLE_IMG;
import com.vallarel.sirklet.form.ThemeManager.STYLE_TV;
import com.vallarel.sirklet.itf.IOnDialogDismissListener;
import com.vallarel.sirklet.view.HintEditText;

/** Pop-up Fragment for users to edit their profile via sirklet
 * @see CtrlView_Social
 */
public class PF_Prf_VallarelEdit extends PopFrag implements View.OnClickListener {

	private View view;
	private DBAccess dba;
	/**
	 * isUpdatePP compares these two ignoring case and reports a change only when tempPP is
	 * non-empty, so with both left at "" it returns false.
	 */
	private String currPP = "";
	private String tempPP = "";
	private String currFirstName = "";
	private String currLastName = "";
	private String currEmail = "";
	/**
	 * Decides whether a tap on the email field starts the security question; it becomes true when
	 * no email is stored or once the login question dialog is dismissed.
	 */
	private boolean isAllowedToEditEmail = false;
	private ViewGroup btn_secQuestion, lyt_name;
	private TextView btn_secQuestion_tv;
	private ImageView btn_secQuestion_iv;
	private ImageView divider;
	private HintEditText et_firstName, et_lastName, et_email;
	private TextView tv_firstName, tv_lastName, tv_email,tv_prf_vallarel_name_info,tv_prf_edit_changeEmailWarning;
	private TextView tv_firstWarning, tv_lastWarning, tv_emailWarning;
	private UserDataModel myData;
	private ImageChooser imgChooser;
	private DialogFragmentWarning dlgWarning;
	private InputMethodManager imm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.pf_prf_skydreemedit, null);
		// Kept so the dismiss callback of the security question can force the soft keyboard open
		// on the email field.
		imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		setTitle(R.string.prf_vallarel);
		setCloseButtonVisibility(View.GONE);
		setDoneButtonVisibility(View.VISIBLE);

		dba = new DBAccess(view.getContext());

		btn_secQuestion = (ViewGroup)view.findViewById(R.id.btn_secQuestion);
		btn_secQuestion.setOnClickListener(this);
		btn_secQuestion_tv = (TextView)view.findViewById(R.id.btn_secQuestion_tv);
		sv.stylize(btn_secQuestion_tv, STYLE_TV.DARK_P);
		btn_secQuestion_iv = (ImageView)view.findViewById(R.id.btn_secQuestion_iv);
		btn_secQuestion_iv.setImageDrawable(sv.getDynamicIcon("dicon_arrow"));
		divider = (ImageView)view.findViewById(R.id.divider);
		sv.stylize(divider, STYLE_IMG.DIVIDER);

		lyt_name = (ViewGroup)view.findViewById(R.id.lyt_name);
		tv_firstName = (TextView)view.findViewById(R.id.tv_firstName);
		sv.stylize(tv_firstName, STYLE_TV.DARK_S);
		tv_firstWarning = (TextView)view.findViewById(R.id.tv_firstWarning);
		sv.stylize(tv_firstWarning, STYLE_TV.ERROR);
		et_firstName = (HintEditText)view.findViewById(R.id.et_firstName);
		sv.stylize(et_firstName, STYLE_ET.FLAT);
		et_firstName.setFloatLabel(tv_firstName);
		tv_lastName = (TextView)view.findViewById(R.id.tv_lastName);
		sv.stylize(tv_lastName, STYLE_TV.DARK_S);
		tv_lastWarning = (TextView)view.findViewById(R.id.tv_lastWarning);
		sv.stylize(tv_lastWarning, STYLE_TV.ERROR);
		et_lastName = (HintEditText)view.findViewById(R.id.et_lastName);
		sv.stylize(et_lastName, STYLE_ET.FLAT);
		et_lastName.setFloatLabel(tv_lastName);	
		tv_prf_vallarel_name_info = (TextView)view.findViewById(R.id.tv_prf_vallarel_name_info);
		sv.stylize(tv_prf_vallarel_name_info, STYLE_TV.ERROR);
		

		tv_email = (TextView)view.findViewById(R.id.tv_email);
		sv.stylize(tv_email, STYLE_TV.DARK_S);
		tv_emailWarning = (TextView)view.findViewById(R.id.tv_emailWarning);
		sv.stylize(tv_emailWarning, STYLE_TV.ERROR);
		et_email = (HintEditText)view.findViewById(R.id.et_email);
		sv.stylize(et_email, STYLE_ET.FLAT);
		et_email.setFloatLabel(tv_email);
		tv_prf_edit_changeEmailWarning = (TextView)view.findViewById(R.id.tv_prf_edit_changeEmailWarning);
		sv.stylize(tv_prf_edit_changeEmailWarning, STYLE_TV.ERROR);

		//setup interactive content;
		myData = dba.query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null);
		// With no stored row the fields stay empty and the curr values stay "", so any typed text
		// counts as a change in isUpdate.
		if(myData!=null){
			//show first and last name if their account is not verified
			if (myData.VERIFICATION == 0){
				lyt_name.setVisibility(View.VISIBLE);
				tv_prf_vallarel_name_info.setVisibility(View.VISIBLE);
			}
			//hide first and last name if their account is verified
			else{
				lyt_name.setVisibility(View.GONE);
				tv_prf_vallarel_name_info.setVisibility(View.GONE);
			}

			currFirstName = myData.FIRST_NAME;
			et_firstName.setText(currFirstName);
			currLastName = myData.LAST_NAME;
			et_lastName.setText(currLastName);

			currEmail = myData.EMAIL;
			et_email.setText(currEmail);
			//an existing email can only be edited after the security question is answered
			if ((currEmail == null) || currEmail.equalsIgnoreCase("")){
				isAllowedToEditEmail = true;
				et_email.setFocusableInTouchMode(true);
				et_email.setFocusable(true);
			}
			else{
				et_email.setClickable(true);
				et_email.setOnClickListener(this);
				et_email.setFocusableInTouchMode(false);
				et_email.setFocusable(false);

			}
		}



		// btn_done is not looked up in this class; the click is routed to the first branch of
		// onClick.
		btn_done.setOnClickListener(this);			

		return view;
	}

	private void refreshPP(){
	}

	@Override
	public void onClick(View v) {
		// isUpdate also turns null curr values into "" before comparing; e.g. stored first name
		// "Ana" with field text "ana" compares equal, so with the other fields unchanged the
		// fragment just closes without saving.
		if (v.equals(btn_done)){
			//check if any changes were made. Apply changes.
			if(isUpdate() || isUpdatePP()){

				boolean willBeDismissed = false;

				// When isValid fails, it has already shown the matching warnings, willBeDismissed
				// stays false and the form stays open for correction.
				if (isUpdate() && isValid()){

					String firstName = et_firstName.getText().toString();
					String lastName = et_lastName.getText().toString();
					String email = et_email.getText().toString();
					
					CtrlView_Social.editSkyProfile(view.getContext(), firstName, lastName, email);
					willBeDismissed = true;

				}


				if (willBeDismissed) dismiss();


			}
			else{
				dismiss();
			}
		}
		else if (v.equals(btn_secQuestion)){
			showLoginQADialog();
		}
		else if (v.equals(et_email) && !isAllowedToEditEmail){
			//once the security question is answered, make the email
			//field editable and show the keyboard
			IOnDialogDismissListener dismissListener = new IOnDialogDismissListener() {

				@Override
				public void onDismiss(Object obj) {
					isAllowedToEditEmail = true;
					et_email.setFocusable(true);
					et_email.setFocusableInTouchMode(true);
					et_email.requestFocus();
					// SHOW_FORCED opens the keyboard even though the focus came from code rather
					// than a user touch.
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
				}
			};

			Dlg_SecQuestion_Login dialog = new Dlg_SecQuestion_Login(dismissListener);
			dialog.show(getFragmentManager(), "");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns true unless all three fields match their loaded values ignoring case; the null-to-""
	 * step comes first so equalsIgnoreCase is never called on null.
	 */
	private boolean isUpdate(){
		boolean isUpdate = true;

		if (currEmail==null) currEmail = "";
		if (currFirstName==null) currFirstName = "";
		if (currLastName==null) currLastName = "";

		if (currEmail.equalsIgnoreCase(et_email.getText().toString())
				&& currFirstName.equalsIgnoreCase(et_firstName.getText().toString())
				&& currLastName.equalsIgnoreCase(et_lastName.getText().toString())){

			isUpdate = false;
		}
		return isUpdate;
	}

	private boolean isUpdatePP(){
		return !currPP.equalsIgnoreCase(tempPP) && !tempPP.equalsIgnoreCase("");
	}

	/**
	 * All warnings are hidden first and every field is checked without stopping early, so each
	 * empty field shows its own warning in one pass; e.g. empty email with last name "Lee" and a
	 * first name set shows only the email warning and returns false.
	 */
	private boolean isValid(){

		boolean isValid = true;

		tv_firstWarning.setVisibility(View.GONE);
		tv_lastWarning.setVisibility(View.GONE);
		tv_emailWarning.setVisibility(View.GONE);

		if (et_email.getText().toString()==null 
				|| et_email.getText().toString().equalsIgnoreCase("")){

			isValid  = false;
			tv_emailWarning.setVisibility(View.VISIBLE);
		}

		if (et_firstName.getText().toString()==null 
				|| et_firstName.getText().toString().equalsIgnoreCase("")){

			isValid = false;
			tv_firstWarning.setVisibility(View.VISIBLE);
		}

		if (et_lastName.getText().toString()==null 
				|| et_lastName.getText().toString().equalsIgnoreCase("")){
			isValid = false;
			tv_lastWarning.setVisibility(View.VISIBLE);
		}

		return isValid;
	}

	@Override
	public void onDismiss(final DialogInterface dialog){
		// Only when both checks report a change does the warning appear; the first button closes
		// just the warning and leaves this fragment open, the second closes the warning and then
		// completes the dismiss.
		if (isUpdate() && isUpdatePP()){
			dlgWarning = new DialogFragmentWarning();
			dlgWarning.show2Btn(getFragmentManager(), 
					getString(R.string.warning), 
					getString(R.string.prf_edit_warningclose), 
					getString(R.string.tidak), 
					new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dlgWarning.dismiss();											
				}
			}, 
			getString(R.string.ya), 
			new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dlgWarning.dismiss();
					// Qualified super is needed because plain super inside the anonymous listener
					// would refer to the listener's own superclass, not PopFrag.
					PF_Prf_VallarelEdit.super.onDismiss(dialog);
				}
			});
		}
		else{
			super.onDismiss(dialog);
		}

	}

	/**
	 * Opens the login security question first; when its dismiss listener fires, the
	 * change-question dialog is shown in its place.
	 */
	private void showLoginQADialog(){
		IOnDialogDismissListener dismissListener = new IOnDialogDismissListener(){
			@Override
			public void onDismiss(Object obj){
				Dlg_SecQuestion_Change dialog = new Dlg_SecQuestion_Change();
				dialog.show(getFragmentManager(), "");
			}
		};

		Dlg_SecQuestion_Login dialog = new Dlg_SecQuestion_Login(dismissListener);
		dialog.show(getFragmentManager(), "");
	}

}

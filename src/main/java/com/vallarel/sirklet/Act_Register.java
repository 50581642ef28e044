/*
 * Builds a form where a spinner picks a security question and its last entry opens a field for a
 * typed one, plus a field for the answer. The button runs validate, and only a passing form
 * becomes a RegisterData sent through LG_CtrlSend.register behind a loading dialog. Both send
 * callbacks post their work to the UI thread. The failure path dismisses the dialog and shows a
 * toast, while a reply hands the dialog to ClientRcv_Security.register. isCustomQuestion reads the
 * spinner's current position on each call, so selection, validation and sending always agree on
 * custom mode.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.loginregister.RegisterData;
import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Security;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc;
import com.vallarel.sirklet.core.connection.JSONString;
import com.vallarel.sirklet.form.ThemeManager.STYLE_BTN;
import com.vallarel.sirklet.form.ThemeManager.STYLE_ET;
import com.vallarel.sirklet.form.ThemeManager.STYLE_TV;
import com.vallarel.sirklet.itf.IConnectorRcvListener;
import com.vallarel.sirklet.support.LoadingDialog;
import com.vallarel.sirklet.view.HintEditText;

/**
 * Registers this device with a security question and its answer. The form is the layout of
 * Dlg_SecQuestion_Change: the last entry of the question array stands for a question typed by the
 * user. The reply is handled by ClientRcv_Security.register, which opens Reg_Done_Act on code 10.
 */
public class Act_Register extends Act_LoggedOff implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	private TextView 	tv_question, tv_customLabel, tv_customEmptyWarning, tv_answerLabel, tv_answerEmptyWarning, tv_answerWarning;
	private HintEditText 	et_custom, et_answer;
	private Spinner		spn_secQuestion;
	private String[]	questionList;
	private Button		btn_register;

	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		view = getLayoutInflater().inflate(R.layout.dlg_secquestion_change, null);

		tv_question = (TextView)view.findViewById(R.id.tv_question);
		sv.stylize(tv_question, STYLE_TV.DARK_S);

		// The custom slot is whichever position is last in the spinner's adapter, so reordering
		// this array changes which question is treated as typed.
		questionList = getResources().getStringArray(R.array.securityQuestion);
		spn_secQuestion = (Spinner)view.findViewById(R.id.spn_question);
		SirkletSpinnerAdapter adtQuestion = new SirkletSpinnerAdapter(this, R.layout.spinner_style, questionList);
		spn_secQuestion.setAdapter(adtQuestion);
		spn_secQuestion.setOnItemSelectedListener(this);

		tv_customLabel = (TextView)view.findViewById(R.id.tv_customLabel);
		sv.stylize(tv_customLabel, STYLE_TV.DARK_S);
		et_custom = (HintEditText)view.findViewById(R.id.et_custom);
		sv.stylize(et_custom, STYLE_ET.FLAT);
		et_custom.setFloatLabel(tv_customLabel);
		tv_customEmptyWarning = (TextView)view.findViewById(R.id.tv_customEmptyWarning);
		sv.stylize(tv_customEmptyWarning, STYLE_TV.ERROR);
		// The empty-field warnings start hidden, and only validate makes them visible again.
		tv_customEmptyWarning.setVisibility(View.GONE);

		tv_answerLabel = (TextView)view.findViewById(R.id.tv_answerLabel);
		sv.stylize(tv_answerLabel, STYLE_TV.DARK_S);
		et_answer = (HintEditText)view.findViewById(R.id.et_answer);
		sv.stylize(et_answer, STYLE_ET.FLAT);
		et_answer.setFloatLabel(tv_answerLabel);
		tv_answerEmptyWarning = (TextView)view.findViewById(R.id.tv_answerEmptyWarning);
		sv.stylize(tv_answerEmptyWarning, STYLE_TV.ERROR);
		tv_answerEmptyWarning.setVisibility(View.GONE);
		tv_answerWarning = (TextView)view.findViewById(R.id.tv_answerWarning);
		sv.stylize(tv_answerWarning, STYLE_TV.ERROR);

		btn_register = (Button)view.findViewById(R.id.btn_change);
		sv.stylize(btn_register, STYLE_BTN.PRIMARY_FLAT);
		// The layout's btn_change is reused as the register button, so its text is replaced with
		// the lanjut string.
		btn_register.setText(getText(R.string.lanjut));
		btn_register.setOnClickListener(this);

		loadingDialog = new LoadingDialog(this);
		// It cannot be cancelled by the user, so it stays up until one of the send callbacks, or
		// ClientRcv_Security.register, deals with it.
		loadingDialog.setCancelable(false);

		setContentView(view);
	}

	/**
	 * Both checks always run, so both warnings can show together. The answer is trimmed, as the
	 * login screen trims it.
	 */
	public boolean validate() {
		boolean valid = true;

		// Both warnings are reset first, so a field fixed since the last press loses its warning.
		tv_customEmptyWarning.setVisibility(View.GONE);
		tv_answerEmptyWarning.setVisibility(View.GONE);

		// Only the raw length is checked, so a typed question of spaces counts as filled, while
		// the answer below is trimmed before its check.
		if (isCustomQuestion() && et_custom.getText().length() == 0) {
			tv_customEmptyWarning.setVisibility(View.VISIBLE);
			valid = false;
		}

		if (et_answer.getText().toString().trim().length() == 0) {
			tv_answerEmptyWarning.setVisibility(View.VISIBLE);
			valid = false;
		}

		return valid;
	}

	private boolean isCustomQuestion() {
		// With five entries, count-1 is 4, so only position 4 is custom. With an empty adapter,
		// count-1 is -1, which equals the -1 a spinner reports when nothing is selected, so that
		// case also counts as custom.
		return spn_secQuestion.getSelectedItemPosition() == spn_secQuestion.getAdapter().getCount()-1;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The check ties the handler to this spinner, though it is the only one given this
		// listener here.
		if (parent.equals(spn_secQuestion)) {
			// the last entry lets the user type a custom question
			if (isCustomQuestion()) {
				tv_customLabel.setVisibility(View.VISIBLE);
				et_custom.setVisibility(View.VISIBLE);
			} else {
				tv_customLabel.setVisibility(View.GONE);
				et_custom.setVisibility(View.GONE);
			}
			// Changing the question clears a stale custom-question warning but leaves the answer
			// warning as it was.
			tv_customEmptyWarning.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_register)) {
			register();
		}
	}

	/**
	 * A listed question is sent as Ctrl_Svc.getQuestion gives it (the Indonesian text, whatever
	 * the screen's language); a custom one as typed.
	 */
	private void register() {
		if (validate()) {
			RegisterData registerData = new RegisterData();
			if (isCustomQuestion()) {
				// The typed question is sent as entered, without the trim the answer gets.
				registerData.Question = et_custom.getText().toString();
			} else {
				registerData.Question = Ctrl_Svc.getQuestion(this, spn_secQuestion.getSelectedItemPosition());
			}
			registerData.Answer = et_answer.getText().toString().trim();

			// The dialog is shown only after validation passes, so a rejected form never leaves it
			// open.
			loadingDialog.show();
			LG_CtrlSend.register(this, registerData, new IConnectorRcvListener() {

				@Override
				public void onConnectorRcvListener(Context context, final JSONString jsonString) {
					// Posted, so Reg_Done_Act opens after the main screen that LG_CtrlRcv.register
					// opens on this thread right after this listener returns.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ClientRcv_Security.register(Act_Register.this, jsonString, loadingDialog);
						}
					});
				}

				@Override
				public void onConnectorFailedListener(Context context) {
					// Posted to the UI thread, as the reply path is, because the dialog and the
					// toast are touched there.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							loadingDialog.dismiss();
							Toast.makeText(Act_Register.this, R.string.noConnection, Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
	}
}

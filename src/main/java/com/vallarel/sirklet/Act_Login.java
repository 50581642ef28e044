package com.vallarel.sirklet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.loginregister.LG_CtrlRcv;
import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.sirklet.core.connection.JSONString;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.itf.IConnectorRcvListener;
import com.vallarel.sirklet.support.LoadingDialog;
import com.vallarel.sirklet.view.HintEditText;

/**
 * Logs in on this device with the PIN checked on the front page and the answer to its security
 * question. The PIN and question come with the intent (ActionController.open_login); the form is
 * the layout of Dlg_SecQuestion_Login.
 */
public class Act_Login extends Act_LoggedOff implements View.OnClickListener {

	private String pin, question;

	private LoadingDialog loadingDialog;

	private TextView	tv_questionLabel, tv_question;
	private TextView	tv_answer, tv_answerWarning;
	private HintEditText	et_answer;
	private Button		btn_get_question, btn_fa, btn_next;
	private ProgressBar pb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vToolbar.setTitle(getString(R.string.dlg_secquestion_login_title));

		pin = getIntent().getStringExtra(ActionController.INTENT_KEY_PIN);
		question = getIntent().getStringExtra("question");

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelable(false);

		view = getLayoutInflater().inflate(R.layout.dlg_secquestion_login, null);

		tv_questionLabel = (TextView)view.findViewById(R.id.tv_questionLabel);
		sv.stylize(tv_questionLabel, ThemeManager.STYLE_TV.DARK_S);
		tv_question = (TextView)view.findViewById(R.id.tv_question);
		sv.stylize(tv_question, ThemeManager.STYLE_TV.DARK_P);
		tv_question.setText(question);
		tv_answer = (TextView)view.findViewById(R.id.tv_answer);
		sv.stylize(tv_answer, ThemeManager.STYLE_TV.DARK_S);
		et_answer = (HintEditText)view.findViewById(R.id.et_answer);
		sv.stylize(et_answer, ThemeManager.STYLE_ET.FLAT);
		et_answer.setFloatLabel(tv_answer);
		tv_answerWarning = (TextView)view.findViewById(R.id.tv_answerWarning);
		sv.stylize(tv_answerWarning, ThemeManager.STYLE_TV.ERROR);

		// The question came with the intent, so there is nothing to fetch.
		btn_get_question = (Button)view.findViewById(R.id.btn_get_question);
		btn_get_question.setVisibility(View.GONE);
		pb = (ProgressBar)view.findViewById(R.id.pb);
		pb.setVisibility(View.GONE);

		btn_fa = (Button)view.findViewById(R.id.btn_fa);
		sv.stylize(btn_fa, ThemeManager.STYLE_BTN.PRIMARY_FLAT);
		btn_fa.setOnClickListener(this);

		btn_next = (Button)view.findViewById(R.id.btn_next);
		sv.stylize(btn_next, ThemeManager.STYLE_BTN.PRIMARY_FLAT);
		btn_next.setOnClickListener(this);

		setContentView(view);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_fa)) {
			forgotAnswer();
		} else if (v.equals(btn_next)) {
			sendLoginData();
		}
	}

	/**
	 * Sends PIN, question and the trimmed answer. Code "10" hands over to LG_CtrlRcv.deviceLogin,
	 * which closes the loading dialog and opens the main screen; any other code shows the invalid
	 * answer toast.
	 */
	private void sendLoginData() {
		loadingDialog.show();
		LG_CtrlSend.deviceLogin(this, pin, question, et_answer.getText().toString().trim(),
			new IConnectorRcvListener() {

				@Override
				public void onConnectorRcvListener(Context context, JSONString jsonString) {
					if (jsonString.Code != null && jsonString.Code.equalsIgnoreCase("10")) {
						LG_CtrlRcv.deviceLogin(context, loadingDialog);
					} else {
						showToast(getText(R.string.warningInvalidAnswer).toString());
					}
				}

				@Override
				public void onConnectorFailedListener(Context context) {
					showToast(getText(R.string.noConnection).toString());
				}
			});
	}

	/**
	 * Asks the server to send the answer for this PIN to the account's email, as
	 * Dlg_SecQuestion_Login does.
	 */
	private void forgotAnswer() {
		loadingDialog.show();
		LG_CtrlSend.forgotPassword(this, pin, new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context, final JSONString jsonString) {
				if (jsonString.Code != null && jsonString.Code.equalsIgnoreCase("10")) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							loadingDialog.dismiss();
							DialogFragmentWarning dfw = new DialogFragmentWarning();
							dfw.show1Btn(getSupportFragmentManager(), getString(R.string.perhatian),
									(getString(R.string.warningSendEmailSuccess_Pre)+" "+jsonString.Text+
										"\n"+getString(R.string.warningSendEmailSuccess_Post)),
										getString(R.string.kembali), new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							});
						}
					});
				} else {
					showToast(getText(R.string.warningSendEmailFailed_notvalid).toString());
				}
			}

			@Override
			public void onConnectorFailedListener(Context context) {
				showToast(getText(R.string.dlg_secquestion_no_connection).toString());
			}
		});
	}

	/**
	 * Closes the loading dialog and shows msg; callable from any thread.
	 */
	private void showToast(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadingDialog.dismiss();
				Toast.makeText(Act_Login.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

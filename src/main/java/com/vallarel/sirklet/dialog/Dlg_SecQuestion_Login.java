/*
 * Runs a security-question login step inside a dialog: on creation it fetches the question tied to
 * the device PIN, then lets the user either submit an answer or ask for a reset email. Each
 * network call takes the PIN from ActionController.actionGetMyPIN and reports back through an
 * IConnectorRcvListener, whose results are posted to the UI thread with runOnUiThread before any
 * view is touched. A response Code of "10" counts as success on every path. The answer and forgot
 * buttons stay disabled until a question arrives, so login always sends the question that the
 * fetch returned.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.core.connection.JSONString;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.itf.IConnectorRcvListener;
import com.vallarel.sirklet.itf.IOnDialogDismissListener;
import com.vallarel.sirklet.support.LoadingDialog;
import com.vallarel.sirklet.view.HintEditText;

@TargetApi(15)
public class Dlg_SecQuestion_Login extends DlgFrag implements View.OnClickListener {
	/**
	 * Root view inflated in onCreateView; the callbacks use its context for toasts and for every
	 * network call.
	 */
	private View view;
	
	/**
	 * Called with an empty string once the answer is accepted, after this dialog has dismissed
	 * itself.
	 */
	private IOnDialogDismissListener dismissListener;
	
	/**
	 * Set only when a question fetch succeeds, and sent back unchanged with the answer at login.
	 */
	private String question;
	
	/**
	 * Made non-cancelable in onCreateView so it stays up during a request; every response path
	 * below dismisses it.
	 */
	private LoadingDialog loadingDialog;

	private TextView	tv_questionLabel, tv_question;
	private TextView	tv_answer, tv_answerWarning;
	private HintEditText	et_answer;
	private Button		btn_get_question, btn_fa, btn_next; 
	private ProgressBar pb;

	public Dlg_SecQuestion_Login(IOnDialogDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view 	= inflater.inflate(R.layout.dlg_secquestion_login, null);
		setTitle(getString(R.string.dlg_secquestion_login_title));

		loadingDialog = new LoadingDialog(view.getContext());
		loadingDialog.setCancelable(false);
		
		tv_questionLabel = (TextView)view.findViewById(R.id.tv_questionLabel);
		sv.stylize(tv_questionLabel, ThemeManager.STYLE_TV.DARK_S);
		tv_question = (TextView)view.findViewById(R.id.tv_question);
		sv.stylize(tv_question, ThemeManager.STYLE_TV.DARK_P);
		tv_answer = (TextView)view.findViewById(R.id.tv_answer);
		sv.stylize(tv_answer, ThemeManager.STYLE_TV.DARK_S);
		et_answer = (HintEditText)view.findViewById(R.id.et_answer);
		sv.stylize(et_answer, ThemeManager.STYLE_ET.FLAT);
		et_answer.setFloatLabel(tv_answer);
		tv_answerWarning = (TextView)view.findViewById(R.id.tv_answerWarning);
		sv.stylize(tv_answerWarning, ThemeManager.STYLE_TV.ERROR);
		
		btn_get_question = (Button)view.findViewById(R.id.btn_get_question);
		sv.stylize(btn_get_question, ThemeManager.STYLE_BTN.PRIMARY);
		btn_get_question.setOnClickListener(this);
		
		btn_fa = (Button)view.findViewById(R.id.btn_fa);
		sv.stylize(btn_fa, ThemeManager.STYLE_BTN.PRIMARY_FLAT);
		btn_fa.setOnClickListener(this);
		
		btn_next = (Button)view.findViewById(R.id.btn_next);
		sv.stylize(btn_next, ThemeManager.STYLE_BTN.PRIMARY_FLAT);
		btn_next.setOnClickListener(this);
		
		pb = (ProgressBar)view.findViewById(R.id.pb);
		
		// Starts the first fetch through the same click path as the retry button, so the first
		// load and a manual retry behave the same.
		btn_get_question.callOnClick();
		return view;
	}

	@Override
	public void onClick(View v) {
		// Views are compared with the stored button fields, so clicks from any other view are
		// ignored.
		if(v.equals(btn_get_question)) {
			getQuestion();
		} else if(v.equals(btn_fa)) {
			forgotAnswer();
		} else if(v.equals(btn_next)) {
			sendLoginData();
		}
	}

	private void getQuestion() {
		loadingDialog.show();
		// Hides the retry button and disables both actions while the request runs; each response
		// path then decides which of them come back.
		btn_get_question.setVisibility(View.GONE);
		pb.setVisibility(View.VISIBLE);
		btn_fa.setEnabled(false);
		btn_next.setEnabled(false);
		LG_CtrlSend.validatePin(view.getContext(), ActionController.actionGetMyPIN(view.getContext()), 
			new IConnectorRcvListener() {
				
				@Override
				public void onConnectorRcvListener(Context context, final JSONString jsonString) {
					// Only Code "10" is success; a null Code falls to the else branch instead of
					// throwing.
					if(jsonString.Code != null && jsonString.Code.equalsIgnoreCase("10")) {
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								loadingDialog.dismiss();
								btn_get_question.setVisibility(View.GONE);
								pb.setVisibility(View.GONE);
								btn_fa.setEnabled(true);
								btn_next.setEnabled(true);
								question = jsonString.Text;
								tv_question.setText(question);
							}
						});
					} else {
						// Any other code brings back the retry button but leaves answer and forgot
						// disabled, since no question is known yet.
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								loadingDialog.dismiss();
								btn_get_question.setVisibility(View.VISIBLE);
								pb.setVisibility(View.GONE);
							}
						});
					}
				}
				
				@Override
				public void onConnectorFailedListener(Context context) {
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							loadingDialog.dismiss();
							btn_get_question.setVisibility(View.VISIBLE);
							pb.setVisibility(View.GONE);
							// On a connection failure both actions are disabled again and a toast
							// explains why.
							btn_fa.setEnabled(false);
							btn_next.setEnabled(false);
							Toast.makeText(view.getContext(), getText(R.string.dlg_secquestion_no_connection).toString(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		);
	}

	private void forgotAnswer() {
		loadingDialog.show();
		
		// Asks the server to send a reset email for this PIN; the loading dialog stays up until
		// one of the four callbacks below dismisses it.
		LG_CtrlSend.forgotPassword(view.getContext(), ActionController.actionGetMyPIN(view.getContext()), new IConnectorRcvListener() {
			
			@Override
			public void onConnectorRcvListener(Context context, final JSONString jsonString) {
				if(jsonString.Code != null && jsonString.Code.equalsIgnoreCase("10")) {
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							loadingDialog.dismiss();
							
							View.OnClickListener btnListener = new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
								}
							};
							
							DialogFragmentWarning dfw = new DialogFragmentWarning();
							// The message is the pre text, a space, the server's Text, a newline
							// and the post text; for Text "x" that gives pre + " x\n" + post.
							dfw.show1Btn(getFragmentManager(), getString(R.string.perhatian), 
									(getString(R.string.warningSendEmailSuccess_Pre)+" "+jsonString.Text+
										"\n"+getString(R.string.warningSendEmailSuccess_Post)), 
										getString(R.string.kembali), btnListener);
						}
					});
				} else {
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							loadingDialog.dismiss();
							Toast.makeText(view.getContext(), 
									getText(R.string.warningSendEmailFailed_notvalid), 
									Toast.LENGTH_SHORT).show();
						}
					});
				}
				
			}
			
			@Override
			public void onConnectorFailedListener(Context context) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						loadingDialog.dismiss();
						Toast.makeText(view.getContext(), getText(R.string.dlg_secquestion_no_connection).toString(), Toast.LENGTH_SHORT).show();
					}
				});
			}
			
			// Forbidden and not-found responses get their own callbacks; forbidden shows the same
			// not-valid text as a non-"10" code, while not-found shows a separate message.
			@Override
			public void onConnectorForbiddenListener(Context context, ResponseData response) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						loadingDialog.dismiss();
						Toast.makeText(view.getContext(), 
								getText(R.string.warningSendEmailFailed_notvalid), 
								Toast.LENGTH_SHORT).show();
					}
				});
			}
			
			@Override
			public void onConnectorNotFoundListener(Context context, ResponseData response) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						loadingDialog.dismiss();
						Toast.makeText(view.getContext(), 
								getText(R.string.warningSendEmailFailed_notfound), 
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	private void sendLoginData() {
		loadingDialog.show();
		// Success closes this dialog and then notifies the caller; every other outcome only
		// dismisses the loading dialog and shows a toast through showErrorToast.
		IConnectorRcvListener loginListener = new IConnectorRcvListener() {
			
			@Override
			public void onConnectorRcvListener(Context context, final JSONString jsonString) {
				if(jsonString.Code != null && jsonString.Code.equalsIgnoreCase("10")) {
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							loadingDialog.dismiss();
							// The dialog is dismissed before the listener runs, so the caller
							// never sees it still open.
							dismiss();
							dismissListener.onDismiss("");
						}
					});
				} else {
					showErrorToast(getText(R.string.warningInvalidAnswer).toString()); 
				}
			}
			
			@Override
			public void onConnectorFailedListener(Context context) {
				showErrorToast(getText(R.string.noConnection).toString());
			}
		};
		// The answer is trimmed, so leading or trailing spaces typed by the user are not sent.
		LG_CtrlSend.deviceLogin(view.getContext(), ActionController.actionGetMyPIN(view.getContext()), question, et_answer.getText().toString().trim(), loginListener);
	}
	
	/**
	 * Also dismisses the loading dialog; can be called from any thread.
	 */
	private void showErrorToast(final String msg) {
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				loadingDialog.dismiss();
				Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

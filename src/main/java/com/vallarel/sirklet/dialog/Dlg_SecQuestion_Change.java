/*
 * Lets the user replace their security question and answer, either by picking one from a string
 * array or by typing a custom one when the spinner's last entry is chosen. onItemSelected shows or
 * hides the custom-question field, and the change button runs validate before changeQA sends both
 * values through LG_CtrlSend.changePassword. A non-cancelable loading dialog stays up until the
 * connector callback reports back. A reply with code "10" closes this dialog and shows a
 * confirmation; any other code, or a connection failure, shows a no-connection toast.
 */
package com.vallarel.sirklet.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.core.connection.JSONString;
import com.vallarel.sirklet.form.ThemeManager.STYLE_BTN;
import com.vallarel.sirklet.form.ThemeManager.STYLE_ET;
import com.vallarel.sirklet.form.ThemeManager.STYLE_TV;
import com.vallarel.sirklet.itf.IConnectorRcvListener;
import com.vallarel.sirklet.support.LoadingDialog;
import com.vallarel.sirklet.view.HintEditText;

public class Dlg_SecQuestion_Change extends DlgFrag implements OnItemSelectedListener, OnClickListener
{
	private TextView 	tv_question, tv_customLabel, tv_customEmptyWarning, tv_answerLabel, tv_answerEmptyWarning, tv_answerWarning;
	private HintEditText 	et_custom, et_answer;
	private Spinner		spn_secQuestion;
	/**
	 * The same array feeds the spinner adapter, so a spinner position can be used directly as an
	 * index into it.
	 */
	private String[]	questionList;
	private Button		btn_change;
	
	/**
	 * Made non-cancelable, so only the connector callbacks can close it.
	 */
	private LoadingDialog loadingDialog;
	
	
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.dlg_secquestion_change, null);
		setTitle(R.string.dlg_secquestion_change_title);
		
		tv_question = (TextView)view.findViewById(R.id.tv_question);
		sv.stylize(tv_question, STYLE_TV.DARK_S);
		
		questionList  = getResources().getStringArray(R.array.securityQuestion);
		spn_secQuestion = (Spinner)view.findViewById(R.id.spn_question);
		SirkletSpinnerAdapter adtQuestion = new SirkletSpinnerAdapter(view.getContext(), R.layout.spinner_style, questionList);
		spn_secQuestion.setAdapter(adtQuestion);
		spn_secQuestion.setOnItemSelectedListener(this);
		
		tv_customLabel = (TextView)view.findViewById(R.id.tv_customLabel);
		sv.stylize(tv_customLabel, STYLE_TV.DARK_S);
		et_custom = (HintEditText)view.findViewById(R.id.et_custom);
		sv.stylize(et_custom, STYLE_ET.FLAT);
		et_custom.setFloatLabel(tv_customLabel);
		tv_customEmptyWarning = (TextView)view.findViewById(R.id.tv_customEmptyWarning);
		sv.stylize(tv_customEmptyWarning, STYLE_TV.ERROR);
		// Warnings start hidden and are shown only by validate.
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
		
		btn_change = (Button)view.findViewById(R.id.btn_change);
		sv.stylize(btn_change, STYLE_BTN.PRIMARY_FLAT);
		btn_change.setOnClickListener(this);

		loadingDialog = new LoadingDialog(view.getContext());
		loadingDialog.setCancelable(false);
		
		return view;
	}
	
	
   public boolean validate()
	{
		// Warnings are hidden first, so messages from an earlier attempt do not linger after the
		// user fixes a field.
		boolean valid = true;

		tv_customEmptyWarning.setVisibility(View.GONE);
		tv_answerEmptyWarning.setVisibility(View.GONE);
		
		// The custom text is required only when the last entry is selected; with five questions
		// the count is 5 and the last position is 4.
		if(spn_secQuestion.getSelectedItemPosition() == spn_secQuestion.getAdapter().getCount()-1 && et_custom.getText().length() == 0)
		{
			tv_customEmptyWarning.setVisibility(View.VISIBLE);
			valid = false;
		}
		
		// There is no early return, so both warnings can show after one press.
		if(et_answer.getText().length() == 0)
		{
			tv_answerEmptyWarning.setVisibility(View.VISIBLE);
			valid = false;
		}
		
		return valid;
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		if(parent.equals(spn_secQuestion))
		{
			// the last entry lets the user type a custom question
			if(position == spn_secQuestion.getAdapter().getCount()-1)
			{
				tv_customLabel.setVisibility(View.VISIBLE);
				et_custom.setVisibility(View.VISIBLE);
				// A warning left over from the custom field is hidden on every switch, because the
				// field itself may now be gone.
				tv_customEmptyWarning.setVisibility(View.GONE);
			}
			else
			{
				tv_customLabel.setVisibility(View.GONE);
				et_custom.setVisibility(View.GONE);
				tv_customEmptyWarning.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
		
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v.equals(btn_change))
		{
			changeQA();
		}
	}
	
	private void changeQA()
	{
		if(validate())
		{
			String question ;
			// This is the same last-entry test as in validate and onItemSelected, so the typed
			// text is sent only when that field was visible.
			if(spn_secQuestion.getSelectedItemPosition() == spn_secQuestion.getAdapter().getCount()-1)
			{
				question = et_custom.getText().toString();
			}
			else
			{
				question = questionList[spn_secQuestion.getSelectedItemPosition()];
			}
			String answer = et_answer.getText().toString();
			
			// Shown before the request starts; every callback branch below dismisses it.
			loadingDialog.show();
			IConnectorRcvListener listener = new IConnectorRcvListener()
			{
				@Override
				public void onConnectorRcvListener(Context context, JSONString jsonString)
				{
					// Only code "10" counts as success; any other code falls through to the same
					// toast used for a connection failure.
					if(jsonString.Code.equalsIgnoreCase("10"))
					{
						// The callback may arrive off the main thread, so all view changes are
						// posted to the UI thread.
						getActivity().runOnUiThread(new Runnable() 
						{
							@Override
							public void run()
							{
								loadingDialog.dismiss();
								// This dialog is closed before the confirmation is shown through
								// the fragment manager.
								Dlg_SecQuestion_Change.this.dismiss();

								DialogFragmentWarning dialog = new DialogFragmentWarning();
								dialog.show1Btn(
										getFragmentManager(),
										getString(R.string.warning),
										getString(R.string.dlg_secquestion_qa_changed),
										getString(R.string.close),
										new OnClickListener()
										{
											@Override
											public void onClick(View v) 
											{
												
											}
										});
							}
						});
					}
					else
					{
						getActivity().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								loadingDialog.dismiss();
								Toast.makeText(view.getContext(), R.string.noConnection, Toast.LENGTH_LONG).show();
							}
						});
					}
				}
				@Override
				public void onConnectorFailedListener(Context context) 
				{
					// A failed connection is reported with the same toast as an unexpected reply
					// code.
					getActivity().runOnUiThread(new Runnable() 
					{
						@Override
						public void run()
						{
							loadingDialog.dismiss();
							Toast.makeText(view.getContext(), R.string.noConnection, Toast.LENGTH_LONG).show();
						}
					});
				}
			};
			// The chosen question and the answer are passed here, and the reply is delivered to
			// the listener built above.
			LG_CtrlSend.changePassword(view.getContext(), question, answer, listener);
		}
		
	}
}

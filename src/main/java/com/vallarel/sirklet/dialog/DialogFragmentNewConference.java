/*
 * Asks for a conference topic title and, once one is entered, closes and opens the conference
 * member screen. The label, input and button come from the shared backup layout and are relabelled
 * here. onClick only checks that the field is not empty.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;

@TargetApi(Build.VERSION_CODES.DONUT)
public class DialogFragmentNewConference extends SirkletDialogFragment implements View.OnClickListener
{
    private TextView textView;
    private EditText editTxt;
    private Button btn;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
    	// Reuses the backup layout, so every text on it is replaced below.
    	view = getView(R.layout.dialog_fragment_backup);
		Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources()));
        textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(R.string.topikChatConference);
        editTxt = (EditText) view.findViewById(R.id.editText);
        editTxt.setInputType(InputType.TYPE_CLASS_TEXT);
        editTxt.setHint(R.string.judulTopikConference);
        btn = (Button) view.findViewById(R.id.btn);
        btn.setText(R.string.buatTopik);
        btn.setOnClickListener(this);
        return dialog;
    }
    private void createConference()
    {
    	// Dismissed before the next screen opens; the call passes 0 and not the typed title.
    	dismiss();
    	ActionController.open_ConferenceMember(view.getContext(),0);
    }
	@Override
	public void onClick(View arg0)
	{
		if(arg0.equals(btn))
		{
			// Only an exactly empty string is rejected, so a title made of spaces passes.
			if(editTxt.getText().toString().equalsIgnoreCase(""))
			{
				Toast.makeText(view.getContext(), view.getContext().getText(R.string.warningNamaTopik), Toast.LENGTH_SHORT).show();
			}
			else
			{
				createConference();
			}
		}
	}
}

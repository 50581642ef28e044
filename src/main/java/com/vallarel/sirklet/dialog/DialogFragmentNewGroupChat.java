/*
 * Creates a new group chat topic or renames an existing one, depending on the KEY_ISNEWGROUP
 * argument. KEY_ID holds either the id handed to createGroupTopic or the id of the topic row to
 * edit. onCreateView builds the view from the backup layout. When the button is pressed with a
 * non-empty entry, the text goes to the group controller, then the field is cleared and the dialog
 * closes.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.LoadingDialog;
import com.vallarel.sirklet.view.HintEditText;

@TargetApi(Build.VERSION_CODES.DONUT)

public class DialogFragmentNewGroupChat extends DlgFrag implements View.OnClickListener
{
	/**
	 * Argument keys read in onCreateView; the caller must supply arguments, because getArguments
	 * is used without a null check.
	 */
	public static String KEY_ID = "keyId";
	public static String KEY_ISNEWGROUP = "keyIsNewGroup";

	private View view;
	private Context context;
	
	private TextView tvFileName;
	private HintEditText editText;
    private Button btn;
    private LoadingDialog loadingDialog;
    
    private int id; //id bisa dapat dari RecipientId atau GrpTopID
    private boolean isNewTopic;
    
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.dialog_fragment_backup, null);
		
		// With no arguments this line throws, and a missing KEY_ID yields 0.
		id=this.getArguments().getInt(KEY_ID);
		isNewTopic = this.getArguments().getBoolean(KEY_ISNEWGROUP);
		context = view.getContext();
		
        tvFileName = (TextView) view.findViewById(R.id.tvFileName);
        sv.stylize(tvFileName,ThemeManager.STYLE_TV.DARK_S);
        editText = (HintEditText) view.findViewById(R.id.editText);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        sv.stylize(editText,ThemeManager.STYLE_ET.FLAT);
        editText.setFloatLabel(tvFileName);
        btn = (Button) view.findViewById(R.id.btn);
        sv.stylize(btn,ThemeManager.STYLE_BTN.PRIMARY_FLAT);
        btn.setOnClickListener(this);
		
		if(isNewTopic)
		{
			setTitle(R.string.topikBaru);
			tvFileName.setText(R.string.judulTopikBaru);
			editText.setHint(R.string.judulTopikBaru);
			btn.setText(R.string.buatTopik);
		}
		else
		{
			DBAccess dba = new DBAccess(context);
			// Edit mode needs the topic row to exist, because its TITLE is read right away to
			// prefill the field.
			Grp_Topic topic = dba.query_byID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), id);
			
			setTitle(R.string.ubahTopik);
			tvFileName.setText(R.string.ubahTopik);
			editText.setHint(R.string.ubahTopik);
			editText.setText(topic.TITLE);
			btn.setText(R.string.ubahTopik);
		}
		
		loadingDialog = new LoadingDialog(getActivity());
		
		return view;
	}
	
	private void createGroupChat()
	{
    	Bundle bundle = new Bundle();
    	bundle.clear();
    	// The same id goes to both calls, and what it refers to depends on the mode.
    	if(isNewTopic)
    	{
	    	CtrlView_Group.createGroupTopic(context, id, editText.getText().toString());
    	}
    	else
    	{
    		CtrlView_Group.editGroupTopic(context, id, editText.getText().toString());
    	}
	}

	@Override
	public void onClick(View arg0)
	{
		if(arg0.equals(btn))
		{
			// Only an exactly empty string is rejected.
			if(editText.getText().toString().equalsIgnoreCase(""))
			{
				Toast.makeText(view.getContext(), view.getContext().getText(R.string.masukkanNamaTopik), Toast.LENGTH_SHORT).show();
			}
			else
			{
				createGroupChat();
				// The field is cleared only after its text has been passed on, and then the dialog
				// is dismissed.
				editText.setText("");
				dismiss();
			}
		}
	}
}

/*
 * Renames a contact group kept in the local database. The group's local ID is read from the
 * arguments as a String and parsed. When the group row is found, its name is put in the edit field
 * and the button saves a non-empty name through CtrlView_Social.updateGroupContact and then
 * dismisses. When no row matches the ID, the button gets no listener and pressing it does nothing.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frnd_Group;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Group;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.view.HintEditText;

@TargetApi(4)
public class DialogFragmentRenameGroupContact extends DlgFrag {
	
	public static String KEY_ID = "keyId";
	
	private View view;
	private Context context;
	
	private TextView tvInfo;
	private HintEditText editText;
	private Button btn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = getActivity().getLayoutInflater().
				inflate(R.layout.dialog_fragment_rename_group_contact, null);
		context = view.getContext();
		
		setTitle(R.string.renameGroupContactTitle);
		
		tvInfo = (TextView) view.findViewById(R.id.tvInfo);
		sv.stylize(tvInfo, ThemeManager.STYLE_TV.DARK_S);
		
		editText = (HintEditText) view.findViewById(R.id.editText);
		sv.stylize(editText, ThemeManager.STYLE_ET.FLAT);
		editText.setFloatLabel(tvInfo);
		
		// setFilters replaces any filters already on the field, and TextView also runs them on
		// setText, so a stored name of 25 characters is shown cut to its first 20.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(20);
		editText.setFilters(FilterArray); // limit nama group max 20 char
		
		btn = (Button) view.findViewById(R.id.btn);
		sv.stylize(btn, ThemeManager.STYLE_BTN.PRIMARY_FLAT);
		
		// Final so the click listener can capture it; a non-numeric value under KEY_ID makes
		// parseInt throw NumberFormatException.
		final int localGroupId = Integer.parseInt(getArguments().
				getString(KEY_ID));
		
		Frnd_Group group = new DBAccess(context).
			query_byID(Frnd_Group.class, new Tbl_Frnd_Group().getUri(),localGroupId);
		
		if(group != null) {
			
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setText(group.GROUP_NAME);
			
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// toast kalau isi GroupName masih kosong
					if(editText.getText().toString().equalsIgnoreCase("")) {
						Toast.makeText(context, 
								context.getText(R.string.warningMasukkanNamaGrup), 
								Toast.LENGTH_SHORT).show();
					} else {
						// The typed text is saved as it is, without trimming, once it is not
						// empty.
						CtrlView_Social.updateGroupContact(context, localGroupId, 
								editText.getText().toString());
						dismiss();
					}
				}
			});
		}
		
		return view;
	}

}

/*
 * Lets the user rename a backup file kept in the app's files directory. The backup date and
 * current name arrive as arguments and fill the title and the edit field. On the button press the
 * typed name is checked, the keyboard is hidden and <old name>.bc is renamed to <new name>.bc.
 * After the rename the dialog closes and the listener passed to the constructor, if there is one,
 * gets onDismiss(null).
 */
package com.vallarel.sirklet.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.itf.IOnDialogDismissListener;

import java.io.File;

@TargetApi(4)
public class DialogFragmentRenameBackup extends DlgFrag implements View.OnClickListener {
	
	public static String KEY_FILENAME = "keyFileName", KEY_BACKUP_DATE = "keyBackupDate";
	
	private View view;
	private IOnDialogDismissListener listener;
	private Context context;
	private String backupDate, fileName;
	
	private TextView tvFileName;
	private EditText editText;
	private Button btn;
	
	/**
	 * The listener lives only in this field, so a dialog made through the no-arg constructor, as
	 * the system does when it recreates fragments, skips the callback.
	 */
	public DialogFragmentRenameBackup(IOnDialogDismissListener listener) {
		this.listener = listener;
	}
	
	public DialogFragmentRenameBackup() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = getActivity().getLayoutInflater().
				inflate(R.layout.dialog_fragment_backup, null);	
		
		Bundle bundle = getArguments();
		backupDate = bundle.getString(KEY_BACKUP_DATE);
		fileName = bundle.getString(KEY_FILENAME);
		
		setTitle(backupDate);
		
		context = view.getContext();
		
		tvFileName = (TextView) view.findViewById(R.id.tvFileName);
		sv.stylize(tvFileName, ThemeManager.STYLE_TV.DARK_P);
		
		editText = (EditText) view.findViewById(R.id.editText);
		sv.stylize(editText, ThemeManager.STYLE_ET.FLAT);
		editText.setHint(R.string.namaFile);
		editText.setText(fileName);
		
		btn = (Button) view.findViewById(R.id.btn);
		sv.stylize(btn, ThemeManager.STYLE_BTN.PRIMARY_FLAT);
		btn.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		if(v.equals(btn)) {
			
			// Only an exactly empty field is refused; a name made of spaces passes this check.
			if(editText.getText().toString().equals("")) {
				Toast.makeText(context, 
						getString(R.string.insertFileName), 
						Toast.LENGTH_SHORT).show();
			} else {
				InputMethodManager imm = (InputMethodManager)view.getContext().
		        		getSystemService(Context.INPUT_METHOD_SERVICE);
		 		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

		 		File file, newFile;
		 		file = new File(view.getContext().getFilesDir(), 
		 				fileName + ".bc");
		 		newFile = new File(view.getContext().getFilesDir(),
		 				editText.getText().toString() + ".bc");
		 		// Refuses a name already used by another file: renaming backup1 to backup2 while
		 		// backup2.bc exists shows the toast and keeps the dialog open. Keeping the same
		 		// name passes because both File objects are equal.
		 		if(newFile.exists() && !newFile.equals(file)) {
		 			Toast.makeText(context, 
		 					getString(R.string.insertFileName), 
		 					Toast.LENGTH_SHORT).show();
		 			return;
		 		}
		 		// The boolean result of renameTo is not checked; the dialog closes and the
		 		// listener is called either way.
		 		file.renameTo(newFile);
		 		
		 		dismiss();
		 		if(listener != null) {
		 			listener.onDismiss(null);
		 		}
			}
		}
	}

}

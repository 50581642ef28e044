/*
 * Lists the backup files in the app's private files directory whose names end in ".bc". Each row
 * shows the name without the extension and the first line of the file. The adapter's row callbacks
 * send rename and delete requests to dialogs. After the rename dialog is dismissed, or after a
 * confirmed delete removes the file, setBackupList rereads the directory and replaces the list.
 * Tapping a row opens a detail dialog for that entry's name, so the field list and the adapter's
 * rows must stay in the same order.
 */
package com.vallarel.sirklet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallarel.sirklet.dialog.DialogFragmentRenameBackup;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.dialog.PF_Chat_View_Backup_Detail;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.itf.IOnDialogDismissListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Chat_View_Backup_Act extends Act_LoggedOn implements AdapterView.OnItemClickListener {
	private ListView list;
	private ViewBackupAdapter adapter;
	/**
	 * Rebuilt from disk by every setBackupList call; onItemClick indexes it by list position, so
	 * it must match what was last passed to the adapter.
	 */
	private ArrayList<ViewBackupObject> viewBackupObject;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		view = getLayoutInflater().inflate(R.layout.chat_view_backup_act, null);
		
		list = (ListView) view.findViewById(R.id.listRestore);
		sv.stylize(list, ThemeManager.STYLE_VG.SUBCONTENT);
		list.setOnItemClickListener(this);
		list.setDivider(sv.getDynamicIcon("dicon_divider"));
		
		// Rows report rename and delete through this listener, which forwards to do_actionRename
		// and do_actionDelete.
		adapter = new ViewBackupAdapter(view.getContext(),new IOnBackupSelectListener() {
			@Override
			public void actionRename ( String fileName , String tglBackup ) {
				do_actionRename( fileName , tglBackup );
			}
			@Override
			public void actionDelete ( String fileName ) {
				do_actionDelete( fileName );
			}
		});
		list.setAdapter(adapter);

		// The adapter must already exist here, because setBackupList ends by calling
		// adapter.refreshList.
		setBackupList();
				
		setContentView(view);
	}
	/**
	 * A fresh list is built on every call, so entries for deleted or renamed files disappear
	 * instead of piling up.
	 */
	private void setBackupList(){
		this.viewBackupObject = new ArrayList<ViewBackupObject>();
		
		String[] fileName = fileList();
		
		for(int i = 0; i < fileName.length; i++){
			if(fileName[i].endsWith(".bc")){
				try {
					FileInputStream file=openFileInput(fileName[i]);
					InputStreamReader in=new InputStreamReader(file);
					BufferedReader br=new BufferedReader(in);
					// If readLine throws, tgl stays the empty string; for an empty file readLine
					// returns null, so the shown date can be null.
					String tgl = "";
					try {
						tgl = br.readLine();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// Strips the three-character extension, e.g. "chat1.bc" of length 8 becomes
					// substring(0, 5), "chat1".
					this.viewBackupObject.add(new ViewBackupObject(fileName[i].substring(0,fileName[i].length()-".bc".length()), tgl ));
				} catch (FileNotFoundException e) {
					// A file that cannot be opened is skipped, so it never appears in the list.
					e.printStackTrace();
				}
				
			}
		}
		
		adapter.refreshList(this.viewBackupObject);
	}
	/**
	 * selectedFileName is the name without ".bc"; the dialog gets it and the date through its
	 * arguments, and the list is reread once the dialog is dismissed.
	 */
	public void do_actionRename( final String selectedFileName , final String selectedDate ){
		DialogFragmentRenameBackup dialog = new DialogFragmentRenameBackup(new IOnDialogDismissListener() {
			@Override
			public void onDismiss(Object o) {
				setBackupList();
			}
		});
		Bundle args = new Bundle();
		args.putString( DialogFragmentRenameBackup.KEY_BACKUP_DATE , selectedDate );
		args.putString( DialogFragmentRenameBackup.KEY_FILENAME , selectedFileName );
		dialog.setArguments(args);
		dialog.show( getSupportFragmentManager() , "" );
	}
	public void do_actionDelete( final String selectedFileName ) {
		DialogFragmentWarning dialog = new DialogFragmentWarning();
		dialog.show2Btn( getSupportFragmentManager(), getString(R.string.perhatian), getString(R.string.apakahAndaInginMenghapusFileBackup), getString(R.string.ya), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extension is added back because the list holds stripped names: "chat1"
				// becomes "chat1.bc" inside getFilesDir().
				File file = new File( getFilesDir() , selectedFileName + ".bc" );
				file.delete();
				setBackupList();
			}
		}, getString(R.string.tidak), new View.OnClickListener() {
			// The "no" button has an empty handler, so neither the file nor the list is touched.
			@Override
			public void onClick(View v) {
			}
		});	
	}
	@Override
	public void onItemClick(AdapterView<?> oAdapterView, View oView, int iPosition, long lID) {
		// Reacts only to clicks coming from the backup list.
		if(oAdapterView.equals(list)){
			// The list has no header views, so the click position maps straight onto
			// viewBackupObject.
			PF_Chat_View_Backup_Detail pf_detail = new PF_Chat_View_Backup_Detail(viewBackupObject.get(iPosition).getFileName());
		    pf_detail.show( this.getSupportFragmentManager() , "" );
		}
	}
}

/*
 * Shows a saved chat backup in a popup: the file name becomes the title, the file's first line is
 * shown as the backup date, and the lines after the second are shown as the text. The file is read
 * once, in onCreateView, through getFileContent.
 */
package com.vallarel.sirklet.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.ThemeManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class PF_Chat_View_Backup_Detail extends PopFrag implements AdapterView.OnItemClickListener {

	private View view;
	
	private TextView tvBackupDate, tvContentBackup;
	private String fileName;
	
	private Context mContext;
	
	public PF_Chat_View_Backup_Detail(String fileName){
		this.fileName=fileName;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pf_chat_view_backup_detail, null);
		mContext = inflater.getContext();
		
		setTitle(fileName);
		
		tvBackupDate = (TextView)view.findViewById(R.id.tvBackupDate);
		sv.stylize(tvBackupDate, ThemeManager.STYLE_TV.DARK_S);
		tvContentBackup =  (TextView)view.findViewById(R.id.tvContentBackup);
		sv.stylize(tvContentBackup, ThemeManager.STYLE_TV.DARK_P);
		
		// Index 0 holds the date and index 1 the joined content; both are empty strings if the
		// file can't be opened.
		String[] content = getFileContent(fileName);
		tvBackupDate.setText(getString(R.string.backup_date)+" : "+content[0]);
		tvContentBackup.setText(content[1]);
		
		return view;
	}
	
	// Backup file layout: first line is the backup date, second line is skipped, the rest is the content
	private String[] getFileContent(String fileName){
		FileInputStream file;
		String data, content = "", backupDate = "";
		try {
			// The file is read from the app's private storage with ".bc" appended, so a name of
			// "chat1" opens "chat1.bc".
			file = mContext.openFileInput(fileName+".bc");
			InputStreamReader in = new InputStreamReader(file);
			BufferedReader br = new BufferedReader(in);
			try {
				backupDate = br.readLine();
				br.readLine();
				data = br.readLine();
				// Lines are joined with "\n"; for lines D, X, a, b the result is {D, "a\nb"}.
				// Empty lines before the first non-empty content line are dropped, because content
				// is still empty when they arrive.
				while(data!=null){
					if(content.equalsIgnoreCase("")){
						content = data;
					} else {
						content = content+"\n"+data;
					}
					data = br.readLine();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		return new String[] {backupDate, content};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}

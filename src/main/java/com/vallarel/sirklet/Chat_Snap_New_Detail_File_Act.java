/*
 * Body for a file snap. It reads the file name passed as the "URL" extra and shows it with its
 * extension below the shared pickers. On send it returns the name with type 2 and the chosen
 * duration and expiry to the calling activity.
 */
package com.vallarel.sirklet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.form.ThemeManager;

public class Chat_Snap_New_Detail_File_Act extends Chat_Snap_New_Detail {

    private TextView tvFileName;
    private ImageView ivFile;
    private String file_name;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // With lyt_content as root, the inflater attaches the layout and returns lyt_content, so
        // view now points there and the lookups below search the file body.
        view = getLayoutInflater().inflate(R.layout.chat_snap_new_detail_file, lyt_content);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            file_name = extras.getString("URL");
        }

        ivFile = (ImageView) view.findViewById(R.id.ivFile);
        ivFile.setImageDrawable(sv.getDynamicIcon("dicon_file"));

        tvFileName = (TextView) view.findViewById(R.id.tvFileName);
        refreshFileName();
        sv.stylize(tvFileName, ThemeManager.STYLE_TV.DARK_S);

        ic_snap.setImageDrawable(sv.getDynamicIcon("dicon_file"));
        tv_title.setText(R.string.wizper_type_file);
	}

    private void refreshFileName() {
        // The format shown is the text after the last dot: "report.v2.pdf" gives "pdf", and a name
        // with no dot shows the whole name.
        String arr[] = file_name.split("\\.");
        tvFileName.setText(getText(R.string.fileName)+" " +
                                file_name+"\n" +
                                getText(R.string.format)+" " +
                                arr[arr.length-1]);
    }

    @Override
    protected View.OnClickListener getSendListener() {
		View.OnClickListener ocl = new View.OnClickListener() {
			@Override public void onClick(View v) {

				boolean isSuccess = false;

                String sendText = "";
                String fileName = "";
                int duration    = selectedDuration;
                // selectedExp is multiplied by 60 and truncated, so 1.5 becomes 90 and 24 becomes
                // 1440.
                int exp         = (int) (selectedExp*60);

				if (duration == 0) {
					Toast.makeText(view.getContext(), getText(R.string.warningSelectDuration), Toast.LENGTH_SHORT).show();
				} else {
					isSuccess = true;
					fileName = file_name;
				}

				if (isSuccess) {
					Bundle extras = new Bundle();
					extras.putString("Text", sendText);
					extras.putString("Filename", fileName);
					extras.putInt("Type", 2);
					extras.putInt("Duration", duration);
					extras.putInt("Expired", exp);
					// The result carries empty text, the file name, type 2 and both values, and
					// then the activity closes.
					setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(extras));
					finish();
				}
			}
		};
		return ocl;
	}

}

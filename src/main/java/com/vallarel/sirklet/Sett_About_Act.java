/*
 * Builds the about screen: applies the action bar theme, inflates the layout through the inherited
 * getView, fills its text views and then sets the layout as the content.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.view.EmoTextView;

@TargetApi(3)
public class Sett_About_Act extends Act_LoggedOn {
	// Views
	private TextView tvNamaApp;
	private TextView tvVersi;
	private TextView tvDate;
	private EmoTextView tvWebsite;
	private TextView tvCopyright;
	private TextView tvBelowCopyright;
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		// The theme is applied before the layout is inflated and shown.
		ActionBarController.setUpTheme(this);
		
		view = getView(R.layout.sett_about_act);
		
		// Get Object From Form
		tvNamaApp = (TextView) view.findViewById(R.id.tvNamaApp);
		tvNamaApp.setText("SIRKLET");
		
		tvVersi = (TextView) view.findViewById(R.id.versi);
		// The version is read at run time through Ctrl_General, while the other texts are fixed
		// strings.
		tvVersi.setText(Ctrl_General.GetAppVersion(this));
		
		tvDate = (TextView) view.findViewById(R.id.tvDate);
		tvDate.setText("August 1 2013");
		
		tvWebsite = (EmoTextView) view.findViewById(R.id.tvWebsite);
		tvWebsite.setText("http://examplestudio.example");
		
		tvCopyright = (TextView) view.findViewById(R.id.tvCopyright);
		tvCopyright.setText("Copyright \u00a9 2013 Example Studio");
		
		tvBelowCopyright = (TextView) view.findViewById(R.id.tvBelowCopyright);
		tvBelowCopyright.setText("All Rights Reserved");
		
		// The content is set only after every text view has been filled.
		setContentView(view);
	}
}

/*
 * Full-screen notice shown without a logged-on session, filled from the launching intent's extras.
 * When isUpdateModule is true the single button opens the app's store page; otherwise it exits the
 * app. The UPDATE_MODULE text is also kept in the static msg for getMsg.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class Act_UpdateScreen extends Act_LoggedOff {

	/**
	 * onCreate reads the literal keys "updateMessage" and "isUpdateModule", not IS_UPDATE or
	 * MESSAGE.
	 */
	public static String IS_UPDATE = "isUpdate";
	public static String MESSAGE = "message";
	public static String UPDATE_MODULE = "updateModule";
	
	private static TextView tv1;
	private static TextView tv2;
	
	/**
	 * Static, so it keeps the last shown value after the screen closes; a launch without extras
	 * leaves it unchanged.
	 */
	public static String msg = "";
	
	private Button btnExit;
	private boolean isUpdate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpTheme(this);
		setToolbarVisibility(View.GONE);
		view = getLayoutInflater().inflate(R.layout.container_update_version, null);
		tv1 = (TextView) view.findViewById(R.id.textView1);
		tv2 = (TextView) view.findViewById(R.id.textView2);
		
		btnExit = (Button) view.findViewById(R.id.btnExit);
		
		Bundle b = getIntent().getExtras();
		// With no extras, isUpdate stays false, so the button exits and the texts keep their
		// layout defaults.
		if (b != null){
			msg = b.getString(UPDATE_MODULE);
			tv1.setText(b.getString("updateMessage"));
			tv2.setText(b.getString(UPDATE_MODULE));
			isUpdate = b.getBoolean("isUpdateModule", false);
		}
		
		if(isUpdate){
			btnExit.setText(R.string.update);
			btnExit.setOnClickListener(new View.OnClickListener() {
		         @Override
		         public void onClick(View v) {
		             final String appPackageName = getPackageName();
		             try {
		                 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		             } catch (ActivityNotFoundException anfe) {
		                 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		             }
		         }
		     });
		}else{
			btnExit.setText(R.string.keluar);
			btnExit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActionController.exit(v.getContext());
				}
			});
		}
		
		setContentView(view);
	}
	
	public static String getMsg() {
		return msg;
	}
}

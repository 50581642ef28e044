/*
 * Shows a modal spinner dialog with no title and a fully transparent window background. Its
 * progress bar comes from the loading_dialog layout and is styled through SetupView.
 */
package com.vallarel.sirklet.support;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

public class LoadingDialog extends Dialog{
	private View view;
	private ProgressBar pb;
	public LoadingDialog(Context arg0) {
		
		super(arg0);
		view=View.inflate(arg0, R.layout.loading_dialog, null);
		// The window feature must be requested before setContentView, which is why this comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		pb=(ProgressBar)view.findViewById(R.id.pb);
		
		SetupView sv=new SetupView(arg0);
		sv.stylize(pb, ThemeManager.STYLE_PB.DEFAULT);
		
		this.setContentView(view);
	}

	

}

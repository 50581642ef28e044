/*
 * Shows a thread, loaded by the "threadID" intent extra, together with its breadcrumb, category
 * slider and header, and lets the logged-on user send a written report about it. The thread's
 * CATSUB_ID is used to load its sub-category, which drives the slider. Send starts an AsyncTask
 * that shows a loading dialog, calls CtrlView_Forum.reportThread with the thread id and the report
 * text, then dismisses the dialog and closes the screen. An options-menu entry opens the thread
 * owner's timeline.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.db.model.Frm_CatSub;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.support.LoadingDialog;
import com.vallarel.sirklet.view.EmoEditText;
import com.vallarel.sirklet.view.Frm_Breadcrumb;
import com.vallarel.sirklet.view.Frm_Thread_Header;
import com.vallarel.sirklet.view.SliderCatSub;

public class Frm_ThreadReport_Act extends Act_LoggedOn implements View.OnClickListener {

	/**
	 * Created in onCreate and shared with Async, which shows it before the report and dismisses it
	 * afterwards.
	 */
	private LoadingDialog		loadingDialog;

	private SliderCatSub 		slider;
	private Frm_Breadcrumb 		breadcrumb;

	private Frm_Thread_Header	header;

	private EmoEditText		et_report;
	private Button			send;

	/**
	 * Stays 0 when the activity is started without extras.
	 */
	private int				threadId;
	private Frm_Thread		thread;
	private Frm_CatSub		catSub;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);

		this.view = this.getView(R.layout.frm_threadreport_act);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
			this.threadId = bundle.getInt("threadID");

		this.thread = this.dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), this.threadId);
		this.catSub = null;
		// The sub-category can only be looked up through a loaded thread, so catSub stays null
		// when no thread row matched threadId.
		if (this.thread != null)
			this.catSub = this.dba.query_byID(Frm_CatSub.class, new Tbl_Frm_CatSub().getUri(), this.thread.CATSUB_ID);

		// --------------------------------------------------
		// SETTING UP BREADCRUMB
		// --------------------------------------------------

		this.breadcrumb = (Frm_Breadcrumb) this.view.findViewById(R.id.breadcrumb);
		this.breadcrumb.setForThread(this.sv, this.threadId);

		// --------------------------------------------------
		// GROUP UPPER
		// --------------------------------------------------
		this.slider = (SliderCatSub) this.view.findViewById(R.id.slider);
		// The slider is only filled when a sub-category was found; otherwise it is left in its
		// layout state.
		if (this.catSub != null)
			this.slider.show(this, this.catSub.FORUMCAT_ID);

		this.header = (Frm_Thread_Header) this.view.findViewById(R.id.header);
		// Receives the thread exactly as loaded, which may be null when no row matched.
		this.header.setAttr(this, this.thread, false);

		// --------------------------------------------------
		// GROUP LOWER
		// --------------------------------------------------
		this.et_report = (EmoEditText) this.view.findViewById(R.id.etReport);

		this.send = (Button) this.view.findViewById(R.id.btnSend);
		this.send.setOnClickListener(this);

		this.loadingDialog = new LoadingDialog(this);

		this.setContentView(this.view);
	}

	public void onResume() {
		super.onResume();
	}

	public void onStop() {
		super.onStop();
	}



	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuItem om_terrace = menu.add(this.getString(R.string.menuShowThreadOwnerProfile));
		om_terrace.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				// Opens the timeline for the thread's PID; returning false leaves the click
				// unconsumed.
				ActionController.open_Trc_Timeline_Act(Frm_ThreadReport_Act.this, Frm_ThreadReport_Act.this.thread.PID);
				return false;
			}
		});
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		MenuItem om_terrace = menu.add(this.getString(R.string.menuShowThreadOwnerProfile));
		om_terrace.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				ActionController.open_Trc_Timeline_Act(Frm_ThreadReport_Act.this, Frm_ThreadReport_Act.this.thread.PID);
				return false;
			}
		});
		return true;
	}

	public void onClick(View v) {
		if (v.equals(this.send)) {
			// Each tap starts a new task; the report is sent off the UI thread.
			new Async().execute();
		}
	}

	@SuppressLint("NewApi")
	private class Async extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the dialog is up while the report is
			// sent.
			Frm_ThreadReport_Act.this.loadingDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// When no thread was loaded nothing is sent, yet onPostExecute still dismisses the
			// dialog and finishes, so the screen closes either way.
			if (Frm_ThreadReport_Act.this.thread != null)
				CtrlView_Forum.reportThread(Frm_ThreadReport_Act.this.view.getContext(), Frm_ThreadReport_Act.this.thread.ID,
						Frm_ThreadReport_Act.this.et_report.getText().toString());
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			Frm_ThreadReport_Act.this.loadingDialog.dismiss();
			// The dialog is dismissed before finish() so it is not left attached to a closing
			// activity.
			Frm_ThreadReport_Act.this.finish();
		}
	}
}

/*
 * Hosts the forum chooser, made up of a one-tab pager holding Chat_Forum_Chooser_Frag, a selection
 * counter and cancel and OK buttons. The activity owns the UniqueSet of picks, which fragments
 * read through getCurSet and change through add and remove. A change is signalled by notifying
 * URI_DATA_SET, and the observer then refreshes the counter and the OK button. OK hands the
 * selection string, together with any bundle received under the "bundle" extra, back to the
 * caller.
 */
package com.vallarel.sirklet;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallarel.sirklet.util.UniqueSet;
import com.vallarel.sirklet.view.TabPager;

import java.util.ArrayList;
import java.util.Collection;

public class Chat_Forum_Chooser_Act extends Act_LoggedOn implements View.OnClickListener {
	public Chat_Forum_Chooser_Act() {}
	/**
	 * Built from the class name; here it serves only as a key for change notifications.
	 */
	public static final Uri	URI_DATA_SET	= Uri.parse("content://" + Chat_Forum_Chooser_Act.class.getName());
	public static String GET_ID_SET_STRING = "getIdSetString";
	public static String GET_ID_SET = "getIdSet";
	public static String GET_BUNDLE_SET = "getBundleSet";
	
	private TabPager				tabPager;
	private ArrayList<String>	tabTitle;
	private ArrayList<Class<? extends Fragment>>	tabFrag;
	private TextView				tv_limit;
	private Button				btn_cancel;
	private Button				btn_ok;
	private UniqueSet<String>	dataSet;
	private ContentObserver		obs;
	private Bundle rcvBundle;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		view                = getView(R.layout.chat_chooser_act);
		dataSet             = new UniqueSet<String>();
		Intent i 		    = getIntent();
		Bundle bundle = i.getExtras();
		// Stays null when the intent has no extras; it is passed back unchanged under
		// GET_BUNDLE_SET.
		if (bundle != null) rcvBundle = bundle.getBundle("bundle");
		tabPager            = (TabPager)view.findViewById(R.id.tabPager);
		tabTitle            = new ArrayList<String>();
		tabTitle.add(getString(R.string.tab_chatlist_forum));
		tabFrag             = new ArrayList<Class<? extends Fragment>>();
		tabFrag.add(Chat_Forum_Chooser_Frag.class);
		tabPager.setAdapter(1, this, tabTitle, tabFrag);
		tv_limit            = (TextView)view.findViewById(R.id.tvLimit);
		btn_cancel          = (Button)view.findViewById(R.id.btnCancel);
		btn_cancel.setOnClickListener(this);
		btn_ok              = (Button)view.findViewById(R.id.btnOk);
		btn_ok.setOnClickListener(this);
		obs = new ContentObserver(new Handler()) {
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				onDataSetChanged();
			}
		};
		this.setContentView(view);
	}
	@Override
	public void onResume() {
		super.onResume();
		getContentResolver().unregisterContentObserver(obs);
		getContentResolver().registerContentObserver(URI_DATA_SET, false, obs);
		// Firing a notification right after registering makes the counter and OK button match the
		// set on every resume, including the first.
		getContentResolver().notifyChange(URI_DATA_SET, null);
	}
	public void onStop() {
		super.onStop();
		if (obs != null) getContentResolver().unregisterContentObserver(obs);
	}
	public void onDataSetChanged() {
		// The counter shows the size of the whole set, but OK is enabled only when getSelSet() is
		// not empty.
		int size = this.dataSet.size();
		tv_limit.setText(new StringBuilder(String.valueOf(size)).toString());
		if (this.dataSet.getSelSet().size() == 0) btn_ok.setEnabled(false);
		else btn_ok.setEnabled(true);
	}
	public void add(Collection<String> items) { dataSet.add(items); }
	public void add(String item) { dataSet.add(item); }
	public void remove(Collection<String> items) { dataSet.remove(items); }
	public void remove(String item) { dataSet.remove(item); }
	public UniqueSet<String> getCurSet(){ return this.dataSet; }
	public void onClick(View v) {
		if (v.equals(btn_cancel)) { 
			finish(); 
		}
		else if (v.equals(btn_ok)) {
			Bundle extras = new Bundle();
			extras.putString(GET_ID_SET_STRING, dataSet.toStringSel());
			extras.putBundle(GET_BUNDLE_SET, rcvBundle);
			// The caller receives toStringSel() under GET_ID_SET_STRING; cancel finishes without
			// setting a result.
			setResult(Activity.RESULT_OK, new Intent().setAction("inline-data").putExtras(extras));
			finish();
		}
	}
}

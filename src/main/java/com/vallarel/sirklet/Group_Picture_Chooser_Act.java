/*
 * Hosts a one-tab pager with Group_Picture_Chooser_Frag and keeps the shared UniqueSet of string
 * ids that the add, remove and getCurSet methods expose. A notification on URI_DATA_SET reaches
 * the ContentObserver, which calls onDataSetChanged to refresh the count label and enable OK only
 * while something is selected. The observer is registered in onResume, which also forces one
 * refresh, and is removed in onStop. OK returns the selected ids as a string, as an int array and
 * with the bundle received at launch.
 */
package com.vallarel.sirklet;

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

public class Group_Picture_Chooser_Act extends Act_LoggedOn implements
		View.OnClickListener {

	public static String GET_ID_SET_STRING = "getIdSetString";
	public static String GET_ID_SET = "getIdSet";
	public static String GET_BUNDLE_SET = "getBundleSet";
	/**
	 * Used only as a change-notification key between this screen and observers, not as a query
	 * URI.
	 */
	public static final Uri URI_DATA_SET = Uri.parse("content://"
			+ Group_Picture_Chooser_Act.class.getName());
	private UniqueSet<String> dataSet;

	private TabPager tabPager;

	private ArrayList<String> tabTitle;
	private ArrayList<Class<? extends Fragment>> tabFrag;

	private ContentObserver obs;

	private TextView tv_limit;

	private Button btn_cancel;
	private Button btn_ok;

	private Bundle rcvBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarController.setUpActionBar(this);

		view = getView(R.layout.chat_chooser_act);

		dataSet = new UniqueSet<String>();

		Bundle b = getIntent().getExtras();
		if (b != null) {
			// The caller's nested bundle is passed back unchanged in the OK result; it stays null
			// when the intent has no extras.
			rcvBundle = b.getBundle("bundle");
		}

		tabPager = (TabPager) view.findViewById(R.id.tabPager);

		tabTitle = new ArrayList<String>();
		tabTitle.add(getString(R.string.tab_grp_list));

		tabFrag = new ArrayList<Class<? extends Fragment>>();
		tabFrag.add(Group_Picture_Chooser_Frag.class);

		tabPager.setAdapter(1, this, tabTitle, tabFrag);

		tv_limit = (TextView) view.findViewById(R.id.tvLimit);

		btn_cancel = (Button) view.findViewById(R.id.btnCancel);
		btn_cancel.setOnClickListener(this);

		btn_ok = (Button) view.findViewById(R.id.btnOk);
		btn_ok.setOnClickListener(this);

		// The Handler is created on the UI thread in onCreate, so onChange and the view updates it
		// makes run there.
		obs = new ContentObserver(new Handler()) {
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);

				onDataSetChanged();
			}
		};

		setContentView(view);
	}

	public void onResume() {
		super.onResume();
		// Unregistering first stops a repeated onResume from registering the observer twice.
		this.getContentResolver().unregisterContentObserver(obs);
		this.getContentResolver().registerContentObserver(URI_DATA_SET, false,
				obs);
		// Notifying at once runs onDataSetChanged, so the label and OK button match the set as
		// soon as the screen resumes.
		this.getContentResolver().notifyChange(URI_DATA_SET, null);
	}

	public void onStop() {
		super.onStop();
		if (obs != null)
			this.getContentResolver().unregisterContentObserver(obs);
	}

	public void onDataSetChanged() {
		int tmp = dataSet.size();
		// The label shows dataSet.size(), while the OK button depends on the selected subset,
		// which must hold at least one item.
		tv_limit.setText("" + tmp);

		if (dataSet.getSelSet().size() == 0) {
			btn_ok.setEnabled(false);
		} else {
			btn_ok.setEnabled(true);
		}
	}

	/**
	 * These methods only forward to dataSet; the label and button change only when URI_DATA_SET is
	 * notified.
	 */
	public void add(Collection<String> coll) {
		dataSet.add(coll);
	}

	public void add(String it) {
		dataSet.add(it);
	}

	public void remove(Collection<String> coll) {
		dataSet.remove(coll);
	}

	public void remove(String it) {
		dataSet.remove(it);
	}

	public UniqueSet<String> getCurSet() {
		return dataSet;
	}

	@Override
	public void onClick(View view) {
		if (view.equals(btn_cancel)) {
			finish();
		} else if (view.equals(btn_ok)) {

			// Each selected id is parsed with Integer.parseInt, so a non-numeric id throws
			// NumberFormatException; selected "4" and "9" give {4, 9}.
			int[] data = new int[dataSet.sizeOfSel()];

			ArrayList<String> selSet = dataSet.getSelSet();
			for (int i = 0; i < selSet.size(); i++) {
				data[i] = Integer.parseInt(selSet.get(i));
			}

			// Callers read the result under the GET_ID_SET_STRING, GET_ID_SET and GET_BUNDLE_SET
			// keys.
			Bundle bola = new Bundle();
			bola.putString(GET_ID_SET_STRING, dataSet.toStringSel());
			bola.putIntArray(GET_ID_SET, data);
			bola.putBundle(GET_BUNDLE_SET, rcvBundle);

			setResult(RESULT_OK, new Intent().setAction("inline-data")
					.putExtras(bola));
			finish();
		}
	}
}

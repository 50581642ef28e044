/*
 * Lets the user pick people across tabs and returns the chosen ids to the caller. The intent's
 * "args" string is parsed into PemilihanGroupContactArgs, which supplies the type, button text,
 * excluded and included users and a limit; the optional "bundle" extra is sent back untouched. One
 * all-friends tab is always built, phonebook and stranger tabs are added for TYPE_W_GROUP_PHONE,
 * and one tab per friend group is added for both group types, each a Contact_Chooser_Frag
 * configured by its bundle. The selection lives in a single UniqueSet, reached through getCurSet
 * and changed through add and remove. A ContentObserver on URI_DATA_SET updates the OK button's
 * label and enabled state, and OK packs the selected ids into the result.
 */
package com.vallarel.sirklet;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.vallarel.sirklet.db.model.Frnd_Group;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Group;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.type.PemilihanGroupContactArgs;
import com.vallarel.sirklet.util.UniqueSet;
import com.vallarel.sirklet.view.TabPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

// 1 tab untuk pilih user
// 2 kalau ada group - 1 group 1 tab -, di kanan
// 3 kalau hasil ok/pilih kosong, nggak bisa pencet ok
// 4 ok pilih itu, sama setResultOk

public class Contact_Chooser_Act extends Act_LoggedOn implements View.OnClickListener{

	/**
	 * Chooser types: friends only, friends plus group tabs, or friends plus phonebook, stranger
	 * and group tabs.
	 */
	public static int TYPE_FRIEND = 1;
	public static int TYPE_W_GROUP = 2;
	public static int TYPE_W_GROUP_PHONE = 3;


	// uri untuk notifikasi perubahan dataset
	public static final Uri URI_DATA_SET = Uri.parse("content://" + Contact_Chooser_Act.class.getName());

	// key untuk get
	public static String GET_ID_SET_STRING = "getIdSetString";
	/**
	 * Keys under which the caller finds the id string, the int array and its own bundle in the
	 * returned intent.
	 */
	public static String GET_ID_SET = "getIdSet";
	public static String GET_BUNDLE_SET = "getBundleSet";

	public static final int LOADER_ALL = 1;
	public static final int LOADER_PHONE = 2;
	public static final int LOADER_STRANGER = 3;
	public static final int LOADER_GROUP_OFFSET = 4;

	private Bundle rcvBundle;
	private String[] excluded;
	private String str_btnOk;
	/**
	 * A limit of -1 means no limit and also turns KEY_MARKALL on for every tab.
	 */
	private int limit;
	private int type;

	private ArrayList<Class<? extends Fragment>> tabFrag;
	private ArrayList<String> tabTitle;
	private ArrayList<Bundle> tabBundle;

	private TabPager tabPager;

	private ViewGroup lytButton;
	private Button btn_cancel;
	private Button btn_ok;
	ContentObserver obs; // untuk pantau dataset

	private boolean allChecked;

	/**
	 * Shared selection; the adapter hides the checkbox for ids in its default set and checks rows
	 * whose ids are selected.
	 */
	private UniqueSet<String> dataSet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		view = getLayoutInflater().inflate(R.layout.contact_chooser_act, null);

		// Created before the arguments are read, so the included users can be loaded into it.
		dataSet = new UniqueSet<String>();

		// assert dulu bundle
		Bundle b = this.getIntent().getExtras();
		// Without extras, type stays 0 and only the all-friends tab is built, limit stays 0, and
		// excluded stays null.
		if(b != null) {
			this.rcvBundle = b.getBundle("bundle");
			PemilihanGroupContactArgs args = new PemilihanGroupContactArgs();
			args.getObject(b.getString("args"));
			type = args.TYPE;
			str_btnOk = args.BUTTON_TEXT;
			if(args.USER_EXCLUDE!=null) {
				excluded = args.USER_EXCLUDE;
			}
			if(args.USER_INCLUDE!=null) {
				// Required users go into the default set, where rows show no checkbox, while
				// removable ones are added as normal selections.
				dataSet.setDefSet(args.USER_INCLUDE);
			}
			if(args.USER_INCLUDE_REMOVABLE!=null) {
				dataSet.add(args.USER_INCLUDE_REMOVABLE);
			}
			limit = args.USER_LIMIT;
		}

		tabPager = (TabPager) view.findViewById(R.id.tabPager);

		tabTitle = new ArrayList<String>();
		tabFrag = new ArrayList<Class<? extends Fragment>>();
		tabBundle = new ArrayList<Bundle>();

		// bikin tab ground state
		tabTitle.add(getString(R.string.tab_frnd_all));
		// The three lists grow in step, so index i of the titles, fragment classes and bundles
		// describes the same tab.
		tabFrag.add(Contact_Chooser_Frag.class);
		Bundle ext = new Bundle();
		ext.putStringArray(Contact_Chooser_Frag.KEY_EXCLUDE, excluded);
		ext.putBoolean(Contact_Chooser_Frag.KEY_MARKALL, limit==-1? true:false);
		ext.putInt(Contact_Chooser_Frag.KEY_BUNDLE_TYPE, Contact_Chooser_Frag.TYPE_ALL_FRIEND);
		tabBundle.add(ext);

		// bikin tab phone dan strangers
		if(type == TYPE_W_GROUP_PHONE) {
			tabTitle.add(getString(R.string.tab_frnd_phonebook));
			tabFrag.add(Contact_Chooser_Frag.class);
			Bundle ext1 = new Bundle();
			ext1.putStringArray(Contact_Chooser_Frag.KEY_EXCLUDE, excluded);
			ext1.putBoolean(Contact_Chooser_Frag.KEY_MARKALL, limit==-1? true:false);
			ext1.putInt(Contact_Chooser_Frag.KEY_BUNDLE_TYPE, Contact_Chooser_Frag.TYPE_PHONEBOOK);
			tabBundle.add(ext1);

			tabTitle.add(getString(R.string.tab_frnd_stranger));
			tabFrag.add(Contact_Chooser_Frag.class);
			Bundle ext2 = new Bundle();
			ext2.putStringArray(Contact_Chooser_Frag.KEY_EXCLUDE, excluded);
			ext2.putBoolean(Contact_Chooser_Frag.KEY_MARKALL, limit==-1? true:false);
			ext2.putInt(Contact_Chooser_Frag.KEY_BUNDLE_TYPE, Contact_Chooser_Frag.TYPE_STRANGER);
			tabBundle.add(ext2);
		}

		// bikin tab group
		if(type == TYPE_W_GROUP || type == TYPE_W_GROUP_PHONE) {
			// Adds one tab per group row, titled with the group name, whose bundle carries the
			// group ID for the fragment.
			ArrayList<Frnd_Group> groups = dba.query_all(Frnd_Group.class, new Tbl_Frnd_Group().getUri());
			groups.size();
			for(Frnd_Group i : groups) {
				tabTitle.add(i.GROUP_NAME);
				tabFrag.add(Contact_Chooser_Frag.class);
				Bundle ext1 = new Bundle();
				ext1.putStringArray(Contact_Chooser_Frag.KEY_EXCLUDE, excluded);
				ext1.putBoolean(Contact_Chooser_Frag.KEY_MARKALL, limit==-1? true:false);
				ext1.putInt(Contact_Chooser_Frag.KEY_BUNDLE_TYPE, Contact_Chooser_Frag.TYPE_GROUP);
				ext1.putInt(Contact_Chooser_Frag.KEY_BUNDLE_ID, i.ID);
				tabBundle.add(ext1);
			}
		}

		if(type == TYPE_W_GROUP || type == TYPE_W_GROUP_PHONE) {
			tabPager.setAdapter(2,
				this, tabTitle, tabFrag, tabBundle);
		} else {
			tabPager.setAdapter(1,
				this, tabTitle, tabFrag, tabBundle);
		}

		// init button
		lytButton = (ViewGroup) view.findViewById(R.id.lytButton);
		sv.stylize(lytButton, ThemeManager.STYLE_VG.FOOTER);

		btn_cancel = (Button) view.findViewById(R.id.btnCancel);
		sv.stylize(btn_cancel, ThemeManager.STYLE_BTN.PRIMARY);
		btn_cancel.setOnClickListener(this);

		btn_ok = (Button) view.findViewById(R.id.btnOk);
		sv.stylize(btn_ok, ThemeManager.STYLE_BTN.PRIMARY);
		btn_ok.setOnClickListener(this);

		// refresh nilai ok
		refreshButtonOk(dataSet.size());

		// kalau btnOk tidak kosong, set teks tombol
		if(str_btnOk!=null && !str_btnOk.equalsIgnoreCase("")) {
			// A custom OK text replaces the default label set just above.
			btn_ok.setText(str_btnOk);
		}

		// ini contentObserver untuk self-ownership dataset
		obs = new ContentObserver(new Handler()) {
			// The Handler is created on the UI thread, so onChange runs there and may update the
			// buttons.
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				onDataSetChanged();
			}
		};


		setContentView(view);
	}


	@Override
	public void onResume() {
		super.onResume();
		// registercontentobserver
		getContentResolver().unregisterContentObserver(obs);
		// URI_DATA_SET is only a notification key built from the class name. Unregistering first
		// keeps repeated resumes from registering the observer twice, and the notifyChange below
		// forces one onDataSetChanged so the button matches the current set.
		getContentResolver().registerContentObserver(URI_DATA_SET, false, obs);
		getContentResolver().notifyChange(URI_DATA_SET, null);
	}


	@Override
	public void onStop() {
		super.onStop();
		// lepas observer
		if(obs!=null) {
			// The observer is detached when the activity stops and attached again in onResume.
			getContentResolver().unregisterContentObserver(obs);
		}
	}


	/**
	 * A custom text wins; otherwise the label is the pilih string followed by the count, e.g. size
	 * 3 appends "(3)".
	 */
	private void refreshButtonOk(int size) {
		if(str_btnOk!=null && !str_btnOk.equalsIgnoreCase("")) {
			btn_ok.setText(str_btnOk);
		} else {
			btn_ok.setText(getString(R.string.pilih)+"("+size+")");
		}
	}


	public void onDataSetChanged() {
		// perubahan dataset diketahui dari contentObserver.
		// btnOk aktif kalau ada yang dipilih
		int size = dataSet.size();
		refreshButtonOk(size);
		// The label counts dataSet.size(), but the enabled state uses getSelSet(), so OK stays
		// disabled while getSelSet() is empty.
		if(dataSet.getSelSet().size()==0) {
			btn_ok.setEnabled(false);
		} else {
			btn_ok.setEnabled(true);
		}

	}

	/**
	 * If the batch does not fit, only the free space is filled. With limit 5, size 3 and four ids,
	 * space is 2, and the loop stops after two ids are actually added, so ids already present use
	 * no space. A toast is shown only when the set is already full.
	 */
	public void add(Collection<String> pids) {
		if(limit==-1 || dataSet.size()+pids.size()<=limit) {
			dataSet.add(pids);
		} else {
			if(dataSet.size()<limit) {
				int space = limit - dataSet.size();
				Iterator<String> iter = pids.iterator();
				int i=0;
				while(i<space && iter.hasNext()) {
					String pid = iter.next();
					if(dataSet.add(pid)) {
						i++;
					}
				}
			} else {
				Toast.makeText(this, getString(R.string.maxUserSelect), Toast.LENGTH_LONG).show();
				return;
			}
		}
	}

	/**
	 * A single id is refused with a toast once the set has reached the limit; -1 skips the check.
	 */
	public void add(String pid) {
		if(limit!=-1 && dataSet.size()>=limit) {
			Toast.makeText(this, getString(R.string.maxUserSelect), Toast.LENGTH_LONG).show();
			return;
		}
		dataSet.add(pid);
	}

	public void remove(Collection<String> pids) {
		dataSet.remove(pids);
	}

	public void remove(String pid) {
		dataSet.remove(pid);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are passed on, and only to the fragment of the currently active
		// tab.
		if(resultCode==RESULT_OK && (tabPager.getChild(tabPager.getActivePage())!=null)) {
			tabPager.getChild(tabPager.getActivePage()).onActivityResult(requestCode,resultCode,data);
		}
	}


	public UniqueSet<String> getCurSet() {
		return dataSet;
	}

	@Override
	public void onClick(View v) {
		// dari tombol
		if(v.equals(btn_cancel)) {
			// Cancel finishes without setResult, so the caller receives RESULT_CANCELED.
			finish();
		} else if(v.equals(btn_ok)) {
			// balikin int array
			int[] arr = new int[dataSet.sizeOfSel()];
			ArrayList<String> data = dataSet.getSelSet();
			for(int i=0; i<data.size(); i++) {
				arr[i] = Integer.parseInt(data.get(i));
			}

			// balikin string raw
			Bundle extras = new Bundle();
			// Along with the string and int forms of the selection, the bundle received in the
			// intent goes back under GET_BUNDLE_SET, and it may be null.
			extras.putString(GET_ID_SET_STRING, dataSet.toStringSel());
			extras.putIntArray(GET_ID_SET, arr);
			extras.putBundle(GET_BUNDLE_SET, rcvBundle);
			setResult(
				RESULT_OK,
				new Intent()
					.setAction("inline-data")
					.putExtras(extras)
			);
			finish();
		}
	}

}

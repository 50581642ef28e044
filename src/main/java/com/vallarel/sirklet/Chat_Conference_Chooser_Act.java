/*
 * Hosts a one-tab chooser for conferences and keeps the picked ids in a UniqueSet, which callers
 * change through add, remove and getCurSet. A ContentObserver on a URI named after this class runs
 * onDataSetChanged, which refreshes the count label and decides whether OK is enabled. OK returns
 * the selected ids as a joined string and as an int array, together with any bundle the caller
 * passed in, and Cancel simply closes.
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

public class Chat_Conference_Chooser_Act extends Act_LoggedOn implements View.OnClickListener {
	
	public static String GET_ID_SET_STRING = "getIdSetString";
	public static String GET_ID_SET = "getIdSet";
	public static String GET_BUNDLE_SET = "getBundleSet";
	
	/**
	 * Acts only as a change-notification key for the observer below. onResume calls notifyChange
	 * on it so the label and button are refreshed when the screen comes back.
	 */
	public static final Uri URI_DATA_SET = Uri.parse("content://"+Chat_Conference_Chooser_Act.class.getName());
	
	private Bundle	rcvBundle;
	private TabPager tabPager;
	private ArrayList<String> tabTitle;
	private ArrayList<Class<? extends Fragment>> tabFrag;
	private TextView tv_limit;
	private Button btn_cancel;
	private Button btn_ok;	
	
	private ContentObserver obs;
	
	private UniqueSet<String> dataSet;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarController.setUpActionBar(this);
        view = getView(R.layout.chat_chooser_act);
        
        dataSet = new UniqueSet<String>();
        
        Bundle bundle = this.getIntent().getExtras();
		if (bundle!=null){
		  // The caller's nested "bundle" extra is kept here unchanged and handed back under
		  // GET_BUNDLE_SET; it stays null when the intent has no extras.
		  rcvBundle = bundle.getBundle("bundle");
		}
        
        tabPager = (TabPager) view.findViewById(R.id.tabPager);
    	tabTitle = new ArrayList<String>();
    	tabTitle.add(getString(R.string.tab_chatlist_conf));
    	
    	tabFrag = new ArrayList<Class<? extends Fragment>>();
    	tabFrag.add(Chat_Conference_Chooser_Frag.class);
    	// A single tab holding Chat_Conference_Chooser_Frag.
    	tabPager.setAdapter(1, this, tabTitle, tabFrag);
        
        tv_limit = (TextView) view.findViewById(R.id.tvLimit);
        
        btn_cancel = (Button) view.findViewById(R.id.btnCancel);
        btn_cancel.setOnClickListener(this);
        
        btn_ok = (Button) view.findViewById(R.id.btnOk);
        btn_ok.setOnClickListener(this);
        
        obs = new ContentObserver(new Handler()) {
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
		
		// Unregistering first keeps the same observer from being registered twice across repeated
		// resumes.
		getContentResolver().unregisterContentObserver(obs);
		getContentResolver().registerContentObserver(URI_DATA_SET, false, obs);
		getContentResolver().notifyChange(URI_DATA_SET, null);
		
	}
    
    @Override
	public void onStop() {
		super.onStop();
		
		if(obs!=null) {
			/* unregister table content observer */
			getContentResolver().unregisterContentObserver(obs);
		}
	}
    
    public void onDataSetChanged(){
    	// The label shows the size of the whole set, while OK depends only on the selected subset
    	// and is disabled while that subset is empty.
    	int size = dataSet.size();
    	tv_limit.setText(""+size);
		if (dataSet.getSelSet().size()==0){
			btn_ok.setEnabled(false);
		} else {
			btn_ok.setEnabled(true);
		}
    }
    
    public void add(Collection<String> arg){
    	
    	dataSet.add(arg);
    	
    }
    
    public void add(String arg){
    	
    	dataSet.add(arg);
    	
    }
    
    public void remove(Collection<String> arg){
    	
    	dataSet.remove(arg);
    	
    }
    
    public void remove(String arg){
    	
    	dataSet.remove(arg);
    	
    }
    
    public UniqueSet<String> getCurSet(){
    	return dataSet;
    }
    
	@Override
	public void onClick(View v) {
		if(v.equals(btn_cancel)){
			finish();
		} else if (v.equals(btn_ok)){
			//get all selected content
			int [] arr = new int[dataSet.sizeOfSel()];
			ArrayList<String> data = dataSet.getSelSet();
			for (int i=0;i<data.size();i++){
				arr[i] = Integer.parseInt(data.get(i));
			}
			
			Bundle extras = new Bundle();
			extras.putString(GET_ID_SET_STRING, dataSet.toStringSel());
			extras.putIntArray(GET_ID_SET, arr);
			extras.putBundle(GET_BUNDLE_SET, rcvBundle);				
 	  		
	  		setResult(Activity.RESULT_OK, new Intent().setAction("inline-data").putExtras(extras));
	  		finish();
			
		}
	}

}

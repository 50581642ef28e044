/*
 * Lets the user pick entries across one tab per group and returns the picks to the caller. Groups
 * whose OutBoxStatus is "0" are loaded sorted by name without case, and each becomes a
 * Chat_Group_Chooser_Frag tab given that group's ID. All tabs share dataSet through add, remove
 * and getCurSet, and changes are announced on URI_DATA_SET. The observer here updates the count
 * label and enables OK only while something is selected. OK returns the selection as a string and
 * an int array, together with the bundle the caller passed in.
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

import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.util.UniqueSet;
import com.vallarel.sirklet.view.TabPager;

import java.util.ArrayList;
import java.util.Collection;

public class Chat_Group_Chooser_Act extends Act_LoggedOn implements View.OnClickListener {
    public static final int LOADER_GROUP = 1;
    public static String GET_ID_SET_STRING = "getIdSetString";
    public static String GET_ID_SET = "getIdSet";
    public static String GET_BUNDLE_SET = "getBundleSet";

    /**
     * Here it is only used to register the observer and to send notifyChange, never to query.
     */
    public static final Uri URI_DATA_SET = Uri.parse("content://" + Chat_Group_Chooser_Act.class.getName());

    private TabPager tabPager;
    private ArrayList<String> tabTitle;
    private ArrayList<Class<? extends Fragment>> tabFrag;
    private ArrayList<Bundle> tabBundle;

    private UniqueSet<String> dataSet;
    private Button btn_cancel;
    private Button btn_ok;
    private TextView tv_limit;

    private ContentObserver obs;
    private Bundle rcvBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBarController.setUpActionBar(this);
        view = getView(R.layout.chat_chooser_act);

        dataSet = new UniqueSet<String>();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Stays null when no extras came; it goes back unchanged under GET_BUNDLE_SET.
            rcvBundle = bundle.getBundle("bundle");
        }

        tabPager = (TabPager) view.findViewById(R.id.tabPager);

        tabTitle = new ArrayList<String>();
        tabFrag = new ArrayList<Class<? extends Fragment>>();
        tabBundle = new ArrayList<Bundle>();

        String where = "OutBoxStatus = ? ";
        ArrayList<Grp> groups = dba.query(Grp.class, (new Tbl_Grp()).getUri(), null, where, new String[]{"0"}, "Name COLLATE NOCASE ASC");
        for(Grp group : groups) {
            tabTitle.add(group.NAME);

            tabFrag.add(Chat_Group_Chooser_Frag.class);

            Bundle ext = new Bundle();
            ext.putInt(Chat_Group_Chooser_Frag.KEY_BUNDLE_ID, group.ID);
            tabBundle.add(ext);
        }

        tabPager.setAdapter(2, this, tabTitle, tabFrag, tabBundle);

        tv_limit = (TextView)view.findViewById(R.id.tvLimit);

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
    public void onResume(){
        super.onResume();

        getContentResolver().unregisterContentObserver(obs);
        getContentResolver().registerContentObserver(URI_DATA_SET, false, obs);
        // Fires the observer at once so the count and OK state are right on first show and after
        // returning.
        getContentResolver().notifyChange(URI_DATA_SET, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(obs != null) {
            getContentResolver().unregisterContentObserver(obs);
        }
    }

    public void onDataSetChanged(){
        // The label counts all of dataSet, while OK depends only on the selected subset from
        // getSelSet.
        int limit = dataSet.size();
        tv_limit.setText("" + limit);

        if(dataSet.getSelSet().size() == 0){
            btn_ok.setEnabled(false);
        }else{
            btn_ok.setEnabled(true);
        }
    }

    /**
     * These add and remove methods only forward to dataSet; callers must notify URI_DATA_SET
     * themselves for the label and OK button to update.
     */
    public void add(Collection<String> items){
        dataSet.add(items);
    }

    public void add(String item){
        dataSet.add(item);
    }

    public void remove(Collection<String> items){
        dataSet.remove(items);
    }

    public void remove(String item){
        dataSet.remove(item);
    }

    public UniqueSet<String> getCurSet(){
        return dataSet;
    }

    @Override
    public void onClick(View view) {
        if(view.equals(btn_cancel)){
            // No result is set, so the caller receives RESULT_CANCELED.
            finish();
        }
        else if(view.equals(btn_ok)){
            // Each selected entry must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException; entries "4" and "9" give {4, 9}.
            int[] arr = new int[dataSet.sizeOfSel()];
            ArrayList<String> data = dataSet.getSelSet();
            for(int i = 0; i < data.size(); i++){
                arr[i] = Integer.parseInt(data.get(i));
            }

            Bundle bundle = new Bundle();
            bundle.putString(GET_ID_SET_STRING, dataSet.toStringSel());
            bundle.putIntArray(GET_ID_SET, arr);
            bundle.putBundle(GET_BUNDLE_SET, rcvBundle);

            Intent i = new Intent();
            i.setAction("inline-data");
            i.putExtras(bundle);
            // The caller gets RESULT_OK, an Intent with the action "inline-data", and the bundle
            // built above as extras.
            setResult(RESULT_OK, i);

            finish();
        }
    }
}

/*
 * Lists phonebook contacts that have a user profile and are not yet friends, sorted by nickname
 * and filtered by the search bar. onCreate builds the DB helper and an adapter with no cursor;
 * onCreateView wires the views and starts loader 3, whose onCreateLoader runs getSql with the
 * current search text. Every text edit restarts that loader, and onLoadFinished swaps the cursor
 * into the adapter, shows a warning when it is empty and passes the profile ids to the host
 * activity. From onResume to onStop a ContentObserver watches the friend and user-profile URIs and
 * re-announces each change on the phonebook URI.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Phonebook;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Phonebook;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.dialog.DialogFragmentInvite;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.type.OnDialogFragmentDismissListener;

import java.util.ArrayList;

@TargetApi(3)
public class Find_Phonebook_Frag extends SirkletFragment implements LoaderCallbacks<Cursor>, OnClickListener, OnItemClickListener {
	
	/**
	 * Static, so it outlives this fragment instance: onStop stores the host's profile ids here and
	 * the next onResume hands them to Find_Suggestion_Act.
	 */
	private static ArrayList<Integer> pidList;
	/**
	 * These aliases become the cursor's column names. The phonebook id is aliased to _id, so
	 * adapter row ids, the context menu's info.id and onItemClick's id are all Phonebook ids.
	 */
	public static String ALIAS_PHONEBOOK_ID 		= "_id"; 
	public static String ALIAS_USER_PROFILE_ID 		= "pid"; 
	public static String ALIAS_PICTURE 				= "picture"; 
	public static String ALIAS_NICKNAME 			= "nick"; 
	public static String ALIAS_ACTIVE_STATUS 		= "activeStatus"; 
	public static String ALIAS_ONLINE_STATUS 		= "olStatus"; 
	public static String ALIAS_VERIFICATION	 		= "ver"; 
	public static String ALIAS_LAST_STATUS	 		= "lastStatus"; 
	/**
	 * Created in onCreate before any view exists, so the list can bind to it in onCreateView and
	 * the loader can fill it later.
	 */
	private Frnd_Phonebook_Adapter adp;
	private ImageButton btn_addNew;
	private ImageButton btn_remove;
	private Context context;
	private DBAccess dba;
	private EditText et_search;
	private ListView listView;
	private ContentObserver obs;
	private TextView tv_warnSync;
	
	/**
	 * Builds raw SQL joining UserProfile to Phonebook rows with a nonzero STATUS, excluding
	 * current friends and filtering by keyword. Reads all friends from the DB on every call, so
	 * each loader restart re-queries the friend table.
	 */
	public String getSql(String keyword){

		//get all existing friends
		String strFrnd = "";
		ArrayList<Frnd> listOfFrnd = dba.query_all(Frnd.class, new Tbl_Frnd().getUri());
		// Builds a SQL list from the friend PIDs, e.g. PIDs 4 and 9 give "(4,9)" and a single PID
		// 7 gives "(7)". With no friends the string stays empty and the NOT IN clause is skipped.
		for(int i=0;i<listOfFrnd.size();i++){
			if (i==0) strFrnd = "(";
			strFrnd+=listOfFrnd.get(i).PID;
			if (i<listOfFrnd.size()-1) strFrnd+=",";
			if (i==listOfFrnd.size()-1) strFrnd+=")";			
		}
		
		//query
		String simple_select =
		" SELECT " +			
			SQLWrapper.select_bulk("UserProfile", new String[][]{
				{"_id", 				ALIAS_USER_PROFILE_ID},
				{"Picture", 				ALIAS_PICTURE},
				{"AvailableStatus", 		ALIAS_ONLINE_STATUS},
				{"NickName", 				ALIAS_NICKNAME},
				{"ActiveStatus",	 		ALIAS_ACTIVE_STATUS},
				{"Verification", 			ALIAS_VERIFICATION},
				{"LastUpdateStatus", 	ALIAS_LAST_STATUS}
				
			}) +			
		", " + 
			SQLWrapper.select_bulk("Phonebook", new String[][]{
				{"_id", ALIAS_PHONEBOOK_ID}							
			}) +
		" FROM UserProfile,Phonebook" + 
		" WHERE" + 
		" UserProfile._id=Phonebook.PID" + 
		" AND Phonebook.STATUS<>0";
		
		//filter out existing friends
		if (!strFrnd.equalsIgnoreCase("")) simple_select+=" AND Phonebook.PID NOT IN "+strFrnd;	
		
		//filter keyword
		keyword = keyword.trim();
		// The keyword is trimmed first, so a search bar holding only spaces adds no NickName
		// filter.
		if (!keyword.equals("")) simple_select+=" AND "+SQLWrapper.where_search("NickName", keyword);		
			
		String sql = simple_select;
		
		//ORDER
		simple_select += 
		" ORDER BY UserProfile" +
		".NickName COLLATE NOCASE ASC";

		//SQL
		sql = simple_select;

				
		// Returns the query with ORDER BY NickName COLLATE NOCASE appended, so nicknames sort
		// without regard to case.
		return sql;
		
	}
	
	/**
	 * Profile id read by onActivityResult for request 11; it is reset to 0 after every result.
	 */
	private int selectedPID=0;
	
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Holds the host activity for DB access, loaders, dialogs and navigation for the rest of
		// the fragment's life.
		context = getActivity();
		
		dba = new DBAccess(context);
		
		//ADAPTER
		adp = new Frnd_Phonebook_Adapter(getActivity(), null, 1);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	//INFLATE
    	view = getView(inflater, container, R.layout.frnd_all_frag);
    	
    	//BUTTON LAYOUT
    	RelativeLayout lytButton = (RelativeLayout)view.findViewById(R.id.lytButton);
    	// The whole button row is hidden, so btn_addNew and btn_remove start out invisible even
    	// though their click listeners are set below.
    	lytButton.setVisibility(View.GONE);
    	
    	//ADD NEW
    	btn_addNew = (ImageButton)view.findViewById(R.id.btnAddNew);
    	btn_addNew.setOnClickListener(this);
    	btn_addNew.setVisibility(View.GONE);
    	
    	//REMOVE
    	btn_remove = (ImageButton)view.findViewById(R.id.btnRemove);
    	btn_remove.setOnClickListener(this);
    	btn_remove.setVisibility(View.GONE);
    	
    	//SYNC
    	tv_warnSync = (TextView)view.findViewById(R.id.warnSync);
    	
    	//LIST
    	listView = (ListView) view.findViewById(R.id.listView);
    	listView.setAdapter(adp);
    	// Passing the fragment itself routes row taps to onItemClick.
    	listView.setOnItemClickListener(Find_Phonebook_Frag.this);    	
    	
    	//SEARCH
    	et_search = (EditText)view.findViewById(R.id.searchBar);
    	et_search.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Restarting loader 3 makes onCreateLoader read et_search again and rebuild the
				// SQL, so the list follows each keystroke.
				getLoaderManager().restartLoader(3, null, Find_Phonebook_Frag.this);
				
			}
    		
    	});
    	
		// The Handler is created on the UI thread, so onChange runs there. A change to a friend or
		// profile row is re-announced on the phonebook URI, so observers of that URI see it.
		obs = new ContentObserver(new Handler()){
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				context.getContentResolver().notifyChange(new Tbl_Phonebook().getUri(), null);
			}
		};

    	// Loader id 3 is the only id this fragment creates, restarts or handles in its callbacks.
    	getLoaderManager().initLoader(3, null, this);
    	
    	//CONTEXT MENU
    	registerForContextMenu(listView);
    	
        return view;
    }
    
    public void onResume(){
    	super.onResume();
    	
    	setHasOptionsMenu(true);
    	
    	// This requires the host activity to be a Find_Suggestion_Act; the ids restored here were
    	// saved by the previous onStop.
    	if (pidList!=null) ((Find_Suggestion_Act)getActivity()).addProfileId1(pidList);
    	

		// Unregistering first keeps repeated resumes from registering the observer twice. It is
		// then registered on the friend and user-profile URIs only, with descendants excluded.
		if (obs!=null){
			view.getContext().getContentResolver().unregisterContentObserver(obs);
			view.getContext().getContentResolver().registerContentObserver(new Tbl_Frnd().getUri(), false, obs);
			view.getContext().getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obs);
		}
    }
    
	@Override	
	public void onStop(){
		super.onStop();
		
		// Captures the host's current profile id list so the next onResume can restore it.
		pidList = Act_LoggedOn.getProfileIdList();
		
		if (obs!=null) view.getContext().getContentResolver().unregisterContentObserver(obs);
	}	
	

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		
		// Only id 3 builds a loader; any other id returns null.
		if (id==3) {
			String[] uri = new String[]{
				new Tbl_Phonebook().getUri().toString()	
			};
			
			//search term filter
			String searchKeyword = et_search.getText().toString();
			

			// The raw SQL goes in the selection slot of DBProvider's SQL-query URI, and the
			// phonebook URI string is passed as the single selection argument.
			loader = new CursorLoader(context, 
					DBProvider.URI_SQL_QUERY, 
					null, 
					getSql(searchKeyword),
					uri,
					null);
		}
		
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Handles only loader 3. The profile ids are still appended to the Act_LoggedOn host for
		// every loader.
		if (loader.getId()==3) {
			
			adp.swapCursor(cursor);

			// Chooses the empty-list text from the first Config row. A SYNC_STATUS of 2 gives the
			// sync warning, while 5 or -1 gives the no-friends text. With no Config row the text
			// is left unchanged but still shown.
			if (cursor.getCount()==0){
				ArrayList<Config> res = dba.query_all(Config.class, new Tbl_Config().getUri());
				if (res.size()>0){
					int sync = res.get(0).SYNC_STATUS;
					if (sync!=-1 && sync<5) tv_warnSync.setText(getResources().getString(R.string.warningSync));
					else tv_warnSync.setText(getResources().getString(R.string.warningFriendKosong));
				}
				
				tv_warnSync.setVisibility(View.VISIBLE);
			}else tv_warnSync.setVisibility(View.GONE);
			
		}
		
		((Act_LoggedOn)getActivity()).appendProfileId1(cursor, ALIAS_USER_PROFILE_ID);
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Detaches the cursor so the adapter no longer reads one the loader is about to close.
		if (loader.getId()==3) adp.swapCursor(null);
	}	
	
	//------------------------------------------------------------------------------------
	//########################################FIND FRIEND#################################
	//------------------------------------------------------------------------------------
	public void goTo_FindFriend(){
		ActionController.open_FindFriendAll(getActivity());
	}


	@Override
	public void onClick(View v) {
		if (v.equals(btn_addNew)){			
			goTo_FindFriend();
		}
		
		else if (v.equals(btn_remove)){
			// These are the ids currently selected in the adapter's data set.
			final ArrayList<Integer> ids = adp.getDataSet().getSelSet();
			
    		// One confirmation dialog is built per selected id, and confirming in any of them
    		// calls removeContact for every id in ids.
    		for (int i=0;i<ids.size();i++){
    			
    			final DialogFragmentWarning dialog = new DialogFragmentWarning();
    			String t = context.getString(R.string.hapusTeman);
    			String c = context.getString(R.string.warningHapusTeman);
    			String b1 = context.getString(R.string.ya);
    			
    			final OnClickListener l1 = new OnClickListener(){

					@Override
					public void onClick(View v) {
						for (int i : ids) CtrlView_Social.removeContact(context, i);
		    			dialog.dismiss();
					}
    				
    			};
    			
    			String b2 = context.getString(R.string.tidak);
    			
    			OnClickListener l2 = new OnClickListener(){

					@Override
					public void onClick(View v) {

		    			dialog.dismiss();
					}
    				
    			};
    			
    			dialog.show2Btn(getFragmentManager(), t, c, b1, l1, b2, l2);
    		}	

			
		}

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu){
		super.onPrepareOptionsMenu(menu);
		// Returning false from the click handler leaves the item unconsumed after it opens the
		// find-friend screen.
		MenuItem om_FindFriend = menu.add(R.string.menuTambahTeman);
		om_FindFriend.setOnMenuItemClickListener(new OnMenuItemClickListener(){

			@Override
			public boolean onMenuItemClick(MenuItem arg0) {
				goTo_FindFriend();
				return false;
			}
			
		});
	}
	
	//------------------------------------------------------------------------------------
	//########################################CONTEXT MENU################################
	//------------------------------------------------------------------------------------
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo){
		if (v.equals(listView)){
			AdapterContextMenuInfo info = (AdapterContextMenuInfo)menuInfo;
			// The row id is the Phonebook _id alias, so it is looked up in the phonebook table. If
			// no row is found, no items are added.
			long pbId = info.id;
			final Phonebook phonebook = dba.query_byID(Phonebook.class, new Tbl_Phonebook().getUri(), pbId);
			if (phonebook!=null){
				MenuItem cm_Terrace = menu.add(getText(R.string.menuTampilkanProfilPengguna));
				cm_Terrace.setOnMenuItemClickListener(new OnMenuItemClickListener(){

					@Override
					public boolean onMenuItemClick(MenuItem arg0) {
						ActionController.open_Trc_Timeline_Act(context, phonebook.PID);
						return false;
					}
					
				});
				
				MenuItem cm_chat = menu.add(getText(R.string.menuKirimPesan));
				cm_chat.setOnMenuItemClickListener(new OnMenuItemClickListener(){

					@Override
					public boolean onMenuItemClick(MenuItem arg0) {
						ActionController.open_ChatRoom(context, 1, phonebook.PID, 0);
						return false;
					}
					
				});
				
				// The user type decides the extra items: 5 offers accept or reject, 3 offers
				// resend or cancel, and 0 offers add. Any other value leaves only view profile and
				// chat.
				int userType = ActionController.actionGetUserType(context.getContentResolver(), phonebook.PID);
				
				if (userType==5){
					MenuItem cm_accept = menu.add(getText(R.string.menuTerimaPermintaanTeman));
					cm_accept.setOnMenuItemClickListener(new OnMenuItemClickListener(){

						@Override
						public boolean onMenuItemClick(MenuItem arg0) {
							CtrlView_Social.acceptFriendRequest(context, phonebook.PID);
							return true;
						}
						
					});
					MenuItem cm_reject = menu.add(getText(R.string.menuTolakPermintaanTeman));
					cm_reject.setOnMenuItemClickListener(new OnMenuItemClickListener(){

						@Override
						public boolean onMenuItemClick(MenuItem arg0) {
							CtrlView_Social.rejectFriendRequest(context, phonebook.PID);
							return true;
						}
						
					});
					
				}else if (userType==3){
					MenuItem cm_resend = menu.add(getText(R.string.menuKirimUlangPermintaanTeman));
					cm_resend.setOnMenuItemClickListener(new OnMenuItemClickListener(){

						@Override
						public boolean onMenuItemClick(MenuItem arg0) {
							CtrlView_Social.resendFriendRequest(context, phonebook.PID);
							return true;
						}
						
					});
					MenuItem cm_cancel = menu.add(getText(R.string.menuBatalkanPermintaanTeman));
					cm_cancel.setOnMenuItemClickListener(new OnMenuItemClickListener(){

						@Override
						public boolean onMenuItemClick(MenuItem arg0) {
							CtrlView_Social.cancelFriendRequest(context, phonebook.PID);
							return true;
						}
						
					});
					
				}else if (userType==0){
					MenuItem cm_add = menu.add(getText(R.string.menuTambahkanSebagaiTeman));
					cm_add.setOnMenuItemClickListener(new OnMenuItemClickListener(){

						@Override
						public boolean onMenuItemClick(MenuItem arg0) {
							Bundle bundleInvite = new Bundle();
							// The invite dialog reads its mode and target profile id from these
							// arguments.
							bundleInvite.putInt(DialogFragmentInvite.KEY_TYPE, DialogFragmentInvite.TYPE_INVITE_FRIEND);
							bundleInvite.putInt(DialogFragmentInvite.KEY_PROFILEID, phonebook.PID);
							DialogFragmentInvite dialog = new DialogFragmentInvite();
							dialog.setArguments(bundleInvite);
							dialog.show(getFragmentManager(), ActionBarController.TAG_DialogFragmentInvite);
	
							OnDialogFragmentDismissListener listener = new OnDialogFragmentDismissListener(){
	
								@Override
								public void onSuccess(Bundle args) {
									// A successful invite redraws the list from the adapter's
									// current cursor and does not re-query.
									adp.notifyDataSetChanged();
								}
	
								@Override
								public void onCancel(Bundle args) {
									
								}							
							};

							dialog.setListener(listener);
							

							return true;
						}
						
					});
				}
				
			}
		}		
	}
	
	//------------------------------------------------------------------------------------
	//########################################LISTVIEW ITEM CLICK#########################
	//------------------------------------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if (parent.equals(listView)){			
			// The id here is the Phonebook _id, so a tap opens a chat with that entry's profile
			// PID.
			Phonebook phonebook = dba.query_byID(Phonebook.class, new Tbl_Phonebook().getUri(), id);
			if (phonebook!=null){						
				ActionController.open_ChatRoom(context, 1, phonebook.PID, 0);			
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // -1 is Activity.RESULT_OK; cancelled results skip the switch.
	    if (resultCode == -1){	    
	        switch (requestCode) {
	            case 11:
	            // The chooser returns ids joined by semicolons, e.g. "12;40" splits into "12" and
	            // "40", which are sent as suggestions for selectedPID.
	            String listOfUserId = data.getStringExtra(Contact_Chooser_Act.GET_ID_SET_STRING);

	            CtrlView_Social.suggestionRequest(view.getContext(), selectedPID, listOfUserId.split(";"));
	            break;
	        }

	    }

	    // Reset on every result, including cancelled ones, so a stale id never carries over to a
	    // later request.
	    selectedPID = 0;
	}
	
}

/*
 * Lists phonebook contacts who have a user profile and are not yet friends, filters them as the
 * user types in a search box, and opens a chat or a profile timeline from a row. onCreateView
 * wires the adapter and starts loader 4; onCreateLoader builds the SQL with getSql from the
 * current search text, and onLoadFinished swaps the cursor in, shows a warning when no rows return
 * and hands the profile ids to the host activity. A content observer on the user profile table is
 * registered in onResume and removed in onStop, and it forwards each change as a notification on
 * the friend table URI. The static pidList carries the activity's profile id list from onStop to
 * the next onResume.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.Frnd_Adapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

import java.util.ArrayList;

@TargetApi(3)
public class Frnd_Phonebook_Frag extends SirkletFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener{	
	
	///
	/// Variable
	///
	private Frnd_Adapter adp;
	private Context context;
	DBAccess dba;
	SetupView sv;
	private EditText et_search;	
	private ViewGroup lyt_search;
	private TextView tv_warnSync;
	/**
	 * Static, so it is shared by every instance of this fragment and outlives a recreated
	 * fragment; filled in onStop and handed back to the host in onResume.
	 */
	private static ArrayList<Integer> pidList;
	private ListView listView;
	private ContentObserver obs;
	View view;
	/**
	 * Zero means no contact is selected; onActivityResult sends it with a suggestion request and
	 * then resets it to 0.
	 */
	private int selectedPID = 0;		
	
	
	///
	/// Builds the query for phonebook contacts that are not friends yet, filtered by keyword
	///
	public String getSql(String keyword){					
		String strFrnd = "";
		ArrayList<Frnd> listOfFrnd = dba.query_all(Frnd.class,new Tbl_Frnd().getUri());
		// Builds the exclusion list of friend PIDs: friends 7, 12 and 30 give "(7,12,30)", a
		// single friend 7 gives "(7)" because the first and last branches both run, and no friends
		// leave the string empty.
		for(int i=0;i<listOfFrnd.size();i++){
			if(i==0){ strFrnd = "(";}
			strFrnd += listOfFrnd.get(i).PID;
			if(i<listOfFrnd.size()-1){strFrnd +=",";}
			if(i==listOfFrnd.size()-1){strFrnd +=")";}			
		}
		
		// Both _id entries alias UserProfile._id, so a row's id is both its user profile id and
		// its friend id; the ALIAS_ALIAS and ALIAS_SF columns are constants for every row, and
		// phonebook rows with STATUS 0 are dropped.
		String sql = " SELECT "+SQLWrapper.select_bulk("UserProfile", new String[][]{
				{"_id",Frnd_Adapter.ALIAS_USER_PROFILE_ID},
				{"_id",Frnd_Adapter.ALIAS_FRIEND_ID},
				{"Picture",Frnd_Adapter.ALIAS_PICTURE},				
				{"AvailableStatus",Frnd_Adapter.ALIAS_ONLINE_STATUS},
				{"NickName",Frnd_Adapter.ALIAS_NICKNAME},
				{"ActiveStatus",Frnd_Adapter.ALIAS_ACTIVE_STATUS},				
				{"Verification",Frnd_Adapter.ALIAS_VERIFICATION},				
				{"LastUpdateStatus",Frnd_Adapter.ALIAS_LAST_STATUS}
		})+",'' AS "+Frnd_Adapter.ALIAS_ALIAS+",0 AS "+Frnd_Adapter.ALIAS_SF+" FROM UserProfile,Phonebook WHERE UserProfile._id=Phonebook.PID AND Phonebook.STATUS<>0";
		
		// The NOT IN clause is added only when there is at least one friend, since an empty list
		// cannot form the clause.
		if(!strFrnd.equalsIgnoreCase("")){ sql+= " AND Phonebook.PID NOT IN " + strFrnd;}
		
		// Trimming means a keyword of only spaces adds no search filter.
		String kw = keyword.trim();
		
		if(!kw.equals("")) { sql += " AND "+SQLWrapper.where_search("NickName", kw);}
		
		// COLLATE NOCASE sorts without regard to case, so "alice" comes before "Bob".
		sql += " ORDER BY UserProfile.NickName COLLATE NOCASE ASC";
		
		return sql;
	}
		
	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			context = getActivity();
			sv = new SetupView(context);
			dba = new DBAccess(context);
			// The adapter starts with no cursor; rows appear only after onLoadFinished swaps one
			// in.
			adp = new Frnd_Adapter(getActivity(), null, 1);
		}
	
	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {			
			view = inflater.inflate(R.layout.frnd_phonebook_frag, null);					
			sv.stylize(view, ThemeManager.STYLE_VG.SUBCONTENT);
			
			lyt_search = (ViewGroup)view.findViewById(R.id.lyt_search);
			sv.stylize(lyt_search, ThemeManager.STYLE_VG.HEADER_ACCENT);
			
			et_search = (EditText)view.findViewById(R.id.et_search);			
			sv.stylize(et_search, ThemeManager.STYLE_ET.PLAIN);
			et_search.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
									
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Every edit restarts loader 4, so onCreateLoader runs getSql again with the
					// new text; the id must match the one used in initLoader and checked in each
					// callback.
					getLoaderManager().restartLoader(4, null, Frnd_Phonebook_Frag.this);
				}
			});
			
			tv_warnSync = (TextView)view.findViewById(R.id.tv_warnSync);			
			sv.stylize(tv_warnSync, ThemeManager.STYLE_TV.DARK_S);
			
			listView = (ListView)view.findViewById(R.id.listView);			
			listView.setAdapter(adp);
			listView.setOnItemClickListener(this);
						
			// Created here but registered only in onResume; the Handler is built on the thread
			// running onCreateView, so onChange is delivered there.
			obs = new ContentObserver(new Handler()) {
				@Override
				public void onChange(boolean selfChange) {
					context.getContentResolver().notifyChange(new Tbl_Frnd().getUri(), null);
				}				
				};
			
			// initLoader reuses an existing loader with id 4 instead of starting a new query.
			getLoaderManager().initLoader(4, null, Frnd_Phonebook_Frag.this);						
			// Needed so a long press on a row calls onCreateContextMenu.
			registerForContextMenu(listView);
							
			return view;
		}

	
	@Override
		public void onResume() {
			super.onResume();
			
			setHasOptionsMenu(true);
			
			// Requires the host activity to be a Frnd_Act; the cast fails otherwise.
			if(pidList!=null){
				((Frnd_Act)getActivity()).addProfileId1(pidList);
			}
			
			if(obs!=null){
				// Unregistering first keeps the observer from being registered twice across
				// repeated resumes; false limits it to changes on that exact URI.
				context.getContentResolver().unregisterContentObserver(obs);
				context.getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obs);
			}
		}	
	
	@Override
		public void onStop() {
			super.onStop();
			// Saves the activity's current profile id list before the fragment stops, for the next
			// onResume.
			pidList = Act_LoggedOn.getProfileIdList();
			
			if(obs!=null){
				context.getContentResolver().unregisterContentObserver(obs);
			}
		}
	
	
	@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			CursorLoader loader = null;
			
			// Only id 4 is handled; any other id gets a null loader.
			if(id==4){
				String[] uri = { 
						new Tbl_Frnd().getUri().toString()
				};				
				
				String searchKeyword = et_search.getText().toString();
				
				// The query text goes in the selection argument, and the friend table URI goes in
				// the selection-arguments array.
				loader = new CursorLoader(context, DBProvider.URI_SQL_QUERY, null, getSql(searchKeyword), uri, null);
			}
			
			return loader;
		}

	
	@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {		
			
			if(loader.getId()==4){
				// swapCursor does not close the previous cursor; the loader owns and closes it.
				adp.swapCursor(cursor);
				
				// With no rows, the message depends on the first Config row's SYNC_STATUS: 3 gives
				// warningSync, while -1 or 5 gives the empty-contacts text; if Config has no rows
				// the text is left unchanged but still shown.
				if(cursor.getCount()==0){
					// show warning layout if cursor's count is zero
					ArrayList<Config> res = dba.query_all(Config.class, new Tbl_Config().getUri()); 
					if(res.size()>0){
						int sync = res.get(0).SYNC_STATUS;
						
						if(sync!=-1 && sync<5){
							tv_warnSync.setText(getResources().getString(R.string.warningSync));
						}else{
							tv_warnSync.setText(getResources().getString(R.string.warningGrupKontakKosong));
						}
					}
					
					tv_warnSync.setVisibility(View.VISIBLE);
				}else{
					// hide warning layout 
					tv_warnSync.setVisibility(View.GONE);
				}
				
				((Act_LoggedOn)getActivity()).appendProfileId1(cursor, Frnd_Adapter.ALIAS_USER_PROFILE_ID);
			}
		}

	@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		    // Drops the adapter's cursor before the loader closes it, so the list never reads a
		    // closed cursor.
		    if(loader.getId()==4){
		    	adp.swapCursor(null);
		    }
		}	
	
	public void goTo_FindFriend(){
		//	goto Find Friend Act
		ActionController.open_FindFriendAll(getActivity());
	}
	
	@Override
		public void onPrepareOptionsMenu(Menu menu) {		
			super.onPrepareOptionsMenu(menu);
		}
	
	@Override
		public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
					
			// Only the list view is registered for a context menu, so no other view reaches this
			// branch.
			if(v.equals(listView)){
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
				// The row id is the profile id of a phonebook contact who is not a friend yet.
				final int pid = (int)info.id;
				
				MenuItem cm_Terrace = menu.add(getText(R.string.menuTampilkanProfilPengguna)); 
				cm_Terrace.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {								
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						//	goto User Timeline Act
						ActionController.open_Trc_Timeline_Act(context, pid);
						// Returning false leaves the click unconsumed, so normal menu handling
						// continues after the screen opens.
						return false;
			            }
			     });
			    
			    MenuItem cm_chat = menu.add(getText(R.string.menuKirimPesan));
				cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						//	goto Chat Room
						ActionController.open_ChatRoom(context, 1, pid,0);
						return false;
					}
		  		 });	
			}				
		}
	
	@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if(parent.equals(listView)){
				// A plain tap opens the chat directly, with the same arguments as the context
				// menu's message item.
				ActionController.open_ChatRoom(context, 1, (int)id,0);
			}
		}	
	
	@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// The chosen user ids arrive as one string joined by semicolons: "5;9" splits into "5"
			// and "9".
			if (resultCode == Activity.RESULT_OK && requestCode==SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_SARANKAN_TEMAN) {
				String listOfUserId = data.getStringExtra(Contact_Chooser_Act.GET_ID_SET_STRING);							
				
				CtrlView_Social.suggestionRequest(view.getContext(), selectedPID, listOfUserId.split(";"));
			}
			// Reset on every result, including cancelled ones and other request codes.
			selectedPID = 0;
		}		
}

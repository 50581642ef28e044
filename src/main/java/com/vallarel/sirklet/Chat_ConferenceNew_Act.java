/*
 * Shows a screen for naming a new conference chat, choosing its members and creating it. getSql
 * builds an SQLite query that merges three user tables into one row per _id, limited to the
 * current user's id plus every numeric id in the member list. refreshList runs that query and
 * hands the cursor to the MemberGridList. onResume reruns refreshList whenever the profile table
 * changes. onActivityResult replaces the member list with the ids returned by the contact chooser,
 * and onClick checks the title and member count before handing the conference to
 * CtrlView_Chat.createConference.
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
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.itf.IOnMemberSelectedListener;
import com.vallarel.sirklet.util.ArrayManipulator;
import com.vallarel.sirklet.view.HintEditText;
import com.vallarel.sirklet.view.MemberGridList;

import java.util.ArrayList;

@TargetApi(5)
public class Chat_ConferenceNew_Act extends Act_LoggedOn implements View.OnClickListener {
	
	public static final String EMPTY = "-1";
	/**
	 * Holds one cursor per group shown in the grid. refreshList only ever adds one, so
	 * parentPosition 0 is the only valid index for the row listener.
	 */
	private ArrayList <Cursor> arrChildCursor;
	
	private Context context;
	private ViewGroup lyt_header;
	private ViewGroup lyt_footer;
	
	private TextView lblTitle;
	
	private HintEditText et_title;
	
	private Button btn_create;
	
	private MemberGridList memberGridList;
	
	/**
	 * Ids of the chosen contacts, kept as strings. The current user's id is never stored here;
	 * getSql adds it to the query separately.
	 */
	private ArrayList<String> members;
	
	private ContentObserver obs;
	
	/**
	 * Builds the query as one string: the outer select picks six columns from the merged UserAll
	 * set, and the IN list chooses the rows. The row listener in refreshList reads _id from this
	 * result.
	 */
	public String getSql(ArrayList<String> member){
		String r = "";
		r += "SELECT " + SQLWrapper.select_bulk(
				"UserAll", 
				new String[][] { 
					{ 
					 "_id",
					 "_id" },
					{ 
					 "NickName",
					 "aliasUserName" },
					{ 
					 "AvailableStatus",
					 "aliasUserAvStatus" },
					{ 
					 "Picture",
					 "aliasUserPicture" },
					{ 
					 "ActiveStatus",
					 "aliasUserActive" },
					{ 
					 "Verification",
					 "aliasUserVerified" }
					}
		);
		
		// UserProfileTmp rows count only when their _id is missing from UserProfile. UserData has
		// no distance column, so it supplies ''. The fromTable literal makes rows from different
		// tables distinct, so UNION keeps them all. GROUP BY innerUnion._id then collapses the
		// result to a single row per _id.
		r += " FROM " + "(SELECT * FROM " + 
				 
				  "( " + "SELECT "+
				  "UserProfileTmp._id, "+
				  "UserProfileTmp.ActiveStatus, "+
				  "UserProfileTmp.UserId, "+
				  "UserProfileTmp.PIN, "+
				  "UserProfileTmp.FullName, "+
				  "UserProfileTmp.NickName, "+
				  "UserProfileTmp.RelationStatus, "+
				  "UserProfileTmp.Picture, "+
				  "UserProfileTmp.BirthDate, "+
				  "UserProfileTmp.RegisterDate, "+
				  "UserProfileTmp.BirthPlace, "+
				  "UserProfileTmp.Verification, "+
				  "UserProfileTmp.Gender, "+
				  "UserProfileTmp.Address, "+  
				  "UserProfileTmp.Email, "+  
				  "UserProfileTmp.Phone, "+  
				  "UserProfileTmp.NIK, "+  
				  "UserProfileTmp.Location, "+
				  "UserProfileTmp.SchoolName1, "+
				  "UserProfileTmp.SchoolName2, "+
				  "UserProfileTmp.SchoolName3, "+
				  "UserProfileTmp.ChatForumStatus, "+
				  "UserProfileTmp.AvailableStatus, "+
				  "UserProfileTmp.TimeLinePicture, "+
				  "UserProfileTmp.LastUpdateStatus, "+
				  "UserProfileTmp.ForumBlock, "+  
				  "UserProfileTmp.FollowersCount, "+
				  "UserProfileTmp.FollowingCount, "+
				  "UserProfileTmp.UserDistance, "+
				  "'UserProfileTmp' as fromTable "+
				  "FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) "+
				  "UNION " + 
				
				  " SELECT "+
				  "UserProfile._id, "+
				  "UserProfile.ActiveStatus, "+
				  "UserProfile.UserId, "+
				  "UserProfile.PIN, "+
				  "UserProfile.FullName, "+
				  "UserProfile.NickName, "+
				  "UserProfile.RelationStatus, "+
				  "UserProfile.Picture, "+
				  "UserProfile.BirthDate, "+
				  "UserProfile.RegisterDate, "+
				  "UserProfile.BirthPlace, "+
				  "UserProfile.Verification, "+
				  "UserProfile.Gender, "+
				  "UserProfile.Address, "+  
				  "UserProfile.Email, "+  
				  "UserProfile.Phone, "+  
				  "UserProfile.NIK, "+  
				  "UserProfile.Location, "+
				  "UserProfile.SchoolName1, "+
				  "UserProfile.SchoolName2, "+
				  "UserProfile.SchoolName3, "+
				  "UserProfile.ChatForumStatus, "+
				  "UserProfile.AvailableStatus, "+
				  "UserProfile.TimeLinePicture, "+
				  "UserProfile.LastUpdateStatus, "+
				  "UserProfile.ForumBlock, "+  
				  "UserProfile.FollowersCount, "+
				  "UserProfile.FollowingCount, "+
				  "UserProfile.UserDistance, "+
				  "'UserProfile' as fromTable "+
				  "FROM UserProfile "+
				  "UNION " +
				  
				  " SELECT "+
				  "UserData._id, "+
				  "UserData.ActiveStatus, "+
				  "UserData.UserId, "+
				  "UserData.PIN, "+
				  "UserData.FullName, "+
				  "UserData.NickName, "+
				  "UserData.RelationStatus, "+
				  "UserData.Picture, "+
				  "UserData.BirthDate, "+
				  "UserData.RegisterDate, "+
				  "UserData.BirthPlace, "+
				  "UserData.Verification, "+
				  "UserData.Gender, "+
				  "UserData.Address, "+  
				  "UserData.Email, "+  
				  "UserData.Phone, "+  
				  "UserData.NIK, "+  
				  "UserData.Location, "+
				  "UserData.SchoolName1, "+
				  "UserData.SchoolName2, "+
				  "UserData.SchoolName3, "+
				  "UserData.ChatForumStatus, "+
				  "UserData.AvailableStatus, "+
				  "UserData.TimeLinePicture, "+
				  "UserData.LastUpdateStatus, "+
				  "UserData.ForumBlock, "+  
				  "UserData.FollowersCount, "+
				  "UserData.FollowingCount, "+
				  "'' AS UserDistance, "+
				  "'UserData' as fromTable "+
				  "FROM UserData) as innerUnion "+
				  "GROUP BY innerUnion._id"+
				  ") AS UserAll WHERE UserAll._id IN ";
		
		r += "(";
		// The list always starts with the current user's id, so an empty member list still yields
		// a valid "(id)" clause.
		r += ActionController.actionGetMyProfileID(this);
		
		for (int i = 0;i<member.size();i++){
			String id = member.get(i);
			if (id == null){
				continue;
			}
			// Only the parsed number is appended, never the raw string, so padding and non-numeric
			// text never reach the SQL. Example: own id 3 with members ["12", " 7 ", null, "abc"]
			// gives "(3,12,7)".
			try {
				long numericId = Long.parseLong(id.trim());
				r += ",";
				r += numericId;
			} catch (NumberFormatException e){
				// not a numeric id, leave it out of the list
			}
		}
		r += ")";
		
		return r;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        view = getLayoutInflater().inflate(R.layout.chat_conference_new_act, null);
        
        context = view.getContext();

        lyt_header = (ViewGroup) view.findViewById(R.id.lyt_header);
        // sv, dba and view come from the Act_LoggedOn base class; view is assigned here and reused
        // by the lifecycle and click methods below.
        sv.stylize(lyt_header, ThemeManager.STYLE_VG.HEADER);

        lyt_footer = (ViewGroup) view.findViewById(R.id.lyt_footer);
        sv.stylize(lyt_footer, ThemeManager.STYLE_VG.FOOTER);
        
        lblTitle = (TextView) view.findViewById(R.id.lblTitle);
        sv.stylize(lblTitle, ThemeManager.STYLE_TV.DARK_S);
        
        et_title = (HintEditText) view.findViewById(R.id.etTitle);
        sv.stylize(et_title, ThemeManager.STYLE_ET.FLAT);
        et_title.setFloatLabel(lblTitle);
        // Limits the conference title to 20 characters while it is being typed.
        InputFilter[] FilterArray = new InputFilter[1];        
        FilterArray[0] = new InputFilter.LengthFilter(20);
        et_title.setFilters(FilterArray);
        
        btn_create = (Button) view.findViewById(R.id.btnCreate);
        sv.stylize(btn_create, ThemeManager.STYLE_BTN.PRIMARY);
        btn_create.setOnClickListener(this);
        
        memberGridList = (MemberGridList) view.findViewById(R.id.memberGridList);
    	
    	// Starts empty, so the first refreshList, run from onResume, lists only the current user.
    	members = new ArrayList<String>();
        
        setContentView(view);
    }
    
    private void refreshList(){
    	ArrayList<String> arrParentTitle = new ArrayList<String>();
    	arrParentTitle.add(getString(R.string.anggota));    	
    	// A fresh list is built on every call and passed to memberGridList, so the grid and the
    	// row listener both read from the newest cursor.
    	arrChildCursor = new ArrayList<Cursor>();    	
    	
    	//get members detail
    	arrChildCursor.add(dba.rawQuery(getSql(members)));
		
    	View.OnClickListener addButtonListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the current ids into an array so the chooser opens with the existing
				// members passed to it.
				String[] memberIds = new String[members.size()];
				for(int i=0; i < members.size(); i++){
					memberIds[i] = members.get(i);
				}
				ActionController.open_PemilihanGrupKontak_NewConference(getFragmentActivity(), memberIds, null);
				
			}
    	};
    	
    	IOnMemberSelectedListener memberListener = new IOnMemberSelectedListener(){
			@Override
			public void onMemberSelected(int parentPosition, int position) {
				// Moves the group's cursor to the tapped row and opens that user's timeline by its
				// _id.
				Cursor cursor = arrChildCursor.get(parentPosition);
				cursor.moveToPosition(position);
				int pid = cursor.getInt(cursor.getColumnIndex("_id"));
				ActionController.open_Trc_Timeline_Act(context, pid);
			}    		
    	};
    	
    	memberGridList.setListView(addButtonListener, arrParentTitle, arrChildCursor, memberListener);    	
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	//Add user profile content observer
		if (obs != null) {
			// Removes the observer left from an earlier resume before it is replaced, so only one
			// observer from this activity stays registered at a time.
			view.getContext().getContentResolver().unregisterContentObserver(obs);
		}
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				refreshList();
			}
		};
		// A new observer is registered on every resume and removed in onStop or on the next resume. Profile table
		// changes reload the member grid.
		view.getContext().getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obs);

		// refresh table view;
		refreshList();
	}
    
    @Override
	public void onStop() {
		super.onStop();
		/* unregister table content observer */
		view.getContext().getContentResolver().unregisterContentObserver(obs);
	}
    
	@Override
	public void onClick(View v) {
		
		if (v.equals(btn_create)){
			// The title is trimmed, so a title made only of spaces fails the empty check.
			String confName = et_title.getText().toString().trim();
			if (confName.equals("")){
				et_title.setError(getString(R.string.warningNamaTopik));
			} else if (members.size()<2){
				Toast.makeText(context, getString(R.string.warningMinMember), Toast.LENGTH_SHORT).show();
			} else {
				String [] mbr = new String[members.size()];
				members.toArray(mbr);
				// Disabling the button stops a second tap from starting another create while this
				// one runs; nothing in this class enables it again.
				btn_create.setEnabled(false);
				CtrlView_Chat.createConference(this, view.getContext(), mbr, confName);
			}
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_NEW_CONF:
				//get member list
				String[] mbr = data.getStringExtra(Contact_Chooser_Act.GET_ID_SET_STRING).split(";");
				members = ArrayManipulator.asArrayList(mbr);
				this.refreshList();
				break;
			}
		}
	}

}

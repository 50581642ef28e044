/*
 * Shows the members of one conference in two searchable groups, joined and pending, each backed by
 * a raw SQL cursor over a merged set of three user tables. refreshListView reruns both queries
 * with the search box text and hands titles, cursors and listeners to a MemberGridList. It runs on
 * every text edit, on each user-profile change the content observer reports, and at the end of
 * onResume. The conference id is read from the launching intent in onCreate, before the first
 * query in onResume. Tapping a member opens that user's timeline, the add button opens a contact
 * chooser seeded with current member ids, and a matching result adds the chosen users to the
 * conference.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Conf_Member;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Member;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.itf.IOnMemberSelectedListener;
import com.vallarel.sirklet.view.MemberGridList;

import java.util.ArrayList;

@TargetApi(5)
public class Chat_ConferenceMember_Act extends Act_LoggedOn {

	//==============================================================================================
	// + CONSTANT
	//==============================================================================================
	
	// Extra
	public static final String BUNDLE_I_CONFID = "bundleConfId";

	public static final String EMPTY = "-1";
	
	//==============================================================================================
	// + VARIABLES
	//==============================================================================================

	// DATA

	private static ArrayList<Integer> pidList;
	
	// CONTROL
	private EditText et_search;
	private MemberGridList memberGridList;
	private ViewGroup lyt_header;
	
	// CONTENT OBSERVER
	private ContentObserver obs;
	
	// judul list
	private ArrayList<String> arrParentTitle;

	// array untuk menampung Cursor yang dibind dengan view.
	private ArrayList<Cursor> arrChildCursor;

	private Context context;
	/**
	 * Conference id taken from the "groupID" extra; it stays 0 when there are no extras, and it is
	 * spliced into both queries.
	 */
	private int confID;
	
	//==============================================================================================
	// + QUERY
	//==============================================================================================
	
	public String getSql(String keyword) {
		// Selects id, nickname, availability, picture, active and verified columns under alias
		// names from a merged user set. The inner union takes UserProfileTmp rows whose id is not
		// in UserProfile, all UserProfile rows and all UserData rows with an empty distance. UNION
		// drops only rows equal in every column, and fromTable differs per table, so an id in both
		// UserProfile and UserData survives twice; GROUP BY _id cuts it to one row, with SQLite
		// choosing which. The join keeps this conference's members with MemberStatus 0 and
		// OutBoxStatus 0.
		String result = "SELECT " + SQLWrapper.select_bulk("UserAll", new String[][]{
				{"_id", "_id"},
				{"NickName", "aliasUserName"},
				{"AvailableStatus", "aliasUserAvStatus"},
				{"Picture", "aliasUserPicture"},
				{"ActiveStatus", "aliasUserActive"},
				{"Verification", "aliasUserVerified"}
		}) +
			" FROM " + 
			"(SELECT * FROM " + 
				"( " + 
					"SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp" +
					" WHERE UserProfileTmp._id" + 
					" NOT IN " + 
					"(SELECT UserProfile._id FROM UserProfile) " + 
					"UNION "	+ 
					" SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile" + 
					" UNION "	+ 
					" SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) " + 
					"as innerUnion " + 
				"GROUP BY innerUnion._id) AS UserAll,ConfMember" +
			" WHERE ConfMember.ConfId='"+confID+"'"+
				" AND ConfMember.Pid=UserAll._id"+
				" AND ConfMember.MemberStatus=0"+
				" AND ConfMember.OutBoxStatus=0";
		
		// The keyword is trimmed first, so an empty or all-space search such as "  " adds no name
		// filter and lists every row the rest of the query allows.
		String adaptedKeyword = keyword.trim();
		if(!adaptedKeyword.equals("")){
			result += " AND " + SQLWrapper.where_search("NickName", adaptedKeyword);
		}
		
		// terakhir
		result += " ORDER BY aliasUserName ASC";
		
		return result;
		
	};
	
	/**
	 * Same query as getSql except the join keeps OutBoxStatus 1 rows, which fill the second,
	 * pending group.
	 */
	public String getSqlPending(String keyword) {
		String result = "SELECT " + SQLWrapper.select_bulk("UserAll", new String[][]{
				{"_id", "_id"},
				{"NickName", "aliasUserName"},
				{"AvailableStatus", "aliasUserAvStatus"},
				{"Picture", "aliasUserPicture"},
				{"ActiveStatus", "aliasUserActive"},
				{"Verification", "aliasUserVerified"}
		}) +
			" FROM " + 
			"(SELECT * FROM " + 
				"( " + 
					"SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp" +
					" WHERE UserProfileTmp._id" + 
					" NOT IN " + 
					"(SELECT UserProfile._id FROM UserProfile) " + 
					"UNION "	+ 
					" SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile" + 
					" UNION "	+ 
					" SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) " + 
					"as innerUnion " + 
				"GROUP BY innerUnion._id) AS UserAll,ConfMember" +
			" WHERE ConfMember.ConfId='"+confID+"'"+
				" AND ConfMember.Pid=UserAll._id"+
				" AND ConfMember.MemberStatus=0"+
				" AND ConfMember.OutBoxStatus=1";
		
		// Same keyword rule as getSql.
		String adaptedKeyword = keyword.trim();
		if(!adaptedKeyword.equals("")){
			result += " AND " + SQLWrapper.where_search("NickName", adaptedKeyword);
		}
		
		// terakhir
		result += " ORDER BY aliasUserName ASC";
		
		return result;
		
	};
	
	//==============================================================================================
	// + CALLBACK
	//==============================================================================================

	@Override
	public void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.chat_conference_member_act, null);
		// view is inherited; its context is kept for opening timelines from the member listener.
		context = view.getContext();
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// A missing "groupID" key yields 0.
			confID = bundle.getInt("groupID");
		}
		
		// list title
		arrParentTitle = new ArrayList<String>();
		// Title order must match cursor order in refreshListView, index 0 joined and index 1
		// pending, because onMemberSelected uses the same index for both.
		arrParentTitle.add(getString(R.string.anggota));
		arrParentTitle.add(getString(R.string.anggotaPending));
		
		// list Cursor[]
		arrChildCursor = new ArrayList<Cursor>();
		
		et_search = (EditText)view.findViewById(R.id.et_search);
		// sv, like view and dba, comes from the base activity.
		sv.stylize(et_search, ThemeManager.STYLE_ET.PLAIN);
		
		memberGridList= (MemberGridList) view.findViewById(R.id.memberGridList);
		sv.stylize(memberGridList, ThemeManager.STYLE_VG.SUBCONTENT);
				
		lyt_header = (ViewGroup)view.findViewById(R.id.lyt_header);
		sv.stylize(lyt_header, ThemeManager.STYLE_VG.HEADER_ACCENT);

		// init ET_SEARCH
		et_search.setInputType(InputType.TYPE_CLASS_TEXT);
		// Every edit reruns both queries, so the lists follow the search text as it is typed.
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// jika keyword diganti, refresh
				refreshListView();
			}
		});
		
		// init CONTENTOBSERVER
		obs = new ContentObserver(new Handler()){
			// The Handler was made on the main thread in onCreate, so changes arrive there and the
			// list can be rebuilt directly.
			@Override
			public void onChange(boolean selfChange) {
				refreshListView();
			}
		};
		
		setContentView(view);
	}
	
	/**
	 * Rebuilds both cursors and rebinds the grid; nothing is listed until the first call from
	 * onResume.
	 */
	private void refreshListView(){
		String keyword = et_search.getText().toString();

		// bersihkan lalu bind ulang
		arrChildCursor.clear();
		// The order of these two adds sets the parent positions: 0 for joined members, 1 for
		// pending.
		arrChildCursor.add(dba.rawQuery(getSql(keyword)));
		arrChildCursor.add(dba.rawQuery(getSqlPending(keyword)));

		View.OnClickListener addButtonListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Filters only on MemberStatus 0 and not on OutBoxStatus, so both joined and
				// pending ids are sent to the chooser.
				ArrayList<Conf_Member> members = dba.query_where(Conf_Member.class, new Tbl_Conf_Member().getUri(), "ConfId=? AND MemberStatus=?", new String[]{confID+"", "0"});
				
				// Ids become strings, so PIDs 4 and 9 give {"4","9"}.
				String[] memberIds = new String[members.size()];
				for(int i=0; i<members.size(); i++) {
					memberIds[i] = members.get(i).PID+"";
				}
				
				ActionController.open_PemilihanGrupKontak_OldConference(getFragmentActivity(),memberIds,null);
				
			}
		};
		
		// bind listener
		memberGridList.setListView(addButtonListener, arrParentTitle, arrChildCursor,
				new IOnMemberSelectedListener() {
			
			
			@Override
			public void onMemberSelected(int parentPosition, int childPosition) {
				// parentPosition picks the group's cursor and childPosition the row in it; the
				// "_id" alias from the queries is the user id the timeline is opened with.
				Cursor cursor= arrChildCursor.get(parentPosition);
				cursor.moveToPosition(childPosition);
				
				int pid = cursor.getInt(cursor.getColumnIndex("_id"));
				
				ActionController.open_Trc_Timeline_Act(context, pid);
			}
		});
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();

		// REGISTER CONTENTOBSERVER
		if(obs != null){
			// Unregistering first keeps one registration if onResume runs again without onStop
			// between; with notifyForDescendants false, only changes to the exact user-profile URI
			// trigger a refresh.
			getContentResolver().unregisterContentObserver(obs);
			view.getContext().getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obs);
		}
		
		// ambil ulang pidList yang disimpan saat onStop
		if(pidList != null){
			// pidList is static, so the list saved in onStop outlives this instance and is handed
			// to addProfileId1 when an instance of this activity resumes.
			addProfileId1(pidList);
		}
		
		// Also does the first load of both lists, since onCreate runs no query.
		refreshListView();
	}

	@Override
	public void onStop() {
		super.onStop();
		
		// simpan pidList di Static, dan di ambil ulang saat onResume
		pidList = getProfileIdList();
		
		// UNREGISTER CONTENTOBSERVER
		if(obs != null){
			// Changes made while stopped are picked up by the refresh in onResume instead.
			getContentResolver().unregisterContentObserver(obs);
		}
		
	}

	/** Dipanggil jika mendapatkan hasil dari forResult
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)  {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful result for the old-conference contact picker is handled; any other
		// result gets only the base class call above.
		if(resultCode == RESULT_OK && requestCode==SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_OLD_CONF){

			// The chooser returns ids joined by semicolons, so "4;9;15" splits into three ids
			// added to this conference.
			String listOfUserId = data.getStringExtra(Contact_Chooser_Act.GET_ID_SET_STRING);
			
			CtrlView_Chat.addConferenceMember(view.getContext(), confID, listOfUserId.split(";"));
		}
	}
	
}

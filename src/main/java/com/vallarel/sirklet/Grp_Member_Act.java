/*
 * Shows the members of one group in a searchable list and lets the current user act on them.
 * onCreate reads the group id from the intent, wires the list, search box and add button, and
 * starts loader 200, whose SQL comes from getSql and is rebuilt on every text change. onResume
 * runs updateView and keeps one content observer on the member and group tables so the add-button
 * check reruns when they change; onStop detaches it. A long press builds a context menu from
 * several local lookups. The add button opens a contact chooser, and its result becomes an invite
 * dialog on the next resume.
 */
package com.vallarel.sirklet;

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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Frnd_Invitation;
import com.vallarel.sirklet.db.model.Frnd_Request;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Member;
import com.vallarel.sirklet.db.model.Grp_MemberRequest;
import com.vallarel.sirklet.db.model.UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Invitation;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Request;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberRequest;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.dialog.DialogFragmentInvite;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;

import java.util.ArrayList;

/**
 * Serves as its own loader callback, list item listener and button listener, so the registrations
 * in onCreate all pass this.
 */
public class Grp_Member_Act extends Act_LoggedOn implements LoaderManager.LoaderCallbacks<Cursor>,
                                                            AdapterView.OnItemClickListener, View.OnClickListener{
	private ImageButton btn_addNew;
	private EditText et_search;
	/**
	 * Created once on the first resume and then reused; it is registered on two table URIs, so one
	 * unregister call detaches it from both.
	 */
	private ContentObserver obs_Header;
	private ListView listView;
	private View view;
	/**
	 * Starts with no cursor; rows arrive through swapCursor in onLoadFinished.
	 */
	private Grp_Member_Adapter adp;
	/**
	 * Invite dialog arguments built in onActivityResult, then shown and cleared by the next
	 * onResume.
	 */
	private Bundle resultBundle;
	
	/**
	 * Stays 0 when the intent has no extras; every query in this class filters by it.
	 */
	private int groupId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		view = getView(R.layout.grp_member_act);

		Bundle b = getIntent().getExtras();
		if (b != null)
			groupId = b.getInt("groupID");

		btn_addNew = (ImageButton)view.findViewById(R.id.btnAddNew);
		btn_addNew.setOnClickListener(this);
		
		listView = (ListView)view.findViewById(R.id.listView);
		// The adapter is created empty because the loader has not delivered rows yet.
		adp = new Grp_Member_Adapter(view.getContext(), null, 1, this);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(this);

		et_search = (EditText)view.findViewById(R.id.searchBar);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Restarting id 200 drops the running query so onCreateLoader reads the new text;
				// this happens on every edit, including deletions.
				getSupportLoaderManager().restartLoader(200, null, Grp_Member_Act.this);
			}
		});

		// initLoader reuses a loader already holding id 200, so the same id must be used by the
		// restart above.
		getSupportLoaderManager().initLoader(200, null, this);
		// Long presses on the list now reach onCreateContextMenu with listView as the view.
		registerForContextMenu(listView);
		setContentView(view);
	}
	
	/**
	 * Shows the add button when the viewer's own member row has position 3 or 2, or otherwise when
	 * the group's ADD_MEMBER_AUTHORITY is 0; for example, position 0 in a group with authority 1
	 * hides it.
	 */
	public void updateView(){
		boolean isAllowToInvite = false;
		Grp_Member member = dba.query_first(Grp_Member.class, new Tbl_Grp_Member().getUri(),
				"GrupId = ? AND Pid = ? ",
				new String[]{""+groupId, "" + ActionController.actionGetMyProfileID(this)}, null);
		// With no member row the activity finishes, but execution falls through and hides the
		// button because the flag stays false.
		if(member == null){
			finish();
		}else if(member.POSITION == 3 || member.POSITION == 2){
			isAllowToInvite = true;
		}else{
			Grp grp = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), groupId);
			// A missing group row returns before the visibility is touched.
			if(grp == null){
				finish();
				return;
			}
			if(grp.ADD_MEMBER_AUTHORITY == 0) isAllowToInvite = true;
			else isAllowToInvite = false;
		}
		if(isAllowToInvite){
			btn_addNew.setVisibility(View.VISIBLE);
		}else{
			btn_addNew.setVisibility(View.GONE);
		}
	}

	/**
	 * Static, so it is shared by every instance of this activity: written on each stop and read on
	 * each resume.
	 */
	static private ArrayList<Integer> pidList;
	@Override
	public void onResume() {
		super.onResume();

		// Set by onActivityResult, which runs before onResume; the bundle is cleared so the dialog
		// appears once.
		if(resultBundle != null){
			DialogFragmentInvite dialog = new DialogFragmentInvite();
			dialog.setArguments(resultBundle);
			dialog.show(getSupportFragmentManager(),
					ActionBarController.TAG_DialogFragmentInvite);
			resultBundle = null;
		}
		
		// Only the first resume builds the observer and does the initial updateView; later resumes
		// rely on the observer.
		if(obs_Header == null){
			updateView();
			obs_Header = new ContentObserver(new Handler()) {
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					updateView();
				}
			};
		}

		// Unregistering first keeps a resume that did not follow onStop from adding a second
		// registration per URI.
		getContentResolver().unregisterContentObserver(obs_Header);
		// false limits notifications to these exact URIs, not their descendants.
		getContentResolver().registerContentObserver(new Tbl_Grp_Member().getUri(), false, obs_Header);
		getContentResolver().registerContentObserver(new Tbl_Grp().getUri(), false, obs_Header);
		// Null on the first resume of the process, since it is only filled in onStop.
		if (pidList != null) {
			addProfileId1(pidList);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Kept in the static field so the next resume can hand it back to addProfileId1.
		pidList = Act_LoggedOn.getProfileIdList();
		if (obs_Header != null)
			getContentResolver().unregisterContentObserver(obs_Header);
	}

	/**
	 * Aliases shared by the subqueries and the final select; ALIAS_MEMBERPOS is produced by both
	 * subqueries, so the final select qualifies it with each subquery name.
	 */
	private static final String ALIAS_IDMEMBER = "idMember";
	private static final String ALIAS_MEMBERPOS = "memberPosition";
	private static final String ALIAS_MEMBERREQ_UID = "memberRequestUid";
	/**
	 * Builds one SQL string: members of groupId joined to the merged user list, left-joined to
	 * their requests with RequestStatus 3, then ordered and optionally filtered by keyword.
	 * groupId is an int and is written straight into the text; keyword must be non-null because it
	 * is trimmed.
	 */
	public String getSql(String keyword){
		//////// Sub-query 1 Member table
		final String subQ_Member = "subQ_Member";
		// all known users, merged from the temporary, profile and user data tables
		String sql_UserAll = "SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile)"
			  + " UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile"
			  + " UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData)"
			  + " as innerUnion GROUP BY innerUnion._id";
		// Matches users to GrupMemberList by Pid, keeping this group's rows whose JoinStatus is
		// not '2'; with groupId 7 the filter reads GrupId='7'. The union above skips
		// UserProfileTmp ids already in UserProfile and fills UserDistance with '' for UserData,
		// and GROUP BY _id leaves one row per id.
		String sql_Member =  "SELECT "
				+ SQLWrapper.select_bulk("UserAll",
						new String[]{"_id", "_id",
									 "NickName", "ActiveStatus",
									 "AvailableStatus", "Verification",
									 "LastUpdateStatus", "Picture"})
			  + ",GrupMemberList._id AS " + ALIAS_IDMEMBER
			  + ",GrupMemberList.JoinStatus AS " + ALIAS_MEMBERPOS
			  + ",GrupMemberList.Position AS joinStatus"
			  + " FROM "
			  + "("+ sql_UserAll +") AS UserAll"
			  + ",GrupMemberList"
			  + " WHERE "
			  + "UserAll._id=GrupMemberList.Pid"
			  + " AND "
			  + "GrupMemberList.GrupId='" + groupId + "'"
			  + " AND "
			  + "GrupMemberList.JoinStatus != '2'";
		// Wrapped as a named derived table so the final select can qualify its columns as
		// subQ_Member.
		sql_Member = "(" + sql_Member + ") as " + subQ_Member;

		//////// Sub-query 2 Member Request table
		final String subQ_MemberReq = "subQ_MemberReq";
		// Only requests of this group with RequestStatus 3 are joined; a member without one gets
		// null memberPositionRequest and setFunction from the LEFT JOIN, yet stays in the list.
		String sql_MemberReq = "SELECT "
				+ "GrupMemberRequest.Pid AS " + ALIAS_MEMBERREQ_UID
				+ ", GrupMemberRequest.PositionRequest AS " + ALIAS_MEMBERPOS
				+ ", GrupMemberRequest.SetFunction"
				+ " FROM GrupMemberRequest"
				+ " WHERE "
				+ "GrupMemberRequest.GrupId='" + groupId + "'"
				+ " AND "
				+ "GrupMemberRequest.RequestStatus=3";
		sql_MemberReq = "(" + sql_MemberReq + ") AS " + subQ_MemberReq;

		//////// Complete SQL
		String sql = "SELECT * FROM "
			  + "(" + "SELECT "
			  + SQLWrapper.select_bulk(subQ_Member,
					   new String[][]{{"_id", "_id"},
									  {"NickName", "name"},
									  {"ActiveStatus", "activeStatus"},
									  {"AvailableStatus", "olStatus"},
									  {"Verification", "verified"},
									  {"LastUpdateStatus", "status"},
									  {"Picture", "picture"},
									  {ALIAS_IDMEMBER, "memberId"},
									  {ALIAS_MEMBERPOS, "memberPosition"},
									  {"joinStatus", "joinStatus"}})
			  + ", "
			  + SQLWrapper.select_bulk(subQ_MemberReq,
					  new String[][]{{ALIAS_MEMBERPOS, "memberPositionRequest"},
						  			 {"SetFunction", "setFunction"}})
			  + " FROM "
			  + sql_Member
			  + " LEFT JOIN "
			  + sql_MemberReq
			  + " ON "
			  + ALIAS_MEMBERREQ_UID + "=" + subQ_Member+"._id"
			  + ")";

		//////// Order By
		String where = "";
		// Built apart from where so the WHERE clause can be placed before the ORDER BY at the end.
		String orderBy = "";
		
		// Pairs the conditions joinStatus=3, 2, 0 and 1 with weights 4, 3, 2 and 1 through
		// SQLWrapper.sort_custom, and then sorts by name ascending.
		orderBy += " ORDER BY "
				+ SQLWrapper.sort_custom(
					new String[]{"joinStatus=3",
								 "joinStatus=2",
								 "joinStatus=0",
								 "joinStatus=1"},
					new int[]{ 4, 3, 2, 1} )
				+ ", name ASC";

		//////// Query By Search Term
		keyword = keyword.trim();
		// A blank or all-space keyword adds no filter. Otherwise the WHERE applies to the outer
		// derived table, where the nickname is already aliased name, and the search rank comes
		// after name, so it only orders rows that tie on both.
		if(!keyword.equals("")){
			where += " WHERE "
				   + SQLWrapper.where_search("name", keyword);
			orderBy +=  "," + SQLWrapper.sort_search("name", keyword);
		}
		// where must come before orderBy for the SQL to be valid.
		sql += where + orderBy;
		return sql;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The member table URI string goes in as the only selection argument, beside the full SQL
		// passed as the selection.
		String[] uri = {new Tbl_Grp_Member().getUri().toString()};
		// Reads the search box directly rather than the args bundle, which is why restartLoader
		// can pass null.
		String keyword = et_search.getText().toString().trim();
		CursorLoader cursorLoader = new CursorLoader(view.getContext(),
				DBProvider.URI_SQL_QUERY, null, getSql(keyword), uri, null);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adp.swapCursor(cursor);
		addProfileId1(cursor, "_id");
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Releases the adapter's hold on a cursor the loader is discarding.
		adp.swapCursor(null);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only the member list has a context menu registered.
		if(v.equals(listView)){
			final int myPid = ActionController.actionGetMyProfileID(this);
			// The viewer's own membership row, needed later to decide whether management items
			// appear.
			final Grp_Member myMember
				= dba.query_first(Grp_Member.class, new Tbl_Grp_Member().getUri(),
						"GrupId=? AND Pid=?",
						new String[]{groupId+"", myPid+""}, null);
			
			final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The row id, which the adapter takes from the query's _id column, the user id that
			// GrupMemberList.Pid matched.
			final long pid= info.id;
			final Grp_Member member =
				dba.query_first(Grp_Member.class, new Tbl_Grp_Member().getUri(),
						"GrupId=? AND Pid=?",
						new String[]{groupId+"", pid+""}, null);
			// Filtered by group and pid only, unlike getSql, which joins only requests with
			// RequestStatus 3.
			final Grp_MemberRequest memberReq =
				dba.query_first(Grp_MemberRequest.class, new Tbl_Grp_MemberRequest().getUri(),
						"GrupId=? AND Pid=?",
						new String[]{groupId+"", pid+""}, null);
			final Frnd friend = 
				dba.query_first(Frnd.class, new Tbl_Frnd().getUri(),
						"Pid=?",new String[]{pid+""}, null);

			// Every lookup above runs before this exit; the viewer's own row, or a user with no
			// member row, gets no items at all.
			if(member == null || myPid == pid) return;
			// Each listener returns false, which lets Android's normal menu handling continue
			// after the action.
			MenuItem cm_Terrace = menu.add(R.string.menuTampilkanProfilPengguna);
			cm_Terrace.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					ActionController.open_Trc_Timeline_Act(Grp_Member_Act.this.view.getContext(), (int)pid);
					return false;
				}
			});
			
			// Exactly one branch adds items: friend gives chat, an invitation gives accept and
			// reject, a sent request gives resend and cancel, and none opens an invite dialog.
			if(friend != null){
				MenuItem cm_chat = menu.add(R.string.menuKirimPesan);
				cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						ActionController.open_ChatRoom(Grp_Member_Act.this.view.getContext(), 1, (int) pid, 0);
						return false;
					}
				});
			}else{
				Frnd_Invitation inv =
					dba.query_first(Frnd_Invitation.class, new Tbl_Frnd_Invitation().getUri(),
							"Pid=?",new String[]{pid+""}, null);
				if(inv != null){
					MenuItem cm_accept = menu.add(R.string.menuTerimaPermintaanTeman);
					cm_accept.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							CtrlView_Social.acceptFriendRequest(Grp_Member_Act.this.view.getContext(), pid);
							return false;
						}
					});
					
					MenuItem cm_reject = menu.add(R.string.menuTolakPermintaanTeman);
					cm_reject.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							CtrlView_Social.rejectFriendRequest(Grp_Member_Act.this.view.getContext(), pid);
							return false;
						}
					});
				}else{
					Frnd_Request req =
						dba.query_first(Frnd_Request.class, new Tbl_Frnd_Request().getUri(),
								"Pid=?",new String[]{pid+""}, null);
					if(req != null){
						MenuItem cm_resend = menu.add(R.string.menuKirimUlangPermintaanTeman);
						cm_resend.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								CtrlView_Social.resendFriendRequest(Grp_Member_Act.this.view.getContext(), (int)pid);					
								return false;
							}
						});
						
						MenuItem cm_cancel = menu.add(R.string.menuBatalkanPermintaanTeman);
						cm_cancel.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								CtrlView_Social.cancelFriendRequest(Grp_Member_Act.this.view.getContext(), (int)pid);
								return false;
							}
						});
					}else{
						MenuItem cm_addAsFriend = menu.add(R.string.menuTambahkanSebagaiTeman);
						cm_addAsFriend.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								Bundle bundle = new Bundle();
								bundle.putInt(DialogFragmentInvite.KEY_TYPE, DialogFragmentInvite.TYPE_INVITE_FRIEND);
								bundle.putInt(DialogFragmentInvite.KEY_PROFILEID, (int)pid);
								DialogFragmentInvite dialog = new DialogFragmentInvite();
								dialog.setArguments(bundle);
								dialog.show(getSupportFragmentManager(),
										ActionBarController.TAG_DialogFragmentInvite);
								return false;
							}
						});	
					}
				}
			}
			
			// The items below change membership; they are skipped for users with no local profile
			// or an ACTIVE_STATUS other than 1.
			UserProfile userProfile = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), pid);
			if( userProfile == null || userProfile.ACTIVE_STATUS != 1) return;
			
			// only the group owner may manage other members
			if(myMember == null || myMember.POSITION != 3) return; 
			
			// Positions 0 and 2 can be proposed as owner.
			if(member.POSITION == 0 || member.POSITION == 2){
				MenuItem cm_setAsOwner = menu.add(R.string.menuJadikanPenggunaSebagaiPemilikGrup);
			cm_setAsOwner.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if(member == null || (member.POSITION != 0 && member.POSITION != 2))
						return false;

					// A request with PositionRequest 3 for any user in this group blocks a new
					// one; the toast names that user when their profile is stored locally.
					Grp_MemberRequest requestAsOwner = dba.query_first(Grp_MemberRequest.class,
							new Tbl_Grp_MemberRequest().getUri(),
							"GrupId=? AND PositionRequest=?",
							new String[]{groupId + "", "3"}, null);

					if (requestAsOwner != null) {
						UserProfile user = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), requestAsOwner.PID);

						if (user != null) {
							Toast.makeText(Grp_Member_Act.this.view.getContext(),
									Grp_Member_Act.this.view.getContext().getString(R.string.warningUndanganOwnerSudahDikirim) + " " + user.NICK_NAME,
									Toast.LENGTH_SHORT).show();
						}
						return false;
					}
					if( memberReq!=null && memberReq.POSITION_REQUEST == 3 ){
						Toast.makeText(Grp_Member_Act.this.view.getContext(),
							Grp_Member_Act.this.view.getContext().getString(R.string.warningPenggunaSudahDikirimUndanganOwner) ,
							Toast.LENGTH_SHORT).show();
						return false;
					}

					// The same dialog type as the moderator item; KEY_ISSETTOOWNER true is what
					// tells them apart.
					Bundle bundle = new Bundle();
					bundle.putInt(DialogFragmentInvite.KEY_TYPE, DialogFragmentInvite.TYPE_CHANGE_OWNER_MOD);
					bundle.putInt(DialogFragmentInvite.KEY_GROUPID, groupId);
					bundle.putBoolean(DialogFragmentInvite.KEY_ISSETTOOWNER, true);
					bundle.putInt(DialogFragmentInvite.KEY_PROFILEID, (int) pid);
					DialogFragmentInvite dialog = new DialogFragmentInvite();
					dialog.setArguments(bundle);
					dialog.show(getSupportFragmentManager(),
							ActionBarController.TAG_DialogFragmentInvite);
					return false;
				}
			});
		}

			// Only position 0 can be made moderator; a later position-2 row gets a removal item
			// instead.
			if(member.POSITION == 0){
				MenuItem cm_setAsMod = menu.add(R.string.menuJadikanModerator);
				cm_setAsMod.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// With an existing request, PositionRequest 2 or 3 shows a toast and any
						// other value does nothing; the dialog opens only when no request exists.
						if(memberReq != null){
							if(memberReq.POSITION_REQUEST == 2){
								Toast.makeText(Grp_Member_Act.this.view.getContext(),
										Grp_Member_Act.this.view.getContext().getString(R.string.warningUndanganModeratorSudahDikirim),
										Toast.LENGTH_SHORT).show();
							}else if(memberReq.POSITION_REQUEST == 3){
								Toast.makeText(Grp_Member_Act.this.view.getContext(),
										Grp_Member_Act.this.view.getContext().getString(R.string.warningTidakDapatKirimUndanganMod),
										Toast.LENGTH_SHORT).show();
							}
						}else{
							Bundle bundle = new Bundle();
							bundle.putInt(DialogFragmentInvite.KEY_TYPE, DialogFragmentInvite.TYPE_CHANGE_OWNER_MOD);
							bundle.putInt(DialogFragmentInvite.KEY_GROUPID, groupId);
							bundle.putBoolean(DialogFragmentInvite.KEY_ISSETTOOWNER, false);
							bundle.putInt(DialogFragmentInvite.KEY_PROFILEID, (int)pid);
							DialogFragmentInvite dialog = new DialogFragmentInvite();
							dialog.setArguments(bundle);
							dialog.show(getSupportFragmentManager(),
									ActionBarController.TAG_DialogFragmentInvite);
						}
						return false;
					}
				});
			}else if(member.POSITION == 2){
				// Asks first; only the yes button calls removeMod, passing the member row ID
				// rather than the pid.
				MenuItem cm_removeMod = menu.add(R.string.menuHapusModerator);
				cm_removeMod.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						final DialogFragmentWarning dialog = new DialogFragmentWarning();
						String t = Grp_Member_Act.this.view.getContext().getString(R.string.hapusModerator);
						String c = Grp_Member_Act.this.view.getContext().getString(R.string.warningHapusModerator);
						String b1 = Grp_Member_Act.this.view.getContext().getString(R.string.ya);
						View.OnClickListener l1 = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CtrlView_Group.removeMod(Grp_Member_Act.this.view.getContext(), member.ID);
								dialog.dismiss();
							}
						};
						String b2 = Grp_Member_Act.this.view.getContext().getString(R.string.tidak);
						View.OnClickListener l2 = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						};
						dialog.show2Btn(getSupportFragmentManager(), t, c, b1, l1, b2, l2);
						return false;
					}
				});
			}

			// Every position except 1 gets this item, so a position-0 member can have owner,
			// moderator and remove entries together.
			if(member.POSITION != 1){
				MenuItem cm_removeMember = menu.add(R.string.menuKeluarkanAnggota);
				cm_removeMember.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						final DialogFragmentWarning dialog = new DialogFragmentWarning();
						// A pending PositionRequest 3 request turns removal into a one-button
						// notice that removes nothing.
						if(memberReq != null && memberReq.POSITION_REQUEST == 3){
							String t = Grp_Member_Act.this.view.getContext().getString(R.string.perhatian);
							String c = Grp_Member_Act.this.view.getContext().getString(R.string.warningPenggunaSedangDikirimUndanganOwner);
							String b1 = Grp_Member_Act.this.view.getContext().getString(R.string.kembali);
							View.OnClickListener l1 = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							};
							dialog.show1Btn(getSupportFragmentManager(), t, c, b1, l1);
						}else{
							String t = Grp_Member_Act.this.view.getContext().getString(R.string.titleKeluarkanAnggota);
							String c = Grp_Member_Act.this.view.getContext().getString(R.string.warningKeluarkanAnggota);
							String b1 = Grp_Member_Act.this.view.getContext().getString(R.string.ya);
							View.OnClickListener l1 = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// member.ID is the GrupMemberList row id, not the user id.
									CtrlView_Group.removeMember(Grp_Member_Act.this.view.getContext(), member.ID);
									dialog.dismiss();
								}
							};
							String b2 = Grp_Member_Act.this.view.getContext().getString(R.string.tidak);
							View.OnClickListener l2 = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							};
							dialog.show2Btn(getSupportFragmentManager(), t, c, b1, l1, b2, l2);
						}
						return false;
					}
				});
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The row id is the user's _id, so a tap opens that user's timeline.
		ActionController.open_Trc_Timeline_Act(view.getContext(), (int) id);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_addNew)) {

			// Uses the same JoinStatus filter as the list query, so these pids are the listed
			// members; an empty group gives an empty array.
			ArrayList<Grp_Member> members =
					dba.query_where(Grp_Member.class, new Tbl_Grp_Member().getUri(),
							"GrupId=? AND JoinStatus <> ?",
							new String[]{groupId + "", "2"});
			String pids[] = new String[members.size()];
			for (int i = 0; i < members.size(); i++) {
				pids[i] = members.get(i).PID + "";
			}

			ActionController.open_PemilihanGrupKontak_GroupMember(this, pids);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored whatever the request code.
		switch(resultCode){
			case RESULT_OK:
				switch(requestCode){
					case SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_GROUP_MBR:
						String listOfUserId = data.getStringExtra(Contact_Chooser_Act.GET_ID_SET_STRING);
						// An empty id string means nothing was chosen: a toast is shown and no
						// bundle is stored.
						if (listOfUserId.equalsIgnoreCase(""))
							Toast.makeText(this.view.getContext(), getText(R.string.pilihKontak),
									Toast.LENGTH_SHORT).show();
						else {
							// Only the bundle is built here; onResume, which runs after this
							// returns, shows the dialog and clears it.
							resultBundle = new Bundle();
							resultBundle.putInt(DialogFragmentInvite.KEY_TYPE, DialogFragmentInvite.TYPE_INVITE_GROUPMEMBER);
							resultBundle.putString(DialogFragmentInvite.KEY_MEMBERLIST, listOfUserId);
							resultBundle.putInt(DialogFragmentInvite.KEY_GROUPID, groupId);
						}
						break;
				}
		}
	}
}

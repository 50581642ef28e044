/*
 * Shows one group's topics from the local database through a raw-SQL cursor loader, and lets the
 * user search, open, create, edit or delete them. The group id comes from the launching intent.
 * Each edit of the search box restarts the same loader, and the loader's query is rebuilt from the
 * current search text. A content observer on the group and member tables recomputes whether the
 * user may create topics. That result drives the floating add button and the options menu, and the
 * cached owner-or-moderator flag later decides which context-menu entries a long-pressed topic
 * gets.
 */
package com.vallarel.sirklet;

import android.content.Context;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Member;
import com.vallarel.sirklet.db.model.Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.dialog.DialogFragmentNewGroupChat;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.view.Breadcrumb;

public class Grp_TopicList_Act extends Act_LoggedOn implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener {
	
	//context
	private Context      context;
	
	//view_head
	private Breadcrumb   breadcrumb;
	private ViewGroup    lyt_search;
	private EditText     et_search;
	
	//view_body
	private TextView     emptyText;
	private ImageButton  btnAddNew;
	private ListView     listView;
	private GroupTopicListAdapter adp;
	
	//variable
	private int gid;
	/**
	 * Starts true, so the add button and the menu entry are shown until the first membership check
	 * runs after onResume.
	 */
	private boolean isAllowedToCreateTopic = true;
	/**
	 * Written only by setCreateTopicAllowance; read by the context menu to choose between the
	 * profile/chat entries and the delete entry.
	 */
	private boolean isOwnerOrMod;
	/**
	 * Registered in onResume and unregistered in onStop. Its Handler is built in onCreate on the
	 * UI thread, so onChange can touch views.
	 */
	ContentObserver obs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.grp_topiclist_act, null);
		context = this;
		
		//bundle data
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Without extras, gid stays 0 and every query below runs for group 0.
			gid = b.getInt("groupID");
		}
		
		//breadcrumb
		breadcrumb = (Breadcrumb) view.findViewById(R.id.breadcrumb);
		breadcrumb.setGrp(this, gid);
		
		//search
		lyt_search = (ViewGroup) view.findViewById(R.id.lyt_search);
		sv.stylize(lyt_search, ThemeManager.STYLE_VG.HEADER_ACCENT);
		
		et_search = (EditText) view.findViewById(R.id.et_search);
		sv.stylize(et_search, ThemeManager.STYLE_ET.PLAIN);
		et_search.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Restarting loader 156 makes onCreateLoader call getSql again, which reads the
				// new search text. The id must stay the same as the one passed to initLoader.
				getSupportLoaderManager().restartLoader(156, null, Grp_TopicList_Act.this);
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});

		//stream
		emptyText = (TextView) view.findViewById(R.id.emptyText);
		sv.stylize(emptyText, ThemeManager.STYLE_TV.DARK_S);
		
		btnAddNew = (ImageButton) view.findViewById(R.id.btnAddNew);
		btnAddNew.setImageDrawable(sv.getDynamicIcon("dicon_add_no_bg"));
		sv.stylize(btnAddNew, ThemeManager.STYLE_IMGBTN.FLOAT);
		btnAddNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Bundle bundleNT = new Bundle();
				// Sends the group id with the new-topic flag set, the same arguments the
				// options-menu entry sends.
				bundleNT.putInt(DialogFragmentNewGroupChat.KEY_ID, gid);
				bundleNT.putBoolean(DialogFragmentNewGroupChat.KEY_ISNEWGROUP, true);
				DialogFragmentNewGroupChat dlg = new DialogFragmentNewGroupChat();
				dlg.setArguments(bundleNT);
				dlg.show(getSupportFragmentManager(), ActionBarController.TAG_DialogFragmentNewGroupChat);
			}
		});
		
		listView = (ListView) view.findViewById(R.id.listView);
		// The adapter starts with no cursor; onLoadFinished supplies one.
		adp = new GroupTopicListAdapter(this, null, 1);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(this);
		
		//set allowance for btnAddNew
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				setCreateTopicAllowance();
			}
		};
		// The first load uses an empty search box, so it lists every visible topic of the group.
		getSupportLoaderManager().initLoader(156, null, this);
		registerForContextMenu(listView);

		setContentView(view);
	}

	/**
	 * Loads the group and the current user's membership row for it, then sets both permission
	 * flags. Owners and moderators may always create topics. Other members may create them only if
	 * the group's CREATE_TOPIC_AUTHORITY is 0. For example, position 1 with authority 1 hides the
	 * button, and position 1 with authority 0 shows it.
	 */
	private void setCreateTopicAllowance() {
		Grp grp = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), gid);
		Grp_Member member = dba.query_first(Grp_Member.class, new Tbl_Grp_Member().getUri(),
				"GrupId=? AND Pid=?",
				new String[] { gid + "",
				(ActionController.actionGetMyProfileID(context)) + "" }, null);
		// A missing group or membership row closes the screen instead of showing its topics.
		if(grp != null && member != null){
			int _pos = member.POSITION;
			if (_pos == 2 || _pos == 3 /*OWNER or MODERATOR*/) {
				isOwnerOrMod = true;
				isAllowedToCreateTopic = true;
			} else {
				// In the authority-0 branch, isOwnerOrMod keeps whatever value it already had.
				if (grp.CREATE_TOPIC_AUTHORITY == 0) {
					isAllowedToCreateTopic = true;
				} else {
					isOwnerOrMod = false;
					isAllowedToCreateTopic = false;
				}
			}
			
			if (isAllowedToCreateTopic)
				btnAddNew.setVisibility(View.VISIBLE);
			else
				btnAddNew.setVisibility(View.GONE);
			
			// Makes onPrepareOptionsMenu run again, so the new-topic entry appears or disappears
			// to match the flag.
			invalidateOptionsMenu();
		}else{
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unregistering first means that resuming twice without a stop leaves only one
		// registration; the same observer then watches both tables.
		getContentResolver().unregisterContentObserver(obs);
		getContentResolver().registerContentObserver(new Tbl_Grp_Member().getUri(), false, obs);
		getContentResolver().registerContentObserver(new Tbl_Grp().getUri(), false, obs);
		// Notifying the group table makes the freshly registered observer run
		// setCreateTopicAllowance at once, rather than waiting for a real change.
		getContentResolver().notifyChange(new Tbl_Grp().getUri(), null);

	}
	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the registration in onResume, so no change on these tables reaches the
		// activity while it is stopped.
		if (obs != null) {
			context.getContentResolver().unregisterContentObserver(obs);
		}
	}
	
	/**
	 * Builds the full query text: the group's topics joined to their author's profile, with an
	 * optional title search. The gid value is written straight into the text in quotes.
	 */
	public String getSql() {
		// The inner union merges three profile tables into one UserAll row per _id. UserProfileTmp
		// rows whose id already exists in UserProfile are left out. UserData has no distance
		// column, so it supplies an empty string. GROUP BY then keeps one row per _id where the
		// tables still overlap. Topics whose SetFunction is 5 or 10 are excluded.
		String sql = "SELECT "
				+ SQLWrapper.select_bulk("GrupTopic",
						new String[][] { 
							{ "_id", "_id" },
							{ "Topic", "title" },
							{ "DateCreated", "createDate" },
							{ "ReadStatus", "readStatus" },
							{ "SetFunction", "setFunction" } })
				+ ", "
				+ SQLWrapper.select_bulk("UserAll",
						new String[][]{{"NickName", "nickname"},
										{"Verification", "verified"},
										{"ActiveStatus","active"}
										})
				+ " FROM "
				+ "(SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile)"
				+ " UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile"
				+ " UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData)"
				+ " as innerUnion GROUP BY innerUnion._id) AS UserAll"
				+ ",GrupTopic"
				+ " WHERE GrupTopic.GrupId='"
				+ gid
				+ "' AND GrupTopic.Pid = UserAll._id AND SetFunction<>5"
				+ " AND SetFunction<>10"
				;

		String where = "";
		// Topics are sorted by SetFunction, highest first, then by most recently read.
		String orderBy = " ORDER BY GrupTopic.SetFunction DESC, GrupTopic.LastReadDate DESC";

		// Blank or whitespace-only search text adds no filter and no extra sort.
		String text = et_search.getText().toString().trim();
		if (!text.equals("")) {
			where += " AND " + SQLWrapper.where_search("title", text);
			// The search sort is appended after the two default keys, so it only orders topics
			// that tie on both. For example, two topics with equal SetFunction and LastReadDate
			// are ranked by how well their titles match.
			orderBy += "," + SQLWrapper.sort_search("title", text);
		}

		// where begins with " AND ", so it extends the main WHERE clause before ORDER BY.
		String r = sql + where + orderBy;
		return r;
	}
	
	//----- Loader Callbacks
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The topic table URI goes in as the only selection argument, alongside the SQL text
		// passed as the selection, to the provider's raw-query URI.
		String[] uri = new String[] { new Tbl_Grp_Topic().getUri().toString() };
		CursorLoader cursorLoader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSql(), uri, null);
		return cursorLoader;
	}
	
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// swapCursor hands back the old cursor without closing it; the loader owns and closes the
		// cursors it delivered.
		adp.swapCursor(cursor);
	}

	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference before the loader releases its cursor.
		adp.swapCursor(null);
	}
	
	//----- Option Menu
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs again after every invalidateOptionsMenu call, so the new-topic entry follows the
		// current permission.
		super.onPrepareOptionsMenu(menu);
		
		if (isAllowedToCreateTopic) {
			MenuItem om_add = menu.add(R.string.menuTopikBaru);
			om_add.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					final Bundle bundleNT = new Bundle();
					bundleNT.putInt(DialogFragmentNewGroupChat.KEY_ID, gid);
					bundleNT.putBoolean(DialogFragmentNewGroupChat.KEY_ISNEWGROUP, true);
					DialogFragmentNewGroupChat dlg = new DialogFragmentNewGroupChat();
					dlg.setArguments(bundleNT);
					dlg.show(getSupportFragmentManager(),
							ActionBarController.TAG_DialogFragmentNewGroupChat);
					return false;
				}
			});
		}
		// Returning true lets the menu be shown.
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v.equals(listView)) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The row id of the long-pressed item is treated as the topic id and re-read from the
			// topic table.
			final long tpcId = info.id;
			long myPid = ActionController.actionGetMyProfileID(this);
			final Grp_Topic topic = dba.query_byID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), tpcId);
			
			boolean sfNew = (topic != null && topic.SET_FUNCTION == 3) ? true : false;
			boolean sfUpdate = (topic != null && topic.SET_FUNCTION == 4) ? true : false;
			
			// A topic missing from the local table gets no menu entries at all.
			if (topic != null) {
				MenuItem cm_open = menu.add(R.string.menuBuka);
				cm_open.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						// Opens the same kind of chat room (type 4, topic id) as a plain tap on
						// the row.
						ActionController.open_ChatRoom(context, 4, (int)tpcId, 0);
						return false;
					}
				});
				
				// Editing is offered only on the user's own topics whose SET_FUNCTION is neither 3
				// nor 4. It reuses the creation dialog with the topic id and the new flag cleared.
				if (topic.PID == myPid && !sfNew && !sfUpdate) {
					MenuItem cm_edit = menu.add(R.string.menuUbahTopik);
					cm_edit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							final Bundle bundleNT = new Bundle();
							bundleNT.putInt(DialogFragmentNewGroupChat.KEY_ID, (int)tpcId);
							bundleNT.putBoolean(DialogFragmentNewGroupChat.KEY_ISNEWGROUP, false);
							DialogFragmentNewGroupChat dialogEditGroup = new DialogFragmentNewGroupChat();
							dialogEditGroup.setArguments(bundleNT);
							dialogEditGroup.show(getSupportFragmentManager(),
									ActionBarController.TAG_DialogFragmentNewGroupChat);
							return false;
						}
					});
				}
				
				// Another user's topic gets profile and chat entries unless the viewer is owner or
				// moderator and the topic's SET_FUNCTION is neither 3 nor 4. Every other case
				// falls through to delete, including any topic of the user's own.
				if (topic.PID != myPid &&
						(!isOwnerOrMod || sfNew || sfUpdate)) {
					MenuItem cm_terrace = menu.add(R.string.menuTampilkanProfilPengguna);
					cm_terrace.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							ActionController.open_Trc_Timeline_Act(context, topic.PID);
							return false;
						}
					});
					Frnd friend = dba.query_first(
							Frnd.class,
							new Tbl_Frnd().getUri(),
							"Pid=?",
							new String[] { topic.PID + "" }, null);
					// a private chat is only offered when the topic author is a friend
					if (friend != null) {
						MenuItem cm_chat = menu.add(R.string.menuKirimPesan);
						cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							public boolean onMenuItemClick(MenuItem item) {
								ActionController.open_ChatRoom(context, 1, topic.PID, 0);
								return false;
							}
						});
					}
				} else {
					// Deletion goes through a two-button warning dialog. Only the "yes" button
					// calls removeTopic, and both buttons dismiss the dialog.
					MenuItem cm_delete = menu.add(R.string.hapusTopik);
					cm_delete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							final DialogFragmentWarning dlg = new DialogFragmentWarning();
							String t = context.getString(R.string.hapusTopik);
							String c = context.getString(R.string.warningHapusTopik);
							String b1 = context.getString(R.string.ya);
							View.OnClickListener l1 = new View.OnClickListener() {
								public void onClick(View v) {
									CtrlView_Group.removeTopic(context, (int)tpcId);
									dlg.dismiss();
								}
							};
							String b2 = context.getString(R.string.tidak);
							View.OnClickListener l2 = new View.OnClickListener() {
								public void onClick(View v) {
									dlg.dismiss();
								}
							};
							dlg.show2Btn(getSupportFragmentManager(), t, c, b1, l1, b2, l2);
							return false;
						}
					});
				}
			}
		}
	}
	
	//----- Item Click
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// A tap opens the topic's chat room, but only if the topic row still exists locally; a
		// stale row does nothing.
		if (parent.equals(listView)) {
			final long tpcId = id;
			Grp_Topic pic = dba.query_byID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), tpcId);
			if (pic != null) {
				ActionController.open_ChatRoom(context, 4, (int)tpcId, 0);
			}
		}
	}

}

/*
 * Shows the user's groups in a searchable list fed by a CursorLoader, which runs the raw SQL from
 * getSQL through DBProvider's query URI. Loader 1 starts in onCreateView and restarts on every
 * search-box edit. onLoadFinished swaps the cursor into the adapter and, when no rows come back,
 * shows a warning chosen by the stored sync status. A ContentObserver registered in onResume on
 * the member and picture tables re-announces each change on the group table URI, and is removed in
 * onStop. Long-press menus and item clicks reload the group and the user's own membership row to
 * decide which actions apply.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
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
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Member;
import com.vallarel.sirklet.db.model.Grp_MemberInvitation;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberInvitation;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

import java.util.ArrayList;

/**
 * Acts as its own loader callback, add-button click listener and list item click listener, so one
 * instance drives the whole screen.
 */
@TargetApi(3) public class Grp_List_Frag extends SirkletFragment implements
LoaderCallbacks<Cursor> , OnClickListener, OnItemClickListener {
	public static String ALIAS_USER_PROFILE_ID = "_id";
	public static String ALIAS_FRIEND_ID = "friendId";
	public static String ALIAS_PICTURE = "pic";
	public static String ALIAS_ONLINE_STATUS = "olStatus";
	public static String ALIAS_NICKNAME = "nick";
	public static String ALIAS_VERIFICATION = "ver";
	public static String ALIAS_LAST_STATUS = "lastStatus";
	public static String ALIAS_ALIAS = "aliasName";
	public static String ALIAS_SF = "setFunc";
		
	/**
	 * Set in onCreate and used later by getSQL, the observer and every menu action, so none of
	 * them may run before onCreate.
	 */
	private Context context;
	private View view;
		private ImageButton btn_addNew;
		private TextView tv_warnSync;
		private ListView listView;
		private ViewGroup lyt_header;
		private EditText et_search;
		
	private Grp_List_Adapter adp;
	private SetupView sv;
	private DBAccess dba;
	
	/**
	 * Builds one row per group: the member count (JoinStatus=1 only), the topic count, the unread
	 * topic and picture counts, and the user's own Position as aliasOwnerStatus. The extra values
	 * come from three LEFT JOINs keyed on the group _id. A group is kept if SetFunction is 3 or
	 * the user's position is 0, 2 or 3. A group with no membership row for the user gets a null
	 * aliasOwnerStatus, so only SetFunction 3 lets it through.
	 */
	public String getSQL(String keyword){
		String sql_topicCount = " (SELECT COUNT(*) FROM GrupTopic" +
				" WHERE GrupTopic.GrupId=Grup._id)" ;
		String sql_memberCount = " (SELECT COUNT(*) FROM GrupMemberList" +
				" WHERE GrupMemberList.GrupId=Grup._id" +
				" AND GrupMemberList.JoinStatus=1)" ;
		// Give each derived table's group-id column its own name, so every ON clause can compare
		// it with the outer _id without ambiguity.
		String ALIAS_MEMBERID = "aliasMemberId";
		String ALIAS_TOPICID = "aliasTopicId";
		String ALIAS_PICTUREID = "aliasPictureId";
		
		String sql = "SELECT " + SQLWrapper.select_bulk("Grup",
				new String[][]{
				{"_id", "_id"},
				{"Name", "aliasGroupName"},
				{"Picture", "aliasGroupPicture"},
				{"SetFunction", "aliasSetFunction"}
				})+ 
				", "+sql_memberCount+
				" as aliasGroupMember"+
				", "+sql_topicCount+
				" as aliasGroupTopic"+
				", aliasGroupTopicNotif"+
				", aliasGroupPictureNotif"+
				", aliasOwnerStatus"+
				" FROM Grup"+
				" LEFT JOIN "+
				"(SELECT "+
				"GrupMemberList.GrupId AS "+ ALIAS_MEMBERID +","+
				"GrupMemberList.Position AS aliasOwnerStatus"+
				" FROM GrupMemberList"+
				" WHERE GrupMemberList.Pid="+ ActionController.actionGetMyProfileID(context) +
				") ON " + ALIAS_MEMBERID + "=_id" +
				" LEFT JOIN "+
				"(SELECT "+
				"GrupTopic.GrupId AS "+ ALIAS_TOPICID +","+
				"COUNT(*) AS aliasGroupTopicNotif"+
				" FROM GrupTopic"+
				" WHERE GrupTopic.ReadStatus=0"+
				" GROUP BY GrupTopic.GrupId"+
				") ON " + ALIAS_TOPICID + "=_id" +
				" LEFT JOIN "+
				"(SELECT "+
				"GrupPicture.GrupId AS "+ ALIAS_PICTUREID +","+
				"COUNT(*) AS aliasGroupPictureNotif"+
				" FROM GrupPicture"+
				" WHERE GrupPicture.ReadStatus=0"+
				" GROUP BY GrupPicture.GrupId"+
				") ON " + ALIAS_PICTUREID + "=_id" +
				" WHERE " +
				"("+
				"aliasSetFunction=3" +
				" OR aliasOwnerStatus=0" +
				" OR aliasOwnerStatus=2" +
				" OR aliasOwnerStatus=3)";
		
		// Starts as a single space, so the final concatenation stays valid SQL when no search term
		// is given.
		String where = " ";
		String orderBy = " ORDER BY " +
				"aliasSetFunction DESC, " +
				"aliasGroupName ASC";
		
		// For example, "  abc " is trimmed to "abc". That adds a Name filter and a search-based
		// sort after SetFunction DESC and Name ASC. A keyword of only spaces adds nothing.
		String text = keyword.trim();
		if (!text.equals("")) {
			where = " AND "+ SQLWrapper.where_search("Name", text);
			orderBy += "," + SQLWrapper.sort_search("Name", text);
		}
		return sql + where + orderBy;
	}
	
	/**
	 * Created in onCreateView, registered in onResume and unregistered in onStop. The null check
	 * in onStop covers a stop that comes before the view was ever created.
	 */
	ContentObserver obs;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		sv = new SetupView(context);
		dba = new DBAccess(context);
		
		// Starts with no cursor; rows appear once the loader delivers one. Flag 1 is
		// CursorAdapter's FLAG_AUTO_REQUERY.
		adp = new Grp_List_Adapter(getActivity(), null, 1, this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.grp_list_frag, null);
		sv.stylize(view, ThemeManager.STYLE_VG.SUBCONTENT);
		btn_addNew = (ImageButton) view.findViewById(R.id.btnAddNew);
		sv.stylize(btn_addNew, ThemeManager.STYLE_IMGBTN.FLOAT);
		btn_addNew.setImageDrawable(sv.getDynamicIcon("dicon_add_no_bg"));
		btn_addNew.setOnClickListener(this);
		
		tv_warnSync = (TextView) view.findViewById(R.id.tv_warnSync);
		sv.stylize(tv_warnSync, ThemeManager.STYLE_TV.DARK_S);
		
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(this);
		
		lyt_header = (ViewGroup) view.findViewById(R.id.lyt_header);
		sv.stylize(lyt_header, ThemeManager.STYLE_VG.HEADER_ACCENT);
		et_search = (EditText) view.findViewById(R.id.et_search);
		sv.stylize(et_search, ThemeManager.STYLE_ET.PLAIN);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Restarting, not just re-initialising, forces onCreateLoader to run again, so the
				// current search text is read back and the SQL rebuilt.
				getLoaderManager().restartLoader(1, null, Grp_List_Frag.this);
			}
		});
		
		// initLoader reuses an existing loader with id 1 if there is one, so recreating the view
		// does not rerun the query needlessly.
		getLoaderManager().initLoader(1, null, this);
		
		// The Handler is made on the UI thread, so onChange runs there. Any change to members or
		// pictures is passed on as a change to the group URI, so observers of that URI hear about
		// it too.
		obs = new ContentObserver(new Handler()) {
			
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				context.getContentResolver().notifyChange(new Tbl_Grp().getUri(), null);
			}
		};
		
		registerForContextMenu(listView);
		return view;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (obs != null) {
			context.getContentResolver().unregisterContentObserver(obs);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);
		// Unregistering first keeps repeated onResume calls from adding the same observer twice.
		context.getContentResolver().unregisterContentObserver(obs);
		context.getContentResolver().registerContentObserver(new Tbl_Grp_Member().getUri(), false, obs);
		context.getContentResolver().registerContentObserver(new Tbl_Grp_Picture().getUri(), false, obs);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The group table URI string goes into the selection-args slot of the raw SQL query.
		String[] uri = {new Tbl_Grp().getUri().toString()};
		String searchKeyword = et_search.getText().toString();
		CursorLoader loader = new CursorLoader(context, DBProvider.URI_SQL_QUERY, 
				null, 
				getSQL(searchKeyword), 
				uri, 
				null); 
		return loader;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adp.swapCursor(cursor);
		
		// On an empty result, the first Config row's SYNC_STATUS picks the message. A value of -1
		// or 9 and above gives warningGroupListKosong, while 4, for example, gives warningSync.
		// With no Config rows, the text is left as it was but still shown.
		if (cursor.getCount() == 0) {
			ArrayList<Config> res = dba.query_all(Config.class, new Tbl_Config().getUri());
			if (res.size() > 0) {
				int sync = res.get(0).SYNC_STATUS;
				if (sync == -1 || sync >= 9) {
					tv_warnSync.setText(getResources().getString(R.string.warningGroupListKosong));
				} else {
					tv_warnSync.setText(getResources().getString(R.string.warningSync));
				}
			}
			
			tv_warnSync.setVisibility(View.VISIBLE);
		} else {
			tv_warnSync.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor so the old one is no longer referenced after a reset.
		adp.swapCursor(null);
	}
	
	@Override public void onClick(View v) {
		if (v.equals(btn_addNew)) {
			ActionController.open_GroupNew(context);
		}
	}
	
	/**
	 * The menu item just triggers the add button's click, so both routes go through onClick and
	 * open the new-group screen.
	 */
	@Override public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		final MenuItem om_newGroup = menu.add(R.string.menuGrupBaru);
		om_newGroup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@SuppressLint("NewApi") public boolean onMenuItemClick(MenuItem item) {
				btn_addNew.callOnClick();
				return false;
			}
		});
	}
	
	/**
	 * Actions are offered only for normal groups (SET_FUNCTION 0) where the user has a membership
	 * row. Owners (Position 3) get profile, edit and delete; every other position gets profile and
	 * leave.
	 */
	@Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		if (v.equals(listView)) {
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
			// The row id is the group _id, because getSQL selects Grup._id under the alias _id.
			final long gid = info.id;
			
			final Grp g = dba.query_first(Grp.class, new Tbl_Grp().getUri(), 
					"_id=?", 
					new String[]{"" + gid}, 
					null);
			
			final Grp_Member m = dba.query_first(Grp_Member.class, new Tbl_Grp_Member().getUri(), 
					"GrupId=? AND Pid=?", 
					new String[]{"" + gid, "" + ActionController.actionGetMyProfileID(context)}, 
					null);
			
			if (g != null && m != null) {
				if (g.SET_FUNCTION == 0) {
					// Group Non-Sistem/Normal
					MenuItem cm_Profil = menu.add(R.string.menuLihatProfilGrup);
					cm_Profil.setOnMenuItemClickListener(new OnMenuItemClickListener() {
						
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							ActionController.open_GroupProfile(context, (int) gid);
							return false;
						}
					});
					// position 3: owner of the group
					if (m.POSITION == 3) {
						MenuItem cm_Ubah = menu.add(R.string.menuUbahGrup);
						cm_Ubah.setOnMenuItemClickListener(new OnMenuItemClickListener() {
							
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								ActionController.open_GroupEdit(context, (int) gid);
								return false;
							}
						});
						MenuItem cm_Hapus = menu.add(R.string.menuHapusGrup);
						cm_Hapus.setOnMenuItemClickListener(new OnMenuItemClickListener() {
							
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								final DialogFragmentWarning dialog = new DialogFragmentWarning();
								String t = context.getString(R.string.hapusGrup);
								String c = context.getString(R.string.warningHapusGrup);
								String b1 = context.getString(R.string.ya);
								OnClickListener l1 = new OnClickListener() {
									public void onClick(View v) {
										CtrlView_Group.removeGroup(context, (int) gid);
										dialog.dismiss();
									}
								};
								String b2 = context.getString(R.string.tidak);
								OnClickListener l2 = new OnClickListener() {
									public void onClick(View v) {
										dialog.dismiss();
									}
								};
								dialog.show2Btn(getFragmentManager(), t, c, b1, l1, b2, l2);
								return false;
							}
						});
					} else {
						MenuItem cm_Keluar = menu.add(R.string.menuKeluarDariGrup);
						cm_Keluar.setOnMenuItemClickListener(new OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem item) {
								final DialogFragmentWarning dialog = new DialogFragmentWarning();
								
								// Read once when the menu item is tapped, and later captured by
								// the confirm listener.
								final int myProfileId = ActionController.actionGetMyProfileID(context);
								DBAccess dba = new DBAccess(context);
								// a pending owner invitation blocks leaving the group
								ArrayList<Grp_MemberInvitation> res = dba.query(Grp_MemberInvitation.class, new Tbl_Grp_MemberInvitation().getUri(), null,
										"GrupId = ? AND PositionRequest = ? AND SetFunction = ? ",
										new String[] { "" + gid, "3", "0" },
										null);
								if (res != null && res.size() > 0) {
									String t = context.getString(R.string.perhatian);
									String c = context.getString(R.string.warningAndaSedangDikirimUndanganOwner);
									String b2 = context.getString(R.string.kembali);
									OnClickListener l2 = new OnClickListener() {
										public void onClick(View v) {
											dialog.dismiss();
										}
									};
									dialog.show1Btn(getFragmentManager(), t, c, b2, l2);
								} else {
									String t = context.getString(R.string.keluarDariGrup);
									String c = context.getString(R.string.warningKeluarDariGrup);
									String b1 = context.getString(R.string.ya);
									OnClickListener l1 = new OnClickListener() {
										public void onClick(View v) {
											// The membership row is queried again at confirm time
											// and removed by its own ID. If the row is gone by
											// then, only the dialog closes.
											DBAccess dba = new DBAccess(context);
											ArrayList<Grp_Member> res = dba.query(Grp_Member.class, new Tbl_Grp_Member().getUri(), null,
														"GrupId = ? AND Pid = ? ",
														new String[] { "" + gid, "" + myProfileId },
														null);
											if (res != null && res.size() > 0) {
												Grp_Member m = res.get(0);
												CtrlView_Group.removeMember(context, m.ID);
											}
											dialog.dismiss();
										}
									};
									String b2 = context.getString(R.string.tidak);
									OnClickListener l2 = new OnClickListener() {
										public void onClick(View v) {
											dialog.dismiss();
										}
									};
									dialog.show2Btn(getFragmentManager(), t, c, b1, l1, b2, l2);
								}
								return false;
							}
						});
					}
				}
			}
		}
	}
	
	/**
	 * Only normal groups (SET_FUNCTION 0) open a profile on tap; taps on other groups do nothing.
	 * The id is the group _id taken from the cursor.
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.equals(listView)) {
			Grp g = dba.query_first(Grp.class, new Tbl_Grp().getUri(), 
					"_id=?", 
					new String[]{"" + id}, 
					null);
			if (g != null && g.SET_FUNCTION == 0) {
				// Group Non-Sistem/Normal
				ActionController.open_GroupProfile(context, (int) id);
			}
		}
	}
}

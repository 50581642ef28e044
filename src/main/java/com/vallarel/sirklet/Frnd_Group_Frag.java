/*
 * Shows friend groups in an expandable list, each group row expanding to its members, and lets the
 * user open chats or profiles, edit groups, add or remove members and remove friends. A
 * CursorLoader runs sqlgroup through the provider's raw-query URI and hands the group cursor to
 * Frnd_Group_Adapter. A content observer on the group and user-profile tables re-announces their
 * changes on the group-member URI, the same URI the loader passes as its query argument. Delete
 * mode, toggled from the options menu or left through onBack, swaps the add button for a remove
 * button and makes child taps toggle a selection instead of opening a chat. Chooser activities
 * report back through onActivityResult, which uses the selectedGID or selectedPID stored before
 * they open.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Frnd_Group;
import com.vallarel.sirklet.db.model.Frnd_GroupMember;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Group;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_GroupMember;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.dialog.PopupOption;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class Frnd_Group_Frag extends SirkletFragment implements LoaderCallbacks<Cursor>, OnClickListener, OnChildClickListener {

	private View view;
	/**
	 * Raw SQL for the group rows; groups whose SetFunction is 5 are left out of the list.
	 */
	public static String sqlgroup = "SELECT * FROM FriendGroup WHERE FriendGroup.SetFunction != 5";
	private Context context;
	private Frnd_Group_Adapter adp;
	private ExpandableListView elv;
	private ViewGroup lyt_button;
	private Button btn_remove;
	/**
	 * True while members are being selected for removal; reset to false every time the view is
	 * created.
	 */
	private boolean onDeleteMode=false;
	private ImageButton btn_addNew;
	private SetupView sv;
	private DBAccess dba;
	/**
	 * Created in onCreateView, registered in onResume and unregistered in onStop, so it only
	 * reacts while the fragment is in the foreground.
	 */
	ContentObserver obs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		sv = new SetupView(context);
		dba = new DBAccess(context);
		// Built once per fragment instance with no cursor; the loader supplies the cursor later.
		// It receives listener, which handles taps on a group row's menu anchor.
		adp = new Frnd_Group_Adapter((Act_LoggedOn)getActivity(),null,listener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frnd_group_frag, null);
		onDeleteMode = false;
		lyt_button = (ViewGroup)view.findViewById(R.id.lyt_button);
		sv.stylize(lyt_button, ThemeManager.STYLE_VG.FOOTER);
		btn_remove = (Button)view.findViewById(R.id.btn_remove);
		sv.stylize(btn_remove, ThemeManager.STYLE_BTN.PRIMARY);
		btn_remove.setOnClickListener(this);
		btn_addNew = (ImageButton)view.findViewById(R.id.btn_addNew);
		btn_addNew.setImageDrawable(sv.getDynamicIcon("dicon_add_no_bg"));
		sv.stylize(btn_addNew, ThemeManager.STYLE_IMGBTN.FLOAT);
		btn_addNew.setOnClickListener(this);
		elv = (ExpandableListView)view.findViewById(R.id.elv);
		sv.stylize(elv, ThemeManager.STYLE_VG.SUBCONTENT);
		elv.setAdapter(adp);
		elv.setOnChildClickListener(this);
		// Loader id 5 keys this query in the fragment's LoaderManager; when the view is recreated,
		// initLoader reattaches to the existing loader instead of starting a new one.
		getLoaderManager().initLoader(5, null, this);
		obs = new ContentObserver(new Handler()){
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				// Any change to groups or user profiles is forwarded as a change on the
				// group-member URI, which the loader's query carries as its selection argument.
				context.getContentResolver().notifyChange(new Tbl_Frnd_GroupMember().getUri(), null);
			}
		};
		registerForContextMenu(elv);
		// Applies the freshly reset mode to the buttons and the adapter, and rebuilds the options
		// menu.
		switchMode(onDeleteMode);
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		if (obs!=null) context.getContentResolver().unregisterContentObserver(obs);
	}

	@Override
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);
		// Unregistering first keeps repeated resumes from registering the same observer twice;
		// with notifyForDescendants false, only changes reported on exactly these two table URIs
		// trigger it.
		context.getContentResolver().unregisterContentObserver(obs);
		context.getContentResolver().registerContentObserver(new Tbl_Frnd_Group().getUri(), false, obs);
		context.getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obs);
	}

	@SuppressLint("NewApi")
	public void onBack(){
		// Back first leaves delete mode; only a back press in normal mode closes the activity.
		if (onDeleteMode) {
			onDeleteMode = !onDeleteMode;
			switchMode(onDeleteMode);
		}else{
			getActivity().finish();
		}

	}

	/**
	 * Callback the adapter uses to report a tap on a group's menu, with the view to anchor the
	 * popup on and the group id.
	 */
	public abstract class IOnGroupMenuClickedListener {
		public abstract void onGroupMenuClickedListener(View v,int id);
	}

	private IOnGroupMenuClickedListener listener = new IOnGroupMenuClickedListener() {
		@Override
		public void onGroupMenuClickedListener(final View v,final int groupId) {
			// Reloads the group by id so the decision below uses its current SET_FUNCTION.
			Frnd_Group fgroup = dba.query_byID(Frnd_Group.class, new Tbl_Frnd_Group().getUri(), groupId);
			if(fgroup!=null){
				// Only groups with SET_FUNCTION 0 get the popup; any other value, or a group not
				// found, makes the tap do nothing.
				if(fgroup.SET_FUNCTION==0){
					// Remembered so onActivityResult knows which group receives the members picked
					// in the chooser.
					selectedGID = groupId;
					View.OnClickListener editListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActionController.dialog_EditContactGroup(getFragmentManager(), groupId);
						}
					};
					OnClickListener addListener = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Collects the Pid of every current member of this group, joining
							// FriendGroupMember to Friend, to preselect them in the contact
							// chooser.
							Cursor temp = new DBAccess(view.getContext()).rawQuery(
									"SELECT Pid FROM Friend,FriendGroupMember " +
									"WHERE FriendGroupMember.FriendGroupId="+groupId+" "+
									"AND FriendGroupMember.FriendId=Friend._id");
							// Stays null when the group has no members, so the chooser opens with
							// nothing preselected.
							String[] defSet = null;
							if(temp!=null&&temp.getCount()>0){
								defSet = new String[temp.getCount()];
								for (int a = 0; a < temp.getCount(); a++) {
									temp.moveToPosition(a);
									defSet[a]=temp.getString(0);
								}
							}
							temp.close();
							ActionController.open_PemilihanGrupKontak_GroupContact(getActivity(),defSet,null);
						}
					};
					OnClickListener deleteListener = new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							final DialogFragmentWarning dialog = new DialogFragmentWarning();
							String message = view.getContext().getString(R.string.warningHapusGrupKontak);
							String pb1 = view.getContext().getString(R.string.ya);
							View.OnClickListener pl1 = new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// The group is deleted only from the positive button; the
									// negative button just closes the dialog.
									CtrlView_Social.deleteGroupContact(view.getContext(), groupId);
									dialog.dismiss();
								}
							};
							String pb2 = view.getContext().getString(R.string.tidak);
							View.OnClickListener pl2 = new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
								}
							};
							dialog.show2Btn(getFragmentManager(), "", message, pb1, pl1, pb2, pl2);
						}
					};
					// Labels and listeners are matched by index: edit group, add members, delete
					// group.
					PopupOption pmenu = new PopupOption(view.getContext(), new String[]{
							getString(R.string.menuUbahGrupKontak),
							getString(R.string.menuTambahAnggotaGrup),
							getString(R.string.menuHapusGrupKontak)},
							new View.OnClickListener[]{editListener,addListener,deleteListener}, false);
					pmenu.showAsDropDown(v);
				}
			}
		}
	};

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		String[] uri  = new String[1];
		uri[0] = new Tbl_Frnd_GroupMember().getUri().toString();
		// Queries the provider's raw-SQL URI with sqlgroup as the selection and the group-member
		// URI string as the only selection argument, with no projection or sort order.
		CursorLoader loader = new CursorLoader(view.getContext(),DBProvider.URI_SQL_QUERY,null,sqlgroup,uri,null);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor data) {
		// New cursors are always handed to the adapter, also in delete mode, because the loader
		// closes the cursor it replaces.
		adp.setGroupCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// Drops the adapter's cursor when the loader is reset, so the adapter stops reading a
		// cursor the loader is releasing.
		adp.setGroupCursor(null);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Items are added on every prepare; the second item's label depends on onDeleteMode, which
		// is why switchMode invalidates the menu.
		MenuItem om_FindFriend = menu.add(R.string.tambahGrupKontak);
		om_FindFriend.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				ActionController.open_FriendGroupNew(context);
				// Returning false lets the menu's normal handling continue after this listener.
				return false;
			}
		});
		MenuItem om_delete;
		if (!onDeleteMode) {
			om_delete = menu.add(R.string.menuFrndGroupModeDelete);
		}else{
			om_delete = menu.add(R.string.menuFrndGroupModeNormal);
		}
		om_delete.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				onDeleteMode = !onDeleteMode;
				switchMode(onDeleteMode);
				return false;
			}
		});
	}
	
	@SuppressLint("NewApi")
	public void switchMode(boolean mode){
		onDeleteMode = mode;
		// Makes onPrepareOptionsMenu run again so the mode toggle shows the label for the new
		// mode.
		getActivity().invalidateOptionsMenu();
		// Normal mode shows the floating add button; delete mode shows the remove button and tells
		// the adapter to track selections.
		if (!mode) {
			btn_addNew.setVisibility(View.VISIBLE);
			btn_remove.setVisibility(View.GONE);
			adp.setDeleteMode(false);
		}else{
			btn_addNew.setVisibility(View.GONE);
			btn_remove.setVisibility(View.VISIBLE);
			adp.setDeleteMode(true);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Context menus are built only for this list and only outside delete mode.
		if (v.equals(elv)&&!onDeleteMode) {
			final ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) menuInfo;
			int type = ExpandableListView.getPackedPositionType(info.packedPosition);
			// Only group members (children) get a context menu
			if(type==ExpandableListView.PACKED_POSITION_TYPE_CHILD){
				// For a child row the info id is the group-member row id, resolved to the member
				// and then to its friend.
				long mid = info.id;
				final Frnd_GroupMember gmember = dba.query_byID(Frnd_GroupMember.class, new Tbl_Frnd_GroupMember().getUri(), mid);
				final Frnd friend = dba.query_byID(Frnd.class, new Tbl_Frnd().getUri(), gmember.FRND_ID);
				if (friend == null) return;
				final int gid = gmember.FRND_GROUP_ID;
				final int pid = friend.PID;
				// Stored so a suggestion result in onActivityResult knows which user is being
				// suggested.
				selectedPID = pid;
				MenuItem cm_Terrace = menu.add(getText(R.string.menuTampilkanProfilPengguna));
				cm_Terrace.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						ActionController.open_Trc_Timeline_Act(context, pid);
						return false;
					}
				});
				MenuItem cm_chat = menu.add(getText(R.string.menuKirimPesan));
				cm_chat.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						ActionController.open_ChatRoom(context, 1, pid, 0);
						return false;
					}
				});
				// Members of group id 0 get no remove-from-group item.
				if (gid!=0&&friend!=null) {
					MenuItem om_deleteMember = menu.add(getText(R.string.hapusPenggunaDariGrup));
					om_deleteMember.setOnMenuItemClickListener(new OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							CtrlView_Social.deleteFriendFromContactGroup(context, gid, friend.ID);
							return false;
						}
					});
				}
				// For a pid of 2, the suggest and remove-friendship items are not offered.
				if (pid!=2) {
					MenuItem cm_suggest = menu.add(getText(R.string.menuSarankanPadaTeman));
					cm_suggest.setOnMenuItemClickListener(new OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							Bundle bun = new Bundle();
							selectedPID = pid;
							ActionController.open_PemilihanGrupKontak_SarankanTeman(getActivity(),pid,bun);
							return false;
						}
					});
					if (friend!=null) {
						MenuItem cm_delete = menu.add(getText(R.string.menuHapusPertemanan));
						cm_delete.setOnMenuItemClickListener(new OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								final DialogFragmentWarning dialog = new DialogFragmentWarning();
								String title = context.getString(R.string.hapusTeman);
								String message = context.getString(R.string.warningHapusTeman);
								String pb1 = context.getString(R.string.ya);
								View.OnClickListener pl1 = new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The friendship is removed only after the user confirms
										// in the warning dialog.
										CtrlView_Social.removeContact(context, friend.ID);
										dialog.dismiss();
									}
								};
								String pb2 = context.getString(R.string.tidak);
								View.OnClickListener pl2 = new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								};
								dialog.show2Btn(getFragmentManager(), title, message, pb1, pl1, pb2, pl2);
								return false;
							}
						});
					}
				}
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (parent.equals(elv)) {
			if (onDeleteMode) {
				// In delete mode a tap toggles this member id in the adapter's selection instead
				// of opening a chat.
				adp.toggleId((int)id);
			}else{
				// Resolves the member, then its friend, and opens a chat with the friend's Pid; if
				// either lookup returns null nothing happens.
				Frnd_GroupMember member = dba.query_byID(Frnd_GroupMember.class,new Tbl_Frnd_GroupMember().getUri(), (int)id);
				if(member!=null){
					Frnd frnd = dba.query_byID(Frnd.class, new Tbl_Frnd().getUri(), member.FRND_ID);
					if (frnd!=null) ActionController.open_ChatRoom(view.getContext(),1, frnd.PID,0);
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_addNew)) {
			ActionController.open_FriendGroupNew(context);
		}else if (v.equals(btn_remove)) {
			// Each selected member id is looked up again; ids with no row left are skipped, the
			// rest are removed from their own group.
			ArrayList<Integer> ids = adp.getDataSet().getSelSet();
			for(int i=0; i<ids.size();i++){
				Frnd_GroupMember member = dba.query_byID(Frnd_GroupMember.class, new Tbl_Frnd_GroupMember().getUri(), ids.get(i).intValue());
				if (member!=null) CtrlView_Social.deleteFriendFromContactGroup(context, member.FRND_GROUP_ID, member.FRND_ID);
			}
			// Leaving delete mode after removal also restores the add button and the adapter's
			// normal mode.
			switchMode(false);
		}
	}

	/**
	 * Set before a chooser is opened and cleared after any activity result.
	 */
	private int selectedGID = 0;
	private int selectedPID = 0;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results do nothing except clear the stored ids below.
		if (resultCode==Activity.RESULT_OK) {
			if (requestCode==SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_INSERT_GROUP_MBR) {
				String listOfUserId = data.getStringExtra(Contact_Chooser_Act.GET_ID_SET_STRING);
				// The chooser returns ids joined by semicolons, so "12;34" becomes ["12","34"] and
				// both are added to the stored group.
				CtrlView_Social.insertGroupContact(view.getContext(), selectedGID, listOfUserId.split(";"));
			}else if (requestCode==SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_SARANKAN_TEMAN) {
				String listOfUserId = data.getStringExtra(Contact_Chooser_Act.GET_ID_SET_STRING);
				CtrlView_Social.suggestionRequest(view.getContext(), selectedPID, listOfUserId.split(";"));
			}
		}
		// Cleared after every result, handled or not, so a later result cannot reuse a stale id.
		selectedGID = 0;
		selectedPID = 0;
	}
	
}

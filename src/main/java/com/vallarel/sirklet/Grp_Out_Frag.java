/*
 * Shows the user's outgoing group requests in an expandable list backed by Grp_Out_Adapter. The
 * adapter is built in onCreate with three group rows whose titles come from string resources, and
 * the list is wired up in onCreateView. All three groups start expanded. A counter of open groups
 * decides when the list's background style switches, and it is set by hand for the initial
 * expansions because the listeners are registered after them. A long press on a request opens a
 * context menu built from the request record loaded by its id, and a tap opens the request dialog.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Grp_MemberRequest;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberRequest;
import com.vallarel.sirklet.util.CursorFactory;

@TargetApi(3)
/**
 * Kelas untuk membangun antarmuka ketika pengguna ingin melihat daftar Undangan Grup Keluar (Grp_out).
 */
public class Grp_Out_Frag extends SirkletFragment implements
		ExpandableListView.OnChildClickListener {

	/**
	 * Counts expanded groups. It is raised and lowered by the expand and collapse listeners.
	 */
	private int expandChild = 0;
	
	private View view;
	private ExpandableListView elv;
	private Grp_Out_Adapter adp;
	private Context context;
	private DBAccess dba;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		dba = new DBAccess(context);
		
		// The title order fixes the group positions that Grp_Out_Adapter relies on: 0 is owner, 1
		// is moderator and 2 is member.
		String[] title = new String[]{
				context.getString(R.string.sebagaiOwner),
				context.getString(R.string.sebagaiModerator),
				context.getString(R.string.sebagaiAnggota)
		};
		
		adp = new Grp_Out_Adapter(getActivity(), CursorFactory.getGroupCursor(dba, title));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = getView(inflater, container, R.layout.grp_out_frag);
		
		elv = (ExpandableListView) view.findViewById(R.id.expandListView);
		elv.setAdapter(adp);
		elv.setOnChildClickListener(this);
		
		// These expansions happen before the expand listener is attached, so they are not counted
		// by it. expandChild is therefore set to 3 directly.
		elv.expandGroup(0);
		elv.expandGroup(1);
		elv.expandGroup(2);
		expandChild = 3;
		setupView.setExpandableListViewBgStyle(elv, true);
		
		elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				expandChild++;
				setupView.setExpandableListViewBgStyle(elv, true);
			}
		});
		
		elv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				// The background switches only when the last open group closes. Collapsing all
				// three from the start steps the count 3, 2, 1, 0, and only the step to 0 changes
				// the style.
				expandChild--;
				if(expandChild == 0){
					setupView.setExpandableListViewBgStyle(elv, false);
				}
			}
		});
		
		registerForContextMenu(elv);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		
		if(v.equals(elv)){
			ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
			
			int type = ExpandableListView.getPackedPositionType(info.packedPosition);
			
			if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				
				// For a child row, info.id is the row's _id column, which the adapter's query
				// fills with the request's _id.
				final long reqId = info.id;
				
				long groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
				final Grp_MemberRequest req = dba.query_byID(Grp_MemberRequest.class, new Tbl_Grp_MemberRequest().getUri(), reqId);
				
				// If no request matches the id, no menu items are added.
				if(req != null){
					MenuItem cm_profilGrup = menu.add(R.string.menuLihatProfilGrup);
					cm_profilGrup.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							ActionController.open_GroupProfile(context, req.GROUP_ID);
							return false;
						}
					});
					
					MenuItem cm_profilUser = menu.add(R.string.menuLihatProfilPenerima);
					cm_profilUser.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							ActionController.open_Trc_Timeline_Act(context, req.PID);
							return false;
						}
					});
					
					// resend and cancel are offered only while the request is still pending
					if(req.SET_FUNCTION == 0){
						MenuItem cm_accept = menu.add(R.string.menuKirimUlang);
						cm_accept.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								CtrlView_Group.resendGroupRequest(context, req.ID);
								return false;
							}
						});
						
						MenuItem cm_reject = menu.add(R.string.menuBatal);
						cm_reject.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								CtrlView_Group.cancelGroupRequest(context, req.ID);
								return false;
							}
						});
					}
					
					MenuItem cm_view = menu.add(R.string.menuLihatUndangan);
					cm_view.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							ActionController.dialog_ViewGroupRequest(getFragmentManager(), context, req.ID);
							return false;
						}
					});	
				}
			}
		}		
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
			long id) {
		// The child's id is the request _id and is narrowed to int for the dialog.
		ActionController.dialog_ViewGroupRequest(getFragmentManager(), context, (int)id);
		return false;
	}

}

/*
 * Hosts the incoming-invitation list. onCreate builds a Grp_In_Adapter over a header cursor made
 * from three string titles, and onCreateView attaches it to an ExpandableListView with all three
 * groups open. A count of open groups decides the list's background style. Long-pressing an
 * invitation row loads that invitation by its row id and offers actions on it, while a plain tap
 * opens the invitation dialog.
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
import com.vallarel.sirklet.db.model.Grp_MemberInvitation;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberInvitation;
import com.vallarel.sirklet.util.CursorFactory;

@TargetApi(3)
public class Grp_In_Frag extends SirkletFragment implements ExpandableListView.OnChildClickListener {

	private Context context;
	private View view;
	private ExpandableListView elv;
	private DBAccess dba;
	/**
	 * Number of currently expanded groups; the background style is switched off only when it falls
	 * to 0.
	 */
	private int expandChild = 0;
	private Grp_In_Adapter adp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		dba = new DBAccess(context);
		String [] str_group = {
				context.getString(R.string.sebagaiOwner), 
				context.getString(R.string.sebagaiModerator), 
				context.getString(R.string.sebagaiAnggota)
		};
		
		// The adapter is built in onCreate, before any view exists, so onCreateView attaches the
		// same instance whenever the view is recreated.
		adp = new Grp_In_Adapter(getActivity(), CursorFactory.getGroupCursor(dba, str_group));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		
		view = super.getView(inflater, container, R.layout.grp_in_frag);
		elv = (ExpandableListView) view.findViewById(R.id.expandListView);
		elv.setAdapter(adp);
		elv.setOnChildClickListener(this);
		
		elv.expandGroup(0); // Owner
		elv.expandGroup(1); // Moderator
		elv.expandGroup(2); // Anggota
		// Set by hand because the expand and collapse listeners are registered after these three
		// expandGroup calls and never see them; starting from 0, the first collapse would give -1
		// and the style would never switch off.
		expandChild = 3;
		setupView.setExpandableListViewBgStyle(elv, true);
		
		elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				expandChild++;
				setupView.setExpandableListViewBgStyle(elv, true);
			}
		});
			
		elv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener(){
			@Override
			public void onGroupCollapse(int groupPosition) {
				expandChild--;
				if (expandChild == 0) {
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
        if (v.equals(elv)) {
            ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;

            // Only child rows get a menu; long-pressing a group header adds nothing.
            int type = ExpandableListView.getPackedPositionType(info.packedPosition);

            if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            	// For a child row, info.id is the child's _id column, which the adapter's query
            	// fills with the invitation's _id, so it is the key for query_byID.
            	final long invId = info.id;
            	final long groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
            	final Grp_MemberInvitation inv = dba.query_byID(Grp_MemberInvitation.class, new Tbl_Grp_MemberInvitation().getUri(), invId);
            	
            	// If no invitation row matches the id, no menu items are added.
            	if (inv != null) {
            		MenuItem cm_profilGrup = menu.add(R.string.menuLihatProfilGrup);
	        		cm_profilGrup.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem arg0) {
							ActionController.open_GroupProfile(context, inv.GROUP_ID);
							// Each item listener returns false, so the click is not marked handled
							// and normal menu dispatch continues.
							return false;
						}
					});
	        		
	        		MenuItem cm_profilUser = menu.add(R.string.menuLihatProfilPengirim);
	        		cm_profilUser.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem arg0) {
							ActionController.open_Trc_Timeline_Act(context, inv.PID);
							return false;
						}
					});
	        		
	        		// accept/reject only while the invitation is still pending
	        		if (inv.SET_FUNCTION == 0) {
		        		MenuItem cm_accept = menu.add(R.string.menuTerima);
		        		cm_accept.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem arg0) {
			            		CtrlView_Group.acceptGroupRequest(context, inv.ID);
								return false;
							}
						});
		        		
		        		MenuItem cm_reject = menu.add(R.string.menuTolak);
		        		cm_reject.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem arg0) {
							   	CtrlView_Group.rejectGroupInvitation(context, inv.ID);
								return false;
							}
						});
	        		}

	        		MenuItem cm_view = menu.add(R.string.menuLihatUndangan);
	        		cm_view.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem arg0) {
							ActionController.dialog_ViewGroupInvitation(getFragmentManager(), context, inv.ID);
							return false;
						}
					});
            	}
            }
        }
    }
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {

		// The child id, the invitation's _id, is narrowed to int for the dialog; returning false
		// leaves the click unhandled.
		ActionController.dialog_ViewGroupInvitation(getFragmentManager(), context, (int) id);
		
		return false;
	}
}

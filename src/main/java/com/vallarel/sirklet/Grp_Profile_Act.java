/*
 * Shows a group's profile screen for the group id passed in the "groupID" extra, and shows only
 * the buttons the current user's membership allows. onCreate finds every view and hides the edit,
 * accept and reject buttons. onResume registers one ContentObserver on six group tables and fires
 * a change on the group table. That change makes the observer run updateView, which rereads the
 * group and the user's member row and sets button visibility, counts, badges and loading states.
 * onStop unregisters the observer. Clicks either toggle the button panel, open a related screen,
 * or accept or reject a pending invitation.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Member;
import com.vallarel.sirklet.db.model.Grp_MemberInvitation;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberInvitation;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberRequest;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.view.ButtonList;
import com.vallarel.sirklet.view.Grp_Header;
import com.vallarel.sirklet.view.LoadingButton;

@TargetApi(3)
public class Grp_Profile_Act extends Act_LoggedOn implements OnClickListener {
	
	private Context			context;
	/**
	 * Stays 0 when the intent carries no extras.
	 */
	private int 			groupId;
	
	private Grp_Header 		grpHeader;
	
	private LinearLayout	btn_exp;
	private LinearLayout	lyt_button;
	private ButtonList 		btn_member;
	private ButtonList		btn_topic;
	private ButtonList 		btn_picture;
	private LoadingButton	btn_edit;
	private LoadingButton	btn_accept;
	private LoadingButton	btn_reject;
	
	/**
	 * The observer is recreated on each resume and shared by all six table registrations, so one
	 * unregister call removes every registration.
	 */
	private ContentObserver obs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		ActionBarController.setUpActionBar(this);
		
		// Go to container layout
		view = this.getView(R.layout.grp_profile_act);		
		
		context = view.getContext();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			groupId = extras.getInt("groupID");
		} 		
		
		grpHeader = (Grp_Header) view.findViewById(R.id.grpHeader);
		grpHeader.setAttr(this);	
		
		btn_exp = (LinearLayout)view.findViewById(R.id.expandableLayoutHeader);
		btn_exp.setOnClickListener(this);
		lyt_button = (LinearLayout)view.findViewById(R.id.lyt_button);
		
		btn_member = (ButtonList)view.findViewById(R.id.btn_member);
		btn_member.setAttrs(this);
		btn_member.setOnClickListener(this);
		btn_topic = (ButtonList)view.findViewById(R.id.btn_topic);
		btn_topic.setAttrs(this);
		btn_topic.setOnClickListener(this);	
		btn_picture = (ButtonList)view.findViewById(R.id.btn_picture);
		btn_picture.setAttrs(this);
		btn_picture.setOnClickListener(this);
		
		btn_edit = (LoadingButton)view.findViewById(R.id.btn_edit);
		// The edit, accept and reject buttons start hidden. updateView shows them only for the
		// matching membership position.
		btn_edit.setVisibility(View.GONE);
		btn_edit.setText(getString(R.string.menuUbahGrup));
		btn_edit.setOnClickListener(this);	
		btn_accept = (LoadingButton)view.findViewById(R.id.btn_accept);
		btn_accept.setVisibility(View.GONE);
		btn_accept.setText(getString(R.string.menuTerima));
		btn_accept.setOnClickListener(this);
		btn_reject = (LoadingButton)view.findViewById(R.id.btn_reject);
		btn_reject.setVisibility(View.GONE);
		btn_reject.setText(getString(R.string.menuTolak));
		btn_reject.setOnClickListener(this);
		
		setContentView(view);		

	}
	
	
	private void updateView() {
		// If the group row or the user's member row is missing, the activity finishes instead of
		// showing a profile.
		Grp group = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), groupId );
		if(group != null) {
			grpHeader.updateView(group.ID);
			
			Grp_Member myMember = 
					dba.query_first(
							Grp_Member.class,	 
							new Tbl_Grp_Member().getUri(), 
							"GrupId=? AND Pid=?", 
							new String[]{
									groupId+"",
									ActionController.actionGetMyProfileID(context)+""
							},
							null
					);
			if(myMember != null) {
				int myPosition = myMember.POSITION;				
				setButtonVisibility( myPosition );					
				
				// Position 1: not a member yet (may hold an invitation)
				if(myPosition == 1) {
					Grp_MemberInvitation invitation = 
							dba.query_first(
									Grp_MemberInvitation.class,	 
									new Tbl_Grp_MemberInvitation().getUri(), 
									"GrupId=? AND Pid=?", 
									new String[]{
											groupId+"",
											ActionController.actionGetMyProfileID(context)+""
									},
									null
							);
					// With position 1 and no invitation, the accept and reject buttons are hidden and
					// the edit button keeps its previous visibility (GONE after onCreate).
					if(invitation != null) {			
						btn_accept.setVisibility(View.VISIBLE);
						btn_reject.setVisibility(View.VISIBLE);
						// An OUTBOX_STATUS of 0 makes the buttons active. Any other value shows
						// them disabled and loading, so a pending change cannot be sent twice.
						if(invitation.OUTBOX_STATUS == 0) {
							btn_accept.setEnabled(true);
							btn_accept.setLoading(false);	
							btn_reject.setEnabled(true);
							btn_reject.setLoading(false);		
						} else {
							btn_accept.setEnabled(false);
							btn_accept.setLoading(true);
							btn_reject.setEnabled(false);
							btn_reject.setLoading(true);
						}
						btn_edit.setVisibility(View.GONE);
					} else {
						btn_accept.setVisibility(View.GONE);
						btn_reject.setVisibility(View.GONE);
					}
				} else {
					btn_accept.setVisibility(View.GONE);
					btn_reject.setVisibility(View.GONE);
					// Position 3: allowed to edit the group
					if(myPosition == 3) {						
						btn_edit.setVisibility(View.VISIBLE);
						// The edit button follows the same OUTBOX_STATUS rule, read from the group
						// row: 0 is active, anything else is disabled and loading.
						if(group.OUTBOX_STATUS == 0) {
							btn_edit.setEnabled(true);
							btn_edit.setLoading(false);		
						} else {
							btn_edit.setEnabled(false);
							btn_edit.setLoading(true);
						}
					} else {
						btn_edit.setVisibility(View.GONE);
					}				
				}
				
				
			}	else {
				this.finish();
			}			
		} else {
			this.finish();
		}
	}

	/**
	 * Fills in the panel buttons. The member count is shown to everyone. Topic and picture counts,
	 * with unread badges, are shown only when position is not 1.
	 */
	private void setButtonVisibility(int position) {
		boolean hasNotif;
		
		btn_member.setVisibility(View.VISIBLE);
		// Only rows with JoinStatus 1 are counted, so invited or pending members do not add to the
		// total.
		int count_member = dba.query_count(
				new Tbl_Grp_Member().getUri(), 
				"GrupId=? AND JoinStatus=?" ,  
				new String[]{groupId+"","1"}
		);
		btn_member.setText(count_member +" "+getString(R.string.anggota));
		
		if(position != 1) {
			btn_topic.setVisibility(View.VISIBLE);			
			// Only rows with SetFunction 0 are counted. The badge turns on when at least one row
			// for this group has ReadStatus 0.
			int count_topic = dba.query_count(
					new Tbl_Grp_Topic().getUri(), 
					"GrupId=? AND SetFunction=?" , 
					new String[]{groupId+"","0"}
			);
			btn_topic.setText(count_topic +" "+getString(R.string.obrolan));	
			hasNotif = !dba.query_isEmpty(
					new Tbl_Grp_Topic().getUri(), 
					"GrupId=? AND ReadStatus=?" ,  
					new String[]{groupId+"","0"}
			);
			btn_topic.setNotification(hasNotif);
			
			btn_picture.setVisibility(View.VISIBLE);			
			int count_picture = dba.query_count(
					new Tbl_Grp_Picture().getUri(), 
					"GrupId=? AND SetFunction=?", 
					new String[]{groupId+"","0"}
			);	
			btn_picture.setText(count_picture +" "+getString(R.string.berbagiFoto));
			hasNotif = !dba.query_isEmpty(
					new Tbl_Grp_Picture().getUri(), 
					"GrupId=? AND ReadStatus=?" , 
					new String[]{groupId+"","0"}
			);
			btn_picture.setNotification(hasNotif);
			
		} else {
			btn_topic.setVisibility(View.GONE);
			btn_picture.setVisibility(View.GONE);		
		}
			
	}	
	
	@Override
	public void onResume() {
		super.onResume();

		// Update view by observing the group tables
		if(obs != null) context.getContentResolver().unregisterContentObserver(obs);
		// The Handler is created on the thread running onResume, so onChange, and with it
		// updateView, runs there and may touch views.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				updateView();
			}
		};	
		// The second argument, false, means only changes at these exact URIs, not at descendant
		// URIs, call updateView.
		context.getContentResolver().registerContentObserver(new Tbl_Grp().getUri(), false, obs);	
		context.getContentResolver().registerContentObserver(new Tbl_Grp_MemberRequest().getUri(), false, obs);	
		context.getContentResolver().registerContentObserver(new Tbl_Grp_Member().getUri(), false, obs);	
		context.getContentResolver().registerContentObserver(new Tbl_Grp_MemberInvitation().getUri(), false, obs);
		
		context.getContentResolver().registerContentObserver(new Tbl_Grp_Topic().getUri(), false, obs);	
		context.getContentResolver().registerContentObserver(new Tbl_Grp_Picture().getUri(), false, obs);

		// Fires one change on the group table so the observer calls updateView once and the screen
		// is filled on resume.
		context.getContentResolver().notifyChange( (new Tbl_Grp()).getUri() , null);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		context.getContentResolver().unregisterContentObserver(obs);
	}	
	
	@Override
	public void onClick(View v) {
		// Toggles the button panel and switches the header's expanded style to match.
		if( v.equals(btn_exp) ) {
			if(lyt_button.getVisibility() == View.VISIBLE) {
				lyt_button.setVisibility(View.GONE);
				ActionController.setExpandableHeaderStyle1(sv, btn_exp, false);
			} else {
				lyt_button.setVisibility(View.VISIBLE);
				ActionController.setExpandableHeaderStyle1(sv, btn_exp, true);
			}
		} else if( v.equals(btn_member) ) {
			ActionController.open_GroupMemberList(this, groupId);	
		} else if( v.equals(btn_topic) ) {
			ActionController.open_GroupTopicList(this, groupId);		
		} else if( v.equals(btn_picture) ) {
			ActionController.open_GroupPictureList(this, groupId);		
		} else if( v.equals(btn_edit) ) {
			ActionController.open_GroupEdit(context, groupId);
		} else if( v.equals(btn_accept) ) {			
			// The invitation is read again at click time. Accept and reject are only made visible
			// when such a row was found for this group and user.
			Grp_MemberInvitation invitation = 
					dba.query_first(
							Grp_MemberInvitation.class,	 
							new Tbl_Grp_MemberInvitation().getUri(), 
							"GrupId=? AND Pid=?", 
							new String[]{
									groupId+"",
									ActionController.actionGetMyProfileID(context)+""
							},
							null
					);
			CtrlView_Group.acceptGroupRequest(context, invitation.ID);

		} else if( v.equals(btn_reject) ) {					
			Grp_MemberInvitation invitation = 
					dba.query_first(
							Grp_MemberInvitation.class,	 
							new Tbl_Grp_MemberInvitation().getUri(), 
							"GrupId=? AND Pid=?", 
							new String[]{
									groupId+"",
									ActionController.actionGetMyProfileID(context)+""
							},
							null
					);
			CtrlView_Group.rejectGroupInvitation(context, invitation.ID);			
		}
		
	}
	
}

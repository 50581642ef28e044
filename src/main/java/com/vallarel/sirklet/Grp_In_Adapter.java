/*
 * Feeds an expandable list of incoming group invitations: a header cursor supplied at construction
 * gives the groups, and each group's rows arrive asynchronously from its own CursorLoader. When
 * the list needs a group's children, getChildrenCursor maps the group position to loader id 2, 3
 * or 4 and starts or restarts that loader. onCreateLoader maps the id to a PositionRequest value
 * and builds the query with getSql, and onLoadFinished hands the result back to the same group
 * through setChildrenCursor. getChildView and getGroupView build and fill rows themselves, so the
 * base class's new and bind hooks stay empty.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrl.Ctrl_Group;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberInvitation;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.ProfilePicture;

/**
 * Adapter for incoming group invitations, grouped by the requested position.
 * The inviter is resolved from the union of UserProfileTmp, UserProfile and UserData.
 */
class Grp_In_Adapter extends CursorTreeAdapter implements LoaderManager.LoaderCallbacks<Cursor> {
	// identitas untuk invitation request
	public static final String ALIAS_REQUEST_ID = "_id";
	public static final String ALIAS_GROUP_ID = "aliasGroupId";
	public static final String ALIAS_PROFILE_ID_INVITER = "aliasUserInviter";
	public static final String ALIAS_POSITION_REQUEST = "aliasPositionRequest";
	
	// content undangan sebagai request in group
	public static final String ALIAS_INVITATION_DATE = "aliasInvitationDate";
	public static final String ALIAS_TEXT_INVITATION = "aliasTextInvitation"; 
	public static final String ALIAS_USER_INVITER_NAME = "aliasUserInviterName"; 
	public static final String ALIAS_USER_INVITER_VERIFIED = "aliasUserInviterVerified"; 
	public static final String ALIAS_SET_FUNCTION = "aliasSetFunction";
	public static final String ALIAS_READ_STATUS = "aliasReadStatus";
	
	// content group
	public static final String ALIAS_GROUP_NAME = "aliasGroupName";
	public static final String ALIAS_GROUP_DESC = "aliasGroupDesc";
	public static final String ALIAS_GROUP_PICTURE = "aliasGroupPicture";

	/**
	 * Builds one raw SELECT for a single PositionRequest value. Invitation and group columns are
	 * aliased through SQLWrapper.select_bulk. The inviter's NickName and Verification come from
	 * UserAll, which unions UserProfileTmp rows whose _id is absent from UserProfile, all
	 * UserProfile rows and all UserData rows (UserData gets an empty UserDistance), then groups by
	 * _id so each user id yields one row for the Pid join. Invitations with SetFunction 7 are left
	 * out, and rows sort by SetFunction, then DateSent, both descending.
	 */
	public String getSql(int groupPos)
	{
		String sql = ("SELECT " + 
				SQLWrapper.select_bulk(
						"GrupMemberInvitation", 
						new String[][] {
								{"_id", ALIAS_REQUEST_ID},
								{"GrupId", ALIAS_GROUP_ID},
								{"Pid", ALIAS_PROFILE_ID_INVITER},
								{"ReadStatus", ALIAS_READ_STATUS},
								{"PositionRequest", ALIAS_POSITION_REQUEST},
								{"DateSent", ALIAS_INVITATION_DATE},
								{"TextInvitation", ALIAS_TEXT_INVITATION},
								{"SetFunction", ALIAS_SET_FUNCTION}
								})+ ", " +
								SQLWrapper.select_bulk("Grup", 
									new String[][] {
										{"Picture", ALIAS_GROUP_PICTURE},
										{"Name", ALIAS_GROUP_NAME},
										{"Description", ALIAS_GROUP_DESC}
									}) +
							", UserAll.NickName AS " + ALIAS_USER_INVITER_NAME + ", " + 
									"UserAll.Verification AS " + ALIAS_USER_INVITER_VERIFIED + 
						" FROM " +
								"GrupMemberInvitation,Grup," +
								"(SELECT * FROM ( " +
								"SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile)" +
								" UNION  " +
								"SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile" +
								" UNION  " +
								"SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData" +
								") as innerUnion GROUP BY innerUnion._id) AS UserAll" +
						" WHERE " +
								"GrupMemberInvitation.PositionRequest=?" + " " +
								"AND " + 
								"GrupMemberInvitation.GrupId=Grup._id" + " " +
								"AND " +
								"GrupMemberInvitation.SetFunction<>7" + " " +
								"AND " +
								"GrupMemberInvitation.Pid=UserAll._id" + " " +
						"ORDER BY " +
								"GrupMemberInvitation.SetFunction DESC, " +
								"DateSent DESC");
			
		// The position is spliced into the text by replacing each question mark, not bound as an
		// argument; groupPos 3 turns PositionRequest=? into PositionRequest=3.
		return sql.replace("?", String.valueOf(groupPos));
	}
	
	//--~ variable
	private FragmentActivity act;
	/**
	 * Styling helper used by every row and header, created once in the constructor.
	 */
	private SetupView sv;
	private Cursor groupCursor;
	/**
	 * Child-row views are looked up once per inflated row and stored as the row's tag, so recycled
	 * rows skip findViewById.
	 */
	static class ViewHolder {
		ProfilePicture pp;
		TextView namaGrup;
		Username undangan;
		TextView tanggal;
		ImageView divider;
	}
	
	class ViewHolderGrpInGroup {
		public LinearLayout linearLayout;
		public TextView tv_group;
		public TextView tv_groupEmpty;
	}
	
	/**
	 * The base is built with no cursor, and the header cursor is attached only after act and sv
	 * are assigned, so later work on that cursor finds both fields set.
	 */
	public Grp_In_Adapter(FragmentActivity inAct, Cursor gc) {
		super(null, inAct);
		act = inAct;
		sv = new SetupView(act);
		groupCursor = gc;
		setGroupCursor(groupCursor);
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		// Only a fresh row is inflated and wired; a recycled convertView already carries its
		// holder in its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.grp_in_list_item, null);

			holder = new ViewHolder();

			holder.pp = (ProfilePicture) view.findViewById(R.id.roundedPP);
			holder.namaGrup = (TextView) view.findViewById(R.id.namaGrup);
			holder.undangan = (Username) view.findViewById(R.id.undangan);
			holder.tanggal = (TextView) view.findViewById(R.id.tanggal);
			holder.divider = (ImageView) view.findViewById(R.id.divider);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// getChild positions this group's children cursor at childPosition; that cursor comes from
		// onLoadFinished, so a group has rows only after its loader has delivered.
		Cursor c = getChild(groupPosition, childPosition);
		holder.undangan.setSingleLine(false);
		String picName = c.getString(c.getColumnIndex(ALIAS_GROUP_PICTURE));
		holder.pp.loadImage(sv.getPPFrameColor(), 50, picName, sv.getDynamicIcon("dicon_pp_group"));
		
		// SetFunction 0 hides the picture's loading indicator; any other value shows it.
		int sf = c.getInt(c.getColumnIndex(ALIAS_SET_FUNCTION));
		if (sf == 0) {
			holder.pp.setLoadingVisibility(View.GONE);
		} else {
			holder.pp.setLoadingVisibility(View.VISIBLE);
		}
		
		String grpName = c.getString(c.getColumnIndex(ALIAS_GROUP_NAME));
		holder.namaGrup.setText(grpName);
		
		int pos = c.getInt(c.getColumnIndex(ALIAS_POSITION_REQUEST));
		Ctrl_Group.getSummaryInv(holder.undangan, act, pos, 
				c.getInt(c.getColumnIndex(ALIAS_USER_INVITER_VERIFIED)), 
				c.getString(c.getColumnIndex(ALIAS_USER_INVITER_NAME)), 
				grpName);
		
		// The stored send date is reformatted as day, short month name and four-digit year.
		holder.tanggal.setText(DateTime.getDisplayDate(c.getString(c.getColumnIndex(ALIAS_INVITATION_DATE)), "dd MMM yyyy"));
		
		// alternate row background
		if (childPosition % 2 == 0) {
			// Even child positions get list style 5 and odd ones style 4, so rows 0, 2, 4 share
			// one background.
			sv.setListView(view, 5);
		} else {
			sv.setListView(view, 4);
		}
		
		// The divider is hidden under the last child, so the group does not end with a rule.
		if (isLastChild) {holder.divider.setVisibility(View.GONE);} else {holder.divider.setVisibility(View.VISIBLE);}
		
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolderGrpInGroup holder;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    view = inflater.inflate(R.layout.expandable_group_view_1, null);
			
			holder = new ViewHolderGrpInGroup();

			holder.linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
			holder.tv_group = (TextView) view.findViewById(R.id.textView);
			holder.tv_groupEmpty = (TextView) view.findViewById(R.id.textViewEmpty);
			
			sv.expandable_group_view_1(view);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolderGrpInGroup) view.getTag();
		}
		
		if (isExpanded) {
			ActionController.setExpandableHeaderStyle1(sv, holder.linearLayout, true);
		} else {
			ActionController.setExpandableHeaderStyle1(sv, holder.linearLayout, false);
		}
		
		Cursor c = getGroup(groupPosition);
		if (c != null) {
			String title = c.getString(c.getColumnIndex("title"));

			holder.tv_group.setText(title);
		}

		// The empty notice shows only for an expanded header with no child rows. Until the group's
		// loader delivers, its children cursor is null and counts as zero, so the notice can
		// appear briefly before rows arrive.
		if (getChildrenCount(groupPosition) == 0 && isExpanded) {
			if (groupPosition == 0) {
				holder.tv_groupEmpty
					.setText(R.string.warningEmpty_groupin_owner);
			} else if (groupPosition == 1) {
				holder.tv_groupEmpty
					.setText(R.string.warningEmpty_groupin_mod);
			} else if (groupPosition == 2) {
				holder.tv_groupEmpty
					.setText(R.string.warningEmpty_groupin_member);
			}
			
			holder.tv_groupEmpty.setVisibility(View.VISIBLE);
		} else {
			holder.tv_groupEmpty.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Left empty because getChildView and getGroupView are overridden and fill views directly, so
	 * the base class never reaches these hooks.
	 */
	@Override
	protected void bindChildView(View view, Context context, Cursor cursor,
			boolean isLastChild) {
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor,
			boolean isExpanded) {
	}

	/**
	 * The base calls this when a group's children are needed. It maps group position 0, 1, 2 to
	 * loader ids 2, 3, 4 (any other position gives id 0). It returns null, which leaves the group
	 * empty until onLoadFinished supplies the cursor.
	 */
	@Override
	protected Cursor getChildrenCursor(Cursor group) {
		// children are delivered asynchronously through the loader for this group
		int pos = group.getPosition();
		int lid = 0;
		if (pos == 0) {
			lid = 2;
		} else if (pos == 1) {
			lid = 3;
		} else if (pos == 2) {
			lid = 4;
		}
		
		// A loader that exists and is not reset is restarted, so a repeat request reruns the
		// query; otherwise initLoader creates it with this adapter as its callbacks.
		Loader loader = act.getSupportLoaderManager().getLoader(lid);
		if (loader != null && !loader.isReset()) {
			act.getSupportLoaderManager().restartLoader(lid, null, this);
		} else {
			act.getSupportLoaderManager().initLoader(lid, null, this);
		}

		return null;
	}

	@Override
	protected View newChildView(Context context, final Cursor cursor,
			boolean isLastChild, ViewGroup parent) {
		// Already handled in getChildView method
		return null;
	}

	@Override
	protected View newGroupView(Context context, Cursor cursor,
			boolean isExpanded, ViewGroup parent) {
		// Already handled in getGroupView method
		return null;
	}

	/**
	 * The mapping is id 2 → 3, id 3 → 2, id 4 → 0, and any other id → 0. Group 0 therefore lists
	 * requests whose PositionRequest is 3.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// This is called when a new Loader needs to be created.
		// Maps the loader id to the requested position value in the query
		int gPos = 0;
		
		if (id == 2) {
			gPos = 3;
		} else if (id == 3) {
			gPos = 2;
		} else if (id == 4) {
			gPos = 0;
		}
		
		// The invitation table's URI goes in the selection-args slot beside the raw SQL sent to
		// DBProvider.URI_SQL_QUERY; projection and sort order are null because getSql already
		// names the columns and the ORDER BY.
		String [] extra = {new Tbl_Grp_MemberInvitation().getUri().toString()};
		CursorLoader cursorLoader = new CursorLoader(act, DBProvider.URI_SQL_QUERY, null, getSql(gPos), extra, null);
		return cursorLoader;
	}

	/**
	 * Inverts getChildrenCursor's mapping (id 2, 3, 4 → group 0, 1, 2), so each result lands in
	 * the group that asked for it; results for other ids are dropped.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// This called when a previously created Loader has finished its load.

		if (loader.getId() == 2) {
			setChildrenCursor(0, cursor);
		} else if (loader.getId() == 3) {
			setChildrenCursor(1, cursor);
		} else if (loader.getId() == 4) {
			setChildrenCursor(2, cursor);
		}
	}

	/**
	 * Uses the same id-to-group mapping as onLoadFinished, passing null so the group no longer
	 * holds the cursor.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// This called when the last Cursor provided to onLoadFinished() above
		// is about to be closed.

		if (loader.getId() == 2) {
			setChildrenCursor(0, null);
		} else if (loader.getId() == 3) {
			setChildrenCursor(1, null);
		} else if (loader.getId() == 4) {
			setChildrenCursor(2, null);
		}
	}
}

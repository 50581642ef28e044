/*
 * Lists the user's outgoing group member requests in an expandable list with three fixed group
 * rows. The group rows come from the cursor given to the constructor, and each group's child rows
 * are loaded asynchronously through the activity's LoaderManager. getChildrenCursor maps a group
 * position to loader id 5, 6 or 7 and starts or restarts that loader. onCreateLoader maps the id
 * to a PositionRequest value and builds raw SQL with getSql, and onLoadFinished hands the
 * resulting cursor back to the same group through setChildrenCursor. Row views are inflated and
 * filled directly in getGroupView and getChildView using tag-held view holders.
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
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberRequest;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.ProfilePicture;

class Grp_Out_Adapter extends CursorTreeAdapter implements LoaderManager.LoaderCallbacks<Cursor> {

	private FragmentActivity act;
	private SetupView setupView;
	private Cursor groupCursor;
	
	public static final String ALIAS_REQUEST_ID = "_id";
	public static final String ALIAS_GROUP_ID = "aliasGroupId";
	public static final String ALIAS_PROFILE_ID = "aliasProfileId";
	public static final String ALIAS_READ_STATUS = "aliasReadStatus";
	public static final String ALIAS_POSITION_REQUEST = "aliasPositionRequest";
	public static final String ALIAS_INVITATION_DATE = "aliasInvitationDate";
	public static final String ALIAS_TEXT_INVITATION = "aliasTextInvitation";
	public static final String ALIAS_REQUEST_STATUS = "aliasRequestStatus";
	public static final String ALIAS_SET_FUNCTION = "aliasSetFunction";
	
	public static final String ALIAS_USER_NAME = "aliasUserInviterName";
	public static final String ALIAS_USER_VERIFIED = "aliasUserInviterVerified";
	public static final String ALIAS_GROUP_NAME = "aliasGroupName";
	public static final String ALIAS_GROUP_PICTURE = "aliasGroupPicture";
	
	/**
	 * Builds the child query for one PositionRequest value. It joins each request to its group
	 * (Grup) and to its recipient (UserAll), and drops rows whose SetFunction is 5.
	 */
	public String getSql(int position){
		String sql = "";
		sql += "SELECT ";
		sql += SQLWrapper.select_bulk("GrupMemberRequest", new String[][]{
				{"_id", ALIAS_REQUEST_ID},
				{"GrupId", ALIAS_GROUP_ID},
				{"Pid", ALIAS_PROFILE_ID},
				{"ReadStatus", ALIAS_READ_STATUS},
				{"PositionRequest", ALIAS_POSITION_REQUEST},
				{"DateSent", ALIAS_INVITATION_DATE},
				{"TextInvitation", ALIAS_TEXT_INVITATION},
				{"RequestStatus", ALIAS_REQUEST_STATUS},
				{"SetFunction", ALIAS_SET_FUNCTION}
		});
		// These aliases must match the ALIAS_ constants, because getChildView and getGroupView
		// look columns up by those names.
		sql += ", " +
				"Grup.Picture AS aliasGroupPicture, " +
						"Grup.Name AS "+ALIAS_GROUP_NAME+", " +
				"UserAll.NickName AS aliasUserInviterName, " +
						"UserAll.Verification AS "+ALIAS_USER_VERIFIED+" ";
		sql += "FROM ";
		// UserAll merges UserProfileTmp, UserProfile and UserData into one row per user id
		sql += "GrupMemberRequest,Grup,"
				+ "(SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION "
				+ " SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION "
				+ " SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll"
				+ " ";
		sql += "WHERE ";
		sql += "GrupMemberRequest.PositionRequest=? ";
		sql += "AND GrupMemberRequest.GrupId=";
		sql += "Grup._id ";
		sql += "AND GrupMemberRequest.SetFunction<>5 ";
		sql += "AND GrupMemberRequest.Pid=";
		sql += "UserAll._id ";
		// Sorts by descending SetFunction first, then newest DateSent first within each
		// SetFunction value.
		sql += "ORDER BY GrupMemberRequest.SetFunction DESC,DateSent DESC";
		
		// Every "?" in the built string is replaced by the number, so the query is sent without
		// bound arguments. For example, position 3 yields "PositionRequest=3".
		sql = sql.replace("?", ""+position);
		return sql;
	}
	
	/**
	 * Caches the child row's subviews in the view's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder{
		Username undangan;
		TextView namaGrup;
		ProfilePicture pp;
		ImageView divider;
		TextView tanggal;
	}
	
	/**
	 * The base class gets a null cursor and the group cursor is installed afterwards. Its rows
	 * must be in owner, moderator, member order, because later code maps group positions 0 to 2 by
	 * that order.
	 */
	public Grp_Out_Adapter(FragmentActivity inAct, Cursor cursor) {
		super(null, inAct);
		this.act = inAct;
		setupView = new SetupView(act);
		
		this.groupCursor = cursor;
		setGroupCursor(groupCursor);
	}

	/**
	 * Left empty because getChildView and getGroupView are overridden and fill rows themselves, so
	 * the base class's new and bind path is not reached through them.
	 */
	@Override
	protected void bindChildView(View convertView, Context context, Cursor cursor,
			boolean isLastChild) {
		
	}

	@Override
	protected void bindGroupView(View convertView, Context context, Cursor cursor,
			boolean isExpanded) {
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		
		// A null convertView means there is no row to reuse, so a new one is inflated and its
		// holder is stored as the tag. A reused row gets its holder back from the tag instead.
		if (view == null){
			LayoutInflater vi = (LayoutInflater) act.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.grp_out_list_item, null);
			
			holder = new ViewHolder();
	        holder.pp =  (ProfilePicture) view.findViewById(R.id.roundedPP);
	        holder.namaGrup =  (TextView)view.findViewById(R.id.namaGrup);
	        holder.undangan =  (Username)view.findViewById(R.id.undangan);
	        holder.tanggal =  (TextView)view.findViewById(R.id.tanggal);
	        holder.divider = (ImageView)view.findViewById(R.id.divider);
	        
	        view.setTag(holder);
		}
		else{
			holder = (ViewHolder) view.getTag();
		}
        
        // getChild returns the group's child cursor moved to this child's row, and every column
        // below is read from that row.
        Cursor c = getChild(groupPosition, childPosition);
        holder.undangan.setSingleLine(false);
        
        String namaGrup = c.getString(c.getColumnIndex(ALIAS_GROUP_NAME));
        int userVerification = c.getInt(c.getColumnIndex(ALIAS_USER_VERIFIED));
        String undanganUserName = c.getString(c.getColumnIndex(ALIAS_USER_NAME));
        String grpPP = c.getString(c.getColumnIndex(ALIAS_GROUP_PICTURE));
        int readStatus = c.getInt(c.getColumnIndex(ALIAS_REQUEST_STATUS));
        c.getInt(c.getColumnIndex(ALIAS_SET_FUNCTION));
        String tgl = c.getString(c.getColumnIndex(ALIAS_INVITATION_DATE));
        int function = c.getInt(c.getColumnIndex(ALIAS_SET_FUNCTION));
        c.getInt(c.getColumnIndex(ALIAS_GROUP_ID));
        
        holder.pp.loadImage(setupView.getPPFrameColor(), 50, grpPP, setupView.getDynamicIcon("dicon_pp_group"));
        // SetFunction 0 hides the picture's loading indicator, and any other value shows it.
        if(function == 0){
        	holder.pp.setLoadingVisibility(View.GONE);
        }
        else{
        	holder.pp.setLoadingVisibility(View.VISIBLE);
        }
        holder.namaGrup.setText(namaGrup);
        Ctrl_Group.getSummaryReq(holder.undangan, act, userVerification, undanganUserName, readStatus);
        
        holder.tanggal.setText(DateTime.getDisplayDate(tgl, "dd MMM yyyy"));
        
        // Even and odd children get different list styles. Child 0 gets style 5, child 1 gets 4,
        // and child 2 gets 5 again.
        if(childPosition%2==0){
			setupView.setListView(view, 5);
		}
		else{
			setupView.setListView(view, 4);
		}
        
        // No divider is drawn under the last child of a group.
        if(isLastChild){
        	holder.divider.setVisibility(View.GONE);
        }
        else{
        	holder.divider.setVisibility(View.VISIBLE);
        }
          
        return view;
	}
	
	
	/**
	 * Caches the group header's layout, title and empty-message views in the header view's tag.
	 */
	class ViewHolderGrpOutGroup{
    	public LinearLayout linearLayout;
    	public TextView tv_group;
    	public TextView tv_groupEmpty;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		ViewHolderGrpOutGroup holder;
		View view = convertView;
		
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.expandable_group_view_1, null);
			
			holder = new ViewHolderGrpOutGroup();
			
			holder.linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
			holder.tv_group = (TextView)view.findViewById(R.id.textView);
			holder.tv_groupEmpty = (TextView)view.findViewById(R.id.textViewEmpty);
			
			setupView.expandable_group_view_1(view);
			view.setTag(holder);
		}
		else{
			holder = (ViewHolderGrpOutGroup)view.getTag();
		}
		
		ActionController.setExpandableHeaderStyle1(setupView, holder.linearLayout, isExpanded);
		
		// The group title comes from the "title" column of the group cursor. The title text is
		// left unchanged if getGroup returns null.
		Cursor c = getGroup(groupPosition);
		if(c != null){
			String title = c.getString(c.getColumnIndex("title"));
			holder.tv_group.setText(title);
		}
		
		// The empty message appears only when a group is both expanded and childless. The text
		// depends on the group position, from 0 to 2. For any other position the previous text is
		// kept.
		if(getChildrenCount(groupPosition)==0 && isExpanded){
			if(groupPosition == 0){
				holder.tv_groupEmpty.setText(R.string.warningEmpty_groupout_owner);
			}
			else if(groupPosition == 1){
				holder.tv_groupEmpty.setText(R.string.warningEmpty_groupout_mod);
			}
			else if(groupPosition == 2){
				holder.tv_groupEmpty.setText(R.string.warningEmpty_groupout_member);
			}
			holder.tv_groupEmpty.setVisibility(View.VISIBLE);
		}
		else{
			holder.tv_groupEmpty.setVisibility(View.GONE);
		}
		
		return view;
	}

	/**
	 * Returns null, as with the bind hooks above, because row creation happens in the overridden
	 * getChildView and getGroupView.
	 */
	@Override
	protected View newChildView(Context context, Cursor cursor,
			boolean isLastChild, ViewGroup parent) {
		return null;
	}

	@Override
	protected View newGroupView(Context context, Cursor cursor, boolean isExpanded,
			ViewGroup parent) {
		return null;
	}
	
	/**
	 * The base class calls this with groupCursor positioned on the group row, so getPosition gives
	 * the group index. The children are not returned here. They arrive later through
	 * onLoadFinished.
	 */
	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		
		int cursorId = groupCursor.getPosition();
		
		// loader ids 5, 6 and 7 belong to the owner, moderator and member groups
		int id = 0;
		// A position outside 0 to 2 leaves id at 0. onCreateLoader then uses PositionRequest 0,
		// and onLoadFinished ignores that loader's result.
		if(cursorId == 0){
			id = 5;
		}
		else if(cursorId == 1){
			id = 6;
		}
		else if(cursorId == 2){
			id = 7;
		}
		Loader<Cursor> l = act.getSupportLoaderManager().getLoader(id);
		// An existing loader is restarted so the query runs again. initLoader would only hand back
		// the result it already has.
		if(l!=null){
			act.getSupportLoaderManager().restartLoader(id, null, this);	
		}
		else{
			act.getSupportLoaderManager().initLoader(id, null, this);
		}
		
		return null;
	}

	/**
	 * Turns a loader id into a query. For example, id 5 becomes PositionRequest 3, so the owner
	 * group shows requests with PositionRequest 3.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
		
		int position = 0;
		if(id == 5){
			position = 3;
		}
		else if(id == 6){
			position = 2;
		}
		else if(id == 7){
			position = 0;
		}
		
		String[] uris = new String[]{
				new Tbl_Grp_MemberRequest().getUri().toString()
		};
		
		// The raw SQL goes in the selection argument and the member-request table URI in the
		// selection-args slot, and DBProvider.URI_SQL_QUERY interprets them.
		return new CursorLoader(act, DBProvider.URI_SQL_QUERY, null, getSql(position), uris, null);
	}

	/**
	 * Reverses the id mapping of getChildrenCursor, so loader 5 fills group 0, loader 6 fills
	 * group 1 and loader 7 fills group 2. Other ids are ignored.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		
		if(loader.getId() == 5){
			setChildrenCursor(0, cursor);
		}
		else if(loader.getId() == 6){
			setChildrenCursor(1, cursor);
		}
		else if(loader.getId() == 7){
			setChildrenCursor(2, cursor);
		}
	}

	/**
	 * Detaches each group's cursor when its loader resets, so the adapter stops holding a cursor
	 * the loader is about to release.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if(loader.getId() == 5){
			setChildrenCursor(0, null);
		}
		else if(loader.getId() == 6){
			setChildrenCursor(1, null);
		}
		else if(loader.getId() == 7){
			setChildrenCursor(2, null);
		}
	}
}

/*
 * Shows one row per group from a cursor whose columns carry the ALIAS_ names. getView inflates or
 * reuses a row, moves the adapter's cursor to the position, and fills in the picture, name,
 * notification marker, member count and topic count. Because getView does all of this, bindView
 * and newView are empty stubs.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.view.ProfilePicture;

class Grp_List_Adapter extends CursorAdapter {
	
	/**
	 * CursorAdapter needs a column named _id; the group id is supplied under that name and becomes
	 * the row id.
	 */
	public static final String ALIAS_GROUP_ID = "_id";
	public static final String ALIAS_GROUP_NAME = "aliasGroupName";
	public static final String ALIAS_GROUP_PICTURE = "aliasGroupPicture";
	public static final String ALIAS_GROUP_MEMBER = "aliasGroupMember";
	public static final String ALIAS_GROUP_TOPIC = "aliasGroupTopic";
	public static final String ALIAS_POSITION = "aliasOwnerStatus";
	public static final String ALIAS_SET_FUNCTION = "aliasSetFunction";
	public static final String ALIAS_GROUP_TOPIC_NOTIF = "aliasGroupTopicNotif";
	public static final String ALIAS_GROUP_PICTURE_NOTIF = "aliasGroupPictureNotif";
	
	private final Context context;
	private SetupView sv;
	private Fragment fragment;
	
	public Grp_List_Adapter(Context inContext, Cursor c, int flags, Fragment frag) {
		super(inContext ,c ,flags);
		this.context = inContext;
		fragment = frag;
		// fragment.getActivity() is read here, so the fragment must be attached when the adapter
		// is created.
		sv = new SetupView(fragment.getActivity());
	}
	
	static class ViewHolder {
		ProfilePicture pp;
		TextView groupName;
		TextView groupNotif;
		TextView groupMemberSize;
		TextView groupChatSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.grp_list_list_item, null);

			holder = new ViewHolder();
			holder.pp = (ProfilePicture) view.findViewById(R.id.roundedPP);
			holder.groupName = (TextView) view.findViewById(R.id.groupName);
			holder.groupNotif = (TextView) view.findViewById(R.id.notif);
			holder.groupMemberSize = (TextView) view.findViewById(R.id.memberSize);
			holder.groupChatSize = (TextView) view.findViewById(R.id.chatSize);
			
			sv.grp_list_list_item(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Cursor c = this.getCursor();
		// The shared cursor is read directly, so it must first be moved to this row; the base
		// class's binding, which would do this, is bypassed.
		c.moveToPosition(position);
		int groupId = c.getInt(c.getColumnIndex(ALIAS_GROUP_ID));
		String picName = c.getString(c.getColumnIndex(ALIAS_GROUP_PICTURE));
		int pn = c.getInt(c.getColumnIndex(ALIAS_GROUP_PICTURE_NOTIF));
		int tn = c.getInt(c.getColumnIndex(ALIAS_GROUP_TOPIC_NOTIF));
		String groupName = c.getString(c.getColumnIndex(ALIAS_GROUP_NAME));
		int memberCount = c.getInt(c.getColumnIndex(ALIAS_GROUP_MEMBER));
		int topicCount = c.getInt(c.getColumnIndex(ALIAS_GROUP_TOPIC));
		int sf = c.getInt(c.getColumnIndex(ALIAS_SET_FUNCTION));
		
		holder.pp.loadImage(sv.getPPFrameColor(), 50, picName, sv.getDynamicIcon("dicon_pp_group"));

		// SetFunction 0 hides the picture's loading indicator; any other value shows it.
		if (sf == 0) {
			holder.pp.setLoadingVisibility(View.GONE);
		} else {
			holder.pp.setLoadingVisibility(View.VISIBLE);
		}
		
		holder.groupName.setText(groupName);

		// The marker shows when the picture and topic notification counts sum above zero, e.g. 0 +
		// 2. INVISIBLE rather than GONE keeps its space, so the row layout does not shift.
		if ((pn + tn) > 0) {
			holder.groupNotif.setVisibility(TextView.VISIBLE);
		} else {
			holder.groupNotif.setVisibility(TextView.INVISIBLE);
		}
		
		holder.groupMemberSize.setVisibility(View.VISIBLE);
		holder.groupMemberSize.setText(String.valueOf(memberCount));
		
		holder.groupChatSize.setText(String.valueOf(topicCount));

		// alternate row background
		if (position % 2 == 0) {
			// Even positions get list style 5 and odd ones style 4, alternating row backgrounds.
			sv.setListView(view, 5);
		} else {
			sv.setListView(view, 4);
		}

		return view;
	}

	/**
	 * Left empty because getView fills every row itself and never calls it.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
}

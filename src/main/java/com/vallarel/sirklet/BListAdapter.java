/*
 * Feeds a two-level list of friends' birthdays. Each row of the supplied group cursor becomes a
 * section, and that section's children come from a background loader whose id is the row's
 * position. getChildrenCursor starts or restarts that loader and returns nothing; onCreateLoader
 * builds raw SQL for section 0 (today) or section 1 (this month minus today). onLoadFinished then
 * hands each result to the matching section. Rows and headers are built directly in getChildView
 * and getGroupView with view holders, so the base class's new and bind hooks stay empty.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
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

import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.ProfilePicture;

class BListAdapter extends CursorTreeAdapter implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Column aliases used in the SELECT lists and read back by name in getChildView and the ORDER
	 * BY clauses. The queries write ActiveStatus as a literal, so ALIAS_ACTIVE_STATUS must stay
	 * equal to it.
	 */
	public static final String ALIAS_PID = "_id";
    public static final String ALIAS_NICKNAME = "nickname";
    public static final String ALIAS_BIRTHDATE = "birthdate";
    public static final String ALIAS_VERIFIED = "verified";
    public static final String ALIAS_OL_STATUS = "olStatus";
    public static final String ALIAS_ACTIVE_STATUS = "ActiveStatus";
    public static final String ALIAS_PICTURE = "picture";
	private BList_Act act;
	private SetupView sv;

	static class ViewHolderParent {
		LinearLayout linearLayout;
		TextView textView;
		TextView textViewEmpty;
	}

	/**
	 * Overwritten on every getChildView call; it only ever holds the child row bound last.
	 */
	private Cursor cursor;

	static class ViewHolderChild {
		Username userName;
		TextView tvDate;
		ProfilePicture pp;
		ImageView divider;
	}

	private Cursor groupCursor;

	public BListAdapter(BList_Act inAct, Cursor gc) {
		// The base gets a null cursor, and the group cursor is set only after act is assigned.
		// Child lookups go through getChildrenCursor, which needs act for its loader manager.
		super(null, inAct);
		act = inAct;
		sv = new SetupView(act);
		groupCursor = gc;
		setGroupCursor(groupCursor);
	}

	private String getTodayBdaySql() {
		// Matches today's month and day in any birth year: on 14 March the pattern is "-03-14", so
		// "%-03-14%" selects a BirthDate of "1990-03-14". That relies on the yyyy-MM-dd form that
		// getChildView also parses.
		String todayBirthdateString = DateTime.getDateNow("-MM-dd");
		String uri = "UserProfile";
		// The join on UserProfile._id = Friend.Pid limits the rows to profiles present in the
		// Friend table.
		String r = "SELECT "+ SQLWrapper.select_bulk(uri, new String[][] {
                {"_id", ALIAS_PID},
                {"Picture", ALIAS_PICTURE},
                {"Verification", ALIAS_VERIFIED},
                {"NickName", ALIAS_NICKNAME},
                {"AvailableStatus", ALIAS_OL_STATUS},
                {"ActiveStatus", "ActiveStatus"},
                {"BirthDate", ALIAS_BIRTHDATE}
                }) + " FROM "
				+ uri + ","
				+ "Friend"
				+ " WHERE "
				+ uri
				+ "._id"
				+ "="
				+ "Friend"
				+ ".Pid"
				+ " AND "
				+ uri
				+ ".BirthDate like '%"
				+ todayBirthdateString + "%'";
		return r;
	}

	private String getThisMonthBdaySql() {
		// "-03-" matches every March date. The NOT LIKE on today's "-03-14" removes people already
		// listed in section 0, so nobody appears in both sections.
		String thisMonthBirthdateString = DateTime.getDateNow("-MM-");
		String todayBirthdateString = DateTime.getDateNow("-MM-dd");
		String uri = "UserProfile";
		String r = "SELECT "+ SQLWrapper.select_bulk(uri, new String[][] {
                {"_id", ALIAS_PID},
                {"Picture", ALIAS_PICTURE},
                {"Verification", ALIAS_VERIFIED},
                {"NickName", ALIAS_NICKNAME},
                {"AvailableStatus", ALIAS_OL_STATUS},
                {"ActiveStatus", "ActiveStatus"},
                {"BirthDate", ALIAS_BIRTHDATE}
                }) + " FROM "
				+ uri + ","
				+ "Friend"
				+ " WHERE "
				+ uri
				+ "._id"
				+ "="
				+ "Friend"
				+ ".Pid"
				+ " AND "
				+ uri
				+ ".BirthDate like '%"
				+ thisMonthBirthdateString
				+ "%'"
				+ " AND "
				+ uri
				+ ".BirthDate not like '%"
				+ todayBirthdateString + "%'";
		return r;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = convertView;
		ViewHolderChild holder;
		if (convertView == null) {
			// Only a freshly inflated row is styled by sv and given a holder; a recycled row keeps
			// both from its first pass.
			view = ((LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.blist_listitem, null);
			holder = new ViewHolderChild();
			holder.pp = (ProfilePicture) view.findViewById(R.id.roundedPP);
			holder.userName = (Username) view.findViewById(R.id.userName);
			holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
			holder.divider = (ImageView) view.findViewById(R.id.divider);
			view.setTag(holder);
			sv.blist_listitem(view);
		} else {
			holder = (ViewHolderChild) view.getTag();
		}
		// getChild positions the section's children cursor at childPosition, and every column read
		// below depends on that position.
		cursor = getChild(groupPosition, childPosition);
		holder.userName.setName(cursor.getInt(cursor.getColumnIndex(ALIAS_VERIFIED)),
				cursor.getString(cursor.getColumnIndex(ALIAS_NICKNAME)),
				cursor.getInt(cursor.getColumnIndex(ALIAS_ACTIVE_STATUS)));
		holder.userName.appendOnline(cursor.getInt(cursor.getColumnIndex(ALIAS_OL_STATUS)));
		holder.pp.loadImage(sv.getPPFrameColor(), 50, cursor.getString(cursor.getColumnIndex(ALIAS_PICTURE)));
		holder.tvDate.setText(DateTime.convertDateFormat(cursor.getString(cursor.getColumnIndex(ALIAS_BIRTHDATE)),
				"yyyy-MM-dd", "cccc, dd MMM"));
		// capture the id of this row now, the shared cursor moves on later
		final int pid = cursor.getInt(cursor.getColumnIndex(ALIAS_PID));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionController.open_ChatRoom(act, 1, pid, 0);
			}
		});
		// Section 0 holds only today's birthdays, so the date line is hidden there and shown in
		// other sections.
		if (groupPosition == 0) {
			holder.tvDate.setVisibility(View.GONE);
		} else {
			holder.tvDate.setVisibility(View.VISIBLE);
		}
		// Both visibility states are set explicitly because a recycled row may carry either one.
		if (isLastChild) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolderParent holder;
		if (convertView == null) {
			view = ((LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.expandable_group_view_1, null);
			holder = new ViewHolderParent();
			holder.linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
			holder.textView = (TextView) view.findViewById(R.id.textView);
			holder.textViewEmpty = (TextView) view.findViewById(R.id.textViewEmpty);
			sv.expandable_group_view_1(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolderParent) view.getTag();
		}
		// The group cursor's "title" column holds the section label supplied by the activity.
		Cursor c = getGroup(groupPosition);
		if (c != null) {
			String title = c.getString(c.getColumnIndex("title"));
			holder.textView.setText(title);
		}
		ActionController.setExpandableHeaderStyle1(sv, holder.linearLayout, isExpanded);
		// Until a section's loader delivers a cursor, that section has no children, so the empty
		// message can show until results arrive.
		if (getChildrenCount(groupPosition) == 0 && isExpanded) {
			if (groupPosition == 0) {
				holder.textViewEmpty.setText(R.string.warningEmpty_blist_today);
			} else if (groupPosition == 1) {
				holder.textViewEmpty.setText(R.string.warningEmpty_blist_thismonth);
			}
			holder.textViewEmpty.setVisibility(View.VISIBLE);
		} else {
			holder.textViewEmpty.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Left empty because the overridden getChildView and getGroupView build and fill rows
	 * themselves; the same holds for the null-returning factories below.
	 */
	@Override
	protected void bindChildView(View convertView, Context context, Cursor c,
			boolean isExpanded) {

	}

	@Override
	protected void bindGroupView(View convertView, Context context, Cursor c,
			boolean isExpanded) {

	}

	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
        // The group cursor's current row number is reused as the loader id. The order of titles in
        // the group cursor therefore decides which query a section runs: row 0 today, row 1 this
        // month.
        int pos = groupCursor.getPosition();

        // Children are loaded on a background thread.
        // Check if the loader already exists
        Loader<Cursor> loader = act.getSupportLoaderManager().getLoader(pos);

        // A reset loader counts as absent and is initialised again. A live one is restarted, so
        // the query reruns with the current date.
        if (loader == null || loader.isReset()) {
            // If the loader does not exists
            // start a new loader
            act.getSupportLoaderManager().initLoader(pos, null, BListAdapter.this);
        } else {
            // if it exists, just restart it
            act.getSupportLoaderManager().restartLoader(pos, null, BListAdapter.this);
        }

        // Children are made available by the loader
        return null;
	}

	@Override
	protected View newChildView(Context context, Cursor c, boolean isExpanded,
			ViewGroup parentView) {
		return null;
	}

	@Override
	protected View newGroupView(Context context, Cursor c, boolean isExpanded,
			ViewGroup parentView) {
		return null;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// switch between different loaders
        String[] uri = new String[] { new Tbl_Frnd().getUri().toString() };
		switch (id) {
		case 0:
			return new CursorLoader(act, DBProvider.URI_SQL_QUERY, null, getTodayBdaySql()
                    + " ORDER BY " + ALIAS_NICKNAME + " COLLATE NOCASE ASC", uri, null);
			
		case 1:
			// Unlike today's section, which is ordered by nickname alone, this one is ordered by
			// birthdate first.
			return new CursorLoader(act, DBProvider.URI_SQL_QUERY, null, getThisMonthBdaySql()
                    + " ORDER BY " + ALIAS_BIRTHDATE + " ASC, " + ALIAS_NICKNAME
                    + " COLLATE NOCASE ASC", uri, null);

		default:
			return null;
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The loader id equals the section position, so results land in the section that asked for
		// them.
		setChildrenCursor(loader.getId(), data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// Clearing the section's children stops the adapter from using a cursor the loader has
		// released.
		setChildrenCursor(arg0.getId(), null);
	}
}

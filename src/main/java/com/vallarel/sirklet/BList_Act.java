/*
 * Shows the birthday screen: an expandable list with two sections, labelled today and this month
 * and filled by BListAdapter, with the first section open at start. It counts open sections to
 * switch the list's background style. While resumed, it watches the user-profile URI and tells the
 * adapter to redraw when profiles change.
 */
package com.vallarel.sirklet;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ExpandableListView;

import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.util.CursorFactory;

public class BList_Act extends Act_LoggedOn {
	private BListAdapter adapter;
	private ExpandableListView expandableListView;
	private int expandChild = 0;
    private ContentObserver obs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarController.setUpActionBar(this);
		view = getView(R.layout.blist_act);
		String[] str_group = {view.getContext().getString(R.string.today), view.getContext().getString(R.string.thisMonth)};
		expandableListView = (ExpandableListView) view
				.findViewById(R.id.expandableListView);
		adapter = new BListAdapter(this, CursorFactory.getGroupCursor(dba, str_group));
		expandableListView.setAdapter(adapter);
		// expandGroup runs before the expand listener is attached, so the counter is set to 1 by
		// hand to match the one open section.
		expandableListView.expandGroup(0);
		expandChild = 1;
		sv.setExpandableListViewBgStyle(expandableListView, true);
		expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						expandChild++;
						sv.setExpandableListViewBgStyle(expandableListView, true);
					}

				});
		expandableListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					@Override
					public void onGroupCollapse(int groupPosition) {
						// The background loses its expanded style only when the last open section
						// closes.
						expandChild--;
						if (expandChild == 0) {
							sv.setExpandableListViewBgStyle(expandableListView, false);
						}
					}
				});
		setContentView(view);
	}

	@Override
	public void refreshNotification() {
		NotifSupport.updateNotificationTable(view.getContext(), DatabaseConstraint.JENIS_BIRTHDAY, "", 0);
	}

	@Override
	public void onResume() {
        super.onResume();
        // Dropping the observer from an earlier resume keeps only one registered on the profile
        // URI.
        if (obs != null) {
            getContentResolver().unregisterContentObserver(obs);
        }
        obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				// Profile changes, such as names, pictures or status shown in rows, prompt the
				// adapter to redraw.
				adapter.notifyDataSetChanged();
			}
        };
        getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obs);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration made in onResume.
        getContentResolver().unregisterContentObserver(obs);
	}
}

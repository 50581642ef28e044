/*
 * Scrollable list of titled member groups, each laid out as a grid of profile pictures and names
 * read from a Cursor. setListView rebuilds everything inside one vertical LinearLayout. For each
 * group it adds a header with the title and the cursor's row count, a divider before every group
 * except the first, and a GridLayout whose cells are each 1/numOfColumns of the screen width. An
 * optional add button becomes the first cell of the first group. Tapping a member reports its
 * group index and row index to the listener.
 */
package com.vallarel.sirklet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.itf.IOnMemberSelectedListener;
import com.vallarel.sirklet.support.Username;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MemberGridList extends ScrollView {
	private Context context;
	private LinearLayout layout;
	private View.OnClickListener addButtonListener;
	private IOnMemberSelectedListener listener;
	private SetupView sv;
	
	/**
	 * Column names that every child cursor must provide; each row is read by these aliases.
	 */
	public static final String ALIAS_USER_PID = "_id";
	public static final String ALIAS_USER_NAME = "aliasUserName";
	public static final String ALIAS_USER_PICTURE = "aliasUserPicture";
	public static final String ALIAS_USER_VERIFIED = "aliasUserVerified";
	public static final String ALIAS_USER_AV_STATUS = "aliasUserAvStatus";
	public static final String ALIAS_USER_ACTIVE = "aliasUserActive";
	
	/**
	 * Column count read during setListView, so it must be set before that call to take effect.
	 */
	public int numOfColumns = 3;
	
	public MemberGridList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setView(context);
	}

	public MemberGridList(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setView(context);
	}

	public MemberGridList(Context context) {
		super(context);
		
		setView(context);
	}
	
	private void setView(Context context) {
		this.context = context;
		
		sv = new SetupView(context);
		
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The ScrollView's only child; every group is added to this column.
		this.addView(layout, new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public void setNumOfColumn(int col) {
		numOfColumns = col;
	}

	/**
	 * Variant without the add button.
	 */
	public void setListView(ArrayList<String> parentTitle, ArrayList<Cursor> childCursor, IOnMemberSelectedListener listener) {
		setListView(null, parentTitle, childCursor, listener);
	}
	
	public void setListView(final OnClickListener addButtonListener, ArrayList<String> parentTitle, ArrayList<Cursor> childCursor, IOnMemberSelectedListener listener) {
		// Clears the previous build, so repeated calls replace the groups instead of appending to
		// them.
		layout.removeAllViews();
		
		this.addButtonListener = addButtonListener;
		this.listener = listener;
		
		// parentTitle and childCursor are paired by index, and childCursor must have at least as
		// many entries as parentTitle.
		for(int index=0; index<parentTitle.size(); index++) {
			// Copied to a final local so that each click listener keeps its own group index.
			final int parentPosition = index;
			View parentView = LayoutInflater.from(context).inflate(R.layout.membergridlist_parentview, null);
			TextView tvParentTitle = (TextView) parentView.findViewById(R.id.tvParentTitle);
			tvParentTitle.setText(parentTitle.get(index));
			sv.stylize(tvParentTitle, ThemeManager.STYLE_TV.DARK_P);
			
			TextView tvCount = (TextView) parentView.findViewById(R.id.tvCount);
			// Shows the cursor's full row count, for example "(12)".
			tvCount.setText("(" + childCursor.get(index).getCount() + ")");
			sv.stylize(tvCount, ThemeManager.STYLE_TV.DARK_S);
			
			if(index!=0) {
				ImageView divider = new ImageView(context);
				sv.stylize(divider, ThemeManager.STYLE_IMG.DIVIDER);
				layout.addView(divider, new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			
			layout.addView(parentView, new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			
			View childLayout = LayoutInflater.from(context).inflate(R.layout.membergridlist_childlayout, null);
			GridLayout gridView = (GridLayout) childLayout.findViewById(R.id.gridView);
			gridView.setColumnCount(numOfColumns);
			layout.addView(childLayout, new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			
			if(index == 0 && addButtonListener != null) {
				View childView = LayoutInflater.from(context).inflate(R.layout.membergridlist_childview, null);
				GridLayout.LayoutParams param = new GridLayout.LayoutParams();
				param.height = GridLayout.LayoutParams.WRAP_CONTENT;
				// Cells split the screen evenly: with a 1080px screen and 3 columns, each cell is
				// 360px wide.
				param.width = SirkletApplication.SCREEN_WIDTH / numOfColumns;
				gridView.addView(childView, param);
				
				ProfilePicture pp = (ProfilePicture)childView.findViewById(R.id.pp);
				Username tvName = (Username)childView.findViewById(R.id.tvName);
				// The add cell reuses the member cell layout, with an empty picture reference and
				// the add icon.
				pp.loadImage(sv.getPPFrameColor(), 50, "", sv.getDynamicIcon("dicon_add"));
				pp.setLoadingVisibility(View.GONE);
				tvName.setText(R.string.tambahAnggota);
				childView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the field at click time, so the listener from the most recent
						// setListView call is the one used.
						MemberGridList.this.addButtonListener.onClick(v);
					}
				});
			}

			Cursor cursor = childCursor.get(index);
			// Adds one cell per cursor row, after the add cell if there is one. In the first group
			// the grid positions are then shifted by one, while childPosition stays equal to the
			// cursor row.
			for(int childIndex=0; childIndex<cursor.getCount(); childIndex++) {
				final int childPosition = childIndex;
				View childView = LayoutInflater.from(context).inflate(R.layout.membergridlist_childview, null);
				GridLayout.LayoutParams param = new GridLayout.LayoutParams();
				param.height = GridLayout.LayoutParams.WRAP_CONTENT;
				param.width = SirkletApplication.SCREEN_WIDTH / numOfColumns;
				gridView.addView(childView, param);
				
				ProfilePicture pp = (ProfilePicture)childView.findViewById(R.id.pp);
				Username tvName = (Username)childView.findViewById(R.id.tvName);
				
				// The cursor is moved to each row in turn, and every column read below depends on
				// that position.
				cursor.moveToPosition(childIndex);
				
				cursor.getInt(cursor.getColumnIndex(ALIAS_USER_PID));
				pp.loadImage(sv.getPPFrameColor(), 50, cursor.getString(cursor.getColumnIndex(ALIAS_USER_PICTURE)));
				pp.setLoadingVisibility(View.GONE);
				
				String name = cursor.getString(cursor.getColumnIndex(ALIAS_USER_NAME));
				int verState = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_VERIFIED));
				int olState = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_AV_STATUS));
				int actState = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_ACTIVE));
				// The name is rendered with its verified and active flags, and then the
				// availability state is appended.
				tvName.setName(verState, name, actState);
				tvName.appendOnline(olState);
				
				childView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reports the group index and the cursor row, not the position in the
						// grid.
						MemberGridList.this.listener.onMemberSelected(parentPosition, childPosition);
					}
				});
			}
		}
	}
}

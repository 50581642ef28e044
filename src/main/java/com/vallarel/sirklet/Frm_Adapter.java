/*
 * Expandable-list adapter whose groups are forum categories and whose children are their
 * subcategories. Group rows come from getSql_Cat, which is a UNION of a home row, the ForumCat
 * rows and a search row, sorted by SortNumber. Children load lazily. getChildrenCursor starts a
 * loader keyed by group position and carrying the category id, and onLoadFinished passes the
 * result to setChildrenCursor for that position. Rows are built in getGroupView and getChildView
 * with view holders, so the new/bind hooks are bypassed. A group shows its expand button only when
 * the local subcategory table has rows for it.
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
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Invitation;
import com.vallarel.sirklet.form.SetupView;

class Frm_Adapter extends CursorTreeAdapter implements LoaderManager.LoaderCallbacks<Cursor> {
	public static String ALIAS_CAT_ID = "_id";
	public static String ALIAS_CAT_NAME = "name";
	public static String getSql_Cat(Context context) {
		// The home row uses id '0' and SortNumber 0, and the search row uses id '0' and SortNumber
		// 9999. Frm_Act treats the first and last positions as these rows, which holds while every
		// ForumCat SortNumber falls between those two values.
		String qr_cat = " SELECT '0' AS " + ALIAS_CAT_ID + ", '" + context.getString(R.string.CatHome) + "' AS " + ALIAS_CAT_NAME + ", 0 AS SortNumber";
			qr_cat += " UNION ";
			qr_cat += " SELECT " + SQLWrapper.select_bulk("ForumCat",
														new String[][] {
															{ "_id",
															  ALIAS_CAT_ID,
															},
															{ "Name",
															  ALIAS_CAT_NAME,
															},
															{ "SortNumber",
															  "SortNumber",
															},
														});
			qr_cat += " FROM " + "ForumCat";
			qr_cat += " UNION ";
			qr_cat += " SELECT '0' AS " + ALIAS_CAT_ID + ", '" + context.getString(R.string.CatSearch) + "' AS " + ALIAS_CAT_NAME + ", 9999 AS SortNumber";
		// Wrapping the UNION in a subquery makes ORDER BY apply to all combined rows, not just the
		// last SELECT.
		String qr = " SELECT * FROM (" + qr_cat + ") ORDER BY SortNumber ASC";
		return qr;
	}
	public static String ALIAS_ID = "_id";
	public static String ALIAS_NAME = "name";
	/**
	 * catId is an int and is concatenated directly. For example, catId 5 gives " WHERE ForumId=5",
	 * ordered by the subcategory SortNumber.
	 */
	public static String getSql_CatSub(int catId) {
		String qr = " SELECT " + SQLWrapper.select_bulk("ForumCatSub",
														new String[][] {
															{ "_id",
															  ALIAS_ID,
															},
															{ "Name",
															  ALIAS_NAME,
															},
														});
			qr += " FROM " + "ForumCatSub";
			qr += " WHERE " + "ForumId" + "=" + catId;
			qr += " ORDER BY " + "ForumCatSub" + "." + "SortNumber" + " ASC";
		return qr;
	}
	
	private Act_LoggedOn act;
	private SetupView setupView;
	private Cursor groupCursor;

	public Frm_Adapter(Act_LoggedOn inAct, Cursor gc) {
		// The cursor passed to the superclass is null, and setGroupCursor then installs gc.
		// Frm_Act passes null here and supplies the real cursor later from its loader.
		super(null, inAct);
		act = inAct;
		setupView = new SetupView(act);
		groupCursor = gc;
		setGroupCursor(groupCursor);
	}
	
	//children
	@Override
	protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {}
	@Override
	protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
		return null;
	}
	
	//catsub
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// getChildView is overridden, so newChildView and bindChildView are bypassed. A recycled
		// row reuses the holder stored in its tag.
		View view = convertView;
		ViewHolderChild holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.frm_exp_catsub_list_item, null);
			holder = new ViewHolderChild();
			holder.tv_name = (TextView) view.findViewById(R.id.name);
			view.setTag(holder);
			
			setupView.frm_exp_catsub_list_item(view);
		} else {
			holder = (ViewHolderChild) view.getTag();
		}

		Cursor cursor = getChild(groupPosition, childPosition);
		// getChild can yield null before the group's child cursor has arrived, and then no text is
		// set.
		if (cursor != null) {
			final String catName = cursor.getString(cursor.getColumnIndex(ALIAS_NAME));
			char rArrow = 0x25BA;
			holder.tv_name.setText(rArrow + " " + catName);
		}
		return view;
	}
	public class ViewHolderChild {
		TextView tv_name;
	}
	
	//group children cursor
	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		// CursorTreeAdapter has already moved groupCursor to the group being expanded. Its
		// position becomes the loader id, and its category id goes in the bundle. Expanding group
		// 2 for category 7 runs loader 2 with _id 7.
		int pos = groupCursor.getPosition();
		int catId = groupCursor.getInt(groupCursor.getColumnIndex(ALIAS_CAT_ID));
		
		Bundle bundle = new Bundle();
		bundle.putInt("_id", catId);
		
		// initLoader ignores new arguments when the loader already exists, so a live loader is
		// restarted to pick up the current catId.
		Loader<Cursor> loader = act.getSupportLoaderManager().getLoader(pos);
		if (loader != null && !loader.isReset()) {
			act.getSupportLoaderManager().restartLoader(pos, bundle, this);
		} else {
			act.getSupportLoaderManager().initLoader(pos, bundle, this);
		}
		// Returning null means the children arrive later through onLoadFinished.
		return null;
	}
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		CursorLoader cl = null;
        // Without a bundle, no loader is created. getChildrenCursor always supplies one.
        if (bundle != null) {
        	int catId = bundle.getInt("_id");
        	String[] uri = new String[] {
        		new Tbl_Frnd_Invitation().getUri().toString(),
            };
            cl = new CursorLoader(act, 
            					  DBProvider.URI_SQL_QUERY,
            					  null,
            					  getSql_CatSub(catId),
            					  uri,
            					  null);
        }
        return cl;
	}
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The loader id equals the group position, so the result lands in the group that requested
		// it.
		setChildrenCursor(loader.getId(), data);
	}
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {}

	protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
		return null;
	}
	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {}
	
	//cat
	private ExpandableListView elv_parent;
	public void setElv_parent(ExpandableListView elv_parent) {
		this.elv_parent = elv_parent;
	}
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolderGroup holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.frm_exp_cat_list_item, null);
			holder = new ViewHolderGroup();
			holder.btn_exp = (ImageButton) view.findViewById(R.id.btnExp);
			holder.tv_name = (TextView) view.findViewById(R.id.name);
			view.setTag(holder);
			
			setupView.frm_exp_cat_list_item(view);
		} else {
			holder = (ViewHolderGroup) view.getTag();
		}
		// The button style is reset on every bind, because a recycled row may have belonged to a
		// group in a different expanded state.
		ActionController.setForumExpandableHeaderStyle(setupView, holder.btn_exp, isExpanded);
		
		Cursor c = getGroup(groupPosition);
		if(c != null) {
			String title = c.getString(c.getColumnIndex(ALIAS_CAT_NAME));
			holder.tv_name.setText(title);
			int catId = c.getInt(c.getColumnIndex(ALIAS_CAT_ID));

			// Runs a synchronous count of ForumCatSub rows for this category each time the group
			// row is bound.
			int childCount = (new DBAccess(act)).query_count(new Tbl_Frm_CatSub().getUri(),
		    			                        		"ForumId" + "=?",
		            									new String[]{ catId + "" });
			//hide expandable button if no children
			if(childCount == 0)
				holder.btn_exp.setVisibility(View.GONE);
			else {
				holder.btn_exp.setVisibility(View.VISIBLE);
				// The listener is set again on every bind, so it captures the current
				// groupPosition rather than that of the row this view was first created for.
				holder.btn_exp.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	// Without setElv_parent, the button does nothing. Because Frm_Act consumes
		            	// group taps, this button is the only way to expand or collapse a group.
		            	if(elv_parent != null) {
		            		if(elv_parent.isGroupExpanded(groupPosition))
		            			elv_parent.collapseGroup(groupPosition);
		            		else
		            			elv_parent.expandGroup(groupPosition);
		            	}
		            }
		        });
			}
		}
		return view;
	}
	public class ViewHolderGroup {
		ImageButton btn_exp;
		TextView tv_name;
	}
}

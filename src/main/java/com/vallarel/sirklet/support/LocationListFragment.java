/*
 * A list fragment that builds its layout and adapter inside newInstance and returns them from its
 * overridden getView and getListView. It loads locations through the content resolver and feeds
 * them to a LocationAdapter. A first-level fragment queries rows whose _id equals RefKeyId when
 * created; lower levels start empty and are filled by refresh with the children of a parent id.
 * Selection queries pass straight through to the adapter.
 */
package com.vallarel.sirklet.support;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Location;
import com.vallarel.sirklet.type.LocationListType;
import com.vallarel.sirklet.type.MultiPaneListener;

import java.util.ArrayList;

public class LocationListFragment extends ListFragment {
	/**
	 * Static, so all instances share it; each newInstance call replaces it before setAttr hands it
	 * to the new adapter.
	 */
	public static MultiPaneListener multipaneListener;
	private View view;
	private ListView listView;
	private Activity act;

	/**
	 * List level constants, also compared by LocationAdapter to choose highlighting and which next
	 * pane to load.
	 */
	public static int TYPE_LOCATION_1 		= 1;	// location one
	public static int TYPE_LOCATION_2 		= 2;	// location two 
	public static int TYPE_LOCATION_3 		= 3;	// location three
	
	private ArrayList<LocationListType> arrayLoc = null;
	private Cursor cursor = null;
	private LocationAdapter adapter;
	private LayoutInflater inflater;
	private int TYPE;	// set type or position
	/**
	 * True for the first level, whose rows are the top-level locations with _id equal to RefKeyId.
	 */
	private boolean hasParentId;	// set hasParentId/isFirstLoc

	/**
	 * Order matters: activity, type, level flag and inflater must be set before setAttr, which
	 * inflates the layout, may query and builds the adapter from them.
	 */
	public static LocationListFragment newInstance(FragmentActivity f, int type, boolean isFirstLoc, MultiPaneListener m) {
		LocationListFragment l = new LocationListFragment();
		multipaneListener = m;
		
		l.setActivity(f);
		l.setType(type);
		l.setHasParentId(isFirstLoc);
		l.setInflater(f.getLayoutInflater());
		l.setAttr();
		return l;
	}

	private void setActivity(Activity act) {
		this.act = act;
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public ListView getListView() {
		return listView;
	}
	
	private void setHasParentId(boolean hasParentId) {
		this.hasParentId = hasParentId;
	}
	
	private void setType(int type){
		this.TYPE = type;
	}
	
	public int getType(){
		return this.TYPE;
	}
	
	/**
	 * Copies every cursor row into a new LocationListType with isSelected false, replacing
	 * arrayLoc, then closes the cursor; an empty cursor gives an empty list.
	 */
	private void insertToObject(Cursor cursor) {
		// move data from cursor to object
		arrayLoc = new ArrayList<LocationListType>();
		arrayLoc.clear(); 
		for(int a=0; a<cursor.getCount(); a++){
			cursor.moveToPosition(a);
			
			String LocationName  	= cursor.getString(cursor.getColumnIndex("LocationName"));
			int LocationId 			= cursor.getInt(cursor.getColumnIndex("_id"));
			int RefKeyId			= cursor.getInt(cursor.getColumnIndex("RefKeyId"));
			
			LocationListType loc = new LocationListType(LocationName, LocationId, RefKeyId, false);	
			// insert to array
			arrayLoc.add(loc);
		}
		cursor.close();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Reloads the list and clears the adapter's selection before redrawing; level 1 ignores
	 * parentId, other levels load the children of parentId sorted by name. setAttr must have run
	 * so view and adapter exist.
	 */
	public void refresh(int parentId){
		// query
		if(hasParentId){	// "hasParentId" is FirstLocation
			cursor = view.getContext().getContentResolver().query(new Tbl_Frm_Location().getUri(), 
					null, 
					"_id=RefKeyId", 
					null, 
					"LocationName ASC"
					);
		}else{
			// For example parentId 7 selects rows with RefKeyId 7 except row 7 itself.
			cursor = view.getContext().getContentResolver().query(new Tbl_Frm_Location().getUri(), 
					null, 									
					"RefKeyId=" + parentId + " AND _id<>RefKeyId", 
					null, 									
					"LocationName ASC"
					);
		}
		// move data from cursor to object
		insertToObject(cursor);		
		adapter.setArrayLoc(arrayLoc); 		// pass to adapter
		adapter.reset();					// must before notify
		adapter.notifyDataSetChanged();
	}
	
	public void setInflater(LayoutInflater inflater){
		this.inflater = inflater;
	}
	
	/**
	 * Inflates the layout without a parent, finds the list and attaches a new adapter; only the
	 * first level is populated here.
	 */
	private void setAttr(){
		// import layout
		view = inflater.inflate(R.layout.location_list, null, false);
		
		// set listView
		listView = (ListView) view.findViewById(R.id.listView1);
		
		if(hasParentId){	// "hasParentId" is FirstLocation
			// query
			cursor = view.getContext().getContentResolver().query(new Tbl_Frm_Location().getUri(), 
					null, 
					"_id=RefKeyId", 
					null, 
					"LocationName ASC"
					);
			
			// move data from cursor to object
			insertToObject(cursor);
		}else{ // not FirstLocation
			// Lower levels stay empty until refresh supplies a parent id.
			arrayLoc = new ArrayList<LocationListType>();
		}
		
		// set adapter
		adapter = new LocationAdapter(view.getContext(), arrayLoc, multipaneListener, TYPE, act);
		listView.setAdapter(adapter);
	}
	
	// it will be the same from adapter when return reset() from callback
	public int getSelectedLocationId(){
		return adapter.getSelectedLocId();
	}
	
	/**
	 * Gives an empty string when nothing is selected.
	 */
	public String getSelectedLocationName(){
		return adapter.getSelectedLocName();
	}
}

/*
 * Binds a list of locations to rows that show each name and a check mark, and tracks one selected
 * location across clicks. getView fills or reuses a row, then attaches a click handler that clears
 * the previous selection, marks the clicked item, redraws the list and reports the location id to
 * the MultiPaneListener. The shared fields rowNow and locationListType pass the row being bound
 * into checkAndRefresh, which picks highlight or alternating colors from the list type and the
 * current ThreePaneLayout mode. reset must run before notifyDataSetChanged when the data is
 * replaced, so no old selection survives.
 */
package com.vallarel.sirklet.support;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.type.LocationListType;
import com.vallarel.sirklet.type.MultiPaneListener;

import java.util.ArrayList;

class LocationAdapter extends BaseAdapter {
	/**
	 * locationListType holds the item bound by the latest getView call; selectedLocationListType
	 * is the clicked item, or null when nothing is selected.
	 */
	private LocationListType locationListType, selectedLocationListType = null;
	private ArrayList<LocationListType> arrayLoc;
	private MultiPaneListener multipaneListener;
	private SetupView setupView;
	private int type;
	/**
	 * Position of the row most recently bound by getView, read by checkAndRefresh and refresh for
	 * coloring.
	 */
	int rowNow;
	View view;
	/**
	 * Position of the last clicked row, compared with rowNow to highlight that row; it starts at 0
	 * and reset does not clear it.
	 */
	private int selectedRow;
	
	/**
	 * The caller's list is kept by reference, so later changes to that list show after
	 * notifyDataSetChanged.
	 */
	public LocationAdapter(Context context, ArrayList<LocationListType> arrayLocationListType, MultiPaneListener m, int type, Activity act){
		this.arrayLoc = arrayLocationListType;
		this.multipaneListener = m;
		this.type = type;
		this.setupView = new SetupView(act);
	}
	
	/**
	 * Drops only the selection reference, so getSelectedLocId gives 0 and getSelectedLocName gives
	 * an empty string; the items' own isSelected flags stay as they are.
	 */
	public void reset(){
		selectedLocationListType = null;
	}
	
	public void setArrayLoc(ArrayList<LocationListType> a){
		this.arrayLoc = a;
	}

	@Override
	public int getCount() {
		return arrayLoc.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arrayLoc.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a row slot rather than a location.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		rowNow = position;
		
		// Only a new row is inflated and styled by SetupView; a recycled row keeps that setup and
		// just gets its data rebound below.
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// define vg location list layout
			convertView = inflater.inflate(R.layout.location_list_layout, parent, false);
			// setup view
			setupView.location_list_layout(convertView);
		} 
        
		// set information
        locationListType = arrayLoc.get(position);
		// set location name
        TextView tv = (TextView) convertView.findViewById(R.id.tv_loc);
		tv.setText(locationListType.getLocationName());
		// set location selected or not
		ImageView imgView = (ImageView) convertView.findViewById(R.id.img_check);
		// The check mark follows the item's own flag, so it stays correct when rows are recycled.
		if(locationListType.getIsSelected()){	// it is selected
			imgView.setVisibility(View.VISIBLE);			
		} else {	// it is not selected
			imgView.setVisibility(View.GONE);
		}
		
		
		// on click row / each row on click
		convertView.setOnClickListener(new View.OnClickListener() {
			// define
			LocationListType loc = locationListType;
			// These fields freeze the item and position of this bind inside the listener, because
			// the shared fields change as other rows are bound.
			int row = rowNow;
			View v = view;
			@Override
			public void onClick(View arg0) {	
				// hide last img_check
				if(selectedLocationListType != null){
					// Only one item stays selected: the previous one is unmarked before the new
					// one is taken.
					selectedLocationListType.setIsSelected(false);
				}
				// define
				selectedLocationListType = loc;
				selectedRow = row;
				// show this location row img_check
				selectedLocationListType.setIsSelected(!selectedLocationListType.getIsSelected());
				// notify changed
				notifyDataSetChanged();
				// notify to activity callback
				multipaneListener.onListItemClick(type, selectedLocationListType.getLocationId(), true);
				
				// In LEFT_MIDDLE mode a level 1 click also asks the listener to load level 2 with
				// false as the third argument; in MIDDLE_RIGHT mode a level 2 click does the same
				// for level 3.
				if(type == LocationListFragment.TYPE_LOCATION_1 && ThreePaneLayout.getType() == ThreePaneLayout.LEFT_MIDDLE){
					multipaneListener.onListItemClick(LocationListFragment.TYPE_LOCATION_2, selectedLocationListType.getLocationId(), false);
				}else if(type == LocationListFragment.TYPE_LOCATION_2 && ThreePaneLayout.getType() == ThreePaneLayout.MIDDLE_RIGHT){
					multipaneListener.onListItemClick(LocationListFragment.TYPE_LOCATION_3, selectedLocationListType.getLocationId(), false);
				}
				
				checkAndRefresh(v);
				
			}
		});
		
		
		
		view = convertView;
		
		checkAndRefresh(convertView);
		
		return convertView;
	}
	
	
	/**
	 * Decides whether the row just bound is highlighted. A selected item always is; otherwise
	 * level 1 in LEFT_MIDDLE, level 2 in LEFT_MIDDLE or MIDDLE_RIGHT, and level 3 in MIDDLE_RIGHT
	 * highlight the row equal to selectedRow, and level 2 in LEFT_MIDDLE or level 3 in
	 * MIDDLE_RIGHT also highlight every row while nothing is selected. Any other pairing of type
	 * and mode leaves check false.
	 */
	private void checkAndRefresh(View view){
		boolean check = false;
		if(locationListType.getIsSelected()){
			check = true;
		}else if(type == LocationListFragment.TYPE_LOCATION_1){ // location 1
			if(ThreePaneLayout.getType() == ThreePaneLayout.LEFT_ONLY){
				check = false;
			}else if(ThreePaneLayout.getType() == ThreePaneLayout.LEFT_MIDDLE){
				if(selectedRow == rowNow){
					
					check = true;
				}else{
					
					check = false;
				}
			}
		}else if(type == LocationListFragment.TYPE_LOCATION_2){ // location 2
			if(ThreePaneLayout.getType() == ThreePaneLayout.LEFT_MIDDLE){
				if(selectedLocationListType == null){
					check = true;
				}else if(selectedRow == rowNow){
					check = true;
				}else{
					check = false; 
				}
			}else if(ThreePaneLayout.getType() == ThreePaneLayout.MIDDLE_RIGHT){
				if(selectedRow == rowNow){
					check = true;
				}else{
					check = false;
				}
			}
		}else if(type == LocationListFragment.TYPE_LOCATION_3){ // location 3
			if(ThreePaneLayout.getType() == ThreePaneLayout.MIDDLE_RIGHT){
				if(selectedLocationListType == null){
					check = true;
				}else if(selectedRow == rowNow){
					check = true;
				}else{
					check = false;
				}
			}
		}
		
		refresh(check, view);
	}
	
	
	/**
	 * Style 3 is the highlight; other rows alternate, style 4 on odd positions and 5 on even, so
	 * row 0 gets 5 and row 1 gets 4.
	 */
	private void refresh(boolean check, View view){
		if(check){	// highlight coloring
			setupView.setListView(view, 3);
		}else{
			if(rowNow % 2 == 1){
				setupView.setListView(view, 4);
			}else{
				setupView.setListView(view, 5);
			}
		}
	}
	
	// call from wrapper /location list fragment
	public int getSelectedLocId(){
		// Returns 0 when nothing is selected, for example right after reset.
		return (selectedLocationListType == null) ? 0 : selectedLocationListType.getLocationId();
	}
	
	// call from wrapper /location list fragment
	public String getSelectedLocName(){
		return (selectedLocationListType == null) ? "" : selectedLocationListType.getLocationName();
	}
}

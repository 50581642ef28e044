/*
 * Builds a sliding drawer listing the subcategories of one forum category. show inflates the
 * layout, labels the button with the category name, loads the subcategories sorted by SortNumber
 * into a cursor adapter, and sizes the drawer to its list, capped at half the display height. A
 * content observer re-queries and swaps the cursor whenever the subcategory table changes, and it
 * is unregistered when the view is detached. Tapping a row opens that subcategory by its _id.
 */
package com.vallarel.sirklet.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frm_Cat;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Cat;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.form.SetupView;

public class SliderCatSub extends LinearLayout implements AdapterView.OnItemClickListener{

	private MultiDirectionSlidingDrawer mdsd;
	private RelativeLayout handle;
	private ListView listview;
	private ForumSliderCategoryAdapter adapter;
	private Button button;
	/**
	 * Set by show and used by onDetachedFromWindow; if show was never called it stays null and
	 * nothing is unregistered.
	 */
	private ContentObserver obs;
	
	@SuppressLint("NewApi") public SliderCatSub(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAttr();
	}
	
	public SliderCatSub(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttr();
	}
	
	public SliderCatSub(Context context) {
		super(context);
		setAttr();
	}
	
	public void setAttr(){
		
	}
	
	public void show(Activity act, final int catId){
		 this.show(act, catId, null);
	}
	
	/**
	 * preText is prepended to the category name with no separator, so "In: " and "News" show "In:
	 * News". If the category is not found, the button keeps its layout text.
	 */
	@SuppressLint("NewApi") public void show(Activity act, final int catId, String preText){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layoutView = inflater.inflate(R.layout.slider_catsub, null, true);
		
		SetupView sv = new SetupView(act);
		sv.slider_catsub(layoutView);
		
		mdsd = (MultiDirectionSlidingDrawer)layoutView.findViewById(R.id.drawer);
		handle = (RelativeLayout)layoutView.findViewById(R.id.handle);
		
		listview = (ListView)layoutView.findViewById(R.id.listview);
		button = (Button)layoutView.findViewById(R.id.button);
		
		Frm_Cat cat = new DBAccess(act).query_byID(Frm_Cat.class, new Tbl_Frm_Cat().getUri(), catId);
		if (cat != null) {
			if (preText != null){
				button.setText(preText+cat.NAME);
			} else {
				button.setText(cat.NAME);
			}
		}
		
		// Filters on ForumId, with catId passed as a string argument, and sorts ascending by
		// SortNumber; the observer repeats the same query.
		Cursor sliderCur = getContext().getContentResolver().query(new Tbl_Frm_CatSub().getUri(), new String[]{"_id", "Name"}, "ForumId = ?", new String[]{catId+""}, "SortNumber ASC");
		adapter = new ForumSliderCategoryAdapter(getContext(), R.layout.container_16_layout, sliderCur, new String[]{}, new int[]{}, 1, act);
		listview.setAdapter(adapter);
		
		// define obs
		obs = new ContentObserver(new Handler()){
			@Override
			public void onChange(boolean selfChange){
				// The Handler was created on the thread that called show, so onChange and the
				// cursor swap run on that thread.
				Cursor sliderCur = getContext().getContentResolver().query(new Tbl_Frm_CatSub().getUri(), new String[]{"_id", "Name"}, "ForumId = ?", new String[]{catId+""}, "SortNumber ASC");
	            adapter.swapCursor(sliderCur);
			}
		};
		// notifyForDescendants is false, so only changes reported for exactly this URI trigger a
		// re-query.
		getContext().getContentResolver().registerContentObserver(new Tbl_Frm_CatSub().getUri(), false, obs);
        getContext().getContentResolver().notifyChange(new Tbl_UserProfile().getUri(), obs);
		listview.setOnItemClickListener(this);
		
		//real drawer math
		listview.measure(0, 0);
		handle.measure(0, 0);
		mdsd.measure(MeasureSpec.AT_MOST, MeasureSpec.EXACTLY);
		// The drawer height is the measured list plus the handle height, computed by
		// MultiDirectionSlidingDrawer.measureDropDownHeight.
		mdsd.getLayoutParams().height = MultiDirectionSlidingDrawer.measureDropDownHeight(listview, handle.getMeasuredHeight());
		

		Point p = new Point();
		act.getWindowManager().getDefaultDisplay().getSize(p);
		// Caps the drawer at half the display height; on a 1920px-tall display a 1200px drawer is
		// cut to 960.
		if (mdsd.getLayoutParams().height >= (p.y/2)){
			mdsd.getLayoutParams().height = (p.y/2);
		}
		
		LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(layoutView, lp);
	}

	@Override
	protected void onDetachedFromWindow() {
	    super.onDetachedFromWindow();
	    if (obs != null){
	    	getContext().getContentResolver().unregisterContentObserver(obs);
	    }
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Responds only to clicks from this view's own list.
		if(arg0.equals(listview)){
			SimpleCursorAdapter sca = (SimpleCursorAdapter)listview.getAdapter();
		    Cursor c = sca.getCursor();
		    // The clicked position selects the cursor row, and if the cursor can't move there the
		    // click is ignored.
		    if(c.moveToPosition(arg2)){
		    	int id = c.getInt(c.getColumnIndex("_id"));
		    	ActionController.open_ForumCatSub(getContext(), id);
		    }
		}
	}
}

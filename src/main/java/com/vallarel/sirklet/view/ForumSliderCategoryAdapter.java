/*
 * A cursor adapter that lists forum subcategories, showing each row's Name column and alternating
 * the style of even and odd rows. Rows reuse inflated views through a ViewHolder kept in the
 * view's tag. Tapping a name opens that subcategory's screen and, when the subcategory exists in
 * the local database, stops pending thread picture downloads for its forum category and requests
 * the first page of threads ordered by CreatedTime.
 */
package com.vallarel.sirklet.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Forum;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.form.SetupView;

class ForumSliderCategoryAdapter extends SimpleCursorAdapter {

	private SetupView setupView;
	private Context context;

	public ForumSliderCategoryAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flag, Activity act) {
		super(context, layout, c, from, to, flag);
		// SetupView is built from the Activity and applies the layout styling for each row.
		setupView = new SetupView(act);
		this.context = context;
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		View view = convertView;
		ViewHolder holder;

		//=== Inflate the View & Assign View to Holder
		if (convertView == null) {				
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.container_16_layout, null);
			
			holder = new ViewHolder();
			holder.namaSubCat = (TextView)view.findViewById(R.id.nama_subCat);
				
			// Base layout setup runs only when a view is first inflated. Recycled views keep it
			// and just take the new data.
			setupView.container_16_layout(view);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		//=== Assign the ViewData to Holder
		getCursor().moveToPosition(position);		
		
		final int catSubId = getCursor().getInt(getCursor().getColumnIndex("_id"));
		String nama = getCursor().getString(getCursor().getColumnIndex("Name"));

		holder.namaSubCat.setText(nama);
		
		// A new listener is attached on every bind so recycled views open the subcategory of their
		// current row.
		holder.namaSubCat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionGoToCategory(context, catSubId);
			}
		});
		
		// Alternate the View Style
		if (position%2==0) {
			setupView.setSPLViewStyle(view, false);
		} else {
			setupView.setSPLViewStyle(view, true);
		}
		
		return view;
	}
	
	public void actionGoToCategory(Context context, int catSubId) {

		// The screen opens before the lookup, so navigation happens even when the subcategory row
		// is missing.
		ActionController.open_ForumCatSub(context, catSubId);
		
		DBAccess dba = new DBAccess(context);
		Frm_CatSub catSub = dba.query_byID(Frm_CatSub.class,new Tbl_Frm_CatSub().getUri(), catSubId);
		// Downloads are stopped for the parent forum category before the page-1 thread request.
		if (catSub != null) { // Ensure Category was Existed
			// Stop Downloading Pics. Clear Thread Pics before request ThreadPics
			Ctrl_Forum.stopDownloadThreadPicByForumId(context,catSub.FORUMCAT_ID);
			
			Ctrl_Forum.requestThreadPageBySubForumId(context, catSubId, 1, "CreatedTime", true);
		}
	}
    
	static class ViewHolder {
		TextView namaSubCat;
	}
}

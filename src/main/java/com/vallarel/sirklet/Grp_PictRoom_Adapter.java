/*
 * Shows the rows of a cursor as a list of comments, each with a profile picture, name with online
 * state, text and a formatted date. All of the work happens in getView. It inflates and caches a
 * row layout once per recycled view, then moves the shared cursor to the requested position and
 * reads every column from that row. newView and bindView are left empty because getView never
 * calls them.
 */
package com.vallarel.sirklet;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;

class Grp_PictRoom_Adapter extends CursorAdapter {
	private Context context;
	private int child;
	private SetupView setupView;
	
	/**
	 * Caches the row's child views in the row's tag, so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		ProfilePicture 		roundedPP;			
        Username 			userName;	
        TextView    		tvDate;
		EmoTextView			info;
		ProgressBar			pb;
	}	

	public Grp_PictRoom_Adapter(Context context, Cursor c, int flags, Activity act) {
		super(context, c, flags);
		this.context = context;
		// SetupView is built from the activity and styles each new row. It also supplies the frame
		// colour for profile pictures.
		this.setupView = new SetupView(act);
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView; // re-use an existing view, if one
									// is supplied
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the layout's own root layout params are not applied
			// against the list.
			view = inflater.inflate(R.layout.ru_statuscomment_listitem, null);
			holder = new ViewHolder();
			
			holder.roundedPP = (ProfilePicture) view.findViewById(R.id.roundedPP); 
	    	holder.userName = (Username) view.findViewById(R.id.userName);
	    	holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
			holder.info = (EmoTextView)view.findViewById(R.id.info);
			holder.pb = (ProgressBar)view.findViewById(R.id.progressBar);
			
			// Styling runs only when a row is first inflated; recycled rows keep it.
			setupView.ru_statuscomment_listitem(view);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// The adapter's cursor is shared by all rows, so it must be moved to this row before any
		// column is read.
		getCursor().moveToPosition(position);
		
		holder.roundedPP.loadImage(
				setupView.getPPFrameColor(), 
				50, 
				getCursor().getString(getCursor().getColumnIndex("picture"))
		);
		holder.roundedPP.setOnClickListener(new View.OnClickListener() {	
			// This field initializer runs when the listener is created, while the cursor is still
			// on this row. The click therefore opens this row's profile, even after the cursor has
			// moved elsewhere.
			int pid  = getCursor().getInt( getCursor().getColumnIndex("pid") );
			@Override
			public void onClick(View v) {
				// Tapping your own picture does nothing; any other profile id opens that profile's
				// timeline.
				if(pid != ActionController.actionGetMyProfileID(mContext)) {
					ActionController.open_Trc_Timeline_Act(mContext, pid);
				}
			}
		});	
		holder.userName.setName(
				getCursor().getInt(getCursor().getColumnIndex("verification")), 
				getCursor().getString( getCursor().getColumnIndex("nickName")), 
				getCursor().getInt(getCursor().getColumnIndex("activeStatus")) 
		);
    	holder.userName.appendOnline(getCursor().getInt(getCursor().getColumnIndex("olStat")));

		// The comment text takes no touches or focus and mirrors the row's pressed state, so row
		// clicks and long-clicks reach the row itself.
		holder.info.setClickable(false);		
		holder.info.setFocusable(false);		
		holder.info.setFocusableInTouchMode(false);	
		holder.info.setDuplicateParentStateEnabled(true);
		holder.info.setText(getCursor().getString(getCursor().getColumnIndex("content")));
		
		// Reformats the stored "yyyy-MM-dd HH:mm:ss" timestamp into day, short month and year,
		// then hours and minutes after a comma.
		holder.tvDate.setText(DateTime.convertDateFormat(
				getCursor().getString(getCursor().getColumnIndex("updateDate")), 
				"yyyy-MM-dd HH:mm:ss", 
				"dd MMM yyyy , HH:mm"
		));
			
		
    	holder.pb.setVisibility(ProgressBar.GONE);	
			
		OnLongClickListener olcl = new OnLongClickListener() {		
			@Override
		    public boolean onLongClick(View view) {
				// Returning false leaves the long-click unconsumed, so it goes on to any other
				// handling.
				return false;
		    }
		}; 			
		
		view.setOnLongClickListener(olcl);	

		return view;
	}	
	
	@Override
	public void bindView(View view, Context context, final Cursor cursor) {
		//Do nothing
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		//Do nothing
		return null;
	}		

}

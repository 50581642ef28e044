/*
 * Binds comment rows into list items, showing the author's picture, name with verification, active
 * and online state, the comment text and a reformatted date. A marker is added to the date when
 * postFrom is 2, and a progress bar is shown while outboxStatus is 1. A long press records the
 * row's author pid, comment id and outbox status; the getters and isMyComment read those values
 * afterwards. isMyComment compares the recorded pid with the current user's profile id, which is
 * read once in the constructor.
 */
package com.vallarel.sirklet;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;

class GlrPhotoDetailAdapter extends SimpleCursorAdapter{

	/**
	 * Values from the last long-pressed row; 0 until the first long press.
	 */
	private int selectedPID;
	private int selectedCommentId;
	private int selectedOutboxStatus;
	private SetupView setupView;
	private Context context;
			
	private int localPicId;
	/**
	 * Read once when the adapter is built and not refreshed afterwards.
	 */
	private int myPID;
	private Cursor cursor;
	
	public GlrPhotoDetailAdapter(Context context, int layout, Cursor c, String[] from,
			int[] to, int flags, Activity act, int localPicId) {
		super(context, layout, c, from, to, flags);
		
		this.context = context;
		this.localPicId = localPicId;
		setupView = new SetupView(act);
		myPID = ActionController.actionGetMyProfileID(context);
	}
	
	static class ViewHolder {		
		ProfilePicture roundedPP;
		Username userName;		
		TextView tvDate;
		EmoTextView info;
		ProgressBar progressBar;
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItem = convertView;
		
		ViewHolder holder;
	    if (convertView == null) {
	        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        listItem = inflater.inflate(R.layout.ru_statuscomment_listitem, null);
	        holder = new ViewHolder(); 
	        
	        holder.roundedPP = (ProfilePicture) listItem.findViewById(R.id.roundedPP);
	                
	        holder.userName = (Username) listItem.findViewById(R.id.userName);	        
	        
	        holder.tvDate = (TextView) listItem.findViewById(R.id.tvDate);	        
	        
	        holder.info = (EmoTextView) listItem.findViewById(R.id.info);
	        
	        holder.progressBar = (ProgressBar) listItem.findViewById(R.id.progressBar);
	        
	        // Styling runs only for newly inflated views; recycled views keep their styling.
	        setupView.ru_statuscomment_listitem(listItem);
	            
	        listItem.setTag(holder);
	    } else {
	        holder = (ViewHolder) listItem.getTag();
	    }
			
		// move the cursorIndex to selected position
		getCursor().moveToPosition(position);
		cursor = getCursor();
		holder.roundedPP.loadImage(setupView.getPPFrameColor(), 50, cursor.getString(cursor.getColumnIndex("userPicture")));	                    
		
		holder.userName.setName(cursor.getInt(cursor.getColumnIndex("verification")), cursor.getString(cursor.getColumnIndex("nickName")), cursor.getInt(cursor.getColumnIndex("activeStatus")));                	
		holder.userName.appendOnline(cursor.getInt(cursor.getColumnIndex("olStat")));
		
		// The comment text neither takes focus nor handles clicks, so taps and long presses reach
		// the row, and it mirrors the row's pressed state.
		holder.info.setClickable(false);
		holder.info.setFocusable(false);
		holder.info.setFocusableInTouchMode(false);
		holder.info.setDuplicateParentStateEnabled(true);
		
		holder.info.setText(cursor.getString(cursor.getColumnIndex("comment")));
		
		// Turns the stored year-month-day timestamp with 24-hour time into day, abbreviated month
		// and year, followed by hours and minutes.
		holder.tvDate.setText(DateTime.convertDateFormat(cursor.getString(cursor.getColumnIndex("commentDate")),"yyyy-MM-dd HH:mm:ss","dd MMM yyyy , HH:mm"));
        
        // The else branch clears the drawables because a recycled view may still show the marker
        // from an earlier row.
        if(cursor.getInt(cursor.getColumnIndex("postFrom")) == 2){
        	ActionController.setCommentWallframe(setupView, holder.tvDate);
		} else {
			holder.tvDate.setCompoundDrawables(null, null, null, null);
        }
        
		//	jika status dari OUTBOX = 1;
		if(cursor.getInt(cursor.getColumnIndex("outboxStatus")) == 1){
			holder.progressBar.setVisibility(View.VISIBLE);
			
		}else{
			holder.progressBar.setVisibility(View.GONE);
		}

		//	attach long click listener for menu item				
		View.OnLongClickListener olcl = new View.OnLongClickListener() {
			// Read when the listener is built, so each row's listener keeps its own author,
			// comment id and status.
			int pid = cursor.getInt(cursor.getColumnIndex("pid"));
			int commentId = cursor.getInt(cursor.getColumnIndex("_id"));
			int outboxStatus = cursor.getInt(cursor.getColumnIndex("outboxStatus"));
			
			@Override
			public boolean onLongClick(View v) {
				selectedCommentId = commentId;
				selectedOutboxStatus = outboxStatus;
				selectedPID = pid;
				
				// Returning false leaves the long press unconsumed so later handling still runs.
				return false;
			}

		};

		listItem.setOnLongClickListener(olcl);
		
		return listItem;
	}

	/**
	 * Before any long press, selectedPID is 0, so this is true only if myPID is also 0.
	 */
	public boolean isMyComment(){
		if(selectedPID == myPID){
			return true;
		}else{
			return false;
		}
	}
	
	public int getSelectedOutboxStatus(){
		return selectedOutboxStatus;
	}
	
	public int getSelectedCommentId(){
		return selectedCommentId;
	}
}

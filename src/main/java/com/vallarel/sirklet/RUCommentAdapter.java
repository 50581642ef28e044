/*
 * Binds status-comment rows from a cursor, showing the author's picture, name and online state,
 * the comment, its date and a sending indicator. It also remembers which comment was last
 * long-pressed. getView moves the shared cursor to the row and reads it. Each listener copies pid,
 * _id and outboxStatus into its own fields when it is created, because the cursor moves on to
 * other rows afterwards. A long press stores those copies in the selected fields, which
 * isMyComment, getSelectedOutboxStatus and getSelectedCommentId then report.
 */
package com.vallarel.sirklet;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;

class RUCommentAdapter extends SimpleCursorAdapter{
	
    private Context context;
   
  /**
   * Holds the cursor for the current row, so the anonymous listeners' field initializers read this
   * row's values when they are created.
   */
  private Cursor cursor;
  private SetupView setupView;
  
  /**
   * These stay 0 until the first long press; each long press overwrites all three.
   */
  private int selectedOutboxStatus;
  private int selectedCommentId;
  private int selectedPID;
  
  private int myPID;
  
	public RUCommentAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, Activity act) {
		super(context, layout, c, from, to, flags);
		
        this.context = context;       
        setupView = new SetupView(act);
        // The user's own profile id, read once and compared against selectedPID in isMyComment.
        myPID = ActionController.actionGetMyProfileID(context);
	}
	
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View view = convertView;
        final ViewHolder holder;
        
        if (view == null) {
        	LayoutInflater inflater = (LayoutInflater)
            	context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ru_statuscomment_listitem, null);
            holder = new ViewHolder();
            holder.roundedPP = (ProfilePicture)	view.findViewById(R.id.roundedPP);
			holder.userName = (Username) view.findViewById(R.id.userName);
			holder.tvDate = (TextView)view.findViewById(R.id.tvDate);
			holder.info = (EmoTextView) view.findViewById(R.id.info);
			
			holder.progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
			
            setupView.ru_statuscomment_listitem(view);
            
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        getCursor().moveToPosition(position);
        
        cursor = getCursor();
        	holder.roundedPP.loadImage(setupView.getPPFrameColor(), 50, cursor.getString(cursor.getColumnIndex("picture")));
			holder.roundedPP.setOnClickListener(new OnClickListener() {
				// pid is fixed when the listener is built; clicking the user's own picture does
				// nothing.
				int pid = cursor.getInt(cursor.getColumnIndex("pid"));

				@Override
				public void onClick(View v) {
					if (pid != ActionController.actionGetMyProfileID(mContext)) {
						ActionController.open_Trc_Timeline_Act(context, pid);
					}
				}
			});
        
			 holder.userName.setName(cursor.getInt(cursor.getColumnIndex("verification")), cursor.getString(cursor.getColumnIndex("nickName")), cursor.getInt(cursor.getColumnIndex("activeStatus")));
			 holder.userName.appendOnline(cursor.getInt(cursor.getColumnIndex("olStat")));
        
        // The text view takes no clicks or focus and copies its state from the row, so touches and
        // the pressed look belong to the row and its long-click listener.
        holder.info.setClickable(false);
        holder.info.setFocusable(false);
        holder.info.setFocusableInTouchMode(false);
        holder.info.setDuplicateParentStateEnabled(true);
        holder.info.setText(cursor.getString(cursor.getColumnIndex("content")));
        // Converts the stored "yyyy-MM-dd HH:mm:ss" timestamp into "dd MMM yyyy , HH:mm" for
        // display.
        holder.tvDate.setText(DateTime.convertDateFormat(cursor.getString(cursor.getColumnIndex("updateDate")), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy , HH:mm"));
        
        int outboxStatus = cursor.getInt(cursor.getColumnIndex("outboxStatus"));
        // Only outboxStatus 1 shows the progress bar; every other value hides it.
        if (outboxStatus == 1) {
        	holder.progressBar.setVisibility(View.VISIBLE);
		} else {
			holder.progressBar.setVisibility(View.GONE);
		}
        
        // A new listener replaces the previous one on a recycled view, so its captured values
        // always match the row now shown.
        OnLongClickListener olcl = new OnLongClickListener() {
			int pid = cursor.getInt(cursor.getColumnIndex("pid"));
			int commentId = cursor.getInt(cursor.getColumnIndex("_id"));
			int outboxStatus = cursor.getInt(cursor.getColumnIndex("outboxStatus"));
			@Override
			public boolean onLongClick(View v) {
				selectedCommentId = commentId;
				selectedOutboxStatus = outboxStatus;
				selectedPID = pid;
		        // Returning false leaves the long click unconsumed after the selection is
		        // recorded.
		        return false;
			}
		};
        
        view.setOnLongClickListener(olcl);
        
        return view;
	}
    
	/**
	 * True when the last long-pressed comment's pid equals the user's id; before any long press it
	 * compares 0 with myPID.
	 */
	public boolean isMyComment() {
		if (selectedPID == myPID) {
			return true;
		} else {
			return false;
		}
	}
	
	public int getSelectedOutboxStatus() {
		return selectedOutboxStatus;
	}
	
	
	public int getSelectedCommentId() {
		return selectedCommentId;
	}

	
	static class ViewHolder {
		ProfilePicture roundedPP;
		Username userName;
		EmoTextView info;
		TextView tvDate;
		ProgressBar progressBar;
    }
	
	public void actionGoToProfile(){
		
	}
	
	public void actionGoToChat(){
		
	}
	
}

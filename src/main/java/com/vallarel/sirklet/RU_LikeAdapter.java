/*
 * Binds the list of likes on a gallery item, a status or a group topic, and asks for further pages
 * as the list scrolls. The constructor looks up the server status id when the type is TYPE_STATUS.
 * getView binds the liker's name, emoticon, picture and sending state. A row click opens that
 * person's timeline unless it is the user's own. When the bound position reaches five rows before
 * the end of the pages requested so far, the matching controller is called and page is advanced.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Gallery;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.ProfilePicture;

class RU_LikeAdapter extends SimpleCursorAdapter {

    private Cursor cursor;
    private int myProfileId;
    /**
     * Counts the pages already requested, starting at 1; it only grows and decides the position
     * that triggers the next request.
     */
    private int page = 1;
    public static final int TYPE_GALLERY 	= 1;
    public static final int TYPE_STATUS		= 2;
    public static final int TYPE_GROUP		= 3;
    
    private Context context;
    private SetupView setupView;
    private int type;
    
    private int parentId;
	/**
	 * Stays 0 unless the type is TYPE_STATUS and a RecentUpdate row exists for parentId.
	 */
	private int serverParentId;
    /**
     * Reset at the start of each getView, then set from a new holder or the view's tag.
     */
    ViewHolder holder = null;
	
	public RU_LikeAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, FragmentActivity act, int type,int parentId) {
		super(context, layout, c, from, to, flags);
		this.type = type;
		this.parentId = parentId;
		
		this.setupView = new SetupView(act);
		this.context = context;
		myProfileId = ActionController.actionGetMyProfileID(context);
		DBAccess dba = new DBAccess(context);
		if (type == TYPE_STATUS) {
			RecentUpdate ru = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), parentId);
			if (ru != null) {
				this.serverParentId = ru.SERVER_STATUS_ID;
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder=null;
		View view = convertView;
		if(view == null){
			LayoutInflater inflater = (LayoutInflater)
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.ru_like_listitem, null);

			holder = new ViewHolder();
			holder.roundedPP = (ProfilePicture) view.findViewById(R.id.roundedPP);
			holder.imageView = (ImageView) view.findViewById(R.id.imageView);
			holder.userName = (Username) view.findViewById(R.id.userName);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			
			setupView.ru_like_listitem(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		getCursor().moveToPosition(position);
		
		cursor = getCursor();
		holder.userName.setName(cursor.getInt(cursor.getColumnIndex("verification")), cursor.getString(cursor.getColumnIndex("nickName")), cursor.getInt(cursor.getColumnIndex("activeStatus")));
		holder.userName.appendOnline(cursor.getInt(cursor.getColumnIndex("olStat")));
		
		int emoId = cursor.getInt(cursor.getColumnIndex("emoId"));
		// ActionController.getEmoLike maps the stored emoId to the drawable shown beside the name.
		holder.imageView.setImageResource(ActionController.getEmoLike(context, emoId));
		
		holder.roundedPP.loadImage(setupView.getPPFrameColor(), 50, cursor.getString(cursor.getColumnIndex("picture")));
		
		int outboxStatus = cursor.getInt(cursor.getColumnIndex("outboxStatus"));
		// outboxStatus 0 hides the progress bar; any other value shows it.
		if (outboxStatus == 0) {
			holder.progressBar.setVisibility(View.GONE);
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);
		}
		
		
		view.setOnClickListener(new OnClickListener() {
			// pid is captured when the listener is built, from the cursor as positioned for this
			// row.
			int pid = cursor.getInt(cursor.getColumnIndex("pid"));
			@Override
			public void onClick(View v) {
				if (pid != myProfileId) {
					ActionController.open_Trc_Timeline_Act(context, pid);
				}
			}
		});
		// Load the next page a few rows before the end of the current one
		if (position == (Trc_Activities_Frag.pageSize*page)-5) {
			// The status type uses the server status id, while gallery and group use the local
			// parentId. The group call passes no page number. Example: with a page size of 20,
			// position 15 triggers the first request and, after page becomes 2, position 35 the
			// next.
			if (type == TYPE_STATUS) {
				CtrlView_Social.getStatusCommentLike(context, serverParentId, page, 2);
			}else if (type == TYPE_GALLERY) {
				CtrlView_Gallery.getLike(context, parentId, page);
			}else if (type == TYPE_GROUP) {
				CtrlView_Group.getTopicContents_Picture(context, parentId, true);
			}
			// Advancing page moves the trigger position forward, so each threshold requests only
			// once even when that row is bound again.
			page++;
		}
		
		return view;
	}
	
	static class ViewHolder{
		Username userName;
		ImageView imageView;
		ProfilePicture roundedPP;
		ProgressBar progressBar;
	}
}

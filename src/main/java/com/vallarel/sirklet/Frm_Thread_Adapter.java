/*
 * Renders the rows of a forum thread's comment cursor as list items. It overrides getView
 * directly, so newView and bindView do no work. Each row reads its columns by the alias constants
 * and shows the poster's avatar, name with status markers, distance icon, formatted date, and the
 * comment split by QuoteManipulator into a quoted part and a reply. The row background alternates
 * by position. A row is highlighted instead when favorite mode finds a newer comment from someone
 * else, or for two seconds for the comment passed to setBlinkOnNextBind. Both setters only take
 * effect on rows bound after they are called.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.util.Quote;
import com.vallarel.sirklet.util.QuoteManipulator;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;

import java.util.Timer;
import java.util.TimerTask;

class Frm_Thread_Adapter extends CursorAdapter {

	/**
	 * Column names that the cursor's query must expose; getView looks up each read column by these
	 * names with getColumnIndex.
	 */
	public static final String ALIAS_ID = "_id";
	public static final String ALIAS_THREADID = "threadId";
	public static final String ALIAS_USER_PROFILEID = "userProfileId";
	public static final String ALIAS_CONTENT = "content";
	public static final String ALIAS_CREATEDATE = "createDate";
	public static final String ALIAS_USER_NICKNAME = "userNickname";
	public static final String ALIAS_USER_DISTANCE = "userDistance";
	public static final String ALIAS_FORUM_CHAT_STATUS = "forumChatStatus";
	public static final String ALIAS_FORUM_BLOCK_STATUS = "forumBlockStatus";
	public static final String ALIAS_SET_FUNCTION = "setFunction";
	public static final String ALIAS_PICTURE = "picture";
	public static final String ALIAS_USER_VERIFICATION = "userVerification";
	public static final String ALIAS_USER_ACTIVE = "userActive";
	public static final String ALIAS_PAGE = "page";
	public static final String ALIAS_AVAILABLE_STATUS = "availableStatus";

	View v;
	FragmentActivity act;	
	SetupView setupView;
	/**
	 * Becomes true once the timed highlight has been reverted, so later rebinds of the same
	 * comment get normal shading; setBlinkOnNextBind resets it.
	 */
	boolean alreadyBlink = false;
	Timer timer = new Timer();	
	/**
	 * _id of the comment to highlight briefly; compared with ALIAS_ID of each bound row.
	 */
	private int lastCommentId;
	private boolean isFav = false;
	/**
	 * Compared as text with compareToIgnoreCase against createDate, so both must share one
	 * sortable format; "0" sorts before any date starting with a digit from 1 to 9, so such dates
	 * all count as newer.
	 */
	private String lastAccessed;
	/**
	 * The current user's profile ID, read once in the constructor; it excludes the user's own
	 * comments from highlighting and chat opening.
	 */
	private int myPid;
	
	/**
	 * Arms a one-time highlight for the row whose _id matches; call before the list rebinds.
	 */
	public void setBlinkOnNextBind(int commentId) {
		alreadyBlink = false;
		lastCommentId = commentId;
	}
	
	/**
	 * A null lastAccessed becomes "0", which makes every other user's comment count as new.
	 */
	public void setFavoriteMode(boolean favoriteMode, String lastAccessed) {
		this.isFav = favoriteMode;
		if(lastAccessed != null)
			this.lastAccessed = lastAccessed;
		else
			this.lastAccessed = "0";
	}
	
	public Frm_Thread_Adapter(FragmentActivity act, Cursor c, int flags) {
		super(act, c, flags);

		this.act = act;
		setupView = new SetupView(act);
		myPid = ActionController.actionGetMyProfileID(act);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.frm_thread_list_item, null);

			holder = new ViewHolder();
			holder.pp = (ProfilePicture) vi.findViewById(R.id.roundedPP);
			holder.tv_name = (Username) vi.findViewById(R.id.tvName);
			holder.img_distance = (ImageView) vi.findViewById(R.id.imgDistance);
			holder.tv_date = (TextView) vi.findViewById(R.id.tvDate);
			holder.lyt_quote = (ViewGroup) vi.findViewById(R.id.lytQuote);
			holder.img_quote = (ImageView) vi.findViewById(R.id.imgQuote);
			holder.tv_quotedOwner = (TextView) vi.findViewById(R.id.tvQuotedOwner);
			holder.tv_quotedComment = (EmoTextView) vi.findViewById(R.id.tvQuotedComment);
			holder.tv_comment = (EmoTextView) vi.findViewById(R.id.tvComment);

			vi.setTag(holder);

			// Runs only for newly inflated rows, not when a row is reused.
			setupView.frm_thread_list_item(vi);
		} else
			holder = (ViewHolder) vi.getTag();

		Cursor cursor = getCursor();
		// Moves the adapter's shared cursor to this row; every read below, including the later
		// getPosition parity check, depends on this position.
		cursor.moveToPosition(position);
		final int pid = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_PROFILEID));
		final int sf = cursor.getInt(cursor.getColumnIndex(ALIAS_SET_FUNCTION));
		String ppImageUrl = cursor.getString(cursor.getColumnIndex(ALIAS_PICTURE));
		
		holder.pp.loadImage(setupView.getPPFrameColor(), 50, ppImageUrl);
		// When setFunction is 0 the avatar is clickable; otherwise the loading indicator shows and
		// the listener is cleared so a recycled view does not keep the previous row's listener.
		if(sf == 0) {
			holder.pp.setLoadingVisibility(View.GONE);
			final Cursor cur = cursor;
			holder.pp.setOnClickListener(new View.OnClickListener() {
				// Field initializers read the cursor while it still sits on this row; reading
				// inside onClick would see whatever position the cursor had by then.
				final int pid = cur.getInt(cur.getColumnIndex(ALIAS_USER_PROFILEID));
				final int threadId = cur.getInt(cur.getColumnIndex(ALIAS_THREADID));
				final int forumChatStatus = cur.getInt(cur.getColumnIndex(ALIAS_FORUM_CHAT_STATUS));
				final int activeStatus = cur.getInt(cur.getColumnIndex(ALIAS_USER_ACTIVE));
				
				@Override
				public void onClick(View v) {
					// Chat opens only when thread chat is 1, the poster is not the current user
					// and the poster's active flag is 1.
					if (forumChatStatus == 1)
						if (pid != myPid)
							if (activeStatus == 1)
								ActionController.open_ChatRoom(act, 3, pid, threadId);
				}
			});
		} else {
			holder.pp.setLoadingVisibility(View.VISIBLE);
			holder.pp.setOnClickListener(null);
		}
		
		String nick = cursor.getString(cursor.getColumnIndex(ALIAS_USER_NICKNAME));

		final int activeStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_ACTIVE));
		final int blockStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_FORUM_BLOCK_STATUS));
		final int verificationStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_VERIFICATION));
		final int availableStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_AVAILABLE_STATUS));
		final int chatStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_FORUM_CHAT_STATUS));
		holder.tv_name.setName(verificationStatus, nick, activeStatus, blockStatus);
		holder.tv_name.appendOnline(availableStatus);
		holder.tv_name.appendForumChat(setupView, chatStatus);
		
		String distance = cursor.getString(cursor.getColumnIndex(ALIAS_USER_DISTANCE));
		XImage.setDistanceImage(setupView.getThemeManager(), act, holder.img_distance, pid, distance);
		
		String date = cursor.getString(cursor.getColumnIndex(ALIAS_CREATEDATE));
		holder.tv_date.setText(DateTime.getDisplayDate(date, "dd MMM yyyy, HH:mm"));
		
		String content = cursor.getString(cursor.getColumnIndex(ALIAS_CONTENT));
		// A null result means the content holds no quote, so the whole content is the comment.
		Quote quote = QuoteManipulator.getQuote(act, content);
		if(quote == null) { // bukan quote
			holder.lyt_quote.setVisibility(View.GONE);
			holder.tv_comment.setText(content);
		} else { //quote
			holder.lyt_quote.setVisibility(View.VISIBLE);
			
			if(quote.quotedOwner != null)
				holder.tv_quotedOwner.setText(quote.quotedOwner);
			else
				holder.tv_quotedOwner.setText("");
			
			if(quote.quotedComment != null)
				holder.tv_quotedComment.setText(quote.quotedComment);
			else
				holder.tv_quotedComment.setText("");
			
			// With no reply part in the quote, the raw content is shown in full.
			if(quote.comment != null)
				holder.tv_comment.setText(quote.comment);
			else
				holder.tv_comment.setText(content);
		}
		
		final int commentId = cursor.getInt(cursor.getColumnIndex(ALIAS_ID));
		holder.tv_comment.setPicCommentId(commentId);
		
		// set background layer: 6 = highlighted, 5 = even row, 4 = odd row
		if(isFav && (date.compareToIgnoreCase(lastAccessed) >= 0) && (myPid != pid)) {
			// Favorite mode: this comment's date sorts at or after lastAccessed and another user
			// wrote it, so it stays highlighted with no timer.
			setupView.setListView(vi, 6);
		} else if (!alreadyBlink  && commentId == lastCommentId) {
			// Highlights the armed comment, then reverts it after 2000 ms. The task runs on the
			// Timer thread, so it posts the view change through runOnUiThread.
			setupView.setListView(vi, 6);
			final View row = vi;
			TimerTask ttask = new TimerTask() {
				// Parity captured at bind time picks the revert shade; position 4 gives 0 and
				// layer 5, position 3 gives 1 and layer 4.
				int pos = position%2;  
				View view = row;
				@Override
				public void run() {
					act.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(pos == 0)
								setupView.setListView(view, 5);  
							else
								setupView.setListView(view, 4);
						}
					});
					// Set after the revert is posted, so the next binds of this comment take the
					// parity branch below.
					alreadyBlink = true;
					timer.cancel();
				}
			};
			timer.schedule(ttask, 2000);
		} else if (getCursor().getPosition() %2 == 0)
			setupView.setListView(vi, 5); 
		else
			setupView.setListView(vi, 4);
		
		return vi;
	}
	
	/**
	 * Left empty because getView does all binding.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
		
	/**
	 * Caches the child views of one row so a recycled view skips repeated findViewById calls.
	 */
	class ViewHolder{
		public ProfilePicture pp;
		public Username tv_name;
		public ImageView img_distance;
		public TextView tv_date;
		public ViewGroup lyt_quote;
		public ImageView img_quote;
		public TextView tv_quotedOwner;
		public EmoTextView tv_quotedComment;
		public EmoTextView tv_comment;
	}
}

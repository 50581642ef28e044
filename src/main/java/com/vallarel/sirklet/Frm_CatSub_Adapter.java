/*
 * Builds each row of a forum thread list straight from a cursor whose columns are read by the
 * alias constants below; getView does all inflating and filling itself. A row shows the title with
 * a sticky icon, a favorite toggle, FJB info and a sold badge when the row has an FJB id, comment
 * and view counters with the post date, the owner's name and the rating, and it alternates
 * background styles by position. setLastThreadHighlight finds the current profile's newest thread
 * in a sub-category. The matching row is then drawn with a highlight style, and a timer task
 * restores the normal style after two seconds. lastThreadId and alreadyBlink are shared by these
 * methods and the timer thread.
 */
package com.vallarel.sirklet;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.LoadingImageView;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.type.ForumRateImageView;
import com.vallarel.sirklet.util.SpannableUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Every alias read in getView must be a column of the cursor passed in, because each value is
 * found by getColumnIndex on these names.
 */
class Frm_CatSub_Adapter extends CursorAdapter {
	
	// untuk membuat KUNCI baku daripada Kolom baru yang DI-ALIAS-kan
	public static final String ALIAS_THREAD_ID = "_id";
	/**
	 * Read as listType: only 0 attaches the favorite click listeners, and the value is also passed
	 * to img_fav.setImage.
	 */
	public static final String ALIAS_SET_FUNCTION = "setfunction";
	public static final String ALIAS_CATSUB_NAME = "catSubName";
	public static final String ALIAS_CAT_NAME = "catName";
	
	/**
	 * Any nonzero value marks the thread as a favorite and picks the full favorite icon.
	 */
	public static final String ALIAS_FAV_ID = "favId";
	
	public static final String ALIAS_USER_ACTIVESTATUS = "userActiveStatus";
	public static final String ALIAS_USER_VERIFICATION = "userverification";
	public static final String ALIAS_USER_NICKNAME = "usernickname";
	public static final String ALIAS_USER_CHATFORUMSTATUS = "userchatforumstatus";

	public static final String ALIAS_USER_PROFILE_ID = "profileid";
	public static final String ALIAS_USER_FORUMBLOCK = "userforumblock";
	
	public static final String ALIAS_THREAD_TITLE = "threadtitle";
	public static final String ALIAS_THREAD_CREATEDATE = "threadcreatedate";
	public static final String ALIAS_THREAD_COMMENT_COUNTER = "threadcommentcounter";
	public static final String ALIAS_THREAD_VIEW_COUNTER = "threadviewcounter";
	public static final String ALIAS_THREAD_STICKY = "threadSticky";
	public static final String ALIAS_THREAD_RATE = "threadrate";

	// alias-nya buat FJB
	public static final String ALIAS_FJB_ID = "fjbId";
	/**
	 * A value of 0 shows img_sold and any other value hides it; it is read only for rows with a
	 * nonzero FJB id.
	 */
	public static final String ALIAS_FJB_SOLD = "fjbSold";
	public static final String ALIAS_FJB_FORMAT = "fjbFormat";
	public static final String ALIAS_FJB_CONDITION = "fjbCond";
	public static final String ALIAS_FJB_PRICE = "fjbPrice";

	// keeps references to the item views
	public static class ViewHolder {
		private ImageView img_FJB;
		private ImageView img_sold;
		private LoadingImageView img_fav;
		private TextView tv_title;
		private TextView tv_infoFJB;
		private TextView tv_stat;
		private Username tv_owner;
		private ForumRateImageView rate;
	}

	/**
	 * While false, the row whose id equals lastThreadId gets the highlight style; the timer task
	 * sets it to true.
	 */
	private boolean alreadyBlink = false;
	private Activity act;
	/**
	 * Starts at 0, so no row is highlighted until setLastThreadHighlight finds a thread.
	 */
	private int lastThreadId = 0;
	private SetupView setupView;
	/**
	 * One Timer per adapter, which runs the task that ends the highlight.
	 */
	Timer timer;
	
	public Frm_CatSub_Adapter(Activity act, Cursor c, int flags) {
		super(act, c, flags);	
		timer = new Timer();
		this.act = act;
		setupView = new SetupView(act);
	}

	/**
	 * Takes the newest thread (DateCreated DESC) with this CatSubId whose Pid is the current
	 * profile id; for catSubId 12 the arguments are "12" and that profile id. If no thread
	 * matches, lastThreadId and alreadyBlink keep their previous values.
	 */
	public void setLastThreadHighlight(int catSubId) {
		DBAccess dbAccess = new DBAccess(act);
		Frm_Thread thread = dbAccess.query_first(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), "CatSubId= ? AND Pid= ?",
				new String[] { catSubId + "", ActionController.actionGetMyProfileID(act) + "" }, "DateCreated DESC");
		if (thread != null) {
			this.lastThreadId = thread.ID;
			alreadyBlink = false; // artinya blinking
		}
		
	}

	/**
	 * Left empty because getView below inflates and fills rows itself and calls neither bindView
	 * nor newView.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View rowView;
		ViewHolder holder;
				
		// Inflate the item view from XML
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = vi.inflate(R.layout.frm_cat_list_item, null);

			holder = new ViewHolder();

			holder.img_FJB = (ImageView) rowView.findViewById(R.id.imgFJB);
			holder.tv_title = (TextView) rowView.findViewById(R.id.tvTitle);
			holder.img_sold = (ImageView) rowView.findViewById(R.id.imgTerjual);
			holder.img_fav = (LoadingImageView) rowView.findViewById(R.id.imgFav);
			holder.rate = (ForumRateImageView) rowView.findViewById(R.id.imgRate);
			holder.tv_infoFJB = (TextView) rowView.findViewById(R.id.tv_infoFjb);
			holder.tv_stat = (TextView) rowView.findViewById(R.id.tv_stat);
			holder.tv_owner = (Username) rowView.findViewById(R.id.tv_owner);

			// The holder is kept as the tag so a recycled row skips findViewById; setupView styles
			// the layout only on this first inflate.
			rowView.setTag(holder);
			setupView.frm_cat_list_item(rowView);
		} else {
			rowView = convertView;
			holder = (ViewHolder) rowView.getTag();
		}
		
		Cursor cursor = this.getCursor();
		// getView reads the adapter's cursor directly, so the cursor must be moved to this row
		// before any column is read.
		cursor.moveToPosition(position);
		
		// A nonzero FJB id is what marks the row as an FJB thread; both FJB views are hidden
		// otherwise.
		boolean isFJB = cursor.getInt(cursor.getColumnIndex(ALIAS_FJB_ID)) != 0;
				
		if (isFJB) {
			holder.img_FJB.setVisibility(View.VISIBLE);
			int soldStat = cursor.getInt(cursor.getColumnIndex(ALIAS_FJB_SOLD));
			if (soldStat == 0) {
				holder.img_sold.setVisibility(View.VISIBLE);
			} else {
				holder.img_sold.setVisibility(View.GONE);
			}
		} else {
			holder.img_FJB.setVisibility(View.GONE);
			holder.img_sold.setVisibility(View.GONE);
		}
				
		int sticky = cursor.getInt(cursor.getColumnIndex(ALIAS_THREAD_STICKY));
		String threadTitle = cursor.getString(cursor.getColumnIndex(ALIAS_THREAD_TITLE));
		
		// pilih icon yang sesuai Normal atau Sticky nya
		holder.tv_title.setText(SpannableUtil.frm_sticky(this.act, sticky));
		holder.tv_title.append(threadTitle);

		// set the ImageVIEW BUTTON Favorite
		boolean isFav = (cursor.getInt(cursor.getColumnIndex(ALIAS_FAV_ID)) != 0);
		int listType = cursor.getInt(cursor.getColumnIndex(ALIAS_SET_FUNCTION));
		
		final int threadId = cursor.getInt(cursor.getColumnIndex(ALIAS_THREAD_ID));
		
		// A recycled row may still hold the listener of an earlier thread, so it is cleared first;
		// when listType is not 0 the icon stays without a listener.
		holder.img_fav.setOnClickListener(null);
		if (isFav) {
			holder.img_fav.setImageDrawable(setupView.getThemeManager().getDrawable("dicon_thread_fav_full"));
			if (listType == 0) {
				holder.img_fav.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CtrlView_Forum.actionRemoveFromFavThread(act, threadId);
					}
				});
			}
		} else {
			holder.img_fav.setImageDrawable(setupView.getThemeManager().getDrawable("dicon_thread_notfav_full"));
			if (listType == 0) {
				holder.img_fav.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CtrlView_Forum.actionAddToFavThread(act, threadId);
					}
				});
			}
		}
		holder.img_fav.setImage(listType);
		
		// FJB rows hand the format, condition and price to SpannableUtil together with the sub
		// forum text; other rows show the sub forum text alone.
		if (isFJB) {
			// ini Info FJB nya
			int frmObj = cursor.getInt(cursor.getColumnIndex(ALIAS_FJB_FORMAT));
			String subForumName = cursor.getString(cursor.getColumnIndex(ALIAS_CATSUB_NAME));
			int cond = cursor.getInt(cursor.getColumnIndex(ALIAS_FJB_CONDITION));
			int price = cursor.getInt(cursor.getColumnIndex(ALIAS_FJB_PRICE));
			holder.tv_infoFJB.setText(SpannableUtil.frm_fjbInfo(act, frmObj, "Sub Forum : "+subForumName, cond, price));
		} else {
			String subForumName = cursor.getString(cursor.getColumnIndex(ALIAS_CATSUB_NAME));
			holder.tv_infoFJB.setText("Sub Forum : "+subForumName);
			
		}
				
		int commentCtr = cursor.getInt(cursor.getColumnIndex(ALIAS_THREAD_COMMENT_COUNTER));
		int viewCtr = cursor.getInt(cursor.getColumnIndex(ALIAS_THREAD_VIEW_COUNTER));
		String dateCreated = cursor.getString(cursor.getColumnIndex(ALIAS_THREAD_CREATEDATE));
		// reformat tanggalnya
		String fmtDate = DateTime.getDisplayDate(dateCreated, "dd MMM yyyy");
		// [34 komentar | 2924 view | 11 Jan 2011]
		holder.tv_stat.setText(SpannableUtil.comment(setupView, commentCtr)); holder.tv_stat.append(" ");
		holder.tv_stat.append(SpannableUtil.view(setupView, viewCtr));
		// Adds the postedDate resource text, then the date formatted as dd MMM yyyy.
		holder.tv_stat.append(" , "+rowView.getContext().getText(R.string.postedDate)+fmtDate);
		
		int userForumChatStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_CHATFORUMSTATUS));
		int userActiveStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_ACTIVESTATUS));
		int userVerification = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_VERIFICATION));
		int userForumBlock = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_FORUMBLOCK));
		String userNickName = cursor.getString(cursor.getColumnIndex(ALIAS_USER_NICKNAME));
		
		holder.tv_owner.setName(userVerification, userNickName, userActiveStatus, userForumBlock);
		holder.tv_owner.appendForumChat(setupView, userForumChatStatus);
		
		int userRate = cursor.getInt(cursor.getColumnIndex(ALIAS_THREAD_RATE));
		holder.rate.setRate(userRate);
		
		// Reads the same column as threadId and is compared with lastThreadId to choose the
		// highlight.
		final int id = cursor.getInt(cursor.getColumnIndex(ALIAS_THREAD_ID));
		
		final int pos = position;
		// Style 6 marks the highlighted row; the task below switches it to the normal parity
		// style.
		if (!alreadyBlink && id == lastThreadId) {
			// highlight the latest thread
			setupView.setListView(rowView, 6);
			
			// isi Timer untuk HENTIKAN ekdipan latest thread
			TimerTask hentikanBlink = new TimerTask() {
				// Parity is taken from the position when the task is made, so the row at position
				// 3 goes back to style 4.
				int parity;
				View blinkView;
				{ parity = pos % 2; blinkView = rowView; }
				@Override
				public void run() {
					// TimerTask runs on the Timer's own thread, so the view change is posted to
					// the UI thread.
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (parity == 0) {
								setupView.setListView(blinkView, 5);
							} else {
								setupView.setListView(blinkView, 4);
							}
						}
					});
					// Written from the timer thread; after this, later getView calls use the
					// parity branch for that thread as well.
					alreadyBlink = true; // artinya udah non-blinking
					// Stops the Timer once the single highlight has been ended.
					timer.cancel();
				}
			};
			// The highlight lasts 2000 ms before the task restores the row.
			timer.schedule(hentikanBlink, 2000);
			
			// END : Timer untuk HENTIKAN ekdipan latest thread
			
		} else {
			// Even positions get style 5 and odd ones style 4, so position 4 gets 5 and position 7
			// gets 4.
			if ((position % 2) == 0) {
				setupView.setListView(rowView, 5);
			} else { // position ganjil
				setupView.setListView(rowView, 4);
			}
		}
		return rowView;
	}
	
}

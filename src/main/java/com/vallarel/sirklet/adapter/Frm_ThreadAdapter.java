/*
 * Binds forum thread rows from a cursor into list items showing the title, favourite icon, sale
 * info for the FJB forum, counters, posted date, rating and owner name. For each bound row,
 * getView copies the row's values into adapter fields, and the row's click and long-click
 * listeners keep their own copies so that a tap writes that row into the selected* fields. The
 * action methods (open thread, profile, chat, favourite, rate, embed) then act on the selected*
 * values, so a click or long-click must come first. The row whose thread id equals myLastThreadId
 * gets a highlight style that a timer swaps back to the normal alternating style two seconds
 * later.
 */
package com.vallarel.sirklet.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frm_ThreadSellNBuy;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSellNBuy;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.LoadingImageView;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.type.ForumRateImageView;
import com.vallarel.sirklet.util.SpannableUtil;

import java.util.Timer;
import java.util.TimerTask;

public class Frm_ThreadAdapter extends SimpleCursorAdapter{
	/**
	 * Column aliases the cursor must provide; getView looks each one up by name, and _id is the
	 * row-id column name that CursorAdapter requires.
	 */
	public static final String ALIAS_THREAD_ID = "_id";
	public static final String ALIAS_THREAD_TITLE = "threadtitle";
	public static final String ALIAS_THREAD_COMMENT_COUNTER = "threadcommentcounter";
	public static final String ALIAS_THREAD_VIEWCOUNTER = "threadviewcounter";
	public static final String ALIAS_FAVORITE_READSTATUS="favoritereadstatus";
	public static final String ALIAS_THREAD_CREATEDATE = "threadcreatedate";
	public static final String ALIAS_THREAD_FAV_STATUS = "threadfavstatus";
	public static final String ALIAS_THREAD_RATE = "threadrate";
	
	public static final String ALIAS_FORUM_ID = "forumId";
	public static final String ALIAS_FORUM_NAME = "forumName";
	public static final String ALIAS_SUBFORUM_NAME = "subForumName";
	
	public static final String ALIAS_USER_PROFILE_ID = "profileid";
	public static final String ALIAS_USER_NICKNAME = "usernickname";
	public static final String ALIAS_USER_VERIFICATION = "userverification";
	public static final String ALIAS_USER_CHATFORUMSTATUS = "userchatforumstatus";
	public static final String ALIAS_USER_FORUMBLOCK = "userforumblock";
	public static final String VIEW_LAST_ACTIVITY = "viewlastactivity";
	public static final String ALIAS_SET_FUNCTION = "setfunction";
	public static final String ALIAS_USER_ACTIVESTATUS = "userActiveStatus";

	private Cursor c;
	private FragmentManager fragMan;
	private Context context;
	private int layout;
	private String subKategori;
	/**
	 * Cursor that getView reads; it is set in the constructors and kept in step by swapCursor.
	 */
	Cursor cursor;

	private final String IS_FAV="#ffffff";
	private final String NOT_FAV="#afafaf";
	private Cursor base;
	/**
	 * Controls the sub-category line for non-FJB threads: 0 hides it, 1 shows the sub-forum name,
	 * 2 shows forum/sub-forum.
	 */
	private int type;

	private View viewGlobal;
	
	/**
	 * Values of the row most recently bound by getView; they change with every bind, so listeners
	 * take their own copies when created.
	 */
	int idThread;
	private int forumId;
	int idProfile;
	int currentPosition;
	View v;
	
	private int forumChatStatus;
	
	/**
	 * Values of the row last clicked or long-clicked; the action methods below read only these.
	 */
	private int selectedSetFunction;
	private int selectedThreadID;
	private int selectedProfileID;
	private String selectedJudul;
	private int selectedForumId;
	private int selectedUserForumChatStatus;
	private int selectedUserActiveStatus;
	
	/**
	 * When true, every row gets the open-thread click listener whatever its set function, and
	 * threads open with the favourite flag set.
	 */
	private boolean fromFav;

	SetupView setupView;
	Activity activity;
	
	String judul;
	
	/**
	 * Thread id whose row gets the temporary highlight; it stays 0 unless given by the second
	 * constructor or setLastThreadId.
	 */
	private int myLastThreadId = 0;
	
	boolean alreadyBlink = false;
	
	/**
	 * Created when a highlight is first scheduled and cancelled by the first highlight task once
	 * it runs. alreadyBlink keeps later binds from scheduling on it.
	 */
	Timer timer;

	public Frm_ThreadAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int f, FragmentManager fMan, Activity activity, int type) {
		super(context, layout, c, from, to, f);
		this.context = context;
		this.layout = layout;
		this.fragMan = fMan;
		fromFav = false;
		this.activity = activity;
		this.type = type;
		this.cursor = c;
		
		// SetupView supplies the theme drawables and row styling used throughout getView.
		setupView = new SetupView(activity);
	}

	public Frm_ThreadAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int f, FragmentManager fMan, boolean fromFav, int myLastThreadId, Activity act, int type) {
		super(context, layout, c, from, to, f);
		this.context = context;
		this.layout = layout;
		this.fragMan = fMan;
		this.fromFav = fromFav;
		this.myLastThreadId = myLastThreadId;
		this.activity = act;
		this.type = type;
		this.cursor = c;
		
		setupView = new SetupView(act);
	}
	
	/**
	 * Affects only rows bound after the call, and only while alreadyBlink is still false.
	 */
	public void setLastThreadId(int threadId){
		this.myLastThreadId = threadId;
	}
	
	/**
	 * getView reads this.cursor rather than getCursor(), so the reference must follow every swap.
	 * The replaced cursor is returned, as CursorAdapter callers expect.
	 */
	@Override
	public Cursor swapCursor(Cursor cursor) {
		Cursor old = super.swapCursor(cursor);
		this.cursor = cursor;
		return old;
	}

	/**
	 * Caches the child views of an inflated row so that a recycled row skips the findViewById
	 * lookups.
	 */
	public static class ViewHolder{
		private TextView tvTitle;
		private TextView tvSubCat;
		private TextView tvCount;
		private Username tvOwnerInfo;
		private LoadingImageView imgThread;
		private ImageView imgViewSoldOut;
		private ForumRateImageView ratingStar;
	}


	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View view, ViewGroup parent){
		ViewHolder holder;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// Always inflates frm_mytopic_listitem; the layout id passed to the constructor is
			// stored but not used here.
			view = vi.inflate(R.layout.frm_mytopic_listitem, null);
			holder = new ViewHolder();
			
			holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			holder.tvSubCat = (TextView) view.findViewById(R.id.tvSubCat);
			holder.tvCount = (TextView) view.findViewById(R.id.tvCount);
			holder.tvOwnerInfo = (Username) view.findViewById(R.id.tvOwnerInfo);
			holder.imgThread = (LoadingImageView) view.findViewById(R.id.imgThread);
			holder.imgViewSoldOut = (ImageView) view.findViewById(R.id.imgViewSoldOut);
			holder.ratingStar = (ForumRateImageView) view.findViewById(R.id.ratingStar);
			
			view.setTag(holder);
			
			// Theme styling is applied once per inflated view, not on every rebind.
			setupView.frm_mytopic_listitem(view);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Moves the shared cursor to this row; every getInt and getString below reads from it.
		cursor.moveToPosition(position);

		currentPosition = position;
		this.v = view;
		
		idThread = cursor.getInt(cursor.getColumnIndex(ALIAS_THREAD_ID));
		forumId = cursor.getInt(cursor.getColumnIndex(ALIAS_FORUM_ID));
		idProfile = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_PROFILE_ID));
		viewGlobal = view;
		
		subKategori = cursor.getString(cursor.getColumnIndex(ALIAS_SUBFORUM_NAME));
		final String kategori = cursor.getString(cursor.getColumnIndex(ALIAS_FORUM_NAME));
		judul = cursor.getString(cursor.getColumnIndex(ALIAS_THREAD_TITLE));
		
		ActionController.actionSetFavoriteThread(setupView, cursor.getInt(cursor.getColumnIndex(ALIAS_SET_FUNCTION)), cursor.getInt(cursor.getColumnIndex(ALIAS_THREAD_FAV_STATUS)), holder.imgThread);

		boolean isFav;
		if(cursor.getInt(cursor.getColumnIndex(ALIAS_THREAD_FAV_STATUS)) != 0){
			isFav = true;
		} else {
			isFav = false;
		}

		final int setFunction = cursor.getInt(cursor.getColumnIndex(ALIAS_SET_FUNCTION));
		final int threadId = cursor.getInt(cursor.getColumnIndex(ALIAS_THREAD_ID));
		
		// Cleared first because a recycled view may still carry a listener from another row; a new
		// one is attached only when the set function is 0.
		holder.imgThread.setOnClickListener(null);
		if(isFav){
			holder.imgThread.setImageDrawable(setupView.getThemeManager().getDrawable("dicon_thread_fav_full"));
			
			if(setFunction == 0){
				holder.imgThread.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CtrlView_Forum.actionRemoveFromFavThread(activity, threadId);
					}
				});
			}
		} else {
			holder.imgThread.setImageDrawable(setupView.getThemeManager().getDrawable("dicon_thread_notfav_full"));

			if(setFunction == 0){
				holder.imgThread.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CtrlView_Forum.actionAddToFavThread(activity, threadId);

					}
				});
			}
		}
		
		holder.imgThread.setImage(setFunction);
		
		// Cleared because the FJB branch appends to this view rather than setting it.
		holder.tvSubCat.setText("");
		
		// FJB threads get their sale data from a query on ThreadId at each bind; if no record is
		// found, tvSubCat stays empty and imgViewSoldOut keeps whatever visibility the recycled
		// view had.
		if (forumId == DatabaseConstraint.FORUM_ID_FJB) {
			
			ActionController.setForumTitle(context, holder.tvTitle, judul, true);
			
			final DBAccess access = new DBAccess(context);
			Tbl_Frm_ThreadSellNBuy tblThreadSelNBuy = new Tbl_Frm_ThreadSellNBuy();
			Frm_ThreadSellNBuy threadSellNBuy = access.query_first(
					Frm_ThreadSellNBuy.class, 
					tblThreadSelNBuy.getUri(), 
					"ThreadId=?", 
					new String[] {idThread + ""},
					null);

			if(threadSellNBuy != null){
				int format = threadSellNBuy.FORMAT;
				int condition = threadSellNBuy.CONDITION;
				int fjbPrice = threadSellNBuy.PRICE;
				holder.tvSubCat.append(SpannableUtil.frm_fjbInfo(context, format, subKategori, condition, fjbPrice));
				
				// The sold-out image is shown only when the format is 1 and SOLD_STATUS is 0; any
				// other format or status hides it.
				if (format == 1) {
					int fjbStatus = threadSellNBuy.SOLD_STATUS;
					if (fjbStatus == 0) {
						holder.imgViewSoldOut.setVisibility(View.VISIBLE);
					} else {
						holder.imgViewSoldOut.setVisibility(View.GONE);
					}
				} else {
					holder.imgViewSoldOut.setVisibility(View.GONE);
				}
			}
			
		} else {
			
			ActionController.setForumTitle(context, holder.tvTitle, judul, false);
			holder.imgViewSoldOut.setVisibility(View.GONE);
			
			// A type outside 0 to 2 leaves tvSubCat with whatever text and visibility it already
			// had.
			if(type == 0){
				holder.tvSubCat.setVisibility(View.GONE);
			} else if (type == 1){
				ActionController.setForumSubCategory(context, holder.tvSubCat, subKategori);
				holder.tvSubCat.setVisibility(View.VISIBLE);
			} else if (type == 2){
				ActionController.setForumSubCategory(context, holder.tvSubCat, kategori + "/" + subKategori);
				holder.tvSubCat.setVisibility(View.VISIBLE);
			}
		}

		String tgl = cursor.getString(cursor.getColumnIndex(ALIAS_THREAD_CREATEDATE));

		holder.ratingStar.setRate(cursor.getInt(cursor.getColumnIndex(ALIAS_THREAD_RATE)));

		final int commentCount = cursor.getInt(cursor.getColumnIndex(ALIAS_THREAD_COMMENT_COUNTER));
		final int viewCount = cursor.getInt(cursor.getColumnIndex(ALIAS_THREAD_VIEWCOUNTER));

		// Builds one line: comment count, a space, view count, then ", " with the posted-date
		// label and the create date converted from yyyy-MM-dd to dd MMM yyyy.
		holder.tvCount.setText(SpannableUtil.comment(setupView, commentCount));
		holder.tvCount.append(" ");
		holder.tvCount.append(SpannableUtil.view(setupView, viewCount));
		
		holder.tvCount.append(" , " + activity.getText(R.string.postedDate));
		holder.tvCount.append(DateTime.convertDateFormat(tgl, "yyyy-MM-dd", "dd MMM yyyy"));

		int userVerification = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_VERIFICATION));
		int activeStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_ACTIVESTATUS));
		String userName = cursor.getString(cursor.getColumnIndex(ALIAS_USER_NICKNAME));

		// Stored in a field rather than a local so the listeners created below can copy it.
		forumChatStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_CHATFORUMSTATUS));
		
		int forumBlockStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_FORUMBLOCK));

		holder.tvOwnerInfo.setName(userVerification, userName, activeStatus, forumBlockStatus);
		
		holder.tvOwnerInfo.appendForumChat(setupView, forumChatStatus);

		// Rows with a nonzero set function, outside the favourites list, get no click action;
		// their long-click records only the set function, and returning false leaves the event
		// unconsumed so further long-click handling still runs.
		if (cursor.getInt(cursor.getColumnIndex(ALIAS_SET_FUNCTION)) != 0 && !fromFav) {
			view.setOnClickListener(null);

			view.setOnLongClickListener(new OnLongClickListener() {
				// Evaluated when the listener is created, while the cursor still sits on this row.
				int sf = cursor.getInt(cursor.getColumnIndex(ALIAS_SET_FUNCTION));

				@Override
				public boolean onLongClick(View arg0) {
					selectedSetFunction = sf;
					return false;
				}
			});
		} else {
			// copies of the row values, since the adapter fields are overwritten as other rows are bound
			view.setOnClickListener(new OnClickListener() {
				int idThreadTemp = Frm_ThreadAdapter.this.idThread;
				int idProfileTemp = Frm_ThreadAdapter.this.idProfile;
				String judulTemp = Frm_ThreadAdapter.this.judul;
				int fId = Frm_ThreadAdapter.this.forumId;
				int forumChat = Frm_ThreadAdapter.this.forumChatStatus;

				@Override
				public void onClick(View arg0) {
					selectedJudul = judulTemp;
					selectedThreadID = idThreadTemp;
					selectedProfileID = idProfileTemp;
					selectedForumId = fId;
					selectedUserForumChatStatus = forumChat;

					// actionGoToThread reads the selected fields that were just filled in.
					actionGoToThread();
				}
			});
			
			view.setOnLongClickListener(new OnLongClickListener() {
				int idThreadTemp = Frm_ThreadAdapter.this.idThread;
				int idProfileTemp = Frm_ThreadAdapter.this.idProfile;
				String judulTemp = Frm_ThreadAdapter.this.judul;
				int fId = Frm_ThreadAdapter.this.forumId;
				int forumChat = Frm_ThreadAdapter.this.forumChatStatus;
				
				// Read from the cursor at creation time, like sf below; only this listener sets
				// selectedUserActiveStatus, so a plain click leaves the value from an earlier
				// long-click.
				int userActiveStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_USER_ACTIVESTATUS));
				
				int sf = cursor.getInt(cursor.getColumnIndex(ALIAS_SET_FUNCTION));
				
				@Override
				public boolean onLongClick(View arg0) {
					selectedJudul = judulTemp;
					selectedThreadID = idThreadTemp;
					selectedProfileID = idProfileTemp;
					selectedForumId = fId;
					selectedUserForumChatStatus = forumChat;
					selectedUserActiveStatus = userActiveStatus;
					
					selectedSetFunction = sf;
					
					return false;
				}
			});
		}
		
		// Padding is saved before setListView restyles the row and is reapplied just before
		// returning.
		int tempPadBot = view.getPaddingBottom();
		int tempPadTop = view.getPaddingTop();
		int tempPadLeft = view.getPaddingRight();
		int tempPadRight = view.getPaddingLeft();
		
		// Example: if the row at position 3 matches myLastThreadId, it is styled 6 at once, and
		// two seconds later 3 % 2 = 1 gives style 4. Other rows get style 5 at even and 4 at odd
		// cursor positions.
		if(!alreadyBlink && idThread == myLastThreadId){
			setupView.setListView(view, 6);
			
			TimerTask timerTask = new TimerTask() {
				// Position parity and view are captured when the task is scheduled, because
				// currentPosition and v change with later binds.
				int pos = currentPosition % 2;
				View view = v;
				
				@Override
				public void run() {
					// TimerTask runs on the timer's background thread, so the view change is
					// posted to the UI thread.
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(pos == 0){
								setupView.setListView(view, 5);
							} else {
								setupView.setListView(view, 4);
							}
						}
					});
					
					// After the first run, alreadyBlink stops further scheduling and the timer is
					// cancelled.
					alreadyBlink = true;
					timer.cancel();
				}
			};
			
			if (timer == null) {
				timer = new Timer();
			}
			// Delay in milliseconds: two seconds.
			timer.schedule(timerTask, 2 * 1000);
		} else {
		    if(cursor.getPosition() % 2 == 0){
	        	setupView.setListView(view, 5);
	        } else {
	        	setupView.setListView(view, 4);
	        }
		}
		
		view.setPadding(tempPadLeft, tempPadTop, tempPadRight, tempPadBot);
		return view;
	}

	/**
	 * Opens selectedThreadID with fromFav as the third argument and false as the fourth; the FJB
	 * check leads to the same call in both branches.
	 */
	public void actionGoToThread(){
		if (selectedForumId == DatabaseConstraint.FORUM_ID_FJB) {
			if (fromFav) {
				ActionController.open_ForumThread(context, selectedThreadID, true, false);
			} else {
				ActionController.open_ForumThread(context, selectedThreadID, false, false);
			}
		} else {
			if (fromFav) {
				ActionController.open_ForumThread(context, selectedThreadID, true, false);
			} else {
				ActionController.open_ForumThread(context, selectedThreadID, false, false);
			}
		}
	}
	
	/**
	 * Id of the last selected row; 0 before any click or long-click.
	 */
	public int getCurrentThreadID(){
		return selectedThreadID;
	}

	public void actionGoToProfile(){
		ActionController.open_Trc_Timeline_Act(context, selectedProfileID);
	}

	public void actionGoToInputThread() {
		ActionController.open_ForumNewThread(context, selectedThreadID);
	}
	
	public int getSelectedUserForumChatStatus() {
		return selectedUserForumChatStatus;
	}
	
	public int getSelectedSetFunction(){
		return selectedSetFunction;
	}

	/**
	 * Opens the chat only when the selected owner's forum-chat status is 1; otherwise nothing
	 * happens.
	 */
	public void actionGoToChat(){
		if(selectedUserForumChatStatus==1)
			ActionController.open_ChatRoom(context, 3, selectedProfileID, selectedThreadID);
	}

	public void actionAddToFavThread(){
		CtrlView_Forum.actionAddToFavThread(context, selectedThreadID);
	}

	public void actionRemoveFromFavThread(){
		CtrlView_Forum.actionRemoveFromFavThread(context, selectedThreadID);
	}

	public void showRateDialog(){
		ActionController.open_DialogFragmentRate(fragMan, selectedJudul, selectedThreadID);
	}

	public void setEmbedThread() {
		Ctrl_Forum.setEmbedThread(context, selectedThreadID);
	}

	/**
	 * Compares the selected owner with the user's own profile id, looked up through viewGlobal,
	 * which is set only once getView has bound at least one row.
	 */
	public boolean isMyThread(){
		if(selectedProfileID == ActionController.actionGetMyProfileID(viewGlobal.getContext())){
			return true;
		}
		else
			return false;
	}

	public int isFavourite(){
		return Ctrl_Forum.actionIsFavThread(context, selectedThreadID);
	}
	
	public int actionFavGetStatus(){
		return Ctrl_Forum.actionFavGetStatus(context, selectedThreadID);
	}

	public boolean ActionUserHasRate(){
		return Ctrl_Forum.actionUserHasRate(context, selectedThreadID);
	}

	/**
	 * True only when the active status stored by the last full long-click is 1.
	 */
	public boolean userIsActive(){
		return selectedUserActiveStatus==1?true:false;
	}
}

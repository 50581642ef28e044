/*
 * Fills a forum thread header from the local database. The thread, its sub-category, an optional
 * sell-and-buy row keyed by thread id and the posting user are read through DBAccess, then written
 * into the title, stats, info line, rating image, profile picture and user name views. When the
 * header is interactable, it also wires the promote, rate, favourite and sold buttons and a
 * picture tap that opens a forum chat, each passing work to CtrlView_Forum or ActionController.
 * The layout is inflated on the first bind and reused afterwards, so each bind overwrites texts
 * and replaces click listeners.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.Frm_CatSub;
import com.vallarel.sirklet.db.model.Frm_Favorite;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.Frm_ThreadSellNBuy;
import com.vallarel.sirklet.db.model.UserAll;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Favorite;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSellNBuy;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.type.ForumRateImageView;
import com.vallarel.sirklet.util.SpannableUtil;

import java.util.ArrayList;

public class Frm_Thread_Header extends LinearLayout {
	private View view;
	private ViewGroup lyt_info;
	private ImageView img_distance;
	private ImageView img_fjb;
	private ImageView img_sold;
	private TextView tv_title;
	private TextView tv_stat;
	private TextView tv_infoFjb;
	private ForumRateImageView img_rate;
	private ProfilePicture pp;
	private Username username;
	private ViewGroup lyt_button;
	private ImageButton btn_promote;
	private ImageButton btn_rate;
	private ImageButton btn_fav;
	private ImageButton btn_sold;
	private ViewGroup lyt_content;
	private EmoTextView tv_content;
	/**
	 * Set only during an interactable bind, from the favourite row read at that time.
	 */
	private boolean isFav;
	
	public Frm_Thread_Header(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public Frm_Thread_Header(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Frm_Thread_Header(Context context) {
		super(context);
	}
	
	/**
	 * Resolves the id in the local database and delegates; an unknown id yields a null thread,
	 * which the other overload skips.
	 */
	public void setAttr(Act_LoggedOn act, int threadId, boolean isInteractable) {
		DBAccess dba = new DBAccess(getContext());
		Frm_Thread thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), threadId);
		setAttr(act, thread, isInteractable);
	}
	
	public void setAttr(final Act_LoggedOn act, final Frm_Thread thread, boolean isInteractable) {
		final SetupView setupView=new SetupView(act);
		final DBAccess dba = new DBAccess(getContext());
		final ThemeManager tm=setupView.getThemeManager();
		// Views are looked up once; later binds reuse these fields, and stale listeners are
		// replaced or cleared further down.
		if(view==null) {
			
			LayoutInflater vi = (LayoutInflater)
					getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.frm_thread_header, null, true);
			setupView.frm_thread_header(view);
			
			lyt_info = (ViewGroup) view.findViewById(R.id.lytInfo);
			img_fjb = (ImageView) view.findViewById(R.id.imgFJB);
			img_sold = (ImageView) view.findViewById(R.id.imgTerjual);
			tv_title = (TextView) view.findViewById(R.id.tvTitle);
			tv_stat = (TextView) view.findViewById(R.id.tvStat);
			tv_infoFjb = (TextView) view.findViewById(R.id.tvInfoFjb);
			img_rate = (ForumRateImageView) view.findViewById(R.id.imgRate);
			pp = (ProfilePicture) view.findViewById(R.id.roundedPP);
			username = (Username) view.findViewById(R.id.userName);
			img_distance=(ImageView) view.findViewById(R.id.imgDistance);
			lyt_button=(ViewGroup) view.findViewById(R.id.lytButton);
			btn_promote=(ImageButton) view.findViewById(R.id.btnPromote);
			btn_rate=(ImageButton) view.findViewById(R.id.btnRate);
			btn_fav=(ImageButton) view.findViewById(R.id.btnFav);
			btn_sold=(ImageButton) view.findViewById(R.id.btnSold);
			lyt_content=(ViewGroup) view.findViewById(R.id.lyt_content);
			tv_content=(EmoTextView) view.findViewById(R.id.tvContent);
			
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(view, params);
		}
		// If the thread, its sub-category or its user is missing, nothing is written and the views
		// keep whatever an earlier bind showed.
		if(thread!=null) {
			// The sub-category is looked up by CATSUB_ID; its NAME feeds the sell-and-buy info
			// line.
			final Frm_CatSub catSub=dba.query_byID(Frm_CatSub.class, new Tbl_Frm_CatSub().getUri(), thread.CATSUB_ID);
			if(catSub!=null) {
				// A matching row marks the thread as sell-and-buy and drives the badge, the info
				// line, promotion and the sold controls.
				final Frm_ThreadSellNBuy threadFJB=dba.query_first(Frm_ThreadSellNBuy.class, new Tbl_Frm_ThreadSellNBuy().getUri(), "ThreadId=?", new String[] {thread.ID+""}, null);
				final UserAll user=dba.query_byID(UserAll.class, DBProvider.URI_USER_ALL, thread.PID);
				if(user!=null) {
					if(threadFJB!=null) {
						img_fjb.setVisibility(VISIBLE);
					} else {
						img_fjb.setVisibility(GONE);
					}
					// Tapping the info area toggles the content between VISIBLE and GONE.
					lyt_info.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if(lyt_content.getVisibility()==VISIBLE) {
								lyt_content.setVisibility(GONE);
							} else {
								lyt_content.setVisibility(VISIBLE);
							}
						}
					});
					tv_title.setText(SpannableUtil.frm_sticky(act, thread.THREAD_STICKY));
					tv_title.append(thread.TITLE);
					// The stats line is the comment span, a space, the view span, then a comma,
					// the date label, a colon and the creation date in dd MMM yyyy form.
					tv_stat.setText(SpannableUtil.comment(setupView, thread.COMMENT_COUNTER));
					tv_stat.append(" ");
					tv_stat.append(SpannableUtil.view(setupView, thread.VIEW_COUNTER));
					tv_stat.append(", "+view.getContext().getText(R.string.tanggal)+" : ");
					tv_stat.append(DateTime.getDisplayDate(thread.DATE_CREATED, "dd MMM yyyy"));
					if(threadFJB!=null) {
						tv_infoFjb.setVisibility(VISIBLE);
						// The info line joins format, sub-category name, condition and price, then
						// a comma and the location resolved from LOCATION_ID.
						tv_infoFjb.setText(SpannableUtil.frm_fjbInfo(act, threadFJB.FORMAT, catSub.NAME, threadFJB.CONDITION, threadFJB.PRICE));
						tv_infoFjb.append(", ");
						tv_infoFjb.append(SpannableUtil.fjb_location(getContext(), threadFJB.LOCATION_ID));
					} else {
						tv_infoFjb.setVisibility(GONE);
					}
					// The rating is narrowed to int before it is passed to setRate.
					img_rate.setRate((int)thread.RATE);
					pp.loadImage(setupView.getPPFrameColor(), 50, user.PICTURE);
					username.setName(user.VERIFICATION, user.NICK_NAME, user.ACTIVE_STATUS);
					username.appendOnline(user.AVAILABLE_STATUS);
					username.appendForumChat(setupView, user.CHAT_FORUM_STATUS);
					// XImage picks the distance image from the user's id and distance, with the
					// distance passed as a string.
					XImage.setDistanceImage(setupView.getThemeManager(), getContext(), img_distance, user.ID, user.USER_DISTANCE+"");
					ArrayList<Integer> arr = new ArrayList<Integer>();
					arr.add(user.ID);
					// The poster's id is handed to the activity as a one-element list.
					act.addProfileId1(arr);
					if(isInteractable) {
						lyt_button.setVisibility(VISIBLE);
						// Promotion is offered only for sell-and-buy threads whose SOLD_STATUS is
						// 1.
						if(threadFJB!=null&&threadFJB.SOLD_STATUS==1) {
							btn_promote.setVisibility(VISIBLE);
							// The icon is dimmed when THREAD_SORT_COUNT has reached 15 or
							// DateTime.isInRange reports the last sort date within 300 of the
							// server date; the click handler checks the same two conditions.
							if((thread.THREAD_SORT_COUNT>=15||DateTime.isInRange(DateTime.getServerDate(thread.THREAD_SORT_DATE), 300))) {
								btn_promote.setImageDrawable(tm.getDrawable("dicon_promote_disabled"));
							} else {
								btn_promote.setImageDrawable(tm.getDrawable("dicon_promote_normal"));
							}
							btn_promote.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The checks run in order: connection, count limit, then gap.
									// Only when all pass is the icon dimmed and promoteForum
									// called with SERVER_ID. The counters come from the thread
									// object captured at bind time.
									if(!NotifConnector.getInstance(view.getContext()).isConnected) {
										Toast.makeText(view.getContext(), view.getContext().getString(R.string.noConnection), Toast.LENGTH_SHORT).show();;
									} else if(thread.THREAD_SORT_COUNT>=15) {
										Toast.makeText(view.getContext(), view.getContext().getString(R.string.warningPromotionMaxed), Toast.LENGTH_SHORT).show();
									} else if(DateTime.isInRange(DateTime.getServerDate(thread.THREAD_SORT_DATE), 300)) {
										Toast.makeText(view.getContext(), view.getContext().getString(R.string.warningPromotionGap), Toast.LENGTH_SHORT).show();
									} else {
										btn_promote.setImageDrawable(tm.getDrawable("dicon_promote_disabled"));
										Toast.makeText(view.getContext(), view.getContext().getString(R.string.warningPromotionProgress), Toast.LENGTH_SHORT).show();
										CtrlView_Forum.promoteForum(view.getContext(), thread.SERVER_ID);
									}
								}
							});
						} else {
							btn_promote.setVisibility(GONE);
						}
						// RATE_STATUS 1 shows the star_3 drawable, and any other value shows
						// star_0.
						if(thread.RATE_STATUS==1) {
							btn_rate.setImageDrawable(getContext().getResources().getDrawable(R.drawable.star_3));
						} else {
							btn_rate.setImageDrawable(getContext().getResources().getDrawable(R.drawable.star_0));
						}
						btn_rate.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens the rating dialog with the thread title and local ID.
								ActionController.open_DialogFragmentRate(act.getSupportFragmentManager(), thread.TITLE, thread.ID);
							}
						});
						final Frm_Favorite fav=dba.query_first(Frm_Favorite.class, new Tbl_Frm_Favorite().getUri(), "ThreadId=?", new String[] {thread.ID+""}, null);
						// No row or SET_FUNCTION 5 counts as not favourite, and any other value
						// counts as favourite; a row whose SET_FUNCTION is not 0, 3 or 5 makes the
						// click below send nothing.
						if(fav==null||fav.SET_FUNCTION==5) {
							isFav=false;
							btn_fav.setImageDrawable(tm.getDrawable("dicon_thread_notfav_small"));
						} else {
							isFav=true;
							btn_fav.setImageDrawable(tm.getDrawable("dicon_thread_fav_small"));
						}
						btn_fav.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!NotifConnector.getInstance(view.getContext()).isConnected) {
									Toast.makeText(view.getContext(), view.getContext().getString(R.string.noConnection), Toast.LENGTH_SHORT).show();;
								} else {
									// As shown: no row or SET_FUNCTION 5 sends an add request; 0 or
									// 3 sends a remove. fav was read when setAttr ran, so the state
									// changes only after a rebind.
									if(fav==null) {
										CtrlView_Forum.actionAddToFavThread(view.getContext(), thread.ID);
									} else if(fav.SET_FUNCTION==0) {
										CtrlView_Forum.actionRemoveFromFavThread(view.getContext(), thread.ID);
									} else if(fav.SET_FUNCTION==3) {
										CtrlView_Forum.actionRemoveFromFavThread(view.getContext(), thread.ID);
									} else if(fav.SET_FUNCTION==5) {
										CtrlView_Forum.actionAddToFavThread(view.getContext(), thread.ID);
									}
								}
							}
						});
						// The sold badge shows when SOLD_STATUS is 0 and is hidden for any other
						// value.
						if(threadFJB!=null) {
							if(threadFJB.SOLD_STATUS==0) {
								img_sold.setVisibility(VISIBLE);
							} else {
								img_sold.setVisibility(GONE);
							}
							// Only the poster, found by comparing PID with the signed-in profile
							// id, gets the sold toggle.
							if(thread.PID==ActionController.actionGetMyProfileID(getContext())) {
								btn_sold.setVisibility(VISIBLE);
								if(threadFJB.SOLD_STATUS==1) {
									btn_sold.setImageDrawable(tm.getDrawable("dicon_sold_no"));
								} else {
									btn_sold.setImageResource(R.drawable.sold_yes);
								}
								btn_sold.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// A nonzero SET_FUNCTION on the sell-and-buy row blocks
										// the update and only shows the warning.
										if(threadFJB.SET_FUNCTION!=0) {
											Toast.makeText(view.getContext(), view.getContext().getString(R.string.warningSetSoldStatus), Toast.LENGTH_SHORT).show();;
										} else {
											// The requested state flips the stored one:
											// SOLD_STATUS 0 sends true, and any other value sends
											// false.
											boolean isSetSold = (threadFJB.SOLD_STATUS==0) ? true : false;
											Toast.makeText(view.getContext(), view.getContext().getString(R.string.warningSetSoldStatus), Toast.LENGTH_SHORT).show();;
											CtrlView_Forum.updateFJBThread(view.getContext(), threadFJB.THREAD_ID, isSetSold);
										}
									}
								});
							} else {
								btn_sold.setVisibility(GONE);
							}
						} else {
							btn_sold.setVisibility(GONE);
							img_sold.setVisibility(GONE);
						}
						/* ke chat forum */
						if(user.CHAT_FORUM_STATUS==1&&user.ID!=ActionController.actionGetMyProfileID(view.getContext())
								&&user.ACTIVE_STATUS==1) {
							pp.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									ActionController.open_ChatRoom(act, 3, user.ID, thread.ID);
								}
							});
						} else {
							pp.setOnClickListener(null);
						}
					} else {
						// Read-only mode hides the whole button row and the picture tap, but the
						// sold badge still follows SOLD_STATUS.
						lyt_button.setVisibility(GONE);
						pp.setOnClickListener(null);
						if(threadFJB!=null) {
							if(threadFJB.SOLD_STATUS==0) {
								img_sold.setVisibility(VISIBLE);
							} else {
								img_sold.setVisibility(GONE);
							}
						} else {
							img_sold.setVisibility(GONE);
						}
					}
					// The thread id is set on the text view before the text itself is assigned.
					tv_content.setPicThreadId(thread.ID);
					tv_content.setText(thread.CONTENT);
				}
			}
		}
	}
	
	/**
	 * False until an interactable bind has run; it reflects the favourite row read then, not later
	 * favourite changes.
	 */
	public boolean isFav() {
		return isFav;
	}
}

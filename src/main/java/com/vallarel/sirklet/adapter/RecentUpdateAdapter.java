/*
 * Binds the rows of a recent-updates cursor to six list layouts, chosen from each row's updateType
 * column, and builds every row itself in getView. getView maps the type, then either inflates a
 * layout or reuses a recycled view. It fills a single shared ViewHolder and then the type-specific
 * parts, querying DBAccess for likes, the two newest comments and gallery pictures. Click,
 * long-click, like, comment and share listeners copy the current cursor row's values when they are
 * created, so the cursor must already sit on the row. A long press stores the row's pid and id in
 * fields that actionGoToChat, actionGoToProfile and actionOpenComment read later. getView also
 * asks for more updates as the list nears the end of the loaded pages.
 */
package com.vallarel.sirklet.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.Trc_Activities_Frag;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Others;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.data.social.ShareData;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.Glr_UserPicture;
import com.vallarel.sirklet.db.model.RecentUpdateComment;
import com.vallarel.sirklet.db.model.UserAll;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdateComment;
import com.vallarel.sirklet.dialog.PopupOptionSharing;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.LikeImageButton;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.type.IOnLikeImageButtonClickListener;
import com.vallarel.sirklet.type.LikeObject;
import com.vallarel.sirklet.view.Breadcrumb;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.LikeLayout;
import com.vallarel.sirklet.view.PostToView;
import com.vallarel.sirklet.view.ProfilePicture;
import com.vallarel.sirklet.view.ScalePicture;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Adapter that builds and fills each row in getView instead of through newView and bindView. It
 * keeps its own reference to the cursor and one shared ViewHolder.
 */
public class RecentUpdateAdapter extends CursorAdapter{

	/**
	 * Used for inflating layouts, looking up strings and starting screens. The base class keeps
	 * its own copy as mContext, which the like listener reads.
	 */
	private Context context;
	private SetupView setupView;
	private DBAccess dba;
	private FragmentActivity act;
	/**
	 * Mirror of the base adapter's cursor, kept in step by swapCursor so that reads through this
	 * field and through getCursor() hit the same rows.
	 */
	private Cursor cursor;
	/**
	 * Parses the JSON stored in the content column of shared-item rows (updateType 7) into
	 * ShareData.
	 */
	private JSONSerializer serializer;

	/**
	 * isCommented, ru_id and child are set by the long-click listener and describe the row most
	 * recently long-pressed; the getters and action methods below read them back.
	 */
	private boolean isCommented;
	private int ru_id;
	private int child;
	/**
	 * Last sharing popup opened from a share button, exposed through
	 * getSelectedPopupOptionSharing.
	 */
	private PopupOptionSharing selectedPopup;

	/**
	 * Number of the page whose near end triggers the next fetch; starts at 1 and grows by one per
	 * fetch.
	 */
	private int page = 1;
	/**
	 * Server id passed as the anchor of the next recent-update fetch; it stays 0 until
	 * setLastServerRUId is called.
	 */
	private int lastServerRUId = 0;

	/**
	 * Type of the layout most recently inflated. getView reuses a convertView only when the
	 * current row's type equals it, and -1 matches no row type.
	 */
	int prevViewType = -1;

	public RecentUpdateAdapter(Context context, Cursor c, int flags, FragmentActivity act) {
		super(context, c, flags);
		this.context = context;
		this.setupView = new SetupView(act);
		this.dba = new DBAccess(context);
		this.act = act;
		this.cursor = c;
		serializer = new JSONSerializer();
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		Cursor oldCursor = super.swapCursor(newCursor);
		
		cursor = newCursor;
		
		return oldCursor;
	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}

	/**
	 * Reads the row the cursor is on and maps updateType to a view type: 3 and 4 share type 0, 1
	 * stays 1, 2 stays 2, 5 becomes 3, 6 becomes 4 and 7 becomes 5. For example, a sticker row
	 * with updateType 4 uses the text-and-sticker layout, type 0.
	 */
	private int getItemViewType(Cursor c){
		int jenis = c.getInt(c.getColumnIndex("updateType"));
		// Unknown update types keep their raw value
		int itemViewType = jenis;
		if (jenis == 1){
			itemViewType = 1;
		} else if (jenis == 2){
			itemViewType = 2;
		} else if (jenis == 5){
			itemViewType = 3;
		} else if (jenis == 6){
			itemViewType = 4;
		} else if (jenis == 3 || jenis == 4){
			itemViewType = 0;
		}else if (jenis == 7){
			itemViewType = 5;
		}
		
		return itemViewType;
	}
	
	@Override
	public int getItemViewType(int position) {

	    Cursor item = (Cursor) getItem(position);
	    
	    int itemViewType = getItemViewType(item);
	    
	    return itemViewType;
	}
	
	
	/**
	 * One holder shared by the helper methods. getView replaces it on each call, so
	 * findViewByIdPhotoAndText, setStatusLikeFooter and getShareListener act on the row being
	 * built.
	 */
	private ViewHolder holder = null;
	
    /**
     * Cached child views of one row. Each layout fills only the fields it has and the rest stay
     * null; the share layout, for instance, sets no etvStatus, which is why getView checks that
     * field before using it.
     */
    static class ViewHolder{
    	ProfilePicture roundedPP;
		Username userName;
		TextView tvDate;
		ScalePicture roundedImg;
		EmoTextView etvStatus;
		Breadcrumb glrBreadcrumb;
		
		TextView tvVisibility;
		
		ImageView hDivider2;
		TextView tvCount;
		PostToView postToView;
		LikeImageButton imgBtnLike;
		ImageButton imgBtnComment;
		ImageButton imgBtnShare;
		LinearLayout footer;
		TextView tvInfo;
		LikeLayout likeLayout;
		
		TextView tvMoreComment;
		LinearLayout commentList;
		
		/**
		 * Two comment slots under a post: comment2 shows the newest comment and comment1 the one
		 * before it.
		 */
		RelativeLayout comment1;
		ProfilePicture roundedPPC1;
		Username userNameC1;
		TextView tvDateC1;
		EmoTextView infoC1;
		ProgressBar progressBarC1;
		
		RelativeLayout comment2;
		ProfilePicture roundedPPC2;
		Username userNameC2;
		TextView tvDateC2;
		EmoTextView infoC2;
		ProgressBar progressBarC2;
		
		/**
		 * Fields filled by the profile-photo layout (pic, tvInfo) and by the shared-item layout.
		 */
		ProfilePicture pic;
		Username repostTitle;
		TextView tvInfo1;
		EmoTextView tvInfo2;
		TextView sharedTitle;
		TextView tvShareDate;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		System.currentTimeMillis();
		holder = null;
		View v = convertView;
		LayoutInflater vi;
		
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A fresh holder is made on each call. It is kept only when a layout is inflated;
		// otherwise the holder tagged on the reused view replaces it.
		holder = new ViewHolder();

		int viewType = getItemViewType(position);
		// Inflate when there is no view to recycle or when the row's type differs from the last
		// inflated type, since a recycled view of another layout would lack the needed children.
		if (v == null || viewType != prevViewType){
			prevViewType = viewType;
			if (viewType == 4){
				// Gallery layout (type 4): header, picture, status line, breadcrumb and visibility
				// label, with no like or comment footer.
				v = vi.inflate(R.layout.ru_listitem_gallery, null);
				setupView.ru_listitem_gallery(v);
				
				holder.roundedPP = (ProfilePicture)v.findViewById(R.id.roundedPP);
				holder.userName = (Username)v.findViewById(R.id.userName);
				holder.tvDate = (TextView)v.findViewById(R.id.tvDate);
				holder.roundedImg = (ScalePicture) v.findViewById(R.id.roundedImg);
				holder.etvStatus = (EmoTextView)v.findViewById(R.id.etvStatus);
				holder.glrBreadcrumb = (Breadcrumb) v.findViewById(R.id.glrBreadcrumb);
				
				holder.tvVisibility = (TextView) v.findViewById(R.id.tvVisibility);
				
			} else if (viewType == 3){
				// Photo layout (type 3): the shared footer lookups are run inside the footer
				// subtree only.
				v = vi.inflate(R.layout.ru_listitem_photo, null);
				setupView.ru_listitem_photo(v);
				
				holder.roundedImg = (ScalePicture)v.findViewById(R.id.roundedImg);
				holder.footer = (LinearLayout)v.findViewById(R.id.footer);

				findViewByIdPhotoAndText(holder.footer);
			} else if (viewType == 2){
				// Profile-photo layout (type 2), with the full like and comment footer found from
				// the row root.
				v = vi.inflate(R.layout.ru_listitem_photo_profile, null);
				setupView.ru_listitem_photo_profile(v);
				
				holder.pic = (ProfilePicture) v.findViewById(R.id.pic);
				holder.tvInfo = (TextView) v.findViewById(R.id.tvInfo);
				
				findViewByIdPhotoAndText(v);
			} else if (viewType == 1){
				// Profile layout (type 1): header and status line only, with no footer.
				v = vi.inflate(R.layout.ru_listitem_profile, null);
				setupView.ru_listitem_profile(v);
				
				holder.roundedPP = (ProfilePicture)v.findViewById(R.id.roundedPP);
				holder.userName = (Username)v.findViewById(R.id.userName);
				holder.tvDate = (TextView)v.findViewById(R.id.tvDate);
				holder.etvStatus = (EmoTextView) v.findViewById(R.id.etvStatus);
			} else if (viewType == 0){
				// Text-and-sticker layout (type 0), with the full footer.
				v = vi.inflate(R.layout.ru_listitem_text_sticker, null);
				setupView.ru_listitem_text_sticker(v);

				findViewByIdPhotoAndText(v);
			}else if (viewType == 5){
				// Shared-item layout (type 5): its own header, a preview picture, a title, a date
				// and two info lines, plus a like button, a share button and a like strip but no
				// comment slots.
				v = vi.inflate(R.layout.ru_listitem_share, null);
				
				
				setupView.ru_listitem_share(v);
				
				
				holder.roundedPP = (ProfilePicture)v.findViewById(R.id.roundedPP);
				holder.userName = (Username) v.findViewById(R.id.userName);;
				// The name view in this layout may wrap onto several lines.
				holder.userName.setSingleLine(false);
				holder.repostTitle = (Username) v.findViewById(R.id.repostTitle);
				holder.tvDate = (TextView) v.findViewById(R.id.tvRepostDate);
				holder.tvCount = (TextView) v.findViewById(R.id.tvCount);
				
				holder.pic = (ProfilePicture) v.findViewById(R.id.pic);
				holder.sharedTitle = (TextView) v.findViewById(R.id.sharedTitle);
				holder.tvShareDate = (TextView) v.findViewById(R.id.tvShareDate);
				holder.tvInfo1 = (TextView) v.findViewById(R.id.tvInfo1);
				holder.tvInfo2 = (EmoTextView) v.findViewById(R.id.tvInfo2);
				
				holder.imgBtnLike = (LikeImageButton)v.findViewById(R.id.imgBtnLike);
				holder.imgBtnShare = (ImageButton)v.findViewById(R.id.imgBtnShare);
				
				holder.likeLayout = (LikeLayout) v.findViewById(R.id.likeLayout);
				holder.likeLayout.setAttrs(act);
			}
			// Tag the holder so a later reuse of this view can skip the lookups.
			v.setTag(holder);
		} else {
			holder=(ViewHolder)v.getTag();
		}
		
		
		// Position the cursor on this row; the listener factories below read the cursor while they
		// are created, and the binding steps below depend on it.
		cursor.moveToPosition(position);
				
	    // Header filled for each of the six layouts: profile picture at size 50 with the setup
	    // frame colour. Tapping it opens the poster's timeline.
	    holder.roundedPP.loadImage(setupView.getPPFrameColor(), 50, cursor.getString(cursor.getColumnIndex("picture")));
	    holder.roundedPP.setOnClickListener(new View.OnClickListener() {
			
			   // pid is copied when the listener is made, so the tap opens this row's timeline
			   // even after the cursor has moved on.
			   int pid = cursor.getInt(cursor.getColumnIndex("pid"));
			@Override
			public void onClick(View v) {
				ActionController.open_Trc_Timeline_Act(context, pid);
			}
		});
	    // Name with verification and active-status flags, followed by an online marker from
	    // olStat.
	    holder.userName.setName(cursor.getInt(cursor.getColumnIndex("verification")),
	    		cursor.getString(cursor.getColumnIndex("nickName")),
	    		cursor.getInt(cursor.getColumnIndex("activeStatus")));
	    holder.userName.appendOnline(cursor.getInt(cursor.getColumnIndex("olStat")));    
	    
	    
	    String content = cursor.getString(cursor.getColumnIndex("content"));
	    
	    // Raw updateType is kept because view type 0 covers two values and the branches below
	    // still need to tell them apart.
	    final int jenis = cursor.getInt(cursor.getColumnIndex("updateType"));
	    String tgl = cursor.getString(cursor.getColumnIndex("updateDate"));		    
		// A null or empty date leaves the date view as it was; a parse failure is printed and
		// likewise leaves it unchanged.
		if (tgl != null && !tgl.equalsIgnoreCase("")) {
			try {								
				holder.tvDate.setText(DateTime.getDisplayDate(tgl, "dd MMM yyyy, HH:mm"));
			} catch (Exception e) {
				e.printStackTrace();
			}													
		}
	    
	    // Gallery row: content holds a server photo id. A value that does not parse leaves the id
	    // at 0, and the whole block is skipped.
	    if (viewType == 4){
	    	
	    	String fileName = "";
	    	int serverPhotoId = 0;
	    	try{
	    		serverPhotoId = Integer.parseInt(content);
	    	}catch(Exception e){
	    	}
	    	
	    	if (serverPhotoId != 0){
		    	int localPhotoId = 0;
		    	// Look up the local picture by server id. When none exists, localPhotoId stays 0
		    	// and fileName stays empty, and the image view gets the empty name together with
		    	// the loading thumbnail drawable.
		    	Glr_UserPicture glr_userPicture = dba.query_byServerID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(),serverPhotoId);
		    	if (glr_userPicture != null) {
					localPhotoId = glr_userPicture.ID;
					fileName = glr_userPicture.PICTURE_FILE;
				}
		    	
		    	holder.glrBreadcrumb.setGlr_Photo(setupView, localPhotoId);
		    	
		    	holder.roundedImg.setImagePath(SirkletApplication.PATH_PICTURE, fileName, R.drawable.def_thumbnailloading);
		    	holder.etvStatus.setText(context.getText(R.string.menguploadFoto).toString());

		    	ActionController.setVisibility(setupView,holder.tvVisibility, cursor.getInt(cursor.getColumnIndex("postVisibility")));
		    	

	    	}
	    } else if (viewType == 3){
		    	// Photo row: content is "file;caption". For "a.jpg;hi", fileName is "a.jpg" (5
		    	// chars), 6 < 8 holds and the caption is "hi"; for plain "a.jpg" the test 6 < 5
		    	// fails and no caption is set.
		    	String fileName =  content.split(";")[0];
						
	    		holder.roundedImg.setImagePath(SirkletApplication.PATH_PICTURE, fileName, R.drawable.def_thumbnailloading);
	    		if ((fileName.length() + 1) < content.length()) {
	    			holder.etvStatus.setText(content.substring(fileName.length() + 1, content.length()));
				}
	    		
	    		// true: photo rows show and wire the share button.
	    		setStatusLikeFooter(cursor, true);
				
	    } else if (viewType == 1){
	    	// Profile rows show a fixed status text chosen by updateType.
	    	if (jenis == 2){
	    		holder.etvStatus.setText(context.getText(R.string.mengubahFotoProfil), null);
	    		v.setOnClickListener(null);
			} else if (jenis == 1){
				holder.etvStatus.setText(context.getText(R.string.mengubahDataProfil), null);
				v.setOnClickListener(null);
			}
	    	
    		
    	} else if (viewType ==  2){
    		
	    	// Profile-photo row: the status and info lines are built from the poster's nickName
	    	// and fixed strings, and content is the picture file name.
	    	String username = cursor.getString(cursor.getColumnIndex("nickName"));
	    	holder.etvStatus.setText(username + " " + context.getText(R.string.mengubahFotoProfil));
	    	
    		if(content != null && !content.equalsIgnoreCase("")){
    			holder.pic.setVisibility(View.VISIBLE);    		
                // 90 is the short side passed to loadImage, with def_pp_male as the default
                // drawable.
                final int shortSide = 90; 
                holder.pic.loadImage(0, shortSide, 0f, 0f, SirkletApplication.PATH_PICTURE, content, R.drawable.def_pp_male); 
    		}
            else{
            	holder.pic.setVisibility(View.GONE);
            }
    		
            holder.tvInfo.setText(context.getString(R.string.changePP_pre) + " " + username + " " + context.getString(R.string.changePP_post));

            
    		// false: profile-photo rows hide the share button.
    		setStatusLikeFooter(cursor, false);
    		    		
		} else if (viewType == 0){
			// updateType 3 is plain text. updateType 4 is "sticker;text", shown as the sticker and
			// then the text on a new line: for "s1;hi", emo is "s1" and "\nhi" is appended.
			// Tapping the sticker status runs the row's tap action.
			if (jenis == 3) {
				holder.etvStatus.setText(content);
			} else {
				String emo = content.split(";")[0];
				holder.etvStatus.setSticker(emo);
				
				if (content.length() > emo.length()) {
					holder.etvStatus.append("\n" + content.substring(emo.length()+1, content.length()));
				}
				
				holder.etvStatus.setOnClickListener(getViewOCL());
			}
				
			setStatusLikeFooter(cursor, false);
		} else if (viewType ==  5){
			String featureName = "";
			String app = "";
			String date = "";
			String info1 = "";
			String info2 = "";
			String title = "";
			String pic = "";
			
			try {
				ShareData sData = serializer.deserialize(ShareData.class, content);
				
				app = sData.ApplicationName;
				date = sData.Date;
				info1 = sData.Info1;
				info2 = sData.Info2;
				title = sData.Title;
				pic = sData.PictureName;
				
				// ShareData.Type 1 to 4 picks the feature label; any other value leaves it empty.
				if (sData.Type == 1) {
					featureName = context.getString(R.string.share_anc);
				} else if (sData.Type == 4) {
					featureName = context.getString(R.string.share_closedcase);
				} else if (sData.Type == 2) {
					featureName = context.getString(R.string.share_report);
				} else if (sData.Type == 3) {
					featureName = context.getString(R.string.share_review);
				}
		        
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			
			// Like count and visibility only, since shared items have no comment count.
			ActionController.setRULikeCounterNVisibility(setupView, holder.tvCount, 
					cursor.getInt(cursor.getColumnIndex("likeCount")), 
					cursor.getInt(cursor.getColumnIndex("postVisibility")));
			
			holder.imgBtnShare.setOnClickListener(getShareListener());
			
			holder.repostTitle.setSharedTitle(featureName, app);
			
			if(pic != null && !pic.equalsIgnoreCase("")){
    			holder.pic.setVisibility(View.VISIBLE);    		
                final int shortSide = 90; 
                holder.pic.loadImage(0, shortSide, 0f, 0f, SirkletApplication.PATH_PICTURE, pic, R.drawable.def_thumbnailloading); 
    		}
            else{
            	holder.pic.setVisibility(View.GONE);
            }
			
			// The like button reads pid, visibility and outbox status through getCursor(), which
			// is the same cursor as the field.
			int likeStatus = cursor.getInt(cursor.getColumnIndex("likeStatus"));
			holder.imgBtnLike.setAttrsLikeStatus(act, getLikeListener(), 
					getCursor().getInt(getCursor().getColumnIndex("pid")), 
					likeStatus, 
					getCursor().getInt(getCursor().getColumnIndex("postVisibility")), 
					getCursor().getInt(getCursor().getColumnIndex("outboxStatus"))); 
			
			// Likes are stored as comment rows with PostType 2 whose CONTENT is the like sticker
			// id, and the six newest are loaded for the like strip. A row with non-numeric content
			// or a failing user lookup throws, is printed and is left out.
			Vector<LikeObject> vec = new Vector<LikeObject>();
			ArrayList<RecentUpdateComment> rucs = dba.query(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), 
					null, 
					"RecentUpdateId=? AND PostType = ?", 
					new String[]{cursor.getString(cursor.getColumnIndex("_id")),
					"2"}, "DateCreated DESC LIMIT 6");
	    	for (int i = 0; i < rucs.size(); i++) {
	    		LikeObject obj = new LikeObject();
	    		try {
	    			obj.likeEmoId = Integer.parseInt(rucs.get(i).CONTENT);
	    			obj.likeId = rucs.get(i).ID;
	    			
	    			UserAll user = dba.query_byID(UserAll.class, DBProvider.URI_USER_ALL, rucs.get(i).PID);
	    			obj.likePID = user.ID;
	    			obj.likePP = user.PICTURE;
	    			
	    			vec.add(obj);	
	    		}catch (Exception e) {
	    			e.printStackTrace();
	    		}
			}
	    	
	    	holder.likeLayout.setAttrs(act);
	    	holder.likeLayout.refreshAttrsStatus(vec, 
	    			cursor.getInt(cursor.getColumnIndex("likeCount")), 1, cursor.getInt(cursor.getColumnIndex("_id")), 
					cursor.getInt(cursor.getColumnIndex("pid")), 
					cursor.getInt(cursor.getColumnIndex("postVisibility")), 
					cursor.getInt(cursor.getColumnIndex("outboxStatus")), holder.hDivider2);


			// Each optional text is shown only when it is non-empty and is hidden otherwise, so a
			// recycled view does not show a previous row's text.
			if(title != null && !title.equalsIgnoreCase("")){
				holder.sharedTitle.setVisibility(View.VISIBLE);
				holder.sharedTitle.setText(title);
			}
			else{
				holder.sharedTitle.setVisibility(View.GONE);
			}
			
			if(date != null && !date.equalsIgnoreCase("")){
				holder.tvShareDate.setVisibility(View.VISIBLE);
				holder.tvShareDate.setText(DateTime.getDisplayDate(date,"dd MMM yyyy, HH:mm"));
			}
			else{
				holder.tvShareDate.setVisibility(View.GONE);
			}
			
			if(info1 != null && !info1.equalsIgnoreCase("")){
				holder.tvInfo1.setVisibility(View.VISIBLE);
				holder.tvInfo1.setText(info1);
			}
			else{
				holder.tvInfo1.setVisibility(View.GONE);
			}
			
			if(info2 != null && !info2.equalsIgnoreCase("")){
				holder.tvInfo2.setVisibility(View.VISIBLE);
				holder.tvInfo2.setText(info2);
			}
			else{
				holder.tvInfo2.setVisibility(View.GONE);
			}
    		
		} 

	    
	    
		// Only layouts with a status line set etvStatus; the share layout leaves it null.
		if (holder.etvStatus != null) {
			holder.etvStatus.setLongClickable(false);
		}
		    
	    // Row tap and long press are attached for all types, and both listeners copy this row's
	    // values when they are made.
	    v.setOnClickListener(getViewOCL());
	    v.setOnLongClickListener(getViewOLCL());

	    // Request the next page shortly before reaching the end of the loaded ones
	    if (position == ((Trc_Activities_Frag.pageSize * page) - 5) ){
			// If pageSize were 20, page 1 would trigger at position 15 and page 2 at position 35.
			// Each trigger asks for update kinds 2 and then 1 from lastServerRUId, and it fires
			// only when exactly that position is bound.
			CtrlView_Social.getRecentUpdate(context, lastServerRUId, 2);
			CtrlView_Social.getRecentUpdate(context, lastServerRUId, 1);
			page++;
		}
	    
		return v;
	}
	
	/**
	 * Id used as the anchor of the next page request.
	 */
	public void setLastServerRUId(int lastServerRUId){
		this.lastServerRUId = lastServerRUId;
	}

	/**
	 * True after a long press on a row of updateType 2, 3 or 4 whose pid is not 2; false for other
	 * rows.
	 */
	public boolean isCommented() {
		return isCommented;
	}

	/**
	 * Local id of the row most recently long-pressed; 0 before any long press.
	 */
	public int getRu_id() {
		return ru_id;
	}
	
	public PopupOptionSharing getSelectedPopupOptionSharing() {
		return selectedPopup;
	}
	
	/**
	 * Opens a chat with the pid stored by the last long press; child is 0 before any long press.
	 */
	public void actionGoToChat(){
		ActionController.open_ChatRoom(context, 1, child, 0);		
	}
	
	public void actionGoToProfile() {
		ActionController.open_Trc_Timeline_Act(context, child);
	}
	
	/**
	 * Opens comments for the row recorded by the last long press.
	 */
	public void actionOpenComment(){
		ActionController.open_RU_Comment_Act(context, ru_id);
	}

	/**
	 * Fills the shared holder with the header, footer and two comment slots found under v. Each
	 * slot's children are looked up inside that slot, because both slots use the same child ids.
	 * It must run after getView has created the holder.
	 */
	private void findViewByIdPhotoAndText(View v){
		holder.roundedPP = (ProfilePicture)v.findViewById(R.id.roundedPP);
		holder.userName = (Username)v.findViewById(R.id.userName);
		holder.tvDate = (TextView)v.findViewById(R.id.tvDate);
		holder.etvStatus = (EmoTextView) v.findViewById(R.id.etvStatus);
					
		holder.tvCount = (TextView) v.findViewById(R.id.tvCount);
    	holder.postToView = (PostToView) v.findViewById(R.id.postToView);
		holder.hDivider2 = (ImageView) v.findViewById(R.id.hDivider2);
		holder.imgBtnLike = (LikeImageButton)v.findViewById(R.id.imgBtnLike);
		holder.imgBtnComment = (ImageButton)v.findViewById(R.id.imgBtnComment);
		holder.imgBtnShare = (ImageButton)v.findViewById(R.id.imgBtnShare);
		
		holder.likeLayout = (LikeLayout) v.findViewById(R.id.likeLayout);
		holder.likeLayout.setAttrs(act);
		
		holder.commentList = (LinearLayout)v.findViewById(R.id.commentList);
		holder.tvMoreComment = (TextView) v.findViewById(R.id.tvMoreComment);
				
		holder.comment1 = (RelativeLayout) v.findViewById(R.id.comment1);
		holder.roundedPPC1 = (ProfilePicture)holder.comment1.findViewById(R.id.roundedPP);
		holder.userNameC1 = (Username)holder.comment1.findViewById(R.id.userName);
		holder.tvDateC1 = (TextView)holder.comment1.findViewById(R.id.tvDate);
		holder.infoC1 = (EmoTextView)holder.comment1.findViewById(R.id.info);
		holder.progressBarC1 = (ProgressBar)holder.comment1.findViewById(R.id.progressBar);
				
		holder.comment2 = (RelativeLayout) v.findViewById(R.id.comment2);
		holder.roundedPPC2 = (ProfilePicture)holder.comment2.findViewById(R.id.roundedPP);
		holder.userNameC2 = (Username)holder.comment2.findViewById(R.id.userName);
		holder.tvDateC2 = (TextView)holder.comment2.findViewById(R.id.tvDate);
		holder.infoC2 = (EmoTextView)holder.comment2.findViewById(R.id.info);
		holder.progressBarC2 = (ProgressBar)holder.comment2.findViewById(R.id.progressBar);
	}

	
	/**
	 * Fills the footer of photo, profile-photo and text rows from the current row: counters, post
	 * audience, like strip, like button, comment and share buttons, and up to two latest comments.
	 * isShare decides whether the share button is shown and wired.
	 */
	private void setStatusLikeFooter(Cursor cursor, boolean isShare){
		ActionController.setRULikeNCommentCounterNVisibility(setupView,holder.tvCount, 
				cursor.getInt(cursor.getColumnIndex("likeCount")), 
				cursor.getInt(cursor.getColumnIndex("commentCount")), 
				cursor.getInt(cursor.getColumnIndex("postVisibility")));
		
		// postTo is read through getCursor(), the same cursor as the parameter.
		String str_postTo = getCursor().getString(getCursor().getColumnIndex("postTo"));
		holder.postToView.setState(str_postTo);
		

		// Same like loading as the shared-item branch: the six newest PostType 2 rows become like
		// entries, and a failing row is skipped.
		Vector<LikeObject> vec = new Vector<LikeObject>();
		ArrayList<RecentUpdateComment> rucs = dba.query(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), 
				null, 
				"RecentUpdateId=? AND PostType = ?", 
				new String[]{cursor.getString(cursor.getColumnIndex("_id")),
				"2"}, "DateCreated DESC LIMIT 6");
    	for (int i = 0; i < rucs.size(); i++) {
    		LikeObject obj = new LikeObject();
    		try {
    			obj.likeEmoId = Integer.parseInt(rucs.get(i).CONTENT);
    			obj.likeId = rucs.get(i).ID;
    			
    			UserAll user = dba.query_byID(UserAll.class, DBProvider.URI_USER_ALL, rucs.get(i).PID);
    			obj.likePID = user.ID;
    			obj.likePP = user.PICTURE;
    			
    			vec.add(obj);	
    		}catch (Exception e) {
    			e.printStackTrace();
    		}
		}
    	holder.likeLayout.refreshAttrsStatus(vec, 
    			cursor.getInt(cursor.getColumnIndex("likeCount")), 1, cursor.getInt(cursor.getColumnIndex("_id")), 
				cursor.getInt(cursor.getColumnIndex("pid")), 
				cursor.getInt(cursor.getColumnIndex("postVisibility")), 
				cursor.getInt(cursor.getColumnIndex("outboxStatus")), holder.hDivider2);
    	
    	int likeStatus =  getCursor().getInt(getCursor().getColumnIndex("likeStatus"));
    	holder.imgBtnLike.setAttrsLikeStatus(act, getLikeListener(), 
    			getCursor().getInt(getCursor().getColumnIndex("pid")), 
				likeStatus, 
				getCursor().getInt(getCursor().getColumnIndex("postVisibility")), 
				getCursor().getInt(getCursor().getColumnIndex("outboxStatus"))); 
		
		holder.imgBtnComment.setOnClickListener(getCommentListener());
		if(isShare){
			holder.imgBtnShare.setVisibility(View.VISIBLE);	
			holder.imgBtnShare.setOnClickListener(getShareListener());
		}
		else{
			holder.imgBtnShare.setVisibility(View.GONE);
		}
		    	
    	// commentCount drives the more-comments label and decides whether comments are loaded at
    	// all.
    	int commentCount = getCursor().getInt(getCursor().getColumnIndex("commentCount"));
    	ActionController.setMoreComment(setupView,holder.tvMoreComment, commentCount);
		    	
    	
		RecentUpdateComment ruc1 = null;
		RecentUpdateComment ruc2 = null;
		UserAll user1 = null;
		UserAll user2 = null;
		// Comments load only when likeStatus is 1 and commentCount is positive. The newest
		// PostType 1 row fills comment2; with more than one comment, the newest row other than
		// that one fills comment1, so a count of 1 fills only comment2.
		if (likeStatus == 1 && commentCount > 0) {
	    	try {
	    		ruc2 = dba.query_first(
	    				RecentUpdateComment.class, 
	    				new Tbl_RecentUpdateComment().getUri(), 
	    				"RecentUpdateId=? AND RecentUpdateComment.PostType=?",
	    				new String[]{cursor.getString(cursor.getColumnIndex("_id")),
	    				"1"}, 
	    				"DateCreated DESC");
	    		
	    		user2 = dba.query_byID(UserAll.class, DBProvider.URI_USER_ALL, ruc2.PID);
	    		
	    		holder.roundedPPC2.loadImage(setupView.getPPFrameColor(), 50, user2.PICTURE);
	    		holder.userNameC2.setName(user2.VERIFICATION, user2.NICK_NAME, user2.ACTIVE_STATUS);
	    		holder.tvDateC2.setText(DateTime.getDisplayDate(ruc2.DATE_CREATED, "dd MMM yyyy, HH:mm"));
	    		holder.infoC2.setText(ruc2.CONTENT);
	    		
	    		// A non-zero outbox status shows the progress bar beside the comment.
	    		if (ruc2.OUTBOX_STATUS == 0) {
	    			holder.progressBarC2.setVisibility(View.GONE);
	    		} else {
	    			holder.progressBarC2.setVisibility(View.VISIBLE);
	    		}
		    	
		    	holder.comment2.setOnClickListener(getCommentListener());
		    	if (commentCount > 1 && ruc2 != null) {
		        	ruc1 = dba.query_first(
		        			RecentUpdateComment.class, 
		        			new Tbl_RecentUpdateComment().getUri(), 
		        			"RecentUpdateId=?  AND _id<>? AND RecentUpdateComment.PostType=?",
		    				new String[]{cursor.getString(cursor.getColumnIndex("_id")),
		        			ruc2.ID+"",
		        			"1"}, 
		        			"DateCreated DESC");
		     		
		     		user1 = dba.query_byID(UserAll.class, DBProvider.URI_USER_ALL, ruc1.PID);
		     		
		     		holder.roundedPPC1.loadImage(setupView.getPPFrameColor(), 50, user1.PICTURE);
		     		holder.userNameC1.setName(user1.VERIFICATION, user1.NICK_NAME, user1.ACTIVE_STATUS);
		     		holder.tvDateC1.setText(DateTime.getDisplayDate(ruc1.DATE_CREATED, "dd MMM yyyy, HH:mm"));
		     		holder.infoC1.setText(ruc1.CONTENT);
		     		
		     		if (ruc1.OUTBOX_STATUS == 0) {
		     			holder.progressBarC1.setVisibility(View.GONE);
		     		} else {
		     			holder.progressBarC1.setVisibility(View.VISIBLE);
		     		}
		     		
			    	holder.comment1.setOnClickListener(getCommentListener());
		    	}
	    	} catch (Exception e) {
	    	}
		}
		
		// Any exception above ends loading, and the values already set decide what shows: if the
		// second query fails, comment2 stays visible and comment1 is hidden. The ruc and user
		// values start null on each call, so a recycled row without comments hides both.
		if (ruc2 != null && user2 != null) {
			holder.commentList.setVisibility(View.VISIBLE);
		} else {
			holder.commentList.setVisibility(View.GONE);
		}
		if (ruc1 != null && user1 != null) {
			holder.comment1.setVisibility(View.VISIBLE);
		} else {
			holder.comment1.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Builds the row tap handler. The id, type, pid and content are copied from the cursor on
	 * creation, so the handler acts on the row being bound.
	 */
	private View.OnClickListener getViewOCL(){
		View.OnClickListener ocl = new View.OnClickListener() {
		    
		    int id = cursor.getInt(cursor.getColumnIndex("_id"));
		    int ru_type = cursor.getInt(cursor.getColumnIndex("updateType"));
		    int pid = cursor.getInt(cursor.getColumnIndex("pid"));
		    String content = cursor.getString(cursor.getColumnIndex("content"));
			@Override
			public void onClick(View arg0) {
				// updateType 2 to 5 opens the comment screen. 6 opens the photo detail only if the
				// server photo id in content maps to a local picture. 1 opens the poster's
				// timeline. 7 decodes ShareData and passes its Type and ArgumentAttrs to
				// Ctrl_Others.gotoSwarakitaListener.
				if (ru_type == 3 || ru_type == 4 || ru_type == 5 || ru_type == 2){
					ActionController.open_RU_Comment_Act(act, id);
				}  else if(ru_type == 6){
					int localPhotoId = 0;
			    	try{
			    		int serverPhotoId = Integer.parseInt(content);
			    		
				    	Glr_UserPicture glr_UserPicture = dba.query_byServerID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(),serverPhotoId);
				    	if (glr_UserPicture != null) {
				    		localPhotoId = glr_UserPicture.ID;					
						}
			    	}catch (Exception e) {
					}
			    	
			    	if(localPhotoId != 0){
			    		ActionController.open_Glr_PhotoDetail_Act(act, localPhotoId, 1);
			    	}
				} else if (ru_type == 1){
					ActionController.open_Trc_Timeline_Act(act, pid);
				} else if (ru_type == 7){
					try {
						ShareData sData = serializer.deserialize(ShareData.class, content);						
						
						Ctrl_Others.gotoSwarakitaListener(act, SirkletApplication.SWARAKITA_WARGA, sData.Type, sData.ArgumentAttrs);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		return ocl;
	}
	
	/**
	 * Builds the long-press handler, which records the pressed row into isCommented, child and
	 * ru_id.
	 */
	private View.OnLongClickListener getViewOLCL(){
		View.OnLongClickListener olcl = new View.OnLongClickListener() {
			
			int id = cursor.getInt(cursor.getColumnIndex("pid"));
			int ruId = cursor.getInt(cursor.getColumnIndex("_id"));
			int jenis = cursor.getInt(cursor.getColumnIndex("updateType"));
			@Override
			public boolean onLongClick(View arg0) {
				
				if (jenis == 3 || jenis == 4 || jenis == 2) {
					if (id == 2) {
						isCommented = false;
					}else {
						isCommented = true;					
					}
				}else {
					isCommented = false;
				}

				child = id;
				ru_id = ruId;
				// Returning false leaves the event unconsumed, so other long-press handling, such
				// as a context menu, can still run.
				return false;
			}
		};
		return olcl;
	}

	
	/**
	 * Like and unlike calls send this row's local id, copied at creation, and use the base class
	 * context mContext.
	 */
	private IOnLikeImageButtonClickListener getLikeListener() {
		IOnLikeImageButtonClickListener listener = new IOnLikeImageButtonClickListener() {
			int localRUID = cursor.getInt(cursor.getColumnIndex("_id"));
			@Override
			public void onSelectedUnlikeListener() {
				CtrlView_Social.undoLikeStatus(mContext, localRUID);
			}
			
			@Override
			public void onSelectedLikeListener(int likeStickerID) {
				CtrlView_Social.likeStatus(mContext, localRUID,  likeStickerID);	
			}
		};
		return listener;
	}

	
	/**
	 * Builds the share button handler. The button, the first ';' segment of content, the local id,
	 * the type and the server ids are copied on creation. Shared rows (updateType 7) get a popup
	 * with options 1 to 5 tied to the server RU id; other rows get options 1 to 6.
	 */
	private View.OnClickListener getShareListener() {
		View.OnClickListener btnShareListener = new View.OnClickListener() {
			
			ImageButton thisBtn = holder.imgBtnShare;
			String content = cursor.getString(cursor.getColumnIndex("content")).split(";")[0];
			int localId = cursor.getInt(cursor.getColumnIndex("_id"));
			int jenis = cursor.getInt(cursor.getColumnIndex("updateType"));
			
			int serverStatusId = cursor.getInt(cursor.getColumnIndex("statusserverId"));
			int serverRUId = cursor.getInt(cursor.getColumnIndex("ruserverId"));
			
			@Override
			public void onClick(View v) {
				
				if (content != null) {
					
					View.OnClickListener listenerDownload = new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The download action asks CtrlView_Security for the file of this
							// local row id, passing 4 and "UpdateStatus".
							CtrlView_Security.downloadFile(context, localId, 4, "UpdateStatus");
						}
					};
					
					PopupOptionSharing popup;
					
					String fileName = content.split(";")[0];
					if(jenis == 7){
						popup = new PopupOptionSharing(act, serverRUId, new int[]{1, 2, 3, 4, 5}, fileName, listenerDownload);
					}
					else{
						popup = new PopupOptionSharing(act, new int[]{1, 2, 3, 4, 5, 6}, fileName, listenerDownload);
					}
					
					popup.show(thisBtn);
					
					// Stored so the owner can reach the open popup through
					// getSelectedPopupOptionSharing.
					selectedPopup = popup;
					
				}
			}
		};
		
		return btnShareListener;
	}
	
	/**
	 * Builds the comment handler. Types 3, 4 and 5 open the comment screen for the row id; type 6
	 * opens the photo detail with the row's ruserverId; any other type does nothing.
	 */
	private View.OnClickListener getCommentListener(){
		View.OnClickListener btnCommentListener = new View.OnClickListener() {
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
		    int ru_type = cursor.getInt(cursor.getColumnIndex("updateType"));
		    int localPhotoId = cursor.getInt(cursor.getColumnIndex("ruserverId"));
			@Override
			public void onClick(View arg0) {
				if (ru_type == 3 || ru_type == 4 || ru_type == 5){
					ActionController.open_RU_Comment_Act(act, id);
				}  else if(ru_type == 6){
					ActionController.open_Glr_PhotoDetail_Act(act, localPhotoId, 1);
				}
			}
		};
		
		return btnCommentListener;
	}
	
	
	/**
	 * Left empty: rows are built and filled in getView, which calls neither bindView nor newView.
	 */
	@Override
	public void bindView(View arg0, Context arg1, Cursor arg2) {
		
	}

	@Override
	public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
		return null;
	}

}

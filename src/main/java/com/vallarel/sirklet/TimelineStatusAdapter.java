/*
 * Turns a cursor of timeline updates into list rows, choosing one of six row layouts from the
 * updateType column. getView inflates the layout, collects its sub-views into a ViewHolder and
 * fills them from cursor columns. It also does extra local database lookups for gallery pictures,
 * like stickers, comment previews and their authors. getView stores the current row's
 * outboxStatus, ru_id and holder in fields, and setStatusLikeFooter and the listener factories
 * read those fields and the cursor's current row, so they must only run after getView has
 * positioned the cursor. When the row at pageSize*page - 5 is drawn, the adapter asks
 * CtrlView_Social for the next page and advances page.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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

import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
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
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.dialog.DialogOptionVisibility;
import com.vallarel.sirklet.dialog.PopupOption;
import com.vallarel.sirklet.dialog.PopupOptionSharing;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.LikeImageButton;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.type.IOnLikeImageButtonClickListener;
import com.vallarel.sirklet.type.IOnVisibilityOptionDialogDismissListener;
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
 * Overrides getView to do all inflating and binding itself, so CursorAdapter's newView/bindView
 * path is not used here.
 */
class TimelineStatusAdapter extends CursorAdapter{
/**
 * Replaced with a fresh ViewHolder on every getView call. The helper methods and listener
 * factories read it, so it always refers to the row being built at that moment.
 */
ViewHolder holder;
private Context context;
/**
 * The signed-in user's profile id. Comparing it with profileId decides whether owner controls (the
 * edit button) or the like button are shown.
 */
private int myProfileId;
private FragmentActivity activity;
/**
 * Visibility labels and their drawables, resolved once and handed to DialogOptionVisibility when
 * the owner edits a post's visibility.
 */
private String[] strVisibility;
private String[] strVisibilityDrawable;
private String username;
/**
 * The profile whose timeline is listed. It is compared with myProfileId and passed to the like
 * widgets and the paging request.
 */
private int profileId;
/**
 * outboxStatus of the row currently being bound. The value 1 means the update is still being sent,
 * which shows the progress bar and disables the owner controls.
 */
private int outboxStatus;
private SetupView setupView;
/**
 * Number of pages requested so far, starting at 1. Together with pageSize it fixes the row
 * position that triggers the next request.
 */
private int page = 1;
/**
 * Passed unchanged to CtrlView_Social.GetTimelineStatus when the next page is requested. It stays
 * zero until setLatestRUID is called.
 */
private int latestRUID = 0;
private JSONSerializer serializer;
private DBAccess dba;
/**
 * _id of the row currently being bound, captured by getViewOCL and getCommentListener and passed
 * to LikeLayout.
 */
private int ru_id;
int counter = 0;

/**
 * The sharing popup most recently opened by a share button, kept so callers can reach it through
 * getSelectedPopupOptionSharing.
 */
private PopupOptionSharing selectedPopupOptionSharing;	

/**
 * The name used only in the profile-picture row's info text. Until this is called, string
 * concatenation puts the word null into that text.
 */
public void setUsername(String username){
	this.username = username;
}	
/**
 * Resolves the viewer's profile id and the visibility arrays once, and creates the DBAccess used
 * for the per-row lookups in getView and the listeners.
 */
public TimelineStatusAdapter(Context context, Cursor c, int flags, FragmentActivity act, int profileId, SetupView setupView) {
super(context, c, flags);
this.activity = act;
this.profileId = profileId;
this.setupView = setupView;
dba = new DBAccess(context);
this.context = context;
myProfileId = ActionController.actionGetMyProfileID(context);
strVisibility = ActionController.getVisibilityArray(context);
strVisibilityDrawable = ActionController.getVisibilityDrawableArray(context);
serializer = new JSONSerializer();
}   



/**
 * Must stay equal to the number of type constants below (0 to 5), because the list keeps separate
 * recycled views per returned type.
 */
@Override
public int getViewTypeCount() {
	return 6;
}

private final static int TEXT_OR_STICKER = 0;
private final static int PROFILE_DATA = 1;
private final static int PROFILE_EDITPP = 2;
private final static int PHOTO = 3;
private final static int GALLERY_PHOTO = 4;
private final static int SHARED_POST = 5;


// maps the stored updateType to the view type; unknown types are returned unchanged
private int getItemViewType(Cursor cursor){
	int type = cursor.getInt(cursor.getColumnIndex("updateType"));
	if(type==1){ //profile data
		type = PROFILE_DATA;
		
	}else if (type==2){ //profile picture
		type = PROFILE_EDITPP;
		
	}else if(type==5) { //photo
		type = PHOTO;
		
	}else if(type==6) { //gallery photo
		type = GALLERY_PHOTO;
	}else if(type==3 || type==4){ // text or sticker
		type = TEXT_OR_STICKER;
	}else if(type==7){ //shared post
		type = SHARED_POST;
	}
	
	return type;
}

@Override
public int getItemViewType(int position) {
	// CursorAdapter.getItem moves the shared cursor to this position and returns it, so the read
	// below sees this row.
	Cursor cursor = (Cursor) getItem(position);
	return getItemViewType(cursor);

}

/**
 * Inflates a fresh layout for the row's type, fills the holder and then binds the data. The common
 * fields (date, progress bar, row click) are handled before the per-type branches.
 */
@Override
public View getView(int position, View convertView, ViewGroup parent) {
View view = convertView;
LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
// Holder fields that the chosen layout does not provide stay null. This is why later code checks
// imgBtnShare and postToView before using them.
holder = new ViewHolder();

int viewType = getItemViewType(position);
	// Gallery rows have no like/comment footer. Instead they hold a breadcrumb and a visibility
	// label.
	if (viewType == GALLERY_PHOTO) {
		view = vi.inflate(R.layout.trc_timeline_listitem_gallery, null);
		
		//set view
	    setupView.trc_timeline_listitem_gallery(view);   
	    
	    
	     //set holder
	    holder.progressBar1 = (ProgressBar)view.findViewById(R.id.progressBar1);
	    holder.tvDate = (TextView)view.findViewById(R.id.tvDate);
	    holder.roundedImg = (ScalePicture)view.findViewById(R.id.roundedImg);
	    holder.etvStatus = (EmoTextView)view.findViewById(R.id.etvStatus);
	    holder.glrBreadcrumb = (Breadcrumb)view.findViewById(R.id.glrBreadcrumb);
	    holder.tvVisibility = (TextView)view.findViewById(R.id.tvVisibility);
	    
	}	else if (viewType == PHOTO){
		view = vi.inflate(R.layout.trc_timeline_listitem_photo, null);
		
		//set view
	    setupView.trc_timeline_listitem_photo(view);
	    
	    //set holder
	    holder.roundedImg= (ScalePicture)view.findViewById(R.id.roundedImg);
	    
	    // findViewByIdPhotoAndText searches only this container.
	    holder.footer = (RelativeLayout)view.findViewById(R.id.footer);
	    findViewByIdPhotoAndText(holder.footer);
	    
	}else if(viewType == PROFILE_EDITPP){		
		view = vi.inflate(R.layout.trc_timeline_listitem_photo_profile, null);
		
		//set view
	    setupView.trc_timeline_listitem_photo_profile(view);
	    
	    //set holder
	    holder.tvTitle = (Username)view.findViewById(R.id.tvTitle);
	    holder.pic = (ProfilePicture)view.findViewById(R.id.pic);
	    holder.tvInfo = (TextView)view.findViewById(R.id.tvInfo);
	    findViewByIdPhotoAndText(view);
	    
	}else if(viewType == PROFILE_DATA){
		view = vi.inflate(R.layout.trc_timeline_listitem_profile, null);
		
		//set view
	    setupView.trc_timeline_listitem_profile(view);    
	    
	    //set holder
	    holder.progressBar1 = (ProgressBar)view.findViewById(R.id.progressBar1);
	    holder.tvDate = (TextView)view.findViewById(R.id.tvDate);
	    holder.etvStatus = (EmoTextView)view.findViewById(R.id.etvStatus);
	    holder.lytBtnEdit = (LinearLayout)view.findViewById(R.id.lytBtnEdit);
	}else if(viewType == TEXT_OR_STICKER){		
		view = vi.inflate(R.layout.trc_timeline_listitem_text_sticker, null);
		
		//set view
	    setupView.trc_timeline_listitem_text_sticker(view);

	    
	    findViewByIdPhotoAndText(view);
	}else if(viewType == SHARED_POST){
		
		view = vi.inflate(R.layout.trc_timeline_listitem_share, null);
	    //set view
	    setupView.trc_timeline_listitem_share(view); 
	    
	     //set holder
	    holder.lytBtnEdit = (LinearLayout)view.findViewById(R.id.lytBtnEdit);
	    holder.repostTitle = (Username)view.findViewById(R.id.repostTitle);
	    // Lets the repost title wrap over several lines.
	    holder.repostTitle.setSingleLine(false);
	    // The repost date view is stored as tvDate, so the common date code below fills it like
	    // any other row's date.
	    holder.tvDate = (TextView)view.findViewById(R.id.tvRepostDate);
	    holder.tvCount = (TextView)view.findViewById(R.id.tvCount);
	    holder.pic = (ProfilePicture)view.findViewById(R.id.pic);
	    holder.sharedTitle = (TextView)view.findViewById(R.id.sharedTitle);
	    holder.tvShareDate = (TextView)view.findViewById(R.id.tvShareDate);
	    holder.tvInfo1 = (TextView)view.findViewById(R.id.tvInfo1);
	    holder.tvInfo2 = (EmoTextView)view.findViewById(R.id.tvInfo2);
	    holder.imgBtnLike = (LikeImageButton)view.findViewById(R.id.imgBtnLike);
	    holder.imgBtnShare = (ImageButton)view.findViewById(R.id.imgBtnShare);
	    holder.likeLayout = (LikeLayout)view.findViewById(R.id.likeLayout);
	    holder.likeLayout.setAttrs(activity);
	    holder.progressBar1 = (ProgressBar)view.findViewById(R.id.progressBar1);
	    
	  
		
	}
// Repositions the cursor explicitly, because the listener factories and setStatusLikeFooter read
// getCursor() and expect it to be on this row.
getCursor().moveToPosition(position);
final Cursor cursor = getCursor();
// outboxStatus and ru_id go into fields rather than locals because setStatusLikeFooter and the
// listener factories read them.
outboxStatus = cursor.getInt(cursor.getColumnIndex("outboxStatus"));
this.ru_id = cursor.getInt(cursor.getColumnIndex("_id"));
final int jenis = cursor.getInt(cursor.getColumnIndex("updateType"));
final String content = cursor.getString(cursor.getColumnIndex("content"));

String tgl = cursor.getString(cursor.getColumnIndex("updateDate"));
// The date is set only for a non-empty updateDate. A formatting failure is printed and leaves the
// layout's own text.
if(tgl!=null && !tgl.equalsIgnoreCase("")){
	try{
		holder.tvDate.setText(DateTime.getDisplayDate(tgl,"dd MMM yyyy, HH:mm"));
	}catch(Exception e){
		e.printStackTrace();
	}
	
}

// outbox status 1: still being sent
if (outboxStatus == 1){
	// A pending update gets no row click, so it cannot be opened before it has been sent.
	holder.progressBar1.setVisibility(View.VISIBLE);
	view.setOnClickListener(null);
}else{
	
	holder.progressBar1.setVisibility(View.GONE);		
	
	// getViewOCL captures this row's values at creation, while the cursor is still on this row.
	view.setOnClickListener(getViewOCL());	
}

// For gallery rows, content holds the server photo id. If it does not parse, the id stays 0 and
// the whole block is skipped, leaving the layout defaults.
if(viewType == GALLERY_PHOTO){
	String imgName = "";
	int serverPhotoId = 0;
	try{
		serverPhotoId = Integer.parseInt(content);
	}catch(Exception e){}
	
	// For example, content "1234" looks up the local gallery record with server id 1234. If none
	// exists, localPhotoId stays 0 and imgName stays "", so only the loading placeholder is shown.
	if(serverPhotoId != 0){
		int localPhotoId = 0;
		Glr_UserPicture glr_userPicture = dba.query_byServerID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(), serverPhotoId);
		if(glr_userPicture!=null){
			localPhotoId = glr_userPicture.ID;
			imgName = glr_userPicture.PICTURE_FILE;
		}
		
		//set glrBreadcrumb
		holder.glrBreadcrumb.setGlr_Photo(setupView, localPhotoId);
		
		holder.roundedImg.setImagePath(SirkletApplication.PATH_PICTURE, imgName, R.drawable.def_thumbnailloading);
		
		holder.etvStatus.setText(context.getText(R.string.menguploadFoto).toString());
		
		//set visibility
		ActionController.setVisibility(setupView, holder.tvVisibility, cursor.getInt(cursor.getColumnIndex("postVisibility")));
	}
}else if(viewType == PHOTO){
	// content is "image;caption". For "a.jpg;hello", imgName is "a.jpg", 6 < 11 holds, and the
	// caption becomes substring(6) = "hello". For "a.jpg" or "a.jpg;", the check fails and no
	// caption is set.
	String[] content1 = content.split(";");
	String imgName = content1[0];
	
	holder.roundedImg.setImagePath(SirkletApplication.PATH_PICTURE, imgName, R.drawable.def_thumbnailloading);
	if((imgName.length()+1)<content.length()){
		holder.etvStatus.setText(content.substring(imgName.length()+1,content.length()));
	}
	
	// Photo rows pass true, so the share button is shown and wired.
	setStatusLikeFooter(cursor, true);
}else if(viewType == PROFILE_DATA){
	// Only the timeline owner sees the edit button, and it is disabled while the update is still
	// pending.
	holder.etvStatus.setText(context.getText(R.string.mengubahDataProfil),null);
	if(myProfileId == this.profileId){
		holder.lytBtnEdit.setVisibility(View.VISIBLE);
		holder.lytBtnEdit.setOnClickListener(getEditListener());
		
		if (outboxStatus == 1){
			holder.lytBtnEdit.setEnabled(false);
		}else{
			holder.lytBtnEdit.setEnabled(true);
		}
	}else{
		holder.lytBtnEdit.setVisibility(View.GONE);
	}
	
	
}else if(viewType == PROFILE_EDITPP){
	// The listener is attached here for every viewer, but setStatusLikeFooter below hides the
	// button when the viewer is not the owner.
	holder.lytBtnEdit.setOnClickListener(getEditListener());
	holder.tvTitle.setText(context.getText(R.string.mengubahFotoProfil),null);
	// content is the new profile picture's file name. The picture view is hidden when it is empty.
	if(content!=null && !content.equalsIgnoreCase("")){	
		holder.pic.setVisibility(View.VISIBLE);
		holder.pic.loadImage(0, 90, 0.0F, 0.0F, 
				SirkletApplication.PATH_PICTURE, content, R.drawable.def_pp_male);
	}else{			
		holder.pic.setVisibility(View.GONE);
	}
	holder.tvInfo.setText(context.getString(R.string.changePP_pre)+" "+username+" "+context.getString(R.string.changePP_post));
	
	setStatusLikeFooter(cursor, false);
	
	// Clears the row click set earlier, so a profile-picture row never opens on tap, whatever its
	// outbox status.
	view.setOnClickListener(null);
	
}else if(viewType == TEXT_OR_STICKER){		
	// jenis 3 is plain text. Otherwise content is "sticker;text": for "s12;hi", the sticker is
	// "s12", 6 > 3 holds, and "\n" + "hi" is appended. For "s12;", only a newline is appended.
	if(jenis==3){ //plain text
		holder.etvStatus.setText(content);
	}else{
		String[] content1 = content.split(";");
		String sticker = content1[0];
		
		holder.etvStatus.setSticker(sticker);
		if(content.length()>sticker.length()){
			holder.etvStatus.append("\n"+content.substring(sticker.length()+1,content.length()));
		}
		
		// Tapping the sticker text opens the same target as tapping the row.
		holder.etvStatus.setOnClickListener(getViewOCL());
		
	}
	
	setStatusLikeFooter(cursor, false);
}else if (viewType == SHARED_POST){	
	
	// content is JSON for ShareData. If deserializing throws, every field keeps the empty default
	// here and the optional views below are hidden.
	String featureShareString = "";
	String title = "", date = "", info1 = "", info2 = "", applicationName = "";
	String no_photo = "";
	boolean isHasPic = false;
	try{			
		ShareData sharedData = serializer.deserialize(ShareData.class, content);
		applicationName = sharedData.ApplicationName;
		date = sharedData.Date;
		info1 = sharedData.Info1;
		info2 = sharedData.Info2;
		title = sharedData.Title;
		no_photo = sharedData.PictureName;
		isHasPic = sharedData.IsHasPic;
		
		// Share types 1 to 4 pick a label string. Any other type leaves featureShareString empty.
		if(sharedData.Type == 1){					
			featureShareString =  context.getString(R.string.share_anc);
		}else if(sharedData.Type == 4){
			featureShareString =  context.getString(R.string.share_closedcase);
		}else if(sharedData.Type == 2){
			featureShareString =  context.getString(R.string.share_report);
		}else if(sharedData.Type == 3){
			featureShareString =  context.getString(R.string.share_review);
		}

		
	}catch(Exception ex){
		ex.printStackTrace();
	}
	// Shared posts show only the like count and visibility, with no comment count, unlike
	// setStatusLikeFooter.
	ActionController.setRULikeCounterNVisibility(setupView, holder.tvCount, 
			cursor.getInt(cursor.getColumnIndex("likeCount")),
			cursor.getInt(cursor.getColumnIndex("postVisibility")));
	// The owner gets the edit button instead of the like button. While the post is pending, both
	// edit and share are disabled.
	if(myProfileId == this.profileId){
		holder.lytBtnEdit.setVisibility(View.VISIBLE);
		holder.lytBtnEdit.setOnClickListener(getEditListener());	
		holder.imgBtnLike.setVisibility(View.GONE);
		
		if (outboxStatus == 1){
			holder.lytBtnEdit.setEnabled(false);
			holder.imgBtnShare.setEnabled(false);
		}else{
			holder.lytBtnEdit.setEnabled(true);
			holder.imgBtnShare.setEnabled(true);
		}
	}else{
		holder.lytBtnEdit.setVisibility(View.GONE);
		holder.imgBtnLike.setVisibility(View.VISIBLE);
	}
	
	// Attached for every viewer. The owner/non-owner difference is applied inside the share
	// popup's option list.
	holder.imgBtnShare.setOnClickListener(getShareListener());

	holder.repostTitle.setSharedTitle(featureShareString, applicationName);
	
	// The preview picture is shown only when the shared data says it has one, using PictureName as
	// the file.
	if(isHasPic){
		holder.pic.setVisibility(View.VISIBLE);
		holder.pic.loadImage(0, 90, 0.0F, 0.0F, SirkletApplication.PATH_PICTURE, 
				no_photo, R.drawable.def_thumbnailloading);
	}else{
		holder.pic.setVisibility(View.GONE);
	}
	
	//like status
	int likeStatus = cursor.getInt(cursor.getColumnIndex("likeStatus"));
	holder.imgBtnLike.setAttrsLikeStatus(activity, getLikeListener(), profileId, likeStatus, 
			getCursor().getInt(getCursor().getColumnIndex("postVisibility")),
			getCursor().getInt(getCursor().getColumnIndex("outboxStatus")));
	
	//like sticker	
	Vector<LikeObject> vec = new Vector<LikeObject>();
	ArrayList<RecentUpdateComment> rucs = dba.query(RecentUpdateComment.class, 
			new Tbl_RecentUpdateComment().getUri(), 
			null, "RecentUpdateId=? AND PostType =?", 
			new String[]{cursor.getString(cursor.getColumnIndex("_id")),"2"}, 
			"DateCreated DESC LIMIT 6");
	for(int i=0;i<rucs.size();i++){
		LikeObject obj = new LikeObject();
		try{
			obj.likeEmoId = Integer.parseInt(rucs.get(i).CONTENT);
			obj.likeId = rucs.get(i).ID	;
			UserAll user = dba.query_byID(UserAll.class, DBProvider.URI_USER_ALL, rucs.get(i).PID);			
			obj.likePID = user.ID;
			obj.likePP = user.PICTURE;
			vec.add(obj);
		}catch(Exception ex){
			ex.printStackTrace();
		}			
	}
	// Reapplies the activity on this same layout before the like stickers are refreshed.
	holder.likeLayout.setAttrs(activity);
	holder.likeLayout.refreshAttrsStatus(vec, cursor.getInt(cursor.getColumnIndex("likeCount")),1,ru_id,profileId,
			cursor.getInt(cursor.getColumnIndex("postVisibility")),
			cursor.getInt(cursor.getColumnIndex("outboxStatus")), holder.hDivider2);
	//end sticker
	
	//title
	if(title!=null && !title.equalsIgnoreCase("")){
		holder.sharedTitle.setVisibility(View.VISIBLE);
		holder.sharedTitle.setText(title);
	}else{
		holder.sharedTitle.setVisibility(View.GONE);
	}
	//end title
	//date
	if(date!=null && !date.equalsIgnoreCase("")){
		holder.tvShareDate.setVisibility(View.VISIBLE);
		holder.tvShareDate.setText(DateTime.getDisplayDate(date, "dd MMM yyyy, HH:mm"));
	}else{
		holder.tvShareDate.setVisibility(View.GONE);
	}
	//end date
	//info1
	if(info1!=null && !info1.equalsIgnoreCase("")){
		holder.tvInfo1.setVisibility(View.VISIBLE);
		holder.tvInfo1.setText(info1);
	}else{
		holder.tvInfo1.setVisibility(View.GONE);
	}
	//end info1
	//info2
	if(info2!=null && !info2.equalsIgnoreCase("")){
		holder.tvInfo2.setVisibility(View.VISIBLE);
		holder.tvInfo2.setText(info2);
	}else{
		holder.tvInfo2.setVisibility(View.GONE);
	}
	//end info2
	
}
// load the next page a few rows before the end of the current one
if(position == (Trc_Activities_Frag.pageSize*page) - 5){
	CtrlView_Social.GetTimelineStatus(context, latestRUID, this.profileId);
	page++;
}
	return view;

}

/**
 * Number of pages requested so far, starting at 1.
 */
public int getPage(){
	return page;
}
/**
 * Value sent as the first argument of the next GetTimelineStatus call.
 */
public void setLatestRUID(int latestRUID){
	this.latestRUID = latestRUID;
}

public PopupOptionSharing getSelectedPopupOptionSharing(){
	return selectedPopupOptionSharing;
}

/**
 * Left empty because getView binds every row directly from the cursor.
 */
@Override
public void bindView(View arg0, Context arg1, Cursor arg2) {
	
}

/**
 * getView never calls this, because it inflates each row itself.
 */
@Override
public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
	return null;
}

/**
 * Footer and comment-preview lookups shared by photo, profile-picture and text/sticker rows. The
 * argument is the footer container for photo rows and the whole row otherwise.
 */
private void findViewByIdPhotoAndText(View view){
	holder.progressBar1 = (ProgressBar)view.findViewById(R.id.progressBar1);
	holder.tvDate = (TextView)view.findViewById(R.id.tvDate);
	holder.lytBtnEdit = (LinearLayout)view.findViewById(R.id.lytBtnEdit);
	holder.etvStatus = (EmoTextView)view.findViewById(R.id.etvStatus);
	holder.tvCount = (TextView)view.findViewById(R.id.tvCount);
	holder.postToView = (PostToView)view.findViewById(R.id.postToView);
	holder.hDivider2 = (ImageView)view.findViewById(R.id.hDivider2);
	holder.imgBtnLike = (LikeImageButton)view.findViewById(R.id.imgBtnLike);
	holder.imgBtnComment = (ImageButton)view.findViewById(R.id.imgBtnComment);
	holder.imgBtnShare = (ImageButton)view.findViewById(R.id.imgBtnShare);
	
	
    holder.likeLayout = (LikeLayout)view.findViewById(R.id.likeLayout);
    // Applies the activity to the like layout as soon as it is found.
    holder.likeLayout.setAttrs(activity);
	holder.commentList = (LinearLayout)view.findViewById(R.id.commentList);
	holder.tvMoreComment = (TextView)view.findViewById(R.id.tvMoreComment);
	holder.comment1 = (RelativeLayout)view.findViewById(R.id.comment1);
	// Both comment previews use the same child ids, so each is searched inside its own container
	// to get distinct views.
	holder.roundedPPC1 = (ProfilePicture)holder.comment1.findViewById(R.id.roundedPP);
	holder.userNameC1 = (Username)holder.comment1.findViewById(R.id.userName);
	holder.tvDateC1 = (TextView)holder.comment1.findViewById(R.id.tvDate);
	holder.infoC1 = (EmoTextView)holder.comment1.findViewById(R.id.info);
	holder.progressBarC1 = (ProgressBar)holder.comment1.findViewById(R.id.progressBar);
	holder.comment2 = (RelativeLayout)view.findViewById(R.id.comment2);
	holder.roundedPPC2 = (ProfilePicture)holder.comment2.findViewById(R.id.roundedPP);
	holder.userNameC2 = (Username)holder.comment2.findViewById(R.id.userName);
	holder.tvDateC2 = (TextView)holder.comment2.findViewById(R.id.tvDate);
	holder.infoC2 = (EmoTextView)holder.comment2.findViewById(R.id.info);
	holder.progressBarC2 = (ProgressBar)holder.comment2.findViewById(R.id.progressBar);
}


/**
 * Binds the like/comment footer for the row getView just positioned. It relies on the holder,
 * outboxStatus and ru_id fields already being set for that row. isShare controls whether the share
 * button is shown.
 */
private void setStatusLikeFooter(Cursor cursor, boolean isShare){
	ActionController.setRULikeNCommentCounterNVisibility(setupView, holder.tvCount, 
			cursor.getInt(cursor.getColumnIndex("likeCount")),
			cursor.getInt(cursor.getColumnIndex("commentCount")),
			cursor.getInt(cursor.getColumnIndex("postVisibility")));
	// The owner sees edit and comment controls and no like button. A pending update disables edit,
	// comment and share.
	if(myProfileId == this.profileId){
		holder.lytBtnEdit.setVisibility(View.VISIBLE);
		holder.lytBtnEdit.setOnClickListener(getEditListener());	
		holder.imgBtnLike.setVisibility(View.GONE);
		
		if (outboxStatus == 1){
			holder.lytBtnEdit.setEnabled(false);
			holder.imgBtnComment.setEnabled(false);
			if(holder.imgBtnShare != null) holder.imgBtnShare.setEnabled(false);
		}else{
			holder.lytBtnEdit.setEnabled(true);
			holder.imgBtnComment.setEnabled(true);
			if(holder.imgBtnShare != null) holder.imgBtnShare.setEnabled(true);
		}
	}else{
		holder.lytBtnEdit.setVisibility(View.GONE);
		holder.imgBtnLike.setVisibility(View.VISIBLE);
	}
	
	// Only layouts that contain postToView show the audience, read from the postTo column.
	if(holder.postToView!=null){
		String str_postTo = getCursor().getString(getCursor().getColumnIndex("postTo"));
		holder.postToView.setState(str_postTo);
	}
	
	//like sticker
	Vector<LikeObject> vec = new Vector<LikeObject>();
	ArrayList<RecentUpdateComment> rucs = dba.query(RecentUpdateComment.class, 
			new Tbl_RecentUpdateComment().getUri(), 
			null, "RecentUpdateId=? AND PostType = ?",
			new String[]{cursor.getString(cursor.getColumnIndex("_id")),"2"}, 
			"DateCreated DESC LIMIT 6");
	for(int i=0;i<rucs.size();i++){
		LikeObject obj = new LikeObject();
		try{
			obj.likeEmoId = Integer.parseInt(rucs.get(i).CONTENT);
			obj.likeId = rucs.get(i).ID;
			UserAll user = dba.query_byID(UserAll.class, DBProvider.URI_USER_ALL, rucs.get(i).PID);
			obj.likePID = user.ID;
			obj.likePP = user.PICTURE;
			vec.add(obj);
		}catch(Exception e){
			e.printStackTrace();
		}			
	}
	
	
	holder.likeLayout.refreshAttrsStatus(vec, cursor.getInt(cursor.getColumnIndex("likeCount")),1,ru_id,profileId,
			cursor.getInt(cursor.getColumnIndex("postVisibility")),
			cursor.getInt(cursor.getColumnIndex("outboxStatus")), holder.hDivider2);
	
	//like status
	int likeStatus = cursor.getInt(cursor.getColumnIndex("likeStatus"));
	// Like state, visibility and outbox status decide how the like button behaves for this row.
	holder.imgBtnLike.setAttrsLikeStatus(activity, getLikeListener(), profileId, likeStatus, 
			getCursor().getInt(getCursor().getColumnIndex("postVisibility")),
			getCursor().getInt(getCursor().getColumnIndex("outboxStatus")));
	holder.imgBtnComment.setOnClickListener(getCommentListener());
	
	if(isShare){
		if(holder.imgBtnShare != null){
			holder.imgBtnShare.setVisibility(View.VISIBLE);
			holder.imgBtnShare.setOnClickListener(getShareListener());
		}
	}else{
		if(holder.imgBtnShare != null){
			holder.imgBtnShare.setVisibility(View.GONE);
		}
	}
	
	
	// The comment count drives the "more comments" label and gates the comment preview below.
	int commentCount = getCursor().getInt(getCursor().getColumnIndex("commentCount"));
	ActionController.setMoreComment(setupView, holder.tvMoreComment, commentCount);
	
	RecentUpdateComment ruc1 = null, ruc2 = null;
	UserAll user1 = null, user2 = null;
	
	// A preview is loaded only when there are comments and the viewer has liked the update or is
	// the owner. ruc2 is the newest PostType 1 comment, and ruc1 is the newest one whose _id
	// differs from ruc2.
	if (commentCount>0 && (likeStatus==1 || profileId==myProfileId)){ //jika punya komen dan sudah like atau punya sendiri
		
		try{
			// Any exception in this block is swallowed, leaving the variables as far as they got.
			// For example, if ruc1's author lookup fails, user1 stays null and comment1 is hidden
			// below.
			ruc2 = dba.query_first(RecentUpdateComment.class, 
					new Tbl_RecentUpdateComment().getUri(), 
					"RecentUpdateId=? AND RecentUpdateComment.PostType=?", 
					new String[]{cursor.getString(cursor.getColumnIndex("_id")),"1"}, 
					"DateCreated DESC");
			
			user2 = dba.query_byID(UserAll.class, DBProvider.URI_USER_ALL, ruc2.PID);
			
			holder.roundedPPC2.loadImage(setupView.getPPFrameColor(), 
					50, user2.PICTURE);
			
			holder.userNameC2.setName(user2.VERIFICATION,user2.NICK_NAME,user2.ACTIVE_STATUS);
			holder.tvDateC2.setText(DateTime.getDisplayDate(ruc2.DATE_CREATED, "dd MMM yyyy, HH:mm"));
			holder.infoC2.setText(ruc2.CONTENT);
			if(ruc2.OUTBOX_STATUS==0) holder.progressBarC2.setVisibility(View.GONE);
			else holder.progressBarC2.setVisibility(View.VISIBLE);
			
			holder.comment2.setOnClickListener(getCommentListener());
			
			
			// With commentCount 3, ruc2 is the newest comment and ruc1 the second newest. The
			// oldest one is reachable only through tvMoreComment.
			if (commentCount>1 && ruc2!=null){ //jika komennya ada 2 atau lebih, ambil komen terakhir
				ruc1 = dba.query_first(RecentUpdateComment.class, 
						new Tbl_RecentUpdateComment().getUri(), 
						"RecentUpdateId=?  AND _id<>? AND RecentUpdateComment.PostType=?", 
								new String[]{""+cursor.getString(cursor.getColumnIndex("_id")),""+ruc2.ID,"1"}, 
								"DateCreated DESC");
				
				user1 = dba.query_byID(UserAll.class, DBProvider.URI_USER_ALL, ruc1.PID);
				
				holder.roundedPPC1.loadImage(setupView.getPPFrameColor(), 
						50, user1.PICTURE);
				
				holder.userNameC1.setName(user1.VERIFICATION,user1.NICK_NAME,user1.ACTIVE_STATUS);
				holder.tvDateC1.setText(DateTime.getDisplayDate(ruc1.DATE_CREATED, "dd MMM yyyy, HH:mm"));
				holder.infoC1.setText(ruc1.CONTENT);
				if(ruc1.OUTBOX_STATUS==0) holder.progressBarC1.setVisibility(View.GONE);
				else holder.progressBarC1.setVisibility(View.VISIBLE);
				
				holder.comment1.setOnClickListener(getCommentListener());
			}
		}catch(Exception ex){}
	}
	
	// The whole preview list is shown only when the newest comment and its author both loaded. The
	// second slot also needs both of its values.
	if(ruc2!=null && user2!=null){
		holder.commentList.setVisibility(View.VISIBLE);
	}else{
		holder.commentList.setVisibility(View.GONE);
	}
	if(ruc1!=null && user1!=null){
		holder.comment1.setVisibility(View.VISIBLE);
	}else{
		holder.comment1.setVisibility(View.GONE);
	}
	
}

/**
 * Builds the row-tap handler. Its fields are read from the cursor row at creation, so each
 * listener keeps the values of the row it was made for.
 */
private View.OnClickListener getViewOCL(){
	View.OnClickListener ocl = new View.OnClickListener(){
		final int id = ru_id;
		final int ru_type = getCursor().getInt(getCursor().getColumnIndex("updateType"));
		final int ob = outboxStatus;
		
		int serverPhotoId = getCursor().getInt(getCursor().getColumnIndex("content"));
		int visibility = getCursor().getInt(getCursor().getColumnIndex("postVisibility"));
		final String content = getCursor().getString(getCursor().getColumnIndex("content"));
		
		@Override
		public void onClick(View v) {

			// Nothing happens when profileId is 2. Types 3, 4, 5 and 2 open the comment screen for
			// the captured id.
			if (profileId != 2){
				if(ru_type==3 || ru_type==4 
						|| ru_type==5 || ru_type==2 ){
					ActionController.open_RU_Comment_Act(activity, id);
				}else if(ru_type==6){
					// Gallery rows store the server photo id, so it is resolved to the local
					// record first. No screen opens if no local record exists.
					Glr_UserPicture glr_userPicture = dba.query_byServerID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(), serverPhotoId);
					if(glr_userPicture != null){				
						ActionController.open_Glr_PhotoDetail_Act(activity, glr_userPicture.ID, 1);
					}
				}else if(ru_type==7){
					try{
						// Shared posts deserialize their JSON again to get the feature type and
						// arguments for navigation. A failure is only printed.
						ShareData data = serializer.deserialize(ShareData.class, content);
						
						Ctrl_Others.gotoSwarakitaListener(activity, SirkletApplication.SWARAKITA_WARGA, data.Type, data.ArgumentAttrs);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		
		
	};
	return ocl;
}



/**
 * Builds the owner's edit button handler. It captures this row's visibility, _id, type and edit
 * button at creation, and on click shows a popup of actions anchored to that button.
 */
public View.OnClickListener getEditListener(){
	
	View.OnClickListener btnEditListener = new View.OnClickListener()
	{        
		final int visibility = getCursor().getInt(getCursor().getColumnIndex("postVisibility"));
		final int localRUId = getCursor().getInt(getCursor().getColumnIndex("_id"));
		final int type = getCursor().getInt(getCursor().getColumnIndex("updateType"));
		final  View thisBtn = holder.lytBtnEdit;
		final FragmentManager fm = activity.getSupportFragmentManager();

		@Override
		public void onClick(View v) {
			
			 // Opens the visibility chooser. The chosen index is sent with this row's local id
			 // when the dialog is dismissed.
			 View.OnClickListener editListener = new View.OnClickListener() {
		     	 		
				@Override
				public void onClick(View v) {		
					IOnVisibilityOptionDialogDismissListener dismissListener = new IOnVisibilityOptionDialogDismissListener(){
						@Override
						public void onDismissListener(int selectedIndex) {
							CtrlView_Social.updateStatusVisibility(context, localRUId, selectedIndex);
						}
					};
					
					DialogOptionVisibility dialog = new DialogOptionVisibility();
					dialog.setAttr(activity, visibility, strVisibility, strVisibilityDrawable, dismissListener);
					dialog.setVisibility(View.VISIBLE, View.GONE);
					dialog.show(activity.getSupportFragmentManager(), "");
			}};
			
			
			
			View.OnClickListener deleteListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Confirming the warning removes the status by its local id. Declining does
					// nothing.
					View.OnClickListener listenerYes = new View.OnClickListener() {
				        
						@Override
						public void onClick(View v) {
							
							CtrlView_Social.removeStatus(context, localRUId);
							
						}
					};
					
					View.OnClickListener listenerNo = new View.OnClickListener() {
				        
						@Override
						public void onClick(View v) {
							
						
						}
					};
					
					DialogFragmentWarning dialogWarning = new DialogFragmentWarning();
					dialogWarning.show2Btn(fm, context.getText(R.string.warning).toString(), 
							context.getText(R.string.warningDeleteStatus).toString(), 
							context.getText(R.string.ya).toString(), listenerYes, 
							context.getText(R.string.tidak).toString(), listenerNo);
				}
			};
			
			
			
			String[] text;
			View.OnClickListener[] listener;
			
			// gallery photos and profile data updates can only be deleted
			if(type==6 || type==1){
				text = new String[]{
						context.getText(R.string.deleteStatus).toString()
						};
				listener = new View.OnClickListener[]{
						deleteListener		
						};
			}else{
				// Other types offer "edit visibility" first and "delete" second. The text and
				// listener arrays must stay in the same order, because entries are matched by
				// index.
				text = new String[]{
						context.getText(R.string.editVisibility).toString(),
						context.getText(R.string.deleteStatus).toString()
						};
				listener = new View.OnClickListener[]{
						editListener,
						deleteListener									
						};
			}
			
			// Anchored to the edit button captured when the listener was built, not to the clicked
			// view.
			PopupOption pop = new PopupOption(activity, text, listener, false);
			pop.showAsDropDown(thisBtn);
			

		}



	};			    
	
	return btnEditListener;
}

/**
 * Builds the comment tap handler, capturing the row's id, type and content at creation. Types 3,
 * 4, 5 and 2 open the comment screen.
 */
public View.OnClickListener getCommentListener(){
	
	View.OnClickListener btnCommentListener = new View.OnClickListener()
	{        
		final int id = ru_id;
		final int ru_type = getCursor().getInt(getCursor().getColumnIndex("updateType"));
		final int localPhotoId = getCursor().getInt(getCursor().getColumnIndex("content")); 
		
		@Override
		public void onClick(View v) {

			if(ru_type==3 || ru_type==4 || ru_type==5
					|| ru_type==2 ){
				ActionController.open_RU_Comment_Act(activity, id);
			}else if(ru_type==6){
				// For type 6, the content column read as an integer is passed straight on as the
				// photo id, without the server-id lookup used in getViewOCL. Other types do
				// nothing.
				ActionController.open_Glr_PhotoDetail_Act(activity, localPhotoId, 1);
			}
			

		}
	};			    
	
	return btnCommentListener;
}

/**
 * Builds the share handler, capturing the row's content, ids and type at creation. Nothing happens
 * when content is null.
 */
public View.OnClickListener getShareListener(){
	
	View.OnClickListener btnShareListener = new View.OnClickListener() {
		ImageButton thisBtn = holder.imgBtnShare;
		String content = getCursor().getString(getCursor().getColumnIndex("content"));
		final int localId = getCursor().getInt(getCursor().getColumnIndex("_id"));
		final int jenis = getCursor().getInt(getCursor().getColumnIndex("updateType"));
		final int serverRUId = getCursor().getInt(getCursor().getColumnIndex("recentUpdateServerId"));
		final int serverStatusId = getCursor().getInt(getCursor().getColumnIndex("statusServerId"));
		
		@Override
		public void onClick(View v) {

			if(content!=null){
				View.OnClickListener listenerDownload = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CtrlView_Security.downloadFile(context, localId, 4, "UpdateStatus");
					}
				};
				
				// The first ";" segment of content is passed to the popup as the picture name. For
				// "a.jpg;hello", that is "a.jpg".
				String[] content1 = content.split(";");
				String no_picture = content1[0];
				
				PopupOptionSharing popOptionSharing;
				// Shared posts (type 7) use the constructor that takes the server update id, with
				// the same option set for every viewer. Other types differ only in that non-owners
				// also get option 1.
				if(profileId==myProfileId){
					if(jenis==7){
						popOptionSharing = new PopupOptionSharing(activity, serverRUId,
								new int[]{2,3,4,5},
								no_picture, listenerDownload);
					}else{
						popOptionSharing = new PopupOptionSharing(activity, 
								new int[]{2,3,4,5,6},
								no_picture, listenerDownload);
					}
					popOptionSharing.show(thisBtn);
					
				}else{
					if(jenis==7){
						popOptionSharing = new PopupOptionSharing(activity, serverRUId,
								new int[]{2,3,4,5},
								no_picture, listenerDownload);
					}else{
						popOptionSharing = new PopupOptionSharing(activity,
								new int[]{1,2,3,4,5,6},
								no_picture, listenerDownload);
					}
					popOptionSharing.show(thisBtn);
				}
				
					
				// Remembered after showing, so getSelectedPopupOptionSharing returns the popup
				// opened most recently.
				selectedPopupOptionSharing = popOptionSharing;
			}
			
		}
	};			    
	
	return btnShareListener;
}


/**
 * Builds the like handler for the row under the cursor when called, capturing its local _id.
 * Unlike undoes the like, and like sends the chosen sticker id.
 */
public IOnLikeImageButtonClickListener getLikeListener(){
	
	IOnLikeImageButtonClickListener btnLikeListener = new IOnLikeImageButtonClickListener()
	{        
		final int localRUID = getCursor().getInt(getCursor().getColumnIndex("_id"));

		@Override
		public void onSelectedUnlikeListener() {
			CtrlView_Social.undoLikeStatus(context, localRUID);
		}

		@Override
		public void onSelectedLikeListener(int likeStickerID) {
			CtrlView_Social.likeStatus(context, localRUID, likeStickerID);
		}



	};			    
	
	return btnLikeListener;
}



/**
 * Holds every sub-view used by any of the six layouts. Each row type fills only its own subset and
 * leaves the rest null.
 */
static class ViewHolder{
	ProgressBar progressBar1;
	TextView tvDate;
	RelativeLayout footer;
	EmoTextView etvStatus;
	LikeLayout likeLayout;
	
	ImageView hDivider2;
	LinearLayout lytBtnEdit;
	LinearLayout commentList;
	ProfilePicture pic;
	TextView tvMoreComment, tvCount;
	ImageButton imgBtnShare;
	ImageButton imgBtnComment;
	TextView tvInfo ;
	RelativeLayout comment1, comment2;
	ProfilePicture roundedPPC1, roundedPPC2;
	Username userNameC1, userNameC2;
	TextView tvDateC1, tvDateC2;
	EmoTextView infoC1, infoC2;
	ProgressBar progressBarC1, progressBarC2;
	LikeImageButton imgBtnLike;
	PostToView postToView;
	TextView sharedTitle, tvShareDate, tvInfo1;
	
	EmoTextView tvInfo2;
	ScalePicture roundedImg;
	Breadcrumb glrBreadcrumb;
	TextView tvVisibility;
	Username tvTitle, repostTitle;
}


}

/*
 * Compound view that shows up to six likers of an item as profile pictures with their emotion,
 * plus a "more" counter when the total exceeds six. The constructors inflate the likelayout
 * resource and bind the six picture slots. setAttrs must then supply the SetupView that the
 * refresh methods use for the images and the arrow icon. Each refresh method stores the like type
 * and item id, builds a click listener that opens the matching likes screen, and updates the
 * counter. It then shows or hides the whole block, and an optional divider, depending on whether
 * any likes were passed.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.type.LikeObject;

import java.util.Vector;

public class LikeLayout extends LinearLayout {
	private View view;
	private SetupView setupView;
	private TextView tvlike;
	/**
	 * Six fixed slots filled from likeObject in order; slots with no liker are hidden.
	 */
	private ProfilePictureLike[] roundedImageViewWithEmo;
	/**
	 * Number of liker pictures shown before the remaining likes are summarised by the counter.
	 */
	public final static int LIMIT_EMO = 6;
	
	/**
	 * Read by the click listener at click time, so the most recent refresh decides which screen
	 * opens.
	 */
	private int typeOfLike;
	private int id; 
	
    /**
     * Values for typeOfLike; any other value makes a tap on the counter do nothing.
     */
    public final static int LIKE_STATUS = 1;
    public final static int LIKE_GALLERY = 2;
    public final static int LIKE_GROUP = 3;

	public LikeLayout(Context context) {
        super(context);
        setAttr();
    }
     
	public LikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttr();
    }
	 
    public LikeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttr();
    }

    /**
     * Called by every constructor. The inflated layout becomes this view's child, and its six
     * picture views are looked up by the ids roundedImageViewWithEmo1 to roundedImageViewWithEmo6.
     */
    private void setAttr() {
    	LayoutInflater linflater = (LayoutInflater) getContext()
    			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
		view = linflater.inflate(
    			R.layout.likelayout, null);
    	
    	tvlike = (TextView) view.findViewById(R.id.tvLike);
		
    	roundedImageViewWithEmo = new ProfilePictureLike[LIMIT_EMO];
    	roundedImageViewWithEmo[0] = (ProfilePictureLike)view.findViewById(R.id.roundedImageViewWithEmo1);
    	roundedImageViewWithEmo[1] = (ProfilePictureLike)view.findViewById(R.id.roundedImageViewWithEmo2);
    	roundedImageViewWithEmo[2] = (ProfilePictureLike)view.findViewById(R.id.roundedImageViewWithEmo3);
    	roundedImageViewWithEmo[3] = (ProfilePictureLike)view.findViewById(R.id.roundedImageViewWithEmo4);
    	roundedImageViewWithEmo[4] = (ProfilePictureLike)view.findViewById(R.id.roundedImageViewWithEmo5);
    	roundedImageViewWithEmo[5] = (ProfilePictureLike)view.findViewById(R.id.roundedImageViewWithEmo6);
    	
    	addView(view);
    }
    
    /**
     * Must run before either refresh method, because both pass setupView to the picture slots and
     * use it to load the arrow icon.
     */
    public void setAttrs(FragmentActivity act){
    	setupView = new SetupView(act);
    	setupView.likelayout(view);
    }
    
    public void refreshAttrsGallery(Vector<LikeObject> likeObject, int totalLike, int typeOfLike, int id, ImageView dividerBelowLike){
    	this.typeOfLike = typeOfLike;
    	this.id = id;
    	
    	// Opens the status, gallery or group likes screen according to the stored type, passing
    	// the stored id.
    	View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(LikeLayout.this.typeOfLike == LikeLayout.LIKE_STATUS){
					ActionController.open_RU_Like_Act(view.getContext(), LikeLayout.this.id);
				}else if(LikeLayout.this.typeOfLike == LikeLayout.LIKE_GALLERY){
					ActionController.open_Glr_Like_Act(view.getContext(), LikeLayout.this.id);
				}else if(LikeLayout.this.typeOfLike == LikeLayout.LIKE_GROUP){
					ActionController.open_Group_Like_Act(view.getContext(), LikeLayout.this.id);
				}
			}
		};
        
        // The counter is driven by totalLike, not by likeObject.size(), so it can account for more
        // likes than were passed in.
        setMoreLikeGallery(view.getContext(), tvlike, LIMIT_EMO, totalLike, listener);

        if(likeObject.size() != 0){
        	view.setVisibility(VISIBLE);
        	if(dividerBelowLike != null)
        		dividerBelowLike.setVisibility(VISIBLE);
        	// likeObject may hold at most LIMIT_EMO entries, because each index maps to one fixed
        	// slot.
        	for(int i = 0; i < likeObject.size(); i ++){
        		roundedImageViewWithEmo[i].setVisibility(VISIBLE);
        		// Each picture uses the liker's id and picture reference, with the default male
        		// picture as a fallback and a size of 40.
        		roundedImageViewWithEmo[i].setImage(setupView, likeObject.get(i).likePID, likeObject.get(i).likePP, R.drawable.def_pp_male, 40);
        		roundedImageViewWithEmo[i].setEmo(likeObject.get(i).likeEmoId);
        	}
			
			// Hides the slots that were not filled; with three likers, slots 3 to 5 are gone.
			for(int i = likeObject.size(); i < LIMIT_EMO; i ++){
				roundedImageViewWithEmo[i].setVisibility(GONE);
        	}
        }else {
        	// With no likers, the whole block (counter included) and the divider below it are
        	// hidden, whatever totalLike says.
        	view.setVisibility(GONE);
        	if(dividerBelowLike != null)
        		dividerBelowLike.setVisibility(GONE);
        }
    }
    
    /**
     * Same as refreshAttrsGallery, except that the counter's enabled state depends on the owner,
     * visibility and outbox status passed to ActionController.isAllowed.
     */
    public void refreshAttrsStatus(Vector<LikeObject> likeObject, int totalLike, int typeOfLike, int id, int ownerProfileId, int visibility, int outboxStatus, ImageView dividerBelowLike){
    	this.typeOfLike = typeOfLike;
    	this.id = id;
    	
    	View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(LikeLayout.this.typeOfLike == LikeLayout.LIKE_STATUS){
					ActionController.open_RU_Like_Act(view.getContext(), LikeLayout.this.id);
				}else if(LikeLayout.this.typeOfLike == LikeLayout.LIKE_GALLERY){
					ActionController.open_Glr_Like_Act(view.getContext(), LikeLayout.this.id);
				}else if(LikeLayout.this.typeOfLike == LikeLayout.LIKE_GROUP){
					ActionController.open_Group_Like_Act(view.getContext(), LikeLayout.this.id);
				}
			}
		};
        
        setMoreLikeStatus(view.getContext(), tvlike, LIMIT_EMO, totalLike, listener, ownerProfileId, visibility, outboxStatus);

        if(likeObject.size() != 0){
        	view.setVisibility(VISIBLE);
        	if(dividerBelowLike != null)
        		dividerBelowLike.setVisibility(VISIBLE);
        	for(int i = 0; i < likeObject.size(); i ++){
        		roundedImageViewWithEmo[i].setVisibility(VISIBLE);
        		roundedImageViewWithEmo[i].setImage(setupView, likeObject.get(i).likePID, likeObject.get(i).likePP, R.drawable.def_pp_male, 40);
        		roundedImageViewWithEmo[i].setEmo(likeObject.get(i).likeEmoId);
        	}
			
			for(int i = likeObject.size(); i < LIMIT_EMO; i ++){
				roundedImageViewWithEmo[i].setVisibility(GONE);
        	}
        }else {
        	view.setVisibility(GONE);
        	if(dividerBelowLike != null)
        		dividerBelowLike.setVisibility(GONE);
        }
    }
    
    /**
     * The counter appears only when likeCount exceeds likeVisibleCount. With 9 likes and 6 visible
     * it shows 3, a newline and the "more" string, with a 20px-high arrow on its right and the
     * listener attached. With 0 to 6 likes it is hidden.
     */
    private void setMoreLikeStatus(Context context, TextView tv, int likeVisibleCount, int likeCount, android.view.View.OnClickListener listener, int ownerProfileId, int visibility, int outboxStatus) {
		if(likeCount == 0){
			tv.setVisibility(View.GONE);
		}else if (likeCount > likeVisibleCount) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(String.valueOf(likeCount - likeVisibleCount) + "\n" + tv.getContext().getText(R.string.more) + "  ");
			int prefH = 20;
			Drawable drawable = setupView.getDynamicIcon("dicon_arrow");
			// The arrow's width comes from ActionController.getResizeW for the 20px height.
			drawable.setBounds(0, 0, ActionController.getResizeW(drawable, prefH), prefH);
			tv.setCompoundDrawables(null, null, drawable, null);
			tv.setOnClickListener(listener);
		} else {
			tv.setVisibility(View.GONE);
		}
		
		// The enabled state is set on every call, whether or not the counter is visible, so a
		// disabled counter ignores taps even while shown.
		if(ActionController.isAllowed(context, ownerProfileId,
				visibility, outboxStatus))
			tv.setEnabled(true); 
		else
			tv.setEnabled(false);
	}
    
    /**
     * Gallery variant of the counter logic with no permission check, so the counter keeps whatever
     * enabled state it last had.
     */
    private void setMoreLikeGallery(Context context, TextView tv, int likeVisibleCount, int likeCount, android.view.View.OnClickListener listener) {
		if(likeCount == 0){
			tv.setVisibility(View.GONE);
		}else if (likeCount > likeVisibleCount) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(String.valueOf(likeCount - likeVisibleCount) + "\n" + tv.getContext().getText(R.string.more) + "  ");
			int prefH = 20;
			Drawable drawable = setupView.getDynamicIcon("dicon_arrow");
			drawable.setBounds(0, 0, ActionController.getResizeW(drawable, prefH), prefH);
			tv.setCompoundDrawables(null, null, drawable, null);
			tv.setOnClickListener(listener);
		} else {
			tv.setVisibility(View.GONE);
		}
	}
    
}

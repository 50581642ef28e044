/*
 * Implements the like/unlike icon button for gallery items and statuses. One of the setAttrs
 * methods must be called first: it hides the button for the user's own profile (and, for statuses,
 * for profiles ActionController.isAllowed rejects), otherwise it stores the activity and listener
 * and shows the current state. setLike maps the state code to visibility, icon, size and enabled
 * state. A click on a liked button switches it to unliked and notifies the listener; a click in
 * any other state opens PopupLikeEmoticon below the button.
 */
package com.vallarel.sirklet.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.dialog.PopupLikeEmoticon;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.type.IOnLikeImageButtonClickListener;

@SuppressLint("NewApi")
public class LikeImageButton extends ImageButton{
	
	
	private Context context;
	private int likeStatus=2;//1.like / 2. unlike / -1. hidden
	private IOnLikeImageButtonClickListener listener;
	private FragmentActivity act;
	/**
	 * Stays false until a setAttrs method accepts the profile, so clicks do nothing before then.
	 * This also guarantees setupView exists when a click calls setLike.
	 */
	private boolean isClickable=false;
	private SetupView setupView;

	public LikeImageButton(Context context) {
		super(context);
		this.context=context;
		setAttrs();
	}
	public LikeImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setAttrs();
	}
	public LikeImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		setAttrs();
	}
	
	@SuppressLint("NewApi")
	private void setAttrs(){
		setBackgroundDrawable(null);
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isClickable) {
					if (likeStatus==1) {
						likeStatus=2;
						setLike(likeStatus);
						//unlike function here
						listener.onSelectedUnlikeListener();
					} else {
						// The popup gets the same listener, so a like chosen there is reported
						// through it rather than through this button.
						PopupLikeEmoticon popup=new PopupLikeEmoticon(act,listener);
						popup.showAsDropDown(LikeImageButton.this);
					}
				}
			}
		});
	}
	
	public void setAttrsLikeGallery(FragmentActivity act,IOnLikeImageButtonClickListener listener,int profileId,int likeStatus) {
		// setupView is created lazily here because setLike needs it for every visible state.
		if (setupView==null) setupView=new SetupView(act);
		if (profileId==ActionController.actionGetMyProfileID(context)) {
			isClickable=false;
			setLike(-1);
			// For the user's own profile, the click handler itself is removed as well as the
			// button being hidden.
			setOnClickListener(null);
		} else {
			isClickable=true;
			this.listener=listener;
			this.act=act;
			setLike(likeStatus);
		}
	}
	
	public void setAttrsLikeStatus(FragmentActivity act,IOnLikeImageButtonClickListener listener,int profileId,int likeStatus,int visibility,int outboxStatus) {
		if (setupView==null) setupView=new SetupView(act);
		// A profile ActionController.isAllowed rejects for this visibility and outbox status is
		// hidden, just like the user's own profile.
		if (profileId==ActionController.actionGetMyProfileID(context) || ActionController.isAllowed(act, profileId, visibility, outboxStatus) == false) {
			isClickable=false;
			setLike(-1);
		} else {
			isClickable=true;
			this.listener=listener;
			this.act=act;
			
			setLike(likeStatus);
		}
	}
	
	//1.like / 2. unlike  3.like & cannot edit/4.unlike & cannot edit / -1. hidden
	private void setLike(int likeStatus) {
		this.likeStatus=likeStatus;
		
		Drawable drawable=null;
		
		if (likeStatus==-1) {
			setVisibility(GONE);
		} else if (likeStatus==1 || likeStatus==3) {
			setVisibility(VISIBLE);
			drawable=setupView.getDynamicIcon("dicon_like");
		} else if (likeStatus==2 || likeStatus==4) {
			setVisibility(VISIBLE);
			drawable=setupView.getDynamicIcon("dicon_unlike");
		}
		// Height is always set to 25. Width is scaled only for taller icons: an icon 50 wide and
		// 100 high gets width 50*25/100 = 12 by integer division. An icon 20 high keeps its
		// intrinsic width and is stretched to 25.
		int maxHeight=25;
		int maxWidth=0;
		if (drawable!=null) {
			maxWidth=drawable.getIntrinsicWidth();
			if (drawable.getIntrinsicHeight()>maxHeight) {
				maxWidth=drawable.getIntrinsicWidth()*maxHeight/drawable.getIntrinsicHeight();
			}
			drawable.setBounds(0, 0, maxWidth, maxHeight);
			this.setImageDrawable(drawable);
		}
		// States 3 and 4 show the icon but disable it at half opacity.
		if (likeStatus==3 || likeStatus==4) {
			setEnabled(false);
			setAlpha(0.5f);
		} else {
			setEnabled(true);
			setAlpha(1.0f);
		}
	}
	
	

}

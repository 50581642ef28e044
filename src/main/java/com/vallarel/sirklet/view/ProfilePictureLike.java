/*
 * Wraps an inflated layout holding a profile picture and an emotion icon. setImage loads the
 * picture and makes the whole view open a timeline for the given id, and setEmo swaps the icon.
 * Both need the child views found in onFinishInflate, so call them only after inflation.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;

public class ProfilePictureLike extends FrameLayout{
	
	private ProfilePicture pp;
	private ImageView imgView1;
	/**
	 * Read at click time rather than captured, so a click opens the id from the most recent
	 * setImage call.
	 */
	private int pid;
	
	public ProfilePictureLike(Context context) {
		super(context);
	}
	
	public ProfilePictureLike(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ProfilePictureLike(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the lookups below run on the detached tree, and the tree
		// joins this frame only through addView.
		View layoutView = inflater.inflate(R.layout.profile_picture_like, null, true);
		
		pp = (ProfilePicture)layoutView.findViewById(R.id.pp);
		imgView1 = (ImageView)layoutView.findViewById(R.id.emo);
		
		addView(layoutView);
	}
	
	/**
	 * The frame colour comes from the SetupView; frameBehind and thumbpath go straight to
	 * ProfilePicture.loadImage.
	 */
	public void setImage(SetupView sv, int pid, String thumbpath, int def_thumbpath, int frameBehind){
		this.pid = pid;
		pp.loadImage(sv.getPPFrameColor(), frameBehind, thumbpath);
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ActionController.open_Trc_Timeline_Act(view.getContext(), ProfilePictureLike.this.pid);
			}
		});
	}
	
	public void setEmo(int likedEmoId){
		imgView1.setImageResource(ActionController.getEmoLike(getContext(), likedEmoId));
	}
}

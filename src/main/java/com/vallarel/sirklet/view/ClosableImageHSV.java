/*
 * Shows a horizontally scrolling row of thumbnails, one per photo name, each with a close button.
 * setPhoto copies the names into listPhoto and rebuilds the row. Each close click removes that
 * name from listPhoto and its view from the row, so getPhotoNamelist returns the names still
 * shown.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.ClosableImageView;

import java.util.ArrayList;

public class ClosableImageHSV extends HorizontalScrollView {
	private Context context;
	private LinearLayout layout;
	private ArrayList<String> listPhoto;
	public ClosableImageHSV(Context context) {
		super(context);
		this.context = context;
		setDefaultView();
	}
	public ClosableImageHSV(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setDefaultView();
	}
	public ClosableImageHSV(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		setDefaultView();
	}
	public void setDefaultView()
	{
		listPhoto = new ArrayList<String>();
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(layout);
	}
	public void setPhoto(SetupView setupView, ArrayList<String> photoName)
	{
		// Copying means later changes to the caller's list do not affect the row, and removals
		// made here do not reach the caller's list.
		listPhoto = new ArrayList<String>();
		for(int i=0;i<photoName.size(); i++)
			listPhoto.add(photoName.get(i));
		refreshView(setupView);
	}
	private void refreshView(SetupView setupView)
	{
		// Clears the old thumbnails so that calling setPhoto again does not stack a second set of
		// views.
		layout.removeAllViews();
		for(int i=0; i<listPhoto.size(); i++)
		{
			final ClosableImageView img = new ClosableImageView(context);
			img.setupView(setupView);
			img.setImageThumb(listPhoto.get(i),R.drawable.def_thumbnailloading);
			img.setCloseButtonVisibility(LinearLayout.VISIBLE);
			final String photoName = listPhoto.get(i);
			
			View.OnClickListener listener = new View.OnClickListener() {
				String photoname = photoName;
				@Override
				public void onClick(View v) {
					// remove(Object) drops the first equal name, so with duplicate names each
					// click removes one entry, whichever thumbnail was closed.
					listPhoto.remove(photoname);
					layout.removeView(img);
				}
			};
			img.setCloseOnClickListener(listener);
			layout.addView(img);
		}
	}
	public ArrayList<String> getPhotoNamelist()
	{
		return listPhoto;
	}
}

/*
 * A FrameLayout that wraps an inflated layout holding a picture view and a close button, and shows
 * either a photo or a sticker. The current name is kept in picName and its kind in TYPE.
 * deleteImage is the single removal path: the close button uses it, and so does code that replaces
 * an old image with a new one. A removal notifies the close listener, deletes the stored file only
 * for a photo, hides the frame and clears the name.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.type.Emoticon;
import com.vallarel.sirklet.view.ScalePicture;

public class ClosableImageView extends FrameLayout implements View.OnClickListener {

	private View view;
	private FrameLayout frameLayout;
	private ScalePicture imgView1;
	private ImageView imgView2;
	private String picName = "";
	private OnClickListener closeListener;
	public Context context;
	
	/**
	 * TYPE starts at 0, which matches neither constant, so a removal before any image is set
	 * deletes no file.
	 */
	private int TYPE_STICKER = 1;
	private int TYPE_FOTO = 2;
	private int TYPE = 0;

	public ClosableImageView(Context context) {
		super(context);
		this.context = context;
		setAttrs();
	}

	public ClosableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setAttrs();
	}

	public ClosableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setAttrs();
	}

	private void setAttrs() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.closable_imageview_layout, null,
				true);
        frameLayout = (FrameLayout) view
				.findViewById(R.id.frameLayout);
		imgView1 = (ScalePicture) view
				.findViewById(R.id.imageView1);
		imgView2 = (ImageView) view
				.findViewById(R.id.imageView2);

		imgView2.setOnClickListener(this);
		addView(view);
	}

	public void setupView(SetupView setupView) { setupView.closable_imageview_layout(view); }

	public void setImage(String pictureName, int defaultPicId, int width, int height) {
		if(picName != null) {
			// A non-empty new name first removes the previous image, which fires the close
			// listener and, for a photo, deletes its file; pictureName must not be null here.
			if (!pictureName.equalsIgnoreCase("")) deleteImage();
		}
		TYPE = TYPE_FOTO;
		picName = pictureName;

		imgView1.setImagePath(SirkletApplication.PATH_PICTURE, pictureName, defaultPicId);

		setVisibility(View.VISIBLE);
	}

	public void setImage(String pictureName, int defaultPicId) {
		setImage(pictureName, defaultPicId, SirkletApplication.SCREEN_WIDTH / 2, SirkletApplication.SCREEN_WIDTH / 2);
	}

	/**
	 * Unlike setImage, this neither removes the previous image nor changes TYPE, so a later close
	 * acts on whatever kind was set before.
	 */
	public void setImageThumb(String pictureName, int defaultPicId) {
		picName = pictureName;

		imgView1.setImagePath(SirkletApplication.PATH_PICTURE, pictureName, defaultPicId);
		setVisibility(View.VISIBLE);
	}

	public void setSticker(String stickerName, int defaultPicId) {
		if(picName != null) {
			 // A sticker always removes the previous image first, even when its own name is empty.
			 deleteImage();
		}
		TYPE = TYPE_STICKER;
		picName = stickerName;

		Emoticon.getSticker(context, imgView1, stickerName);
		setVisibility(View.VISIBLE);
	}

	/**
	 * Visibility goes to the inner frame only, so this outer layout's own visibility never changes
	 * through this method.
	 */
	@Override
	public void setVisibility(int visibility) {
		frameLayout.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(imgView2)) {
			// Once picName has been cleared, a further tap on the close button does nothing.
			if (!picName.equalsIgnoreCase("")) deleteImage();
		}
	}

	public void setCloseOnClickListener(OnClickListener listener) {
		closeListener = listener;
	}

	private void deleteImage() {
		// The listener runs before picName is cleared, so it can still read the old name through
		// getPictureName.
		if (closeListener != null) closeListener.onClick(this);

		if (TYPE == TYPE_FOTO) XImage.deleteImage(context, picName);

		setVisibility(View.GONE);
		picName = "";
	}

	public String getPictureName() {
		return picName;
	}

	public void setCloseButtonVisibility(int visibility) {
		imgView2.setVisibility(visibility);
	}

}

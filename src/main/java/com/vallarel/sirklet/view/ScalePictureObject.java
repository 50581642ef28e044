/*
 * Immutable value holding one load request's path, fallback resource id and flags;
 * ScalePicture.setImagePath builds it and its background task reads it.
 */
package com.vallarel.sirklet.view;

class ScalePictureObject {
	private String mImagePath;
	private int mDefImageResId;
	private boolean isScaleUp;
	private boolean isImageLoaded;
	
	public ScalePictureObject(String inImagePath, int inDefImageResId, boolean inIsScaleUp, boolean inIsImageLoaded) {
		this.mImagePath = inImagePath;
		this.mDefImageResId = inDefImageResId;
		this.isScaleUp = inIsScaleUp;
		this.isImageLoaded = inIsImageLoaded;
	}
	
	public String getImagePath() { return this.mImagePath; }
	public int getDefImageResId() { return this.mDefImageResId; }
	public boolean isScaleUp() { return this.isScaleUp; }
	public boolean isImageLoaded() { return this.isImageLoaded; }
}

/*
 * Callback that receives the saved image file name after cropping.
 */
package com.vallarel.sirklet.browseFile;

public interface IOnImageChosen {
	public void onImageChosen(int requestCode, int resultCode, String fileName);
}

/*
 * Callback that receives the stored file name after a copy.
 */
package com.vallarel.sirklet.browseFile;

public interface IOnFileChosen {
	public void onFileChosen(int requestCode, int resultCode, String fileName);
}

/*
 * Bundles a source path, a target save path and an image flag for one download.
 */
package com.vallarel.sirklet.controller.ctrl;

class SaveDownloadObject {
	public String oldLocation;
	public String saveLocation;
	public boolean isImage;
}

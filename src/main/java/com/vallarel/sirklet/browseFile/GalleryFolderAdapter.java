package com.vallarel.sirklet.browseFile;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the image files of one folder: explorer grid cells with a thumbnail each.
 */
class GalleryFolderAdapter extends FileAdapter {

	public GalleryFolderAdapter(Context context, ArrayList<File> files) {
		// With "/" as the current path no entry is taken for a parent folder.
		super(context, File.separator, files.toArray(new File[files.size()]), FileAdapter.MODE_GRID);
	}
}

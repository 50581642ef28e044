package com.vallarel.sirklet.browseFile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.comparator.CompositeFileComparator;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Top of the phone gallery: lists the folders on external storage that hold image files, newest
 * first. A tapped folder opens in Act_GalleryFolder, and the image chosen there is returned as this
 * activity's result.
 */
public class Act_GalleryTop extends Activity implements AdapterView.OnItemClickListener
{
	private GridView gv_child;
	private FileAdapter adp;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SetupView(this);
		view = getLayoutInflater().inflate(R.layout.galleryfolder_main, null);
		setContentView(view);

		ArrayList<File> folders = new ArrayList<File>();
		findImageFolders(Environment.getExternalStorageDirectory(), folders);
		File[] data = folders.toArray(new File[folders.size()]);
		data = FileUtility.sort(data, new CompositeFileComparator(LastModifiedFileComparator.LASTMODIFIED_REVERSE));

		// With "/" as the current path no entry is taken for a parent folder.
		adp = new FileAdapter(this, File.separator, data, FileAdapter.MODE_LIST);

		gv_child = (GridView)view.findViewById(R.id.gv_child);
		gv_child.setNumColumns(1);
		gv_child.setAdapter(adp);
		gv_child.setOnItemClickListener(this);
	}

	/**
	 * Adds dir when it holds an image file, then searches its sub-folders. Hidden folders (a name
	 * starting with ".") and unreadable ones are skipped.
	 */
	private void findImageFolders(File dir, ArrayList<File> folders) {
		File[] childs = dir.listFiles();
		if (childs == null) return;
		boolean hasImage = false;
		for (File child : childs) {
			if (child.isDirectory()) {
				if (!child.getName().startsWith(".")) findImageFolders(child, folders);
			} else if (!hasImage && FileUtility.isImageFile(child)) {
				hasImage = true;
				folders.add(dir);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.equals(gv_child)) {
			Intent intent = new Intent(this, Act_GalleryFolder.class);
			intent.setData(Uri.fromFile(adp.getItem(position)));
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen image's Uri goes back to the caller as it came from the folder.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}

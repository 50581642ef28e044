/*
 * Lists the image files of the directory given as the intent's data Uri in a grid, newest modified
 * first, and returns the tapped image's file Uri with RESULT_OK. FileUtility filters and sorts the
 * files once in onCreate, and GalleryFolderAdapter supplies the File behind each grid cell.
 */
package com.vallarel.sirklet.browseFile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.comparator.CompositeFileComparator;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class Act_GalleryFolder extends Activity implements 
	View.OnClickListener, AdapterView.OnItemClickListener
{
	//////////////////////////////////////////////////////
	//////////////////// DATA FIELD ////////////////////
	//////////////////////////////////////////////////////
	private GridView gv_child;
	private GalleryFolderAdapter adp;
	private View view;
	private Uri uri_dir;
	private File file_dir;
	
	//////////////////////////////////////////////////////
	//////////////////// SYSTEM EVENT ////////////////////
	//////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SetupView(this);
		view = getLayoutInflater().inflate(R.layout.galleryfolder_main, null);
		setContentView(view);

		uri_dir = getIntent().getData();
		// finish() does not end onCreate. With a null Uri, the getPath call below throws inside
		// the try, which is caught, so the grid is built with an empty list before the activity
		// closes.
		if (uri_dir == null) finish();
		ArrayList<File> data = new ArrayList<File>();
		
		try {
			file_dir = new File(uri_dir.getPath());
			
			File[] childs =  file_dir.listFiles();
			// If the Uri names something that is not a listable directory, childs is null, the
			// loop throws, and data stays empty through the catch.
			for (File child: childs){
				if (FileUtility.isImageFile(child)){
					data.add(child);
				}
			}
			// A single reversed last-modified comparator puts the newest image first.
			CompositeFileComparator comparator = new CompositeFileComparator(LastModifiedFileComparator.LASTMODIFIED_REVERSE);
			data = FileUtility.sort(data, comparator);
		} catch (Exception e){
			e.printStackTrace();
		}
		adp = new GalleryFolderAdapter(this, data);
		
		gv_child = (GridView)view.findViewById(R.id.gv_child);
		gv_child.setAdapter(adp);
		gv_child.setOnItemClickListener(this);
		
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.equals(gv_child)) {
			File chosen = adp.getItem(position);
			// The launching intent is returned with its data set to the chosen image's file Uri.
			Intent intent = getIntent();
			Uri uri = Uri.fromFile(chosen);
			intent.setData(uri);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}

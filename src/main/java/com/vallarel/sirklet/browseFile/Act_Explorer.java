/*
 * File picker activity that lists a directory in a grid and returns the chosen file's Uri as its
 * result. It starts at DEF_PATH, and open() both rebuilds the listing and, for a plain file,
 * finishes with RESULT_OK. Path and view mode survive recreation through the saved-state bundle,
 * while the sort settings are reset in onCreate. Options-menu items flip the sort field and order,
 * the view-mode button toggles list or grid, and back moves up one directory. Each of these
 * changes calls open(m_path) again to rebuild the adapter.
 */
package com.vallarel.sirklet.browseFile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.io.comparator.CompositeFileComparator;
import org.apache.commons.io.comparator.DirectoryFileComparator;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;

public class Act_Explorer extends Activity implements 
	View.OnClickListener, AdapterView.OnItemClickListener
{
	//////////////////////////////////////////////////////
	//////////////////// DATA FIELD ////////////////////
	//////////////////////////////////////////////////////
	private static final String KEY_PATH = "path";
	/**
	 * Bundle keys under which onSaveInstanceState stores m_path and m_viewMode for onCreate to
	 * read back.
	 */
	private static final String KEY_VIEW_MODE = "viewMode";

	private static final int SORT_ASCENDING = 1;
	private static final int SORT_DESCENDING = 2;
	private static final int SORTBY_NAME = 1;
	private static final int SORTBY_CREATEDDATE = 2;
	
	/**
	 * Prefix stripped before the path is shown, so "/./mnt" is displayed as "/mnt/".
	 */
	private static final String ROOT_PATH = "/.";
	private static final String DEF_PATH = "/./mnt";
	/**
	 * The date option sorts by last-modified time, through LastModifiedFileComparator in open().
	 */
	private int m_sortBy;
	private int m_sortOrder;
	private String m_path;
	/**
	 * 1 shows a single-column list and 2 an auto-fit grid; onClick flips between them.
	 */
	private int m_viewMode;
	
	private TextView tv_path;
	private TextView tv_maxFilesize;
	private ImageButton btn_viewMode;
	private GridView gv_child;
	private FileAdapter adp;
	private View view;
	private MenuItem om_sortBy;
	private MenuItem om_sortOrder;
	
	//////////////////////////////////////////////////////
	//////////////////// SYSTEM EVENT ////////////////////
	//////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SetupView(this);
		view = getLayoutInflater().inflate(R.layout.explorer_main, null);
		setContentView(view);
		
		if (savedInstanceState != null) {
			// A restored activity reopens the directory it last listed, falling back to DEF_PATH
			// and list mode when a key is absent.
			m_path = savedInstanceState.getString(KEY_PATH, DEF_PATH);
			m_viewMode = savedInstanceState.getInt(KEY_VIEW_MODE, 1);
		} else {
			m_path = DEF_PATH;
			m_viewMode = 1;
		}
		
		//default sort.
		m_sortBy = SORTBY_CREATEDDATE;
		// Sort choices are not saved in the bundle, so each recreation resets them to
		// newest-modified first.
		m_sortOrder = SORT_DESCENDING;
		
		tv_path = (TextView)view.findViewById(R.id.tv_path);
		
		btn_viewMode = (ImageButton)view.findViewById(R.id.btn_viewmode);
		btn_viewMode.setOnClickListener(this);
		
		gv_child = (GridView)view.findViewById(R.id.gv_child);
		
		tv_maxFilesize = (TextView)view.findViewById(R.id.tv_maxFile);
		// Only a label is set here; open() does no size check.
		tv_maxFilesize.setText(getText(R.string.maxFileSize) + " 7 MB");
		
		open(m_path);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_PATH, m_path);
		outState.putInt(KEY_VIEW_MODE, m_viewMode);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Each item is added once and then relabelled on every prepare so it offers the setting
		// not in use. For example, when sorting by name, the item reads "sort by mod date" and its
		// click switches to date.
		if (om_sortBy ==null)
			om_sortBy = menu.add(R.string.menuSortByModDate);
		if (m_sortBy == SORTBY_NAME){
			om_sortBy.setTitle(R.string.menuSortByModDate);
			om_sortBy.setOnMenuItemClickListener(
				new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
					m_sortBy = SORTBY_CREATEDDATE;
					open(m_path);
					// Returning false leaves the click to the normal menu handling after the sort
					// has changed and the list has been reopened.
					return false;
				}
			});
		} else {
			om_sortBy.setTitle(R.string.menuSortByName);
			om_sortBy.setOnMenuItemClickListener(
				new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
					m_sortBy = SORTBY_NAME;
					open(m_path);
					return false;
				}
			});
		}
		if (om_sortOrder == null)
			om_sortOrder = menu.add(R.string.menuSortDescending);
		if (m_sortOrder == SORT_ASCENDING){
			om_sortOrder.setTitle(R.string.menuSortDescending);
			om_sortOrder.setOnMenuItemClickListener(
				new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
					m_sortOrder = SORT_DESCENDING;
					open(m_path);
					return false;
				}
			});
		} else {
			om_sortOrder.setTitle(R.string.menuSortAscending);
			om_sortOrder.setOnMenuItemClickListener(
				new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
					m_sortOrder = SORT_ASCENDING;
					open(m_path);
					return false;
				}
			});
		}
		
		return true;
	}

	//////////////////////////////////////////////////////
	///////////////////// INTERFACE //////////////////////
	//////////////////////////////////////////////////////
	/**
	 * Lists a directory, or returns the chosen file as the activity result.
	 * @param filePath	path of the directory or file to open
	 */
	public void open(String filePath) {
		// View mode is applied before the listing is rebuilt, because the new FileAdapter also
		// gets m_viewMode.
		if (m_viewMode == 2) {
			gv_child.setNumColumns(GridView.AUTO_FIT);
			btn_viewMode.setImageResource(R.drawable.icon_viewlist);
		}else{
			gv_child.setNumColumns(1);
			btn_viewMode.setImageResource(R.drawable.icon_viewgrid);
		}
		
		CompositeFileComparator comparator = null;
		// Every combination puts directories ahead of files, then orders by case-insensitive name
		// or by last-modified time, ascending or reversed.
		if (m_sortBy==SORTBY_NAME && m_sortOrder==SORT_ASCENDING){
			comparator = new CompositeFileComparator(
					DirectoryFileComparator.DIRECTORY_COMPARATOR, 
					NameFileComparator.NAME_INSENSITIVE_COMPARATOR);
		}
		else if (m_sortBy==SORTBY_NAME && m_sortOrder==SORT_DESCENDING){
			comparator = new CompositeFileComparator(
					DirectoryFileComparator.DIRECTORY_COMPARATOR, 
					NameFileComparator.NAME_INSENSITIVE_REVERSE);
		}
		else if (m_sortBy==SORTBY_CREATEDDATE && m_sortOrder==SORT_ASCENDING){
			comparator = new CompositeFileComparator(
					DirectoryFileComparator.DIRECTORY_COMPARATOR, 
					LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
		}
		else if (m_sortBy==SORTBY_CREATEDDATE && m_sortOrder==SORT_DESCENDING){
			comparator = new CompositeFileComparator(
					DirectoryFileComparator.DIRECTORY_COMPARATOR, 
					LastModifiedFileComparator.LASTMODIFIED_REVERSE);
		}
		
		
		File file = new File(filePath);
		if (file.exists() ) {
			if (file.isDirectory()){
				File[] children = file.listFiles();
				// listFiles gives null for a directory that cannot be read, so an empty listing is
				// shown instead.
				if (children == null) children = new File[0];

				children = FileUtility.sort(children, comparator);
				
				// prepend the parent directory as the first entry
				if (!(filePath.equals(DEF_PATH))){
					// A parent entry is added only when the path has more than two "/" parts. For
					// "/./mnt/sdcard" the split gives four parts, so "/./mnt" becomes entry 0 and
					// the sorted children shift down by one. "/." gives two parts and gets no
					// parent entry.
					if (filePath.split("/").length>2) {
						File[] temp = Arrays.copyOf(children, children.length);
						children = new File[children.length+1];

						int lastSep = filePath.lastIndexOf("/");
						String pathUp = filePath.substring(0, lastSep);
						children[0] = new File(pathUp);

						for(int i = 1; i<children.length; i++)
							children[i] = temp[i - 1];
					}
				}
				
				adp = new FileAdapter(this, filePath, children, m_viewMode);
				gv_child.setAdapter(adp);
				gv_child.setOnItemClickListener(this);
				
				String path = filePath;
				// ROOT_PATH is two characters long, so substring(2) drops the "/." prefix before
				// display.
				if (path.startsWith(ROOT_PATH)) {
				    path = path.substring(2);
				}

				tv_path.setText(path+File.separator);
				// m_path changes only after a directory has been listed, so a path that does not
				// exist leaves the activity on its current directory.
				m_path = filePath;
			} else {
				file.canRead();
				// The launching intent is reused with its data replaced by the file Uri and
				// returned as the result.
				Intent intent = getIntent();
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	////////////////////////////////////////////////////
	/////////////////// EVENT LISTENER /////////////////
	////////////////////////////////////////////////////
	@Override
	public void onClick(View v) {
		// Switching mode only changes m_viewMode; open(m_path) then rebuilds the grid with the new
		// column count and adapter.
		if (v.equals(btn_viewMode)){
			if (m_viewMode == 1)
				m_viewMode = 2;
			else
				m_viewMode = 1;
			open(m_path);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.equals(gv_child)) {
			// The parent entry is an ordinary File, so tapping it goes through open() just like
			// any child directory.
			File chosen = adp.getItem(position);
			open(chosen.getAbsolutePath());
		}
	}
	
	//////////////////////////////////////////////////////
	/////////////////// SYSTEM OVERRIDE //////////////////
	//////////////////////////////////////////////////////
	@Override
	public void onBackPressed() {
		// Back leaves the activity at DEF_PATH or at a two-part path such as "/."; otherwise the
		// last segment is cut, so "/./mnt/sdcard" goes back to "/./mnt".
		if (m_path.equals(DEF_PATH) || m_path.split("/").length == 2) 
			super.onBackPressed();
		else {
			int lastSep = m_path.lastIndexOf("/");
			m_path = m_path.substring(0, lastSep);
			open(m_path);
		}
	}
}

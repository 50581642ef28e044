/*
 * Lists theme groups (Type 4 with DownloadStatus 2, 1 or 3) in SortNumber order through a
 * CursorLoader. Each return to the screen after the first restarts the loader, so the list is
 * re-queried.
 */
package com.vallarel.sirklet;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.ListView;

import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;

public class Sett_Theme_Act extends Act_LoggedOn implements
		LoaderManager.LoaderCallbacks<Cursor> {

	private ListView listView;
	private ThemeAdapter adapter;
	/**
	 * True until the first onResume, which skips a restart because initLoader in onCreate has
	 * already started the load.
	 */
	boolean isFirstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpPanelBar(this);
		view = getView(R.layout.setting_theme);

		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new ThemeAdapter(view.getContext(), R.layout.container_theme,
				null, new String[] {}, new int[] {}, 1, this);
		listView.setAdapter(adapter);
		// Id 460 must match the id that onResume passes to restartLoader.
		getSupportLoaderManager().initLoader(460, null, this);

		setContentView(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isFirstLoad) {
			getSupportLoaderManager().restartLoader(460, null, this);
		} else {
			isFirstLoad = false;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The placeholders bind in order: Type=4, then DownloadStatus 2, 1 or 3.
		CursorLoader cursorLoader = new CursorLoader(
				view.getContext(),
				new Tbl_EmoGroup().getUri(),
				null,
				"Type= ?  AND (DownloadStatus=? OR DownloadStatus=?OR DownloadStatus=?)",
				new String[] { "4", "2", "1", "3" },
				"SortNumber ASC");
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Detaches the cursor so the adapter holds no reference once the loader releases it.
		adapter.swapCursor(null);
	}
}

/*
 * Shows downloaded sticker groups (Type 1 with DownloadStatus 1 or 2) in EmoLocalSort order in a
 * drag-to-reorder list fed by a CursorLoader. The cursor delivered to onLoadFinished is kept so
 * that drop can rewrite EmoLocalSort through dba for every row between the drag start and end
 * positions.
 */
package com.vallarel.sirklet;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.view.TouchInterceptor;

public class Sett_Sticker_Act extends Act_LoggedOn implements
		LoaderManager.LoaderCallbacks<Cursor>, TouchInterceptor.DropListener {

	private TouchInterceptor touchInterceptor;
	private SettStickerAdapter adapter;
	private Cursor cursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		view = getView(R.layout.sett_sticker_act);

		touchInterceptor = (TouchInterceptor) view
				.findViewById(R.id.touchInterceptor);
		adapter = new SettStickerAdapter(view.getContext(),
				R.layout.sett_sticker_listitem, null, new String[] {},
				new int[] {}, 1, this);

		touchInterceptor.setAdapter(adapter);
		touchInterceptor.setDropListener(this);
		getSupportLoaderManager().initLoader(500, null, this);

		setContentView(view);
	}

	/**
	 * rearrange writes 1-based sort values derived from cursor positions, so it depends on this
	 * ORDER BY keeping the list order equal to EmoLocalSort order.
	 */
	private String getSql() {
		return "SELECT * FROM EmoGroup WHERE Type = 1 AND (DownloadStatus = 1 OR DownloadStatus = 2) ORDER BY EmoLocalSort ASC ";
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The raw SQL goes in as the selection and the table URI string as the only selection
		// argument to DBProvider.URI_SQL_QUERY.
		CursorLoader cursorLoader = new CursorLoader(view.getContext(),
				DBProvider.URI_SQL_QUERY, null, getSql(),
				new String[] { new Tbl_EmoGroup().getUri().toString() }, null);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor newCursor) {
		adapter.swapCursor(newCursor);
		cursor = newCursor;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
		cursor = null;
	}

	@Override
	public void drop(int from, int to) {
		if (from != to) {
			rearrange(from, to);
		}
	}

	private void rearrange(int from, int to) {
		int small;
		int big;
		if (from > to) {
			small = to;
			big = from;
		} else {
			small = from;
			big = to;
		}

		if (cursor != null) {
			// rewrite the 1-based local sort of every row between the two positions
			for (int i = small; i <= big; i++) {
				cursor.moveToPosition(i);
				boolean isNotify = false;
				// Only the last write notifies, so observers and the loader reload once after the
				// whole block is rewritten, not once per row.
				if (i == big) {
					isNotify = true;
				}
				EmoGroupModel egm = new EmoGroupModel();
				// Moving down, from=2 to=5: row 2 gets sort 6 and rows 3..5 get sorts 3..5, one
				// lower than before. Moving up, from=5 to=2: row 5 gets sort 3 and rows 2..4 get
				// sorts 4..6.
				if (i == from) {
					egm.EMO_LOCAL_SORT = to + 1;
				} else if (small == from) {
					egm.EMO_LOCAL_SORT = i - 1 + 1;
				} else {
					egm.EMO_LOCAL_SORT = i + 1 + 1;
				}
				int pkId = cursor.getInt(cursor.getColumnIndex("_id"));
				dba.update_byID(new Tbl_EmoGroup().getUri(), egm,
						new String[] { "EmoLocalSort" }, pkId,
						isNotify);
			}
		}
	}
}

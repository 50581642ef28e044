/*
 * Shows the pictures of one gallery in a grid, newest upload first, loaded by a CursorLoader that
 * sends raw SQL through DBProvider.URI_SQL_QUERY and hands the cursor to GlrPictureAdapter. The
 * galleryType extra sets the mode: with type 0, tapping opens a picture's detail screen and a
 * long-press menu for the owner's settled pictures offers edit, set as cover, move and remove,
 * while any other type makes a tap return the picture to the caller and close. Moving spans two
 * calls: the menu stores the picture id in toBeMovedPicId and starts a gallery chooser, and
 * onActivityResult uses that id and then clears it. On every stop the temporary outbox entries for
 * this gallery are deleted.
 */
package com.vallarel.sirklet;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Gallery;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.Glr_User;
import com.vallarel.sirklet.db.model.Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_Glr_User;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.view.Breadcrumb;
import com.vallarel.sirklet.view.OverscrollGridView;

public class Glr_PhotoList_Act extends Act_LoggedOn implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

	private OverscrollGridView overscrollGridView;

	private Breadcrumb glrBreadcrumb;
	private GlrPictureAdapter adapter;
	/**
	 * Row id in the Tbl_Glr_User table of the gallery being shown; it stays 0 when the intent has
	 * no extras, and the query then matches UserGalleryId = 0.
	 */
	private int localAlbumId;
	/**
	 * 0 is the owner's browsing mode with the add button, detail view and context menu; any other
	 * value turns a tap into returning a result, and 3 also requires a local thumbnail.
	 */
	private int type;
	private ImageButton btn_add;

	/**
	 * Picture waiting to be moved: set by the Move menu item, read and reset to 0 in
	 * onActivityResult, with 0 meaning none.
	 */
	int toBeMovedPicId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getView(R.layout.glr_photolist_act);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			localAlbumId = b.getInt("albumID");
			type = b.getInt("galleryType");

			Glr_User glrUser = dba.query_byID(Glr_User.class,
					(new Tbl_Glr_User()).getUri(), localAlbumId);

			if (glrUser != null && glrUser.NAME!=null){
				setTitle(glrUser.NAME);
			}
		}

		

		btn_add = (ImageButton) view.findViewById(R.id.btn_add);
		btn_add.setImageDrawable(sv.getThemeManager()
				.getDrawable("dicon_add_no_bg"));
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActionController.open_Glr_New_Photo_Act(view.getContext(),
						localAlbumId, 0);
			}
		});
		
		Glr_User gal = dba.query_byID(Glr_User.class,
				(new Tbl_Glr_User()).getUri(), localAlbumId);
		
		// The add button appears only when the gallery row exists, belongs to the logged-in
		// profile and the mode is 0; a missing row hides it.
		if(gal != null && gal.PID == ActionController.actionGetMyProfileID(Glr_PhotoList_Act.this) && type == 0){
			btn_add.setVisibility(View.VISIBLE);
		}else{
			btn_add.setVisibility(View.GONE);
		}
		
		sv.stylize(btn_add, ThemeManager.STYLE_IMGBTN.FLOAT);

		// The adapter starts with no cursor; rows arrive when the loader calls onLoadFinished.
		adapter = new GlrPictureAdapter(view.getContext(),
				R.layout.glr_photo_listitem, null, new String[] {},
				new int[] {}, CursorAdapter.FLAG_AUTO_REQUERY, this,
				localAlbumId, type);

		overscrollGridView  = (OverscrollGridView) view
				.findViewById(R.id.gv);

		overscrollGridView.setAdapter(adapter);

		overscrollGridView.setOnItemClickListener(this);

		// Registering the grid makes a long-press on an item call onCreateContextMenu.
		registerForContextMenu(overscrollGridView);

		// initLoader reuses an existing loader with this id, for example after a configuration
		// change, instead of querying again.
		getSupportLoaderManager().initLoader(480, null, this);

		setContentView(view);
	}

	/**
	 * Builds the query with aliased columns and the album id joined in as an int; for localAlbumId
	 * 12 the filter reads "UserGalleryId = 12 ORDER BY UploadDate DESC".
	 */
	private String getSql() {

		String sql = "SELECT _id AS _id," + "PictureFile AS PictureName,"
				+ "LikeCount AS LikeCount," + "CommentCount AS CommentCount,"
				+ "PostVisibility AS Visibility,"
				+ "PictWallframeStatus AS WFStatus,"
				+ "OutboxStatus AS OutboxStatus FROM "
				+ "UserPicture" + " WHERE "
				+ "UserGalleryId" + " = " + localAlbumId + " ORDER BY "
				+ "UploadDate" + " DESC";

		return sql;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// DBProvider.URI_SQL_QUERY receives the SQL as the selection and the picture table URI
		// string as its only selection argument.
		String[] dummy = new String[1];
		dummy[0] = (new Tbl_Glr_UserPicture()).getUri().toString();

		CursorLoader cursorLoader = new CursorLoader(view.getContext(),
				DBProvider.URI_SQL_QUERY, null, this.getSql(), dummy, null);

		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor leaves the old cursor open, because the LoaderManager owns and closes the
		// cursors it delivers.
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference before the loader closes its cursor.
		adapter.swapCursor(null);
	}

	@Override
	public void onStop() {
		super.onStop();

		Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(this,
				"GetPicturesInGallery", localAlbumId);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// The menu's row id is the _id column from getSql, which is the UserPicture row id.
		final int id = (int) ((AdapterView.AdapterContextMenuInfo) menuInfo).id;

		final Glr_UserPicture pic = dba.query_byID(Glr_UserPicture.class,
				(new Tbl_Glr_UserPicture()).getUri(), id);

		// Items are added only in mode 0, for an existing picture with outbox status 0 that the
		// current profile owns; otherwise the menu gets no items.
		if (type == 0 && pic != null
				&& pic.OUTBOX_STATUS == 0
				&& pic.PID == ActionController.actionGetMyProfileID(Glr_PhotoList_Act.this)) {

			MenuItem cm_edit = menu.add(getResources().getText(
					R.string.menuEditGlrPhoto));
			cm_edit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					ActionController.open_Glr_New_Photo_Act(Glr_PhotoList_Act.this, 
							1, id);
					return false;
				}
			});

			// Set as cover is offered only while the gallery row itself has OutboxStatus 0.
			if (!dba
					.query_isEmpty(
							(new Tbl_Glr_User()).getUri(),
							"OutboxStatus=? AND _id =?",
							new String[] { "0",
									"" + localAlbumId })) {
				MenuItem cm_setascover = menu.add(getResources().getText(
						R.string.menuSetAsCover));
				cm_setascover
						.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem item) {
								CtrlView_Gallery.setCoverGallery(
										Glr_PhotoList_Act.this, localAlbumId,
										id);
								return false;
							}
						});
			}

			MenuItem cm_move = menu.add(getResources().getText(
					R.string.menuMoveGlrPhoto));
			cm_move.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// The chooser answers later, so the picture id is kept in a field; Glr_Act is
					// opened for the picture owner's profile with galleryType 2 and request code
					// 1.
					toBeMovedPicId = id;
					Intent intent = new Intent(Glr_PhotoList_Act.this,
							Glr_Act.class);
					intent.putExtra("profileID", pic.PID);
					intent.putExtra("galleryType", 2);
					startActivityForResult(intent, 1);

					return false;
				}
			});

			MenuItem cm_remove = menu.add(getResources().getText(
					R.string.menuRemoveGlrPhoto));
			cm_remove
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							View.OnClickListener onOkClick = new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The photo is removed only when the dialog's confirm button
									// is pressed.
									CtrlView_Gallery.removePhoto(
											Glr_PhotoList_Act.this, id);
								}
							};
							// Declining just closes the dialog
							View.OnClickListener onTidakClick = new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							};

							DialogFragmentWarning dialogWarning = new DialogFragmentWarning();
							dialogWarning.show2Btn(
									getSupportFragmentManager(),
									getText(R.string.warning).toString(),
									getText(R.string.warningRemoveAlbum)
											.toString(), getText(R.string.ya)
											.toString(), onOkClick,
									getText(R.string.tidak).toString(),
									onTidakClick);

							return false;
						}
					});

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id is the cursor's _id for the tapped row, cast to int for the table lookup.
		int pictId = (int) id;

		if (!parent.equals(overscrollGridView)) {
			return;
		}

		Glr_UserPicture pic = dba.query_byID(Glr_UserPicture.class,
				(new Tbl_Glr_UserPicture()).getUri(), pictId);

		// In mode 0 the detail screen opens only for pictures with outbox status 0; other taps do
		// nothing.
		if (type == 0) {
			if (pic != null && pic.OUTBOX_STATUS == 0) {
				ActionController.open_Glr_PhotoDetail_Act(this,
						pictId, 1);
			}
		} else {

			if (pic != null) {
				// In mode 3 a picture whose thumbnail is not on the device only shows a toast, and
				// the screen stays open.
				if (type == 3 && !XImage.isThumbnailExist(pic.PICTURE_FILE)) {
					Toast.makeText(this, R.string.warningDownloadingPicture,
							Toast.LENGTH_SHORT).show();
				} else {
					Bundle bolo = new Bundle();
					bolo.putString("fileName", pic.PICTURE_FILE);
					bolo.putInt("glrPhotoLocalId", pictId);

					// Returns the file name and local picture id to the caller and closes this
					// screen.
					setResult(RESULT_OK,
							new Intent().setAction("inline-data").putExtras(
									bolo));
					finish();
				}
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 moves the picture, and only when both ids are non-zero. Any OK
		// result clears the pending id, while a cancelled chooser leaves it set until the next
		// Move overwrites it.
		if (resultCode == RESULT_OK) {
			Bundle b = data.getExtras();
			int targetAlbumId = b.getInt("");

			if (requestCode == 1 && targetAlbumId != 0 && toBeMovedPicId != 0) {
				CtrlView_Gallery.movePictureGallery(Glr_PhotoList_Act.this,
						toBeMovedPicId, targetAlbumId);
			}

			toBeMovedPicId = 0;
		}

	}
}

/*
 * Shows a profile's photo albums in a grid, loaded from the local database by a CursorLoader whose
 * cursors are swapped into GlrAdapter. The profile ID and gallery type from the intent decide
 * whether the add-album button and the rename/remove context menu are offered. The menu handlers
 * ask the adapter for the selected album's ID and statuses. When the photo-list activity returns a
 * picture, its file name and ID are relayed to this activity's caller and this activity closes.
 */
package com.vallarel.sirklet;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Gallery;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.tables.Tbl_Glr_User;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.view.OverscrollGridView;

public class Glr_Act extends Act_LoggedOn implements LoaderManager.LoaderCallbacks<Cursor>,MenuItem.OnMenuItemClickListener{
  
  public static final int GALLERY_TYPE_NORMAL        = 0;
  public static final int GALLERY_TYPE_FROM_STATUS   = 1;
  public static final int GALLERY_TYPE_MOVE_PHOTO    = 2;
  public static final int GALLERY_TYPE_FROM_WIZPER   = 3;
  
  private OverscrollGridView overscrollGridView;
  private GlrAdapter adapter;
  private ImageButton btn_add;
  
  private MenuItem menuRemove;
  private MenuItem menuRename;
  
  private int profileId;
  private int type;
  
  @Override
  public void onCreate(Bundle arg0) {
    super.onCreate(arg0);
    view = getLayoutInflater().inflate(R.layout.glr_act, null);
    
    // Get intent data
    Bundle extras = getIntent().getExtras();
    // Without extras, profileId and type stay 0, so type means GALLERY_TYPE_NORMAL.
    if (extras != null) {
      profileId= extras.getInt("profileID");
      type     = extras.getInt("galleryType");
    }
    
    overscrollGridView = (OverscrollGridView) view.findViewById(R.id.overscrollGridView);
    
    btn_add = (ImageButton) view.findViewById(R.id.btn_add);
    btn_add.setImageDrawable(sv.getThemeManager().getDrawable("dicon_add_no_bg"));
    btn_add.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActionController.open_DialogFragment_Glr_Album(getSupportFragmentManager(), 0);
      }
    });
    
    sv.stylize(btn_add, ThemeManager.STYLE_IMGBTN.FLOAT);
    
    // The add button shows only in the normal gallery of the signed-in user's own profile.
    if (profileId == ActionController.actionGetMyProfileID(this) && type == GALLERY_TYPE_NORMAL)
      btn_add.setVisibility(View.VISIBLE);
    else
      btn_add.setVisibility(View.GONE);
    
    // Adapter
    adapter = new GlrAdapter(
        view.getContext()
        ,0
        ,null
        ,new String[]{}
        ,new int[]{}
        ,android.support.v4.widget.CursorAdapter.FLAG_AUTO_REQUERY
        ,this
        ,profileId
        ,type
        );
    // The adapter starts with a null cursor and no column mappings; rows arrive through
    // onLoadFinished, and FLAG_AUTO_REQUERY makes it requery when the cursor's content changes.
    overscrollGridView.setAdapter(adapter);
    
    // Load UI from local database
    getSupportLoaderManager().initLoader(470, null, this);
    
    registerForContextMenu(overscrollGridView);
    
    setContentView(view);
  }
  
  private String getSql() {
    // The LEFT JOIN attaches each album's cover file and keeps albums without a cover, with a null
    // Picture. The int profileId is concatenated into the WHERE clause; the default album sorts
    // first, then the newest.
    String sql = 
      "SELECT " +
        "_id AS _id" +
        ", GalleryName AS AlbumName" +
        ", PictureCount AS Count" +
        ", IsDefault AS DefaultStatus" +
        ", OutboxStatus AS OutboxStatus" +
        ", tmp.cover AS Picture " +
      "FROM " +
        "UserGallery " +
      "LEFT JOIN " +
      "(SELECT _id AS picId, PictureFile AS cover " +
      " FROM UserPicture) AS tmp ON UserGallery.UserPictureIdCover = tmp.picId " +
      " WHERE PID = " + profileId +
      " ORDER BY " +
        "IsDefault DESC, GalleryCreateDate DESC";
    
    return sql;
  }
  
  
  
  @Override
  public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
    // The SQL goes in the selection slot and the album table URI as the only selection argument of
    // a query on DBProvider.URI_SQL_QUERY.
    String[] uri = {new Tbl_Glr_User().getUri().toString()};
    CursorLoader cursorLoader = new CursorLoader(
        view.getContext()
        ,DBProvider.URI_SQL_QUERY
        ,null
        ,getSql()
        ,uri
        ,null); 
    
    
    return cursorLoader;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
    // swapCursor does not close the old cursor; the loader owns and closes it.
    adapter.swapCursor(arg1);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> arg0) {
    adapter.swapCursor(null);
  }
  

  
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    // Rename and remove appear only in a normal gallery, for an album with outbox status 0 that is
    // not the default album; otherwise the menu stays empty.
    if (type == GALLERY_TYPE_NORMAL && v.equals(overscrollGridView) &&  adapter.getSelectedOutboxStatus()==0 && adapter.getSelectedDefaultStatus() == 0) {
      menuRename = menu.add(getResources().getText(R.string.renameAlbum));
      menuRename.setOnMenuItemClickListener(this);
      
      menuRemove = menu.add(getResources().getText(R.string.removeAlbum));
      menuRemove.setOnMenuItemClickListener(this);
    }
    
  }
  
  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Rename reuses the add-album dialog, given the selected album's local ID instead of 0.
    if (item.equals(menuRename)) {
      ActionController.open_DialogFragment_Glr_Album(getSupportFragmentManager(), adapter.getSelectedLocalAlbumId());
    } else if (item.equals(menuRemove)) {
      View.OnClickListener listener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CtrlView_Gallery.removeAlbum(Glr_Act.this, adapter.getSelectedLocalAlbumId());
        }
      };
      
      View.OnClickListener listener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Do nothing    
        }
      };
      
      DialogFragmentWarning dialogWarning = new DialogFragmentWarning();
      dialogWarning.show2Btn(getSupportFragmentManager()
          ,getText(R.string.warning).toString()
          ,getText(R.string.warningRemoveAlbum).toString()
          ,getText(R.string.ya).toString()
          ,listener1
          ,getText(R.string.tidak).toString()
          ,listener2);
    }
    // Returning false leaves the click unconsumed, so the menu's normal item handling still runs.
    return false;
  }
  
  @Override
  public void onStop() {
    super.onStop();
    
    // Deletes this profile's temporary outbox records for GetGalleries whenever the activity
    // stops.
    Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(this, "GetGalleries", profileId);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    
    // Only a successful photo-list result is relayed; the photo ID defaults to 0 when the extra is
    // missing.
    if (resultCode == RESULT_OK && requestCode == SirkletApplication.REQUEST_CODE_OPEN_GLR_PHOTOLIST_ACT) {
      Bundle extras = new Bundle();
      extras.putString("fileName", data.getStringExtra("fileName"));
      extras.putInt("glrPhotoLocalId", data.getIntExtra("glrPhotoLocalId", 0));
      setResult(RESULT_OK, new Intent().setAction("inline-data") .putExtras(extras));
      finish();
    }
  }
}

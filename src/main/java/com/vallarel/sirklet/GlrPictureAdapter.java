/*
 * Binds rows of a picture cursor to grid cells, one picture per cell, and triggers paged fetches
 * as the grid scrolls. The constructor decides once whether the album belongs to the signed-in
 * profile, and getView uses that for every row to show or hide the wallframe button. getView
 * positions the shared cursor, reads columns by the ALIAS_* names, and hands the row's picture ID
 * and wallframe status to a click listener that adds or removes that picture.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Gallery;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Glr_User;
import com.vallarel.sirklet.db.tables.Tbl_Glr_User;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.view.ScalePicture;

class GlrPictureAdapter extends SimpleCursorAdapter {
  
  /**
   * Column aliases the cursor must supply; getView looks each up with getColumnIndex, which
   * returns -1 for an alias the query lacks.
   */
  public static final String ALIAS_PICTURE_ID     = "_id";
  public static final String ALIAS_PICTURE_NAME   = "PictureName";
  public static final String ALIAS_VISIBILITY     = "Visibility";
  public static final String ALIAS_WF_STATUS      = "WFStatus";
  public static final String ALIAS_LIKE_COUNT     = "LikeCount";
  public static final String ALIAS_COMMENT_COUNT  = "CommentCount";
  public static final String ALIAS_OUTBOX_STATUS  = "OutboxStatus";
  
  private Cursor cursor;
  private Context context;
  private FragmentActivity act;
  private int albumId;
  private int type;
  
  /**
   * A fetch fires when position equals page*10 - column, so with column 5 the first fetch is at
   * position 5 (page 1), then 15 (page 2), then 25 (page 3).
   */
  int column = 5;
  int page = 1;
  
  private boolean isMyPic = false;
  
  private SetupView setupView;
  
  public GlrPictureAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, FragmentActivity act, int albumId,int type) {
    super(context, layout, c, from, to, flags);
    
    this.context = context;
    this.act = act;
    this.albumId = albumId;
    this.type = type;
    
    setupView = new SetupView(act);
    
    DBAccess dba = new DBAccess(context);
    Glr_User glr_User = dba.query_byID(Glr_User.class, new Tbl_Glr_User().getUri(), albumId);
    // Looks up the Glr_User row with ID albumId; isMyPic becomes true only when its PID matches
    // the signed-in profile, and a missing row leaves it false.
    if (glr_User != null && glr_User.PID == ActionController.actionGetMyProfileID(context))
      isMyPic = true;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    final ViewHolder holder;
    
    // A fresh cell is inflated and styled once; a recycled cell reuses the holder in its tag and
    // skips styling.
    if (convertView == null) {
      
      LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = vi.inflate(R.layout.glr_photo_listitem, null);
      
      holder = new ViewHolder();
      
      holder.roundedPhoto = (ScalePicture) view.findViewById(R.id.roundedPhoto);
      holder.imgFrameIt   = (ImageButton)  view.findViewById(R.id.imgFrameIt);
      holder.tvInfo       = (TextView)     view.findViewById(R.id.tvInfo);
      holder.progressBar  = (ProgressBar)  view.findViewById(R.id.progressBar); 

      view.setTag(holder);
      
      setupView.glr_photo_listitem(view);
      
    } else {
      holder = (ViewHolder)view.getTag();
    }
    
    // The cursor is shared by all rows, so it must be moved before any column is read.
    getCursor().moveToPosition(position);
    cursor = getCursor();
    
    holder.roundedPhoto.setImagePath(SirkletApplication.PATH_PICTURE, cursor.getString(cursor.getColumnIndex(ALIAS_PICTURE_NAME)), 0);
    int outboxStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_OUTBOX_STATUS));
    int visibility = cursor.getInt(cursor.getColumnIndex(ALIAS_VISIBILITY));
    int wfstatus = cursor.getInt(cursor.getColumnIndex(ALIAS_WF_STATUS));
    
    if(!isMyPic) { 
      holder.imgFrameIt.setVisibility(View.GONE);
    } else {
      // Only visibility 3 lets the owner toggle the wallframe; wfstatus 1 shows the active icon,
      // any other value the normal one, and other visibilities show a disabled button that ignores
      // clicks.
      if (visibility == 3) {
        if (wfstatus == 1) {
          holder.imgFrameIt.setImageDrawable(setupView.getDynamicIcon("dicon_wf_active"));
        } else {
          holder.imgFrameIt.setImageDrawable(setupView.getDynamicIcon("dicon_wf_normal"));
        }
        holder.imgFrameIt.setEnabled(true);
      } else {
        holder.imgFrameIt.setImageDrawable(setupView.getDynamicIcon("dicon_wf_disabled"));
        holder.imgFrameIt.setEnabled(false);
      }
    }
    
    ActionController.setRULikeNCommentCounterNVisibility(setupView, holder.tvInfo
        ,cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_COUNT))
        ,cursor.getInt(cursor.getColumnIndex(ALIAS_COMMENT_COUNT))
        ,visibility);
    
    // Outbox status 0 means the picture is not pending; otherwise the progress bar shows and the
    // listener is cleared so a recycled cell does not act on another row's picture.
    if (outboxStatus == 0) {
      holder.progressBar.setVisibility(View.GONE);
      holder.imgFrameIt.setOnClickListener(new View.OnClickListener() {
        // These initializers run when the listener is created, so they capture this row's ID and
        // status rather than reading the cursor at click time.
        final int localPictureId = cursor.getInt(cursor.getColumnIndex(ALIAS_PICTURE_ID));
        int wfStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_WF_STATUS));
        @Override
        public void onClick(View v) {
          if (wfStatus == 0) {
            CtrlView_Gallery.addPictureToWallframe(mContext, localPictureId);
          } else {
            CtrlView_Gallery.removePictureWallframe(mContext, localPictureId);
          }
        }
      });
    } else {
      holder.progressBar.setVisibility(View.VISIBLE);
      holder.imgFrameIt.setOnClickListener(null);
    }
    
    // Request the next page before the end of the list is reached
    if (position == page*10 - column) {
      CtrlView_Gallery.getPhotos(context, albumId, page);
      page++;
    }
    
    return view;
  }

  /**
   * Caches a cell's child views in its tag so recycled cells skip findViewById.
   */
  static class ViewHolder {
    ScalePicture roundedPhoto;
    ImageButton imgFrameIt;
    ProgressBar progressBar;
    TextView tvInfo;
  }

}

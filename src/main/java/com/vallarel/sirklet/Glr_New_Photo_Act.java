/*
 * Lets the user add a picture to an album, or edit the description and visibility of an existing
 * one, in a form with an emoticon-capable description field. Intent extras give the album and,
 * when photoID is nonzero, the picture being edited, whose stored file, text and visibility
 * prefill the form. A picture comes from the camera or phone gallery through ImageChooser. The
 * chooser's callback only records the file name, and onResume shows the file, asking first if an
 * image is already shown. Saving requires a picture; it then stores a new picture or updates the
 * existing one, and closes the activity.
 */
package com.vallarel.sirklet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallarel.sirklet.browseFile.IOnImageChosen;
import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Gallery;
import com.vallarel.sirklet.db.model.Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.dialog.DialogFragmentPhotoChooser;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.dialog.DialogOptionVisibility;
import com.vallarel.sirklet.support.ClosableImageView;
import com.vallarel.sirklet.support.TwoPaneEmoLayout;
import com.vallarel.sirklet.type.IOnVisibilityOptionDialogDismissListener;
import com.vallarel.sirklet.type.StickerListener;
import com.vallarel.sirklet.type.TwoPaneEmoActivity;
import com.vallarel.sirklet.view.EmoEditText;
import com.vallarel.sirklet.view.FragmentEmotion;

public class Glr_New_Photo_Act extends TwoPaneEmoActivity implements View.OnClickListener, StickerListener{
  
  private ImageChooser imgChooser;
  private TextView tvVisibility;
  private EmoEditText etDescription;

  private ImageButton imgAddPic;
  private ImageButton imgBtnVisibility;
  private ImageButton imgSave;
  private ImageButton imgEmo;
  
  private ClosableImageView closableImageView;
  
  private TwoPaneEmoLayout root;

  /**
   * Index into strVisibility and strVisibilityDrawable; it starts at 3 and is replaced by the
   * stored value when editing, or by the dialog's choice.
   */
  private int visibility = 3;
  private int localAlbumId;
  private int localPhotoId;

  private String[] strVisibility;
  private String[] strVisibilityDrawable;
  
  /**
   * Set with fileName by the chooser callback and consumed once in onResume.
   */
  private boolean isCheckImage;
  private String fileName;
  /**
   * Holds whichever warning was shown last, so the dismiss listeners close that one.
   */
  DialogFragmentWarning warning;
  
  @Override
  public void onCreate(Bundle arg0) {
    super.onCreate(arg0);
    ActionBarController.setUpActionBar(this);
    view = getView(R.layout.glr_new_photo_act);
  
    root = (TwoPaneEmoLayout)view.findViewById(R.id.root);
    
    // Get intent data
    Bundle extras = getIntent().getExtras();
    if (extras != null){
      localAlbumId= extras.getInt("albumID");
      localPhotoId= extras.getInt("photoID");
    }
    
    strVisibility = ActionController.getVisibilityArray(view.getContext());
    strVisibilityDrawable = ActionController.getVisibilityDrawableArray(view.getContext());
    
    etDescription        = (EmoEditText)view.findViewById(R.id.etDescription);
    imgAddPic            = (ImageButton)view.findViewById(R.id.imgAddPic);
    imgEmo               = (ImageButton)view.findViewById(R.id.imgEmo);
    closableImageView   = (ClosableImageView)view.findViewById(R.id.closableImageView);
    tvVisibility         = (TextView)view.findViewById(R.id.tvVisibility);
    imgBtnVisibility     = (ImageButton)view.findViewById(R.id.imgBtnVisibility);
    imgSave              = (ImageButton)view.findViewById(R.id.imgSave);
    tvVisibility         = (TextView)view.findViewById(R.id.tvVisibility);
    
    closableImageView.setVisibility(View.GONE); 
    
    imgAddPic.setOnClickListener(this);
    imgBtnVisibility.setOnClickListener(this);
    imgSave.setOnClickListener(this);
    
    closableImageView.setCloseButtonVisibility(View.GONE);
    
    // If edit photo, show picture and restore other attr
    if (localPhotoId != 0) {
      // In edit mode the add button is hidden, so the picture itself is not replaced; a missing
      // record leaves the form at its defaults.
      imgAddPic.setVisibility(View.GONE);
      
      Glr_UserPicture glr_userPicture = dba.query_byID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(), localPhotoId);
      
      if (glr_userPicture != null) {
        closableImageView.setImage(glr_userPicture.PICTURE_FILE, R.drawable.def_pp_male);
        
        etDescription.setText(glr_userPicture.PICTURE_DESCRIPTION);
        visibility = glr_userPicture.POST_VISIBILITY;
      }
    
    } else {
      imgAddPic.setVisibility(View.VISIBLE);
    }
    
    // With visibility 3, the icon named strVisibilityDrawable[3] and the label "* " +
    // strVisibility[3] are shown.
    imgBtnVisibility.setImageDrawable(sv.getDynamicIcon(strVisibilityDrawable[visibility]));
    tvVisibility.setText("* "+strVisibility[visibility]);
    
    super.registerViews(FragmentEmotion.MODE_WO_STICKER, this, root, etDescription, imgEmo);
    setContentView(view);
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // onActivityResult runs before onResume, and checkImage may show a DialogFragment, so the file
    // is applied only once the activity is resumed. Clearing the flag applies it just once.
    if (isCheckImage) {
      checkImage(fileName);
      isCheckImage = false;
    }
  }
  
  @Override
  public void onClick(View v) {
    if (v.equals(imgAddPic)) {
      // Each handler builds a fresh ImageChooser that saves to PATH_EXT_PICTURE with a thumbnail
      // in PATH_PICTURE; the camera handler passes 2 to chooseImage, and the phone-gallery handler
      // passes 1.
      DialogFragmentPhotoChooser dlg = new DialogFragmentPhotoChooser(1,2);
      dlg.setCameraOCl(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          
          IOnImageChosen onImgChoosenListener = new IOnImageChosen() {
            
            @Override
            public void onImageChosen(int requestCode, int resultCode, String fileName) {
              isCheckImage = true;
              Glr_New_Photo_Act.this.fileName = fileName;
            }
          };
          
          // A new chooser replaces any earlier one, so onActivityResult forwards results to the
          // latest request's chooser.
          imgChooser = new ImageChooser(Glr_New_Photo_Act.this);
          imgChooser.setPathImage(SirkletApplication.PATH_EXT_PICTURE);
          imgChooser.enableThumbnail(SirkletApplication.PATH_PICTURE, 300, 400);
          imgChooser.chooseImage(Sirklet_Main.getFileName(view.getContext()), 2, onImgChoosenListener);
          
        }
      });
      
      dlg.setGalleryPhoneOCl(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          
          IOnImageChosen onImgChoosenListener = new IOnImageChosen() {
            
            @Override
            public void onImageChosen(int requestCode, int resultCode, String fileName) {
              isCheckImage = true;
              Glr_New_Photo_Act.this.fileName = fileName;
            }
          };
          
          imgChooser = new ImageChooser(Glr_New_Photo_Act.this);
          imgChooser.setPathImage(SirkletApplication.PATH_EXT_PICTURE);
          imgChooser.enableThumbnail(SirkletApplication.PATH_PICTURE, 300, 400);
          imgChooser.chooseImage(Sirklet_Main.getFileName(view.getContext()), 1, onImgChoosenListener);
          
        }
      });
      
      dlg.show(getSupportFragmentManager(), "");

      
    } else if (v.equals(imgBtnVisibility) ) {
      IOnVisibilityOptionDialogDismissListener listener = new IOnVisibilityOptionDialogDismissListener(){
        @Override
        public void onDismissListener(int selectedIndex) {
          // The chosen index updates the label and icon at once and is the value that save stores.
          visibility = selectedIndex;
          tvVisibility.setText("* "+ strVisibility[visibility]);
          imgBtnVisibility.setImageDrawable(sv.getDynamicIcon(strVisibilityDrawable[visibility]));
        }
      };
      
      DialogOptionVisibility dialog = new DialogOptionVisibility();
      dialog.setAttr(this, visibility, strVisibility, strVisibilityDrawable, listener);
      dialog.setVisibility(0, View.GONE);
      dialog.show(getSupportFragmentManager(), "");
    } else if (v.equals(imgSave)) {
      // An empty picture name means no image is shown yet, so saving is blocked with a warning.
      if (closableImageView.getPictureName().equalsIgnoreCase("")) {
        warning = new DialogFragmentWarning();
        warning.show1Btn(getSupportFragmentManager()
            ,getText(R.string.warning).toString()
            ,getText(R.string.warningInsertFoto).toString()
            ,getText(R.string.kembali).toString()
            ,new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                warning.dismiss();
              }
            });
      } else {           
        // A new picture is saved with its file name, while an edit sends only the description and
        // visibility for the existing photo ID; both close the activity.
        if (localPhotoId == 0) {
          CtrlView_Gallery.savePictureInAlbum(
              this
              ,localAlbumId
              ,etDescription.getText().toString()
              ,closableImageView.getPictureName()
              ,visibility);
          finish();
          
        } else { // If edit photo, update the photo data
          CtrlView_Gallery.editPictureInAlbum(
              this
              ,localPhotoId
              ,etDescription.getText().toString()
              ,visibility);
          finish();
        }
      }
    } 
  }

  @Override
  public void onChosenSticker(String stickerCode) {
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
    super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

    // imgChooser stays null until the user picks the camera or the phone gallery, so earlier
    // results are dropped, as are results that are not RESULT_OK.
    if (resultCode == RESULT_OK) {
      if (imgChooser != null) {
        imgChooser.onActivityResult(requestCode, resultCode, imageReturnedIntent);
      }
    }
  }
  
  private void checkImage(String name) {
    // If an image is already shown, the new one replaces it only when the user confirms; with no
    // image, it is shown at once.
    if (!closableImageView.getPictureName().equalsIgnoreCase("")) {
      View.OnClickListener listener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          closableImageView.setImage(name, R.drawable.def_pp_male);
        }
      };
      
      View.OnClickListener listener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          warning.dismiss();
        }
      };
      
      warning = new DialogFragmentWarning();
      warning.show2Btn(getSupportFragmentManager()
          ,getText(R.string.warning).toString()
          ,getText(R.string.warningReplaceImage).toString()
          ,getText(R.string.ya).toString()
          ,listener1
          ,getText(R.string.tidak).toString()
          ,listener2);
    } else {
      closableImageView.setImage(name, R.drawable.def_pp_male);
    }
  }
}

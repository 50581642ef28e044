/*
 * Body for a gallery image snap. It reads a picture name and a gallery id from the extras and
 * shows the picture in a ScalePicture that opens a full viewer on tap. On send it returns the name
 * with type 3 and the selected duration and expiry. When the picture isn't stored locally yet,
 * refreshImage starts a download by gallery id while a loading placeholder is shown. A flag
 * checked in onResume can show a warning that lists the supported image formats.
 */
package com.vallarel.sirklet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.view.ScalePicture;

public class Chat_Snap_New_Detail_Image_Act extends Chat_Snap_New_Detail {

    private ImageChooser imgChooser;

    private String img_name;
    private ScalePicture scalePicture;
    private int galleryPhotoId;
    private boolean isShowDialogWarningImage = false;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        view = getLayoutInflater().inflate(R.layout.chat_snap_new_detail_image, lyt_content);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            img_name = extras.getString("URL");
            // getInt gives 0 when "refID" is absent; refreshImage downloads by this id.
            galleryPhotoId = extras.getInt("refID");
        }

        scalePicture = (ScalePicture) view.findViewById(R.id.scalePicture);
        scalePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionController.open_ViewPhoto(view.getContext(), img_name, 0, "", 0);
            }
        });
        refreshImage();

        ic_snap.setImageDrawable(sv.getDynamicIcon("dicon_gallery"));
        tv_title.setText(R.string.wizper_type_gallery);
	}

    private void refreshImage() {
        // Both branches point the view at the same path with a loading drawable; only a missing
        // file also triggers downloadFile.
        if (XImage.isPictureExist(img_name)) {
            scalePicture.setImagePath(SirkletApplication.PATH_PICTURE, img_name, R.drawable.def_thumbnailloading);
        } else {
            scalePicture.setImagePath(SirkletApplication.PATH_PICTURE, img_name, R.drawable.def_thumbnailloading);
            CtrlView_Security.downloadFile(view.getContext(), galleryPhotoId, 4, "SavePictureGallery");
        }
    }

    @Override
    protected View.OnClickListener getSendListener() {
		View.OnClickListener ocl = new View.OnClickListener() {
			@Override public void onClick(View v) {

				boolean isSuccess = false;

                String sendText = "";
                String fileName = "";
                int duration    = selectedDuration;
                // Same conversion as the other snap types: 1.5 times 60 truncates to 90.
                int exp         = (int) (selectedExp*60);

				if (duration == 0) {
					Toast.makeText(view.getContext(), getText(R.string.warningSelectDuration), Toast.LENGTH_SHORT).show();
				} else {
					isSuccess = true;
					fileName = img_name;
				}

				if (isSuccess) {
					Bundle extras = new Bundle();
					extras.putString("Text", sendText);
					extras.putString("Filename", fileName);
					extras.putInt("Type", 3);
					extras.putInt("Duration", duration);
					extras.putInt("Expired", exp);
					setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(extras));
					finish();
				}
			}
		};
		return ocl;
	}

    private boolean isSupportedImageFormat(String fileName) {
        boolean result = false;
        // Compares the text after the last dot without regard to case, so "photo.JPG" matches a
        // "jpg" entry. A name made only of dots splits into an empty array, which the length check
        // turns into false.
        String arr[] = fileName.split("\\.");
        if (arr.length>0) {
            String ext = arr[arr.length-1];

            for(int i=0; i<SirkletApplication.FORMAT_IMAGE.length; i++){
                if (SirkletApplication.FORMAT_IMAGE[i].equalsIgnoreCase(ext)){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onResume(){
		super.onResume();
		if (isShowDialogWarningImage) {
			showDialogWarningFormatImage();
			// Cleared after showing, so later resumes don't repeat the dialog.
			isShowDialogWarningImage = false;
		}
	}

    private void showDialogWarningFormatImage() {
		View.OnClickListener ok =  new View.OnClickListener() {
			public void onClick(View v) {
			}
		};
		warning = new DialogFragmentWarning();
		// The message appends FORMAT_IMAGE_STR on a new line; the single button is labelled with
		// the batal string, and its listener has an empty body.
		warning.show1Btn(getSupportFragmentManager(), getText(R.string.warning).toString(), getText(R.string.warningSupportedImageFormat).toString() + "\n" + SirkletApplication.FORMAT_IMAGE_STR, getText(R.string.batal).toString(), ok);
	}
}

/*
 * Gets an image from the camera or the in-app gallery, passes it to the NewCropImage cropper, then
 * scales the cropped image and saves it as a JPEG in pathFull, with an optional thumbnail copy.
 * chooseImage sets the file name, mode and listener, then starts the camera, the gallery activity,
 * or a dialog that offers both. The host activity must forward onActivityResult here. A camera or
 * gallery result starts the cropper, and the crop result is decoded, resized and saved before
 * IOnImageChosen is called. The setters are read during these steps, so they must run before
 * chooseImage.
 */
package com.vallarel.sirklet.browseFile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.cropimage.NewCropImage;
import com.vallarel.sirklet.support.DecodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ImageChooser {
	public static final int MODE_GALLERY = 1;
	public static final int MODE_CAMERA = 2;
	public static final int MODE_CAMERA_GALLERY = 3;

	/**
	 * Source image: the camera output file, or the URI returned by the gallery; its path becomes
	 * the cropper's input.
	 */
	private Uri mImageCaptureUri;
	/**
	 * Set to pathFull/fileName in chooseImage; it is given to the cropper as the save path and
	 * later decoded and overwritten with the resized JPEG.
	 */
	private Uri mImageSaveUri;

	public IOnImageChosen oic;
	private int mode;
	private boolean isForceAspectRatio = false;
	/**
	 * The default largest size is 960x960; setImageSize takes the height first and then the width.
	 */
	private int f_height = 960;
	private int f_width = 960;
	/**
	 * Thumbnail size and aspect values are read only after enableThumbnail or
	 * setCropperAspectRatio has turned on their flag.
	 */
	private int t_height;
	private int t_width;
	private float aspectW;
	private float aspectH;

	private String pathFull = SirkletApplication.PATH_EXT_PICTURE;
	private String pathThumbnail;
	private boolean isCreateThumbnail = false;

	private final FragmentActivity fragAct;
	private String fileName;

	public ImageChooser(FragmentActivity inAct) {
		this.fragAct = inAct;
	}

	public void setPathImage(String inPathImage) {
		this.pathFull = inPathImage;
	}

	public void setImageSize(int inHeight, int inWidth) {
		this.f_height = inHeight;
		this.f_width = inWidth;
	}

	public void enableThumbnail(String inPathThumbnail, int inHeight, int inWidth) {
		isCreateThumbnail = true;
		this.pathThumbnail = inPathThumbnail;
		this.t_height = inHeight;
		this.t_width = inWidth;
	}

	public void chooseImage(String inFileName, int inMode, IOnImageChosen inLst) {
		// The name with its extension is used for the saved file, for the thumbnail, and as the
		// value given to the listener.
		this.fileName = inFileName + "." + SirkletApplication.CAPTURE_EXTENSION;
		this.mode = inMode;
		oic = inLst;

		mImageSaveUri = Uri.fromFile(new File(pathFull, fileName));

		// Only the combined mode shows a picker dialog; a mode outside 1 to 3 starts nothing.
		if (mode == MODE_CAMERA_GALLERY) {
			final String str_camera = fragAct.getText(R.string.kamera).toString();
			final String str_galeri = fragAct.getText(R.string.galeri).toString();
			final ArrayList<String> items = new ArrayList<String>();

			if (mode == MODE_CAMERA || mode == MODE_CAMERA_GALLERY) {
				items.add(str_camera);
			}

			if (mode == MODE_GALLERY || mode == MODE_CAMERA_GALLERY) {
				items.add(str_galeri);
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(fragAct, android.R.layout.select_dialog_item, items);
			AlertDialog.Builder builder = new AlertDialog.Builder(fragAct);
			builder.setTitle(fragAct.getText(R.string.pilihGambar));
			builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					// The choice is matched by its label, and the list was built from the same two
					// strings.
					if (items.get(item).equalsIgnoreCase(str_camera)) {
						startCameraIntent();
					} else if (items.get(item).equalsIgnoreCase(str_galeri)) {
						startFileIntent();
					}
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		} else if (mode == MODE_CAMERA) {
			startCameraIntent();
		} else if (mode == MODE_GALLERY) {
			startFileIntent();
		}
	}

	private void startCameraIntent() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The current time in milliseconds makes the capture name unique; EXTRA_OUTPUT tells the
		// camera to write the full image to that file in external DCIM.
		String capFileName = "cap_" + String.valueOf(System.currentTimeMillis()) + "." + SirkletApplication.CAPTURE_EXTENSION;
		mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM, capFileName));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		intent.putExtra("return-data", true);
		try {
			fragAct.startActivityForResult(intent, SirkletApplication.REQUEST_CODE_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void startFileIntent() {
		Intent intent = new Intent(fragAct, Act_GalleryTop.class);
		fragAct.startActivityForResult(intent, SirkletApplication.REQUEST_CODE_GALLERY);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SirkletApplication.REQUEST_CODE_CAMERA:
				if (resultCode == Activity.RESULT_OK) {
					Intent intent = new Intent(fragAct, NewCropImage.class);
					// The cropper receives the source as "image-path" and the destination as
					// "imageSave-path"; the aspect extras are added only after
					// setCropperAspectRatio.
					intent.putExtra("image-path", mImageCaptureUri.getPath());
					intent.putExtra("imageSave-path", mImageSaveUri.getPath());
					if (isForceAspectRatio) {
						intent.putExtra("aspectX", aspectW);
						intent.putExtra("aspectY", aspectH);
					}
					fragAct.startActivityForResult(intent, SirkletApplication.REQUEST_CODE_CROP);
				}
				break;
			case SirkletApplication.REQUEST_CODE_GALLERY:
				if (data != null && resultCode == Activity.RESULT_OK) {
					mImageCaptureUri = data.getData();
					Cursor cursor = fragAct.getContentResolver().query(data.getData(), null, null, null, null);

					String filename;
					// The MediaStore DATA column gives a file path. When the provider returns no
					// row or no DATA column, the URI's own path is used instead.
					if (cursor != null && cursor.moveToFirst()
							&& cursor.getColumnIndex(MediaStore.Images.Media.DATA) != -1) {
						filename = String.valueOf(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
					} else {
						filename = mImageCaptureUri.getPath().replace("file://", "");
					}
					Intent intent = new Intent(fragAct, NewCropImage.class);
					intent.putExtra("image-path", filename);
					intent.putExtra("imageSave-path", mImageSaveUri.getPath());
					if (isForceAspectRatio) {
						intent.putExtra("aspectX", aspectW);
						intent.putExtra("aspectY", aspectH);
					}
					fragAct.startActivityForResult(intent, SirkletApplication.REQUEST_CODE_CROP);
				}
				break;
			case SirkletApplication.REQUEST_CODE_CROP:
				if (resultCode == Activity.RESULT_OK) {
					// The decode is limited to f_width by f_height. A null result skips saving,
					// but the listener below is still called with fileName.
					Bitmap cropResult = DecodeUtils.decode(fragAct, mImageSaveUri, f_width, f_height);
					if (cropResult != null) {
						saveBitmapToPath(cropResult, mImageSaveUri.getPath(), f_width, f_height);

						if (isCreateThumbnail) {
							// The thumbnail is made from the same decoded bitmap, under the same
							// file name in pathThumbnail, and fitted to t_width by t_height.
							saveBitmapToPath(cropResult, Uri.fromFile(new File(pathThumbnail, fileName)).getPath(), t_width,
									t_height);
						}
					}
					oic.onImageChosen(requestCode, resultCode, fileName);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Writes a quality-100 JPEG and returns what compress returns; any exception, such as a
	 * missing directory, is printed and gives false.
	 */
	public static boolean saveBitmapToPath(Bitmap inBmp, String filePath, int w, int h) {
		FileOutputStream out;
		boolean r = false;
		try {
			out = new FileOutputStream(filePath);
			r = forceMaxDimension(inBmp, w, h).compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * Fits the bitmap inside the box and keeps its proportions. A bitmap that already fits is
	 * returned as the same object and is not enlarged.
	 */
	public static Bitmap forceMaxDimension(Bitmap inBmp, int maxWidth, int maxHeight) {
		Bitmap r = inBmp;
		int w = inBmp.getWidth(), h = inBmp.getHeight();

		if (w > maxWidth || h > maxHeight) {
			double ratio_in = (double) w / (double) h;
			double ratio_out = (double) maxWidth / (double) maxHeight;
			double scale = 1;

			// For 4000x3000 into 960x960 the ratio is 1.33, which is at least 1, so the scale is
			// 0.24 and the result is 960x720; 3000x4000 uses the height instead and gives 720x960.
			// The int casts truncate.
			if (ratio_in >= ratio_out) {
				// scale berdasarkan lebar
				scale = (double) maxWidth / w;
			} else if (ratio_in < ratio_out) {
				// scale berdasarkan tinggi
				scale = (double) maxHeight / h;
			}
			r = Bitmap.createScaledBitmap(inBmp, (int) (scale * w), (int) (scale * h), false);
		}
		return r;
	}

	/**
	 * Stays on for this instance once called, and affects only cropper intents built after the
	 * call.
	 */
	public void setCropperAspectRatio(float inRatioW, float inRatioH) {
		isForceAspectRatio = true;
		this.aspectW = inRatioW;
		this.aspectH = inRatioH;
	}
}

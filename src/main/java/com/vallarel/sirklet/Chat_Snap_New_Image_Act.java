/*
 * Shows a stored picture in a scalable view with an editable caption, then sends it back to the
 * calling screen. On send, it captures either the picture alone or the whole canvas, depending on
 * whether a caption was typed. It saves that bitmap under one generated name in a full-size folder
 * and a thumbnail folder, and returns the name, caption and reference id. refreshImage decides
 * whether the picture is ready: if it is not, it starts a download and disables the caption and
 * send button. A later result from onActivityResult supplies a new name and id and calls
 * refreshImage again.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.view.ScalePicture;

import java.io.File;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Chat_Snap_New_Image_Act extends Act_LoggedOn {
	// INSTANCES
	private ViewGroup lyt_header;
	private ImageButton btn_close;
	private ImageButton btn_action;
	private ImageView ic_snap;
	private TextView tv_title;
	private ImageView divider;
	private ViewGroup canvas;
	private ScalePicture scalePicture;
	private EditText scalePictureText;
	
	// VARIABLES
	private String img_name;
	private int imgSrc;
	private ImageChooser imgChooser;
	private int refId;
	
	/**
	 * Keys of the extras placed in the returned result; IMAGE_NAME and IMAGE_REF_ID are also read
	 * back from request code 21.
	 */
	public static final String IMAGE_NAME = "ImageName";
	public static final String IMAGE_DESCRIPTION = "ImageDescription";
	public static final String IMAGE_REF_ID = "ImageRefId";
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		
		/* ************************************************************
		 * INISIALISASI ACTION BAR
		 * ************************************************************
		 */
		view = getLayoutInflater().inflate(R.layout.chat_snap_new_image_act, null);
		
		lyt_header = (ViewGroup)view.findViewById(R.id.lyt_header);
		sv.stylize(lyt_header, ThemeManager.STYLE_VG.HEADER);
		
		btn_close = (ImageButton)view.findViewById(R.id.btn_close);
		btn_close.setImageDrawable(sv.getThemeManager().getDrawable("dicon_pf_close"));
		sv.stylize(btn_close, ThemeManager.STYLE_IMGBTN.PLAIN);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_action = (ImageButton)view.findViewById(R.id.btn_action);
		sv.stylize(btn_action, ThemeManager.STYLE_IMGBTN.ACCENT);
		btn_action.setImageDrawable(sv.getDynamicIcon("dicon_kirim"));
		
		ic_snap = (ImageView)view.findViewById(R.id.ic_snap);
		ic_snap.setImageDrawable(sv.getDynamicIcon("dicon_gallery"));
		
		tv_title = (TextView)view.findViewById(R.id.tv_title);
		tv_title.setText(R.string.wizper_type_gallery);
		sv.stylize(tv_title, ThemeManager.STYLE_TV.DARK_P);
		
		divider = (ImageView)view.findViewById(R.id.divider);
		sv.stylize(divider, ThemeManager.STYLE_IMG.DIVIDER);
		
		canvas = (ViewGroup)view.findViewById(R.id.canvas);
		
		scalePicture = (ScalePicture) view.findViewById(R.id.scalePicture);
		scalePictureText = (EditText)view.findViewById(R.id.scalePictureText);

		setContentView(view);
		
		/* ************************************************************
		 * GET INTENT EXTRAS
		 * ************************************************************
		 */
		Bundle bundle = getIntent().getExtras();
		// Without extras, img_name stays null and refId and imgSrc stay 0, so refreshImage then
		// works on a null name.
		if(bundle != null){
			img_name = bundle.getString("URL");
			refId = bundle.getInt("refID");
			imgSrc = bundle.getInt("imageSrc");
		}
		// Must run after the views are bound, since refreshImage enables or disables
		// scalePicture's caption and btn_action.
		refreshImage();
		btn_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vv) {
				Bitmap bmp;
				// With an empty caption only the picture view is rendered to a bitmap; otherwise
				// the enclosing canvas group is captured instead.
				if(scalePictureText.getText().toString().equals("")){
					scalePicture.setDrawingCacheEnabled(true);
					bmp = scalePicture.getDrawingCache();
				}
				else{
					canvas.setDrawingCacheEnabled(true);
					bmp = canvas.getDrawingCache();
				}
				String path_full = SirkletApplication.PATH_EXT_PICTURE;
				String path_thumb = SirkletApplication.PATH_PICTURE;
				// The same file name is used in both folders, so the full image and its thumbnail
				// pair up by name.
				String filename = Sirklet_Main.getFileName(view.getContext())+"."+SirkletApplication.CAPTURE_EXTENSION;
				
				// The two saves differ only in folder and the size limits passed: 960 by 960 for
				// the full copy, 300 by 400 for the thumbnail.
				ImageChooser.saveBitmapToPath(bmp, path_full+File.separator+filename, 960, 960);
				ImageChooser.saveBitmapToPath(bmp, path_thumb+File.separator+filename, 300, 400);
				
				Bundle b = new Bundle();
				b.putString(IMAGE_NAME,filename);
				b.putString(IMAGE_DESCRIPTION,scalePictureText.getText().toString());
				b.putInt(IMAGE_REF_ID, refId);
				// The caller receives RESULT_OK with action "inline-data" and the three extras set
				// above.
				setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(b));
				finish();
			}
		});
	}
	
	private void refreshImage(){
		// Both branches show the picture path with a loading placeholder. Only when the file is
		// missing is a download requested for refId, and input stays disabled until a result calls
		// this again.
		if(XImage.isPictureExist(img_name)){
			scalePicture.setImagePath(SirkletApplication.PATH_PICTURE, img_name, R.drawable.def_thumbnailloading);
			scalePictureText.setEnabled(true);
			btn_action.setEnabled(true);
			
		} else {
			scalePicture.setImagePath(SirkletApplication.PATH_PICTURE, img_name, R.drawable.def_thumbnailloading);
			CtrlView_Security.downloadFile(view.getContext(), refId, 4, "SavePictureGallery");
			
			scalePictureText.setEnabled(false);
			btn_action.setEnabled(false);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		if(resultCode == RESULT_OK){
			// Codes 1 to 3 are handed to imgChooser only when one has been set.
			if(requestCode == 1 || requestCode == 2 || requestCode == 3){
				if(imgChooser != null){
					imgChooser.onActivityResult(requestCode, resultCode, imageReturnedIntent);
				}
			}
			else if(requestCode == 14){
				// Code 14 carries the name under "fileName" and the id under "glrPhotoLocalId",
				// unlike code 21, which uses this class's own keys.
				Bundle b = imageReturnedIntent.getExtras();
				String filename = b.getString("fileName");
				refId = b.getInt("glrPhotoLocalId");
				img_name = filename;
				refreshImage();
			}
			else if(requestCode == 21){
				img_name = imageReturnedIntent.getStringExtra(IMAGE_NAME);
				refId = imageReturnedIntent.getIntExtra(IMAGE_REF_ID, 0);
				refreshImage();
			}
		}
	}
}

/*
 * Shows a picture full-screen and zoomable, or shows the copy under PATH_PICTURE while the full
 * image is fetched. onCreate reads the image name, type, server function and reference id from the
 * intent extras. It then tries to decode the image from PATH_EXT_PICTURE. If that gives no bitmap,
 * it shows the other copy with a progress bar, starts a file observer and requests a download. The
 * observer's listener swaps in the downloaded image and enables the save button, which copies the
 * image to a gallery folder. onStop stops the observer.
 */
package com.vallarel.sirklet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.core.connection.http.HttpDownload_Service;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.support.DecodeUtils;
import com.vallarel.sirklet.support.FullImageFileObserver;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.type.DownloadFullImageListener;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class Act_ViewPhoto extends Act_LoggedOn{
	
	private FullImageFileObserver imageFileObserver;
	private ImageViewTouch image;
	private Button button;
	private ProgressBar progressBar;
	private TextView text;
	private ImageView imageView;
	private String img_name;
	private int refId;
	/**
	 * Set to -1 when the extra is absent, so the listener does nothing; 8 selects the wallpaper
	 * path.
	 */
	private int type;
	/**
	 * Chooses which download request is sent; null or empty sends none.
	 */
	private String serverFunction;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		ActionBarController.setUpTheme(this);
		view = this.getView(R.layout.view_photo);
		dba = new DBAccess(view.getContext());
		
		this.image = (ImageViewTouch)view.findViewById(R.id.image);
		this.imageView = (ImageView)view.findViewById(R.id.imageView);
		this.button = (Button)view.findViewById(R.id.button);
		this.progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		this.text = (TextView)view.findViewById(R.id.text);
		
		Bitmap bitmap = null;
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			this.type = bundle.getInt("imageType", -1);
			this.serverFunction = bundle.getString("serverFunc");
			this.img_name = bundle.getString("URL");
			this.refId = bundle.getInt("refID");
		}		
		
		// Decoded at no more than 1280 by 1280; a null result falls through to the download branch
		// below.
		if(this.img_name != null){
			Uri uri = Uri.fromFile(new File(SirkletApplication.PATH_EXT_PICTURE, this.img_name));
			bitmap = DecodeUtils.decode(this.getApplicationContext(), uri, 1280, 1280);
			this.image.setImageBitmap(bitmap, null, ImageViewTouch.ZOOM_INVALID, 5);
			this.image.setVisibility(View.VISIBLE);
			this.imageView.setVisibility(View.GONE);
			this.text.setVisibility(View.GONE);
		}
		
		// Null here means either no name was given or the full image could not be decoded, so
		// saving stays disabled until the listener re-enables the button.
		if(bitmap == null){
			this.button.setEnabled(false);
			// An empty or missing name shows the text view instead of any image.
			if(this.img_name != null && !this.img_name.equalsIgnoreCase("")){
				Uri uri = Uri.fromFile(new File(SirkletApplication.PATH_PICTURE, this.img_name));
				bitmap = DecodeUtils.decode(this.getApplicationContext(), uri, 1280, 1280);
				this.imageView.setImageBitmap(bitmap);
				this.imageView.setVisibility(View.VISIBLE);
				this.image.setVisibility(View.GONE);
				this.progressBar.setVisibility(View.VISIBLE);
				
				try {
					// Blocks the calling thread for one second before the observer starts.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// Watching starts before the request below is sent, so the listener is in place
				// when the file is written.
				imageFileObserver = new FullImageFileObserver(this.img_name, listener);
				imageFileObserver.startWatching();			
				
				if(this.serverFunction != null 		
						&& !this.serverFunction.equalsIgnoreCase("")){
					
					// Only this function is requested by file name; any other non-empty function
					// is requested by refId.
					if(this.serverFunction.equalsIgnoreCase("UpdateProfilePicture")){
						HttpDownload_Service.saveDownloadData(this.view.getContext(), this.img_name, this.serverFunction, 0);
					}else{
						CtrlView_Security.downloadFile(this.view.getContext(), this.refId, 4, this.serverFunction);
					}
				}
			}else{
				this.image.setVisibility(View.GONE);
				this.imageView.setVisibility(View.GONE);
				this.text.setVisibility(View.VISIBLE);
				this.progressBar.setVisibility(View.GONE);
			}
			
		}else{
			// The full image is already on screen, so no progress is shown and the button stays
			// enabled.
			this.progressBar.setVisibility(View.GONE);
		}		
		
		this.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				
				// The extension is the text after the last dot, e.g. "photo.png" gives "png", and
				// the replace below gives "photo"; replace removes every ".png" in the name.
				String ext = img_name.split("\\.")[img_name.split("\\.").length-1];
				File file = new File(SirkletApplication.PATH_EXT_PICTURE, img_name);
				String path = Environment.getExternalStorageDirectory() +"/Sirklet/Sirklet_Images";
				boolean checkSaveImage = false;
				try {
					// A missing file throws here, leaving checkSaveImage false so the failure
					// dialog is shown.
					InputStream is = view.getContext().getContentResolver().openInputStream(Uri.fromFile(file));
					XImage.saveImage(view.getContext(), 
							path, (img_name.replace("." + ext, "")), BitmapFactory.decodeStream(is), ext);
					checkSaveImage = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				DialogFragmentWarning warningMsg = new DialogFragmentWarning();
				// The dialog's button listener has an empty body.
				View.OnClickListener btnKembali = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				};
				
				if(checkSaveImage){
					warningMsg.show1Btn(getSupportFragmentManager(), 
							getText(R.string.warning).toString(), 
							getText(R.string.warningSaveImageSuccess).toString(), 
							getText(R.string.kembali).toString(), 
							btnKembali);
				}else{ 
					warningMsg.show1Btn(getSupportFragmentManager(), 
							getText(R.string.warning).toString(), 
							getText(R.string.warningSaveImageFailed).toString(), 
							getText(R.string.kembali).toString(), 
							btnKembali);
				}
				
				// Asks the media scanner to look at the save folder so the new file can be listed
				// by gallery apps.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
				sendBroadcast(intent);
				
				try{
					sendBroadcast(new Intent( Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + path)));
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});

		setContentView(view);
	}
	
	// Shows the full image once the observer reports the downloaded file
	private DownloadFullImageListener listener = new DownloadFullImageListener() {
		
		@Override
		public void setOnFinishedDownloadImageListener(String imgName, boolean isThumbnail) {
		
			// Wallpapers are read from PATH_EXT_WALLPAPER into the plain view; this branch neither
			// hides the progress bar nor enables the button.
			if(type == 8){
				File file = new File(SirkletApplication.PATH_EXT_WALLPAPER, imgName);
				
				try {
					// The bitmap is decoded on the calling thread; only the view changes are
					// posted with runOnUiThread.
					InputStream is = view.getContext().getContentResolver().openInputStream(Uri.fromFile(file));
					final Bitmap wallpaper = BitmapFactory.decodeStream(is);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(wallpaper);
							imageView.setVisibility(View.VISIBLE);
							image.setVisibility(View.GONE);
						}
					});
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
			}else if(type != -1){
				File file = new File(SirkletApplication.PATH_EXT_PICTURE, imgName);
				
				// A file that does not exist yet is ignored, leaving the observer running for a
				// later callback.
				if(file.exists()){
					try {
						final InputStream is = view.getContext().getContentResolver().openInputStream(Uri.fromFile(file));
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {

								// The one-second sleep runs on the UI thread before the stream
								// opened above is decoded.
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								
								progressBar.setVisibility(View.GONE);
								image.setImageBitmap(BitmapFactory.decodeStream(is));
								image.setVisibility(View.VISIBLE);
								imageView.setVisibility(View.GONE);
								button.setEnabled(true);
								
								// Stops watching after the first image is shown, so later events
								// cause no further reloads.
								if(imageFileObserver != null){
									imageFileObserver.stopWatching();
								}
							}
						});
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	
	@Override
	public void onStop() {
		super.onStop();
		
		// The observer is null when the full image decoded in onCreate or the name was empty.
		if(this.imageFileObserver != null){
			this.imageFileObserver.stopWatching();
		}
	};

}

package com.vallarel.sirklet.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.FileObserver;
import android.widget.ImageView;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Shows a placeholder at once, then loads the picture when a file named fileName in PATH_PICTURE
 * has been written and closed. Nothing is observed until startWatching is called.
 */
public class ThumbImageFileObserver extends FileObserver {
	static final String TAG = "FILEOBSERVER";
	
	ImageView imgView;
	String fileName, rootPath;
	Context context;
	
	/*
	 *type:
	 * 0-data pp contact
	 * 1-data wallpaper contact
	 * 2-data pp group
	 * 3-data wallpaper group
	 * 4-data media
	 * 5-data thumb video
	 * 6-data preview picture
	 * 7-data preview video
	 * 8-setting wallpaper
	 * 9-data pp sendiri
	 */
	public ThumbImageFileObserver(Context context, String fileName, ImageView imgView, int type) {
		// Watches the directory rather than the file, since the file may not exist yet. All events
		// arrive, but onEvent acts only on CLOSE_WRITE, once the downloader has written the file.
		super(SirkletApplication.PATH_PICTURE+File.separator, FileObserver.ALL_EVENTS);
		
		this.imgView = imgView;
		this.fileName = fileName;
		this.context = context;
		
		// Type 7 sets no placeholder, so the view keeps whatever it already shows.
		if (type == 9) {
			this.imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.def_pp_male));
		}
		else if (type == 1) {
			this.imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.def_timeline));
		}
		else if (type == 3) {
			this.imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.dicon_pp_group));
		}
		else if (type == 0) {
			this.imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.def_pp_male));
		}
		else if (type == 2) {
			this.imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.dicon_pp_group));
		}
		else if (type == 6) {
			this.imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.def_thumbnailloading));
		}
		else if (type == 5) {
			this.imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.def_thumbnailloading));
		}
		else if (type == 4) {
			this.imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.def_thumbnailloading));
		}
		else if (type == 8) {
			this.imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.wallpaper0));
		}
	}
	
	@Override
	public void onEvent(int event, String path) {
		// path is relative to the watched directory and is matched ignoring case.
		if ((path != null) && ((event & FileObserver.CLOSE_WRITE) != 0) && (path.equalsIgnoreCase(fileName))) {
			Act_LoggedOn.checkStaticVariable(context);
			
			File file = new File(SirkletApplication.PATH_PICTURE, fileName);
			
			try {
				InputStream fis = context.getContentResolver().openInputStream(Uri.fromFile(file));
				final Bitmap bitmap = BitmapFactory.decodeStream(fis);
				// onEvent runs on the observer's own thread; the view is changed on the main thread.
				imgView.post(new Runnable() {
					@Override
					public void run() {
						imgView.setImageBitmap(bitmap);
					}
				});
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Ends observation through FileObserver.finalize, which stops watching.
	 */
	public void close() {
		super.finalize();
	}
}

/*
 * Watches the external picture directory and notifies a DownloadFullImageListener when a file with
 * the expected name is created there. Each constructor reports the file name to the listener
 * immediately: with true in the ImageView variant and false in the other. onEvent reports false
 * again once the file appears.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.os.FileObserver;
import android.widget.ImageView;

import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.type.DownloadFullImageListener;

import java.io.File;

public class FullImageFileObserver extends FileObserver {
	static final String TAG = "FILEOBSERVER";
	Context context;
	String fileName;
	String rootPath;
	ImageView imgView;
	
	private DownloadFullImageListener listener;
	
	public FullImageFileObserver(Context context,String fileName,ImageView imgView,int galleryId,DownloadFullImageListener listener) {
	    // The watched path is PATH_EXT_PICTURE plus a trailing separator. ALL_EVENTS is requested,
	    // but only creation is acted on.
	    super(SirkletApplication.PATH_EXT_PICTURE + File.separator, FileObserver.ALL_EVENTS);
	    
	    this.listener=listener;
	    this.imgView = imgView;
	    this.fileName=fileName;
	    this.context=context;
	    listener.setOnFinishedDownloadImageListener(fileName, true);
	}
	
	public FullImageFileObserver(String fileName,DownloadFullImageListener listener) {
	    super(SirkletApplication.PATH_EXT_PICTURE + File.separator, FileObserver.ALL_EVENTS);
	    
	    this.fileName=fileName;
	    this.listener=listener;
	    listener.setOnFinishedDownloadImageListener(fileName, false);
	}

	@Override
	public void onEvent(int event, String pathFile) {
	    if (pathFile == null)
	        return;
	
	    // event is a bit mask, so CREATE is tested with a bitwise AND. pathFile is relative to the
	    // watched directory and is compared to fileName ignoring case.
	    if (pathFile != null && (event & FileObserver.CREATE) != 0 ) {
	        if (pathFile.equalsIgnoreCase(fileName)) {
	        	listener.setOnFinishedDownloadImageListener(fileName, false);
	        }
	    }
	}
	
	public void close() {
		super.finalize();
	}
	

}

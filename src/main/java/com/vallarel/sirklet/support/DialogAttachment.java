/*
 * A popup window holding a grid of attachment actions: gallery, camera, location, file, link, the
 * dicon_snapchat entry and contact. Each action is an AttachmentAttr with an icon, a label, a
 * visibility and a click handler, and the list goes to AttachSimpleAdapter. Every handler first
 * dismisses the popup. It then starts a chooser, calls a listener given to the constructor, or
 * opens another activity. Chooser instances are kept so the host can fetch them through the
 * getters. setVisibility prunes hidden entries from the shared list after construction. Only the
 * eight-argument constructor builds content; the three context constructors just delegate to
 * PopupWindow.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.Sirklet_Main;
import com.vallarel.sirklet.browseFile.ContactChooser;
import com.vallarel.sirklet.browseFile.FileChooser;
import com.vallarel.sirklet.browseFile.IOnFileChosen;
import com.vallarel.sirklet.browseFile.IOnImageChosen;
import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.services.MyLimeService;
import com.vallarel.sirklet.type.IOnSendContactListener;
import com.vallarel.sirklet.type.IOnSendLinkListener;
import com.vallarel.sirklet.type.IOnSendMapsListener;
import com.vallarel.sirklet.type.IOnSendSnapChatListener;

import java.util.ArrayList;
import java.util.List;

public class DialogAttachment extends PopupWindow{

	private View view;
	private Context m_context;
	private GridView gridView;
	/**
	 * These fields take the values passed to setVisibility. The constructor reads them before any
	 * such call, while they are still 0, which equals View.VISIBLE.
	 */
	private int galleryVisibility;
	private int cameraVisibility;
	private int mapsVisibility;
	private int explorerVisibility;
	private List<AttachmentAttr> arr;
	private FragmentActivity fragAct;
	private ImageChooser imgChooser;
	private FileChooser fileChooser;
	private ContactChooser contactChooser;
	private IOnSendSnapChatListener sendSnapChatListener;
	
	private IOnImageChosen galleryListener;
	private IOnImageChosen cameraListener;
	private IOnSendMapsListener mapsListener;
	private IOnFileChosen fileListener;
	private IOnSendLinkListener linkListener;
	private IOnSendContactListener sendContactListener;
	
	private int linkVisibility;
	private int snapchatVisibility;
	private int sendContactVisibility;
	
	public DialogAttachment(Context context) {
		super(context);
	}

	public DialogAttachment(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DialogAttachment(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public DialogAttachment(FragmentActivity fragAct,
			IOnImageChosen galleryListener,
			IOnImageChosen cameraListener,
			IOnSendMapsListener mapsListener,
			IOnFileChosen fileListener, 
			IOnSendLinkListener linkListener,
			IOnSendContactListener sendContactListener, IOnSendSnapChatListener sendSnapChatListener) {
		// The popup and m_context use the application context; fragAct is kept for the choosers,
		// label strings and the fragment manager.
		super(fragAct.getApplicationContext());
		this.fragAct = fragAct;
		this.galleryListener = galleryListener;
		this.cameraListener = cameraListener;
		this.mapsListener = mapsListener;
		this.fileListener = fileListener;
		this.linkListener = linkListener;
		this.sendContactListener = sendContactListener;
		this.sendSnapChatListener = sendSnapChatListener;
		
		this.m_context = fragAct.getApplicationContext();
		view = LayoutInflater.from(m_context).inflate(R.layout.attachment, null);
		SetupView sv = new SetupView(fragAct);
		sv.attachment(view);
		setContentView(view);
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable with outside touch enabled lets a tap outside the grid dismiss the
		// popup.
		setFocusable(true);
		setOutsideTouchable(true);
		
		// Entries are appended in a fixed order, indices 0 to 6: gallery, camera, location, file,
		// link, the dicon_snapchat entry and contact. setVisibility depends on these indices.
		arr = new ArrayList<AttachmentAttr>();
		AttachmentAttr at = new AttachmentAttr();
		at.imgDrawable = sv.getDynamicIcon("dicon_add_picture");
		at.listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				// Each click creates a new chooser that replaces any earlier one. It is kept so
				// getImageChooser returns the one now running.
				imgChooser = new ImageChooser(fragAct);
				imgChooser.setPathImage(SirkletApplication.PATH_EXT_PICTURE);
				imgChooser.enableThumbnail(SirkletApplication.PATH_PICTURE, 300, 400);
				imgChooser.chooseImage(Sirklet_Main.getFileName(m_context), 1, galleryListener);
			}
		};
		at.text = fragAct.getText(R.string.gallery).toString();
		at.visibility = galleryVisibility;
		arr.add(at);
		
		at = new AttachmentAttr();
		at.imgDrawable = sv.getDynamicIcon("dicon_camera");
		at.listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				imgChooser = new ImageChooser(fragAct);
				imgChooser.setPathImage(SirkletApplication.PATH_EXT_PICTURE);
				imgChooser.enableThumbnail(SirkletApplication.PATH_PICTURE, 300, 400);
				// Differs from the gallery handler only in the mode argument 2 and in reporting to
				// cameraListener.
				imgChooser.chooseImage(Sirklet_Main.getFileName(m_context), 2, cameraListener);
			}
		};
		at.text = fragAct.getText(R.string.kamera).toString();
		at.visibility = cameraVisibility;
		arr.add(at);
		
		at = new AttachmentAttr();
		at.imgDrawable = sv.getDynamicIcon("dicon_maps");
		at.listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				// The location is sent only when NotifConnector reports a connection and
				// MyLimeService returns a fix. If either fails, the warning is shown with its own
				// message and mapsListener is not called.
				if (!NotifConnector.getInstance(m_context).isConnected) {
					showDialogMapsWarning(m_context.getString(R.string.cannotSendLocation));
				}
				else {
					Location loc = MyLimeService.getLocation(view.getContext());
					if(loc == null){
						showDialogMapsWarning(m_context.getString(R.string.unableToGetLocation));
					}
					else {
						mapsListener.onSendMapsListener(loc);
					}
				}
			}
		};
		at.text = fragAct.getText(R.string.lokasi).toString();
		at.visibility = mapsVisibility;
		arr.add(at);
		
		at = new AttachmentAttr();
		at.imgDrawable = sv.getDynamicIcon("dicon_file");
		at.listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				fileChooser = new FileChooser(fragAct);
				fileChooser.setPathFile(SirkletApplication.PATH_EXT_FILE);
				fileChooser.openFileBrowser(fileListener);
			}
		};
		at.text = fragAct.getText(R.string.file).toString();
		at.visibility = explorerVisibility;
		arr.add(at);
		
		
		at = new AttachmentAttr();
		at.imgDrawable = sv.getDynamicIcon("dicon_link");
		at.listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				linkListener.onSendLinkListener();
			}
		};
		at.text = fragAct.getText(R.string.link).toString();
		at.visibility = linkVisibility;
		arr.add(at);
		
		at = new AttachmentAttr();
		at.imgDrawable = sv.getDynamicIcon("dicon_snapchat");
		at.listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Starts another activity with a request code instead of calling
				// sendSnapChatListener. That listener is only stored and handed out through
				// getSnapChatListener.
				ActionController.open_Chat_Snap_New_Act(fragAct, SirkletApplication.REQUEST_CODE_SNAPCHAT);
			}
		};
		at.text = fragAct.getText(R.string.wizper).toString();
		at.visibility = snapchatVisibility;
		arr.add(at);
		
		at = new AttachmentAttr();
		at.imgDrawable = sv.getDynamicIcon("dicon_sendcontact");
		at.listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The contact listener goes straight to ContactChooser, which is kept for
				// getContactChooser.
				contactChooser = new ContactChooser(fragAct, sendContactListener);
				contactChooser.openAllContact();
			}
		};
		at.text = fragAct.getText(R.string.sendContact).toString();
		at.visibility = sendContactVisibility;
		arr.add(at);
		
	    // The adapter receives arr itself, the same list that setVisibility later prunes.
	    AttachSimpleAdapter ad = new AttachSimpleAdapter(fragAct, sv, arr);
		gridView = (GridView)  view.findViewById(R.id.gridView);
		gridView.setAdapter(ad);
	}
	
	/**
	 * Expects arr to still hold all seven entries in constructor order, since it addresses them by
	 * fixed index. Index 5 and snapchatVisibility are not changed here.
	 */
	public void setVisibility(int galleryVisibility, int cameraVisibility,
			int mapsVisibility, int explorerVisibility, int linkVisibility, int sendContactVisibility) {
		this.galleryVisibility = galleryVisibility;
		this.cameraVisibility = cameraVisibility;
		this.mapsVisibility = mapsVisibility;
		this.explorerVisibility = explorerVisibility;
		this.linkVisibility = linkVisibility;
		this.sendContactVisibility = sendContactVisibility;
		
		if (arr != null) {
			// Removal runs from the highest index down, so dropping an entry never shifts the ones
			// still to be handled. For example, hiding contact and file removes index 6 and then
			// index 3, which is still the file entry.
			arr.get(6).visibility = sendContactVisibility;
			if (sendContactVisibility != View.VISIBLE) {
				arr.remove(6);
			}
			arr.get(4).visibility = linkVisibility;
			if (linkVisibility != View.VISIBLE) {
				arr.remove(4);
			}
			
			arr.get(3).visibility = explorerVisibility;
			if (explorerVisibility != View.VISIBLE) {
				arr.remove(3);
			}
			
			arr.get(2).visibility = mapsVisibility;
			if (mapsVisibility != View.VISIBLE) {
				arr.remove(2);
			}
			
			arr.get(1).visibility = cameraVisibility;
			if (cameraVisibility != View.VISIBLE) {
				arr.remove(1);
			}
			
			arr.get(0).visibility = galleryVisibility;
			if (galleryVisibility != View.VISIBLE) {
				arr.remove(0);
			}
		}
	}
	
	public void show(View anchor) {
		// Offsets are in pixels: the popup's top is placed 500 px above the anchor's bottom edge,
		// aligned with its left edge.
		showAsDropDown(anchor, 0, -500);
	}
	
	/**
	 * Each of these getters returns null until its grid entry has been clicked.
	 */
	public ImageChooser getImageChooser() {
		return imgChooser;
	}
	
	public FileChooser getFileChooser() {
		return fileChooser;
	}
	
	public ContactChooser getContactChooser() {
		return contactChooser;
	}
	
	/**
	 * The back button dismisses the warning. The settings button opens the system location source
	 * settings through Act_LoggedOn's activity and leaves the warning open.
	 */
	private void showDialogMapsWarning(String msg) {
		final DialogFragmentWarning dialogLocation = new DialogFragmentWarning();
		dialogLocation.show2Btn(fragAct.getSupportFragmentManager(), m_context.getString(R.string.perhatian),
				msg, m_context.getString(R.string.kembali), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogLocation.dismiss();
			}
		}, m_context.getString(R.string.menu_settings), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	        	Intent gpsOptionsIntent = new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				Act_LoggedOn.getFragmentActivity().startActivity(gpsOptionsIntent);
			}
		});
	}
	
	public IOnSendSnapChatListener getSnapChatListener() {
		return sendSnapChatListener;
	}
}

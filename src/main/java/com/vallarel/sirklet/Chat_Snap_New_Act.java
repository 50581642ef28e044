/*
 * Lets a logged-on user compose a snap message as text, a gallery photo, a camera or phone-gallery
 * image, or a file, and hands the result back to the screen that opened it. onCreate builds a grid
 * of tiles whose click listeners start choosers or detail screens. Each result comes back through
 * onActivityResult, which either forwards it to the next screen or packs the final extras into an
 * "inline-data" result and finishes. Whether the feature is active comes from the payment table
 * and is re-read whenever a content observer, registered in onResume and removed in onStop, sees
 * that table change.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.vallarel.sirklet.browseFile.FileChooser;
import com.vallarel.sirklet.browseFile.IOnFileChosen;
import com.vallarel.sirklet.browseFile.IOnImageChosen;
import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.db.model.AppPayment;
import com.vallarel.sirklet.db.tables.Tbl_AppPayment;
import com.vallarel.sirklet.dialog.DialogFragmentPhotoChooser;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.DateTime;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Chat_Snap_New_Act extends Act_LoggedOn{
	/**
	 * Bundle keys used both to read the extras returned by the detail screens and to write the
	 * final result for the caller.
	 */
	public final static String TEXT = "Text";
	public final static String FILENAME = "Filename";
	public final static String TYPE = "Type";
	public final static String DURATION = "Duration";
	public final static String EXPIRED = "Expired";
	
	/**
	 * Request codes for the detail screens. Chooser and preview screens use the literal codes 1-4,
	 * 14, 20 and 21, handled in onActivityResult.
	 */
	public static final int REQUEST_CODE_TEXT = 100;
	public static final int REQUEST_CODE_GALLERY = 101;
	public static final int REQUEST_CODE_CAMERA = 102;
	public static final int REQUEST_CODE_FILE = 103;
	
	private GridView gridView;
	private SnapChatAdapter adapter;
	
	private TextView tvNewFeature;
	private TextView tvSnapDesc;
	private TextView tvValidDate;
	private TextView warningFormatFile;
	private TextView tvSnapSubscribeInfo;
	
	private View view;
	
	private ImageChooser imgChooser; 
	private FileChooser fileChooser;
	
	private ContentObserver obs;
	/**
	 * Set only by refreshFeatureState and pushed into the adapter, which receives it through
	 * setFeatureActive.
	 */
	private boolean isFeatureActive = false;
	/**
	 * Set by chooser callbacks when a picked name has an unsupported extension. onResume reads
	 * each flag, shows the matching warning once and clears it.
	 */
	private boolean isShowDialogWarningFile = false;
	private boolean isShowDialogWarningImage = false;
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		view = getLayoutInflater().inflate(R.layout.chat_snap_new_act, null);
		
		gridView = (GridView)view.findViewById(R.id.gridView);
		sv.stylize(gridView, ThemeManager.STYLE_VG.HEADER);
		
		tvNewFeature = (TextView)view.findViewById(R.id.tvNewFeature);
		sv.stylize(tvNewFeature, ThemeManager.STYLE_TV.DARK_P);
		
		tvValidDate = (TextView)view.findViewById(R.id.tvValidDate);
		sv.stylize(tvValidDate, ThemeManager.STYLE_TV.ERROR);
		
		tvSnapSubscribeInfo = (TextView)view.findViewById(R.id.tvSnapSubscribeInfo);
		sv.stylize(tvSnapSubscribeInfo, ThemeManager.STYLE_TV.DARK_P);
		
		tvSnapDesc = (TextView)view.findViewById(R.id.tvSnapDesc);
		sv.stylize(tvSnapDesc, ThemeManager.STYLE_TV.DARK_P);
		
		warningFormatFile = (TextView)view.findViewById(R.id.warningFormatFile);
		sv.stylize(warningFormatFile, ThemeManager.STYLE_TV.ERROR);
		// Fills the string's placeholders in turn: %1 becomes "7 MB", %2 the image format list, %3
		// the file format list.
		String str_warningFormatFile = getString(R.string.warningSnapFormatFile).replace("%1", "7 MB");
		str_warningFormatFile = str_warningFormatFile.replace("%2", SirkletApplication.FORMAT_IMAGE_STR);
		str_warningFormatFile = str_warningFormatFile.replace("%3", SirkletApplication.FORMAT_FILE_STR);
		warningFormatFile.setText(str_warningFormatFile);
		
		// Must run after the text views above are found, since it writes to them, and before the
		// adapter is built, so the adapter starts with the current state.
		refreshFeatureState();
		
		ArrayList<SnapChatAttr> list = new ArrayList<SnapChatAttr>();
		
		// Tiles are added in the order text, gallery, camera, file. Each holds an icon, a label
		// and the click listener that starts that flow.
		SnapChatAttr attr = new SnapChatAttr();
		attr.imgDrawable = sv.getDynamicIcon("dicon_text");
		attr.text = getString(R.string.wizper_type_text);
		attr.listener = getTextOCL();
		list.add(attr);
		
		attr = new SnapChatAttr();
		attr.imgDrawable = sv.getDynamicIcon("dicon_gallery");
		attr.text = getString(R.string.wizper_type_gallery);
		attr.listener = getGalleryOCL();
		list.add(attr);
		
		attr = new SnapChatAttr();
		attr.imgDrawable = sv.getDynamicIcon("dicon_camera");
		attr.text = getString(R.string.wizper_type_photo);
		attr.listener = getCameraOCL();
		list.add(attr);
		
		attr = new SnapChatAttr();
		attr.imgDrawable = sv.getDynamicIcon("dicon_file");
		attr.text = getString(R.string.wizper_type_file);
		attr.listener = getFileOCL();
		list.add(attr);
		
		adapter = new SnapChatAdapter(this, sv, list);
		adapter.setFeatureActive(isFeatureActive);
		gridView.setAdapter(adapter);
		gridView.setVerticalScrollBarEnabled(false);
		
		// create content observer
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				refreshFeatureState();
				adapter.setFeatureActive(isFeatureActive);
				adapter.notifyDataSetChanged();
			}
		};
		
		setContentView(view);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if(isShowDialogWarningFile){
			showDialogWarningFormatFile();
			isShowDialogWarningFile = false;
		} else if(isShowDialogWarningImage){
			showDialogWarningFormatImage();
			isShowDialogWarningImage = false;
		}
		
		// register content observer
		getContentResolver().unregisterContentObserver(obs);
		// With notifyForDescendants false, only changes reported for this exact table URI wake the
		// observer.
		getContentResolver().registerContentObserver(new Tbl_AppPayment().getUri(), false, obs);
		
	}
	
	@Override
	public void onStop() {
		// Paired with the registration in onResume, so no payment changes are observed while the
		// screen is stopped.
		super.onStop();
		
		// unregister content observer
		getContentResolver().unregisterContentObserver(obs);
	}
	
	/**
	 * Reads the first payment row with AppType "1". The feature counts as active only when such a
	 * row exists and its APP_VALID_STATUS is 1; then the end date is shown with a fixed "(GMT+7)"
	 * suffix. Otherwise the date view shows the no-period warning instead.
	 */
	private void refreshFeatureState(){
		AppPayment appPayment = dba.query_first(AppPayment.class,
									new Tbl_AppPayment().getUri(),
									"AppType = ?",
									new String[]{"1"},
									null);
		
		if(appPayment != null && appPayment.APP_VALID_STATUS == 1){
			isFeatureActive = true;
			tvValidDate.setVisibility(View.VISIBLE);
			tvValidDate.setText(getText(R.string.validity) +" "+ DateTime.getDisplayDate(appPayment.END_DATE, "dd MMM yyyy, HH:mm")+"(GMT+7)");
			tvSnapSubscribeInfo.setText(getText(R.string.warningWizperPeriod));
		} else {
			isFeatureActive = false;
			tvValidDate.setText(getText(R.string.warningWizperNoPeriod));
			tvSnapSubscribeInfo.setVisibility(View.GONE);
		}
	}
	
	private OnClickListener getTextOCL(){
		OnClickListener ocl = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Its result returns as REQUEST_CODE_TEXT and becomes a TYPE 0 result.
				ActionController.open_Chat_Snap_New_Detail_Text_Act(getFragmentActivity(), REQUEST_CODE_TEXT);
			}
		};
		return ocl;
	}
	
	private OnClickListener getGalleryOCL(){
		OnClickListener ocl = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current activity is passed in so the gallery result returns to this
				// onActivityResult.
				ActionController.open_Glr_Act_FromWizper(Chat_Snap_New_Act.this, ActionController.actionGetMyProfileID(view.getContext()));
			}
		};
		return ocl;
	}
	
	private OnClickListener getFileOCL(){
		OnClickListener ocl = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores results that are not OK. A supported extension opens the file detail
				// screen; anything else only raises the flag for the warning in onResume.
				IOnFileChosen ionFileChoosen = new IOnFileChosen() {
					@Override
					public void onFileChosen(int requestCode, int resultCode, String fileName) {
						if (resultCode == RESULT_OK) {
							if(isSupportedFileFormat(fileName)){
								ActionController.open_Chat_Snap_New_Detail_File_Act(getFragmentActivity(), fileName, REQUEST_CODE_FILE);
							} else {
								isShowDialogWarningFile = true;
							}
						}
					}
				};
				
				// A new chooser is made per click and kept in the field, because onActivityResult
				// routes request code 4 back to it.
				fileChooser = new FileChooser(Chat_Snap_New_Act.this);
				fileChooser.setPathFile(SirkletApplication.PATH_EXT_FILE);
				fileChooser.openFileBrowser(ionFileChoosen);
			}
		};
		return ocl;
	}
	
	private OnClickListener getCameraOCL(){
		OnClickListener ocl = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogFragmentPhotoChooser dlg = new DialogFragmentPhotoChooser(1, 2);
				dlg.setCameraOCl(new OnClickListener() {
					@Override
					public void onClick(View v) {
						IOnImageChosen onImgChoosenListener = new IOnImageChosen() {
							@Override
							public void onImageChosen(int requestCode, int resultCode, String fileName) {
								// The camera path opens the preview with photo id 0 and code 21,
								// which onActivityResult forwards as REQUEST_CODE_CAMERA.
								ActionController.open_Chat_Snap_New_Image_Act(Chat_Snap_New_Act.this, fileName, 0, 21);
								
							}
						};
						
						// Replaces any earlier chooser, so codes 1-3 in onActivityResult go to the
						// most recent one. Thumbnails are written under PATH_PICTURE at 300 by
						// 400.
						imgChooser = new ImageChooser(Chat_Snap_New_Act.this);
						imgChooser.setPathImage(SirkletApplication.PATH_EXT_PICTURE);
						imgChooser.enableThumbnail(SirkletApplication.PATH_PICTURE,300,400);
						imgChooser.chooseImage(Sirklet_Main.getFileName(view.getContext()), 2,onImgChoosenListener);
					}
				});
				dlg.setGalleryPhoneOCl(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						IOnImageChosen onImgChoosenListener = new IOnImageChosen() {
							@Override
							public void onImageChosen(int requestCode, int resultCode, String fileName) {
								// Only phone-gallery picks get an extension check. Code 20 later
								// maps to REQUEST_CODE_GALLERY.
								if(isSupportedImageFormat(fileName)){
									ActionController.open_Chat_Snap_New_Image_Act(Chat_Snap_New_Act.this, fileName, 0, 20);
								} else {
									isShowDialogWarningImage = true;
								}
							}
						};
						
						imgChooser = new ImageChooser(Chat_Snap_New_Act.this);
						imgChooser.setPathImage(SirkletApplication.PATH_EXT_PICTURE);
						imgChooser.enableThumbnail(SirkletApplication.PATH_PICTURE,300,400);
						imgChooser.chooseImage(Sirklet_Main.getFileName(view.getContext()), 1,onImgChoosenListener);
					}
				});
				dlg.show(getSupportFragmentManager(), "");
			}
		};
		return ocl;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
		// Any result other than OK, such as a cancelled chooser, is dropped and the screen stays
		// as it was.
		if(resultCode==RESULT_OK){
			// 1-3: image chooser requests, 4: file chooser, 14: wizper gallery, 21/20: image preview from camera/gallery
			if(requestCode==1||requestCode==2||requestCode==3){
				if(imgChooser!=null){
					imgChooser.onActivityResult(requestCode, resultCode, imageReturnedIntent);
				}
			}else if(requestCode==4){
				fileChooser.onActivityResult(requestCode, resultCode, imageReturnedIntent);
			}else if(requestCode == 14){
				// Without the "glrPhotoLocalId" extra the photo id defaults to 0. Reusing preview
				// code 20 sends in-app gallery photos down the same path as phone-gallery images.
				String imgName = imageReturnedIntent.getStringExtra("fileName");
				int photoId = imageReturnedIntent.getIntExtra("glrPhotoLocalId", 0);
				ActionController.open_Chat_Snap_New_Image_Act(this, imgName, photoId, 20);
			}else if(requestCode == 21) {
				// Both preview codes open the image detail screen. The only difference is the
				// request code passed on, and both later produce TYPE 3.
				ActionController.open_Chat_Snap_New_Detail_Image_Act(this, imageReturnedIntent.getStringExtra("ImageName"), imageReturnedIntent.getIntExtra("ImageRefId", 0), REQUEST_CODE_CAMERA);
			}else if(requestCode == 20) {
				ActionController.open_Chat_Snap_New_Detail_Image_Act(this, imageReturnedIntent.getStringExtra("ImageName"), imageReturnedIntent.getIntExtra("ImageRefId", 0), REQUEST_CODE_GALLERY);				
			}else if(requestCode == REQUEST_CODE_TEXT){
				// Copies text, file name, duration and expiry from the detail screen's extras into
				// a fresh bundle, adds TYPE 0 for text, returns it as "inline-data" and closes
				// this screen.
				Bundle bundle = imageReturnedIntent.getExtras();
				Bundle extras = new Bundle();
	    		extras.putString(TEXT, bundle.getString(TEXT));
	    		extras.putString(FILENAME, bundle.getString(FILENAME));
	    		extras.putInt(TYPE, 0);
	    		extras.putInt(DURATION, bundle.getInt(DURATION));
	    		extras.putInt(EXPIRED, bundle.getInt(EXPIRED));
	    		
	    		setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(extras));
				finish();
			}else if(requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_GALLERY){
				// Camera and gallery images share TYPE 3 in the result.
				Bundle bundle = imageReturnedIntent.getExtras();
				Bundle extras = new Bundle();
	    		extras.putString(TEXT, bundle.getString(TEXT));
	    		extras.putString(FILENAME, bundle.getString(FILENAME));
	    		extras.putInt(TYPE, 3);
	    		extras.putInt(DURATION, bundle.getInt(DURATION));
	    		extras.putInt(EXPIRED, bundle.getInt(EXPIRED));
	    		
	    		setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(extras));
				finish();
			}else if(requestCode == REQUEST_CODE_FILE){
				// Files are returned as TYPE 2.
				Bundle bundle = imageReturnedIntent.getExtras();
				Bundle extras = new Bundle();
	    		extras.putString(TEXT, bundle.getString(TEXT));
	    		extras.putString(FILENAME, bundle.getString(FILENAME));
	    		extras.putInt(TYPE, 2);
	    		extras.putInt(DURATION, bundle.getInt(DURATION));
	    		extras.putInt(EXPIRED, bundle.getInt(EXPIRED));
	    		
	    		setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(extras));
				finish();
			}
		}
	}
	
	/**
	 * Takes the text after the last dot as the extension and compares it, ignoring case, with each
	 * entry of FORMAT_FILE. For example "report.PDF" gives "PDF". A name with no dot yields one
	 * element, so the whole name is compared.
	 */
	private boolean isSupportedFileFormat(String fileName){
		boolean result = false;
		
		String[] arr = fileName.split("\\.");
		
		if(arr.length > 0){
			String ext = arr[arr.length - 1];
			
			for(int i=0; i<SirkletApplication.FORMAT_FILE.length; i++){
				if(SirkletApplication.FORMAT_FILE[i].equalsIgnoreCase(ext)){
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Same last-dot extension check, but against FORMAT_IMAGE. "photo.JPG" is accepted only if the
	 * list holds "jpg" in some case.
	 */
	private boolean isSupportedImageFormat(String fileName){
		boolean result = false;
		
		String[] arr = fileName.split("\\.");
		
		if(arr.length > 0){
			String ext = arr[arr.length - 1];
			
			for(int i=0; i<SirkletApplication.FORMAT_IMAGE.length; i++){
				if(SirkletApplication.FORMAT_IMAGE[i].equalsIgnoreCase(ext)){
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Shows a one-button warning that lists FORMAT_FILE_STR. The button's listener is empty, so it
	 * adds no action of its own.
	 */
	private void showDialogWarningFormatFile(){
		OnClickListener listener1 = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		};
		
		DialogFragmentWarning warning = new DialogFragmentWarning();
		warning.show1Btn(getSupportFragmentManager(), getText(R.string.warning).toString(), getText(R.string.warningSupportedFileFormat).toString()+"\n"+SirkletApplication.FORMAT_FILE_STR, getText(R.string.batal).toString(), listener1);
	}
	
	/**
	 * Image counterpart of the file warning, listing FORMAT_IMAGE_STR, with the same empty button
	 * listener.
	 */
	private void showDialogWarningFormatImage(){
		OnClickListener listener1 = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		};
		
		DialogFragmentWarning warning = new DialogFragmentWarning();
		warning.show1Btn(getSupportFragmentManager(), getText(R.string.warning).toString(), getText(R.string.warningSupportedImageFormat).toString()+"\n"+SirkletApplication.FORMAT_IMAGE_STR, getText(R.string.batal).toString(), listener1);
	}
}

/*
 * Lets the user write and post a status with an optional camera or phone-gallery photo, in-app
 * gallery photo or sticker, plus a visibility choice. Chooser callbacks, the gallery activity
 * result and launch extras only store a pending name and kind (tempFileName, tempType) and set
 * isCheckImage. onResume then hands them to checkImage, which commits them to type and shows them
 * in closableImageView1. Stickers skip the wait and go to checkImage at once. Sending runs the
 * checks in actionSendStatus, then sendStatus picks an update code from the attachment kind,
 * posts, and finishes the activity.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.ActivationButton;
import com.facebook.widget.FacebookDialog;
import com.vallarel.sirklet.browseFile.IOnImageChosen;
import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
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

/**
 * This class is used 
 * - to add new status
 * - add attachment/picture
 * - add attachment/gallery picture
 * - add attachment/sticker 
 * - change visibility
 */
public class Trc_StatusNew_Act extends TwoPaneEmoActivity implements
		View.OnClickListener,StickerListener{
	/**
	 * Kinds of attachment kept in type and tempType; sendStatus posts TYPE_STICKER with code 4,
	 * and both TYPE_PHOTO and TYPE_GALLERY with code 5.
	 */
	final static private int TYPE_STICKER=1;
	final static private int TYPE_PHOTO=2;
	final static private int TYPE_GALLERY=3;
	
	private EmoEditText etStatus;
	private ImageButton imgEmo,imgAddPic,imgGallery,imgSend,imgBtnVisibility;
	private ClosableImageView closableImageView1;
	private TextView tvVisibility;
	private Context context;
	private String[] strVisibility,strVisibilityDrawable;
	/**
	 * Index into both strVisibility and strVisibilityDrawable, so both arrays need at least four
	 * entries for the start value 3; the visibility dialog replaces it.
	 */
	private int visibility=3;
	private boolean isCheckImage;
	/**
	 * Kept in a field so onActivityResult can pass camera and phone-gallery results back to the
	 * chooser that started them.
	 */
	private ImageChooser imgChooser;
	/**
	 * Pending picture name or sticker code; it is shown only when checkImage runs.
	 */
	private String tempFileName="";
	/**
	 * type is the kind of the attachment now shown and decides the post code; tempType is the kind
	 * waiting for checkImage.
	 */
	private int type,tempType;
	private ImageButton btnFB;
	private UiLifecycleHelper uiHelper;
	/**
	 * Committed id of a picked in-app gallery photo, copied from tempLocalGalleryPhotoId in
	 * checkImage and read only for TYPE_GALLERY.
	 */
	private int localGalleryPhotoId;
	private int tempLocalGalleryPhotoId;
	private TwoPaneEmoLayout root;
	public final static String FILE_NAME="fileName";
	public final static String GALLERY_PHOTO_LOCAL_ID="glrPhotoLocalId";
	/**
	 * Held in a field so the No button's listener can dismiss the same dialog.
	 */
	DialogFragmentWarning warning;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The session callback does nothing, but the helper still gets onCreate, onResume, onStop
		// and onActivityResult passed on so the Facebook session follows the activity.
		uiHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {
		    @Override
		    public void call(Session session, SessionState state, Exception exception) {
		    }
		});
		uiHelper.onCreate(savedInstanceState);
		
		/*
		 * If there is a bundle, then set the flag that new picture's loaded 
		 * and set the type into showing TYPE_PHOTO
		 */
		Bundle bundle=getIntent().getExtras();
		// Any extras at all mark a pending photo; if FILE_NAME is absent, tempFileName stays ""
		// and that empty name reaches checkImage.
		if(bundle!=null){
			type=TYPE_PHOTO;
			tempType=TYPE_PHOTO;
			if(bundle.getString(FILE_NAME)!=null){
				tempFileName=bundle.getString(FILE_NAME);
			}
			isCheckImage=true;
			
		}
		
		ActionBarController.setUpActionBar(this);
		view=getView(R.layout.trc_statusnew_act);
		root=(TwoPaneEmoLayout)view.findViewById(R.id.root);
		context=view.getContext();
		
		/*Find all necessary views*/
		etStatus=(EmoEditText)view.findViewById(R.id.etStatus);
		imgEmo=(ImageButton)view.findViewById(R.id.imgEmo);
		imgAddPic=(ImageButton)view.findViewById(R.id.imgAddPic);
		imgGallery=(ImageButton)view.findViewById(R.id.imgGallery);
		imgSend=(ImageButton)view.findViewById(R.id.imgSend);
		closableImageView1=(ClosableImageView)view.findViewById(R.id.closableImageView1);
		closableImageView1.setupView(sv);
		closableImageView1.setVisibility(View.GONE);
		imgBtnVisibility=(ImageButton)view.findViewById(R.id.imgBtnVisibility);
		tvVisibility=(TextView)view.findViewById(R.id.tvVisibility);
		btnFB=(ActivationButton)view.findViewById(R.id.btnActivation);
		
		
		/*initiate visibility string*/
		strVisibility=ActionController.getVisibilityArray(context);
		strVisibilityDrawable=ActionController.getVisibilityDrawableArray(context);
		
		// Label is "* " plus the name at the current index, e.g. "* " + strVisibility[3] on start;
		// the dismiss listener uses the same format.
		tvVisibility.setText("* "+strVisibility[visibility]);
		imgBtnVisibility.setImageDrawable(sv.getDynamicIcon(strVisibilityDrawable[visibility]));
		
		/*set onclick for all views*/
		imgAddPic.setOnClickListener(this);
		imgGallery.setOnClickListener(this);
		imgSend.setOnClickListener(this);
		imgBtnVisibility.setOnClickListener(this);
		
		super.registerViews(FragmentEmotion.MODE_FULL, this, root, etStatus, imgEmo);
		setContentView(view);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Applies a pending attachment once, then clears the flag so a later resume does not show
		// the warning or replace the picture again.
		if(isCheckImage){
			checkImage(tempFileName,false);
			isCheckImage=false;
		}
		uiHelper.onResume();
		
	}

	@Override
	public void onStop() {
		super.onStop();
		uiHelper.onStop();
	}

	@Override
	public void onClick(View v) {
		if(v.equals(imgAddPic)){
			// Both options build the same chooser, saving to the external picture path with a 300
			// by 400 thumbnail in PATH_PICTURE; the camera button passes 2 and the phone-gallery
			// button passes 1 to chooseImage.
			DialogFragmentPhotoChooser dlg = new DialogFragmentPhotoChooser(1,2);
			dlg.setCameraOCl(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					IOnImageChosen onImgChoosenListener = new IOnImageChosen() {

						@Override
						public void onImageChosen(int result, int actResult, String imageName) {
							// Only records the choice; onResume applies it.
							isCheckImage=true;
							tempFileName=imageName;
							tempType=TYPE_PHOTO;
						}
					};
					imgChooser = new ImageChooser(Trc_StatusNew_Act.this);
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
						public void onImageChosen(int result, int actResult, String imageName) {
							isCheckImage=true;
							tempFileName=imageName;
							tempType=TYPE_PHOTO;
						}
					};
					imgChooser = new ImageChooser(Trc_StatusNew_Act.this);
					imgChooser.setPathImage(SirkletApplication.PATH_EXT_PICTURE);
					imgChooser.enableThumbnail(SirkletApplication.PATH_PICTURE, 300, 400);
					imgChooser.chooseImage(Sirklet_Main.getFileName(view.getContext()), 1, onImgChoosenListener);
				}
			});
			dlg.show(getSupportFragmentManager(), "");
			
		}else if(v.equals(imgGallery)){
			// Opens the in-app gallery for the user's own profile; the pick comes back through
			// onActivityResult with REQUEST_CODE_OPEN_GLR_PHOTOLIST_ACT.
			ActionController.open_Glr_Act_FromStatus(Trc_StatusNew_Act.this, ActionController.actionGetMyProfileID(context));
		}else if(v.equals(imgSend)){
			actionSendStatus();
		}else if(v.equals(imgBtnVisibility)){
			IOnVisibilityOptionDialogDismissListener listener=new IOnVisibilityOptionDialogDismissListener() {
				
				@Override
				public void onDismissListener(int selectedIndex) {
					// Stores the picked index and redraws label and icon from it, so the next
					// dialog opens with this choice and sendStatus posts it.
					visibility=selectedIndex;
					tvVisibility.setText("* "+strVisibility[visibility]);
					imgBtnVisibility.setImageDrawable(sv.getDynamicIcon(strVisibilityDrawable[visibility]));
				}
			};
			DialogOptionVisibility dialog=new DialogOptionVisibility();
			dialog.setAttr(this,visibility,strVisibility, strVisibilityDrawable,listener);
			dialog.setVisibility(View.VISIBLE, View.GONE);
			dialog.show(getSupportFragmentManager(), "");
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// Results other than RESULT_OK are ignored, for Facebook and the chooser too.
		if(resultCode== RESULT_OK){
			/*Result from the gallery picker*/
			if(requestCode==SirkletApplication.REQUEST_CODE_OPEN_GLR_PHOTOLIST_ACT){
				isCheckImage=true;
				tempFileName=imageReturnedIntent.getStringExtra(FILE_NAME);
				// Falls back to 0 when the extra is missing.
				tempLocalGalleryPhotoId=imageReturnedIntent.getIntExtra(GALLERY_PHOTO_LOCAL_ID, 0);
				tempType=TYPE_GALLERY;
			}else{
				// Every other request code goes to both the Facebook helper and the chooser;
				// imgChooser stays null until a chooser option has been used.
				uiHelper.onActivityResult(requestCode, resultCode, imageReturnedIntent, new FacebookDialog.Callback() {
					
					@Override
					public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
					}
					
					@Override
					public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
					}
				});
				if(imgChooser!=null){
					imgChooser.onActivityResult(requestCode, resultCode, imageReturnedIntent);
				}
				
			}
		}
		
	}

	@Override
	public void onChosenSticker(String stickerCode) {
		// Unlike photos, a sticker is applied right away, not on the next onResume.
		tempFileName=stickerCode;
		checkImage(stickerCode,true);
		
	}
	
	/**
	 * If closableImageView1 already has a name, a Yes/No warning asks before replacing it. Yes
	 * applies the new one and No dismisses, keeping the old picture and type. With no picture
	 * shown, it applies at once. A sticker sets TYPE_STICKER and leaves localGalleryPhotoId
	 * unchanged; a photo commits tempType and tempLocalGalleryPhotoId.
	 */
	private void checkImage(final String name,final boolean isSticker){
		if(!closableImageView1.getPictureName().equalsIgnoreCase("")){
			View.OnClickListener listenerYes=new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isSticker){
						closableImageView1.setSticker(name, R.drawable.def_thumbnailloading);
						type=TYPE_STICKER;
					}else{
						type=tempType;
						localGalleryPhotoId=tempLocalGalleryPhotoId;
						closableImageView1.setImage(name, R.drawable.def_thumbnailloading);
					}
				}
			};
			
			View.OnClickListener listenerNo=new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					warning.dismiss();
				}
			};
			warning=new DialogFragmentWarning();
			warning.show2Btn(getSupportFragmentManager(), 
					getText(R.string.warning).toString(), 
					getText(R.string.warningReplaceImage).toString(), 
					getText(R.string.ya).toString(), 
					listenerYes, 
					getText(R.string.tidak).toString(), 
					listenerNo);
			
		}else{
			if(isSticker){
				closableImageView1.setSticker(name, R.drawable.def_thumbnailloading);
				type=TYPE_STICKER;
			}else{
				type=tempType;
				localGalleryPhotoId=tempLocalGalleryPhotoId;
				closableImageView1.setImage(name, R.drawable.def_thumbnailloading);
			}
		}
	}
	
	/**
	 * Checks in this order: no text and no picture gives the blank warning; with no picture, text
	 * that is only spaces, e.g. "   ", passes the first check but fails the trimmed length check.
	 * Next, an active Facebook toggle without publish permission asks for it and posts nothing, so
	 * the user must press send again. Last, the user's newest recent update, by DateCreated
	 * descending, blocks the post if it is a text or sticker update whose content equals the text,
	 * ignoring case.
	 */
	private void actionSendStatus(){
		/*If current status is empty, show warning*/
		if(etStatus.getText().toString().equalsIgnoreCase("")&& 
				closableImageView1.getPictureName().equalsIgnoreCase("")){
			Toast.makeText(view.getContext(), getText(R.string.warningBlankStatus), Toast.LENGTH_SHORT).show();
		
		/*If status has less than 1 character after trimming, show warning*/	
		}else if(closableImageView1.getPictureName().equalsIgnoreCase("") &&
				etStatus.getText().toString().trim().length()<1){
			Toast.makeText(view.getContext(), 
					getText(R.string.pesanMinimal).toString()+" "+
					1+" "+
					getText(R.string.karakter).toString(), Toast.LENGTH_SHORT).show();
			
		}else if(btnFB.isActivated()&&!hasPublishPermission()){
			Session.getActiveSession().requestNewPublishPermissions( 
					new Session.NewPermissionsRequest(this, 
							"publish_actions"));
			
		/*Else if status exists,
		 * then if current status is same with previous status
		 * show warning*/
		}else{
			RecentUpdate latestUpdate=dba.query_first(
					RecentUpdate.class, 
					new Tbl_RecentUpdate().getUri(), 
					"Pid=?", 
					new String[]{ActionController.actionGetMyProfileID(context)+""}, 
					"DateCreated DESC");
			if(latestUpdate!=null){
				int jenisUpdate=latestUpdate.TYPE;
				// 3 and 4 are the codes sendStatus uses for text-only and sticker posts.
				if((jenisUpdate==3 || jenisUpdate==4)&&
						latestUpdate.CONTENT.equalsIgnoreCase(etStatus.getText().toString())){
					Toast.makeText(view.getContext(), getText(R.string.warningSameStatus), Toast.LENGTH_SHORT).show();
				}else{
					sendStatus();
				}
			}else{
				sendStatus();
			}
		}
	}
	private void sendStatus(){
		String str=etStatus.getText().toString();
		// One-element flag array: index 0 is 1 when the Facebook toggle is active, otherwise the
		// default 0.
		int[] postToSocial=new int[1];
		if(btnFB.isActivated()){
			postToSocial[0]=1;
		}
		// With no picture, only the text is posted, with code 3. Otherwise the content is picture
		// name, ";" and text, e.g. sticker "abc" with text "hi" becomes "abc;hi".
		if(closableImageView1.getPictureName().equalsIgnoreCase("")){
			CtrlView_Social.updateStatus(view.getContext(),
					3, 
					str, 
					postToSocial,
					visibility); 
			 
		}else if(type==TYPE_STICKER){
			CtrlView_Social.updateStatus(view.getContext(),
					4, 
					closableImageView1.getPictureName()+";"+str, 
					postToSocial,
					visibility);
			
		}else if(type==TYPE_PHOTO){
			CtrlView_Social.updateStatus(view.getContext(),
					5, 
					closableImageView1.getPictureName()+";"+str, 
					postToSocial,
					visibility);
			
		}else if(type==TYPE_GALLERY){
			// An in-app gallery photo first goes through downloadFile with its local id, then
			// posts like a camera photo.
			CtrlView_Security.downloadFile(context, localGalleryPhotoId, 4,"SavePictureGallery");
			CtrlView_Social.updateStatus(view.getContext(),
					5, 
					closableImageView1.getPictureName()+";"+str, 
					postToSocial,
					visibility);
		}
		// The field is cleared and the activity finishes after any branch.
		etStatus.setText("");
		finish();
	}  
	/**
	 * True only if an active session already holds publish_actions.
	 */
	private boolean hasPublishPermission() {
	    Session session = Session.getActiveSession();
	    return session != null && session.getPermissions().contains("publish_actions");
	}
}

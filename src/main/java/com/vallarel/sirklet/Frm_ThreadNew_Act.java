/*
 * Lets the user write a new thread for the sub-category whose id arrives in the "catSubID" intent
 * extra, and posts it through CtrlView_Forum. onCreate loads that sub-category once, and its
 * FORUMCAT_ID, compared with DatabaseConstraint.FORUM_ID_FJB, decides two things: whether the
 * extra FJB block (condition, price, format, location) is shown, and which create method the Send
 * button runs. The location comes from a DialogFragmentLocation whose dismiss listener stores the
 * chosen id in resLocationId and the name in spnLocation. Images are picked through an
 * ImageChooser whose result comes back via onActivityResult and is appended to the comment as an
 * [IMG] tag. After a successful post the activity finishes and asks Ctrl_Forum for page 1 of the
 * sub-forum's thread list.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.browseFile.IOnImageChosen;
import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.model.Frm_CatSub;
import com.vallarel.sirklet.db.model.Frm_ThreadSellNBuy;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSellNBuy;
import com.vallarel.sirklet.dialog.DialogFragmentLocation;
import com.vallarel.sirklet.support.TwoPaneEmoLayout;
import com.vallarel.sirklet.type.OnDialogFragmentLocationDismissListener;
import com.vallarel.sirklet.type.TwoPaneEmoActivity;
import com.vallarel.sirklet.view.EmoEditText;
import com.vallarel.sirklet.view.FragmentEmotion;
import com.vallarel.sirklet.view.Frm_Breadcrumb;

/**
 * ACT WHERE USER WRITE ANEW THREAD. THIS ACT HAS TWO LAYOUT DEPENDING TO THE SUBFORUM TO WHICH THREAD WILL BE POSTED
 * FIRST, WHEN THE SUBFORUM IS NOT FJB
 * SECOND, WHEN THE SUBFORUM IS FJB
 *
 */
@SuppressLint("NewApi")
@TargetApi(3)
public class Frm_ThreadNew_Act extends TwoPaneEmoActivity implements View.OnClickListener {

	// -- VARIABLE
	private int 				catSubId;
	/**
	 * Loaded once in onCreate; its FORUMCAT_ID is checked again in onClick so the create method
	 * always matches the layout that was shown.
	 */
	private Frm_CatSub 			catSub;
	private TwoPaneEmoLayout 	root;
	private Frm_Breadcrumb 		breadcrumb;
	private EmoEditText 		etTitle;
	private TextView			tvCount;
	private EmoEditText 		etComment;
	private ImageButton			btnPasteLink;
	private ImageButton			btnImage;
	private ImageButton			btnEmo;
	private ImageButton 		btnSend;
	private ViewGroup			lytFJB;

	private Spinner 			spnCondition, spnFormat;
	private EditText			etPrice;
	private Spinner 			spnLocation;
	private TextView 			tvBgLocation;
	/**
	 * 0 means no location has been picked yet; only the location dialog's listener changes it, and
	 * createThreadFJB refuses to post while it is still 0.
	 */
	private int					resLocationId = 0;

	/**
	 * Kept as a field because the chosen image reaches this activity through onActivityResult,
	 * which has to forward it to the same chooser instance.
	 */
	private ImageChooser		imgChooser;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);

		// -- SETTING UP 
		view = this.getView(R.layout.frm_threadnew_act);
		root = (TwoPaneEmoLayout) view.findViewById(R.id.root);

		Bundle bundle = this.getIntent().getExtras();
		// Without extras catSubId keeps its default of 0 and the lookup below runs with id 0.
		if(bundle != null) this.catSubId = bundle.getInt("catSubID");

		this.catSub = this.dba.query_byID(Frm_CatSub.class,new Tbl_Frm_CatSub().getUri(), this.catSubId);
		this.breadcrumb = (Frm_Breadcrumb) view.findViewById(R.id.breadcrumb);
		this.breadcrumb.setForCatSub(this.sv, this.catSubId, false);

		// -- GET UI
		this.etTitle = (EmoEditText) view.findViewById(R.id.etTitle);
		// Titles are capped at 100 characters.
		this.etTitle.setMaxLength(100);

		this.etComment = (EmoEditText) view.findViewById(R.id.etComment);
		this.tvCount = (TextView) view.findViewById(R.id.tvCount);
		// The comment is capped at 3900 characters and linked to the tvCount label.
		this.etComment.setMaxLength(this.tvCount, 3900);

		this.btnPasteLink 		= (ImageButton) view.findViewById(R.id.btnPasteLink);
		this.btnPasteLink.setOnClickListener(this);
		this.btnImage = (ImageButton) view.findViewById(R.id.btnImage);
		this.btnImage.setOnClickListener(this);
		// btnEmo gets no click listener here; it is handed to registerViews at the end of onCreate
		// instead.
		this.btnEmo		 		= (ImageButton) view.findViewById(R.id.btnEmo);
		this.btnSend		 	= (ImageButton) view.findViewById(R.id.btnSend);
		this.btnSend.setOnClickListener(this);

		// --  IF IT IS FJB
		lytFJB		= (ViewGroup) view.findViewById(R.id.lytFJB);
		// The FJB views are looked up only in this branch, so for other sub-forums spnCondition,
		// etPrice, spnFormat, tvBgLocation and spnLocation stay null; createThreadFJB, which reads
		// them, runs only under the same check.
		if(this.catSub.FORUMCAT_ID == DatabaseConstraint.FORUM_ID_FJB){
			this.lytFJB.setVisibility(View.VISIBLE);

			// --  SETTING CONDITION
			this.spnCondition = (Spinner) view.findViewById(R.id.spnCondition);
			this.setAdapter(spnCondition,this.getResources().getStringArray(R.array.FJB_Kondisi));

			// --  SETTING PRICE
			this.etPrice = (EditText) view.findViewById(R.id.etPrice);

			// --  SETTING FORMAT
			this.spnFormat = (Spinner) view.findViewById(R.id.spnFormat);
			this.setAdapter(spnFormat,this.getResources().getStringArray(R.array.FJB_Tujuan));

			// --  SETTING LOCATION
			this.tvBgLocation = (TextView) view.findViewById(R.id.tvBgLocation);
			// Tapping the location label opens the location picker; the label is also where a
			// missing-location error is shown.
			this.tvBgLocation.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					DialogFragmentLocation dialog = new DialogFragmentLocation();
					dialog.show(Frm_ThreadNew_Act.this.getSupportFragmentManager(), "");

					// The listener is attached right after show(); it writes back to this
					// activity's fields when the dialog reports a choice.
					OnDialogFragmentLocationDismissListener listener = new OnDialogFragmentLocationDismissListener() {
						@Override
						public void setOnDialogFragmentDismissListener(
								int resLocationID, String resLocation) {
							resLocationId = resLocationID;
							String[] loc = {resLocation};
							// Replaces the spinner's content with a one-entry array, so the
							// spinner only ever shows the most recently chosen location.
							setAdapter(spnLocation,loc);
						}
					};
					dialog.setListener(listener);
				}
			});
			// Assigned after the click listener is created but still inside onCreate, before any
			// tap can be delivered, so the listener sees a non-null spinner.
			this.spnLocation = (Spinner) view.findViewById(R.id.spnLocation);
		}else{
			this.lytFJB.setVisibility(View.GONE);
		}

		setContentView(view);
		// Connects the emoticon pane (FragmentEmotion.MODE_WO_STICKER) to the root layout, with
		// etComment as the text target and btnEmo as its button.
		super.registerViews(FragmentEmotion.MODE_WO_STICKER, null, this.root, this.etComment, this.btnEmo);
	}

	/**
	 * Shared by the condition and format spinners and by the location listener; each call builds a
	 * new adapter from the given strings with the app's spinner_style item layout.
	 */
	private void setAdapter(Spinner spn, String[] options){
		SirkletSpinnerAdapter adp = new SirkletSpinnerAdapter(this.view.getContext(), R.layout.spinner_style, options);
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn.setAdapter(adp);
	}

	public void onResume(){
		super.onResume();
	}

	public void onClick(View v) {
		// Dispatches by view identity; clicks from any other view fall through with no action.
		if(v.equals(this.btnPasteLink)){
			ActionController.checkPasteLink(this.getSupportFragmentManager(), this.view.getContext(), this.etComment);
		}else if(v.equals(this.btnImage)){
			IOnImageChosen listener = new IOnImageChosen(){
				@Override public void onImageChosen(int requestCode,int resultCode,String fullPath) {
					// A chosen path such as /pics/a.jpg is appended as
					// "\n[IMG]/pics/a.jpg[/IMG]\n", so each image sits on its own line.
					etComment.append("\n"+"[IMG]"+fullPath+"[/IMG]"+"\n");
				}
			};
			// Each tap makes a new chooser and overwrites the field, so results are forwarded to
			// the most recent one.
			this.imgChooser = new ImageChooser(this);
			this.imgChooser.enableThumbnail(SirkletApplication.PATH_PICTURE,300, 400);
			this.imgChooser.chooseImage(Sirklet_Main.getFileName(view.getContext()),3, listener);
		}else if(v.equals(this.btnSend)){
			if(this.catSub.FORUMCAT_ID == DatabaseConstraint.FORUM_ID_FJB){
				this.createThreadFJB();
			}else{
				this.createThread();
			}
		}
	}

	public void createThread(){
		// Validation order: an empty body is reported first, even when the title is also empty;
		// the title error only shows once the body has text.
		if(this.etComment.length() == 0){
			this.etComment.setError(this.getText(R.string.warningIsiThreadKosong));
			this.etComment.requestFocus();
		}else if(this.etTitle.length() > 0){
			// --  CLEAR FOCUS
			InputMethodManager imm = (InputMethodManager)this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.etTitle.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(this.etComment.getWindowToken(), 0);

			// -- CLEAR ERROR
			this.etTitle.setError(null);
			this.etComment.setError(null);

			// The thread is handed to CtrlView_Forum with the current profile id; errors are
			// cleared and the keyboard hidden before this so nothing lingers on screen.
			CtrlView_Forum.createThread(this.view.getContext(),this.catSubId,this.etTitle.getText().toString(),this.etComment.getEmoText(), ActionController.actionGetMyProfileID(this));			
			this.finish();


			// finish() does not stop this method, so the refresh request for page 1 of the
			// sub-forum still runs with the activity's context.
			Ctrl_Forum.requestThreadPageBySubForumId(this.view.getContext(),this.catSubId, 1, "",false);
		}else{
			this.etTitle.setError(this.getText(R.string.warningJudulThreadKosong));
			this.etTitle.requestFocus();
		}
	}

	private void createThreadFJB(){
		if(this.etComment.length() == 0){
			this.etComment.setError(this.getText(R.string.warningIsiThreadKosong));
			this.etComment.requestFocus();
		}else if(this.etTitle.length() > 0){
			// Location and price are checked before anything is written, so a rejected form never
			// leaves a thread without its sell record.
			if(this.resLocationId == 0){
				this.tvBgLocation.setError(this.getText(R.string.warningLokasiThreadKosong));
				this.spnLocation.requestFocus();
				return;
			}

			int price;
			try {
				// "150000" gives 150000; an empty field, "12.5" or a number above
				// Integer.MAX_VALUE throws, and the form just refocuses the price field with no
				// error text.
				price = Integer.parseInt(this.etPrice.getText().toString());
			} catch (NumberFormatException e) {
				this.etPrice.requestFocus();
				return;
			}

			// The thread must exist first because the sell record below refers to it through the
			// returned localThreadId.
			int localThreadId = CtrlView_Forum.createThread(this.view.getContext(),this.catSubId,this.etTitle.getText().toString(),this.etComment.getEmoText(), ActionController.actionGetMyProfileID(this));

			Frm_ThreadSellNBuy frm_ThreadSellNBuy = new Frm_ThreadSellNBuy();
			frm_ThreadSellNBuy.THREAD_ID = localThreadId;
			// Spinner positions are 0-based, so the first condition entry (position 0) is stored
			// as 1.
			frm_ThreadSellNBuy.CONDITION = this.spnCondition.getSelectedItemPosition()  +1;	//	ITEM POSITION START FROM 0, WE NEED TO ADJUST IT BY +1
			frm_ThreadSellNBuy.LOCATION_ID = this.resLocationId;
			frm_ThreadSellNBuy.OUTBOX_STATUS = 0;

			frm_ThreadSellNBuy.PRICE =  price;

			frm_ThreadSellNBuy.CONDITION = this.spnCondition.getSelectedItemPosition() + 1;	//	ITEM POSITION START FROM 0, WE NEED TO ADJUST IT BY +1
			frm_ThreadSellNBuy.SET_FUNCTION = 0;
			frm_ThreadSellNBuy.SOLD_STATUS = 1;

			// Same 0-to-1 shift as condition: the second format entry (position 1) is stored as 2.
			frm_ThreadSellNBuy.FORMAT = this.spnFormat.getSelectedItemPosition() + 1;

			this.dba.insert(new Tbl_Frm_ThreadSellNBuy().getUri(), frm_ThreadSellNBuy);

			// --  CLEAR ERROR AND HIDE KEYBOARD
			this.etTitle.setError(null);
			this.etComment.setError(null);
			
			InputMethodManager imm = (InputMethodManager)this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.etTitle.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(this.etComment.getWindowToken(), 0);

			this.finish();
			// Same page-1 refresh as createThread, issued after finish().
			Ctrl_Forum.requestThreadPageBySubForumId(this.view.getContext(),this.catSubId, 1, "",false);
		}else{
			this.etTitle.setError(this.getText(R.string.warningJudulThreadKosong));
			this.etTitle.requestFocus();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// Cancelled or failed results are ignored, and nothing is forwarded when the image button
		// was never tapped, since imgChooser is still null.
		if(resultCode == RESULT_OK){
			if(this.imgChooser != null)this.imgChooser.onActivityResult(requestCode, resultCode,imageReturnedIntent);	
		}
	}
}

/*
 * Lets the user write a message over a greeting card picture, style it with font, size, colour and
 * alignment tools, and send the result as a photo. The card record comes from the "refID" intent
 * extra, and its image is drawn on the canvas under the message field. A share button first
 * captures the canvas to an image file through saveDrawCacheBitmap. It then opens a chooser and
 * passes the file name in a bundle. The chooser returns that bundle and the chosen ids to
 * onActivityResult, which sends the photo to each id and closes the screen.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.view.ButtonList;
import com.vallarel.sirklet.view.ScalePicture;

import java.io.File;

@SuppressLint("NewApi")
public class GrtC_New_Act extends Act_LoggedOn implements View.OnClickListener {

	private ScalePicture imgGC;
	
	private ViewGroup canvas;

	private EditText et_message;
	
	private EmoGroupModel gc;
	
	/**
	 * Parallel to fontdisplay: the spinner shows fontdisplay[i] and loads the asset "fonts/" +
	 * fontname[i], so both arrays must keep the same length and order.
	 */
	private String[] fontname = new String[]{
			"alte_haas_grotesk.ttf",
			"chinacat.ttf",
			"expressions_of_the_soul.ttf",
			"kg_primary_italics.ttf",
			"sanchez.ttf"};
	private String[] fontdisplay = new String[]{
			"Alte Haas Grotesk", 
			"ChinaCat", 
			"Expressions of the soul", 
			"KG Primary Italics", 
			"Sanchez"};
	/**
	 * Parsed to int and passed to setTextSize, which takes scaled pixels; entry 0 (17) is the
	 * starting size.
	 */
	private String[] size = new String[]{"17","20","23","26","29"};
	/**
	 * Entry k is paired with the drawable named "font_color" + (k + 1), so the number of entries
	 * sets how many swatches are built and must match the drawables that exist.
	 */
	private int[] color = new int[]{
			-9559035, -10863872, -11979233, -16777216, -6710887, -3355444, -203794, -616835, -680526,
			-1611683, -1237980, -959966, -619745, -149229, -281217, -3584, -201576, -6959733, -3417302,
			-16734639, -7559630, -16733789, -9582401, -5578767, -16732708, -16757121, -16108222, -11382879,
			-10080879, -10780755, -6584898, -4774809, -1242256
	};

	private ImageButton btn_share, btn_font, btn_size, btn_color;
	private ButtonList btn_chatSingle, btn_chatConf, btn_chatForum, btn_GroupPict;
	private ViewGroup vg_share, vg_font, vg_size, vg_color;
	private Spinner spn_font, spn_size;
	private ImageButton btn_alignleft, btn_aligncenter, btn_alignright;
	private ViewGroup lyt_color;
	
	/**
	 * Set only when the intent has "refID"; otherwise it stays 0 and gc stays null.
	 */
	private int gcId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarController.setUpActionBar(GrtC_New_Act.this);
		
		view = getView(R.layout.grtc_new_act);
		
		// Reads getExtras() directly, so the launching intent must carry extras; without "refID"
		// the card image and its layout listener are skipped.
		if(getIntent().getExtras().containsKey("refID"))
		{
			gcId = getIntent().getExtras().getInt("refID");
			gc = dba.query_byID(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), gcId);
		}
		
		canvas = (ViewGroup) view.findViewById(R.id.canvas);
		imgGC = (ScalePicture) view.findViewById(R.id.imgGC);
		et_message = (EditText) view.findViewById(R.id.et_message); 
		
		// Keeps the soft keyboard closed when the screen opens, so the card is fully visible until
		// the user taps the message.
		GrtC_New_Act.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		if (gc != null) {
			imgGC.setImagePath(SirkletApplication.PATH_EXT_GREETING_CARD, gc.ICON, R.drawable.def_thumbnailloading);
			// size and pad the message area relative to the card's measured height
			imgGC.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// This runs on every layout pass; setHeight asks for another one, so it is set
					// only when the card's height changed. Example: a card measured 900 px high
					// gives a 300 px message area, 135 px side padding and 90 px top padding.
					int height = imgGC.getMeasuredHeight();
					if (et_message.getMinHeight() == height / 3)
						return;
					et_message.setHeight(height / 3);
					et_message.setPadding((int) (height * 0.15), (int) (height * 0.1),
							(int) (height * 0.15), 0);
				}
			});
		}
		
		// Applies the first font and size up front so the message already matches the spinners'
		// initial entries before any selection event arrives.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"+ fontname[0]); 
		et_message.setTypeface(tf);
		try {
			// A parse failure is caught and ignored, leaving the field at its layout text size.
			int fsize = Integer.parseInt(size[0]);
			et_message.setTextSize(fsize);
		} catch (Exception e) {}
		
		btn_font = (ImageButton) view.findViewById(R.id.btn_font);
		btn_font.setImageDrawable(sv.getDynamicIcon("dicon_font"));
		btn_font.setOnClickListener(this);
		btn_size = (ImageButton) view.findViewById(R.id.btn_size);
		btn_size.setImageDrawable(sv.getDynamicIcon("dicon_fontsize"));
		btn_size.setOnClickListener(this);
		btn_color = (ImageButton) view.findViewById(R.id.btn_color);
		btn_color.setImageDrawable(sv.getDynamicIcon("dicon_fontcolor"));
		btn_color.setOnClickListener(this);
		btn_share = (ImageButton) view.findViewById(R.id.btn_share);
		btn_share.setImageDrawable(sv.getDynamicIcon("dicon_share"));
		btn_share.setOnClickListener(this);
		
		vg_font = (ViewGroup) view.findViewById(R.id.lyt_subFont);
		vg_font.setVisibility(View.GONE);
		vg_size = (ViewGroup) view.findViewById(R.id.lyt_subSize);
		vg_size.setVisibility(View.GONE);
		vg_color = (ViewGroup) view.findViewById(R.id.lyt_subColor);
		vg_color.setVisibility(View.GONE);
		vg_share = (ViewGroup) view.findViewById(R.id.lyt_subShare);
		vg_share.setVisibility(View.GONE);
		
		// spn fontname
		spn_font = (Spinner) view.findViewById(R.id.spn_font);
		FontAdapter fontAdapter = new FontAdapter(view.getContext(),
				R.layout.spinner_style, fontdisplay, fontname, this);
		fontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_font.setAdapter(fontAdapter);
		spn_font.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View selectedView,
							int position, long id) {
						// The position indexes fontname directly, which relies on the adapter
						// listing fonts in the same order as the arrays.
						Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"+ fontname[position]); 
						et_message.setTypeface(tf);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {}
				});
		
		btn_alignleft = (ImageButton) view.findViewById(R.id.btn_alignleft);
		btn_alignleft.setImageDrawable(sv.getDynamicIcon("dicon_alignleft"));
		// Left starts disabled to mark it as the current alignment; each alignment listener
		// disables its own button and enables the other two, so exactly one of the three is
		// disabled at a time.
		btn_alignleft.setEnabled(false);
		btn_alignleft.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				btn_alignleft.setEnabled(false);
				btn_aligncenter.setEnabled(true);
				btn_alignright.setEnabled(true);
				et_message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}});
		btn_aligncenter = (ImageButton) view.findViewById(R.id.btn_aligncenter);
		btn_aligncenter.setImageDrawable(sv.getDynamicIcon("dicon_aligncenter"));
		btn_aligncenter.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				btn_alignleft.setEnabled(true);
				btn_aligncenter.setEnabled(false);
				btn_alignright.setEnabled(true);
				et_message.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			}});
		btn_alignright = (ImageButton) view.findViewById(R.id.btn_alignright);
		btn_alignright.setImageDrawable(sv.getDynamicIcon("dicon_alignright"));
		btn_alignright.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				btn_alignleft.setEnabled(true);
				btn_aligncenter.setEnabled(true);
				btn_alignright.setEnabled(false);
				et_message.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}});
			
		
		// spn fontsize
		spn_size = (Spinner) view.findViewById(R.id.spn_size);
		FontSizeAdapter sizeAdapter = new FontSizeAdapter(view.getContext(),
				R.layout.spinner_style, size, this);
		sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_size.setAdapter(sizeAdapter);
		spn_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View selectedView,
							int position, long id) {
						try {
							// Same parse as the default above; a bad entry leaves the previous
							// size in place.
							int fsize = Integer.parseInt(size[position]);
							et_message.setTextSize(fsize);
						} catch (Exception e) {}
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {}
				});
		
		// scroll color
		lyt_color = (ViewGroup) view.findViewById(R.id.lyt_color);
		// Counts from 1 so drawable names run font_color1, font_color2 and so on. The loop index
		// is copied into a final variable for the listener, and colorIndex - 1 maps it back to the
		// array. Example: the first swatch uses font_color1 and sets color[0].
		for (int i = 1; i <= color.length; i++) {
			// This local shadows the btn_color field, so the toolbar colour button held in the
			// field is not replaced by the swatches.
			ImageButton btn_color = new ImageButton(GrtC_New_Act.this);
			// getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
			// then leaves the swatch without a background.
			int resId = getResources().getIdentifier("font_color"+i, "drawable", "com.vallarel.sirklet");		
			btn_color.setBackgroundResource(resId);

			final int colorIndex = i;
			btn_color.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {					
					et_message.setTextColor(color[colorIndex-1]);
				}});
			

			// Each swatch is 100 x 100 px with 5 px side margins, so it takes 110 px of the row.
			LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(100,100);
			layoutparam.setMargins(5, 0, 5, 0);
			
			lyt_color.addView(btn_color, layoutparam);

		}
		
		btn_chatSingle = (ButtonList) view.findViewById(R.id.btn_chatSingle);
		btn_chatSingle.setAttrs(this);
		btn_chatSingle.setOnClickListener(this);
		btn_chatSingle.setText(getText(R.string.shareToChatSingle));
		
		btn_chatConf = (ButtonList) view.findViewById(R.id.btn_chatConf);
		btn_chatConf.setAttrs(this);
		btn_chatConf.setOnClickListener(this);
		btn_chatConf.setText(getText(R.string.shareToChatConference));
		
		btn_chatForum = (ButtonList) view.findViewById(R.id.btn_chatForum);
		btn_chatForum.setAttrs(this);
		btn_chatForum.setOnClickListener(this);
		btn_chatForum.setText(getText(R.string.shareToChatForum));
		
		btn_GroupPict = (ButtonList) view.findViewById(R.id.btn_GroupPict);
		btn_GroupPict.setAttrs(this);
		btn_GroupPict.setOnClickListener(this);
		btn_GroupPict.setText(getText(R.string.shareToGroupPic));
		
		// The view must be fully wired before it is shown; the callOnClick below needs the tool
		// panels already bound.
		setContentView(view);

		// Opens the font panel at start: no tool is selected yet, so the click falls through to
		// the btn_font branch of onClick.
		btn_font.callOnClick();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Undoes the lock set by saveDrawCacheBitmap, so the message becomes editable again when
		// the user returns from a chooser without sending.
		et_message.setHint(getString(R.string.GrtC_et_hint));
		et_message.setEnabled(true);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back does not close the screen directly; the first dialog button finishes the activity
		// and the second only dismisses the dialog.
		final DialogFragmentWarning dial = new DialogFragmentWarning();
		
		final String t =  view.getContext().getString(R.string.perhatian);
		final String c =  view.getContext().getString(R.string.GrtC_exitConfirmationContent);
		final String b1 =  view.getContext().getString(R.string.ya);
		final View.OnClickListener l1 = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				GrtC_New_Act.this.finish();
			}};
		final String b2 =  view.getContext().getString(R.string.tidak);
		final View.OnClickListener l2 = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dial.dismiss();
			}};
			
		dial.setArguments(new Bundle());
		dial.show2Btn(getSupportFragmentManager(),t,c,b1,l1,b2,l2);
	}

	@Override
	public void onClick(View v) {
		//share
		if(v.equals(btn_chatSingle)){
			String filename = saveDrawCacheBitmap();
			
			Bundle bundle = new Bundle();
			bundle.putString("FILENAME", filename);
			
			ActionController.open_PemilihanGrupKontak_ForwardMsg(GrtC_New_Act.this, 
					null, 
					bundle);
		}
		else if(v.equals(btn_chatConf)){
			String filename = saveDrawCacheBitmap();
			
			Bundle bundle = new Bundle();
			bundle.putString("FILENAME", filename);
			
			ActionController.open_Chat_Conference_Contact_Chooser(GrtC_New_Act.this, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_CONFERENCE);
		}
		else if(v.equals(btn_chatForum)){
			String filename = saveDrawCacheBitmap();
			
			Bundle bundle = new Bundle();
			bundle.putString("FILENAME", filename);
			
			ActionController.open_Chat_Forum_Contact_Chooser(GrtC_New_Act.this, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_FORUM_CHAT);
		}
		else if(v.equals(btn_GroupPict)){
			String filename = saveDrawCacheBitmap();
			
			Bundle bundle = new Bundle();
			bundle.putString("FILENAME", filename);
			
			ActionController.open_Chat_Group_Picture_Contact_Chooser(GrtC_New_Act.this, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_GROUP_PICTURE);
		}
		//tool
		else if(v.isSelected() && (v.equals(btn_font) || v.equals(btn_size) || v.equals(btn_color) || v.equals(btn_share))){
			btn_font.setSelected(false); 
			btn_size.setSelected(false);
			btn_color.setSelected(false);
			btn_share.setSelected(false);
			vg_font.setVisibility(View.GONE);
			vg_size.setVisibility(View.GONE);
			vg_color.setVisibility(View.GONE);
			vg_share.setVisibility(View.GONE);
		}
		else if(v.equals(btn_font)){
			btn_font.setSelected(true); 
			btn_size.setSelected(false);
			btn_color.setSelected(false);
			btn_share.setSelected(false);
			vg_font.setVisibility(View.VISIBLE);
			vg_size.setVisibility(View.GONE);
			vg_color.setVisibility(View.GONE);
			vg_share.setVisibility(View.GONE);
		}
		else if(v.equals(btn_size)){
			btn_font.setSelected(false); 
			btn_size.setSelected(true);
			btn_color.setSelected(false);
			btn_share.setSelected(false);
			vg_font.setVisibility(View.GONE);
			vg_size.setVisibility(View.VISIBLE);
			vg_color.setVisibility(View.GONE);
			vg_share.setVisibility(View.GONE);
		}
		else if(v.equals(btn_color)){
			btn_font.setSelected(false); 
			btn_size.setSelected(false);
			btn_color.setSelected(true);
			btn_share.setSelected(false);
			vg_font.setVisibility(View.GONE);
			vg_size.setVisibility(View.GONE);
			vg_color.setVisibility(View.VISIBLE);
			vg_share.setVisibility(View.GONE);
		}
		else if(v.equals(btn_share)){
			btn_font.setSelected(false); 
			btn_size.setSelected(false);
			btn_color.setSelected(false);
			btn_share.setSelected(true);
			vg_font.setVisibility(View.GONE);
			vg_size.setVisibility(View.GONE);
			vg_color.setVisibility(View.GONE);
			vg_share.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed selection acts; on cancel the screen stays open and onResume re-enables
		// the message.
		if (resultCode == RESULT_OK) {
			
			if(requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_FORWARD_MSG){
				String listOfProfileId = data.getStringExtra(Contact_Chooser_Act.GET_ID_SET_STRING);
				// Ids arrive joined by ";", e.g. "12;34" gives 12 and 34. An entry that fails to
				// parse stays 0 and is skipped, so 0 never counts as a real id.
				String[] arrProfileId = listOfProfileId.split(";");
				Bundle bundle = data.getBundleExtra(Contact_Chooser_Act.GET_BUNDLE_SET);
	
				int pid;
				for(int a=0; a<arrProfileId.length; a++){
					pid = 0;
					try{
						pid = Integer.parseInt(arrProfileId[a]);
					}catch(Exception e){}
					if(pid!=0){
						// An empty file name means nothing was captured, so no photo is sent for
						// any id.
						if(!bundle.getString("FILENAME").equalsIgnoreCase(""))
							CtrlView_Chat.sendSingleChatPhoto(GrtC_New_Act.this, pid, bundle.getString("FILENAME"),
																true);
					}
				}
			}
			else if(requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_CONFERENCE){
				String listOfConfId = data.getStringExtra(Chat_Conference_Chooser_Act.GET_ID_SET_STRING);
				String[] arrConfId = listOfConfId.split(";");
				Bundle bundle = data.getBundleExtra(Chat_Conference_Chooser_Act.GET_BUNDLE_SET);
	
				int cid;
				for(int a=0; a<arrConfId.length; a++){
					cid = 0;
					try{
						cid = Integer.parseInt(arrConfId[a]);
					}catch(Exception e){}
					if(cid!=0){
						if(!bundle.getString("FILENAME").equalsIgnoreCase(""))
							CtrlView_Chat.sendConfChatPhoto(GrtC_New_Act.this, cid, bundle.getString("FILENAME"),
																true);
					}
				}
			}
			else if(requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_FORUM_CHAT){
				String listOfId = data.getStringExtra(Chat_Forum_Chooser_Act.GET_ID_SET_STRING);
				String[] arrId = listOfId.split(";");
				Bundle bundle = data.getBundleExtra(Chat_Forum_Chooser_Act.GET_BUNDLE_SET);
	
				int pid, tid;
				for(int a=0; a<arrId.length; a++){
					pid = 0;tid = 0;
					try{
						// Each forum entry is "pid,tid"; "5,7" sends to 5 and 7. For "5", pid is
						// set before id[1] throws, so the photo still goes to 5 with tid 0; a
						// non-numeric pid stays 0 and the entry is skipped.
						String[] id = arrId[a].split(",");
						pid = Integer.parseInt(id[0]);
						tid = Integer.parseInt(id[1]);
					}catch(Exception e){}
					if(pid!=0){
						if(!bundle.getString("FILENAME").equalsIgnoreCase(""))
							CtrlView_Forum.sendForumChatPhoto(GrtC_New_Act.this, pid, tid, bundle.getString("FILENAME"),
															true);
					}
				}
			}
			else if(requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_GROUP_PICTURE){
				String listOfGroupId = data.getStringExtra(Group_Picture_Chooser_Act.GET_ID_SET_STRING);
				String[] arrGroupId = listOfGroupId.split(";");
				Bundle bundle = data.getBundleExtra(Group_Picture_Chooser_Act.GET_BUNDLE_SET);
	
				int localGroupId;
				for(int a=0; a<arrGroupId.length; a++){
					localGroupId = 0;
					try{
						localGroupId = Integer.parseInt(arrGroupId[a]);
					}catch(Exception e){}
					if(localGroupId!=0){
						// The group picture gets the title "Image " followed by today's date in dd
						// MMM yyyy format.
						if(!bundle.getString("FILENAME").equalsIgnoreCase(""))
							CtrlView_Group.createGroupPicture(GrtC_New_Act.this, 
													localGroupId, 
													"Image "+DateTime.getCustomCurrentDateandTime("dd MMM yyyy"),
													"",
													bundle.getString("FILENAME"), 
													true);
					}
				}
			}
			
			// Runs after any successful result, including request codes not handled above, so a
			// completed share always closes the editor.
			GrtC_New_Act.this.finish();
		}
	}
	
	/**
	 * Returns only the bare file name, not a path. The same name is written twice, with size
	 * arguments 960 x 960 under PATH_EXT_PICTURE and 300 x 400 under PATH_PICTURE. The receivers
	 * rebuild the path they need from it.
	 */
	public String saveDrawCacheBitmap() {
		// lock the message so the captured card shows no hint or cursor
		et_message.setHint("");
		et_message.setEnabled(false);
		
		// With the drawing cache enabled, getDrawingCache returns a bitmap of the canvas as drawn,
		// which holds both the card picture and the styled message.
		canvas.setDrawingCacheEnabled(true);
		Bitmap bmp = canvas.getDrawingCache();
		String path_full = SirkletApplication.PATH_EXT_PICTURE;		
		String path_thumb = SirkletApplication.PATH_PICTURE;
		String filename = Sirklet_Main.getFileName(view.getContext()) + "." + SirkletApplication.CAPTURE_EXTENSION;
		ImageChooser.saveBitmapToPath(bmp, path_full+File.separator+filename, 960, 960);
		ImageChooser.saveBitmapToPath(bmp, path_thumb+File.separator+filename, 300, 400);		
		return filename;
	}
}

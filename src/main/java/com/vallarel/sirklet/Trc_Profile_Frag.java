/*
 * Shows one profile read from the local database and lets the viewer act on it through picture
 * menus, friend-request and follow buttons, and two cards of biography fields. onCreateView only
 * finds and styles the views and picks profileId. Every shown value is filled in later by
 * invalidate. It reloads the User, UserDataModel and Frnd rows, derives userType, then runs
 * invalidateAction and invalidateBio in that order. invalidate runs on each resume, after most
 * button actions, and from a ContentObserver that lives from the first invalidate after a start
 * until onStop. Picture changes write the local row first, then queue an upload that later picks
 * are checked against.
 */
package com.vallarel.sirklet;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.browseFile.IOnImageChosen;
import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.core.connection.http.HttpUpload_Service;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.Flw_FollowUser;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.model.User;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowUser;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_HttpUpload;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.dialog.DialogFragmentInvite;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.dialog.PF_Prf_VallarelEdit;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager.STYLE_BTN;
import com.vallarel.sirklet.form.ThemeManager.STYLE_ET;
import com.vallarel.sirklet.form.ThemeManager.STYLE_IMG;
import com.vallarel.sirklet.form.ThemeManager.STYLE_IMGBTN;
import com.vallarel.sirklet.form.ThemeManager.STYLE_PB;
import com.vallarel.sirklet.form.ThemeManager.STYLE_TV;
import com.vallarel.sirklet.form.ThemeManager.STYLE_VG;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.type.OnDialogFragmentDismissListener;
import com.vallarel.sirklet.util.SpannableUtil;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.HintEditText;
import com.vallarel.sirklet.view.LoadingButton;
import com.vallarel.sirklet.view.ProfilePicture;
import com.vallarel.sirklet.view.ScalePicture;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Fragment that is also the click listener for every interactive view it inflates; onClick tells
 * the views apart by comparing the clicked view with the stored fields.
 */
public class Trc_Profile_Frag extends SirkletFragment implements OnClickListener{

	/**
	 * Context of the inflated view, kept for database, resource and system-service calls made
	 * after onCreateView.
	 */
	private Context mContext;
	/**
	 * Observer that re-runs invalidate when the user data or user profile table changes; null
	 * while not registered, which is how invalidate knows to register it again after onStop.
	 */
	private ContentObserver obs;
	/**
	 * Image chooser for the picture change in progress; replaced by each change call, and
	 * onActivityResult forwards results only to the latest one.
	 */
	private ImageChooser imgChooser;
	private SetupView sv;
	/**
	 * Database helper used for every query, insert and update in this fragment; the guard queries
	 * on the outbox and upload tables also go through it.
	 */
	private DBAccess dba;
	
	/**
	 * Profile row for profileId; null until invalidate runs, and invalidate stops before the view
	 * methods when it is missing.
	 */
	private User user;
	/**
	 * Row from the user data table with the same ID as profileId; only the ID-number lines and
	 * nothing else read it.
	 */
	private UserDataModel userMy;
	/**
	 * Friend row whose Pid matches profileId; when present on an active profile it turns on the
	 * alias editor.
	 */
	private Frnd userFriend;
	/**
	 * ID of the profile on display, from the fragment arguments or, without arguments, the
	 * viewer's own ID.
	 */
	private int profileId;
	/**
	 * Relationship code from ActionController.actionGetUserType; invalidateAction chooses buttons
	 * and loading states by its exact value.
	 */
	private int userType;
	
	private ScalePicture sp_wall;
	private ProfilePicture pp;
	private Username tv_name;
	
	private ViewGroup vg_action;
	private LoadingButton btn_addFriend;
	private LoadingButton btn_acceptRequest;
	private LoadingButton btn_rejectRequest;
	private LoadingButton btn_resendRequest;
	private LoadingButton btn_cancelRequest;
	private LoadingButton btn_bday;
	private LoadingButton btn_chat;
	private LoadingButton btn_gallery;
	private LoadingButton btn_followers;
	private LoadingButton btn_following;
	private LoadingButton btn_unfriend;
	private LoadingButton btn_follow;
	
	private ViewGroup vg_bioSky;
	private TextView tv_vallarel_title;
	private ProgressBar pb_editVallarel;
	private ImageButton btn_editVallarel;
	private ImageView vg_bioSky_divider;
	
		private TextView tvl_fullname;
		private TextView tvc_fullname;
		private TextView tvc_fullname_info;
		private TextView tvl_pin;
		private TextView tvc_pin;
		private Button btn_pinCopy;
		private EmoTextView etv_email;
		private TextView tvl_email;
		private TextView tvc_email;
		private TextView tvEmailInvalidWarning;
		private Button btn_emailVal;
		private ProgressBar pb_emailVal;
	
	private ViewGroup vg_bioSir;
	private TextView tv_sirklet_title;
	private ProgressBar pb_editSirklet;
	private ImageButton btn_editSirklet;
	private ImageView vg_bioSir_divider;
	
		private TextView tvl_nickname;
		private TextView tvc_nickname;
		private TextView tv_alias;
		private LoadingButton btn_saveAlias;
		private HintEditText et_alias;
		
		private TextView tvl_gender;
		private TextView tvc_gender;
		private TextView tvl_status;
		private TextView tvc_status;
		private TextView tvl_birthplace;
		private TextView tvc_birthplace;
		private TextView tvl_birthdate;
		private TextView tvc_birthdate;
		private TextView tvl_curcity;
		private TextView tvc_curcity;
		private TextView tvl_phone;
		private TextView tvc_phone;
		private TextView tvl_ktp;
		private TextView tvc_ktp;
		private TextView tvl_nip;
		private TextView tvc_nip;
		private TextView tvl_address;
		private TextView tvc_address;
		
		private TextView tvl_school;
		private TextView tvc_school1;
		private TextView tvc_school2;
		private TextView tvc_school3;
		
	/**
	 * Root view returned from onCreateView; the anonymous listeners below use its context after
	 * creation.
	 */
	private View view;
	
	/**
	 * Inflates the layout, finds each view, sets click listeners, labels and theme styles, and
	 * resolves profileId; it reads no profile data, so until invalidate runs in onResume the views
	 * show only their layout defaults.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent, so the view is returned unattached and the fragment manager
		// adds it to the container itself.
		view = inflater.inflate(R.layout.trc_profile_frag, null);
		mContext = view.getContext();
		sv = new SetupView(mContext); 
		dba = new DBAccess(mContext);
		
		// Without arguments the fragment shows the viewer's own profile; callers that pass a
		// Bundle must put the ID under the key "profileID", or getInt returns 0.
		Bundle extras = getArguments();
		if (extras == null){
			profileId = ActionController.actionGetMyProfileID(mContext);
		}else{
			profileId = extras.getInt("profileID");
		}
		
		/******************* SIRKLET VIEW *******************/
		
		//wall
		sp_wall = (ScalePicture) view.findViewById(R.id.sp_wall);
		sp_wall.setOnClickListener(this);
		// Registering both pictures means a long press or a plain click (see onClick) builds the
		// menu in onCreateContextMenu.
		registerForContextMenu(sp_wall);
		
		//picture profile
		pp = (ProfilePicture) view.findViewById(R.id.pp);
		pp.setOnClickListener(this);
		registerForContextMenu(pp);
		
		//name
		tv_name = (Username) view.findViewById(R.id.username);
		sv.stylize(tv_name, STYLE_TV.LIGHT_P);
		
		//action panel
		vg_action = (ViewGroup) view.findViewById(R.id.vg_action);
		
		btn_addFriend = (LoadingButton) view.findViewById(R.id.btn_addFriend);
		btn_addFriend.setOnClickListener(this);
		btn_addFriend.setText(getString(R.string.addFriend));
		btn_addFriend.setCompoundDrawables(null, sv.getThemeManager().getDrawable("dicon_add_friend"), null, null);
		sv.stylize(btn_addFriend, STYLE_BTN.COMPOUND);
		
		btn_acceptRequest = (LoadingButton) view.findViewById(R.id.btn_acceptRequest);
		btn_acceptRequest.setOnClickListener(this);
		btn_acceptRequest.setText(getString(R.string.acceptRequest));
		btn_acceptRequest.setCompoundDrawables(null, sv.getThemeManager().getDrawable("dicon_friend_request_accept"), null, null);
		sv.stylize(btn_acceptRequest, STYLE_BTN.COMPOUND);
		
		btn_rejectRequest = (LoadingButton) view.findViewById(R.id.btn_rejectRequest);
		btn_rejectRequest.setOnClickListener(this);
		btn_rejectRequest.setText(getString(R.string.rejectRequest));
		btn_rejectRequest.setCompoundDrawables(null, sv.getThemeManager().getDrawable("dicon_friend_request_reject"), null, null);
		sv.stylize(btn_rejectRequest, STYLE_BTN.COMPOUND);
		
		btn_resendRequest = (LoadingButton) view.findViewById(R.id.btn_resendRequest);
		btn_resendRequest.setOnClickListener(this);
		btn_resendRequest.setText(getString(R.string.resendRequest));
		btn_resendRequest.setCompoundDrawables(null, sv.getThemeManager().getDrawable("dicon_friend_request_resend"), null, null);
		sv.stylize(btn_resendRequest, STYLE_BTN.COMPOUND);
		
		btn_cancelRequest = (LoadingButton) view.findViewById(R.id.btn_cancelRequest);
		btn_cancelRequest.setOnClickListener(this);
		btn_cancelRequest.setText(getString(R.string.cancelRequest));
		btn_cancelRequest.setCompoundDrawables(null, sv.getThemeManager().getDrawable("dicon_friend_request_cancel"), null, null);
		sv.stylize(btn_cancelRequest, STYLE_BTN.COMPOUND);
		
		btn_chat = (LoadingButton) view.findViewById(R.id.btn_chat);
		btn_chat.setOnClickListener(this);
		btn_chat.setText(getString(R.string.chat));
		btn_chat.setCompoundDrawables(null, sv.getThemeManager().getDrawable("dicon_menu_chat"), null, null);
		sv.stylize(btn_chat, STYLE_BTN.COMPOUND);
		
		btn_gallery = (LoadingButton) view.findViewById(R.id.btn_gallery);
		btn_gallery.setOnClickListener(this);
		btn_gallery.setText(getString(R.string.gallery));
		btn_gallery.setCompoundDrawables(null, sv.getThemeManager().getDrawable("dicon_menu_gallery"), null, null);
		sv.stylize(btn_gallery, STYLE_BTN.COMPOUND);
		
		btn_bday = (LoadingButton) view.findViewById(R.id.btn_bday);
		btn_bday.setOnClickListener(this);
		btn_bday.setText(getString(R.string.bdayList));
		btn_bday.setCompoundDrawables(null, sv.getThemeManager().getDrawable("dicon_menu_birthday"), null, null);
		sv.stylize(btn_bday, STYLE_BTN.COMPOUND);
		
		// The follower and following buttons get no icon here because invalidateAction draws their
		// counts into a bitmap and uses that as their top drawable.
		btn_followers = (LoadingButton) view.findViewById(R.id.btn_followers);
		btn_followers.setOnClickListener(this);
		btn_followers.setText(getString(R.string.followers));
		
		btn_following = (LoadingButton) view.findViewById(R.id.btn_following);
		btn_following.setOnClickListener(this);
		btn_following.setText(getString(R.string.following));
		
		btn_unfriend = (LoadingButton) view.findViewById(R.id.btn_unfriend);
		btn_unfriend.setOnClickListener(this);
		btn_unfriend.setText(getString(R.string.unfriend));
		btn_unfriend.setCompoundDrawables(null, sv.getThemeManager().getDrawable("dicon_remove_friend"), null, null);
		sv.stylize(btn_unfriend, STYLE_BTN.COMPOUND);
		
		// btn_follow gets its text, icon and activated flag in invalidateAction, which onClick
		// then reads to pick follow or unfollow.
		btn_follow = (LoadingButton) view.findViewById(R.id.btn_follow);
		btn_follow.setOnClickListener(this);
		sv.stylize(btn_follow, STYLE_BTN.ACCENT);
		
		/******************* VALLAREL VIEW *******************/
		
		vg_bioSky = (ViewGroup) view.findViewById(R.id.vg_bioSky);
		sv.stylize(vg_bioSky, STYLE_VG.CARD);
		
		tv_vallarel_title = (TextView) view.findViewById(R.id.tv_vallarel_title);
		sv.stylize(tv_vallarel_title, STYLE_TV.DARK_P);
		
		pb_editVallarel = (ProgressBar) view.findViewById(R.id.pb_editVallarel);
		
		btn_editVallarel = (ImageButton)view.findViewById(R.id.btn_editVallarel);
		btn_editVallarel.setImageDrawable(sv.getDynamicIcon("dicon_edit"));
		btn_editVallarel.setOnClickListener(this);
		sv.stylize(btn_editVallarel, STYLE_IMGBTN.PLAIN);
		
		vg_bioSky_divider = (ImageView) view.findViewById(R.id.vg_bioSky_divider);
		sv.stylize(vg_bioSky_divider, STYLE_IMG.DIVIDER_SMALL);
		
		tvl_fullname = (TextView) view.findViewById(R.id.tvl_fullname);
		sv.stylize(tvl_fullname, STYLE_TV.DARK_P);
		tvc_fullname = (TextView) view.findViewById(R.id.tvc_fullname);
		sv.stylize(tvc_fullname, STYLE_TV.DARK_P);
		tvc_fullname_info = (TextView) view.findViewById(R.id.tvc_fullname_info);
		sv.stylize(tvc_fullname_info, STYLE_TV.ERROR);
		
		tvl_pin = (TextView) view.findViewById(R.id.tvl_pin);
		sv.stylize(tvl_pin, STYLE_TV.DARK_P);
		tvc_pin = (TextView) view.findViewById(R.id.tvc_pin);
		sv.stylize(tvc_pin, STYLE_TV.DARK_P);
		btn_pinCopy = (Button) view.findViewById(R.id.btn_pinCopy);
		btn_pinCopy.setOnClickListener(this);
		btn_pinCopy.setText(getString(R.string.Copy));
		sv.stylize(btn_pinCopy, STYLE_BTN.PRIMARY);
		
		etv_email = (EmoTextView) view.findViewById(R.id.etv_email);
		sv.stylize(etv_email, STYLE_TV.DARK_P);
		tvl_email = (TextView) view.findViewById(R.id.tvl_email);
		sv.stylize(tvl_email, STYLE_TV.DARK_P);
		tvc_email = (TextView) view.findViewById(R.id.tvc_email);
		sv.stylize(tvc_email, STYLE_TV.DARK_P);
		tvEmailInvalidWarning = (TextView) view.findViewById(R.id.tvEmailInvalidWarning);
		sv.stylize(tvEmailInvalidWarning, STYLE_TV.ERROR);
		btn_emailVal = (Button) view.findViewById(R.id.btn_emailVal);
		btn_emailVal.setOnClickListener(this);
		btn_emailVal.setText(getString(R.string.prf_emailValidate));
		sv.stylize(btn_emailVal, STYLE_BTN.PRIMARY);
		pb_emailVal = (ProgressBar) view.findViewById(R.id.pb_emailVal);
		sv.stylize(pb_emailVal, STYLE_PB.DEFAULT);
		
		/******************* SIRKLET VIEW *******************/
		
		vg_bioSir = (ViewGroup) view.findViewById(R.id.vg_bioSir);
		sv.stylize(vg_bioSir, STYLE_VG.CARD);
		
		tv_sirklet_title = (TextView) view.findViewById(R.id.tv_sirklet_title);
		sv.stylize(tv_sirklet_title, STYLE_TV.DARK_P);
		
		pb_editSirklet = (ProgressBar) view.findViewById(R.id.pb_editSirklet);
		
		btn_editSirklet = (ImageButton)view.findViewById(R.id.btn_editSirklet);
		btn_editSirklet.setImageDrawable(sv.getDynamicIcon("dicon_edit"));
		btn_editSirklet.setOnClickListener(this);
		sv.stylize(btn_editSirklet, STYLE_IMGBTN.PLAIN);
		
		vg_bioSir_divider = (ImageView) view.findViewById(R.id.vg_bioSir_divider);
		sv.stylize(vg_bioSir_divider, STYLE_IMG.DIVIDER_SMALL);
		
		tvl_nickname = (TextView) view.findViewById(R.id.tvl_nickname);
		sv.stylize(tvl_nickname, STYLE_TV.DARK_P);
		
		tvc_nickname = (TextView) view.findViewById(R.id.tvc_nickname);
		sv.stylize(tvc_nickname, STYLE_TV.DARK_P);
		
		tv_alias = (TextView) view.findViewById(R.id.tv_alias);
		sv.stylize(tv_alias, STYLE_TV.DARK_P);
		
		et_alias = (HintEditText) view.findViewById(R.id.et_alias);
        // tv_alias acts as the floating label of the alias field; invalidateBio shows or hides
        // both together.
        et_alias.setFloatLabel(tv_alias);
		sv.stylize(et_alias, STYLE_ET.FLAT);
		
		btn_saveAlias = (LoadingButton) view.findViewById(R.id.btn_saveAlias);
		btn_saveAlias.setText(getString(R.string.simpan));
		btn_saveAlias.setOnClickListener(this);
		sv.stylize(btn_saveAlias, STYLE_BTN.PRIMARY);
		
		tvl_gender = (TextView) view.findViewById(R.id.tvl_gender);
		sv.stylize(tvl_gender, STYLE_TV.DARK_P);
		
		tvc_gender = (TextView) view.findViewById(R.id.tvc_gender);
		sv.stylize(tvc_gender, STYLE_TV.DARK_P);
		
		tvl_status = (TextView) view.findViewById(R.id.tvl_status);
		sv.stylize(tvl_status, STYLE_TV.DARK_P);
		
		tvc_status = (TextView) view.findViewById(R.id.tvc_status);
		sv.stylize(tvc_status, STYLE_TV.DARK_P);
		
		tvl_birthplace = (TextView) view.findViewById(R.id.tvl_birthplace);
		sv.stylize(tvl_birthplace, STYLE_TV.DARK_P);
		
		tvc_birthplace = (TextView) view.findViewById(R.id.tvc_birthplace);
		sv.stylize(tvc_birthplace, STYLE_TV.DARK_P);
		
		tvl_birthdate = (TextView) view.findViewById(R.id.tvl_birthdate);
		sv.stylize(tvl_birthdate, STYLE_TV.DARK_P);
		
		tvc_birthdate = (TextView) view.findViewById(R.id.tvc_birthdate);
		sv.stylize(tvc_birthdate, STYLE_TV.DARK_P);
		
		tvl_curcity= (TextView) view.findViewById(R.id.tvl_curcity);
		sv.stylize(tvl_curcity, STYLE_TV.DARK_P);
		
		tvc_curcity= (TextView) view.findViewById(R.id.tvc_curcity);
		sv.stylize(tvc_curcity, STYLE_TV.DARK_P);
		
		tvl_phone= (TextView) view.findViewById(R.id.tvl_phone);
		sv.stylize(tvl_phone, STYLE_TV.DARK_P);
		
		tvc_phone= (TextView) view.findViewById(R.id.tvc_phone);
		sv.stylize(tvc_phone, STYLE_TV.DARK_P);
		
		tvl_ktp = (TextView) view.findViewById(R.id.tvl_ktp);
		sv.stylize(tvl_ktp, STYLE_TV.DARK_P);
		
		tvc_ktp = (TextView) view.findViewById(R.id.tvc_ktp);
		sv.stylize(tvc_ktp, STYLE_TV.DARK_P);
		
		tvl_nip = (TextView) view.findViewById(R.id.tvl_nip);
		sv.stylize(tvl_nip, STYLE_TV.DARK_P);
		
		tvc_nip = (TextView) view.findViewById(R.id.tvc_nip);
		sv.stylize(tvc_nip, STYLE_TV.DARK_P);
		
		tvl_address= (TextView) view.findViewById(R.id.tvl_address);
		sv.stylize(tvl_address, STYLE_TV.DARK_P);
		
		tvc_address= (TextView) view.findViewById(R.id.tvc_address);
		sv.stylize(tvc_address, STYLE_TV.DARK_P);
		
		tvl_school= (TextView) view.findViewById(R.id.tvl_school);
		sv.stylize(tvl_school, STYLE_TV.DARK_P);
		
		tvc_school1= (TextView) view.findViewById(R.id.tvc_school1);
		sv.stylize(tvc_school1, STYLE_TV.DARK_P);
		
		tvc_school2= (TextView) view.findViewById(R.id.tvc_school2);
		sv.stylize(tvc_school2, STYLE_TV.DARK_P);
		
		tvc_school3= (TextView) view.findViewById(R.id.tvc_school3);
		sv.stylize(tvc_school3, STYLE_TV.DARK_P);
		
		return view;
	}
	
	/**
	 * Reloads everything on each resume, which also re-registers the content observer that onStop
	 * removed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		invalidate();
	}
	
	/**
	 * Unregisters the observer and nulls it so the next invalidate, run from onResume, registers a
	 * fresh one; without this the fragment would keep redrawing while stopped.
	 */
	@Override
    public void onStop() {
		super.onStop();
		if (obs !=null){
			mContext.getContentResolver().unregisterContentObserver(obs);
			obs = null;
		}
	}
	
	/**
	 * Builds the menu for the wall and the profile picture. It relies on user set by a prior
	 * invalidate. A "view" item appears only when a picture path exists, and a "change" item only
	 * when userType is 10, so the menu can end up empty.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		if (v.equals(sp_wall)){
			// Clears anything added earlier so each opening has only the items chosen below.
			menu.clear();
			if (user.TIMELINE_PICTURE!=null){
				MenuItem cm_view = menu.add(getText(R.string.lihatFotoLatar));
				cm_view.setOnMenuItemClickListener(
					new MenuItem.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							// Opens the photo viewer with the same server-function name the wall
							// upload uses ("UpdateProfile"); the profile-picture item below passes
							// "UpdateProfilePicture" and 0 instead of 1.
							ActionController.open_ViewPhoto(view.getContext(), user.TIMELINE_PICTURE, 1, "UpdateProfile", profileId);
							return false;
						}
					}
				);
			}
			if (userType==10){
				MenuItem cm_edit = menu.add(getText(R.string.ubahFotoLatar));
				cm_edit.setOnMenuItemClickListener(
					new MenuItem.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							changeTimelinePicture();
							return false;
						}
					}
				);
			}
		}else if (v.equals(pp)){
			menu.clear();
			if (user.PICTURE!=null){
				MenuItem cm_view = menu.add(getText(R.string.lihatFotoProfil));
				cm_view.setOnMenuItemClickListener(
					new MenuItem.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							ActionController.open_ViewPhoto(view.getContext(), user.PICTURE, 0, "UpdateProfilePicture", profileId);
							return false;
						}
					}
				);
			}
			if (userType==10){
				MenuItem cm_edit = menu.add(getText(R.string.ubahFotoProfil));
				cm_edit.setOnMenuItemClickListener(
					new MenuItem.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							changeProfilePicture();
							return false;
						}
					}
				);
			}
		}
	}
	
	/**
	 * Starts a wall-picture change unless an earlier one is still queued. After a pick, the
	 * listener stores the file name locally, adds an outbox row and sends the file with that row's
	 * local ID.
	 */
	private void changeTimelinePicture(){
		// Guard: goes on only while no outbox row has ServerFunction "UpdateProfile" and
		// SendingType "2", which is exactly the pair the listener below writes, so a second pick
		// is refused until the queued one leaves the table.
		if (dba.query_isEmpty(new Tbl_Svc_Outbox().getUri(), 
				"ServerFunction = ? AND SendingType = ?", 
				new String[] { "UpdateProfile", "2" })){
			// Called by the chooser once the user has picked and cropped a picture; requestCode
			// and resultCode are not used, only the stored file name.
			IOnImageChosen listener = new IOnImageChosen(){
				public void onImageChosen(int requestCode, int resultCode, String fileName){
					UserDataModel userDataModel = new UserDataModel();
						userDataModel.TIMELINE_PICTURE = fileName;
					// Writes only the TimeLinePicture column, so the wall shows the new file
					// before the upload finishes, and the observer on this table triggers
					// invalidate.
					dba.update(new Tbl_UserData().getUri(), userDataModel, 
						new String[]{"TimeLinePicture"}, null, null);
					
					// Queue entry for the upload: SENDING_TYPE 2 and SERVER_FUNCTION
					// "UpdateProfile" must stay in step with the guard query above and with the
					// "UpdateProfile" check that drives pb_editSirklet in invalidateAction.
					Svc_Outbox svc_Outbox = new Svc_Outbox();
						svc_Outbox.COUNTER = 0;
						svc_Outbox.OUTBOX_DATE = DateTime.getCurrentDateandTime();
						svc_Outbox.REFERENCE_ID = profileId;
						svc_Outbox.SENDING_STATUS = 3;
						svc_Outbox.SENDING_TYPE = 2;						
						svc_Outbox.SERVER_FUNCTION = "UpdateProfile";
						svc_Outbox.TRANSACTION_ID = UUID.randomUUID().toString();
					// The ID returned by insert ties the file transfer below to this outbox row.
					int localTableId = dba.insert(
						new Tbl_Svc_Outbox().getUri(), svc_Outbox);
					
					// Two separate random UUIDs are used: one as the outbox TRANSACTION_ID and a
					// new one for the file send.
					CtrlView_Security.sendFile(view.getContext(),
						SirkletApplication.PATH_EXT_PICTURE, fileName, profileId, 
						localTableId, UUID.randomUUID().toString());
				}
			};
			imgChooser = new ImageChooser(getActivity());
			// Crop box in a 2 to 1.2 ratio, a wide frame for the wall picture.
			imgChooser.setCropperAspectRatio(2f, 1.2f);
			imgChooser.enableThumbnail(SirkletApplication.PATH_PICTURE, 480, 800);
			// Request code 3 is used for both picture kinds; onActivityResult does not check it
			// and simply passes results to the current chooser.
			imgChooser.chooseImage(Sirklet_Main.getFileName(view.getContext()), 3, listener);
		}else{
			Toast.makeText(mContext, R.string.warningInSendingPicProgress, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Profile-picture counterpart of changeTimelinePicture. It is guarded on the HTTP upload table
	 * instead of the outbox and hands the file to HttpUpload_Service without creating an outbox
	 * row.
	 */
	private void changeProfilePicture(){
		// Goes on only while no upload row has ObjectStateName "UpdateProfilePicture" for this
		// profileId; the listener passes the same name and ID to saveUploadData.
		if (dba.query_isEmpty(new Tbl_HttpUpload().getUri(),
				"ObjectStateName = ? AND ObjectRelationId = ?", 
				new String[] { "UpdateProfilePicture", profileId+"" })){
			IOnImageChosen listener = new IOnImageChosen(){
				public void onImageChosen(int requestCode, int resultCode, String fileName){
					UserDataModel userDataModel = new UserDataModel();
						userDataModel.PICTURE = fileName;
					// Only the Picture column is written; as with the wall, the local row changes
					// before the upload.
					dba.update(new Tbl_UserData().getUri(), userDataModel, 
							new String[]{"Picture"}, null, null);
					HttpUpload_Service.saveUploadData(view.getContext(), 
						SirkletApplication.PATH_EXT_PICTURE, fileName, "", 
						profileId, "UpdateProfilePicture");
				}
			};
			imgChooser = new ImageChooser(getActivity());
			// Thumbnail limits differ from the wall (300 by 400 here, 480 by 800 there), and no
			// crop ratio is set.
			imgChooser.enableThumbnail(SirkletApplication.PATH_PICTURE, 300, 400);
			imgChooser.chooseImage(Sirklet_Main.getFileName(view.getContext()), 3, listener);
		}else{
			Toast.makeText(mContext, R.string.warningInSendingPicProgress, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Reloads all three rows and redraws. If the profile row is missing it opens the loading
	 * screen when the user data table has no rows at all, and otherwise finishes the activity. It
	 * is public and is called from onResume, the observer, the invite dialog and several click
	 * handlers.
	 */
	public void invalidate(){
		user = dba.query_byID(User.class, DBProvider.URI_USER_ALL, profileId);
		userMy = dba.query_byID(UserDataModel.class, new Tbl_UserData().getUri(), profileId);
		// First friend row whose Pid equals profileId, or null when none exists; invalidateBio
		// uses null to hide the alias editor.
		userFriend = dba.query_first(Frnd.class, new Tbl_Frnd().getUri(),
				"Pid=?", 
				new String[]{profileId+""}, null);
		if (user == null){
			if (dba.query_isEmpty(new Tbl_UserData().getUri())){
				ActionController.open_LoadingScreen(mContext);
			}else{
				getActivity().finish();
			}
		}else{
			// Computed before the view methods because invalidateAction and the context menu both
			// branch on it.
			userType = ActionController.actionGetUserType(
				mContext.getContentResolver(), profileId); 
			//ignore failures when the fragment is no longer attached
			try{
				// The order matters for the email line: invalidateBio runs second, so the
				// tvc_email text and visibility it sets replace the ones refreshEmailButton set
				// inside invalidateAction.
				invalidateAction();
				invalidateBio();
			}catch (IllegalStateException e){}	
			
			// Registered only once per start; because obs is not null afterwards, each onChange
			// that calls invalidate does not add another observer.
			if (obs == null){
				// The Handler is created on the thread running invalidate, normally the main
				// thread from onResume, so onChange and the view updates it triggers run there.
				obs = new ContentObserver(new Handler()) {
	                public void onChange(boolean selfChange) {
	                	invalidate();
	                };
	            };
			    // With notifyForDescendants false, only notifications for these two exact URIs
			    // fire; changes to the friend, follow, outbox or upload tables read here are
			    // picked up only when invalidate next runs for another reason.
			    mContext.getContentResolver().registerContentObserver(new Tbl_UserData().getUri(), false, obs);
			    mContext.getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obs);
			}
		}
	}
	
	/**
	 * Sets the header, the follower counts and which action buttons show. When userType is 10 it
	 * shows edit and email controls and hides social buttons. For any other value it picks social
	 * buttons and loading states by userType and follow state, and hides the edit and email
	 * controls.
	 */
	private void invalidateAction(){
		// The follower count is drawn on an unattached TextView and turned into a bitmap. For
		// FOLLOWERS_COUNT 42 the text is "42" with 8 pixels of padding on each side.
		TextView tv_followers = new TextView(mContext);
			tv_followers.setBackgroundColor(sv.getThemeManager().getColor("text_dark_sec"));
			tv_followers.setTextColor(sv.getThemeManager().getColor("text_light_prim"));
			tv_followers.setText(user.FOLLOWERS_COUNT+"");
			tv_followers.setPadding(8, 8, 8, 8);
			tv_followers.setDrawingCacheEnabled(true);
			// Width is left unspecified so the number is never wrapped, and height is capped at
			// 256; layout then gives the view that measured size so its drawing cache can be
			// built.
			tv_followers.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
					MeasureSpec.makeMeasureSpec(256, MeasureSpec.AT_MOST));
			tv_followers.layout(0,0, tv_followers.getMeasuredWidth(), tv_followers.getMeasuredHeight());
		btn_followers.setVisibility(View.VISIBLE);
		sv.stylize(btn_followers, STYLE_BTN.COMPOUND);
		// getDrawingCache renders the laid-out TextView to a bitmap, which is possible because the
		// drawing cache was enabled above.
		BitmapDrawable drw_followers = new BitmapDrawable(getResources(), tv_followers.getDrawingCache());
			// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
			// set to the measured text size first.
			drw_followers.setBounds(0, 0, tv_followers.getMeasuredWidth(), tv_followers.getMeasuredHeight());
		btn_followers.setCompoundDrawables(null, drw_followers, null, null);
		
		TextView tv_following = new TextView(mContext);
			tv_following.setBackgroundColor(sv.getThemeManager().getColor("text_dark_sec"));
			tv_following.setTextColor(sv.getThemeManager().getColor("text_light_prim"));
			tv_following.setText(user.FOLLOWING_COUNT+"");
			tv_following.setPadding(8, 8, 8, 8);
			tv_following.setDrawingCacheEnabled(true);
			tv_following.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
					MeasureSpec.makeMeasureSpec(256, MeasureSpec.AT_MOST));
			tv_following.layout(0,0, tv_following.getMeasuredWidth(), tv_following.getMeasuredHeight());
		btn_following.setVisibility(View.VISIBLE);
		sv.stylize(btn_following, STYLE_BTN.COMPOUND);
		BitmapDrawable drw_following = new BitmapDrawable(getResources(), tv_following.getDrawingCache());
			drw_following.setBounds(0, 0, tv_following.getMeasuredWidth(), tv_following.getMeasuredHeight());
		btn_following.setCompoundDrawables(null, drw_following, null, null);
		
		// Both branches load the wall, the picture and the name the same way; they differ in which
		// buttons and controls they show.
		if (userType == 10){
			sp_wall.setImagePath(SirkletApplication.PATH_PICTURE, 
				user.TIMELINE_PICTURE, R.drawable.def_timeline);
			pp.loadImage(sv.getPPFrameColor(), 50, user.PICTURE);
			tv_name.setName(user.VERIFICATION, user.NICK_NAME, user.ACTIVE_STATUS);
			tv_name.appendOnline(user.AVAILABLE_STATUS);
			
			btn_addFriend.setVisibility(View.GONE);
			btn_acceptRequest.setVisibility(View.GONE);
			btn_rejectRequest.setVisibility(View.GONE);
			btn_resendRequest.setVisibility(View.GONE);
			btn_cancelRequest.setVisibility(View.GONE);
			btn_chat.setVisibility(View.GONE);
			btn_bday.setVisibility(View.VISIBLE);
			btn_unfriend.setVisibility(View.GONE);
			
			btn_follow.setVisibility(View.GONE);
			btn_follow.setOnClickListener(this);
			
			// A pending "EditSkyProfile" outbox row swaps the edit button for a progress bar, so
			// no second edit starts while one is queued.
			if (dba.query_isEmpty(new Tbl_Svc_Outbox().getUri(),
					"ServerFunction = ? ", 
					new String[] { "EditSkyProfile" })){
				pb_editVallarel.setVisibility(View.GONE);
				btn_editVallarel.setVisibility(View.VISIBLE);
			}else{
				pb_editVallarel.setVisibility(View.VISIBLE);
				btn_editVallarel.setVisibility(View.GONE);
			}
			
			// Any "UpdateProfile" row, including a queued wall-picture upload with SendingType 2,
			// also shows the progress bar in place of btn_editSirklet.
			if (dba.query_isEmpty(new Tbl_Svc_Outbox().getUri(),
					"ServerFunction = ? ", 
					new String[] { "UpdateProfile" })){
				pb_editSirklet.setVisibility(View.GONE);
				btn_editSirklet.setVisibility(View.VISIBLE);
			}else{
				pb_editSirklet.setVisibility(View.VISIBLE);
				btn_editSirklet.setVisibility(View.GONE);
			}
			
			// The info line below the full name picks one of two texts by whether VERIFICATION is
			// 0.
			if (user.VERIFICATION == 0){
				tvc_fullname_info.setText(R.string.prf_vallarel_fullname_info_not_verified);
			}else{
				tvc_fullname_info.setText(R.string.prf_vallarel_fullname_info_verified);
			}
			tvc_fullname_info.setVisibility(View.VISIBLE);
			refreshEmailButton();
		}else{
			ArrayList<Integer> arr = new ArrayList<Integer>();
				arr.add(profileId);
			
			sp_wall.setImagePath(SirkletApplication.PATH_PICTURE, 
					user.TIMELINE_PICTURE, R.drawable.def_timeline);
			pp.loadImage(sv.getPPFrameColor(), 50, user.PICTURE);
			tv_name.setName(user.VERIFICATION, user.NICK_NAME, user.ACTIVE_STATUS);
			tv_name.appendOnline(user.AVAILABLE_STATUS);
			
			btn_chat.setVisibility(View.VISIBLE);
			btn_bday.setVisibility(View.GONE);
			
			// When ACTIVE_STATUS is 0 the whole action panel is hidden and the per-button choices
			// below are skipped, so those buttons keep their earlier visibility.
			if (user.ACTIVE_STATUS == 0){
				vg_action.setVisibility(View.GONE);
			}else{
				vg_action.setVisibility(View.VISIBLE);
				
				// Profile ID 2 never shows the unfriend button, whatever userType is.
				if (profileId == 2){
					btn_unfriend.setVisibility(View.GONE);
				}else{
					// Unfriend button: userType 1 shows it idle, 2 shows it loading, and any other
					// value hides it.
					if (userType == 1){
						btn_unfriend.setVisibility(View.VISIBLE);
						btn_unfriend.setLoading(false);
					}else if (userType == 2){
						btn_unfriend.setVisibility(View.VISIBLE);
						btn_unfriend.setLoading(true);
					}else{
						btn_unfriend.setVisibility(View.GONE);
						btn_unfriend.setLoading(false);
					}
				}
				
				// Accept and reject show together: idle for userType 5, loading for 6 or 8. For
				// example, userType 8 gives two visible buttons that are both loading.
				if ((userType == 6) ||
					(userType == 5) ||
					(userType == 8)){
					btn_acceptRequest.setVisibility(View.VISIBLE);
					btn_rejectRequest.setVisibility(View.VISIBLE);
					if (userType == 6){
						btn_acceptRequest.setLoading(true);
						btn_rejectRequest.setLoading(true);
					}else if (userType == 8){
						btn_acceptRequest.setLoading(true);
						btn_rejectRequest.setLoading(true);
					}else if (userType == 5){
						btn_acceptRequest.setLoading(false);
						btn_rejectRequest.setLoading(false);
					}
				}else{
					btn_acceptRequest.setVisibility(View.GONE);
					btn_rejectRequest.setVisibility(View.GONE);
				}
				
				// Resend and cancel show together: idle for userType 3, loading for 4, 7 or 9. For
				// userType 7 they are loading, while accept, reject and add friend are hidden.
				if ((userType == 4) ||
					(userType == 3) ||
					(userType == 7) ||
					(userType == 9)){
					btn_resendRequest.setVisibility(View.VISIBLE);
					btn_cancelRequest.setVisibility(View.VISIBLE);
					if ((userType == 4) ||
						(userType == 7) ||
						(userType == 9) ){
						btn_resendRequest.setLoading(true);
						btn_cancelRequest.setLoading(true);
					}else if (userType == 3){
						btn_resendRequest.setLoading(false);
						btn_cancelRequest.setLoading(false);
					}
				}else{
					btn_resendRequest.setVisibility(View.GONE);
					btn_cancelRequest.setVisibility(View.GONE);
				}
				
				// Add friend shows only for userType 0 or 11.
				if ((userType == 0) ||
					(userType == 11)){
					btn_addFriend.setVisibility(View.VISIBLE);
				}else{
					btn_addFriend.setVisibility(View.GONE);
				}
				
			}
			
			// Looks for a follow row for this user with FollowRule "2"; when one exists the button
			// reads "following", otherwise "follow".
			Flw_FollowUser followed = dba.query_first(Flw_FollowUser.class, new Tbl_Flw_FollowUser().getUri(), 
				"PID = ? AND FollowRule = ?", 
				new String[]{user.ID+"", "2"}, null);
			// The activated flag is what onClick reads: false leads to unfollow, true to follow. A
			// row with OUTBOX_STATUS other than 0 keeps the button loading until that status
			// returns to 0.
			if (followed != null){
				if (followed.OUTBOX_STATUS == 0){
					CharSequence text = TextUtils.concat(
							SpannableUtil.getSpanIcon(sv.getThemeManager().getDrawable("dicon_followed"), (int)btn_follow.getTextSize()), 
							" ",
							getString(R.string.following)); 
					btn_follow.setText(text);
					btn_follow.setLoading(false);
					btn_follow.setActivated(false);
				}else{
					CharSequence text = TextUtils.concat(
							SpannableUtil.getSpanIcon(sv.getThemeManager().getDrawable("dicon_followed"), (int)btn_follow.getTextSize()), 
							" ",
							getString(R.string.following)); 
					btn_follow.setText(text);
					btn_follow.setLoading(true);
					btn_follow.setActivated(false);
				}
			}else{
				CharSequence text = TextUtils.concat(
						SpannableUtil.getSpanIcon(sv.getThemeManager().getDrawable("dicon_follow"), (int)btn_follow.getTextSize()), 
						" ",
						getString(R.string.follow)); 
				btn_follow.setText(text);
				btn_follow.setLoading(false);
				btn_follow.setActivated(true);
			}
			
			// These edit, verification and email controls only make sense in the userType 10
			// branch, so every other profile hides all of them.
			tvc_fullname_info.setVisibility(View.GONE);
			btn_editVallarel.setVisibility(View.GONE);
			btn_editSirklet.setVisibility(View.GONE);
			pb_editVallarel.setVisibility(View.GONE);
			pb_editSirklet.setVisibility(View.GONE);
			btn_emailVal.setVisibility(View.GONE);
			tvEmailInvalidWarning.setVisibility(View.GONE);
			pb_emailVal.setVisibility(View.GONE);
		}
		
	}
	
	
    /**
     * Forwards only successful results, and only when a chooser was created. Cancelled or failed
     * picks are dropped here, so the chooser's listener is never called for them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (imgChooser != null) {
                imgChooser.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
	
	/**
	 * Fills the biography lines from user, plus userMy for the ID number. Each line is hidden when
	 * its value is empty or is a sentinel such as -1, so only filled fields take space.
	 */
	private void invalidateBio(){
		tvl_nickname.setText(mContext.getString(R.string.NamaPanggilan));
		tvc_nickname.setText(user.NICK_NAME);
		// The alias editor needs both a friend row and ACTIVE_STATUS 1. Its field is reset from
		// ALIAS_NAME on every invalidate, so unsaved typing is replaced whenever the observer
		// fires.
		if ((userFriend != null) && (user.ACTIVE_STATUS == 1)){
			tv_alias.setVisibility(View.VISIBLE);
			et_alias.setVisibility(View.VISIBLE);
			btn_saveAlias.setVisibility(View.VISIBLE);
			
			tv_alias.setText(getString(R.string.aliasHint));
			et_alias.setHint(getString(R.string.aliasHint));
			et_alias.setText(userFriend.ALIAS_NAME);
			// While the friend row's SET_FUNCTION is 4 the save button shows loading; any other
			// value shows it idle.
			if (userFriend.SET_FUNCTION == 4){
				btn_saveAlias.setLoading(true);
			}else{
				btn_saveAlias.setLoading(false);
			}
		}else{
			tv_alias.setVisibility(View.GONE);
			et_alias.setVisibility(View.GONE);
			btn_saveAlias.setVisibility(View.GONE);
		}
		
		tvl_pin.setText(mContext.getString(R.string.PIN));
		tvc_pin.setText(user.PIN);
		// PIN label, value and copy button are hidden together when the PIN is an empty string.
		if (user.PIN.equals("")){
			tvl_pin.setVisibility(View.GONE);
			tvc_pin.setVisibility(View.GONE);
			btn_pinCopy.setVisibility(View.GONE);
		}else{
			tvl_pin.setVisibility(View.VISIBLE);
			tvc_pin.setVisibility(View.VISIBLE);
			btn_pinCopy.setVisibility(View.VISIBLE);
		}
		
		tvl_gender.setText(mContext.getString(R.string.Gender));
		// GENDER 0 and 1 select the two gender strings and -1 hides the line; any other value
		// keeps both visible and leaves the previous text unchanged.
		if (user.GENDER == 0) tvc_gender.setText(view.getContext().getResources().getText(R.string.lakilaki));
		else if (user.GENDER == 1) tvc_gender.setText(view.getContext().getResources().getText(R.string.perempuan));
		if (user.GENDER == -1){
			tvl_gender.setVisibility(View.GONE);
			tvc_gender.setVisibility(View.GONE);
		}else{
			tvl_gender.setVisibility(View.VISIBLE);
			tvc_gender.setVisibility(View.VISIBLE);
		}
		
		tvl_status.setText(mContext.getString(R.string.StatusHubungan));
		// RELATION_STATUS 0 to 3 each map to one status string and -1 hides the line; other values
		// keep the earlier text showing.
		if (user.RELATION_STATUS == 0) tvc_status.setText(view.getContext().getResources().getText(R.string.single));
		else if (user.RELATION_STATUS == 2) tvc_status.setText(view.getContext().getResources().getText(R.string.openRelationship));
		else if (user.RELATION_STATUS == 1) tvc_status.setText(view.getContext().getResources().getText(R.string.inRelationship));
		else if (user.RELATION_STATUS == 3) tvc_status.setText(view.getContext().getResources().getText(R.string.married));
		if (user.RELATION_STATUS == -1){
			tvl_status.setVisibility(View.GONE);
			tvc_status.setVisibility(View.GONE);
		}else{
			tvl_status.setVisibility(View.VISIBLE);
			tvc_status.setVisibility(View.VISIBLE);
		}
		
		tvl_fullname.setText(getString(R.string.NamaLengkap));
		tvc_fullname.setText(user.FULL_NAME);
		if (user.FULL_NAME.equals("")){
			tvl_fullname.setVisibility(View.GONE);
			tvc_fullname.setVisibility(View.GONE);
		}else{
			tvl_fullname.setVisibility(View.VISIBLE);
			tvc_fullname.setVisibility(View.VISIBLE);
		}
		
		tvl_birthplace.setText(getString(R.string.TempatLahir));
		tvc_birthplace.setText(user.BIRTH_PLACE);
		if (user.BIRTH_PLACE.equals("")){
			tvl_birthplace.setVisibility(View.GONE);
			tvc_birthplace.setVisibility(View.GONE);
		}else{
			tvl_birthplace.setVisibility(View.VISIBLE);
			tvc_birthplace.setVisibility(View.VISIBLE);
		}
		
		tvl_birthdate.setText(getString(R.string.TanggalLahir));
		// A null, empty or "1900-01-01" birth date counts as unset. Otherwise "yyyy-MM-dd" is
		// reformatted, e.g. "1990-05-17" becomes "17 May 1990", with the month name following the
		// device locale.
		if ((user.BIRTH_DATE!=null && !user.BIRTH_DATE.equalsIgnoreCase("")) && (!user.BIRTH_DATE.equalsIgnoreCase("1900-01-01"))){
			tvc_birthdate.setText(DateTime.convertDateFormat(user.BIRTH_DATE, "yyyy-MM-dd", "dd MMM yyyy"));	
		}else tvc_birthdate.setText("");
		// Visibility is decided from the shown text rather than the raw field, so the line is also
		// hidden if the conversion yields an empty string.
		if (tvc_birthdate.getText().toString().equals("")){
			tvl_birthdate.setVisibility(View.GONE);
			tvc_birthdate.setVisibility(View.GONE);
		}else{
			tvl_birthdate.setVisibility(View.VISIBLE);
			tvc_birthdate.setVisibility(View.VISIBLE);
		}
		
		tvl_curcity.setText(getString(R.string.Lokasi));
		tvc_curcity.setText(user.LOCATION);
		if (user.LOCATION.equals("")){
			tvl_curcity.setVisibility(View.GONE);
			tvc_curcity.setVisibility(View.GONE);
		}else{
			tvl_curcity.setVisibility(View.VISIBLE);
			tvc_curcity.setVisibility(View.VISIBLE);
		}
		
		tvl_phone.setText(getString(R.string.Telepon));
		tvc_phone.setText(user.PHONE);
		if (user.PHONE.equals("")){
			tvl_phone.setVisibility(View.GONE);
			tvc_phone.setVisibility(View.GONE);
		}else{
			tvl_phone.setVisibility(View.VISIBLE);
			tvc_phone.setVisibility(View.VISIBLE);
		}
		
		// The ID number comes from the user data row, not from user, and its label text is set
		// only when there is something to show.
		if ((userMy == null) || (userMy.ID_NUMBER.equals(""))){
			tvl_ktp.setVisibility(View.GONE);
			tvc_ktp.setVisibility(View.GONE);
		}else{
			tvl_ktp.setVisibility(View.VISIBLE);
			tvc_ktp.setVisibility(View.VISIBLE);
			
			tvl_ktp.setText(getString(R.string.NoKTP));
			tvc_ktp.setText(userMy.ID_NUMBER);
		}
		
		tvl_nip.setText(getString(R.string.NIP));
		tvc_nip.setText(user.NIK);
		if ((user.NIK == null) || (user.NIK.equals(""))){
			tvl_nip.setVisibility(View.GONE);
			tvc_nip.setVisibility(View.GONE);
		}else{
			tvl_nip.setVisibility(View.VISIBLE);
			tvc_nip.setVisibility(View.VISIBLE);
		}
		
		tvl_email.setText(getString(R.string.Email));
		tvc_email.setText(user.EMAIL);
		if (user.EMAIL.equals("")){
			tvl_email.setVisibility(View.GONE);
			tvc_email.setVisibility(View.GONE);
		}else{
			tvl_email.setVisibility(View.VISIBLE);
			tvc_email.setVisibility(View.VISIBLE);
		}
		
		tvl_address.setText(getString(R.string.Alamat));
		tvc_address.setText(user.ADDRESS);
		if (user.ADDRESS.equals("")){
			tvl_address.setVisibility(View.GONE);
			tvc_address.setVisibility(View.GONE);
		}else{
			tvl_address.setVisibility(View.VISIBLE);
			tvc_address.setVisibility(View.VISIBLE);
		}
		
		tvl_school.setText(getString(R.string.Sekolah));
		tvc_school1.setText(user.SCHOOL_NAME_1);
		tvc_school2.setText(user.SCHOOL_NAME_2);
		tvc_school3.setText(user.SCHOOL_NAME_3);
		// The school label hides only when all three names are empty, while each name line hides
		// on its own; e.g. only SCHOOL_NAME_2 set shows the label and the second line.
		if (user.SCHOOL_NAME_1.equals("") && 
				user.SCHOOL_NAME_2.equals("") &&
				user.SCHOOL_NAME_3.equals("")) tvl_school.setVisibility(View.GONE);
		else tvl_school.setVisibility(View.VISIBLE);
		if (user.SCHOOL_NAME_1.equals("")) tvc_school1.setVisibility(View.GONE);
		else tvc_school1.setVisibility(View.VISIBLE);
		if (user.SCHOOL_NAME_2.equals("")) tvc_school2.setVisibility(View.GONE);
		else tvc_school2.setVisibility(View.VISIBLE);
		if (user.SCHOOL_NAME_3.equals("")) tvc_school3.setVisibility(View.GONE);
		else tvc_school3.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Chooses how the email line looks and whether the verify button can be used. An empty email
	 * shows "-". Otherwise it checks EMAIL_VALIDATION on the first user data row and whether a
	 * "RequestVerificationEmail" outbox row is pending.
	 */
	private void refreshEmailButton() {
		if (user.EMAIL == null || user.EMAIL.equalsIgnoreCase("")){
			tvEmailInvalidWarning.setVisibility(View.GONE);
			tvc_email.setText("-");
			etv_email.setVisibility(View.GONE);
			tvc_email.setVisibility(View.VISIBLE);
			btn_emailVal.setVisibility(View.GONE);
			pb_emailVal.setVisibility(View.GONE);
		}else{
			etv_email.setText(user.EMAIL);
			tvc_email.setText(user.EMAIL);
			
			// No selection is given, so this reads the first row of the user data table, not one
			// matched to profileId.
			UserDataModel userData = dba.query_first(UserDataModel.class, 
					new Tbl_UserData().getUri(), null, null, null);
			if (userData != null){
				// EMAIL_VALIDATION 0 shows the warning and the verify button, with the plain text
				// view; any other value shows the address in the EmoTextView and hides the verify
				// controls.
				if (userData.EMAIL_VALIDATION == 0){
					tvEmailInvalidWarning.setVisibility(View.VISIBLE);
					etv_email.setVisibility(View.GONE);
					tvc_email.setVisibility(View.VISIBLE);
					btn_emailVal.setVisibility(View.VISIBLE);
					// While a verification request is queued the button is disabled and a progress
					// bar shows, so one tap cannot queue several requests.
					if (dba.query_isEmpty(new Tbl_Svc_Outbox().getUri(), 
						"ServerFunction = ? ", 
						new String[] { "RequestVerificationEmail"})){
						btn_emailVal.setEnabled(true);
						pb_emailVal.setVisibility(View.GONE);
					}else{
						btn_emailVal.setEnabled(false);
						pb_emailVal.setVisibility(View.VISIBLE);
					}
				}else{
					tvEmailInvalidWarning.setVisibility(View.GONE);
					etv_email.setVisibility(View.VISIBLE);
					tvc_email.setVisibility(View.GONE);
					btn_emailVal.setVisibility(View.GONE);
					pb_emailVal.setVisibility(View.GONE);
				}
			}else{
				// Without a user data row the button and progress bar are left as they were; only
				// the warning and the two text views change.
				tvEmailInvalidWarning.setVisibility(View.GONE);
				etv_email.setVisibility(View.GONE);
				tvc_email.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Matches the clicked view against the stored fields, one branch per control. Social actions
	 * go to CtrlView_Social, navigation to ActionController, and confirmations to dialog
	 * fragments.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(sp_wall)){
			// A plain click opens the same context menu as a long press.
			sp_wall.showContextMenu();
		}else if (v.equals(pp)){
			pp.showContextMenu();
		}else if (v.equals(btn_addFriend)){
			Bundle bundleInvite = new Bundle();
			bundleInvite.putInt(DialogFragmentInvite.KEY_TYPE, DialogFragmentInvite.TYPE_INVITE_FRIEND);
			bundleInvite.putInt(DialogFragmentInvite.KEY_PROFILEID, profileId);
			
			DialogFragmentInvite dialog = new DialogFragmentInvite();
			dialog.setArguments(bundleInvite);
			dialog.show(getFragmentManager(), ActionBarController.TAG_DialogFragmentInvite);
			// The listener is attached after show(); this still works because show() only commits
			// a fragment transaction and the dialog is dismissed later. On success the profile is
			// reloaded.
			OnDialogFragmentDismissListener listener = new OnDialogFragmentDismissListener() {
				public void onSuccess(Bundle args) {
					invalidate();
				}
				public void onCancel(Bundle args) {
				}
			};
			dialog.setListener(listener);
		}else if (v.equals(btn_acceptRequest)){
			// Each request action calls invalidate right away so that whatever the call wrote
			// locally, such as a new userType or loading state, shows at once.
			CtrlView_Social.acceptFriendRequest(mContext, profileId);
			invalidate();
		}else if (v.equals(btn_rejectRequest)){
			CtrlView_Social.rejectFriendRequest(mContext, profileId);
			invalidate();
		}else if (v.equals(btn_resendRequest)){
			CtrlView_Social.resendFriendRequest(mContext, profileId);
			invalidate();
		}else if (v.equals(btn_cancelRequest)){
			CtrlView_Social.cancelFriendRequest(mContext, profileId);
			invalidate();
		}else if (v.equals(btn_chat)){
			ActionController.open_ChatRoom(mContext, 1, profileId, 0);
		}else if (v.equals(btn_gallery)){
			ActionController.open_Glr_Act(mContext, profileId, false);
		}else if (v.equals(btn_bday)){
			ActionController.open_BList_Act(mContext);
		}else if (v.equals(btn_followers)){
			ActionController.open_Trc_Followers_Act(mContext, user.ID);
		}else if (v.equals(btn_following)){
			ActionController.open_Trc_Following_Act(mContext, user.ID);
		}else if (v.equals(btn_unfriend)){
			// The confirm button looks up the friend row again, since removeContact takes the
			// row's own ID rather than profileId. If no row exists, nothing happens.
			OnClickListener listener1 = new OnClickListener(){
				@Override
				public void onClick(View v) {
					Frnd frnd = dba.query_first(Frnd.class,
						new Tbl_Frnd().getUri(), "Pid = ?", 
						new String[] { profileId+"" }, null);
					if (frnd != null){
						CtrlView_Social.removeContact(view.getContext(), frnd.ID);
						invalidate();
					}
				}
			};
			// The "no" button only lets the dialog close; it changes nothing.
			OnClickListener listener2 = new OnClickListener(){
				@Override
				public void onClick(View v) {
				}
			};
			DialogFragmentWarning dialogWarning = new DialogFragmentWarning();
			dialogWarning.show2Btn(
				getFragmentManager(),
				getText(R.string.warning).toString(), 
				getText(R.string.warningHapusTeman).toString(), 
				getText(R.string.ya).toString(), listener1,
				getText(R.string.tidak).toString(), listener2);
		}else if (v.equals(btn_saveAlias)){
			// A blank alias is refused with a toast. A saved alias is not redrawn here; the
			// loading state appears only when invalidate next runs.
			if (et_alias.getText().toString().equalsIgnoreCase("")){
				Toast.makeText(view.getContext(), getText(R.string.warningBlankAlias), Toast.LENGTH_SHORT).show();
			}else{
				CtrlView_Social.changeFriendAlias(view.getContext(), 
					profileId, et_alias.getText().toString());
			}
		}else if (v.equals(btn_pinCopy)){
			// Puts the PIN on the clipboard as a plain-text clip labelled "SIRKLET PIN", then
			// confirms with a toast.
			ClipboardManager mgr = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
	        ClipData data = ClipData.newPlainText("SIRKLET PIN", user.PIN);
	        mgr.setPrimaryClip(data);
	        Toast.makeText(mContext, getString(R.string.PINCopied), Toast.LENGTH_SHORT).show();
		}else if (v.equals(btn_emailVal)){
			// Requests the email first, then refreshes, so a newly queued outbox row disables the
			// button and shows the progress bar before the info dialog opens.
			CtrlView_Social.requestVerificationEmail(view.getContext());
			refreshEmailButton();
			
			DialogFragmentWarning dialogFragment = new DialogFragmentWarning();
	        dialogFragment.show1Btn(getFragmentManager(),
	        		getString(R.string.perhatian),
	        		getString(R.string.prf_emailValidate_info),
	        		getString(R.string.Tutup), new OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
		}else if (v.equals(btn_editVallarel)){
			// Edits the bioSky card in a dialog fragment, while the other card below opens a
			// separate activity.
			PF_Prf_VallarelEdit pf = new PF_Prf_VallarelEdit();
			pf.show(getFragmentManager(), "");
		}else if (v.equals(btn_editSirklet)){
			ActionController.open_Trc_EditProfile_Act(mContext);
		}else if (v.equals(btn_follow)){
			// isActivated was set in invalidateAction: true when no follow row exists, so the tap
			// follows, and false when one exists, so the tap unfollows.
			if (btn_follow.isActivated()){
				CtrlView_Social.flw_follow(mContext, user.ID);
			}else{
				CtrlView_Social.flw_unfollow(mContext, user.ID);	
			}
		}
	}

}

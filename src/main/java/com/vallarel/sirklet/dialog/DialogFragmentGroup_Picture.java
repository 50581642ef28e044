/*
 * Shows a dialog that either adds a picture to a group or edits the title and description of an
 * existing group picture. The choice comes from KEY_TYPE in the fragment arguments. onCreateDialog
 * reads the arguments and wires the views. onResume fills the fields from the bundle saved in
 * onPause or, in edit mode, from the database row for picId. Tapping the image in new mode starts
 * an ImageChooser, whose callback stores the chosen file name in url. The confirm button validates
 * the input and passes the values to CtrlView_Group before dismissing. The bundle field carries
 * unsaved input across pause and resume, and isDismiss stops onPause from saving it again once the
 * dialog has been dismissed.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.ActionBarController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.Sirklet_Main;
import com.vallarel.sirklet.browseFile.IOnImageChosen;
import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.view.ProfilePicture;

@TargetApi(Build.VERSION_CODES.DONUT)
public class DialogFragmentGroup_Picture extends SirkletDialogFragment implements OnClickListener {

	private TextView tv_title;
	private ProfilePicture iv_img;
	private EditText et_title, et_desc;
	private Button btn_confirm;
	/**
	 * Argument keys: KEY_TYPE holds TYPE_NEW_PIC or TYPE_EDIT_PIC, new pictures also read
	 * KEY_GROUPID, and edits read KEY_PICTUREID.
	 */
	public static String KEY_TYPE = "keyType";
	public static String KEY_GROUPID = "keyGroupId";
	public static String KEY_PICTUREID = "keyPictureId";
	public static int TYPE_NEW_PIC = 1;
	public static int TYPE_EDIT_PIC = 2;
	/**
	 * Set only for new pictures; picId below is set only for edits.
	 */
	private int groupID;
	private boolean isEditPic;
	private int picId;
	private ImageChooser imgChooser;
	/**
	 * File name returned by the image chooser; stays null until a picture has been chosen.
	 */
	private String url;
	/**
	 * Keys used inside the temporary bundle written in onPause and read in onResume.
	 */
	private static String NAMA = "nama", DESKRIPSI = "deskripsi",
			URL = "url";
	private Context context;
	/**
	 * Stored picture path of the row being edited, so that picking again never deletes it.
	 */
	private String originalPhoto;
	private SetupView setupView;
	/**
	 * Non-null once onPause has run and not yet saved; it is set back to null after a successful
	 * save.
	 */
	private Bundle bundle;
	private boolean isDismiss = false;
	
	public static final String STRING_TEMP_NAMA = "tmpNama";
	public static final String STRING_TEMP_DESKRIPSI = "tmpDeskripsi";
	public static final String STRING_TEMP_URL = "tmpURL";
	
	boolean isAlreadySave = false;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = getView(R.layout.dialog_edit_group);
		setupView = new SetupView(getActivity());
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(
				new BitmapDrawable(view.getContext().getResources()));

		context = view.getContext();

		// A type matching neither constant leaves isEditPic false and groupID 0.
		if (getArguments().getInt(KEY_TYPE) == TYPE_NEW_PIC) {
			groupID = getArguments().getInt(KEY_GROUPID);
			isEditPic = false;
		} else if (getArguments().getInt(KEY_TYPE) == TYPE_EDIT_PIC) {
			isEditPic = true;
			picId = getArguments().getInt(KEY_PICTUREID);
		}

		tv_title = (TextView) view.findViewById(R.id.textView1);
		((TextView) view.findViewById(R.id.tanggal)).setVisibility(View.GONE);

		iv_img = (ProfilePicture) view.findViewById(R.id.roundedPP);
		// Starts with an empty path and the default group icon; onResume or the chooser replaces
		// it.
		iv_img.loadImage(setupView.getPPFrameColor(), 50,"",setupView.getDynamicIcon("dicon_pp_group"));

		et_title = (EditText) view.findViewById(R.id.editText1);
		et_title.setInputType(InputType.TYPE_CLASS_TEXT);
		et_desc = (EditText) view.findViewById(R.id.editText2);
		et_desc.setInputType(InputType.TYPE_CLASS_TEXT);

		tv_title.setText(R.string.groupPicture);
		et_title.setHint(R.string.hintNamaGambar);
		et_desc.setHint(R.string.hintDeskripsiGambar);

		iv_img.setOnClickListener(this);

		btn_confirm = (Button) view.findViewById(R.id.btnSimpan);
		btn_confirm.setOnClickListener(this);

		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The saved bundle wins over the database, so text typed before a pause is not overwritten
		// by the stored values when the dialog returns.
		if (bundle != null) {
			et_title.setText(bundle.getString(NAMA));
			et_desc.setText(bundle.getString(DESKRIPSI));
			iv_img.loadImage(setupView.getPPFrameColor(), 50, bundle.getString(URL), setupView.getDynamicIcon("dicon_pp_group"));
		} else if (isEditPic) {
			// Edit mode loads the stored row by picId to fill the fields and to remember
			// originalPhoto.
			Grp_Picture pic = new DBAccess(context)
					.query_byID(Grp_Picture.class,
							new Tbl_Grp_Picture().getUri(), picId);
			et_title.setText(pic.TITLE);
			et_desc.setText(pic.DESCRIPTION);
			originalPhoto = pic.PICTURE;
			iv_img.loadImage(setupView.getPPFrameColor(), 50, pic.PICTURE, setupView.getDynamicIcon("dicon_pp_group"));
		}
	}

	// Method yang dipanggil ketika dialog dijeda
	@Override
	public void onPause() {
		super.onPause();
		// After dismissal no snapshot is taken, so input that was already saved or discarded is
		// not brought back.
		if(!isDismiss) {
			// Menyimpan bundle untuk sementara
			bundle = new Bundle();
			bundle.putString(NAMA, et_title.getText().toString());
			bundle.putString(DESKRIPSI, et_desc.getText().toString());
			bundle.putString(URL, url);
		}
	}
	
	// Method yang dipanggil atau dijalankan pada saat dialog memilih untuk tidak terlihat
	@Override
	public void onDismiss(DialogInterface dial) {
		super.onDismiss(dial);
		isDismiss = true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// In edit mode only the text can change, so tapping the image shows a warning instead of
		// opening the chooser.
		if (v.equals(iv_img)) {
			if (!isEditPic)
				editPhoto();
			else
				Toast.makeText(
						view.getContext(),
						view.getContext().getText(
								R.string.warningCannotChangePicture),
						Toast.LENGTH_SHORT).show();
		}

		if (v.equals(btn_confirm)) {
			// An empty title is rejected in both modes; the image check applies only to new
			// pictures, because edits keep the stored picture.
			if (et_title.getText().toString().equalsIgnoreCase("")) {
				Toast.makeText(view.getContext(),
						view.getContext().getText(R.string.warningNamaGambar),
						Toast.LENGTH_SHORT).show();
			} else if (!isEditPic && (url==null || url.equalsIgnoreCase(""))) {
				Toast.makeText(view.getContext(),
						view.getContext().getText(R.string.warningGambar),
						Toast.LENGTH_SHORT).show();
			} else {
				createOrSaveResult();
			}
		}
	}

	private void editPhoto() {
		IOnImageChosen listener = new IOnImageChosen() {
			@Override
			public void onImageChosen(int requestCode, int resultCode,
					String fileName) {
				// A previously chosen file is deleted when it is replaced, unless it is the
				// edit-mode original. For example, choosing a.jpg and then b.jpg deletes a.jpg.
				if(url!=null && !url.equalsIgnoreCase(originalPhoto))
					XImage.deleteImage(context, url);
				url = fileName;
				// Calling onPause() directly then snapshots the title, description and new url
				// into a fresh bundle, which onResume uses to show the chosen image.
				bundle.putString(URL, url);
				onPause();
				if (getActivity() != null)
					ActionBarController.setUpActionBar(getActivity());
			}
		};
		imgChooser = new ImageChooser(getActivity());
		// Thumbnails are made at 300 by 300 under PATH_PICTURE.
		imgChooser.enableThumbnail(SirkletApplication.PATH_PICTURE, 300, 300);
		// The result reaches the listener through onActivityResult below, which forwards to this
		// chooser.
		imgChooser.chooseImage(Sirklet_Main.getFileName(view.getContext()),
				3, listener);
	}

	private void createOrSaveResult() {
		isAlreadySave = true;
		// A new picture is created with the chosen url; an edit sends only the title and
		// description, so the stored picture is unchanged.
		if (!isEditPic)
			CtrlView_Group.createGroupPicture(context, groupID, et_title
					.getText().toString(), et_desc.getText().toString(),
					url, false);
		else
			CtrlView_Group.editGroupPicture(context, picId, et_title.getText()
					.toString(), et_desc.getText().toString());
		
		// Clearing the bundle before dismiss keeps a later onResume from restoring the input that
		// was just saved.
		bundle = null;
		dismiss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are forwarded, and only after editPhoto has created the chooser.
		if (resultCode == Activity.RESULT_OK && imgChooser != null)
			imgChooser.onActivityResult(requestCode, resultCode, data);
	}

}

/*
 * Edits a group's name, description, picture and two permission settings, and only the current
 * profile as a member with position 3 may stay on this screen. updateView loads the group and that
 * membership, fills the fields, and finishes the activity if either row is missing or the position
 * differs. A picked picture goes into tempPP while curPP keeps the stored one. Save checks the
 * name, writes the permissions and then the group fields through CtrlView_Group, and closes.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.browseFile.IOnImageChosen;
import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.view.LoadingButton;
import com.vallarel.sirklet.view.ProfilePicture;

@TargetApi(3)
public class Grp_Edit_Act extends Act_LoggedOn implements View.OnClickListener {
	private View view;
	private Context context;
	private ProfilePicture pp;
	private EditText et_nama;
	private EditText et_desc;
	private TextView tv_date;
	private LoadingButton btn_save;

	private int groupId;
	private Grp_Member myMember;
	private Grp group;

	/**
	 * tempPP is the picture shown and saved; it starts as the stored picture and is replaced by
	 * each new choice.
	 */
	private String tempPP;
	/**
	 * The stored picture file, which the chooser callback never deletes.
	 */
	private String curPP;

	private ViewGroup btn_exp;
	private ViewGroup lyt_priv;
	private RadioButton rbTopicYes;
	private RadioButton rbTopicNo;
	private RadioButton rbMemberYes;
	private RadioButton rbMemberNo;
	ImageChooser imgChooser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		view = getView(R.layout.grp_edit_act);
		context = view.getContext();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without this extra groupId stays 0 and updateView looks up group 0.
			groupId = bundle.getInt("groupID");
		}

		pp = (ProfilePicture) view.findViewById(R.id.roundedPP);
		pp.setOnClickListener(this);
		et_nama = (EditText) view.findViewById(R.id.etName);
		et_desc = (EditText) view.findViewById(R.id.etDesc);
		tv_date = (TextView) view.findViewById(R.id.tvCreated);

		btn_save = (LoadingButton) view.findViewById(R.id.btn_save);
		btn_save.setText(getString(R.string.simpan));
		btn_save.setOnClickListener(this);
		btn_save.setVisibility(View.VISIBLE);

		btn_exp = (ViewGroup) view.findViewById(R.id.expandableLayoutHeader);
		btn_exp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lyt_priv.getVisibility() == View.VISIBLE) {
					lyt_priv.setVisibility(View.GONE);
					ActionController.setExpandableHeaderStyle1(sv, btn_exp, false);
				} else {
					lyt_priv.setVisibility(View.VISIBLE);
					ActionController.setExpandableHeaderStyle1(sv, btn_exp, true);
				}
			}
		});

		// Assigned after the header listener is created, which is fine because that listener reads
		// lyt_priv only when clicked.
		lyt_priv = (ViewGroup) view.findViewById(R.id.lytPriv);
		rbTopicYes = (RadioButton) view.findViewById(R.id.rbTopicYes);
		rbTopicNo = (RadioButton) view.findViewById(R.id.rbTopicNo);
		rbMemberYes = (RadioButton) view.findViewById(R.id.rbMemberYes);
		rbMemberNo = (RadioButton) view.findViewById(R.id.rbMemberNo);

		// Runs before setContentView and may already call finish if the caller cannot edit this
		// group.
		updateView();
		setContentView(view);
	}

	public void updateView() {
		group = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), groupId);
		if (group != null) {
			myMember = dba.query_first(Grp_Member.class, new Tbl_Grp_Member().getUri(), "GrupId=? AND Pid=?",
					new String[] { group.ID + "", ActionController.actionGetMyProfileID(this) + "" }, null);
			// only the group owner (position 3) may edit
			if (myMember != null && myMember.POSITION == 3) {
				curPP = group.PICTURE;
				// Fills tempPP only when it is empty, so a picture picked earlier is kept if
				// updateView runs again.
				if (tempPP == null || tempPP.equalsIgnoreCase("")) {
					tempPP = curPP;
				}

				updateView_PP();
				et_nama.setText(group.NAME);
				et_desc.setText(group.DESCRIPTION);
				tv_date.setText(context.getString(R.string.terbentuk) + " " + DateTime.getDisplayDate(group.DATE_CREATED, "dd MMM yyyy"));

				// Authority 0 maps to the Yes button and any other value to No; save sends back
				// the Yes state as a boolean.
				if (group.CREATE_TOPIC_AUTHORITY == 0) {
					rbTopicYes.setChecked(true);
					rbTopicNo.setChecked(false);
				} else {
					rbTopicYes.setChecked(false);
					rbTopicNo.setChecked(true);
				}

				if (group.ADD_MEMBER_AUTHORITY == 0) {
					rbMemberYes.setChecked(true);
					rbMemberNo.setChecked(false);
				} else {
					rbMemberYes.setChecked(false);
					rbMemberNo.setChecked(true);
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	public void updateView_PP() {
		// Falls back to the stored group.PICTURE when no picture has been set in tempPP.
		if (tempPP != null) {
			pp.loadImage(sv.getPPFrameColor(), 120, tempPP, R.drawable.dicon_pp_group);
		} else {
			pp.loadImage(sv.getPPFrameColor(), 120, group.PICTURE, R.drawable.dicon_pp_group);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getContentResolver().notifyChange(new Tbl_Grp().getUri(), null);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (v.equals(pp)) {
			IOnImageChosen listener = new IOnImageChosen() {
				@Override
				public void onImageChosen(int requestCode, int resultCode, String fileName) {
					// Deletes the previous pick unless it equals the stored picture, ignoring
					// case. With curPP "a", picking "b" then "c" deletes "b", leaves tempPP at "c"
					// and keeps "a".
					if (tempPP != null && !tempPP.equalsIgnoreCase(curPP)) {
						XImage.deleteImage(context, tempPP);
					}
					tempPP = fileName;
					updateView_PP();
				}
			};
			// Kept in a field because onActivityResult must pass the picker's result back to this
			// same chooser.
			imgChooser = new ImageChooser(this);
			imgChooser.enableThumbnail(SirkletApplication.PATH_PICTURE, 300, 400);
			imgChooser.chooseImage(Sirklet_Main.getFileName(this), 3, listener);

		} else if (v.equals(btn_save)) {
			String g_name = et_nama.getText().toString();
			String g_desc = et_desc.getText().toString();

			// Only an exactly empty name is rejected; a name of spaces passes.
			if (g_name.equalsIgnoreCase("")) {
				Toast.makeText(view.getContext(), view.getContext().getText(R.string.warningNamaGrup), Toast.LENGTH_SHORT).show();
			} else {
				boolean priv_topic = rbTopicYes.isChecked();
				boolean priv_member = rbMemberYes.isChecked();
				// Permissions are written before name, description and picture, and the screen
				// closes right after both calls return.
				CtrlView_Group.updateGroupConfiguration(view.getContext(), groupId, priv_topic, priv_member);
				CtrlView_Group.updateGroup(context, groupId, g_name, g_desc, tempPP);
				finish();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the chooser only when the pick succeeded; a cancelled pick leaves tempPP
		// and the preview unchanged.
		if (resultCode == RESULT_OK && imgChooser != null) {
			imgChooser.onActivityResult(requestCode, resultCode, data);
		}
	}
}

/*
 * Shows an invitation dialog with editable text and Send and Cancel buttons, used for four kinds
 * of request selected by KEY_TYPE in the arguments. onCreateDialog puts a default message for the
 * type into the text field. It also builds onSend, which captures the argument values the request
 * needs and reads the final text only when it is run. onClick runs onSend for Send, then notifies
 * the optional dismiss listener and closes the dialog. Cancel only notifies the listener and
 * closes.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.type.OnDialogFragmentDismissListener;
import com.vallarel.sirklet.util.ArrayManipulator;

public class DialogFragmentInvite extends SirkletDialogFragment implements OnClickListener {

	private Button btnSend, btnCancel;
	private EditText etInvitation;
	private Context context;
	/**
	 * Built once in onCreateDialog for the given type; remains null when KEY_TYPE matches none of
	 * the four types.
	 */
	private View.OnClickListener onSend;
	/**
	 * Optional; it may stay null, in which case the buttons only dismiss.
	 */
	private OnDialogFragmentDismissListener listener;
	
	/**
	 * Argument keys: friend invites read KEY_PROFILEID, owner or moderator changes add KEY_GROUPID
	 * and KEY_ISSETTOOWNER, member invites read KEY_MEMBERLIST and KEY_GROUPID, and group creation
	 * reads the list plus name, description and picture.
	 */
	public static String KEY_TYPE = "keyType";
	public static String KEY_PROFILEID = "keyProfileId";
	public static String KEY_GROUPID = "keyGroupId";
	public static String KEY_ISSETTOOWNER = "keyIsSetToOwner";
	public static String KEY_MEMBERLIST = "keyMemberlist";
	public static String KEY_GROUP_NAME = "keyGroupName";
	public static String KEY_GROUP_DESC = "keyGroupDesc";
	public static String KEY_GROUP_PIC = "keyGroupPic";
	
	public static int TYPE_INVITE_FRIEND = 1;
	public static int TYPE_CHANGE_OWNER_MOD = 2;
	public static int TYPE_INVITE_GROUPMEMBER = 3;
	public static int TYPE_CREATE_WITH_GROUPMEMBER = 4;
	
	@SuppressLint("NewApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = getView(R.layout.dialog_invite);
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources()));
		
        context = view.getContext();
        
		etInvitation = (EditText) view.findViewById(R.id.editText);
		etInvitation.setHint(R.string.masukkanTeksUndanganAndaDisini);
		
		btnSend = (Button) view.findViewById(R.id.button1);
		btnSend.setOnClickListener(this);
		
		btnCancel = (Button) view.findViewById(R.id.button2);
		btnCancel.setOnClickListener(this);
		
		// The later branches read the same KEY_TYPE argument again, so they see the same value as
		// type.
		final int type = getArguments().getInt(KEY_TYPE);
		if(type==TYPE_INVITE_FRIEND) {
			final int pid = getArguments().getInt(KEY_PROFILEID);
			etInvitation.setText(context.getResources().getString(R.string.defaultTeksFriend));
			onSend = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CtrlView_Social.sendFriendRequest(context, pid, etInvitation.getText().toString());
				}
			};
		}
		else if(getArguments().getInt(DialogFragmentInvite.KEY_TYPE)==TYPE_CHANGE_OWNER_MOD) {
			final int gid = getArguments().getInt(KEY_GROUPID);
			final int pid = getArguments().getInt(KEY_PROFILEID);
			// Captured at creation, so the request code chosen inside onSend matches the default
			// text shown here.
			final boolean isSetToOwner = getArguments().getBoolean(KEY_ISSETTOOWNER);
			if(isSetToOwner)
				etInvitation.setText(context.getResources().getString(R.string.defaultTeksGroupOwner));
			else
				etInvitation.setText(context.getResources().getString(R.string.defaultTeksGroupMod));
			onSend = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isSetToOwner)
						CtrlView_Group.sendGroupRequest(context, gid, pid, etInvitation.getText().toString(), 3);
					else
						CtrlView_Group.sendGroupRequest(context, gid, pid, etInvitation.getText().toString(), 2);
				}
			};
		}
		else if(getArguments().getInt(DialogFragmentInvite.KEY_TYPE)==TYPE_INVITE_GROUPMEMBER) {
			// Here the member list is separated by semicolons, e.g. "12;40" sends two separate
			// group requests with code 0. Integer.parseInt throws on an entry that is not a
			// number.
			final String[] member = getArguments().getString(KEY_MEMBERLIST).split(";");
			final int gid = getArguments().getInt(KEY_GROUPID);
			etInvitation.setText(context.getResources().getString(R.string.defaultTeksGroupMember));
			onSend = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					for(int i = 0; i<member.length; i++) {
						CtrlView_Group.sendGroupRequest(context, gid, Integer.parseInt(member[i]), etInvitation.getText().toString(), 0);
					}
				}
			};
		}
		else if(getArguments().getInt(DialogFragmentInvite.KEY_TYPE)==TYPE_CREATE_WITH_GROUPMEMBER) {
			// For group creation the list is separated by commas and converted to ints in a single
			// createGroup call that carries the group data and the message.
			final String[] member = getArguments().getString(KEY_MEMBERLIST).split(",");
			final String groupName = getArguments().getString(KEY_GROUP_NAME);
			final String groupDesc = getArguments().getString(KEY_GROUP_DESC);
			final String groupPic = getArguments().getString(KEY_GROUP_PIC);
			etInvitation.setText(context.getResources().getString(R.string.defaultTeksGroupMember));
			onSend = new OnClickListener() {

				@Override
				public void onClick(View v) {
					CtrlView_Group.createGroup(view.getContext(), groupName, groupDesc, groupPic, ArrayManipulator.parseArrayTo_int(member), etInvitation.getText().toString());
				}
			};
		}
		
		return dialog;
	}
	
	public void setListener(OnDialogFragmentDismissListener listener) {
		this.listener = listener;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if(v.equals(btnSend)) {
			// The request is sent before the listener is told and before dismissal, so it uses the
			// text as it stands when Send is pressed.
			onSend.onClick(v);
			if(listener!=null)
				listener.onSuccess(new Bundle());
			this.dismiss();
		}
		else if(v.equals(btnCancel)) {
			if(listener!=null)
				listener.onCancel(new Bundle());
			this.dismiss();
		}
	}

}

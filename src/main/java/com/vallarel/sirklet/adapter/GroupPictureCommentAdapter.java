/*
 * Shows the comments on a group picture as list rows. getView moves the cursor to each row, reads
 * its columns by the alias names declared here, and fills a recycled row through a ViewHolder.
 * Each getView call also copies the row's values into adapter fields. So getJenis, getUserType and
 * the action methods (invite dialog, friend requests, profile, chat, copy text) act on whichever
 * row was bound most recently, and callers must bind the intended row before calling an action.
 * swapCursor keeps the adapter's own cursor field in step with the superclass, because getView
 * reads that field directly.
 */
package com.vallarel.sirklet.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarel.sirklet.ActionBarController;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.dialog.DialogFragmentInvite;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;

public class GroupPictureCommentAdapter extends SimpleCursorAdapter{
	
    private Context context;
    private SetupView setupView;
    private ViewHolder holder;
    private Cursor cursor;
    private FragmentActivity fragAct;
    private int myProfileId;

    /**
     * These per-row values are overwritten on every getView call, so they always describe the last
     * row bound. They hold Java defaults (zero or null) until the first row is bound.
     */
    private int jenis, profileId, commentId;
    private String comment, date, userName, userPic, txId;

    /**
     * These are the column aliases the cursor query must supply. getView looks each one up with
     * getColumnIndex, which returns -1 for an alias the cursor lacks.
     */
    public static final String ALIAS_COMMENT_ID = "_id";
	public static final String ALIAS_COMMENT = "aliasComment";
	public static final String ALIAS_COMMENT_TYPE = "aliasCommentType";
	public static final String ALIAS_COMMENT_DATE = "aliasCommentDate";
	public static final String ALIAS_COMMENT_PROFILE_ID = "aliasCommetProfileId";
	public static final String ALIAS_COMMENT_USER_NAME = "aliasCommentUserName";
	public static final String ALIAS_COMMENT_USER_PICTURE = "aliasCommentUserPic";
	public static final String ALIAS_COMMENT_USER_VERIFIED = "aliasCommentUserVerified";
	public static final String ALIAS_COMMENT_USER_ACTIVE_STATUS = "aliasCommentUserActiveStatus";
	public static final String ALIAS_TRANSACTION_ID = "transactionID";
	public static final String ALIAS_MEMBER_SORT = "aliasMemberSort";
    public static final String ALIAS_MEMBER_JOIN_STATUS = "aliasMemberJoinStatus";

    public GroupPictureCommentAdapter(Context context, int layout, Cursor c,
            String[] from, int[] to, int flags, FragmentActivity fragAct) {
        super(context, layout, c, from, to, flags);
        this.context = context;
        this.cursor = c;
        this.fragAct = fragAct;
        myProfileId = ActionController.actionGetMyProfileID(context);
        this.setupView = new SetupView(fragAct);
    }

    public Cursor swapCursor(Cursor c) {
        // The superclass swaps the cursor and returns the old one without closing it. The field is
        // also updated because getView reads this.cursor rather than getCursor(); without it,
        // getView would keep reading the previous cursor.
        Cursor old = super.swapCursor(c);
        this.cursor = c;
        return old;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        View v = convertView;

        // Child views are looked up and styled by setupView only when a row is first inflated. A
        // recycled row brings its ViewHolder back through the tag.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.container_group_picture_comment, null);
            holder = new ViewHolder();

            holder.layout = (RelativeLayout) v.findViewById(R.id.layout);
            holder.roundedPP = (ProfilePicture) v.findViewById(R.id.roundedPP);
            holder.tvUserName = (Username) v.findViewById(R.id.userName);
            holder.tanggal = (TextView) v.findViewById(R.id.tanggal);
            holder.layoutMessage = (LinearLayout) v.findViewById(R.id.layoutChatText);
            holder.tv = (EmoTextView) v.findViewById(R.id.info);

            v.setTag(holder);

            setupView.container_group_picture_comment(v);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // The shared cursor must be moved to this position before reading. The reads below also
        // refresh the fields that the action methods depend on.
        cursor.moveToPosition(position);
        jenis = cursor.getInt(cursor.getColumnIndex(ALIAS_COMMENT_TYPE));
        comment = cursor.getString(cursor.getColumnIndex(ALIAS_COMMENT));
        date = cursor.getString(cursor.getColumnIndex(ALIAS_COMMENT_DATE));
        profileId = cursor.getInt(cursor.getColumnIndex(ALIAS_COMMENT_PROFILE_ID));
        userName = cursor.getString(cursor.getColumnIndex(ALIAS_COMMENT_USER_NAME));
        userPic = cursor.getString(cursor.getColumnIndex(ALIAS_COMMENT_USER_PICTURE));
        commentId = cursor.getInt(cursor.getColumnIndex(ALIAS_COMMENT_ID));
        txId = cursor.getString(cursor.getColumnIndex(ALIAS_TRANSACTION_ID));

        holder.roundedPP.loadImage(setupView.getPPFrameColor(), 50, userPic);
        holder.tanggal.setText(DateTime.getDisplayDate(date, "dd MMM yyyy, HH:mm"));
        holder.layoutMessage.setVisibility(View.VISIBLE);
        holder.tvUserName.setName(cursor.getInt(cursor
                .getColumnIndex(ALIAS_COMMENT_USER_VERIFIED)), userName, cursor
                .getInt(cursor.getColumnIndex(ALIAS_COMMENT_USER_ACTIVE_STATUS)));
        holder.tv.setText(comment);

        // Rows whose join status is 2 are drawn at 30% opacity. The else branch resets alpha to 1
        // because a recycled view keeps the alpha of the row it showed before.
        if(cursor.getInt(cursor.getColumnIndex(ALIAS_MEMBER_JOIN_STATUS)) == 2){
        	holder.layout.setAlpha(0.3f);
        }else{
        	holder.layout.setAlpha(1f);
        }

        // Styling alternates by position: even positions (0, 2, 4 …) pass 5 to setListView and odd
        // positions pass 4.
        if ((position % 2) == 0) {
            setupView.setListView(v, 5);
        } else {
            setupView.setListView(v, 4);
        }

        return v;
    }

    static class ViewHolder {
        public RelativeLayout layout;
        public ProfilePicture roundedPP;
        public Username tvUserName;

        public TextView tanggal;

        public LinearLayout layoutMessage;
        public EmoTextView tv;


    }

    public int getJenis() {
        return jenis;
    }

    /**
     * Looks up the user type of profileId, which is the author of the last bound row, through the
     * content resolver.
     */
    public int getUserType() {
        return ActionController.actionGetUserType(context.getContentResolver(),
                profileId);
    }

    /**
     * Changes the sending-file state for the given local id under the ChatGroup table name. Unlike
     * the other actions, it takes its id from the caller rather than from the per-row fields.
     */
    public void actionCancelSending(int localId) {
        CtrlView_Security.changeTableSendingFileState(context, "ChatGroup", localId);
    }

    /**
     * Opens the invite dialog in friend-invite mode for profileId. It is shown through the
     * activity's support fragment manager under the invite-dialog tag.
     */
    public void actionAddFriend() {
        Bundle args = new Bundle();
        args.putInt(DialogFragmentInvite.KEY_TYPE,
                DialogFragmentInvite.TYPE_INVITE_FRIEND);
        args.putInt(DialogFragmentInvite.KEY_PROFILEID, profileId);
        DialogFragmentInvite dialog = new DialogFragmentInvite();
        dialog.setArguments(args);
        dialog.show(fragAct.getSupportFragmentManager(),
                ActionBarController.TAG_DialogFragmentInvite);
    }

    /**
     * Accept, reject, resend and cancel each pass the last bound profileId to the matching
     * CtrlView_Social call.
     */
    public void actionAccept() {
        CtrlView_Social.acceptFriendRequest(context, profileId);
    }

    public void actionReject() {
        CtrlView_Social.rejectFriendRequest(context, profileId);
    }

    public void actionResend() {
        CtrlView_Social.resendFriendRequest(context, profileId);
    }

    public void actionGoToProfile() {
        ActionController.open_Trc_Timeline_Act(context, profileId);
    }

    public void actionGoToChat() {
        ActionController.open_ChatRoom(context, 1, profileId, 0);
    }

    public void actionCancel() {
        CtrlView_Social.cancelFriendRequest(context, profileId);
    }

    /**
     * Copies the comment text of the last bound row to the clipboard as plain text.
     */
    public void actionCopyText(){
        ClipboardManager clipboard = (ClipboardManager) 
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", comment);
        clipboard.setPrimaryClip(clip);
    }
}

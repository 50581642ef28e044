/*
 * Binds person rows from a cursor whose columns are aliased to the ALIAS_* names: picture, name
 * with verified, active and online state, location and info. The mode given to the second
 * constructor decides what tapping the info text does. MODE_MUTUAL calls openMutualFriend, which
 * looks up the mutual-friend record and triggers CtrlView_Social.getMutualFriend before showing
 * the suggestion dialog with type 3. MODE_SUGGEST calls openSuggestFriend, which shows the dialog
 * with type 2. Both dialogs are shown through the host fragment's FragmentManager.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frnd_Mutual;
import com.vallarel.sirklet.db.model.Frnd_SuggestionDetail;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Mutual;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_SuggestionDetail;
import com.vallarel.sirklet.dialog.PF_ViewFriendSuggestion;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.ProfilePicture;

class Find_All_Adapter extends CursorAdapter {

    /**
     * These select the info-text click action; any other mode, including the 0 left by the first
     * constructor, attaches no listener.
     */
    public static final int MODE_MUTUAL = 1;
    public static final int MODE_SUGGEST = 2;

    /**
     * The cursor given to this adapter must expose these column names. "_id" is also the column
     * CursorAdapter itself requires.
     */
    public static final String ALIAS_PID = "_id";
    public static final String ALIAS_PICTURE = "picture";
    public static final String ALIAS_NAME = "name";
    public static final String ALIAS_LOCATION = "location";
    public static final String ALIAS_INFO = "info";
    public static final String ALIAS_OL_STATUS = "olStatus";
    public static final String ALIAS_VERIFIED = "verified";
    public static final String ALIAS_ACTIVE_STATUS = "activeStatus";
    public static final String ALIAS_SF = "setFunction";
    public static final String ALIAS_ORDER = "orderStat";
    private SetupView setupView;

    private Context context;
    private Fragment frag;
    private int mode;

    /**
     * The mode is not set here, so it stays 0 and info text gets no click listener.
     */
    public Find_All_Adapter(Context c, Cursor cursor, int flags, Fragment f) {
        super(c, cursor, flags);
        this.context = c;
        this.frag = f;
        // SetupView is built from the fragment's activity rather than from c.
        setupView = new SetupView(frag.getActivity());
    }

    public Find_All_Adapter(Context c, Cursor cursor, int flags, Fragment f, int mode) {
        super(c, cursor, flags);
        this.context = c;
        this.frag = f;
        setupView = new SetupView(frag.getActivity());
        this.mode = mode;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindView(View v, Context context, Cursor c) {
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;

        // On a new row, the views are looked up and the row is styled once by find_list_item;
        // recycled rows reuse the holder from their tag.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.find_list_item, null);

            holder = new ViewHolder();
            holder.ppLayout = view.findViewById(R.id.ppImgLayout);
            holder.pp = (ProfilePicture) view.findViewById(R.id.ppImg);
            holder.name = (Username) view.findViewById(R.id.userName);
            holder.location = (TextView) view.findViewById(R.id.location);
            holder.info = (TextView) view.findViewById(R.id.info);

            view.setTag(holder);
            setupView.find_list_item(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Cursor cursor = getCursor();
        // The shared cursor is positioned before the reads, and pid is final so the click
        // listeners below can capture it.
        cursor.moveToPosition(position);
        final int pid = cursor.getInt(cursor.getColumnIndex(ALIAS_PID));

        String picture = cursor.getString(cursor.getColumnIndex(ALIAS_PICTURE));
        String name = cursor.getString(cursor.getColumnIndex(ALIAS_NAME));
        int verState = cursor.getInt(cursor.getColumnIndex(ALIAS_VERIFIED));
        int olState = cursor.getInt(cursor.getColumnIndex(ALIAS_OL_STATUS));
        int activeState = cursor.getInt(cursor.getColumnIndex(ALIAS_ACTIVE_STATUS));
        // measure(0, 0) passes UNSPECIFIED specs, so a freshly inflated layout reports its wanted
        // width before any layout pass; otherwise getMeasuredWidth would give 0.
        holder.ppLayout.measure(0, 0); //must call measure!
        int width = holder.ppLayout.getMeasuredWidth();
        // The measured width is passed through SirkletApplication.dp_to_pixel and truncated to int
        // before the small-picture load.
        holder.pp.loadImageFindFriend(setupView.getPPFrameColor(), (int) SirkletApplication.dp_to_pixel(width), SirkletApplication.PATH_PICTURE_SMALL, picture);
        holder.name.setName(verState, name, activeState);
        holder.name.appendOnline(olState);

        String location = cursor.getString(cursor.getColumnIndex(ALIAS_LOCATION));
        // A null or empty location makes the view INVISIBLE rather than GONE, so the row keeps its
        // space. The text is still set, which replaces any text left from a recycled row.
        if (location != null && !location.equals("")) {
            holder.location.setVisibility(View.VISIBLE);
        } else {
            holder.location.setVisibility(View.INVISIBLE);
        }
        holder.location.setText(location);

        String info = cursor.getString(cursor.getColumnIndex(ALIAS_INFO));
        // Info follows the same rule as location: hidden but space kept when null or empty, with
        // its text always overwritten.
        if (info != null && !info.equals("")) {
            holder.info.setVisibility(View.VISIBLE);
        } else {
            holder.info.setVisibility(View.INVISIBLE);
        }
        holder.info.setText(info);

        // The listener is replaced on every bind, so a recycled row opens the dialog for its
        // current pid and not the one it showed before.
        if (mode == MODE_MUTUAL) {
            holder.info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMutualFriend(pid);
                }
            });
        } else if (mode == MODE_SUGGEST) {
            holder.info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSuggestFriend(pid);
                }
            });
        }

        return view;
    }

    /**
     * Does nothing when no Frnd_Mutual row has this Pid. Otherwise it calls getMutualFriend with
     * that record's ID and 0, then queries again and takes KEY_SUGGESTID from the second lookup.
     * If that lookup finds nothing, the dialog opens without a suggestion id.
     */
    public void openMutualFriend(int pid) {
        DBAccess dba = new DBAccess(context);
        Tbl_Frnd_Mutual tblm = new Tbl_Frnd_Mutual();
        Frnd_Mutual frndm = dba.query_first(Frnd_Mutual.class, tblm.getUri(), "Pid=?",
                new String[]{pid+""}, null);
        if (frndm != null) {

            CtrlView_Social.getMutualFriend(context, frndm.ID, 0);

            Bundle bundle = new Bundle();
            bundle.putInt(PF_ViewFriendSuggestion.KEY_SUGGESTTYPE, 3);
            bundle.putInt(PF_ViewFriendSuggestion.KEY_PROFILEID, pid);

            dba = new DBAccess(context);
            tblm = new Tbl_Frnd_Mutual();
            frndm = dba.query_first(Frnd_Mutual.class, tblm.getUri(), "Pid=?",
                    new String[]{pid+""}, null);
            if (frndm != null) {
                bundle.putInt(PF_ViewFriendSuggestion.KEY_SUGGESTID, frndm.ID);
            }

            PF_ViewFriendSuggestion fsDialog = new PF_ViewFriendSuggestion();
            fsDialog.setArguments(bundle);
            // The dialog is added to the host fragment's FragmentManager under a fixed tag, so the
            // fragment must be attached when the tap happens.
            fsDialog.show(frag.getFragmentManager(), ActionBarController.TAG_DialogFragmentViewFriendSuggestion);
        }
    }

    /**
     * Always opens the dialog with type 2. KEY_SUGGESTID is added only when a suggestion-detail
     * row matches both Pid and SendType 0. Example: pid 42 queries with arguments {"42", "0"}.
     */
    public void openSuggestFriend(int pid) {
        Bundle bundle = new Bundle();
        bundle.putInt(PF_ViewFriendSuggestion.KEY_SUGGESTTYPE, 2);
        bundle.putInt(PF_ViewFriendSuggestion.KEY_PROFILEID, pid);

        DBAccess dba = new DBAccess(context);
        Tbl_Frnd_SuggestionDetail tblsd = new Tbl_Frnd_SuggestionDetail();
        Frnd_SuggestionDetail frndsd = dba.query_first(Frnd_SuggestionDetail.class, tblsd.getUri(), "Pid=? AND SendType=?",
                new String[]{pid+"", "0"}, null);
        if (frndsd != null) {
            bundle.putInt(PF_ViewFriendSuggestion.KEY_SUGGESTID, frndsd.ID);
        }

        PF_ViewFriendSuggestion fsDialog = new PF_ViewFriendSuggestion();
        fsDialog.setArguments(bundle);
        fsDialog.show(frag.getFragmentManager(), ActionBarController.TAG_DialogFragmentViewFriendSuggestion);
    }

    /**
     * Holds one row's child views; ppLayout is kept only so it can be measured for the picture
     * size.
     */
    class ViewHolder {
        public View ppLayout;
        public ProfilePicture pp;
        public Username name;
        public TextView location;
        public TextView info;
    }

}

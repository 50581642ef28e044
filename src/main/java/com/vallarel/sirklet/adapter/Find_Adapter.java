/*
 * Renders a cursor of people into list rows showing picture, name, location and an optional info
 * link, and opens a friend-suggestion dialog when that link is clicked. getView does all the
 * binding itself by moving the cursor to the row and reading columns by the ALIAS_ names, so the
 * query feeding the cursor must expose those aliases. The mode fixed at construction decides
 * whether the info line shows and which open method its click runs. Both open methods look up
 * local DB rows by profile id and show PF_ViewFriendSuggestion with the type, the profile id and,
 * when a row is found, the suggestion id.
 */
package com.vallarel.sirklet.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.sirklet.ActionBarController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frnd_Mutual;
import com.vallarel.sirklet.db.model.Frnd_SuggestionDetail;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Mutual;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_SuggestionDetail;
import com.vallarel.sirklet.dialog.PF_ViewFriendSuggestion;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.ProfilePicture;

public class Find_Adapter extends CursorAdapter {
    private Context context;
    private SetupView sv;
    private FragmentManager fragmentManager;
    /**
     * Stays 0 with the four-argument constructor, which hides the info line.
     */
    private int mode;

    public final static int MODE_MUTUAL=1;
    public final static int MODE_SUGGEST=2;

    public final static String ALIAS_ORDER="orderStat";
    /**
     * CursorAdapter requires an "_id" column, so the profile id doubles as the row id.
     */
    public final static String ALIAS_PID="_id";
    public final static String ALIAS_PICTURE="picture";
    public final static String ALIAS_NAME="name";
    public final static String ALIAS_VERIFIED="verified";
    public final static String ALIAS_OL_STATUS="olStatus";
    public final static String ALIAS_ACTIVE_STATUS="activeStatus";
    public final static String ALIAS_LOCATION="location";
    public final static String ALIAS_INFO="info";
    public final static String ALIAS_SF="setFunction";

    public Find_Adapter(FragmentManager fm, Context context, Cursor c, int flags) {
        super(context, c, flags);

        this.context=context;
        fragmentManager=fm;
        sv=new SetupView(context);
    }

    public Find_Adapter(FragmentManager fm, Context context, Cursor c, int flags, int inMode) {
        super(context, c, flags);

        this.context=context;
        fragmentManager=fm;
        sv=new SetupView(context);
        mode=inMode;
    }

    /**
     * Cached in each row's tag so recycled rows skip findViewById and restyling.
     */
    class ViewHolder {
        public ProfilePicture pp;
        public Username userName;
        public TextView tv_location;
        public TextView tv_info; //use either suggestion data or mutual friend data
    }

    /**
     * Overrides CursorAdapter's getView, so rows are built and bound here instead of through
     * newView and bindView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView==null) {
            convertView=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.find_adapter_listitem, null);
            sv.stylize(convertView, ThemeManager.STYLE_VG.GRID_ITEM);
            holder=new ViewHolder();
            holder.pp=(ProfilePicture) convertView.findViewById(R.id.pp);
            holder.userName=(Username) convertView.findViewById(R.id.userName);
            sv.stylize(holder.userName, ThemeManager.STYLE_TV.DARK_P);
            holder.tv_location=(TextView) convertView.findViewById(R.id.tv_location);
            sv.stylize(holder.tv_location, ThemeManager.STYLE_TV.DARK_S);
            holder.tv_info=(TextView) convertView.findViewById(R.id.tv_info);
            sv.stylize(holder.tv_info, ThemeManager.STYLE_TV.LINK);
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }
        Cursor cursor=getCursor();
        // getView bypasses CursorAdapter's own positioning, so the cursor is moved explicitly. A
        // missing alias gives column index -1 and the read fails.
        cursor.moveToPosition(position);
        final int pid=cursor.getInt(cursor.getColumnIndex(ALIAS_PID));
        String picture=cursor.getString(cursor.getColumnIndex(ALIAS_PICTURE));
        String name=cursor.getString(cursor.getColumnIndex(ALIAS_NAME));
        int verState=cursor.getInt(cursor.getColumnIndex(ALIAS_VERIFIED));
        int olState=cursor.getInt(cursor.getColumnIndex(ALIAS_OL_STATUS));
        int activeState=cursor.getInt(cursor.getColumnIndex(ALIAS_ACTIVE_STATUS));

        holder.pp.loadImageFindFriend(sv.getPPFrameColor(), 50, SirkletApplication.PATH_PICTURE_SMALL, picture);
        holder.userName.setName(verState, name, activeState);
        holder.userName.appendOnline(olState);

        String location=cursor.getString(cursor.getColumnIndex(ALIAS_LOCATION));
        // An empty or null location hides the text but keeps its space, so rows stay aligned.
        if(location!=null && !location.equals("")) {
            holder.tv_location.setVisibility(View.VISIBLE);
        } else {
            holder.tv_location.setVisibility(View.INVISIBLE);
        }
        // Text is set even when hidden, so a recycled row does not keep the previous location.
        holder.tv_location.setText(location);

        if(mode==MODE_MUTUAL || mode==MODE_SUGGEST) {
            holder.tv_info.setVisibility(View.VISIBLE);
            String info=cursor.getString(cursor.getColumnIndex(ALIAS_INFO));
            holder.tv_info.setText(info);

            if(mode==MODE_MUTUAL) {
                // The listener is replaced on every bind and captures this row's pid, so a
                // recycled view opens the right profile.
                holder.tv_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openMutualFriend(pid);
                    }
                });
            } else if(mode==MODE_SUGGEST) {
                holder.tv_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openSuggestFriend(pid);
                    }
                });
            }

        } else {
            // GONE collapses the info line when the mode is neither mutual nor suggest.
            holder.tv_info.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Does nothing if there is no local Frnd_Mutual row for this Pid. Otherwise it passes that
     * row's ID to CtrlView_Social.getMutualFriend, then queries the same Pid again to fill
     * KEY_SUGGESTID, and shows the dialog with suggest type 3.
     */
    public void openMutualFriend(final int pid) {
        // Get suggestion ID from local DB\\
        Frnd_Mutual frnd=new DBAccess(context).query_first(Frnd_Mutual.class, new Tbl_Frnd_Mutual().getUri(), "Pid=?", new String[]{pid+""}, null);
        if(frnd!=null) {
            CtrlView_Social.getMutualFriend(context, frnd.ID, 0);
            Bundle bundle=new Bundle();
            bundle.putInt(PF_ViewFriendSuggestion.KEY_SUGGESTTYPE, 3);
            bundle.putInt(PF_ViewFriendSuggestion.KEY_PROFILEID, pid);
            Frnd_Mutual mutual=new DBAccess(context).query_first(Frnd_Mutual.class, new Tbl_Frnd_Mutual().getUri(), "Pid=?", new String[]{pid+""}, null);
            if(mutual!=null) {
                bundle.putInt(PF_ViewFriendSuggestion.KEY_SUGGESTID, mutual.ID);
            }

            PF_ViewFriendSuggestion dialogFragmentViewFriendSuggestion=new PF_ViewFriendSuggestion();
            dialogFragmentViewFriendSuggestion.setArguments(bundle);
            dialogFragmentViewFriendSuggestion.show(fragmentManager, ActionBarController.TAG_DialogFragmentViewFriendSuggestion);
        }
    }

    /**
     * Always shows the dialog with suggest type 2. KEY_SUGGESTID is added only when a suggestion
     * detail row matches the Pid with SendType "0".
     */
    public void openSuggestFriend(final int pid) {
        Bundle bundle=new Bundle();
        bundle.putInt(PF_ViewFriendSuggestion.KEY_SUGGESTTYPE, 2);
        bundle.putInt(PF_ViewFriendSuggestion.KEY_PROFILEID, pid);
        //Find suggestion\\
        Frnd_SuggestionDetail frndSug=new DBAccess(context).query_first(
                Frnd_SuggestionDetail.class, new Tbl_Frnd_SuggestionDetail().getUri(), "Pid=? AND SendType=?",
                new String[]{pid+"", "0"}, null);
        if(frndSug!=null) {
            bundle.putInt(PF_ViewFriendSuggestion.KEY_SUGGESTID, frndSug.ID);
        }

        PF_ViewFriendSuggestion dialogFragmentViewFriendSuggestion=new PF_ViewFriendSuggestion();
        dialogFragmentViewFriendSuggestion.setArguments(bundle);
        dialogFragmentViewFriendSuggestion.show(fragmentManager, ActionBarController.TAG_DialogFragmentViewFriendSuggestion);
    }

    /**
     * Left empty because getView binds every row itself.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

    }

    /**
     * Never called, because getView inflates rows without it.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }
}

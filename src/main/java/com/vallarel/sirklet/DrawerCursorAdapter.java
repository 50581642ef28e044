/*
 * Builds the rows of a navigation drawer list from a cursor of app entries, doing all inflation
 * and binding in getView rather than through newView and bindView. Each row's _id is compared with
 * the DatabaseConstraint app ids: known entries take their title and icon from resources, and any
 * other entry uses the cursor's Title and Icon columns plus a download badge when its package is
 * not installed. The only shared state is mSelected, which setItemChecked writes and getView reads
 * to decide which single row shows its highlight.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrl.Ctrl_Others;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

class DrawerCursorAdapter extends CursorAdapter {

    /**
     * Position of the highlighted row; -1 from the constructor matches no position, since list
     * positions start at 0, so nothing is highlighted until setItemChecked runs.
     */
    private int mSelected;
    private SetupView setupView;

    public DrawerCursorAdapter(Context c, Cursor cursor) {
        // FLAG_AUTO_REQUERY asks CursorAdapter to requery the cursor when its content changes, so
        // drawer rows follow database updates.
        super(c, cursor, CursorAdapter.FLAG_AUTO_REQUERY);
        setupView = new SetupView(c);

        mSelected = -1;
    }

    /**
     * Storing the position alone would leave rows already on screen unchanged;
     * notifyDataSetChanged makes the list call getView again, so the old highlight is cleared and
     * the new one shown. Example: after setItemChecked(2), only the row at position 2 shows
     * iv_highlight.
     */
    public void setItemChecked(int itemPos) {
        mSelected = itemPos;
        notifyDataSetChanged();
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

        // Child views are looked up only when a new row is inflated; a recycled convertView
        // carries its holder in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sk_drawer_item, null);

            holder.iv_divider = (ImageView) convertView.findViewById(R.id.iv_divider);
            holder.iv_notif = (ImageView) convertView.findViewById(R.id.iv_notif);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv);
            // The title style is applied only at inflation, and recycled rows keep it.
            setupView.stylize(holder.tv_title, ThemeManager.STYLE_TV.DARK_S);
            holder.iv_highlight = (ImageView) convertView.findViewById(R.id.highlight);

            holder.imgDownload = (ImageView) convertView.findViewById(R.id.imgDownload);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every adapter row shares one cursor, so it must be moved to this position before the
        // column reads below.
        getCursor().moveToPosition(position);

        int app_id = getCursor().getInt(getCursor().getColumnIndex("_id"));
        String app_name =  getCursor().getString(getCursor().getColumnIndex("Title"));
        getCursor().getString(getCursor().getColumnIndex("LinkApplication"));
        String linkGooglePlay = getCursor().getString(getCursor().getColumnIndex("LinkGooglePlay"));
        String app_icon = getCursor().getString(getCursor().getColumnIndex("Icon"));
        getCursor().getInt(getCursor().getColumnIndex("isDefaultApp"));
        int app_flag = getCursor().getInt(getCursor().getColumnIndex("FlagNotif"));

        // Recycled rows may carry a visible badge or divider from another entry, so both are reset
        // here and the branches below turn on only what they need. Example: a view last used for
        // Market, with its divider shown, loses the divider when reused for Chat.
        holder.imgDownload.setVisibility(View.GONE);
        holder.iv_divider.setVisibility(View.GONE);

        // Built-in entries are matched by id, and their title and icon come from resources, so the
        // cursor's Title and Icon columns are not used for them.
        if (app_id == DatabaseConstraint.APP_PROFIL.getAppId()) {
            holder.tv_title.setText(mContext.getString(R.string.pagetitle_teras));
            holder.iv_icon.setImageDrawable(setupView.getDynamicIcon("dicon_menu_profil"));

        } else if (app_id == DatabaseConstraint.APP_WALLFRAME.getAppId()) {
            holder.tv_title.setText(mContext.getString(R.string.pagetitle_wallframe));
            holder.iv_icon.setImageDrawable(setupView.getDynamicIcon("dicon_menu_wallframe"));

        } else if (app_id == DatabaseConstraint.APP_DAFTAR_TEMAN.getAppId()) {
            holder.tv_title.setText(mContext.getString(R.string.pagetitle_daftarTeman));
            holder.iv_icon.setImageDrawable(setupView.getDynamicIcon("dicon_menu_daftarteman"));

        } else if (app_id == DatabaseConstraint.APP_CHAT.getAppId()) {
            holder.tv_title.setText(mContext.getString(R.string.pagetitle_chat));
            holder.iv_icon.setImageDrawable(setupView.getDynamicIcon("dicon_menu_chat"));

        } else if (app_id == DatabaseConstraint.APP_GRUP.getAppId()) {
            holder.tv_title.setText(mContext.getString(R.string.pagetitle_grup));
            holder.iv_icon.setImageDrawable(setupView.getDynamicIcon("dicon_menu_group"));

        } else if (app_id == DatabaseConstraint.APP_FORUM.getAppId()) {
            holder.tv_title.setText(mContext.getString(R.string.pagetitle_forum));
            holder.iv_icon.setImageDrawable(setupView.getDynamicIcon("dicon_menu_forum"));

        } else if (app_id == DatabaseConstraint.APP_FAVORIT.getAppId()) {
            holder.tv_title.setText(mContext.getString(R.string.pagetitle_favorit));
            holder.iv_icon.setImageDrawable(setupView.getDynamicIcon("dicon_menu_favorit"));

        } else if (app_id == DatabaseConstraint.APP_TOPIK_SAYA.getAppId()) {
            holder.tv_title.setText(mContext.getString(R.string.pagetitle_topiksaya));
            holder.iv_icon.setImageDrawable(setupView.getDynamicIcon("dicon_menu_topiksaya"));

        } else if (app_id == DatabaseConstraint.APP_MARKET.getAppId()) {
            // Only the Market and Setting branches show the divider.
            holder.iv_divider.setVisibility(View.VISIBLE);
            holder.tv_title.setText(mContext.getString(R.string.pagetitle_market));
            holder.iv_icon.setImageDrawable(setupView.getDynamicIcon("dicon_menu_market"));

        } else if (app_id == DatabaseConstraint.APP_GREETING_CARD.getAppId()) {
            holder.tv_title.setText(mContext.getString(R.string.pagetitle_greetingcard));
            holder.iv_icon.setImageDrawable(setupView.getDynamicIcon("dicon_menu_greetingcard"));

        } else if (app_id == DatabaseConstraint.APP_DIAMOND.getAppId()) {
            holder.tv_title.setText(mContext.getString(R.string.pagetitle_diamond));
            // Diamond takes a fixed drawable instead of an icon from getDynamicIcon.
            holder.iv_icon.setImageResource(R.drawable.dicon_diamond);

        } else if (app_id == DatabaseConstraint.APP_SETTING.getAppId()) {
            holder.iv_divider.setVisibility(View.VISIBLE);
            holder.tv_title.setText(mContext.getString(R.string.pagetitle_setting));
            holder.iv_icon.setImageDrawable(setupView.getDynamicIcon("dicon_menu_setting"));
        } else if (app_id == DatabaseConstraint.APP_HELPDESK.getAppId()) {
        	holder.tv_title.setText(mContext.getString(R.string.pagetitle_helpdesk));
            holder.iv_icon.setImageDrawable(setupView.getDynamicIcon("dicon_menu_helpdesk"));
		}  else {
            // Entries with no matching constant are shown from their own columns.
            holder.tv_title.setText(app_name);
            holder.iv_notif.setVisibility(View.GONE);
            // The Icon column is resolved as a drawable name in this package. getIdentifier
            // returns 0 when the name is unknown, and getDrawable(0) then throws
            // Resources.NotFoundException.
            holder.iv_icon.setImageDrawable(parent.getContext().getResources().getDrawable(parent.getContext().getResources().getIdentifier("drawable/"+ app_icon, null, mContext.getPackageName())));

            // The download badge shows only when Ctrl_Others.isApkInstalled reports that the
            // package named by LinkGooglePlay is absent.
            boolean isInstalled = Ctrl_Others.isApkInstalled(mContext, linkGooglePlay);
            holder.imgDownload.setImageDrawable(setupView.getDynamicIcon("dicon_download"));
            if (isInstalled) {
                holder.imgDownload.setVisibility(View.GONE);
            } else {
                holder.imgDownload.setVisibility(View.VISIBLE);
            }
        }

        // Runs for every row: FlagNotif 0 shows the notification dot, and any other value hides
        // it.
        if (app_flag == 0) {
            holder.iv_notif.setVisibility(View.VISIBLE);
        }
        else {
            holder.iv_notif.setVisibility(View.GONE);
        }

        // Only the row equal to mSelected is highlighted, and the highlight is hidden on every
        // other row, including recycled ones.
        if (mSelected == position) {
            holder.iv_highlight.setVisibility(View.VISIBLE);
        } else {
            holder.iv_highlight.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches one row's child views so that rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView tv_title;
        ImageView iv_icon;
        ImageView iv_highlight;
        ImageView iv_notif;
        ImageView iv_divider;
        ImageView imgDownload;
    }
}

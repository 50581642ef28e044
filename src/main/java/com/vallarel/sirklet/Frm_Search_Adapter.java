/*
 * Renders forum search results from a database cursor as list rows, highlighting the search
 * keywords that were supplied. Callers hand in each new cursor through swapCursor: the
 * four-argument form stores the keywords, while the one-argument form clears them so rows show no
 * highlighting. getView inflates a row once, caches its child views in a ViewHolder stored as the
 * row tag, then moves the shared cursor to the row position and fills each child from named
 * columns. The cursor must expose every column that getView reads. The keyword fields and the
 * SetupView built in the constructor are shared by all rows.
 */
package com.vallarel.sirklet;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.LoadingImageView;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.type.ForumRateImageView;
import com.vallarel.sirklet.util.SpannableUtil;
import com.vallarel.sirklet.util.StringManipulator;

/**
 * A CursorAdapter whose rows are built entirely in its own getView rather than through the newView
 * and bindView pair.
 */
class Frm_Search_Adapter extends CursorAdapter {

    // ===========================================================
    // Constants
    // ===========================================================

    /**
     * Forum Thread - Id
     */
    public static final String ALIAS_THREAD_ID = "_id";

    /**
     * Forum Thread - Title
     */
    public static final String ALIAS_THREAD_TITLE = "threadTitle";

    /**
     * Forum Thread - Content
     * <p>
     * Shown only when a content keyword is searched.
     */
    public static final String ALIAS_THREAD_CONTENT = "threadContent";
    /**
     * Forum Thread - Sticky
     */
    public static final String ALIAS_THREAD_STICKY = "threadSticky";

    /**
     * Forum Thread - fav flag
     */
    public static final String ALIAS_FAV_ID = "favId";

    /*Jual beli*/

    /**
     * Forum Thread - FJB Info
     */
    public static final String ALIAS_FJB_ID = "fjbId",
            ALIAS_FJB_FORMAT = "fjbFormat",
            ALIAS_FJB_CONDITION = "fjbCond",
            ALIAS_FJB_PRICE = "fjbPrice",
            ALIAS_FJB_SOLD = "fjbSold";

    /**
     * SubCat name.
     */
    public static final String ALIAS_CATSUB_NAME = "catSubName",
            ALIAS_CAT_NAME = "catName";

    /**
     * Set function flag; the fav button is only clickable when it is zero.
     */
    public static final String ALIAS_SET_FUNCTION = "setfunction";

    /**
     * Owner columns; getView passes these to the Username view to build the displayed name and
     * forum chat marker.
     */
    public static final String ALIAS_USER_PROFILE_ID = "profileid";
    public static final String ALIAS_USER_NICKNAME = "usernickname";
    public static final String ALIAS_USER_VERIFICATION = "userverification";
    public static final String ALIAS_USER_ACTIVESTATUS = "userActiveStatus";
    public static final String ALIAS_USER_CHATFORUMSTATUS = "userchatforumstatus";
    public static final String ALIAS_USER_FORUMBLOCK = "userforumblock";

    /**
     * Thread statistic columns used for the stats line and the rate view.
     */
    public static final String ALIAS_THREAD_CREATEDATE = "threadcreatedate";
    public static final String ALIAS_THREAD_RATE = "threadrate";
    public static final String ALIAS_THREAD_VIEW_COUNTER = "threadviewcounter";
    public static final String ALIAS_THREAD_COMMENT_COUNTER = "threadcommentcounter";

    // ===========================================================
    // Fields
    // ===========================================================
    private Activity act;
    /**
     * Keywords from the current search. getView reads the title and content keywords, and null
     * means that part of the row is shown without highlighting.
     */
    private String
            skw_threadTitle,
            skw_username,
            skw_threadContent;
    /**
     * Created once per adapter. It styles each newly inflated row and supplies themed drawables
     * for the fav icon.
     */
    private SetupView setupView;

    // ===========================================================
    // Constructors
    // ===========================================================

    /**
     * @param c The cursor from which to get the data.
     */
    public Frm_Search_Adapter(Activity act, Cursor c, int flagas) {
        // The flags value is passed straight through to CursorAdapter.
        super(act, c, flagas);
        this.act = act;
        setupView = new SetupView(act);
    }

    @Override
    public Cursor swapCursor(Cursor c) {
        // Clearing the keywords means rows from this cursor are drawn unhighlighted and with the
        // content preview hidden, even if an earlier search set them.
        skw_threadTitle = null;
        skw_username = null;
        skw_threadContent = null;

        return super.swapCursor(c);
    }

    public Cursor swapCursor(Cursor c, String keyword_threadTitle, String keyword_username, String keyword_threadContent) {
        // The keywords are stored before the swap so rows drawn for the new cursor use them, not
        // those of the previous search.
        skw_threadTitle = keyword_threadTitle;
        skw_username = keyword_username;
        skw_threadContent = keyword_threadContent;

        return super.swapCursor(c);
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder viewholder;

        // Only a fresh row is inflated and styled by SetupView. A recycled row keeps its styling
        // and cached children.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.frm_search_list_item, null);

            viewholder = new ViewHolder();
            viewholder.img_FJB = (ImageView) v.findViewById(R.id.imgFJB);
            viewholder.tv_title = (TextView) v.findViewById(R.id.tvTitle);
            viewholder.img_sold = (ImageView) v.findViewById(R.id.imgTerjual);
            viewholder.img_fav = (LoadingImageView) v.findViewById(R.id.imgFav);
            viewholder.rate = (ForumRateImageView) v.findViewById(R.id.imgRate);
            viewholder.tv_content = (TextView) v.findViewById(R.id.tv_content);
            viewholder.tv_infoFJB = (TextView) v.findViewById(R.id.tv_infoFjb);

            viewholder.tv_stat = (TextView) v.findViewById(R.id.tv_stat);
            viewholder.tv_owner = (Username) v.findViewById(R.id.tv_owner);

            v.setTag(viewholder);

            setupView.frm_cat_list_item(v);
        } else {
            viewholder = (ViewHolder) v.getTag();
        }

        // One cursor serves every row, so it must be moved to this position before any column is
        // read.
        Cursor c = getCursor();
        c.moveToPosition(position);

        // A nonzero fjbId marks a sale thread. For a row with fjbId 0, both sale icons are hidden.
        boolean isFJB = (c.getInt(c.getColumnIndex(ALIAS_FJB_ID)) != 0);
        if (isFJB) {
            viewholder.img_FJB.setVisibility(View.VISIBLE);
            int sold = c.getInt(c.getColumnIndex(ALIAS_FJB_SOLD));
            // The sold image is visible only when the sold column is zero.
            if (sold == 0)
                viewholder.img_sold.setVisibility(View.VISIBLE);
            else
                viewholder.img_sold.setVisibility(View.GONE);

        } else {
            viewholder.img_FJB.setVisibility(View.GONE);
            viewholder.img_sold.setVisibility(View.GONE);
        }

        int sticky = c.getInt(c.getColumnIndex(ALIAS_THREAD_STICKY));
        String title = c.getString(c.getColumnIndex(ALIAS_THREAD_TITLE));
        // setText replaces whatever a recycled row showed with the sticky prefix. The title is
        // then appended, highlighted only if a title keyword is set.
        viewholder.tv_title.setText(SpannableUtil.frm_sticky(act, sticky));
        if (skw_threadTitle != null)
            viewholder.tv_title.append(StringManipulator.highlightResult(title, skw_threadTitle));
        else
            viewholder.tv_title.append(title);

        boolean isInFav = (c.getInt(c.getColumnIndex(ALIAS_FAV_ID)) != 0);
        int setfunction = c.getInt(c.getColumnIndex(ALIAS_SET_FUNCTION));
        final int threadid = c.getInt(c.getColumnIndex(ALIAS_THREAD_ID));
        // Rows are recycled, so the old listener is removed first. Otherwise a row could keep a
        // listener that captured a different threadid. When setfunction is nonzero no listener is
        // attached, so tapping does nothing.
        viewholder.img_fav.setOnClickListener(null);
        // For example, with favId 5 and setfunction 0, the row shows the full fav icon and a tap
        // removes thread threadid from favourites. With favId 0, it shows the not-fav icon and a
        // tap adds it.
        if (isInFav) {
            viewholder.img_fav.setImageDrawable(setupView.getThemeManager().getDrawable("dicon_thread_fav_full"));
            if (setfunction == 0) {
                viewholder.img_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CtrlView_Forum.actionRemoveFromFavThread(act, threadid);
                    }
                });
            }
        } else {
            viewholder.img_fav.setImageDrawable(setupView.getThemeManager().getDrawable("dicon_thread_notfav_full"));
            if (setfunction == 0) {
                viewholder.img_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CtrlView_Forum.actionAddToFavThread(act, threadid);
                    }
                });
            }
        }
        viewholder.img_fav.setImage(setfunction);

        // When a content keyword is set, the content is first reduced by searchResultPreview and
        // then highlighted with the same keyword. Without one, the content view is hidden.
        String threadContent = c.getString(c.getColumnIndex(ALIAS_THREAD_CONTENT));
        if (skw_threadContent != null) {
            viewholder.tv_content.setVisibility(View.VISIBLE);

            threadContent = StringManipulator.searchResultPreview(threadContent, skw_threadContent);
            viewholder.tv_content.setText(StringManipulator.highlightResult(threadContent, skw_threadContent));
        } else {
            viewholder.tv_content.setVisibility(View.GONE);
        }

        // Sale rows show info formatted from the format, subcategory name, condition and price.
        // Other rows show only the subcategory name.
        if (isFJB) {
            int format = c.getInt(c.getColumnIndex(ALIAS_FJB_FORMAT));
            String c_title = c.getString(c.getColumnIndex(ALIAS_CATSUB_NAME));
            int _condition = c.getInt(c.getColumnIndex(ALIAS_FJB_CONDITION));
            int price = c.getInt(c.getColumnIndex(ALIAS_FJB_PRICE));
            viewholder.tv_infoFJB.setText(SpannableUtil.frm_fjbInfo(act, format, c_title, _condition, price));
        } else {
            String c_title = c.getString(c.getColumnIndex(ALIAS_CATSUB_NAME));
            viewholder.tv_infoFJB.setText(c_title);
        }

        int counter_post = c.getInt(c.getColumnIndex(ALIAS_THREAD_COMMENT_COUNTER));
        int counter_view = c.getInt(c.getColumnIndex(ALIAS_THREAD_VIEW_COUNTER));

        // The stored create date is reformatted with the pattern dd MMM yyyy. The stats line is
        // reset by setText, then built as comment count, a space, view count, a comma and the
        // posted-date label followed by the date.
        String postdate = DateTime.getDisplayDate(c.getString(c.getColumnIndex(ALIAS_THREAD_CREATEDATE)), "dd MMM yyyy");
        viewholder.tv_stat.setText(SpannableUtil.comment(setupView, counter_post));
        viewholder.tv_stat.append(" ");
        viewholder.tv_stat.append(SpannableUtil.view(setupView, counter_view));
        viewholder.tv_stat.append(" , " + act.getText(R.string.postedDate));
        viewholder.tv_stat.append(postdate);

        // The owner name is built from verification, nickname, active status and forum block
        // status. The chat status marker is appended after it.
        int chatStatus = c.getInt(c.getColumnIndex(ALIAS_USER_CHATFORUMSTATUS));
        int activeStatus = c.getInt(c.getColumnIndex(ALIAS_USER_ACTIVESTATUS));
        int verificationStatus = c.getInt(c.getColumnIndex(ALIAS_USER_VERIFICATION));
        String diskusi_user_name = c.getString(c.getColumnIndex(ALIAS_USER_NICKNAME));
        int user_forum_block_status = c.getInt(c.getColumnIndex(ALIAS_USER_FORUMBLOCK));
        viewholder.tv_owner.setName(verificationStatus, diskusi_user_name, activeStatus, user_forum_block_status);
        viewholder.tv_owner.appendForumChat(setupView, chatStatus);

        // The rate view receives the raw rate column value.
        int rate = c.getInt(c.getColumnIndex(ALIAS_THREAD_RATE));
        viewholder.rate.setRate(rate);

        return v;
    }

    /**
     * Holds the child views found once at inflation, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        private ImageView img_FJB;
        private TextView tv_title, tv_stat;
        private ImageView img_sold;
        private LoadingImageView img_fav;
        private ForumRateImageView rate;
        private TextView tv_content;
        private TextView tv_infoFJB;
        private Username tv_owner;

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        /*r method cuma untuk pengganti method : public View getView(int position, View convertView, ViewGroup parent)*/

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        /*r method cuma untuk pengganti method : public View getView(int position, View convertView, ViewGroup parent)*/
        return null;
    }
}

/*
 * Renders each forum-thread row of a list from a Cursor whose columns are named by the ALIAS
 * constants. getView inflates frm_cat_list_item only for a view that is not being recycled and
 * caches its children in a ViewHolder stored as the view tag. It then moves the shared cursor to
 * the row position and fills the holder in order: FJB icons, sticky title, favourite icon and
 * click action, sub-forum or FJB info, counters with date, owner name and status, rating, and an
 * alternating row style. Favourite clicks go to CtrlView_Forum with the row's thread id.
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

class Frm_Cat_Adapter extends android.support.v4.widget.CursorAdapter
{
    //alias daripada nama kolom
    public static final String  ALIAS_THREAD_ID = "_id";
    /**
     * Column aliases that the cursor's query must expose. getView looks up every one with
     * getColumnIndex, which gives -1 for a name the cursor lacks. The "_id" alias above is the
     * column name CursorAdapter itself requires.
     */
    public static final String  ALIAS_SET_FUNCTION = "setfunction";
    public static final String  ALIAS_FJB_ID = "fjbId";
    public static final String  ALIAS_FJB_FORMAT = "fjbFormat";
    public static final String  ALIAS_FJB_PRICE = "fjbPrice";
    public static final String  ALIAS_FJB_SOLD = "fjbSold";
    public static final String  ALIAS_FJB_CONDITION = "fjbCond";
    public static final String  ALIAS_FAV_ID = "favId";
    public static final String  ALIAS_THREAD_COMMENT_COUNTER = "threadcommentcounter";
    public static final String  ALIAS_THREAD_VIEW_COUNTER = "threadviewcounter";
    public static final String  ALIAS_THREAD_RATE = "threadrate";
    public static final String  ALIAS_THREAD_CREATEDATE = "threadcreatedate";

    public static final String  ALIAS_USER_PROFILE_ID = "profileid";
    public static final String  ALIAS_USER_NICKNAME = "usernickname";
    public static final String  ALIAS_USER_CHATFORUMSTATUS = "userchatforumstatus";
    public static final String  ALIAS_USER_ACTIVESTATUS = "userActiveStatus";
    public  static final String ALIAS_USER_FORUMBLOCK = "userforumblock";
    public static final String  ALIAS_CAT_NAME = "catName";
    public static final String  ALIAS_CATSUB_NAME = "catSubName";
    public static final String  ALIAS_USER_VERIFICATION= "userverification";
    public static final String  ALIAS_THREAD_TITLE= "threadtitle";
    public static final String  ALIAS_THREAD_STICKY="threadSticky";

    //end alias


    private Activity act;
    /**
     * Built from the same activity as the adapter. It styles freshly inflated rows, supplies the
     * themed favourite drawables, is passed to SpannableUtil and Username for counters and chat
     * status, and applies the alternating row styles.
     */
    private SetupView setupView;
    public Frm_Cat_Adapter(Activity act , Cursor c, int flags)
    {
        // The flags are passed straight to CursorAdapter.
        super(act, c, flags);

        this.act = act;
        setupView = new SetupView(act);
    }

    /**
     * The base CursorAdapter getView is what calls newView and bindView. This class overrides
     * getView below and never calls either, so all inflation and binding happen there.
     */
    @Override
    public void bindView(View v, Context context, Cursor c)
    {

    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent)
    {
        return null;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent)
    {
        View vi = v;
        ViewHolder holder;
        // Only a view that is not being recycled is inflated, has its children looked up and is
        // styled by setupView.frm_cat_list_item. A recycled view reuses the holder from its tag,
        // so that styling runs once per view.
        if (v == null) {
            LayoutInflater vi2 = (LayoutInflater) this.act.getSystemService("layout_inflater");
            vi = vi2.inflate(R.layout.frm_cat_list_item, null);

            holder = new ViewHolder();

            holder.img_FJB = (ImageView) vi.findViewById(R.id.imgFJB);
            holder.tv_title = (TextView) vi.findViewById(R.id.tvTitle);
            holder.img_sold = (ImageView)vi.findViewById(R.id.imgTerjual);
            holder.img_fav = (LoadingImageView) vi.findViewById(R.id.imgFav);
            holder.rate = (ForumRateImageView) vi.findViewById(R.id.imgRate);
            holder.tv_infoFJB = (TextView) vi.findViewById(R.id.tv_infoFjb);
            holder.tv_stat = (TextView) vi.findViewById(R.id.tv_stat);
            holder.tv_owner = (Username) vi.findViewById(R.id.tv_owner);

            vi.setTag(holder) ;
            setupView.frm_cat_list_item(vi);
        }
        else
            holder = (ViewHolder) vi.getTag();

        Cursor c = getCursor();
        // The adapter's single cursor is repositioned on every call, so every column read below
        // refers to this row.
        c.moveToPosition(position);

        // ===============Bagian ini hanya untuk Data FJB ================== //
        boolean isFJB;
        /* =========  isFJB ==========*/
        int id_fjb = c.getInt(c.getColumnIndex(ALIAS_FJB_ID));
        // A non-zero FJB id marks the row as an FJB listing. For example, fjbId 0 hides both the
        // FJB icon and the sold icon.
        if (id_fjb != 0)
            isFJB = true;
        else
            isFJB = false;
        if (isFJB) {
            holder.img_FJB.setVisibility(View.VISIBLE);
            int statusJual = c.getInt(c.getColumnIndex(ALIAS_FJB_SOLD));//status jual
            // The sold icon is shown when fjbSold is 0 and hidden for any other value.
            if (statusJual == 0) {
                holder.img_sold.setVisibility(View.VISIBLE);
            } else
                holder.img_sold.setVisibility(View.GONE);
        }  else {
            holder.img_FJB.setVisibility(View.GONE);
            holder.img_sold.setVisibility(View.GONE);
        }
        //=============================================

        /* =========  Judul Thread dan Sticky state ==========*/

        //get some things
        int isSticky = c.getInt(c.getColumnIndex(ALIAS_THREAD_STICKY));
        String title=c.getString(c.getColumnIndex(ALIAS_THREAD_TITLE));
        // The title starts with the span SpannableUtil builds from the sticky flag, and the plain
        // title text is appended after it.
        holder.tv_title.setText(SpannableUtil.frm_sticky(act, isSticky));
        holder.tv_title.append(title);


        //=============================================

        /* =========  fav ==========*/
        final int isFav;
        final int function;
        // id_fjb is reused here to hold the favourite id. A non-zero value means the thread is in
        // favourites.
        id_fjb = c.getInt(c.getColumnIndex(ALIAS_FAV_ID));
        if (id_fjb != 0)
            isFav = 1;
        else
            isFav = 0;
        function = c.getInt(c.getColumnIndex(ALIAS_SET_FUNCTION));
        final int threadId = c.getInt(c.getColumnIndex(ALIAS_THREAD_ID));

        // Clears any listener left on a recycled view. Without this, rows whose setfunction is not
        // 0 could still fire another row's add or remove action.
        holder.img_fav.setOnClickListener(null);
        // The icon shows the current state and a click does the opposite: a favourite row removes
        // the thread, a non-favourite row adds it. The click action is attached only when
        // setfunction is 0.
        if (isFav == 1) { //fav
            holder.img_fav.setImageDrawable(setupView.getThemeManager().getDrawable("dicon_thread_fav_full"));
            if (function == 0) {
                holder.img_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CtrlView_Forum.actionRemoveFromFavThread(act, threadId);
                    }
                });
            }
        } else {
            holder.img_fav.setImageDrawable(setupView.getThemeManager().getDrawable("dicon_thread_notfav_full"));
            if (function == 0) {
                holder.img_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CtrlView_Forum.actionAddToFavThread(act, threadId);
                    }
                });
            }
        }
        // setImage receives the raw setfunction value after the favourite drawable has been
        // chosen.
        holder.img_fav.setImage(function);

        /* ========= akhir dari fav ==========*/


        /* =========  FJB Info ==========*/

        if (isFJB) //FJB
        {
            int condition;
            int price;
            //get some things
            int format=c.getInt(c.getColumnIndex(ALIAS_FJB_FORMAT));
            String subForumCaption="Sub Forum : ";
            String subForum=c.getString(c.getColumnIndex(ALIAS_CATSUB_NAME));
            condition=c.getInt(c.getColumnIndex(ALIAS_FJB_CONDITION));//kondisi barang
            price=c.getInt(c.getColumnIndex(ALIAS_FJB_PRICE));//harga barang

            // FJB rows pass format, "Sub Forum : " plus the sub-forum name, condition and price to
            // SpannableUtil to build one span. Other rows get only the caption and the name as
            // plain text.
            holder.tv_infoFJB.setText(SpannableUtil.frm_fjbInfo(this.act,format,subForumCaption+subForum,condition, price));
        }
        else
        {
            //get some things
            String subForumCaption="Sub Forum : ";
            String subForum=c.getString(c.getColumnIndex(ALIAS_CATSUB_NAME));
            holder.tv_infoFJB.setText(subForumCaption+subForum);
        }

        //=============================================

        /* =========  Comment, View & Date ==========*/

        //get some things.
        int comment=c.getInt(c.getColumnIndex(ALIAS_THREAD_COMMENT_COUNTER));
        int view=c.getInt(c.getColumnIndex(ALIAS_THREAD_VIEW_COUNTER));
        String postedDate=c.getString(c.getColumnIndex(ALIAS_THREAD_CREATEDATE));
        // The stored creation date is reformatted with the pattern of day, short month name and
        // four-digit year.
        postedDate = DateTime.getDisplayDate(postedDate, "dd MMM yyyy");
        // The stat line reads: comment span, a space, view span, then " , ", the postedDate string
        // resource and the formatted date.
        holder.tv_stat.setText(SpannableUtil.comment(setupView, comment));
        holder.tv_stat.append(" ");
        holder.tv_stat.append(SpannableUtil.view(setupView, view));
        holder.tv_stat.append(" , "+vi.getContext().getText(R.string.postedDate)+postedDate);

        //=============================================

        /* =========  owner ==========*/


        //get some things
        int chat_status=c.getInt(c.getColumnIndex(ALIAS_USER_CHATFORUMSTATUS));
        int active=c.getInt(c.getColumnIndex(ALIAS_USER_ACTIVESTATUS));
        int verification=c.getInt(c.getColumnIndex(ALIAS_USER_VERIFICATION));
        int forumblock=c.getInt(c.getColumnIndex(ALIAS_USER_FORUMBLOCK));
        String owner=c.getString(c.getColumnIndex(ALIAS_USER_NICKNAME));
        //set some things.
        holder.tv_owner.setName(verification,owner, active,forumblock);
        holder.tv_owner.appendForumChat(setupView, chat_status);

        //=============================================


        /* ========= rateing ========================= */

        int rating=c.getInt(c.getColumnIndex(ALIAS_THREAD_RATE));
        holder.rate.setRate(rating);


        /* ========= gaya baris genap / ganjil ========================= */
        if(position%2==0)
            setupView.setListView(vi, 5);
        else
            setupView.setListView(vi, 4);

        return vi;
    }

    /**
     * Holds the row's child views, found once at inflation so later calls skip findViewById. Its
     * fields are private, but the enclosing adapter can still reach them because this is a nested
     * class.
     */
    public static class ViewHolder
    {
        private ImageView img_FJB;
        private TextView  tv_title; //sticky
        private Username tv_owner;
        private ImageView img_sold;
        private LoadingImageView img_fav;
        private ForumRateImageView rate;
        private TextView tv_infoFJB; //sub forum, kondisi barang, dan harga barang
        private TextView tv_stat;//comment counter, view counter, dan tanggal posting.
    }


}

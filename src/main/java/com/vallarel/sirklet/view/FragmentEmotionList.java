/*
 * Shows one page of the emoticon picker as a grid: the emoticons or stickers of one stored group,
 * or a "recently used" page when the group id argument is -1 (emoticons) or -2 (stickers).
 * onCreateView reads the id, sets emoType from that id or from the group row, installs the
 * matching cursor adapter and calls updateData, which runs the query and swaps the result into the
 * adapter. On the recent pages a ContentObserver on the EmoDetail table calls updateData again
 * whenever that table changes. Each adapter turns a row's Picture name into an image off the UI
 * thread, and a tap reports the chosen row to the registered listener.
 */
package com.vallarel.sirklet.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.EmoDetailModel;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_EmoDetail;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.type.Emoticon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentEmotionList extends Fragment implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener
{
    /**
     * Argument key for the group id; an arguments Bundle must be supplied, because onCreateView
     * calls getArguments() without a null check.
     */
    public static final String KEY_ID_EMO_GROUP = "idEmoGroup";

    /**
     * Up to 24 most recently used emoticons (groups of Type 0), newest first; rows with an empty
     * LastUsedDate are left out.
     */
    private static final String sql_recEmo = "SELECT EmoDetail.*  FROM EmoDetail,EmoGroup " +
            "WHERE EmoDetail.EmoGroupID=EmoGroup._id AND EmoGroup.Type=0 AND EmoDetail.LastUsedDate<>'' " +
            "ORDER BY LastUsedDate DESC LIMIT 24";

    /**
     * Same query as sql_recEmo but limited to sticker groups (Type 1).
     */
    private static final String sql_recSticker = "SELECT EmoDetail.*  FROM EmoDetail,EmoGroup " +
            "WHERE EmoDetail.EmoGroupID=EmoGroup._id AND EmoGroup.Type=1 AND EmoDetail.LastUsedDate<>'' " +
            "ORDER BY LastUsedDate DESC LIMIT 24";


    private DBAccess dba;
    private Resources res;

    private int idEmoGroup;
    private EmoGroupModel emoGroup;

    private Context context;
    private EmoTextView tvEmpty;
    private View view;
    private GridView gv_emo;

    private CursorAdapter adp;

    private onEmoticonChosenListener listener;

    /**
     * 0 selects the emoticon adapter and 1 the sticker adapter; it stays 0 when a group id is
     * given but no group row is found.
     */
    private int emoType;
    /**
     * Registered only on the two recent pages; its callback runs on the thread that created the
     * Handler in onCreateView.
     */
    ContentObserver obs;


    public FragmentEmotionList()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // context, dba and res come from the inflated view and are used later by updateData and
        // the click handlers, so updateData must not run before this method.
        view = inflater.inflate(R.layout.container_emoticon_list, null);
        context = view.getContext();
        dba = new DBAccess(context);
        res = context.getResources();

        gv_emo = (GridView) view.findViewById(R.id.grid_view);
        gv_emo.setOnItemClickListener(this);

        tvEmpty = (EmoTextView) view.findViewById(R.id.tvEmpty);
        tvEmpty.setVisibility(View.GONE);

        // Defaults to 0 when the key is missing; 0 is then treated as an ordinary group id and
        // looked up in EmoGroup.
        idEmoGroup = getArguments().getInt(KEY_ID_EMO_GROUP, 0);

        // Any change to the observed table reloads the grid, so a newly used item appears on the
        // recent page without reopening it.
        obs = new ContentObserver(new Handler())
        {
            @Override
            public void onChange(boolean selfChange)
            {
                super.onChange(selfChange);
                updateData();
            }
        };

        // -1 and -2 are the "recently used" emoticon and sticker pages
        if (idEmoGroup == -1) {
            tvEmpty.setText(getString(R.string.strEmptyRecentEmoticon));
            emoType = 0;
            context.getContentResolver().registerContentObserver(new Tbl_EmoDetail().getUri(), false, obs);
        } else if (idEmoGroup == -2) {
            tvEmpty.setText(getString(R.string.strEmptyRecentSticker));
            emoType = 1;
            context.getContentResolver().registerContentObserver(new Tbl_EmoDetail().getUri(), false, obs);
        } else {
            // Looks the group up by id to learn whether it holds emoticons or stickers.
            emoGroup = dba.query_byID(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), idEmoGroup);
            if(emoGroup != null)
            {
                emoType = emoGroup.TYPE;
            }
        }

        // Emoticons and stickers use different cell layouts and column widths from dimension
        // resources; stickers also get 5 px of horizontal spacing.
        if(emoType == 0)
        {
            adp = new EmoAdapter(getActivity(), null, 0);
            gv_emo.setAdapter(adp);
            int w = res.getDimensionPixelSize(R.dimen.emoticonListSize);
            gv_emo.setColumnWidth(w);
        }
        else if(emoType == 1)
        {
            adp = new StickerAdapter(getActivity(), null, 0);
            gv_emo.setAdapter(adp);
            int w = res.getDimensionPixelSize(R.dimen.stickerListSize);
            gv_emo.setHorizontalSpacing(5);
            gv_emo.setColumnWidth(w);
        }

        // Loads the first cursor now; on the recent pages later loads come from the observer.
        updateData();

        return view;
    }

    @Override
    public void onDetach()
    {
        // Stops change callbacks once the fragment leaves its activity, so updateData is not run
        // for a detached page.
        super.onDetach();

        if (obs != null)
        {
            context.getContentResolver().unregisterContentObserver(obs);
        }
    }

    /**
     * The two recent pages use a raw SQL join and show the empty-text view only when the join
     * returns no rows. A normal group queries EmoDetail through the content resolver, filtered by
     * EmoGroupID, and leaves the empty text hidden.
     */
    public void updateData()
    {
        Cursor cursor = null;
        if (idEmoGroup == -1)
        {
            cursor = dba.rawQuery(sql_recEmo);
            if(cursor.getCount() == 0)
            {
                tvEmpty.setVisibility(View.VISIBLE);
            }
            else
            {
                tvEmpty.setVisibility(View.GONE);
            }
        }
        else if(idEmoGroup == -2)
        {
            cursor = dba.rawQuery(sql_recSticker);
            if(cursor.getCount() == 0)
            {
                tvEmpty.setVisibility(View.VISIBLE);
            }
            else
            {
                tvEmpty.setVisibility(View.GONE);
            }
        }
        else
        {
            // The id goes in as a selection argument; for example, group 7 gives EmoGroupID=? with
            // {"7"}.
            cursor = context.getContentResolver().query(new Tbl_EmoDetail().getUri(), null, "EmoGroupID=?", new String[]{idEmoGroup + ""}, null);
        }

        // A content resolver query can return null; in that case the adapter keeps its current
        // cursor.
        if (cursor != null)
        {
            adp.swapCursor(cursor);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Ignores events from other grids, and does nothing until setFragmentEmoticonListener has
        // been called.
        if(parent.equals(gv_emo) && listener != null)
        {
            EmoDetailModel edm = new DBAccess(this.view.getContext()).query_byID(EmoDetailModel.class, new Tbl_EmoDetail().getUri(), id);
            if(edm != null)
            {
                if(emoType == 0)
                {
                    listener.onEmoticon(edm.NAME);
                    ActionController.updateRecentEMO(context, edm.NAME);
                }
                else if(emoType == 1)
                {
                    listener.onSticker(edm.PICTURE);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(parent.equals(gv_emo) && listener != null)
        {
            EmoDetailModel edm = new DBAccess(this.view.getContext()).query_byID(EmoDetailModel.class, new Tbl_EmoDetail().getUri(), id);
            if(edm != null)
            {
                if(emoType == 0)
                {
                    listener.onEmoticon(edm.NAME);
                }
                else if(emoType == 1)
                {
                    listener.onSticker(edm.PICTURE);
                }
            }
        }
        return false;
    }

    /**
     * Clicks have no effect until a listener is set here; the listener stays until it is replaced.
     */
    public void setFragmentEmoticonListener(onEmoticonChosenListener fel)
    {
        this.listener = fel;
    }

    /**
     * Callback to the host: onEmoticon receives the row's NAME and onSticker its PICTURE value.
     */
    interface onEmoticonChosenListener
    {
        void onEmoticon(String name);

        void onSticker(String pic);
    }


    /**
     * Cursor adapter for emoticon cells. It overrides getView directly, so its own path never uses
     * newView or bindView. Each cell's image is the drawable named by Picture plus "_large",
     * resolved on a thread pool.
     */
    class EmoAdapter extends CursorAdapter
    {
        Context context;

        List<Map<String, Object>> emoticons = new ArrayList<Map<String, Object>>();

        SetupView setupView;

        public EmoAdapter(FragmentActivity act, Cursor c, int flags)
        {
            super(act, c, flags);
            context = act;
            setupView = new SetupView(act);
        }

        class ViewHolder
        {
            private ImageView img;
            private PopupWindow popup;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {

        }

        /**
         * Reuses convertView and its ViewHolder when one is given, reads Picture at the position,
         * and hands it with the cell's ImageView to an EmoAdapterAsync on THREAD_POOL_EXECUTOR, so
         * several cells resolve in parallel. For example, Picture "smile" is looked up as
         * drawable/smile_large.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            ViewHolder holder;

            if (convertView == null)
            {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.container_emoticon_icon, null);
                holder = new ViewHolder();

                view.setTag(holder);

            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }

            // The read below must follow this move, because one cursor serves every position.
            getCursor().moveToPosition(position);
            holder.img = (ImageView) view.findViewById(R.id.img);

            String icon = getCursor().getString(getCursor().getColumnIndex("Picture"));

            EmoAdapterObject emoObject = new EmoAdapterObject();
            emoObject.imgView = holder.img;
            emoObject.context = context;

            // ContentValues here only carries the picture name to the background task.
            ContentValues val = new ContentValues();
            val.put("Picture", icon);
            emoObject.values = val;

            EmoAdapterAsync task = new EmoAdapterAsync();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, emoObject);

            return view;
        }

        class EmoAdapterObject
        {
            public ContentValues values;
            public Context context;
            public ImageView imgView;
        }


        /**
         * doInBackground turns the name into a resource id with getIdentifier, and onPostExecute
         * applies it on the main thread; getIdentifier returns 0 when no such drawable exists.
         */
        class EmoAdapterAsync extends AsyncTask<EmoAdapterObject, Void, Integer>
        {
            /**
             * Saved in doInBackground so that onPostExecute, which receives only the id, knows
             * which ImageView to update.
             */
            private EmoAdapterObject emoAdapterObject;

            @Override
            protected Integer doInBackground(EmoAdapterObject... emoAdapterObject)
            {
                this.emoAdapterObject = emoAdapterObject[0];
                String pic = (String) emoAdapterObject[0].values.get("Picture");
                Integer pic_id = context.getResources().getIdentifier("drawable/" + pic + "_large", null, context.getPackageName());
                return pic_id;
            }

            @Override
            protected void onPostExecute(Integer resId)
            {
                emoAdapterObject.imgView.setImageResource(resId);
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent)
        {
            return null;
        }
    }

    /**
     * Sticker counterpart of EmoAdapter with the sticker cell layout. Here the background step
     * only passes the name through, and the drawable lookup happens in onPostExecute.
     */
    class StickerAdapter extends CursorAdapter
    {
        private Context context;

        SetupView setupView;

        public StickerAdapter(FragmentActivity act, Cursor c, int flags)
        {
            super(act, c, flags);
            context = act;
            setupView = new SetupView(act);
        }

        class ViewHolder
        {
            private ImageView img;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {

        }

        /**
         * Same flow as EmoAdapter.getView, but it inflates container_sticker_icon and starts a
         * StickerAdapterAsync.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            ViewHolder holder;
            if (convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.container_sticker_icon, null);
                holder = new ViewHolder();
                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }

            getCursor().moveToPosition(position);
            holder.img = (ImageView) view.findViewById(R.id.img);

            String icon = getCursor().getString(getCursor().getColumnIndex("Picture"));

            StickerAdapterObject stickerObject = new StickerAdapterObject();
            stickerObject.imgView = holder.img;
            stickerObject.context = context;

            ContentValues val = new ContentValues();
            val.put("Picture", icon);
            stickerObject.values = val;

            StickerAdapterAsync task = new StickerAdapterAsync();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stickerObject);

            return view;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent)
        {
            return null;
        }


        class StickerAdapterObject
        {
            public ContentValues values;
            public Context context;
            public ImageView imgView;
        }


        /**
         * Looks the name up as drawable/<Picture> with no suffix; a result of 0 means no bundled
         * drawable matches, and Emoticon.getSticker then fills the ImageView.
         */
        class StickerAdapterAsync extends AsyncTask<StickerAdapterObject, Void, String>
        {
            private StickerAdapterObject stickerAdapterObject;

            @Override
            protected String doInBackground(StickerAdapterObject... emoAdapterObject)
            {
                stickerAdapterObject = emoAdapterObject[0];
                String pic = (String) emoAdapterObject[0].values.get("Picture");
                return pic;
            }

            @Override
            protected void onPostExecute(String pic)
            {
                int iconResID = context.getResources().getIdentifier("drawable/" + pic, null, context.getPackageName());
                if (iconResID != 0)
                {
                    stickerAdapterObject.imgView.setImageResource(iconResID);
                }
                else
                {
                    // not a bundled drawable, load the sticker another way
                    Emoticon.getSticker(context, stickerAdapterObject.imgView, pic);

                }
            }
        }

    }
}

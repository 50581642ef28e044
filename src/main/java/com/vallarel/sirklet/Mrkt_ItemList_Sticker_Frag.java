/*
 * Base fragment for one sticker market page. Subclasses supply the SQL text, a price type for
 * Mrkt_Sticker_Adapter and a loader id, and onCreateView wires them into a ListView fed by a
 * CursorLoader on DBProvider.URI_SQL_QUERY. The order in onCreateView matters: dateNow is set
 * before getSql so subclasses can use it, and LOADER is set before initLoader so the callbacks
 * recognise their own loader. When the cursor is empty, the Svc_OutboxTemp table decides between a
 * spinner and the empty message. setBanner puts a random market banner in the list header, and
 * clicks open the detail dialog.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.Mrkt_Sticker_Adapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.itf.IOnRcvListener;
import com.vallarel.sirklet.support.DateTime;

import java.io.File;

public class Mrkt_ItemList_Sticker_Frag extends SirkletFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener
{

    private ListView listView;
    private CursorAdapter adapter;
    private String sql;
    protected String dateNow;

    protected Context context;
    private ProgressBar pb;
    private TextView tvEmpty;
    private View view;
    protected DBAccess dba;

    private ImageView ivBanner;
    /**
     * 0 means no banner yet, and setBanner hides the header while it stays 0.
     */
    private int localBannerId; // emo_group_id

    /**
     * Set while a banner request is in flight, so repeated setBanner calls send only one request.
     */
    private boolean isRequesting = false;

    /**
     * Loader id from getLoader. The LoaderManager belongs to the activity and is shared with the
     * other pages, so onCreateLoader, onLoadFinished and onLoaderReset ignore any other id.
     */
    protected int LOADER;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = getView(inflater, container, R.layout.mrkt_itemlist_sticker_act);

        context = view.getContext();
        dba = new DBAccess(context);

        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        listView = (ListView) view.findViewById(R.id.listView);

        pb = (ProgressBar) view.findViewById(R.id.progressBar1);
        pb.setIndeterminate(true);
        // Must be set before getSql below, because subclass queries splice this quoted timestamp
        // into their WHERE clause.
        dateNow = "'" + DateTime.getDateNow("yyyy-MM-dd HH:mm:ss") + "'";

        sql = getSql();

        ivBanner = new ImageView(view.getContext());
        ivBanner.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // The banner sits at position 0 as a list header, so adapter rows start at position 1.
        listView.addHeaderView(ivBanner);

        adapter = new Mrkt_Sticker_Adapter(getActivity(), null, CursorAdapter.FLAG_AUTO_REQUERY, getPriceType());

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        LOADER = getLoader();

        getActivity().getSupportLoaderManager().initLoader(LOADER, null, this);

        getMarketItem();

        return view;
    }

    protected void getMarketItem() {
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    protected void setBanner() {
        // A request goes out only when no banner is known, none is pending and the list has rows.
        // A failure clears isRequesting, so a later call retries.
        if (localBannerId == 0 && !isRequesting && adapter.getCount() > 0) {
            isRequesting = true;

            IOnRcvListener listener = new IOnRcvListener()
            {
                @Override
                public void onRcvListener(Object obj) {
                    localBannerId = (Integer) obj;
                    isRequesting = false;
                }

                @Override
                public void onFailedListener() {
                    isRequesting = false;
                }
            };

            CtrlView_General.getRandomMarketBanner(context, 1, listener);
        }

        if (localBannerId == 0) {
            ivBanner.setVisibility(View.GONE);
        } else {
            // The image is loaded once: a header that already has a drawable is left as it is. The
            // file is the group's ICON name plus _banner in the sticker folder, shown at a height
            // of 200.
            if (ivBanner.getDrawable() == null) {
                EmoGroupModel egm = dba.query_byID(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), localBannerId);
                if (egm != null) {
                    try {
                        Drawable drw_preview = Drawable.createFromPath(SirkletApplication.PATH_EXT_STICKER + File.separator + egm.ICON
                                + "_banner");
                        if (drw_preview != null) {
                            ivBanner.setVisibility(View.VISIBLE);
                            ivBanner.setImageDrawable(drw_preview);
                            ivBanner.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 200));
                        } else {
                            // A missing or unreadable file hides the header and restores
                            // wrap-content height.
                            ivBanner.setVisibility(View.GONE);
                            ivBanner.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    protected int getPriceType() {

        return 0;

    }

    protected String getSql() {
        return "";
    }

    protected int getLoader() {
        return 0;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;

        // Only this fragment's own id gets a loader; any other id returns null.
        if (id == LOADER) {
            String[] uri = { new Tbl_EmoGroup().getUri().toString() };
            loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql, uri, null);
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER) {
            adapter.swapCursor(cursor);
            if (cursor.getCount() == 0) {

                // With no rows, a pending GetPurchasedEmoGroup or GetEmoByType call in the outbox
                // means data may still arrive, so the spinner stays up instead of the empty text.
                if (dba
                        .query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(), "ServerFunction = ? OR "
                                + "ServerFunction = ?", new String[] {
                                "GetPurchasedEmoGroup", "GetEmoByType" })) {
                    // no pending service request left
                    tvEmpty.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                }

            } else {
                tvEmpty.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == LOADER) {
            adapter.swapCursor(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header is matched by view. For list rows, id is the row's _id, as CursorAdapter
        // reports it.
        if (view.equals(ivBanner)) {
            ActionController.open_DialogFragmentMrktDetail(getFragmentManager(), localBannerId);
        } else {
            ActionController.open_DialogFragmentMrktDetail(getFragmentManager(), (int) id);
        }
    }

}

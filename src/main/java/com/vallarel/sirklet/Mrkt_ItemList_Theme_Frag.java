/*
 * Shows a grid of EmoGroup rows loaded through a CursorLoader, with an optional banner image as
 * the grid header. Subclasses choose the SQL, loader id, price type and an extra fetch hook by
 * overriding getSql, getLoader, getPriceType and getMarketItem, and onCreateView reads each of
 * them once. When the query comes back empty, the outbox table decides between an empty message
 * and a spinner. Tapping a cell or the banner opens a detail dialog for that id, and stopping the
 * fragment sets FlagNewContent to 1 on Type 4 rows.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.Mrkt_Theme_Adapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.itf.IOnRcvListener;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.view.HeaderGridView;

public class Mrkt_ItemList_Theme_Frag extends SirkletFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {
    private View view;
    private Context context;
    private CursorAdapter adapter;
    private TextView tvEmpty;
    private String sql;
    /**
     * True while a random banner request is in flight, so setBanner sends at most one at a time.
     */
    private boolean isRequesting = false;
    private ImageView ivBanner;
    /**
     * Local id of the banner row, where 0 means no banner has been chosen yet.
     */
    private int localBannerId;

    private HeaderGridView gridview;
    private ProgressBar pb;
    protected DBAccess dba;
    /**
     * Current time wrapped in quotes, ready for subclasses to paste into SQL text.
     */
    protected String dateNow;

    /**
     * Loader id from getLoader, used to start the loader and to match it in every callback.
     */
    protected int LOADER;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getView(inflater, container, R.layout.mrkt_itemlist_theme_act);
        context = view.getContext();
        dba = new DBAccess(context);

        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        gridview = (HeaderGridView) view.findViewById(R.id.gridview);
        pb = (ProgressBar) view.findViewById(R.id.progressBar1);
        pb.setIndeterminate(true);

        // Must be set before getSql runs, because subclass queries splice dateNow into their WHERE
        // clause.
        dateNow = "'" + DateTime.getDateNow("yyyy-MM-dd HH:mm:ss") + "'";
        sql = getSql();

        ivBanner = new ImageView(view.getContext());
        ivBanner.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
        ));

        gridview.addHeaderView(ivBanner);

        // Starts with no cursor, and onLoadFinished swaps one in. The last argument passes the
        // subclass price type.
        adapter = new Mrkt_Theme_Adapter(
                getActivity(),
                null,
                1,
                getPriceType());
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);

        LOADER = getLoader();
        // Uses the activity's loader manager, so the id must be unique among the fragments of that
        // activity.
        getActivity().getSupportLoaderManager().initLoader(LOADER, null, this);


        getMarketItem();

        return view;
    }

    protected void getMarketItem() {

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
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks once for a random Type 4 banner when none is known, the grid has items and no request
     * is pending. The answer arrives through the listener, so the image can only appear on a later
     * call.
     */
    protected void setBanner() {
        //get random thumbnail
        if (localBannerId == 0 && !isRequesting && adapter.getCount() > 0) {
            isRequesting = true;

            IOnRcvListener listener = new IOnRcvListener() {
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
            CtrlView_General.getRandomMarketBanner(context, 4, listener);
        }

        if (localBannerId == 0) {
            ivBanner.setVisibility(View.GONE);
        } else if (ivBanner.getDrawable() == null) {
            EmoGroupModel egm = dba.query_byID(EmoGroupModel.class,
                    new Tbl_EmoGroup().getUri(),
                    localBannerId);
            Drawable drw_preview = null;
            if (egm != null) {
                try {
                    // The image path comes from the row's ICON with the _banner suffix. A readable
                    // file gives a header 200 pixels high; otherwise the header is hidden and goes
                    // back to wrap_content.
                    drw_preview = Drawable.createFromPath(
                            ActionController.getThemeImageFullPath(
                                    egm.ICON,
                                    "_banner"));
                    if (drw_preview != null) {
                        ivBanner.setVisibility(View.VISIBLE);
                        ivBanner.setImageDrawable(drw_preview);
                        ivBanner.setLayoutParams(
                                new AbsListView.LayoutParams(
                                        AbsListView.LayoutParams.MATCH_PARENT,
                                        200));
                    } else {
                        ivBanner.setVisibility(View.GONE);
                        ivBanner.setLayoutParams(
                                new AbsListView.LayoutParams(
                                        AbsListView.LayoutParams.MATCH_PARENT,
                                        AbsListView.LayoutParams.WRAP_CONTENT));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // On stop, all Type 4 rows still flagged 0 are set to 1.
        EmoGroupModel egm = new EmoGroupModel();
        egm.FLAG_NEW_CONTENT = (byte) 0x01;
        dba.update(new Tbl_EmoGroup().getUri(), egm,
                new String[]{"FlagNewContent"},
                "Type=? AND FlagNewContent=?",
                new String[]{"4", "0"});
    }


    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        CursorLoader cursorLoader = null;

        if (loaderId == LOADER) {
            String[] selectionArgs = new String[1];
            // The raw SQL goes in as the selection, and the EmoGroup URI is the only selection
            // argument for DBProvider.URI_SQL_QUERY.
            selectionArgs[0] = new Tbl_EmoGroup().getUri().toString();
            cursorLoader =
                    new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY,
                            null, sql, selectionArgs, null);
        }
        return cursorLoader;
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER) {
            adapter.swapCursor(cursor);
            // An empty result shows the empty text only when no GetPurchasedEmoGroup or
            // GetEmoByType row is left in the outbox table. Otherwise the spinner stays up.
            if (cursor.getCount() == 0) {
                if (dba.query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(),
                        "ServerFunction = ? OR ServerFunction = ?",
                        new String[]{
                                "GetPurchasedEmoGroup",
                                "GetEmoByType"})) {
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
        if (loader.getId() == LOADER)
            adapter.swapCursor(null);
    }


    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        // The banner header opens the detail for localBannerId. Grid cells pass the cursor _id,
        // cast to int.
        if (view.equals(ivBanner)) {
            ActionController.open_DialogFragmentMrktDetail(
                    getFragmentManager(),
                    localBannerId);
        } else {
            ActionController.open_DialogFragmentMrktDetail(getFragmentManager(), (int) id);
        }
    }    
    
    
}

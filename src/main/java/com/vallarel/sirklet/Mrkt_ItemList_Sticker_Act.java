/*
 * Hosts the two-page sticker market and keeps its tab badge in step with the EmoGroup table. A
 * page change triggers a server fetch for the newly selected page, and leaving the All page marks
 * type-1 groups as read; the same marking runs in onStop. A ContentObserver, registered in
 * onResume and removed in onStop, redraws the badge whenever the EmoGroup table changes. onResume
 * also re-requests type-1 groups whose DownloadStatus is 3.
 */
package com.vallarel.sirklet;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.view.TabPager;

import java.util.ArrayList;

/**
 * Two-page sticker market for EmoGroup Type 1. Page 0, titled tab_mrkt_all, shows
 * Mrkt_ItemList_Sticker_All_Frag; page 1 shows the purchase fragment.
 */
public class Mrkt_ItemList_Sticker_Act extends Act_LoggedOn
{

    private TabPager tabPager;
    private ArrayList<String> tabTitle;
    private ArrayList<Class<? extends Fragment>> tabFrag;

    private ContentObserver obs;

    /**
     * Index of the page last selected. refreshReadStatus reads it, so it must still hold the old
     * page when that method runs.
     */
    private int currentPage = 0;

    public static final int TAB_ALL = 0;
    public static final int TAB_PURCHASE = 1;
    public static final int TAB_FREE = -1;
    public static final int TAB_PREMIUM = -1;

    /**
     * Loader ids the page fragments return from getLoader. The fragments share the activity's
     * LoaderManager, so each page needs its own id.
     */
    public static final int LOADER_ALL = 1;
    public static final int LOADER_PURCHASE = 2;
    public static final int LOADER_FREE = -1;
    public static final int LOADER_PREMIUM = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarController.setUpActionBar(this);
        view = getView(R.layout.frnd_act);
        tabPager = (TabPager) (view.findViewById(R.id.tabPager));

        tabTitle = new ArrayList<String>();
        tabTitle.add(getString(R.string.tab_mrkt_all));
        tabTitle.add(getString(R.string.tab_mrkt_purchase));

        tabFrag = new ArrayList<Class<? extends Fragment>>();
        tabFrag.add(Mrkt_ItemList_Sticker_All_Frag.class);
        tabFrag.add(Mrkt_ItemList_Sticker_Purchase_Frag.class);

        tabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Called before currentPage changes, so it acts on the page being left: leaving
                // page 0 marks its type-1 groups read.
                refreshReadStatus();
                currentPage = arg0;
                if (arg0 == TAB_ALL) {
                    CtrlView_General.getEmoGroupByType(view.getContext(), 1, 2,
                            0);
                } else if (arg0 == TAB_PREMIUM) {
                    CtrlView_General.getEmoGroupByType(view.getContext(), 1, 0,
                            0);
                } else if (arg0 == TAB_PURCHASE) {
                    CtrlView_General.getPurchasedEmoGroup(view.getContext(), 1, 0);
                }
            }
        });

        tabPager.setAdapter(2, this, tabTitle, tabFrag);
        setContentView(view);

        Bundle b = getIntent().getExtras();

        // Without extras the pager stays on page 0. With extras but no openTab key, getInt returns
        // 0 and the result is the same.
        if (b != null) {
            int openTab = b.getInt("openTab");
            tabPager.moveToPage(openTab);
        }

        // The Handler is created on the thread running onCreate, so onChange and the badge update
        // run on that thread.
        obs = new ContentObserver(new Handler())
        {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                refreshNotifIcon();
            }
        };

        // Fetches data for page 0, the page shown first unless openTab moves the pager.
        CtrlView_General.getEmoGroupByType(view.getContext(), 1, 2, 0);

    }

    @Override
    public void onResume() {
        super.onResume();

        // download
        ArrayList<EmoGroupModel> emoG = dba.query_where(EmoGroupModel.class, new Tbl_EmoGroup().getUri(),
                "DownloadStatus=?", new String[] { "3" });
        // The query returns rows of every type, but only type-1 groups are re-requested, by server
        // id.
        for (int i = 0; i < emoG.size(); i++) {
            if (emoG.get(i).TYPE == 1) {
                CtrlView_General.getEmoGroup(this, emoG.get(i).SERVER_ID);
            }
        }

        refreshNotifIcon();
        // Removing the observer first keeps a single registration when onResume runs more than
        // once. false limits notifications to the table URI itself.
        getContentResolver().unregisterContentObserver(obs);
        getContentResolver().registerContentObserver(new Tbl_EmoGroup().getUri(), false, obs);
    }

    @Override
    public void onStop() {
        super.onStop();
        refreshReadStatus();
        getContentResolver().unregisterContentObserver(obs);
    }

    private void refreshReadStatus() {
        // Only the All page clears the new-content flags. The Purchase page leaves them at 0.
        if (currentPage == 0) {
            EmoGroupModel egm = new EmoGroupModel();
            egm.FLAG_NEW_CONTENT = 1;

            dba.update(new Tbl_EmoGroup().getUri(), egm, new String[] { "FlagNewContent" },
                    "Type=? AND FlagNewContent=?", new String[] { "1",
                    "0" });
        }
    }

    private void refreshNotifIcon() {
        boolean isHasNotif = false;

        // The badge is on while any type-1 row still has FlagNewContent 0. The Purchase tab's
        // badge is always hidden.
        isHasNotif = !dba.query_isEmpty(new Tbl_EmoGroup().getUri(), "FlagNewContent = ? AND "
                + "Type = ?", new String[] { "0", "1" });

        if (isHasNotif) {
            tabPager.setNotifVisibility(TAB_ALL, View.VISIBLE);
        } else {
            tabPager.setNotifVisibility(TAB_ALL, View.INVISIBLE);
        }

        tabPager.setNotifVisibility(TAB_PURCHASE, View.INVISIBLE);
    }

}

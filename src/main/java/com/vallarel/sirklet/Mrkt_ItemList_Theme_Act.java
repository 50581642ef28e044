/*
 * Hosts a two-tab pager for Type 4 EmoGroup items, with Mrkt_ItemList_Theme_All_Frag on tab 0 and
 * Mrkt_ItemList_Theme_Purchase_Frag on tab 1. Each page change clears the new-content flags of the
 * page being left, then asks CtrlView_General to fetch items for the new page. A ContentObserver,
 * registered in onStart and removed in onStop, redraws the dot on tab 0 whenever the EmoGroup
 * table changes.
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

public class Mrkt_ItemList_Theme_Act extends Act_LoggedOn {

    private TabPager tabPager;
    private ArrayList<String> tabTitle;
    private ArrayList<Class<? extends Fragment>> tabFrag;
    /**
     * Loader ids the fragments pass to this activity's loader manager. All uses 1 and Purchase
     * uses 2, so their loaders stay apart.
     */
    public static final int LOADER_ALL = 1,
            LOADER_FREE = -1,
            LOADER_PREMIUM = -1,
            LOADER_PURCHASE = 2;

    private ContentObserver obs;

    /**
     * Tab indexes follow the order of tabTitle and tabFrag below.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_FREE = -1;
    public static final int TAB_PREMIUM = -1;
    public static final int TAB_PURCHASE = 1;
    /**
     * Last selected page, which refreshReadStatus reads.
     */
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBarController.setUpActionBar(this);
        view = getView(R.layout.frnd_act);

        tabPager = (TabPager) view.findViewById(R.id.tabPager);


        tabTitle = new ArrayList<String>();
        tabTitle.add(getString(R.string.tab_mrkt_all));
        tabTitle.add(getString(R.string.tab_mrkt_purchase));

        tabFrag = new ArrayList<Class<? extends Fragment>>();
        tabFrag.add(Mrkt_ItemList_Theme_All_Frag.class);
        tabFrag.add(Mrkt_ItemList_Theme_Purchase_Frag.class);


        tabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Runs before currentPage changes, so it acts on the page being left: going from
                // tab 0 to tab 1 clears tab 0's flags.
                refreshReadStatus();
                currentPage = position;

                if (position == TAB_ALL) {
                    CtrlView_General.getEmoGroupByType(
                            view.getContext(),
                            4,
                            2,
                            0);
                } else if (position == TAB_PREMIUM) {
                    CtrlView_General.getEmoGroupByType(
                            view.getContext(),
                            4,
                            0,
                            0);
                } else if (position == TAB_FREE) {
                    CtrlView_General.getEmoGroupByType(
                            view.getContext(),
                            4,
                            1,
                            0);
                } else if (position == TAB_PURCHASE) {
                    CtrlView_General.getPurchasedEmoGroup(
                            view.getContext(),
                            4,
                            0);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });

        // Two pages, one per title and fragment class. The listener is already set when moveToPage
        // runs below.
        tabPager.setAdapter(2, this, tabTitle, tabFrag);

        setContentView(view);


        Bundle b = getIntent().getExtras();
        if (b != null) {
            // getInt returns 0 when the key is missing, so a bundle without openTab stays on tab
            // 0.
            int openTab = b.getInt("openTab");
            tabPager.moveToPage(openTab);
        }

        obs = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);

                refreshNotifIcon();
            }
        };
        // Fetches tab 0's items on creation, using the same arguments as the tab 0 branch of the
        // listener.
        CtrlView_General.getEmoGroupByType(
                view.getContext(),
                4,
                2,
                0);


    }

    @Override
    public void onStart() {
        super.onStart();

        // The true argument also watches URIs below the EmoGroup URI. This pairs with the
        // unregister in onStop.
        getContentResolver().registerContentObserver(new Tbl_EmoGroup().getUri(), true, obs);
        refreshNotifIcon();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

        // Clears tab 0's flags if it is still the current page.
        refreshReadStatus();

        getContentResolver().unregisterContentObserver(obs);
    }


    /**
     * Sets FlagNewContent to 1 on each Type 4 row still at 0, but only when currentPage is tab 0.
     */
    private void refreshReadStatus() {
        if (currentPage == TAB_ALL) {
            EmoGroupModel egm = new EmoGroupModel();
            egm.FLAG_NEW_CONTENT = (byte) 0x01;
            dba.update(new Tbl_EmoGroup().getUri(), egm,
                    new String[]{
                            "FlagNewContent",
                    },
                    "Type=? AND FlagNewContent=?",
                    new String[]{
                            "4",
                            "0"
                    }
            );
        }

    }

    private void refreshNotifIcon() {
        // Tab 0 shows its dot when at least one Type 4 row has FlagNewContent 0, while tab 1's dot
        // is always hidden.
        boolean isHasNotif = !dba.query_isEmpty(new Tbl_EmoGroup().getUri(),
                "FlagNewContent = ? AND Type = ?",
                new String[]{
                        "0",
                        "4"
                });

        if (isHasNotif) {
            tabPager.setNotifVisibility(0, View.VISIBLE);
        } else {
            tabPager.setNotifVisibility(0, View.INVISIBLE);
        }
        tabPager.setNotifVisibility(1, View.INVISIBLE);

    }

}

/*
 * Shows the user's favourite forum threads one page at a time in a list, in an order picked from a
 * spinner. A loader with id 70 runs the raw SQL from getSqlAll, and that query depends on the page
 * control's current page and on the ORDER BY clause in curSort. A change of page or sort, or a
 * refresh, asks Ctrl_Forum and CtrlView_Forum to reindex and fetch the favourites, then restarts
 * the loader. The loaded cursor goes into a Frm_ThreadAdapter, which also carries out the context
 * menu actions for the long-pressed row. While resumed, a content observer on the user profile
 * URIs forwards profile changes to the favourite table's URI, and profile ids from the results are
 * kept in a static list between stop and resume.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.adapter.Frm_ThreadAdapter;
import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frm_Setting;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Favorite;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Setting;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.BounceListView;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.type.XMConstant;
import com.vallarel.sirklet.view.Frm_PageControl;

import java.util.ArrayList;

/**
 * Untuk Menampilkan Daftar Thread Yang Kita Favoritkan
 */

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.DONUT)
public class Frm_Favorite_Act extends Act_LoggedOn implements
        AdapterView.OnItemSelectedListener, View.OnClickListener, MenuItem.OnMenuItemClickListener,
        Frm_PageControl.PageChooserListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Intent extra key whose int value becomes subCategory; it is used only to stop thread picture
     * downloads for a page.
     */
    public static final String KEY_ID = "category";

    /**
     * The menu items below are kept as fields so that onMenuItemClick can tell which item was
     * clicked by comparing it to each one.
     */
    private BounceListView lv;
    private MenuItem openThread, openUserProfile, openChat, editThread,
            refreshList, rateThread, embedThread, removeFromFav;

    private Frm_ThreadAdapter sca;
    /**
     * Stays 0 when the intent has no extras.
     */
    private int subCategory;
    private ImageButton btnRefresh;
    private Frm_PageControl pageControl;
    /**
     * Created in onCreate; registered only between onResume and onStop.
     */
    private ContentObserver obs;

    /**
     * Static, so it is shared by every instance of this activity; it holds profile ids from onStop
     * until the next onResume.
     */
    private static ArrayList<Integer> pidList;

    private TextView tvEmpty;


    /**
     * Each sort clause is appended at the end of getSqlAll and begins with ThreadSticky DESC, so
     * sticky threads stay on top whatever the second key is.
     */
    private final String sortStickyPre = " ORDER BY ForumThread.ThreadSticky DESC";
    private final String sortTanggal = " ORDER BY ForumThread.ThreadSticky DESC,ForumThread.DateCreated DESC";
    private final String sortActivity = " ORDER BY ForumThread.ThreadSticky DESC,ForumThread.ThreadSortDate DESC";
    private final String sortComment = " ORDER BY ForumThread.ThreadSticky DESC,ForumThread.CommentCounter DESC";
    private final String sortRate = " ORDER BY ForumThread.ThreadSticky DESC,ForumThread.Rate DESC";
    private final String sortView = " ORDER BY ForumThread.ThreadSticky DESC,ForumThread.ViewCounter DESC";
    /**
     * The date sort at index 1 matches the spinner's initial selection; curSort and curSortIndex
     * must change together.
     */
    private String curSort = sortTanggal;
    private int curSortIndex = 1;

    /**
     * Sort key sent with the fetch request, separate from the local ORDER BY; its initial value
     * matches spinner position 1.
     */
    private String sortBy = "frm_Forum.CreatedTime";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBarController.setUpActionBar(this);

        Bundle b = getIntent().getExtras();
        if (b != null)
            subCategory = b.getInt(KEY_ID);


        view = getView(R.layout.frm_favorite_act);

        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);

        pageControl = (Frm_PageControl) view.findViewById(R.id.paging);
        pageControl.setPageListener(this);
        // The page count set here is replaced when onLoadFinished calls setMax with the value from
        // the settings row.
        pageControl.show(getSupportFragmentManager(), 1, 1);

        Spinner spinner = (Spinner) view.findViewById(R.id.spinner_search);
        String[] array = getResources().getStringArray(R.array.forum_topik_saya_favorit);
        SirkletSpinnerAdapter adapter = new SirkletSpinnerAdapter(view.getContext(), R.layout.spinner_style, array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        // Selecting the entry that equals curSortIndex makes the spinner's first callback a no-op.
        spinner.setSelection(curSortIndex);

        lv = (BounceListView) view.findViewById(R.id.listView);

        // Created with a null cursor; rows arrive only when onLoadFinished swaps in the loader's
        // cursor.
        sca = new Frm_ThreadAdapter(view.getContext(), R.layout.frm_mytopic_listitem, null,
                new String[]{}, new int[]{}, 1, getSupportFragmentManager(), true, 0, this, 2);

        lv.setAdapter(sca);

        spinner.setOnItemSelectedListener(this);

        btnRefresh = (ImageButton) view.findViewById(R.id.btnRefresh);
        btnRefresh.setImageDrawable(sv.getDynamicIcon("dicon_refresh_no_bg"));
        sv.stylize(btnRefresh, ThemeManager.STYLE_IMGBTN.FLOAT);

        btnRefresh.setOnClickListener(this);


        // The Handler is created on the UI thread inside onCreate, so onChange is delivered on
        // that thread.
        obs = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Turns any profile change into a change notification on the favourite table's
                // URI.
                getContentResolver().notifyChange(new Tbl_Frm_Favorite().getUri(), null);
            }
        };
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(lv);

        // Id 70 must match the restartLoader calls made on refresh, sort change and page change.
        getSupportLoaderManager().initLoader(70, null, this);

        setContentView(view);
    }

    @Override
    public void refreshNotification() {
        // Updates the notification table entry for the favourite-thread type, passing an empty
        // string and 0.
        NotifSupport.updateNotificationTable(view.getContext(), DatabaseConstraint.JENIS_FAVTHREAD, "", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (obs != null) {
            // Unregistering first keeps the observer from being registered twice if onResume runs
            // again without a matching onStop.
            getContentResolver().unregisterContentObserver(obs);
            getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(),
                    false, obs);
            getContentResolver().registerContentObserver(new Tbl_UserProfileTemp().getUri(),
                    false, obs);
        }
        // Restores the profile ids saved in onStop.
        if (pidList != null) addProfileId1(pidList);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The ids are saved before the observer is removed, so they survive until the activity
        // resumes.
        pidList = getProfileIdList();
        if (obs != null)
            getContentResolver().unregisterContentObserver(obs);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Kept in a field so onMenuItemClick can send it to the refresh button's click path.
        refreshList = menu.add(getString(R.string.menuRefreshThread));
        refreshList.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        // Only the thread list has a context menu; each entry depends on the state the adapter
        // holds for the long-pressed row.
        if (v.equals(lv)) {

            openThread = menu.add(getText(R.string.menuOpenThread));
            openThread.setOnMenuItemClickListener(this);

            // Chat, profile and rating act on another user, so they are left out for the user's
            // own threads.
            if (!sca.isMyThread()) {


                // Chat is offered only when the author's chat status is 1 and the author is
                // active.
                if (sca.getSelectedUserForumChatStatus() == 1 && sca.userIsActive()) {
                    openChat = menu.add(getText(R.string.menuForumChat));
                    openChat.setOnMenuItemClickListener(this);
                }

                openUserProfile = menu
                        .add(getText(R.string.menuTampilkanProfilPengguna));
                openUserProfile.setOnMenuItemClickListener(this);

                // The rate entry is left out once the user has already rated the thread.
                if (!sca.ActionUserHasRate()) {
                    rateThread = menu.add(getText(R.string.menuRate));
                    rateThread.setOnMenuItemClickListener(this);
                }
            }

            // Remove from favourites is offered only for favourite status 1 or 4.
            if (sca.isFavourite() == 1 || sca.isFavourite() == 4) {
                removeFromFav = menu
                        .add(getText(R.string.menuRemoveFavorite));
                removeFromFav.setOnMenuItemClickListener(this);
            }

            embedThread = menu.add(getText(R.string.menuCopyThread));
            embedThread.setOnMenuItemClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.equals(btnRefresh)) {
            // Reindexing and fetching run on a new background thread.
            Thread t = new Thread() {

                // The sort key is copied when the thread is created, so a later spinner change
                // does not alter this run.
                String sort = sortBy;

                @Override
                public void run() {

                    Ctrl_Forum.reindexFavThread(view.getContext());

                    // A refresh always fetches page 1, whatever page the control currently shows.
                    CtrlView_Forum.getFavouriteThread(view.getContext(), 1, sort);
                }
            };
            t.start();
            // The loader restarts at once and does not wait for the background thread to finish.
            getSupportLoaderManager().restartLoader(70, null, this);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedView, int position,
                               long id) {


        // curSortIndex starts at the entry the spinner is set to, so the spinner's first callback
        // is ignored and triggers no fetch. Each position sets both the local ORDER BY (curSort)
        // and the key sent with the fetch (sortBy); keep the two in step.
        if (curSortIndex != position) {

            // For example, position 3 sets curSort to the rate clause and sortBy to
            // frm_Forum.Rate; a position above 4 keeps the previous sort and still triggers a
            // fetch.
            if (position == 0) {
                curSort = sortActivity;
                sortBy = "frm_Forum.SortDate";
            } else if (position == 1) {
                curSort = sortTanggal;
                sortBy = "frm_Forum.CreatedTime";
            } else if (position == 2) {
                curSort = sortComment;
                sortBy = "CommentCount";
            } else if (position == 3) {
                curSort = sortRate;
                sortBy = "frm_Forum.Rate";
            } else if (position == 4) {
                curSort = sortView;
                sortBy = "frm_Forum.ViewCounter";
            }

            // Downloads for the current page are stopped before that page is fetched again in the
            // new order.
            Ctrl_Forum.stopDownloadThreadPicBySubForumId(view.getContext(), subCategory, pageControl.getCur());

            Ctrl_Forum.reindexFavThread(view.getContext());

            // Called directly on the UI thread, unlike the background thread used in onClick.
            CtrlView_Forum.getFavouriteThread(view.getContext(), pageControl.getCur(), sortBy);

            // Stored after the fetch, so only a later pick of a different position triggers
            // another fetch.
            curSortIndex = position;
            getSupportLoaderManager().restartLoader(70, null, this);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.equals(refreshList)) {
            // Runs the same code as tapping the refresh button.
            btnRefresh.callOnClick();
        } else if (item.equals(openThread)) sca.actionGoToThread();
        else if (item.equals(openUserProfile)) sca.actionGoToProfile();
        else if (item.equals(editThread)) sca.actionGoToInputThread();
        else if (item.equals(openChat)) sca.actionGoToChat();
        else if (item.equals(rateThread)) sca.showRateDialog();
        else if (item.equals(embedThread)) sca.setEmbedThread();
        else if (item.equals(removeFromFav)) sca.actionRemoveFromFavThread();
        // Returning false does not consume the click.
        return false;
    }

    @Override
    public void onPageChosen(int pageBefore, int pageNum) {
        // Stops picture downloads for the page being left, not the new one.
        Ctrl_Forum.stopDownloadThreadPicBySubForumId(view.getContext(), subCategory, pageBefore);

        Ctrl_Forum.reindexFavThread(view.getContext());
        CtrlView_Forum.getFavouriteThread(view.getContext(), pageNum, sortBy);
        // The restarted query reads its page number from pageControl.getCur(), not from pageNum.
        getSupportLoaderManager().restartLoader(70, null, this);
    }




    /**
     * Builds the list query by joining threads, favourites, categories, sub-categories and a
     * merged user table, filtered to the current page and ordered by curSort. For example, page 2
     * sorted by comments ends with FavoriteThreadNumberPage = 2 ORDER BY ForumThread.ThreadSticky
     * DESC,ForumThread.CommentCounter DESC.
     */
    public String getSqlAll() {
        // The column aliases are the names the adapter and addProfileId1 read, such as profileid.
        // In the merged user table, temporary profiles whose id is already in UserProfile are
        // dropped, so the stored profile is the one joined.
        return "SELECT "
                + SQLWrapper.select_bulk(
                "ForumThread",
                new String[][]{{"_id", "_id"},
                        {"Title", "threadtitle"},
                        {"DateCreated", "threadcreatedate"},
                        {"Rate", "threadrate"},
                        {"ViewCounter", "threadviewcounter"},
                        {"CommentCounter", "threadcommentcounter"},
                        {"FavStatus", "threadfavstatus"}})
                + ", "

                + "ForumCat.Name AS forumName, "
                + "ForumCatSub.ForumId as forumId, "
                + "ForumCatSub.Name as subForumName, "
                + "ForumFavorite.SetFunction as setfunction, "
                + "ForumFavorite.ReadStatus as favoritereadstatus, "

                + SQLWrapper.select_bulk(
                "UserAll",
                new String[][]{{"_id", "profileid"},
                        {"NickName", "usernickname"},
                        {"Verification", "userverification"},
                        {"ActiveStatus", "userActiveStatus"},
                        {"ForumBlock", "userforumblock"},
                        {"ChatForumStatus", "userchatforumstatus"}}) +

                " FROM ForumThread, "
                + "ForumFavorite, "
                + "ForumCat, "
                + "ForumCatSub, "
                // union of temporary, stored and own user profiles, one row per id
                + "(SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  "
                + "SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  "
                + "SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll"

                + " WHERE "
                + "ForumThread.CatSubId = ForumCatSub._id AND "
                + "ForumCatSub.ForumId = ForumCat._id AND "
                + "ForumThread.Pid = UserAll._id AND "
                + "ForumThread._id = ForumFavorite.ThreadId AND "
                + "ForumFavorite.FavoriteThreadNumberPage = " + pageControl.getCur()
                + curSort;

    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Passed in the selectionArgs slot, with the SQL in the selection slot; projection and
        // sort order are null because the SQL already carries them.
        String[] uriList = {
                new Tbl_Frm_Thread().getUri().toString()
        };

        CursorLoader cl = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY,
                null, getSqlAll(), uriList, null);
        return cl;

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // The first settings row supplies the total number of favourite threads, which
        // calculatePage turns into a page count with 10 as the page size argument.
        Frm_Setting frmSetting = dba.query_first(Frm_Setting.class, new Tbl_Frm_Setting().getUri(),
                null, null, null);

        // With no settings row, the page control keeps its previous maximum.
        if (frmSetting != null) {

            int jumlahHalaman = XMConstant.calculatePage(frmSetting.TOTAL_FAV_THREAD, 10);
            pageControl.setMax(jumlahHalaman);
        }

        // The empty-list label is hidden whatever the row count is.
        tvEmpty.setVisibility(View.GONE);

        // When there is no connection, only a toast is shown and the cursor is still displayed.
        if (!NotifConnector.getInstance(view.getContext()).isConnected) {
            Toast.makeText(view.getContext(), getString(R.string.noConnection), Toast.LENGTH_SHORT).show();
        } else {
            data.getCount();
        }

        // swapCursor is used because the loader, not the adapter, closes the cursors it delivers.
        sca.swapCursor(data);
        // Records the author ids from the profileid column; onStop saves them to pidList.
        addProfileId1(data, "profileid");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor.
        sca.swapCursor(null);
    }
}

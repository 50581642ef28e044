/*
 * Lists forum chat entries, one per thread and author pair, and lets the user toggle them in the
 * selection set held by the parent Chat_Forum_Chooser_Act. A CursorLoader runs the SQL from
 * getSql, filtered by the search box. Each finished load also rebuilds allId, the unfiltered list
 * of "pid,tid" keys, which drives the mark-all checkbox. Row clicks and mark-all edit the parent's
 * set and then notify URI_DATA_SET, and the observer registered in onResume answers by recomputing
 * the checkbox and redrawing the list. When a load returns no rows, a warning text chosen from the
 * stored sync status is shown.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;

import java.util.ArrayList;

public class Chat_Forum_Chooser_Frag extends SirkletFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * getSql uses these aliases to name columns and revalidateAllId uses them to read them; "_id"
     * is the column name Android cursor adapters take row ids from.
     */
    public static String ALIAS_PK_ID = "_id";
    public static String ALIAS_THREAD_ID = "threadID";
    public static String ALIAS_THREAD_NAME = "threadName";
    public static String ALIAS_PID = "pid";
    public static String ALIAS_ONLINE_STATUS = "onlineStatus";
    public static String ALIAS_VERIFIED = "verified";
    public static String ALIAS_ACTIVE_STATUS = "activeStatus";
    public static String ALIAS_USER_PICTURE = "picture";
    public static String ALIAS_USER_NAME = "name";
    public static String ALIAS_DATE = "date";

    /**
     * Never assigned, so it stays 0; it only matches the single loader this fragment starts.
     */
    private int LOADER_ID;

    private View view;
    private EditText et_search;
    private ListView listView;
    private Context context;

    private ViewGroup lyt_markAll;
    private TextView tv_markAll;
    private CheckBox cb_markAll;
    private TextView tv_warnSync;

    private Chat_Forum_Chooser_Adapter adapter;
    private ContentObserver obs;

    private DBAccess dba;
    private Chat_Forum_Chooser_Act parent;
    /**
     * Holds "pid,tid" keys for every row getSql("") returns, whatever the search text is;
     * revalidateAllId rebuilds it after each load.
     */
    private ArrayList<String> allId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        dba = new DBAccess(context);
        // The host activity must be a Chat_Forum_Chooser_Act, or this cast throws
        // ClassCastException.
        parent = (Chat_Forum_Chooser_Act) getActivity();
        allId = new ArrayList<String>();

        // Starts with no cursor, which onLoadFinished supplies, and shares the parent's set so
        // drawn checks match what clicks change.
        adapter = new Chat_Forum_Chooser_Adapter(getActivity(), null, 1, parent.getCurSet());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getView(inflater, container, R.layout.chat_chooser_frag);

        lyt_markAll = (ViewGroup)view.findViewById(R.id.lytMarkAll);
        tv_markAll = (TextView)view.findViewById(R.id.tvMarkAll);
        tv_markAll.setText(context.getString(R.string.tandaiSemua));
        tv_markAll.setOnClickListener(this);
        cb_markAll = (CheckBox)view.findViewById(R.id.cbMarkAll);
        cb_markAll.setOnClickListener(this);
        lyt_markAll.setVisibility(View.VISIBLE);

        tv_warnSync = (TextView)view.findViewById(R.id.warnSync);

        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        et_search = (EditText) view.findViewById(R.id.searchBar);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts the loader, so onCreateLoader reads the current text and
                // builds a newly filtered query.
                getLoaderManager().restartLoader(LOADER_ID, null, Chat_Forum_Chooser_Frag.this);
            }
        });

        // Created on the UI thread, so onDataSetChanged runs there and may touch views.
        obs = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                onDataSetChanged();
            }
        };

        getLoaderManager().initLoader(LOADER_ID, null, Chat_Forum_Chooser_Frag.this);

        registerForContextMenu(listView);

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        if(obs != null) {
            context.getContentResolver().unregisterContentObserver(obs);
        }
    }

    /**
     * keyword must not be null because it is trimmed; an empty or blank keyword adds no filter, so
     * getSql("  ") equals getSql(""). The inner subquery joins each chat to its author's
     * UserProfile.
     */
    public static String getSql(String keyword){
        String sql = "";

        //listChat
        String subQ_listChat = "subQ_lastMessage";
        String sql_listChat = "";
        {
            sql_listChat += "SELECT ";
            sql_listChat += SQLWrapper.select_bulk("UserProfile", new String[][]{
                    {"_id", ALIAS_PID},
                    {"Picture", ALIAS_USER_PICTURE},
                    {"AvailableStatus", ALIAS_ONLINE_STATUS},
                    {"NickName", ALIAS_USER_NAME},
                    {"Verification", ALIAS_VERIFIED},
                    {"ActiveStatus", ALIAS_ACTIVE_STATUS},
            });

            sql_listChat += ", ";
            sql_listChat += SQLWrapper.select_bulk("ForumChat",
                    new String[][]{
                            {"_id", ALIAS_PK_ID},
                            {"ThreadId", ALIAS_THREAD_ID},
                            {"ForumChatMessageDate", ALIAS_DATE},
                    });

            sql_listChat += " FROM ForumChat, UserProfile";

            sql_listChat += " WHERE ForumChat.PId=UserProfile._id";

            String kw = keyword.trim();
            if (!kw.equals("")) {
                sql_listChat += " AND ";
                sql_listChat += SQLWrapper.where_search("NickName", kw);
            }

            // With no aggregate, the _id and date of each group come from one row as SQLite picks
            // it, and the sort below uses that row's date.
            sql_listChat += " GROUP BY ForumChat.ThreadId, ForumChat.PId";
            sql_listChat = "(" + sql_listChat + ") AS " + subQ_listChat;
        }

        //threadTitle
        String subQ_threadTitle = "subQ_threadTitle";
        String sql_threadTitle = "";
        {
            sql_threadTitle += "SELECT _id, Title";

            sql_threadTitle += " FROM ForumThread";

            sql_threadTitle = "(" + sql_threadTitle + ") AS " + subQ_threadTitle;
        }

        //result
        {
            sql += "SELECT ";
            sql += subQ_listChat + ".*, ";
            // The WHERE below is an inner join, so chats whose thread has no ForumThread row are
            // dropped; COALESCE only shows "( - )" for a thread whose Title is null.
            sql += "COALESCE(" + subQ_threadTitle + ".Title,'( - )') AS " + ALIAS_THREAD_NAME + " ";
            sql += "FROM " + sql_listChat + ", " + sql_threadTitle + " ";

            sql += "WHERE " + subQ_listChat + "." + ALIAS_THREAD_ID + "=" + subQ_threadTitle + "._id ";
            sql += "ORDER BY ";
            sql += subQ_listChat + "." + ALIAS_DATE + " DESC";
        }

        return sql;
    }

    /**
     * Ticks mark-all only when the parent set contains every key in allId, then redraws so row
     * checks follow the set; runs from the observer on each URI_DATA_SET change.
     */
    public void onDataSetChanged(){
        if(parent.getCurSet().contain(allId)){
            cb_markAll.setChecked(true);
        }else{
            cb_markAll.setChecked(false);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Always queries without a keyword, so mark-all covers every row even while a search filters
     * the list.
     */
    public void revalidateAllId(){
        // Runs synchronously through dba; pid 12 in thread 7 becomes "12,7", the same form
        // onItemClick builds.
        Cursor c = dba.rawQuery(getSql(""));
        allId.clear();
        if(c.moveToFirst()){
            do{
                int pid = c.getInt(c.getColumnIndex(Chat_Forum_Chooser_Frag.ALIAS_PID));
                int tid = c.getInt(c.getColumnIndex(Chat_Forum_Chooser_Frag.ALIAS_THREAD_ID));
                allId.add(pid + "," + tid);
            }while(c.moveToNext());
        }
        c.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        setHasOptionsMenu(true);

        // Unregistering first keeps a single registration when onResume runs more than once.
        context.getContentResolver().unregisterContentObserver(obs);
        context.getContentResolver().registerContentObserver(Chat_Forum_Chooser_Act.URI_DATA_SET, false, obs);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;

        if (id == LOADER_ID) {
            // The built SQL is handed to DBProvider as the selection, with the friend table URI
            // string as the only selection argument.
            String[] uri = new String[]{(new Tbl_Frnd()).getUri().toString()};

            String searchKeyword = et_search.getText().toString();

            loader = new CursorLoader(context, DBProvider.URI_SQL_QUERY, null, getSql(searchKeyword), uri, null);
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER_ID) {
            adapter.swapCursor(cursor);

            // Rebuilt on every load so mark-all covers rows added or removed since the last one.
            revalidateAllId();
            if(parent.getCurSet().contain(allId)){
                cb_markAll.setChecked(true);
            }else{
                cb_markAll.setChecked(false);
            }

            // On an empty result, a SYNC_STATUS that is not -1 and is below 5, such as 3, shows
            // the sync warning, while -1 or 5 and above shows the empty-forum text; with no Config
            // row the text is left unchanged but still shown.
            if(cursor.getCount() == 0){
                ArrayList<Config> res = dba.query_all(Config.class, (new Tbl_Config()).getUri());
                if(res.size() > 0) {
                    int sync = res.get(0).SYNC_STATUS;
                    if(sync != -1 && sync < 5){
                        tv_warnSync.setText(getResources().getString(R.string.warningSync));
                    }else{
                        tv_warnSync.setText(getResources().getString(R.string.warningForumChatKosong));
                    }
                }
                tv_warnSync.setVisibility(View.VISIBLE);
            }else{
                tv_warnSync.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == LOADER_ID) {
            adapter.swapCursor(null);
        }
    }

    @Override
    public void onClick(View v) {
        // If every key is already selected, mark-all clears them all; otherwise it adds all, so a
        // partial selection becomes full.
        if(v.equals(tv_markAll) || v.equals(cb_markAll)){
            if(parent.getCurSet().contain(allId)){
                parent.remove(allId);
                context.getContentResolver().notifyChange(Chat_Forum_Chooser_Act.URI_DATA_SET, null);
            }else{
                parent.add(allId);
                context.getContentResolver().notifyChange(Chat_Forum_Chooser_Act.URI_DATA_SET, null);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(adapterView.equals(listView)){
            // The list row id is looked up as a chat message, and its PID and THREAD_ID form a key
            // in the same "pid,tid" form as allId.
            Frm_ChatMessage msg = dba.query_byID(Frm_ChatMessage.class, (new Tbl_Frm_ChatMessage()).getUri(), id);
            if(msg != null) {
                if (parent.getCurSet().contain(msg.PID + "," + msg.THREAD_ID)) {
                    parent.remove(msg.PID + "," + msg.THREAD_ID);
                } else {
                    parent.add(msg.PID + "," + msg.THREAD_ID);
                }
            }
            context.getContentResolver().notifyChange(Chat_Forum_Chooser_Act.URI_DATA_SET, null);
        }
    }
}

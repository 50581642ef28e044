/*
 * An Android chat screen for one forum thread, built on ChatRoom_Act, where code1 is the PId
 * filter and the profile shown in the header, and code2 is the ThreadId filter. Messages come from
 * raw SQL over the ForumChat table through a CursorLoader, in windows that grow by message_range
 * rows. checkLoadMore moves limit_cur forward, or asks the server for older history once every
 * local row is shown. Drafts are stored as ForumChat rows of type 99, written by saveDraft and
 * read back and removed by getDraft. The header shows the profile and thread title and is kept
 * current by content observers that setHeaderAttr registers and onStop removes.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.Toast;

import com.vallarel.sirklet.adapter.FrmChatAdapter;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Chat;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frm_ChatMessage;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Invitation;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Request;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.dialog.DialogFragmentInvite;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.DialogAttachment;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.theme.WallpaperController;
import com.vallarel.sirklet.type.OnDialogFragmentDismissListener;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.FragmentEmotion;
import com.vallarel.sirklet.view.ProfilePicture;

import java.util.ArrayList;

/**
 * Fills in the ChatRoom_Act hooks for forum threads. Each send, menu and header action passes
 * code1 and code2 to the forum controllers.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatRoom_Forum_Act extends ChatRoom_Act {

    /**
     * Keys read from the chooser's result bundle in onActivityResult when a message is forwarded.
     */
    public static final String BUNDLE_I_CODE1 = "bundleCode1";
    public static final String BUNDLE_I_CODE2 = "bundleCode2";
    public static final String BUNDLE_T_PESAN = "bundlePesan";
    /**
     * Static so the list saved in onStop outlives this instance and can be handed back to
     * addProfileId1 on the next onResume.
     */
    private static ArrayList<Integer> pidList;
    /**
     * Time of the last typing signal sent, or empty if none has been sent yet; textChangedListener
     * uses it to throttle.
     */
    private String lastSendTyping = "";
    /**
     * Number of rows added to the window beyond message_range. It is static, so it is shared by
     * every instance, and nothing in this class sets it back to zero.
     */
    public static int limit_cur = 0;
    /**
     * Count of non-draft rows for this room, refreshed by setLimitDb; checkLoadMore compares
     * limit_cur against it.
     */
    public static int limit_db;
    public static final int message_range = 20;
    /**
     * msgDate of the oldest row in the current window, or "0" when the window is empty; it bounds
     * the loader's second query and the server history request.
     */
    public static String limit_date = "";

    /**
     * msgDate of the last cursor row in onLoadFinished; under the ascending outer sort that is the
     * latest date loaded.
     */
    private String tglTertua;

    /**
     * The inner query takes the newest N rows by sorting DESC with LIMIT; this wrapper re-sorts
     * them ascending, so the list reads oldest to newest.
     */
    public static final String sql_wrapper_pre = " SELECT * FROM (";
    public static final String sql_wrapper_suf = " )ORDER BY msgDate ASC ";
    

    /**
     * Kept as fields because onMenuItemClick finds which item was tapped by comparing it with
     * equals.
     */
    private MenuItem menuForward, menuCopy, menuDeleteAll, menuSquash, menuPasteText, menuProfil, menuBackup, menuRestore, menuThread;

    public String sql_select, sql_con, sql_order;
    private ContentObserver obsCursorTyping;
    
    /**
     * Created in setHeader; any change on a watched table calls setHeaderAttr again.
     */
    private ContentObserver obsHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // download missing thumbnails of image messages in the background
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Uses its own DBAccess instead of the activity's dba because this runs off the UI
                // thread.
                DBAccess dba = new DBAccess(ChatRoom_Forum_Act.this);
                ArrayList<Frm_ChatMessage> arrayList = dba.query(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), null,
                        "PId = ? AND ThreadId = ? AND ForumChatMessageType = ? ",
                        new String[]{code1 + "", code2 + "", "3"}, null);

                for (int a = 0; a < arrayList.size(); a++) {
                    if (!XImage.isThumbnailExist(arrayList.get(a).CONTENT)) {
                        // Keyed by the message row ID; only rows whose CONTENT has no thumbnail
                        // yet are requested.
                        CtrlView_Security.downloadFile(ChatRoom_Forum_Act.this, arrayList.get(a).ID, 5, "SendMessage");
                    }
                }
            }
        };

        // Started without join, so onCreate returns at once; the scan runs once per creation.
        thread.start();
    }

    private void setSql() {
        // SQLWrapper.select_bulk aliases the ForumChat columns to short names such as msgDate,
        // which the wrapper ORDER BY, the adapter and onCreateLoader all depend on.
        sql_select = "SELECT "
                + SQLWrapper.select_bulk("ForumChat", new String[][]{
                { "_id", "_id" },
                { "ForumChatMessageType", "msgType" },
                { "ForumChatMessageContent", "msgContent" },
                { "UserSending", "sendingStatus"},
                { "ReadStatus", "readStatus"},
                { "ForumChatMessageStatus", "msgStatus"},
                { "ForumChatMessageDate", "msgDate"},
                { "AttachmentLink", "attachmentLink"},
                { "TransactionId", "transactionId"}
                  });

        // Type 99 rows are drafts, so excluding them here keeps drafts out of both the list and
        // the limit_db count.
        sql_con = " FROM ForumChat WHERE ForumChat.PId=" + code1 + " AND ForumChat.ThreadId=" + code2 + " AND ForumChat.ForumChatMessageType<>'99'";
        // Newest first, so the LIMIT added in onCreateLoader keeps the most recent rows.
        sql_order = " ORDER BY ForumChatMessageDate DESC";

    }

    @Override
    public void refreshNotification() {
        // Updates the notification table for the forum chat kind, keyed by code1.
        NotifSupport.updateNotificationTable(view.getContext(), DatabaseConstraint.JENIS_FORUMCHAT, "", code1);
    }

    
    @Override
    public void onResume() {
        super.onResume();

        // Restores the profile list saved in onStop.
        if (pidList != null) {
            addProfileId1(pidList);
        }


        chatBG.setImageDrawable(new WallpaperController().getSharedPrefWallpaper(view.getContext()));
        
                      
        //menambah observer di table user profile
        if (obsCursorTyping != null) {
            Uri uri = new Tbl_UserProfile().getUri();
            // Unregistering first stops repeated resumes from stacking several registrations of
            // the same observer.
            view.getContext().getContentResolver().unregisterContentObserver(obsCursorTyping);
            view.getContext().getContentResolver().registerContentObserver(uri, false, obsCursorTyping);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Snapshots the logged-on profile list so onResume can pass it back.
        pidList = Act_LoggedOn.getProfileIdList();

        if (obsCursorTyping != null) {
            view.getContext().getContentResolver().unregisterContentObserver(obsCursorTyping);
        }
        
        if (obsHeader != null) {
            view.getContext().getContentResolver().unregisterContentObserver(obsHeader);
        }
        
        // Trims the stored forum chat for this room through Ctrl_Chat once it exceeds that
        // controller's limit.
        Ctrl_Chat.deleteForumChatIfExceedLimit(view.getContext(), code1, code2);
    }

    private void setLimitDb() {
        // Counts with sql_con only, without the SetFunction='0' filter that onCreateLoader adds to
        // its first query.
        String sql = "SELECT COUNT(*) " + sql_con;
        Cursor cursor = dba.rawQuery(sql);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                limit_db = cursor.getInt(0);
            }
        }
        cursor.close();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        String[] uri = {new Tbl_Frm_ChatMessage().getUri().toString()};

        // The SQL and the row count are rebuilt each time a loader is created, so a changed
        // limit_cur takes effect on the next load.
        this.setSql();
        this.setLimitDb();

        String sql = sql_wrapper_pre + sql_select + sql_con;
        sql += " AND ForumChat.SetFunction='0' ";
        // For example, with limit_cur 0 this is LIMIT 20, and after one load-more it is LIMIT 40.
        sql += sql_order + " LIMIT " + (limit_cur + ChatRoom_Forum_Act.message_range) + sql_wrapper_suf;

        // This first pass runs synchronously on dba only to find the boundary date of the window.
        Cursor cursor = dba.rawQuery(sql);

        // After the ascending re-sort, the first row is the oldest in the window, and its date
        // becomes limit_date.
        if (cursor.moveToFirst()) {
            limit_date = cursor.getString(cursor.getColumnIndex("msgDate"));
        } else {
            limit_date = "0";
        }
        cursor.close();

        // Drops the LIMIT and the SetFunction filter and keeps every row dated at or after
        // limit_date. If the window's oldest row is at 10:00 and three rows share that time, all
        // three load, along with any rows newer than the window.
        String sql2 = ChatRoom_Forum_Act.sql_wrapper_pre + this.sql_select + this.sql_con + " AND msgDate >= '" + ChatRoom_Forum_Act.limit_date + "' " + this.sql_order + ChatRoom_Forum_Act.sql_wrapper_suf;

        // The loader runs sql2 through DBProvider.URI_SQL_QUERY in the background, and the result
        // arrives in onLoadFinished.
        CursorLoader cursorLoader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, sql2, uri, null);

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor leaves the old cursor open for the loader to manage, unlike changeCursor.
        adapter.swapCursor(data);
        // Recounts after each load so checkLoadMore compares against current data.
        this.setLimitDb();

        // loadingMore is reset here so that later reloads, such as a new incoming message, do not
        // jump the list position again.
        if (loadingMore) {
            loadingMore = false;
            listChat.setSelection(listChat.getCount() - messageCount); //ini untuk nge-scroll listview pada posisi x
        }

        if (data != null) {
            if (data.getCount() > 0) {
                // Moving to the last row gives the greatest msgDate, because the outer query sorts
                // ascending.
                data.moveToLast();
                tglTertua = data.getString(data.getColumnIndex("msgDate"));
            }
        }

        ArrayList<Integer> arr = new ArrayList<>();
        arr.add(code1);
        // Registers code1 with addProfileId1 after every load.
        addProfileId1(arr);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes its cursor.
        adapter.swapCursor(null);
    }


    @Override
    protected CursorAdapter getAdapter() {
        // Starts with no cursor; rows arrive through swapCursor in onLoadFinished.
        CursorAdapter ca = new FrmChatAdapter(view.getContext(), (Cursor) null, 1, code1, code2, this);
        return ca;
    }

    @Override
    protected void setStickerView() {
        super.registerViews(FragmentEmotion.MODE_FULL, this, root, editText, btnEmo);
    }

    @Override
    protected void setDialogAttachmentVisibility(DialogAttachment dialogAttach) {
        dialogAttach.setVisibility(0, 0, 0, 0, 0, 0);
    }
    
    @Override
    protected void othersMenu(Menu menu) {
        // Each item is stored so onMenuItemClick can match it later.
        menuSquash = menu.add(R.string.menuBuzz);
        menuSquash.setOnMenuItemClickListener(this);

        menuPasteText = menu.add(R.string.menuPasteText);
        menuPasteText.setOnMenuItemClickListener(this);

        menuProfil = menu.add(R.string.menuTampilkanProfilPengguna);
        menuProfil.setOnMenuItemClickListener(this);

        menuThread = menu.add(R.string.menuLihatThread);
        menuThread.setOnMenuItemClickListener(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // A long press on the list gives message actions; one on the text field gives room-wide
        // actions.
        if (v.equals(listChat)) {
            // Clears any items already in the menu, so only the ones added below appear.
            menu.clear();
            // Forward is offered only when the adapter reports that the selected message can be
            // forwarded.
            if (((FrmChatAdapter) adapter).forward()) {
                menuForward = menu.add(R.string.menuForwardPesan);
                menuForward.setOnMenuItemClickListener(this);
            }

            // Copy is offered only for a text message, kind 8, the same check that
            // onActivityResult uses for forwarding.
            if (((FrmChatAdapter) adapter).getJenis() == DatabaseConstraint.MSG_TYPE_PESAN_FRM) {
                menuCopy = menu.add(R.string.menuSalinKotakPesan);
                menuCopy.setOnMenuItemClickListener(this);
            }
        } else if (v.equals(editText)) {
            menu.clear();
            
            menuDeleteAll = menu.add(R.string.hapusChat);
            menuDeleteAll.setOnMenuItemClickListener(this);

            menuBackup = menu.add(R.string.menuBackup);
            menuBackup.setOnMenuItemClickListener(this);

            menuRestore = menu.add(R.string.menuRestore);
            menuRestore.setOnMenuItemClickListener(this);

        }
    }

    @Override
    protected void sendMsg(String content) {
        CtrlView_Forum.sendForumChatMessage(view.getContext(), code1, code2, content);
    }
    
    
    @Override
    protected boolean isTypingListener(){
        return true;
    }
    
    @Override
    protected void textChangedListener() {
        // Sends a typing signal only for the first change or once the last signal falls outside
        // DateTime.isInRange with 3, so steady typing produces at most one signal per window.
        if (lastSendTyping.equalsIgnoreCase("") || !DateTime.isInRange(lastSendTyping, 3)) {
            lastSendTyping = DateTime.getCurrentDateandTime();
            CtrlView_Chat.isTyping(view.getContext(), tipe, code1);
        }
    }
    
    @Override
    protected void saveDraft() {
        // Blank or whitespace-only text saves nothing, but the text is stored untrimmed.
        if (editText.getEmoText().toString().trim().length() > 0) {
            Frm_ChatMessage frm_ChatMessage = new Frm_ChatMessage();
            frm_ChatMessage.PID = code1;
            frm_ChatMessage.THREAD_ID = code2;
            frm_ChatMessage.CONTENT = editText.getEmoText().toString();
            // Type 99 marks the row as a draft; sql_con hides it and getDraft finds it by this
            // value.
            frm_ChatMessage.TYPE = 99;
            frm_ChatMessage.READ_STATUS = 1;
            dba.insert(new Tbl_Frm_ChatMessage().getUri(), frm_ChatMessage);
        }
    }

    @Override
    protected String getDraft() {
        String draft = "";
        String selection = "PId = ? AND ThreadId = ? AND ForumChatMessageType = ? ";
        String[] selectionArgs = {code1 + "", code2 + "", "99"};
        // Takes only the newest draft, by highest _id.
        ArrayList arrayList = dba.query(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), null, selection, selectionArgs, "_id DESC LIMIT 1");

        if (arrayList != null) {
            if (arrayList.size() > 0) {
                Frm_ChatMessage fcm = (Frm_ChatMessage) arrayList.get(0);
                int id = fcm.ID;
                draft = fcm.CONTENT;
                // The draft is removed once read, so it is restored a single time; only this one
                // row is deleted. Returns "" when there is none.
                dba.delete_byID(new Tbl_Frm_ChatMessage().getUri(), id);

            }
        }

        return draft;
    }

    @Override
    protected int getLoadMoreButtonVisibility() {
        // Always visible, because older history may still be fetched from the server when no local
        // rows are left.
        return View.VISIBLE;
    }

    @Override
    protected void validateChatRoom() {
        //copy userProfileTemp to userProfile
        if(dba.query_isEmpty(new Tbl_UserProfile().getUri(), "_id=?", new String[]{code1+""})){
            if (!dba.query_isEmpty(new Tbl_UserProfileTemp().getUri(), "_id=?", new String[]{code1+""})) {
                Ctrl_Social.copyUserProfileTmpToUserProfile(this, code1);
            }
        }
    }
    
    private View headerInfo;
    private ProfilePicture pp;
    private Username userName;
    private EmoTextView status;
    private ImageButton imageButton1;

    @Override
    protected void setHeader() {
        // Inflated without a parent and added to headerLayout at the end of setHeader.
        headerInfo = this.getLayoutInflater().inflate(R.layout.chatroom_header_single, null);
        sv.stylize(headerInfo, ThemeManager.STYLE_VG.HEADER);

        pp = (ProfilePicture) headerInfo.findViewById(R.id.pp);
        userName = (Username) headerInfo.findViewById(R.id.userName);
        sv.stylize(userName, ThemeManager.STYLE_TV.DARK_P);
        
        status = (EmoTextView) headerInfo.findViewById(R.id.status);
        sv.stylize(status, ThemeManager.STYLE_TV.DARK_S);
        
        imageButton1 = (ImageButton) headerInfo.findViewById(R.id.imageButton1);
        
        headerInfo.setOnClickListener(this);
        status.setOnClickListener(this);
        
        // The Handler binds to the thread that calls setHeader, and onChange is delivered there.
        obsHeader = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                setHeaderAttr();
            }
        };
        
        // Fills the header once before it is shown; later updates come from obsHeader.
        setHeaderAttr();
        headerLayout.addView(headerInfo);
    }

    private void setHeaderAttr() {
        // Unregistering removes every earlier registration of obsHeader, so each call rebuilds the
        // observed set for the current user type without duplicates.
        view.getContext().getContentResolver().unregisterContentObserver(obsHeader);
        view.getContext().getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obsHeader);
        view.getContext().getContentResolver().registerContentObserver(new Tbl_Frm_Thread().getUri(), false, obsHeader);
        // Makes sure the profile row exists before query_byID reads it.
        if (dba.query_isEmpty(new Tbl_UserProfile().getUri(), "_id=?", new String[]{code1 + ""})) {
            ActionController.copyUserFromUserProfileTmpToUserProfile(this, code1);
        }
        
        UserProfile userProfile = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), code1);
        Frm_Thread frm_Thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), code2);
        
        pp.loadImage(sv.getPPFrameColor(), 50, userProfile.PICTURE);
        userName.setName(userProfile.VERIFICATION, userProfile.NICK_NAME, userProfile.ACTIVE_STATUS);
        userName.appendOnline(userProfile.AVAILABLE_STATUS);
        
        
        // The thread title is appended to the label string.
        status.setText(getString(R.string.namaThread) + frm_Thread.TITLE);
        
        // The user type picks the button's icon and state, and which friendship table obsHeader
        // also watches. Types outside the listed groups leave the button unchanged and add no
        // extra observer.
        int userType = ActionController.actionGetUserType(getContentResolver(), code1);
        
        // Types 1 and 2 hide the button and watch Tbl_Frnd.
        if (userType == 1 || userType == 2) {
            imageButton1.setVisibility(View.GONE);
            view.getContext().getContentResolver().registerContentObserver(new Tbl_Frnd().getUri(), false, obsHeader);      
        } else if (userType == 0 || userType == 11) {
            imageButton1.setVisibility(View.VISIBLE);
            imageButton1.setImageDrawable(sv.getDynamicIcon("dicon_add_friend"));
            imageButton1.setEnabled(true);
            imageButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundleInvite = new Bundle();
                    bundleInvite.putInt(DialogFragmentInvite.KEY_TYPE, DialogFragmentInvite.TYPE_INVITE_FRIEND);
                    bundleInvite.putInt(DialogFragmentInvite.KEY_PROFILEID, code1);

                    DialogFragmentInvite dialog = new DialogFragmentInvite();
                    dialog.setArguments(bundleInvite);
                    dialog.show(getSupportFragmentManager(), ActionBarController.TAG_DialogFragmentInvite);
                    // The listener is attached after show; a successful invite calls setHeaderAttr
                    // again to refresh the button.
                    OnDialogFragmentDismissListener listener = new OnDialogFragmentDismissListener() {
                        @Override
                        public void onSuccess(Bundle args) {
                            setHeaderAttr();
                        }

                        @Override
                        public void onCancel(Bundle args) {

                        }
                    };
                    dialog.setListener(listener);
                }
            });
            view.getContext().getContentResolver().registerContentObserver(new Tbl_Frnd().getUri(), false, obsHeader);
        } else if (userType == 5 || userType == 6 || userType == 8) {
            imageButton1.setVisibility(View.VISIBLE);
            imageButton1.setImageDrawable(sv.getDynamicIcon("dicon_friend_request_accept"));
            
            // Of types 5, 6 and 8, only 5 gets an enabled accept button; all three watch
            // Tbl_Frnd_Invitation.
            if (userType == 6 || userType == 8) {
                imageButton1.setEnabled(false);
            } else {
                imageButton1.setEnabled(true);
                imageButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CtrlView_Social.acceptFriendRequest(view.getContext(), code1);
                    }
                });
            }
            view.getContext().getContentResolver().registerContentObserver(new Tbl_Frnd_Invitation().getUri(), false, obsHeader);
        } else if (userType == 3 || userType == 4 
                || userType == 7 || userType == 9) {
            imageButton1.setVisibility(View.VISIBLE);
            imageButton1.setImageDrawable(sv.getDynamicIcon("dicon_friend_request_resend"));
            
            // Of types 3, 4, 7 and 9, only 3 gets an enabled resend button; all four watch
            // Tbl_Frnd_Request.
            if (userType == 4 || userType == 7 || userType == 9) {
                imageButton1.setEnabled(false);
            } else {
                imageButton1.setEnabled(true);
                imageButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CtrlView_Social.resendFriendRequest(view.getContext(), code1);
                    }
                });
            }
            view.getContext().getContentResolver().registerContentObserver(new Tbl_Frnd_Request().getUri(), false, obsHeader);
        } 
    }

    @Override
    protected void sendSticker(String stickerCode) {
        // Each send hook passes code1 and code2 to the matching CtrlView_Forum call.
        CtrlView_Forum.sendForumChatSticker(view.getContext(), code1, code2, stickerCode);
    }

    @Override
    protected void checkLoadMore() {
        String dateFrom = tglTertua;
        String dateTo = limit_date;
        // When every local row is already shown, it asks the server for history older than
        // limit_date and still grows the window. Otherwise it grows by 20, capped at limit_db. For
        // example, with limit_db 45 and limit_cur 40, it becomes 45; the next call equals
        // limit_db, so it fetches history and sets limit_cur to 65.
        if (limit_cur == limit_db) {
            CtrlView_Chat.getForumChatHistory(ChatRoom_Forum_Act.this, code1, dateTo);
            limit_cur = limit_cur + message_range;
        } else {
            limit_cur = limit_cur + message_range;
            if (limit_cur > limit_db) {
                limit_cur = limit_db;
            }
        }
    }
    
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the header or the thread line opens the thread view for code2.
        if (v.equals(headerInfo)||v.equals(status)) {
            ActionController.open_ForumThread(view.getContext(), code2, false, false);
        }
    }

    @Override
    protected void sendLocation(Location location) {
        CtrlView_Forum.sendForumChatLocation(view.getContext(), code1, code2, location);
    }

    @Override
    protected void sendFile(String localPath) {
        CtrlView_Forum.sendForumChatAttachment(view.getContext(), code1, code2, localPath);
    }

    @Override
    protected void sendPhoto(String localPath) {
        CtrlView_Forum.sendForumChatPhoto(view.getContext(), code1, code2, localPath, false);
    }

    @Override
    protected void sendSnapChat(int type, String text, String fileName, int duration, int exp) {
        CtrlView_Forum.sendSnapForum(view.getContext(), type, code1, code2, text, fileName, duration, exp);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // super runs first so the base menu items are still handled; this method always returns
        // false.
        super.onMenuItemClick(item);
        if (item.equals(menuSquash)) {
            CtrlView_Forum.sendForumChatBuzz(view.getContext(), code1, code2);
        } else if (item.equals(menuPasteText)) {
            editText.append(ActionController.actionPasteText(this));
        } else if (item.equals(menuProfil)) {
            ActionController.open_Trc_Timeline_Act(view.getContext(), code1);
        } else if (item.equals(menuThread)) {
            ActionController.open_ForumThread(ChatRoom_Forum_Act.this, code2, false, false);
        } else if (item.equals(menuForward)) {
            ((FrmChatAdapter) adapter).actionForwardMessage();
        } else if (item.equals(menuCopy)) {
            ((FrmChatAdapter) adapter).actionCopyText();
        } else if (item.equals(menuDeleteAll)) {
            dialogWarningDeleteAll();
        } else if (item.equals(menuBackup)) {
            // A backup of an empty list is refused with a toast instead of opening the dialog.
            if (adapter.getCount() == 0) {
                Toast.makeText(view.getContext(), R.string.toastBackupKosong, Toast.LENGTH_SHORT).show();
            } else {
                ActionController.dialog_ChatBackup(getSupportFragmentManager(), tipe, code1, code2);
            }
        } else if (item.equals(menuRestore)) {
            ActionController.open_Chat_View_Backup(view.getContext());
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Result of forwarding: each chosen profile gets the text as a single chat message,
            // but only when the adapter reports a text message, kind 8. The locals code1 and code2
            // shadow the room fields.
            if (requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_FORWARD_MSG) {
                int[] pId = data.getIntArrayExtra(Contact_Chooser_Act.GET_ID_SET);
                Bundle bundle = data.getBundleExtra(Contact_Chooser_Act.GET_BUNDLE_SET);
                int code1 = bundle.getInt(BUNDLE_I_CODE1);
                int code2 = bundle.getInt(BUNDLE_I_CODE2);
                String pesan = bundle.getString(BUNDLE_T_PESAN);

                if (((FrmChatAdapter) adapter).getJenis() == DatabaseConstraint.MSG_TYPE_PESAN_FRM) {
                    for (int a = 0; a < pId.length; a++) {
                        // Each chosen profile gets the bundled text as a single chat message, not
                        // a forum message.
                        CtrlView_Chat.sendSingleChatMessage(view.getContext(), pId[a], pesan);
                    }
                } 
            }
        }
    }
    
    @Override
    protected void checkExpiredWizper() {
        String EXPIRED = "expired";
        String MSG_ID = "_id";
        String MSG_STATUS = "MessageStatus";
        String MSG_TYPE = "MessageType";
        String DATE = "date";
        
        // Joins ForumChat with SnapFeatures on RefId for this room's type 100 rows where
        // UserSending is 1, limited to ChatType 2 and excluding message statuses 4 and 5.
        String sql = "SELECT " +
                "SnapFeatures.Expired AS " + EXPIRED + "," +
                "SnapFeatures.RefId AS " + MSG_ID + "," +
                "SnapFeatures.MessageStatus AS " + MSG_STATUS + "," +
                "SnapFeatures.MessageType AS " + MSG_TYPE + "," +
                "ForumChat.ForumChatMessageDate AS " + DATE + " FROM " +
                "ForumChat,SnapFeatures" + 
                " WHERE " +
                "ForumChat.PId=" + code1 +
                " AND ForumChat.ThreadId=" + code2 +
                " AND ForumChat.ForumChatMessageType=100" +
                " AND ForumChat.UserSending=1" +
                " AND ForumChat._id=SnapFeatures.RefId" +
                " AND SnapFeatures.ChatType=2" +
                " AND SnapFeatures.MessageStatus<>4" +
                " AND SnapFeatures.MessageStatus<>5";
                
        boolean hasExpiredChat = false;
        Cursor cursor = dba.rawQuery(sql);
        for (int a=0; a<cursor.getCount(); a++) {
            cursor.moveToPosition(a);
            // Reformats the stored date into the pattern that DateTime.isInRange is given.
            String tgl = DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(DATE)), "yyyy-MM-dd HH:mm:ss");
            
            // The range is Expired times 60; for example, Expired 5 gives a range of 300.
            if(DateTime.isInRange(tgl, cursor.getInt(cursor.getColumnIndex(EXPIRED))*60)){
                //belom expired
            } else {
                //expired
                hasExpiredChat = true;
                // Status 5 also drops this row from the query on later checks, because that status
                // is excluded above.
                CtrlView_Chat.updateMessageStatus(this, "SendForumMessage", cursor.getInt(cursor.getColumnIndex(MSG_ID)), 5);
            }
        }
        cursor.close();
        
        if (hasExpiredChat) {
            // The adapter is refreshed once after the loop, and only if some message expired.
            adapter.notifyDataSetChanged();
        }
    }
}

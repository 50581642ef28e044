/*
 * Defines the integer and string codes that the app's database code and screens store and compare:
 * message types and statuses, table ids, app entries, group roles, notification kinds, download
 * and theme states, and settings keys. Several code sets appear twice, once as a nested class
 * (MSG_STATUS, MSG_TYPE, OB_STATUS, OB_SENDING_TYPE) and once as flat MSG_STATUS_*, MSG_TYPE_* and
 * OB_* fields with the same values, and each copy is written out on its own. Most members are
 * compile-time constants, which javac copies into every class that reads them, so a changed value
 * only takes effect after those classes are recompiled. The AppObject fields, the arrays and the
 * APP_SUB_* values are built when the class is first initialized, in the order they appear.
 */
package com.vallarel.sirklet.database;

import com.vallarel.sirklet.type.AppObject;

public class DatabaseConstraint {

    /**
     * Holds the same two values as SIRKLET_PIN_PUUBA and SIRKLET_PIN_HELPDESK, each quoted,
     * separated by a comma and wrapped in parentheses. It is a separate literal and is not built
     * from those two fields, so changing either field means editing this string as well.
     */
    public static final String SIRKLET_PIN = "(\"5112PUU134\",\"HELPDESK01\")";
    public static final String SIRKLET_PIN_PUUBA = "5112PUU134";
    public static final String SIRKLET_PIN_HELPDESK = "HELPDESK01";

    // Batas Maximal Kolom Phonebook
    public static final int PHONEBOOK_SIZE = 20;

    // App Payment Type
    public static final int APP_PAYMENT_TYPE_WIZPER = 1;

    /**
     * INVALID is 0, so an int field that was never set, and so holds Java's default of 0, reads as
     * INVALID.
     */
    public static class APP_PAYMENT_STATUS {

        public static final int INVALID = 0;

        public static final int VALID = 1;

    }

    /**
     * Has the same ten values as the flat MSG_STATUS_* fields further down, written out
     * separately. The numbers do not follow delivery order (SENT is 3, RECEIVED 2, READ 1), so
     * ordering tests such as status > READ do not mean "further along". The negative codes are the
     * states the comments below place before or outside server delivery.
     */
    public static class MSG_STATUS{

        // Status pada saat pesan sedang mengirim
        public static final int SENDING = -2;

        // Status pada saat pesan gagal terkirim
        public static final int FAILED_LOCAL = -1;

        // Status pada saat pesan sudah terkirim ke server
        public static final int SENT = 3;

        // Status pada saat pesan sudah dibaca
        public static final int READ = 1;

        // Status pada saat pesan telah diterima
        public static final int RECEIVED = 2;

        // Status pada saat objek attachment sedang diunduh
        public static final int DOWNLOADING = -4;

        // Status pada saat envelope snap kosong
        public static final int EMPTY = -3;

        // Status pada saat envelope snap berhasil dibuka
        public static final int OPENED_SNAP = 4;

        // Status pada saat envelope snap sudah expired
        public static final int EXPIRED_SNAP = 5;

        // Status pada saat envelope snap gagal dikirim ke server
        public static final int FAILED_SERVER_SNAP = 6;
    }

    /**
     * Mirrors OB_STATUS_MESSAGE_NONE and OB_STATUS_MESSAGE_SENDING (0 and 1) further down.
     */
    public static class OB_STATUS {

        // Pesan sedang dalam keadaan tidak mengirim apa apa
        public static final int OB_STATUS_MESSAGE_NONE = 0;

        // Pesan sedang dalam keadaan mengirim
        public static final int OB_STATUS_MESSAGE_SENDING = 1;
    }

    /**
     * Covers codes 0 to 8 only. The flat MSG_TYPE_* fields repeat these and add the forum, snap,
     * share and draft codes.
     */
    public static class MSG_TYPE{

        // Pesan pertama kali user masuk ke dalam chat
        public static final int LABEL_PESAN = 1;

        // Pesan yang hanya berupa text
        public static final int PESAN = 0;

        // Pesan yang memiliki attachment atau lampiran dapat berupa file dan image
        public static final int ATTACHMENT = 2;

        // Pesan yang hanya berupa gambar atau image
        public static final int FOTO = 3;

        // Broadcast menggunakan text
        public static final int BROADCAST_TEXT = 4;

        // Message pesan lokasi
        public static final int LOCATION = 5;

        public static final int BUZZ = 6;

        public static final int STICKER = 7;

        /**
         * 8 is also the value of MSG_TYPE_PESAN_FRM. A stored 8 therefore cannot be told apart
         * from it without knowing whether it came from a chat or a forum record, and 8 appears
         * only in CHAT_FORUM_TYPE_ARRAY.
         */
        public static final int LIKE_GROUP = 8;
    }

    /**
     * Runs from 1 to 4 with no 0, so an unset int of 0 matches no repost type.
     */
    public static class REPOST_TYPE{
        public static final int TYPE_ANNOUNCEMENT = 1;
        public static final int TYPE_REPORT = 2;
        public static final int TYPE_REVIEW = 3;
        public static final int TYPE_CLOSED_CASE = 4;
    }

    /**
     * Mirrors the flat OB_SENDING_TYPE_* fields, 1 to 6, value for value.
     */
    public static class OB_SENDING_TYPE{
        // type untuk pesan berupa text
        public static final int TEXT = 1;

        // type untuk pesan berupa attachment
        public static final int FILE = 2;

        // type untuk pesan berupa download attachment
        public static final int DOWNLOAD_FILE = 3;

        // type untuk pesan berupa download image full
        public static final int DOWNLOAD_IMAGE_FULL = 4;

        public static final int DOWNLOAD_BIG_THUMBNAIL = 5;

        public static final int DOWNLOAD_SMALL_THUMBNAIL = 6;
    }

    /**
     * The ids are numbered in alphabetical order of the table names. They run from 1 to 44 with 27
     * unused, giving 43 ids in all.
     */
    public static final int ID_TABLE_ALERT = 1;
    public static final int ID_TABLE_ALLXMMEMBERSEARCH = 2;
    public static final int ID_TABLE_BROADCASTIN = 3;
    public static final int ID_TABLE_BROADCASTOUT = 4;
    public static final int ID_TABLE_BROADCASTOUTDETAIL = 5;
    public static final int ID_TABLE_CONFERENCECHAT = 6;
    public static final int ID_TABLE_CONFERENCECHATDETAIL = 7;
    public static final int ID_TABLE_CONFERENCECHATMEMBER = 8;
    public static final int ID_TABLE_CONTACTGROUP = 9;
    public static final int ID_TABLE_CONTACTGROUPDETAIL = 10;
    public static final int ID_TABLE_FAVORITETHREAD = 11;
    public static final int ID_TABLE_FORUM = 12;
    public static final int ID_TABLE_FORUMCHAT = 13;
    public static final int ID_TABLE_FRIENDINVITATION = 14;
    public static final int ID_TABLE_FRIENDLIST = 15;
    public static final int ID_TABLE_FRIENDREQUEST = 16;
    public static final int ID_TABLE_GROUPLIST = 17;
    public static final int ID_TABLE_GROUPMEMBERINVITATION = 18;
    public static final int ID_TABLE_GROUPMEMBERLIST = 19;
    public static final int ID_TABLE_GROUPMEMBERREQUEST = 20;
    public static final int ID_TABLE_GROUPPICTURECOMMENT = 21;
    public static final int ID_TABLE_GROUPPICTURELIST = 22;
    public static final int ID_TABLE_GROUPTOPICCONTENT = 23;
    public static final int ID_TABLE_GROUPTOPICLIST = 24;
    public static final int ID_TABLE_HOTTHREAD = 25;
    public static final int ID_TABLE_MUTUALFRIEND = 26;
    /**
     * The number jumps from 26 to 28 here, and no table uses 27.
     */
    public static final int ID_TABLE_OWNTHREAD = 28;
    public static final int ID_TABLE_RECENTUPDATE = 29;
    public static final int ID_TABLE_SINGLECHAT = 30;
    public static final int ID_TABLE_SUBFORUM = 31;
    public static final int ID_TABLE_SUGGESTION = 32;
    public static final int ID_TABLE_SUGGESTIONDETAIL = 33;
    public static final int ID_TABLE_SUGGESTIONTYPE = 34;
    public static final int ID_TABLE_THREAD = 35;
    public static final int ID_TABLE_THREADCOMMENTAR = 36;
    public static final int ID_TABLE_THREADCOMMENTARREPORT = 37;
    public static final int ID_TABLE_THREADREPORT = 38;
    public static final int ID_TABLE_THREADSEARCHVALUE = 39;
    public static final int ID_TABLE_THREADSEARCHVALUEDETAIL = 40;
    public static final int ID_TABLE_USERDATA = 41;
    public static final int ID_TABLE_USERPROFILE = 42;
    public static final int ID_TABLE_USERPROFILETMP = 43;
    public static final int ID_TABLE_USERRATE = 44;

    /**
     * Each entry passes a distinct id from 1 to 15 and an int array whose meaning AppObject
     * defines. Several entries pass an empty array rather than null.
     */
    public static final AppObject APP_PROFIL = new AppObject(1, new int[]{20, 21, 1});
    public static final AppObject APP_WALLFRAME = new AppObject(2, new int[]{});
    public static final AppObject APP_DAFTAR_TEMAN = new AppObject(3, new int[]{6, 7, 14, 22});
    public static final AppObject APP_CHAT = new AppObject(4, new int[]{3,4,15,5,18,2});
    public static final AppObject APP_GRUP = new AppObject(5, new int[]{8, 9, 10, 11, 12});
    public static final AppObject APP_FORUM = new AppObject(6, new int[]{});
    public static final AppObject APP_FAVORIT = new AppObject(7, new int[]{13});
    public static final AppObject APP_TOPIK_SAYA = new AppObject(8, new int[]{});
    public static final AppObject APP_MARKET = new AppObject(9, new int[]{16});
    public static final AppObject APP_GREETING_CARD = new AppObject(10, new int[]{});
    public static final AppObject APP_DIAMOND = new AppObject(11, new int[]{});
    public static final AppObject APP_SETTING = new AppObject(12, new int[]{});
    public static final AppObject APP_HELPDESK = new AppObject(13, new int[]{});
    public static final AppObject APP_SK_WARGA = new AppObject(14, new int[]{});
    public static final AppObject APP_SK_LURAH = new AppObject(15, new int[]{});

    /**
     * Lists 10 of the 15 app objects, and not in id order (chat, id 4, comes before the friends
     * list, id 3). WALLFRAME, GREETING_CARD, DIAMOND, SK_WARGA and SK_LURAH are left out, so any
     * loop over this array never reaches them.
     */
    public static final AppObject[] AllAppObject = new AppObject[]{
            APP_PROFIL,
            APP_CHAT,
            APP_DAFTAR_TEMAN,
            APP_GRUP,
            APP_FORUM,
            APP_FAVORIT,
            APP_TOPIK_SAYA,
            APP_HELPDESK,
            APP_MARKET,
            APP_SETTING
    };

    /**
     * Sub-section codes are the app's getAppId() times 100 plus a sub index, so the hundreds carry
     * the app. These initializers call a method and run at class initialization, after the
     * AppObject fields above, because they follow them in the text. Naming APP_PROFIL before its
     * declaration would be a compile error.
     */
    public static final int APP_SUB_RU_FRIEND = APP_PROFIL.getAppId()*100+1;

    public static final int APP_SUB_RU_FOLLOWING = APP_PROFIL.getAppId()*100+2;

    /**
     * For example, if getAppId() for APP_CHAT returns 4, the chat sub codes are 401 to 404:
     * single, conference, forum and stranger.
     */
    public static final int APP_SUB_CHAT_SINGLE = APP_CHAT.getAppId()*100+1;

    public static final int APP_SUB_CHAT_CONFERENCE = APP_CHAT.getAppId()*100+2;

    public static final int APP_SUB_CHAT_FORUM = APP_CHAT.getAppId()*100+3;

    public static final int APP_SUB_CHAT_STRANGER = APP_CHAT.getAppId()*100+4;

    /**
     * Follows the same rule of app id times 100 plus 1, for the group app.
     */
    public static final int APP_SUB_GROUP_GRP = APP_GRUP.getAppId()*100+1;

    /**
     * A placeholder birth date as a year-month-day string. Code that compares against it has to
     * match this exact text.
     */
    public static final String DEFAULT_BIRTH_DATE = "1900-01-01";

    public static final String PUUBA_NAME = "puu ba";

    public static final int PUUBA_ID = 2;

    ///////////////////////////
    //==== Constant Data ====
    ///////////////////////////

    public static final int[] CHAT_TYPE_ARRAY = {
            MSG_TYPE.PESAN,
            MSG_TYPE.LABEL_PESAN,
            MSG_TYPE.ATTACHMENT,
            MSG_TYPE.FOTO,
            MSG_TYPE.BROADCAST_TEXT,
            MSG_TYPE.LOCATION,
            MSG_TYPE.BUZZ,
            MSG_TYPE.STICKER,
            DatabaseConstraint.MSG_TYPE_SNAP,
            DatabaseConstraint.MSG_TYPE_BROADCAST_STICKER
    };

    /**
     * Every element is named with the DatabaseConstraint prefix because all of them are declared
     * further down. A simple name would be an illegal forward reference in a static initializer.
     * Because they are compile-time constants, the array gets 8, 10, 11, 13, 14, 15 and 108 rather
     * than zeros. The same holds for the two snap and broadcast-sticker codes in CHAT_TYPE_ARRAY
     * above (100 and 9). The two arrays share no value.
     */
    public static final int[] CHAT_FORUM_TYPE_ARRAY = {
            DatabaseConstraint.MSG_TYPE_PESAN_FRM,
            DatabaseConstraint.MSG_TYPE_ATTACHMENT_FRM,
            DatabaseConstraint.MSG_TYPE_FOTO_FRM,
            DatabaseConstraint.MSG_TYPE_LOCATION_FRM,
            DatabaseConstraint.MSG_TYPE_BUZZ_FRM,
            DatabaseConstraint.MSG_TYPE_STICKER_FRM,
            DatabaseConstraint.MSG_TYPE_SNAP_FRM
    };

    /**
     * Unlike its neighbours this field is not final, so any code can reassign it while the app
     * runs, and later reads see the new value.
     */
    public static int FORUM_ID_FJB = 62;

    ////////////////////////////
//==== Type Constraint ====
    ////////////////////////////

    public static final int COMMENT_LIKE = 1;
    public static final int COMMENT_UNLIKE = 2;
    /**
     * Each _SENDING code is two above its settled counterpart: like 1 becomes 3, unlike 2 becomes
     * 4.
     */
    public static final int COMMENT_LIKE_SENDING = 3;
    public static final int COMMENT_UNLIKE_SENDING = 4;

    /**
     * Here 0 means active, while USER_ACTIVE below uses 1 for active. The two encodings are
     * opposite, so their values must not be mixed.
     */
    public static final int ACCOUNT_AKTIF = 0;
    public static final int ACCOUNT_TIDAK_AKTIF = 1;
    public static final int ACCOUNT_SALAH = 2;

    public static final int USER_ACTIVE = 1;
    public static final int USER_NOT_ACTIVE = 0;

    ////////////////////////////
    //==== Type Constraint ====
    ////////////////////////////

    public static final int THREAD_NOT_LOCKED = 0;
    /**
     * Each thread flag pair uses 0 for no and 1 for yes, so an unset int reads as not locked, not
     * sticky, not favourite and unrated.
     */
    public static final int THREAD_IS_LOCKED = 1;
    public static final int THREAD_NOT_STICKY = 0;
    public static final int THREAD_IS_STICKY = 1;
    public static final int THREAD_NOT_FAV = 0;
    public static final int THREAD_IS_FAV = 1;
    public static final int THREAD_UNRATE = 0;
    public static final int THREAD_RATE = 1;

    /**
     * STATUS_* and FLAG_* share one encoding: 1 means read and 0 unread.
     */
    public static final int STATUS_READ = 1;
    public static final int STATUS_UNREAD = 0;

    public static final int FLAG_READ = 1;
    public static final int FLAG_UNREAD = 0;

    public static final int POST_SOCIAL_NO = 0;
    public static final int POST_SOCIAL_POSTED = 1;


    /**
     * -1 lies outside the range of valid ids and counts, which are zero or more.
     */
    public static final int DATA_EMPTY = -1;

    ////////////////////
    //==== Follow ====
    ////////////////////

    public static final int FLW_RULE_FOLLOWER = 1;
    /**
     * These follow codes use 1 and 2 rather than 0 and 1. In each pair the follow or block state
     * is 2 and its opposite is 1, so a value of 0 matches neither.
     */
    public static final int FLW_RULE_FOLLOWING = 2;

    public static final int FLW_IS_FOLLOW = 2;
    public static final int FLW_IS_NOT_FOLLOWING = 1;
    public static final int FLW_IS_NOT_BLOCK = 1;
    public static final int FLW_IS_BLOCK = 2;


    ////////////////////
    //==== Forum ====
    ////////////////////

    public static final int FORUM_USER_UNBLOCKED = 0;
    /**
     * 0 means unblocked, so the int default is the unblocked state.
     */
    public static final int FORUM_USER_BLOCKED = 1;

    ////////////////////////////////////
    //==== Favorit Notification Tab ====
    ////////////////////////////////////

    public static final int FAV_THREAD_NOT_READ = 0;
    /**
     * 0 is unread and 1 is read, the same encoding as STATUS_UNREAD and STATUS_READ.
     */
    public static final int FAV_THREAD_IS_READ = 1;

    ////////////////////////////////////
    //==== Bottom Nav Hot Thread Tab ====
    ////////////////////////////////////

    // Hot Thread Topik Pilihan
    public static final int HOTTHREAD_TOPIK_PILIHAN = 1;

    // Hot Thread Rate Terbanyak
    public static final int HOTTHREAD_RATE_TERBANYAK = 2;

    // Hot Thread Thread Terbaru
    public static final int HOTTHREAD_THREAD_TERBARU = 3;

    // Hot Thread Dilihat Terbanyak
    public static final int HOTTHREAD_DILIHAT_TERBANYAK = 4;

    // Hot Thread Dikomentari Terbanyak
    public static final int HOTTHREAD_DIKOMENTARI_TERBANYAK = 5;

    ////////////////////
    //==== Group ====
    ////////////////////

    public static final int POS_NONE = 1;
    /**
     * Role codes are not ordered by rank: NONE is 1 but MEMBER is 0. Only MODERATOR (2) and OWNER
     * (3) rise in order, so compare roles for equality.
     */
    public static final int POS_MEMBER = 0;
    public static final int POS_MODERATOR = 2;
    public static final int POS_OWNER = 3;

    /**
     * Membership states run from 0 to 4 with no meaning in their order. PENDING_LOCAL (4) sits
     * above REGISTERED (1).
     */
    public static final int MEMBER_OUT = 2;
    public static final int MEMBER_REGISTERED = 1;
    public static final int MEMBER_PENDING_REQUEST = 0;
    public static final int MEMBER_REINVITED = 3;
    public static final int MEMBER_PENDING_LOCAL = 4;

    /**
     * NONE is 3 and there is no 0, so an unset int matches no request status.
     */
    public static final int REQUEST_STATUS_NONE = 3;
    public static final int REQUEST_STATUS_ACCEPT = 1;
    public static final int REQUEST_STATUS_REJECT = 2;

    /////////////
    //==== USER DATA ====
    /////////////

    public static final int GENDER_LAKI_LAKI = 0;
    public static final int GENDER_PEREMPUAN = 1;
    /**
     * -1 marks an unknown gender and is kept apart from the two real values, 0 and 1.
     */
    public static final int GENDER_UNSPECIFIED = -1;

    /**
     * 0 is offline, so a user whose status was never set reads as offline.
     */
    public static final int AV_STATUS_OFFLINE = 0;
    public static final int AV_STATUS_ONLINE = 1;
    public static final int AV_STATUS_BUSY = 2;

    /**
     * Gives the direction of sending between the owner and a friend, 1 one way and 2 the other.
     */
    public static final int USEND_TEMAN_KE_PEMILIK = 1;
    public static final int USEND_PEMILIK_KE_TEMAN = 2;


    /**
     * Uses -1 for unspecified, like GENDER_UNSPECIFIED. The real statuses are 0 to 3.
     */
    public static final int REL_STATUS_SINGLE = 0;
    public static final int REL_STATUS_IN_RELATIONSHIP = 1;
    public static final int REL_STATUS_IN_OPEN_RELATIONSHIP = 2;
    public static final int REL_STATUS_MARRIED = 3;
    public static final int REL_STATUS_UNSPECIFIED = -1;

    /////////////
    //==== RECENT UPDATE ====
    /////////////

    public static final int VIS_TAMPILKAN_KE_TEMAN_DAN_FOLLOWER = 1;
    public static final int VIS_TAMPILKAN_KE_TEMAN = 2;
    public static final int VIS_TAMPILKAN_KE_SEMUA = 3;
    /**
     * 0 hides the item. The visible choices are 1 to 3, so an unset int means hidden.
     */
    public static final int VIS_SEMBUNYIKAN = 0;

    /**
     * 1 is verified and 0 not verified.
     */
    public static final int VER_STATUS_VERIFIKASI = 1;
    public static final int VER_STATUS_TIDAK_VERIFIKASI = 0;


    /////////////
    //==== SuggestionDetail ====
    /////////////

    public static final int SENDER_USER_DISARANKAN = 0;
    /**
     * Gives which side of a suggestion a user is on: 0 for the suggested user, 1 for the user
     * making the suggestion.
     */
    public static final int SENDER_USER_MENYARANKAN_DITUJU = 1;

    /**
     * Download states run from 0 to 4. NOTYET (0) and DEFAULT (1) are separate codes even though
     * both come before any download.
     */
    public static final int DOWNLOAD_STATE_NOTYET = 0;
    public static final int DOWNLOAD_STATE_DEFAULT = 1;
    public static final int DOWNLOAD_STATE_DOWNLOADED = 2;
    public static final int DOWNLOAD_STATE_DOWNLOADING = 3;
    public static final int DOWNLOAD_STATE_REMOVING = 4;

    /**
     * 0 marks the sending side and 1 the receiving side.
     */
    public static final int SENDTO_MENGIRIM = 0;
    public static final int SENDTO_DIKIRIM = 1;

    /**
     * Gives the kind of chat a snap belongs to: single, forum, conference or group, 1 to 4, with
     * no 0.
     */
    public static final int SNAP_CHAT_TYPE_SINGLE = 1;
    public static final int SNAP_CHAT_TYPE_FORUM = 2;
    public static final int SNAP_CHAT_TYPE_CONF = 3;
    public static final int SNAP_CHAT_TYPE_GROUP = 4;

    //////////////////////
    //==== Broadcast ====
    //////////////////////

    // Pesan yang dapat berupa text pesan dan label pesan
    public static final int BROADCAST_TYPE_PESAN = 1;

    // Pesan yang berupa sticker
    public static final int BROADCAST_TYPE_STICKER = 2;

    /**
     * 0 means not failed, so a broadcast with an unset int reads as not failed.
     */
    public static final int BROADCAST_FAILED_STATUS_NOT_FAILED = 0;

    public static final int BROADCAST_FAILED_STATUS_FAILED = 1;


    /**
     * The exact text of these strings is matched wherever they are used as keys, so a change to a
     * literal stops lookups under the old text.
     */
    public static final String SHAREDPREF_THEME = "THEME";

    public static final String SHAREDPREF_WALLPAPER_KEY = "wallpaper_serverID";

    public static final String SHAREDPREF_WALLPAPER_TEMP_NAME = "wallpaper_tempName";

    /**
     * Named as a value for the wallpaper entry rather than as a key of its own.
     */
    public static final String SHAREDPREF_WALLPAPER_VALUE_CUSTOM = "custom";

    ///////////////////
    //==== Emo  ====
    ///////////////////

    public static final String BANNER_SUFFIX = "_banner";
    /**
     * BANNER_SUFFIX equals THEME_BANNER ("_banner"), but PREVIEW_SUFFIX ("_pre") differs from
     * THEME_PREVIEW ("_preview"). The two preview suffixes cannot be swapped.
     */
    public static final String PREVIEW_SUFFIX = "_pre";

    /**
     * Condition codes: new is 1, used is 2 and refurbished is 3. BEKAS is declared first but is
     * not the lowest value.
     */
    public static final int FJB_KONDISI_BEKAS = 2;
    public static final int FJB_KONDISI_BARU = 1;
    public static final int FJB_KONDISI_REFURBISH = 3;
    public static final int FJB_FORMAT_JUAL = 1;
    public static final int FJB_FORMAT_BELI_CARI = 2;

    /**
     * Sold is 0 and not sold is 1, so an unset int reads as sold.
     */
    public static final int FJB_STATUS_TERJUAL = 0;

    public static final int FJB_STATUS_BELUM_TERJUAL = 1;

    /**
     * Two separate codes, 1 and 2, for the sticker and theme cases.
     */
    public static final int DIAMOND_COST_MARKET_STICKER = 1;
    public static final int DIAMOND_COST_MARKET_THEME = 2;


    //////////////////////////
    //==== Market  ===
    //////////////////////////
    public static final int MARKET_ITEM_PERIOD = 15;

    /**
     * A far-future timestamp string in year-month-day hour:minute:second form that stands for "no
     * expiry". Any comparison with it must use this exact text and format.
     */
    public static final String NO_EXPIRED_DATE = "2050-12-31 00:00:00";

    ///////////////
    //==== FronTalk ====
    ///////////////

    public static final int RU_TYPE_PROFILE = 1;

    /**
     * RU_TYPE codes run from 1 to 7 but are not declared in numeric order: PHOTO is 5 and appears
     * before STATUS (3).
     */
    public static final int RU_TYPE_PHOTO_PROFILE = 2;

    public static final int RU_TYPE_PHOTO = 5;

    public static final int RU_TYPE_STATUS = 3;

    public static final int RU_TYPE_STICKER = 4;

    public static final int RU_TYPE_POST_TO_GALLERY = 6;

    public static final int RU_TYPE_SHARE = 7;

    public static final int POST_FROM_ALBUM = 1;

    public static final int POST_FROM_WF = 2;

    /**
     * Layout codes run from 0 to 5 and do not match the RU_TYPE numbers (PHOTO is type 5 but
     * layout 3), so a type must be mapped to a layout and not used as one.
     */
    public static final int LAYOUT_RU_TEXT_STICKER = 0;

    public static final int LAYOUT_RU_PROFILE = 1;

    public static final int LAYOUT_RU_PHOTO_PROFILE = 2;

    public static final int LAYOUT_RU_PHOTO = 3;

    public static final int LAYOUT_RU_GALLERY = 4;

    public static final int LAYOUT_RU_SHARE = 5;

    /**
     * 6 is one past the highest layout code, which is the count of codes 0 to 5. Adding a layout
     * means raising it.
     */
    public static final int LAYOUT_RU_TYPE = 6;


    ///////////////
    //==== CHAT POSITION ====
    ///////////////

    public static final int LAYOUT_CHAT_ATTACHMENT_MY = 0;

    /**
     * Each OTHERS code is its MY code plus 1. LABEL at 2 breaks the even and odd pattern, so
     * parity does not show which side a layout is for.
     */
    public static final int LAYOUT_CHAT_ATTACHMENT_OTHERS = 1;

    public static final int LAYOUT_CHAT_LABEL = 2;

    public static final int LAYOUT_CHAT_LOCATION_MY = 3;

    public static final int LAYOUT_CHAT_LOCATION_OTHERS = 4;

    public static final int LAYOUT_CHAT_PHOTO_MY = 5;

    public static final int LAYOUT_CHAT_PHOTO_OTHERS = 6;

    public static final int LAYOUT_CHAT_TEXT_MY = 7;

    public static final int LAYOUT_CHAT_TEXT_OTHERS = 8;

    public static final int LAYOUT_CHAT_SNAP_MY = 9;

    public static final int LAYOUT_CHAT_SNAP_OTHERS = 10;

    public static final int LAYOUT_CHAT_SHARE_MY = 11;

    public static final int LAYOUT_CHAT_SHARE_OTHERS = 12;

    public static final int LAYOUT_CHAT_BROADCAST_MY = 13;

    public static final int LAYOUT_CHAT_BROADCAST_OTHERS = 14;

    /**
     * 15 is one past LAYOUT_CHAT_BROADCAST_OTHERS (14), which is the count of codes 0 to 14. It
     * has to grow with any new chat layout.
     */
    public static final int LAYOUT_CHAT_TYPE = 15;

    /**
     * SHOW is 1 and HIDE is 2, and there is no 0.
     */
    public static final int CHAT_SHOW = 1;

    public static final int CHAT_HIDE = 2;



    ////////////////////////////
    //==== MESSAGE TYPE ====
    ////////////////////////////

    public static final int MSG_TYPE_PESAN = 0;

    /**
     * Values 0 to 8 repeat the nested MSG_TYPE class one for one. The later fields add the forum,
     * snap, share and draft codes.
     */
    public static final int MSG_TYPE_LABEL_PESAN = 1;

    public static final int MSG_TYPE_ATTACHMENT = 2;

    public static final int MSG_TYPE_FOTO = 3;

    public static final int MSG_TYPE_BROADCAST_TEXT = 4;

    public static final int MSG_TYPE_LOCATION = 5;

    public static final int MSG_TYPE_BUZZ = 6;

    public static final int MSG_TYPE_STICKER = 7;

    public static final int MSG_TYPE_LIKE_GROUP = 8;

    /**
     * Each forum code is its chat code plus 8: PESAN 0 becomes 8, ATTACHMENT 2 becomes 10, FOTO 3
     * becomes 11, LOCATION 5 becomes 13, BUZZ 6 becomes 14, STICKER 7 becomes 15 and SNAP 100
     * becomes 108. Broadcast text (4) and label (1) have no forum code; 12 is unused and 9 is
     * BROADCAST_STICKER.
     */
    public static final int MSG_TYPE_PESAN_FRM = 8;

    public static final int MSG_TYPE_FOTO_FRM = 11;

    public static final int MSG_TYPE_ATTACHMENT_FRM = 10;

    public static final int MSG_TYPE_BUZZ_FRM = 14;

    public static final int MSG_TYPE_LOCATION_FRM = 13;

    public static final int MSG_TYPE_STICKER_FRM = 15;

    /**
     * 108 is MSG_TYPE_SNAP (100) plus the forum offset of 8.
     */
    public static final int MSG_TYPE_SNAP_FRM = 108;

    /**
     * SUCCESS (10) and FAILED (11) have the same values as MSG_TYPE_ATTACHMENT_FRM and
     * MSG_TYPE_FOTO_FRM, so a stored 10 or 11 can only be read correctly together with its
     * context.
     */
    public static final int MSG_TYPE_ATTACHMENT_SUCCESS = 10;

    public static final int MSG_TYPE_ATTACHMENT_FAILED = 11;

    /**
     * 9 falls between the chat codes (0 to 7) and the forum codes (from 8 up) and appears in
     * CHAT_TYPE_ARRAY.
     */
    public static final int MSG_TYPE_BROADCAST_STICKER = 9;

    public static final int MSG_TYPE_SNAP = 100;

    public static final int MSG_TYPE_SHARE = 101;

    /**
     * The draft codes 97 to 99 sit just below SNAP (100) and appear in neither type array.
     */
    public static final int MSG_TYPE_DRAFT = 97;

    public static final int MSG_TYPE_DRAFT_SINGLECHAT = 98;

    public static final int MSG_TYPE_DRAFT_FORUMCHAT = 99;


    ////////////////////////////
    //==== MESSAGE STATUS ====
    ////////////////////////////

    public static final int MSG_STATUS_SENDING = -2;

    /**
     * Equals the nested MSG_STATUS values one for one. Edit both copies together.
     */
    public static final int MSG_STATUS_FAILED_LOCAL = -1;

    public static final int MSG_STATUS_SENT = 3;

    public static final int MSG_STATUS_READ = 1;

    public static final int MSG_STATUS_RECEIVED = 2;

    public static final int MSG_STATUS_DOWNLOADING = -4;

    public static final int MSG_STATUS_EMPTY = -3;

    public static final int MSG_STATUS_OPENED_SNAP = 4;

    public static final int MSG_STATUS_EXPIRED_SNAP = 5;

    public static final int MSG_STATUS_FAILED_SERVER_SNAP = 6;


    ///////////////
    //==== POSTING PICTURE ====
    ///////////////

    public static final int PENDING_NOT_AVAILABLE = 1;

    public static final int PENDING_AVAILABLE = 2;

    public static final int PENDING_NOTIFIED = 3;



    ///////////////
    //==== PHONEBOOK ===
    ///////////////

    public static final int PHONEBOOK_IS_CHECKING = -1;

    public static final int PHONEBOOK_IS_DELETE = 0;

    public static final int PHONEBOOK_IS_EXIST = 1;



    ///////////////////
    //==== Direct Share ===
    ///////////////////


    public static final int OB_SENDING_STATUS_SENDING = 0;

    /**
     * Unlike MSG_STATUS, here RECEIVED is 3 and SENT is 4. Values from the two sets cannot be used
     * in place of each other.
     */
    public static final int OB_SENDING_STATUS_PENDING = 1;

    public static final int OB_SENDING_STATUS_FAILED = 2;

    public static final int OB_SENDING_STATUS_RECEIVED = 3;

    public static final int OB_SENDING_STATUS_SENT = 4;

    /**
     * Same values as the nested OB_SENDING_TYPE class, 1 to 6.
     */
    public static final int OB_SENDING_TYPE_TEXT = 1;

    public static final int OB_SENDING_TYPE_FILE = 2;

    public static final int OB_SENDING_TYPE_DOWNLOAD_FILE = 3;

    public static final int OB_SENDING_TYPE_DOWNLOAD_IMAGE_FULL = 4;

    public static final int OB_SENDING_TYPE_DOWNLOAD_BIG_THUMBNAIL = 5;

    public static final int OB_SENDING_TYPE_DOWNLOAD_SMALL_THUMBNAIL = 6;

    /**
     * Same values as the nested OB_STATUS class.
     */
    public static final int OB_STATUS_MESSAGE_NONE = 0;

    public static final int OB_STATUS_MESSAGE_SENDING = 1;


    /////////////
    //==== GPS TYPE ====
    /////////////

    public static final String GPS_SHORT = "short";
    /**
     * GPS levels are kept as strings, so comparisons must match these exact texts, including the
     * case of "notAvailable".
     */
    public static final String GPS_MEDIUM = "medium";
    public static final String GPS_LONG = "long";
    public static final String GPS_NOT_AVAILABLE = "notAvailable";


    //////////////////////
    //==== JENIS ===
    //////////////////////

    public static final int JENIS_BERGABUNG = 0;

    /**
     * MENINGGALKAN and BIRTHDAY both use 1, and BERGABUNG shares 0 with JENIS_STATUS_COMMENT, so
     * these codes only differ by the context they are read in.
     */
    public static final int JENIS_MENINGGALKAN = 1;

    public static final int JENIS_BIRTHDAY = 1;

    public static final int JENIS_BROADCAST = 2;

    public static final int JENIS_CONFCHAT = 4;

    public static final int JENIS_FAVTHREAD = 13;

    public static final int JENIS_ADDCONFERENCE = 15;

    public static final int JENIS_FOLLOW = 17;

    /**
     * Shares 0 with JENIS_BERGABUNG. Apart from the two shared values, the plain JENIS codes cover
     * 0 to 24 without gaps.
     */
    public static final int JENIS_STATUS_COMMENT = 0;

    public static final int JENIS_STATUS_LIKE = 19;

    public static final int JENIS_GALLERY_COMMENT = 20;

    public static final int JENIS_GALLERY_LIKE = 21;

    public static final int JENIS_FRIENDSUGGEST = 14;

    public static final int JENIS_SINGLECHAT = 3;

    public static final int JENIS_FRIENDREQ_IN = 6;

    public static final int JENIS_FRIENDREQ_ACCEPTED = 7;

    public static final int JENIS_GROUPREQ_OWNER = 8;

    public static final int JENIS_GROUPREQ_MOD = 9;

    public static final int JENIS_GROUPREQ_MEMBER = 10;

    public static final int JENIS_GROUP_TOPIC = 11;

    public static final int JENIS_FORUMCHAT = 5;

    public static final int JENIS_MARKET = 16;

    public static final int JENIS_GROUP_PICTURE = 12;

    public static final int JENIS_PHONEBOOK_SUGGEST = 22;

    public static final int JENIS_STRANGER_CHAT = 18;

    public static final int JENIS_VERIFY_PROFILE = 23;

    public static final int JENIS_NOT_VERIFY_PROFILE = 24;

    /**
     * The X_ codes, 101 to 110, sit above 100, apart from the plain 0 to 24 codes, so the two
     * ranges never overlap.
     */
    public static final int JENIS_X_FORUM_RATE = 101;

    public static final int JENIS_X_FORUM_SAVECOMMENT = 102;

    public static final int JENIS_X_GALLERY_ADDCOMMENT = 103;

    public static final int JENIS_X_GALLERY_REMOVECOMMENT = 104;

    public static final int JENIS_X_GALLERY_LIKE = 105;

    public static final int JENIS_X_GALLERY_UNLIKE = 106;

    public static final int JENIS_X_STATUS_ADDCOMMENT = 107;

    public static final int JENIS_X_STATUS_REMOVECOMMENT = 108;

    public static final int JENIS_X_STATUS_LIKE = 109;

    public static final int JENIS_X_STATUS_UNLIKE = 110;

    ////////////////////////////////////////////////
    //==== STATE SET FUNCTION SYNCHRONOSATION ====
    ///////////////////////////////////////////////


    public static final int SET_FUNCTION_STATUS_NONE = 0;

    /**
     * Synchronisation states run from 0 (none) to 10 (waiting). 0 is the value an unset int holds.
     */
    public static final int SET_FUNCTION_STATUS_RESEND = 1;

    public static final int SET_FUNCTION_STATUS_REQUEST = 2;

    public static final int SET_FUNCTION_STATUS_NEW = 3;

    public static final int SET_FUNCTION_STATUS_UPDATE = 4;

    public static final int SET_FUNCTION_STATUS_DELETE = 5;

    public static final int SET_FUNCTION_STATUS_ACCEPT = 6;

    public static final int SET_FUNCTION_STATUS_REJECT = 7;

    public static final int SET_FUNCTION_STATUS_LEAVE = 8;

    public static final int SET_FUNCTION_STATUS_RECEIVE = 9;

    public static final int SET_FUNCTION_STATUS_WAITING = 10;



    //---------POST SOCIAL MEDIA---------
    public static final int POST_TYPE_COMMENT = 1;
    /**
     * 1 is comment and 2 is like. The same pattern as COMMENT_LIKE does not apply, since that set
     * starts with like at 1.
     */
    public static final int POST_TYPE_LIKE = 2;


    //------SUGGESTION TYPE-----

    public static final int SUG_BERDASARKAN_PENGGUNA_LAIN = 2;

    /**
     * Suggestion sources start at 2, so 0 and 1 match no source here.
     */
    public static final int SUG_BERDASARKAN_MUTUAL_FRIEND = 3;

    public static final int SUG_BERDASARKAN_TEMPAT_LAHIR_SAMA = 4;

    public static final int AKSES_DIPERBOLEHKAN = 0;

    /**
     * 0 means access allowed, so an unset int reads as allowed.
     */
    public static final int AKSES_DILARANG = 1;

    //------THEME STATE-----

    public static final int THEME_IS_DOWNLOADING = 1;

    /**
     * The theme states rise from 1 to 4 in declaration order: downloading, downloaded, installed,
     * applied.
     */
    public static final int THEME_IS_DOWNLOADED = 2;

    public static final int THEME_IS_INSTALLED = 3;

    public static final int THEME_IS_APPLIED = 4;

    /**
     * Same text as BANNER_SUFFIX above.
     */
    public static final String THEME_BANNER = "_banner";

    public static final String THEME_ICON = "_icon";

    public static final String THEME_PREVIEW = "_preview";

    //------EMO TYPE------



    public static final int EMO_PRICE_TYPE_FREE = 0;

    public static final int EMO_PRICE_TYPE_PREMIUM = 1;

    /**
     * ALL (2) covers both free (0) and premium (1) and is not itself a price type of an item.
     */
    public static final int EMO_PRICE_TYPE_ALL = 2;

    /**
     * Item kinds run from 0 to 6, a set separate from the price type codes above.
     */
    public static final int EMO_TYPE_EMOTICON = 0;

    public static final int EMO_TYPE_STICKER = 1;

    public static final int EMO_TYPE_EMOJI = 2;

    public static final int EMO_TYPE_WALLPAPER = 3;

    public static final int EMO_TYPE_THEME = 4;

    public static final int EMO_TYPE_FONT = 5;

    public static final int EMO_TYPE_GREETING_CARD = 6;


    //-------------------SEARCH FUNCTION-------------
    public static final int SEARCH_TYPE_NOTDEFINED = 0;
    /**
     * NOTDEFINED (0) is the unset value. The real search modes are 1 to 3.
     */
    public static final int SEARCH_TYPE_ALL = 1;
    public static final int SEARCH_TYPE_NEARBY = 2;
    public static final int SEARCH_TYPE_ADV = 3;

    //Type Conference-------
    public static final int CONFERENCE_STATUS_ANGGOTA = 0;
    /**
     * 0 means still a member and 1 means left, the same order as JENIS_BERGABUNG and
     * JENIS_MENINGGALKAN.
     */
    public static final int CONFERENCE_STATUS_KELUAR = 1;

    public static final int GLR_WF_NOTPINNED = 0;
    public static final int GLR_WF_PINNED = 1;

    /**
     * Both are negative, so they cannot collide with a real count, which is zero or more: -1 while
     * a count is being worked out and -2 when it failed.
     */
    public static final int COUNT_PROCESSING = -1;
    public static final int COUNT_FAILED = -2;

    public static final int WF_NOT_BOOKMARK = 0;
    public static final int WF_BOOKMARK = 1;

    /**
     * 0 is not default and 1 is default, like the pinned and bookmark flags above.
     */
    public static final int GLR_ALBUM_NOT_DEFAULT = 0;
    public static final int GLR_ALBUM_DEFAULT = 1;

    //THREAD features
    public static final int MAX_PHOTO = 10;

    /**
     * Uses the same encoding as APP_PAYMENT_STATUS: 1 valid and 0 not valid, with 0 as the value
     * an unset int holds.
     */
    public static class EMAIL_VALIDATION_STATUS{

        public static final int IS_VALID = 1;

        public static final int IS_NOT_VALID = 0;
    }

}

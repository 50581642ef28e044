/*
 * Holds process-wide state for the app: onCreate stores the application Context in a static field,
 * and the static helpers getContext and dp_to_pixel read that field so code without a Context of
 * its own can reach resources. Android calls Application.onCreate before any activity, service or
 * receiver of the process is created, so those helpers only work once that has happened.
 * Everything else is public static constants (limits, sizes, IDs, request codes, emoticon tables)
 * and a few mutable static fields. No code here writes to the mutable fields after their
 * initializers, so whatever values they hold later comes from code outside this class.
 */
package com.vallarel.sirklet;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SirkletApplication extends Application {
	/**
	 * Plain string constants with no lookup logic here; anything comparing against them must match
	 * the text exactly, including case.
	 */
	public static final String SWARAKITA_WARGA_PACKAGE_NAME = "com.vallarel.swarakita.warga";
	public static final String SWARAKITA_LURAH_PACKAGE_NAME = "com.vallarel.swarakita.lurah";
	/**
	 * Unlike the two package constants above, the _ANC_ and _PIN_ values are a package name
	 * followed by a class name, so they name one component inside a package rather than a package.
	 */
	public static final String SWARAKITA_WARGA_ANC_PACKAGE_NAME = "com.vallarel.swarakita.warga.Gov_Anc_Detail_Act";
	public static final String SWARAKITA_WARGA_PIN_PACKAGE_NAME = "com.vallarel.swarakita.warga.Map_Pin_Act";
	public static final String SWARAKITA_LURAH_ANC_PACKAGE_NAME = "com.vallarel.swarakita.lurah.Gov_Anc_Detail_Act";
	public static final String SWARAKITA_LURAH_PIN_PACKAGE_NAME = "com.vallarel.swarakita.lurah.Map_Pin_Act";
	/**
	 * Matches the package declared at the top of this file.
	 */
	public static final String SIRKLET_PACKAGE_NAME = "com.vallarel.sirklet";
	/**
	 * Two distinct int codes, 1 and 2; 0 is not assigned to either, so a zero from an unset int
	 * field cannot be mistaken for one of them.
	 */
	public static final int SWARAKITA_WARGA = 1;
	public static final int SWARAKITA_LURAH = 2;
	
    /**
     * Null until onCreate runs. Every static accessor below depends on it, so calling them earlier
     * gives null from getContext or a NullPointerException from dp_to_pixel.
     */
    private static Context mAppContext;
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the application context rather than an Activity, so the static reference lives as
        // long as the process and does not keep a finished screen in memory.
        mAppContext = getApplicationContext();
    }

    /**
     * Returns the context captured in onCreate, or null if onCreate has not run yet.
     */
    public static Context getContext() {
        return mAppContext;
    }
    
    /**
     * Converts density-independent pixels to physical pixels using the current display's
     * densityDpi, with 160 dpi as the baseline where 1 dp equals 1 px.
     */
    public static float dp_to_pixel(float dp){
    	
    	// Reads the metrics on every call, so a change in display metrics is picked up without
    	// caching anything.
    	Resources resources = mAppContext.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The 160f literal forces float division; with an int 160 a densityDpi of 240 would
		// truncate to 1 instead of 1.5. Example: densityDpi 480 gives 480 / 160 = 3.0, so 16 dp
		// becomes 48.0 px.
		float pixel = dp * (metrics.densityDpi / 160f);
		
		// The result is not rounded; callers that need whole pixels must round or cast it
		// themselves.
		return pixel;
    }
    
	/**
	 * Mutable and empty at startup; this class never assigns it, so it holds a usable value only
	 * after other code sets it.
	 */
	public static String WEBSOCKET_URL = "";
	/**
	 * These five values are bare names with no scheme or host, unlike URL_WEB_PENGGUNAAN below,
	 * which is a complete absolute address.
	 */
	public static final String URL_LOGIN       						= "Login";
	public static final String URL_VERIFYDEVICE						= "VerifyDevice";
	public static final String URL_VALIDATE_PIN						= "ValidatePin";
	public static final String URL_REGISTER    						= "Register";
	public static final String URL_OTHERS          					= "DoActivity";
	public static final String URL_WEB_PENGGUNAAN					= "http://vendor.example/SIRKLET#user_manual";
	
	/**
	 * Only the number is defined here; the unit depends on the API it is passed to.
	 */
	public static final int CONNECT_TIMEOUT							= 60000;
	/**
	 * Starts as null, not an empty string.
	 */
	public static String last_connector;
	
	/**
	 * All three start false and are plain static fields with no volatile or locking in this class,
	 * so threads that share them rely on their callers for visibility and ordering.
	 */
	public static boolean IS_GETTING_OUTBOX							= false;
	public static boolean IS_DELETING_DB							= false;
	public static boolean IS_ALLOW_TO_VERIFYDEVICE					= false;
	
	/**
	 * None of these path fields is initialized here, so each stays null until assigned elsewhere;
	 * callers must not join them into file paths before then.
	 */
	public static String PATH_LOG;
	public static String PATH_FILE;
	public static String PATH_EXT_WALLPAPER;
	public static String PATH_EXT_FILE;
	public static String PATH_EXT_FONT;
	public static String PATH_EXT_GREETING_CARD;
	public static String PATH_EXT_STICKER;
	public static String PATH_EXT_THEME;
	public static String PATH_PICTURE;
	public static String PATH_EXT_PICTURE;
	public static String PATH_PICTURE_SMALL;
	public static String PATH_FILE_TRANSFER_OUT;
	public static String PATH_FILE_TRANSFER_IN_FULL;
	public static String PATH_FILE_TRANSFER_IN_SMALL_THUMB;
	public static String PATH_FILE_TRANSFER_IN_BIG_THUMB;
	
	/**
	 * LANDSCAPE is 1 and PORTRAIT is 0, so the ORIENTATION default of 0 means portrait until it is
	 * changed.
	 */
	public static final int LANDSCAPE								= 1;
	public static final int PORTRAIT								= 0;
	public static int ORIENTATION									= 0;
	/**
	 * Zero until written elsewhere; any ratio or division using them before then divides by zero.
	 */
	public static int SCREEN_WIDTH									= 0;
	public static int SCREEN_HEIGHT									= 0;
	public static int SCREEN_WIDTH_DISPLAY							= 0;
	
	/**
	 * Profile picture display sizes grow from S to XL (50, 90, 120, 300); DISPLAY_PP_SIZE_CHAT at
	 * 30 is smaller than all of them.
	 */
	public static final int DISPLAY_PP_SIZE_S						= 50;
	public static final int DISPLAY_PP_SIZE_M						= 90;
	public static final int DISPLAY_PP_SIZE_L						= 120;
	public static final int DISPLAY_PP_SIZE_XL						= 300;
	public static final int DISPLAY_PP_SIZE_CHAT					= 30;
	public static final int DISPLAY_PP_SEARCH_SIZE					= 180;
	public static final int THUMBNAIL_IMAGE_WIDTH_PP				= 400;
	public static final int THUMBNAIL_IMAGE_WIDTH_TIMELINE			= 800;
	/**
	 * 800 by 480 is a 5:3 ratio, while the forum thumbnail and sending image sizes below (400 by
	 * 300) are 4:3.
	 */
	public static final int BACKGROUND_THUMBNAIL_WIDTH				= 800;
	public static final int BACKGROUND_THUMBNAIL_HEIGHT				= 480;
	public static final int FORUM_THUMBNAIL_WIDTH					= 400;
	public static final int FORUM_THUMBNAIL_HEIGHT					= 300;
	public static final int DISPLAY_SENT_IMAGE_WIDTH				= 400;
	public static final int DISPLAY_SENT_IMAGE_HEIGHT				= 400;
	public static final int DISPLAY_SENT_LOC_WIDTH					= 300;
	public static final int DISPLAY_SENT_LOC_HEIGHT					= 250;
	public static final int SENDING_IMAGE_WIDTH						= 400;
	public static final int SENDING_IMAGE_HEIGHT					= 300;
	/**
	 * Width and height are equal, so a box of these sizes is square; a non-square image scaled to
	 * fit keeps its longer side at 960.
	 */
	public static final int RESIZE_WIDTH							= 960;
	public static final int RESIZE_HEIGHT							= 960;
	
	/**
	 * The SIZE_ codes order big thumbnail, small thumbnail, original as 0, 1, 2, while the
	 * DOWNLOAD_SIZE_ codes further down order full, big thumbnail, small thumbnail as 0, 1, 2, so
	 * the two sets cannot be swapped: 0 means big thumbnail here but full size there.
	 */
	public static final int SIZE_BIG_THUMBNAIL_IMAGE				= 0;
	public static final int SIZE_SMALL_THUMBNAIL_IMAGE				= 1;
	public static final int SIZE_ORIGINAL_IMAGE						= 2;
	
	/**
	 * Example: a file named "abc" becomes "abc_small" when this suffix is appended.
	 */
	public static final String SUFFIX_FILENAME_SMALL 				= "_small";
	
	public static final int DIALOG_MAX_WIDTH						= 450;
	/**
	 * Each array lists extensions without a leading dot, while the matching _STR text lists the
	 * same extensions with dots for display; the pair must be edited together, since nothing here
	 * derives one from the other.
	 */
	public static String[] FORMAT_IMAGE								= {"jpg","jpeg","png","bmp","gif"};
	public static String[] FORMAT_FILE								= {"txt","xls","xlsx","ods","doc","docx","odt","ppt","pptx","odp","pdf"};
	public static String FORMAT_IMAGE_STR							= ".jpg, .jpeg, .png, .bmp, .gif";
	public static String FORMAT_FILE_STR							= ".txt, .xls, .xlsx, .ods, .doc, .docx, .odt, .ppt, .pptx, .odp, .pdf";
	/**
	 * These frame values are not final, so they can be changed at runtime, unlike most sizes in
	 * this class.
	 */
	public static int PP_FRAME_BORDER_THICKNESS_SMALL 				= 2;
	public static int PP_FRAME_BORDER_THICKNESS 					= 3;
	public static int PP_FRAME_ROUNDED_CORNER						= 10;
	/**
	 * BACKUP_CHAT_EXT includes its leading dot but CAPTURE_EXTENSION does not, so "name" +
	 * BACKUP_CHAT_EXT gives "name.bc" while a capture file name needs the dot added: "name" + "."
	 * + CAPTURE_EXTENSION gives "name.jpg".
	 */
	public static final String BACKUP_CHAT_EXT						= ".bc";
	public static String CAPTURE_EXTENSION							= "jpg";
	
	/**
	 * Small counts with no unit given in this class; their meaning depends on the timer code that
	 * reads them.
	 */
	public static final int BROADCAST_TIMEOUT						= 5;
	public static final int STATUS_TIMEOUT							= 3;
	public static final int ONTYPING_RCV_TIMEOUT					= 5;
	public static final int ONTYPING_SENT_TIMEOUT					= 5;
	
	/**
	 * The five group names line up by index with the five rows of EMO_CHAR and the five entries of
	 * EMO_LIMIT: index 0 is "emo", index 4 is "tng".
	 */
	public static String[] EMO_NAME									= {"emo", "emg","cat","obj","tng"};
	/**
	 * Each row is one emoticon group holding text tokens wrapped in parentheses. Some rows end
	 * with a trailing comma, which Java accepts and which adds no empty element. The token "(muka
	 * datar)" appears in both row 1 and row 2, so looking a token up by its text alone does not
	 * tell which row it came from.
	 */
	public static String[][] EMO_CHAR								=
																	{{
																	"(senyum)",
																	"(senang)",
																	"(gemes)",
																	"(cape)",
																	"(kesal)",
																	"(oowww...)",
																	
																	"(HAH!!)",
																	"(malu)",
																	"(marah)",
																	"(hiks)",
																	"(sedih)",
																	"(bingung)",

																	"(hihihi)",
																	"(oh)",
																	"(bwek)",
																	"(blablabla)",
																	"(swt)",
																	"(sakit)",

																	"(keren)",
																	"(cium)",
																	"(mengejek)",
																	"(berpikir)",
																	"(chup)",
																	"(devil)",
																	
																	"(ngambek)",
																	"(berbusa)",
																	"(merengek)",
																	"(tutup mulut)",
																	"(love)",
																	"(muntah)",
																	
																	"(hammer)",
																	"(tidur)",
																	"(...)",
																	"(mual)",
																	"(mengeluh)",
																	"(angel)",
													
																	"(menangis)",
																	"(takjub)",
																	"(cling)",
																	"(salah)",
																	"(gak_mau_dengar)",
																	"(lucunya)",
																	
																	"(call_me)",
																	"(hug)",
																	"(gak_mau_lihat)",
																	"(peace)",
																	"(ssttt)",
																	"(fighting!)",
																	
																	"(TIDAKK?!)",
																	"(OK)",
																	"(cheer)",
																	
																	},
																	{
																	"(wahh...)",
																	"(bahagia)",
																	"(kaget)",
																	"(sombong)",
																	"(berkaca-kaca)",
																	"(sinis)",
																	
																	"(enak)",
																	"(pingin)",
																	"(menghembus_nafas)",
																	"(suka)",
																	"(sebal)",
																	"(ide)",

																	"(galau)",
																	"(kerut dahi)",
																	"(menarik)",
																	"(tertawa_mesum)",
																	"(terkejut)",
																	"(bungkam)",
																	
																	"(berbinar)",
																	"(cemberut)",
																	"(tertarik)",
																	"(marah_besar)",
																	"(kecele)",
																	"(mata duitan)",
																	
																	"(muka datar)",
																	"(BETE)",
																	"(bling-bling)",
																	"(menyamar)",
																	"(shock)",
																	"(hiks..hiks)",
																
																	"(bosan)",
																	"(gembira)",
																	"(like)",
																	"(yahh...)",
																	"(mata kucing)",
																	"(kesel banget)",
																	
																	"(pusing)",
																	"(gaya)",
																	"(keringat dingin)",
																	"(kecewa)"
																	},
																	{
																	"(gemes meow)",
																	"(senyum meow)",
																	"(gembira meow)",
																	"(love meow)",
																	"(suil)",
																	"(menyesali)",
																	
																	"(sedih meow)",
																	"(KO)",
																	"(bersemangat)",
																	"(excited)",
																	"(senang guk)",
																	"(gemes guk)",
																	
																	"(ceria)",
																	"(cheer up!)",
																	"(cling guk)",
																	"(senyum guk)",
																	"(dont care)",
																	"(tidur guk)",

																	"(siaga)",
																	"(ngantuk guk)",
																	"(datar bear)",
																	"(ngantuk)",
																	"(gemes bear)",
																	"(senyum bear)",

																	"(suka bear)",
																	"(sombong bear)",
																	"(nangis meow)",
																	"(sedih bear)",
																	"(berandal)",
																	"(hibernasi)",
																
																	"(marah bear)",
																	"(berseri-seri)",
																	"(hopeless)",
																	"(swt meow)",
																	"(bwek meow)",
																	"(marah-marah)",
																	
																	"(cerewet)",
																	"(muka datar)",
																	},
																	{
																		"(sip)",
																		"(okay)",
																		"(tepuk tangan)",
																		"(tonjok)",
																		"(loser)",
																		"(beer)",
																		
																		"(kentang goreng)",
																		"(ayam goreng)",
																		"(telur mata sapi)",
																		"(burger)",
																		"(pizza)",
																		"(roti)",

																		"(donat)",
																		"(cake)",
																		"(puding)",
																		"(jeruk)",
																		"(anggur)",
																		"(lemon)",

																		"(strawberry)",
																		"(pisang)",
																		"(semangka)",
																		"(ice cream)",
																		"(lolipop)",
																		"(coklat)",

																		"(nasi)",
																		"(cookies)",
																		"(coffee)",
																		"(tea)",
																		"(play)",
																		"(broken heart)",

																		"(hujan)",
																		"(kado)",
																		"(party)",
																		"(bouquet)",
																		"(balon)",
																		"(pesawat)",
																
																		"(mobil)",
																		"(sepeda)",
																		"(kereta api)",
																		"(motor)",
																		"(RS)",
																		"(obat)",

																		"(plester)",
																		"(uang hilang)",
																		"(sekolah)",
																		"(sepak bola)",
																		"(tenis)",
																		"(basket)",

																		"(bowling)",
																		"(billiard)",
																		"(babi)",
																		"(anjing)",
																		"(kucing)",
																		"(kentut)",
																		
																		"(merokok)",
																		"(dilarang merokok)"
																		},
																	{
																		"(1)",
																		"(2)",
																		"(3)",
																		"(4)",
																		"(5)",
																		"(a)",
																		
																		"(bad)",
																		"(bohong)",
																		"(c)",
																		"(centang)",
																		"(dor)",
																		"(e)",
																		
																		"(yo)",
																		"(petik)",
																		"(good)",
																		"(no)",
																		"(janji)",
																		"(jurus)",

																		"(l)",
																		"(m)",
																		"(timeout)",
																		"(metal)",
																		"(n)",
																		"(bye)",
																		
																		"(nulis)",
																		"(atas)",
																		"(bawah)",
																		"(ok)",
																		"(pray)",
																		"(doa)",
																		
																		"(punch)",
																		"(salib)",
																		"(sedikit)",
																		"(come)",
																		"(batu)",
																		"(gunting)",
																																				
																		"(kertas)",
																		"(salaman)",
																		"(you)",
																		"(kamu)",
																		
																		}
																	};
	/**
	 * Each value equals the number of tokens in the matching EMO_CHAR row: 51, 40, 38, 56 and 40.
	 * Adding or removing a token in a row without updating its entry here makes the two disagree.
	 */
	public static int[] EMO_LIMIT									= {51,40,38,56,40};

	/**
	 * "%25" and "%23" are the standard percent-encodings of "%" and "#". If both substitutions are
	 * applied to the same string, "%" has to be replaced first; replacing "#" first and then "%"
	 * would turn "%23" into "%2523".
	 */
	public static final String SIMBOL_PERSEN						= "%";
	public static final String SIMBOL_PAGAR							= "#";
	public static final String ALIAS_SIMBOL_PERSEN					= "%25";
	public static final String ALIAS_SIMBOL_PAGAR					= "%23";

	public static final int OUTBOX_TIME_LIMIT						= 48;
	
	/**
	 * The LIMIT_ and _PAGE_SIZE values below are plain counts per request or list; each is
	 * independent, and equal values share no link.
	 */
	public static final int LIMIT_SORT_FORUM						= 15;
	public static final int LIMIT_SUBFORUM							= 30;
	public static final int LIMIT_THREAD							= 10;
	public static final int LIMIT_CONFERENCE						= 20;
	public static final int LIMIT_CONFERENCE_MEMBER					= 50;
	public static final int LIMIT_GROUP_MEMBER						= 150;
	public static final int LIMIT_MY_THREAD							= 10;
	public static final int LIMIT_HOT_THREAD						= 20;
	public static final int LIMIT_NEW_THREAD						= 15;
	public static final int LIMIT_SEARCH_THREAD						= 10;
	public static final int LIMIT_FAV_THREAD						= 10;
	/**
	 * 60 * 5 = 300, matching the five minutes in the trailing note when counted in seconds.
	 */
	public static final int LIMIT_SORT_FORUM_TIME					= 60*5;	//5 minutes
	public static final int OUTBOX_COUNTER							= 150000;
	/**
	 * 1024 * 1024 * 7 = 7,340,032 bytes. LIMIT_SEND_FILE_IN_MB is the display text for this number
	 * and must be changed with it. At the 16,384-byte SENDING_BLOCK_SIZE, a file at this limit
	 * takes 448 blocks.
	 */
	public static final int LIMIT_SEND_FILE							= 1024*1024*7;
	public static final String LIMIT_SEND_FILE_IN_MB				= "7 MB";
	/**
	 * 1024 * 16 = 16,384 bytes, the same value as SENDING_BLOCK_SIZE, so downloads and uploads are
	 * split into blocks of equal size.
	 */
	public static final int DOWNLOAD_FULL_BLOCK_SIZE				= 1024*16;
	/**
	 * Full size is 0 here, which differs from SIZE_ORIGINAL_IMAGE (2) above, so these codes need
	 * their own checks.
	 */
	public static final int DOWNLOAD_SIZE_FULL						= 0;
	public static final int DOWNLOAD_SIZE_BIG_THUMBNAIL				= 1;
	public static final int DOWNLOAD_SIZE_SMALL_THUMBNAIL			= 2;
	public static final int SENDING_BLOCK_SIZE						= 1024*16;
	public static final int LIMIT_CHECK_OL_STAT						= 60;		// IN SECOND
	public static final int LIMIT_RECENT_EMOTICON					= 24;
	/**
	 * Every token in EMO_CHAR fits in this length; "(menghembus_nafas)" and "(dilarang merokok)"
	 * are exactly 18 characters, so lowering the limit would cut them off.
	 */
	public static final int LIMIT_EMO_CHAR_LENGTH					= 18;
	public static final int PAGE_SIZE_GET_EMO						= 15;
	public static final int STATUS_PAGE_SIZE						= 10;
	public static final int STATUS_COMMENT_PAGE_SIZE				= 10;
	public static final int GALLERY_PAGE_SIZE						= 10;
	public static final int TIMELINE_STATUS_LIMIT					= 10;
	public static final int LIMIT_TO_REQUEST						= 5;
	public static final int SUGGESTION_PAGE_SIZE					= 10;
	public static final int WF_PAGE_SIZE							= 10;
	public static final int MUTUALFRIEND_PAGE_SIZE					= 10;
	public static final int FLW_PAGE_SIZE							= 10;
	/**
	 * One newline separates each mutual friend entry, so a string split on it yields one item per
	 * line.
	 */
	public static final String MUTUAL_FRIEND_SEPARATOR				= "\n";
	public final static int UPDATE_GPS_TIME						    = 12; 	// dalam jam
	public static final int GROUP_TOPIC_CONTENT_SIZE 				= 20; 
	
	public static final int THEME_VERSION							= 52;
	
	public static final String FORUM_PICTURE_TAG					= "IMG";
	public static final String GPS_SEPARATOR						= ",";
	
	public final static String STRING_TEMP_PICTURE 					= "temp";
	public final static String STRING_USER_PROFILE_PICTURE 			= "profil";
	public final static String STRING_USER_BACKGROUND_PICTURE 		= "latar";
	public final static String STRING_DIALOG_NEW_PICTURE 			= "dialogNewPicture";
	public final static String STRING_DIALOG_EDIT_PICTURE 			= "dialogEditPicture";
	public final static String STRING_GROUP_PROFILE_PICTURE			= "groupProfil";
	public final static String STRING_GROUP_PICTURES				= "groupPicture";
	public static final String STRING_DIALOG_NEW_GROUP				= "dialogNewGroup";
	public static final String STRING_DIALOG_EDIT_GROUP				= "dialogEditGroup";
	
	public static final int CONFERENCE_NAME_MAX_CHAR				= 20;
	public static final int GROUP_CONTACT_NAME_MAX_CHAR				= 20;
	/**
	 * STATUS_MAX_CHAR and THREAD_CONTENT_MAX_CHAR are both 3900, and CHAT_MAX_CHAR and
	 * THREAD_COMMENT_MAX_CHAR are both 2000; each constant can be changed on its own.
	 */
	public static final int STATUS_MAX_CHAR							= 3900;
	public static final int THREAD_TITLE_MAX_CHAR					= 100;
	public static final int STATUS_MIN_CHAR							= 1;
	public static final int BROADCAST_MIN_CHAR						= 3;
	/**
	 * 32 * 1024 = 32,768 bytes, far below the 7,340,032-byte LIMIT_SEND_FILE.
	 */
	public static final int LIMIT_FILE_SIZE                    		= 32*1024;
	/**
	 * Hex color strings in "#RRGGBB" form: "#FFFFFF" is white and "#000000" is black.
	 */
	public static final String COLOR_NEW_DELETE						= "#FFFFFF";
	public static final String COLOR_DEFAULT						= "#000000";
	public static final int CHAT_MAX_CHAR							= 2000;
	public static final int THREAD_CONTENT_MAX_CHAR					= 3900;
	public static final int THREAD_COMMENT_MAX_CHAR					= 2000;
	public static final int LIMIT_FORUM								= 30;
	
	/**
	 * Picture type codes run from 0 to 9 with no gaps or repeats, so each value names exactly one
	 * kind of picture.
	 */
	public static final int TYPE_PICTURE_PROFILE					= 0;
	public static final int TYPE_PICTURE_BACKGROUND					= 1;
	public static final int TYPE_PROFILE_PICTURE_GROUP				= 2;
	public static final int TYPE_PICTURE_GROUP						= 3;
	public static final int TYPE_SENDING_PICTURE_SINGLE_CHAT		= 4;
	public static final int TYPE_SENDING_PICTURE_FORUM_CHAT			= 5;
	public static final int TYPE_SENDING_PICTURE_CONFERENCE_CHAT	= 6;
	public static final int TYPE_SENDING_PICTURE_GROUP_CHAT			= 7;
	public static final int TYPE_WALLPAPER							= 8;
	public static final int TYPE_FORUM_PICTURE						= 9;
	
	/* LOADER */
	public static final int LOADER_FIND_ALL							= 0;
	/**
	 * Across the whole class, none of the LOADER_ ids repeats a value, so any two of them can be
	 * used as keys in the same map or loader manager without clashing; a new id must be checked
	 * against all of them.
	 */
	public static final int LOADER_FIND_SEARCH						= 1;
	public static final int LOADER_FIND_NEARBY						= 2;
	public static final int LOADER_FIND_PHONE						= 3;
	public static final int LOADER_FIND_SUGGEST						= 4;
	public static final int LOADER_FIND_MUTUAL						= 5;
	public static final int LOADER_FIND_BIRTHPLACE					= 6;
	public static final int LOADER_FIND_ADV							= 7;

	/**
	 * For CHAT_SINGLE (1) through CHAT_GROUP (4), 20 plus the chat type gives the matching
	 * LOADER_CHAT_ id, e.g. 20 + 3 = 23 for LOADER_CHAT_FORUM; LOADER_CHAT_STRANGER (25) does not
	 * follow this pattern, since CHAT_GROUP_PICTURE is 5.
	 */
	public static final int LOADER_CHAT								= 20;
	public static final int LOADER_BROADCAST						= 10;
	public static final int LOADER_DELETE_BROADCAST					= 11;
	public static final int LOADER_CHAT_SINGLE						= 21;
	public static final int LOADER_CHAT_CONFERENCE					= 22;
	public static final int LOADER_CHAT_FORUM						= 23;
	public static final int LOADER_CHAT_GROUP						= 24;
	public static final int LOADER_CHAT_STRANGER					= 25;
	
	public static final int LOADER_CHATLIST_SINGLE					= 30;
	public static final int LOADER_CHATLIST_CONFERENCE				= 40;
	public static final int LOADER_CHATLIST_FORUM					= 50;
	
	public static final int LOADER_DAFTAR_KONTAK_PERSONAL			= 60;
	public static final int LOADER_DAFTAR_KONTAK_GROUP				= 65;
	
	/**
	 * These are string keys for stored temporary values. STRING_FSP_TEMP_DATA_NULL is the
	 * four-letter text "null", not a Java null reference, so it must be compared with equals.
	 */
	public static final String STRING_FSP_TEMP_DATA					= "temp data";
	public static final String STRING_FSP_TEMP_DATA_NULL			= "null";
	public static final String STRING_FSP_TEMP_DATA1 				= "tempData1";
	public static final String STRING_FSP_TEMP_DATA2 				= "tempData2";
	public static final String STRING_FSP_TEMP_NAMA 				= "tempNama";
	public static final String STRING_FSP_TEMP_TANGGAL 				= "tempTanggal";
	public static final String STRING_FSP_TEMP_DESKRIPSI 			= "tempDeskripsi";
	public static final String STRING_FSP_TEMP_URL 					= "tempURL";
	public static final String STRING_FSP_TEMP_ID 					= "tempID";
		
	/* LOADER*/
	public static final int LOADING_DURATION						= 700;	
	
	public static final int LOADER_TIMELINEVIEWPROFILE_STATUS		= 330;
	public static final int LOADER_PEMILIHAN_KONTAK					= 350;	
	public static final int LOADER_PEMILIHAN_KONTAK_GRUP			= 360;
	public static final int LOADER_VIEW_FRIEND_SUGGESTION			= 370;	
	public static final int LOADER_FORUM_THREAD						= 380;
	public static final int LOADER_FORUM_THREAD_SEARCH				= 381;
	public static final int LOADER_NOTIF_PAGE						= 390;
	public static final int LOADER_RECENT_UPDATE_COMMENT			= 400;	
	public static final int LOADER_MAIN_MENU						= 410;
	/**
	 * The market loader ids are 420 plus the MARKET_ code of the same name, e.g. 420 + MARKET_FONT
	 * (3) = 423; keep both sets in step if either is reordered.
	 */
	public static final int LOADER_MARKET_STICKER					= 420;
	public static final int LOADER_MARKET_WALLPAPER					= 421;
	public static final int LOADER_MARKET_THEME						= 422;
	public static final int LOADER_MARKET_FONT						= 423;
	public static final int LOADER_MARKET_GREETING_CARD				= 424;
	public static final int LOADER_MARKET_DETAIL					= 430;	
	public static final int LOADER_EMO_GROUP						= 440;	
	public static final int LOADER_WALLPAPER						= 450;
	public static final int LOADER_THEME							= 460;
	public static final int LOADER_GALLERY							= 470;		
	public static final int LOADER_GALLERY_PICTURE					= 480;
	public static final int LOADER_GALLERY_PICTURE_COMMENT			= 490;
	public static final int LOADER_SETT_STICKER						= 500;	
	public static final int LOADER_FOLLOWING_LIST					= 510;	
	public static final int LOADER_FOLLOWER_LIST					= 520;	
	public static final int LOADER_WF_ALL							= 530;
	public static final int LOADER_WF_MY							= 531;
	public static final int LOADER_WF_BOOKMARK						= 532;
	
	public static final int LOADER_FORUM_HOME_TOPIK_PILIHAN			= 90;
	public static final int LOADER_FORUM_CATEGORY					= 80;
	
	public static final int LOADER_FORUM_FAVORIT					= 70;
	public static final int LOADER_FORUM_HOME_RATE_TERBANYAK		= 100;
	public static final int LOADER_FORUM_HOME_THREAD_TERBARU 		= 110;
	public static final int LOADER_FORUM_HOME_DILIHAT_TERBANYAK		= 120;
	public static final int LOADER_FORUM_HOME_DIKOMENTARI_TERBANYAK	= 130;
	public static final int LOADER_FORUM_OPEN_THREAD				= 140;
	public static final int LOADER_GROUP_PROFILE_INFO				= 150;
	public static final int LOADER_GROUP_PROFILE_TOPIC_UNREAD		= 151;
	public static final int LOADER_GROUP_PROFILE_PICTURE_UNREAD		= 152;
	public static final int LOADER_GROUP_PROFILE_PICTURE_COUNT		= 153;
	public static final int LOADER_GROUP_PROFILE_POSITION			= 154;
	public static final int LOADER_GROUP_PROFILE_INREQ				= 155;
	public static final int LOADER_GROUP_CHAT_LIST					= 156;
	public static final int LOADER_GROUP_INREQUEST_OWNER			= 160;
	public static final int LOADER_GROUP_INREQUEST_MOD				= 170;
	public static final int LOADER_GROUP_INREQUEST_MEMBER			= 180;
	public static final int LOADER_GROUP_LIST						= 190;
	public static final int LOADER_GROUP_MEMBER_LIST				= 200;
	public static final int LOADER_GROUP_OUTREQUEST_OWNER			= 210;
	public static final int LOADER_GROUP_OUTREQUEST_MOD				= 220;
	public static final int LOADER_GROUP_OUTREQUEST_MEMBER			= 230;
	public static final int LOADER_GROUP_PICTURE					= 240;
	public static final int LOADER_GROUP_PICTURE_COMMENT			= 241;
	public static final int LOADER_GROUP_PICTURE_LIST				= 250;
	public static final int LOADER_PENDING_INREQUEST				= 260;
	public static final int LOADER_PENDING_OUTREQUEST				= 270;
	public static final int LOADER_RECENT_UPDATE_FRIEND				= 280; 
	public static final int LOADER_RECENT_UPDATE_FOLLOWING			= 290; 
	public static final int LOADER_SARAN_PHONEBOOK					= 300;
	public static final int LOADER_SARAN_TEMPAT_LAHIR_SAMA			= 320;
	public static final int LOADER_SARAN_MUTUALFRIEND				= 301;
	public static final int LOADER_SARAN_DARI_PENGGUNA_LAIN			= 310;
	public static final int LOADER_CONFERENCE_MEMBER				= 340;
	public static final int LOADER_CONFERENCE_MEMBER_PENDING		= 341;
	
	/**
	 * List_EMOJI is null until assigned elsewhere, whereas the two map structures below start
	 * empty and non-null, so callers may add to them at once but must check List_EMOJI first.
	 */
	public static List<String> List_EMOJI;
	public static Map<String, Integer> mapSmall_ALL					= new HashMap<String, Integer>();
	/**
	 * A list of groups, each a list of maps from string to object; the outer list is empty until
	 * filled elsewhere and is shared process-wide with no synchronization in this class.
	 */
	public static List<List<Map<String, Object>>> mapSmall			= new ArrayList<List<Map<String, Object>>>();
	public static String embedThreadClip							= "";
	public static String quoteCommentClip							= "";
	
	/**
	 * Chat type codes 1 to 6; 0 is not used, so an unset int cannot be read as a valid chat type.
	 */
	public static final int CHAT_SINGLE								= 1;
	public static final int CHAT_CONFERENCE							= 2;
	public static final int CHAT_FORUM								= 3;
	public static final int CHAT_GROUP								= 4;
	public static final int CHAT_GROUP_PICTURE						= 5;
	public static final int CHAT_OTHER_SIRKLETER					= 6;
	
	/**
	 * Market codes 0 to 4 in the same order as the LOADER_MARKET_ ids 420 to 424.
	 */
	public static final int MARKET_STICKER 							= 0;
	public static final int MARKET_WALLPAPER 						= 1;
	public static final int MARKET_THEME 							= 2;
	public static final int MARKET_FONT 							= 3;
	public static final int MARKET_GREETING_CARD 					= 4;
	
	/* INTENT */
	public static final int REQUEST_CODE_CAMERA 					= 1;
	/**
	 * Together with REQUEST_CODE_CAMERA, the request codes run from 1 to 21 with 9 unused; each
	 * value is distinct, so a result can be matched back to its request by code alone.
	 */
	public static final int REQUEST_CODE_GALLERY 					= 2;
	public static final int REQUEST_CODE_CROP 						= 3;
	public static final int REQUEST_CODE_FILE 						= 4;
	public static final int REQUEST_CODE_PEMILIHAN_KONTAK_BROADCAST 	= 5;
	public static final int REQUEST_CODE_PEMILIHAN_KONTAK_NEW_CONF 		= 6;
	public static final int REQUEST_CODE_PEMILIHAN_KONTAK_OLD_CONF 		= 7;
	public static final int REQUEST_CODE_PEMILIHAN_KONTAK_INSERT_GROUP_MBR = 8;
	public static final int REQUEST_CODE_PEMILIHAN_KONTAK_GROUP_MBR 	= 10;
	public static final int REQUEST_CODE_PEMILIHAN_KONTAK_SARANKAN_TEMAN = 11;
	public static final int REQUEST_CODE_PEMILIHAN_KONTAK_FORWARD_MSG 	= 12;
	public static final int REQUEST_CODE_SEND_CONTACT 					= 13;
	public static final int REQUEST_CODE_OPEN_GLR_PHOTOLIST_ACT 		= 14;
	public static final int REQUEST_CODE_PEMILIHAN_CONFERENCE 			= 15;
	public static final int REQUEST_CODE_PEMILIHAN_FORUM_CHAT 			= 16;
	public static final int REQUEST_CODE_PEMILIHAN_GROUP_CHAT 			= 17;
	public static final int REQUEST_CODE_PEMILIHAN_GROUP_PICTURE 		= 18;
	public static final int REQUEST_CODE_SNAPCHAT 						= 19;
	public static final int REQUEST_CODE_SNAPCHAT_GALLERY 				= 20;
	public static final int REQUEST_CODE_SNAPCHAT_CAMERA 				= 21;
	
	/* GROUP PROFILE */
	public final static int USER_TYPE_OTHERS 						= 0;
	/**
	 * User type codes 0 to 11 are consecutive and distinct; the _ONPROGRESS values mark an action
	 * that has started but not finished, kept apart from the settled state.
	 */
	public final static int USER_TYPE_FRIEND 						= 1;
	public final static int USER_TYPE_FRIEND_DELETE_ONPROGRESS		= 2;
	public final static int USER_TYPE_OUTREQUEST 					= 3;
	public final static int USER_TYPE_OUTREQUEST_ONPROGRESS			= 4;
	public final static int USER_TYPE_INREQUEST 					= 5;
	public final static int USER_TYPE_INREQUEST_ONPROGRESS			= 6;
	public final static int USER_TYPE_CANCEL_ONPROGRESS				= 7;
	public final static int USER_TYPE_REJECT_ONPROGRESS				= 8;
	public final static int USER_TYPE_NEW_REQUEST					= 9;
	public final static int USER_TYPE_ME							= 10;
	public final static int USER_TYPE_MUTUAL_FRIEND 				= 11;
	
	/**
	 * Favorite states 1 to 4 cover the two settled states and the two pending transitions between
	 * them.
	 */
	public final static int FRM_FAV 								= 1;
	public final static int FRM_NOT_FAV 							= 2;
	public final static int FRM_ADDTOFAV_ONPROGRESS 				= 3;
	public final static int FRM_REMOVEFROMFAV_ONPROGRESS 			= 4;
	
	/**
	 * Text codes compared as exact strings; changing one affects every check against it.
	 */
	public static final String SUG_PHONEBOOK = "PHONEBOOK";
	public static final String SUG_FROM_CITY = "FROM_CITY";
	public static final String SUG_FROM_CONTACT = "FROM_CONTACT";
	public static final String SUG_BY_REQUEST = "BY_REQUEST";
	
	/*BEGIN FORUM TYPE*/
	public static final byte FORUM 									= 0;
	/**
	 * Declared as byte rather than int; together with FORUM they are the values 0, 1 and 2.
	 */
	public static final byte SUB_FORUM 								= 1;
	public static final byte THREAD 								= 2;
	
    //Bundle
    public static final String str_pertanyaan						= "Pertanyaan";
    /**
     * Bundle key strings; the same text must be used on both the writing and reading side.
     */
    public static final String str_jawaban							= "Jawaban";
	
    /**
     * Alpha values between 0 and 1, where 1 is fully opaque and lower values are more transparent.
     */
    public static final float ALPHA_CHAT_OUT						= (float) 0.3;
    public static final float ALPHA_DARK							= (float) 0.5;
    public static final float ALPHA_NORMAL							= (float) 1;
    
    //FORUM
    public static final int FORUM_BLINK_DURATION = 2000;
}

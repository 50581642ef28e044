/*
 * Builds and maintains the app's local SQLite database from a fixed list of table descriptor
 * classes, each driven purely by reflection: a no-argument instance is created and its getName,
 * getSQL_create and optional getSQL_insertDef methods are invoked. A static initializer resolves
 * every table name once, in class-list order, so the two arrays line up by index. Creation runs
 * each table's CREATE statement and then its default rows inside one transaction. Any version
 * change drops every listed table, clears stored credentials and files, and creates everything
 * afresh.
 */
package com.vallarel.sirklet.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Remover;
import com.vallarel.sirklet.db.tables.Tbl_App;
import com.vallarel.sirklet.db.tables.Tbl_AppPayment;
import com.vallarel.sirklet.db.tables.Tbl_Bcst_Inbox;
import com.vallarel.sirklet.db.tables.Tbl_Bcst_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Bcst_OutboxRecipient;
import com.vallarel.sirklet.db.tables.Tbl_Conf;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Member;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_DiamondCost;
import com.vallarel.sirklet.db.tables.Tbl_DiamondPrice;
import com.vallarel.sirklet.db.tables.Tbl_Diamonds;
import com.vallarel.sirklet.db.tables.Tbl_EmoDetail;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.db.tables.Tbl_EmoLike;
import com.vallarel.sirklet.db.tables.Tbl_EmoType;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowUser;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowedBy;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Cat;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Favorite;
import com.vallarel.sirklet.db.tables.Tbl_Frm_HotThread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Location;
import com.vallarel.sirklet.db.tables.Tbl_Frm_OwnedThread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Setting;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadComment;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadCommentPicture;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadCommentReport;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadPicture;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadRate;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadReport;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchCategoryDetail;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchValue;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchValueDetail;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSellNBuy;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Group;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_GroupMember;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Invitation;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Mutual;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_MutualDetail;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Request;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Suggestion;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_SuggestionDetail;
import com.vallarel.sirklet.db.tables.Tbl_Glr_User;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPictureComment;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberInvitation;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberRequest;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_PictureComment;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Grp_TopicComment;
import com.vallarel.sirklet.db.tables.Tbl_HttpDownload;
import com.vallarel.sirklet.db.tables.Tbl_HttpUpload;
import com.vallarel.sirklet.db.tables.Tbl_LoginHistory;
import com.vallarel.sirklet.db.tables.Tbl_Notif;
import com.vallarel.sirklet.db.tables.Tbl_PhoneAreaCode;
import com.vallarel.sirklet.db.tables.Tbl_Phonebook;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdateComment;
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_SnapFeatures;
import com.vallarel.sirklet.db.tables.Tbl_SubApp;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransfer;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferIn;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferOut;
import com.vallarel.sirklet.db.tables.Tbl_Svc_FileTransferURL;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Inbox;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.db.tables.Tbl_UserDataAvailableStatus;
import com.vallarel.sirklet.db.tables.Tbl_UserDataVisibility;
import com.vallarel.sirklet.db.tables.Tbl_UserFindResult;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserSearchHistory;
import com.vallarel.sirklet.db.tables.Tbl_WF_PictureWallFrame;

import java.lang.reflect.Method;

public class DBHelper extends SQLiteOpenHelper
{
	private static final String TAG = DBHelper.class.getCanonicalName(); 

	/**
	 * Order matters: onCreate creates tables and inserts their default rows in this sequence, and
	 * Table_Names is filled index for index from it. Each class needs an accessible no-argument
	 * constructor and public getName and getSQL_create methods, or reflection fails for it.
	 */
	public static final Class[] Table_Classes = {
		Tbl_App.class,
		Tbl_AppPayment.class,
		Tbl_Bcst_Inbox.class,
		Tbl_Bcst_Outbox.class,
		Tbl_Bcst_OutboxRecipient.class,
		Tbl_Conf_Member.class,
		Tbl_Conf_Message.class,
		Tbl_Conf.class,
		Tbl_Config.class,
		Tbl_DiamondCost.class,
		Tbl_DiamondPrice.class,
		Tbl_Diamonds.class,
		Tbl_EmoDetail.class,
		Tbl_EmoGroup.class,
		Tbl_EmoLike.class,
		Tbl_EmoType.class,
		Tbl_Flw_FollowedBy.class,
		Tbl_Flw_FollowUser.class,
		Tbl_Frm_Cat.class,
		Tbl_Frm_CatSub.class,
		Tbl_Frm_ChatMessage.class,
		Tbl_Frm_Favorite.class,
		Tbl_Frm_HotThread.class,
		Tbl_Frm_Location.class,
		Tbl_Frm_OwnedThread.class,
		Tbl_Frm_Setting.class,
		Tbl_Frm_Thread.class,
		Tbl_Frm_ThreadComment.class,
		Tbl_Frm_ThreadCommentPicture.class,
		Tbl_Frm_ThreadCommentReport.class,
		Tbl_Frm_ThreadPicture.class,
		Tbl_Frm_ThreadRate.class,
		Tbl_Frm_ThreadReport.class,
		Tbl_Frm_ThreadSearchCategoryDetail.class,
		Tbl_Frm_ThreadSearchValue.class,
		Tbl_Frm_ThreadSearchValueDetail.class,
		Tbl_Frm_ThreadSellNBuy.class,
		Tbl_Frnd_Group.class,
		Tbl_Frnd_GroupMember.class,
		Tbl_Frnd_Invitation.class,
		Tbl_Frnd_Mutual.class,
		Tbl_Frnd_MutualDetail.class,
		Tbl_Frnd_Request.class,
		Tbl_Frnd_Suggestion.class,
		Tbl_Frnd_SuggestionDetail.class,
		Tbl_Frnd.class,
		Tbl_Glr_User.class,
		Tbl_Glr_UserPicture.class,
		Tbl_Glr_UserPictureComment.class,
		Tbl_Grp_Member.class,
		Tbl_Grp_MemberInvitation.class,
		Tbl_Grp_MemberRequest.class,
		Tbl_Grp_Picture.class,
		Tbl_Grp_PictureComment.class,
		Tbl_Grp_Topic.class,
		Tbl_Grp_TopicComment.class,
		Tbl_Grp.class,
		Tbl_HttpDownload.class,
		Tbl_HttpUpload.class,
		Tbl_LoginHistory.class,
		Tbl_Notif.class,
		Tbl_PhoneAreaCode.class,
		Tbl_Phonebook.class,
		Tbl_RecentUpdate.class,
		Tbl_RecentUpdateComment.class,
		Tbl_SingleChatMessage.class,
		Tbl_SnapFeatures.class,
		Tbl_SubApp.class,
		Tbl_Svc_FileTransfer.class,
		Tbl_Svc_FileTransferIn.class,
		Tbl_Svc_FileTransferOut.class,
		Tbl_Svc_FileTransferURL.class,
		Tbl_Svc_Inbox.class,
		Tbl_Svc_Outbox.class,
		Tbl_Svc_OutboxTemp.class,
		Tbl_UserData.class,
		Tbl_UserDataAvailableStatus.class,
		Tbl_UserDataVisibility.class,
		Tbl_UserFindResult.class,
		Tbl_UserProfile.class,
		Tbl_UserProfileTemp.class,
		Tbl_UserSearchHistory.class,
		Tbl_WF_PictureWallFrame.class,		
	};
	
	/**
	 * Parallel to Table_Classes: entry i holds the name returned by getName on a fresh instance of
	 * Table_Classes[i].
	 */
	public static final String Table_Names[] 
				= new String[Table_Classes.length];
	
	static
	{
		for (int i = 0; i < Table_Classes.length; i++) 
		{
			try 
			{
				Object o = Table_Classes[i].newInstance();
				Method mtd = Table_Classes[i].getMethod("getName");
				String name = (String)mtd.invoke(o);
				Table_Names[i] = name;
			} 
			catch (Exception e) 
			{
				// A failure for one class is only printed, so that index of Table_Names stays null
				// while later classes are still resolved.
				e.printStackTrace();
			}
		}
	}
	
	public static final String DB_NAME = "Sirklet.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file. A lower stored
	 * version makes the next open call onUpgrade, which here wipes all local tables and data. A
	 * higher stored version goes to the default onDowngrade, which throws.
	 */
	static final int DB_VERSION = 16;
	
	/**
	 * Kept so that onUpgrade can hand it to the key and token clearing calls, and so that drop_DB
	 * can delete the file by name.
	 */
	private Context context;
	
	public Context getContext()
	{
		return this.context;
	}
	
	/**
	 * The database is not opened here; onCreate or onUpgrade run later, the first time a readable
	 * or writable database is requested. The null factory selects the default cursor type.
	 */
	public DBHelper(Context context) 
	{
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// All tables share one transaction, so a failure partway leaves none of them committed.
		db.beginTransaction();
		for (Class c : Table_Classes) 
		{
			try
			{
				Object o = c.newInstance();
				Method mtd_create = c.getMethod("getSQL_create");
				String sqlCreate = (String)mtd_create.invoke(o);
				db.execSQL(sqlCreate);
				// Default rows go in right after that table's CREATE. insertDefault swallows its
				// own errors, so a bad default insert does not stop creation of the remaining
				// tables.
				insertDefault(db, c);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				// Ending without setTransactionSuccessful rolls back every table created so far in
				// this call, and the return skips all remaining classes.
				db.endTransaction();
				return;
			}
		}
		// Reached only when every class was created without throwing, which commits the whole
		// schema and its defaults together.
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Re-runs the default inserts for every table in array order. No transaction is begun here,
	 * and each table's failure is printed and skipped, so inserts that already ran stay even when
	 * a later table fails.
	 */
	public void insertDefaultAll(SQLiteDatabase db)
	{
		for (Class c : Table_Classes) 
		{
			insertDefault(db, c);
		}
	}
	
	public void insertDefault(SQLiteDatabase db, final Class c)
	{
		try 
		{
			// getDeclaredMethod finds only a method declared by the class itself, not an inherited
			// one. A class that does not declare it lands in the NoSuchMethodException branch and
			// gets no default rows.
			Method mtd_insert = c.getDeclaredMethod("getSQL_insertDef");
			Object o = c.newInstance();
			String[] sqlInsert = (String[])mtd_insert.invoke(o);
			// Statements run in array order. If one throws, the rest for this table are skipped,
			// while those already run stay applied within whatever transaction the caller holds.
			for (String sql : sqlInsert) 
			{
				db.execSQL(sql);
			}
		} 
		catch (NoSuchMethodException e)
		{
			//table has no default rows
		}
		catch (Exception e)
		{
			// Any other reflection or SQL failure is printed and not rethrown, so callers such as
			// onCreate and insertDefaultAll cannot see it.
			e.printStackTrace();
		
		}
	}
	
	/**
	 * The device-verification flag stays false for the whole rebuild and is set back to true only
	 * at the end. If a step here throws, nothing catches it and the flag stays false.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Any schema change drops all tables and local data, then recreates them
		SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = false;
		for (int i = 0; i < Table_Classes.length; i++) 
		{
			// Names come from Table_Names, so the drop covers exactly the tables in the current
			// Table_Classes list. A table that exists in the file but is not listed is left in
			// place.
			db.execSQL("DROP TABLE IF EXISTS " + Table_Names[i]);
		}
		Ctrl_General.clearAesKey(context);
		Ctrl_General.clearToken(context);
		Ctrl_Remover.removeAllFile();
		// Runs only after every drop and after the key, token and files are cleared, so onCreate
		// starts with none of the listed tables present and refills their default rows.
		onCreate(db);
		SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
	}
	
	public synchronized void drop_DB()
	{
		// Deletes the database file through the Context by name. Because the method is
		// synchronized, two calls on the same helper do not overlap.
		context.deleteDatabase(DB_NAME);
	}
}

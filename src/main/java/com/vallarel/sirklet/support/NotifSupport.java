/*
 * Keeps the local Notif table, each app's FlagNotif badge and the Android status-bar notification
 * in step. Each notif_ method builds a Notif row, inserts it, passes the new id to
 * generateAndroidNotif and then calls createMainMenuNotif to set the owning app's badge. A row
 * becomes a system notification only when both pendingPID and pendingRID hold 2. checkPendingPID
 * and setRIDAvailable raise a 1 to 2 once the missing profile or referenced record is stored and
 * retry, and generateAndroidNotif then sets both flags to 3. updateNotificationTable marks rows
 * read, and checkMainMenuNotif clears the badge once no unread rows remain for that app.
 */
package com.vallarel.sirklet.support;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.BList_Act;
import com.vallarel.sirklet.ChatRoom_Act;
import com.vallarel.sirklet.ChatRoom_Conference_Act;
import com.vallarel.sirklet.ChatRoom_Forum_Act;
import com.vallarel.sirklet.ChatRoom_Single_Act;
import com.vallarel.sirklet.Find_Suggestion_Act;
import com.vallarel.sirklet.Frm_Favorite_Act;
import com.vallarel.sirklet.Frnd_Act;
import com.vallarel.sirklet.Glr_PhotoDetail_Act;
import com.vallarel.sirklet.Grp_Act;
import com.vallarel.sirklet.Grp_PictRoom_Act;
import com.vallarel.sirklet.Grp_TopicRoom_Act;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.RU_Comment_Act;
import com.vallarel.sirklet.Sound;
import com.vallarel.sirklet.Trc_Act;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Chat;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.App;
import com.vallarel.sirklet.db.model.Conf;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.Glr_UserPictureComment;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Picture;
import com.vallarel.sirklet.db.model.Grp_Topic;
import com.vallarel.sirklet.db.model.Notif;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.model.RecentUpdateComment;
import com.vallarel.sirklet.db.model.SubApp;
import com.vallarel.sirklet.db.model.UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_App;
import com.vallarel.sirklet.db.tables.Tbl_Conf;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPictureComment;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Notif;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdateComment;
import com.vallarel.sirklet.db.tables.Tbl_SubApp;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.services.MyLimeService;
import com.vallarel.sirklet.util.SirkletMarkup;

import java.util.ArrayList;

/**
 * A stateless holder of static methods. Each method that touches the database creates its own
 * DBAccess, so nothing is cached between calls and every read sees the current table contents.
 */
public class NotifSupport {
	
	/**
	 * Looks through DatabaseConstraint.AllAppObject for the app whose notif-type list contains
	 * notifTypeId and writes 0 to its FlagNotif column. removeMainmenuNotif writes 1 to the same
	 * column. If no app lists the type, appId stays 0 and the update is aimed at the App row whose
	 * id is 0.
	 */
	public static void createMainMenuNotif(Context context, int notifTypeId){
		
		DBAccess dba = new DBAccess(context);
		int appId = 0;
		for(int a=0; a<DatabaseConstraint.AllAppObject.length; a++){
			int[] appObjectNotifType = DatabaseConstraint.AllAppObject[a].getNotifTypeId();
			for(int b=0; b<appObjectNotifType.length; b++){
				if(appObjectNotifType[b] == notifTypeId){
					appId = DatabaseConstraint.AllAppObject[a].getAppId();
					// Setting both indexes to their bounds ends both loops after the first match.
					// When two apps list the same type, the one earlier in AllAppObject wins.
					a = DatabaseConstraint.AllAppObject.length;
					b = appObjectNotifType.length;
				}
			}
		}
		App app = new App();
		app.FLAG_NOTIF = 0;
		dba.update_byID(new Tbl_App().getUri(), app, new String[]{"FlagNotif"}, appId);
		
	}
	
	/**
	 * Performs the same badge write as createMainMenuNotif for callers that already know the App
	 * row id, so the type lookup is skipped.
	 */
	public static void createMainMenuNotifByAppId(Context context, int appId){
		
		DBAccess dba = new DBAccess(context);
		App app = new App();
		app.FLAG_NOTIF = 0;
		dba.update_byID(new Tbl_App().getUri(), app, new String[]{"FlagNotif"}, appId);
		
	}
	
	/**
	 * Clears an app's badge once it has no unread rows left. notifAppId is a notif type id, not an
	 * App id. The loop finds the app that lists it and builds a SQL list of all that app's types,
	 * so unread rows of any sibling type keep the badge on. For example, types {4, 5} become
	 * "(4,5)".
	 */
	public static void checkMainMenuNotif(Context context, int notifAppId){
		
		DBAccess dba = new DBAccess(context);
		String refreshNotifTypeId = "";
		int appId = 0;
		// The label lets a match break out of both loops at once, which keeps the first app that
		// lists the type.
		loop_out:
		for(int a=0; a<DatabaseConstraint.AllAppObject.length; a++){
			int[] appObjectNotifType = DatabaseConstraint.AllAppObject[a].getNotifTypeId();
			for(int b=0; b<appObjectNotifType.length; b++){
				if(appObjectNotifType[b] == notifAppId){
					refreshNotifTypeId = "(";
					for(int c=0; c<appObjectNotifType.length; c++){
						refreshNotifTypeId += appObjectNotifType[c];
						if(c<appObjectNotifType.length-1){
							refreshNotifTypeId +=  ",";
						}
					}
					refreshNotifTypeId += ")";
					appId = DatabaseConstraint.AllAppObject[a].getAppId();
					break loop_out;
				}
			}
		}
		// An empty list means no app lists the type. The count is skipped because "AppTypeId IN "
		// followed by nothing would not be a valid statement.
		if(!refreshNotifTypeId.equalsIgnoreCase("")){
			// Counts unread rows (ReadStatus 0) across every type of the app. The list is
			// concatenated into the SQL because a single bound argument cannot stand for a whole
			// IN list.
			int count = dba.query_count(new Tbl_Notif().getUri(), "AppTypeId IN "+refreshNotifTypeId+" AND ReadStatus = 0", null);
			// Only a count of zero flips FlagNotif to 1 through removeMainmenuNotif. Any positive
			// count leaves the flag as it is.
			if(count == 0){
				removeMainmenuNotif(context, appId);
			}
		}
		
	}
	
	/**
	 * Writes 1 to FlagNotif of the given App row, the opposite of the 0 that createMainMenuNotif
	 * and createMainMenuNotifByAppId write.
	 */
	public static void removeMainmenuNotif(Context context, int appId){
		DBAccess dba = new DBAccess(context);
		App app = new App();
		app.FLAG_NOTIF = 1;
		dba.update_byID(new Tbl_App().getUri(), app, new String[]{"FlagNotif"}, appId);
	}
	
	/**
	 * Sets ReadStatus to 1 on Notif rows of one type, narrowed by listOfRefId and profileId, and
	 * then rechecks the badge. listOfRefId is appended directly after "RefId IN ", so callers must
	 * pass it already parenthesised, such as "(12,15)". The four branches split on whether the
	 * list is null or empty and whether profileId is 0.
	 */
	public static void updateNotificationTable(Context context, int notifAppId, String listOfRefId, int profileId){
		
		Notif notif = new Notif();
		notif.READ_STATUS = 1;
		// An empty or null list with profileId 0 marks every row of the type as read, from any
		// sender.
		if((listOfRefId == null || listOfRefId.equalsIgnoreCase("")) && profileId == 0){
			new DBAccess(context).update(new Tbl_Notif().getUri(), 
										notif, 
										new String[]{"ReadStatus"}, 
										"AppTypeId=?", 
										new String[]{notifAppId+""});
			
			// After every row of the type is marked read, this loop writes 0 to FlagNotif of each
			// app that lists the type. The checkMainMenuNotif call at the end then turns it to 1
			// if no unread rows remain across that app's types.
			for(int i=0; i<DatabaseConstraint.AllAppObject.length; i++){
				for(int j=0; j<DatabaseConstraint.AllAppObject[i].getNotifTypeId().length; j++){
					if(notifAppId == DatabaseConstraint.AllAppObject[i].getNotifTypeId()[j]){
						App app = new App();
						app.FLAG_NOTIF = 0;
						new DBAccess(context).update(new Tbl_App().getUri(), 
								app, 
								new String[]{"FlagNotif"}, 
								"_id=?", 
								new String[]{DatabaseConstraint.AllAppObject[i].getAppId()+""});
					}
				}
			}
			
		} else if(listOfRefId != null && !listOfRefId.equalsIgnoreCase("") && profileId == 0){
			// A non-empty list with profileId 0 marks only rows whose RefId is in the list, from
			// any sender.
			new DBAccess(context).update(new Tbl_Notif().getUri(), 
										notif, 
										new String[]{"ReadStatus"}, 
										"AppTypeId=? AND " +
										"RefId IN " + listOfRefId, 
										new String[]{notifAppId+""});
		} else if((listOfRefId != null && !listOfRefId.equalsIgnoreCase("")) || profileId == 0){
			// This branch is reached only with profileId not 0 and a non-empty list, because both
			// profileId 0 cases are handled above. Rows must match the type, the sender and the
			// list.
			new DBAccess(context).update(new Tbl_Notif().getUri(), 
										notif, 
										new String[]{"ReadStatus"}, 
										"AppTypeId=? AND " +
										"ProfileId=? AND " +
										"RefId IN " + listOfRefId, 
										new String[]{notifAppId+"", profileId+""});
		} else {
			// The remaining case is profileId not 0 with a null or empty list, so every row of the
			// type from that sender is marked read.
			new DBAccess(context).update(new Tbl_Notif().getUri(), 
										notif, 
										new String[]{"ReadStatus"}, 
										"AppTypeId=? AND " +
										"ProfileId = ?", 
										new String[]{notifAppId+"", profileId+""});
		}
			
		
		// Runs after every branch, so a type whose unread rows all became read here loses its
		// badge. A type that no app lists is left alone, because checkMainMenuNotif finds nothing
		// to count.
		checkMainMenuNotif(context, notifAppId);
		
	}
	
	/**
	 * Promotes rows for the given ProfileId from pendingPID 1 to 2. Any of them whose pendingRID
	 * is already 2 is handed to generateAndroidNotif. The update must come before that call,
	 * because generateAndroidNotif rereads the row by id and posts nothing unless both flags read
	 * 2.
	 */
	public static void checkPendingPID(Context context, int pid){
		
		DBAccess dba = new DBAccess(context);
		
		// Rows already at 2 or 3 are not selected, so repeated calls for the same pid do not post
		// the same row twice.
		ArrayList<Notif> arrayList = dba.query(Notif.class, new Tbl_Notif().getUri(), null, 
				"pendingPID = ? AND ProfileId = ? ", new String[]{1+"", pid+""}, null);
		
		for (int a = 0; a < arrayList.size(); a++) {
			Notif n = arrayList.get(a);
			n.PENDING_PID = 2;
			dba.update_byID(new Tbl_Notif().getUri(), n, new String[]{"pendingPID"}, n.ID);
			// A row still waiting on its referenced record stays silent here and is posted later
			// by setRIDAvailable.
			if(n.PENDING_RID == 2){
				generateAndroidNotif(context.getContentResolver(), n.ID);
			}
		}
		
	}
	
	/**
	 * Mirrors checkPendingPID for the referenced record. Rows of type jenis whose RefId is in the
	 * list move from pendingRID 1 to 2, and those whose pendingPID is already 2 are posted. For
	 * the conference, forum, favourite-thread, group-request and group topic or picture types, the
	 * list is just refId.
	 */
	public static void setRIDAvailable(Context context, int jenis, int refId){
		
		DBAccess dba = new DBAccess(context);
		// The list stays empty for any jenis not listed below, and for a status with no comments.
		// The query then has an empty IN list and selects nothing.
		String listRefId = "";
		if(jenis == DatabaseConstraint.JENIS_CONFCHAT || jenis == DatabaseConstraint.JENIS_ADDCONFERENCE){
			listRefId = "" + refId;
		} else if(jenis == DatabaseConstraint.JENIS_FORUMCHAT || jenis == DatabaseConstraint.JENIS_FAVTHREAD){
			listRefId = "" + refId;
		} else if(jenis == DatabaseConstraint.JENIS_GROUPREQ_MEMBER || jenis == DatabaseConstraint.JENIS_GROUPREQ_MOD || jenis == DatabaseConstraint.JENIS_GROUPREQ_OWNER){
			listRefId = "" + refId;
		} else if(jenis == DatabaseConstraint.JENIS_GROUP_TOPIC || jenis == DatabaseConstraint.JENIS_GROUP_PICTURE){
			listRefId = "" + refId;
		} else if(jenis == DatabaseConstraint.JENIS_STATUS_COMMENT || jenis == DatabaseConstraint.JENIS_STATUS_LIKE){
			// For status comments and likes, refId names a RecentUpdate, while their Notif rows
			// store a comment id as RefId. The ids of all that status's comments are joined, so
			// comments 7 and 9 give "7,9".
			ArrayList<RecentUpdateComment> arr = dba.query(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), new String[]{"_id"}, "RecentUpdateId=?", new String[]{refId+""}, null);
			for(int a=0; a<arr.size(); a++){
				listRefId += arr.get(a).ID;
				if(a < arr.size()-1){
					listRefId += ",";
				}
			}
		}
		
		
		
		// Unlike updateNotificationTable, this method adds the parentheses itself, so listRefId
		// holds bare comma-separated ids.
		ArrayList<Notif> arrayList = dba.query(Notif.class, new Tbl_Notif().getUri(), null, 
				"pendingRID = ? AND AppTypeId = ? AND RefId IN (" + listRefId + ")", new String[]{1+"", jenis+""}, null);
		for (int a = 0; a < arrayList.size(); a++) {
			Notif n = arrayList.get(a);
			// The order matches checkPendingPID: the flag is stored first so that
			// generateAndroidNotif sees 2 when it rereads the row.
			n.PENDING_RID = 2;
			dba.update_byID(new Tbl_Notif().getUri(), n, new String[]{"pendingRID"}, n.ID);
			if(n.PENDING_PID == 2){
				generateAndroidNotif(context.getContentResolver(), n.ID);
			}
		}
	}
	
	/**
	 * Cancels every notification this app has posted, including the single id 0 slot that
	 * generateAndroidNotif reuses. No Notif rows or badges change.
	 */
	public static void clearAllOSNotif(Context context){
		NotificationManager mNotificationManager =
			    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
	}
	
	// Union of UserProfileTmp, UserProfile and UserData, one row per _id
	private static String getSQL_UserProfileUnion(String alias){
		// The first SELECT skips UserProfileTmp ids that are already in UserProfile. UserData
		// supplies '' for UserDistance, which it lacks, and every row records its source in
		// fromTable. Because fromTable differs between sources, UNION keeps same-id rows from
		// UserProfile and UserData, and the outer GROUP BY _id collapses them without choosing
		// which source wins. alias names the derived table, such as "UserAll" in the queries
		// below.
		return "(SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION " +
				" SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION " +
				" SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS " + alias;
	}
	
	/**
	 * Turns one Notif row into a status-bar notification when both pending flags are 2, then sets
	 * both to 3 so that neither retry path nor a second call posts it again. Each type branch runs
	 * its own raw SQL through DBProvider.URI_SQL_QUERY to word the text, usually summarising all
	 * unread rows of that type and target, and attaches a PendingIntent for the matching screen.
	 * Every branch posts under id 0, so each notification replaces the previous one instead of
	 * stacking.
	 */
	public static void generateAndroidNotif(ContentResolver cr, int alertID){
		
		// Strings and the NotificationManager come from this service context, not from the caller.
		// MyLimeService.getContext() must therefore be non-null whenever a row with both flags at
		// 2 reaches this method.
		Context context = MyLimeService.getContext();
		
		Notif notif = new DBAccess(cr).query_byID(Notif.class, new Tbl_Notif().getUri(), alertID);
		
		// If no row has this id, nothing is posted and no flags change.
		if(notif == null){
			return;
		}
		
		// Rows still at 1 on either flag wait for checkPendingPID or setRIDAvailable. Rows at 3
		// have already been handled.
		if(notif.PENDING_PID == 2 && notif.PENDING_RID == 2){
			
			int appType = notif.APP_TYPE_ID;
			
			NotificationManager mNotificationManager =
				    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			NotificationCompat.Builder mBuilder = new 
					NotificationCompat.Builder(context);
			// Auto-cancel removes the entry when it is tapped. Because of the fixed id 0, this
			// method never leaves more than one entry in the tray.
			mBuilder.setAutoCancel(true);
			
			mBuilder.setContentTitle("Sirklet").setSmallIcon(R.drawable.logo);
			
			// Sound.playNotif receives the builder before any type-specific content is set, so
			// whatever it configures applies to every branch below.
			Sound.playNotif(context, mBuilder);
			
			if(appType == DatabaseConstraint.JENIS_STATUS_COMMENT){
				
				// ruId stays 0 if the comment row is missing, and the query then filters on
				// RecentUpdate id 0.
				int ruId = 0;
				String comment = "";
				
				RecentUpdateComment ruComment = new DBAccess(context).query_byID(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), notif.REFERENCE_ID);
				if(ruComment!=null){
					ruId = ruComment.RECENT_UPDATE_ID;
					comment = ruComment.CONTENT;
				}
				
				String SUBJECT 	= "SUBJECT";
				String TYPE		= "TYPE";
				String CONTENT	= "CONTENT";
				
				String COUNT = "COUNT";
				
				// COUNT without GROUP BY returns a single row. When more than one unread row
				// points at a comment on this status, the CASE yields the count followed by the
				// many-comments text. Otherwise it yields the sender's nickname followed by the
				// one-comment text. The type filter is a literal id written into the SQL, not the
				// constant.
				String sql = "SELECT COUNT(Notif.Content) AS "+COUNT+", "+
						"case when COUNT(Notif.Content)> 1  THEN COUNT(Notif.Content) " +
						"|| ' "+context.getString(R.string.strNotifMidManyStatusComment)+" '  ELSE " +
						"(UserAll.NickName ||' "+context.getString(R.string.strNotifMidOneStatusComment)+" ') END " +
						"AS "+SUBJECT+", " +
						"RecentUpdate.Type AS "+TYPE+", " +
						"RecentUpdate.Content AS "+CONTENT+" " +
						"FROM Notif," + getSQL_UserProfileUnion("UserAll") + ",RecentUpdate,RecentUpdateComment " +
						"WHERE Notif.ProfileId = UserAll._id AND " +
						"Notif.RefId = RecentUpdateComment._id AND " +
						"RecentUpdateComment.RecentUpdateId=RecentUpdate._id " +
						"AND RecentUpdate._id="+ruId+" " +
						"AND Notif.AppTypeId=0 AND Notif.ReadStatus=0";
				
				// The whole statement is passed as the selection to DBProvider.URI_SQL_QUERY, with
				// null projection, arguments and sort order. Every branch below queries the same
				// way.
				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					int count = c.getInt(c.getColumnIndex(COUNT));
					// Exactly one unread comment shows the subject and then the comment text in
					// quotes. Any other count shows the subject followed by the text that
					// Ctrl_Social.wrapStatusContent builds from the status type and content. For
					// example, 3 comments give "3 <many text> <status text>".
					if(count==1){
						mBuilder.setContentText(c.getString(c.getColumnIndex(SUBJECT))+" \"" +
								""+comment+"\"");
					} else {
						mBuilder.setContentText(c.getString(c.getColumnIndex(SUBJECT))+" " +
								Ctrl_Social.wrapStatusContent(
										context, 
										c.getString(c.getColumnIndex(TYPE)), 
										c.getString(c.getColumnIndex(CONTENT))));
					}
					
					c.close();
					
					// Tapping opens RU_Comment_Act for the status through the statusID extra.
					// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take these new
					// extras.
					Intent intent = new Intent(context, RU_Comment_Act.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("statusID", ruId);			
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					mNotificationManager.notify(0, mBuilder.build());
					
				} else {
					c.close();
				}
				
			} else if(appType == DatabaseConstraint.JENIS_BIRTHDAY){
				
				// Reads the nickname from UserProfile only, not from the union. A birthday for a
				// profile held only in UserProfileTmp or UserData therefore yields no row and no
				// notification.
				String sql =	" SELECT UserProfile._id,UserProfile.NickName" +
								" FROM Notif,UserProfile" +
								" WHERE Notif.ProfileId=UserProfile._id" +
								" AND Notif._id="+alertID;
				
				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					String userName 	= c.getString(c.getColumnIndex("NickName"));
					
					c.close();
					
					// Only the single row alertID is worded; other birthday rows are not counted.
					mBuilder.setContentText(userName +" "+context.getString(R.string.strNotifPostBirthday));
					Intent intent = new Intent(context, BList_Act.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					mNotificationManager.notify(0, mBuilder.build());
				} else {
					c.close();
				}
				
			} else if(appType == DatabaseConstraint.JENIS_BROADCAST){
				
				int pid = notif.PROFILE_ID;

				String SUBJECT 	= "SUBJECT";
				
				// Counts unread rows of the literal broadcast type from this sender. More than one
				// gives the count, the many-text and the nickname. Exactly one gives the nickname,
				// the one-text and the message in quotes.
				String sql = "SELECT "+
						"case when COUNT(Notif.Content)> 1  THEN COUNT(Notif.Content) " +
						"|| ' "+context.getString(R.string.strNotifMidManyBroadcast)+" ' || UserAll.NickName ELSE " +
						"(UserAll.NickName ||' "+context.getString(R.string.strNotifMidOneBroadcast)+" \"'|| Notif.Content||'\"') END AS "+SUBJECT+" " +
						"FROM Notif," + getSQL_UserProfileUnion("UserAll") + " " +
						"WHERE Notif.ProfileId = UserAll._id " +
						"AND Notif.ProfileId = "+pid+" " +
						"AND Notif.AppTypeId=2 AND Notif.ReadStatus=0";

				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					mBuilder.setContentText(c.getString(c.getColumnIndex(SUBJECT)));
					c.close();
					
					// Opens the one-to-one chat with the sender: chatType 1 with the profile id in
					// chatID1. These match the ChatRoom_Act tipe and code1 that notif_Broadcast
					// compares to suppress its own notification.
					Intent intent = new Intent(context, ChatRoom_Single_Act.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // aktual-a ini

					intent.putExtra("chatType", 1);
					intent.putExtra("chatID1", pid);
					intent.putExtra("chatID2", 0);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					
					mNotificationManager.notify(0, mBuilder.build());
				} else {
					c.close();
				}
			
			} else if(appType == DatabaseConstraint.JENIS_SINGLECHAT || appType == DatabaseConstraint.JENIS_STRANGER_CHAT){
				
				int pid = notif.PROFILE_ID;

				String SUBJECT 	= "SUBJECT";
				
				// One query covers both literal chat type ids, so single and stranger messages
				// from the same sender share one total. For example, two single messages and one
				// stranger message give "3 <many text> <nickname>".
				String sql = "SELECT "+
						"case when COUNT(Notif._id)> 1  THEN COUNT(Notif.Content) " +
						"|| ' "+context.getString(R.string.strNotifMidManySingleChat)+" ' || UserAll.NickName ELSE " +
						"(UserAll.NickName ||' "+context.getString(R.string.strNotifMidOneSingleChat)+" \"'|| Notif.Content||'\"') END AS "+SUBJECT+" " +
						"FROM Notif," + getSQL_UserProfileUnion("UserAll") + " " +
						"WHERE Notif.ProfileId = UserAll._id " +
						"AND Notif.ProfileId = "+pid+" " +
						"AND (Notif.AppTypeId=3 OR Notif.AppTypeId=18) AND Notif.ReadStatus=0";

				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					// SirkletMarkup.old_clearLink is applied to the worded text before it is
					// shown. The broadcast branch skips this step.
					mBuilder.setContentText(
							SirkletMarkup.old_clearLink(
									c.getString(c.getColumnIndex(SUBJECT))));
					c.close();
					
					Intent intent = new Intent(context, ChatRoom_Single_Act.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // aktual-a ini

					intent.putExtra("chatType", 1);
					intent.putExtra("chatID1", pid);
					intent.putExtra("chatID2", 0);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					
					mNotificationManager.notify(0, mBuilder.build());
				} else {
					c.close();
				}
			
			} else if(appType == DatabaseConstraint.JENIS_CONFCHAT){
				
				int confId = notif.REFERENCE_ID;

				String SUBJECT 	= "SUBJECT";
				
				// The query groups by conference, so when no unread row matches, the cursor has no
				// row and nothing is posted. Otherwise more than one row gives the count, the text
				// and the conference subject, and one row gives the sender with the message in
				// quotes.
				String sql = "SELECT "+
						"case when COUNT(Notif._id)> 1  THEN COUNT(Notif._id) " +
						"|| ' "+context.getString(R.string.strNotifMidManyConfChat)+" ' || Conf.ConfSubject ELSE " +
						"(UserAll.NickName ||' "+context.getString(R.string.strNotifMidOneConfChat)+" \"'|| Notif.Content||'\"') END AS "+SUBJECT+" " +
						"FROM Notif," + getSQL_UserProfileUnion("UserAll") + ",Conf " +
						"WHERE Notif.ProfileId = UserAll._id " +
						"AND Notif.RefId = "+confId+" " +
						"AND Notif.AppTypeId=4 AND Notif.ReadStatus=0 "+
						"AND Conf._id=Notif.RefId "+
						"GROUP BY Conf._id";

				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					mBuilder.setContentText(
							SirkletMarkup.old_clearLink(
									c.getString(c.getColumnIndex(SUBJECT))));
					c.close();
					
					Intent intent = new Intent(context, ChatRoom_Conference_Act.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // aktual-a ini

					// chatType 2 with the local conference id in chatID1 is the pair that
					// notif_ChatConfer compares against tipe and code1.
					intent.putExtra("chatType", 2);
					intent.putExtra("chatID1", confId);
					intent.putExtra("chatID2", 0);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					
					mNotificationManager.notify(0, mBuilder.build());
				} else {
					c.close();
				}
			
			} else if(appType == DatabaseConstraint.JENIS_FORUMCHAT){
				
				int pid = notif.PROFILE_ID;
				int threadId = notif.REFERENCE_ID;
				
				String SUBJECT 	= "SUBJECT";
				
				// Narrows the count to one sender and one thread, so it covers one person's unread
				// messages in that thread. The title for the many case comes from ForumThread.
				String sql = "SELECT "+
						"case when COUNT(Notif._id)> 1  THEN COUNT(Notif.Content) " +
						"|| ' "+context.getString(R.string.strNotifMidManyForumChat)+" ' || ForumThread.Title ELSE " +
						"(UserAll.NickName ||' "+context.getString(R.string.strNotifMidOneForumChat)+" \"'|| Notif.Content||'\"') END AS "+SUBJECT+" " +
						"FROM Notif," + getSQL_UserProfileUnion("UserAll") + ",ForumThread " +
						"WHERE Notif.ProfileId = UserAll._id " +
						"AND Notif.ProfileId = "+pid+" " +
						"AND Notif.RefId = "+threadId+" " +
						"AND Notif.AppTypeId=5 AND Notif.ReadStatus=0 "+
						"AND ForumThread._id="+threadId;

				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					mBuilder.setContentText(
							SirkletMarkup.old_clearLink(
									c.getString(c.getColumnIndex(SUBJECT))));
						
					c.close();
					
					Intent intent = new Intent(context, ChatRoom_Forum_Act.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // aktual-a ini

					// chatType 3 carries the sender in chatID1 and the thread in chatID2, the same
					// pair that notif_ChatForum compares against code1 and code2.
					intent.putExtra("chatType", 3);
					intent.putExtra("chatID1", pid);
					intent.putExtra("chatID2", threadId);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					mNotificationManager.notify(0, mBuilder.build());
				} else {
					c.close();
				}
			
			} else if(appType == DatabaseConstraint.JENIS_FRIENDREQ_IN){
				
				int pid = notif.PROFILE_ID;
				
				String COUNT = "COUNT";
				
				// Counts every unread row of the literal type regardless of sender. Only when the
				// count is exactly 1 does the text use the sender's nickname.
				String sql = 	"SELECT COUNT(Notif._id) AS "+COUNT+" " +
						"FROM Notif " +
						"WHERE "+
							"Notif.AppTypeId=6 " +
							"AND Notif.ReadStatus=0";
				
				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					int count = c.getInt(c.getColumnIndex(COUNT));
					
					if(count == 1){
						// If that profile is not in UserProfile, the content text is never set and
						// the notification carries only the title.
						UserProfile u = new DBAccess(context).query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), pid);
						if(u!=null){
							mBuilder.setContentText(u.NICK_NAME +" "+context.getString(R.string.strNotifPostOneFriendReqIn));
						}
					} else {
						// For example, 4 unread requests give "4 <many text>".
						mBuilder.setContentText(count +" "+context.getString(R.string.strNotifPostManyFriendReqIn));
					}
					
					c.close();
					
					Intent intent = new Intent(context, Frnd_Act.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					// Passes openTab 2 to Frnd_Act; the phonebook-suggestion branch passes the
					// same value.
					intent.putExtra("openTab", 2);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					mNotificationManager.notify(0, mBuilder.build());
				} else {
					c.close();
				}
				
			} else if(appType == DatabaseConstraint.JENIS_FRIENDREQ_ACCEPTED){
				
				int pid = notif.PROFILE_ID;
				
				String COUNT = "COUNT";
				
				// Counts the same way as the incoming-request branch, but with its own literal
				// type, and opens Frnd_Act with openTab 1.
				String sql = 	"SELECT COUNT(Notif._id) AS "+COUNT+" " +
						"FROM Notif " +
						"WHERE "+
							"Notif.AppTypeId=7 " +
							"AND Notif.ReadStatus=0";
				
				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					int count = c.getInt(c.getColumnIndex(COUNT));
					
					if(count == 1){
						UserProfile u = new DBAccess(context).query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), pid);
						if(u!=null){
							mBuilder.setContentText(u.NICK_NAME +" "+context.getString(R.string.strNotifPostOneFriendReqAccepted));
						}
					} else {
						mBuilder.setContentText(count +" "+context.getString(R.string.strNotifPostManyFriendReqAccepted));
					}
					
					c.close();
					
					Intent intent = new Intent(context, Frnd_Act.class);
					intent.putExtra("openTab", 1);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					mNotificationManager.notify(0, mBuilder.build());
				} else {
					c.close();
				}
				
			} else if(appType == DatabaseConstraint.JENIS_GROUPREQ_MEMBER || appType == DatabaseConstraint.JENIS_GROUPREQ_MOD ||
					appType == DatabaseConstraint.JENIS_GROUPREQ_OWNER){
				
				int groupId = notif.REFERENCE_ID;
				int pid = notif.PROFILE_ID;
				
				String COUNT = "COUNT";
				
				// The three literal type ids are counted together, so all three group-request
				// kinds share one total.
				String sql = 	"SELECT COUNT(Notif._id) AS "+COUNT+" " +
						"FROM Notif " +
						"WHERE "+
							"(Notif.AppTypeId=10 " +
							"OR Notif.AppTypeId=9 " +
							"OR Notif.AppTypeId=8) " +
							"AND Notif.ReadStatus=0";
				
				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					int count = c.getInt(c.getColumnIndex(COUNT));
					
					if(count == 1){
						DBAccess dba = new DBAccess(context);
						Grp g = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), groupId);
						UserProfile u = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), pid);
						// Both the group and the requester must be stored locally; otherwise the
						// text is left unset.
						if(g!=null && u!=null){
							mBuilder.setContentText(u.NICK_NAME +" "+context.getString(R.string.strNotifMidOneGroupRequest)+" "+g.NAME);
						}
					} else {
						mBuilder.setContentText(count +" "+context.getString(R.string.strNotifMidManyGroupRequest));
					}
					
					c.close();
					
					Intent intent = new Intent(context, Grp_Act.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					intent.putExtra("openTab", 1);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					mNotificationManager.notify(0, mBuilder.build());
				} else {
					c.close();
				}
				
			} else if(appType == DatabaseConstraint.JENIS_GROUP_TOPIC){
				
				int groupTopicId = notif.REFERENCE_ID;

				String SUBJECT 	= "SUBJECT";
				
				// Both outcomes begin with the strNotifPreGroupTopic prefix. Many unread rows give
				// the prefix, count, text and topic name; one row gives the prefix, the sender and
				// the message in quotes.
				String sql = "SELECT "+
						"case when COUNT(Notif.Content)> 1  THEN " +
						"'"+context.getString(R.string.strNotifPreGroupTopic)+"' || COUNT(Notif._id) || ' "+context.getString(R.string.strNotifMidManyGroupChat)+" ' || GrupTopic.Topic ELSE " +
						"'"+context.getString(R.string.strNotifPreGroupTopic)+"' || (UserAll.NickName ||' "+context.getString(R.string.strNotifMidOneGroupChat)+" \"'|| Notif.Content||'\"') END AS "+SUBJECT+" " +
						"FROM Notif," + getSQL_UserProfileUnion("UserAll") + ",GrupTopic " +
						"WHERE Notif.ProfileId = UserAll._id " +
						"AND Notif.RefId = "+groupTopicId+" " +
						"AND Notif.AppTypeId=11 AND Notif.ReadStatus=0 "+
						"AND GrupTopic._id="+groupTopicId;

				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					mBuilder.setContentText(c.getString(c.getColumnIndex(SUBJECT)));
					c.close();
					
					Intent intent = new Intent(context, Grp_TopicRoom_Act.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					// chatType 4 with the topic id in chatID1 opens the topic room.
					intent.putExtra("chatType", 4);
					intent.putExtra("chatID1", groupTopicId);
					intent.putExtra("chatID2", 0);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					
					mNotificationManager.notify(0, mBuilder.build());
				} else {
					c.close();
				}
			
			} else if(appType == DatabaseConstraint.JENIS_GROUP_PICTURE){
				
				int groupPicId = notif.REFERENCE_ID;

				String SUBJECT 	= "SUBJECT";
				
				// Words the text the same way as the topic branch, using the picture prefix and
				// GrupPicture.Title.
				String sql = "SELECT "+
						"case when COUNT(Notif.Content)> 1  THEN " +
						"'"+context.getString(R.string.strNotifPreGroupPicture)+"' || COUNT(Notif._id) || ' "+context.getString(R.string.strNotifMidManyGroupChat)+" ' || GrupPicture.Title ELSE " +
						"'"+context.getString(R.string.strNotifPreGroupPicture)+"' || (UserAll.NickName ||' "+context.getString(R.string.strNotifMidOneGroupChat)+" \"'|| Notif.Content||'\"') END AS "+SUBJECT+" " +
						"FROM Notif," + getSQL_UserProfileUnion("UserAll") + ",GrupPicture " +
						"WHERE Notif.ProfileId = UserAll._id " +
						"AND Notif.RefId = "+groupPicId+" " +
						"AND Notif.AppTypeId=12 AND Notif.ReadStatus=0 "+
						"AND GrupPicture._id="+groupPicId;

				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					mBuilder.setContentText(c.getString(c.getColumnIndex(SUBJECT)));
					c.close();
					
					// The picture room receives groupPicID directly, and this intent gets no
					// NEW_TASK flag.
					Intent intent = new Intent(context, Grp_PictRoom_Act.class);
					intent.putExtra("groupPicID", groupPicId);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					
					mNotificationManager.notify(0, mBuilder.build());
				} else {
					c.close();
				}
			
			} else if(appType == DatabaseConstraint.JENIS_FAVTHREAD){
				
				int localThreadId = notif.REFERENCE_ID;

				String SUBJECT = "SUBJECT";
				
				// Counts unread rows for the thread from any sender. The title for the many case
				// is read from ForumThread.
				String sql = "SELECT "+
						"case when COUNT(Notif._id)> 1  THEN COUNT(Notif._id) " +
						"|| ' "+context.getString(R.string.strNotifMidManyFavorite)+" ' || ForumThread.Title ELSE " +
						"(UserAll.NickName ||' "+context.getString(R.string.strNotifMidOneFavorite)+" \"'|| Notif.Content||'\"') END AS "+SUBJECT+" " +
						"FROM Notif," + getSQL_UserProfileUnion("UserAll") + ",ForumThread " +
						"WHERE Notif.ProfileId = UserAll._id " +
						"AND Notif.RefId = "+localThreadId+" " +
						"AND Notif.AppTypeId=13 AND Notif.ReadStatus=0 "+
						"AND ForumThread._id="+localThreadId;

				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					mBuilder.setContentText(c.getString(c.getColumnIndex(SUBJECT)));
					c.close();
					
					// Frm_Favorite_Act receives no extras, so the thread id is not passed on.
					Intent intent = new Intent(context, Frm_Favorite_Act.class);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					
					mNotificationManager.notify(0, mBuilder.build());
				} else {
					c.close();
				}
			
			} else if(appType == DatabaseConstraint.JENIS_FRIENDSUGGEST){
				
				// Words only the row alertID, using the nickname of its ProfileId, which
				// notif_FriendSuggestion fills with the object profile.
				String sql =	" SELECT UserProfile.NickName,Notif.RefId" +
						" FROM Notif,UserProfile" +
						" WHERE Notif.ProfileId=UserProfile._id" +
						" AND Notif._id="+alertID;
				
				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					String userName 	= c.getString(c.getColumnIndex("NickName"));

					c.close();
					
					mBuilder.setContentText(userName +" "+context.getString(R.string.strNotifPostFriendSuggest));
					
					Intent intent = new Intent(context, Find_Suggestion_Act.class);
					// Passes openTab 1 to Find_Suggestion_Act.
					intent.putExtra("openTab", 1);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					
					mNotificationManager.notify(0, mBuilder.build());
					
				} else {
					c.close();
				}
			
			} else if(appType == DatabaseConstraint.JENIS_ADDCONFERENCE){
				
				// Reads the conference subject and id from the Conf row that matches RefId. The id
				// read back here becomes the intent's chatID1.
				String sql =	" SELECT UserProfile.NickName,Conf._id,Conf.ConfSubject,Notif.Content" +
								" FROM Notif,UserProfile,Conf" +
								" WHERE Notif.RefId=Conf._id" +
								" AND Notif._id="+alertID;
				
				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					String confName 	= c.getString(c.getColumnIndex("ConfSubject"));
					int confSession 	= c.getInt(c.getColumnIndex("_id"));
					
					c.close();
					
					mBuilder.setContentText(
							context.getString(R.string.strNotifPostAddConference)+" "+confName);
					
					Intent intent = new Intent(context, ChatRoom_Conference_Act.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // aktual-a ini

					intent.putExtra("chatType", 2);
					intent.putExtra("chatID1", confSession);
					intent.putExtra("chatID2", 0);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					mNotificationManager.notify(0, mBuilder.build());
					
				} else {
					c.close();
				}
			
			} else if(appType == DatabaseConstraint.JENIS_FOLLOW){
				
				// Uses a single-row nickname lookup by alertID, then opens Trc_Act without extras.
				String sql =	" SELECT UserProfile.NickName" +
						" FROM Notif,UserProfile" +
						" WHERE Notif.ProfileId=UserProfile._id" +
						" AND Notif._id="+alertID;
				
				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					String userName = c.getString(c.getColumnIndex("NickName"));
					
					c.close();
					
					mBuilder.setContentText(userName +" "+context.getString(R.string.strNotifPostFollow));
					
					Intent intent = new Intent(context, Trc_Act.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					mNotificationManager.notify(0, mBuilder.build());
				} else {
					c.close();
				}
			
			} else if(appType == DatabaseConstraint.JENIS_STATUS_LIKE){
				
				int ruId = 0;
				
				// The like row's RefId is a comment id, as in the comment branch, so the status is
				// reached through RecentUpdateComment.
				RecentUpdateComment ruComment = new DBAccess(context).query_byID(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), notif.REFERENCE_ID);
				if(ruComment!=null){
					ruId = ruComment.RECENT_UPDATE_ID;
				}
				
				String SUBJECT 	= "SUBJECT";
				String TYPE		= "TYPE";
				String CONTENT	= "CONTENT";
				
				// Unlike the comment branch, the count is not read back. The subject and the
				// wrapped status text are always shown, such as "2 <many text> <status text>".
				String sql = "SELECT "+
						"case when COUNT(Notif.Content)> 1  THEN COUNT(Notif.Content) " +
						"|| ' "+context.getString(R.string.strNotifMidManyLike)+" '  ELSE " +
						"(UserAll.NickName ||' "+context.getString(R.string.strNotifMidOneLike)+" ') END " +
						"AS "+SUBJECT+", " +
						"RecentUpdate.Type AS "+TYPE+", " +
						"RecentUpdate.Content AS "+CONTENT+" " +
						"FROM Notif," + getSQL_UserProfileUnion("UserAll") + ",RecentUpdate,RecentUpdateComment " +
						"WHERE Notif.ProfileId = UserAll._id AND " +
						"Notif.RefId = RecentUpdateComment._id AND " +
						"RecentUpdateComment.RecentUpdateId=RecentUpdate._id " +
						"AND RecentUpdate._id="+ruId+" " +
						"AND Notif.AppTypeId=19 AND Notif.ReadStatus=0";
				
				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					mBuilder.setContentText(
							c.getString(c.getColumnIndex(SUBJECT))+" " +
							Ctrl_Social.wrapStatusContent(
									context, 
									c.getString(c.getColumnIndex(TYPE)), 
									c.getString(c.getColumnIndex(CONTENT))));
					c.close();
					
					Intent intent = new Intent(context, RU_Comment_Act.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("statusID", ruId);			
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					mNotificationManager.notify(0, mBuilder.build());
					
				} else {
					c.close();
				}
				
			} else if(appType == DatabaseConstraint.JENIS_GALLERY_COMMENT){
				
				int photoId = 0;
				
				// photoId comes from the comment's USER_PICTURE_ID. If the comment is missing,
				// photoId stays 0 and the count filters on UserPictureId 0.
				Glr_UserPictureComment comment = new DBAccess(context).query_byID(Glr_UserPictureComment.class, new Tbl_Glr_UserPictureComment().getUri(), notif.REFERENCE_ID);
				if(comment!=null){
					photoId = comment.USER_PICTURE_ID;
				}
				
				String SUBJECT 	= "SUBJECT";
				
				// Counts unread rows whose comment belongs to this picture. The localized text is
				// closed inside its own quote without a trailing space.
				String sql = "SELECT "+
						"case when COUNT(Notif._id)> 1  THEN COUNT(Notif._id) " +
						"|| ' "+context.getString(R.string.strNotifMidManyGalleryComment)+"' ELSE " +
						"(UserAll.NickName ||' "+context.getString(R.string.strNotifMidOneGalleryComment)+"') END " +
						"AS "+SUBJECT+" " +
						"FROM Notif," + getSQL_UserProfileUnion("UserAll") + ",UserPictureComment " +
						"WHERE Notif.ProfileId = UserAll._id AND " +
						"Notif.RefId = UserPictureComment._id AND " +
						"UserPictureComment.UserPictureId="+photoId+" " +
						"AND Notif.AppTypeId=20 AND Notif.ReadStatus=0";
				
				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					mBuilder.setContentText(
							c.getString(c.getColumnIndex(SUBJECT)));
					c.close();
					
					Intent intent = new Intent(context, Glr_PhotoDetail_Act.class);
					// postFrom 1 travels with the picture id to Glr_PhotoDetail_Act.
					intent.putExtra("photoID", photoId);
					intent.putExtra("postFrom", 1);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					mNotificationManager.notify(0, mBuilder.build());
					
				} else {
					c.close();
				}
				
			} else if(appType == DatabaseConstraint.JENIS_GALLERY_LIKE){
				
// Like rows also store an id that is looked up in the picture-comment table. The picture id found
// there drives the same count as the comment branch, with its own literal type.
int photoId = 0;
				
				Glr_UserPictureComment comment = new DBAccess(context).query_byID(Glr_UserPictureComment.class, new Tbl_Glr_UserPictureComment().getUri(), notif.REFERENCE_ID);
				if(comment!=null){
					photoId = comment.USER_PICTURE_ID;
				}
				
				String SUBJECT 	= "SUBJECT";
				
				String sql = "SELECT "+
						"case when COUNT(Notif._id)> 1  THEN COUNT(Notif._id) " +
						"|| ' "+context.getString(R.string.strNotifMidManyGalleryLike)+"' ELSE " +
						"(UserAll.NickName ||' "+context.getString(R.string.strNotifMidOneGalleryLike)+"') END " +
						"AS "+SUBJECT+" " +
						"FROM Notif," + getSQL_UserProfileUnion("UserAll") + ",UserPictureComment " +
						"WHERE Notif.ProfileId = UserAll._id AND " +
						"Notif.RefId = UserPictureComment._id AND " +
						"UserPictureComment.UserPictureId="+photoId+" " +
						"AND Notif.AppTypeId=21 AND Notif.ReadStatus=0";
				
				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					mBuilder.setContentText(
							c.getString(c.getColumnIndex(SUBJECT)));
					c.close();
					
					Intent intent = new Intent(context, Glr_PhotoDetail_Act.class);
					intent.putExtra("photoID", photoId);
					intent.putExtra("postFrom", 1);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					
					mNotificationManager.notify(0, mBuilder.build());
					
				} else {
					c.close();
				}
				
			} else if(appType == DatabaseConstraint.JENIS_PHONEBOOK_SUGGEST){
				
				// Uses the same single-row nickname lookup as the follow branch, but opens
				// Frnd_Act at openTab 2.
				String sql =	" SELECT UserProfile.NickName" +
						" FROM Notif,UserProfile" +
						" WHERE Notif.ProfileId=UserProfile._id" +
						" AND Notif._id="+alertID;
				
				Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
				if (c.moveToFirst()) {
					
					String userName = c.getString(c.getColumnIndex("NickName"));
					
					c.close();
					
					mBuilder.setContentText(userName +" "+context.getString(R.string.strNotifPostPhonebook));
					
					Intent intent = new Intent(context, Frnd_Act.class);
					intent.putExtra("openTab", 2);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(in);
					mNotificationManager.notify(0, mBuilder.build());
				} else {
					c.close();
				}
			
			} else if(appType == DatabaseConstraint.JENIS_VERIFY_PROFILE){
				
				// No query is run: the fixed verified text is shown, and Trc_Act opens with the
				// user's own profile id from ActionController.actionGetMyProfileID.
				mBuilder.setContentText(context.getString(R.string.infoProfileVerified));
				
				Intent intent = new Intent(context, Trc_Act.class);
				intent.putExtra("profileID", ActionController.actionGetMyProfileID(context));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(in);
				mNotificationManager.notify(0, mBuilder.build());
				
			} else if(appType == DatabaseConstraint.JENIS_NOT_VERIFY_PROFILE){
				
				// Same as the verified branch, but with the not-verified text.
				mBuilder.setContentText(context.getString(R.string.infoProfileNotVerified));
				
				Intent intent = new Intent(context, Trc_Act.class);
				intent.putExtra("profileID", ActionController.actionGetMyProfileID(context));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(in);
				mNotificationManager.notify(0, mBuilder.build());
				
			}
			
			// Runs after every branch, including those that posted nothing because the cursor was
			// empty or no branch matched the type. Such rows are still marked 3 and never retried.
			Notif row = new Notif();
			row.PENDING_PID = 3;
			row.PENDING_RID = 3;
			
			// Written by _id with only the two flag columns. ReadStatus is untouched, so the row
			// still counts as unread for the badge.
			new DBAccess(context).update(
					new Tbl_Notif().getUri(), 
					row, 
					new String[]{"pendingPID", "pendingRID"}, 
					"_id=?", 
					new String[]{alertID+""});
		}
	
	}
	
	// Insert new notif data
	public static void notif_StatusComment(Context context, String comment, int commentatorPID, int localCommentID, int localRuId){
		
		// Records a comment on one of the user's statuses. REFERENCE_ID is the local comment id,
		// which is why setRIDAvailable and the comment branch of generateAndroidNotif reach the
		// status through RecentUpdateComment.
		DBAccess dba = new DBAccess(context);
		
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_STATUS_COMMENT;
        notif.READ_STATUS = 0;
        notif.CONTENT = comment;
        notif.REFERENCE_ID = localCommentID;
        notif.PROFILE_ID = commentatorPID;
        // pendingPID takes whatever actionIsOnUserProfile returns. Only a 2 lets
        // generateAndroidNotif post at once; a 1 waits for checkPendingPID with this PID.
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, commentatorPID);
        
        // PENDING RID KHUSUS STATUS
        RecentUpdate ru = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), localRuId);
        // The status counts as present only when its content is non-empty. Otherwise pendingRID 1
        // holds the notification until setRIDAvailable is called with this status id.
        if(ru!=null && ru.CONTENT!=null && !ru.CONTENT.equalsIgnoreCase("")){
        	notif.PENDING_RID = 2;
        } else {
        	notif.PENDING_RID = 1;
        }
        // The insert must come before generateAndroidNotif, which rereads the row by the returned
        // id. createMainMenuNotif runs even when the notification is still pending, so the badge
        // can appear before the status-bar entry.
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	/**
	 * Follows the same flow as notif_StatusComment with empty content. REFERENCE_ID again holds a
	 * comment id, and the status's content decides pendingRID.
	 */
	public static void notif_StatusLike(Context context, int commentatorPID, int localCommentID, int localRuId){
		
		DBAccess dba = new DBAccess(context);
		
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_STATUS_LIKE;
        notif.READ_STATUS = 0;
        notif.CONTENT = "";
        notif.REFERENCE_ID = localCommentID;
        notif.PROFILE_ID = commentatorPID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, commentatorPID);
        
        // PENDING RID KHUSUS STATUS
        RecentUpdate ru = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), localRuId);
        if(ru!=null && ru.CONTENT!=null && !ru.CONTENT.equalsIgnoreCase("")){
        	notif.PENDING_RID = 2;
        } else {
        	notif.PENDING_RID = 1;
        }
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
	}
	
	public static void notif_Birthday(Context context, int profileID){
		
		// A birthday has no referenced record, so pendingRID starts at 2 and only the profile can
		// hold the notification back.
		DBAccess dba = new DBAccess(context);
		
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_BIRTHDAY;
        notif.READ_STATUS = 0;
        notif.CONTENT = "";
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = profileID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, profileID);
        notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
	}
	
	public static void notif_Broadcast(Context context, int profileID, String message){
		
		// Returns without a row, badge or notification when ChatRoom_Act is in front showing the
		// one-to-one chat (tipe 1) with this profile. This is the same chatType and chatID1 pair
		// the broadcast intent opens.
		if(Act_LoggedOn.getFragmentActivity() instanceof ChatRoom_Act){
			if( ((ChatRoom_Act)Act_LoggedOn.getFragmentActivity()).tipe == 1 &&
					((ChatRoom_Act)Act_LoggedOn.getFragmentActivity()).code1 == profileID){
				return;
			}
		}
		
		// Like a birthday, a broadcast has no referenced record, so pendingRID starts at 2.
		DBAccess dba = new DBAccess(context);
		
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_BROADCAST;
        notif.READ_STATUS = 0;
        notif.CONTENT = message;
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = profileID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, profileID);
        notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
	}
	
	public static void notif_ChatSingle(Context context, int profileID, String message, int type){
		
		// Uses the same foreground check as notif_Broadcast. The stored content is the message
		// passed through Ctrl_Chat.wrapChatContent with mode 1.
		if(Act_LoggedOn.getFragmentActivity() instanceof ChatRoom_Act){
			if( ((ChatRoom_Act)Act_LoggedOn.getFragmentActivity()).tipe == 1 &&
					((ChatRoom_Act)Act_LoggedOn.getFragmentActivity()).code1 == profileID){
				return;
			}
		}
		
		DBAccess dba = new DBAccess(context);
		
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_SINGLECHAT;
        notif.READ_STATUS = 0;
        notif.CONTENT = Ctrl_Chat.wrapChatContent(context, 1, type, message);
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = profileID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, profileID);
        notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
        
        // Writes 0 to the Flag column of the single-chat SubApp row, the sub-menu counterpart of
        // the FlagNotif write above.
        SubApp sa = new SubApp();
		sa.FLAG = 0;
		dba.update_byID(new Tbl_SubApp().getUri(), sa, new String[]{"Flag"}, DatabaseConstraint.APP_SUB_CHAT_SINGLE);
        
	}
	
	public static void notif_ChatConfer(Context context, int profileID, int localConfID, String message, int type){
		
		// Suppressed when ChatRoom_Act is showing the conference chat (tipe 2) whose code1 equals
		// the local conference id.
		if(Act_LoggedOn.getFragmentActivity() instanceof ChatRoom_Act){
			if( ((ChatRoom_Act)Act_LoggedOn.getFragmentActivity()).tipe == 2 &&
					((ChatRoom_Act)Act_LoggedOn.getFragmentActivity()).code1 == localConfID){
				return;
			}
		}
		
		DBAccess dba = new DBAccess(context);
		
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_CONFCHAT;
        notif.READ_STATUS = 0;
        notif.CONTENT = Ctrl_Chat.wrapChatContent(context, 2, type, message);
        notif.REFERENCE_ID = localConfID;
        notif.PROFILE_ID = profileID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, profileID);
        
        // PENDING RID KHUSUS CONFER
        Conf conf = dba.query_byID(Conf.class, new Tbl_Conf().getUri(), localConfID);
        // A conference counts as present only when its subject is non-empty, because the
        // conference branch of generateAndroidNotif reads Conf.ConfSubject.
        if(conf!=null && conf.CONF_SUBJECT!=null && !conf.CONF_SUBJECT.equalsIgnoreCase("")){
        	notif.PENDING_RID = 2;
        } else {
        	notif.PENDING_RID = 1;
        }
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
        
        // Clears the conference sub-menu flag the same way the single-chat method clears its own.
        SubApp sa = new SubApp();
		sa.FLAG = 0;
		dba.update_byID(new Tbl_SubApp().getUri(), sa, new String[]{"Flag"}, DatabaseConstraint.APP_SUB_CHAT_CONFERENCE);
        
	}
	
	public static void notif_ChatForum(Context context, int profileID, int localThreadID, String message, int type){
		
		if(Act_LoggedOn.getFragmentActivity() instanceof ChatRoom_Act){
			// Suppressed only when both the sender (code1) and the thread (code2) match the open
			// forum chat. A message from another sender in the same thread still notifies.
			if( ((ChatRoom_Act)Act_LoggedOn.getFragmentActivity()).tipe == 3 &&
					((ChatRoom_Act)Act_LoggedOn.getFragmentActivity()).code1 == profileID &&
					((ChatRoom_Act)Act_LoggedOn.getFragmentActivity()).code2 == localThreadID){
				return;
			}
		}
		
		DBAccess dba = new DBAccess(context);
		
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_FORUMCHAT;
        notif.READ_STATUS = 0;
        notif.CONTENT = Ctrl_Chat.wrapChatContent(context, 3, type, message);
        notif.REFERENCE_ID = localThreadID;
        notif.PROFILE_ID = profileID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, profileID);
        
        // PENDING RID KHUSUS FORUM
        Frm_Thread frm_Thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), localThreadID);
        // The thread counts as present when its CONTENT is non-empty; otherwise pendingRID 1 waits
        // for setRIDAvailable with this thread id.
        if(frm_Thread!=null && frm_Thread.CONTENT!=null && !frm_Thread.CONTENT.equalsIgnoreCase("")){
        	notif.PENDING_RID = 2;
        } else {
        	notif.PENDING_RID = 1;
        }
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
        
        SubApp sa = new SubApp();
		sa.FLAG = 0;
		dba.update_byID(new Tbl_SubApp().getUri(), sa, new String[]{"Flag"}, DatabaseConstraint.APP_SUB_CHAT_FORUM);
        
	}
	
	public static void notif_FriendReqIn(Context context, int profileID){
		
		DBAccess dba = new DBAccess(context);

		// Keeps one row per requester. An existing row of the literal type for this profile is
		// reused, with its date refreshed and ReadStatus reset to 0, instead of inserting another.
		ArrayList<Notif> arrNotif = dba.query(Notif.class, new Tbl_Notif().getUri(), null, 
				"ProfileId = ? AND AppTypeId = ? ",
				new String[]{profileID+"", "6"}, null);
		
		int id;
		
		if(arrNotif == null || arrNotif.size() == 0){
			
			Notif notif = new Notif();
	        notif.DATE = DateTime.getServerDate();
	        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_FRIENDREQ_IN;
	        notif.READ_STATUS = 0;
	        notif.CONTENT = "";
	        notif.REFERENCE_ID = 0;
	        notif.PROFILE_ID = profileID;
	        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, profileID);
	        notif.PENDING_RID = 2;
	        
	        id = dba.insert(new Tbl_Notif().getUri(), notif);
			
		} else {
			
			// Only the first match is refreshed, and its pending flags are left unchanged. A row
			// already set to 3 by an earlier generateAndroidNotif therefore posts nothing on the
			// call below.
			id = arrNotif.get(0).ID;
			
			Notif notif = new Notif();
	        notif.DATE = DateTime.getServerDate();
	        notif.READ_STATUS = 0;
	        
			dba.update_byID(new Tbl_Notif().getUri(), notif, new String[]{"DateCreated", "ReadStatus"}, id);
			
		}
        
        generateAndroidNotif(context.getContentResolver(), id);
        // Called for both new and reused rows, so the badge comes back even when the reused row
        // had been marked read.
        createMainMenuNotif(context, DatabaseConstraint.JENIS_FRIENDREQ_IN);
	}
	
	public static void notif_FriendReqAccepted(Context context, int profileID){
		
		DBAccess dba = new DBAccess(context);
		
		// Reuses rows the same way as notif_FriendReqIn, except that createMainMenuNotif runs only
		// when a new row is inserted.
		ArrayList<Notif> arrNotif = dba.query(Notif.class, new Tbl_Notif().getUri(), null, 
				"ProfileId = ? AND AppTypeId = ? ",
				new String[]{profileID+"", "7"}, null);
		
		int id;
		
		if(arrNotif == null || arrNotif.size() == 0){
			
			Notif notif = new Notif();
	        notif.DATE = DateTime.getServerDate();
	        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_FRIENDREQ_ACCEPTED;
	        notif.READ_STATUS = 0;
	        notif.CONTENT = "";
	        notif.REFERENCE_ID = 0;
	        notif.PROFILE_ID = profileID;
	        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, profileID);
	        notif.PENDING_RID = 2;
	        
	        id = dba.insert(new Tbl_Notif().getUri(), notif);
			
	        createMainMenuNotif(context, notif.APP_TYPE_ID);
	        
		} else {
			
			id = arrNotif.get(0).ID;
			
			Notif notif = new Notif();
	        notif.DATE = DateTime.getServerDate();
	        notif.READ_STATUS = 0;
	        
			dba.update_byID(new Tbl_Notif().getUri(), notif, new String[]{"DateCreated", "ReadStatus"}, id);
			
		}
        
        // Reused rows go through the same flag rule, so one already marked 3 stays silent here.
        generateAndroidNotif(context.getContentResolver(), id);
		
	}
	
	public static void notif_GroupReq(Context context, int notifType, int profileID, int localGroupID){
		
		DBAccess dba = new DBAccess(context);
		
		// notifType is stored as given. It must be one of the group-request types for the group
		// branch of generateAndroidNotif and for setRIDAvailable to handle it. REFERENCE_ID is the
		// local group id.
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = notifType;
        notif.READ_STATUS = 0;
        notif.CONTENT = "";
        notif.REFERENCE_ID = localGroupID;
        notif.PROFILE_ID = profileID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, profileID);
        
      	// PENDING RID KHUSUS GROUP
        Grp grp = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), localGroupID);
        // The group counts as present only when its NAME is non-empty, because the single-request
        // wording uses it.
        if(grp!=null && grp.NAME!=null && !grp.NAME.equalsIgnoreCase("")){
        	notif.PENDING_RID = 2;
        } else {
        	notif.PENDING_RID = 1;
        }
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_GroupTopic(Context context, int profileID, int localGroupTopicRoomID, String message, int type){
		
		DBAccess dba = new DBAccess(context);
		
		// wrapChatContent mode 4 formats the message. The topic row's TITLE decides pendingRID,
		// and the SubApp flag cleared at the end is APP_SUB_GROUP_GRP, which notif_GroupPicture
		// also clears.
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_GROUP_TOPIC;
        notif.READ_STATUS = 0;
        notif.CONTENT = Ctrl_Chat.wrapChatContent(context, 4, type, message);
        notif.REFERENCE_ID = localGroupTopicRoomID;
        notif.PROFILE_ID = profileID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, profileID);
        
      	// PENDING RID KHUSUS GROUP
        Grp_Topic grp_Topic = dba.query_byID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), localGroupTopicRoomID);
        if(grp_Topic!=null && grp_Topic.TITLE!=null && !grp_Topic.TITLE.equalsIgnoreCase("")){
        	notif.PENDING_RID = 2;
        } else {
        	notif.PENDING_RID = 1;
        }
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
        
        SubApp sa = new SubApp();
		sa.FLAG = 0;
		dba.update_byID(new Tbl_SubApp().getUri(), sa, new String[]{"Flag"}, DatabaseConstraint.APP_SUB_GROUP_GRP);
		
	}
	
	public static void notif_GroupPicture(Context context, int profileID, int localGroupTopicRoomID, String message, int type){
		
		DBAccess dba = new DBAccess(context);
		
		// Follows the same flow as notif_GroupTopic with mode 5. localGroupTopicRoomID is looked
		// up here as a Grp_Picture id.
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_GROUP_PICTURE;
        notif.READ_STATUS = 0;
        notif.CONTENT = Ctrl_Chat.wrapChatContent(context, 5, type, message);
        notif.REFERENCE_ID = localGroupTopicRoomID;
        notif.PROFILE_ID = profileID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, profileID);
        
      	// PENDING RID KHUSUS GROUP
        Grp_Picture grp_Picture = dba.query_byID(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), localGroupTopicRoomID);
        if(grp_Picture!=null && grp_Picture.TITLE!=null && !grp_Picture.TITLE.equalsIgnoreCase("")){
        	notif.PENDING_RID = 2;
        } else {
        	notif.PENDING_RID = 1;
        }
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
        
        SubApp sa = new SubApp();
		sa.FLAG = 0;
		dba.update_byID(new Tbl_SubApp().getUri(), sa, new String[]{"Flag"}, DatabaseConstraint.APP_SUB_GROUP_GRP);
		
	}
	
	public static void notif_FavoriteThread(Context context, int profileID, int localThreadID, String message){
		
		DBAccess dba = new DBAccess(context);
		
		// message is stored unwrapped, unlike in the chat methods. The thread's CONTENT decides
		// pendingRID, as in notif_ChatForum.
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_FAVTHREAD;
        notif.READ_STATUS = 0;
        notif.CONTENT = message;
        notif.REFERENCE_ID = localThreadID;
        notif.PROFILE_ID = profileID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, profileID);
        
        Frm_Thread frm_Thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), localThreadID);
        if(frm_Thread!=null && frm_Thread.CONTENT!=null && !frm_Thread.CONTENT.equalsIgnoreCase("")){
        	notif.PENDING_RID = 2;
        } else {
        	notif.PENDING_RID = 1;
        }
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_FriendSuggestion(Context context, int ObjectProfileID, int SubjectProfileID, int localSugID){
		
		DBAccess dba = new DBAccess(context);
		
		// PROFILE_ID is the object profile, whose nickname the notification shows and whose
		// presence decides pendingPID. REFERENCE_ID holds the subject profile, and CONTENT holds
		// the suggestion id as text, so 42 becomes "42".
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_FRIENDSUGGEST;
        notif.READ_STATUS = 0;
        notif.CONTENT = localSugID+"";
        notif.REFERENCE_ID = SubjectProfileID;
        notif.PROFILE_ID = ObjectProfileID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, ObjectProfileID);
        notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_AddConference(Context context, int profileID, int localConfID){
		
		DBAccess dba = new DBAccess(context);
		
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_ADDCONFERENCE;
        notif.READ_STATUS = 0;
        notif.CONTENT = "";
        notif.REFERENCE_ID = localConfID;
        notif.PROFILE_ID = profileID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, profileID);
        
        Conf c = dba.query_byID(Conf.class, new Tbl_Conf().getUri(), localConfID);
        if(c!=null && c.CONF_SUBJECT!=null && !c.CONF_SUBJECT.equalsIgnoreCase("")){
        	notif.PENDING_RID = 2;
        } else {
        	notif.PENDING_RID = 1;
        }
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_Market(Context context){
		
		// Sets the badge of the app that lists JENIS_MARKET without inserting a row or posting a
		// notification.
		createMainMenuNotif(context, DatabaseConstraint.JENIS_MARKET);
		
	}
	
	public static void notif_Follow(Context context, int profileID){
			
		DBAccess dba = new DBAccess(context);
		
		// A follow has no referenced record, so pendingRID starts at 2 and only the follower's
		// profile can hold it back.
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_FOLLOW;
        notif.READ_STATUS = 0;
        notif.CONTENT = "";
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = profileID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, profileID);
        notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
	}
	
	public static void notif_ChatStranger(Context context, int profileID, String message, int type){
		
		// Uses the same foreground check as single chat (tipe 1, with code1 as the profile). It
		// applies wrapChatContent mode 6 and clears the APP_SUB_CHAT_STRANGER sub-menu flag.
		if(Act_LoggedOn.getFragmentActivity() instanceof ChatRoom_Act){
			if( ((ChatRoom_Act)Act_LoggedOn.getFragmentActivity()).tipe == 1 &&
					((ChatRoom_Act)Act_LoggedOn.getFragmentActivity()).code1 == profileID){
				return;
			}
		}
		
		DBAccess dba = new DBAccess(context);
		
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_STRANGER_CHAT;
        notif.READ_STATUS = 0;
        notif.CONTENT = Ctrl_Chat.wrapChatContent(context, 6, type, message);
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = profileID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, profileID);
        notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
        
        SubApp sa = new SubApp();
		sa.FLAG = 0;
		dba.update_byID(new Tbl_SubApp().getUri(), sa, new String[]{"Flag"}, DatabaseConstraint.APP_SUB_CHAT_STRANGER);
		
	}
	
	public static void notif_GalleryComment(Context context, String comment, int commentatorPID, int commentID){
		
		// REFERENCE_ID is the picture-comment id that the gallery branch maps to a picture.
		// pendingRID is set to 2 without looking the comment up.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_GALLERY_COMMENT;
        notif.READ_STATUS = 0;
        notif.CONTENT = comment;
        notif.REFERENCE_ID = commentID;
        notif.PROFILE_ID = commentatorPID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, commentatorPID);
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_GalleryLike(Context context, int commentatorPID, int commentID){
		
		// Stores the same fields as notif_GalleryComment, with empty content and the like type.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_GALLERY_LIKE;
        notif.READ_STATUS = 0;
        notif.CONTENT = "";
        notif.REFERENCE_ID = commentID;
        notif.PROFILE_ID = commentatorPID;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, commentatorPID);
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_PhonebookSuggest(Context context, int pid){
		
		// Holds only the suggested profile, so that profile's presence alone decides when the row
		// posts.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_PHONEBOOK_SUGGEST;
        notif.READ_STATUS = 0;
        notif.CONTENT = "";
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = pid;
        notif.PENDING_PID = ActionController.actionIsOnUserProfile(context, pid);
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_VerifyProfile(Context context, boolean isVerified){
		
		// Concerns the user's own account, so PROFILE_ID is 0 and both flags are 2, and
		// generateAndroidNotif posts at once. isVerified picks which of the two types is stored,
		// and so which text is shown.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        
        if(isVerified){
        	notif.APP_TYPE_ID = DatabaseConstraint.JENIS_VERIFY_PROFILE;
        } else {
        	notif.APP_TYPE_ID = DatabaseConstraint.JENIS_NOT_VERIFY_PROFILE;
        }
        
        notif.READ_STATUS = 0;
        notif.CONTENT = "";
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	// FA_
	public static void notif_FA_Gallery_AddComment(Context context, String comment){
		
		// Every FA_ and NF_ method writes a row with PROFILE_ID 0 and both flags at 2, so it is
		// never held back. No branch of generateAndroidNotif names these JENIS_X_ types, so unless
		// one shares a value with a listed constant, the call only marks the row 3 without
		// posting.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        // The FA_ and NF_ variants of the same action store the same type, so their rows cannot be
        // told apart afterwards.
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_GALLERY_ADDCOMMENT;
        notif.READ_STATUS = 0;
        notif.CONTENT = comment;
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_FA_Gallery_Like(Context context){
		
		// With no content, only the type and date record the event.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_GALLERY_LIKE;
        notif.READ_STATUS = 0;
        notif.CONTENT = "";
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_FA_Gallery_RemoveComment(Context context, String comment){
		
		// The removed comment's text is kept as CONTENT.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_GALLERY_REMOVECOMMENT;
        notif.READ_STATUS = 0;
        notif.CONTENT = comment;
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_FA_Gallery_UndoLike(Context context){
		
		// Stores the undo as its own row with empty content. Earlier like rows are left as they
		// are.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_GALLERY_UNLIKE;
        notif.READ_STATUS = 0;
        notif.CONTENT = "";
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_FA_Status_Comment(Context context, String comment){
		
		// The comment text is stored as CONTENT, and the badge goes to whichever app lists
		// JENIS_X_STATUS_ADDCOMMENT.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_STATUS_ADDCOMMENT;
        notif.READ_STATUS = 0;
        notif.CONTENT = comment;
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_FA_Status_Like(Context context, String status){
		
		// status carries the liked status text into CONTENT.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_STATUS_LIKE;
        notif.READ_STATUS = 0;
        notif.CONTENT = status;
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_FA_Status_RemoveComment(Context context, String comment){
		
		// The removed comment text becomes CONTENT. REFERENCE_ID stays 0, so no comment id is
		// kept.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_STATUS_REMOVECOMMENT;
        notif.READ_STATUS = 0;
        notif.CONTENT = comment;
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_FA_Status_UndoLike(Context context, String status){
		
		// The status text is stored as CONTENT for the undo row. Earlier like rows remain
		// unchanged.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_STATUS_UNLIKE;
        notif.READ_STATUS = 0;
        notif.CONTENT = status;
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	// NF_
	public static void notif_NF_Forum_Rate(Context context, String threadName){
		
		// threadName is stored as CONTENT. REFERENCE_ID stays 0, so no thread id is kept.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_FORUM_RATE;
        notif.READ_STATUS = 0;
        notif.CONTENT = threadName;
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_NF_Forum_SaveComment(Context context, String threadName){
		
		// Stores the same kind of row as notif_NF_Forum_Rate with the save-comment type.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_FORUM_SAVECOMMENT;
        notif.READ_STATUS = 0;
        notif.CONTENT = threadName;
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_NF_Gallery_AddComment(Context context, String comment){
		
		// Writes the same row as notif_FA_Gallery_AddComment.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_GALLERY_ADDCOMMENT;
        notif.READ_STATUS = 0;
        notif.CONTENT = comment;
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_NF_Gallery_Like(Context context){
		
		// Writes the same row as notif_FA_Gallery_Like.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_GALLERY_LIKE;
        notif.READ_STATUS = 0;
        notif.CONTENT = "";
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_NF_Gallery_RemoveComment(Context context, String comment){
		
		// Writes the same row as notif_FA_Gallery_RemoveComment.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_GALLERY_REMOVECOMMENT;
        notif.READ_STATUS = 0;
        notif.CONTENT = comment;
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_NF_Gallery_UndoLike(Context context){
		
		// Writes the same row as notif_FA_Gallery_UndoLike.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_GALLERY_UNLIKE;
        notif.READ_STATUS = 0;
        notif.CONTENT = "";
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_NF_Status_Comment(Context context, String comment){
		
		// Writes the same row as notif_FA_Status_Comment.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_STATUS_ADDCOMMENT;
        notif.READ_STATUS = 0;
        notif.CONTENT = comment;
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_NF_Status_Like(Context context, String status){
		
		// Writes the same row as notif_FA_Status_Like.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_STATUS_LIKE;
        notif.READ_STATUS = 0;
        notif.CONTENT = status;
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_NF_Status_RemoveComment(Context context, String comment){
		
		// Writes the same row as notif_FA_Status_RemoveComment.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_STATUS_REMOVECOMMENT;
        notif.READ_STATUS = 0;
        notif.CONTENT = comment;
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}
	
	public static void notif_NF_Status_UndoLike(Context context, String status){
		
		// Writes the same row as notif_FA_Status_UndoLike.
		DBAccess dba = new DBAccess(context);
		Notif notif = new Notif();
        notif.DATE = DateTime.getServerDate();
        notif.APP_TYPE_ID = DatabaseConstraint.JENIS_X_STATUS_UNLIKE;
        notif.READ_STATUS = 0;
        notif.CONTENT = status;
        notif.REFERENCE_ID = 0;
        notif.PROFILE_ID = 0;
        notif.PENDING_PID = 2;
        
    	notif.PENDING_RID = 2;
        
        int id = dba.insert(new Tbl_Notif().getUri(), notif);
        generateAndroidNotif(context.getContentResolver(), id);
        createMainMenuNotif(context, notif.APP_TYPE_ID);
		
	}

}

/*
 * Stores server profile, status, comment and follow data in the app's local content-provider
 * tables through DBAccess, and keeps the device address book's IM rows in step. A ProfileData goes
 * to one of three places: the UserData table, which is updated without a selection and inserted
 * into only when that update changes no row, or the UserProfile and UserProfileTemp tables, which
 * are upserted by _id; the copy methods move rows between those two, and
 * removeUserFromLocalDatabase moves a profile into the temp table only when no other table refers
 * to it. Status updates and comments are first matched to existing local rows by transaction id,
 * server ids or content, and the resulting local id then keys their comments, outbox entries,
 * downloads and notifications. Every method opens its own DBAccess, and the class holds no state
 * besides the IM label constant.
 */
package com.vallarel.sirklet.controller.ctrl;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Gallery;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.core.connection.http.HttpDownload_Service;
import com.vallarel.sirklet.data.social.CommentarStatusData;
import com.vallarel.sirklet.data.social.ProfileData;
import com.vallarel.sirklet.data.social.ProfileVisibilityConfigData;
import com.vallarel.sirklet.data.social.RecentUpdateData;
import com.vallarel.sirklet.data.social.ShareData;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Flw_FollowUser;
import com.vallarel.sirklet.db.model.Glr_UserPicture;
import com.vallarel.sirklet.db.model.Phonebook;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.model.RecentUpdateComment;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.model.UserDataAvailableStatus;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.model.UserDataVisibility;
import com.vallarel.sirklet.db.model.UserFindResult;
import com.vallarel.sirklet.db.model.UserProfile;
import com.vallarel.sirklet.db.model.UserProfileTemp;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowUser;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Invitation;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Request;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberInvitation;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberRequest;
import com.vallarel.sirklet.db.tables.Tbl_Phonebook;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdateComment;
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.db.tables.Tbl_UserDataAvailableStatus;
import com.vallarel.sirklet.db.tables.Tbl_UserDataVisibility;
import com.vallarel.sirklet.db.tables.Tbl_UserFindResult;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.type.OthersSupport;
import com.vallarel.sirklet.type.XMConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class Ctrl_Social {
	/**
	 * Used as both the label and the custom protocol of IM rows written to the contacts provider,
	 * and as the only match key when deleteAllIMContactField clears them, so changing it leaves
	 * rows written under the old value unmatched.
	 */
	private static final String IM_LABEL = "Sirklet";
	
	/**
	 * Only asks the server for a profile and writes nothing itself. The caller's own id is
	 * skipped, and a fetch is requested when no UserProfile row exists for pid or its nick name is
	 * null or empty, so a row filled only partly, for example by a copy with a null nick, is
	 * fetched again.
	 */
	public static void checkUserProfile(Context mContext, int pid){
		if (pid != ActionController.actionGetMyProfileID(mContext)){
			DBAccess dba = new DBAccess(mContext);
			UserProfile up = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), pid);
			if (up == null || up.NICK_NAME == null || up.NICK_NAME.equalsIgnoreCase("")){
				CtrlView_Social.getProfile(mContext, pid);
			}
		} 
	}
	
	/**
	 * Any deserialization failure, such as malformed JSON in rd.Data, is printed and swallowed, so
	 * nothing is written and the caller gets no signal.
	 */
	public static void insertIntoTblUserData(Context mContext, ResponseData rd)  {
		JSONSerializer deserializer = new JSONSerializer();
		ProfileData pd;
		try {
			pd = deserializer.deserialize(ProfileData.class, rd.Data);
			insertIntoTblUserData(mContext, pd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike the UserProfile writers, null text fields are stored as they come rather than turned
	 * into empty strings. When a visibility config is present it also writes UserDataVisibility
	 * and UserDataAvailableStatus, each treated as a single-row table: update every row when the
	 * table has any, otherwise insert.
	 */
	public static void insertIntoTblUserData(Context mContext, ProfileData pd)  {
		DBAccess dba = new DBAccess(mContext);
		
		ContentValues cv = new ContentValues();
		cv.put("_id", pd.ProfileId);
		cv.put("UserId", pd.UserId);
		cv.put("ActiveStatus", pd.ActiveStatus);
		cv.put("Address", pd.Address);
		cv.put("AvailableStatus", pd.OnlineStatus);
		cv.put("BirthDate", pd.BirthDate);
		cv.put("BirthPlace", pd.BirthPlace);
		cv.put("Email", pd.Email);
		cv.put("FullName", pd.FullName);
		if (pd.Gender == -1){
			cv.put("Gender", -1);
		} else {
			cv.put("Gender", pd.Gender);
		}
		cv.put("IdNumber", pd.IdentityNumber);
		cv.put("NIK", pd.NIK);
		cv.put("Location", pd.Location);
		cv.put("NickName", pd.NickName);
		cv.put("OutBoxStatus", 0);
		cv.put("Phone", pd.Phone);
		cv.put("PIN", pd.Pin);
		if (pd.RelationStatus == -1){
			cv.put("RelationStatus", -1);
		} else {
			cv.put("RelationStatus", pd.RelationStatus);
		}
		cv.put("SchoolName1", pd.SchoolName1);
		cv.put("SchoolName2", pd.SchoolName2);
		cv.put("SchoolName3", pd.SchoolName3);
		cv.put("SetFunction", 0);
		// The boolean flag is stored as an integer, 1 for verified and 0 otherwise.
		int verif = 0;
		if (pd.IsVerified){
			verif = 1;
		}
		cv.put("Verification", verif);
		
		// Only the first entry of ListVisibility is read. A null or empty list leaves both side
		// tables untouched and puts no ChatForumStatus key, so the UserData update below keeps
		// whatever value that column already holds.
		if (pd.ListVisibility != null){
			if (pd.ListVisibility.size() > 0){
				ProfileVisibilityConfigData pvcd = pd.ListVisibility.get(0);
				
				// Packs fourteen settings into one comma-separated string in a fixed order: full
				// name, PIN, birth date, birth place, phone, NIK, Location, relation status,
				// gender, address, email and the three schools. The position is the only thing
				// that identifies a value, so with all settings 1 except PIN set to 0 the string
				// is "1,0,1,1,1,1,1,1,1,1,1,1,1,1", and reordering these terms changes what every
				// stored string means.
				String visibility = pvcd.FullNameConfig + "," +
				  							   pvcd.PinConfig + "," + 
				  							   pvcd.BirthDateConfig + "," + 
				  							   pvcd.BirthPlaceConfig + "," +
				  							   pvcd.PhoneConfig + "," + 
				  							   pvcd.NIKConfig + "," + 
				  							   pvcd.Location + "," +
				  							   pvcd.RelationStatusConfig + "," + 
				  							   pvcd.GenderConfig + "," + 
				  							   pvcd.AddressConfig + "," + 
				  							   pvcd.EmailConfig + "," + 
				  							   pvcd.School1Config + "," + 
				  							   pvcd.School2Config + "," + 
				  							   pvcd.School3Config;
				
				UserDataVisibility udv = new UserDataVisibility();
				udv.OUTBOX_STATUS = 0;
				udv.SET_FUNCTION = 0;
				udv.PID = pd.ProfileId;
				udv.VISIBILITY = visibility;
				
				// The emptiness check covers the whole table and the update passes no selection,
				// so any existing row, whatever its PID, is overwritten with this profile's
				// values.
				if (dba.query_isEmpty(new Tbl_UserDataVisibility().getUri())){
					dba.insert(new Tbl_UserDataVisibility().getUri(), udv);
				} else {
					dba.update(new Tbl_UserDataVisibility().getUri(), udv, null, null, null);
				}
				
				// ChatForumStatus comes from the visibility config rather than from a top-level
				// ProfileData field, so it is written only when the config is present.
				cv.put("ChatForumStatus", pvcd.ForumChatStatusConfig);
				
				UserDataAvailableStatus udas = new UserDataAvailableStatus();
				// This availability value comes from the config's statusOnline, separate from
				// pd.OnlineStatus, which goes into the AvailableStatus column of UserData above.
				udas.AVAILABLE_STATUS = pvcd.statusOnline;
				udas.OUTBOX_STATUS = 0;
				udas.SET_FUNCTION = 0;
				udas.PID = pd.ProfileId;
				
				if (dba.query_isEmpty(new Tbl_UserDataAvailableStatus().getUri())){
					dba.insert(new Tbl_UserDataAvailableStatus().getUri(), udas);
				} else {
					dba.update(new Tbl_UserDataAvailableStatus().getUri(), udas, null, null, null);
				}
				
			}
		}
		
		cv.put("FollowersCount", pd.TotalFollowers);
		cv.put("FollowingCount", pd.TotalFollowings);
		cv.put("Picture", pd.ProfilePicture);
		
		// With no selection, a non-empty table has every row overwritten, _id included, and the
		// returned row count is 0 only when the table is empty, which is the case that falls
		// through to the insert.
		int result = dba.update(new Tbl_UserData().getUri(), cv, null, null);
		if (result == 0){//jika tidak ter-update berarti blm ada data diantara table UserData			
			dba.insert(new Tbl_UserData().getUri(), cv);
		}
		
		// The picture bytes are written only under a bare file name, so a name containing a
		// directory part, or one that is "." or "..", cannot direct the write outside
		// PATH_PICTURE_SMALL.
		if (pd.ProfilePictureContent != null && isPlainFileName(pd.ProfilePicture)){
			XImage.saveFile(SirkletApplication.PATH_PICTURE_SMALL, pd.ProfilePicture, pd.ProfilePictureContent);
		}
		// A download is queued for any non-empty picture name, even when the bytes were just saved
		// above.
		if (pd.ProfilePicture != null && !pd.ProfilePicture.equalsIgnoreCase("")){
			HttpDownload_Service.saveDownloadData(mContext, pd.ProfilePicture, "UpdateProfilePicture", 400);
		}
	}
	
	/**
	 * Upserts one UserProfile row keyed by pd.ProfileId, turning every null text field into an
	 * empty string. For friends it runs the birthday check against the birth date stored before
	 * this write, then updates the follow table, and saves or queues the profile picture.
	 */
	public static void insertIntoTblUserProfile(Context mContext, ProfileData pd, String txId, boolean isNotif) {
		ContentResolver cr = mContext.getContentResolver();
		DBAccess dba = new DBAccess(mContext);
		
		ContentValues cv = new ContentValues();
		
		cv.put("_id", pd.ProfileId);
		cv.put("ActiveStatus", pd.ActiveStatus);
		if (pd.Address == null){
			cv.put("Address", "");	
		} else {
			cv.put("Address", pd.Address);
		}
		cv.put("AvailableStatus", pd.OnlineStatus);
		if (pd.BirthDate == null){
			cv.put("BirthDate", "");	
		} else {
			cv.put("BirthDate", pd.BirthDate);
		}
		if (pd.BirthPlace == null){
			cv.put("BirthPlace", "");	
		} else {
			cv.put("BirthPlace", pd.BirthPlace);
		}
		if (pd.Email == null){
			cv.put("Email", "");	
		} else {
			cv.put("Email", pd.Email);
		}
		if (pd.FullName == null){
			cv.put("FullName", "");	
		} else {
			cv.put("FullName", pd.FullName);
		}
		if (pd.Gender == -1){
			cv.put("Gender", -1);
		} else {
			cv.put("Gender", pd.Gender);
		}
		if (pd.Location == null){
			cv.put("Location", "");	
		} else {
			cv.put("Location", pd.Location);
		}
		if (pd.NickName == null){
			cv.put("NickName", "");	
		} else {
			cv.put("NickName", pd.NickName);
		}
		if (pd.Phone == null){
			cv.put("Phone", "");	
		} else {
			cv.put("Phone", pd.Phone);
		}
		if (pd.NIK == null){
			cv.put("NIK", "");
		} else {
			cv.put("NIK", pd.NIK);
		}
		if (pd.Pin == null){
			cv.put("PIN", "");	
		} else {
			cv.put("PIN", pd.Pin);
		}
		cv.put("UserId", pd.UserId);
		if (pd.RelationStatus == -1){
			cv.put("RelationStatus", -1);
		} else {
			cv.put("RelationStatus", pd.RelationStatus);
		}
		if (pd.SchoolName1 == null){
			cv.put("SchoolName1", "");			
		} else {
			cv.put("SchoolName1", pd.SchoolName1);
		}
		if (pd.SchoolName2 == null){
			cv.put("SchoolName2", "");			
		} else {
			cv.put("SchoolName2", pd.SchoolName2);
		}
		if (pd.SchoolName3 == null){
			cv.put("SchoolName3", "");			
		} else {
			cv.put("SchoolName3", pd.SchoolName3);
		}
		if (pd.IsVerified){
			cv.put("Verification", 1);
		} else {
			cv.put("Verification", 0);
		}
		
		// The friend type is read before the row is written, and for friends the birthday check
		// must also run before the upsert, because afterwards the stored birth date would already
		// equal the new one.
		int friendType = ActionController.actionGetUserType(cr, pd.ProfileId);
		
		if (pd.ListVisibility != null){
			if (pd.ListVisibility.size() > 0){
				ProfileVisibilityConfigData pvcd = pd.ListVisibility.get(0);				
				cv.put("ChatForumStatus", pvcd.ForumChatStatusConfig);
			}
		}
		cv.put("Picture", pd.ProfilePicture);
		
		if (friendType == 1){//-- kalau sdh teman 
			
			//update tglLahir dan hari ini
			String oldBirthDate = null;
			// Reading this row before the update below is what lets checkBirthday compare the
			// previous birth date with pd.BirthDate; with no stored row the previous date is
			// passed as null.
			UserProfile up = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), pd.ProfileId);
			if (up != null){
				oldBirthDate = up.BIRTH_DATE;
			}
			
			ActionController.checkBirthday(mContext, pd.ProfileId,oldBirthDate, pd.BirthDate);
		}
		
		cv.put("FollowersCount", pd.TotalFollowers);
		cv.put("FollowingCount", pd.TotalFollowings);
		
		String where = "_id = ? ";
		String[] whereArgs = new String[]{pd.ProfileId+""};
		// New rows start with an empty UserDistance, while the update path omits that column, so
		// an existing distance is kept. isNotif is passed only to the insert.
		if (dba.query_isEmpty(new Tbl_UserProfile().getUri(), where, whereArgs)){
			//User belum ada
			cv.put("UserDistance", "");
			dba.insert(new Tbl_UserProfile().getUri(), cv, isNotif);
		} else {
			//User sudah ada
			dba.update(new Tbl_UserProfile().getUri(), cv, where, whereArgs);
		}
		
		// Runs after the row is written, so anything checkPendingPID reads for this pid can
		// already find the profile.
		if (isNotif){
			NotifSupport.checkPendingPID(mContext, pd.ProfileId);
		}
		
		// The arguments cross the parameter names: pd.IsFollowing becomes the isFollower argument
		// and so drives the FollowRule 1 row, and pd.IsFollower drives the FollowRule 2 row.
		updateToTblFlw(mContext, pd.IsFollowing, pd.IsFollower, pd.ProfileId);
		
		if (pd.ProfilePictureContent != null && isPlainFileName(pd.ProfilePicture)){
			XImage.saveFile(SirkletApplication.PATH_PICTURE_SMALL, pd.ProfilePicture, pd.ProfilePictureContent);
		}
		if (pd.ProfilePicture != null && !pd.ProfilePicture.equalsIgnoreCase("")){
			HttpDownload_Service.saveDownloadData(mContext, pd.ProfilePicture, "UpdateProfilePicture", 400);
		}
	}
	
	/**
	 * Same field mapping as insertIntoTblUserProfile, but it only ever updates. When no
	 * UserProfile row has this _id the whole body is skipped, so no row, follow entry or download
	 * is created for unknown profiles.
	 */
	public static void updateIfExist_TblUserProfile(Context mContext, ProfileData pd, boolean isNotif) {
		ContentResolver cr = mContext.getContentResolver();
		DBAccess dba = new DBAccess(mContext);
		
		String where = "_id = ? ";
		String[] whereArgs = new String[]{pd.ProfileId+""};
		if (!dba.query_isEmpty(new Tbl_UserProfile().getUri(), where, whereArgs)){
			ContentValues cv = new ContentValues();
			
			cv.put("_id", pd.ProfileId);
			cv.put("ActiveStatus", pd.ActiveStatus);
			if (pd.Address == null){
				cv.put("Address", "");	
			} else {
				cv.put("Address", pd.Address);
			}
			cv.put("AvailableStatus", pd.OnlineStatus);
			if (pd.BirthDate == null){
				cv.put("BirthDate", "");	
			} else {
				cv.put("BirthDate", pd.BirthDate);
			}
			if (pd.BirthPlace == null){
				cv.put("BirthPlace", "");	
			} else {
				cv.put("BirthPlace", pd.BirthPlace);
			}
			if (pd.Email == null){
				cv.put("Email", "");	
			} else {
				cv.put("Email", pd.Email);
			}
			if (pd.FullName == null){
				cv.put("FullName", "");	
			} else {
				cv.put("FullName", pd.FullName);
			}
			if (pd.Gender == -1){
				cv.put("Gender", -1);
			} else {
				cv.put("Gender", pd.Gender);
			}
			if (pd.Location == null){
				cv.put("Location", "");	
			} else {
				cv.put("Location", pd.Location);
			}
			if (pd.NickName == null){
				cv.put("NickName", "");	
			} else {
				cv.put("NickName", pd.NickName);
			}
			if (pd.Phone == null){
				cv.put("Phone", "");	
			} else {
				cv.put("Phone", pd.Phone);
			}
			if (pd.NIK == null){
				cv.put("NIK", "");
			} else {
				cv.put("NIK", pd.NIK);
			}
			if (pd.Pin == null){
				cv.put("PIN", "");	
			} else {
				cv.put("PIN", pd.Pin);
			}
			cv.put("UserId", pd.UserId);
			if (pd.RelationStatus == -1){
				cv.put("RelationStatus", -1);
			} else {
				cv.put("RelationStatus", pd.RelationStatus);
			}
			if (pd.SchoolName1 == null){
				cv.put("SchoolName1", "");			
			} else {
				cv.put("SchoolName1", pd.SchoolName1);
			}
			if (pd.SchoolName2 == null){
				cv.put("SchoolName2", "");			
			} else {
				cv.put("SchoolName2", pd.SchoolName2);
			}
			if (pd.SchoolName3 == null){
				cv.put("SchoolName3", "");			
			} else {
				cv.put("SchoolName3", pd.SchoolName3);
			}
			if (pd.IsVerified){
				cv.put("Verification", 1);
			} else {
				cv.put("Verification", 0);
			}
			
			int friendType = ActionController.actionGetUserType(cr, pd.ProfileId);
			
			if (pd.ListVisibility != null){
				if (pd.ListVisibility.size() > 0){
					ProfileVisibilityConfigData pvcd = pd.ListVisibility.get(0);				
					cv.put("ChatForumStatus", pvcd.ForumChatStatusConfig);
				}
			}
			cv.put("Picture", pd.ProfilePicture);
			
			if (friendType == 1){//-- kalau sdh teman 
				
				//update tglLahir dan hari ini
				String oldBirthDate = null;
				UserProfile up = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), pd.ProfileId);
				if (up != null){
					oldBirthDate = up.BIRTH_DATE;
				}
				
				ActionController.checkBirthday(mContext, pd.ProfileId,oldBirthDate, pd.BirthDate);
			}
			
			cv.put("FollowersCount", pd.TotalFollowers);
			cv.put("FollowingCount", pd.TotalFollowings);
			
			
			dba.update(new Tbl_UserProfile().getUri(), cv, where, whereArgs);
			
			if (isNotif){
				NotifSupport.checkPendingPID(mContext, pd.ProfileId);
			}
			
			updateToTblFlw(mContext, pd.IsFollowing, pd.IsFollower, pd.ProfileId);
			
			// Unlike the insert methods, ProfilePictureContent is never written to disk here; only
			// the download is queued.
			if (pd.ProfilePicture != null && !pd.ProfilePicture.equalsIgnoreCase("")){
				HttpDownload_Service.saveDownloadData(mContext, pd.ProfilePicture, "UpdateProfilePicture", 400);
			}		
		}
	}
	
	/**
	 * Delegates with isSearch false, so no dateCreated stamp is written and the picture download
	 * is queued.
	 */
	public static void insertIntoTblUserProfileTmp(Context mContext, ProfileData pd, String txId, boolean isNotif) {
		insertIntoTblUserProfileTmp(mContext, pd, txId, false, isNotif);
	}
	
	/**
	 * Upserts into UserProfileTemp with the same null-to-empty mapping as the UserProfile writer,
	 * but with no friend-type lookup, no birthday check and no pending-notification check; isNotif
	 * only reaches the insert.
	 */
	public static void insertIntoTblUserProfileTmp(Context mContext, ProfileData pd, String txId, boolean isSearch, boolean isNotif) {
		DBAccess dba = new DBAccess(mContext);
		
		ContentValues cv = new ContentValues();
		
		cv.put("ActiveStatus", pd.ActiveStatus);
		cv.put("_id", pd.ProfileId);
		if (pd.Address == null){
			cv.put("Address", "");	
		} else {
			cv.put("Address", pd.Address);
		}
		cv.put("AvailableStatus", pd.OnlineStatus);
		if (pd.BirthDate == null){
			cv.put("BirthDate", "");	
		} else {
			cv.put("BirthDate", pd.BirthDate);
		}
		if (pd.BirthPlace == null){
			cv.put("BirthPlace", "");	
		} else {
			cv.put("BirthPlace", pd.BirthPlace);
		}
		if (pd.Email == null){
			cv.put("Email", "");	
		} else {
			cv.put("Email", pd.Email);
		}
		if (pd.FullName == null){
			cv.put("FullName", "");	
		} else {
			cv.put("FullName", pd.FullName);
		}
		if (pd.Gender == -1){
			cv.put("Gender", -1);
		} else {
			cv.put("Gender", pd.Gender);
		}
		if (pd.Location == null){
			cv.put("Location", "");	
		} else {
			cv.put("Location", pd.Location);
		}
		if (pd.NickName == null){
			cv.put("NickName", "");	
		} else {
			cv.put("NickName", pd.NickName);
		}
		if (pd.Phone == null){
			cv.put("Phone", "");	
		} else {
			cv.put("Phone", pd.Phone);
		}
		if (pd.NIK == null){
			cv.put("NIK", "");
		} else {
			cv.put("NIK", pd.NIK);
		}
		if (pd.Pin == null){
			cv.put("PIN", "");	
		} else {
			cv.put("PIN", pd.Pin);
		}
		cv.put("UserId", pd.UserId);
		if (pd.RelationStatus == -1){
			cv.put("RelationStatus", -1);
		} else {
			cv.put("RelationStatus", pd.RelationStatus);
		}
		if (pd.SchoolName1 == null){
			cv.put("SchoolName1", "");			
		} else {
			cv.put("SchoolName1", pd.SchoolName1);
		}
		if (pd.SchoolName2 == null){
			cv.put("SchoolName2", "");			
		} else {
			cv.put("SchoolName2", pd.SchoolName2);
		}
		if (pd.SchoolName3 == null){
			cv.put("SchoolName3", "");			
		} else {
			cv.put("SchoolName3", pd.SchoolName3);
		}
		if (pd.IsVerified){
			cv.put("Verification", 1);
		} else {
			cv.put("Verification", 0);
		}
		
		if (pd.ListVisibility != null){
			if (pd.ListVisibility.size() > 0){
				ProfileVisibilityConfigData pvcd = pd.ListVisibility.get(0);				
				cv.put("ChatForumStatus", pvcd.ForumChatStatusConfig);
			}
		}
		cv.put("Picture", pd.ProfilePicture);
		
		cv.put("FollowersCount", pd.TotalFollowers);
		cv.put("FollowingCount", pd.TotalFollowings);
		
		// Search hits get the current time in milliseconds, and because the update path also
		// carries this column, a profile found again has its stamp moved forward.
		if (isSearch){
			cv.put("dateCreated", DateTime.getCurrentDateandTimeMilis());
		}
		
		String where = "_id = ? ";
		String[] whereArgs = new String[]{pd.ProfileId+""};
		if (dba.query_isEmpty(new Tbl_UserProfileTemp().getUri(), where, whereArgs)){
			//User belum ada
			dba.insert(new Tbl_UserProfileTemp().getUri(), cv, isNotif);
		} else {
			//User sudah ada
			dba.update(new Tbl_UserProfileTemp().getUri(), cv, where, whereArgs);
		}
		
		updateToTblFlw(mContext, pd.IsFollowing, pd.IsFollower, pd.ProfileId);
		
		if (pd.ProfilePictureContent != null && isPlainFileName(pd.ProfilePicture)){
			XImage.saveFile(SirkletApplication.PATH_PICTURE_SMALL, pd.ProfilePicture, pd.ProfilePictureContent);
		}
		// Search results skip the download queue, although picture bytes that came with the
		// profile are still saved above.
		if (pd.ProfilePicture != null && !pd.ProfilePicture.equalsIgnoreCase("") && !isSearch){
			HttpDownload_Service.saveDownloadData(mContext, pd.ProfilePicture, "UpdateProfilePicture", 400);
		}
	}
		
	/**
	 * Links each listed profile to searchId in the find-result table without writing the profiles
	 * themselves. A pair already stored is skipped, so repeating a search adds no duplicates, an
	 * empty list writes nothing, and each member costs one count query.
	 */
	public static void insertIntoTblUserFindResult(Context mContext, int searchId, ArrayList<ProfileData> listMember) {
		DBAccess dba = new DBAccess(mContext);
		for (int a = 0; a < listMember.size(); a++) {
			ProfileData pfd = listMember.get(a);			
			UserFindResult ufr = new UserFindResult();
			ufr.PID = pfd.ProfileId;
			ufr.SEARCH_ID = searchId;
			

			String where = "pid=? AND searchId=?";
			String[] whereArgs = new String[]{pfd.ProfileId + "", searchId + ""};
			int count = dba.query_count(new Tbl_UserFindResult().getUri(), where, whereArgs);
			if(count == 0){
				//tidak memiliki duplikasi data
				dba.insert(new Tbl_UserFindResult().getUri(), ufr, false);
			}
		}
	}

	/**
	 * Three outcomes: with no UserProfile row but a temp row, the temp row is copied in whole;
	 * with both rows, only the status, forum, verification, nick, picture and PIN columns are
	 * refreshed from temp; with no temp row nothing happens.
	 */
	public static void copyUserProfileTmpToUserProfile(Context mContext, int friendId) {
		DBAccess dba = new DBAccess(mContext);
		UserProfile up = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), friendId);
		UserProfileTemp upt = dba.query_byID(UserProfileTemp.class, new Tbl_UserProfileTemp().getUri(), friendId);
		
		if (up == null && upt != null){
			up = new UserProfile();
			up.ACTIVE_STATUS = upt.ACTIVE_STATUS;
			up.ADDRESS = upt.ADDRESS;
			up.AVAILABLE_STATUS = upt.AVAILABLE_STATUS;
			up.BIRTH_DATE = upt.BIRTH_DATE;
			up.BIRTH_PLACE = upt.BIRTH_PLACE;
			up.CHAT_FORUM_STATUS = upt.CHAT_FORUM_STATUS;
			up.EMAIL = upt.EMAIL;
			up.FORUM_BLOCK = upt.FORUM_BLOCK;
			up.FULL_NAME = upt.FULL_NAME;
			up.GENDER = upt.GENDER;
			up.ID = upt.ID;
			up.LAST_UPDATE_STATUS = upt.LAST_UPDATE_STATUS;
			up.LOCATION = upt.LOCATION;
			up.NICK_NAME = upt.NICK_NAME;
			up.NIK = upt.NIK;
			up.PHONE = upt.PHONE;
			up.PICTURE = upt.PICTURE;
			up.PIN = upt.PIN;
			up.PROFILE_SYNC_DATE = upt.PROFILE_SYNC_DATE;
			up.REGISTER_DATE = upt.REGISTER_DATE;
			up.RELATION_STATUS = upt.RELATION_STATUS;
			up.SCHOOL_NAME_1 = upt.SCHOOL_NAME_1;
			up.SCHOOL_NAME_2 = upt.SCHOOL_NAME_2;
			up.SCHOOL_NAME_3 = upt.SCHOOL_NAME_3;
			up.TIMELINE_PICTURE = upt.TIMELINE_PICTURE;
			up.USER_DISTANCE = upt.USER_DISTANCE;
			up.USER_ID = upt.USER_ID;
			up.VERIFICATION = upt.VERIFICATION;
			
			up.FOLLOWERS_COUNT = upt.FOLLOWERS_COUNT;
			up.FOLLOWING_COUNT = upt.FOLLOWING_COUNT;
			
			dba.insert(new Tbl_UserProfile().getUri(), up);
		} else if (up != null && upt != null){
			// Only these seven columns are overwritten, so names, birth date, schools and the
			// other stored profile fields keep their UserProfile values.
			ContentValues cv = new ContentValues();
			cv.put("ActiveStatus", upt.ACTIVE_STATUS);
			cv.put("AvailableStatus", upt.AVAILABLE_STATUS);

			cv.put("ChatForumStatus", upt.CHAT_FORUM_STATUS);
			cv.put("Verification", upt.VERIFICATION);
			
			cv.put("NickName", upt.NICK_NAME);
			cv.put("Picture", upt.PICTURE);
			cv.put("PIN", upt.PIN);
			
			dba.update(new Tbl_UserProfile().getUri(), cv, "_id = ?", new String[]{upt.ID+""});
			
			int friendType = ActionController.actionGetUserType(mContext.getContentResolver(), up.ID);
			if (friendType == 1){//-- kalau sdh teman 
				
				//update tglLahir dan hari ini
				String oldBirthDate = null;
				UserProfile upp = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), up.ID);
				if (upp != null){
					oldBirthDate = upp.BIRTH_DATE;
				}
				
				ActionController.checkBirthday(mContext, up.ID,oldBirthDate, up.BIRTH_DATE);
			}
			
		}
	}
	
	/**
	 * Copies a UserProfile row into UserProfileTemp only when no temp row exists yet; an existing
	 * temp row is left as it is, even when stale.
	 */
	public static void copyUserProfileToUserProfileTemp(Context mContext, int friendID) {
		DBAccess dba = new DBAccess(mContext);
		UserProfile up = dba.query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), friendID);
		UserProfileTemp upt = dba.query_byID(UserProfileTemp.class, new Tbl_UserProfileTemp().getUri(), friendID);
		
		if (up != null && upt == null){
			upt = new UserProfileTemp();
			upt.ACTIVE_STATUS = up.ACTIVE_STATUS;
			upt.ADDRESS = up.ADDRESS;
			upt.AVAILABLE_STATUS = up.AVAILABLE_STATUS;
			upt.BIRTH_DATE = up.BIRTH_DATE;
			upt.BIRTH_PLACE = up.BIRTH_PLACE;
			upt.CHAT_FORUM_STATUS = up.CHAT_FORUM_STATUS;
			upt.EMAIL = up.EMAIL;
			upt.FORUM_BLOCK = up.FORUM_BLOCK;
			upt.FULL_NAME = up.FULL_NAME;
			upt.GENDER = up.GENDER;
			upt.ID = up.ID;
			upt.LAST_UPDATE_STATUS = up.LAST_UPDATE_STATUS;
			upt.LOCATION = up.LOCATION;
			upt.NICK_NAME = up.NICK_NAME;
			upt.NIK = up.NIK;
			upt.PHONE = up.PHONE;
			upt.PICTURE = up.PICTURE;
			upt.PIN = up.PIN;
			upt.PROFILE_SYNC_DATE = up.PROFILE_SYNC_DATE;
			upt.REGISTER_DATE = up.REGISTER_DATE;
			upt.RELATION_STATUS = up.RELATION_STATUS;
			upt.SCHOOL_NAME_1 = up.SCHOOL_NAME_1;
			upt.SCHOOL_NAME_2 = up.SCHOOL_NAME_2;
			upt.SCHOOL_NAME_3 = up.SCHOOL_NAME_3;
			upt.TIMELINE_PICTURE = up.TIMELINE_PICTURE;
			upt.USER_DISTANCE = up.USER_DISTANCE;
			upt.USER_ID = up.USER_ID;
			upt.VERIFICATION = up.VERIFICATION;
			// The friend type is captured once at copy time; nothing in this class refreshes it
			// afterwards.
			upt.FRIEND_STATUS = ActionController.actionGetUserType(mContext.getContentResolver(), up.ID);
			
			upt.FOLLOWERS_COUNT = up.FOLLOWERS_COUNT;
			upt.FOLLOWING_COUNT = up.FOLLOWING_COUNT;
			
			dba.insert(new Tbl_UserProfileTemp().getUri(), upt);
		}
	}
	
	/**
	 * Upserts one status update, stores its comments, refreshes the author's last-status snippet,
	 * and then starts uploads or downloads by type. The local row id found or created here is what
	 * every later step uses. For the caller's own updates txId must not be null, because its
	 * length is read.
	 */
	public static void insertIntoTblRecentUpdate(Context mContext, RecentUpdateData rud, String txId) {
		DBAccess dba = new DBAccess(mContext);
		ArrayList<RecentUpdate> arr;
		int localId = 0;
		boolean isMyStatusUpdate = false;
		if (rud.ProfileId == ActionController.actionGetMyProfileID(mContext)){
			isMyStatusUpdate = true;
		}
		
		String where;
		String[] wargs;
		// A UUID transaction id (36 characters) on the caller's own update is matched by
		// TransactionId, so a row inserted earlier under that id is updated instead of duplicated.
		// Shorter ids, and other users' updates, are matched by both server ids.
		if (isMyStatusUpdate && txId.length() >= 10){
			where = "TransactionId = ? ";
			wargs = new String[]{txId};
		} else {
			where = "ServerId = ? AND ServerStatusId = ?";
			wargs = new String[]{rud.Id_RecentUpdate + "", rud.StatusId + ""};
		}
		RecentUpdate ru = dba.query_first(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), where, wargs, null);
		// The two fallbacks try ServerStatusId alone and then ServerId alone, so a row stored with
		// only one of the ids filled in is still found and updated rather than inserted again.
		if (ru == null){
			ru = dba.query_first(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), "ServerStatusId = ?", new String[]{rud.StatusId + ""}, null);
		}
		if (ru == null){
			ru = dba.query_first(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), "ServerId = ?", new String[]{rud.Id_RecentUpdate + ""}, null);
		}
		
		if (ru != null){			
			//update
			localId = ru.ID;
			
			RecentUpdate ruv = new RecentUpdate();
			ruv.CONTENT = rud.Content;
			ruv.DATE_CREATED = rud.UpdatedDate;
			ruv.TYPE = rud.RecentUpdateType;
			ruv.POST_TO_SOCIAL = rud.PostTo;
			ruv.SERVER_RECENT_UPDATE_ID = rud.Id_RecentUpdate;
			ruv.SERVER_STATUS_ID = rud.StatusId;
			ruv.PID = rud.ProfileId;
			ruv.POST_VISIBILITY = rud.StatusVisibility;
			
			// Only the content columns are written here, so the row's outbox state stays as it
			// was; this is the case that is queued again with a file upload further down.
			if (isMyStatusUpdate && rud.RecentUpdateType == 5 && rud.Id_RecentUpdate == 0){
				//simpan tanpa mengubah outboxStatus
				dba.update_byID(new Tbl_RecentUpdate().getUri(), ruv, new String[]{
						"Content", "DateCreated", "Type",
						"PostToSocial", "ServerId",
						"ServerStatusId", "Pid", "PostVisibility"}, localId);
			} else {	
				// Every other matched row has its outbox and set-function flags reset to 0 along
				// with the content.
				ruv.OUTBOX_STATUS = 0;
				ruv.SET_FUNCTION = 0;
				dba.update_byID(new Tbl_RecentUpdate().getUri(), ruv, new String[]{
						"Content", "DateCreated", "Type",
						"PostToSocial", "ServerId",
						"ServerStatusId", "Pid", "PostVisibility",
						"OutBoxStatus", "SetFunction"}, localId);
			}
			
		} else {
			//save
			RecentUpdate ruv = new RecentUpdate();
			ruv.CONTENT = rud.Content;
			ruv.OUTBOX_STATUS = 0;
			ruv.DATE_CREATED = rud.UpdatedDate;
			ruv.TYPE = rud.RecentUpdateType;
			ruv.POST_TO_SOCIAL = rud.PostTo;
			ruv.SET_FUNCTION = 0;
			ruv.SERVER_RECENT_UPDATE_ID = rud.Id_RecentUpdate;
			ruv.SERVER_STATUS_ID = rud.StatusId;
			ruv.TRANSACTIONID = txId;
			ruv.PID = rud.ProfileId;
			ruv.POST_VISIBILITY = rud.StatusVisibility;
			ruv.LIKE_COUNT = 0;
			ruv.COMMENT_COUNT = 0;
			ruv.LIKE_STATUS = 2;
			
			// New rows start with zero likes and comments, and the id returned by the insert
			// becomes the local id for everything below.
			localId = dba.insert(new Tbl_RecentUpdate().getUri(), ruv);
		}
		
		// Comments are checked for duplicates by server id alone. New ones attach to the local
		// status id and carry the status's txId, and commenters who are neither the caller nor the
		// status author get a profile fetch when missing.
		if (rud.ListCommentar != null){
			if (rud.ListCommentar.size() > 0){
				for (int b = 0; b < rud.ListCommentar.size(); b++) {
					CommentarStatusData csd = rud.ListCommentar.get(b);
					ArrayList<RecentUpdateComment> arrComment = dba.query(RecentUpdateComment.class, 
							new Tbl_RecentUpdateComment().getUri(), null, 
							"ServerId = ? ", 
							new String[]{csd.Id+""}, 
							" LIMIT 1");
					
					if (arrComment == null || arrComment.size() == 0){	
						//save locally						
						RecentUpdateComment ruc = new RecentUpdateComment();
						ruc.CONTENT = csd.Comment;
						ruc.DATE_CREATED = csd.UpdatedTime;
						ruc.OUTBOX_STATUS = 0;
						ruc.RECENT_UPDATE_ID = localId;
						ruc.SET_FUNCTION = 0;
						ruc.TRANSACTION_ID = txId;
						ruc.PID = csd.ProfileId;
						ruc.SERVER_ID = csd.Id;
						
						dba.insert(new Tbl_RecentUpdateComment().getUri(), ruc);
					}
					
					if (csd.ProfileId != ActionController.actionGetMyProfileID(mContext) && 
						csd.ProfileId != rud.ProfileId){
						checkUserProfile(mContext, csd.ProfileId);
					}
				}
			}
		}
		
		//update lastUpdateStatus di UserData
		arr = dba.query(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), 
				null, "Pid = ? AND Type = ?", 
				new String[]{rud.ProfileId + "", "3"}, 
				"DateCreated DESC LIMIT 1");
		// The newest type 3 update of this profile supplies the snippet, and the same
		// UserDataModel values go into LastUpdateStatus of the UserData, UserProfile and
		// UserProfileTemp rows whose _id is the profile id. A profile with no type 3 rows changes
		// nothing.
		if (arr != null){
			if (arr.size() > 0){
				String snippet = arr.get(0).CONTENT;
				
				UserDataModel udm = new UserDataModel();
				udm.LAST_UPDATE_STATUS = snippet;
				dba.update(new Tbl_UserData().getUri(), udm, new String[]{"LastUpdateStatus"}, "_id = ? ", new String[]{rud.ProfileId + ""});
				
				UserProfile up = new UserProfile();
				up.LAST_UPDATE_STATUS = snippet;
				dba.update(new Tbl_UserProfile().getUri(), udm, new String[]{"LastUpdateStatus"}, "_id = ? ", new String[]{rud.ProfileId + ""});
				
				UserProfileTemp upt = new UserProfileTemp();
				upt.LAST_UPDATE_STATUS = snippet;
				dba.update(new Tbl_UserProfileTemp().getUri(), udm, new String[]{"LastUpdateStatus"}, "_id = ? ", new String[]{rud.ProfileId + ""});
			}
		}
		
		// For the caller's own type 5 update that has no server id yet, a new outbox row is
		// created under a fresh UUID, and the file named by the first ';'-separated piece of
		// Content is sent from PATH_EXT_PICTURE; for example "a.jpg;caption" sends "a.jpg".
		if (isMyStatusUpdate){
			if (rud.RecentUpdateType == 5 && rud.Id_RecentUpdate == 0){
				//masukkan ke outbox, posting file
				String txCode = UUID.randomUUID().toString();
				
				Svc_Outbox so = new Svc_Outbox();
				so.COUNTER = 0;
				so.OUTBOX_DATE = DateTime.getCurrentDateandTime();
				so.REFERENCE_ID = localId;
				so.SENDING_STATUS = 3;
				so.SENDING_TYPE = 2;
				so.SERVER_FUNCTION = "UpdateStatus";
				so.TRANSACTION_ID = txCode;
				
				int outboxId = dba.insert(new Tbl_Svc_Outbox().getUri(), so);
				
				// The local status id, the new outbox id and the same txCode are handed to the
				// upload so it can be tied back to both rows.
				CtrlView_Security.sendFile(mContext, SirkletApplication.PATH_EXT_PICTURE, rud.Content.split(";")[0], localId, outboxId, txCode);
			}
		} else if (rud.RecentUpdateType == 6){
			int sId = 0;
			try {
				sId = Integer.parseInt(rud.Content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (sId != 0){
				Glr_UserPicture gup = dba.query_byServerID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(), sId);
				int gupLocalId = 0;
				if (gup == null){
					gup = new Glr_UserPicture();
					gup.SERVER_ID = sId;
					gup.POST_VISIBILITY = rud.StatusVisibility;
					gupLocalId = dba.insert(new Tbl_Glr_UserPicture().getUri(), gup);
					
					CtrlView_Gallery.getSinglePicture(mContext, sId);
				} else {
					gupLocalId = gup.ID;
					if (gup.USER_GALLERY_ID == 0){
						CtrlView_Gallery.getSinglePicture(mContext, sId);
					}
				}
				if (gupLocalId != 0){
					//save picture
					CtrlView_Security.downloadFile(mContext, gupLocalId, 5, "SavePictureGallery");
				}
			}
		} else if (rud.RecentUpdateType == 5){
			//save picture
			CtrlView_Security.downloadFile(mContext, localId, 5, "UpdateStatus");
		}
		
		// Runs independently of the chain above. A type 7 update's Content is parsed as ShareData
		// JSON, and its picture is downloaded only when flagged and not already in PATH_PICTURE; a
		// parse failure leaves shd null and skips the download. Type 2 updates always queue a
		// download.
		if (rud.RecentUpdateType == 7){
			//save picture
			JSONSerializer deserializer = new JSONSerializer();
			ShareData shd = null;
			try {
				shd = deserializer.deserialize(ShareData.class, rud.Content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (shd != null) {
				if (shd.IsHasPic) {
					if (!XImage.isFileExist(SirkletApplication.PATH_PICTURE, shd.PictureName)) {
						CtrlView_Security.downloadFile(mContext, localId, 5, "UpdateStatus");
					}
				}
			}
		} else if (rud.RecentUpdateType == 2) {
			CtrlView_Security.downloadFile(mContext, localId, 5, "UpdateStatus");
		}
		
		//set recentupdateId available
		NotifSupport.setRIDAvailable(mContext, DatabaseConstraint.JENIS_STATUS_COMMENT, localId);
		// Both the comment and the like kinds are marked available only at the end, once the
		// status row and its comments have been written.
		NotifSupport.setRIDAvailable(mContext, DatabaseConstraint.JENIS_STATUS_LIKE, localId);
	}
	
	/**
	 * Stores one comment or like for the status whose server status id is statusFromServerId,
	 * creating a stub status row first when none exists. Another user's entry that is already
	 * stored is neither notified nor counted again, while the caller's own entries always clear
	 * their outbox entry.
	 */
	public static void insertIntoTblRecentUpdateComment(Context mContext, CommentarStatusData csd, int statusFromServerId, String txId, boolean isNotif) {
		DBAccess dba = new DBAccess(mContext);
		ArrayList<RecentUpdateComment> arr;
		RecentUpdate ru = dba.query_first(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), "ServerStatusId = ? ", new String[]{statusFromServerId + ""}, null);
		int localRuId = 0, statusPencipta = 0;
		if (ru != null){
			localRuId = ru.ID;
			statusPencipta =  ru.PID;
			
			// A row whose type was never filled in, such as the stub inserted below, still has
			// TYPE 0 and triggers another detail fetch each time a comment arrives for it.
			if (ru.TYPE == 0){
				CtrlView_Social.getStatusDetail(mContext, csd.StatusId);
			}
		} else {
			RecentUpdate ruak = new RecentUpdate();
			ruak.SERVER_STATUS_ID = csd.StatusId;
			ruak.DATE_CREATED = DateTime.getCurrentDateandTime();
			
			// The stub holds only the status server id and the current time, so any comment stored
			// now can point at a local id; its details arrive through the fetch requested next.
			localRuId = dba.insert(new Tbl_RecentUpdate().getUri(), ruak);	
			CtrlView_Social.getStatusDetail(mContext, csd.StatusId);
		}
		
		boolean isInsert = false;
		int startID = 0;
		// Existing rows are found by content rather than server id: the caller's own entries match
		// on status, text and transaction id, and other users' entries match on status, text and
		// creation time. A match supplies the local id to update.
		if (csd.ProfileId == ActionController.actionGetMyProfileID(mContext)){
			arr = dba.query(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), null, 
					"RecentUpdateId = ? AND CommentContent = ? AND TransactionId = ? ", 
					new String[]{localRuId + "", csd.Comment, txId}, 
					" LIMIT 1");
			
			if (arr == null || arr.size() == 0){	
				isInsert = true;
			} else {
				startID = arr.get(0).ID;
			}
		} else {
			arr = dba.query(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), null, 
					"RecentUpdateId = ? AND CommentContent = ? AND DateCreated = ? ", 
					new String[]{localRuId + "", csd.Comment, csd.UpdatedTime}, 
					" LIMIT 1");
			if (arr == null || arr.size() == 0){
				isInsert = true;
			} else {
				startID = arr.get(0).ID;
			}
		}
			
		// Insert and update write the same fields, so a matched row takes on the server id and
		// comment type from this delivery.
		if (isInsert){
			RecentUpdateComment ruc = new RecentUpdateComment();
			ruc.CONTENT = csd.Comment;
			ruc.DATE_CREATED = csd.UpdatedTime;
			ruc.SERVER_ID = csd.Id;
			ruc.OUTBOX_STATUS = 0;
			ruc.PID = csd.ProfileId;
			ruc.POST_TYPE = csd.CommentType;
			ruc.RECENT_UPDATE_ID = localRuId;
			ruc.SET_FUNCTION = 0;
			ruc.TRANSACTION_ID = txId;
			
			startID = dba.insert(new Tbl_RecentUpdateComment().getUri(), ruc);
		} else {
			RecentUpdateComment ruc = new RecentUpdateComment();
			ruc.CONTENT = csd.Comment;
			ruc.DATE_CREATED = csd.UpdatedTime;
			ruc.SERVER_ID = csd.Id;
			ruc.OUTBOX_STATUS = 0;
			ruc.PID = csd.ProfileId;
			ruc.POST_TYPE = csd.CommentType;
			ruc.RECENT_UPDATE_ID = localRuId;
			ruc.SET_FUNCTION = 0;
			ruc.TRANSACTION_ID = txId;
									
			dba.update_byID(new Tbl_RecentUpdateComment().getUri(), ruc, null, startID);
		}
		

		// Another user's comment or like that is here already (delivered again) is not notified or
		// counted again.
		if (isNotif && (isInsert || csd.ProfileId == ActionController.actionGetMyProfileID(mContext))){			
			// The caller's own entries pass the gate above even when already stored, so each such
			// call deletes the outbox entry with this txId and also increments the count below.
			if (csd.ProfileId == ActionController.actionGetMyProfileID(mContext)){
				// kalau dari diri sendiri, ambil table Svc_Outbox.TXID trus di delete berdasarkan itu
				Ctrl_Svc_Outbox.deleteOutboxByTxId(mContext, txId);	
			} else {
				// Type 1 is notified as a comment; any other type is notified as a like, and only
				// when the status belongs to the caller.
				if (csd.CommentType == 1){
					// tambah notif my_status_commentar
					NotifSupport.notif_StatusComment(mContext, csd.Comment, csd.ProfileId, startID, localRuId);
				} else {
					if (ActionController.actionIsMyStatus(mContext, localRuId)){
					   NotifSupport.notif_StatusLike(mContext, csd.ProfileId, startID, localRuId);
					}
				}
			}
			
			//update commentCount and likeCount di table RecentUpdate
			if (ru != null){
				// Counts are raised on the status row read at the start and written back one
				// column at a time, so a status that had to be stubbed in this call is not
				// counted, and types other than 1 and 2 change no count.
				if (csd.CommentType == 1){
					//comment count
					ru.COMMENT_COUNT++;
					dba.update_byID(new Tbl_RecentUpdate().getUri(), ru, new String[]{"CommentCount"}, ru.ID);
				} else if (csd.CommentType == 2){
					//like count
					ru.LIKE_COUNT++;
					dba.update_byID(new Tbl_RecentUpdate().getUri(), ru, new String[]{"LikeCount"}, ru.ID);
				}
			}
		}
			
		// statusPencipta stays 0 when the status was missing, so in that case only the caller's
		// own id is excluded from the profile fetch.
		if (csd.ProfileId != ActionController.actionGetMyProfileID(mContext) &&
			csd.ProfileId != statusPencipta){
			checkUserProfile(mContext, csd.ProfileId);
		}
	}	

	/**
	 * Removes a UserProfile row only when its PIN is not one of the two listed values and no
	 * friend, chat, conference, forum, invitation, request, group or phonebook table refers to
	 * pid. A removable profile is first copied into UserProfileTemp, so its details stay available
	 * after the delete.
	 */
	public static void removeUserFromLocalDatabase(Context mContext, int pid){
		DBAccess dba = new DBAccess(mContext);
		boolean isRemovable = true;
		
		ArrayList<UserProfile> arr = dba.query(UserProfile.class, new Tbl_UserProfile().getUri(), null, 
				"PIN IN (\"5112PUU134\",\"HELPDESK01\")", null, null);
		for (int a = 0; a < arr.size(); a++) {
			UserProfile ups = arr.get(a);
			if (ups.ID == pid){
				isRemovable = false;
				// Setting the index to the list size ends the loop at the first protected match.
				a = arr.size();
			}
		}
		
		//user hanya dihapus jika tidak dipakai di tabel lain
		String[] whereArgs = new String[]{pid+""};
		// Each later check runs only while the profile is still removable, so the first table that
		// refers to pid ends all further queries; note that the column names differ between tables
		// (Pid, PidSender, PId, PID).
		if (isRemovable){
			if (dba.query_isEmpty(new Tbl_Frnd().getUri(), 
					"Pid = ? ", 
					whereArgs)){
				isRemovable = true;
			} else {
				isRemovable = false;
			}
		}
		
		if (isRemovable){
			if (dba.query_isEmpty(new Tbl_SingleChatMessage().getUri(), 
					"Pid = ? ", 
					whereArgs)){
				isRemovable = true;
			} else {
				isRemovable = false;
			}
		}
		
		if (isRemovable){
			if (dba.query_isEmpty(new Tbl_Conf_Message().getUri(), 
					"PidSender = ? ",
					whereArgs)){
				isRemovable = true;
			} else {
				isRemovable = false;
			}
		}
		
		if (isRemovable){
			if (dba.query_isEmpty(new Tbl_Frm_ChatMessage().getUri(), 
					"PId = ? ", 
					whereArgs)){
				isRemovable = true;
			} else {
				isRemovable = false;
			}
		}
		
		if (isRemovable){
			if (dba.query_isEmpty(new Tbl_Frnd_Invitation().getUri(), 
					"Pid = ? ",
					whereArgs)){
				isRemovable = true;
			} else {
				isRemovable = false;
			}
		}
		
		if (isRemovable){
			if (dba.query_isEmpty(new Tbl_Frnd_Request().getUri(), 
					"Pid = ? ", 
					whereArgs)){
				isRemovable = true;
			} else {
				isRemovable = false;
			}
		}
		
		if (isRemovable){
			if (dba.query_isEmpty(new Tbl_Grp_Member().getUri(), 
					"Pid = ? ", 
					whereArgs)){
				isRemovable = true;
			} else {
				isRemovable = false;
			}
		}
		
		if (isRemovable){
			if (dba.query_isEmpty(new Tbl_Grp_MemberInvitation().getUri(), 
					"Pid = ? ", 
					whereArgs)){
				isRemovable = true;
			} else {
				isRemovable = false;
			}
		}
				
		if (isRemovable){
			if (dba.query_isEmpty(new Tbl_Grp_MemberRequest().getUri(), 
					"Pid = ? ", 
					whereArgs)){
				isRemovable = true;
			} else {
				isRemovable = false;
			}
		}
		
		if (isRemovable){
			if (dba.query_isEmpty(new Tbl_Phonebook().getUri(), 
					"PID = ? ", 
					whereArgs)){
				isRemovable = true;
			} else {
				isRemovable = false;
			}
		}
		
		if (isRemovable){
			// The copy has to come before the delete, since it reads the UserProfile row being
			// removed, and it does nothing when a temp row already exists.
			copyUserProfileToUserProfileTemp(mContext, pid);
			dba.delete_byID(new Tbl_UserProfile().getUri(), pid);			
		}
	}
	
	/**
	 * The argument is a server id, not a local one. An outbox entry is queued only when the
	 * status's outbox status is 0 and the first character of POST_TO_SOCIAL is '1'; for example
	 * "10" queues a post while "01" does not, and a non-digit first character is swallowed as a
	 * NumberFormatException.
	 */
	public static void sendToSocial(Context mContext, int startID){
		String txId = UUID.randomUUID().toString();
		DBAccess dba = new DBAccess(mContext);
		RecentUpdate ru = dba.query_byServerID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), startID);
		if (ru != null){
			if (ru.OUTBOX_STATUS == 0 && 
				(ru.POST_TO_SOCIAL != null && 
				 ru.POST_TO_SOCIAL.length() > 0)){
					try {
						int postToFB = Integer.parseInt(ru.POST_TO_SOCIAL.charAt(0) + "");
						if (postToFB == 1){
							//posting ke facebook
							Ctrl_Svc_Outbox.saveToOutbox(mContext, ru.ID, 1, "PostToFacebook", txId);
						}
					} catch (NumberFormatException e) {}
				}
		}
	}
	
	/**
	 * Sticker content is replaced by a localized placeholder string; any other content is returned
	 * unchanged.
	 */
	public static String formatFBStatus(Context mContext, String statusContent){
		String s = statusContent;
		
		if (XMConstant.isStatusSticker(s)) {
			s = mContext.getString(R.string.rplcstatus_sticker);
		}
			
		return s;
	}
	
	/**
	 * Sets ActiveStatus to 0 for pid in both UserProfile and UserProfileTemp, writing only that
	 * column.
	 */
	public static void unactiveUser(Context mContext, int pid){
		DBAccess dba = new DBAccess(mContext);
		UserProfile up = new UserProfile();
		up.ACTIVE_STATUS = 0;
		dba.update_byID(new Tbl_UserProfile().getUri(), up, new String[]{"ActiveStatus"}, pid);
		
		UserProfileTemp upt = new UserProfileTemp();
		upt.ACTIVE_STATUS = 0;
		dba.update_byID(new Tbl_UserProfileTemp().getUri(), upt, new String[]{"ActiveStatus"}, pid);
	}
	
	/**
	 * Accepts only a name with no directory part: "a.jpg" passes, while "dir/a.jpg" and "../a.jpg"
	 * fail because File.getName strips the directory part, and null, "." and ".." are rejected
	 * outright.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && !name.equals(".") && !name.equals("..")
				&& new File(name).getName().equals(name);
	}
	
	/**
	 * Adds at most one row per follow rule and pid, 1 or 2, guarded by an emptiness check. A false
	 * flag never deletes an existing row, so follow entries stored here are only ever added.
	 */
	private static void updateToTblFlw(Context mContext, boolean isFollower, boolean isFollowing, int pid) {
		DBAccess dba = new DBAccess(mContext);
		
		if (isFollower){
			String where = "FollowRule = ? AND PID = ?";
			String[] whereArgs = new String[]{"1", pid + ""};
			if (dba.query_isEmpty(new Tbl_Flw_FollowUser().getUri(), where, whereArgs)){
				Flw_FollowUser flw = new Flw_FollowUser();
				flw.FOLLOW_RULE = 1;
				flw.ISBLOCK = 1;
				flw.OUTBOX_STATUS = 0;
				flw.PID = pid;
				flw.SET_FUNCTION = 0;
				dba.insert(new Tbl_Flw_FollowUser().getUri(), flw);
			}
		}
		
		if (isFollowing){
			String where = "FollowRule = ? AND PID = ?";
			String[] whereArgs = new String[]{"2", pid + ""};
			if (dba.query_isEmpty(new Tbl_Flw_FollowUser().getUri(), where, whereArgs)){
				Flw_FollowUser flw = new Flw_FollowUser();
				flw.FOLLOW_RULE = 2;
				flw.ISBLOCK = 1;
				flw.OUTBOX_STATUS = 0;
				flw.PID = pid;
				flw.SET_FUNCTION = 0;
				dba.insert(new Tbl_Flw_FollowUser().getUri(), flw);
			}
		}
	}
	
	/**
	 * Syncs device phone numbers in three passes: every phonebook row is set to STATUS -1, each
	 * number from the contacts provider that passes validation is set to 1 (new numbers are
	 * inserted with SERVER_ID -1), and rows still at -1 are set to 0. Numbers gone from the device
	 * are kept with status 0 rather than deleted.
	 */
	public static void importPhoneContactToDB(Context mContext) {
		DBAccess dba = new DBAccess(mContext);
		Phonebook phone_book = new Phonebook();
		phone_book.STATUS = -1;//digunakan untuk flagged
		// No selection is given, so every phonebook row is marked; if the method stops partway,
		// rows not yet seen keep -1 until the next full run.
		dba.update(new Tbl_Phonebook().getUri(), phone_book, new String[]{"STATUS"}, null, null, false);
		
		ContentResolver cr = mContext.getContentResolver();
		Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,null,null, null);
		// When two contacts normalize to the same number, the second one takes the update path, so
		// the number stays a single row.
		while (phones.moveToNext()) {
			String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));			
			//validate
			phoneNumber = OthersSupport.checkPhoneNumberFromContact(mContext, phoneNumber);
			  
			// A null result from the validator means the number is not used, and it is skipped.
			if(phoneNumber != null){
				String where = "PhoneNumber = ?";
				String[] whereArgs = new String[]{phoneNumber};
				boolean empty = dba.query_isEmpty(new Tbl_Phonebook().getUri(), where, whereArgs);
				if(empty == true){
					Phonebook pb = new Phonebook();
					pb.PHONENUMBER = phoneNumber;
					pb.SERVER_ID = -1;
					pb.STATUS = 1;
					dba.insert(new Tbl_Phonebook().getUri(), pb);
				} else {
					Phonebook pb = new Phonebook();
					pb.STATUS = 1;
					dba.update(new Tbl_Phonebook().getUri(), pb, new String[]{"STATUS"}, where, whereArgs, false);
				}
			}

		}
		
		//reset yang masih flagged 
		String where = "STATUS = ?";
		String[] whereArgs = new String[]{-1+""};
		Phonebook pb = new Phonebook();
		pb.STATUS = 0;
		// Only rows that no device contact confirmed in the loop are still at -1 here.
		dba.update(new Tbl_Phonebook().getUri(), pb, new String[]{"STATUS"}, where, whereArgs, false);
		
		phones.close();  
	}

	/**
	 * Inserts a new IM data row on raw contact uid, with IM_LABEL as label and custom protocol and
	 * nick as the data. Nothing checks for an existing row, so each call adds another. uid must
	 * parse as an integer, since that parse is outside the try, while a failure of the batch
	 * itself is swallowed.
	 */
	public static void updateIMContactField(Context mContext, String uid, String nick, int pid) {
        ContentValues values = new ContentValues();
        
        values.put(ContactsContract.Data.RAW_CONTACT_ID, Integer.parseInt(uid));
        values.put(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Im.TYPE, ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM);
        values.put(ContactsContract.CommonDataKinds.Im.LABEL, IM_LABEL);
        values.put(ContactsContract.CommonDataKinds.Im.PROTOCOL,ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM);
        values.put(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, IM_LABEL);
        values.put(ContactsContract.CommonDataKinds.Im.DATA,nick);

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValues(values).build());        
        try {
			mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY,ops);
		} catch (Exception e) {}
    }
	
	/**
	 * Deletes the IM rows on raw contact uid whose data equals account, which matches the nick
	 * written by updateIMContactField. The label is not part of the selection, so any IM row with
	 * that data is removed; failures are swallowed.
	 */
	public static void removeIMContactField(ContentResolver cr, String uid, String account) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<android.content.ContentProviderOperation>();
		ops.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
	       .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? and " +
	        ContactsContract.Data.MIMETYPE + "=? and " +
	        ContactsContract.CommonDataKinds.Im.DATA + " = ?" 
	        		, new String[] {String.valueOf(uid), ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE,account}).build());
	    try {
			cr.applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {}
    }
	
	/**
	 * Deletes every IM data row, on any contact, whose custom protocol equals IM_LABEL; failures
	 * are swallowed.
	 */
	public static void deleteAllIMContactField(ContentResolver cr) {
		ArrayList<ContentProviderOperation> ops2 = new ArrayList<android.content.ContentProviderOperation>();   
		ops2.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
		        .withSelection( ContactsContract.Data.MIMETYPE + "= ? and " +
		        		ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL + "= ?" 
		        		, new String[] {ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE,IM_LABEL}).build());		   

		try {	   
			cr.applyBatch(ContactsContract.AUTHORITY, ops2);
		} catch (Exception e) {}
	}
	
	/**
	 * Walks every contact that Contacts.CONTENT_URI returns and deletes each one through its
	 * lookup URI, so every contact the provider exposes is removed, not only rows written by this
	 * class. A failure on one contact is printed and the loop moves on to the next.
	 */
	public static void deleteContact(ContentResolver cr) {
	    Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null );
	    while (cur.moveToNext()) {
	        try{
	            String lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
	            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
	            cr.delete(uri, null, null);
	        }
	            catch(Exception e) 
	        {
	            System.out.println(e.getStackTrace());
	        }
	    }
	}
	
	/**
	 * Types 7, 4 and 2 map to localized placeholders for share, sticker and profile picture; any
	 * other type returns the content unchanged.
	 */
	public static String wrapStatusContent(Context mContext, int statusType, String statusContent){
		String s = statusContent;
		if (statusType == 7){
			s = mContext.getText(R.string.rplcchat_share).toString();
		} else if (statusType == 4){
			s = mContext.getText(R.string.rplcchat_sticker).toString();
		} else if (statusType == 2){
			s = mContext.getText(R.string.rplcsocial_profilepicture).toString();
		}
		return s;
	}
	
	/**
	 * Same mapping for a type given as text, compared case-insensitively. statusType must be
	 * non-null, because equalsIgnoreCase is called on it.
	 */
	public static String wrapStatusContent(Context mContext, String statusType, String statusContent){
		String s = statusContent;
		if (statusType.equalsIgnoreCase("7")){
			s = mContext.getText(R.string.rplcchat_share).toString();
		} else if (statusType.equalsIgnoreCase("4")){
			s = mContext.getText(R.string.rplcchat_sticker).toString();
		} else if (statusType.equalsIgnoreCase("2")){
			s = mContext.getText(R.string.rplcsocial_profilepicture).toString();
		}
		
		return s;
	}
	
}

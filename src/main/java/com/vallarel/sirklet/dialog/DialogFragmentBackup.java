/*
 * Exports one conversation from the local database as a plain-text file in app-private storage,
 * after the user types a file name in this dialog. The dialog reads a type and up to two integer
 * codes from its arguments. On a button click it resets the shared text buffers, lets savingBackup
 * fill them for the chosen type, and then writes a date line, a participant line and the message
 * body. Type 1 reads a one-to-one chat, type 3 a forum thread chat, type 2 a conference and type 4
 * a group topic's comments, and each of these puts a date header before every change of day.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Chat;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frm_ChatMessage;
import com.vallarel.sirklet.db.model.SingleChatMessage;
import com.vallarel.sirklet.db.model.UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.view.HintEditText;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Must have its arguments set before it is shown, and those arguments must hold the three keys
 * declared below.
 */
@TargetApi(Build.VERSION_CODES.DONUT)
public class DialogFragmentBackup extends DlgFrag implements View.OnClickListener{
	
	/**
	 * Bundle key for the first integer code. It is the partner's profile id for types 1 and 3, the
	 * conference id for type 2 and the topic id for type 4.
	 */
	public static String KEY_CODE1="keyCode1";
	/**
	 * Bundle key for the second code, which only type 3 reads, as the thread id.
	 */
	public static String KEY_CODE2="keyCode2";
	
	/**
	 * Bundle key for the export type. savingBackup handles the values 1 to 4 and builds nothing
	 * for any other value.
	 */
	public static String KEY_TYPE="keyType";
	private HintEditText editText;
	private TextView tvFileName;
	private Button btn;
	
	private View view;
	private Context context;
	
	/**
	 * Message body built by savingBackup. onClick clears it before each save, so a second save
	 * does not append to the first.
	 */
	String yangInginDisimpan="";
	/**
	 * Participant line written under the file's date line. Types 1 and 3 assign it, while types 2
	 * and 4 append to it, so it must start empty.
	 */
	String member = "";
	
	private int tipe;
	private int code1;
	private int code2;

	/**
	 * Day of the last message written, in dd MMM yyyy form. A header is added only when a
	 * message's day differs from it. Because it is reset to empty per save, the first message
	 * always gets a header.
	 */
	private String lastMsgDate = "" ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root view.
		view = inflater.inflate(R.layout.dialog_fragment_backup, null);
		// The dialog title is today's date with the month written out in full.
		setTitle(DateTime.getCustomCurrentDateandTime("dd MMMM yyyy"));
		// getArguments must be non-null here. A missing key reads as 0, which matches no branch of
		// savingBackup.
		Bundle b = getArguments();
		tipe = b.getInt(KEY_TYPE);
		code1 = b.getInt(KEY_CODE1);
		code2 = b.getInt(KEY_CODE2);
		
		// This context comes from the inflated view and is reused for database access, file output
		// and toasts.
		context = view.getContext();
		tvFileName = (TextView) view.findViewById(R.id.tvFileName);
		sv.stylize(tvFileName, ThemeManager.STYLE_TV.DARK_S);
		editText = (HintEditText)view.findViewById(R.id.editText);
		sv.stylize(editText, ThemeManager.STYLE_ET.FLAT);
		editText.setHint(R.string.namaFile);
		editText.setFloatLabel(tvFileName);
		
		btn = (Button) view.findViewById(R.id.btn);
		sv.stylize(btn, ThemeManager.STYLE_BTN.PRIMARY_FLAT);
		// The button is the only view given this listener, which matches the check in onClick.
		btn.setOnClickListener(this);

		return view;
	}

	/**
	 * Fills member and yangInginDisimpan for the current tipe and codes, and expects both buffers
	 * and lastMsgDate to be empty on entry. Each branch reads messages oldest first and writes one
	 * line per message as name(HH:mm) : content, with a newline between messages but none after
	 * the last.
	 */
	private void savingBackup(){
		// One-to-one chat: messages whose Pid is code1, ordered by DateSent. The profile with id
		// code1 supplies the partner's nickname.
		if(tipe == 1){
			//***** dapetin data-data chat yg mau dibackup********
			ArrayList<SingleChatMessage> chats = new DBAccess(context).query(SingleChatMessage.class, new Tbl_SingleChatMessage().getUri(), null, "Pid=?",
	    			new String[]{code1+""},"DateSent ASC");
			UserProfile user = new DBAccess(context).query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), code1);
			//***** dapetin data user yg ngechat *******
			
			member = user.NICK_NAME+"; "+getText(R.string.saya);
			
			for(int i = 0; i<chats.size();i++){
				SingleChatMessage chat = chats.get(i);
				// DATE is parsed as yyyy-MM-dd HH:mm:ss. The day part feeds the header check and
				// the time part feeds the per-line stamp.
				String tanggalMsg = DateTime.convertDateFormat(chat.DATE, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy");
				String jamMsg = DateTime.convertDateFormat(chat.DATE, "yyyy-MM-dd HH:mm:ss", "HH:mm");
				
				if(tanggalMsg.equalsIgnoreCase(lastMsgDate)){
					//lastMsgDate sama , artinya di hari yg sama
				}else{
					//ganti tanggal
					yangInginDisimpan += "\n"+tanggalMsg+"\n";
					lastMsgDate = tanggalMsg;
				}
				
				// Content goes through Ctrl_Chat.wrapChatContent with tipe and the message type,
				// so that call decides how a non-text message appears.
				String kontenChat = Ctrl_Chat.wrapChatContent(context, tipe, chat.TYPE, chat.CONTENT);
				
				// Lines with SEND_TYPE 1 carry the partner's nickname, and every other value
				// carries the R.string.saya text. Type 1 indents with three spaces, while types 2
				// to 4 use a tab.
				if(chat.SEND_TYPE == 1){
					//user yg sedang ber-chat
					yangInginDisimpan += "   "+user.NICK_NAME+"("+jamMsg+") : "+kontenChat;
				}else{
					yangInginDisimpan += "   "+getText(R.string.saya)+"("+jamMsg+") : "+kontenChat;
				}	
				
				if(i<(chats.size()-1)){
					yangInginDisimpan += "\n";
				}
				
			}
			
		}else if(tipe == 3){
			//***** dapetin data-data chat yg mau dibackup********
			ArrayList<Frm_ChatMessage> chats = new DBAccess(context).query(Frm_ChatMessage.class, new Tbl_Frm_ChatMessage().getUri(), null, "PId=? AND ThreadId=?",
	    			new String[]{code1+"",code2+""},"ForumChatMessageDate ASC");
			// Forum thread chat: messages matching both PId code1 and ThreadId code2, ordered by
			// ForumChatMessageDate. It builds lines exactly as type 1, except that it uses
			// DATE_SENT and a tab indent.
			UserProfile user = new DBAccess(context).query_byID(UserProfile.class, new Tbl_UserProfile().getUri(), code1);
			//***** dapetin data user yg ngechat *******
			
			member = user.NICK_NAME+"; "+getText(R.string.saya);
			
			for(int i = 0; i<chats.size();i++){
				Frm_ChatMessage chat = chats.get(i);
				String tanggalMsg = DateTime.convertDateFormat(chat.DATE_SENT, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy");
				String jamMsg = DateTime.convertDateFormat(chat.DATE_SENT, "yyyy-MM-dd HH:mm:ss", "HH:mm");
				
				if(tanggalMsg.equalsIgnoreCase(lastMsgDate)){
					//lastMsgDate sama , artinya di hari yg sama
				}else{
					//ganti tanggal
					yangInginDisimpan += "\n"+tanggalMsg+"\n";
					lastMsgDate = tanggalMsg;
				}
				
				String kontenChat = Ctrl_Chat.wrapChatContent(context, tipe, chat.TYPE, chat.CONTENT);
				
				if(chat.SEND_TYPE == 1){
					//user yg sedang ber-chat
					yangInginDisimpan += "\t"+user.NICK_NAME+"("+jamMsg+") : "+kontenChat;
				}else{
					yangInginDisimpan += "\t"+getText(R.string.saya)+"("+jamMsg+") : "+kontenChat;
				}	
				
				if(i<(chats.size()-1)){
					yangInginDisimpan += "\n";
				}
				
			}
			
		}else if(tipe == 2){
			// Conference: each ConfMessage with ConfId code1 is joined to its sender through
			// PidSender. UserAll merges UserProfileTmp rows whose _id is not in UserProfile with
			// all UserProfile and UserData rows, tags each with fromTable and groups them to one
			// row per _id. A sender tagged UserData is shown as the R.string.saya text instead of
			// a nickname.
			String query = 
					"SELECT (CASE WHEN UserAll.fromTable='UserData' THEN '"+getText(R.string.saya)+"' ELSE UserAll.NickName END) AS NickName," +
					"ConfMessage.DateSent,ConfMessage.ConfContent,ConfMessage.Type " +
					"FROM (SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, " +
					"UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, " +
					"UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, " +
					"UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, " +
					"UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, " +
					"UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, " +
					"UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable " +
					"FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, " +
					"UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, " +
					"UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, " +
					"UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, " +
					"UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, " +
					"UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, " +
					"'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, " +
					"UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, " +
					"UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, " +
					"UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, " +
					"UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) " +
					"AS UserAll, ConfMessage WHERE UserAll._id=PidSender AND ConfId = "+code1+" ORDER BY ConfMessage.DateSent ASC";
			
			// This cursor stays open through the message loop and is closed at the end of the
			// branch.
			Cursor chats = new DBAccess(context).rawQuery(query);
			
			// The device user's own profile id, used here only to leave them out of the member
			// list.
			int myUserId = ActionController.actionGetMyProfileID(context);
			
			// Joins the same merged user set to ConfMember for conference code1 and returns one
			// nickname per member row whose Pid is not myUserId.
			String sql = "SELECT UserAll.NickName AS nama  FROM (SELECT * FROM ( SELECT UserProfileTmp._id, " +
					"UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, " +
					"UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, " +
					"UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, " +
					"UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, " +
					"UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, " +
					"UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp " +
					"WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, " +
					"UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, " +
					"UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, " +
					"UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, " +
					"UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, " +
					"UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, " +
					"UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, " +
					"UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, " +
					"UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, " +
					"UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, " +
					"UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, " +
					"UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) " +
					"as innerUnion GROUP BY innerUnion._id) AS UserAll, ConfMember WHERE ConfMember.ConfId = "+code1+" " +
					"AND ConfMember.Pid <> "+myUserId+" AND ConfMember.Pid = UserAll._id";
			
			Cursor cursorConfMbr = new DBAccess(context).rawQuery(sql);
			
			// Names are joined with "; " and no separator follows the last one. Example: members A
			// and B give "A; B" before the self name is added.
			for(int a =0; a<cursorConfMbr.getCount();a++){
				cursorConfMbr.moveToPosition(a);
				member += cursorConfMbr.getString(cursorConfMbr.getColumnIndex("nama"));
				if(a<(cursorConfMbr.getCount()-1)){
					member += "; ";
				}
			}			
			
			// The separator is added even when the member cursor was empty, so a conference with
			// no other members yields "; " followed by the R.string.saya text.
			member += "; "+getText(R.string.saya);
			
			for(int i = 0; i<chats.getCount();i++){
				chats.moveToPosition(i);
				
				// Column lookups use the names exactly as written in the select list, including
				// the table prefix on the message columns.
				String nickname = chats.getString(chats.getColumnIndex("NickName"));
				String tanggalMsg = DateTime.convertDateFormat(chats.getString(chats.getColumnIndex("ConfMessage.DateSent")), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy");
				String jamMsg = DateTime.convertDateFormat(chats.getString(chats.getColumnIndex("ConfMessage.DateSent")), "yyyy-MM-dd HH:mm:ss", "HH:mm");
				
				// The message type is read as an int and passed with the content to
				// wrapChatContent, as in the other branches.
				int chatType = chats.getInt(chats.getColumnIndex("ConfMessage.Type"));
				
				String kontenChat = Ctrl_Chat.wrapChatContent(context, tipe, chatType, 
						chats.getString(chats.getColumnIndex("ConfMessage.ConfContent")));
				
				if(tanggalMsg.equalsIgnoreCase(lastMsgDate)){
					//lastMsgDate sama , artinya di hari yg sama
				}else{
					//ganti tanggal
					yangInginDisimpan += "\n"+tanggalMsg+"\n";
					lastMsgDate = tanggalMsg;
				}
				
				// There is no SEND_TYPE check here. The name comes straight from the query's
				// NickName column, which already holds the self name for the device user.
				yangInginDisimpan += "\t"+nickname+"("+jamMsg+") : "+kontenChat;
									
				if(i<(chats.getCount()-1)){
					yangInginDisimpan += "\n";
				}
				
			}
			
			// Both cursors are closed only after every row has been copied into the strings.
			chats.close();
			cursorConfMbr.close();
			
		}else if(tipe == 4){
			
			// Group topic: GrupTopicComment rows with TopicId code1, ordered by DateCreated, each
			// joined to its author through Pid. It uses the same merged user set and the same
			// self-name substitution as type 2.
			String query = 
					"SELECT (CASE WHEN UserAll.fromTable='UserData' THEN '"+getText(R.string.saya)+"' ELSE UserAll.NickName END) AS NickName," +
					"GrupTopicComment.DateCreated,GrupTopicComment.Content,GrupTopicComment.MessageType " +
					"FROM (SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, " +
					"UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, " +
					"UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, " +
					"UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, " +
					"UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, " +
					"UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, " +
					"UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable " +
					"FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, " +
					"UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, " +
					"UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, " +
					"UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, " +
					"UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, " +
					"UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, " +
					"'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, " +
					"UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, " +
					"UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, " +
					"UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, " +
					"UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) " +
					"AS UserAll, GrupTopicComment WHERE UserAll._id=Pid AND TopicId = "+code1+" ORDER BY GrupTopicComment.DateCreated ASC";
			
			Cursor chats = new DBAccess(context).rawQuery(query);
			
			int myUserId = ActionController.actionGetMyProfileID(context);
			
			// Member names come from the topic's comments, not from a membership table. There is
			// one nickname per comment row by someone other than myUserId, so a person who
			// commented three times is listed three times.
			String sql = "SELECT UserAll.NickName AS nama  FROM (SELECT * FROM ( SELECT UserProfileTmp._id, " +
					"UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, " +
					"UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, " +
					"UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, " +
					"UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, " +
					"UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, " +
					"UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp " +
					"WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, " +
					"UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, " +
					"UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, " +
					"UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, " +
					"UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, " +
					"UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, " +
					"UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, " +
					"UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, " +
					"UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, " +
					"UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, " +
					"UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, " +
					"UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) " +
					"as innerUnion GROUP BY innerUnion._id) AS UserAll, GrupTopicComment WHERE GrupTopicComment.TopicId = "+code1+" " +
					"AND GrupTopicComment.Pid <> "+myUserId+" AND GrupTopicComment.Pid = UserAll._id";
			
			Cursor cursorGrpMbr = new DBAccess(context).rawQuery(sql);
			
			for(int a =0; a<cursorGrpMbr.getCount();a++){
				cursorGrpMbr.moveToPosition(a);
				member += cursorGrpMbr.getString(cursorGrpMbr.getColumnIndex("nama"));
				if(a<(cursorGrpMbr.getCount()-1)){
					member += "; ";
				}
			}			
			
			member += "; "+getText(R.string.saya);
			
			for(int i = 0; i<chats.getCount();i++){
				chats.moveToPosition(i);
				
				String nickname = chats.getString(chats.getColumnIndex("NickName"));
				// DateCreated drives both the date header and the time stamp, in the same
				// yyyy-MM-dd HH:mm:ss format the other branches parse.
				String tanggalMsg = DateTime.convertDateFormat(chats.getString(chats.getColumnIndex("GrupTopicComment.DateCreated")), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy");
				String jamMsg = DateTime.convertDateFormat(chats.getString(chats.getColumnIndex("GrupTopicComment.DateCreated")), "yyyy-MM-dd HH:mm:ss", "HH:mm");
				
				int chatType = chats.getInt(chats.getColumnIndex("GrupTopicComment.MessageType"));
				
				String kontenChat = Ctrl_Chat.wrapChatContent(context, tipe, chatType, 
						chats.getString(chats.getColumnIndex("GrupTopicComment.Content")));
				
				if(tanggalMsg.equalsIgnoreCase(lastMsgDate)){
					//lastMsgDate sama , artinya di hari yg sama
				}else{
					//ganti tanggal
					yangInginDisimpan += "\n"+tanggalMsg+"\n";
					lastMsgDate = tanggalMsg;
				}
				
				yangInginDisimpan += "\t"+nickname+"("+jamMsg+") : "+kontenChat;
									
				if(i<(chats.getCount()-1)){
					yangInginDisimpan += "\n";
				}
				
			}
			
			chats.close();
			cursorGrpMbr.close();
			
		}
	}
	
	/**
	 * Checks the file name, rebuilds the backup text and writes it. The dialog is dismissed only
	 * after a write and close that throw nothing.
	 */
	@Override
	public void onClick(View v) {
		if(v.equals(btn)){
			// An empty name shows a toast and writes nothing. A name made only of spaces is not
			// empty, so it passes this check.
			if(editText.getText().toString().equals("")){
				Toast.makeText(context, getString(R.string.insertFileName), Toast.LENGTH_SHORT).show();
			}else{
				//hide keyboard
				InputMethodManager im = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard attached to the edit text's window before the export
				// runs.
				im.hideSoftInputFromWindow(editText.getWindowToken() , 0);
				
				// All three buffers must be emptied before savingBackup, because it only appends
				// to them and they keep their values from earlier clicks.
				yangInginDisimpan = "";
				member = "";
				lastMsgDate = "";
				savingBackup();
				
				FileOutputStream fos;
				try {
					// The file goes to the app's private files directory as "<typed name>.bc".
					// MODE_PRIVATE replaces an existing file of that name. A name containing a
					// path separator makes openFileOutput throw IllegalArgumentException, which
					// keeps the dialog open like any other failure.
					fos = context.openFileOutput(editText.getText().toString()+".bc", Context.MODE_PRIVATE);

					try {
						// File layout: today's date as dd MMM yyyy, a newline, the member line, a
						// newline, then the body. The body starts with its own newline when there
						// is at least one message. With no messages, the file ends right after the
						// member line's newline.
						String isiFile = DateTime.getCustomCurrentDateandTime("dd MMM yyyy")+"\n"+member+"\n"+yangInginDisimpan;
						// getBytes without a charset encodes the text with the platform default
						// charset.
						byte[] b1 = isiFile.getBytes();
						fos.write(b1);
						// The stream is closed before the field is cleared and the dialog
						// dismissed, so the success toast appears only after every byte was
						// written and closed without an IOException.
						fos.close();
						editText.setText("");
						dismiss();
						Toast.makeText(context, getString(R.string.infoBackupSuccess), Toast.LENGTH_SHORT).show();
					} catch (IOException e) {
						// A write or close failure is only logged: the dialog stays open, the
						// typed name remains and no success toast is shown.
						e.printStackTrace();
					}
					
				} catch (FileNotFoundException e) {
					// A failure to open the file is logged the same way and leaves the dialog open
					// for another try.
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

/*
 * Shows, in a grid, the users behind one friend suggestion or mutual-friend record, picked by the
 * fragment's arguments. onCreateView reads the profile id, whose name goes into tv_info, plus the
 * suggestion id and the type; type 2 uses the suggestion query and type 3 the mutual query, each
 * with its own extra WHERE text. It then starts a loader: onCreateLoader sends the combined SQL to
 * DBProvider.URI_SQL_QUERY, and onLoadFinished swaps the cursor into MutualFriendAdapter and
 * writes the row count into the title. A long press on the grid opens a two-item context menu
 * whose actions are handed to the adapter.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Suggestion;
import com.vallarel.sirklet.support.LoadingDialog;

/** Given suggestion ID and its type (suggestion, mutual, etc),
 * it gets the list and display it.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.DONUT)
public class PF_ViewFriendSuggestion extends PopFrag implements LoaderManager.LoaderCallbacks<Cursor>, MenuItem.OnMenuItemClickListener{

	private Context context;
	private MutualFriendAdapter adp_result;
	private GridView lv_result;
	private View view;
	private TextView tv_info;

	/**
	 * Bundle argument keys for callers; onCreateView reads KEY_PROFILEID, KEY_SUGGESTID and
	 * KEY_SUGGESTTYPE with getInt.
	 */
	public static String KEY_VALUE_FROM_SUGGESTFRAG 	= "suggestFrag";
	public static String KEY_VALUE_FROM_ALLMEMBERFRAG 	= "allMemberFrag";
	public static String KEY_FROM 				= "fromId";
	public static String KEY_SUGGESTID 			= "keySuggestId";
	public static String KEY_PROFILEID 			= "keyProfileId";
	public static String KEY_SUGGESTTYPE 		= "keySuggestType";

	//type of the list: 2 for the friends who suggested, 3 for mutual friends
	private int jenis;
	private String[] from 	= new String[]{			
	};
	/**
	 * Passed with from to the adapter as its view-id mapping for each grid cell.
	 */
	private int[] to 		= new int[]{
			R.id.roundedPP,
			R.id.userName
	};

	private MenuItem menuProfile,menuChat;
	private LoadingDialog loadingDialog;

	//------------------------
	//----------QUERY---------
	//------------------------

	private String sug_sql 	= "SELECT "+SQLWrapper.select_bulk("UserProfile", 
			new String[][]{
				{"_id",MutualFriendAdapter.ALIAS_PID},
				{"NickName",MutualFriendAdapter.ALIAS_NAME},
				{"Verification",MutualFriendAdapter.ALIAS_VERIFICATION},
				{"Picture",MutualFriendAdapter.ALIAS_PICTURE}	
	})+" FROM UserProfile,FriendSuggestionDetail WHERE UserProfile._id=FriendSuggestionDetail.Pid";
	/**
	 * UserAll merges three sources: UserProfileTmp rows whose _id is not in UserProfile, every
	 * UserProfile row and every UserData row (with an empty UserDistance), each tagged in
	 * fromTable; GROUP BY _id leaves one row per id before the join to FriendMutualDetail on Pid.
	 */
	private String am_sql 	= "SELECT "+SQLWrapper.select_bulk(
			"UserAll", 
			new String[][]{
						{"_id",MutualFriendAdapter.ALIAS_PID},
						{"NickName",MutualFriendAdapter.ALIAS_NAME},
						{"Verification",MutualFriendAdapter.ALIAS_VERIFICATION},
						{"Picture",MutualFriendAdapter.ALIAS_PICTURE}
			})+" FROM (SELECT * FROM ("
			+ " SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION "
			+ " SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION "
			+ " SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id"
			+ ") AS UserAll,FriendMutualDetail WHERE UserAll._id=FriendMutualDetail.Pid";
	/**
	 * Set in onCreateView from the type; sqlwhere starts with " AND", so it can only extend the
	 * join condition already in sug_sql or am_sql.
	 */
	private String sql;
	private String sqlwhere = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.dialog_list_mutual_friend, null);
		context = view.getContext();

		loadingDialog = new LoadingDialog(getActivity());
		
		lv_result = (GridView)view.findViewById(R.id.gridView);

		tv_info = (TextView)view.findViewById(R.id.info);
		// getArguments must be set before the fragment is shown; a missing key reads as 0 through
		// Bundle.getInt.
		int profileID = getArguments().getInt(KEY_PROFILEID);
		tv_info.setText(ActionController.actionGetNameFromID(context,profileID));

		int sugId = getArguments().getInt(KEY_SUGGESTID);
		jenis = getArguments().getInt(KEY_SUGGESTTYPE); //check if type is 2 or 3
		if (jenis == 2){


			sql = sug_sql;
			// With sugId 15 this appends " AND FriendSuggestionDetail.SuggestionId=15 AND
			// FriendSuggestionDetail.SendType=1" to sug_sql.
			sqlwhere = " AND FriendSuggestionDetail.SuggestionId="+sugId + " AND FriendSuggestionDetail.SendType="+1;

		}
		else if (jenis == 3){

			sql = am_sql;
			sqlwhere = " AND FriendMutualDetail.MutualId="+sugId;
		}

		// Created with a null cursor; rows arrive through swapCursor once the loader finishes.
		adp_result = new MutualFriendAdapter(context, R.layout.container_17_layout, null, from, to, 1, getActivity(), this);   

		lv_result.setAdapter(adp_result);  
		// Loader id 370 must match the case in onLoaderReset, which is the only id that clears the
		// adapter.
		getLoaderManager().initLoader(370, null, this);
		// Registering the grid makes a long press call onCreateContextMenu with lv_result as the
		// view.
		registerForContextMenu(lv_result);
		return view;

	}







	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// The loading dialog stays up until onLoadFinished or onLoaderReset dismisses it.
		loadingDialog.show();

		// Handed to the loader in its selection-args position, carrying the Tbl_Frnd_Suggestion
		// URI to DBProvider.
		final String[] columnId = new String[]{
			new Tbl_Frnd_Suggestion().getUri().toString()
		};

		String t_sql = sql + sqlwhere;

		// The projection and sort order are null, and the full SQL goes in the selection position,
		// so DBProvider receives the raw query through URI_SQL_QUERY.
		CursorLoader cursorLoader = new CursorLoader(
				context, 
				DBProvider.URI_SQL_QUERY, 
				null, 
				t_sql, 
				columnId, 
				null);

		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		adp_result.swapCursor(cursor);

		// The title is count, space, resource text, period; e.g. 4 rows with type 3 give "4 "
		// followed by the temanYangSama text and ".".
		if (jenis == 3)
			this.setTitle(cursor.getCount()+" "+view.getContext().getText(R.string.temanYangSama)+".");
		else if (jenis == 2)
			this.setTitle(cursor.getCount()+" "+view.getContext().getText(R.string.temanYangMenyarankan)+".");

		loadingDialog.dismiss();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		switch(loader.getId()){
		case 370:
			adp_result.swapCursor(null);
			break;						
		}

		loadingDialog.dismiss();
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){			
		// Menu items are added only for the result grid; the fields keep the last items created so
		// onMenuItemClick can tell them apart.
		if (v.equals(lv_result)){
			menuProfile = menu.add(R.string.menuTampilkanProfilPengguna);
			menuProfile.setOnMenuItemClickListener(this);
			menuChat = menu.add(R.string.menuKirimPesan);
			menuChat.setOnMenuItemClickListener(this);
		}		
	}

	@Override
	public boolean onMenuItemClick(MenuItem item){
		// Neither action receives a position; the adapter's actionGoToProfile and actionGoToChat
		// choose the target user themselves.
		if (item.equals(menuProfile)){
			adp_result.actionGoToProfile();
		}
		else if (item.equals(menuChat)){
			adp_result.actionGoToChat();
		}

		// Returning false leaves the click unconsumed, so the platform's normal menu handling
		// still runs after this listener.
		return false;
	}





}

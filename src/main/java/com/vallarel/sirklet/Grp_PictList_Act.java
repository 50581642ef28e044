/*
 * Shows the pictures of one group in a grid and lets the user add, open, edit, view or delete
 * them. onCreate reads the group id from the launching intent and checks whether the current
 * profile moderates or owns the group. It then builds the views and two picture dialogs and starts
 * a loader whose cursor, from the raw SQL in getSql, feeds the adapter. onStart reopens a pending
 * new- or edit-picture dialog from saved temp data. Between onResume and onStop a content observer
 * on the group table closes the screen once the group row is gone, and the long-press menu offers
 * actions chosen by uploader, picture state and the viewer's role.
 */
package com.vallarel.sirklet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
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
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Member;
import com.vallarel.sirklet.db.model.Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.dialog.DialogFragmentGroup_Picture;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.Temp;
import com.vallarel.sirklet.view.Breadcrumb;
import com.vallarel.sirklet.view.OverscrollGridView;

public class Grp_PictList_Act extends Act_LoggedOn implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
		AdapterView.OnItemClickListener {

	public static final String STRING_DIALOG_EDIT_STATE = "groupPictureListDialogEditPicState";
	public static final String STRING_DIALOG_NEW_STATE = "groupPictureListDialogNewPicState";
	public static final String STRING_SELECTED_ID = "groupPictureListSelectedPictureId";

	private Breadcrumb breadcrumb;
	private Context context;
	private OverscrollGridView gridView;
	private TextView emptyText;
	private ImageButton btnAddNew;

	private Grp_PictList_Adapter adp;
	/**
	 * Group id taken from the "groupID" extra; stays 0 when the intent has no extras, and is used
	 * by the breadcrumb, the query and every new-picture dialog.
	 */
	private int gid;
	/**
	 * Both dialogs are replaced by fresh instances when they are reopened, and onActivityResult
	 * forwards results to whichever instances are current.
	 */
	private DialogFragmentGroup_Picture dlg_newPic, dlg_editPic;
	/**
	 * Watches the group table; registered in onResume and removed in onStop, so it only acts while
	 * the screen is visible.
	 */
	private ContentObserver obs;
	/**
	 * True only when the current profile's membership row has POSITION 2 or 3; it lets the delete
	 * entry appear on other users' pictures.
	 */
	private boolean isModOrOwner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// init layout
		view = getLayoutInflater().inflate(R.layout.grp_pictlist_act, null);
		context = this;

		// get data from bundle
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			gid = bundle.getInt("groupID");

			// check is mod or owner
			int myPid = ActionController.actionGetMyProfileID(view.getContext());
			// Fetches this profile's membership row in this group; the ids go in as strings, e.g.
			// group 12 and profile 7 give "12" and "7". A null result means not a member and
			// leaves isModOrOwner false.
			Grp_Member member = dba.query_first(Grp_Member.class, new Tbl_Grp_Member()
					.getUri(), "GrupId=? AND Pid=?", new String[] {
					gid + "",
					myPid + ""}, null);
			if (member != null
					&& (member.POSITION == 2 || member.POSITION == 3))
				isModOrOwner = true;
			else
				isModOrOwner = false;
		}

		// init view
		breadcrumb = (Breadcrumb) view.findViewById(R.id.breadcrumb);
		breadcrumb.setGrp(this, gid);

		emptyText = (TextView) view.findViewById(R.id.emptyText);
		sv.stylize(emptyText, ThemeManager.STYLE_TV.DARK_S);

		btnAddNew = (ImageButton) view.findViewById(R.id.btnAddNew);
		btnAddNew.setImageDrawable(sv.getDynamicIcon("dicon_add_no_bg"));
		sv.stylize(btnAddNew, ThemeManager.STYLE_IMGBTN.FLOAT);
		btnAddNew.setOnClickListener(this);

		gridView = (OverscrollGridView) view.findViewById(R.id.overscrollGridView);
		// Starts without a cursor; onLoadFinished supplies it once the query completes.
		adp = new Grp_PictList_Adapter(this, null, 1);
		gridView.setAdapter(adp);
		gridView.setOnItemClickListener(this);

		// make dialogs
		Bundle bundleEP = new Bundle();
		bundleEP.putInt(DialogFragmentGroup_Picture.KEY_TYPE,
				DialogFragmentGroup_Picture.TYPE_EDIT_PIC);
		// Placeholder picture id; load and the context menu build a new edit dialog with the real
		// id before showing one.
		bundleEP.putString(DialogFragmentGroup_Picture.KEY_PICTUREID, "-1");
		dlg_editPic = new DialogFragmentGroup_Picture();
		dlg_editPic.setArguments(bundleEP);

		Bundle bundleNP = new Bundle();
		bundleNP.putInt(DialogFragmentGroup_Picture.KEY_TYPE,
				DialogFragmentGroup_Picture.TYPE_NEW_PIC);
		bundleNP.putInt(DialogFragmentGroup_Picture.KEY_GROUPID, gid);
		dlg_newPic = new DialogFragmentGroup_Picture();
		dlg_newPic.setArguments(bundleNP);

		// observer: close the screen once the group is gone
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				// The group is looked up by gid on every change; a null result means the row was
				// removed, so the screen closes.
				Grp group = dba.query_byID(Grp.class, new Tbl_Grp()
						.getUri(), gid);
				if (group == null)
					finish();
			}
		};

		// The loader id is not checked in onCreateLoader, so any id would build the same query.
		getSupportLoaderManager().initLoader(250, null, this);

		// finalize
		registerForContextMenu(gridView);
		setContentView(view);

	}

	/***************************************************************
	 * Group pictures of this group joined with the uploading user.
	 **************************************************************/
	public String getSql() {
		// The column aliases set here are the names the adapter reads back. UserAll merges three
		// user tables into one row per user id: UserProfileTmp rows not present in UserProfile,
		// all UserProfile rows, and all UserData rows with an empty UserDistance, each tagged with
		// its source in fromTable, then grouped by _id. Pictures are joined to their uploader
		// through GrupPicture.Pid = UserAll._id and limited to this group.
		String sql = "SELECT " + SQLWrapper.select_bulk("GrupPicture", new String[][] {
				{ "_id", Grp_PictList_Adapter.ALIAS_PICTURE_ID },
				{ "Description",
						Grp_PictList_Adapter.ALIAS_PICTURE_DESC },
				{ "Picture", Grp_PictList_Adapter.ALIAS_PICTURE },
				{ "Title",
						Grp_PictList_Adapter.ALIAS_PICTURE_NAME },
				{ "ReadStatus",
						Grp_PictList_Adapter.ALIAS_PICTURE_STATUS },
				{ "Pid", Grp_PictList_Adapter.ALIAS_PROFILE_ID },
				{
						"SetFunction",
						Grp_PictList_Adapter.ALIAS_SET_FUNCTION }, })
				+ ", "
				// get user full name
				+ SQLWrapper.select_bulk("UserAll",
						new String[][] {
								{ "NickName",
										Grp_PictList_Adapter.ALIAS_USER_NAME },
								{ "Verification",
										Grp_PictList_Adapter.ALIAS_USER_VERIFICATION },
								{ "ActiveStatus",
										Grp_PictList_Adapter.ALIAS_USER_ACTIVITY } }) + 
				
				" FROM " +
				
				// ///////Here Table Usr////////////////////
				"(SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus,"
				+ " UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName,"
				+ " UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture,"
				+ " UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace,"
				+ " UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address,"
				+ " UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK,"
				+ " UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2,"
				+ " UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus,"
				+ " UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture,"
				+ " UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock,"
				+ " UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount,"
				+ " UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable"
				
				+ " FROM UserProfileTmp"
				+ " WHERE UserProfileTmp._id"
				+ " NOT IN (SELECT UserProfile._id"
				+ " FROM UserProfile)" + " UNION "
				+ " SELECT UserProfile._id, UserProfile.ActiveStatus,"
				+ " UserProfile.UserId, UserProfile.PIN, UserProfile.FullName,"
				+ " UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture,"
				+ " UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace,"
				+ " UserProfile.Verification, UserProfile.Gender, UserProfile.Address,"
				+ " UserProfile.Email, UserProfile.Phone, UserProfile.NIK,"
				+ " UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2,"
				+ " UserProfile.SchoolName3, UserProfile.ChatForumStatus,"
				+ " UserProfile.AvailableStatus, UserProfile.TimeLinePicture,"
				+ " UserProfile.LastUpdateStatus, UserProfile.ForumBlock,"
				+ " UserProfile.FollowersCount, UserProfile.FollowingCount,"
				+ " UserProfile.UserDistance, 'UserProfile' as fromTable"
				+ " FROM UserProfile" + " UNION "
				+ " SELECT UserData._id, UserData.ActiveStatus,"
				+ " UserData.UserId, UserData.PIN, UserData.FullName,"
				+ " UserData.NickName, UserData.RelationStatus, UserData.Picture,"
				+ " UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace,"
				+ " UserData.Verification, UserData.Gender, UserData.Address,"
				+ " UserData.Email, UserData.Phone, UserData.NIK,"
				+ " UserData.Location, UserData.SchoolName1, UserData.SchoolName2,"
				+ " UserData.SchoolName3, UserData.ChatForumStatus,"
				+ " UserData.AvailableStatus, UserData.TimeLinePicture,"
				+ " UserData.LastUpdateStatus, UserData.ForumBlock,"
				+ " UserData.FollowersCount, UserData.FollowingCount,"
				+ " '' AS UserDistance, 'UserData' as fromTable"
				+ " FROM UserData"
				+ ") as innerUnion GROUP BY innerUnion._id"
				+ ") AS UserAll,GrupPicture"

				// get picture
				+ " WHERE GrupPicture.GrupId"
				+ "='" + gid + "'" + " AND GrupPicture.Pid = UserAll._id"

				// skip deleted and preparing pictures
				+ " AND SetFunction<>5"
				+ " AND SetFunction<>10";

		String where = "";
		// Nonzero SetFunction values, which the adapter shows with a progress bar, sort ahead of
		// 0; e.g. a picture with value 3 comes before one with 0, and ties put the latest
		// LastReadDate first.
		String orderBy = " ORDER BY GrupPicture.SetFunction"
				+ " DESC, GrupPicture.LastReadDate"
				+ " DESC";

		String r = sql + where + orderBy;
		return r;

	}

	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] uri = {new Tbl_Grp_Picture().getUri().toString()};
		// The full SQL goes in the selection slot and the picture table's URI string in the
		// selection-args slot of a query on the provider's SQL URI; projection and sort order stay
		// null because getSql already carries the columns and ORDER BY.
		CursorLoader cursorLoader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSql(), uri, null);
		return cursorLoader;
	}

	/**
	 * Reads three saved temp values: temp[0] names the pending dialog, temp[1] must be "true" for
	 * it to reopen, and temp[2] holds the picture id for the edit case. Both checks ignore case,
	 * and any other combination shows nothing.
	 */
	private void load() {
		String[] array = new String[] { 
				"tempData1",
				"tempData2",
				"tempID" };

		String[] temp = Temp.loadFile(view.getContext(), array);

		if (temp[0]
				.equalsIgnoreCase("dialogNewPicture")
				&& temp[1].equalsIgnoreCase("true")) {

			// show dialog new picture
			dlg_newPic.show(getSupportFragmentManager(),
					ActionBarController.TAG_DialogFragmentGroupPicture);

		} else if (temp[0]
				.equalsIgnoreCase("dialogEditPicture")
				&& temp[1].equalsIgnoreCase("true")) {

			// make dialog edit picture
			Bundle bundleEP = new Bundle();
			// A new edit dialog is built because its arguments must carry the saved picture id
			// from temp[2].
			bundleEP.putInt(DialogFragmentGroup_Picture.KEY_TYPE,
					DialogFragmentGroup_Picture.TYPE_EDIT_PIC);
			bundleEP.putString(DialogFragmentGroup_Picture.KEY_PICTUREID,
					temp[2]);
			dlg_editPic = new DialogFragmentGroup_Picture();
			dlg_editPic.setArguments(bundleEP);

			// show edit picture dialog
			dlg_editPic.show(getSupportFragmentManager(),
					ActionBarController.TAG_DialogFragmentGroupPicture);

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to the screen can reopen a dialog that was pending.
		load();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unregistering first keeps the observer from being registered twice by this code when
		// onResume repeats.
		getContentResolver().unregisterContentObserver(obs);
		getContentResolver().registerContentObserver(new Tbl_Grp().getUri(),
				false, obs);
		// Fires the observer at once, so a group deleted while the screen was away closes it right
		// after resuming.
		getContentResolver().notifyChange(new Tbl_Grp().getUri(), null);
	}

	@Override
	public void onStop() {
		super.onStop();
		// After this the screen no longer closes itself on group changes until the next onResume
		// re-checks.
		getContentResolver().unregisterContentObserver(obs);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// swap cursor
		adp.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// remove cursor
		adp.swapCursor(null);
	}

	@Override
	public void onClick(View clickedView) {
		// Each click builds a fresh new-picture dialog for this group rather than reusing the one
		// from onCreate.
		if (clickedView.equals(btnAddNew)) {

			// make dialog
			Bundle bundleNP = new Bundle();
			bundleNP.putInt(DialogFragmentGroup_Picture.KEY_TYPE,
					DialogFragmentGroup_Picture.TYPE_NEW_PIC);
			bundleNP.putInt(DialogFragmentGroup_Picture.KEY_GROUPID, gid);
			dlg_newPic = new DialogFragmentGroup_Picture();
			dlg_newPic.setArguments(bundleNP);

			// show dialog
			dlg_newPic.show(getSupportFragmentManager(),
					ActionBarController.TAG_DialogFragmentGroupPicture);

		}
	}

	// menus
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		MenuItem om_add = menu.add(R.string.menuTambahFoto);
		om_add.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				// make dialog
				Bundle bundleNP = new Bundle();
				bundleNP.putInt(DialogFragmentGroup_Picture.KEY_TYPE,
						DialogFragmentGroup_Picture.TYPE_NEW_PIC);
				bundleNP.putInt(DialogFragmentGroup_Picture.KEY_GROUPID,
						gid);
				dlg_newPic = new DialogFragmentGroup_Picture();
				dlg_newPic.setArguments(bundleNP);

				// show dialog
				dlg_newPic.show(getSupportFragmentManager(),
						ActionBarController.TAG_DialogFragmentGroupPicture);

				return false;
			}
		});

		// Returning true lets the options menu, including the add entry, be shown.
		return true;
	}

	// context menu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.equals(gridView)) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The row id is the picture's _id, since the adapter exposes that column as its item
			// id.
			final long picId = info.id;
			final long myPid = ActionController.actionGetMyProfileID(this);
			final Grp_Picture pic = dba.query_byID(
					Grp_Picture.class, new Tbl_Grp_Picture()
							.getUri(), picId);

			// Edit is withheld for pictures whose SET_FUNCTION is 3 or 4, and those values also
			// send a moderator's menu to the profile branch instead of delete.
			boolean sfNew = pic != null && pic.SET_FUNCTION == 3;
			boolean sfUpdate = pic != null && pic.SET_FUNCTION == 4;

			// Pictures with a nonzero OUTBOX_STATUS, or no row at all, get no menu entries.
			if (pic != null
					&& pic.OUTBOX_STATUS == 0) {

				MenuItem cm_open = menu.add(R.string.menuBuka);
				cm_open.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {

						// show picture
						ActionController.open_GroupPictureRoom(
								Grp_PictList_Act.this,
								(int) picId);

						return false;
					}
				});

				// Only the uploader may edit title and description, and only when SET_FUNCTION is
				// neither 3 nor 4.
				if (pic.PID == myPid
						&& sfNew == false
						&& sfUpdate == false) {
					// owner
					MenuItem cm_edit = menu
							.add(R.string.menuUbahJudulDanDeskripsi);
					cm_edit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {

							// make dialog edit picture
							Bundle bundleEP = new Bundle();
							bundleEP.putInt(
									DialogFragmentGroup_Picture.KEY_TYPE,
									DialogFragmentGroup_Picture.TYPE_EDIT_PIC);
							bundleEP.putInt(
									DialogFragmentGroup_Picture.KEY_PICTUREID,
									(int) picId);
							dlg_editPic = new DialogFragmentGroup_Picture();
							dlg_editPic.setArguments(bundleEP);

							// show edit picture dialog
							dlg_editPic
									.show(getSupportFragmentManager(),
											ActionBarController.TAG_DialogFragmentGroupPicture);

							return false;
						}
					});
				}

				// Another user's picture gets profile and chat entries unless the viewer is mod or
				// owner and SET_FUNCTION is neither 3 nor 4; every other case gets delete. E.g. a
				// moderator long-pressing someone else's picture with SET_FUNCTION 0 sees delete,
				// while with 4 sees the profile entry.
				if (pic.PID != myPid
						&& (!isModOrOwner
						|| sfNew
						|| sfUpdate)) {
					// other user's picture
					MenuItem cm_terrace = menu
							.add(R.string.menuTampilkanProfilPengguna);
					cm_terrace.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {

							// show uploader profile
							ActionController.open_Trc_Timeline_Act(
									context, pic.PID);

							return false;
						}
					});

					// only friends can be messaged
					Frnd friend = dba.query_first(Frnd.class,
							new Tbl_Frnd().getUri(), "Pid=?",
							new String[] { pic.PID + "" }, null);
					// Chat is offered only when a friend row exists for the uploader's profile id.
					if (friend != null) {
						MenuItem cm_chat = menu
								.add(R.string.menuKirimPesan);
						cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {

								// open chat with uploader
								ActionController.open_ChatRoom(context,
										1, pic.PID, 0);

								return false;
							}
						});
					}
				} else {
					// own picture, or mod or owner
					MenuItem cm_delete = menu
							.add(R.string.menuHapusFotoDanKomentar);
					cm_delete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {

							// make dialog
							final DialogFragmentWarning dialog = new DialogFragmentWarning();

							// show dialog
							String t = context
									.getString(R.string.hapusGambar);
							String c = context
									.getString(R.string.warningHapusFotoDanKomentar);

							String b1 = context.getString(R.string.ya);
							View.OnClickListener l1 = new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									CtrlView_Group.removePicture(
											context, (int) picId);
									dialog.dismiss();

								}
							};

							String b2 = context.getString(R.string.tidak);
							View.OnClickListener l2 = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							};

							dialog.show2Btn(getSupportFragmentManager(),
									t, c, b1, l1, b2, l2);

							return false;
						}
					});
				}

				// Added for every picture that passed the outbox check, whoever uploaded it.
				MenuItem cm_showPic = menu
						.add(R.string.menuTampilkanFoto);
				cm_showPic
						.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(
									MenuItem item) {

								// show picture
								ActionController
										.open_ViewPhoto(
												context,
												pic.PICTURE,
												3,
												"CreateTopic",
												(int) picId);

								return false;
							}
						});

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are passed on, and both dialogs receive them whichever one
		// started the request.
		if (resultCode == Activity.RESULT_OK) {
			dlg_editPic.onActivityResult(requestCode, resultCode, data);
			dlg_newPic.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {

		// A tap opens the picture only under the same outbox rule as the context menu; the id is
		// the row's _id.
		if (parent.equals(gridView)) {
			long picId = id;
			Grp_Picture pic = dba
					.query_byID(Grp_Picture.class,
							new Tbl_Grp_Picture().getUri(), picId);

			if (pic != null
					&& pic.OUTBOX_STATUS == 0) {
				// show picture
				ActionController.open_GroupPictureRoom(this,
						(int) picId);
			}
		}
	}

}

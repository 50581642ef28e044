/*
 * Shows either the user's incoming friend invitations or their sent friend requests in one list,
 * with a spinner choosing which. The spinner's position picks one of two cursor loaders, built
 * from getSqlInbox or getSqlOutbox, and onLoadFinished swaps the result into a
 * Frnd_Pending_Adapter and passes the row profile ids to the host activity. currSelected is the
 * shared state that the spinner, loaders, content observer and context menu all branch on.
 * onCreate must run before onCreateView, which builds the views and the observer that onResume
 * registers and onPause and onStop unregister.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frnd_Invitation;
import com.vallarel.sirklet.db.model.Frnd_Request;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Invitation;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Request;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

import java.util.ArrayList;

@TargetApi(3)
public class Frnd_Pending_Frag extends SirkletFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	
	/**
	 * Spinner positions; they follow the order of the two labels built in onCreateView, so
	 * position 0 is the incoming list and 1 the outgoing one.
	 */
	public static final int PENDING_IN = 0;
	public static final int PENDING_OUT = 1; 
	/**
	 * Static, so it is shared by every instance and outlives the fragment: onStop fills it from
	 * Act_LoggedOn and the next onResume hands it to the host activity; it is null until some
	 * onStop has run.
	 */
	private static ArrayList<Integer> pidList;
	
	// loader ids
	private static final int LOADER_PENDING_IN = 2;
	private static final int LOADER_PENDING_OUT = 3;
	
	//used internally
	private Context context;
	private DBAccess dba;
	private SetupView sv;
	private View view;
	private SirkletSpinnerAdapter adtInv;
	private ViewGroup spn_layout;
	private Spinner spinner;
	/**
	 * Starts at PENDING_IN, so the spinner's first callback for position 0 changes nothing, and
	 * onResume opens the incoming loader.
	 */
	private int currSelected = 0;
	private ListView listView;
	private Frnd_Pending_Adapter adp;
	private ContentObserver obs;
	
	
	// Incoming friend invitations joined with the profile of the sender.
	public String getSqlInbox() {
    	String sql = "";
    	// UserAll is the union of UserProfileTmp rows whose _id is not in UserProfile, every
    	// UserProfile row and every UserData row (with an empty UserDistance), each tagged with
    	// its source in fromTable; GROUP BY _id then keeps one row per id. Each FriendInvitation
    	// row is joined to UserAll on Pid, and rows with SetFunction 7 are dropped. No ORDER BY is
    	// added here, so onCreateLoader can append one.
    	sql = "SELECT " +
		SQLWrapper.select_bulk(
				"UserAll",
				new String[][]{
				{"_id", Frnd_Pending_Adapter.ALIAS_PROFILE_ID},
				{"NickName", Frnd_Pending_Adapter.ALIAS_NAME},
				{"ActiveStatus", Frnd_Pending_Adapter.ALIAS_ACTIVE_STATUS},
				{"Verification", Frnd_Pending_Adapter.ALIAS_VERIF},
				{"Picture", Frnd_Pending_Adapter.ALIAS_PICTURE},
				{"AvailableStatus", Frnd_Pending_Adapter.ALIAS_AVAILABLE_STATUS}
				})
		+ ", " +
		SQLWrapper.select_bulk(
				"FriendInvitation",
				new String[][]{
				{"_id", Frnd_Pending_Adapter.ALIAS_INVI_REQ_ID},
				{"ReadStatus", Frnd_Pending_Adapter.ALIAS_READ},
				{"SetFunction", Frnd_Pending_Adapter.ALIAS_SF}
				})
		+ " FROM " + "FriendInvitation"
		  + ","
		  + "(SELECT * FROM "
		  + "( SELECT "
		  + "UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance"
		  + ", 'UserProfileTmp' as fromTable FROM "
		  + "UserProfileTmp"
		  + " WHERE " + "UserProfileTmp" + "." + "_id"
		  + " NOT IN" + " ("
		  + "SELECT " + "UserProfile" + "." + "_id"
		  + " FROM " + "UserProfile"
		  + ") UNION "
		  + " SELECT "
		  + "UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance"
		  + ", 'UserProfile' as fromTable FROM "
		  + "UserProfile"
		  + " UNION "
		  + " SELECT "
		  + "UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance"
		  + ", 'UserData' as fromTable FROM "
		  + "UserData"
		  + ")" + " as innerUnion "
		  + "GROUP BY " + "innerUnion." + "_id"
		  +") AS UserAll"
		  + " "
		  + "WHERE "
		+ "FriendInvitation" + "." + "Pid" + "=UserAll._id"
		+" AND "
		+  "FriendInvitation" + "." + "SetFunction" + "!=" + 7;
    	

		return sql;
    }
    
    public String getSqlOutbox() {
    	String sql = "";
    	// Joins each FriendRequest only to UserProfile on Pid and drops rows with SetFunction 5. A
    	// constant 0 fills the ALIAS_READ column, so both queries give the adapter the same column
    	// aliases.
    	sql = "SELECT " +
		SQLWrapper.select_bulk(
				"UserProfile",
				new String[][]{
				{"_id", Frnd_Pending_Adapter.ALIAS_PROFILE_ID},
				{"NickName", Frnd_Pending_Adapter.ALIAS_NAME},
				{"ActiveStatus", Frnd_Pending_Adapter.ALIAS_ACTIVE_STATUS},
				{"Verification", Frnd_Pending_Adapter.ALIAS_VERIF},
				{"Picture", Frnd_Pending_Adapter.ALIAS_PICTURE},
				{"AvailableStatus", Frnd_Pending_Adapter.ALIAS_AVAILABLE_STATUS}
				})
		+ ", " +
		SQLWrapper.select_bulk(
				"FriendRequest",
				new String[][]{
				{"_id", Frnd_Pending_Adapter.ALIAS_INVI_REQ_ID},
				{"SetFunction", Frnd_Pending_Adapter.ALIAS_SF}
				})
		+ ", " + "0 " + " as " + Frnd_Pending_Adapter.ALIAS_READ
		+ " FROM " + "FriendRequest"
		  + ","
		+ "UserProfile"
		  + " "
		  + "WHERE "
		+ "FriendRequest" + "." + "Pid" + "=" + "UserProfile" + "." + "_id" 
		+" AND "
		+  "FriendRequest" + "." + "SetFunction" + "!=" + 5;
		return sql;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The context, and the DBAccess and SetupView built from it, are used later by
		// onCreateView and the context menu, so this must run first.
		context = getActivity();
		dba = new DBAccess(context);
		sv = new SetupView(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.frnd_pending_frag, null);		

		//set theme
		sv.stylize(view, ThemeManager.STYLE_VG.SUBCONTENT);
		
		// Spindataselector
		String[] invitation_str = new String[]{
				context.getString(R.string.permintaanPertemanan),
				context.getString(R.string.undanganPertemanan)
				};
		adtInv = new SirkletSpinnerAdapter(view.getContext(), R.layout.spinner_dropdown_item, invitation_str);
		adtInv.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_layout = (ViewGroup) view.findViewById(R.id.spn_layout);
		sv.stylize(spn_layout, ThemeManager.STYLE_VG.HEADER);
		spinner = (Spinner) view.findViewById(R.id.spinner);
		spinner.setAdapter(adtInv);
		sv.stylize(spinner, ThemeManager.STYLE_SPN.POPUP_TV);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
					int position, long id) {
				// Reselecting the tab already shown does nothing, including the initial callback
				// for position 0. On a switch the new loader is restarted before the old one is
				// destroyed; destroying runs onLoaderReset, which empties the list until the new
				// loader delivers.
				if (position != currSelected) {
					currSelected = position;
					if (position == PENDING_IN) {
						getLoaderManager().restartLoader(LOADER_PENDING_IN, null, Frnd_Pending_Frag.this);
						getLoaderManager().destroyLoader(LOADER_PENDING_OUT);
					} else if (position == PENDING_OUT) {
						getLoaderManager().restartLoader(LOADER_PENDING_OUT, null, Frnd_Pending_Frag.this);
						getLoaderManager().destroyLoader(LOADER_PENDING_IN);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		listView = (ListView) view.findViewById(R.id.listView);
		// Starts with no cursor, so the list is empty until onLoadFinished swaps one in.
		adp = new Frnd_Pending_Adapter(context, null, CursorAdapter.FLAG_AUTO_REQUERY);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(this);
		
		//content observer
		obs = new ContentObserver(new Handler()) {

			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				if (currSelected == PENDING_IN) {
					context.getContentResolver().notifyChange(new Tbl_Frnd_Invitation().getUri(), null);
				} else if (currSelected == PENDING_OUT) {
					context.getContentResolver().notifyChange(new Tbl_Frnd_Request().getUri(), null);
				}
				
			}
			
		};
		
		// A long press on a row builds its menu in onCreateContextMenu.
		registerForContextMenu(listView);

		return view;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();
		
		setHasOptionsMenu(true);
		// The cast requires the host activity to be a Frnd_Act.
		if (pidList != null)
			((Frnd_Act) getActivity()).addProfileId1(pidList);
		
		if (obs != null) {
			// Paired with the unregister in onPause.
			view.getContext().getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obs);
		}
		
		// Reuses the shown tab's loader if it already exists; otherwise onCreateLoader builds it.
		if (getLoaderManager() != null)
			getLoaderManager().initLoader(currSelected == PENDING_IN ? LOADER_PENDING_IN : LOADER_PENDING_OUT, null, this);
		
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onStop() {
		super.onStop();
		
		// Saves the activity's profile id list in the static field, so the next onResume, even on
		// a new instance, can hand it back.
		pidList = Act_LoggedOn.getProfileIdList();
		
		if (obs != null) {
			view.getContext().getContentResolver().unregisterContentObserver(obs);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (obs != null) {
			view.getContext().getContentResolver().unregisterContentObserver(obs);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.equals(listView)) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// pid is the adapter's row id for the long-pressed row; a row whose id is 0 gets no
			// menu.
			final long pid = info.id;
			if (pid != 0) {
				// SHOW PROFILE
				MenuItem cm_terrace = menu.add(getText(R.string.menuTampilkanProfilPengguna)); 
				cm_terrace.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						ActionController.open_Trc_Timeline_Act(context, (int) pid);
						// Each listener returns false, so the framework goes on with its usual
						// handling of the chosen item.
						return false;
					}
				});
				
				// The middle items depend on the tab (accept and reject when incoming, resend and
				// cancel when outgoing); the profile item and the text item are added in both
				// cases.
				if (currSelected == PENDING_IN) {
					// ACCEPT FRIEND REQUEST FROM FRIEND
					MenuItem cm_accept = menu.add(getText(R.string.menuTerimaPermintaanTeman)); 
					cm_accept.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							CtrlView_Social.acceptFriendRequest(context, pid);
							return false;
						}
					});
					
					// REJECT FRIEND REQUEST FROM FRIEND
					MenuItem cm_reject = menu.add(getText(R.string.menuTolakPermintaanTeman)); 
					cm_reject.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							CtrlView_Social.rejectFriendRequest(context, pid);
							return false;
						}
					});
				} else if (currSelected == PENDING_OUT){
					MenuItem cm_resend = menu.add(getText(R.string.menuKirimUlangPermintaanTeman)); 
					cm_resend.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							CtrlView_Social.resendFriendRequest(context, (int) pid);
							return false;
						}
					});
					
					// CANCEL SENT FRIEND REQUEST
					MenuItem cm_cancel = menu.add(getText(R.string.menuBatalkanPermintaanTeman)); 
					cm_cancel.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							CtrlView_Social.cancelFriendRequest(context, pid);
							return false;
						}
					});
				}
				
				MenuItem menuViewInvitation = menu.add(getText(R.string.menuTampilkanTekUndangan));
				menuViewInvitation.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Reads the first invitation or request whose Pid equals the row id, from
						// the same table the shown list came from, and opens its dialog only if
						// one is found.
						if (currSelected == PENDING_IN) {
							Frnd_Invitation inv = dba.query_first(
									Frnd_Invitation.class, 
									new Tbl_Frnd_Invitation().getUri(), 
									"Pid = ?", 
									new String[]{ "" + pid }, null);
							
							if (inv != null) {
								ActionController.dialog_ViewInvitation(
										getFragmentManager(), 
										context, 
										inv.ID);
							}
								
						} else if (currSelected == PENDING_OUT) {
							Frnd_Request req = dba.query_first(
									Frnd_Request.class,
									new Tbl_Frnd_Request().getUri(), 
									"Pid = ?",
									new String[]{ "" + pid }, null);
							
							if (req != null) {
								ActionController.dialog_ViewRequest(getFragmentManager(), context, req.ID);
							}
						}
						return false;
					}
				});
			}
				
		}
	}
	
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// An id other than the two loader ids returns null.
		CursorLoader loader = null;
		String sql = "";
		
		if (id == LOADER_PENDING_IN) {
			sql = getSqlInbox();
			String[] uri = new String[]{ new Tbl_Frnd_Invitation().getUri().toString() };
			// Sorts by display name ignoring case, so "alpha" comes before "Beta".
			sql += " ORDER BY " + Frnd_Pending_Adapter.ALIAS_NAME + " COLLATE NOCASE ASC" ;
			// The SQL text goes in the selection slot and the table URI string in the selection
			// args of a query on DBProvider.URI_SQL_QUERY; DBProvider decides how these are used.
			loader = new CursorLoader(context, DBProvider.URI_SQL_QUERY, null, sql, uri, null);
		} else if (id == LOADER_PENDING_OUT) {
			sql = getSqlOutbox();
			String[] uri = new String[]{ new Tbl_Frnd_Request().getUri().toString() };
			sql += " ORDER BY " + Frnd_Pending_Adapter.ALIAS_NAME + " COLLATE NOCASE ASC";
			loader = new CursorLoader(context, DBProvider.URI_SQL_QUERY, null, sql, uri, null);
		}
		
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Both loaders feed the same adapter. swapCursor does not close the old cursor, because
		// the loader owns it. The host must be an Act_LoggedOn, which receives the ids read from
		// the ALIAS_PROFILE_ID column.
		if (loader.getId() == LOADER_PENDING_IN) {
			adp.swapCursor(cursor);
			((Act_LoggedOn)getActivity()).appendProfileId1(cursor, Frnd_Pending_Adapter.ALIAS_PROFILE_ID);
		} else if (loader.getId() == LOADER_PENDING_OUT) {
			adp.swapCursor(cursor);
			((Act_LoggedOn)getActivity()).appendProfileId1(cursor, Frnd_Pending_Adapter.ALIAS_PROFILE_ID);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Detaches the cursor the loader is about to close, so the list stops reading from it.
		if (loader.getId() == LOADER_PENDING_IN) {
			adp.swapCursor(null);
		} else if (loader.getId() == LOADER_PENDING_OUT) {
			adp.swapCursor(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap opens the chat room for the tapped row's id; the other two arguments are the same
		// for every row.
		if (parent.equals(listView)) {
			//go to chat activity
			ActionController.open_ChatRoom(context, 1, (int) id, 0);
		}
	}
}

/*
 * Shows the profiles found for one stored search in a grid, pages through them and offers
 * per-profile actions. The search id comes from the launching intent. refresh clears
 * UserFindResult, resets the row to page 0 and calls search. search marks the row pending (result
 * count -1), sends the request through CtrlView_Social and restarts the loader, which runs getSql
 * through the SQL-query URI. onLoadFinished feeds the cursor to the grid adapter and sets the
 * warning text. A ContentObserver on the search-history table shows the warning while the count is
 * -1, and overscrolling past the bottom calls nextPage.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.Find_Adapter;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.UserSearchHistory;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserFindResult;
import com.vallarel.sirklet.db.tables.Tbl_UserSearchHistory;
import com.vallarel.sirklet.dialog.DialogFragmentInvite;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.type.OnDialogFragmentDismissListener;
import com.vallarel.sirklet.view.OverscrollGridView;
import com.vallarel.sirklet.view.OverscrollListView;

import java.util.ArrayList;

@TargetApi(3)
public class Find_Friend_Search_Adv_Result_Act extends Act_LoggedOn 
		implements LoaderManager.LoaderCallbacks<Cursor>, 
		View.OnClickListener, 
		AdapterView.OnItemClickListener,
		OverscrollListView.OverscrollListener {

	/**
	 * The only loader this screen uses; onCreateLoader and onLoadFinished ignore any other id.
	 */
	private int LOADER_ID = 7;
	
	private View view;
	private ImageView divider;
	private ImageView btn_back;
	private TextView tv_search;
	private TextView tv_warning;
	private OverscrollGridView gridView;

	private Find_Adapter adp;
	
	/**
	 * Row id in UserSearchHistory for this screen, read from the refID extra. It stays 0 when the
	 * intent has no extras. search, the observer and both back paths act on this row.
	 */
	private int curSearchId;
	
	/**
	 * Joins the three tables so that only profiles linked to search searchId through
	 * UserFindResult.pid are returned. For searchId 12 the filter reads UserSearchHistory._id=12.
	 * The ORDER BY refers to orderStat, the name paired with dateCreated in the select list, so
	 * rows come oldest first.
	 */
	public String getSql(int searchId) {
		String r = "";
		
		String selectUser = 
		SQLWrapper.select_bulk("UserProfileTmp", 
				new String[][]{
						{	"_id",			"_id"				},
						{	"ActiveStatus",	"activeStatus"		},
						{	"NickName",		"name"				},
						{	"Verification",	"verified"			},
						{	"Picture",		"picture"			},
						{	"AvailableStatus",		"olStatus"		},
						{	"Location",		"location"			},
						{	"dateCreated",	"orderStat"			},
				});

		String selectPid = selectUser;
		
		r = "SELECT " + selectPid
				+ " FROM "
				+ "UserSearchHistory,UserFindResult,UserProfileTmp"
				+ " WHERE "
				+ "UserSearchHistory._id"
				+ "=" + searchId
				+ " AND "
				+ "UserSearchHistory._id"
				+ "=UserFindResult.searchId"
				+ " AND "
				+ "UserFindResult.pid="
				+ "UserProfileTmp._id";
		
		r += " ORDER BY " + "orderStat" +" ASC ";
		
		return r;
	}
	
	@Override
	public void onCreate(Bundle instance) {
		super.onCreate(instance);

		// The adapter starts with no cursor; onLoadFinished swaps in the query result.
		adp = new Find_Adapter(
				getSupportFragmentManager(),
				this, null, 1);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			curSearchId = bundle.getInt("refID");
		}
		
		view = getLayoutInflater().inflate(R.layout.find_friend_search_adv_result, null);
		sv.stylize(view, ThemeManager.STYLE_VG.SUBCONTENT);
		setContentView(view);

		divider = (ImageView) view.findViewById(R.id.divider);
		sv.stylize(divider, ThemeManager.STYLE_IMG.DIVIDER);

		btn_back = (ImageView) view.findViewById(R.id.btn_back);
		btn_back.setImageDrawable(sv.getDynamicIcon("dicon_back"));
		btn_back.setOnClickListener(this);
		
		tv_search = (TextView) view.findViewById(R.id.tv_search);
		sv.stylize(tv_search, ThemeManager.STYLE_TV.DARK_P);
		
		tv_warning = (TextView) view.findViewById(R.id.tv_warning);
		sv.stylize(tv_warning, ThemeManager.STYLE_TV.DARK_S);
		
		gridView = (OverscrollGridView) view.findViewById(R.id.gridView);
		gridView.setAdapter(adp);
		gridView.setOnItemClickListener(this);
		gridView.setOverscrollListener(this);
		
		// The Handler is created on the UI thread, so onChange runs there and may touch
		// tv_warning. The observer is registered in onResume and removed in onStop, so it only
		// reacts while the screen is visible.
		obs = new ContentObserver(
				new Handler()) {

					@Override
					public void onChange(boolean selfChange) {
						
						UserSearchHistory searchState = dba.query_byID(UserSearchHistory.class, 
								new Tbl_UserSearchHistory().getUri(), 
								curSearchId);

						if(searchState!=null) {
							// search writes -1 before each request, so the warning stays visible
							// while a request is pending. A count of 0 or any positive count hides
							// it.
							if(searchState.SEARCH_RESULT_COUNT==-1) {
								tv_warning.setVisibility(View.VISIBLE);
							}
							else if(searchState.SEARCH_RESULT_COUNT==0) {
								tv_warning.setVisibility(View.GONE);
							}
							else {
								tv_warning.setVisibility(View.GONE);
							}
						}
					}
		};
		
		// Long-pressing a grid cell calls onCreateContextMenu with the cell's row id.
		registerForContextMenu(gridView);
		
		// Starts page 0 of this search as soon as the screen is built.
		refresh(curSearchId);
	}

	@Override
	public void onStop() {
		super.onStop();

		// The ids go into the static pidList so they outlive this instance; onResume hands them
		// back through addProfileId1.
		pidList = getProfileIdList();
		if(obs!=null)
			getContentResolver().unregisterContentObserver(obs);
	}
	
	/**
	 * Asks for the next page only when the row's count is not -1, that is, when no request is
	 * pending. Repeated overscrolls while loading therefore do nothing. For example, a row at page
	 * 2 with count 10 requests page 3 with the same transaction id.
	 */
	public void nextPage() {

		UserSearchHistory sett = dba.query_byID(UserSearchHistory.class, 
				new Tbl_UserSearchHistory().getUri(), 
				curSearchId);
		
		if(sett!=null) {
			if(sett.SEARCH_RESULT_COUNT!=-1) {
				search(sett.SEARCH_PAGE+1, sett.TRANSACTION_ID);
			}
		}
	}

	public void refresh(int searchId) {

		// Empties the whole UserFindResult table, not just this search's rows, so the grid
		// rebuilds from page 0.
		dba.delete_table(new Tbl_UserFindResult().getUri());

		UserSearchHistory sett = dba.query_byID(UserSearchHistory.class, 
				new Tbl_UserSearchHistory().getUri(), 
				searchId);
		
		// If the row no longer exists, no request is sent and the loader is not started.
		if(sett!=null) {
			sett.SEARCH_PAGE = 0;
			dba.update_byID(new Tbl_UserSearchHistory().getUri(),
					sett, 
					null, 
					searchId, 
					false);

			search(0, sett.TRANSACTION_ID);
		}
	}
	
	/**
	 * Writes only searchResultCount and searchPage, and always to row curSearchId. Setting the
	 * count to -1 marks the row pending, so the observer shows the warning and nextPage holds off
	 * until the count changes.
	 */
	public void search(int pageReq, String txId) {
		
		UserSearchHistory search = new UserSearchHistory();
		search.SEARCH_RESULT_COUNT = -1;
		search.SEARCH_PAGE = pageReq;
		dba.update_byID(new Tbl_UserSearchHistory().getUri(), search, 
				new String[]{"searchResultCount",
				"searchPage"}, 
				curSearchId);

		CtrlView_Social.searchFriend(this, curSearchId, pageReq, txId);
		
		Bundle arg = new Bundle();
		arg.putInt("_id", curSearchId);
		// restartLoader drops any earlier loader for this id and builds a new one through
		// onCreateLoader with the search id in the bundle.
		getSupportLoaderManager().restartLoader(LOADER_ID, arg, this);
	}
	
	ContentObserver obs;
	
	@Override
	public void onResume() {
		super.onResume();

		if(pidList!=null) {
			addProfileId1(pidList);
		}
		
		// Unregistering first keeps a repeated resume from adding the same observer twice. Passing
		// false for descendants means only changes on the table URI itself reach it.
		getContentResolver().unregisterContentObserver(obs);
		getContentResolver().registerContentObserver(
				new Tbl_UserSearchHistory().getUri(), 
				false, 
				obs);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		// Hands the getSql text to the provider's raw-query URI in the selection slot, with the
		// UserFindResult URI string as its only argument. Any other id returns null.
		if(id==LOADER_ID) {

			String[] uri = new String[]{
					new Tbl_UserFindResult().
					getUri().toString()
			};
			
			int searchId = args.getInt("_id");
			loader = new CursorLoader(this, 
					DBProvider.URI_SQL_QUERY, 
					null, 
					getSql(searchId), 
					uri, 
					null);
		}
		
		return loader;
	}

	private static ArrayList<Integer> pidList;
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		if(loader.getId()==LOADER_ID) {
			adp.swapCursor(cursor);

			appendProfileId1(cursor, "_id");
			// On an empty result the warning is shown. When connected, the text says loading while
			// any SearchFriend row remains in the outbox table, and says no result once none
			// remain. When offline the text is left as it was.
			if(cursor.getCount()==0) {
				tv_warning.setVisibility(View.VISIBLE);

				if(NotifConnector.getInstance(this).isConnected) {
					if(dba.query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(), "ServerFunction = ? ", new String[]{"SearchFriend"})) {
						tv_warning.setText(getString(R.string.findFriendNoResult));
					}
					else {
						tv_warning.setText(getString(R.string.loading___));
					}
				}
			}
			else {
				tv_warning.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Releases the cursor so the adapter never reads one the loader has closed.
		adp.swapCursor(null);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Both back paths delete this search's rows from UserFindResult; the search-history row
		// itself is kept.
		dba.delete(new Tbl_UserFindResult().getUri(), 
				"searchId=?", 
				new String[]{""+curSearchId});
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(btn_back)) {
    		dba.delete(new Tbl_UserFindResult().getUri(), 
    				"searchId=?", 
    				new String[]{""+curSearchId});
			finish();
		}
		
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Choosing refresh reruns the search from page 0 with the same transaction id.
		MenuItem om_refresh = menu.add(R.string.find_refresh);
		om_refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				refresh(curSearchId);
				return false;
			}
		});
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if(v.equals(gridView)) {

			AdapterView.AdapterContextMenuInfo info = 
					(AdapterView.AdapterContextMenuInfo) menuInfo;
			// info.id is the adapter row id, which is the profile _id selected by getSql; every
			// menu item below acts on it.
			final int id = (int) info.id;
			
			MenuItem cm_profil = menu.add(getText(R.string.menuTampilkanProfilPengguna));
	        cm_profil.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	            @Override
	            public boolean onMenuItemClick(MenuItem item) {
	    			ActionController.open_Trc_Timeline_Act(Find_Friend_Search_Adv_Result_Act.this, 
	    					id);
					return true;
	            }
	        });
			
	        MenuItem cm_chat = menu.add(getText(R.string.menuKirimPesan));
	        cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	            @Override
	            public boolean onMenuItemClick(MenuItem item) {
	            	
	    			ActionController.open_ChatRoom(Find_Friend_Search_Adv_Result_Act.this, 
	    					1, 
	    					id, 0);
					return true;
	            }
	        });

	        // Only types 5, 3 and 0 add extra items; any other type gets just the profile and
	        // message entries.
	        int userType = ActionController.actionGetUserType(getContentResolver(), id);
	        if(userType==5) { // incoming request
	        	
		        MenuItem cm_accept = menu.add(getText(R.string.menuTerimaPermintaanTeman));
		        cm_accept.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		            @Override
		            public boolean onMenuItemClick(MenuItem item) {
		    			
		    			CtrlView_Social.acceptFriendRequest(Find_Friend_Search_Adv_Result_Act.this, id);
						return true;
		            }
		        });

		        MenuItem cm_reject = menu.add(getText(R.string.menuTolakPermintaanTeman));
		        cm_reject.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		            @Override
		            public boolean onMenuItemClick(MenuItem item) {
		    			
		    			CtrlView_Social.rejectFriendRequest(Find_Friend_Search_Adv_Result_Act.this, id);
						return true;
		            }
		        });
	        }
	        else if(userType==3) { // outgoing request
	        	
		        MenuItem cm_resend = menu.add(getText(R.string.menuKirimUlangPermintaanTeman));
		        cm_resend.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		            @Override
		            public boolean onMenuItemClick(MenuItem item) {
		    			
		    			CtrlView_Social.resendFriendRequest(Find_Friend_Search_Adv_Result_Act.this, id);
						return true;
		            }
		        });

		        MenuItem cm_cancel = menu.add(getText(R.string.menuBatalkanPermintaanTeman));
		        cm_cancel.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		            @Override
		            public boolean onMenuItemClick(MenuItem item) {
		    			
		    			CtrlView_Social.cancelFriendRequest(Find_Friend_Search_Adv_Result_Act.this, id);
						return true;
		            }
		        });
	        }
	        else if(userType==0) { // not in list
	        	
		        MenuItem cm_add = menu.add(getText(R.string.menuTambahkanSebagaiTeman));
		        cm_add.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		            @Override
		            public boolean onMenuItemClick(MenuItem item) {
		            	
		            	Bundle bundleInvite = new Bundle();
		        		bundleInvite.putInt(DialogFragmentInvite.KEY_TYPE, DialogFragmentInvite.TYPE_INVITE_FRIEND);
		        		bundleInvite.putInt(DialogFragmentInvite.KEY_PROFILEID, id);
		        		
		        		// show invite dialog
		        		DialogFragmentInvite dialog = new DialogFragmentInvite();
		        		dialog.setArguments(bundleInvite);
		        		dialog.show(getSupportFragmentManager(), ActionBarController.TAG_DialogFragmentInvite);

		        		// set listener
		        		OnDialogFragmentDismissListener listener = new OnDialogFragmentDismissListener() {
		        			
		        			@Override
		        			public void onSuccess(Bundle args) {
		        				adp.notifyDataSetChanged();
		        			}
		        			
		        			@Override
		        			public void onCancel(Bundle args) {
		        			}
		        		};

		        		// The listener is attached after show. On success the adapter redraws its
		        		// rows so the grid reflects the change.
		        		dialog.setListener(listener);
		            	
						return true;
		            }
		        });
	        }
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long rowId) {

		if(parent.equals(gridView)) {
			// The grid's row id is the profile _id, so a tap opens that profile's timeline.
			ActionController.open_Trc_Timeline_Act(this, (int) rowId);
		}
	}

	@Override
	public void onOverscroll(View view, boolean onBottom) {
		if(view.equals(gridView)) {
			// Only a bottom overscroll loads more; an overscroll at the top is ignored.
			if(onBottom) {
				nextPage();
			}
		}
	}
	
}

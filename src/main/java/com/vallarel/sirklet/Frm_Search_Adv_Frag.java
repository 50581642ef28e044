/*
 * Runs an advanced forum-thread search inside one fragment that switches between a form pane and a
 * result pane. A submitted form becomes a Frm_ThreadSearchValue row, inserted through DBAccess
 * together with one category-detail row per selected grid category, and the returned id becomes
 * curSearchId. search() resets that row's count and page, asks CtrlView_Forum for a general or FJB
 * search, and restarts a CursorLoader whose raw SQL reads the matched threads for the page that
 * form_pageControl shows. onLoadFinished reads the row back to choose between the loading spinner,
 * the retry view and a new page count. Search, retry and paging all go through search(), so
 * newSearch() has to run first to set curSearchId.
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
import android.text.InputFilter;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frm_Favorite;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.Frm_ThreadSearchCategoryDetail;
import com.vallarel.sirklet.db.model.Frm_ThreadSearchValue;
import com.vallarel.sirklet.db.model.User;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Favorite;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchCategoryDetail;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchValue;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchValueDetail;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.dialog.DialogFragmentLocation;
import com.vallarel.sirklet.type.OnDialogFragmentLocationDismissListener;
import com.vallarel.sirklet.type.XMConstant;
import com.vallarel.sirklet.view.Frm_PageControl;
import com.vallarel.sirklet.view.GridViewUnscrollable;

import java.util.ArrayList;

/**
 * Fragment for the search screen, acting as its own loader callback and its own click, item-click
 * and page listener, so each of those events is dispatched from one method here by comparing the
 * source view.
 */
@TargetApi(3)
public class Frm_Search_Adv_Frag extends SirkletFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener,Frm_PageControl.PageChooserListener {

	private View view;
	/**
	 * The one loader id this fragment uses, so restartLoader drops the previous query and runs a
	 * fresh SQL string for each search or page.
	 */
	private static final int LOADER_ID = 381;
	/**
	 * Nine characters keeps a typed price of at most 999999999, below the int maximum of
	 * 2147483647, so Integer.parseInt in formValidation cannot overflow on digits alone.
	 */
	private static final int MAX_PRICE_DIGIT = 9;
	private DBAccess dba;
	private Context context;
	private ViewGroup lyt_form;
	private ViewGroup lyt_result;
	private ViewGroup lyt_formFjb;
	private Spinner form_spnMode;
	private Spinner form_spnCond;
	private Spinner form_spnFormat;
	private Spinner form_spnLocation;
	private EditText form_etTitle;
	private EditText form_etName;
	private EditText form_etContent;
	private EditText form_etPriceFrom;
	private EditText form_etPriceTo;
	private ViewGroup form_btnExp;
	private GridViewUnscrollable form_gvCat;
	private TextView form_tvBgLocation;
	private Frm_PageControl form_pageControl;
	/**
	 * Registered in onResume on both user-profile tables; any change there is passed on as a
	 * change notification on the search-detail URI.
	 */
	private ContentObserver obs;
	/**
	 * Id of the search row inserted by newSearch; read by search, by onLoadFinished, by the retry
	 * button and by page changes.
	 */
	private int curSearchId;
	private Frm_FJB_Cat_Adapter form_gvAdp;
	/**
	 * Location id returned by the location dialog; 0 means none was picked, and then it is left
	 * out of the search row.
	 */
	private int resLocationId;

	private ListView res_listView;
	private Frm_Search_Adapter adp;
	private ViewGroup res_lyt_retry;
	private Button res_btnRetry;
	private TextView res_tv_empty;
	private ProgressBar res_pbLoading;
	private ImageButton btn_toResult;
	private ImageButton btn_toForm;
	private ImageButton btnSearch;
	/**
	 * Static, so it outlives this fragment instance: onStop stores the logged-on profile id list,
	 * and onResume hands it back to the activity.
	 */
	private static ArrayList<Integer> pidList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = getView(inflater, container, R.layout.frm_search_adv_frag);
		context=view.getContext();
		dba = new DBAccess(context);
		lyt_form = (ViewGroup) view.findViewById(R.id.lytForm);
		form_pageControl = (Frm_PageControl) view.findViewById(R.id.paging);
		form_pageControl.setPageListener(this);
		// Starts the page control at page 1 of 1; newSearch resets it to the same state before
		// each new query.
		form_pageControl.show(getFragmentManager(), 1, 1);

		form_spnMode = (Spinner) view.findViewById(R.id.spnMode);
		String[] searchMode = view.getContext().getResources()
				.getStringArray(R.array.forum_search_mode);
		// Position 1 of this spinner is what onFJBMode treats as FJB mode; the listener below
		// shows the FJB-only fields only in that mode.
		setAdapter(form_spnMode, searchMode);
		form_spnMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (onFJBMode())
					lyt_formFjb.setVisibility(View.VISIBLE);
				else
					lyt_formFjb.setVisibility(View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		form_etTitle = (EditText) view.findViewById(R.id.etTitle);
		form_etName = (EditText) view.findViewById(R.id.etName);
		form_etContent = (EditText) view.findViewById(R.id.etContent);

		lyt_formFjb = (ViewGroup) view.findViewById(R.id.lytFormFjb);
		form_spnCond = (Spinner) view.findViewById(R.id.spnCondition);
		String[] condition = view.getContext().getResources()
				.getStringArray(R.array.FJB_Kondisi);
		// Prepends a "-" entry, so position 0 means no filter and positions 1..n are the resource
		// entries, an offset formValidation depends on.
		setAdapterWUndefined(form_spnCond, condition);
		form_etPriceFrom = (EditText) view.findViewById(R.id.etPriceFrom);
		form_etPriceFrom.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				MAX_PRICE_DIGIT) });
		form_etPriceTo = (EditText) view.findViewById(R.id.etPriceTo);
		form_etPriceTo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				MAX_PRICE_DIGIT) });
		form_spnFormat = (Spinner) view.findViewById(R.id.spnFormat);
		String[] format = view.getContext().getResources()
				.getStringArray(R.array.FJB_Tujuan);
		setAdapterWUndefined(form_spnFormat, format);
		form_tvBgLocation = (TextView) view.findViewById(R.id.tvBgLocation);
		// Opens the location dialog; its dismiss callback stores the chosen id and makes the
		// chosen name the only entry of the location spinner.
		form_tvBgLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragmentLocation dialog = new DialogFragmentLocation();
				dialog.show(getFragmentManager(), "");
				OnDialogFragmentLocationDismissListener listener = new OnDialogFragmentLocationDismissListener() {
					@Override
					public void setOnDialogFragmentDismissListener(
							int locationID, String locationName) {
						resLocationId = locationID;
						String[] loc = { locationName };
						// Replacing the adapter with a one-item array is how the chosen name is
						// displayed; the spinner itself never offers a list.
						setAdapter(form_spnLocation, loc);
					}
				};
				dialog.setListener(listener);
			}
		});
		form_spnLocation = (Spinner) view.findViewById(R.id.spnLocation);

		form_btnExp = (ViewGroup) view
				.findViewById(R.id.expandableLayoutHeader);
		form_btnExp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each header click flips the category grid between shown and hidden and restyles
				// the header to match the new state.
				if (form_gvCat.getVisibility() == View.GONE) {
					form_gvCat.setVisibility(View.VISIBLE);
					ActionController.setExpandableHeaderStyle1(setupView,
							form_btnExp, false);
				} else {
					form_gvCat.setVisibility(View.GONE);
					ActionController.setExpandableHeaderStyle1(setupView,
							form_btnExp, true);
				}
			}
		});
		form_gvCat = (GridViewUnscrollable) view.findViewById(R.id.gvCat);
		form_gvCat.setExpanded(true);
		// FJB sub-categories are queried here by forum id; the grid adapter keeps the selection
		// set that newSearch reads to write category rows.
		Cursor cursor = context
				.getContentResolver()
				.query(new Tbl_Frm_CatSub().getUri(),
						new String[] { "_id", "Name" }, "ForumId=?",
						new String[] { DatabaseConstraint.FORUM_ID_FJB + "" },
						null);
		form_gvAdp = new Frm_FJB_Cat_Adapter(getActivity(), cursor, 0);
		form_gvCat.setAdapter(form_gvAdp);

		lyt_result = (ViewGroup) view.findViewById(R.id.lytResult);
		res_lyt_retry = (ViewGroup) view.findViewById(R.id.lytRetry);
		res_lyt_retry.setVisibility(View.GONE);

		res_tv_empty = (TextView) view.findViewById(R.id.tvEmpty);
		res_tv_empty.setText(getString(R.string.tidakDitemukan));
		res_btnRetry = (Button) view.findViewById(R.id.btnRetry);
		res_btnRetry.setOnClickListener(this);
		res_pbLoading = (ProgressBar) view.findViewById(R.id.loading);
		res_listView = (ListView) view.findViewById(R.id.listView);
		// Starts without a cursor; onLoadFinished swaps in the loader's cursor.
		adp = new Frm_Search_Adapter(getActivity(), null, 1);
		res_listView.setAdapter(adp);
		res_listView.setOnItemClickListener(this);
		btn_toResult = (ImageButton) view.findViewById(R.id.toResultButton);
		btn_toResult.setOnClickListener(this);
		btn_toResult.setEnabled(false);
		btn_toForm = (ImageButton) view.findViewById(R.id.toFormButton);
		btn_toForm.setOnClickListener(this);

		btnSearch = (ImageButton) view.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);

		// The Handler is created on the thread running onCreateView, so onChange runs there as
		// well.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				context.getContentResolver().notifyChange(
						new Tbl_Frm_ThreadSearchValueDetail().getUri(), null);
			}
		};

		// The form pane is the first pane shown.
		showForm();
		registerForContextMenu(res_listView);
		return view;
	}

	/**
	 * Builds a SirkletSpinnerAdapter over the given strings with the shared spinner layouts; used
	 * for the mode spinner and for the one-entry location spinner.
	 */
	private void setAdapter(Spinner spn, String[] options) {
		SirkletSpinnerAdapter adp = new SirkletSpinnerAdapter(view.getContext(),
				R.layout.spinner_style, options);
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn.setAdapter(adp);
	}

	/**
	 * For example {"A","B"} becomes {"-","A","B"}, so choosing "A" gives position 1 and "-" gives
	 * position 0.
	 */
	private void setAdapterWUndefined(Spinner spn, String[] options) {
		String[] options2 = new String[options.length + 1];
		options2[0] = "-";
		for (int i = 0; i < options.length; i++) {
			options2[i + 1] = options[i];
		}
		SirkletSpinnerAdapter adp = new SirkletSpinnerAdapter(view.getContext(),
				R.layout.spinner_style, options2);
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn.setAdapter(adp);
	}

	/**
	 * Reads the spinner's current selection each time, so form validation and search dispatch
	 * follow whatever mode is selected at the moment of the call.
	 */
	private boolean onFJBMode() {
		return (form_spnMode.getSelectedItemPosition() == 1);
	}

	/**
	 * Shows the result pane and the back-to-form button; together with showForm it keeps exactly
	 * one pane visible.
	 */
	public void hideForm() {
		lyt_form.setVisibility(View.GONE);
		lyt_result.setVisibility(View.VISIBLE);
		btn_toResult.setVisibility(View.GONE);
		btn_toForm.setVisibility(View.VISIBLE);
	}

	public void showForm() {
		lyt_form.setVisibility(View.VISIBLE);
		lyt_result.setVisibility(View.GONE);
		btn_toResult.setVisibility(View.VISIBLE);
		btn_toForm.setVisibility(View.GONE);
	}

	/**
	 * Unregistering first keeps the observer attached only once per table when onResume runs again
	 * without a matching onStop.
	 */
	@Override
	public void onResume(){
		super.onResume();
		setHasOptionsMenu(true);
		if (obs != null) {
			view.getContext().getContentResolver().unregisterContentObserver(obs);
			view.getContext()
					.getContentResolver()
					.registerContentObserver(new Tbl_UserProfile().getUri(),
							false, obs);
			view.getContext()
					.getContentResolver()
					.registerContentObserver(new Tbl_UserProfileTemp().getUri(),
							false, obs);
		}
		if(pidList!=null){
			((Frm_Search_Act) getActivity()).addProfileId1(pidList);
		}
	}
	@Override
	public void onStop(){
		super.onStop();

		// The list is saved as the fragment stops and given back to the activity in the next
		// onResume.
		pidList=Act_LoggedOn.getProfileIdList();
		if (obs != null) {
			view.getContext().getContentResolver().unregisterContentObserver(obs);
		}
	}

	/**
	 * Returns null after showing a toast or a field error; otherwise returns a filled row. At
	 * least one keyword is required, and each non-empty keyword must have at least 3 characters
	 * after trimming; the checks stop at the first failing field, so title "ab" with name "x" only
	 * flags the title.
	 */
	public Frm_ThreadSearchValue formValidation() {
		int MIN_CHAR = 3;
		Frm_ThreadSearchValue r = new Frm_ThreadSearchValue();
		boolean success = true;
		String kw_title = form_etTitle.getText().toString().trim();
		String kw_name = form_etName.getText().toString().trim();
		String kw_content = form_etContent.getText().toString().trim();
		// All three keywords empty is reported with a toast instead of a field error.
		if (kw_title.equals("") && kw_name.equals("") && kw_content.equals("")) {
			Toast.makeText(context, getText(R.string.MasukkanKeyword),
					Toast.LENGTH_SHORT).show();
			success = false;
			r = null;
		} else if (kw_title.length() > 0 && kw_title.length() < MIN_CHAR) {
			form_etTitle.setError(getText(R.string.masukkan3Huruf));
			success = false;
			r = null;
		} else if (kw_name.length() > 0 && kw_name.length() < MIN_CHAR) {
			form_etName.setError(getText(R.string.masukkan3Huruf));
			success = false;
			r = null;
		} else if (kw_content.length() > 0 && kw_content.length() < MIN_CHAR) {
			form_etContent.setError(getText(R.string.masukkan3Huruf));
			success = false;
			r = null;
		}

		// Past validation each keyword is either empty or at least 3 characters long, so only the
		// non-empty ones are copied.
		if (success) {
			if (kw_title.length() >= MIN_CHAR) {
				r.SEARCH_TITLE = kw_title;
			}
			if (kw_name.length() >= MIN_CHAR) {
				r.SEARCH_USERNAME = kw_name;
			}
			if (kw_content.length() >= MIN_CHAR) {
				r.SEARCH_CONTENT = kw_content;
			}

			if (onFJBMode()) {
				// Position 0 is the "-" entry, so it maps to -1 (no filter); positions 1 to 3 are
				// stored as they are.
				switch (form_spnCond.getSelectedItemPosition()) {
				case 1:
					r.SEARCH_FJB_CONDITION = 1;
					break;
				case 2:
					r.SEARCH_FJB_CONDITION = 2;
					break;
				case 3:
					r.SEARCH_FJB_CONDITION = 3;
					break;
				default:
					r.SEARCH_FJB_CONDITION = -1;
					break;
				}

				// Spaces are stripped before parsing, so "1 000" becomes 1000; text that still
				// fails to parse leaves the price field unset and only prints the exception.
				String kw_priceFrom = form_etPriceFrom.getText().toString()
						.replace(" ", "");
				String kw_priceTo = form_etPriceTo.getText().toString()
						.replace(" ", "");
				if (!kw_priceFrom.equals(""))
					try {
						r.SEARCH_FJB_PRICE_FROM = Integer
								.parseInt(kw_priceFrom);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				if (!kw_priceTo.equals(""))
					try {
						r.SEARCH_FJB_PRICE_TO = Integer.parseInt(kw_priceTo);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				// Same scheme as the condition spinner: 1 and 2 are stored as they are, and "-" or
				// anything else becomes -1.
				switch (form_spnFormat.getSelectedItemPosition()) {
				case 1:
					r.SEARCH_FJB_SELLNBUY_FORMAT = 1;
					break;
				case 2:
					r.SEARCH_FJB_SELLNBUY_FORMAT = 2;
					break;
				default:
					r.SEARCH_FJB_SELLNBUY_FORMAT = -1;
					break;
				}

				// The location filter is added only once the dialog has returned a non-zero id.
				if (resLocationId != 0)
					r.SEARCH_FJB_LOCATION = resLocationId;
			} else {
				// General mode sets condition and format to -1 and leaves the price and location
				// fields unset.
				r.SEARCH_FJB_CONDITION = -1;
				r.SEARCH_FJB_SELLNBUY_FORMAT = -1;
			}
		}

		return r;
	}

	/**
	 * Saves a valid form as a new search row, saves one category-detail row per selected category
	 * under the new id, resets paging to page 1 of 1 and loads page index 0.
	 */
	public void newSearch() {
		Frm_ThreadSearchValue row = formValidation();
		if (row != null) {
			// Stored as -1 at insert time; search() then writes the requested page into the same
			// row.
			row.SEARCH_PAGE = -1;
			int id = dba.insert(new Tbl_Frm_ThreadSearchValue().getUri(),
					row);
			if (form_gvAdp != null) {
				// The category rows are inserted before search() runs, so they are already stored
				// under the id that it passes to CtrlView_Forum.
				ArrayList<Integer> catID = form_gvAdp.getDataSet().getSelSet();
				if (catID.size() > 0) {
					for (int i = 0; i < catID.size(); i++) {
						Frm_ThreadSearchCategoryDetail row1 = new Frm_ThreadSearchCategoryDetail();
						row1.SEARCH_ID = id;
						try {
							row1.SUBFORUM_ID = catID.get(i);
						} catch (NumberFormatException e) {
						}
						dba.insert(new Tbl_Frm_ThreadSearchCategoryDetail()
								.getUri(), row1);
					}
				}
			}
			// getSql reads the page from this control, so it has to show page 1 before the loader
			// is restarted.
			form_pageControl.moveToPage(1);
			form_pageControl.setMax(1);
			search(id, 0);
		}
	}

	/**
	 * pageReq is zero-based: page n in the control is requested as n-1. Setting the result count
	 * to -1 marks the row as having no count yet, which onLoadFinished treats as still loading.
	 */
	public void search(int id, int pageReq) {
		hideForm();
		curSearchId = id;
		Frm_ThreadSearchValue search = new Frm_ThreadSearchValue();
		search.SEARCH_RESULT_COUNT = -1;
		search.SEARCH_PAGE = pageReq;
		dba.update_byID(new Tbl_Frm_ThreadSearchValue().getUri(), search,
				new String[] { "TotalSearchPage", "SearchPage" }, curSearchId);
		// The mode selected right now, not the mode stored with the search, decides which request
		// is sent.
		if (!onFJBMode())
			CtrlView_Forum.searchGeneralForum(view.getContext(), curSearchId);
		else if (form_spnMode.getSelectedItemPosition() == 1)
			CtrlView_Forum.searchFJBForum(view.getContext(), curSearchId);
		Bundle args = new Bundle();
		args.putInt("_id", curSearchId);
		// The search id goes into the loader args because onCreateLoader builds its SQL from it.
		getLoaderManager().restartLoader(LOADER_ID, args, this);
	}
	
	
	/**
	 * Builds the raw query for one result page: aliased thread columns, sub-category and category
	 * names, author columns, the favorite thread id and sell-and-buy columns. The page comes from
	 * form_pageControl at load time, so the control's current page has to match the page passed to
	 * search().
	 */
	private String getSql(int searchId){
		// UserAll merges UserProfileTmp rows whose _id is missing from UserProfile with
		// UserProfile and UserData, grouped to one row per _id. The LEFT JOINs leave favId and the
		// fjb columns null for threads that have no favorite or sell-and-buy row, and only threads
		// with SetFunction 0 are selected.
		String r=
				"SELECT "
				+SQLWrapper.select_bulk("ForumThread", 				new String[][]{
				 {"_id", "_id"},
				 {"ThreadSticky", "threadSticky"},
				 {"Title", "threadTitle"},
				 {"Content", "threadContent"},
				 {"DateCreated", "threadcreatedate"},
				 {"Rate", "threadrate"},
				 {"ViewCounter", "threadviewcounter"},
				 {"CommentCounter", "threadcommentcounter"},
				 {"SetFunction", "setfunction"},
				 })
				+", "+
				"ForumCatSub.Name AS catSubName, "+
				"ForumCat.Name as catName, "+
				SQLWrapper.select_bulk("UserAll", 		new String[][]{
				 {"_id", "profileid"},
				 {"NickName", "usernickname"},
				 {"Verification", "userverification"},
				 {"ActiveStatus", "userActiveStatus"},
				 {"ChatForumStatus", "userchatforumstatus"},
				 {"ForumBlock", "userforumblock"},
				 })
				 +", "+
				 "ForumFavorite.ThreadId as favId, "
				+
				SQLWrapper.select_bulk("ForumThreadSellNBuy", 		new String[][]{
				 {"ThreadId", "fjbId"},
				 {"SoldStatus", "fjbSold"},
				 {"Format", "fjbFormat"},
				 {"Condition", "fjbCond"},
				 {"Price", "fjbPrice"},
				 })
			 	+" "+
			 	"FROM "+
			 			"ForumThread, ForumCatSub, ForumCat, "+
			 			"ForumThreadSearchValueDetail,"+ 

				 		"(SELECT * FROM "+
				 				"( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile)"
				 				+" UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile"
				 				+" UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData"
								+") as innerUnion "+
								"GROUP BY innerUnion._id"
				 		+") AS UserAll"
				 +" "+	
			 	"LEFT JOIN ForumThreadSellNBuy ON "+
			 			"ForumThreadSellNBuy.ThreadId=ForumThread._id "+
			 
			 	"LEFT JOIN ForumFavorite ON "+
			 			"ForumFavorite.ThreadId=ForumThread._id "+
			 			
			 	"WHERE "
			 	
			 	+"ForumThread.CatSubId = ForumCatSub._id "
				+"AND "+
				"ForumCatSub.ForumId = ForumCat._id "
				+"AND "+
				"ForumThread.Pid = UserAll._id "
				+"AND "+
				"ForumThread.SetFunction = 0 "
				+"AND "
				+"ForumThreadSearchValueDetail.SearchId="+(searchId)+" "
				+"AND "
				+"ForumThreadSearchValueDetail.ThreadSearchPage="+(form_pageControl.getCur()-1)+" "
			 	+"AND "+ 
			 			"ForumThread._id=ForumThreadSearchValueDetail.ThreadId"
				;
		return r;
	}

	/**
	 * The SQL goes to DBProvider.URI_SQL_QUERY as the selection string, with the search-detail URI
	 * as the only selection argument, the same URI the profile observer notifies.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String [] selectionArgs={new Tbl_Frm_ThreadSearchValueDetail().getUri().toString()};
		int searchId=args.getInt("_id");
		CursorLoader loader =new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSql(searchId), selectionArgs,null);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The search row is read again so the loader's rows are shown together with the stored
		// keywords and the current result count.
		Frm_ThreadSearchValue search = dba.query_byID(
				Frm_ThreadSearchValue.class,
				new Tbl_Frm_ThreadSearchValue().getUri(), curSearchId);
		if (search != null) {
			adp.swapCursor(cursor, search.SEARCH_TITLE, search.SEARCH_USERNAME,
					search.SEARCH_CONTENT);
			// No rows and a count still at -1 means the request is still running, so the spinner
			// is shown and retry is hidden.
			if (cursor.getCount() == 0 && search.SEARCH_RESULT_COUNT == -1) {
				res_pbLoading.setVisibility(View.VISIBLE);
				res_lyt_retry.setVisibility(View.GONE);
			} else {
				// Once a count is known the page maximum is recomputed with a page size of 10.
				if (search.SEARCH_RESULT_COUNT != -1) {
					// calculate max paging
					int totalPage = XMConstant.calculatePage(
							search.SEARCH_RESULT_COUNT,
							10);
					form_pageControl.setMax(totalPage);
				}
				res_pbLoading.setVisibility(View.GONE);
				// With the count known, zero rows shows the retry and empty layout, and any rows
				// hide it.
				if (cursor.getCount() == 0)
					res_lyt_retry.setVisibility(View.VISIBLE);
				else
					res_lyt_retry.setVisibility(View.GONE);
			}
			((Frm_Search_Act) getActivity()).addProfileId1(cursor, "profileid");
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Releases the old cursor when the loader is reset.
		adp.swapCursor(null);
	}

	/**
	 * Dispatches by comparing the clicked view with each button this fragment registered.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(btnSearch)) {
			newSearch();
		} else if (v.equals(res_btnRetry)) {
			// Retry reruns the current search on the page the control shows.
			search(curSearchId, form_pageControl.getCur() - 1);
		} else if (v.equals(btn_toResult)) {
			hideForm();
		} else if (v.equals(btn_toForm)) {
			showForm();
		}
	}

	/**
	 * The long-pressed row's id is the thread _id selected in getSql; a menu is built only if that
	 * thread is found in the thread table.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.equals(res_listView)) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			long tid = info.id;
			final Frm_Thread thread = dba.query_byID(Frm_Thread.class,
					new Tbl_Frm_Thread().getUri(), tid);
			if (thread != null) {
				MenuItem cm_open = menu.add(getText(R.string.menuOpenThread));
				cm_open.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						ActionController.open_ForumThread(context, thread.ID,
								false, false);
						// Every item listener returns false after starting its action.
						return false;
					}
				});
				MenuItem cm_terrace = menu
						.add(getText(R.string.menuTampilkanProfilPengguna));
				cm_terrace
						.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								ActionController.open_Trc_Timeline_Act(context,
										thread.PID);
								return false;
							}
						});

				// The temp profile table is checked first and UserProfile only if no temp row
				// exists; the chat item appears only when the user has chat status 1 and active
				// status 1.
				User user = dba.query_byID(User.class,
						new Tbl_UserProfileTemp().getUri(), thread.PID);
				if (user == null) {
					user = dba.query_byID(User.class,
							new Tbl_UserProfile().getUri(), thread.PID);
				}
				if (user != null) {
					if (user.CHAT_FORUM_STATUS == 1
							&& user.ACTIVE_STATUS == 1) {
						MenuItem cm_chat = menu
								.add(getText(R.string.menuForumChat));
						cm_chat.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								ActionController.open_ChatRoom(context,
										3,
										thread.PID, thread.ID);
								return false;
							}
						});
					}
				}

				// An existing favorite row for this thread decides whether the menu offers
				// removing it or adding it.
				Frm_Favorite fav = dba.query_first(
						Frm_Favorite.class,
						new Tbl_Frm_Favorite().getUri(),
						"ThreadId = ? ",
						new String[] { "" + thread.ID }, null);
				if (fav == null) {
					MenuItem cm_addFav = menu
							.add(getText(R.string.menuAddFavorite));
					cm_addFav
							.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(MenuItem item) {
									CtrlView_Forum.actionAddToFavThread(
											context, thread.ID);
									return false;
								}
							});
				} else {
					MenuItem cm_remFav = menu
							.add(getText(R.string.menuRemoveFavorite));
					cm_remFav
							.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(MenuItem item) {
									CtrlView_Forum.actionRemoveFromFavThread(
											context, thread.ID);
									return false;
								}
							});
				}

				MenuItem cm_copyLink = menu
						.add(getText(R.string.menuCopyThread));
				cm_copyLink
						.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								Ctrl_Forum.setEmbedThread(context, thread.ID);
								return false;
							}
						});
			}
		}
	}

	/**
	 * The row id is the thread _id and is narrowed to int before the thread is opened.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.equals(res_listView)) {
			ActionController.open_ForumThread(context, (int) id, false, false);
		}
	}

	/**
	 * The control reports 1-based pages, while search() takes zero-based indexes, so page 3 is
	 * requested as 2.
	 */
	@Override
	public void onPageChosen(int pageBefore, int pageNum) {
		search(curSearchId, pageNum - 1);
	}

	
}

/*
 * Shows the user's diamond balance and a list of diamond prices. While a "GetMyDiamonds" request
 * is waiting in the outbox table, the refresh button is swapped for a progress bar. The price list
 * comes from a CursorLoader over DiamondPrice, while the balance is read directly from the first
 * Diamonds row. One ContentObserver watches both the outbox and the Diamonds URIs and reruns
 * checkRefreshButton, which also rereads the balance once nothing is pending. onCreateView
 * requests both the balance and the prices through CtrlView_General when the view is built.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.DiamondsModel;
import com.vallarel.sirklet.db.tables.Tbl_DiamondPrice;
import com.vallarel.sirklet.db.tables.Tbl_Diamonds;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

@TargetApi(3)
public class Diamond_My_Frag extends SirkletFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Registered with the activity's LoaderManager, so this id is shared across the whole activity
	 * rather than just this fragment.
	 */
	private static final int LOADER = 13;
	private View view;
	private SetupView sv;
	private Context context;
	private DBAccess dba;
	private ProgressBar pb;
	private ImageButton btnRefresh;
	private TextView tvDiamondCount, tvEmpty;
	private Button btnBuy;
	private ListView listView;
	private DiamondPriceAdapter adapter;
	private ContentObserver obs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = getView(inflater, container, R.layout.diamond_my_frag);
		context = view.getContext();
		dba = new DBAccess(context);
		sv = new SetupView(context);
		
		tvDiamondCount = (TextView) view.findViewById(R.id.tvDiamondCount);
		
		btnRefresh = (ImageButton) view.findViewById(R.id.btnRefresh);
		btnRefresh.setImageDrawable(sv.getDynamicIcon("dicon_refresh_no_bg"));
		sv.stylize(btnRefresh, ThemeManager.STYLE_IMGBTN.FLOAT);
		
		pb = (ProgressBar) view.findViewById(R.id.pb);
		btnBuy = (Button) view.findViewById(R.id.btnBuy);
		listView = (ListView) view.findViewById(R.id.listView);
		
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CtrlView_General.getMyDiamondCount(context);
			}
		});
		btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionController.open_HelpDeskChat(context);
			}
		});
		
		// Passes setupView rather than the sv created above; the adapter uses it to style rows and
		// to show each diamond amount.
		adapter = new DiamondPriceAdapter(context, null, 1, setupView);
		tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		listView.setEmptyView(tvEmpty);
		listView.setAdapter(adapter);
		// Because this uses the activity's LoaderManager, the loader is kept at activity scope.
		getActivity().getSupportLoaderManager().initLoader(LOADER, null, this); 

		// Runs before the observer exists, so the initial button state comes only from this call.
		checkRefreshButton();
		
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				checkRefreshButton();
			}
		};
		
		CtrlView_General.getMyDiamondCount(context);
		CtrlView_General.getDiamondPrices(context);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshDiamond();
		checkRefreshButton();
		// The single observer is removed first so that repeated resumes do not register it twice
		// on either URI.
		context.getContentResolver().unregisterContentObserver(obs);
		context.getContentResolver().registerContentObserver(
				new Tbl_Svc_OutboxTemp().getUri(), false, obs);
		context.getContentResolver().registerContentObserver(
				new Tbl_Diamonds().getUri(), false, obs);
	}

	@Override
	public void onStop() {
		super.onStop();
		context.getContentResolver().unregisterContentObserver(obs);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		// All columns are returned, cheapest first; the adapter reads Cost, NormalPrice and
		// AfterDiscount from each row.
		String sql =
				"SELECT * " +
				" FROM DiamondPrice" +
				" ORDER BY Cost ASC";
		
		// The DiamondPrice table URI is passed in the selection-args slot alongside the SQL.
		String[] uri = new String[]{new Tbl_DiamondPrice().getUri().toString()};
		CursorLoader cursorLoader = new CursorLoader(view.getContext(),
				DBProvider.URI_SQL_QUERY, null, sql, uri, null);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
		adapter.swapCursor(cursor);
		if (cursor.getCount() == 0) {
			tvEmpty.setVisibility(View.VISIBLE);
		} else {
			tvEmpty.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		adapter.swapCursor(null);
	}
	
	/**
	 * No outbox row for "GetMyDiamonds" means no balance request is pending, so the refresh button
	 * returns and the balance is reread. Otherwise the spinner stays up until the outbox changes
	 * and the observer calls this again.
	 */
	private void checkRefreshButton() {
		if(dba.query_isEmpty(new Tbl_Svc_OutboxTemp().getUri(), "ServerFunction = ?", new String[] { "GetMyDiamonds" })) {
			btnRefresh.setVisibility(View.VISIBLE);
			pb.setVisibility(View.GONE);
			refreshDiamond();
		} else {
			btnRefresh.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
		}
	}
	
	private void refreshDiamond() {
		// The balance defaults to 0 when the Diamonds table has no row.
		int diamond = 0;
		DiamondsModel dm = dba.query_first(DiamondsModel.class, new Tbl_Diamonds().getUri(), null, null, null);
		if (dm != null) {
			diamond = dm.COUNT;
		}
		tvDiamondCount.setText("");
		ActionController.setMyDiamond(context, setupView, tvDiamondCount, diamond);
	}

}

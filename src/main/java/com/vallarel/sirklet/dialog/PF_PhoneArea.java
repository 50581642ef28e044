/*
 * Lets the user pick a phone area code from a searchable list loaded from the area-code content
 * provider. Typing in the search box re-queries for countries that contain the text and swaps the
 * list's cursor. Tapping a row loads that row by id and passes its prefix and country to the
 * listener set through setDismissListener.
 */
package com.vallarel.sirklet.dialog;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.PhoneAreaCode;
import com.vallarel.sirklet.db.tables.Tbl_PhoneAreaCode;
import com.vallarel.sirklet.form.ThemeManager;

public class PF_PhoneArea extends PopFrag implements AdapterView.OnItemClickListener {
	private Context mContext;

	private View view;
	// list components
	private ListView	lv;
	private PhoneAreaAdapter	adp;
	private EditText 	etSearch;

	private OnDismissListener	listener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.pf_phonearea, null);
		this.mContext = inflater.getContext();
		setTitle(getString(R.string.dlg_phoneArea));
		
		lv = (ListView) view.findViewById(R.id.listView);
		Cursor cur = mContext.getContentResolver().query(new Tbl_PhoneAreaCode().getUri(), null, null, null, null);
		adp = new PhoneAreaAdapter(mContext, cur, sv);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(this);
		sv.stylize(lv, ThemeManager.STYLE_LV.PLAIN);
		
		//Search box
		etSearch = (EditText) view.findViewById(R.id.search);
		etSearch.setHint(getString(R.string.pencarian));
		sv.stylize(etSearch, ThemeManager.STYLE_ET.FLAT);
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s) {
				// The text is wrapped in % on both sides and passed as a bound argument, so "ind"
				// matches any country containing ind, and an empty box matches every row.
				Cursor cur = mContext.getContentResolver().query(new Tbl_PhoneAreaCode().getUri(), null, 
						"country LIKE ?", 
						new String[] {"%" + s.toString() + "%"}, null);
				adp.swapCursor(cur);
			}
		});
		
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if( parent.equals(lv) ) {
			DBAccess dba = new DBAccess(mContext);
			// The list's row id is used as the key into the same table the list was queried from.
			PhoneAreaCode pa = dba.query_byID(PhoneAreaCode.class, new Tbl_PhoneAreaCode().getUri(), id);
			
			// The popup closes only after a listener has received the result; with no listener
			// set, or no row found, a tap leaves it open.
			if(pa!=null && listener!=null) {
				listener.onDismiss(this, pa.PREFIX, pa.COUNTRY);
				dismiss();
			}
		}
	}
	
	public void setDismissListener(OnDismissListener lst) {
		this.listener = lst;
	}
	
	/**
	 * Receives the popup itself along with the chosen prefix and country.
	 */
	public interface OnDismissListener {
		public void onDismiss(PopFrag dialog, String prefix, String country);
	}
	
}

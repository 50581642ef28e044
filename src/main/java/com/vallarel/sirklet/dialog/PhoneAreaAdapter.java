/*
 * Lists phone area codes from a cursor, one row per record showing its "prefix" and "country"
 * columns in two themed text views. getView is overridden to inflate and bind rows itself, so
 * bindView and newView are left empty.
 */
package com.vallarel.sirklet.dialog;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

class PhoneAreaAdapter extends CursorAdapter {

	private SetupView sv;

	public PhoneAreaAdapter(Context context, Cursor c, SetupView sv) {
		super(context, c, CursorAdapter.FLAG_AUTO_REQUERY);

		this.sv = sv;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {}

	@Override
	public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
		// Returns null; the overridden getView never calls it.
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;

		if (convertView == null) {
			// New view
			LayoutInflater itemFinder = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = itemFinder.inflate(R.layout.pf_phonearea_listitem, null);
			holder = new ViewHolder();

			holder.tv_code = (TextView) v.findViewById(R.id.tv_code);
			sv.stylize(holder.tv_code, ThemeManager.STYLE_TV.DARK_P);
			holder.tv_country = (TextView) v.findViewById(R.id.tv_country);
			sv.stylize(holder.tv_country, ThemeManager.STYLE_TV.DARK_P);

			v.setTag(holder);
		}
		else {
			holder = (ViewHolder) v.getTag();
		}

		// Recycled views are reused across positions, so the cursor is moved to this row before
		// its columns are read.
		getCursor().moveToPosition(position);

		String code = getCursor().getString(getCursor().getColumnIndex("prefix"));
		String country = getCursor().getString(getCursor().getColumnIndex("country"));

		holder.tv_code.setText(code);
		holder.tv_country.setText(country);

		return v;
	}

	/**
	 * Caches the two text views as the row's tag.
	 */
	static class ViewHolder {

		TextView tv_code;
		TextView tv_country;

	}
}

/*
 * Renders diamond price rows from a cursor. Each row shows a diamond amount through
 * ActionController.setMyDiamond and a price; when there is a distinct discounted price, the normal
 * price appears struck through beside it. getView is overridden to inflate and fill each row
 * directly, with a ViewHolder kept in the row's tag so recycled rows skip the view lookups.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.sirklet.form.SetupView;

class DiamondPriceAdapter extends CursorAdapter {

	private Context context;
	private SetupView setupView;

	public DiamondPriceAdapter(Context context, Cursor c, int flags, SetupView setupView) {
		super(context, c, flags);
		this.context = context;
		this.setupView = setupView;
	}

	/**
	 * Caches the three text views of one row so findViewById runs only when a row is first
	 * inflated.
	 */
	public static class ViewHolder {
		TextView tvDiamondCount, tvNormalPrice, tvDiamondPrice;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and styled by setupView only when the list hands over no recycled view
		// to reuse.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.diamond_price_itemlist, null);

			holder = new ViewHolder();
			holder.tvDiamondCount = (TextView) convertView
					.findViewById(R.id.tvDiamondCount);
			holder.tvNormalPrice = (TextView) convertView
					.findViewById(R.id.tvNormalPrice);
			holder.tvDiamondPrice = (TextView) convertView
					.findViewById(R.id.tvDiamondPrice);
			setupView.diamond_price_itemlist(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Cursor c = getCursor();
		// The shared cursor is moved to this row before any column is read.
		c.moveToPosition(position);
		
		// Clears any text left from a recycled row before the diamond amount is set.
		holder.tvDiamondCount.setText("");
		ActionController.setMyDiamond(context, setupView, holder.tvDiamondCount,
				getCursor().getInt(getCursor().getColumnIndex("Cost")));

		String afterDiscount = getCursor().getString(
				getCursor().getColumnIndex("AfterDiscount"));
		String normalPrice = getCursor().getString(
				getCursor().getColumnIndex("NormalPrice"));
		// A discount shows only when AfterDiscount is non-empty and differs from NormalPrice,
		// ignoring case. For example, "10" against "12" shows "12" struck through next to "10",
		// while "12" against "12" shows just "12".
		if (!afterDiscount.equalsIgnoreCase("")
				&& !afterDiscount.equalsIgnoreCase(normalPrice)) {
			// ada after discount
			holder.tvNormalPrice.setVisibility(View.VISIBLE);
			holder.tvNormalPrice.setText(normalPrice);
			holder.tvNormalPrice.setPaintFlags(holder.tvNormalPrice
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			holder.tvDiamondPrice.setText(afterDiscount);
		} else {
			// tdk ada after discount
			holder.tvNormalPrice.setVisibility(View.GONE);

			holder.tvDiamondPrice.setText(normalPrice);
			holder.tvDiamondPrice.setPaintFlags(holder.tvDiamondPrice
					.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
		}

		return convertView;
	}

}

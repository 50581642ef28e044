/*
 * Cursor-backed list adapter that shows each row's Name with a checkbox and records the _id values
 * the user has ticked in a UniqueSet, which callers read through getDataSet. getView does all the
 * binding itself: it moves the cursor to the position, reads _id and Name, and sets the checkbox
 * from set membership. It also attaches a listener that toggles that _id and refreshes the list.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.util.UniqueSet;

class Frm_FJB_Cat_Adapter extends CursorAdapter {

	UniqueSet<Integer> dataSet;
	/**
	 * Scratch fields overwritten on every getView call, so they hold only the last bound row.
	 */
	int id;
	String strname;
	private SetupView setupView;
	private FragmentActivity act;
	
	static class ViewHolder {
		TextView name;
		CheckBox cb;
	}
	
	public Frm_FJB_Cat_Adapter(FragmentActivity act, Cursor c, int flags) {
		super(act, c, flags);
		dataSet = new UniqueSet<Integer>();
		setupView = new SetupView(act);
		this.act = act;
	}

	public UniqueSet<Integer> getDataSet() {
		return dataSet;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Not reached by the overridden getView below, which inflates and binds rows itself.
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) act
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.simple_check_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.textView1);
			holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
			// Styling is applied only when a view is first inflated; recycled views keep it.
			setupView.simple_check_list_item(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		getCursor().moveToPosition(position);
		
		id = getCursor().getInt(getCursor().getColumnIndex("_id"));
		strname = getCursor().getString(getCursor().getColumnIndex("Name"));

		holder.name.setText(strname);

		// Check for categories added to dataSet
		if (dataSet.contain(id)) {
			holder.cb.setChecked(true);
		} else {
			holder.cb.setChecked(false);
		}

		View.OnClickListener ocl = new View.OnClickListener() {

			// Copies the row's id at bind time because the adapter field changes on the next
			// getView. For example, if rows 3 and 7 are bound in turn, the field holds 7, but the
			// first listener still toggles 3.
			int id = Frm_FJB_Cat_Adapter.this.id;

			@Override
			public void onClick(View v) {
				if (dataSet.contain(id)) {
					dataSet.remove(id);
				} else {
					dataSet.add(id);
				}
				// Redraws the rows so each checkbox matches the set; this also covers clicks on
				// the name text.
				notifyDataSetChanged();
			}

		};

		holder.cb.setOnClickListener(ocl);
		holder.name.setOnClickListener(ocl);

		return convertView;
	}
}

/*
 * Builds the attachment grid's cells from a list of AttachmentAttr entries. getView inflates a
 * cell only when no recycled one is given, and passes each newly inflated cell to the SetupView
 * once. It then binds the text, top drawable, visibility and click listener of the entry at that
 * position.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;

import java.util.List;

/**
 * Cells of the attachment grid: the icon above the label, and the entry's own click handler.
 */
class AttachSimpleAdapter extends ArrayAdapter<AttachmentAttr> {
	private SetupView sv;

	public AttachSimpleAdapter(Context context, SetupView sv, List<AttachmentAttr> items) {
		// Resource id 0 is passed because getView inflates its own layout and never relies on
		// ArrayAdapter's default view creation.
		super(context, 0, items);
		this.sv = sv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.attachment_listitem, parent, false);
			// Only fresh cells reach the SetupView; a recycled convertView skips this step.
			sv.attachment_listitem(view);
		}
		AttachmentAttr item = getItem(position);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		// Every field below is set again on each call, because a recycled cell still carries the
		// previous entry's text, icon, visibility and listener.
		textView.setText(item.text);
		textView.setCompoundDrawablesWithIntrinsicBounds(null, item.imgDrawable, null, null);
		view.setVisibility(item.visibility);
		view.setOnClickListener(item.listener);
		return view;
	}
}

package com.vallarel.sirklet.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with header views above the items. Each header takes a whole row: its first cell
 * holds the header stretched to the grid's width, the other cells hold empty fillers of the
 * same height. Headers must be added before setAdapter.
 */
public class HeaderGridView extends GridView {

	private ArrayList<View> headers = new ArrayList<View>();

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v) {
		headers.add(v);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Without headers the adapter goes in as it is, so getAdapter() still returns it.
		if (adapter != null && headers.size() > 0) {
			super.setAdapter(new HeaderAdapter(adapter));
		} else {
			super.setAdapter(adapter);
		}
	}

	/**
	 * A click on a header reports the header view itself, not the cell that holds it.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (view instanceof HeaderCell) {
			view = ((HeaderCell) view).getChildAt(0);
		}
		return super.performItemClick(view, position, id);
	}

	private int getColumns() {
		int n = getNumColumns();
		return n > 0 ? n : 1;
	}

	/**
	 * Measures as wide as the grid's content, whatever width the grid offers its cell.
	 */
	private class HeaderCell extends FrameLayout {
		public HeaderCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * Fills the rest of a header row, as tall as that header.
	 */
	private class Filler extends View {
		private View header;

		public Filler(Context context, View header) {
			super(context);
			this.header = header;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	private class HeaderAdapter implements ListAdapter {
		private ListAdapter adapter;
		private ArrayList<HeaderCell> cells = new ArrayList<HeaderCell>();

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			for (View v : headers) {
				HeaderCell cell = new HeaderCell(getContext());
				if (v.getParent() instanceof ViewGroup) {
					((ViewGroup) v.getParent()).removeView(v);
				}
				cell.addView(v);
				cells.add(cell);
			}
		}

		private int getHeaderSlots() {
			return headers.size() * getColumns();
		}

		@Override
		public int getCount() {
			return getHeaderSlots() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			if (position < getHeaderSlots()) return null;
			return adapter.getItem(position - getHeaderSlots());
		}

		@Override
		public long getItemId(int position) {
			if (position < getHeaderSlots()) return -1;
			return adapter.getItemId(position - getHeaderSlots());
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < getHeaderSlots()) {
				View header = cells.get(position / getColumns());
				if (position % getColumns() == 0) return header;
				return new Filler(getContext(), header);
			}
			return adapter.getView(position - getHeaderSlots(), convertView, parent);
		}

		@Override
		public int getItemViewType(int position) {
			// Header cells and fillers are never recycled.
			if (position < getHeaderSlots()) return AdapterView.ITEM_VIEW_TYPE_IGNORE;
			return adapter.getItemViewType(position - getHeaderSlots());
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return getCount() == 0;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			if (position < getHeaderSlots()) return position % getColumns() == 0;
			return adapter.isEnabled(position - getHeaderSlots());
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}

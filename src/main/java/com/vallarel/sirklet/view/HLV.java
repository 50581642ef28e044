/*
 * Horizontal list in which gestures and the Scroller only change mCurrentX and request layout,
 * while onLayout does the real work. onLayout drops children that left the viewport, adds adapter
 * views on the right and left until the width is covered, and places each at its content x minus
 * mCurrentX. mFirst is the adapter position of child 0, and children stay in adapter order from
 * there. A data change clears the children and the scroll limit. While a fling or smooth scroll
 * runs, each layout posts the next one.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Adapter view that lays its items out in one row, left to right, and scrolls sideways by drag
 * or fling. mCurrentX is the content x shown at the left edge.
 */
public class HLV extends AdapterView<ListAdapter> {

	protected ListAdapter mAdapter;
	protected int mCurrentX;
	/**
	 * mCurrentX as of the last onLayout; child 0's left plus this value gives child 0's content x.
	 */
	private int mLaidX;
	/**
	 * Largest allowed mCurrentX, also the fling's upper bound; it stays MAX_VALUE until a layout
	 * reaches the last adapter item.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	private int mFirst;
	/**
	 * Set by the observer and by setAdapter; the next onLayout then rebuilds from position 0.
	 */
	private boolean mDataChanged;
	private Scroller mScroller;
	private GestureDetector mGesture;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
		}
	};

	public HLV(Context context) {
		super(context);
		init();
	}

	public HLV(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HLV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		mGesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops any running fling so a touch holds the row still; returning true lets the
				// detector go on to report scrolls and flings.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Keeps a parent such as a vertical list from taking the gesture over once a
				// sideways drag has begun.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is the previous x minus the current x, so dragging left raises
				// mCurrentX and reveals items further right.
				mCurrentX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated for the same reason, and the fling is bounded by 0 and
				// mMaxX.
				mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// Child i stands for adapter position mFirst + i.
						performItemClick(child, mFirst + i, mAdapter.getItemId(mFirst + i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter always starts at the left end.
		mCurrentX = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// Turns the adapter position into a child index; null when that item is not on screen.
		int i = getSelectedItemPosition() - mFirst;
		return (i >= 0 && i < getChildCount()) ? getChildAt(i) : null;
	}

	/**
	 * The row keeps no selection of its own; subclasses keep and show it.
	 */
	@Override
	public void setSelection(int position) {
	}

	@Override
	public int getFirstVisiblePosition() {
		return mFirst;
	}

	@Override
	public int getLastVisiblePosition() {
		// With no children this returns mFirst - 1.
		return mFirst + getChildCount() - 1;
	}

	/**
	 * Scrolls smoothly until content x is at the left edge.
	 */
	public void scrollTo(int x) {
		// The Scroller runs from the current x; onLayout reads its position and keeps posting
		// layouts until it finishes.
		mScroller.startScroll(mCurrentX, 0, x - mCurrentX, 0);
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// Children see the event first, and the detector always sees it too; the event counts as
		// handled if either took it.
		return mGesture.onTouchEvent(ev) || handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A row that is not given a fixed height is as tall as its first item.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			// A fresh view for position 0 is measured with no limits. Example: a 48 px item with 4
			// px padding top and bottom gives 56, then an AT_MOST size caps it.
			View child = mAdapter.getView(0, null, this);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mAdapter == null) {
			removeAllViewsInLayout();
			return;
		}
		// After a data change every child goes and filling restarts at position 0, with the scroll
		// limit unknown again.
		if (mDataChanged) {
			removeAllViewsInLayout();
			mFirst = 0;
			mMaxX = Integer.MAX_VALUE;
			mDataChanged = false;
		}
		// A running fling or smooth scroll supplies the new position.
		if (mScroller.computeScrollOffset()) {
			mCurrentX = mScroller.getCurrX();
		}
		// Clamps at the left end; stopping the scroller keeps it from pushing below 0 again.
		if (mCurrentX < 0) {
			mCurrentX = 0;
			mScroller.forceFinished(true);
		}
		int width = getWidth();
		int count = mAdapter.getCount();

		// content x of the first child's left edge
		int left = getChildCount() > 0 ? getChildAt(0).getLeft() + mLaidX : 0;

		// drop the children that went out on the left or on the right
		while (getChildCount() > 0 && left + getChildAt(0).getMeasuredWidth() <= mCurrentX) {
			// Example: mCurrentX 150 and child 0 at content x 0 with width 100; 0 + 100 <= 150, so
			// child 0 is dropped and left becomes 100.
			left += getChildAt(0).getMeasuredWidth();
			removeViewInLayout(getChildAt(0));
			// Keeps mFirst naming the adapter position of child 0.
			mFirst++;
		}
		int right = left;
		for (int i = 0; i < getChildCount(); i++) {
			right += getChildAt(i).getMeasuredWidth();
		}
		// Drops last children whose left edge is at or past the viewport's right edge, mCurrentX +
		// width.
		while (getChildCount() > 0 && right - getChildAt(getChildCount() - 1).getMeasuredWidth() >= mCurrentX + width) {
			right -= getChildAt(getChildCount() - 1).getMeasuredWidth();
			removeViewInLayout(getChildAt(getChildCount() - 1));
		}
		if (getChildCount() == 0) {
			// With every child gone, the right fill starts from left.
			right = left;
		}

		// fill on the right
		int pos = mFirst + getChildCount();
		// Appends views until the viewport's right edge is covered or the adapter runs out.
		while (right < mCurrentX + width && pos < count) {
			View child = addChild(pos, -1);
			right += child.getMeasuredWidth();
			// A new view that still ends left of the viewport, as when every child was dropped on
			// a big jump, is removed at once and mFirst moves past it.
			if (right <= mCurrentX) {
				removeViewInLayout(child);
				mFirst++;
				left = right;
			}
			pos++;
		}
		if (pos >= count) {
			// Reaching the last item fixes the limit. Example: items ending at content x 900 in a
			// 400 px view give mMaxX 500; content narrower than the view gives 0.
			mMaxX = Math.max(0, right - width);
			if (mCurrentX > mMaxX) {
				mCurrentX = mMaxX;
				mScroller.forceFinished(true);
			}
		}

		// fill on the left
		while (left > mCurrentX && mFirst > 0) {
			mFirst--;
			left -= addChild(mFirst, 0).getMeasuredWidth();
		}

		// Children sit side by side from child 0's content x shifted by mCurrentX, at the top
		// padding.
		int x = left - mCurrentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Recorded so the next layout can recover child 0's content x from its left.
		mLaidX = mCurrentX;

		// While the scroller still moves, a posted requestLayout drives the next frame.
		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	/**
	 * Creates an unrecycled view and inserts it at index, where -1 appends and 0 prepends. It is
	 * measured against this view: an exact height from params or MATCH_PARENT, at most the inner
	 * height for WRAP_CONTENT, and a width that is exact or at most getWidth().
	 */
	private View addChild(int position, int index) {
		View child = mAdapter.getView(position, null, this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// Views without params default to wrap width and full height.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int heightSpec;
		if (params.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (params.height == LayoutParams.MATCH_PARENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		}
		int widthSpec;
		if (params.width >= 0) {
			widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
		} else {
			widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		}
		child.measure(widthSpec, heightSpec);
		return child;
	}
}

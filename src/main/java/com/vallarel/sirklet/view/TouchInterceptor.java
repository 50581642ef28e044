/*
 * Drag-to-reorder for a list. onInterceptTouchEvent starts a drag when ACTION_DOWN lands on a
 * row's grabber, snapshotting the row into mDragBitmap. onTouchEvent then moves the snapshot and
 * tracks the row under the finger in mTo, and dispatchDraw paints the snapshot over the rows. On
 * release, drop(mFrom, mTo) goes to the listener. A non-null mDragBitmap marks a drag in progress.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.vallarel.sirklet.R;

/**
 * ListView whose rows can be dragged to a new place by their R.id.imgDrag grabber. A picture of
 * the row follows the finger; on release the DropListener gets the old and the new position.
 * The list itself moves nothing: the listener reorders the data.
 */
public class TouchInterceptor extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener mDropListener;
	private Bitmap mDragBitmap;
	private Paint mPaint = new Paint();
	private int mFrom;
	private int mTo;
	private int mDragY;
	private int mGrabOffset;

	public TouchInterceptor(Context context) {
		super(context);
	}

	public TouchInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchInterceptor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Drags start only when a DropListener is set, since release calls it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mDropListener != null) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int pos = pointToPosition(x, y);
			if (pos != INVALID_POSITION) {
				View row = getChildAt(pos - getFirstVisiblePosition());
				View grabber = row.findViewById(R.id.imgDrag);
				if (grabber != null) {
					Rect rect = new Rect(0, 0, grabber.getWidth(), grabber.getHeight());
					// Moves the grabber's bounds from its own coordinates into the list's, so they
					// compare with the touch point.
					offsetDescendantRectToMyCoords(grabber, rect);
					if (rect.contains(x, y)) {
						mDragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
						row.draw(new Canvas(mDragBitmap));
						mFrom = pos;
						mTo = pos;
						// Keeps the finger's distance from the row top, so the picture does not
						// jump on the first move.
						mGrabOffset = y - row.getTop();
						mDragY = row.getTop();
						// Alpha 180 of 255 draws the picture partly see-through.
						mPaint.setAlpha(180);
						invalidate();
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragBitmap == null) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mDragY = y - mGrabOffset;
			// The list's horizontal middle is used so only y picks the target row; between rows or
			// past the ends, mTo keeps its last value.
			int pos = pointToPosition(getWidth() / 2, y);
			if (pos != INVALID_POSITION) {
				mTo = pos;
			}
			// near the top or bottom edge the list scrolls along
			int edge = getHeight() / 6;
			// Example: in a 600 px list the edge bands are 100 px; each move inside one scrolls
			// half a row's height over 50 ms.
			if (y < edge) {
				smoothScrollBy(-mDragBitmap.getHeight() / 2, 50);
			} else if (y > getHeight() - edge) {
				smoothScrollBy(mDragBitmap.getHeight() / 2, 50);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragBitmap = null;
			invalidate();
			// A cancel ends the drag without calling the listener.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				mDropListener.drop(mFrom, mTo);
			}
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			// Drawn after the rows, so the picture stays on top at x 0.
			canvas.drawBitmap(mDragBitmap, 0, mDragY, mPaint);
		}
	}
}

package com.vallarel.sirklet.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vallarel.sirklet.R;

/**
 * Drawer that drops down from the top: the content (the child that is not R.id.handle) sits
 * above the handle (the child R.id.handle). Closed, only the handle shows at the top; a tap on the
 * handle slides the content down or back up.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

	private View mHandle;
	private View mContent;
	private boolean mExpanded = false;
	/** How far the content is pulled down, from 0 (closed) to the content's height (open). */
	private int mOffset = 0;
	private boolean mTracking = false;
	private ValueAnimator mAnimator;

	public MultiDirectionSlidingDrawer(Context context) {
		super(context);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Height of a drawer that shows every row of the list above a handle of handleHeight pixels.
	 */
	public static int measureDropDownHeight(ListView listview, int handleHeight) {
		ListAdapter adapter = listview.getAdapter();
		int height = handleHeight + listview.getPaddingTop() + listview.getPaddingBottom();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View item = adapter.getView(i, null, listview);
				item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height += item.getMeasuredHeight();
			}
			if (adapter.getCount() > 1) {
				height += listview.getDividerHeight() * (adapter.getCount() - 1);
			}
		}
		return height;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(R.id.handle);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != mHandle) mContent = getChildAt(i);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);
		int contentHeight = Math.max(0, height - mHandle.getMeasuredHeight());
		mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int contentHeight = mContent.getMeasuredHeight();
		if (mAnimator == null || !mAnimator.isRunning()) {
			mOffset = mExpanded ? contentHeight : 0;
		}
		int top = mOffset - contentHeight;
		mContent.layout(0, top, mContent.getMeasuredWidth(), top + contentHeight);
		int handleLeft = (r - l - mHandle.getMeasuredWidth()) / 2;
		mHandle.layout(handleLeft, mOffset, handleLeft + mHandle.getMeasuredWidth(), mOffset + mHandle.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches on the handle belong to the drawer, even over a button inside the handle.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Rect frame = new Rect();
			mHandle.getHitRect(frame);
			mTracking = frame.contains((int) ev.getX(), (int) ev.getY());
		}
		return mTracking;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTracking) return false;
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			mTracking = false;
			animateTo(!mExpanded);
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mTracking = false;
		}
		return true;
	}

	private void animateTo(boolean expand) {
		mExpanded = expand;
		if (mAnimator != null) mAnimator.cancel();
		mAnimator = ValueAnimator.ofInt(mOffset, expand ? mContent.getMeasuredHeight() : 0);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mOffset = (Integer) animation.getAnimatedValue();
				requestLayout();
			}
		});
		mAnimator.start();
	}
}

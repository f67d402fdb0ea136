/*
 * ViewPager that can advance one page every 2 seconds, wrapping from the last page to the first,
 * and pauses while a finger is down. Paging starts with startAutoShow and stops with destory.
 * taskAutoShow reschedules itself through startAutoShow, so one pending task carries the loop. The
 * touch overrides compare horizontal and vertical movement to decide whether containerView or the
 * direct parent may take the gesture. setCurrentItem wraps any index modulo the page count.
 */
package com.live.tidemedia.juxian.bannar;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ChildViewPager extends ViewPager {

	/**
	 * While false, taskAutoShow returns without rescheduling, and dispatchTouchEvent neither
	 * pauses nor restarts paging.
	 */
	public boolean autoShow = true;
	ViewGroup containerView;
	private boolean isHeightWrapContent = false;
	Handler handler = new Handler();
	private Runnable taskAutoShow = new Runnable() {
		@Override
		public void run() {
			if (!autoShow)
				return;
			// For example, with 3 pages and current item 2, the index becomes 3 and wraps to 0.
			int index = getCurrentItem() + 1;
			if (getAdapter() == null)
				return;
			if (index >= getAdapter().getCount()) {
				index = 0;
			}
			setCurrentItem(index);
			// Rescheduling here keeps the loop going until destory clears autoShow.
			startAutoShow();
		}
	};

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewGroup getContainerView() {
		return containerView;
	}

	public void setContainerView(ViewGroup containerView) {
		this.containerView = containerView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		// An AT_MOST (wrap_content) width or height is capped at 100 px and made EXACTLY. For
		// example, 720 available becomes 100, while 80 available stays 80.
		if (specModeWidth == MeasureSpec.AT_MOST) {
			specSizeWidth = Math.min(100, specSizeWidth);
			specModeWidth = MeasureSpec.EXACTLY;
		}
		if (specModeHeight == MeasureSpec.AT_MOST) {
			specSizeHeight = Math.min(100, specSizeHeight);
			specModeHeight = MeasureSpec.EXACTLY;
		}
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(specSizeWidth, specModeWidth),
				MeasureSpec.makeMeasureSpec(specSizeHeight, specModeHeight));
	}

	public void setHeightWrapContent(boolean isHeightWrapContent) {
		this.isHeightWrapContent = isHeightWrapContent;
	}

	public void startAutoShow() {
		// Removing the pending task first keeps repeated calls from stacking several tasks, which
		// would make pages change faster than every 2 seconds.
		handler.removeCallbacks(taskAutoShow);
		autoShow = true;
		handler.postDelayed(taskAutoShow, 2000);
	}

	public void destory() {
		autoShow = false;
		if (handler != null && taskAutoShow != null) {
			handler.removeCallbacks(taskAutoShow);
		}
	}

	/**
	 * lastX and lastY are shared by onInterceptTouchEvent and onTouchEvent.
	 */
	float xDistance, yDistance, lastX, lastY;
	private static final int RANGE = 3;

	boolean disallowIntercept = false;

	/**
	 * 防止滑动过程中外层容器截取事件<br>
	 * 　若累计的x方向滑动距离大于y方向距离的1/RANGE，则禁止containerView拦截事件，
	 * 否则containerView可截取事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The accumulated distances restart with each new gesture.
			xDistance = yDistance = 0f;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();

			xDistance += Math.abs(curX - lastX);
			yDistance += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;

			// With RANGE 3, a total x of 10 and y of 24 gives 10 > 8, so containerView is kept
			// from intercepting. A total x of 5 and y of 30 gives 5 > 10 false, so it may
			// intercept.
			if (xDistance > yDistance / RANGE) {
				disallowIntercept = true;
			} else {
				disallowIntercept = false;
			}

		}
		// Without a containerView the decision is computed but only the normal ViewPager
		// interception applies.
		if (containerView != null) {
			containerView.requestDisallowInterceptTouchEvent(disallowIntercept);
		}

		return super.onInterceptTouchEvent(ev);

	}

	/**
	 * 防止滑动过程中父窗口截取事件<br>
	 * 　若x方向移动距离大于y方向距离的1/RANGE，则禁止父窗口拦截事件，
	 * 否则父窗口可截取事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			// The gesture is claimed on down so the parent cannot take it before the first move is
			// judged.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Unlike onInterceptTouchEvent, this compares only the step since the last event, not
			// accumulated totals.
			boolean disallowIntercept = (Math.abs(event.getX() - lastX) > Math
					.abs(event.getY() - lastY) / RANGE);
			lastX = event.getX();
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (autoShow) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Paging pauses while the finger is down or moving, then restarts with a full
				// 2-second delay on up or cancel.
				handler.removeCallbacks(taskAutoShow);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				startAutoShow();
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public int getCurrentIndex() {
		return getCurrentItem();
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// A non-empty adapter always starts on its first page.
		if (adapter != null && adapter.getCount() > 0) {
			setCurrentItem(0);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		// The index wraps, so item 5 with 3 pages shows page 2; with 0 pages the item is passed
		// through unchanged.
		super.setCurrentItem(getAdapter().getCount() != 0 ? item
				% getAdapter().getCount() : item);
	}

	OnSingleTouchListener onSingleTouchListener;

	public void setOnSingleTouchListener(
			OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		public void onSingleTouch(View v);
	}

}

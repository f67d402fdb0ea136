/*
 * Swipe-to-go-back for one activity, fed every touch event by that activity's dispatchTouchEvent.
 * A DOWN in the left tenth of the window starts tracking, unless it lands on a view of a class
 * registered in init. An UP that has travelled right by more than a third of the window width
 * finishes the activity and reports the event as consumed. The registered classes live in a static
 * list shared by all helpers.
 */
package com.live.tidemedia.juxian.swipebackLayout;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动返回：从屏幕左边缘向右滑过三分之一屏宽时关闭页面。
 * 触点落在 init 登记的问题控件（如 SurfaceView）上时不处理。
 */
public class BGASwipeBackHelper {
    private static final List<Class<? extends View>> sProblemViewClassList = new ArrayList<>();

    private final Activity mActivity;
    private boolean mSwipeBackEnable = true;
    private boolean mTracking;
    private float mDownX;

    /**
     * 在 Application 中初始化
     *
     * @param problemViewClassList 不响应滑动返回的控件类型
     */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
        // Replaces any earlier registration; passing null leaves the list empty.
        sProblemViewClassList.clear();
        if (problemViewClassList != null) {
            sProblemViewClassList.addAll(problemViewClassList);
        }
    }

    public BGASwipeBackHelper(Activity activity) {
        mActivity = activity;
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        mSwipeBackEnable = swipeBackEnable;
        return this;
    }

    /**
     * 由页面的 dispatchTouchEvent 调用，返回 true 表示已关闭页面
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeBackEnable) {
            return false;
        }
        int width = mActivity.getWindow().getDecorView().getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                // Example with a 1080px-wide window: the DOWN must be at rawX 108 or less, and the
                // UP must land more than 360px further right.
                mTracking = mDownX <= width / 10f && !isOnProblemView(mActivity.getWindow().getDecorView(), ev);
                break;
            case MotionEvent.ACTION_UP:
                // The width > 0 check means the decor view must have been laid out before a swipe
                // can finish the page.
                if (mTracking && width > 0 && ev.getRawX() - mDownX > width / 3f) {
                    mTracking = false;
                    mActivity.finish();
                    return true;
                }
                mTracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Walks the view tree depth-first using screen coordinates. A hidden view, or one whose
     * visible rectangle on screen misses the touch point, ends that branch. Otherwise the view
     * itself or any of its children may match a registered class.
     */
    private boolean isOnProblemView(View view, MotionEvent ev) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect) || !rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            return false;
        }
        for (Class<? extends View> clazz : sProblemViewClassList) {
            if (clazz.isInstance(view)) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isOnProblemView(group.getChildAt(i), ev)) {
                    return true;
                }
            }
        }
        return false;
    }
}

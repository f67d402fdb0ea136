package com.evterio.base.ui.swipeback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a screen's content; a drag from the left edge over a third of the width closes the
 * activity. setEnabled(false) turns the gesture off.
 */
public class SwipeBackLayout extends FrameLayout {

    private final Activity activity;
    private final int edge;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean tracking;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        edge = (int) (24 * activity.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = downX <= edge;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                return tracking && dx > touchSlop && Math.abs(ev.getY() - downY) < dx;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !tracking) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            setTranslationX(Math.max(0, event.getX() - downX));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            tracking = false;
            if (action == MotionEvent.ACTION_UP && event.getX() - downX > getWidth() / 3f) {
                activity.finish();
            } else {
                setTranslationX(0);
            }
        }
        return true;
    }

}

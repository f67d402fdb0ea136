package com.evterio.base.ui.swipeback;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds a swipe-back screen's content; the screens turn the swipe off with setEnabled(false).
 */
public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }
}

/*
 * A SwipeRefreshLayout with a named switch for the pull gesture.
 */
package com.evterio.base.ui.recyclerextension;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a list; setEnableRefresh(false) turns the pull off.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableRefresh(boolean enable) {
        // A disabled SwipeRefreshLayout does not start a refresh from a pull.
        setEnabled(enable);
    }
}

/*
 * Wraps every layout set by resource id in one SwipeBackLayout made in onCreate(), which then
 * becomes the activity's content view.
 */
package com.evterio.base.ui.swipeback;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evterio.base.ui.BaseActivity;

/**
 * A screen whose content sits in a SwipeBackLayout.
 */
public class SwipeBackActivity extends BaseActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first lets a second setContentView() replace the old content instead of
        // stacking on it; the layout exists only after super.onCreate().
        swipeBackLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, swipeBackLayout, true);
        super.setContentView(swipeBackLayout);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}

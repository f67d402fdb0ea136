package com.evterio.base.ui.swipeback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.ui.BaseActivity;

/**
 * A screen the user can close by swiping from the left edge (see SwipeBackLayout).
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
        swipeBackLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, swipeBackLayout, true);
        super.setContentView(swipeBackLayout);
    }

    @Override
    public void setContentView(View view) {
        swipeBackLayout.removeAllViews();
        swipeBackLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(swipeBackLayout);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}

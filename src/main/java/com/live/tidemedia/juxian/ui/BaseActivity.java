/*
 * Base activity that routes every touch through a swipe-back helper before normal dispatch.
 */
package com.live.tidemedia.juxian.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.live.tidemedia.juxian.swipebackLayout.BGASwipeBackHelper;

/**
 * SDK 页面的基类，带滑动返回
 */
public class BaseActivity extends AppCompatActivity {
    protected BGASwipeBackHelper mSwipeBackHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate so it exists by the time any touch can arrive.
        mSwipeBackHelper = new BGASwipeBackHelper(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeBackHelper != null && mSwipeBackHelper.onTouchEvent(ev)) {
            // A completed swipe consumes the event, so the views below never receive that UP.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}

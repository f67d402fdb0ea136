/*
 * Reports itself as focused at all times, so TextView marquee scrolling, which normally runs only
 * on a focused or selected view, keeps running without real focus.
 */
package com.evterio.ningwu.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 无条件获取焦点
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}

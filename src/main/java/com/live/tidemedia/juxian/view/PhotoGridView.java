/*
 * A grid that does not scroll itself: it lays out all its rows and reports their total height,
 * leaving scrolling to an enclosing view.
 */
package com.live.tidemedia.juxian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 列表项中的图片宫格：不滚动，按内容撑开高度
 */
public class PhotoGridView extends GridView {

    public PhotoGridView(Context context) {
        super(context);
    }

    public PhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift by 2 keeps the huge AT_MOST size clear of the two high bits where a
        // MeasureSpec stores its mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

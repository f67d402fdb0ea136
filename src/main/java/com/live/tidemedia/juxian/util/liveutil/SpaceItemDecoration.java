/*
 * Adds fixed spacing around RecyclerView items laid out by a LinearLayoutManager. Each item gets
 * the gap on both cross-axis sides and on its leading edge along the scroll axis. The last item
 * also gets a trailing gap, so items are separated once and the list is padded at both ends.
 */
package com.live.tidemedia.juxian.util.liveutil;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向的时候top 和 bottom  (left,right)相应的就是水平方向的间隔
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    // 左右的间隔
    private int leftRight;
    //上下的间隔
    private int topBottom;

    public SpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The layout manager must be a LinearLayoutManager or a subclass; any other type fails
        // this cast.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {

            // Compares the position with the adapter's item count; e.g. with 5 items, position 4
            // also gets the bottom gap.
            if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                outRect.bottom = topBottom;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.right = leftRight;
        } else {
            if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                outRect.right = leftRight;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.bottom = topBottom;
        }
    }
}

/*
 * setAspectRatio stores the ratio and mode and asks for layout; onMeasure then rewrites both
 * measure specs to exact sizes that match the ratio.
 */
package com.evterio.live.page.live;

import android.content.Context;
import android.view.TextureView;

/**
 * 按视频宽高比显示预览的 TextureView。
 * mode 0：在父布局给出的区域内完整显示（留边）；mode 1：铺满区域（超出部分裁切）。
 */
public class AspectTextureView extends TextureView {
    public static final int MODE_INSIDE = 0;
    public static final int MODE_OUTSIDE = 1;

    /**
     * Any value of zero or below leaves the parent's measure specs unchanged.
     */
    private double targetAspect = -1;
    private int aspectMode = MODE_INSIDE;

    public AspectTextureView(Context context) {
        super(context);
    }

    /**
     * @param mode        MODE_INSIDE 完整显示，MODE_OUTSIDE 铺满
     * @param aspectRatio 宽/高
     */
    public void setAspectRatio(int mode, double aspectRatio) {
        // Layout is requested only when the ratio or mode actually changes, which avoids repeated
        // layout passes.
        if (targetAspect != aspectRatio || aspectMode != mode) {
            targetAspect = aspectRatio;
            aspectMode = mode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (targetAspect > 0 && width > 0 && height > 0) {
            boolean viewWider = (double) width / height > targetAspect;
            // Inside mode cuts the longer side and fill mode grows the shorter one: a 1080x1920
            // area at ratio 1.0 becomes 1080x1080 inside and 1920x1920 outside.
            if (viewWider == (aspectMode == MODE_INSIDE)) {
                width = (int) (height * targetAspect);
            } else {
                height = (int) (width / targetAspect);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Thin subclass that only forwards the one- and two-argument constructors to the base round image
 * view.
 */
package com.live.tidemedia.juxian.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形显示的图片（头像），即 base 的 RoundImageView
 */
public class RoundImageView extends com.evterio.base.ui.image.RoundImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

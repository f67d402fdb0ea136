/*
 * Draws a looping bounce driven by a ValueAnimator that sweeps 0 to 1 and back. Each update stores
 * the value in mFraction and invalidates, and onDraw maps that value to the image's vertical
 * position and the shadow's width. Frames are added with addBitmap and advance on the animator's
 * repeat callback. Animation needs an explicit start(), which first cancels any running animator;
 * detaching from the window stops it.
 */
package com.live.tidemedia.juxian.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载动画：图片上下弹跳，每次落地换下一张，底部画随高度缩放的影子
 */
public class BounceLoadingView extends View {
    /**
     * Decoded frames in insertion order. While the list is empty, onDraw draws nothing.
     */
    private final List<Bitmap> mBitmaps = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * Length in ms of one half-swing. It is read only when start() builds the animator, so a later
     * setDuration takes effect at the next start().
     */
    private int mDuration = 800;
    /**
     * Index of the current frame, wrapped by the modulo in the repeat listener and again in
     * onDraw.
     */
    private int mIndex;
    /**
     * Latest animated value in 0..1: 0 puts the image at the top and 1 puts it on the floor just
     * above the shadow band.
     */
    private float mFraction;

    public BounceLoadingView(Context context) {
        super(context);
    }

    public BounceLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addBitmap(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap != null) {
            mBitmaps.add(bitmap);
        }
    }

    public void setShadowColor(int color) {
        mShadowPaint.setColor(color);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void start() {
        // Cancelling first keeps only one animator and one set of listeners running.
        stop();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mDuration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            // In REVERSE mode a repeat fires at both ends of the swing. mFraction then holds the
            // last value, near 0 at the top or near 1 at the bottom, so the index advances once
            // per full cycle.
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                // 回到顶部时换下一张
                if (mFraction < 0.5f && !mBitmaps.isEmpty()) {
                    mIndex = (mIndex + 1) % mBitmaps.size();
                }
            }
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmaps.isEmpty()) {
            return;
        }
        Bitmap bitmap = mBitmaps.get(mIndex % mBitmaps.size());
        int width = getWidth();
        int height = getHeight();
        // For a 200x300 view the shadow band is 30, the image size is min(200, 270) / 2 = 100 and
        // the travel is 300 - 30 - 100 = 170, so at fraction 0.5 the image top sits at 85.
        float shadowHeight = height / 10f;
        float size = Math.min(width, height - shadowHeight) / 2f;
        float travel = height - shadowHeight - size;
        float top = travel * mFraction;
        RectF dst = new RectF((width - size) / 2f, top, (width + size) / 2f, top + size);
        canvas.drawBitmap(bitmap, null, dst, mPaint);
        // Shadow width runs from the full image size at fraction 0 down to half of it at 1; with
        // size 100 and fraction 0.5 it is 75.
        float shadowWidth = size * (1f - 0.5f * mFraction);
        // A color of exactly 0 is swapped for light gray here, so setShadowColor(0) ends up
        // drawing a gray shadow.
        if (mShadowPaint.getColor() == 0) {
            mShadowPaint.setColor(Color.LTGRAY);
        }
        canvas.drawOval(new RectF((width - shadowWidth) / 2f, height - shadowHeight,
                (width + shadowWidth) / 2f, height), mShadowPaint);
    }
}

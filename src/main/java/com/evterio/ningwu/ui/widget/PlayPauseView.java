/*
 * Draws a play or pause icon scaled to the view's size, choosing the shape from the playing flag
 * that play() and pause() set; each of those calls redraws the view. It is made clickable so it
 * takes taps, but what a tap does is left to a listener set by the caller.
 */
package com.evterio.ningwu.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.evterio.lingchuan.R;

/**
 * 播放/暂停按钮：播放中画暂停的两竖条，暂停时画播放三角
 */
public class PlayPauseView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.shell_audio_icon));
        paint.setStyle(Paint.Style.FILL);
        setClickable(true);
    }

    public void play() {
        playing = true;
        invalidate();
    }

    public void pause() {
        playing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (playing) {
            // Two bars, each 17% of the width, run from 25% to 42% and from 58% to 75%, leaving a
            // gap from 42% to 58%, and both span 20% to 80% of the height; on a 100×100 view they
            // cover x 25–42 and 58–75.
            canvas.drawRect(w * 0.25f, h * 0.2f, w * 0.42f, h * 0.8f, paint);
            canvas.drawRect(w * 0.58f, h * 0.2f, w * 0.75f, h * 0.8f, paint);
        } else {
            // The shared path is reset before each draw, or the new triangle would be added to the
            // points already in it; on a 100×100 view it runs 30,20 to 80,50 to 30,80, pointing
            // right.
            path.reset();
            path.moveTo(w * 0.3f, h * 0.2f);
            path.lineTo(w * 0.8f, h * 0.5f);
            path.lineTo(w * 0.3f, h * 0.8f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}

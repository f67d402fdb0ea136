/*
 * Draws a progress bar of 16 equal cells over a background fill, lighting the share of cells given
 * by progress over max. onMeasure captures the size, setProgress stores the value and redraws, and
 * touches are left to the parent.
 */
package com.live.tidemedia.juxian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.live.tidemedia.juxian.R;

public class DisplayProgressBar extends View {
    private int progress ;
    private int width ;
    private int height;
    /**
     * Maximum value; the default of 16 maps progress one-to-one onto cells.
     */
    private int total = 16;

    public DisplayProgressBar(Context context) {
        super(context);
    }

    public DisplayProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width=getMeasuredWidth();
        height=getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint=new Paint();

        paint.setColor(getResources().getColor(R.color.jx_content_background));
        canvas.drawRect(0,0,width,height,paint);
        paint.setColor(getResources().getColor(R.color.jx_white));
        // 宽度分为16格，每格绘制15/16宽的块
        float bar_with = width / 256f * 15;
        float cellWidth = width/(float)16;
        // Integer division floors the lit count: progress 5 of total 10 gives 5 * 16 / 10 = 8
        // cells.
        for(int i=0;i<progress*16/total;i++){
            canvas.drawRect(cellWidth*i,0,cellWidth*i+bar_with,height,paint);
        }
    }

    public void setMax(int num){
        // Does not call invalidate, so a new max appears only at the next redraw.
        this.total=num;
    }
    public void setProgress(int num){
        this.progress=num;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch event to the parent view.
        return false;
    }

}

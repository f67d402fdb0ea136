/*
 * A loading overlay that switches between an animated "loading" panel and a tappable "reload"
 * panel inflated from one layout. The host calls loading() to start the animation, then either
 * loadSuccess() to hide the whole overlay or loadFailed() to show the retry text. A tap on that
 * retry text is forwarded to the Faillistener registered through setOnFailedClickListener. Both
 * panels are children of this view, so which panel is visible depends on the last state method
 * called.
 */
package com.live.tidemedia.juxian.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.tidemedia.juxian.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 加载动画图层，加载中显示动画，加载失败时显示重新加载提示
 */
public class LoadingView extends LinearLayout {
    /**
     * 加载动画控件
     */
    private BounceLoadingView mLoadingIv;
    /**
     * 加载提示
     */
    private TextView mLoadingTv;

    /**
     * 加载失败提示
     */
    private  TextView mLoadingFailtv;

    /**
     * Receives retry taps from the failure text; it must be set before the user can tap "重新加载",
     * because the click handler calls it without a null check.
     */
    private Faillistener mOnclClickListener;



    private LinearLayout loadingLayout;
    private LinearLayout loadingFail;


    private ImageView iLoadingFail;


    /**
     * 从布局中创建
     *
     * @param context
     * @param attrs
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    private void init(Context context) {
        // Inflating with this as the root attaches the layout here and returns this view, so the
        // lookups below search its children.
        View loadingView = LayoutInflater.from(context)
                .inflate(R.layout.jx_loading_view, this);
        mLoadingIv = loadingView
                .findViewById(R.id.loading_iv);
        mLoadingTv = loadingView.findViewById(R.id.loading_tip_tv);
        loadingLayout = loadingView.findViewById(R.id.loading_layout);
        loadingFail = loadingView.findViewById(R.id.loading_fail);
        iLoadingFail = loadingView.findViewById(R.id.loading_fail_iv);
        mLoadingFailtv = loadingView.findViewById(R.id.loading_fail_tip_tv);

        // The six frames are added in this order, which is presumably the order the bounce
        // animation plays them.
        mLoadingIv.addBitmap(R.mipmap.jx_v4);
        mLoadingIv.addBitmap(R.mipmap.jx_v5);
        mLoadingIv.addBitmap(R.mipmap.jx_v6);
        mLoadingIv.addBitmap(R.mipmap.jx_v7);
        mLoadingIv.addBitmap(R.mipmap.jx_v8);
        mLoadingIv.addBitmap(R.mipmap.jx_v9);
        mLoadingIv.setShadowColor(Color.LTGRAY);
        mLoadingIv.setDuration(700);
    }

    /**
     * 显示加载中状态
     */
    public void loading() {
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        loadingFail.setVisibility(GONE);
        mLoadingIv.start();
        mLoadingTv.setText("正在加载");
        // Clears any click listener on the overlay itself; the retry listener sits on the failure
        // text, which the GONE failure panel already hides.
        setOnClickListener(null);
    }

    /**
     * 加载成功，隐藏动画
     */
    public void loadSuccess() {
        // Stops the animation before hiding, so it does not keep running while the view is GONE.
        mLoadingIv.stop();
        setVisibility(View.GONE);
        setOnClickListener(null);
    }

    /**
     * 加载失败，显示文字
     */
    public void loadFailed() {
        mLoadingIv.stop();
        loadingLayout.setVisibility(GONE);
        loadingFail.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        // A fresh listener replaces the previous one on every failure, so repeated calls never
        // stack handlers.
        mLoadingFailtv.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mOnclClickListener.onFailClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLoadingFailtv.setText("重新加载");
    }

    /**
     * 设置加载失败提示的点击监听
     */
    public void setOnFailedClickListener(Faillistener onclickListener) {

        mOnclClickListener = onclickListener;

    }
    public interface  Faillistener{
        public void onFailClick();
    }

}

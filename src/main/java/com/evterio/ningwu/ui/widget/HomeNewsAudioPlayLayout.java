/*
 * Shows a mini player bar for news audio that mirrors the app-wide PlayService obtained from
 * RippleApi. The host calls onResume to show or hide the bar and sync its button and title. Clicks
 * close playback, toggle play and pause, or open the audio detail page. AudioPlayEvent posts on
 * EventBus update the button or stop and hide the bar. The subscription lasts only while the view
 * is attached to a window.
 */
package com.evterio.ningwu.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.lingchuan.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 全局播放组件
 */
public class HomeNewsAudioPlayLayout extends LinearLayout implements View.OnClickListener {

    private PlayPauseView audioPlayOrPause;
    private ImageView close;
    private TextView newsTitle;

    public HomeNewsAudioPlayLayout(Context context) {
        this(context, null);
    }

    public HomeNewsAudioPlayLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.core_home_audioplay_view_layout, this);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        audioPlayOrPause = findViewById(R.id.audioPlayOrPause);
        close = findViewById(R.id.close);
        newsTitle = findViewById(R.id.newsTitle);

        audioPlayOrPause.setOnClickListener(this);
        close.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * Records the last state the button was set to.
     */
    private boolean isPlaying = false;

    /**
     * 正在播放新闻音频时显示并同步播放状态，否则隐藏
     */
    public void onResume() {
        // With no play service the visibility is left as it was.
        final PlayService playService = RippleApi.getInstance().getPlayService();
        if (playService != null) {
            final Music music = playService.getPlayingMusic();
            if (music != null && music.getType() == Music.Type.NEWS) {
                //需要延迟一下初始化下
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.VISIBLE);
                        if (playService.isPlaying()) {
                            audioPlayOrPause.play();
                            isPlaying = true;
                        } else {
                            audioPlayOrPause.pause();
                            isPlaying = false;
                        }
                        newsTitle.setText(music.getTitle());
                    }
                }, 500);
            } else {
                // No current music, or music that is not of type NEWS, hides the bar.
                setVisibility(View.GONE);
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Close always hides the bar, but it only stops playback and clears the notification when
        // something is loaded.
        if (v == close) {
            setVisibility(View.GONE);
            if (RippleApi.getInstance().getPlayService().getPlayingMusic() != null) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();//消除通知栏
            }
        } else if (v == audioPlayOrPause) {
            // After toggling, the state is read back from the service, so the icon follows what
            // the service actually did.
            RippleApi.getInstance().getPlayService().playPause();
            isPlaying = RippleApi.getInstance().getPlayService().isPlaying();
            if (isPlaying) {
                audioPlayOrPause.play();
            } else {
                audioPlayOrPause.pause();
            }
        } else if (v == this) {
            // Tapping the bar outside its buttons opens the detail page, passing the music id
            // under "DOC_ID".
            Music music = RippleApi.getInstance().getPlayService().getPlayingMusic();
            if (music != null) {
                //跳到音频详情页
                Bundle bundle = new Bundle();
                bundle.putString("DOC_ID",music.getId());
                Router.launchMediaNumNewsActivity(v.getContext(), bundle,false);
            }
        }
        // Runs after every branch, so each click is tracked whichever view was hit.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void playStatusChange(AudioPlayEvent event) {
        //通过业务上来控制显示 还是不显示
        int type = event.type;
        // Only STOP changes visibility; PLAY and PAUSE change just the icon, and other event types
        // are ignored.
        if (type == AudioPlayEvent.STOP){
            //停止播放
            if (RippleApi.getInstance().getPlayService().getPlayingMusic() != null) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();//消除通知栏
            }
            setVisibility(View.GONE);
        } else if (type == AudioPlayEvent.PLAY){
            audioPlayOrPause.play();
        } else if (type == AudioPlayEvent.PAUSE){
            audioPlayOrPause.pause();
        }
    }
}

/*
 * Plays the channel from the "bean" extra in a VideoView. Below it sit two fragments in separate
 * containers: a ProgramFragment for the current channel and a JxCanSwitchListFragment. The two
 * tabs choose which one is shown. switchFragment changes the channel: it starts the new stream,
 * replaces the program fragment and returns to the program tab. The tabs swap fragments only once
 * both exist, and the player is stopped in onDestroy.
 */
package com.live.tidemedia.juxian;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.bean.TelevisionBean;
import com.live.tidemedia.juxian.fragment.JxCanSwitchListFragment;
import com.live.tidemedia.juxian.fragment.ProgramFragment;
import com.live.tidemedia.juxian.ui.BaseActivity;

import org.xutils.x;

/**
 * 电视/广播播放页：播放频道（extra "bean"），下方为节目单和频道列表，可切换频道
 */
public class JxCanSwitchActivity extends BaseActivity implements View.OnClickListener {
    /** 直播地址中的直播标识，时移时换成 TSS */
    private static final String TD_LIVEID = "live";
    /** 时移地址标识：直播地址中的 TSS 换成 "开始,结束" 毫秒 */
    private static final String TSS = "playlist";

    private VideoView videoView;
    private ImageView iv_photo;
    private TextView tv_title;
    private TextView tv_tab_program;
    private TextView tv_tab_list;
    private ProgramFragment programFragment;
    private JxCanSwitchListFragment listFragment;
    /**
     * Optional. Its base URL goes to each program fragment, and a fixed fallback address is used
     * when it or its base URL is missing.
     */
    private JxManagerBean jxManagerBean;
    private String baseUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jx_activity_can_switch);
        TelevisionBean bean = (TelevisionBean) getIntent().getSerializableExtra("bean");
        jxManagerBean = (JxManagerBean) getIntent().getSerializableExtra("jxManagerBean");
        baseUrl = jxManagerBean == null || jxManagerBean.getBaseUrl() == null
                ? "http://media.example/" : jxManagerBean.getBaseUrl();

        videoView = findViewById(R.id.video_view);
        iv_photo = findViewById(R.id.iv_photo);
        tv_title = findViewById(R.id.tv_title);
        tv_tab_program = findViewById(R.id.tv_tab_program);
        tv_tab_list = findViewById(R.id.tv_tab_list);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_tab_program.setOnClickListener(this);
        tv_tab_list.setOnClickListener(this);
        // Without a channel the screen stays empty, with no title, fragments or playback. The tabs
        // then only change their selected state.
        if (bean == null) {
            return;
        }
        tv_title.setText(bean.getTitle());
        // urlType defaults to 2 when the extra is missing. The list is added hidden, behind the
        // program tab.
        listFragment = JxCanSwitchListFragment.getInstance(jxManagerBean,
                getIntent().getIntExtra("urlType", 2), false);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_list, listFragment)
                .hide(listFragment)
                .commit();
        // The first channel goes through the same path as later switches, which also creates the
        // first program fragment.
        switchFragment(bean.getPhoto(), bean.getContentID(), bean.getContentUrl());
    }

    /**
     * 播放地址
     */
    public void playVideo(String url) {
        // Each call restarts playback with the new address.
        videoView.setVideoPath(url);
        videoView.start();
    }

    /**
     * 切换频道：播放新频道并换成它的节目单
     */
    public void switchFragment(String photo, String contentId, String url) {
        x.image().bind(iv_photo, photo);
        playVideo(url);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old fragment is removed and the new one added in one transaction, so the old
        // channel's schedule is gone when the new one appears.
        if (programFragment != null) {
            transaction.remove(programFragment);
        }
        // A new fragment for each channel, carrying that channel's URL and id together with the
        // shared base URL.
        programFragment = ProgramFragment.getInstance(url, contentId, TSS, TD_LIVEID, baseUrl);
        transaction.add(R.id.fl_program, programFragment);
        // Hidden so the schedule is visible after a switch, matching the tab state set below.
        if (listFragment != null) {
            transaction.hide(listFragment);
        }
        transaction.commit();
        tv_tab_program.setSelected(true);
        tv_tab_list.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_tab_program || id == R.id.tv_tab_list) {
            boolean program = id == R.id.tv_tab_program;
            tv_tab_program.setSelected(program);
            tv_tab_list.setSelected(!program);
            // The highlight still moves, but without both fragments there is nothing to swap.
            if (programFragment == null || listFragment == null) {
                return;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (program) {
                transaction.hide(listFragment).show(programFragment);
            } else {
                transaction.hide(programFragment).show(listFragment);
            }
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the stream when the screen closes.
        videoView.stopPlayback();
        super.onDestroy();
    }
}

/*
 * Process-wide holder of the current room, user and player, created lazily by the holder-class
 * idiom on the first call to get(). setPlayState toggles whichever player the live room stored,
 * and stopPlay pauses it and drops the reference.
 */
package com.live.tidemedia.juxian.util;

import android.widget.MediaController;

/**
 * 直播间与播放器的状态：入口填入房间和用户，通知栏和直播间读取
 */
public class AliyunVodPlayerUtils {
    public int acttivityId;
    public String userSession;
    public String liveUserName;
    public String liveUserAvatar;
    public String liveUserId;
    public String userToken;
    public boolean userAnonymous = true;
    /** 房间所属的 company（is_open 返回的 result.id） */
    public String id;
    public int MmediaId;
    public String MfocusMedia = "";
    public String MmediaInfo = "";
    public boolean isNotifilerShow;
    public boolean isLibLiveDestory;
    /** 直播间正在使用的播放器 */
    public MediaController.MediaPlayerControl player;

    private static class SingletonHolder {
        /**
         * The JVM initialises this nested class only on first access, so the single instance is
         * built once without locking.
         */
        private static final AliyunVodPlayerUtils INSTANCE = new AliyunVodPlayerUtils();
    }

    public static AliyunVodPlayerUtils get() {
        return SingletonHolder.INSTANCE;
    }

    private AliyunVodPlayerUtils() {
    }

    /**
     * 播放/暂停切换
     */
    public void setPlayState() {
        // With no player stored, both playback controls do nothing.
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    /**
     * 停止播放并释放播放器
     */
    public void stopPlay() {
        if (player != null) {
            player.pause();
            // Clearing the reference makes later setPlayState calls do nothing until a new player
            // is assigned.
            player = null;
        }
    }
}

/*
 * Handles broadcasts whose "extra" string picks a playback command, acting on the shared
 * AliyunVodPlayerUtils singleton. A play/pause extra toggles the play state. A notification-cancel
 * extra clears the notification flag, and it stops playback if the live screen is already
 * destroyed. A start-activity extra reopens LibLiveActivity with the session, user and media data
 * held on that singleton.
 */
package com.live.tidemedia.juxian.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.live.tidemedia.juxian.LibLiveActivity;

public class StatusBarReceiver extends BroadcastReceiver {

    public static final String ACTION_STATUS_BAR = "mee.wcy.music.STATUS_BAR_ACTIONS";
    public static final String EXTRA = "extra";
    public static final String EXTRA_NEXT = "next";
    public static final String EXTRA_PLAY_PAUSE = "play_pause";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the presence of an action is checked, not its value. The command comes from the
        // EXTRA string, so a missing or unrecognised extra matches no branch and does nothing.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getStringExtra(EXTRA);
        if (TextUtils.equals(action, EXTRA_NEXT)) {

        } else if (TextUtils.equals(action, EXTRA_PLAY_PAUSE)) {
            AliyunVodPlayerUtils.get().setPlayState();
        } else if (TextUtils.equals(action, "notification_cancelled")){
            AliyunVodPlayerUtils.get().isNotifilerShow = false;
            // 取消通知栏取消销毁
            if (AliyunVodPlayerUtils.get().isLibLiveDestory){
                AliyunVodPlayerUtils.get().stopPlay();
            }
        }else if (TextUtils.equals(action,"startActivity")){
            Log.e("TAG","hahha  "+AliyunVodPlayerUtils.get().isLibLiveDestory);
            // The activity is relaunched only after the live screen was destroyed; otherwise this
            // broadcast has no effect.
            if (AliyunVodPlayerUtils.get().isLibLiveDestory){
                Intent liveIntent = new Intent(context,LibLiveActivity.class);
                liveIntent.putExtra("id",AliyunVodPlayerUtils.get().acttivityId);
                liveIntent.putExtra("session",AliyunVodPlayerUtils.get().userSession);
                liveIntent.putExtra("username",AliyunVodPlayerUtils.get().liveUserName);
                liveIntent.putExtra("useravatar",AliyunVodPlayerUtils.get().liveUserAvatar);
                liveIntent.putExtra("userid",AliyunVodPlayerUtils.get().liveUserId);
                liveIntent.putExtra("token",AliyunVodPlayerUtils.get().userToken);
                liveIntent.putExtra("anony",AliyunVodPlayerUtils.get().userAnonymous);
                liveIntent.putExtra("company",AliyunVodPlayerUtils.get().id);
                // The media fields and the fixed site value are added only when a media id is set,
                // so zero means the screen opens without them.
                if (AliyunVodPlayerUtils.get().MmediaId != 0){
                    liveIntent.putExtra("mediaId", AliyunVodPlayerUtils.get().MmediaId);
                    liveIntent.putExtra("focusMedia", AliyunVodPlayerUtils.get().MfocusMedia);
                    liveIntent.putExtra("mediaInfo", AliyunVodPlayerUtils.get().MmediaInfo);
                    liveIntent.putExtra("site",54);
                }
                context.startActivity(liveIntent);

            }
        }
    }
}

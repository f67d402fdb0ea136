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
            if (AliyunVodPlayerUtils.get().isLibLiveDestory){
                Intent intent0 = new Intent(context,LibLiveActivity.class);
                intent0.putExtra("id",AliyunVodPlayerUtils.get().acttivityId);
                intent0.putExtra("session",AliyunVodPlayerUtils.get().userSession);
                intent0.putExtra("username",AliyunVodPlayerUtils.get().liveUserName);
                intent0.putExtra("useravatar",AliyunVodPlayerUtils.get().liveUserAvatar);
                intent0.putExtra("userid",AliyunVodPlayerUtils.get().liveUserId);
                intent0.putExtra("token",AliyunVodPlayerUtils.get().userToken);
                intent0.putExtra("anony",AliyunVodPlayerUtils.get().userAnonymous);
                intent0.putExtra("company",AliyunVodPlayerUtils.get().id);
                if (AliyunVodPlayerUtils.get().MmediaId != 0){
                    intent0.putExtra("mediaId", AliyunVodPlayerUtils.get().MmediaId);
                    intent0.putExtra("focusMedia", AliyunVodPlayerUtils.get().MfocusMedia);
                    intent0.putExtra("mediaInfo", AliyunVodPlayerUtils.get().MmediaInfo);
                    intent0.putExtra("site",54);
                }
                context.startActivity(intent0);

            }
        }
    }
}

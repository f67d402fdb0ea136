/*
 * Keeps one notification showing the title and play or pause state of the current audio. init()
 * must run first; PlayService does so in onCreate. Until then, showPlay and cancel do nothing. On
 * Android O and later, init also creates the low-importance channel that the notification is
 * posted to.
 */
package com.evterio.base.musicplay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * The notification that shows the audio the PlayService plays.
 */
public class Notifier {

    /**
     * Every notification uses this single id, so each showPlay replaces the previous one and
     * cancel removes it.
     */
    private static final int NOTIFICATION_ID = 0x222;
    private static final String CHANNEL_ID = "base_play";
    private static NotificationManager notificationManager;
    private static Context context;

    static void init(Context ctx) {
        context = ctx.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O on, a notification needs an existing channel to be shown, so the channel
        // is created here before any showPlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "播放", NotificationManager.IMPORTANCE_LOW));
        }
    }

    static void showPlay(Music music, boolean isPlaying) {
        // Before init, or with no audio set, nothing is shown.
        if (notificationManager == null || music == null) {
            return;
        }
        // The icon and the text follow isPlaying, and an ongoing notification (while playing)
        // cannot be swiped away, while a paused one can.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(isPlaying ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(music.getTitle())
                .setContentText(isPlaying ? "正在播放" : "已暂停")
                .setOngoing(isPlaying)
                .build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public static void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }
}

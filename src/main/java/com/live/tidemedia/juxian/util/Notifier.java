/*
 * Shows one playback notification with a custom layout for an InfoBean: title and summary text, a
 * cover image loaded asynchronously, and a play or pause button. Tapping it reopens
 * LibLiveActivity with the session and media values held by AliyunVodPlayerUtils. Dismissing it or
 * pressing the button sends broadcasts to StatusBarReceiver. The button icon is chosen to contrast
 * with the system notification text color, found by inflating a default notification layout and
 * comparing its text color with black. The single instance keeps the manager and the last posted
 * notification, which the cover callback posts again once the image arrives.
 */
package com.live.tidemedia.juxian.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.bean.InfoBean;

import java.util.ArrayList;
import java.util.List;

public class Notifier {
    /**
     * Fixed ID, so each showPlay replaces the previous notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x111;

    private PlayService playService;
    private NotificationManager notificationManager;
    private Notification notification;

    private static class SingletonHolder {
        /**
         * Created once, when get first loads this holder class, because the JVM runs class
         * initialization a single time.
         */
        private static Notifier instance = new Notifier();
    }

    public static Notifier get() {
        return SingletonHolder.instance;
    }

    private Notifier() {
    }

    public void init(PlayService playService) {
        // showPlay fetches its own manager, so init is needed only before a cancelAll that has no
        // earlier showPlay.
        this.playService = playService;
        notificationManager = (NotificationManager) playService
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showPlay(Context context, InfoBean music, boolean isPlaying) {
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A null item returns before the flag below is set, leaving any current notification as it
        // was.
        if (music == null) {
            return;
        }
        // Set before building so the cover callback, which checks this flag, may post the
        // notification again.
        AliyunVodPlayerUtils.get().isNotifilerShow = true;
        buildNotification(context, music, isPlaying);
        notificationManager.notify(NOTIFICATION_ID,
                notification = buildNotification(context, music, isPlaying));
    }



    public void cancelAll() {
        // Throws NullPointerException if neither init nor showPlay has run yet; removes every
        // notification this app has posted, not only this ID.
        notificationManager.cancelAll();
    }

    private Notification buildNotification(Context context, InfoBean music, boolean isPlaying) {
        Log.e("TAG", "hahha  " + AliyunVodPlayerUtils.get().isLibLiveDestory);
        Intent intent = new Intent(context, LibLiveActivity.class);
        intent.putExtra("id",AliyunVodPlayerUtils.get().acttivityId);
        intent.putExtra("session",AliyunVodPlayerUtils.get().userSession);
        intent.putExtra("username", AliyunVodPlayerUtils.get().liveUserName);
        intent.putExtra("useravatar", AliyunVodPlayerUtils.get().liveUserAvatar);
        intent.putExtra("userid", AliyunVodPlayerUtils.get().liveUserId);
        intent.putExtra("token",AliyunVodPlayerUtils.get().userToken);
        intent.putExtra("anony", AliyunVodPlayerUtils.get().userAnonymous);
        intent.putExtra("company",AliyunVodPlayerUtils.get().id);
        // Media extras are added only for a non-zero MmediaId; otherwise the activity gets no
        // mediaId, focusMedia, mediaInfo or site extras.
        if(AliyunVodPlayerUtils.get().MmediaId!=0){
            intent.putExtra("mediaId",AliyunVodPlayerUtils.get().MmediaId);
            intent.putExtra("focusMedia",AliyunVodPlayerUtils.get().MfocusMedia);
            intent.putExtra("mediaInfo",AliyunVodPlayerUtils.get().MmediaInfo);
            intent.putExtra("site",54);
        }

        intent.setAction(Intent.ACTION_VIEW);

        // 点击通知时复用已有的直播页面
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // NEW_TASK allows the activity to start from the notification, which runs outside any
        // activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a tap
        // carries the latest session values; IMMUTABLE stops the sender from filling in the
        // intent.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent cancelIntent = new Intent(StatusBarReceiver.ACTION_STATUS_BAR);
        // setPackage limits delivery to this app's receivers.
        cancelIntent.setPackage(context.getPackageName());
        cancelIntent.putExtra(StatusBarReceiver.EXTRA, "notification_cancelled");
        // Request code 1 keeps this separate from the play button broadcast, which has the same
        // action and package with request code 0, because extras are ignored when Android matches
        // PendingIntents; ONE_SHOT lets it fire once.
        PendingIntent delIntent = PendingIntent.getBroadcast(context, 1, cancelIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


        return new NotificationCompat.Builder(context)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(delIntent)
                .setSmallIcon(R.drawable.jushi_ic_notification)
                .setCustomContentView(getRemoteViews(context, music, isPlaying))
                .build();
    }
    // 将Drawable转成Bitmap
    public static Bitmap drawableToBitmap(Drawable drawable) {
        //创建和drawable相同大小的bitmap，config是颜色质量
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are drawn at their intrinsic size, which must be positive because
        // createBitmap rejects zero or negative sizes, such as the -1 a ColorDrawable reports.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private RemoteViews getRemoteViews(Context context, final InfoBean music, final boolean isPlaying) {
        String title = music.getTitle();
        String artist = music.getSummary();

        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.jushi_notification);
        // The load is asynchronous, so the views are returned and posted without a cover, and the
        // callback adds the image afterwards.
        Glide.with(context).load(music.getCoverpicture())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        Bitmap bitmap = drawableToBitmap(resource);
                        if (resource == null) {

                            return;
                        }
                        remoteViews.setImageViewBitmap(R.id.image, bitmap);
                        // 封面晚于通知到达时重新发出这条通知
                        if (notification != null && notification.contentView == remoteViews
                                && AliyunVodPlayerUtils.get().isNotifilerShow) {
                            // Only the RemoteViews of the notification stored in showPlay pass the
                            // identity check; views from any other build, and callbacks that
                            // arrive after the flag is cleared, skip the re-post.
                            notificationManager.notify(NOTIFICATION_ID, notification);
                        }
                    }
                });



        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.text, artist);

        // The contrast is recomputed on every build by inflating a system layout.
        boolean isLightTheme = isLightNotificationTheme(context);

        Intent intent = new Intent(StatusBarReceiver.ACTION_STATUS_BAR);
        intent.setPackage(context.getPackageName());
        intent.putExtra(StatusBarReceiver.EXTRA, StatusBarReceiver.EXTRA_PLAY_PAUSE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one button PendingIntent across rebuilds.
        PendingIntent playIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setImageViewResource(R.id.iv_pause, getPlayIconRes(isLightTheme, isPlaying));
        remoteViews.setOnClickPendingIntent(R.id.iv_pause, playIntent);

        return remoteViews;
    }

    private int getPlayIconRes(boolean isLightTheme, boolean isPlaying) {
        // A light background gets the dark selectors and a dark background the light ones; a
        // playing item shows pause, a paused one shows play.
        if (isPlaying) {
            return isLightTheme ?
                    R.drawable.jushi_ic_status_bar_pause_dark_selector :
                    R.drawable.jushi_ic_status_bar_pause_light_selector;
        } else {
            return isLightTheme ?
                    R.drawable.jushi_ic_status_bar_play_dark_selector :
                    R.drawable.jushi_ic_status_bar_play_light_selector;
        }
    }

    private boolean isLightNotificationTheme(Context context) {
        // Text close to black implies a light notification background.
        return isSimilarColor(Color.BLACK, getNotificationTextColor(context));
    }

    private int getNotificationTextColor(Context context) {
        Notification notification = new NotificationCompat.Builder(context)
                .build();
        RemoteViews contentView = notification.contentView;

        // With no default content view, black is assumed, which counts as a light theme.
        if (contentView == null) {
            return Color.BLACK;
        }

        int id = contentView.getLayoutId();
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(id, null);
        // The platform title view gives the color directly; layouts without it fall back to
        // scanning every TextView.
        TextView tv = viewGroup.findViewById(android.R.id.title);
        if (tv != null) {
            return tv.getCurrentTextColor();
        } else {
            return findTextColor(viewGroup);
        }
    }

    private int findTextColor(ViewGroup viewGroup) {
        List<TextView> views = new ArrayList<>();
        findTextView(viewGroup, views);

        TextView textView = null;
        for (TextView tv : views) {
            // Text sizes are never negative, so every TextView passes and the last one found in
            // depth-first order wins; if none is found the result is black.
            if (tv.getTextSize() > (-1)) {
                textView = tv;
            }
        }

        if (textView != null) {
            return textView.getCurrentTextColor();
        }
        return Color.BLACK;
    }

    private void findTextView(View view, List<TextView> textViews) {
        // Visits children depth first in index order and collects TextViews only; other leaf views
        // are ignored.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                findTextView(viewGroup.getChildAt(i), textViews);
            }
        } else if (view instanceof TextView) {
            textViews.add((TextView) view);
        }
    }

    private boolean isSimilarColor(int baseColor, int color) {
        // Alpha is forced to opaque so transparency does not affect the comparison.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseRed = Color.red(simpleBaseColor) - Color.red(simpleColor);
        int baseGreen = Color.green(simpleBaseColor) - Color.green(simpleColor);
        int baseBlue = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
        // Euclidean RGB distance, at most about 441.7 for black against white; grey 0x555555
        // against black gives sqrt(3*85*85) ≈ 147.2, under 180 and so similar, while 0x757575
        // gives about 202.6 and is not.
        double value = Math.sqrt(baseRed * baseRed + baseGreen * baseGreen + baseBlue * baseBlue);

        return value < 180.0;
    }


}

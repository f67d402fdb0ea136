/*
 * A started service that owns a single MediaPlayer for the current Music. play() releases any old
 * player, then prepares the new one asynchronously; onPrepared starts playback. Completion, errors
 * and stop() all end in stop(), which frees the player, clears the notification and posts STOP.
 * The service publishes itself through RippleApi for callers, since it allows no binding.
 */
package com.evterio.base.musicplay;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays one audio at a time with MediaPlayer and posts an AudioPlayEvent on each change
 * (PLAY, PAUSE, STOP). It registers itself with RippleApi while it runs.
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mediaPlayer;
    private Music playingMusic;
    /**
     * True only from onPrepared until the next release(), so calls made during preparation are
     * ignored instead of reaching an unprepared player.
     */
    private boolean prepared;

    @Override
    public void onCreate() {
        super.onCreate();
        Notifier.init(this);
        RippleApi.getInstance().setPlayService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed, and onCreate then
        // registers the new instance again.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Starts the audio, replacing whatever played before. */
    public void play(Music music) {
        // Releasing first frees the previous player and resets prepared, so two audios never play
        // together.
        release();
        playingMusic = music;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(music.getPath());
            // Preparation happens in the background; until onPrepared runs, isPlaying() is false
            // and playPause() does nothing.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad or null path fails here, and stop() then posts STOP, so listeners see the
            // attempt end.
            stop();
        }
    }

    public Music getPlayingMusic() {
        return playingMusic;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Pauses a playing audio, resumes a paused one. */
    public void playPause() {
        if (!prepared || mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            changed(AudioPlayEvent.PAUSE);
        } else {
            mediaPlayer.start();
            changed(AudioPlayEvent.PLAY);
        }
    }

    public void stop() {
        release();
        playingMusic = null;
        Notifier.cancel();
        EventBus.getDefault().post(new AudioPlayEvent(AudioPlayEvent.STOP));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        changed(AudioPlayEvent.PLAY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion, which would run stop() a second time.
        return true;
    }

    private void changed(int type) {
        // The notification is updated before the event is posted, and shows "playing" only for
        // PLAY.
        Notifier.showPlay(playingMusic, type == AudioPlayEvent.PLAY);
        EventBus.getDefault().post(new AudioPlayEvent(type));
    }

    private void release() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        playingMusic = null;
        Notifier.cancel();
        // Only clears the registration when it still points to this instance, so a newer service
        // that registered in the meantime stays in place.
        if (RippleApi.getInstance().getPlayService() == this) {
            RippleApi.getInstance().setPlayService(null);
        }
        super.onDestroy();
    }
}

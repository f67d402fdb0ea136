/*
 * Checks the home screen's news audio bar against `PlayService`. `setUp` starts a news `Music`
 * item playing before `HomeActivity` is built, so the bar finds it when the activity resumes. The
 * tests compare the service's state with the play button's private `playing` flag across several
 * actions: button taps, a tap on the bar that opens the article detail, the close button,
 * `AudioPlayEvent` posts on the default `EventBus`, and a pause made outside the bar.
 */
package com.evterio.ningwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.lingchuan.R;
import com.evterio.ningwu.ui.activity.HomeActivity;
import com.evterio.ningwu.ui.widget.HomeNewsAudioPlayLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayLayoutTest {

    private PlayService service;
    private Activity activity;
    private HomeNewsAudioPlayLayout bar;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        String url = "http://media.example/audio/1.mp3";
        // Registers a 60000 ms clip with no preparation delay so the shadow media player can play
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        service = Robolectric.buildService(PlayService.class).create().get();
        Music music = new Music();
        music.setId("doc-7");
        music.setTitle("宁武新闻早班车");
        music.setPath(url);
        music.setType(Music.Type.NEWS);
        // Starts playback before the home screen exists.
        service.play(music);
        // The home screen hosts the bar and shows it on resume while news audio plays.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        bar = activity.findViewById(R.id.audioPlayLayout);
        // Advances the main looper 600 ms so delayed work from the service and activity has run
        // before any test looks at the bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * The button's own `playing` flag is its displayed state, kept apart from `service.isPlaying`;
     * both are checked to show they agree.
     */
    private boolean playing() {
        return ReflectionHelpers.getField(bar.findViewById(R.id.audioPlayOrPause), "playing");
    }

    @Test
    public void showsPlayingNewsAudioAndPlaysPausesClosesAndOpensDetail() {
        assertTrue(RippleApi.getInstance().getPlayService().isPlaying());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("宁武新闻早班车", ((TextView) bar.findViewById(R.id.newsTitle)).getText().toString());
        assertTrue(playing());

        // Tapping play/pause while playing pauses both the service and the button.
        bar.findViewById(R.id.audioPlayOrPause).performClick();
        assertFalse(service.isPlaying());
        assertFalse(playing());

        bar.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evterio.news.page.newsdetail.NewsDetailActivity", detail.getComponent().getClassName());
        // Tapping the bar body opens the article detail with the music's id "doc-7" in the "id"
        // extra.
        assertEquals("doc-7", detail.getStringExtra("id"));

        bar.findViewById(R.id.close).performClick();
        // Close hides the bar and clears the service's current music.
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(service.getPlayingMusic());
    }

    @Test
    public void audioEventsPlayPauseAndHide() {
        EventBus.getDefault().post(new AudioPlayEvent(AudioPlayEvent.PAUSE));
        assertFalse(playing());
        EventBus.getDefault().post(new AudioPlayEvent(AudioPlayEvent.PLAY));
        assertTrue(playing());
        // A STOP event does the same as the close button.
        EventBus.getDefault().post(new AudioPlayEvent(AudioPlayEvent.STOP));
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(service.getPlayingMusic());
    }

    @Test
    public void tapAfterAPauseFromElsewhereShowsThePlayerState() {
        service.playPause(); // e.g. from the notification
        assertFalse(playing());
        // After the outside pause the tap must resume playback, so the button ends up playing
        // along with the service.
        bar.findViewById(R.id.audioPlayOrPause).performClick();
        assertTrue(service.isPlaying());
        assertTrue(playing());
    }
}

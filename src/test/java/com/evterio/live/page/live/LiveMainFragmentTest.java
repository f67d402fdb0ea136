/*
 * Drives the live-broadcast fragment of `LiveMainActivity` under Robolectric against a stub
 * server. `setUp` resets the server, registers a back and a front camera, and builds the activity,
 * then finds the fragment in the content frame. The tests cover entering an authorisation code to
 * start the RTMP push and its timer, connectivity loss and return, a headset broadcast during
 * teardown, pinch zoom, empty and unknown codes, flash and camera switching, mute and beauty
 * filters, and confirming exit while live. Helpers type and click through the fragment's views,
 * fake connectivity broadcasts and multi-touch events, and read fragment and `RESClient` fields
 * directly or by reflection.
 */
package com.evterio.live.page.live;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evterio.base.utils.ApplicationUtils;
import com.evterio.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import me.lake.librestreaming.client.RESClient;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveMainFragmentTest {
    private StubServer server;
    private LiveMainActivity activity;
    private LiveMainFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Resets right after starting so each test begins from the stub server's initial state.
        server.reset();
        ApplicationUtils.init(RuntimeEnvironment.getApplication());
        // Both cameras are registered before the activity is built, so they are present when its
        // setup runs; each id doubles as its facing constant, with the back camera at 90 degrees
        // and the front at 270.
        addCamera(Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        // Looks the fragment up in `android.R.id.content`, so the activity must attach it there.
        fragment = (LiveMainFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void addCamera(int id, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = id;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Types the code, taps start, and waits until the action bar appears, which only happens after
     * the code has been checked.
     */
    private void startLive(String code) throws Exception {
        ((EditText) view(R.id.shouquanedit)).setText(code);
        view(R.id.startlive).performClick();
        Await.until(() -> view(R.id.actionLayout).getVisibility() == View.VISIBLE);
        // Runs whatever that step posted to the main looper so the push state is settled before
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void authorisationCodeStartsThePushAndTheTimer() throws Exception {
        startLive("NW2026");

        assertEquals(View.GONE, view(R.id.shouquanLayout).getVisibility());
        // The push address ends with the code in lower case: "NW2026" becomes ".../nw2026".
        assertEquals("rtmp://live-sdk.example/live/nw2026", fragment.resClient.getRtmpUrl());
        assertTrue(fragment.resClient.isStreaming());
        assertTrue(fragment.started);
        // Advancing 2100 ms passes two one-second ticks with a 100 ms margin, so the timer shows
        // two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:00:02", ((TextView) view(R.id.timer)).getText().toString());
    }

    /**
     * Fakes a connectivity change: `null` means no active network, and any other value becomes the
     * active one. The `CONNECTIVITY_ACTION` broadcast is then sent and the looper idled so the
     * fragment's receiver has run.
     */
    private void network(NetworkInfo active) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a device without a mobile radio
        shadowOf(manager).setActiveNetworkInfo(active);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lostNetworkReleasesThePushAndItsReturnRestartsOnTheFetchedAddress() throws Exception {
        startLive("NW2026");
        RESClient old = fragment.resClient;
        network(null);
        assertFalse(old.isStreaming());
        // Reads the client's private `prepared` flag to show it was released and not only stopped.
        assertFalse((boolean) ReflectionHelpers.getField(old, "prepared"));

        // Arguments are state CONNECTED, type Wi-Fi, subtype 0, available and connected.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        assertEquals("rtmp://live-sdk.example/live/nw2026", fragment.resClient.getRtmpUrl());
        assertTrue(fragment.started);
        // one timer chain after the reconnect, and again after a write-error restart
        fragment.onWriteError(9);
        shadowOf(Looper.getMainLooper()).idle();
        long before = ReflectionHelpers.getField(fragment, "progress");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // A single timer adds 1 per second, so 3000 ms gives `before` + 3; a duplicated timer
        // chain would give `before` + 6.
        assertEquals(before + 3, (long) ReflectionHelpers.getField(fragment, "progress"));
    }

    @Test
    public void headsetLinkThenLeavingTheScreenDoesNotCrash() {
        // A connected headset audio-link broadcast followed by removing the fragment must not
        // throw.
        activity.sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // A null activity confirms the fragment really detached during `commitNow`.
        assertNull(fragment.getActivity());
    }

    /** Two fingers on the view, moved apart from one span (px) to another. */
    private static void pinch(View view, float fromSpan, float toSpan) {
        // Every event of the gesture shares this down time, and each event's time is the down time
        // plus its offset.
        long down = SystemClock.uptimeMillis();
        touch(view, down, 0, MotionEvent.ACTION_DOWN, 1, fromSpan);
        // Second finger down: the pointer index 1 is shifted into the action bits, as the platform
        // expects for `ACTION_POINTER_DOWN`.
        touch(view, down, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fromSpan);
        for (int step = 1; step <= 10; step++) {
            // Ten moves spread the span linearly; from 200 to 600, step 5 gives 200 + 400 × 5 / 10
            // = 400 px at 60 ms.
            touch(view, down, 10 + step * 10, MotionEvent.ACTION_MOVE, 2, fromSpan + (toSpan - fromSpan) * step / 10);
        }
        // The second finger lifts at 130 ms and the first at 140 ms, so the gesture ends in the
        // same order as a real pinch.
        touch(view, down, 130, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, toSpan);
        touch(view, down, 140, MotionEvent.ACTION_UP, 1, toSpan);
    }

    private static void touch(View view, long down, long at, int action, int pointers, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Fingers sit symmetrically around x = 400: a span of 200 puts them at 300 and 500. A
            // lone pointer sits at 400 − span / 2.
            coords[i].x = 400 + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = 300;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Remaining `obtain` arguments set zero meta and button state, precision 1, device 0, no
        // edge flags, a touchscreen source and no flags.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + at, action, pointers, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void pinchOnThePreviewZoomsTheCamera() {
        // The camera preview is the first child of the content layout.
        View preview = ((ViewGroup) view(R.id.contentLayout)).getChildAt(0);
        pinch(preview, 200, 600);
        // `zoomPercent` is private to the client, so it is read by reflection; any value above
        // zero shows that spreading the fingers zoomed in.
        float zoom = ReflectionHelpers.getField(fragment.resClient, "zoomPercent");
        assertTrue(zoom > 0f);
    }

    @Test
    public void unknownOrEmptyCodeDoesNotStart() throws Exception {
        ((EditText) view(R.id.shouquanedit)).setText("  ");
        view(R.id.startlive).performClick();
        // The blank-code toast is checked without waiting, so the blank check happens on the click
        // itself without a server call.
        assertEquals("授权码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) view(R.id.shouquanedit)).setText("WRONG");
        view(R.id.startlive).performClick();
        // An unknown code needs a server round trip, so the toast is awaited.
        Await.until(() -> "授权码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, view(R.id.shouquanLayout).getVisibility());
        assertFalse(fragment.resClient.isStreaming());
    }

    @Test
    public void flashIsRefusedOnTheFrontCamera() {
        // Flash is refused first, so the screen starts on the front camera.
        view(R.id.shanguangdenglin).performClick();
        assertEquals("前置摄像头不支持闪光灯！", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.resClient.isFlashOn());

        // After one camera switch the back camera is active and flash can be turned on.
        view(R.id.jingtoulin).performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, fragment.resClient.getCurrentCamera());
        view(R.id.shanguangdenglin).performClick();
        assertTrue(fragment.resClient.isFlashOn());
    }

    @Test
    public void muteScalesTheAudioToSilenceAndBack() {
        view(R.id.jingyinlin).performClick();
        // Muted, a sample of 1000 comes out as 0; unmuted, it passes through as 1000.
        assertEquals(0, filteredSample(1000));

        view(R.id.jingyinlin).performClick();
        assertEquals(1000, filteredSample(1000));

        view(R.id.meiyanlin).performClick();
        // The beauty button toggles between a `SkinBlurHardVideoFilter` and no video filter.
        assertTrue(fragment.resClient.getHardVideoFilter() instanceof SkinBlurHardVideoFilter);
        view(R.id.meiyanlin).performClick();
        assertNull(fragment.resClient.getHardVideoFilter());
    }

    private int filteredSample(int sample) {
        // Takes the client's current soft audio filter and releases it at once, keeping the
        // acquire and release paired.
        SetVolumeAudioFilter filter = (SetVolumeAudioFilter) fragment.resClient.acquireSoftAudioFilter();
        fragment.resClient.releaseSoftAudioFilter();
        // Builds 100 ms of 16-bit samples at 44100 Hz: 4410 samples, 8820 bytes.
        byte[] frame = new byte[44100 / 10 * 2];
        for (int i = 0; i < frame.length; i += 2) {
            // Little-endian, low byte first: 1000 = 0x03E8 is stored as 0xE8 then 0x03.
            frame[i] = (byte) sample;
            frame[i + 1] = (byte) (sample >> 8);
        }
        filter.onFrame(frame, new byte[frame.length], 0, 0);
        // Rebuilds the last sample; `& 0xff` stops the low byte (0xE8, negative as a byte) from
        // sign-extending, and the `short` cast restores the sample's sign.
        return (short) ((frame[frame.length - 1] << 8) | (frame[frame.length - 2] & 0xff));
    }

    @Test
    public void exitWhileLiveAsksThenStops() throws Exception {
        startLive("NW2026");

        // Exiting while live shows a confirmation dialog, and the activity keeps running until it
        // is answered.
        view(R.id.exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Confirming the dialog finishes the activity and stops the push.
        clickText(dialog.getWindow().getDecorView(), "确定");

        assertTrue(activity.isFinishing());
        assertFalse(fragment.resClient.isStreaming());
    }

    /**
     * Depth-first search of the view tree for a `TextView` whose text matches exactly, which it
     * clicks. It returns the result of `performClick`; if that is false the search goes on among
     * the following siblings.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

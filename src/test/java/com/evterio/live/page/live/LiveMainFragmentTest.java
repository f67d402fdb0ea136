package com.evterio.live.page.live;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveMainFragmentTest {
    private StubServer server;
    private LiveMainActivity activity;
    private LiveMainFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.reset();
        ApplicationUtils.init(RuntimeEnvironment.getApplication());
        addCamera(Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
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

    private void startLive(String code) throws Exception {
        ((EditText) view(R.id.shouquanedit)).setText(code);
        view(R.id.startlive).performClick();
        Await.until(() -> view(R.id.actionLayout).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void authorisationCodeStartsThePushAndTheTimer() throws Exception {
        startLive("NW2026");

        assertEquals(View.GONE, view(R.id.shouquanLayout).getVisibility());
        assertEquals("rtmp://live-sdk.example/live/nw2026", fragment.resClient.getRtmpUrl());
        assertTrue(fragment.resClient.isStreaming());
        assertTrue(fragment.started);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:00:02", ((TextView) view(R.id.timer)).getText().toString());
    }

    @Test
    public void unknownOrEmptyCodeDoesNotStart() throws Exception {
        ((EditText) view(R.id.shouquanedit)).setText("  ");
        view(R.id.startlive).performClick();
        assertEquals("授权码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) view(R.id.shouquanedit)).setText("WRONG");
        view(R.id.startlive).performClick();
        Await.until(() -> "授权码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, view(R.id.shouquanLayout).getVisibility());
        assertFalse(fragment.resClient.isStreaming());
    }

    @Test
    public void flashIsRefusedOnTheFrontCamera() {
        view(R.id.shanguangdenglin).performClick();
        assertEquals("前置摄像头不支持闪光灯！", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.resClient.isFlashOn());

        view(R.id.jingtoulin).performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, fragment.resClient.getCurrentCamera());
        view(R.id.shanguangdenglin).performClick();
        assertTrue(fragment.resClient.isFlashOn());
    }

    @Test
    public void muteScalesTheAudioToSilenceAndBack() {
        view(R.id.jingyinlin).performClick();
        assertEquals(0, filteredSample(1000));

        view(R.id.jingyinlin).performClick();
        assertEquals(1000, filteredSample(1000));

        view(R.id.meiyanlin).performClick();
        assertTrue(fragment.resClient.getHardVideoFilter() instanceof SkinBlurHardVideoFilter);
        view(R.id.meiyanlin).performClick();
        assertNull(fragment.resClient.getHardVideoFilter());
    }

    private int filteredSample(int sample) {
        SetVolumeAudioFilter filter = (SetVolumeAudioFilter) fragment.resClient.acquireSoftAudioFilter();
        fragment.resClient.releaseSoftAudioFilter();
        byte[] frame = new byte[44100 / 10 * 2];
        for (int i = 0; i < frame.length; i += 2) {
            frame[i] = (byte) sample;
            frame[i + 1] = (byte) (sample >> 8);
        }
        filter.onFrame(frame, new byte[frame.length], 0, 0);
        return (short) ((frame[frame.length - 1] << 8) | (frame[frame.length - 2] & 0xff));
    }

    @Test
    public void exitWhileLiveAsksThenStops() throws Exception {
        startLive("NW2026");

        view(R.id.exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        clickText(dialog.getWindow().getDecorView(), "确定");

        assertTrue(activity.isFinishing());
        assertFalse(fragment.resClient.isStreaming());
    }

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

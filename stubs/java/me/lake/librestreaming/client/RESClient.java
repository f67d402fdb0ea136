/*
 * Stand-in for the librestreaming library (me.lake.librestreaming): only the members the app calls.
 * It has no camera, encoder or network: it keeps the state the calls set (prepared, previewing,
 * streaming, RTMP address, filters, camera, flash, zoom) and reports connection results to its
 * listener on the main thread.
 */
package me.lake.librestreaming.client;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

import me.lake.librestreaming.core.listener.RESConnectionListener;
import me.lake.librestreaming.core.listener.RESVideoChangeListener;
import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;
import me.lake.librestreaming.filter.softaudiofilter.BaseSoftAudioFilter;
import me.lake.librestreaming.model.RESConfig;
import me.lake.librestreaming.model.Size;

/**
 * Keeps only the state the calls set, unlike librestreaming, which opens the camera, encodes audio
 * and video and pushes them over RTMP; here nothing is captured, drawn, encoded or sent.
 */
public class RESClient {
    /** One audio frame: 100 ms of 16-bit mono PCM at 44.1 kHz. */
    private static final int AUDIO_FRAME_BYTES = 44100 / 10 * 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ReentrantLock softAudioFilterLock = new ReentrantLock();
    private RESConfig config;
    private RESConnectionListener connectionListener;
    private RESVideoChangeListener videoChangeListener;
    private BaseSoftAudioFilter softAudioFilter;
    private BaseHardVideoFilter hardVideoFilter;
    private boolean prepared;
    private boolean previewing;
    private boolean streaming;
    private boolean connected;
    private String rtmpUrl;
    private int currentCamera;
    private boolean flashOn;
    private float zoomPercent;

    public boolean prepare(RESConfig config) {
        if (prepared || config == null || config.getTargetVideoSize() == null) {
            return false;
        }
        this.config = config;
        rtmpUrl = config.getRtmpAddr();
        currentCamera = config.getDefaultCamera();
        prepared = true;
        return true;
    }

    /** The pushed size: the target size, turned on its side when the camera's frames are turned by 90 or 270 degrees. */
    public Size getVideoSize() {
        Size target = config.getTargetVideoSize();
        int direction = currentCamera == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? config.getFrontCameraDirectionMode() : config.getBackCameraDirectionMode();
        if ((direction & (RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_90
                | RESConfig.DirectionMode.FLAG_DIRECTION_ROATATION_270)) != 0) {
            return new Size(target.getHeight(), target.getWidth());
        }
        return target;
    }

    /**
     * Returns a fixed text in this stub instead of the library's version.
     */
    public String getVertion() {
        return "librestreaming stand-in";
    }

    public void setConnectionListener(RESConnectionListener listener) {
        connectionListener = listener;
    }

    public void setVideoChangeListener(RESVideoChangeListener listener) {
        videoChangeListener = listener;
    }

    public void setSoftAudioFilter(BaseSoftAudioFilter filter) {
        softAudioFilterLock.lock();
        try {
            if (softAudioFilter != null) {
                softAudioFilter.onDestroy();
            }
            softAudioFilter = filter;
            if (filter != null) {
                filter.onInit(AUDIO_FRAME_BYTES);
            }
        } finally {
            softAudioFilterLock.unlock();
        }
    }

    /** Hands out the audio filter and holds it until releaseSoftAudioFilter. */
    public BaseSoftAudioFilter acquireSoftAudioFilter() {
        softAudioFilterLock.lock();
        return softAudioFilter;
    }

    public void releaseSoftAudioFilter() {
        if (softAudioFilterLock.isHeldByCurrentThread()) {
            softAudioFilterLock.unlock();
        }
    }

    public void setHardVideoFilter(BaseHardVideoFilter filter) {
        hardVideoFilter = filter;
    }

    public BaseHardVideoFilter getHardVideoFilter() {
        return hardVideoFilter;
    }

    /**
     * Only sets the previewing flag; no camera frames are drawn to the surface, and the size
     * arguments are ignored.
     */
    public void startPreview(SurfaceTexture surface, int width, int height) {
        if (prepared) {
            previewing = true;
        }
    }

    /**
     * Does nothing in this stub, while the library resizes its preview output.
     */
    public void updatePreview(int width, int height) {
    }

    public void stopPreview(boolean releaseTexture) {
        previewing = false;
    }

    public void updateRtmpUrl(String url) {
        rtmpUrl = url;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    /** Opens the connection to the RTMP address; the listener hears 0 for an rtmp:// address with a host, -1 otherwise. */
    public void startStreaming() {
        if (!prepared || streaming) {
            return;
        }
        streaming = true;
        final boolean ok = !TextUtils.isEmpty(rtmpUrl) && rtmpUrl.startsWith("rtmp://")
                && !TextUtils.isEmpty(Uri.parse(rtmpUrl).getHost());
        connected = ok;
        final RESConnectionListener listener = connectionListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onOpenConnectionResult(ok ? 0 : -1));
        }
    }

    public void stopStreaming() {
        if (!streaming) {
            return;
        }
        streaming = false;
        connected = false;
        final RESConnectionListener listener = connectionListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onCloseConnectionResult(0));
        }
    }

    public boolean isStreaming() {
        return streaming;
    }

    public String getServerIpAddr() {
        return connected ? Uri.parse(rtmpUrl).getHost() : null;
    }

    /** Switches between the front and the back camera; the flash goes off with the old camera. */
    public boolean swapCamera() {
        if (!prepared) {
            return false;
        }
        Size before = getVideoSize();
        currentCamera = currentCamera == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        flashOn = false;
        zoomPercent = 0;
        final Size after = getVideoSize();
        final RESVideoChangeListener listener = videoChangeListener;
        if (listener != null && (before.getWidth() != after.getWidth() || before.getHeight() != after.getHeight())) {
            mainHandler.post(() -> listener.onVideoSizeChanged(after.getWidth(), after.getHeight()));
        }
        return true;
    }

    public int getCurrentCamera() {
        return currentCamera;
    }

    /** Turns the flash on or off; only the back camera has one. */
    public boolean toggleFlashLight() {
        if (!prepared || currentCamera != Camera.CameraInfo.CAMERA_FACING_BACK) {
            return false;
        }
        flashOn = !flashOn;
        return true;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /**
     * The clamped value is only stored; no camera zoom changes in this stub.
     */
    public boolean setZoomByPercent(float targetPercent) {
        if (!prepared) {
            return false;
        }
        zoomPercent = Math.max(0f, Math.min(1f, targetPercent));
        return true;
    }

    public void destroy() {
        stopStreaming();
        previewing = false;
        setSoftAudioFilter(null);
        hardVideoFilter = null;
        prepared = false;
    }
}

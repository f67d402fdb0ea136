/*
 * Stand-in for the librestreaming library (me.lake.librestreaming): only the members the app calls.
 */
package me.lake.librestreaming.model;

import android.hardware.Camera;

/** What the client is prepared with: video size and rate, cameras and their directions, the RTMP address. */
public class RESConfig {

    public static class FilterMode {
        public static final int HARD = 1;
        public static final int SOFT = 2;
    }

    public static class RenderingMode {
        public static final int NativeWindow = 1;
        public static final int OpenGLES = 2;
    }

    /** Flags of how a camera's frames are turned before they are pushed. */
    public static class DirectionMode {
        public static final int FLAG_DIRECTION_FLIP_HORIZONTAL = 0x01;
        public static final int FLAG_DIRECTION_ROATATION_0 = 0x10;
        public static final int FLAG_DIRECTION_ROATATION_90 = 0x20;
        public static final int FLAG_DIRECTION_ROATATION_180 = 0x40;
        public static final int FLAG_DIRECTION_ROATATION_270 = 0x80;
    }

    private int filterMode = FilterMode.SOFT;
    private int renderingMode = RenderingMode.NativeWindow;
    private Size targetVideoSize = new Size(1280, 720);
    private int bitRate = 2000 * 1024;
    private int videoFPS = 15;
    private int videoGOP = 1;
    private int defaultCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int frontCameraDirectionMode = DirectionMode.FLAG_DIRECTION_ROATATION_0;
    private int backCameraDirectionMode = DirectionMode.FLAG_DIRECTION_ROATATION_0;
    private String rtmpAddr;

    private RESConfig() {
    }

    public static RESConfig obtain() {
        return new RESConfig();
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public void setRenderingMode(int renderingMode) {
        this.renderingMode = renderingMode;
    }

    public void setTargetVideoSize(Size targetVideoSize) {
        this.targetVideoSize = targetVideoSize;
    }

    public Size getTargetVideoSize() {
        return targetVideoSize;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setVideoFPS(int videoFPS) {
        this.videoFPS = videoFPS;
    }

    public void setVideoGOP(int videoGOP) {
        this.videoGOP = videoGOP;
    }

    public void setDefaultCamera(int defaultCamera) {
        this.defaultCamera = defaultCamera;
    }

    public int getDefaultCamera() {
        return defaultCamera;
    }

    public void setFrontCameraDirectionMode(int frontCameraDirectionMode) {
        this.frontCameraDirectionMode = frontCameraDirectionMode;
    }

    public int getFrontCameraDirectionMode() {
        return frontCameraDirectionMode;
    }

    public void setBackCameraDirectionMode(int backCameraDirectionMode) {
        this.backCameraDirectionMode = backCameraDirectionMode;
    }

    public int getBackCameraDirectionMode() {
        return backCameraDirectionMode;
    }

    public void setRtmpAddr(String rtmpAddr) {
        this.rtmpAddr = rtmpAddr;
    }

    public String getRtmpAddr() {
        return rtmpAddr;
    }
}

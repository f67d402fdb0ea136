/*
 * Stand-in for the librestreaming library (me.lake.librestreaming): only the members the app calls.
 */
package me.lake.librestreaming.filter.hardvideofilter;

import java.nio.FloatBuffer;

/**
 * A filter drawn with OpenGL ES over each camera frame: onInit on the GL thread with the video
 * size, onDraw per frame from the camera texture into the target frame buffer, onDestroy at the end.
 */
public class BaseHardVideoFilter {
    protected int SIZE_WIDTH;
    protected int SIZE_HEIGHT;

    public void onInit(int width, int height) {
        SIZE_WIDTH = width;
        SIZE_HEIGHT = height;
    }

    public void onDraw(int cameraTexture, int targetFrameBuffer, FloatBuffer shapeBuffer, FloatBuffer textureBuffer) {
    }

    public void onDestroy() {
    }
}

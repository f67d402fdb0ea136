/*
 * Stand-in for the librestreaming library (me.lake.librestreaming): only the members the app calls.
 */
package me.lake.librestreaming.filter.softaudiofilter;

/**
 * A filter over the 16-bit PCM frames of the pushed audio. SIZE is the byte length of one frame,
 * set by onInit before the first frame.
 */
public class BaseSoftAudioFilter {
    protected int SIZE;
    protected int SIZE_HALF;

    public void onInit(int size) {
        SIZE = size;
        SIZE_HALF = size / 2;
    }

    /**
     * Filters one frame. Returns true when the result was written to targetBuff, false when
     * orignBuff itself was changed.
     */
    public boolean onFrame(byte[] orignBuff, byte[] targetBuff, long presentationTimeMs, int sequenceNum) {
        return false;
    }

    public void onDestroy() {
    }
}

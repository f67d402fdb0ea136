/*
 * Stand-in for the librestreaming library (me.lake.librestreaming): only the members the app calls.
 */
package me.lake.librestreaming.core.listener;

/** Told on the main thread when the size of the pushed video changes. */
public interface RESVideoChangeListener {
    void onVideoSizeChanged(int width, int height);
}

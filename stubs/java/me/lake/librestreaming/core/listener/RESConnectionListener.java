/*
 * Stand-in for the librestreaming library (me.lake.librestreaming): only the members the app calls.
 */
package me.lake.librestreaming.core.listener;

/** Told on the main thread how the RTMP connection went: 0 is success, anything else a failure. */
public interface RESConnectionListener {
    void onOpenConnectionResult(int result);

    void onWriteError(int errno);

    void onCloseConnectionResult(int result);
}

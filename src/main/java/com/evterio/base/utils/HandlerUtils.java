package com.evterio.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work later on the main thread.
 */
public class HandlerUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelay(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Drops the runnable if it has not run yet. */
    public static void clearRunnable(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}

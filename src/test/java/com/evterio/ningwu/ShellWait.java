package com.evterio.ningwu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/** Moves the paused main looper's clock on (delayed posts such as the splash timer). */
final class ShellWait {
    private ShellWait() {
    }

    static void clock(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

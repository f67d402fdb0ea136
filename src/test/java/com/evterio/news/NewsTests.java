package com.evterio.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evterio.base.service.IService;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test setup of the news area: the stand-in server with its seeds and the base services. */
public final class NewsTests {
    private NewsTests() {
    }

    public static StubServer start() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        IService.registerDefaults(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Runs the paused main looper until the condition holds (network replies arrive on it). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}

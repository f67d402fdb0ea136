package com.evterio.news;

import com.evterio.base.service.IService;

import org.robolectric.RuntimeEnvironment;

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
}

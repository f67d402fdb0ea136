package com.evterio.usercenter;

import android.app.Application;

import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Set-up shared by the user centre and news tests: the stand-in server with its seeds and the base services. */
public final class UcTestSupport {
    private UcTestSupport() {
    }

    public static StubServer start() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        Application app = RuntimeEnvironment.getApplication();
        IService.registerDefaults(app);
        return server;
    }

    static IUserData user() {
        return IService.getService(IUserData.class);
    }

    /** Signs in as the seed fan fans1001 (phone 13800000001). */
    static void signIn() {
        user().login("fans1001", "宁武网友", "");
        user().setPhoneNum("13800000001");
    }

    static long requests(StubServer server, String path) {
        synchronized (server) {
            return server.received.stream().filter(r -> path.equals(r.path)).count();
        }
    }
}

/*
 * Base class for the SDK tests. Before each test it takes the shared stub server, clears it and
 * initialises ThirdLiveSdkManager with the Robolectric application. Its helpers find the newest
 * request for a path, wait for a started activity or a toast, build a JxManagerBean, and attach a
 * fragment to a bare activity.
 */
package com.live.tidemedia.juxian;

import com.evterio.base.Await;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.evterio.thirdlive.ThirdLiveSdkManager;
import com.live.tidemedia.juxian.bean.JxManagerBean;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

/** Shared set-up of the SDK entry tests: the stand-in server with seed data and the SDK's init. */
public abstract class JxTesting {
    /**
     * Set again before each test; subclasses read its received requests and stored data.
     */
    protected StubServer server;

    @Before
    public void startServerAndSdk() throws Exception {
        server = StubServer.start();
        // reset clears requests and data left by earlier tests before the SDK is initialised.
        server.reset();
        ThirdLiveSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The latest request the stand-in server got for a path. */
    protected StubServer.Request last(String path) {
        // Scans from the newest request back under the server's lock, so the latest exact path
        // match wins; null when no request had the path.
        synchronized (server) {
            for (int i = server.received.size() - 1; i >= 0; i--) {
                if (server.received.get(i).path.equals(path)) {
                    return server.received.get(i);
                }
            }
        }
        return null;
    }

    protected static Intent waitForStarted(final Activity activity) throws Exception {
        // A one-slot array lets the lambda keep what it found, since getNextStartedActivity takes
        // the intent off the queue and a second call would not see it.
        final Intent[] started = new Intent[1];
        Await.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void waitForToast(final String text) throws Exception {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static JxManagerBean bean(String appCode, String userId, int companyId, String token) {
        JxManagerBean bean = new JxManagerBean();
        bean.setAppCode(appCode);
        bean.setUserID(userId);
        // The company goes in twice: as a string id and as the int id.
        bean.setCompanyID(String.valueOf(companyId));
        bean.setJxCompanyId(companyId);
        bean.setJxToken(token);
        bean.setThridParty(1);
        bean.setPackageCode("com.evterio.ningwu");
        return bean;
    }

    protected static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view exists when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }
}

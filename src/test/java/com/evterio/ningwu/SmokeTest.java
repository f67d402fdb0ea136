package com.evterio.ningwu;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appStarts() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("宁武", context.getString(com.evterio.lingchuan.R.string.app_name));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://login.example/x").openConnection();
        assertEquals(404, c.getResponseCode());
    }
}

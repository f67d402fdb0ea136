/*
 * Tests the shared HTTP manager against a local stub server. The cases are a JSON post whose reply
 * reaches the callback on the main looper, a GET with query parameters versus a form POST, and
 * error routing for a 404 and an unreachable port. As the asserted methods show, a first argument
 * of 1 gives GET and 2 gives POST. Requests are checked through the server's received list, and
 * the atomic references act as writable holders the anonymous callbacks can set.
 */
package com.evterio.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.evterio.base.Await;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.log.LogImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DefaultHttpManagerTest {

    private final AtomicReference<Object> answer = new AtomicReference<>();
    private final AtomicReference<Throwable> error = new AtomicReference<>();
    /**
     * Records which looper ran handleResponse, to show that delivery happens on the main thread.
     */
    private final AtomicReference<Looper> looper = new AtomicReference<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.reset();
    }

    @Test
    public void jsonPostAnswersTheReplyTextOnTheMainThread() throws Exception {
        DefaultHttpManager.getInstance().postJsonStringForData(2, LogImpl.addActionLogUrl(), "{\"docId\":\"d1\"}",
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        looper.set(Looper.myLooper());
                        answer.set(response);
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        error.set(throwable);
                    }
                });
        Await.until(() -> answer.get() != null || error.get() != null);
        assertNull(error.get());
        assertSame(Looper.getMainLooper(), looper.get());
        // The reply carries the posted docId under data.
        assertEquals("d1", JSON.parseObject((String) answer.get()).getJSONObject("data").getString("docId"));
        // JSON bodies go out with the UTF-8 JSON content type.
        assertEquals("application/json; charset=utf-8", last().contentType);
    }

    @Test
    public void getSendsParamsInTheQueryAndPostAsAForm() throws Exception {
        Map<String, String> params = new HashMap<>();
        // The space in m 1 checks that the value survives encoding and decoding unchanged.
        params.put("menuId", "m 1");
        DefaultHttpManager.getInstance().callForJsonData(1, LogImpl.addActionLogUrl(), params, stringCallback());
        Await.until(() -> answer.get() != null);
        assertEquals("GET", last().method);
        assertEquals("m 1", last().params.get("menuId"));
        // companyId was not among the params passed, so the manager adds it to the query itself.
        assertEquals("1001", last().params.get("companyId"));

        // Clearing the holder makes the next wait see only the second answer.
        answer.set(null);
        DefaultHttpManager.getInstance().callForStringData(2, LogImpl.addActionLogUrl(), params, stringCallback());
        Await.until(() -> answer.get() != null);
        assertEquals("POST", last().method);
        assertTrue(last().contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("m 1", last().params.get("menuId"));
        // the stand-in's answer reaches the String callback as it is
        assertEquals(1, JSON.parseObject((String) answer.get()).getIntValue("code"));
    }

    @Test
    public void httpErrorAndUnreachableHostGoToOnResponseError() throws Exception {
        // A 404 goes to onResponseError with the status code in its message, and handleResponse is
        // not called.
        DefaultHttpManager.getInstance().callForStringData(1, "http://public.example/no/such/path", null, stringCallback());
        Await.until(() -> error.get() != null || answer.get() != null);
        assertNull(answer.get());
        assertTrue(error.get().getMessage().contains("404"));

        error.set(null);
        // An unreachable port must also end in onResponseError; only the absence of an answer is
        // asserted.
        DefaultHttpManager.getInstance().callForStringData(1, "http://public.example:9/", null, stringCallback());
        Await.until(() -> error.get() != null || answer.get() != null);
        assertNull(answer.get());
    }

    private DefaultHttpCallback<String> stringCallback() {
        return new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                answer.set(response);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                error.set(throwable);
            }
        };
    }

    private StubServer.Request last() {
        synchronized (server) {
            return server.received.get(server.received.size() - 1);
        }
    }
}

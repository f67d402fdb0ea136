/*
 * Sends each request on a pooled background thread and delivers the outcome on the main thread.
 * The public methods feed call() or request(). call() encodes the params either into the query or
 * into a form body. request() runs send(), which returns the reply's text, and deliver() posts
 * that text to handleResponse or the error to onResponseError. Any method value other than POST is
 * handled as GET.
 */
package com.evterio.base.http.retrofit.defaultimp;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP client. Each call runs on a background thread and answers its callback on the
 * main thread with the reply's text as it is. The first argument is the method: GET (1) sends the
 * params in the query, POST (2) sends them as a form (or the given JSON string as the body).
 */
public class DefaultHttpManager {

    public static final int GET = 1;
    public static final int POST = 2;

    /**
     * Used as both the connect and the read timeout, in milliseconds, so each of these waits at
     * most 15 s before an exception ends the call.
     */
    private static final int TIMEOUT = 15000;
    private static DefaultHttpManager instance;

    /**
     * A cached pool gives each concurrent request its own thread and reuses threads that have gone
     * idle.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Callbacks are posted through this handler, so they run on the main thread whichever pool
     * thread did the work.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DefaultHttpManager getInstance() {
        if (instance == null) {
            instance = new DefaultHttpManager();
        }
        return instance;
    }

    public <T> void callForStringData(int method, String url, Map<String, String> params, DefaultHttpCallback<T> callback) {
        call(method, url, params, callback);
    }

    /**
     * Works exactly like callForStringData; whatever T is, handleResponse receives the raw reply
     * text.
     */
    public <T> void callForJsonData(int method, String url, Map<String, String> params, DefaultHttpCallback<T> callback) {
        call(method, url, params, callback);
    }

    /**
     * The json becomes the body only when method is POST; with GET, send() writes no body, so the
     * json is not sent.
     */
    public <T> void postJsonStringForData(int method, String url, String json, DefaultHttpCallback<T> callback) {
        request(method, url, json, "application/json; charset=utf-8", callback);
    }

    private <T> void call(int method, String url, Map<String, String> params, DefaultHttpCallback<T> callback) {
        String form = encode(params);
        if (method == POST) {
            request(POST, url, form, "application/x-www-form-urlencoded; charset=utf-8", callback);
        } else {
            // For GET the form is appended to the URL, with '&' when the URL already has a query,
            // e.g. "path?x=1" with {k: "v w"} becomes "path?x=1&k=v+w"; an empty form leaves the
            // URL unchanged.
            String full = form.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + form;
            request(GET, full, null, null, callback);
        }
    }

    private <T> void request(final int method, final String url, final String body, final String contentType,
                             final DefaultHttpCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cast is unchecked, so a T other than String only fails at the caller
                    // when it uses the value.
                    @SuppressWarnings("unchecked")
                    T text = (T) send(method, url, body, contentType);
                    deliver(callback, text, null);
                } catch (Throwable e) {
                    deliver(callback, null, e);
                }
            }
        });
    }

    private <T> void deliver(final DefaultHttpCallback<T> callback, final T result, final Throwable error) {
        // With no callback the request is still sent, but its outcome is dropped.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onResponseError(error);
                } else {
                    callback.handleResponse(result);
                }
            }
        });
    }

    private static String send(int method, String url, String body, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method == POST ? "POST" : "GET");
            if (method == POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                // A POST with a null body sends an empty body, still with the given Content-Type.
                out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = connection.getResponseCode();
            // Any status outside 200..299 becomes an IOException naming the code and URL, so error
            // replies never reach handleResponse.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + url);
            }
            return read(connection.getInputStream());
        } finally {
            // Runs on success and on every exception, so the connection is closed either way.
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // With null params the result is "", which call() treats as no query and no form content.
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // Keys and values are URL-encoded as UTF-8, and a null value becomes an empty one,
                // e.g. {a: null} gives "a=".
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch does not occur
            // in practice.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read() returns -1 at the end of the stream, which ends the loop; the bytes are collected
        // first so multi-byte characters split across buffers decode correctly.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The reply is decoded as UTF-8 whatever charset the server declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

/*
 * Uploads a batch of local files one after another on a background thread and reports the outcome
 * once, on the main thread. upload() snapshots the registered listeners and clears the list, so
 * each listener hears only the next batch. send() posts one multipart request per file and returns
 * the server's URL. The first failure stops the batch, and report() delivers either every URL or
 * the error text.
 */
package com.evterio.base.service.upload;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.onair.OnAirConsts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts each file as multipart/form-data (field "file") and collects the URLs the server answers.
 */
public class UploadImpl implements IUpload {

    private final List<UploadStatusListener> listeners = new ArrayList<>();
    /**
     * One worker thread, so batches never overlap and each batch's files go up in path order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String uploadUrl() {
        return OnAirConsts.publicUrl() + "api/xy/upload/v1/uploadFile" + OnAirConsts.faBuAppCode();
    }

    @Override
    public synchronized void addUploadStatusListener(UploadStatusListener listener) {
        listeners.add(listener);
    }

    @Override
    public void upload(final SrcType type, final List<String> paths) {
        final List<UploadStatusListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
            listeners.clear();
        }
        // Copied here so a caller changing its list after upload() returns does not change the
        // batch.
        final List<String> files = new ArrayList<>(paths);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<String> urls = new ArrayList<>();
                String error = null;
                try {
                    // Sequential: with paths [a, b] the result is [urlA, urlB]; if b fails, urlA
                    // is dropped and only the error is reported.
                    for (String path : files) {
                        urls.add(send(type, new File(path)));
                    }
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                report(targets, type, urls, error);
            }
        });
    }

    private void report(final List<UploadStatusListener> targets, final SrcType type, final List<String> urls,
                        final String error) {
        // Posted to the main looper so listeners can touch views; the error, when set, wins over
        // any URLs collected.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UploadStatusListener listener : targets) {
                    if (error != null) {
                        listener.onError(type, error);
                    } else {
                        listener.onSuccess(type, urls);
                    }
                }
            }
        });
    }

    private static String send(SrcType type, File file) throws IOException {
        // nanoTime makes a boundary unlikely to appear in the file bytes; the same string opens
        // each part and closes the body.
        String boundary = "----upload" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl()).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            // Two parts: the field "type" with the enum name (IMAGE or VIDEO), then the field
            // "file" whose body is the raw file, streamed in after this header.
            String head = "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"type\"\r\n\r\n" + type.name() + "\r\n"
                    + "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.UTF_8));
            InputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = connection.getResponseCode();
            // Any status outside 200-299, such as 404, fails the batch with the message "HTTP
            // 404".
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            copy(connection.getInputStream(), answer);
            JSONObject result = JSON.parseObject(new String(answer.toByteArray(), StandardCharsets.UTF_8));
            if (result == null) {
                throw new IOException("empty answer");
            }
            JSONObject data = result.getJSONObject("data");
            // Success needs code 0 and a non-null data.url; otherwise the server's message field
            // becomes the error text.
            if (result.getIntValue("code") != 0 || data == null || data.getString("url") == null) {
                throw new IOException(result.getString("message"));
            }
            return data.getString("url");
        } finally {
            // Runs after success or any throw, so each file's connection is released.
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}

/*
 * Connects the web view's load progress and file input to the activity. Either chooser callback is
 * stored, and a system content picker is started with REQUEST_FILE_PICKER. The host activity must
 * pass its onActivityResult here, where the picked URI, or null on cancel, goes to whichever
 * callback is waiting, and that callback is then cleared.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页的进度条和文件选择：页面要选文件时打开系统选择器，结果经 onActivityResult 交回页面
 */
public class OpenFileWebChromeClient extends WebChromeClient {

    public static final int REQUEST_FILE_PICKER = 1001;

    private final Activity activity;
    private final ProgressView progressView;
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;

    public OpenFileWebChromeClient(Activity activity, ProgressView progressView) {
        this.activity = activity;
        this.progressView = progressView;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        progressView.setProgress(newProgress);
        // The bar hides once progress reaches 100 and reappears when a new load reports less.
        progressView.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        filePathCallback = callback;
        pick(acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        filePathCallbacks = callback;
        String[] types = params == null ? null : params.getAcceptTypes();
        // Only the first accepted type is used; when there are no types, any file type is allowed.
        pick(types != null && types.length > 0 ? types[0] : null);
        // Returning true tells the web view that the callback will be answered.
        return true;
    }

    private void pick(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_PICKER);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_FILE_PICKER) {
            return;
        }
        // A cancel, a missing intent or missing data all yield null, which still answers the
        // waiting callback.
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result);
            // Clearing the callback after use keeps a later result from reaching a request that
            // has already finished.
            filePathCallback = null;
        }
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(result == null ? null : new Uri[]{result});
            filePathCallbacks = null;
        }
    }
}

/*
 * Web page that receives, before loading, a LiveData built from the user extras and exposed to its
 * JavaScript as "juxian".
 */
package com.live.tidemedia.juxian.ui;

import android.webkit.WebView;

import com.live.tidemedia.juxian.util.liveutil.LiveData;

/**
 * 红包网页：extra url，网页通过 juxian 对象读取当前用户（liveUserId、liveUserName、liveUserAvatar）
 */
public class RedBagWebActivity extends WebCommentActivity {

    @Override
    protected void onWebReady(WebView webView) {
        // Runs from the base onWebReady hook before loadUrl, so the object is already there when
        // the page starts.
        webView.addJavascriptInterface(new LiveData(this, getIntent().getStringExtra("liveUserName"),
                getIntent().getStringExtra("liveUserAvatar"), getIntent().getStringExtra("liveUserId")), "juxian");
    }
}

/*
 * Activity that shows the "url" extra in a full-screen WebView with JavaScript and DOM storage
 * turned on. Subclasses customise the view through onWebReady, which is called just before the
 * page loads.
 */
package com.live.tidemedia.juxian.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 打开一个网页（商品、广告）：extra url
 */
public class WebCommentActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        onWebReady(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** 加载前对网页的设置 */
    protected void onWebReady(WebView webView) {
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the activity only when there is no history
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}

/*
 * Shows the user agreement or the privacy policy in a WebView. onCreate reads the "page" extra,
 * titles the screen from it and loads the address that pageUrl builds for that page number.
 */
package com.evterio.usercenter.agreement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;

/**
 * The user agreement (extra "page" 1) or the privacy policy (page 2) as a web page from the server.
 */
public class UserAgreementActivity extends BaseActivity {

    /**
     * Appends the app code right after the path with no separator, then adds the page as
     * "&page=N". Any int is passed through unchanged, so a page other than 1 or 2 still reaches
     * the server.
     */
    public static String pageUrl(int page) {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/agreementPage" + OnAirConsts.faBuAppCode() + "&page=" + page;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_agreement);
        setImmersiveStatusBar(false, getColor(R.color.white));
        StatusBarUtil.darkMode(this);
        // Without the extra the page is 1. Any value other than 2 gets the agreement title but
        // keeps its own number in the URL.
        int page = getIntent().getIntExtra("page", 1);
        ((TextView) findViewById(R.id.title)).setText(page == 2 ? "隐私政策" : "用户协议");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl(page));
    }
}

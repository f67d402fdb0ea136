/*
 * Shows a single URL, given at creation, in a Tencent WebView with an overlaid progress bar,
 * JavaScript, DOM storage and zoom enabled, plus a JavaScript bridge registered as "android".
 * After each page loads, an injected script rewrites target=_blank links to a newtab: prefix,
 * which the client's URL override strips so those links open in the same view. The user agent is
 * rebuilt from the original agent plus a JSON block of login info, at setup and on every resume.
 * While resumed it handles EventBus back-press events by walking web history before finishing the
 * activity, and activity results reach the chromeclient only through onResult.
 */
package com.evterio.news.page.htmlcontent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebViewFragment extends BasePageFragment {

    /**
     * Argument key shared by newInstance and onCreateView.
     */
    private static final String LOADURL = "load_url";
    private String url;
    private WebView x5WebView;
    private ProgressView progressView;
    private OpenFileWebChromeClient mOpenFileWebChromeClient;
    /**
     * Optional; when set it is called after every page finish, not only the first.
     */
    private OnLoadFinishListener listener;

    public void setListener(OnLoadFinishListener listener) {
        this.listener = listener;
    }

    public static WebViewFragment newInstance(String loadUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(LOADURL, loadUrl);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fehome_fragment_webview_layout, container, false);
        // Assumes arguments exist, which holds when the fragment is built through newInstance.
        url = getArguments().getString(LOADURL);
        initView(v);
        return v;
    }

    private void initView(View v) {
        x5WebView = v.findViewById(R.id.x5WebView);
        // A 4dp-tall bar added inside the WebView, starting at 10 and handed to the chrome client.
        progressView = new ProgressView(v.getContext());
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(v.getContext(), 4)));
        progressView.setColor(getActivity().getResources().getColor(R.color.blue));
        progressView.setProgress(10);
        x5WebView.addView(progressView);
        // Kept in a field because onResult forwards activity results to this same client.
        mOpenFileWebChromeClient = new OpenFileWebChromeClient(getActivity(), progressView);
        x5WebView.setWebChromeClient(mOpenFileWebChromeClient);
        WebSettings webSetting = x5WebView.getSettings();

        webSetting.setSaveFormData(true);
        webSetting.setDisplayZoomControls(false);
        x5WebView.requestFocus();
        x5WebView.setFocusable(true);

        webSetting.setSavePassword(true);
        webSetting.setGeolocationEnabled(true);

        webSetting.setJavaScriptEnabled(true);
        webSetting.setPluginsEnabled(true);

        webSetting.setAppCacheEnabled(true);
        // The cap is 8 * 1024 * 1024 = 8,388,608 bytes.
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        webSetting.setAppCachePath(getActivity().getExternalCacheDir().getAbsolutePath());
        webSetting.setCacheMode(WebSettings.LOAD_NORMAL);

        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);

        webSetting.setDomStorageEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        // Captured before refreshCache so every rebuilt agent starts from the original string;
        // reading it back after a refresh would stack one suffix onto another.
        oldUserAgient = webSetting.getUserAgentString();
        refreshCache();
        // Page scripts reach JavaScriptBridge as window.android.
        x5WebView.addJavascriptInterface(new JavaScriptBridge(getActivity()), "android");
        x5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A newtab: URL is stripped and loaded in this view; replace removes every
                // occurrence of newtab:, not only the prefix.
                if (!TextUtils.isEmpty(url) && url.startsWith("newtab:")) {
                    view.loadUrl(url.replace("newtab:", ""));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书无效时不加载页面
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Rewrites each target=_blank link to newtab:<href> with target _self, which
                // routes it through shouldOverrideUrlLoading above.
                webView.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.href = 'newtab:'+link.href;link.setAttribute('target','_self');}}}");
                // These page functions are called by name and do something only on pages that
                // define them.
                webView.loadUrl("javascript:funWithApp()");
                webView.loadUrl("javascript:detailPageApp.hideLogoDiv();");
                super.onPageFinished(webView, url);
                if (listener != null)
                    listener.onFinish();
            }
        });
        // Applied before loadUrl so the first render already uses the app's font size.
        setTextZoom(zoom(RippleApi.getInstance().getCurrentFontSize()));
        x5WebView.loadUrl(url);
    }

    public void setTextZoom(int textZoom) {
        x5WebView.getSettings().setTextZoom(textZoom);
    }

    private String oldUserAgient;

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt here so the agent reflects a login or logout made while the fragment was paused.
        refreshCache();
        // Unregistering first avoids EventBus's exception when a subscriber that is already
        // registered is registered again.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Result for a guest: original agent + " #ys_app#" + JSON with auth "no", the current millis
     * as userid, the default head URL and the nickname 游客, then version "1.0.0" and a closing
     * "#ys_app#". Because of the timestamp, the guest userid changes on every call.
     */
    public void refreshCache() {
        JSONObject sdk = new JSONObject();
        JSONObject userInfo = new JSONObject();
        boolean isLogin = IService.getService(IUserData.class).isLogined();
        userInfo.put("auth", isLogin ? "yes" : "no");
        userInfo.put("userid", isLogin ? IService.getService(IUserData.class).getUserId() : System.currentTimeMillis() + "");
        userInfo.put("headimgUrl", isLogin ? IService.getService(IUserData.class).getUserHead() : OnAirConsts.defaultHeadUrl);
        userInfo.put("nickname", isLogin ? IService.getService(IUserData.class).getNickName() : "游客");
        sdk.put("userinfo", userInfo);
        sdk.put("version", "1.0.0");
        String userAgent = oldUserAgient + " #ys_app#" + sdk.toString() + "#ys_app#";
        x5WebView.getSettings().setUserAgent(userAgent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Back-press events are handled only between onResume and onPause.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (x5WebView != null) {
            x5WebView.destroy();
        }
    }

    @Subscribe
    public void onBackPressed(BackPressedEvent backPressedEvent) {
        if (x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * The host activity must call this from its own result callback for file choices to reach the
     * chrome client.
     */
    public void onResult(int requestCode, int resultCode, Intent intent) {
        mOpenFileWebChromeClient.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Maps the app font size to a WebView text zoom percentage: 15 gives 90, 17 gives 100, 19
     * gives 105, 21 gives 110, and any other size, such as 16, gives 100.
     */
    private int zoom(int textSize) {
        int currentZoom = 100;
        if (textSize == 15) {
            currentZoom = 90;
        } else if (textSize == 17) {
            currentZoom = 100;
        } else if (textSize == 19) {
            currentZoom = 105;
        } else if (textSize == 21) {
            currentZoom = 110;
        }
        return currentZoom;
    }

    public interface OnLoadFinishListener {
        void onFinish();
    }
}

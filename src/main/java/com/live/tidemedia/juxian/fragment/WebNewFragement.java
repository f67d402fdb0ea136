/*
 * Hosts a WebView page for one live item and relays login between that page and the host app.
 * newInstance packs the URL, item id, session and user fields into arguments, and onCreate reads
 * them back. initView configures the WebView, registers this fragment with CallBackUtils and loads
 * the URL. Page script calls isLogin, which either confirms a user or asks the host to log in; the
 * host's later doWebLoginSuccess reaches onWebLoginSuccess, which hands the user to the page
 * through setUser.
 */
package com.live.tidemedia.juxian.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.impl.CallBackUtils;
import com.live.tidemedia.juxian.impl.OnWebLoginSuccessListener;
import com.live.tidemedia.juxian.util.LogUtils;
import com.live.tidemedia.juxian.util.liveutil.LiveUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WebNewFragement extends Fragment implements OnWebLoginSuccessListener {
    private static final String ARG_PARAM1 = "url";
    private static final String ARG_PARAM2 = "id";
    private static final String ARG_PARAM3 = "session";

    private WebView mWebView;
    private String mUrl;
    private String liveid;
    /**
     * The three user fields are static, so every instance shares them and the latest onCreate or
     * login callback overwrites what the page sees.
     */
    private static String liveUserName;
    private static String liveUserAvatar;
    private static String liveUserId;
    private String session;
    private LibLiveActivity mActivity;

    public WebNewFragement() {
    }

    /**
     * 跳转web页面fargment
     */
    public static WebNewFragement newInstance(String url, String id,String session,String liveUserName,String liveUserAvatar,String liveUserId) {
        WebNewFragement fragment = new WebNewFragement();
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate; the user fields use literal keys rather
        // than the ARG constants.
        args.putString(ARG_PARAM1, url);
        args.putString(ARG_PARAM2, id);
        args.putString(ARG_PARAM3, session);
        args.putString("liveUserName", liveUserName);
        args.putString("liveUserAvatar", liveUserAvatar);
        args.putString("liveUserId", liveUserId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(ARG_PARAM1);
            liveid = getArguments().getString(ARG_PARAM2);
            session = getArguments().getString(ARG_PARAM3);
            liveUserName = getArguments().getString("liveUserName");
            liveUserAvatar = getArguments().getString("liveUserAvatar");
            liveUserId = getArguments().getString("liveUserId");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs here because it needs the inflated view to find the WebView and register
        // this fragment as the web-login listener.
        initView(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jx_fragment_blank, container, false);
    }

    private void initView(View view) {
        // CallBackUtils holds one web-login-success slot, so the most recently initialised
        // fragment is the one that receives onWebLoginSuccess.
        CallBackUtils.setOnWebLoginSuccessListener(this);
        mWebView = view.findViewById(R.id.web_view);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page script reaches isLogin and getUser as methods of a global named juxian; only
        // methods marked @JavascriptInterface are exposed.
        mWebView.addJavascriptInterface(this,"juxian");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start without a tap; the API exists only from this level.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources, such as
            // images, instead of blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setBuiltInZoomControls(true);
            // 隐藏原生的缩放控件
            webSettings.setDisplayZoomControls(false);
        }
        // Each load bypasses cached copies and fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (mUrl != null && !mUrl.equals("")){
            // Appends the id and a fixed type, e.g. /live/page with id 42 becomes
            // /live/page?id=42&type=1; a null id is written as the text null.
            mUrl += "?id=" + liveid + "&type=1";
            LogUtils.e("mUrl: "+mUrl);
            LogUtils.e("liveid: "+liveid);
            mWebView.loadUrl(mUrl);
        }
    }

    //发起登陆
    @JavascriptInterface
    public boolean isLogin() {
        // True only when both name and id are non-empty; otherwise the host's web-login listener
        // is asked to start a login, the page gets false, and it receives the user later through
        // setUser.
        if (!liveUserName.isEmpty()&&!liveUserId.isEmpty()){
            return true;
        }else {
            CallBackUtils.isLogin();
            return false;
        }
    }

    //获取当前用户信息
    @JavascriptInterface
    public String getUser() {
        // Gson writes a null field as JSON null.
        JsonObject user = new JsonObject();
        user.addProperty("liveUserName", liveUserName);
        user.addProperty("liveUserAvatar", liveUserAvatar);
        user.addProperty("liveUserId", liveUserId);
        Log.e("sdk", user.toString());
        return user.toString();
    }

    @Override
    public void onWebLoginSuccess(String liveUserName, String liveUserAvatar, String liveUserId) {
        // The static fields are written before the page's setUser is called with the three values
        // as single-quoted string arguments, so later isLogin and getUser calls see this user.
        this.liveUserName = liveUserName;
        this.liveUserAvatar = liveUserAvatar;
        this.liveUserId = liveUserId;
        //调用js中的setUser方法，开始回传信息
        LiveUtils.loadUrl(mWebView, "javascript:setUser(" + "'" + this.liveUserName + "','" + this.liveUserAvatar + "','" + this.liveUserId + "')");
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each of these lifecycle overrides calls super first and then passes the event to the
        // analytics helper.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}

/*
 * Shows the live room's web page in a WebView and exposes a LiveData object to its JavaScript
 * under the name "juxian". initView appends the live id to the URL and installs the bridge. The
 * WebViewClient and onBackPressed then add or remove the bridge on each navigation, keeping it
 * only for pages with the start page's scheme, host and port. The fragment registers with its
 * LibLiveActivity so back presses step through web history first, and it destroys the WebView in
 * onDetach.
 */
package com.live.tidemedia.juxian.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.util.liveutil.LiveData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 直播内置网页。
 * <p>
 * A simple {@link Fragment} subclass.
 * Use the {@link WebExpandFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WebExpandFragment extends Fragment implements LibLiveActivity.OnBackOnClickListener {
    private static final String ARG_PARAM1 = "url";
    private static final String ARG_PARAM2 = "id";
    private static final String ARG_PARAM3 = "session";

    private String mParam1;
    private String mParam2;
    private String session;
    private WebView mWebView;

    private LibLiveActivity mActivity;

    public WebExpandFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @param param3 Parameter 3.
     * @return A new instance of fragment WebExpandFragment.
     */
    public static WebExpandFragment newInstance(String param1, String param2, String param3) {
        WebExpandFragment fragment = new WebExpandFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    private String mUrl;
    private String liveid;
    /**
     * These are static, so every instance shares one set of user fields and each onCreate
     * overwrites them. newInstance does not put these keys, so with its bundle they stay null.
     */
    private static String liveUserName;
    private static String liveUserAvatar;
    private static String liveUserId;
    /**
     * Created only when a URL is present; until then updateBridge does nothing.
     */
    private LiveData mLiveData;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = (LibLiveActivity) getActivity();
        // The host must be a LibLiveActivity; registering here routes its back presses to
        // onBackPressed.
        mActivity.setOnBackListener(this);

        return inflater.inflate(R.layout.jx_fragment_blank, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initView(View view) {
        mWebView = view.findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        //设置自适应屏幕，两者合用
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);  // 支持自动加载图片
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setBuiltInZoomControls(false);
        mWebView.setWebViewClient(new BaseWebViewClient());
        mWebView.setWebChromeClient(new BaseWebChromeClient());

        if (mUrl != null && !mUrl.equals("")) {
            // mUrl now holds the full start address, so a base "p" with liveid "7" becomes
            // "p?id=7&type=1". isPageOrigin and onBackPressed compare against this form.
            mUrl += "?id=" + liveid + "&type=1";
            mLiveData = new LiveData(getActivity(), liveUserName, liveUserAvatar, liveUserId, mActivity);
            mWebView.addJavascriptInterface(mLiveData, "juxian");
            mWebView.loadUrl(mUrl);
        }

    }

    /**
     * Same-origin test against the start page. Scheme and host compare case-insensitively, and
     * ports must match exactly. Uri.getPort gives -1 when no port is written, so a page with an
     * explicit :443 differs from one without it. Path and query are ignored.
     */
    private boolean isPageOrigin(String url) {
        if (mUrl == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(mUrl);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * Keeps the "juxian" object for same-origin pages and removes it for any other page, so it has
     * to run before the WebView loads the new URL.
     */
    private void updateBridge(WebView view, String url) {
        if (mLiveData == null) {
            return;
        }
        if (isPageOrigin(url)) {
            view.addJavascriptInterface(mLiveData, "juxian");
        } else {
            view.removeJavascriptInterface("juxian");
        }
    }

    /**
     * Returns true only when the WebView has no earlier page, and false in every other case,
     * whether or not it navigated. With history [start page, page B] and B current, the previous
     * URL equals mUrl, so the view stays on B rather than going back to the start page.
     */
    @Override
    public boolean onBackPressed() {


        if (mWebView.canGoBack()) {
            WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
            int backIndex = webBackForwardList.getCurrentIndex();
            if (backIndex > 0) {
                String backUrl = webBackForwardList.getItemAtIndex(backIndex - 1).getUrl();
                if (!backUrl.equals(mUrl)) {
                    // Sets the bridge for the page being returned to before goBack loads it.
                    updateBridge(mWebView, backUrl);
                    mWebView.goBack();
                    return false;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Opens the URL in another app. Checking resolveActivity first avoids starting an intent
     * nothing can handle, and any exception, such as from a null URL or a detached fragment, is
     * swallowed.
     */
    public void openWebPage(String url) {
        //用Intent启动Url的Activity
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        if (mWebView != null) {
            // Same teardown order as a view-bound WebView: blank the page, clear history, detach
            // from the parent, then destroy. Here it runs in onDetach instead of onDestroyView.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

        super.onDetach();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Forwards visibility, resume and user-visible-hint changes to the analytics helper after
        // the superclass call.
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

    class BaseWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Updates the bridge for the new URL, then lets the WebView load the URL itself, since
            // the superclass returns false.
            updateBridge(view, url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error stops the page from loading.
            handler.cancel();
        }
    }

    class BaseWebChromeClient extends WebChromeClient {


        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

}

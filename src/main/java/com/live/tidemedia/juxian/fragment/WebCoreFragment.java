/*
 * Shows one web page in a WebView hosted by a LibLiveActivity, loading the URL passed to
 * newInstance once the view exists. Links are followed inside the same WebView, and pages with
 * certificate errors are not loaded. The WebView is torn down when the fragment's view is
 * destroyed. Lifecycle and visibility changes are reported to the Sensors Analytics auto-track
 * helper.
 */
package com.live.tidemedia.juxian.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WebCoreFragment extends Fragment {
    private static final String ARG_PARAM1 = "url";
    private static final String ARG_PARAM2 = "id";
    private static final String ARG_PARAM3 = "session";

    private String mParam1;
    private String mParam2;
    private String session;
    private WebView mWebView;

    private LibLiveActivity mActivity;

    public WebCoreFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param url 直播的URL
     * @param id 直播的ID
     * @return A new instance of fragment WebCoreFragment.
     */
    public static WebCoreFragment newInstance(String url, int id) {
        WebCoreFragment fragment = new WebCoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        // The id is stored as an int; onCreate turns it back into a string.
        args.putInt(ARG_PARAM2, id);
        fragment.setArguments(args);
        return fragment;
    }

    private String mUrl;
    private String liveid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing id reads as 0 from the bundle, so liveid becomes "0".
            liveid = String.valueOf(getArguments().getInt(ARG_PARAM2));
            mUrl = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The host must be a LibLiveActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (LibLiveActivity) getActivity();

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

        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setBuiltInZoomControls(false);
        // Uses cached resources whenever they are present, even if expired, and goes to the
        // network only otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setWebViewClient(new BaseWebViewClient());
        mWebView.setWebChromeClient(new BaseWebChromeClient());

        // A null or empty URL leaves the WebView blank.
        if (mUrl != null && !mUrl.equals("")) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Blanks the page, clears history, removes the WebView from its parent and only then
            // destroys it, because a WebView must be out of the view tree before destroy. The null
            // lets later calls see that it is gone.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

        super.onDestroyView();
    }

    class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this WebView and returns true, so navigation never leaves the
            // fragment for another app.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A page with any certificate error is not loaded.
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

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Visibility, resume and user-visible-hint changes are forwarded to the analytics helper
        // after the superclass call.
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

/*
 * Checks `WebViewFragment`, which hosts an SDK `WebView` over a platform `WebView`. The tests
 * cover the user agent carrying a JSON block of login state between "#ys_app#" markers, text zoom
 * following the chosen font size, "newtab:" links loading in the same view, the progress bar and
 * file chooser driven by the chrome client, and back-press events. `open` builds a fresh activity
 * and fragment for each call and returns the SDK view. `system` reaches the platform view
 * underneath so Robolectric's `ShadowWebView` can report loads and clients.
 */
package com.evterio.news.page.htmlcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evterio.base.RippleApi;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.R;
import com.evterio.news.widget.ProgressView;
import com.evterio.usercenter.UcTestSupport;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    private FragmentActivity activity;
    private WebViewFragment fragment;

    private WebView open(String url) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = WebViewFragment.newInstance(url);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idles the looper so the initial page load runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView().findViewById(R.id.x5WebView);
    }

    private static ShadowWebView system(WebView webView) {
        // The SDK view's `getView` gives the platform `WebView` that Robolectric shadows.
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    @Test
    public void loadsThePageWithGuestUserAgentAndFontZoom() throws Exception {
        UcTestSupport.start();
        WebView webView = open("http://web.example/news/d1.html");
        assertEquals("http://web.example/news/d1.html", system(webView).getLastLoadedUrl());
        String agent = webView.getSettings().getUserAgentString();
        assertTrue(agent, agent.contains(" #ys_app#{"));
        // Without a login the JSON says auth "no" with the guest nickname "游客".
        assertTrue(agent, agent.contains("\"auth\":\"no\""));
        assertTrue(agent, agent.contains("\"nickname\":\"游客\""));
        assertTrue(agent, agent.endsWith("}#ys_app#"));
        // At the size other tests run with, zoom is 100.
        assertEquals(100, webView.getSettings().getTextZoom());
    }

    @Test
    public void loggedInUserAndChosenFontSizeReachThePage() throws Exception {
        UcTestSupport.start();
        IService.getService(IUserData.class).login("u7", "小宁", "http://img.example/u7.png");
        // Font sizes map to zoom as 15 → 90, 19 → 105 and 21 → 110. The `finally` block restores
        // 17 so the `RippleApi` singleton's setting does not leak into later tests.
        RippleApi.getInstance().setCurrentFontSize(19);
        try {
            WebView webView = open("http://web.example/a.html");
            String agent = webView.getSettings().getUserAgentString();
            assertTrue(agent, agent.contains("\"auth\":\"yes\""));
            assertTrue(agent, agent.contains("\"userid\":\"u7\""));
            assertTrue(agent, agent.contains("\"nickname\":\"小宁\""));
            assertEquals(105, webView.getSettings().getTextZoom());
            RippleApi.getInstance().setCurrentFontSize(15);
            // Zoom is read when the fragment is built, so each size change needs a new `open`.
            assertEquals(90, open("http://web.example/a.html").getSettings().getTextZoom());
            RippleApi.getInstance().setCurrentFontSize(21);
            assertEquals(110, open("http://web.example/a.html").getSettings().getTextZoom());
        } finally {
            RippleApi.getInstance().setCurrentFontSize(17);
        }
    }

    @Test
    public void newTabLinksOpenInPlace() throws Exception {
        UcTestSupport.start();
        WebView webView = open("http://web.example/a.html");
        android.webkit.WebView system = (android.webkit.WebView) webView.getView();
        // A "newtab:" URL is handled (true), and the address after the prefix is loaded in the
        // same view.
        assertTrue(system(webView).getWebViewClient().shouldOverrideUrlLoading(system, "newtab:http://web.example/b.html"));
        assertEquals("http://web.example/b.html", system(webView).getLastLoadedUrl());
        // An ordinary URL is left to the web view (false) and is not loaded by the client, so the
        // last loaded URL stays b.
        assertFalse(system(webView).getWebViewClient().shouldOverrideUrlLoading(system, "http://web.example/c.html"));
        assertEquals("http://web.example/b.html", system(webView).getLastLoadedUrl());
    }

    @Test
    public void progressAndFileChooserGoThroughTheChromeClient() throws Exception {
        UcTestSupport.start();
        WebView webView = open("http://web.example/a.html");
        android.view.ViewGroup system = (android.view.ViewGroup) webView.getView();
        ProgressView progress = null;
        // Finds the progress bar among the platform view's children; if none is found, `progress`
        // stays null and the later assertion throws.
        for (int i = 0; i < system.getChildCount(); i++) {
            if (system.getChildAt(i) instanceof ProgressView) {
                progress = (ProgressView) system.getChildAt(i);
            }
        }
        android.webkit.WebChromeClient chrome = system(webView).getWebChromeClient();
        // The bar shows while loading at 60 and hides at 100.
        chrome.onProgressChanged((android.webkit.WebView) system, 60);
        assertEquals(View.VISIBLE, progress.getVisibility());
        chrome.onProgressChanged((android.webkit.WebView) system, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // A one-element holder lets the anonymous callback hand back the picked URIs.
        final Uri[][] picked = new Uri[1][];
        chrome.onShowFileChooser((android.webkit.WebView) system, new android.webkit.ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] uris) {
                picked[0] = uris;
            }
        }, new android.webkit.WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser intent wraps an inner intent whose type comes from the accept types.
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The activity result is passed through `onResult` with the client's request code, and the
        // returned data URI reaches the callback as its only element.
        fragment.onResult(OpenFileWebChromeClient.REQUEST_FILE_PICKER, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        assertEquals(Uri.parse("file:///sdcard/a.png"), picked[0][0]);
    }

    @Test
    public void backPressedGoesBackInThePageThenClosesTheScreen() throws Exception {
        UcTestSupport.start();
        WebView webView = open("http://web.example/a.html");
        system(webView).setCanGoBack(true);
        // Back presses arrive as `EventBus` events: while the page can go back, the view goes back
        // once and the screen stays open; once it cannot, the activity finishes.
        EventBus.getDefault().post(new BackPressedEvent());
        assertEquals(1, system(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        system(webView).setCanGoBack(false);
        EventBus.getDefault().post(new BackPressedEvent());
        assertTrue(activity.isFinishing());
    }
}

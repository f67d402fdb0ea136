/*
 * Drives the home screen under Robolectric against StubServer, which setUp starts and resets
 * before each test so that every test begins from the same server data. The first test checks the
 * four bottom tabs built from the menu reply, their text colours, the page each tab maps to, and
 * the channel stay reported for the common tab. The second test checks that a splash ad link
 * passed in the start intent opens the web screen only when TYPE is 0. The third test feeds a
 * file-chooser result back through the web screen to the page's callback.
 */
package com.evterio.ningwu;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.lingchuan.R;
import com.evterio.news.HomeMainFragment;
import com.evterio.ningwu.ui.activity.HomeActivity;
import com.evterio.ningwu.ui.activity.WebActivity;
import com.evterio.ningwu.ui.adapter.NewHomePagerAdapter;
import com.evterio.ningwu.ui.fragment.HomeCommonFragment;
import com.evterio.ningwu.ui.fragment.JxLiveFragment;
import com.evterio.usercenter.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.reset();
    }

    @Test
    public void bottomTabsFromMenusKeepTheirPagesAndTellTheShownOne() throws Exception {
        // The selected-tab colour is written to SpManager before the activity is built, so it is
        // already stored when the activity is created. The assertion below expects its ARGB form
        // 0xFF00AA00, which is #00AA00 at full alpha.
        SpManager.getInstance().set("APP_TAB_SELECTED_COLOR_KEY", "#00AA00");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.bottomTabLayout);
        ViewPager pager = home.findViewById(R.id.homeViewPager);
        // The tabs come from an asynchronous menu reply, so the test waits for all four before
        // reading their titles.
        Await.until(() -> tabs.getTabCount() == 4);
        assertEquals("首页 政务 视听 我的", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText() + " " + tabs.getTabAt(3).getText());
        assertEquals(0xFF00AA00, tabs.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0));
        assertEquals(home.getResources().getColor(R.color.tab_normal_color), tabs.getTabTextColors().getDefaultColor());

        NewHomePagerAdapter adapter = (NewHomePagerAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof HomeMainFragment);
        assertTrue(adapter.getItem(1) instanceof HomeCommonFragment);
        assertTrue(adapter.getItem(2) instanceof JxLiveFragment);
        assertTrue(adapter.getItem(3) instanceof MineFragment);
        // Two requests for the same position must return the same instance, so the adapter keeps
        // its pages rather than building a new one on each call.
        assertSame(adapter.getItem(1), adapter.getItem(1));

        // The common tab's page tabs arrive; showing it reports its channel, shown again ends that stay.
        Fragment common = adapter.getItem(1);
        // Waits until the common page has loaded its own page tabs (one for this menu) before any
        // stay is expected from it.
        Await.until(() -> ((TabLayout) common.getView().findViewById(R.id.tabLayout)).getTabCount() == 1);
        Fragment news = adapter.getItem(0);
        // The news page is left for the common page and then for the mine page. The assertions
        // below expect it to be hidden with its view kept, not destroyed.
        tabs.getTabAt(1).select();
        tabs.getTabAt(3).select();
        // The condition is already true, so this call serves only as a pass through Await before
        // the hidden-state checks.
        Await.until(() -> true);
        assertTrue(news.isHidden());
        assertTrue(news.getView() != null);
        tabs.getTabAt(1).select();
        // channelLogs is the server's live list of reported stays, so the wait below sees entries
        // as they arrive. One entry titled 政务 is expected, which is the title of tab 1.
        JSONArray stays = server.data("base").getJSONArray("channelLogs");
        Await.until(() -> stays.size() == 1);
        assertEquals("政务", stays.getJSONObject(0).getString("title"));
        tabs.getTabAt(0).select();
        Await.until(() -> true);
        // Returning to tab 0 must show the same news fragment again, unhidden, so pages are shown
        // and hidden rather than replaced.
        assertSame(news, adapter.getItem(0));
        assertFalse(news.isHidden());
    }

    @Test
    public void adLinkFromTheSplashOpensInTheWebScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // TYPE 0 with a LINK_URL is what the splash passes after an ad tap, and home is expected
        // to forward that link to WebActivity at once.
        intent.putExtra("TYPE", 0);
        intent.putExtra("LINK_URL", "http://web.example/activity/spring.html");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://web.example/activity/spring.html", web.getStringExtra("LINK_URL"));

        // The same intent with TYPE 1 must start nothing, so the link is followed only for TYPE 0.
        intent.putExtra("TYPE", 1);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void fileChooserResultReachesTheWebPageOfTheWebScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("LINK_URL", "http://web.example/activity/spring.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The web view widget appears asynchronously, so the test waits for it and then takes the
        // platform WebView it wraps, whose chrome client Robolectric exposes.
        Await.until(() -> web.findViewById(com.evterio.news.R.id.x5WebView) != null);
        android.webkit.WebView page = (android.webkit.WebView)
                ((com.tencent.smtt.sdk.WebView) web.findViewById(com.evterio.news.R.id.x5WebView)).getView();
        // A one-slot array lets the lambda below record the URIs handed to the page's callback.
        final android.net.Uri[][] picked = new android.net.Uri[1][];
        // The params ask for a single image file with capture turned off. The screen is expected
        // to start a chooser for a result rather than answer the callback directly.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> picked[0] = uris,
                new android.webkit.WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        // Returning RESULT_OK with a data URI must reach the callback as the first picked URI.
        shadowOf(web).receiveResult(chooser, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("file:///sdcard/a.png")));
        assertEquals(android.net.Uri.parse("file:///sdcard/a.png"), picked[0][0]);
    }
}

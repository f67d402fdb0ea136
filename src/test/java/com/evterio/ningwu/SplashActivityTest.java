/*
 * Checks SplashActivity against the shell config served by StubServer: which keys it stores in
 * SpManager, which welcome image it shows, how long it waits before opening HomeActivity, and how
 * it behaves when the config is missing, refused or malformed. Tests edit the first config object
 * through config() before calling start(). start() builds the splash and waits until its timer
 * runnable is posted, and homeAfter then advances the paused main looper to check the delay. setUp
 * resets the server, so edits made in one test do not carry over to the next.
 */
package com.evterio.ningwu;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.lingchuan.R;
import com.evterio.ningwu.ui.activity.HomeActivity;
import com.evterio.ningwu.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StubServer server;
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.reset();
    }

    /**
     * Returns the live first config object, so edits made through it change what the next splash
     * start receives.
     */
    private JSONObject config() {
        return server.data("shell").getJSONArray("configs").getJSONObject(0);
    }

    private static String sp(String key) {
        return SpManager.getInstance().get(key, "");
    }

    /** Starts the splash and waits, with the clock held still, until its config reply has set the timer home. */
    private void start() throws Exception {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // HandlerUtils.HANDLER and the activity's runnable field are private, so reflection is
        // used to ask whether the timer has been posted on that handler.
        Field handler = HandlerUtils.class.getDeclaredField("HANDLER");
        Field timer = SplashActivity.class.getDeclaredField("runnable");
        handler.setAccessible(true);
        timer.setAccessible(true);
        Await.until(() -> ((Handler) handler.get(null)).hasCallbacks((Runnable) timer.get(splash)));
    }

    private ImageView adImage() {
        return splash.findViewById(R.id.adImage);
    }

    /** Asserts that home opens exactly after the given delay, and returns its intent. */
    private Intent homeAfter(long millis) {
        // Moves the clock to 100 ms before the expected delay and checks that nothing has started,
        // then moves it 200 ms further and expects HomeActivity. For a delay of 3000 this checks
        // the window from 2900 to 3100 ms.
        ShellWait.clock(millis - 100);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShellWait.clock(200);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    @Test
    public void storesConfigAndShowsWelcomePageForItsDisplayTime() throws Exception {
        start();
        // Config values are stored asynchronously, so the test waits for the main colour before
        // checking the other keys.
        Await.until(() -> !sp("APP_MAIN_COLOR_KEY").isEmpty());
        assertEquals("#C8161D", sp("APP_MAIN_COLOR_KEY"));
        assertEquals("#D4380D", sp("APP_TAB_SELECTED_COLOR_KEY"));
        assertEquals("http://img.example/logo/ningwu.png", sp("TOP_LOGO"));
        assertEquals("1", sp("NEWS_TOP_LOGO_SHOW"));
        assertEquals("宁武新闻", sp("SHARE_TITLE"));
        assertEquals("http://web.example/share/download.html", sp("SHARE_URL"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skip).getVisibility());
        assertEquals(ImageView.ScaleType.CENTER_CROP, adImage().getScaleType());
        // the welcome picture from the image host (its seed placeholder's colour)
        Await.until(() -> adImage().getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) adImage().getDrawable()).getBitmap().getPixel(0, 0) == Color.rgb(0x6C, 0x5C, 0xE7));
        // With the config's display time, home opens after 3000 ms, and with no ad tap its intent
        // carries no extras.
        assertNull(homeAfter(3000).getExtras());
    }

    @Test
    public void gifAdTapOpensHomeWithLinkAndSkipOpensHomeAtOnce() throws Exception {
        // Pointing the first welcome image at a .gif is expected to switch the scale type to
        // FIT_XY and make the image tappable.
        config().getJSONObject("welcomePage").getJSONArray("imgs").getJSONObject(0)
                .put("imgUrl", "http://img.example/welcome/ningwu.gif");
        start();
        Await.until(() -> adImage().hasOnClickListeners());
        assertEquals(ImageView.ScaleType.FIT_XY, adImage().getScaleType());
        // A tap is expected to finish the splash and open home with TYPE 0 and the image's link
        // URL, which is the pair HomeActivity forwards to WebActivity.
        adImage().performClick();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(0, home.getIntExtra("TYPE", -1));
        assertEquals("http://web.example/activity/spring.html", home.getStringExtra("LINK_URL"));
        assertTrue(splash.isFinishing());

        // Skip opens home at once, without waiting for the timer and without extras.
        splash.findViewById(R.id.skip).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity().getExtras());
    }

    @Test
    public void missingBlocksFallBackAndBundledWelcomeShowsTwoSeconds() throws Exception {
        // Without navigationBar, the selected-tab colour is expected to fall back to the main
        // colour. With welcomePage show set to 0, the bundled welcome drawable is shown for 2000
        // ms.
        config().remove("navigationBar");
        config().remove("comment");
        config().getJSONObject("welcomePage").put("show", "0");
        start();
        Await.until(() -> !sp("APP_MAIN_COLOR_KEY").isEmpty());
        assertEquals("#C8161D", sp("APP_TAB_SELECTED_COLOR_KEY"));
        assertEquals(R.drawable.welcome, shadowOf(adImage().getDrawable()).getCreatedFromResId());
        homeAfter(2000);
    }

    @Test
    public void refusedOrFailedConfigStoresNothingAndOpensHomeAfterTwoSeconds() throws Exception {
        // An empty configs list gives a reply with no config, so nothing is stored and home opens
        // after the 2000 ms default.
        server.data("shell").getJSONArray("configs").clear();
        start();
        homeAfter(2000);
        assertEquals("", sp("APP_MAIN_COLOR_KEY"));

        // Without the shell data the config request gets no config at all. The bundled welcome
        // image and the 2000 ms delay are still expected.
        server.store.remove("shell");
        start();
        assertEquals(R.drawable.welcome, shadowOf(adImage().getDrawable()).getCreatedFromResId());
        homeAfter(2000);
    }

    @Test
    public void unreadableDisplayTimeOrConfigStillOpensHome() throws Exception {
        // An empty displayTime cannot be read as a number, so the 2000 ms default applies while
        // the other config keys are still stored.
        config().getJSONObject("welcomePage").put("displayTime", "");
        start();
        homeAfter(2000);
        assertEquals("http://img.example/logo/ningwu.png", sp("TOP_LOGO"));

        // A string in place of the welcomePage object leaves the bundled image and the default
        // delay.
        config().put("welcomePage", "broken");
        start();
        assertEquals(R.drawable.welcome, shadowOf(adImage().getDrawable()).getCreatedFromResId());
        homeAfter(2000);
    }

    @Test
    public void loginLogGoesOutOnlyForLoggedInUsers() throws Exception {
        // With nobody logged in, no action log is sent. After login, the second splash is expected
        // to send exactly one log, carrying the user id.
        start();
        assertEquals(0, server.data("base").getJSONArray("actionLogs").size());
        IService.getService(IUserData.class).login("u100", "宁武用户", "");
        start();
        Await.until(() -> server.data("base").getJSONArray("actionLogs").size() > 0);
        assertEquals(1, server.data("base").getJSONArray("actionLogs").size());
        assertEquals("u100", server.data("base").getJSONArray("actionLogs").getJSONObject(0).getString("userId"));
    }
}

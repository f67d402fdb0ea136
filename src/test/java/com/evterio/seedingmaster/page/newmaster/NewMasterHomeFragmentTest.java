/*
 * Checks the circle home fragment's two tabs and its publish button, whose outcome depends on who
 * is logged in. A logged-out user is sent to login, a muted user or non-member gets a toast, and a
 * joined member opens the post screen for the circle. setUp resets the server, initialises the app
 * services and logs out, then adds a fresh fragment to a plain activity, so each test starts
 * logged out.
 */
package com.evterio.seedingmaster.page.newmaster;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.seedingmaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewMasterHomeFragmentTest {
    /**
     * The circle id that the publish intent must carry for a joined member.
     */
    private static final String CIRCLE_ID = "5f97cd603eb6c60008489b8f";

    private AppCompatActivity activity;
    private NewMasterHomeFragment fragment;

    @Before
    public void setUp() throws Exception {
        StubServer.start().reset();
        ApplicationUtils.init(RuntimeEnvironment.getApplication());
        IService.registerDefaults(RuntimeEnvironment.getApplication());
        IService.getService(IUserData.class).loginOut();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // newInstance takes the titles as 达人 then 动态, yet the pager is expected to list 动态 first
        // and 达人 second.
        fragment = NewMasterHomeFragment.newInstance("达人", "动态");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /**
     * Taps publish and waits until either an activity is started or a toast appears, because the
     * check behind the button completes asynchronously. Returns the started intent, or null when
     * only a toast came.
     */
    private Intent publish() throws Exception {
        fragment.getView().findViewById(R.id.base_tab_publish).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void joinedMemberPublishesToTheCircleFromTheFirstTab() throws Exception {
        ViewPager pager = fragment.getView().findViewById(R.id.base_tab_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("动态", pager.getAdapter().getPageTitle(0));
        assertEquals("达人", pager.getAdapter().getPageTitle(1));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.base_tab_publish).getVisibility());
        // The posts list lives in a pager page and loads from the server, so the test waits until
        // it exists and holds two posts.
        Await.until(() -> {
            ListView posts = fragment.getView().findViewById(R.id.circleList);
            return posts != null && posts.getAdapter().getCount() == 2;
        });
        ListView posts = fragment.getView().findViewById(R.id.circleList);
        assertEquals("县城新开的面馆推荐刀削面", ((JSONObject) posts.getAdapter().getItem(0)).getString("content"));

        // fans1001 is expected to be a joined member allowed to speak, so publishing opens
        // UgcCommonActivity with type 2 and the circle id.
        IService.getService(IUserData.class).login("fans1001", "宁武网友", "");
        Intent intent = publish();

        assertEquals("com.evterio.usercenter.ugc.UgcCommonActivity", intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("type", 0));
        assertEquals(CIRCLE_ID, intent.getStringExtra("id"));
    }

    @Test
    public void speakStatusDecidesWhoMayPublish() throws Exception {
        Intent login = publish();
        assertEquals("com.evterio.usercenter.login.LoginActivity", login.getComponent().getClassName());

        // fans1002 is expected to be muted. fans1003 and fans9999 are expected to be outside the
        // circle, so both get the join prompt.
        IService.getService(IUserData.class).login("fans1002", "芦芽山人", "");
        assertNull(publish());
        assertEquals("您已被禁言", ShadowToast.getTextOfLatestToast());

        // Clearing the toast record makes the wait in publish() react only to the toast from this
        // tap.
        ShadowToast.reset();
        IService.getService(IUserData.class).login("fans1003", "汾河源头", "");
        assertNull(publish());
        assertEquals("请加入圈子", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        IService.getService(IUserData.class).login("fans9999", "路人", "");
        assertNull(publish());
        assertEquals("请加入圈子", ShadowToast.getTextOfLatestToast());
    }
}

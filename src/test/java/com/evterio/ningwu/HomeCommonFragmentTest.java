/*
 * Checks HomeCommonFragment hosted on a plain AppCompatActivity: the page tabs it builds from the
 * server's page list for a menu id, the tab strip width it chooses from the tab count, and which
 * page changes report a channel stay. Before any fragment is shown, the test adds a 关注 page to
 * menu m1 on the server, so that page becomes m1's fifth tab.
 */
package com.evterio.ningwu;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evterio.lingchuan.R;
import com.evterio.ningwu.ui.fragment.HomeCommonFragment;
import com.evterio.ningwu.ui.fragment.WeightTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeCommonFragmentTest {

    /**
     * Replaces whatever fills the content view and commits synchronously, so the fragment's view
     * exists when the method returns. Each call swaps out the previously shown fragment.
     */
    private static HomeCommonFragment show(AppCompatActivity activity, String menuId) {
        HomeCommonFragment fragment = HomeCommonFragment.newInstance(menuId);
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void pageTabsOfTheMenuAndChannelStaysReportedExceptFollow() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        server.data("news").getJSONArray("pages").add(JSON.parseObject(
                "{\"menuId\":\"m1\",\"pageId\":\"p9\",\"name\":\"关注\",\"link\":\"http://web.example/news/follow.html\"}"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        HomeCommonFragment single = show(activity, "m2");
        WeightTabLayout singleTabs = single.getView().findViewById(R.id.tabLayout);
        Await.until(() -> singleTabs.getTabCount() == 1);
        // With a single tab the strip is expected to wrap its content. With five tabs, as checked
        // below, it spans the screen width.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, singleTabs.getLayoutParams().width);

        HomeCommonFragment fragment = show(activity, "m1");
        WeightTabLayout tabs = fragment.getView().findViewById(R.id.tabLayout);
        ViewPager pager = fragment.getView().findViewById(R.id.viewPager);
        Await.until(() -> tabs.getTabCount() == 5);
        assertEquals("推荐", tabs.getTabAt(0).getText());
        assertEquals("关注", tabs.getTabAt(4).getText());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, tabs.getLayoutParams().width);

        JSONArray stays = server.data("base").getJSONArray("channelLogs");
        // Marks the fragment as shown so that page switches are reported. The stays list is
        // expected to grow by one for each reported switch.
        fragment.onPageShow();
        // Each switch reports the page being left. Moving from page 0 to page 1 logs 推荐 with docId
        // p1, and moving from page 1 to page 4 logs 本地.
        pager.setCurrentItem(1);
        Await.until(() -> stays.size() == 1);
        pager.setCurrentItem(4);
        Await.until(() -> stays.size() == 2);
        // Leaving page 4 (关注) adds no entry. Only leaving page 2 on the switch to page 0 does, so
        // the count goes from 2 to 3 and the third title is 视频.
        pager.setCurrentItem(2);
        pager.setCurrentItem(0);
        Await.until(() -> stays.size() == 3);
        assertEquals("推荐", stays.getJSONObject(0).getString("title"));
        assertEquals("p1", stays.getJSONObject(0).getString("docId"));
        assertEquals("本地", stays.getJSONObject(1).getString("title"));
        assertEquals("视频", stays.getJSONObject(2).getString("title"));
    }
}

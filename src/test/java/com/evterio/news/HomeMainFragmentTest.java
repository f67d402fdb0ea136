/*
 * Checks the news home screen and its channel pager. In the first test `HomeMainFragment` is added
 * to a plain activity, loads four channel tabs from the stub data, and its search bar and
 * broke-news button launch their screens. The second test drives `HomePagerAdapter` directly with
 * parsed channels: the channel's fields choose the fragment type, each position keeps its fragment
 * across `getItem` calls, and setting the channels again makes new ones.
 */
package com.evterio.news;

import com.evterio.base.Await;
import com.evterio.usercenter.UcTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.evterio.news.model.TabResult;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.evterio.news.page.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeMainFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Starts the shared stub server and user-centre setup before each test.
        UcTestSupport.start();
    }

    @Test
    public void newsTabShowsTheMenuPagesAndOpensSearchAndBrokeNews() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeMainFragment fragment = HomeMainFragment.newInstance("m1");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The view pager is built only after the fragment's setup runs, so its existence is
        // awaited.
        Await.until(() -> fragment.getView().findViewById(R.id.viewPager) != null);
        final ViewPager pager = fragment.getView().findViewById(R.id.viewPager);
        // The tab list arrives asynchronously; four channels are expected from the stub data.
        Await.until(() -> pager.getAdapter().getCount() == 4);
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertEquals("视频", pager.getAdapter().getPageTitle(2));
        // Calls the page-visible hook by hand, since no host pager does it here.
        fragment.onPageShow();

        fragment.getView().findViewById(R.id.search_layout).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());

        fragment.getView().findViewById(R.id.brokeNews).performClick();
        // The broke-news launch is read from the application's started-activity queue, not the
        // activity's, and carries the word type "报料".
        Intent broke = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.evterio.usercenter.ugc.UgcCommonActivity", broke.getComponent().getClassName());
        assertEquals("报料", broke.getStringExtra("WORD_TYPE"));
    }

    @Test
    public void pagerMakesOneLastingPagePerChannel() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Three channels: p1 has a link, p3 has neither link nor type, and p5 has type "circle".
        TabResult tabs = JSON.parseObject("{\"code\":0,\"data\":[{\"pageId\":\"p1\",\"name\":\"推荐\","
                + "\"link\":\"http://web.example/p1.html\"},{\"pageId\":\"p3\",\"name\":\"视频\"},"
                + "{\"pageId\":\"p5\",\"name\":\"圈子\",\"type\":\"circle\"}]}", TabResult.class);
        HomePagerAdapter adapter = new HomePagerAdapter(activity.getSupportFragmentManager());
        adapter.setChannelItems(tabs.getData());
        assertEquals(3, adapter.getCount());
        assertEquals("p1", adapter.getChannelItems().get(0).getPageId());
        assertEquals("视频", adapter.getPageTitle(1));
        Fragment web = adapter.getItem(0);
        assertTrue(web instanceof WebViewFragment);
        // A channel with a link becomes a `WebViewFragment` whose "load_url" argument is that
        // link.
        assertEquals("http://web.example/p1.html", web.getArguments().getString("load_url"));
        // The same instance comes back on a second call, so pages last across pager rebuilds.
        assertSame(web, adapter.getItem(0));
        assertTrue(!(adapter.getItem(1) instanceof WebViewFragment));
        // The "circle" type maps to `NewMasterHomeFragment`, while p3 gets a fragment that is not
        // a web page.
        assertTrue(adapter.getItem(2) instanceof com.evterio.seedingmaster.page.newmaster.NewMasterHomeFragment);

        adapter.setChannelItems(tabs.getData());
        // Setting the channels again, even with the same data, drops the cached page and builds a
        // new one.
        assertNotSame(web, adapter.getItem(0));
    }
}

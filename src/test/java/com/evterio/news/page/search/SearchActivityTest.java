/*
 * Checks `SearchActivity` against the stub server. An empty keyword shows a toast and sends no
 * query. The keyword "宁武" lists three results and sends the keyword as a request parameter.
 * Tapping a result opens `NewsDetailActivity` with the item's id and, for live items, the live
 * type. A keyword with no matches shows a toast and empties the list.
 */
package com.evterio.news.page.search;

import com.evterio.base.Await;
import com.evterio.usercenter.UcTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evterio.news.R;
import com.evterio.news.page.newsdetail.NewsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        UcTestSupport.start();
    }

    @Test
    public void searchShowsMatchesAndOpensTheirDetail() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.launch(home);
        Intent launch = shadowOf(home).getNextStartedActivity();
        // The activity is built from the intent `launch` started, so whatever `launch` puts in
        // that intent reaches the activity.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, launch).setup().get();
        final ListView list = activity.findViewById(R.id.searchList);

        activity.findViewById(R.id.searchBtn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // No `queryContentGlobal` request appears in the stub server's log, so the empty check
        // happens before any request is sent.
        assertTrue(StubServer.get().received.stream().noneMatch(r -> r.path.endsWith("queryContentGlobal")));

        ((EditText) activity.findViewById(R.id.searchInput)).setText("宁武");
        activity.findViewById(R.id.searchBtn).performClick();
        // Results arrive asynchronously; three matches are expected, with the news title first.
        Await.until(() -> list.getAdapter().getCount() == 3);
        assertEquals("宁武县召开春季植树动员会", list.getAdapter().getItem(0));
        assertTrue(StubServer.get().received.stream().anyMatch(r -> "宁武".equals(r.params.get("keyword"))));

        shadowOf(list).performItemClick(0);
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        // The first result is news d1.
        assertEquals("d1", news.getStringExtra(NewsDetailActivity.EXTRA_ID));

        shadowOf(list).performItemClick(2);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals("l1", live.getStringExtra(NewsDetailActivity.EXTRA_ID));
        // The third result is live item l1 and carries the live type.
        assertEquals(NewsDetailActivity.TYPE_LIVE, live.getStringExtra(NewsDetailActivity.EXTRA_TYPE));

        ((EditText) activity.findViewById(R.id.searchInput)).setText("没有这条");
        activity.findViewById(R.id.searchBtn).performClick();
        Await.until(() -> "没有搜索到相关内容".equals(ShadowToast.getTextOfLatestToast()));
        // A search without matches clears the earlier three results instead of leaving them shown.
        assertTrue(list.getAdapter().isEmpty());
    }
}

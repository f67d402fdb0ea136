/*
 * Checks the browsing history screen: paged loading into the RecyclerView, opening a row's detail,
 * edit-mode selection counting, and the empty state. Each test logs a user in before building the
 * activity, and the user fans9999 is expected to have no records.
 */
package com.evterio.usercenter;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterio.usercenter.history.HistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // UcTestSupport.start returns the server, so tests can count the requests made to it.
        server = UcTestSupport.start();
    }

    private static RecyclerView list(HistoryActivity activity) {
        return activity.findViewById(com.evterio.base.R.id.base_recycler_view);
    }

    @Test
    public void pagesAppendAndRowOpensDetail() throws Exception {
        UcTestSupport.signIn();
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = list(activity);
        // The first page is expected to hold 10 rows.
        Await.until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("浏览历史", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // Scrolling to the end loads page 2 (3 more of the 13 seed records) behind page 1.
        list.scrollBy(0, 100000);
        Await.until(() -> list.getAdapter().getItemCount() == 13);
        // A second scroll to the end must not send another request once all 13 records are loaded,
        // so the request count stays at 2.
        list.scrollBy(0, 100000);
        Await.until(() -> true);
        assertEquals(2, UcTestSupport.requests(server, "/api/xy/toc/v1/queryContentView4Page"));

        // Row 2 is brought on screen so that its view holder exists. Its record is expected to be
        // a live item with id l1, opened in NewsDetailActivity with id and type extras.
        list.scrollToPosition(2);
        Await.until(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evterio.news.page.newsdetail.NewsDetailActivity", detail.getComponent().getClassName());
        assertEquals("l1", detail.getStringExtra("id"));
        assertEquals("live", detail.getStringExtra("type"));
        // Building the detail screen from that intent checks that those extras are enough for it
        // to load the title.
        Activity shown = Robolectric.buildActivity(com.evterio.news.page.newsdetail.NewsDetailActivity.class, detail).setup().get();
        Await.until(() -> "宁武春晚直播".equals(((TextView) shown.findViewById(com.evterio.news.R.id.title)).getText().toString()));
    }

    @Test
    public void editModeCountsSelectionAndConfirmsDelete() throws Exception {
        UcTestSupport.signIn();
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = list(activity);
        Await.until(() -> list.getAdapter().getItemCount() == 10);
        TextView delete = activity.findViewById(com.evterio.base.R.id.base_delete);

        // Deleting with nothing selected only shows a toast.
        delete.performClick();
        assertEquals("请选择要删除的记录", ShadowToast.getTextOfLatestToast());

        // rightText switches the list into edit mode, which shows the bottom bar holding the
        // delete button.
        activity.findViewById(com.evterio.base.R.id.rightText).performClick();
        Await.until(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(com.evterio.base.R.id.base_bottom_layout).getVisibility());
        // Each row click toggles that row's selection, and the button shows the count. Two clicks
        // give 删除(2), and clicking row 0 again drops the count to 删除(1).
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("删除(2)", delete.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("删除(1)", delete.getText().toString());
        // In edit mode a row click selects and opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyHistoryShowsEmptyState() throws Exception {
        UcTestSupport.user().login("fans9999", "无记录", "");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // With no records, the empty view is shown and the list is hidden.
        Await.until(() -> activity.findViewById(com.evterio.base.R.id.base_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(activity).getVisibility());
    }
}

/*
 * Robolectric tests of the live list screen and fragment, each driven against the stub server. The
 * manager's entry point starts the list screen, which fills a LoadListView, asks for more pages
 * when scrolled to the end, reloads page one on a pull, and opens a room when a row is tapped. The
 * static helpers tap, pull, loadMore and loadMoreUntilTheEnd act on the list as a user would, and
 * JxSdkPartsTest reuses them. Adapter counts are written as items plus two because the list
 * adapter holds two rows beyond the data.
 */
package com.live.tidemedia.juxian;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.live.tidemedia.juxian.customListview.LoadListView;
import com.live.tidemedia.juxian.fragment.JxLiveListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class JxLiveListTest extends JxTesting {

    private static void tap(ListView list, int position) {
        // getChildAt counts from the first laid-out row, so position must be on screen; the
        // position is also passed as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    static void pull(ListView list) {
        // All four events share one down time t, so the view treats them as one gesture: down at y
        // 10, moves to 200 and 600, then up, over 150 ms at x 50.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 600, 0));
    }

    /** Scrolls to the end and stops there, which asks for more. */
    static void loadMore(final LoadListView list) throws Exception {
        // Selecting the second-to-last row scrolls toward the end, and the wait makes sure the
        // last row is really visible before the idle state is sent.
        list.setSelection(list.getCount() - 2);
        Await.until(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // The scroll listener is called directly with the idle state, as a scroll coming to rest
        // would do.
        list.onScrollStateChanged(list, LoadListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Asks for more until the list tells that all is loaded; while a page is on its way, asking waits. */
    static void loadMoreUntilTheEnd(final LoadListView list) throws Exception {
        // Each round asks for another page and reads the latest toast; Await.until repeats the
        // round, so a page still on its way only leads to another try.
        Await.until(() -> {
            loadMore(list);
            return "已经加载完毕".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void managerOpensListAndListOpensRoom() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Company 1001 with a token; the intent the caller started is taken from its shadow and
        // used to build the list activity.
        JxLiveManager.startJxLiveList(caller, 1001, "张三", "", "502", "tk-seed-502", true);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        JxLiveListActivity activity = Robolectric.buildActivity(JxLiveListActivity.class, intent).setup().get();
        final LoadListView list = activity.findViewById(R.id.list_live);
        // Two live rows plus the adapter's two extra rows.
        Await.until(() -> list.getAdapter().getCount() == 2 + 2);
        tap(list, 0);
        // Tapping position 0 starts nothing, while position 1 below opens a room.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(list, 1);
        Intent room = waitForStarted(activity);
        assertEquals(LibLiveActivity.class.getName(), room.getComponent().getClassName());
        // The room id comes from the tapped row, and the token is the one given to
        // startJxLiveList, carried through the list screen.
        assertEquals(3001, room.getIntExtra("id", 0));
        assertEquals("tk-seed-502", room.getStringExtra("token"));
    }

    @Test
    public void liveHomeChecksTokenAndLive() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JxLiveManager.startLiveHome(caller, 3002, "张三", "", "502", "tk-seed-502", true);
        // With a valid token, room 3002 opens in the vertical room screen.
        assertEquals(VerticalLiveActivity.class.getName(), waitForStarted(caller).getComponent().getClassName());
        // The same check, reached through the manager instance, with the token "expired" ends in
        // the token-invalid toast instead of a room.
        JxLiveManager.getInstance(caller).setLiveHome(3001, "张三", "", "502", "expired", true).start();
        waitForToast("token已失效，请重新登录");
    }

    @Test
    public void emptyCompanyIsLoadedAndUnknownCompanyShowsMessage() throws Exception {
        // The intent is kept so the second launch below can reuse its extras; setClass changes
        // this intent in place, so both builds target JxLiveListActivity.
        Intent intent = new Intent().putExtra("company", 1003).putExtra("token", "tk-seed-502");
        JxLiveListActivity activity = Robolectric.buildActivity(JxLiveListActivity.class,
                intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), JxLiveListActivity.class)).setup().get();
        final LoadListView list = activity.findViewById(R.id.list_live);
        // Company 1003 has no rows, so paging ends in the all-loaded toast.
        loadMoreUntilTheEnd(list);

        // putExtra replaces the company on the same intent, and company 9 makes the screen show
        // the unknown-company toast.
        intent.putExtra("company", 9);
        Robolectric.buildActivity(JxLiveListActivity.class, intent).setup();
        waitForToast("企业不存在");
    }

    @Test
    public void fragmentAppendsPagesRefreshesAndOpensRoom() throws Exception {
        JxLiveListFragment fragment = JxLiveListFragment.getInstance(bean("jx_app", "u1", 1001, "tk-seed-502"));
        Activity activity = host(fragment);
        final LoadListView list = fragment.getView().findViewById(R.id.list_live);
        Await.until(() -> list.getAdapter().getCount() == 2 + 2);
        loadMore(list);
        // Page two adds two rows, so the count goes from 2 + 2 to 4 + 2.
        Await.until(() -> list.getAdapter().getCount() == 4 + 2);
        assertEquals("2", last("/list_web.php").params.get("page"));

        list.setSelection(0);
        // The list must be back at its top before the pull gesture.
        Await.until(() -> list.getFirstVisiblePosition() == 0);
        pull(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the refresh waits a second
        // After the refresh only page one is shown again, and the latest request asked for page 1.
        Await.until(() -> list.getAdapter().getCount() == 2 + 2);
        assertEquals("1", last("/list_web.php").params.get("page"));

        // In the fragment, position 2 opens room 3002 in the vertical room screen, and its intent
        // carries the room's share page URL.
        tap(list, 2);
        Intent room = waitForStarted(activity);
        assertEquals(VerticalLiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(3002, room.getIntExtra("id", 0));
        assertEquals("http://web.example/live/3002.html", room.getStringExtra("shareUrl"));
    }
}

/*
 * Checks the live room pages and the list adapters over StubServer, often swapping a path's
 * handler for the length of one test. route keeps the first handler it replaced for each path.
 * After each test, restore puts those handlers back and ends a room built by the test, so one
 * test's handlers and screens do not leak into the next. The tests cover pager pages losing and
 * regaining their views, a reused channel row getting a late guide answer, paging through a failed
 * request and a refresh, a login answered after its fragment is removed, and the guide after a
 * move to a day with fewer programs.
 */
package com.live.tidemedia.juxian;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.live.tidemedia.juxian.adapter.DynamicAdapter;
import com.live.tidemedia.juxian.adapter.JxCanSwitchListAdapter;
import com.live.tidemedia.juxian.bean.DynamicBean;
import com.live.tidemedia.juxian.bean.TelevisionBean;
import com.live.tidemedia.juxian.customListview.LoadListView;
import com.live.tidemedia.juxian.fragment.DynamicFragment;
import com.live.tidemedia.juxian.fragment.JxCanSwitchFragment;
import com.live.tidemedia.juxian.fragment.JxLiveListFragment;
import com.live.tidemedia.juxian.util.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** The live SDK's fragments and list adapters over the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class JxFragmentsTest extends JxTesting {
    /**
     * Original handler for each path a test replaced, kept from the first replacement only.
     */
    private final Map<String, StubServer.Handler> replaced = new HashMap<>();
    /**
     * Set only by the test that builds a room, so restore can end it.
     */
    private ActivityController<LibLiveActivity> room;

    @After
    public void restore() throws Exception {
        for (Map.Entry<String, StubServer.Handler> entry : replaced.entrySet()) {
            // Putting back the saved original undoes all replacements of that path, however many
            // were made.
            server.on(entry.getKey(), entry.getValue());
        }
        if (room != null) {
            // Takes the room through pause, stop and destroy to end its lifecycle with the test.
            room.pause().stop().destroy();
        }
    }

    /** Answers a path with the given handler until the test ends. */
    private StubServer.Handler route(String path, StubServer.Handler handler) throws Exception {
        StubServer.Handler original = server.on(path, handler);
        // putIfAbsent keeps the first handler. When route is called twice for a path, the second
        // call replaces a test handler, which must not overwrite the server's own. The returned
        // handler lets a test put it back itself, as the retry test does.
        replaced.putIfAbsent(path, original);
        return original;
    }

    private static TelevisionBean channel(String id) {
        TelevisionBean bean = new TelevisionBean();
        bean.setContentID(id);
        bean.setContentUrl("http://media.example/live/" + id + "/playlist.m3u8");
        return bean;
    }

    private static void click(RecyclerView view, int position) throws Exception {
        Await.until(() -> view.findViewHolderForAdapterPosition(position) != null);
        View item = view.findViewHolderForAdapterPosition(position).itemView;
        View target = item.findViewById(R.id.tv_school_province);
        (target != null ? target : item).performClick();
    }

    /**
     * Returns the page parameter of the last /list_web.php request received, or null if there was
     * none, because each match in the loop overwrites the one before.
     */
    private static String lastPage(StubServer server) {
        synchronized (server) {
            String page = null;
            for (StubServer.Request r : server.received) {
                page = r.path.equals("/list_web.php") ? r.params.get("page") : page;
            }
            return page;
        }
    }

    @Test
    public void roomTabsSurviveViewRecreationAndDynamicsRefreshReloads() throws Exception {
        room = Robolectric.buildActivity(LibLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LibLiveActivity.class).putExtra("id", 3001)).setup();
        ViewPager pager = room.get().findViewById(R.id.vp_live);
        Await.until(() -> pager.getAdapter() != null);
        // Page 0 of the pager is the chat page and page 2 the dynamics page.
        Fragment chat = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        DynamicFragment dynamic = (DynamicFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        // the dynamics' first page has come before the pager takes the views away
        Await.until(() -> chat.getView() != null && dynamic.getView() != null
                && dynamic.getView().<ListView>findViewById(R.id.list_dynamic).getAdapter() != null);
        // the pager takes a page's view away and gives it back: its polling starts again
        FragmentManager fm = room.get().getSupportFragmentManager();
        // Detaching and then reattaching in two separate commits destroys and rebuilds both pages'
        // views while the fragments stay alive.
        fm.beginTransaction().detach(chat).detach(dynamic).commitNow();
        fm.beginTransaction().attach(chat).attach(dynamic).commitNow();

        // Reflection reaches the fragment's private timer field.
        Field timer = DynamicFragment.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((java.util.Timer) timer.get(dynamic)).cancel();   // no 10 s reload while paging here
        ListView list = dynamic.getView().findViewById(R.id.list_dynamic);
        // First page: six entries plus the list's two extra rows.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6 + 2);
        // Loading more appends the second page of five entries, for 11 in all.
        dynamic.onLoad();
        // Moves the main looper two seconds of virtual time ahead so posted and delayed list
        // updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> list.getAdapter().getCount() == 11 + 2);
        dynamic.onRefresh();   // the first page again, not the next one appended
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> list.getAdapter().getCount() == 6 + 2);

        // an entry of neither photos, video nor text
        assertNotNull(new DynamicAdapter(Collections.singletonList(new DynamicBean.ListBean.ResultBean()), room.get())
                .getView(0, null, list));
    }

    @Test
    public void reusedChannelRowKeepsItsLastChannelsProgram() throws Exception {
        // Set once tv1's request has finished waiting, so the test knows the late answer has gone
        // out.
        final boolean[] late = new boolean[1];
        route("/apiv3.7/epg_list.php", request -> {
            if ("tv1".equals(request.params.get("globalid"))) {
                // Object.wait needs the server's monitor, so handlers run while holding it.
                // Waiting releases it for up to 800 ms, which lets fm1 be answered first.
                server.wait(800);   // the first channel answers last
                late[0] = true;
            }
            // After the delay, hands the request to the original handler that route saved.
            return replaced.get("/apiv3.7/epg_list.php").handle(request);
        });
        JxCanSwitchListAdapter adapter = new JxCanSwitchListAdapter(RuntimeEnvironment.getApplication(), 2,
                bean("jx_app", "u1", 1001, null));
        adapter.setNewData(Arrays.asList(channel("tv1"), channel("fm1")));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The row is built for tv1 and then reused for fm1, as a list recycles rows, while tv1's
        // guide is still on its way.
        View row = adapter.getView(0, null, parent);
        adapter.getView(1, row, parent);
        TextView desc = row.findViewById(R.id.tv_switch_desc);
        // Waits until tv1's late answer has gone out and the row shows fm1's program.
        Await.until(() -> late[0] && "正在播放： 音乐不停".equals(desc.getText().toString()));
        // Gives tv1's late answer half a second more; the row must still show fm1's program after
        // that.
        long end = System.currentTimeMillis() + 500;
        Await.until(() -> System.currentTimeMillis() > end);
        assertEquals("正在播放： 音乐不停", desc.getText().toString());
    }

    @Test
    public void liveListRetriesAFailedPageAndEndsAfterTheLast() throws Exception {
        JxLiveListFragment fragment = JxLiveListFragment.getInstance(bean("jx_app", "u1", 1001, "tk-seed-502"));
        host(fragment);
        LoadListView list = fragment.getView().findViewById(R.id.list_live);
        // First page: two entries plus the two extra rows.
        Await.until(() -> list.getAdapter().getCount() == 2 + 2);
        // Every /list_web.php request now fails with an IOException. lives is the original
        // handler, kept to put back.
        StubServer.Handler lives = route("/list_web.php", request -> {
            throw new java.io.IOException("no network");
        });
        JxLiveListTest.loadMore(list);
        waitForToast("网络连接不可用");
        // With the original handler back, loading more must ask for page 2 again rather than skip
        // past it.
        route("/list_web.php", lives);
        JxLiveListTest.loadMore(list);
        Await.until(() -> list.getAdapter().getCount() == 4 + 2);
        assertEquals("2", lastPage(server));
        // a refreshed list counts afresh, so loading more reaches page 2 again
        list.setSelection(0);
        // The pull is done with the list scrolled back to its top.
        Await.until(() -> list.getFirstVisiblePosition() == 0);
        JxLiveListTest.pull(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the refresh, the last request asks for page 1 and the list holds one page again.
        Await.until(() -> "1".equals(lastPage(server)) && list.getAdapter().getCount() == 2 + 2);
        JxLiveListTest.loadMore(list);
        Await.until(() -> list.getAdapter().getCount() == 4 + 2);
        assertEquals("2", lastPage(server));
        // Position 1 + 2 is the third entry, counting entries from position 1 as in the other
        // lists.
        View third = list.getAdapter().getView(1 + 2, null, list);
        assertEquals("县两会回看", ((TextView) third.findViewById(R.id.video_downTextViewTitle)).getText().toString());
        // an empty page 3, then the end
        JxLiveListTest.loadMoreUntilTheEnd(list);
        // Page 3 was the last page requested.
        assertEquals("3", lastPage(server));
    }

    @Test
    public void loginAnsweredAfterTheScreenIsLeftBuildsNoTabs() throws Exception {
        JxCanSwitchFragment fragment = JxCanSwitchFragment.getInstance(bean("jx_app", "u1", 0, null), 1);
        AppCompatActivity activity = host(fragment);
        View root = fragment.getView();
        // Removes the fragment at once, before its login request is answered.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The loading view turning GONE marks that the late answer has been handled.
        Await.until(() -> root.findViewById(R.id.loading).getVisibility() == View.GONE);
        // With the fragment removed, the answer must not give the pager an adapter.
        assertEquals(null, ((ViewPager) root.findViewById(R.id.viewpager)).getAdapter());
    }

    @Test
    public void guidePlaysAfterSwitchingToADayOfFewerPrograms() throws Exception {
        // Template for one program on 2000-01-0d from hour h:00:00 to h:59:59. With (1,1,1,1),
        // (1,2,1,2) and (1,3,1,3), day a holds three programs on 2000-01-01; day b holds one on
        // 2000-01-02 from 01:00:00.
        String p = "{title:'p',starttime:'2000-01-0%d 0%d:00:00',endtime:'2000-01-0%d 0%d:59:59'}";
        route("/apiv3.7/epg_list.php", request -> JSON.parse("{list:[{title:'a',epg:["
                + String.format(p + "," + p + "," + p, 1, 1, 1, 1, 1, 2, 1, 2, 1, 3, 1, 3)
                + "]},{title:'b',epg:[" + String.format(p, 2, 1, 2, 1) + "]}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JxCanSwitchActivity.class)
                .putExtra("bean", channel("tv1")).putExtra("jxManagerBean", bean("jx_app", "u1", 1001, null))
                .putExtra("urlType", 2);
        JxCanSwitchActivity activity = Robolectric.buildActivity(JxCanSwitchActivity.class, intent).setup().get();
        RecyclerView week = activity.findViewById(R.id.rv_week);
        RecyclerView programs = activity.findViewById(R.id.rv_program);
        // The guide first shown holds a single program.
        Await.until(() -> programs.getAdapter() != null && programs.getAdapter().getItemCount() == 1);
        // Chooses day a and its third program, then day b, whose only program sits at position 0.
        // Position 2 from the longer day must not carry over.
        click(week, 0);
        click(programs, 2);
        click(week, 1);
        click(programs, 0);
        String path = shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoPath();
        // The time-shift path must start with day b's program start, in the form stringToLong
        // gives.
        assertTrue(path, path.contains(CommonUtils.stringToLong("2000-01-02 01:00:00", "yyyy-MM-dd HH:mm:ss") + ","));
    }
}

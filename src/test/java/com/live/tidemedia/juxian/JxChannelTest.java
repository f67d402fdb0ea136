/*
 * Exercises the channel list fragment and the channel player against the server's seeded data. The
 * list tests load TV or radio channels and check the playing-now line, which row opens the player,
 * which row is refused for an empty URL, and the end of paging. The player test builds a day's
 * guide around the current time so that one program has ended and one is still to come. It then
 * checks live, time-shifted and refused playback, switching days, and switching channel from the
 * embedded list.
 */
package com.live.tidemedia.juxian;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.live.tidemedia.juxian.adapter.ProgramDetailAdapter;
import com.live.tidemedia.juxian.bean.Jmd;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.bean.TelevisionBean;
import com.live.tidemedia.juxian.customListview.LoadListView;
import com.live.tidemedia.juxian.fragment.JxCanSwitchListFragment;
import com.live.tidemedia.juxian.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JxChannelTest extends JxTesting {

    /**
     * Builds the channel bean the player is opened with: index 1 gives tv1 with its live playlist
     * URL; any other index gives the other title.
     */
    private static TelevisionBean channel(int index) {
        TelevisionBean bean = new TelevisionBean();
        bean.setTitle(index == 1 ? "宁武新闻综合" : "宁武公共频道");
        bean.setContentID("tv" + index);
        bean.setContentUrl("http://media.example/live/tv" + index + "/playlist.m3u8");
        return bean;
    }

    private static String videoPath(Activity activity) {
        // Robolectric's VideoView shadow records the path last set, which is the stream the player
        // is on.
        return shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoPath();
    }

    @Test
    public void tvListOpensPlayerAndEmptyUrlIsRefused() throws Exception {
        JxManagerBean manager = bean("jx_app", "u1", 1001, "tk-seed-502");
        // Type 2 loads the TV channels; type 1, in the next test, loads the radio ones.
        JxCanSwitchListFragment fragment = JxCanSwitchListFragment.getInstance(manager, 2);
        Activity activity = host(fragment);
        final LoadListView list = fragment.getView().findViewById(R.id.list_live);
        // Three channels plus two more rows. The first channel sits at position 1, as the radio
        // test's getItem(1) shows.
        Await.until(() -> list.getAdapter().getCount() == 3 + 2);
        final TextView desc = list.getChildAt(1).findViewById(R.id.tv_switch_desc);
        // Row 1's description changes to the playing-now text once its guide has been fetched.
        Await.until(() -> desc.getText().toString().startsWith("正在播放： "));

        // The row at position 3 has an empty URL: it only toasts and starts nothing.
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals("播放地址为空!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(JxCanSwitchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("tv1", ((TelevisionBean) intent.getSerializableExtra("bean")).getContentID());
        // urlType reaches the player unchanged from the fragment's type.
        assertEquals(2, intent.getIntExtra("urlType", 0));

        // Asks the list for another page; this list has no more, so the end toast follows.
        JxLiveListTest.loadMore(list);
        waitForToast("已经加载完毕");
    }

    @Test
    public void radioListHoldsRadioChannels() throws Exception {
        JxCanSwitchListFragment fragment = JxCanSwitchListFragment.getInstance(bean("jx_app", "u1", 1001, null), 1);
        host(fragment);
        final ListView list = fragment.getView().findViewById(R.id.list_live);
        Await.until(() -> list.getAdapter().getCount() == 1 + 2);
        assertEquals("fm1", ((TelevisionBean) list.getAdapter().getItem(1)).getContentID());
    }

    @Test
    public void playerPlaysChannelGuideTimeShiftAndSwitches() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JxCanSwitchActivity.class)
                .putExtra("bean", channel(1)).putExtra("jxManagerBean", bean("jx_app", "u1", 1001, null))
                .putExtra("urlType", 2);
        // a day of a finished, a current and a coming program: none has finished in the day's first
        // seconds, so those wait, and none is coming in its last ones, so those wait into the next day
        String time = CommonUtils.getCurrentDate2().substring(11);
        // substring(11) keeps the HH:mm:ss part, which compares correctly as text. At 12:00:00,
        // program a has ended, b is running and c is still to come; at 00:00:01 nothing has ended
        // yet, so the loop sleeps in half-second steps.
        while (time.compareTo("00:00:02") < 0 || time.compareTo("23:59:30") > 0) {
            Thread.sleep(500);
            time = CommonUtils.getCurrentDate2().substring(11);
        }
        // Seeds tv1's guide with times only. Dates come from the day being shown, as the check on
        // the first program's start date below expects.
        server.data("sdk").getJSONObject("schedules").put("tv1", com.alibaba.fastjson.JSON.parseArray(
                "[{start:'00:00:00',end:'00:00:01',title:'a'},{start:'00:00:02',end:'23:59:57',title:'b'},"
                        + "{start:'23:59:58',end:'23:59:59',title:'c'}]"));
        JxCanSwitchActivity activity = Robolectric.buildActivity(JxCanSwitchActivity.class, intent).setup().get();
        assertEquals("http://media.example/live/tv1/playlist.m3u8", videoPath(activity));
        final RecyclerView week = activity.findViewById(R.id.rv_week);
        final RecyclerView programs = activity.findViewById(R.id.rv_program);
        // Seven days in the week row and the three seeded programs.
        Await.until(() -> week.getAdapter() != null && week.getAdapter().getItemCount() == 7
                && programs.getAdapter() != null && programs.getAdapter().getItemCount() == 3);
        ProgramDetailAdapter adapter = (ProgramDetailAdapter) programs.getAdapter();
        String now = CommonUtils.getCurrentDate2();
        // The first ten characters are the date, so the guide shown first is today's.
        assertEquals(now.substring(0, 10), adapter.getItem(0).getStarttime().substring(0, 10));

        int past = -1;
        int future = -1;
        // Finds the last program already ended and the first one not yet started, comparing full
        // date-time strings as text. With the seed, past is a at 0 and future is c at 2, while b
        // is running and matches neither.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Jmd.Epg epg = adapter.getItem(i);
            if (epg.getEndtime().compareTo(now) < 0) {
                past = i;
            } else if (future < 0 && epg.getStarttime().compareTo(now) > 0) {
                future = i;
            }
        }
        assertTrue(past >= 0 && future >= 0);
        click(programs, past);
        Jmd.Epg epg = adapter.getItem(past);
        // The time-shift URL carries the program's start and end, as numbers from
        // CommonUtils.stringToLong, joined by a comma.
        String range = CommonUtils.stringToLong(epg.getStarttime(), "yyyy-MM-dd HH:mm:ss") + ","
                + CommonUtils.stringToLong(epg.getEndtime(), "yyyy-MM-dd HH:mm:ss");
        assertEquals("http://media.example/playlist/tv1/" + range + ".m3u8", videoPath(activity));
        click(programs, future);
        // A program still to come is refused with a toast.
        waitForToast("还未开始，不能播放");
        // an earlier day of the week shows that day's programs
        click(week, 0);
        assertTrue(adapter.getItem(0).getStarttime().compareTo(now.substring(0, 10)) < 0);

        // Opens the channel list embedded in the player screen.
        activity.findViewById(R.id.tv_tab_list).performClick();
        final ListView list = activity.findViewById(R.id.fl_list).findViewById(R.id.list_live);
        // Waits until the list is shown and its rows are laid out, not only until its data
        // arrives.
        Await.until(() -> list.isShown() && list.getAdapter().getCount() == 3 + 2 && list.getChildCount() > 2);
        list.performItemClick(list.getChildAt(2), 2, 2);
        // Choosing a channel here changes the playing path in place and starts no new screen.
        assertEquals("http://media.example/live/tv2/playlist.m3u8", videoPath(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The new channel's guide must be requested with globalid tv2.
        Await.until(() -> {
            synchronized (server) {
                return server.received.stream().anyMatch(r -> "tv2".equals(r.params.get("globalid")));
            }
        });
    }

    /**
     * Scrolls the position into view and waits for its holder. It then clicks the row's
     * tv_school_province view if the row has one, or else the row itself.
     */
    private static void click(final RecyclerView view, final int position) throws Exception {
        view.scrollToPosition(position);
        Await.until(() -> view.findViewHolderForAdapterPosition(position) != null);
        View item = view.findViewHolderForAdapterPosition(position).itemView;
        View target = item.findViewById(R.id.tv_school_province);
        (target != null ? target : item).performClick();
    }
}

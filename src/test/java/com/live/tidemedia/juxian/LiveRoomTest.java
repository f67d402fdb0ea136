/*
 * Robolectric tests of the live room screens, LibLiveActivity and VerticalLiveActivity, against
 * the stub server. They cover stream and info loading, the pager tabs (chat, explain, dynamics and
 * three web menus), sending and replying to messages, login for anonymous users and for guests of
 * the app's live tab, goods, ads, clips, following a media account, and the radio notification.
 * room() builds each room from the extras the managers put, records the SDK login listener's calls
 * in logins, and keeps every controller so closeRooms can destroy it. Tabs are reached through the
 * pager's adapter and private state through reflection, so renaming the fields that field() reads
 * breaks these tests.
 */
package com.live.tidemedia.juxian;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evterio.ningwu.ui.fragment.JxLiveFragment;
import com.evterio.usercenter.login.LoginActivity;
import com.live.tidemedia.juxian.adapter.ChatAdapter;
import com.live.tidemedia.juxian.bean.ChatBean;
import com.live.tidemedia.juxian.bean.DynamicBean;
import com.live.tidemedia.juxian.customListview.LoadListView;
import com.live.tidemedia.juxian.fragment.ChatFragment;
import com.live.tidemedia.juxian.fragment.DynamicFragment;
import com.live.tidemedia.juxian.fragment.WebCoreFragment;
import com.live.tidemedia.juxian.fragment.WebExpandFragment;
import com.live.tidemedia.juxian.fragment.WebNewFragement;
import com.live.tidemedia.juxian.impl.CallBackUtils;
import com.live.tidemedia.juxian.ui.ImageViewPageActivity;
import com.live.tidemedia.juxian.ui.RedBagWebActivity;
import com.live.tidemedia.juxian.ui.WebCommentActivity;
import com.live.tidemedia.juxian.util.AliyunVodPlayerUtils;
import com.live.tidemedia.juxian.util.LoginUtils;
import com.live.tidemedia.juxian.util.StatusBarReceiver;
import com.live.tidemedia.juxian.util.liveutil.LiveData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends JxTesting {
    /**
     * Activities handed to the SDK login listener, in call order; tests count these to see when a
     * login was asked for.
     */
    private final List<Activity> logins = new ArrayList<>();
    /**
     * Controllers of every room built during a test, closed in closeRooms.
     */
    private final List<ActivityController<?>> rooms = new ArrayList<>();

    /** Closes the rooms, which stops the chat and dynamic polling timers of their tabs. */
    @After
    public void closeRooms() {
        for (ActivityController<?> controller : rooms) {
            // A test may already have destroyed its room, and such rooms are skipped rather than
            // driven through the lifecycle again.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** The extras the managers put; a logged-in user unless anonymous. */
    private <T extends LibLiveActivity> ActivityController<T> room(Class<T> type, int id, boolean anonymous) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("id", id);
        intent.putExtra("token", "tk-501");
        intent.putExtra("session", "s-501");
        // An anonymous room gets a null name and user id with anony true; the other extras are the
        // same fixed values for user 501 in company 1001.
        intent.putExtra("username", anonymous ? null : "听众小王");
        intent.putExtra("useravatar", "http://img.example/u/501.png");
        intent.putExtra("userid", anonymous ? null : "501");
        intent.putExtra("anony", anonymous);
        intent.putExtra("company", "1001");
        intent.putExtra("mediaId", 54);
        intent.putExtra("mediaInfo", "http://api.example/api/media_info.php");
        intent.putExtra("focusMedia", "http://api.example/api/media_follow.php");
        intent.putExtra("site", 54);
        // The listener is set through a static method before the room is built, so login requests
        // from this room's setup on are recorded.
        LibLiveActivity.setOnSdkLoginListener((activity, name, avatar, userId, type1, session) -> logins.add(activity));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so closeRooms can destroy it even when the test fails first.
        rooms.add(controller);
        return controller;
    }

    private static <T> T fragment(LibLiveActivity activity, int tab) throws Exception {
        ViewPager pager = activity.findViewById(R.id.vp_live);
        // The adapter is set after setup, so it is waited for before any tab is read.
        Await.until(() -> pager.getAdapter() != null);
        @SuppressWarnings("unchecked")
        T fragment = (T) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return fragment;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void network(boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Exactly one of wifi and mobile is connected, so the room sees either a wifi or a mobile
        // network.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, !wifi));
    }

    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void openRoomShowsInfoAndPlaysSignedStream() throws Exception {
        network(true);
        LibLiveActivity activity = room(LibLiveActivity.class, 3001, false).get();
        Await.until(() -> "宁武春季招聘会直播".equals(text(activity, R.id.tv_title)));
        // The URL is waited on until it carries an auth_key query, so the prefix check below looks
        // at the signed URL.
        Await.until(() -> String.valueOf(activity.player.getCurrentUrl()).contains("?auth_key="));
        assertTrue(String.valueOf(activity.player.getCurrentUrl()).startsWith("http://live.example/live/3001.m3u8"));
        ViewPager pager = activity.findViewById(R.id.vp_live);
        assertEquals("互动", pager.getAdapter().getPageTitle(0));
        // Room 3001 has six tabs: chat, explain, dynamics and three web menus.
        assertEquals(6, pager.getAdapter().getCount());
        // The online count comes from the room info, shown with its label.
        Await.until(() -> "在线 128".equals(text(activity, R.id.tv_online)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_shop).getVisibility());
        // Opening the room adds one view and one statistics hit to the room's record on the
        // server.
        Await.until(() -> server.data("room").getJSONArray("rooms").getJSONObject(0).getIntValue("views") == 1
                && server.data("room").getJSONArray("rooms").getJSONObject(0).getIntValue("tongji") == 1);
        View pages = activity.findViewById(R.id.vp_live), bar = activity.findViewById(R.id.tv_comment);
        int[] at = new int[2];
        // Window coordinates of the comment bar, so its bottom edge can be compared with the decor
        // view's height.
        bar.getLocationInWindow(at);
        // a phone held upright: the room asks for no orientation, its pages and bottom bar are on screen
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
                activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation);
        assertTrue(pages.getHeight() > 0);
        assertTrue(at[1] + bar.getHeight() <= activity.getWindow().getDecorView().getHeight());
        // Nothing has shown a toast at all while on wifi.
        assertNull("no mobile notice on wifi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void portraitRoomShowsCommentsAndMobileNotice() throws Exception {
        // Mobile only, so opening the room shows the mobile-data toast during setup.
        network(false);
        VerticalLiveActivity activity = room(VerticalLiveActivity.class, 3002, false).get();
        assertEquals("当前为移动网络，请注意流量消耗", ShadowToast.getTextOfLatestToast());
        RecyclerView comments = activity.findViewById(R.id.rv_comment);
        // One comment in the vertical room's list.
        Await.until(() -> comments.getAdapter().getItemCount() == 1);
        // Room 3002 plays an flv URL with no auth key.
        Await.until(() -> "http://live.example/live/3002.flv".equals(String.valueOf(activity.player.getCurrentUrl())));
        // a room menu opens in the page's web layer with the user's login check
        Await.until(() -> ((android.view.ViewGroup) activity.findViewById(R.id.ll_menu)).getChildCount() == 1);
        ((android.view.ViewGroup) activity.findViewById(R.id.ll_menu)).getChildAt(0).performClick();
        WebView web = activity.findViewById(R.id.web_menu);
        // The menu page URL carries the room id 3002 and type 1.
        assertEquals("http://web.example/h5/vote.html?id=3002&type=1", shadowOf(web).getLastLoadedUrl());
        // The page's "juxian" JavaScript bridge reports a logged-in user, since the room got a
        // name and a user id.
        assertTrue(((LiveData) shadowOf(web).getJavascriptInterface("juxian")).isLogin());
    }

    @Test
    public void chatTabPagesWithTopMessagesFirst() throws Exception {
        LibLiveActivity activity = room(LibLiveActivity.class, 3001, false).get();
        ChatFragment chat = fragment(activity, 0);
        // The first chat page holds twelve messages, with the two pinned ones first.
        Await.until(() -> chat.chatAdapter != null && chat.chatAdapter.getCount() == 12);
        ((java.util.Timer) field(chat, "timer")).cancel();   // no 10 s reload while paging here
        assertTrue(((ChatBean) chat.chatAdapter.getItem(0)).isTop());
        assertTrue(((ChatBean) chat.chatAdapter.getItem(1)).isTop());
        assertFalse(((ChatBean) chat.chatAdapter.getItem(2)).isTop());
        assertEquals(5, chat.chatAdapter.getItemViewType(2));   // red bag (newest)
        assertEquals(4, chat.chatAdapter.getItemViewType(3));   // luck
        assertEquals(3, chat.chatAdapter.getItemViewType(4));   // reward
        assertEquals(2, chat.chatAdapter.getItemViewType(5));   // reply

        LoadListView list = activity.findViewById(R.id.list_chat);
        // The list's private load listener is called directly, as a scroll to the end would call
        // it.
        LoadListView.ILoadListener more = (LoadListView.ILoadListener) field(list, "iLoadListener");
        more.onLoad();
        // The pages add ten, then one, then nothing: 12 to 22 to 23, then the all-loaded toast.
        Await.until(() -> chat.chatAdapter.getCount() == 22);
        more.onLoad();
        Await.until(() -> chat.chatAdapter.getCount() == 23);
        more.onLoad();
        waitForToast("已经加载完毕");

        // the red bag opens its page for the logged-in user
        View redBag = chat.chatAdapter.getView(2, null, list);
        redBag.findViewById(R.id.rl_chat_content).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedBagWebActivity.class.getName(), intent.getComponent().getClassName());
        // The red bag page URL carries the room id, the packet id and type 1.
        assertEquals("http://web.example/h5/redbag.html?id=3001&packetId=7&type=1", intent.getStringExtra("url"));

        // refresh goes back to the first page
        ((LoadListView.RLoadListener) field(list, "rLoadListener")).onRefresh();
        // The main looper is moved on one second before the count drops back to the first page's
        // twelve.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Await.until(() -> chat.chatAdapter.getCount() == 12);
    }

    @Test
    public void sendMessageChecksInputThenReloadsChat() throws Exception {
        LibLiveActivity activity = room(LibLiveActivity.class, 3001, false).get();
        ChatFragment chat = fragment(activity, 0);
        Await.until(() -> chat.chatAdapter != null && chat.chatAdapter.getCount() == 12);

        // The comment bar opens the input in a popup window.
        activity.findViewById(R.id.tv_comment).performClick();
        View input = latestPopup().getContentView();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        int task = 0;
        // Runs main looper tasks one at a time up to 200, so input work that never settles fails
        // the assertion instead of hanging the test.
        for (; task < 200 && !main.isIdle(); task++) {
            main.runOneTask();
        }
        assertTrue("the open input comes to rest", task < 200);
        EditText content = input.findViewById(R.id.et_content);
        // Requests counted before sending, so only those from this send are searched below.
        int requests = server.received.size();
        input.findViewById(R.id.send_tv).performClick();
        // An empty input is refused with a toast before anything is sent.
        assertEquals("输入的评论内容不能为空", ShadowToast.getTextOfLatestToast());
        content.setText("请问有会计岗位吗");
        input.findViewById(R.id.send_tv).performClick();
        // The sent message appears at position 2, right after the two pinned messages.
        Await.until(() -> "请问有会计岗位吗".equals(((ChatBean) chat.chatAdapter.getItem(2)).getMsg_content()));
        StubServer.Request sent = null;
        // The sub-list is copied before looping, and the last matching send request is kept.
        for (StubServer.Request r : new ArrayList<>(server.received.subList(requests, server.received.size()))) {
            if (r.path.endsWith("sxymt_send_message.php")) {
                sent = r;
            }
        }
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("POST", sent.method);
        // The send is a POST carrying the user id from the room's extras.
        assertEquals("501", sent.params.get("user_id"));

        // replying to a message sends its id
        ChatBean luck = (ChatBean) chat.chatAdapter.getItem(4);
        activity.showMsgReply(luck.getId(), luck.getUser_name(), luck.getMsg_content());
        View reply = latestPopup().getContentView();
        ((EditText) reply.findViewById(R.id.et_content)).setText("恭喜");
        reply.findViewById(R.id.send_tv).performClick();
        Await.until(() -> ((ChatBean) chat.chatAdapter.getItem(2)).is_reply());
        assertEquals(luck.getMsg_content(), ((ChatBean) chat.chatAdapter.getItem(2)).getReply_msg());
    }

    @Test
    public void anonymousUserIsSentToLoginInstead() throws Exception {
        LibLiveActivity activity = room(LibLiveActivity.class, 3001, true).get();
        // The current popup is kept so a new one can be told apart by identity.
        PopupWindow before = latestPopup();
        activity.findViewById(R.id.tv_comment).performClick();
        // The anonymous user's comment click calls the login listener with this room and opens no
        // input popup.
        assertEquals(1, logins.size());
        assertTrue(logins.get(0) == activity);
        assertTrue(latestPopup() == before);
        // the room's web page login check reaches the same listener
        WebExpandFragment vote = fragment(activity, 3);
        Await.until(() -> vote.getView() != null);
        WebView web = vote.getView().findViewById(R.id.web_view);
        // The web page's isLogin call returns false for the anonymous user and also calls the
        // login listener, making two calls.
        assertFalse(((LiveData) shadowOf(web).getJavascriptInterface("juxian")).isLogin());
        assertEquals(2, logins.size());
        // after the app logs in, the user is set into the room and its pages
        WebNewFragement sign = fragment(activity, 4);
        Await.until(() -> sign.getView() != null);
        // doCallBackMethod hands the app's login result to the room, and the sign page gets it as
        // a setUser JavaScript call with the name, avatar and id quoted.
        CallBackUtils.doCallBackMethod("听众小王", "http://img.example/u/501.png", "501");
        WebView signWeb = sign.getView().findViewById(R.id.web_view);
        assertEquals("javascript:setUser('听众小王','http://img.example/u/501.png','501')",
                shadowOf(signWeb).getLastEvaluatedJavascript());
        // Now logged in, the comment click opens a new input popup and does not call the listener
        // again.
        activity.findViewById(R.id.tv_comment).performClick();
        assertTrue(latestPopup() != before);
        assertEquals(2, logins.size());
    }

    /** From the app's live tab: a guest is sent to the app's login, then talks in the room as that user. */
    @Test
    public void guestOfTheLiveTabLogsInThroughTheAppThenTalks() throws Exception {
        // The host app's live tab fragment in a bare activity lists two rooms plus the adapter's
        // two extra rows.
        AppCompatActivity home = host(JxLiveFragment.newInstance());
        Await.until(() -> home.findViewById(R.id.list_live) != null
                && ((ListView) home.findViewById(R.id.list_live)).getAdapter().getCount() == 2 + 2);
        ListView list = home.findViewById(R.id.list_live);
        // Row 1 opens a room with no logged-in user; that room's comment click starts the app's
        // LoginActivity, found among the host's started activities.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ActivityController<LibLiveActivity> guestRoom = Robolectric.buildActivity(LibLiveActivity.class, waitForStarted(home));
        rooms.add(guestRoom.setup());
        guestRoom.get().findViewById(R.id.tv_comment).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) loginActivity.findViewById(R.id.password)).setText("123456");
        loginActivity.findViewById(R.id.login).performClick();
        // Logging in through the app's screen finishes it and stores the user's name through
        // LoginUtils.
        Await.until(() -> loginActivity.isFinishing() && "用户fans1001".equals(LoginUtils.getJxUserName(home)));

        // Opening the same row again now puts the stored user name into the room's intent.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent entry = waitForStarted(home);
        assertEquals("用户fans1001", entry.getStringExtra("username"));
        ActivityController<LibLiveActivity> userRoom = Robolectric.buildActivity(LibLiveActivity.class, entry);
        rooms.add(userRoom.setup());
        userRoom.get().findViewById(R.id.tv_comment).performClick();
        View input = latestPopup().getContentView();
        ((EditText) input.findViewById(R.id.et_content)).setText("我想报名");
        input.findViewById(R.id.send_tv).performClick();
        waitForToast("发送成功");
        JSONArray messages = server.data("room").getJSONArray("messages");
        // The server stored the newest message under the logged-in user's name.
        assertEquals("用户fans1001", messages.getJSONObject(messages.size() - 1).getString("user_name"));
        // The second room's comment click started no login.
        assertTrue(shadowOf(home).getNextStartedActivity() == null);
    }

    @Test
    public void explainAndWebMenusByContentType() throws Exception {
        LibLiveActivity activity = room(LibLiveActivity.class, 3001, false).get();
        ViewPager pager = activity.findViewById(R.id.vp_live);
        Await.until(() -> pager.getAdapter() != null);
        // Tab 1 is the explain page, whose title and content come from the room info.
        View explain = ((android.support.v4.app.Fragment) fragment(activity, 1)).getView();
        Await.until(() -> "宁武融媒".equals(((TextView) explain.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals("宁武县春季招聘会现场直播，企业宣讲与岗位推荐。",
                ((TextView) explain.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, explain.findViewById(R.id.ll_title).getVisibility());

        // Tabs 3 to 5 are three different web fragment classes.
        assertTrue(fragment(activity, 3) instanceof WebExpandFragment);
        assertTrue(fragment(activity, 4) instanceof WebNewFragement);
        assertTrue(fragment(activity, 5) instanceof WebCoreFragment);
        WebView vote = ((android.support.v4.app.Fragment) fragment(activity, 3)).getView().findViewById(R.id.web_view);
        WebView sign = ((android.support.v4.app.Fragment) fragment(activity, 4)).getView().findViewById(R.id.web_view);
        WebView site = ((android.support.v4.app.Fragment) fragment(activity, 5)).getView().findViewById(R.id.web_view);
        assertEquals("http://web.example/h5/vote.html?id=3001&type=1", shadowOf(vote).getLastLoadedUrl());
        assertEquals("http://web.example/h5/sign.html?id=3001&type=1", shadowOf(sign).getLastLoadedUrl());
        // The site menu loads its own URL with no room id or type appended.
        assertEquals("http://web.example/about.html", shadowOf(site).getLastLoadedUrl());

        // the menu bar selects the menu's tab; back goes back in that page first
        ((android.view.ViewGroup) activity.findViewById(R.id.ll_menu)).getChildAt(0).performClick();
        // Clicking the first menu item selects tab 3, the vote page.
        assertEquals(3, pager.getCurrentItem());
        shadowOf(vote).pushEntryToHistory("http://web.example/h5/vote.html?id=3001&type=1");
        shadowOf(vote).pushEntryToHistory("http://web.example/h5/vote-2.html");
        shadowOf(vote).pushEntryToHistory("http://web.example/h5/vote-3.html");
        // With three history entries the vote page can go back, so back calls goBack once and the
        // activity stays open.
        activity.onBackPressed();
        assertEquals(1, shadowOf(vote).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dynamicsPageUntilEmptyAndOpenPhotos() throws Exception {
        LibLiveActivity activity = room(LibLiveActivity.class, 3001, false).get();
        DynamicFragment dynamic = fragment(activity, 2);
        Await.until(() -> dynamic.getView() != null);
        ListView list = dynamic.getView().findViewById(R.id.list_dynamic);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6 + 2);   // + header, footer
        ListAdapter items = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(((DynamicBean.ListBean.ResultBean) items.getItem(0)).isTop());
        assertEquals(3, items.getItemViewType(1));   // text
        // Each step asks for the next page and waits for a new request, the shown count and the
        // size of the last page held in dynamiclist: 6 + 5 = 11, 11 + 1 = 12, then an empty page
        // keeps 12.
        for (int[] step : new int[][]{{11, 5}, {12, 1}, {12, 0}}) {   // shown, size of the page loaded
            int before = server.received.size();
            dynamic.onLoad();
            // Two seconds of main looper time let the load run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Await.until(() -> server.received.size() > before && items.getCount() == step[0]
                    && ((List<?>) field(dynamic, "dynamiclist")).size() == step[1]);
        }
        int requests = server.received.size();
        dynamic.onLoad();   // the last page was empty: no more requests
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only requests after this load are checked, and none may be the dynamics list request.
        for (StubServer.Request r : new ArrayList<>(server.received.subList(requests, server.received.size()))) {
            assertFalse(r.path.endsWith("list_admin_message.php"));
        }

        // Position 4 holds an item with three photos, shown in its three-photo grid.
        View threePhotos = items.getView(4, null, list);
        GridView grid = threePhotos.findViewById(R.id.dynamic_photo_grid_view3);
        assertEquals(View.VISIBLE, grid.getVisibility());
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewPageActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping photo 1 opens the viewer at position 1 with all three images.
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(3, intent.getParcelableArrayListExtra("image").size());
        ImageViewPageActivity pages = Robolectric.buildActivity(ImageViewPageActivity.class, intent).setup().get();
        android.view.ViewGroup root = (android.view.ViewGroup) pages.findViewById(android.R.id.content);
        // The viewer's counter shows the position one-based over the total, here 2/3.
        assertEquals("2/3", ((TextView) ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    @Test
    public void goodsAdsClipsAndMediaNumber() throws Exception {
        LibLiveActivity activity = room(LibLiveActivity.class, 3001, false).get();
        // The shop entry shows once the room info arrives.
        Await.until(() -> activity.findViewById(R.id.tv_shop).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tv_shop).performClick();
        ListView goods = latestPopup().getContentView().findViewById(R.id.lv_shop);
        Await.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_go_buy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebCommentActivity.class.getName(), intent.getComponent().getClassName());
        // Buying the first item opens its goods page in WebCommentActivity.
        assertEquals("http://web.example/goods/1.html", intent.getStringExtra("url"));

        ViewPager ads = activity.findViewById(R.id.vp_ad);
        Await.until(() -> ads.getAdapter() != null);
        assertEquals(2, ads.getAdapter().getCount());   // only the shown ones
        // After 2100 ms of main looper time the ad pager has moved on to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(1, ads.getCurrentItem());
        // Clicking the pager's last child opens the page of ad 3.
        ads.getChildAt(ads.getChildCount() - 1).performClick();
        assertEquals("http://web.example/ad/3.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        GridView clips = activity.findViewById(R.id.gv_clips);
        Await.until(() -> clips.getAdapter() != null && clips.getAdapter().getCount() == 2);
        // Clip position 1 plays the second clip's video on the room's player.
        clips.performItemClick(null, 1, 1);
        assertEquals("http://live.example/vod/3001-2.mp4", String.valueOf(activity.player.getCurrentUrl()));

        Await.until(() -> "宁武融媒".equals(text(activity, R.id.tv_media_name)));
        assertEquals("+ 关注", text(activity, R.id.tv_media_follow));
        activity.findViewById(R.id.tv_media_follow).performClick();
        // Following turns the button to the followed text and shows the success toast.
        Await.until(() -> "已关注".equals(text(activity, R.id.tv_media_follow)));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The follow request reached the server with the session from the room's extras.
        assertEquals("s-501", server.data("room").getJSONArray("follows").getJSONObject(0).getString("session"));
    }

    @Test
    public void radioRoomNotificationActions() throws Exception {
        ActivityController<LibLiveActivity> controller = room(LibLiveActivity.class, 3004, false);
        LibLiveActivity activity = controller.get();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Room 3004 is a radio room: it posts one notification and shows a cover image.
        Await.until(() -> shadowOf(notifications).size() == 1);
        assertTrue(AliyunVodPlayerUtils.get().isNotifilerShow);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_cover).getVisibility());
        // The receiver is called directly with its action and an "extra" that names the command.
        StatusBarReceiver receiver = new StatusBarReceiver();
        Intent playPause = new Intent(StatusBarReceiver.ACTION_STATUS_BAR).putExtra("extra", "play_pause");
        assertTrue(AliyunVodPlayerUtils.get().player.isPlaying());
        // play_pause toggles the shared player each time it is received.
        receiver.onReceive(activity, playPause);
        assertFalse(AliyunVodPlayerUtils.get().player.isPlaying());
        receiver.onReceive(activity, playPause);
        assertTrue(AliyunVodPlayerUtils.get().player.isPlaying());

        // leaving the room keeps the radio playing while the notification shows
        controller.pause().stop().destroy();
        // After destroy the player state marks the room as destroyed, while the player stays
        // alive.
        assertTrue(AliyunVodPlayerUtils.get().isLibLiveDestory);
        // The startActivity command reopens room 3004 through the application context.
        receiver.onReceive(activity, new Intent(StatusBarReceiver.ACTION_STATUS_BAR).putExtra("extra", "startActivity"));
        Intent reopen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LibLiveActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(3004, reopen.getIntExtra("id", 0));
        assertTrue(AliyunVodPlayerUtils.get().player != null);
        // Cancelling the notification clears the flag and drops the shared player.
        receiver.onReceive(activity, new Intent(StatusBarReceiver.ACTION_STATUS_BAR).putExtra("extra", "notification_cancelled"));
        assertFalse(AliyunVodPlayerUtils.get().isNotifilerShow);
        assertNull(AliyunVodPlayerUtils.get().player);
    }
}

/*
 * Tests of the switch screen and JxCanSwitchFragment. A bean with company 1001 and a token gives
 * three tabs with no login, while a bean with company 0 and no token makes the fragment log in
 * first, showing a loading view until it can build its tabs or a retry view. logins() picks the
 * login requests out of everything the server received, so the tests can count login attempts
 * across retries and user updates.
 */
package com.live.tidemedia.juxian;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.fragment.JxCanSwitchFragment;
import com.live.tidemedia.juxian.impl.CallBackUtils;
import com.live.tidemedia.juxian.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JxSwitchTest extends JxTesting {

    /**
     * Walks the received requests by index in arrival order and keeps those whose path ends with
     * the login endpoint.
     */
    private List<StubServer.Request> logins() {
        List<StubServer.Request> logins = new ArrayList<>();
        for (int i = 0; i < server.received.size(); i++) {
            if (server.received.get(i).path.endsWith("sdkLoginToC")) {
                logins.add(server.received.get(i));
            }
        }
        return logins;
    }

    @Test
    public void switchScreenShowsThreeTabs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JxSwitchActivity.class)
                .putExtra("bean", bean("jx_app", "u1", 1001, "tk-seed-502"));
        JxSwitchActivity activity = Robolectric.buildActivity(JxSwitchActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Titles 0 to 2 are the live, television and radio tabs, in that order.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("活动直播", pager.getAdapter().getPageTitle(0));
        assertEquals("看电视", pager.getAdapter().getPageTitle(1));
        assertEquals("听广播", pager.getAdapter().getPageTitle(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_live_switch).getVisibility());
        // With several tabs the tab strip shows and the single-title bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_title).getVisibility());
        // No login request is sent, since the bean already carries a company and a token.
        assertEquals(0, logins().size());
    }

    @Test
    public void loginTypeLogsInThenShowsOneTitleForOneTab() throws Exception {
        // Company 0 and a null token make the fragment log in; hiding television and radio leaves
        // only the live tab.
        JxManagerBean bean = bean("jx_app", "u1", 0, null);
        bean.setHiddenTelevision(true);
        bean.setHiddenRadio(true);
        JxCanSwitchFragment fragment = JxCanSwitchFragment.getInstance(bean, 1);
        host(fragment);
        final View root = fragment.getView();
        // The loading view shows right after the fragment is added, before the login reply
        // arrives.
        assertEquals(View.VISIBLE, root.findViewById(R.id.loading).getVisibility());
        Await.until(() -> root.findViewById(R.id.loading).getVisibility() == View.GONE);
        // With one tab the title bar replaces the tab strip, and its text is that tab's title.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_title).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tab_live_switch).getVisibility());
        assertEquals("活动直播", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((ViewPager) root.findViewById(R.id.viewpager)).getAdapter().getCount());
        // The user name from the login reply is stored through LoginUtils.
        assertEquals("张三", LoginUtils.getJxUserName(RuntimeEnvironment.getApplication()));
        // the debug log of the login reaches the server
        Await.until(() -> {
            // The server's data is read under the server's lock, the same lock last() takes on
            // received.
            synchronized (server) {
                return server.data("sdk").getJSONArray("debugLogs").stream()
                        .anyMatch(log -> "jx_app".equals(((com.alibaba.fastjson.JSONObject) log).getString("appCode")));
            }
        });
    }

    @Test
    public void failedLoginOffersRetryAndUpdateUserLogsInAgain() throws Exception {
        // The unknown app code makes the login fail, so the fragment ends in its failure view.
        JxCanSwitchFragment fragment = JxCanSwitchFragment.getInstance(bean("unknown", "u1", 0, null), 1);
        host(fragment);
        final View root = fragment.getView();
        final TextView retry = root.findViewById(R.id.loading_fail_tip_tv);
        Await.until(() -> root.findViewById(R.id.loading_fail).getVisibility() == View.VISIBLE);
        assertEquals("重新加载", retry.getText().toString());
        // Retry shows the loading layout again and sends a second login, which fails the same way.
        retry.performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.loading_layout).getVisibility());
        Await.until(() -> logins().size() == 2 && root.findViewById(R.id.loading_fail).getVisibility() == View.VISIBLE);

        // updateUser with a known app code sends a third login carrying the new user id, and the
        // name from its reply is stored; the failure view is still shown afterwards.
        CallBackUtils.updateUser("YOUR_USER_ID", "1001", "appCode", 2, "test");
        Await.until(() -> logins().size() == 3);
        assertEquals("YOUR_USER_ID", logins().get(2).json().getString("userID"));
        Await.until(() -> "听众小王".equals(LoginUtils.getJxUserName(RuntimeEnvironment.getApplication())));
        assertTrue(root.findViewById(R.id.loading_fail).getVisibility() == View.VISIBLE);
    }
}

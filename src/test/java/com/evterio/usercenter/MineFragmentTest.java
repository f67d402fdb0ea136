/*
 * Hosts the mine tab fragment in a bare FragmentActivity. It checks what the header shows and
 * which screen each row's click starts, first logged out and then after signing in. Started
 * screens are read from Robolectric's record of the host's started intents, one per click.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.evterio.usercenter.aboutUs.AboutUsActivity;
import com.evterio.usercenter.history.HistoryActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.userinfo.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * The controller is kept so the test can pause and resume the host, as happens on return from
     * the login screen.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        UcTestSupport.start();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        // commitNow attaches the fragment at once, so its views exist before the test looks them
        // up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
    }

    private String startedClass() {
        // getNextStartedActivity takes the oldest recorded intent, so each call must follow
        // exactly one click that starts a screen. If no screen was started it returns null and
        // getComponent throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private String nickname() {
        return ((TextView) activity.findViewById(R.id.nickname)).getText().toString();
    }

    @Test
    public void showsLoginEntryThenUserAndOpensRows() {
        assertEquals("点击登录", nickname());
        activity.findViewById(R.id.user_layout).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass());

        // Back from a successful login the tab shows the user, and the head opens the profile.
        UcTestSupport.signIn();
        // The header is checked only after a pause and resume, the same lifecycle a return from
        // the login screen goes through.
        controller.pause().resume();
        assertEquals("宁武网友", nickname());
        activity.findViewById(R.id.user_layout).performClick();
        assertEquals(UserInfoActivity.class.getName(), startedClass());

        activity.findViewById(R.id.history_layout).performClick();
        assertEquals(HistoryActivity.class.getName(), startedClass());
        activity.findViewById(R.id.about_layout).performClick();
        assertEquals(AboutUsActivity.class.getName(), startedClass());
        activity.findViewById(R.id.live_layout).performClick();
        // The live screen is compared by its class name given as a string.
        assertEquals("com.evterio.live.page.live.LiveMainActivity", startedClass());
    }
}

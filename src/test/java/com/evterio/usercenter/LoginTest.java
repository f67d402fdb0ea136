/*
 * Drives the login screen under Robolectric. Each test types a phone number and password into the
 * screen's fields, taps login, and checks the stored user data, the latest toast and the user ids
 * passed to the listener registered with CallBackUtils. A good login finishes the screen with
 * RESULT_OK and fills the user fields from the server's seed fan. Empty fields or a wrong password
 * leave the user logged out, keep the screen open and call no listener.
 */
package com.evterio.usercenter;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.evterio.usercenter.login.LoginActivity;
import com.live.tidemedia.juxian.impl.CallBackUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Collects each user id the update-user-info listener receives, in call order, so a test can
     * check both whether the listener fired and with which id.
     */
    private final List<String> liveUsers = new ArrayList<>();
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server is reset and the services registered before the listener is set and the
        // screen is built, so each test starts from the server's seed data.
        UcTestSupport.start();
        CallBackUtils.setOnUpdateUserInfoListener((userId, companyId, appCode, type, packageName) -> liveUsers.add(userId));
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // The click runs the screen's own checks and request. A server answer may arrive later, so
        // callers that expect one wait with Await.until.
        activity.findViewById(R.id.login).performClick();
    }

    @Test
    public void loginFillsUserDataAndTellsLiveSdk() throws Exception {
        login("13800000001", "123456");
        // Finishing marks that the login answer has been handled, so checking before it would race
        // the request.
        Await.until(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(UcTestSupport.user().isLogined());
        assertEquals("fans1001", UcTestSupport.user().getUserId());
        assertEquals("宁武网友", UcTestSupport.user().getNickName());
        assertEquals("http://img.example/head/fans1001.png", UcTestSupport.user().getUserHead());
        assertEquals("user1001@mail.example", UcTestSupport.user().getEmail());
        // Exactly one notice, carrying the logged-in user id.
        assertEquals("[fans1001]", liveUsers.toString());
    }

    @Test
    public void refusedOrIncompleteLoginShowsMessage() throws Exception {
        // The two empty-field cases are checked right after the click with no wait. The check
        // fails if that validation ever moves behind a request.
        login("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Only the wrong password reaches the server. The test waits for its toast, then checks
        // that nothing changed: no login, the screen still open and no listener call.
        login("13800000001", "wrong");
        Await.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UcTestSupport.user().isLogined());
        assertFalse(activity.isFinishing());
        assertTrue(liveUsers.isEmpty());
    }
}

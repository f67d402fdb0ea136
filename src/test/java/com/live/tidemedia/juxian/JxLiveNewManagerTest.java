/*
 * Robolectric tests of the SDK start paths: ThirdLiveSdkManager.jumplive and the JxLiveNewManager
 * builder log in against the stub server, store the user through LoginUtils, and then open the
 * switch screen or a room depending on the live model. Failed settings or server answers end in a
 * toast and start no screen. The builder helper fixes the settings shared by the cases so each
 * test varies only app code, model and extras. A test that overrides a server endpoint puts the
 * default handlers back with restoreEndpoints.
 */
package com.live.tidemedia.juxian;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evterio.thirdlive.ThirdLiveSdkManager;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.util.AliyunVodPlayerUtils;
import com.live.tidemedia.juxian.util.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JxLiveNewManagerTest extends JxTesting {

    private JxLiveNewManager.Builder builder(Activity activity, String appCode, int model) {
        // Package code "test" and third party 2 are fixed; the model chooses the path, with 1
        // handing a bean to the switch screen and 2 opening a room by live id.
        return new JxLiveNewManager.Builder(activity).setAppCode(appCode).setPackageCode("test")
                .setUserId("YOUR_USER_ID").setCompanyId("YOUR_COMPANY_ID").setThirdParty(2).setJxLiveModel(model);
    }

    @Test
    public void jumpliveLogsInAndOpensSwitchScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdLiveSdkManager.getInstance().jumplive(activity);
        // jumplive uses the settings given at init, logs in, and passes the result to the switch
        // screen inside a JxManagerBean.
        Intent intent = waitForStarted(activity);
        assertEquals(JxSwitchActivity.class.getName(), intent.getComponent().getClassName());
        JxManagerBean bean = (JxManagerBean) intent.getSerializableExtra("bean");
        // Company 1001 and a token starting with "tk-" come from the login reply, not from the
        // caller.
        assertEquals(1001, bean.getJxCompanyId());
        assertTrue(bean.getJxToken().startsWith("tk-"));
        assertEquals("听众小王", LoginUtils.getJxUserName(activity));
        assertEquals("501", LoginUtils.getJxUserId(activity));
        // Since the server was reset before the test, the first request received is the login; it
        // is a POST with a JSON body.
        StubServer.Request login = server.received.get(0);
        assertEquals("POST", login.method);
        assertEquals("appCode", login.json().getString("appCode"));
    }

    @Test
    public void modelTwoOpensRoomByDirectionWithLoginToken() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Model 2 with live 3002 opens the vertical room with the company as a string extra.
        builder(activity, "appCode", 2).setLiveId(3002).build().start();
        Intent intent = waitForStarted(activity);
        assertEquals(VerticalLiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3002, intent.getIntExtra("id", 0));
        assertEquals("1001", intent.getStringExtra("company"));
        // The room's token is the same one kept in AliyunVodPlayerUtils, so both come from this
        // login.
        assertEquals(intent.getStringExtra("token"), AliyunVodPlayerUtils.get().userToken);
        assertTrue(intent.getStringExtra("token").startsWith("tk-"));

        // Live 3001 opens LibLiveActivity instead, so the room class depends on the live, and the
        // media number set on the builder rides along as the int extra mediaId.
        builder(activity, "appCode", 2).setLiveId(3001).setMediaNumber(7, "info", "focus").build().start();
        intent = waitForStarted(activity);
        assertEquals(LibLiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("mediaId", 0));
    }

    @Test
    public void modelOneHandsOnHiddenTabs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        builder(activity, "appCode", 1).hiddenRadio(true).build().start();
        JxManagerBean bean = (JxManagerBean) waitForStarted(activity).getSerializableExtra("bean");
        assertTrue(bean.isHiddenRadio());
        assertFalse(bean.isHiddenTelevision());
    }

    @Test
    public void failuresShowTheirToasts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each start below fails at a different check, told apart by its toast: unknown app code,
        // model 0, model 2 without a live id, an app code with no company, and a live id the
        // server does not know.
        builder(activity, "unknown", 1).build().start();
        waitForToast("应用未注册: unknown");
        builder(activity, "appCode", 0).build().start();
        waitForToast("请设置直播类型:jxLiveModel");
        builder(activity, "appCode", 2).build().start();
        waitForToast("直播ID为空!");
        builder(activity, "nocompany", 1).build().start();
        waitForToast("企业ID为空!");
        builder(activity, "appCode", 2).setLiveId(9999).build().start();
        waitForToast("直播不存在");
        // Model 4 ends in the same toast text as the case before it, so the test first waits for a
        // new request to reach the server, and the pause gives that request's reply time to be
        // handled before the toast is read.
        int requests = server.received.size();
        builder(activity, "appCode", 4).build().start();
        Await.until(() -> server.received.size() > requests);
        Thread.sleep(300);
        waitForToast("直播不存在");
        // None of the failing starts may have opened a screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginNetworkErrorToastsInDebug() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The login handler throws, so the login fails on the network path; with debug on, the
        // error shows as a toast starting with the access-failed prefix.
        server.on("/live/console/v1/userLogin/sdkLoginToC", request -> {
            throw new IllegalStateException("down");
        });
        try {
            builder(activity, "appCode", 1).setDeBug(true).build().start();
            Await.until(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("访问失败:"));
        } finally {
            // The server is shared between tests, so the default login handler is put back even
            // when the wait fails.
            restoreEndpoints();
        }
    }

    static void restoreEndpoints() throws Exception {
        // register is a private static method of stubserver.SdkEndpoints, reached by reflection
        // and run on the shared StubServer.get() instance to reinstall its handlers.
        java.lang.reflect.Method register = Class.forName("stubserver.SdkEndpoints")
                .getDeclaredMethod("register", StubServer.class);
        register.setAccessible(true);
        register.invoke(null, StubServer.get());
    }
}

/*
 * Tests the edit screen for one profile field, opened with an intent that carries the field type
 * and its current value. A save either updates both the local user data and the seed fan on the
 * server, refuses blank input before any request, or shows the server's refusal and keeps the old
 * value. Each test starts from a reset server with the seed fan signed in.
 */
package com.evterio.usercenter;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.evterio.usercenter.modify.ModifyType;
import com.evterio.usercenter.modify.ModifyUserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ModifyUserInfoTest {

    /**
     * Path of the profile update request, counted to show that a refused save never calls it.
     */
    private static final String UPDATE = "/api/xy/fans/v4/updateFansById";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = UcTestSupport.start();
        UcTestSupport.signIn();
    }

    /**
     * TYPE picks which field the screen edits and PREVALUE fills the input, as the first test's
     * check of the input text shows.
     */
    private ModifyUserInfoActivity open(String type, String preValue) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyUserInfoActivity.class);
        intent.putExtra(ModifyUserInfoActivity.TYPE, type);
        intent.putExtra(ModifyUserInfoActivity.PREVALUE, preValue);
        return Robolectric.buildActivity(ModifyUserInfoActivity.class, intent).setup().get();
    }

    @Test
    public void savedFieldReachesServerAndUserData() throws Exception {
        ModifyUserInfoActivity activity = open(ModifyType.MODIFYNICKNAME, "宁武网友");
        EditText input = activity.findViewById(R.id.input);
        assertEquals("宁武网友", input.getText().toString());
        input.setText("管涔山人");
        activity.findViewById(R.id.save).performClick();
        // The screen finishes only once the save has been answered, so the local and server values
        // are compared after that.
        Await.until(activity::isFinishing);

        assertEquals("管涔山人", UcTestSupport.user().getNickName());
        // Reads the nickname back from the first fan in the server's user data, the record the
        // save should have changed.
        assertEquals("管涔山人", server.data("user").getJSONArray("fans").getJSONObject(0).getString("nickname"));
    }

    @Test
    public void emptyValueIsRefused() throws Exception {
        ModifyUserInfoActivity activity = open(ModifyType.MODIFYEMAIL, "");
        ((EditText) activity.findViewById(R.id.input)).setText("  ");
        activity.findViewById(R.id.save).performClick();
        Await.until(() -> true);

        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Zero requests on the update path shows the refusal happened before any network call.
        assertEquals(0, UcTestSupport.requests(server, UPDATE));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedSaveKeepsOldValue() throws Exception {
        // Logs in locally as fans9999, for which the server is expected to refuse the update with
        // its user-not-found toast.
        UcTestSupport.user().login("fans9999", "无此人", "");
        ModifyUserInfoActivity activity = open(ModifyType.MODIFYNICKNAME, "无此人");
        ((EditText) activity.findViewById(R.id.input)).setText("新名字");
        activity.findViewById(R.id.save).performClick();
        Await.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("无此人", UcTestSupport.user().getNickName());
        // A refused save keeps the screen open for another try.
        assertTrue(!activity.isFinishing());
    }
}

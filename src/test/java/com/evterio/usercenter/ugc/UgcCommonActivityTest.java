/*
 * Tests the screen that posts user content, opened through two routing helpers and by a plain
 * intent. Each test takes the intent that was started, checks it targets UgcCommonActivity and
 * builds the screen from it. Sent text, with an optional picture, must land as the newest entry in
 * the server's push contents, while blank text is refused and no release request is made. Set-up
 * resets the server, initialises ApplicationUtils and the services, and logs in the seed fan
 * locally.
 */
package com.evterio.usercenter.ugc;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.usercenter.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UgcCommonActivityTest {
    /**
     * Holds the picked picture file; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // Unlike UcTestSupport.start, this set-up also initialises ApplicationUtils before
        // registering the services.
        ApplicationUtils.init(app);
        IService.registerDefaults(app);
        IService.getService(IUserData.class).login("fans1001", "宁武网友", "");
    }

    private UgcCommonActivity open(Intent intent) {
        // Fails early if a route or launcher started some other screen.
        assertEquals(UgcCommonActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UgcCommonActivity.class, intent).setup().get();
    }

    /**
     * Reads under the server's lock, as the other server helpers here do. The newest post is the
     * last entry of the push contents.
     */
    private JSONObject lastPost() {
        synchronized (server) {
            JSONArray contents = server.data("push").getJSONArray("contents");
            return contents.getJSONObject(contents.size() - 1);
        }
    }

    /**
     * True once any received request path ends with /releaseContent; used to show that a refused
     * post sent nothing.
     */
    private boolean released() {
        synchronized (server) {
            return server.received.stream().anyMatch(r -> r.path.endsWith("/releaseContent"));
        }
    }

    @Test
    public void brokeNewsFromTheRouteIsPosted() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("WORD_TYPE", "报料");
        // Starts the screen through the path-based router. The started intent is recorded on the
        // application, so it is read from the application's shadow.
        com.evterio.base.arouter.Router.startActivity("/ugc/UgcCommonActivity", bundle);
        UgcCommonActivity activity = open(shadowOf(app).getNextStartedActivity());
        // The WORD_TYPE given in the bundle becomes the screen title.
        assertEquals("报料", ((TextView) activity.findViewById(R.id.ugcTitle)).getText().toString());

        ((EditText) activity.findViewById(R.id.ugcContent)).setText("东寨镇路口积水严重");
        activity.findViewById(R.id.ugcSend).performClick();

        // Finishing marks that the release has been answered, so the toast and the stored post are
        // checked after it.
        Await.until(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("东寨镇路口积水严重", lastPost().getString("content"));
        assertEquals("报料", lastPost().getString("wordType"));
        assertEquals("fans1001", lastPost().getString("fansId"));
    }

    @Test
    public void circlePostCarriesTheUploadedPicture() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // type and id go through launchUgcCreateActivity and must come back in the post as type
        // and circleId.
        bundle.putInt("type", 2);
        bundle.putString("id", "5f97cd603eb6c60008489b8f");
        // This router starts the screen from the given host, so the intent is read from the host's
        // shadow.
        com.evterio.base.router.Router.launchUgcCreateActivity(host, bundle);
        UgcCommonActivity activity = open(shadowOf(host).getNextStartedActivity());

        activity.findViewById(R.id.ugcAddPicture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File image = folder.newFile("scene.png");
        // The file holds only a PNG signature, enough for a picked file to exist and be uploaded.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The picture preview must be visible straight after the result is received, with no wait.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ugcPicture).getVisibility());

        ((EditText) activity.findViewById(R.id.ugcContent)).setText("芦芽山的秋天");
        activity.findViewById(R.id.ugcSend).performClick();

        Await.until(activity::isFinishing);
        JSONObject post = lastPost();
        assertEquals("芦芽山的秋天", post.getString("content"));
        assertEquals(2, post.getIntValue("type"));
        assertEquals("5f97cd603eb6c60008489b8f", post.getString("circleId"));
        // The post carries the uploaded picture's server URL, not the local file.
        assertTrue(post.getJSONArray("images").getString(0).startsWith("http://img.example/upload/"));
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        // An intent that names the class directly, with no bundle.
        UgcCommonActivity activity = open(new Intent().setClassName(app, UgcCommonActivity.class.getName()));
        ((EditText) activity.findViewById(R.id.ugcContent)).setText("   ");
        activity.findViewById(R.id.ugcSend).performClick();

        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Sleeps and idles the main looper so that any work a send had started would have run
        // before checking that no release reached the server.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(released());
        assertFalse(activity.isFinishing());
    }
}

/*
 * Checks that JxLiveFragment, once added for a logged-in user, hosts a JxCanSwitchFragment in its
 * container carrying that user's id. It also checks that ShareManager.share starts a chooser with
 * the title, summary and link, and shows a toast for success, cancel or failure.
 */
package com.evterio.ningwu;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.lingchuan.R;
import com.evterio.ningwu.ui.fragment.JxLiveFragment;
import com.live.tidemedia.juxian.bean.JxManagerBean;
import com.live.tidemedia.juxian.fragment.JxCanSwitchFragment;
import com.live.tidemedia.juxian.impl.ShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JxLiveFragmentTest {

    @Test
    public void hostsTheSdkForTheUserAndSharesThroughTheApp() throws Exception {
        StubServer.start().reset();
        // The user is logged in before the fragment is created, because the id read back from the
        // bean below is expected to be this login's u100.
        IService.getService(IUserData.class).login("u100", "宁武用户", "");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JxLiveFragment fragment = JxLiveFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The child fragment is added asynchronously, so the test waits until the container is
        // filled.
        Await.until(() -> fragment.getChildFragmentManager().findFragmentById(R.id.container) != null);
        assertTrue(fragment.getChildFragmentManager().findFragmentById(R.id.container) instanceof JxCanSwitchFragment);
        // jxManagerBean is a static field that is read by reflection. It is expected to hold the
        // logged-in user id.
        JxManagerBean bean = ReflectionHelpers.getStaticField(JxCanSwitchFragment.class, "jxManagerBean");
        assertEquals("u100", bean.getUserID());

        ShareManager.share(activity, "宁武直播", "今晚八点", "http://img.example/live.png", "http://web.example/live/1.html");
        // The started activity is a chooser whose EXTRA_INTENT is the send intent. Its text joins
        // the title, summary and link with newlines and leaves out the image URL.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("宁武直播\n今晚八点\nhttp://web.example/live/1.html", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        // Arguments that are all empty are expected to end as a cancelled share.
        ShareManager.share(activity, "", "", "", "");
        assertEquals("取消分享！", ShadowToast.getTextOfLatestToast());
        // With checkActivities(true), Robolectric throws when no activity resolves an intent. The
        // next share, which has a title and link, is therefore expected to report failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareManager.share(activity, "宁武直播", "", "", "http://web.example/live/1.html");
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Covers the profile screen for the signed-in seed fan: the values its rows show, the edit screens
 * their clicks start (with field type and current value), choosing a new head picture, and logging
 * off. A picked picture is uploaded and its URL saved both locally and on the server. A newly
 * hosted mine tab then loads and shows that picture. Picker results are handed straight to the
 * screen through Robolectric's shadow, and the listener registered with CallBackUtils records each
 * user id it is told about.
 */
package com.evterio.usercenter;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.usercenter.modify.ModifyType;
import com.evterio.usercenter.modify.ModifyUserInfoActivity;
import com.evterio.usercenter.userinfo.UserInfoActivity;
import com.live.tidemedia.juxian.impl.CallBackUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    /**
     * Counted to show that a failed head upload never leads to a profile update.
     */
    private static final String UPDATE = "/api/xy/fans/v4/updateFansById";
    /**
     * User ids passed to the update-user-info listener, in order; one is expected while the screen
     * starts and one on log-off.
     */
    private final List<String> liveUsers = new ArrayList<>();
    private StubServer server;
    private UserInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        server = UcTestSupport.start();
        UcTestSupport.signIn();
        // Gives the email row a known value, which it must pass on as PREVALUE.
        UcTestSupport.user().setEmail("user1001@mail.example");
        CallBackUtils.setOnUpdateUserInfoListener((userId, companyId, appCode, type, packageName) -> liveUsers.add(userId));
        // The listener is set before the screen is built, so a notice sent during start-up is
        // recorded; the first test expects it for fans1001.
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    /** Taps the head and answers the picker with the given file. */
    private void pickHead(File file) {
        activity.findViewById(R.id.head).performClick();
        // The head click must start an activity for a result. The request code and action are
        // checked so that the result handed back below matches what the screen asked for.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The file's URI is returned as the picked content, so no real picker runs.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File png() throws Exception {
        File head = File.createTempFile("head", ".png");
        // An 8 by 8 picture of a single colour lets the mine tab check any one pixel, here (0, 0),
        // to know it shows this upload.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0x12, 0x34, 0x56));
        try (OutputStream out = new FileOutputStream(head)) {
            // PNG is lossless and ignores the quality value, so the colour read back later equals
            // the one written here.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return head;
    }

    @Test
    public void profileRowsEditAndHeadUploadIsSaved() throws Exception {
        assertEquals("宁武网友", ((TextView) activity.findViewById(R.id.nickname)).getText().toString());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.phone)).getText().toString());
        assertEquals("[fans1001]", liveUsers.toString());

        activity.findViewById(R.id.email_layout).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModifyUserInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(ModifyType.MODIFYEMAIL, edit.getStringExtra(ModifyUserInfoActivity.TYPE));
        assertEquals("user1001@mail.example", edit.getStringExtra(ModifyUserInfoActivity.PREVALUE));
        activity.findViewById(R.id.phone_layout).performClick();
        assertEquals("13800000001", shadowOf(activity).getNextStartedActivity().getStringExtra(ModifyUserInfoActivity.PREVALUE));

        pickHead(png());
        // The head URL is empty until the upload is saved, so a non-empty value means the upload
        // and the save have both finished.
        Await.until(() -> !UcTestSupport.user().getUserHead().isEmpty());
        String url = UcTestSupport.user().getUserHead();
        // The same URL must also reach the thumbnail of the first fan on the server.
        assertEquals(url, server.data("user").getJSONArray("fans").getJSONObject(0).getString("thumbnail"));

        // the mine tab shows the uploaded picture, fetched from its URL
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A separate host for the mine tab, so it loads the head from the saved URL and not from
        // the profile screen.
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        ImageView shown = tab.findViewById(R.id.head);
        // Comparing the first pixel with the colour written into the PNG means a placeholder or
        // other picture cannot pass.
        Await.until(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0) == Color.rgb(0x12, 0x34, 0x56));
    }

    @Test
    public void headPickedAfterRecreationReachesTheShownScreen() throws Exception {
        // recreate replaces the screen with a new instance. The picker is then started and
        // answered on that instance.
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().recreate().get();
        pickHead(png());
        Await.until(() -> !UcTestSupport.user().getUserHead().isEmpty());
        // Moves the main looper 600 ms of virtual time ahead so that delayed work posted after the
        // upload runs before the visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.findViewById(R.id.head).isShown());
    }

    @Test
    public void failedHeadUploadChangesNothing() throws Exception {
        // A path that cannot be read, so the upload fails.
        pickHead(new File("/nonexistent/head.png"));
        // A failure gives no event to wait for, so the test waits one real second before checking
        // that nothing changed.
        long until = System.currentTimeMillis() + 1000;
        Await.until(() -> System.currentTimeMillis() > until);
        assertEquals("", UcTestSupport.user().getUserHead());
        assertEquals(0, UcTestSupport.requests(server, UPDATE));
    }

    @Test
    public void logOffClearsLoginAndTellsLiveSdk() {
        // Drops the notice recorded during start-up, so only the log-off notice is counted.
        liveUsers.clear();
        activity.findViewById(R.id.loginoff).performClick();
        assertFalse(UcTestSupport.user().isLogined());
        assertEquals(1, liveUsers.size());
        // Logging off sends an empty user id.
        assertEquals("", liveUsers.get(0));
        assertTrue(activity.isFinishing());
    }
}

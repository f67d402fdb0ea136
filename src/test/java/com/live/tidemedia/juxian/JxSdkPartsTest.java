/*
 * Each test builds the part it checks by itself: a room check that starts a vertical room, a list
 * screen paged against the stub server, a Parcel round trip of InfoBean, a LoginUtils write and
 * read with its static cache cleared, a shadowed ConnectivityManager and a recreated switch
 * activity. Paging reuses the helpers of JxLiveListTest, so changing those helpers changes these
 * checks too.
 */
package com.live.tidemedia.juxian;

import com.evterio.base.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;

import com.live.tidemedia.juxian.bean.InfoBean;
import com.live.tidemedia.juxian.customListview.LoadListView;
import com.live.tidemedia.juxian.fragment.JxCanSwitchFragment;
import com.live.tidemedia.juxian.util.LoginUtils;
import com.live.tidemedia.juxian.util.NetState;
import com.live.tidemedia.juxian.util.liveutil.LiveData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;


/** SDK parts: the room check's transport, the list screen's paging, user data and the switch screen. */
@RunWith(RobolectricTestRunner.class)
public class JxSdkPartsTest extends JxTesting {

    @Test
    public void roomCheckWithTokenGoesOverHttps() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JxLiveManager.startLiveHome(caller, 3002, "张三", "", "502", "tk-seed-502", true);
        assertEquals(VerticalLiveActivity.class.getName(), waitForStarted(caller).getComponent().getClassName());
        // The server records whether each request came in secure, and the room-check request for a
        // token is expected to be.
        assertTrue(last("/api/is_open.php").secure);
    }

    @Test
    public void listScreenLoadsNextPagesUntilAnEmptyOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JxLiveListActivity.class)
                .putExtra("company", 1001).putExtra("token", "tk-seed-502");
        JxLiveListActivity activity = Robolectric.buildActivity(JxLiveListActivity.class, intent).setup().get();
        final LoadListView list = activity.findViewById(R.id.list_live);
        // Page one brings two rows plus the adapter's two extra rows.
        Await.until(() -> list.getAdapter().getCount() == 2 + 2);
        JxLiveListTest.loadMore(list);
        // Waiting on both the page parameter and the count ties the two new rows to the page 2
        // request.
        Await.until(() -> "2".equals(last("/list_web.php").params.get("page")) && list.getAdapter().getCount() == 4 + 2);
        JxLiveListTest.loadMore(list);
        // Page 3 is requested; the next lines show it added nothing.
        Await.until(() -> "3".equals(last("/list_web.php").params.get("page")));
        JxLiveListTest.loadMoreUntilTheEnd(list);
        // After the all-loaded toast the count is still 4 + 2, so the empty third page added no
        // rows.
        assertEquals(4 + 2, list.getAdapter().getCount());
    }

    @Test
    public void userDataSurvivesParcelRestartAndQuotes() throws Exception {
        // The JSON has a string field, a nested object, a nested number map and a list, so the
        // parcel round trip covers each nested kind.
        InfoBean info = InfoBean.objectFromData("{\"id\":3001,\"is_show\":\"1\",\"list\":{\"title_chat\":\"互动\"},"
                + "\"narr\":{\"chat\":1},\"menu\":[{\"name\":\"投票\",\"content_type\":1}]}");
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The parcel is rewound to its start, or createFromParcel would read from the end of the
        // written data.
        parcel.setDataPosition(0);
        InfoBean copy = InfoBean.CREATOR.createFromParcel(parcel);
        assertEquals("1", copy.getIs_show());
        assertEquals("互动", copy.getList().getTitle_chat());
        assertEquals(1, copy.getNarr().getChat());
        assertEquals("投票", copy.getMenu().get(0).getName());

        Context app = RuntimeEnvironment.getApplication();
        // prefs is a private static field of LoginUtils, cleared by reflection before the write
        // and again before the read, so the name read back cannot come from a value cached by the
        // write.
        Field prefs = LoginUtils.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        LoginUtils.setJxUserName(app, app.getPackageName(), "听众小王");
        prefs.set(null, null);   // a new process
        assertEquals("听众小王", LoginUtils.getJxUserName(app));

        // The name holds a single quote and double quotes; parsing getUser's result with
        // JSONObject shows those were escaped into valid JSON and come back unchanged.
        JSONObject user = new JSONObject(new LiveData(null, "O'Neil \"王\"", "http://img.example/u/1.png", "u-501").getUser());
        assertEquals("O'Neil \"王\"", user.getString("liveUserName"));
        assertEquals("u-501", user.getString("liveUserId"));
    }

    @Test
    public void wifiWithoutMobileRadioIsWifi() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi is connected and the mobile entry is null; getNetWorkState must still report wifi.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(NetState.NETWORK_WIFI, NetState.getNetWorkState(app));
    }

    @Test
    public void switchScreenKeepsOneFragmentWhenRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JxSwitchActivity.class)
                .putExtra("bean", bean("jx_app", "u1", 1001, "tk-seed-502"));
        ActivityController<JxSwitchActivity> controller = Robolectric.buildActivity(JxSwitchActivity.class, intent).setup();
        // recreate destroys the activity and creates it again from saved state; counting
        // JxCanSwitchFragment instances afterwards shows the restored fragment is not joined by a
        // second one.
        controller.recreate();
        int shown = 0;
        for (Object fragment : controller.get().getSupportFragmentManager().getFragments()) {
            shown += fragment instanceof JxCanSwitchFragment ? 1 : 0;
        }
        assertEquals(1, shown);
    }
}

/*
 * Robolectric tests for the comment dialog against a local stub server. Each test logs a user in,
 * opens the dialog on a bare activity with a bundle naming the target item, types text and presses
 * send. It then inspects the comment the server stored, the latest toast text and any follow-up
 * requests. Network answers land on the paused main looper, so every wait goes through
 * Await.until, which idles that looper until the condition holds.
 */
package com.evterio.add_comment;

import com.evterio.base.Await;
import com.evterio.usercenter.UcTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NoPicCommentDialogTest {

    private StubServer server;
    private AppCompatActivity activity;
    private NoPicCommentDialog dialog;

    @Before
    public void setUp() throws Exception {
        // Posted comments are read back later from this server's news data.
        server = UcTestSupport.start();
        // A logged-in user is needed for sending, and its id u7 is expected back as doCommentId.
        IService.getService(IUserData.class).login("u7", "小宁", "http://img.example/u7.png");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Every dialog targets item d1 of type news with a fixed title; callers put any reply or
     * old-interface keys into the bundle first.
     */
    private View open(Bundle bundle) throws Exception {
        bundle.putString("sid", "d1");
        bundle.putString("stype", "news");
        bundle.putString("title", "宁武县召开春季植树动员会");
        dialog = NoPicCommentDialog.newInstance(bundle);
        dialog.show(activity.getSupportFragmentManager(), "comment");
        // The fragment transaction completes only as the looper runs, so the view appears after
        // some idling.
        Await.until(() -> dialog.getView() != null);
        return dialog.getView();
    }

    private JSONObject send(View view, String text) throws Exception {
        ((EditText) view.findViewById(R.id.editview2)).setText(text);
        // Counting first lets the new comment be found by index as the entry at the old size, for
        // example index 0 on an empty list.
        final int before = comments().size();
        view.findViewById(R.id.commentSend).performClick();
        Await.until(() -> comments().size() > before);
        return comments().getJSONObject(before);
    }

    private JSONArray comments() {
        return server.data("news").getJSONArray("comments");
    }

    @Test
    public void firstLevelCommentIsPostedAndLogged() throws Exception {
        View view = open(new Bundle());
        JSONObject comment = send(view, "植树好");
        assertEquals("d1", comment.getString("pid"));
        assertEquals("news", comment.getString("ptype"));
        assertEquals("植树好", comment.getString("content"));
        assertEquals("u7", comment.getString("doCommentId"));
        assertEquals("宁武县召开春季植树动员会", comment.getJSONObject("others").getString("title"));
        // This toast marks a comment sent for audit; the second test turns audit off and expects
        // the plain success text instead.
        Await.until(() -> "评论成功,正在审核中...".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send empties the input box.
        assertEquals("", ((EditText) view.findViewById(R.id.editview2)).getText().toString());
        // Posting also sends an action log request with action comment and the same docId.
        Await.until(() -> server.received.stream().anyMatch(r -> r.path.endsWith("addActionLog")
                && "comment".equals(r.json().getString("action")) && "d1".equals(r.json().getString("docId"))));
    }

    @Test
    public void replyAndOldInterfaceBodies() throws Exception {
        // In reply mode the parent is comment c9 rather than the item, so pid and scid both carry
        // c9 and ptype is comment.
        Bundle reply = new Bundle();
        reply.putBoolean("secondComment", true);
        reply.putString("commentId", "c9");
        reply.putString("beCommentedId", "u9");
        reply.putString("beCommentedName", "阿宁");
        JSONObject second = send(open(reply), "同意");
        assertEquals("c9", second.getString("pid"));
        assertEquals("c9", second.getString("scid"));
        assertEquals("comment", second.getString("ptype"));
        assertEquals("阿宁", second.getString("beCommentedName"));
        dialog.dismiss();

        // Turning commentAudit off on the server changes the success toast checked at the end.
        server.data("news").put("commentAudit", false);
        Bundle old = new Bundle();
        // oldInterface sends to the v1 addComment path and carries isCache and src into the body.
        old.putBoolean("oldInterface", true);
        old.putString("isCache", "yes");
        old.putString("src", "ugc");
        JSONObject first = send(open(old), "旧接口");
        assertEquals("yes", first.getString("isCache"));
        assertEquals("ugc", first.getJSONObject("others").getString("src"));
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/api/comment/v1/addComment")));
        Await.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyLoggedOutAndFailedUploadPostNothing() throws Exception {
        View view = open(new Bundle());
        // Sending with no text posts nothing and shows a toast saying that no comment content was
        // added.
        view.findViewById(R.id.commentSend).performClick();
        assertEquals("未添加评论内容", ShadowToast.getTextOfLatestToast());

        // Request code 188 with a file that does not exist shows the picture area, and the
        // following send ends with the failure toast.
        dialog.onActivityResult(188, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/none.png")));
        assertEquals(View.VISIBLE, view.findViewById(R.id.picLayout).getVisibility());
        view.findViewById(R.id.commentSend).performClick();
        Await.until(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));

        // After logout, a send starts the login activity instead of posting.
        IService.getService(IUserData.class).loginOut();
        ((EditText) view.findViewById(R.id.editview2)).setText("未登录");
        view.findViewById(R.id.commentSend).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evterio.usercenter.login.LoginActivity", login.getComponent().getClassName());
        // None of the three attempts added anything to the server's comment list.
        assertEquals(0, comments().size());
    }
}

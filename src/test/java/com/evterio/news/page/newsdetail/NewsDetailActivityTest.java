/*
 * Checks `NewsDetailActivity` as opened through `Router` launch helpers from a plain activity. For
 * an article, the title comes from the stub server and one view is counted. The page loads in an
 * embedded `WebViewFragment`, the comment button opens a fragment keyed by the document, and
 * listen plays the article through `PlayService`. A live item opens by its live id without a
 * listen button, while a document id with no content shows a toast.
 */
package com.evterio.news.page.newsdetail;

import com.evterio.base.Await;
import com.evterio.usercenter.UcTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.news.R;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private StubServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // Keeps the stub server so its recorded data can be checked.
        server = UcTestSupport.start();
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds the detail screen from the intent the last `Router` call started from `home`, so it
     * must follow each launch.
     */
    private NewsDetailActivity open() {
        return Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void articleShowsItsPageCommentAndListen() throws Exception {
        // The play service is created before the screen opens; the listen step later reaches it
        // through `RippleApi`.
        Robolectric.buildService(PlayService.class).create();
        // Gives the article audio a 60000 ms duration and no preparation delay so the shadow media
        // player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/audio/d1.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", "d1");
        Router.launchMediaNumNewsActivity(home, bundle, false);
        final NewsDetailActivity activity = open();
        final TextView title = activity.findViewById(R.id.title);
        Await.until(() -> "宁武县召开春季植树动员会".equals(title.getText().toString()));
        // Opening the article once raises the stub's view count for d1 to exactly 1.
        Await.until(() -> server.data("news").getJSONObject("counts").getIntValue("d1") == 1);

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.detailContent);
        assertTrue(page instanceof WebViewFragment);
        WebView webView = page.getView().findViewById(R.id.x5WebView);
        assertEquals("http://web.example/news/d1.html",
                shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());

        activity.findViewById(R.id.comment).performClick();
        // The comment fragment is added asynchronously under the tag "comment".
        Await.until(() -> activity.getSupportFragmentManager().findFragmentByTag("comment") != null);
        Bundle comment = activity.getSupportFragmentManager().findFragmentByTag("comment").getArguments();
        assertEquals("d1", comment.getString("sid"));
        assertEquals("news", comment.getString("stype"));

        View listen = activity.findViewById(R.id.listen);
        assertEquals(View.VISIBLE, listen.getVisibility());
        listen.performClick();
        final PlayService playService = RippleApi.getInstance().getPlayService();
        Await.until(playService::isPlaying);
        Music music = playService.getPlayingMusic();
        assertEquals("d1", music.getId());
        assertEquals(Music.Type.NEWS, music.getType());
        assertEquals("宁武县召开春季植树动员会", music.getTitle());
    }

    @Test
    public void liveOpensByLiveIdAndUnknownContentSaysSo() throws Exception {
        Bundle live = new Bundle();
        live.putString("LIVE_ID", "l1");
        Router.launchLiveDetailActivity(home, live);
        NewsDetailActivity activity = open();
        final TextView title = activity.findViewById(R.id.title);
        Await.until(() -> "宁武春晚直播".equals(title.getText().toString()));
        // Live content has no listen button.
        assertEquals(View.GONE, activity.findViewById(R.id.listen).getVisibility());

        Bundle missing = new Bundle();
        missing.putString("DOC_ID", "l1");
        // "l1" exists only as a live id, so looking it up as a document through the video route
        // finds nothing and the screen shows a toast.
        Router.launchVideodetailActivity(home, missing, false);
        open();
        Await.until(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
